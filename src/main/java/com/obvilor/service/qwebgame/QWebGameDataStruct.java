/*
 * Plain public-field holders for one parsed web-game entry and one leaderboard row, filled by the
 * parser.
 */
package com.obvilor.service.qwebgame;

public class QWebGameDataStruct {
	public static class QWebGameItemDataStruct {
		public String mName;
		public String mDescription;
		public String mIconUrl;
		public String mGameUrl;
		public String mId;
	}

	public static class QWebGameRankDataStruct {
		public String mScore;
		public String mUserName;
	}
}
