/*
 * Builds a help dialog that explains what to do when a purchase is not credited. The constructor
 * inflates the layout, lets a touch outside cancel the dialog, and fills two text views. The first
 * view holds a styled explanation: two phrases are pink, and all text after the first paragraph is
 * drawn at a smaller size. The second view holds a short line whose tail is a pink link; tapping
 * it opens feedback through FeedbackClickableSpan and closes this dialog.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class PurchaseHelpDialog extends XNCustomDialog {

	public PurchaseHelpDialog(Activity activity) {
		super(activity);
		this.setLayout(activity, R.layout.purchase_help_layout);
		this.setCanceledOnTouchOutside(true);
		this.setupDescription(activity);
	}
	
	/**
	 * Span offsets are sums of the lengths of the joined pieces, so the styling stays aligned
	 * after a text edit only if the concatenation order is kept.
	 */
	private void setupDescription(Activity activity){
		//购买无法到账帮助
		String description0="充值扣费后，钻石会在2个工作日内到账;\n\n因订单信息不同步导致钻石没有实时到账者，如超出到账时间，请点击下方【点击此处】进行反馈;\n\n";
		String description1="注: 反馈请留下你的联系方式，并发送你的";
		String account="“想你”账号";
		String and="及";
		String histroy="第三方交易支付记录截图";
		String end="，我们会尽快给你核实处理哒!\n\n";
		
		String description=description0+description1+account+and+histroy+end;
		SpannableString spanDescription=new SpannableString(description);

		TextView tvDes=(TextView) this.findViewById(R.id.purchase_help_description_1_tv);
		tvDes.setText(spanDescription);
		
		int pinkColor=activity.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink);
		// The first pink span covers only the account phrase; for example, pieces of 40 and 20
		// characters would place it from 60 to 60 plus the account length.
		spanDescription.setSpan(new ForegroundColorSpan(pinkColor), description0.length()+description1.length(), description0.length()+description1.length()+account.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanDescription.setSpan(new ForegroundColorSpan(pinkColor), description0.length()+description1.length()+account.length()+and.length(), description0.length()+description1.length()+account.length()+and.length()+histroy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// Everything after the first paragraph is shown in a smaller size
		spanDescription.setSpan(new AbsoluteSizeSpan(15, true), description0.length(), description0.length()+description1.length()+account.length()+and.length()+histroy.length()+end.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The text is set again so the text view shows the spans added after the first setText.
		tvDes.setText(spanDescription);
		
		String littlePink="点击此处";
		String littlePinkOther="反馈请";
		SpannableString littleDescription=new SpannableString(littlePinkOther+littlePink);
		// The link range starts after the prefix and covers only the tap-target phrase.
		littleDescription.setSpan(new FeedbackClickableSpan(this, activity), littlePinkOther.length(), littlePinkOther.length()+littlePink.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		littleDescription.setSpan(new ForegroundColorSpan(activity.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink)), littlePinkOther.length(), littlePinkOther.length()+littlePink.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		tvDes=(TextView) this.findViewById(R.id.purchase_help_description_2_tv);
		tvDes.setText(littleDescription);
		TextView textView = (TextView) this.findViewById(R.id.purchase_help_description_2_tv);
		// LinkMovementMethod passes taps on to the ClickableSpan; without it the link text is
		// coloured but does not react.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
