/*
 * Formats doubles and floats as strings cut, not rounded, to at most two or three decimals, then
 * strips an all-zero fraction. A zero after a non-zero digit stays, so 1.104 gives "1.10". It also
 * compares floats within a fixed tolerance.
 */
package com.obvilor.utils;

/**
 * 将Double型数据保留有效的两位小数或者三位小数
 * 
 */
public class XNDecimalFormatUtils
{
	public static String formatDot2(double value)
	{
		try
		{
			String strVal = String.valueOf(value);
			// Only magnitudes of at least 1 in exponent form are expanded, e.g. 1.0E10 becomes
			// "10000000000", which has no point and is returned whole.
			if (strVal.indexOf("E") != -1 && Math.abs(value) >= 1) strVal = java.math.BigDecimal.valueOf(value).toPlainString();
			int index = strVal.indexOf(".");
			if (-1 == index) return strVal;
			int leng = strVal.length();
			// Keeps the point and two digits, e.g. "3.14159" becomes "3.14"; Math.min covers
			// shorter strings such as "3.1".
			index += 3;
			strVal = strVal.substring(0, Math.min(leng, index));
			// 去掉后面的0
			if (strVal.endsWith(".00"))
			{
				leng = strVal.length();
				// E.g. 2.001 cuts to "2.00" and then becomes "2".
				strVal = strVal.substring(0, Math.min(leng, leng - 3));
			}
			else if (strVal.endsWith(".0"))
			{
				leng = strVal.length();
				// E.g. "5.0" becomes "5".
				strVal = strVal.substring(0, Math.min(leng, leng - 2));
			}
			return strVal;
		}
		catch(Exception e)
		{
			return String.valueOf(value);
		}
	}

	public static String formatExactlyDot2(double value)
	{
		String normalDot2 = formatDot2(value);
		int index = normalDot2.indexOf(".");
		// Pads formatDot2's result to exactly two decimals: "3" becomes "3.00", and "3.5" has its
		// point two characters from the end, so it becomes "3.50".
		if (-1 == index) return normalDot2+".00";
		int leng = normalDot2.length();
		index += 2;
		if(leng==index){
			normalDot2+="0";
		}
		return normalDot2;
	}
	
	public static String formatDot2(float value)
	{
		try
		{
			// Unlike the double overload, exponent-form strings are not expanded here.
			String strVal = String.valueOf(value);
			int index = strVal.indexOf(".");
			if (-1 == index)
				return strVal;
			int leng = strVal.length();
			index += 3;
			strVal = strVal.substring(0, Math.min(leng, index));

			// 去掉后面的0
			if (strVal.endsWith(".00"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 3));
			}
			else if (strVal.endsWith(".0"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 2));
			}
			return strVal;
		}
		catch (Exception e)
		{
			return String.valueOf(value);
		}
	}

	public static String formatDot3(double value)
	{
		try
		{
			String strVal = String.valueOf(value);
			if (strVal.indexOf("E") != -1 && Math.abs(value) >= 1) strVal = java.math.BigDecimal.valueOf(value).toPlainString();
			int index = strVal.indexOf(".");
			if (-1 == index) return strVal;
			int leng = strVal.length();
			// Keeps the point plus three digits, e.g. "2.71828" becomes "2.718", and "4.0001"
			// becomes "4.000" and then "4".
			index += 4;
			strVal = strVal.substring(0, Math.min(leng, index));
			
			// 去掉后面的0
			if (strVal.endsWith(".000"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 4));
			}
			else if (strVal.endsWith(".00"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 3));
			}
			else if (strVal.endsWith(".0"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 2));
			}
			return strVal;
		}
		catch(Exception e)
		{
			return String.valueOf(value);
		}
	}
	
	public static String formatDot3(float value)
	{
		try
		{
			String strVal = String.valueOf(value);
			int index = strVal.indexOf(".");
			if (-1 == index)
				return strVal;
			int leng = strVal.length();
			index += 4;
			strVal = strVal.substring(0, Math.min(leng, index));

			// 去掉后面的0
			if (strVal.endsWith(".000"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 4));
			}
			else if (strVal.endsWith(".00"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 3));
			}
			else if (strVal.endsWith(".0"))
			{
				leng = strVal.length();
				strVal = strVal.substring(0, Math.min(leng, leng - 2));
			}
			return strVal;
		}
		catch (Exception e)
		{
			return String.valueOf(value);
		}
	}
	
	/**
	 * The tolerance is absolute, so from 16 upward, where adjacent floats lie more than 1e-6
	 * apart, only exactly equal values compare equal.
	 */
	public static boolean floatIsEqual(float a,float b){
		double min = 0.000001;
		if(min>Math.abs(a-b)){
			return true;
		}else{
			return false;
		}
	}
}
