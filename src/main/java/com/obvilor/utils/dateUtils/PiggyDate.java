/*
 * Formats, parses and converts 17-character yyyyMMddHHmmssSSS timestamps between the server's
 * GMT+8 clock and the device's default time zone; the zone shift itself is done by
 * ServerTimeConverter. Methods that take a server string first pass it through
 * getLocalDateByServerDate. They then either cut it into pieces with the fixed substring ranges
 * below, or parse it with DATE_MILLI_PATTERN and reformat it in another pattern. Methods without
 * an argument read the current clock. Every method builds its own SimpleDateFormat, so no
 * formatter state is shared between calls.
 */
package com.obvilor.utils.dateUtils;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PiggyDate {
	/**
	 * Compared as a string against server dates. Because every timestamp has exactly 17 digits,
	 * string order matches time order. Anything that sorts below this value skips the time zone
	 * conversion. getDefaultMinDate also returns it as a placeholder date.
	 */
	public final static String LIMIT_MIN_DATE = "19000101000000000";
	private final static String DATE_MILLI_PATTERN = "yyyyMMddHHmmssSSS";

	/**
	 * Each BEGIN/END pair is a half-open substring range into the 17-character timestamp: year is
	 * chars 0-3, month 4-5, day 6-7, hour 8-9, minute 10-11, second 12-13 and milliseconds 14-16.
	 */
	private final static int YEAR_BEGIN = 0;
	private final static int YEAR_END = 4;

	private final static int MONTH_BEGIN = 4;
	private final static int MONTH_END = 6;

	private final static int DAY_BEGIN = 6;
	private final static int DAY_END = 8;

	private final static int HOUR_BEGIN = 8;
	private final static int HOUR_END = 10;

	private final static int MINUTE_BEGIN = 10;
	private final static int MINUTE_END = 12;
	
	private final static int SECOND_BEGIN = 12;
	private final static int SECOND_END = 14;

	private final static int MILLI_BEGIN = 14;
	private final static int MILLI_END = 17;


	/**
	 * Holds the pieces as zero-padded strings, so a month is "01" rather than "1". Only
	 * parseServerDate fills it.
	 */
	public static class PiggyDateStruct {
		public String mYear;
		public String mMonth;
		public String mDay;
		public String mHour;
		public String mMin;
		public String mSecond;
		public String mMilliSec;
	}

	/**
	 * 获取当前时间，毫秒级，转换成服务器时区（北京时间，即UTC的东八区）的时间
	 * 
	 * 格式为 yyyyMMddHHmmssSSS
	 * 
	 * @return 服务器时区的时间串
	 */
	public static String getDateInMillisecond() {
		// The string is formatted in the device zone and then shifted to GMT+8. When the device's
		// raw offset already equals GMT+8, the converter returns the string unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_MILLI_PATTERN);
		return ServerTimeConverter.toServerTime(sdf.format(new Date()));
	}
	
	/**
	 * 将服务器的时间转换成本地时间
	 * @param date 服务器返回的时间字段
	 * @return   本地化之后的时间
	 */
	public static String getLocalDateByServerDate(String date) {
		// ServerTimeConverter returns the input unchanged when the raw offsets match or when
		// parsing fails, so a malformed string passes straight through.
		return ServerTimeConverter.toLocalTime(date);
	}
	
	/**
	 * 解析服务器的时间字段
	 * @param serverdate
	 * @return
	 */
	public static PiggyDateStruct parseServerDate(String serverdate) {
		// 早于最小日期的时间不做时区转换
		if (LIMIT_MIN_DATE.compareTo(serverdate) <= 0) {
			serverdate = PiggyDate.getLocalDateByServerDate(serverdate);
		}
		// The substrings need at least 17 characters, and a null argument already fails at
		// compareTo above. The pieces keep their leading zeros.
		PiggyDateStruct time = new PiggyDateStruct();
		time.mYear        = serverdate.substring(YEAR_BEGIN, YEAR_END);
		time.mMonth       = serverdate.substring(MONTH_BEGIN, MONTH_END);
		time.mDay         = serverdate.substring(DAY_BEGIN, DAY_END);
		time.mHour        = serverdate.substring(HOUR_BEGIN, HOUR_END);
		time.mMin         = serverdate.substring(MINUTE_BEGIN, MINUTE_END);
		time.mSecond      = serverdate.substring(SECOND_BEGIN, SECOND_END);
		time.mMilliSec = serverdate.substring(MILLI_BEGIN, MILLI_END);
	    
		return time;
	}
	
	/**
	 * 默认的日期造数据
	 * @return
	 */
	public static String getDefaultMinDate() {
		return LIMIT_MIN_DATE;
	}
	
	/**
	 * 解析服务器返回的时间获取年份
	 * @param serverdate
	 * @return
	 */
	public static int parseYear(String serverdate) {
       if (LIMIT_MIN_DATE.compareTo(serverdate) <= 0) {
           serverdate = PiggyDate.getLocalDateByServerDate(serverdate);
       }
       
       // Checks through LogConfig.Assert that the possibly converted string is 17 characters long
       // before the year is cut out.
       LogConfig.Assert(17 == serverdate.length());
       // Integer.valueOf drops leading zeros when the year is read as a number.
       return Integer.valueOf(serverdate.substring(YEAR_BEGIN, YEAR_END));
	}
	
	/**
	 * 解析服务器返回的时间获取月份
	 * @param serverdate
	 * @return
	 */
	public static int parseMonth(String serverdate) {
       if (LIMIT_MIN_DATE.compareTo(serverdate) <= 0) {
           serverdate = PiggyDate.getLocalDateByServerDate(serverdate);
       }
       
       //此处不能注释。。为了判断服务器返回的日期是否是正确的。
       LogConfig.Assert(17 == serverdate.length());
       // The month "03" becomes 3, which gives a 1-based month number.
       return Integer.valueOf(serverdate.substring(MONTH_BEGIN, MONTH_END));
	}
	
	/**
	 * 解析服务器返回的时间获取天数
	 * @param serverdate
	 * @return
	 */
	public static int parseDay(String serverdate) {
       if (LIMIT_MIN_DATE.compareTo(serverdate) <= 0) {
           serverdate = PiggyDate.getLocalDateByServerDate(serverdate);
       }
       
       //此处不能注释。。为了判断服务器返回的日期是否是正确的。
       LogConfig.Assert(17 == serverdate.length());
       // The day is 1-based and taken from the local-time string after conversion.
       return Integer.valueOf(serverdate.substring(DAY_BEGIN, DAY_END));
	}
	
	
	/**
	 * 根据服务器的时间计算到目前为止的时间差（转成本地时间后）
	 * @param serverDate
	 * @return
	 */
	public static long calculateDiffByServerDate(String serverDate) {
      // Returns 0 for a null or empty string, and also when getDateFromStr cannot parse the
      // converted string and gives null. Otherwise the result is milliseconds elapsed: positive
      // for a server time in the past, negative for one in the future.
      if (!TextUtils.isEmpty(serverDate)) {
    	  Date date = PiggyDate.getDateFromStr(PiggyDate.getLocalDateByServerDate(serverDate));
    	  if (date != null) {
    		  return (new Date()).getTime() - date.getTime();
    	  }
      } 
      
      return 0;
	}

	/**
	 * 获取当前本地时间，秒级
	 * 
	 * 格式为 yyyyMMddHHmmss
	 * 
	 * @return 时间串
	 */
	public static String getDateInSecond() {
		// Uses device-local time with no server conversion, unlike getDateInMillisecond.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}

	/**
	 * 获取当前本地时间，天级
	 * 
	 * 格式为 yyyyMMdd
	 * 
	 * @return 时间串
	 */
	public static String getDateInDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}


	/**
	 * 获取当前本地时间
	 * 
	 * 格式为 HH:mm:ss
	 * 
	 * @return 时间串
	 */
	public static String getDayTimeInSecond() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * 获取当前本地时间的小时
	 * 
	 * 格式为 HH
	 * 
	 * @return 时间串
	 */
	public static String getCurHour() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		return sdf.format(new Date());
	}

	/**
	 * 将毫秒级的时间串转换成秒级时间串
	 * 
	 * @param milliDate
	 *            yyyyMMddHHmmssSSS 毫秒级的时间串
	 * @return yyyyMMddHHmmss 秒级的时间串
	 */
	public static String getDateInSecond(String milliDate) {
		// No zone conversion here; only the last three digits are dropped. If parsing fails, date
		// keeps its initial value of now, so the current time is returned instead.
		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}

	
	/**
	 * 将服务器的时间转换成本地时间，类型YYYY/MM/DD HH:MM
	 * 
	 * @param milliDate
	 *            毫秒级的时间串
	 * @return YYYY/MM/DD HH:MM 类型的时间, 本地时间
	 */
	public static String getDateInDay(String milliDate) {
		// Unlike the no-argument getDateInDay, this converts a server string to local time first.
		// As in the methods below, a parse failure falls back to the current time.
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}

	
	/**
	 * 将服务器的时间转换成本地时间，类型yy-MM-dd
	 * 
	 * @param milliDate
	 *            毫秒级的时间串
	 * @return yy-MM-dd 类型的时间, 本地时间
	 */
	public static String getDateInDayUseByGift(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("yy-MM-dd");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}

	/**
	 * 将服务器的时间转换成本地时间，类型M月d日 H时
	 * 
	 * @param milliDate
	 *            毫秒级的时间串
	 * @return M月d日 H时 类型的时间, 本地时间
	 */
	public static String getDateInDayInMap(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		// M, d and H are not zero-padded, so an hour of 9 gives "9时" rather than "09时".
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("M月d日 H时");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}

	/**
	 * 格式化聊天消息的时间
	 * 
	 * @param milliDate
	 * @return
	 */
	public static String formatChatMsgDate(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		// Keeps only hour and minute; the date part of the message time is dropped.
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}

	/**
	 * 将服务器返回的时间转换成分量的本地时间年
	 * 
	 * @param milliDate
	 *            北京时间的返回时间
	 * @return yyyy 本地时间的年份
	 */
	public static String getLocalYearByServerMillSeconds(String milliDate) {
		// This and the following component getters each parse the full converted string and format
		// a single field. A day is returned as "05", keeping its leading zero.
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("yyyy");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}
	
	/**
	 * 将服务器返回的时间转换成分量的本地时间月
	 * 
	 * @param milliDate
	 *            北京时间的返回时间
	 * @return MM 本地时间的月份
	 */
	public static String getLocalMonthByServerMillSeconds(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("MM");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}

	/**
	 * 将服务器返回的时间转换成分量的本地时间日
	 * 
	 * @param milliDate
	 *            北京时间的返回时间
	 * @return dd 本地时间的日
	 */
	public static String getLocalDayByServerMillSeconds(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("dd");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}
	
	/**
	 * 将服务器返回的时间转换成分量的本地时间小时
	 * 
	 * @param milliDate
	 *            北京时间的返回时间
	 * @return HH 本地时间的小时
	 */
	public static String getLocalHourByServerMillSeconds(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("HH");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}
	
	/**
	 * 将服务器返回的时间转换成分量的本地时间小时分钟
	 * 
	 * @param milliDate
	 *            北京时间的返回时间
	 * @return mm 本地时间的分钟
	 */
	public static String getLocalMinByServerMillSeconds(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("mm");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}
	
	/**
	 * 将服务器返回的时间转换成分量的本地时间秒
	 * 
	 * @param milliDate
	 *            北京时间的返回时间
	 * @return ss 本地时间的秒
	 */
	public static String getLocalSecondByServerMillSeconds(String milliDate) {
		milliDate = PiggyDate.getLocalDateByServerDate(milliDate);

		SimpleDateFormat RCSMilliSDF = new SimpleDateFormat(DATE_MILLI_PATTERN);
		SimpleDateFormat RCSSecondSDF = new SimpleDateFormat("ss");
		Date date = new Date();
		try {
			date = RCSMilliSDF.parse(milliDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return RCSSecondSDF.format(date);
	}
	
	

	/**
	 * 获取当前服务器时区的时间，类型long，即 yyyyMMddHHmmssSSS 格式的数字
	 * 
	 * @return long型时间
	 */
	public static long getLongInMilliSeconds() {
		// The result is the digits of the GMT+8 timestamp read as a number, not epoch
		// milliseconds. Seventeen digits fit in a long, whose limit is about 9.2e18. It stays 0 if
		// conversion throws.
		long timeLong = 0;

		String sTime = getDateInMillisecond();
		// 时间转换成long
		try {
			timeLong = Long.valueOf(sTime);
		} catch (Exception e) {
			e.toString();
			LogConfig.Assert(false);
		}

		return timeLong;
	}

	/**
	 * 获取当前时间，类型long ，单位为秒，从1970年1月1日起的秒数, UTC
	 * 
	 * @return long型时间
	 */
	public static long getLongInSeconds() {
		long timeLong = 0;

		try {
			Date date = new Date();
			// Epoch seconds do not depend on any time zone, so no server conversion is applied.
			timeLong = date.getTime() / 1000;
		} catch (Exception e) {
			e.toString();
			LogConfig.Assert(false);
		}
		return timeLong;
	}

	/**
	 * 获取当前本地日期，类型long，即 yyyyMMdd 格式的数字
	 * 
	 * @return long型时间
	 */
	public static long getLongInDay() {
		long timeLong = 0;

		// The local date read as a number, yyyyMMdd, so later days compare as larger values.
		String sTime = getDateInDay();
		// 时间转换成long
		try {
			timeLong = Long.valueOf(sTime);
		} catch (Exception e) {
			e.toString();
			LogConfig.Assert(false);
		}

		return timeLong;
	}

	/**
	 * Parses in the device zone with no server conversion. Returns null when parsing fails, which
	 * callers such as calculateDiffByServerDate check for.
	 */
	public static Date getDateFromStr(String str) {
		SimpleDateFormat oFormatter = new SimpleDateFormat(DATE_MILLI_PATTERN);
		Date oDate = null;

		try {
			oDate = oFormatter.parse(str); 
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return oDate;
	}

	/**
	 * Formats in the device zone and returns null if formatting throws.
	 */
	public static String getStrFromDate(Date date) {
		SimpleDateFormat oFormatter = new SimpleDateFormat(DATE_MILLI_PATTERN);
		String sTime = null;

		try {
			sTime = oFormatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return sTime;
	}

}
