/*
 * Groups two plain holders. TaskInfo is the per-task data that the list shows and that refreshes
 * change, and ItemViewHolder caches a row's views in the row tag so getView can reuse them.
 */
package com.obvilor.minius.userguidetask;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description: 支持的数据类型归档
 */

public class UGTaskHolder {

    static class TaskInfo {
        public String mUGTaskId;
        public String mUGTaskJumpTips;
        public boolean mUGTaskIsFinished;
        public String mUGTaskRewardType;
        public int mUGTaskRewardNum;
        public String mUGTaskTitle;
    }

    static class ItemViewHolder {
        public TextView mUGTaskTitleTv;
        public ImageView mUGTaskRewardIconIv;
        public TextView mUGTaskRewardNumTv;

        public Button mUGTaskJumpBtn;
    }

}
