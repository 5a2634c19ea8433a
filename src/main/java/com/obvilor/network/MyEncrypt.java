/*
 * Converts strings to and from hex-encoded AES ciphertext, using the bytes of a key string as the
 * AES key. encrypt pads the plaintext with '0' characters to a multiple of 16 bytes, encrypts it
 * and hex-encodes the result. decrypt parses the hex, decrypts with "AES/ECB/NoPadding" and strips
 * trailing '0' bytes. The key string name comes from AppSettings when the class loads.
 */
package com.obvilor.network;

import com.obvilor.nativekeys.AppSettings;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MyEncrypt {
	private final static String HEX_DIGITS = "0123456789ABCDEF";
	/**
	 * SecretKeySpec uses these UTF-8 bytes as the key, so their length must be a valid AES key
	 * length (16, 24 or 32), or cipher.init throws.
	 */
	public static String name = new String(AppSettings.getInstance().getA());
	
	public static String encrypt (String encryptKey, String backContent) throws Exception {
		byte[] raw = encryptKey.getBytes("UTF-8");
		// getBytes() uses the platform default charset, and decrypt likewise rebuilds the text
		// with new String(result).
		byte[] clear = backContent.getBytes();
		byte[] encrypted = aesEncrypt(raw, clear);
		return toHex(encrypted);
	}

	public static String decrypt (String key, String encrypted) throws Exception {
		byte[] raw = key.getBytes("UTF-8");

		byte[] enc = toByte(encrypted);

		byte[] result = aesDecrypt(raw, enc);

		String plain = new String(result);

		return plain;
	}
  
	/* 加密，不足16字节整数倍的部分以'0'补齐
	 * */
	private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws Exception {
	  SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	  Cipher cipher = Cipher.getInstance(new String(AppSettings.getInstance().getB()));
	  cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	  int oldLen = clear.length;
	  // Rounds up to the next multiple of 16: 20 bytes give (19/16+1)*16 = 32, so 12 '0' bytes are
	  // added; 16 stays 16; 0 gives (-1/16+1)*16 = 16, because integer division truncates toward
	  // zero.
	  int newLen = ((oldLen - 1) / 16 + 1) * 16;
	  byte[] newClear = new byte[newLen];

	  for (int i = 0; i < newLen; i ++) {
		  if (i < oldLen) {
			  newClear[i] = clear[i];
		  } else {
			  newClear[i] = '0';
		  }
	  }
	  
	  byte[] encrypted = cipher.doFinal(newClear);
	  return encrypted;
	}

	/*
	 * 解密
	 * */
	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws Exception {
	  SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	  Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
	  cipher.init(Cipher.DECRYPT_MODE, skeySpec);

	  byte[] pre = cipher.doFinal(encrypted);
	  // Scans back to the last byte that is not '0'; the i++ turns that index into the kept
	  // length, so trailing '0' characters of the original text are removed along with the
	  // padding.
	  int i = pre.length - 1;

	  for (; i >= 0; i --) {
		  if ('0' != pre[i]) {
			  i++;
			  break;
		  }
	  }

	  // When every byte is '0', the loop ends with i at -1, which is clamped to 0 and yields an
	  // empty array.
	  if (i < 0) {
		  i = 0;
	  }

	  byte[] after = new byte[i];

	  for (int j = 0; j < i; j ++) {
		  after[j] = pre[j];
	  }

	  return after;
	}

	/**
	 * Two hex characters per byte, and an odd trailing character is ignored; values 128 to 255
	 * wrap to negative through byteValue, e.g. "FF" becomes -1.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length()/2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2),16).byteValue();
		}
		return result;
	} 
  
	public static String toHex(byte[] buf) {
	    if (buf == null) {
	    	return "";
	    }
	    StringBuffer result = new StringBuffer(2*buf.length);
	    for (int i = 0; i < buf.length; i++) {
	    	appendHex(result, buf[i]);
	    }
	    return result.toString();
	}
	
	/**
	 * The masks are needed because >> sign-extends: byte -1 gives (b>>4)&0x0f = 15 and b&0x0f =
	 * 15, i.e. "FF".
	 */
	private static void appendHex(StringBuffer sb, byte b) {
	    sb.append(HEX_DIGITS.charAt((b>>4)&0x0f)).append(HEX_DIGITS.charAt(b&0x0f));
	}
}
