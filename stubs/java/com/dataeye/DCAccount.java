package com.dataeye;

import android.util.Log;

/** Stand-in for the DataEye analytics SDK: the account reported, logged only. */
public class DCAccount {
	public static void login(String accountId, String gameServer) {
		Log.d("DCAccount", "login " + accountId + " " + gameServer);
	}

	public static void logout() {
		Log.d("DCAccount", "logout");
	}

	public static void setGender(int gender) {
		Log.d("DCAccount", "gender " + gender);
	}

	public static void setAccountType(int type) {
		Log.d("DCAccount", "type " + type);
	}

	public static void setAge(int age) {
		Log.d("DCAccount", "age " + age);
	}

	public static void setLevel(int level) {
		Log.d("DCAccount", "level " + level);
	}
}
