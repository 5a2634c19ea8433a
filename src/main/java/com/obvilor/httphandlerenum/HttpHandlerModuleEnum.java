/*
 * Declares only public static final String constants, each holding a handler name, grouped by
 * feature area such as updates, sign-in, community posts, home, furniture and pet malls, mail and
 * e-commerce. It has no instance state and no methods.
 */
package com.obvilor.httphandlerenum;

/**
 * Http 模块处理类的类型
 *
 */
public class HttpHandlerModuleEnum {
	/* 升级 */
	public static final String MSG_UPDATE = "updateManagerHandler"; /* 消息处理 */
	/**
	 * The two update constants hold different handler names even though their trailing comments
	 * are the same, so go by the string value rather than the comment.
	 */
	public static final String APP_UPDATE = "appUpdateHandler";      /* 消息处理 */

	/* 游戏初始化 */
	public static final String ACTIVITY = "activityHandler";      /* 活动 */

	/* 签到 */
	public static final String SIGN_IN = "signInHandler";      /* 签到 */
	public static final String ACTIVITY_SIGN = "activitySignInHandler";      /* 活动签到 */

	/* 广场 */
	public static final String BBS_MSG = "newsHandler";     /* 未读帖子数量和新的粉丝数量*/
	/**
	 * BBS_MSG and BBS_BANNER have values that do not echo their constant names, so search by the
	 * string value when tracing where a name is used.
	 */
	public static final String BBS_BANNER = "indexPageHandler";     /* 请求banner条*/
	/* 我的帖子 */
	public static final String BBS_MYPOST = "myPostHandler";     /* 我的帖子 */
	public static final String BBS_POST = "postHandler";      /* 帖子*/
	/* 评论 */
	public static final String BBS_COMMENT = "commentHandler";     /* 回复*/
	/* 我的消息 */
	public static final String BBS_INFO = "infoHandler";     /* 新粉丝*/
	/* 帖子推荐和热门 */
	public static final String BBS_STATISTIC = "statisticHandler";     /* 帖子统计类消息 */
	/* 我的收藏 */
	public static final String BBS_MYCOLLECTION = "myCollectionHandler";     /* 我的收藏 */

	/* 主页 */
	public static final String HOME = "homeHandler";      /* 主页 */
	public static final String CAT_HANDLER = "catHandler";      /* 猫咪信息 */
	public static final String USER_HANDLER = "userHandler";      /* 设置 */
	public static final String CALENDAR_HANDLER = "calendarHandler";      /* 日历 */
	public static final String ACHIEVEMENT_HANDLER = "achievementHandler";      /* 成就 */
	public static final String ALBUM_HANDLER = "albumHandler";      /* 相册 */
	public static final String DIARY_HANDLER = "diaryHandler";      /* 日记本 */
	public static final String CHAT_HANDLER = "chatHandler";      /* 聊天 */
	public static final String USER_LEVEL_HANDLER = "userLevelHandler";      /* 用户等级 */
	public static final String TASK_HANDLER = "taskHandler";      /* 更新任务 */
	/**
	 * GIFT_HANDLER is the one constant in this group without a trailing description. Its value
	 * still follows the camel-case name-plus-Handler pattern.
	 */
	public static final String GIFT_HANDLER = "giftHandler";
	public static final String RECYCLE = "recycleHandler";  /* 回收家具 */

	/**
	 * POSITION_HANDLER sits outside any grouping header, between the home group and the furniture
	 * group.
	 */
	public static final String POSITION_HANDLER = "positionHandler";  /* 获得坐标 */
	/***** 家具 *****/
	public static final String FURNITURE_ARCHIVE_HANDLER = "furnitureArchiveHandler";  /* 家具档案 */
	public static final String FURNITURE_MALL_HANDLER = "furnitureMallHandler";  /* 家具商城 */
	public static final String CLOTHING_MALL_HANDLER = "clothingMallHandler";  /* 服装仓库商城 */
	public static final String PET_MALL_HANDLER = "petMallHandler";  /* 宠物商城 */
	/**
	 * The value here is petGroceryMallHandler, which differs from the constant name
	 * PET_GROCERY_HANDLER. Look it up by value when following a request.
	 */
	public static final String PET_GROCERY_HANDLER = "petGroceryMallHandler";  /* 宠物商品商城 */
	public static final String MALL_ACCOUNT_HANDLER = "mallAccountHandler";  /* 家具支出显示 */
	/***** 邮件 *****/
	public static final String MAIL_BOX_HANDLER = "mailboxHandler";  /* 邮箱 */

	/***** 电商**********/
	public static final String EBUSINESS_GOODS_HANDLER = "goodsHandler"; 	/* 商品处理类*/
	/**
	 * EBUSINESS_SUBJECT and EBUSINESS_STATISTIC lack the _HANDLER suffix that the goods constant
	 * has, while their values still end in Handler.
	 */
	public static final String EBUSINESS_SUBJECT = "subjectHandler"; 	    /* 专题处理类 */
	/**
	 * This holds the same string as BBS_STATISTIC. Code comparing a handler name by value cannot
	 * tell the e-commerce statistics case from the community one, and changing either constant
	 * splits or merges the two.
	 */
	public static final String EBUSINESS_STATISTIC = "statisticHandler"; 	/* 统计数据发送处理类*/

	/***** 楼盘 *****/
	public static final String ESTATE_MALL = "houseMallHandler";  /* 楼盘商城 */

	/***** 促销 *****/
	public static final String PROMOTION_HANDLER = "promotionHandler";  /* 促销 */

	/***** 首页大转盘 *****/
	public static final String TREASURE = "treasureHandler";   /* 幸运开心转盘和幸运开心转盘抽奖*/

	/**** 邻家*/
	public static final String NEIGHBOR = "neighborHandler";  /* 邻家 */

	/**** 合作应用*/
	public static final String PARTNER_HANDLER = "partnerAppHandler";  /* 合作应用 */

	/**** Q宠围捕Web游戏*/
	public static final String Q_WEB_GAME = "qGameHandler";  /* Q宠围捕Web游戏 */

	/**** 扭蛋机*/
	public static final String GASHAPON_HANDLER = "gashaponHandler";  /* 扭蛋Handler */

	/**** 电视广告*/
	public static final String AD_TV = "tvHandler";  /* 电视广告Handler */
}
