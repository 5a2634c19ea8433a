/*
 * Shows the current topic's newest posts in a pull-to-refresh list and pages through them.
 * Requests go out through the service dispatcher tagged with the handler's string key, and replies
 * return in handleRespond, which replaces or extends postList and hands it to the adapter.
 * isRequesting and lastPostId together gate new requests: a request sets the flag, and more posts
 * are only asked for while the list still ends at the id the last reply ended with.
 */
package com.obvilor.minius.community.forum.newestpost;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.forum.ForumHandler;
import com.obvilor.minius.community.forum.ForumPostAdapter;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshFootView;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshHeadView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSPostService;

import java.util.ArrayList;
import java.util.List;

public class NewPostFragment extends Fragment implements ForumHandler.RespondHandler,
		XnSwipeRefreshLayout.OnPullDownRefreshListener,
		XnSwipeRefreshLayout.OnPullUpRefreshListener {
	private FragmentActivity activity;
	private ForumHandler forumHandler;
	
	ListView postListView;
	private ForumPostAdapter postAdapter;
	XnSwipeRefreshLayout refreshLayout;
    ImageView returnTopView;

	private final int refreshDelayMillis = 2 * 1000;
	/**
	 * Id of the last post in the most recent non-empty reply; 0 until one arrives, which never
	 * equals the Long.MAX_VALUE that getLastPostId gives for an empty list.
	 */
	private long lastPostId = 0;
	/**
	 * True from sending a pull request until a failure, an empty reply or the last slice of a
	 * reply.
	 */
	private boolean isRequesting = false;

	private List<BBSDataStruct.PostDataStruct> postList = new ArrayList<BBSDataStruct.PostDataStruct>();

	public static NewPostFragment newInstance(int pageNumber) {
		NewPostFragment fragment = new NewPostFragment();
		Bundle args = new Bundle();
		args.putInt("index", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.community_forum_newestpost_fragment_layout, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// The adapter built in initViews needs forumHandler, and initData's reply updates the
		// adapter, so the handler must exist first and the views before the request.
		registerRespondHandler2();
		initViews();
		initData();
	}

	private void registerRespondHandler2() {
		forumHandler = new ForumHandler(this);
		// The handler's string form tags every request's JSON and is the key removed again in
		// onDestroy.
		PresenterDispatcher.getInstance().registerRespondHandler(forumHandler.toString(), forumHandler);
	}

	private void initViews() {
		// Views are found through the activity, so this relies on the fragment's inflated layout
		// already being attached when onActivityCreated runs.
		postListView = (ListView) activity
				.findViewById(R.id.community_forum_newestpost_content_lv);
		postAdapter = new ForumPostAdapter(activity, forumHandler, false);
		postAdapter.updatePostList(postList);
		postListView.setAdapter(postAdapter);

		refreshLayout = (XnSwipeRefreshLayout) activity
				.findViewById(R.id.community_forum_newestpost_refresh_container);
		refreshLayout.setPullDownRefreshListener(this);
		refreshLayout.setPullUpRefreshListener(this);
		refreshLayout.setHeadView(new XnPiggyRefreshHeadView(activity));
		refreshLayout.setFootView(new XnPiggyRefreshFootView(activity));
		
		returnTopView = (ImageView) activity.findViewById(R.id.community_newpost_return_top_iv);
		returnTopView.setOnClickListener(new ReturnTopClickListener(this));

		// Image loading continues while the finger drags but pauses during flings; every scroll
		// event is also passed on to ListScrollListener.
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true, new ListScrollListener(this));
		postListView.setOnScrollListener(listener);
	}

	public void initData() {
		// Passes Long.MAX_VALUE, the same value a pull-down refresh sends; this first request does
		// not set isRequesting.
		requestPostList(BBSDataStruct.ACTION_TYPE_INIT, Long.MAX_VALUE);
	}

	private void requestPostList(String actionType, long lastPostId) {
		// Without a topic nothing is sent, so no reply follows.
		if (BBSCommonInfo.getInstance().getTopic() != null) {
			BBSPostService.GetNewPostList cmdEvent = new BBSPostService.GetNewPostList();
			cmdEvent.mActionType = actionType;
			cmdEvent.mTopic = BBSCommonInfo.getInstance().getTopic();
			cmdEvent.mLastPostId = lastPostId;
			ServiceDispatcher
					.getInstance()
					.userRequestTransaction(
							cmdEvent.toJSONObject(forumHandler.toString()));
		}
	}

	private boolean canRequestMore() {
		// True only when idle and the list still ends at the last reply's final id: lastPostId 500
		// with a list ending in post 500 allows a request, while an empty list (MAX_VALUE against
		// 0) does not.
		return !isRequesting && getLastPostId() == lastPostId;
	}

	private long getLastPostId() {
		int size = postList.size();
		long postId = size > 0 ? postList.get(size - 1).mPostId : Long.MAX_VALUE;
		return postId;
	}

	public void addUploadedPost(BBSDataStruct.PostDataStruct data) {
		// The new post goes to the top, so on a non-empty list the last post, and with it the
		// paging check, stays unchanged.
		postList.add(0, data);
		postAdapter.notifyDataSetChanged();
		postListView.setSelection(0);
	}

	@Override
	public void onDestroy() {
		postAdapter.onDestroyAdapter();
		PresenterDispatcher.getInstance().unRegisterRespondHandler(forumHandler.toString());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On each resume, a post the adapter holds as selected is fetched again; handleRespond
		// then refreshes or removes it.
		BBSDataStruct.PostDataStruct data = postAdapter.getSelectedItemData();
		if (data != null) {
			BBSPostService.GetSinglePostInfo cmdEvent = new BBSPostService.GetSinglePostInfo();
			cmdEvent.mTopic = data.mTopic;
			cmdEvent.mPostId = data.mPostId;
			ServiceDispatcher
					.getInstance()
					.userRequestTransaction(
							cmdEvent.toJSONObject(forumHandler.toString()));
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownRefresh() {
		// The second clause lets a refresh start on an empty list, where canRequestMore is false
		// because getLastPostId gives Long.MAX_VALUE while lastPostId is 0.
		if (canRequestMore() || (!isRequesting && postList.isEmpty())) {
			isRequesting = true;
			requestPostList(BBSDataStruct.ACTION_TYPE_REFRESH,
					Long.MAX_VALUE);
		}
		// The indicator is closed after refreshDelayMillis even when no request was sent or no
		// reply has come.
		new Handler().postDelayed(new PullDownCompleteTask(this),
				refreshDelayMillis);
	}

	// 上拉加载更多
	@Override
	public void onPullUpRefresh() {
		if (canRequestMore()) {
			isRequesting = true;
			// Sends lastPostId, which canRequestMore has just checked equals the list's last post
			// id.
			requestPostList(BBSDataStruct.ACTION_TYPE_LOAD, lastPostId);
		}
		new Handler().postDelayed(new PullUpCompleteTask(this),
				refreshDelayMillis);
	}

	@Override
	public void handleRespond(BaseEvent respond) {
		try {
			if (respond instanceof BBSPostService.GetNewPostList) {
				BBSPostService.GetNewPostList event = (BBSPostService.GetNewPostList) respond;
				if (event.mStatus == Transaction.Status.FAIL) {
					// On failure isRequesting is reset.
					isRequesting = false;
					return;
				}
				if (event.mResultNewPostList != null && event.mResultNewPostList.size() > 0) {
					// Only load replies append; init and refresh replies replace the list.
					if (!TextUtils.equals(BBSDataStruct.ACTION_TYPE_LOAD, event.mActionType)) {
						postList.clear();
					}
					postList.addAll(event.mResultNewPostList);
					// While more slices of this page are still to come, isRequesting stays true.
					// That blocks further pull-down and pull-up requests until the last slice.
					isRequesting = event.mResultHasRemain == true ? true : false;
					// Taken from this reply's last post, which after addAll is also postList's
					// last post, so canRequestMore matches again.
					lastPostId = event.mResultNewPostList.get(event.mResultNewPostList.size()
							- 1).mPostId;
					postAdapter.updatePostList(postList);
				} else {
					// A null or empty reply leaves the list untouched and only ends the request.
					isRequesting = false;
				}
			} else if (respond instanceof BBSPostService.GetSinglePostInfo) {
				BBSPostService.GetSinglePostInfo event = (BBSPostService.GetSinglePostInfo) respond;
				if (event.mStatus == Transaction.Status.FAIL) {
					return;
				}
				// A normal-status post updates the selected item; a missing post or any other
				// status removes the first post with the same topic and id.
				if (event.mResultPost != null && BBSDataStruct.STATUS_NORMAL.equals(event.mResultPost.mStatus)) {
					postAdapter.updateSelectedItemData(event.mResultPost);
				} else {
					for (int i = 0; i < postList.size(); i++) {
						if (event.mTopic.equals(postList.get(i).mTopic)
								&& event.mPostId == postList.get(i).mPostId) {
							postList.remove(i);
							break;
						}
					}
					postAdapter.updatePostList(postList);
				}
			} else if (respond instanceof BBSDownloadPicService.DownloadPicList) {
				postAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
