/*
 * Screen where a logged-in user changes their account to a new email or phone number. Focus-loss
 * checks on the three inputs set the cached flags passwordValid, newAccountValid and
 * checkCodeValid, and these flags gate the server requests. The flow is an availability check of
 * the new account, then a check-code request with a one-second countdown, then the modify request,
 * then logout and a jump to the login screen. Every request goes through ServiceDispatcher tagged
 * with the response handler's string, and replies come back through PresenterDispatcher to
 * ResponseHandler, which is registered in initListeners and unregistered in onDestroy.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.getuipush.PushUtils;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.menu.MenuService;
import com.obvilor.service.register.RegisterService;
import com.obvilor.utils.CustomInputMethodManager;
import com.obvilor.utils.RegExpUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAccountActivity extends MyBaseActivity
{
    /**
     * Created in initListeners. Its toString value is both the key registered with
     * PresenterDispatcher and the tag on every outgoing request, which is how replies find this
     * handler.
     */
    private ResponseHandler responseHandler = null;
    private ClickListener clickListener = null;
    private FocusChangeListener focusListener = null;
    
    private RelativeLayout rootLayout = null;
    
    //验证密码区域
    private EditText passwordEdit = null;
    
    //新帐号区域
    EditText newAccountEdit = null;
    EditText checkCodeEdit = null;
    /**
     * Its label doubles as state: a tap starts a new request only while the label shows the idle
     * prompt text.
     */
    TextView getCheckCodeButton = null;
    
    //底部
    private TextView tipsText = null;
    private TextView commitButton = null;
    
    //缓存状态
    private boolean passwordValid = false;
    /**
     * These flags start false and are set on focus loss; checkCodeValid can also be set on commit.
     * An empty field leaves its flag unchanged, so clearing a field after a valid entry keeps that
     * flag true.
     */
    private boolean newAccountValid = false;
    private boolean checkCodeValid = false;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_account_layout);
        
        // Listeners are created before bindViews because bindViews attaches clickListener and
        // focusListener; in the reverse order the views would get null listeners.
        setupTitleBar();
        initListeners();
        bindViews();
    }
    
    @Override
    public void onDestroy()
    {
        // The null check covers a destroy before initListeners ran. Unregistering uses the same
        // key that was used at registration.
        if (responseHandler != null)
        {
            PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        }
        
        super.onDestroy();
    }
    
    
    @Override
    public void onBackPressed()
    {
        //关闭当前界面
        finish();
        overridePendingTransition(0, R.anim.account_info_bounce_out);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    private void setupTitleBar() 
    {
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new ModifyAccountCloseListener(this));
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.common_navigationbar_title)).setText("修改帐号");
    }
    
    /**
     * Dispatches each reply by the runtime type of the BaseEvent stored under BaseEvent.OBJECT,
     * and ignores unknown types. A JSONException is only printed, while any other failure, such as
     * a payload that is not a JSONObject or is null, also triggers LogConfig.Assert(false).
     */
    private class ResponseHandler  extends Handler
    {
        @Override
        public void handleMessage(Message msg) 
        {
            try
            {
                JSONObject jsonObject = (JSONObject)msg.obj; 
                
                try
                {
                    BaseEvent event = (BaseEvent)jsonObject.get("BaseEvent.OBJECT");
                    
                    //验证码
                    if(event instanceof MenuService.GetCheckCodeByNewAccount)
                    {   
                        onCheckCodeResult((MenuService.GetCheckCodeByNewAccount)event);
                    }
                    //判断邮箱能否被注册
                    else if(event instanceof RegisterService.EmailCanRegister)
                    {   
                        onEmailCanRegisterResult((RegisterService.EmailCanRegister)event);
                    }
                    //修改帐号
                    else if(event instanceof MenuService.ModifyAccount)
                    {   
                        onModifyAccountResult((MenuService.ModifyAccount)event);
                    }
                    //logout
                    else if(event instanceof LoginService.Logout)
                    {   
                        onLogoutResult((LoginService.Logout)event);
                    }
                    
                    
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
    
    private void initListeners()
    {
        responseHandler = new ResponseHandler();
        clickListener = new ClickListener();
        focusListener = new FocusChangeListener();
        
        //注册消息响应
        PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);
    }
    
    private void bindViews()
    {
        rootLayout = (RelativeLayout)findViewById(R.id.modify_account_rl);
        // The background is clickable so that a tap outside the inputs can take focus and close
        // the keyboard (see ClickListener).
        rootLayout.setOnClickListener(clickListener);
        
        //验证密码区域
        passwordEdit = (EditText)findViewById(R.id.modify_account_password_et);
        passwordEdit.setOnFocusChangeListener(focusListener);
        
        //新帐号区域
        newAccountEdit = (EditText)findViewById(R.id.modify_account_new_account_et);
        newAccountEdit.setOnFocusChangeListener(focusListener);
        checkCodeEdit = (EditText)findViewById(R.id.modify_account_check_code_et);
        checkCodeEdit.setOnFocusChangeListener(focusListener);
        getCheckCodeButton = (TextView)findViewById(R.id.modify_account_get_check_code_btn);
        getCheckCodeButton.setOnClickListener(clickListener);
       
        //底部
        tipsText = (TextView)findViewById(R.id.modify_account_tips_tv);
        commitButton = (TextView)findViewById(R.id.modify_account_commit_tv);
        commitButton.setOnClickListener(clickListener);
    }
    
    /**
     * Called from onEmailCanRegisterResult once the new account is confirmed free. The HUD shown
     * here is dismissed in onCheckCodeResult.
     */
    private void requestCheckCode()
    {
        //显示进度条
        CustomProgressHUDManager.getInstance().show(this, "验证码获取中...", 10);
        
        //请求验证码
        MenuService.GetCheckCodeByNewAccount request = new MenuService.GetCheckCodeByNewAccount();
        request.mRequest_account = newAccountEdit.getText().toString().trim();
        // The request needs the push token; without one nothing is sent and the user only sees a
        // failure toast.
        if (null != PushUtils.getBaiduToken(this))
        {
            request.mRequest_token = PushUtils.getBaiduToken(this);
            ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(responseHandler.toString()));
        }
        else
        {
            CustomToast.getInstance(this).show("登录状态出错，请检查登录状态", CustomToast.ToastType.FAIL);
        }
    }
    
    private void onCheckCodeResult(MenuService.GetCheckCodeByNewAccount getResult)
    {
        //消除进度条
        CustomProgressHUDManager.getInstance().dismiss();
        
        // There are two layers to the result: a status other than SUCCESS is reported as a failure
        // to reach the server, and mResult says whether the server accepted the request, with
        // mResult_reason shown on refusal. The other result handlers follow the same pattern.
        if (Transaction.Status.SUCCESS == getResult.mStatus)
        {
            if (true == getResult.mResult)
            {
                //开始倒计时
                Timer timer = new Timer();
                // The timer fires a CountdownTask built with this activity immediately and then
                // every 1000 ms.
                timer.schedule(new CountdownTask(this), 0L, 1000L);
            }
            else
            {
                CustomToast.getInstance(this).show(getResult.mResult_reason, CustomToast.ToastType.FAIL);
            }
        }
        else
        {
            CustomToast.getInstance(this).show("连接服务器失败", CustomToast.ToastType.FAIL);
        }
    }
    
    private void checkEmailAvailable()
    {
        //判断新的帐号不能与之前的帐号一致
        if ((GlobalApp.getUserProfile().getAccount() != null) && (GlobalApp.getUserProfile().getAccount().equals(newAccountEdit.getText().toString().trim())))
        {
        	CustomToast.getInstance(this).show("新帐号不能与现在帐号相同喔", CustomToast.ToastType.FAIL);
        }
        else 
        {
        	//先要保证之前的判断是对的
        	if ((true == passwordValid) && (true == newAccountValid))
        	{
        		//显示进度条
        		CustomProgressHUDManager.getInstance().show(this, "检查帐号是否可用...", 10);
	        	
	        	//发送邮箱是否可用
	        	RegisterService.EmailCanRegister emailCanRegister = new RegisterService.EmailCanRegister();
	        	emailCanRegister.mEmail = newAccountEdit.getText().toString().trim();
	        	ServiceDispatcher.getInstance().userRequestTransaction(emailCanRegister.toJSONObject(responseHandler.toString()));
        	}
        }
    }
    
    private void onEmailCanRegisterResult(RegisterService.EmailCanRegister emailCanRegisterResult)
    {
        //消除进度条
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == emailCanRegisterResult.mStatus)
        {
            // mResult true means the address is still free. The error icon is cleared and the flow
            // goes straight on to requestCheckCode.
            if (true == emailCanRegisterResult.mResult)
            {
                //清除出错标记
                newAccountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                
                //请求获得验证码
                requestCheckCode();
            }
            else 
            {
                //设置显示出错背景
                newAccountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
                
                CustomToast.getInstance(this).show("帐号已被注册，请重新输入", CustomToast.ToastType.FAIL);
            }
        }
        else
        {
            CustomToast.getInstance(this).show("连接服务器失败", CustomToast.ToastType.FAIL);
        }
    }
    
    private void submitModifyAccount()
    {
        // All three flags are required. If any is false the call returns silently, and the only
        // feedback is the tips text set on focus loss.
        if ((true == passwordValid) && (true == newAccountValid) && (true == checkCodeValid))
        {
           //显示进度条
            CustomProgressHUDManager.getInstance().show(this, "帐号修改中...", 15);
            
            //发送修改帐号消息
            MenuService.ModifyAccount request = new MenuService.ModifyAccount();
            request.mRequest_checkCode = checkCodeEdit.getText().toString().trim();
            request.mRequest_password = passwordEdit.getText().toString().trim();
            request.mRequest_newAccount = newAccountEdit.getText().toString().trim();
            
            //发送请求
            ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(responseHandler.toString()));
        }
    }
    
    
    private void onModifyAccountResult(MenuService.ModifyAccount modifyAccountEvent)
    {
        //消除进度条
        CustomProgressHUDManager.getInstance().dismiss();
        
        if (Transaction.Status.SUCCESS == modifyAccountEvent.mStatus)
        {
        	if (true == modifyAccountEvent.mResult)
        	{
        		//修改帐号成功
        		//更新本地帐号缓存
        		GlobalApp.getUserProfile().setAccount(modifyAccountEvent.mRequest_newAccount);
        		
        		//提示帐号修改成功,并重新登陆
        		CustomToast.getInstance(this).show("修改帐号成功，请重新登录", CustomToast.ToastType.SUCCESS);
        		
        		//执行logout操作
        		logout();
        	}
        	else 
        	{
        		//提示错误原因
        		CustomToast.getInstance(this).show(modifyAccountEvent.mResult_reason, CustomToast.ToastType.FAIL);
        	}
        }
        else
        {
        	CustomToast.getInstance(this).show("连接服务器失败", CustomToast.ToastType.FAIL);
		}
    }
    
    private void logout()
    {
        // The profile is marked LOGOUT locally before the request is sent. onLogoutResult then
        // acts on the profile's online state and not on the reply's status.
        GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGOUT);
        
        //发送logout消息
        LoginService.Logout logout = new LoginService.Logout();
        ServiceDispatcher.getInstance().userRequestTransaction(logout.toJSONObject(responseHandler.toString()));
    }
    
    private void onLogoutResult(LoginService.Logout logoutResult)
    {
        //消除进度条
        CustomProgressHUDManager.getInstance().dismiss();
        
        // Nothing happens while the profile still reports online, but the HUD is dismissed in
        // either case.
        if (false == GlobalApp.getUserProfile().isOnline())
        {
            //登出处理
            GlobalApp.getUserProfile().operationAfterLogout();
            
            //界面跳转到登录界面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the login screen on a fresh task and
            // removes every activity of the old session from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
            overridePendingTransition(0, R.anim.account_info_bounce_out);
        }
    }
    
    
    /**
     * Every branch first moves focus to the root and hides the keyboard. When the root can take
     * focus, the edited field loses it and its focus-loss validation updates the flags before any
     * request decision.
     */
    private class ClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.modify_account_rl:
                {
                    //将焦点放到rootview
                    rootLayout.requestFocus();
                    
                    //隐藏输入法
                    CustomInputMethodManager.hideInputMethod(ModifyAccountActivity.this, passwordEdit);
                    break;
                }
                
                case R.id.modify_account_get_check_code_btn:
                {
                    //将焦点放到rootview
                    rootLayout.requestFocus();
                    
                    //隐藏输入法
                    CustomInputMethodManager.hideInputMethod(ModifyAccountActivity.this, passwordEdit);
                    
                    // The label comparison is the gate: only the idle prompt text lets a new
                    // availability check and code request start.
                    if (getCheckCodeButton.getText().toString().trim().equals("点击获取验证码"))
                    {
                        //检查邮箱是否能被注册
                        checkEmailAvailable();
                    }
                    break;
                }
                
                case R.id.modify_account_commit_tv:
                {
                    //将焦点放到rootview
                    rootLayout.requestFocus();
                    
                    //隐藏输入法
                    CustomInputMethodManager.hideInputMethod(ModifyAccountActivity.this, passwordEdit);
                    
                    //提交前再次校验验证码
                    String checkCode = checkCodeEdit.getText().toString().trim();
                    // Codes of 4 to 8 characters without spaces pass, so "12345" passes and "123"
                    // fails. A failing code does not reset checkCodeValid, so a flag already set
                    // on focus loss still stands.
                    if (!checkCode.equals("") && !checkCode.contains(" ") && (3 < checkCode.length()) && (9 > checkCode.length()))
                    {
                        checkCodeValid = true;
                    }
                    submitModifyAccount();
                    break;
                }
                
                default:
                    break;
            }
        }
    }
    
    private class FocusChangeListener implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            // Validation runs only when a field loses focus; gaining focus changes nothing.
            if (true != hasFocus)
            {
                switch (view.getId())
                {
                    case R.id.modify_account_password_et:
                    {
                        //验证密码
                        String passwordInput = passwordEdit.getText().toString().trim();
                        // An empty field resets the tips and the icon but leaves passwordValid as
                        // it was.
                        if (passwordInput.equals(""))
                        {
                            //提示
                            tipsText.setText("提醒：修改帐号后需要重新登录，请及时将新的帐号信息告诉另一半。");
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        else if(passwordInput.equals(GlobalApp.getUserProfile().getPassword()))
                        {
                            passwordValid = true;
                            //提示
                            tipsText.setText("提醒：修改帐号后需要重新登录，请及时将新的帐号信息告诉另一半。");
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        else
                        {
                            passwordValid = false;
                            //提示
                            tipsText.setText("输入密码不正确喔");
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
                        }
                        
                        break;
                    }
                    
                    case R.id.modify_account_new_account_et:
                    {
                        //验证新帐号
                        String newAccountInput = newAccountEdit.getText().toString().trim();
                        if (newAccountInput.equals(""))
                        {
                            //提示
                            tipsText.setText("提醒：修改帐号后需要重新登录，请及时将新的帐号信息告诉另一半。");
                            newAccountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        else if(RegExpUtils.checkRegExpFormat(RegExpUtils.RegExpCheckType.EMAIL, newAccountInput)
                             || RegExpUtils.checkRegExpFormat(RegExpUtils.RegExpCheckType.PHONE, newAccountInput))
                        {
                            newAccountValid = true;
                            //提示
                            tipsText.setText("提醒：修改帐号后需要重新登录，请及时将新的帐号信息告诉另一半。");
                            newAccountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        else
                        {
                            newAccountValid = false;
                            //提示
                            tipsText.setText("输入帐号格式不正确喔");
                            newAccountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
                        }
                        
                        break;
                    }
                    
                    case R.id.modify_account_check_code_et:
                    {
                        //验证验证码
                        String checkCodeInput = checkCodeEdit.getText().toString().trim();
                        if (checkCodeInput.equals(""))
                        {
                            //提示
                            tipsText.setText("提醒：修改帐号后需要重新登录，请及时将新的帐号信息告诉另一半。");
                            checkCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        else if(checkCodeInput.contains(" "))
                        {
                            checkCodeValid = false;
                            //提示
                            tipsText.setText("输入的验证码格式错误喔");
                            checkCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
                        }
                        else
                        {
                            checkCodeValid = true;
                            //提示
                            tipsText.setText("提醒：修改帐号后需要重新登录，请及时将新的帐号信息告诉另一半。");
                            checkCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        
                        break;
                    }
                    
                    default:
                        break;
                }
            }
        }
        
    }
}
