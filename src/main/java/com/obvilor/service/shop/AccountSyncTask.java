/*
 * Refreshes the cached shop account from the server after a GetAccountInfo transaction has already
 * been answered with cached values. It fetches the mall account, writes the candy, diamond and VIP
 * fields into ShopPreference, copies them onto the transaction object, answers the transaction
 * again and pushes a balance event to presenters and to the EventBus. The transaction object
 * travels inside the JSONObject under "BaseEvent.OBJECT" and is shared with ShopService, which
 * sets its status before this task runs.
 */
package com.obvilor.service.shop;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.eventbus.purchase.PurchaseCurBalanceEvent;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class AccountSyncTask implements Runnable {
    final ShopService service;
    final JSONObject object;

    AccountSyncTask(ShopService service, JSONObject object) {
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        try {
            // The cast assumes the transaction is a GetAccountInfo, and ShopService posts this
            // task only from handleGetAccountInfo.
            ShopService.GetAccountInfo listener = (ShopService.GetAccountInfo) (object.get("BaseEvent.OBJECT"));
            ShopProtocol.MallAccount account = new ShopProtocol.MallAccount();
            if (ShopProtocolImpl.fetchMallAccount(account)) {
                String remoteCandy = account.mRes_candy;
                String remoteDiamond = account.mRes_diamond;
                boolean isVip = account.mRes_isMonthVip;
                boolean hasVipAward = account.mRes_hasVipAward;
                int remainVipDay = account.mRes_remainVipDays;

                // The cache is written before the listener and the events, so later reads through
                // ShopService's static getters already see the server values.
                ShopPreference.getInstance().setString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_CANDY, remoteCandy);
                ShopPreference.getInstance().setString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_DIAMOND, remoteDiamond);
                ShopPreference.getInstance().setBoolean(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_MONTH, isVip);
                ShopPreference.getInstance().setBoolean(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_HAS_AWARD, hasVipAward);
                ShopPreference.getInstance().setInt(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_REMAIN_DAYS, remainVipDay);

                listener.mResult_candy = remoteCandy;
                listener.mResult_diamond = remoteDiamond;
                listener.mRes_isMonthVip = isVip;
                listener.mRes_hasVipAward = hasVipAward;
                listener.mRes_remainVipDays = remainVipDay;
                listener.mStatus = Transaction.Status.SUCCESS;

                ShopService.RefreshCurBalanceSuccEvent event = new ShopService.RefreshCurBalanceSuccEvent();
                // Balances arrive as decimal strings and are parsed here; for example, "120"
                // becomes 120.
                event.mCurCandy = Integer.valueOf(listener.mResult_candy);
                event.mCurDiamond = Integer.valueOf(listener.mResult_diamond);
                event.mIsMonthVip = isVip;
                event.mHasVipAward = hasVipAward;
                event.mRemainVipDays = remainVipDay;

                PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
                // The sign-in dialog and the purchase window read the refreshed account as this event.
                EventBus.getDefault().post(new PurchaseCurBalanceEvent(event.mCurCandy, event.mCurDiamond, isVip, hasVipAward, remainVipDay));
            }

            // Any status other than SUCCESS becomes FAIL before the transaction is answered.
            if (!listener.mStatus.equals(Transaction.Status.SUCCESS)) {
                listener.mStatus = Transaction.Status.FAIL;
            }

            // Answers the same transaction object that handleGetAccountInfo already answered, now
            // carrying the server values when the fetch succeeded.
            PresenterDispatcher.getInstance().respondTransaction(object);
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
