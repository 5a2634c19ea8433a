/*
 * Adapts the shared static list Bimp.bmp to a grid of 72dp square cells, with an extra add cell
 * unless full is set. Both update and loading start a new PhotoLoadTask thread that holds this
 * adapter, which gives it the context, handler and full flag. The grid shows only what Bimp.bmp
 * holds at the moment getView runs.
 */
package com.obvilor.minius.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.choosepic.Bimp;

/**
 * The pictures chosen for the entry being edited (Bimp.bmp), then a cell that adds one while
 * the entry is not full.
 */
public class DiaryEditPhotoGridViewAdapter extends BaseAdapter {
	public final Context context;
	public final Handler handler;
	protected final LayoutInflater inflater;
	/**
	 * Volatile so that a write from another thread is seen by getCount on the UI thread; when it
	 * is true, the add cell is left out.
	 */
	public volatile boolean full = false;

	public DiaryEditPhotoGridViewAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	/** Decodes the paths not yet loaded off the UI thread; the handler redraws the grid. */
	public void update() {
		loading();
	}

	public void loading() {
		// Each call starts its own thread, so two quick calls run two loads at the same time.
		new Thread(new PhotoLoadTask(this)).start();
	}

	@Override
	public int getCount() {
		// Example: three pictures and not full gives 4 cells, the last being the add cell; with
		// full set it gives 3.
		return full ? Bimp.bmp.size() : Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every cell is a plain ImageView, so a recycled one is reused as it is; only a new cell
		// gets its size and crop set.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			int size = ScreenUtils.dip2px(context, 72);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Only positions past the end of the list, that is the extra last cell, show the add icon.
		if (position < Bimp.bmp.size()) {
			imageView.setImageBitmap(Bimp.bmp.get(position));
		} else {
			imageView.setImageResource(R.drawable.common_ic_add_selector);
		}
		return imageView;
	}
}
