/*
 * Removes the chosen reply picture at a fixed position from the shared Bimp lists, frees its
 * bitmap, and refreshes the picker.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.obvilor.utils.choosepic.Bimp;

class DeleteReplyPicClickListener implements View.OnClickListener
{
	final CommunityTopicReplyPicChooseAdapter adapter;
	final int position;

	DeleteReplyPicClickListener(CommunityTopicReplyPicChooseAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bimp.drr.remove(position);
		// The bitmap is fetched before removal so it can still be recycled once it leaves the
		// list.
		Bitmap bitmap = Bimp.bmp.get(position);
		Bimp.bmp.remove(position);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// Bimp.max drops by one for the removed picture, and full is cleared since a slot is now
		// free.
		Bimp.max--;

		adapter.full = false;
		Message message = new Message();
		message.what = 1;
		adapter.handler.sendMessage(message);
		adapter.refresh();
	}
}
