/*
 * Holds a fixed emoticon table and, on the first call to getEmoticonsList, splits it into pages of
 * at most PAGE_SIZE, caching the result on a single shared instance.
 */
package com.obvilor.minius.layoututils.face;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 颜文字表，按页分好
 */
public class EmoticonConversionUtil {

	/** 每页颜文字数（3列4行） */
	private static final int PAGE_SIZE = 12;

	private static final String[] EMOTICONS = { "(^_^)", "(*^▽^*)", "(≧▽≦)", "(￣▽￣)", "(^o^)/",
			"(*￣3￣)", "(づ￣3￣)づ", "(T_T)", "(╥﹏╥)", "(>_<)", "(-_-#)", "(¬_¬)", "(⊙_⊙)", "(°ー°〃)",
			"(￣へ￣)", "(╯‵□′)╯︵┻━┻", "(=^・^=)", "o(*￣▽￣*)o" };

	private static EmoticonConversionUtil instance;

	private List<List<String>> emoticonsList;

	/**
	 * Created on the first call and reused after that.
	 */
	public static EmoticonConversionUtil getInstace() {
		if (instance == null) {
			instance = new EmoticonConversionUtil();
		}
		return instance;
	}

	public List<List<String>> getEmoticonsList() {
		if (emoticonsList == null) {
			emoticonsList = new ArrayList<List<String>>();
			// Example with the 18 entries: page 0 holds items 0–11 and page 1 holds items 12–17.
			// The pages are views of a fixed-size list, so they cannot grow or shrink.
			for (int i = 0; i < EMOTICONS.length; i += PAGE_SIZE) {
				emoticonsList.add(Arrays.asList(EMOTICONS).subList(i, Math.min(i + PAGE_SIZE, EMOTICONS.length)));
			}
		}
		return emoticonsList;
	}
}
