/*
 * Base settings screen with sound, vibration, music and graph-password switches filled from
 * SettingsManager. onCreate only sets up the navigation bar and posts SettingsReloadRunnable for
 * 300 ms later; the switch fields stay null until initViews binds them, and loadSwitchStates does
 * nothing while any is null. openGraphPassword and openGraphPasswordIfSet open
 * MenuGraphPasswordActivity with one of the MODE constants as an intent flag.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.ToastHelper;
import com.sevenheaven.iosswitch.ShSwitchView;

public class MenuBaseSettingActivity extends ActionBarActivity {
	public static final String PASSWORD_TYPE_KEY = "Menu_Password_Type";
	/**
	 * addFlags ORs these values into the Intent's flags, so the mode travels in the flags rather
	 * than in extras.
	 */
	public static final int MODE_ENABLE = 0x123;
	public static final int MODE_DISABLE = 0x124;
	public static final int MODE_VERIFY = 0x125;
	
	private ShSwitchView soundSwitch;
	private ShSwitchView vibrateSwitch;
	private ShSwitchView musicSwitch;
	private ShSwitchView graphPasswordSwitch;
	private RelativeLayout modifyPasswordLayout;
	
	/**
	 * Starts true so the first resume, before the switches are bound, skips the reload; onPause
	 * sets it false, so the next onResume reloads the switches, for example after returning from
	 * the password screen, and sets it back.
	 */
	boolean needsRefresh = true;
	/**
	 * Made during construction on the main thread, so posted runnables run on the main looper.
	 */
	Handler handler =new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_base_setting_activity);
		
		initNavigationBar();
		handler.postDelayed(new SettingsReloadRunnable(this), 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		if(false == needsRefresh) {
			loadSwitchStates();
			needsRefresh = true;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		needsRefresh = false;
	}

	/**
	 * The saved states are applied before any change listener is attached, so these setOn calls
	 * reach no listener.
	 */
	final void initViews() {
		soundSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_sound);
		vibrateSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_vibrate);
		musicSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_music);
		graphPasswordSwitch = (ShSwitchView) findViewById(R.id.menu_toggle_graph_password);
		modifyPasswordLayout = (RelativeLayout)findViewById(R.id.menu_modify_password_rl);
		
		loadSwitchStates();
		soundSwitch.setOnSwitchStateChangeListener(new SoundSwitchListener(this));
		vibrateSwitch.setOnSwitchStateChangeListener(new VibrateSwitchListener(this));
		musicSwitch.setOnSwitchStateChangeListener(new MusicSwitchListener(this));
		graphPasswordSwitch.setOnSwitchStateChangeListener(new GraphPasswordSwitchListener(this));
		modifyPasswordLayout.setOnClickListener(new ModifyPasswordClickListener(this));
	}
	
	private void initNavigationBar() {
		android.support.v7.app.a_2 actionBar = a();
		if(null != actionBar) {
			actionBar.n();
		}

		View leftView = findViewById(R.id.common_navigationbar_leftImageView);
		leftView.setOnClickListener(new NavigationBackClickListener(this));
		View rightView = findViewById(R.id.common_navigationbar_rightImageView);
		rightView.setVisibility(View.GONE);
		TextView title = (TextView)findViewById(R.id.common_navigationbar_title);
		title.setText("基本设置");
	}
	
	private void loadSwitchStates() {
		SettingsManager.SettingsState settings = SettingsManager.getInstance().loadSettings(this);
		if(null == soundSwitch || null == vibrateSwitch || null == musicSwitch || null == graphPasswordSwitch) {
			return;
		}
		soundSwitch.setOn(settings.sound);
		vibrateSwitch.setOn(settings.vibrate);
		musicSwitch.setOn(settings.music);
		graphPasswordSwitch.setOn(settings.graphPassword);
	}
	
	final void openGraphPassword() {
		Intent pwdActivity = new Intent();
		// The switch's a() picks the mode: true sends MODE_ENABLE, false MODE_DISABLE; both
		// branches open the same activity with no transition animation.
		if(true == graphPasswordSwitch.a()) {
			pwdActivity.setClass(this, MenuGraphPasswordActivity.class);
			pwdActivity.addFlags(MODE_ENABLE);
			startActivity(pwdActivity);
			overridePendingTransition(0, 0);
		}
		else {
			pwdActivity.setClass(this, MenuGraphPasswordActivity.class);
			pwdActivity.addFlags(MODE_DISABLE);
			startActivity(pwdActivity);
			overridePendingTransition(0, 0);
		}
	}
	
	final void openGraphPasswordIfSet() {
		// Verification opens only when a Graph_Password setting exists; otherwise a short toast
		// says no password has been set yet.
		if(true == SettingsManager.getInstance().hasSetting(this, "Graph_Password")) {
			Intent pwdActivity = new Intent(this, MenuGraphPasswordActivity.class);
			pwdActivity.addFlags(MODE_VERIFY);
			startActivity(pwdActivity);
			overridePendingTransition(0, 0);
		}
		else{
			ToastHelper.makeText(this, "还没设置密码喔", Toast.LENGTH_SHORT).show();
		}
	}
}
