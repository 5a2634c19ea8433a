/*
 * Draws the text twice. First it draws the text layout with the shared paint set to stroke style
 * in the stroke colour, moved to where TextView places its text. Then it puts back fill style and
 * the text colour and lets TextView draw the normal text over the outline. setStroke stores the
 * settings and asks for a redraw.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的文字：先用描边色画一遍加粗的字，再在上面画原来的字
 */
public class OuterGlowTextView extends TextView {

	/**
	 * Stays 0 until setStroke is called; at 0 or below, onDraw skips the outline pass.
	 */
	private float strokeWidth;
	private int strokeColor;
	private Paint.Join strokeJoin;
	private float strokeMiter;

	public OuterGlowTextView(Context context) {
		super(context);
	}

	public OuterGlowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStroke(float width, int color, Paint.Join join, float miter) {
		strokeWidth = width;
		strokeColor = color;
		strokeJoin = join;
		strokeMiter = miter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (strokeWidth > 0 && layout != null) {
			TextPaint paint = getPaint();
			// The colour is saved because the paint is shared with TextView, which would otherwise
			// draw the text in the stroke colour.
			int textColor = paint.getColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setStrokeJoin(strokeJoin);
			paint.setStrokeMiter(strokeMiter);
			paint.setColor(strokeColor);
			canvas.save();
			// Uses the same offset TextView applies to its text layout, so the outline lines up
			// with the glyphs drawn next.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			// The stroke width, join and miter stay set on the paint, but fill style does not use
			// them.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
		}
		super.onDraw(canvas);
	}
}
