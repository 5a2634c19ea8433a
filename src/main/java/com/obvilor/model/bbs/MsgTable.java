/*
 * Row mapped to MSG_TABLE through afinal annotations, with a plain getter and setter per column.
 * The no-argument constructor leaves every field at its default until the setters fill it.
 */
package com.obvilor.model.bbs;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One community message per row, keyed by its date (MsgDAO.getKey).
 */
@Table(name = "MSG_TABLE")
public class MsgTable {
	/**
	 * Because the date is the primary key, two messages with the same date string share one row.
	 */
	@Id(column = "date")
	private String date;
	private String type;
	private String topic;
	/**
	 * postId is a long, while the comment ids are ints.
	 */
	private long postId;
	private int commentId;
	private int subCommentId;
	private int toSubCommentId;
	private String subCommentType;
	private String userId;
	private String userName;
	private String userSex;
	private String userPicUrlName;
	private String userPicUrlHost;
	private String content;
	private String digest;
	private String picUrlHost;
	/**
	 * The names are held in one String column.
	 */
	private String picUrlNameArr;
	/**
	 * Stored as text, not as a boolean column.
	 */
	private String isAnonymous;
	/**
	 * Kept as a long, while the message date is a String.
	 */
	private long lastViewDate;

	public MsgTable() {
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String getTopic() {
		return topic;
	}

	public long getPostId() {
		return postId;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getSubCommentId() {
		return subCommentId;
	}

	public int getToSubCommentId() {
		return toSubCommentId;
	}

	public String getSubCommentType() {
		return subCommentType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserPicUrlName() {
		return userPicUrlName;
	}

	public String getUserPicUrlHost() {
		return userPicUrlHost;
	}

	public String getContent() {
		return content;
	}

	public String getDigest() {
		return digest;
	}

	public String getPicUrlHost() {
		return picUrlHost;
	}

	public String getPicUrlNameArr() {
		return picUrlNameArr;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public long getLastViewDate() {
		return lastViewDate;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setSubCommentId(int subCommentId) {
		this.subCommentId = subCommentId;
	}

	public void setToSubCommentId(int toSubCommentId) {
		this.toSubCommentId = toSubCommentId;
	}

	public void setSubCommentType(String subCommentType) {
		this.subCommentType = subCommentType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUserPicUrlName(String userPicUrlName) {
		this.userPicUrlName = userPicUrlName;
	}

	public void setUserPicUrlHost(String userPicUrlHost) {
		this.userPicUrlHost = userPicUrlHost;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setPicUrlHost(String picUrlHost) {
		this.picUrlHost = picUrlHost;
	}

	public void setPicUrlNameArr(String picUrlNameArr) {
		this.picUrlNameArr = picUrlNameArr;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public void setLastViewDate(long lastViewDate) {
		this.lastViewDate = lastViewDate;
	}
}
