/*
 * Event for a finished drawing: a send flag plus the file path and the file name, kept as two
 * separate strings.
 */
package com.obvilor.eventbus.chat;

public class BusDrawPicFinishEvent {

	public boolean mIsSend;
	public String mFilePath;
	public String mFileName;
	
	public BusDrawPicFinishEvent(boolean isSend, String filePath, String fileName){
		this.mIsSend = isSend;
		this.mFilePath = filePath;
		this.mFileName = fileName;
	}
}
