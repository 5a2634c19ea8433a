/*
 * Worker-thread body for one payment: it runs executePay, sends the code to the handler, then
 * follows up according to the outcome.
 */
package com.obvilor.minius.currencyaccount.alipay;

import android.app.Activity;
import android.os.Handler;

import com.obvilor.config.LogConfig;
import com.obvilor.service.currency.CurrencyService;

class PayTaskRunnable implements Runnable {
	final AliPayManager manager;
	final Activity activity;
	final String expectedPrefix;
	final String payInfo;
	final Handler resultHandler;
	final String orderId;
	PayTaskRunnable(AliPayManager manager,Activity activity,String expectedPrefix,String payInfo,Handler resultHandler,String orderId) {
		this.manager=manager;
		this.activity=activity;
		this.expectedPrefix=expectedPrefix;
		this.payInfo=payInfo;
		this.resultHandler=resultHandler;
		this.orderId=orderId;
	}
	@Override
	public void run(){
		byte result=manager.executePay(activity, expectedPrefix, payInfo);
		// The handler is told before the follow-up below runs, so it may act before
		// CurrencyService has been updated.
		manager.sendResult(resultHandler, result);
		switch(result){
		case AliPayManager.PAY_RESULT_succ:
			// On success, the service is asked to check the Alipay order.
			CurrencyService.checkAliPayOrder();
			LogConfig.i("充值成功");
			break;
		case AliPayManager.PAY_RESULT_waiting:
			LogConfig.i("订单处理中,如果未到账请联系客服");
			break;
		case AliPayManager.PAY_RESULT_invalid:
			LogConfig.i("订单验证失败");
			break;
		// Reached by the fail and cancel codes that executePay can return. Only these mark orderId
		// as failed; waiting and invalid results are only logged.
		default:
			CurrencyService.setAliPayOrderFail(orderId);
			LogConfig.i("充值失败");
			break;
		}
	}
}
