/*
 * Hosts the cocos2dx scene for the app's modules and keeps the state shared between launches in
 * static fields: startCocosActivity records the target module, and onCreate picks theme and
 * orientation from it, finishes any earlier instance, and starts the target scene. A
 * MessageHandler registered with PresenterDispatcher routes service replies and events (album
 * image, figure change, level-ups) back into the activity, while EventBus delivers
 * BusCocosLoginSucc to restart the scene and rendering. Lifecycle callbacks toggle GlobalApp's
 * top-activity flag and the foreground state, and onDestroy undoes each registration. Back presses
 * go to the current module's handler, or need a second press within 800 ms to move the task to the
 * background.
 */
package com.obvilor.minius.cocos2dx;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.dataeye.DCAgent;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.cocos.BusCocosLoginSucc;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.chat.TakePhotoPreference;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cloakroom.CloakMall;
import com.obvilor.minius.cocos2dx.cloakroom.CloakRoom;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.estate.Estate;
import com.obvilor.minius.cocos2dx.estate.EstateMall;
import com.obvilor.minius.cocos2dx.gashapon.CocGashapon;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.housedress.HouseDress;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseMall;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouse;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.cocos2dx.petcloak.PetCloak;
import com.obvilor.minius.cocos2dx.petcloak.PetMall;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightGame;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.getuipush.PushUtils;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.main.ReLoginManager;
import com.obvilor.minius.menu.LockActivity;
import com.obvilor.minius.menu.MenuConfig;
import com.obvilor.minius.petcat.petcattask.PetCatTaskFrameLayout;
import com.obvilor.minius.task.TaskFrameLayout;
import com.obvilor.minius.userguidetask.UGTaskFrameLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction.Status;
import com.obvilor.service.album.AlbumService.ReceiveAlbumHomeImage;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.global.GlobalService;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.menu.MenuService.ModifyFigure;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.NetworkUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class MiniusCocos2dxActivity extends Cocos2dxActivity {

	/**
	 * When true at onCreate, the splash is shown and the cocos side is logged out and back in
	 * before the target scene starts.
	 */
	public static boolean gMiniusCocos2dx_isLogout = false;
	public static ModuleEnum gLastModule = null;
	/**
	 * Module currently on screen; read by back handling, isInHouseModule and figure-failure
	 * handling, and null at onCreate means no scene has been shown yet, so the splash appears.
	 */
	public static ModuleEnum gCurModule = null ;
	/**
	 * Module to open next: set by startCocosActivity, read by onCreate for theme and orientation,
	 * and replaced by Communication.getCurScene() when null.
	 */
	public static ModuleEnum gTargetModule = null;
	
	/**
	 * While true, back presses are ignored.
	 */
	public static boolean gModuleIsLoading = false;
	public static boolean gCurIsChatMode = false;
	/**
	 * One-shot flag: the next onCreate uses landscape fullscreen and clears it.
	 */
	public static boolean isToPetFightGame = false;

	/**
	 * Built by initMessageHandler in onCreate; delayed tasks are posted through it, and its
	 * toString() is the id that service replies are routed back to.
	 */
	private Handler mainHandler = null;
	TaskFrameLayout taskList = null;
	UGTaskFrameLayout userGuideTaskList = null;
	private PetCatTaskFrameLayout petTaskList = null;
	/**
	 * Millisecond time of the last back press that showed the toast; at 0 the first press always
	 * shows the toast.
	 */
	private long lastBackPressTime = 0;

	/**
	 * The target goes into static gTargetModule rather than the intent, so onCreate reads it from
	 * there; zero transition animations make the switch instant, and a null activity does nothing.
	 */
	public static void startCocosActivity(Activity activity ,ModuleEnum targetModule) {
		LogConfig.i("dddddd startCocosActivity");
		if(activity != null) {
			gTargetModule = targetModule ;
			Intent intent = new Intent(activity, MiniusCocos2dxActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0) ;
		}
	}
	
	/**
	 * Last height applied by setCocosViewHeight, starting at 0.
	 */
	int cocosViewHeight = 0;
	/**
	 * Splash image added by showLoadingBg and faded out by removeLoadingBg; stays null when no
	 * splash was shown.
	 */
	ImageView loadingBg = null ;
	/**
	 * Theme and orientation are set before super.onCreate so they apply to the window it builds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Neighbor house, cloak room, pet cloak room and estate keep the activity's default theme;
		// any other target, null included, gets the non-translucent cocos theme.
		if( ModuleEnum.MODULE_neighborHouse!=gTargetModule
			&& ModuleEnum.MODULE_cloakRoom!=gTargetModule
			&& ModuleEnum.MODULE_petCloakRoom!=gTargetModule
			&& ModuleEnum.MODULE_estate!=gTargetModule
			) {
			setTheme(R.style.my_theme_cocos_no_translucent_activity);
		}
		
		// The pet fight game theme is set last, so it wins over the theme above; clearing the flag
		// makes the next launch portrait unless it is set again.
		if(isToPetFightGame || ModuleEnum.MODULE_petFightGame== gTargetModule) {
			isToPetFightGame = false ;
			setTheme(R.style.my_theme_module_fullscreen_activity);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Only one cocos activity may own the shared cocos view at a time
		if(null!=GlobalApp.gMiniusCocos2dxActivity && ! GlobalApp.gMiniusCocos2dxActivity.isFinishing()) {
			((MiniusCocos2dxActivity) GlobalApp.gMiniusCocos2dxActivity).detachParentFrameLayout();
			GlobalApp.gMiniusCocos2dxActivity.finish();
		}
		
		super.onCreate(savedInstanceState) ;
		
		// From here on the static helpers such as backToScene and cocosRenderContinuously act on
		// this instance.
		GlobalApp.gMiniusCocos2dxActivity = this;
		GlobalApp.gMiniusCocos2dxActivityIsTop = true ;
		Cocos2dxManager.nativeInitCocos2dxMessageMechanism() ;
		
		try {
			 
			// Pushed so getActivitySize in finishOrGoToCurScene counts this activity; popped again
			// in onDestroy.
			MyActivityManager.getInstance().push(this) ;   
			
			// Must come before attachParentFrameLayoutDelayed, which silently skips its 200 ms
			// task while mainHandler is still null.
			initMessageHandler() ;
			
			// The splash shows only on the first cocos launch, when no module is current yet, or
			// after a logout.
			if(null==gCurModule || true==gMiniusCocos2dx_isLogout) {
				showLoadingBg() ;
			}
			attachParentFrameLayoutDelayed(mParentFrameLayout, mainHandler)  ;
			PushUtils.checkActivityNotificationDialog(this);
			
			// From here onUserEvent receives BusCocosLoginSucc on the main thread until onDestroy
			// unregisters.
			EventBus.getDefault().register(this);
			
			// After a logout the cocos side is re-logged in; the target scene is still started here,
			// so the BusCocosLoginSucc that follows only resumes rendering.
			if(true == gMiniusCocos2dx_isLogout) {   
				Android2CocosMsgManager.getInstance().logout() ;
				Android2CocosMsgManager.getInstance().login();  
				skipTargetScene = true ;
			}
			
			// With no requested module, reopen whichever scene Communication reports as current.
			if(null==gTargetModule) {
				gTargetModule = Communication.getCurScene() ;
			}
			startTargetScene(gTargetModule);

		} catch (Exception e ) {
			e.printStackTrace();
			LogConfig.Assert(false) ;
		}
	}
	
	/**
	 * Never reset once set, so every later login success on this instance only resumes rendering.
	 */
	private boolean skipTargetScene = false ;
	/**
	 * Restarts the current scene unless skipTargetScene is set, then schedules
	 * InitActivityRunnable 400 ms later either way.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusCocosLoginSucc event) {
		if(! skipTargetScene) {
			startTargetScene(Communication.getCurScene()) ;
		}
		resumeRenderDelayed();
	}
	
	public void startTargetScene(ModuleEnum module) {
		Communication.goTargetScene(module);
	}
	
	/**
	 * mainHandler.toString() is the key for direct replies, which modifyFigureRequest passes with
	 * its request, and the four followEvent calls subscribe the handler to those services' events;
	 * onDestroy removes the same five entries.
	 */
	private void initMessageHandler() {
		mainHandler = new MessageHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(mainHandler.toString(), mainHandler );
		PresenterDispatcher.getInstance().followEvent(ChatService.class.getCanonicalName(), mainHandler);
		PresenterDispatcher.getInstance().followEvent(GlobalService.class.getCanonicalName(), mainHandler);
		PresenterDispatcher.getInstance().followEvent(LevelSysService.class.getCanonicalName(), mainHandler);
		PresenterDispatcher.getInstance().followEvent(PetCatService.class.getCanonicalName(), mainHandler);
	}
	
	/**
	 * Posts ShowTaskFrameRunnable 10 ms later; before initMessageHandler has run it does nothing.
	 */
	public synchronized void showTaskList(){
		if(null!=mainHandler) {
			mainHandler.postDelayed(new ShowTaskFrameRunnable(this), 10);
		}
	}

	/**
	 * Dismisses only one list: the normal task list if it exists, otherwise the user guide list.
	 */
	public void hideTaskList(){
		if(null!=taskList) {
			taskList.dismiss();
			
		}
		else if (null!=userGuideTaskList){
			userGuideTaskList.dismiss();
		}
	}

	/**
	 * Shown only in house, roof or seaside town; the layout is built once against
	 * mParentFrameLayout, reused afterwards, and cleared in onDestroy.
	 */
	public synchronized void showPetTaskList() {
		if(isInHouseModule()) {
			if (petTaskList != null) {
				petTaskList.show();
			} else {
				petTaskList = new PetCatTaskFrameLayout(
						MiniusCocos2dxActivity.this, mParentFrameLayout);
				petTaskList.show();
			}
		}
	}

	public synchronized void hidePetTaskList() {
		if (petTaskList != null) {
			petTaskList.dismiss();
		}
	}
	/**
	 * Posts ShowSignInOrUpdateRunnable one second later; it has no null check, so onCreate must
	 * have created mainHandler.
	 */
	public void checkIsNeedShowSignIn() {
		mainHandler.postDelayed(new ShowSignInOrUpdateRunnable(this), 1000) ;
	}
	
	private boolean isInHouseModule() {
		if(ModuleEnum.MODULE_house == gCurModule
			|| ModuleEnum.MODULE_roof == gCurModule
			|| ModuleEnum.MODULE_seasideTown == gCurModule) 
			return true ;
		else 
			return false ;
	}
	
	public Handler getMainHandler(){
		return mainHandler;
	}
	
	/**
	 * Skipped entirely while the lock screen is showing. Example: a stored 1000 s with now at 1150
	 * s gives 150, under 200, so the last-screen check runs; at 1300 s the difference is 300 and
	 * the lock path is taken directly.
	 */
	public void gotoLastActivity() {
		if(! LockActivity.gIsLockActivityShow) {   
			String lockTime = 	MenuConfig.getInstance().readBasicSettingString(GlobalApp.gMiniusCocos2dxActivity,"0");
			// Within 200 seconds of the stored time, return to chat or album instead of locking
			if( 200L > (PiggyDate.getLongInSeconds() - Long.valueOf(lockTime).longValue()) ) {
				
				String personId = GlobalApp.getUserProfile().getPersonId();
				if(TakePhotoPreference.getInstance().lastActivityIsChat(this, personId) || TakePhotoPreference.getInstance().lastActivityIsAlbum(this, personId) ) {   
					// A zero delay still queues the transition behind the main thread's current
					// work.
					mainHandler.postDelayed(new TransitPushRunnable( this, personId), 0);

				}
				else {   
					showLockViewIfNeeded(); 
				}
			}   
			else  {
				showLockViewIfNeeded(); 
			}
		}
	}
	   
	/**
	 * A login that just came here consumes the flag and skips the lock view once; the next call
	 * shows it.
	 */
	private void showLockViewIfNeeded() {
		if (!LoginActivity.mIsLoginToMainActivity) {
			LockActivity.showLockView(MiniusCocos2dxActivity.this);
		} else {
			LoginActivity.mIsLoginToMainActivity = false;
		}
	}
	   
	/**
	 * Returns false when the layout has no parent; the only caller, in onCreate, ignores the
	 * result.
	 */
	private boolean detachParentFrameLayout() {
		boolean success = false;
		
		ViewGroup parent = (ViewGroup) mParentFrameLayout.getParent();
		if(null != parent) {
			parent.removeView(mParentFrameLayout);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Marks this activity top and the app foreground before super, resumes continuous rendering,
	 * then schedules the delayed InitActivityRunnable.
	 */
	@Override    
	protected void onResume() {
		GlobalApp.gMiniusCocos2dxActivityIsTop = true ;
		MyActivityManager.getInstance().setAppIsInForeground(true) ;
		
		super.onResume();

		cocosRenderContinuously() ;

		MobclickAgent.onResume(MiniusCocos2dxActivity.this) ;
		DCAgent.onResume(this);
		
		resumeRenderDelayed();
	}
   
	/**
	 * Runs InitActivityRunnable 400 ms later; a null mainHandler makes postDelayed throw, which
	 * the catch absorbs.
	 */
	private void resumeRenderDelayed() {
		try {
			mainHandler.postDelayed(new InitActivityRunnable(this), 400) ;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The foreground flag is cleared before super and the top flag after; onResume sets both
	 * again.
	 */
	@Override
	protected void onPause() {
		MyActivityManager.getInstance().setAppIsInForeground(false) ;
		super.onPause();

		MobclickAgent.onPause(MiniusCocos2dxActivity.this) ;
		DCAgent.onPause(this);
		
		GlobalApp.gMiniusCocos2dxActivityIsTop = false ;
	}
	
	/**
	 * The global reference is cleared only if it still points here, since a newer instance
	 * replaces it in its own onCreate before this one is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			if(null!=GlobalApp.gMiniusCocos2dxActivity && GlobalApp.gMiniusCocos2dxActivity.equals(this)) {
				GlobalApp.gMiniusCocos2dxActivity = null ;
			}
			
			if(null != mainHandler) {
				PresenterDispatcher.getInstance().unRegisterRespondHandler(mainHandler.toString()) ;
				PresenterDispatcher.getInstance().unFollowEvent(ChatService.class.getCanonicalName(), mainHandler);
				PresenterDispatcher.getInstance().unFollowEvent(GlobalService.class.getCanonicalName(), mainHandler);
				PresenterDispatcher.getInstance().unFollowEvent(LevelSysService.class.getCanonicalName(), mainHandler);
				PresenterDispatcher.getInstance().unFollowEvent(PetCatService.class.getCanonicalName(), mainHandler);
			}
			
			MyActivityManager.getInstance().pop(this);   
			
			if(petTaskList != null) {
				petTaskList.clear() ;
			}

			if (taskList != null) {
				taskList.clear();
			}

			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the Umeng share API handle results before the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogConfig.i(requestCode + " " + resultCode) ;
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Back is ignored while a module loads, the cloak room or gashapon check runs, or the map
	 * loading layout shows. Otherwise the current module's own back handler runs; outside those
	 * modules a first press shows a toast and a second within 800 ms moves the task back. Example:
	 * toast at 10000 ms and next press at 10600 gives 600, at most 800, so the app goes to the
	 * background; at 10900 the toast shows again and the timer restarts.
	 */
	@Override
	public void onBackPressed() {
		try {
			if(! gModuleIsLoading && ! HouseDressViewController.gIsCloakRoomWaitCheck && !CocGashaponViewController.gIsGashaponCheckUpdating && !MapLoadingLayoutManager.getInstance().isShowing()) {   
				if(ModuleEnum.MODULE_petCloakRoom==gCurModule) {
					PetCloak.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_petCloakRoomMall==gCurModule) {
					PetMall.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_cloakRoom==gCurModule) {
					CloakRoom.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_cloakRoomMall==gCurModule) {
					CloakMall.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_estate==gCurModule) {
					Estate.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_estateMall==gCurModule) {
					EstateMall.onBackPressed()  ;
				}
				else if(ModuleEnum.MODULE_houseDress==gCurModule) {
					HouseDress.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_houseMall==gCurModule) {
					HouseMall.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_neighborHouse==gCurModule) {
					NeighborHouse.onBackPressed() ;
				}
				else if(ModuleEnum.MODULE_petFightGame==gCurModule) {
					PetFightGame.onBackPressed() ;
				}   
				else if(ModuleEnum.MODULE_gashapon==gCurModule) {
					CocGashapon.backPressed() ;
				}
				else if(800 >= (PiggyDate.getLongInMilliSeconds() - lastBackPressTime)) {  
					moveTaskToBack(true);
				}
				else {
					CustomToast.getInstance(this).show("再按一次退到后台", CustomToast.ToastType.NULL) ;
					lastBackPressTime = PiggyDate.getLongInMilliSeconds() ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false) ;
		}
	}

	/**
	 * Static entry that acts on the registered instance and does nothing when there is none.
	 */
	public static void backToScene() {
		if(null!=GlobalApp.gMiniusCocos2dxActivity) {
			((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).finishOrGoToCurScene() ;
		}
	}
	
	/**
	 * With more than two tracked activities this one finishes without animation; with two or fewer
	 * it stays and the current scene is reloaded.
	 */
	private void finishOrGoToCurScene() {
		if(2 < MyActivityManager.getInstance().getActivitySize()) {   
			finish() ;
			overridePendingTransition(0, 0) ; 	
		} else {
			Communication.goCurScene(); 
		}
	}
	
	public FrameLayout getParentFrameLayout(){
		return mParentFrameLayout;
	}

	public void sendCacheMsg() {
		Android2CocosMsgManager.getInstance().sendCacheToCocosSetMsg();
		LogConfig.i("QUEUE 发送设置消息缓存啦") ;
	}
	
	/**
	 * Defaults to recording the statistics event on success.
	 */
	public void modifyFigureRequest(String newFigure) {
		modifyFigureRequest(newFigure, true) ;
	}
	
	/**
	 * An unchanged figure sends no request and returns straight to the current scene; newFigure
	 * must be non-null since equals is called on it. Otherwise a progress HUD is shown and a
	 * ModifyFigure transaction is sent with mainHandler's id, so the reply reaches MessageHandler
	 * and then onModifyFigureResult.
	 */
	public void modifyFigureRequest(String newFigure, boolean needStatisticUmeng) {
		if(newFigure.equals(GlobalApp.getUserProfile().getFigure())) {
			Communication.goCurScene();
			MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
			
			UserGuide.backFromCloakRoom();  
			return;
		}
		CustomProgressHUDManager.getInstance().show(this, "修改中...", 10) ;
		
		ModifyFigure modifyFigure = new ModifyFigure() ;
		modifyFigure.mNeedStatisticUmeng = needStatisticUmeng ;
		modifyFigure.mNewFigure = newFigure ;
		ServiceDispatcher.getInstance().userRequestTransaction(modifyFigure.toJSONObject(mainHandler.toString())) ;
	}
	
	/**
	 * Success needs both a non-FAIL status and mModifySuccess; the new figure is stored and saved
	 * locally before cocos is told to redraw the role. On failure the cloak room is left as it is,
	 * while from any other module the current scene is reloaded.
	 */
	private void onModifyFigureResult(ModifyFigure modifyFigure) {
		LogConfig.i("MiniusActivity " + modifyFigure.mModifySuccess) ;
		CustomProgressHUDManager.getInstance().dismiss();
		if(Status.FAIL!=modifyFigure.mStatus && true==modifyFigure.mModifySuccess) {
			CustomToast.getInstance(this).show("修改装扮成功", CustomToast.ToastType.SUCCESS) ;
			GlobalApp.getUserProfile().setFigure(modifyFigure.mNewFigure);
			GlobalApp.getUserProfile().saveUserInfoToFile(); 
			Communication.goCurScene();
			Android2CocosMsgManager.getInstance().modifyRoleDress() ;
			Role.drawEffectPicture("lovers");
			
			MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
			
			UserGuide.backFromCloakRoom();  
			if(modifyFigure.mNeedStatisticUmeng) {
				UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.DressingEvent_saveDressing) ;
			}
		} else {
			CustomToast.getInstance(this).show("修改装扮失败，请检查网络喔", CustomToast.ToastType.FAIL) ;
			if(ModuleEnum.MODULE_cloakRoom!=gCurModule) {
				Communication.goCurScene();
				MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
			}
		}
	}
	
	/**
	 * Applied only when the stored location is "house"; the path is the album directory joined
	 * with the stored file name.
	 */
	public void setAlumHomeImage() {
		String albumPicName = GlobalApp.getUserProfile().getAlbumHomeImage();   
		if(TextUtils.equals("house",GlobalApp.getUserProfile().getMyLocation())) {
			House.setAlbumPic( FileManager.getInstance().getAlbumDirectory() + File.separator + albumPicName ) ;
		}
	}

	
	/**
	 * Clears the pet message when the user is online or the network is up; only with no network at
	 * all does it stop relogin and show the offline message.
	 */
	public void setPiggyBaseOnNetworkStatus(boolean isInBackground) {
		if(GlobalApp.getUserProfile().isOnline()) {
			Pet.petSetNormalMessage("") ;
		} else {   
			boolean networkIsConnect = NetworkUtils.isNetworkAvailable(this);
			if (networkIsConnect) {
				Pet.petSetNormalMessage("");
			} else {
				ReLoginManager.getInstance().stopReLogin();   
				Pet.petSetNormalMessage("断网啦 >_<");
			}
		}
	}
	
	/**
	 * Reused buffer that getGlobalVisibleRect fills on each setCocosViewHeight call.
	 */
	Rect visibleRect = new Rect() ; 
	int baseBottom = 0 ;

	/**
	 * Moves mFrameLayout up by lastHeight = visibleRect.bottom + height - baseBottom, using equal
	 * negative top and positive bottom margins. Example: cocosViewHeight 0, new height 300, bottom
	 * 1800 and baseBottom 0 give topMargin -2100 and bottomMargin 2100; a later call with 305
	 * differs by 5 and is ignored.
	 */
	public void setCocosViewHeight(int height) {
		mParentFrameLayout.getGlobalVisibleRect(visibleRect) ;
		
		// Shift the cocos view only when the height changes by at least 10 pixels
		if(height != cocosViewHeight && 10 <= Math.abs(height - cocosViewHeight)) {
			LogConfig.i("CocosView resetHeight " + height + ", , " + cocosViewHeight + ", " + (visibleRect.bottom-baseBottom)) ;
			cocosViewHeight = height ;
			int lastHeight = visibleRect.bottom + height - baseBottom ;
			
			LayoutParams layoutParams = (LayoutParams) mFrameLayout.getLayoutParams() ;
			layoutParams.topMargin = -lastHeight ;  
			layoutParams.bottomMargin = lastHeight  ;
			mFrameLayout.setLayoutParams(layoutParams) ;
		}
	}
	     
	/**
	 * Zeroes both margins but keeps cocosViewHeight, so calling setCocosViewHeight again with the
	 * same height does not shift the view.
	 */
	public void resetCocosViewHeight() {
		LayoutParams layoutParams = (LayoutParams) mFrameLayout.getLayoutParams() ;
		layoutParams.topMargin = 0 ;   
		layoutParams.bottomMargin = 0 ;  
		mFrameLayout.setLayoutParams(layoutParams) ;
	}

	/**
	 * Full-screen splash added over the cocos layout; before Lollipop a negative top margin equal
	 * to the status bar height pulls it under the status bar.
	 */
	private void showLoadingBg() {
		loadingBg = new ImageView(this);
		loadingBg.setBackgroundResource(R.drawable.launch_welcome_loading) ;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT) ;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			layoutParams.topMargin = -(ScreenUtils.getStatusBarHeight());
		}
		mParentFrameLayout.addView(loadingBg, layoutParams) ;
	}

	/**
	 * Removes the splash once its fade has finished.
	 */
	class RemoveViewAnimatorListener extends AnimatorListenerAdapter {
		@Override
		public void onAnimationEnd(android.animation.Animator animation) {
			mParentFrameLayout.removeView(loadingBg) ;
		}
	}

	/**
	 * On API 14 and later the splash fades over 350 ms and is then removed by the listener; older
	 * versions remove it at once.
	 */
	public void removeLoadingBg() {
		if(null!=loadingBg) {
			if (Build.VERSION.SDK_INT >= 14) {
				loadingBg.animate().alpha(0f).setDuration(350) ;
				loadingBg.animate().setListener(new RemoveViewAnimatorListener()) ;
				loadingBg.animate().start();
			} else {
				mParentFrameLayout.removeView(loadingBg) ;  
			}
		}
	}
	
	/**
	 * Posts InitHeightRunnable for the group 200 ms later; with a null handler nothing is
	 * scheduled.
	 */
	private void attachParentFrameLayoutDelayed(final ViewGroup group, Handler handler) {
		if(null!=handler) {
			handler.postDelayed(new InitHeightRunnable(MiniusCocos2dxActivity.this, group), 200) ;
		}
	}
	
    /**
     * Calls ctrlPauseCocos on the registered instance; with no instance it has no effect.
     */
    public static void cocosRenderWhenDirty() {
    	if(GlobalApp.gMiniusCocos2dxActivity!=null) {
    		((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).ctrlPauseCocos() ;
    	}
    }   
    
    /**
     * Calls ctrlResumeCocos on the registered instance; with no instance it has no effect.
     */
    public static void cocosRenderContinuously() {
    	if(GlobalApp.gMiniusCocos2dxActivity!=null) {  
    		((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).ctrlResumeCocos() ;
    	}
    }
    

	/**
	 * Created on the main thread in onCreate, so its messages are handled there. Each JSONObject
	 * message carries its event under "BaseEvent.OBJECT" and the event's type picks the action;
	 * other types and non-JSON messages are ignored, and a missing key throws, which the catch
	 * logs.
	 */
	class MessageHandler extends Handler {
		private MiniusCocos2dxActivity activity = null;
		
		public MessageHandler(MiniusCocos2dxActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.obj instanceof JSONObject) {
					JSONObject json = (JSONObject) msg.obj ;
					LogConfig.i(json.toString()) ;
					BaseEvent baseEvent = (BaseEvent) json.get("BaseEvent.OBJECT") ;
					
					if(baseEvent instanceof ReceiveAlbumHomeImage) {   
						activity.setAlumHomeImage();
					}
					else if(baseEvent instanceof ModifyFigure) {
						activity.onModifyFigureResult((ModifyFigure)baseEvent) ;
					}
					else if(baseEvent instanceof LevelSysService.LevelUpEvent) {
						StarAnimManager.levelUp(StarAnimationFactory.UpgradeType.SWEETNESS, ((LevelSysService.LevelUpEvent)baseEvent).mResult_newLev) ;
					}
					else if(baseEvent instanceof PetCatService.PetLevelUpEvent) {
						StarAnimManager.levelUp(StarAnimationFactory.UpgradeType.PET, ((PetCatService.PetLevelUpEvent)baseEvent).mRes_newLevel) ;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false) ;
			}
		}
	}
	
}
