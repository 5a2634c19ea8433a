/*
 * Adapts the home fragment's category list to grid cells, each showing an icon and a name. The
 * list object passed to the constructor is kept rather than copied, so the owner refills it in
 * place and calls notifyDataSetChanged for the grid to follow.
 */
package com.obvilor.minius.xnelectricity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Category Grid View Adapter.
 */
public class ElectricityHomeGridViewAdapter extends BaseAdapter {
    private List<ElectricityHolder.CategoryData> categoryItems = new ArrayList<ElectricityHolder.CategoryData>();

    ElectricityHomeGridViewAdapter(List<ElectricityHolder.CategoryData> data) {
        categoryItems = data;
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list, not a category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ElectricityHolder.CategoryData item = categoryItems.get(position);
        ElectricityHolder.CategoryHolder holder;
        // A cell is inflated only when none is recycled; its views are kept in a CategoryHolder
        // tag so recycled cells skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.electricity_home_gridview_item_layout, null);
            holder = new ElectricityHolder.CategoryHolder();
            holder.mIconIv = (ImageView) convertView.findViewById(R.id.electricity_home_gridview_item_icon_iv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.electricity_home_gridview_item_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ElectricityHolder.CategoryHolder) convertView.getTag();
        }
        // An icon bitmap that is already cached is set at once; otherwise the image is loaded
        // asynchronously by URL.
        Bitmap bitmap = XnImageLoaderUtils.getBmp(item.mIconUrl);
        if (null == bitmap) {
            XnImageLoaderUtils.display(item.mIconUrl, holder.mIconIv);
        } else {
            holder.mIconIv.setImageBitmap(bitmap);
        }
        holder.mNameTv.setText(item.mName);
        return convertView;
    }
}
