/*
 * Handles mailbox transactions: a GetMailboxList event is queued on HttpManager as a MailBoxTask,
 * which later calls fetchMailboxList. That method runs one RxJava chain over the transaction:
 * build the request, fetch, parse the items, sort them newest first, save the last-modify time,
 * then report. Each step writes into the same GetMailboxList object held in the event, and that
 * event goes back to the presenter.
 */
package com.obvilor.service.mailbox;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class MailBoxService implements PiggyService{
    private static final String TAG = MailBoxService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(JSONObject baseEvt) {
        int retValue = 0;
        try {
            // Event IDs other than GetMailboxList's canonical class name queue nothing; a missing
            // ID key lands in the catch and passes false to LogConfig.Assert.
            String transactionID = baseEvt.getString("BaseEvent.ID");
            if (transactionID.equals(GetMailboxList.class.getCanonicalName())) {
                Runnable retrieveListTask = new MailBoxTask(this, baseEvt);
                HttpManager.getInstance().putTransaction(retrieveListTask);
            }
        }catch(Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        // Always 0, whether or not a task was queued.
        return retValue;
    }

    @Override
    public int processServicePushEvent(JSONObject baseEvt) {
        return 0;
    }

    final void fetchMailboxList(JSONObject baseEvt) {
        GetMailboxList transaction = null;
        try {
            // The cast returns the very object stored in the event, so results written to it show
            // up when the event is sent back.
            transaction = (GetMailboxList) baseEvt.get("BaseEvent.OBJECT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        assert transaction != null;

        // Observable.just emits one item and then completes, and with no scheduler the whole chain
        // runs on the calling thread; an exception in any map skips the later maps and calls
        // OnMailboxError instead of OnMailboxComplete.
        Observable.just(transaction).map(new BuildMailboxRequestFunc(this)).map(new FetchMailboxFunc(this)).map(new ParseMailItemsFunc(this, transaction))
                .map(new SortMailItemsFunc(this, transaction)).map(new SaveLastModifyTimeFunc(this, transaction)).subscribe(new OnMailboxSuccess(this, transaction),
                new OnMailboxError(this, transaction, baseEvt), new OnMailboxComplete(this, transaction, baseEvt));
    }

    public static class MailItem implements Serializable {
        public String mDate;
        public String mTitle;
        public String mUrl;
    }

    /**
     * mRequest_last_time must be decimal integer text, because BuildMailboxRequestFunc parses it.
     */
    public static class GetMailboxList extends MailBoxTransaction{
        //请求
        public String mRequest_last_time;
        /**
         * When true, SaveLastModifyTimeFunc leaves the stored time unchanged.
         */
        public boolean mReq_isCheckNew = false;

        //响应
        public boolean mResult;
        public String mRespond_last_time;
        public List<MailItem> mRespond_list;
    }

    private static class MailBoxTransaction extends Transaction{
        @Override
        public JSONObject toJSONObject(String type){
            return buildJSONObject(TAG, type, this);
        }
    }
}
