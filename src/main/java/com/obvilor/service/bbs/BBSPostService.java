/*
 * Routes community post transactions, identified by the canonical class name stored under
 * "BaseEvent.ID", to handlers that answer from the local database and preference caches, from
 * synchronous BbsServerApi calls, or by queuing task objects on HttpManager. The request object
 * travels inside the JSONObject under "BaseEvent.OBJECT"; handlers fill its result fields and
 * mStatus, then pass that JSONObject, or a new response built with the original
 * "Transaction.RESPOND_HANDLER", to PresenterDispatcher. List requests for new and hot posts first
 * send cached pages in batches and then ask the network. Follow-up work such as refreshing cached
 * posts, refreshing user info and downloading avatars goes back through ServiceDispatcher as new
 * transactions.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 社区后台Service，提供帖子相关的功能
 */
public class BBSPostService {
    /**
     * Paged new-post request: mTopic and mLastPostId locate the page in the topic's cached ID
     * list, and mActionType is copied onto every batch response, with later batches switched to
     * the load type.
     */
    public static class GetNewPostList extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mLastPostId;
        public String mActionType;
        public List<BBSDataStruct.PostDataStruct> mResultNewPostList;
        public boolean mResultHasRemain;
    }

    /**
     * mActionType作为请求Type和请求结果回调的Type/ mOriginActionType为原始请求Type（用于判断热帖已在列表底部的情况）
     */
    public static class GetHotPostList extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mLastPostId;
        public String mActionType;
        public String mOriginActionType;
        public List<BBSDataStruct.PostDataStruct> mResultHotPostList;
        public boolean mResultHasRemain;
    }

    /**
     * Has no request fields; loadRandomHotPostDigests fills mResultPostDigestList with digests of
     * posts whose status is normal.
     */
    public static class GetRandomHotPostList extends BBSService.CommunityServiceTransaction {
        public List<BBSDataStruct.PostDigest> mResultPostDigestList;
    }

    /**
     * mIdList holds the IDs to resolve; mResultPostInfoList gets the cached posts first, in
     * request order, followed by any posts fetched from the server.
     */
    public static class GetPostInfoList extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public List<Long> mIdList;
        public List<BBSDataStruct.PostDataStruct> mResultPostInfoList;
        public boolean mIsCommunityDetail = false;// 是否在社区主页查看（默认false）
    }

    /**
     * 获取单个帖子详细信息
     */
    public static class GetSinglePostInfo extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
        public BBSDataStruct.PostDataStruct mResultPost;
    }

    public static class RefreshPostInfo extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
        public BBSDataStruct.PostRefreshInfo mResultPostRefreshInfo;
    }

    public static class RefreshPostInfoList extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public List<Long> mPostIdList;
        public List<BBSDataStruct.PostRefreshInfo> mResultPostRefreshInfoList;
    }

    /**
     * mIsDraft chooses between saving to the local draft store only and also queuing the upload;
     * in both cases the request is first written as the topic's draft.
     */
    public static class UploadPost extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public String mContent;
        public List<String> mPicList;
        public String mTitle;
        public boolean mIsDraft;

        public boolean mIsAnonymous;// 是否匿名发表
        public long mResultPostId;
        // 服务返回时间
        public String mResultDate;
        //记录发帖的请求时间
        public String mRequestDate;
    }

    /**
     * 删除个人帖子接口
     */
    public static class DeletePost extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
    }

    /**
     * 赞帖子
     */
    public static class SupportPost extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
        public String mResultFailedReason;
    }

    /**
     * 取消赞帖子
     */
    public static class CancelSupportPost extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
        public String mResultFailedReason;
    }

    public static class UploadViewPost extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
        
        /**
         * When false, uploadViewPost marks the cached post as read in the database before
         * reporting the view.
         */
        public boolean mIsRead;
    }

    /**
     * 举报帖子
     */
    public static class ReportPost extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public long mPostId;
        public String mType;
        public String mResultFailedReason;
    }

    public static class GetPostDraft extends BBSService.CommunityServiceTransaction {
        public String mTopic;
        public BBSDataStruct.PostDataStruct mResultPostDraft;
    }

    /**
     * 最顶层帖子获取接口
     */
    public static class GetTopicInfoList extends BBSService.CommunityServiceTransaction {
        public List<BBSDataStruct.TopicInfoDataStruct> mResultTopicInfoList;
    }

    public static class GetTopicUpdateNumber extends BBSService.CommunityServiceTransaction {
        public List<BBSDataStruct.TopicInfoDataStruct> mResultUpdatedTopicInfoList;
    }

    /**
     * The result fields default to empty strings, so a topic ID that is not found leaves them
     * empty instead of null.
     */
    public static class GetRuleInfoByTopicId extends BBSService.CommunityServiceTransaction {

        // 请求参数 - 话题ID
        public String mReq_topicId;

        // 返回结果 - 规则文字详细描述
        public String mRes_ruleComtent = "";
        // 返回结果 - 规则图标host
        public String mRes_iconHost = "";
        // 返回结果 - 规则图标名称
        public String mRes_iconName = "";
    }

    /**
     * Compares the ID against each request class's canonical name in turn; an ID that matches no
     * branch falls through with no response sent, and an exception that escapes a handler is
     * printed and reported through LogConfig.Assert.
     */
    public static void processTransaction(JSONObject oJson) {
        try {
            String strkey = oJson.getString("BaseEvent.ID");
            if (strkey.equals(GetNewPostList.class.getCanonicalName())) {
                getNewPostList(oJson);
            } else if (strkey.equals(GetHotPostList.class.getCanonicalName())) {
                getHotPostList(oJson);
            } else if (strkey.equals(GetRandomHotPostList.class.getCanonicalName())) {
                getRandomHotPostList(oJson);
            } else if (strkey.equals(GetPostInfoList.class.getCanonicalName())) {
                getPostInfoList(oJson);
            } else if (strkey.equals(GetSinglePostInfo.class.getCanonicalName())) {
                getSinglePostInfo(oJson);
            } else if (strkey.equals(RefreshPostInfoList.class.getCanonicalName())) {
                refreshPostInfoList(oJson);
            } else if (strkey.equals(UploadPost.class.getCanonicalName())) {
                uploadPost(oJson);
            } else if (strkey.equals(DeletePost.class.getCanonicalName())) {
                deletePost(oJson);
            } else if (strkey.equals(SupportPost.class.getCanonicalName())) {
                supportPost(oJson);
            } else if (strkey.equals(CancelSupportPost.class.getCanonicalName())) {
                cancelSupportPost(oJson);
            } else if (strkey.equals(UploadViewPost.class.getCanonicalName())) {
                uploadViewPost(oJson);
            } else if (strkey.equals(ReportPost.class.getCanonicalName())) {
                reportPost(oJson);
            } else if (strkey.equals(GetPostDraft.class.getCanonicalName())) {
                getPostDraft(oJson);
            } else if (strkey.equals(GetTopicInfoList.class.getCanonicalName())) {
                getTopicInfoList(oJson);
            } else if (strkey.equals(GetRuleInfoByTopicId.class.getCanonicalName())) {
                fetchRuleInfoByTopicId(oJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 请求每个Topic的新帖列表，初始化时先分发本地缓存
    public static void getNewPostList(JSONObject oJson) {
        try {
            GetNewPostList oReq = (GetNewPostList) oJson.get("BaseEvent.OBJECT");

            // On INIT the cached page is sent first and the same request is then passed to the
            // network task so fresh data follows the cached data; any other action type goes
            // straight to the network.
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, oReq.mActionType)) {
                dispatchLocalNewPosts(oJson, true);
                oReq.mActionType = BBSDataStruct.ACTION_TYPE_INIT;
                requestNewPostList(oJson);
            } else {
                requestNewPostList(oJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 请求每个Topic的新帖Index列表
    private static void requestNewPostList(JSONObject oJson) {
        // 请求的帖子列表类型为最新	
        GetNewPostListTask oRunnable = new GetNewPostListTask(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    /**
     * Sends one cached page as several responses. Example with NUM_PER_REQUEST 20, NUM_PER_BATCH
     * 10, a start offset of 5 and 18 cached IDs: the page end is clamped to 18, giving batches
     * [5,15) and [15,18). The first batch keeps the caller's action type and the second is marked
     * LOAD.
     */
    static void dispatchLocalNewPosts(JSONObject oJson, boolean bDispatchToPresenter) {
        try {
            GetNewPostList oReq = (GetNewPostList) oJson.get("BaseEvent.OBJECT");

            List<Long> oFullPostIDList = new BBSPreferenceStore().readNewPostIDListFromLocal(oReq.mTopic);
            // With no cached IDs nothing is sent, so the answer comes only from the network
            // request that the caller queues next.
            if (oFullPostIDList == null || oFullPostIDList.size() <= 0) {
                return;
            }

            // The returned value is the start offset into the cached list. A negative value is
            // treated as no more local posts, and the request itself is answered with no remain.
            int iIDIndex = BBSListUtils.getOffsetOfPostIdListFromMaxPostId(oReq.mLastPostId, oFullPostIDList);
            // The page end is clamped to the list size so that subList below cannot go out of
            // range.
            int iPageMaxIndex = iIDIndex + BBSDataStruct.NUM_PER_REQUEST;
            if (iPageMaxIndex > oFullPostIDList.size()) {
                iPageMaxIndex = oFullPostIDList.size();
            }

            if (iIDIndex < 0) {
                oReq.mResultHasRemain = false;
                oReq.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(oJson);
            } else {
                for (int iIndex = iIDIndex; iIndex < iPageMaxIndex; iIndex += BBSDataStruct.NUM_PER_BATCH) {
                    int iBatchMax = iIndex + BBSDataStruct.NUM_PER_BATCH;
                    if (iBatchMax > iPageMaxIndex) {
                        iBatchMax = iPageMaxIndex;
                    }

                    // subList gives a view of the stored ID list, and the database read returns
                    // only those posts that exist locally. Deleted posts are then filtered out, so
                    // a batch can hold fewer posts than it has IDs.
                    List<Long> oSubList = oFullPostIDList.subList(iIndex, iBatchMax);

                    GetNewPostList oRespond = new GetNewPostList();
                    oRespond.mActionType = oReq.mActionType;
                    oRespond.mResultNewPostList = BBSDBHelper.readPostListFromDB(oReq.mTopic, oSubList);
                    oRespond.mResultNewPostList = BBSListUtils.filterDeletedPostFromList(oRespond.mResultNewPostList);
                    oRespond.mResultHasRemain = true;
                    // Only the first batch carries the caller's action type. Every later batch in
                    // the same page is marked as a continuation load.
                    if (iIndex > iIDIndex) {
                        oRespond.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                    }

                    // When the caller will also hit the network, every batch reports that more
                    // remain. Otherwise only the final batch of the page reports none.
                    if (iBatchMax >= iPageMaxIndex && !bDispatchToPresenter) {
                        oRespond.mResultHasRemain = false;
                    }

                    oRespond.mStatus = Transaction.Status.SUCCESS;
                    // Each batch is a separate response transaction built on the original respond
                    // handler, so the presenter receives several callbacks for a single request.
                    PresenterDispatcher.getInstance().respondTransaction(oRespond.toJSONObject(oJson.getString("Transaction.RESPOND_HANDLER")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 请求每个Topic的热帖列表，初始化时先分发本地缓存
    public static void getHotPostList(JSONObject oJson) {
        try {
            GetHotPostList oReq = (GetHotPostList) oJson.get("BaseEvent.OBJECT");
            // Records the caller's action type before any handler changes mActionType, so every
            // batch response can carry it forward.
            oReq.mOriginActionType = oReq.mActionType;

            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, oReq.mActionType)) {
                dispatchLocalHotPosts(oJson, true);
                oReq.mActionType = BBSDataStruct.ACTION_TYPE_INIT;
                requestHotPostList(oJson);
            } else {
                requestHotPostList(oJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 请求每个Topic的热帖Index列表
    private static void requestHotPostList(JSONObject oJson) {
        HotPostListRunnable oRunnable = new HotPostListRunnable(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    // 从热帖列表中获取指定LastPostId的下一页数据
    private static void dispatchLocalHotPosts(JSONObject oJson, boolean bDispatchToPresenter) {
        try {
            GetHotPostList oReq = (GetHotPostList) oJson.get("BaseEvent.OBJECT");

            List<Long> oFullPostIDList = new BBSPreferenceStore().readHotPostIDListFromLocal(oReq.mTopic);
            // Unlike the new-post path, an empty hot cache answers at once with no remain and
            // SUCCESS. On INIT this empty reply therefore reaches the presenter before the network
            // result.
            if (oFullPostIDList == null || oFullPostIDList.size() <= 0) {
                oReq.mResultHasRemain = false;
                oReq.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(oJson);
                return;
            }

            // Adds one to the position of the last shown post so the page starts just after it. If
            // that start is at or past the list size, the loop sends nothing.
            int iIDIndex = BBSListUtils.getIndexFromPostIdList(oReq.mLastPostId, oFullPostIDList) + 1;
            int iPageMaxIndex = iIDIndex + BBSDataStruct.NUM_PER_REQUEST;
            if (iPageMaxIndex > oFullPostIDList.size()) {
                iPageMaxIndex = oFullPostIDList.size();
            }

            for (int iIndex = iIDIndex; iIndex < iPageMaxIndex; iIndex += BBSDataStruct.NUM_PER_BATCH) {
                int iBatchMax = iIndex + BBSDataStruct.NUM_PER_BATCH;
                if (iBatchMax > iPageMaxIndex) {
                    iBatchMax = iPageMaxIndex;
                }

                List<Long> oSubList = oFullPostIDList.subList(iIndex, iBatchMax);

                GetHotPostList oRespond = new GetHotPostList();
                oRespond.mActionType = oReq.mActionType;
                oRespond.mOriginActionType = oReq.mOriginActionType;
                oRespond.mResultHotPostList = BBSDBHelper.readPostListFromDB(oReq.mTopic, oSubList);
                oRespond.mResultHotPostList = BBSListUtils.filterDeletedPostFromList(oRespond.mResultHotPostList);
                oRespond.mResultHasRemain = true;
                if (iIndex > iIDIndex) {
                    oRespond.mActionType = BBSDataStruct.ACTION_TYPE_LOAD;
                }

                // The only call in this class passes true, so with that call every cached hot
                // batch reports more remaining.
                if (iBatchMax >= iPageMaxIndex && !bDispatchToPresenter) {
                    oRespond.mResultHasRemain = false;
                }

                oRespond.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(oRespond.toJSONObject(oJson.getString("Transaction.RESPOND_HANDLER")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 随机获取各个Topic的12个热点帖子
    public static void getRandomHotPostList(JSONObject oJson) {
        // Schedules DeferredPostTask on a new Timer with zero delay, so that work runs on the
        // Timer's own thread rather than on the dispatching thread.
        new Timer().schedule(new DeferredPostTask(oJson), 0L);
    }

    // 执行随机热点帖子获取
    static void loadRandomHotPostDigests(JSONObject oJson) {
        try {
            GetRandomHotPostList oReq = (GetRandomHotPostList) oJson.get("BaseEvent.OBJECT");

            oReq.mResultPostDigestList = new ArrayList<BBSDataStruct.PostDigest>();

            // 获取所有Topic的全部热帖IDList
            final int MAX_NUM_HOT_POST_DIGEST = 12;
            // Fetches the hot ID list of each of the three topics through synchronous server calls
            // made one after another; a topic whose list comes back null is counted as length 0.
            BBSMessages.HotList oTopic1 = new BBSMessages.HotList();
            oTopic1.mTopic = BBSDataStruct.TOPIC_LOVE_EMOTION;
            BbsServerApi.getHotPostList(oTopic1);
            BBSMessages.HotList oTopic2 = new BBSMessages.HotList();
            oTopic2.mTopic = BBSDataStruct.TOPIC_LOVE_CHEER;
            BbsServerApi.getHotPostList(oTopic2);
            BBSMessages.HotList oTopic3 = new BBSMessages.HotList();
            oTopic3.mTopic = BBSDataStruct.TOPIC_LOVE_HELP;
            BbsServerApi.getHotPostList(oTopic3);

            int iTopic1Len = oTopic1.mResultIdHotList != null ? oTopic1.mResultIdHotList.size() : 0;
            int iTopic2Len = oTopic2.mResultIdHotList != null ? oTopic2.mResultIdHotList.size() : 0;
            int iTopic3Len = oTopic3.mResultIdHotList != null ? oTopic3.mResultIdHotList.size() : 0;

            // 将三个Topic的热帖ID叠加到一个List
            List<BBSDataStruct.PostCombinedID> oCombinedList = new ArrayList<BBSDataStruct.PostCombinedID>();
            // Interleaves the three lists round-robin. For example, lengths 3, 1 and 2 give E0,
            // C0, H0, E1, H1, E2, so the earliest hot posts of every topic come first.
            for (int iIndex = 0; iIndex < iTopic1Len || iIndex < iTopic2Len || iIndex < iTopic3Len; iIndex++) {
                if (iIndex < iTopic1Len) {
                    oCombinedList.add(new BBSDataStruct.PostCombinedID(BBSDataStruct.TOPIC_LOVE_EMOTION, oTopic1.mResultIdHotList.get(iIndex).mId, null));
                }

                if (iIndex < iTopic2Len) {
                    oCombinedList.add(new BBSDataStruct.PostCombinedID(BBSDataStruct.TOPIC_LOVE_CHEER, oTopic2.mResultIdHotList.get(iIndex).mId, null));
                }

                if (iIndex < iTopic3Len) {
                    oCombinedList.add(new BBSDataStruct.PostCombinedID(BBSDataStruct.TOPIC_LOVE_HELP, oTopic3.mResultIdHotList.get(iIndex).mId, null));
                }
            }
            // 叠加结束，生成以Topic为Key的map，便于后续批量请求
            Map<String, List<Long>> oPostIDMap = new HashMap<String, List<Long>>();

            // 总热帖ID不超过12个，全部加入Map
            if (oCombinedList.size() <= MAX_NUM_HOT_POST_DIGEST) {
                // With 12 or fewer combined IDs, every ID is kept and grouped under its topic.
                for (int iIndex = 0; iIndex < oCombinedList.size(); iIndex++) {
                    if (!oPostIDMap.containsKey(oCombinedList.get(iIndex).mTopic)) {
                        oPostIDMap.put(oCombinedList.get(iIndex).mTopic, new ArrayList<Long>());
                    }
                    oPostIDMap.get(oCombinedList.get(iIndex).mTopic).add(oCombinedList.get(iIndex).mPostId);
                }
            } else {
                // Stratified random sampling: the combined list is cut into 12 equal spans and one
                // index is drawn from each. Example with 30 IDs: the step is 2.5, and the pivots
                // 0, 2.5, …, 27.5 all satisfy pivot ≤ 27.5, giving 12 draws. The last draw comes
                // from indices 27 to 29.
                double dPivot = 0;
                // 将叠加的热帖ID平均分为12段，每段各取1个，作为最终热帖ID
                while (dPivot <= oCombinedList.size() * (MAX_NUM_HOT_POST_DIGEST - 1) / (double) MAX_NUM_HOT_POST_DIGEST) {
                    // Math.random() is below 1, so the index lies in [pivot, pivot+step) and stays
                    // below the list size; the spans do not overlap, so the same position is never
                    // picked twice.
                    int iIndex = (int) Math.floor(Math.random() * ((double) oCombinedList.size() / MAX_NUM_HOT_POST_DIGEST) + dPivot);
                    if (!oPostIDMap.containsKey(oCombinedList.get(iIndex).mTopic)) {
                        oPostIDMap.put(oCombinedList.get(iIndex).mTopic, new ArrayList<Long>());
                    }
                    oPostIDMap.get(oCombinedList.get(iIndex).mTopic).add(oCombinedList.get(iIndex).mPostId);
                    dPivot += (double) oCombinedList.size() / MAX_NUM_HOT_POST_DIGEST;
                }
            }

            // 按Topic批量请求
            for (String strTopic : oPostIDMap.keySet()) {
                // Builds one GetPostInfoList per topic so that cached posts and server lookups are
                // batched by topic. HashMap gives no fixed topic order, so the digest order across
                // topics can vary.
                GetPostInfoList oRequest = new GetPostInfoList();
                oRequest.mTopic = strTopic;
                oRequest.mIdList = oPostIDMap.get(strTopic);

                // Runs synchronously on this thread and sends no presenter response for these
                // sub-requests. The status checked next is the one fetchMissingPostInfo sets on
                // the request it reads back from "BaseEvent.OBJECT".
                fetchMissingPostInfo(oRequest.toJSONObject(oJson.getString("Transaction.RESPOND_HANDLER")));

                if (oRequest.mStatus == Transaction.Status.SUCCESS) {
                    for (BBSDataStruct.PostDataStruct oPost : oRequest.mResultPostInfoList) {
                        // Only posts whose status is normal become digests, so deleted or other
                        // non-normal posts fetched here are dropped.
                        if (BBSDataStruct.STATUS_NORMAL.equals(oPost.mStatus)) {
                            oReq.mResultPostDigestList.add(new BBSDataStruct.PostDigest(oPost.mTopic, oPost.mPostId, oPost.mTitle));
                        }
                    }
                }
            }

            // SUCCESS is set even when some topic lookups failed, so the digest list can be
            // shorter than the sample or even empty.
            oReq.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(oJson);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 获取帖子列表
    public static void getPostInfoList(JSONObject oJson) {
        try {
            List<Long> oMissingList = findMissingPostIds(oJson);
            // When some IDs are not cached, PostInfoListRunnable is queued with them. Otherwise
            // the request is answered straight away with the cached posts.
            if (oMissingList != null && oMissingList.size() > 0) {
                PostInfoListRunnable oRunnable = new PostInfoListRunnable(oJson, oMissingList);
                HttpManager.getInstance().putTransaction(oRunnable);
            } else {
                PresenterDispatcher.getInstance().respondTransaction(oJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Synchronous variant of getPostInfoList: missing posts are requested on the current thread,
     * and no presenter response is sent here.
     */
    protected static void fetchMissingPostInfo(JSONObject oJson) {
        List<Long> oMissingList = findMissingPostIds(oJson);
        if (oMissingList != null && oMissingList.size() > 0) {
            requestPostInfoList(oJson, oMissingList);
        }
    }

    /**
     * Splits mIdList into posts found in the local database, which are converted straight into
     * results, and IDs to fetch from the server, which are returned. An empty or null mIdList
     * answers the request immediately and returns null.
     */
    protected static List<Long> findMissingPostIds(JSONObject oJson) {
        List<Long> oMissingList = new ArrayList<Long>();

        try {
            GetPostInfoList oReq = (GetPostInfoList) oJson.get("BaseEvent.OBJECT");
            if (oReq.mIdList == null || oReq.mIdList.size() <= 0) {
                oReq.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(oJson);
                return null;
            }

            // This list must exist before requestPostInfoList runs, because that method appends
            // server results to it.
            oReq.mResultPostInfoList = new ArrayList<BBSDataStruct.PostDataStruct>();

            List<Long> oExistList = new ArrayList<Long>();
            for (long lPostId : oReq.mIdList) {
                PostTable oPostDB = BBSDBHelper.readPostFromDB(oReq.mTopic, lPostId);
                if (oPostDB != null) {
                    oReq.mResultPostInfoList.add(BBSDBHelper.convertPostTable2PostDataStruct(oPostDB));
                    oExistList.add(lPostId);
                    // 如果是从本地获取数据，同时刷新帖子信息
                } else {
                    oMissingList.add(lPostId);
                }
            }
            // Posts served from the cache trigger one RefreshPostInfoList transaction for all of
            // them, plus one RefreshUserInfo per result post, so stale cached data gets updated in
            // the background.
            if (oExistList.size() > 0) {
                RefreshPostInfoList oRequest = new RefreshPostInfoList();
                oRequest.mTopic = oReq.mTopic;
                oRequest.mPostIdList = oExistList;

                ServiceDispatcher.getInstance().userRequestTransaction(oRequest.toJSONObject(oJson.getString("Transaction.RESPOND_HANDLER")));

                // 刷新用户信息列表
                for (BBSDataStruct.PostDataStruct oPost : oReq.mResultPostInfoList) {
                    BBSUserInfoService.RefreshUserInfo oRefresh = new BBSUserInfoService.RefreshUserInfo();
                    oRefresh.mOldUserInfo = oPost.mUserInfo;
                    ServiceDispatcher.getInstance().userRequestTransaction(oRefresh.toJSONObject(oJson.getString("Transaction.RESPOND_HANDLER")));
                }
            }
            // SUCCESS is set even when IDs are missing; requestPostInfoList later overwrites it
            // with FAIL if its server call fails.
            oReq.mStatus = Transaction.Status.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return oMissingList;
    }

    // 请求帖子列表
    protected static void requestPostInfoList(JSONObject oJson, List<Long> oMissingList) {
        try {
            // Precondition: findMissingPostIds has already created mResultPostInfoList. The server
            // results are appended after the cached posts, so for IDs [1,2,3] with only 2
            // uncached, the result order is 1, 3, 2.
            GetPostInfoList oReq = (GetPostInfoList) oJson.get("BaseEvent.OBJECT");

            BBSMessages.PostInfoList oRequest = new BBSMessages.PostInfoList();
            oRequest.mTopic = oReq.mTopic;
            oRequest.mIdList = oMissingList;
            if (BbsServerApi.getPostInfoList(oRequest)) {
                // Every returned post is added, including ones the server reports as deleted; the
                // loop below only updates local storage.
                oReq.mResultPostInfoList.addAll(oRequest.mResultPostInfoList);
                // 下载图片，更新本地存储
                for (BBSDataStruct.PostDataStruct oPost : oRequest.mResultPostInfoList) {
                    // A normal post queues an avatar download through ServiceDispatcher, has its
                    // last-view time set to now and is written to the database. A post the server
                    // marks as deleted is removed from the database instead.
                    if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, oPost.mStatus)) {
                        // 下载帖子作者头像
                        BBSDownloadPicService.DownloadPicList oDownloadPicRequest = new BBSDownloadPicService.DownloadPicList();
                        oDownloadPicRequest.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
                        oDownloadPicRequest.mPicUrlHost = oPost.mUserInfo.mPicUrlHost;
                        oDownloadPicRequest.mPicUrlNameList = new ArrayList<String>();
                        oDownloadPicRequest.mPicUrlNameList.add(oPost.mUserInfo.mPicUrlName);
                        ServiceDispatcher.getInstance().userRequestTransaction(oDownloadPicRequest.toJSONObject(BBSDataStruct.DEFAULT_RESPOND_HANDLER));
                        oPost.mLastViewDate = System.currentTimeMillis();
                        BBSDBHelper.writePostToDB(oPost);
                    } else if (TextUtils.equals(BBSDataStruct.STATUS_DELETED, oPost.mStatus)) {
                        BBSDBHelper.deletePostFromDB(oPost.mTopic, oPost.mPostId);
                    }
                }
                oReq.mStatus = Transaction.Status.SUCCESS;
            } else {
                // A failed server call leaves the cached posts already in mResultPostInfoList but
                // sets the status to FAIL.
                oReq.mStatus = Transaction.Status.FAIL;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 获取单个帖子详细信息
     */
    public static void getSinglePostInfo(JSONObject oJson) {
        try {
            GetSinglePostInfo oReq = (GetSinglePostInfo) oJson.get("BaseEvent.OBJECT");

            // Cache-first: a locally stored post answers at once; otherwise FetchSinglePostTask is
            // queued to get it from the network.
            PostTable oPostDB = BBSDBHelper.readPostFromDB(oReq.mTopic, oReq.mPostId);
            if (oPostDB != null) {
                oReq.mResultPost = BBSDBHelper.convertPostTable2PostDataStruct(oPostDB);
                oReq.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(oJson);
            } else {
                requestSinglePostInfo(oJson, oReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 获取单个帖子详细信息
    private static void requestSinglePostInfo(JSONObject oJson, GetSinglePostInfo oReq) {
        FetchSinglePostTask oRunnable = new FetchSinglePostTask(oReq, oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    /**
     * 内部调用接口，请求单个帖子的最新内容，无持久化存储
     */
    protected static BBSDataStruct.PostDataStruct queryPostInfo(String strTopic, long lPostId) {
        try {
            BBSMessages.PostInfoList oRequest = new BBSMessages.PostInfoList();
            oRequest.mTopic = strTopic;
            oRequest.mIdList = new ArrayList<Long>();
            oRequest.mIdList.add(lPostId);
            // Returns the first returned post only if the server call succeeds and its list is
            // non-null and non-empty. It returns null on failure, on an empty result or on an
            // exception, and nothing is written to the database.
            if (BbsServerApi.getPostInfoList(oRequest) && oRequest.mResultPostInfoList != null && oRequest.mResultPostInfoList.size() > 0) {
                return oRequest.mResultPostInfoList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return null;
    }

    // 更新帖子列表中的帖子
    public static void refreshPostInfoList(JSONObject oJson) {
        RefreshPostListTask oRunnable = new RefreshPostListTask(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    // 上传帖子
    public static void uploadPost(JSONObject oJson) {
        try {
            UploadPost oReq = (UploadPost) oJson.get("BaseEvent.OBJECT");

            // The topic's previous draft is deleted before this request is written, so this step
            // leaves one stored draft per topic, whether or not the post is only a draft.
            BBSDBHelper.deletePostDraftFromDB(oReq.mTopic);
            BBSDBHelper.writePostDraftToDB(oReq);
            // A draft is answered as soon as it is stored locally; a real post goes on to the
            // upload task.
            if (oReq.mIsDraft) {
                oReq.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(oJson);
            } else {
                requestUploadPost(oJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    // 上传帖子
    private static void requestUploadPost(JSONObject oJson) {
        UploadPostTask oRunnable = new UploadPostTask(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    /**
     * 删除个人帖子
     */
    public static void deletePost(JSONObject oJson) {
        DeletePostTask oRunnable = new DeletePostTask(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    /**
     * 赞帖子
     */
    public static void supportPost(JSONObject oJson) {
        SupportPostTask oRunnable = new SupportPostTask(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    /**
     * 取消赞帖子
     */
    public static void cancelSupportPost(JSONObject oJson) {
        CancelSupportPostRunnable oRunnable = new CancelSupportPostRunnable(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    /**
     * 记录帖子的查看行为
     */
    public static void uploadViewPost(JSONObject oJson) {
        try {
            UploadViewPost oReq = (UploadViewPost) oJson.get("BaseEvent.OBJECT");

            // 未读的帖子在本地标记为已读
            if (!oReq.mIsRead) {
                // Only unread posts that exist in the cache are updated, and isRead is stored as
                // the string form of Boolean.TRUE. The view is reported to the server whether or
                // not this local update happened.
                PostTable oPost = BBSDBHelper.readPostFromDB(oReq.mTopic, oReq.mPostId);
                if (oPost != null) {
                    oPost.setIsRead(Boolean.TRUE.toString());
                    BBSDBHelper.updatePostToDB(oPost);
                }
            }

            UploadViewPostRunnable oRunnable = new UploadViewPostRunnable(oJson);
            HttpManager.getInstance().putTransaction(oRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 举报帖子
     */
    public static void reportPost(JSONObject oJson) {
        ReportPostRunnable oRunnable = new ReportPostRunnable(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
    }

    // 获取本地存储的帖子草稿箱
    public static void getPostDraft(JSONObject oJson) {
        try {
            GetPostDraft oReq = (GetPostDraft) oJson.get("BaseEvent.OBJECT");

            oReq.mResultPostDraft = BBSDBHelper.readPostDraftFromDB(oReq.mTopic);
            // The response is sent in both cases; FAIL here only means that no draft is stored for
            // the topic.
            if (oReq.mResultPostDraft != null) {
                oReq.mStatus = Transaction.Status.SUCCESS;
            } else {
                oReq.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(oJson);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 获取话题信息列表
     * 
     * @param oJson
     */
    public static void getTopicInfoList(JSONObject oJson) {
        try {
            // Passes both the typed request and its JSONObject to the task, so the task can fill
            // results and reply on the original handler.
            TopicInfoListRunnable oRunnable = new TopicInfoListRunnable((GetTopicInfoList) oJson.get("BaseEvent.OBJECT"), oJson);
            HttpManager.getInstance().putTransaction(oRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * 获取指定话题对应的规则信息
     * @param oJson
     */
	private static void fetchRuleInfoByTopicId(JSONObject oJson) {
		try {
			GetRuleInfoByTopicId oReq = (GetRuleInfoByTopicId)oJson.get("BaseEvent.OBJECT");
    		
    		BBSMessages.TopicList oMsg = new BBSMessages.TopicList();
    		oMsg.mLastModifiedTime = 0;
    		// Calls the server synchronously on the dispatching thread and scans the returned
    		// topics for the requested ID. The first match copies its rule text and its image host
    		// and name, and only a match sets SUCCESS.
    		if (BbsServerApi.getTopicList(oMsg)){
    			if (oMsg.mResultTopicInfoList != null){
    				
    				for (BBSDataStruct.TopicInfoDataStruct topicDS : oMsg.mResultTopicInfoList){
    					if (TextUtils.equals(oReq.mReq_topicId, topicDS.mTopic)){
    						oReq.mRes_ruleComtent = topicDS.mRuleContent;
        					oReq.mRes_iconHost = topicDS.mRuleImgHost;
        					oReq.mRes_iconName = topicDS.mRuleImgName;
        					oReq.mStatus = Transaction.Status.SUCCESS;
        					break;
    					}
    				}
    			}
    		}
    		
    		// A response is always sent. If the server call fails or no topic matches, mStatus is
    		// left as it was and the result fields keep their empty-string defaults.
    		PresenterDispatcher.getInstance().respondTransaction(oJson);
		} catch (Exception e) {
			e.printStackTrace();
            LogConfig.Assert(false);
		}
	}

	/**
	 * 获取帖子更新个数.
	 * @param oJson
	 */
	public static void getTopicUpdateNumberList(JSONObject oJson) {	
		// Queued on HttpManager like the other network requests; this method is not among the
		// branches of processTransaction.
		TopicUpdateNumberRunnable oRunnable = new TopicUpdateNumberRunnable(oJson);
        HttpManager.getInstance().putTransaction(oRunnable);
	}

	/**
	 * Reads the topic list synchronously from the preference store on the caller's thread, without
	 * any network call or transaction.
	 */
	public static List<BBSDataStruct.TopicInfoDataStruct> getLocalTopicList(){
		BBSPreferenceStore oPreferenceStore = new BBSPreferenceStore();
		return oPreferenceStore.readTopicInfoListFromLocal();
	}
}
