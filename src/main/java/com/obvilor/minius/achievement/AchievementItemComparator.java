/*
 * Orders achievement items for display. Finished but unclaimed items come first, unfinished items
 * second, and finished and claimed items last. Within a group, higher priority comes first. For
 * example, an unclaimed finished item with priority 1 sorts before an unfinished item with
 * priority 9. Two unfinished items with priorities 3 and 5 put the priority 5 item first.
 * AchievementUtils uses this comparator to sort its converted list.
 */
package com.obvilor.minius.achievement;

import com.obvilor.minius.achievement.AchievementItemHolder.AchievementItemDataHolder;

import java.util.Comparator;

final class AchievementItemComparator implements Comparator<AchievementItemDataHolder>
{
    @Override
    public int compare(AchievementItemDataHolder lhs, AchievementItemDataHolder rhs)
    {
        // Returns 0 only when both level and priority are equal.
        int result = 1;
        
        boolean isLhsFinish = lhs.mAchievementIsFinish;
        boolean isRhsFinish = rhs.mAchievementIsFinish;
        
        boolean isLhsGet    = lhs.mAchievementIsGet;
        boolean isRhsGet    = rhs.mAchievementIsGet;
        
        int     lhsPriority = lhs.mAchievementPriority;
        int     rhsPriority = rhs.mAchievementPriority;
        
        // Levels rank the groups: 1 is finished and unclaimed, 2 is unfinished, 3 is finished and
        // claimed. A lower level sorts earlier.
        int lhsLevel = 0;
        int rhsLevel = 0;
        
        if(true == isLhsFinish && false == isLhsGet)
        {
            lhsLevel = 1;
        }
        else if(false == isLhsFinish)
        {
            lhsLevel = 2;
        }
        else
        {
            lhsLevel = 3;
        }
        
        // Same mapping as for lhs with the branches in a different order, so both sides get the
        // same level for the same flags.
        if(true == isRhsFinish && false == isRhsGet)
        {
            rhsLevel = 1;
        }
        else if(true == isRhsFinish)
        {
            rhsLevel = 3;
        }
        else
        {
            rhsLevel = 2;
        }
        
        // A higher lhs level keeps result at 1, so lhs sorts after rhs.
        if(lhsLevel <= rhsLevel)
        {
            if(lhsLevel < rhsLevel)
            {
                result = -1;
            }
            else if(lhsPriority > rhsPriority)
            {
                result = -1;
            }
            else if(lhsPriority == rhsPriority)
            {
                result = 0;
            }
        }
        
        return result;
    }
}
