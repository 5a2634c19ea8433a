/*
 * Draws one segment of a freehand stroke: a line from the start to the end point, plus a circle at
 * the start whose diameter equals the stroke width, so neighboring segments join smoothly.
 * toString prefixes type code 1, the same code createShape uses for points.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PointShape extends PaintShape {
    public PointShape(float startX, float startY, Paint p) {
        super(startX, startY, p);
    }

    public PointShape(Paint p){
        super(p);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint(this.paint);

        /**
         * 视觉上的一点实际上是一小段 , 线宽是描述"点"的宽度
         * stroke width单位是像素点
         */
        paint.setStrokeWidth(this.paint.getStrokeWidth());
        canvas.drawLine(startX, startY, endX, endY, paint);

        // A radius of half the stroke width makes the circle exactly as wide as the line.
        canvas.drawCircle(startX, startY,this.paint.getStrokeWidth()/(float)2.0, this.paint);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(1).append("|");

        s.append(getDataString());

        return s.toString();
    }
}
