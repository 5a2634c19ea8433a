/*
 * List adapter for picture folders. Each row shows the bucket's image count and name, plus the
 * first image's thumbnail loaded through this adapter's BitmapCache with a single shared callback.
 * Rows reuse inflated views through ViewHolder.
 */
package com.obvilor.utils.choosepic;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.util.List;

/**
 * 显示文件夹列表
 */
public class ImageBucketAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	
	Activity activity;
	List<ImageBucket> buckets;
	BitmapCache bitmapCache;
	
	/**
	 * Built once per adapter and passed to every displayBmp call.
	 */
	BitmapCache.ImageCallback imageCallback = new BucketImageCallback(this);
	
	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.activity = act;
		this.buckets = list;
		bitmapCache = new BitmapCache();
	}
	@Override
	public int getCount() {
		// A null bucket list shows zero rows.
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null, so callers must read buckets from the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.choose_pic_item_image_bucket, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageBucket bucket = buckets.get(position);
		holder.countView.setText("" + bucket.count);
		holder.nameView.setText(bucket.bucketName);
		// The selection marker in the layout is always hidden in this list.
		holder.selectedView.setVisibility(View.GONE);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			String thumbnailPath = bucket.imageList.get(0).thumbnailPath;
			String originalPath = bucket.imageList.get(0).imagePath;
			// The ImageView is tagged with the original path before loading, so a recycled view
			// carries the path of the row it now shows.
			holder.image.setTag(originalPath);
			bitmapCache.displayBmp(holder.image, thumbnailPath, originalPath, imageCallback);
		} else {
			// Clearing the image keeps a recycled row from showing the previous bucket's picture
			// when this bucket has none.
			holder.image.setImageBitmap(null);
			Log.e(logTag, "no images in bucket " + bucket.bucketName);
		}
		
		return convertView;
	}

	/**
	 * Releases this adapter's BitmapCache through its clear method.
	 */
	public void clearCache() {
		bitmapCache.clear();
	}
	
	class ViewHolder {
		private ImageView image;
		private ImageView selectedView;
		private TextView nameView;
		private TextView countView;
	}
	
}
