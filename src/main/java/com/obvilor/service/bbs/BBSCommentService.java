/*
 * Handles comment transactions by comparing "BaseEvent.ID" with the canonical names of the nested
 * transaction classes. Most handlers queue a task on HttpManager that carries the transaction
 * JSON. Support first writes to the local database and responds, and only then queues the upload.
 * Each nested class holds request fields plus m-Result fields, and both the tasks and the
 * presenter reach it through the "BaseEvent.OBJECT" entry. fetchComment and fetchSubComment are
 * blocking helpers that call BbsServerApi directly and return the parsed result or null.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONObject;

public class BBSCommentService {
	
	public static void processTransaction(JSONObject json)
	{
		try
		{
			String id = json.getString("BaseEvent.ID");
			// The first matching branch wins. An ID that matches none of the eleven classes does
			// nothing and is not reported back.
			if( id.equals(GetCommentList.class.getCanonicalName()) )
			{
				BBSCommentService.getCommentList(json);
			}
			else if( id.equals(GetComment.class.getCanonicalName()) )
			{
				BBSCommentService.getComment(json);
			}
			else if( id.equals(GetSubComment.class.getCanonicalName()) )
			{
				BBSCommentService.getSubComment(json);
			}
			else if( id.equals(UploadComment.class.getCanonicalName()) )
			{
				BBSCommentService.uploadComment(json);
			}
			else if( id.equals(UploadSubComment.class.getCanonicalName()) )
			{
				BBSCommentService.uploadSubComment(json);
			}
			else if( id.equals(SupportComment.class.getCanonicalName()) )
			{
				BBSCommentService.supportComment(json);
			}
			else if( id.equals(CancelSupportComment.class.getCanonicalName()) )
			{
				BBSCommentService.cancelSupportComment(json);
			}
			else if( id.equals(DeleteComment.class.getCanonicalName()) )
			{
				BBSCommentService.deleteComment(json);
			}
			else if( id.equals(DeleteSubComment.class.getCanonicalName()) )
			{
				BBSCommentService.deleteSubComment(json);
			}
			else if( id.equals(ReportComment.class.getCanonicalName()) )
			{
				BBSCommentService.reportComment(json);
			}
			else if( id.equals(ReportSubComment.class.getCanonicalName()) )
			{
				BBSCommentService.reportSubComment(json);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void getCommentList(JSONObject transactionJson)
	{
		try
		{
			GetCommentList transactionFrontEnd = (GetCommentList)transactionJson.get("BaseEvent.OBJECT");
			// Both branches hand over the same JSON. Host-only mode queues a
			// GetCommentListRunnable, and every other request queues a GetCommentListTask.
			if( transactionFrontEnd.mIsViewHostOnly )
			{
				getHostOnlyCommentList(transactionJson);
			}
			else
			{
				getAllCommentList(transactionJson);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	protected static void getHostOnlyCommentList(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new GetCommentListRunnable(transactionJson));
	}
	
	protected static void getAllCommentList(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new GetCommentListTask(transactionJson));
	}
	
	public static void getComment(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new GetCommentTask(transactionJson));
	}
	
	/**
	 * Returns null when the server call reports failure, when the returned status is anything but
	 * STATUS_NORMAL (for example STATUS_DELETED), or when an exception is caught. Callers must
	 * check for null before use.
	 */
	protected static BBSDataStruct.CommentDataStruct fetchComment(String topic, long postId, int commentId)
	{
		BBSDataStruct.CommentDataStruct comment = null;
		try
		{
			BBSMessages.Comment messageCenter = new BBSMessages.Comment();
			messageCenter.mTopic = topic;
			messageCenter.mPostId = postId;
			messageCenter.mCommentId = commentId;
			boolean bSuccess = BbsServerApi.getComment(messageCenter);
			// TextUtils.equals accepts a null mResultStatus without throwing. Because
			// STATUS_NORMAL is not null, a missing status counts as not normal.
			if( bSuccess && TextUtils.equals(BBSDataStruct.STATUS_NORMAL, messageCenter.mResultStatus) )
			{
				comment = messageCenter.mResultComment;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
		return comment;
	}
	
	public static void getSubComment(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new GetSubCommentTask(transactionJson));
	}
	
	/**
	 * Follows the same rules as fetchComment, with the sub-comment ID added to the request. It
	 * returns null on failure, on any non-normal status, or on an exception.
	 */
	protected static BBSDataStruct.SubCommentDataStruct fetchSubComment(String topic, long postId, int commentId, int subCommentId)
	{
		BBSDataStruct.SubCommentDataStruct subComment = null;
		try
		{
			BBSMessages.SubComment messageCenter = new BBSMessages.SubComment();
			messageCenter.mTopic = topic;
			messageCenter.mPostId = postId;
			messageCenter.mCommentId = commentId;
			messageCenter.mSubCommentId = subCommentId;
			boolean bSuccess = BbsServerApi.getSubComment(messageCenter);
			if( bSuccess && TextUtils.equals(BBSDataStruct.STATUS_NORMAL, messageCenter.mResultStatus) )
			{
				subComment = messageCenter.mResultSubComment;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
		return subComment;
	}
	
	public static void uploadComment(JSONObject transactionJson)
	{
		try
		{
			// Unlike most handlers, the task receives the cast object as well as the JSON. A wrong
			// object type throws ClassCastException, which is caught below, so no task is queued.
			UploadComment transactionFrontEnd = (UploadComment)transactionJson.get("BaseEvent.OBJECT");
			HttpManager.getInstance().putTransaction(new UploadCommentTask(transactionFrontEnd, transactionJson));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void uploadSubComment(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new UploadSubCommentTask(transactionJson));
	}
	
	public static void supportComment(JSONObject transactionJson)
	{
		try
		{
			SupportComment transactionFrontEnd = (SupportComment)transactionJson.get("BaseEvent.OBJECT");
			// The local row is marked as supported and SUCCESS is sent to the presenter before the
			// upload task is queued. The caller therefore sees success whatever the later upload
			// does.
			BBSDBHelper.updateSuppCommentToDB(transactionFrontEnd.mTopic, transactionFrontEnd.mPostId, transactionFrontEnd.mCommentId, true);
			transactionFrontEnd.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transactionJson);
			//向后台上传
			HttpManager.getInstance().putTransaction(new SupportCommentTask(transactionJson));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static void cancelSupportComment(JSONObject transactionJson)
	{
		// No local database update happens here, unlike supportComment; the whole change goes
		// through CancelSupportCommentTask.
		HttpManager.getInstance().putTransaction(new CancelSupportCommentTask(transactionJson));
	}
	
	public static void deleteComment(JSONObject transactionJson)
	{
		try
		{
			DeleteComment transactionFrontEnd = (DeleteComment)transactionJson.get("BaseEvent.OBJECT");
			HttpManager.getInstance().putTransaction(new DeleteCommentTask(transactionFrontEnd, transactionJson));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			LogConfig.Assert(false);
		}
		
	}
	
	public static void deleteSubComment(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new DeleteSubCommentTask(transactionJson));
	}
	
	public static void reportComment(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new ReportCommentTask(transactionJson));
	}
	
	public static void reportSubComment(JSONObject transactionJson)
	{
		HttpManager.getInstance().putTransaction(new ReportSubCommentTask(transactionJson));
	}
	
	/**
	 * mIsViewHostOnly chooses which task getCommentList queues. The two m-Result fields are left
	 * for that task to fill.
	 */
	public static class GetCommentList extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public String mOrder;
		public int mLastCommentId;
		public boolean mIsViewHostOnly;
		public String mHostUserId;
		public String mActionType;
		
		public List<BBSDataStruct.CommentDataStruct> mResultCommentList;
		public boolean mResultHasRemain;
	}
	
	public static class UploadComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public String mContent;
		/**
		 * Pictures are given as a list of names, and the upload task receives the whole object.
		 */
		public List<String>	mPicList;
		public boolean mIsAtPartner;
		
		public int mResultCommentId;
		public String mResultDate;
		public String mResultFailedReason;
	}
	
	public static class UploadSubComment extends BBSService.CommunityServiceTransaction
	{
		public String mType;
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public int mToId;
		public String mContent;
		
		public String mResultDate;
		public int mResultSubCommentId;
	}
	
	public static class SupportComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public String mCommentUserId;
		
		public String mResultFailedReason;
	}
	
	public static class CancelSupportComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		
		public String mResultFailedReason;
	}
	
	public static class DeleteComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
	}
	
	public static class DeleteSubComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public int mSubCommentId;
	}
	
	public static class ReportComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public String mType;
		
		public String mResultFailedReason;
	}
	
	public static class ReportSubComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public int mSubCommentId;
		public String mType;
		
		public String mResultFailedReason;
	}
	
	/**
	 * The result holds the status string separately from the comment object, so a status can come
	 * back with no comment attached.
	 */
	public static class GetComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		
		public String mResultCommentStatus;
		public BBSDataStruct.CommentDataStruct mResultComment;
	}
	
	public static class GetSubComment extends BBSService.CommunityServiceTransaction
	{
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public int mSubCommentId;
		
		public String mResultSubCommentStatus;
		public BBSDataStruct.SubCommentDataStruct mResultSubComment;
	}
}
