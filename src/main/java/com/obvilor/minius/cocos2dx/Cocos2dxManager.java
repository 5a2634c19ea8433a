/*
 * Passes string messages between Android code and the cocos2d-x engine. Outgoing messages are
 * queued onto the engine's GL view; incoming ones are handed to one static handler. Each direction
 * returns false when the other side is absent.
 */
package com.obvilor.minius.cocos2dx;

import com.obvilor.utils.DebugLog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Cocos2dxManager {
	//保存处理cocos2dx消息的接口
	private static CocosMessageHandler gMsgHandler = null;
	//当接收到cocos消息以后，通过该接口将消息交给处理者
	public static interface CocosMessageHandler{
		public void handle(String msg);
	}
	//设置cocos2dx消息处理程序，返回原来的处理程序
	public static CocosMessageHandler setMsgHandler(CocosMessageHandler msgHandler){
		// Returning the previous handler lets a caller restore it after swapping in its own.
		CocosMessageHandler old = gMsgHandler;
		gMsgHandler = msgHandler;
		return old;
	}
	//初始化cocos2dx消息传递机制
	public static native void nativeInitCocos2dxMessageMechanism();
	//android发送消息给cocos2dx
	static native boolean nativeSendMessageToCocos2dx(String event);
	
	/**
	 * @param msg
	 * @return 	true 如果执行成功
	 * 			false 如果执行失败
	 */
	public static boolean sendMessageToCocos2dx(String msg){
		if (Cocos2dxGLSurfaceView.getInstance()==null) {	//如果cocos没启动...
			return false;
		}
		// queueEvent runs the runnable on the GL thread, not the caller's thread, so true means
		// the message was queued, not that it was delivered.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new SendMessageRunnable(msg));
		return true;
	}
	/**
	 * @param msg
	 * @return 	true 如果执行成功
	 * 			false 如果执行失败
	 */
	public static boolean cocos2dxSendMessageToPlatform(String msg){
		DebugLog.log("Cocos2Android CocosMsgEEE msg "+msg);
		if (gMsgHandler == null) {
			return false;
		}
		gMsgHandler.handle(msg);
		return true;
	}
}
