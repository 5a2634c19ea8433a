/*
 * Clears the ignored version through the preference when the prompt's checkbox is unchecked.
 */
package com.obvilor.minius.appupdatemanager;

final class ResetIgnoreVersionRunnable implements Runnable {
    final AppUpdatePreference preference;

    ResetIgnoreVersionRunnable(AppUpdatePreference preference) {
        this.preference = preference;
    }

    @Override
    public void run() {
        preference.resetIgnoreVersionCode();
    }
}
