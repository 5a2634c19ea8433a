/*
 * Closes the given festival dialog when clicked, without reporting any statistics event as the
 * cancel listener does.
 */
package com.obvilor.minius.festivalactivity;

import android.view.View;

// 点击关闭按钮
class DismissClickListener implements View.OnClickListener {

    final FestivalDialog dialog;

    DismissClickListener(FestivalDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
