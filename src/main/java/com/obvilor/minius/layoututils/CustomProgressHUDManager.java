/*
 * Shows one ProgressHUD at a time through a lazily created single instance and closes it after a
 * timeout using a Timer. Each show first runs dismiss, which cancels the old timer and closes the
 * old dialog, then opens a new dialog and schedules a ProgressHudDismissTask.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;

import com.walnutlabs.android.ProgressHUD;

import java.util.Timer;

public class CustomProgressHUDManager {
    private static CustomProgressHUDManager instance = null;

    private ProgressHUD hud = null;
    private Timer timer = null;

    public static CustomProgressHUDManager getInstance() {
        if (instance == null) {
            instance = new CustomProgressHUDManager();
        }
        return instance;
    }

    private CustomProgressHUDManager() {
    }

    public void show(Context context, String message, int timeOutSec) {
        show(context, message, timeOutSec, false);
    }

    public void show(Context context, String message, int timeOutSec, boolean cancelable) {
        // A null context, a null message, or a timeout of zero or less shows nothing.
        if ((context == null) || (message == null) || (timeOutSec <= 0)) {
            return;
        }
        try {
            this.dismiss();
            hud = ProgressHUD.show(context, message, true, cancelable, null);
            timer = new Timer();
            // The delay is in milliseconds, so a 3-second timeout schedules the task at 3000.
            timer.schedule(new ProgressHudDismissTask(this), timeOutSec * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void dismiss() {
        // Cancelling the timer first stops an older pending task from firing later against a newer
        // HUD.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (hud != null) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            hud = null;
        }
    }
}
