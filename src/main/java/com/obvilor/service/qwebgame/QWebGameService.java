/*
 * Routes web-game requests from the presenter dispatcher to handlers keyed by the transaction
 * class name in BaseEvent.ID. The list and rank handlers take the transaction object from
 * BaseEvent.OBJECT, run the HTTP call synchronously, copy the parsed results into that object,
 * mark it SUCCESS and send the original JSON back through respondTransaction. The game list is
 * also cached locally, and its fetch is bracketed by refresh push events. Score upload sends no
 * response.
 */
package com.obvilor.service.qwebgame;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QWebGameService implements PiggyService {
	/**
	 * Passed as the first argument when the transactions and events below build their JSON.
	 */
	private static final String CLASS_NAME = QWebGameService.class
			.getCanonicalName();

	public QWebGameService() {
	}

	@Override
	public int processUsrTransaction(JSONObject object) {
		try {
			final String s = object
					.getString("BaseEvent.ID");
			// An unrecognised id falls through with no handler and no error; the return value is
			// always 0.
			if (TextUtils.equals(s, QWebGetGameList.class.getCanonicalName())) {
				handleGetGameList(object);
			} else if (TextUtils.equals(s,
					QWebGameUploadScore.class.getCanonicalName())) {
				handleUploadScore(object);
			} else if (TextUtils.equals(s,
					QWebGameGetRankList.class.getCanonicalName())) {
				handleGetRankList(object);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject object) {
		// can not process
		return 0;
	}

	private static class QWebGameBaseTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String code) {
			return Transaction.buildJSONObject(CLASS_NAME, code, this);
		}
	}

	private static class QWebGameBaseEvent extends PiggyEvent {
		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(CLASS_NAME, this);
		}
	}

	private void handleGetGameList(JSONObject object) {
		try {
			final QWebGetGameList list = (QWebGetGameList) object
					.get("BaseEvent.OBJECT");
			// The true event goes out before the fetch, and both the normal path and the catch
			// block send the matching false event.
			notifyNetRefresh(true);
			final QWebGameMessages.GameListMessage message = new QWebGameMessages.GameListMessage();
			message.mReq_lastModifyTime = QWebGameLocalStore.getLastModifyTime();
			if (QWebGameHttpClient.fetchGameList(message)) {
				// Equal timestamps mean no response and no cache write; with the default cached
				// "0", any other returned time takes this branch.
				if (!TextUtils.equals(message.mReq_lastModifyTime,
						message.mRes_lastModifyTime)) {
					list.mRes_list = QWebGameDataParser
							.parseGameItems(message.mRes_gameList);
					list.mStatus = Transaction.Status.SUCCESS;
					PresenterDispatcher.getInstance()
							.respondTransaction(object);
					
					// Raw JSON is cached rather than the parsed list, so getLocalWebGameList
					// reparses it on each call.
					QWebGameLocalStore.setLastModifyTime(message.mRes_lastModifyTime);
					QWebGameLocalStore.setLocalGameList(message.mRes_gameList);
				}
			}
			notifyNetRefresh(false);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			notifyNetRefresh(false);
		}
	}

	private void notifyNetRefresh(boolean isShow) {
		// Sent through serverPushEvent rather than respondTransaction; mIsShow is true before the
		// fetch and false after it.
		final QWebGameNetRefreshEvent event = new QWebGameNetRefreshEvent();
		event.mIsShow = isShow;
		PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
	}

	public static class QWebGameNetRefreshEvent extends QWebGameBaseEvent{
		public boolean mIsShow;
	}
	
	public static class QWebGetGameList extends QWebGameBaseTransaction {
		public List<QWebGameDataStruct.QWebGameItemDataStruct> mRes_list;
	}

	private void handleUploadScore(JSONObject object) {
		try {
			final QWebGameUploadScore score = (QWebGameUploadScore) object
					.get("BaseEvent.OBJECT");
			// Each retry reuses the same message, and a call that logged an exception inside the
			// client also returns false and so triggers the next try.
			final QWebGameMessages.UploadScoreMessage message = new QWebGameMessages.UploadScoreMessage();
			message.mReq_gameId = score.mReq_gameId;
			message.mReq_score = score.mReq_score;
			
			// try the upload up to three times, no response is sent
			if (!QWebGameHttpClient.uploadScore(message))
				if (!QWebGameHttpClient.uploadScore(message))
					QWebGameHttpClient.uploadScore(message);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	public static class QWebGameUploadScore extends QWebGameBaseTransaction {
		public String mReq_gameId;
		public double mReq_score;
	}

	private void handleGetRankList(JSONObject object) {
		try {
			final QWebGameGetRankList list = (QWebGameGetRankList) object
					.get("BaseEvent.OBJECT");
			final QWebGameMessages.GameRankMessage message = new QWebGameMessages.GameRankMessage();
			message.mReq_gameId = list.mReq_gameId;
			// On failure nothing is sent back, so the caller gets no response for this request.
			if (QWebGameHttpClient.fetchRankList(message)) {
				list.mRes_list = QWebGameDataParser
						.parseRankItems(message.mRes_rankArr);
				// Score, rank and name stay strings, exactly as the server sent them.
				list.mRes_score = message.mRes_ownScore;
				list.mRes_rank = message.mRes_ownRank;
				list.mRes_name = message.mRes_ownName;
				list.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public static class QWebGameGetRankList extends QWebGameBaseTransaction {
		public List<QWebGameDataStruct.QWebGameRankDataStruct> mRes_list;//return rank list
		public String mRes_rank; //return own rank
		public String mRes_score; //return score
		public String mRes_name; //return name
		
		public String mReq_gameId;
	}
	
	/**
	 * Reads only the local cache, never the network; an empty or unreadable cache gives an empty
	 * list.
	 */
	public static List<QWebGameDataStruct.QWebGameItemDataStruct> getLocalWebGameList()
	{
		JSONArray arr = QWebGameLocalStore.getLocalGameList();
		return QWebGameDataParser.parseGameItems(arr);
	}
}
