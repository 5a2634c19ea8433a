/*
 * Footer view that shows a still first-frame image normally and swaps in a frame-by-frame progress
 * animation while refreshing. The constructor inflates the layout and starts the progress drawable
 * at once, so visibility alone decides which image is seen. onStateChange acts only when the state
 * number changes: state 2 shows the progress image and states 0, 1 and 3 show the first frame.
 * Each switch then requests a new layout pass on both images.
 */
package com.obvilor.minius.refreshwidget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;

public class XnPiggyRefreshFootView extends LinearLayout implements XnSwipeRefreshLayout.CustomRefreshFootLayout {
    private ViewGroup contentView;
    private ImageView firstFrameImage, progressImage;
    /**
     * No code in this class reads or writes this flag.
     */
    private boolean initialized;

    public XnPiggyRefreshFootView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The layout is inflated with no parent, so addView's MATCH_PARENT params set its size.
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xnrefresh_piggy_foot_layout, null);
        addView(contentView, lp);
        // The images sit at the bottom of this view.
        setGravity(Gravity.BOTTOM);

        firstFrameImage = (ImageView) findViewById(R.id.refresh_footer_first_frame_iv);
        progressImage = (ImageView) findViewById(R.id.refresh_footer_progress_iv);

        // The progress image's drawable must be an AnimationDrawable or this cast throws; start is
        // called once here and nothing in this class stops it.
        AnimationDrawable drawable = (AnimationDrawable) progressImage.getDrawable();
        drawable.start();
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

        //刷新状态：0 正常，1 释放，2 刷新中，3 完成
        switch (newStateVal) {
            case 0:
                // Only a change of state touches the views; a repeated state leaves them as they
                // are.
                if (oldStateVal != newStateVal) {
                    firstFrameImage.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps both images taking up space, so swapping
                    // them does not move the layout.
                    progressImage.setVisibility(View.INVISIBLE);
                    firstFrameImage.requestLayout();
                    progressImage.requestLayout();
                }
                break;
            case 1:
                if (oldStateVal != newStateVal) {
                    firstFrameImage.setVisibility(View.VISIBLE);
                    progressImage.setVisibility(View.INVISIBLE);
                    firstFrameImage.requestLayout();
                    progressImage.requestLayout();
                }
                break;
            case 2:
                if (oldStateVal != newStateVal) {
                    // State 2 is the only case that shows the running progress image.
                    firstFrameImage.setVisibility(View.INVISIBLE);
                    progressImage.setVisibility(View.VISIBLE);
                    firstFrameImage.requestLayout();
                    progressImage.requestLayout();
                }
                break;
            case 3:
                if (oldStateVal != newStateVal) {
                    firstFrameImage.setVisibility(View.VISIBLE);
                    progressImage.setVisibility(View.INVISIBLE);
                    firstFrameImage.requestLayout();
                    progressImage.requestLayout();
                }
                break;
        }
    }
}
