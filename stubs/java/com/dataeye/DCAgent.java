package com.dataeye;

import android.content.Context;
import android.util.Log;

/** Stand-in for the DataEye analytics SDK: reports go to the log only. */
public class DCAgent {
	public static void setReportMode(int mode) {
		Log.d("DCAgent", "report mode " + mode);
	}

	public static void onResume(Context context) {
		Log.d("DCAgent", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("DCAgent", "pause " + context.getClass().getSimpleName());
	}
}
