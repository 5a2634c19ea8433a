/*
 * Background loop over the chosen paths in Bimp.drr, starting at index Bimp.max. Each path is
 * loaded as a resized bitmap and appended to Bimp.bmp. A picture not already stored is saved as a
 * full image and a thumbnail, and its drr entry is replaced by the stored path. After each entry,
 * max advances and a what=1 message asks the adapter's handler to refresh. At the end,
 * adapter.full is set from bmp's size and one more message is sent.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.brarano.lovershouse.R;
import com.obvilor.service.diary.DiaryFileManager;
import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.ChoosePicFileUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;

class PicChooseLoadTask implements Runnable {
    final CommunityTopicReplyPicChooseAdapter adapter;

    PicChooseLoadTask (CommunityTopicReplyPicChooseAdapter tempAdapter) {
        adapter = tempAdapter;
    }

    @Override
    public void run() {
        // The loop ends only when max reaches drr's size.
        while (Bimp.max != Bimp.drr.size()) {
            try {
                String path = Bimp.drr.get(Bimp.max);
                System.out.println(path);
                Bitmap bitmap = Bimp.revitionImageSize(path);
                Bimp.bmp.add(bitmap);
                // 生成本地文件
                String picPath = Bimp.drr.get(Bimp.max);
                // The name lies between the last slash and the last dot: "/sd/a/img01.jpg" gives
                // "img01". A path with no dot makes substring throw, which the catch handles.
                String picName = picPath.substring(picPath.lastIndexOf("/") + 1, picPath.lastIndexOf("."));
                if (!DiaryFileManager.isPicAndIconExist(picName)) {
                    // The new name is the current millisecond time followed by the index, e.g.
                    // index 2 appends "2" before ".jpg".
                    String mPicName = PiggyDate.getDateInMillisecond() + Bimp.max + ".jpg";
                    ChoosePicFileUtils.saveBitmap(bitmap, "" + mPicName, ChoosePicFileUtils.BBS_SDPATH);
                    ChoosePicFileUtils.saveBitmap(Bimp.compressThum(bitmap), "icon_" + mPicName, ChoosePicFileUtils.BBS_SDPATH);

                    // Removing and re-adding at the same index replaces the entry in place, so drr
                    // keeps its order.
                    Bimp.drr.remove(Bimp.max);
                    String storePath = DiaryFileManager.getDiaryRootDir() + File.separator + mPicName + ".minius";
                    Bimp.drr.add(Bimp.max, storePath);
                }
                Bimp.max += 1;
                // A fresh Message is built for each send, because a Message cannot be queued
                // twice.
                Message message = new Message();
                message.what = 1;
                adapter.handler.sendMessage(message);
            } catch (Exception e) {
                // On any failure a placeholder bitmap is added if this entry has none yet, and max
                // still advances, so bmp keeps one entry per drr entry.
                if (Bimp.bmp.size() <= Bimp.max) {
                    Bitmap bitmap = BitmapFactory.decodeResource(adapter.activity.getResources(),
                            R.drawable.diary_image_loading_icon_small);
                    Bimp.bmp.add(bitmap);
                }
                Bimp.max += 1;
                Message message = new Message();
                message.what = 1;
                adapter.handler.sendMessage(message);
                e.printStackTrace();
            }
        }
        // Fullness compares the bitmap count, not the path count, with maxPicChooseNum.
        if (Bimp.bmp.size() >= Bimp.maxPicChooseNum) {
            adapter.full = true;
        } else {
            adapter.full = false;
        }
        Message message = new Message();
        message.what = 1;
        adapter.handler.sendMessage(message);
    }
}
