/*
 * Shows the user's neighbor list in a RecyclerView, lets the user reorder it by drag and drop, and
 * deletes neighbors. Each server call goes out through ServiceDispatcher. Its reply comes back
 * through handleMessage, which picks the response handler by event type. The fragment and its
 * NeighborAdapter share one items list: the fragment refills and prunes it in place, drags swap
 * entries in it, and ranks are renumbered from its order. Sort mode rests on two flags: sortMode
 * decides how rows bind and sortChanged records reordering not yet sent. The sort button's label
 * follows the server's answer rather than the toggle.
 */
package com.obvilor.minius.menu.neighbor;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.du.android.recyclerview.DragDropTouchListener;
import com.du.android.recyclerview.ItemTouchListenerAdapter;
import com.du.android.recyclerview.RecyclerViewAdapter;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.neighbor.BusNeighborAcceptEvent;
import com.obvilor.minius.activitymanager.MyBaseFragment;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.utils.CommonImageLoaderUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Menu neighbor my neighbor view controller
 */
public class MenuNeighborMyNeighborFragment extends MyBaseFragment implements View.OnClickListener, ItemTouchListenerAdapter.RecyclerViewOnItemClickListener {

    /** Root View.*/
    private View rootView;
    /** Empty layout */
    private LinearLayout emptyLayout;
    /** Recycler View */
    private RecyclerView recyclerView;
    /** Recycler adapter */
    NeighborAdapter adapter;
    /** OnItemTouchListener */
    DragDropTouchListener dragDropListener;
    /** Top Sort button */
    private TextView sortButton;

    /**
     * The NeighborAdapter holds this same list object, so it must be changed in place (clear,
     * addAll, remove, swap); assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<NeighborItem> items = new ArrayList<>();

    /**
     * True while rows bind with drag handles instead of visit buttons; onBindViewHolder reads it.
     */
    private boolean sortMode = false;
    /**
     * Set when a drag swaps two rows and cleared when the new order is sent; leaving sort mode
     * while it is set triggers requestSort.
     */
    private boolean sortChanged = false;

    /** Requests deleting the neighbor with the given cid. */
    static void deleteNeighbor(MenuNeighborMyNeighborFragment fragment, long cid) {
        fragment.requestDelete(cid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so BusNeighborAcceptEvent refreshes reach
        // the fragment for its whole life, even while its view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated hierarchy is kept in rootView, so when the view is recreated the same
        // views, adapter and list are returned and no second list request is made.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.menu_neighbor_my_neighbor_fragment, container, false);

            ///////////////////////////////////////////////////////////////////////
            // empty layout
            this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.menu_neighbor_my_neighbor_empty_ll);
            // list
            this.recyclerView = (RecyclerView) rootView.findViewById(R.id.menu_neighbor_my_neighbor_list_lv);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setHasFixedSize(true);
            this.adapter = new NeighborAdapter(items);
            this.recyclerView.setAdapter(adapter);
            // Two touch listeners are stacked: ItemTouchListenerAdapter reports taps to
            // onItemClick and onItemLongClick, and MyNeighborDragDropListener handles row
            // dragging.
            this.recyclerView.addOnItemTouchListener(new ItemTouchListenerAdapter(recyclerView, this));
            this.dragDropListener = new MyNeighborDragDropListener(this, this.recyclerView, getActivity(), null);
            this.recyclerView.addOnItemTouchListener(this.dragDropListener);

            ///////////////////////////////////////////////////////////////////////
            // init action bar
            initSortButton(rootView);

            // First load of the list; after this, the list is reloaded only when a
            // BusNeighborAcceptEvent arrives.
            refreshList();
        }
        return rootView;
    }

    // ==============================初始化控件===========================

    private void initSortButton(View view){
        this.sortButton = (TextView)view.findViewById(R.id.menu_neighbor_my_neighbor_tips_sort_btn);
        this.sortButton.setOnClickListener(this);
    }

    // ============================ To Server Methods ============================
    private void refreshList(){
        requestNeighborList();
    }

    private void requestNeighborList(){
        NeighborService.NeighborGetList event = new NeighborService.NeighborGetList();
        // The request is tagged with the string form of the activity's handler, and the reply
        // arrives through handleMessage.
        ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(getActivityHandlerKey()));
    }

    /**
     * The items are replaced only when the reply succeeds with a non-empty list. An empty or null
     * list leaves any current rows in place, and updateEmptyView then picks the visible view from
     * whatever items remain. A failed reply changes nothing.
     */
    private void onGetListResponse(NeighborService.NeighborGetList event){
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (event.mRes_list!=null && event.mRes_list.size() > 0){
                List<NeighborItem> items = buildItems(event.mRes_list);
                // Cleared and refilled rather than reassigned, so the adapter's reference to the
                // list stays valid.
                this.items.clear();
                this.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
            updateEmptyView();
            // The dress-info check runs only after a successful list reply.
            MsgNotifyManager.getInstance(getActivity()).checkNeighborDressInfoRequest();
        }
    }

    // ============================ UI methods ============================
    private void updateEmptyView(){
        if (this.items==null || this.items.size()==0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the current on-screen order as 1-based positions, each paired with its cid; rows C, A,
     * B after a drag give (1, C), (2, A), (3, B). mRankId is not touched here and is renumbered
     * only once the server confirms.
     */
    private void requestSort(){
        NeighborService.NeighborSort event = new NeighborService.NeighborSort();
        List<NeighborDataStruct.NeighborCidData> list = new ArrayList<>();
        for (int i=0; i<this.items.size(); i++){
            NeighborItem item = this.items.get(i);
            NeighborDataStruct.NeighborCidData data = new NeighborDataStruct.NeighborCidData(i+1, item.mCid);
            list.add(data);
        }
        event.mReq_list = list;
        ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(getActivityHandlerKey()));
    }

    /**
     * By the time this runs, toggleSortMode has already set sortMode to false. On confirmation the
     * button label is reset and the ranks renumbered. On a rejected or failed request,
     * restoreSortMode puts the fragment back into sort mode with the change still pending.
     */
    private void onSortResponse(NeighborService.NeighborSort event){
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (event.mResult){
                this.sortButton.setText("排序");
                refreshRanks();
                CustomToast.getInstance(getActivity()).show("排序成功", CustomToast.ToastType.SUCCESS);
            } else {
                CustomToast.getInstance(getActivity()).show("\u6392\u5e8f\u5931\u8d25\u55bd", CustomToast.ToastType.NULL);
                restoreSortMode();
            }
        } else {
            CustomToast.getInstance(getActivity()).show("网络不给力哦", CustomToast.ToastType.NULL);
            restoreSortMode();
        }
    }

    /**
     * Returns to sort mode with the unsent order still marked as changed, so leaving sort mode
     * again sends it.
     */
    private void restoreSortMode(){
        this.sortChanged = true;
        // toggleSortMode cleared sortMode when it sent the request, so this normally re-enters
        // sort mode and rebinds the rows with drag handles.
        if (!this.sortMode){
            this.sortMode = true;
            this.sortButton.setText("完成");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renumbers mRankId from list order, starting at 1, so the displayed ranks have no gaps after
     * a delete or a confirmed sort; deleting rank 2 of 3 turns the former rank 3 into 2.
     */
    final synchronized void refreshRanks(){
        if (this.items!=null){
            for (int i=0; i<this.items.size(); i++){
                NeighborItem item = this.items.get(i);
                item.mRankId = i+1;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the button label, not sortMode. While a sort request is pending, sortMode is already
     * false but the label still shows the done text, so the two can differ.
     */
    final boolean isSortButtonDone(){
        return TextUtils.equals(this.sortButton.getText().toString(), "完成");
    }

    /**
     * Only sends the request; the row is removed in onDeleteResponse once the server confirms.
     */
    void requestDelete(long cid){
        NeighborService.NeighborDeleteNeighbor event = new NeighborService.NeighborDeleteNeighbor();
        event.mReq_cid = cid;
        ServiceDispatcher.getInstance().userRequestTransaction(event.toJSONObject(getActivityHandlerKey()));
        // 统计
        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_deleteMyNeigh);
    }

    private void onDeleteResponse(NeighborService.NeighborDeleteNeighbor event){
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (event.mResult) {
                CustomToast.getInstance(getActivity()).show("删除成功", CustomToast.ToastType.SUCCESS);
                // Only the first item with the matching cid is removed. The loop breaks right
                // after the removal, because continuing a for-each over a list it has just changed
                // would throw ConcurrentModificationException.
                for (NeighborItem item : this.items){
                    if (item.mCid == event.mReq_cid){
                        this.items.remove(item);
                        refreshRanks();
                        break;
                    }
                }
                // Runs after every confirmed delete and switches to the empty layout once the last
                // neighbor is gone.
                updateEmptyView();
            }
        }
    }
    // --------------------------------------------------- Events Handler ---------------------------------------------------
    @Override
    public void handleMessage(Message message) {
        // NeighborMessageHandler calls this for every message the activity receives, so replies
        // meant for other fragments arrive here too and fall through all three type checks.
        try {
            JSONObject jsonObject = (JSONObject)message.obj;
            BaseEvent event = (BaseEvent)jsonObject.get("BaseEvent.OBJECT");
            if (event instanceof NeighborService.NeighborGetList) {
                onGetListResponse((NeighborService.NeighborGetList) event);
            } else if (event instanceof NeighborService.NeighborSort){
                onSortResponse((NeighborService.NeighborSort) event);
            } else if (event instanceof NeighborService.NeighborDeleteNeighbor){
                onDeleteResponse((NeighborService.NeighborDeleteNeighbor) event);
            }
        } catch (Exception e) {
            // Any failure, such as msg.obj not being a JSONObject or lacking the event key, is
            // printed and passed to LogConfig.Assert instead of propagating.
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
    // --------------------------------------------------- Life Cycle ---------------------------------------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View clickedView, int position) {

    }
    // --------------------------------------------------- Button Click Listener ---------------------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_neighbor_my_neighbor_tips_sort_btn:
                toggleSortMode();
                break;
            default:
                break;
        }
    }

    /**
     * There are three cases. Outside sort mode it enters sort mode and shows the done label. In
     * sort mode with no swaps it leaves and restores the sort label. In sort mode after swaps it
     * sends the order and leaves the label for onSortResponse to set.
     */
    private void toggleSortMode(){
        if (this.sortMode){
            if (this.sortChanged){
                this.sortChanged = false;
                requestSort();
            } else {
                this.sortButton.setText("排序");
            }
        } else {
            this.sortButton.setText("完成");
        }
        // Flipped in all three cases, so after sending a sort the fragment stays out of sort mode
        // unless a failed reply calls restoreSortMode.
        this.sortMode = !this.sortMode;
        // Rebinds every row so that drag handles or visit buttons match the new mode.
        adapter.notifyDataSetChanged();
    }
    // --------------------------------------------------- Bus Events ---------------------------------------------------
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusNeighborAcceptEvent event) {
        // Reloads the whole list from the server whenever a neighbor-accept event is posted;
        // delivery is on the main thread, as the view updates require.
        refreshList();
    }

    /**
     * Binds NeighborItem rows and applies drag swaps directly to the fragment's items list; how a
     * row looks depends on the fragment's sortMode.
     */
    class NeighborAdapter extends RecyclerViewAdapter<NeighborItem, NeighborViewHolder> {
        final MenuNeighborMyNeighborFragment fragment = MenuNeighborMyNeighborFragment.this;
        List<NeighborItem> items = null;
        boolean sortable = false;

        NeighborAdapter(List<NeighborItem> items){
            super();
            setHasStableIds(true);
            this.items = items;
        }

        /** Drag and Drop 交互的实现 */
        @Override
        public void swapPositions(int from, int to) {
            // Marks the order as changed so the next toggle out of sort mode sends it; on-screen
            // ranks stay as they were until the server confirms.
            sortChanged = true;
            Collections.swap(items, from, to);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions themselves, so an id stays with a slot in the list, not with a
            // neighbor.
            return (position < 0 || position > this.items.size()) ? -1 : position;
        }

        @Override
        public NeighborViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_neighbor_my_neighbor_item, parent, false);
            NeighborViewHolder ovh = new NeighborViewHolder(v);
            return ovh;
        }

        @Override
        public void onBindViewHolder(NeighborViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            NeighborItem item = this.items.get(position);
            // The rank picks the badge and the text size: ranks above 10 use the behind-10
            // background, and ranks below 100 use size 22, otherwise 18. Rank 10 gets the top-10
            // background at size 22, while rank 100 gets the other background at size 18.
            int seq = item.mRankId;
            holder.mSeqTv.setText("" + seq);
            if (10 < seq){
                holder.mSeqTv.setBackgroundResource(R.drawable.menu_neighbor_my_neighbor_behind10_left_flag);
            } else {
                holder.mSeqTv.setBackgroundResource(R.drawable.menu_neighbor_my_neighbor_top10_left_falg);
            }
            // 小于三位名次设置为22 大于三位设置为18
            if (100 > seq){
                holder.mSeqTv.setTextSize(22);
            } else {
                holder.mSeqTv.setTextSize(18);
            }
            if (TextUtils.isEmpty(item.mName)){
                holder.mHomeNameTv.setText("想你小家");
            } else {
                holder.mHomeNameTv.setText(item.mName);
            }

            holder.mCharmNumTv.setText("" + item.mCharm);
            // The placeholder is set before syncDisplayIfExist may replace it, so a recycled row
            // starts from the default photo rather than the previous neighbor's.
            holder.mPhotoIv.setImageResource(R.drawable.menu_neighbor_my_neighbor_photo);
            CommonImageLoaderUtils.syncDisplayIfExist(item.mGroupPhotoUrl, holder.mPhotoIv);

            // In sort mode the right icon becomes a drag handle: its touch starts a drag and its
            // click listener is removed. Otherwise it is a visit button with the touch listener
            // removed.
            if (sortMode){
                holder.mSortBtnIv.setImageResource(R.drawable.menu_neighbor_my_neighbor_sort_icon);
                holder.mRightParentRl.setBackgroundColor(getResources().getColor(R.color.white));
                holder.mSortBtnIv.setOnTouchListener(new DragStartTouchListener(this, holder));
                holder.mSortBtnIv.setOnClickListener(null);
            } else {
                holder.mSortBtnIv.setImageResource(R.drawable.menu_neighbor_visit_icon);
                holder.mSortBtnIv.setOnTouchListener(null);
                if (item.mVisitable){
                    holder.mSortBtnIv.setOnClickListener(new VisitClickListener(this, item));
                } else {
                    holder.mSortBtnIv.setImageResource(R.drawable.menu_neighbor_cannot_visit_icon);
                    holder.mSortBtnIv.setOnTouchListener(null);
                    holder.mSortBtnIv.setClickable(false);
                }
            }
            // New listeners are made on every bind, so they always carry the item now at this
            // position: a tap opens the home card and a long press goes to the delete listener.
            holder.mParentRl.setOnClickListener(new HomeCardClickListener(this, item));
            holder.mParentRl.setOnLongClickListener(new MyNeighborDeleteLongClickListener(this, item));
        }
    }

    class NeighborViewHolder extends RecyclerView.ViewHolder {
        /** Parent Card Layout */
        public RelativeLayout  mParentRl;
        /** Right Parent Layout */
        public RelativeLayout  mRightParentRl;
        /** Seq Text View */
        public TextView        mSeqTv;
        /** Photo Image View */
        public ImageView       mPhotoIv;
        /** Home Name Text View */
        public TextView        mHomeNameTv;
        /** Charm Number Text View */
        public TextView        mCharmNumTv;
        /** Sort Button */
        public ImageView       mSortBtnIv;

        public NeighborViewHolder(View itemView) {
            super(itemView);
            mParentRl = (RelativeLayout)itemView.findViewById(R.id.menu_neighbor_my_neighbor_item_rl);
            mRightParentRl = (RelativeLayout)itemView.findViewById(R.id.menu_neighbor_my_neighbor_rl);
            mSeqTv = (TextView)itemView.findViewById(R.id.menu_neighbor_my_neighbor_rank_tv);
            mPhotoIv = (ImageView)itemView.findViewById(R.id.menu_neighbor_my_neighbor_photo_iv);
            mHomeNameTv = (TextView)itemView.findViewById(R.id.menu_neighbor_my_neighbor_home_name_tv);
            mCharmNumTv = (TextView)itemView.findViewById(R.id.menu_neighbor_my_neighbor_charm_num_tv);
            mSortBtnIv = (ImageView)itemView.findViewById(R.id.menu_neighbor_my_neighbor_sort_btn_iv);
        }
    }

    /**
     * One row of the list: mRankId is the displayed rank that refreshRanks renumbers, while mCid
     * identifies the neighbor in sort and delete requests.
     */
    class NeighborItem {
        /** Neighbor's random Id */
        public long mCid;
        /** Neighbor's Charm */
        public int mCharm;
        /** Neighbor's Seq */
        public int mRankId;
        /** Neighbor's Name */
        public String mName;
        /** Neighbor's neighbor num */
        public int mNeighborNum;
        /** Neighbor's male name */
        public String mMaleName;
        /** Neighbor's female name */
        public String mFemaleName;
        /** Neighbor's group Photo url */
        public String mGroupPhotoUrl;
        /** Neighbor's house photo Url*/
        public String mHousePhotoUrl;
        /** can visit or not*/
        public boolean mVisitable;

        public NeighborItem(int seq, long cid, String name, int charmLeft, int neighborNum, String maleName, String femaleName, boolean visitable, String groupPhotoUrl, String housePhotoUrl){
            this.mRankId = seq;
            this.mCid = cid;
            this.mName = name;
            this.mCharm = charmLeft;
            this.mNeighborNum = neighborNum;
            this.mVisitable = visitable;
            this.mMaleName = maleName;
            this.mFemaleName = femaleName;
            this.mGroupPhotoUrl = groupPhotoUrl;
            this.mHousePhotoUrl = housePhotoUrl;
        }
    }

    /**
     * Builds rows in server order with ranks 1 to n, then sorts them with
     * MyNeighborRankComparator. A neighbor is visitable unless mVisitState equals "none", so a
     * null state also counts as visitable.
     */
    private List<NeighborItem> buildItems(List<NeighborDataStruct.NeighborInfoDataStruct> neighbors){
        List <NeighborItem> items = new ArrayList<>();
        if (neighbors!=null && neighbors.size() > 0){
            for (int i=0; i<neighbors.size(); i++){
                NeighborDataStruct.NeighborInfoDataStruct struct = neighbors.get(i);
                NeighborItem item = new NeighborItem(i+1, struct.mCid, struct.mName, struct.mCharm, struct.mNeighborNum, struct.mMaleName, struct.mFemaleName, !TextUtils.equals("none", struct.mVisitState), struct.mGroupPhotoUrl, struct.mHousePhotoUrl);
                // The house photo URL goes to asyncDownloadImage, although the row itself only
                // shows the group photo.
                CommonImageLoaderUtils.asyncDownloadImage(struct.mHousePhotoUrl);
                items.add(item);
            }
        }
        Collections.sort(items, new MyNeighborRankComparator(this));
        return items;
    }

    /**
     * Casts the activity to MenuNeighborActivity; when there is no activity or no handler, it
     * returns an empty string.
     */
    private String getActivityHandlerKey() {
        if (getActivity() != null  && ((MenuNeighborActivity) getActivity()).getActivityHandler() != null) {
            return ((MenuNeighborActivity) getActivity()).getActivityHandler().toString();
        }
        return "";
    }
}
