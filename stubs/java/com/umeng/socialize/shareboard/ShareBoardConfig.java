package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

/** Stand-in for the Umeng share SDK: options of the share board. */
public class ShareBoardConfig {
	public PopupWindow.OnDismissListener dismissListener;

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener = listener;
	}
}
