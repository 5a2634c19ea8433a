/*
 * Downloads a chat image into the chat image directory unless a file with its formatted name is
 * already there. It asks for URLs under both the formatted and the unformatted name, then
 * downloads from the first that works. It always saves under the formatted name and pushes a
 * DownloadImageEvent with that name and a success flag to the presenter.
 */
package com.obvilor.service.chat;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.chat.ChatProtocol.GetPictureProtocol;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONException;

final class ChatImageDownloadRunnable implements Runnable {
	final String imageName;
	ChatImageDownloadRunnable(String imageName) {
		this.imageName = imageName;
	}
	@Override
	public void run() {
		GetPictureProtocol request = new GetPictureProtocol();
		// The formatted name is both the local file name and the name in the event; the
		// unformatted name is derived back from it.
		final String formatedImageName = FileManager.getInstance()
				.formatImageName(imageName);
		final String unformatedImageName = FileManager.getInstance()
				.unFormatImageName(formatedImageName);
		final String strRootPath = FileManager.getInstance()
				.getChatImgDirectory();

		try {
			String formatPictureUrl = null, unformatPictureUrl = null;
			ChatService.DownloadImageEvent event = new ChatService.DownloadImageEvent();
			event.mResult_name = formatedImageName;

			// An image already on disk counts as success with no network call.
			if (!FileUtils.isFileExist(strRootPath + File.separator
					+ formatedImageName)) {
				request.mReq_imageName = formatedImageName;
				// Both lookups run even when the first one succeeds, and they reuse one request
				// object.
				if (ChatHttpHelper.fetchPictureUrl(request)) {
					formatPictureUrl = request.mRes_url;
				}

				request.mReq_imageName = unformatedImageName;
				if (ChatHttpHelper.fetchPictureUrl(request)) {
					unformatPictureUrl = request.mRes_url;
				}

				// With no URL for either name the event reports failure to the view.
				if (formatPictureUrl == null && unformatPictureUrl == null)
					event.mResult = false;

				// The formatted name's URL is tried first. The unformatted URL is used only when
				// that one is missing or its download fails, and both save to the same local name.
				if (formatPictureUrl != null
						&& ChatHttpHelper.downloadFile(formatPictureUrl,
								strRootPath, formatedImageName)) {
					event.mResult = true;
				} else if (unformatPictureUrl != null
						&& ChatHttpHelper.downloadFile(unformatPictureUrl,
								strRootPath, formatedImageName)) {
					event.mResult = true;
				} else {
					event.mResult = false;
				}
			} else {
				event.mResult = true;
			}
			// 通知pre层
			PresenterDispatcher.getInstance().serverPushEvent(
					event.toJSONObject());
		} catch (JSONException e) {
			// A JSONException from a lookup or from building the event skips the push, so the
			// presenter gets no result for this image.
			e.printStackTrace();
		}
	}
}
