/*
 * Static helpers for screen geometry: pixel sizes, status bar height, density-based dip/pixel
 * conversion, and scale factors against a 1080x1920 reference layout. Width, height, status bar
 * height and both scale factors are cached in static fields once they hold a non-zero value.
 * Overloads without an Activity read through GlobalApp.gMainActivity. With no Activity they return
 * 1080, 1920 or 50 without caching, so a later call that has an Activity still reads the real
 * value.
 */
package com.obvilor.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.obvilor.common.GlobalApp;

public class ScreenUtils 
{
	public static int softInputHeight = 0; // 获得的实际软键盘键高度
	/**
	 * 0 means not yet computed; both getHeightScale overloads fill this same field, so whichever
	 * runs first fixes the value for both.
	 */
	private static float heightScale = 0; // 像素高度的比例
	private static float widthScale = 0; // 像素宽度的比例
	private static int screenWidth = 0; // 屏幕宽度（像素）
	/**
	 * 0 means unknown; filled by the first read through an Activity or by setScreenHeightInPixels.
	 */
	private static int screenHeight = 0; // 屏幕高度（像素）
	/**
	 * 0 means not yet resolved, so the resource lookup is retried on each call until it yields a
	 * positive size.
	 */
	private static int statusBarHeight = 0; // 状态条高度

	/**
	 * Scales a length designed for the 1080-wide reference, e.g. 540 on a 720-pixel-wide screen
	 * gives 540 * 0.667 = 360.
	 */
	public static float getScaleWidthPixel(float pixels)
	{
		return (pixels * getWidthScale());
	}

	public static float getScaleHeightPixel(float pixels)
	{
		return (pixels * getHeightScale());
	}
	
	public static float getScaleWidthPixel(Activity activity,float pixels)
	{
		return (pixels * getWidthScale(activity));
	}

	public static float getScaleHeightPixel(Activity activity,float pixels)
	{
		return (pixels * getHeightScale(activity));
	}

	/**
	 * 像素高度缩放，基准高度为1920
	 * 
	 * @return
	 */
	public static float getHeightScale()
	{
		// 比例不变时不需要重新计算
		if (0 == heightScale)
		{
			// E.g. a 1280-pixel-high screen gives 1280 / 1920 ≈ 0.667. With no Activity the height
			// falls back to 1920, so a scale of 1.0 gets cached and is then kept.
			heightScale = (float) ScreenUtils.getScreenHeightInPixels() / (float) 1920;
		}
		return heightScale;
	}
	
	public static float getHeightScale(Activity activity)
	{
		// 比例不变时不需要重新计算
		if (0 == heightScale)
		{
			heightScale = (float) ScreenUtils.getScreenHeightInPixels(activity) / (float) 1920;
		}
		return heightScale;
	}
	
	/**
	 * 像素宽度缩放
	 * 
	 * @return
	 */
	public static float getWidthScale()
	{
		// 比例不变时不需要重新计算
		if (0 == widthScale)
		{
			// E.g. 720 / 1080 ≈ 0.667; the null-Activity fallback of 1080 caches a scale of 1.0.
			widthScale = (float) ScreenUtils.getScreenWidthInPixels() / (float) 1080;
		}
		return widthScale;
	}
	
	
	public static float getWidthScale(Activity activity)
	{
		// 比例不变时不需要重新计算
		if (0 == widthScale)
		{
			widthScale = (float) ScreenUtils.getScreenWidthInPixels(activity) / (float) 1080;
		}
		return widthScale;
	}

	/**
	 * 获得显示比例
	 * 
	 * @param context
	 * @return
	 */
	public static float getScreenScale(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 获取屏幕宽度（像素）
	 * 
	 * @return
	 */
	public static int getScreenWidthInPixels()
	{
		// A cached width is returned without touching any Activity.
		if(0 != screenWidth){
			return screenWidth;
		}
		return getScreenWidthInPixels(GlobalApp.gMainActivity);
	}
	
	/**
	 * 获取屏幕宽度（像素）
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenWidthInPixels(Activity activity)
	{
		// The reference width is returned here but not stored, so a later call with a real
		// Activity still measures.
		if (null == activity) return 1080;
		if (0 == screenWidth)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
		}
		return screenWidth;
	}
	
	/**
	 * 获取屏幕高度（像素,不带状态条）
	 * 
	 * @return
	 */
	public static int getScreenHeightWithoutStatusBar()
	{
		// E.g. a 1920 screen height with a 63-pixel status bar gives 1857.
		return getScreenHeightInPixels()-getStatusBarHeight();
	}
	
	/**
	 * 获取屏幕高度（像素，带状态条）
	 * 
	 * @return
	 */
	public static int getScreenHeightInPixels()
	{
		if(0 != screenHeight){
			return screenHeight;
		}
		return getScreenHeightInPixels(GlobalApp.gMainActivity);
	}
	
	/**
	 * 获取屏幕高度（像素，带状态条）
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenHeightInPixels(Activity activity)
	{
		// Same fallback rule as the width: 1920 is returned but not cached.
		if (null == activity) return 1920;
		if (0 == screenHeight)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
		}
		return screenHeight;
	}
	
	public static void setScreenHeightInPixels(float height)
	{
		// Heights of 500 or less are ignored, so the cache cannot be zeroed or shrunk to a tiny
		// value. The cast truncates, e.g. 1776.9 becomes 1776. A heightScale already computed
		// keeps its old value.
		if (height > 500)
		{
			// 整形强转一下
			screenHeight = (int)height;
		}
	}
	
	/**
	 * 获取屏幕高度（DIP）
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenHeightInDip(Activity activity)
	{
		// Measures afresh on every call and bypasses the cached height; e.g. 1920 pixels at
		// density 3.0 gives 640.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return px2dip(activity,metrics.heightPixels);
	}
	
	/**
	 * 获取屏幕宽度（DIP）
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenWidthInDip(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return px2dip(activity,metrics.widthPixels);
	}

	/**
	 * dip 转 pixels
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dip2px(Context context, float dip)
	{
		// Adding 0.5 before the int cast rounds positive values to nearest, e.g. 10 dip at density
		// 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (getScreenScale(context) * dip + 0.5f);
	}
	
	/**
	 * pixels 转 Dip
	 */
	public static int px2dip(Context context, float pxValue)  
    {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // E.g. 100 pixels at density 3.0 gives 33.33 + 0.5, which becomes 33.
        return (int) (pxValue / scale + 0.5f);  
    }  

	/**
	 * 获取状态栏高度 如果没有activity则返回默认值50
	 * 
	 * @return
	 */
	public static int getStatusBarHeight()
	{
		if (statusBarHeight > 0) return statusBarHeight;
		return getStatusBarHeight(GlobalApp.gMainActivity);
	}
	
	/**
	 * 获取状态栏高度 如果activity为空则返回默认值50
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity)
	{
		if (statusBarHeight > 0) return statusBarHeight;
		// The default 50 is not cached, so a later call with an Activity still looks up the real
		// height.
		if (null == activity) return 50;
		// 获得状态栏高度
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

		// 根据资源ID获取响应的尺寸值
		if (resourceId > 0)
		{
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}

		return statusBarHeight;
	}
	
	/**
	 * 获取窗口区域高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getWindowHeight(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Uncached; reads the default display's height on each call.
		return metrics.heightPixels;
	}
	
	public static int getScreenWidth(Context context)
	{
		// Reads the Context's resource display metrics rather than the WindowManager, with no
		// caching.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
