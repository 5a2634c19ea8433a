/*
 * Draws a star animation as an overlay on the current Activity. The constructors inflate
 * star_anim_add_candy_layout into the first child of the content view and position it. Each of the
 * eleven star images gets a StarInfo record of random motion values, and addContentLayout appends
 * one more record for a content view the caller chooses. start() schedules one repeating task;
 * startTimers() then posts the content update through the handler and schedules five more tasks,
 * each on its own Timer. stop() cancels every timer and detaches the overlay.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

class StarAddCandyAnimation extends StarAnimation {
	Activity activity;

	private ViewGroup rootView;
	private RelativeLayout animationLayout;

	private RelativeLayout mainContentLayout;
	View contentView;
	StarInfo contentInfo;
	private ViewGroup.LayoutParams layoutParams;
	private int leftMargin;
	private int bottomOffset;
	private int stayDistance;
	private int spreadDistance;
	private int dismissDistance;
	Handler handler;
	/**
	 * Each java.util.Timer runs its tasks on its own background thread. A cancelled Timer cannot
	 * schedule again, so an instance cannot be restarted after stop().
	 */
	private Timer contentTimer = new Timer();
	private Timer alphaTimer = new Timer();
	private Timer twinkleTimer = new Timer();
	private Timer fadeTimer = new Timer();
	private Timer flashTimer = new Timer();
	private Timer animTimer = new Timer();
	private int duration = 500;

	boolean forceVisible = false;
	/**
	 * When true, allStarsDismissed returns true without scanning the records; forceVisible does
	 * the same for isVisibleOnScreen.
	 */
	boolean finished = false;
	public interface UpdateContentLayoutOperation {
		void updateContentLayout (View contentView);
	}
	UpdateContentLayoutOperation updateOperation;
	List<StarInfo> starInfos = new ArrayList<StarInfo>();
	/**
	 * Grows by 0.35 on each updateStar call for the content view, and the content spread completes
	 * once it reaches 7.0, after roughly 20 calls.
	 */
	private float contentSpreadProgress = 0;
	/**
	 * initViews looks up star1_iv through star11_iv by name, so each must exist in the layout; a
	 * missing id gives a null view, and getLayoutParams then fails.
	 */
	private int starCount = 11;
	int counter = 0;
	int frameCount = 3;
	int columnCount = 3;
	private TimerTask contentTask = new SpreadTimerTask(this);

	private TimerTask alphaTask = new MoveTimerTask(this);
	
	private TimerTask twinkleTask = new DismissTimerTask(this);
	
	private TimerTask fadeTask = new ScaleTimerTask(this);
	
	private TimerTask flashTask = new StarTimerTask(this);

	private TimerTask animTask = new DelayedMessageTask(this);
	public class StarInfo {
		public View mView;
		public RelativeLayout.LayoutParams mParam;
		public Float mAlpha;
		public int mDirection;
		public int mScaleFactor;
		public int mInitSpreadDistance;
		public int mInitDismissDistance;
		public int mVerticalFactor;
		public int mHorizontalFactor;
		public int mCurStayDistance;
		public int mCurSpreadDistance;
		public int mCurDismissDistance;
		public int mTwinkleNum;
		public boolean mSpreadCompleted;
		public StarInfo(View v, RelativeLayout.LayoutParams param, 
				Float al, int d, int s, int cs, int sd, int dd, int vf, int hf, int tn, boolean sc) {
			mView = v;
			mAlpha = al;
			mParam = param;
			mDirection = d;
			mScaleFactor = s;
			mInitSpreadDistance = sd;
			mInitDismissDistance = dd;
			mVerticalFactor = vf;
			mHorizontalFactor = hf;
			mCurStayDistance = cs;
			mCurSpreadDistance = sd;
			mCurDismissDistance = dd;
			mTwinkleNum = tn;
			mSpreadCompleted = sc;
		}
	}

	public StarAddCandyAnimation (Activity context) {
		activity = context;
		initProperties(null, -1, -1, -1, -1);
		initHandler();
		initViews();
	}

	public StarAddCandyAnimation (Activity context, int leftMargin, int offset) {
		activity = context;
		initProperties(null, leftMargin, offset, -1, -1);
		initHandler();
		initViews();
	}

	public StarAddCandyAnimation(Activity context, ViewGroup.LayoutParams layoutParams, int leftMargin, int offset) {
		activity = context;
		initProperties(layoutParams, leftMargin, offset, -1, -1);
		initHandler();
		initViews();
	}

	/**
	 * Must run before initViews, which reads these distances. A negative margin becomes 0, and a
	 * negative offset becomes 7/12 of the screen height, so 1920 px gives 1120. The distances are
	 * 15, 40 and 60 dp, converted to pixels.
	 */
	public void initProperties(ViewGroup.LayoutParams layoutParams, int margin, int offset, int sd, int dd) {
		this.layoutParams = (layoutParams == null) ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : layoutParams;
		leftMargin = margin < 0 ? 0 : margin;
		bottomOffset = offset < 0 ? ScreenUtils.getScreenHeightInPixels(activity) * 7 / 12 : offset;
		stayDistance = ScreenUtils.dip2px(activity, 15.0f);
		spreadDistance = ScreenUtils.dip2px(activity, 40.0f);
		dismissDistance = ScreenUtils.dip2px(activity, 60.0f);
	}

	private void initHandler () {
		handler = new StarAddCandyHandler(this);
	}
	private void initViews() {
		animationLayout = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.star_anim_add_candy_layout, null);
		// The overlay goes into the first child of android.R.id.content, which must be a
		// ViewGroup; removeAnimationView removes it from the same view.
		rootView = (ViewGroup) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
		rootView.addView(animationLayout, layoutParams);
		adjustLayout();
		Random rnd = new Random();
		for (int i = 1; i <= starCount; i++) {
			String name = "star" + i + "_iv";
			int id = this.activity.getResources().getIdentifier(name.toLowerCase(Locale.getDefault()), "id", this.activity.getPackageName());
			ImageView starIV = (ImageView) animationLayout.findViewById(id);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) starIV.getLayoutParams();
			// Spread is 80 to just under 100 percent of spreadDistance, so 120 px gives 96 to 119.
			// Dismiss is 50 to just under 75 percent of dismissDistance, so 180 px gives 90 to
			// 134. nextInt needs each bound to be positive.
			int sd = spreadDistance * 4 / 5 +  rnd.nextInt(spreadDistance / 5);
			int dd = dismissDistance / 2 + rnd.nextInt(dismissDistance / 4);
			int direction = rnd.nextInt(3) - 1;
			int scaleFactor = rnd.nextInt(5) + 1;
			int verticalFactor = rnd.nextInt(4) + 5;
			int horizontalFactor = rnd.nextInt(3) + 4;
			StarInfo si = new StarInfo(starIV, param, 0f, direction, scaleFactor, stayDistance, sd, dd, verticalFactor, horizontalFactor, 0, false);
			starInfos.add(si);
		}
		mainContentLayout = (RelativeLayout) animationLayout.findViewById(R.id.star_main_content_rl);
	}
	/**
	 * If the root shows less than 80 percent of the screen height, the bottom margin is a fixed 30
	 * px. Otherwise it is the visible bottom minus bottomOffset: an 1800 px root on a 1920 px
	 * screen with offset 1120 gives 680.
	 */
	private void adjustLayout() {
		Rect globalRect = new Rect();
		rootView.getLocalVisibleRect(globalRect);
		int rootViewHeight = globalRect.bottom - globalRect.top;
		int screenHeight = ScreenUtils.getScreenHeightInPixels(activity);

		RelativeLayout mainContent = (RelativeLayout) animationLayout.findViewById(R.id.star_animation_rl);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
		rlp.leftMargin = leftMargin;
		if (rootViewHeight < 0.8 * screenHeight) {
			rlp.bottomMargin = 30;
		} else {
			rlp.bottomMargin = (globalRect.bottom - bottomOffset);
		}
		mainContent.setLayoutParams(rlp);
	}
	/**
	 * The name is lowercased and looked up as a layout resource. The content record gets the full
	 * spread and dismiss distances, direction 0 and vertical factor 6, and it joins starInfos;
	 * updateStar tells it apart by comparing against contentView.
	 */
	public void addContentLayout(String name) {
		int id = this.activity.getResources().getIdentifier(name.toLowerCase(Locale.getDefault()), "layout", this.activity.getPackageName());
		contentView = this.activity.getLayoutInflater().inflate(id, null);
		if (Build.VERSION.SDK_INT >= 11) {
			contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mainContentLayout.addView(contentView);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		contentInfo = new StarInfo(contentView, param, 0f, 0, 1, stayDistance, spreadDistance, dismissDistance, 6, 0, 0, false);
		starInfos.add(contentInfo);
	}

	final boolean isVisibleOnScreen() {
		if (forceVisible) return true;

		Rect globalRect = new Rect();
		animationLayout.getGlobalVisibleRect(globalRect);
		if (globalRect.left <= 0 && globalRect.right <= 0
				&& globalRect.top <= 0 && globalRect.bottom <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Returns true when every record, the content record included, has a dismiss distance of zero
	 * or less; an empty list also gives true.
	 */
	final boolean allStarsDismissed() {
		if (finished) return true;

		for (StarInfo si : starInfos) {
			if (si.mCurDismissDistance > 0) {
				return false;
			}
		}
		return true;
	}

	
	private void removeAnimationView() {
		rootView.removeView(animationLayout);
	}

	public void setUpdateContentLayoutOperation(UpdateContentLayoutOperation operation) {
		updateOperation = operation;
	}
	@Override
	public void start() {
		// Only the first task is scheduled here, after 100 ms and then every 100 ms. Calling start
		// twice schedules the same TimerTask again, and Timer throws IllegalStateException.
		animTimer.schedule(animTask, 100, 100);
	}

	@Override
	public void stop() {
		cancelTimers();
		removeAnimationView();
	}
	
	/**
	 * The content update is posted before the timers are scheduled. The periods are 100, 50, 50,
	 * 150 and 8 ms, and each first delay equals its period.
	 */
	final void startTimers () {
		postContentUpdate();
		contentTimer.schedule(contentTask, 100, 100);
		alphaTimer.schedule(alphaTask, 50, 50);
		twinkleTimer.schedule(twinkleTask, 50, 50);
		fadeTimer.schedule(fadeTask, 150, 150);
		flashTimer.schedule(flashTask, 8, 8);
	}

	private void cancelTimers () {
		contentTimer.cancel();
		alphaTimer.cancel();
		twinkleTimer.cancel();
		fadeTimer.cancel();
		flashTimer.cancel();
		animTimer.cancel();
	}
	
	private void postContentUpdate () {
		if (updateOperation != null) {
			handler.post(new ContentLayoutUpdater(this));
		}
	}
	/**
	 * For a star, curAlhpa is the fractional part of mAlpha plus 0.25, so it cycles 0.25, 0.5,
	 * 0.75, 1.0. mTwinkleNum rises at each 0.75, so the eighth rise, and with it completion, comes
	 * on call 31. Alpha is set only while the count is even, which gives two steps shown, then two
	 * held.
	 */
	final void updateStar (StarInfo info) {
		if (!info.mSpreadCompleted) {
			if (info.mView == contentView) {
				contentSpreadProgress += 0.35f;
				if (contentSpreadProgress >= 7.0f) {
					info.mSpreadCompleted = true;
				}
			} else {
				float curAlhpa = info.mAlpha - (float) Math.floor(info.mAlpha) + 0.25f;
				info.mAlpha += 0.25f;
				if (curAlhpa >= 0.75f && curAlhpa < 1) {
					info.mTwinkleNum++;
				}
				if (info.mTwinkleNum >= 8) {
					info.mSpreadCompleted = true;
				}
				if (info.mTwinkleNum % 2 == 0) {
					setViewAlpha(info.mView, curAlhpa);
				}
			}
		}
	}
	/**
	 * Below API 11 the alpha goes to the background drawable on a 0 to 255 scale, so 0.75 becomes
	 * 191, and the view needs a background.
	 */
	final void setViewAlpha (View v, float alpha) {
		if (Build.VERSION.SDK_INT >= 11) {
			v.setAlpha(alpha);
		} else {
			v.getBackground().setAlpha((int) (255 * alpha));
		}
	}
}
