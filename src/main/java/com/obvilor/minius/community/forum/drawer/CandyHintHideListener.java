/*
 * Click handler set on the candy hint overlay that hides the overlay again. CandyHintShowListener
 * attaches a new one each time it shows the hint.
 */
package com.obvilor.minius.community.forum.drawer;

import android.view.View;
import android.widget.RelativeLayout;

class CandyHintHideListener implements View.OnClickListener {

	final com.obvilor.minius.community.forum.drawer.CandyHintShowListener parent;
	final RelativeLayout layout;

	CandyHintHideListener(
			com.obvilor.minius.community.forum.drawer.CandyHintShowListener parent,
			RelativeLayout layout) {

		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		// Hidden with GONE, so the overlay takes no space.
		layout.setVisibility(View.GONE);
	}

}
