/*
 * Pager adapter over a fixed array of prebuilt guide ImageViews: instantiateItem adds the view at
 * a position to the container and returns it as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package com.obvilor.minius.launch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class GuidePagerAdapter extends PagerAdapter {
	
	final GuideActivity guideActivity;
	final ImageView[] pages;
	
	GuidePagerAdapter(GuideActivity guideActivity, ImageView[] pages){
		this.guideActivity=guideActivity;
		this.pages=pages;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages[position]);
		return pages[position];
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages[position]);
	}
	
	@Override
	public int getCount() {
		// Each position below this count indexes straight into pages.
		return guideActivity.pageCount;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
