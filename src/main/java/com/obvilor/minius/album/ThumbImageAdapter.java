/*
 * Supplies album thumbnails to an AdapterView and wraps the image name list with a placeholder
 * entry at each end. Real entries get a fixed-width row and load their file from the album
 * directory through Universal Image Loader, with memory caching only. Placeholder entries get the
 * activity's placeholder width and a hidden image. Row layout params are built once in the
 * constructor and shared by every row.
 */
package com.obvilor.minius.album;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ThumbImageAdapter extends BaseAdapter
{
    private static final String TAG = "Album-Debug";

    public final static String gPLACEHOLDER = "placeholder";
    /**
     * Static sizes are shared by every adapter instance, and each constructor call overwrites
     * gImageHeight.
     */
    public static int gImageWidth = 55;
    public static  int gImageHeight = 90;
    private LinkedList<String> imageList;
    private AlbumActivity activity;
    private RelativeLayout.LayoutParams placeholderParams;
    private RelativeLayout.LayoutParams imageParams;


    public ThumbImageAdapter(AlbumActivity activity , List<String> data)
    {
        this.activity = activity;
        int pixelWidth = ImageUtils.dip2px(activity , gImageWidth);
        // Keeps the screen's aspect ratio at the thumbnail width; for example 110 pixels wide on a
        // 1080 by 1920 screen gives 1920*110/1080 = 195.
        gImageHeight = (int) (ImageUtils.getScreenHeight(activity) * pixelWidth * 1.0f / ImageUtils.getScreenWidth(activity));
        // Placeholder rows take their width from the activity's mPlaceholderWidth and use the
        // thumbnail pixel width as their height.
        placeholderParams = new RelativeLayout.LayoutParams(this.activity.mPlaceholderWidth , pixelWidth);
        imageParams = new RelativeLayout.LayoutParams(pixelWidth , ViewGroup.LayoutParams.MATCH_PARENT);

        setImageList(data);
    }

    @Override
    public int getCount()
    {
        // A null list given to the constructor leaves imageList null, so the adapter reports no
        // rows.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // 使用ViewHolder缓存item里的控件，复用convertView时不必重复findViewById
    @TargetApi(11)
    @Override
    public View getView(int position , View convertView , ViewGroup parent)
    {
        ViewHolder viewHolder;
        // 声明一个ViewHolder，该内部类实际是用于存储一些控件
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.album_gallery_imageview , parent , false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_gallery_image);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Placeholders are recognized by string equality with gPLACEHOLDER, so an image with
        // exactly that name would be laid out as a placeholder.
        if (!TextUtils.equals(gPLACEHOLDER , getItem(position).toString()))
        {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Layout params are set on every bind because a recycled row may last have shown the
            // other kind of entry.
            convertView.setLayoutParams(imageParams);
            displayThumbnail(FileManager.getInstance().getAlbumDirectory() , getItem(position).toString() , viewHolder);
        }
        else  //position为占位符，使用占位宽度并隐藏图片
        {
            convertView.setLayoutParams(placeholderParams);
            // INVISIBLE hides whatever bitmap the recycled image view still holds while the row
            // keeps its placeholder size.
            viewHolder.imageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    //在首尾加入占位符
    private void setImageList(final List<String> imageList)
    {
        if (imageList != null)
        {
            // The list must be a LinkedList or the cast throws ClassCastException. The caller's
            // own list is changed in place: for example [a, b] becomes [placeholder, a, b,
            // placeholder].
            this.imageList = (LinkedList<String>) imageList;
            this.imageList.addFirst(gPLACEHOLDER);
            this.imageList.addLast(gPLACEHOLDER);
        }
    }

    private void displayThumbnail(String albumPath , String imageName , ViewHolder holder) //直接读图，不用传位置
    {

        final String imageUrl = String.format("file://%s%s%s" , albumPath , File.separator , imageName);

        ImageLoader.getInstance().displayImage(imageUrl , holder.imageView , buildDisplayOptions(null) , new ThumbImageLoadingListener(this));
    }

    private DisplayImageOptions buildDisplayOptions(BitmapFactory.Options decodingOptions)
    {
        // RGB_565 uses two bytes per pixel. Views are not cleared before loading, and decoded
        // bitmaps are cached in memory but not on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .cacheOnDisk(false);
        builder.cacheInMemory(true);
        if (decodingOptions != null)
        {
            builder.decodingOptions(decodingOptions);
        }
        final DisplayImageOptions displayImageOptions = builder.build();
        return displayImageOptions;
    }

    /**
     * 缓存item中控件的ViewHolder
     */
    private class ViewHolder
    {
        ImageView imageView;//用来存储Image控件
    }
}
