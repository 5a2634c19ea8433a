/*
 * Screen listing recommended partner apps. On create it registers a PartnerAppHandler with the
 * presenter dispatcher, shows the cached list from preferences at once, then asks the service
 * layer for a fresh list. The reply arrives through handleRespond, is sorted by descending
 * priority, shown, and written back to the cache. The handler's toString is both the registration
 * key and the reply target in the request, so the same handler object must live from onCreate to
 * onDestroy.
 */
package com.obvilor.minius.partnerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.partnerapp.PartnerAppDataStruct;
import com.obvilor.service.partnerapp.PartnerAppService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartnerAppActivity extends MyBaseActivity implements PartnerAppHandler.RespondHandler {

	private ListView 					listView;
	private List<PartnerAppDataStruct>	appList		= new ArrayList<PartnerAppDataStruct>();
	private PartnerAppAdapter			adapter		= null;
	private PartnerAppHandler 			handler 	= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_applist_layout);
		
		// initHandler must come before loadCachedData, because the request sent there uses
		// handler.toString() as its reply address.
		initHandler();
		
		initNavigationBar();
		
		// initListView must precede loadCachedData, which calls adapter.setList and would
		// otherwise hit a null adapter.
		initListView();
		
		loadCachedData();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Plays a slide-out animation on leaving; the navigation bar's back arrow also routes
		// here.
		overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		// Dropping the preference singleton stops it from keeping this activity's Context, which
		// getInstance(this) stored, after destruction.
		PartnerAppPreference.getInstance(this).destroyInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initHandler() {
		handler = new PartnerAppHandler();
		handler.setRespondHandler(this);
		//register handler, for receiving protocol from service layer
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}
	
//**************************** naviBars ****************************
	private void initNavigationBar() {
		findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new PartnerAppBackClickListener(this));
		
		findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
		((TextView) findViewById(R.id.common_navigationbar_title)).setText("推荐应用");
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.partner_applist_lv);
		adapter = new PartnerAppAdapter(this, appList);
		listView.setAdapter(adapter);
	}

	private void loadCachedData() {
		// deSerialize returns null when nothing is cached; setList ignores null and empty lists,
		// so the adapter stays empty until the server reply arrives.
		appList = PartnerAppSerializeUtil.deSerialize(PartnerAppPreference.getInstance(this).getData());
		adapter.setList(appList);
		
		//刷新应用
		requestPartnerAppList();
	}
	
//**************************** handler function ****************************
	@Override
	public void handleRespond(BaseEvent event) {
		try {
			if(event instanceof PartnerAppService.GetPartnerAppList) {
				 onPartnerAppListReceived((PartnerAppService.GetPartnerAppList) event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestPartnerAppList() {
		PartnerAppService.GetPartnerAppList getPartnerAppList = new PartnerAppService.GetPartnerAppList();
		ServiceDispatcher.getInstance().userRequestTransaction(getPartnerAppList.toJSONObject(handler.toString()));
	}

	private void onPartnerAppListReceived(PartnerAppService.GetPartnerAppList getPartnerAppList) {
		// An empty or missing reply leaves the current list and the cache untouched.
		if (getPartnerAppList.mResult_list == null || getPartnerAppList.mResult_list.size() == 0) {
			//这个地方要作为，返回空数据时候的处理
		} else {
			appList = sortByPriority(getPartnerAppList.mResult_list);
			adapter.setList(appList);
			
			//应用缓存
			String cache = PartnerAppSerializeUtil.serialize(appList);
			PartnerAppPreference.getInstance(this).updateData(cache);
		}
	}
	
	private static List<PartnerAppDataStruct> sortByPriority(List<PartnerAppDataStruct> list) {
		// Sorts in place and returns the same list, so mResult_list itself is reordered.
		Collections.sort(list, new PartnerAppPriorityComparator());
		return list;
	}
}
