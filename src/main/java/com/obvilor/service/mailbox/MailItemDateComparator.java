/*
 * Orders mail items by date string, largest first: compare(a, b) returns b.compareTo(a), so "20"
 * sorts before "19", and because the comparison is textual "9" also sorts before "10".
 */
package com.obvilor.service.mailbox;

import java.util.Comparator;

class MailItemDateComparator implements Comparator<MailBoxService.MailItem> {

    final SortMailItemsFunc owner;


    MailItemDateComparator(SortMailItemsFunc owner) {
        this.owner = owner;
    }

    @Override
    public int compare(MailBoxService.MailItem lhs, MailBoxService.MailItem rhs) {
        return rhs.mDate.compareTo(lhs.mDate);
    }

}
