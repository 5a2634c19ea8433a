/*
 * Defines the JSON keys, operation names and view, treasure and component values exchanged with
 * Cocos for the roof scene, plus two request types that serialize commands sent from Android. Each
 * request starts from the base object of Cocos2dxBaseClass and adds a CONTENT object that carries
 * the operation. RoofMsgHandler compares incoming strings against these constants by exact match,
 * so a value differing from what Cocos sends is simply ignored. Both serializers return null when
 * building the JSON fails.
 */
package com.obvilor.minius.cocos2dx.roof;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RoofProtocol
{
	public static final String Comp_comp_menu = "menu";
	public static final String Comp_comp_chat = "chat";
	public static final String Comp_comp_task = "task";
	
	/*************************************************************************
	 * 请求: 设置屋顶组件属性
	 * 请求格式:
	 * {
	 *    		"LEVEL":"SCENE", "MODULE":"roof",
	 *    		"CONTENT":{
	 *                     "OPERATION":"setComponentAttrs",
	 *                     "COMPONENT":["task"|"menu"|"chat"|"seasideTown"|"weather"|"balloon"],
	 *                     "ATTRS":{
	 *                                 "newMessageNum":"$新消息总数",
	 *                                 "weather":{},
	 *                                 "status":"$气球状态"
	 *                             }
	 *                    }
	 * }
	 * 回复格式: 同通信协议格式
	 * 推送格式: 无
	 *************************************************************************/
	static class ComponentAttrsRequest extends Cocos2dxBaseClass
	{
		/**
		 * If this is null, JSONObject.put removes the key instead of storing it, so COMPONENT is
		 * absent from the message.
		 */
		public String mReq_component; //必填属性: 要设置的组件类型
		/**
		 * Kept as a string so it is sent quoted, as the format above shows.
		 */
		public String mReq_attrs_newMsgNum; //可选属性: 新消息总数
		public String mReq_attrs_balloonStatus; //可选属性: 气球状态
		public JSONObject mReq_attrs_weather; //可选属性: 天气
		
		@Override
		public JSONObject toJSONObject()
		{
			// Starts from the base object of Cocos2dxBaseClass; Roof fills the header fields
			// through initRequestHeader before calling this.
			JSONObject finalJsonObj = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try
			{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_COMPONENT_ATTRS_OP);
				content.put(COMPONENT_KEY, mReq_component);
				
				// Only non-null optional attributes are added, so one request can carry any mix of
				// them; with none set, ATTRS is an empty object.
				JSONObject attrs = new JSONObject(); 
				if(mReq_attrs_newMsgNum != null)
				    attrs.put(NEW_MESSAGE_NUM_KEY, mReq_attrs_newMsgNum);
				if(mReq_attrs_balloonStatus != null)
				    attrs.put(STATUS_KEY, mReq_attrs_balloonStatus);
				if(mReq_attrs_weather != null)
				    attrs.put(WEATHER_KEY, mReq_attrs_weather);
				
				content.put(ATTRS_KEY, attrs);
				finalJsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				// On a JSON error the caller receives null instead of a partly built object.
				finalJsonObj = null;
			}
			return finalJsonObj;
		}
	};
	
	/*************************************************************************
	 * 设置节日气球属性的请求格式:
	 *    更新节日气球:{OPERATION:setComponentAttrs,COMPONENT:balloon,ATTRS:{status:"$气球状态"}}
	 *************************************************************************/
	static final String ATTRS_KEY = "ATTRS"; //组件属性的key
	static final String NEW_MESSAGE_NUM_KEY = "newMessageNum"; //新消息数的key
	static final String STATUS_KEY = "status"; //气球状态
	static final String WEATHER_KEY = "weather"; //插座（天气）组件的key
	/**
	 * TIME and TYPE are keys inside the nested weather object, not direct ATTRS keys, e.g.
	 * ATTRS:{weather:{TIME:...,TYPE:...}}.
	 */
	static final String TIME_KEY = "TIME"; //天气的具体时间
	static final String TYPE_KEY = "TYPE"; //天气的具体类型
	
	/*************************************************************************
	 * 请求: 跳转到其他页面
	 * 请求格式:
	 *    {
	 *   		"LEVEL":"SCENE", "MODULE":"roof",
	 *          "CONTENT":{
	 *                     "OPERATION":"transition",
	 *                     "TO_VIEW":$跳转到的界面类型                            
	 *                    }
	 *    }
	 * 其中, 跳转到的界面类型可以是"seasideTown", "cloakRoom", "menu", "task", ...
	 * 回复格式: 同通信协议格式
	 * 推送格式: 无
	 *************************************************************************/
	static final String TRANSITION_VIEW = "transition"; //跳转到某个界面的op名
	/**
	 * Outgoing op written by ComponentAttrsRequest, unlike transition and pickupTreasure, which
	 * RoofMsgHandler matches on incoming messages.
	 */
	static final String SET_COMPONENT_ATTRS_OP = "setComponentAttrs"; //设置屋顶组件属性的op名
	
	static final String PICKUP_TREASURE_VIEW = "pickupTreasure"; //屋顶拾取宝物请求的op名
	
	/**
	 * ChatModeRequest picks one of this pair from its boolean; CONTENT then holds only OPERATION.
	 */
	static final String ENTER_CHAT_MODE_OP = "enterChatMode"; //进入聊天状态的op名
	static final String EXIT_CHAT_MODE_OP = "exitChatMode"; //退出聊天状态的op名
	
	static final String TO_VIEW_KEY = "TO_VIEW"; //要跳转到的界面的key
	static final String MENU_VIEW = "menu"; //菜单界面跳转key对应的值
	static final String CHAT_VIEW = "chat"; //聊天界面跳转key对应的值
	/**
	 * Also compared against the user's stored location in RoofMsgHandler to choose the analytics
	 * event for house dress.
	 */
	static final String HOUSE_VIEW = "house"; //房间界面跳转key对应的值
	static final String SEASIDE_TOWN_VIEW = "seasideTown"; //海边界面跳转key对应的值
	static final String BALLOON_VIEW = "balloon"; //节日气球跳转key对应的值
	static final String SIGN_PIG_VIEW = "signPig"; //签到小猪跳转key对应的值
	static final String TASK_VIEW = "task"; //任务界面跳转key对应的值
	static final String ACHIEVEMENT_VIEW = "achievement";//成就界面跳转key对应的值
	static final String HOUSE_DRESS_VIEW = "houseDress"; //房间(屋顶)更换衣服界面跳转key对应的值
	static final String CLOAK_ROOM_VIEW = "cloakRoom"; //衣橱界面跳转key对应的值
	static final String PET_CLOAK_ROOM_VIEW = "petCloakRoom"; //宠物衣橱界面跳转key对应的值
	static final String GASHAPON_VIEW = "gashapon"; //"定制机"界面跳转key对应的值
	static final String ESTATE_VIEW = "estate";//小区界面跳转Key对应的值
	
	static final String TREASURE_KEY = "TREASURE"; //要拾取的宝物的key
	static final String WATER_FLOWER_TREASURE = "waterFlower"; //花朵宝物对应的key
	static final String PET_SHIT_TREASURE = "petShit"; //宠物便便对应的key
	static final String FALLEN_LEAVES_TREASURE = "fallenLeaves"; //树叶宝物对应的key
	
	static final String COMPONENT_KEY = "COMPONENT"; //修改的组件类型的key
	/**
	 * WEATHER_COMPONENT and WEATHER_KEY share the value "weather" but fill different fields: the
	 * COMPONENT value and the key inside ATTRS.
	 */
	static final String WEATHER_COMPONENT = "weather"; //插座（天气）对应的组件key
	/**
	 * Shares the value "balloon" with BALLOON_VIEW; this one is a component name sent to Cocos,
	 * that one a view name received from it.
	 */
	static final String BALLOON_COMPONENT = "balloon"; //节日气球对应的组件key
	
	static class ChatModeRequest extends Cocos2dxBaseClass
	{
		/**
		 * true selects enterChatMode and false selects exitChatMode; no other field of this class
		 * is serialized.
		 */
		public boolean mReq_isInChat;
		
		@Override
		public JSONObject toJSONObject()
		{
			JSONObject finalJsonObj = getBaseJsonObj();
			JSONObject content = new JSONObject(); 
			try
			{
				if(mReq_isInChat)
				{
					content.put(CommonProtocol.CommonKey.OPERATION.toString(), ENTER_CHAT_MODE_OP);
				}
				else
				{
					content.put(CommonProtocol.CommonKey.OPERATION.toString(), EXIT_CHAT_MODE_OP);
				}
				finalJsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Any exception, not only JSONException, yields null, as in ComponentAttrsRequest.
				finalJsonObj = null;
			}
			return finalJsonObj;
		}
	}
}
