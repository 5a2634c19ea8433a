package com.obvilor.debug;

import com.obvilor.config.LogConfig;

public class ResCheckUpdateDebug {
	private static final String logFileName = "resCheckUpdateDebug.log";
	// the first write of a run overwrites the old log, later writes append
	private static boolean isFirstLog = true;
	
	/**
	 * The first call after class load passes append=false, so each run starts a fresh log file.
	 */
	public static void log(String logText){
		LogConfig.writeToFile(logText, !isFirstLog, logFileName);
		isFirstLog = false;
	}
	
	public static String get(){
		return LogConfig.readFromFile(logFileName);
	}
}
