/*
 * Holds the level path's geometry and images for one screen: dot positions, three arc centres and
 * an arc radius, each scaled from a design grid to the device, plus status maps and the drawable
 * ids for locked and unlocked icons. The constructor fills everything in a fixed order and reads
 * the screen size and pet type at that moment; values computed then are not updated afterwards.
 * Every status entry starts locked, and imgPositions starts empty.
 */
package com.obvilor.minius.petcat.littlecat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class PathViewResources {
	
	/**
	 * Must be an Activity: scalePosition and the scale getters cast it for ScreenUtils calls, so
	 * another Context type throws ClassCastException.
	 */
	private Context context;

	public DotPosition startPos;
	public DotPosition endPos;
	public DotPosition lv1Pos;
	public DotPosition remindPos;
	public DotPosition msgPos;
	public DotPosition lv2Pos;
	public DotPosition pestlePos;
	public DotPosition emotionPos;
	public DotPosition talkPos;
	public DotPosition touchPos;
	public DotPosition lv6Pos;
	public DotPosition clothPos;
	public DotPosition atmospherePos;
	public DotPosition pkPos;
	public DotPosition carryPos;
	public DotPosition lv11Pos;
	public DotPosition playPos;
	public DotPosition presentPos;

	public DotPosition arc1Center;
	public DotPosition arc2Center;
	public DotPosition arc3Center;

	/**
	 * Pixel radius from the design value 150 scaled by the height scale only.
	 */
	public float arcRadius;

	/**
	 * This class only creates the map; no position is added here.
	 */
	public Map<ImgTag, ImgPosition> imgPositions;
	
	public Map<ImgTag, ResourceStatus> imgStatus;
	public Map<PathTag, ResourceStatus> pathStatus;
	
	/**
	 * Sixteen entries in each map; NONE has none, so a lookup for it returns null.
	 */
	public Map<ImgTag, Integer> lockedImgIds;
	public Map<ImgTag, Integer> unlockedImgIds;
	
	public PathViewResources(Context context) {
		this.context = context;
		initPositions();
		initImgPositions();
		initStatusMaps();
		initImgIds();
	}

	/**
	 * X uses the width scale and Y the height scale, so spacing stretches unevenly when they
	 * differ. Example: with width scale 1.5 and height scale 1.0, the remind dot (400, 120)
	 * becomes (600, 120).
	 */
	private void initPositions() {
		// Only the Y of the scaled point is kept. Example: with a height scale of 1.0, arcRadius
		// is 150 px.
		arcRadius = scalePosition(new DotPosition(150, 150)).Y;
		// level 1 dot
		lv1Pos = scalePosition(new DotPosition(140, 100));
		// remindPos
		remindPos = scalePosition(new DotPosition(400, 120));
		// msgDotPosition
		msgPos = scalePosition(new DotPosition(680, 120));
		// level 2 dot
		lv2Pos = scalePosition(new DotPosition(920, 270));
		// pestlePos
		pestlePos = scalePosition(new DotPosition(790, 420));
		// emotionPos
		emotionPos = scalePosition(new DotPosition(630, 420));
		// talkPos
		talkPos = scalePosition(new DotPosition(450, 420));
		// touchPos
		touchPos = scalePosition(new DotPosition(290, 420));
		// level 6 dot
		lv6Pos = scalePosition(new DotPosition(140, 570));
		// clothPos
		clothPos = scalePosition(new DotPosition(290, 720));
		// atmospherePos
		atmospherePos = scalePosition(new DotPosition(450, 720));
		// pkPos
		pkPos = scalePosition(new DotPosition(630, 720));
		// carryPos
		carryPos = scalePosition(new DotPosition(790, 720));
		// level 11 dot
		lv11Pos = scalePosition(new DotPosition(920, 870));
		// playPos
		playPos = scalePosition(new DotPosition(650, 1020));
		
		// The dots from level 1 through play to present follow the PathTag segment order; present
		// is the last before the end dot.
		presentPos = scalePosition(new DotPosition(400, 1020));
		
		// arc1Center
		arc1Center = scalePosition(new DotPosition(790, 270));
		// arc2Center
		arc2Center = scalePosition(new DotPosition(290, 570));
		// arc3Center
		arc3Center = scalePosition(new DotPosition(790, 870));

		// start dot
		startPos = scalePosition(new DotPosition(140, 120));
		// end dot
		endPos = scalePosition(new DotPosition(140, 1020));
	}

	private void initImgPositions() {
		imgPositions = new HashMap<ImgTag, ImgPosition>();
	}
	
	/**
	 * Marks every ImgTag value, NONE included, and every PathTag value as locked, so a status
	 * lookup for a declared tag never returns null.
	 */
	private void initStatusMaps() {
		imgStatus = new HashMap<ImgTag, ResourceStatus>();
		for (int i = 0; i < ImgTag.values().length; i++) {
			imgStatus.put(ImgTag.values()[i], ResourceStatus.STATUS_LOCKED);
		}
		pathStatus = new HashMap<PathTag, ResourceStatus>();
		for (int i = 0; i < PathTag.values().length; i++) {
			pathStatus.put(PathTag.values()[i], ResourceStatus.STATUS_LOCKED);
		}
	}
	
	/**
	 * Pet type is read once here. Cat and dog maps differ only in the LV1, LV2, LV5 and LV10
	 * icons; the other twelve tags use the same drawables, and the four action tags share one
	 * action image per state.
	 */
	private void initImgIds() {
		lockedImgIds = new HashMap<ImgTag, Integer>();
		if (LittleCatActivity.petIsCat()) {
			lockedImgIds.put(ImgTag.LV1, R.drawable.littlecat_lv1_locked);
			lockedImgIds.put(ImgTag.REMIND, R.drawable.littlecat_remind_locked);
			lockedImgIds.put(ImgTag.MESSAGE, R.drawable.littlecat_message_locked);
			lockedImgIds.put(ImgTag.LV2, R.drawable.littlecat_lv2_locked);
			lockedImgIds.put(ImgTag.PESTLE, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.EMOTION, R.drawable.littlecat_emotion_locked);
			lockedImgIds.put(ImgTag.TALKING, R.drawable.littlecat_talking_locked);
			lockedImgIds.put(ImgTag.TOUCH, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.LV5, R.drawable.littlecat_lv6_locked);
			lockedImgIds.put(ImgTag.CLOTHES, R.drawable.littlecat_clothes_locked);
			lockedImgIds.put(ImgTag.ATMOSPHERE, R.drawable.littlecat_atmosphere_locked);
			lockedImgIds.put(ImgTag.PK, R.drawable.littlecat_pk_locked);
			lockedImgIds.put(ImgTag.CARRY, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.LV10, R.drawable.littlecat_lv11_locked);
			lockedImgIds.put(ImgTag.PLAY, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.PRESENT, R.drawable.littlecat_present_locked);
			
			unlockedImgIds = new HashMap<ImgTag, Integer>();
			unlockedImgIds.put(ImgTag.LV1, R.drawable.littlecat_lv1_unlocked);
			unlockedImgIds.put(ImgTag.REMIND, R.drawable.littlecat_remind_unlocked);
			unlockedImgIds.put(ImgTag.MESSAGE, R.drawable.littlecat_message_unlocked);
			unlockedImgIds.put(ImgTag.LV2, R.drawable.littlecat_lv2_unlocked);
			unlockedImgIds.put(ImgTag.PESTLE, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.EMOTION, R.drawable.littlecat_emotion_unlocked);
			unlockedImgIds.put(ImgTag.TALKING, R.drawable.littlecat_talking_unlocked);
			unlockedImgIds.put(ImgTag.TOUCH, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.LV5, R.drawable.littlecat_lv6_unlocked);
			unlockedImgIds.put(ImgTag.CLOTHES, R.drawable.littlecat_clothes_unlocked);
			unlockedImgIds.put(ImgTag.ATMOSPHERE, R.drawable.littlecat_atmosphere_unlocked);
			unlockedImgIds.put(ImgTag.PK, R.drawable.littlecat_pk_unlocked);
			unlockedImgIds.put(ImgTag.CARRY, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.LV10, R.drawable.littlecat_lv11_unlocked);
			unlockedImgIds.put(ImgTag.PLAY, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.PRESENT, R.drawable.littlecat_present_unlocked);
		} else {
			lockedImgIds.put(ImgTag.LV1, R.drawable.littledog_lv1_locked);
			lockedImgIds.put(ImgTag.REMIND, R.drawable.littlecat_remind_locked);
			lockedImgIds.put(ImgTag.MESSAGE, R.drawable.littlecat_message_locked);
			lockedImgIds.put(ImgTag.LV2, R.drawable.littledog_lv2_locked);
			lockedImgIds.put(ImgTag.PESTLE, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.EMOTION, R.drawable.littlecat_emotion_locked);
			lockedImgIds.put(ImgTag.TALKING, R.drawable.littlecat_talking_locked);
			lockedImgIds.put(ImgTag.TOUCH, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.LV5, R.drawable.littledog_lv6_locked);
			lockedImgIds.put(ImgTag.CLOTHES, R.drawable.littlecat_clothes_locked);
			lockedImgIds.put(ImgTag.ATMOSPHERE, R.drawable.littlecat_atmosphere_locked);
			lockedImgIds.put(ImgTag.PK, R.drawable.littlecat_pk_locked);
			lockedImgIds.put(ImgTag.CARRY, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.LV10, R.drawable.littledog_lv11_locked);
			lockedImgIds.put(ImgTag.PLAY, R.drawable.littlecat_action_locked);
			lockedImgIds.put(ImgTag.PRESENT, R.drawable.littlecat_present_locked);
			
			unlockedImgIds = new HashMap<ImgTag, Integer>();
			unlockedImgIds.put(ImgTag.LV1, R.drawable.littledog_lv1_unlocked);
			unlockedImgIds.put(ImgTag.REMIND, R.drawable.littlecat_remind_unlocked);
			unlockedImgIds.put(ImgTag.MESSAGE, R.drawable.littlecat_message_unlocked);
			unlockedImgIds.put(ImgTag.LV2, R.drawable.littledog_lv2_unlocked);
			unlockedImgIds.put(ImgTag.PESTLE, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.EMOTION, R.drawable.littlecat_emotion_unlocked);
			unlockedImgIds.put(ImgTag.TALKING, R.drawable.littlecat_talking_unlocked);
			unlockedImgIds.put(ImgTag.TOUCH, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.LV5, R.drawable.littledog_lv6_unlocked);
			unlockedImgIds.put(ImgTag.CLOTHES, R.drawable.littlecat_clothes_unlocked);
			unlockedImgIds.put(ImgTag.PK, R.drawable.littlecat_pk_unlocked);
			unlockedImgIds.put(ImgTag.ATMOSPHERE, R.drawable.littlecat_atmosphere_unlocked);
			unlockedImgIds.put(ImgTag.CARRY, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.LV10, R.drawable.littledog_lv11_unlocked);
			unlockedImgIds.put(ImgTag.PLAY, R.drawable.littlecat_action_unlocked);
			unlockedImgIds.put(ImgTag.PRESENT, R.drawable.littlecat_present_unlocked);
		}
	}

	/**
	 * Mutates the given point in place and returns it, so callers pass a fresh DotPosition each
	 * time.
	 */
	private DotPosition scalePosition(DotPosition position) {
		position.X = position.X * ScreenUtils.getWidthScale((Activity) context);
		position.Y = position.Y * getViewHeightScale();

		return position;
	}

	/**
	 * Scales uniformly by the mean of the bitmap width and height scales, with filtering on.
	 * Example: width scale 1.5 and height scale 1.0, which becomes 2/3, give (1.5 + 0.667) / 2,
	 * about 1.08, so a 100 px image becomes about 108 px.
	 */
	public Bitmap getResizedBitmap(Bitmap bmp) {
		float scale = (getBitmapWidthScale() + getBitmapHeightScale()) / 2;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap ret = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
		return ret;
	}

	/**
	 * Height left after subtracting 250 dp, divided by the 1170 design height. Example: a 1920 px
	 * screen where 250 dp is 750 px gives 1170 / 1170 = 1.0. The int difference is cast to float
	 * before dividing, so the result keeps its fraction.
	 */
	public float getViewHeightScale() {
		return (float) (ScreenUtils.getScreenHeightInPixels((Activity) context) - ScreenUtils
				.dip2px(context, 250)) / 1170;
	}

	/**
	 * A scale of exactly 1 becomes 2/3 for bitmaps; any other value passes through, and the exact
	 * float comparison keeps 1.0001 as it is.
	 */
	public float getBitmapWidthScale() {
		float scale = ScreenUtils.getWidthScale((Activity) context);
		return 1 == scale ? (2 / 3f) : scale;
	}

	/**
	 * Same substitution as the width scale, applied to the view height scale.
	 */
	public float getBitmapHeightScale() {
		float scale = getViewHeightScale();
		return 1 == scale ? (2 / 3f) : scale;
	}
}
