/*
 * Toggles selection of one grid item, keeping the adapter's selectedItems, selectedPicPaths and
 * selectTotal in step with the item's flag, icon and label background. The limit check adds
 * PicChooseGlobal.selectedItem to Bimp.drr and compares the sum with Bimp.maxPicChooseNum. Below
 * the limit a tap flips the item either way. At or above it a tap can only deselect, and tapping
 * an unselected item sends message 0 so the handler shows the limit toast.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.brarano.lovershouse.R;

class GridItemSelectClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;
    final ImageItem item;
    final ImageGridAdapter.ViewHolder holder;

    GridItemSelectClickListener(ImageGridAdapter adapter, int position, ImageItem item, ImageGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // enabled stays false during the toggle; GridItemPositionClickListener checks it before
        // opening the preview.
        adapter.enabled = false;
        String imagePath = adapter.items.get(position).imagePath;
        // Example: 2 selected here, 5 in drr and a maximum of 9 give 7 < 9, so the tap toggles; 4
        // and 5 give 9, so only deselection is allowed.
        if (PicChooseGlobal.selectedItem.size() + Bimp.drr.size() < Bimp.maxPicChooseNum) {
            item.isSelected = !item.isSelected;
            if (item.isSelected) {
                holder.selectedIcon.setImageResource(R.drawable.choose_pic_selected);
                holder.label.setBackgroundResource(R.drawable.diary_bgd_relatly_line);
                ++adapter.selectTotal;// 总数加上被选择的图片
                adapter.selectedItems.add(item);
                if (adapter.textCallback != null) {
                    // The count reported comes from the global selection and drr, not from
                    // adapter.selectedItems.
                    adapter.textCallback.onListen(PicChooseGlobal.selectedItem.size() + Bimp.drr.size());
                }
                adapter.selectedPicPaths.add(imagePath);
                // pendingCount now points at the path just added, the last index of
                // selectedPicPaths.
                adapter.pendingCount = adapter.selectedPicPaths.size() - 1;
            } else if (item.isSelected == false) {
                holder.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
                holder.label.setBackgroundColor(Color.TRANSPARENT);
                --adapter.selectTotal;
                adapter.selectedItems.remove(item);
                if (adapter.textCallback != null) {
                    adapter.textCallback.onListen(PicChooseGlobal.selectedItem.size() + Bimp.drr.size());
                }
                adapter.selectedPicPaths.remove(imagePath);
                // After a deselection, pendingCount goes back to 0.
                adapter.pendingCount = 0;
            }
        } else if (PicChooseGlobal.selectedItem.size() + Bimp.drr.size() >= Bimp.maxPicChooseNum) {
            if (item.isSelected == true) {
                item.isSelected = !item.isSelected;
                holder.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
                holder.label.setBackgroundColor(Color.TRANSPARENT);
                --adapter.selectTotal;
                adapter.selectedItems.remove(item);
                if (adapter.textCallback != null) {
                    adapter.textCallback.onListen(PicChooseGlobal.selectedItem.size() + Bimp.drr.size());
                }
                adapter.selectedPicPaths.remove(imagePath);
                adapter.pendingCount = 0;
            } else {
                // 已达上限，提示最多可选数量
                Message.obtain(adapter.handler, 0).sendToTarget();
            }
        }

        adapter.enabled = true;
    }

}
