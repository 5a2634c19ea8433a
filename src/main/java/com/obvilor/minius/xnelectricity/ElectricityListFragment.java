/*
 * Shows a paged list of items for the request type and theme stored statically by
 * setRequestParams. The view is built once. The first page is requested by a task posted 250 ms
 * later. Later pages are requested when scrolling stops near the end of the list. Each request is
 * an event sent through ServiceDispatcher, and its reply comes back through handleMessage to
 * handleThemeList. handleThemeList merges the page into mDataList and marks it dirty. refreshItems
 * rebuilds the adapter rows from mDataList only when dirty, so new data appears when scrolling
 * goes idle, or at once when the list is short or the user is waiting at the bottom.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.ebusiness.EBusinessDataStruct;
import com.obvilor.service.ebusiness.EBusinessService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主题列表页
 */

public class ElectricityListFragment extends ElectricityBaseFragment{
	/**
	 * Kept across onCreateView calls, so a re-shown fragment reuses its views and data; only the
	 * first call inflates and starts loading.
	 */
	View rootView;
	private RelativeLayout mNoNetLayout;
	private TextView mRefreshTv;
    private ListView mListView;
    private ElectricityItemAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<ElectricityHolder.DoubleItemData> mItems = new ArrayList<>();
    /**
     * Raw items in server order; its size is compared with a reply's start index to decide where
     * the page goes.
     */
    private List<EBusinessDataStruct.ListItemData> mDataList = new ArrayList<>();

	/**
	 * While mItems has at most this many rows, a page reply is rendered immediately instead of
	 * waiting for scrolling to stop.
	 */
	final static int LOAD_MORE_THRESHOLD = 5;
	private int mStartIndex = 0; 
	/**
	 * Set when mDataList changes and cleared when refreshItems rebuilds the rows.
	 */
	private boolean mDirty = false; 
	/**
	 * Set when the very last row is visible at idle, so the next page reply is rendered as soon as
	 * it arrives.
	 */
	private boolean mPendingLoad = false;
	
	/**
	 * Static, so it can be set before the fragment exists; every instance reads the same values.
	 */
	private static String sRequestType = "ordinary";
	private static String sThemeId = "";
	private static String sTitle = "精品推荐";
	
	/**
	 * False while a page request is outstanding; a failed reply or a non-empty successful page
	 * sets it back to true.
	 */
	private boolean mCanLoadMore = true;
	
	/**
	 * Must be called before the view is created, because onCreateView and requestNextPage read
	 * these values.
	 */
	static void setRequestParams(String requestType, String themeId, String title){
		sRequestType = requestType;
		sThemeId = themeId;
		sTitle = title;
	}
	
	//-------------------------------ElectricityBaseFragment
	@Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
        	rootView = inflater.inflate(R.layout.electricity_list_layout, container, false);
        	mNoNetLayout = (RelativeLayout) rootView.findViewById(R.id.electricity_list_no_net_rl);
            mRefreshTv = (TextView) mNoNetLayout.findViewById(R.id.no_net_tips_refresh_tv);
            initView();
            initDelayed();
        }
        // Runs on every onCreateView, including when a cached view is re-shown, so the title and
        // page-view statistic are refreshed each time.
        setNavigationBarTitle();
        EBusinessService.statisticCategoryPV(0, sRequestType, sThemeId);
		return rootView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
		
	@Override
	public void handleMessage(Message msg) {
		try{
			// The message carries a JSONObject holding the event under this key; a wrong type
			// fails the cast and lands in the catch block.
			JSONObject object = (JSONObject)msg.obj;
			BaseEvent event = (BaseEvent)object.get("BaseEvent.OBJECT");
			if(event instanceof EBusinessService.EBusinessGetThemeList){
				handleThemeList((EBusinessService.EBusinessGetThemeList) event);
			}
		}catch(Exception exception){
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	@Override
	public void setNavigationBarTitle() {
		((ElectricityActivity) getActivity()).refreshTitle((byte) 1, sTitle);
	}
	
	@Override
	public void onDestroyView(){
		((ElectricityActivity) getActivity()).popFragmentFromStack();
		super.onDestroyView();
	}
	
	private void initView(){
		mListView = (ListView) rootView.findViewById(R.id.electricity_listview);
		mAdapter = new ElectricityItemAdapter(mItems, this, sRequestType);
		mListView.setAdapter(mAdapter);
		// Pauses image loading only while flinging (not during ordinary scrolling) and forwards
		// scroll events to LoadMoreScrollListener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new LoadMoreScrollListener()));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			rootView.post(new ElectricityListLayoutMarginTask(this));
		}
	}
	
	final void initDelayed(){
		rootView.postDelayed(new ElectricityListRefreshTask(this), 250L);
	}
	
	private class LoadMoreScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				refreshItems();
				// Near-end test: with 20 rows, a last visible position of 17 or more triggers a
				// request. The "> 2" part stops it on very short lists; for example, 3 rows with
				// the last visible position at 2 do not trigger.
				if(view.getLastVisiblePosition() > 2 && view.getLastVisiblePosition() >= view.getCount() - 3){
					if(mCanLoadMore){
						mCanLoadMore = false;
						requestNextPage();
					}
					// When the user has reached the final row, the next reply is shown without
					// waiting for another idle event.
					if(view.getLastVisiblePosition() == view.getCount() - 1){
						mPendingLoad = true;
	    			}
				}
				break;
			}
		}
	}
	
	/**
	 * Asks for the page starting at mStartIndex. If the activity has no handler, no request is
	 * sent.
	 */
	final void requestNextPage() {
		EBusinessService.EBusinessGetThemeList event = new EBusinessService.EBusinessGetThemeList();
		event.mReq_type = sRequestType;
		event.mReq_theme = sThemeId;
		event.mReq_startIndex = mStartIndex;
		Handler handler = ElectricityActivity.getActivityHandler(getActivity());
		if(handler != null){
			JSONObject msg = event.toJSONObject(handler.toString());
			ServiceDispatcher.getInstance().userRequestTransaction(msg);
		}
    }
	
    private void handleThemeList(EBusinessService.EBusinessGetThemeList event) {
    	if(Transaction.Status.SUCCESS == event.mStatus){
			if(event.mRes_list != null && event.mRes_list.size() > 0){
				// With 20 stored items and a start index of 20, the page is appended. With 30
				// stored items and a start index of 20, the list is cut to 20 and then the page is
				// added, replacing the old tail. If the start index is beyond the current size,
				// the page is dropped.
				if(mDataList.size() == event.mReq_startIndex){
					mDataList.addAll(event.mRes_list);
					mDirty = true;
				}else if(mDataList.size() > event.mReq_startIndex){
					mDataList = mDataList.subList(0, event.mReq_startIndex);
					mDataList.addAll(event.mRes_list);
					mDirty = true;
				}
				
				if(LOAD_MORE_THRESHOLD >= mItems.size() || mPendingLoad){
					mPendingLoad = false;
					refreshItems(); 
				}
				// The next start index comes from the server's end index, not from mDataList's
				// size.
				mStartIndex = event.mRes_endIndex;	
				mCanLoadMore = true;
			}
    	}else{
    		mCanLoadMore = true;
    	}
    	mNoNetLayout.setVisibility(View.GONE);
    	mListView.setVisibility(View.VISIBLE);
		// When no rows are shown and the reply brought nothing (which includes failures), the
		// no-network layout replaces the list and its text becomes a retry button.
		if((mItems == null || mItems.size() <= 0) && (event.mRes_list == null || event.mRes_list.size() <= 0)){
			mListView.setVisibility(View.GONE);
			mNoNetLayout.setVisibility(View.VISIBLE);
			mRefreshTv.setOnClickListener(new ElectricityListClickListener(this));
		}
    }
	
	/**
	 * Rebuilds mItems only when mDataList has changed, so repeated idle events cost nothing.
	 */
	private void refreshItems(){
		if(mDirty){
			mDirty = false;
			mItems.clear();
			mItems.addAll(ElectricityHolder.buildListItems(mDataList));
			mAdapter.notifyDataSetChanged();
		}
	}
}
