/*
 * Holds the process-wide state. onCreate builds the launch preference, then the user preference
 * from that preference's last account and sex, then an empty profile, and keeps all three in
 * static fields that the static getters hand out everywhere. Those fields are set only in
 * onCreate, so the getters return null until it has run. Login replies go to receivedUserInfo to
 * fill the profile, and balance refreshes go out through the service dispatcher. A
 * furniture-version event from the EventBus becomes a dialog task that runs on the UI thread.
 */
package com.obvilor.common;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.obvilor.eventbus.initchecknotify.BusUpdateFurnitureVersionEvent;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.shop.ShopService;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.storage.GlobalContext;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The application: holds the launch preference, the user preference and the user profile of the
 * process, and the screens and service that register themselves here.
 */
public class GlobalApp extends Application
{
	public static GlobalApp gGlobalApp = null;
	public static Activity gMainActivity = null;
	public static Activity gMiniusCocos2dxActivity = null;
	public static boolean gMiniusCocos2dxActivityIsTop = false;
	public static AppStatusService gMiniusStatusService = null;

	public boolean mNeedShowUpdateFurnitureVersionDialog = false;

	private static LaunchPreference launchPreference = null;
	private static UserPreference userPreference = null;
	private static UserProfile userProfile = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first, so code reached from the rest of onCreate can already use getInstance.
		gGlobalApp = this;
		// Requests sent before any sign-in (register, check codes) read the app context from here.
		GlobalContext.openContext(this, GlobalContext.getPersonId(), GlobalContext.getCommonEmail(),
				GlobalContext.getIsMale(), GlobalContext.getMyName(), GlobalContext.getSpouseName());
		// The profile reads the last account from the launch preference, so that comes first.
		launchPreference = new LaunchPreference(this);
		userPreference = new UserPreference();
		userPreference.openContext(this, launchPreference.getLastUserAccount(), launchPreference.isMale());
		userProfile = new UserProfile();
		// Registered last, after all three stores exist, so an event delivered to onEvent finds
		// them ready; the application is never unregistered, since it lives as long as the
		// process.
		EventBus.getDefault().register(this);
	}

	public static GlobalApp getInstance()
	{
		return gGlobalApp;
	}

	public static LaunchPreference getLaunchPreference()
	{
		return launchPreference;
	}

	public static UserPreference getUserPreference()
	{
		return userPreference;
	}

	public static UserProfile getUserProfile()
	{
		return userProfile;
	}

	/**
	 * Copies the user info of a login into the profile; saveUserInfoToFile stores it.
	 */
	public void receivedUserInfo(LoginService.ReceivedUserInfo info)
	{
		// Self fields come from the selfInfo part of the reply, match fields from matchInfo, and
		// album, house, roof and estate from commonInfo; house and roof are kept as their string
		// form.
		userProfile.setCommonId(info.mReceived_selfInfo_cid);
		userProfile.setPersonId(info.mReceived_selfInfo_id);
		userProfile.setName(info.mReceived_selfInfo_name);
		userProfile.setIsMale(info.mReceived_selfInfo_isMale);
		userProfile.setMyLocation(info.mReceived_selfInfo_location);
		userProfile.setLampMac(info.mReceived_selfInfo_lamp);
		userProfile.setFigure(info.mReceived_selfInfo_figure);
		userProfile.setHasLogin(info.mReceived_selfInfo_hasLogin);
		userProfile.setMatchId(info.mReceived_matchInfo_id);
		userProfile.setMatchName(info.mReceived_matchInfo_name);
		userProfile.setMatchIsMale(info.mReceived_matchInfo_isMale);
		userProfile.setSpouseLocation(info.mReceived_matchInfo_location);
		userProfile.setMatchLampMac(info.mReceived_matchInfo_lamp);
		userProfile.setMatchFigure(info.mReceived_matchInfo_figure);
		userProfile.setMatchHasLogin(info.mReceived_matchInfo_hasLogin);
		userProfile.setAlbumHomeImage(info.mReceived_commonInfo_albumHomePage);
		userProfile.setHouseInfo(info.mReceived_commonInfo_house.toString());
		userProfile.setRoofInfo(info.mReceived_commonInfo_roof.toString());
		userProfile.setEstateInfo(info.mReceived_commonInfo_estate);
	}

	/**
	 * Asks the server for the current candy and diamond balance; the answer comes as an event.
	 */
	public void refreshBalanceRequest()
	{
		ShopService.GetAccountInfo request = new ShopService.GetAccountInfo();
		// The tag "NOT_CARE_RESULT" stands where screens pass their handler's key, so no screen
		// handler is named to take the reply.
		ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject("NOT_CARE_RESULT"));
	}

	@Subscribe
	public void onEvent(BusUpdateFurnitureVersionEvent event)
	{
		// Posting to a Handler on the main looper runs the dialog task on the UI thread, whatever
		// thread delivered the event.
		new Handler(getMainLooper()).post(new FurnitureUpdateDialogTask(this));
	}
}
