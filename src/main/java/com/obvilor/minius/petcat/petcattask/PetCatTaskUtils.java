/*
 * Static helpers that decide how a pet task row reads and whether its feed action is available at
 * the current hour.
 */
package com.obvilor.minius.petcat.petcattask;

import android.text.TextUtils;

import com.obvilor.utils.dateUtils.PiggyDate;

public class PetCatTaskUtils {
	public static final String TASK_SEX_BOTH = "both";
	public static final String TASK_SEX_FEMALE = "female";
	public static final String TASK_SEX_MALE = "male";
	
	/**
	 * 根据任务性别，格式化任务在UI上的标题
	 * 注意：只针对喂养任务
	 */
	public static String formatTitle(String title, String sex, boolean isMale) {
		// The title changes only when the task belongs to the other sex: the feeding word becomes
		// the remind-TA text. Tasks marked both, or the user's own sex, keep their title, and a
		// null sex also keeps it.
		if(isMale) {
			if(TextUtils.equals(sex, TASK_SEX_FEMALE)) {
				return title.replace("喂食", "提醒TA");
			}
		} else {
			if(TextUtils.equals(sex, TASK_SEX_MALE)) {
				return title.replace("喂食", "提醒TA");
			}
		}
		
		return title;
	}
	
	// 判断喂养任务是否可以点击
	// 午餐只能在12点之前点击，
	// 晚餐只能在12点及以后点击
	public static boolean canFeedCatByType(String type) {
		// Hour strings are compared lexically, so with two-digit hours "11" allows lunch only and
		// "12" allows dinner only. Keys other than the four meal keys return true at any hour.
		String currentHour = PiggyDate.getCurHour();
		if(TextUtils.equals(type, "pet_cat_task_male_lunch") ||
				TextUtils.equals(type, "pet_cat_task_female_lunch")) {
			if(currentHour.compareTo("12") < 0) {
				return true;
			} else {
				return false;
			}
		} else if(TextUtils.equals(type, "pet_cat_task_male_dinner") ||
				TextUtils.equals(type, "pet_cat_task_female_dinner")) {
			if(currentHour.compareTo("12") >= 0) {
				return true;
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	// 返回不能点击动作的说明
	// 只有喂养——中午与晚上的点击动作是需要根据时间判断的
	public static String canNotFeedFormatTitle(String key, String jumpText) {
		// Gives the label shown when canFeedCatByType is false: lunch keys get the expired text
		// and dinner keys the not-open text. Any other key gets its own jump text.
		if(TextUtils.equals(key, "pet_cat_task_male_lunch") ||
				TextUtils.equals(key, "pet_cat_task_female_lunch")) {
			return "已过期";
		} else if(TextUtils.equals(key, "pet_cat_task_male_dinner") ||
				TextUtils.equals(key, "pet_cat_task_female_dinner")) {
			return "未开启";
		}
		
		return jumpText;
	}
	
}
