package com.alibaba.sdk.android.callback;

/** Stand-in for the Alibaba trade SDK: told how init went. */
public interface InitResultCallback {
	void onSuccess();

	void onFailure(int code, String message);
}
