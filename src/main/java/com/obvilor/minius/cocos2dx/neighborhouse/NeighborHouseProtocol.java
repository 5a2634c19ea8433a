/*
 * Defines the keys, values and operation names of the JSON exchanged between the app and the Cocos
 * neighbor-house scene, plus builders for outgoing operations. The static builders return only a
 * content object, an operation entry with its fields, which NeighborHouse collects into its
 * initial array or wraps itself. The two nested request classes instead return a whole message,
 * adding CONTENT to the envelope from getBaseJsonObj. Every builder and toJSONObject returns null
 * when a JSON put fails, so callers check the result. Numbers and booleans go out as strings.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 底层到cocos的协议
 * 
 */
public class NeighborHouseProtocol {
	// 通用的命令
	static final String ITEMS_KEY = "ITEMS";
	
	/**
	 * These uppercase keys are what convertPetFigure writes for each pet item.
	 */
	static final String SPECIES_KEY = "SPECIES";
	static final String TYPE_KEY = "TYPE";
	static final String ID_KEY = "ID";
	
	static final String LEVEL_KEY = "LEVEL";
	
	static final String HAS_SUPPORTED_KEY = "HAS_SUPPORTED";
	/**
	 * These equal String.valueOf of a boolean, which is how buildSetHasSupportedRequest writes
	 * HAS_SUPPORTED.
	 */
	static final String TRUE_VALUE = "true";
	static final String FALSE_VALUE = "false";
	
	/**
	 * NEIGHBOR_ID_KEY and its _2 and _3 variants hold the same string, so all of them address the
	 * same field.
	 */
	static final String NEIGHBOR_ID_KEY = "NEIGHBOR_ID";
	
	// 组件操作的总key值
	static final String COMPONENT_KEY = "COMPONENT";
	/**
	 * Component names pick which scene object a setComponentAttrs operation changes.
	 */
	static final String CALENDAR_COMPONENT = "calendar";			// 相守天数
	static final String WEATHER_COMPONENT = "weather";				// 天气
	static final String TV_COMPONENT = "tv";						// 电视
	
	// 修改组件属性
	static final String ATTRS_KEY = "ATTRS";
	static final String BACKGROUND_PICTURE_ATTR = "backgroundPicture";		// 背景图
	static final String NEW_MESSAGE_NUM_ATTR = "newMessageNum";				// 显示多少条新消息
	static final String TOGETHER_DAY_ATTR = "togetherDay";					// 相守天数
	static final String DIGIT_COLOR_ATTR = "digitColor";					// 数字颜色
	
	// 设置天气
	static final String TIME_KEY = "TIME";
	static final String DAY_VALUE = "day";
	static final String NIGHT_VALUE = "night";
	/**
	 * Same string as TYPE_KEY and TYPE_KEY_3, so the weather TYPE and pet item TYPE share one key
	 * name.
	 */
	static final String TYPE_KEY_2 = "TYPE";
	
	static final String NEIGHBOR_ID_KEY_2 = "NEIGHBOR_ID";
	
	// 底层到cocos的所有操作
	//跳转到视图
	static final String NEIGHBOR_ID_KEY_3 = "NEIGHBOR_ID";
	static final String TO_VIEW_KEY = "TO_VIEW";
	static final String SEASIDE_TOWN_VIEW = "seasideTown";
	/**
	 * Shares "tv" with TV_COMPONENT; this one names a view the scene asks to open, the other a
	 * component the app updates.
	 */
	static final String TV_VIEW = "tv";
	static final String NEIGHBOR_HOUSE_VIEW = "neighborHouse";
	static final String NEIGHBOR_ROOF_VIEW = "neighborRoof";
	
	// 显示哪一楼
	static final String LOCATION_KEY = "LOCATION";
	/**
	 * Values for sendShowLocation, chosen in handleViewTransition from the neighborRoof or
	 * neighborHouse view.
	 */
	static final String ROOF_LOCATION = "roof";			// 屋顶
	static final String HOUSE_LOCATION = "house";		// 楼房
	
	// 设置组件
	static final String HOUSE_ITEMS_KEY = "HOUSE_ITEMS";
	static final String ROOF_ITEMS_KEY = "ROOF_ITEMS";

	
	// cocos的操作
	static final String DRESS_FIGURE_OP = "dressFigure";					// 设置服装
	static final String SET_PET_SPECIES_OP = "setPetSpecies";				// 设置宠物种类
	static final String SET_PET_USING_ITEMS_OP = "setPetUsingItems";		// 设置宠物穿戴
	static final String SET_PET_LEVEL_OP = "setPetLevel";					// 设置宠物等级
	static final String SET_HAS_SUPPORTED_OP = "setHasSupported";			// 设置摸头状态
	static final String SET_NEIGHBOR_ID_OP = "setNeighborId"; 				// 设置邻居ID
	static final String SET_NAME_OP = "setName";
	static final String SET_COMPONENT_ATTRS_OP = "setComponentAttrs";		// 设置组件属性
	static final String SET_FURNITURE_OP = "setFurniture";
	static final String SHOW_LOCATION_OP = "showLocation";					// 设置地图显示
	static final String TRANSITION_OP = "transition";						// 跳转到某个界面
	static final String TRANSITION_BACK_OP = "transitionBack";				// 返回
	static final String RANDOM_VISIT_NEIGHBOR_OP = "randomVisitNeighbor";	// 随机拜访
	static final String SUPPORT_NEIGHBOR_OP = "supportNeighbor";			// 摸头
	static final String SHOW_NEIGHBOR_INFO_OP = "showNeighborInfo";			// 显示个人信息
	
	static final String WHO_KEY = "WHO";
	
	/**
	 * Dress figure arrays go under BOY and GIRL, while setName picks the person with the lowercase
	 * boy or girl value under WHO.
	 */
	static final String BOY_KEY = "BOY";
	static final String GIRL_KEY = "GIRL";
	static final String SEX_KEY = "SEX";
	// 修改名
	static final String TYPE_KEY_3 = "TYPE";
	static final String NAME_KEY = "NAME";
	static final String NAME_KEY_2 = "NAME";
	static final String BOY_VALUE = "boy";
	static final String GIRL_VALUE = "girl";
	
	/**
	 * Pairs the figure arrays that CloakViewController converts, male under BOY and female under
	 * GIRL.
	 */
	static JSONObject buildDressFigureRequest(JSONArray maleArr, JSONArray femaleArr)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), DRESS_FIGURE_OP);
			jsonObject.put(BOY_KEY, maleArr);
			jsonObject.put(GIRL_KEY, femaleArr);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	/**
	 * Returns a whole message: the envelope from getBaseJsonObj plus CONTENT with
	 * setComponentAttrs, the component and an ATTRS object holding newMessageNum.
	 */
	static class SetNewMessageNumRequest extends Cocos2dxBaseClass
	{
		public String mReq_component;
		public String mReq_newMsgNum;
		
		@Override
		public JSONObject toJSONObject()
		{
			JSONObject jsonObject = getBaseJsonObj();
			JSONObject contentJson = new JSONObject();
			
			try {
				contentJson.put(CommonProtocol.CommonKey.OPERATION.toString(), NeighborHouseProtocol.SET_COMPONENT_ATTRS_OP);
				contentJson.put(NeighborHouseProtocol.COMPONENT_KEY, mReq_component);
				
				JSONObject attrsJson = new JSONObject();
				attrsJson.put(NeighborHouseProtocol.NEW_MESSAGE_NUM_ATTR, mReq_newMsgNum);
				contentJson.put(NeighborHouseProtocol.ATTRS_KEY, attrsJson);
				
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJson);
			} catch (Exception e) {
				e.printStackTrace();
				// On a failed put the whole message becomes null, not a message missing its
				// content.
				jsonObject = null;
			}
			
			return jsonObject;
		}
	}

	/**
	 * For example ("girl", name) gives operation setName with WHO "girl" and NAME set to the given
	 * name.
	 */
	static JSONObject buildSetNameRequest(String who, String name)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_NAME_OP);
			jsonObject.put(WHO_KEY, who);
			jsonObject.put(NAME_KEY_2, name);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	// 设置宠物种类
	static final String CAT_VALUE = "cat";
	static final String DOG_VALUE = "dog";
	static final String SPECIES_KEY_2 = "SPECIES";
	static JSONObject buildSetPetSpeciesRequest(String species)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_PET_SPECIES_OP);
			jsonObject.put(SPECIES_KEY_2, species);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	static JSONObject buildSetPetUsingItemsRequest(JSONArray itemArray)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_PET_USING_ITEMS_OP);
			jsonObject.put(ITEMS_KEY, itemArray);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	static JSONObject buildSetPetLevelRequest(int petLevel)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_PET_LEVEL_OP);
			// The level is sent as a string, so level 2 goes out as "2".
			jsonObject.put(LEVEL_KEY, String.valueOf(petLevel));
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	static JSONObject buildSetHasSupportedRequest(boolean hasSupported, long neighborId)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_HAS_SUPPORTED_OP);
			// With true and neighbor 1024 the fields are HAS_SUPPORTED "true" and NEIGHBOR_ID
			// "1024".
			jsonObject.put(HAS_SUPPORTED_KEY, String.valueOf(hasSupported));
			jsonObject.put(NEIGHBOR_ID_KEY, String.valueOf(neighborId));
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	// 设置邻居id
	static JSONObject buildSetNeighborIdRequest(long neighborId)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_NEIGHBOR_ID_OP);
			jsonObject.put(NEIGHBOR_ID_KEY, String.valueOf(neighborId));
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	static JSONObject buildSetComponentTogetherDayRequest(String e_component, String e_togetherDay)
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_COMPONENT_ATTRS_OP);
			jsonObject.put(COMPONENT_KEY, e_component);
			
			JSONObject attrJson = new JSONObject();
			// The count sits one level down in ATTRS, for example ATTRS {"togetherDay":"365"} on
			// the calendar component.
			attrJson.put(TOGETHER_DAY_ATTR, e_togetherDay);
			
			jsonObject.put(ATTRS_KEY, attrJson);
		} 
		catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	static JSONObject buildSetWeatherRequest(String e_component, String e_time, String e_type)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_COMPONENT_ATTRS_OP);
			jsonObject.put(COMPONENT_KEY, e_component);
			
			JSONObject attrJson = new JSONObject();
			JSONObject weatherAttrJson = new JSONObject();
			weatherAttrJson.put(TIME_KEY, e_time);
			weatherAttrJson.put(TYPE_KEY_2, e_type);
			
			// Nesting goes one level deeper than for the calendar: ATTRS holds an object under the
			// component name "weather" that carries TIME, day or night, and TYPE.
			attrJson.put(WEATHER_COMPONENT, weatherAttrJson);
			
			jsonObject.put(ATTRS_KEY, attrJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			jsonObject = null;
		}
			
		return jsonObject;
	}
	
	static JSONObject buildSetFurnitureRequest(JSONArray houseItemsJson, JSONArray roofItemsJson)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_FURNITURE_OP);
			jsonObject.put(HOUSE_ITEMS_KEY, houseItemsJson);
			jsonObject.put(ROOF_ITEMS_KEY, roofItemsJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			jsonObject = null;
			// Unlike the other builders, a failed put here also asserts.
			LogConfig.Assert(false);
		}
		
		return jsonObject;
	}
	
	/**
	 * Returns a whole message asking the scene to show one floor: CONTENT holds showLocation and
	 * LOCATION, roof or house.
	 */
	static class ShowLocationRequest extends Cocos2dxBaseClass
	{
		public String mReq_location;
		@Override
		public JSONObject toJSONObject()
		{
			JSONObject jsonObject = getBaseJsonObj();
			JSONObject contentJson = new JSONObject();
			
			try {
				contentJson.put(CommonProtocol.CommonKey.OPERATION.toString(), NeighborHouseProtocol.SHOW_LOCATION_OP);
				contentJson.put(NeighborHouseProtocol.LOCATION_KEY, mReq_location);
				
				jsonObject.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJson);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObject = null;
			}
			
			return jsonObject;
		}
		
	}
}
