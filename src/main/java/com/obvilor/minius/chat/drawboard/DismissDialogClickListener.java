/*
 * Cancel-button handler for the clear dialog. It closes the dialog without touching the drawing
 * and resets the clear icon to grey, the same icon state the confirm path leaves.
 */
package com.obvilor.minius.chat.drawboard;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final DrawBoardActivity activity;
    final CustomDialog.Builder dialogBuilder;

    DismissDialogClickListener(DrawBoardActivity dba, CustomDialog.Builder dialogBuilder) {
        this.activity = dba;
        this.dialogBuilder = dialogBuilder;
    }

    public void onClick(View v) {
        dialogBuilder.getDialog().dismiss();
        activity.cleanIcon.setColor("#808080");
    }
}
