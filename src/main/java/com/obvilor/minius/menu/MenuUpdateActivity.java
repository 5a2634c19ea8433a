/*
 * Screen that shows an available app update with its version name and change log, and starts the
 * update on tap. On create it registers with the EventBus, asks the notify manager for an update
 * check, then fills the views from the stored update preferences. The check result arrives later
 * on the main thread and either refreshes the shown info or closes the screen. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.obvilor.minius.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.eventbus.appupdate.BusAppUpdateCheckSuccEvent;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.appupdatemanager.AppUpdateManager;
import com.obvilor.minius.appupdatemanager.AppUpdatePreference;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MenuUpdateActivity extends MyBaseActivity implements View.OnClickListener
{    
    //更新区块
    private TextView titleText = null;
    private TextView buttonText = null;
    private TextView logTitleText = null;
    private TextView logText = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_update_layout);
        // Registered here so onUserEvent can receive update-check results; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        
        MsgNotifyManager.getInstance(this).checkAppUpdateRequest(this);
        
        setupTitleBar();
        bindViews();
        
        // Shows the version and log already stored in preferences, without waiting for the check
        // requested above to answer.
        showUpdateInfo();
    }
    
    @Override
    public void onBackPressed() 
    {
        finish();
        
        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }
    
    @Override
    public void onDestroy()
    {
    	EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
   
    private void setupTitleBar() 
    {
    	findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new UpdateBackListener(this));
    	findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
    	((TextView)findViewById(R.id.common_navigationbar_title)).setText("版本更新");
	}

    private void bindViews()
    {
        titleText = (TextView)findViewById(R.id.menu_update_title_tv);
        buttonText = (TextView)findViewById(R.id.menu_update_btn_tv);
        buttonText.setOnClickListener(this);
        
        logTitleText = (TextView)findViewById(R.id.menu_update_log_title_tv);
        logText = (TextView)findViewById(R.id.menu_update_log_tv);
    }
    
    /**
     * Reads the server version name and update log from AppUpdatePreference and writes them into
     * the title, button and log views. It is called at creation and again after a check reports an
     * update.
     */
    private void showUpdateInfo()
    {
        AppUpdatePreference appUpdatePrefer = new AppUpdatePreference(this);
        
        String version = appUpdatePrefer.getSerVersionName(this);
        titleText.setText("已有新版本：想你" + version);
        buttonText.setText("立即更新");

        logTitleText.setText("想你" + version + "主要更新");
        logText.setText(appUpdatePrefer.getUpdateLog());
    }
    
    @Override
    public void onClick(View view) 
    {
        switch (view.getId()) 
        {
            case R.id.menu_update_btn_tv:
            {    
                //有更新
                if (AppUpdateManager.hasUpdate(this))
                {
                    AppUpdateManager.startUpdateApp(this);
                }
                break;
            }
        }
    }
    
    /**
     * Runs on the main thread, so it can touch views directly; when no update is reported the
     * screen closes through onBackPressed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusAppUpdateCheckSuccEvent event)
	{
		//有更新信息
		if(event.mHasUpdate == true)
		{
			showUpdateInfo();
			return;
		}
		
		//没有更新，就后退界面
		onBackPressed();
	}
}
