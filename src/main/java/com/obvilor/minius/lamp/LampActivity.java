/*
 * Hosts the lamp screens in one container, swapping four fragments by a byte page flag and
 * reacting to the EventBus events those fragments post. Network setup runs as a chain:
 * startSmartConfig uploads the router details, onRouterMacResult starts SmartConfigTask, its
 * result posts the lamp MAC on the bus, the MAC handler calls bindLamp, and onBindEquipResult
 * reports the outcome. Status and receive-switch requests follow the same request-and-result
 * pattern, each tagged with handler.toString() as the key the handler was registered under with
 * the dispatcher. The handler must be registered before any request and unregistered before it is
 * nulled in onDestroy.
 */
package com.obvilor.minius.lamp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.lamp.BusLampChangeReceiveRequestEvent;
import com.obvilor.eventbus.lamp.BusLampGetInfoRequestEvent;
import com.obvilor.eventbus.lamp.BusLampGetInfoSuccEvent;
import com.obvilor.eventbus.lamp.BusLampGetMacSuccEvent;
import com.obvilor.eventbus.lamp.BusLampSetReceiveEvent;
import com.obvilor.eventbus.lamp.BusLampSetTitleEvent;
import com.obvilor.eventbus.lamp.BusLampShowSettingBtnEvent;
import com.obvilor.eventbus.lamp.BusLampTransToHelpEvent;
import com.obvilor.eventbus.lamp.BusLampTransToNetSetEvent;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.CustomToast.ToastType;
import com.obvilor.service.Transaction;
import com.obvilor.service.lamp.LampService;
import com.obvilor.service.lamp.LampService.LampBindEquip;
import com.obvilor.service.lamp.LampService.LampCloseReceive;
import com.obvilor.service.lamp.LampService.LampGetInfo;
import com.obvilor.service.lamp.LampService.LampOpenReceive;
import com.obvilor.service.lamp.LampService.LampUploadRouterMac;
import com.obvilor.utils.CommonUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LampActivity extends MyBaseFragmentActivity
implements View.OnClickListener{
	/**
	 * Page flags are consecutive bytes 0 to 3, so they work as switch constants here and as the
	 * payload fragments send in BusLampSetTitleEvent.
	 */
	public final static byte mLampIntroductionFlag = 0;
	public final static byte mLampSettingFlag = mLampIntroductionFlag + 1;
	public final static byte mLampStateFlag = mLampSettingFlag + 1;
	public final static byte mLampHelpPageFlag = mLampStateFlag + 1;

	private TextView titleView = null;
	private TextView settingView = null;

	private Handler handler = null;

	/**
	 * Page last passed to switchPage; onBackPressed reads it to choose between finishing and
	 * popping the back stack.
	 */
	private byte currentPage = mLampIntroductionFlag;
	/**
	 * Set on the first successful bind and cleared whenever the setting page posts its title
	 * event, so bindLamp and onBindEquipResult act at most once per visit to that page.
	 */
	private boolean isBound = false;	//	标记小情灯是否已经绑定过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lamp_activity_layout);
		// The handler is created first because the request methods and onDestroy use its
		// toString() as the dispatcher key.
		initHandler();
		initViews();

		// Registering before the first page is committed lets this activity receive the title
		// event the new fragment posts from onCreateView.
		EventBus.getDefault().register(this);

		// A stored lamp MAC opens the status page directly; otherwise the introduction page, which
		// shows the setting button, is shown.
		if(LampManager.lampHasBind()){
			switchPage(mLampStateFlag);
		}else{
			switchPage(mLampIntroductionFlag);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Stops a running configuration so its onPostExecute does not run against a destroyed
		// activity.
		if(configTask != null){
			configTask.cancel(true);
			configTask = null;
		}

		// Unregistration uses handler.toString(), the same key used at registration, so it must
		// run before handler is set to null.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		PresenterDispatcher.getInstance().unFollowEvent(LampService.class.getCanonicalName(), handler);
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		CommonUtils.hideSoftKeyboard(this, titleView);
		// Introduction and status pages are committed without addToBackStack, so they are roots
		// and back closes the activity; setting and help pages were added to the back stack and
		// back pops them.
		if(currentPage == mLampIntroductionFlag || mLampStateFlag == currentPage){
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}else{
			super.onBackPressed();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	private void initViews(){
		titleView = (TextView)findViewById(R.id.common_navigationbar_title);
		setTitle("小情灯");
		findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(this);
		findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
		settingView = (TextView)findViewById(R.id.lamp_introduction_setting_tv);
		settingView.setOnClickListener(this);
	}

	private void setTitle(String title){
		if(titleView != null && title != null){
			titleView.setText(title);
		}
	}

	private void setSettingButtonVisible(boolean isVisible){
		if(settingView != null){
			if(isVisible){
				settingView.setVisibility(View.VISIBLE);
			}else{
				settingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Records the page, then replaces the container's fragment and sets the setting button for it;
	 * an unknown flag commits an empty transaction. Only the setting and help pages go on the back
	 * stack. LampIntroductionFragment.setIsHelp must run before that fragment is created because
	 * the fragment reads the static flag when it builds its views.
	 */
	void switchPage(byte nextPage){
		currentPage = nextPage;
		Fragment switchFragment = null;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch(nextPage){
		case mLampStateFlag:
			setSettingButtonVisible(false);
			switchFragment = new LampStateFragment();
			transaction.replace(R.id.lamp_fl, switchFragment);
			break;
		case mLampIntroductionFlag:
			setSettingButtonVisible(true);
			LampIntroductionFragment.setIsHelp(false);
			switchFragment = new LampIntroductionFragment();
			transaction.replace(R.id.lamp_fl, switchFragment);
			break;
		case mLampSettingFlag:
			setSettingButtonVisible(false);
			switchFragment = new LampSettingFragment();
			transaction.replace(R.id.lamp_fl, switchFragment);
			transaction.addToBackStack(null);
			break;
		case mLampHelpPageFlag:
			setSettingButtonVisible(false);
			LampIntroductionFragment.setIsHelp(true);
			switchFragment = new LampIntroductionFragment();
			transaction.replace(R.id.lamp_fl, switchFragment);
			transaction.addToBackStack(null);
			break;
		default:
			break;
		}
		transaction.commit();

	}

	private void initHandler(){
		handler = new LampEventHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
		PresenterDispatcher.getInstance().followEvent(LampService.class.getCanonicalName(), handler);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_navigationbar_leftImageView:
			onBackPressed();
			break;
		case R.id.lamp_introduction_setting_tv:
			switchPage(mLampSettingFlag);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends one bind request per visit to the setting page; further MAC events are ignored once
	 * isBound is true.
	 */
	private void bindLamp(String macAddr){
		if(!isBound){
			CustomProgressHUDManager.getInstance().show(this, "小情灯登录中...", 30);
			LampBindEquip bindEquip = new LampBindEquip();
			bindEquip.mRequest_lampAccount = macAddr;
			ServiceDispatcher.getInstance().userRequestTransaction(bindEquip.toJSONObject(handler.toString()));
		}
	}

	/**
	 * Handles the completed bind transaction: closes the HUD, stops any configuration task, then
	 * shows a dialog. Success with a positive result marks the lamp bound and hands the
	 * transaction to LampBindTask through the dialog; a negative result with mIsBindFail shows the
	 * requested MAC for the user to report; any other outcome asks the user to check network and
	 * power.
	 */
	void onBindEquipResult(LampBindEquip bindEquip){
		CustomProgressHUDManager.getInstance().dismiss();
		// Cancelled here as well because the bind reply ends the configuration flow whatever its
		// outcome.
		if(configTask != null){
			configTask.cancel(true);
			configTask = null;
		}

		if(!isBound){
			if(Transaction.Status.SUCCESS == bindEquip.mStatus){
				if(bindEquip.mResult){
					isBound = true;
					CustomDialogManager.getInstance().show(this, "绑定成功! 请拔掉小情灯的插头，再插回去", "好的", null, 
							new LampBindTask(this, bindEquip), null, false, false);
				}else{
					if(bindEquip.mIsBindFail){
						CustomDialogManager.getInstance().show(this, "喵呜～有点小故障，请截屏将此页面发给官方客服（微信号example_support）\n" + 
								"mac地址：" + bindEquip.mRequest_lampAccount, null, "截屏后再点我", null, null);
					}else{
						CustomDialogManager.getInstance().show(this, "绑定失败，请检查手机网络和小情灯电源情况后重新尝试", null, "好的", null, null);
					}
				}
			}else{
				CustomDialogManager.getInstance().show(this, "绑定失败，请检查手机网络和小情灯电源情况后重新尝试", null, "好的", null, null);
			}
		}
	}

	private void requestLampInfo(){
		LampGetInfo getInfo = new LampGetInfo();
		ServiceDispatcher.getInstance().userRequestTransaction(getInfo.toJSONObject(handler.toString()));
	}

	/**
	 * Stores online and do-not-disturb state per user, where disturb is the inverse of the lamp's
	 * receive flag (receive true stores disturb false), then broadcasts the same pair; a failed
	 * request changes nothing.
	 */
	void onLampInfoResult(LampService.LampGetInfo getInfo){
		if(Transaction.Status.SUCCESS == getInfo.mStatus && getInfo.mResult){
			LampPreference.setIsOnline(this, GlobalApp.getUserProfile().getPersonId(), getInfo.mResult_isOnline);
			LampPreference.setIsDisturb(this, GlobalApp.getUserProfile().getPersonId(), !getInfo.mResult_isReceive);
			EventBus.getDefault().post(new BusLampGetInfoSuccEvent(getInfo.mResult_isOnline, !getInfo.mResult_isReceive));
		}
	}

	private void requestOpenReceive(){
		LampOpenReceive openReceive = new LampOpenReceive();
		ServiceDispatcher.getInstance().userRequestTransaction(openReceive.toJSONObject(handler.toString()));
	}

	/**
	 * On failure the switch is reset from stored state: with disturb stored as true, receive is
	 * posted as false, so the UI returns to its last known value instead of the requested one.
	 */
	void onOpenReceiveResult(LampOpenReceive openReceive){
		if(Transaction.Status.SUCCESS == openReceive.mStatus && openReceive.mResult){
			EventBus.getDefault().post(new BusLampSetReceiveEvent(true));
		}else{
			boolean isDisturb = LampPreference.getIsDisturb(this, GlobalApp.getUserProfile().getPersonId());
			EventBus.getDefault().post(new BusLampSetReceiveEvent(!isDisturb));
		}
	}

	private void requestCloseReceive(){
		LampCloseReceive closeReceive = new LampCloseReceive();
		ServiceDispatcher.getInstance().userRequestTransaction(closeReceive.toJSONObject(handler.toString()));
	}

	/**
	 * Mirrors onOpenReceiveResult: success posts receive off, failure reposts the stored state.
	 */
	void onCloseReceiveResult(LampCloseReceive closeReceive){
		if(Transaction.Status.SUCCESS == closeReceive.mStatus && closeReceive.mResult){
			EventBus.getDefault().post(new BusLampSetReceiveEvent(false));
		}else{
			boolean isDisturb = LampPreference.getIsDisturb(this, GlobalApp.getUserProfile().getPersonId());
			EventBus.getDefault().post(new BusLampSetReceiveEvent(!isDisturb));
		}
	}

	/**
	 * Runs EsptouchTask off the main thread with params in the order ssid, bssid, password, and
	 * turns its result into a MAC event back on the main thread.
	 */
	private class SmartConfigTask extends AsyncTask<String, String, IEsptouchResult>{
		@Override
		protected void onPreExecute() {
			CustomProgressHUDManager.getInstance().show(LampActivity.this, "小情灯配置中...", 60);
		}

		@Override
		protected IEsptouchResult doInBackground(String... params) {
			EsptouchTask esptouchTask = new EsptouchTask(params[0], params[1], params[2], true, LampActivity.this);
			return esptouchTask.executeForResult();
		}

		@Override
		protected void onPostExecute(IEsptouchResult result) {
			CustomProgressHUDManager.getInstance().dismiss();

			// A null or unsuccessful result only shows a retry dialog; no MAC event is posted, so
			// binding does not start.
			if(result == null || !result.isSuc()){
				CustomRepeatDialog repeatDialog = new CustomRepeatDialog();
				repeatDialog.show(LampActivity.this, null, "联网配置失败，请重试", null, "好的", null, null);
			}else{
				// The result's BSSID is passed on as the MAC that bindLamp sends.
				String macAddr = result.getBssid();
				EventBus.getDefault().post(new BusLampGetMacSuccEvent(macAddr));
			}
		}
	};

	/**
	 * Only one configuration task is held; onBindEquipResult and onDestroy cancel and clear it.
	 */
	private SmartConfigTask configTask = null;
	/**
	 * First step of setup: uploads the network details before any device configuration starts. The
	 * router MAC is the BSSID without colons in lower case, for example AA:BB:CC:01:02:03 becomes
	 * aabbcc010203; a null bssid would throw here, which submitWifiPassword checks for.
	 */
	void startSmartConfig(String ssid, String bssid, String passwd){
		CustomProgressHUDManager.getInstance().show(this, "小情灯信息获取中...", 15);
		LampUploadRouterMac uploadMac = new LampUploadRouterMac();
		uploadMac.mReq_ssid = ssid;
		uploadMac.mReq_bssid = bssid;
		uploadMac.mReq_passwd = passwd;
		uploadMac.mReq_routerMac = bssid.replace(":", "").toLowerCase();
		ServiceDispatcher.getInstance().userRequestTransaction(uploadMac.toJSONObject(handler.toString()));
	}

	/**
	 * Starts SmartConfigTask only when the upload succeeded with a positive result, reusing the
	 * ssid, bssid and password stored on the transaction; a negative result and a transport
	 * failure each end the flow with a toast.
	 */
	void onRouterMacResult(LampUploadRouterMac uploadMac){
		CustomProgressHUDManager.getInstance().dismiss();
		if(Transaction.Status.SUCCESS == uploadMac.mStatus){
			if(uploadMac.mResult){
				configTask = new SmartConfigTask();
				configTask.execute(new String[]{uploadMac.mReq_ssid, uploadMac.mReq_bssid, uploadMac.mReq_passwd});
			}else{
				CustomToast.getInstance(this).show("客户端绑定失败", ToastType.NULL);
			}
		}else{
			CustomToast.getInstance(this).show("网络不给力哦", ToastType.NULL);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampShowSettingBtnEvent event){
		setSettingButtonVisible(true);
		setTitle("小情灯");
	}

	/**
	 * A null MAC is ignored; otherwise binding starts, subject to the isBound guard.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampGetMacSuccEvent event){
		final String macAddr = event.getMac();
		if(macAddr != null){
			bindLamp(macAddr);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampTransToNetSetEvent event){
		switchPage(mLampSettingFlag);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampTransToHelpEvent event){
		switchPage(mLampHelpPageFlag);
	}

	/**
	 * Fragments post their flag when their views are built, so title and button state follow the
	 * fragment shown. The setting flag also clears isBound so a new configuration may bind again.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampSetTitleEvent event){
		switch(event.getFragmentFlag()){
		case mLampIntroductionFlag:
			setTitle("小情灯");
			setSettingButtonVisible(true);
			break;
		case mLampSettingFlag:
			isBound = false;
			setTitle("小情灯配置");
			break;
		case mLampStateFlag:
			setTitle("小情灯");
			break;
		case mLampHelpPageFlag:
			setTitle("功能说明");
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampGetInfoRequestEvent event){
		requestLampInfo();
	}

	/**
	 * Chooses the open or close request by the requested state; the reply arrives later in
	 * onOpenReceiveResult or onCloseReceiveResult.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampChangeReceiveRequestEvent event){
		if(event.isReceive()){
			requestOpenReceive();
		}else{
			requestCloseReceive();
		}
	}

}
