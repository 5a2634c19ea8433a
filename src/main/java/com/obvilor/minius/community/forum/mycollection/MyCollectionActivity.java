/*
 * Shows the user's collected forum posts in a list that pages on pull-up. onCreate registers a
 * ForumHandler with the PresenterDispatcher, builds the views and sends an INIT request. Server
 * replies arrive in handleRespond, which merges pages into collectionList, toggles the empty view
 * and queues an adapter refresh through the handler. A pull-up sends a LOAD request keyed by
 * maxDate. onResume re-fetches the last selected post so the row can be refreshed or marked
 * deleted. The handler stays registered until onDestroy removes it under the same key.
 */
package com.obvilor.minius.community.forum.mycollection;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.community.forum.ForumCollectionAdapter;
import com.obvilor.minius.community.forum.ForumHandler;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshFootView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.CollectionDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSMyCollectionService.DeleteCollection;
import com.obvilor.service.bbs.BBSMyCollectionService.GetMyCollectionList;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSPostService.GetSinglePostInfo;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends MyBaseActivity implements ForumHandler.RespondHandler,
		XnSwipeRefreshLayout.OnPullUpRefreshListener {

	private ForumHandler handler;
	private ListView listView;
	private View emptyView;

	ForumCollectionAdapter adapter;
	XnSwipeRefreshLayout refreshLayout;
	private final int pageSize = 2000;
	/**
	 * Paging cursor: starts at MAX_DATE and becomes the date of the last item of each non-empty
	 * reply; LOAD requests send it as their max date.
	 */
	private String maxDate = BBSDataStruct.MAX_DATE;
	/**
	 * Set to true while a load is in flight and then to the inverse of the server's "has remain"
	 * flag, so canLoadMore refuses while it is true.
	 */
	private boolean hasMore = false;

	/**
	 * Shared with the adapter and with MyCollectionListRefreshTask, which hands this same instance
	 * back to the adapter after each change.
	 */
	List<CollectionDataStruct> collectionList = new ArrayList<CollectionDataStruct>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.community_forum_mycollection_activity_layout);
		// The handler must exist first: the adapter is built with it, and every request is tagged
		// with handler.toString().
		initHandler();
		initViews();
		startInitialLoad();
	}

	private void initHandler() {
		handler = new ForumHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}

	private void initViews() {
		initNavigationBar();
		initContentList();
		initEmptyView();
	}

	private void initNavigationBar() {
		final View navigationBarLayout = findViewById(R.id.community_forum_mycollection_navigationbar);
		ImageView backImageView = (ImageView) navigationBarLayout.findViewById(R.id.community_forum_navigationbar_leftImageView);
		RelativeLayout rightDrawerMenuLayout = (RelativeLayout) navigationBarLayout.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
		ImageView rightEditImageView = (ImageView) navigationBarLayout.findViewById(R.id.community_forum_navigationbar_editImageView);
		TextView titleTextView = (TextView) navigationBarLayout.findViewById(R.id.community_page_title_tv);

		titleTextView.setText("我的收藏");
		backImageView.setVisibility(View.VISIBLE);
		rightDrawerMenuLayout.setVisibility(View.GONE);
		rightEditImageView.setVisibility(View.GONE);

		backImageView.setOnClickListener(new MyCollectionBackClickListener(this));
	}

	private void initContentList() {
		listView = (ListView) this.findViewById(R.id.community_forum_mycollection_content_lv);
		adapter = new ForumCollectionAdapter(this, handler);
		adapter.setCollectionList(collectionList);
		listView.setAdapter(adapter);
		// Pauses image loading only while the list flings (pauseOnScroll false, pauseOnFling true)
		// and forwards scroll events to MyCollectionScrollListener.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new MyCollectionScrollListener(this));
		listView.setOnScrollListener(listener);

		refreshLayout = (XnSwipeRefreshLayout) findViewById(R.id.community_forum_mycollection_refresh_container);
		refreshLayout.setPullUpRefreshListener(this);
		refreshLayout.setFootView(new XnPiggyRefreshFootView(this));
	}

	private void initEmptyView() {
		emptyView = (View) this.findViewById(R.id.community_forum_mycollection_no_content_rl);
	}

	private void startInitialLoad() {
		// The HUD shown next is dismissed by handleRespond when any GetMyCollectionList reply
		// arrives.
		requestCollectionList(BBSDataStruct.ACTION_TYPE_INIT, BBSDataStruct.MAX_DATE);
		CustomProgressHUDManager.getInstance().show(this, "", 500);
	}

	private void requestCollectionList(String actionType, String date) {
		GetMyCollectionList service = new GetMyCollectionList();
		service.mActionType = actionType;
		service.mMaxDate = date;
		// The request carries the same string the handler was registered under, which is what
		// routes the reply back to handleRespond.
		ServiceDispatcher.getInstance().userRequestTransaction(service.toJSONObject(handler.toString()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null means no row was selected, so nothing is re-fetched; otherwise that post is queried
		// again and the reply is handled in handleRespond.
		CollectionDataStruct data = adapter.getSelectedItemData();
		if (data != null) {
			GetSinglePostInfo service = new GetSinglePostInfo();
			service.mTopic = data.mPost.mTopic;
			service.mPostId = data.mPost.mPostId;
			ServiceDispatcher.getInstance().userRequestTransaction(service.toJSONObject(handler.toString()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adapter.onDestroyAdapter();
		// Unregisters under the key used in initHandler, so later replies no longer reach this
		// activity.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; returning true keeps the default handling from
		// also running, matching the back arrow's animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshAdapterAsync() {
		// Posts the adapter update to the handler's queue, so it runs after handleRespond returns
		// instead of inside it.
		handler.post(new MyCollectionListRefreshTask(this));
	}

	private boolean canLoadMore() {
		// Example: after an INIT reply with items dated A, B, C and has-remain true, hasMore is
		// false and maxDate is C, which equals the last item's date, so loading is allowed; with
		// has-remain false, hasMore is true and it is refused.
		return !hasMore ? maxDate.equals(getLastItemDate()) : false;
	}

	private String getLastItemDate() {
		// An empty list yields MAX_DATE, which matches the initial maxDate.
		String date = BBSDataStruct.MAX_DATE;
		int size = collectionList.size();
		if (size > 0) {
			CollectionDataStruct data = collectionList.get(size - 1);
			date = data.mDate;
		}
		return date;
	}

	@Override
	public void onPullUpRefresh() {
		if (canLoadMore()) {
			// Marked before sending so further pull-ups are refused until the reply resets the
			// flag.
			hasMore = true;
			requestCollectionList(BBSDataStruct.ACTION_TYPE_LOAD, maxDate);
		}
		// The footer is always closed 2000 ms later, whether or not a request was sent, using a
		// new local Handler that shadows the field.
		final Handler handler = new Handler();
		handler.postDelayed(new MyCollectionPullUpCompleteTask(this), 2000);
	}

	@Override
	public void handleRespond(BaseEvent mEvent) {
		try {
			if (mEvent instanceof GetMyCollectionList) {
				CustomProgressHUDManager.getInstance().dismiss();
				GetMyCollectionList service = (GetMyCollectionList) mEvent;
				// The empty view is decided only on an INIT reply with no further pages, and
				// counts items already held as well as the new ones.
				if (BBSDataStruct.ACTION_TYPE_INIT.equals(service.mOriginalActionType)
						&& !service.mResultHasRemain) {
					if ((collectionList != null && collectionList.size() > 0)
							|| (service.mResultMyCollectionList != null && service.mResultMyCollectionList.size() > 0)) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				if (service.mStatus != Transaction.Status.FAIL) {
					if (service.mResultMyCollectionList != null && service.mResultMyCollectionList.size() > 0) {
						// Any reply other than LOAD replaces the list; LOAD appends.
						if (!TextUtils.equals(BBSDataStruct.ACTION_TYPE_LOAD, service.mActionType)) {
							collectionList.clear();
						}
						collectionList.addAll(service.mResultMyCollectionList);
						hasMore = !service.mResultHasRemain;
						maxDate = service.mResultMyCollectionList.get(service.mResultMyCollectionList.size() - 1).mDate;
						refreshAdapterAsync();
					} else {
						// An empty or null result ends paging.
						hasMore = true;
					}
				} else {
					// A FAIL status clears the pending flag so a later pull-up can retry.
					hasMore = false;
				}
			} else if (mEvent instanceof DeleteCollection) {
				DeleteCollection service = (DeleteCollection) mEvent;
				if (service.mStatus == Transaction.Status.FAIL) {
					Toast.makeText(this, "删除收藏失败", Toast.LENGTH_SHORT).show();
				} else {
					// The loop stops at the first row matching both topic and post id; continuing
					// a for-each after remove could throw ConcurrentModificationException.
					for (CollectionDataStruct data : collectionList) {
						if (TextUtils.equals(data.mPost.mTopic, service.mTopic)
								&& data.mPost.mPostId == service.mPostId) {
							collectionList.remove(data);
							break;
						}
					}
					refreshAdapterAsync();
				}
			} else if (mEvent instanceof BBSPostService.GetSinglePostInfo) {
				BBSPostService.GetSinglePostInfo service = (BBSPostService.GetSinglePostInfo) mEvent;
				if (service.mStatus != Transaction.Status.FAIL) {
					// A missing post or one whose status is not normal is kept in the list but
					// marked deleted.
					if (service.mResultPost == null || !BBSDataStruct.STATUS_NORMAL.equals(service.mResultPost.mStatus)) {
						for (CollectionDataStruct data : collectionList) {
							if (TextUtils.equals(data.mPost.mTopic, service.mTopic)
									&& data.mPost.mPostId == service.mPostId) {
								data.mPost.mStatus = BBSDataStruct.STATUS_DELETED;
								break;
							}
						}
						refreshAdapterAsync();
					} else {
						// Wraps the fresh post in a new entry so the adapter can replace the
						// selected row's post.
						CollectionDataStruct data = new CollectionDataStruct();
						data.mPost = service.mResultPost;
						adapter.updateSelectedItemData(data);
					}
				}
			} else if (mEvent instanceof BBSDownloadPicService.DownloadPicList) {
				// A finished picture download redraws the list so loaded images appear.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any exception while handling a reply is printed and reported through
			// LogConfig.Assert rather than propagated to the caller.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
