/*
 * Click listener for a task row; like the feed button listener, it passes the row's task key to
 * the adapter's doTaskRequest.
 */
package com.obvilor.minius.petcat.petcattask;

import android.view.View;

class PetCatTaskItemClickListener implements View.OnClickListener {
	
	final PetCatTaskAdapter adapter;
	final PetCatTaskDataStruct struct;

	PetCatTaskItemClickListener(PetCatTaskAdapter adapter, PetCatTaskDataStruct struct) {
		this.adapter = adapter;
		this.struct = struct;
	}

	@Override
	public void onClick(View v) {
		adapter.doTaskRequest(struct.mPetCatTaskKey);
	}
}
