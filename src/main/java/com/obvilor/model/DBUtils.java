/*
 * Byte constants for how boolean values are stored in database columns.
 */
package com.obvilor.model;

public class DBUtils {	
	
	/// 数据库里true的表示
	public static final byte DB_TRUE = 1;
	
	/// 数据库里false的表示
	public static final byte DB_FALSE = 0;
	
	
}
