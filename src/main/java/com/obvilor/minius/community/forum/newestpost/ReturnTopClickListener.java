/*
 * Scrolls the post list back to its first row when the fragment's return-to-top image is tapped.
 */
package com.obvilor.minius.community.forum.newestpost;

import android.view.View;

class ReturnTopClickListener implements View.OnClickListener {
	
	final NewPostFragment fragment;
	ReturnTopClickListener(NewPostFragment newPostFragment) {
		fragment = newPostFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.postListView.setSelection(0);
	}

}
