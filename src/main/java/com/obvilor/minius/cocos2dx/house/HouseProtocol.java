/*
 * Holds the string keys, operation names and view names used in JSON messages exchanged with the
 * Cocos side for the house scene, along with three request builders. Each builder extends
 * Cocos2dxBaseClass and starts from getBaseJsonObj(). It puts its own object, which holds at least
 * the operation name, under the CONTENT key. A caller fills the public mReq_ fields first and then
 * calls toJSONObject(). Each builder returns null if building the JSON throws.
 */
package com.obvilor.minius.cocos2dx.house;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONObject;

public class HouseProtocol {

	// ---------------------------
	// -----------------Data Structure
	// ---------------------------
	final static String GAME_KEY = "game";
	final static String GIFT_BOX_KEY = "giftbox";
	final static String IN_APP_PURCHASE_KEY = "inAppPurchase";
	final static String TV_KEY = "tv";

	/**
	 * These are the top-level keys inside the CONTENT object of SetComponentAttrsProtocol:
	 * COMPONENT names the target module and ATTRS holds its attribute object.
	 */
	final static String COMPONENT_KEY = "COMPONENT";
	final static String ATTRS_KEY = "ATTRS";
	final static String NEW_MESSAGE_NUM_KEY = "newMessageNum"; // ATTRS中有多个属性
	final static String HOME_PICTURE_KEY = "homePicture"; // ATTRS中有多个属性
	final static String TOGETHER_DAY_KEY = "togetherDay"; // ATTRS中有多个属性
	final static String WEATHER_KEY = "weather"; // ATTRS中有多个属性
	/**
	 * Component names for COMPONENT. Several share values with other constants here:
	 * SetComp_comp_gift and GIFT_BOX_KEY are both "giftbox", SetComp_comp_television and TV_KEY
	 * are both "tv", and SetComp_comp_weather and WEATHER_KEY are both "weather".
	 */
	public static final String SetComp_comp_menu = "menu";
	public static final String SetComp_comp_chat = "chat";
	public static final String SetComp_comp_task = "task";
	public static final String SetComp_comp_album = "album";
	public static final String SetComp_comp_diary = "diary";
	public static final String SetComp_comp_weather = "weather";
	public static final String SetComp_comp_gift = "giftbox";
	public static final String SetComp_comp_calendar = "calendar";
	public static final String SetComp_comp_television = "tv";
	public static final String SetComp_comp_communityPiggyEntrance = "communityPiggyEntrance";
	public static final String SetComp_comp_balloon = "balloon";
	final static String TIME_KEY = "TIME";
	final static String TYPE_KEY = "TYPE";
	final static String STATUS_KEY = "status"; // 气球状态 ATTRS中有多个属性

	// ---------------------------
	// -----------------Operation
	// ---------------------------
	final static String TRANSITION_OP = "transition";

	/* 设置模块属性，设置场景、房间当前模块的属性 */
	final static String SET_COMPONENT_ATTRS_OP = "setComponentAttrs";

	/* 进入聊天模式 */
	final static String ENTER_CHAT_MODE_OP = "enterChatMode";

	/* 退出聊天模式 */
	final static String EXIT_CHAT_MODE_OP = "exitChatMode";

	/* 移除小电视 */
	final static String REMOVE_TV_OP = "removeTv";

	// ---------------------------
	// -----------------主动通知封包
	// ---------------------------
	final static String TO_VIEW_KEY = "TO_VIEW";

	/**
	 * View names sent under TO_VIEW_KEY. MENU_VIEW, CHAT_VIEW, TASK_VIEW, ALBUM_VIEW, DIARY_VIEW,
	 * CALENDAR_VIEW and BALLOON_VIEW reuse the same strings as the matching SetComp_comp_
	 * constants.
	 */
	final static String MENU_VIEW = "menu"; // 主菜单
	final static String CHAT_VIEW = "chat"; // 聊天
	final static String SIGN_PIG_VIEW = "signPig"; // 签到猪
	final static String TASK_VIEW = "task"; // 任务
	final static String ACHIEVEMENT_VIEW = "achievement"; // 成就
	final static String CLOAK_ROOM_VIEW = "cloakRoom"; // 衣帽间
	final static String HOUSE_DRESS_VIEW = "houseDress"; // 小屋装扮
	final static String PET_CLOAK_ROOM_VIEW = "petCloakRoom"; // 宠物衣帽间
	final static String ESTATE_VIEW = "estate"; // 别墅、领地
	final static String GASHAPON_VIEW = "gashapon"; // 扭蛋机
	final static String ALBUM_VIEW = "album"; // 相册
	final static String DIARY_VIEW = "diary"; // 日记
	final static String MAP_VIEW = "map"; // 地图
	final static String CALENDAR_VIEW = "calendar"; // 日历
	final static String WINDOW_VIEW = "window"; // 窗户
	final static String SEASIDE_TOWN_VIEW = "seasideTown"; // 海滨城镇
	final static String ROOF_VIEW = "roof"; // 屋顶
	final static String MISS_YOU_COMMUNITY_VIEW = "missYouCommunity";// 想你社区
	final static String MISS_YOU_COMMUNITY_MAILBOX_VIEW = "missYouCommunityMailbox"; // 想你社区邮箱
	final static String BALLOON_VIEW = "balloon"; // 气球

	// ---------------------------
	// -----------------辅助类
	// ---------------------------
	static class SetComponentAttrsProtocol extends Cocos2dxBaseClass {

		// Standard Request
		public String mReq_component;
		/**
		 * Each attribute field is optional: a null field is left out of ATTRS entirely rather than
		 * written as a JSON null, so only the fields that were set appear.
		 */
		public String mReq_attrs_newMsgNum;
		public String mReq_attrs_homePic;
		public String mReq_attrs_togetherDays;
		public String mReq_attrs_balloonStatus;
		/**
		 * Weather is nested as a whole JSON object, unlike the other attributes, which are plain
		 * strings.
		 */
		public JSONObject mReq_attrs_weather;

		@Override
		public JSONObject toJSONObject() {
			JSONObject baseJson = getBaseJsonObj();
			JSONObject sub = new JSONObject();

			try {
				sub.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_COMPONENT_ATTRS_OP);
				// A null mReq_component leaves COMPONENT out, because JSONObject.put with a null
				// value removes the key instead of storing it.
				sub.put(COMPONENT_KEY, mReq_component);
				JSONObject attrs = new JSONObject();
				if (null != mReq_attrs_newMsgNum)
					attrs.put(NEW_MESSAGE_NUM_KEY, mReq_attrs_newMsgNum);
				if (null != mReq_attrs_homePic)
					attrs.put(HOME_PICTURE_KEY, mReq_attrs_homePic);
				if (null != mReq_attrs_togetherDays)
					attrs.put(TOGETHER_DAY_KEY, mReq_attrs_togetherDays);
				if (null != mReq_attrs_balloonStatus)
					attrs.put(STATUS_KEY, mReq_attrs_balloonStatus);
				if (null != mReq_attrs_weather)
					attrs.put(WEATHER_KEY, mReq_attrs_weather);
				// ATTRS is always written, even when every attribute is null, and then it is an
				// empty object, giving "ATTRS":{} next to COMPONENT.
				sub.put(ATTRS_KEY, attrs);
				baseJson.put(CommonProtocol.CommonKey.CONTENT.toString(), sub);
			} catch (Exception e) {
				// Callers receive null rather than a half-built message when any put fails.
				baseJson = null;
				e.printStackTrace();
			}
			return baseJson;
		}
	}

	/**
	 * Sends one of two operations with no other content: enterChatMode when mReq_isInChat is true,
	 * and exitChatMode otherwise, so the default false means exit.
	 */
	static class ChatModeProtocol extends Cocos2dxBaseClass {
		public boolean mReq_isInChat;

		@Override
		public JSONObject toJSONObject() {
			JSONObject baseJson = getBaseJsonObj();
			JSONObject sub = new JSONObject();

			try {
				if (mReq_isInChat) {
					sub.put(CommonProtocol.CommonKey.OPERATION.toString(),
							ENTER_CHAT_MODE_OP);
				} else {
					sub.put(CommonProtocol.CommonKey.OPERATION.toString(),
							EXIT_CHAT_MODE_OP);
				}
				baseJson.put(CommonProtocol.CommonKey.CONTENT.toString(), sub);
			} catch (Exception e) {
				baseJson = null;
				e.printStackTrace();
			}
			return baseJson;
		}
	}

	/**
	 * Carries only the removeTv operation; there are no request fields to set.
	 */
	static class RemoveTvProtocol extends Cocos2dxBaseClass {

		@Override
		public JSONObject toJSONObject() {
			JSONObject baseJson = getBaseJsonObj();
			JSONObject sub = new JSONObject();

			try {
				sub.put(CommonProtocol.CommonKey.OPERATION.toString(),
						REMOVE_TV_OP);
				baseJson.put(CommonProtocol.CommonKey.CONTENT.toString(), sub);
			} catch (Exception e) {
				baseJson = null;
				e.printStackTrace();
			}
			return baseJson;
		}
	}

}
