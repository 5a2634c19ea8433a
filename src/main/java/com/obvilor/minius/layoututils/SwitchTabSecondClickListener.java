/*
 * Selects tab index 1 on the captured switch tab when the attached view is clicked.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class SwitchTabSecondClickListener implements View.OnClickListener
{
    final XNSwitchTab view;

    SwitchTabSecondClickListener(XNSwitchTab view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.selectTab(1);
    }
}
