/*
 * Success dialog that shows the new pet's name, uses the dog background when the species is not
 * cat, and cannot be dismissed with the back key or an outside touch.
 */
package com.obvilor.minius.petadopt;

import android.app.Activity;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

/**
 * 领养成功提示框
 */
public class PetAdoptSuccDialog extends XNCustomDialog {
	/**
	 * 构造函数
	 */
	public PetAdoptSuccDialog(Activity mActivity, String petName, boolean isCat) {
		super(mActivity);
		setLayout(mActivity, R.layout.pet_adopt_succ_dialog_layout);
		setTips(petName, isCat);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字
	 */
	private void setTips(String petName, boolean isCat) {
		((TextView) findViewById(R.id.pet_adopt_succ_tips_tv)).setText("欢迎家里添加新成员 :\n"+petName);
		// Only a non-cat species changes the background.
		if(!isCat) {
			findViewById(R.id.pet_adopt_succ_species_rl).setBackgroundResource(R.drawable.pet_adopt_succ_dog);
		}
	}

	/**
	 * 设置确认按钮回调
	 */
	public void setConformCallback(Runnable r) {
		// A null Runnable is ignored, so no confirm listener is installed.
		if(null != r) {
			findViewById(R.id.pet_adopt_succ_conform_btn).setOnClickListener(new PetAdoptSuccConfirmListener(this, r));
		}
	}
}
