/*
 * Defines the request codes, JSON keys and holder fields for each homeHandler operation. These
 * cover fetching home info, renaming, uploading the group and house photos, and changing the
 * invitable flag and the visit state. Each modify class pairs its upstream code with success and
 * failure codes. The implementation sets its succeeded field by comparing the reply's code with
 * the success constant.
 */
package com.obvilor.service.home;

public class HomeProtocol {
	/**
	 * homeHandler
	 * 上行(code):getHomeInfo
	 * 下行(code):returnHomeInfo
	 */
	static class HomeInfoData {
		static final String CODE_GET_HOME_INFO = "getHomeInfo";//上行
		
		static final String CODE_RETURN_HOME_INFO = "returnHomeInfo";//下行
		static final String KEY_NAME = "name";
		static final String KEY_CHARM = "charm";
		static final String KEY_NEIGHBOR_NUMBER = "neighborNumber";
		static final String KEY_INVITABLE = "invitable";
		static final String KEY_VISIT_STATE = "visitState";
		static final String KEY_HOME_GROUP_PHOTO = "homeGroupPhoto";
		/**
		 * Nested keys inside the homeGroupPhoto object; the full URL is the host string followed
		 * directly by the name.
		 */
		static final String KEY_GROUP_PHOTO_NAME = "name";
		static final String KEY_GROUP_PHOTO_HOST = "host";
		static final String KEY_HOME_HOUSE_PHOTO = "homeHousePhoto";
		static final String KEY_HOUSE_PHOTO_NAME = "name";
		static final String KEY_HOUSE_PHOTO_HOST = "host";
		
		/**
		 * Filled from a successful getHomeInfo reply; the two photo URLs are already joined from
		 * host and name.
		 */
		String name;
		int charm;
		int neighborNumber;
		/**
		 * Boolean here, derived from the reply's yes/no string, while ModifyInvitableData sends a
		 * string instead.
		 */
		boolean invitable;
		String visitState;
		String homeGroupPhotoUrl;
		String homeHousePhotoUrl;
	}

	
	/**
	 * homeHandler
	 * 上行(code):modifyName
	 * 下行(code):modifyNameSucc,modifyNameFail
	 */
	static class ModifyNameData {
		static final String CODE_MODIFY_NAME = "modifyName";//上行
		static final String KEY_NAME = "name";
		
		static final String CODE_MODIFY_NAME_SUCC = "modifyNameSucc";//下行
		static final String CODE_MODIFY_NAME_FAIL = "modifyNameFail";
		
		String name;
		/**
		 * True only if the reply code is modifyNameSucc; the failure code and any other code both
		 * give false.
		 */
		boolean succeeded;
	}
	
	/**
	 * homeHandler
	 * 上行(code):modifyHomeGroupPhoto
	 * 下行(code):modifyHomeGroupPhotoSucc,modifyHomeGroupPhotoFail
	 */
	static class HomeGroupPhotoData {
		static final String CODE_MODIFY_GROUP_PHOTO = "modifyHomeGroupPhoto";//上行,需要做成二进制
		static final String CODE_MODIFY_GROUP_PHOTO_SUCC = "modifyHomeGroupPhotoSucc";//下行
		static final String CODE_MODIFY_GROUP_PHOTO_FAIL = "modifyHomeGroupPhotoFail";
		static final String KEY_NAME = "name";

		/**
		 * Local file to upload, passed with fileName to the upload call rather than placed in the
		 * JSON.
		 */
		String filePath;
		String fileName;
		boolean succeeded;//down
		/**
		 * Server-side file name, set only when succeeded is true.
		 */
		String name;//down
	}

	
	/**
	 * homeHandler
	 * 上行(code):modifyHomeHousePhoto
	 * 下行(code):modifyHomeHousePhotoSucc,modifyHomeHousePhotoFail
	 */
	static class HomeHousePhotoData {
		static final String CODE_MODIFY_HOUSE_PHOTO = "modifyHomeHousePhoto";//上行,需要做成二进制
		static final String CODE_MODIFY_HOUSE_PHOTO_SUCC = "modifyHomeHousePhotoSucc";//下行
		static final String CODE_MODIFY_HOUSE_PHOTO_FAIL = "modifyHomeHousePhotoFail";
		static final String KEY_NAME = "name";
		
		/**
		 * Same roles as in HomeGroupPhotoData: the local file to send and its upload name.
		 */
		String filePath;
		String fileName;
		boolean succeeded;//down
		/**
		 * Set only when succeeded is true.
		 */
		String name;//down
	}
	
	/**
	 * homeHandler
	 * 上行(code):modifyInvitable
	 * 下行(code):modifyInvitableSucc,modifyInvitableFail
	 */
	static class ModifyInvitableData {
		static final String CODE_MODIFY_INVITABLE = "modifyInvitable";//上行
		static final String KEY_INVITABLE = "invitable";
		
		static final String CODE_MODIFY_INVITABLE_SUCC = "modifyInvitableSucc";//下行
		static final String CODE_MODIFY_INVITABLE_FAIL = "modifyInvitableFail";
		
		/**
		 * Sent as a string rather than a boolean; HomeDataStruct lists yes and no for it.
		 */
		String invitable;
		boolean succeeded;
	}
	
	/**
	 * homeHandler
	 * 上行(code):modifyVisitState
	 * 下行(code):modifyVisitStateSucc,modifyVisitStateFail
	 */
	static class ModifyVisitStateData {
		static final String CODE_MODIFY_VISIT_STATE = "modifyVisitState";//上行
		static final String KEY_VISIT_STATE = "visitState";
		
		static final String CODE_MODIFY_VISIT_STATE_SUCC = "modifyVisitStateSucc";//下行
		static final String CODE_MODIFY_VISIT_STATE_FAIL = "modifyVisitStateFail";
		
		String visitState;//none,neighbor,all
		boolean succeeded;
	}
	
	
}
