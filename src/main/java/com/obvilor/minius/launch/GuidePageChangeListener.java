/*
 * Relays ViewPager page selections to GuideActivity.setCurrentDot so the dot indicator follows the
 * visible page; scroll progress and scroll state changes are ignored.
 */
package com.obvilor.minius.launch;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
	final GuideActivity guideActivity;
	GuidePageChangeListener(GuideActivity guideActivity){
		this.guideActivity=guideActivity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		guideActivity.setCurrentDot(position);
	}
}
