/*
 * Builds house-scene commands and sends them to Cocos. Each public setter creates a protocol
 * object and fills its request header with a sequence id, the scene level and the house module. It
 * then sets the target component and one attribute, and passes the object's JSON to the shared
 * Android2CocosMsgManager. The helper methods turn booleans and weather values into the strings
 * the scene expects.
 */
package com.obvilor.minius.cocos2dx.house;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.weather.WeatherQuery.WeatherTypeEnum;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过 Cocos2dxBaseClass 发送给 Cocos 2dx 的指令
 *
 */
public class House {

	/**
	 * Returns an empty array, because nothing is added before it is returned.
	 */
	public static JSONArray getInitData() {
		JSONArray data = new JSONArray();
		
		return data;
	}
	
	public static void setBalloonStatus(boolean isShow, boolean isShaking) {
		HouseProtocol.SetComponentAttrsProtocol componentData =
				(HouseProtocol.SetComponentAttrsProtocol) fillRequestHeader(new HouseProtocol.SetComponentAttrsProtocol());
		componentData.mReq_component = "balloon";
		// For example, isShow true and isShaking false gives "normal".
		componentData.mReq_attrs_balloonStatus = getBalloonStatus(isShow, isShaking);
		
		Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
	}
	
	public static void setNewMsgNum(String component, int newMsgNum) {
		HouseProtocol.SetComponentAttrsProtocol componentData =
				(HouseProtocol.SetComponentAttrsProtocol) fillRequestHeader(new HouseProtocol.SetComponentAttrsProtocol());
		componentData.mReq_component = component;
		// The count is sent as a string, so 0 becomes "0"; HouseMsgHandler sends 0 for album,
		// diary and calendar when the user opens them.
		componentData.mReq_attrs_newMsgNum = String.valueOf(newMsgNum);
		Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
	}
	
	public static void setAlbumPic(String homePic) {
		HouseProtocol.SetComponentAttrsProtocol componentData =
				(HouseProtocol.SetComponentAttrsProtocol) fillRequestHeader(new HouseProtocol.SetComponentAttrsProtocol());
		componentData.mReq_component = "album";
		componentData.mReq_attrs_homePic = homePic;
		Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
	}
	
	public static void setTogetherDays(int togetherdays) {
		// A negative day count is dropped and nothing is sent.
		if (togetherdays >= 0) {
			HouseProtocol.SetComponentAttrsProtocol componentData =
					(HouseProtocol.SetComponentAttrsProtocol) fillRequestHeader(new HouseProtocol.SetComponentAttrsProtocol());
			componentData.mReq_component = "calendar";
			componentData.mReq_attrs_togetherDays = String.valueOf(togetherdays);
			Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
		}
	}
	
	public static void changeChatMode(boolean isInChatMode) {
		HouseProtocol.ChatModeProtocol componentData =
				(HouseProtocol.ChatModeProtocol) fillRequestHeader(new HouseProtocol.ChatModeProtocol());
		componentData.mReq_isInChat = isInChatMode;
		
		Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
	}
	
	public static void removeTv() {
		HouseProtocol.RemoveTvProtocol componentData =
				(HouseProtocol.RemoveTvProtocol) fillRequestHeader(new HouseProtocol.RemoveTvProtocol());
		
		Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
	}
	
	public static void setWeather(WeatherTypeEnum weather) {
		// A null weather sends nothing, and exceptions from building the JSON or sending it are
		// printed and swallowed.
		if (weather != null) {
			try {
				JSONObject weatherJSON = new JSONObject();
				String time = getWeatherTime(weather);
				String type = getWeatherType(weather);
				// TIME and TYPE are nested as one JSON object under the weather attribute; for
				// example, a NIGHT, PARTLY_CLOUDY value gives TIME night and TYPE cloudy.
				weatherJSON.put("TIME", time);
				weatherJSON.put("TYPE", type);
				
				HouseProtocol.SetComponentAttrsProtocol componentData =
						(HouseProtocol.SetComponentAttrsProtocol) fillRequestHeader(new HouseProtocol.SetComponentAttrsProtocol());
				componentData.mReq_component = "weather";
				componentData.mReq_attrs_weather = weatherJSON;
				Android2CocosMsgManager.getInstance().sendMsg(componentData.toJSONObject());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns "day" for a null weather or for any is_day other than NIGHT.
	 */
	public static String getWeatherTime(WeatherTypeEnum weather) {
		String time = "day";
		
		if (weather != null) {
			switch (weather.is_day) {
			case NIGHT:
				time = "night";
				break;
				
			default:
				break;
			}
		}
		
		return time;
	}
	
	/**
	 * HEAVY_RAIN becomes "rain", THUNDER_STORMS "storm" and PARTLY_CLOUDY "cloudy"; a null weather
	 * or any unlisted type falls back to "fine".
	 */
	public static String getWeatherType(WeatherTypeEnum weather) {
		String type = "fine";
		
		if (weather != null) {
			switch (weather.weather_type) {
			case SNOW:
				type = "snow";
				break;
			case GALE:
				type = "gale";
				break;
			case FINE:
				type = "fine";
				break;
			case HEAVY_RAIN:
				type = "rain";
				break;
			case THUNDER_STORMS:
				type = "storm";
				break;
			case PARTLY_CLOUDY:
				type = "cloudy";
				break;
			
			default:
				break;
			}
		}
		
		return type;
	}
	
	/**
	 * Hiding takes priority, so isShow false gives "invisible" whatever isShaking is.
	 */
	public static String getBalloonStatus(boolean isShow, boolean isShaking) {
		return (isShow
				? (isShaking ? "shaking" : "normal")
				: "invisible");
	}
	
	/**
	 * Returns the same object it was given, which callers cast back to their concrete protocol
	 * type; the sequence id comes from Android2CocosMsgManager.getSendMsgSeqId.
	 */
	private static Cocos2dxBaseClass fillRequestHeader(Cocos2dxBaseClass data) {
		data.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		data.mRequest_level = CommonVal.LEVEL_SCENE;
		data.mRequest_module = ModuleEnum.MODULE_house;
		
		return data;
	}
}
