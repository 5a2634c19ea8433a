/*
 * Drives the daily sign-in popup: the static entry point builds one manager per showing, which
 * opens the sign-in dialog, refreshes its data and reacts to EventBus events from the dialog's
 * lists. Requests are tagged with the response handler's toString(), and replies return through
 * ResponseHandler to onSignInInfo, handleSignInResult or handleRemindResult. The image loader set
 * up by SignInUIL is torn down by whichever dialog closes last, and the static isShowing flag
 * keeps one manager active at a time.
 */
package com.obvilor.minius.signin2;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.purchase.PurchaseCurBalanceEvent;
import com.obvilor.eventbus.signin.BusSignInNotifyMatchEvent;
import com.obvilor.eventbus.signin.BusSignInRequestEvent;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.Transaction;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.service.shop.ShopService;
import com.obvilor.service.signin.SignInService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SignInLayoutManager2 {
    Activity activity;
    Handler responseHandler;
    SignInDialog2 signInDialog;
    private SignIn2SuccDialog succDialog = null;
    private boolean isMonthVip = ShopService.isMonthVip();
    private boolean hasVipAward = ShopService.hasVipAward();
    private int remainVipDays = ShopService.getRemainVipDays();
    /**
     * Static so it spans managers: set in showDialog, cleared in cleanup.
     */
    private static boolean isShowing = false;

    /**
     * Does nothing if a dialog is already open, the activity is null, or the current cocos2dx
     * module is the pet fight game.
     */
    public static void showSignInDialog(Activity activity) {
        if (isShowing) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (CommonProtocol.ModuleEnum.MODULE_petFightGame == MiniusCocos2dxActivity.gCurModule) {
            return;
        }
        SignInLayoutManager2 manager = new SignInLayoutManager2(activity);
        manager.showDialog();
    }

    private SignInLayoutManager2(Activity activity) {
        // Reconfigures the shared image loader before the dialog, built from locally stored
        // sign-in info, loads any image.
        SignInUIL.init(activity);
        this.activity = activity;
        this.signInDialog = new SignInDialog2(activity, SignInService.getLocalSignInInfo());
        this.signInDialog.setOnDismissListener(new ManagerDismissListener(this));
        setupResponseHandler();
        EventBus.getDefault().register(this);
    }

    private void setupResponseHandler() {
        // getSignInInfoRequest needs responseHandler set; that holds on the UI thread, where
        // runOnUiThread runs the task immediately.
        activity.runOnUiThread(new RegisterHandlerTask(this));
        getSignInInfoRequest(responseHandler);
    }

    private void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        isShowing = true;
        signInDialog.show();

        ShopService.GetAccountInfo requestGetAccountInfo = new ShopService.GetAccountInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(requestGetAccountInfo.toJSONObject("NOT_CARE_RESULT"));
    }

    final void cleanup() {
        EventBus.getDefault().unregister(this);
        // Unregisters with the same toString() key RegisterHandlerTask registered.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        isShowing = false;
        // If a success dialog exists, the loader is left for SuccDismissListener to destroy when
        // it closes.
        if (succDialog == null) {
            SignInUIL.destroy(activity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusSignInRequestEvent event){
        sendSignInRequest(event.mImageUrl, event.mContent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusSignInNotifyMatchEvent event){
        // With the partner logged in, a remind push is sent; otherwise a prompt over the global
        // activity offers cancel or invite, where invite runs InviteTask.
        if (GlobalApp.getUserProfile().getMatchHasLogin()) {
            sendRemindRequest();
        } else {
            Activity activity = GlobalApp.gMiniusCocos2dxActivity;
            if (activity != null) {
                CustomDialogManager.getInstance().show(activity,
                        "还没邀请对方哦~情侣双方共用一个账号，快告诉TA账号密码吧",
                        "取消", "邀请",
                        null, new InviteTask(this, activity), false, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(PurchaseCurBalanceEvent event) {
        if (signInDialog != null) {
            isMonthVip = event.mIsMonthVip;
            hasVipAward = event.mHasVipAward;
            remainVipDays = event.mRemainVipDays;
            signInDialog.refreshMonthVipInfo(event.mIsMonthVip, event.mHasVipAward, event.mRemainVipDays);
        }
    }

    /**
     * The same GetSignInfo JSON goes both to the dispatcher and to the static SignInService call,
     * tagged with handler.toString() for routing back.
     */
    public static void getSignInInfoRequest(Handler handler) {
        SignInService.GetSignInfo getSignInfo = new SignInService.GetSignInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(getSignInfo.toJSONObject(handler.toString()));
        SignInService.staticGetSignInInfo(getSignInfo.toJSONObject(handler.toString()));
    }

    /**
     * Failed lookups are dropped, leaving the dialog on its local data.
     */
    void onSignInInfo(SignInService.GetSignInfo getSignInfo) {
        if (Transaction.Status.SUCCESS != getSignInfo.mStatus) {
            return;
        }
        if (signInDialog != null) {
            signInDialog.refreshData(getSignInfo.mResult_struct);
        }
    }

    private void sendSignInRequest(String imageUrl, String content) {
        CustomProgressHUDManager.getInstance().show(activity, "签到中...", 20);
        SignInService.SignIn request = new SignInService.SignIn();
        request.mReq_imageUrl = imageUrl;
        request.mReq_content = content;
        ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(responseHandler.toString()));
        SignInService.staticSignIn(request.toJSONObject(responseHandler.toString()));
    }

    void handleSignInResult(SignInService.SignIn request) {
        CustomProgressHUDManager.getInstance().dismiss();

        if (Transaction.Status.SUCCESS == request.mStatus) {
            if (request.mResult) {
                // The VIP tips flag is set when the month-card bonus granted any diamonds.
                showSuccDialog(request.mReq_imageUrl, request.mReq_content, (0 < request.mRes_vipGainDiamond));
                //成功
                if (0 < request.mRes_gainCandy) {
                    DataEyeManager.gain("签到获得", "糖果", request.mRes_gainCandy, request.mRes_candy);
                }
                if (0 < request.mRes_gainDiamond) {
                    DataEyeManager.gain("签到获得", "钻石", request.mRes_gainDiamond, request.mRes_diamond);
                }
                if (0 < request.mRes_vipGainCandy) {
                    // VIP gains log the balance minus the base gain: candy 120 with a base gain of
                    // 10 logs 110.
                    DataEyeManager.gain("月卡会员签到获得", "糖果", request.mRes_vipGainCandy, request.mRes_candy-request.mRes_gainCandy);
                }
                if (0 < request.mRes_vipGainDiamond) {
                    DataEyeManager.gain("月卡会员签到获得", "钻石", request.mRes_vipGainDiamond, request.mRes_diamond-request.mRes_gainDiamond);
                }
            } else {
                //之前签到过了
                Toast.makeText(activity, "已经签到啦~", Toast.LENGTH_SHORT).show();
            }
        } else {
            //错误
            Toast.makeText(activity, "网络不给力，稍后再试吧~", Toast.LENGTH_SHORT).show();
        }

        // succDialog is assigned before this dismiss, so cleanup finds it non-null and keeps the
        // loader; after a failure it stays null and cleanup destroys it.
        signInDialog.dismiss();
        if (succDialog != null) {
            succDialog.show();
        }
    }

    /**
     * Created but not shown here; handleSignInResult shows it after closing the sign-in dialog.
     */
    private void showSuccDialog(String imageUrl, String content, boolean isVip) {
        //签到成功了才显示，所以这里动态创建
        succDialog = new SignIn2SuccDialog(activity, imageUrl, content);
        succDialog.setOnDismissListener(new SuccDismissListener(this, isVip));
    }

    final void showVipTips() {
        new SignInVipTipsDialog(activity).show();
    }

    private void sendRemindRequest() {
        CustomProgressHUDManager.getInstance().show(activity, "等待片刻...", 10);
        NotifyService.notifyPush("remindSignIn", responseHandler);
    }

    void handleRemindResult(NotifyService.NotifyServicePush getNotifyServicePush) {
        CustomProgressHUDManager.getInstance().dismiss();

        if (Transaction.Status.SUCCESS == getNotifyServicePush.mStatus) {
            if (getNotifyServicePush.mResult) {
                CustomToast.getInstance(activity).show("提醒消息已发送", CustomToast.ToastType.SUCCESS);
            } else {
                CustomToast.getInstance(activity).show("提醒TA失败了，稍后再试吧~", CustomToast.ToastType.NULL);
            }
        } else {
            CustomToast.getInstance(activity).show("网络不给力，稍后再试吧~", CustomToast.ToastType.NULL);
        }
    }
}
