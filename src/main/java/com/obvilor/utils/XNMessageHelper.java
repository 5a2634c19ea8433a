/*
 * Renders bytes as two-digit lowercase hex, each followed by a space, e.g. {0x0A, 0xFF} gives "0a
 * ff ".
 */
package com.obvilor.utils;

public class XNMessageHelper
{
	static public String byteArrToHexStr(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++)
		{
			// Masking with 0xFF turns a negative byte into 128..255, so it prints as "80".."ff"
			// rather than a sign-extended "ffffff80".
			int current = (data[i]) & (0xFF);
			String strHex = Integer.toHexString(current);
			if (1 == strHex.length())
			{
				sb.append("0");
			}
			sb.append(strHex).append(" ");
		}
		return sb.toString();
	}

	static public String byteToHexStr(byte data)
	{
		StringBuilder sb = new StringBuilder();
		String strHex = Integer.toHexString((data) & (0xFF));
		if (1 == strHex.length())
		{
			sb.append("0");
		}
		sb.append(strHex).append(" ");
		return sb.toString();
	}
}
