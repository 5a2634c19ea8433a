/*
 * Plain holder for a lunar calendar year, month, day and isleap flag.
 */
package com.obvilor.utils;

/**
 * 农历时间封装类
 *
 */
class LunarDate
{
	public int	lunarYear;

	public int	lunarMonth;

	public int	lunarDay;

	public boolean isleap;
}
