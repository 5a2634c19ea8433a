package com.ixdetec.bqmmsdk.bean;

/**
 * A sticker of the stand-in keyboard: its id, the code sent in messages and its caption.
 */
public class Emoji {
    private final String guid;
    private final String emoCode;
    private final String emoText;

    public Emoji(String guid, String emoCode, String emoText) {
        this.guid = guid;
        this.emoCode = emoCode;
        this.emoText = emoText;
    }

    public String getGuid() {
        return guid;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public String getEmoText() {
        return emoText;
    }
}
