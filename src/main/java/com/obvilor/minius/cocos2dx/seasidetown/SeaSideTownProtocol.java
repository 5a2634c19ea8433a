/*
 * Defines the operation names, JSON keys and value strings for messages sent to and from the
 * Cocos2d-x seaside town scene, plus the request classes that turn Android-side notifications into
 * JSON. Each request class extends Cocos2dxBaseClass and takes its envelope from getBaseJsonObj().
 * It builds a separate content object holding the operation key and its own fields, then attaches
 * that object under the CONTENT key. Callers fill the public fields before calling toJSONObject().
 * A failure while building is printed and the method returns null rather than a partial object, so
 * callers must check for null.
 */
package com.obvilor.minius.cocos2dx.seasidetown;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and nested request classes; the outer class keeps no per-instance
 * state.
 */
public class SeaSideTownProtocol {
	
	
    /** 场景切换 */
    static final String TRANSITION_OP = "transition";

    /** 交互层通知设置新消息提示 */
    static final String SET_NEW_MESSAGE_OP = "setNewMessage";
    
    /** 交互层通知显示新用户指导视图 */
    static final String SHOW_GUIDE_VIEW_OP = "showGuideView";
    
    /** 交互层通知进入聊天模式 */ 
    static final String ENTER_CHAT_MODE_OP = "enterChatMode";    
    
    /** 交互层通知退出聊天模式 */
    static final String EXIT_CHAT_MODE_OP = "exitChatMode";
    
    /** 交互层通知拾取宝藏箱 */
    static final String PICKUP_TREASURE_OP = "pickupTreasure";
    
    /** 交互层通知显示活动界面 */
    static final String SHOW_ACTIVITY_VIEW_OP = "showActivityView";

    /** 跳转的目标界面 */
    static final String TO_VIEW_KEY = "TO_VIEW";
    /**
     * Target-view values that pair with TO_VIEW; no request class in this file writes them.
     */
    static final String VIEW_MENU = "menu";
    static final String VIEW_CHAT = "chat";
    static final String VIEW_HOUSE = "house";
    static final String VIEW_MAILBOX = "mailbox";
    static final String VIEW_HOUSE_MALL = "houseMall";
    static final String VIEW_CLOAK_ROOM_MALL = "cloakRoomMall";
    static final String VIEW_ACTIVITY = "activity";
    static final String VIEW_PET_CLOAK_ROOM_MALL = "petCloakRoomMall";
    static final String VIEW_MISS_YOU_COMMUNITY = "missYouCommunity";
    static final String VIEW_ESTATE_MALL = "estateMall";
    static final String VIEW_LOVE_STORE = "loveStore";
    static final String VIEW_BALLOON = "balloon";
    static final String VIEW_GASHAPON = "gashapon";
    static final String VIEW_PET_FIGHT_GAME = "petFightGame";

	/**
	 * ((setNewMessage:NUM, COMPONENT)) 交互层通知设置新消息提示
	 */
	static final String NUM_KEY = "NUM";			// 新消息数量

	/**
	 * ((showGuideView:USER_TYPE)) 交互层通知显示新用户指导视图
	 */
	static final String USER_TYPE_KEY = "USER_TYPE";
	/**
	 * The two values meant for ShowGuideView.mRequest_userType; that field is a free String and is
	 * not checked against them.
	 */
	static final String USER_TYPE_OLD = "old";
	static final String USER_TYPE_NEW = "new";

	/**
	 * COMPONENT_NAME and COMPONENT_KEY hold the same "COMPONENT" string, so both produce the same
	 * JSON key: SetNewMessage uses the first and SetComponentAttrs the second.
	 */
	static final String COMPONENT_NAME = "COMPONENT"; // 引导的组件
	static final String MENU_COMPONENT ="menu";	 	 // 菜单
	static final String CHAT_COMPONENT = "chat";		 // 聊天组件
	static final String MAILBOX_COMPONENT = "mailbox";// 邮箱
	static final String NORMAL_STATE = "normal";
	static final String INVISIBLE_STATE = "invisible";
	static final String SHAKING_STATE = "shaking";

	/**
	 * SetTreasureBoxActivity writes this key as the string "true" or "false", not as a JSON
	 * boolean.
	 */
	static final String HAS_ACTIVITY_KEY = "HAS_ACTIVITY";
	
	/**
	 * ((pickupTreasureBoxResult:IS_SUCC,REASON,TEXT,ABS_PATH)) 拾取宝藏箱结果回报
	 */

	static final String IS_SUCC_KEY = "IS_SUCC";
	static final String REASON_KEY = "REASON";
	static final String TEXT_KEY = "TEXT";
	static final String ABS_PATH_KEY = "ABS_PATH";

    /** 交互层通知管理层：设置客户端的邻居信息 */
    static final String SET_NEIGHBOR_INFO_OP = "setNeighborInfo";

	//以下为上文中涉及到的关键字段
	//ROOT:
    public static final String CocProSetNeighborInfo_neighbors          = "NEIGHBORS";    //数组
    
    //NEIGHBORS:
    public static final String CocProSetNeighborInfo_neighbors_boy      = "BOY";             
    public static final String CocProSetNeighborInfo_neighbors_girl     = "GIRL";
    public static final String CocProSetNeighborInfo_neighbors_neighborId = "NEIGHBOR_ID";
    public static final String CocProSetNeighborInfo_neighbors_serialNum = "SERIAL_NUM";
    public static final String CocProSetNeighborInfo_neighbors_estates = "ESTATES"; 
    
    //NEIGHBOR
    public static final String CocProSetNeighborInfo_neighbors_boy_name         = "NAME";
    public static final String CocProSetNeighborInfo_neighbors_boy_scene        = "SCENE";
    public static final String CocProSetNeighborInfo_neighbors_boy_figure       = "FIGURES";        //数组
    
    //ESTATES:
    public static final String CocProSetNeighborInfo_neighbors_estates_type = "TYPE";	//类型
    /**
     * Estate and figure entries both use "ID" and "TYPE"; they are told apart only by the nested
     * object they sit in.
     */
    public static final String CocProSetNeighborInfo_neighbors_estates_id = "ID";		//对应的编号
    
    //FIGURE:
    public static final String CocProSetNeighborInfo_neighbors_boy_figure_id     = "ID";  //the figure id
    public static final String CocProSetNeighborInfo_neighbors_boy_figure_type   = "TYPE";
    public static final String CocProSetNeighborInfo_neighbors_boy_figure_sex    = "SEX";
    
    /**
     * @Description: 设置客户端的邻居信息
     */
	static class SetNeighborInfo extends Cocos2dxBaseClass
    {
    	/**
    	 * Put into content as is; with Android's org.json, putting a null value removes the key,
    	 * so a null array leaves NEIGHBORS out of the message.
    	 */
    	public JSONArray mReq_neighborInfo;
    	
 		public JSONObject  toJSONObject(){    			
    		JSONObject jsonObj = getBaseJsonObj();
    		
    		JSONObject content = new JSONObject();
    		try{
    			// Every class writes the operation first; the receiving side chooses its handler
    			// from this string.
    			content.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_NEIGHBOR_INFO_OP);
    			content.put(CocProSetNeighborInfo_neighbors, mReq_neighborInfo);
    			
        		// Content is attached only after all of its fields succeed; any failure before
        		// this point skips it and the method returns null.
        		jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
    		}catch (Exception e) {
 				e.printStackTrace();
 				LogConfig.Assert(false);
 				return null;
 			}
 			
     		return jsonObj;
		}
    }
    
    /**
     * @Description: 宝藏
     */
    static final String TREASURE_KEY = "TREASURE";
    static final String TREASURE_SANDCASTLE = "sandcastle";
    static final String TREASURE_SHELL = "shell";
    static final String TREASURE_SEASTAR = "seastar";
    static final String TREASURE_BAG = "bag";
    static final String TREASURE_BANANA = "banana";
    static final String TREASURE_CRAB = "crab";
    static final String TREASURE_BOX = "treasureBox";
    
	/**
	 * @Description: 邻居编号
	 */
	static final String NEIGHBOR_ID_KEY = "NEIGHBOR_ID";
    
    /**
     * @Description: 交互层通知管理层显示邻居信息
     */
    static final String SHOW_NEIGHBOR_INFO_OP = "showNeighborInfo";
    
	/**
	 * @Description: 交互层通知管理层：随机访问某一个邻居
	 *               着陆到随机的一个邻居的房子里
	 */
    static final String RANDOM_VISIT_NEIGHBOR_OP = "randomVisitNeighbor";
    
	/**
	 * @Description: 交互层通知组件属性变更
	 */
	static final String SET_COMPONENT_ATTRS_OP = "setComponentAttrs";
	static final String ATTRS_KEY = "ATTRS";
	static final String STATUS_KEY = "status";
	/**
	 * SetComponentAttrs hard-codes BALLOON_COMPONENT, so it can only address the balloon;
	 * STATUS_KEY is lowercase, unlike the other keys.
	 */
	static final String BALLOON_COMPONENT = "balloon";
	static final String COMPONENT_KEY = "COMPONENT";
	static class SetComponentAttrs extends Cocos2dxBaseClass
	{
		/**
		 * Sent as ATTRS.status; if null the key is dropped and ATTRS goes out as an empty object.
		 */
		public String mStatus;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject content = new JSONObject();
			try{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_COMPONENT_ATTRS_OP);
				content.put(COMPONENT_KEY,BALLOON_COMPONENT);

				// Example: with mStatus = "shaking", content holds the operation
				// "setComponentAttrs", COMPONENT "balloon" and a nested ATTRS object
				// {"status":"shaking"}.
				JSONObject attrObj = new JSONObject();
				attrObj.put(STATUS_KEY,mStatus);
				content.put(ATTRS_KEY,attrObj);

				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			}catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
				return null;
			}

			return jsonObj;
		}

	}

	/**
	 * 交互层通知管理层：设置宝箱活动（是否有宝箱活动）
	 */
	static final String SET_TREASURE_BOX_ACTIVITY_OP = "setTreasureBoxActivity";
	static class SetTreasureBoxActivity extends Cocos2dxBaseClass
	{
		/**
		 * Defaults to false, so an instance left unset reports "false".
		 */
		public boolean mHasActivity;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject content = new JSONObject();
			try{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_TREASURE_BOX_ACTIVITY_OP);
				// The flag becomes a JSON string rather than a boolean, matching the other flag
				// fields in this file.
				if(mHasActivity){
					content.put(HAS_ACTIVITY_KEY,"true");
				}else{
					content.put(HAS_ACTIVITY_KEY,"false");
				}
				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			}catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
				return null;
			}

			return jsonObj;
		}

	}

	/**
	 * 交互层通知管理层：当前玩家成功拾取（或失败拾取）宝箱
	 */
	static final String PICKUP_TREASURE_BOX_RESULT_OP = "pickupTreasureBoxResult";
	static class PickupTreasureBoxResult extends Cocos2dxBaseClass
	{
		/**
		 * The three String fields are written as is, and a null one is dropped from content.
		 */
		public boolean mIsSucc;
		public String mReason;
		public String mText;
		public String mAbsPath;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject content = new JSONObject();
			try{
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), PICKUP_TREASURE_BOX_RESULT_OP);
				if(mIsSucc){
					content.put(IS_SUCC_KEY,"true");
				}else{
					content.put(IS_SUCC_KEY,"false");
				}
				content.put(REASON_KEY,mReason);
				content.put(TEXT_KEY,mText);
				content.put(ABS_PATH_KEY,mAbsPath);
				jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			}catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return jsonObj;
		}

	}

	/**
	 * ((showActivityView:FILE_PATH, SHOW_CLICK_ME)) 交互层通知显示活动界面
	 */

	static final String FILE_PATH_KEY = "FILE_PATH";
	static final String SHOW_CLICK_ME_KEY = "SHOW_CLICK_ME";
	
	static class ShowActivityView extends Cocos2dxBaseClass
	{
		public String mRequest_filePath;
		/**
		 * Serialized under SHOW_CLICK_ME as the string "true" or "false".
		 */
		public boolean mRequest_canClick;
		

 		public JSONObject  toJSONObject(){    			
    		JSONObject jsonObj = getBaseJsonObj();
    		
    		JSONObject content = new JSONObject();
    		try{
    			content.put(CommonProtocol.CommonKey.OPERATION.toString(), SHOW_ACTIVITY_VIEW_OP);
    			content.put(FILE_PATH_KEY, mRequest_filePath);
    			if(mRequest_canClick){
    				content.put(SHOW_CLICK_ME_KEY,"true");
    			}else{
    				content.put(SHOW_CLICK_ME_KEY,"false");
    			}
    			
        		jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
    		}catch (JSONException e){
    			e.printStackTrace();
    			return null;
    		}
    		catch (Exception e) {
 				e.printStackTrace();
 				LogConfig.Assert(false);
 				return null;
 			}
 			
     		return jsonObj;
		}
    }
	
	static class ShowGuideView extends Cocos2dxBaseClass
	{
		/**
		 * Left null, USER_TYPE is dropped from content entirely.
		 */
		public String mRequest_userType = null;
		

 		public JSONObject  toJSONObject(){    			
    		JSONObject jsonObj = getBaseJsonObj();
    		
    		JSONObject content = new JSONObject();
    		try{
    			content.put(CommonProtocol.CommonKey.OPERATION.toString(),SHOW_GUIDE_VIEW_OP);
    			content.put(USER_TYPE_KEY,mRequest_userType);
    			
        		jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
    		}catch (JSONException e){
    			e.printStackTrace();
    			return null;
    		}
    		catch (Exception e) {
 				e.printStackTrace();
 				LogConfig.Assert(false);
 				return null;
 			}
 			
     		return jsonObj;
		}
    }

	/**
	 * ((enterChatMode / exitChatMode)) 交互层通知进入或退出聊天模式
	 */
	static class SetChatMode extends Cocos2dxBaseClass
	{
		/**
		 * Content carries only the operation; this flag chooses which one, and its default false
		 * produces exitChatMode.
		 */
		public boolean mReq_isInChat;

 		public JSONObject  toJSONObject(){    			
    		JSONObject jsonObj = getBaseJsonObj();
    		
    		JSONObject content = new JSONObject();
    		try{
    			if(mReq_isInChat){
    				content.put(CommonProtocol.CommonKey.OPERATION.toString(), ENTER_CHAT_MODE_OP);
    			}else{
    				content.put(CommonProtocol.CommonKey.OPERATION.toString(), EXIT_CHAT_MODE_OP);
    			}
    			
        		jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
    		}catch (JSONException e){
    			e.printStackTrace();
    			return null;
    		}
    		catch (Exception e) {
 				e.printStackTrace();
 				LogConfig.Assert(false);
 				return null;
 			}
 			
     		return jsonObj;
		}
    }

	/**
	 * ((setNewMessage:NUM, COMPONENT)) 交互层通知设置新消息提示
	 */
	static class SetNewMessage extends Cocos2dxBaseClass
	{
		public String mRequest_component;
		/**
		 * Sent as a string, so 3 becomes "3"; the component name goes under COMPONENT.
		 */
		public int mRequest_num;

 		public JSONObject  toJSONObject(){    			
    		JSONObject jsonObj = getBaseJsonObj();
    		
    		JSONObject content = new JSONObject();
    		try{
    			content.put(CommonProtocol.CommonKey.OPERATION.toString(), SET_NEW_MESSAGE_OP);
    			content.put(COMPONENT_NAME, mRequest_component);
    			content.put(NUM_KEY, String.valueOf(mRequest_num));
    			
        		jsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
    		}catch (JSONException e){
    			e.printStackTrace();
    			return null;
    		}
    		catch (Exception e) {
 				e.printStackTrace();
 				LogConfig.Assert(false);
 				return null;
 			}
 			
     		return jsonObj;
		}
    }

}
