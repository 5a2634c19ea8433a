/*
 * Finishes clipping by writing the clip manager's bitmap as JPEG to the picture path, then
 * returning that path under the "filepath" extra with RESULT_OK.
 */
package com.obvilor.minius.person.sweetness;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvilor.utils.fileUtils.FileUtils;

/**
 * 完成裁剪，返回图片的文件路径
 *
 */

class ClipSaveClickListener implements View.OnClickListener
{
    final SweetnessClipPictureActivity activity;

    ClipSaveClickListener(SweetnessClipPictureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // clipManager is set only by ClipLayoutListener, so this relies on the first layout having
        // happened.
        FileUtils.saveBitmapToJpgFile(activity.clipManager.getBitmap(), activity.picturePath);

        Intent intent = new Intent();
        intent.putExtra("filepath", activity.picturePath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Zero for both animations closes the activity with no transition.
        activity.overridePendingTransition(0,0);
    }
}
