/*
 * Persists one int under a fixed key in the global service preferences; the getter returns 0 until
 * the setter has stored a value.
 */
package com.obvilor.service.tv;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class TvSerPreference
{
	public static void setConfigLastModifyTime(int time)
	{
		XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setInt("TV_AD_channelConfigLastModifyTime", time);
	}

	public static int getConfigLastModifyTime()
	{
		return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getInt("TV_AD_channelConfigLastModifyTime", 0);
	}
}
