package com.obvilor.minius.launch.loadingpager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.f.ScreenUtil;

/**
 * Guide screen: a four-page pager with one dot per page that follows the selected page, plus the
 * login and register buttons.
 */
public class GuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private MyViewPageAdapter pagerAdapter;

    private ImageView[] dotViews;
    private int currentDot;
    /**
     * Must equal the number of children in the dot layout and the adapter's page count, because
     * initDots reads exactly this many children.
     */
    private int dotCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_guide_activity);

        // The scales are stored on ScreenLayoutHelper before the pager is created, since the page
        // fragments lay out their images through that helper.
        ScreenLayoutHelper.heightScale = ScreenUtil.getHeightScale(this);
        ScreenLayoutHelper.widthScale = ScreenUtil.getWidthScale(this);

        initButtons();
        initViewPager();
        initDots();
        
    }

    @Override
    protected void onResume() {
    	super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
    
    private void initViewPager() {
        viewPager = (ViewPager)this.findViewById(R.id.viewpager);
        pagerAdapter = new MyViewPageAdapter(this.getSupportFragmentManager());
        pagerAdapter.setActivity(GuideActivity.this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initButtons() {
    	RelativeLayout dotLayout = (RelativeLayout)findViewById(R.id.dot_rl);
    	
    	RelativeLayout.LayoutParams dotLayoutParams = (RelativeLayout.LayoutParams)dotLayout.getLayoutParams();
    	float scaleWidth = ScreenUtil.getWidthScale(this);
    	float scaleHeight = ScreenUtil.getHeightScale(this);
    	// Sizes are given in a 1080-wide design grid and then scaled. For example, with a
    	// heightScale of 0.5 the dot row sits 789 px down (1579 * 0.5, truncated) and is 35 px
    	// tall.
    	dotLayoutParams.setMargins(0, (int)(1579 * scaleHeight), 0, 0);
    	dotLayoutParams.width = (int)(1080 * scaleWidth);
    	dotLayoutParams.height = (int)(70 * scaleHeight);
    	dotLayout.setLayoutParams(dotLayoutParams);
    	
        RelativeLayout layoutLinear= (RelativeLayout) findViewById(R.id.login_rl);
        
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams)layoutLinear.getLayoutParams();
    	// The buttons start at 1649, which is 1579 + 70, so they begin exactly where the dot row
    	// ends.
    	buttonLayoutParams.setMargins(0, (int)(1649 * scaleHeight), 0, 0);
    	buttonLayoutParams.width = (int)(1080 * scaleWidth);
    	buttonLayoutParams.height = (int)(271 * scaleHeight);
    	layoutLinear.setLayoutParams(buttonLayoutParams);
    	
        TextView loginBtn = (TextView) this.findViewById(R.id.guide_login_tv);
        loginBtn.setOnClickListener(new LoginClickListener(this));
        
        TextView registerBtn = (TextView) this.findViewById(R.id.guide_register_tv);
        registerBtn.setOnClickListener(new RegisterClickListener(this));
    }

    private void initDots() {
        LinearLayout dotGraph = (LinearLayout)this.findViewById(R.id.dot_ll);
        dotViews = new ImageView[dotCount];
        for(int i = 0; i < dotCount; ++ i) {
            // Dots are taken by child index, so the child order in the layout decides which dot
            // belongs to which page.
            dotViews[i] = (ImageView)dotGraph.getChildAt(i);
            dotViews[i].setEnabled(true);
        }
        currentDot = 0;
        // A disabled dot marks the current page and every other dot stays enabled.
        dotViews[currentDot].setEnabled(false);
    }

    private void selectDot(int position) {
        // Positions out of range and reselecting the current page are ignored, so exactly one dot
        // is ever disabled.
        if(position < 0 || position > dotCount - 1 || currentDot == position) {
            return;
        }
        dotViews[position].setEnabled(false);
        dotViews[currentDot].setEnabled(true);
        currentDot = position;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }
}
