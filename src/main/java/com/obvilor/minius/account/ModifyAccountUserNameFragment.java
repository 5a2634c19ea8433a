/*
 * Fragment for editing the user name given in the "originUserName" argument: it puts that name in
 * the edit text and lets the user submit or back out through the navigation bar. The right image
 * hides the keyboard and hands the text, unvalidated here, to the hosting AccountInfoActivity's
 * modifyUsername. The left image hides the keyboard and removes the fragment.
 */
package com.obvilor.minius.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.MaxLengthWatcher;
import com.obvilor.utils.CommonUtils;

public class ModifyAccountUserNameFragment extends Fragment{
	EditText usernameEt;
	private ImageView rightNavImage,leftNavImage;
	private TextView titleText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("NewFragment--onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("NewFragment--onCreateView");
		// Stays empty when no arguments bundle was set.
		String originUserName = "";
		Bundle b = getArguments();
		if(b != null){
			originUserName = b.getString("originUserName");
		}
		View view = inflater.inflate(R.layout.account_info_modify_username_fragment, container, false);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.account_info_modify_username_main);
		// Tapping the background moves focus off the edit text onto the layout and hides the
		// keyboard.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout.setFocusable(true);
				layout.requestFocus();
				CommonUtils.hideSoftKeyboard(getActivity(), layout);
			}
		});
		usernameEt = (EditText) view.findViewById(R.id.account_info_modify_username_et);
		usernameEt.setText(originUserName);//设置初始的用户名
		// Puts the cursor one before the end: for "abcd" (length 4) it goes to 3, and for an empty
		// name max keeps it at 0 rather than -1.
		usernameEt.setSelection(Math.max(originUserName.length()-1, 0));//设置光标的位置
		leftNavImage = (ImageView) view.findViewById(R.id.common_navigationbar_leftImageView);
		rightNavImage = (ImageView) view.findViewById(R.id.common_navigationbar_rightImageView);
		leftNavImage = (ImageView) view.findViewById(R.id.common_navigationbar_leftImageView);
		titleText = (TextView) view.findViewById(R.id.common_navigationbar_title);
		titleText.setText("修改私密昵称");
		leftNavImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(getActivity(), layout);
				remove();
			}
		});
		rightNavImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(getActivity(), layout);
				((AccountInfoActivity)getActivity()).modifyUsername(usernameEt.getText().toString());
			}
		});
		
		// Passes 14, the edit text and a warning message to MaxLengthWatcher, which then receives
		// every text change.
		usernameEt.addTextChangedListener(new MaxLengthWatcher(getActivity(), 14, usernameEt, "昵称长度不能超过7个汉字哦"));
		return view;
	}
	/**
	 * Pops the back stack and commits an explicit removal of this fragment, so it leaves whether
	 * or not it was on the stack.
	 */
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
