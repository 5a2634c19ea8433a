/*
 * Runs the checkout screen for one recharge tier. It shows the item and price for the tier held in
 * the static gPurchaseType, lets the user pick Alipay or WeChat Pay, and sends a server request
 * for an order with the chosen method. handleAliPayOrder and handleWxPrepay take the returned
 * service objects, record the order with CurrencyService and launch the payment SDK. Every outcome
 * ends in handlePayResult: a local request failure, or a WXPurchaseResultEvent from EventBus. It
 * maps a byte code to a toast or dialog, clears the paying flag and stops the foreground status
 * that submitOrder started.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.purchase.WXPurchaseResultEvent;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightGame;
import com.obvilor.minius.currencyaccount.alipay.AliPayManager;
import com.obvilor.minius.currencyaccount.wxpay.WxPayManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.CustomToast.ToastType;
import com.obvilor.service.Transaction.Status;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.service.currency.CurrencyService.CurrencyGetAliPayOutTradeNo;
import com.obvilor.service.currency.CurrencyService.CurrencyGetWXPrepayId;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PurchaseActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Read by initViews once at creation to pick the price and label, and again by showVipSuccess
	 * when a result arrives, so it has to be set before the activity starts and left unchanged
	 * during a payment.
	 */
	public static int gPurchaseType = PurchaseConstants.gRechargeRmb6;				//当前正在进行的充值档位
	/**
	 * Picks the doubled product id when an order is recorded and adds an x2 suffix to the label;
	 * it does not change the price.
	 */
	public static boolean gIsFirstRecharge = false;									//当前是否为首冲
	
	private RelativeLayout aliPayLayout;
	private RelativeLayout wxPayLayout;
	
	private TextView commodityTv;
	private TextView priceTv;
	private TextView confirmTv;
	
	private Handler handler;
	private boolean aliPaySelected = true;
	private int rmbPrice = PurchaseConstants.gRechargeRmb6;							//默认是最低档位
	/**
	 * Set only on the WeChat path once a prepay order succeeds; the WeChat failure codes in
	 * handlePayResult pass it to CurrencyService, so it is still null there if no prepay order has
	 * succeeded on this screen.
	 */
	private String outTradeNo = null;												//微信支付的订单号
	
	/**
	 * True from the moment a payment SDK is launched until handlePayResult runs; while true,
	 * submitOrder refuses to start another order.
	 */
	private boolean paying = false;													//是否正在支付中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piggy_bank_order_layout);
		// The handler has to exist before any request is sent, because each request is tagged with
		// its toString() key.
		registerRespondHandler3();

		initNavigationBar();
		initViews();
		
		//注册消息事件
		EventBus.getDefault().register(this);	
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
	}
	
	@Override
	public void onResume() {
		// Clears the foreground status started by submitOrder whenever the screen comes back to
		// the front, in addition to clearing it on every result.
		stopForeground();
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Removes any order-request progress indicator so it is not left showing when this screen
		// goes to the background.
		CustomProgressHUDManager.getInstance().dismiss();
		
		super.onPause();
	}
		
	@Override
	public void onDestroy() {
		stopForeground();
		
		//注销消息事件
		EventBus.getDefault().unregister(this);
		//卸载监听器
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		
		super.onDestroy();   
	}
	
	private void registerRespondHandler3() {
		handler = new PurchaseResultHandler(this);
		//注册监听器
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}
	
	private void initViews() {
		//支付宝支付说明
		String promotion = "支付宝"+"\n"+"推荐支付宝用户使用";
		SpannableString ss = new SpannableString(promotion);
		// "支付宝\n" is 4 chars, so the 16dp title span covers indexes 0 to 4 and the grey 12dp spans
		// cover 4 to 13, the 9 chars of the subtitle; the true flag makes the sizes
		// density-independent pixels.
		ss.setSpan(new AbsoluteSizeSpan(16, true), 0, ("支付宝"+"\n").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(12, true), ("支付宝"+"\n").length(), ("支付宝"+"\n").length()+"推荐支付宝用户使用".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xffb3b3b3), ("支付宝"+"\n").length(), ("支付宝"+"\n").length()+"推荐支付宝用户使用".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView)findViewById(R.id.piggy_bank_order_ali_title_tv)).setText(ss);
		
		//微信支付说明
		promotion = "微信"+"\n"+"推荐微信用户使用";
		ss = new SpannableString(promotion);
		// Same layout with shorter text: the title covers 0 to 3 and the subtitle 3 to 11.
		ss.setSpan(new AbsoluteSizeSpan(16, true), 0, ("微信"+"\n").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(12, true), ("微信"+"\n").length(), ("微信"+"\n").length()+"推荐微信用户使用".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xffb3b3b3), ("微信"+"\n").length(), ("微信"+"\n").length()+"推荐微信用户使用".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView)findViewById(R.id.piggy_bank_order_wx_title_tv)).setText(ss);
		
		commodityTv = (TextView)findViewById(R.id.piggy_bank_order_commodity_tv);
		priceTv = (TextView)findViewById(R.id.piggy_bank_order_price_tv);
		
		confirmTv = (TextView)findViewById(R.id.piggy_bank_order_conform_tv);
		confirmTv.setOnClickListener(this);
		aliPayLayout = (RelativeLayout)findViewById(R.id.piggy_bank_order_ali_rl);
		aliPayLayout.setOnClickListener(this);
		wxPayLayout = (RelativeLayout)findViewById(R.id.piggy_bank_order_wx_rl);
		wxPayLayout.setOnClickListener(this);
		
		// These defaults cover an unrecognised tier, which is shown and charged as the 6-yuan tier
		// with 62 diamonds. The month-card case leaves diamond at 62, but that value is never
		// shown because the month card gets its own label.
		int diamond = 62;
		int price = PurchaseConstants.gRechargeRmb6;
		switch (gPurchaseType) {
		case PurchaseConstants.gRechargeRmb6:
			diamond = 62;
			price = PurchaseConstants.gRechargeRmb6;
			break;
		case PurchaseConstants.gRechargeRmb30:
			diamond = 320;
			price = PurchaseConstants.gRechargeRmb30;
			break;
		case PurchaseConstants.gRechargeRmb18:
			diamond = 190;
			price = PurchaseConstants.gRechargeRmb18;
			break;
		case PurchaseConstants.gRechargeRmb68:
			diamond = 760;
			price = PurchaseConstants.gRechargeRmb68;
			break;
		case PurchaseConstants.gRechargeRmb128:
			diamond = 1460;
			price = PurchaseConstants.gRechargeRmb128;
			break;
		case PurchaseConstants.gRechargeRmb25:
			price = PurchaseConstants.gRechargeRmb25;
			break;
		default:
			break;
		}
		
		// Example: tier 30 on a first recharge shows "想你-钻石x320x2" and ￥30; the x2 is only text,
		// and the doubled amount comes from the product id recorded with the order.
		if(PurchaseActivity.gPurchaseType == PurchaseConstants.gRechargeRmb25) {
			commodityTv.setText("想你-月卡");
		} else {
			if(PurchaseActivity.gIsFirstRecharge) {
				commodityTv.setText("想你-钻石x"+diamond+"x2");
			} else {
				commodityTv.setText("想你-钻石x"+diamond);
			}
		}
		priceTv.setText("￥"+price);
		// rmbPrice is the value sent as the order price and later used to derive the product id.
		this.rmbPrice = price;
	}
	
	private void initNavigationBar(){
		findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new PurchaseBackClickListener(this));
		findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
		((TextView)findViewById(R.id.common_navigationbar_title)).setText("在线支付");
	}
	
	private void startForeground() {
		if(GlobalApp.gMiniusStatusService != null) {
			GlobalApp.gMiniusStatusService.startForegroundApp();
		}
	}
	
	private void stopForeground() {
		if(GlobalApp.gMiniusStatusService != null) {
			GlobalApp.gMiniusStatusService.stopForegroundApp();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.piggy_bank_order_ali_rl:
			selectPayType(true);
			break;
		case R.id.piggy_bank_order_wx_rl:
			selectPayType(false);
			break;
		case R.id.piggy_bank_order_conform_tv:
			submitOrder();
			break;
		default:
			break;
		}
	}
	
	private void submitOrder() {
		if(paying) {
			CustomToast.getInstance(this).show("处理中,请等待结果返回再操作", CustomToast.ToastType.NULL);
		} else {
			if(aliPaySelected) {
				UmengStatistics.getInstance().uploadCurrencyEvent(this, UmengStatistics.CurrencyEvent.CURRENCY_EVENT_rechargeDiamondAliPay);
			} else {
				UmengStatistics.getInstance().uploadCurrencyEvent(this, UmengStatistics.CurrencyEvent.CURRENCY_EVENT_rechargeDiamondWX);
			}
			
			// Analytics go out before the request; the foreground status started here is stopped
			// in handlePayResult on any result.
			startForeground();
			if(aliPaySelected) {
				//支付宝支付
				requestAliPayOrder();
			} else {
				//微信支付
				requestWxPayOrder();
			}
		}
	}
	
	private void selectPayType(boolean isAliPay) {
		// Only records the choice and swaps the two check images; nothing is sent until confirm is
		// tapped.
		aliPaySelected = isAliPay;
		if(isAliPay) {
			findViewById(R.id.piggy_bank_order_ali_selected_iv).setBackgroundResource(R.drawable.piggy_bank_pay_type_selected);
			findViewById(R.id.piggy_bank_order_wx_selected_iv).setBackgroundResource(R.drawable.piggy_bank_pay_type_unselected);
		} else {
			findViewById(R.id.piggy_bank_order_ali_selected_iv).setBackgroundResource(R.drawable.piggy_bank_pay_type_unselected);
			findViewById(R.id.piggy_bank_order_wx_selected_iv).setBackgroundResource(R.drawable.piggy_bank_pay_type_selected);
		}
	}
	
	private void requestAliPayOrder() {
		CustomProgressHUDManager.getInstance().show(this, "请稍后...", 25);
		
		CurrencyGetAliPayOutTradeNo service =  new CurrencyGetAliPayOutTradeNo();
		service.mReq_price = ""+rmbPrice;
		// The price is sent as a decimal string of the whole-yuan amount, for example "30".
		ServiceDispatcher.getInstance().userRequestTransaction(service.toJSONObject(handler.toString()));
	}
	
	void handleAliPayOrder(CurrencyGetAliPayOutTradeNo service) {
		// A status other than SUCCESS means the request itself failed and is reported as code 4
		// (network). A successful response with no result or trade number is reported as code 2
		// (failure).
		CustomProgressHUDManager.getInstance().dismiss();
		if(Status.SUCCESS == service.mStatus) {
			if(service.mResult && !TextUtils.isEmpty(service.mRes_outTradeNo)) {
				// The order is recorded with its product id before the SDK is launched. For
				// example, 18 yuan on a first recharge records gIapRmb18x2.
				CurrencyService.addAliPayOrder(service.mRes_outTradeNo, PurchaseConstants.getIapByRmb(rmbPrice, gIsFirstRecharge));
				AliPayManager.getInstance().pay(this, handler, service.mRes_outTradeNo, service.mRes_orderInfo, service.mRes_payInfo);
				paying = true;
			} else {
				handlePayResult((byte) 2);
			}
		} else {
			handlePayResult((byte) 4);	
		}
	}	
	
	//发送请求--获取微信预支付订单
	private void requestWxPayOrder() {
		CustomProgressHUDManager.getInstance().show(this, "支付请求中...", 20);
		
		CurrencyGetWXPrepayId service =  new CurrencyGetWXPrepayId();
		service.mReq_price = ""+rmbPrice;
		ServiceDispatcher.getInstance().userRequestTransaction(service.toJSONObject(handler.toString()));
	}
	void handleWxPrepay(CurrencyGetWXPrepayId service) {
		CustomProgressHUDManager.getInstance().dismiss();
		// Uses the WeChat codes 103 and 102 instead of 4 and 2, so handlePayResult also marks the
		// stored WeChat order as failed.
		if(Status.SUCCESS == service.mStatus) {
			if(true == service.mResult
					&& !TextUtils.isEmpty(service.mRes_outTradeNo)
					&& !TextUtils.isEmpty(service.mRes_prepayId)
					&& !TextUtils.isEmpty(service.mRes_outTradeNo)
					&& !TextUtils.isEmpty(service.mRes_timeStamp)
					&& !TextUtils.isEmpty(service.mRes_sign)) {
				
				CurrencyService.addWXPayOrder(service.mRes_outTradeNo, PurchaseConstants.getIapByRmb(rmbPrice, gIsFirstRecharge));
				// Kept so that a later WeChat failure code can mark this order as failed.
				outTradeNo = service.mRes_outTradeNo;
					
				WxPayManager.getInstance(this).pay(this, service.mRes_prepayId, service.mRes_nonceStr, service.mRes_timeStamp, service.mRes_sign);
				paying = true;
			} else {
				handlePayResult((byte) 102);
			}
		} else {
			handlePayResult((byte) 103);	
		}
	}	
	
	/**
	 * 接受支付结果消息
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(WXPurchaseResultEvent event) {
		// Runs on the main thread because handlePayResult shows toasts and dialogs.
		handlePayResult(event.getResult());
	}
	void handlePayResult(byte result) {
		// Every code, including unknown ones, stops the foreground status here and clears paying
		// at the end.
		stopForeground();
		
		switch(result) {
		// Codes 0 to 5 are the generic set and 100 to 104 the WeChat set. Both success codes
		// finish this screen before refreshing the balance and showing the month-card dialog.
		case 0:
			CustomToast.getInstance(this).show("充值成功", ToastType.SUCCESS);
			onBackPressed();
			PetFightGame.refreshBalance();
			showVipSuccess();
			break;
		case 1:
			// Code 1 keeps the screen open behind a one-button notice instead of a toast.
			new CustomRepeatDialog().show(
					this, 
					"订单处理中,如两个工作日内未到账请联系\"想你\"客服", 
					"好的", 
					null,
					new PurchaseBackRunnable(this), 
					null);
			break;
		case 2:
		case 3:
			CustomToast.getInstance(this).show("充值失败", ToastType.FAIL);
			break;
		case 4:
			CustomToast.getInstance(this).show("无法连接网络", ToastType.FAIL);
			break;
		case 5:
			CustomToast.getInstance(this).show("取消支付", ToastType.NULL);
			break;
		case 100:
			CustomToast.getInstance(this).show("充值成功", ToastType.SUCCESS);
			CurrencyService.checkWXPayOrder();
			onBackPressed();
			PetFightGame.refreshBalance();
			showVipSuccess();
			break;
		case 102:
			CustomToast.getInstance(this).show("充值失败", ToastType.FAIL);
			// The three WeChat failure codes mark the order saved in outTradeNo as failed; the
			// matching generic codes 2 to 5 do not touch it.
			CurrencyService.setWXPayOrderFail(outTradeNo);
			break;
		case 103:
			CustomToast.getInstance(this).show("无法连接网络", ToastType.FAIL);
			CurrencyService.setWXPayOrderFail(outTradeNo);
			break;
		case 104:
			CustomToast.getInstance(this).show("取消支付", ToastType.NULL);
			CurrencyService.setWXPayOrderFail(outTradeNo);
			break;
		default:
			break;
		}
		this.paying = false;
	}
	
	private void showVipSuccess() {
		// Uses the global Cocos2d-x activity as the dialog's context, because this activity has
		// already been finished by onBackPressed; if that activity is null, no dialog appears.
		if(gPurchaseType==PurchaseConstants.gRechargeRmb25 && GlobalApp.gMiniusCocos2dxActivity != null) {
			new PurchaseVipSuccDialog(GlobalApp.gMiniusCocos2dxActivity).show();
		}
	}
}
