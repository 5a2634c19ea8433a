/*
 * Groups plain holder classes for the album protocol. Most of them pair public request and result
 * fields with string constants for action names and keys. AlbumService fills a message's request
 * fields and passes it to an AlbumProtocolImpl call, and it reads the result fields back only when
 * that call returns true. PhotoInfo carries only what is needed to save one downloaded photo. The
 * classes have no behaviour and share no state.
 */
package com.obvilor.service.album;

class AlbumMessages {
	static class CapacityMessage {
		public int mResult_capacity;
		static String getCapacityAction = "getCapacity";
		static String returnCapacityAction = "returnCapacity";
		static String capacityKey = "capacity";
	}

	static class SetIndexPageMessage {
		public String mFileName;
		/**
		 * AlbumService tries this call a second time when the result is false, and copies the
		 * final value into SetHomeImage.mSetSuccess.
		 */
		public boolean mResult;
		static final String setIndexPageAction = "setIndexPage";
		static final String nameKey = "name";
		static final String setIndexPageSucceedAction = "setIndexPageSucceed";
		static final String setIndexPageFailedAction = "setIndexPageFailed";
	}

	static class DeletePhotoMessage {
		public String mFileName;
		public boolean mResult;
		static final String deletePhotoAction = "deletePhoto";
		static final String nameKey = "name";
		static final String deleteSucceedAction = "deleteSucceed";
		static final String deleteFailedAction = "deleteFailed";
	}

	static class PhotoInfo {
		// 图片的下载地址
		public String mUrl;
		// 图片的存储路径
		public String mDirectory;
		// 图片的名字
		public String mFileName;
	}

	static class GetPhotoMessage {
		/**
		 * Holds the server's raw file name; AlbumService formats the name only afterwards, for the
		 * local file it saves.
		 */
		public String mFileName;
		/**
		 * Result of the lookup, passed on as PhotoInfo.mUrl for the download.
		 */
		public String mUrl;
		static final String getPhotoAction = "getPhoto";
		static final String nameKey = "name";
		static final String returnPhotoAction = "returnPhoto";
		static final String urlKey = "url";
	}

	static class UploadPhotoMessage {
		public String mFileName;
		public String mDirectory;
		public boolean mResult;
		static final String uploadPhotoAction = "uploadPhoto";
		static final String nameKey = "name";
		static final String uploadSucceedAction = "uploadSucceed";
		static final String uploadFailedAction = "uploadFailed";
	}

	static class GetListMessage {
		public int mRes_lastModifyTime;// 从服务器返回的最后一次修改时间
		/**
		 * Server-side file names, which AlbumService compares with local rows after formatting
		 * them with FileManager.formatImageName.
		 */
		public String[] mFiles;
		static final String getListAction = "getList";
		static final String returnListAction = "returnList";
		static final String listKey = "list";
		static final String lastModifyTimeKey = "lastModifyTime";
	}

	// 返回了最后一次序列号
	static class GetLastModifyTimeMessage {
		/**
		 * AlbumService compares this string with the stored album sequence id to decide whether
		 * the server holds newer data.
		 */
		public String mLastModifySequenceId;

		static final String getLastModifyTimeAction = "getLastModifyTime";
		static final String returnLastModifyTimeAction = "returnLastModifyTime";
		static final String lastModifyTimeKey = "lastModifyTime";
	}
}
