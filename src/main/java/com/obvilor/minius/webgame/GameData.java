/*
 * Holds the game page addresses. WebGameActivity loads the one in gMeiriqUrl, which defaults to
 * GAME_LOVERUN_URL, and resolveScoreTasks compares gMeiriqUrl against these constants by exact
 * string equality to pick score tasks.
 */
package com.obvilor.minius.webgame;

public class GameData {
	/**
	 * Editing a constant that resolveScoreTasks checks changes which game's thresholds apply,
	 * because the match is on the whole string.
	 */
	static final String GAME_LOVERUN_URL = "http://autobox.meiriq.com/source/545/PARTNER_ID/partner";
	static final String GAME_SOURCE1_URL = "http://autobox.meiriq.com/source/1/PARTNER_ID/partner";
	static final String GAME_2048_URL = "http://autobox.meiriq.com/source/6/PARTNER_ID/partner";
	static final String GAME_Q_URL = "http://autobox.meiriq.com/source/540/PARTNER_ID/partner";
	
	static final String GAME_SOURCE5_URL = "http://autobox.meiriq.com/source/5/PARTNER_ID/partner";
	static final String GAME_LOVE_TOGETHER_URL = "http://autobox.meiriq.com/source/561/PARTNER_ID/partner";
	static final String GAME_SOURCE548_URL = "http://autobox.meiriq.com/source/548/PARTNER_ID/partner";
	static final String GAME_SOURCE587_URL = "http://autobox.meiriq.com/source/587/PARTNER_ID/partner";
	static final String GAME_EASY_URL = "http://autobox.meiriq.com/source/530/PARTNER_ID/partner";
	static final String GAME_TOILET_URL = "http://autobox.meiriq.com/source/559/PARTNER_ID/partner";
	static final String GAME_DOG_URL = "http://autobox.meiriq.com/source/527/PARTNER_ID/partner";
}
