/*
 * Grid adapter for comment pictures, reusing the parent's fields with its own item layout. Each
 * cell first shows a placeholder image and then loads the "icon_" thumbnail. When there is no URL
 * prefix, the thumbnail comes from a local file. Clicks are enabled everywhere except
 * CommunityMessageActivity. The cell size depends on the host: the screen width minus 97dp, 100dp
 * or 121dp, divided by three. Hosts of any other type keep the layout's own size.
 */
package com.obvilor.minius.community.topic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.minius.community.CommunityFloorDetailActivity;
import com.obvilor.minius.community.message.CommunityMessageActivity;
import com.obvilor.service.bbs.BBSFileManager;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.List;

public class TopicCommentPhotoGridViewAdapter extends TopicPhotoGridViewAdapter
{
    public TopicCommentPhotoGridViewAdapter(Activity activity, GridView gridView, List<String> picList, String urlPrefix)
    {
        super(activity, gridView, picList, urlPrefix);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final String name = (String)getItem(position);
        
        final CommentPhotoViewHolder photoHolder;
        
        if (convertView == null)
        {
            photoHolder = new CommentPhotoViewHolder();
            convertView = inflater.inflate(R.layout.community_topic_comment_gv_item_photo, null);
            photoHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.community_gv_photo_item);
            photoHolder.photoIv = (ImageView)convertView.findViewById(R.id.community_gv_item_image);
            
            convertView.setTag(photoHolder);
        }
        else
        {
            photoHolder = (CommentPhotoViewHolder)convertView.getTag();
        }
        photoHolder.photoIv.setTag(name);
        // Setting the placeholder first stops a recycled cell from briefly showing its previous
        // picture while the new one loads.
        photoHolder.photoIv.setImageResource(R.drawable.community_forum_post_default_image);
        String imageUrl = urlPrefix + "icon_" + picNames.get(position);
        // 没有网络地址前缀时显示本地图片
        XnImageLoaderUtils.display(urlPrefix == null ? "file://" + BBSFileManager.getPostPicPath("icon_" + picNames.get(position)) : imageUrl, photoHolder.photoIv, 2);
        
        if (!(activity instanceof CommunityMessageActivity))
        {
            photoHolder.contentLayout.setOnClickListener(
                new TopicCommentPhotoClickListener(this, position));
        }
        
        if (activity instanceof CommunityTopicActivity)
        {
            // Square cells three to a row. For example, on a 1080 px screen at density 3, 97dp is
            // 291 px, so each side is (1080 - 291) / 3 = 263 px.
            int w = (ScreenUtils.getScreenWidthInPixels() - ScreenUtils.dip2px(activity,  97)) / 3;
            ViewGroup.LayoutParams p = photoHolder.photoIv.getLayoutParams();
            p.height = w;
            p.width = w;
            photoHolder.photoIv.setLayoutParams(p);
        }
        if (activity instanceof CommunityFloorDetailActivity)
        {
            int w = (ScreenUtils.getScreenWidthInPixels() - ScreenUtils.dip2px(activity,  100)) / 3;
            ViewGroup.LayoutParams p = photoHolder.photoIv.getLayoutParams();
            p.height = w;
            p.width = w;
            photoHolder.photoIv.setLayoutParams(p);
        }
        if (activity instanceof CommunityMessageActivity)
        {
            int w = (ScreenUtils.getScreenWidthInPixels() - ScreenUtils.dip2px(activity,  121)) / 3;
            ViewGroup.LayoutParams p = photoHolder.photoIv.getLayoutParams();
            p.height = w;
            p.width = w;
            photoHolder.photoIv.setLayoutParams(p);
        }
        return convertView;
    }
    
    private class CommentPhotoViewHolder
    {
        public LinearLayout  contentLayout;
        public ImageView     photoIv;
    }
}
