/*
 * Plain field holders: one describes a game in the game list, and the other holds the name and
 * score of one leaderboard row.
 */
package com.obvilor.minius.webgame;

public class GameItemHolder {
	static public class GameItemDataHolder {
		public String mGameId;
		public String mGameName;
		public String mGameDescribe;
		public String mGameUrl;
		public String mGameIconUrl;
	}
	
	static public class GameRankDataHolder {
		public String mName;
		public String mScore;
	}
}
