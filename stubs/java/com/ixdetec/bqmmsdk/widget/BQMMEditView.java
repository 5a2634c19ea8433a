package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the BQMM input box: a plain EditText; unicode emoji stay characters.
 */
public class BQMMEditView extends EditText {

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        // The stand-in draws no emoji spans, so there is nothing to size.
    }
}
