/*
 * Runnable that copies loaded bitmaps into the image views of a post row. It skips the update when
 * the row's holder has since been rebound to other data.
 */
package com.obvilor.minius.community.forum;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

class PostImageUpdater implements Runnable {
	final ForumPostAdapter.PostImageRunnable holder;
	
	PostImageUpdater(
			ForumPostAdapter.PostImageRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (!TextUtils.equals(this.holder.dataAttr, this.holder.holder.mDataAttr))
			return;
		
		for (int i = 0; i < this.holder.bitmaps.size(); i++) {
			ImageView imageView = (ImageView) this.holder.imagesLayout.getChildAt(i);
			// Bitmap i goes to child view i. A null bitmap leaves the view's current image in
			// place, but the view is still invalidated.
			if (this.holder.bitmaps.get(i) != null) {
				imageView.setImageBitmap(this.holder.bitmaps.get(i));
			}
			imageView.invalidate();
		}
	}
}
