/*
 * Declares string constants that serve as keys for entries in the global and per-user preference
 * files, as the usage note beside XNServicePreferenceDef describes. Each value equals its constant
 * name except NEIGHBOR_listLasModifyTime, and stored data is found by the value, so renaming a
 * constant keeps existing entries while editing a value strands them. The constants carry no type
 * or scope: the caller picks the global or user file and the getter type, and must read with the
 * type it wrote. As compile-time constants the values are copied into calling classes, which must
 * be recompiled after a change.
 */
package com.obvilor.utils.xnservicepreferenceutils;

public class XNServicePreferenceKey {
    /**
     * Differs from HEAD_PHOTO_SPOUSE_URL only in the middle word, so mixing them up reads the
     * other entry without any error.
     */
    public static final String HEAD_PHOTO_MY_URL                   = "HEAD_PHOTO_MY_URL";
    public static final String HEAD_PHOTO_SPOUSE_URL               = "HEAD_PHOTO_SPOUSE_URL";

    public static final String GASHAPON_EGG_LIST_LAST_MODIFY_TIME  = "GASHAPON_EGG_LIST_LAST_MODIFY_TIME";       //蛋蛋列表最后更新时间

    public static final String ACTIVITY_INFO                       = "ACTIVITY_INFO";                           //活动信息
    /**
     * A separate entry from ACTIVITY_INFO; writing one leaves the other's stored value untouched.
     */
    public static final String ACTIVITY_LAST_MODIFY_TIME           = "ACTIVITY_LAST_MODIFY_TIME";               //活动信息最后更新时间

    public static final String ADVERTISE_ACTIVITY_LAST_MODIFY_TIME = "ADVERTISE_ACTIVITY_LAST_MODIFY_TIME";     //广告活动最后修改时间
    public static final String ADVERTISE_ACTIVITY_HAS_EVENT        = "ADVERTISE_ACTIVITY_HAS_EVENT";            //广告活动是否有广告事件
    public static final String ADVERTISE_ACTIVITY_PATH             = "ADVERTISE_ACTIVITY_PATH";                 //广告活动图片本地存储路径
    public static final String ADVERTISE_ACTIVITY_URL              = "ADVERTISE_ACTIVITY_URL";                  //广告活动页面的url
    public static final String ADVERTISE_ACTIVITY_TITLE            = "ADVERTISE_ACTIVITY_TITLE";                //广告活动显示的标题
    public static final String ADVERTISE_ACTIVITY_SHARE_PIC_PATH   = "ADVERTISE_ACTIVITY_SHARE_PIC_PATH";       //广告活动分享图片路径

    public static final String SIGN_IN_LAST_DATE                   = "SIGN_IN_LAST_DATE";                       // 签到信息的类型以及类型的最后签到时间
    public static final String SIGN_IN_TIMES                       = "SIGN_IN_TIMES";                           // 签到信息 : 签到总数
    public static final String SIGN_IN_ALL_TIMES                   = "SIGN_IN_ALL_TIMES";                       // 签到信息 : 签到连续总数
    public static final String SIGN_IN_TABLE_LAST_MODIFY_TIME      = "SIGN_IN_TABLE_LAST_MODIFY_TIME";          // 签到信息表请求最后更新时间

    public static final String CERTIFICATION_LAST_MODIFY_TIME      = "CERTIFICATION_LAST_MODIFY_TIME";          // 用户认证状态最后更新时间

    /**
     * Written with final before public; the modifier order differs from its neighbours but the
     * meaning is the same.
     */
    final public static String BBS_IMAGE_CLEAR_CACHE_LAST_DATE     = "BBS_IMAGE_CLEAR_CACHE_LAST_DATE";         //论坛图片缓存最后清理日期
    /**
     * Has no description of its own; its stored type and unit are fixed only by whoever reads and
     * writes it.
     */
    final public static String BBS_IMAGE_CLEAR_CACHE_DAYS          = "BBS_IMAGE_CLEAR_CACHE_DAYS";

    public static final String Q_WEB_GAME_lastModifyTime           = "Q_WEB_GAME_lastModifyTime";               // 混更游戏列表最后更新时间
    public static final String Q_WEB_GAME_gameListJsonArr          = "Q_WEB_GAME_gameListJsonArr";              // 混更游戏列表

    /**
     * The _MATCH suffix makes this a separate entry from SIGN_IN_LAST_DATE even though both carry
     * the same description, and the same holds for the two lines below.
     */
    public static final String SIGN_IN_LAST_DATE_MATCH             = "SIGN_IN_LAST_DATE_MATCH";                 // 签到信息的类型以及类型的最后签到时间
    public static final String SIGN_IN_TIMES_MATCH                 = "SIGN_IN_TIMES_MATCH";                     // 签到信息 : 签到总数
    public static final String SIGN_IN_ALL_TIMES_MATCH             = "SIGN_IN_ALL_TIMES_MATCH";                 // 签到信息 : 签到连续总数

    public static final String MAILBOX_LAST_MODIFY_TIME            = "MAILBOX_LAST_MODIFY_TIME";                // 信箱信息表请求最后更新时间
    public static final String GASHAPON_TWIST_AWARD_DATE           = "GASHAPON_TWIST_AWARD_DATE";               // 记录扭一扭玩过的活动id，以及活动最后一个中奖日期

    public static final String EBUSINESS_banners                   = "EBUSINESS_banners";               // 记录广告位Id
    public static final String EBUSINESS_recommends                = "EBUSINESS_recommends";
    public static final String EBUSINESS_themes                    = "EBUSINESS_themes";
    /**
     * The trailing underscore is part of the value, so any text joined after it forms a different
     * key, e.g. a suffix of 3 gives EBUSINESS_items_3.
     */
    public static final String EBUSINESS_items_                    = "EBUSINESS_items_";
    /**
     * Ends in an underscore like EBUSINESS_items_, while EBUSINESS_subjectRecommendIdList below
     * does not, so the two names are not built the same way.
     */
    public static final String EBUSINESS_subjectIdList_            = "EBUSINESS_subjectIdList_";
    public static final String EBUSINESS_subjectRecommendIdList    = "EBUSINESS_subjectRecommendIdList";
    public static final String EBUSINESS_addUv_lastDate            = "EBUSINESS_addUv_lastDate";

    public static final String EBUSINESS_fileCache_bannerUrl       = "EBUSINESS_fileCache_bannerUrl";               // 记录广告图片url


    public static final String NEIGHBOR_receivedInviteCidList         = "NEIGHBOR_receivedInviteCidList";               // 被邀请结识的小猪资料列表
    /**
     * The value spells Last in full though the constant name drops the t, so files hold this entry
     * under NEIGHBOR_listLastModifyTime.
     */
    public static final String NEIGHBOR_listLasModifyTime             = "NEIGHBOR_listLastModifyTime";                  // 小猪列表最后更新时间
    public static final String NEIGHBOR_INVITE_LAST_MODIFY_TIME       = "NEIGHBOR_INVITE_LAST_MODIFY_TIME";             // 关注信息表请求最后更新时间
    /**
     * Joining one of the listed suffixes gives a separate key, e.g. NEIGHBOR_dress_01 is distinct
     * from NEIGHBOR_dress_02 and from this bare value.
     */
    public static final String NEIGHBOR_dress_                        = "NEIGHBOR_dress_";                              // 记录打扮页面所有打扮的信息 01 02 ...
    public static final String NEIGHBOR_homeMomentLastModifyTime      = "NEIGHBOR_homeMomentLastModifyTime";            // 小猪家园请求最后更新时间
    public static final String NEIGHBOR_supportedLastDate              = "NEIGHBOR_supportedLastDate";
    public static final String NEIGHBOR_supportedCidListInfo          = "NEIGHBOR_supportedCidListInfo";                // 用户点赞列表

    public static final String ESTATE_recycleRate                     = "ESTATE_recycleRate";                           // 回收比例
    public static final String ESTATE_ownListLastDate                 = "ESTATE_ownListLastDate";                       // 拥有地产物品列表最后更新时间

    /**
     * Also ends in an underscore, so the bare value and any suffixed form are separate entries.
     */
    public static final String FESTIVAL_addUv_                        = "FESTIVAL_addUv_";                        // 登陆时 记录addUv的时间

    //-----------------------------------  TV_AD相关 ---------------------------------------------
    public static final String TV_AD_channelConfigLastModifyTime      = "TV_AD_channelConfigLastModifyTime";  //获取渠道配置文件的最后一次更新时间

    public static final String BBS_STATISTIC_isAddNewUser             = "BBS_STATISTIC_isAddNewUser";         //论坛加新用户相关信息，包括当天最后上传时间等
    public static final String BBS_STATISTIC_lastActiveTime           = "BBS_STATISTIC_lastActiveTime";

    public static final String TREASURE_BOX_LAST_TIME                 = "TREASURE_BOX_LAST_TIME";             //宝箱最后开奖时间
    public static final String CHAT_showMMKeyboardConfig              = "CHAT_showMMKeyboardConfig";          //记录如何显示公共表情键盘
    /**
     * Kept apart from TREASURE_BOX_LAST_TIME, so updating one of the pair does not change the
     * other.
     */
    public static final String TREASURE_BOX_IS_OPEN                   = "TREASURE_BOX_IS_OPEN";               //宝箱是否已开

    public static final String USER_LEVEL_LAST_MODIFY_TIME      = "USER_LEVEL_LAST_MODIFY_TIME";          // 用户等级最后更新时间

    public static final String FURNITURE_recycleRate                  = "FURNITURE_recycleRate";                           // 家具回收比例
    public static final String FURNITURE_mallVersion                  = "FURNITURE_mallVersion";                       // 家具商城版本
    public static final String FURNITURE_lastDate                     = "FURNITURE_lastDate";                          // 家具最后数据获取日期

    /**
     * Named with a local prefix unlike FURNITURE_mallVersion, yet both are plain keys whose values
     * match their names.
     */
    public static final String ESTATE_localMallVersion                = "ESTATE_localMallVersion";                      // 地产商城本地版本

    public static final String HIDE_CONFIG_lastModifyTime             = "HIDE_CONFIG_lastModifyTime"; //最后一次更新的时间戳
    public static final String HIDE_CONFIG_tv_isShow                  = "HIDE_CONFIG_tv_isShow";      //tv相关是否显示

    public static final String ACTIVITY_SIGN_lastModifyTime           = "ACTIVITY_SIGN_lastModifyTime";           // 活动表的最后修改时间
    public static final String ACTIVITY_SIGN_own_table                = "ACTIVITY_SIGN_own_table";                // 拥有活动列表
    public static final String ACTIVITY_SIGN_match_table              = "ACTIVITY_SIGN_match_table";              // 符合资格活动列表
    public static final String ACTIVITY_SIGN_extra                    = "ACTIVITY_SIGN_extra";                    // 活动签到返回额外信息

    /**
     * The HOME_ keys below are fixed names with no trailing underscore, so each maps to exactly
     * one entry per file.
     */
    public static final String HOME_charm                       = "HOME_charm";                   //魅力等级
    public static final String HOME_canBeInvite                 = "HOME_canBeInvite";             //是否可被邀请
    public static final String HOME_name                        = "HOME_name";                   //猪家名字
    public static final String HOME_neighborNum                 = "HOME_neighborNum";                   //邻居数量
    public static final String HOME_visitState                 = "HOME_visitState";                   //判断是否是本人进入
    public static final String HOME_photoIconUrl                  = "HOME_photoIconUrl";            //猪头的IconURL
    public static final String HOME_houseIconUrl                  = "HOME_houseIconUrl";            //房子的IconURL

}
