/*
 * Performs the same one-shot placement as the area-limited listener, but for the size-limited
 * manager: after the clip view draws, it fits and centers the bitmap on the clip hole, then resets
 * clipLimitReached and records the size and whether the image is tall.
 */
package com.obvilor.minius.layoututils;

import android.widget.ImageView;

class ClipSizeDrawListener implements ClipView.OnDrawListenerComplete
{
    final ClipViewSizeLimitedManager manager;

    ClipSizeDrawListener(ClipViewSizeLimitedManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onDrawComplete()
    {
        // Unregistered before any work, so the placement happens only on the first completed draw.
        manager.clipView.removeOnDrawCompleteListener();
        int holeHeight = manager.clipView.getClipHeight();
        int holeWidth = manager.clipView.getClipWidth();
        int centerX = manager.clipView.getClipLeftMargin() + holeWidth / 2;
        int centerY = manager.clipView.getClipTopMargin() + holeHeight / 2;
        int originWidth = manager.bitmap.getWidth();
        int originHegiht = manager.bitmap.getHeight();

        // A square bitmap takes the width branch; only a strictly wider one is fitted by height.
        float scale = 1.0f * holeWidth / originWidth;
        // 暂时先不考虑超宽的情况
        if (originWidth > originHegiht)
        {
            scale = 1.0f * holeHeight / originHegiht;
        }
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
        manager.clipLimitReached = false;
        // Square images count as tall.
        manager.isTallImage = manager.imageHeight >= manager.imageWidth;
    }
}
