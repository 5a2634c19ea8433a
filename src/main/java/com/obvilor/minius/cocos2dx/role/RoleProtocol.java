/*
 * Holds the string constants and request builders for messages sent to the Cocos2d-x scene that
 * shows the two people and their house, roof and estate. Each nested request class extends
 * Cocos2dxBaseClass: the caller sets its public fields and then calls toJSONObject. That method
 * starts from getBaseJsonObj(), builds a content object holding the operation name under
 * CommonKey.OPERATION plus the class's fields, and nests it under CommonKey.CONTENT. Many key
 * constants repeat one string ("WHO" exists six times and "TYPE" four times), so the numbered
 * variants write the same key. Every builder returns null when building fails, so callers must
 * check the result.
 */
package com.obvilor.minius.cocos2dx.role;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonKey;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleProtocol {

	// =======================
	// protocol
	// =======================
	
	// role action
	public static final String CocProRoleAction_touch 		= "touch";
	public static final String CocProRoleAction_standHug 	= "standHug";
	public static final String CocProRoleAction_handInHand 	= "handInHand";
	public static final String CocProRoleAction_kiss 		= "kiss";
	public static final String CocProRoleAction_hug 		= "hug";
	public static final String CocProRoleAction_hurt 		= "hurt";
	public static final String CocProRoleAction_happy 		= "happy";
	public static final String CocProRoleAction_shameless 	= "shameless";
	public static final String CocProRoleAction_wakeup 		= "wakeup";
	public static final String CocProRoleAction_sick 		= "sick";
	public static final String CocProRoleAction_bad 		= "bad";
	public static final String CocProRoleAction_miss 		= "miss";
	
	
	// role state
	public static final String CocProRoleState_sad 				= "sad";
	public static final String CocProRoleState_angry 			= "angry";
	public static final String CocProRoleState_sleep 			= "sleep";
	public static final String CocProRoleState_stand 			= "stand";
	public static final String CocProRoleState_read 			= "read";
	public static final String CocProRoleState_washboard 		= "washboard";
	public static final String CocProRoleState_shower 			= "shower";
	public static final String CocProRoleState_entertainment 	= "entertainment";
	public static final String CocProRoleState_work 			= "work";
	public static final String CocProRoleState_sorry 			= "sorry";
	public static final String CocProRoleState_eat 				= "eat";
	public static final String CocProRoleState_dog 				= "dog";
	public static final String CocProRoleState_cat 				= "cat";
	public static final String CocProRoleState_shakeLegSit 		= "shakeLegSit";
	

	// draw effect picture callback
	public static final String CocProDrawEffectPictureType_lovers = "lovers";
	public static final String CocProDrawEffectPictureType_estate = "estate";

	// =======================
	// key
	// =======================
	
	//--------------------------------------------------------------------------
	// action relationship
	//--------------------------------------------------------------------------
	final static String ACTION_KEY							= "ACTION";
	final static String TYPE_KEY							= "TYPE";
	
		// who
		final static String WHO_KEY 			= "WHO";
		final static String ME_WHO_VALUE 		= "me";
		final static String SPOUSE_WHO_VALUE 	= "spouse";

	/**
	 * Holds the same "WHO" string as WHO_KEY, so a message built with either key looks the same.
	 */
	final static String WHO_KEY_3 			= "WHO";
	final static String ME_WHO_VALUE_3 		= "me";
	final static String SPOUSE_WHO_VALUE_3 	= "spouse";
	
	/**
	 * Used by both menu requests for the array of menu entries they build from a List.
	 */
	final static String MENU_KEY = "MENU";
	
	final static String WHO_KEY_4 = "WHO";
	final static String ME_WHO_VALUE_4 = "me";
	final static String SPOUSE_WHO_VALUE_4 = "spouse";
	
	final static String TYPE_KEY_4 = "TYPE";
	
	final static String SUCC_VALUE = "succ";
	final static String FAIL_VALUE = "fail";
	
	final static String TEXT_KEY = "TEXT";
	
	/**
	 * Operation for PerformActionRequest, which sends its target under WHO_KEY_4 and the action
	 * under ACTION_KEY.
	 */
	final static String PERFORM_ACTION_OP_4 					= "performAction";
	
	/**
	 * ChatActionRequest sends its type under TYPE_KEY_4 ("TYPE") instead of ACTION_KEY, so chat
	 * and perform messages differ in both operation and key.
	 */
	final static String CHAT_ACTION_OP 					= "chatAction";
	final static String CHAT_VALUE 						= "chat";
		// requires
		final static String CHAT_ACTION_TO_VIEW_KEY 			= "TO_VIEW";
	
	final static String SHOW_HUD_OP = "showHud";
	
	//--------------------------------------------------------------------------
	// role
	//--------------------------------------------------------------------------
	
	final static String SET_PERSON_STATUS_OP			= "setPersonStatus";
	final static String WHO_KEY_6						= "WHO";
		final static String ME_WHO_VALUE_6 						= "me";
		final static String SPOUSE_WHO_VALUE_6 					= "spouse";
	final static String STATUS_KEY 								= "STATUS";
	final static String TAG_LOC_KEY 							= "TAG_LOC";
	final static String ACTION_POINT_INDEX_KEY 					= "ACTION_POINT_INDEX";
	
	
	
	/**
	 * DressFigureRequest sends a WHO value and a JSONArray under FIGURES_KEY; NAME_KEY is used by
	 * SetUserNameRequest.
	 */
	final static String DRESS_FIGURE_OP				= "dressFigure";
	final static String WHO_KEY_2 					= "WHO";
		final static String ME_WHO_VALUE_2 			= "me";
		final static String SPOUSE_WHO_VALUE_2 		= "spouse";
	final static String NAME_KEY 					= "NAME";
	final static String FIGURES_KEY 				= "FIGURES";
	
	final static String EXPAND_PERSON_MENU_OP 		= "expandPersonMenu";
	
	/**
	 * The house and roof requests both send their array under ITEMS_KEY_2, which holds the same
	 * "ITEMS" string as ITEMS_KEY used by SetEstateRequest; the three messages differ only in
	 * their operation.
	 */
	final static String SET_HOUSE_OBJECT_OP = "setHouseObject";
	final static String ITEMS_KEY_2 		= "ITEMS";
	
	final static String SET_ROOF_OBJECT_OP = "setRoofObject";
	
	final static String SET_ESTATE_OP = "setEstate";
	// reqs
		final static String TYPE_KEY_3 				= "TYPE";
		final static String ID_KEY 					= "ID";
		final static String ITEMS_KEY 				= "ITEMS";
		
	/**
	 * UpdateSpouseSceneRequest sends only SCENE_KEY, and its value is expected to be one of the
	 * three scene strings below.
	 */
	final static String UPDATE_SPOUSE_SCENE_OP = "updateSpouseScene";
	final static String WHO_KEY_5 = "WHO";
		final static String ME_WHO_VALUE_5 = "me";
		final static String SPOUSE_WHO_VALUE_5 = "spouse";
	final static String SCENE_KEY = "SCENE";
		final static String SEASIDE_TOWN_SCENE_VALUE = "seasideTown";
		final static String HOUSE_SCENE_VALUE = "house";
		final static String ROOF_SCENE_VALUE = "roof";
	final static String MESSAGE_KEY = "MESSAGE";
	
	final static String SET_SPOUSE_MESSAGE_OP = "setSpouseMessage";
	
	final static String SET_SPOUSE_MENU_OP = "setSpouseMenu";
	final static String SET_ME_MENU_OP	   = "setMeMenu";
	
	/**
	 * DrawEffectPictureRequest sends the picture file path under this key.
	 */
	final static String PATH_KEY = "PATH";
	final static String TYPE_KEY_2 = "TYPE";
	// res
		final static String DIRECTORY_KEY				= "DIRECTORY";
		
	 final static String SET_FIGURE_RESOURCE_DIR_OP = "setFigureResourceDir";
	
		 /**
		  * SetSpouseLoginInfoRequest stores its field as a String, so these flags reach the scene
		  * as the text "true" or "false", not as JSON booleans.
		  */
		 final static String IS_NEVER_LOGINED_KEY 		= "IS_NEVER_LOGINED";
		 final static String TRUE_VALUE					= "true";
		 final static String FALSE_VALUE  				= "false";
		 
		 final static String SET_SPOUSE_LOGIN_INFO_OP 	= "setSpouseLoginInfo";
		 
		 final static String VIBRATE_OP = "vibrate";
		 final static String TRANSITION_OP = "transition";
		 
		 final static String INVITE_SPOUSE_TO_LOGIN_OP = "inviteSpouseToLogin";
		 
	
	// set user name
	 final static String SET_USER_NAME_OP 		= "setUserName";
	
		final static String MILLI_SECOND_KEY 		= "MILLI_SECOND";
		
		
	// draw effect picture
	 final static String DRAW_EFFECT_PICTURE_OP 	= "drawEffectPicture";
	
		/**
		 * Asks the scene to draw an effect picture to a file; RoleEffectPictureCallback then
		 * uploads the result. For example, mReq_path "/x/p.png" and mReq_type "lovers" give a
		 * content of OPERATION "drawEffectPicture", PATH "/x/p.png" and TYPE "lovers".
		 */
		static class DrawEffectPictureRequest extends Cocos2dxBaseClass {
			
			// required keys
			public String mReq_path;	// string
			public String mReq_type;    // string[lovers/estate]
			
			@Override
			public JSONObject toJSONObject() {
				// The base object comes from Cocos2dxBaseClass, and the operation fields are
				// nested inside it under CONTENT instead of being written at its top level.
				JSONObject requestJsonObject = getBaseJsonObj();
				try {
					JSONObject contentJson = new JSONObject();
					contentJson.put(CommonKey.OPERATION.toString(),    	          DRAW_EFFECT_PICTURE_OP);
					// With org.json, putting a null value removes the key, so an unset path or
					// type is left out of the message and no error is raised.
					contentJson.put(PATH_KEY, 									  mReq_path);
					contentJson.put(TYPE_KEY, 									  mReq_type);
					requestJsonObject.put(CommonKey.CONTENT.toString(), 		  contentJson);
					return requestJsonObject;
				} catch (Exception e) {
					// Only Exception is caught here, so a JSONException is also printed and then
					// triggers the LogConfig assert before null is returned.
					e.printStackTrace();
					LogConfig.Assert(false);
				}
				// Reached only after a caught exception; callers must check for null before
				// sending.
				return null;
			}
			
		}
	
	// =====================================================================
	// set estate
	// =====================================================================
	static class SetEstateRequest extends Cocos2dxBaseClass {
		
		// reqs
		public JSONArray mReq_items;
		
		/**
		 * Sends the caller's JSONArray as it stands under "ITEMS"; this method neither checks nor
		 * changes its entries.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	       SET_ESTATE_OP);
				contentJson.put(ITEMS_KEY,    	      							mReq_items);
				requestJsonObject.put(CommonKey.CONTENT.toString(),   	    contentJson);
				return requestJsonObject;
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	// =====================================================================
	// set house object
	// =====================================================================
	static class SetHouseObjectRequest extends Cocos2dxBaseClass {
		
		// resq
		public JSONArray mReq_houseArr;
		
		/**
		 * Same layout as SetEstateRequest except for the operation name; the array goes under
		 * ITEMS_KEY_2.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	       SET_HOUSE_OBJECT_OP);
				contentJson.put(ITEMS_KEY_2,    	      							mReq_houseArr);
				requestJsonObject.put(CommonKey.CONTENT.toString(),   	    contentJson);
				return requestJsonObject;
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	// =====================================================================
	// set roof object
	// =====================================================================
	static class SetRoofObjectRequest extends Cocos2dxBaseClass {
		
		// resq
		public JSONArray mReq_roofArr;
		
		/**
		 * Matches SetHouseObjectRequest except for the operation name, so the scene can tell roof
		 * items from house items only by that name.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	       SET_ROOF_OBJECT_OP);
				contentJson.put(ITEMS_KEY_2,    	      							mReq_roofArr);
				requestJsonObject.put(CommonKey.CONTENT.toString(),   	    contentJson);
				return requestJsonObject;
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	// =====================================================================
	// perform action request
	// =====================================================================
	
	static class PerformActionRequest extends Cocos2dxBaseClass {
		
		// required
		public String mRequest_who;
		public String mRequest_actionType;
		
		/**
		 * From here on, each builder catches JSONException on its own and only prints it, while
		 * any other exception also triggers the LogConfig assert; in both cases the method returns
		 * null.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	PERFORM_ACTION_OP_4);
				contentJson.put(WHO_KEY_4,    	      	mRequest_who);
				// The action name goes under ACTION, not TYPE; ChatActionRequest uses TYPE for the
				// same field name.
				contentJson.put(ACTION_KEY,    	      	mRequest_actionType);
				requestJsonObject.put(CommonKey.CONTENT.toString(),   	    contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	// chat action 
	
	static class ChatActionRequest extends Cocos2dxBaseClass {
		
		// required
		public String mRequest_who;
		public String mRequest_actionType;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	CHAT_ACTION_OP);
				contentJson.put(WHO_KEY_4,    	      	mRequest_who);
				// mRequest_actionType is written under "TYPE", which is how the scene tells a chat
				// message apart from a perform message beyond its operation.
				contentJson.put(TYPE_KEY_4,    	      	mRequest_actionType);
				requestJsonObject.put(CommonKey.CONTENT.toString(),   	    contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	// =====================================================================
	// set person status request
	// =====================================================================
	
	static class SetPersonStatusRequest extends Cocos2dxBaseClass {

		// required
		public String mRequest_who;
		public String mRequest_status;
		public String mRequest_tag;
		public String mRequest_point;

		/**
		 * All four fields are Strings, so the action point index travels as text, for example "2",
		 * and not as a JSON number.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				//operation
				contentJson.put(CommonKey.OPERATION.toString(), SET_PERSON_STATUS_OP);
				// who
				contentJson.put(WHO_KEY_6, 	mRequest_who);
				contentJson.put(STATUS_KEY,  mRequest_status);
				contentJson.put(TAG_LOC_KEY, mRequest_tag);
				// Any field left null is dropped from the content by org.json, so the message
				// carries only the keys that were set.
				contentJson.put(ACTION_POINT_INDEX_KEY, mRequest_point);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	// =====================================================================
	// dress figure request
	// =====================================================================
	
	static class DressFigureRequest extends Cocos2dxBaseClass {

		// required
		public String 	 mRequest_who;
		public JSONArray mRequest_figure;

		/**
		 * The figure array is sent under "FIGURES" as the caller built it, next to the WHO value
		 * that says which person to dress.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), DRESS_FIGURE_OP);
				// who
				contentJson.put(WHO_KEY_2, 	mRequest_who);
				// figure
				contentJson.put(FIGURES_KEY,mRequest_figure);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	// =====================================================================
	// expand person menu
	// =====================================================================
	
	static class ExpandPersonMenuRequest extends Cocos2dxBaseClass {

		// required
		public String mRequest_who;

		/**
		 * Sends only the operation and the WHO value, which names whose menu the scene should
		 * open.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), EXPAND_PERSON_MENU_OP);
				// who
				contentJson.put(WHO_KEY, 	mRequest_who);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	// =====================================================================
	// update spouse scene
	// =====================================================================
	
	static class UpdateSpouseSceneRequest extends Cocos2dxBaseClass {

		// required
		public String mRequest_scene;

		/**
		 * Sends the scene name alone, with no WHO value, so the operation always refers to the
		 * spouse's scene.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), UPDATE_SPOUSE_SCENE_OP);
				// scene
				contentJson.put(SCENE_KEY, mRequest_scene);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	
	// =====================================================================
	// set spouse message
	// =====================================================================
	
	static class SetSpouseMessageRequest extends Cocos2dxBaseClass {

		// required
		public String mRequest_msg;

		/**
		 * Sends the message text under "MESSAGE"; a null message drops the key.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), SET_SPOUSE_MESSAGE_OP);
				// message
				contentJson.put(MESSAGE_KEY, mRequest_msg);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	
	// =====================================================================
	// set spouse menu
	// =====================================================================
	
	static class SetSpouseMenuRequest extends Cocos2dxBaseClass {

		// required
		public List<String> mRequest_menuList;

		/**
		 * Copies the List into a new JSONArray in iteration order: an empty list sends an empty
		 * MENU array, and a null list throws in the loop, which reaches the Exception branch,
		 * asserts and returns null.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), SET_SPOUSE_MENU_OP);
				// menu
				JSONArray arr = new JSONArray();
				// Entries are added one by one, so duplicates and null entries are kept in order
				// in the array.
				for (String obj : mRequest_menuList) {
					arr.put(obj);
				}
				contentJson.put(MENU_KEY, arr);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	// =====================================================================
	// set me menu
	// =====================================================================
	
	static class SetMeMenuRequest extends Cocos2dxBaseClass {

		// required
		public List<String> mRequest_menuList;

		/**
		 * Builds the same MENU array as SetSpouseMenuRequest, with the same handling of empty and
		 * null lists; only the operation name differs.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), SET_ME_MENU_OP);
				// menu
				JSONArray arr = new JSONArray();
				for (String obj : mRequest_menuList) {
					arr.put(obj);
				}
				contentJson.put(MENU_KEY, arr);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	
	// =====================================================================
	// set figure resource dir
	// =====================================================================
	
	static class SetFigureResourceDirRequest extends Cocos2dxBaseClass {

		// required
		public String mRequest_figureSourceDir;

		/**
		 * Tells the scene which directory holds figure resources; the path is sent as given under
		 * "DIRECTORY".
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				// operation
				contentJson.put(CommonKey.OPERATION.toString(), SET_FIGURE_RESOURCE_DIR_OP);
				// dir
				contentJson.put(DIRECTORY_KEY, mRequest_figureSourceDir);
				// construct
				requestJsonObject.put(CommonKey.CONTENT.toString(),	contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
	}
	
	// =====================================================================
	// set spouse login info
	// =====================================================================
	static class SetSpouseLoginInfoRequest extends Cocos2dxBaseClass {
		
		// required
		public String mRequest_isNeverLogin;
		
		/**
		 * Sends the never-logged-in flag as the String the caller set, which is expected to be
		 * TRUE_VALUE or FALSE_VALUE.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	           SET_SPOUSE_LOGIN_INFO_OP);
				contentJson.put(IS_NEVER_LOGINED_KEY, mRequest_isNeverLogin);
				requestJsonObject.put(CommonKey.CONTENT.toString(),   	       contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	// =====================================================================
	// set user name
	// =====================================================================
	static class SetUserNameRequest extends Cocos2dxBaseClass {
		
		// required
		public String mRequest_who;
		public String mRequest_userName;
		
		/**
		 * Sends the target under WHO_KEY and the display name under NAME_KEY, the same "NAME" key
		 * defined next to DressFigureRequest's keys.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject requestJsonObject = getBaseJsonObj();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(CommonKey.OPERATION.toString(),    	      SET_USER_NAME_OP);
				contentJson.put(WHO_KEY, mRequest_who);
				contentJson.put(NAME_KEY, mRequest_userName);

				requestJsonObject.put(CommonKey.CONTENT.toString(),   	    contentJson);
				return requestJsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			return null;
		}
		
	}
	
	

}
