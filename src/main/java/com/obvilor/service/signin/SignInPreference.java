/*
 * Per-user persistent sign-in state, looked up by the current person id on every call, so values
 * follow whoever GlobalContext holds at that moment. It keeps the table modify time and, for both
 * own and match sign-in, a last-signed date, a times count and an all-times count. "Signed today"
 * compares the stored date string with PiggyDate.getDateInDay(), so the flag lapses once the day
 * changes, with no write needed.
 */
package com.obvilor.service.signin;

import android.text.TextUtils;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class SignInPreference {
	/**
	 * Defaults to 0 when never stored. SignInService sends this value to the server and rebuilds
	 * the local tables whenever the reply's value differs, so a first fetch downloads them unless
	 * the server also reports 0.
	 */
	static int getLastModifyTime(){
		return XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("SIGN_IN_TABLE_LAST_MODIFY_TIME", 0);
	}
	
	static void setLastModifyTime(int lastModifyTime){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("SIGN_IN_TABLE_LAST_MODIFY_TIME", lastModifyTime);
	}
	
	public static boolean selfSignToday(){
		String today = PiggyDate.getDateInDay();
		
		return TextUtils.equals(today,
				XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getString("SIGN_IN_LAST_DATE", "0"));
	}
	
	static void markSelfSignedToday(){
		String today = PiggyDate.getDateInDay();
		
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setString("SIGN_IN_LAST_DATE", today);
	}
	
	/**
	 * Writes the same "0" used as the read default, so after clearing, the date reads exactly as
	 * if it had never been set.
	 */
	static void clearSelfSignDate(){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setString("SIGN_IN_LAST_DATE", "0");
	}
	
	/**
	 * Holds the own count last reported by handleGetSignInInfo; a successful SignIn does not
	 * change it.
	 */
	static int getSelfTimes(){
		return XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("SIGN_IN_TIMES", 0);
	}
	
	static void setSelfTimes(int times){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("SIGN_IN_TIMES", times);
	}
	
	static int getSelfAllTimes(){
		return XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("SIGN_IN_ALL_TIMES", 0);
	}
	
	static void setSelfAllTimes(int allTimes){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("SIGN_IN_ALL_TIMES", allTimes);
	}
	
	static boolean isMatchSignedToday(){
		String today = PiggyDate.getDateInDay();
		
		return TextUtils.equals(today,
				XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getString("SIGN_IN_LAST_DATE_MATCH", "0"));
	}
	
	static void markMatchSignedToday(){
		String today = PiggyDate.getDateInDay();
		
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setString("SIGN_IN_LAST_DATE_MATCH", today);
	}
	
	static void clearMatchSignDate(){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setString("SIGN_IN_LAST_DATE_MATCH", "0");
	}
	
	static int getMatchTimes(){
		return XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("SIGN_IN_TIMES_MATCH", 0);
	}
	
	static void setMatchTimes(int times){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("SIGN_IN_TIMES_MATCH", times);
	}
	
	static int getMatchAllTimes(){
		return XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("SIGN_IN_ALL_TIMES_MATCH", 0);
	}
	
	static void setMatchAllTimes(int allTimes){
		XNServicePreferenceManager.getUserInstance(
				GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("SIGN_IN_ALL_TIMES_MATCH", allTimes);
	}
}
