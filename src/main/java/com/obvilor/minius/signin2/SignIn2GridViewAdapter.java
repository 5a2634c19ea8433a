/*
 * Grid adapter that draws one sign-in cell per item and reuses cells through a view holder stored
 * in the tag. Each cell shows the item icon, then one of three states: already signed, signable
 * with an animated button, or nothing. The constructor flag picks the button image, and
 * setMontVipInfo decides whether a signable cell also shows a VIP diamond. That method only stores
 * the flags, so cells change on their next redraw.
 */
package com.obvilor.minius.signin2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.XNResetSizeImageView;

import java.util.ArrayList;
import java.util.List;

public class SignIn2GridViewAdapter extends BaseAdapter {
	/**
	 * Holds the list passed in, not a copy, so a caller that edits that list and calls
	 * notifyDataSetChanged changes what the grid shows.
	 */
	private List<SignIn2Holder.SignIn2Item> items = new ArrayList<SignIn2Holder.SignIn2Item>();
	/**
	 * Loaded the first time a signable cell needs it, then shared by every signable cell.
	 */
	private Animation signAnimation;
	/**
	 * True shows the sign button on a signable cell; false shows the notify button instead.
	 */
	private boolean showSignButton = true;
	private boolean isMonthVip;
	private boolean hasVipAward;
	
	SignIn2GridViewAdapter(List<SignIn2Holder.SignIn2Item> items, boolean showSignAnimation){
		this.items = items;
		this.showSignButton = showSignAnimation;
	}

	public void setMontVipInfo(boolean isMonthVip, boolean hasVipAward){
		this.isMonthVip = isMonthVip;
		this.hasVipAward = hasVipAward;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SignIn2Holder.SignIn2Item item = items.get(pos);
		SignIn2Holder.SignIn2ViewHolder viewHolder = null;
		// A new cell looks up its views once and caches them in the tag; a recycled cell reuses
		// them.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.signin2_grid_view_item, parent, false);
			viewHolder = new SignIn2Holder.SignIn2ViewHolder();
			viewHolder.mIcon = (XNResetSizeImageView) convertView.findViewById(R.id.signin2_item_icon_iv);
			viewHolder.mIcon.setScale(1.0);
			viewHolder.mSignedIcon = (XNResetSizeImageView) convertView.findViewById(R.id.signin2_item_signed_iv);
			viewHolder.mSignedIcon.setScale(1.0);
			viewHolder.mVipDiamondIcon = (XNResetSizeImageView) convertView.findViewById(R.id.signin2_item_vip_diamond_iv);
			viewHolder.mVipDiamondIcon.setScale(1.0);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SignIn2Holder.SignIn2ViewHolder) convertView.getTag();
		}
		
		SignInUIL.display(item.mIconUrl, viewHolder.mIcon);
		// Hidden first on every bind so a recycled cell never keeps a diamond from another item;
		// only the signable branch can show it again.
		viewHolder.mVipDiamondIcon.setVisibility(View.GONE);
		if(item.mHasSigned == true){
			viewHolder.mSignedIcon.setVisibility(View.VISIBLE);
			viewHolder.mSignedIcon.setImageResource(R.drawable.signin2_item_signed_icon);
		}else{
			if(item.mCanSign == true){
				viewHolder.mSignedIcon.setVisibility(View.VISIBLE);
				if(signAnimation == null){
					signAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.signin_btn_scale_anim);
				}
				if(showSignButton == true){
					viewHolder.mSignedIcon.setImageResource(R.drawable.signin2_item_sign_btn);
					// The diamond needs both month VIP and a pending VIP award.
					if(isMonthVip == true && hasVipAward == true){
						viewHolder.mVipDiamondIcon.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mVipDiamondIcon.setVisibility(View.GONE);
					}
				}else{
					viewHolder.mSignedIcon.setImageResource(R.drawable.signin2_item_notify_btn);
				}
				viewHolder.mSignedIcon.startAnimation(signAnimation);
			}else{
				// A recycled cell may still be running the animation from an earlier signable
				// item, so it is stopped before the view is hidden.
				viewHolder.mSignedIcon.clearAnimation();
				viewHolder.mSignedIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
