/*
 * Carries message strings between Java and the native Cocos side in both directions. Outgoing
 * strings are queued onto the GL thread of Cocos2dxGLSurfaceView and passed to native code one at
 * a time. Incoming strings are posted to the Handler that init builds. Incoming messages are
 * accepted only between init and release.
 */
package com.obvilor.minius.cocos2dx.cocosmanager;

import android.os.Handler;
import android.os.Looper;

import com.obvilor.config.LogConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Cocos2dxManager {
	private static Handler mCocosHandler = null;

	public static void init(Looper looper) {
		mCocosHandler = new Handler(looper);
	}

	/**
	 * Must follow init, since it dereferences the handler. It drops every task still waiting to be
	 * posted.
	 */
	public static void release() {
		mCocosHandler.removeCallbacksAndMessages(null);
		mCocosHandler = null;
	}

	/**
	 * Returns false and drops the strings, without caching them, when no surface view exists.
	 */
	public static boolean sendMessageToCocos2dx(String... msgs) {
		if (Cocos2dxGLSurfaceView.getInstance() == null) {
			return false;
		}

		Cocos2dxGLSurfaceView.getInstance().queueEvent(
				new SendToCocosTask(msgs));
		return true;
	}

	static native boolean nativeSendMessageToCocos2dx(String str);

	public static boolean cocos2dxSendMessageToPlatform(String str) {
		LogConfig.i("Cocos2Android CocosMsgEEE msg " + str);

		if (mCocosHandler == null) {
			return false;
		}

		// Handle the message on the handler's looper
		mCocosHandler.post(new HandleCocosMsgTask(str));
		return true;
	}

	public static native void nativeInitCocos2dxMessageMechanism();
}
