/*
 * Chrome client with no overrides that only keeps a reference to the activity.
 */
package com.obvilor.minius.specialevent;

import com.tencent.smtt.sdk.WebChromeClient;

class SpecialEventChromeClient extends WebChromeClient {
	final SpecialEventActivity activity;
	SpecialEventChromeClient(SpecialEventActivity activity) { this.activity = activity; }
}
