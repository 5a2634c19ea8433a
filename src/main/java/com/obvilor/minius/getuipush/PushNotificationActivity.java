/*
 * Activity with no UI of its own: it reads the transfer message from its extras and finishes at
 * once. With no tracked activity it starts WelcomeActivity with the click flag and the message.
 * Otherwise it hands the message to the main activity's handler.
 */
package com.obvilor.minius.getuipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;

/**
 * 点击通知栏后启动的活动
 * 
 */
public class PushNotificationActivity extends Activity {

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        Activity tempTopActivity = MyActivityManager.getInstance().getTop();
        String transferMsg = "";
        Bundle transferBundle = getIntent().getExtras();
        // If the extras or the key are missing, the message stays empty or becomes null, and
        // resolveTransitPushMessage ignores either.
        if(transferBundle != null){
            transferMsg = transferBundle.getString(PushUtils.CLICK_NOTIFICATION_TRANSFER_MSG);
        }

        // With no activity on top, the message travels to WelcomeActivity in the intent extras
        // instead of going through the handler.
        if (tempTopActivity == null) {
            Intent intent = new Intent();
            intent.setClass(this, WelcomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(PushUtils.CLICK_NOTIFICATION_FLAG, PushUtils.CLICK_NOTIFICATION_VAL);
            bundle.putString(PushUtils.CLICK_NOTIFICATION_TRANSFER_MSG, transferMsg);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(0,0);
            finish();
            overridePendingTransition(0,0);
        } else {
            finish();
            overridePendingTransition(0,0);

            if(GlobalApp.gMainActivity != null){
                Handler mainHandler = ((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler();
                if(mainHandler != null){
                    // Routing runs 500 ms later, after this activity has already called finish. If
                    // there is no main activity or handler, the message is dropped.
                    mainHandler.postDelayed(new TransitMessageRunnable(this, transferMsg), 500);
                }
            }
        }
    }
}
