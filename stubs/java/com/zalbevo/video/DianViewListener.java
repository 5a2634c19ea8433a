package com.zalbevo.video;

/** Stand-in for the DianView video SDK's init callback. */
public interface DianViewListener<T> {
	void onComplete(T obj);

	void onVideoError(T obj);
}
