/*
 * Shows the user's forum message notifications in a pull-to-refresh list and handles deleting one
 * message or all of them. Every request is sent through ServiceDispatcher tagged with the
 * handler's toString value. Results come back to MyHandler, which initHandler registers under that
 * value and onDestroy unregisters, and MyHandler dispatches on the event's type. The adapter holds
 * the shown list: a refresh result replaces it, while other list results append to it and move
 * lastDate, the paging cursor. isLoading marks a list request as in flight from send to result so
 * that pulls do not overlap.
 */
package com.obvilor.minius.community.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.community.square.BBSSquareActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshFootView;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshHeadView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.BaseMsgDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSMsgService;
import com.obvilor.service.bbs.BBSService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息通知页面
 *
 */
public class CommunityMessageActivity  extends MyBaseFragmentActivity implements XnSwipeRefreshLayout.OnPullDownRefreshListener,
        XnSwipeRefreshLayout.OnPullUpRefreshListener {
    private ListView listView;

    XnSwipeRefreshLayout refreshLayout;
    CommunityMessageAdapter adapter;

    private MyHandler handler;
    /**
     * Set when a list request is sent and cleared in MyHandler when its GetMsgList result arrives;
     * both pull gestures check it before sending.
     */
    boolean isLoading = false;

    private List<BaseMsgDataStruct> msgList;
    /**
     * The message whose delete request is in flight; onDeleteMsgResult removes this object on
     * success, because the request itself is built from the date alone.
     */
    BaseMsgDataStruct pendingDeleteMsg;
    private View noContentView;
    private ImageView deleteImageView;

    /**
     * Milliseconds after a pull before its completion runnable runs, regardless of whether the
     * response has arrived.
     */
    private final int loadDelay = 1000;
    /**
     * Date of the last item appended by a load. It starts at MAX_DATE, the same value
     * getLastMsgDate returns for an empty list.
     */
    private String lastDate = BBSDataStruct.MAX_DATE;

    private TextView titleView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_message_activity);
        // Must come before scheduleInitialLoad, which posts to the handler, and before any
        // request, since every request is tagged with its toString.
        initHandler();

        initViews();
        scheduleInitialLoad();

        //重置新消息数
        MsgNotifyManager.getInstance(this).resetBBSNewMsgNum();

        BBSSquareActivity.statisticUserEvent();
    }

    public void initHandler() {

        handler = new MyHandler();
        // Responses are routed by this string key, so every request here passes the same
        // handler.toString(); the follow call also subscribes the handler to events published
        // under BBSService's name.
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(BBSService.class.getCanonicalName(), handler);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        initNavigationBar();
        initList();

        //clear focused view while touched blank
        View mainContent = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        mainContent.setFocusable(true);
        mainContent.setFocusableInTouchMode(true);
        mainContent.requestFocus();
        mainContent.setOnTouchListener(new FocusClearTouchListener(this, mainContent));
        noContentView = findViewById(R.id.community_forum_mymessage_no_content_rl);

    }

    private void initNavigationBar(){
        View navigationBar = findViewById(R.id.community_message_list_navigationbar);
        ImageView leftImageView = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_leftImageView);
        RelativeLayout drawerMenuLayout = (RelativeLayout) navigationBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
        ImageView editImageView = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_editImageView);
        titleView = (TextView) navigationBar.findViewById(R.id.community_page_title_tv);
        deleteImageView = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_delete_iv);
        titleView.setText("消息通知");

        leftImageView.setVisibility(View.VISIBLE);
        drawerMenuLayout.setVisibility(View.GONE);
        editImageView.setVisibility(View.GONE);

        deleteImageView.setOnClickListener(new ClearAllClickListener(this));
        leftImageView.setOnClickListener(new BackPressedClickListener(this));
    }

    private void initList() {
        listView = (ListView) findViewById(R.id.community_message_lv);

        msgList = new ArrayList<BaseMsgDataStruct>();
        adapter = new CommunityMessageAdapter(this, msgList);
        listView.setAdapter(adapter);

        refreshLayout = (XnSwipeRefreshLayout) findViewById(R.id.community_message_refresh_container);
        refreshLayout.setPullDownRefreshListener(this);
        refreshLayout.setPullUpRefreshListener(this);
        refreshLayout.setHeadView(new XnPiggyRefreshHeadView(this));
        refreshLayout.setFootView(new XnPiggyRefreshFootView(this));

        // In Universal Image Loader's argument order, the flags pause image loading during flings
        // but not during slow scrolls; scroll callbacks are still forwarded to
        // ScrollPauseListener.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(
                ImageLoader.getInstance(),
                false,
                true,
                new ScrollPauseListener(this)
        );
        listView.setOnScrollListener(pauseOnScrollListener);
    }

    private void scheduleInitialLoad() {
        // The 200 ms delay lets onCreate return before the first load runs.
        handler.postDelayed(new InitLoadRunnable(this), 200);
    }

    /**
     * A refresh passes the current list as the old list and a null date, while a page load passes
     * lastDate and a null list.
     */
    final void requestMsgList( String mActionType, String mMaxDate, List<BaseMsgDataStruct> oldMsgList) {
        BBSMsgService.GetMsgList bbsRefreshService = new BBSMsgService.GetMsgList();
        bbsRefreshService.mActionType = mActionType;
        bbsRefreshService.mMaxDate = mMaxDate;
        bbsRefreshService.mOldMsgList = oldMsgList;

        ServiceDispatcher.getInstance().userRequestTransaction(bbsRefreshService.toJSONObject(handler.toString()));
    }

    private void onMsgListResult(BBSMsgService.GetMsgList msgList){

        if(msgList.mStatus != Transaction.Status.FAIL){
            if(msgList.mResultMsgList!=null && msgList.mResultMsgList.size()>0){
                noContentView.setVisibility(View.GONE);
                deleteImageView.setVisibility(View.VISIBLE);
                // An init result clears the list and then falls into the append branch below, so
                // it both replaces the list and sets lastDate.
                if(TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, msgList.mActionType)) {
                    this.adapter.getMsgList().clear();
                }

                if(TextUtils.equals(BBSDataStruct.ACTION_TYPE_REFRESH, msgList.mActionType)){
                    // A refresh replaces the adapter's list with the result instead of appending,
                    // and does not touch lastDate.
                    this.adapter.setMsgList(msgList.mResultMsgList);
                }else{
                    this.adapter.getMsgList().addAll(msgList.mResultMsgList);
                    // Example: a page whose items end with date D sets lastDate to D, which
                    // canLoadMore later compares with the adapter's last item.
                    this.lastDate = msgList.mResultMsgList.get(msgList.mResultMsgList.size() - 1).mDate;
                }
            }else{
                // The empty view appears only when nothing is shown at all; an empty further page
                // leaves the existing rows visible.
                if(adapter != null && adapter.getMsgList()!=null && adapter.getMsgList().size() == 0){
                    deleteImageView.setVisibility(View.GONE);
                    noContentView.setVisibility(View.VISIBLE);
                }
            }

            // -1 closes any row whose delete control is showing before the redraw.
            adapter.setCurrentDeleteShowPosition(-1);
            this.adapter.refresh();
        }
    }

    /**
     * Example: at start the list is empty and lastDate is MAX_DATE, so both sides equal MAX_DATE
     * and the first pull-up is allowed.
     */
    private boolean canLoadMore(){
        if(this.isLoading){
            return false;
        }
        return lastDate.equals(getLastMsgDate());
    }

    private String getLastMsgDate(){
        int adapterMsgSize = adapter.getMsgList().size();
        if(adapterMsgSize>0){
            return adapter.getMsgList().get(adapter.getMsgList().size() - 1).mDate;
        }

        return BBSDataStruct.MAX_DATE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            CommunityMessageActivity.this.overridePendingTransition(R.anim.enter_screen_in_from_left,R.anim.exit_screen_out_to_right);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 事件处理
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject responseJSON = (JSONObject) msg.obj;
                // Every response carries its event object under the key BaseEvent.OBJECT, and the
                // instanceof chain below picks the handling by type.
                BaseEvent evt = (BaseEvent) responseJSON.get("BaseEvent.OBJECT");

                if(evt instanceof BBSMsgService.GetMsgList){
                    onMsgListResult((BBSMsgService.GetMsgList) evt);
                    // Cleared after any list result, including a failed one, so a failure does not
                    // block later pulls.
                    isLoading = false;
                }else if(evt instanceof BBSMsgService.DeleteMsg){
                    onDeleteMsgResult((BBSMsgService.DeleteMsg) evt);
                }else if(evt instanceof BBSDownloadPicService.DownloadPicList){
                    adapter.refresh();
                }
                else if(evt instanceof BBSDownloadPicService.DownloadPicList){
                    adapter.notifyDataSetChanged();
                }else if(evt instanceof BBSMsgService.DeleteAllMsg){
                    onDeleteAllMsgResult((BBSMsgService.DeleteAllMsg) evt);
                }else if(evt instanceof BBSMsgService.BBSMsgNetRefreshEvent){
                    if(((BBSMsgService.BBSMsgNetRefreshEvent) evt).mIsShow){
                        SyncProgress.showSyncProgress(CommunityMessageActivity.this, titleView);
                    }else{
                        SyncProgress.dismissSyncProgress();
                    }
                }

            } catch (Exception e){
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownRefresh() {

        // The completion runnable below is posted even when no new request is sent.
        if(!isLoading){
            isLoading = true;
            this.requestMsgList(BBSDataStruct.ACTION_TYPE_REFRESH, null, adapter.getMsgList());
        }
        new Handler().postDelayed(new PullDownCompleteRunnable(this), loadDelay);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpRefresh() {

        if(canLoadMore()){
            isLoading = true;
            // canLoadMore has already checked that the last shown item's date equals lastDate; an
            // empty list falls back to MAX_DATE.
            if(adapter.getMsgList().size()>0){
                lastDate = adapter.getMsgList().get(adapter.getMsgList().size()-1).mDate;
            }else{
                lastDate = BBSDataStruct.MAX_DATE;
            }
            this.requestMsgList(BBSDataStruct.ACTION_TYPE_LOAD, lastDate, null);
        }

        handler.postDelayed(new PullUpCompleteRunnable(this), loadDelay);
    }

    public void deleteMessage(BaseMsgDataStruct msg){
        // Stored here because the delete result is matched back to this exact object, not looked
        // up by date.
        this.pendingDeleteMsg = msg;
        requestDeleteMsg(msg);
    }

    private void requestDeleteMsg(BaseMsgDataStruct baseMsgDataStruct){
        // The progress overlay stays up until onDeleteMsgResult dismisses it on either outcome.
        CustomProgressHUDManager.getInstance().show(this, "", 5);

        BBSMsgService.DeleteMsg deleteMsg = new BBSMsgService.DeleteMsg();
        deleteMsg.mDate = baseMsgDataStruct.mDate;

        ServiceDispatcher.getInstance().userRequestTransaction(deleteMsg.toJSONObject(handler.toString()));
    }

    private void onDeleteMsgResult(BBSMsgService.DeleteMsg msg){
        CustomProgressHUDManager.getInstance().dismiss();
        if(msg.mStatus == Transaction.Status.SUCCESS){
            Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
            this.adapter.getMsgList().remove(pendingDeleteMsg);
            adapter.setCurrentDeleteShowPosition(-1);
            this.adapter.refresh();
        }else{
            Toast.makeText(this, "清除失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a request with no parameters; MyHandler routes its result to onDeleteAllMsgResult.
     */
    final void requestDeleteAllMsg(){
        CustomProgressHUDManager.getInstance().show(this, "", 5);

        BBSMsgService.DeleteAllMsg deleteAllMsg = new BBSMsgService.DeleteAllMsg();
        ServiceDispatcher.getInstance().userRequestTransaction(deleteAllMsg.toJSONObject(handler.toString()));
    }

    private void onDeleteAllMsgResult(BBSMsgService.DeleteAllMsg msg){
        CustomProgressHUDManager.getInstance().dismiss();
        if(msg.mStatus == Transaction.Status.SUCCESS){
            Toast.makeText(this, "清除成功！", Toast.LENGTH_SHORT).show();
            // On success the screen switches to its empty state: delete icon hidden, list emptied,
            // empty view shown.
            deleteImageView.setVisibility(View.GONE);
            this.adapter.getMsgList().clear();
            this.adapter.refresh();
            noContentView.setVisibility(View.VISIBLE);
        }else{
            Toast.makeText(this, "清除失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the current rows on return to this screen without sending a new request.
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        // Uses the same key and event name as initHandler, so the dispatcher stops delivering to
        // this activity's handler.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        PresenterDispatcher.getInstance().unFollowEvent(BBSService.class.getCanonicalName(), handler);
        super.onDestroy();
    }
}
