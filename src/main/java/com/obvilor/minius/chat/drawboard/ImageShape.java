/*
 * Draws a filled rectangle between a start point and an end point.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图块：起点和终点围成的实心块
 */
public class ImageShape extends PaintShape {

    public ImageShape(float x, float y, Paint paint) {
        super(x, y, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // min and max order the corners, so a drag up or to the left, such as start (50,50) to end
        // (10,20), still draws the rectangle (10,20) to (50,50).
        canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
    }
}
