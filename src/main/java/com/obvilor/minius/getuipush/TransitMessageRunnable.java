/*
 * Runs on the main handler after a notification tap. It defers the transit message while the lock
 * screen is shown, and otherwise routes it at once.
 */
package com.obvilor.minius.getuipush;

import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.minius.menu.LockActivity;

class TransitMessageRunnable implements Runnable {
    final PushNotificationActivity activity;
    final String message;

    TransitMessageRunnable(PushNotificationActivity pActivity, String pMessage) {
        activity = pActivity;
        message = pMessage;
    }

    @Override
    public void run() {
        if (LockActivity.gIsLockActivityShow) {
            WelcomeActivity.gHasPushTransit = true;
            WelcomeActivity.gHasPushTransitMsg = message;
        } else {
            // The flag must be set before resolving, because resolveTransitPushMessage acts only
            // while it is true.
            WelcomeActivity.gHasPushTransit = true;
            PushMessageHelper.resolveTransitPushMessage(message);
        }
    }
}
