/*
 * Image-load listener for a subject detail row icon that sizes the icon view by the loaded
 * bitmap's aspect ratio before displaying it.
 */
package com.obvilor.minius.xnelectricity;

import android.widget.ImageView;

import com.obvilor.utils.XnImageLoaderUtils;

class ElectricitySubjectDetailIconLoadListener extends XnImageLoaderUtils.OnLoadingCompleteListener {
    final ElectricitySubjectDetailAdapter adapter;
    final ElectricityHolder.RankItemHolder holder;

    ElectricitySubjectDetailIconLoadListener(ElectricitySubjectDetailAdapter adapter,
            ElectricityHolder.RankItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(ImageView view) {
        // Null or zero-width bitmaps are skipped, which also keeps the division below from
        // dividing by zero.
        if (null != mLoadedBitmap && mLoadedBitmap.getWidth() > 0) {
            // Scale is height over width, e.g. a 600x300 bitmap gives 0.5, set on the view before
            // the bitmap.
            float scale = (float)mLoadedBitmap.getHeight() / (float)mLoadedBitmap.getWidth();
            holder.mIconIv.setScale(scale);
            holder.mIconIv.setImageBitmap(mLoadedBitmap);
        }
    }
}
