/*
 * Renders one page of AlbumImageDetailActivity's pager as a zoomable PhotoView. newInstance stores
 * the image name and the chat flag in the arguments, onCreate reads them back, and onCreateView
 * loads the file through ImageLoader from the chat image directory or the album directory. A tap
 * on the photo makes the host set its result and finish, and a long press opens the host's action
 * menu. The host must be an AlbumImageDetailActivity, since onAttach casts to it.
 */
package com.obvilor.minius.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AlbumImageDetailFragment extends Fragment implements View.OnLongClickListener,PhotoViewAttacher.OnPhotoTapListener{
    private static final String ARG_IMAGE_URI = "image_uri";
    private static final String ARG_IN_CHAT_MODULE = "in_chat_module";
    /**
     * Kept in the fragment arguments by newInstance, so each page has its own flag and keeps it
     * when the process is recreated.
     */
    private boolean inChatModule = false;
    private String imageName;
    private PhotoView photoView;
    ProgressBar loadingBar;
    private AlbumImageDetailActivity activity;
    private int screenWidth;
    private int screenHeight;
    /**
     * Created once per fragment and reused for every load; it receives this fragment.
     */
    private ImageLoadingListener loadingListener = new ImageDetailLoadingListener(this);

    public static AlbumImageDetailFragment newInstance(String imageName,boolean inChatModule) {
        AlbumImageDetailFragment fragment = new AlbumImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URI, imageName);
        args.putBoolean(ARG_IN_CHAT_MODULE, inChatModule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageName = getArguments().getString(ARG_IMAGE_URI);
            inChatModule = getArguments().getBoolean(ARG_IN_CHAT_MODULE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_image_detail_fragment,container,false);
        photoView = (PhotoView)view.findViewById(R.id.album_detail_show);
        photoView.setOnPhotoTapListener(this);
        photoView.setOnLongClickListener(this);
        loadingBar = (ProgressBar)view.findViewById(R.id.album_loading_image);
        // Runs after photoView is found, because the load targets it.
        loadImage();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity inputActivity) {
        super.onAttach(inputActivity);
        activity = (AlbumImageDetailActivity)inputActivity;
        // Screen size is read on attach, before any view of this fragment exists.
        screenWidth = ImageUtils.getScreenWidth(getActivity());
        screenHeight = ImageUtils.getScreenHeight(getActivity());
    }

    // 加载具体图片
    private void loadImage() {
        String finalUri = null;
        // The flag picks the directory: album pages read from the album directory, chat pages from
        // the chat image directory, and either path is wrapped as a file URI.
        if(!inChatModule) {
            String originalPicturePath = FileManager.getInstance().getAlbumDirectory() +
                    File.separator + imageName;
            finalUri = ImageDownloader.Scheme.FILE.wrap(originalPicturePath);
        }else {
            String originalPicturePath = FileManager.getInstance().getChatImgDirectory() +
                    File.separator + imageName;
            finalUri = ImageDownloader.Scheme.FILE.wrap(originalPicturePath);
        }

        ImageLoader.getInstance().displayImage(
                finalUri, photoView, buildDisplayOptions(null), loadingListener);
    }

    //选项
    private DisplayImageOptions buildDisplayOptions(BitmapFactory.Options decodingOptions) {
        // Unlike the big-image fragment, bitmaps stay in the memory cache and the old picture is
        // not cleared before loading; the activity clears that cache when it is created and
        // destroyed.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(false)
                .cacheInMemory(true);

        if (decodingOptions != null) {
            builder.decodingOptions(decodingOptions);
        }

        DisplayImageOptions options = builder.build();
        return options;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The result is set before finish so the caller receives it, just as with the back key.
        activity.setBackResult();
        activity.finish();
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showMenu();
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
