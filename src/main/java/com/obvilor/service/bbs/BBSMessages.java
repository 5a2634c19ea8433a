/*
 * Defines the vocabulary for BBS server calls, with no logic of its own. Each operation gets a
 * nested class that holds three things: a request holder with the "code" value naming the action
 * and the JSON key names it sends, a response holder with the code values or keys the reply
 * carries, and public fields for one call's inputs and results. Callers such as GetMyInfoTask
 * create an instance, pass it to a BbsServerApi method, and read its mResult fields once the call
 * returns true. Every code key in the file is the same string, "code", so an action and its
 * outcome both sit in one JSON field.
 */
package com.obvilor.service.bbs;

import java.util.List;

/**
 * Key names, request codes and parameter holders for the BBS server messages.
 */
class BBSMessages {
	/**
	 * One entry of a hot list: a post id paired with its hotness score, the two values that
	 * HotListResponse names postId and hotness. HotList.mResultIdHotList is a list of these.
	 */
	static class HotPostEntry {
		/**
		 * A boxed Long, so an entry built with the no-argument constructor has a null id, not 0,
		 * and unboxing it throws NullPointerException.
		 */
		public Long mId;
		public int mHotness;

		/**
		 * Leaves mId null and mHotness 0; the caller must set both fields afterwards.
		 */
		public HotPostEntry() {
		}
		
		/**
		 * Stores the given id as is, so a null id stays null here.
		 */
		public HotPostEntry(Long id, int hotness) {
			mId = id;
			mHotness = hotness;
		}
	}
	/**
	 * Describes one download: the remote URL plus the local directory and file name to store it
	 * under. It defines no codes or keys, so nothing in it ties it to a server action.
	 */
	static class DownloadFile {
		public String mUrl;
		public String mLocalDir;
		public String mLocalName;
	}
	
	/**
	 * Unlike most later groups, keeps the request and reply constants side by side rather than in
	 * nested Request and Response holders. Both codeKey and responseCodeKey are "code", so the
	 * sent action and the returned outcome use one JSON field name.
	 */
	static class AddActiveUser {
		static final String codeKey = "code";
		static final String addActiveUserAction = "addActiveUser";
		
		static final String responseCodeKey = "code";
		/**
		 * The two outcome codes the reply can carry. mResult has room only for a yes/no outcome,
		 * so any reason beyond the code is not kept.
		 */
		static final String addActiveUserSuccess = "addActiveUserSucc";
		static final String addActiveUserFailure = "addActiveUserFail";

		public boolean mResult;
	}
	
	/**
	 * Same flat layout as AddActiveUser. Only the action and outcome strings differ, so the two
	 * replies are told apart solely by the code value.
	 */
	static class AddNewUser {
		static final String codeKey = "code";
		static final String addNewUserAction = "addNewUser";
		
		static final String responseCodeKey = "code";
		static final String addNewUserSuccess = "addNewUserSucc";
		static final String addNewUserFailure = "addNewUserFail";

		public boolean mResult;
	}
	
	/**
	 * The request sends only the action. The reply puts entries under listKey, and each entry
	 * pairs a topicKey value with a numberKey value.
	 */
	static class TopicUpdateNumber {
		static class TopicUpdateNumberRequest {
			static final String codeKey = "code";
			static final String getTopicUpdateNumberAction = "getTopicUpdateNumber";
		}
		static class TopicUpdateNumberResponse {
			static final String codeKey = "code";
			static final String returnTopicUpdateNumberAction = "returnTopicUpdateNumber";
			static final String listKey = "list";
			static final String topicKey = "topic";
			static final String numberKey = "number";
		}
		/**
		 * The result list for this call; it is empty or unset until a reply has been read into it.
		 */
		public List<BBSDataStruct.TopicUpdateNumDataStruct> mResultTopicUpdateNumberList;
	}

	/**
	 * The request carries lastModifyTimeKey besides the action, and the reply returns the same key
	 * next to the topic list.
	 */
	static class TopicList {
		static class TopicListRequest {
			static final String codeKey = "code";
			static final String getTopicListAction = "getTopicList";
			static final String lastModifyTimeKey = "lastModifyTime";
		}
		static class TopicListResponse {
			static final String codeKey = "code";
			static final String returnTopicListAction = "returnTopicList";
			/**
			 * Has the same string as the request's lastModifyTimeKey. The int field
			 * mLastModifiedTime is the only slot for it, so a value that does not fit in 32 bits
			 * cannot be held.
			 */
			static final String lastModifyTimeKey = "lastModifyTime";
			static final String topicListKey = "topicList";
			static final String topicKey = "topic";
			/**
			 * Names a nested object under each topic entry; numberKey to hostKey are the keys
			 * inside it.
			 */
			static final String topicInfoKey = "topicInfo";
			static final String numberKey = "number";
			static final String nameKey = "name";
			static final String iconKey = "icon";
			static final String ruleKey = "rule";
			static final String contentKey = "content";
			static final String imageKey = "image";
			static final String hostKey = "host";
			/**
			 * Holds the same string "name" as nameKey. They are separate constants for one JSON
			 * key, so editing one does not change the other.
			 */
			static final String nameKeyAlt = "name";
		}
		public List<BBSDataStruct.TopicInfoDataStruct> mResultTopicInfoList;
		public int mLastModifiedTime;
	}
	
	/**
	 * Identifies a collected post by topic plus postId. The reply has only a success or failure
	 * code, so there is no result field.
	 */
	static class DeleteCollection {
		static class DeleteCollectionRequest {
			static final String codeKey = "code";
			static final String deleteCollectionAction = "deleteCollection";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class DeleteCollectionResponse {
			static final String codeKey = "code";
			static final String deleteCollectionSuccess = "deleteCollectionSucc";
			static final String deleteCollectionFailure = "deleteCollectionFail";
		}
		public String mTopic;
		/**
		 * A primitive long here, unlike the boxed Long in the report and comment-delete groups, so
		 * an unset id reads as 0.
		 */
		public long mPostId;
	}
	
	/**
	 * Uses the same topic-plus-postId addressing as DeleteCollection. A success reply also carries
	 * dateKey, kept as a String in mResultDate.
	 */
	static class AddCollection {
		static class AddCollectionRequest {
			static final String codeKey = "code";
			static final String addCollectionAction = "addCollection";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class AddCollectionResponse {
			static final String codeKey = "code";
			static final String addCollectionSuccess = "addCollectionSucc";
			static final String addCollectionFailure = "addCollectionFail";
			static final String dateKey = "date";
		}
		public String mTopic;
		public long mPostId;
		public String mResultDate;
	}
	
	/**
	 * The request sends one date under dateKey, which matches mMaxDate. Each reply entry carries a
	 * topic, a postId and a date.
	 */
	static class MyCollectionList {
		static class MyCollectionListRequest {
			static final String codeKey = "code";
			static final String getMyCollectionListAction = "getMyCollectionList";
			static final String dateKey = "date";
		}
		static class MyCollectionListResponse {
			static final String codeKey = "code";
			static final String returnMyCollectionListAction = "returnMyCollectionList";
			static final String listKey = "list";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String dateKey = "date";
		}
		public String mMaxDate;
		/**
		 * Each PostCombinedID stands for one reply entry, identified by topic and post id.
		 */
		public List<BBSDataStruct.PostCombinedID> mResultPostIDList;
	}
	
	/**
	 * Addresses a sub comment by four coordinates (topic, post id, comment id, sub comment id)
	 * plus a report type. A failure reply may carry reasonKey, whose slot is mResultFailedReason.
	 */
	static class ReportSubComment {
		static class ReportSubCommentRequest {
			static final String codeKey = "code";
			static final String reportSubCommentAction = "reportSubComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
			static final String subCommentIdKey = "subCommentId";
			static final String typeKey = "type";
		}
		static class ReportSubCommentResponse {
			static final String codeKey = "code";
			static final String reportSubCommentSuccess = "reportSubCommentSucc";
			static final String reportSubCommentFailure = "reportSubCommentFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		/**
		 * A boxed Long, so an unset id is null and unboxing it throws NullPointerException; the
		 * upload, support and fetch groups use a primitive long instead.
		 */
		public Long mPostId;
		public int mCommentId;
		public int mSubCommentId;
		public String mType;
		public String mResultFailedReason;
	}
	
	/**
	 * Same as ReportSubComment minus the sub comment id: three coordinates plus a type, with the
	 * failure reason read from reasonKey.
	 */
	static class ReportComment {
		static class ReportCommentRequest {
			static final String codeKey = "code";
			static final String reportCommentAction = "reportComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
			static final String typeKey = "type";
		}
		static class ReportCommentResponse {
			static final String codeKey = "code";
			static final String reportCommentSuccess = "reportCommentSucc";
			static final String reportCommentFailure = "reportCommentFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		public Long mPostId;
		public int mCommentId;
		public String mType;
		public String mResultFailedReason;
	}
	
	/**
	 * Uses the four coordinates of ReportSubComment but no type. The outcome is only the success
	 * or failure code, so no reason field exists.
	 */
	static class DeleteSubComment {
		static class DeleteSubCommentRequest {
			static final String codeKey = "code";
			static final String deleteSubCommentAction = "deleteSubComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
			static final String subCommentIdKey = "subCommentId";
		}
		static class DeleteSubCommentResponse {
			static final String codeKey = "code";
			static final String deleteSubCommentSuccess = "deleteSubCommentSucc";
			static final String deleteSubCommentFailure = "deleteSubCommentFail";
		}
		public String mTopic;
		public Long mPostId;
		public int mCommentId;
		public int mSubCommentId;
	}
	
	/**
	 * Deletes by topic, post id and comment id. As with DeleteSubComment, the code is the only
	 * outcome.
	 */
	static class DeleteComment {
		static class DeleteCommentRequest {
			static final String codeKey = "code";
			static final String deleteCommentAction = "deleteComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
		}
		static class DeleteCommentResponse {
			static final String codeKey = "code";
			static final String deleteCommentSuccess = "deleteCommentSucc";
			static final String deleteCommentFailure = "deleteCommentFail";
		}
		public String mTopic;
		public Long mPostId;
		public int mCommentId;
	}
	
	/**
	 * Reports a whole post by topic and post id plus a type string; the failure reason goes to
	 * mResultFailedReason.
	 */
	static class ReportPost {
		static class ReportPostRequest {
			static final String codeKey = "code";
			static final String reportPostAction = "reportPost";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String typeKey = "type";
		}
		static class ReportPostResponse {
			static final String codeKey = "code";
			static final String reportPostSuccess = "reportPostSucc";
			static final String reportPostFailure = "reportPostFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		public Long mPostId;
		public String mType;
		public String mResultFailedReason;
	}
	
	/**
	 * Uses the same key strings as MyCollectionList, so only the action codes getMyPostList and
	 * returnMyPostList separate the two calls.
	 */
	static class MyPostList {
		static class MyPostListRequest {
			static final String codeKey = "code";
			static final String getMyPostListAction = "getMyPostList";
			static final String dateKey = "date";
		}
		static class MyPostListResponse {
			static final String codeKey = "code";
			static final String returnMyPostListAction = "returnMyPostList";
			static final String listKey = "list";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String dateKey = "date";
		}
		public String mMaxDate;
		public List<BBSDataStruct.PostCombinedID> mResultIDList;
	}
	
	/**
	 * The failure reason lands in mResultReason, not in mResultFailedReason as in the report and
	 * support groups.
	 */
	static class ModifyName {
		static class ModifyNameRequest {
			static final String codeKey = "code";
			static final String modifyNameAction = "modifyName";
			static final String nameKey = "name";
		}
		static class ModifyNameResponse {
			static final String codeKey = "code";
			static final String modifyNameSuccess = "modifyNameSucc";
			static final String modifyNameFailure = "modifyNameFail";
			static final String reasonKey = "reason";
		}
		public String mName;
		public String mResultReason;
	}
	
	/**
	 * The reply carries no answer field. The code value itself is either nameExisted or
	 * nameNotExisted, and mResultIsExisted is the boolean slot for that choice.
	 */
	static class IsNameExisted {
		static class IsNameExistedRequest {
			static final String codeKey = "code";
			static final String isNameExistedAction = "isNameExisted";
			static final String nameKey = "name";
		}
		static class IsNameExistedResponse {
			static final String codeKey = "code";
			static final String nameExistedAction = "nameExisted";
			static final String nameNotExistedAction = "nameNotExisted";
		}
		public String mName;
		public boolean mResultIsExisted;
	}
	
	/**
	 * The request is only the action. GetMyInfoTask copies mResultName, mResultCandy and
	 * mResultIsForbidden into a MyInfoDataStruct after BbsServerApi.getMyInfo returns true.
	 */
	static class MyInfo {
		static class MyInfoRequest {
			static final String codeKey = "code";
			static final String getMyInfoAction = "getMyInfo";
		}
		static class MyInfoResponse {
			static final String codeKey = "code";
			static final String returnMyInfoAction = "returnMyInfo";
			static final String nameKey = "name";
			static final String candyKey = "candy";
			/**
			 * On the wire, the forbidden flag is one of the strings yesValue or noValue, while
			 * mResultIsForbidden holds it as a boolean.
			 */
			static final String isForbiddenKey = "isForbidden";
			static final String yesValue = "yes";
			static final String noValue = "no";
		}
		public String mResultName;
		public int mResultCandy;
		public boolean mResultIsForbidden;
	}
	
	/**
	 * Has no fields at all: the request is just the action, and the outcome is only the code.
	 */
	static class DeleteAllNews {
		static class DeleteAllNewsRequest {
			static final String codeKey = "code";
			static final String deleteAllNewsAction = "deleteAllNews";
		}
		static class DeleteAllNewsResponse {
			static final String codeKey = "code";
			static final String deleteAllNewsSuccess = "deleteAllNewsSucc";
			static final String deleteAllNewsFailure = "deleteAllNewsFail";
		}
	}
	
	/**
	 * Picks the news entry to delete by its date string, held in mDate and sent under dateKey.
	 */
	static class DeleteNews {
		static class DeleteNewsRequest {
			static final String codeKey = "code";
			static final String deleteNewsAction = "deleteNews";
			static final String dateKey = "date";
		}
		static class DeleteNewsResponse {
			static final String codeKey = "code";
			static final String deleteNewsSuccess = "deleteNewsSucc";
			static final String deleteNewsFailure = "deleteNewsFail";
		}
		public String mDate;
	}
	
	/**
	 * Has the same key set as NewNewsList; only the action codes differ. hasRemaining arrives as
	 * yesValue or noValue and corresponds to the boolean mResultHasRemain.
	 */
	static class HistoryNewsList {
		static class HistoryNewsListRequest {
			static final String codeKey = "code";
			static final String getHistoryNewsListAction = "getHistoryNewsList";
			static final String dateKey = "date";
		}
		static class HistoryNewsListResponse {
			static final String codeKey = "code";
			static final String returnHistoryNewsListAction = "returnHistoryNewsList";
			static final String hasRemainingKey = "hasRemaining";
			static final String yesValue = "yes";
			static final String noValue = "no";
			static final String newsListKey = "newsList";
			/**
			 * From here on, the keys describe one news entry: who, when, which post, comment or
			 * sub comment, its content and images, and a nested userInfo object whose keys follow
			 * userInfoKey.
			 */
			static final String anonymousKey = "anonymous";
			static final String dateKey = "date";
			static final String typeKey = "type";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";	
			static final String subCommentIdKey = "subCommentId";
			static final String toSubCommentIdKey = "toSubCommentId";
			static final String subtypeKey = "subtype";
			static final String contentKey = "content";
			static final String imagesKey = "images";
			static final String namesKey = "names";
			static final String hostKey = "host";
			static final String userInfoKey = "userInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			/**
			 * Holds the same "host" string as hostKey, as a second constant for one JSON key.
			 */
			static final String hostKeyAlt = "host";
		}
		public List<BBSDataStruct.BaseMsgDataStruct> mResultHistoryMsgList;
		public boolean mResultHasRemain;
		public String mDate;
	}
	
	/**
	 * Mirrors HistoryNewsList key for key. mDate is the request date and mResultNewMsgList
	 * receives the entries.
	 */
	static class NewNewsList {
		static class NewNewsListRequest {
			static final String codeKey = "code";
			static final String getNewNewsListAction = "getNewNewsList";
			static final String dateKey = "date";
		}
		static class NewNewsListResponse {
			static final String codeKey = "code";
			static final String returnNewNewsListAction = "returnNewNewsList";
			static final String hasRemainingKey = "hasRemaining";
			static final String yesValue = "yes";
			static final String noValue = "no";
			static final String newsListKey = "newsList";
			static final String anonymousKey = "anonymous";
			static final String dateKey = "date";
			static final String typeKey = "type";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";	
			static final String subCommentIdKey = "subCommentId";
			static final String toSubCommentIdKey = "toSubCommentId";
			static final String subtypeKey = "subtype";
			static final String contentKey = "content";
			static final String imagesKey = "images";
			static final String namesKey = "names";
			static final String hostKey = "host";
			static final String userInfoKey = "userInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			static final String hostKeyAlt = "host";
		}
		public List<BBSDataStruct.BaseMsgDataStruct> mResultNewMsgList;
		public boolean mResultHasRemain;
		public String mDate;
	}
	
	/**
	 * The request sends only the action, and the reply's single numberKey value fits into the int
	 * mResultNum.
	 */
	static class NewNewsNumber { 
		static class NewNewsNumberRequest {
			static final String codeKey = "code";
			static final String getNewNewsNumberAction = "getNewNewsNumber";
		}
		static class NewNewsNumberResponse {
			static final String codeKey = "code";
			static final String returnNewNewsNumberAction = "returnNewNewsNumber";
			static final String numberKey = "number";
		}
		public int mResultNum;
	}
	
	/**
	 * Uses the same lastModifyTime exchange as TopicList, with an int mLastModifiedTime. Each
	 * banner entry names a topic, a postId and an image with name and host keys.
	 */
	static class IndexPageBannerList { 
		static class IndexPageBannerListRequest {
			static final String codeKey = "code";
			static final String getIndexPageBannerListAction = "getIndexPageBannerList";
			static final String lastModifyTimeKey = "lastModifyTime";
		}
		static class IndexPageBannerListResponse {
			static final String codeKey = "code";
			static final String returnIndexPageBannerListAction = "returnIndexPageBannerList";
			static final String lastModifyTimeKey = "lastModifyTime";
			static final String listKey = "list";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String imageKey = "image";
			static final String nameKey = "name"; 
			static final String hostKey = "host";
		}
		public List<BBSDataStruct.BannerDataStruct> mResultBannerList;
		public int mLastModifiedTime;
	}
	
	/**
	 * mToId goes with toSubCommentIdKey, the sub comment being replied to. A success reply returns
	 * subCommentIdKey and dateKey, whose slots are mResultSubCommentId and mResultDate.
	 */
	static class UploadSubComment {
		static class UploadSubCommentRequest {
			static final String codeKey = "code";
			static final String uploadSubCommentAction = "uploadSubComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
			static final String toSubCommentIdKey = "toSubCommentId";
			static final String typeKey = "type";
			static final String contentKey = "content";
		}
		static class UploadSubCommentResponse {
			static final String codeKey = "code";
			static final String uploadSubCommentSuccess = "uploadSubCommentSucc";
			static final String uploadSubCommentFailure = "uploadSubCommentFail";
			static final String subCommentIdKey = "subCommentId";
			static final String dateKey = "date";
		}
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		/**
		 * An int, so an unset target reads as 0.
		 */
		public int mToId;
		public String mType;
		public String mContent;
		public int mResultSubCommentId;
		public String mResultDate;
	}
	
	/**
	 * mIsAtPartner goes with atKey and is a String, not a boolean. A success reply yields
	 * commentIdKey and dateKey, and a failure reply yields reasonKey.
	 */
	static class UploadComment {
		static class UploadCommentRequest {
			static final String codeKey = "code";
			static final String uploadCommentAction = "uploadComment";
			static final String topicKey = "topic";
			static final String atKey = "at";
			static final String postIdKey = "postId";
			static final String contentKey = "content";
		}
		static class UploadCommentResponse {
			static final String codeKey = "code";
			static final String uploadCommentSuccess = "uploadCommentSucc";
			static final String uploadCommentFailure = "uploadCommentFail";
			static final String commentIdKey = "commentId";
			static final String dateKey = "date";
			static final String reasonKey = "reason";
		}

		public String mTopic;
		public String mIsAtPartner;
		public long mPostId;
		public String mContent;
		public List<String> mPicList;
		
		public int mResultCommentId;
		public String mResultDate;
		
		public String mResultFailedReason;
	}
	
	/**
	 * Has the same shape as SupportComment: topic, post id and comment id in, plus a failure
	 * reason out. Only the action and outcome strings differ.
	 */
	static class CancelSupportComment {
		static class CancelSupportCommentRequest {
			static final String codeKey = "code";
			static final String cancelSupportCommentAction = "cancelSupportComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
		}
		static class CancelSupportCommentResponse {
			static final String codeKey = "code";
			static final String cancelSupportCommentSuccess = "cancelSupportCommentSucc";
			static final String cancelSupportCommentFailure = "cancelSupportCommentFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		
		public String mResultFailedReason;
	}
	
	static class SupportComment {
		static class SupportCommentRequest {
			static final String codeKey = "code";
			static final String supportCommentAction = "supportComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
		}
		static class SupportCommentResponse {
			static final String codeKey = "code";
			static final String supportCommentSuccess = "supportCommentSucc";
			static final String supportCommentFailure = "supportCommentFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		
		public String mResultFailedReason;
	}
	
	/**
	 * Has the same shape as SupportPost; the two differ only in their action and outcome codes.
	 */
	static class CancelSupportPost {
		static class CancelSupportPostRequest {
			static final String codeKey = "code";
			static final String cancelSupportPostAction = "cancelSupportPost";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class CancelSupportPostResponse {
			static final String codeKey = "code";
			static final String cancelSupportPostSuccess = "cancelSupportPostSucc";
			static final String cancelSupportPostFailure = "cancelSupportPostFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		public long mPostId;
		
		public String mResultFailedReason;
	}
	
	static class SupportPost {
		static class SupportPostRequest {
			static final String codeKey = "code";
			static final String supportPostAction = "supportPost";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class SupportPostResponse {
			static final String codeKey = "code";
			static final String supportPostSuccess = "supportPostSucc";
			static final String supportPostFailure = "supportPostFail";
			static final String reasonKey = "reason";
		}
		public String mTopic;
		public long mPostId;
		
		public String mResultFailedReason;
	}
	
	/**
	 * Names the viewed post by topic and post id. The reply carries no data beyond its code.
	 */
	static class UploadPageView {
		static class UploadPageViewRequest {
			static final String codeKey = "code";
			static final String uploadPageViewAction = "uploadPageView";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class UploadPageViewResponse {
			static final String codeKey = "code";
			static final String uploadPageViewSuccess = "uploadPageViewSucc";
			static final String uploadPageViewFailure = "uploadPageViewFail";
		}
		public String mTopic;
		public long mPostId;
	}
	
	/**
	 * Deletes by topic plus post id; the outcome lives only in the code.
	 */
	static class DeletePost {
		static class DeletePostRequest {
			static final String codeKey = "code";
			static final String deletePostAction = "deletePost";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class DeletePostResponse {
			static final String codeKey = "code";
			static final String deletePostSuccess = "deletePostSucc";
			static final String deletePostFailure = "deletePostFail";
		}
		public String mTopic;
		public long mPostId;
	}
	
	/**
	 * mRequestDate is sent under dateKey, and mIsAnonymous under anonymousKey as a String. A
	 * success reply returns postIdKey and dateKey, whose slots are mResultPostId and mResultDate.
	 */
	static class UploadPost {
		static class UploadPostRequest {
			static final String codeKey = "code";
			static final String uploadPostAction = "uploadPost";
			static final String topicKey = "topic";
			static final String dateKey = "date";
			static final String titleKey = "title";
			static final String contentKey = "content";
			static final String anonymousKey = "anonymous";
		}
		static class UploadPostResponse {
			static final String codeKey = "code";
			static final String uploadPostSuccess = "uploadPostSucc";
			static final String uploadPostFailure = "uploadPostFail";
			static final String postIdKey = "postId";
			static final String dateKey = "date";
		}
		public String mTopic;
		public String mRequestDate;
		public String mTitle;
		public String mContent;
		public String mIsAnonymous;
		public List<String> mPicList;
		
		public long mResultPostId;
		public String mResultDate;
	}
	
	/**
	 * Fetches one sub comment by four coordinates. stateKey is kept as the String mResultStatus,
	 * apart from the parsed sub comment in mResultSubComment.
	 */
	static class SubComment {
		static class SubCommentRequest {
			static final String codeKey = "code";
			static final String getSubCommentAction = "getSubComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
			static final String subCommentIdKey = "subCommentId";
		}
		static class SubCommentResponse {
			static final String codeKey = "code";
			static final String returnSubCommentAction = "returnSubComment";
			static final String stateKey = "state";
			static final String dateKey = "date";
			static final String typeKey = "type";
			static final String toSubCommentIdKey = "toSubCommentId";
			static final String contentKey = "content";
			static final String userInfoKey = "userInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			static final String hostKey = "host";
		}
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public int mSubCommentId;
		public String mResultStatus;
		public BBSDataStruct.SubCommentDataStruct mResultSubComment;
	}

	/**
	 * Fetches one comment by three coordinates. As with SubComment, the state goes to
	 * mResultStatus and the comment data to mResultComment.
	 */
	static class Comment {
		static class CommentRequest {
			static final String codeKey = "code";
			static final String getCommentAction = "getComment";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String commentIdKey = "commentId";
		}
		static class CommentResponse {
			static final String codeKey = "code";
			static final String returnCommentAction = "returnComment";
			static final String stateKey = "state";
			static final String dateKey = "date";
			static final String contentKey = "content";
			static final String supportNumberKey = "supportNumber";
			static final String imagesKey = "images";
			static final String namesKey = "names";
			static final String hostKey = "host";
			static final String userInfoKey = "userInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			static final String hostKeyAlt = "host";
		}
		public String mTopic;
		public long mPostId;
		public int mCommentId;
		public String mResultStatus;
		public BBSDataStruct.CommentDataStruct mResultComment;
	}
	
	/**
	 * Pages through comments: the request sends lastCommentIdKey and orderKey (from mLastCommentId
	 * and mOrder), and the reply's hasRemaining yes/no goes with mResultHasRemaining.
	 */
	static class CommentList {
		static class CommentListRequest {
			static final String codeKey = "code";
			static final String getCommentListAction = "getCommentList";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
			static final String lastCommentIdKey = "lastCommentId";
			static final String orderKey = "order";
		}
		static class CommentListResponse {
			/**
			 * The commentUser keys hold the same strings as userInfoKey, userIdKey, userSexKey and
			 * userNameKey below, giving two constants for each of these JSON keys.
			 */
			static final String commentUserInfoKey = "userInfo";
			static final String commentUserIdKey = "userId";
			static final String commentUserSexKey = "userSex";
			static final String commentUserNameKey = "userName";
			
			static final String codeKey = "code";
			static final String returnCommentListAction = "returnCommentList";
			static final String hasRemainingKey = "hasRemaining";
			static final String yesValue = "yes";
			static final String noValue = "no";
			static final String commentListKey = "commentList";
			static final String commentIdKey = "commentId";
			static final String dateKey = "date";
			static final String contentKey = "content";
			static final String imagesKey = "images";
			static final String namesKey = "names";
			static final String hostKey = "host";
			static final String userInfoKey = "userInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			static final String hostKeyAlt = "host";
			static final String supportNumberKey = "supportNumber";
			static final String subCommentListKey = "subCommentList";
			static final String subCommentIdKey = "subCommentId";
			static final String toSubCommentIdKey = "toSubCommentId";
			/**
			 * dateKeyAlt and contentKeyAlt repeat dateKey and contentKey. They sit among the
			 * subCommentList keys, where each sub comment uses the same "date" and "content"
			 * names.
			 */
			static final String dateKeyAlt = "date";
			static final String typeKey = "type";
			static final String contentKeyAlt = "content";
			
		}
		public String mTopic;
		public long mPostId;
		public int mLastCommentId;
		public String mOrder;
		public List<BBSDataStruct.CommentDataStruct> mResultCommentList;
		public boolean mResultHasRemaining;
	}
	
	/**
	 * The action is refreshUserInfo, and the requested mUserId is a String rather than a number.
	 */
	static class UserInfo {
		static class UserInfoRequest {
			static final String codeKey = "code";
			static final String refreshUserInfoAction = "refreshUserInfo";
			static final String userIdKey = "userId";
		}
		static class UserInfoResponse {
			static final String codeKey = "code";
			static final String returnUserInfoAction = "returnUserInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			static final String hostKey = "host";
		}
		public String mUserId;
		public BBSDataStruct.UserInfoDataStruct mResultUserInfo;
	}
	
	/**
	 * The reply code returnPostInfoList is the same as PostInfoListResponse's. A reply therefore
	 * cannot be matched to this call or to PostInfoList by its code alone.
	 */
	static class PostRefreshInfoList {
		static class PostRefreshInfoListRequest {
			static final String codeKey = "code";
			static final String refreshPostInfoListAction = "refreshPostInfoList";
			static final String topicKey = "topic";
			/**
			 * postIdListKey names the id list and postIdKey the key of each id in it; mPostIdList
			 * holds the ids to refresh.
			 */
			static final String postIdListKey = "postIdList";
			static final String postIdKey = "postId";
		}
		static class PostRefreshInfoListResponse {
			static final String codeKey = "code";
			static final String returnPostInfoListAction = "returnPostInfoList";
			static final String postInfoListKey = "postInfoList";
			static final String postIdKey = "postId";
			static final String stateKey = "state";
			static final String supportNumberKey = "supportNumber";
			static final String commentNumberKey = "commentNumber";
			static final String hotnessKey = "hotness";
			static final String qualityKey = "quality";
			static final String lastUpdateDateKey = "lastUpdateDate";
		}
		public String mTopic;
		public List<Long> mPostIdList;
		public List<BBSDataStruct.PostRefreshInfo> mResultPostRefreshInfoList;
	}
	
	/**
	 * Sends the ids in mIdList under the same postIdList and postId keys as PostRefreshInfoList.
	 * The reply gives full post data, including a nested userInfo object.
	 */
	static class PostInfoList {
		static class PostInfoListRequest {
			static final String codeKey = "code";
			static final String getPostInfoListAction = "getPostInfoList";
			static final String topicKey = "topic";
			static final String postIdListKey = "postIdList";
			static final String postIdKey = "postId";
		}
		static class PostInfoListResponse {
			static final String codeKey = "code";
			static final String returnPostInfoListAction = "returnPostInfoList";
			static final String postInfoListKey = "postInfoList";
			static final String postIdKey = "postId";
			static final String dateKey = "date";
			static final String typeKey = "type";
			static final String qualityKey = "quality";
			static final String stateKey = "state";
			static final String lastUpdateDateKey = "lastUpdateDate";
			static final String titleKey = "title";
			static final String contentKey = "content";
			static final String imagesKey = "images";
			static final String namesKey = "names";
			static final String hostKey = "host";
			static final String userInfoKey = "userInfo";
			static final String userIdKey = "userId";
			static final String userSexKey = "userSex";
			static final String userNameKey = "userName";
			static final String headPhotoKey = "headPhoto";
			static final String nameKey = "name";
			static final String hostKeyAlt = "host";
			static final String supportNumberKey = "supportNumber";
			static final String commentNumberKey = "commentNumber";
			static final String hotnessKey = "hotness";
			static final String shareUrlKey = "shareUrl";
			static final String anonymousKey = "anonymous";
		}
		public String mTopic;
		public List<Long> mIdList;
		public List<BBSDataStruct.PostDataStruct> mResultPostInfoList;
	}

	/**
	 * The request names only a topic. Each reply entry pairs postIdKey with hotnessKey, which is
	 * the pair a HotPostEntry holds.
	 */
	static class HotList {
		static class HotListRequest {
			static final String codeKey = "code";
			static final String getHotListAction = "getHotList";
			static final String topicKey = "topic";
		}
		static class HotListResponse {
			static final String codeKey = "code";
			static final String returnHotListAction = "returnHotList";
			static final String postIdListKey = "postIdList";
			static final String postIdKey = "postId";
			static final String hotnessKey = "hotness";
		}
		public String mTopic;
		public List<BBSMessages.HotPostEntry> mResultIdHotList;
	}
	
	/**
	 * The request sends mMaxPostId under postIdKey, and the reply returns a bare id list under
	 * postIdListKey.
	 */
	static class NewPostList {
		static class NewPostListRequest {
			static final String codeKey = "code";
			static final String getNewListAction = "getNewList";
			static final String topicKey = "topic";
			static final String postIdKey = "postId";
		}
		static class NewPostListResponse {
			static final String codeKey = "code";
			static final String returnNewListAction = "returnNewList";
			static final String postIdListKey = "postIdList";
			static final String postIdKey = "postId";
		}
		public String mTopic;
		public long mMaxPostId;
		public List<Long> mResultIdList;
	}
}
