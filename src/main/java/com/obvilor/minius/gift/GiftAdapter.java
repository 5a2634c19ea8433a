/*
 * Binds a list of gift records to rows of a list view, one row per record. getView reuses recycled
 * rows through a GiftViewHolder kept in the row's tag and hides all fifteen preview images. It
 * then branches on the record's subclass and giver code to choose a colour style through
 * applyGiftStyle, a second line for the date text, and a button state through
 * setButtonStateWithReward. Only the claimable state attaches a GiftClaimClickListener, which
 * posts the gift's identifiers and reward. refreshReceived later flags a gift as claimed by id and
 * asks for a redraw, so the same row is rebuilt with a disabled button.
 */
package com.obvilor.minius.gift;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.gift.GiftItemHolder.CurrencyGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.GiftItem;
import com.obvilor.minius.gift.GiftItemHolder.GiftViewHolder;
import com.obvilor.minius.gift.GiftItemHolder.PersonalGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.ReceivedGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.SpouseGiftItem;
import com.obvilor.minius.gift.GiftItemHolder.SystemGiftItem;

import java.util.List;

import static com.obvilor.minius.gift.GiftItemHolder.GIFT_GIVER_match;
import static com.obvilor.minius.gift.GiftItemHolder.GIFT_GIVER_neighbor;
import static com.obvilor.minius.gift.GiftItemHolder.GIFT_GIVER_self;

public class GiftAdapter extends BaseAdapter {
    /**
     * Backing list held by reference, not copied, so the caller and this adapter see the same
     * items, and refreshReceived changes elements in place. A null list counts as empty.
     */
    private List<GiftItem> items;
    /**
     * Style codes for applyGiftStyle. These and the state codes below stay final with constant
     * initialisers because they are used as switch case labels, which must be compile-time
     * constants.
     */
    final private byte typeSelf = 0;
    final private byte typeMatch = 1;
    final private byte typeNeighbor = 2;

    /**
     * Button codes for setButtonStateWithReward: stateSelf gives a clickable claim button, while
     * stateMatch and stateNeighbor give disabled buttons that differ only in label. getView uses
     * stateNeighbor for rows whose giver is GIFT_GIVER_self.
     */
    final private byte stateSelf = 0;
    final private byte stateMatch = 1;
    final private byte stateNeighbor = 2;

    public GiftAdapter(List<GiftItem> items) {
        this.items = null;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end of the list; getView reads fields of the
        // result without a null check, so it expects positions below getCount.
        return null != items && position < items.size() ? items.get(position) : null ;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular gift, and
        // it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftItem item = (GiftItem) getItem(position);
        GiftViewHolder holder;
        // A new row is inflated and its child views are looked up once into a holder; a recycled
        // row gets its holder back from the tag stored at the end of this method.
        if(convertView == null){
            // Inflating with a null root means layout parameters on the layout's root element are
            // not resolved against parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_item, null);
            holder = new GiftViewHolder();
            holder.mItemRl = (RelativeLayout) convertView.findViewById(R.id.gift_list_item_rl);
            holder.mHeartIv = (ImageView)convertView.findViewById(R.id.gift_heart_icon_iv);
            holder.mPresentContentTv = (TextView)convertView.findViewById(R.id.gift_present_content_tv);
            holder.mDateContentTv = (TextView)convertView.findViewById(R.id.gift_date_tv);
            holder.mDividerView = convertView.findViewById(R.id.gift_divider_view);
            holder.mGetBtn = (Button)convertView.findViewById(R.id.gift_get_btn);

            // Slots are added in order 1 to 15, so index k of this list is slot k+1 and pairs with
            // index k of the item's mImageBitmapList.
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_1));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_2));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_3));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_4));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_5));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_6));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_7));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_8));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_9));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_10));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_11));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_12));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_13));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_14));
            holder.mPreviewImageList.add((ImageView)convertView.findViewById(R.id.gift_cloth_preview_iv_15));
        }
        else{
            holder = (GiftViewHolder)convertView.getTag();
        }

        // Every slot is hidden first so a recycled row does not keep images from its previous
        // item; the loop near the end shows only the slots that receive a bitmap.
        for(int i = 0; i < holder.mPreviewImageList.size(); i++){
            holder.mPreviewImageList.get(i).setVisibility(View.GONE);
        }
        // Each subclass branch derives style, date suffix and button state from mGiver, mIsMale
        // and mIsReceived. For example, giver GIFT_GIVER_match with mIsMale false and mIsReceived
        // false gives the typeSelf style and a clickable stateSelf button.
        if(item instanceof SystemGiftItem){
            // 区别赠礼的不同风格
            SystemGiftItem systemGiftItem = (SystemGiftItem)item;
            // For a self-given record mIsReceived is not read; the button always gets the disabled
            // stateNeighbor look.
            if(GIFT_GIVER_self == systemGiftItem.mGiver){
                this.setButtonState(holder, stateNeighbor, item.mGiftType, item.mGiftModule, item.mGiftId);

                // mIsMale true selects typeMatch and false selects typeSelf, and each choice pairs
                // with its own date suffix; the GIFT_GIVER_match branch uses the same mapping.
                if(systemGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老婆");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老公");
                }
            }
            else if(GIFT_GIVER_match == systemGiftItem.mGiver){
                // A claimed record gets the disabled stateMatch button; an unclaimed one gets a
                // clickable stateSelf button bound to this record's type, module and id.
                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

                if(systemGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老公赠送");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老婆赠送");
                }
            }
            else if(GIFT_GIVER_neighbor == systemGiftItem.mGiver){
                holder.mDateContentTv.setText(item.mDateContent+"\n邻居赠送");
                this.applyGiftStyle(holder, typeNeighbor);

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
            }
            else {
                holder.mDateContentTv.setText(item.mDateContent+"\n系统赠送");
                this.applyGiftStyle(holder, typeNeighbor);

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

            }
        }
        else if(item instanceof PersonalGiftItem){
            // 区别赠礼的不同风格
            PersonalGiftItem personalGiftItem = (PersonalGiftItem)item;
            // Same rules as the SystemGiftItem branch. In the neighbor and fallback branches the
            // style and button calls come in a different order, which does not change the result
            // because they touch different views.
            if(GIFT_GIVER_self == personalGiftItem.mGiver){
                this.setButtonState(holder, stateNeighbor, item.mGiftType, item.mGiftModule, item.mGiftId);

                if(personalGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老婆");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老公");
                }
            }
            else if(GIFT_GIVER_match == personalGiftItem.mGiver){
                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

                if(personalGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老公赠送");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老婆赠送");
                }
            }
            else if(GIFT_GIVER_neighbor == personalGiftItem.mGiver){
                holder.mDateContentTv.setText(item.mDateContent+"\n邻居赠送");
                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

                this.applyGiftStyle(holder, typeNeighbor);
            }
            else {
                this.applyGiftStyle(holder, typeNeighbor);
                holder.mDateContentTv.setText(item.mDateContent+"\n系统赠送");

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

            }
        }
        else if(item instanceof SpouseGiftItem){
            // 区别赠礼的不同风格
            SpouseGiftItem spouseGiftItem = (SpouseGiftItem)item;
            // Repeats the PersonalGiftItem mapping line for line, so a change to labels, styles or
            // states in one branch must be copied to the others to keep rows consistent.
            if(GIFT_GIVER_self == spouseGiftItem.mGiver){
                this.setButtonState(holder, stateNeighbor, item.mGiftType, item.mGiftModule, item.mGiftId);

                if(spouseGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老婆");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老公");
                }
            }
            else if(GIFT_GIVER_match == spouseGiftItem.mGiver){
                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

                if(spouseGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老公赠送");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老婆赠送");
                }
            }
            else if(GIFT_GIVER_neighbor == spouseGiftItem.mGiver){
                holder.mDateContentTv.setText(item.mDateContent+"\n邻居赠送");
                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

                this.applyGiftStyle(holder, typeNeighbor);
            }
            else {
                this.applyGiftStyle(holder, typeNeighbor);
                holder.mDateContentTv.setText(item.mDateContent+"\n系统赠送");

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

            }
        }
        else if(item instanceof ReceivedGiftItem){
            ReceivedGiftItem receivedGiftItem = (ReceivedGiftItem)item;
            // Same mapping again; a received record whose giver is GIFT_GIVER_self still gets the
            // disabled stateNeighbor button, whatever mIsReceived holds.
            if(GIFT_GIVER_self == receivedGiftItem.mGiver){
                this.setButtonState(holder, stateNeighbor, item.mGiftType, item.mGiftModule, item.mGiftId);

                if(receivedGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老婆");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n赠予老公");
                }
            }
            else if(GIFT_GIVER_match == receivedGiftItem.mGiver){
                if(receivedGiftItem.mIsMale){
                    this.applyGiftStyle(holder, typeMatch);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老公赠送");
                }
                else{
                    this.applyGiftStyle(holder, typeSelf);
                    holder.mDateContentTv.setText(item.mDateContent+"\n老婆赠送");
                }

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
            }
            else if(GIFT_GIVER_neighbor == receivedGiftItem.mGiver){
                this.applyGiftStyle(holder, typeNeighbor);
                holder.mDateContentTv.setText(item.mDateContent+"\n邻居赠送");

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
            }
            else {
                this.applyGiftStyle(holder, typeNeighbor);
                holder.mDateContentTv.setText(item.mDateContent+"\n系统赠送");

                if(item.mIsReceived){
                    this.setButtonState(holder, stateMatch, item.mGiftType, item.mGiftModule, item.mGiftId);
                }
                else{
                    this.setButtonState(holder, stateSelf, item.mGiftType, item.mGiftModule, item.mGiftId);
                }

            }
        }
        else if(item instanceof CurrencyGiftItem){
            // Currency records have no giver or gender fields, so they always take the
            // typeNeighbor style and a fixed date suffix.
            this.applyGiftStyle(holder, typeNeighbor);

            // The claimable button carries this record's mCandy and mDiamond into its claim event;
            // with mCandy 50 and mDiamond 2, a tap posts 50 and 2. The other branches pass 0 for
            // both.
            if(item.mIsReceived){
                this.setButtonStateWithReward(holder,
                                              stateMatch,
                                              item.mGiftType,
                                              item.mGiftModule,
                                              item.mGiftId,
                                              ((CurrencyGiftItem)item).mCandy,
                                              ((CurrencyGiftItem)item).mDiamond);
            }
            else{
                this.setButtonStateWithReward(holder,
                                              stateSelf,
                                              item.mGiftType,
                                              item.mGiftModule,
                                              item.mGiftId,
                                              ((CurrencyGiftItem)item).mCandy,
                                              ((CurrencyGiftItem)item).mDiamond);
            }

            holder.mDateContentTv.setText(item.mDateContent+"\n系统赠送");
        }

        holder.mPresentContentTv.setText(item.mPresentContent);
        // Text longer than 12 characters drops from 16sp to 13sp: a 15-character text gets 13,
        // while a 12-character text stays at 16.
        if(6*2 < item.mPresentContent.length()){
            holder.mPresentContentTv.setTextSize(13);
        }
        else{
            holder.mPresentContentTv.setTextSize(16);
        }

        // Capped at 15 because the holder has exactly fifteen slots; with 20 bitmaps only the
        // first 15 are shown.
        int imageMax = Math.min(item.mImageBitmapList.size(), 15);
        for(int k = 0; k < imageMax; k++){
            Bitmap bitmap = item.mImageBitmapList.get(k);

            // A null bitmap leaves its slot hidden and later images keep their own slots, so a
            // null at index 2 leaves a gap at slot 3.
            if(null != bitmap){
                holder.mPreviewImageList.get(k).setVisibility(View.VISIBLE);
                holder.mPreviewImageList.get(k).setImageBitmap(bitmap);
            }
        }
        // Stores the holder for reuse; on the recycled path it re-stores the same holder.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Maps a style code to a text colour and three drawables and applies them to the row.
     * textColor is an ARGB value, while backgroundColor, previewColor and heartColor hold drawable
     * resource ids.
     */
    private void applyGiftStyle(GiftViewHolder holder, byte type){
        int textColor;
        int backgroundColor;
        int previewColor;
        int heartColor;

        // typeSelf shares the default block, so any unknown code is styled like typeSelf.
        switch (type){
            case typeMatch:
            {
                textColor = 0xFF66C8DE;
                backgroundColor = R.drawable.diary_boy_background;
                previewColor = R.drawable.gift_preview_image_rectangle_blue;
                heartColor = R.drawable.diary_love_blue;
            }
            break;
            case typeNeighbor:{
                textColor = 0xFFFF9600;
                backgroundColor = R.drawable.gift_orange_background;
                previewColor = R.drawable.gift_preview_image_rectangle_orange;
                heartColor = R.drawable.gift_love_orange;
            }
            break;
            case typeSelf:
            default:
            {
                textColor = 0xFFF96282;
                backgroundColor = R.drawable.diary_girl_background;
                previewColor = R.drawable.gift_preview_image_rectangle_pink;
                heartColor = R.drawable.diary_love_pink;
            }
        }

        holder.mItemRl.setBackgroundResource(backgroundColor);
        holder.mHeartIv.setImageResource(heartColor);
        holder.mPresentContentTv.setTextColor(textColor);
        // The divider reuses the text colour, so each style keeps the two in step.
        holder.mDividerView.setBackgroundColor(textColor);
        // All fifteen slots get the frame, hidden ones included, so a slot that getView shows
        // later already matches the row's style.
        for(int k = 0; k < holder.mPreviewImageList.size(); k++){
            holder.mPreviewImageList.get(k).setBackgroundResource(previewColor);
        }
    }

    /**
     * Non-currency rows claim with zero candy and zero diamond.
     */
    private void setButtonState(GiftViewHolder holder, byte type, String giftType, String giftModule, String giftId){
        setButtonStateWithReward(holder, type, giftType, giftModule, giftId, 0, 0);
    }

    /**
     * Sets label, colours, background and clickability for one of three state codes; any other
     * code leaves the button as the recycled row had it. Only stateSelf builds a new
     * GiftClaimClickListener, capturing this adapter and the gift's identifiers and reward at bind
     * time.
     */
    private void setButtonStateWithReward(GiftViewHolder holder, byte type, String giftType, String giftModule, String giftId, int candy, int diamond){
        switch (type){
            case stateMatch:
                holder.mGetBtn.setText("已领取");
                // The pink text colour comes from the com.ixdetec.bqmmsdk resource class, not this
                // app's R.
                holder.mGetBtn.setTextColor(holder.mGetBtn.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
                holder.mGetBtn.setBackgroundResource(R.drawable.task_done_background);
                // A listener set by an earlier stateSelf binding of this recycled row stays
                // attached; turning clickability off is what keeps taps from reaching it.
                holder.mGetBtn.setClickable(false);
                break;
            case stateNeighbor:
                // Used for rows whose giver is GIFT_GIVER_self; same disabled look as stateMatch
                // with a different label.
                holder.mGetBtn.setText("已赠送");
                holder.mGetBtn.setTextColor(holder.mGetBtn.getResources().getColor(com.ixdetec.bqmmsdk.R.color.pink));
                holder.mGetBtn.setBackgroundResource(R.drawable.task_done_background);
                holder.mGetBtn.setClickable(false);
                break;
            case stateSelf:
                holder.mGetBtn.setText("领取");
                holder.mGetBtn.setTextColor(holder.mGetBtn.getResources().getColor(R.color.white));
                holder.mGetBtn.setBackgroundResource(R.drawable.task_undo_background);
                holder.mGetBtn.setClickable(true);
                // setOnClickListener also marks the view clickable, so this state stays clickable
                // even without the line above.
                holder.mGetBtn.setOnClickListener(new GiftClaimClickListener(this,
                                                                             giftType,
                                                                             giftModule,
                                                                             giftId,
                                                                             candy,
                                                                             diamond));
                break;
            default:
                break;
        }
    }

    /**
     * Marks the first item whose mGiftId equals giftId as claimed, then redraws. TextUtils.equals
     * treats two nulls as equal, so a null giftId matches the first item with a null id; with
     * duplicate ids only the first changes. notifyDataSetChanged runs even when nothing matched or
     * the list is null.
     */
    public void refreshReceived(String giftId){
        if(null != items){
            for(GiftItem item : items){
                if(TextUtils.equals(item.mGiftId, giftId)){
                    // getView reads this flag on redraw to give the row the disabled stateMatch
                    // button, except for rows whose giver is GIFT_GIVER_self, which ignore it.
                    item.mIsReceived = true;
                    break;
                }
            }
        }

        this.notifyDataSetChanged();
    }
}
