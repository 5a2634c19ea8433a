/*
 * Draws a rectangle between the start and end corners; createShape gives it STROKE style, so only
 * the outline appears. toString prefixes type code 4, the same code createShape uses for
 * rectangles.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectShape extends PaintShape {
    public RectShape(float startX, float startY, Paint p) {
        super(startX, startY, p);
    }

    public RectShape(Paint p) {
        super(p);
    }

    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawRect(startX,startY,endX,endY,paint);

    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(4).append("|");

        s.append(getDataString());

        return s.toString();
    }
}
