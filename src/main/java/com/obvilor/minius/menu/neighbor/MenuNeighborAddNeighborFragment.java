/*
 * Drives the add-neighbor page: a search by numeric house number that fills a single result row,
 * and a list of pending invites that can be accepted or ignored. Each request goes through
 * ServiceDispatcher tagged with the host activity's handler string. handleMessage takes the
 * replies and routes them by event type to result methods that update the views. The invite list
 * is one ArrayList shared by reference with MenuNeighborAddAdapter, so it is only changed in
 * place, followed by notifyDataSetChanged and refreshEmptyState.
 */
package com.obvilor.minius.menu.neighbor;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.neighbor.BusNeighborAcceptEvent;
import com.obvilor.minius.activitymanager.MyBaseFragment;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.utils.CommonImageLoaderUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MenuNeighborAddNeighborFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * Type codes for handleItemClick; only the add code leads to an action there.
     */
    public static final byte ADD_NEIGHBOR_ITEM_click_add = 0;
    public static final byte ADD_NEIGHBOR_ITEM_click_ignore = 1;

    /**
     * Inflated once and then kept, so views and list state survive when the pager calls
     * onCreateView again.
     */
    View rootView;
    EditText searchEdit;
    private LinearLayout searchLayout;
    ImageView clearIv;

    /**
     * Row for the single search result, separate from the invite list and hidden until a search
     * succeeds.
     */
    LinearLayout itemLayout;
    private TextView itemNameTv;
    private ImageView itemPhotoIv;
    private TextView itemCharmTv;
    private ImageView itemAddIv;
    private TextView itemAddTv;

    private LinearLayout emptyLayout;

    private ListView listView;
    private MenuNeighborAddAdapter adapter;
    /**
     * This same instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<NeighborItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so initViews and the delayed load run once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.menu_neighbor_add_neighbor_fragment, container, false);

            initViews();
            scheduleInitialLoad();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        rootView.setOnClickListener(new HideKeyboardClickListener(this));
        clearIv = (ImageView)rootView.findViewById(R.id.menu_neighbor_add_neighbor_edit_clear_iv);

        searchEdit = (EditText)rootView.findViewById(R.id.menu_neighbor_add_neighbor_edit_cid_et);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchLayout = (LinearLayout)rootView.findViewById(R.id.menu_neighbor_add_neighbor_search_ll);
        searchLayout.setOnClickListener(this);

        itemLayout = (LinearLayout)rootView.findViewById(R.id.menu_neighbor_add_neighbor_item_ll);
        itemLayout.setVisibility(View.GONE);
        itemNameTv = (TextView)itemLayout.findViewById(R.id.menu_neighbor_add_neighbor_item_home_name_tv);
        itemPhotoIv = (ImageView)itemLayout.findViewById(R.id.menu_neighbor_add_neighbor_item_photo_iv);
        itemCharmTv = (TextView)itemLayout.findViewById(R.id.menu_neighbor_add_neighbor_item_charm_tv);
        itemAddIv = (ImageView)itemLayout.findViewById(R.id.menu_neighbor_add_neighbor_item_add_iv);
        itemAddTv = (TextView)itemLayout.findViewById(R.id.menu_neighbor_add_neighbor_item_add_tv);

        clearIv.setOnClickListener(new ClearSearchClickListener(this));

        emptyLayout = (LinearLayout)rootView.findViewById(R.id.menu_neighbor_add_neighbor_empty_ll);
        listView = (ListView)rootView.findViewById(R.id.menu_neighbor_add_neighbor_listview);
        adapter = new MenuNeighborAddAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void scheduleInitialLoad() {
        // Posted to the root view's queue, so it runs on the UI thread 500 ms later.
        rootView.postDelayed(new SearchRefreshRunnable(this), 500);
    }

    private void doSearch() {
        String cid = searchEdit.getText().toString();
        // An empty box or input that is not a valid number sends no request.
        if (TextUtils.isEmpty(cid)) return;
        long reqCid;
        try {
            // Example: "00123" sends cid 123, while "12a" or a number beyond the long range throws
            // NumberFormatException and the search is dropped without a message.
            reqCid = Long.parseLong(cid);
        } catch (NumberFormatException e) {
            return;
        }

        // The HUD stays up until handleSearchResult dismisses it.
        CustomProgressHUDManager.getInstance().show(getContext(), "", 10);
        NeighborService.NeighborSearch neighborSearch = new NeighborService.NeighborSearch();
        neighborSearch.mReq_cid = reqCid;
        // Tagged with getRequestTag so the reply can be matched to the activity's handler.
        ServiceDispatcher.getInstance().userRequestTransaction(neighborSearch.toJSONObject(getRequestTag()));

        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_searchNeighNum);
    }

    private void handleSearchResult(NeighborService.NeighborSearch neighborSearch) {
        // Dismissed first so it closes on every outcome.
        CustomProgressHUDManager.getInstance().dismiss();
        // A successful reply with no result shows a not-found toast; any other status shows a
        // network toast.
        if (Transaction.Status.SUCCESS == neighborSearch.mStatus) {
            if (neighborSearch.mResult) {
                itemLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(neighborSearch.mRes_struct.mName)) {
                    // The fallback name is written into the reply struct itself before it is
                    // displayed.
                    neighborSearch.mRes_struct.mName = "想你小家";
                }
                CommonImageLoaderUtils.syncDisplayIfExist(neighborSearch.mRes_struct.mGroupPhotoUrl, itemPhotoIv);
                itemNameTv.setText(neighborSearch.mRes_struct.mName);
                itemCharmTv.setText("" + neighborSearch.mRes_struct.mCharm);

                itemLayout.setOnClickListener(new SearchResultVisitClickListener(this, neighborSearch));

                // Existing neighbors get the text label in place of the add icon.
                if (neighborSearch.mRes_isNeighbor) {
                    itemAddTv.setVisibility(View.VISIBLE);
                    itemAddIv.setVisibility(View.GONE);
                } else {
                    itemAddTv.setVisibility(View.GONE);
                    itemAddIv.setVisibility(View.VISIBLE);
                    // Non-invitable results get a different icon, and setClickable(false) keeps a
                    // listener left over from an earlier invitable result from firing.
                    if (neighborSearch.mRes_struct.mInvitable) {
                        itemAddIv.setImageResource(R.drawable.menu_neighbor_add_neighbor_add_icon);
                        itemAddIv.setOnClickListener(new SearchResultInviteClickListener(this, neighborSearch));

                    } else {
                        itemAddIv.setImageResource(R.drawable.menu_neighbor_add_neighbor_cannot_add_icon);
                        itemAddIv.setClickable(false);
                    }
                }
            } else {
                CustomToast.getInstance(getActivity()).show("该门牌号不存在哦~", CustomToast.ToastType.NULL);
            }
        } else {
            CustomToast.getInstance(getActivity()).show("网络不给力哦~", CustomToast.ToastType.NULL);
        }
    }

    /**
     * Asks for the pending invites; the reply is handled by handleInviteList.
     */
    final void requestInviteList() {
        NeighborService.NeighborGetInviteList neighborGetInviteList = new NeighborService.NeighborGetInviteList();
        ServiceDispatcher.getInstance().userRequestTransaction(neighborGetInviteList.toJSONObject(getRequestTag()));
    }

    private void handleInviteList(NeighborService.NeighborGetInviteList neighborGetInviteList) {
        if (Transaction.Status.SUCCESS == neighborGetInviteList.mStatus) {
            // A null or empty reply leaves the current rows as they are, but the empty state is
            // still refreshed.
            if (neighborGetInviteList.mRes_list != null && neighborGetInviteList.mRes_list.size() > 0) {
                List<NeighborItem> inviteItems = toNeighborItems(neighborGetInviteList.mRes_list);
                items.clear();
                items.addAll(inviteItems);
                adapter.notifyDataSetChanged();
            }

            refreshEmptyState();
        }
    }

    private void acceptInvite(long cid, int index) {
        // The HUD stays up until handleAcceptResult.
        CustomProgressHUDManager.getInstance().show(getContext(), "", 10);
        NeighborService.NeighborAcceptInvite neighborAcceptInvite = new NeighborService.NeighborAcceptInvite();
        neighborAcceptInvite.mReq_cid = cid;
        // The row index goes along with the request so the reply can say which row to drop.
        neighborAcceptInvite.mReq_index = index;
        ServiceDispatcher.getInstance().userRequestTransaction(neighborAcceptInvite.toJSONObject(getRequestTag()));

        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_acceptInvitation);
    }

    private void handleAcceptResult(NeighborService.NeighborAcceptInvite neighborAcceptInvite) {
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == neighborAcceptInvite.mStatus) {
            if (neighborAcceptInvite.mResult) {
                CustomToast.getInstance(getActivity()).show("添加了新邻居哦", CustomToast.ToastType.SUCCESS);
                /** 推送消息给邻居，说我已经添加完毕 **/
                NotifyService.staticNotifyCouple("addNeighborSucceed", String.valueOf(neighborAcceptInvite.mReq_cid));

                // Removal happens only while the stored index is below the list size; for example,
                // index 2 with two rows left removes nothing and posts no event.
                if (neighborAcceptInvite.mReq_index < items.size()) {
                    items.remove(neighborAcceptInvite.mReq_index);
                    adapter.notifyDataSetChanged();
                    refreshEmptyState();

                    /** 刷新我的邻居列表 **/
                    EventBus.getDefault().post(new BusNeighborAcceptEvent());
                }
            }
        }
    }

    private void refreshEmptyState() {
        // A null list is treated like an empty one.
        if (items == null || items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Preconditions: index must be between 0 and size minus 1, or remove throws. The row is
     * removed before the request is sent, so the list does not wait for the reply.
     */
    public void ignoreInviteRequest(long cid, int index) {
        items.remove(index);
        adapter.notifyDataSetChanged();
        refreshEmptyState();

        NeighborService.NeighborIgnoreInvite neighborIgnoreInvite = new NeighborService.NeighborIgnoreInvite();
        neighborIgnoreInvite.mReq_cid = cid;
        ServiceDispatcher.getInstance().userRequestTransaction(neighborIgnoreInvite.toJSONObject(getRequestTag()));

        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_deleteInvitation);
    }

    private void handleIgnoreResult(NeighborService.NeighborIgnoreInvite neighborIgnoreInvite) {

    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // msg.obj must be a JSONObject that holds the event under "BaseEvent.OBJECT"; any
            // other shape throws and ends in the catch.
            JSONObject jsonObject = (JSONObject) msg.obj;
            BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
            // Event types not named here are ignored.
            if (event instanceof NeighborService.NeighborSearch) {
                handleSearchResult((NeighborService.NeighborSearch) event);
            } else if (event instanceof NeighborService.NeighborGetInviteList) {
                handleInviteList((NeighborService.NeighborGetInviteList) event);
            } else if (event instanceof NeighborService.NeighborAcceptInvite) {
                handleAcceptResult((NeighborService.NeighborAcceptInvite) event);
            } else if (event instanceof NeighborService.NeighborIgnoreInvite) {
                handleIgnoreResult((NeighborService.NeighborIgnoreInvite) event);
            }
        } catch (Exception e) {
            // Every failure, including a bad cast, is printed and then passed to
            // LogConfig.Assert(false).
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    public void handleItemClick(byte type, long cid, int position) {
        // Only the add code reaches acceptInvite; the ignore code and any other value fall to
        // default.
        switch (type) {
            case ADD_NEIGHBOR_ITEM_click_add:
                acceptInvite(cid, position);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search bar is handled here; the clear icon and result rows have their own
        // listeners.
        switch (view.getId()) {
            case R.id.menu_neighbor_add_neighbor_search_ll:
                doSearch();
                break;

            default:
                break;
        }
    }

    private List<NeighborItem> toNeighborItems(List<NeighborDataStruct.NeighborInfoDataStruct> originItems) {
        List<NeighborItem> neighborItems = new ArrayList<>();

        if (originItems != null && originItems.size() > 0) {
            // The sort works in place, so the reply's own list is reordered too, using
            // NeighborInfoDateComparator.
            Collections.sort(originItems, new NeighborInfoDateComparator(this));
            for (NeighborDataStruct.NeighborInfoDataStruct item : originItems) {
                // Each house photo is downloaded ahead of time, although the list rows show the
                // group photo.
                CommonImageLoaderUtils.asyncDownloadImage(item.mHousePhotoUrl);/** 提前下载图片 **/

                // mVisitable is true only for the exact string "all"; null or any other state
                // gives false.
                NeighborItem neighborItem = new NeighborItem(item.mCid, item.mName, item.mCharm, item.mNeighborNum, item.mMaleName, item.mFemaleName,
                        TextUtils.equals("all", item.mVisitState), item.mGroupPhotoUrl, item.mHousePhotoUrl);
                neighborItems.add(neighborItem);
            }
        }

        return neighborItems;
    }

    private String getRequestTag() {
        // Assumes the host is MenuNeighborActivity; it gives an empty string when the fragment is
        // detached or the handler is not yet set.
        return (getActivity() != null && ((MenuNeighborActivity)getActivity()).getActivityHandler() != null) ? ((MenuNeighborActivity)getActivity()).getActivityHandler().toString() : "";
    }


    /**
     * Per-row data built by toNeighborItems and read by the adapter when binding rows.
     */
    static class NeighborItem {
        public long mCid;
        public String mName;
        public int mCharm;
        public int mNeighbors;
        public String mMaleName;
        public String mFemaleName;
        public boolean mVisitable;
        public String mGroupPhotoUrl;
        public String mHousePhotoUrl;

        public NeighborItem(long cid, String name, int charm, int neighbors, String maleName, String femaleName, boolean visitable, String groupPhotoUrl, String housePhotoUrl) {
            mCid = cid;
            mName = name;
            mCharm = charm;
            mNeighbors = neighbors;
            mMaleName = maleName;
            mFemaleName = femaleName;
            mVisitable = visitable;
            mGroupPhotoUrl = groupPhotoUrl;
            mHousePhotoUrl = housePhotoUrl;
        }
    }

    /**
     * Cache of row views, filled by MenuNeighborAddAdapter and stored as each row's tag.
     */
    static class ViewHolder {
        public LinearLayout mParentLl;
        public TextView mNameTv;
        public TextView mCharmTv;
        public ImageView mAddIv;
        public ImageView mGroupPhotoIv;
    }
}
