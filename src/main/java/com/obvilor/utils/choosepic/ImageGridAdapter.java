/*
 * Binds each ImageItem in the list to a grid cell that shows its thumbnail, loaded through a
 * BitmapCache, and a select icon. PicChooseGlobal.selectedItem holds the selection: every bind
 * resets the item's isSelected from membership in that list, so the flag follows the list rather
 * than the reverse. Each bind hands icon and thumbnail clicks to new listener objects that receive
 * the adapter and position, plus the item and holder for the icon.
 */
package com.obvilor.utils.choosepic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    Activity activity;
    BitmapCache bitmapCache;
    BitmapCache.ImageCallback imageCallback;
    Handler handler;

    List<ImageItem> items;

    final String tag = getClass().getSimpleName();
    boolean enabled = true;

    TextCallback textCallback = null;
    int pendingCount = 0;

    /**
     * Captured once at construction; if PicChooseGlobal.listSelectedPicPath is later replaced by a
     * new list, this field still points at the old one.
     */
    List<String> selectedPicPaths = PicChooseGlobal.listSelectedPicPath;
    List<ImageItem> selectedItems;
    /**
     * Selections across selectedItem and Bimp.drr; ImageGridActivity resets it after a preview.
     */
    public int selectTotal = 0;

    public interface TextCallback {
        public void onListen(int count);
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    public ImageGridAdapter(Activity act, List<ImageItem> list, Handler handler) {
        activity = act;
        items = list;
        bitmapCache = new BitmapCache();
        this.imageCallback = new GridImageCallback(this);
        this.handler = handler;
        selectedItems = PicChooseGlobal.selectedItem;
        this.selectTotal = Bimp.drr.size() + selectedItems.size();
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list shows an empty grid instead of failing.
        if (items != null) {
            count = items.size();
        }
        return count;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell keeps its holder in the view tag, so findViewById runs only when a cell
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.choose_pic_item_image_grid, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.isselected);
            holder.label = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem item = items.get(position);

        // ImageItem does not override equals, so contains matches the same object, not an item
        // with equal paths.
        if (PicChooseGlobal.selectedItem.contains(item)) {
            item.isSelected = true;
        } else {
            item.isSelected = false;
        }

        // The view is tagged with the image path before the cache call, so the ImageView carries
        // the path it is currently bound to.
        holder.thumbnail.setTag(item.imagePath);
        bitmapCache.displayBmp(holder.thumbnail, item.thumbnailPath, item.imagePath, imageCallback);

        if (item.isSelected) {
            holder.selectedIcon.setImageResource(R.drawable.choose_pic_selected);
            holder.label.setBackgroundResource(R.drawable.diary_bgd_relatly_line);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
            holder.label.setBackgroundColor(Color.TRANSPARENT);
        }

        // New listeners are set on each bind because a recycled view would otherwise keep the
        // listener for the position it showed before.
        holder.selectedIcon.setOnClickListener(new GridItemSelectClickListener(this, position, item, holder));

        holder.thumbnail.setOnClickListener(new GridItemPositionClickListener(this, position));

        return convertView;
    }

    class ViewHolder {
        private ImageView thumbnail;
        ImageView selectedIcon;
        TextView label;
    }

    public void clearCache() {
        bitmapCache.clear();
    }

}
