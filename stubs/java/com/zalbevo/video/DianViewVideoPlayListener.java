package com.zalbevo.video;

/** Stand-in for the DianView video SDK's play callback. */
public interface DianViewVideoPlayListener {
	void onVideoPlaySuccess();

	void onVideoPlaySkip();

	void onVideoPlayFail();

	void onVideoPlayAwardSuccess();

	void onVideoPlayAwardFail();

	void onVideoPlayClose();
}
