/*
 * Removes one selected picture when its delete icon is tapped, then sends message 1 to the
 * adapter's handler so the grid and badge are redrawn.
 */
package com.obvilor.minius.community.publish;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.obvilor.utils.choosepic.Bimp;

class DeletePicClickListener implements android.view.View.OnClickListener {
	final CommunityPublishPicAdapter adapter;
	final int position;

	DeletePicClickListener(CommunityPublishPicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// ImageLoadRunnable holds the same lock while it loads a picture, so drr, bmp and max
		// change together.
		synchronized (Bimp.drr) {
			Bimp.drr.remove(position);
			Bitmap bitmap = Bimp.bmp.get(position);
			
			// The bitmap is recycled only after it leaves the list.
			Bimp.bmp.remove(position);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// Lowering max keeps it equal to the number of handled paths, so ImageLoadRunnable's
			// index stays in line with drr.
			Bimp.max -= 1;
		}
		// The count is below the limit again, so the adapter is no longer marked full.
		adapter.full = false;
		
		
		Message message = new Message();
		message.what = 1;
		adapter.handler.sendMessage(message);
	}
}
