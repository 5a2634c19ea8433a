/*
 * Lets the user change their password through three fields (old, new, confirm), with a shared tips
 * line and one result icon per field. Focus listeners check the old and new fields when they lose
 * focus, and a text listener checks the confirm field on each change. All of them write to the
 * same tipsText, so the last check to run decides the message. The right navigation image runs
 * check() and, only if it passes, hands the new password to the hosting AccountInfoActivity. The
 * left image hides the keyboard and pops the fragment.
 */
package com.obvilor.minius.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.launch.register.RegisterInputCheckingUtil;
import com.obvilor.utils.CommonUtils;

public class ModifyAccountPasswordFragment extends Fragment{
	/**
	 * Package-private so the separate listener classes in this package can read the inputs and
	 * write to the tips text and icons.
	 */
	EditText originPasswordEt,newPasswordEt,commitPasswordEt;
	TextView tipsText;
	private ImageView rightNavImage,leftNavImage;
	private TextView titleText;
	/**
	 * Error icons beside each field: VISIBLE marks a failed check, while INVISIBLE hides the icon
	 * but keeps its layout space.
	 */
	ImageView  originResultImage,  newResultImage, commitResultImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("NewFragment--onCreate");
		
	}
	
	/*
	 * 初始化Fragment的页面，设置对应的控件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("NewFragment--onCreateView");
		// Inflated with attachToRoot false, since the fragment manager attaches the returned view
		// to the container itself.
		View view = inflater.inflate(R.layout.account_info_modify_password_fragment, container, false);
		originPasswordEt = (EditText)view.findViewById(R.id.account_info_modify_password_origin_et);
		newPasswordEt = (EditText) view.findViewById(R.id.account_info_modify_password_new_et);
		commitPasswordEt = (EditText) view.findViewById(R.id.account_info_modify_password_commit_et);
		tipsText = (TextView)view.findViewById(R.id.account_info_modify_password_tips_tv);
		rightNavImage = (ImageView) view.findViewById(R.id.common_navigationbar_rightImageView);
		leftNavImage = (ImageView) view.findViewById(R.id.common_navigationbar_leftImageView);
		originResultImage = (ImageView)view.findViewById(R.id.account_info_modify_password_origin_input_result);
		newResultImage = (ImageView) view.findViewById(R.id.account_info_modify_password_new_input_result);
		commitResultImage=(ImageView) view.findViewById(R.id.account_info_modify_password_commit_input_result);
		titleText = (TextView) view.findViewById(R.id.common_navigationbar_title);
		titleText.setText("修改密码");
		leftNavImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				remove();
			}
		});
		// Final so the anonymous listeners below can capture it; the keyboard is hidden through
		// this layout.
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.account_info_modify_password_main_layout);//直接取页面上的layout
		rightNavImage.setOnClickListener(new View.OnClickListener() {//设置右上角“确定”按钮的监听
			
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(getActivity(), layout);//隐藏键盘
				// Validates the three current texts; on failure, check() has already written the
				// reason to tipsText and nothing is sent.
				if(check(originPasswordEt.getText().toString(), newPasswordEt.getText().toString(), commitPasswordEt.getText().toString())){
					((AccountInfoActivity)getActivity()).modifyPassWord(newPasswordEt.getText().toString());
				}
			}
		});
		// Replaces the listener set above, so a tap on the left image hides the keyboard before
		// removing the fragment.
		leftNavImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(getActivity(), layout);
				remove();
			}
		});
		// Needs the edit texts already looked up, as it calls methods on them directly.
		bindInputWatchers();//绑定输入监听器,包括新旧密码的文本变化监听器和焦点监听器
		// Tapping the background moves focus to the layout, which fires the focus-loss check of
		// whichever password field held focus, then hides the keyboard.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout.setFocusable(true);
				layout.requestFocus();
				CommonUtils.hideSoftKeyboard(getActivity(), layout);
			}
		});
		return view;
	}
	/*
	 * 绑定输入监听器
	 */
	private void bindInputWatchers(){
		originPasswordEt.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The old password is checked only when the field loses focus; gaining focus does nothing.
		originPasswordEt.setOnFocusChangeListener(new OnFocusChangeListener() {//旧密码的焦点监听器
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){//失去焦点，对输入的旧密码进行校验
					int length = originPasswordEt.getText().toString().length();
					String password = originPasswordEt.getText().toString();
					// A blank field matches neither branch, so the icon and tip stay as they were;
					// 4 characters shows the too-short tip, while 8 goes on to the profile
					// comparison.
					if(length<6 && length>0){//密码长度小于6
						originResultImage.setVisibility(View.VISIBLE);
						tipsText.setText("密码不能少于6个字符！");
					}else if(length>0){
						// Compared against the password held in GlobalApp's user profile.
						if(!password.equals(GlobalApp.getUserProfile().getPassword())){//与系统中该用户的原密码不同
							originResultImage.setVisibility(View.VISIBLE);
							tipsText.setText("旧密码输入错误！");
						}else{//输入正确
							originResultImage.setVisibility(View.INVISIBLE);
							tipsText.setText("修改后记得告诉对方哦~");
						}
					}						
				}
				
			}
		});
		newPasswordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		newPasswordEt.setOnFocusChangeListener(new OnFocusChangeListener() {//为新密码设置焦点监听器
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					int length = newPasswordEt.getText().toString().length();
					String password = newPasswordEt.getText().toString();
					// An empty field skips the length check and goes straight to the character
					// check, which then decides the branch.
					if(length < 6 && length >0)
					{	
						newResultImage.setVisibility(View.VISIBLE);
						tipsText.setText("密码不能少于6个字符！");
					}else if(RegisterInputCheckingUtil.isContainsInValidCode(password)){
						newResultImage.setVisibility(View.VISIBLE);
						tipsText.setText("不能包含中文或特殊字符哦！");
					}
					else{
						newResultImage.setVisibility(View.INVISIBLE);
						tipsText.setText("修改后记得告诉对方哦~");
					}
				}
				
			}
		});
		// Unlike the other two fields, this one is checked on every keystroke, so the tip keeps
		// changing until the text is at least 6 characters and matches the new field.
		commitPasswordEt.addTextChangedListener( new TextWatcher() {//为校验密码设置文本变化监听器
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Empty text counts as too short here, unlike in the focus checks.
				if(s.length()<6){
					commitResultImage.setVisibility(View.VISIBLE);
					tipsText.setText("密码不能少于6个字符！");
				}else if (RegisterInputCheckingUtil.isContainsInValidCode(s.toString())){
					commitResultImage.setVisibility(View.VISIBLE);
					tipsText.setText("不能包含中文或特殊字符哦！");
				}else if(!s.toString().equals(newPasswordEt.getText().toString())){
					commitResultImage.setVisibility(View.VISIBLE);
					tipsText.setText("新密码两次输入不一致！");
				}else{
					commitResultImage.setVisibility(View.INVISIBLE);
					tipsText.setText("修改后记得告诉对方哦~");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/*
	 * 在提交修改前对输入进行校验
	 */
	public boolean check(String origin, String newpassword, String commit){
		if(!origin.equals(GlobalApp.getUserProfile().getPassword())||origin.equals("")){
			tipsText.setText("旧密码输入错误！");
			return false;
		}
		if(newpassword.equals("")||commit.equals("")){
			tipsText.setText("新密码不能为空！");
			return false;
		}
		if(newpassword.length()<6||commit.length()<6)
		{
			tipsText.setText("密码不能少于6个字符！");
			return false;
		}
		if(!newpassword.equals(commit)){
			tipsText.setText("新密码两次输入不一致！");
			return false;
		}
		// Testing only commit is enough, because the previous step has already required it to
		// equal newpassword.
		if(RegisterInputCheckingUtil.isContainsInValidCode(commit)){
			tipsText.setText("不能包含中文和特殊字符哦！");
			return false;
		}
		return true;
	}
	//弹出fragment
	public void remove(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.popBackStack();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.remove(this);
		fragmentTransaction.commit();
	}
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("NewFragment--onPause");
	}
	
}
