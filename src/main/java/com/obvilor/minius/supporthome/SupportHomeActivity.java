/*
 * Runs the referral page. It shows the user's own invite code and referral totals, lets the user
 * redeem another person's code, and shows the candy balance. Each server call is a Transaction
 * sent through ServiceDispatcher and tagged with responseHandler's toString(). Replies come back
 * to ResponseHandler, which routes them by event type to handleAccountInfo, handleExchangeResult
 * or handleInviteState. initData fills the screen from SupportHomePreference before the server
 * replies overwrite it. onCreate must register the handler and create the listeners before
 * initViews attaches them.
 */
package com.obvilor.minius.supporthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomDialog.Builder;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.CustomToast.ToastType;
import com.obvilor.minius.supporthome.SupportHomePreference.SupportHomePreferenceDef;
import com.obvilor.minius.supporthome.SupportHomePreference.SupportHomePreferenceKey;
import com.obvilor.minius.umengshare.PromotionPopupWindow;
import com.obvilor.service.Transaction;
import com.obvilor.service.Transaction.Status;
import com.obvilor.service.shop.ShopService;
import com.obvilor.service.shop.ShopService.GetAccountInfo;
import com.obvilor.service.supporthome.SupportHomeService;
import com.obvilor.service.supporthome.SupportHomeService.ExchangeMoney;
import com.obvilor.service.supporthome.SupportHomeService.GetInviteState;
import com.obvilor.utils.ImageUtils;
import com.umeng.socialize.UMShareAPI;
import com.walnutlabs.android.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward Page
 */
public class SupportHomeActivity extends MyBaseActivity {
    
    // Nav bar
    private ImageView leftNavImage = null;
    private ImageView rightNavImage = null;
    private TextView titleText = null;
    
    // Top zone
    private TextView candyCountText = null;
    
    // Input invite code page
    private RelativeLayout exchangeLayout = null;
    private EditText exchangeCodeInput = null;
    private TextView exchangeCodeButton = null;
    private RelativeLayout inputErrorTipsLayout = null;
    /**
     * Set by CodeInputWatcher once the text reaches six characters. The exchange button submits
     * only while this is true and clears it on click, so repeated taps cannot send duplicate
     * requests until handleExchangeResult sets it again. If exchangeInviteCode rejects the code
     * locally, it stays false until the text is edited.
     */
    private boolean codeInputValid = false; // 输入有效
    private TextView invitedTipText = null;
    
    // Invite friends page
    private RelativeLayout recommendLayout = null;
    private TextView recommendText = null;
    private TextView recommendButton = null;
    
    // Recommend result
    private RelativeLayout resultLayout = null;
    private TextView resultText = null;
    
    /**
     * All three are created in initListeners, which onCreate runs before initViews, so the views
     * receive non-null listeners.
     */
    private ClickListener clickListener = null;
    private ResponseHandler responseHandler = null;
    private CodeInputWatcher codeWatcher = null;
    
    /**
     * Shown while an ExchangeMoney request is in flight and dismissed when its reply arrives.
     */
    private ProgressHUD progressHud = null;
    
    /**
     * Package-private so that HouseMallClickListener can dismiss it before leaving this page.
     */
    CustomDialog dialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_home_layout);
        
        // Must run first, because every request sent from initData carries this handler's key.
        initResponseHandler();
        initListeners();
        
        initViews();
        initData();
        // Runs after initData so the guest placeholders replace the invite code text that initData
        // wrote.
        applyGuestMode();
        setupGuestClickListeners();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // On first launch initData has already requested the invite state, so two GetInviteState
        // requests go out. Later resumes refresh it once each.
        requestInviteState();
    }
    
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same toString() key that was passed to registerRespondHandler in
        // initResponseHandler.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Umeng share SDK, which needs it to finish share
        // flows started from this page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    
    private void initResponseHandler() {
        responseHandler = new ResponseHandler();
        // The handler's toString() is the routing key. Each request in this class passes the same
        // string so its reply finds this handler.
        PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);
    }
    
    private void initListeners() {
        clickListener = new ClickListener();
        codeWatcher = new CodeInputWatcher();
    }
    
    private void initViews() {
        // Nav bar
        leftNavImage = (ImageView)findViewById(R.id.common_navigationbar_leftImageView);
        leftNavImage.setOnClickListener(clickListener);
        rightNavImage = (ImageView)findViewById(R.id.common_navigationbar_rightImageView);
        rightNavImage.setVisibility(View.INVISIBLE);
        titleText = (TextView)findViewById(R.id.common_navigationbar_title);
        titleText.setText("推荐");
        
        // Top zone
        candyCountText = (TextView)findViewById(R.id.support_home_candy_count_tv);
        
        // Exchange
        exchangeLayout = (RelativeLayout)findViewById(R.id.support_home_exchange_rl);
        exchangeCodeInput = (EditText)findViewById(R.id.support_home_exchange_code_input_et);
        exchangeCodeInput.addTextChangedListener(codeWatcher);
        exchangeCodeButton = (TextView)findViewById(R.id.support_home_exchange_code_btn);
        exchangeCodeButton.setOnClickListener(clickListener);
        inputErrorTipsLayout = (RelativeLayout)findViewById(R.id.support_home_input_error_tips_rl);
        invitedTipText = (TextView) findViewById(R.id.support_home_black);
        
        // Recommention
        recommendLayout = (RelativeLayout)findViewById(R.id.support_home_recommend_rl);
        recommendText = (TextView)findViewById(R.id.support_home_recommend_tv);
        recommendButton = (TextView)findViewById(R.id.support_home_recommend_btn);
        recommendButton.setOnClickListener(clickListener);
        
        // result
        resultLayout = (RelativeLayout)findViewById(R.id.support_home_result_rl);
        resultText = (TextView)findViewById(R.id.support_home_result_tv);
    }
    
    private void initData() {
        // Boolean.valueOf gives true only for "true", ignoring case. A missing key returns the
        // default "false".
        boolean ifInvited = Boolean.valueOf(SupportHomePreference.getInstance().getString(
            SupportHomePreferenceKey.IS_INVITED, SupportHomePreferenceDef.IS_INVITED));
        // When the cached flag is false, the exchange area keeps its layout-defined visibility
        // until handleInviteState decides.
        if (ifInvited) {
            exchangeLayout.setVisibility(View.GONE);
            invitedTipText.setVisibility(View.VISIBLE);
            recommendButton.setText("现在去推荐");
        }
        
        // Cached totals come back as strings, defaulting to "0", and are parsed here. For example,
        // a stored "2" becomes 2.
        int recommentNum = Integer.parseInt(SupportHomePreference.getInstance().getString(
            SupportHomePreferenceKey.RECOMMEND_NUM, SupportHomePreferenceDef.RECOMMEND_NUM));
        int recommendCandyCount = Integer
            .parseInt(SupportHomePreference.getInstance().getString(
                SupportHomePreferenceKey.RECOMMEND_CANDY, SupportHomePreferenceDef.RECOMMEND_CANDY));
        showInviteCode(GlobalApp.getUserProfile().getCommonId());
        showRecommendResult(recommentNum, recommendCandyCount);
        // Both requests are asynchronous. Their replies later update the candy count and may
        // replace the cached invite state and totals shown here.
        requestAccountInfo();
        requestInviteState();
    }
    
    private void showRecommendResult(int recommentNum, int recommendCandyCount) {
        // For example, 2 referrals and 1000 earned give "已成功推荐2对新人使用,\n共获得1000养家爱情基金".
        String tail = "已成功推荐" + recommentNum + "对新人使用,\n共获得" + recommendCandyCount + "养家爱情基金";
        resultText.setText(tail);
    }
    
    private void showInviteCode(String inviteCode) {
        // A null code becomes an empty string, so the hint line still appears with no code after
        // it.
        String inviteCodeHintString = "我的邀请码是：" + (inviteCode == null ? "" : inviteCode);
        String content = "将想你推荐给身边的人,传递爱的正能量!\n" + "每成功邀请一对新人可获赠500颗糖果喔.\n" + inviteCodeHintString;
        
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(ImageUtils.dip2px(this, 18.0F));
        // The span covers only the trailing hint line, starting at content.length() minus the hint
        // length. With a six-character code the hint is 13 characters, so only those last 13 are
        // drawn at 18dp.
        spannableString.setSpan(span, content.length() - inviteCodeHintString.length(), content.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        recommendText.setText(spannableString);
    }
    
    private void requestAccountInfo() {
        ShopService.GetAccountInfo event = new GetAccountInfo();
        ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(responseHandler.toString()));
    }
    
    private void handleAccountInfo(GetAccountInfo event) {
        // On failure the previous text stays, which is the layout default or "0" in guest mode.
        if (Status.SUCCESS == event.mStatus) {
            candyCountText.setText("" + event.mResult_candy);
        }
    }
    
    private void exchangeInviteCode() {
        // Codes shorter than six characters are silently ignored. Otherwise the checks run in
        // order: own code first, then the per-device limit.
        if (6 <= exchangeCodeInput.getText().toString().length()) {
            if (exchangeCodeInput.getText().toString().equals(GlobalApp.getUserProfile().getCommonId())) {
                // 不能输入自己的邀请码
                Toast.makeText(this, "不能输入自己的邀请码哦", Toast.LENGTH_SHORT).show();
            } else if (3 <= SupportHomePreference.getInstance().getUserLimitNum()) {
                Toast.makeText(this, "一台手机只能输入三次邀请码哦~", Toast.LENGTH_SHORT).show();
            } else {
                // 显示ProgressHUD
                progressHud = ProgressHUD.show(SupportHomeActivity.this, "兑换中...", true, false, null);
                SupportHomeService.ExchangeMoney event = new SupportHomeService.ExchangeMoney();
                // The code is sent exactly as typed, without trimming.
                event.mRequest_code = exchangeCodeInput.getText().toString();
                
                ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(responseHandler.toString()));
            }
        }
    }
    
    private void handleExchangeResult(ExchangeMoney event) {
        if (progressHud != null) {
            progressHud.dismiss(); // 取消ProgressHUD
        }
        
        // Re-arms the exchange button for every reply, whether it succeeded, was rejected or
        // failed on the network.
        codeInputValid = true;
        if (Status.SUCCESS == event.mStatus) {
            // A successful transaction can still carry a rejected code. mResult distinguishes
            // acceptance from rejection.
            if (event.mResult) {
                exchangeLayout.setVisibility(View.GONE);
                invitedTipText.setVisibility(View.VISIBLE);
                // Persisting the flag lets the next initData hide the input before the server
                // confirms it.
                SupportHomePreference.getInstance().setString(SupportHomePreferenceKey.IS_INVITED,
                    String.valueOf(true));
                // Re-requests the balance so the top counter shows the newly granted candy.
                requestAccountInfo();
                
                // This counts toward the limit of three checked in exchangeInviteCode.
                SupportHomePreference.getInstance().increaseUserLimitNum();
                showExchangeSuccessDialog();
                // Analytics are reported only for positive gains, so a grant of 0 of either
                // currency is not logged.
                if (event.mRes_gainCandy > 0)
                    DataEyeManager.gain("输入邀请码获得", "糖果", event.mRes_gainCandy, event.mRes_candy);
                if (event.mRes_gainDiamond > 0)
                    DataEyeManager.gain("输入邀请码获得", "钻石", event.mRes_gainDiamond, event.mRes_diamond);
                
            } else {
                Toast.makeText(SupportHomeActivity.this, "兑换失败，请检查邀请码是否正确哦~", Toast.LENGTH_SHORT)
                    .show();
                // Nothing in this class hides the error tips again once shown.
                inputErrorTipsLayout.setVisibility(View.VISIBLE);
                
                // Re-syncs with the server so the page reflects its current exchanged state after
                // a rejection.
                requestInviteState();
            }
            
        } else {
            CustomToast.getInstance(SupportHomeActivity.this).show("网络状态不好哦~", ToastType.FAIL);
        }
    }
    
    private void requestInviteState() {
        SupportHomeService.GetInviteState event = new GetInviteState();
        ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(responseHandler.toString()));
    }
    
    private void handleInviteState(GetInviteState event) {
        if (Status.SUCCESS == event.mStatus) {
            // Only the exact string "no" counts as not exchanged. Any other value, including null,
            // takes the exchanged branch.
            if ("no".equals(event.mResult_isExchanged)) { // 未兑换
                exchangeLayout.setVisibility(View.VISIBLE);
                invitedTipText.setVisibility(View.GONE);
                recommendButton.setText("推荐");
                SupportHomePreference.getInstance().setString(SupportHomePreferenceKey.IS_INVITED,
                    String.valueOf(false));
            } else {
                exchangeLayout.setVisibility(View.GONE);
                invitedTipText.setVisibility(View.VISIBLE);
                recommendButton.setText("现在去推荐");
                SupportHomePreference.getInstance().setString(SupportHomePreferenceKey.IS_INVITED,
                    String.valueOf(true));
            }
            // Replaces the result line with the server's counts.
            showRecommendResult(event.mResult_inviteNum, event.mResult_inviteMoney);
        }
    }
    
    private void showExchangeSuccessDialog() {
        Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("兑换成功，获取500糖果。快去买新家具装饰小屋吧！");
        builder.setNegativeButton("稍后再去", null);
        builder.setPositiveButton("去家具城", new HouseMallClickListener(this));
        // The earlier dialog is dismissed before the reference is replaced, so two success dialogs
        // never stack.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Any exception from show() is caught and discarded, so a failed display does not
        // propagate into handleMessage.
        try {
            dialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }
    
    /**
     * Receives the JSON reply built by the dispatcher. The transaction object sits under
     * "BaseEvent.OBJECT" and its type selects the handler method.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject ptcl = (JSONObject)msg.obj;
                
                LogConfig.i(ptcl);
                
                try {
                    // getString throws JSONException when the ID is missing, which skips dispatch
                    // and only prints the stack trace.
                    ptcl.getString("BaseEvent.ID");
                    Transaction event = (Transaction)ptcl.get("BaseEvent.OBJECT");
                    
                    // Transaction types not listed here are ignored.
                    if (event instanceof GetAccountInfo) {
                        handleAccountInfo((GetAccountInfo)event);
                    } else if (event instanceof ExchangeMoney) {
                        handleExchangeResult((ExchangeMoney)event);
                    } else if (event instanceof GetInviteState) {
                        handleInviteState((GetInviteState)event);
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
    
    private class CodeInputWatcher implements TextWatcher {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // 判断格式
            if (6 > s.toString().length()) {
                codeInputValid = false;
                exchangeCodeButton.setBackgroundResource(R.drawable.round_rectangle_gray);
            } else {
                codeInputValid = true;
                exchangeCodeButton.setBackgroundResource(R.drawable.round_rectangle_pink);
            }
        }
    }
    
    private class ClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_navigationbar_leftImageView:
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // 淡入动画
                    break;
                case R.id.support_home_exchange_code_btn:
                    // Clearing the flag before the call blocks double submission while a request
                    // is pending.
                    if (true == codeInputValid) {
                        codeInputValid = false;
                        exchangeInviteCode();
                    }
                    break;
                case R.id.support_home_recommend_btn:
                    // Opens the share popup with the user's own code, the same value shown by
                    // showInviteCode.
                    PromotionPopupWindow.showSupportHome(SupportHomeActivity.this,
                        GlobalApp.getUserProfile().getCommonId());
                    break;
            }
        }
    }
    
    private void setupGuestClickListeners() {
        // Runs last in onCreate, after initViews has given both buttons clickListener, so
        // GuestManager's dialog handling is added on top for guest users.
        GuestManager.addClickListenerForDialog(exchangeCodeButton);
        GuestManager.addClickListenerForDialog(recommendButton);
    }
    
    private void applyGuestMode() {
        // Guests see the placeholder code "000000" and a zero balance instead of account data.
        if (GuestManager.isGuestMode()) {
            showInviteCode("000000");
            candyCountText.setText("0");
        }
    }
}
