/*
 * Holds the string and integer constants shared by the bbs services, plus field-only classes.
 * These classes carry banners, topics, posts, comments, sub-comments, messages and user info
 * between the server calls, local storage and the presenter. None of the nested types have
 * behavior beyond constructors that copy their arguments into fields. Picture locations are held
 * throughout as a host string plus one or more names, which the services combine when building
 * addresses or local paths.
 */
package com.obvilor.service.bbs;

import java.util.List;

public class BBSDataStruct 
{
	/**
	 * The constants are public static but not final, so any code can reassign them. Comparisons
	 * such as those against STATUS_NORMAL or DEFAULT_RESPOND_HANDLER then follow the new value.
	 * BBSDownloadPicService uses DEFAULT_RESPOND_HANDLER to skip the response when every picture
	 * is already stored.
	 */
	public static String DEFAULT_RESPOND_HANDLER = "respondHandlerDefault";
	public static String TOPIC_LOVE_HELP = "loveHelp";
	public static String TOPIC_LOVE_CHEER = "loveCheer";
	public static String TOPIC_LOVE_EMOTION = "loveEmotion";
	public static String AUTHOR_SEX_MALE = "1";
	public static String AUTHOR_SEX_FEMALE = "2";
	/**
	 * fetchComment and fetchSubComment require exactly this value in mResultStatus; any other
	 * value makes them return null.
	 */
	public static String STATUS_NORMAL = "normal";
	public static String STATUS_DELETED = "deleted";
	public static String QUALITY_ORDINARY = "ordinary";
	public static String QUALITY_EXCELLENT = "excellent";
	public static String POST_TYPE_PERSONAL = "personal";
	public static String POST_TYPE_SYS = "sys";
	/**
	 * These integers are the picType that BBSDownloadPicService passes to BBSFileManager's name,
	 * path, root-directory and URL helpers.
	 */
	public static int PIC_TYPE_HEAD = 1;
	public static int PIC_TYPE_POST_BIG = 2;
	public static int PIC_TYPE_POST_ICON = 3;
	public static int PIC_TYPE_BANNER = 4;
	public static String SUBCOMMENT_TYPE_COMMENT = "comment";
	public static String SUBCOMMENT_TYPE_REPLY = "reply";
	public static String MSG_TYPE_SYS = "sys";
	public static String MSG_TYPE_POSTSUPP = "postSupport";
	public static String MSG_TYPE_COMMENTSUPP = "commentSupport";
	public static String MSG_TYPE_COMMENT = "comment";
	public static String MSG_TYPE_SUBCOMMENT = "subComment";
	public static String MODIFY_NAME_EXISTED = "nameExisted";
	public static String MODIFY_NAME_SENSITIVE = "nameSensitive";
	/**
	 * MODIFY_NAME_SERVER_EXCEPTION and REPORT_FAIL_SERVER_EXCEPTION hold the same text, so a
	 * string equal to one also equals the other.
	 */
	public static String MODIFY_NAME_SERVER_EXCEPTION = "exception";
	public static String REPORT_TYPE_YELLOW = "yellow";
	public static String REPORT_TYPE_ADVERTISE = "advertisement";
	public static String REPORT_TYPE_ILLEGAL = "illegal";
	public static String REPORT_TYPE_ABUSE = "abuse";
	public static String REPORT_FAIL_POST_DELETED = "postDeleted";
	public static String REPORT_FAIL_COMMENT_DELETED = "commentDeleted";
	public static String REPORT_FAIL_SERVER_EXCEPTION = "exception";
	public static String ACTION_TYPE_INIT = "init";
	public static String ACTION_TYPE_REFRESH = "refresh";
	public static String ACTION_TYPE_LOAD = "load";
	public static String CLEAN_TYPE_ALL_NOW = "cleanAllNow";
	public static String GET_COMMENTS_ASC = "asc";
	public static String GET_COMMENTS_DESC = "desc";
	/**
	 * Seventeen nines is shorter than the nineteen digits of Long.MAX_VALUE, so Long.parseLong can
	 * read it without overflow. MIN_DATE "0" parses to zero.
	 */
	public static String MAX_DATE = "99999999999999999";
	public static String MIN_DATE = "0";
	public static int NUM_PER_BATCH = 10;
	public static int NUM_PER_REQUEST = 10;
	
	public static void clear()
	{
	}
	
	public static class TopicInfoDataStruct
	{
		/**
		 * This is the only non-public field here, so only code in this package or in subclasses
		 * can read it.
		 */
		protected boolean		mEnabled;
		public String			mTopic;
		public String			mIconHost;
		public String			mIconName;
		public String			mName;
		public String			mRuleImgHost;
		public String			mRuleImgName;
		public String			mRuleContent;
		public int				mUpdateNumber;
	}
	
	public static class TopicUpdateNumDataStruct
	{
		public String			mTopic;
		public int				mUpdateNumber;
	}
	
	public static class BannerDataStruct
	{
		public String			mTopic;
		public long				mPostId;
		public String			mPicHost;
		public String			mPicName;
	}
	
	/**
	 * Pictures are stored as one host plus a list of names, the same shape as DownloadPicList's
	 * mPicUrlHost and mPicUrlNameList. A post's list can be handed straight to that transaction.
	 */
	public static class PostDataStruct
	{
		public UserInfoDataStruct	mUserInfo;
		public String 			mTopic;
		/**
		 * Post IDs are long throughout, while comment and sub-comment IDs are int.
		 */
		public long				mPostId;
		public String			mDate;
		public String			mTitle;
		public String			mContent;
		public String 			mPicUrlHost;
		public List<String>		mPicUrlNameList;
		public int				mSupportNum;

		public int				mCommentNum;
		public boolean 			mIsSupported;
		public boolean			mIsDraft;
		public boolean 			mIsRead;
		public boolean 			mIsAnonymous;
		public long				mLastViewDate;
		public String 			mShareUrl;
		public String			mStatus;
		public String 			mQuality;
		public String 			mType;
		
		public int				mHotness;
		public String			mLastUpdateDate;
	}
	
	public static class PostDigest
	{
		public String	mTopic;
		public long		mPostId;
		public String	mTitle;
		
		/**
		 * The no-argument constructor leaves mTopic and mTitle null and mPostId zero.
		 */
		public PostDigest()
		{
			;
		}
		
		public PostDigest(String topic, long postId, String title)
		{
			mTopic = topic;
			mPostId = postId;
			mTitle = title;
		}
	}
	
	public static class PostCombinedID
	{
		public String	mTopic;
		public long		mPostId;
		public String	mDate;
		
		public PostCombinedID()
		{
			;
		}
		
		public PostCombinedID(String topic, long postId, String date)
		{
			mTopic = topic;
			mPostId = postId;
			mDate = date;
		}
	}

	public static class PostRefreshInfo
	{
		public long				mPostId;
		public String			mLastUpdateDate;
		public int				mHotness;
		public int				mSupportNum;
		public int				mCommentNum;
		public String			mState;
		public String			mQuality;
	}
	
	public static class CommentDataStruct
	{
		public UserInfoDataStruct	mUserInfo;
		public int 				mCommentId;
		public String			mDate;
		public String			mContent;
		public String 			mPicUrlHost;
		public List<String>		mPicUrlNameList;
		
		public boolean			mIsAnonymous;
		public int				mSupportNum;
		public boolean			mHasSupported;
		
		/**
		 * Each comment carries its sub-comments inline, so one comment object holds the whole
		 * reply thread.
		 */
		public List<SubCommentDataStruct> mSubCommentList;
	}
	
	public static class SubCommentDataStruct
	{
		public String 			mType;
		public String			mUserId;
		public String			mUserName;
		public String 			mUserSex;
		public String			mToUserName;
		public String 			mToUserSex;
		public int				mSubCommentId;
		public int				mToSubCommentId;
		public String			mDate;
		public String			mContent;
		public boolean 			mIsAnonymous;
	}
	
	public static class CollectionDataStruct
	{
		public PostDataStruct mPost;
		public String 		  mDate;
		
		public CollectionDataStruct()
		{
			;
		}
		
		public CollectionDataStruct(PostDataStruct post, String date)
		{
			mPost = post;
			mDate = date;
		}
	}
	
	public static class MyInfoDataStruct
	{
		public boolean mIsForbidden;
		public String mName;
		public int mCandy;
	}
	
	/**
	 * These are the common fields for the five message subclasses below; each subclass adds its
	 * own payload.
	 */
	public static class BaseMsgDataStruct
	{
		public String			mType;
		public String			mDate;
		public boolean 			mIsDeleted;
		public boolean			mIsAnonymous;
		public long				mLastViewDate;
	}
	
	public static class SysMsgDataStruct extends BaseMsgDataStruct
	{
		public String			mContent;
	}
	
	public static class PostSuppMsgDataStruct extends BaseMsgDataStruct
	{
		/**
		 * This is a boxed Long and may be null, so unboxing it into a long throws
		 * NullPointerException. SubCommentMsgDataStruct instead uses a primitive long that
		 * defaults to zero.
		 */
		public Long				mPostId;
		public String 			mDigest;
		public UserInfoDataStruct	mUserInfo;
		public String			mContent;
		public String			mTopic;
	}
	
	public static class CommentSuppMsgDataStruct extends BaseMsgDataStruct
	{
		public Long				mPostId;
		public int 				mCommentId;
		public String 			mDigest;
		public UserInfoDataStruct	mUserInfo;
		public String			mContent;
		public String			mTopic;
	}
	
	public static class CommentMsgDataStruct extends BaseMsgDataStruct
	{
		public Long				mPostId;
		public int 				mCommentId;
		public String 			mDigest;
		public String 			mContent;
		public String 			mPicUrlHost;
		public List<String>		mPicUrlNameList;
		public UserInfoDataStruct	mUserInfo;
		public String			mTopic;
	}
	
	public static class SubCommentMsgDataStruct extends BaseMsgDataStruct
	{
		public long				mPostId;
		public int 				mCommentId;
		public String 			mDigest;
		public String 			mContent;
		public int				mSubCommentId;
		public int				mToSubCommentId;
		public String           mSubCommentType;
		public UserInfoDataStruct	mUserInfo;
		public String			mTopic;
	}
	
	/**
	 * The avatar location is split into host and name, like the picture fields of posts and
	 * comments.
	 */
	public static class UserInfoDataStruct
	{
		public String 			mUserId;
		public String			mUserName;
		public String 			mUserSex;
		public String 			mPicUrlHost;
		public String 			mPicUrlName;
	}
}
