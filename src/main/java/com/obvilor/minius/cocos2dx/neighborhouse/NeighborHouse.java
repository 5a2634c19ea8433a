/*
 * Builds the messages that set up a neighbor's house scene in the Cocos layer and sends
 * scene-level commands to it. getInitDate turns a neighbor's visit data into an ordered array of
 * operation objects from NeighborHouseProtocol, adding local time of day, current weather and a
 * capped together-day count. setTelevisionNum, setSupport and sendShowLocation each send one
 * operation in a message with a fresh sequence id, the scene level and the neighborHouse module
 * through Android2CocosMsgManager. The back key takes the same path as the Cocos transitionBack
 * operation.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cloakroom.CloakViewController;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.housedress.HouseDressUtils;
import com.obvilor.minius.memorial.MemorialDayUtils;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.weather.WeatherQuery.WeatherTypeEnum;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *此类包含了小别墅场景所有的对外接口
 *
 */

public class NeighborHouse {
	/**
	 * Adds one content object per setting in a fixed order: dress, the two names, pet species,
	 * worn items and level, neighbor id, stroke state, together days, weather and furniture. A
	 * builder that returns null after a JSON error is left out, so the array can hold fewer than
	 * eleven entries. info.mPetFigure must be non-null because convertPetFigure reads its length.
	 */
	public static JSONArray getInitDate(NeighborDataStruct.VisitInfoData info, boolean hasSupported)
	{
		JSONArray array = new JSONArray();
		
		// 服装
		JSONObject dressFigureJson = NeighborHouseProtocol.buildDressFigureRequest(CloakViewController.convertFigureJsonArrToCocos(info.mMaleFigure), CloakViewController.convertFigureJsonArrToCocos(info.mFemaleFigure));
		if (dressFigureJson != null)
		{
			array.put(dressFigureJson);
		}
		
		// 名字
		JSONObject setMaleNameJson = NeighborHouseProtocol.buildSetNameRequest(NeighborHouseProtocol.BOY_VALUE, info.mMaleName);
		if (setMaleNameJson != null)
		{
			array.put(setMaleNameJson);
		}
		
		JSONObject setFemaleNameJson = NeighborHouseProtocol.buildSetNameRequest(NeighborHouseProtocol.GIRL_VALUE, info.mFemaleName);
		if (setFemaleNameJson != null)
		{
			array.put(setFemaleNameJson);
		}
		
		// 宠物种类
		JSONObject setPetSpecies = NeighborHouseProtocol.buildSetPetSpeciesRequest(info.mPetSpecies);
		if (setPetSpecies != null)
		{
			array.put(setPetSpecies);
		}
		
		// 宠物穿戴
		JSONObject petUsingItemsJson = NeighborHouseProtocol.buildSetPetUsingItemsRequest(convertPetFigure(info.mPetFigure));
		if (petUsingItemsJson != null)
		{
			array.put(petUsingItemsJson);
		}
		
		// 宠物进化
		JSONObject setPetLevelJson = NeighborHouseProtocol.buildSetPetLevelRequest(info.mPetLevel);
		if (setPetLevelJson != null)
		{
			array.put(setPetLevelJson);
		}
		
		// Cocos 中 cid 的设置
		JSONObject setNeighborIdJson = NeighborHouseProtocol.buildSetNeighborIdRequest(info.mCid);
		if (setNeighborIdJson != null)
		{
			array.put(setNeighborIdJson);
		}
		
		// 设置拊摸的状态
		JSONObject setSupportJson = NeighborHouseProtocol.buildSetHasSupportedRequest(hasSupported, info.mCid);
		if (setSupportJson != null)
		{
			array.put(setSupportJson);
		}
		
		// 设置相守天数
		JSONObject setTogetherDayJson = NeighborHouseProtocol.buildSetComponentTogetherDayRequest(NeighborHouseProtocol.CALENDAR_COMPONENT, String.valueOf(calcTogetherDays(info.mTogetherDate)));
		if (setTogetherDayJson != null)
		{
			array.put(setTogetherDayJson);
		}
		
		// 设置天气
		// 先判断当前是白天还是夜晚
		if (isDaytime())
		{
			JSONObject setWeatherJson = NeighborHouseProtocol.buildSetWeatherRequest(NeighborHouseProtocol.WEATHER_COMPONENT, NeighborHouseProtocol.DAY_VALUE, getWeatherTypeName());
			array.put(setWeatherJson);
		}
		else
		{
			JSONObject setWeatherJson = NeighborHouseProtocol.buildSetWeatherRequest(NeighborHouseProtocol.WEATHER_COMPONENT, NeighborHouseProtocol.NIGHT_VALUE, getWeatherTypeName());
			array.put(setWeatherJson);
		}
		
		// 设置物品
		JSONArray houseItemsJson = HouseDressUtils.convertHouseDressSerToCoc(info.mHouseItem);
		JSONArray roofItemsJson = HouseDressUtils.convertHouseDressSerToCoc(info.mRoofItem);
		// Furniture goes out only when both the house and the roof lists convert to non-null
		// arrays; if either fails, neither is sent.
		if ((houseItemsJson != null) && (roofItemsJson != null))
		{
			JSONObject setFurnitureJsonObj = NeighborHouseProtocol.buildSetFurnitureRequest(houseItemsJson, roofItemsJson);
			if (setFurnitureJsonObj != null)
			{
				array.put(setFurnitureJsonObj);
			}
		}
		
		return array;
	}
	
	// 设置电视角标数量
	public static void setTelevisionNum(int num)
	{
		// Sets the tv component's newMessageNum attribute, so num 3 is sent as the string "3".
		NeighborHouseProtocol.SetNewMessageNumRequest request = new NeighborHouseProtocol.SetNewMessageNumRequest();
		request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_neighborHouse;
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mReq_component = NeighborHouseProtocol.TV_COMPONENT;
		request.mReq_newMsgNum = String.valueOf(num);
		
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	// 判断当前是白天还是黑夜
	private static boolean isDaytime()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String curTime = formatter.format(curDate);
		
		// Zero-padded HH:mm:ss strings of equal length sort like the times they stand for, so
		// string comparison works. Both ends are exclusive: 12:30:00 is day, while exactly
		// 07:00:00 and 19:00:00 count as night, in the device's default time zone.
		return (curTime.compareTo("07:00:00") > 0 && curTime.compareTo("19:00:00") < 0);
	}
	
	private static String getWeatherTypeName()
	{
		WeatherTypeEnum weatherType = MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).getWeatherType();
		
		return House.getWeatherType(weatherType);
	}
	
	// 计算在一起的天数
	private static int calcTogetherDays(String togetherDate)
	{
		if (TextUtils.isEmpty(togetherDate))
		{
			return 0;
		}
		
		int togetherDays;
		int year = PiggyDate.parseYear(togetherDate);
		int month = PiggyDate.parseMonth(togetherDate);
		int day = PiggyDate.parseDay(togetherDate);
		// The day difference is made non-negative and capped, so -12000 or 12000 becomes 9999
		// while 365 stays 365.
		togetherDays = Math.min(Math.abs(MemorialDayUtils.calcDaysFrom(year, month, day)), 9999);
		
		return togetherDays;
	}
	
	/**
	 * Builds the envelope by hand: content, a string sequence id, scene level and neighborHouse
	 * module. Unlike sendShowLocation it registers no reply callback. If a put throws, the
	 * exception is printed and nothing is sent.
	 */
	public static void setSupport(boolean hasSupported, long cid)
	{
		// 设置拊摸的状态
		JSONObject setSupportJson = NeighborHouseProtocol.buildSetHasSupportedRequest(hasSupported, cid);
		
		JSONObject reqJson = new JSONObject();
		try {
			reqJson.put(CommonProtocol.CommonKey.CONTENT.toString(), setSupportJson);
			reqJson.put(CommonProtocol.CommonKey.SEQ_ID.toString(), String.valueOf(Android2CocosMsgManager.getSendMsgSeqId()));
			reqJson.put(CommonProtocol.CommonKey.LEVEL.toString(), CommonProtocol.CommonVal.LEVEL_SCENE.toString());
			reqJson.put(CommonProtocol.CommonKey.MODULE.toString(), CommonProtocol.ModuleEnum.MODULE_neighborHouse.toString());
			
			Android2CocosMsgManager.getInstance().sendMsg(reqJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The callback is stored under the request's sequence id before the message goes out, so it is
	 * already in place when the reply with that id arrives.
	 */
	static void sendShowLocation(String location)
	{
		NeighborHouseProtocol.ShowLocationRequest request = new NeighborHouseProtocol.ShowLocationRequest();
		request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_neighborHouse;
		request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		request.mReq_location = location;
		
		// 注册回调
		Android2CocosMsgManager.getInstance().putA2CMsgCallback(request.mRequest_seqId, new MapLoadingCallback());
		Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
	}
	
	/**
	 * Renames each pet item's lowercase species, type and id fields to the scene's uppercase keys.
	 * An entry that isn't an object or lacks a field is printed, asserted and dropped, while the
	 * others still convert.
	 */
	static JSONArray convertPetFigure(JSONArray array)
	{
		JSONArray convertArr = new JSONArray();
		for (int i = 0; i < array.length(); i++)
		{
			try
			{
				JSONObject tempJsonObj = new JSONObject();
				
				JSONObject figureJson = array.getJSONObject(i);
				tempJsonObj.put(NeighborHouseProtocol.SPECIES_KEY, figureJson.getString("species"));
				tempJsonObj.put(NeighborHouseProtocol.TYPE_KEY, figureJson.getString("type"));
				tempJsonObj.put(NeighborHouseProtocol.ID_KEY, figureJson.getString("id"));
				
				convertArr.put(tempJsonObj);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		
		return convertArr;
	}
	
    public static void onBackPressed()
    {
    	// 返回
    	NeighborHouseMsgHandler.handleTransitionBack();
    }
}
