/*
 * Picks a fixed pattern for each check type and matches it against the whole text.
 */
package com.obvilor.utils;

import java.util.regex.Pattern;

/**
 * Whole-string pattern checks for account input.
 */
public class RegExpUtils {

	public enum RegExpCheckType {
		/** The register screen's email rule. */
		EMAIL,
		/** 11 digits starting with 1, the register screen's phone rule. */
		PHONE,
		/** Any 11 digits, accepted at login for phone accounts. */
		LOGIN_PHONE
	}

	public static boolean checkRegExpFormat(RegExpCheckType type, String text) {
		switch (type) {
		case EMAIL:
			return checkRegExpFormat("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$", text);
		case PHONE:
			// 13800000000 passes; 23800000000 fails for its first digit, while LOGIN_PHONE would
			// take it.
			return checkRegExpFormat("^1[0-9]{10}$", text);
		default:
			return checkRegExpFormat("^[0-9]{11}$", text);
		}
	}

	public static boolean checkRegExpFormat(String regExp, String text) {
		// matches() already needs the whole text to match, and the pattern is compiled anew on
		// each call.
		return Pattern.compile(regExp).matcher(text).matches();
	}
}
