/*
 * Binds the pet level screen's views from the hosting activity, fills them with the pet's level,
 * experience and name, and shows a floating description popup for skill and action icons on the
 * level path. initViews must run first: it sizes the popup, finds the views, creates the popup,
 * attaches the touch and buy listeners, then loads values from PetCatService. Hit testing and
 * popup placement both read the path view's PathViewResources, and popupWidth is shared state that
 * showPopup rewrites for each tag.
 */
package com.obvilor.minius.petcat.littlecat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.lamp.LampManager;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

public class LittleCatViewManager {

	public LittleCatPathView mPathView;

	public ProgressBar mProgressBar;

	public TextView mLevelTv;

	public ImageView mTalkingImgView;

	public ImageView mClothesImgView;

	public ImageView mPresentImgView;

	public ImageView mPkImgView;

	public TextView mNameTv;

	public TextView mCatBuyBtn;

	public ImageView mHeadIconView;

	Activity activity;
	/**
	 * Created in bindViews and null until then, which is why showPopup and closePopupWindow test
	 * it.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Holds the width of the last tag shown, or the 250 dp default before any popup; showPopup
	 * centres the window with it.
	 */
	private int popupWidth;
	private int popupHeight;
	private PathViewResources pathViewResources;
	PopupDescriptionMapper descriptionMapper;

	public LittleCatViewManager(Activity activity) {
		this.activity = activity;

	}

	/**
	 * Order matters: bindViews constructs the PopupWindow from popupWidth and popupHeight, so the
	 * sizes must be set first or the window starts at 0 by 0; listeners attach to views bindViews
	 * finds, and the refresh writes into them.
	 */
	public void initViews() {
		initPopupSize();
		bindViews();
		bindListeners();
		initPopupSize();
		refreshFromPetService();
	}

	private void bindViews() {
		mPathView = (LittleCatPathView) activity
				.findViewById(R.id.littlecat_levelpath_v);
		mProgressBar = (ProgressBar) activity
				.findViewById(R.id.littlecat_exp_pb);
		mLevelTv = (TextView) activity.findViewById(R.id.littlecat_lev_tv);
		mNameTv = (TextView) activity.findViewById(R.id.littlecat_name_tv);
		// The stored name is looked up by the signed-in person id and shown with a trailing space,
		// as updatePetName also does.
		mNameTv.setText(PetCatViewPreference.getPetName(activity, GlobalApp
				.getUserProfile().getPersonId()) + " ");
		mNameTv.setOnClickListener(new PetNameEditClickListener(this));
		mTalkingImgView = (ImageView) activity
				.findViewById(R.id.littlecat_skillTalking_iv);
		mClothesImgView = (ImageView) activity
				.findViewById(R.id.littlecat_skillClothes_iv);
		mPresentImgView = (ImageView) activity
				.findViewById(R.id.littlecat_skillPresent_iv);
		mPkImgView = (ImageView) activity
				.findViewById(R.id.littlecat_skillPk_iv);
		mCatBuyBtn = (TextView) activity.findViewById(R.id.littlecat_buy_btn);
		// INVISIBLE keeps the button's layout space; nothing in this class makes it visible again.
		if (LampManager.lampHasBind())
			mCatBuyBtn.setVisibility(View.INVISIBLE);
		mHeadIconView = (ImageView) activity
				.findViewById(R.id.littlecat_headIcon_iv);
		popupView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.littlecat_popup_layout, null);
		popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
		popupWindow.setOutsideTouchable(true); // 点击别的区域可以消失
		descriptionMapper = new PopupDescriptionMapper();
		pathViewResources = mPathView.getPathViewResource();
	}

	private void bindListeners() {
		bindPathTouchListener();
		bindBuyListener();
	}

	private void initPopupSize() {
		popupWidth = ScreenUtils.dip2px(activity, 250);
		popupHeight = ScreenUtils.dip2px(activity, 120);
	}

	private void bindPathTouchListener() {
		mPathView.setOnTouchListener(new PopupTouchListener(this));
	}

	private void bindBuyListener() {
		mCatBuyBtn.setOnClickListener(new BuyLightClickListener(this));
	}

	/**
	 * Inclusive bounds: a point on an edge counts as inside. Example: with left 100 and right 200,
	 * x 200 hits and x 200.5 misses.
	 */
	private boolean isPointInImg(float x, float y, ImgPosition position) {
		if (x < position.mLeft || x > position.mRight) {
			return false;
		}
		if (y < position.mTop || y > position.mBottom) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the first rectangle containing the point in HashMap iteration order, so overlapping
	 * rectangles are not resolved by tag order; a miss or an empty map gives NONE.
	 */
	ImgTag findImgTagAt(float x, float y) {
		for (ImgTag tag : pathViewResources.imgPositions.keySet()) {
			if (isPointInImg(x, y, pathViewResources.imgPositions.get(tag))) {
				return filterLevelTag(tag);
			}
		}
		return ImgTag.NONE;
	}

	/**
	 * The four level dots count as no hit, so touching them gives NONE just like empty space;
	 * every other tag passes through unchanged.
	 */
	private ImgTag filterLevelTag(ImgTag tag) {
		if (tag == ImgTag.LV1) {
			tag = ImgTag.NONE;
		} else if (tag == ImgTag.LV2) {
			tag = ImgTag.NONE;
		} else if (tag == ImgTag.LV5) {
			tag = ImgTag.NONE;
		} else if (tag == ImgTag.LV10) {
			tag = ImgTag.NONE;
		}
		return tag;
	}

	/**
	 * Unboxes the stored Integer, so a tag with no entry, such as NONE, throws
	 * NullPointerException.
	 */
	private int getUnlockedImgId(ImgTag tag) {
		return pathViewResources.unlockedImgIds.get(tag);
	}

	private boolean isActionTag(ImgTag tag) {
		return tag == ImgTag.PESTLE || tag == ImgTag.TOUCH || tag == ImgTag.CARRY || tag == ImgTag.PLAY;
	}

	/**
	 * Both text views live in the one popup layout and exactly one is made visible per call, so
	 * switching between an action and a skill hides the previous text.
	 */
	private TextView getDescriptionView(ImgTag tag) {
		TextView skillView = (TextView) popupView
				.findViewById(R.id.littlecat_popup_skill_description_tv);
		TextView actionView = (TextView) popupView
				.findViewById(R.id.littlecat_popup_action_description_tv);
		if (isActionTag(tag)) {
			skillView.setVisibility(View.GONE);
			actionView.setVisibility(View.VISIBLE);
			return actionView;
		}
		skillView.setVisibility(View.VISIBLE);
		actionView.setVisibility(View.GONE);
		return skillView;
	}

	private void updatePopupWidth(ImgTag tag) {
		if (isActionTag(tag)) {
			popupWidth = ScreenUtils.dip2px(activity, 200);
		} else {
			popupWidth = ScreenUtils.dip2px(activity, 250);
		}
		popupWindow.setWidth(popupWidth);
	}

	/**
	 * The tag must have entries in unlockedImgIds and imgPositions and a non-null description from
	 * the mapper. The window exists only after initViews; before that the call does nothing.
	 */
	final void showPopup(ImgTag tag) {
		if (this.popupWindow != null) {
			ImageView titleImgView = (ImageView) popupView
					.findViewById(R.id.littlecat_popup_titleImg_iv);
			titleImgView.setImageResource(getUnlockedImgId(tag));
			LittleCatPopupDescription popupDescription = descriptionMapper
					.getPopupDescription(tag);
			TextView titleTextView = (TextView) popupView
					.findViewById(R.id.littlecat_popup_titleTxt_tv);
			titleTextView.setText(popupDescription.mName);
			TextView reqLevelView = (TextView) popupView
					.findViewById(R.id.littlecat_popup_requiredLevel_tv);
			reqLevelView.setText("level " + popupDescription.mRequiredLevel);
			TextView skillView = getDescriptionView(tag);
			skillView.setText(popupDescription.mDescription);
			// Must come before popupX below, because the centring uses the updated width.
			updatePopupWidth(tag);

			int[] location = new int[2];
			mPathView.getLocationOnScreen(location);
			ImgPosition position = pathViewResources.imgPositions.get(tag);
			// Centres the popup on the icon: midpoint of the icon's left and right minus half the
			// popup width. Example: left 300, right 500 and a 600 px popup give 400 - 300 = 100;
			// popupWidth / 2 is integer division.
			int popupX = (int) ((position.mLeft + position.mRight) / 2 - popupWidth / 2);
			int popupY = computePopupY(location[1], position);
			popupWindow.showAtLocation(mPathView, Gravity.NO_GRAVITY, popupX,
					popupY);
			// Each skill and action tag maps to one statistics event; any other tag leaves event
			// null and nothing is uploaded.
			UmengStatistics.PetCatSkillEvent event = null;
			switch (tag) {
			case REMIND:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_BACK_HOME;
				break;
			case MESSAGE:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_MESSAGE;
				break;
			case EMOTION:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_EMOTION;
				break;
			case TALKING:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_TALKING;
				break;
			case ATMOSPHERE:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_ATMOSPHER;
				break;
			case PRESENT:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_PRESENT;
				break;
			case CLOTHES:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_CLOTHES;
				break;
			case PK:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_PK;
				break;
			case PESTLE:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_ACTION_EVENT_LEV_2;
				break;
			case TOUCH:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_ACTION_EVENT_LEV_5;
				break;
			case CARRY:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_ACTION_EVENT_LEV_8;
				break;
			case PLAY:
				event = UmengStatistics.PetCatSkillEvent.PET_CAT_ACTION_EVENT_LEV_11;
				break;
			default: break;
			}
			if(event != null) {
				UmengStatistics.getInstance().uploadPetCatSkillEvent(activity, event);
			}
		}
	}

	public void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * Puts the popup just below the icon unless its bottom would reach the screen height, then
	 * flips it above. Example with a 1920 px screen, popupHeight 360 and view top 200: icon bottom
	 * 400 gives 600 and 960 fits; bottom 1500 gives 1700 and 2060 does not, so with top 1400 the
	 * result is 1400 + 200 - 360 = 1240.
	 */
	private int computePopupY(int screenY, ImgPosition position) {
		int ret = (int) position.mBottom + screenY;
		int screenHeight = ScreenUtils.getScreenHeightInPixels(activity);
		if (ret + popupHeight >= screenHeight) {
			ret = (int) position.mTop + screenY - popupHeight;
		}
		return ret;
	}

	/**
	 * Thresholds are checked from the highest down: 10 and above, 5 to 9, 2 to 4, then 1. Example:
	 * level 7 gives the lv6 icon; a level below 1 returns 0.
	 */
	public int getHeadIconImgId(boolean isCat, int level) {
		int imgId = 0;
		if (isCat) {
			if (level >= 10) {
				imgId = R.drawable.littlecat_headicon_lv11;
			} else if (level >= 5) {
				imgId = R.drawable.littlecat_headicon_lv6;
			} else if (level >= 2) {
				imgId = R.drawable.littlecat_headicon_lv2;
			} else if (level >= 1) {
				imgId = R.drawable.littlecat_headicon_lv1;
			}
		} else {
			if (level >= 10) {
				imgId = R.drawable.littledog_headicon_lv11;
			} else if (level >= 5) {
				imgId = R.drawable.littledog_headicon_lv6;
			} else if (level >= 2) {
				imgId = R.drawable.littledog_headicon_lv2;
			} else if (level >= 1) {
				imgId = R.drawable.littledog_headicon_lv1;
			}
		}
		return imgId;
	}

	/**
	 * Only ever sets unlocked images: 11 and above unlocks all four, 5 to 10 all but present, 4
	 * only talking, and below 4 nothing changes, so the icons keep whatever they showed before.
	 */
	public void updateCatSkillHeadImgs(int level) {
		if (level >= 11) {
			mTalkingImgView.setImageResource(R.drawable.littlecat_talking_unlocked);
			mClothesImgView.setImageResource(R.drawable.littlecat_clothes_unlocked);
			mPkImgView.setImageResource(R.drawable.littlecat_pk_unlocked);
			mPresentImgView.setImageResource(R.drawable.littlecat_present_unlocked);
		} else if (level >= 5) {
			mTalkingImgView.setImageResource(R.drawable.littlecat_talking_unlocked);
			mClothesImgView.setImageResource(R.drawable.littlecat_clothes_unlocked);
			mPkImgView.setImageResource(R.drawable.littlecat_pk_unlocked);
		} else if (level >= 4) {
			mTalkingImgView.setImageResource(R.drawable.littlecat_talking_unlocked);
		}
	}

	public void updateView(PetCatService.PetGetCatInfo petFullInfo) {
		boolean isCat = LittleCatActivity.petIsCat();
		mHeadIconView.setImageResource(getHeadIconImgId(isCat,
				petFullInfo.mResult_lev));
		mLevelTv.setText("Level." + petFullInfo.mResult_lev);
		// setMax runs before setProgress because ProgressBar clamps progress to the current max; a
		// new experience above the old max would otherwise be cut.
		mProgressBar.setMax(petFullInfo.mResult_currentLevMaxExp);
		mProgressBar.setProgress(petFullInfo.mResult_currentExp);

		mPathView.updateData(petFullInfo.mResult_lev);
		updateCatSkillHeadImgs(petFullInfo.mResult_lev);
	}

	private void refreshFromPetService() {
		boolean isCat = LittleCatActivity.petIsCat();
		int curExp = PetCatService.getPetCurExp();
		int maxExp = PetCatService.getPetCurLevMaxExp();
		int curLev = PetCatService.getPetCatCurLev();
		mHeadIconView.setImageResource(getHeadIconImgId(isCat, curLev));
		mLevelTv.setText("Level." + curLev);
		mProgressBar.setMax(maxExp);
		mProgressBar.setProgress(curExp);

		mPathView.updateData(curLev);
		updateCatSkillHeadImgs(curLev);
	}

	public void updatePetName(String petName) {
		mNameTv.setText(petName + " ");
	}
}
