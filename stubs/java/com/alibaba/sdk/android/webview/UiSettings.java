package com.alibaba.sdk.android.webview;

/** Stand-in for the Alibaba trade SDK: the title of the shop page. */
public class UiSettings {
	public String title;
}
