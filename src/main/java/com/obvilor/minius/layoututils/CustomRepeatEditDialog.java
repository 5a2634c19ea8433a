/*
 * Works like CustomRepeatDialog, except that the dialog's message area is an editable single-line
 * field whose text the caller can read and set through this wrapper. Each instance keeps one
 * CustomDialog and closes it before building a new one. The text accessors act on the most
 * recently built dialog.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;

/**
 * 对话框类
 */
public class CustomRepeatEditDialog {

    private CustomDialog dialog = null;

    /**
     * 显示对话框
     */
    public void show(Context context, String title, String content, String cancelName, String confirmName, Runnable cancelRunnable, Runnable confirmRunnable, int maxLength) {
        if (context != null) {
            // 获取对话框
            CustomDialog.Builder mBuilder = new CustomDialog.Builder(context);
            if (title != null) {
                mBuilder.setTitle(title);
            }
            if (content != null) {
                mBuilder.setMessage(content);
            }
            if (cancelName != null) {
                if (cancelRunnable == null) {
                    mBuilder.setNegativeButton(cancelName, null);
                } else {
                    mBuilder.setNegativeButton(cancelName, new RepeatEditDialogConfirmClickListener(this, cancelRunnable));
                }
            }
            if (confirmName != null) {
                if (confirmRunnable == null) {
                    mBuilder.setPositiveButton(confirmName, null);
                } else {
                    mBuilder.setPositiveButton(confirmName, new RepeatEditDialogConfirmSecondClickListener(this, confirmRunnable));
                }
            }

            // Turns the message area into an editable single line; maxLength is passed to the
            // builder unchanged.
            mBuilder.setContentEditable(true);
            mBuilder.setContentSingleLine(true);
            mBuilder.setContentMaxLength(maxLength);

            // 显示对话框
            if (dialog != null) {
                // Closes the earlier dialog so two windows never stack.
                dialog.dismiss();// 先关闭已有的对话框，避免出现两个窗口
            }
            dialog = mBuilder.create();
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.toString();
            }
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取对话框文本
     */
    public String getContentText() {
        // Valid only after show: before the first show, dialog is null and this throws
        // NullPointerException. After dismiss it still reads the last dialog.
        return dialog.getContentText();
    }

    /**
     * 设置对话框文本
     */
    public void setContentText(String text) {
        dialog.setContentText(text);
    }
}
