/*
 * Handles the grid adapter's messages on the thread whose looper it was created on. Message 0
 * shows a toast naming Bimp.maxPicChooseNum. Message 1 opens PreviewActivity over the whole album
 * at adapter.pendingCount with selectTotal, under request code 100. Any other what value is
 * ignored.
 */
package com.obvilor.utils.choosepic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageGridHandler extends Handler {
    final ImageGridActivity activity;

    ImageGridHandler(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "最多选择" + Bimp.maxPicChooseNum + "张图片", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // The static isEnterPreviewActivity flag lets only one preview open: it is set
                // here and must be cleared elsewhere before message 1 can open another.
                if (!ImageGridActivity.isEnterPreviewActivity) {
                    ImageGridActivity.isEnterPreviewActivity = true;
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.setAction("com.action.preview.all.pic");
                    intent.putExtra("Position", activity.adapter.pendingCount);
                    intent.putExtra("selectTotal", activity.adapter.selectTotal);
                    activity.startActivityForResult(intent,100);

                }
                break;
        }
    }
}
