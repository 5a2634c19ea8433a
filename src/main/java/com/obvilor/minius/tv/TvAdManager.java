/*
 * Singleton that drives the TV reward-video flow between the ad helpers and the server. checkTvAd
 * requests the TV config when a video can be shown and the stored next-show time has passed; the
 * reply flags a pending award in MsgNotifyManager and records a daily limit date. After a video,
 * the helper listeners call setNextTvAdShowTime and getTvAwardRequest, and the award reply
 * schedules star animations or shows toasts. Requests are sent and animations posted only while a
 * Handler is hooked in through hookInit; replies come back through hookHandleMessage.
 */
package com.obvilor.minius.tv;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.hideconfig.HideConfigPreference;
import com.obvilor.service.tv.TvService;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

public class TvAdManager {
    private static TvAdManager instance = null;

    private final static String TAG = "TvAdManager";

    private TvAdManager() {
    }

    synchronized private static void createInstance() {
        instance = new TvAdManager();
    }

    public static TvAdManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void checkTvAd() {
        LogConfig.i("TvAdManager ad checkTvAd");
        // All three gates must pass: the hide config, the channel check and a playable video from
        // the active helper. The stored time defaults to 0, so the first check for a user always
        // passes the time test.
        if (HideConfigPreference.getTvIsShow()
                && TvAdHelper.canShowAd(GlobalApp.gGlobalApp)
                && TvAdHelper.isAdPlayable()) {
            long lastShowTime = TvAdPreference.getNextShowTime();
            if (PiggyDate.getLongInMilliSeconds() > lastShowTime) {
                requestTvConfig();
            }
        }
    }

    public void setNextTvAdShowTime() {
        // With now at 1,000,000 ms the next show time becomes 1,360,000 ms, and checkTvAd stays
        // idle until the clock passes that value.
        long waitingTime = 360000;  // 6 minutes
        TvAdPreference.setNextShowTime(PiggyDate.getLongInMilliSeconds() + waitingTime);
    }

    /**
     * Handler of the hosting screen: its toString tags outgoing requests and it runs the delayed
     * star animations. While it is null, requests and animations are silently dropped.
     */
    private Handler handler = null;

    public void hookInit(Handler handler) {
        this.handler = handler;
    }

    /**
     * The handler is cleared only when the same one is passed, so an earlier screen's teardown
     * cannot unhook a handler that a later screen already installed.
     */
    public void hookDestroy(Handler handler) {
        if (this.handler == handler) {
            this.handler = null;
        }
    }

    /**
     * Entry point for server replies; events of any other type are ignored.
     */
    public void hookHandleMessage(BaseEvent event) {
        if (event instanceof TvService.GetTvConfig) {
            handleTvConfig((TvService.GetTvConfig) event);
        } else if (event instanceof TvService.GetTvAward) {
            handleTvAward((TvService.GetTvAward) event);
        }
    }

    private void requestTvConfig() {
        if (handler != null) {
            TvService.GetTvConfig task = new TvService.GetTvConfig();
            ServiceDispatcher.getInstance().userRequestTransaction(task.toJSONObject(handler.toString()));
        }
    }

    private void handleTvConfig(TvService.GetTvConfig event) {
        // A failed request changes nothing. On success, an available award resets the limit date
        // to "0" and sets the TV new count to 1; otherwise the limit date becomes today only when
        // the server reports the daily limit was reached.
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (event.mRes_hasAward) {
                TvAdPreference.setLastLimitDate("0");
                MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).setTelevisionNewNum(1);
            } else {
                if (event.mRes_timesLimited) {
                    TvAdPreference.setLastLimitDate(PiggyDate.getDateInDay());
                } else {
                    TvAdPreference.setLastLimitDate("0");
                }
            }
        }
    }

    public void getTvAwardRequest() {
        if (handler != null) {
            // The statistics event tells watching in the house module apart from watching anywhere
            // else; like the request itself, it is sent only while a handler is hooked.
            if (CommonProtocol.ModuleEnum.MODULE_house == MiniusCocos2dxActivity.gCurModule) {
                UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, UmengStatistics.Event_3_9_0.TVEvent_successWatchTV);
            } else {
                UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, UmengStatistics.Event_3_9_0.TVEvent_neighbourSuccessWatchTV);
            }

            TvService.GetTvAward task = new TvService.GetTvAward();
            ServiceDispatcher.getInstance().userRequestTransaction(task.toJSONObject(handler.toString()));
        }
    }

    private void handleTvAward(TvService.GetTvAward event) {
        if (Transaction.Status.SUCCESS == event.mStatus) {
            // Candy and diamond gains can both be positive, in which case two animations are
            // posted, each firing after 1000 ms.
            if (event.mResult) {
                if (event.mRes_gainCandy > 0) {
                    postStarAnim(true, event.mRes_gainCandy, 1000);
                    DataEyeManager.gain("收看广告获得", "糖果", event.mRes_gainCandy, event.mRes_candy);
                }

                if (event.mRes_gainDiamond > 0) {
                    postStarAnim(false, event.mRes_gainDiamond, 1000);
                    DataEyeManager.gain("收看广告获得", "钻石", event.mRes_gainDiamond, event.mRes_diamond);
                }

            } else {
                // Only the reason timesLimited gets the neutral daily-limit toast; any other
                // refusal gets the failure toast, and a non-success status gets the network toast.
                if (TextUtils.equals(event.mRes_reason, "timesLimited")) {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("今日奖励到上限了哦~", CustomToast.ToastType.NULL);
                } else {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("奖励领取失败了", CustomToast.ToastType.FAIL);
                }
            }
        } else {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }
    }


    /**
     * Package-private so DelayedStarAnimTask can repost itself; without a hooked handler the
     * animation is lost.
     */
    final void postStarAnim(boolean isCandy, int amount, int delayMillis) {
        if (handler != null) {
            handler.postDelayed(new DelayedStarAnimTask(this, isCandy, amount, delayMillis), delayMillis);
        }
    }

    final void addStarAnim(boolean isCandy, int amount) {
        if (isCandy) {
            StarAnimManager.addAnim("看电视奖励", StarAnimationFactory.AddCandyType.CANDY, amount);
        } else {
            StarAnimManager.addAnim("看电视奖励", StarAnimationFactory.AddCandyType.DIAMOND, amount);
        }
    }
}
