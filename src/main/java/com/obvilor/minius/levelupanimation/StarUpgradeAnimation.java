/*
 * Plays a star-burst overlay over an activity. It attaches an overlay to the first child of the
 * content frame, adds an optional content view plus starNum 1dp stars at the centre of a star
 * area, and keeps one animation per view at the matching list index. A 100 ms Timer poll
 * (StarPollTask to StarUpgradeHandler) waits until every view has a positive on-screen rect, then
 * showStars starts them all. StarCountListener keeps the stars looping with fresh animations, and
 * after that a tap fades the content out and stop removes the overlay. Call addContentLayout and
 * setUpdateContentLayoutOperation before start, so that index 0 of both lists is the content.
 */
package com.obvilor.minius.levelupanimation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

class StarUpgradeAnimation extends StarAnimation {
	private static final String starLayoutName = "star_anim_pet_upgrade_star_layout";
	View contentView;
	Handler handler;
	/**
	 * Polling starts in initViews, during construction. It is cancelled by StarUpgradeHandler once
	 * all views show, or by the first dismiss tap.
	 */
	Timer timer = new Timer();
	private Activity activity;
	private RelativeLayout overlayLayout;
	private ViewGroup rootParent;
	private RelativeLayout contentLayer;
	private RelativeLayout starLayer;
	private ViewGroup.LayoutParams layoutParams;
	UpdateContentLayoutOperation contentUpdater;
	/**
	 * Also the loop batch size: once starsReady is set, every starNum animation ends regenerate
	 * the trailing stars.
	 */
	private int starNum = 30;
	private int baseX = 0;
	private int baseY = 0;
	private int starAreaWidth = 0;
	private int starAreaHeight = 0;
	/**
	 * Counts every end reported by a StarCountListener, in the first pass and in the loops.
	 * Because it only grows, it can match size - 1 only once.
	 */
	private int finishedCount = 0;
	private int loopCount = 0;
	private List<View> starViews = new ArrayList<View>();
	private List<Animation> starAnimations = new ArrayList<Animation>();
	/**
	 * Set when the first pass is nearly done; taps do nothing until then.
	 */
	boolean starsReady = false;
	/**
	 * Stops a second tap from starting another fade-out.
	 */
	boolean dismissing = false;
	private TimerTask pollTask = new StarPollTask(this);

	/**
	 * Negative arguments tell initProperties to use its defaults.
	 */
	public StarUpgradeAnimation(Activity activity) {
		this.activity = activity;
		initHandler();
		initProperties(null, -1, -1, -1, -1);
		initViews();
	}

	public StarUpgradeAnimation(Activity activity, int baseX, int baseY) {
		this.activity = activity;
		initHandler();
		initProperties(null, baseX, baseY, -1, -1);
		initViews();
	}

	public StarUpgradeAnimation(Activity activity,
			ViewGroup.LayoutParams params, int baseX, int baseY) {
		this.activity = activity;
		initHandler();
		initProperties(params, baseX, baseY, -1, -1);
		initViews();
	}

	/**
	 * Any negative argument falls back to a default, but zero is kept. With a 1080 x 1920 screen
	 * at density 3 the area is 750 x 540 px, baseX = (1080 - 750) / 2 = 165, and baseY = 690 * 2 /
	 * 3 = 460.
	 */
	public void initProperties(ViewGroup.LayoutParams params, int x, int y,
			int areaWidth, int areaHeight) {

		layoutParams = params == null ? new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT) : params;

		starAreaWidth = areaWidth < 0 ? ScreenUtils.dip2px(activity, 250)
				: areaWidth;
		starAreaHeight = areaHeight < 0 ? ScreenUtils.dip2px(activity, 180)
				: areaHeight;

		baseX = x < 0 ? (ScreenUtils.getScreenWidthInPixels(activity) - starAreaWidth)
				/ 2
				: x;
		// The integer steps run left to right, so /2*2 first rounds an odd difference down to even
		// before two thirds are taken: 1381 gives 690, then 1380, then 460.
		baseY = y < 0 ? (ScreenUtils.getScreenHeightInPixels(activity) - starAreaHeight)
				/ 2 * 2 / 3
				: y;
	}

	private void initHandler() {
		handler = new StarUpgradeHandler(this);
	}

	/**
	 * The overlay is inflated without a parent and attached with the params from initProperties.
	 * The star layer is then looked up through the activity, and the content layer through the
	 * overlay.
	 */
	private void initViews() {
		overlayLayout = (RelativeLayout) activity.getLayoutInflater().inflate(
				R.layout.star_anim_pet_upgrade_layout, null);
		ViewGroup contentRoot = (ViewGroup) activity.findViewById(
				android.R.id.content);
		rootParent = (ViewGroup) contentRoot.getChildAt(0);

		rootParent.addView(overlayLayout, layoutParams);
		overlayLayout.setOnClickListener(new DismissClickListener(this));

		starLayer = (RelativeLayout) activity
				.findViewById(R.id.star_tween_anim_animation_rl);
		contentLayer = (RelativeLayout) overlayLayout
				.findViewById(R.id.star_tween_anim_content_rl);

		// Polling begins here, before start is called, with a 100 ms delay and a 100 ms period.
		timer.schedule(pollTask, 100, 100);
	}

	/**
	 * An empty list returns true, so a poll that runs before any view has been added already
	 * counts as all visible.
	 */
	final boolean allStarsVisible() {
		for (int i = 0; i < starViews.size(); i++) {
			if (!isViewVisible(starViews.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A view counts as shown when any edge of its global visible rect is positive, so an all-zero
	 * rect counts as hidden. The boolean that getGlobalVisibleRect returns is not used.
	 */
	private boolean isViewVisible(View view) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect.left > 0 || rect.right > 0 || rect.top > 0
				|| rect.bottom > 0;
	}

	/**
	 * Detaches the overlay from the parent it was added to in initViews.
	 */
	private void hideAndRemove() {
		overlayLayout.setVisibility(View.GONE);
		rootParent.removeView(overlayLayout);
	}

	/**
	 * The name is lower-cased in the default locale and resolved as a layout in the app's package.
	 * The view starts invisible and is appended to starViews, so the poll and showStars treat it
	 * like a star.
	 */
	@SuppressLint({"InflateParams", "NewApi"})
	public void addContentLayout(String contentLayout) {
		final Resources resources = activity.getResources();
		final String packageName = activity.getPackageName();
		int resId = resources.getIdentifier(
				contentLayout.toLowerCase(Locale.getDefault()), "layout",
				packageName);

		contentView = activity.getLayoutInflater().inflate(resId, null);

		if (Build.VERSION.SDK_INT >= 11) {
			// Forces software rendering for this view on API 11 and later.
			contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		contentLayer.addView(contentView);
		contentView.setVisibility(View.INVISIBLE);
		LayoutParams layoutParams = (LayoutParams) contentView
				.getLayoutParams();
		Rect rect = new Rect();
		rootParent.getGlobalVisibleRect(rect);
		// Replaces any baseY given to the constructor, and stars added afterwards use it too. For
		// example, a bottom of 1800 with an area height of 540 gives 1260 / 2 * 2 / 3 = 420.
		baseY = (rect.bottom - starAreaHeight) / 2 * 2 / 3;
		layoutParams.leftMargin = baseX;
		layoutParams.topMargin = baseY;
		contentView.setLayoutParams(layoutParams);
		starViews.add(contentView);
	}

	/**
	 * Each star starts as a 1dp square at the centre of the star area. Its animation then scales
	 * it up 16 to 24 times and moves it outward.
	 */
	public void addStarLayout(String starLayout) {
		final Resources resources = activity.getResources();
		final String packageName = activity.getPackageName();
		int resId = resources.getIdentifier(
				starLayout.toLowerCase(Locale.getDefault()), "layout",
				packageName);
		View starView = activity.getLayoutInflater().inflate(resId, null);

		starLayer.addView(starView);
		starView.setVisibility(View.INVISIBLE);
		LayoutParams layoutParams = (LayoutParams) starView.getLayoutParams();
		layoutParams.leftMargin = baseX + starAreaWidth / 2;
		layoutParams.topMargin = baseY + starAreaHeight / 2;
		layoutParams.width = ScreenUtils.dip2px(activity, 1);
		layoutParams.height = ScreenUtils.dip2px(activity, 1);
		starView.setLayoutParams(layoutParams);
		starViews.add(starView);
	}

	public void setStarNum(int num) {
		starNum = num;
	}

	public void setUpdateContentLayoutOperation(UpdateContentLayoutOperation uclo) {
		contentUpdater = uclo;
	}

	public void start(int num) {
		setStarNum(num);
		start();
	}

	@Override
	public void start() {
		notifyContentUpdater();
		addStarLayouts();
		prepareAnimations();
	}

	@Override
	public void stop() {
		clearStarAnimations();
		hideAndRemove();
	}

	/**
	 * Posted rather than called directly, so the update runs later on the handler's thread;
	 * ContentUpdateRunnable checks contentView at that time.
	 */
	private void notifyContentUpdater() {
		if (contentUpdater != null) {
			handler.post(new ContentUpdateRunnable(this));
		}
	}

	/**
	 * Relies on starAnimations holding one entry per view, at the same index.
	 */
	final void showStars() {
		for (int i = 0; i < starViews.size(); i++) {
			starViews.get(i).setVisibility(View.VISIBLE);
			starViews.get(i).startAnimation(starAnimations.get(i));
		}
	}

	private void clearStarAnimations() {
		for (int i = 0; i < starViews.size(); i++) {
			starViews.get(i).clearAnimation();
		}
	}

	/**
	 * Starts at firstStarIndex, so the content view keeps its finished fade-in.
	 */
	private void showTrailingStars() {
		for (int i = firstStarIndex(); i < starViews.size(); i++) {
			starViews.get(i).setVisibility(View.VISIBLE);
			starViews.get(i).startAnimation(starAnimations.get(i));
		}
	}

	/**
	 * Index 0 holds the content view whenever one exists.
	 */
	private int firstStarIndex() {
		return contentView != null ? 1 : 0;
	}

	private void clearTrailingStars() {
		for (int i = firstStarIndex(); i < starViews.size(); i++) {
			starViews.get(i).clearAnimation();
		}
	}

	/**
	 * Replaces each star's animation in place with a fresh random one, so the indices stay matched
	 * and the content animation at index 0 is kept.
	 */
	private void regenerateStarAnimations() {
		for (int i = firstStarIndex(); i < starAnimations.size(); i++) {
			Animation a = createStarAnimation();
			starAnimations.set(i, a);
		}
	}

	/**
	 * A starNum of zero or less adds no stars.
	 */
	private void addStarLayouts() {
		if (starNum > 0) {
			for (int i = 0; i < starNum; i++) {
				addStarLayout(starLayoutName);
			}
		}
	}

	private void prepareAnimations() {
		createStarAnimations();
		createContentAnimation();
	}

	private void createStarAnimations() {
		if (starNum > 0) {
			for (int i = 0; i < starNum; i++) {
				Animation animation = createStarAnimation();
				starAnimations.add(animation);
			}
		}
	}

	private void createContentAnimation() {
		if (contentView != null) {
			Animation contentAnim = createContentFadeIn();
			starAnimations.add(0, contentAnim);
		}
	}

	/**
	 * Builds a two-phase burst in absolute pixel offsets. Phase A moves from a small start offset
	 * to 45% of the target while scaling up and fading in over 250 to 749 ms, accelerating. Phase
	 * B fades out while covering the rest of the way over 500 to 999 ms, offset by 4/5 of phase
	 * A's duration.
	 */
	private Animation createStarAnimation() {
		Random random = new Random();
		float uxBias = ScreenUtils.dip2px(activity, 12);
		float uyBias = ScreenUtils.dip2px(activity, 25);
		float threshold = ScreenUtils.dip2px(activity, 100);
		// The ux values lie 12 to 24 dp from zero on either side, and the uy values use the same
		// range.
		float ux1 = uxBias + random.nextFloat() * uxBias;
		float ux2 = -uxBias - random.nextFloat() * uxBias;
		float uy1 = uxBias + random.nextFloat() * uxBias;
		float uy2 = -uxBias - random.nextFloat() * uxBias;
		// The x target lies 100 to 125 dp from the start, and the y target up to 100 dp, with
		// either sign.
		float sx1 = threshold + uyBias * random.nextFloat();
		float sx2 = -threshold - uyBias * random.nextFloat();
		float sy1 = random.nextFloat() * threshold;
		float sy2 = random.nextFloat() * -threshold;
		int sxRand = random.nextInt(2);
		int syRand = random.nextInt(2);
		// A 0 picks the negative target, so each axis goes either way with equal chance.
		sx1 = sxRand == 0 ? sx2 : sx1;
		sy1 = syRand == 0 ? sy2 : sy1;

		long duration = random.nextInt(500) + 250;
		long longDuration = random.nextInt(500) + 500;

		float scale = 16 + random.nextFloat() * 8;

		// the start offset follows the same directions as the end point
		float fx = sxRand == 0 ? ux2 : ux1;
		float fy = syRand == 0 ? uy2 : uy1;

		Animation aTransA = new TranslateAnimation(fx, 0.45f * sx1,
				fy, 0.45f * sy1);

		aTransA.setFillAfter(true);

		Animation aTransB = new TranslateAnimation(0.45f * sx1, sx1,
				0.45f * sy1, sy1);

		aTransB.setFillAfter(true);

		Animation aScale = new ScaleAnimation(1, scale, 1, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		aScale.setFillAfter(true);

		Animation aAlpha = new AlphaAnimation(0.1f, 1);
		aAlpha.setFillAfter(true);
		Animation longAlpha = new AlphaAnimation(1, 0);
		longAlpha.setFillAfter(true);

		AnimationSet setA = new AnimationSet(true);
		setA.addAnimation(aScale);
		setA.addAnimation(aAlpha);
		setA.addAnimation(aTransA);
		setA.setDuration(duration);
		setA.setInterpolator(new AccelerateInterpolator());
		setA.setFillAfter(true);

		AnimationSet setB = new AnimationSet(true);
		setB.addAnimation(longAlpha);
		setB.addAnimation(aTransB);
		setB.setDuration(longDuration);
		// A duration of 500 gives an offset of 400 ms.
		setB.setStartOffset(4 * duration / 5);
		setB.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(setA);
		animationSet.addAnimation(setB);
		animationSet.setDuration(duration + longDuration);
		animationSet.setFillAfter(true);
		// Each end is counted by StarCountListener, which drives readiness and looping.
		animationSet.setAnimationListener(new StarCountListener());

		return animationSet;
	}

	/**
	 * The content fades in over 300 to 1299 ms. Its end is counted like a star's, but it is never
	 * restarted.
	 */
	private Animation createContentFadeIn() {
		Random random = new Random();
		long duration = random.nextInt(1000) + 300;

		Animation alpha = new AlphaAnimation(0.01f, 1f);
		alpha.setDuration(duration);
		alpha.setInterpolator(new AccelerateInterpolator());
		alpha.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alpha);
		animationSet.setDuration(duration);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new StarCountListener());
		return animationSet;
	}

	/**
	 * Fades to 0.01 over 1000 to 1499 ms; when it ends, stop removes the overlay.
	 */
	final Animation createFadeOutAnimation() {
		Random random = new Random();
		long duration = random.nextInt(500) + 1000;

		Animation alpha = new AlphaAnimation(1f, 0.01f);
		alpha.setDuration(duration);
		alpha.setInterpolator(new DecelerateInterpolator());
		alpha.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alpha);
		animationSet.setDuration(duration);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new StopOnEndListener());
		return animationSet;
	}

	/**
	 * Callback through which the caller fills the content view; notifyContentUpdater posts it.
	 */
	public interface UpdateContentLayoutOperation {
		void updateContentLayout(View contentView);
	}

	private class StarCountListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Take starNum 30 with content, so size is 31. The 31st end sees finishedCount 30,
			// restarts the 30 stars and sets starsReady. That same end makes loopCount 1, and 29
			// more ends bring it to 30, which regenerates the stars and resets it.
			synchronized (this) {
				// finishedCount reaches starAnimations.size() - 1 once all first-pass animations
				// except one have ended. From then on, stars marked ready keep looping.
				if (finishedCount == starAnimations.size() - 1) {
					clearTrailingStars();
					showTrailingStars();
					starsReady = true;
				}

				finishedCount++;

				if (starsReady) {
					loopCount++;
					if (loopCount == starNum) {
						loopCount = 0;
						clearTrailingStars();
						regenerateStarAnimations();
						showTrailingStars();
					}
				}

			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}

	}

	/**
	 * Attached only to the fade-out built by createFadeOutAnimation.
	 */
	private class StopOnEndListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			stop();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
	}
}
