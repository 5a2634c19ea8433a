/*
 * Builds the add-candy and upgrade star animations and maps their type enums to drawable
 * resources. Each create method constructs the animation, inflates a named content layout into it
 * and attaches an operation that fills that content with the given data. The drawable lookups
 * switch on getCode, so a code with no case returns -1.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.text.SpannableString;

import com.brarano.lovershouse.R;

public class StarAnimationFactory {

	public enum UpgradeType {
		PET ("pet", 1),
		SWEETNESS ("sweetness", 2);
		private String label;
		private int code;
		private UpgradeType (String label, int code) {
			this.code = code;
			this.label = label;
		}
		public int getCode () {
			return code;
		}
		@Override
		public String toString() {
			return label;
		}
	}
	/**
	 * The animation comes back unstarted, and the caller must call start().
	 */
	public static StarAnimation createUpgradeAnimation(Activity activity, UpgradeType type, SpannableString content) {
		StarUpgradeAnimation result = new StarUpgradeAnimation(activity);
		result.addContentLayout("star_anim_pet_upgrade_content_layout");
		result.setUpdateContentLayoutOperation(new UpgradeContentLayoutOperation(content, type));
		return result;
	}

	/**
	 * toString returns the label rather than the constant name, so RED_HEART gives redHeart.
	 */
	public enum AddCandyType {
		CANDY ("candy", 1),
		RED_HEART ("redHeart", 2),
		DIAMOND ("diamond", 3),
		EXPERIENCE ("experience", 4);
		private String label;
		private int code;
		private AddCandyType (String label, int code) {
			this.code = code;
			this.label = label;
		}
		public int getCode () {
			return code;
		}
		@Override
		public String toString() {
			return label;
		}
	}
	static StarAnimation createAddCandyAnimation(Activity activity, String extraInfo, AddCandyType type, int number) {
		StarAddCandyAnimation result = new StarAddCandyAnimation(activity);
		result.addContentLayout("star_anim_add_candy_content_layout");
		result.setUpdateContentLayoutOperation(new CandyContentUpdater(type, extraInfo,number));
		return result;
	}

	/**
	 * type must not be null, because getCode is called on it; codes 1 to 4 map to the four candy
	 * drawables.
	 */
	static int getCandyDrawable (AddCandyType type) {
		int resID = -1;
		switch (type.getCode()) {
			case 1:
				resID = R.drawable.star_anim_add_candy_candy;
				break;
			case 2:
				resID = R.drawable.star_anim_add_candy_red_heart;
				break;
			case 3:
				resID = R.drawable.star_anim_add_candy_diamond;
				break;
			case 4:
				resID = R.drawable.star_anim_add_candy_experience;
				break;
		}
		return resID;
	}
	static int getUpgradeDrawable(UpgradeType type) {
		int resID = -1;
		switch (type.getCode()) {
			case 1:
				resID = R.drawable.star_anim_pet_upgrade_header_pet;
				break;
			case 2:
				resID = R.drawable.star_anim_pet_upgrade_header_sweetness;
				break;
		}
		return resID;
	}
}
