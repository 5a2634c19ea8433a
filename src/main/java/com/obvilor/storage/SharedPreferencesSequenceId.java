/*
 * Tracks a numeric sequence counter for one module. The value is stored as a string under a single
 * key in that module's per-person preferences, starting at "0". setSequenceId only ever moves the
 * value forward, and increaseSequenceId reads the value, adds one and writes it back through
 * setSequenceId.
 */
package com.obvilor.storage;

import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;

public abstract class SharedPreferencesSequenceId {
	private static final String SEQUENCE_ID_KEY = "LAST_MODIFY_SEQUENCE_ID";
	private static final String INITIAL_SEQUENCE_ID = "0";// 初始的时候

	private GlobalContext.Module module;

	public SharedPreferencesSequenceId(GlobalContext.Module module) {
		this.module = module;
	}

	protected SharedPreferences getPreferences() {
		return GlobalContext.getSharedPreferences(module);
	}

	public String getSequenceId() {
		return getPreferences().getString(SEQUENCE_ID_KEY, INITIAL_SEQUENCE_ID);
	}

	public void increaseSequenceId() {
		// A stored value that is not a number throws NumberFormatException here. Nothing in this
		// method catches it.
		final String sequenceId = "" + (Integer.parseInt(getPreferences().getString(SEQUENCE_ID_KEY, INITIAL_SEQUENCE_ID)) + 1);
		setSequenceId(sequenceId);
	}

	/**
	 * With a local value of 5, the result is true for 6 or higher and for 4, and false for 5, 3 or
	 * lower. It is also false for null or an empty string. Text that is not a number throws
	 * NumberFormatException.
	 */
	public boolean isNewestSequenceId(String otherSequenceId) {
		boolean result = false;
		if (null != otherSequenceId && !"".equals(otherSequenceId)) {
			int nOtherSequenceId = Integer.valueOf(otherSequenceId);
			int nSequenceId = Integer.valueOf(getSequenceId());
			LogConfig.i(nOtherSequenceId + " ," + nSequenceId);
			if ((nOtherSequenceId != nSequenceId)
					&& ((nOtherSequenceId > nSequenceId) || ((nSequenceId - nOtherSequenceId) < 2))
			// 比本地大，或者比本地小1
					) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * An equal or lower value is ignored. Text that is not a number is caught, printed and passed
	 * to Assert(false). apply() updates memory at once and writes to disk in the background.
	 */
	public void setSequenceId(String sequenceId) {
		try {
			int lastSequenceId = Integer.parseInt(getSequenceId());
			if (Integer.parseInt(sequenceId) > lastSequenceId) {
				SharedPreferences.Editor editor = getPreferences().edit();
				editor.putString(SEQUENCE_ID_KEY, sequenceId);
				editor.apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	public boolean isInitial() {
		return getSequenceId().equals(INITIAL_SEQUENCE_ID);
	}

	public static boolean isInitial(String sequenceId) {
		return (sequenceId.equals(INITIAL_SEQUENCE_ID));
	}

	/**
	 * Removes every key in this module's preferences file, not just the sequence key, after which
	 * getSequenceId returns "0".
	 */
	public void clear() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		editor.apply();
	}
}
