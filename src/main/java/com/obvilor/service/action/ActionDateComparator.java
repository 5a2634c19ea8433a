package com.obvilor.service.action;

import java.util.Comparator;

class ActionDateComparator implements Comparator<ActionService.ActionRecord> {

    final ActionService service;

    ActionDateComparator(ActionService service){

        this.service = service;
    }

    @Override
    public int compare(ActionService.ActionRecord o1, ActionService.ActionRecord o2) {

        if(o1.date != null && o2.date != null){
            // Orders records by date in ascending order, so the date strings must sort correctly
            // as text.
            return o1.date.compareTo(o2.date);
        }

        // Records without a date sort after dated ones; two undated records count as equal, so
        // they keep their relative place in a stable sort.
        if(o1.date == null && o2.date == null){
            return 0;
        }
        return o1.date == null ? 1 : -1;
    }
}
