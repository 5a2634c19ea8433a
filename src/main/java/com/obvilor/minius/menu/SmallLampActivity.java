/*
 * Sets up a lamp over Wi-Fi and binds it through the server, moving on to LampActivity once it is
 * bound. onCreate builds the views, pre-fills the current SSID and, unless the static configured
 * flag is set, sends a status request. Tapping the networking text leads to startSetup, which runs
 * ConfigTask off the main thread; its result's id goes to bindLamp. Both server requests are built
 * with the handler's string form, and the two response handlers each open LampActivity and finish
 * on success.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.c.a.a.b_2;
import com.c.a.a.c_2;
import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.BaseActivity;
import com.obvilor.minius.lamp.LampActivity;
import com.obvilor.minius.layoututils.AlertDialogHelper;
import com.obvilor.minius.layoututils.LoadingDialog;
import com.obvilor.minius.layoututils.OnSizeChangeLayout;
import com.obvilor.minius.layoututils.TipDialogHelper;
import com.obvilor.minius.layoututils.TipDialogHelper.TipType;
import com.obvilor.network.ServerRequestManager;
import com.obvilor.service.ResultCodes;
import com.obvilor.service.device.lamp.BindRequest;
import com.obvilor.service.device.lamp.StatusRequest;
import com.obvilor.utils.WifiUtils;

public class SmallLampActivity extends BaseActivity {

	private TextView titleView;
	private EditText wifiNameInput;
	EditText wifiPasswordInput;
	private TextView networkingText;
	private OnSizeChangeLayout sizeChangeLayout;
	private ScrollView scrollView;
	TableRow resetTipsRow;
	private TableRow networkErrorRow;

	Handler handler;
	
	// When true, the bind status check on start is skipped.
	public static boolean configured = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.small_lamp_setting_activity);

		// The handler must exist before checkBindStatus, which reads handler.toString(); initViews
		// must run before fillSavedWifi, which writes into wifiNameInput.
		initHandler();
		initViews();
		fillSavedWifi();

		if (!configured)
			checkBindStatus();
	}

	private void initHandler() {
		handler = new SmallLampHandler(this);
	}

	private Handler getHandler() {
		return handler;
	}

	private void initViews() {
		initTitleBar();
		resetTipsRow = (TableRow) this.findViewById(R.id.smallLamp_setting_reset_tips_tl);
		networkErrorRow = (TableRow) this
				.findViewById(R.id.smallLamp_networking_error_promt_tl);
		wifiNameInput = (EditText) this.findViewById(R.id.smallLamp_setting_wifi_name_input_et);
		wifiPasswordInput = (EditText) this
				.findViewById(R.id.smallLamp_setting_wifi_password_input_et);
		networkingText = (TextView) this.findViewById(R.id.smallLamp_setting_networking_tv);
		networkingText.setOnClickListener(new NetworkingClickListener(this));
		
		sizeChangeLayout = (OnSizeChangeLayout) this
				.findViewById(R.id.oscl_smallLamp_setting);
		scrollView = (ScrollView) this.findViewById(R.id.scroll_view_smallLamp_setting);
		sizeChangeLayout
				.setOnResizeListener(new ResizeListener(this));
		
      // One listener instance is attached to both the content root and the scroll view, so touches
      // on either view reach the same object.
      View aicsRoot = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
      ContentTouchListener touchListener = new ContentTouchListener(this, aicsRoot);
      aicsRoot.setOnTouchListener(touchListener);
      scrollView.setOnTouchListener(touchListener);
	
	}

	private void initTitleBar() {
		titleView = (TextView) this.findViewById(R.id.common_navigationbar_title);
		titleView.setText("小情灯联网设置");
		
		this.findViewById(R.id.common_navigationbar_leftImageView)
			.setOnClickListener(new LeftButtonClickListener(this));
		this.findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
	}

	private void fillSavedWifi() {
		// When Wi-Fi is not connected the field keeps its layout default.
		if (WifiUtils.isWifiConnected(this))
			wifiNameInput.setText(WifiUtils.getSsid(this));
	}

	final void scrollToBottom() {
		// Scrolling by the view's own height reaches the bottom for typical content, since
		// ScrollView clamps scrollTo to its maximum offset.
		scrollView.scrollTo(0, scrollView.getHeight());
	}

	/**
	 * The SSID and passkey come from WifiUtils, not the input fields, and the caller's password
	 * becomes the third element; the task starts only when both WifiUtils values are non-null.
	 */
	private void startSetup(String password) {
		String ssid = WifiUtils.getSsid(this);
		String passkey = WifiUtils.getPassword(this);
		if (ssid != null && passkey != null)
			new ConfigTask().execute(new String[] { ssid, passkey, password });
		else
			TipDialogHelper.get(SmallLampActivity.this).show("请检查是否连接wifi",
					TipType.FAIL);
	}

	private class ConfigTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return runConfig((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onConfigResult((c_2) result);
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog is dismissed as the first step of onConfigResult, so it closes on
			// both the found and not-found branches.
			LoadingDialog.get().show(SmallLampActivity.this, "配置中...", 60);
		}

		/**
		 * The varargs array is ordered ssid, passkey, password, matching the execute call, even
		 * though the parameter is named password.
		 */
		protected c_2 runConfig(String... password) {
			return new b_2(password[0], password[1], password[2],
					false, SmallLampActivity.this).b();
		}

		protected void onConfigResult(c_2 result) {
			LoadingDialog.get().dismiss();

			// A null result and a false a() are both shown as the lamp-not-found alert.
			if (result == null || !result.a())
				AlertDialogHelper.get().show(
						SmallLampActivity.this, "未检测到小情灯",
						"好的", null, null, null);
			else {
				String lampId = result.b();
				bindLamp(lampId);
			}
		}
	}

	private void bindLamp(String lampId) {
		BindRequest br = new BindRequest();
		br.lampId = lampId;
		// The request is built from the same handler string that checkBindStatus uses.
		ServerRequestManager.getInstance().sendRequest(br.buildRequest(handler.toString()));
	}

	private void handleBindResponse(BindRequest r) {
		// A non-success code shows the check-network tip, and success without bound shows the
		// bind-failure tip. Only success with bound opens LampActivity, and finish removes this
		// screen from the back stack.
		if (ResultCodes.Code.SUCCESS == r.resultCode){
			if (r.bound) {
				startActivity(new Intent(this, LampActivity.class));
				finish();
			} else
				TipDialogHelper.get(SmallLampActivity.this).show("绑定失败",
						TipType.FAIL);
		} else
			TipDialogHelper.get(SmallLampActivity.this).show("请检查网络",
					TipType.FAIL);
	}

	private void checkBindStatus() {
		StatusRequest sr = new StatusRequest();
		ServerRequestManager.getInstance().sendRequest(sr.buildRequest(handler.toString()));
	}

	private void handleStatusResponse(StatusRequest r) {
		// Unlike the bind response, every other outcome is silent and leaves the user on the setup
		// screen.
		if (ResultCodes.Code.SUCCESS == r.resultCode && true == r.bound) {
			startActivity(new Intent(this, LampActivity.class));
			finish();
		}
	}
}
