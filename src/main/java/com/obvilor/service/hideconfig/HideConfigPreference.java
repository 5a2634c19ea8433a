/*
 * Persists hide-config state in the global preference store, not the per-user one. It keeps the
 * server's last modify time and whether the tv module is shown.
 */
package com.obvilor.service.hideconfig;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

/**
 * 
 * HideConfigPreference
 * 隐藏控制相关的preference管理。
 * 所有与配置相关的，都为sharedPreference
 *
 */

public class HideConfigPreference {
	
	/**
	 * Returns 0 until setLastModifyTime has stored a value, so the first request sends
	 * lastModifyTime 0.
	 */
	public static int getLastModifyTime() {
		return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getInt("HIDE_CONFIG_lastModifyTime", 0);
	}

	public static void setLastModifyTime(int lastModifyTime) {
		XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setInt("HIDE_CONFIG_lastModifyTime", lastModifyTime);
	}

	/**
	 * 返回tv的隐藏值，是否显示
	 */
	public static boolean getTvIsShow() {
		// Defaults to false, so tv stays hidden until a successful fetch stores true.
		return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getBoolean("HIDE_CONFIG_tv_isShow", false);
	}

	public static void setTvIsShow(boolean tvIsShow){
		XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setBoolean("HIDE_CONFIG_tv_isShow", tvIsShow);
	}
}
