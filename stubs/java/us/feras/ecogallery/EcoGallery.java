package us.feras.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Stand-in for the EcoGallery widget: a horizontally scrolling, centre-locking gallery, here the
 * platform's own Gallery.
 */
@SuppressWarnings("deprecation")
public class EcoGallery extends Gallery {
	/**
	 * Only the layout-inflation constructor exists here; EcoGallery itself also has one taking
	 * just a Context.
	 */
	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
