/*
 * Shows a VIP success dialog that can be closed only through its button: outside touches and the
 * back key are disabled, and the button's listener dismisses the dialog.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.app.Activity;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class PurchaseVipSuccDialog extends XNCustomDialog {

	public PurchaseVipSuccDialog(Activity activity) {
		super(activity);
		this.setLayout(activity, R.layout.purchase_vip_succ_layout);
		this.setupButtons();		
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	private void setupButtons(){
		View viewSucc=this.findViewById(R.id.signin2_succ_btn);
		viewSucc.setOnClickListener(new VipSuccDismissClickListener(this));
	}
	
}
