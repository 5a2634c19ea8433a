/*
 * Rewrites the grid activity's finish button each time the selection count changes. It shows the
 * count against Bimp.maxPicChooseNum and switches between the zero-state and non-zero-state
 * background and text colour.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Color;

import com.brarano.lovershouse.R;

class ConfirmButtonTextCallback implements ImageGridAdapter.TextCallback {
    final ImageGridActivity activity;

    ConfirmButtonTextCallback(ImageGridActivity organizer) {
        activity = organizer;
    }

    @Override
    public void onListen(int count) {
        // With count 3 and a maximum of 9, the label reads 完成(3/9).
        activity.finishText.setText("完成(" + count + "/" + Bimp.maxPicChooseNum + ")");
        if (count == 0) {
            activity.finishText.setBackgroundResource(R.drawable.choose_pic_comfired_button_zero_bg);
            activity.finishText.setTextColor(Color.parseColor("#F55D64"));
     } else {
            activity.finishText.setBackgroundResource(R.drawable.choose_pic_comfired_button_bg);
            activity.finishText.setTextColor(Color.parseColor("#ffffff"));
     }
    }
}
