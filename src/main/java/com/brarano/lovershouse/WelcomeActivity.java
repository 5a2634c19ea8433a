/*
 * Launch activity that either resumes the running app or routes to the guide or main screen.
 * onCreate stores push-notification extras in static fields; if GlobalApp.gMainActivity is set, it
 * starts a new instance of the top activity's class and finishes. Otherwise it shows the welcome
 * layout, and the first non-empty layout pass seen by LayoutChangeListener calls startNextScreen.
 * That call starts the next activity and posts a FinishRunnable on rootLayout, so rootLayout must
 * already be set.
 */
package com.brarano.lovershouse;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.LaunchPreference;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.getuipush.GTManager;
import com.obvilor.minius.launch.GuideActivity;
import com.obvilor.nativekeys.AppSettings;

import io.fabric.sdk.android.Fabric;

public class WelcomeActivity extends Activity
{
    /**
     * Static and public: a later launch without extras leaves the previous values in place.
     */
    public static boolean	gHasPushTransit = false;
    public static String	gHasPushTransitMsg = "";
	RelativeLayout rootLayout = null;
	boolean layoutInitialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			GTManager.init(getApplicationContext());
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				// getInt returns 0 when the key is absent, so only an explicit 1 marks a push
				// launch; getString yields null for a missing message.
				gHasPushTransit = 1 == extras.getInt("CLICK_NOTIFICATION_FLAG");
				gHasPushTransitMsg = extras.getString("CLICK_NOTIFICATION_TRANSFER_MSG");
			}
			if(GlobalApp.gMainActivity != null)
			{
				Intent intent = new Intent(this, MyActivityManager.getInstance().getTop().getClass());
	            startActivity(intent);
	            overridePendingTransition(0, 0);

	            // 终止本Activity
	            finish();
			}
			else
			{
				setContentView(R.layout.launch_welcome_activity);
				// splash使用的自定义布局
				Fabric.with(this, new Crashlytics());
				setupWelcomeLayout();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	final void startNextScreen()
	{
		// Called for its side effect: the first call loads the native library and caches its
		// values.
		AppSettings.getInstance();
		LaunchPreference launchPreference = GlobalApp.getLaunchPreference();
		// A first run, or a missing saved account or password, goes to GuideActivity; the
		// first-run flag is cleared before leaving.
		if (launchPreference.isIsFirstRun() 
				|| launchPreference.hasLastUserAccount() == false
				|| launchPreference.hasLastUserPassword() == false)
		{
			launchPreference.setIsFirstRun(false);
			
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			overridePendingTransition (0, 0);

			scheduleFinish();
		}
		else
		{
			Intent intent = new Intent(this, MiniusMainActivity.class);
			startActivity(intent);
			overridePendingTransition (0, 0);
			scheduleFinish();
		}
	}

	private void scheduleFinish()
	{
		// The activity finishes 500 ms after the next one is started, through rootLayout's message
		// queue.
		rootLayout.postDelayed(new FinishRunnable(this), 500);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupWelcomeLayout()
	{
		layoutInitialized = false;
		rootLayout = (RelativeLayout) findViewById(R.id.welcome_layout_rl);
		rootLayout.addOnLayoutChangeListener(new LayoutChangeListener(this));
	}

	public static void showPermissionTips(final Activity act)
	{
		if (act == null)
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage("应用需要存储权限，请在手机的权限管理中开启");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setPositiveButton("设置", new SettingsClickListener(act));
            builder.setNegativeButton("暂不设置", null);

        }
        else
        {
            builder.setPositiveButton("好的", null);
        }
        builder.setCancelable(false);
        builder.create().show();
	}
}
