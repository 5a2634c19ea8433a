package com.obvilor.minius.person.sweetness;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers dispatcher results on the thread of its Looper; the message object must be a JSONObject
 * that holds a BaseEvent under "BaseEvent.OBJECT".
 */
public class SweetnessHandler extends Handler {
	/**
	 * 接口类：用以处理返回的结果
	 * 
	 */
	public interface RespondHandler {
		/**
		 * Method that handles a respond event.
		 * 
		 * @param iEvent
		 *            the BaseEvent carried by the message
		 */
		void handleRespond(BaseEvent iEvent);
	}

	private RespondHandler respondHandler;

	@Override
	public void handleMessage(Message iMessage) {
		JSONObject event = null;
		// Messages of any other type are dropped silently.
		if (iMessage.obj instanceof JSONObject) {
			try {
				event = (JSONObject) iMessage.obj;

				BaseEvent basEvent = (BaseEvent) event.get("BaseEvent.OBJECT");

				// Throws a NullPointerException, which the generic catch handles, if
				// setRespondHandler has not been called yet.
				respondHandler.handleRespond(basEvent);
			} catch (JSONException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();

				LogConfig.Assert(false);
			}
		}

	}

	/**
	 * setter for respond handler.
	 * 
	 * @param iRespondHandler
	 *            : the concrete respond RespondHandler implementation.
	 */
	public void setRespondHandler(RespondHandler iRespondHandler) {
		respondHandler = iRespondHandler;
	}

}
