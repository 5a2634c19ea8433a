/*
 * Click listener that selects tab index 0 on the switch tab, whatever view was clicked.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class SwitchTabFirstClickListener implements View.OnClickListener
{
    final XNSwitchTab view;

    SwitchTabFirstClickListener(XNSwitchTab view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.selectTab(0);
    }
}
