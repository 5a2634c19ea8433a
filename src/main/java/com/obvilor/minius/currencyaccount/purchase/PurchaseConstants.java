/*
 * Holds the recharge tiers as yuan amounts, exchange amounts and product id strings, and converts
 * between tiers and ids. getIapByRmb maps a tier and a first-recharge flag to a product id.
 * getDiamondByIap and getRmbByIap map an id back to its diamond count and price. First-recharge
 * ids carry double the diamonds of the plain id, while the month card uses one id in both cases.
 * Unrecognised or empty input falls back to the 6-yuan values.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.text.TextUtils;

/**
 * 充值相关常量 
 */
public class PurchaseConstants {
	//充值档位
	public static final int gRechargeRmb6 = 6;			//6元档位
	public static final int gRechargeRmb18 = 18;			//18元档位
	public static final int gRechargeRmb30 = 30;			//30元档位
	public static final int gRechargeRmb68 = 68;			//68元档位
	public static final int gRechargeRmb128 = 128;		//128元档位
	/**
	 * The month card is a tier too, keyed by its 25-yuan price, and is the same value
	 * PurchaseActivity compares gPurchaseType against.
	 */
	public static final int gRechargeRmb25 = 25;			//月卡
	
	//兑换钻石额度
	public static final int gExchangeDiamond_item1 = 50;		
	public static final int gExchangeDiamond_item2 = 100;			
	public static final int gExchangeDiamond_item3 = 200;			
	public static final int gExchangeDiamond_item4 = 400;				
	public static final int gExchangeDiamond_item5 = 600;			
	public static final int gExchangeDiamond_item6 = 800;	
	//兑换糖果的额度
	public static final int gExchangeCandy_item1 = 1000;
	public static final int gExchangeCandy_item2 = 2100;
	public static final int gExchangeCandy_item3 = 4300;
	public static final int gExchangeCandy_item4 = 8700;
	public static final int gExchangeCandy_item5 = 13100;
	public static final int gExchangeCandy_item6 = 17500;

	//Iap
	public static final String gIapRmb6 = "com.minius.rmb6";
	public static final String gIapRmb18 = "com.minius.rmb18";
	public static final String gIapRmb30 = "com.minius.rmb30";
	public static final String gIapRmb68 = "com.minius.rmb68";
	public static final String gIapRmb128 = "com.minius.rmb128";
	public static final String gIapMonthCard25 = "com.minius.monthcard25";
	
	/**
	 * First-recharge ids; each grants twice the diamonds of its plain id, for example 190 for
	 * rmb18 and 380 for rmb18x2.
	 */
	public static final String gIapRmb6x2 = "com.minius.rmb6x2";
	public static final String gIapRmb18x2 = "com.minius.rmb18x2";
	public static final String gIapRmb30x2 = "com.minius.rmb30x2";
	public static final String gIapRmb68x2 = "com.minius.rmb68x2";
	public static final String gIapRmb128x2 = "com.minius.rmb128x2";
	
	/**
	 * 通过Iap计算钻石
	 */
	public static int getDiamondByIap(String iap) {
		int diamond = 62;			//默认钻石数
		// Besides giving empty ids the default, this check keeps null out of the string switch,
		// which would throw NullPointerException on null.
		if(!TextUtils.isEmpty(iap)) {
			switch(iap) {
			case gIapRmb6:
				diamond = 62;
				break;
			case gIapRmb18:
				diamond = 190;
				break;
			case gIapRmb30:
				diamond = 320;
				break;
			case gIapRmb68:
				diamond = 760;
				break;
			case gIapRmb128:
				diamond = 1460;
				break;
			case gIapMonthCard25:
				// The month card grants 120 diamonds whichever flag ordered it.
				diamond = 120;
				break;
				
			case gIapRmb6x2:
				diamond = 124;
				break;
			case gIapRmb18x2:
				diamond = 380;
				break;
			case gIapRmb30x2:
				diamond = 640;
				break;
			case gIapRmb68x2:
				diamond = 1440;
				break;
			case gIapRmb128x2:
				diamond = 2920;
				break;
			}
		}
		return diamond;
	}
	
	/**
	 * 通过Iap计算人民币价格
	 */
	public static int getRmbByIap(String iap) {
		// Plain and doubled ids cost the same; both rmb68 ids give 68, and empty or unknown ids
		// give 6.
		int rmb = 6;			//默认价格
		if(!TextUtils.isEmpty(iap)) {
			switch(iap) {
			case gIapRmb6:
			case gIapRmb6x2:
				rmb = 6;
				break;
			case gIapRmb18:
			case gIapRmb18x2:
				rmb = 18;
				break;
			case gIapRmb30:
			case gIapRmb30x2:
				rmb = 30;
				break;
			case gIapRmb68:
			case gIapRmb68x2:
				rmb = 68;
				break;
			case gIapRmb128:
			case gIapRmb128x2:
				rmb = 128;
				break;
			case gIapMonthCard25:
				rmb = 25;
				break;
			}
		}
		return rmb;
	}	
	
	/**
	 * @param rmb			人民币价格
	 * @param isFirstCharge 是否首冲
	 */
	public static String getIapByRmb(int rmb, boolean isFirstCharge) {
		// Unrecognised amounts fall back to the plain 6-yuan id even on a first recharge; for
		// example, getIapByRmb(50, true) returns gIapRmb6.
		String iap = gIapRmb6;			//默认iap
		if(isFirstCharge) {
			switch(rmb) {
			case PurchaseConstants.gRechargeRmb6:
				iap = gIapRmb6x2;
				break;
			case PurchaseConstants.gRechargeRmb18:
				iap = gIapRmb18x2;
				break;
			case PurchaseConstants.gRechargeRmb30:
				iap = gIapRmb30x2;
				break;
			case PurchaseConstants.gRechargeRmb68:
				iap = gIapRmb68x2;
				break;
			case PurchaseConstants.gRechargeRmb128:
				iap = gIapRmb128x2;
				break;
			// The month card has no doubled id, so both branches return gIapMonthCard25.
			case PurchaseConstants.gRechargeRmb25:
				iap = gIapMonthCard25;
				break;	
			}
		} else {
			switch(rmb) {
			case PurchaseConstants.gRechargeRmb6:
				iap = gIapRmb6;
				break;
			case PurchaseConstants.gRechargeRmb18:
				iap = gIapRmb18;
				break;
			case PurchaseConstants.gRechargeRmb30:
				iap = gIapRmb30;
				break;
			case PurchaseConstants.gRechargeRmb68:
				iap = gIapRmb68;
				break;
			case PurchaseConstants.gRechargeRmb128:
				iap = gIapRmb128;
				break;
			case PurchaseConstants.gRechargeRmb25:
				iap = gIapMonthCard25;
				break;		
			}		
		}
		return iap;
	}	
}
