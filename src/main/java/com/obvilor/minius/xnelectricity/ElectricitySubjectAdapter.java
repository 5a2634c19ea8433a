/*
 * Binds SubjectData entries to rows that show an icon, a title and a "new" badge. Rows are
 * recycled through a NewTagHolder stored in each view's tag. How the icon is loaded depends on how
 * many entries the list has.
 */
package com.obvilor.minius.xnelectricity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.XNResetSizeImageView;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ElectricitySubjectAdapter extends BaseAdapter {
    private List<ElectricityHolder.SubjectData> mItems = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    ElectricitySubjectAdapter(List<ElectricityHolder.SubjectData> items){
    	mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ElectricityHolder.SubjectData data = mItems.get(position);
        
        ElectricityHolder.NewTagHolder holder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.electricity_subject_info_item_layout, parent, false);
        	holder = new ElectricityHolder.NewTagHolder();
        	holder.mIconIv = (XNResetSizeImageView) convertView.findViewById(R.id.electricity_subject_info_item_icon_iv);
        	// Set only when the view is inflated; recycled views keep the scale.
        	holder.mIconIv.setScale(0.45);
        	holder.mTitleTv = (TextView) convertView.findViewById(R.id.electricity_subject_info_item_title_tv);
        	holder.mTagNewIv = (ImageView) convertView.findViewById(R.id.electricity_subject_info_item_new_iv);
        	convertView.setTag(holder);
        } else {
            holder = (ElectricityHolder.NewTagHolder) convertView.getTag();
        }
       
        // With more than two entries, rows at positions 3 and up are first reset to the default
        // image, so a recycled row does not show the previous icon while loading; for example,
        // position 3 of 5 is reset but position 2 is not. With two or fewer entries, a bitmap
        // already available from getBmp is set directly, and otherwise it is loaded through
        // display.
        if(2 < mItems.size()){
        	if(2 < position){
    			holder.mIconIv.setImageResource(R.drawable.electricity_theme_default_image);
    		}
    		XnImageLoaderUtils.display(data.mIconUrl, holder.mIconIv);
        }else{
        	Bitmap bmp = XnImageLoaderUtils.getBmp(data.mIconUrl);
        	if(bmp == null){
        		XnImageLoaderUtils.display(data.mIconUrl, holder.mIconIv);
            }else{
            	holder.mIconIv.setImageBitmap(bmp);
            }
        }
        holder.mTitleTv.setText(data.mTitle);
        // The badge shows only for tag "new" on an unread entry; it is hidden explicitly otherwise
        // because a recycled row may still show it.
        if(TextUtils.equals("new", data.mTag) && !data.mHasRead){
        	holder.mTagNewIv.setVisibility(View.VISIBLE);
        }else{
        	holder.mTagNewIv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
