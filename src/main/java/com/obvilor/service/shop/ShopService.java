/*
 * Handles two shop transactions: reading the account balance and VIP state, and exchanging
 * diamonds for candy. processUsrTransaction picks the handler by the event id and runs it on a new
 * Timer thread, so the caller returns at once. Account reads answer first from the ShopPreference
 * cache, then hand an AccountSyncTask to HttpManager, which answers again with server values.
 * Exchanges call the server directly and update the cache only when the server accepts. The static
 * getters and setters give other code direct access to the same per-person cache.
 */
package com.obvilor.service.shop;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopService implements PiggyService {

    private static final String TAG = ShopService.class.getCanonicalName();

    public static class DownImageSuccEvent extends ShopEvent {
    }

    public static class CheckSuitCollect extends ShopEvent {
    }

    public static class RefreshFurnitureEvent extends ShopEvent {
    }

    /**
     * Balance pushed to presenters after a server refresh, with candy and diamond already parsed
     * to ints.
     */
    public static class RefreshCurBalanceSuccEvent extends ShopEvent {
        public int mCurCandy;
        public int mCurDiamond;
        public boolean mIsMonthVip;
        public boolean mHasVipAward;
        public int mRemainVipDays;
    }

    public static class NeedUpdateDataEvent extends ShopEvent {
    }

    /**
     * Serialises its events under TAG, the service's canonical class name.
     */
    private static class ShopEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return buildJSONObject(TAG, this);
        }
    }

    /**
     * Transaction result for an account read; the balances are strings because they are copied
     * straight from the cache or from the server reply.
     */
    public static class GetAccountInfo extends ShopTransaction {
        public String mResult_candy;
        public String mResult_diamond;
        public boolean mRes_isMonthVip;
        public boolean mRes_hasVipAward;
        public int mRes_remainVipDays;
    }

    private static class ShopTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String eventName) {
            return buildJSONObject(TAG, eventName, this);
        }
    }

    /**
     * The caller sets mReq_diamondNum, and the mRes_ fields and mResult are filled only when the
     * server call returned.
     */
    public static class ExchangeCandy extends ShopTransaction {
        public int mReq_diamondNum;
        public int mRes_gainCandy;
        public int mRes_candy;
        public int mRes_diamond;

        public boolean mResult;
    }

    @Override
    public int processUsrTransaction(JSONObject transaction) {
        try {
            String eventId = transaction.getString("BaseEvent.ID");
            LogConfig.Assert(eventId != null);

            // The event id must equal the canonical class name of the transaction type; any other
            // id is ignored and never answered.
            if (TextUtils.equals(eventId, GetAccountInfo.class.getCanonicalName())) {
                Timer time = new Timer();
                // A delay of 0 runs the handler as soon as possible on the new Timer's own thread,
                // away from the calling thread.
                time.schedule(new GetAccountInfoTask(ShopService.this, transaction), 0);
            } else if (TextUtils.equals(eventId, ExchangeCandy.class.getCanonicalName())) {
                Timer time = new Timer();
                time.schedule(new ExchangeCandyTask(ShopService.this, transaction), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject event) {
        // Pushed events are ignored.
        return 0;
    }

    /**
     * The object under "BaseEvent.OBJECT" must be a GetAccountInfo; a missing key throws a
     * JSONException, which the catch below handles.
     */
    final void handleGetAccountInfo(JSONObject object) {
        try {
            GetAccountInfo listener = (GetAccountInfo) (object.get("BaseEvent.OBJECT"));
            listener.mResult_candy = ShopPreference.getInstance().getString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_CANDY, ShopPreference.ShopPreferenceDefault.DEFAULT_LOCAL_ACCOUNT_CANDY);
            listener.mResult_diamond = ShopPreference.getInstance().getString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_DIAMOND, ShopPreference.ShopPreferenceDefault.DEFAULT_LOCAL_ACCOUNT_DIAMOND);
            // Before any refresh the defaults apply: "0" for candy and diamond, false for both VIP
            // flags and 0 remaining days.
            listener.mRes_hasVipAward = ShopPreference.getInstance().getBoolean(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_HAS_AWARD, false);
            listener.mRes_isMonthVip = ShopPreference.getInstance().getBoolean(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_MONTH, false);
            listener.mRes_remainVipDays = ShopPreference.getInstance().getInt(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_REMAIN_DAYS, 0);

            // Answer at once with the cached values, then refresh them from the server.
            listener.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(object);

            // Must come after the response above, because the sync task reuses and answers the
            // same object.
            postAccountSync(object);
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void postAccountSync(JSONObject object) {
        // Hands the refresh to HttpManager under connection type CHAT; the refresh itself happens
        // in AccountSyncTask.run.
        HttpManager.getInstance().putTransaction(new AccountSyncTask(ShopService.this, object), HttpManager.HttpConnTypes.CHAT);
    }

    final void handleExchangeCandy(JSONObject object) {
        try {
            ExchangeCandy listener = (ExchangeCandy) (object.get("BaseEvent.OBJECT"));
            ShopProtocol.TransferDiamond protocol = new ShopProtocol.TransferDiamond();
            // Sends the count to the server as a decimal string; for example, 10 becomes "10".
            protocol.mReq_diamondNum = String.valueOf(listener.mReq_diamondNum);
            if(ShopProtocolImpl.transferDiamondToCandy(protocol)){
                listener.mResult = protocol.mResult;
                listener.mRes_gainCandy = protocol.mRes_gainCandy;
                listener.mRes_candy = protocol.mRes_candy;
                listener.mRes_diamond = protocol.mRes_diamond;
                // The cache changes only when the server accepted the exchange; a refused exchange
                // still answers SUCCESS, with mResult false.
                if(listener.mResult){
                    ShopPreference.getInstance().setString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_CANDY, String.valueOf(listener.mRes_candy));
                    ShopPreference.getInstance().setString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_DIAMOND, String.valueOf(listener.mRes_diamond));
                }
                listener.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(object);
            } else {
                listener.mStatus = Transaction.Status.FAIL;
                PresenterDispatcher.getInstance().respondTransaction(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            // Any exception still answers the transaction and leaves mStatus as it was before the
            // call.
            PresenterDispatcher.getInstance().respondTransaction(object);
        }
    }

    /**
     * Returns the cached balance as a string, which is "0" until a value has been stored for the
     * current person.
     */
    public static String getLocalCandy() {
        return ShopPreference.getInstance().getString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_CANDY, ShopPreference.ShopPreferenceDefault.DEFAULT_LOCAL_ACCOUNT_CANDY);
    }

    public static String getLocalDiamond() {
        return ShopPreference.getInstance().getString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_DIAMOND, ShopPreference.ShopPreferenceDefault.DEFAULT_LOCAL_ACCOUNT_DIAMOND);
    }

    /**
     * Stores the balance as a decimal string, the format getLocalCandy returns.
     */
    public static void setLocalCandy(int candyNum) {
        ShopPreference.getInstance().setString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_CANDY, String.valueOf(candyNum));
    }

    public static void setLocalDiamond(int diamondNum) {
        ShopPreference.getInstance().setString(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_DIAMOND, String.valueOf(diamondNum));
    }

    /**
     * Cached VIP state for the current person, which reads false, false and 0 until a sync has
     * stored values.
     */
    public static boolean isMonthVip(){
        return ShopPreference.getInstance().getBoolean(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_MONTH, false);
    }

    public static boolean hasVipAward(){
        return ShopPreference.getInstance().getBoolean(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_HAS_AWARD, false);
    }

    public static int getRemainVipDays(){
        return ShopPreference.getInstance().getInt(ShopPreference.ShopPreferenceKey.LOCAL_ACCOUNT_VIP_REMAIN_DAYS, 0);
    }
}
