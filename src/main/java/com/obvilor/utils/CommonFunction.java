/*
 * Both methods walk the chars once with the same one-or-two weight, so a string cut by
 * subStringWithByte always measures at most maxBytes with calculateLengthWithByte.
 */
package com.obvilor.utils;

/**
 * Text lengths counted in bytes the way the edit boxes limit them: a character outside ASCII
 * counts two.
 */
public class CommonFunction {
	public static int calculateLengthWithByte(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) < 128 ? 1 : 2;
		}
		return length;
	}

	/** The longest head of the text within maxBytes. */
	public static String subStringWithByte(String text, int maxBytes) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) < 128 ? 1 : 2;
			// The cut stops before the char that overflows: "ab中" with maxBytes 3 reaches 4 at
			// index 2 and returns "ab".
			if (length > maxBytes) {
				return text.substring(0, i);
			}
		}
		return text;
	}
}
