package com.obvilor.minius.chat.drawboard;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class ClearDialogClickListener implements View.OnClickListener {
    final DrawBoardActivity activity;
    final CustomDialog.Builder dialogBuilder;

    ClearDialogClickListener(DrawBoardActivity dba, CustomDialog.Builder b) {
        this.activity = dba;
        this.dialogBuilder = b;
    }

    /**
     * Clears the drawing, closes the dialog, then greys the clear icon again.
     */
    public void onClick(View v) {
        activity.paintView.clean();
        dialogBuilder.getDialog().dismiss();
        activity.cleanIcon.setColor("#808080");
    }
}
