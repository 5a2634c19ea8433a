package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;

import org.json.JSONArray;

/**
 * Stand-in for the BQMM message view: text shows as "text[code]"; a sticker ("facetype") of the
 * stand-in's own shows its caption at sticker size.
 */
public class BQMMMessageText extends TextView {
    private int stickerSize;

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerSize(int size) {
        stickerSize = size;
    }

    public void setEmojiSize(int size) {
        // Unicode emoji stay characters in the stand-in, drawn at the text size.
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        // As setEmojiSize: no emoji spans to size.
    }

    public void setDisableEmojiDetail(boolean disable) {
        // The stand-in has no sticker detail page to open.
    }

    public void showMessage(String msgCode, String type, JSONArray msgData) {
        String text = msgCode;
        if ("facetype".equals(type)) {
            for (Emoji sticker : BQMM.STICKERS) {
                if (msgCode.equals("[" + sticker.getEmoCode() + "]")) {
                    text = sticker.getEmoText();
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, stickerSize / 3f);
        }
        setText(text);
    }
}
