/*
 * Plain data holders for the diary2 editor. ViewHolder caches one row's text field and picture
 * view, and ListItem holds one entry's text and picture path.
 */
package com.obvilor.minius.diary2;

import android.widget.EditText;
import android.widget.ImageView;

public class Diary2Holder
{
    static class ViewHolder {
        public EditText mContentEt;
        public ImageView mPicIv;
    }

    static class ListItem {
        public String mPicPath;
        public String mContent;
    }

}
