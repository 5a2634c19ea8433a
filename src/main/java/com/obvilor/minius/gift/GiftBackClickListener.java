/*
 * Closes GiftActivity on click and replaces its exit animation with a slide;
 * overridePendingTransition follows finish so it applies to this exit.
 */
package com.obvilor.minius.gift;

import android.view.View;

import com.brarano.lovershouse.R;

class GiftBackClickListener implements View.OnClickListener{
    final GiftActivity activity;

    GiftBackClickListener(GiftActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }
}
