/*
 * Circle shape for the draw board whose diameter runs from the start point to the end point,
 * serialized with type code 3.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape extends PaintShape {
	public CircleShape (float x, float y, Paint paint) {
		super(x, y, paint);
	}
	
	public CircleShape(Paint paint) {
		super(paint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 以起点和终点为直径的两端画圆
		float radius = (float)Math.sqrt(Math.pow(Math.abs(endX - startX), 2) + Math.pow(Math.abs(endY - startY), 2));		
		canvas.drawCircle(Math.min(startX, endX) + Math.abs(endX - startX) / 2.0f, Math.min(startY, endY) + Math.abs(endY - startY) / 2.0f, radius / 2.0f, paint);
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		// Serialized form is the type code, a pipe, then the base class's data string.
		strBuilder.append(3).append("|");
		return strBuilder.append(getDataString()).toString();
	}

}
