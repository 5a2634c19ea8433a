/*
 * Shows a dialog with a recharge tab and an exchange tab. The constructor fills the views from
 * locally cached balances and the stored promotion flags, subscribes to EventBus, and then asks
 * the server for the account balance and the recharge history. The three subscriber methods
 * rewrite the cached balance, the promotion flags and the item texts when those events arrive on
 * the main thread. Exchange items send their diamond cost and candy amount to confirmExchange,
 * which checks the cost against the cached diamond balance. openPurchasePage passes the chosen
 * recharge amount to PurchaseActivity through static fields and then dismisses the dialog, which
 * also unregisters it from the bus.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.purchase.CurrencyExchangeRespondEvent;
import com.obvilor.eventbus.purchase.PurchaseCurBalanceEvent;
import com.obvilor.eventbus.purchase.PurchaseHasChargeEvent;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.shop.ShopService;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.SoftReference;

/**
 * PurchaseWindow class configures purchase@ window.
 */
public class PurchaseWindow extends XNCustomDialog implements View.OnClickListener {
	/**
	 * Cached diamond balance. It starts from the local store and is replaced by each balance
	 * event, and confirmExchange reads it to decide whether an exchange is affordable.
	 */
	private int diamondCount;
	/**
	 * Cached candy balance, set in the same two places as diamondCount and shown in the header.
	 */
	private int candyCount;
	/**
	 * The activity is held softly so that this dialog does not keep it reachable, which means
	 * get() can return null later; onClick and openPurchasePage check for that before using it.
	 */
	private SoftReference<Activity> activityRef = null;
	/**
	 * True while the user has never recharged. Together with hasActivity it decides whether the
	 * recharge items show totals only with a first-recharge badge, or totals with a bonus
	 * breakdown.
	 */
	private boolean firstRecharge = false;
	/**
	 * Promotion flag; when set it turns on the same badge layout as firstRecharge, but
	 * refreshRechargeItems picks the activity icon for the badges instead of the first-recharge
	 * icon.
	 */
	private boolean hasActivity = false;
	
	/**
	 * isInitial false posts an extra runnable once the views exist; the two boolean flags set the
	 * starting promotion state until a PurchaseHasChargeEvent replaces them.
	 */
	public PurchaseWindow(Activity activity, boolean isInitial, boolean isFirstRecharge, boolean hasActivity) {
		super(activity);
		// Store Activity object which will be used later.
		activityRef = new SoftReference<Activity>(activity);
		// Both flags must be set before initRechargeItems below, because refreshRechargeItems
		// reads them to choose the item texts, badges and footer tip.
		firstRecharge = isFirstRecharge;
		this.hasActivity = hasActivity;
		
		// Initial purchase@ window.
		setLayout(activity, R.layout.purchase_window_layout);
		// A touch outside the dialog closes it.
		setCanceledOnTouchOutside(true);
		// initViews has to run first: it sets footerTipsTv and the tab views, and
		// refreshRechargeItems (reached through initRechargeItems) writes to footerTipsTv.
		initViews();
		// Builds the six fixed diamond-to-candy offers on the exchange tab.
		initExchangeItems();
		// Sets the recharge buttons and icons, then fills the amount texts through
		// refreshRechargeItems.
		initRechargeItems();
		
		// This must run after initRechargeItems, because refreshRechargeItems writes the month
		// card text with the default hint; this call replaces it with the version that matches the
		// user's current VIP state.
		updateVipHint(ShopService.isMonthVip(), ShopService.hasVipAward(), ShopService.getRemainVipDays());

		// Register EventBus
		EventBus.getDefault().register(this);

		// Send request to get current balance info from server, refresh screen.
		ShopService.GetAccountInfo request = new ShopService.GetAccountInfo();
		// Registration happens just before this request, so the subscriber methods are already in
		// place when replies are posted on the bus.
		ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject("NOT_CARE_RESULT"));
	
		// Query whether the user has recharged before.
		CurrencyService.checkHasRecharge();
		
		// Only a non-initial opening takes this path.
		if (!isInitial) {
			// post queues the runnable on the UI thread, so it runs after the constructor returns
			// and after the dialog's views are attached.
			footerTipsTv.post(new WindowHideRunnable(this));
		}
		
	}

	/**
	 * Pairs with the register call in the constructor. The subscriber methods touch views, so they
	 * must stop receiving events once the dialog closes; openPurchasePage also closes the dialog
	 * through this method.
	 */
	@Override
	public void dismiss() {
		// Unregister EventBus
		EventBus.getDefault().unregister(this);
		
		// Unregistering happens before the dialog is torn down, so no event reaches a view that is
		// being removed.
		super.dismiss();
	}

	/**
	 * Page holding the recharge items; only one of the two pages is VISIBLE at a time.
	 */
	LinearLayout rechargeTabLayout = null;
	/**
	 * Page holding the exchange items.
	 */
	LinearLayout exchangeTabLayout = null;
	/**
	 * Footer tip line. It is rewritten by updateTabs and refreshRechargeItems, and it is the view
	 * whose post() queues the constructor's runnable.
	 */
	TextView footerTipsTv = null;
	
	/**
	 * Tab header whose selected state tells updateTabs which page is showing.
	 */
	TextView rechargeTabTv = null;
	/**
	 * Tab header for the exchange page, using the same selected-state rule.
	 */
	TextView exchangeTabTv = null;

	/**
	 * Looks up the tab views, opens on the recharge page, and shows the cached local balances in
	 * the header.
	 */
	private void initViews() {
		// Initial exchange page and recharge page.
		exchangeTabLayout = (LinearLayout) findViewById(R.id.purchase_tab_exchange_ll);
		// Every later view lookup in this class depends on these fields being set first.
		rechargeTabLayout = (LinearLayout) findViewById(R.id.purchase_tab_recharge_ll);
		rechargeTabTv = (TextView) findViewById(R.id.purchase_tab_recharge_tv);
		exchangeTabTv = (TextView) findViewById(R.id.purchase_tab_exchange_tv);
		footerTipsTv = (TextView) findViewById(R.id.purchase_footer_tips_tv);
		
		// Setup switching between two TAB pages.
		exchangeTabLayout.setVisibility(View.GONE);
		// The start state is recharge selected and exchange deselected; updateTabs relies on
		// isSelected() to skip a switch to the page already shown.
		exchangeTabTv.setSelected(false);
		rechargeTabLayout.setVisibility(View.VISIBLE);
		rechargeTabTv.setSelected(true);
		
		// Register click listeners to TAB click.
		exchangeTabTv.setOnClickListener(new WindowHideClickListener(this));
		// Each tab gets its own listener that holds this window, rather than sharing the dialog's
		// onClick.
		rechargeTabTv.setOnClickListener(new WindowShowClickListener(this));

		// Register click listener to Help.
		findViewById(R.id.purchase_header_help_iv).setOnClickListener(this);

		// Setup diamond text.
		diamondCount = Integer.valueOf(ShopService.getLocalDiamond());
		((TextView) findViewById(R.id.purchase_header_diamond_num_tv)).setText(""
				+ diamondCount);
		
		// Setup candy text.
		candyCount = Integer.valueOf(ShopService.getLocalCandy());
		((TextView) findViewById(R.id.purchase_header_candy_num_tv)).setText(""
				+ candyCount);
	}
	
	/**
	 * Switches pages only when the requested tab is not already selected, so a repeated click on
	 * the active tab does nothing. The selected tab text turns pink and the other turns white.
	 */
	void updateTabs(boolean isRechargeTabSelected) {
		// Recharge branch: chosen when recharge is requested and it is not already the selected
		// tab.
		if (isRechargeTabSelected && !rechargeTabTv.isSelected()) {
			// Switch to recharge page.
			exchangeTabTv.setSelected(false);
			exchangeTabTv.setTextColor(exchangeTabTv.getResources().getColor(
					R.color.white));
			
			rechargeTabTv.setSelected(true);
			rechargeTabTv.setTextColor(rechargeTabTv.getResources().getColor(
					com.ixdetec.bqmmsdk.R.color.pink));

			// Showing one page always goes with hiding the other.
			exchangeTabLayout.setVisibility(View.GONE);
			rechargeTabLayout.setVisibility(View.VISIBLE);

			// The same condition as in refreshRechargeItems, so returning to the recharge tab
			// restores the footer tip that matches the promotion state.
			if (firstRecharge || hasActivity) {
				footerTipsTv.setText("*首次充值后其他档位不再享受双倍优惠哦~");
			} else {
				footerTipsTv.setText("*界面显示的钻石数量已包含内赠部分。");
			}
			
		} else if (!isRechargeTabSelected && !exchangeTabTv.isSelected()) {
			// Switch to exchange page.
			exchangeTabTv.setSelected(true);
			// The pink colour comes from the R class of another package; the white colour comes
			// from this app's R.
			exchangeTabTv.setTextColor(exchangeTabTv.getResources().getColor(
					com.ixdetec.bqmmsdk.R.color.pink));
			
			rechargeTabTv.setSelected(false);
			rechargeTabTv.setTextColor(rechargeTabTv.getResources().getColor(
					R.color.white));
			
			exchangeTabLayout.setVisibility(View.VISIBLE);
			rechargeTabLayout.setVisibility(View.GONE);
			
			// The exchange page has no footer tip, so the text is cleared.
			footerTipsTv.setText("");
		}
	}

	/********************* Exchange Tab *****************/

	// Exchange items.
	private void initExchangeItems() {
		// Arguments are (candy received, diamond cost). For example, item 1 costs 50 diamonds for
		// 1000 candy. The candy values must match the cases in setupExchangeItem, or the icon is
		// not set.
		setupExchangeItem((RelativeLayout) findViewById(R.id.purchase_exchange_item_1), 1000, 50);
		setupExchangeItem((RelativeLayout) findViewById(R.id.purchase_exchange_item_2), 2100, 100);
		setupExchangeItem((RelativeLayout) findViewById(R.id.purchase_exchange_item_3), 4300, 200);
		setupExchangeItem((RelativeLayout) findViewById(R.id.purchase_exchange_item_4), 8700, 400);
		setupExchangeItem((RelativeLayout) findViewById(R.id.purchase_exchange_item_5), 13100, 600);
		setupExchangeItem((RelativeLayout) findViewById(R.id.purchase_exchange_item_6), 17500, 800);
	}
	
	/**
	 * The parameters candyCount and diamondCount hide the fields of the same names, so inside this
	 * method they are the item's price and reward, not the user's balance.
	 */
	private void setupExchangeItem(RelativeLayout layout, int candyCount, int diamondCount) {
		// Register Views.
		ImageView candyIconIv = (ImageView)layout.findViewById(R.id.purchase_item_candy_icon_iv);
		TextView candyCountTv = (TextView)layout.findViewById(R.id.purchase_item_exchange_num_tv);
		TextView diamondCountTv = (TextView)layout.findViewById(R.id.purchase_item_exchange_btn_tv);

		// Setup value.
		switch (candyCount) {
		case 1000:
			candyIconIv.setImageResource(R.drawable.purchase_exchange_item_candy_1);
			break;
		case 2100:
			candyIconIv.setImageResource(R.drawable.purchase_exchange_item_candy_1);
			break;
		case 4300:
			candyIconIv.setImageResource(R.drawable.purchase_exchange_item_candy_2);
			break;
		case 8700:
			candyIconIv.setImageResource(R.drawable.purchase_exchange_item_candy_3);
			break;
		case 13100:
			candyIconIv.setImageResource(R.drawable.purchase_exchange_item_candy_4);
			break;
		case 17500:
			candyIconIv.setImageResource(R.drawable.purchase_exchange_item_candy_5);
			break;
		default:
			break;
		}

		// The bold span covers only the digits. For 1000, the text is "1000" plus two characters,
		// and bold runs over [0, 4).
		String candyCountStr = candyCount + "";
		SpannableString candyDes = new SpannableString(candyCount + "糖果");
		candyDes.setSpan(new StyleSpan(Typeface.BOLD), 0, candyCountStr.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		candyCountTv.setText(candyDes);

		Drawable drawable = diamondCountTv.getResources().getDrawable(R.drawable.purchase_header_diamond);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to 22 by
		// 20 dp, converted to pixels.
		drawable.setBounds(0,0,ScreenUtils.dip2px(diamondCountTv.getContext(), 22.0F),ScreenUtils.dip2px(diamondCountTv.getContext(), 20.0F));
		diamondCountTv.setText(diamondCount + "");
		diamondCountTv.setCompoundDrawables(drawable, null, null, null);

		// Setup listener.
		diamondCountTv.setOnClickListener(new WindowItemClickListener(this, diamondCount, candyCount));
	}

	/**
	 * Builds the month card text. The hint line is one of three variants: a non-VIP default, a
	 * variant with daylist days inserted when the user is VIP and has the award, and a next-day
	 * variant when the user is VIP without the award.
	 */
	private void updateVipHint(boolean isVip, boolean hasVipAward, int daylist) {
		String vipHint = "\n立得120钻,30天两人每天签到均可领8钻\n（可无限叠加）";
		if (isVip) {
			if (hasVipAward) {
				vipHint = "\n立得120钻,30天两人每天签到均可领8钻\n有效期还剩" + daylist + "天（可无限叠加）";
			} else {
				vipHint = "\n立得120钻,30天两人每天签到均可领8钻\n月卡签到奖励明日生效（可无限叠加）";
			}
		}
		// The header is "共" + "600" + "钻石", six characters in all, followed by vipHint.
		SpannableString hintDes = new SpannableString("共" + 600 + "钻石" + vipHint);
		// Sizes are given in dp because the second argument is true. Characters [0, 6) get 12dp
		// and the hint after them gets 9dp, and bold then covers only the number at [1, 4).
		hintDes.setSpan(new AbsoluteSizeSpan(12, true), 0, ("共".length() + "600".length() + "钻石".length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		hintDes.setSpan(new AbsoluteSizeSpan(9, true), ("共".length() + "600".length() + "钻石".length()), ("共".length() + "600".length() + "钻石".length() + vipHint.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		hintDes.setSpan(new StyleSpan(Typeface.BOLD), ("共".length()), ("共".length() + "600".length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		// This is the same view that refreshRechargeItems fills for amount 25, so whichever of the
		// two runs last decides the text.
		TextView rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_recharge_num_tv);
		rechargeNumTV.setText(hintDes);
	}
	
	/******************** Recharge Tab *****************/
	
	TextView monthVipBtnTv = null;
	/**
	 * Button fields for the other five recharge items; each label holds the same amount as its
	 * listener class name.
	 */
	TextView item2BtnTv = null;
	TextView item3BtnTv = null;
	TextView item4BtnTv = null;
	TextView item5BtnTv = null;
	TextView item6BtnTv = null;
	
	/**
	 * Each recharge row reuses one item layout, so its child views are found inside the row's
	 * container id. The six rows are the month card (25) and the amounts 6, 18, 30, 68 and 128.
	 */
	private void initRechargeItems() {
		// Setup button.
		monthVipBtnTv = (TextView) findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_recharge_btn_tv);
		// The label is one escaped character followed by the amount digits.
		monthVipBtnTv.setText("\uffe525");
		monthVipBtnTv.setOnClickListener(new WindowFlag25ClickListener(this));
		item2BtnTv = (TextView) findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_recharge_btn_tv);
		item2BtnTv.setText("\uffe56");
		item2BtnTv.setOnClickListener(new WindowFlag6ClickListener(this));
		item3BtnTv = (TextView) findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_recharge_btn_tv);
		item3BtnTv.setText("\uffe518");
		item3BtnTv.setOnClickListener(new WindowFlag18ClickListener(this));
		item4BtnTv = (TextView) findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_recharge_btn_tv);
		item4BtnTv.setText("\uffe530");
		item4BtnTv.setOnClickListener(new WindowFlag30ClickListener(this));
		item5BtnTv = (TextView) findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_recharge_btn_tv);
		item5BtnTv.setText("\uffe568");
		item5BtnTv.setOnClickListener(new WindowFlag68ClickListener(this));
		item6BtnTv = (TextView) findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_recharge_btn_tv);
		item6BtnTv.setText("\uffe5128");
		item6BtnTv.setOnClickListener(new WindowFlag128ClickListener(this));
		
		// Every item gets its own icon: the month card image or one of the diamond images numbered
		// 2 to 6.
		ImageView monthVipIcon = (ImageView)findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_diamond_icon_iv);
		monthVipIcon.setImageResource(R.drawable.purchase_item_month_vip);
		
		ImageView item2Icon = (ImageView)findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_diamond_icon_iv);
		item2Icon.setImageResource(R.drawable.purchase_item_diamond_2);
		ImageView item3Icon = (ImageView)findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_diamond_icon_iv);
		item3Icon.setImageResource(R.drawable.purchase_item_diamond_3);
		ImageView item4Icon = (ImageView)findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_diamond_icon_iv);
		item4Icon.setImageResource(R.drawable.purchase_item_diamond_4);
		ImageView item5Icon = (ImageView)findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_diamond_icon_iv);
		item5Icon.setImageResource(R.drawable.purchase_item_diamond_5);
		ImageView item6Icon = (ImageView)findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_diamond_icon_iv);
		item6Icon.setImageResource(R.drawable.purchase_item_diamond_6);
		
		// Fills the amount texts, badges and footer for the current promotion flags; it is called
		// again whenever a PurchaseHasChargeEvent arrives.
		refreshRechargeItems();
	}
	
	/**
	 * Rewrites all six recharge rows from firstRecharge and hasActivity. If either flag is true,
	 * the rows show totals only with a badge and a double tag; otherwise they show totals with a
	 * bonus breakdown and no badges.
	 */
	private void refreshRechargeItems() {
		boolean isGiftRechargeInformed = false;

		// The promotion flags are combined here into the single choice that setRechargeAmountText
		// receives.
		if (firstRecharge || hasActivity) {
			isGiftRechargeInformed = true;
		} else {
			isGiftRechargeInformed = false;
		}
		TextView rechargeNumTV = null;
		// This can be null once the soft reference is cleared; it is only passed through, to
		// convert dp to px in the no-promotion texts.
		Activity activity = activityRef.get();
		rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_recharge_num_tv);
		setRechargeAmountText(activity, rechargeNumTV, isGiftRechargeInformed, 25);
		rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_recharge_num_tv);
		setRechargeAmountText(activity, rechargeNumTV, isGiftRechargeInformed, 6);
		rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_recharge_num_tv);
		setRechargeAmountText(activity, rechargeNumTV, isGiftRechargeInformed, 18);
		rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_recharge_num_tv);
		setRechargeAmountText(activity, rechargeNumTV, isGiftRechargeInformed, 30);
		rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_recharge_num_tv);
		setRechargeAmountText(activity, rechargeNumTV, isGiftRechargeInformed, 68);
		rechargeNumTV = (TextView)findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_recharge_num_tv);
		setRechargeAmountText(activity, rechargeNumTV, isGiftRechargeInformed, 128);

		// No promotion: every badge and double tag is hidden, the month card included.
		if (!firstRecharge && !hasActivity) {
			// Setup footer tips.
			footerTipsTv.setText("*界面显示的钻石数量已包含内赠部分。");
			findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);

			findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);

		} else {
			// Setup footer tips.
			footerTipsTv.setText("*首次充值后其他档位不再享受双倍优惠哦~");
			
			// Promotion: the month card keeps both markers hidden, while rows 2 to 6 show them.
			findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_double_tv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_double_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_double_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_double_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_double_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_double_tv).setVisibility(View.VISIBLE);

			// Setup Images.
			findViewById(R.id.purchase_recharge_monthvip).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.GONE);
			findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_first_icon_iv).setVisibility(View.VISIBLE);
			// hasActivity takes priority over firstRecharge in choosing the badge image, because
			// both flags lead into this branch.
			if (hasActivity) {
				findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_activity_icon);
				findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_activity_icon);
				findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_activity_icon);
				findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_activity_icon);
				findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_activity_icon);
			} else {
				findViewById(R.id.purchase_recharge_item_2).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_first_icon);
				findViewById(R.id.purchase_recharge_item_3).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_first_icon);
				findViewById(R.id.purchase_recharge_item_4).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_first_icon);
				findViewById(R.id.purchase_recharge_item_5).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_first_icon);
				findViewById(R.id.purchase_recharge_item_6).findViewById(R.id.purchase_item_first_icon_iv).setBackgroundResource(R.drawable.purchase_item_first_icon);
			}
		}
	}

	/**
	 * Called when user clicks Help button. It will show a purchase@ help dialog
	 * to describe how to recharge.
	 */
	@Override
	public void onClick(View v) {
		// Only the help icon is registered with this listener; the tabs and items use their own
		// listeners.
		switch (v.getId()) {
		case R.id.purchase_header_help_iv:
			// The help dialog needs a live activity; if the soft reference has been cleared, the
			// click is ignored.
			if (activityRef != null && activityRef.get() != null) {
				PurchaseHelpDialog purchaseHelpDialog = new PurchaseHelpDialog(activityRef.get());
				purchaseHelpDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/********************* Common Methods *****************/
	void openPurchasePage(int recharge) {
		// The purchase type and the promotion state are written to static fields of
		// PurchaseActivity before it starts, instead of being put into the Intent, so they must be
		// set before startActivity.
		if (activityRef.get() != null) {
			PurchaseActivity.gPurchaseType = recharge;
			// The same combined flag that picks the promotional layout here.
			PurchaseActivity.gIsFirstRecharge  = firstRecharge || hasActivity;
			Intent intent = new Intent(activityRef.get(), PurchaseActivity.class);
			activityRef.get().startActivity(intent);
			// Replaces the default transition with a slide from the right.
			activityRef.get().overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
		}
		// The dialog closes even when the activity is gone, which also unregisters it from
		// EventBus.
		this.dismiss();
	}

	/**
	 * The check uses the cached balance, so its result is only as fresh as the last
	 * PurchaseCurBalanceEvent or the local value read in initViews. For example, with 80 diamonds,
	 * the 50-cost item asks for confirmation, while the 100-cost item offers a recharge instead.
	 */
	final void confirmExchange(int diamondCount, int candyNum) {
		if (this.diamondCount >= diamondCount) {
			// The dialog is shown on the activity that MyActivityManager reports as top, not on
			// activityRef. The ExchangeRequestRunnable carrying the cost is handed to it.
			CustomDialogManager.getInstance().show(
					MyActivityManager.getInstance().getTop(),
					"确定兑换" + candyNum + "糖果?", "取消", "确定",
					null,
					new ExchangeRequestRunnable(this, diamondCount));
		} else {
			// The balance is too low, so a WindowShowRunnable for this window is handed to the
			// dialog with the recharge button.
			CustomDialogManager.getInstance().show(
					MyActivityManager.getInstance().getTop(), "钻石不够了，是否前往充值?",
					"取消", "充值", null, new WindowShowRunnable(this));
		}
	}
	


	/**
	 * Writes the diamond text for one recharge amount. With the promotion flag it shows only the
	 * total. Without it, it adds a bracketed bonus part in bold, sized 12dp converted to pixels,
	 * since AbsoluteSizeSpan(int) counts in pixels. Amounts other than the six listed leave the
	 * view unchanged.
	 */
	private void setRechargeAmountText(Activity activity, TextView rechargeNumTV, boolean isGiftRechargeInformed, int amount) {
		
		if (isGiftRechargeInformed) {
			SpannableString amountdes = null;
			switch(amount) {
			case 6:
				// The total digits are bold over [0, 2) for 62.
				amountdes = new SpannableString("62" + "钻石");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("62".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 18:
				amountdes = new SpannableString("190" + "钻石");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("190".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 25:
				// The month card text does not depend on the promotion flag: both branches build
				// the same default VIP hint.
				String vipHint = "\n立得120钻,30天两人每天签到均可领8钻\n（可无限叠加）";
				amountdes = new SpannableString("共" + 600 + "钻石" + vipHint);
				amountdes.setSpan(new AbsoluteSizeSpan(12, true), 0, ("共".length() + "600".length() + "钻石".length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(9, true), ("共".length() + "600".length() + "钻石".length()), ("共".length() + "600".length() + "钻石".length() + vipHint.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), ("共".length()), ("共".length() + "600".length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 30:
				amountdes = new SpannableString("320" + "钻石");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("320".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 68:
				amountdes = new SpannableString("760" + "钻石");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("760".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 128:
				amountdes = new SpannableString("1460" + "钻石");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("1460".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			default:
				break;
			}
			
		} else {
			SpannableString amountdes = null;
			switch(amount) {
			case 6:
				// Offsets for 62: "62" has 2 characters, the unit plus six spaces has 8, and "(内赠"
				// has 3. So the bonus digit is bold at [13, 14) and the size span covers [10, 16),
				// from the bracket to the end.
				amountdes = new SpannableString("62" + "钻石      " + "(内赠" + "2" + "钻)");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("62".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), "62".length() + "钻石      ".length() + "(内赠".length()
						, "62".length() + "钻石      ".length() + "(内赠".length() + "2".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(activity, 12)), "62".length() + "钻石      ".length()
						, "62".length() + "钻石      ".length() + "(内赠".length() + "2".length() + "钻)".length()
						, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 18:
				// The padding after the unit differs between cases (six spaces here for 62, four
				// for 190, 320 and 760, two for 1460). Each offset must reuse the same literal as
				// its own string, or the spans land on the wrong characters.
				amountdes = new SpannableString("190" + "钻石    " + "(内赠" + "10" + "钻)");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("190".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), "190".length() + "钻石    ".length() + "(内赠".length()
						, "190".length() + "钻石    ".length() + "(内赠".length() + "10".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(activity, 12)), "190".length() + "钻石    ".length()
						, "190".length() + "钻石    ".length() + "(内赠".length() + "10".length() + "钻)".length()
						, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 25:
				String vipHint = "\n立得120钻,30天两人每天签到均可领8钻\n（可无限叠加）";
				amountdes = new SpannableString("共" + 600 + "钻石" + vipHint);
				amountdes.setSpan(new AbsoluteSizeSpan(12, true), 0, ("共".length() + "600".length() + "钻石".length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(9, true), ("共".length() + "600".length() + "钻石".length()), ("共".length() + "600".length() + "钻石".length() + vipHint.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), ("共".length()), ("共".length() + "600".length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 30:
				amountdes = new SpannableString("320" + "钻石    " + "(内赠" + "20" + "钻)");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("320".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), "320".length() + "钻石    ".length() + "(内赠".length()
						, "320".length() + "钻石    ".length() + "(内赠".length() + "20".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(activity, 12)), "320".length() + "钻石    ".length()
						, "320".length() + "钻石    ".length() + "(内赠".length() + "20".length() + "钻)".length()
						, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 68:
				amountdes = new SpannableString("760" + "钻石    " + "(内赠" + "80" + "钻)");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("760".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), "760".length() + "钻石    ".length() + "(内赠".length()
						, "760".length() + "钻石    ".length() + "(内赠".length() + "80".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(activity, 12)), "760".length() + "钻石    ".length()
						, "760".length() + "钻石    ".length() + "(内赠".length() + "80".length() + "钻)".length()
						, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			case 128:
				// Offsets for 1460: 4 + 4 + 3 gives bold on "180" at [11, 14), and the size span
				// runs over [8, 16).
				amountdes = new SpannableString("1460" + "钻石  " + "(内赠" + "180" + "钻)");
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), 0, ("1460".length()),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new StyleSpan(Typeface.BOLD), "1460".length() + "钻石  ".length() + "(内赠".length()
						, "1460".length() + "钻石  ".length() + "(内赠".length() + "180".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				amountdes.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(activity, 12)), "1460".length() + "钻石  ".length()
						, "1460".length() + "钻石  ".length() + "(内赠".length() + "180".length() + "钻)".length()
						, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				rechargeNumTV.setText(amountdes);
				break;
			default:
				break;
			}
		}
	}
	
	/*************************** Event Bus Functions ***********************/
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(PurchaseHasChargeEvent event) {
		// The event reports whether a recharge has happened, so the flag is its inverse: no
		// recharge yet means firstRecharge is true.
		this.firstRecharge = !event.mHasRecharge; // True means first. False means not first.
		this.hasActivity = event.mHasActivity;
		// Rewrites every recharge row for the new flags, including the month card text, which is
		// reset to the default hint.
		refreshRechargeItems();
	}

	/**
	 * MainThread delivery lets this handler change views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(PurchaseCurBalanceEvent event) {
		// These values become the balance that confirmExchange checks against.
		diamondCount = event.getCurDiamond();
		candyCount = event.getCurCandy();
		
		((TextView) findViewById(R.id.purchase_header_diamond_num_tv)).setText(""
				+ diamondCount);
		
		((TextView) findViewById(R.id.purchase_header_candy_num_tv)).setText(""
				+ candyCount);
		// Setup VIP hint.
		updateVipHint(event.mIsMonthVip, event.mHasVipAward, event.mRemainVipDays);
	}

	/**
	 * Receive exchange respond event. When received, request the current balance again.
	 * @param event exchange respond event
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(CurrencyExchangeRespondEvent event) {
		// Send request to get current balance info from server, refresh screen.
		ShopService.GetAccountInfo request = new ShopService.GetAccountInfo();
		// Same request as in the constructor: after an exchange reply, the balance is fetched
		// again so the header and the cached counts are refreshed.
		ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject("NOT_CARE_RESULT"));
	}
}
