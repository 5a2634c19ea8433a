package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the Umeng share SDK: a picture to share, from a resource, a bitmap or a URL. */
public class UMImage {
	public final Object source;
	public UMImage thumb;

	public UMImage(Context context, int resId) {
		source = resId;
	}

	public UMImage(Context context, Bitmap bitmap) {
		source = bitmap;
	}

	public UMImage(Context context, String url) {
		source = url;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
