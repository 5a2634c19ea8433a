/*
 * Draws the little cat's level map. Colored stroke segments, made of straight lines and quarter
 * arcs, join fixed positions held by a PathViewResources, and an icon bitmap is then centered on
 * each node. Whether each segment and icon shows as unlocked is kept in that object's pathStatus
 * and imgStatus maps. updateData fills those maps by replaying every level from 1 up to the given
 * one, then requests a redraw. Each onDraw paints the segments first and the icons over them, and
 * rebuilds imgPositions with the on-screen bounds of every icon; getPathViewResource exposes that
 * data to callers.
 */
package com.obvilor.minius.petcat.littlecat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvilor.minius.lamp.LampManager;
import com.obvilor.utils.ScreenUtils;

public class LittleCatPathView extends View {
	/**
	 * Holds the last level passed to updateData; drawing reads the status maps, not this field.
	 */
	public int mLevel = 0;
	/**
	 * One Paint is reused for every segment, and each draw call resets its color (and, for lines,
	 * its cap) before stroking.
	 */
	private Paint paint;
	private Resources resources;
	/**
	 * Holds the positions, status maps, image ids and imgPositions bounds. It is created once in
	 * initialize, and getPathViewResource hands out this same instance, so callers see the live
	 * maps.
	 */
	private PathViewResources pathResources;
	private Context context;

	public LittleCatPathView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public LittleCatPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public PathViewResources getPathViewResource() {
		return pathResources;
	}

	/**
	 * Replays unlockLevel for every level from 1 to level in order, so a higher level also applies
	 * all lower levels' unlocks; for example, level 5 runs cases 1 to 5. A level of 0 or below
	 * changes nothing.
	 */
	private void unlockLevels(int level) {
		for (int i = 1; i <= level; i++) {
			unlockLevel(i);
		}
	}

	/**
	 * The stroke is 10dp converted to pixels, so path width follows screen density; SRC_OVER is
	 * ordinary alpha blending over what is already drawn.
	 */
	private void initialize() {
		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(ScreenUtils.dip2px(context, 10.0F));
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));

		resources = context.getResources();
		pathResources = new PathViewResources(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paths are drawn before images so that each icon covers the joint where segments meet at
		// its node.
		drawPaths(canvas);
		drawImages(canvas);
	}

	/**
	 * Each piece takes the status of its PathTag, so a step drawn in two pieces (a line and an arc
	 * sharing a tag) changes color as one. The straight line into arc1Center ends at its center Y
	 * minus arcRadius, the top point of that circle, so line and arc meet. Square caps extend half
	 * the stroke width past each end so touching segments overlap without gaps; only the last
	 * segment, at endPos, is round.
	 */
	private void drawPaths(Canvas canvas) {
		// draw Level1, remind
		drawPathLine(canvas, PathTag.LV1_REMIND, pathResources.startPos.X,
				pathResources.startPos.Y, pathResources.remindPos.X,
				pathResources.remindPos.Y, Cap.SQUARE);
		// draw remind, message
		drawPathLine(canvas, PathTag.REMIND_MESSAGE, pathResources.remindPos.X,
				pathResources.remindPos.Y, pathResources.msgPos.X,
				pathResources.msgPos.Y, Cap.SQUARE);
		// draw message, level2
		drawPathLine(canvas, PathTag.MESSAGE_LV2, pathResources.msgPos.X,
				pathResources.msgPos.Y, pathResources.arc1Center.X,
				pathResources.arc1Center.Y - pathResources.arcRadius, Cap.SQUARE);
		// draw message, level2
		drawPathArc(canvas, PathTag.MESSAGE_LV2, new RectF(pathResources.arc1Center.X
				- pathResources.arcRadius, pathResources.arc1Center.Y
				- pathResources.arcRadius, pathResources.arc1Center.X
				+ pathResources.arcRadius, pathResources.arc1Center.Y
				+ pathResources.arcRadius), ArcType.RIGHT_TOP);
		// draw level2, pestle
		drawPathArc(canvas, PathTag.LV2_PESTLE, new RectF(pathResources.arc1Center.X
				- pathResources.arcRadius, pathResources.arc1Center.Y
				- pathResources.arcRadius, pathResources.arc1Center.X
				+ pathResources.arcRadius, pathResources.arc1Center.Y
				+ pathResources.arcRadius), ArcType.RIGHT_BOTTOM);
		// draw pestle, emotion
		drawPathLine(canvas, PathTag.PESTLE_EMOTION, pathResources.emotionPos.X,
				pathResources.emotionPos.Y, pathResources.pestlePos.X,
				pathResources.pestlePos.Y, Cap.SQUARE);
		// draw emotion, talking
		drawPathLine(canvas, PathTag.EMOTION_TALKING, pathResources.talkPos.X,
				pathResources.talkPos.Y, pathResources.emotionPos.X,
				pathResources.emotionPos.Y, Cap.SQUARE);
		// draw talking, touch
		drawPathLine(canvas, PathTag.TALKING_TOUCH, pathResources.touchPos.X,
				pathResources.touchPos.Y, pathResources.talkPos.X,
				pathResources.talkPos.Y, Cap.SQUARE);
		// draw touch, level6
		drawPathArc(canvas, PathTag.TOUCH_LV6, new RectF(pathResources.arc2Center.X
				- pathResources.arcRadius, pathResources.arc2Center.Y
				- pathResources.arcRadius, pathResources.arc2Center.X
				+ pathResources.arcRadius, pathResources.arc2Center.Y
				+ pathResources.arcRadius), ArcType.LEFT_TOP);
		// draw level6, clothes
		drawPathArc(canvas, PathTag.LV6_CLOTHES, new RectF(pathResources.arc2Center.X
				- pathResources.arcRadius, pathResources.arc2Center.Y
				- pathResources.arcRadius, pathResources.arc2Center.X
				+ pathResources.arcRadius, pathResources.arc2Center.Y
				+ pathResources.arcRadius), ArcType.LEFT_BOTTOM);
		// draw level6, clothes
		drawPathLine(canvas, PathTag.LV6_CLOTHES, pathResources.arc2Center.X,
				pathResources.arc2Center.Y + pathResources.arcRadius,
				pathResources.clothPos.X, pathResources.clothPos.Y, Cap.SQUARE);
		// draw clothes, atmosphere
		drawPathLine(canvas, PathTag.CLOTHES_ATMOSPHERE, pathResources.clothPos.X,
				pathResources.clothPos.Y, pathResources.atmospherePos.X,
				pathResources.atmospherePos.Y, Cap.SQUARE);
		// draw atmosphere, pk
		drawPathLine(canvas, PathTag.ATMOSPHERE_PK, pathResources.atmospherePos.X,
				pathResources.atmospherePos.Y, pathResources.pkPos.X,
				pathResources.pkPos.Y, Cap.SQUARE);
		// draw pk, carry
		drawPathLine(canvas, PathTag.PK_CARRY, pathResources.pkPos.X,
				pathResources.pkPos.Y, pathResources.carryPos.X,
				pathResources.carryPos.Y, Cap.SQUARE);
		// draw carry, level11
		drawPathLine(canvas, PathTag.CARRY_LV11, pathResources.carryPos.X,
				pathResources.carryPos.Y, pathResources.arc3Center.X,
				pathResources.arc3Center.Y - pathResources.arcRadius, Cap.SQUARE);
		// draw carry, level11
		drawPathArc(canvas, PathTag.CARRY_LV11, new RectF(pathResources.arc3Center.X
				- pathResources.arcRadius, pathResources.arc3Center.Y
				- pathResources.arcRadius, pathResources.arc3Center.X
				+ pathResources.arcRadius, pathResources.arc3Center.Y
				+ pathResources.arcRadius), ArcType.RIGHT_TOP);
		// draw level11, play
		drawPathArc(canvas, PathTag.LV11_PLAY, new RectF(pathResources.arc3Center.X
				- pathResources.arcRadius, pathResources.arc3Center.Y
				- pathResources.arcRadius, pathResources.arc3Center.X
				+ pathResources.arcRadius, pathResources.arc3Center.Y
				+ pathResources.arcRadius), ArcType.RIGHT_BOTTOM);
		// draw level11, play
		drawPathLine(canvas, PathTag.LV11_PLAY, pathResources.playPos.X,
				pathResources.playPos.Y, pathResources.arc3Center.X,
				pathResources.arc3Center.Y + pathResources.arcRadius, Cap.SQUARE);
		// draw play, present
		drawPathLine(canvas, PathTag.PLAY_PRESENT, pathResources.presentPos.X,
				pathResources.presentPos.Y, pathResources.playPos.X,
				pathResources.playPos.Y, Cap.SQUARE);
		// draw present, end
		drawPathLine(canvas, PathTag.PRESENT_END, pathResources.endPos.X,
				pathResources.endPos.Y, pathResources.presentPos.X,
				pathResources.presentPos.Y, Cap.ROUND);
	}

	/**
	 * Clears imgPositions first so it holds only bounds from this pass; each drawImage call then
	 * adds one entry for its tag.
	 */
	private void drawImages(Canvas canvas) {
		pathResources.imgPositions.clear();

		drawImage(canvas, ImgTag.LV1, pathResources.lv1Pos);
		drawImage(canvas, ImgTag.REMIND, pathResources.remindPos);
		drawImage(canvas, ImgTag.MESSAGE, pathResources.msgPos);
		drawImage(canvas, ImgTag.LV2, pathResources.lv2Pos);
		drawImage(canvas, ImgTag.PESTLE, pathResources.pestlePos);
		drawImage(canvas, ImgTag.EMOTION, pathResources.emotionPos);
		drawImage(canvas, ImgTag.TALKING, pathResources.talkPos);
		drawImage(canvas, ImgTag.TOUCH, pathResources.touchPos);
		drawImage(canvas, ImgTag.LV5, pathResources.lv6Pos);
		drawImage(canvas, ImgTag.CLOTHES, pathResources.clothPos);
		drawImage(canvas, ImgTag.ATMOSPHERE, pathResources.atmospherePos);
		drawImage(canvas, ImgTag.PK, pathResources.pkPos);
		drawImage(canvas, ImgTag.CARRY, pathResources.carryPos);
		drawImage(canvas, ImgTag.LV10, pathResources.lv11Pos);
		drawImage(canvas, ImgTag.PLAY, pathResources.playPos);
		drawImage(canvas, ImgTag.PRESENT, pathResources.presentPos);
	}

	/**
	 * The cap is set here because it persists on the shared Paint; drawPathArc sets none, so an
	 * arc keeps the cap of the line drawn before it.
	 */
	private void drawPathLine(Canvas canvas, PathTag tag, float x1, float y1, float x2,
			float y2, Cap cap) {
		paint.setStrokeCap(cap);
		// A tag missing from pathStatus yields null, which setPaintColor treats as locked.
		setPaintColor(pathResources.pathStatus.get(tag));
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	private void drawPathArc(Canvas canvas, PathTag tag, RectF rect, ArcType arcType) {
		setPaintColor(pathResources.pathStatus.get(tag));
		// Sweeps 90 degrees clockwise from the start angle given by the ArcType code. useCenter is
		// false, so only the rim is stroked, not a wedge.
		canvas.drawArc(rect, arcType.getCode(), 90f, false, paint);
	}

	/**
	 * Decodes the bitmap from resources on every draw, choosing the locked or unlocked id by the
	 * tag's status, and scales it with getResizedBitmap before drawing.
	 */
	private void drawImage(Canvas canvas, ImgTag tag, DotPosition position) {
		Bitmap bitmapImg = BitmapFactory.decodeResource(resources,
				getImgResId(pathResources.imgStatus.get(tag), tag));
		Bitmap tempImg = pathResources.getResizedBitmap(bitmapImg);

		// Left and top are the node minus half the scaled size, which centers the image: a
		// 40-pixel-wide image at X = 100 starts at 80. The halves use integer division, so an odd
		// width of 41 still offsets by 20.
		canvas.drawBitmap(tempImg, position.X - tempImg.getWidth() / 2, position.Y
				- tempImg.getHeight() / 2, null);
		// The stored bounds match where the icon was just drawn, so readers of imgPositions get
		// the area the icon occupies.
		pathResources.imgPositions.put(tag, computeImgPosition(position, tempImg));
	}

	/**
	 * Builds left, top, right and bottom as the node plus or minus half the width and height. With
	 * integer halves, a 41-pixel image gives a 40-pixel-wide box, from X - 20 to X + 20.
	 */
	private ImgPosition computeImgPosition(DotPosition ptPosition, Bitmap img) {
		return new ImgPosition(ptPosition.X - img.getWidth() / 2, ptPosition.Y
				- img.getHeight() / 2, ptPosition.X + img.getWidth() / 2,
				ptPosition.Y + img.getHeight() / 2);
	}

	/**
	 * Reads the tag's status from imgStatus. STATUS_UNLOCKED selects the unlocked resource id;
	 * anything else, including a missing entry, selects the locked id.
	 */
	private int getImgResId(ResourceStatus status, ImgTag tag) {
		return (ResourceStatus.STATUS_UNLOCKED == pathResources.imgStatus.get(tag)) ? pathResources.unlockedImgIds
				.get(tag) : pathResources.lockedImgIds.get(tag);
	}

	/**
	 * Opaque pink marks unlocked segments; the grey below marks everything else.
	 */
	private void setUnlockedColor() {
		paint.setARGB(255, 255, 192, 203);
	}

	private void setLockedColor() {
		paint.setARGB(255, 200, 200, 200);
	}

	/**
	 * Any status other than STATUS_UNLOCKED, null included, gives the grey locked color.
	 */
	private void setPaintColor(ResourceStatus status) {
		if (ResourceStatus.STATUS_UNLOCKED == status) {
			setUnlockedColor();
		} else {
			setLockedColor();
		}
	}

	/**
	 * Leaves exactly one entry for the tag, holding the new status, whether or not one existed
	 * before.
	 */
	private void setImgStatus(ImgTag tag, ResourceStatus status) {
		if (pathResources.imgStatus.containsKey(tag)) {
			pathResources.imgStatus.remove(tag);
		}
		pathResources.imgStatus.put(tag, status);
	}

	/**
	 * Performs the same replacement as setImgStatus, but on the path map.
	 */
	private void setPathStatus(PathTag tag, ResourceStatus status) {
		if (pathResources.pathStatus.containsKey(tag)) {
			pathResources.pathStatus.remove(tag);
		}
		pathResources.pathStatus.put(tag, status);
	}

	/**
	 * No code in this view ever sets a status back to locked, so a call with a lower level than
	 * before keeps the earlier unlocks. invalidate schedules onDraw to show the new state, and as
	 * with any view it is meant to run on the UI thread.
	 */
	public void updateData(int level) {
		mLevel = level;
		unlockLevels(level);
		invalidate();
	}

	/**
	 * Applies the unlocks tied to entering one level; levels without a case, such as 6, 7, 9, 12
	 * to 14 or above 15, change nothing. Several unlocks check LampManager.lampHasBind when
	 * called, so the same level can give different results if that answer changes between calls.
	 */
	private void unlockLevel(int level) {
		switch (level) {
		case 1:
			// level1 enter, unlock level1
			setImgStatus(ImgTag.LV1, ResourceStatus.STATUS_UNLOCKED);
			// Without a bound lamp, level 1 unlocks only its own icon; the remind icon and its
			// path wait for a later call.
			if (LampManager.lampHasBind()) {
				// level1 enter, unlock remind
				setImgStatus(ImgTag.REMIND, ResourceStatus.STATUS_UNLOCKED);
				// level1 enter, unlock level1 -> remind
				setPathStatus(PathTag.LV1_REMIND, ResourceStatus.STATUS_UNLOCKED);
			}
			break;
		case 2:
			// Only the message icon depends on the lamp here. The paths through remind and message
			// unlock either way, so with no lamp they show as unlocked while those icons stay
			// locked.
			if (LampManager.lampHasBind()) {
				// level2 enter, unlock message
				setImgStatus(ImgTag.MESSAGE, ResourceStatus.STATUS_UNLOCKED);
			}
			// level2 enter, unlock level2
			setImgStatus(ImgTag.LV2, ResourceStatus.STATUS_UNLOCKED);
			// level2 enter, unlock pestle
			setImgStatus(ImgTag.PESTLE, ResourceStatus.STATUS_UNLOCKED);
			// level2 enter, unlock level1 -> remind
			setPathStatus(PathTag.LV1_REMIND, ResourceStatus.STATUS_UNLOCKED);
			// level2 enter, unlock remind -> message
			setPathStatus(PathTag.REMIND_MESSAGE, ResourceStatus.STATUS_UNLOCKED);
			// level2 enter, unlock message -> level2
			setPathStatus(PathTag.MESSAGE_LV2, ResourceStatus.STATUS_UNLOCKED);
			// level2 enter, unlock level2 -> pestle
			setPathStatus(PathTag.LV2_PESTLE, ResourceStatus.STATUS_UNLOCKED);
			break;
		case 3:
			// With no bound lamp, level 3 unlocks nothing. The pestle to emotion path still
			// unlocks at level 4, but no other case in this switch unlocks the emotion icon.
			if (LampManager.lampHasBind()) {
				// level3 enter, unlock emotion
				setImgStatus(ImgTag.EMOTION, ResourceStatus.STATUS_UNLOCKED);
				// level3 enter, unlock pestle -> emotion
				setPathStatus(PathTag.PESTLE_EMOTION, ResourceStatus.STATUS_UNLOCKED);
			}
			break;
		case 4:
			// level4 enter, unlock touch
			setImgStatus(ImgTag.TOUCH, ResourceStatus.STATUS_UNLOCKED);
			// level4 enter, unlock talking
			setImgStatus(ImgTag.TALKING, ResourceStatus.STATUS_UNLOCKED);
			// level4 enter, unlock pestle -> emotion
			setPathStatus(PathTag.PESTLE_EMOTION, ResourceStatus.STATUS_UNLOCKED);
			// level4 enter, unlock emotion -> talking
			setPathStatus(PathTag.EMOTION_TALKING, ResourceStatus.STATUS_UNLOCKED);
			// level4 enter, unlock talking -> touch
			setPathStatus(PathTag.TALKING_TOUCH, ResourceStatus.STATUS_UNLOCKED);
			break;
		case 5:
			// level5 enter, unlock level5
			setImgStatus(ImgTag.LV5, ResourceStatus.STATUS_UNLOCKED);
			// level5 enter, unlock clothes
			setImgStatus(ImgTag.CLOTHES, ResourceStatus.STATUS_UNLOCKED);
			// Only the atmosphere icon is gated; the clothes to atmosphere and atmosphere to pk
			// paths unlock regardless.
			if (LampManager.lampHasBind()) {
				// level5 enter, unlock atmosphere
				setImgStatus(ImgTag.ATMOSPHERE, ResourceStatus.STATUS_UNLOCKED);
			}
			// level5 enter, unlock pk
			setImgStatus(ImgTag.PK, ResourceStatus.STATUS_UNLOCKED);
			// level5 enter, unlock touch -> level5
			setPathStatus(PathTag.TOUCH_LV6, ResourceStatus.STATUS_UNLOCKED);
			// level5 enter, unlock level5 -> clothes
			setPathStatus(PathTag.LV6_CLOTHES, ResourceStatus.STATUS_UNLOCKED);
			// level5 enter, unlock clothes -> atmosphere
			setPathStatus(PathTag.CLOTHES_ATMOSPHERE, ResourceStatus.STATUS_UNLOCKED);
			// level5 enter, unlock atmosphere -> pk
			setPathStatus(PathTag.ATMOSPHERE_PK, ResourceStatus.STATUS_UNLOCKED);
			break;
		// Levels 6 and 7 have no case, so carry is the next unlock after level 5.
		case 8:
			// level8 enter, unlock carry
			setImgStatus(ImgTag.CARRY, ResourceStatus.STATUS_UNLOCKED);
			// level8 enter, unlock pk-> carry
			setPathStatus(PathTag.PK_CARRY, ResourceStatus.STATUS_UNLOCKED);
			break;
		case 10:
			// level10 enter, unlock level11
			setImgStatus(ImgTag.LV10, ResourceStatus.STATUS_UNLOCKED);
			// level10 enter, unlock play
			setImgStatus(ImgTag.PLAY, ResourceStatus.STATUS_UNLOCKED);
			// level10 enter, unlock carry -> level11
			setPathStatus(PathTag.CARRY_LV11, ResourceStatus.STATUS_UNLOCKED);
			// level10 enter, unlock level11 -> play
			setPathStatus(PathTag.LV11_PLAY, ResourceStatus.STATUS_UNLOCKED);
			break;
		case 11:
			// level11 enter, unlock present
			setImgStatus(ImgTag.PRESENT, ResourceStatus.STATUS_UNLOCKED);
			// level11 enter, unlock play -> present
			setPathStatus(PathTag.PLAY_PRESENT, ResourceStatus.STATUS_UNLOCKED);
			break;
		// The final segment to endPos has no icon of its own and is the last unlock; higher levels
		// add nothing.
		case 15:
			// level15 enter, unlock present -> end
			setPathStatus(PathTag.PRESENT_END, ResourceStatus.STATUS_UNLOCKED);
			break;
		default:
			break;
		}
	}
}
