/*
 * Shows a CustomDialog built from an optional title, an optional message and up to two buttons,
 * whose clicks run caller runnables through listener classes. Each instance keeps one dialog
 * reference and closes the previous dialog before showing the next. The first show overload finds
 * the host activity itself and the second passes a null title. Both end in the seven-argument
 * overload, which builds the dialog and shows it.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.chat.drawboard.DrawBoardActivity;

public class CustomRepeatDialog {
    private CustomDialog dialog = null;

    /**
     * 显示对话框
     */
    public void show(String content, String cancelName, String confirmName, Runnable cancelRunnable, Runnable confirmRunnable) {
        // Uses the top activity from MyActivityManager; when there is none, nothing is shown.
        Activity context = MyActivityManager.getInstance().getTop();
        if (context != null) {
            // A DrawBoardActivity on top is replaced by ChatActivity.gChatActivity, and if that is
            // null the call returns with no dialog.
            if (context instanceof DrawBoardActivity) {
                context = ChatActivity.gChatActivity;
                if (context == null) {
                    return;
                }
            }
            show(context, content, cancelName, confirmName, cancelRunnable, confirmRunnable);
        }
    }

    /**
     * 显示对话框
     */
    public void show(Context context, String content, String cancelName, String confirmName, Runnable cancelRunnable, Runnable confirmRunnable) {
        if (context != null) {
            show(context, null, content, confirmName, cancelName, confirmRunnable, cancelRunnable);
        }
    }

    /**
     * 显示对话框
     */
    public void show(Context context, String title, String content, String cancelName, String confirmName, Runnable cancelRunnable, Runnable confirmRunnable) {
        if (context != null) {
            // 获取对话框
            CustomDialog.Builder mBuilder = new CustomDialog.Builder(context);
            if (title != null) {
                mBuilder.setTitle(title);
            }
            if (content != null) {
                mBuilder.setMessage(content);
            }
            // A null button name leaves that button out; a name with a null runnable gives a
            // button with a null listener.
            if (cancelName != null) {
                if (cancelRunnable == null) {
                    mBuilder.setNegativeButton(cancelName, null);
                } else {
                    mBuilder.setNegativeButton(cancelName, new RepeatDialogConfirmClickListener(this, cancelRunnable));
                }
            }
            if (confirmName != null) {
                if (confirmRunnable == null) {
                    mBuilder.setPositiveButton(confirmName, null);
                } else {
                    mBuilder.setPositiveButton(confirmName, new RepeatDialogConfirmSecondClickListener(this, confirmRunnable));
                }
            }

            // 显示对话框
            if (dialog != null) {
                dialog.dismiss();// 先关闭已有的对话框，避免出现两个窗口
            }
            dialog = mBuilder.create();
            // Neither back nor an outside tap closes it, so a button or dismiss() must.
            dialog.setCancelable(false);// 对话框是否可以取消
            dialog.setCanceledOnTouchOutside(false);// 对话框外是否可以取消
            // Exceptions from show are swallowed; the field still holds the new dialog, so a later
            // dismiss() reaches it.
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // Exceptions are swallowed here too, and the field is not cleared.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
