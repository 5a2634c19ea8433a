/*
 * Copies a file while passing each chunk through Encrypt's in-place encode or decode before
 * writing it. encodeFile reads in chunks sized from the source's available() estimate, and
 * decodeFile reads in fixed 1024-byte chunks. Both return false after a FileNotFoundException or
 * IOException and its assert, and true otherwise.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyPicEncrypt {

	public static boolean encodeFile(final String source, final String to) {
		boolean result = true;
		try {
			File srcFile = new File(source);
			File dstFile = new File(to);
			// An existing destination is kept here, but FileOutputStream then truncates it before
			// writing.
			if (!dstFile.exists()) {
				dstFile.createNewFile();
			}

			FileInputStream input = new FileInputStream(srcFile);
			FileOutputStream output = new FileOutputStream(dstFile);
			// The buffer size is at least 1, so an empty source still gets a valid buffer, and
			// read returns -1 at once.
			byte[] buf = new byte[Math.max(1, input.available())];
			int length = 0;
			while (-1 != ( length= input.read(buf))) {
				// Only the length bytes just read are transformed and written, so the stale tail
				// of the buffer from a longer earlier read is ignored.
				Encrypt.getInstance().encode(buf, length);
				output.write(buf, 0, length);
			}
			output.close();
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			result =false;
		} catch (IOException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			result = false;
		}
		
		return result;
	}

	public static boolean decodeFile(final String source, final String to) {
		try {
			File srcFile = new File(source);
			File dstFile = new File(to);

			FileInputStream input = new FileInputStream(srcFile);
			FileOutputStream output = new FileOutputStream(dstFile);
			// Fixed 1024-byte chunks; each one is decoded in place and written before the next
			// read.
			byte[] buf = new byte[1024];
			int length = 0;
			while (-1 != ( length= input.read(buf))) {
				Encrypt.getInstance().decode(buf, length);
				output.write(buf, 0, length);
			}
			input.close();
			output.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		} catch (IOException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return false;
	}
}
