/*
 * Singleton that owns one inflated loading overlay and attaches it over the current
 * MiniusCocos2dxActivity. show() picks a day or night look, starts the cloud and cat animations
 * and schedules hideRunnable for the maximum display time. hide() waits until the overlay has been
 * up for at least one second, then plays the exit animation. A download progress panel inside the
 * same overlay is shown and updated separately, and it is hidden whenever the overlay is re-shown
 * or hidden. Scheduling goes through handler, which is null until set from outside and cleared by
 * clear().
 */
package com.obvilor.minius.cocos2dx;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MapLoadingLayoutManager {
    /**
     * Created lazily by getInstance and reset to null by clear(), so the next getInstance inflates
     * fresh views.
     */
    private static MapLoadingLayoutManager instance = null;

    /**
     * True from show() onward; hide() does not reset it, and a second show() while true keeps the
     * current theme.
     */
    boolean showing = false;
    RelativeLayout rootView = null;
    private RelativeLayout loadingRoot = null;
    private AnimationDrawable catAnimation = null;
    private ImageView catImage = null;
    private ImageView flyCatImage = null;
    private ImageView bigCloudImage = null;
    private ImageView smallCloudImage = null;
    private ImageView lineImage = null;
    private ImageView grassImage = null;
    private AnimationDrawable lineAnimation = null;
    private Animation bigCloudAnim = null;
    private Animation smallCloudAnim = null;
    private Animation catAnim = null;
    private Animation flyCatAnim = null;
    private Animation inAnim = null;
    private Animation outAnim = null;


    private AnimationDrawable progressAnimation = null;
    private ImageView progressImage = null;
    private RelativeLayout progressFg = null;
    private TextView progressText = null;
    private LinearLayout downloadLayout = null;

    private TextView checkingTips = null;
    private ImageView backButton = null;

    /**
     * 当前loading是否为白天样式，日间场景使用白天的样式，夜间场景使用夜间的样式
     */
    private boolean isDayMode = true;

    /**
     * No method in this class assigns a non-null handler, so it is set from package code; while it
     * is null, timed hides and retries are skipped.
     */
    Handler handler = null;
    /**
     * A single instance so show() and hide() can cancel the pending maximum-time hide with
     * removeCallbacks.
     */
    private Runnable hideRunnable = new HideLoadingTask(this);
    /**
     * Time of the last show(), used by hide() to enforce the one-second minimum display.
     */
    private long shownAtMillis = 0L;
    private boolean gashaponLoadingVisible = false;

    private int maxProgress = 100;//进度条最大值
    private int curProgress = 0;

    private MapLoadingLayoutManager() {
        initViews();
    }

    public static synchronized MapLoadingLayoutManager getInstance() {
        if (instance == null) {
            instance = new MapLoadingLayoutManager();
        }
        return instance;
    }

    private void initViews() {
        GlobalApp app = GlobalApp.gGlobalApp;
        LayoutInflater inflater = LayoutInflater.from(app);
        // Inflated without a parent using the application context, so the overlay can be attached
        // to whichever activity show() receives.
        final View view = inflater.inflate(R.layout.map_loading_layout, null);
        rootView = (RelativeLayout) view;
        loadingRoot = (RelativeLayout) rootView.findViewById(R.id.map_loading_rl);
        catImage = (ImageView) rootView.findViewById(R.id.map_loading_cat_iv);
        flyCatImage = (ImageView) rootView.findViewById(R.id.map_loading_fly_cat_iv);
        bigCloudImage = (ImageView) rootView.findViewById(R.id.map_loading_cloud_big_iv);
        smallCloudImage = (ImageView) rootView.findViewById(R.id.map_loading_cloud_small_iv);
        // The layout must give these images animation-list drawables, otherwise the casts throw
        // ClassCastException.
        catAnimation = (AnimationDrawable) catImage.getDrawable();
        lineImage = (ImageView) rootView.findViewById(R.id.map_loading_line_iv);
        lineAnimation = (AnimationDrawable) lineImage.getDrawable();
        grassImage = (ImageView) rootView.findViewById(R.id.map_loading_grass_iv);
        bigCloudAnim = AnimationUtils.loadAnimation(app, R.anim.anim_map_loading_translate_big_cloud);
        smallCloudAnim = AnimationUtils.loadAnimation(app, R.anim.anim_map_loading_translate_small_cloud);
        catAnim = AnimationUtils.loadAnimation(app, R.anim.anim_map_loading_translate_cat);
        flyCatAnim = AnimationUtils.loadAnimation(app, R.anim.anim_map_loading_translate_fly_cat);
        inAnim = AnimationUtils.loadAnimation(app, R.anim.anim_map_loading_in);
        outAnim = AnimationUtils.loadAnimation(app, R.anim.anim_map_loading_out);

        downloadLayout = (LinearLayout) rootView.findViewById(R.id.gashapon_download_ll);
        progressImage = (ImageView) rootView.findViewById(R.id.gashapon_download_pg_iv_1);
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        progressFg = (RelativeLayout) rootView.findViewById(R.id.gashapon_download_pg_fg_rl);
        progressText = (TextView) rootView.findViewById(R.id.gashapon_download_pg_tv);
        checkingTips = (TextView) rootView.findViewById(R.id.map_loading_check_tips_tv);

        catAnimation.start();
        lineAnimation.start();
        rootView.setOnClickListener(new LoadingClickListener(this));
        rootView.post(new HandlerInitTask(this));

        backButton = (ImageView) rootView.findViewById(R.id.map_loading_back_iv);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams backIconLayoutParams =
                    (RelativeLayout.LayoutParams)backButton.getLayoutParams();
            backIconLayoutParams.topMargin = ScreenUtils.dip2px(
                    backButton.getContext(), 8);
            backButton.setLayoutParams(backIconLayoutParams);
        }
    }

    /**
     * Day look: walking cat, line and grass visible, flying cat hidden; isDayMode then decides
     * which cat animation show() starts.
     */
    private void showDayTheme() {
        isDayMode = true;
        loadingRoot.setBackgroundColor(0xff8fc31f);
        catImage.setVisibility(View.VISIBLE);
        flyCatImage.setVisibility(View.INVISIBLE);
        lineImage.setVisibility(View.VISIBLE);
        grassImage.setVisibility(View.VISIBLE);
    }

    private void showNightTheme() {
        isDayMode = false;
        loadingRoot.setBackgroundColor(0xffc1e1ff);
        catImage.setVisibility(View.INVISIBLE);
        flyCatImage.setVisibility(View.VISIBLE);
        lineImage.setVisibility(View.INVISIBLE);
        grassImage.setVisibility(View.INVISIBLE);
    }

    /**
     * maxTimeS is in seconds; e.g. 20 posts hideRunnable 20000 ms later. The activity must be a
     * MiniusCocos2dxActivity, otherwise the cast fails and the exception is only logged.
     */
    public void show(final Activity activity, final boolean isAmTime, final int maxTimeS) {

        backButton.setVisibility(View.GONE);
        checkingTips.setVisibility(View.GONE);
        // Re-showing an overlay that is already up cancels its old maximum-time hide, so only the
        // new timer applies.
        if (showing) {
            if (handler != null) {
                handler.removeCallbacks(hideRunnable);
            }
            hideGashaponLoadingPage();
        }

        if (showing == false) {
            if (isAmTime == true) {
                showDayTheme();
            } else {
                showNightTheme();
            }
        }
        try {
            showing = true;
            shownAtMillis = PiggyDate.getLongInMilliSeconds();

            // A view may have only one parent, so it is detached from any previous activity's
            // layout before addView.
            final ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            rootView.setVisibility(View.VISIBLE);
            ((MiniusCocos2dxActivity) activity).getParentFrameLayout().addView(rootView);

            // Setting animation
            bigCloudImage.startAnimation(bigCloudAnim);
            smallCloudImage.startAnimation(smallCloudAnim);
            // Day mode animates the walking cat and restarts the line frames; night mode animates
            // only the flying cat.
            if (isDayMode == true) {
                catImage.startAnimation(catAnim);
                lineAnimation.start();
            } else {
                flyCatImage.startAnimation(flyCatAnim);
            }
            rootView.startAnimation(inAnim);

            //控制loading在页面的最长显示时间
            if (handler != null) {
                handler.postDelayed(hideRunnable, maxTimeS * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Defers the hide by durationMS through HideLoadingDelayedTask; nothing is scheduled when
     * handler is null.
     */
    public void hide(final int durationMS) {
        if (handler != null) {
            handler.postDelayed(new HideLoadingDelayedTask(this), durationMS);
        }
    }

    /**
     * The download panel is hidden at once, even when the overlay itself is not showing.
     */
    public void hide() {
        hideGashaponLoadingPage();
        if (showing == true) {
            // Minimum display of one second: e.g. shown at 0 ms and hidden at 300 ms, the elapsed
            // 300 is under 1000, so HideLoadingTimeoutTask is posted to run at 800 ms.
            if (1000L > PiggyDate.getLongInMilliSeconds() - shownAtMillis) {
                if (handler != null) {
                    handler.postDelayed(new HideLoadingTimeoutTask(this), 500);
                }
            } else {
                try {
                    // Cancels the maximum-time hide before the exit animation, whose end is
                    // reported to LoadingAnimationListener.
                    handler.removeCallbacks(hideRunnable);
                    rootView.startAnimation(outAnim);
                    outAnim.setAnimationListener(new LoadingAnimationListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Drops the singleton and every pending handler message. This instance's views are not
     * detached, and later hide(int) calls on it do nothing because handler becomes null.
     */
    public void clear() {
        instance = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void showCheckingTips() {
        checkingTips.setVisibility(View.VISIBLE);
    }

    public void hideCheckingTips() {
        checkingTips.setVisibility(View.GONE);
    }

    /**
     * maxPg must be above zero, since updateProgressBar divides by it; progress restarts at 0.
     */
    public void showGashaponLoadingPage(int maxPg) {
        checkingTips.setVisibility(View.GONE);
        maxProgress = maxPg;
        curProgress = 0;
        downloadLayout.setVisibility(View.VISIBLE);
        progressAnimation.start();

        gashaponLoadingVisible = true;
    }

    public boolean isGashaponLoadingPageVisible() {
        // Reads the view's visibility rather than gashaponLoadingVisible; both change together in
        // the show and hide methods.
        return (downloadLayout.getVisibility() == View.VISIBLE);
    }

    private void hideGashaponLoadingPage() {
        downloadLayout.setVisibility(View.GONE);
        progressAnimation.stop();
        gashaponLoadingVisible = false;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getCurProgress() {
        return curProgress;
    }

    public void updateProgress(final int progress, final String text) {
        // Updates are dropped while the panel is hidden or when progress exceeds maxProgress,
        // leaving the last value in place.
        if (gashaponLoadingVisible == true && progress <= maxProgress) {
            curProgress = progress;
            updateProgressBar(text);
        }
    }

    private void updateProgressBar(final String text) {
        int progressBarWidth =
                rootView.getResources().getDimensionPixelSize(R.dimen.gashapon_download_progressbar_width);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) progressFg.getLayoutParams();
        // The foreground covers the unfinished share of the bar: width 300 px, max 100 and current
        // 40 give 300 * 60 / 100 = 180 px. Multiplying before dividing keeps integer precision.
        layoutParams.width = progressBarWidth * (maxProgress - curProgress) / maxProgress;
        progressFg.setLayoutParams(layoutParams);
        progressText.setText(text);
    }

    /**
     * show() hides the back button again, so this must be called after show() to keep it visible.
     */
    public void setOnBackButtonCallback(final Runnable onClickListener) {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new RunnableClickListener(this, onClickListener));
    }
}
