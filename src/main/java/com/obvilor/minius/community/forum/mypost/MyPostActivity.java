/*
 * Shows the user's own forum posts in a list that pages on pull-up. onCreate registers a
 * ForumHandler with the PresenterDispatcher, builds the views and sends an INIT request. Replies
 * arrive in handleRespond, which merges pages into postList, toggles the empty view and queues an
 * adapter refresh. onResume re-queries the last selected post, then updates its row or drops it
 * from the list. The handler stays registered until onDestroy unregisters it under the same key.
 */
package com.obvilor.minius.community.forum.mypost;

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

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.community.forum.ForumHandler;
import com.obvilor.minius.community.forum.ForumPostAdapter;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshFootView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.PostDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSMyPostService.GetMyPostList;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.service.bbs.BBSPostService.GetSinglePostInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends MyBaseActivity implements ForumHandler.RespondHandler,
		XnSwipeRefreshLayout.OnPullUpRefreshListener {

	private ForumHandler handler;

	private ListView listView;

	private View emptyView;

	ForumPostAdapter adapter;
	XnSwipeRefreshLayout refreshLayout;
	private final int pageSize = 2000;
	/**
	 * Paging cursor: the date of the last item of the latest non-empty reply, sent with each LOAD
	 * request.
	 */
	private String maxDate = BBSDataStruct.MAX_DATE;
	/**
	 * Set when a LOAD request is sent and then to the server's has-remain flag as-is; canLoadMore
	 * allows a request only while it is false.
	 */
	private boolean hasMore = false;

	/**
	 * The same list instance is given to the adapter, and MyPostListRefreshTask passes it again
	 * after changes.
	 */
	List<PostDataStruct> postList = new ArrayList<PostDataStruct>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.community_forum_mypost_activity_layout);
		// The handler must exist before the adapter is built and before any request is tagged with
		// handler.toString().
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
		final View navigationBarLayout = findViewById(R.id.community_forum_mypost_navigationbar);
		ImageView backImageView = (ImageView) navigationBarLayout.findViewById(R.id.community_forum_navigationbar_leftImageView);
		RelativeLayout rightDrawerMenuLayout = (RelativeLayout) navigationBarLayout.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
		ImageView rightEditImageView = (ImageView) navigationBarLayout.findViewById(R.id.community_forum_navigationbar_editImageView);
		TextView titleTextView = (TextView) navigationBarLayout.findViewById(R.id.community_page_title_tv);

		titleTextView.setText("我的帖子");
		backImageView.setVisibility(View.VISIBLE);
		rightDrawerMenuLayout.setVisibility(View.GONE);
		rightEditImageView.setVisibility(View.GONE);

		backImageView.setOnClickListener(new MyPostBackClickListener(this));
	}

	private void initContentList() {
		listView = (ListView) this.findViewById(R.id.community_forum_mypost_content_lv);
		adapter = new ForumPostAdapter(this, handler, false);
		adapter.updatePostList(postList);
		listView.setAdapter(adapter);
		// Pauses image loading only during flings and forwards scroll events to
		// MyPostScrollListener.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new MyPostScrollListener(this));
		listView.setOnScrollListener(listener);

		refreshLayout = (XnSwipeRefreshLayout) findViewById(R.id.community_forum_mypost_refresh_container);
		refreshLayout.setPullUpRefreshListener(this);
		refreshLayout.setFootView(new XnPiggyRefreshFootView(this));
	}

	private void initEmptyView() {
		emptyView = (View) this.findViewById(R.id.community_forum_mypost_no_content_rl);
	}

	private void startInitialLoad() {
		requestPostList(BBSDataStruct.ACTION_TYPE_INIT, BBSDataStruct.MAX_DATE);
		// The HUD is dismissed by handleRespond on the first GetMyPostList reply.
		CustomProgressHUDManager.getInstance().show(this, "", 60);
	}

	private void requestPostList(String actionType, String date) {
		GetMyPostList service = new GetMyPostList();
		service.mActionType = actionType;
		service.mMaxDate = date;
		ServiceDispatcher.getInstance().userRequestTransaction(service.toJSONObject(handler.toString()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null means no row is selected and nothing is re-fetched.
		PostDataStruct data = adapter.getSelectedItemData();
		if (data != null) {
			GetSinglePostInfo service = new GetSinglePostInfo();
			service.mTopic = data.mTopic;
			service.mPostId = data.mPostId;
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
		// Same key as in initHandler, so replies stop reaching this activity.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first back event, so default handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshAdapterAsync() {
		// The adapter update runs later from the handler's queue, not inside handleRespond.
		handler.post(new MyPostListRefreshTask(this));
	}

	private boolean canLoadMore() {
		// Example: with items dated A, B, C and maxDate C, the dates match, so loading depends
		// only on hasMore being false.
		return !hasMore ? maxDate.equals(getLastItemDate()) : false;
	}

	private String getLastItemDate() {
		// An empty list yields MAX_DATE, the initial cursor value.
		String date = BBSDataStruct.MAX_DATE;
		int size = postList.size();
		if (size > 0) {
			PostDataStruct data = postList.get(size - 1);
			date = data.mDate;
		}
		return date;
	}

	@Override
	public void onPullUpRefresh() {
		if (canLoadMore()) {
			// Set before sending so repeated pull-ups do not issue duplicate requests.
			hasMore = true;
			requestPostList(BBSDataStruct.ACTION_TYPE_LOAD, maxDate);
		}
		// Closes the footer 2000 ms later on every pull-up, even when no request was sent.
		final Handler handler = new Handler();
		handler.postDelayed(new MyPostPullUpCompleteTask(this), 2000);
	}

	@Override
	public void handleRespond(BaseEvent mEvent) {
		try {
			if (mEvent instanceof GetMyPostList) {
				CustomProgressHUDManager.getInstance().dismiss();

				GetMyPostList service = (GetMyPostList) mEvent;
				// The empty view is decided only on an INIT reply reporting no further pages.
				if (BBSDataStruct.ACTION_TYPE_INIT.equals(service.mOriginalActionType)
						&& !service.mResultHasRemain) {
					if ((postList != null && postList.size() > 0)
							|| (service.mResultMyPostList != null && service.mResultMyPostList.size() > 0)) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				if (service.mStatus != Transaction.Status.FAIL) {
					if (service.mResultMyPostList != null && service.mResultMyPostList.size() > 0) {
						// Any reply other than LOAD replaces the list; LOAD appends.
						if (!TextUtils.equals(BBSDataStruct.ACTION_TYPE_LOAD, service.mActionType)) {
							postList.clear();
						}
						postList.addAll(service.mResultMyPostList);
						hasMore = service.mResultHasRemain;
						// Advances the cursor to the last returned item's date.
						maxDate = service.mResultMyPostList.get(service.mResultMyPostList.size() - 1).mDate;
						refreshAdapterAsync();
					} else {
						// Empty, null or failed replies reset the flag, so canLoadMore will allow
						// another attempt.
						hasMore = false;
					}
				} else {
					hasMore = false;
				}
			} else if (mEvent instanceof BBSPostService.GetSinglePostInfo) {
				BBSPostService.GetSinglePostInfo service = (BBSPostService.GetSinglePostInfo) mEvent;
				if (service.mStatus != Transaction.Status.FAIL) {
					// A normal post refreshes the selected row; otherwise the matching row is
					// removed.
					if (service.mResultPost != null && BBSDataStruct.STATUS_NORMAL.equals(service.mResultPost.mStatus)) {
						adapter.updateSelectedItemData(service.mResultPost);
					} else {
						for (int i = 0; i < postList.size(); i++) {
							// The index loop stops at the first row matching both topic and post
							// id, so at most one row is removed.
							if (service.mTopic.equals(postList.get(i).mTopic)
									&& service.mPostId == postList.get(i).mPostId) {
								postList.remove(i);
								break;
							}
						}
						adapter.updatePostList(postList);
					}
				}
			} else if (mEvent instanceof BBSDownloadPicService.DownloadPicList) {
				// A finished picture download redraws the rows so loaded images appear.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Exceptions are printed and reported through LogConfig.Assert instead of being
			// thrown.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
