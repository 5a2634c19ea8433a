/*
 * Serves community message requests. A dispatcher routes each JSON event to a handler by its class
 * name, and each handler either queues an HTTP task or answers from local storage. A message-list
 * request may page through dates cached in preferences, read the full messages from the database
 * and respond at once, then fall back to or follow up with a network fetch of older or newer
 * messages. The request object inside the event carries both the paging cursor and the results, so
 * the handlers in a chain read and overwrite the same fields. fillDigestsAndSave prepares fetched
 * messages for display, queues avatar downloads and persists the batch.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSMsgService {

    public static class GetNewMsgNum extends BBSService.CommunityServiceTransaction {
        public int mResultNum;
    }

    /**
     * Request and result for one page of messages; mActionType picks the local, network or
     * combined path in getMsgList.
     */
    public static class GetMsgList extends BBSService.CommunityServiceTransaction {
        public String mActionType;
        /**
         * Paging cursor: on the local path it is the cached date after which the next page starts,
         * and setupMaxDate replaces it with the date a network request is sent with.
         */
        public String mMaxDate;
        public List<BBSDataStruct.BaseMsgDataStruct> mOldMsgList;

        public List<BBSDataStruct.BaseMsgDataStruct> mResultMsgList;
        /**
         * Set by the local path to whether the page read from the database was non-empty.
         */
        public boolean mResultHasRemain;
    }

    public static class DeleteMsg extends BBSService.CommunityServiceTransaction {
        public String mDate;
    }

    public static class DeleteAllMsg extends BBSService.CommunityServiceTransaction {
    }

    public static class BBSMsgNetRefreshEvent extends BBSService.CommunityServiceEvent{
        public boolean mIsShow;
    }

    /**
     * Matches BaseEvent.ID against each nested request class's canonical name. An ID that matches
     * none is ignored and gets no response, and any exception is printed and raised through
     * LogConfig.Assert(false).
     */
    public static void processTransaction(JSONObject event) {
        try {
            String id = event.getString("BaseEvent.ID");
            if (id.equals(GetNewMsgNum.class.getCanonicalName())) {
                BBSMsgService.getNewMsgNum(event);
            } else if (id.equals(GetMsgList.class.getCanonicalName())) {
                BBSMsgService.getMsgList(event);
            } else if (id.equals(DeleteMsg.class.getCanonicalName())) {
                BBSMsgService.deleteMsg(event);
            } else if (id.equals(DeleteAllMsg.class.getCanonicalName())) {
                BBSMsgService.deleteAllMsg(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
    *功能描述 获取各类消息的消息数量
    *参数 event
    */
    public static void getNewMsgNum(JSONObject event) {
        GetNewMsgNumTask task = new GetNewMsgNumTask(event);
        HttpManager.getInstance().putTransaction(task);
    }

    /**
    *功能描述 获取消息列表
     *          初始化：先读本地，再刷新；刷新：只刷新；其他：只读本地
    *参数 event
    */
    public static void getMsgList(JSONObject event) {
        try {
            GetMsgList requestObj = (GetMsgList) event.get("BaseEvent.OBJECT");
            if (TextUtils.equals(BBSDataStruct.ACTION_TYPE_INIT, requestObj.mActionType)) {
                BBSPreferenceStore store = new BBSPreferenceStore();
                List<String> localList = store.readMsgDateListFromLocal();
                // On init the cached page is shown only when something is cached, either a
                // non-empty date list or a stored latest date.
                if ((localList != null && localList.size() > 0)
                        || store.readLatestMsgDateFromLocal() != null) {
                    loadLocalMsgList(event);
                }
                // Runs after the local read and reuses the same request object, so mMaxDate is
                // overwritten with the latest stored date or the current time before the network
                // fetch.
                setupMaxDate(event);
            } else if(TextUtils.equals(BBSDataStruct.ACTION_TYPE_REFRESH, requestObj.mActionType)) {
                setupMaxDate(event);
            } else {
                // Any other action type pages through the local cache, which falls back to the
                // network once the cache runs out.
                loadLocalMsgList(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void loadLocalMsgList(JSONObject event) {
        try {
            GetMsgList requestObj = (GetMsgList) event.get("BaseEvent.OBJECT");
            BBSPreferenceStore store = new BBSPreferenceStore();
            // get local list
            List<String> localList = store.readMsgDateListFromLocal();
            // lastIndexOf gives -1 when mMaxDate is absent from the list, so the page then starts
            // at index 0. With dates d1..d30 and mMaxDate equal to d20 at index 19, the page
            // starts at index 20.
            int maxDateIndex = -1;
            if (localList != null) {
                maxDateIndex = localList.lastIndexOf(requestObj.mMaxDate);
            }
            int start = maxDateIndex + 1;

            List<String> nextIdList = subListForPage(start, localList);
            // A null or empty page goes to the history fetch instead. This happens, for example,
            // when mMaxDate is the last cached date and start equals the list size.
            if (nextIdList != null && nextIdList.size() > 0) {
                respondWithLocalMsgs(event, nextIdList);
            } else {
                requestMsgList(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void respondWithLocalMsgs(JSONObject event, List<String> messageId)  {
        try {
            GetMsgList requestObj = (GetMsgList) event.get("BaseEvent.OBJECT");
            // The date strings serve as the keys for reading the messages back from the database.
            requestObj.mResultMsgList = BBSDBHelper.readMsgFromDB(messageId);
            requestObj.mResultHasRemain = requestObj.mResultMsgList.size() > 0;
            requestObj.mStatus = Transaction.Status.SUCCESS;
            // The response is dispatched first, and the view-time stamping and database write
            // below then act on the same result list.
            PresenterDispatcher.getInstance().respondTransaction(event);

            for (BBSDataStruct.BaseMsgDataStruct msgData : requestObj.mResultMsgList) {
                // Every returned message gets the current time as its last view time, and the
                // whole page is then written back.
                msgData.mLastViewDate = System.currentTimeMillis();
            }
            BBSDBHelper.writeMsgListToDB(requestObj.mResultMsgList);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private static void setupMaxDate(JSONObject event) {
        try {
            GetMsgList requestObj = (GetMsgList)event.get("BaseEvent.OBJECT");
            BBSPreferenceStore store = new BBSPreferenceStore();
            // With no stored latest date, the cursor becomes the current time and older messages
            // are fetched. Otherwise the cursor is the stored latest date and only newer messages
            // are requested.
            String latestLocalMsgId = store.readLatestMsgDateFromLocal();
            if (latestLocalMsgId == null) {
                requestObj.mMaxDate = PiggyDate.getDateInMillisecond();
                requestMsgList(event);
            } else {
                requestObj.mMaxDate = latestLocalMsgId;
                requestNewerMsgs(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Queues GetMsgListTask, which setupMaxDate uses when a latest local date exists.
     */
    private static void requestNewerMsgs(JSONObject event) {
        GetMsgListTask task = new GetMsgListTask(event);
        HttpManager.getInstance().putTransaction(task);
    }

    /**
     * Pushes a BBSMsgNetRefreshEvent to the presenter as a server push rather than as a response
     * to a request, with bShow copied into mIsShow.
     */
    static void notifyNetRefresh(boolean bShow) {
        BBSMsgNetRefreshEvent transaction = new BBSMsgNetRefreshEvent();
        transaction.mIsShow = bShow;
        PresenterDispatcher.getInstance().serverPushEvent(transaction.toJSONObject());
    }

    /**
     * Queues GetHistoryMsgListTask; it is reached when nothing is cached or when the local page is
     * exhausted.
     */
    private static void requestMsgList(JSONObject event) {
        GetHistoryMsgListTask task = new GetHistoryMsgListTask(event);
        HttpManager.getInstance().putTransaction(task);
    }

    /**
     * Sends one RefreshUserInfo request per message through the service dispatcher, answered to
     * the original event's respond handler. A message of any type other than the four checked
     * still produces a request, with a null mOldUserInfo.
     */
    private static void refreshUserInfos(JSONObject event, List<BBSDataStruct.BaseMsgDataStruct> msgDataList) {
        try {
            for (BBSDataStruct.BaseMsgDataStruct msgData : msgDataList) {
                BBSDataStruct.BaseMsgDataStruct obj = msgData;
                BBSDataStruct.UserInfoDataStruct userInfo = null;
                if (obj instanceof BBSDataStruct.PostSuppMsgDataStruct) {
                    userInfo = ((BBSDataStruct.PostSuppMsgDataStruct)obj).mUserInfo;
                } else if (obj instanceof BBSDataStruct.CommentSuppMsgDataStruct) {
                    userInfo = ((BBSDataStruct.CommentSuppMsgDataStruct)obj).mUserInfo;
                } else if (obj instanceof BBSDataStruct.CommentMsgDataStruct){
                    userInfo = ((BBSDataStruct.CommentMsgDataStruct)obj).mUserInfo;
                } else if (obj instanceof BBSDataStruct.SubCommentMsgDataStruct) {
                    userInfo = ((BBSDataStruct.SubCommentMsgDataStruct)obj).mUserInfo;
                }

                BBSUserInfoService.RefreshUserInfo requestObj = new BBSUserInfoService.RefreshUserInfo();
                requestObj.mOldUserInfo = userInfo;
                JSONObject transaction = requestObj.toJSONObject(
                        event.getString("Transaction.RESPOND_HANDLER"));
                ServiceDispatcher.getInstance().userRequestTransaction(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Stamps, enriches and stores a fetched batch. Each message's date goes into the id list
     * before its type is checked, so system and unrecognized messages are saved and listed too but
     * get no digest or avatar download. A JSONException from reading the respond handler stops the
     * loop and skips both writes at the end.
     */
    static void fillDigestsAndSave(JSONObject event, List<BBSDataStruct.BaseMsgDataStruct> msgDataList)
            throws JSONException {
        List<String> messageId = new ArrayList<>();
        for (int i = 0; i < msgDataList.size(); i++) {
            BBSDataStruct.BaseMsgDataStruct obj = msgDataList.get(i);
            obj.mLastViewDate = System.currentTimeMillis();
            messageId.add(obj.mDate);

            if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SYS, obj.mType)) {
                // 系统消息
                continue;
            } else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_POSTSUPP, obj.mType)) {
                BBSDataStruct.PostSuppMsgDataStruct casted = (BBSDataStruct.PostSuppMsgDataStruct) obj;
                // Post likes carry fixed display text. The digest is the liked post's title, read
                // from the database first and queried through BBSPostService only when no title is
                // stored.
                casted.mContent = "赞了你的帖子";

                String title = BBSDBHelper.getPostTitleFromDB(casted.mTopic, casted.mPostId);
                casted.mDigest = title;
                if (casted.mDigest == null) {
                    BBSDataStruct.PostDataStruct post = BBSPostService.queryPostInfo(casted.mTopic, casted.mPostId);
                    if (post != null) {
                        casted.mDigest = post.mTitle;
                    }
                    // A post that cannot be found or has deleted status is flagged as deleted, and
                    // the placeholder text replaces any title just copied.
                    if (post == null || TextUtils.equals(BBSDataStruct.STATUS_DELETED, post.mStatus)) {
                        casted.mIsDeleted = true;
                        casted.mDigest = "该帖子已被删除...";
                    }
                }

                // Each enriched message queues one head-picture download for its sender, using the
                // event's respond handler.
                BBSDownloadPicService.DownloadPicList requestObj = new BBSDownloadPicService.DownloadPicList();
                requestObj.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
                requestObj.mPicUrlHost = casted.mUserInfo.mPicUrlHost;
                requestObj.mPicUrlNameList = new ArrayList<>();
                requestObj.mPicUrlNameList.add(casted.mUserInfo.mPicUrlName);
                JSONObject transaction = requestObj.toJSONObject(
                        event.getString("Transaction.RESPOND_HANDLER"));
                ServiceDispatcher.getInstance().userRequestTransaction(transaction);
            } else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP, obj.mType)) {
                BBSDataStruct.CommentSuppMsgDataStruct casted = (BBSDataStruct.CommentSuppMsgDataStruct) obj;
                casted.mContent = "赞了你的评论";

                BBSDataStruct.CommentDataStruct comment = BBSCommentService.fetchComment(casted.mTopic,
                        casted.mPostId, casted.mCommentId);
                if (comment != null) {
                    // Empty comment text is shown as an image placeholder, and a comment that
                    // cannot be fetched flags the message as deleted.
                    if (comment.mContent != null && comment.mContent.length() > 0) {
                        casted.mDigest = comment.mContent;
                    } else {
                        casted.mDigest = "【图片】";
                    }
                } else {
                    casted.mIsDeleted = true;
                    casted.mDigest = "该评论已被删除...";
                }

                BBSDownloadPicService.DownloadPicList requestObj = new BBSDownloadPicService.DownloadPicList();
                requestObj.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
                requestObj.mPicUrlHost = casted.mUserInfo.mPicUrlHost;
                requestObj.mPicUrlNameList = new ArrayList<>();
                requestObj.mPicUrlNameList.add(casted.mUserInfo.mPicUrlName);
                JSONObject transaction = requestObj.toJSONObject(
                        event.getString("Transaction.RESPOND_HANDLER"));
                ServiceDispatcher.getInstance().userRequestTransaction(transaction);
            } else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENT, obj.mType)) {
                BBSDataStruct.CommentMsgDataStruct casted = (BBSDataStruct.CommentMsgDataStruct) obj;

                String title = BBSDBHelper.getPostTitleFromDB(casted.mTopic, casted.mPostId);
                casted.mDigest = title;
                // Uses the same title lookup as post likes: the database first, then
                // BBSPostService, with deleted or missing posts flagged.
                if (title == null) {
                    BBSDataStruct.PostDataStruct post = BBSPostService.queryPostInfo(casted.mTopic, casted.mPostId);
                    if (post != null) {
                        casted.mDigest = post.mTitle;
                    }
                    if (post == null || TextUtils.equals(BBSDataStruct.STATUS_DELETED, post.mStatus)) {
                        casted.mIsDeleted = true;
                        casted.mDigest = "该帖子已被删除...";
                    }
                }

                BBSDownloadPicService.DownloadPicList requestObj = new BBSDownloadPicService.DownloadPicList();
                requestObj.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
                requestObj.mPicUrlHost = casted.mUserInfo.mPicUrlHost;
                requestObj.mPicUrlNameList = new ArrayList<>();
                requestObj.mPicUrlNameList.add(casted.mUserInfo.mPicUrlName);
                JSONObject transaction = requestObj.toJSONObject(
                        event.getString("Transaction.RESPOND_HANDLER"));
                ServiceDispatcher.getInstance().userRequestTransaction(transaction);
            } else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT, obj.mType)) {
                BBSDataStruct.SubCommentMsgDataStruct casted = (BBSDataStruct.SubCommentMsgDataStruct) obj;

                // A reply points at another sub-comment, so its digest comes from mToSubCommentId.
                // Any other sub-comment type takes its digest from the parent comment.
                if (BBSDataStruct.SUBCOMMENT_TYPE_REPLY.equals(casted.mSubCommentType)) {
                    BBSDataStruct.SubCommentDataStruct comment = BBSCommentService.fetchSubComment(casted.mTopic,
                            casted.mPostId, casted.mCommentId, casted.mToSubCommentId);
                    if (comment != null) {
                        if (comment.mContent != null && comment.mContent.length() > 0) {
                            casted.mDigest = comment.mContent;
                        } else {
                            casted.mDigest = "【图片】";
                        }
                    } else {
                        casted.mIsDeleted = true;
                        casted.mDigest = "该评论已被删除...";
                    }
                } else {
                    BBSDataStruct.CommentDataStruct comment = BBSCommentService.fetchComment(casted.mTopic,
                            casted.mPostId, casted.mCommentId);
                    if (comment != null) {
                        if (comment.mContent != null && comment.mContent.length() > 0) {
                            casted.mDigest = comment.mContent;
                        } else {
                            casted.mDigest = "【图片】";
                        }
                    } else {
                        casted.mIsDeleted = true;
                        casted.mDigest = "该评论已被删除...";
                    }
                }

                BBSDownloadPicService.DownloadPicList requestObj = new BBSDownloadPicService.DownloadPicList();
                requestObj.mPicType = BBSDataStruct.PIC_TYPE_HEAD;
                requestObj.mPicUrlHost = casted.mUserInfo.mPicUrlHost;
                requestObj.mPicUrlNameList = new ArrayList<>();
                requestObj.mPicUrlNameList.add(casted.mUserInfo.mPicUrlName);
                JSONObject transaction = requestObj.toJSONObject(
                        event.getString("Transaction.RESPOND_HANDLER"));
                ServiceDispatcher.getInstance().userRequestTransaction(transaction);
            }
        }

        // save to local
        BBSDBHelper.writeMsgListToDB(msgDataList);
        BBSPreferenceStore store = new BBSPreferenceStore();
        store.writeMsgDateListToLocal(messageId);
    }

    /**
     * Returns null for a null or empty list and otherwise clamps the end index to the list size.
     * With 25 dates, start 20 and a page size of 10, end drops from 30 to 25 and five dates are
     * returned. start must not exceed the size, which loadLocalMsgList keeps because lastIndexOf
     * plus one is at most the size. The result is a view backed by msgList.
     */
    private static List<String> subListForPage(int start, List<String> msgList) {
        if (msgList == null || msgList.size() <= 0) {
            return null;
        }
        int end = start + BBSDataStruct.NUM_PER_REQUEST;
        if (end > msgList.size()) {
            end = msgList.size();
        }
        return msgList.subList(start, end);
    }

    /**
     * Queues DeleteMsgTask without any local change beforehand; deleteAllMsg below does the same
     * with DeleteAllMsgTask.
     */
    public static void deleteMsg(JSONObject event) {
        DeleteMsgTask task = new DeleteMsgTask(event);
        HttpManager.getInstance().putTransaction(task);
    }

    public static void deleteAllMsg(JSONObject event) {
        DeleteAllMsgTask task = new DeleteAllMsgTask(event);
        HttpManager.getInstance().putTransaction(task);
    }
}
