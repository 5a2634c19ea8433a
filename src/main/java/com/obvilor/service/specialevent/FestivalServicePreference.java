/*
 * Keeps a per-festival boolean addUv flag in the preference store scoped to the current person id,
 * under the key "FESTIVAL_addUv_" followed by the festival id.
 */
package com.obvilor.service.specialevent;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class FestivalServicePreference {
	
	static boolean isAddUv(String festivalId) {
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).
				getBoolean("FESTIVAL_addUv_" + festivalId, false);
	}
	
	/**
	 * Only ever writes true, so this class has no way to clear the flag once it is set.
	 */
	static void setAddUv(String festivalId) {
		XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId())
		.setBoolean("FESTIVAL_addUv_" + festivalId, true);
	}
}
