/*
 * Click listener that closes the dialog built by the given builder, used as a plain dismiss
 * button.
 */
package com.obvilor.minius.menu;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class DialogDismissListener implements View.OnClickListener {

    final MenuSettingActivity activity;
    final CustomDialog.Builder builder;

    DialogDismissListener(MenuSettingActivity activity, CustomDialog.Builder builder)
    {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View v)
    {
        builder.getDialog().dismiss();
    }
}
