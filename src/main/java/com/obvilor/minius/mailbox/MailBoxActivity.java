/*
 * Shows the mailbox screen: it draws the mail list cached in SharedPreferences first, then asks
 * ServiceDispatcher for newer mail, sending the cached last time. The reply comes back as a
 * JSONObject message on ResponseHandler, which unwraps the GetMailboxList event and passes it to
 * onMailboxReceived. That method replaces the shown list, caches the whole event as a serialized,
 * URL-encoded string, and stores the response time under a separate key. The handler is registered
 * with PresenterDispatcher under its toString() key in onCreate and unregistered under the same
 * key in onDestroy.
 */
package com.obvilor.minius.mailbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.mailbox.MailBoxService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MailBoxActivity extends MyBaseActivity {

    private TextView titleTextView = null;
    private ImageView rightImageView = null;
    private ImageView leftImageView = null;
    private ResponseHandler responseHandler = null;

    private MailBoxMessageAdapter adapter;
    private ListView listView = null;

    private List<MailBoxService.MailItem> mailItems = new ArrayList<>();

    /**
     * The data key stores the whole serialized GetMailboxList, while the last-time key stores only
     * the response time string, which getLocalLastTime reads without decoding anything.
     */
    private static String MAILBOX_DATA_KEY = "MailBoxData";
    private static String MAILBOX_LAST_TIME_KEY = "MailBoxLastTime";
    /**
     * Holds "0" when nothing is cached, otherwise the cached event's mRequest_last_time; it is
     * sent with the request and compared with the response time.
     */
    private String lastRequestTime = "0";

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MsgNotifyManager.getInstance(this).resetMailBoxNewNum();

        setContentView(R.layout.mailbox_activity);

        // Order matters: initList ends in requestMailbox, which needs responseHandler,
        // preferences, titleTextView and listView, so the three calls before it must run first.
        initHandler();
        initPreferences();
        initViews();
        initList();

        MsgNotifyManager.getInstance(this).resetMailBoxNewNum();
    }

    @Override
    protected void onDestroy() {
        // Uses the same toString() key the handler was registered under in initHandler, so this
        // entry is removed.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void initHandler() {
        responseHandler = new ResponseHandler();
        PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);
    }

    void initPreferences() {
        // The preference file name must match the one getLocalLastTime reads.
        preferences = getSharedPreferences("LAUNCH_PREFERENCE", Context.MODE_PRIVATE);
    }

    void initViews() {
        titleTextView = (TextView) findViewById(R.id.common_navigationbar_title);
        titleTextView.setText("通知");
        leftImageView = (ImageView) findViewById(R.id.common_navigationbar_leftImageView);
        rightImageView = (ImageView) findViewById(R.id.common_navigationbar_rightImageView);
        rightImageView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.mailbox_lv);
        leftImageView.setOnClickListener(new BackClickListener(this));
    }

    void initList() {
        // The adapter gets its own new list rather than mailItems, because setList clears its list
        // before copying; sharing one list would empty the source before the copy.
        adapter = new MailBoxMessageAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        loadLocalMailbox();
    }

    private void requestMailbox(String mRequest_last_time) {
        // The progress indicator is dismissed only in onMailboxReceived, so it stays up until a
        // GetMailboxList reply arrives.
        SyncProgress.showSyncProgress(this,titleTextView);

        MailBoxService.GetMailboxList getMailboxList = new MailBoxService.GetMailboxList();
        getMailboxList.mRequest_last_time = mRequest_last_time;
        // The request JSON carries the same key the handler was registered under.
        ServiceDispatcher.getInstance().userRequestTransaction(getMailboxList.toJSONObject(responseHandler.toString()));
    }

    private void onMailboxReceived(MailBoxService.GetMailboxList mailboxList) {
        SyncProgress.dismissSyncProgress();
        // Only a SUCCESS status with a true result is used; any other reply leaves the list and
        // both cached values unchanged.
        if (Transaction.Status.SUCCESS == mailboxList.mStatus && mailboxList.mResult) {
            // A response time equal to the time sent means nothing changed. For example, cached
            // "100" and reply "100" keeps the list, while reply "120" replaces and re-caches it.
            if (mailboxList.mRespond_list != null&&!mailboxList.mRespond_last_time.equals(lastRequestTime)){
                mailItems = mailboxList.mRespond_list;
                saveMailboxList(mailboxList);
                // An empty list is still cached but not pushed to the adapter, so the locally
                // loaded items stay on screen.
                if (mailItems.size() > 0) {
                    adapter.setList(mailItems);
                }
            }
            // The time is saved even when the list was not replaced; saveLastTime skips null or
            // empty strings.
            saveLastTime(mailboxList.mRespond_last_time);
        }
    }

    private void saveMailboxList(MailBoxService.GetMailboxList getMailboxList) {
        try {
            // Copies the response time into the request field before serializing, because
            // loadLocalMailbox later reads mRequest_last_time from the cached event as the time
            // for the next request.
            getMailboxList.mRequest_last_time = getMailboxList.mRespond_last_time;
            String output = encodeMailboxList(getMailboxList);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(MAILBOX_DATA_KEY, output);
            edit.apply();
        } catch (IOException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void saveLastTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(MAILBOX_LAST_TIME_KEY, time);
            edit.apply();
        }
    }

    /**
     * Always ends with a network request. It sends "0" when nothing is cached; if decoding fails
     * and returns null, lastRequestTime keeps its current value.
     */
    private void loadLocalMailbox() {
        String input = preferences.getString(MAILBOX_DATA_KEY, null);
        if (input == null) {
            LogConfig.i("Sp获取Data为Null！");
            lastRequestTime = "0";
        } else {
            MailBoxService.GetMailboxList mailbox = decodeMailboxList(input);
            if (mailbox != null) {
                // setList already calls notifyDataSetChanged, so this second call only redraws
                // again.
                adapter.setList(mailbox.mRespond_list);
                adapter.notifyDataSetChanged();
                lastRequestTime = mailbox.mRequest_last_time;
            }
        }

        requestMailbox(lastRequestTime);
    }

    // Serializes the list and URL-encodes it so it can be stored as a preference string
    private String encodeMailboxList(MailBoxService.GetMailboxList getMailboxList) throws IOException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(getMailboxList);
        // ISO-8859-1 maps each byte to exactly one char and back, so the serialized bytes survive
        // the String round trip that decodeMailboxList reverses.
        String output = URLEncoder.encode(out.toString("ISO-8859-1"),"UTF-8");
        os.close();
        out.close();
        return output;
    }

    private MailBoxService.GetMailboxList decodeMailboxList(String input) {
        MailBoxService.GetMailboxList mailboxList = null;
        try{
            // Reverses encodeMailboxList step by step; any failure is printed and asserted, and
            // null is returned.
            input = URLDecoder.decode(input, "UTF-8");
            ByteArrayInputStream in = new ByteArrayInputStream(input.getBytes("ISO-8859-1"));
            ObjectInputStream is = new ObjectInputStream(in);
            mailboxList = (MailBoxService.GetMailboxList) is.readObject();
            is.close();
            in.close();
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return mailboxList;
    }

    /**
     * Decodes the same format as decodeMailboxList but lets exceptions propagate and returns only
     * the cached mRequest_last_time.
     */
    private static String decodeLastTime(String input) throws IOException, ClassNotFoundException {
        input = URLDecoder.decode(input, "UTF-8");
        ByteArrayInputStream bis = new ByteArrayInputStream(input.getBytes("ISO-8859-1"));
        ObjectInputStream is = new ObjectInputStream(bis);
        MailBoxService.GetMailboxList mailbox = (MailBoxService.GetMailboxList) is.readObject();
        is.close();
        bis.close();
        return mailbox.mRequest_last_time;
    }

    /**
     * Static, so callers need only a Context; it returns "0" when no time has been saved.
     */
    public static String getLocalLastTime(Context context) {
        return context.getSharedPreferences("LAUNCH_PREFERENCE", Context.MODE_PRIVATE).getString(MAILBOX_LAST_TIME_KEY, "0");
    }

    /**
     * Created with the no-argument Handler constructor in onCreate, so handleMessage runs on the
     * thread that created it.
     */
    private class ResponseHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            try {
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    LogConfig.i(jsonObject);
                    try {
                        // The event is read from the "BaseEvent.OBJECT" key. A missing key is only
                        // printed, while other failures, such as a failed cast, reach the outer
                        // catch and assert.
                        BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
                        if (event instanceof MailBoxService.GetMailboxList) {
                            onMailboxReceived((MailBoxService.GetMailboxList) event);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
}
