/*
 * Custom view that draws one horizontal dashed line at y = 1. The constructor reads the width,
 * thickness, gap, dash length and color from XML attributes, builds the paint once and sets the
 * minimum height to the thickness; onDraw rebuilds the path and dash effect from the fields on
 * every draw. The accessors read and write those fields directly.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

public class XnDashLineView extends View
{

    // 画笔
    private Paint paint;
    // 笔触颜色
    private int pathColor;
    // 笔触样式
    private Style paintStyle;
    // 内容宽度
    private int dashLineWidth;
    // 笔触的厚度
    private int thickness;
    // 间隔长度
    private int dashGap;
    // 虚线的长度
    private int dashWidth;

    private Context context;

    public XnDashLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index within the XnDashLineView styleable; the defaults are
        // thickness 1, gap 6, dash 15 and gray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XnDashLineView);
        if(null != typedArray)
        {
            // The default width is the screen width, taken from the Activity when there is one.
            dashLineWidth = typedArray.getInteger(0, context instanceof Activity
                    ? ScreenUtils.getScreenWidthInPixels((Activity)context)
                    : context.getResources().getDisplayMetrics().widthPixels);
            thickness = typedArray.getInteger(1, 1);
            dashGap = typedArray.getInteger(2, 6);
            dashWidth = typedArray.getInteger(3, 15);
            pathColor = typedArray.getColor(4, Color.GRAY);
        }
        initPaint();
        applyMinimumHeight();
    }

    private void initPaint()
    {
        paintStyle = Style.STROKE;
        paint = new Paint();
        paint.setStyle(paintStyle);
        // Color and thickness are copied into the paint only here, so later calls to setPathColor
        // and setThickness do not change what is drawn.
        paint.setColor(pathColor);
        paint.setStrokeWidth(thickness);
    }
    private void applyMinimumHeight()
    {
        setMinimumHeight(thickness);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Path path = new Path();
        // The line is drawn 1 px down from the top, running from x 0 to dashLineWidth.
        path.moveTo(0, 1);
        path.lineTo(dashLineWidth, 1);
        // The pattern alternates dashWidth on and dashGap off, e.g. a 15 px dash then a 6 px gap,
        // repeating every 21 px; the phase of 1 shifts it by one pixel.
        PathEffect effects = new DashPathEffect(
                new float[] { dashWidth, dashGap }, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    public Paint getPaint()
    {
        return paint;
    }

    /**
     * Replaces the paint used by onDraw, which still sets its own dash effect on it.
     */
    public void setPaint(Paint paint)
    {
        this.paint = paint;
    }

    public int getPathColor()
    {
        return pathColor;
    }

    public void setPathColor(int pathColor)
    {
        this.pathColor = pathColor;
    }

    public Style getPaintStyle()
    {
        return paintStyle;
    }

    public void setPaintStyle(Style paintStyle)
    {
        this.paintStyle = paintStyle;
    }

    public int getDashLineWidth()
    {
        return dashLineWidth;
    }

    /**
     * Sets the dashed line's length in pixels for the next draw, not the view's layout width.
     */
    public void setWidth(int width)
    {
        this.dashLineWidth = width;
    }

    public int getThickness()
    {
        return thickness;
    }

    public void setThickness(int thickness)
    {
        this.thickness = thickness;
    }

    public int getDashGap()
    {
        return dashGap;
    }

    public void setDashGap(int dashGap)
    {
        this.dashGap = dashGap;
    }

    public int getDashWidth()
    {
        return dashWidth;
    }

    public void setDashWidth(int dashLineWidth)
    {
        this.dashWidth = dashLineWidth;
    }
}
