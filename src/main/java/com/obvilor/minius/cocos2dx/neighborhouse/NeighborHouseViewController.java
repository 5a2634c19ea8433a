/*
 * Coordinates neighbor-house requests and their replies as a lazily created singleton. The public
 * request methods build NeighborService transactions and hand their JSON to ServiceDispatcher,
 * passing in the string form of the handler stored by hookInit. Replies come back through
 * hookHandlerMessage, which routes each event type to a private handler that shows dialogs or
 * toasts, or loads the cocos neighbor map. Two flags drop repeat calls while a reply is
 * outstanding: requesting for visits and supportPending for support. Invite and visit can also be
 * triggered from EventBus posts, which are received only between hookInit and hookDestroy.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.neighbor.BusNeighborReqInviteEvent;
import com.obvilor.eventbus.neighbor.BusNeighborReqVisitEvent;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.menu.neighbor.NeighborHomeInfoDialogManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.service.neighbor.NeighborUtils;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class NeighborHouseViewController {
    private static NeighborHouseViewController instance = null;
    /**
     * Shared by visitNeighborRequest and randomVisitRequest, so one outstanding visit of either
     * kind blocks both. It is package-visible so ResetRequestFlagRunnable can clear it, and it
     * stays true if no reply ever reaches hookHandlerMessage.
     */
    boolean requesting = false;

    /**
     * Set only by the three-argument getNeighborHomeCardInfoRequest overload; the two-argument one
     * sets it to null. It is read when a visit arrives through the EventBus, to pick which
     * analytics event to upload.
     */
    public UmengStatistics.Event_3_8_0 gUmengEventEnum = null;//友盟统计数量的参数

    /**
     * Set by hookInit and cleared by hookDestroy; every request method calls toString on it, so
     * requests need hookInit to have run first.
     */
    private Handler handler = null;
    /**
     * Filled only when a visitable reply arrives while the cocos activity is not on top, so the
     * started activity can read it through getVisitData.
     */
    private NeighborDataStruct.VisitInfoData visitData = null;
    /**
     * Guards supportNeighborRequest; unlike requesting, it is cleared as soon as the reply is
     * handled, with no delay.
     */
    private boolean supportPending = false;
    /**
     * Stored per home card request and applied when its reply arrives; a newer request replaces
     * them even if an older reply is still pending.
     */
    private Runnable leftCallback = null;
    private Runnable rightCallback = null;

    private NeighborHouseViewController() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NeighborHouseViewController getInstance() {
        if (instance == null)
            instance = new NeighborHouseViewController();
        return instance;
    }

    private void init(){

    }

    public void hookInit(Handler handler){
        // Registering lets the two onUserEvent methods receive invite and visit events posted on
        // the default bus.
        EventBus.getDefault().register(this);
        this.handler = handler;
    }

    /**
     * The handler argument is not used; the stored handler is nulled, after which
     * clearRequestFlagDelayed resets requesting at once instead of posting.
     */
    public void hookDestroy(Handler handler){
        EventBus.getDefault().unregister(this);
        this.handler = null;
    }

    /**
     * Dispatches by runtime type, and events of any other type fall through and are ignored. Each
     * branch handles the reply type produced by one of the request methods below.
     */
    public void hookHandlerMessage(BaseEvent event){
        if (event instanceof NeighborService.NeighborGetVisitInfo)
        {
            handleVisitInfo((NeighborService.NeighborGetVisitInfo)event);
        }
        else if (event instanceof NeighborService.GetUserHomeCardInfo)
        {
            handleHomeCardInfo((NeighborService.GetUserHomeCardInfo)event);
        }
        else if (event instanceof NeighborService.GetUserHomeCardInfoById)
        {
            handleHomeCardInfoById((NeighborService.GetUserHomeCardInfoById)event);
        }
        else if (event instanceof NeighborService.NeighborRandomVisitInfo)
        {
            handleRandomVisitInfo((NeighborService.NeighborRandomVisitInfo)event);
        }
        else if (event instanceof NeighborService.NeighborSupportHome)
        {
            handleSupportResult((NeighborService.NeighborSupportHome)event);
        }
        else if (event instanceof NeighborService.NeighborInvite){
            handleInviteResult((NeighborService.NeighborInvite) event);
        }
    }

    /**
     * With a handler, requesting stays set for 500 ms after a reply, so a visit can't be re-sent
     * at once. Without one, the flag is cleared immediately so visits are not blocked for good.
     */
    private void clearRequestFlagDelayed(){
        if(null!=handler){
            handler.postDelayed(new ResetRequestFlagRunnable(this), 500);
        }
        else{
            requesting = false;
        }
    }

    /**
     * 发送访问邻居的请求
     */
    public void visitNeighborRequest(long mReq_cid){
        // A call made while requesting is set is dropped without any feedback.
        if (!requesting){
            requesting = true;
            NeighborService.NeighborGetVisitInfo gv = new NeighborService.NeighborGetVisitInfo();
            gv.mReq_cid = mReq_cid;
            ServiceDispatcher.getInstance().userRequestTransaction(gv.toJSONObject(handler.toString()));
        }
    }

    public NeighborDataStruct.VisitInfoData getVisitData(){
        return visitData;
    }

    /**
     * Runs for every visit reply, success or not, and ends by scheduling the requesting reset.
     */
    private void handleVisitInfo(NeighborService.NeighborGetVisitInfo event){
        if (Transaction.Status.SUCCESS == event.mStatus)
        {
            if (event.mRes_visitData.mVisitable)
            {
                Activity activity = MyActivityManager.getInstance().getTop();
                //先判断Cocos2dx界面是否已经打开
                if (!(activity instanceof MiniusCocos2dxActivity)){
                    //cocos页面没加载出来，保存数据并启动页面
                    visitData = event.mRes_visitData;
                    MiniusCocos2dxActivity.startCocosActivity(activity, CommonProtocol.ModuleEnum.MODULE_neighborHouse);
                }
                else{
                    //如果已经加载过了，直接加载地图
                    Communication.loadNeighborHouse(NeighborHouse.getInitDate(
                            event.mRes_visitData,
                            NeighborUtils.hasSupportedToday(event.mRes_visitData.mCid)));
                }
            }
            else
            {
                (new CustomRepeatDialog()).show("该用户不允许拜访哦", "好哒", null, null, null);
            }
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }
        // Reached on every path, including the not-visitable and failure branches, so the visit
        // guard is lifted whatever the outcome.
        clearRequestFlagDelayed();
    }

    /**
     * 发送随机访问的请求
     */
    public void randomVisitRequest(){
        // Same requesting guard as visitNeighborRequest; this request sets no target cid.
        if (!requesting){
            requesting = true;
            NeighborService.NeighborRandomVisitInfo nrv = new NeighborService.NeighborRandomVisitInfo();
            ServiceDispatcher.getInstance().userRequestTransaction(nrv.toJSONObject(handler.toString()));
        }
    }

    private void handleRandomVisitInfo(NeighborService.NeighborRandomVisitInfo event){
        if (Transaction.Status.SUCCESS == event.mStatus)
        {
            // Unlike handleVisitInfo, there is no visitable check and no top-activity check, so
            // the map is loaded through Communication directly. The already-supported flag comes
            // from the local NeighborUtils record that handleSupportResult fills.
            Communication.loadNeighborHouse(NeighborHouse.getInitDate(
                    event.mRes_visitData,
                    NeighborUtils.hasSupportedToday(event.mRes_visitData.mCid)));
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }
        clearRequestFlagDelayed();
    }

    /**
     * 邀请邻居请求
     */
    private void inviteNeighbor(long mReq_cid){
        // Compared as strings against the profile's common id; for example, cid 1024 against id
        // "1024" shows the self-invite toast and sends nothing.
        if (TextUtils.equals(String.valueOf(mReq_cid),
                GlobalApp.getUserProfile().getCommonId()))
        {
            CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("不能添加自己为邻居哦!", CustomToast.ToastType.NULL);
            return;
        }else{
            // The progress HUD stays up until handleInviteResult dismisses it.
            CustomProgressHUDManager.getInstance().show(MyActivityManager.getInstance().getTop(), "", 10);
            NeighborService.NeighborInvite ni = new NeighborService.NeighborInvite();
            ni.mReq_cid = mReq_cid;
            ServiceDispatcher.getInstance().userRequestTransaction(ni.toJSONObject(handler.toString()));
        }
    }

    private void handleInviteResult(NeighborService.NeighborInvite event){
        // Dismissed first so the HUD goes away on success and failure alike; a successful reply
        // with mResult false shows nothing further.
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == event.mStatus)
        {
            if (event.mResult)
            {
                (new CustomRepeatDialog()).show("邻居请求邀请发送成功!", "好哒", null, null, null);
                NotifyService.staticNotifyCouple("addNeighborRequest", String.valueOf(event.mReq_cid));
            }
        }
        else
            CustomToast.getInstance(GlobalApp.gMainActivity).show("网络不给力哦", CustomToast.ToastType.NULL);
    }

    /**
     * 声援邻居请求
     */
    public void supportNeighborRequest(long mReq_cid){
        if (!supportPending)
        {
            supportPending = true;
            NeighborService.NeighborSupportHome ns = new NeighborService.NeighborSupportHome();
            ns.mReq_cid = mReq_cid;
            ServiceDispatcher.getInstance().userRequestTransaction(ns.toJSONObject(handler.toString()));
        }
    }

    private void handleSupportResult(NeighborService.NeighborSupportHome event){
        // Cleared before the status check, so a failed reply allows an immediate retry.
        supportPending = false;
        if (Transaction.Status.SUCCESS == event.mStatus)
        {
            if (event.mResult)
            {
                // Records the support locally first, so later visit replies for this cid pass true
                // as the already-supported flag, then updates the live NeighborHouse state.
                NeighborUtils.supportNeighborToday(event.mReq_cid);
                NeighborHouse.setSupport(true, event.mReq_cid);
                // Rewards are handled independently. For example, gainCandy 3 with gainDiamond 0
                // plays only the candy animation and logs one DataEye gain of 3 together with
                // mRes_Candy.
                if (event.mRes_gainCandy > 0)
                {
                    StarAnimManager.addAnim("赞邻居家，获得糖果", StarAnimationFactory.AddCandyType.CANDY, event.mRes_gainCandy);
                    DataEyeManager.gain("点赞邻居获得", "糖果", event.mRes_gainCandy, event.mRes_Candy);
                }
                if (event.mRes_gainDiamond > 0)
                {
                    StarAnimManager.addAnim("赞邻居家，获得钻石", StarAnimationFactory.AddCandyType.DIAMOND, event.mRes_gainDiamond);
                    DataEyeManager.gain("点赞邻居获得", "钻石", event.mRes_gainDiamond, event.mRes_diamond);
                }
            }
        }
        else
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦，等下再试吧~", CustomToast.ToastType.NULL);
    }

    /**
     * 获取Home卡信息
     * @param leftCallback  点击左键的回调
     * @param rightCallback 点击右键的回调
     */
    public void getNeighborHomeCardInfoRequest(long mReq_cid, boolean mReq_isVisit, Runnable leftCallback, Runnable rightCallback){
        // Kept in fields because the reply is handled later in handleHomeCardInfo; passing null
        // clears the callbacks of an earlier request. This overload leaves gUmengEventEnum
        // untouched.
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;

        NeighborService.GetUserHomeCardInfo gchi = new NeighborService.GetUserHomeCardInfo();
        gchi.mReq_cid = mReq_cid;
        gchi.mReq_isVisit = mReq_isVisit;
        ServiceDispatcher.getInstance().userRequestTransaction(gchi.toJSONObject(handler.toString()));
    }

    public void getNeighborHomeCardInfoRequest(long cid, boolean isVisit){
        // Delegates with a null analytics enum, so it clears gUmengEventEnum as well as both
        // callbacks. For example, (cid, true) becomes (cid, true, null), then (cid, true, null,
        // null).
        getNeighborHomeCardInfoRequest(cid, isVisit, null);
    }

    public void getNeighborHomeCardInfoRequest(long cid, boolean isVisit, UmengStatistics.Event_3_8_0 gUmengEventEnum){
        // Stores the enum for a visit later requested from the card; the callbacks are always
        // cleared by passing null, null.
        this.gUmengEventEnum = gUmengEventEnum;
        getNeighborHomeCardInfoRequest(cid, isVisit, null, null);
    }

    private void handleHomeCardInfo(NeighborService.GetUserHomeCardInfo event){
        if (Transaction.Status.SUCCESS == event.mStatus)
        {
            NeighborHomeInfoDialogManager.setDialog(MyActivityManager.getInstance().getTop(),
                    event.mReq_cid,
                    event.mRes_homeName,
                    event.mRes_maleName,
                    event.mRes_femaleName,
                    event.mRes_neighbors,
                    event.mRes_charm,
                    event.mRes_isNeighbor,
                    event.mRes_invitable,
                    event.mReq_isVisit,
                    event.mRes_visitable,
                    event.mRes_photoUrl,
                    event.mRes_houseUrl
            );

            // Runnables are handed to the dialog manager only when set; with null callbacks no
            // setter is called for this dialog.
            if (leftCallback != null)
                NeighborHomeInfoDialogManager.setLeftRunnable(leftCallback);
            if (rightCallback != null)
                NeighborHomeInfoDialogManager.setRightRunnable(rightCallback);

            NeighborHomeInfoDialogManager.showDialog();
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }
    }


    /**
     * 通过邻居id获取邻居卡
     */
    public void getNeighborHomeCardInfoByIdRequest(long mReq_id){
        NeighborService.GetUserHomeCardInfoById gchi = new NeighborService.GetUserHomeCardInfoById();
        gchi.mReq_id = mReq_id;
        // Lookups by id always send isVisit as false.
        gchi.mReq_isVisit = false;
        ServiceDispatcher.getInstance().userRequestTransaction(gchi.toJSONObject(handler.toString()));
    }

    private void handleHomeCardInfoById(NeighborService.GetUserHomeCardInfoById event){
        if (Transaction.Status.SUCCESS == event.mStatus)
        {
            // Uses the cid returned in the reply, because the request carried an id rather than a
            // cid. No left or right callbacks are applied on this path.
            NeighborHomeInfoDialogManager.setDialog(MyActivityManager.getInstance().getTop(),
                    event.mRes_cid,
                    event.mRes_homeName,
                    event.mRes_maleName,
                    event.mRes_femaleName,
                    event.mRes_neighbors,
                    event.mRes_charm,
                    event.mRes_isNeighbor,
                    event.mRes_invitable,
                    event.mReq_isVisit,
                    event.mRes_visitable,
                    event.mRes_photoUrl,
                    event.mRes_houseUrl
            );

            NeighborHomeInfoDialogManager.showDialog();
        }
        else
        {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }
    }

    /**
     * Runs on the main thread, so the self-check, HUD and toast in inviteNeighbor all run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusNeighborReqInviteEvent event) {
        inviteNeighbor(event.mCid);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusNeighborReqVisitEvent event) {
        // The analytics event is uploaded even when visitNeighborRequest dropped the call because
        // requesting was set. The enum is not cleared after upload, so it applies to every later
        // visit event until a home card request replaces it.
        visitNeighborRequest(event.mCid);
        if (null != gUmengEventEnum)
            UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, gUmengEventEnum);
    }


}
