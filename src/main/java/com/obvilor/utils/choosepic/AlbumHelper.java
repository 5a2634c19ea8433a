/*
 * Builds the album list from two media store queries: thumbnail paths by image id first, then
 * every image, placed into one bucket per folder display name. init must be called with a context
 * before the first getImagesBucketList, which reads on first use or when refresh is true and
 * otherwise hands back the same list.
 */
package com.obvilor.utils.choosepic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the device's media store, grouped by folder, with their thumbnails when
 * the store has them. The list is read once and kept until a refresh is asked for.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> buckets;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets == null || refresh) {
			// A refresh replaces the list; lists handed out before keep their old contents.
			buckets = readBuckets();
		}
		return buckets;
	}

	private List<ImageBucket> readBuckets() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A later thumbnail row for the same image id replaces the earlier one.
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		// LinkedHashMap keeps folders in the order their first image appears; folders sharing a
		// display name end up in one bucket.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// Images with no thumbnail row get a null thumbnailPath.
				item.thumbnailPath = thumbnails.get(item.imageId);
				String name = cursor.getString(2);
				ImageBucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					byName.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(byName.values());
	}
}
