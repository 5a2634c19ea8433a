/*
 * On click, passes the bound task's key to the adapter's doTaskRequest, so each feed button
 * carries its own task struct.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.View;

class PetCatTaskFeedClickListener implements View.OnClickListener {
	final PetCatTaskAdapter adapter;
	final PetCatTaskDataStruct struct;

	PetCatTaskFeedClickListener(PetCatTaskAdapter adapter, PetCatTaskDataStruct struct) {
		this.adapter = adapter;
		this.struct = struct;
	}

	@Override
	public void onClick(View v) {
		adapter.doTaskRequest(struct.mPetCatTaskKey);
	}
}
