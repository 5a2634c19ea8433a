/*
 * Handles the server's reply to getNewMsgs. It saves the received list through ChatService, and if
 * the save succeeded and the server has more, fetches again with the same notify object. Otherwise
 * it loads the messages between the last read and last received ids from ChatDAO and pushes them
 * to the presenter. If the unread count is positive, it also pushes a notification event to the
 * service dispatcher.
 */
package com.obvilor.service.chat;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.chat.ChatDAO;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.global.GlobalService;
import com.obvilor.storage.GlobalContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NewMsgsCallback implements TcpCallback {

	final ChatService.NotifyViewUnReadMsgNum notifyView;
	
	NewMsgsCallback(ChatService.NotifyViewUnReadMsgNum notifyView) {
		this.notifyView = notifyView;
	}
	
	@Override
	public void handleMsg(JSONObject packet) {
		try {
			JSONObject body = packet.getJSONObject("body");

			LogConfig.i("GetNewMsgs " + body.toString() + ", newSeq "
					+ new ChatSequenceId().getLastReceivedMsgId());

			String hasRemaning = body.getString("hasRemaining");
			// Only the exact text "yes" asks for another round; any other value ends the loop.
			boolean needRequestAgain = hasRemaning != null
					&& hasRemaning.equals("yes") ? true : false;

			JSONArray list = body.getJSONArray("list");
			boolean result = ChatService.saveNewMsgs(list, notifyView);
			// Reusing notifyView carries it across rounds until the last page arrives.
			if (result && needRequestAgain) {
				ChatService.fetchNewMsgs(notifyView);
			} else {
				// The range is read after saving, so ids received in this reply are included.
				int read = Integer.valueOf(new ChatSequenceId()
						.getLastReadMsgId());
				int received = Integer.valueOf(new ChatSequenceId()
						.getLastReceivedMsgId());
				notifyView.mNewMsgList = ChatDAO.getMatchChatMsgList(
						GlobalContext.getPersonId(), read, received);
				PresenterDispatcher.getInstance().serverPushEvent(
						notifyView.toJSONObject());
				
				if (notifyView.mUnreadMsgNum > 0) {
					GlobalService.ReceivedNotificationFromServer event = new GlobalService.ReceivedNotificationFromServer();
					event.mContent = "收到一条聊天消息";
					// The notification text depends on the type of the last message in the list.
					int type = notifyView.mNewMsgList.get(notifyView.mNewMsgList.size() -1).getType();
					LogConfig.i("dddddd " + type);
					
					// Known message types keep the default notification text
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						break;
					// Any type outside 0 to 6 replaces the default text with the alternate
					// message.
					default:
						event.mContent = "对方发送了新动态，当前版本暂不支持查看此动态。";
						break;
					}
					
					ServiceDispatcher.getInstance().serverPushEvent(
							event.toJSONObject());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

			// On a parse failure the presenter still gets an event, with zero unread and no list,
			// so the view is not left waiting.
			notifyView.mUnreadMsgNum = 0;
			notifyView.mNewMsgList = null;
			PresenterDispatcher.getInstance().serverPushEvent(
					notifyView.toJSONObject());
		}
	}

	@Override
	public void cancel() {
	}

}
