/*
 * Holds the string constants that guest-mode messages from Cocos use as action names, JSON keys
 * and the values those keys accept.
 */
package com.obvilor.minius.cocos2dx.guestmode;

class GuestModeKeys {
	final static String TRANSITION = "transition";
	final static String CHANGE_SEX = "changeSex";
	
	final static String TO_VIEW_KEY = "TO_VIEW";
	final static String LOGIN = "login";
	final static String REGISTER = "register";
	
	final static String SEX_KEY = "SEX";
	final static String BOY = "boy";
	final static String GIRL = "girl";
}
