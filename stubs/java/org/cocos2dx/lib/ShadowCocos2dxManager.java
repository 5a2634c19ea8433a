package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Cocos2d-x engine's native side of Cocos2dxManager under Robolectric: the
 * engine's message mechanism needs no setup, and the messages sent to the engine are kept in its
 * inbox, since the stand-in draws and answers nothing.
 */
@Implements(className = "com.obvilor.minius.cocos2dx.cocosmanager.Cocos2dxManager")
public class ShadowCocos2dxManager {
	public static final List<String> inbox = new ArrayList<String>();

	@Implementation
	protected static void nativeInitCocos2dxMessageMechanism() {
	}

	@Implementation
	protected static boolean nativeSendMessageToCocos2dx(String msg) {
		inbox.add(msg);
		return true;
	}
}
