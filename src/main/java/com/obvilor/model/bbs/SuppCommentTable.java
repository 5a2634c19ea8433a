/*
 * Maps one row of SUPPORT_COMMENT_TABLE: a comment key as primary key and a text flag for whether
 * the comment was supported.
 */
package com.obvilor.model.bbs;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/// 支持评论表
@Table(name="SUPPORT_COMMENT_TABLE")
public class SuppCommentTable 
{	
	/**
	 * SuppCommentDAO finds, updates and deletes rows by this key.
	 */
	@Id(column = "key")	
	private String key;
	private String hasSupported;
	
	public SuppCommentTable()
	{
		
	}
	
	public SuppCommentTable(String key,String hasSupported)
	{
		this.key = key;
		this.hasSupported = hasSupported;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) 
	{
		this.key = key;
	}
	
	public String getHasSupported() 
	{
		return hasSupported;
	}
	
	public void setHasSupported(String hasSupported) 
	{
		this.hasSupported = hasSupported;
	}
	
	
}
