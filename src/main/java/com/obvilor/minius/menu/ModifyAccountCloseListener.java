/*
 * Close button handler for the account modification screen.
 */
package com.obvilor.minius.menu;

import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.utils.CommonUtils;

class ModifyAccountCloseListener implements View.OnClickListener {

    final ModifyAccountActivity activity;

    ModifyAccountCloseListener(ModifyAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        //收起软键盘后关闭界面
        CommonUtils.hideSoftKeyboard(activity, activity.checkCodeEdit);
        // The keyboard is hidden before finishing; the bounce-out animation replaces the exit
        // transition, with no enter animation for the screen beneath.
        activity.finish();
        activity.overridePendingTransition(0, R.anim.account_info_bounce_out);
    }
}
