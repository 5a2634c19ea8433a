/*
 * Event holding a reference to the uploaded post's data structure, stored without copying.
 */
package com.obvilor.eventbus.bbs;

import com.obvilor.service.bbs.BBSDataStruct;

public class UploadPostSuccEvent {
	public BBSDataStruct.PostDataStruct mPost;

	public UploadPostSuccEvent(BBSDataStruct.PostDataStruct post){
		this.mPost = post;
	}
}
