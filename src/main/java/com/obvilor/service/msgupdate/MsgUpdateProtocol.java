/*
 * Defines the JSON key names and the plain field holders for two update checks sent to the server.
 * The first check compares per-feature last-modified values, and the second compares per-mall
 * version numbers. Each holder carries request fields (mReq_) that the caller fills before
 * sending, and response flags (mRes_) that are written back after a successful reply. The key
 * strings are the wire names, so renaming one changes what is sent or read. The field names
 * themselves are never sent.
 */
package com.obvilor.service.msgupdate;

/**
 * The outer class has no members of its own and only groups the two nested holders.
 */
public class MsgUpdateProtocol {
	
	/**
	 * 检查更新协议 请求数据
	 *
	 */
	static class UpdateCheckData {
		/**
		 * Reply keys, together with those listed after RETURN_UPDATE. Each one is read from the
		 * server reply and compared against VALUE_YES to set one mRes_ flag.
		 */
		static final String ACTIVITY_MODIFIED = "activityModified";
		static final String CHAT_KEYBOARD_MODIFIED = "chatKeyboardModified";
		static final String ACHIEVEMENT_MODIFIED = "achievementModified" ;
		
		static final String GIFT_MODIFIED = "giftModified" ;
		static final String MAILBOX_MODIFIED = "mailboxModified" ;
		static final String CONFIG_MODIFIED = "configModified" ;
		static final String TV_SOURCE_CONFIG_MODIFIED = "tvSourceConfigModified" ;
		static final String TREASURE_BOX_MODIFIED = "treasureBoxModified" ;
		/**
		 * This is the only reply value that sets a flag to true, and the match is exact and
		 * case-sensitive. For example, "no", "YES" or "" each leave the flag false. The mall check
		 * reuses this constant too.
		 */
		static final String VALUE_YES = "yes";
				
		/**
		 * Value sent under the "code" key, which selects this operation on the shared endpoint.
		 * The mall check sends CHECK_MALL_UPDATE to the same URL.
		 */
		static final String CHECK_UPDATE = "checkUpdate";
		/**
		 * Request keys, each paired with one mReq_ field below and sent as a JSON number.
		 */
		static final String ALBUM_LAST_MODIFY_TIME = "albumLastModifyTime";
        static final String CALENDAR_LAST_MODIFY_TIME = "calendarLastModifyTime";
        static final String DIARY_LAST_MODIFY_TIME = "diaryLastModifyTime";
        static final String CAT_LAST_MODIFY_TIME = "catLastModifyTime";
        static final String USER_LEVEL_LAST_MODIFY_TIME = "userLevelLastModifyTime"; 
        static final String CERTIFICATION_CONFIG_LAST_MODIFY_TIME = "certificationConfigLastModifyTime"; 
        static final String ADVERTISEMENT_CONFIG_LAST_MODIFY_TIME = "advertisementConfigLastModifyTime"; 
        static final String NEIGHBOR_LAST_MODIFY_TIME = "neighborLastModifyTime"; 
        
        static final String ACTIVITY_LAST_MODIFY_TIME = "activityLastModifyTime";
        static final String CHAT_KEYBOARD_LAST_MODIFY_TIME = "chatKeyboardLastModifyTime";
        static final String ACHIEVEMENT_LAST_MODIFY_TIME = "achievementLastModifyTime";
        static final String GIFT_LAST_MODIFY_TIME = "giftLastModifyTime";
        static final String MAILBOX_LAST_MODIFY_TIME = "mailboxLastModifyTime";
        static final String CONFIG_LAST_MODIFY_TIME = "configLastModifyTime";
        static final String TV_SOURCE_CONFIG_LAST_MODIFY_TIME = "tvSourceConfigLastModifyTime";
        /**
         * Unlike the other request keys, this wire name has no "Last" in it. The exact string here
         * is what the server receives, paired with mReq_treasureBoxLastTime.
         */
        static final String TREASURE_BOX_MODIFY_TIME = "treasureBoxModifyTime";

        // 返回参数
        static final String RETURN_UPDATE = "returnUpdate";
        static final String ALBUM_MODIFIED = "albumModified";
        static final String CALENDAR_MODIFIED = "calendarModified";
        static final String DIARY_MODIFIED = "diaryModified";
        static final String CAT_MODIFIED = "catModified";
        static final String USER_LEVEL_MODIFIED = "userLevelModified";
        static final String CERTIFICATION_CONFIG_MODIFIED = "certificationConfigModified";
        static final String ADVERTISEMENT_MODIFIED = "advertisementModified";  
        static final String NEIGHBOR_MODIFIED = "neighborModified";
        //　请求参数
		public int mReq_albumLastTime = 0;
		/**
		 * Request values default to 0 when the caller leaves them unset. MsgUpdateService assigns
		 * every one of them before sending.
		 */
		public int mReq_calendarLastTime = 0;
		public int mReq_diaryLastTime = 0;
		public int mReq_catLastTime = 0;
		public int mReq_userLastTime = 0;
		public int mReq_certificationLastTime = 0;
		public int mReq_advertiseLastTime = 0;
		public int mReq_neighborLastTime = 0;
		public int mReq_activityLastTime = 0;
		public int mReq_chatKeyboardLastTime = 0;
		public int mReq_achievementLastTime = 0;
		
		public int mReq_giftLastTime = 0;
		public int mReq_mailLastTime = 0;
		public int mReq_configLastTime = 0;
		public int mReq_tvAdChannelLastTime = 0;
		// 返回参数
		public boolean mRes_treasureBox;
		/**
		 * Although it sits among the response flags, this is a request value, sent under
		 * TREASURE_BOX_MODIFY_TIME.
		 */
		public int mReq_treasureBoxLastTime = 0;
		/**
		 * Response flags start false and are overwritten only while a reply is being read. If a
		 * reply key is missing partway through, the flags assigned before it keep their new
		 * values.
		 */
		public boolean mRes_albumNew = false;
		public boolean mRes_calendarNew = false;
		public boolean mRes_diaryNew = false;
		public boolean mRes_catNew = false;
		public boolean mRes_userNew = false;
		public boolean mRes_certificationNew = false;
		public boolean mRes_advertiseNew = false;
		public boolean mRes_neighborNew = false;
		public boolean mRes_activityNew = false;
		public boolean mRes_chatKeyboardNew = false;
		public boolean mRes_achievementNew = false;
		
		public boolean mRes_giftNew = false;
		public boolean mRes_mailNew = false;
		public boolean mRes_tvAdChannelConfigNew = false;
		public boolean mRes_configNew = false;
	}
	/**
	 * Same request/response pattern for the five malls, using version numbers instead of
	 * last-modified values.
	 */
	static class MallUpdateData {
		//　请求参数 
		public int mReq_clothingMallVersion = 0;
		public int mReq_furnitureMallVersion = 0;
		public int mReq_houseMallVersion = 0;
		public int mReq_petMallVersion = 0;
		public int mReq_petGroceryMallVersion = 0;
		
		/**
		 * Sent under "code" to the same endpoint as CHECK_UPDATE. The reply flags for this check
		 * are also matched against UpdateCheckData.VALUE_YES.
		 */
		static final String CHECK_MALL_UPDATE = "checkMallUpdate";
		static final String CLOTHING_MALL_VERSION = "clothingMallVersion";
		static final String FURNITURE_MALL_VERSION = "furnitureMallVersion";
		static final String HOUSE_MALL_VERSION = "houseMallVersion";
		static final String PET_MALL_VERSION = "petMallVersion";
		static final String PET_GROCERY_MALL_VERSION = "petGroceryMallVersion";
		

		static final String RETURN_MALL_UPDATE = "returnMallUpdate";
        /**
         * Reply keys, each mapped to one mRes_ flag below. A reply that lacks any of them makes
         * the whole mall check return false.
         */
        static final String CLOTHING_MALL_UPDATED = "clothingMallUpdated";
        static final String FURNITURE_MALL_UPDATED = "furnitureMallUpdated";
        static final String HOUSE_MALL_UPDATED = "houseMallUpdated";
        static final String PET_MALL_UPDATED = "petMallUpdated"; 
        static final String PET_GROCERY_MALL_UPDATED = "petGroceryMallUpdated"; 
        // 返回参数
        public boolean mRes_clothingMallUpdated = false;
        public boolean mRes_furnitureMallUpdated = false;
        public boolean mRes_houseMallUpdated = false;
        public boolean mRes_petMallUpdated = false;
        public boolean mRes_petGroceryMallUpdated = false;

				
		
	}
	
}
