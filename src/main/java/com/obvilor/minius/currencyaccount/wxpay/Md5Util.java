/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal: md5 encodes the
 * text, hashes it, and toHex builds the result by turning each digest byte into two hex characters
 * through byteToArrayString.
 */
package com.obvilor.minius.currencyaccount.wxpay;

import java.security.MessageDigest;

class Md5Util {
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
															"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/*
	 * 返回形式为数字跟字符串
	 */
	private static String byteToArrayString(byte bByte) {
		int iRet = bByte;
		if (iRet < 0) {
			// Maps a signed byte into 0..255 so both table indices stay in range, e.g. -1 becomes
			// 255, giving "f" and "f".
			iRet += 256;
		}
		int iD1 = iRet / 16;
		int iD2 = iRet % 16;
		return HEX_DIGITS[iD1] + HEX_DIGITS[iD2];
	}

	/*
	 * 转换字节数组为16进制字串
	 */
	private static String toHex(byte[] byArray) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byArray.length; i++) {
			sb.append(byteToArrayString(byArray[i]));
		}
		return sb.toString();
	}

	/*
	 * MD5加密
	 */
	static String md5(String strObj, String charset) {
		String resultString = null;
		try {
			resultString = new String(strObj);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null or empty charset falls back to the platform default encoding.
			if (null != charset && !"".equals(charset)) {
				resultString = toHex(md.digest(resultString.getBytes(charset)));
			} else {
				resultString = toHex(md.digest(resultString.getBytes()));
			}
		} catch (Exception ex) {}
		return resultString;
	}
}
