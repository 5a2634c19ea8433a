/*
 * Names the messages and JSON keys of the pet-cat protocol, with one nested class per request or
 * per pushed notification. Request classes pair a request name with either success and fail names
 * or a single response name, and list the payload keys. Most also carry mutable fields for one
 * call's outgoing values or parsed results. The classes after the callbacks marker describe
 * incoming messages whose names start with "match". Nothing here sends or parses anything, so the
 * holder fields keep Java defaults (0, false, null) until something fills them.
 */
package com.obvilor.service.petcat;

import org.json.JSONArray;

public class PetCatProtocol {
		
	/**
	 * The request carries only "type". The success reply carries the level and experience figures,
	 * and the fail reply carries candy and diamond costs and balances plus a reason.
	 */
	static class UploadTaskRequest {
		static final String requestName = "uploadTask";
		static final String typeKey = "type";
		
		static final String successName = "uploadTaskSucc";
		static final String failName = "uploadTaskFail";
		
		static final String levelKey = "level";
		static final String currentExpKey = "currentExp";
		static final String currentMaxExpKey = "currentMaxExp";
		static final String totalExpKey = "totalExp";
		
		/**
		 * The level-up flag arrives as the text "yes" or "no", not as a JSON boolean, so filling
		 * mResult_isLevelUp means comparing against these two strings.
		 */
		static final String isLevelUpKey = "isLevelup";
		static final String yesValue = "yes";
		static final String noValue = "no";
		
		static final String costCandyKey = "costCandy";
		static final String candyKey = "candy";
		static final String costDiamondKey = "costDiamond";
		static final String diamondKey = "diamond";
		static final String reasonKey = "reason";
		////////////////////////request
		public String mRequest_type;
		////////////////////////success
		public int mResult_lev;
		public int mResult_currentExp;
		public int mResult_currentLevMaxExp;
		public int mResult_totalExp;
		public boolean mResult_isLevelUp;
		////////////////////////fail
		public int mRes_costCandy;
		public int mRes_candy;
		public int mRes_costDiamond;
		public int mRes_diamond;
		public String mRes_reason;
		////////////////////////
		public boolean mResult;
	}
	
	/**
	 * The request sends the stored lastModifyTime, and the returnInfo reply carries level and
	 * experience figures with a new lastModifyTime. Both directions use the same key text.
	 */
	static class GetInfoRequest {
		static final String requestName = "getInfo";
		static final String lastModifyTimeKey = "lastModifyTime";
		
		static final String responseName = "returnInfo";
		static final String levelKey = "level";
		static final String currentExpKey = "currentExp";
		static final String currentMaxExpKey = "currentMaxExp";
		static final String totalExpKey = "totalExp";
		static final String responseLastModifyTimeKey = "lastModifyTime";
		////////////////////////request
		public int mReq_lastModifyTime;
		////////////////////////response
		public int mRes_lastModifyTime;
		public int mResult_lev;
		public int mResult_currentExp;
		public int mResult_currentLevMaxExp;
		public int mResult_totalExp;
		////////////////////////
	}
	
	/**
	 * The request has no keys. The reply's "list" array is kept whole as a JSONArray rather than
	 * parsed into fields.
	 */
	static class GetTaskListRequest {
		static final String requestName = "getTaskList";
		static final String responseName = "returnTaskList";
		static final String listKey = "list";
		static final String idKey = "id";
		static final String typeKey = "type";
		static final String lunchKey = "lunch";
		static final String dinnerKey = "dinner";
		static final String superfoodKey = "superfood";
		////////////////////////response
		public JSONArray mResult_taskList;
		////////////////////////
	}
	
	/**
	 * Only the success reply has a name here. Candy and diamond each have a balance key and a gain
	 * key, and the package-private fields mirror that pairing.
	 */
	static class GetTreasureRequest {
		static final String getTreasureName = "getTreasure";
		static final String successName = "returnTreasureSucc";
		static final String reasonKey = "reason";
		static final String typeKey = "type";
		static final String goodsKey = "goods";
		static final String candyKey = "candy";
		static final String diamondKey = "diamond";
		static final String gainCandyKey = "gainCandy";
		static final String gainDiamondKey = "gainDiamond";
		////////////////////////response
		int goods;
		int goodsCount;
		int candy;
		int gainCandy;
		int diamond;
		int gainDiamond;
		String reason;
		boolean success;
	}
	
	/**
	 * The request is keyed by masterId. The returnState reply bundles state, location, identity,
	 * figure and geocache timing under the keys below, and this class has no holder fields for
	 * them.
	 */
	static class GetStateRequest {
		static final String requestName = "getState";
		static final String responseName = "returnState";
		static final String masterIdKey = "masterId";

		static final String stateKey = "state";
		static final String furnitureTagKey = "furnitureTag";
		static final String locationKey = "location";
		static final String nameKey = "name";
		static final String speciesKey = "species";
		static final String statusKey = "status";
		static final String figureKey = "figure";
		static final String geocacheStateKey = "geocacheState";
		static final String startKey = "start";
		static final String endKey = "end";
		static final String geocacheTimeKey = "geocacheTime";
		static final String geocacheIntervalKey = "geocacheInterval";
	}
	
	/**
	 * This is a bare request with success and fail names and no payload keys.
	 */
	static class RemindMatchFeedRequest {
		
		static final String requestName = "remindMatchFeed";
		
		static final String successName = "remindMatchFeedSucc";
		
		static final String failName = "remindMatchFeedFail";
		
	}
	
	/**
	 * Sends one action code and a date as text under actionCode and date.
	 */
	static class SendActionRequest {
		static final String requestName = "sendAction";
		
		static final String actionCodeKey = "actionCode";
		static final String dateKey = "date";
		
		static final String successName = "sendActionSucc";
		static final String failName = "sendActionFail";
		////////////////////////request
		public String mRequest_actionCode;
		public String mRequest_date;
		////////////////////////
	}
		
	/**
	 * Besides state and furnitureTag, the payload can include geocacheTime and geocacheInterval,
	 * although holder fields exist only for the state code and the tag.
	 */
	static class ChangeStateRequest {
		static final String requestName = "changeState";
		
		static final String stateKey = "state";
		static final String furnitureTagKey = "furnitureTag";
		
		static final String geocacheTimeKey = "geocacheTime";
		static final String geocacheIntervalKey = "geocacheInterval";
		
		static final String successName = "changeStateSucc";
		static final String failName = "changeStateFail";
		////////////////////////request
		public String mRequest_stateCode;
		public String mRequest_tagLoc;
		////////////////////////
	}
	
	/**
	 * Carries a single location string under "location".
	 */
	static class ChangeLocationRequest {
		static final String requestName = "changeLocation";
		
		static final String locationKey = "location";
		
		static final String successName = "changeLocationSucc";
		static final String failName = "changeLocationFail";
		////////////////////////request
		public String mRequest_location;
		////////////////////////
	}
	
	/**
	 * C_CODE and S_CODE are both "operCode", so outgoing and incoming messages use one key for the
	 * operation name, and the three modify names are its values.
	 */
	static class ModifySpeciesRequest {
		public static final String C_CODE = "operCode";
		public static final String S_CODE = "operCode";
		
		public static final String C_REQUEST = "modifySpecies";
		public static final String S_RESPOND_succ = "modifySpeciesSucc";
		public static final String S_RESPOND_fail = "modifySpeciesFail";
		
		public static final String C_REQUEST_name = "name";
		public static final String C_REQUEST_species = "species";
		////////////////////////
		public String mReq_name;
		public String mReq_species;
		////////////////////////
	}

	/**
	 * Same layout as ModifySpeciesRequest, with "status" as the only payload key.
	 */
	static class ModifyStatusRequest {
		public static final String C_CODE = "operCode";
		public static final String S_CODE = "operCode";
		
		public static final String C_REQUEST = "modifyStatus";
		public static final String S_RESPOND_succ = "modifyStatusSucc";
		public static final String S_RESPOND_fail = "modifyStatusFail";
		
		public static final String C_REQUEST_status = "status";
		////////////////////////
		public String mReq_status;
		////////////////////////
	}
	
	/**
	 * The outgoing figure is held as a JSONArray in mReq_dress, and mResult is a separate outcome
	 * flag.
	 */
	static class ModifyFigureRequest {
		public static final String C_CODE = "operCode";
		public static final String S_CODE = "operCode";
		
		public static final String C_REQUEST = "modifyFigure";
		public static final String S_RESPOND_succ = "modifyFigureSucc";
		public static final String S_RESPOND_fail = "modifyFigureFail";
		
		public static final String C_REQUEST_figure = "figure";
		////////////////////////
		public boolean mResult;
		public JSONArray mReq_dress;  
		////////////////////////
	}
	
	/**
	 * Sends a new name under "name", with mResult as the outcome flag.
	 */
	static class ModifyNameRequest {
		public static final String C_CODE = "operCode";
		public static final String S_CODE = "operCode";
		
		public static final String C_REQUEST = "modifyName";
		public static final String S_RESPOND_succ = "modifyNameSucc";
		public static final String S_RESPOND_fail = "modifyNameFail";
		
		public static final String C_REQUEST_name = "name";
		////////////////////////
		public String mReq_name;
		public boolean mResult;
		////////////////////////
	}
	
////////////////////////////////////callbacks
	
	static class MatchRemindFeedRespond {
		/**
		 * This message has a name only and carries no payload keys.
		 */
		static final String respondName = "matchRemindYouFeed";
		
	}
	
	/**
	 * Carries one actionCode. The received code is held in mResult_serActionCode.
	 */
	static class MatchSendActionRespond {
		static final String respondName = "matchSendAction";
		
		static final String actionCodeKey = "actionCode";
		////////////////////////respond
		public String mResult_serActionCode;
		////////////////////////
	}
	
	/**
	 * Uses the same four keys as ChangeStateRequest, so one reader can handle either payload.
	 */
	static class MatchChangeStateRespond {
		static final String respondName = "matchChangeState";
		
		static final String stateKey = "state";
		static final String furnitureTagKey = "furnitureTag";
		
		static final String geocacheTimeKey = "geocacheTime";
		static final String geocacheIntervalKey = "geocacheInterval";
		////////////////////////respond
		public String mResult_serState;
		////////////////////////
	}
	
	/**
	 * Carries one location string under "location".
	 */
	static class MatchChangeLocationRespond {
		static final String respondName = "matchChangeLocation";
		
		static final String locationKey = "location";
		////////////////////////respond
		public String mResult_serLocation;
		////////////////////////
	}
	
	/**
	 * The species change arrives under operCode "matchModifySpecies" together with the pet's name.
	 */
	static class MatchModifySpeciesRespond {
		public static final String S_CODE = "operCode";			
		public static final String S_RESPOND = "matchModifySpecies";
		
		public static final String S_RESPOND_name = "name";
		public static final String S_RESPOND_species = "species";
	}
	
	/**
	 * Carries the new status under "status".
	 */
	static class MatchModifyStatusRespond {
		public static final String S_CODE = "operCode";			
		public static final String S_RESPOND = "matchModifyStatus";
		
		public static final String S_RESPOND_status = "status";
	}
	
	/**
	 * Carries the new figure under "figure".
	 */
	static class MatchModifyFigureRespond {
		public static final String S_CODE = "operCode";			
		public static final String S_RESPOND = "matchModifyFigure";
		
		public static final String S_RESPOND_figure = "figure";
	}
	
	/**
	 * Carries the new name under "name".
	 */
	static class MatchModifyNameRespond {
		public static final String S_CODE = "operCode";			
		public static final String S_RESPOND = "matchModifyName";
		
		public static final String S_RESPOND_name = "name";
	}
	
	/**
	 * The "type" key reports how the geocache ended, as either "end" or "break".
	 */
	static class MatchEndGeocacheRespond {
		public static final String S_CODE = "operCode";			
		public static final String S_RESPOND = "matchEndGeocache";
		
		public static final String S_RESPOND_endType = "type";
		public static final String S_RESPOND_endType_end = "end";
		public static final String S_RESPOND_endType_break = "break";
	}
	
}
