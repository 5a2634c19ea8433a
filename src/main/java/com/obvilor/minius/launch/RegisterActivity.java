/*
 * Runs the sign-up screen. Listeners set up in initViews re-run the field validators as the user
 * types or changes focus, and the register button calls submitRegister, which sends a
 * RegisterRequest only when every check passes. Requests go out through EventSender, and
 * RegisterHandler receives each reply from EventBus and dispatches it by event type. A successful
 * registration chains into autoLogin and then onLoginResult, which saves the account and opens the
 * game activity. All validators write into the one shared errorPrompt, so the last check run
 * decides the text shown.
 */
package com.obvilor.minius.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dialog.progress.ProgressDialogHelper;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.eventbus.EventBus;
import com.obvilor.eventbus.EventSender;
import com.obvilor.minius.baidupush.PushRegistry;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.launch.loadingpager.GuideActivity;
import com.obvilor.minius.layoututils.AlertDialogBuilder;
import com.obvilor.minius.layoututils.OnSizeChangeLayout;
import com.obvilor.protocol.BaseEvent;
import com.obvilor.protocol.ResultCodes;
import com.obvilor.protocol.account.register.CheckAccountRequest;
import com.obvilor.protocol.account.register.RegisterRequest;
import com.obvilor.protocol.login.LoginEvent;
import com.obvilor.utils.DebugLog;
import com.obvilor.utils.statistics.Analytics;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	/**
	 * autoLogin compares gender against MALE to set isMale.
	 */
	private final static String MALE = "male", FEMALE = "female";
	private OnSizeChangeLayout resizeLayout;
	ScrollView scrollView;

	private View headPhotoLayout;
	private ImageView headPhoto;
	private ImageView maleButton, femaleButton;

	private EditText emailInput;
	ImageView emailPrompt;
	EditText passwordInput;
	ImageView passwordPrompt;
	private EditText repeatPasswordInput;
	ImageView repeatPasswordPrompt;
	TextView errorPrompt;

	private CheckBox protocolCheckBox;
	private TextView protocolLink;

	private TextView registerButton;

	/**
	 * Stays null until a gender button is clicked, and validateGender fails while it is null.
	 */
	private String gender;

	Handler handler;

	/**
	 * Shown while registering and auto-logging in; the result callbacks dismiss it on failure, and
	 * onDestroy dismisses it if it is still set.
	 */
	private ProgressDialogHelper progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_register_activity);
		// ADJUST_PAN pans the window when the soft keyboard opens instead of resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Analytics.getInstance().onEvent(this, Analytics.Event.VIEW_APPEAR_REGISTER);
		// Listeners must come first because requests are keyed by handler.toString() and
		// scrollToFocus posts through handler; with handler still null, these would throw.
		registerListeners();
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void registerListeners() {
		handler = new RegisterHandler(this);
		// The bus key is the handler's toString, the same string each request passes to toJson;
		// the LoginEvent subscription also routes login replies to this handler.
		EventBus.getInstance().register(handler.toString(), handler);
		EventBus.getInstance().subscribe(LoginEvent.class.getCanonicalName(), handler);
	}

	@Override
	public void onBackPressed() {
		// Back goes explicitly to GuideActivity and finishes this screen, with the transition
		// animation turned off.
		Intent intent = new Intent();
		intent.setClass(this, GuideActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		DebugLog.log("RegisterActivity destroyed");
		super.onDestroy();
		// A progress dialog left open would outlive the activity's window.
		if (progressDialog != null)
			progressDialog.dismiss();
		// Undoes both registrations from registerListeners, so no replies reach a destroyed
		// activity.
		EventBus.getInstance().unregister(handler.toString());
		EventBus.getInstance().unsubscribe(LoginEvent.class.getCanonicalName(), handler);
	}

	private void initViews() {
		// The resize listener receives this layout's size changes.
		resizeLayout = (OnSizeChangeLayout) findViewById(R.id.register_oscrl);

		resizeLayout.setOnResizeListener(new ResizeListener(this));

		scrollView = (ScrollView) findViewById(R.id.launch_register_scrollview);
		headPhotoLayout = findViewById(R.id.launch_register_headPhotoLayout);
		headPhoto = (ImageView) findViewById(R.id.launch_register_headPhoto);
		maleButton = (ImageView) findViewById(R.id.launch_register_maleBtn);
		femaleButton = (ImageView) findViewById(R.id.launch_register_femaleBtn);

		emailInput = (EditText) findViewById(R.id.launch_register_inputEmail);
		emailPrompt = (ImageView) findViewById(R.id.launch_register_inputEmailPhonePrompt);
		passwordInput = (EditText) findViewById(R.id.launch_register_inputPassword);
		passwordPrompt = (ImageView) findViewById(R.id.launch_register_inputPasswordPrompt);
		repeatPasswordInput = (EditText) findViewById(R.id.launch_register_repeatPassword);
		repeatPasswordPrompt = (ImageView) findViewById(R.id.launch_register_repeatPasswordPrompt);
		errorPrompt = (TextView) findViewById(R.id.launch_register_error_prompt);

		protocolCheckBox = (CheckBox) findViewById(R.id.launch_register_agreeMiniUsProtocol);
		protocolLink = (TextView) findViewById(R.id.launch_register_protocol);
		registerButton = (TextView) findViewById(R.id.launch_register_btn);

		// 处理邮箱输入框的完成按钮
		emailInput
				.setOnEditorActionListener(new EmailEditorActionListener(this));
		// 处理重复密码输入框的完成按钮
		repeatPasswordInput
				.setOnEditorActionListener(new RepeatPasswordEditorActionListener(
						this));
		// 根视图获取焦点，并处理根视图和滚动区域的触摸
		View rootView = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		// The root view takes focus at start, so no input field holds it when the screen opens.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		// Both touch listeners receive rootView, so touches on the root and on the scroll area are
		// handled with the same root view.
		rootView.setOnTouchListener(new RootTouchListener(this, rootView));
		scrollView.setOnTouchListener(new ScrollTouchListener(this, rootView));
		// 处理男生女生的选择
		maleButton.setOnClickListener(new MaleClickListener(this));
		femaleButton.setOnClickListener(new FemaleClickListener(this));
		// setup email input verification
		emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
		emailInput.addTextChangedListener(new EmailTextWatcher(this));
		// setup password input verification
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		passwordInput
				.setOnFocusChangeListener(new PasswordFocusListener(this));
		// setup repeat password input verification
		repeatPasswordInput
				.addTextChangedListener(new RepeatPasswordTextWatcher(this));
		repeatPasswordInput
				.setOnFocusChangeListener(new RepeatPasswordFocusListener(this));
		// 默认同意用户协议，协议链接加下划线
		protocolCheckBox.setChecked(true);
		protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolLink.setOnClickListener(new ProtocolClickListener(this));

		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	// 隐藏头像
	void hideHeadPhoto() {
		headPhoto.setVisibility(View.GONE);
	}

	// 显示头像，并让头像区域获取焦点
	void showHeadPhoto() {
		headPhoto.setVisibility(View.VISIBLE);
		headPhotoLayout.setFocusable(true);
		headPhotoLayout.setFocusableInTouchMode(true);
		headPhotoLayout.requestFocus();
	}

	// 延迟300ms后执行
	void scrollToFocus() {
		// Posting through handler runs the runnable on the main thread 300 ms after this call.
		handler.postDelayed(new ShowHeadPhotoRunnable(this), 300);
	}

	/*
	 * 处理点击男生的事件
	 */
	final void selectMale() {
		gender = MALE;
		maleButton.setImageResource(R.drawable.launch_register_male_selected);
		femaleButton
				.setImageResource(R.drawable.launch_register_female_unselected);
		// Picking a gender re-runs every check, so errorPrompt shows the first remaining problem.
		validateAll();
	}

	/*
	 * 处理点击女生的事件
	 */
	final void selectFemale() {
		gender = FEMALE;
		maleButton
				.setImageResource(R.drawable.launch_register_male_unselected);
		femaleButton.setImageResource(R.drawable.launch_register_female_selected);
		validateAll();
	}

	final void checkAccount() {
		// Nothing is sent unless the account passes local validation.
		if (validateAccount()) {
			CheckAccountRequest request = new CheckAccountRequest();
			// available starts false; onCheckAccountResult reads it from the reply.
			request.available = false;
			request.account = emailInput.getText().toString().trim();
			JSONObject jo = request.toJson(handler.toString());
			EventSender.getInstance().send(jo);
		}
	}

	private void onCheckAccountResult(CheckAccountRequest request) {
		// A FAIL status shows a connection error. Otherwise available picks the message, and an
		// unavailable account also sets emailPrompt to the invalid icon.
		if (request.status == ResultCodes.Status.FAIL) {
			errorPrompt.setText("连接服务器失败");
			if (progressDialog != null)
				progressDialog.dismiss();
		} else {
			if (request.available)
				errorPrompt.setText("邮箱/手机可以注册");
			else {
				errorPrompt.setText("邮箱/手机已被注册");
				emailPrompt.setImageResource(R.drawable.launch_login_input_invalid);
			}
		}
	}

	final void submitRegister() {
		// validateAll gates the request, so gender is already non-null when autoLogin reads it
		// later.
		if (validateAll()) {
			RegisterRequest request = new RegisterRequest();
			request.account = emailInput.getText().toString().trim();
			request.password = passwordInput.getText().toString().trim();
			JSONObject jo = request.toJson(handler.toString());
			EventSender.getInstance().send(jo);
			Analytics.getInstance().onEvent(this, Analytics.Event.REGISTER_EVENT_REGISTER);
			progressDialog = ProgressDialogHelper.show(this, "注册中...", true, false,
					null);
		}
	}

	private void onRegisterResult(RegisterRequest request) {
		// Any unsuccessful reply is reported as the account already being registered.
		if (!request.success) {
			errorPrompt.setText("邮箱/手机已被注册");
			if (progressDialog != null)
				progressDialog.dismiss();
		} else {
			if (progressDialog != null)
				progressDialog.dismiss();
			// The registering dialog is swapped for a logging-in one, which stays open until
			// onLoginResult.
			progressDialog = ProgressDialogHelper.show(this, "注册成功，登录中...",
					true, false, null);
			autoLogin();
		}
	}

	private void autoLogin() {
		LoginEvent.LoginRequest loginRequest = new LoginEvent.LoginRequest();
		loginRequest.account = emailInput.getText().toString().trim();
		loginRequest.password = passwordInput.getText().toString();
		// gender is non-null here, because the register request is only sent after validateAll has
		// passed validateGender.
		loginRequest.isMale = gender.equals(MALE);
		// Includes the push user id that onBind saved when push binding succeeded.
		loginRequest.pushUserId = PushRegistry.getUserId(this);
		JSONObject jo = loginRequest.toJson(handler.toString());
		EventSender.getInstance().send(jo);
	}

	private void onLoginResult(LoginEvent.LoginRequest request) {
		// Both the transport status and the login's own success flag must hold. Then the account
		// is saved, user data is loaded, the login listener (if set) is notified, and the game
		// activity replaces this screen.
		if (request.status == ResultCodes.Status.SUCCESS && request.success) {
			GlobalApp.getAccountManager().saveAccount(request.account, request.password, request.isMale);
			GlobalApp.getUserManager().setAccount(request.account);
			GlobalApp.getUserManager().initUserData();
			DebugLog.log("注册收到了登陆成功信息，收到了所有的userinfo");
			if(null != GlobalApp.loginListener) GlobalApp.loginListener.onLoginSuccess(request.userInfo);
			GlobalApp.getAppState().setLoggedIn(true);
			Intent intent = new Intent();
			intent.setClass(this, MiniusCocos2dxActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		} else {
			if (progressDialog != null)
				progressDialog.dismiss();
			// On failure the screen stays open and the user is asked to log in manually.
			new AlertDialogBuilder().show(this, "抱歉自动登录失败了，请到登录界面手动登录吧",
					"好的", null, null, null);
		}
	}

	final boolean validateAccount() {
		boolean validated = false;
		String email = emailInput.getText().toString().trim();
		// An empty field changes no prompt and returns false, so validateAll stops here without
		// writing any error text.
		if (email.length() > 0) {
			String errorMessage = accountErrorMessage(email);
			// accountErrorMessage returns an empty string for a valid account.
			if (errorMessage.equals("")) {	// 账号合法
				emailPrompt.setVisibility(View.VISIBLE);
				emailPrompt.setImageResource(R.drawable.launch_login_input_valid);
				errorPrompt.setText("帐号是找回密码的唯一凭证喔");
				validated = true;
			} else {
				errorPrompt.setText(errorMessage);
				emailPrompt.setVisibility(View.VISIBLE);
				emailPrompt.setImageResource(R.drawable.launch_login_input_invalid);
			}
		}
		return validated;
	}

	final boolean validatePassword() {
		boolean validated = false;
		String password = passwordInput.getText().toString().trim();
		// An empty password hides the icon and clears its image without writing any error text.
		if (password.length() <= 0) {
			passwordPrompt.setVisibility(View.GONE);
			passwordPrompt.setImageResource(0);
		} else {
			String error = passwordErrorMessage(password);
			if (error.equals("")) {
				passwordPrompt.setVisibility(View.VISIBLE);
				passwordPrompt.setImageResource(R.drawable.launch_login_input_valid);
			} else {
				passwordPrompt.setVisibility(View.VISIBLE);
				passwordPrompt.setImageResource(R.drawable.launch_login_input_invalid);
			}
			// Writes either the error or an empty string into errorPrompt.
			errorPrompt.setText(error);
			validated = error.equals("");
		}
		return validated;
	}

	final boolean validateRepeatPassword() {
		boolean validated = false;
		String password = passwordInput.getText().toString().trim();
		String repeatPassword = repeatPasswordInput.getText().toString();
		if (repeatPassword.length() <= 0) {
			repeatPasswordPrompt.setVisibility(View.GONE);
			repeatPasswordPrompt.setImageResource(0);
		} else {
			// The two must match and the password must be non-empty; the trimmed password is
			// compared with the repeat text as typed.
			if (password.equals(repeatPassword) && !password.equals("")) {
				errorPrompt.setText("");
				repeatPasswordPrompt.setVisibility(View.VISIBLE);
				repeatPasswordPrompt
						.setImageResource(R.drawable.launch_login_input_valid);
				validated = true;
			} else {
				errorPrompt.setText("两次输入密码不一致");
				repeatPasswordPrompt.setVisibility(View.VISIBLE);
				repeatPasswordPrompt.setImageResource(R.drawable.launch_login_input_invalid);
			}
		}
		
		return validated;
	}

	private boolean validateProtocol() {
		boolean validated;
		if (!protocolCheckBox.isChecked()) {
			errorPrompt.setText("请点击同意服务协议");
			validated = false;
		} else {
			errorPrompt.setText("");
			validated = true;
		}
		return validated;
	}

	private boolean validateGender() {
		boolean validated;
		if (gender == null) {
			errorPrompt.setText("请选择性别");
			validated = false;
		} else {
			errorPrompt.setText("");
			validated = true;
		}

		return validated;
	}

	private boolean validateAll() {
		boolean validated = false;

		// && short-circuits, so the checks run in this order and stop at the first failure, whose
		// message stays in errorPrompt. For example, a valid account with password "abc" stops at
		// validatePassword, leaving "密码不能少于6个字符". When every check passes, the last checks write
		// "", so the prompt ends empty.
		validated = validateAccount() && validatePassword()
				&& validateRepeatPassword() && validateProtocol()
				&& validateGender();

		return validated;
	}

	public static String accountErrorMessage(String account) {
		// Chinese characters are reported first. Otherwise, length over 30 is reported before a
		// bad format. For example, "13812345678" matches isValidPhone and has 11 characters, so
		// the method returns "".
		if(true == containsChinese(account)){
			return "帐号不能包含中文字符";
		}
		else if(!isValidEmail(account) && !isValidPhone(account) || account.length() > 30){
			if(account.length()>30)return "帐号过长哦";
			return "请输入格式正确的邮箱/手机哦";
		}	
		return "";
	}

	public static boolean isValidEmail(String account) {
		// The local part allows letters, digits, _, - and . before @. The domain is either a
		// bracketed dotted numeric prefix or one or more dot-ended labels. It ends in 2–4 letters
		// or 1–3 digits, plus an optional ].
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(account);
		return m.matches();
	}

	public static boolean isValidPhone(String account) {
		// The account must be exactly 11 digits starting with 1: 13812345678 passes, while
		// 23812345678 and 1381234567 fail.
		String regex = "^1[0-9]{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(account);
		return m.matches();
	}

	public static String passwordErrorMessage(String password) {
		// Checks run in the order Chinese characters, spaces, under 6, over 20, so "ab cd" gets
		// the space message even though it is also too short; lengths 6 through 20 pass.
		if(true == containsChinese(password)){
			return "密码中不能有中文喔";
		}
		else if(password.contains(" ")){
			return "密码中不能含有空格";
		}
		else if (password.length() < 6) {
			return "密码不能少于6个字符";
		}
		else if (password.length() > 20) {
			return "密码不能多于20个字符";
		}
		return "";
	}

	private static boolean containsChinese(String str){
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
	}
	
	/**
	 * Created in onCreate, so it is bound to the main thread's looper, and handleMessage can
	 * update views directly.
	 */
	class RegisterHandler extends Handler {
		private RegisterActivity registerActivity;

		public RegisterHandler(Activity registerActivity) {
			this.registerActivity = (RegisterActivity) registerActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj must be a JSONObject holding the event under "BaseEvent.OBJECT"; events
				// of any type not tested here are ignored.
				JSONObject bo = (JSONObject) msg.obj;
				DebugLog.logAll(bo);
				DebugLog.check((String) bo.get("BaseEvent.ID") != null);
				BaseEvent baseEvent = (BaseEvent) bo.get("BaseEvent.OBJECT");
				if (baseEvent instanceof CheckAccountRequest) {
					registerActivity
							.onCheckAccountResult((CheckAccountRequest) baseEvent);
				} else if (baseEvent instanceof RegisterRequest) {
					registerActivity
							.onRegisterResult((RegisterRequest) baseEvent);
				} else if (baseEvent instanceof LoginEvent.LoginRequest) {
					registerActivity.onLoginResult((LoginEvent.LoginRequest) baseEvent);
				}
			} catch (JSONException e) {
				// get throws JSONException when a key is missing; the exception is printed and
				// DebugLog.check(false) is called.
				e.printStackTrace();
				DebugLog.check(false);
			}
		}

	}

}
