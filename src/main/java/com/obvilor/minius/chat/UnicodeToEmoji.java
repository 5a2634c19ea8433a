/*
 * Maps emoji code points to drawable resources in a static list and returns a sized Drawable for a
 * code point. initPhotos must run first, because the lookup reads the Resources it stores.
 */
package com.obvilor.minius.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unicode表情对应的图片
 */
class UnicodeToEmoji {

    private static final List<Emoji> emojis = new ArrayList<Emoji>();

    private static Resources resources = null;

    static void initPhotos(Context context) {
        resources = context.getResources();
        // The list is filled once per process, so later calls only refresh the Resources and never
        // add duplicates.
        if (emojis.isEmpty()) {
            emojis.add(new Emoji(0x1F604, R.drawable.chat_emoji_1f604));
            emojis.add(new Emoji(0x2764, R.drawable.chat_emoji_2764));
        }
    }

    static class EmojiImageSpan {

        /**
         * The picture of the code point, or null when there is none.
         */
        static Drawable getEmojiDrawable(int unicodePoint) {
            for (Emoji emoji : emojis) {
                if (emoji.getCode() == unicodePoint) {
                    Drawable drawable = resources.getDrawable(emoji.getRes());
                    // The bounds are set to the intrinsic size because a new drawable has empty
                    // bounds and would draw nothing.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }
            return null;
        }
    }
}
