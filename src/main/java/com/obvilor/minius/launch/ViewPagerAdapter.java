/*
 * Feeds a fixed list of prebuilt guide pages to a ViewPager. Each page view serves as its own key:
 * instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the same view. When the last page is created, its start button gets a
 * StartClickListener holding this adapter. finishGuide then saves the session and hands off to
 * RegisterLoginActivity.
 */
package com.obvilor.minius.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.AppSession;
import com.obvilor.common.GlobalApp;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;
	
	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing instead of failing.
		if (views != null) return views.size();
		else return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		
		// findViewById on the container searches every page already attached, so the start button
		// is found once the last page is in.
		if (position == views.size()-1) 
		{
			TextView startBtn = (TextView) container.findViewById(R.id.launch_guide_startBtn);
			startBtn.setOnClickListener(new StartClickListener(this));
		}
		
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
	
	/**
	 * Writes false to the session's guide flag and persists it with save() before navigating. The
	 * guide activity is then finished, and passing 0,0 suppresses the transition animation.
	 */
	final void finishGuide() {
		AppSession session = GlobalApp.getRootSession();
		session.setGuideShown(false);
		session.save();
		
		Intent intent = new Intent(activity, RegisterLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
