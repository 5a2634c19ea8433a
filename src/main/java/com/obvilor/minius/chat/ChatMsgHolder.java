/*
 * Holds the state of one chat message for display: identifiers, ordering priority, type and status
 * codes, text or recording length, a date string, and cached rendering data. It is a plain bean
 * with no logic, so every field keeps whatever the last setter stored.
 */
package com.obvilor.minius.chat;

import android.graphics.Bitmap;
import android.text.SpannableString;

public class ChatMsgHolder {
	private int seqID;
	private String userID;
	private int priority;
	private int type;
	private int status;
	private String content;
	private int recordingTime;
	private String initDate;
	/**
	 * Styled text and bitmap are set separately from content; nothing here keeps them in step, so
	 * callers must update them together.
	 */
	private SpannableString spannableString;
	private Bitmap imageBitmap;
	/**
	 * Starts false until setImageLoading changes it.
	 */
	private boolean imageLoading = false;
	
	public void setSeqID(int seqID){ this.seqID = seqID; }
	public int getSeqID(){ return seqID; }
	public void setUserID(String userID){ this.userID = userID; }
	public void setPriority(int priority){ this.priority = priority; }
	public int getPriority(){ return this.priority; }
	public String getUserID(){ return userID; }
	public void setInitDate(String initDate){ this.initDate = initDate; }
	public String getInitDate(){ return initDate; }
	public void setType(int type){ this.type = type; }
	public int getType(){ return type; }
	public void setStatus(int status){ this.status = status; }
	public int getStatus(){ return status; }
	public void setContent(String content){ this.content = content; }
	public String getContent(){ return content; }
	public void setRecordingTime(int recordingTime){ this.recordingTime = recordingTime; }
	public int getRecordingTime(){ return recordingTime; }
	public void setSpannableString(SpannableString spannableString){ this.spannableString = spannableString; }
	public SpannableString getSpannableString(){ return spannableString; }
	public void setImageBitmap(Bitmap imageBitmap){ this.imageBitmap = imageBitmap; }
	public Bitmap getImageBitmap(){ return imageBitmap; }
	public void setImageLoading(boolean imageLoading){ this.imageLoading = imageLoading; }
	public boolean getImageLoading(){ return imageLoading; }
}
