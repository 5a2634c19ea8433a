/*
 * Builds and shows a reward overlay: it inflates a layout with an icon, an amount and a
 * description, adds it to the activity's decor view and animates it. Twelve small stars are placed
 * in the star frame at fixed dp offsets, and each one starts flashing after its own delay while
 * the frame runs a scale animation. When the scale ends, a translation starts, and when that ends
 * the root view is removed. Each call to show therefore creates a fresh instance that removes
 * itself.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.utils.ScreenUtils;

class StarAddView {
	
	/**
	 * Reward kinds accepted by show; buildView uses them to pick the icon.
	 */
	public static final int ADD_NUM_TYPE_candy = 0;
	public static final int ADD_NUM_TYPE_diamond = 1;
	public static final int ADD_NUM_TYPE_sweetness = 2;
	public static final int ADD_NUM_TYPE_exp = 3;
	
	/**
	 * Root of the inflated overlay; it is added to the decor view and later removed by
	 * StarRemoveViewRunnable.
	 */
	FrameLayout rootView;
	
	/**
	 * Frame inside the root that holds the icon, the texts and the stars, and carries the scale
	 * and translate animations.
	 */
	FrameLayout starFrame;
	
	private StarAddView() {}
	
	private void buildView(Activity activity, int addType, int addNum, String description) {
		rootView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.star_layot, null);
		starFrame = (FrameLayout) rootView.findViewById(R.id.star_fl);
		
		ImageView addIcon = (ImageView) starFrame.findViewById(R.id.star_add_icon_iv);
		TextView numTV = (TextView) starFrame.findViewById(R.id.star_add_num_tv);
		TextView descrTV = (TextView) starFrame.findViewById(R.id.star_add_description_tv);
		
		// The amount is shown with a leading space and a plus sign; for example, 12 becomes "
		// +12".
		numTV.setText(" +"+addNum);
		descrTV.setText(description);
		// An unknown type sets no image and leaves the icon as it was inflated.
		switch(addType) {
		case ADD_NUM_TYPE_candy:
			addIcon.setImageResource(R.drawable.star_anim_add_candy_candy);
			break;
		case ADD_NUM_TYPE_diamond:
			addIcon.setImageResource(R.drawable.star_anim_add_candy_diamond);
			break;
		case ADD_NUM_TYPE_sweetness:	
			addIcon.setImageResource(R.drawable.star_anim_add_candy_red_heart);
			break;
		case ADD_NUM_TYPE_exp:
			addIcon.setImageResource(R.drawable.star_anim_add_candy_experience);
			break;
		}	
	}
	
	private void attachView(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		// Nothing is shown unless the decor view is a ViewGroup.
		if ( decorView instanceof ViewGroup ) {
			// The stars' delayed flashing starts are posted through the star frame before the root
			// is added to the decor view.
			startAnimations(activity);
			((ViewGroup)decorView).addView(rootView);
			
			//adjust rootframe's margin bottom in chat activity
			if ( activity instanceof ChatActivity ) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) starFrame.getLayoutParams();
				params.bottomMargin = ScreenUtils.dip2px(activity, 120);
				starFrame.setLayoutParams(params);
			}
		}
	}
	
	private void startAnimations(Activity activity) {
		// The arguments are left, top, width and height in dp, followed by the flash delay in ms.
		// The delays range from 0 to 900 ms, so the stars start flashing at different times.
		addStar(activity, 18, 54, 4, 4, 100 );
		addStar(activity, 30, 100, 4, 4, 900 );
		addStar(activity, 70, 122, 4, 4, 0 );
		addStar(activity, 224, 78, 4, 4, 50 );
		addStar(activity, 202, 132, 4, 4, 80 );
	    addStar(activity, 32, 44, 20, 20, 500 );
	    addStar(activity, 86, 34, 14, 14, 400 );
	    addStar(activity, 118, 12, 16, 16, 600 );
	    addStar(activity, 206, 30, 14, 14, 700 );
	    addStar(activity, 114, 58, 20, 20, 800 );
	    addStar(activity, 32, 132, 14, 14, 300 );
	    addStar(activity, 200, 184, 16, 16, 200 );
		
		Animation starAnim = AnimationUtils.loadAnimation(activity, R.anim.star_frame_scale);
		starAnim.setAnimationListener(new StarAddAnimationListener(this, activity));
		starFrame.startAnimation(starAnim);
	}
	
	/**
	 * Each star loads its own animation instance, so the flashes run independently of each other.
	 */
	private void addStar(Activity activity, int leftMargin, int topMargin, int width, int height, int starDelay) {
		int left = ScreenUtils.dip2px(activity, leftMargin);
		int top = ScreenUtils.dip2px(activity, topMargin);
		int w = ScreenUtils.dip2px(activity, width);
		int h = ScreenUtils.dip2px(activity, height);
		
		Animation starAnim = AnimationUtils.loadAnimation(activity, R.anim.star_flashing);
		ImageView star = new ImageView(activity);
		star.setBackgroundResource(R.drawable.star_anim_star);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = left;
		params.topMargin = top;
		params.width = w;
		params.height = h;
		star.setLayoutParams(params);
		
		//make stars flashing
		Runnable r = new StarFlashStartRunnable(this, star, starAnim);				
		starFrame.postDelayed(r, starDelay);
		
		starFrame.addView(star);		
	}
	
	static void show(Activity activity, int addType, int addNum, String description) {
		if ( activity != null ) {
			StarAddView starAdd = new StarAddView();
			starAdd.buildView(activity, addType, addNum, description);
			starAdd.attachView(activity);
		}
	}
}
