/*
 * Plain holder for a solar calendar year, month and day.
 */
package com.obvilor.utils;

/**
 * 阳历时间封装类
 *
 */
class SolarDate
{
	public int	solarYear;

	public int	solarMonth;

	public int	solarDay;
}
