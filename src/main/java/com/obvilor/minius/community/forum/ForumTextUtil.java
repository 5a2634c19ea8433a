/*
 * Character and name checks for forum text. A name is invalid when it is empty, contains any
 * character outside letters, digits, a fixed punctuation set and a CJK ideograph range, is all
 * digits, or is flagged by BBSSensitiveWordFilter.
 */
package com.obvilor.minius.community.forum;

import android.text.TextUtils;

import com.obvilor.minius.community.BBSSensitiveWordFilter;

import java.util.regex.Pattern;

public class ForumTextUtil {
    /**
     * @return true if the str contains a character that is not allowed
     */
    public static boolean containsInvalidCharacter(String str) {
        // An empty string has nothing to reject, so it counts as free of invalid characters.
        if (!TextUtils.equals(str, "")) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (!isValidCharacter(str.charAt(i)))
                    return true;
            }
            return false;
        } else
            return false;
    }

    public static boolean isValidCharacter(Character c) {
        if (isEnglishCharacter(c) || isChinesesCharacter(c)
                || isDigitCharacter(c) || isSpecialCharacter(c))
            return true;
        return false;
    }

    public static boolean isChinesesCharacter(Character c) {
        // Covers ideographs U+4E00 to U+9FA5; full-width letters and other scripts fail.
        return Pattern.matches("[\u4E00-\u9FA5]", c.toString());
    }

    public static boolean isEnglishCharacter(Character c) {
        return Pattern.matches("[a-zA-Z]", c.toString());
    }

    public static boolean isDigitCharacter(Character c) {
        return Pattern.matches("[0-9]", c.toString());
    }

    public static boolean isAllDigitCharacter(String str) {
        if(str == null) {
            return false;
        } else {
            // Pattern.matches needs the whole string to match, so "123" is true while "" and "12a"
            // are false.
            return Pattern.matches("^\\d+$", str);
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || TextUtils.equals(str, "");
    }

    /**
     * Whether the character is one of the allowed punctuation marks.
     */
    public static boolean isSpecialCharacter(Character c) {
        String str = c.toString();
        // The set mixes ASCII and full-width punctuation. A space is not in it, so a name such as
        // "ab c" is invalid.
        return Pattern.matches("[\\\\^\\$\\+\\-\\*\\?\\.\\|\\[\\]\\{\\}~`!@#%&()_=;:'\",/<>·%￥…（）—｛｝【】：；‘“、|，。《》、？]",str);
    }

    public static boolean isInValidBBSName(String name) {
        // isEmpty runs first, so a null name returns true before containsInvalidCharacter ever
        // calls length on it.
        return isEmpty(name) || containsInvalidCharacter(name) || isAllDigitCharacter(name) ||
                BBSSensitiveWordFilter.isInvalidNickName(name);
    }

}
