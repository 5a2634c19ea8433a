/*
 * Click handler for one tab of the forum tab strip; it switches the strip's view pager to the page
 * at the tab's index.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final ForumPagerSlidingTabStrip strip;
	final int index;
	
	TabClickListener(ForumPagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		strip.pager.setCurrentItem(index);
	}

}
