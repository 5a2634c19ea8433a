/*
 * Builds a black full-screen HackyViewPager as the whole content view and leaves the rest to a
 * PhotoListLoadThread holding the activity. photoPaths, pageNumber, fragments, pagerAdapter and
 * handler are package-visible so that thread can reach them. MyFragmentPagerAdapter serves pages
 * straight from the list it was given.
 */
package com.obvilor.minius.diary;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;

import java.util.List;

/**
 * The pictures of a diary entry full screen, one zoomable page each, opened at the tapped one.
 */
public class DiaryListPhotoScanActivity extends MyBaseFragmentActivity {
	List<String> photoPaths;
	int pageNumber;
	List<Fragment> fragments;
	/**
	 * Made on the UI thread, so work done on the loading thread can be posted back through it.
	 */
	final Handler handler = new Handler();
	MyFragmentPagerAdapter pagerAdapter;
	FragmentManager fragmentManager;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new HackyViewPager(this, null);
		// FragmentPagerAdapter tags its fragments with the pager's id, so a pager built in code
		// needs an id before pages are added.
		viewPager.setId(View.generateViewId());
		viewPager.setBackgroundColor(0xFF000000);
		setContentView(viewPager);
		fragmentManager = getSupportFragmentManager();
		new PhotoListLoadThread(this).start();
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> pages;

		/**
		 * activity and pager are taken but not stored.
		 */
		MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> pages, DiaryListPhotoScanActivity activity, ViewPager pager) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}
}
