/*
 * Two plain holder types: the view references for one achievement row, cached in the row's tag,
 * and the per-achievement data that the adapter binds to those views.
 */
package com.obvilor.minius.achievement;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AchievementItemHolder {
    public static class AchievementItemViewHolder {
        public RelativeLayout mAchievementRelativeLayout;
        public RelativeLayout mAchievementShareLayout;
        public TextView mAchievementTitle;
        public TextView mAchievementContent;
        public TextView mAchievementProgress;
        public TextView mAchievementRewardCandy;
        public TextView mAchievementDoneDescribe;
        public TextView mAchievementShareView;

        public RelativeLayout mAchievementStateLayout;
        public ImageView mAchievementStateImage;
    }

    public static class AchievementItemDataHolder {
        public String mAchievementType;
        public String mAchievementTitle;
        public String mAchievementContent;
        /**
         * Can exceed the total; the adapter caps the progress text at the total.
         */
        public int mAchievementCurTimes;
        public int mAchievementTotalTimes;
        public int mAchievementRewardCandy;
        public int mAchievementPriority;
        public boolean mAchievementIsFinish;
        /**
         * Meaningful only when mAchievementIsFinish is true; the adapter sets it to true locally
         * as soon as a claim is sent.
         */
        public boolean mAchievementIsGet;
    }
}
