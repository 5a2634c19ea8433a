/*
 * Draws a horizontal progress bar as two rectangles, a reached part and an unreached part, with an
 * optional percentage label that sits at the end of the reached part. The constructor reads
 * colors, sizes, margin, max, progress and text visibility from styled attributes and falls back
 * to density-scaled defaults. Each onDraw first recomputes the rectangles, the label position and
 * the show flags in layoutWithText or layoutWithoutText, then paints them, so setters only change
 * fields and paints and then call invalidate. initPaints builds the paints from the fields, and
 * they must be rebuilt whenever colors or text size are written directly, as in state restore.
 */
package com.obvilor.minius.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.brarano.lovershouse.R;

/**
 * 数字进度条<br/><br/>
 * 可显示或隐藏进度文本，显示时文本跟随已完成的进度条
 */
public class NumberProgressBar extends View
{
    private final static int ENABLED = 1;

    //constants
    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; each value must be
     * written and read under the same key.
     */
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_REACHED_BAR_HEIGHT = "reached_bar_height";
    private static final String KEY_REACHED_BAR_COLOR = "reached_bar_color";
    private static final String KEY_UNREACHED_BAR_HEIGHT = "unreached_bar_height";
    private static final String KEY_UNREACHED_BAR_COLOR = "unreached_bar_color";
    private static final String KEY_MAX = "max";
    private static final String KEY_PROGRESS = "progress";
    /**
     * Serves as the starting progress and as the visibility attribute value that keeps the label
     * shown.
     */
    private static final int DEFAULT_VALUE = 0;
    private final int defaultTextColor = Color.rgb(249, 98, 130);// 默认字体颜色
    private final int defaultReachedBarColor = Color.rgb(249, 98, 130);// 默认已进度的进度条颜色
    private final int defaultUnreachedBarColor = Color.rgb(204, 204, 204);// 默认未达到的进度条颜色
    //attributes
    private int reachedBarColor;// 进度条颜色
    private int unreachedBarColor;// 未达到进度颜色
    private int textColor;// 字体颜色
    private float textSize;// 字体大小
    private float reachedBarHeight;// 进度条高
    private float unreachedBarHeight;// 未达到进度条高
    /**
     * Gap in pixels kept between the reached bar, the label and the unreached bar.
     */
    private float barMargin;
    //paint
    private Paint reachedPaint;// 进度画笔
    private Paint unreachedPaint;// 未达到进度画笔
    private Paint textPaint;// 字体
    //bound
    private float textX;
    /**
     * textY is a baseline, not a top: the view's center minus half of descent plus ascent, where
     * ascent is negative, centers the glyphs vertically; all four label fields are recomputed on
     * every draw.
     */
    private float textY;
    private float textWidth;
    private String progressText;
    //dimension
    private final float defaultReachedBarHeight;
    private final float defaultUnreachedBarHeight;
    private final float defaultTextSize;
    private final float defaultBarMargin;
    //draw range
    private RectF unreachedBarRect = new RectF(0, 0, 0, 0);
    /**
     * Both rectangles are reused and overwritten in place by the layout methods on each draw.
     */
    private RectF reachedBarRect = new RectF(0, 0, 0, 0);
    //control flags
    private boolean showUnreachedBar = true;
    /**
     * The layout methods reset these flags on every draw; onDraw skips any part that is hidden.
     */
    private boolean showReachedBar = true;
    private Context context;
    /**
     * setMax rejects zero and negative values, so max stays positive and the divisions by getMax
     * in the layout methods never divide by zero.
     */
    private int max = 100;
    /**
     * setProgress only accepts values from 0 to max.
     */
    private int progress = DEFAULT_VALUE;
    private boolean showProgressText = true;

    public NumberProgressBar(Context context)
    {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs)
    {
        // Passes the theme attribute as the default style, so the current theme can supply styling
        // for bars that have no explicit attributes.
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        // 获取默认值
        defaultReachedBarHeight = dp2px(6.5f);
        defaultUnreachedBarHeight = dp2px(6.f);
        defaultTextSize = sp2px(10);
        defaultBarMargin = dp2px(3f);
        // Each value falls back first to the default style and then to the pixel defaults; the
        // array must be recycled once every value has been read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NumberProgressBar, defStyle, 0);
        reachedBarColor = typedArray.getColor(3,
                defaultReachedBarColor);
        unreachedBarColor = typedArray.getColor(2,
                defaultUnreachedBarColor);
        textColor = typedArray.getColor(7,
                defaultTextColor);
        textSize = typedArray.getDimension(6,
                defaultTextSize);
        reachedBarHeight = typedArray.getDimension(4,
                defaultReachedBarHeight);
        unreachedBarHeight = typedArray
                .getDimension(5,
                        defaultUnreachedBarHeight);
        barMargin = typedArray.getDimension(8,
                defaultBarMargin);
        int textVisible = typedArray
                .getInt(9, DEFAULT_VALUE);
        // Any non-zero visibility value hides the label; only zero keeps it.
        if (textVisible != DEFAULT_VALUE)
        {
            showProgressText = false;
        }
        // Max is set first so that progress is checked against the max from the attributes.
        setMax(typedArray.getInt(1, 100));
        setProgress(typedArray
                .getInt(0, DEFAULT_VALUE));
        typedArray.recycle();
        // Runs after every color and size field has been read, because the paints copy those
        // values when they are created.
        initPaints();
    }

    /**
     * measure the min width
     *
     * @return min width
     */
    @Override
    protected int getSuggestedMinimumWidth()
    {
        // The label size is the only width hint, and under AT_MOST measureDimension widens it to
        // the full offered width anyway.
        return (int) textSize;
    }

    /**
     * measure the min height
     *
     * @return min height
     */
    @Override
    protected int getSuggestedMinimumHeight()
    {
        // Tall enough for the tallest of the label and the two bars; for example text 30 with bars
        // 13 and 12 gives 30.
        return Math.max((int) textSize, Math.max((int) reachedBarHeight, (int) unreachedBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    /**
     * 测量View的大小
     *
     * @param measureSpec 测量数据
     * @param isWidth     是否是检测其宽度
     * @return 目标大小
     */
    private int measureDimension(int measureSpec, boolean isWidth)
    {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Padding is added only to the suggested size; an EXACTLY size is used unchanged.
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY)
        {
            result = size;
        }
        else
        {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            // Under AT_MOST the width grows to fill the offered size while the height is capped by
            // it. For example, a suggested height of 30 plus padding 10 with an offer of 25 gives
            // 25, and a suggested width of 40 with an offer of 600 gives 600.
            if (mode == MeasureSpec.AT_MOST)
            {
                if (isWidth)
                {
                    result = Math.max(result, size);
                }
                else
                {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Layout runs at the start of every draw, using the current width, height, padding and
        // progress.
        if (showProgressText)
        {
            // 显示文字区域
            layoutWithText();
        }
        else
        {
            layoutWithoutText();
        }
        if (showReachedBar)
        {
            // 绘制已经完成区域
            canvas.drawRect(reachedBarRect, reachedPaint);
        }
        if (showUnreachedBar)
        {
            // 绘制未完成区域
            canvas.drawRect(unreachedBarRect, unreachedPaint);
        }
        if (showProgressText)
        {
            canvas.drawText(progressText, textX, textY, textPaint);
        }
    }

    /**
     * before draw, init the paint's params
     */
    private void initPaints()
    {
        // Each call creates new Paint objects from the current field values, replacing the earlier
        // ones.
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedBarColor);
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedBarColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * 当不显示进度文本时进行布局
     */
    private void layoutWithoutText()
    {
        // With no label both parts are always shown, which resets flags that an earlier text
        // layout may have cleared.
        showReachedBar = true;
        showUnreachedBar = true;
        // draw reached bar
        reachedBarRect.left = getPaddingLeft();
        reachedBarRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        // The reached width is the inner width scaled by progress over max. For example, width 500
        // with no padding at progress 40 of 100 gives right 200, where the unreached part then
        // starts.
        reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight())
                / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        reachedBarRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
        // draw unreached bar
        unreachedBarRect.left = reachedBarRect.right;
        unreachedBarRect.right = getWidth() - getPaddingRight();
        // Both bars are centered vertically on the view, each using its own height.
        unreachedBarRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
        unreachedBarRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    /**
     * 当显示进度文本时进行布局
     */
    private void layoutWithText()
    {
        // Integer division truncates the percentage; for example progress 2 of max 3 shows 66%.
        progressText = String.format("%d%%", getProgress() * 100 / getMax());
        textWidth = textPaint.measureText(progressText);
        // At zero progress no reached bar is drawn and the label starts at the left padding.
        if (getProgress() == 0)
        {
            showReachedBar = false;
            textX = getPaddingLeft();
        }
        else
        {
            // draw reached bar
            showReachedBar = true;
            reachedBarRect.left = getPaddingLeft();
            reachedBarRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
            // The reached bar ends barMargin short of its proportional end so the label follows
            // after a gap. For example, width 500 at progress 40 of 100 with margin 6 gives right
            // 194 and textX 200.
            reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight())
                    / (getMax() * 1.0f) * getProgress() - barMargin + getPaddingLeft();
            reachedBarRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
            textX = reachedBarRect.right + barMargin;
        }
        // 求的是baseline
        textY = (int) (getHeight() / 2.0f - (textPaint.descent() + textPaint.ascent()) / 2.0f);
        // A label that would cross the right padding is pinned against it, and the reached bar is
        // cut back so it still ends barMargin before the label.
        if (textX + textWidth >= getWidth() - getPaddingRight())
        {
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedBarRect.right = textX - barMargin;
        }
        // 如果有空间，则绘制未达到的线段
        float unreachedBarStart = textX + textWidth + barMargin;
        // When the label and margin leave no room, as near full progress, the unreached part is
        // hidden.
        if (unreachedBarStart >= getWidth() - getPaddingRight())
        {
            showUnreachedBar = false;
        }
        else
        {
            showUnreachedBar = true;
            unreachedBarRect.left = unreachedBarStart;
            unreachedBarRect.right = getWidth() - getPaddingRight();
            unreachedBarRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
            unreachedBarRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
        }
    }
    // =============================getter和setter方法===============================

    public int getTextColor()
    {
        return textColor;
    }

    public float getProgressTextSize()
    {
        return textSize;
    }

    public int getUnreachedBarColor()
    {
        return unreachedBarColor;
    }

    public int getReachedBarColor()
    {
        return reachedBarColor;
    }

    public int getProgress()
    {
        return progress;
    }

    public int getMax()
    {
        return max;
    }

    /**
     * 获取已经完成的进度条高
     *
     * @return 已经完成的进度条高
     */
    public float getReachedBarHeight()
    {
        return reachedBarHeight;
    }

    /**
     * 获取未完成的进度条高
     *
     * @return 未完成的进度条高
     */
    public float getUnreachedBarHeight()
    {
        return unreachedBarHeight;
    }

    /**
     * These setters update the field and its matching paint together before invalidating; changing
     * only the field would leave the paint drawing the old value.
     */
    public void setProgressTextSize(float textSize)
    {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

    public void setProgressTextColor(int textColor)
    {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setUnreachedBarColor(int barColor)
    {
        this.unreachedBarColor = barColor;
        unreachedPaint.setColor(this.unreachedBarColor);
        invalidate();
    }

    public void setReachedBarColor(int progressColor)
    {
        this.reachedBarColor = progressColor;
        reachedPaint.setColor(this.reachedBarColor);
        invalidate();
    }

    public void setMax(int maxProgress)
    {
        // Zero or negative values are ignored and the old max is kept.
        if (maxProgress > 0)
        {
            this.max = maxProgress;
            invalidate();
        }
    }

    public void incrementProgressBy(int by)
    {
        // Non-positive steps are ignored, and a step that would pass max is dropped whole by
        // setProgress rather than clamped; for example 95 of 100 plus 10 stays 95.
        if (by > 0)
        {
            setProgress(getProgress() + by);
        }
    }

    public void setProgress(int progress)
    {
        // Values outside 0 to max are ignored, not clamped.
        if (progress <= getMax() && progress >= 0)
        {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * When the state of the view is saved the state must be saved
     *
     * @return Parcelable
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so onRestoreInstanceState can hand it
        // back to the superclass.
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(KEY_TEXT_COLOR, getTextColor());
        bundle.putFloat(KEY_TEXT_SIZE, getProgressTextSize());
        bundle.putFloat(KEY_REACHED_BAR_HEIGHT, getReachedBarHeight());
        bundle.putFloat(KEY_UNREACHED_BAR_HEIGHT, getUnreachedBarHeight());
        bundle.putInt(KEY_REACHED_BAR_COLOR, getReachedBarColor());
        bundle.putInt(KEY_UNREACHED_BAR_COLOR, getUnreachedBarColor());
        bundle.putInt(KEY_MAX, getMax());
        bundle.putInt(KEY_PROGRESS, getProgress());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            textColor = bundle.getInt(KEY_TEXT_COLOR);
            textSize = bundle.getFloat(KEY_TEXT_SIZE);
            reachedBarHeight = bundle.getFloat(KEY_REACHED_BAR_HEIGHT);
            unreachedBarHeight = bundle.getFloat(KEY_UNREACHED_BAR_HEIGHT);
            reachedBarColor = bundle.getInt(KEY_REACHED_BAR_COLOR);
            unreachedBarColor = bundle.getInt(KEY_UNREACHED_BAR_COLOR);
            // The paints are rebuilt because the restored colors and size were written straight
            // into the fields.
            initPaints();
            // Max is restored before progress so that the progress range check uses the saved max.
            setMax(bundle.getInt(KEY_MAX));
            setProgress(bundle.getInt(KEY_PROGRESS));
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }

    // =====================================功能方法，工具方法==============================
    // 一个根据密度转换尺寸大小
    public float dp2px(float dp)
    {
        // Adds 0.5 after scaling; for example, at density 2 the value 6.5dp becomes 13.5 pixels.
        final float scale = getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    // 一个根据密度转换字体大小
    public float sp2px(float
                               sp)
    {
        // Uses scaledDensity so text sizes follow the user's font scale; for example 10sp at 2.0
        // gives 20 pixels.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility)
    {
        // Anything other than Visible, including null, hides the label.
        if (visibility == ProgressTextVisibility.Visible)
        {
            showProgressText = true;
        }
        else
        {
            showProgressText = false;
        }
        invalidate();
    }

    public enum ProgressTextVisibility
    {
        Visible, Invisible
    }
}
