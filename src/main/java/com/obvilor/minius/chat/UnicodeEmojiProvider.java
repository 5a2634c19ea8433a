/*
 * Gives the BQMM keyboard a drawable for each Unicode code point by calling UnicodeToEmoji's image
 * span lookup. The activity field is never read.
 */
package com.obvilor.minius.chat;

import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;

class UnicodeEmojiProvider implements IBQMMUnicodeEmojiProvider {
	final ChatActivity activity;

	UnicodeEmojiProvider(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawableFromCodePoint(int unicodePoint) {
		return UnicodeToEmoji.EmojiImageSpan.getEmojiDrawable(unicodePoint);
	}
}
