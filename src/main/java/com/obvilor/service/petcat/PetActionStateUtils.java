/*
 * Translates pet state, action and location codes between their server form and their Cocos form,
 * in both directions, by walking a chain of TextUtils.equals checks against the constant classes
 * below. Every converter starts from null and overwrites it only when a branch matches, so input
 * that matches none of its constants comes back as null. That includes a null argument, because
 * TextUtils.equals(null, "free") is false. The paired constant classes hold the same strings on
 * both sides, so any known code converts to an equal string; for example, "sleep" becomes "sleep"
 * either way.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

public class PetActionStateUtils {

	//服务端状态和动作 和 cocos中状态和动作的对应
	//服务端 向 cocos 转换
	public static String convertStateFromSerToCocos(String sState) {
		// A state outside the five server constants returns null here, so callers must handle null
		// even when they pass a non-null string.
		String coStates = null;
		if (TextUtils.equals(sState, StateToServerTypes.STATE_SER_FREE)) {
			coStates = StateToCocosTypes.STATE_COCOS_FREE;
		} else if (TextUtils.equals(sState, StateToServerTypes.STATE_SER_CARRY)) {
			coStates = StateToCocosTypes.STATE_COCOS_CARRY;
		} else if (TextUtils.equals(sState, StateToServerTypes.STATE_SER_FOLLOW)) {
			coStates = StateToCocosTypes.STATE_COCOS_FOLLOW;
		} else if (TextUtils.equals(sState, StateToServerTypes.STATE_SER_SLEEP)) {
			coStates = StateToCocosTypes.STATE_COCOS_SLEEP;
		} else if (TextUtils.equals(sState, StateToServerTypes.STATE_SER_GEOCACHE)) {
			coStates = StateToCocosTypes.STATE_COCOS_GEOCACHE;
		}
		return coStates;
	}
	
		
	/**
	 * Actions map the same way. "feedSuperfood" from the server returns "feedSuperfood" for Cocos,
	 * and anything else returns null.
	 */
	public static String convertActionFromSerToCocos(String sAction) {
		String coAction = null;
		if (TextUtils.equals(sAction, ActionToServerTypes.ACTION_SER_PESTLE)) {
			coAction = ActionToCocosTypes.ACTION_COCOS_PESTLE;
		} else if (TextUtils.equals(sAction, ActionToServerTypes.ACTION_SER_TOUCH)) {
			coAction = ActionToCocosTypes.ACTION_COCOS_TOUCH;
		} else if (TextUtils.equals(sAction, ActionToServerTypes.ACTION_SER_PLAY)) {
			coAction = ActionToCocosTypes.ACTION_COCOS_PLAY;
		} else if (TextUtils.equals(sAction, ActionToServerTypes.ACTION_SER_FEED)) {
			coAction = ActionToCocosTypes.ACTION_COCOS_FEED;
		} else if (TextUtils.equals(sAction, ActionToServerTypes.ACTION_SER_SUPERFOOD)) {
			coAction = ActionToCocosTypes.ACTION_COCOS_SUPERFOOD;
		} 
		return coAction;
	}
	
	/**
	 * Only house, roof and seasideTown are recognized; any other location, null included, yields
	 * null.
	 */
	public static String convertLocationFromSerToCocos(String sLocation) {
		String coLocation = null;
		if (TextUtils.equals(sLocation, LocationToServer.LOCATION_HOUSE)) {
			coLocation = LocationToCocos.LOCATION_HOUSE;
		} else if (TextUtils.equals(sLocation, LocationToServer.LOCATION_ROOF)) {
			coLocation = LocationToCocos.LOCATION_ROOF;
		} else if (TextUtils.equals(sLocation, LocationToServer.LOCATION_SEASIDETOWN)) {
			coLocation = LocationToCocos.LOCATION_SEASIDETOWN;
		} 
		return coLocation;
	}
	
	                   
	//cocos 向 服务端 转换
	public static String convertStateFromCocosToSer(String coState) {
		// This is the reverse of convertStateFromSerToCocos over the same five pairs, so passing a
		// known state through both methods returns an equal string.
		String sStates = null;
		if (TextUtils.equals(coState, StateToCocosTypes.STATE_COCOS_FREE)) {
			sStates = StateToServerTypes.STATE_SER_FREE;
		} else if (TextUtils.equals(coState, StateToCocosTypes.STATE_COCOS_CARRY)) {
			sStates = StateToServerTypes.STATE_SER_CARRY;
		} else if (TextUtils.equals(coState, StateToCocosTypes.STATE_COCOS_FOLLOW)) {
			sStates = StateToServerTypes.STATE_SER_FOLLOW;
		} else if (TextUtils.equals(coState, StateToCocosTypes.STATE_COCOS_SLEEP)) {
			sStates = StateToServerTypes.STATE_SER_SLEEP;
		} else if (TextUtils.equals(coState, StateToCocosTypes.STATE_COCOS_GEOCACHE)) {
			sStates = StateToServerTypes.STATE_SER_GEOCACHE;
		}
		return sStates;
	}
	
	/**
	 * ActionToCocosTypes.ACTION_COCOS_pk has no branch here, so "pk" returns null, like any
	 * unknown code.
	 */
	public static String convertActionFromCocosToSer(String coAction) {
		String sAction = null;
		if (TextUtils.equals(coAction, ActionToCocosTypes.ACTION_COCOS_PESTLE)) {
			sAction = ActionToServerTypes.ACTION_SER_PESTLE;
		} else if (TextUtils.equals(coAction, ActionToCocosTypes.ACTION_COCOS_TOUCH)) {
			sAction = ActionToServerTypes.ACTION_SER_TOUCH;
		} else if (TextUtils.equals(coAction, ActionToCocosTypes.ACTION_COCOS_PLAY)) {
			sAction = ActionToServerTypes.ACTION_SER_PLAY;
		} else if (TextUtils.equals(coAction, ActionToCocosTypes.ACTION_COCOS_FEED)) {
			sAction = ActionToServerTypes.ACTION_SER_FEED;
		} else if (TextUtils.equals(coAction, ActionToCocosTypes.ACTION_COCOS_SUPERFOOD)) {
			sAction = ActionToServerTypes.ACTION_SER_SUPERFOOD;
		} 
		return sAction;
	}
	
	/**
	 * The constants are qualified with the outer class name, but they resolve to the same nested
	 * classes that the other location method uses.
	 */
	public static String convertLocationFromCocosToSer(String coLocation) {
		String sLocation = null;
		if (TextUtils.equals(coLocation, PetActionStateUtils.LocationToCocos.LOCATION_HOUSE)) {
			sLocation = PetActionStateUtils.LocationToServer.LOCATION_HOUSE;
		} else if (TextUtils.equals(coLocation, PetActionStateUtils.LocationToCocos.LOCATION_ROOF)) {
			sLocation = PetActionStateUtils.LocationToServer.LOCATION_ROOF;
		} else if (TextUtils.equals(coLocation, PetActionStateUtils.LocationToCocos.LOCATION_SEASIDETOWN)) {
			sLocation = PetActionStateUtils.LocationToServer.LOCATION_SEASIDETOWN;
		} 
		return sLocation;
	}
	
	/**
	 * Each value equals its StateToCocosTypes counterpart, which is why the state converters
	 * return the same text they receive for known codes.
	 */
	public static class StateToServerTypes {
		public final static String STATE_SER_FREE = "free";//自由运动
		public final static String STATE_SER_CARRY = "carry";//滚球
		public final static String STATE_SER_FOLLOW = "follow";//跟随
		public final static String STATE_SER_SLEEP = "sleep"; //睡眠
		public final static String STATE_SER_GEOCACHE = "geocache";//海岛经商
	}
	
	/**
	 * Each value equals the matching ActionToCocosTypes constant. "feedSuperfood" is the only
	 * value here that differs from the word in its constant name.
	 */
	public static class ActionToServerTypes {
		public final static String ACTION_SER_PESTLE = "pestle"; //捣药
		public final static String ACTION_SER_TOUCH = "touch";  //触摸
		public final static String ACTION_SER_PLAY = "play";  //玩耍
		public final static String ACTION_SER_FEED = "feed";  //喂食
		public final static String ACTION_SER_SUPERFOOD = "feedSuperfood"; //超级食物
	}
	
	public static class LocationToServer {
		public final static String LOCATION_HOUSE = "house"; //房屋
		public final static String LOCATION_ROOF = "roof"; //房顶
		public final static String LOCATION_SEASIDETOWN = "seasideTown"; //临海城镇
	}
		
	/**
	 * cocos 状态 定义
	 */
	public static class StateToCocosTypes {
		/**
		 * These are the Cocos-side state strings that convertStateFromCocosToSer compares against.
		 */
		public final static String STATE_COCOS_FREE = "free";//自由运动
		public final static String STATE_COCOS_CARRY = "carry";//滚球
		public final static String STATE_COCOS_FOLLOW = "follow";//跟随
		public final static String STATE_COCOS_SLEEP = "sleep"; //睡眠
		public final static String STATE_COCOS_GEOCACHE = "geocache";//海岛经商
	}
	
	/**
	 * cocos 交互动作定义
	 */
	public static class ActionToCocosTypes {
		/**
		 * Neither action converter tests this constant, and ActionToServerTypes has no matching
		 * entry, so it never crosses between the two forms.
		 */
		public final static String ACTION_COCOS_pk = "pk";
		public final static String ACTION_COCOS_PESTLE = "pestle";
		public final static String ACTION_COCOS_TOUCH = "touch";
		public final static String ACTION_COCOS_PLAY = "play";
		public final static String ACTION_COCOS_SUPERFOOD = "feedSuperfood";
		public final static String ACTION_COCOS_FEED = "feed";
		
	}
	
	/*
	 * pet精灵在海岛的位置
	 */
	public static class LocationToCocos {
		/**
		 * These strings are identical to LocationToServer, so a location converts to the same text
		 * in both directions.
		 */
		public final static String LOCATION_HOUSE = "house"; //房屋
		public final static String LOCATION_ROOF = "roof"; //房顶
		public final static String LOCATION_SEASIDETOWN = "seasideTown"; //临海城镇
	}
}
