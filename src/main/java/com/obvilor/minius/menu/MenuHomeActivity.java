/*
 * Shows the user's home profile screen and sends the user's edits to it: photo, name, house
 * number, charm value, neighbor count, the invite switch and a three-way visit permission.
 * initResponseHandler registers a handler with the presenter dispatcher under the handler's
 * toString key. Every request sent through the service dispatcher carries that same key, and
 * onDestroy unregisters it. The package-private show and handle methods take the returned
 * transaction objects and update the views. Visit-permission clicks move the check mark at once
 * and then send the request, so a reply only needs to report failure.
 */
package com.obvilor.minius.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.community.forum.ForumCustomEditDialog;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.menu.neighbor.MenuNeighborActivity;
import com.obvilor.minius.umengshare.PromotionPopupWindow;
import com.obvilor.service.Transaction;
import com.obvilor.service.home.HomeService;
import com.obvilor.utils.CommonImageLoaderUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.umeng.socialize.UMShareAPI;

/**
 * 家园资料界面
 */
public class MenuHomeActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Its toString value is the routing key: the same string is used to register, to tag every
     * outgoing request and to unregister, so it must not be replaced after initResponseHandler.
     */
    Handler responseHandler;

    // 修改名称对话框
    ForumCustomEditDialog editNameDialog;
    /**
     * Holds the displayed home name; its current text seeds the rename dialog and is overwritten
     * only on a successful rename reply.
     */
    private TextView nameTextView;
    /**
     * The same view that showHomeInfo later finds again by id and sets from the reply.
     */
    ShSwitchView inviteSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_home_layout);

        // Must run before loadHomeInfo, which calls responseHandler.toString() and would throw on
        // a null handler.
        initResponseHandler();
        initNavigationBar();
        initViews();

        loadHomeInfo();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Swaps the default back animation for a fade, matching how the neighbor screens are
        // opened from here.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initResponseHandler, using the identical key string.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share library so share flows started from this
        // screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化Handler接收返回数据
     */
    private void initResponseHandler() {
        // The handler is built with this activity, so it can call back into the package-private
        // show and handle methods.
        responseHandler = new HomeResponseHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        View leftImageView = findViewById(R.id.common_navigationbar_leftImageView);
        leftImageView.setOnClickListener(new MenuHomeBackListener(this));

        View rightImageView = findViewById(R.id.common_navigationbar_rightImageView);
        // This screen has no right-hand action, so that navigation bar slot is hidden.
        rightImageView.setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.common_navigationbar_title);
        textView.setText("家园资料");
    }

    private void initViews() {
        inviteSwitch = (ShSwitchView) findViewById(R.id.menu_home_enable_invite_switchView);
        inviteSwitch.setOnSwitchStateChangeListener(new HomeInvitableSwitchListener(this));

        // 编辑名称
        ImageView editImageView = (ImageView) findViewById(R.id.menu_home_edit_name_iv);
        editImageView.setOnClickListener(this);

        // 分享
        ImageView shareImageView = (ImageView) findViewById(R.id.menu_home_share_iv);
        shareImageView.setOnClickListener(this);

        nameTextView = (TextView) findViewById(R.id.menu_home_name_tv);

        RelativeLayout allowAllRL = (RelativeLayout) findViewById(R.id.menu_home_allow_all_visit_rl);
        allowAllRL.setOnClickListener(this);

        RelativeLayout allowNeighborRL = (RelativeLayout) findViewById(R.id.menu_home_allow_neighbor_visit_rl);
        allowNeighborRL.setOnClickListener(this);

        RelativeLayout disallowRL = (RelativeLayout) findViewById(R.id.menu_home_disallow_visit_rl);
        disallowRL.setOnClickListener(this);

        LinearLayout charmLL = (LinearLayout) findViewById(R.id.menu_home_charm_ll);
        charmLL.setOnClickListener(this);

        LinearLayout neighborLL = (LinearLayout) findViewById(R.id.menu_home_neighbor_ll);
        neighborLL.setOnClickListener(this);
    }

    /**
     * Sets the image loader's placeholder images before sending the request, so they are already
     * in place when the reply's photo is shown.
     */
    private void loadHomeInfo() {
        CommonImageLoaderUtils.init(this);
        CommonImageLoaderUtils
                .setDefaultImageRes(R.drawable.menu_neighbor_my_neighbor_photo, 0, R.drawable.menu_neighbor_my_neighbor_photo);

        // 获取家园信息
        HomeService.HomeGetInfo homeGetInfo = new HomeService.HomeGetInfo();
        // The request carries the handler key, so the reply is routed back to this screen's
        // handler.
        ServiceDispatcher.getInstance().userRequestTransaction(homeGetInfo.toJSONObject(responseHandler.toString()));
    }

    /**
     * Fills every field from a get-info reply, except the house number, which comes from the
     * global user profile rather than the reply.
     */
    void showHomeInfo(HomeService.HomeGetInfo homeGetInfo) {
        // 头像
        ImageView imageView = (ImageView) findViewById(R.id.menu_home_photo_iv);
        // The corner radius is a static loader setting, so it has to be set before the display
        // call that uses it.
        CommonImageLoaderUtils.setRoundedRadius(12);
        CommonImageLoaderUtils.syncDisplayIfExist(homeGetInfo.mRes_photoUrl, imageView);

        // 名称
        if (!TextUtils.isEmpty(homeGetInfo.mRes_name)) {
            nameTextView.setText(homeGetInfo.mRes_name);
        }

        // 门牌号
        TextView textView = (TextView) findViewById(R.id.menu_home_houseNumber_tv);
        textView.setText("门牌号： " + GlobalApp.getUserProfile().getCommonId());

        // 魅力值
        textView = (TextView) findViewById(R.id.menu_home_charm_value_tv);
        textView.setText(Integer.toString(homeGetInfo.mRes_charm));

        // 邻居数
        textView = (TextView) findViewById(R.id.menu_home_neighborNum_tv);
        textView.setText(Integer.toString(homeGetInfo.mRes_neighbors));

        // 可邀请
        ShSwitchView switchView = (ShSwitchView) findViewById(R.id.menu_home_enable_invite_switchView);
        // Sets the invite switch from the server's value, so it overrides the layout default.
        switchView.setOn(homeGetInfo.mRes_invitable);

        // 访问状态
        updateVisitState(homeGetInfo.mRes_visitState);
    }

    /**
     * A rename counts as failed if the transport status is FAIL or the server result is false. On
     * success the label takes the requested name (mReq_name) that was sent, not a value echoed by
     * the server. It relies on editNameDialog having already been created in onClick.
     */
    void handleModifyName(HomeService.HomeModifyName homeModifyName) {
        if (homeModifyName.mStatus == Transaction.Status.FAIL || !homeModifyName.mResult) {
            editNameDialog.notifyResultChanged(false, "修改失败");
        } else {
            editNameDialog.notifyResultChanged(true, null);
            nameTextView.setText(homeModifyName.mReq_name);
        }
    }

    /**
     * Only failure is handled: on success the switch already shows the user's choice, so nothing
     * needs updating.
     */
    void handleModifyInvitable(HomeService.HomeModifyInvitable homeModifyInvitable) {
        if (homeModifyInvitable.mStatus == Transaction.Status.FAIL || !homeModifyInvitable.mResult) {
            CustomToast.getInstance(this).show("设置失败", CustomToast.ToastType.FAIL);
        }
    }

    /**
     * The check mark was already moved in onClick before the request went out, so only a failure
     * needs a message here.
     */
    void handleModifyVisitState(HomeService.HomeModifyVisitState homeModifyVisitState) {
        if (homeModifyVisitState.mStatus == Transaction.Status.FAIL || !homeModifyVisitState.mResult) {
            CustomToast.getInstance(this).show("设置失败", CustomToast.ToastType.FAIL);
        }
    }

    /**
     * Hides all three marks, then shows at most one. For example, "neighbor" shows only the middle
     * mark, while null or any unlisted string leaves all three hidden.
     */
    private void updateVisitState(String state) {
        View allowAllVisitImageView = findViewById(R.id.menu_home_allow_all_visit_iv);
        View allowNeighborVisitImageView = findViewById(R.id.menu_home_allow_neighbor_visit_iv);
        View disallowVisitImageView = findViewById(R.id.menu_home_disallow_visit_iv);

        allowAllVisitImageView.setVisibility(View.GONE);
        allowNeighborVisitImageView.setVisibility(View.GONE);
        disallowVisitImageView.setVisibility(View.GONE);

        if (TextUtils.equals("all", state)) {
            allowAllVisitImageView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("neighbor", state)) {
            allowNeighborVisitImageView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("none", state)) {
            disallowVisitImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the most recent dialog built by showDisallowDialog; each call replaces it.
     */
    CustomDialog confirmDialog;

    /**
     * Asks the user to confirm turning off neighbor invitations. Cancel is wired to
     * EnableInviteConfirmListener and the close button to CloseAccessClickListener, both given
     * this activity.
     */
    void showDisallowDialog(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("禁止被添加为邻居将不能再收到邻居发送过来的添加邀请哦！确定关闭邻居添加权限吗？");
        builder.setNegativeButton("取消", new EnableInviteConfirmListener(this));
        builder.setPositiveButton("关闭", new CloseAccessClickListener(this));
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_home_edit_name_iv:
                // Created once and reused, so handleModifyName always reaches the same dialog
                // instance that sent the rename.
                if (editNameDialog == null) {
                    editNameDialog = new ForumCustomEditDialog();
                }

                // 点击标题编辑按钮对name进行修改
                editNameDialog.show(this, "修改家园名", nameTextView.getText().toString(), "取消", "确定", new HideKeyboardRunnable(this),
                        new ModifyHomeNameRunnable(this), 14);

                // Posting through the handler runs ShowNameInputRunnable in a later message-loop
                // pass, after show has returned and the dialog is set up.
                responseHandler.post(new ShowNameInputRunnable(this));
                break;
            case R.id.menu_home_share_iv:
                // Shares using the profile's common id, the same value shown as the house number.
                PromotionPopupWindow.showNeighborInfo(this, GlobalApp.getUserProfile().getCommonId());
                UmengStatistics.getInstance().uploadNeighborEvent(this,
                        UmengStatistics.NeighborEvent.NeighborEvent_Map2_shareSNS);
                break;
            case R.id.menu_home_charm_ll:
                // Both the charm and neighbor rows start the same plain Intent, so this static
                // flag (3 here, 1 for the neighbor row) is the only difference between the two
                // starts.
                MenuNeighborActivity.gStartFlag = 3;
                startActivity(new Intent(this, MenuNeighborActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.menu_home_neighbor_ll:
                MenuNeighborActivity.gStartFlag = 1;
                startActivity(new Intent(this, MenuNeighborActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.menu_home_allow_all_visit_rl:
                // Updates the marks before sending, so the choice appears without waiting for the
                // server.
                updateVisitState("all");

                HomeService.HomeModifyVisitState homeModifyVisitState = new HomeService.HomeModifyVisitState();
                homeModifyVisitState.mReq_visitState = "all";
                ServiceDispatcher.getInstance().userRequestTransaction(
                        homeModifyVisitState.toJSONObject(responseHandler.toString()));
                break;
            case R.id.menu_home_allow_neighbor_visit_rl:
                updateVisitState("neighbor");

                // Reuses the local declared in the earlier case; in a Java switch all cases share
                // one scope.
                homeModifyVisitState = new HomeService.HomeModifyVisitState();
                homeModifyVisitState.mReq_visitState = "neighbor";
                ServiceDispatcher.getInstance().userRequestTransaction(
                        homeModifyVisitState.toJSONObject(responseHandler.toString()));
                break;
            case R.id.menu_home_disallow_visit_rl:
                updateVisitState("none");

                homeModifyVisitState = new HomeService.HomeModifyVisitState();
                homeModifyVisitState.mReq_visitState = "none";
                ServiceDispatcher.getInstance().userRequestTransaction(
                        homeModifyVisitState.toJSONObject(responseHandler.toString()));
                break;
            default:
                break;
        }
    }

}
