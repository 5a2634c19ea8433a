/*
 * Runs the client side of paid recharges: placing orders, following up on orders whose outcome is
 * open, and caching a recharge and activity flag. Requests reach processUsrTransaction through the
 * service dispatcher, which routes by class name to a TimerTask that calls back into this service
 * on a new timer thread, where CurrencyProtocolImpl does the network call. Results go back either
 * by writing into the caller's transaction and calling respondTransaction, or by pushing events to
 * the presenter dispatcher. Open orders are rows reached through CurrencyDAO, and each check
 * updates a row's status and remaining check count.
 */
package com.obvilor.service.currency;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.currency.CurrencyDAO;
import com.obvilor.model.currency.CurrencyTable;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.shop.ShopService;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class CurrencyService implements PiggyService {
	private final static String TAG = CurrencyService.class.getCanonicalName();

	
	/**
	 * Builds an empty marker transaction and hands it to the dispatcher; processUsrTransaction
	 * matches its class name and runs checkUncertainAlipayOrders on a timer thread, so this
	 * returns before any network work.
	 */
	public static synchronized void checkAliPayOrder() {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " checkAliPayOrder");
		AliPayCheckTransaction transaction = new AliPayCheckTransaction();
		ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject("NOT_CARE_RESULT"));
	}
	
	/**
	 * Records a placed order so later checks can settle it; nothing is stored when either argument
	 * is null or empty. The 1 is the value checkUncertainAlipayOrders passes to
	 * selectUncertainOrder, and 8 equals the cap the check loops put on a row's check count.
	 */
	public static synchronized void addAliPayOrder(String outTradeNo, String iap) {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " addAliPayOrder");
		
		if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(iap)) {
			return;
		}
		
		CurrencyTable currency = new CurrencyTable(outTradeNo, iap, 1, 2, 8);
		CurrencyDAO.addCurrency(currency);
	}
	
	/**
	 * Writes status 1, the same value a check loop writes once a row's checks run out.
	 */
	public static synchronized void setAliPayOrderFail(String outTradeNo) {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " setFailAliPayOrder");
		
		if (TextUtils.isEmpty(outTradeNo)) {
			return;
		}
		
		CurrencyDAO.setCurrencyStatus(outTradeNo, 1);
	}
	
	
	/**
	 * Weixin counterpart of checkAliPayOrder; the marker class routes to checkUncertainWXOrders.
	 */
	public static synchronized void checkWXPayOrder() {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " checkWXPayOrder");
		WXCheckTransaction transaction = new WXCheckTransaction();
		ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject("NOT_CARE_RESULT"));
	}
	
	/**
	 * Same as addAliPayOrder, but the 2 matches the value checkUncertainWXOrders selects with.
	 */
	public static synchronized void addWXPayOrder(String outTradeNo, String iap) {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " checkWXPayOrder");
		
		if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(iap)) {
			return;
		}

		CurrencyTable currency = new CurrencyTable(outTradeNo, iap, 2, 2, 8);
		CurrencyDAO.addCurrency(currency);
	}
	
	public static synchronized void setWXPayOrderFail(String outTradeNo) {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " setFailWXPayOrder");
		
		if (TextUtils.isEmpty(outTradeNo)) {
			return;
		}

		CurrencyDAO.setCurrencyStatus(outTradeNo, 1);
	}
	
	
	/**
	 * Reads only the cached flag and makes no network call; checkHasRecharge is what refreshes it.
	 */
	public static synchronized boolean getHasRecharge() {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " getHasRecharge");
		return new CurrencyPreference().getHasRecharge();
	}
	
	public static synchronized boolean getHasActivity() {
		LogConfig.i(CurrencyService.class.getCanonicalName() + " getHasActivity");
		return new CurrencyPreference().getHasActivity();
	}
	
	/**
	 * Each call creates its own Timer and schedules the task with zero delay, so the refresh runs
	 * on that timer's thread and this returns at once.
	 */
	public static synchronized void checkHasRecharge() {
		new Timer().schedule(new HasChargeCheckTask(), 0);
	}
	
	
	
	/** 服务器主动推的事件 */
	private static class CurrencyEvent extends PiggyEvent {
		/**
		 * Every event subclass is built with TAG, this service's canonical name, so receivers can
		 * tell currency events apart from other services' events.
		 */
		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(TAG, this);
		}    	    	
	}
	
	/**
	 * Pushed after a charge check succeeds, carrying the candy and diamond values the server
	 * returned, which are also passed to ShopService.
	 */
	public static class CurrencyRechargeSuccEvent extends CurrencyEvent {
		public int mRes_candy;
		public int mRes_diamond;
	}
	
	public static class CurrencyPaymentSuccEvent extends CurrencyEvent {
		public String mRes_outTradeNo;
		public int mRes_diamond;
		/**
		 * Set to 1 by the Alipay check loop and 2 by the Weixin loop, the same values used when
		 * rows are added.
		 */
		public int mRes_payType; // 支付方式 1-支付宝 2-微信
		public String mRes_iap;
	}
	
	/**
	 * Pushed only when either server flag differs from the cached one.
	 */
	public static class CurrencyHasCharge extends CurrencyEvent {
		public boolean mRes_hasCharged;
		public boolean mRes_hasActivity;
	}
	
	    
    /** 客户端发出的请求 */	
	private static class CurrencyTransaction extends Transaction {    	
		/**
		 * Transactions carry TAG and the caller's error code; the check methods pass
		 * "NOT_CARE_RESULT".
		 */
		@Override
		public JSONObject toJSONObject(String errCode) {
			return Transaction.buildJSONObject(TAG, errCode, this);
		}    	    	
	}
	
	/**
	 * The caller sets mReq_price; placeWXPrepayId writes mResult and, only when it is true, the
	 * five payment fields.
	 */
	public static class CurrencyGetWXPrepayId extends CurrencyTransaction {
	    public String mReq_price;
	    public boolean mResult;
	    public String  mRes_prepayId;
	    public String  mRes_outTradeNo;
	    public String  mRes_nonceStr;
	    public String  mRes_timeStamp;
	    public String  mRes_sign;    	
	}
	
	/**
	 * Carries no data; only its canonical class name matters, for routing in
	 * processUsrTransaction.
	 */
	private static class WXCheckTransaction extends CurrencyTransaction {
	}
	
	/**
	 * The caller sets mReq_price; placeAliPayOrder copies the server's verdict and the three order
	 * strings into it.
	 */
	public static class CurrencyGetAliPayOutTradeNo extends CurrencyTransaction {
	    public String mReq_price;
	    public boolean mResult;
	    public String  mRes_outTradeNo;
	    public String  mRes_orderInfo;
	    public String  mRes_payInfo;
	}
	
	private static class AliPayCheckTransaction extends CurrencyTransaction {
	}

	/**
	 * Looks up "BaseEvent.ID" and compares it with each transaction class's canonical name; a
	 * match schedules the matching task on a new Timer with zero delay so the network call leaves
	 * the dispatching thread. An unmatched id does nothing, a missing id is caught and logged, and
	 * the return is 0 in every case.
	 */
	@Override
	public int processUsrTransaction(JSONObject jsonObject) {
		try {
			String event = jsonObject.getString("BaseEvent.ID");
			if(event.equals(AliPayCheckTransaction.class.getCanonicalName())) {
				new Timer().schedule(new AliPayOrderCheckTask(this, jsonObject), 0);
			} else if(event.equals(WXCheckTransaction.class.getCanonicalName())) {
				new Timer().schedule(new WXOrderCheckTask(this, jsonObject), 0);
			} else if(event.equals(CurrencyGetWXPrepayId.class.getCanonicalName())) {
				new Timer().schedule(new WXPrepayTask(this, jsonObject), 0);
			} else if(event.equals(CurrencyGetAliPayOutTradeNo.class.getCanonicalName())) {
				new Timer().schedule(new AliPayOrderTask(this, jsonObject), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}	
		
		return 0;
	}

	/**
	 * Ignores server-pushed events and always returns 0.
	 */
	@Override
	public int processServicePushEvent(JSONObject jsonObject) {
		return 0;
	}
	
	
    /**
     * Synchronized on this instance, so Alipay and Weixin checks on the same service run one at a
     * time. The static methods lock the class object instead, so they are not held back by this
     * lock. A row whose query fails in transport is left as it is and does not use up a check.
     */
    final synchronized void checkUncertainAlipayOrders(JSONObject object) {
		List<CurrencyTable> uncertainTimers = CurrencyDAO.selectUncertainOrder(1);
		if(uncertainTimers != null && uncertainTimers.size() > 0) {
			for(int i=0; i<uncertainTimers.size(); i++) {
				
				CurrencyTable row = uncertainTimers.get(i);
				
				CurrencyProtocol.AlipayChargeQuery req = new CurrencyProtocol.AlipayChargeQuery();
				req.mReq_orderId = row.getOrderId();
				
				boolean res = CurrencyProtocolImpl.checkAlipayCharge(req);
				if(true == res) {
					// On success the row is saved with status 0 before the balances are handed to
					// ShopService and the two events are pushed, one with the balances and one
					// with the order id, iap and pay type 1.
					if(req.mRes_status == 0) {
						row.setStatus(0);
						CurrencyDAO.updateCurrency(row);
						
						ShopService.setLocalCandy(req.mRes_candy);
						ShopService.setLocalDiamond(req.mRes_diamond);
						
						CurrencyRechargeSuccEvent aliPayChargeSuccEvent = new CurrencyRechargeSuccEvent();
						aliPayChargeSuccEvent.mRes_candy = req.mRes_candy;
						aliPayChargeSuccEvent.mRes_diamond = req.mRes_diamond;
						PresenterDispatcher.getInstance().serverPushEvent(aliPayChargeSuccEvent.toJSONObject());

						CurrencyPaymentSuccEvent paymentEvent = new CurrencyPaymentSuccEvent();
						paymentEvent.mRes_outTradeNo = req.mReq_orderId;
						paymentEvent.mRes_diamond = req.mRes_diamond;
						paymentEvent.mRes_payType = 1;
						paymentEvent.mRes_iap = row.getIap();
						PresenterDispatcher.getInstance().serverPushEvent(paymentEvent.toJSONObject());
					} else if(1 == req.mRes_status) {
						int checkTimes = Math.min(8, row.getCheckTimes());
						if(checkTimes > 0) {
							checkTimes-=1;
							row.setCheckTimes(checkTimes);						
						} else {
							row.setStatus(1);
						}
						CurrencyDAO.updateCurrency(row);
					}
				}
			}			
		}		
    }
    
	/**
	 * Writes results into the same transaction instance that sits in the dispatched JSON under
	 * "BaseEvent.OBJECT", then sends that JSON back. If the exchange fails, mStatus is not
	 * touched. respondTransaction sits after the catch, so the caller gets a reply even when the
	 * cast or the call throws.
	 */
	final void placeAliPayOrder(JSONObject object) {
		try {
			CurrencyGetAliPayOutTradeNo transaction = (CurrencyGetAliPayOutTradeNo)object.get("BaseEvent.OBJECT");
			
			CurrencyProtocol.AlipayOrderRequest req = new CurrencyProtocol.AlipayOrderRequest();
			req.mReq_price = transaction.mReq_price;
			
			boolean res = CurrencyProtocolImpl.placeAlipayOrder(req);
			if(true == res) {
				transaction.mResult       = req.mResult;
				transaction.mRes_outTradeNo = req.mRes_outTradeNo;
				transaction.mRes_orderInfo  = req.mRes_orderInfo;
				transaction.mRes_payInfo    = req.mRes_payInfo;
				transaction.mStatus       = Transaction.Status.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(object);
	}
    
    /**
     * Same steps as checkUncertainAlipayOrders, but for rows selected with 2 and Weixin charge
     * queries, and the payment event carries pay type 2.
     */
    final synchronized void checkUncertainWXOrders(JSONObject object) {
		List<CurrencyTable> uncertainTimers = CurrencyDAO.selectUncertainOrder(2);
		if(uncertainTimers != null && uncertainTimers.size() > 0) {
			for(int i=0; i<uncertainTimers.size(); i++) {
				
				CurrencyTable row = uncertainTimers.get(i);
				
				CurrencyProtocol.WeixinChargeQuery req = new CurrencyProtocol.WeixinChargeQuery();
				req.mReq_orderId = row.getOrderId();
				
				boolean res = CurrencyProtocolImpl.checkWeixinCharge(req);
				if(true == res) {
					if( req.mRes_status == 0) {
						row.setStatus(0);
						CurrencyDAO.updateCurrency(row);
						
						ShopService.setLocalCandy(req.mRes_candy);
						ShopService.setLocalDiamond(req.mRes_diamond);

						CurrencyRechargeSuccEvent WXChargeSuccEvent = new CurrencyRechargeSuccEvent();
						WXChargeSuccEvent.mRes_candy = req.mRes_candy;
						WXChargeSuccEvent.mRes_diamond = req.mRes_diamond;
						PresenterDispatcher.getInstance().serverPushEvent(WXChargeSuccEvent.toJSONObject());

						CurrencyPaymentSuccEvent paymentEvent = new CurrencyPaymentSuccEvent();
						paymentEvent.mRes_outTradeNo = req.mReq_orderId;
						paymentEvent.mRes_diamond = req.mRes_diamond;
						paymentEvent.mRes_payType = 2;
						paymentEvent.mRes_iap = row.getIap();
						PresenterDispatcher.getInstance().serverPushEvent(paymentEvent.toJSONObject());
					} else if(1 == req.mRes_status) {
						int checkTimes = Math.min(8, row.getCheckTimes());
						if(checkTimes > 0) {
							checkTimes-=1;
							row.setCheckTimes(checkTimes);						
						} else {
							row.setStatus(1);
						}
						CurrencyDAO.updateCurrency(row);
					}
				}
			}			
		}		
    }
    
	/**
	 * Sets mStatus to SUCCESS whether or not the exchange worked, so callers must rely on mResult,
	 * which stays at its previous value when the exchange fails. The response is sent from the try
	 * block, or from the catch if anything throws.
	 */
	final void placeWXPrepayId(JSONObject object) {
		try {
			CurrencyGetWXPrepayId transaction = (CurrencyGetWXPrepayId)object.get("BaseEvent.OBJECT");

			CurrencyProtocol.WeixinOrderRequest req = new CurrencyProtocol.WeixinOrderRequest();
			req.mRechargeRMB = transaction.mReq_price;
			
			boolean res = CurrencyProtocolImpl.placeWeixinOrder(req);
			
			if(true == res) {
				transaction.mResult       = req.mResult;
				if(transaction.mResult) {
					transaction.mRes_prepayId = req.mRes_prepayId;
					transaction.mRes_outTradeNo = req.mRes_outTradeNo;
					transaction.mRes_nonceStr  = req.mRes_nonceStr;
					transaction.mRes_timeStamp = req.mRes_timeStamp;
					transaction.mRes_sign      = req.mRes_sign;
				}				
				transaction.mStatus       = Transaction.Status.SUCCESS;
			} else {
				transaction.mStatus       = Transaction.Status.SUCCESS;
			}
			
			PresenterDispatcher.getInstance().respondTransaction(object);

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			
			PresenterDispatcher.getInstance().respondTransaction(object);
		}
	}

	/**
	 * Runs only from HasChargeCheckTask on a timer thread. For example, cached false/false and a
	 * server reply of yes/no saves recharge as true, pushes an event with true and false, then
	 * saves both flags. When both flags match the cache, no event is sent and only the recharge
	 * flag is rewritten.
	 */
	static void checkHasChargeStatus() {
		try {
			CurrencyProtocol.HasChargeQuery req = new CurrencyProtocol.HasChargeQuery();
			boolean res = CurrencyProtocolImpl.queryHasCharge(req);
			if(true == res) {
				final CurrencyPreference pref = new CurrencyPreference();
				boolean local_hasRecharge = pref.getHasRecharge();
				boolean local_hasActivity = pref.getHasActivity();
				// Saved before the comparison uses the earlier cached values, so the comparison
				// still sees the old state.
				pref.setHasRecharge(req.mHasRecharge);
				
				if(local_hasRecharge != req.mHasRecharge || local_hasActivity != req.mHasActivity) {
					CurrencyHasCharge event = new CurrencyHasCharge();
					event.mRes_hasCharged = req.mHasRecharge;
					event.mRes_hasActivity = req.mHasActivity;
				    PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
					new CurrencyPreference().setHasRecharge(req.mHasRecharge);
					new CurrencyPreference().setHasActivity(req.mHasActivity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
