/*
 * Builds requests for the roof scene on the Android side and hands them to Android2CocosMsgManager
 * as JSON. Each public method creates a request object and stamps it through initRequestHeader
 * with a fresh sequence id, the scene level and the roof module. It then fills the payload fields
 * and sends req.toJSONObject(). Updates to component attributes (balloon status, new-message
 * counts, weather) use ComponentAttrsRequest, while chat mode toggles use ChatModeRequest; none of
 * these methods waits for a reply from Cocos.
 */
package com.obvilor.minius.cocos2dx.roof;

import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.BALLOON_COMPONENT;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.TIME_KEY;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.TYPE_KEY;
import static com.obvilor.minius.cocos2dx.roof.RoofProtocol.WEATHER_COMPONENT;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.roof.RoofProtocol.ChatModeRequest;
import com.obvilor.minius.cocos2dx.roof.RoofProtocol.ComponentAttrsRequest;
import com.obvilor.minius.weather.WeatherQuery;

import org.json.JSONArray;
import org.json.JSONObject;

//====================================================================================================
//Roof     Cocos2dx场景：屋顶
//====================================================================================================
public class Roof 
{
	/**
	 * Always returns a new, empty array.
	 */
	public static JSONArray getInitData()
	{
		return new JSONArray();
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	public static void setBalloonStatus(boolean isNoticeManOnLeave, boolean isNoticeManOnDate)
	{
		// Only the balloon status attribute is set, so ATTRS ends up with just the status key;
		// toJSONObject skips the null attributes.
		ComponentAttrsRequest req = (ComponentAttrsRequest)initRequestHeader(new ComponentAttrsRequest());
		req.mReq_component = BALLOON_COMPONENT;
		req.mReq_attrs_balloonStatus = House.getBalloonStatus(isNoticeManOnLeave, isNoticeManOnDate);
		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	public static void setNewMsgNum(String component, int newMsgNum)
	{
		ComponentAttrsRequest req = (ComponentAttrsRequest)initRequestHeader(new ComponentAttrsRequest());
		req.mReq_component = component;
		// The count is sent as a string, e.g. 3 becomes "3", matching the string-typed
		// newMessageNum attribute.
		req.mReq_attrs_newMsgNum = String.valueOf(newMsgNum);
		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	public static void changeChatMode(boolean isInChat)
	{
		// Chat mode names no component; the request carries only the enter or exit operation.
		ChatModeRequest req = (ChatModeRequest)initRequestHeader(new ChatModeRequest());
		req.mReq_isInChat = isInChat;
		Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	public static void setWeather(WeatherQuery.WeatherTypeEnum weatherType)
	{
		// A null weather type sends nothing and logs nothing.
		if(weatherType == null) return;
		
		try
		{
			// Weather is nested as its own object holding TIME and TYPE, both derived from the
			// enum by House.
			JSONObject weatherContent = new JSONObject();
			String weatherTime = House.getWeatherTime(weatherType);
			String weatherTypeName = House.getWeatherType(weatherType);
			weatherContent.put(TIME_KEY, weatherTime);
			weatherContent.put(TYPE_KEY, weatherTypeName);
			
			ComponentAttrsRequest req = (ComponentAttrsRequest)initRequestHeader(new ComponentAttrsRequest());
			req.mReq_component = WEATHER_COMPONENT;
			req.mReq_attrs_weather = weatherContent;
			Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
		}
		catch(Exception e)
		{
			// Any exception here happens before sendMsg, so nothing is sent and the error is only
			// printed.
			e.printStackTrace();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	private static Cocos2dxBaseClass initRequestHeader(Cocos2dxBaseClass cbc)
	{
		// Each request takes a new sequence id from the manager; acks that Cocos sends back carry
		// a seqId, which RoofMsgHandler hands to handleAck.
		cbc.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		cbc.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		cbc.mRequest_module = CommonProtocol.ModuleEnum.MODULE_roof;
		return cbc;
	}
}
