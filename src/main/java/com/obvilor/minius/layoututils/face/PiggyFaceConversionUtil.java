/*
 * Converts the piggy action emotions between their index, their CHAT_ACTION_EMOTION_CODE_ENUM
 * constant and their drawable, where the index is the constant's ordinal. getPiggyFacePageList
 * splits the drawables into pages of PAGE_SIZE faces. Each face there carries the same index that
 * the code and image lookups take.
 */
package com.obvilor.minius.layoututils.face;

import com.brarano.lovershouse.R;
import com.obvilor.minius.chat.ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM;

import java.util.ArrayList;
import java.util.List;

/**
 * 小猪动作表情：序号、动作表情编码与图片互转。序号即CHAT_ACTION_EMOTION_CODE_ENUM中的位置。
 */
public class PiggyFaceConversionUtil {

	/** 每页表情数（4列2行） */
	private static final int PAGE_SIZE = 8;

	/**
	 * Drawables in index order; the array's length sets how many faces and pages there are.
	 */
	private static final int[] BIG_STROKE_IDS = { R.drawable.chat_piggy_emot_0, R.drawable.chat_piggy_emot_1,
			R.drawable.chat_piggy_emot_2, R.drawable.chat_piggy_emot_3, R.drawable.chat_piggy_emot_4,
			R.drawable.chat_piggy_emot_5, R.drawable.chat_piggy_emot_6, R.drawable.chat_piggy_emot_7,
			R.drawable.chat_piggy_emot_8, R.drawable.chat_piggy_emot_9, R.drawable.chat_piggy_emot_10,
			R.drawable.chat_piggy_emot_11, R.drawable.chat_piggy_emot_12, R.drawable.chat_piggy_emot_13,
			R.drawable.chat_piggy_emot_14, R.drawable.chat_piggy_emot_15 };

	/**
	 * Created by the first getConversionUtil call and reused after that; the instance holds no
	 * state of its own.
	 */
	private static PiggyFaceConversionUtil conversionUtil;

	public static PiggyFaceConversionUtil getConversionUtil() {
		if (conversionUtil == null) {
			conversionUtil = new PiggyFaceConversionUtil();
		}
		return conversionUtil;
	}

	public List<List<PiggyFace>> getPiggyFacePageList() {
		List<List<PiggyFace>> pages = new ArrayList<List<PiggyFace>>();
		for (int i = 0; i < BIG_STROKE_IDS.length; i++) {
			// A page opens at each multiple of PAGE_SIZE, so the 16 drawables make two pages of 8,
			// and a seventeenth would open a third page holding one face.
			if (i % PAGE_SIZE == 0) {
				pages.add(new ArrayList<PiggyFace>());
			}
			pages.get(pages.size() - 1).add(new PiggyFace(i, BIG_STROKE_IDS[i]));
		}
		return pages;
	}

	/**
	 * 序号对应的动作表情编码，没有时为null
	 */
	public CHAT_ACTION_EMOTION_CODE_ENUM getActionEmotionCodeByIndex(int index) {
		CHAT_ACTION_EMOTION_CODE_ENUM[] codes = CHAT_ACTION_EMOTION_CODE_ENUM.values();
		// An out-of-range index, such as the -1 that getActionEmotionIndexByCode gives for an
		// unknown code, returns null here.
		return index >= 0 && index < codes.length ? codes[index] : null;
	}

	/**
	 * 动作表情编码对应的序号，不认识的编码为-1
	 */
	public int getActionEmotionIndexByCode(String code) {
		CHAT_ACTION_EMOTION_CODE_ENUM actionEnum = CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(code);
		return actionEnum == null ? -1 : actionEnum.ordinal();
	}

	/**
	 * 序号对应的大图；不认识的序号为灰色图
	 */
	public int getBigStrokePiggyEmotIdByIndex(int index) {
		return index >= 0 && index < BIG_STROKE_IDS.length ? BIG_STROKE_IDS[index] : R.drawable.chat_piggy_emot_grey;
	}

	/**
	 * 按下时的灰色大图
	 */
	public int getBigGreyStrokePiggyEmotIdByIndex(int index) {
		// The index is not read: every face gets the same pressed image.
		return R.drawable.chat_piggy_emot_grey;
	}
}
