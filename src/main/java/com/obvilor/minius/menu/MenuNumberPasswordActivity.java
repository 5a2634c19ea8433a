/*
 * Hosts a four-digit number pad fragment and acts on each completed entry according to the mode
 * taken from the launching intent's flags. Mode 291 sets a new password with a second confirming
 * entry. Mode 292 checks the stored password, turns off the Number_Password setting and may chain
 * to MenuGraphPasswordActivity. Mode 293 checks the stored password and then switches to mode 291.
 * Each new prompt replaces the fragment with a fresh one, whose input list starts empty. step,
 * passwordDigits and mode carry state between callbacks.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MenuNumberPasswordActivity extends ActionBarActivity implements
MenuNumberPasswordFragment.PasswordSetListener {
	/**
	 * 设置密码
	 */
	private int step = 1;

	/**
	 * 第一次输入密码
	 */
	private LinkedList<Integer> passwordDigits;

	/**
	 * 从其他页面启动后的模式
	 */
	private int mode;

	/**
	 * Read only in mode 292; -1 when the intent has no Menu_Password_Type extra.
	 */
	private int passwordType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_number_password_activity);
		initNavigationBar();
		initFromIntent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void initNavigationBar() {
		// The action bar is hidden because the layout carries its own navigation bar, wired below.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		View backView = findViewById(R.id.common_navigationbar_leftImageView);
		backView.setOnClickListener(new NavBackClickListener(this));
		View rightImage = findViewById(R.id.common_navigationbar_rightImageView);
		rightImage.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.common_navigationbar_title);
		title.setText("数字密码");
	}

	/**
	 * Used only for the first fragment; later prompts must go through replaceTipsFragment, or
	 * fragments would stack in the container.
	 */
	private void addTipsFragment(String tip) {
		MenuNumberPasswordFragment fragment = MenuNumberPasswordFragment
				.newInstance(tip);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.menu_number_password_fragment_container, fragment);
		transaction.commit();
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		mode = intent.getFlags();
		if (mode == 291) {
			addTipsFragment("请设置密码");
		} else if (mode == 292) {
			passwordType = intent
					.getIntExtra("Menu_Password_Type", -1);

			addTipsFragment("请输入原先设置的密码");
		} else if (mode == 293) {
			addTipsFragment("请输入原先设置的密码");
		}
	}

	private void replaceTipsFragment(String tips) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		MenuNumberPasswordFragment fragment = MenuNumberPasswordFragment
				.newInstance(tips);
		transaction.replace(R.id.menu_number_password_fragment_container,
				fragment);
		transaction.commit();
	}

	private void askConfirmPassword() {
		replaceTipsFragment("请再次输入密码");
	}

	/**
	 * Drops the first entry and returns to step 1, so the next four digits start a new setup.
	 */
	private void restartSetup() {
		passwordDigits.clear();
		step = 1;
		replaceTipsFragment("两次密码不一致，请重新设置");
	}

	private void savePassword() {
		StringBuilder stringBuilder = new StringBuilder();
		// Digits are joined without separators, so [1,0,2,9] is saved as "1029" under
		// "Number_Password".
		for (Integer integer : passwordDigits) {
			stringBuilder.append(integer);
		}
		String password = stringBuilder.toString();
		MenuConfig.getInstance().savePassword(this, password, "Number_Password");
		Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
		finish();
		overridePendingTransition(0, 0);
	}

	private void handleSetupInput(List<Integer> digits) {
		if (step == 1) {
			// Keeps the fragment's own list, not a copy. The cast holds because the fragment
			// builds a LinkedList. The next prompt's fragment creates a new list, so this one
			// stays unchanged.
			passwordDigits = (LinkedList<Integer>) digits;
			step++;
			askConfirmPassword();
		} else if (step == 2) {
			boolean same = true;
			Iterator<Integer> digitsItr = digits.iterator();
			Iterator<Integer> confirmItr = passwordDigits.iterator();
			// Compares position by position and stops at the first mismatch. For example,
			// [1,2,3,4] against [1,2,3,5] fails on the last digit and calls restartSetup. Both
			// lists hold four digits, since the fragment calls back only at size four.
			while (same && confirmItr.hasNext()) {
				Integer digit = confirmItr.next();
				Integer confirmDigit = digitsItr.next();
				same = digit.intValue() == confirmDigit.intValue();
			}
			if (same) {
				savePassword();
			} else {
				restartSetup();
			}
		}
	}

	/**
	 * Joins the entry the same way savePassword does, so stored "1029" matches [1,0,2,9].
	 * TextUtils.equals returns false rather than throwing when nothing is stored.
	 */
	private boolean verifyPassword(List<Integer> digits) {
		String password = MenuConfig.getInstance().readPassword(this);
		StringBuilder stringBuilder = new StringBuilder();
		for (Integer integer : digits) {
			stringBuilder.append(integer);
		}
		return TextUtils.equals(password, stringBuilder.toString());
	}

	@Override
	public void onPasswordSet(List<Integer> digits) {
		if (mode == 292) {
			if (verifyPassword(digits)) {
				// Writes false to the Number_Password setting after a correct entry.
				MenuConfig.getInstance().saveBasicSettingItem(this, "Number_Password", false);
				// When a type extra was supplied, MenuGraphPasswordActivity is opened in set mode
				// (flag 291) before this screen closes.
				if (passwordType != -1) {
					Intent intent = new Intent(this,MenuGraphPasswordActivity.class);
					intent.addFlags(291);
					startActivity(intent);
				}
				finish();
				overridePendingTransition(0, 0);

			} else {
				replaceTipsFragment("密码错误，请重新输入");
			}
		} else if (mode == 291) {
			handleSetupInput(digits);
		} else if (mode == 293) {
			if (verifyPassword(digits)) {
				replaceTipsFragment("请设置密码");
				// The next entry goes to handleSetupInput, which starts at step 1.
				mode = 291;
			} else {
				replaceTipsFragment("密码错误，请重新输入");
			}
		}
	}

}
