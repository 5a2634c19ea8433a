package com.obvilor.minius.festivalactivity;

import android.view.View;

// 点击spouse标签
class SpouseTabClickListener implements View.OnClickListener {

    final FestivalSignDialog dialog;

    SpouseTabClickListener(FestivalSignDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Selects the spouse tab.
        dialog.switchTab(false);
    }
}
