/*
 * Orders apps by mAppPriority from highest to lowest; e.g. priorities 1, 5, 3 sort to 5, 3, 1, and
 * equal priorities compare as 0.
 */
package com.obvilor.minius.partnerapp;

import com.obvilor.service.partnerapp.PartnerAppDataStruct;

import java.util.Comparator;

final class PartnerAppPriorityComparator implements Comparator<PartnerAppDataStruct> {

	@Override
	public int compare(PartnerAppDataStruct t1, PartnerAppDataStruct t2) {
		if (t1.mAppPriority < t2.mAppPriority) {
			return 1;
		} else if (t1.mAppPriority > t2.mAppPriority){
			return -1;
		} else {
			return 0;
		}
	}
}
