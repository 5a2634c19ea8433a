/*
 * Toggles selection of the picture shown in PreviewActivity, writing straight into
 * PicChooseGlobal.selectedItem and listSelectedPicPath. It also updates selectTotal and the
 * selected icon, and rewrites the confirm label as (selected plus drr)/maximum. Below
 * Bimp.maxPicChooseNum a tap flips the picture either way. At or above it only deselection works,
 * and tapping an unselected picture just shows a toast.
 */
package com.obvilor.utils.choosepic;

import android.view.View;
import android.widget.Toast;

import com.brarano.lovershouse.R;

class PreviewToggleClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewToggleClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The path is read from imageItems at currentPosition, while the flag flipped below
        // belongs to currentItem, so both must refer to the same picture.
        String imagePath = activity.imageItems.get(activity.currentPosition).imagePath;// 获取图片路径
        // Example: 3 selected, 6 in drr and a maximum of 9 sum to 9, so this check fails and the
        // branch below runs.
        if (PicChooseGlobal.selectedItem.size() + Bimp.drr.size() < Bimp.maxPicChooseNum) {
            activity.currentItem.isSelected = !activity.currentItem.isSelected;
            if (activity.currentItem.isSelected) {
                activity.selectedIcon.setImageResource(R.drawable.choose_pic_selected);
                activity.selectTotal++;// 总选中的图片数量值
                PicChooseGlobal.selectedItem.add(activity.currentItem);
                PicChooseGlobal.listSelectedPicPath.add(imagePath);
                // With 4 selected, 2 in drr and a maximum of 9, the label reads 确定(6/9).
                activity.confirmText.setText("确定(" + (PicChooseGlobal.selectedItem
                        .size() + Bimp.drr.size()) + "/"
                                + Bimp.maxPicChooseNum + ")");
            } else if (activity.currentItem.isSelected == false) {
                activity.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
                --activity.selectTotal;
                PicChooseGlobal.selectedItem.remove(activity.currentItem);
                // List.remove(Object) drops only the first equal path, so a path listed twice
                // stays listed once.
                PicChooseGlobal.listSelectedPicPath.remove(imagePath);
                activity.confirmText.setText("确定(" + (PicChooseGlobal.selectedItem
                        .size() + Bimp.drr.size()) + "/"
                                + Bimp.maxPicChooseNum + ")");
            }
        } else if (PicChooseGlobal.selectedItem.size()
                + Bimp.drr.size() >= Bimp.maxPicChooseNum) {
            // At the limit, an unselected picture is never added; only the toast appears.
            if (activity.currentItem.isSelected == true) {
                activity.currentItem.isSelected = !activity.currentItem.isSelected;
                activity.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
                --activity.selectTotal;
                PicChooseGlobal.selectedItem.remove(activity.currentItem);
                PicChooseGlobal.listSelectedPicPath.remove(imagePath);
                activity.confirmText.setText("确定(" + (PicChooseGlobal.selectedItem
                        .size() + Bimp.drr.size()) + "/"
                                + Bimp.maxPicChooseNum + ")");
            } else {
                Toast.makeText(activity, "最多选择" + Bimp.maxPicChooseNum + "张图片",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
