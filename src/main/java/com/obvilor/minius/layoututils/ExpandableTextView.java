/*
 * A vertical layout that collapses a long TextView to a line limit and lets the user expand or
 * fold it with an animated height change. After inflation it binds the child text view and button.
 * Each setText marks the layout for a two-pass measure in onMeasure. That pass checks whether the
 * text exceeds maxCollapsedLines, records the full text height and the collapsed layout height,
 * and shows the toggle button only when it is needed. A click animates between these heights with
 * ExpandCollapseAnimation, which also resizes and fades the text. A caller's SparseBooleanArray
 * can keep the state for each list position.
 */
package com.obvilor.minius.layoututils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ALPHA = 0.7f;
    private static final int DEFAULT_MAX_LINES = 8;

    protected TextView textView;//文本控件
    protected ImageButton expandButton;//图片按钮
    private Drawable moreIcon;//更多图标
    private Drawable foldIcon;//收起图标

    /**
     * Supplied by the caller and keyed by position; onClick writes the new state back so a reused
     * row can restore it through setText.
     */
    private SparseBooleanArray collapsedStates;
    private int position;
    /**
     * True means the collapsed line limit applies and moreIcon shows; false means full text with
     * foldIcon.
     */
    private boolean expanded = true;//为true时按收起行数显示
    /**
     * Set by setText and cleared by the next visible onMeasure, so the two-pass measurement runs
     * once for each new text.
     */
    private boolean needsMeasure;

    private int animationDuration;//动画时长
    float minAlpha;
    /**
     * Set true when a toggle animation starts; while it is true, onInterceptTouchEvent takes every
     * touch away from the child views.
     */
    boolean interceptTouch;
    private int maxCollapsedLines;//收起时显示几行
    private int fullTextHeight;//全文本高度
    /**
     * Measured layout height with the line limit applied; collapse animations end at this height.
     */
    private int expandedHeight;//收起时的控件高度
    int verticalPadding;//垂直方向padding

    public ExpandableTextView(Context context) {
        // This constructor skips readStyledAttributes, so maxCollapsedLines, animationDuration and
        // minAlpha stay 0 and both icons stay null.
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(attrs);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Clicks do nothing while the button is hidden, i.e. while the text fits within the limit.
        if (expandButton.getVisibility() != View.VISIBLE) {
            return;
        }
        expanded = !expanded;
        expandButton.setImageDrawable(expanded ? moreIcon : foldIcon);

        if (collapsedStates != null) {
            collapsedStates.put(position, expanded);
        }

        interceptTouch = true;

        // Collapsing animates to expandedHeight; expanding grows by the hidden part of the text.
        // Example: height 200, fullTextHeight 500 and a text view 160 tall give 200 + 500 - 160 =
        // 540.
        Animation animation = expanded ? new ExpandCollapseAnimation(this, getHeight(),
                expandedHeight) : new ExpandCollapseAnimation(this, getHeight(),
                getHeight() + fullTextHeight - textView.getHeight());
        // fillAfter keeps the end state, and clearAnimation drops any running animation so a quick
        // second tap starts from the current height.
        animation.setFillAfter(true);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    /**
     * 填充完控件
     */
    @Override
    protected void onFinishInflate() {
        bindViews();
    }

    /**
     * 测量文本高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unchanged or hidden layouts take the normal measure, so the line check runs only after
        // new text.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;

        // show the full text first
        expandButton.setVisibility(View.GONE);
        // Lines are unlimited and the button hidden first, so getLineCount reflects the whole
        // text.
        textView.setMaxLines(Integer.MAX_VALUE);

        // measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text within the limit keeps the button GONE and the lines unlimited; e.g. 6 lines with
        // the default of 8.
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }

        // Recorded before the limit is applied, because the expand animation needs the full
        // height.
        fullTextHeight = measureTextHeight(textView);

        if (expanded) {
            // limit to the collapsed line count
            textView.setMaxLines(maxCollapsedLines);
        }

        // show expand button
        expandButton.setVisibility(View.VISIBLE);

        // measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // resize text view height after measure
            textView.post(new CollapseRunnable(this));
            expandedHeight = getMeasuredHeight();
        }
    }

    /**
     * 读取资源文件中的自定义属性
     */
    private void readStyledAttributes(AttributeSet attrs) {
        // Indices 0 to 4 of the styleable are read as max lines, duration, minimum alpha, more
        // icon and fold icon, and missing icons fall back to the diary_* drawables; recycle must
        // come after the last read.
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = attributeArray.getInt(0, DEFAULT_MAX_LINES);
        animationDuration = attributeArray.getInt(1, DEFAULT_ANIM_DURATION);
        minAlpha = attributeArray.getFloat(2, DEFAULT_ALPHA);
        moreIcon = attributeArray.getDrawable(3);
        foldIcon = attributeArray.getDrawable(4);
        if (moreIcon == null) {
            moreIcon = getResources().getDrawable(R.drawable.diary_more_blue);
        }
        if (foldIcon == null) {
            foldIcon = getResources().getDrawable(R.drawable.diary_fold_blue);
        }
        attributeArray.recycle();
    }

    /**
     * 是否是高版本
     */
    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 关联控件
     */
    private void bindViews() {
        textView = (TextView) findViewById(R.id.expandable_text);
        // Clicks on the text and on the button both toggle.
        textView.setOnClickListener(this);
        expandButton = (ImageButton) findViewById(R.id.expand_collapse);
        expandButton.setImageDrawable(expanded ? moreIcon : foldIcon);
        expandButton.setOnClickListener(this);
    }

    /**
     * 设置视图透明度动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void setViewAlpha(View v, float alpha) {
        // Honeycomb and later set alpha directly; older versions imitate it with a zero-length
        // AlphaAnimation held by fillAfter.
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    /**
     * 设置文本
     */
    public void setText(CharSequence text) {
        needsMeasure = true;
        textView.setText(text);
        // Empty or null text hides the whole layout; needsMeasure stays set until the next visible
        // measure.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 根据保存的状态设置文本并更新图标
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStates = collapsedStatus;
        this.position = position;
        // A position with no saved entry defaults to true, which is the collapsed state.
        boolean isExpanded = collapsedStatus.get(position, true);
        clearAnimation();
        expanded = isExpanded;
        expandButton.setImageDrawable(expanded ? moreIcon : foldIcon);
        setText(text);
        // Clears the fixed height an earlier animation left in the layout params so the new text
        // can size the layout; the layout params must already exist.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;//使控件高度自适应
        requestLayout();
    }

    /**
     * 获取文本控件内容
     */
    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    /**
     * 测量文本
     */
    private static int measureTextHeight(TextView textView) {
        // getLineTop(lineCount) is the bottom of the last line; e.g. 10 lines of 40 px with 8 px
        // compound padding top and bottom give 416. It needs an existing text layout, so it runs
        // only after a measure.
        Layout layout = textView.getLayout();
        int desired = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return desired + padding;
    }

    /**
     * 展开收起动画
     */
    protected class ExpandCollapseAnimation extends Animation {

        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandCollapseAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        /**
         * 在指定时间内完成动画
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear height step: from 200 to 540 at time 0.5 gives 370.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The text view's max height follows the layout height minus verticalPadding.
            textView.setMaxHeight(newHeight - verticalPadding);
            // A minAlpha of exactly 1 turns the fade off; otherwise alpha rises from minAlpha to 1
            // in both directions, e.g. 0.7 at the start and 0.85 halfway.
            if (Float.compare(minAlpha, 1.0f) != 0) {
                float alpha = minAlpha + (1.0f - minAlpha) * interpolatedTime;
                setViewAlpha(textView, alpha);
            }
            // Writes a fixed pixel height each frame; setText with saved states puts back
            // WRAP_CONTENT.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        /**
         * 动画会改变控件的宽高
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }
}
