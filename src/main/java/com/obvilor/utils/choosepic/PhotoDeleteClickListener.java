/*
 * Deletes the photo shown in PhotoActivity and adds the file's base name to
 * PicChooseGlobal.deletePicList. When only one view remains, it clears the shared Bimp lists,
 * resets Bimp.max and closes the activity. Otherwise it recycles and removes that page's bitmap,
 * path and view and refreshes the pager.
 */
package com.obvilor.utils.choosepic;

import android.graphics.Bitmap;
import android.view.View;

class PhotoDeleteClickListener implements View.OnClickListener {
    final PhotoActivity activity;

    PhotoDeleteClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 屏幕上只剩一张图片时
        if (activity.viewList.size() == 1) {
            String p1 = activity.drr.get(0);
            // Takes the text between the last slash and the last dot, so /sdcard/a/b.jpg gives b.
            // A path with no dot makes the end index -1, and substring throws.
            String filename = p1.substring(p1.lastIndexOf("/") + 1,
                    p1.lastIndexOf("."));
            PicChooseGlobal.deletePicList.add(filename);
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            activity.finish();
        } else {
            String p1 = activity.drr.get(activity.index);
            String filename = p1.substring(p1.lastIndexOf("/") + 1,
                    p1.lastIndexOf("."));
            PicChooseGlobal.deletePicList.add(filename);
            Bitmap bmp = activity.bmp.get(activity.index);
            // Checks isRecycled first, because recycle frees the pixel memory.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            // bmp, drr and viewList all lose the entry at the same index, so they must stay
            // parallel.
            activity.bmp.remove(activity.index);
            activity.drr.remove(activity.index);
            activity.del.add(p1);
            activity.max--;
            activity.viewPager.removeAllViews();
            activity.viewList.remove(activity.index);
            activity.pagerAdapter.setListViews(activity.viewList);
            activity.pagerAdapter.notifyDataSetChanged();
            // Deleting page 2 of 4 leaves 3 pages and keeps index 2, which now shows the next
            // photo.
            if (activity.index == 0) {
                activity.viewPager.setCurrentItem(0);
            } else if (activity.index <= activity.viewList.size()) {
                activity.viewPager.setCurrentItem(activity.index);
            }
        }
    }

}
