/*
 * Downloads each picture named in a list from one host and records every name whose download
 * fails. The transaction ends as SUCCESS only when no download failed. The response goes to the
 * presenter unless the event names the default respond handler, in which case nothing is sent.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class DownloadPicListTask implements Runnable {
	
	final BBSDownloadPicService.DownloadPicList picList;
	/**
	 * Raw list: each element is cast to String, so a non-string entry throws, reaches the catch,
	 * and no response is sent.
	 */
	final List picUrlNameList;
	final JSONObject mEvent;
	
	DownloadPicListTask(BBSDownloadPicService.DownloadPicList picList,
			List picUrlNameList,
			JSONObject event) {
		super();
		this.picList = picList;
		this.picUrlNameList = picUrlNameList;
		this.mEvent = event;
	}

	@Override
	public void run() {
		try {
			// Replaced on each run, so it lists only this run's failures; an empty input list
			// leaves it empty and the status SUCCESS.
			picList.mFailedPicUrlNameList = new ArrayList<String>();
			boolean isAllSuccess = true;
			
			for (Object picUrlName : picUrlNameList) {
				boolean isPicSuccess = BBSDownloadPicService.downloadPic(
						picList.mPicType,
						picList.mPicUrlHost,
						(String)picUrlName);
				if (!isPicSuccess) {
					picList.mFailedPicUrlNameList.add((String)picUrlName);
					isAllSuccess = false;
				}
			}
			
			if (isAllSuccess) {
				picList.mStatus = Transaction.Status.SUCCESS;
			} else {
				picList.mStatus = Transaction.Status.FAIL;
			}
			
			String respondHandler = mEvent.getString("Transaction.RESPOND_HANDLER");
			if (!TextUtils.equals(BBSDataStruct.DEFAULT_RESPOND_HANDLER, respondHandler)) {
				PresenterDispatcher.getInstance().respondTransaction(mEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

}
