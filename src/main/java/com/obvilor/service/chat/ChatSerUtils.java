/*
 * Starts a ChatKeyboardSyncTask on a new Timer, and reads or writes the per-user flag that
 * controls showing the MM keyboard. The getter and the setter share the key string, and the flag
 * defaults to true until it is set.
 */
package com.obvilor.service.chat;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

import java.util.Timer;

public class ChatSerUtils
{
	public static void checkConfig()
	{
		new Timer().schedule(new ChatKeyboardSyncTask(), 0);
	}
	
	static void setShowMMKeyboard(boolean show)
	{
		XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
		.setBoolean("CHAT_showMMKeyboardConfig",show);
	}
	
	public static boolean isShowMMKeyboard()
	{
		return XNServicePreferenceManager.getUserInstance(GlobalContext
				.getContext(), GlobalContext.getPersonId())
				.getBoolean("CHAT_showMMKeyboardConfig",true);
	}
}
