/*
 * Closes the VIP tips dialog from its button, its only way to close.
 */
package com.obvilor.minius.signin2;

import android.view.View;

class VipTipsClickListener implements View.OnClickListener {
	final SignInVipTipsDialog dialog;
	
	VipTipsClickListener(SignInVipTipsDialog dialog){
		this.dialog = dialog;
	}
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
