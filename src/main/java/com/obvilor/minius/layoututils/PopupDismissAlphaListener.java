/*
 * On popup dismissal, sets the activity window's alpha back to 1.0f, fully opaque, whatever value
 * it had while the popup was up.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.widget.PopupWindow;

class PopupDismissAlphaListener implements PopupWindow.OnDismissListener
{
    final CustomPopupWindow popup;
    final Activity context;

    PopupDismissAlphaListener(CustomPopupWindow popup, Activity context)
    {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onDismiss()
    {
        popup.setWindowAlpha(context, 1.0f);
    }
}
