/*
 * Fragment base that requires each subclass to handle an Android Message handed to it.
 */
package com.obvilor.minius.activitymanager;

import android.os.Message;
import android.support.v4.app.Fragment;

public abstract class MyBaseFragment extends Fragment {
    public abstract void handleMessage(Message message);
}
