/*
 * Fills a grid of sign-in cells, one per list entry, loading each cell's icon from its url. From
 * the day count and signed flag given to setSignInfo, it decides whether a cell shows a done mark,
 * a pulsing action button or nothing. The button shows a sign image or a remind image, depending
 * on a mode fixed at construction. A tap on it goes through a SignButtonClickListener to the
 * listener set with setOnBtnClickListener, carrying the cell position.
 */
package com.obvilor.minius.festivalactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.XNResetSizeImageView;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class FestivalSignAdapter extends BaseAdapter {
    /**
     * True shows the sign image on the active cell and false the remind image; the dialog passes
     * true for the user's grid and false for the spouse grid.
     */
    private boolean signEnabled = true;
    /**
     * Number of completed cells; every cell with an index below this shows the done image.
     */
    private int signDays;
    private boolean signed;
    private List<FestivalStruct.FestivalSignDataStruct> structs = new ArrayList<FestivalStruct.FestivalSignDataStruct>();
    private Animation signAnimation;

    /**
     * The list is kept by reference, so the dialog can clear and refill the same object and then
     * call notifyDataSetChanged.
     */
    public FestivalSignAdapter(List<FestivalStruct.FestivalSignDataStruct> structs, boolean mType){
        this.structs = structs;
        this.signEnabled = mType;
    }

    @Override
    public int getCount() {
        return structs.size();
    }

    @Override
    public Object getItem(int i) {
        return structs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        public XNResetSizeImageView mIconIv;
        public XNResetSizeImageView mSignIv;
    }

    /**
     * Only stores the values; the caller must call notifyDataSetChanged afterwards for a grid
     * already on screen, as handleSignInfo does.
     */
    public void setSignInfo(int signDays, boolean signed){
        this.signDays = signDays;
        this.signed = signed;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FestivalStruct.FestivalSignDataStruct struct = structs.get(i);
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.festival_sign_grid_item, viewGroup, false);

            holder.mIconIv = (XNResetSizeImageView) view.findViewById(R.id.festival_sign_item_icon_iv);
            holder.mIconIv.setScale(1);
            holder.mSignIv = (XNResetSizeImageView) view.findViewById(R.id.festival_sign_item_signed_iv);
            holder.mSignIv.setScale(1);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }

        XnImageLoaderUtils.display(struct.mIconUrl, holder.mIconIv);

        // Example: with signDays 3 and signed false, cells 0 to 2 show the done mark, cell 3 shows
        // the pulsing button and cells from 4 on are hidden; with signed true, cell 3 is hidden as
        // well.
        if (i < signDays){
            // 不能点击的签到
            holder.mSignIv.clearAnimation();
            holder.mSignIv.setVisibility(View.VISIBLE);
            holder.mSignIv.setOnClickListener(null);
            holder.mSignIv.setImageResource(R.drawable.signin2_item_signed_icon);

        } else if (!signed && i == signDays){
            // 可以点击的签到
            if (signAnimation == null){
                // Loaded once on first need, then shared by every active cell of this adapter.
                signAnimation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.signin_btn_scale_anim);
            }
            holder.mSignIv.setVisibility(View.VISIBLE);
            if (signEnabled){
                // 签到
                holder.mSignIv.setImageResource(R.drawable.signin2_item_sign_btn);
            } else {
                // 提醒
                holder.mSignIv.setImageResource(R.drawable.signin2_item_notify_btn);
            }
            holder.mSignIv.startAnimation(signAnimation);
            // A new listener is bound on each call because a recycled view can move to a different
            // position.
            holder.mSignIv.setOnClickListener(new SignButtonClickListener(this, i));

        } else {
            holder.mSignIv.setOnClickListener(null);
            holder.mSignIv.clearAnimation();
            holder.mSignIv.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Package-visible so SignButtonClickListener can read it; while it is null, taps on the button
     * do nothing.
     */
    OnBtnClickListener btnClickListener = null;
    public void setOnBtnClickListener(OnBtnClickListener listener){
        btnClickListener = listener;
    }
    public interface OnBtnClickListener{
        public void onClick(int position);
    }
}
