/*
 * Shows one subject in detail: a header with image, title and description, followed by its item
 * list. Pull-down moves to the previous subject and pull-up to the next. The static subjectIds
 * list and currentIndex, set by setSubjectDetailInfo, choose which subject is shown. Requests go
 * through ServiceDispatcher, and replies arrive through handleMessage to handleDetail or
 * handleSubjectList. Navigation moves currentIndex before the reply arrives and saves the old
 * index in restoreIndex, so a failed reply can roll it back. Reaching the last id fetches more ids
 * from subjectListId and then continues with showNext.
 */
package com.obvilor.minius.xnelectricity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.XNResetSizeImageView;
import com.obvilor.minius.refreshwidget.XnCommonRefreshFootView;
import com.obvilor.minius.refreshwidget.XnCommonRefreshHeadView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.ebusiness.EBusinessDataStruct;
import com.obvilor.service.ebusiness.EBusinessService;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 攻略详情页
 */

public class ElectricitySubjectDetailFragment extends ElectricityBaseFragment{
	/**
	 * Kept across onCreateView calls, so a re-shown fragment reuses its views and shown subject.
	 */
	private View rootView;
	private RelativeLayout offlineLayout;
	ImageView gotoTopIv;
	XnSwipeRefreshLayout refreshLayout;
    ListView listView;
    private ElectricitySubjectDetailAdapter adapter;
    XNResetSizeImageView iconIv;
    private TextView titleTv,descTv;
    /**
     * Shared by reference with the adapter, and refilled in place by handleDetail.
     */
    private List<ElectricityHolder.ItemData> items = new ArrayList<>();
    
    /**
     * When null, pulling up at the last id ends with a "no more" message instead of fetching more
     * ids.
     */
    private static String subjectListId = null;
    /**
     * Appended to in place by handleSubjectList, so the list given to setSubjectDetailInfo must
     * accept addAll; showNext needs it to be non-null.
     */
    static List<String> subjectIds = null;
    static int currentIndex = 0;
    
    /**
     * -1 means no navigation is waiting for a reply; any other value is the index to return to if
     * the detail request fails.
     */
    private int restoreIndex = -1;
    int headerOffset = 0;
	int[] location = new int[2];
	int scrollY = 0;
	int lastScrollY = 0;
	/**
	 * The scroll listener is attached to the header icon whenever the view is created and removed
	 * in onDestroyView.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ElectricitySubjectDetailScrollChangedListener(this);
	Runnable pendingRunnable = new ElectricitySubjectDetailNavAlphaTask(this);
	
	/**
	 * Call before the fragment's view is created. The index selects which id in the list is loaded
	 * first.
	 */
	public static void setSubjectDetailInfo(String listId, List<String> ids, int index){
		subjectListId = listId;
		subjectIds = ids;
		currentIndex = index;
	}

	//-------------------------------ElectricityBaseFragment
	@Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
        	rootView = inflater.inflate(R.layout.electricity_subject_detail_layout, container, false);
            initViews();
            scheduleDetailLoad();
        } else {
            // onDestroyView removes this listener, so a cached view must add it back when it is
            // shown again.
            iconIv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        setNavigationBarTitle();
		return rootView;
	}
	
	@Override
	public void onDestroyView(){
		((ElectricityActivity) getActivity()).popFragmentFromStack();
		// iconIv is null if the view was never built, so this guard skips the cleanup in that
		// case.
		if(iconIv != null){
			iconIv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
			iconIv.postDelayed(new ElectricitySubjectDetailResetNavTask(this), 100L);
		}
		super.onDestroyView();
	}
	
	/**
	 * True only while an id-list request is outstanding; handleSubjectList ignores list replies
	 * that arrive when it is false.
	 */
	private boolean loadingList = false;
	@Override
	public void handleMessage(Message msg) {
		if(msg.obj instanceof JSONObject){
			try{
				JSONObject object = (JSONObject)msg.obj;
				BaseEvent event = (BaseEvent)object.get("BaseEvent.OBJECT");
				if(event instanceof EBusinessService.EBusinessSubjectGetDetail){
        			handleDetail((EBusinessService.EBusinessSubjectGetDetail) event);
        		}else if(event instanceof EBusinessService.EBusinessSubjectGetList){
        			handleSubjectList((EBusinessService.EBusinessSubjectGetList) event);
        		}
		    }catch(Exception exception){
		    	exception.printStackTrace();
		    	LogConfig.Assert(false);
		    }
		}
	}
	
	@Override
	public void setNavigationBarTitle() {
		// Depends on iconIv, so initViews must have run first; onCreateView guarantees this order.
		iconIv.postDelayed(new ElectricitySubjectDetailTitleTask(this), 100L);
	}
	
	private void initViews() {
		initRefreshLayouts();
		offlineLayout = (RelativeLayout) rootView.findViewById(R.id.electricity_subject_detail_offline_rl);
		offlineLayout.setVisibility(View.GONE);
		gotoTopIv = (ImageView) rootView.findViewById(R.id.electricity_subject_detail_gototop_iv);
		gotoTopIv.setOnClickListener(new ElectricitySubjectDetailHideClickListener(this));
        listView = (ListView) rootView.findViewById(R.id.electricity_subject_detail_listview);
        adapter = new ElectricitySubjectDetailAdapter(this, items);
        listView.setOnScrollListener(new ElectricitySubjectDetailScrollListener(this));
        
        LinearLayout headerView = (LinearLayout) View.inflate(rootView.getContext(), R.layout.electricity_subject_detail_header_layout, null);
        iconIv = (XNResetSizeImageView) headerView.findViewById(R.id.electricity_subject_detail_icon_iv);
        iconIv.setScale(0.48);
        titleTv = (TextView) headerView.findViewById(R.id.electricity_subject_detail_title_tv);
        descTv = (TextView) headerView.findViewById(R.id.electricity_subject_detail_description_tv);
        
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        iconIv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }
	
	private void initRefreshLayouts() {
		// The pull-down head view is wired to the previous subject and the pull-up foot view to
		// the next one.
		refreshLayout = (XnSwipeRefreshLayout) rootView.findViewById(R.id.electricity_subject_detail_refresh_layout);
		XnCommonRefreshHeadView headView = new XnCommonRefreshHeadView(getActivity());
		headView.setNormalStateTxt("查看上一篇攻略");
		headView.setReleaseStateTxt("释放加载");
		headView.setRefreshingStateTxt("加载中...");
		headView.setCompleteStateTxt("加载完成");
		headView.setLastUpdateTxt(null);
		refreshLayout.setHeadView(headView);
		refreshLayout.setPullDownRefreshListener(new ElectricitySubjectDetailPullDownListener(this));
		XnCommonRefreshFootView footView = new XnCommonRefreshFootView(getActivity());
		footView.setNormalStateTxt("查看下一篇攻略");
		footView.setReleaseStateTxt("释放加载");
		footView.setRefreshingStateTxt("加载中...");
		footView.setCompleteStateTxt("加载完成");
		footView.setLastUpdateTxt(null);
		refreshLayout.setFootView(footView);
		refreshLayout.setPullUpRefreshListener(new ElectricitySubjectDetailPullUpListener(this));
    }
	
	private void scheduleDetailLoad(){
		// Loads only when currentIndex is within the id list; for example, 3 ids with index 3 load
		// nothing and the list stays empty.
		if(subjectIds != null && currentIndex < subjectIds.size()){
			refreshLayout.postDelayed(new ElectricitySubjectDetailLoadTask(this), 200L);
		}
	}
	
	final void showPrevious(){
		// With currentIndex 2, the saved restoreIndex is 2, currentIndex becomes 1 and ids[1] is
		// requested. At index 0 the pull is ended with a message.
		if(currentIndex <= 0){
			refreshLayout.pullDownRefreshComplete();
			Toast.makeText(getActivity(), "没有更多攻略了~", Toast.LENGTH_SHORT).show();
		}else{
			restoreIndex = currentIndex;
			currentIndex --;
			requestDetail(subjectIds.get(currentIndex));
		}
	}
	
	final void showNext(){
		// At the last id, the next step waits for more ids from loadMoreSubjects instead of moving
		// the index.
		if(currentIndex >= (subjectIds.size() - 1)){
			loadMoreSubjects();
		}else{
			restoreIndex = currentIndex;
			currentIndex ++;
			requestDetail(subjectIds.get(currentIndex));
		}
	}
	
	void requestDetail(String subjectId){
		EBusinessService.EBusinessSubjectGetDetail event = new EBusinessService.EBusinessSubjectGetDetail();
		event.mReq_subjectId = subjectId;
		Handler handler = ElectricityActivity.getActivityHandler(getActivity());
		if(handler != null){
			JSONObject msg = event.toJSONObject(handler.toString());
			ServiceDispatcher.getInstance().userRequestTransaction(msg);
		}else{
			refreshLayout.pullDownRefreshComplete();
			refreshLayout.pullUpRefreshComplete();
			gotoTopIv.setVisibility(View.GONE);
		}
	}
	
    private void handleDetail(EBusinessService.EBusinessSubjectGetDetail event) {
    	// Both refresh indicators are ended because the request could have come from either pull
    	// direction.
    	refreshLayout.pullDownRefreshComplete();
		refreshLayout.pullUpRefreshComplete();
		gotoTopIv.setVisibility(View.GONE);
		if(Transaction.Status.SUCCESS == event.mStatus){
			// A successful reply keeps the new index and clears the rollback value.
			restoreIndex = -1;
			if(event.mRes_isOnline){
				offlineLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				
				XnImageLoaderUtils.display(event.mRes_subjectImageUrl, iconIv);
				titleTv.setText(event.mRes_subjectTitle);
				descTv.setText(event.mRes_subjectDescription);
				List<ElectricityHolder.ItemData> dataList = convertItems(event.mRes_subjectItemList);
				items.clear();
				items.addAll(dataList);
				adapter.notifyDataSetChanged();
				// Scrolls back to the top so the header of the newly shown subject is visible.
				listView.setSelection(0);
			}else{
				offlineLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
    	}else{
    		// Rollback example: a move from 2 to 3 that fails sets currentIndex back to 2.
    		if(restoreIndex >= 0){
    			currentIndex = restoreIndex;
    			restoreIndex = -1;
    		}
    		CustomToast.getInstance(getActivity()).show("网络不给力哦~", CustomToast.ToastType.NULL);
    	}
    }
	
    private void loadMoreSubjects(){
    	if(subjectListId == null){
    		refreshLayout.pullUpRefreshComplete();
    		Toast.makeText(getActivity(), "没有更多攻略了~", Toast.LENGTH_SHORT).show();
    	}else{
    		loadingList = true;
    		EBusinessService.EBusinessSubjectGetList event = new EBusinessService.EBusinessSubjectGetList();
        	event.mReq_subjectListId = subjectListId;
        	// The next batch starts after the ids already held; with 10 ids, it starts at 10.
        	event.mReq_startIndex = subjectIds.size();
        	Handler handler = ElectricityActivity.getActivityHandler(getActivity());
    		if(handler != null){
    			JSONObject msg = event.toJSONObject(handler.toString());
    			ServiceDispatcher.getInstance().userRequestTransaction(msg);
    		}else{
    			refreshLayout.pullUpRefreshComplete();
    			Toast.makeText(getActivity(), "没有更多攻略了~", Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    
    private void handleSubjectList(EBusinessService.EBusinessSubjectGetList event) {
    	if(loadingList){
    		loadingList = false;
        	if(Transaction.Status.SUCCESS == event.mStatus){
				if(event.mRes_subjectInfoList != null && event.mRes_subjectInfoList.size() > 0){
					List<String> idList = new ArrayList<>();
					for(EBusinessDataStruct.SubjectInfoItemData item : event.mRes_subjectInfoList){
						idList.add(item.mId);
					}
					// With 10 ids, currentIndex 9 and 5 new ids, the size becomes 15, so showNext
					// moves to index 10 and requests that detail.
					subjectIds.addAll(idList);
					showNext();
				}else{
					refreshLayout.pullUpRefreshComplete();
					Toast.makeText(getActivity(), "没有更多攻略了~", Toast.LENGTH_SHORT).show();
				}
	    	}else{
	    		refreshLayout.pullUpRefreshComplete();
	    		CustomToast.getInstance(refreshLayout.getContext()).show("网络不给力哦~", CustomToast.ToastType.NULL);
	    	}
    	}
    }
	
	/**
	 * Maps server items to ItemData. A null input gives an empty list, which clears the shown
	 * items. Prices are converted with String.valueOf.
	 */
	private List<ElectricityHolder.ItemData> convertItems(List<EBusinessDataStruct.SubjectItemDetailData> dataList){
		List<ElectricityHolder.ItemData> list = new ArrayList<>();
		if(dataList != null){
			for(EBusinessDataStruct.SubjectItemDetailData data : dataList){
				ElectricityHolder.ItemData item = new ElectricityHolder.ItemData();
				item.mItemId = data.mId;
				item.mIconUrl = data.mImageUrl;
				item.mTitle = data.mTitle;
				item.mPrice = String.valueOf(data.mPrice);
				item.mDescription = data.mDescription;
				list.add(item);
			}
		}
		return list;
	}
}
