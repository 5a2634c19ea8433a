/*
 * Defines two public string constants naming failure reasons.
 */
package com.obvilor.service.tv;

public class TvDataStruct
{
	public final static String FAIL_REASON_timesLimited = "timesLimited";
	public final static String FAIL_REASON_exception = "exception";

}
