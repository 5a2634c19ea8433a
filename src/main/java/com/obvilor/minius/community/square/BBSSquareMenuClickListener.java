/*
 * Menu button handler on the square screen. It hides the new-message count badge, then opens the
 * menu screen with a slide-from-right transition.
 */
package com.obvilor.minius.community.square;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;

class BBSSquareMenuClickListener implements View.OnClickListener {
    final BBSSquareActivity mActivity;

    BBSSquareMenuClickListener(BBSSquareActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The badge is hidden before the menu starts, so it is already gone when the user comes
        // back.
        mActivity.newMsgNumText.setVisibility(View.GONE);
        Intent intent = new Intent(mActivity, BBSMenuActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left);
    }
}
