/*
 * A test menu screen showing whether the session is online, with a logout control and a hidden
 * re-login control. onCreate registers an EventHandler with MessageCenter under the handler's
 * toString() key, and onDestroy unregisters the same key. The handler reads a JSON message
 * carrying an event id and a ResponseEvent and drops failed responses. A LogoutResponse refreshes
 * the status label and, if the session is now offline, restarts at LoginActivity in a fresh task.
 * A LoginResponse stores or clears credentials before refreshing the label.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.messaging.MessageCenter;
import com.obvilor.event.ResponseEvent;
import com.obvilor.event.account.login.LoginResponse;
import com.obvilor.event.account.login.LogoutResponse;
import com.obvilor.common.GlobalApp;
import com.obvilor.utils.ResultReporter;
import com.obvilor.minius.launch.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivityTest extends ActionBarActivity {

	private TextView onlineText;
	private TextView logoutText;
	private TextView reLoginText;
	/**
	 * Its toString() is the registration key, so this same instance must stay in place until
	 * onDestroy unregisters it.
	 */
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_menu_activity);
		// 注册监听者
		registerEventHandler();
		
		onlineText = (TextView) this.findViewById(R.id.menu_online);
		logoutText = (TextView) this.findViewById(R.id.menu_logout);
		reLoginText = (TextView) this.findViewById(R.id.menu_reLogin);

		String onLine;
		// The label reflects the session state at creation; later changes arrive only through
		// EventHandler.
		if (GlobalApp.getSession().isOnline()) {
			onLine = "Online";
		} else {
			onLine = "Offline";
		}
		
		onlineText.setText(onLine);
		logoutText.setOnClickListener(new LogoutClickListener(this));
		// The re-login control is hidden but still gets a listener, so it works if made visible.
		reLoginText.setVisibility(View.GONE);
		reLoginText.setOnClickListener(new ReLoginClickListener(this));
	}
	private void registerEventHandler() {
		handler = new EventHandler(this);
		MessageCenter.getInstance().register(handler.toString(), handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.getInstance().unregister(handler.toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Non-static inner class, so MenuActivityTest.this and outerActivity name the same activity.
	 */
	class EventHandler extends Handler {
		private MenuActivityTest outerActivity = null;
		
		public EventHandler(MenuActivityTest activity) {
			outerActivity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject obj = (JSONObject) msg.obj;
				// A present id reports success. A missing key instead throws JSONException, which
				// the first catch turns into a false report.
				String eventId = (String) obj.get("BaseEvent.ID");			
				ResultReporter.report((eventId != null) ? true : false);
				String result = "Fail";
				// A null event throws NullPointerException at the status check, which the generic
				// catch reports as false.
				ResponseEvent event = (ResponseEvent) obj.get("BaseEvent.OBJECT");
				if (event.status == ResponseEvent.ResultStatus.FAIL)
				{
					return;
				}
				if (event instanceof LogoutResponse)
				{
					// The outcome is read from the session after the response, not from the
					// response itself.
					if (GlobalApp.getSession().isOnline()) {
						result = "Online";
					} else {
						result = "Offline";
					}
					outerActivity.onlineText.setText(result);
					if (!GlobalApp.getSession().isOnline()) {
						GlobalApp.getSession().logout();
						Intent intent = new Intent();
						intent.setClass(MenuActivityTest.this, LoginActivity.class);
						// NEW_TASK with CLEAR_TASK drops the whole back stack, so LoginActivity
						// becomes the only screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						MenuActivityTest.this.startActivity(intent);
						MenuActivityTest.this.finish();
						MenuActivityTest.this.overridePendingTransition(0, 0);
					}
				}
				if (event instanceof LoginResponse)
				{
					LoginResponse loginEvent = (LoginResponse) event;
					// Credentials are kept only for a SUCCESS status with remember set; every
					// other case clears the stored login.
					if (loginEvent.status == ResponseEvent.ResultStatus.SUCCESS && loginEvent.remember){
						GlobalApp.getSession().login(loginEvent.userName, loginEvent.password, loginEvent.token);
					} else {
						GlobalApp.getSession().clearLogin();
					}
					if (GlobalApp.getSession().isOnline()) {
						result = "Online";
					} else {
						result = "Offline";
					}
					outerActivity.onlineText.setText(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ResultReporter.report(false);
			}
			catch (Exception e){
				e.printStackTrace();
				ResultReporter.report(false);
			}
		}
	}
}
