/*
 * Runnable that copies loaded bitmaps into the child ImageViews of a collection row, but only
 * while the row's holder still shows the data the bitmaps were loaded for.
 */
package com.obvilor.minius.community.forum;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

class CollectionImageUpdater implements Runnable {

	final ForumCollectionAdapter.ImageBinder binder;

	CollectionImageUpdater(
			ForumCollectionAdapter.ImageBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		// A recycled holder may now show another item; comparing dataAttr with holder.mDataAttr
		// keeps stale images out of it.
		if (TextUtils.equals(binder.dataAttr, binder.holder.mDataAttr)) {
			for (int i = 0; i < binder.bitmaps.size(); i++) {
				ImageView imageView = (ImageView) binder.imageLayout.getChildAt(i);
				if (binder.bitmaps.get(i) != null) {
					imageView.setImageBitmap(binder.bitmaps.get(i));
				}
				imageView.invalidate();
			}
		}
	}
}
