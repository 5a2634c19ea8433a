/*
 * Holds the RSA public key that AliPayManager.checkSign passes to RsaSignVerifier to verify
 * payment results.
 */
package com.obvilor.minius.currencyaccount.alipay;

public class AliPayConstants {

	// 支付宝（RSA）公钥
	static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
}
