/*
 * Carries one raw Cocos message to Cocos2AndroidMsgManager.handleMsg when the handler's looper
 * runs it.
 */
package com.obvilor.minius.cocos2dx.cocosmanager;

final class HandleCocosMsgTask implements Runnable {
	final String msg;

	HandleCocosMsgTask(String msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		Cocos2AndroidMsgManager.getInstance().handleMsg(msg);
	}
}
