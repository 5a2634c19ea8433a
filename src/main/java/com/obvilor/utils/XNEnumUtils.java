/*
 * Scans an array in order and returns the first element whose toString equals the string, or null
 * when none matches.
 */
package com.obvilor.utils;

import android.text.TextUtils;

/**
 * 枚举类型工具类
 * 
 */
public class XNEnumUtils
{
	/**
	 * 根据字符串找到对应的枚举
	 * 
	 * @param objs
	 * @param str
	 * @return
	 */
	public static Object findEnumByStr(Object[] objs, String str)
	{
		for (int i = 0; i < objs.length; i++)
		{
			if (TextUtils.equals(objs[i].toString(), str))
			{
				return objs[i];
			}
		}
		return null;
	}
}
