/*
 * Resizes a detail-screen image once it has loaded so that it spans the fragment's bannerWidth and
 * keeps the bitmap's aspect ratio.
 */
package com.obvilor.minius.xnelectricity;

import android.widget.ImageView;
import android.widget.LinearLayout;

class DetailImageLoadListener extends ElectricityImageLoaderUtils.OnLoadingCompleteListener {
    final ElectricityDetailFragment fragment;

    DetailImageLoadListener(ElectricityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(ImageView imageView) {
        // A missing bitmap or a zero width would make the division below fail, so the view keeps
        // its current size in those cases.
        if (mLoadedBitmap != null && mLoadedBitmap.getWidth() > 0) {
            // Multiplies before dividing so integer division loses less; for example, a 400x300
            // bitmap with bannerWidth 1080 gives 300*1080/400 = 810.
            int height = mLoadedBitmap.getHeight() * fragment.bannerWidth / mLoadedBitmap.getWidth();
            LinearLayout.LayoutParams imageParm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParm.width = fragment.bannerWidth;
            imageParm.height = height;
            imageView.setLayoutParams(imageParm);
        }
    }
}
