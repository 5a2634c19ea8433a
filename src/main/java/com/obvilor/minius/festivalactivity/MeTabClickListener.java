/*
 * Switches the sign dialog to the current user's grid; switchTab ignores the tap if that grid is
 * already showing.
 */
package com.obvilor.minius.festivalactivity;

import android.view.View;

// 点击 me 标签
class MeTabClickListener implements View.OnClickListener {

    final FestivalSignDialog dialog;

    MeTabClickListener(FestivalSignDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.switchTab(true);
    }
}
