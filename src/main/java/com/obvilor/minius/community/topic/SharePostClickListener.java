/*
 * Opens the share popup for one post when clicked. It hides the soft keyboard and calls
 * setIsSendComment(true) on the topic activity. The thumbnail is the first picture's "icon_"
 * version from the image loader, or the app logo if there is no picture or the bitmap is not
 * available. A missing title becomes "想你App" and a missing content becomes an empty string before
 * PromotionPopupWindow.showCommunityTopic is called.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.umengshare.PromotionPopupWindow;
import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.XnImageLoaderUtils;

class SharePostClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;
    final BBSDataStruct.PostDataStruct post;

    SharePostClickListener(CommunityTopicActivity activity, BBSDataStruct.PostDataStruct post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(View v)
    {
        CommonUtils.hideSoftKeyboard(activity, activity.sizeChangeLayout);
        activity.setIsSendComment(true);
        
        Bitmap bitmap = null;
        if (post.mPicUrlNameList.size() > 0)
        {
            // The thumbnail key is host + "icon_" + first name. For example, host "h/" and name
            // "a.jpg" give "h/icon_a.jpg".
            String picName = post.mPicUrlHost + "icon_" + post.mPicUrlNameList.get(0);
            bitmap = XnImageLoaderUtils.getBmp(picName);
        }
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.minius_logo_no_round_corner);
        }

        String title = "想你App";
        if (post.mTitle != null)
        {
        	title = post.mTitle;
        }
        String content = "";
        if (post.mContent != null)
        {
        	content = post.mContent;
        }
        PromotionPopupWindow.showCommunityTopic(activity, post.mShareUrl, title, content, bitmap);
    }

}
