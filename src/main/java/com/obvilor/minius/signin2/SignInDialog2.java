/*
 * Sign-in dialog with two tabs, one for the user's own calendar and one for the spouse's. The
 * constructor turns the server struct into item lists, and initViews binds each list to its own
 * grid adapter. refreshData later rebuilds the items inside those same lists so the adapters see
 * the change. Tab clicks swap which grid is visible, scroll it near the latest sign-in and rewrite
 * the total-days text.
 */
package com.obvilor.minius.signin2;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.gridview.GridViewWithHeaderAndFooter;
import com.obvilor.service.shop.ShopService;
import com.obvilor.service.signin.SignInDataStruct;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SignInDialog2 extends XNCustomDialog implements View.OnClickListener {
	private TextView myTabView, spouseTabView, totalDaysView, vipRemainDaysView;
	private LinearLayout layoutRoot;
	private GridViewWithHeaderAndFooter mySignGrid, spouseSignGrid;
	private SignIn2GridViewAdapter mySignAdapter, spouseSignAdapter;
	/**
	 * Starts true; switchTab compares against it, and updateSignDaysText reads it to pick whose
	 * totals to show.
	 */
	private boolean isMyTab = true;
	/**
	 * These list objects are handed to the adapters, so refreshData refills them instead of
	 * replacing them.
	 */
	List<SignIn2Holder.SignIn2Item> mySignItems = new ArrayList<SignIn2Holder.SignIn2Item>();
	List<SignIn2Holder.SignIn2Item> spouseSignItems = new ArrayList<SignIn2Holder.SignIn2Item>();
	private SignInDataStruct.SignInStruct signInData;

	public SignInDialog2(Activity activity, SignInDataStruct.SignInStruct signInData) {
		super(activity);
		this.setCanceledOnTouchOutside(true);
		this.signInData = signInData;
		// The items are built before initViews because the adapters created there take these
		// lists.
		mySignItems = buildItems(signInData.mSelfList, signInData.mSelfIsSignIn, signInData.mSelfTimes);
		spouseSignItems = buildItems(signInData.mMatchList, signInData.mMatchIsSignIn, signInData.mMatchTimes);
		initViews();
		// 设置内容
		this.setContentView(layoutRoot);
	}

	private void initViews() {
		// Inflated without a parent; the constructor passes it to setContentView after this method
		// returns.
		layoutRoot = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.signin_layout2, null);
		myTabView = (TextView) layoutRoot.findViewById(R.id.signin2_my_tab_tv);
		spouseTabView = (TextView) layoutRoot.findViewById(R.id.signin2_spouse_tab_tv);
		totalDaysView = (TextView) layoutRoot.findViewById(R.id.signin2_total_days_tv);
		vipRemainDaysView = (TextView) layoutRoot.findViewById(R.id.signin2_vip_remain_days_tv);
		// Runs while isMyTab is still true, so the first text shows the user's own total.
		updateSignDaysText();

		// 初始化mGridView
		mySignGrid = (GridViewWithHeaderAndFooter) layoutRoot.findViewById(R.id.signin2_my_gridview);
		View myGridFooterView = LayoutInflater.from(this.getContext()).inflate(R.layout.signin2_grid_view_footer, null);
		mySignGrid.addFooterView(myGridFooterView);
		mySignAdapter = new SignIn2GridViewAdapter(mySignItems, true);
		mySignGrid.setAdapter(mySignAdapter);
		// Keeps the recent days in view: with 12 sign-ins, position 7 is selected, five positions
		// before the next unsigned cell at index 12.
		mySignGrid.setSelection(signInData.mSelfTimes - 5);
		mySignGrid.setOnItemClickListener(new SignInItemClickListener(this));

		// 初始化mGridView
		spouseSignGrid = (GridViewWithHeaderAndFooter) layoutRoot.findViewById(R.id.signin2_spouse_gridview);
		View spouseGridFooterView = LayoutInflater.from(this.getContext()).inflate(R.layout.signin2_grid_view_footer, null);
		spouseSignGrid.addFooterView(spouseGridFooterView);
		// false makes the spouse grid show the notify button rather than the sign button on a
		// signable cell.
		spouseSignAdapter = new SignIn2GridViewAdapter(spouseSignItems, false);
		spouseSignGrid.setAdapter(spouseSignAdapter);
		spouseSignGrid.setOnItemClickListener(new MatchItemClickListener(this));
		
		myTabView.setOnClickListener(this);
		spouseTabView.setOnClickListener(this);
		// Called last because it writes to vipRemainDaysView and mySignAdapter, both assigned
		// above.
		refreshMonthVipInfo(ShopService.isMonthVip(), ShopService.hasVipAward(), ShopService.getRemainVipDays());
	}
	
	/**
	 * Rebuilds both lists in place and redraws them; the selection is reset only on the user's own
	 * grid.
	 */
	public void refreshData(SignInDataStruct.SignInStruct signInData){
		this.signInData = signInData;
		List<SignIn2Holder.SignIn2Item> selfItems = buildItems(this.signInData.mSelfList, this.signInData.mSelfIsSignIn, this.signInData.mSelfTimes);
		mySignItems.clear();
		mySignItems.addAll(selfItems);
		mySignAdapter.notifyDataSetChanged();
		mySignGrid.setSelection(this.signInData.mSelfTimes - 5);
		List<SignIn2Holder.SignIn2Item> matchItems = buildItems(this.signInData.mMatchList, this.signInData.mMatchIsSignIn, this.signInData.mMatchTimes);
		spouseSignItems.clear();
		spouseSignItems.addAll(matchItems);
		spouseSignAdapter.notifyDataSetChanged();
		//更新签到总天数
		updateSignDaysText();
	}
	
	/**
	 * A month VIP with an award sees the remaining days, a month VIP without one sees a line
	 * saying the award starts tomorrow, and everyone else has the line hidden. Only the user's own
	 * adapter receives the flags.
	 */
	public void refreshMonthVipInfo(boolean isMonthVip, boolean hasVipAward, int remainVipDays){
		//处理gridView的表现
		if(isMonthVip == true){
			vipRemainDaysView.setVisibility(View.VISIBLE);
			if(hasVipAward == true){
				vipRemainDaysView.setText("月卡有效期还剩" + remainVipDays + "天");
			}else{
				vipRemainDaysView.setText("月卡签到奖励明日生效");
			}
		}else{
			vipRemainDaysView.setVisibility(View.GONE);
		}
		mySignAdapter.setMontVipInfo(isMonthVip, hasVipAward);
		mySignAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin2_my_tab_tv:
			switchTab(true);
			break;
		case R.id.signin2_spouse_tab_tv:
			switchTab(false);
			break;
		}
	}

	private void switchTab(boolean isMyTab) {
		// Clicking the tab already shown does nothing.
		if (this.isMyTab != isMyTab) {
			this.isMyTab = isMyTab;
			if (this.isMyTab == true) {
				myTabView.setBackgroundResource(R.drawable.signin2_my_selected_bg);
				// Selected and unselected tabs swap the two text colours and the background
				// drawables.
				myTabView.setTextColor(0xfff28d06);
				mySignGrid.setVisibility(View.VISIBLE);
				//设置上次签到到位置
				mySignGrid.setSelection(signInData.mSelfTimes - 5);

				spouseTabView.setBackgroundResource(R.drawable.signin2_spouse_unselected_bg);
				spouseTabView.setTextColor(0xffffedd6);
				spouseSignGrid.setVisibility(View.GONE);
			} else {
				myTabView.setBackgroundResource(R.drawable.signin2_my_unselected_bg);
				myTabView.setTextColor(0xffffedd6);
				mySignGrid.setVisibility(View.GONE);

				spouseTabView.setBackgroundResource(R.drawable.signin2_spouse_selected_bg);
				spouseTabView.setTextColor(0xfff28d06);
				spouseSignGrid.setVisibility(View.VISIBLE);
				//设置上次签到到位置
				spouseSignGrid.setSelection(signInData.mMatchTimes - 5);
			}
			updateSignDaysText();
		}
	}
	
	/**
	 * Builds prefix, digits and the 天 suffix, then colours only the digits: with a six-character
	 * prefix and 15 days, the span covers characters 6 to 8.
	 */
	private void updateSignDaysText(){
		String prefix = "我已累计签到";
		int days = signInData.mSelfAllTimes;
		String daysStr = String.valueOf(days);
		if(isMyTab == false){
			prefix = "TA已累计签到";
			days = signInData.mMatchAllTimes;
			daysStr = String.valueOf(days);
		}
		String totalDaysText = prefix + daysStr + "天"; 
		SpannableString ss = new SpannableString(totalDaysText);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffe75200);
		ss.setSpan(foregroundColorSpan, prefix.length(), prefix.length() + daysStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE );
		totalDaysView.setText(ss);
	}
	
	/**
	 * Maps server items to display items by position against currSignTimes, the number of days
	 * already signed. With currSignTimes 3, positions 0 to 2 are signed, position 3 is signable
	 * unless today is already signed, and the rest are neither. A null dataList gives an empty
	 * list.
	 */
	private List<SignIn2Holder.SignIn2Item> 
			buildItems(List<SignInDataStruct.ItemDataStruct> dataList, boolean isHasSigned, int currSignTimes){
		List<SignIn2Holder.SignIn2Item> item2List = new ArrayList<SignIn2Holder.SignIn2Item>();
		if(dataList != null){
			for(int i = 0; i < dataList.size(); ++i){
				SignInDataStruct.ItemDataStruct item = dataList.get(i);
				SignIn2Holder.SignIn2Item item2 = new SignIn2Holder.SignIn2Item();
				item2.mIconUrl = item.mIconUrl;
				item2.mImageUrl = item.mImageUrl;
				item2.mContent = item.mContent;
				//currSignTimes具体代表了已经签到了几次
				if(i < currSignTimes){
					item2.mHasSigned = true;
					item2.mCanSign = false;
				}else if(i == currSignTimes){
					// If today is already signed, the cell at currSignTimes is neither signed nor
					// signable, so no button shows there.
					if(isHasSigned == true){
						item2.mHasSigned = false;
						item2.mCanSign = false;
					}else{
						item2.mHasSigned = false;
						item2.mCanSign = true;
					}
				}else{
					item2.mHasSigned = false;
					item2.mCanSign = false;
				}
				item2List.add(item2);
			}
		}
		return item2List;
	}
}
