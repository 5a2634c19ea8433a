package com.obvilor.utils.choosepic;

import android.view.View;

// confirms the preview; with nothing selected, the current picture becomes the selection
class PreviewConfirmListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewConfirmListener(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public void onClick(View v) {
        // The current page counts as picked only when nothing is picked in the grid and no picture
        // is held in Bimp.drr.
        if ((PicChooseGlobal.selectedItem.size() + Bimp.drr.size()) <= 0 && this.activity.imageItems.size() > 0) {
            // no selection made, treat this item as user selection
            PicChooseGlobal.selectedItem.add(activity.imageItems.get(activity.currentPosition));
            // The path and the item are added together so the two lists stay in step.
            PicChooseGlobal.listSelectedPicPath.add(activity.imageItems.get(activity.currentPosition).imagePath);
        }

        activity.setResult(500);
        activity.finish();
    }
}
