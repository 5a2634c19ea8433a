/*
 * Click handler on the candy row's middle icon. It makes the hint overlay visible, places the hint
 * text relative to the tapped icon's on-screen bounds, and then sets the overlay so that a tap on
 * it hides it.
 */
package com.obvilor.minius.community.forum.drawer;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;

class CandyHintShowListener implements View.OnClickListener {

	final DrawerListAdapter adapter;

	CandyHintShowListener(DrawerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Rect frame = new Rect();
		// The icon bounds come in global coordinates and are used unchanged as margins inside the
		// overlay root.
		view.getGlobalVisibleRect(frame);

		RelativeLayout root = (RelativeLayout) adapter.activity
				.findViewById(R.id.community_forum_drawer_candy_hint_root_rl);
		root.setVisibility(View.VISIBLE);

		TextView textView = (TextView) root
				.findViewById(R.id.community_forum_drawer_candy_hint_tv);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView
				.getLayoutParams();

		// center the hint horizontally over the tapped icon, just below its top edge
		layoutParams.leftMargin = (frame.left + frame.right - layoutParams.width) / 2;
		// Worked example for the left margin: an icon spanning 100 to 160 with a hint 80 wide
		// gives (100+160-80)/2 = 90. The top margin is the icon's top plus 5.
		layoutParams.topMargin = frame.top + 5;

		root.setOnClickListener(new CandyHintHideListener(this, root));
	}

}
