/*
 * Turns each forum request object into a JSON request, sends it to one of eight handler URLs, and
 * writes the parsed reply back onto fields of that same request object. Each networked method
 * starts from the JSON object that HttpManager supplies, adds a "code" naming the operation and
 * its parameters, and runs it through a new HttpConnection. The boolean return reports whether the
 * reply counted as a success; in most methods that means result "success" plus an expected reply
 * code. Callers read mResult... fields only after a true return, except failure reasons, which are
 * set on false. A reply missing an expected key throws JSONException to the caller, except in the
 * statistic and download methods, which catch it.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.Config;
import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private holder of static request methods with no instance state of its own. Each method
 * returns only after its HttpConnection call hands back a result, so a call lasts as long as that
 * request.
 */
class BbsServerApi {

	/**
	 * Read once when the class is initialised. The handler URLs below are built from it at that
	 * moment, so a later change to Config.gBBSHttpIP does not reach them. Handler names are
	 * appended with no separator added, so the configured value has to end where a path segment
	 * can start.
	 */
	private static String hostUrl = Config.gBBSHttpIP;
	/**
	 * Each URL serves one group of operations; within a group the server tells operations apart by
	 * the "code" field in the body, not by the path. This one carries every post operation, from
	 * getNewList through reportPost.
	 */
	private static final String postHandlerUrl = hostUrl + "postHandler";
	private static final String commentHandlerUrl = hostUrl + "commentHandler";
	private static final String newsHandlerUrl = hostUrl + "newsHandler";
	private static final String myPostHandlerUrl = hostUrl + "myPostHandler";
	private static final String infoHandlerUrl = hostUrl + "infoHandler";
	private static final String myCollectionHandlerUrl = hostUrl + "myCollectionHandler";
	private static final String indexPageHandlerUrl = hostUrl + "indexPageHandler";
	/**
	 * Used only by addNewUser and addActiveUser, which send through execPost rather than exec.
	 */
	private static final String statisticHandlerUrl = hostUrl + "statisticHandler";

	// post 模块接口
	static boolean getNewPostIds(BBSMessages.NewPostList req) throws JSONException{
		// The default object already carries the shared request fields; getUserId reads "id" from
		// the same source. Only code, topic and the caller's mMaxPostId are added here, and the
		// server decides which ids to return relative to that id.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getNewList");
		head.put("topic", req.mTopic);
		head.put("postId", req.mMaxPostId);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		
		boolean result = false;
		// The && chain runs left to right, so a null httpResult returns false before any reply
		// field is read. A reply whose code is not returnNewList also returns false and leaves
		// req.mResultIdList as it was, which is the pattern most methods below follow.
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnNewList")) {
			JSONArray jsonArray = httpResult.jsonObject.getJSONArray("postIdList");
			// Each element of postIdList is read through its "postId" key into a list of Long, in
			// the order the server sent them.
			req.mResultIdList = BBSListUtils.convertJsonArray2LongList(jsonArray, "postId");	
			result = true;
		}
		
		return result;
	}

	/**
	 * Fetches the hot list of one topic as pairs of post id and hotness, kept in reply order with
	 * no sorting here.
	 */
	static boolean getHotPostList(BBSMessages.HotList req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getHotList");
		head.put("topic", req.mTopic);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnHotList")) {
			// A new list replaces any earlier result only after the reply checks pass. If an
			// element lacks postId or hotness, getLong or getInt throws mid-loop, and req keeps a
			// partly filled list while the exception reaches the caller.
			req.mResultIdHotList = new ArrayList<BBSMessages.HotPostEntry>();
			JSONArray jsonArray = httpResult.jsonObject.getJSONArray("postIdList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject entry = jsonArray.getJSONObject(i);				
				Long idInBbsServer = entry.getLong("postId");
				int hotness = entry.getInt("hotness");
				
				BBSMessages.HotPostEntry hotPostEntry = new BBSMessages.HotPostEntry(idInBbsServer, hotness);
				req.mResultIdHotList.add(hotPostEntry);
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Fetches full data for the ids in req.mIdList, sent as an array built with the key "postId".
	 * Each reply element becomes one PostDataStruct, so the result list has exactly as many
	 * entries as the reply array.
	 */
	static boolean getPostInfoList(BBSMessages.PostInfoList req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getPostInfoList");
		head.put("topic", req.mTopic);
		head.put("postIdList", BBSListUtils.convertLongListToJsonArray("postId", req.mIdList));

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnPostInfoList")) {
			req.mResultPostInfoList = new ArrayList<>();
			JSONArray jsonArray = httpResult.jsonObject.getJSONArray("postInfoList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject postInfo = jsonArray.getJSONObject(i);
				BBSDataStruct.PostDataStruct post = new BBSDataStruct.PostDataStruct();
				// The entry is added before its fields are set, so posts in a non-normal state
				// still take a slot. Such entries carry only topic, id and status, and the caller
				// tells them apart by mStatus.
				req.mResultPostInfoList.add(post);
				
				// The topic comes from the request, not the reply, since every post asked for
				// shares req.mTopic.
				post.mTopic = req.mTopic;
				post.mPostId = postInfo.getLong("postId");			
				post.mStatus = postInfo.getString("state");
				
				//正常记录
				if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, post.mStatus)) {
					// Only a post whose state equals STATUS_NORMAL is expected to carry the full
					// field set. For those, every key below is required and a missing one throws
					// JSONException.
					post.mDate = postInfo.getString("date");
					post.mType = postInfo.getString("type");
					post.mQuality = postInfo.getString("quality");
					post.mLastUpdateDate = postInfo.getString("lastUpdateDate");
					post.mTitle = postInfo.getString("title");
					post.mContent = postInfo.getString("content");
					post.mSupportNum = postInfo.getInt("supportNumber");
					post.mCommentNum = postInfo.getInt("commentNumber");
					post.mHotness = postInfo.getInt("hotness");
					post.mShareUrl = postInfo.getString("shareUrl");
					// Only the exact string "yes" counts as anonymous; "no", any other word, or a
					// different case all give false.
					post.mIsAnonymous = TextUtils.equals("yes", postInfo.getString("anonymous"));
					// The reply carries no read, draft or supported flags, so every parsed post
					// starts with all three false.
					post.mIsRead = false;
					post.mIsDraft = false;
					post.mIsSupported = false;
					
					JSONObject imagesInfo = postInfo.getJSONObject("images");
					JSONArray imageNames = imagesInfo.getJSONArray("names");
					post.mPicUrlHost = imagesInfo.getString("host");
					// Names are copied into a new list and then replaced by the sorted list from
					// sortPicNameListByDate. An empty names array gives an empty list, not null.
					post.mPicUrlNameList = new ArrayList<String>();
					List<String> nameList = BBSListUtils.convertJsonArray2StringList(imageNames);
					for (String name : nameList) {
						post.mPicUrlNameList.add(name);
					}
					//将图片名按从先到后的顺序排列
					post.mPicUrlNameList = BBSListUtils.sortPicNameListByDate(post.mPicUrlNameList);
					
					// userInfo and its nested headPhoto are both required for a normal post; the
					// avatar is stored as a host plus a file name, like the post images.
					JSONObject userInfo = postInfo.getJSONObject("userInfo");
					post.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					post.mUserInfo.mUserId = userInfo.getString("userId");
					post.mUserInfo.mUserSex = userInfo.getString("userSex");
					post.mUserInfo.mUserName = userInfo.getString("userName");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					post.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					post.mUserInfo.mPicUrlName = headPhoto.getString("name");
				}
			}
			result = true;
		}
		
		return result;
	}

	/**
	 * Lighter refresh of counters for known posts. It expects the same reply code,
	 * returnPostInfoList, as getPostInfoList, but reads only state, counts, quality and last
	 * update date.
	 */
	static boolean refreshPostInfoList(BBSMessages.PostRefreshInfoList req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "refreshPostInfoList");
		head.put("topic", req.mTopic);
		head.put("postIdList", BBSListUtils.convertLongListToJsonArray("postId", req.mPostIdList));

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnPostInfoList")) {

			req.mResultPostRefreshInfoList = new ArrayList<>();
			JSONArray jsonArray = httpResult.jsonObject.getJSONArray("postInfoList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject postInfo = jsonArray.getJSONObject(i);
				BBSDataStruct.PostRefreshInfo post = new BBSDataStruct.PostRefreshInfo();
				req.mResultPostRefreshInfoList.add(post);
				
				// State is read before the post id here, the reverse of getPostInfoList, so a
				// non-normal entry has no mPostId. The caller can match it to its request only by
				// its position in the list.
				post.mState = postInfo.getString("state");
				
				//正常记录
				if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, post.mState)) {
					// For a normal entry the id comes from the reply, so the caller can match
					// refreshed counts to cached posts by id.
					post.mPostId = postInfo.getLong("postId");
					post.mSupportNum = postInfo.getInt("supportNumber");
					post.mCommentNum = postInfo.getInt("commentNumber");
					post.mHotness = postInfo.getInt("hotness");
					post.mQuality = postInfo.getString("quality");
					post.mLastUpdateDate = postInfo.getString("lastUpdateDate");
				}
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Creates a post with text fields plus pictures, sent through the file-upload call instead of
	 * exec. On success the server-assigned id and date are stored on req.
	 */
	static boolean uploadPost(BBSMessages.UploadPost req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "uploadPost");
		head.put("topic", req.mTopic);
		head.put("date", req.mRequestDate);
		head.put("title", req.mTitle);
		head.put("content", req.mContent);
		head.put("anonymous", req.mIsAnonymous);
		
		HttpConnection conn = new HttpConnection();
		// The picture list is converted to upload file entries, and the local root directory from
		// getPostPicRootDir is passed beside it. This method does not itself check whether any
		// file exists.
		List<String> uploadFileList = BBSListUtils.convertPicsToUploadFileList(req.mPicList);
		String host = BBSFileManager.getPostPicRootDir();
		HttpResult httpResult = conn.execUploadFileListWithOutEncode(postHandlerUrl, head, host, uploadFileList);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "uploadPostSucc")) {
			// postId is read as long and date as a string, both from the top level of the reply.
			req.mResultPostId = httpResult.jsonObject.getLong("postId");
			req.mResultDate = httpResult.jsonObject.getString("date");
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns true only for deletePostSucc. Unlike supportPost it never reads a failure reason, so
	 * a false return gives no cause.
	 */
	static boolean deletePost(BBSMessages.DeletePost req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "deletePost");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "deletePostSucc")) {
			result = true;
		}
		
		return result;		
	}
	
	/**
	 * Likes a post. Success and failure are split in two steps so the server's reason for refusing
	 * can reach the caller.
	 */
	static boolean supportPost(BBSMessages.SupportPost req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "supportPost");			
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		boolean result = false;
		// With transport success and any code other than supportPostSucc, "reason" is copied to
		// mResultFailedReason and false is returned. If the reply has no reason key, JSONException
		// is thrown instead. On transport failure the reason field keeps its earlier value.
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "supportPostSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;		
	}
	
	/**
	 * Mirror of supportPost with cancelSupportPostSucc as the success code and the same way of
	 * reporting the failure reason.
	 */
	static boolean cancelSupportPost(BBSMessages.CancelSupportPost req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "cancelSupportPost");			
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "cancelSupportPostSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;		
	}
	
	/**
	 * Reports one view of a post. Returns true only for uploadPageViewSucc and stores nothing else
	 * on req.
	 */
	static boolean uploadPageView(BBSMessages.UploadPageView req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "uploadPageView");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "uploadPageViewSucc")) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Reports a post with the category in req.mType. A refusal fills mResultFailedReason, as in
	 * supportPost.
	 */
	static boolean reportPost (BBSMessages.ReportPost req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "reportPost");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("type", req.mType);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(postHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "reportPostSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;
	}

	// comment 模块接口
	static boolean getCommentList (BBSMessages.CommentList req) throws JSONException {
		// Loads one page of comments on a post. lastCommentId and order are sent so the server can
		// page; hasRemaining tells the caller whether another page is left. Each comment comes
		// with its images, author and nested sub-comments.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getCommentList");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("lastCommentId", req.mLastCommentId);
		head.put("order", req.mOrder);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnCommentList")) {
			// hasRemaining is true only for the string "yes"; any other value means no further
			// page.
			req.mResultHasRemaining = TextUtils.equals(httpResult.jsonObject.getString("hasRemaining"), "yes");
			req.mResultCommentList = new ArrayList<>();
			
			JSONArray commentList = httpResult.jsonObject.getJSONArray("commentList");
			for (int i = 0; i < commentList.length(); i++) {
				JSONObject commentItem = commentList.getJSONObject(i);
				BBSDataStruct.CommentDataStruct comment = new BBSDataStruct.CommentDataStruct();
				req.mResultCommentList.add(comment);
				
				// Comment ids are read as int, while post ids elsewhere are long.
				comment.mCommentId = commentItem.getInt("commentId");
				comment.mDate = commentItem.getString("date");
				comment.mContent = commentItem.getString("content");
				comment.mSupportNum = commentItem.getInt("supportNumber");
				
				JSONObject imagesInfo = commentItem.getJSONObject("images");
				JSONArray imageNames = imagesInfo.getJSONArray("names");
				comment.mPicUrlHost = imagesInfo.getString("host");
				// Images are copied into a new list and sorted earliest first, the same way as
				// post images.
				comment.mPicUrlNameList = new ArrayList<String>();
				List<String> nameList = BBSListUtils.convertJsonArray2StringList(imageNames);
				for (String name : nameList) {
					comment.mPicUrlNameList.add(name);
				}				
				//将图片名按从先到后的顺序排列
				comment.mPicUrlNameList = BBSListUtils.sortPicNameListByDate(comment.mPicUrlNameList);
				
				JSONObject userInfo = commentItem.getJSONObject("userInfo");
				comment.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
				comment.mUserInfo.mUserId = userInfo.getString("userId");
				comment.mUserInfo.mUserName = userInfo.getString("userName");
				comment.mUserInfo.mUserSex = userInfo.getString("userSex");
				
				JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
				comment.mUserInfo.mPicUrlHost = headPhoto.getString("host");
				comment.mUserInfo.mPicUrlName = headPhoto.getString("name");
				
				comment.mSubCommentList = new ArrayList<>();
				//subCommentId 到 "用户名:性别" 的映射
				Map<Integer, String> visitedSubComment = new HashMap<Integer, String>();
				// Sub-comments are parsed in a first full pass so that every id and author is in
				// the map before any reply target is resolved.
				JSONArray subCommentList = commentItem.getJSONArray("subCommentList");
				for (int j = 0; j < subCommentList.length(); j++) {
					JSONObject subCommentItem = subCommentList.getJSONObject(j);
					BBSDataStruct.SubCommentDataStruct subComment = new BBSDataStruct.SubCommentDataStruct();
					
					subComment.mSubCommentId = subCommentItem.getInt("subCommentId");
					subComment.mToSubCommentId = subCommentItem.getInt("toSubCommentId");
					subComment.mDate = subCommentItem.getString("date");
					subComment.mType = subCommentItem.getString("type");
					subComment.mContent = subCommentItem.getString("content");
					
					JSONObject subCommentUserInfo = subCommentItem.getJSONObject("userInfo");
					subComment.mUserId = subCommentUserInfo.getString("userId");
					subComment.mUserName = subCommentUserInfo.getString("userName");
					subComment.mUserSex = subCommentUserInfo.getString("userSex");
					
					// Keyed by sub-comment id; if the same id appears twice, the later author
					// overwrites the earlier one.
					visitedSubComment.put(subComment.mSubCommentId, subComment.mUserName + ":" + subComment.mUserSex);
					comment.mSubCommentList.add(subComment);
				}
				//回复的对象不在本列表中时，将该subcomment的类型改为comment
				for (BBSDataStruct.SubCommentDataStruct subComment : comment.mSubCommentList) {
					// Second pass: it has to run after the first loop ends, because a reply may
					// point at a sub-comment that comes later in the array. A reply whose target
					// is in the map gets the target's name and sex; otherwise it is turned into a
					// plain comment. Example: 7 replying to 5 by user A of sex m gets mToUserName
					// A and mToUserSex m, while 8 replying to 3, absent here, becomes
					// SUBCOMMENT_TYPE_COMMENT.
					if (TextUtils.equals(BBSDataStruct.SUBCOMMENT_TYPE_REPLY, subComment.mType)) {
						String info = visitedSubComment.get(subComment.mToSubCommentId);
						if (info != null) {
							// The stored value was built as name, colon, sex, so index 0 is the
							// name and index 1 is the sex.
							String[] detailInfo = info.split(":");
							subComment.mToUserName = detailInfo[0];
							subComment.mToUserSex = detailInfo[1];							
						} else {
							subComment.mType = BBSDataStruct.SUBCOMMENT_TYPE_COMMENT;
						}
					}
				}
				//将该楼中的subcomment按照从先到后的顺序排列
				comment.mSubCommentList = BBSListUtils.sortSubCommentListById(comment.mSubCommentList);
			}
			//按照从新到老 或 从老到新的顺序排列comment列表
			if (BBSDataStruct.GET_COMMENTS_ASC.equals(req.mOrder)) {
				// Calling equals on the constant is null-safe, so a null or unknown order sorts
				// newest first; only GET_COMMENTS_ASC gives ascending order. The sort runs on the
				// client whatever order the server used.
				req.mResultCommentList = BBSListUtils.sortCommentListByIdAsc(req.mResultCommentList);
			} else {
				req.mResultCommentList = BBSListUtils.sortCommentListByIdDesc(req.mResultCommentList);
			}

			result = true;
		}
		
		return result;
	}
	
	/**
	 * Fetches a single comment by id. State goes to req.mResultStatus; the comment body is filled
	 * only when that state is normal.
	 */
	static boolean getComment (BBSMessages.Comment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnComment")) {
			// The result object exists whenever the reply code matches, even for a non-normal
			// comment, which then carries only the id copied from the request.
			req.mResultComment = new BBSDataStruct.CommentDataStruct();
			req.mResultComment.mCommentId = req.mCommentId;
			req.mResultStatus = httpResult.jsonObject.getString("state");
			
			//正常状态下的评论
			if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, req.mResultStatus)) {
				// In the normal state, content, date, support count, images and author are all
				// required keys here.
				req.mResultComment.mDate = httpResult.jsonObject.getString("date");
				req.mResultComment.mContent = httpResult.jsonObject.getString("content");
				req.mResultComment.mSupportNum = httpResult.jsonObject.getInt("supportNumber");
				
				JSONObject imagesInfo = httpResult.jsonObject.getJSONObject("images");
				JSONArray imageNames = imagesInfo.getJSONArray("names");
				req.mResultComment.mPicUrlHost = imagesInfo.getString("host");
				req.mResultComment.mPicUrlNameList = new ArrayList<String>();
				List<String> nameList = BBSListUtils.convertJsonArray2StringList(imageNames);
				for (String name : nameList) {
					req.mResultComment.mPicUrlNameList.add(name);
				}				
				//将图片名按从先到后的顺序排列
				req.mResultComment.mPicUrlNameList = BBSListUtils.sortPicNameListByDate(req.mResultComment.mPicUrlNameList);
				
				JSONObject userInfo = httpResult.jsonObject.getJSONObject("userInfo");
				req.mResultComment.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
				req.mResultComment.mUserInfo.mUserId = userInfo.getString("userId");
				req.mResultComment.mUserInfo.mUserName = userInfo.getString("userName");
				req.mResultComment.mUserInfo.mUserSex = userInfo.getString("userSex");
				
				JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
				req.mResultComment.mUserInfo.mPicUrlHost = headPhoto.getString("host");
				req.mResultComment.mUserInfo.mPicUrlName = headPhoto.getString("name");
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Fetches one sub-comment. Unlike getCommentList, it does not fill mToUserName or mToUserSex,
	 * and mType is kept as the server sent it.
	 */
	static boolean getSubComment (BBSMessages.SubComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getSubComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		head.put("subCommentId", req.mSubCommentId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);

		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnSubComment")) {
			
			req.mResultSubComment = new BBSDataStruct.SubCommentDataStruct();
			
			// The id is taken from the request rather than the reply; for a non-normal state it is
			// the only field filled besides mResultStatus.
			req.mResultSubComment.mSubCommentId = req.mSubCommentId;
			req.mResultStatus = httpResult.jsonObject.getString("state");
			
			if (TextUtils.equals(BBSDataStruct.STATUS_NORMAL, req.mResultStatus)) {
				req.mResultSubComment.mDate = httpResult.jsonObject.getString("date");
				req.mResultSubComment.mType = httpResult.jsonObject.getString("type");
				req.mResultSubComment.mToSubCommentId = httpResult.jsonObject.getInt("toSubCommentId");
				req.mResultSubComment.mContent = httpResult.jsonObject.getString("content");				
				
				JSONObject subCommentUserInfo = httpResult.jsonObject.getJSONObject("userInfo");
				req.mResultSubComment.mUserId = subCommentUserInfo.getString("userId");
				req.mResultSubComment.mUserName = subCommentUserInfo.getString("userName");
				req.mResultSubComment.mUserSex = subCommentUserInfo.getString("userSex");
			}
			result = true;
		}
		
		return result;		
	}
	
	/**
	 * Posts a comment with optional pictures through the upload call. The "at" field carries
	 * req.mIsAtPartner as given. On refusal the server's reason is stored, as in supportPost.
	 */
	static boolean uploadComment(BBSMessages.UploadComment req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "uploadComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("content", req.mContent);
		head.put("at", req.mIsAtPartner);
		
		HttpConnection conn = new HttpConnection();
		List<String> uploadFileList = BBSListUtils.convertPicsToUploadFileList(req.mPicList);
		String host = BBSFileManager.getPostPicRootDir();
		HttpResult httpResult = conn.execUploadFileListWithOutEncode(commentHandlerUrl, head, host, uploadFileList);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "uploadCommentSucc")) {
				// The server-assigned comment id and date come back only with uploadCommentSucc.
				req.mResultCommentId = httpResult.jsonObject.getInt("commentId");
				req.mResultDate = httpResult.jsonObject.getString("date");
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}
		}
		
		return result;
	}
	
	/**
	 * Adds a sub-comment under a comment. mToId goes out as toSubCommentId and mType tells the
	 * server whether it is a reply. A refusal returns false with no reason read.
	 */
	static boolean uploadSubComment(BBSMessages.UploadSubComment req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "uploadSubComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		head.put("toSubCommentId", req.mToId);
		head.put("type", req.mType);
		head.put("content", req.mContent);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		
		boolean result = false;

		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "uploadSubCommentSucc")) {

			// The new sub-comment's id and date are stored so the caller can show it without
			// reloading the list.
			req.mResultSubCommentId = httpResult.jsonObject.getInt("subCommentId");
			req.mResultDate = httpResult.jsonObject.getString("date");
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Likes a comment. Other codes fill mResultFailedReason from the required "reason" key, as in
	 * supportPost.
	 */
	static boolean supportComment(BBSMessages.SupportComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "supportComment");			
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "supportCommentSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;
	}
	
	/**
	 * Cancels a like on a comment, with the same reason handling as supportComment.
	 */
	static boolean cancelSupportComment(BBSMessages.CancelSupportComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "cancelSupportComment");			
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "cancelSupportCommentSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;
	}
	
	/**
	 * Deletes a comment; true only for deleteCommentSucc, with no reason read on failure.
	 */
	static boolean deleteComment(BBSMessages.DeleteComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "deleteComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteCommentSucc")) {
			result = true;
		}
		
		return result;		
	}
	
	/**
	 * Deletes one sub-comment identified by post, comment and sub-comment ids together.
	 */
	static boolean deleteSubComment(BBSMessages.DeleteSubComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "deleteSubComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		head.put("subCommentId", req.mSubCommentId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteSubCommentSucc")) {
			result = true;
		}
		
		return result;		
	}
	
	/**
	 * Reports a comment with category req.mType; a refusal stores the server's reason.
	 */
	static boolean reportComment (BBSMessages.ReportComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "reportComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		head.put("type", req.mType);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "reportCommentSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;
	}
	
	/**
	 * Reports a sub-comment; needs the post, comment and sub-comment ids plus the category.
	 */
	static boolean reportSubComment (BBSMessages.ReportSubComment req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "reportSubComment");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		head.put("commentId", req.mCommentId);
		head.put("subCommentId", req.mSubCommentId);
		head.put("type", req.mType);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(commentHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")) {
			if (TextUtils.equals(httpResult.jsonObject.getString("code"), "reportSubCommentSucc")) {
				result = true;
			} else {
				req.mResultFailedReason = httpResult.jsonObject.getString("reason");
			}	
		}
		
		return result;
	}
	
	// news 模块接口
	static boolean getNewNewsNumber(BBSMessages.NewNewsNumber req) throws JSONException {
		// Asks only for the count of new notifications; no parameters beyond the default fields
		// are sent.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getNewNewsNumber");
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(newsHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnNewNewsNumber")) {	
			
			req.mResultNum = httpResult.jsonObject.getInt("number");
			result = true;
		}
		return result;
	}
	
	/**
	 * Loads new notifications from req.mDate onward. Each item's "type" picks one of five message
	 * classes, and every class gets its own fields. An item with any other type is skipped, so the
	 * result can be shorter than the reply array.
	 */
	static boolean getNewNewsList(BBSMessages.NewNewsList req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getNewNewsList");
		head.put("date", req.mDate);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(newsHandlerUrl, head);
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnNewNewsList")) {
			req.mResultHasRemain = TextUtils.equals("yes", httpResult.jsonObject.getString("hasRemaining"));
			req.mResultNewMsgList = new ArrayList<>();
			
			JSONArray newsArray = httpResult.jsonObject.getJSONArray("newsList");
			for (int i = 0; i < newsArray.length(); i++) {
				JSONObject newsItem = newsArray.getJSONObject(i);				
				String type = newsItem.getString("type");
				
				// The type string read for the dispatch is read again below into msg.mType, so
				// both always hold the same value.
				if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SYS, type)) {
					BBSDataStruct.SysMsgDataStruct msg = new BBSDataStruct.SysMsgDataStruct();
					req.mResultNewMsgList.add(msg);
					
					// Every message kind reads anonymous and date; only "yes" sets the anonymous
					// flag.
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mContent = newsItem.getString("content");
				
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_POSTSUPP, type)) {
					BBSDataStruct.PostSuppMsgDataStruct msg = new BBSDataStruct.PostSuppMsgDataStruct();
					req.mResultNewMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					// Like notifications for a post carry the topic and post id so the caller can
					// open that post, plus the liker's user info.
					msg.mTopic = newsItem.getString("topic");
					msg.mPostId = newsItem.getLong("postId");
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP, type)) {
					BBSDataStruct.CommentSuppMsgDataStruct msg = new BBSDataStruct.CommentSuppMsgDataStruct();
					req.mResultNewMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mPostId = newsItem.getLong("postId");
					// Comment like notifications add the comment id to the post reference.
					msg.mCommentId = newsItem.getInt("commentId");
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENT, type)) {
					BBSDataStruct.CommentMsgDataStruct msg = new BBSDataStruct.CommentMsgDataStruct();
					req.mResultNewMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mContent = newsItem.getString("content");
					msg.mPostId = newsItem.getLong("postId");
					msg.mCommentId = newsItem.getInt("commentId");
					
					// Only comment notifications carry images; their names are sorted earliest
					// first like those of posts.
					JSONObject imagesInfo = newsItem.getJSONObject("images");
					JSONArray imageNames = imagesInfo.getJSONArray("names");
					msg.mPicUrlHost = imagesInfo.getString("host");
					msg.mPicUrlNameList = new ArrayList<String>();
					List<String> nameList = BBSListUtils.convertJsonArray2StringList(imageNames);
					for (String name : nameList) {
						msg.mPicUrlNameList.add(name);
					}
					//将图片名按从先到后的进行排列
					msg.mPicUrlNameList = BBSListUtils.sortPicNameListByDate(msg.mPicUrlNameList);
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT, type)) {
					BBSDataStruct.SubCommentMsgDataStruct msg = new BBSDataStruct.SubCommentMsgDataStruct();
					req.mResultNewMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mContent = newsItem.getString("content");
					msg.mPostId = newsItem.getLong("postId");
					msg.mCommentId = newsItem.getInt("commentId");
					// Sub-comment notifications identify the sub-comment and its target. The
					// reply's "subtype" key goes into mSubCommentType, since "type" already holds
					// the message kind.
					msg.mSubCommentId = newsItem.getInt("subCommentId");
					msg.mToSubCommentId = newsItem.getInt("toSubCommentId");
					msg.mSubCommentType = newsItem.getString("subtype");
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				}
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Parses older notifications with the same five-way dispatch as getNewNewsList, but into
	 * mResultHistoryMsgList with reply code returnHistoryNewsList. The two parsers are separate
	 * copies, so a field added to one is not picked up by the other.
	 */
	static boolean getHistoryNewsList(BBSMessages.HistoryNewsList req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getHistoryNewsList");
		head.put("date", req.mDate);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(newsHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnHistoryNewsList")) {
			// As with new news, more pages remain only when hasRemaining is "yes".
			req.mResultHasRemain = TextUtils.equals("yes", httpResult.jsonObject.getString("hasRemaining"));
			req.mResultHistoryMsgList = new ArrayList<>();
			
			JSONArray newsArray = httpResult.jsonObject.getJSONArray("newsList");
			for (int i = 0; i < newsArray.length(); i++) {
				JSONObject newsItem = newsArray.getJSONObject(i);				
				String type = newsItem.getString("type");
				
				if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SYS, type)) {
					BBSDataStruct.SysMsgDataStruct msg = new BBSDataStruct.SysMsgDataStruct();
					req.mResultHistoryMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mContent = newsItem.getString("content");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_POSTSUPP, type)) {
					BBSDataStruct.PostSuppMsgDataStruct msg = new BBSDataStruct.PostSuppMsgDataStruct();
					req.mResultHistoryMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mPostId = newsItem.getLong("postId");
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENTSUPP, type)) {
					BBSDataStruct.CommentSuppMsgDataStruct msg = new BBSDataStruct.CommentSuppMsgDataStruct();
					req.mResultHistoryMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mPostId = newsItem.getLong("postId");
					msg.mCommentId = newsItem.getInt("commentId");
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_COMMENT, type)) {
					BBSDataStruct.CommentMsgDataStruct msg = new BBSDataStruct.CommentMsgDataStruct();
					req.mResultHistoryMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mContent = newsItem.getString("content");
					msg.mPostId = newsItem.getLong("postId");
					msg.mCommentId = newsItem.getInt("commentId");
					
					JSONObject imagesInfo = newsItem.getJSONObject("images");
					JSONArray imageNames = imagesInfo.getJSONArray("names");
					msg.mPicUrlHost = imagesInfo.getString("host");
					msg.mPicUrlNameList = new ArrayList<String>();
					List<String> nameList = BBSListUtils.convertJsonArray2StringList(imageNames);
					for (String name : nameList) {
						msg.mPicUrlNameList.add(name);
					}
					//将图片名按从先到后的进行排列
					msg.mPicUrlNameList = BBSListUtils.sortPicNameListByDate(msg.mPicUrlNameList);
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				} else if (TextUtils.equals(BBSDataStruct.MSG_TYPE_SUBCOMMENT, type)) {
					BBSDataStruct.SubCommentMsgDataStruct msg = new BBSDataStruct.SubCommentMsgDataStruct();
					req.mResultHistoryMsgList.add(msg);
					
					msg.mIsAnonymous = TextUtils.equals("yes", newsItem.getString("anonymous"));
					msg.mDate = newsItem.getString("date");
					msg.mType = newsItem.getString("type");
					msg.mTopic = newsItem.getString("topic");
					msg.mContent = newsItem.getString("content");
					msg.mPostId = newsItem.getLong("postId");
					msg.mCommentId = newsItem.getInt("commentId");
					msg.mSubCommentId = newsItem.getInt("subCommentId");
					msg.mToSubCommentId = newsItem.getInt("toSubCommentId");
					msg.mSubCommentType = newsItem.getString("subtype");
					
					JSONObject userInfo = newsItem.getJSONObject("userInfo");
					msg.mUserInfo = new BBSDataStruct.UserInfoDataStruct();
					msg.mUserInfo.mUserId = userInfo.getString("userId");
					msg.mUserInfo.mUserName = userInfo.getString("userName");
					msg.mUserInfo.mUserSex = userInfo.getString("userSex");
					
					JSONObject headPhoto = userInfo.getJSONObject("headPhoto");
					msg.mUserInfo.mPicUrlHost = headPhoto.getString("host");
					msg.mUserInfo.mPicUrlName = headPhoto.getString("name");
				}
			}
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Deletes notifications selected by req.mDate; the matching rule is the server's.
	 */
	static boolean deleteNews(BBSMessages.DeleteNews req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "deleteNews");
		head.put("date", req.mDate);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(newsHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteNewsSucc")) {
			result = true;
		}
		
		return result;		
	}
	
	/**
	 * Deletes all of the user's notifications; the default fields carry the only identity sent.
	 */
	static boolean deleteAllNews(BBSMessages.DeleteAllNews req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "deleteAllNews");
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(newsHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteAllNewsSucc")) {
			result = true;
		}
		
		return result;		
	}

	// my_post 模块接口	
	static boolean getMyPostList(BBSMessages.MyPostList req) throws JSONException {
		// Lists the user's own posts, paged by req.mMaxDate. Each entry keeps topic, post id and
		// date together, because a post id is looked up within a topic elsewhere.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getMyPostList");
		head.put("date", req.mMaxDate);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(myPostHandlerUrl, head);

		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnMyPostList")) {
			JSONArray myPostList = httpResult.jsonObject.getJSONArray("list");
			req.mResultIDList = new ArrayList<BBSDataStruct.PostCombinedID>();
			for (int i = 0; i < myPostList.length(); i++) {
				JSONObject postEntry = myPostList.getJSONObject(i);
				String topic = postEntry.getString("topic");
				Long postId = postEntry.getLong("postId");
				String date = postEntry.getString("date");
				// Entries are kept in the order the server sends them; no sorting happens here.
				BBSDataStruct.PostCombinedID id = new BBSDataStruct.PostCombinedID(topic, postId, date);
				
				req.mResultIDList.add(id);
			}
			result = true;
		}
		
		return result;
	}
	
	// info 模块接口	
	static boolean refreshUserInfo(BBSMessages.UserInfo req) throws JSONException {
		// Fetches another user's public profile by req.mUserId.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "refreshUserInfo");
		head.put("userId", req.mUserId);

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(infoHandlerUrl, head);

		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnUserInfo")) {
			
			// The profile is built in a local object and assigned to req only after every key has
			// been read. A JSONException midway therefore leaves the previous mResultUserInfo in
			// place, unlike the list methods above.
			BBSDataStruct.UserInfoDataStruct info = new BBSDataStruct.UserInfoDataStruct();
			
			info.mUserId = httpResult.jsonObject.getString("userId");
			info.mUserSex = httpResult.jsonObject.getString("userSex");
			info.mUserName = httpResult.jsonObject.getString("userName");
			
			JSONObject headPhoto = httpResult.jsonObject.getJSONObject("headPhoto");
			info.mPicUrlHost = headPhoto.getString("host");
			info.mPicUrlName = headPhoto.getString("name");
			
			req.mResultUserInfo = info;
			
			result = true;
		}
		
		return result;
	}
	
	static boolean getMyInfo(BBSMessages.MyInfo req) throws JSONException {
		// Fetches the current user's name, candy count and forbidden flag; only "yes" counts as
		// forbidden.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getMyInfo");

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(infoHandlerUrl, head);

		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnMyInfo")) {
			
			req.mResultName = httpResult.jsonObject.getString("name");
			req.mResultCandy = httpResult.jsonObject.getInt("candy");
			req.mResultIsForbidden = TextUtils.equals("yes", httpResult.jsonObject.getString("isForbidden"));
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Checks whether a nickname is taken.
	 */
	static boolean isNameExisted(BBSMessages.IsNameExisted req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "isNameExisted");
		head.put("name", req.mName);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(infoHandlerUrl, head);
		
		boolean result = false;
		// Any reply with transport success returns true; the answer itself is in mResultIsExisted,
		// true only when the code is nameExisted. Any other code, even an error code, reads as not
		// existing.
		if (httpResult != null && httpResult.result.equals("success")) {
			req.mResultIsExisted = TextUtils.equals(httpResult.jsonObject.getString("code"), "nameExisted");
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Renames the current user. The return value only reports that the request went through;
	 * whether the rename took effect is told by mResultReason.
	 */
	static boolean modifyName(BBSMessages.ModifyName req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "modifyName");
		head.put("name", req.mName);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(infoHandlerUrl, head);
		
		boolean result = false;
		// Example: code modifyNameSucc gives true with mResultReason null; any other code gives
		// true with the server's reason stored. Callers must test mResultReason, not the return
		// value, to learn if the name changed. A missing reason key throws JSONException.
		if (httpResult != null && httpResult.result.equals("success")) {
			result = true;
			if (!TextUtils.equals(httpResult.jsonObject.getString("code"), "modifyNameSucc")) {
				req.mResultReason = httpResult.jsonObject.getString("reason");
			} else {
				req.mResultReason = null;
			}
		}
		
		return result;
	}
	
	// collection模块接口
	static boolean getMyCollectionList(BBSMessages.MyCollectionList req) throws JSONException{
		// Lists the user's collected posts, paged by req.mMaxDate, into topic, id and date triples
		// in reply order.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getMyCollectionList");
		head.put("date", req.mMaxDate);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(myCollectionHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnMyCollectionList")) {
			req.mResultPostIDList = new ArrayList<BBSDataStruct.PostCombinedID>();
			JSONArray array = httpResult.jsonObject.getJSONArray("list");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				String topic = entry.getString("topic");
				Long postId = entry.getLong("postId");
				String date = entry.getString("date");
				BBSDataStruct.PostCombinedID id = new BBSDataStruct.PostCombinedID(topic, postId, date);
				req.mResultPostIDList.add(id);
				
			}
			result = true;
		}
		
		return result;		
	}
	
	/**
	 * Adds a post to the collection; the server's date for the new entry is stored on success.
	 */
	static boolean addCollection(BBSMessages.AddCollection req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "addCollection");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(myCollectionHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "addCollectionSucc")) {
			req.mResultDate = httpResult.jsonObject.getString("date");
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Removes a post from the collection, identified by topic and post id.
	 */
	static boolean deleteCollection(BBSMessages.DeleteCollection req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "deleteCollection");
		head.put("topic", req.mTopic);
		head.put("postId", req.mPostId);
		
		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(myCollectionHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteCollectionSucc")) {
			result = true;
		}
		
		return result;
	}
	
	// 首页模块接口
	static boolean getIndexPageBannerList(BBSMessages.IndexPageBannerList req) throws JSONException{
		// req.mLastModifiedTime is both sent and overwritten with the reply's value, so reusing
		// the same request object sends the latest timestamp next time. It is read with getInt, so
		// the reply value must fit in an int.
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getIndexPageBannerList");
		head.put("lastModifyTime", req.mLastModifiedTime);
		

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(indexPageHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnIndexPageBannerList")) {
			req.mLastModifiedTime = httpResult.jsonObject.getInt("lastModifyTime");
			// A new banner list replaces the old one whenever the reply code matches, even if the
			// array is empty.
			req.mResultBannerList = new ArrayList<>();
			
			JSONArray array = httpResult.jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject banner = array.getJSONObject(i);
				
				BBSDataStruct.BannerDataStruct banner_entry = new BBSDataStruct.BannerDataStruct();
				req.mResultBannerList.add(banner_entry);
				
				banner_entry.mTopic = banner.getString("topic");
				banner_entry.mPostId = banner.getLong("postId");
				JSONObject image = banner.getJSONObject("image");
				banner_entry.mPicName = image.getString("name");
				banner_entry.mPicHost = image.getString("host");
			}
			
			result = true;
		}		
		
		return result;
	}
	
	/**
	 * Loads topic definitions, sending and then updating req.mLastModifiedTime like the banner
	 * list. When the reply has no topicList key the method still returns true and leaves
	 * mResultTopicInfoList as it was.
	 */
	static boolean getTopicList(BBSMessages.TopicList req) throws JSONException{
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getTopicList");
		head.put("lastModifyTime", req.mLastModifiedTime);
		

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(indexPageHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnTopicList")) {
			req.mLastModifiedTime = httpResult.jsonObject.getInt("lastModifyTime");
			if (httpResult.jsonObject.has("topicList")) {
				req.mResultTopicInfoList = new ArrayList<>();
				JSONArray array = httpResult.jsonObject.getJSONArray("topicList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonTopicInfo = array.getJSONObject(i);

					BBSDataStruct.TopicInfoDataStruct topicInfo = new BBSDataStruct.TopicInfoDataStruct();
					req.mResultTopicInfoList.add(topicInfo);

					topicInfo.mTopic = jsonTopicInfo.getString("topic");
					topicInfo.mUpdateNumber = jsonTopicInfo.getInt("number");

					// A topic with a topicInfo object is enabled and gets its name, icon and rule
					// text and image. Without it the topic is disabled and carries only its name
					// key and update number.
					if (jsonTopicInfo.has("topicInfo")) {
						topicInfo.mEnabled = true;
						JSONObject info = jsonTopicInfo.getJSONObject("topicInfo");
						topicInfo.mName = info.getString("name");

						JSONObject iconInfo = info.getJSONObject("icon");
						topicInfo.mIconHost = iconInfo.getString("host");
						topicInfo.mIconName = iconInfo.getString("name");

						JSONObject ruleInfo = info.getJSONObject("rule");
						topicInfo.mRuleContent = ruleInfo.getString("content");

						JSONObject imageInfo = ruleInfo.getJSONObject("image");
						topicInfo.mRuleImgHost = imageInfo.getString("host");
						topicInfo.mRuleImgName = imageInfo.getString("name");
					} else {
						topicInfo.mEnabled = false;
					}
				}
			}
			result = true;
		}
		
		return result;	
	}
	
	/**
	 * Fetches per-topic update counts as topic and number pairs in reply order.
	 */
	static boolean getTopicUpdateNumber(BBSMessages.TopicUpdateNumber req) throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
		head.put("code", "getTopicUpdateNumber");

		HttpConnection conn = new HttpConnection();
		HttpResult httpResult = conn.exec(indexPageHandlerUrl, head);
		
		boolean result = false;
		if (httpResult != null && httpResult.result.equals("success")
				&&TextUtils.equals(httpResult.jsonObject.getString("code"), "returnTopicUpdateNumber")) {
			req.mResultTopicUpdateNumberList = new ArrayList<>();
			JSONArray array = httpResult.jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject topicUpdateNumObj = array.getJSONObject(i);
				
				BBSDataStruct.TopicUpdateNumDataStruct topicUpdateNum = new BBSDataStruct.TopicUpdateNumDataStruct();
				req.mResultTopicUpdateNumberList.add(topicUpdateNum);				
				
				topicUpdateNum.mTopic = topicUpdateNumObj.getString("topic");
				topicUpdateNum.mUpdateNumber = topicUpdateNumObj.getInt("number");
			}
			result = true;
		}
		
		return result;	
	}
	
	/**
	 * Counts a new install on the statistics handler. All exceptions are caught here, printed and
	 * sent to LogConfig.Assert(false), and the method then returns false instead of throwing.
	 */
	static boolean addNewUser(BBSMessages.AddNewUser req) {
		boolean result = false;
		try {
			JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
			head.put("code", "addNewUser");

			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execPost(statisticHandlerUrl, head);

			// The return value tracks only the transport result; whether the server accepted the
			// record goes to req.mResult, which is true only for addNewUserSucc.
			if (TextUtils.equals(httpResult.result, "success")) {
				req.mResult = TextUtils.equals(httpResult.jsonObject.getString("code"), "addNewUserSucc");
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}

	/**
	 * Same flow as addNewUser for the active-user count, with addActiveUserSucc as the accepting
	 * code.
	 */
	static boolean addActiveUser(BBSMessages.AddActiveUser req) {
		boolean result = false;
		try {
			JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();
			head.put("code", "addActiveUser");

			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execPost(statisticHandlerUrl, head);

			if (TextUtils.equals(httpResult.result, "success")) {
				req.mResult = TextUtils.equals(httpResult.jsonObject.getString("code"), "addActiveUserSucc");
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}

	/**
	 * Makes no network call: it reads "id" from the default JSON object that every request here
	 * starts from. It throws JSONException if that key is absent.
	 */
	static String getUserId() throws JSONException {
		JSONObject head = HttpManager.getInstance().getDefaultHttpJSONObject();

		return head.getString("id");
	}
	
	/**
	 * The only public entry point here; it passes the URL, directory and file name from the
	 * request to downloadFile.
	 */
	public static boolean downloadPic(BBSMessages.DownloadFile req) {
		return downloadFile (req.mUrl, req.mLocalDir, req.mLocalName);
	}

	/**
	 * Saves a remote file to localDir under localName and returns true only when the result is
	 * "success". A JSONException is only printed, while any other exception also triggers
	 * LogConfig.Assert(false); both paths return false.
	 */
	private static boolean downloadFile(String url, String localDir, String localName) {
		boolean result = false;
		try {
			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execDownloadFileWithoutEncode(url, localDir, localName);
			if (httpResult != null && TextUtils.equals(httpResult.result, "success")) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}	
}
