/*
 * Binds ItemData entries to ranked rows showing a sequence number, title, description, price, icon
 * and a visit button. Rows are recycled through a RankItemHolder kept in the view tag. Every bind
 * attaches a new click listener carrying that row's data. It then resets the icon, registers a
 * load-complete listener with XnImageLoaderUtils, and starts the image load.
 */
package com.obvilor.minius.xnelectricity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.XNResetSizeImageView;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ElectricitySubjectDetailAdapter extends BaseAdapter {
    private List<ElectricityHolder.ItemData> mItems = new ArrayList<>();
    /**
     * Held so the helper listener classes, which receive this adapter, can reach the hosting
     * fragment.
     */
    Fragment fragment;
    
    ElectricitySubjectDetailAdapter(Fragment fragment, List<ElectricityHolder.ItemData> items){
    	// Stores the caller's list by reference; the fragment refills that same list and then
    	// calls notifyDataSetChanged.
    	mItems = items;
    	this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ElectricityHolder.ItemData data = mItems.get(position);
    	ElectricityHolder.RankItemHolder holder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.electricity_subject_detail_item_layout, null);
        	holder = new ElectricityHolder.RankItemHolder();
        	holder.mSeqTv = (TextView) convertView.findViewById(R.id.electricity_subject_detail_item_seq_tv);
        	holder.mTitleTv = (TextView) convertView.findViewById(R.id.electricity_subject_detail_item_title_tv);
        	holder.mIconIv = (XNResetSizeImageView) convertView.findViewById(R.id.electricity_subject_detail_item_icon_iv);
        	holder.mIconIv.setScale(1.0);
        	holder.mDescriptionTv = (TextView) convertView.findViewById(R.id.electricity_subject_detail_item_description_tv);
        	holder.mPriceTv = (TextView) convertView.findViewById(R.id.electricity_subject_detail_item_price_tv);
        	holder.mVisitTv = (TextView) convertView.findViewById(R.id.electricity_subject_detail_item_visit_tv);
        	convertView.setTag(holder);
        } else {
        	holder = (ElectricityHolder.RankItemHolder) convertView.getTag();
        }
        // The fragment builds mPrice with String.valueOf from a float, so a price of 12.5 is shown
        // with a fullwidth yen sign in front of "12.5".
        holder.mPriceTv.setText("\uffe5" + data.mPrice);
        // The number is one-based: position 0 shows "1". List header views are not counted in
        // adapter positions.
        holder.mSeqTv.setText("" + (position + 1));
        holder.mTitleTv.setText(data.mTitle);
        holder.mDescriptionTv.setText(data.mDescription);
        
        // A new listener on every bind makes a recycled row's button act on the current row's
        // data.
        holder.mVisitTv.setOnClickListener(new ElectricitySubjectDetailClickListener(this, data));
        
		// The default image is set first so a recycled row does not briefly show the previous
		// item's icon; the completion listener is registered before display starts.
		holder.mIconIv.setImageResource(R.drawable.electricity_item_default_image);
        XnImageLoaderUtils.setOnLoadingCompleteListener(new ElectricitySubjectDetailIconLoadListener(this, holder));
        XnImageLoaderUtils.display(data.mIconUrl, holder.mIconIv, true);
        
        return convertView;
    }
}
