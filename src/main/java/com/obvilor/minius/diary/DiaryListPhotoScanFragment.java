/*
 * newInstance puts the photo url into the fragment's arguments, so the url survives when the
 * system recreates the fragment. onCreateView returns an empty PhotoView at once and starts a
 * PhotoBitmapLoadThread holding this fragment. Through the photo, photoView, bitmapCache and
 * handler fields, that thread can fill the view later.
 */
package com.obvilor.minius.diary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvilor.utils.CommonBitmapCache;

import uk.co.senab.photoview.PhotoView;

/**
 * One full-size diary picture, loaded off the UI thread.
 */
public class DiaryListPhotoScanFragment extends Fragment {
	private static final String ARG_PHOTO_URL = "photo_url";
	String photoUrl;
	Bitmap photo;
	PhotoView photoView;
	final CommonBitmapCache bitmapCache = CommonBitmapCache.getSingleton();
	Handler handler;

	public static DiaryListPhotoScanFragment newInstance(String photoUrl) {
		DiaryListPhotoScanFragment fragment = new DiaryListPhotoScanFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PHOTO_URL, photoUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read from the arguments rather than set as a field by newInstance, because arguments are
		// what the system restores.
		photoUrl = getArguments().getString(ARG_PHOTO_URL);
		photoView = new PhotoView(getActivity());
		// Made here: newInstance runs on the loading thread, which has no looper.
		handler = new Handler();
		new PhotoBitmapLoadThread(this).start();
		return photoView;
	}
}
