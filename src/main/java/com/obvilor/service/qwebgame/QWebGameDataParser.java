/*
 * Turns JSON arrays from the web-game server or the local cache into lists of plain item and rank
 * structs. Each method walks the array element by element. An element missing a required key is
 * logged and skipped, so the result keeps only complete entries, and a null array yields an empty
 * list.
 */
package com.obvilor.service.qwebgame;

import com.obvilor.config.LogConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QWebGameDataParser {

	static List<QWebGameDataStruct.QWebGameItemDataStruct> parseGameItems(JSONArray arr) {
		List<QWebGameDataStruct.QWebGameItemDataStruct> list = new ArrayList<QWebGameDataStruct.QWebGameItemDataStruct>();
		if (arr != null){
			for (int i = 0; i < arr.length(); i++) {
				try {
					final QWebGameDataStruct.QWebGameItemDataStruct item = new QWebGameDataStruct.QWebGameItemDataStruct();
					final JSONObject itemObject = arr.getJSONObject(i);
					item.mId = itemObject
							.getString(QWebGameMessages.GameListMessage.GAME_ID_KEY);
					item.mName = itemObject
							.getString(QWebGameMessages.GameListMessage.GAME_NAME_KEY);
					item.mDescription = itemObject
							.getString(QWebGameMessages.GameListMessage.GAME_DESCRIPTION_KEY);
					item.mGameUrl = itemObject
							.getString(QWebGameMessages.GameListMessage.GAME_URL_KEY);
					final JSONObject icon = itemObject
							.getJSONObject(QWebGameMessages.GameListMessage.ICON_KEY);
					// The icon URL is host and name joined with no separator; for example, host
					// "a/" and name "b.png" give "a/b.png".
					item.mIconUrl = icon
							.getString(QWebGameMessages.GameListMessage.ICON_HOST_KEY)
							+ icon.getString(QWebGameMessages.GameListMessage.ICON_NAME_KEY);
					
					
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}

		return list;
	}

	static List<QWebGameDataStruct.QWebGameRankDataStruct> parseRankItems(JSONArray arr) {
		List<QWebGameDataStruct.QWebGameRankDataStruct> list = new ArrayList<QWebGameDataStruct.QWebGameRankDataStruct>();
		if (arr != null){
			for (int i = 0; i < arr.length(); i++) {
				try {
					final QWebGameDataStruct.QWebGameRankDataStruct rankItem = new QWebGameDataStruct.QWebGameRankDataStruct();
					final JSONObject itemObject = arr.getJSONObject(i);
					rankItem.mScore = itemObject.getString(QWebGameMessages.GameRankMessage.RANK_ITEM_SCORE_KEY);
					// The user name comes from a nested userInfo object, not from the top level of
					// the rank entry.
					final JSONObject userInfo = itemObject.getJSONObject(QWebGameMessages.GameRankMessage.USER_INFO_KEY);
					rankItem.mUserName = userInfo.getString(QWebGameMessages.GameRankMessage.USER_INFO_USER_NAME_KEY);
					list.add(rankItem);
					
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}

		return list;
	}

}
