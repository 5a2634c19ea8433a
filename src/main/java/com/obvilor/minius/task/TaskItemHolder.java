package com.obvilor.minius.task;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Task showing list item holder.
 */
public class TaskItemHolder {
	/**
	 * Holder of the row views, kept as the row's tag for reuse.
	 */
	public static  class TaskItemViewHolder {
		public TextView mTaskTitleTv = null;                          // Task title
		public ImageView mRewardIconIv = null;                        // Reward icon
		public TextView mRewardMoneyTv = null;                        // Reward money
		public Button mTaskJumpBtn = null;                            // Task jump button
	}

	/**
	 * Row data; mFinished picks between a clickable jump button and a finished button that cannot
	 * be clicked.
	 */
	public static  class TaskItemDataHolder {
		public String mTaskTitle = null;                              // Task title
		public int mRewardType = 0;                                   // Reward type, 0 is candy
		public int mRewardMoney = 0;                                  // Reward money
		public int mSeqId = 0;                                        // Seq ID
		public String mTaskJumpTitle = null;                          // Task jump title
		public boolean mFinished = false;                             // Whether task finished
		public String mTaskType = null;                               // Task type
	}
}
