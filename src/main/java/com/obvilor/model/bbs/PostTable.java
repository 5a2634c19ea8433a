/*
 * Row mapped to POST_TABLE through afinal annotations, with a plain getter and setter per column.
 * The key is a separate field set through setKey, so postId and topic can change without the key
 * following them.
 */
package com.obvilor.model.bbs;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One community post per row, keyed by topic followed by postId (PostDAO.getKey); the is* flags hold the text 'true' or 'false'.
 */
@Table(name = "POST_TABLE")
public class PostTable {
	/**
	 * The key is the primary key. Two posts with the same topic and postId share one row.
	 */
	@Id(column = "key")
	private String key;
	/**
	 * Stored on its own as well as inside the key.
	 */
	private long postId;
	private String topic;
	private String type;
	private String quality;
	private String state;
	/**
	 * Both dates are Strings, while lastViewDate is a long.
	 */
	private String lastUpdateDate;
	private String date;
	private String title;
	private String content;
	private String picUrlHost;
	private String picUrlNameArr;
	private String shareUrl;
	/**
	 * Counts are ints and start at 0 until set.
	 */
	private int supportNum;
	private int commentNum;
	private int hotness;
	private String authorId;
	private String authorSex;
	private String authorName;
	private String authorPicUrlName;
	private String authorPicUrlHost;
	/**
	 * These four flags are String columns, compared as text, not booleans.
	 */
	private String isDraft;
	private String isRead;
	private String isSupported;
	private String isAnonymous;
	private long lastViewDate;

	public PostTable() {
	}

	public long getPostId() {
		return postId;
	}

	public String getTopic() {
		return topic;
	}

	public String getType() {
		return type;
	}

	public String getQuality() {
		return quality;
	}

	public String getState() {
		return state;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public String getDate() {
		return date;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrlHost() {
		return picUrlHost;
	}

	public String getPicUrlNameArr() {
		return picUrlNameArr;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getHotness() {
		return hotness;
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getAuthorSex() {
		return authorSex;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorPicUrlName() {
		return authorPicUrlName;
	}

	public String getAuthorPicUrlHost() {
		return authorPicUrlHost;
	}

	public String getIsDraft() {
		return isDraft;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getIsSupported() {
		return isSupported;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public long getLastViewDate() {
		return lastViewDate;
	}

	/**
	 * The key has no default. It is null until setKey is called.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPicUrlHost(String picUrlHost) {
		this.picUrlHost = picUrlHost;
	}

	public void setPicUrlNameArr(String picUrlNameArr) {
		this.picUrlNameArr = picUrlNameArr;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setHotness(int hotness) {
		this.hotness = hotness;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setAuthorSex(String authorSex) {
		this.authorSex = authorSex;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setAuthorPicUrlName(String authorPicUrlName) {
		this.authorPicUrlName = authorPicUrlName;
	}

	public void setAuthorPicUrlHost(String authorPicUrlHost) {
		this.authorPicUrlHost = authorPicUrlHost;
	}

	public void setIsDraft(String isDraft) {
		this.isDraft = isDraft;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsSupported(String isSupported) {
		this.isSupported = isSupported;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public void setLastViewDate(long lastViewDate) {
		this.lastViewDate = lastViewDate;
	}
}
