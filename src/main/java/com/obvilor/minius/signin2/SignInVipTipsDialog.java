/*
 * Modal VIP tips dialog that ignores back presses and outside touches, so its single button,
 * through VipTipsClickListener, is the only way to close it.
 */
package com.obvilor.minius.signin2;

import android.app.Activity;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class SignInVipTipsDialog extends XNCustomDialog {
	
    public SignInVipTipsDialog(Activity activity) {
		super(activity);
		
        setLayout(activity, R.layout.signin2_vip_tips_layout);
        bindButtons();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindButtons(){
        findViewById(R.id.signin2_succ_btn).setOnClickListener(new VipTipsClickListener(this));
    }
}
