/*
 * Maps forum posts, messages and comment-support flags between the in-memory data structures and
 * their database rows, and passes every read, write, update and delete on to PostDAO, MsgDAO or
 * SuppCommentDAO. A post row's key is its topic followed directly by its post id, and a
 * support-flag key is topic, post id and comment id joined by underscores. Readers that take a
 * list of post ids can fill in placeholder entries marked deleted for posts that are missing or
 * not in normal state, so the caller still gets one entry per id. Message conversion picks a
 * subclass by the type string in both directions and yields null for any type outside the five it
 * knows. The class holds no state of its own, so the stored rows are the only data shared between
 * calls.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.model.bbs.MsgDAO;
import com.obvilor.model.bbs.MsgTable;
import com.obvilor.model.bbs.PostDAO;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.model.bbs.SuppCommentDAO;
import com.obvilor.model.bbs.SuppCommentTable;
import com.obvilor.service.bbs.BBSDataStruct.BaseMsgDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.CollectionDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.CommentMsgDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.CommentSuppMsgDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.PostCombinedID;
import com.obvilor.service.bbs.BBSDataStruct.PostDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.PostRefreshInfo;
import com.obvilor.service.bbs.BBSDataStruct.PostSuppMsgDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.SubCommentMsgDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.SysMsgDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.UserInfoDataStruct;
import com.obvilor.service.bbs.BBSPostService.RefreshPostInfo;
import com.obvilor.service.bbs.BBSPostService.UploadPost;
import com.obvilor.service.bbs.BBSUserInfoService.RefreshUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only helper: callers convert and persist through these methods rather than touching the
 * DAOs directly.
 */
public class BBSDBHelper {
	/**
	 * Builds a draft row from the upload request, inserts it and returns it. Post id is fixed at
	 * -1, type personal, quality ordinary, every counter zero and picture host null, while the
	 * last view date is set to the current time.
	 */
	public static PostTable writePostDraftToDB(UploadPost postDraft) {
		PostTable result = new PostTable();
		
		result.setIsDraft(Boolean.TRUE.toString());
		result.setTopic(postDraft.mTopic);
		result.setPostId(-1);
		result.setType(BBSDataStruct.POST_TYPE_PERSONAL);
		result.setQuality(BBSDataStruct.QUALITY_ORDINARY);
		result.setDate(postDraft.mRequestDate);
		result.setLastViewDate(System.currentTimeMillis());
		result.setTitle(postDraft.mTitle);
		result.setContent(postDraft.mContent);
		// The picture name list is stored as one JSON array string, and
		// convertPostTable2PostDataStruct decodes it back into a list.
		result.setPicUrlNameArr(BBSListUtils.convertStringListToJsonArrayStr(postDraft.mPicList));
		result.setPicUrlHost(null);
		result.setSupportNum(0);	
		result.setCommentNum(0);
		result.setHotness(0);
		result.setIsAnonymous(Boolean.toString(postDraft.mIsAnonymous));
		
		// The key must be built after topic and post id are set, and it matches the format in
		// convertPostDataStruct2PostTable so readPostFromDB(key) finds both kinds of row; topic
		// "news" with id -1 gives "news-1".
		result.setKey(result.getTopic()+result.getPostId());
		
		PostDAO.addPost(result);	
		
		return result;
	}
	
	/**
	 * Converts the whole struct, including its key, and inserts it; the struct's mUserInfo must be
	 * non-null because the conversion reads its fields.
	 */
	public static void writePostToDB(PostDataStruct postStruct) {
		PostTable post = convertPostDataStruct2PostTable(postStruct);
		PostDAO.addPost(post);
	}
	
	public static PostTable readPostFromDB(String key) {
		return PostDAO.selectByKey(key);
	}
	
	public static PostTable readPostFromDB(String mTopic, long mPostId) {
		return PostDAO.selectByTopicAndPostId(mTopic, mPostId);
	}
	
	public static List<PostTable> readPostTableListByUserIdFromDB(String mUserId) {
		return PostDAO.selectPostByUserId(mUserId);
	}
	
	public static List<PostTable> readPostTableListBeforeLastViewDateFromDB(long lastViewDate) {
		return PostDAO.selectByLastViewDate(lastViewDate);
	}
	
	/**
	 * Returns null when no draft row exists for the key; otherwise returns the row converted into
	 * a struct.
	 */
	public static PostDataStruct readPostDraftFromDB(String key) {
		PostTable post =  PostDAO.selectPostDraft(key);
		if (post == null)
			return null;
		
		return convertPostTable2PostDataStruct(post);
	}
	
	/**
	 * Copies six refreshed values onto the given row in place (support count, comment count,
	 * hotness, quality, state and last update date) and then persists it. Title, content, author
	 * and picture fields keep their stored values.
	 */
	public static void updatePostToDB(PostTable post, RefreshPostInfo refreshPostInfo) {	
		/*
		 * only basic info updated.
		 */	
		post.setSupportNum(refreshPostInfo.mResultPostRefreshInfo.mSupportNum);
		post.setCommentNum(refreshPostInfo.mResultPostRefreshInfo.mCommentNum);
		post.setHotness(refreshPostInfo.mResultPostRefreshInfo.mHotness);
		post.setQuality(refreshPostInfo.mResultPostRefreshInfo.mQuality);
		post.setState(refreshPostInfo.mResultPostRefreshInfo.mState);
		post.setLastUpdateDate(refreshPostInfo.mResultPostRefreshInfo.mLastUpdateDate);
		
		PostDAO.updatePost(post);
	}
	
	public static void updatePostToDB(PostTable post) {
		PostDAO.updatePost(post);
	}
	
	/**
	 * Looks the row up by topic and post id and does nothing when no row exists, so refreshing a
	 * post that was never cached is a no-op.
	 */
	public static void updatePostToDB(String mTopic, long mPostId, RefreshPostInfo refreshPostInfo) {	
		PostTable post = BBSDBHelper.readPostFromDB(mTopic, mPostId);
		if (post != null) {
			BBSDBHelper.updatePostToDB(post, refreshPostInfo);
		}	
	}
	
	/**
	 * Applies the same six refreshed values as updatePostToDB but only to the passed object, which
	 * it also returns; nothing is written until the caller passes the row to updatePostToDB.
	 */
	public static PostTable getUpdatedPostTable(PostTable post, PostRefreshInfo refreshInfo) {
		post.setState(refreshInfo.mState);
		post.setSupportNum(refreshInfo.mSupportNum);
		post.setCommentNum(refreshInfo.mCommentNum);
		post.setHotness(refreshInfo.mHotness);
		post.setQuality(refreshInfo.mQuality);
		post.setLastUpdateDate(refreshInfo.mLastUpdateDate);
		
		return post;
	}
	
	/**
	 * Overwrites only the five author fields from the refreshed user info, in place, with no
	 * database write.
	 */
	public static PostTable getUpdatedPostTable(PostTable post, RefreshUserInfo refreshUserInfo) {
		post.setAuthorId(refreshUserInfo.mResultNewUserInfo.mUserId);
		post.setAuthorName(refreshUserInfo.mResultNewUserInfo.mUserName);
		post.setAuthorSex(refreshUserInfo.mResultNewUserInfo.mUserSex);
		post.setAuthorPicUrlName(refreshUserInfo.mResultNewUserInfo.mPicUrlName);
		post.setAuthorPicUrlHost(refreshUserInfo.mResultNewUserInfo.mPicUrlHost);
		
		return post;
	}
	
	public static void deletePostFromDB(PostTable post) {
		PostDAO.deletePost(post);
	}
	
	/**
	 * Delegates to the DAO's date-based delete overload; readPostTableListBeforeLastViewDateFromDB
	 * uses the matching date-based select.
	 */
	public static void cleanPostBeforeLastViewDateFromDB(long lastViewDate) {
		PostDAO.deletePost(lastViewDate);
	}
		
	/**
	 * Returns whatever the DAO's topic-and-id delete reports.
	 */
	public static boolean deletePostFromDB(String mTopic, long mPostId) {
		return PostDAO.deletePost(mTopic, mPostId);
	}
	
	/**
	 * Silently does nothing when the post isn't stored locally; otherwise it changes only the
	 * state and saves the whole row back.
	 */
	public static void updatePostState(String mTopic, long mPostId, String state) {
		PostTable post = readPostFromDB(mTopic, mPostId);
		if (post != null) {
			post.setState(state);
    		updatePostToDB(post);
		}
	}
	
	/**
	 * Same as the lookup version, but for a row the caller already holds; the passed object is
	 * modified too.
	 */
	public static void updatePostState(PostTable postTable, String state) {
		postTable.setState(state);
		updatePostToDB(postTable);
	}
	
	public static void deletePostDraftFromDB(String key) {
		PostDAO.deletePostDraft(key);
	}
	
	public static long getMaxPostIdFromDB() {
		return PostDAO.selectMaxPostId();
	}
	
	public static String getPostTitleFromDB(String mTopic, long mPostId) {
		return PostDAO.selectPostTitle(mTopic, mPostId);
	}
	
	public static String getPostContentFromDB(String mTopic, long mPostId) {
		return PostDAO.selectPostContent(mTopic, mPostId);
	}
		
	/**
	 * Returns one entry per requested id, in the same order, so the result is as long as
	 * postIdList, which must not be null. For ids [5, 7] where 7 is not stored, the result is
	 * [post 5, placeholder for 7 marked deleted].
	 */
	public static List<PostDataStruct> readPostListFromDB(String mTopic, List<Long> postIdList) {
		List<PostDataStruct> result = new ArrayList<PostDataStruct>();
		
		for (Long postId : postIdList) {
			PostTable readPost = readPostFromDB(mTopic, postId);
			
			// Comparing through the constant makes a row with a null state count as not normal, so
			// it also becomes a placeholder.
			if (readPost != null && BBSDataStruct.STATUS_NORMAL.equals(readPost.getState())) {
				PostDataStruct readDataStruct = convertPostTable2PostDataStruct(readPost);
				result.add(readDataStruct);
			} else {
				/*
				 * post missing in local database or not in normal state:
				 * fill a dummy data structure marked as deleted
				 */
				PostDataStruct deletedDataStruct = new PostDataStruct();
		    	deletedDataStruct.mTopic = mTopic;
		    	deletedDataStruct.mPostId = postId;
		    	deletedDataStruct.mStatus = BBSDataStruct.STATUS_DELETED;
		    	result.add(deletedDataStruct);
			}
		}
		
		return result;
	}	
	
	/**
	 * Returns null, not an empty list, when the id list is null or empty. Rows missing locally are
	 * skipped and state is not checked, so the result can be shorter than the input and can
	 * include posts that are not in normal state.
	 */
	public static List<PostDataStruct> readMyPostListFromDB(List<PostCombinedID> postIdList) {
		List<PostDataStruct> myPostStructList = null;
			
		if (postIdList != null && postIdList.size() > 0) {
			myPostStructList = new ArrayList<PostDataStruct>();
			for (PostCombinedID postId : postIdList) {
				PostTable post = BBSDBHelper.readPostFromDB(postId.mTopic, postId.mPostId);
				
				if (post != null) {
					PostDataStruct postStruct = BBSDBHelper.convertPostTable2PostDataStruct(post);
					myPostStructList.add(postStruct);
				}
			}
		}
		
		return myPostStructList;
	}
	
	/**
	 * Like readMyPostListFromDB this returns null for a null or empty id list, but here each id
	 * yields exactly one entry. Posts that are missing or not in normal state become placeholder
	 * posts marked deleted.
	 */
	public static List<CollectionDataStruct> readMyCollectionListFromDB(List<PostCombinedID> postIdList) {
		List<CollectionDataStruct> myCollectionStructList = null;
			
		if (postIdList != null && postIdList.size() > 0) {
			myCollectionStructList = new ArrayList<CollectionDataStruct>();
			for (PostCombinedID postId : postIdList) {
				PostTable post = BBSDBHelper.readPostFromDB(postId.mTopic, postId.mPostId);
				if (post != null && BBSDataStruct.STATUS_NORMAL.equals(post.getState())) {
					CollectionDataStruct collectionStruct = new CollectionDataStruct();
					collectionStruct.mPost = BBSDBHelper.convertPostTable2PostDataStruct(post);
					// Only real entries carry the collection date from the id record; placeholder
					// entries leave mDate unset.
					collectionStruct.mDate = postId.mDate;
					
					myCollectionStructList.add(collectionStruct);
				} else {
					/*
					 * post missing in local database or not in normal state:
					 * fill a dummy data structure marked as deleted
					 */
					PostDataStruct deletedDataStruct = new PostDataStruct();
			    	deletedDataStruct.mTopic = postId.mTopic;
			    	deletedDataStruct.mPostId = postId.mPostId;
			    	deletedDataStruct.mStatus = BBSDataStruct.STATUS_DELETED;
			    	
			    	CollectionDataStruct collectionDataStruct = new CollectionDataStruct();
			    	collectionDataStruct.mPost = deletedDataStruct;
			    	myCollectionStructList.add(collectionDataStruct);
				}
			}
		}
		
		return myCollectionStructList;
	}
	
	/**
	 * Looks up each key in order and skips keys with no stored row, so the result may be shorter
	 * than keyList. A stored row whose type matches none of the five known types converts to null,
	 * and that null is still added.
	 */
	public static List<BaseMsgDataStruct> readMsgFromDB(List<String> keyList) {
		List<BaseMsgDataStruct> result = new ArrayList<BaseMsgDataStruct>();
		
		for (String key : keyList) {
			MsgTable msg = MsgDAO.selectByKey(key);
			if (msg != null) {
				result.add(convertMsgTable2MsgDataStruct(msg));
			}
		}
		
		return result;
	}
	
	/**
	 * Both list readers return raw rows; callers needing structs pass them through
	 * convertMsgTable2MsgDataStruct.
	 */
	public static List<MsgTable> readMsgtableByUserIdFromDB(String mUserId) {
		return MsgDAO.selectByUserId(mUserId);
	}
	
	public static List<MsgTable> readMsgTableListBeforeLastViewDateFromDB(long lastViewDate) {
		return MsgDAO.selectByLastViewDate(lastViewDate);
	}
	
	public static void updateMsgTableToDB(MsgTable msgTable) {
		MsgDAO.updateMsg(msgTable);
	}
	
	/**
	 * A null list is ignored; each message is converted by its type string and inserted one at a
	 * time.
	 */
	public static void writeMsgListToDB(List<BaseMsgDataStruct> msgList) {
		if (msgList != null) {
			for (BaseMsgDataStruct msg : msgList) {
				MsgTable msgTable = convertMsgDataStruct2MsgTable(msg);
				MsgDAO.addMsg(msgTable);	
			}
		}
	}
	
	public static void deleteMsgFromDB(String key) {
		MsgDAO.deleteMsg(key);
	}
	
	public static void deleteAllMsgFromDB() {
		MsgDAO.deleteAll();
	}
	
	/**
	 * Uses the DAO's date-based delete overload, the counterpart of
	 * readMsgTableListBeforeLastViewDateFromDB.
	 */
	public static void cleanMsgBeforeLastViewDateFromDB(long lastViewDate) {
		MsgDAO.deleteMsg(lastViewDate);
	}
	
	/**
	 * Builds the flag key by joining with underscores, so topic "news", post 12 and comment 3 give
	 * "news_12_3". Returns false when no row exists; otherwise the stored string is parsed with
	 * Boolean.parseBoolean, so only "true" in any letter case counts as supported.
	 */
	public static boolean readSuppCommentFromDB(String mTopic, long mPostId, int mCommentId) {
		String key = mTopic+"_"+mPostId+"_"+mCommentId;
		SuppCommentTable suppComment = SuppCommentDAO.selectByKey(key);

		boolean result = false;	
		if (suppComment != null) {
			result = Boolean.parseBoolean(suppComment.getHasSupported());	
		}
		
		return result;
	}
	
	/**
	 * Inserts a new row holding the flag as the string "true" or "false", in the same format that
	 * readSuppCommentFromDB parses.
	 */
	public static void writeSuppCommentToDB(String mTopic, long mPostId, int mCommentId, boolean hasSupported) {
		String key = mTopic+"_"+mPostId+"_"+mCommentId;
		SuppCommentTable ct = new SuppCommentTable(key, Boolean.toString(hasSupported));
		SuppCommentDAO.addSuppComment(ct);
	}
	
	/**
	 * Acts as an upsert: an existing row for the key has only its flag changed, and a missing row
	 * is created through writeSuppCommentToDB with the same key.
	 */
	public static void updateSuppCommentToDB(String mTopic, long mPostId, int mCommentId, boolean hasSupported) {
		String key = mTopic+"_"+mPostId+"_"+mCommentId;
		SuppCommentTable ct = SuppCommentDAO.selectByKey(key);
		if (ct != null) {
			ct.setHasSupported(Boolean.toString(hasSupported));
			SuppCommentDAO.updateSuppComment(ct);
		} else {
			writeSuppCommentToDB(mTopic, mPostId, mCommentId, hasSupported);
		}
	}
	
	/**
	 * Removes the single flag row for one comment, using the same key format as the read and write
	 * methods.
	 */
	public static void deleteSuppCommentFromDB(String mTopic, long mPostId, int mCommentId) {
		String key = mTopic+"_"+mPostId+"_"+mCommentId;
		SuppCommentDAO.deleteSuppComment(key);
	}
	
	/**
	 * Passes topic and post id to the DAO's two-argument delete rather than building a key, since
	 * no single comment id is involved.
	 */
	public static void deleteSuppCommentFromDB(String mTopic, long mPostId) {
		SuppCommentDAO.deleteSuppComment(mTopic, mPostId);
	}
	
	
	
	
	/**
	 * Copies every column into a new struct. The string columns for draft, read, supported and
	 * anonymous are turned back into booleans, the picture list is decoded from its JSON array
	 * string, and the five author columns go into a newly created UserInfoDataStruct.
	 */
	public static PostDataStruct convertPostTable2PostDataStruct(PostTable pt) {
		PostDataStruct dataStruct = new PostDataStruct();

		dataStruct.mPostId  = pt.getPostId(); 
		dataStruct.mTopic   = pt.getTopic();   
		dataStruct.mDate    = pt.getDate();   		
		dataStruct.mType    = pt.getType(); 			
		dataStruct.mQuality = pt.getQuality();	
		dataStruct.mStatus = pt.getState();
		dataStruct.mLastUpdateDate = pt.getLastUpdateDate();
		dataStruct.mTitle   = pt.getTitle();			
		dataStruct.mContent = pt.getContent();
		dataStruct.mSupportNum  = pt.getSupportNum();  
		dataStruct.mCommentNum  = pt.getCommentNum();  
		dataStruct.mHotness = pt.getHotness();		
		dataStruct.mLastViewDate = pt.getLastViewDate();
		// Boolean.parseBoolean yields false for null or any value other than "true" in any letter
		// case, so rows that never set a flag read as false.
		dataStruct.mIsDraft = Boolean.parseBoolean(pt.getIsDraft());		
		dataStruct.mIsRead  = Boolean.parseBoolean(pt.getIsRead());		
		dataStruct.mIsSupported = Boolean.parseBoolean(pt.getIsSupported());	
		dataStruct.mIsAnonymous= Boolean.parseBoolean(pt.getIsAnonymous());
		
		dataStruct.mPicUrlNameList = BBSListUtils.convertJsonArrayStrToStringList(pt.getPicUrlNameArr());
		dataStruct.mPicUrlHost = pt.getPicUrlHost();
		dataStruct.mShareUrl = pt.getShareUrl();
		
		dataStruct.mUserInfo = new UserInfoDataStruct();
		dataStruct.mUserInfo.mUserId 		= pt.getAuthorId();	
		dataStruct.mUserInfo.mUserName 	= pt.getAuthorName();
		dataStruct.mUserInfo.mUserSex	= pt.getAuthorSex();	
		dataStruct.mUserInfo.mPicUrlName 	= pt.getAuthorPicUrlName();		
		dataStruct.mUserInfo.mPicUrlHost	= pt.getAuthorPicUrlHost();
		
		return dataStruct;
	}
	
	/**
	 * Inverse of convertPostTable2PostDataStruct, with the key built the same way as in
	 * writePostDraftToDB; postDataStruct.mUserInfo must be non-null because the author columns are
	 * read from it.
	 */
	public static PostTable convertPostDataStruct2PostTable(PostDataStruct postDataStruct) {
		PostTable postTable = new PostTable();
		
		postTable.setKey(postDataStruct.mTopic+postDataStruct.mPostId);
		postTable.setPostId(postDataStruct.mPostId);
		postTable.setTopic(postDataStruct.mTopic);
		postTable.setDate(postDataStruct.mDate);
		postTable.setType(postDataStruct.mType);
		postTable.setQuality(postDataStruct.mQuality);
		postTable.setState(postDataStruct.mStatus);
		postTable.setLastUpdateDate(postDataStruct.mLastUpdateDate);
		postTable.setTitle(postDataStruct.mTitle);
		postTable.setContent(postDataStruct.mContent);
		postTable.setSupportNum(postDataStruct.mSupportNum);
		postTable.setCommentNum(postDataStruct.mCommentNum);
		postTable.setHotness(postDataStruct.mHotness);
		postTable.setLastViewDate(postDataStruct.mLastViewDate);
		
		// Booleans are stored as the strings "true" or "false", the only form the reverse
		// conversion reads as true.
		postTable.setIsDraft(Boolean.toString(postDataStruct.mIsDraft));
		postTable.setIsRead(Boolean.toString(postDataStruct.mIsRead));
		postTable.setIsSupported(Boolean.toString(postDataStruct.mIsSupported));
		postTable.setIsAnonymous(Boolean.toString(postDataStruct.mIsAnonymous));
		postTable.setPicUrlNameArr(BBSListUtils.convertStringListToJsonArrayStr(postDataStruct.mPicUrlNameList));
		postTable.setPicUrlHost(postDataStruct.mPicUrlHost);
		postTable.setShareUrl(postDataStruct.mShareUrl);
		postTable.setAuthorId(postDataStruct.mUserInfo.mUserId);
		postTable.setAuthorName(postDataStruct.mUserInfo.mUserName);
		postTable.setAuthorSex(postDataStruct.mUserInfo.mUserSex);
		postTable.setAuthorPicUrlName(postDataStruct.mUserInfo.mPicUrlName);
		postTable.setAuthorPicUrlHost(postDataStruct.mUserInfo.mPicUrlHost);

		return postTable;
	}
	
	/**
	 * Chooses the subclass by comparing the row's type with the five message type constants
	 * through TextUtils.equals, which accepts a null type, and returns null when none match. Every
	 * branch copies anonymity, date, type, content and last view date. The non-system branches add
	 * topic, post id, digest and sender info, comment and sub-comment branches also add the
	 * comment id, and sub-comments add their own ids and sub-comment type.
	 */
	public static BaseMsgDataStruct convertMsgTable2MsgDataStruct(MsgTable msgTable) {
		BaseMsgDataStruct dataStruct = null;
		
		// System messages take no topic, post or sender columns, so their mUserInfo is never
		// filled here.
		if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SYS, msgTable.getType())) {
			SysMsgDataStruct sysMsg = new SysMsgDataStruct();
			
			sysMsg.mIsAnonymous = Boolean.parseBoolean(msgTable.getIsAnonymous());
			sysMsg.mDate = msgTable.getDate();
			sysMsg.mType = msgTable.getType();
			sysMsg.mContent = msgTable.getContent();
			sysMsg.mLastViewDate = msgTable.getLastViewDate();
			
			dataStruct = sysMsg;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_POSTSUPP, msgTable.getType())) {
			PostSuppMsgDataStruct postSuppMsg = new PostSuppMsgDataStruct();
			
			postSuppMsg.mIsAnonymous = Boolean.parseBoolean(msgTable.getIsAnonymous());
			postSuppMsg.mDate = msgTable.getDate();
			postSuppMsg.mType = msgTable.getType();
			postSuppMsg.mTopic = msgTable.getTopic();
			postSuppMsg.mPostId = msgTable.getPostId();
			postSuppMsg.mContent = msgTable.getContent();
			postSuppMsg.mDigest = msgTable.getDigest();
			postSuppMsg.mLastViewDate = msgTable.getLastViewDate();
			
			postSuppMsg.mUserInfo = new UserInfoDataStruct();
			postSuppMsg.mUserInfo.mUserId = msgTable.getUserId();
			postSuppMsg.mUserInfo.mUserName = msgTable.getUserName();
			postSuppMsg.mUserInfo.mUserSex = msgTable.getUserSex();
			postSuppMsg.mUserInfo.mPicUrlName = msgTable.getUserPicUrlName();
			postSuppMsg.mUserInfo.mPicUrlHost = msgTable.getUserPicUrlHost();
 			
			dataStruct = postSuppMsg;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP, msgTable.getType())) {
			CommentSuppMsgDataStruct commentSuppMsg = new CommentSuppMsgDataStruct();
			
			commentSuppMsg.mIsAnonymous = Boolean.parseBoolean(msgTable.getIsAnonymous());
			commentSuppMsg.mDate = msgTable.getDate();
			commentSuppMsg.mType = msgTable.getType();
			commentSuppMsg.mTopic = msgTable.getTopic();
			commentSuppMsg.mPostId = msgTable.getPostId();
			commentSuppMsg.mCommentId = msgTable.getCommentId();
			commentSuppMsg.mContent = msgTable.getContent();
			commentSuppMsg.mDigest = msgTable.getDigest();
			commentSuppMsg.mLastViewDate = msgTable.getLastViewDate();
			
			commentSuppMsg.mUserInfo = new UserInfoDataStruct();
			commentSuppMsg.mUserInfo.mUserId = msgTable.getUserId();
			commentSuppMsg.mUserInfo.mUserName = msgTable.getUserName();
			commentSuppMsg.mUserInfo.mUserSex = msgTable.getUserSex();
			commentSuppMsg.mUserInfo.mPicUrlName = msgTable.getUserPicUrlName();
			commentSuppMsg.mUserInfo.mPicUrlHost = msgTable.getUserPicUrlHost();
	
			dataStruct = commentSuppMsg;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENT, msgTable.getType())) {
			CommentMsgDataStruct commentMsg = new CommentMsgDataStruct();
			
			commentMsg.mIsAnonymous = Boolean.parseBoolean(msgTable.getIsAnonymous());
			commentMsg.mDate = msgTable.getDate();
			commentMsg.mType = msgTable.getType();
			commentMsg.mTopic = msgTable.getTopic();
			commentMsg.mPostId = msgTable.getPostId();
			commentMsg.mCommentId = msgTable.getCommentId();
			commentMsg.mContent = msgTable.getContent();
			commentMsg.mDigest = msgTable.getDigest();
			
			commentMsg.mPicUrlNameList = BBSListUtils.convertJsonArrayStrToStringList(msgTable.getPicUrlNameArr());
			commentMsg.mPicUrlHost = msgTable.getPicUrlHost();
			commentMsg.mLastViewDate = msgTable.getLastViewDate();
			
			commentMsg.mUserInfo = new UserInfoDataStruct();
			commentMsg.mUserInfo.mUserId = msgTable.getUserId();
			commentMsg.mUserInfo.mUserName = msgTable.getUserName();
			commentMsg.mUserInfo.mUserSex = msgTable.getUserSex();
			commentMsg.mUserInfo.mPicUrlName = msgTable.getUserPicUrlName();
			commentMsg.mUserInfo.mPicUrlHost = msgTable.getUserPicUrlHost();
			
			dataStruct = commentMsg;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT, msgTable.getType())) {
			SubCommentMsgDataStruct subCommentMsg = new SubCommentMsgDataStruct();
			
			subCommentMsg.mIsAnonymous = Boolean.parseBoolean(msgTable.getIsAnonymous());
			subCommentMsg.mDate = msgTable.getDate();
			subCommentMsg.mType = msgTable.getType();
			subCommentMsg.mTopic = msgTable.getTopic();
			subCommentMsg.mPostId = msgTable.getPostId();
			subCommentMsg.mCommentId = msgTable.getCommentId();
			subCommentMsg.mSubCommentId = msgTable.getSubCommentId();
			subCommentMsg.mToSubCommentId = msgTable.getToSubCommentId();
			subCommentMsg.mSubCommentType = msgTable.getSubCommentType();
			subCommentMsg.mContent = msgTable.getContent();
			subCommentMsg.mDigest = msgTable.getDigest();
			subCommentMsg.mLastViewDate = msgTable.getLastViewDate();
			
			subCommentMsg.mUserInfo = new UserInfoDataStruct();
			subCommentMsg.mUserInfo.mUserId = msgTable.getUserId();
			subCommentMsg.mUserInfo.mUserName = msgTable.getUserName();
			subCommentMsg.mUserInfo.mUserSex = msgTable.getUserSex();
			subCommentMsg.mUserInfo.mPicUrlName = msgTable.getUserPicUrlName();
			subCommentMsg.mUserInfo.mPicUrlHost = msgTable.getUserPicUrlHost();
	
			dataStruct = subCommentMsg;
		}
		
		return dataStruct;
	}
	
	/**
	 * Reverse of convertMsgTable2MsgDataStruct, choosing the branch by dataStruct.mType. The cast
	 * in each branch requires the object's class to match its type string, or it throws
	 * ClassCastException. An unknown type returns null instead of the partly built row.
	 */
	public static MsgTable convertMsgDataStruct2MsgTable(BaseMsgDataStruct dataStruct) {
		MsgTable msgTable = new MsgTable();
		
		if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SYS, dataStruct.mType)) {
			SysMsgDataStruct sysMsg = (SysMsgDataStruct)dataStruct;
			
			msgTable.setIsAnonymous(Boolean.toString(dataStruct.mIsAnonymous));
			msgTable.setDate(sysMsg.mDate);
			msgTable.setType(sysMsg.mType);
			msgTable.setContent(sysMsg.mContent);
			msgTable.setLastViewDate(sysMsg.mLastViewDate);
			
			return msgTable;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_POSTSUPP, dataStruct.mType)) {
			PostSuppMsgDataStruct postSuppMsg = (PostSuppMsgDataStruct)dataStruct;
			
			msgTable.setIsAnonymous(Boolean.toString(dataStruct.mIsAnonymous));
			msgTable.setDate(postSuppMsg.mDate);
			msgTable.setType(postSuppMsg.mType);
			msgTable.setTopic(postSuppMsg.mTopic);
			msgTable.setPostId(postSuppMsg.mPostId);
			msgTable.setContent(postSuppMsg.mContent);
			msgTable.setDigest(postSuppMsg.mDigest);
			msgTable.setLastViewDate(postSuppMsg.mLastViewDate);
			
			// Sender columns come from mUserInfo, which must be non-null for every type except
			// system messages.
			msgTable.setUserId(postSuppMsg.mUserInfo.mUserId);
			msgTable.setUserName(postSuppMsg.mUserInfo.mUserName);
			msgTable.setUserSex(postSuppMsg.mUserInfo.mUserSex);
			msgTable.setUserPicUrlName(postSuppMsg.mUserInfo.mPicUrlName);
			msgTable.setUserPicUrlHost(postSuppMsg.mUserInfo.mPicUrlHost);
 			
			return msgTable;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP, dataStruct.mType)) {
			CommentSuppMsgDataStruct commentSuppMsg = (CommentSuppMsgDataStruct)dataStruct;
			
			msgTable.setIsAnonymous(Boolean.toString(dataStruct.mIsAnonymous));
			msgTable.setDate(commentSuppMsg.mDate);
			msgTable.setType(commentSuppMsg.mType);
			msgTable.setTopic(commentSuppMsg.mTopic);
			msgTable.setPostId(commentSuppMsg.mPostId);
			msgTable.setCommentId(commentSuppMsg.mCommentId);
			msgTable.setContent(commentSuppMsg.mContent);
			msgTable.setDigest(commentSuppMsg.mDigest);
			msgTable.setLastViewDate(commentSuppMsg.mLastViewDate);
			
			msgTable.setUserId(commentSuppMsg.mUserInfo.mUserId);
			msgTable.setUserName(commentSuppMsg.mUserInfo.mUserName);
			msgTable.setUserSex(commentSuppMsg.mUserInfo.mUserSex);
			msgTable.setUserPicUrlName(commentSuppMsg.mUserInfo.mPicUrlName);
			msgTable.setUserPicUrlHost(commentSuppMsg.mUserInfo.mPicUrlHost);
	
			return msgTable;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENT, dataStruct.mType)) {
			CommentMsgDataStruct commentMsg = (CommentMsgDataStruct)dataStruct;
			
			msgTable.setIsAnonymous(Boolean.toString(dataStruct.mIsAnonymous));
			msgTable.setDate(commentMsg.mDate);
			msgTable.setType(commentMsg.mType);
			msgTable.setTopic(commentMsg.mTopic);
			msgTable.setPostId(commentMsg.mPostId);
			msgTable.setCommentId(commentMsg.mCommentId);
			msgTable.setContent(commentMsg.mContent);
			msgTable.setDigest(commentMsg.mDigest);
			
			// As with posts, the comment's picture list is flattened into a JSON array string, the
			// form convertMsgTable2MsgDataStruct decodes.
			msgTable.setPicUrlNameArr(BBSListUtils.convertStringListToJsonArrayStr(commentMsg.mPicUrlNameList));
			msgTable.setPicUrlHost(commentMsg.mPicUrlHost);
			msgTable.setLastViewDate(commentMsg.mLastViewDate);
			
			msgTable.setUserId(commentMsg.mUserInfo.mUserId);
			msgTable.setUserName(commentMsg.mUserInfo.mUserName);
			msgTable.setUserSex(commentMsg.mUserInfo.mUserSex);
			msgTable.setUserPicUrlName(commentMsg.mUserInfo.mPicUrlName);
			msgTable.setUserPicUrlHost(commentMsg.mUserInfo.mPicUrlHost);
			
			return msgTable;
		} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT, dataStruct.mType)) {
			SubCommentMsgDataStruct subCommentMsg = (SubCommentMsgDataStruct)dataStruct;
			
			msgTable.setIsAnonymous(Boolean.toString(dataStruct.mIsAnonymous));
			msgTable.setDate(subCommentMsg.mDate);
			msgTable.setType(subCommentMsg.mType);
			msgTable.setTopic(subCommentMsg.mTopic);
			msgTable.setPostId(subCommentMsg.mPostId);
			msgTable.setCommentId(subCommentMsg.mCommentId);
			// These three columns are written only for sub-comments; rows of other types leave
			// them at the table's defaults.
			msgTable.setSubCommentId(subCommentMsg.mSubCommentId);
			msgTable.setToSubCommentId(subCommentMsg.mToSubCommentId);
			msgTable.setSubCommentType(subCommentMsg.mSubCommentType);
			msgTable.setContent(subCommentMsg.mContent);
			msgTable.setDigest(subCommentMsg.mDigest);
			msgTable.setLastViewDate(subCommentMsg.mLastViewDate);
			
			msgTable.setUserId(subCommentMsg.mUserInfo.mUserId);
			msgTable.setUserName(subCommentMsg.mUserInfo.mUserName);
			msgTable.setUserSex(subCommentMsg.mUserInfo.mUserSex);
			msgTable.setUserPicUrlName(subCommentMsg.mUserInfo.mPicUrlName);
			msgTable.setUserPicUrlHost(subCommentMsg.mUserInfo.mPicUrlHost);
	
			return msgTable;
		} else {
			return null;
		}		
	}
	
	
	
}
