/*
 * Long-click handler for a collection row. It asks in a custom dialog whether to remove the post
 * from the collection; confirming sends a delete request and cancelling only closes the dialog.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSDataStruct;

class CollectionLongClickListener2 implements View.OnLongClickListener {
	
	final ForumCollectionAdapter adapter;
	final BBSDataStruct.CollectionDataStruct collection;
	
	CollectionLongClickListener2(ForumCollectionAdapter adapter,
			BBSDataStruct.CollectionDataStruct collection) {
		this.adapter = adapter;
		this.collection = collection;
	}

	@Override
	public boolean onLongClick(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(adapter.activity);
		builder.setTitle(null);
		builder.setMessage("确定取消收藏？");
		// Both button listeners get the builder so they can reach and dismiss the dialog it
		// creates.
		builder.setPositiveButton("确定",
				new DeleteCollectionConfirmListener(this, builder));
		builder.setNegativeButton("取消", new DialogCancelListener(
				this, builder));
		builder.create().show();
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}
}
