/*
 * Long-press handler that copies the about screen's copyable text to the clipboard and confirms
 * with a short toast.
 */
package com.obvilor.minius.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class CopyLongClickListener implements View.OnLongClickListener {

    final MenuAboutActivity activity;

    CopyLongClickListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        //对应版本复制
        if (Build.VERSION.SDK_INT >= 11)
        {
            ClipboardManager cm = (ClipboardManager)activity.getSystemService(MenuAboutActivity.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("复制", activity.copyableTextView.getText()));
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        }

        // Returning true consumes the long press even when nothing was copied, so no ordinary
        // click follows.
        return true;
    }
}
