/*
 * Clickable text span that opens the feedback screen from the stored activity and then dismisses
 * the help dialog that shows the span.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvilor.minius.menu.MenuFeedbackActivity;

class FeedbackClickableSpan extends ClickableSpan {

	final PurchaseHelpDialog dialog;
	final Activity activity;
	
	FeedbackClickableSpan(PurchaseHelpDialog dialog, Activity activity) {
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		// The feedback launch comes first, so the dialog is dismissed only after the start call
		// returns.
		MenuFeedbackActivity.startFeedBackActivity(this.activity);
		this.dialog.dismiss();
	}

}
