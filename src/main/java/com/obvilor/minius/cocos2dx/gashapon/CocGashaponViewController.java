/*
 * Drives the client side of the gashapon feature: request methods send GashaponService requests
 * through ServiceDispatcher, tagged with the hooked Handler's string, and responses come back to
 * hookHandleMessage, which routes each event type to a private handler. Resource checking is a
 * chain: checkUpdateRequest, then handleCheckUpdate, which loads the gashapon scene, downloads at
 * once on Wifi, or asks through a dialog whose two Runnables confirm or cancel; handleUpdateSource
 * then shows progress until done. The static gIsGashaponCheckUpdating flag is raised when the
 * chain starts and lowered on each way it ends. Twist and egg-list responses update balances,
 * statistics, tasks and CocGashapon.
 */
package com.obvilor.minius.cocos2dx.gashapon;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.account.CocAccount;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.gashapon.GashaponService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.NetworkUtils;
import com.obvilor.utils.XNDecimalFormatUtils;
import com.obvilor.utils.threadutils.XnResDownManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.HashMap;

public class CocGashaponViewController
{
    /**
     * Set true by checkUpdateRequest; cleared when no update is needed, when a download finishes,
     * on a failed check or download, and by CancelUpdateTask. After the user confirms in the
     * dialog it stays true until the download ends.
     */
    public static boolean gIsGashaponCheckUpdating = false;
    
    /**
     * Null until hookInit; every request method calls toString on it to tag the request, so a
     * request sent before hookInit or after hookDestroy throws NullPointerException.
     */
    private Handler handler;
    
    //Singleton
    private static CocGashaponViewController instance = null;

    /**
     * Synchronized so two threads cannot each create an instance; after hookDestroy clears the
     * instance, the next call builds a fresh controller whose handler is null until hookInit runs
     * again.
     */
    public static synchronized CocGashaponViewController getInstance()
    {
        if (instance == null)
            instance = new CocGashaponViewController();

        return instance;
    }

    private CocGashaponViewController()
    {
        this.handler = null;
        this.init();
    }

    private void init()
    {

    }

    public void hookInit(Handler handler)
    {
        this.handler = handler;
    }

    public void hookDestroy(Handler handler)
    {
        this.handler = null;
        instance = null;
    }

    /**
     * Events of any other type, including AddEggPv responses, match no branch and are ignored.
     */
    public void hookHandleMessage(BaseEvent be)
    {
        if (be instanceof GashaponService.CheckUpdate)
        {
            this.handleCheckUpdate((GashaponService.CheckUpdate)be);
        }
        else if (be instanceof GashaponService.UpdateSource)
        {
            this.handleUpdateSource((GashaponService.UpdateSource)be);
        }
        else if (be instanceof GashaponService.GetEggList)
        {
            this.handleGetEggList((GashaponService.GetEggList)be);
        }
        else if (be instanceof GashaponService.TwistEgg)
        {
            this.handleTwistEgg((GashaponService.TwistEgg)be);
        }
        else if (be instanceof GashaponService.TwistEggTenTimes)
        {
            this.handleTwistEggTenTimes((GashaponService.TwistEggTenTimes)be);
        }
    }

    // 检查更新
    public void checkUpdateRequest()
    {
        gIsGashaponCheckUpdating = true;
        // None of the success paths in this class hide the loading layout; it is hidden on failed
        // requests and by CancelUpdateTask.
        MapLoadingLayoutManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, false, 300);
        MapLoadingLayoutManager.getInstance().showCheckingTips();

        GashaponService.CheckUpdate req = new GashaponService.CheckUpdate();

        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(this.handler.toString()));
    }

    private void handleCheckUpdate(GashaponService.CheckUpdate be)
    {
        if (Transaction.Status.SUCCESS == be.mStatus)
        {
            // Both maps empty means the local resources are current, so the scene loads without
            // showing any download page.
            if (be.mRes_eggSourceNames.size() == 0 && be.mRes_awardSourceNames.size() == 0)// 无需更新
            {
                gIsGashaponCheckUpdating = false;

                Communication.loadGashapon();
            }
            else
            {
                if (NetworkUtils.isWifiConnected(GlobalApp.gGlobalApp))// 如果是Wifi,直接下载资源
                {
                    requestUpdateSource(be.mRes_eggSourceNames, be.mRes_awardSourceNames, be.mRes_lastModifyTime);
                }
                else
                // 否则提示用户确认是否更新
                {
                    // Each resource counts as 0.5 M in the shown size: for example 3 egg names and
                    // 2 award names give 5 × 0.5 = 2.5 before formatDot2 formats it.
                    String updateSize = XNDecimalFormatUtils.formatDot2((be.mRes_eggSourceNames.size() + be.mRes_awardSourceNames.size()) * 0.5);
                    // The dialog task receives the whole response so UpdateConfirmTask can later
                    // pass its maps and timestamp to requestUpdateSource; the flag stays raised
                    // until one of the two tasks runs.
                    new CustomRepeatDialog().show(MyActivityManager.getInstance().getTop(),
                                                  "海滨小镇新增扭蛋机，更新资源后才可使用，是否更新共" + updateSize + "M?",
                                                  "马上更新",
                                                  "等一下",
                                                  new UpdateConfirmTask(this, be),
                                                  new CancelUpdateTask(this));
                }
            }
        }
        else
        {
            // A failed check ends the chain, so the flag and loading layout are reset before the
            // network toast.
            gIsGashaponCheckUpdating = false;
            MapLoadingLayoutManager.getInstance().hide();
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.NULL);
        }
    }

    // 请求下载资源
    final void requestUpdateSource(HashMap<String, String>mReq_eggSourceNames, HashMap<String, String>mReq_awardSourceNames, int mReq_lastModifyTime)
    {
        // totalSize counts resource names across both maps; it sets up the loading page and goes
        // out as mReq_totalSize, and showDownloadProgress(0) draws the empty starting state.
        int totalSize = mReq_eggSourceNames.size() + mReq_awardSourceNames.size();
        MapLoadingLayoutManager.getInstance().showGashaponLoadingPage(totalSize);
        this.showDownloadProgress(0);

        GashaponService.UpdateSource req = new GashaponService.UpdateSource();

        req.mReq_eggSourceNames = mReq_eggSourceNames;
        req.mReq_awardSourceNames = mReq_awardSourceNames;

        req.mReq_lastModifyTime = mReq_lastModifyTime;
        req.mReq_totalSize = totalSize;

        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(this.handler.toString()));
    }

    private void handleUpdateSource(GashaponService.UpdateSource be)
    {
        if (Transaction.Status.SUCCESS == be.mStatus)
        {
            // UpdateSource responses can arrive more than once for one request: unfinished ones
            // carry mRes_curProgress, and only the finished one clears the flag and loads the
            // scene.
            if (be.mRes_finished)
            {
                gIsGashaponCheckUpdating = false;

                Communication.loadGashapon();
            }
            else
            {
                this.showDownloadProgress(be.mRes_curProgress);
            }
        }
        else
        {
            // Failure also cancels downloads through XnResDownManager, then hides the layout and
            // shows the network toast.
            gIsGashaponCheckUpdating = false;
            XnResDownManager.getInstance().cancelDownRes();
            MapLoadingLayoutManager.getInstance().hide();
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.NULL);
        }
    }

    private void showDownloadProgress(int curProgress)
    {
        // The total shown is the loading layout's maximum progress times 0.5, the same 0.5 M per
        // resource as the dialog; with curProgress 4 and a maximum of 10 the tip shows 2 M of 5 M,
        // as formatted by formatDot2.
        String updateSize = XNDecimalFormatUtils.formatDot2(MapLoadingLayoutManager.getInstance().getMaxProgress() * 0.5);

        String progressTips = "正在下载素材...(" + XNDecimalFormatUtils.formatDot2(curProgress * 0.5) + "M/" + updateSize + "M)";

        MapLoadingLayoutManager.getInstance().updateProgress(curProgress, progressTips);
    }

    // 获取奖池列表
    public void getEggListRequest()
    {
        GashaponService.GetEggList req = new GashaponService.GetEggList();

        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(this.handler.toString()));
    }

    private void handleGetEggList(GashaponService.GetEggList be)
    {
        if (Transaction.Status.SUCCESS == be.mStatus)
        {
            CocGashapon.setEggList(be.mRes_list);
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("数据获取失败", CustomToast.ToastType.NULL);
        }

        // The balance is refreshed whether or not the list arrived; the null check skips it when
        // the global app is not set.
        if (GlobalApp.gGlobalApp != null)
        {
            GlobalApp.gGlobalApp.refreshBalanceRequest();
        }
    }

    // 添加卡池点击量
    public void addEggPvRequest(String eggId)
    {
        GashaponService.AddEggPv req = new GashaponService.AddEggPv();

        req.mReq_eggId = eggId;

        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(this.handler.toString()));

        // The click statistic is uploaded as soon as the request is sent, without waiting for any
        // response.
        UmengStatistics.getInstance().uploadGashaponEvent(GlobalApp.gGlobalApp, UmengStatistics.GashaponEvent.GashaponEvent_clickPoster);
    }

    private void cleanup()
    {
    }

    // 单次扭蛋
    public void twistEggRequest(String eggId, boolean isAgain)
    {
        GashaponService.TwistEgg req = new GashaponService.TwistEgg();

        req.mReq_eggId = eggId;
        // mReq_isAgain is sent to the service unchanged and also picks which statistics event is
        // uploaded below.
        req.mReq_isAgain = isAgain;

        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(this.handler.toString()));

        if (isAgain)
        {
            UmengStatistics.getInstance().uploadGashaponEvent(GlobalApp.gGlobalApp, UmengStatistics.GashaponEvent.GashaponEvent_extractOne);
        }
        else
        {
            UmengStatistics.getInstance().uploadGashaponEvent(GlobalApp.gGlobalApp, UmengStatistics.GashaponEvent.GashaponEvent_extractOneAgain);
        }
    }

    private void handleTwistEgg(GashaponService.TwistEgg be)
    {
        if (Transaction.Status.SUCCESS == be.mStatus)
        {
            if (be.mResult)
            {
                // On a successful twist the server-reported candy and diamond totals replace the
                // local balance; each nonzero cost is then logged to DataEye with the new total,
                // and the twist task is resolved.
                CocAccount.cocAccountSetBalance(be.mRes_candy, be.mRes_diamond);

                if (be.mRes_costCandy > 0)
                {
                    DataEyeManager.lost("扭蛋失去", "糖果", be.mRes_costCandy, be.mRes_candy);
                }

                if (be.mRes_costDiamond > 0)
                {
                    DataEyeManager.lost("扭蛋失去", "钻石", be.mRes_costDiamond, be.mRes_diamond);
                }

                TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_TWIST_EGG);
            }
            else
            {
                // balanceNotEnough triggers a balance refresh so the client picks up the server's
                // totals; any other reason only shows a generic error toast.
                if (TextUtils.equals(be.mRes_reason, "balanceNotEnough"))
                {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("货币不足啦", CustomToast.ToastType.FAIL);
                    GlobalApp.gGlobalApp.refreshBalanceRequest();
                }
                else
                {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("数据出错啦", CustomToast.ToastType.FAIL);
                }
            }
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }

        // Every response ends in setGainAward, including network failures; isSuccess is true only
        // when both the transport status and the server result succeeded.
        boolean isSuccess = (Transaction.Status.SUCCESS == be.mStatus && be.mResult);

        CocGashapon.setGainAward(be.mReq_eggId, be.mRes_awardIdList, isSuccess);
    }

    // 十连扭蛋
    public void twistTenTimesEggRequest(String eggId, boolean isAgain)
    {
        GashaponService.TwistEggTenTimes req = new GashaponService.TwistEggTenTimes();

        req.mReq_eggId = eggId;
        req.mReq_isAgain = isAgain;

        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(this.handler.toString()));

        if (isAgain)
        {
            UmengStatistics.getInstance().uploadGashaponEvent(GlobalApp.gGlobalApp, UmengStatistics.GashaponEvent.GashaponEvent_extractTen);
        }
        else
        {
            UmengStatistics.getInstance().uploadGashaponEvent(GlobalApp.gGlobalApp, UmengStatistics.GashaponEvent.GashaponEvent_extractTenAgain);
        }
    }

    private void handleTwistEggTenTimes(GashaponService.TwistEggTenTimes be)
    {
        if (Transaction.Status.SUCCESS == be.mStatus)
        {
            // Same handling as handleTwistEgg for a ten-twist response: balance set from the
            // returned totals, costs logged, and the twist task resolved once per response, not
            // once per twist.
            if (be.mResult)
            {
                CocAccount.cocAccountSetBalance(be.mRes_candy, be.mRes_diamond);

                if (be.mRes_costCandy > 0)
                {
                    DataEyeManager.lost("扭蛋失去", "糖果", be.mRes_costCandy, be.mRes_candy);
                }

                if (be.mRes_costDiamond > 0)
                {
                    DataEyeManager.lost("扭蛋失去", "钻石", be.mRes_costDiamond, be.mRes_diamond);
                }

                TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_TWIST_EGG);
            }
            else
            {
                if (TextUtils.equals(be.mRes_reason, "balanceNotEnough"))
                {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("货币不足啦", CustomToast.ToastType.FAIL);
                    GlobalApp.gGlobalApp.refreshBalanceRequest();
                }
                else
                {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("数据出错啦", CustomToast.ToastType.FAIL);
                }
            }
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }

        // As with single twists, CocGashapon receives the award list and the combined success flag
        // even when the request failed.
        boolean isSuccess = (Transaction.Status.SUCCESS == be.mStatus && be.mResult);

        CocGashapon.setGainAward(be.mReq_eggId, be.mRes_awardIdList, isSuccess);
    }
}
