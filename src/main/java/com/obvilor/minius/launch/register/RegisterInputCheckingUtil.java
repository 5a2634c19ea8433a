/*
 * A static front over RegisterActivity's checks. checkAccount uses its email check, so an account
 * here is an email address.
 */
package com.obvilor.minius.launch.register;

import java.util.regex.Pattern;

/**
 * Input checks shared by the register, forget-password and account screens. The account and
 * password rules are RegisterActivity's own; each check returns "" when the input is valid.
 */
public class RegisterInputCheckingUtil {

	public static String checkAccount(String account) {
		return RegisterActivity.checkEmail(account);
	}

	public static String checkPassword(String password) {
		return RegisterActivity.checkPassword(password);
	}

	public static boolean isValidFormatAccount(String account) {
		return checkAccount(account).equals("");
	}

	/**
	 * True when the text holds anything but visible ASCII, such as Chinese characters, spaces or
	 * emoji.
	 */
	public static boolean isContainsInValidCode(String text) {
		// Example: "abc!" has nothing outside 0x21 to 0x7E and gives false. "a b" finds the space,
		// 0x20, and gives true. An empty string gives false.
		return Pattern.compile("[^\\x21-\\x7E]").matcher(text).find();
	}
}
