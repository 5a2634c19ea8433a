/*
 * Shows a list of hot forum posts with a header rule image, pull-down refresh and pull-up paging.
 * onActivityCreated registers a ForumHandler with PresenterDispatcher, builds the views and asks
 * for the first page. Every request goes through ServiceDispatcher tagged with handler.toString(),
 * and responses come back to handleRespond, which rewrites postList and pushes it to the adapter.
 * The loading flag and lastPostId are shared by the pull callbacks and handleRespond to decide
 * when another page may be requested. onResume re-fetches the post last selected in the adapter so
 * its changes or removal show up after returning.
 */
package com.obvilor.minius.community.forum.hotpost;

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
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshFootView;
import com.obvilor.minius.refreshwidget.XnPiggyRefreshHeadView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSDownloadPicService;
import com.obvilor.service.bbs.BBSPostService;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门帖子视图
 */
public class HotPostFragment extends Fragment implements ForumHandler.RespondHandler ,
        XnSwipeRefreshLayout.OnPullDownRefreshListener,
        XnSwipeRefreshLayout.OnPullUpRefreshListener{

    FragmentActivity activity;
    ListView contentListView;
    private ForumPostAdapter adapter;
    ImageView returnTopView;
    ImageView ruleIconView;
    XnSwipeRefreshLayout refreshLayout;

    private ForumHandler handler;
    /**
     * Milliseconds before the pull spinners are closed; both refresh callbacks close them after
     * this delay whether or not a response has come back.
     */
    private final int refreshDelay = 2000;          //下拉动作延时完成
    /**
     * Id of the last post in the most recent non-empty hot-post response; starts at 0 and is
     * compared with the tail of postList in canRequestMore.
     */
    private long lastPostId;
    /**
     * Set by the pull callbacks when they send a request and cleared by any hot-post response,
     * success or failure, so pulls do not stack requests.
     */
    private boolean loading = false;
    /**
     * The same list object is handed to the adapter through updatePostList, so it is mutated in
     * place and then pushed again.
     */
    private List<BBSDataStruct.PostDataStruct> postList = new ArrayList<BBSDataStruct.PostDataStruct>();

    public static HotPostFragment newInstance(int tabIndex) {
        HotPostFragment f = new HotPostFragment();
        Bundle args = new Bundle();
        // The tab index is kept in the arguments Bundle under "index", which is restored when the
        // fragment is re-created.
        args.putInt("index", tabIndex);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_forum_hotpost_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The handler must exist before initViews, because the adapter is built with it and every
        // request is tagged with handler.toString().
        initHandler();
        initViews();
        requestFirstPage();
    }

    private void initHandler() {
        handler = new ForumHandler(this);
        // Responses are routed by this string key; onDestroy unregisters with the same key.
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
    }

    private void initViews(){
        initListView();
        initRefreshView();
    }

    private void initListView(){
        contentListView = (ListView) activity.findViewById(R.id.community_forum_hotpost_content_lv);
        View headerView = activity.getLayoutInflater().inflate(R.layout.community_forum_hotpost_header, null);
        ruleIconView = (ImageView) headerView.findViewById(R.id.community_hotpost_rule_icon_iv);
        // The header is added before setAdapter, which older Android ListView versions require; it
        // takes list position 0, so setSelection(0) and the scroll listener's counts include it.
        contentListView.addHeaderView(headerView);

        //加载banner规则图
        XnImageLoaderUtils.setOnLoadingCompleteListener(new RuleImageLoadListener(this));
        // The listener registered just above resizes the header image once this load completes.
        XnImageLoaderUtils.display(BBSCommonInfo.getInstance().getRuleImgHost()+BBSCommonInfo.getInstance().getRuleImgName(),ruleIconView,true);
        ruleIconView.setOnClickListener(new OpenPrincipleClickListener(this));

        returnTopView = (ImageView) activity.findViewById(R.id.community_hostpost_return_top_iv);
        returnTopView.setOnClickListener(new ReturnTopClickListener(this));

        //快速滑动时暂停图片加载
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
                new ReturnTopScrollListener(this));
        // Image loading pauses during flings only (false for touch scroll, true for fling), and
        // every scroll event is forwarded to ReturnTopScrollListener to toggle the return-top
        // button.
        contentListView.setOnScrollListener(listener);

        adapter = new ForumPostAdapter(activity, handler, true);
        contentListView.setAdapter(adapter);
        // postList is still empty here; later responses fill it and call updatePostList again.
        adapter.updatePostList(postList);
    }

    /**
     * 请求帖子第一页
     */
    private void requestFirstPage(){
        // -1 asks for the first page; INIT is not LOAD, so handleRespond replaces the list rather
        // than appending.
        requestHotPostList(BBSDataStruct.ACTION_TYPE_INIT, -1);
    }

    /**
     * 刷新规则图
     */
    public void refreshBannerRuleImg(){
        XnImageLoaderUtils.display(BBSCommonInfo.getInstance().getRuleImgHost()+BBSCommonInfo.getInstance().getRuleImgName(),ruleIconView,true);
    }

    /**
     * 初始化刷新视图
     */
    private void initRefreshView(){
        refreshLayout = (XnSwipeRefreshLayout) activity.findViewById(R.id.community_forum_hotpost_refresh_container);
        refreshLayout.setPullDownRefreshListener(this);
        refreshLayout.setPullUpRefreshListener(this);
        refreshLayout.setHeadView(new XnPiggyRefreshHeadView(activity));
        refreshLayout.setFootView(new XnPiggyRefreshFootView(activity));
    }

    /**
     * 获取热帖列表
     *
     * @param actionType     请求方式的类型
     * @param lastPostId     上一条热帖的id,请求首页时传-1
     */
    private void requestHotPostList(String actionType ,long lastPostId){
        // With no topic nothing is sent and no response arrives, so a loading flag set by a pull
        // callback is not cleared here.
        if(BBSCommonInfo.getInstance().getTopic()!=null){
            BBSPostService.GetHotPostList hotPostReq =
                    new BBSPostService.GetHotPostList();
            hotPostReq.mActionType = actionType ;
            hotPostReq.mTopic = BBSCommonInfo.getInstance().getTopic();
            hotPostReq.mLastPostId = lastPostId ;
            // The handler key makes the dispatcher deliver the response to this fragment's
            // handleRespond.
            ServiceDispatcher.getInstance().userRequestTransaction(hotPostReq.toJSONObject(handler.toString()));
        }
    }

    /**
     * 是否可以继续请求更多帖子
     */
    private boolean canRequestMore(){
        // True only when idle and the list tail still matches lastPostId; e.g. a list ending in
        // post 57 with lastPostId 57 allows a request. An empty list returns the Long.MAX_VALUE
        // sentinel from getLastPostId, so it does not match.
        return !loading&&getLastPostId()==lastPostId ;
    }

    private long getLastPostId(){
        int listSize = postList.size() ;
        return listSize > 0 ? postList.get(listSize-1).mPostId : Long.MAX_VALUE;
    }

    public ForumPostAdapter getPostAdapter(){
        return adapter;
    }

    public ForumHandler getHandler(){
        return handler ;
    }

    @Override
    public void onPullDownRefresh() {
        // An empty list also allows a refresh, since canRequestMore is false then; this lets a
        // pull-down retry after an empty or failed first page.
        if(canRequestMore() || (!loading && postList.isEmpty())){
            loading = true ;
            // -1 restarts from the first page, and REFRESH makes handleRespond replace the list.
            requestHotPostList(BBSDataStruct.ACTION_TYPE_REFRESH,-1);
        }
        // new Handler() binds to the calling thread's looper, the UI thread here; the spinner
        // closes after refreshDelay even when no request was sent.
        new Handler().postDelayed(new PullDownCompleteTask(this), refreshDelay);
    }

    @Override
    public void onPullUpRefresh() {
        // Paging needs a non-empty list whose tail matches lastPostId, so a pull-up on an empty
        // list sends nothing.
        if(canRequestMore()){
            loading = true ;
            // lastPostId is the paging cursor, and LOAD makes handleRespond append the returned
            // page.
            requestHotPostList(BBSDataStruct.ACTION_TYPE_LOAD,lastPostId);
        }
        new Handler().postDelayed(new PullUpCompleteTask(this), refreshDelay);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // The HUD is also dismissed in onPause so it does not stay on screen after the fragment
        // goes away.
        CustomProgressHUDManager.getInstance().dismiss();
        adapter.onDestroyAdapter();
        // Removes the routing entry added in initHandler, using the same key string.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        CustomProgressHUDManager.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        //从外部Activity返回后刷新选中的帖子
        BBSDataStruct.PostDataStruct data =  adapter.getSelectedItemData() ;
        if(data!=null){
            BBSPostService.GetSinglePostInfo singlePostReq = new BBSPostService.GetSinglePostInfo();
            singlePostReq.mTopic = data.mTopic ;
            singlePostReq.mPostId = data.mPostId ;
            // The answer arrives in handleRespond's GetSinglePostInfo branch, which updates or
            // removes the post.
            ServiceDispatcher.getInstance().userRequestTransaction(singlePostReq.toJSONObject(handler.toString()));
        }
    }

    @Override
    public void handleRespond(BaseEvent baseEvent) {
        try{
            if (baseEvent instanceof BBSPostService.GetHotPostList) {
                // The HUD is hidden 200 ms later through the ForumHandler, whatever the response
                // status.
                handler.postDelayed(new DismissHudTask(this), 200);
                BBSPostService.GetHotPostList hotPostResp = (BBSPostService.GetHotPostList) baseEvent;
                // Cleared before the status check so a failed request still lets later pulls send
                // again.
                loading = false;
                if (hotPostResp.mStatus != Transaction.Status.FAIL) {
                    if (hotPostResp.mResultHotPostList != null && hotPostResp.mResultHotPostList.size() > 0) {
                        // Any action other than LOAD (INIT or REFRESH) replaces the list; LOAD
                        // appends the next page.
                        if(!TextUtils.equals(BBSDataStruct.ACTION_TYPE_LOAD,hotPostResp.mActionType)){
                            postList.clear();
                        }
                        postList.addAll(hotPostResp.mResultHotPostList);
                        // The new cursor equals the tail of postList after addAll, which keeps
                        // canRequestMore true for the next pull.
                        lastPostId = hotPostResp.mResultHotPostList.get(hotPostResp.mResultHotPostList.size() - 1).mPostId;
                        adapter.updatePostList(postList);
                    } else {
                        loading = false;
                        // An empty page after a load, judged by mOriginActionType, tells the
                        // footer there is no more data; empty INIT or REFRESH results leave the
                        // list as it was.
                        if(TextUtils.equals(BBSDataStruct.ACTION_TYPE_LOAD,hotPostResp.mOriginActionType)){
                            refreshLayout.refreshCompleteWithNoData(true);
                        }
                    }
                }
            } else if (baseEvent instanceof BBSPostService.GetSinglePostInfo) {
                BBSPostService.GetSinglePostInfo getSinglePostInfoResp = (BBSPostService.GetSinglePostInfo) baseEvent ;
                if(getSinglePostInfoResp.mStatus!=Transaction.Status.FAIL){
                    // A post still in normal status replaces the selected row's data; a missing
                    // result or any other status removes the first list entry with the same topic
                    // and id.
                    if(getSinglePostInfoResp.mResultPost!=null&&BBSDataStruct.STATUS_NORMAL.equals(getSinglePostInfoResp.mResultPost.mStatus)){
                        adapter.updateSelectedItemData(getSinglePostInfoResp.mResultPost);
                    }else{
                        for(int i=0;i<postList.size();i++){
                            if(getSinglePostInfoResp.mTopic.equals(postList.get(i).mTopic)
                                    &&getSinglePostInfoResp.mPostId==postList.get(i).mPostId){
                                postList.remove(i);
                                // Stopping after the first match keeps the index loop from running
                                // past a shifted list.
                                break;
                            }
                        }
                        adapter.updatePostList(postList);
                    }
                }
            } else if(baseEvent instanceof BBSDownloadPicService.DownloadPicList){
                // Downloaded pictures only need the rows redrawn; the post list itself is
                // unchanged.
                adapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            // Any exception while handling a response is printed and swallowed, so the rest of
            // that branch is skipped without crashing.
            e.printStackTrace();
        }
    }
}
