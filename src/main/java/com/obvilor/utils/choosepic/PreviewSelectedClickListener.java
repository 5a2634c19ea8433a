/*
 * Opens PreviewActivity on the chosen pictures only, starting at position 0 with the adapter's
 * selectTotal, under request code 200. When PicChooseGlobal.selectedItem is empty, it shows a
 * toast instead and opens nothing.
 */
package com.obvilor.utils.choosepic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PreviewSelectedClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    PreviewSelectedClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A size cannot be negative, so this test only catches the empty list.
        if (PicChooseGlobal.selectedItem.size() <= 0) {
            Toast.makeText(activity, "这次操作并没有选择任何图片，无法预览。", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, PreviewActivity.class);
            intent.setAction("com.action.preview.selected.pic");
            intent.putExtra("Position", 0);
            intent.putExtra("selectTotal", activity.adapter.selectTotal);
            activity.startActivityForResult(intent, 200);
        }
    }

}
