/*
 * Collects the Wi-Fi password for lamp setup and passes it, with the connected network's SSID and
 * BSSID, to LampActivity.startSmartConfig. It shows either a connect form or a prompt to open
 * Wi-Fi, depending on the current connection type, and makes that choice again whenever a network
 * change event arrives. Building its views posts the setting page flag, which makes the activity
 * set the title and clear its bound state.
 */
package com.obvilor.minius.lamp;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.eventbus.BusNetStateChangeEvent;
import com.obvilor.eventbus.lamp.BusLampSetTitleEvent;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.utils.NetworkUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

@TargetApi(11)
public class LampSettingFragment extends Fragment{
	private LinearLayout noWifiLayout = null;
	private TextView openWifiView = null;
	private LinearLayout connectWifiLayout = null;
	EditText passwordInput = null;
	private TextView accountView = null;
	private TextView commitView = null;
	private TextView errorTipsView = null;

	View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lamp_set_net_activity, container, false);
		// Registered per view and unregistered in onDestroyView, so network events are handled
		// only while the view exists.
		EventBus.getDefault().register(this);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(){
		noWifiLayout = (LinearLayout)rootView.findViewById(R.id.lamp_setting_no_wifi_ll);
		connectWifiLayout = (LinearLayout)rootView.findViewById(R.id.lamp_connect_wifi_ll);
		// Only a Wi-Fi connection shows the form; mobile data or no connection shows the
		// open-Wi-Fi prompt.
		if(ConnectivityManager.TYPE_WIFI == NetworkUtils.getConnectedType(getActivity())){
			showWifiConnectView();
		}else{
			showOpenWifiView();
		}

		EventBus.getDefault().post(new BusLampSetTitleEvent(LampActivity.mLampSettingFlag));
	}

	/**
	 * Sets listeners and fills the SSID each time it runs, so later network events refresh the
	 * shown network name; a null SSID leaves the previous text.
	 */
	private void showWifiConnectView(){
		noWifiLayout.setVisibility(View.GONE);
		connectWifiLayout.setVisibility(View.VISIBLE);

		View layoutView = rootView.findViewById(R.id.lamp_set_net_layout_ll);
		layoutView.setOnClickListener(new HideKeyboardClickListener(this));
		passwordInput = (EditText)rootView.findViewById(R.id.lamp_connect_wifi_password_et);
		accountView = (TextView)rootView.findViewById(R.id.lamp_connect_wifi_account_tv);
		commitView = (TextView)rootView.findViewById(R.id.lamp_connect_commit_btn_tv);
		errorTipsView = (TextView)rootView.findViewById(R.id.lamp_connect_error_tips_tv);

		String ssid = NetworkUtils.getConnectedWifiSsid(getActivity());
		if(ssid != null){
			accountView.setText(ssid);
		}
		commitView.setOnClickListener(new PasswordClickListener(this));
	}

	private void showOpenWifiView(){
		noWifiLayout.setVisibility(View.VISIBLE);
		connectWifiLayout.setVisibility(View.GONE);
		openWifiView = (TextView)rootView.findViewById(R.id.lamp_setting_open_wifi_tv);
		openWifiView.setOnClickListener(new WifiSettingsClickListener(this));

	}

	/**
	 * Shows the view matching the current connection, setting up its inputs and listeners.
	 */
	private void refreshWifiState(){
		// Same check as initViews, run again on each network change; unlike initViews it posts no
		// title event, so isBound is left unchanged.
		if(ConnectivityManager.TYPE_WIFI == NetworkUtils.getConnectedType(getActivity())){
			showWifiConnectView();
		}else{
			showOpenWifiView();
		}
	}

	/**
	 * Both SSID and BSSID must be known; startSmartConfig derives the router MAC from the BSSID,
	 * so a null value would throw there. If either is missing, a dialog asks the user to check the
	 * Wi-Fi connection and nothing is sent.
	 */
	final void submitWifiPassword(String pwd){
		String ssid = NetworkUtils.getConnectedWifiSsid(getActivity());
		String bssid = NetworkUtils.getConnectedWifiBssid(getActivity());
		if(ssid != null && bssid != null){
			((LampActivity)getActivity()).startSmartConfig(ssid, bssid, pwd);
		}else{
			CustomRepeatDialog repeatDialog = new CustomRepeatDialog();
			repeatDialog.show(getActivity(), null, "请检查手机是否连接wifi", null, "好的", null, null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusNetStateChangeEvent event){
		refreshWifiState();
	}
}
