/*
 * Formats a float as text by delegating to XNDecimalFormatUtils.formatDot2.
 */
package com.obvilor.minius.xnelectricity;

import com.obvilor.utils.XNDecimalFormatUtils;

/**
 * 用于格式化float的工具类
 */
public class ElectricityStrFormatUtils {
	public static String formatFloatToStr(float input){
		return XNDecimalFormatUtils.formatDot2(input);
	}
}
