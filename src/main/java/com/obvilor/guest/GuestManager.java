/*
 * Puts the UI into a guest mode that blocks real use of controls and steers the user to login or
 * registration. The guestMode flag changes through applyGuestMode, which mirrors it into
 * GuestServiceManager; resetGuestMode switches it on and guestLogin or guestRegister switch it
 * off. Most add methods check the flag when called and, if set, rewire a control so that using it
 * opens showGuestDialog, whose buttons run GuestLoginRunnable and GuestRegisterRunnable back into
 * guestLogin and guestRegister. changeGuestModeSex rebuilds a placeholder couple profile and
 * restarts the cocos login with it.
 */
package com.obvilor.guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserPreference;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.launch.register.RegisterActivity;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.main.ActionManager;
import com.obvilor.service.action.ActionService;
import com.obvilor.service.login.LoginService;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.json.JSONArray;

/**
 * 游客模式：在界面层拦截控件的操作，弹窗引导登录或注册。
 */
public class GuestManager {

    /**
     * 是否处于游客模式，同步到{@link GuestServiceManager}
     */
    private static boolean guestMode = false;
    /**
     * Created lazily and shared by every view passed to addClickListenerForDialog; sharing works
     * because the listener keeps no state and takes its context from the clicked view.
     */
    private static View.OnClickListener dialogClickListener = null;

    public static boolean isGuestMode() {
        return guestMode;
    }

    /**
     * Writes both flags together so the UI and service layers stay in step.
     */
    private static void applyGuestMode(boolean _b) {
        guestMode = _b;
        GuestServiceManager.setGuestMode(guestMode);
    }


    /********************************* 以下是控件的拦截 ***************************************/
    /**
     * 游客模式下点击控件弹出引导弹窗
     */
    public static void addClickListenerForDialog(View view) {
        // The flag is checked only at this moment: a view wired while guest mode is off keeps its
        // normal listener, and one wired while it is on keeps the dialog listener after guest mode
        // ends.
        if (guestMode && view != null) {
            // 共用同一个监听器
            if (dialogClickListener == null) {
                dialogClickListener = new GuestDialogClickListener();
            }
            view.setOnClickListener(dialogClickListener);
        }
    }

    /**
     * In guest mode, removes any click listener so taps do nothing; no dialog is shown.
     */
    public static void addClickListenerForEmpty(View view) {
        if (guestMode && view != null) {
            view.setOnClickListener(null);
        }
    }

    public static void addSwitchStateChangedListenerForDialog(ShSwitchView switchView) {
        if (guestMode && switchView != null) {
            // A new listener per switch, since each one must hold its own switch in order to
            // revert it.
            switchView.setOnSwitchStateChangeListener(new GuestSwitchStateListener(switchView));
        }
    }

    /**
     * 游客模式下触摸输入框时弹出引导弹窗
     */
    public static void addEditTextOnTouchListener(View editText) {
        if (guestMode && editText != null) {
            // Touch rather than click, so the dialog appears as soon as the field is touched; a
            // new listener is created per call.
            editText.setOnTouchListener(new GuestTouchListener());
        }
    }


    /********************************* 以下是弹窗提示 ***************************************/

    /**
     * 游客模式下执行情侣行为
     */
    public static void performCoupleAction(ActionService.CoupleActionType type, boolean reallyDo) {
        // Outside guest mode this does nothing; in guest mode the action goes to ActionManager
        // with reallyDo passed through unchanged.
        if (guestMode) {
            ActionManager.getInstance().performCoupleAction(type, reallyDo);
        }
    }


    /********************************* 以下是关于注册功能 ***************************************/
    /**
     * 弹出引导登录/注册的弹窗
     */
    public static void showGuestDialog(Context context) {
        // The login and register buttons run GuestLoginRunnable and GuestRegisterRunnable, which
        // lead to guestLogin and guestRegister; both turn guest mode off before opening their
        // screen.
        CustomDialogManager.getInstance().show(context,
                "3秒注册可使用更多功能哦",
                "登录",
                "注册",
                new GuestLoginRunnable(), new GuestRegisterRunnable(), true, true);
    }

    /**
     * 构建一个虚拟的用户信息，给主页面显示
     */
    private static void initGuestUserInfo(boolean isMale) {
        // Builds a placeholder couple: self and partner share cid 000000 but differ in id (000000
        // and 000001) and have opposite sexes. For isMale false, self gets the female default
        // dress and the partner gets the male one.
        LoginService.ReceivedUserInfo guestInfo = new LoginService.ReceivedUserInfo();
        guestInfo.mReceived_selfInfo_cid = "000000";
        guestInfo.mReceived_selfInfo_id = "000000";
        guestInfo.mReceived_selfInfo_email = "000000@guest.example";
        guestInfo.mReceived_selfInfo_isMale = isMale;
        if (isMale) {
            guestInfo.mReceived_selfInfo_name = "老公";
            guestInfo.mReceived_selfInfo_figure = UserPreference.gMaleDefaultDressStr;
        } else {
            guestInfo.mReceived_selfInfo_name = "老婆";
            guestInfo.mReceived_selfInfo_figure = UserPreference.gFemaleDefaultDressStr;
        }
        guestInfo.mReceived_selfInfo_location = "keting";
        guestInfo.mReceived_selfInfo_lamp = "0";
        guestInfo.mReceived_selfInfo_hasLogin = false;
        guestInfo.mReceived_matchInfo_cid = "000000";
        guestInfo.mReceived_matchInfo_id = "000001";
        guestInfo.mReceived_matchInfo_email = "000000@guest.example";
        guestInfo.mReceived_matchInfo_isMale = !isMale;
        if (isMale) {
            guestInfo.mReceived_matchInfo_name = "老婆";
            guestInfo.mReceived_matchInfo_figure = UserPreference.gFemaleDefaultDressStr;
        } else {
            guestInfo.mReceived_matchInfo_name = "老公";
            guestInfo.mReceived_matchInfo_figure = UserPreference.gMaleDefaultDressStr;
        }

        guestInfo.mReceived_matchInfo_location = "keting";
        guestInfo.mReceived_matchInfo_lamp = "0";
        guestInfo.mReceived_matchInfo_hasLogin = false;
        guestInfo.mReceived_commonInfo_albumHomePage = "000000";

        guestInfo.mReceived_commonInfo_house = new JSONArray();
        guestInfo.mReceived_commonInfo_roof = new JSONArray();

        // Installs the placeholder as the current user, then records its email and sex as the last
        // login, with an empty second value.
        GlobalApp.gGlobalApp.receivedUserInfo(guestInfo);
        GlobalApp.getLaunchPreference().setLastUserInfo(guestInfo.mReceived_selfInfo_email, "", isMale);
    }

    public static void startGuestMode(final Activity activity, boolean isMale) {
    }

    /**
     * 切换游客的性别，重建虚拟用户信息并重新登录cocos
     */
    public static void changeGuestModeSex(boolean isMale) {
        // Order matters: initGuestUserInfo rewrites the launch preference that initUserInfo reads
        // next, so the profile picks up the new sex.
        GlobalApp.getUserProfile().unInitUserInfo();
        initGuestUserInfo(isMale);
        GlobalApp.getUserProfile().initUserInfo(GlobalApp.gMainActivity,
                GlobalApp.getLaunchPreference().getLastUserAccount(),
                GlobalApp.getLaunchPreference().isMale());
        GlobalApp.getUserProfile().setMyLocation("house");

        // Cocos is logged out and back in so it runs with the rebuilt profile, with
        // gMiniusMain_isLogout set between the two calls.
        Android2CocosMsgManager.getInstance().logout();
        MiniusMainActivity.gMiniusMain_isLogout = true;
        Android2CocosMsgManager.getInstance().login();
    }

    private static void disableGuestMode() {
        applyGuestMode(false);
    }

    /**
     * Switches guest mode on for both layers; it does not rebuild the placeholder profile.
     */
    public static void resetGuestMode() {
        applyGuestMode(true);
    }

    public static void guestRegister() {
        // Sex is read from the current profile first, to pick the statistics event below.
        boolean isMale = GlobalApp.getUserProfile().isMale();

        // Guest mode is turned off even when there is no cocos activity to open the register
        // screen from.
        disableGuestMode();
        if (GlobalApp.gMiniusCocos2dxActivity != null) {
            GlobalApp.gMiniusCocos2dxActivity.startActivity(new Intent(GlobalApp.gMiniusCocos2dxActivity, RegisterActivity.class));
            // Passing 0, 0 disables the activity transition animation.
            GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(0, 0);

            // 跳到注册页面去
            if (isMale) {
                // Male and female guests report different statistics events.
                UmengStatistics.getInstance().uploadNewGuestEvent(GlobalApp.gMiniusCocos2dxActivity,
                        UmengStatistics.NewGuestEvent.GUEST_EVENT_GoMaleGuest);
            } else {
                UmengStatistics.getInstance().uploadNewGuestEvent(GlobalApp.gMiniusCocos2dxActivity,
                        UmengStatistics.NewGuestEvent.GUEST_EVENT_GoFemaleGuest);
            }
        }
    }

    public static void guestLogin() {
        // As in guestRegister, the flag drops before navigating, whether or not the activity
        // exists.
        disableGuestMode();

        if (GlobalApp.gMiniusCocos2dxActivity != null) {
            GlobalApp.gMiniusCocos2dxActivity.startActivity(new Intent(GlobalApp.gMiniusCocos2dxActivity, LoginActivity.class));
            GlobalApp.gMiniusCocos2dxActivity.overridePendingTransition(0, 0);
        }
    }
}
