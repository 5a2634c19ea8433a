/*
 * BaseAdapter that fills a three-column GridView with post picture thumbnails. Each name in the
 * list becomes urlPrefix + "icon_" + name and is loaded through XnImageLoaderUtils. Each cell
 * opens the picture through a TopicPhotoClickListener that holds this adapter and the cell
 * position. Fields are protected so that TopicCommentPhotoGridViewAdapter can reuse them. Cells
 * are recycled through a view holder kept in the view tag.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.List;

public class TopicPhotoGridViewAdapter extends BaseAdapter
{
    protected Activity activity;
    protected LayoutInflater inflater;
    protected GridView gridView;
    protected List<String> picNames;
    protected String urlPrefix;
    
    public TopicPhotoGridViewAdapter(Activity activity, GridView gridView, List<String> picList, String urlPrefix)
    {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.gridView = gridView;
        // The list is kept by reference, so changes made by the caller show up after
        // notifyDataSetChanged.
        this.picNames = picList;
        this.urlPrefix = urlPrefix;
    }
    
    @Override
    public int getCount()
    {
        return picNames.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return picNames.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Items have no ids of their own, so the position serves as the id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final String name = (String)getItem(position);
        
        final PhotoViewHolder photoHolder;
        
        if (convertView == null)
        {
            photoHolder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.community_topic_gv_item_photo, null);
            photoHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.community_gv_photo_item);
            photoHolder.photoIv = (ImageView)convertView.findViewById(R.id.community_gv_item_image);
            
            convertView.setTag(photoHolder);
        }
        else
        {
            photoHolder = (PhotoViewHolder)convertView.getTag();
        }

        photoHolder.photoIv.setTag(name);
        XnImageLoaderUtils.display(urlPrefix + "icon_" + picNames.get(position), photoHolder.photoIv, 2);
        photoHolder.contentLayout.setOnClickListener(
                new TopicPhotoClickListener(this, position));
        
        // Every cell is a square of (screen width minus 56dp) / 3. For example, on a 1080 px
        // screen at density 3, 56dp is 168 px, so each side is 304 px.
        int w = (ScreenUtils.getScreenWidthInPixels() - ScreenUtils.dip2px(activity,  56)) / 3;
        ViewGroup.LayoutParams p = photoHolder.photoIv.getLayoutParams();
        p.height = w;
        p.width = w;
        photoHolder.photoIv.setLayoutParams(p);
        return convertView;
    }
    
    private class PhotoViewHolder
    {
        public LinearLayout  contentLayout;
        public ImageView     photoIv;
    }
}
