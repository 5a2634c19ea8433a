/*
 * Runs the chat feature. It takes user transactions and server push events as JSON envelopes:
 * "BaseEvent.ID" names one of the nested event classes and "BaseEvent.OBJECT" holds the instance.
 * Each envelope goes to a handler that runs inline, on a new Timer, or on the HttpManager CHAT
 * queue. Handlers keep messages in ChatDAO, keyed by sequence id plus a priority number; fetched
 * history is saved at priority 0, and locally written messages take the stored priority counter
 * plus one. The current, last received and last read sequence ids and that counter sit behind
 * ChatSequenceId. Work goes out over TCP with resend or over HTTP through ChatHttpHelper, and
 * results return through PresenterDispatcher as responses or pushed events.
 */
package com.obvilor.service.chat;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.chat.ChatDAO;
import com.obvilor.model.chat.ChatTable;
import com.obvilor.network.HttpManager;
import com.obvilor.network.TcpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.chat.ChatProtocol.DeleteMsgsProtocol;
import com.obvilor.service.chat.ChatProtocol.GetHistoryListProtocol;
import com.obvilor.service.chat.ChatProtocol.GetNewMsgsProtocol;
import com.obvilor.service.chat.ChatProtocol.GetVoiceProtocol;
import com.obvilor.service.chat.ChatProtocol.SendMsgProtocol;
import com.obvilor.service.chat.ChatProtocol.SendMsgsReadProtocol;
import com.obvilor.service.chat.ChatProtocol.StorePictureProtocol;
import com.obvilor.service.chat.ChatProtocol.UploadPictureProtocol;
import com.obvilor.service.chat.ChatProtocol.UploadVoiceProtocol;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatService implements PiggyService {

    /**
     * Page size for one screen of messages. It is the count asked of ChatDAO for history, and the
     * lower bound for GetShowMsg requests.
     */
    public static final int CHAT_MSG_REFRESH_NUM = 14;
    /**
     * Passed with RESEND_COUNT to every TcpMsgResendManager queue call in this class; the unit is
     * whatever that manager expects.
     */
    private static final int RESEND_TIMEOUT = 18;
    private static final int RESEND_COUNT = 5;
    /**
     * Written into every serialized ChatEvent and ChatTransaction, so each envelope carries
     * ChatService's canonical name as its tag.
     */
    private static final String CLASS_TAG = ChatService.class.getCanonicalName();


    /**
     * Shared across a whole fetch. saveNewMsgs adds one to mUnreadMsgNum for each row ChatDAO
     * actually accepts, so the count only grows on the instance passed in.
     */
    public static class NotifyViewUnReadMsgNum extends ChatEvent {
        public int mUnreadMsgNum;
        public List<ChatTable> mNewMsgList;
    }

    public static class NewMsgNotify extends ChatEvent {
    }

    public static class ReceiveNewMsg extends ChatEvent {
        public String mSeq;
        public String mType;
        public String mDate;
        public String mContent;
        public int mRecordTime;
        public JSONObject mMsgPacket;
    }

    public static class NotifyActionMsg extends ChatEvent {
        public ChatTable mNewActionMsg;
    }

    /**
     * mMsgPacket must hold "startSeq" and "endSeq" as strings. handleReceiveMsgRead fills the two
     * seq fields and the date list before pushing the event on.
     */
    public static class ReceiveMsgRead extends ChatEvent {
        public JSONObject mMsgPacket;
        public String mReceive_startSeq;
        public String mReceive_endSeq;
        /**
         * Holds the init date of each message in the range that ChatDAO reports as newly marked
         * read. Seqs with no row or no date add nothing.
         */
        public List<String> mResult_readChatMsgDateList = new ArrayList<>();
    }

    public static class SendMsgRead extends ChatTransaction {
        public String mStartSeq;
        public String mEndSeq;
    }

    public static class GetNewMsgs extends ChatTransaction {
    }

    /**
     * mResult_msg_list is filled with messages ending at mStartSeq - 1, newest side first, as
     * filterContinuousMsgs leaves them.
     */
    public static class GetHistoryMsg extends ChatTransaction {
        /**
         * The first seq the caller already has. Loading starts one below it, and a value of 0 or
         * less gets a reply with no list once the local page falls short.
         */
        public int mStartSeq;
        public List<ChatTable> mResult_msg_list;
    }

    public static class GetShowMsg extends ChatTransaction {
        /**
         * Never lowers the page below CHAT_MSG_REFRESH_NUM: a request for 5 still loads 14, while
         * a request for 30 loads 30.
         */
        public int mRequest_num;
        public List<ChatTable> mResult_msg_list;
    }

    public static class GetChatImage extends ChatTransaction {
        public String mImageName;
        public boolean mResult;
    }

    public static class DownloadImageEvent extends ChatEvent {
        public String mResult_name;
        public boolean mResult;
    }

    /**
     * Only entries with priority 0 have their seq ids sent to the server. Every entry, whatever
     * its priority, is marked deleted locally once mResult is true.
     */
    public static class DeleteMsgs extends ChatTransaction {
        public List<ChatDataStruct.DelMsgStruct> mReq_deleteList;
        public boolean mResult;
    }

    public static class StoreImageToAlbum extends ChatTransaction {
        public String mChatImageName;
        public boolean mResult;
    }

    public static class GetChatVoice extends ChatTransaction {
        public String mVoiceName;
        public boolean mResult;
    }

    public static class UploadChatVoice extends ChatTransaction {
        public String mVoicePath;
        public String mVoiceName;
        public String mDate;
        public boolean mResult;
    }

    public static class UploadChatImage extends ChatTransaction {
        public String mImagePath;
        public String mImageName;
        public String mDate;
        public boolean mResult;
    }

    public static class SendMsg extends ChatTransaction {

        public int mMsgType;
        public String mContent;
        public String mDate;
        public String mResult_seq;
        public boolean mResult;
    }


    /**
     * Serializes any chat event with the shared class tag, so subclasses need no code of their
     * own.
     */
    private static class ChatEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return PiggyEvent.buildJSONObject(CLASS_TAG, this);
        }
    }

    /**
     * Same as ChatEvent, but also records respondTo, which the envelope uses to address the later
     * response.
     */
    private static class ChatTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String respondTo) {
            return Transaction.buildJSONObject(CLASS_TAG, respondTo, this);
        }
    }

    /**
     * Dispatches on the canonical class name in "BaseEvent.ID". SendMsg, SendMsgRead, the two
     * uploads and DeleteMsgs start on the caller's thread. GetHistoryMsg gets its own Timer
     * thread. GetChatImage, GetChatVoice and StoreImageToAlbum are queued as runnables on the
     * HttpManager CHAT connection. An ID matching none of these is dropped without a response.
     */
    @Override
    public int processUsrTransaction(JSONObject transaction) {

        // The outer catch keeps an exception from any handler from leaving this method; it prints
        // the trace and asserts.
        try {
            String event = null;
            try {
                event = transaction.getString("BaseEvent.ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogConfig.Assert(event != null);
            // Runs on a fresh Timer with zero delay, so the local read and any server fetch in
            // processGetHistoryMsg happen off the caller's thread.
            if (event.equals(GetHistoryMsg.class.getCanonicalName())) {
                new Timer().schedule(new ChatServiceTimerTask(this,
                        transaction), 0);

            } else if (event.equals(SendMsg.class.getCanonicalName())) {
                handleSendMsg(transaction);

            } else if (event.equals(SendMsgRead.class.getCanonicalName())) {
                sendMsgRead(transaction);

            } else if (event.equals(UploadChatImage.class.getCanonicalName())) {
                uploadImage(transaction);

            } else if (event.equals(UploadChatVoice.class.getCanonicalName())) {
                uploadVoice(transaction);

            } else if (event.equals(GetChatImage.class.getCanonicalName())) {
                // Each of these three runnables receives this service and the raw envelope; the
                // work is carried out by the class-specific runnable once the CHAT queue reaches
                // it.
                HttpManager.getInstance().putTransaction(new ChatServiceMsgRunnable(this,
                        transaction), HttpManager.HttpConnTypes.CHAT);

            } else if (event.equals(GetChatVoice.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new ChatServiceAckRunnable(this,
                        transaction), HttpManager.HttpConnTypes.CHAT);

            } else if (event.equals(StoreImageToAlbum.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new ChatServiceSyncRunnable(this,
                        transaction), HttpManager.HttpConnTypes.CHAT);
            } else if (event.equals(DeleteMsgs.class.getCanonicalName())) {
                deleteMsgs(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        // Returns 0 on every path, including unknown IDs and caught exceptions.
        return 0;
    }

    /**
     * Handles events pushed from the server side. A ReceiveMsgRead is handed to a Timer task, a
     * NewMsgNotify starts a new-message fetch with a fresh counter, and any other ID except
     * ReceiveNewMsg trips the assert.
     */
    @Override
    public int processServicePushEvent(JSONObject connectionChange) {

        String id;
        try {
            try {
                id = connectionChange.getString("BaseEvent.ID");
                LogConfig.Assert(id != null);
                // ReceiveNewMsg is accepted here with no action, so it neither asserts nor
                // triggers a fetch.
                if (id.equals(ReceiveNewMsg.class.getCanonicalName())) {

                } else if (id.equals(ReceiveMsgRead.class.getCanonicalName())) {
                    new Timer().schedule(new ChatServiceRecoverTask(
                            this, connectionChange), 0);
                } else if (id.equals(NewMsgNotify.class.getCanonicalName())) {
                    // The new NotifyViewUnReadMsgNum starts at 0 unread and travels with the TCP
                    // request to NewMsgsCallback.
                    fetchNewMsgs(new NotifyViewUnReadMsgNum());
                } else {
                    LogConfig.Assert(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        // Always returns 1, whichever branch ran.
        return 1;
    }

    /**
     * Marks each seq from startSeq to endSeq as read, with both ends included. For start 5 and end
     * 7 it tries 5, 6 and 7 and collects the dates of those that ChatDAO reports as changed. The
     * original envelope is then pushed to the presenter, since the event object inside it was
     * updated in place.
     */
    void handleReceiveMsgRead(JSONObject readRequest) {

        try {
            ReceiveMsgRead requestEvent = (ReceiveMsgRead) readRequest.get("BaseEvent.OBJECT");
            JSONObject packet = requestEvent.mMsgPacket;
            requestEvent.mReceive_startSeq = packet.getString("startSeq");
            requestEvent.mReceive_endSeq = packet.getString("endSeq");
            // Integer.valueOf throws on a non-numeric seq; the catch below then asserts and
            // nothing is pushed.
            int start = Integer.valueOf(requestEvent.mReceive_startSeq);
            int end = Integer.valueOf(requestEvent.mReceive_endSeq);
            // When start is greater than end the loop is skipped, and the event is still pushed
            // with an empty date list.
            for (int i = start; i <= end; i++) {
                if (ChatDAO.setMsgRead(i)) {
                    ChatTable t = ChatDAO.getMsgBySeqId(i);
                    if (t != null && t.getInitDate() != null) {
                        requestEvent.mResult_readChatMsgDateList.add(t.getInitDate());
                    }
                }
            }
            // The envelope is forwarded rather than rebuilt, so listeners see the filled
            // mResult_readChatMsgDateList through the same object.
            PresenterDispatcher.getInstance().serverPushEvent(readRequest);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Schedules the show-messages reply on a new Timer with zero delay, so respondShowMsgs runs
     * off the caller's thread.
     */
    public static void staticGetShowMsgs(JSONObject requestTransaction) {
        new Timer().schedule(new ChatServiceResumeTask(
                requestTransaction), 0);
    }

    /**
     * Same pattern for the unread-count task: it returns at once, and the task runs on its own
     * Timer thread.
     */
    public static void staticGetNewMsgs() {
        new Timer().schedule(new UnreadCountTask(), 0);
    }

    /**
     * Loads the newest page starting at the current sequence id, trims it to a continuous run,
     * queues image downloads and responds. If the current id is past the last read id, it then
     * reports the range up to the current id as read.
     */
    static void respondShowMsgs(JSONObject requestTransaction) {

        try {
            GetShowMsg requestEvent = (GetShowMsg) requestTransaction.get("BaseEvent.OBJECT");
            ChatSequenceId chatSequenceId = new ChatSequenceId();
            // The current sequence id is the newest seq stored, so the page is read downward from
            // it.
            int startNum = Integer.valueOf(chatSequenceId.getSequenceId());
            int count = Math.max(CHAT_MSG_REFRESH_NUM, requestEvent.mRequest_num);
            List<ChatTable> msgList = ChatDAO.getChatMsgList(startNum, count);
            if (msgList != null && msgList.size() > 0) {
                // An empty or null list is passed on as-is, and the caller gets it as the result.
                msgList = filterContinuousMsgs(msgList, startNum);
            }
            // Image downloads are only queued here. The response goes out before any of them has
            // finished.
            downloadImagesInList(msgList);
            requestEvent.mResult_msg_list = msgList;
            requestEvent.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
            // Example: last read 40 and current 45 gives a read report for 40 to 45. When the two
            // are equal no report is sent.
            if (startNum > Integer.valueOf(new ChatSequenceId().getLastReadMsgId())) {
                SendMsgRead sendMsgRead = new SendMsgRead();
                sendMsgRead.mStartSeq = new ChatSequenceId().getLastReadMsgId();
                sendMsgRead.mEndSeq = new ChatSequenceId().getSequenceId();
                // "NOT_CARE_RESPOND" is the respondTo marker; sendMsgRead itself never calls
                // respondTransaction.
                JSONObject jsonObject = sendMsgRead.toJSONObject("NOT_CARE_RESPOND");
                sendMsgRead(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the read interval over TCP with resend. If the helper cannot build the
     * message (null), nothing is queued and nothing is reported.
     */
    static void sendChatSyncRequest() {

        int msgId = TcpMsg.generateMsgId();
        JSONObject request = ChatHttpHelper.buildGetReadIntervalTcpMsg(msgId);
        // The msgId from generateMsgId is both embedded in the request and used as the queue key,
        // so the reply can be matched to ReadIntervalCallback.
        if (request != null) {
            TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, RESEND_TIMEOUT, RESEND_COUNT, request, new ReadIntervalCallback());
        }
    }

    // Keeps the leading run of consecutive sequence ids and drops messages with status 5.
    private static List<ChatTable> filterContinuousMsgs(List<ChatTable> origin, int startNum) {

        // A null or empty list is returned unchanged.
        if (origin == null || origin.size() == 0) {
            return origin;
        }
        int length = origin.size();
        // indBound stays 0 when the first seq is not startNum, so the result is then an empty
        // list. ChatDAO's list must therefore start exactly at startNum.
        int indBound = 0;
        if (startNum == origin.get(0).getSeqID()) {
            for (indBound = 0; indBound < length; indBound++) {
                ChatTable chatTable = origin.get(indBound);
                // Equal seqs stay in the run, so several rows sharing one seq with different
                // priorities are kept. A step of exactly one down lowers the expected seq.
                // Example: startNum 10 and seqs 10, 10, 9, 7 keep the first three and stop at 7.
                if (startNum != chatTable.getSeqID()) {
                    if (startNum - 1 != chatTable.getSeqID()) {
                        break;
                    } else {
                        startNum = startNum - 1;
                    }
                }
            }
        }
        // subList is a view over the list ChatDAO returned, so later removals go through to that
        // list.
        origin = origin.subList(0, indBound);
        // Walking from the end means each removal shifts only entries already checked, so no index
        // is skipped.
        for (int ind = origin.size() - 1; ind >= 0; ind--) {
            ChatTable chatTable = origin.get(ind);
            if (5 == chatTable.getStatus()) {
                origin.remove(ind);
            }
        }
        return origin;
    }

    /**
     * Answers a history page from the local database when it can. Only a full page of 14
     * continuous, non-placeholder rows counts; anything shorter sends the request to the server
     * path, which saves what it gets and then reads the page again.
     */
    final void processGetHistoryMsg(JSONObject requestTransaction) {
        try {
            GetHistoryMsg requestEvent = (GetHistoryMsg) requestTransaction.get("BaseEvent.OBJECT");
            // The read starts one below mStartSeq, so the caller's oldest shown message is not
            // returned again.
            List<ChatTable> msgList = filterContinuousMsgs(ChatDAO.getChatMsgList(requestEvent.mStartSeq - 1, CHAT_MSG_REFRESH_NUM), requestEvent.mStartSeq - 1);
            // Rows with status 5 are removed by the filter, so gaps filled with placeholders make
            // the page short and force a server fetch.
            if (msgList != null && msgList.size() >= ChatService.CHAT_MSG_REFRESH_NUM) {
                requestEvent.mResult_msg_list = msgList;
                PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
                // Here the response goes out before image downloads are queued, so the caller does
                // not wait for them to be queued.
                downloadImagesInList(msgList);
            } else {
                fetchHistoryFromServer(requestTransaction);
            }
        } catch (Exception e) {
            // Any failure still answers the transaction, so the caller always receives a reply,
            // with whatever the event holds at that point.
            PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Fetches messages older than mStartSeq from the server, saves each one, fills missing seqs
     * with placeholder rows, and then answers from the database using the same 14-row read and
     * filter as the local path.
     */
    private void fetchHistoryFromServer(JSONObject requestTransaction) {

        try {
            GetHistoryMsg requestEvent = (GetHistoryMsg) requestTransaction.get("BaseEvent.OBJECT");
            int reqEndSeq = requestEvent.mStartSeq;
            // Zero or a negative end seq means there is nothing older to ask for; the reply
            // carries no list.
            if (reqEndSeq > 0) {

                GetHistoryListProtocol getMsgListProtocol = new GetHistoryListProtocol();
                getMsgListProtocol.mReq_endSeq = String.valueOf(reqEndSeq);
                if (ChatHttpHelper.fetchHistoryList(getMsgListProtocol)) {
                    JSONArray msgs = getMsgListProtocol.mRes_msgList;
                    int len = msgs.length();
                    // An empty server list is answered at once with no list, and the database is
                    // not read.
                    if (len == 0) {
                        PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
                        return;
                    } else if (len > 0) {

                        List<SeqDate> seqList = new ArrayList<>();

                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = new JSONObject(msgs.get(i).toString());
                            String content = jsonObject.getString("content");
                            int recordTime = 0;
                            // Voice content is downloaded now so that its length can be stored
                            // with the row. Image content is only queued, and its row keeps the
                            // formatted image name.
                            if (3 == Integer.valueOf(jsonObject.getString("type"))) {
                                recordTime = downloadVoice(jsonObject.getString("content"));
                            } else if (2 == Integer.valueOf(jsonObject.getString("type"))) {
                                downloadImage(content);
                            }

                            int seq = Integer.valueOf(jsonObject.getString("seq"));
                            String initDate = jsonObject.getString("date");
                            int type = ChatDataStruct.normalizeType(Integer.valueOf(jsonObject.getString("type")));
                            int status = ChatDataStruct.normalizeReadState(Integer.valueOf(jsonObject.getString("state")));
                            // Server rows are saved with priority 0. saveChatMsg first removes any
                            // row already at that seq and priority, so fetching again replaces
                            // rows instead of doubling them.
                            saveChatMsg(seq, jsonObject.getString("sendId"),
                                    initDate, type, status, FileManager.getInstance().formatImageName(content), recordTime,
                                    0);
                            // update sequence id
                            new ChatSequenceId().setSequenceId(jsonObject.getString("seq"));
                            seqList.add(new SeqDate(initDate, seq));
                        }
                        // Both gap loops below walk from seqList's first element down to its last,
                        // so they depend on the comparator putting the highest seq first.
                        Collections.sort(seqList, new ChatSeqComparator(this));
                        if (seqList.size() > 0) {

                            // fill missing sequence ids with placeholder messages
                            if (reqEndSeq < 2147483547) {

                                // Placeholders are type 1, status 5, empty content, the user's own
                                // person id, and the seq itself as the date. Example: mStartSeq 20
                                // with newest server seq 17 writes placeholders for 19 and 18.
                                for (int i = requestEvent.mStartSeq - 1; i > seqList.get(0).mSeqId; i--) {
                                    saveChatMsg(i, GlobalContext.getPersonId(),
                                            String.valueOf(i), 1, 5,
                                            "", 0, 0);
                                }
                            }
                            // Walks down from the newest to the oldest server seq. j advances on
                            // each match, and any seq in between gets a placeholder. Example: seqs
                            // 17 and 15 produce a placeholder for 16.
                            int i = seqList.get(0).mSeqId;
                            for (int j = 0; i >= seqList.get(seqList.size() - 1).mSeqId && j < seqList.size(); i--) {
                                if (i == seqList.get(j).mSeqId) {
                                    j++;
                                } else {
                                    saveChatMsg(i, GlobalContext.getPersonId(),
                                            String.valueOf(i), 1, 5,
                                            "", 0, 0);
                                }
                            }
                        }
                    }
                }
                // For an end seq this large, the page is instead read from just above the current
                // sequence id, which the loop above moved to the last saved server seq.
                if (reqEndSeq > 2147483547) {
                    reqEndSeq = 1 + Integer.parseInt(new ChatSequenceId().getSequenceId());
                }
                // The page is read from the database, not from the server list, so the reply
                // includes the placeholders and is then trimmed by the filter.
                requestEvent.mResult_msg_list = ChatDAO.getChatMsgList(reqEndSeq - 1, CHAT_MSG_REFRESH_NUM);
                requestEvent.mResult_msg_list = filterContinuousMsgs(
                        requestEvent.mResult_msg_list, reqEndSeq - 1);
                PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
            } else {
                PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
            }

        } catch (Exception e) {
            // Failures still produce a response so the caller is not left waiting.
            PresenterDispatcher.getInstance().respondTransaction(requestTransaction);
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Pairs a message's date with its seq so the server results can be sorted by ChatSeqComparator
     * and walked for gaps.
     */
    class SeqDate {
        public String mInitDate;
        public int mSeqId;

        public SeqDate(String initDate, int seqId) {
            this.mInitDate = initDate;
            this.mSeqId = seqId;
        }
    }

    /**
     * Upserts one row by seq and priority. A row already stored at that pair is deleted by its
     * init date and a new one is added.
     */
    private void saveChatMsg(int seq, String userId, String date, int type, int status, String content,
                             int recordTime, int priorityNum) {
        // A seq may have several rows with different priorities; only the row at the given
        // priority is replaced.
        ChatTable table = ChatDAO.getChatMsgBySeqAndPriority(seq, priorityNum);
        if (table != null) {
            ChatDAO.deleteChatMsg(table.getInitDate());
        }
        ChatDAO.addChatMsg(seq, userId, date, type, status, content, recordTime, priorityNum);

    }

    /**
     * Writes the outgoing image to the database first, then queues the upload. The UI can show the
     * message before the network call, with status 3.
     */
    private void uploadImage(JSONObject request) {

        try {
            UploadChatImage requestEvent = (UploadChatImage) request.get("BaseEvent.OBJECT");
            // The local row reuses the current sequence id. It is told apart from the server row
            // with that seq by a priority of one above the stored counter.
            int seq = Integer.valueOf(new ChatSequenceId().getSequenceId());
            int priorityNum = Integer.valueOf(new ChatSequenceId().getPriorityNum());
            // The counter is advanced before the row is written, so the next local message under
            // this seq gets a higher priority.
            new ChatSequenceId().increasePriorityNum();
            writeMsgToDB(2, seq, priorityNum + 1, requestEvent.mImageName, requestEvent.mDate, 3, 0, GlobalContext.getPersonId());
            // The upload itself runs later on the CHAT queue through ChatServiceRetryRunnable,
            // which receives this service and the envelope.
            HttpManager.getInstance().putTransaction(new ChatServiceRetryRunnable(this,
                    request), HttpManager.HttpConnTypes.CHAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one image. A failed call with retry still above 1 is rescheduled on a Timer with one
     * fewer retry, and no response is sent yet. The last failure responds with FAIL, and a retry
     * of 0 or less returns at once without responding.
     */
    void uploadImageWithRetry(JSONObject request, int retry) {
        LogConfig.i("上传聊天图片 " + retry);
        if (retry > 0) {
            try {
                UploadChatImage requestEvent = (UploadChatImage) request.get("BaseEvent.OBJECT");
                UploadPictureProtocol uploadPictureProtocol = new UploadPictureProtocol();
                uploadPictureProtocol.mReq_imageName = requestEvent.mImageName;
                uploadPictureProtocol.mReq_imageUri = requestEvent.mImagePath;
                uploadPictureProtocol.mReq_date = requestEvent.mDate;
                if (ChatHttpHelper.uploadPicture(uploadPictureProtocol)) {
                    requestEvent.mStatus = Transaction.Status.SUCCESS;
                    // Status is SUCCESS whenever the HTTP call itself succeeded. mResult is true
                    // only when the server result is exactly "uploadPictureSucceed".
                    requestEvent.mResult = uploadPictureProtocol.mResult.equals("uploadPictureSucceed");
                } else {
                    if (retry > 1) {
                        int finalRetry = retry - 1;
                        // The delay grows as retries run out. Example: retry 3 gives finalRetry 2
                        // and waits (4 - 2) * 2 * 1000 = 4000 ms; retry 2 waits 6000 ms.
                        new Timer().schedule(new ChatServiceRetryTask(this, request, finalRetry), (4 - finalRetry) * 2 * 1000);
                        return;
                    } else {
                        requestEvent.mStatus = Transaction.Status.FAIL;
                    }
                }
                // Any status other than SUCCESS left at this point is reported as FAIL.
                if (Transaction.Status.SUCCESS != requestEvent.mStatus) {
                    requestEvent.mStatus = Transaction.Status.FAIL;
                }
                PresenterDispatcher.getInstance().respondTransaction(request);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same order as uploadImage: the row goes in first with type 3, status 3 and the measured
     * length, then the upload is queued through ChatServiceHandleRunnable.
     */
    private void uploadVoice(JSONObject request) {

        try {
            UploadChatVoice requestEvent = (UploadChatVoice) request.get("BaseEvent.OBJECT");
            int seq = Integer.valueOf(new ChatSequenceId().getSequenceId());
            int priorityNum = Integer.valueOf(new ChatSequenceId().getPriorityNum());
            new ChatSequenceId().increasePriorityNum();
            // The length is measured from the local file named mVoiceName before anything is sent,
            // so the stored row already has its duration.
            int time = AudioUtils.getAudioTime(GlobalContext.getContext(), requestEvent.mVoiceName);
            writeMsgToDB(3, seq, priorityNum + 1, requestEvent.mVoiceName, requestEvent.mDate, 3, time, GlobalContext.getPersonId());
            HttpManager.getInstance().putTransaction(new ChatServiceHandleRunnable(this,
                    request), HttpManager.HttpConnTypes.CHAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the HTTP upload up to three times in a row with no pause between tries, stopping at
     * the first call that succeeds.
     */
    final void uploadVoiceWithRetry(JSONObject request) {

        try {
            UploadChatVoice requestEvent = (UploadChatVoice) request.get("BaseEvent.OBJECT");
            boolean successed = false;
            UploadVoiceProtocol uploadVoiceProtocol = new UploadVoiceProtocol();
            uploadVoiceProtocol.mReq_voiceName = requestEvent.mVoiceName;
            uploadVoiceProtocol.mReq_voiceUri = requestEvent.mVoicePath;
            uploadVoiceProtocol.mReq_date = requestEvent.mDate;

            if (ChatHttpHelper.uploadVoice(uploadVoiceProtocol)) {
                successed = true;
            } else if (ChatHttpHelper.uploadVoice(uploadVoiceProtocol)) {
                successed = true;
            } else if (ChatHttpHelper.uploadVoice(uploadVoiceProtocol)) {
                successed = true;
            }

            if (successed) {
                // mResult is true only when the server answered exactly "uploadVoiceSucceed"; when
                // all three calls fail it is false.
                requestEvent.mResult = uploadVoiceProtocol.mResult.equals("uploadVoiceSucceed");
            } else {
                requestEvent.mResult = false;
            }
            // Status is SUCCESS on every path that reaches here, so callers must read mResult to
            // tell whether the upload worked.
            requestEvent.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete the seqs of server-stored entries, then marks every listed entry
     * deleted in the database if the server agreed. When no entry has priority 0, it succeeds
     * locally without a network call.
     */
    private void deleteMsgs(JSONObject request) {
        try {
            DeleteMsgs requestEvent = (DeleteMsgs) request.get("BaseEvent.OBJECT");
            JSONArray deleteList = new JSONArray();
            for (ChatDataStruct.DelMsgStruct struct : requestEvent.mReq_deleteList) {
                LogConfig.i("dddddd del " + struct.mInitDate + ", " + struct.mSeqId + ", "
                        + struct.mPriority);
                // Only priority 0 rows have a server seq; locally written rows, with priority 1
                // and up, exist only on the device.
                if (struct.mPriority == 0) {
                    deleteList.put(String.valueOf(struct.mSeqId));
                }
            }
            if (deleteList.length() > 0) {
                DeleteMsgsProtocol protocol = new DeleteMsgsProtocol();
                protocol.mReq_deleteList = deleteList;
                if (ChatHttpHelper.deleteMsgs(protocol)) {
                    // If the HTTP call fails, mResult and mStatus keep their prior values, and the
                    // local delete below depends on that mResult.
                    requestEvent.mResult = protocol.mResult;
                    requestEvent.mStatus = Transaction.Status.SUCCESS;
                }

            } else {
                // Nothing needed the server, so the local delete goes ahead at once.
                requestEvent.mResult = true;
                requestEvent.mStatus = Transaction.Status.SUCCESS;
            }
            // Local rows are marked deleted rather than removed, using each entry's init date as
            // the key.
            if (requestEvent.mResult) {
                deleteLocalMsgs(requestEvent.mReq_deleteList);
            }
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * A null list is skipped. Each entry is matched by init date alone, so every row with that
     * date is affected in the way ChatDAO.setDeletedStatusByInitDate applies it.
     */
    private void deleteLocalMsgs(List<ChatDataStruct.DelMsgStruct> list) {

        if (list != null) {
            for (ChatDataStruct.DelMsgStruct struct : list) {
                LogConfig.i("dddddd del init " + struct.mInitDate);
                ChatDAO.setDeletedStatusByInitDate(struct.mInitDate);
            }

        }
    }

    /**
     * Returns true only when a row with this exact date exists and its status is 5. A missing row
     * returns false.
     */
    static boolean isMsgSendFailed(String initDate) {
        ChatTable chatTable = ChatDAO.getMsgByDate(initDate);
        return chatTable != null && 5 == chatTable.getStatus();
    }

    /**
     * Queues a ReadDeleteMsgRunnable for the given seq on HttpManager; the work it does belongs to
     * that runnable.
     */
    static void sendHttpRequest(int seq) {
        HttpManager.getInstance().putTransaction(new ReadDeleteMsgRunnable(seq));
    }

    /**
     * Requests every message after the last received id over TCP with resend. The notify object
     * goes with NewMsgsCallback so the unread count can be gathered when the reply comes.
     */
    static void fetchNewMsgs(NotifyViewUnReadMsgNum notify) {

        GetNewMsgsProtocol protocol = new GetNewMsgsProtocol();
        // The last received id is the value saveNewMsgs stores, so each fetch picks up after the
        // newest message already saved.
        protocol.mReq_newSeq = new ChatSequenceId().getLastReceivedMsgId();
        int msgId = TcpMsg.generateMsgId();
        JSONObject request = ChatHttpHelper.buildGetNewMsgsTcpMsg(protocol, msgId);
        LogConfig.i("GetNewMsgs , newSeq " + new ChatSequenceId().getLastReceivedMsgId());
        // A null build result means nothing is queued, and the notify object is dropped.
        if (request != null) {
            TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, RESEND_TIMEOUT, RESEND_COUNT, request, new NewMsgsCallback(notify));
        }
    }

    /**
     * Turns the server array into ChatTable rows, sorts them, saves each one while moving the
     * sequence id forward, and counts the new rows into notify. It returns true even if some
     * entries failed to parse.
     */
    static boolean saveNewMsgs(JSONArray newMsgList, NotifyViewUnReadMsgNum notify) {
        List<ChatTable> items = new ArrayList<>();
        // Walks the array from its last entry to its first. The sort below sets the final order
        // regardless.
        for (int i = newMsgList.length() - 1; i >= 0; i--) {
            try {
                JSONObject todaySingle = newMsgList.getJSONObject(i);
                String msgSeq = todaySingle.getString("seq");
                String msgSendId = todaySingle.getString("sendId");
                String msgDate = todaySingle.getString("date");
                int typeNum = Integer.valueOf(todaySingle.getString("type"));
                int stateNum = Integer.valueOf(todaySingle.getString("state"));
                int type = ChatDataStruct.normalizeType(typeNum);
                int state = ChatDataStruct.normalizeReadState(stateNum);
                // A raw state of 3 overrides the message type with 7, whatever the type field
                // held.
                if (3 == stateNum) {
                    type = 7;
                }
                String msgContent = todaySingle.getString("content");
                ChatTable chatTable = new ChatTable();
                chatTable.setSeqID(Integer.valueOf(msgSeq));
                chatTable.setUserID(msgSendId);
                chatTable.setInitDate(msgDate);
                chatTable.setType(type);
                chatTable.setStatus(state);
                chatTable.setContent(msgContent);
                items.add(chatTable);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
        // Save order follows ChatTableSeqComparator. The sequence id set in the loop and the last
        // element used below both depend on that order.
        Collections.sort(items, new ChatTableSeqComparator());
        for (ChatTable item : items) {
            int recordTime = 0;
            // Image content is replaced by the formatted name before the download is queued, so
            // the stored row and the download use the same name.
            if (2 == item.getType()) {
                item.setContent(FileManager.getInstance().formatImageName(item.getContent()));
                downloadImage(item.getContent());
            } else if (3 == item.getType()) {
                recordTime = downloadVoice(item.getContent());
            }
            item.setRecordingTime(recordTime);
            new ChatSequenceId().setSequenceId(String.valueOf(item.getSeqID()));
            // Each received message resets the local priority counter, so messages sent after it
            // start again just above that counter under the new seq.
            new ChatSequenceId().resetPriorityNum();
            // Only rows ChatDAO accepts are counted, so entries it refuses do not add to the
            // unread number.
            if (ChatDAO.addChatMsg(item)) {
                notify.mUnreadMsgNum++;
            }
        }

        // The last element after sorting becomes both the last received id and the sequence id,
        // which sets where the next fetchNewMsgs starts.
        if (items.size() > 0) {
            String seqStr = String.valueOf(items.get(items.size() - 1).getSeqID());
            new ChatSequenceId().setLastReceivedMsgId(seqStr);
            new ChatSequenceId().setSequenceId(seqStr);
        }

        return true;
    }

    /**
     * Writes text and emotion messages (types 1, 5 and 6) to the database with status 3 before
     * sending. Other types are not written here; uploadImage and uploadVoice write their own rows.
     * Every type is then handed on to sendMsgToServer.
     */
    private void handleSendMsg(JSONObject request) {
        try {
            SendMsg requestEvent = (SendMsg) request.get("BaseEvent.OBJECT");
            // Same seq and priority pattern as uploadImage: current seq, stored counter plus one,
            // counter advanced before the write.
            if (1 == requestEvent
                    .mMsgType || 5 == requestEvent.mMsgType
                    || 6 == requestEvent.mMsgType
                    || 6 == requestEvent.mMsgType) {
                int seq = Integer.valueOf(new ChatSequenceId().getSequenceId());
                int priorityNum = Integer.valueOf(new ChatSequenceId().getPriorityNum());
                new ChatSequenceId().increasePriorityNum();
                writeMsgToDB(requestEvent.mMsgType, seq, priorityNum + 1, requestEvent.mContent, requestEvent.mDate, 3, 0, GlobalContext.getPersonId());
            }
            // Sending happens for every type, including those not written locally above.
            sendMsgToServer(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the message type to its protocol name, builds the TCP message and hands it to
     * ChatMsgQueueManager. The transaction is answered here only when the build fails.
     */
    private void sendMsgToServer(JSONObject request) {
        try {
            SendMsg requestEvent = (SendMsg) request.get("BaseEvent.OBJECT");
            SendMsgProtocol sendMsgProtocol = new SendMsgProtocol();
            // Types 1, 2, 3, 5 and 6 each have a protocol name; any other type leaves mReq_msgType
            // unset.
            if (1 == requestEvent
                    .mMsgType) {
                sendMsgProtocol.mReq_msgType = "sendTextMsg";
            } else if (2 == requestEvent
                    .mMsgType) {
                sendMsgProtocol.mReq_msgType = "sendPicMsg";
            } else if (3 == requestEvent
                    .mMsgType) {
                sendMsgProtocol.mReq_msgType = "sendVoiceMsg";
            } else if (5 == requestEvent
                    .mMsgType) {
                sendMsgProtocol.mReq_msgType = "sendActionEmotionMsg";
            } else if (6 == requestEvent
                    .mMsgType) {
                sendMsgProtocol.mReq_msgType = "sendMMEmotionMsg";
            }
            sendMsgProtocol.mReq_date = requestEvent.mDate;
            sendMsgProtocol.mReq_content = requestEvent.mContent;
            int msgId = TcpMsg.generateMsgId();
            JSONObject tcpMsg = ChatHttpHelper.buildSendMsgTcpMsg(sendMsgProtocol, msgId);

            // On this path no response is sent from here. The envelope is stored in
            // ChatMsgQueueManager under msgId together with the TCP message.
            if (tcpMsg != null) {
                ChatMsgQueueManager.getInstance().putChatMsgToSendQueue(msgId, request, tcpMsg);
            } else {
                // A failed build answers the caller at once with FAIL.
                requestEvent.mStatus = Transaction.Status.FAIL;
                PresenterDispatcher.getInstance().respondTransaction(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a read range to the server, but only while TCP is connected. When offline nothing is
     * sent, queued or retried by this method.
     */
    private static void sendMsgRead(JSONObject request) {

        try {
            SendMsgRead requestEvent = (SendMsgRead) request.get("BaseEvent.OBJECT");

            if (TcpManager.getInstance().isServerConnected()) {
                SendMsgsReadProtocol sendMsgsReadProtocol = new SendMsgsReadProtocol();
                // The start of the range comes from ChatSequenceId's last read id and the end from
                // the event, so the range always begins at the stored value.
                sendMsgsReadProtocol.mReq_startSeq = new ChatSequenceId()
                        .getLastReadMsgId();
                sendMsgsReadProtocol.mReq_endSeq = requestEvent.mEndSeq;
                int msgId = TcpMsg.generateMsgId();
                JSONObject tcpMsg = ChatHttpHelper.buildSendMsgsReadTcpMsg(sendMsgsReadProtocol, msgId);


                if (tcpMsg != null) {
                    // ChatMsgReadCallback receives the protocol object, so it sees the exact range
                    // that was sent.
                    TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId, RESEND_TIMEOUT, RESEND_COUNT, tcpMsg, new ChatMsgReadCallback(sendMsgsReadProtocol));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

    }

    /**
     * Asks the server to store a chat picture in the album under its formatted name, and if that
     * does not succeed, under its unformatted name. On success the local file is also copied into
     * the album folder.
     */
    final void storeImageToAlbum(JSONObject request) {

        try {
            StoreImageToAlbum requestEvent = (StoreImageToAlbum) request.get("BaseEvent.OBJECT");
            boolean successed = false;
            StorePictureProtocol storePictureProtocol = new StorePictureProtocol();
            // Both names are derived up front, so the second attempt can reuse the same protocol
            // object with only the name changed.
            String chatInternalName = FileManager.getInstance().formatImageName(requestEvent.mChatImageName);
            String externalName = FileManager.getInstance().unFormatImageName(requestEvent.mChatImageName);
            storePictureProtocol.mReq_pictureName = chatInternalName;

            // A try counts only when the HTTP call succeeds and the protocol result is true;
            // either failing leads to the second name.
            if (ChatHttpHelper.storePictureToAlbum(storePictureProtocol) && storePictureProtocol.mResult) {
                successed = true;
            } else {
                storePictureProtocol.mReq_pictureName = externalName;
                if (ChatHttpHelper.storePictureToAlbum(storePictureProtocol) && storePictureProtocol.mResult) {
                    successed = true;
                }
            }

            if (successed) {
                requestEvent.mResult = true;
                requestEvent.mStatus = Transaction.Status.SUCCESS;
                // The local copy uses mChatImageName exactly as received, not either derived name.
                saveImageToAlbum(requestEvent.mChatImageName);
            }
            if (requestEvent.mStatus != Transaction.Status.SUCCESS) {
                requestEvent.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * downloadImage only queues the download and returns true, so this transaction reports success
     * once the download is queued, without waiting for it.
     */
    final void getChatImage(JSONObject request) {

        try {
            GetChatImage requestEvent = (GetChatImage) request.get("BaseEvent.OBJECT");
            // The false branch cannot be reached with downloadImage as written, so FAIL comes only
            // through a JSONException, which skips the response entirely.
            if (downloadImage(requestEvent.mImageName)) {
                requestEvent.mResult = true;
                requestEvent.mStatus = Transaction.Status.SUCCESS;
            }
            if (Transaction.Status.SUCCESS != requestEvent.mStatus) {
                requestEvent.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the voice file on the CHAT queue thread and answers once it is finished; the
     * result depends on the length read from the downloaded file.
     */
    final void getChatVoice(JSONObject request) {

        try {
            GetChatVoice requestEvent = (GetChatVoice) request.get("BaseEvent.OBJECT");
            int recordTime = downloadVoice(requestEvent.mVoiceName);
            // downloadVoice returns 0 on failure, so only a positive length counts as a
            // successful download.
            if (recordTime > 0) {
                requestEvent.mResult = true;
                requestEvent.mStatus = Transaction.Status.SUCCESS;
            }
            if (Transaction.Status.SUCCESS != requestEvent.mStatus) {
                requestEvent.mStatus = Transaction.Status.FAIL;
            }
            PresenterDispatcher.getInstance().respondTransaction(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a download for each type 2 row, walking from the end of the list. A null list is
     * skipped.
     */
    private static void downloadImagesInList(List<ChatTable> downloadList) {
        if (downloadList != null) {
            for (int ind = downloadList.size() - 1; ind >= 0; ind--) {
                ChatTable chatTable = downloadList.get(ind);
                if (chatTable.getType() == 2) {
                    downloadImage(chatTable.getContent());
                }
            }
        }
    }

    /**
     * Only queues a ChatImageDownloadRunnable on the CHAT connection; the true return says nothing
     * about whether the file arrives.
     */
    private static boolean downloadImage(String imageName) {
        HttpManager.getInstance().putTransaction(new ChatImageDownloadRunnable(imageName), HttpManager.HttpConnTypes.CHAT);
        return true;
    }

    /**
     * Downloads one voice file and returns its length, or 0 when the URL lookup fails or JSON
     * parsing throws.
     */
    private static int downloadVoice(String voiceName) {
        GetVoiceProtocol getVoiceProtocol = new GetVoiceProtocol();
        getVoiceProtocol.mReq_voiceName = voiceName;
        try {
            // The server lookup uses the name as given, since the protocol was filled before this
            // line; the local file is saved under the formatted name.
            voiceName = AudioUtils.formatAudioName(voiceName);
            if (ChatHttpHelper.fetchVoiceUrl(getVoiceProtocol)) {
                String url = getVoiceProtocol.mRes_url;
                String voiceDir = FileManager.getInstance().getChatVoiceDirectory();
                ChatHttpHelper.downloadFile(url, voiceDir, voiceName);
                // The returned length is measured from the file at voiceDir plus the formatted
                // name, so a missing file shows through whatever getAudioTime returns for it.
                return AudioUtils.getAudioTime(GlobalContext.getContext(), voiceDir, voiceName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Inserts one row. The arguments are reordered for ChatDAO.addChatMsg, which takes seq,
     * person, date, type, status, content, recording time and priority.
     */
    public static void writeMsgToDB(int msgType, int seq, int priorityNum, String content,
                                    String sendDate, int status, int recordingTime, String sendPersonId) {
        // No existing row is removed first, unlike saveChatMsg, so callers must supply a seq and
        // priority pair not yet used.
        ChatDAO.addChatMsg(seq, sendPersonId, sendDate, msgType, status, content, recordingTime, priorityNum);
    }

    /**
     * Stores an action message (type 4, status 1) under the current seq with the next local
     * priority, then pushes a NotifyActionMsg carrying the stored row.
     */
    public static void writeActionMsgToDB(String actionContent, String date, String person) {
        int seq = Integer.valueOf(new ChatSequenceId().getSequenceId());
        // The priority is computed before the counter is advanced, so the read-back below looks up
        // exactly the pair that was inserted.
        int priorityNum = Integer.valueOf(new ChatSequenceId().getPriorityNum()) + 1;
        ChatDAO.addChatMsg(seq, person, date, 4, 1, actionContent, 0, priorityNum);
        new ChatSequenceId().increasePriorityNum();
        NotifyActionMsg notifyActionMsg = new NotifyActionMsg();
        // The row is read back rather than built in memory, so listeners get it as ChatDAO stored
        // it, or null if the insert did not land.
        notifyActionMsg.mNewActionMsg = ChatDAO.getChatMsgBySeqAndPriority(seq, priorityNum);
        PresenterDispatcher.getInstance().serverPushEvent(
                notifyActionMsg.toJSONObject());
    }

    /**
     * Updates by seq alone. Which of the rows sharing that seq change is decided by
     * ChatDAO.updateChatMsg.
     */
    public static void updateMsgToDB(int seq, int status, String date, int recordingTime) {
        ChatDAO.updateChatMsg(seq, status, date, recordingTime);
    }

    /**
     * Lists the content names of type 2 rows whose file is present in the chat image folder, in
     * ChatDAO's order. Rows with no file yet are left out.
     */
    public static List<String> getImageList() {
        List<String> list = new ArrayList<>();
        List<ChatTable> tableList = ChatDAO.getMsgListByType(2);
        if (tableList != null) {
            for (ChatTable table : tableList) {
                String name = table.getContent();
                String path = FileManager.getInstance().getChatImgDirectory() + File.separator
                        + name;
                // The path is the chat image folder plus the stored content, which for received
                // images is the formatted name set in saveNewMsgs.
                if (FileUtils.isFileExist(path)) {
                    list.add(table.getContent());
                }
            }
        }
        return list;
    }

    /**
     * Copies the image from the chat image folder to the album folder under the same name. It
     * returns true without checking the outcome of the copy.
     */
    public static boolean saveImageToAlbum(String name) {
        String src = FileManager.getInstance().getChatImgDirectory() + File.separator
                + name;
        String dest = FileManager.getInstance().getAlbumDirectory() + File.separator
                + name;
        FileUtils.copyFile(src, dest);
        return true;
    }

}
