/*
 * Draws one straight segment from the start point to the end point stored in PaintShape, and
 * serialises itself with type code 2.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 线
 */
public class LineShape extends PaintShape {
    
    /**
     * 设置端点，并使用指定的画笔绘制
     * @param x
     * @param y
     * @param paint
     *
     */
    public LineShape(float x, float y, Paint paint) {
        super(x, y, paint);
    }
    
    /**
     * 重新设置画笔
     * @param paint
     *
     */
    public LineShape(Paint paint) {
        super(paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	// The leading 2 marks the record as a line; everything after the separator comes from
    	// getDataString.
    	builder.append(2).append("|").append(getDataString());
        return builder.toString();
    }
}
