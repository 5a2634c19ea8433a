/*
 * Runs on the GL thread through queueEvent. It logs each string and passes it to the native send,
 * in array order.
 */
package com.obvilor.minius.cocos2dx.cocosmanager;

import com.obvilor.config.LogConfig;

final class SendToCocosTask implements Runnable {
	final String[] messages;

	SendToCocosTask(String[] messages) {
		this.messages = messages;
	}

	@Override
	public void run() {
		for (String msg : messages) {
			LogConfig.i("Android2Cocos CocosMsgEEE msg " + msg);
			Cocos2dxManager.nativeSendMessageToCocos2dx(msg);
		}
	}
}
