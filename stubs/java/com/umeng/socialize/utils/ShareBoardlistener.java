package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** Stand-in for the Umeng share SDK: called when an entry of the share board is chosen. */
public interface ShareBoardlistener {
	void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
