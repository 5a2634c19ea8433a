/*
 * Runs a two-step password reset. The first panel takes an email or phone account and requests a
 * check code. Once that succeeds, the second panel takes the code and a new password typed twice,
 * then submits the change. Requests go out through ServiceDispatcher as JSON tagged with the
 * response handler's toString(), the same key under which onCreate registers that handler with
 * PresenterDispatcher. handleMessage then picks the result method by event type. Field checks run
 * on each text change and on focus loss, and they store per-field validity flags that the request
 * methods read.
 */
package com.obvilor.minius.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.getuipush.PushUtils;
import com.obvilor.minius.launch.LoginActivity;
import com.obvilor.minius.launch.register.RegisterInputCheckingUtil;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.register.RegisterService;
import com.obvilor.utils.CustomInputMethodManager;
import com.obvilor.utils.RegExpUtils;
import com.obvilor.utils.phoneutils.PhoneUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends MyBaseActivity
{
	/**
	 * Read only in bindViews, where it pre-fills the account field. Nothing in this class writes
	 * it.
	 */
	public static String gAccount = "";
	RelativeLayout rootLayout = null;
	RelativeLayout getCheckCodeLayout = null;
	EditText accountInput = null;
	RelativeLayout modifyPasswordLayout = null;
	EditText checkCodeInput = null;
	TextView reGetCheckCodeText = null;
	EditText newPasswordInput = null;
	EditText newPasswordAgainInput = null;
	RelativeLayout newPasswordTipsLayout = null;
	TextView commitText = null;
	/**
	 * Its toString() is the registration key that every outgoing request carries. CountdownTask
	 * also posts its ticks through it to reach the UI thread.
	 */
	ResponseHandler responseHandler = null;
	ClickListener clickListener = null;
	FocusListener focusListener = null;
	
	/**
	 * Cached results of validateInput, one per field. They start false, so requestCheckCode and
	 * submitPasswordChange refuse to proceed until each field has been validated with acceptable
	 * content.
	 */
	boolean accountValid = false;
	boolean checkCodeValid = false;
	boolean newPasswordValid = false;
	boolean newPasswordAgainValid = false;
	
	/************************************************************************/
	/* Public interface                                                     */
	/************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.forget_password_layout);
		
		initNavigationBar();
		// Must run before bindViews, which attaches clickListener and focusListener. If the two
		// calls were swapped, both listeners would still be null when attached, and clicks and
		// focus changes would do nothing.
		initListeners();
		bindViews();
	}
	
	@Override
	public void onDestroy()
	{
		PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		// On the first panel, back closes the screen. On the second panel, it only returns to the
		// account panel and leaves any running countdown and the entered values as they are.
		if(getCheckCodeLayout.getVisibility() == View.VISIBLE)
		{
			finish();
		}
		else
		{
			getCheckCodeLayout.setVisibility(View.VISIBLE);
			modifyPasswordLayout.setVisibility(View.GONE);
		}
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
	
	
	/************************************************************************/
	/* Layout related private functions                                     */
	/************************************************************************/
	private void initNavigationBar()
	{
		((View)findViewById(R.id.common_navigationbar_leftImageView)).setOnClickListener(new NavigationBackClickListener(this));
		((View)findViewById(R.id.common_navigationbar_rightImageView)).setVisibility(View.GONE);
		TextView title = (TextView)findViewById(R.id.common_navigationbar_title);
		title.setText("找回密码");
	}
	
	private void bindViews()
	{
		rootLayout = (RelativeLayout)findViewById(R.id.forget_password_layout_rl);
		rootLayout.setOnClickListener(clickListener);
		getCheckCodeLayout = (RelativeLayout)findViewById(R.id.forget_password_get_check_code_rl);
		accountInput = (EditText)findViewById(R.id.forget_password_account);
		accountInput.setOnFocusChangeListener(focusListener);
		accountInput.addTextChangedListener(new InputWatcher(accountInput));
		// Set after the watcher is attached, so the pre-filled account is validated at once; this
		// sets accountValid without showing an error icon.
		accountInput.setText(gAccount);
		modifyPasswordLayout = (RelativeLayout)findViewById(R.id.forget_password_modify_password_rl);
		checkCodeInput = (EditText)findViewById(R.id.forget_password_check_code_et);
		checkCodeInput.setOnFocusChangeListener(focusListener);
		checkCodeInput.addTextChangedListener(new InputWatcher(checkCodeInput));
		reGetCheckCodeText = (TextView)findViewById(R.id.forget_password_re_get_check_code_tv);
		reGetCheckCodeText.setOnClickListener(clickListener);
		newPasswordInput = (EditText)findViewById(R.id.forget_password_new_password_et);
		newPasswordInput.setOnFocusChangeListener(focusListener);
		newPasswordInput.addTextChangedListener(new InputWatcher(newPasswordInput));
		newPasswordAgainInput = (EditText)findViewById(R.id.forget_password_new_password_again_et);
		newPasswordAgainInput.setOnFocusChangeListener(focusListener);
		newPasswordAgainInput.addTextChangedListener(new InputWatcher(newPasswordAgainInput));
		newPasswordTipsLayout = (RelativeLayout)findViewById(R.id.forget_password_new_password_tips_rl);
		commitText = (TextView)findViewById(R.id.forget_password_commit_tv);
		commitText.setOnClickListener(clickListener);
	}
	
	
	/************************************************************************/
	/* Private functions to implements feature                              */
	/************************************************************************/
	private void initListeners()
	{
		clickListener = new ClickListener();
		responseHandler = new ResponseHandler();
		focusListener = new FocusListener();
		PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);
	}
	
	private void requestCheckCode()
	{
		// Uses the flag from the last validation rather than reading the field again.
		if(accountValid == false)
		{
			CustomToast.getInstance(this).show("帐号格式错误", CustomToast.ToastType.FAIL);
			return;
		}
		
		String account = accountInput.getText().toString().trim();
		
		// A visible first panel means this is the initial request, which is shown with a progress
		// HUD. Otherwise it is a resend from the second panel, and the text 发送中 also blocks
		// further taps because ClickListener only acts on 重新发送.
		if(getCheckCodeLayout.getVisibility() == View.VISIBLE)
		{
			CustomProgressHUDManager.getInstance().show(this, "验证码获取中...", 15);
		}
		else
		{
			reGetCheckCodeText.setText("发送中");
		}
		
		RegisterService.GetCheckCode event = new RegisterService.GetCheckCode();
		event.mRequest_account = account;
		event.mRequest_token = PushUtils.getBaiduToken(this);
		// The IMEI fallback runs only when the push token is exactly empty. A null push token
		// fails TextUtils.equals, skips the IMEI lookup and becomes an empty string in the check
		// below.
		if(TextUtils.equals(event.mRequest_token, ""))
		{
			event.mRequest_token = PhoneUtils.getDeviceImei(this);
		}
		if(event.mRequest_token == null)
			event.mRequest_token = "";
		
		ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(responseHandler.toString()));
	}

	/**
	 * Network failure resets the link to "重新发送" so the user can retry. A success with a false
	 * result resets it too and shows the server's reason.
	 */
	private void onCheckCodeResult(RegisterService.GetCheckCode e)
	{
		// Dismissed on every outcome, including resends where no HUD was shown.
		CustomProgressHUDManager.getInstance().dismiss();
		
		if(e.mStatus == Transaction.Status.SUCCESS)
		{
			if(true == e.mRespond_result)
			{
				// On a resend the panels are already swapped, so only the new countdown matters.
				// After a success, only the countdown's final tick restores 重新发送.
				startCountdown();
				getCheckCodeLayout.setVisibility(View.GONE);
				modifyPasswordLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				reGetCheckCodeText.setText("重新发送");
				CustomToast.getInstance(this).show(e.mRespond_reason, CustomToast.ToastType.FAIL);
			}
		}
		else
		{
			reGetCheckCodeText.setText("重新发送");
			CustomToast.getInstance(this).show("获取验证码失败，请检查网络后重试", CustomToast.ToastType.FAIL);
		}
	}
	
	private void startCountdown()
	{
		// Gray while counting. CountdownTickRunnable restores the red background together with the
		// 重新发送 text when the count reaches zero.
		reGetCheckCodeText.setBackgroundResource(R.drawable.round_rectangle_gray);
		reGetCheckCodeText.setText("60");
		
		Timer timer = new Timer();
		TimerTask task = new CountdownTask(this);
		// A zero delay makes the first tick run at once and replace 60 with 59. The tick that
		// posts 0 comes about 59 seconds later and re-enables resending. Each call creates a new
		// Timer.
		timer.schedule(task, 0, 1000);
		
	}
	
	private void submitPasswordChange()
	{
		// accountValid is not part of this check. The account is read again from the first panel's
		// field, which is hidden while this step is shown.
		if(checkCodeValid && newPasswordValid && newPasswordAgainValid)
		{
			CustomProgressHUDManager.getInstance().show(this, "密码修改中...", 15);
			RegisterService.ModifyPassword event = new RegisterService.ModifyPassword();
			event.mRequest_account = accountInput.getText().toString().trim();
			event.mRequest_check_code = checkCodeInput.getText().toString().trim();
			// Passwords are trimmed here exactly as validateInput trims them, so the length and
			// match checks apply to the value that is sent.
			event.mRequest_new_password = newPasswordInput.getText().toString().trim();
			ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(responseHandler.toString()));
		}
		else
		{
			CustomToast.getInstance(this).show("验证码或密码输入错误", CustomToast.ToastType.FAIL);
		}
	}
	
	private void onModifyPasswordResult(RegisterService.ModifyPassword e)
	{
		CustomProgressHUDManager.getInstance().dismiss();
		
		if(e.mStatus == Transaction.Status.SUCCESS)
		{
			if(true == e.mRespond_result)
			{
				CustomToast.getInstance(this).show("修改密码成功", CustomToast.ToastType.SUCCESS);
				// On success the user is sent to LoginActivity, and overridePendingTransition
				// after finish suppresses the switch animation.
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				overridePendingTransition(0, 0);
			}
			else
			{
				CustomToast.getInstance(this).show(e.mRespond_reason, CustomToast.ToastType.FAIL);
			}
		}
		else
		{
			CustomToast.getInstance(this).show("修改密码失败，请检查网络", CustomToast.ToastType.FAIL);
		}
	}
	
	/**
	 * InputWatcher passes showError false on each edit and FocusListener passes true on focus
	 * loss, so new error icons appear only once the user leaves a field. An empty or valid field
	 * clears the icon. An invalid edit with showError false leaves any existing icon as it was.
	 */
	private void validateInput(EditText text, boolean showError)
	{
		switch (text.getId()) 
		{
		case R.id.forget_password_account:
			String account = accountInput.getText().toString().trim();
			
			// Either the email pattern or the phone pattern of RegExpUtils makes the account
			// acceptable.
			if(true == RegExpUtils.checkRegExpFormat(RegExpUtils.RegExpCheckType.EMAIL, account)
					|| true == RegExpUtils.checkRegExpFormat(RegExpUtils.RegExpCheckType.PHONE, account))
			{
				accountValid = true;
				accountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			else
			{
				accountValid = false;
				if(account.equals(""))
				{
					accountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				else
				{
					if(true == showError)
					{
						accountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
					}
				}
			}
			
			break;
		case R.id.forget_password_check_code_et:
			String checkCode = checkCodeInput.getText().toString().trim();
			
			// Four to eight ASCII letters or digits after trimming. For example, a1B2 passes, 123
			// is too short, and 12 34 fails on the inner space.
			if(true == RegExpUtils.checkRegExpFormat("^[0-9a-zA-Z]{4,8}$", checkCode))
			{
				checkCodeValid = true;
				checkCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			else
			{
				checkCodeValid = false;
				if(checkCode.equals(""))
				{
					checkCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				else
				{
					if(true == showError)
					{
						checkCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
					}
				}
			}
			
			break;
		case R.id.forget_password_new_password_et:
			String newPassword = newPasswordInput.getText().toString().trim();
			// Rechecks the confirmation first, with showError false, so editing the first password
			// updates newPasswordAgainValid without putting an error icon on the confirmation
			// field.
			validateInput(newPasswordAgainInput, false);
			
			// The trimmed length must be 6 to 20, with no character rejected by
			// RegisterInputCheckingUtil. For example, abc12 (length 5) fails and abc123 passes.
			if(RegisterInputCheckingUtil.isContainsInValidCode(newPassword) || newPassword.length() < 6 || newPassword.length() > 20)	
			{
				newPasswordValid = false;
				if(newPassword.equals(""))
				{
					newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				else
				{
					if(true == showError)
					{
						newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
					}
				}
			}
			else
			{
				newPasswordValid = true;
				newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			
			break;
		case R.id.forget_password_new_password_again_et:
			String newPasswordAgain = newPasswordAgainInput.getText().toString().trim();
			
			// Checked when this field changes or loses focus, and again whenever the first
			// password changes.
			if(newPasswordAgain.equals(newPasswordInput.getText().toString().trim()))
			{
				newPasswordAgainValid = true;
				newPasswordAgainInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			else
			{
				newPasswordAgainValid = false;
				if(newPasswordAgain.equals(""))
				{
					newPasswordAgainInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				else
				{
					if(true == showError)
					{
						newPasswordAgainInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_input_error), null);
					}
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	
	/************************************************************************/
	/* Classes                                                              */
	/************************************************************************/
	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			switch (view.getId()) 
			{
			case R.id.forget_password_layout_rl:
				// If the root layout accepts focus, this takes focus off the active field, and
				// FocusListener then validates that field with error icons shown.
				rootLayout.requestFocus();
				CustomInputMethodManager.hideInputMethod(ForgetPasswordActivity.this, accountInput);
				break;
			case R.id.forget_password_re_get_check_code_tv:
				// Acts only on the exact text 重新发送, so taps are ignored while digits count down or
				// while 发送中 is shown.
				if(reGetCheckCodeText.getText().toString().trim().equals("重新发送"))
					requestCheckCode();
				break;
			case R.id.forget_password_commit_tv:
				// One commit button serves both steps. The visible panel decides whether it
				// requests a code or submits the new password.
				if(getCheckCodeLayout.getVisibility() == View.VISIBLE)
				{
					requestCheckCode();
				}
				else if(modifyPasswordLayout.getVisibility() == View.VISIBLE)
				{
					submitPasswordChange();
				}
				break;
			default:
				break;
			}
		}
	}
	
	class ResponseHandler extends Handler
	{	
		private ResponseHandler()
		{
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				JSONObject j = (JSONObject) msg.obj;
				try 
				{
					// The event travels under the key BaseEvent.OBJECT, and events of other types
					// are ignored.
					BaseEvent e = (BaseEvent) j.get("BaseEvent.OBJECT");
					if(e instanceof RegisterService.GetCheckCode)
					{
						onCheckCodeResult((RegisterService.GetCheckCode)e);
					}
					else if(e instanceof RegisterService.ModifyPassword)
					{
						onModifyPasswordResult((RegisterService.ModifyPassword)e);
					}
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}
	
	private class InputWatcher implements TextWatcher
	{
		private EditText input = null;
		
		public InputWatcher(EditText et)
		{
			input = et;
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Silent validation on every edit: the flags update, but no new error icon is shown.
			validateInput(input, false);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	private class FocusListener implements View.OnFocusChangeListener
	{
		String tag = "";
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if(true != hasFocus)
			{
				// The cast holds because bindViews attaches this listener only to the four
				// EditTexts. Gaining focus does nothing.
				validateInput((EditText)v, true);
			}
		}
	}
}
