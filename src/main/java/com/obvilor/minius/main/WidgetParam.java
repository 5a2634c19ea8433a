/*
 * Mutable public-field holder; every value starts at zero until a caller sets it.
 */
package com.obvilor.minius.main;

/*
 * 保存组件的左边距、上边距、宽度、高度参数
 */
public class WidgetParam {

	public int mMarginLeft = 0;
	public int mMarginTop = 0;
	public int mWidth = 0;
	public int mHeight = 0;

	public WidgetParam() {

	}
}
