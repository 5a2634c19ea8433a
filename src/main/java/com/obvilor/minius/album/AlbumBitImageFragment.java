/*
 * Shows one album picture at full size inside a fragment, using the image name passed through
 * newInstance and read back in onCreate. onCreateView inflates the layout, attaches click and
 * long-click listeners that each receive this fragment, then calls showBigImage. showBigImage
 * resolves the name against the album directory and hands a file URI to the shared ImageLoader,
 * while the name "placeholder" blanks the view instead of loading anything. The host must be an
 * AlbumActivity, since onAttach casts to it.
 */
package com.obvilor.minius.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.obvilor.storage.FileManager;

import java.io.File;

public class AlbumBitImageFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the name and onCreate reads it back; both sides
     * must use this same constant.
     */
    private static final String ARG_IMAGE_URI = "image_uri";
    private static final String TAG = "Album-Debug";
    private String imageName;
    private ImageView imageView;
    /**
     * Last path handed to the loader, which lets showBigImage skip a reload when it is called
     * again for the same file.
     */
    private String currentUri;
    AlbumActivity activity;

    public static AlbumBitImageFragment newInstance(String imageLoaderUri) {
        AlbumBitImageFragment fragment = new AlbumBitImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URI, imageLoaderUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageName = getArguments().getString(ARG_IMAGE_URI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_big_image_fragment,container,false);
        imageView = (ImageView) view.findViewById(R.id.album_image_view);
        view.setOnClickListener(new AlbumBitImageClickListener(this));
        view.setOnLongClickListener(new AlbumBitImageLongClickListener(this));
        // Must run after imageView is looked up, because showBigImage writes into it.
        showBigImage();
        return view;
    }

    @Override
    public void onAttach(Activity inputActivity) {
        super.onAttach(inputActivity);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        activity = (AlbumActivity)inputActivity;
    }

    public void showBigImage() {
        if (TextUtils.equals(imageName,"placeholder")) {
            imageView.setImageBitmap(null);
        }else {
            String originalPicturePath = FileManager.getInstance().getAlbumDirectory() +
                    File.separator + imageName;
            // Example: the first call sets currentUri to the album path of "a.jpg" and loads it; a
            // second call with the same name finds the paths equal and leaves the view untouched.
            if (!TextUtils.equals(originalPicturePath,currentUri)) {
                currentUri = originalPicturePath;
                String finalUri = ImageDownloader.Scheme.FILE.wrap(originalPicturePath);
                // Resource id 0 removes any background, so only the decoded bitmap shows.
                imageView.setBackgroundResource(0);
                ImageLoader.getInstance().displayImage(
                        finalUri, imageView, buildDisplayOptions(null),new AlbumBitImageLoadingListener(this));
            }
        }
    }


    //选项
    private DisplayImageOptions buildDisplayOptions(BitmapFactory.Options decodingOptions) {
        // RGB_565 stores two bytes per pixel instead of four; resetting the view clears the old
        // picture while loading; with both caches off, every load decodes the file again.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(false)
                .cacheInMemory(false);

        if (decodingOptions != null) {
            builder.decodingOptions(decodingOptions);
        }

        DisplayImageOptions options = builder.build();
        return options;
    }

}
