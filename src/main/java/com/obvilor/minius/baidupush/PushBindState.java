/*
 * Writes the bound flag under key "bound" into the same private preferences file that PushRegistry
 * uses for the user id.
 */
package com.obvilor.minius.baidupush;

import android.content.Context;

/**
 * Whether this device is bound to Baidu push; kept beside the registered user id.
 */
class PushBindState {
	static void setBound(Context context, boolean bound) {
		context.getSharedPreferences(PushRegistry.PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean("bound", bound).apply();
	}
}
