/*
 * Confirm-button handler for the clear dialog. It erases the drawing through the board's
 * PaintView, closes the dialog and turns the clear icon back to grey.
 */
package com.obvilor.minius.chat.drawboard;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class ClearDialogClickListener implements View.OnClickListener {
    final DrawBoardActivity activity;
    final CustomDialog.Builder dialogBuilder;

    ClearDialogClickListener(DrawBoardActivity dba, CustomDialog.Builder dialogBuilder) {
        this.activity = dba;
        this.dialogBuilder = dialogBuilder;
    }

    public void onClick(View v) {
        activity.paintView.clean();
        // The dialog is looked up through the builder at click time rather than being held by this
        // listener.
        dialogBuilder.getDialog().dismiss();
        activity.cleanIcon.setColor("#808080");
    }
}
