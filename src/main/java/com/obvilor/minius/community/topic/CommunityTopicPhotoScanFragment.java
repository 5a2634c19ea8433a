/*
 * Shows one full-size post picture that can be zoomed through PhotoViewAttacher. The picture name
 * arrives as a fragment argument. onCreateView first reuses a bitmap kept by this fragment
 * instance. If there is none, it looks in CommunityImageCache under the big-picture path. If that
 * also misses, it shows a frame animation until the host calls setPhoto. A tap on the photo or
 * beside it finishes the host activity once. A long press asks the host, which must be a
 * CommunityPicScanActivity, to show its menu.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.CommunityImageCache;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.service.bbs.BBSFileManager;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @ClassName: CommunityTopicPhotoScanFragment
 * @Description: 显示完整帖子帖子图片的fragment
 */
public class CommunityTopicPhotoScanFragment extends Fragment implements PhotoViewAttacher.OnPhotoTapListener, PhotoViewAttacher.OnViewTapListener
{
    private String photoUrl;
    private Bitmap bitmap = null;
    private ImageView progressImageView;
    private ImageView photoImageView;
    PhotoViewAttacher photoViewAttacher;
    /**
     * True once a bitmap is on screen. setPhoto checks it so that a later delivery never replaces
     * an image already shown.
     */
    private boolean loaded = false;
    /**
     * Shared by both tap callbacks, so finish and the transition override run at most once, even
     * if a photo tap and a view tap both arrive.
     */
    private boolean tapHandled = false;
    Handler handler;
    
    static CommunityTopicPhotoScanFragment newInstance(String photoName)
    {
        final CommunityTopicPhotoScanFragment f = new CommunityTopicPhotoScanFragment();
        final Bundle args = new Bundle();
        // The name is stored under the "photoUrl" key that onCreateView reads back. A fragment
        // with no arguments gets an empty name.
        args.putString("photoUrl", photoName);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final Bundle args = getArguments();
        handler = new Handler();
        photoUrl = args != null ? args.getString("photoUrl") : "";
        View view = inflater.inflate(R.layout.community_topic_photo_scan_fragment_layout, null);
        progressImageView = (ImageView)view.findViewById(R.id.community_topic_photo_scan_fragment_progress_iv);
        photoImageView = (ImageView)view.findViewById(R.id.community_topic_photo_scan_fragment_photo_iv);
        photoViewAttacher = new PhotoViewAttacher(photoImageView);
        // The bitmap survives across view recreation on the same fragment instance, so no cache
        // lookup is needed in that case.
        if (bitmap != null)
        {
            photoImageView.setImageBitmap(bitmap);
            loaded = true;
            progressImageView.setVisibility(View.GONE);
        }
        else
        {
        	bitmap = CommunityImageCache.getInstance().getBitmap(BBSFileManager.getPicPath(BBSDataStruct.PIC_TYPE_POST_BIG, photoUrl));
            if (bitmap != null)
            {
                photoImageView.setImageBitmap(bitmap);
                loaded = true;
                progressImageView.setVisibility(View.GONE);
            }
            else
            {
                ((AnimationDrawable)progressImageView.getBackground()).start();
                progressImageView.setVisibility(View.VISIBLE);
                
                // The background is read again and checked for null before starting. The line
                // above has already started it by casting directly.
                final AnimationDrawable frameAnim = (AnimationDrawable)progressImageView.getBackground();
                if (frameAnim != null)
                {
                    frameAnim.start();
                }
                loaded = false;
            }
        }
        photoViewAttacher.setOnPhotoTapListener(this);
        photoViewAttacher.setOnViewTapListener(this);
        photoViewAttacher.setOnLongClickListener(new ShowMenuLongClickListener());
        
        return view;
    }
    
    /**
     * Must be called after onCreateView, because it uses the views made there. The progress
     * indicator is hidden even when the photo is null or already loaded. A fresh attacher and its
     * listeners are set up so zooming applies to the newly set image.
     */
    public void setPhoto(Bitmap photo)
    {
        progressImageView.setVisibility(View.GONE);
        if (!loaded && photo != null)
        {
            photoViewAttacher = new PhotoViewAttacher(photoImageView);
            photoViewAttacher.setOnPhotoTapListener(this);
            photoViewAttacher.setOnViewTapListener(this);
            photoViewAttacher.setOnLongClickListener(new ShowMenuLongClickListener());

            bitmap = photo;
            photoImageView.setImageBitmap(photo);
            loaded = true;
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Releases the fragment's reference to the bitmap, so a later onCreateView on this
        // instance would go back to the cache.
        bitmap = null;
        super.onDestroy();
    }
    
    @Override
    public void onPhotoTap(View view, float x, float y)
    {
    	if(!tapHandled)
    	{
    		tapHandled = true;
            if (getActivity() != null)
            {
    	    	getActivity().finish();
    	        // Passing 0 for both animations makes the activity close without a transition.
    	        getActivity().overridePendingTransition(0, 0);
            }
    	}
    }
    
    @Override
    public void onViewTap(View view, float x, float y)
    {
    	if(!tapHandled)
    	{
    		tapHandled = true;
    		if (getActivity() != null)
            {
    			getActivity().finish();
    	        getActivity().overridePendingTransition(0, 0);
            }
    	}
    }
    
    public String getPhotoUrl()
    {
        return photoUrl;
    }
    
    public Bitmap getImageBitmap()
    {
        return bitmap;
    }
    
    private class ShowMenuLongClickListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v)
        {
        	// The cast throws a ClassCastException if the fragment is hosted by any other activity
        	// type.
        	CommunityPicScanActivity activity = (CommunityPicScanActivity)getActivity();
        	if(activity != null)
        	{
        		activity.showMenu();
        	}
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
    
}
