/*
 * Adapter for the festival list dialog. Each row shows a festival icon at scale 0.55 and a "new"
 * badge, built from FestivalItem objects that FestivalListDialog fills. Row views are recycled
 * through a FestivalViewHolder kept in the row's tag.
 */
package com.obvilor.minius.festivalactivity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.XNResetSizeImageView;
import com.obvilor.utils.XnImageLoaderUtils;

import java.util.List;

public class FestivalListAdapter extends BaseAdapter {

    /**
     * Kept by reference from the dialog, so items added there show after notifyDataSetChanged. It
     * must not be null, because getCount calls size on it directly.
     */
    private List<FestivalListHolder.FestivalItem> items = null;

    public FestivalListAdapter(List<FestivalListHolder.FestivalItem> festivalItems) {
        items = festivalItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FestivalListHolder.FestivalItem item = items.get(position);

        FestivalListHolder.FestivalViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new FestivalListHolder.FestivalViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.festival_list_item, parent, false);

            viewHolder.mNewFlagIv = (ImageView) convertView.findViewById(R.id.festival_item_new_iv);
            viewHolder.mIconIv = (XNResetSizeImageView) convertView.findViewById(R.id.festival_item_icon_iv);
            // The scale is set once when the row is inflated, and recycled rows keep it.
            viewHolder.mIconIv.setScale(0.55);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FestivalListHolder.FestivalViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row may still show the previous item's
        // badge.
        if (item.mIsNew) {
            viewHolder.mNewFlagIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNewFlagIv.setVisibility(View.GONE);
        }

        // A bitmap the loader already holds is set at once; otherwise display is asked to load the
        // URL into the view.
        Bitmap bitmap = XnImageLoaderUtils.getBmp(item.mIconUrl);
        if (null != bitmap) {
            viewHolder.mIconIv.setImageBitmap(bitmap);
        } else {
            XnImageLoaderUtils.display(item.mIconUrl, viewHolder.mIconIv);
        }
        return convertView;

    }
}
