/*
 * Runs the registration screen and its request chain: an account availability check, the register
 * request, then an automatic login. Each request is built from the current inputs in
 * RegisterViewManager and sent through ServiceDispatcher, tagged with this activity's handler key.
 * The reply comes back as a Message that RegisterHandler passes to handleRegisterRespond, which
 * picks the result method by event type. A successful register calls loginRequest, and a
 * successful login opens MiniusMainActivity in a fresh task. The static checks return an empty
 * string for valid input and a hint otherwise.
 */
package com.obvilor.minius.launch.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.getuipush.PushUtils;
import com.obvilor.minius.launch.GuideActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MyBaseActivity implements RegisterHandler.HandleRegisterMessage {

    /**
     * Its toString() is both the PresenterDispatcher registration key and the id that each
     * request's toJSONObject receives.
     */
    private Handler handler;

    private RegisterViewManager viewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_register_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Order matters: the layout is set before the view manager binds views by id, and the
        // handler is created before any listener can send a request that reads handler.toString().
        initHandler();
        initViewManager();

        UmengStatistics.getInstance().uploadRegisterEvent(this, UmengStatistics.RegisterEvent.VIEW_APPEAR_REGISTER);
    }

    private void initHandler() {
        handler = new RegisterHandler(this);
        // Both registrations use keys that onDestroy passes to the matching unregister calls, so
        // the two must stay in step.
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(LoginService.class.getCanonicalName(), handler);
    }

    public Handler getHandler() {
        return handler;
    }

    private void initViewManager() {
        viewManager = new RegisterViewManager(this);
        viewManager.initViews();
    }

    @Override
    public void handleRegisterRespond(Message msg) {
        try {
            JSONObject workMessage = (JSONObject) msg.obj;
            String handler = (String) workMessage.get("BaseEvent.ID");
            BaseEvent baseEvent = (BaseEvent) workMessage.get("BaseEvent.OBJECT");

            if (baseEvent instanceof RegisterService.EmailCanRegister) {
                RegisterService.EmailCanRegister emailCanRegister = (RegisterService.EmailCanRegister) baseEvent;
                handleEmailCanRegisterResult(emailCanRegister);
            } else if (baseEvent instanceof RegisterService.Register) {
                RegisterService.Register register = (RegisterService.Register) baseEvent;
                handleRegisterResult(register);
            } else if (baseEvent instanceof LoginService.Login) {
                LoginService.Login login = (LoginService.Login) baseEvent;
                handleLoginResult(login);
            }
        }catch (JSONException e) {
        	e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Sends the trimmed account only when RegisterInputCheckingUtil accepts its format. Otherwise
     * nothing is sent and isAvailableAccount keeps its old value. The answer comes back in
     * handleEmailCanRegisterResult.
     */
    public void checkEmailCanRegisterRequest() {
        if (RegisterInputCheckingUtil.isValidFormatAccount(viewManager.getInputAccountContent())) {
            RegisterService.EmailCanRegister emailCanRegister = new RegisterService.EmailCanRegister();
            emailCanRegister.mResult = false;
            emailCanRegister.mEmail = viewManager.getInputAccountContent();
            JSONObject jsonObject = emailCanRegister.toJSONObject(handler.toString());
            ServiceDispatcher.getInstance().userRequestTransaction(jsonObject);
        }
    }

    /**
     * Stores the answer in viewManager.isAvailableAccount, which checkInputAccount and
     * checkAccountInput read on later checks, and writes the matching hint and icon. A transport
     * failure counts as unavailable, so checkAccountInput fails while the flag stays false.
     */
    private void handleEmailCanRegisterResult(RegisterService.EmailCanRegister emailCanRegister) {
        // 广播失败的处理
        if (emailCanRegister.mStatus == Transaction.Status.FAIL) {
            viewManager.refreshHintView(true, "连接服务器失败");
            viewManager.showAccountPromtImg(false);
            viewManager.isAvailableAccount = false;
            CustomProgressHUDManager.getInstance().dismiss();
        } else {
            if (emailCanRegister.mResult) {
                viewManager.refreshHintView(false, "邮箱/手机可以注册");
                viewManager.showAccountPromtImg(true);
                viewManager.isAvailableAccount = true;
            } else {
                viewManager.refreshHintView(true, "邮箱/手机已被注册");
                viewManager.showAccountPromtImg(false);
                viewManager.isAvailableAccount = false;
                
                viewManager.mAccountPromptView.setImageResource(R.drawable.launch_login_input_invalid);
            }
        }
    }

    /**
     * Does nothing unless checkAllInputs passes, and that call also writes the hint for the first
     * failing input. When it passes, this sends the register request, records gender-specific
     * analytics and shows a HUD that handleRegisterResult dismisses.
     */
    public void registerRequest() {
        if (viewManager.checkAllInputs()) {
            RegisterService.Register register = new RegisterService.Register();
            register.mEmail = viewManager.getInputAccountContent();
            register.mPassword = viewManager.getInputPasswordContent();
            register.mRequest_isMale = viewManager.isMale();
            JSONObject jsonObject = register.toJSONObject(handler.toString());
            ServiceDispatcher.getInstance().userRequestTransaction(jsonObject);
            //友盟统计
            UmengStatistics.getInstance().uploadRegisterEvent(this, UmengStatistics.RegisterEvent.REGISTER_EVENT_REGISTER);			
            if(register.mRequest_isMale){
            	UmengStatistics.getInstance().uploadNewGuestEvent(this, UmengStatistics.NewGuestEvent.GUEST_EVENT_GoMaleRegister);
            }else{
            	UmengStatistics.getInstance().uploadNewGuestEvent(this, UmengStatistics.NewGuestEvent.GUEST_EVENT_GoFemaleRegister);
            }
            
            CustomProgressHUDManager.getInstance().show(this, "注册中...", 5);
        }
    }

    /**
     * Dismisses the HUD first so each outcome starts clean. A transport failure shows a toast and
     * a refusal reports the account as taken. Success shows a new HUD and chains loginRequest.
     */
    private void handleRegisterResult(RegisterService.Register register) {
        CustomProgressHUDManager.getInstance().dismiss();

        // 广播失败的处理
        if (Transaction.Status.FAIL == register.mStatus) {
            CustomToast.getInstance(this).show("网络状态不好", CustomToast.ToastType.FAIL);
        } else {
            if (!register.mResult) {
                viewManager.refreshHintView(true, "邮箱/手机已被注册");
            } else {
                CustomProgressHUDManager.getInstance().show(this, "注册成功，登录中...", 5);
                loginRequest();
            }
        }
    }

    /**
     * Reads the account, password and gender again from the fields, so the login uses whatever the
     * form holds when the register result arrives.
     */
    public void loginRequest() {
        LoginService.Login login = new LoginService.Login();
        login.mAccount = viewManager.getInputAccountContent();
        login.mPassword = viewManager.getInputPasswordContent();
        login.mIsMale = viewManager.isMale();
        login.mToken = PushUtils.getBaiduToken(this);
        JSONObject jsonObject = login.toJSONObject(handler.toString());
        ServiceDispatcher.getInstance().userRequestTransaction(jsonObject);
    }

    /**
     * Success needs both a SUCCESS status and a true result. It stores the credentials and user
     * info, marks the session as register-and-login, resets two static flags, then opens the main
     * screen.
     */
    private void handleLoginResult(LoginService.Login login) {
        if (login.mStatus == Transaction.Status.SUCCESS && login.mResult) {
            GlobalApp.getUserProfile().operationAfterLoginSuccess(login.mAccount, login.mPassword, login.mIsMale);
            GlobalApp.getLaunchPreference().saveAccount();
            
            LogConfig.i("注册收到了登陆成功信息，收到了所有的userinfo");
            GlobalApp.gGlobalApp.receivedUserInfo(login.mReceivedUserInfo);
            GlobalApp.getUserPreference().setRegisterAndLogin(true);
            
            MiniusMainActivity.gMiniusMain_isLogout = true;
            MiniusCocos2dxActivity.gCurModule = null;
            Intent intent = new Intent(RegisterActivity.this, MiniusMainActivity.class);
            // NEW_TASK with CLEAR_TASK discards the existing task, so back from the main screen
            // cannot return to registration.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            
            overridePendingTransition(0, 0);
        } else {
            // A failed login dismisses the HUD that handleRegisterResult showed and asks the user
            // to log in by hand.
            CustomProgressHUDManager.getInstance().dismiss();
            new CustomRepeatDialog().show(this, "抱歉自动登录失败了，请到登录界面手动登录吧", "好的", null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(RegisterActivity.this, GuideActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
        finish();
    }

    @Override
    protected void onDestroy() {
        LogConfig.i("RegisterActivity destroyed");
        super.onDestroy();
        // Dismisses the shared HUD so none is left showing, then removes both dispatcher
        // registrations under the key used in initHandler.
        CustomProgressHUDManager.getInstance().dismiss();
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        PresenterDispatcher.getInstance().unFollowEvent(LoginService.class.getCanonicalName(), handler);
    }

    // 校验帐号，合法时返回空字符串，否则返回提示
    public static String checkEmail(String account) {
        // The first failing rule wins: Chinese characters, then format, then length. A
        // 31-character well-formed email passes the format test, but length > 30 returns the
        // too-long message. An empty string fails both formats and gets the format message.
        // account must not be null.
        String str = "";

        if (true == RegisterActivity.containsChinese(account)) {
            str = "帐号不能包含中文字符";
        } else if ((false == RegisterActivity.checkEmailFormat(account) && false == RegisterActivity.checkPhoneNumFormat(account))
                || account.length() > 30) {
            if (account.length() > 30) {
                str = "帐号过长哦";
            } else {
                str = "请输入格式正确的邮箱/手机哦";
            }
        }

        return str;
    }

    public static boolean checkEmailFormat(String email) {
        // Accepts a local part of letters, digits, underscore, hyphen and dot, then @, then either
        // dot-terminated domain labels or a bracketed three-octet prefix. It must end in 2–4
        // letters or 1–3 digits and an optional closing bracket, and matches() requires the whole
        // string to fit.
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher mc = pattern.matcher(email);
        return mc.matches();
    }

    public static boolean checkPhoneNumFormat(String phoneNum) {
        // Exactly 11 digits, the first being 1.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher mc = pattern.matcher(phoneNum);
        return mc.matches();
    }

    public static String checkPassword(String password) {
        // The first failing rule wins: Chinese, space, then length 6–20 inclusive. "ab c" gets the
        // space message rather than too-short, "abcde" (5) is too short, and 6 or 20 characters
        // pass.
        String str = "";

        if (true == RegisterActivity.containsChinese(password)) {
            str = "密码中不能有中文喔";
        } else if (password.contains(" ")) {
            str = "密码中不能含有空格";
        } else if (password.length() < 6) {
            str = "密码不能少于6个字符";
        } else if (password.length() > 20) {
            str = "密码不能多于20个字符";
        }

        return str;
    }

    private static boolean containsChinese(String str) {
        // find() succeeds on any one character in this range anywhere in the string.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher mc = pattern.matcher(str);
        return mc.find();
    }
}
