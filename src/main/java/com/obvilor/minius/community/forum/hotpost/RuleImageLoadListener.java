/*
 * Resizes the header rule image after it loads so it spans the screen width less 10 dp on each
 * side and keeps the bitmap's aspect ratio.
 */
package com.obvilor.minius.community.forum.hotpost;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;

class RuleImageLoadListener extends XnImageLoaderUtils.OnLoadingCompleteListener {

    final HotPostFragment fragment;

    RuleImageLoadListener(HotPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(ImageView imageView) {
        // The width check keeps the height calculation below from dividing by zero.
        if (null != mLoadedBitmap && mLoadedBitmap.getWidth() > 0) {
            int width = ScreenUtils.getScreenWidth(fragment.activity) - 2 * ScreenUtils.dip2px(fragment.activity, 10.0f);
            // Multiplying before dividing keeps integer precision; e.g. a 720x240 bitmap on a 1080
            // px screen where 10 dp is 30 px gives width 1020 and height 240*1020/720 = 340.
            int height = mLoadedBitmap.getHeight() * width / mLoadedBitmap.getWidth();
            ViewGroup.LayoutParams params = fragment.ruleIconView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }
}
