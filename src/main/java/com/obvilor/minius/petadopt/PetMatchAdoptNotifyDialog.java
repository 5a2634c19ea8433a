/*
 * Notice dialog that closes on an outside touch or through its cancel button, uses the dog
 * background for a non-cat species, and wraps an optional confirm Runnable in a listener.
 */
package com.obvilor.minius.petadopt;

import android.app.Activity;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

/**
 * 匹配领养成功通知提示框
 */
public class PetMatchAdoptNotifyDialog extends XNCustomDialog {
	/**
	 * 构造函数
	 */
	public PetMatchAdoptNotifyDialog(Activity mActivity, boolean isCat) {
		super(mActivity);
		setLayout(mActivity, R.layout.pet_match_adopt_succ_notify_dialog_layout);

		setCanceledOnTouchOutside(true);

		setupViews(isCat);
	}

	/**
	 * 设置宠物背景和关闭按钮
	 */
	private void setupViews(boolean isCat) {
		if(!isCat) {
			findViewById(R.id.pet_adopt_succ_species_rl).setBackgroundResource(R.drawable.pet_adopt_succ_dog);
		}
		findViewById(R.id.pet_adopt_succ_cancel_btn).setOnClickListener(new PetMatchAdoptNotifyCloseListener(this));
	}

	/**
	 * 设置确认按钮回调
	 */
	public void setConformCallback(Runnable r) {
		// With a null Runnable no confirm listener is set; the cancel button still works because
		// setupViews wired it in the constructor.
		if(null != r) {
			findViewById(R.id.pet_adopt_succ_conform_btn).setOnClickListener(new PetMatchAdoptNotifyConfirmListener(this, r));
		}
	}
}
