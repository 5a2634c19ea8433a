/*
 * Header view that inflates an arrow, title, timestamp and progress bar and updates them each time
 * the refresh layout reports a new state. After setup finds the child views, it creates an upward
 * and a downward arrow rotation of 180 ms each. onStateChange sets which of the arrow and progress
 * bar is visible, starts or clears the arrow rotation and picks the title string for the new
 * state. Entering state 2 or 3 also calls updateData, which shows the text from fetchData or hides
 * the time view when that text is null. Text setters only store strings that later state changes
 * display.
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

public class XnCommonRefreshHeadView extends LinearLayout implements XnSwipeRefreshLayout.CustomRefreshHeadLayout {
    private LinearLayout contentView;
    private ImageView arrowImage;
    private TextView timeText, titleText;
    private ProgressBar progressBar;
    private Animation.AnimationListener animationListener;
    private Animation rotateUpAnimation, rotateDownAnimation;
    /**
     * These are the default titles for each state; the setters replace them for later state
     * changes.
     */
    private String normalStateText = "Swipe to refresh";
    private String releaseStateText = "Release to refresh";
    private String refreshingStateText = "Refreshing  ...  ";
    private String completeStateText = "Refreshing complete";
    /**
     * This prefix is put before the formatted time; null makes fetchData return null and hides the
     * time view.
     */
    private String lastUpdateText = "last update: ";
    //动画效果
    private final int animationDuration = 180;

    public XnCommonRefreshHeadView(Context context) {
        super(context);
        // This makes the view call its own onDraw, which a LinearLayout skips by default.
        setWillNotDraw(false);
        setupLayout();
    }

    /**
     * UI初始化
     */
    public void setupLayout() {
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The view is inflated without a parent, so the MATCH_PARENT params passed to addView
        // decide its size.
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xnrefresh_common_head_layout, null);
        addView(contentView, lp);
        // Content is aligned to the bottom of this view.
        setGravity(Gravity.BOTTOM);

        // The lookups search the inflated content; a missing id leaves a field null and makes
        // later state changes throw.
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
        // The arrow is rotated by -180 degrees around its center, and fillAfter holds the final
        // angle after the 180 ms run.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setAnimationListener(animationListener);
        rotateUpAnimation.setDuration(animationDuration);
        rotateUpAnimation.setFillAfter(true);

        // The opposite turn, from -180 back to 0, is played when the state falls from 1 back to 0.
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
        // An unchanged state is ignored, so the arrow animation is not restarted on repeated
        // reports.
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
                // From state 1 the arrow turns back to 0 degrees; from state 2 only its leftover
                // animation is cleared.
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
                    // Any held rotation is cleared before the upward turn starts from 0 degrees.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    titleText.setText(releaseStateText);
                }
                break;
            case 2:
                titleText.setText(refreshingStateText);
                // The timestamp is updated on entering state 2 and again on entering state 3.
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
        // When fetchData gives null the time view is set to GONE, so it frees its space.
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
            // The time is formatted in the default time zone with a 24-hour clock and appended to
            // the prefix.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return lastUpdateText + sdf.format(new Date());
        }
        return null;
    }

    /**
     * Changing a text here does not alter the title already shown; it is used the next time that
     * state is entered.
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
