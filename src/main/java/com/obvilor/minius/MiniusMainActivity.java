/*
 * Main host activity. On creation it loads the stored user profile, starts music and wires one
 * MainMessageHandler into the presenter dispatcher and several feature controllers. It then either
 * replays a successful login for an already-online profile or starts re-login. Dispatcher events
 * arrive as JSONObject messages on that handler, which offers each event to every hooked
 * controller and then reacts to login results, TCP disconnects and forced logouts. A connectivity
 * receiver drives the network indicator and speeds up re-login. onDestroy undoes every
 * registration with the same handler, so the handler must stay set until all are removed.
 */
package com.obvilor.minius;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.common.AppStatusService;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.eventbus.BusDownHeadPhotoEvent;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.estate.EstateViewController;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.minius.cocos2dx.petcloak.PetCloakViewController;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightViewController;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownMsgHandler;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.NavigationBarManager;
import com.obvilor.minius.main.ActionManager;
import com.obvilor.minius.main.ReLoginManager;
import com.obvilor.minius.menu.BGMManager;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.petcat.petaction.PetActionManager;
import com.obvilor.minius.petcat.petcattask.PetCatTaskManager;
import com.obvilor.minius.signin2.SignInLayoutManager2;
import com.obvilor.minius.task.TaskUtils;
import com.obvilor.minius.tv.TvAdHelper;
import com.obvilor.minius.tv.TvAdManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.global.GlobalService;
import com.obvilor.service.login.LoginService;
import com.obvilor.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 	主页面 Activity.
 *
 */
public class MiniusMainActivity extends Activity {
	public static boolean gMiniusMain_isLogout = false;//互斥退出

	private LinearLayout mainLayout = null;
	private Handler mainHandler = null;     /* 消息构造器 */
	private NetworkChangeReceiver networkReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		// mainLayout is recoloured later by refreshBackground and setGrayBackground, so it must be
		// found before any path that changes the background.
		mainLayout = (LinearLayout)findViewById(R.id.main_ll);

		/** 初始化信息 */
		try {
			// This instance is pushed first; onDestroy pops the same instance as its last step.
			MyActivityManager.getInstance().push(this);

			GlobalApp.getUserProfile().initUserInfo(
					getApplicationContext(),
					GlobalApp.getLaunchPreference().getLastUserAccount(),
					GlobalApp.getLaunchPreference().isMale());

			/** 背景音乐 */
			BGMManager.getInstance(this).pauseMusic();         /* 暂停音乐 */
			BGMManager.getInstance(this).startMusic();         /* 开始音乐 */
			// An already-online profile has house and roof info to hand to Role here. Otherwise
			// they are set after a later successful login in handleLoginResult.
			if (GlobalApp.getUserProfile().isOnline()) {
				Role.setHouse(GlobalApp.getUserProfile().getHouseInfo());
				Role.setRoof(GlobalApp.getUserProfile().getRoofInfo());
			}

			/**初始化Handler和添加事件监听 */
			initHandlers();

			//监听网络状态变化
			networkReceiver = new NetworkChangeReceiver();
			// The receiver listens for connectivity changes. onDestroy unregisters it before
			// mainHandler is nulled, so its use of mainHandler stays valid while it is registered.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);

			/* 消息miss小红点初始化 */
			MsgNotifyManager.getInstance(MiniusMainActivity.this.getApplication());

			/* 初始化管理器 */
			AchievementManager.getInstance();    /* 成就 */
			ActionManager.getInstance();    /* 互动播放 */

			/**初始化每日任务数据*/
			TaskUtils.getDailyTaskList(this, GlobalApp.getUserProfile().isMale(), GlobalApp.getUserProfile().getPersonId());

			/** 开始登录 */
			if (GlobalApp.getUserProfile().isOnline()) {
				// An already-online profile skips the network login. A Login event with SUCCESS
				// and mResult true is built from the stored account, password and gender, then
				// passed straight to handleLoginResult to run the same post-login steps. Fields
				// not set here, such as mReceivedUserInfo, keep whatever the Login constructor
				// gives them.
				LoginService.Login fakeLogin = new LoginService.Login();
				fakeLogin.mStatus = Transaction.Status.SUCCESS;
				fakeLogin.mAccount = GlobalApp.getUserProfile().getAccount();
				fakeLogin.mPassword = GlobalApp.getUserProfile().getPassword();
				fakeLogin.mIsMale = GlobalApp.getUserProfile().isMale();
				fakeLogin.mResult = true;
				handleLoginResult(fakeLogin);
			} else {
				// For an offline profile, re-login starts only outside guest mode. Both this
				// branch and the fake login use mainHandler, which is why initHandlers runs
				// earlier.
				checkReLogin();
			}


			/**保存当前Activity*/
			GlobalApp.gMainActivity = MiniusMainActivity.this;

			//启动APP状态Service
			if (null != GlobalApp.gGlobalApp) {
				try {
					// A failure to start the status service is ignored so it does not abort the
					// remaining start-up steps.
					GlobalApp.gGlobalApp.startService(new Intent(GlobalApp.gGlobalApp, AppStatusService.class));
				} catch (Exception e) {
				}
			}

			/**在后台线程中执行相关初始化任务*/
			(new Timer()).schedule(new MainInitTask(MiniusMainActivity.this), 0);

			/**初始化广告*/
			TvAdHelper.initAd(this);

		} catch (Exception e) {
			// Any exception in onCreate skips all later steps; it is printed and sent to
			// LogConfig.Assert(false), and the activity stays created.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	/**
	 * The back key does nothing on this screen because the body is empty and super is not called.
	 */
	@Override
	public void onBackPressed() {
		/**禁用*/
	}
	@Override
	public void onResume() {
		super.onResume();
		LogConfig.i("dddddd main onResume");
		MyActivityManager.getInstance().setAppIsInForeground(true);//APP切换至前台
		// The background is recoloured only once a Cocos module has been set; before that the
		// layout keeps its default.
		if (null != MiniusCocos2dxActivity.gCurModule) {
			refreshBackground();
		}
		// Unless the pet fight game flag is set, every resume immediately launches the Cocos
		// activity on the current scene with no animation. This activity therefore mostly sits
		// behind it.
		if (MiniusCocos2dxActivity.isToPetFightGame == false) { /*为了打开界面时，不产生cocos2dx*/
			MiniusCocos2dxActivity.gTargetModule = Communication.getCurScene();
			startActivity(new Intent(MiniusMainActivity.this, MiniusCocos2dxActivity.class));
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Picks the layout colour from the current scene. The seaside town gets 0xff8fc31f and every
	 * other scene 0xffc1e1ff; both are opaque ARGB ints.
	 */
	private void refreshBackground() {
		CommonProtocol.ModuleEnum curScene = Communication.getCurScene();
		if (CommonProtocol.ModuleEnum.MODULE_seasideTown == curScene) {
			mainLayout.setBackgroundColor(0xff8fc31f);
		} else {
			mainLayout.setBackgroundColor(0xffc1e1ff);
		}
	}
	/**
	 * Static entry points for callers that hold no reference. They do nothing while gMainActivity
	 * is null (onCreate sets it and onDestroy clears it) and cast it to this class.
	 */
	public static void staticSetGrayBg() {
		if (null != GlobalApp.gMainActivity) {
			MiniusMainActivity main = (MiniusMainActivity)GlobalApp.gMainActivity;
			main.setGrayBackground();
		}
	}
	public static void staticResetBg() {
		if (null != GlobalApp.gMainActivity) {
			MiniusMainActivity main = (MiniusMainActivity)GlobalApp.gMainActivity;
			main.refreshBackground();
		}
	}
	/**
	 * The gray 0xffededed stays until staticResetBg calls refreshBackground again.
	 */
	private void setGrayBackground() {
		mainLayout.setBackgroundColor(0xffededed);
	}
	@Override
	public void onPause() {
		// Every pause marks the app as in the background; onResume sets it back.
		MyActivityManager.getInstance().setAppIsInForeground(false);
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// The ad is torn down before super.onDestroy. The rest of the cleanup shares one try
		// block, so an exception part way leaves the later steps undone.
		TvAdHelper.destroyAd();

		super.onDestroy();
		try {
			// Pending messages and posted runnables, including a delayed ForceLogoutTask, are
			// dropped so none runs after destruction.
			mainHandler.removeCallbacksAndMessages(null);
			Android2CocosMsgManager.getInstance().logout();
			Cocos2dxManager.release();
			GlobalApp.gMainActivity = null;
			// Unregistration uses mainHandler.toString() as the key, matching initHandlers, and
			// works only because it is the same handler object. mainHandler must not be replaced
			// or nulled before this point.
			PresenterDispatcher.getInstance().unRegisterRespondHandler(mainHandler.toString());
			PresenterDispatcher.getInstance().unFollowEvent(LoginService.class.getCanonicalName(), mainHandler);
			PresenterDispatcher.getInstance().unFollowEvent(ChatService.class.getCanonicalName(), mainHandler);
			PresenterDispatcher.getInstance().unFollowEvent(GlobalService.class.getCanonicalName(), mainHandler);

			// Each controller hooked in initHandlers is unhooked here with the same handler; a
			// controller added there needs a matching call here.
			SeaSideTownMsgHandler.hookDestroy(mainHandler);
			PetCloakViewController.getInstance().hookDestroy(mainHandler);
			EstateViewController.getInstance().hookDestroy(mainHandler);
			NeighborHouseViewController.getInstance().hookDestroy(mainHandler);
			HouseDressViewController.getInstance().hookDestroy(mainHandler);
			ResourceUpdateManager.getInstance().hookDestroy(mainHandler);
			CocGashaponViewController.getInstance().hookDestroy(mainHandler);
			PetFightViewController.getInstance().hookDestroy(mainHandler);
			TvAdManager.getInstance().hookDestroy(mainHandler);

			// A running re-login is stopped so it no longer holds the handler that is about to be
			// nulled.
			if (ReLoginManager.getInstance().isWorking()) {
				ReLoginManager.getInstance().stopReLogin();
			}

			// The receiver is unregistered before mainHandler is nulled, because onReceive passes
			// mainHandler to the re-login manager.
			unregisterReceiver(networkReceiver);

			mainHandler = null;

			BGMManager.getInstance(this).unRegisterReceiver();
			MapLoadingLayoutManager.getInstance().clear();

			MyActivityManager.getInstance().pop(this);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * 初始化Handler和添加事件监听
	 */
	private void initHandlers() {
		// Cocos2dxManager is set up on the main looper before the handler exists; onDestroy
		// releases it.
		Cocos2dxManager.init(getMainLooper());

		// This one handler is created on the UI thread and shared by the dispatcher, all feature
		// controllers, ReLoginManager and the sign-in request, so their events are handled on the
		// UI thread in handleMessage.
		mainHandler = new MainMessageHandler(this);

		// The handler is registered for responses under its toString() value and follows events
		// from the login, chat and global services. onDestroy removes each with the same key and
		// class name.
		PresenterDispatcher.getInstance().registerRespondHandler(mainHandler.toString(), mainHandler);
		PresenterDispatcher.getInstance().followEvent(LoginService.class.getCanonicalName(), mainHandler);
		PresenterDispatcher.getInstance().followEvent(ChatService.class.getCanonicalName(), mainHandler);
		PresenterDispatcher.getInstance().followEvent(GlobalService.class.getCanonicalName(), mainHandler);
		SeaSideTownMsgHandler.hookInit(mainHandler);
		PetCloakViewController.getInstance().hookInit(mainHandler);
		EstateViewController.getInstance().hookInit(mainHandler);
		NeighborHouseViewController.getInstance().hookInit(mainHandler);
		HouseDressViewController.getInstance().hookInit(mainHandler);
		ResourceUpdateManager.getInstance().hookInit(mainHandler);
		CocGashaponViewController.getInstance().hookInit(mainHandler);
		PetFightViewController.getInstance().hookInit(mainHandler);

		TvAdManager.getInstance().hookInit(mainHandler);
	}


	/**
	 * 未登录且非游客模式时开始重新登录
	 */
	public void checkReLogin() {
		if (!GlobalApp.getUserProfile().isOnline() && !GuestManager.isGuestMode()) {/* 没登录 */
			ReLoginManager.getInstance().startReLogin(mainHandler);   // 调用ReLoginManager类
		}
	}

	public Handler getMainHandler() {
		return mainHandler;
	}
	class MainMessageHandler extends Handler {
		/**
		 * This field refers to the same object that getOuterActivity returns as
		 * MiniusMainActivity.this.
		 */
		private MiniusMainActivity activity = null;
		public MainMessageHandler(MiniusMainActivity activity) {
			this.activity = activity;
		}

		/** 外部的主页面 Activity */
		MiniusMainActivity getOuterActivity() {
			return MiniusMainActivity.this;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Only JSONObject payloads are handled. If the BaseEvent.OBJECT key is missing or
				// holds something other than a BaseEvent, the exception is printed and the message
				// is dropped.
				if (msg.obj instanceof JSONObject) {
					JSONObject msgContent = (JSONObject) msg.obj;
					LogConfig.i(msgContent);
					BaseEvent event = (BaseEvent)msgContent.get("BaseEvent.OBJECT");

					// Every event goes to all hooked controllers first, in a fixed order and
					// whatever its type; the login branches below run afterwards.
					SeaSideTownMsgHandler.hookHandleMessage(event);
					PetCloakViewController.getInstance().hookHandleMessage(event);
					EstateViewController.getInstance().hookHandleMessage(event);
					NeighborHouseViewController.getInstance().hookHandlerMessage(event);
					HouseDressViewController.getInstance().hookHandleMessage(event);
					ResourceUpdateManager.getInstance().hookHandleMessage(event);
					CocGashaponViewController.getInstance().hookHandleMessage(event);
					PetFightViewController.getInstance().hookHandleMessage(event);
					TvAdManager.getInstance().hookHandleMessage(event);

					if (event instanceof LoginService.Login) {
						activity.handleLoginResult((LoginService.Login)event);
					} else if (event instanceof LoginService.TcpDisconnectedFromServer) {
						// A disconnect matters only while logged in: the status drops to
						// LOGIN_OFFLINE and re-login starts. Otherwise the event is ignored.
						if (GlobalApp.getUserProfile().isOnline()) {/* 已登录 */
							GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_OFFLINE);
							ReLoginManager.getInstance().startReLogin(mainHandler);
						}
					} else if (event instanceof LoginService.ServerForceLogout) {
						/**强制退出时，如果正在宠物对战游戏，先关闭游戏界面*/
						if (CommonProtocol.ModuleEnum.MODULE_petFightGame == MiniusCocos2dxActivity.gCurModule && null != GlobalApp.gMiniusCocos2dxActivity) {
							GlobalApp.gMiniusCocos2dxActivity.finish();
						}
						mainHandler.postDelayed(new ForceLogoutTask(this), 1000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//处理登录结果
	private void handleLoginResult(LoginService.Login event) {
		// There are three outcomes. SUCCESS with mResult true logs in and sends the sync requests
		// below; SUCCESS with mResult false logs out and opens the login screen on a cleared task;
		// any other status records a failed login. All three end with updateNetworkStatus(false).
		if (event.mStatus == Transaction.Status.SUCCESS) { // 如果成功
			if (event.mResult) {     // 登录结果正确
				GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_ONLINE);
				// Profile data, Role's house and roof and the home image are refreshed only when
				// the event carries user info. The requests after this block run on every
				// successful login.
				if (null != event.mReceivedUserInfo) {
					GlobalApp.getUserProfile().operationAfterLoginSuccess(
							event.mAccount,
							event.mPassword,
							event.mIsMale);
					GlobalApp.gGlobalApp.receivedUserInfo(event.mReceivedUserInfo);
					Role.setHouse(GlobalApp.getUserProfile().getHouseInfo());    // 将room信息存入Role
					Role.setRoof(GlobalApp.getUserProfile().getRoofInfo());      // 将房顶信息存入Role

					refreshHomeImage();
				}

				// A successful login ends any running re-login.
				if (ReLoginManager.getInstance().isWorking()) {/* 断线重连 */
					ReLoginManager.getInstance().stopReLogin();
				}

				/* 检查是否有新版本更新 */
				MsgNotifyManager.getInstance(MiniusMainActivity.this).checkAppUpdateRequest(this);
				/* 下载头像 */
				EventBus.getDefault().post(new BusDownHeadPhotoEvent());
				/* 获取最近的互动行为 */
				ActionManager.getInstance().getLastActionsRequest();
				/* 获取聊天记录 */
				ChatService.staticGetNewMsgs();
				/* 获取猫咪所有行为 */
				PetActionManager.getInstance().getAllActionRequest();

				PetCatTaskManager.refreshPetInfo();//获取宠物信息

				//获取是否有充值信息
				CurrencyService.checkHasRecharge();
				CurrencyService.checkAliPayOrder();
				CurrencyService.checkWXPayOrder();

				BBSSquareActivity.refreshBbsNameAndUserLev();      // 刷新用户等级信息

				/* 检查版本更新信息 */
				MsgNotifyManager.getInstance(MiniusMainActivity.this).checkUpdateMsgRequest();
				MsgNotifyManager.getInstance(MiniusMainActivity.this).checkNewMsg();
				/**
				 * 签到
				 */
				SignInLayoutManager2.getSignInInfoRequest(mainHandler);

				// The spouse flag is the inverse of getMatchHasLogin: a false result there sets
				// setSpouseIsNeverLogin(true).
				if(!GlobalApp.getUserProfile().getMatchHasLogin()) {
					Role.setSpouseIsNeverLogin(true);
				} else {
					Role.setSpouseIsNeverLogin(false);
				}

				LogConfig.i("MiniusCocos2dxActivity received Login Success");
			} else {     // 登录结果错误（如密码错误）
				// On wrong credentials the session is cleared and LoginActivity replaces the task.
				// Unlike ForceLogoutTask, no extra is added and finish is not called here.
				GlobalApp.getUserProfile().operationAfterLogout();

				Intent intent = new Intent();
				intent.setClass(MiniusMainActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(0, 0);
				LogConfig.i("MiniusCocos2dxActivity received Login password wrong");
			}

		} else {    // 登录不成功
			GlobalApp.getUserProfile().operationAfterLoginFail();
			LogConfig.i("MiniusCocos2dxActivity received Login Fail");
		}
		// This runs for every outcome and passes false, so the indicator updates without the sync
		// UI that connectivity changes request.
		updateNetworkStatus(false);
	}

	/*
	 * 刷新主页图片
	 */
	private void refreshHomeImage() {
		// Both helpers do nothing while GlobalApp records no Cocos activity, and they cast the
		// stored activity to MiniusCocos2dxActivity.
		if (GlobalApp.gMiniusCocos2dxActivity != null) {
			((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).setAlumHomeImage();
		}
	}

	/*
	 *  根据网络状态更新显示
	 */
	private void updateNetworkStatus(boolean showSyncUI) {
		if (GlobalApp.gMiniusCocos2dxActivity != null) {
			((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).setPiggyBaseOnNetworkStatus(showSyncUI);
		}
	}

	private class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each connectivity broadcast refreshes the indicator with the sync UI and then the
			// navigation bar state. Re-login is sped up only when a network is available.
			updateNetworkStatus(true);

			NavigationBarManager.refreshNetState();
			if(NetworkUtils.isNetworkAvailable(MiniusMainActivity.this)) {
				ReLoginManager.getInstance().accelerateReLogin(mainHandler);
			}
		}
	}
}
