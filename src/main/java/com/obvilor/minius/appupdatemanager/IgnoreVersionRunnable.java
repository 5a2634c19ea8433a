/*
 * Records the currently stored server version code as ignored. notifyUpdateApp then stops
 * prompting until a higher server code is stored.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;

final class IgnoreVersionRunnable implements Runnable {
    final AppUpdatePreference preference;
    final Activity activity;

    IgnoreVersionRunnable(AppUpdatePreference preference, Activity activity) {
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public void run() {
        preference.setIgnoreVersionCode(preference.getSerVersionCode(activity));
    }
}
