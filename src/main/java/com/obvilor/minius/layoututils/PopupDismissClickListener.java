/*
 * Dismisses the captured CustomPopupWindow on any click of the attached view, ignoring which view
 * was clicked.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class PopupDismissClickListener implements android.view.View.OnClickListener
{
    final CustomPopupWindow popup;

    PopupDismissClickListener(CustomPopupWindow popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
    }
}
