/*
 * Timer task that, whenever a timer runs it, calls QbSdk.preInit with the game list activity as
 * the context.
 */
package com.obvilor.minius.webgame;

import com.tencent.smtt.sdk.QbSdk;

import java.util.TimerTask;

class QbSdkInitTask extends TimerTask {

    final WebGameListActivity listActivity;

    QbSdkInitTask(final WebGameListActivity activity) {
        listActivity = activity;
    }

    @Override
    public void run() {
        QbSdk.preInit(listActivity);
    }
}
