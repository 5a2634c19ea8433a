/*
 * A full-screen share page built from a captured living-room screenshot. startShareActivity shows
 * a progress HUD and posts ShareActivityStartTask. That task switches to the UI thread, where
 * ShareActivityLaunchRunnable calls prepareShare to fill the static bitmap, type and name, and
 * then starts this activity. onCreate draws a frame over the bitmap, uses it as the background,
 * and after 1500 ms AchievementSharePopupRunnable opens the share popup. onDestroy recycles the
 * static bitmap and sets it to null, so each launch needs a fresh prepareShare.
 */
package com.obvilor.minius.achievement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.umengshare.SharePopupWindow;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenShootUtil;
import com.obvilor.utils.XNResourceUtils;
import com.obvilor.utils.XNTimerManager;
import com.umeng.socialize.UMShareAPI;

public class AchievementShareActivity extends MyBaseActivity
{
	/**
	 * Shared between the static launcher path and the activity instance. prepareShare sets it,
	 * onCreate consumes it, and onDestroy recycles it and clears it.
	 */
	private static Bitmap shareBitmap  	   = null;
	private static String achievementName  = null;
	/**
	 * Package-visible because AchievementSharePopupRunnable reads it to pick the popup kind.
	 */
	static        String shareType         = null;
	
	SharePopupWindow sharePopup = null;
	RelativeLayout 	 mainLayout;
	private TextView describeText;
	private ImageView textImage;
	
	private boolean isShared    = false;
	/**
	 * Carries the delayed popup runnable. onDestroy removes its pending callbacks so the popup
	 * cannot open after the activity is gone.
	 */
	private Handler handler     = new Handler();
	
	/**
	 * Each constant carries the string used as the share type, and toString returns that string
	 * rather than the constant name. For example, FOURTEEN_LETTERS gives "14Letters".
	 */
	public enum ShareType
	{
		SHOW_LOVE	   ("showLove"),
		SWEET		   ("sweet"),
		SUPPORT		   ("support"),
		DECORATE	   ("decorate"),
		RECORD_LOVE	   ("recordLove"),
		FOURTEEN_LETTERS("14Letters"),
		MISS_OVER_SPACE("missOverSpace"),
		CUTE_MASTER	   ("cuteMaster"),
		OFFER_LOVE	   ("offerLove"),
		LOVE_HEAT_UP   ("loveHeatUp"),
		HONEYMOON      ("honeymoon"),
		SHOW_HOUSE	   ("showHouse");
		
		private ShareType(String text)
		{
			this.text = text;
		}
		
		private String text = null;
		
		public String toString() 
		{
			return text;
		}
		
		/**
		 * Scans the constants in order. It returns null for an unknown string and for null,
		 * because equals(null) is false.
		 */
		public static ShareType findTypeByString(final String s)
		{
		    for (ShareType type : ShareType.values())
		    {
		        if (type.toString().equals(s)) 
		        {
		            return type;
		        }
		    }
		    
		    return null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// No captured bitmap means prepareShare found no screenshot or no global activity. In that
		// case the screen closes at once with no transition.
		if(shareBitmap == null)
		{
			finish();
			overridePendingTransition(0, 0);
		}
		else
		{
			setContentView(R.layout.achievement_share_activity);
			initViews();
			// The frame is drawn into shareBitmap before it is wrapped as the background, so the
			// background already shows the frame.
			drawShareFrame(shareBitmap);
			// setBackground exists from API 16. Older devices use setBackgroundDrawable with the
			// same drawable.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				mainLayout.setBackground(new BitmapDrawable(getResources(), shareBitmap));
			} else {
				mainLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), shareBitmap));
			}
			handler.postDelayed(new AchievementSharePopupRunnable(this), 1500);
		}
	}
	
	@Override 
    public void onBackPressed() 
    {
		// Back closes without a transition animation. ShareBackClickListener also calls this when
		// the main layout is tapped.
		finish();
		overridePendingTransition(0, 0);
    }
	
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		
		if(shareBitmap != null)
		{
			// After recycling, the static field is cleared, so a later onCreate without a new
			// prepareShare closes immediately.
			shareBitmap.recycle();
			shareBitmap   = null;
		}			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		/*集成分享*/
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		/*集成分享*/
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The caption layout reads heart.getWidth(), which is 0 until the view has been laid out,
		// so the update runs here. It repeats on every focus change, both gained and lost.
		updateDescribe();
	}
	
	private void initViews()
	{
		mainLayout   = (RelativeLayout) findViewById(R.id.share_main_layout);
		describeText = (TextView)findViewById(R.id.share_atv_describe);
		textImage = (ImageView) findViewById(R.id.share_iv_text);
		// The overlay text image is picked from shareType by getShareFrameResId.
		textImage.setImageResource(getShareFrameResId(shareType));
	}
	
	private void updateDescribe()
	{
		// TextUtils.equals handles a null shareType. For SHOW_LOVE the caption, heart and text
		// image are all hidden.
		if(TextUtils.equals(shareType, ShareType.SHOW_LOVE.toString()))
		{
			describeText.setVisibility(View.GONE);
			ImageView heart = (ImageView) findViewById(R.id.share_iv_heart);
			heart.setVisibility(View.GONE);
			textImage.setVisibility(View.GONE);
		}
		else
		{
			ImageView heart = (ImageView) findViewById(R.id.share_iv_heart);
			// The caption is exactly as wide as the heart image and centred in the parent.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heart.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// With the global activity, padding is 10, 130 and 10 dp converted to pixels. Without
			// it, fixed pixel values 20, 260 and 20 are used, which match those dp values at a
			// density of 2.
			if(null != GlobalApp.gMiniusCocos2dxActivity)
			{
				describeText.setPadding(ImageUtils.dip2px(GlobalApp.gMiniusCocos2dxActivity, 10f),
						ImageUtils.dip2px(GlobalApp.gMiniusCocos2dxActivity, 130f),
						ImageUtils.dip2px(GlobalApp.gMiniusCocos2dxActivity, 10f), 0);
			}
			else
			{
				describeText.setPadding(20, 260, 20, 0);
			}

			describeText.setGravity(Gravity.CENTER);
			describeText.setTextColor(getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
			
			if(shareType.equals(ShareType.SHOW_LOVE.toString()))
			{
				describeText.setText("You are the apple of my eyes");
			}
			else if(shareType.equals(ShareType.SHOW_HOUSE.toString()))
			{
				// SHOW_HOUSE uses fixed text with no achievement name.
				describeText.setText("最浪漫甜蜜的情侣游戏，\n我和TA在想你APP里\n布置了温馨的新家哦～\n\\(๑' w '๑)/");
			}
			else
			{
				// Every other type puts achievementName, as stored by prepareShare, into the
				// caption.
				describeText.setText("最浪漫甜蜜的情侣游戏，我们在[ 想你 ]达成了" + achievementName + "成就！\n" + " \\(๑' w '๑)/");
			}


			describeText.setTextSize(18f);
			describeText.setLayoutParams(params);
		}
	}
	
	/**
	 * Draws into the captured bitmap itself through a Canvas. This is why prepareShare stores a
	 * mutable copy.
	 */
	private void drawShareFrame(Bitmap capturedBitmap)
	{
		// 获取屏幕大小
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
		Bitmap afterBitmap = capturedBitmap;
		
		int resId = 0;    	
		Canvas canvas = new Canvas(afterBitmap);  	
		Paint paint = new Paint();
		
		// The scaled copy has the screen's pixel size and is drawn at the origin.
		afterBitmap = Bitmap.createScaledBitmap(afterBitmap, dm.widthPixels, dm.heightPixels, true);
		canvas.drawBitmap(afterBitmap, 0, 0, paint);
    	
    	// The frame image name is "achievement_share_frame_" followed by the stored frame id,
    	// which defaults to SHARE_FRAME_ID_01. Afterwards the preference store is asked to
    	// increase that id, so a later share can get a different frame.
    	resId = XNResourceUtils.getResourceIdByImageName(this, "achievement_share_frame_" + AchievementPreference.getInstance().getString(AchievementPreference.AchievementPreferenceKey.SHARE_FRAME_ID, AchievementPreference.AchievementPreferenceDef.SHARE_FRAME_ID_01));
		AchievementPreference.getInstance().increaseShareFrameId();
    	
    	Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), resId);
    	Bitmap scaledFrameBitmap;

		// Before Lollipop the frame is scaled 50 pixels shorter than the screen height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			scaledFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, dm.widthPixels, dm.heightPixels , true);
		} else {
			scaledFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, dm.widthPixels, dm.heightPixels - 50, true);
		}

    	canvas.drawBitmap(scaledFrameBitmap, 0, 0, paint);

    	// The scaled frame is recycled as soon as it has been drawn, and a garbage collection is
    	// then requested.
    	scaledFrameBitmap.recycle();
    	System.gc();
	}
	
	/**
	 * The HUD shown here is dismissed by ShareActivityLaunchRunnable after the activity is
	 * started. The task is posted with a 0 ms delay.
	 */
	public static void startShareActivity(Activity activity, String type, String name)
	{
		CustomProgressHUDManager.getInstance().show(activity, "", 5);
		XNTimerManager.getInstance().postDelay(new ShareActivityStartTask(activity, type, name), 0);
	}

	/**
	 * Does nothing if the global activity is null. If the screenshot is null, type and name are
	 * still updated while shareBitmap keeps its previous value.
	 */
	static void prepareShare(String type, String name)
	{
		if(null != GlobalApp.gMiniusCocos2dxActivity)
		{
			Bitmap rawBitmap = ScreenShootUtil.getLivingRoomShootBitmap();
			if(null != rawBitmap)
			{
				// A mutable ARGB_8888 copy is needed because drawShareFrame draws onto it through
				// a Canvas. The raw screenshot is recycled once copied.
				shareBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
				rawBitmap.recycle();
			}
			shareType       = type;
			achievementName = name;
		}
	}

	private int getShareFrameResId(String type)
	{
		// The SHOW_LOVE drawable is also the fallback for a null or unknown type.
		int id = R.drawable.achievement_share_describe_showlove;

		if(ShareType.findTypeByString(type) != null)
		{
			switch(ShareType.findTypeByString(type))
			{
				case SWEET:
					id = R.drawable.achievement_share_describe_sweet;
					break;
				case SUPPORT:
					id = R.drawable.achievement_share_describe_support;
					break;
				case DECORATE:
					id = R.drawable.achievement_share_describe_decorate;
					break;
				case RECORD_LOVE:
					id = R.drawable.achievement_share_describe_recordlove;
					break;
				case FOURTEEN_LETTERS:
					id = R.drawable.achievement_share_describe_fourteenletters;
					break;
				case MISS_OVER_SPACE:
					id = R.drawable.achievement_share_describe_missoverspace;
					break;
				case CUTE_MASTER:
					id = R.drawable.achievement_share_describe_cutemaster;
					break;
				case OFFER_LOVE:
					id = R.drawable.achievement_share_describe_offerlove;
					break;
				case LOVE_HEAT_UP:
					id = R.drawable.achievement_share_describe_loverheatup;
					break;
				case HONEYMOON:
					id = R.drawable.achievement_share_describe_honeymoon;
					break;
				case SHOW_HOUSE:
					id = R.drawable.achievement_share_describe_showhouse;
					break;
			}
		}

		return id;
	}
}
