/*
 * Runs once after the clip view draws, fitting the manager's bitmap under the clip hole and
 * seeding the area-limited manager's state: image size, orientation, origin at the top bar, and
 * the hole's rectangle as bounds. Any exception is printed and raised through LogConfig.Assert.
 */
package com.obvilor.minius.layoututils;

import android.widget.ImageView;

import com.obvilor.config.LogConfig;

class ClipAreaDrawListener implements ClipView.OnDrawListenerComplete
{
    final ClipViewAreaLimitedManager manager;

    ClipAreaDrawListener(ClipViewAreaLimitedManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onDrawComplete()
    {
        // Removed first so later redraws do not rescale the image again.
        manager.clipView.removeOnDrawCompleteListener();
        try
        {
            int holeHeight = manager.clipView.getClipHeight();
            int holeWidth = manager.clipView.getClipWidth();
            int centerX = manager.clipView.getClipLeftMargin() + holeWidth / 2;
            int centerY = manager.clipView.getClipTopMargin() + holeHeight / 2;
            int originWidth = manager.bitmap.getWidth();
            int originHegiht = manager.bitmap.getHeight();

            // Fit to width unless landscape, then fit to height: a 1000x500 bitmap in a 300x300
            // hole gives scale 300/500 = 0.6, which makes a 600x300 image.
            float scale = 1.0f * holeWidth / originWidth;
            // 暂时先不考虑超宽的情况
            if (originWidth > originHegiht)
            {
                scale = 1.0f * holeHeight / originHegiht;
            }
            // Subtracting half the scaled size from the hole center centers the image on the hole;
            // transY also lifts the image by the top bar height.
            float transX = originWidth * scale / 2;
            float transY = originHegiht * scale / 2 + manager.clipView.getCustomTopBarHeight();

            manager.imageView.setScaleType(ImageView.ScaleType.MATRIX);
            manager.imageMatrix.postScale(scale, scale);
            // Translate to the desired position
            manager.imageMatrix.postTranslate(centerX - transX, centerY - transY);
            manager.imageView.setImageMatrix(manager.imageMatrix);

            manager.imageView.setImageBitmap(manager.bitmap);

            manager.imageWidth = manager.bitmap.getWidth();
            manager.imageHeight = manager.bitmap.getHeight();
            manager.widthLimited = manager.imageHeight >= manager.imageWidth;
            manager.scaleLimited = false;
            manager.imageOrigin.x = 0;
            manager.imageOrigin.y = manager.clipView.getCustomTopBarHeight();

            {
                // Bounds are the hole rectangle in clip view coordinates, margin plus size on each
                // axis.
                manager.bounds = manager.new LimitBounds();
                manager.bounds.mLeft = manager.clipView.getClipLeftMargin();
                manager.bounds.mRight = manager.clipView.getClipLeftMargin() + manager.clipView.getClipWidth();
                manager.bounds.mTop = manager.clipView.getClipTopMargin();
                manager.bounds.mBottom = manager.clipView.getClipTopMargin() + manager.clipView.getClipHeight();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
