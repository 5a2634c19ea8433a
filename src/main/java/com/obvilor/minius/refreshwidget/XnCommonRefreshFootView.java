/*
 * Footer view that inflates an arrow, title, timestamp and progress bar and redraws them as the
 * refresh layout reports state changes. The constructor inflates the content, looks up the child
 * views and then builds two 180 ms arrow rotations. onStateChange turns each new state number into
 * arrow and progress-bar visibility, an arrow rotation and the matching title text. In states 2
 * and 3 it also refreshes the timestamp through updateData, which shows fetchData's text or hides
 * the time view when that text is null. The setters only replace stored strings, which are shown
 * on the next matching state change.
 */
package com.obvilor.minius.refreshwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XnCommonRefreshFootView extends LinearLayout implements XnSwipeRefreshLayout.CustomRefreshFootLayout {
    private LinearLayout contentView;
    private ImageView arrowImage;
    private TextView timeText, titleText;
    private ProgressBar progressBar;
    private Animation.AnimationListener animationListener;
    private Animation rotateUpAnimation, rotateDownAnimation;
    /**
     * Per-state title strings start with these defaults and can be replaced by the setters at the
     * end of the class.
     */
    private String normalStateText = "Swipe to refresh";
    private String releaseStateText = "Release to refresh";
    private String refreshingStateText = "Refreshing  ...  ";
    private String completeStateText = "Refreshing complete";
    /**
     * This is the prefix for the time line; setting it to null makes fetchData return null, which
     * hides the time view.
     */
    private String lastUpdateText = "last update: ";
    //动画效果
    private final int animationDuration = 180;

    public XnCommonRefreshFootView(Context context) {
        super(context);
        // Without this, a LinearLayout would skip calling its own onDraw.
        setWillNotDraw(false);
        setupLayout();
    }

    /**
     * UI初始化
     */
    public void setupLayout() {
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The layout is inflated with no parent, so addView applies the MATCH_PARENT params above
        // instead of the root's own params.
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xnrefresh_common_foot_layout, null);
        addView(contentView, lp);
        // Children are aligned to the bottom edge of this view.
        setGravity(Gravity.BOTTOM);

        // These ids are looked up inside the inflated content and must exist in that layout, or
        // later calls on these fields throw.
        arrowImage = (ImageView) findViewById(R.id.ebussiness_header_arrow);
        titleText = (TextView) findViewById(R.id.ebussiness_header_tv);
        timeText = (TextView) findViewById(R.id.ebussiness_header_time_tv);
        progressBar = (ProgressBar) findViewById(R.id.ebussiness_header_progressbar);
        setupAnimation();
    }

    /**
     * 上拉下拉的动画
     */
    public void setupAnimation() {
        // This turns the arrow from 0 to -180 degrees about its own center; fillAfter keeps it
        // turned once the 180 ms run ends.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setAnimationListener(animationListener);
        rotateUpAnimation.setDuration(animationDuration);
        rotateUpAnimation.setFillAfter(true);

        // The reverse turn from -180 back to 0 is used when the pull drops back from release to
        // normal.
        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(animationDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 状态变化时回调
     *
     * @param newState 刷新状态
     * @param oldState 刷新状态
     */
    @Override
    public void onStateChange(XnSwipeRefreshLayout.State newState, XnSwipeRefreshLayout.State oldState) {
        final int newStateVal = newState.getRefreshState();
        final int oldStateVal = oldState.getRefreshState();
        // A repeated report of the same state returns early, so running rotations are not
        // restarted.
        if (newStateVal == oldStateVal) {
            return;
        }
        //刷新状态：0 正常，1 释放，2 刷新中，3 完成
        //设置箭头、等待框的显示
        if (newStateVal == 3) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else if (newStateVal == 2) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        //设置箭头的动画和文字样式
        switch (newStateVal) {
            case 0:
                // Coming from state 1, the arrow turns back down; coming from state 2, any
                // leftover rotation is simply dropped.
                if (oldStateVal == 1) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (oldStateVal == 2) {
                    arrowImage.clearAnimation();
                }
                titleText.setText(normalStateText);
                break;
            case 1:
                if (oldStateVal != 1) {
                    // Clearing first removes any fill-after rotation before the arrow turns up
                    // from 0 degrees.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    titleText.setText(releaseStateText);
                }
                break;
            case 2:
                titleText.setText(refreshingStateText);
                // The timestamp is refreshed both when refreshing starts and when it completes.
                updateData();
                break;
            case 3:
                titleText.setText(completeStateText);
                updateData();
                break;
        }
    }

    /**
     * 更新最近刷新的时间
     */
    public void updateData() {
        // A null result hides the time view entirely with GONE, so it takes no space.
        String lastUpdate = fetchData();
        if (lastUpdate != null) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(lastUpdate);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    public String fetchData() {
        if (lastUpdateText != null) {
            // The prefix is followed by the current local time as year-month-day and 24-hour
            // hours:minutes:seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return lastUpdateText + sdf.format(new Date());
        }
        return null;
    }

    /**
     * Each text setter takes effect only the next time its state is entered, not on the text
     * already shown.
     */
    public void setNormalStateTxt(String text) {
        normalStateText = text;
    }

    public void setReleaseStateTxt(String text) {
        releaseStateText = text;
    }

    public void setRefreshingStateTxt(String text) {
        refreshingStateText = text;
    }

    public void setCompleteStateTxt(String text) {
        completeStateText = text;
    }

    public void setLastUpdateTxt(String text) {
        lastUpdateText = text;
    }
}
