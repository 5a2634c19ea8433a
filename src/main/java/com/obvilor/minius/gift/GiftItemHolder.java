/*
 * Groups the row view holder and the gift record types that GiftAdapter binds. GiftItem carries
 * the fields every row shows; four subclasses add a giver code and a gender flag that pick the
 * getView branch, and CurrencyGiftItem adds candy and diamond amounts that go into claim events.
 */
package com.obvilor.minius.gift;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GiftItemHolder {
    /**
     * Created by GiftAdapter when it inflates a row and stored as that row's tag;
     * mPreviewImageList holds fifteen image views in slot order.
     */
    static class GiftViewHolder{
        public RelativeLayout mItemRl;
        public ImageView mHeartIv;
        public TextView mPresentContentTv;
        public TextView mDateContentTv;
        public View mDividerView;
        public List<ImageView> mPreviewImageList;
        public Button mGetBtn;

        GiftViewHolder(){
            mPreviewImageList = new ArrayList<ImageView>();
        }
    }

    /**
     * mImageBitmapList starts empty and may hold nulls; GiftAdapter shows at most its first 15
     * entries.
     */
    static class GiftItem{
        public String mPresentContent;
        public String mDateContent;
        public String mGiftType;
        public String mGiftModule;
        public String mGiftId;
        public List<Bitmap> mImageBitmapList;
        public boolean mIsReceived;

        GiftItem(){
            mImageBitmapList = new ArrayList<Bitmap>();
        }
    }

    /**
     * Any giver value other than the first three, including GIFT_GIVER_sys, takes the fallback
     * branch in GiftAdapter.getView.
     */
    public static final byte GIFT_GIVER_self = 0;
    public static final byte GIFT_GIVER_match = 1;
    public static final byte GIFT_GIVER_neighbor = 2;
    public static final byte GIFT_GIVER_sys = 3;

    static class SystemGiftItem extends GiftItem{
        public byte mGiver;
        public boolean mIsMale;

        SystemGiftItem(){
            super();
        }
    }

    static class PersonalGiftItem extends GiftItem{
        public byte mGiver;
        public boolean mIsMale;

        PersonalGiftItem(){
            super();
        }
    }

    static class SpouseGiftItem extends GiftItem{
        public byte mGiver;
        public boolean mIsMale;

        SpouseGiftItem(){
            super();
        }
    }

    static class ReceivedGiftItem extends GiftItem{
        public byte mGiver;
        public boolean mIsMale;
    }

    /**
     * mCandy and mDiamond become the reward amounts of the claim event; unlike the other
     * subclasses it has no giver or gender field.
     */
    static class CurrencyGiftItem extends GiftItem{
        public int mCandy;
        public int mDiamond;
    }
}
