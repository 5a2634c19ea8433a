/*
 * A ScrollView that reports every scroll-offset change to one optional listener, passing itself
 * along with the new and old x and y offsets.
 */
package com.obvilor.minius.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MenuScrollView extends ScrollView {
    // 滚动监听对象
    private ScrollViewListener listener;

    public MenuScrollView(Context context) {
        super(context);
    }

    public MenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface ScrollViewListener {
        // 滚动回调接口
        void onScrollChanged(MenuScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the view's own scroll handling finishes before the listener sees the
        // new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        // 调用回调
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Keeps only one listener; a new call replaces the old one, and null stops callbacks.
     */
    public void setScrollViewListener(ScrollViewListener listener) {
        // 设置滚动监听对象
        this.listener = listener;
    }

}
