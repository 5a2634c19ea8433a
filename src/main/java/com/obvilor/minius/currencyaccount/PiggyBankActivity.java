/*
 * Piggy bank screen. It inflates its layout, binds the arc view, the two recharge buttons and the
 * text fields, and routes taps either to leaving the screen or to CurrencyAccountManager's
 * recharge flow for diamonds or candy. Both piggy_bank_ll and the outer piggy_bank_layout use this
 * activity as their click listener. Only the outer layout has a case in onClick, so taps on
 * piggy_bank_ll fall through to the default branch.
 */
package com.obvilor.minius.currencyaccount;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.ArcRoundView;

public class PiggyBankActivity extends MyBaseActivity implements View.OnClickListener {

	private LinearLayout bankLayout;
	private ArcRoundView arcRoundView;
	private ImageView diamondRechargeButton;
	private ImageView candyRechargeButton;
	private TextView earnDiamondText;
	private TextView earnCandyText;
	private TextView rankText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piggy_bank_layout);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initViews() {
		arcRoundView = (ArcRoundView) findViewById(R.id.piggy_bank_arc_round_view);

		findViewById(R.id.piggy_bank_ll).setOnClickListener(this);
		this.bankLayout = (LinearLayout) findViewById(R.id.piggy_bank_layout);
		this.bankLayout.setOnClickListener(this);
		this.diamondRechargeButton = (ImageView) findViewById(R.id.piggy_bank_diamond_recharge);
		this.diamondRechargeButton.setOnClickListener(this);
		this.candyRechargeButton = (ImageView) findViewById(R.id.piggy_bank_candy_recharge);
		this.candyRechargeButton.setOnClickListener(this);
		this.earnDiamondText = (TextView) findViewById(R.id.piggy_bank_earn_diamond_tv);
		this.earnCandyText = (TextView) findViewById(R.id.piggy_bank_earn_candy_tv);
		this.rankText = (TextView) findViewById(R.id.piggy_bank_rank_tv);
	}

	/**
	 * Builds the sentence around percent followed by a % sign, and styles only the percentage part
	 * with 22 dp text and the pink colour. The span starts after the prefix and covers
	 * percentString. For percent "85", the eight-character prefix puts the span at indices 8 to
	 * 11, covering "85%". SPAN_INCLUSIVE_INCLUSIVE means text inserted at either edge of that
	 * range would also be styled.
	 */
	private void applyRankStyle(String percent){
		SpannableString spannableString = null;
		String percentString = percent+"%";
		spannableString = new SpannableString("一共打败了全宇宙"+percentString+"的情侣呢!");
		spannableString.setSpan(
				new AbsoluteSizeSpan(22, true), 
				"一共打败了全宇宙".length(), 
				"一共打败了全宇宙".length()+percentString.length(), 
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.piggy_bank_pink)),
				"一共打败了全宇宙".length(), 
				"一共打败了全宇宙".length()+percentString.length(), 
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The outer layout is a tap-to-close area: tapping it behaves like the back button.
		case R.id.piggy_bank_layout:
			onBackPressed();
			break;
		// Diamond passes false and candy passes true as isMoneyCandy. Guests get the guest dialog
		// instead of a purchase window.
		case R.id.piggy_bank_diamond_recharge:
			CurrencyAccountManager.handleRechargeMoney(PiggyBankActivity.this, false);
			break;
		case R.id.piggy_bank_candy_recharge:
			CurrencyAccountManager.handleRechargeMoney(PiggyBankActivity.this, true);
			break;
			
		default:
			break;
		}
	}

}
