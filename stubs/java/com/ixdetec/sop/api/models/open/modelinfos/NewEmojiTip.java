package com.ixdetec.sop.api.models.open.modelinfos;

/**
 * Stand-in: the count of new sticker packages the BQMM server reports.
 */
public class NewEmojiTip {
    private int newEmojiCount;
    private String newEmojiCountTimestamp;

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}
