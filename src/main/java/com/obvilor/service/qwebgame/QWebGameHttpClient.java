/*
 * Builds JSON POST requests for the web-game handler endpoint, sends them synchronously and copies
 * reply fields into the passed message object. Each method starts from the HTTP manager's default
 * request object and sets a code naming the operation, plus its parameters. It returns true only
 * when the connection reports success and the expected reply keys are present; other failures are
 * logged and give false.
 */
package com.obvilor.service.qwebgame;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

class QWebGameHttpClient {
	/**
	 * All three requests go to this one URL; the code field tells the server which operation is
	 * wanted.
	 */
	private static final String SERVER_URL = HttpManager.HTTP_SERVER
			+ "qGameHandler";

	static boolean fetchGameList(QWebGameMessages.GameListMessage message) {
		try {
			final JSONObject requestObject = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			requestObject.put("code",
					QWebGameMessages.GameListMessage.GET_GAME_LIST_CODE);
			// The cached timestamp goes out with the request, and the service later compares it
			// with the one in the reply.
			requestObject.put(
					QWebGameMessages.GameListMessage.REQ_LAST_MODIFY_TIME_KEY,
					message.mReq_lastModifyTime);
			final HttpResult result = new HttpConnection().execPost(
					SERVER_URL, requestObject);
			// result.result is compared as a string; anything other than "success" returns false
			// without reading jsonObject.
			if (TextUtils.equals(result.result, "success")) {
				message.mRes_lastModifyTime = result.jsonObject
						.getString(QWebGameMessages.GameListMessage.RES_LAST_MODIFY_TIME_KEY);
				message.mRes_gameList = result.jsonObject
						.getJSONArray(QWebGameMessages.GameListMessage.GAME_LIST_KEY);
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);

		}

		return false;
	}

	static boolean uploadScore(QWebGameMessages.UploadScoreMessage message) {
		try {
			final JSONObject requestObject = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			requestObject.put("code",
					QWebGameMessages.UploadScoreMessage.UPLOAD_SCORE_CODE);
			requestObject.put(
					QWebGameMessages.UploadScoreMessage.GAME_ID_KEY,
					message.mReq_gameId);
			requestObject.put(QWebGameMessages.UploadScoreMessage.SCORE_KEY,
					message.mReq_score);
			final HttpResult result = new HttpConnection().execPost(
					SERVER_URL, requestObject);
			if (TextUtils.equals(result.result, "success")) {
				// A successful transport can still carry a failure code, so only the upload
				// success code counts as true.
				String code = result.jsonObject.getString("code");
				return TextUtils.equals(QWebGameMessages.UploadScoreMessage.UPLOAD_SUCC_CODE, code);
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);

		}

		return false;
	}

	static boolean fetchRankList(QWebGameMessages.GameRankMessage message) {
		try {
			final JSONObject requestObject = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			requestObject.put("code",
					QWebGameMessages.GameRankMessage.GET_RANK_CODE);
			requestObject.put(
					QWebGameMessages.GameRankMessage.GAME_ID_KEY,
					message.mReq_gameId);
			final HttpResult result = new HttpConnection().execPost(
					SERVER_URL, requestObject);
			if (TextUtils.equals(result.result, "success")) {
				// The caller's own score, rank and name come from a nested ownRank object, while
				// the full rank list is kept as raw JSON for the parser.
				final JSONObject ownRank = result.jsonObject.getJSONObject(QWebGameMessages.GameRankMessage.OWN_RANK_KEY);
				message.mRes_ownScore = ownRank.getString(QWebGameMessages.GameRankMessage.OWN_RANK_SCORE_KEY);
				message.mRes_ownRank = ownRank.getString(QWebGameMessages.GameRankMessage.RANK_KEY);
				message.mRes_ownName = ownRank.getString(QWebGameMessages.GameRankMessage.OWN_RANK_USER_NAME_KEY);
				message.mRes_rankArr = result.jsonObject.getJSONArray(QWebGameMessages.GameRankMessage.RANK_LIST_KEY);
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);

		}

		return false;
	}
}
