package com.obvilor.utils.dateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converts yyyyMMddHHmmssSSS strings between the device zone and the fixed GMT+8 server zone. If a
 * parse fails, the input string is returned unchanged.
 */
class ServerTimeConverter {
	// RCS服务器时区
	private static final String SERVER_TIME_ZONE = "GMT+8";
	// 时间的格式
	private static final String MILLI_PATTERN = "yyyyMMddHHmmssSSS";
		
	/**
	 * 将服务器时间自适应转换到本地时间
	 * <code> 
	 * 		进入 toLocalTime 的时间都是  RCS UTC timens ，统一为RCS GMT+8 timens
	 * </code>
	 * @param timeStamp  {@link #MILLI_PATTERN}格式的日期串
	 * @return  转成本地时间后的日期串
	 */
	static String toLocalTime(String timeStamp) {
		// When the raw offsets match, the string is passed through without being parsed.
		if (!isSameTimeZoneAsServer()) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(MILLI_PATTERN);
				// RCS UTC按照GMT+8 来处理
				sdf.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
				// The string is parsed as GMT+8 and re-formatted in the default zone. For a UTC
				// device, "20240315080000000" becomes "20240315000000000".
				Date date = sdf.parse(timeStamp);
				sdf.setTimeZone(TimeZone.getDefault());
				timeStamp = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return timeStamp;
	}

	/**
	 * 将系统时间转换成服务器时间
	 * @param timeStamp  {@link #MILLI_PATTERN}格式的日期串
	 * @return  转成服务器时区后的日期串
	 */
	static String toServerTime(String timeStamp) {
		if (!isSameTimeZoneAsServer()) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(MILLI_PATTERN);
				// 按本地配的时区解析时间
				Date date = sdf.parse(timeStamp);
				// RCS UTC按照GMT+8 来处理
				sdf.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
				timeStamp = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return timeStamp;
	}
		
	/**
	 * 判断本地的时区是否和服务器的时区相同
	 * @return 原始时差相同时为 true
	 */
	private static boolean isSameTimeZoneAsServer() {
		TimeZone localZone = TimeZone.getDefault();
		TimeZone serverZone = TimeZone.getTimeZone(SERVER_TIME_ZONE);
		// Only raw offsets are compared, so daylight saving time is ignored. A zone at +8 with DST
		// is still treated as the same as the server.
		return localZone.getRawOffset() == serverZone.getRawOffset();
	}
}
