/*
 * Shows a paged list of neighborhood moments, with pull-up loading and deletion. Requests go out
 * as JSON through ServiceDispatcher, carrying a key taken from the hosting MenuNeighborActivity's
 * handler. Replies come back through handleMessage, which routes them by event type to the list
 * handler or the delete handler. Both handlers change the single items list that the adapter also
 * holds, then call notifyDataSetChanged and updateEmptyView to switch between the list and the
 * empty layout. Server items are sorted and turned into MomentItem rows, with a precomputed
 * display time, before they reach the list.
 */
package com.obvilor.minius.menu.neighbor;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragment;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.refreshwidget.XnCommonRefreshFootView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.service.neighbor.NeighborService;
import com.obvilor.utils.CommonImageLoaderUtils;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**************************************************************************************
 * <p/>
 * 功能：小区 首页功能
 * <p/>

 **************************************************************************************/
public class MenuNeighborDynamicFragment extends MyBaseFragment {
    private View rootView;
    private LinearLayout emptyLayout;
    private XnSwipeRefreshLayout refreshLayout;
    private ListView listView;
    private  MenuNeighborDynamicAdapter adapter;

    /**
     * Shared with the adapter by reference; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same list.
     */
    List<MomentItem> items = new ArrayList<MomentItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so the views are set up and the first
        // load is scheduled only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.menu_neighbor_dynamic_fragment, container, false);
            initViews();
            startDelayedLoad();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void initViews() {
        refreshLayout = (XnSwipeRefreshLayout) rootView.findViewById(R.id.menu_neighbor_dynamic_refreshLl);
        XnCommonRefreshFootView footView = new XnCommonRefreshFootView(getActivity());
        footView.setNormalStateTxt("上拉刷新");
        footView.setReleaseStateTxt("释放更新");
        footView.setRefreshingStateTxt("加载中");
        footView.setCompleteStateTxt("加载完成");
        footView.setLastUpdateTxt(null);
        refreshLayout.setFootView(footView);
        refreshLayout.setPullUpRefreshListener(new DynamicPullUpRefreshListener(this));
        listView = (ListView) rootView.findViewById(R.id.menu_neighbor_dynamic_listview);
        adapter = new MenuNeighborDynamicAdapter(this, items);
        listView.setAdapter(adapter);
        // Image loading keeps running during a normal scroll but pauses during a fling.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),
                false, true, null);
        listView.setOnScrollListener(listener);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.menu_neighbor_dynamic_empty_ll);

    }

    private void startDelayedLoad() {
        // The 200 ms delay lets the runnable run after onCreateView has returned the view, not
        // during inflation.
        listView.postDelayed(new DynamicRefreshRunnable(this), 200);
    }


    /**
     * 删除动态
     */
    public void deleteHomeMoment(String date) {
        requestDeleteMoment(date);
    }


    /**
     * 请求动态
     */
    void requestMomentList(int startIndex) {
        NeighborService.NeighborGetHomeMomentList request = new NeighborService.NeighborGetHomeMomentList();
        // handleMomentListResponse reads mReq_startIndex from the reply event to decide whether to
        // replace the rows or append to them.
        request.mReq_startIndex = startIndex;
        ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(getHandlerKey()));
    }

    /**
     * 请求动态回调
     */
    private void handleMomentListResponse(NeighborService.NeighborGetHomeMomentList event) {
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (null != event.mRes_list && event.mRes_list.size() > 0) {
                List<MomentItem> list = convertToItems(event.mRes_list);
                // Index 0 is a new load, so the old rows are dropped; any other index appends. For
                // example, 10 rows loaded and then a page of 5 at index 10 gives 15 rows.
                if (event.mReq_startIndex == 0) {
                    items.clear();
                }
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            updateEmptyView();
        }
        // This runs on failure too, so the footer always leaves its loading state.
        refreshLayout.pullUpRefreshComplete();
    }


    /**
     * 定位加载页面和空页面
     */
    private void updateEmptyView() {
        if (null == items || items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 删除动态
     */
    private void requestDeleteMoment(String date) {
        NeighborService.NeighborDeleteHomeMoment request = new NeighborService.NeighborDeleteHomeMoment();
        // The raw server date identifies the moment; the delete handler matches it against each
        // item's mDate.
        request.mReq_date = date;
        ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(getHandlerKey()));
        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.NeighborEvent_deleteDynamic);
    }

    /**
     * 删除动态回调
     */
    private void handleDeleteMomentResponse(NeighborService.NeighborDeleteHomeMoment event) {
        if (Transaction.Status.SUCCESS == event.mStatus) {
            if (event.mResult) {
                // Only the first item with a matching date is removed; breaking right after the
                // removal stops the iterator from moving on over the changed list.
                Iterator<MomentItem> it = items.iterator();
                while (it.hasNext()) {
                    MomentItem item = it.next();
                    if (TextUtils.equals(item.mDate, event.mReq_date)) {
                        items.remove(item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // The toast and the empty-view update run whenever the server reports success,
                // even if no local row matched.
                CustomToast.getInstance(getActivity()).show("删除成功", CustomToast.ToastType.SUCCESS);
                updateEmptyView();
            }
        }
    }


    @Override
    public void handleMessage(Message msg) {
        try {
            // Each reply carries its event under the key BaseEvent.OBJECT inside the JSONObject in
            // msg.obj; other event types are ignored.
            BaseEvent baseEvent = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
            if (baseEvent instanceof NeighborService.NeighborDeleteHomeMoment) {
                handleDeleteMomentResponse((NeighborService.NeighborDeleteHomeMoment) baseEvent);
            } else if (baseEvent instanceof NeighborService.NeighborGetHomeMomentList) {
                handleMomentListResponse((NeighborService.NeighborGetHomeMomentList) baseEvent);
            }
        } catch (Exception e) {
            // Any cast or lookup failure is caught here, printed and passed to LogConfig.Assert
            // instead of propagating.
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private List<MomentItem> convertToItems(List<NeighborDataStruct.NeighborHomeMomentDataStruct> list) {
        List<MomentItem> retItem = new ArrayList<MomentItem>();
        if (list != null && list.size() > 0) {
            // The incoming list is sorted in place before conversion, so row order follows
            // HomeMomentDateComparator rather than server order.
            Collections.sort(list, new HomeMomentDateComparator(this));
            for (NeighborDataStruct.NeighborHomeMomentDataStruct item : list) {
                retItem.add(new MomentItem(item.mCid, item.mDate, formatTime(item.mDate), item.mName, item.mCharm, item.mNeighborNum, item.mGroupPhotoName, item.mHousePhotoName, item.mMessage));
                // The photo name fields fill the MomentItem URL fields, and each house photo name
                // is also handed to asyncDownloadImage as its item is built.
                CommonImageLoaderUtils.asyncDownloadImage(item.mHousePhotoName);
            }
        }
        return retItem;
    }

    /**
     * 对日期进行处理
     */
    private String formatTime(String serverDate) {
        // The difference comes back in milliseconds and is cut to whole seconds. Over a day gives
        // an unpadded year-month-day; over an hour gives whole hours; over a minute gives whole
        // minutes; anything else gives a fixed label.
        long diff = PiggyDate.calculateDiffByServerDate(serverDate) / 1000;
        if (86400L < diff) {
            PiggyDate.PiggyDateStruct date = PiggyDate.parseServerDate(serverDate);
            return date.mYear + "-" + date.mMonth + "-" + date.mDay;
        } else if (3600L < diff) {
            // Boundary values fall to the smaller unit: 7250 s gives 7250/60/60 = 2 hours, while
            // exactly 3600 s gives 60 minutes.
            return (diff / 60 / 60) + "小时前";
        } else if (60L < diff) {
            return (diff / 60) + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * 获取handlerKey
     */
    private String getHandlerKey() {
        // Requires the host to be a MenuNeighborActivity; with no activity or no handler, the key
        // is an empty string.
        return (null != getActivity()
                && null != ((MenuNeighborActivity) getActivity()).getActivityHandler()) ? ((MenuNeighborActivity) getActivity()).getActivityHandler().toString() : "";
    }


    /**
     * 数据实体类
     */
    static class MomentItem {
        public long mCid;
        /**
         * The raw server date, used both as the delete key and as the input to formatTime.
         */
        public String mDate;
        /**
         * Display text computed once at conversion, so it does not advance while the row stays on
         * screen.
         */
        public String mViewTime;
        public String mName;
        public int mCharm;
        public int mNeighborNum;
        public String mGroupPhotoUrl;
        public String mHousePhotoUrl;
        public String mMessage;

        public MomentItem(long mCid, String mDate, String mViewTime, String mName, int mCharm
                , int mNeighborNum, String mGroupPhotoUrl, String mHousePhotoUrl, String mMessage) {
            this.mCid = mCid;
            this.mDate = mDate;
            this.mViewTime = mViewTime;
            this.mName = mName;
            this.mCharm = mCharm;
            this.mNeighborNum = mNeighborNum;
            this.mGroupPhotoUrl = mGroupPhotoUrl;
            this.mHousePhotoUrl = mHousePhotoUrl;
            this.mMessage = mMessage;
        }
    }

    /**
     * viewholder
     */
    static class ViewHolder {
        /**
         * Filled by the adapter when a row is first inflated, and reused for every later bind of
         * that row.
         */
        public RelativeLayout mParentRl;
        public TextView mNameTv;
        public ImageView mPhotoIv;
        public TextView mDateTv;
        public TextView mMessageTv;
    }

}
