/*
 * Draws a TextView's text on its own single Paint, which fills and strokes each glyph and adds a
 * shadow layer, at positions set by this class's own padding fields. Most setters store the value,
 * pass it to the Paint if it affects drawing, and call invalidate. Changing the text or text size
 * clears a flag, so the next onDraw resizes the view from the character count times the text size.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvilor.utils.ScreenUtils;

public class OuterShadowTextView extends TextView {
	
	private Context context;
	private Style defaultStyle = Style.FILL_AND_STROKE;
	private final float defaultTextSize = ScreenUtils.dip2px(getContext(), 16f);
	private final float defaultStrokeWidth = ScreenUtils.dip2px(getContext(), 2f);
	private final float defaultShadowRadius = ScreenUtils.dip2px(getContext(), 9f);
	private final int defaultShadowDx = -3;
	private final int defaultShadowDy = 3;
	private final int defaultTextAlpha = 255;
	private final int defaultTextColor = Color.parseColor("#f96282");
	private final int defaultShadowColor = Color.WHITE;
	private final int defaultPaddingLeft = 10;
	private final int defaultPaddingTop = 0;
	private final int defaultPaddingRight = 5;
	private final int defaultPaddingBottom = 10;
	
	/**
	 * When false, the next onDraw sets a new width and height and then sets this back to true.
	 */
	private boolean sizeApplied = false;
	
	private Paint paint;
	
	/**
	 * These hold only values passed to the setters and keep Java defaults until then, because the
	 * constructors set up the Paint from the default constants.
	 */
	private Style textStyle;
	private float textSize;
	private float strokeWidth;
	private float shadowRadius;
	private int shadowDx, shadowDy;
	private int textAlpha;
	private int textColor;
	private int shadowColor;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	
	/**
	 * Sets up the Paint from the defaults and copies the default paddings into the fields that
	 * onDraw and the overridden padding getters read.
	 */
	public OuterShadowTextView(Context context) {
		super(context, null);
		this.context = context;
		paint = new Paint();
		paint.setStyle(defaultStyle);
		paint.setAlpha(defaultTextAlpha);
		paint.setColor(defaultTextColor);
		paint.setTextSize(defaultTextSize);
		paint.setStrokeWidth(defaultStrokeWidth);
		paint.setShadowLayer(defaultShadowRadius, defaultShadowDx, defaultShadowDy, 
				defaultShadowColor);
		paint.setAntiAlias(true);
		paddingLeft = defaultPaddingLeft;
		paddingTop = defaultPaddingTop;
		paddingRight = defaultPaddingRight;
		paddingBottom = defaultPaddingBottom;
	}
	
	public OuterShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setStyle(defaultStyle);
		paint.setColor(defaultTextColor);
		paint.setTextSize(defaultTextSize);
		paint.setStrokeWidth(defaultStrokeWidth);
		paint.setShadowLayer(defaultShadowRadius, defaultShadowDx, defaultShadowDy, 
				defaultShadowColor);
		paint.setAntiAlias(true);
		paddingLeft = defaultPaddingLeft;
		paddingTop = defaultPaddingTop;
		paddingRight = defaultPaddingRight;
		paddingBottom = defaultPaddingBottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only this Paint's text appears; the baseline is
		// paddingTop plus the text size, e.g. 0 + 48 = 48 px.
		canvas.drawText(getText().toString(), paddingLeft, paddingTop + paint.getTextSize(), 
				paint);
		// Size the view to fit the text on the first draw after the text or text size changes
		if (sizeApplied == false) {
			sizeApplied = true;
			// Estimates each character as one text size wide: "Hello" at 48 px gives 5*48 + 10 + 5
			// = 255 px, and the height is 48 + 0 + 10 = 58 px.
			setWidth((int)(getText().toString().length() * paint.getTextSize()) + 
					paddingLeft + paddingRight);
			setHeight((int)paint.getTextSize() + paddingTop + paddingBottom);
		}
	}
	
	public Style getTextStyle() {
		return textStyle;
	}
	
	public void setTextStyle(Style textStyle) {
		this.textStyle = textStyle;
		paint.setStyle(this.textStyle);
		invalidate();
	}
	
	@Override
	public float getTextSize() {
		return textSize;
	}
	
	@Override
	public void setTextSize(float size) {
		textSize = size;
		paint.setTextSize(textSize);
		sizeApplied = false;
		invalidate();
	}
	
	public int getTextColor() {
		return textColor;
	}
	
	@Override
	public void setTextColor(int color) {
		textColor = color;
		paint.setColor(textColor);
		invalidate();
	}
	
	public float getStrokeWidth() {
		return strokeWidth;
	}
	
	public void setStrokeWidth(float width) {
		strokeWidth = width;
		paint.setStrokeWidth(strokeWidth);
		invalidate();
	}
	
	public void setShadowLayer(float radius, int dx, int dy, int color) {
		shadowRadius = radius;
		shadowDx = dx;
		shadowDy = dy;
		shadowColor = color;
		// No invalidate here, so a new shadow shows only when something else causes a redraw.
		paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
	}
	
	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}
	
	/**
	 * Padding setters only redraw and leave sizeApplied alone, so the view keeps the size it was
	 * given at its last resize.
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		invalidate();
	}
	
	@Override
	public int getPaddingTop() {
		return paddingTop;
	}
	
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		invalidate();
	}
	
	@Override
	public int getPaddingRight() {
		return paddingRight;
	}
	
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
		invalidate();
	}
	
	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}
	
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
		invalidate();
	}
	
	public int getTextAlpha() {
		return textAlpha;
	}
	
	public void setTextAlpha(int alpha) {
		this.textAlpha = alpha;
		// Paint.setColor also sets alpha, so a later setTextColor replaces this value with the new
		// color's alpha.
		paint.setAlpha(this.textAlpha);
		invalidate();
	}
	
	public String getContentText() {
		return getText().toString();
	}
	
	public void setContentText(String text) {
		// Clearing the flag after setText makes the next draw resize the view to the new character
		// count.
		setText(text);
		sizeApplied = false;
		invalidate();
	}

}
