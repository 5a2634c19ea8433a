/*
 * Sorts a list of memorial days in place with DayCreateTimeComparator and returns that same list,
 * or returns null when given null.
 */
package com.obvilor.service.memorial;

import java.util.Collections;
import java.util.List;

public class MemorialDayUtil
{
    public static List<MemorialDay> sortMemorialDateListByCreateTime(List<MemorialDay> memorialDateList)
    {
        List<MemorialDay> result;

        if (memorialDateList == null)
        {
            result = null;
        }
        else
        {
            Collections.sort(memorialDateList, new DayCreateTimeComparator());
            result = memorialDateList;
        }

        return result;
    }

}
