/*
 * Dialog telling the user they lack candy or diamonds, with its text chosen by currency. The
 * cancel button closes it, and the confirm button's action can be replaced with a callback.
 */
package com.obvilor.minius.currencyaccount;

import android.app.Activity;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class CurrencyNotEnoughDialog extends XNCustomDialog {

	public CurrencyNotEnoughDialog(Activity activity, boolean isMoneyCandy) {
		super(activity);
		setLayout(activity, R.layout.currency_money_not_enough_dialog_layout);
		// Touching outside the dialog closes it without running any callback.
		this.setCanceledOnTouchOutside(true);
		updateContent(isMoneyCandy);
	}

	private void updateContent(boolean isMoneyCandy) {
		if (isMoneyCandy) {
			((TextView)findViewById(R.id.currency_money_not_enough_tips_tv)).setText("糖果不够了~\n是否前往兑换?");
			((TextView)findViewById(R.id.currency_money_not_enough_conform_btn)).setText("兑换");
		}else{
			((TextView)findViewById(R.id.currency_money_not_enough_tips_tv)).setText("钻石不够了~\n是否前往充值?");
			((TextView)findViewById(R.id.currency_money_not_enough_conform_btn)).setText("充值");
		}
	
		// At first both buttons only dismiss the dialog; setConformCallback can later replace the
		// confirm action.
		findViewById(R.id.currency_money_not_enough_cancel_btn).setOnClickListener(new NotEnoughCancelListener(this));
		findViewById(R.id.currency_money_not_enough_conform_btn).setOnClickListener(new NotEnoughConfirmListener(this));

		
	}

	public void setTips(String tips) {
		((TextView)findViewById(R.id.currency_money_not_enough_tips_tv)).setText(tips);
	}

	public void setConformCallback(Runnable callback) {
		// A null callback keeps the default dismiss-only listener. A non-null one replaces it, and
		// the new listener does not dismiss the dialog by itself.
		if (null != callback) {
			findViewById(R.id.currency_money_not_enough_conform_btn).setOnClickListener(new ConformCallbackListener(this, callback));
		}
	}

}
