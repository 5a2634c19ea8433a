package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the BQMM emoji keyboard SDK. It has no server: its keyboard offers a few stickers
 * of its own (STICKERS) and two unicode emoji, sends a sticker through onSendFace and the input
 * text through onSendMixedMessage.
 */
public class BQMM {
    public static final List<Emoji> STICKERS = Arrays.asList(
            new Emoji("standin-1", "sk_kiss", "亲亲"),
            new Emoji("standin-2", "sk_hug", "抱抱"),
            new Emoji("standin-3", "sk_haha", "哈哈"),
            new Emoji("standin-4", "sk_night", "晚安"));
    private static final int[] UNICODE_EMOJI = {0x1F604, 0x2764};

    private static BQMM instance;
    private BQMMEditView editView;
    private BQMMKeyboard keyboard;
    private IBQMMUnicodeEmojiProvider unicodeEmojiProvider;
    private IBqmmSendMessageListener sendMessageListener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setSendButton(BQMMSendButton sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
    }

    public void setUnicodeEmojiProvider(IBQMMUnicodeEmojiProvider provider) {
        this.unicodeEmojiProvider = provider;
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /** Fills the keyboard: the stickers send at once, a unicode emoji goes into the input. */
    public void load() {
        for (final Emoji sticker : STICKERS) {
            keyboard.addKey(sticker.getEmoText(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendFace(sticker);
                    }
                }
            });
        }
        for (final int codePoint : UNICODE_EMOJI) {
            final String text = new String(Character.toChars(codePoint));
            keyboard.addKey(text, unicodeEmojiProvider == null ? null : unicodeEmojiProvider.getDrawableFromCodePoint(codePoint),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editView.getText().insert(Math.max(0, editView.getSelectionStart()), text);
                        }
                    });
        }
    }

    /** The input is cleared before the listener runs; it puts the text back if it did not send. */
    void sendInput() {
        String text = editView.getText().toString();
        editView.setText("");
        if (sendMessageListener != null) {
            sendMessageListener.onSendMixedMessage(new ArrayList<Object>(Arrays.asList(text)), false);
        }
    }

    /** Answers from the stand-in's own stickers; unknown codes are left out of the list. */
    public void fetchBigEmojiByCodeList(Context context, List<String> codes, IFetchEmojisByCodeListCallback callback) {
        List<Emoji> found = new ArrayList<Emoji>();
        for (Emoji sticker : STICKERS) {
            if (codes.contains(sticker.getEmoCode())) {
                found.add(sticker);
            }
        }
        callback.onSuccess(found);
    }

    public void destory() {
        editView = null;
        keyboard = null;
        unicodeEmojiProvider = null;
        sendMessageListener = null;
    }
}
