/*
 * Request and response carriers and JSON key names for the three web-game server calls. Fields
 * prefixed mReq_ are filled by the service before the HTTP call, and mRes_ fields are filled by
 * the HTTP client from the reply. The constants are the protocol strings that the client and
 * parser write and read.
 */
package com.obvilor.service.qwebgame;

import org.json.JSONArray;

class QWebGameMessages {
	
	static class GameListMessage {
		public String mReq_lastModifyTime;
		
		public String mRes_lastModifyTime;
		public JSONArray mRes_gameList;
		static final String GET_GAME_LIST_CODE = "getGameList";
		static final String RETURN_GAME_LIST_CODE = "returnGameList";
		static final String REQ_LAST_MODIFY_TIME_KEY = "lastModifyTime";
		/**
		 * Request and response share the key "lastModifyTime" under two separate constants.
		 */
		static final String RES_LAST_MODIFY_TIME_KEY = "lastModifyTime";
		static final String GAME_LIST_KEY = "list";
		static final String GAME_ID_KEY = "id";
		static final String GAME_NAME_KEY = "name";
		static final String GAME_DESCRIPTION_KEY = "description";
		static final String GAME_URL_KEY = "gameUrl";
		static final String ICON_KEY = "icon";
		static final String ICON_HOST_KEY = "host";
		/**
		 * ICON_NAME_KEY and GAME_NAME_KEY are both "name" but are read from different objects: the
		 * icon object and the game entry.
		 */
		static final String ICON_NAME_KEY = "name";
	}
	
	static class UploadScoreMessage {
		
		public String mReq_gameId;
		public double mReq_score;
		
		static final String UPLOAD_SCORE_CODE = "uploadGameScore";
		static final String UPLOAD_SUCC_CODE = "uploadGameScoreSucc";
		static final String UPLOAD_FAIL_CODE = "uploadGameScoreFail";
		static final String GAME_ID_KEY = "gameId";
		static final String SCORE_KEY = "score";
	}
	
	static class GameRankMessage {
		public String mReq_gameId;
		
		public String mRes_ownRank;
		public String mRes_ownScore;
		public String mRes_ownName;
		public JSONArray mRes_rankArr;
		
		
		static final String GET_RANK_CODE = "getGameRank";
		static final String RETURN_RANK_CODE = "returnGameRank";
		static final String GAME_ID_KEY = "gameId";
		static final String OWN_RANK_KEY = "ownRank";
		static final String RANK_KEY = "rank";
		/**
		 * OWN_RANK_SCORE_KEY and RANK_ITEM_SCORE_KEY are both "score"; one is read from the
		 * ownRank object, the other from each rank list entry.
		 */
		static final String OWN_RANK_SCORE_KEY = "score";
		static final String OWN_RANK_USER_NAME_KEY = "userName";
		static final String RANK_LIST_KEY = "rankList";
		static final String RANK_ITEM_SCORE_KEY = "score";
		static final String USER_INFO_KEY = "userInfo";
		static final String USER_ID_KEY = "userId";
		static final String USER_SEX_KEY = "userSex";
		static final String HEAD_PHOTO_KEY = "headPhoto";
		static final String HOST_KEY = "host";
		static final String NAME_KEY = "name";
		static final String USER_INFO_USER_NAME_KEY = "userName";
		
	}
}
