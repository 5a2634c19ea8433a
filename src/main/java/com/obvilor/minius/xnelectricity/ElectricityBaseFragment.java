/*
 * Base for this package's fragments; each subclass must handle messages and set its navigation bar
 * title.
 */
package com.obvilor.minius.xnelectricity;

import android.os.Message;

import com.obvilor.minius.activitymanager.MyBaseFragment;

abstract class ElectricityBaseFragment extends MyBaseFragment {
    @Override
    public abstract void handleMessage(Message msg);

    public abstract void setNavigationBarTitle();


}
