/*
 * Login screen: it checks the account and password fields, sends a login request through
 * ServiceDispatcher, and handles the answer that PresenterDispatcher routes back to its
 * LoginHandler. A login starts from the male or female button via performLogin, disables both
 * buttons and posts a 30-second timeout task on the same handler. handleLoginResult then either
 * shows an error and re-enables the buttons, or saves the profile and account and opens
 * MiniusMainActivity in a fresh task. The handler is registered under its toString key in
 * initHandler and unregistered in onDestroy, and the small listener classes in this package share
 * the package-private fields.
 */
package com.obvilor.minius.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.getuipush.PushUtils;
import com.obvilor.minius.launch.register.RegisterActivity;
import com.obvilor.minius.layoututils.ClearableEditText;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.OnSizeChangeLayout;
import com.obvilor.minius.menu.MenuFeedbackActivity;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.login.LoginService;
import com.obvilor.utils.RegExpUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyBaseActivity{

	/**
	 * Package-private so the listener classes in this package can read and change these views.
	 */
	ClearableEditText emailInput; 
	ImageView emailCheck;
	ClearableEditText passwordInput; 
	ImageView passwordCheck;
	private TextView errorPrompt;
	private TextView contactService;
	private TextView forgetPassword;
	private ImageView maleLoginBtn;
	private ImageView femaleLoginBtn;
	private	OnSizeChangeLayout sizeChangeLayout;
	LinearLayout contactForgetLayout;
	private CustomDialog dialog;
	
	/**
	 * Receives login replies from PresenterDispatcher and runs the timeout and resize tasks; set
	 * to null in onDestroy.
	 */
	Handler handler;
	/**
	 * Delay before LoginTimeoutTask re-enables the login buttons: 30000 ms, or 30 seconds.
	 */
	private	final int timeoutMillis=30000; 
	private ImageView backButton=null;
	FrameLayout logoLayout=null;
	
	/**
	 * Intent extra keys; when any of them is true, onCreate shows a dialog explaining why the user
	 * is back on the login screen.
	 */
	public static final String gIsMatchModifyPass="2";
	public static final String gIsMatchModifyAccount="1";
	public static final String gIsForceLogout="3";
	// Set to true once login succeeds
	public static boolean mIsLoginToMainActivity = false;
	
	// Lets the login button listeners start a login
	static void performLogin(LoginActivity loginActivity, boolean sex){
		// true comes from the male button and false from the female button.
		loginActivity.login(sex);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_login_activity);
		
		//缓存清理
		ResourceUpdateManager.getInstance().clear();
		
		UmengStatistics.getInstance().uploadRegisterEvent(this, UmengStatistics.RegisterEvent.VIEW_APPEAR_LOGIN);
		
		// initHandler runs before initViews so handler is already set when any listener created
		// there posts to it.
		initHandler();
		
		initViews();
		
		// Only one message is shown: a modified password takes precedence over a modified account,
		// and the forced-logout text is used when only the third extra is set.
		if(getIntent().getBooleanExtra(gIsMatchModifyPass, false)
				|| getIntent().getBooleanExtra(gIsForceLogout, false)
				|| getIntent().getBooleanExtra(gIsMatchModifyAccount, false)){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			if(getIntent().getBooleanExtra(gIsMatchModifyPass, false)){
		 		builder.setMessage("密码已被对方修改，请确认密码重新登录哦~");
			}else if(getIntent().getBooleanExtra(gIsMatchModifyAccount, false)){
				builder.setMessage("帐号已被对方修改，请确认帐号重新登录哦~");
			}else{
				builder.setMessage("您被挤下线啦，可能是TA选错性别哦，检查一下吧~");
			}
			builder.setNegativeButton("确认", null);
			// Any earlier dialog is dismissed before the field is replaced by the new one.
			if(dialog != null){
				dialog.dismiss();
			}
			dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Registers the handler under handler.toString(), the same key that login passes as the reply
	 * target, and follows LoginService events with it.
	 */
	private void initHandler(){
		handler=new LoginHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);						
		PresenterDispatcher.getInstance().followEvent(LoginService.class.getCanonicalName(), handler);
	}
	
	/** Called when the activity is about to be destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogConfig.Assert(handler!=null);
		// Hides a progress HUD that may be left from a pending login.
		CustomProgressHUDManager.getInstance().dismiss();
		
		// Unregistering with the same key used in initHandler stops replies from reaching this
		// finished activity, and removing callbacks drops any pending timeout or resize tasks.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		PresenterDispatcher.getInstance().unFollowEvent(LoginService.class.getCanonicalName(), handler);
		handler.removeCallbacksAndMessages(null);
		handler=null;
	}
     
    @Override
    public void onBackPressed() {
    	// Back returns to the guide screen with a slide-in-from-left transition, the reverse of
    	// the guide-to-login slide, and finishes this screen.
    	Intent intent=new Intent(this, GuideActivity.class);
    	startActivity(intent);
    	overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
		finish();
    }

	/**
	 * Binds views and wires listeners. The root content child is made focusable and takes focus so
	 * neither text field starts focused, and touching it moves focus back there. A saved last
	 * account, if any, fills the email field.
	 */
	private void initViews(){
		emailInput=(ClearableEditText)findViewById(R.id.launch_login_inputEmail);
		emailCheck=(ImageView)findViewById(R.id.launch_login_checkEmail);
		passwordInput=(ClearableEditText)findViewById(R.id.launch_login_inputPassword);
		passwordCheck=(ImageView)findViewById(R.id.launch_login_checkPassword);
		errorPrompt=(TextView)findViewById(R.id.launch_login_errorPrompt);
		contactService=(TextView)findViewById(R.id.launch_login_contactService);
		forgetPassword=(TextView)findViewById(R.id.launch_login_forgetPassword);
		maleLoginBtn=(ImageView)findViewById(R.id.launch_login_maleLoginBtn);
		femaleLoginBtn=(ImageView)findViewById(R.id.launch_login_femaleLoginBtn);
		contactForgetLayout=(LinearLayout)findViewById(R.id.launch_login_contactService_forgetPassword_LinearLayout);
		
		backButton = (ImageView) findViewById(R.id.login_return_iv);
		backButton.setOnClickListener(new LoginBackClickListener(this));
		logoLayout=(FrameLayout)findViewById(R.id.fl_logo);
		
		sizeChangeLayout=(OnSizeChangeLayout)findViewById(R.id.launch_login_onsizechangeLayout);
		sizeChangeLayout.setOnResizeListener(new ResizeListener(this));
		
		emailInput.setOnEditorActionListener(new EmailEditorActionListener(this));
		ViewGroup contentView=(ViewGroup)this.findViewById(android.R.id.content);  // get the root layout
		final View view = contentView.getChildAt(0);  //get the child of the root layout
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnTouchListener(new ContentTouchListener(this, view));
		
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
		if(GlobalApp.getLaunchPreference().hasLastUserAccount()){
			emailInput.setText(GlobalApp.getLaunchPreference().getAccount());
		}
		
		emailInput.setOnFocusChangeListener(new EmailFocusChangeListener(this));
		
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
		
		contactService.setOnClickListener(new LoginClickListener(this));
		forgetPassword.setOnClickListener(new ForgetPasswordClickListener(this));
		maleLoginBtn.setOnClickListener(new MaleLoginClickListener(this));
		femaleLoginBtn.setOnClickListener(new FemaleLoginClickListener(this));
	}
	
	/**
	 * Trims the field in place, then asks RegisterActivity.checkEmail for an error message, where
	 * an empty string means valid. Text matching the PHONE or LOGIN_PHONE pattern counts as valid
	 * regardless, clearing the message. On error the invalid icon and the message are shown;
	 * otherwise the icon stays hidden and the prompt is cleared. Returns true only when valid.
	 */
	private boolean checkEmailInput(){
		boolean ret=false;
		emailInput.setText(emailInput.getText().toString().trim());
		String text=emailInput.getText().toString();
		text=RegisterActivity.checkEmail(text);
		if(true==RegExpUtils.checkRegExpFormat(RegExpUtils.RegExpCheckType.PHONE, emailInput.getText().toString()) 
				||  true==RegExpUtils.checkRegExpFormat(RegExpUtils.RegExpCheckType.LOGIN_PHONE, emailInput.getText().toString())){
			text="";
		}
		if(!text.equals("")){
			emailCheck.setVisibility(View.VISIBLE);
			emailCheck.setImageResource(R.drawable.launch_login_input_invalid);
			errorPrompt.setText(text);
			ret=false;
		}else{
			emailCheck.setVisibility(View.INVISIBLE);
			emailCheck.setImageResource(R.drawable.launch_login_input_valid);
			emailCheck.setVisibility(View.INVISIBLE);
			errorPrompt.setText(text);
			ret=true;
		}
		
		return ret;
	}
	
	/**
	 * Validates the trimmed password with RegisterActivity.checkPassword, where an empty result
	 * means valid. An empty field returns false without touching the icon or the prompt; a valid
	 * password leaves the icon hidden and clears the prompt.
	 */
	final boolean checkPasswordInput(){
		boolean ret=false;
		String text="";
		text=passwordInput.getText().toString().trim();
		if(text.length()>0){
			text=RegisterActivity.checkPassword(text);
			if(!text.equals("")){
				passwordCheck.setVisibility(View.VISIBLE);
				passwordCheck.setImageResource(R.drawable.launch_login_input_invalid);
				errorPrompt.setText(text);
				ret=false;
			}else{
				passwordCheck.setVisibility(View.VISIBLE);
				passwordCheck.setImageResource(R.drawable.launch_login_input_valid);
				passwordCheck.setVisibility(View.INVISIBLE);
				errorPrompt.setText(text);
				ret=true;
			}
		}
		
		return ret;
	}
	
	final boolean checkInputs(){
		boolean ret=false;
		// && short-circuits: when the email check fails, the password is not checked, so the
		// prompt keeps the email error.
		if(checkEmailInput() && checkPasswordInput()){
			ret=true;
		}
		return ret;
	}
	
	/**
	 * Disables both login buttons while a request is pending and posts LoginTimeoutTask to run
	 * after timeoutMillis, which re-enables them and hides the HUD.
	 */
	private void startLoginTimeout(){
		maleLoginBtn.setClickable(false);
		femaleLoginBtn.setClickable(false);
		handler.postDelayed(new LoginTimeoutTask(this), timeoutMillis);
	}
	
	/**
	 * Restores both buttons to their normal background and makes them clickable and focusable;
	 * used by the error branches of handleLoginResult and by the timeout task.
	 */
	final void resetLoginButtons(){
		maleLoginBtn.setBackgroundResource(R.drawable.launch_login_male_login_button_bg_normal);
		maleLoginBtn.setClickable(true);
		maleLoginBtn.setFocusable(true);
		femaleLoginBtn.setBackgroundResource(R.drawable.launch_login_female_login_button_bg_normal);
		femaleLoginBtn.setClickable(true);
		femaleLoginBtn.setFocusable(true);
	}

	/**
	 * Sends nothing unless both fields pass their checks. Otherwise it shows a progress HUD,
	 * starts the timeout, and sends a LoginService.Login request whose reply target is
	 * handler.toString(), the key registered in initHandler.
	 */
	private void login(boolean sex){
		
		if(checkInputs())
		{
				CustomProgressHUDManager.getInstance().show(this, "登录中...", 15);
				startLoginTimeout();
				LoginService.Login service=new LoginService.Login();
				service.mAccount=emailInput.getText().toString();
				service.mPassword=passwordInput.getText().toString();
				service.mIsMale=sex; // Intent to save male or female info
				service.mToken = PushUtils.getBaiduToken(LoginActivity.this);
				ServiceDispatcher.getInstance().userRequestTransaction(service.toJSONObject(handler.toString()));
		}
	}  
	

    /**
     * A FAIL transaction status shows a server-timeout message, a request with mResult false shows
     * a wrong-account-or-password message, and SUCCESS with mResult true stores the login. Both
     * error branches re-enable the buttons and hide the HUD.
     */
    private void handleLoginResult(LoginService.Login loginService){
    	if(loginService.mStatus==Transaction.Status.FAIL){
    		errorPrompt.setVisibility(View.VISIBLE);
    		errorPrompt.setText("连接服务器超时");
    		resetLoginButtons();
    		CustomProgressHUDManager.getInstance().dismiss();
    	}else if(loginService.mResult ==false){
    		errorPrompt.setVisibility(View.VISIBLE);
    		errorPrompt.setText("账号或密码不正确");
        	
    		resetLoginButtons();
    		CustomProgressHUDManager.getInstance().dismiss();
    	}else if(loginService.mStatus==Transaction.Status.SUCCESS && loginService.mResult==true){
    		// Save user profile
    		GlobalApp.getUserProfile().operationAfterLoginSuccess(
    				loginService.mAccount,
    				loginService.mPassword,
    				loginService.mIsMale);
    		// Order of steps: the profile is set from the request fields, the account is saved,
    		// then the received user info and location are applied before the profile is written
    		// to file.
    		GlobalApp.getLaunchPreference().saveAccount();
    		GlobalApp.gGlobalApp.receivedUserInfo(loginService.mReceivedUserInfo);
            // Update my location
            GlobalApp.getUserProfile().setMyLocation(loginService.mReceivedUserInfo.mReceived_selfInfo_location);
    		GlobalApp.getUserProfile().saveUserInfoToFile();
    		
    		CustomProgressHUDManager.getInstance().dismiss();    	
    		// The buttons stay disabled because this screen is about to finish.
    		maleLoginBtn.setClickable(false);
    		femaleLoginBtn.setClickable(false);
    		// Mark that the login went on to the main activity
    		mIsLoginToMainActivity = true;
    		// Static state in MiniusMainActivity and MiniusCocos2dxActivity is set before the main
    		// screen starts.
    		MiniusMainActivity.gMiniusMain_isLogout = true;
    		MiniusCocos2dxActivity.gCurModule=null;
    		// Enter MiniusMainActivity
    		Intent intent=new Intent(this, MiniusMainActivity.class);

    		// NEW_TASK with CLEAR_TASK removes every activity in the task, including this one, so
    		// back from the main screen does not return here.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		startActivity(intent);

	    		
    		finish();
    		// Zero animation resources make the switch to the main screen happen with no
    		// transition.
    		overridePendingTransition(0, 0);
    	}
    }
    
	final void startFeedback(){
		MenuFeedbackActivity.startFeedBackActivity(LoginActivity.this);
	}
    
	/**
	 * Built in onCreate, so it runs on the main thread. Each message carries a JSONObject whose
	 * BaseEvent.OBJECT entry holds the finished event; only LoginService.Login events are acted on
	 * and others are ignored. JSON and other errors are printed and reported through
	 * LogConfig.Assert rather than thrown.
	 */
	class LoginHandler extends Handler{
		private LoginActivity loginActivity=null;
		public LoginHandler(Activity activity){
			loginActivity=(LoginActivity)activity; 
		}
		
		@Override
		public void handleMessage(Message msg) {
			try{
				BaseEvent eventRet=null;
				try {
					JSONObject msgBody=(JSONObject)msg.obj;
					LogConfig.i(msgBody);
					eventRet=(BaseEvent)msgBody.get("BaseEvent.OBJECT");
					if(eventRet instanceof LoginService.Login){
						LoginService.Login loginService = (LoginService.Login)eventRet;
						loginActivity.handleLoginResult(loginService);
					}
				} catch (JSONException e){
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}catch(Exception e){
				e.printStackTrace();
		    	LogConfig.Assert(false);
		    }
		}
	}
}
