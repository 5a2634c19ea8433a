/*
 * Holds the WeChat app id, read from AppSettings when the class loads, and the merchant id.
 */
package com.obvilor.minius.currencyaccount.wxpay;

import com.obvilor.nativekeys.AppSettings;

public class WxConstants {
	public static final String APP_ID = AppSettings.getInstance().getWXA();
	public static final String MCH_ID = "YOUR_MCH_ID";
}
