/*
 * Maps a list of photo names to 72dp square cells. Each cell shows the cached small icon at the
 * diary root dir plus the name that formatDiaryIconName builds. The constructor puts a
 * PhotoGridItemClickListener holding this adapter on the grid, so adapter and grid are paired
 * here. The list passed in is kept as given, so changes to it show on the next redraw.
 */
package com.obvilor.minius.diary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.service.diary.DiaryFileManager;
import com.obvilor.utils.CommonBitmapCache;
import com.obvilor.utils.ScreenUtils;

import java.io.File;
import java.util.List;

/**
 * The thumbnails of one diary entry in the list; a picture not yet downloaded shows the loading
 * icon until the download tells the list to redraw. A tap opens the pictures full screen.
 */
public class DiaryListPhotoGridViewAdapter extends BaseAdapter {
	final Activity activity;
	final List<String> photoList;

	public DiaryListPhotoGridViewAdapter(Activity activity, GridView gridView, List<String> photoList) {
		this.activity = activity;
		this.photoList = photoList;
		// Because this is set in the constructor, each new adapter replaces the grid's previous
		// click listener.
		gridView.setOnItemClickListener(new PhotoGridItemClickListener(this));
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			int size = ScreenUtils.dip2px(activity, 72);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// A null from the cache, such as for an icon still downloading, falls back to the loading
		// icon. Nothing is remembered, so the next getView asks the cache again.
		Bitmap icon = CommonBitmapCache.getSingleton().getPicBitmapWithAsRoot(DiaryFileManager.getDiaryRootDir()
				+ File.separator + DiaryFileManager.formatDiaryIconName(photoList.get(position)));
		if (icon != null) {
			imageView.setImageBitmap(icon);
		} else {
			imageView.setImageResource(R.drawable.diary_image_loading_icon_small);
		}
		return imageView;
	}
}
