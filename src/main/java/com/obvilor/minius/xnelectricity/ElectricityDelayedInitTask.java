/*
 * TimerTask that, when its Timer fires it, calls ElectricityActivity.initAlibabaAsync with the
 * context captured at construction.
 */
package com.obvilor.minius.xnelectricity;

import android.content.Context;

import java.util.TimerTask;

final class ElectricityDelayedInitTask extends TimerTask {
    final Context context;

    ElectricityDelayedInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ElectricityActivity.initAlibabaAsync(context);
    }
}
