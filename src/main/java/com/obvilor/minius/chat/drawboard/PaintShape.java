/*
 * Base for board shapes: it holds the start and end points and the Paint, leaves drawing to
 * subclasses, and serializes its geometry and style.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图形基类：起点、终点和画笔
 */
public abstract class PaintShape {

    protected float startX;

    protected float startY;

    protected float endX;

    protected float endY;

    protected Paint paint;

    /**
     * Start and end begin equal, so a new shape has zero size until the end setters move its end
     * point.
     */
    public PaintShape(float x, float y, Paint paint) {
        this.startX = x;
        this.startY = y;
        this.endX = x;
        this.endY = y;
        this.paint = paint;
    }

    /**
     * This constructor leaves all coordinates at 0.
     */
    public PaintShape(Paint paint) {
        this.paint = paint;
    }

    public abstract void onDraw(Canvas canvas);

    public float getmStartX() {
        return startX;
    }

    public float getmStartY() {
        return startY;
    }

    public void setmEndX(float endX) {
        this.endX = endX;
    }

    public void setmEndY(float endY) {
        this.endY = endY;
    }

    /**
     * "startX,startY,endX,endY,color,width", written after each shape's type tag.
     */
    protected String getDataString() {
        // Floats print with Java's default formatting, so 10 appears as 10.0. The color is the
        // signed ARGB int, so black is -16777216.
        return startX + "," + startY + "," + endX + "," + endY + "," + paint.getColor() + "," + paint.getStrokeWidth();
    }
}
