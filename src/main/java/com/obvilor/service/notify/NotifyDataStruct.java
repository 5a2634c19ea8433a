/*
 * String constants naming notification types. Callers pass one of these as the type of a push,
 * others or couple notification, and NotifyService copies it unchanged into the type field of the
 * TCP request body.
 */
package com.obvilor.service.notify;

/**
 * 消息通知的数据定义
 * 
 */
public class NotifyDataStruct {
	//新增点评
	public static final String NOTIFY_BBS_OTHERS_reply = "communityReply";
	//点赞
	public static final String NOTIFY_BBS_OTHERS_support = "communitySupport";
	//添加礼物
	public static final String NOTIFY_TYPE_addGift = "addGift";
	//添加生活记录
	public static final String NOTIFY_TYPE_addDiary = "addDiary";
	//添加日历标注
	public static final String NOTIFY_TYPE_addCalendar = "addCalendar";
	//添加图片
	public static final String NOTIFY_TYPE_addAlbum = "addAlbum";
	//提醒例假来临
	public static final String NOTIFY_TYPE_remindBigAuntCome = "remindBigAuntCome";
	//提醒例假结束
	public static final String NOTIFY_TYPE_remindBigAuntGone = "remindBigAuntGone";
	//提醒签到
	public static final String NOTIFY_TYPE_remindSignIn = "remindSignIn";
	//提醒活动签到
	public static final String NOTIFY_TYPE_remindActivitySignIn = "remindActivitySignIn";
	public static final String NOTIFY_TYPE_atMatch = "atMatch";
}
