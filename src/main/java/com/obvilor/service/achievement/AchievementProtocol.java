/*
 * Defines the achievement wire vocabulary. The enums make toString yield the exact string that is
 * sent or stored, and each holder class pairs key constants with fields. Callers fill the mReq_
 * fields, AchievementProtocolImpl posts them and writes the mRes_ fields and mResult from the
 * reply, and the service tasks copy those into transactions and the local table.
 */
package com.obvilor.service.achievement;

import org.json.JSONArray;

public class AchievementProtocol 
{
	/**
	 * Each constant carries its wire string and toString returns it instead of the constant name,
	 * so FOURTEEN_LETTERS goes out as "14Letters".
	 */
	public static enum AchievementType {
		SWEET("sweet"), 						// 甜蜜爱语
		SUPPORT("support"), 					// 顶住压力
		DECORATE("decorate"), 					// 我型我秀
		RECORD_LOVE("recordLove"), 				// 美好的瞬间
		FOURTEEN_LETTERS("14Letters"),         // 情书十四行
		MISS_OVER_SPACE("missOverSpace"),   // 隔着空间想你
		CUTE_MASTER("cuteMaster"),   // 萌系大师
		OFFER_LOVE("offerLove"),   // 真情付出
		LOVE_HEAT_UP("loveHeatUp"),   // 情满而溢
		HONEYMOON("honeymoon");   // 月满蜜糖
		private String value = null;
		private AchievementType(String value) {
			this.value = value;
		}
		public String toString() {
			return this.value;
		}
		
		/**
		 * Linear scan from the last constant; the wire strings are distinct, so the order does not
		 * change the match. Returns null when nothing matches, including for a null argument,
		 * since equals(null) is false.
		 */
		public static AchievementType findAchievementTypeByString(String mType){
			for (int i = AchievementType.values().length-1; i >=0; i--) {
				if (AchievementType.values()[i].toString().equals(mType))
					return AchievementType.values()[i];
			}
			return null;
		}
		
		/**
		 * Same scan returning the position instead, e.g. "14Letters" gives 4; -1 when absent.
		 */
		public static int findIndexByString(String mType){
			for (int i = AchievementType.values().length-1; i >=0; i--) {
				if (AchievementType.values()[i].toString().equals(mType))
					return i;
			}
			return -1;
		}
	}
	
	/**
	 * Written as the maleShow and femaleShow values; "no" is the initial value and the one that
	 * triggers a show event.
	 */
	public static enum AchievementShowType {
		YES("yes"), 						// 显示
		NO("no"); 							// 不显示
		private String value = null;
		private AchievementShowType(String value) {
			this.value = value;
		}
		public String toString() {
			return this.value;
		}
	}
	
	/**
	 * Compared against the server's state strings; anything other than "reaching" counts as
	 * achieved in the push checks, and only "awarded" marks an entry as collected.
	 */
	public static enum StateType {
		REACHING("reaching"), 				// 未达成的成就
		REACHED("reached"), 				// 已达成的成就
		AWARDED("awarded"); 				// 已领奖的成就
		private String value = null;
		private StateType(String value) {
			this.value = value;
		}
		public String toString() {
			return this.value;
		}
	}
	
	/**
	 * Keys of the list handed to the app, distinct from the server's list keys: is_get is a
	 * boolean derived from the state.
	 */
	public static enum AchievementTableKey {
		// 以下为通用字段名
		TYPE("type"),						//  成就类型
		TIMES("times"),						//  成就达成次数
		IS_GET("is_get");					//  是否已领奖.
		
		private String value = null;
		private AchievementTableKey(String value) {
			this.value = value;
		}
		public String toString() {
			return this.value;
		}
	}
	
	/**
	 * mResult is true only when the server code equals getAwardSucc; the four counts are read only
	 * in that case.
	 */
	static class GetAwardData			// （领取成就）
	{
		final static String GET_AWARD_ACTION = "getAward";
		
		final static String GET_AWARD_TYPE_KEY = "type";
		public String mReq_type;
		
		
		
		final static String GET_AWARD_SUCC = "getAwardSucc";
		final static String GET_AWARD_FAIL = "getAwardFail";
		public boolean mResult;
		
		final static String GAIN_CANDY_KEY = "gainCandy";
		public int mRes_gainCandy;
		final static String CANDY_KEY= "candy";
		public int mRes_candy;
		
		final static String GAIN_DIAMOND_KEY = "gainDiamond";
		public int mRes_gainDiamond;
		final static String DIAMOND_KEY= "diamond";
		public int mRes_diamond;
		
		public GetAwardData() {
		}
	}
	
	/**
	 * A reply is accepted only when its code equals returnLastModifyTime.
	 */
	static class LastModifyTimeData		// （获取成就列表变更时间）
	{
		final static String GET_LAST_MODIFY_TIME_ACTION = "getLastModifyTime";
		
		final static String RETURN_LAST_MODIFY_TIME_ACTION = "returnLastModifyTime";
		
		final static String LAST_MODIFY_TIME_KEY = "lastModifyTime";
		public String mRes_time;	
		
		public LastModifyTimeData() {

		}
	}
	
	static class AchievementListData	// （获取成就列表）
	{
		final static String GET_ACHIEVEMENT_LIST_ACTION = "getAchievementList";
		
		final static String RETURN_ACHIEVEMENT_LIST_ACTION = "returnAchievementList";
		
		final static String LAST_TIME_KEY = "lastTime";
		public String mRes_last_time;
		
		final static String LIST_KEY = "list";
		final static String LIST_TYPE_KEY = "type";
		final static String LIST_TIMES_KEY = "times";
		final static String LIST_STATE_KEY = "state";
		final static String MALE_SHOW_KEY = "maleShow";
		final static String FEMALE_SHOW_KEY = "femaleShow";
		public JSONArray mRes_list;
	}
	
	/**
	 * mRes_times is read from every reply that arrives, whether its code is the success or the
	 * failure value.
	 */
	static class UploadAchievementData	// （上传成就）
	{
		final static String UPLOAD_ACHIEVEMENT_ACTION = "uploadAchievement";
		
		final static String UPLOAD_TYPE_KEY = "type";
		public String mReq_type;
		
		
		
		final static String UPLOAD_ACHIEVEMENT_SUCC = "uploadAchievementSucc";
		final static String UPLOAD_ACHIEVEMENT_FAIL = "uploadAchievementFail";
		public boolean mResult;
		
		final static String UPLOAD_TIMES_KEY = "times";
		public int mRes_times;
		
		public UploadAchievementData() {
		}		
	}
	
	static class ShowAchievementData			// （显示成就）
	{
		final static String SHOW_ACHIEVEMENT_ACTION = "showAchievement";
		
		final static String SHOW_ACHIEVEMENT_TYPE_KEY = "type";
		public String mReq_type;
		
		final static String SHOW_ACHIEVEMENT_SUCC = "showAchievementSucc";
		final static String SHOW_ACHIEVEMENT_FAIL = "showAchievementFail";
		public boolean mResult;
		
		public ShowAchievementData() {
		}		
	}
}
