/*
 * Privilege tab of the sweetness screen. Once its activity exists, it gets a shared response
 * handler from the activity, builds a PrivilegeViewManager over its layout, sends privilege-info
 * and level-info requests through ServiceDispatcher, and registers with EventBus. Responses return
 * through handleRespond, which routes each response type to the view manager or to the claim flow.
 * A claim starts in doReceivePrivilegeRequest with a progress overlay. It ends in
 * handleReceivePrivilege, which closes the overlay, asks again for privilege info and shows a
 * success dialog.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.sweetness.BusUploadCouplePicSuccEvent;
import com.obvilor.minius.lamp.LampManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.person.sweetness.SweetnessFragmentIndicator;
import com.obvilor.minius.person.sweetness.SweetnessHandler;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.service.levelsystem.LevelSysService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The RespondHandler interface is what lets initHandler pass this fragment to setRespondHandler,
 * so responses come back here.
 */
public class PrivilegeFragment extends Fragment implements SweetnessHandler.RespondHandler {

    /**
     * Created in onActivityCreated. handleRespond, refreshContentUI and onUserEvent all rely on it
     * being set by then.
     */
    private PrivilegeViewManager viewManager = null;
    private FragmentActivity activity = null;

    /**
     * Obtained once in initHandler. Its string form goes into every request this fragment sends.
     */
    private SweetnessHandler handler = null;

    /**
     * 工厂类获取实例
     */
    public static PrivilegeFragment newInstance(int index) {
        // The framework keeps arguments set here across fragment recreation, unlike plain fields.
        PrivilegeFragment fragment = new PrivilegeFragment();
        Bundle pagerArgument = new Bundle();
        pagerArgument.putInt("index", index);
        fragment.setArguments(pagerArgument);
        return fragment;
    }

    public int getShownIndex() {
        // Falls back to 0 when the arguments have no "index" entry.
        return getArguments().getInt("index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sweetness_privilege_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here. initHandler casts activity, initData needs handler for its requests,
        // and responses need viewManager, so each step must follow the one before it.
        activity = getActivity();

        initHandler();

        viewManager = new PrivilegeViewManager(PrivilegeFragment.this);
        viewManager.initViews();

        initData();

        /** 角标恢复 */
        MsgNotifyManager.getInstance(activity).resetPrivilegeNewNum();
        // Registered last and undone in onDestroy. This registration is what lets onUserEvent
        // receive upload events.
        EventBus.getDefault().register(this);
    }

    private void initHandler() {
        // Once a handler is held, this null check turns repeat calls into a no-op.
        if(handler == null) {
            //先尝试获取
            handler = ((SweetnessActivity)activity).getHandler(1);
            // Key 1 is used both to look up and to create the handler, so a handler made earlier
            // under that key is reused rather than duplicated.
            if(handler == null) {
                //获取失败,再创建
                handler = ((SweetnessActivity)activity).createFragmentHandler(1);
            }
            //设置回调
            handler.setRespondHandler(PrivilegeFragment.this);
        }
    }

    /**
     * Only sends requests. The view updates happen later, when the responses reach handleRespond.
     */
    private void initData() {
        /**
         * 请求特权信息及等级信息来初始化界面
         * 下面的回调中根据相应的返回去进行刷新
         */
        requestPrivilegeInfo();
    }

    /**
     * 切换到第一个标签
     */
    private void switchToFirstTab() {
        // Hides fragment 1 and shows fragment 0 from the activity's list in one transaction, then
        // moves the tab indicator to 0 to match.
        getFragmentManager()
                .beginTransaction()
                .hide(((SweetnessActivity) activity).getFragmentList()[1])
                .show(((SweetnessActivity)activity).getFragmentList()[0])
                .commit();

        //设置选中的标签
        SweetnessFragmentIndicator.setIndicator(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated so the bus stops delivering events to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 当Handler接收到回调时进行的处理
     */
    @Override
    public void handleRespond(BaseEvent response) {
        // Any exception raised while updating views is printed and not rethrown to the handler
        // that delivered the response.
        try {

            if(response instanceof LevelSysService.GetPrivilegeInfo) {
                LevelSysService.GetPrivilegeInfo privilegeInfo = (LevelSysService.GetPrivilegeInfo) response;
                viewManager.updateContentView(privilegeInfo);
            } else if(response instanceof LevelSysService.GetLevelInfo) {
                LevelSysService.GetLevelInfo levelInfo = (LevelSysService.GetLevelInfo) response;
                viewManager.updateHeaderView(levelInfo);
            } else if((response instanceof LevelSysService.ReceivePrivilege) ) {
                handleReceivePrivilege((LevelSysService.ReceivePrivilege)response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * First closes the overlay shown by doReceivePrivilegeRequest, so the overlay closes on every
     * outcome. Two failures are told apart: a non-success status gets the network message, and a
     * success status with mResult false gets the retry message.
     */
    private void handleReceivePrivilege(LevelSysService.ReceivePrivilege transaction) {

        //隐藏加载框
        CustomProgressHUDManager.getInstance().dismiss();


        if(Transaction.Status.SUCCESS == transaction.mStatus) {
            if( transaction.mResult) {

                //重新刷新领取的状态
                LevelSysService.GetPrivilegeInfo privilegeInfo = new LevelSysService.GetPrivilegeInfo();
                // Asking again for privilege info brings a GetPrivilegeInfo response back through
                // handleRespond, which redraws the content with the newly received state.
                ServiceDispatcher.getInstance().userRequestTransaction(privilegeInfo.toJSONObject(handler.toString()));

                //需要显示领取成功弹窗
                showPrivilegeReceivedDialog(transaction.mReq_name);

            } else {
                CustomToast.getInstance(activity).show("领取失败,请重试", CustomToast.ToastType.FAIL);
            }
        } else {
            CustomToast.getInstance(activity).show("领取失败,请检查网络", CustomToast.ToastType.FAIL);

        }
    }

    /**
     * Delegates to viewManager, so it can only be used after onActivityCreated has run.
     */
    public void refreshContentUI() {
        viewManager.refresh();
    }

    /**
     * Sends both requests back to back. Each response updates its own part of the view, one the
     * content and one the header, so neither depends on the other arriving first.
     */
    private void requestPrivilegeInfo() {
        LevelSysService.GetPrivilegeInfo privilegeInfo = new LevelSysService.GetPrivilegeInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(privilegeInfo.toJSONObject(handler.toString()));

        LevelSysService.GetLevelInfo levelInfo = new LevelSysService.GetLevelInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(levelInfo.toJSONObject(handler.toString()));
    }

    public void doReceivePrivilegeRequest(String req_name) {
        // A null or empty name sends no request and shows no overlay.
        if(!TextUtils.isEmpty(req_name)) {
            //显示加载框
            CustomProgressHUDManager.getInstance().show(this.activity,"领取中...",15);

            // The request carries the privilege name and the handler's string form. Its response
            // is handled in handleReceivePrivilege.
            LevelSysService.ReceivePrivilege req = new LevelSysService.ReceivePrivilege();
            req.mReq_name = req_name;
            ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
        }
    }

    private void showPrivilegeReceivedDialog(String req_name) {
        // The isEmpty check also keeps a null name out of the string switch below.
        if(!TextUtils.isEmpty(req_name)) {

            PrivilegeReceivedSuccDialog dlg = new PrivilegeReceivedSuccDialog(activity);

            dlg.setConformText("好哒");
            dlg.setConformCallback(new DismissDialogRunnable(PrivilegeFragment.this, dlg));

            // Only these four names set a title and description. Any other name still shows the
            // dialog with just the button text and callback, leaving the layout's own text. For
            // example, "giftBag" sets the title "超级礼包", which the dialog displays as
            // "恭喜你获得超级礼包特权".
            switch (req_name) {
                case "albumCapacity500":
                    dlg.setTitle("满满回忆");
                    dlg.setDescription(new SpannableString("相册容量扩大为500张"));
                    break;
                case "lover":
                    // The lover description is chosen by calling LampManager.lampHasBind() at the
                    // moment the dialog is built.
                    dlg.setTitle("模范情侣");
                    //判断是否已绑定小情灯
                    if(LampManager.lampHasBind()) {
                        dlg.setDescription(new SpannableString("来自小情灯的祝福! 获赠50钻石!"));
                    } else {
                        dlg.setDescription(new SpannableString("购买小情灯宠爱版立享优惠（小情灯售罄，敬请期待下一批）"));
                    }
                    break;
                case "giftBag":
                    dlg.setTitle("超级礼包");
                    dlg.setDescription(new SpannableString("赠送600糖果和500甜蜜度"));
                    break;
                case "vip":
                    dlg.setTitle("VIP会员");
                    dlg.setDescription(new SpannableString("每月14日获赠1500糖果"));
                    break;
            }

            dlg.show();

        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusUploadCouplePicSuccEvent event) {
        // Runs on the main thread when an upload event arrives. If no bitmap comes back, the
        // header icon is left unchanged.
        Bitmap bitmap = LevelSysFileManager.getCouplePicBitmap();
        if(bitmap != null) {
            viewManager.setHeadIconImage(bitmap);
        }
    }
}
