package com.jalnotra.video;

/** Stand-in for the AdView video SDK's callback interface. */
public interface AdViewVideoInterface {
	void onReceivedVideo(String info);

	void onFailedReceivedVideo(String error);

	void onVideoReady();

	void onVideoStartPlayed();

	void onVideoFinished();

	void onVideoClosed();

	void onPlayedError(String error);
}
