/*
 * Sends messages to logcat under one tag and keeps text traces in files in a lovershouse-log
 * folder under the JVM temp directory; write and read failures are caught rather than thrown.
 */
package com.obvilor.config;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The app's log: messages go to logcat, assertions are logged, and a few traces go to files. */
public class LogConfig
{
	private static final String TAG = "lovershouse";

	public static void i(Object msg)
	{
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String msg, Object... objs)
	{
		// The parts are joined with no separator, so i("count=", 3) logs "count=3".
		StringBuilder text = new StringBuilder(msg);
		for (Object obj : objs) {
			text.append(obj);
		}
		Log.i(TAG, text.toString());
	}

	public static void Assert(boolean condition)
	{
		if (!condition) {
			// Only logs, with a fresh Throwable to carry the call stack; the caller keeps running.
			Log.e(TAG, "Assertion failed", new Throwable());
		}
	}

	public static void writeLog(String text)
	{
		writeToFile(text, true, "log.txt");
	}

	public static void writeToFile(String text, boolean append, String fileName)
	{
		// With append false the file is overwritten; try-with-resources closes the stream even
		// when the write fails.
		try (FileOutputStream out = new FileOutputStream(logFile(fileName), append)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(TAG, "writeToFile " + fileName, e);
		}
	}

	public static String readFromFile(String fileName)
	{
		try {
			return new String(Files.readAllBytes(logFile(fileName).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A missing file and a read error both give the empty string, so callers cannot tell
			// them apart.
			return "";
		}
	}

	private static File logFile(String fileName)
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), "lovershouse-log");
		// Called on every access, so the folder is made again if it was removed; the result of
		// mkdirs is not checked.
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
