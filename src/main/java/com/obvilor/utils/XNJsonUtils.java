/*
 * Builds a new JSONArray holding every element except the one at the given index, leaving the
 * input array as it is.
 */
package com.obvilor.utils;

import com.obvilor.config.LogConfig;

import org.json.JSONArray;

public class XNJsonUtils
{
	static public JSONArray remove(JSONArray jsonArray, int index)
	{
		JSONArray result = new JSONArray();
		// A null array or an out-of-range index yields an empty array, not a copy.
		if (null == jsonArray || index < 0 || index >= jsonArray.length()) return result;
		try
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				if (index == i) continue;
				result.put(jsonArray.get(i));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return result;
	}
}
