/*
 * Handles loading results for a sent picture message, shown on the right side. On failure it hides
 * the right content image; on success it shows the bitmap in the target view and records it on the
 * message holder.
 */
package com.obvilor.minius.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obvilor.utils.ImageUtils;

class ChatRightPicLoadingListener extends SimpleImageLoadingListener{
    final ChatMsgAdapter adapter;
    final ChatMsgViewHolder.MPicView picView;
    final ChatMsgHolder holder;
    final ImageView imageView;

    ChatRightPicLoadingListener(ChatMsgAdapter adapter,ChatMsgViewHolder.MPicView picView,ChatMsgHolder holder, ImageView imageView) {
        this.adapter = adapter;
        this.picView = picView;
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        picView.rightPic_contentIv.setVisibility(View.GONE);
        // The holder is marked as still loading after a failure.
        holder.setImageLoading(true);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
        // Adds 1 dp of padding on every side, converted to pixels for the activity's screen
        // density.
        imageView.setPadding(ImageUtils.dip2px(adapter.activity, 1), ImageUtils.dip2px(adapter.activity, 1), ImageUtils.dip2px(adapter.activity, 1), ImageUtils.dip2px(adapter.activity, 1));
        holder.setImageLoading(false);
        // The bitmap is kept on the holder; the next step casts the adapter's activity to
        // ChatActivity, so the adapter must belong to one.
        holder.setImageBitmap(bitmap);
        ((ChatActivity)adapter.activity).resetItemIndex();
    }
}
