/*
 * Dialog shown after a sign-in: it inflates its layout, fills in the icon and description, and
 * closes only through its button, since outside touches and cancelling are turned off.
 */
package com.obvilor.minius.signin2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.OuterGlowTextView;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class SignIn2SuccDialog extends XNCustomDialog {

	public SignIn2SuccDialog(Activity activity, String iconUrl, String Description) {
		super(activity);
		// bindContent looks up views in this layout, so it has to run after setLayout.
		setLayout(activity, R.layout.signin2_succ_layout);
		bindContent(iconUrl, Description);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	private void bindContent(String iconUrl, String description){
		ImageView signInIcon = (ImageView) findViewById(R.id.signin2_succ_icon_iv);
		SignInUIL.display(iconUrl, signInIcon);
		TextView signInDescription = (TextView) findViewById(R.id.signin2_succ_description_tv);
		signInDescription.setText(description);
		View closeBtn = findViewById(R.id.signin2_succ_btn);
		closeBtn.setOnClickListener(new SuccDialogCloseListener(this));
	}
	
	/**
	 * Looks up the title view on each call instead of caching it.
	 */
	public void setTitle(String title){
		OuterGlowTextView titleView = (OuterGlowTextView) findViewById(R.id.signin2_title);
		titleView.setText(title);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
