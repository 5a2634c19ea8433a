/*
 * Builds the content of one guide page. onCreateView inflates the layout for the page index,
 * initPage hands it to a per-page builder that stacks ImageViews from back to front and hooks a
 * listener onto the tree observer, and the finished view is stored in a static MyViewPageAdapter
 * slot. Later fragments for the same index detach and return that stored view instead of
 * rebuilding it, so the builders and the page-0 fade-in run once per built view, not once per
 * fragment. setPageIndex and setActivity must be called before the view is created, which the
 * adapter does in getItem.
 */
package com.obvilor.minius.launch.loadingpager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.f.ScreenUtil;
import com.obvilor.f.a.FadeAnimator;

public class ViewPageFragment extends Fragment implements ViewPager.OnPageChangeListener{
    /**
     * Selects both the layout and the builder; an index outside 0 to 3 inflates page 0's layout,
     * gets no images and is never cached.
     */
    private int pageIndex = 0;
    /**
     * Context for every ImageView the builders create and for the FadeAnimator and ScreenUtil
     * calls; the adapter sets it before the view is built.
     */
    private Activity activity = null;
    /**
     * Static, so one value is shared by all instances in the process: buildPage0 clears it the
     * first time it runs and nothing here sets it back, so later page-0 builds skip the fades.
     */
    private static boolean animationPlayed = true;	//这里实际功能是保证第一次进入时使一个动画加载且只加载一次
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the cached view for the index when there is one. A view can have only one parent, so
     * it is first removed from whatever container still holds it; an attached view would make the
     * pager's addView throw IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = null;
        int layoutId = R.layout.view_page_fragment_0;
        switch(pageIndex) {
            case 0:
            	if(null != MyViewPageAdapter.cachedView0) {
            		if(null != MyViewPageAdapter.cachedView0.getParent()) {
            			((ViewGroup)(MyViewPageAdapter.cachedView0.getParent())).removeView(MyViewPageAdapter.cachedView0);
            		}
            		return MyViewPageAdapter.cachedView0;
            	}
                // Page 0 keeps the default layout chosen above.
                break;
            case 1:
            	if(null != MyViewPageAdapter.cachedView1) {
            		if(null != MyViewPageAdapter.cachedView1.getParent()) {
            			((ViewGroup)(MyViewPageAdapter.cachedView1.getParent())).removeView(MyViewPageAdapter.cachedView1);
            		}
            		return MyViewPageAdapter.cachedView1;
            	}
            	layoutId = R.layout.view_page_fragment_1;
                break;
            case 2:
            	if(null != MyViewPageAdapter.cachedView2) {
            		if(null != MyViewPageAdapter.cachedView2.getParent()) {
            			((ViewGroup)(MyViewPageAdapter.cachedView2.getParent())).removeView(MyViewPageAdapter.cachedView2);
            		}
            		return MyViewPageAdapter.cachedView2;
            	}
            	layoutId = R.layout.view_page_fragment_2;
                break;
            case 3:
            	if(null != MyViewPageAdapter.cachedView3) {
            		if(null != MyViewPageAdapter.cachedView3.getParent()) {
            			((ViewGroup)(MyViewPageAdapter.cachedView3.getParent())).removeView(MyViewPageAdapter.cachedView3);
            		}
            		return MyViewPageAdapter.cachedView3;
            	}
            	layoutId = R.layout.view_page_fragment_3;
                break;
        }
        // attachToRoot is false because the pager adds the returned view to container itself;
        // passing container still gives the root matching layout params.
        root = (ViewGroup)inflater.inflate(layoutId, container, false);
        View view = root;
        // Images and the listener are added before caching, so the stored view is complete and a
        // later reuse needs no rebuild.
        initPage(root, pageIndex);
        // Keyed by pageIndex alone, so a fragment for the same index that the pager recreates
        // after dropping its state gets this view back.
        switch(pageIndex) {
		    case 0:
		    	MyViewPageAdapter.cachedView0 = view;
		        break;
		    case 1:
		    	MyViewPageAdapter.cachedView1 = view;
		        break;
		    case 2:
		    	MyViewPageAdapter.cachedView2 = view;
		        break;
		    case 3:
		    	MyViewPageAdapter.cachedView3 = view;
		        break;
		}
        return view;
    }

    /**
     * which always equals pageIndex here; any other value leaves the inflated layout untouched.
     */
    private void initPage(ViewGroup root, int which) {
        switch(which) {
            case 0:
                buildPage0(root, which);
                break;
            case 1:
                buildPage1(root, which);
                break;
            case 2:
                buildPage2(root, which);
                break;
            case 3:
                buildPage3(root, which);
                break;
            default:
                break;
        }
    }

    /**
     * Page 0 has six layers with view5 at the back; view5 gets the same parameters as the back
     * layer of every other page. GuideActivity sets ScreenLayoutHelper's static scale fields in
     * onCreate, before the pager builds any page.
     */
    private void buildPage0(ViewGroup root, int which) {
    	ImageView view0 = new ImageView(activity);
    	ImageView view1 = new ImageView(activity);
    	ImageView view2 = new ImageView(activity);
    	ImageView view3 = new ImageView(activity);
    	ImageView view4 = new ImageView(activity);
    	ImageView view5 = new ImageView(activity);
    	
    	view0.setBackgroundResource(R.drawable.image_view_0_0);
    	RelativeLayout.LayoutParams layoutParam0 = ScreenLayoutHelper.makeParams(256, 23, 559, 199);
    	ScreenLayoutHelper.layoutView(view0, layoutParam0);
    	
    	view1.setBackgroundResource(R.drawable.image_view_0_1);
    	RelativeLayout.LayoutParams layoutParam1 = ScreenLayoutHelper.makeParams(61, 244, 561, 704);
    	ScreenLayoutHelper.layoutView(view1, layoutParam1);
    	
    	view2.setBackgroundResource(R.drawable.image_view_0_2);
    	RelativeLayout.LayoutParams layoutParam2 = ScreenLayoutHelper.makeParams(731, 592, 289, 580);
    	ScreenLayoutHelper.layoutView(view2, layoutParam2);
    	
    	view3.setBackgroundResource(R.drawable.image_view_0_3);
    	RelativeLayout.LayoutParams layoutParam3 = ScreenLayoutHelper.makeParams(58, 1090, 256, 368);
    	ScreenLayoutHelper.layoutView(view3, layoutParam3);
    	
    	view4.setBackgroundResource(R.drawable.image_view_0_4);
    	RelativeLayout.LayoutParams layoutParam4 = ScreenLayoutHelper.makeParams(754, 1206, 271, 433);
    	ScreenLayoutHelper.layoutView(view4, layoutParam4);
    	
    	view5.setBackgroundResource(R.drawable.image_view_0_5);
    	RelativeLayout.LayoutParams layoutParam5 = ScreenLayoutHelper.makeParams(0, 246, 1080, 1413);
    	ScreenLayoutHelper.layoutView(view5, layoutParam5);
    	
    	// Children added later draw over earlier ones, so this order puts view5 at the back and
    	// view0 in front; reordering these calls changes the stacking.
    	root.addView(view5);
    	root.addView(view4);
    	root.addView(view3);
    	root.addView(view2);
    	root.addView(view1);
    	root.addView(view0);
    	
    	// Every fade gets the same length; by delay, view4 starts first, then view2 and view3,
    	// then view0 and view1, and view5 is never faded.
    	final int animationLength = 2000;
    	int delay0 = 500;
    	int delay1 = 1000;
    	int delay2 = 0;
    	// Only the first page-0 build in the process takes this branch; the flag is cleared before
    	// the fades start.
    	if(true == animationPlayed) {
    		animationPlayed = false;
    		FadeAnimator.animateAlpha(activity, view0, (float)0.0, (float)1.0, animationLength, delay1);
        	FadeAnimator.animateAlpha(activity, view1, (float)0.0, (float)1.0, animationLength, delay1);
        	FadeAnimator.animateAlpha(activity, view2, (float)0.0, (float)1.0, animationLength, delay0);
        	FadeAnimator.animateAlpha(activity, view3, (float)0.0, (float)1.0, animationLength, delay0);
        	FadeAnimator.animateAlpha(activity, view4, (float)0.0, (float)1.0, animationLength, delay2);
    	}
    	// One Rect is created here and handed to the listener for its own use. A listener on the
    	// root's tree observer hears scrolls anywhere in the window's view tree, and it is added
    	// once per built view because cached views skip this method.
    	Rect scrollBounds = new Rect();
    	int screenHeight = ScreenUtil.getScreenHeight(activity);
    	// The views are passed with view2 ahead of view3, which differs from the order they were
    	// added in.
    	root.getViewTreeObserver().addOnScrollChangedListener(new PageScrollListener0(this, root, scrollBounds, screenHeight, view5, view4, view2, view3, view1, view0));
    }

    /**
     * Page 1 has four layers and no fade-in; view3 takes the shared back-layer parameters.
     */
    private void buildPage1(ViewGroup root, int which) {
    	ImageView view0 = new ImageView(activity);
    	ImageView view1 = new ImageView(activity);
    	ImageView view2 = new ImageView(activity);
    	ImageView view3 = new ImageView(activity);
    	
    	view0.setBackgroundResource(R.drawable.image_view_1_0);
    	RelativeLayout.LayoutParams layoutParam0 = ScreenLayoutHelper.makeParams(256, 23, 559, 198);
    	ScreenLayoutHelper.layoutView(view0, layoutParam0);
    	
    	view1.setBackgroundResource(R.drawable.image_view_1_1);
    	RelativeLayout.LayoutParams layoutParam1 = ScreenLayoutHelper.makeParams(334, 694, 397, 323);
    	ScreenLayoutHelper.layoutView(view1, layoutParam1);
    	
    	view2.setBackgroundResource(R.drawable.image_view_1_2);
    	RelativeLayout.LayoutParams layoutParam2 = ScreenLayoutHelper.makeParams(137, 262, 715, 814);
    	ScreenLayoutHelper.layoutView(view2, layoutParam2);
    	
    	view3.setBackgroundResource(R.drawable.image_view_1_3);
    	RelativeLayout.LayoutParams layoutParam3 = ScreenLayoutHelper.makeParams(0, 246, 1080, 1413);
    	ScreenLayoutHelper.layoutView(view3, layoutParam3);

    	// Back to front: view3, view2, view1, view0.
    	root.addView(view3);
    	root.addView(view2);
    	root.addView(view1);
    	root.addView(view0);
    	
    	Rect scrollBounds = new Rect();
    	int screenHeight = ScreenUtil.getScreenHeight(activity);
    	// view2 is passed ahead of the back layer view3, not in stacking order.
    	root.getViewTreeObserver().addOnScrollChangedListener(new PageScrollListener1(this, root, scrollBounds, screenHeight, view2, view3, view1, view0));
    }

    /**
     * Page 2 has three layers and no fade-in; view2 is the back layer and view0 the front.
     */
    private void buildPage2(ViewGroup root, int which) {
    	ImageView view0 = new ImageView(activity);
    	ImageView view1 = new ImageView(activity);
    	ImageView view2 = new ImageView(activity);
    	
    	view0.setBackgroundResource(R.drawable.image_view_2_0);
    	RelativeLayout.LayoutParams layoutParam0 = ScreenLayoutHelper.makeParams(256, 23, 557, 179);
    	ScreenLayoutHelper.layoutView(view0, layoutParam0);
    	
    	view1.setBackgroundResource(R.drawable.image_view_2_1);
    	RelativeLayout.LayoutParams layoutParam1 = ScreenLayoutHelper.makeParams(0, 263, 1080, 963);
    	ScreenLayoutHelper.layoutView(view1, layoutParam1);
    	
    	view2.setBackgroundResource(R.drawable.image_view_2_2);
    	RelativeLayout.LayoutParams layoutParam2 = ScreenLayoutHelper.makeParams(0, 246, 1080, 1413);
    	ScreenLayoutHelper.layoutView(view2, layoutParam2);
    	
    	root.addView(view2);
    	root.addView(view1);
    	root.addView(view0);
    	
    	Rect scrollBounds = new Rect();
    	int screenHeight = ScreenUtil.getScreenHeight(activity);
    	// Here the views are passed in stacking order, back layer first.
    	root.getViewTreeObserver().addOnScrollChangedListener(new PageScrollListener2(this, root, scrollBounds, screenHeight, view2, view1, view0));
    }

    /**
     * Page 3 has five layers and no fade-in; view4 is the back layer.
     */
    private void buildPage3(ViewGroup root, int which) {
    	ImageView view0 = new ImageView(activity);
    	ImageView view1 = new ImageView(activity);
    	ImageView view2 = new ImageView(activity);
    	ImageView view3 = new ImageView(activity);
    	ImageView view4 = new ImageView(activity);
    	
    	view0.setBackgroundResource(R.drawable.image_view_3_0);
    	RelativeLayout.LayoutParams layoutParam0 = ScreenLayoutHelper.makeParams(256, 23, 557, 179);
    	ScreenLayoutHelper.layoutView(view0, layoutParam0);
    	
    	view1.setBackgroundResource(R.drawable.image_view_3_1);
    	RelativeLayout.LayoutParams layoutParam1 = ScreenLayoutHelper.makeParams(78, 368, 358, 197);
    	ScreenLayoutHelper.layoutView(view1, layoutParam1);
    	
    	view2.setBackgroundResource(R.drawable.image_view_3_2);
    	RelativeLayout.LayoutParams layoutParam2 = ScreenLayoutHelper.makeParams(9, 257, 1082, 884);
    	ScreenLayoutHelper.layoutView(view2, layoutParam2);
    	
    	view3.setBackgroundResource(R.drawable.image_view_3_3);
    	RelativeLayout.LayoutParams layoutParam3 = ScreenLayoutHelper.makeParams(165, 1108, 744, 547);
    	ScreenLayoutHelper.layoutView(view3, layoutParam3);
    	
    	view4.setBackgroundResource(R.drawable.image_view_3_4);
    	RelativeLayout.LayoutParams layoutParam4 = ScreenLayoutHelper.makeParams(0, 246, 1080, 1413);
    	ScreenLayoutHelper.layoutView(view4, layoutParam4);
    	
    	// view2 is added before view3, so view3 draws over view2 wherever they overlap.
    	root.addView(view4);
    	root.addView(view2);
    	root.addView(view3);
    	root.addView(view1);
    	root.addView(view0);

    	Rect scrollBounds = new Rect();
    	int screenHeight = ScreenUtil.getScreenHeight(activity);
    	// Argument order matches the order the views were added in.
    	root.getViewTreeObserver().addOnScrollChangedListener(new PageScrollListener3(this, root, scrollBounds, screenHeight, view4, view2, view3, view1, view0));
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param i  Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param v       Value from [0, 1) indicating the offset from the page at position.
     * @param i2 Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     */
    @Override
    public void onPageSelected(int i) {
    }

    /**
     * All three page-change callbacks here have empty bodies; in the shown code the pager's
     * listener is GuideActivity.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
