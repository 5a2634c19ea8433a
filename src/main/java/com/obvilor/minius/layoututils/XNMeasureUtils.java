/*
 * Private helpers that make a view measure itself, then report its current width or height. Two of
 * them call the view's own onMeasure by reflection, with the parent's measured width as a cap. The
 * other two call measure() with no limits in either direction.
 */
package com.obvilor.minius.layoututils;

import android.view.View;
import android.view.View.MeasureSpec;

import com.obvilor.config.LogConfig;

import java.lang.reflect.Method;

public class XNMeasureUtils {
	
	private static int getReflectedHeight(View view) {
		try {
			// getDeclaredMethod finds onMeasure only if the view's exact class declares it; an
			// inherited one raises NoSuchMethodException, which the catch takes.
			Method m = view.getClass().getDeclaredMethod("onMeasure",   
					new Class[] { int.class, int.class });
			m.setAccessible(true); 
			// The width is capped at the parent's measured width and the height is unbounded. A
			// parent that is null or not a View throws here and is caught.
			m.invoke(view, new Object[] { 
					MeasureSpec.makeMeasureSpec(
							((View) view.getParent()).getMeasuredWidth(),
							MeasureSpec.AT_MOST), 
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) });   
			
		} catch (Exception e) {
			e.printStackTrace();
			// After logging and asserting, the method still returns the view's present size.
			LogConfig.Assert(false);
		}
		
		return view.getHeight();
	}
	
	private static int getReflectedWidth(View view) {
		try {
			Method m = view.getClass().getDeclaredMethod("onMeasure",
					new Class[] { int.class, int.class });
			m.setAccessible(true);
			m.invoke(view, new Object[] { 
					MeasureSpec.makeMeasureSpec(
							((View) view.getParent()).getMeasuredWidth(),
							MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) });
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return view.getWidth();
	}
	
	private static int measureWidth(View view) {
		// UNSPECIFIED with size 0 lets the view pick its preferred size with no bound.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getWidth();
	}
	
	private static int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getHeight();
	}
}
