/*
 * Timer task that processes the screenshot at ScreenShootUtil.gMiniusMainBitmapPathName when run.
 * It renames the file to the name FileManager.formatImageName builds from it, decodes it, blurs it
 * through ScreenShootUtil.createBlurredThumbnail and saves the result as a PNG at
 * ScreenShootUtil.frostedBitmapPath.
 */
package com.obvilor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvilor.storage.FileManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.util.TimerTask;

/**
 * 截图任务
 *
 */
final class ScreenShootTask extends TimerTask {
    final Context context;

    ScreenShootTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        //重命名文件名
        String timeStampFilename = FileManager.getInstance().formatImageName(ScreenShootUtil.gMiniusMainBitmapPathName);
        FileUtils.renameFile(ScreenShootUtil.gMiniusMainBitmapPathName, timeStampFilename);
        //高斯模糊处理
        Bitmap bitmap = BitmapFactory.decodeFile(timeStampFilename);
        Bitmap blurBitmap = ScreenShootUtil.createBlurredThumbnail(context, bitmap);
        // The PNG is written only when blurring returned a bitmap; a null result leaves whatever
        // is at frostedBitmapPath as it was.
        if (null != blurBitmap) {
            FileUtils.saveBitmapToPngFile(blurBitmap, ScreenShootUtil.frostedBitmapPath);
        }
    }
}
