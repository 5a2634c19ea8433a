/*
 * Defines the request/reply holders for each diary server action. Each nested class pairs string
 * constants (action code, server result codes, JSON keys) with public fields. The caller fills the
 * request fields and DiaryHttpApi sends them. DiaryHttpApi then writes the reply into the result
 * fields of the same object, which the caller reads.
 */
package com.obvilor.service.diary;

import java.util.List;

import org.json.JSONArray;

/**
 * Request
 */
class DiaryMessages {

	/* getLastModifyTime */
	static class GetLastModifyTimeMessage {
		static final String ACTION_GET_LAST_MODIFY_TIME = "getLastModifyTime";
		static final String RESULT_RETURN_LAST_MODIFY_TIME = "returnLastModifyTime";

		static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";

		/**
		 * Filled from the reply's lastModifyTime key, as a string.
		 */
		public String mResult_lastModifyTime;
	};

	/* getList */
	static class GetDiaryListMessage {
		static final String ACTION_GET_LIST = "getList";
		static final String RESULT_RETURN_LIST = "returnList";

		static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";
		static final String KEY_LIST = "list";

		/**
		 * Filled from the same lastModifyTime key name, but as an int.
		 */
		public int mRes_lastModifyTime;
		/**
		 * Raw JSON array from the reply's list key; DiaryHttpApi does no per-entry parsing.
		 */
		public JSONArray mResult_diaryList;

	};

	/* uploadDiary */
	static class UploadDiaryMessage {
		static final String ACTION_UPLOAD_DIARY = "uploadDiary";
		static final String RESULT_UPLOAD_SUCCEED = "uploadSucceed";
		static final String RESULT_UPLOAD_FAILED = "uploadFailed";

		static final String KEY_NAME = "name";
		static final String KEY_MODIFY_TIME = "modifyTime";
		static final String KEY_TITLE = "title";
		static final String KEY_CONTENT = "content";
		static final String KEY_PICTURES = "pictures";

		public String mDiaryName;
		public String mModifyTime;
		public String mDiaryTitle;
		public String mDiaryContent;
		/**
		 * Bare picture names; DiaryHttpApi expands each into picture and icon file names before
		 * upload.
		 */
		public List<String> mDiaryAddPics;

		/**
		 * False unless the reply's code equals RESULT_UPLOAD_SUCCEED.
		 */
		public boolean mResult;
	};

	/* modifyDiary */
	static class ModifyDiaryMessage {
		static final String ACTION_MODIFY_DIARY = "modifyDiary";
		static final String RESULT_MODIFY_SUCCEED = "modifySucceed";
		static final String RESULT_MODIFY_FAILED = "modifyFailed";

		static final String KEY_NAME = "name";
		static final String KEY_MODIFY_TIME = "modifyTime";
		static final String KEY_TITLE = "title";
		static final String KEY_CONTENT = "content";
		static final String KEY_PICTURES = "pictures";

		public String mDiaryName;
		public String mModifyTime;
		public String mDiaryTitle;
		public String mDiaryContent;
		/**
		 * Pictures the diary keeps after editing; sent in the JSON body as an array.
		 */
		public List<String> mDiaryFinishedPics;
		/**
		 * Pictures to be uploaded as files, expanded the same way as those of UploadDiaryMessage.
		 */
		public List<String> mDiaryAddPics;

		public boolean mResult;
	};

	/* getDiary */
	static class GetDiaryMessage {
		static final String ACTION_GET_DIARY = "getDiary";
		static final String RESULT_RETURN_DIARY = "returnDiary";

		static final String KEY_AUTHOR_ID = "authorId";
		static final String KEY_NAME = "name";

		static final String RESULT_KEY_AUTHOR_ID = "authorId";
		static final String RESULT_KEY_NAME = "name";
		static final String RESULT_KEY_MODIFY_TIME = "modifyTime";
		static final String RESULT_KEY_FLAG = "flag";
		static final String RESULT_KEY_TITLE = "title";
		static final String RESULT_KEY_CONTENT = "content";
		static final String RESULT_KEY_PICTURES = "pictures";

		/**
		 * Request fields; the mResult_* fields below are filled only when the transport result is
		 * success.
		 */
		public String mAuthorID;
		public String mDiaryName;

		public String mResult_authorID;
		public String mResult_modifyTime;
		public String mResult_diaryName;
		/**
		 * Read with getInt from the flag key.
		 */
		public int mResult_newFlag;
		public String mResult_title;
		public String mResult_content;
		public List<String> mResult_pics;
	};

	/* deleteDiary */
	static class DeleteDiaryMessage {
		static final String ACTION_DELETE_DIARY = "deleteDiary";
		static final String RESULT_DELETE_SUCCEED = "deleteSucceed";
		static final String RESULT_DELETE_FAILED = "deleteFailed";

		static final String KEY_NAME = "name";

		public String mDiaryName;

		/**
		 * True only when the reply's code equals RESULT_DELETE_SUCCEED.
		 */
		public boolean mResult;
	};

	/* setOld */
	static class SetOldMessage {
		static final String ACTION_SET_OLD = "setOld";
		static final String RESULT_SET_OLD_SUCCEED = "setOldSucceed";
		static final String RESULT_SET_OLD_FAILED = "setOldFailed";

		static final String KEY_AUTHOR_ID = "authorId";
		static final String KEY_NAME = "name";

		public String mAuthorID;
		public String mDiaryName;

		/**
		 * True only when the reply's code equals RESULT_SET_OLD_SUCCEED.
		 */
		public boolean mResult;
	};

	/* GetPictureUrl */
	static class PictureUrlMessage {
		static final String ACTION_GET_PICTURE_URL = "getPictureUrl";
		static final String ACTION_RETURN_PICTURE_URL = "returnPictureUrl";

		static final String KEY_PICTURE_NAME = "pictureName";
		static final String KEY_URL = "url"; // 大图地址
		static final String KEY_ICON_URL = "iconUrl"; // 小图地址

		/**
		 * The bare picture name; DiaryFileManager derives the saved file names from it.
		 */
		public String mRequest_picName;

		public String mResult_iconUrl;
		public String mResult_picUrl;
	}

}
