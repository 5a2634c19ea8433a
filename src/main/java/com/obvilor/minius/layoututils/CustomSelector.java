/*
 * Builds a StateListDrawable from three drawable resource ids given in the order normal, focused,
 * pressed.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class CustomSelector extends View {
    public CustomSelector(Context context) {
        super(context);
    }

    // 设置selector背景
    public StateListDrawable getSelector(Integer[] backgrounds) {
        StateListDrawable bg = new StateListDrawable();
        Drawable n = getResources().getDrawable(backgrounds[0]);
        Drawable f = getResources().getDrawable(backgrounds[1]);
        Drawable p = getResources().getDrawable(backgrounds[2]);
        // StateListDrawable uses the first entry that matches, so pressed is added before focused
        // to win over it, and EMPTY_STATE_SET comes last as the catch-all; a disabled view gets n.
        bg.addState(View.PRESSED_ENABLED_STATE_SET, p);
        bg.addState(View.ENABLED_FOCUSED_STATE_SET, f);
        bg.addState(View.ENABLED_STATE_SET, n);
        bg.addState(View.FOCUSED_STATE_SET, f);
        bg.addState(View.EMPTY_STATE_SET, n);
        return bg;
    }
}
