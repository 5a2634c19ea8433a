/*
 * Singleton that runs a payment through the Alipay SDK off the calling thread and reports a result
 * code to a Handler. pay checks its inputs and the network, then starts a PayTaskRunnable, which
 * calls executePay. executePay maps the SDK status to a PAY_RESULT code. On success, checkSign
 * must also confirm that the returned order info has the expected prefix, reports success and
 * carries a valid RSA signature.
 */
package com.obvilor.minius.currencyaccount.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.NetworkUtils;

public class AliPayManager {
	public static final byte PAY_RESULT_succ = 0;// 成功
	public static final byte PAY_RESULT_waiting = 1;// 处理中，支付结果未知
	public static final byte PAY_RESULT_fail = 2;// 支付失败
	public static final byte PAY_RESULT_invalid=3;//订单验证非法
	public static final byte PAY_RESULT_netErr=4;//网络错误
	public static final byte PAY_RESULT_cancel=5;//取消支付
	private static AliPayManager instance=null;
	private final String logPrefix="AliPay: ";
	private AliPayManager() {

	}
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized AliPayManager getInstance() {
		if (instance==null) {
			instance=new AliPayManager();
		}
		return instance;
	}


	public void pay(final Activity activity,final Handler resultHandler,final String orderId,final String expectedOrderInfoPrefix,final String payInfo) {
		// A missing activity, prefix or payment string returns without sending any message, so the
		// handler is never told.
		if (activity==null||TextUtils.isEmpty(expectedOrderInfoPrefix)||TextUtils.isEmpty(payInfo)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			// With no network, the result is sent at once from the calling thread and no worker
			// thread starts.
			sendResult(resultHandler, PAY_RESULT_netErr);
			return;
		}
		// The SDK call runs on this new thread, so results reach the caller only through the
		// handler.
		Thread thread=new Thread(new PayTaskRunnable(this, activity, expectedOrderInfoPrefix, payInfo, resultHandler, orderId));
		thread.start();
	}

	void sendResult(final Handler resultHandler,byte result) {
		if (resultHandler==null) {
			return;
		}
		Message msg = resultHandler.obtainMessage();
		// The result code travels as Message.what, so handlers switch on the PAY_RESULT constants.
		msg.what=result;
		resultHandler.sendMessage(msg);
	}

	final byte executePay(Activity activity,String expectedPrefix,String payInfo) {
		byte result;
		PayTask aliPay = new PayTask(activity);

		String rs = aliPay.pay(payInfo);
		LogConfig.i(logPrefix+rs);
		PayResult payResult = new PayResult(rs);
		String resultInfo = payResult.getResult();
		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			// resultStatus 为“9000”代表支付成功，还需校验返回内容
			boolean isRespondValid=checkSign(resultInfo, expectedPrefix);
			if (isRespondValid) {
				result=PAY_RESULT_succ;
				LogConfig.i(logPrefix+"succ");
			}else {
				result=PAY_RESULT_invalid;
				LogConfig.i(logPrefix+"invalidRespond");
			}
		} else if (TextUtils.equals(resultStatus, "8000")) {
			result=PAY_RESULT_waiting;
			LogConfig.i(logPrefix+"waiting");
		} else if (TextUtils.equals(resultStatus, "6001")) {
			result=PAY_RESULT_cancel;
			LogConfig.i(logPrefix+"cancel");
		} else {
			// 其他值判断为支付失败
			result=PAY_RESULT_fail;
			LogConfig.i(logPrefix+"fail");
		}

		return result;
	}

	public boolean checkAccountIsExist(Activity activity) {
		PayTask payTask=new PayTask(activity);
		return payTask.checkAccountIfExist();
	}

	String getSdkVersion(Activity activity) {
		PayTask payTask=new PayTask(activity);
		return payTask.getVersion();
	}

	/**
	 * Splits the info at "&sign_type=". The part before it is the signed content and must start
	 * with expectedPrefix and end with &success="true". The signature is the text after &sign=" up
	 * to the last character, which is dropped as the closing quote. For
	 * …&success="true"&sign_type="RSA"&sign="abc", the content ends at success and the signature
	 * is abc. If "&sign_type=" is absent, indexOf returns -1 and substring throws.
	 */
	boolean checkSign(String orderInfo,String expectedPrefix) {
		boolean result = false;

		String resultContent = orderInfo.substring(0, orderInfo.indexOf("&sign_type="));
		if (resultContent.startsWith(expectedPrefix)&&resultContent.endsWith("&success=\"true\"")) {
			int indexOfSign=orderInfo.indexOf("&sign=\"");
			String sign=orderInfo.substring(indexOfSign+"&sign=\"".length(),orderInfo.length()-1);
			result = RsaSignVerifier.doCheck(resultContent,sign,
					AliPayConstants.RSA_PUBLIC);
		}

		return result;
	}

	String getSignType() {
		String sign_type = "sign_type=\"RSA\"";
		return sign_type;
	}
}
