/*
 * Three-page introduction screen shown before login: a ViewPager pages through guide images, a row
 * of dot indicators marks the current page, and two text buttons lead to login or registration.
 * onCreate builds the layout, then the pager, then the dots; after that GuidePageChangeListener
 * calls setCurrentDot on each page change. pageCount is shared with GuidePagerAdapter as its page
 * count, and currentPage with dotViews tracks which dot is disabled. The activity registers with
 * MyActivityManager on create, unregisters on destroy, and forwards resume and pause to two
 * analytics agents.
 */
package com.obvilor.minius.launch;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dataeye.DCAgent;
import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends Activity {
	
	/**
	 * Read by GuidePagerAdapter.getCount and used to size dotViews, while initViewPager builds its
	 * three pages separately, so the two must agree.
	 */
	int pageCount=3;
	/**
	 * Dot indicators taken from the children of dot_ll; the disabled dot marks the selected page.
	 */
	private ImageView[] dotViews;
	/**
	 * Index of the page whose dot is disabled; set to 0 in initDots.
	 */
	private int currentPage;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_guide_activity);
		MyActivityManager.getInstance().push(this);
		
		initLayouts();
		initViewPager();
		initDots();
		
		UmengStatistics gUmengStatisticsHandler=UmengStatistics.getInstance();
		gUmengStatisticsHandler.uploadGuestMode(this, UmengStatistics.GuestModeEvent.GUEST_EVENT_VIEW_APPEAR_INTRODUCE);
	}
	
	@Override
	public void onResume	(){
		MobclickAgent.onResume(this);
		DCAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause(){
		MobclickAgent.onPause(this);
		DCAgent.onPause(this);
		super.onPause();
	}
	
	/** Called when the activity is about to be destroyed. */
	@Override
	public void onDestroy() {
		MyActivityManager.getInstance().pop(this);
	    super.onDestroy();
	}
	
	/**
	 * Positions the dot row and the login/register bar from a 1080-wide design scaled to the
	 * screen by ScreenUtils, adding the status bar height to the top margins on API 21 and above.
	 * Example: with a height scale of 0.5 and no status bar, the dot row's top margin is
	 * (int)(1579*0.5)=789 pixels and the bar's is (int)(1649*0.5)=824.
	 */
	private void initLayouts(){
		int statusBarHeight=0;
		if(Build.VERSION.SDK_INT >= 21){
			statusBarHeight=ScreenUtils.getStatusBarHeight();
		}
		
		RelativeLayout dot_rl=(RelativeLayout)findViewById(R.id.dot_rl);
		RelativeLayout.LayoutParams dot_lp=(RelativeLayout.LayoutParams)dot_rl.getLayoutParams();
		float gWidthScale=ScreenUtils.getWidthScale(this);
		float gHeightScale=ScreenUtils.getHeightScale(this);
		dot_lp.setMargins(0, (int)((statusBarHeight+1579)*gHeightScale), 0, 0);
		dot_lp.width=(int)(1080*gWidthScale);
		dot_lp.height=(int)(70*gHeightScale);
		dot_rl.setLayoutParams(dot_lp);
		
		RelativeLayout login_rl=(RelativeLayout)findViewById(R.id.login_rl);
		Drawable loginDrawable=login_rl.getBackground();
		// Alpha 152 out of 255 makes the bar background partly transparent.
		loginDrawable.setAlpha(152);
		RelativeLayout.LayoutParams login_lp=(RelativeLayout.LayoutParams)login_rl.getLayoutParams();
		login_lp.setMargins(0, (int)((statusBarHeight+1649)*gHeightScale), 0, 0);
		login_lp.width=(int)(1080*gWidthScale);
		login_lp.height=(int)(271*gHeightScale);
		login_rl.setLayoutParams(login_lp);
		
		TextView login_loginTV=(TextView)findViewById(R.id.guide_login_tv);
		login_loginTV.setOnClickListener(new GuideToLoginClickListener(this));
		
		TextView login_registerTV=(TextView)findViewById(R.id.guide_register_tv);
		login_registerTV.setOnClickListener(new GuideToRegisterClickListener(this));
	}
	
	/**
	 * Creates three ImageViews, each with one guide drawable as background, and hands the array to
	 * GuidePagerAdapter, which adds and removes them by position.
	 */
	private void initViewPager(){
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		ImageView[] pages;
		pages=new ImageView[3];
		for(int i=0;i<pages.length;i++){
			pages[i] = new ImageView(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
	                 FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			pages[i].setLayoutParams(lp);
		}
		pages[0].setBackgroundResource(R.drawable.launch_guide_page_1);
		pages[1].setBackgroundResource(R.drawable.launch_guide_page_2);
		pages[2].setBackgroundResource(R.drawable.launch_guide_page_3);
		viewPager.setAdapter(new GuidePagerAdapter(this,pages));
		viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	/**
	 * Takes the first pageCount children of dot_ll as dots, so that layout needs at least that
	 * many ImageView children; all are enabled, then the first is disabled to mark page 0.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.dot_ll);
 
		dotViews = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			dotViews[i] = (ImageView) ll.getChildAt(i);
			dotViews[i].setEnabled(true);
		}
 
		currentPage = 0;
		dotViews[currentPage].setEnabled(false);
	}
 
 
	/**
	 * Moves the selection marker: out-of-range positions and the current page are ignored;
	 * otherwise the new dot is disabled and the old one re-enabled. Example: from page 0,
	 * setCurrentDot(2) disables dot 2, enables dot 0 and sets currentPage to 2.
	 */
	final void setCurrentDot(int position) {
		if (position < 0 || position > pageCount - 1 || currentPage == position) {
			return;
		}
 
		dotViews[position].setEnabled(false);
		dotViews[currentPage].setEnabled(true);
 
		currentPage = position;
	}
}
