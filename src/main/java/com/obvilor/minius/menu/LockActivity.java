/*
 * Pattern-lock screen shown over the app when it comes back more than ten seconds after the last
 * saved time and a password setting is on. showLockView is the entry point: shouldShowLock loads
 * both password flags into static fields, and onCreate then either clears a legacy number password
 * and shows a notice, or adds the pattern fragment. The fragment reports each drawn pattern
 * through onPaintFinish, which compares it with the stored string and either finishes or swaps in
 * a retry prompt. gIsLockActivityShow keeps a second lock from stacking, and a pending push
 * message is resolved either in onDestroy or directly in showLockView when no lock is needed.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataeye.DCAgent;
import com.brarano.lovershouse.R;
import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.getuipush.PushMessageHelper;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LockActivity extends FragmentActivity implements View.OnClickListener, MenuGraphPasswordFragment.OnPaintFinishListener{
	
	public static boolean gIsLockActivityShow = false;
	
	private TextView forgetPasswordView;
	private ImageView portraitView;
	private TextView usernameView;
	/**
	 * Both flags are written only by shouldShowLock before the activity starts; if the process
	 * restarts and the activity is recreated, they are false and onCreate adds no fragment.
	 */
	private static boolean numberPasswordEnabled;
	private static boolean graphPasswordEnabled;
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gIsLockActivityShow = true;
		setContentView(R.layout.menu_lock_activity);
		
		initViews();
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// If both flags are set, the number branch wins; the transaction is then never committed,
		// and the dialog's confirm runs LockCloseRunnable.
		if(true == numberPasswordEnabled){
			MenuConfig.getInstance().clearPassword(LockActivity.this);
			
			new CustomRepeatDialog().show(LockActivity.this, 
					"为了更好的体验，新版本只提供图案解锁，如有需要请重新设置一下喔。", 
					"好的", null, new LockCloseRunnable(LockActivity.this), null);
		} else if(true == graphPasswordEnabled){
			ft.add(R.id.lock_password_container, 
					MenuGraphPasswordFragment.newInstance("绘制密码解锁"));
			ft.commit();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Double press to leave: a press at 5000 ms with the last press at 0 shows the toast and
		// records 5000; a press at 5500 is within 800 ms and moves the task back, so the lock is
		// not finished.
		if(800 < PiggyDate.getLongInMilliSeconds() - lastBackPressTime)
		{
			CustomToast.getInstance(LockActivity.this).show("再按一次退到后台", CustomToast.ToastType.NULL);
			lastBackPressTime = PiggyDate.getLongInMilliSeconds();
		}
		else
		{
			moveTaskToBack(true);
		}
	}
	
	@Override
	protected void onResume() {
		MyActivityManager.getInstance().setAppIsInForeground(true);
		super.onResume();

		MobclickAgent.onResume(this);
		DCAgent.onResume(this);
		
		MiniusCocos2dxActivity.cocosRenderContinuously();
	}

	@Override
	protected void onPause() {
		MyActivityManager.getInstance().setAppIsInForeground(false);
		super.onPause();
		
		MobclickAgent.onPause(this);
		DCAgent.onPause(this);
		
		MiniusCocos2dxActivity.cocosRenderWhenDirty();
	}

	@Override
	protected void onDestroy() {
		// 设置最后解锁的时间
		MenuConfig.getInstance().saveLastTime(LockActivity.this);
		super.onDestroy();
		gIsLockActivityShow = false;
		
		// A push message that was held while the lock was shown is handled only once the lock is
		// gone.
		if(WelcomeActivity.gHasPushTransit && MiniusCocos2dxActivity.gCurModule != null)
			PushMessageHelper.resolveTransitPushMessage(WelcomeActivity.gHasPushTransitMsg);
	}
	
	private static boolean shouldShowLock(Context context) {	
		boolean shouldShow = false;
		String lastTimeSaved = MenuConfig.getInstance().readBasicSettingString(context, "0");
		// The stored value must parse as a long, or Long.valueOf throws. Example: saved 1000, now
		// 1011 gives 11 > 10 and the flags are read; now 1010 gives 10, so there is no lock and
		// the flags keep their previous values.
		if(10 < (PiggyDate.getLongInSeconds() - Long.valueOf(lastTimeSaved)) && !gIsLockActivityShow){// 晚于最后进入时间10秒钟以上进入锁屏界面
			numberPasswordEnabled = MenuConfig.getInstance().readBasicSettingItem(context, "Number_Password");
			graphPasswordEnabled = MenuConfig.getInstance().readBasicSettingItem(context, "Graph_Password");
			if( true == numberPasswordEnabled || true == graphPasswordEnabled){
				shouldShow = true;
			}
		}
		
		return shouldShow;
	}
	
	private void initViews() {
		portraitView = (ImageView) findViewById(R.id.lock_portrait);
		usernameView = (TextView) findViewById(R.id.lock_username);

		forgetPasswordView = (TextView) findViewById(R.id.lock_forget_password);
		forgetPasswordView.setOnClickListener(this);
		
		// The avatar is requested at 60dp square; if no bitmap is returned, the layout's default
		// image stays.
		Bitmap myhead = UserProfile.getMyHeadPhotoBitmap(ImageUtils.dip2px(LockActivity.this, 60.0F), ImageUtils.dip2px(LockActivity.this, 60.0F));
		if(myhead != null)
			portraitView.setImageBitmap(myhead);
		
		usernameView.setText(GlobalApp.getUserProfile().getAccount());
	}
	
	private void finishWithoutAnimation(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Encodes cells as "row,column" joined by "|", so cells (0,0),(1,1),(2,2) give "0,0|1,1|2,2".
	 * The pattern must be non-empty so there is a trailing "|" to delete. A null stored password
	 * never matches.
	 */
	private boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String password = MenuConfig.getInstance().readPassword(LockActivity.this); 
		StringBuilder pwd = new StringBuilder();  
        for (LockPatternView.Cell cell : pattern) {  
            pwd.append((cell.getRow() + "," + cell.getColumn()) + "|");  
        }  
        pwd.deleteCharAt(pwd.length() - 1);
        if(TextUtils.equals(password, pwd.toString())){
        	return true;
        }
        return false;
	}
	
	private void showForgetPasswordDialog() {
		CustomDialogManager.getInstance().show(LockActivity.this, 
				"忘记密码，需要重新登录", "重新登录", "取消", new LogoutRunnable(LockActivity.this), null);
	}

	@Override
	public void onPaintFinish(List<LockPatternView.Cell> pattern) {
		// Patterns are ignored unless the graph lock is on.
		if(graphPasswordEnabled){
			if(checkPattern(pattern)){
				finishWithoutAnimation();
			} else {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.lock_password_container, 
						MenuGraphPasswordFragment.newInstance("密码错误，请重试"));
				// Allowing state loss lets the swap succeed even if the activity's state has
				// already been saved.
				ft.commitAllowingStateLoss();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_forget_password:
			showForgetPasswordDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Synchronized on the class so concurrent callers cannot both pass the check; the transition
	 * override suppresses the opening animation.
	 */
	public static synchronized void showLockView(Activity activity){
		if(!gIsLockActivityShow){
			if(shouldShowLock(activity)){
				activity.startActivity(new Intent(activity, LockActivity.class));
				activity.overridePendingTransition(0, 0);
			}
			else if(WelcomeActivity.gHasPushTransit && MiniusCocos2dxActivity.gCurModule != null)
				PushMessageHelper.resolveTransitPushMessage(WelcomeActivity.gHasPushTransitMsg);
		}
	}
}
