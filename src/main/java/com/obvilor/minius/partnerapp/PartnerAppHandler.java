/*
 * Android Handler that takes a JSONObject message, pulls the BaseEvent stored under a fixed key
 * and passes it to the registered RespondHandler.
 */
package com.obvilor.minius.partnerapp;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerAppHandler extends Handler {

	private RespondHandler respondHandler;
	
	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not a JSONObject are ignored; setRespondHandler must be called
		// first, otherwise the callback throws and the generic catch logs it.
		if(msg.obj instanceof JSONObject) {
			try {
				JSONObject jsonObject = (JSONObject) msg.obj;
				BaseEvent baseEvent = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
				//回调Activity检测分流方法
				respondHandler.handleRespond(baseEvent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}
	
	public void setRespondHandler(RespondHandler handler) {
		this.respondHandler = handler;
	}
	
	/*
	 * 接收service线程传递给主线程的信息 ，有主线程完成分发
	 */
	public interface RespondHandler {
		public void handleRespond(BaseEvent baseEvent);
	}
}
