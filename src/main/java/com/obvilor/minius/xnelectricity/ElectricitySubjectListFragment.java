/*
 * Fragment showing a paged list of subjects for the list id and title set statically through
 * setSubjectListInfo. Its view is built once and reused; 200 ms after creation a load task sends
 * the first page request through the service dispatcher, and the reply reaches handleMessage via
 * the activity's handler. Pages collect in subjectInfos and are copied into the adapter's items
 * only when few rows are shown, when the user waits at the last row, or when scrolling stops. Idle
 * scrolling near the end requests the next page, one request at a time.
 */
package com.obvilor.minius.xnelectricity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.ebusiness.EBusinessDataStruct;
import com.obvilor.service.ebusiness.EBusinessService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ElectricitySubjectListFragment extends ElectricityBaseFragment {
    View rootView;
    ElectricityViewPreference preference;

    private ListView listView;
    /**
     * Next start index to request; taken from each successful reply's end index rather than from
     * subjectInfos.size().
     */
    private int startIndex = 0;
    /**
     * Static, so it is shared with the item click listener, which passes it on to the detail
     * fragment.
     */
    static String subjectListId;
    private static String subjectTitle;
    /**
     * While at most this many rows are shown, a new page is displayed as soon as it arrives
     * instead of waiting for scrolling to stop.
     */
    static final int LOAD_THRESHOLD = 5;
    ElectricitySubjectAdapter adapter;
    List<ElectricityHolder.SubjectData> items = new ArrayList<>();
    private List<EBusinessDataStruct.SubjectInfoItemData> subjectInfos = new ArrayList<>();
    /**
     * True when subjectInfos holds data not yet copied into items; refreshAdapter clears it.
     */
    private boolean dataChanged = false;
    /**
     * Set when scrolling stopped on the very last row, so the next page is displayed as soon as it
     * arrives.
     */
    private boolean forceRefresh = false;
    /**
     * Cleared when a request is sent and set again on a failed reply or a non-empty successful
     * one, so only one request is outstanding.
     */
    private boolean requestIdle = true;

    /**
     * Must be called before the fragment is shown; both values are static and read by requests and
     * by the title.
     */
    public static void setSubjectListInfo(String id, String title) {
        subjectListId = id;
        subjectTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses it and skips a second
        // initial load, while the title is still refreshed each time.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.electricity_subject_list_layout, container, false);
            initViews();
            loadDataDelayed();
        }
        setNavigationBarTitle();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((ElectricityActivity) getActivity()).popFragmentFromStack();
        super.onDestroyView();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Events of other types are ignored; a bad payload is logged and asserted in the catch
            // rather than thrown.
            JSONObject jsonObj = (JSONObject) msg.obj;
            BaseEvent ev = (BaseEvent) jsonObj.get("BaseEvent.OBJECT");
            if (ev instanceof EBusinessService.EBusinessSubjectGetList) {
                handleSubjectList((EBusinessService.EBusinessSubjectGetList) ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void setNavigationBarTitle() {
        ((ElectricityActivity) getActivity()).refreshTitle((byte) 4, subjectTitle);
    }
    
    private void initViews() {
        // Read flags are stored per user, keyed by the current person id.
        preference = new ElectricityViewPreference(rootView.getContext(), GlobalApp.getUserProfile().getPersonId());
        listView = (ListView)rootView.findViewById(R.id.electricity_subject_listview);
        adapter = new ElectricitySubjectAdapter(items);
        listView.setAdapter(adapter);
        // Image loading keeps running during scroll but pauses during fling (false, true), and
        // scroll events are passed on to the inner listener.
        PauseOnScrollListener listener = new PauseOnScrollListener(
                ImageLoader.getInstance(), false, true, new ElectricitySubjectListScrollListener());
        listView.setOnScrollListener(listener);
        listView.setOnItemClickListener(new ElectricitySubjectListItemClickListener(this));
        applyTopMargin();
    }

    private void applyTopMargin() {
        // The top margin is only adjusted from Lollipop on, and is posted to run later through the
        // view's queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.post(new ElectricitySubjectListLayoutMarginTask(this));
        }
    }

    private void loadDataDelayed() {
        // The first request goes out 200 ms after the view is created.
        listView.postDelayed(new ElectricitySubjectListLoadTask(this), 200);
    }

    final void requestSubjectList() {
        LogConfig.i("dddddd getRequest");
        EBusinessService.EBusinessSubjectGetList ev = new EBusinessService.EBusinessSubjectGetList();
        ev.mReq_subjectListId = subjectListId;
        ev.mReq_startIndex = startIndex;
        // The handler's toString identifies where the reply goes; with no handler nothing is sent
        // and requestIdle is left unchanged.
        Handler uiHandler = ElectricityActivity.getActivityHandler(getActivity());
        if (uiHandler != null)
            ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(uiHandler.toString()));
    }

    private void handleSubjectList(EBusinessService.EBusinessSubjectGetList ev) {
        if (Transaction.Status.SUCCESS == ev.mStatus) {
            if (ev.mRes_subjectInfoList != null && ev.mRes_subjectInfoList.size() > 0) {
                // Pages merge by start index: a reply starting exactly at the end of held data is
                // appended, e.g. 20 held and start index 20 yields the 20 plus the new rows.
                if (subjectInfos.size() == ev.mReq_startIndex) {
                    subjectInfos.addAll(ev.mRes_subjectInfoList);
                    dataChanged = true;
                } else if (subjectInfos.size() > ev.mReq_startIndex) {
                    // Keeps the rows before the reply's start index as a subList view of the
                    // previous list, and the new rows are added through that view.
                    subjectInfos = subjectInfos.subList(0, ev.mReq_startIndex);
                    subjectInfos.addAll(ev.mRes_subjectInfoList);
                    dataChanged = true;
                }
                // Displayed at once if 5 or fewer rows are shown or the user is waiting at the
                // last row; otherwise the data waits for the next idle scroll.
                if (LOAD_THRESHOLD >= items.size() || forceRefresh) {
                    forceRefresh = false;
                    refreshAdapter();
                }
                // The next request starts at the end index the reply reports.
                startIndex = ev.mRes_endIndex;
                requestIdle = true;
            }
        } else {
            requestIdle = true;
        }
    }

    /**
     * Rebuilds items from all of subjectInfos only when something changed, so repeated calls on
     * idle scrolls do no work otherwise.
     */
    private void refreshAdapter() {
        if (dataChanged) {
            dataChanged = false;
            items.clear();
            items.addAll(convertToListItems(subjectInfos));
            adapter.notifyDataSetChanged();
        }
    }

    private List<ElectricityHolder.SubjectData> convertToListItems(List<EBusinessDataStruct.SubjectInfoItemData> subjectInfoList) {
        List<ElectricityHolder.SubjectData> itemDataList = new ArrayList<>();
        if (subjectInfoList != null) {
            for (EBusinessDataStruct.SubjectInfoItemData subPara : subjectInfoList) {
                ElectricityHolder.SubjectData item = new ElectricityHolder.SubjectData();
                item.mSubjectId = subPara.mId;
                item.mTag = subPara.mTag;
                item.mIconUrl = subPara.mImageUrl;
                item.mTitle = subPara.mTitle;
                // Read state comes from the per-user preferences, so rows marked earlier stay
                // marked after each rebuild.
                item.mHasRead = preference.isSubjectRead(item.mSubjectId);
                itemDataList.add(item);
            }
        }
        return itemDataList;
    }

    private class ElectricitySubjectListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Any pending page is displayed when scrolling stops.
                    refreshAdapter();
                    // Example with 20 rows: a last visible position of 17 or more (count minus 3)
                    // requests more, and stopping on row 19 also sets forceRefresh; positions 2
                    // and below never request.
                    if (view.getLastVisiblePosition() > 2) {
                        if (view.getLastVisiblePosition() >= (view.getCount() - 3)) {
                            if (requestIdle) {
                                requestIdle = false;
                                requestSubjectList();
                            }
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                forceRefresh = true;
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
