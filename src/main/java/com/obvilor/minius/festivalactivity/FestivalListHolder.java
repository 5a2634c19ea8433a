/*
 * Holders for the festival list. FestivalItem is one row's data copied from a festival entry, and
 * FestivalViewHolder caches the row's icon and new-badge views.
 */
package com.obvilor.minius.festivalactivity;

import android.widget.ImageView;

import com.obvilor.minius.layoututils.XNResetSizeImageView;

import org.json.JSONObject;

public class FestivalListHolder {

    static class FestivalItem {
        public String mId;
        public boolean mIsNew;
        public String mIconUrl;
        /**
         * True only when the festival's type is "transit".
         */
        public boolean mCanTransfer;
        public String mToView;
        public JSONObject mTransferInfo;
    }

    static class FestivalViewHolder {
        public XNResetSizeImageView mIconIv;
        public ImageView mNewFlagIv;
    }

}
