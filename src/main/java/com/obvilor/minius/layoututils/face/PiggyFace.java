/*
 * Pairs a position in the action face table with a drawable id; both fields are public and can be
 * changed.
 */
package com.obvilor.minius.layoututils.face;

/**
 * 一个小猪动作表情：序号即它在动作表情表中的位置
 */
public class PiggyFace {

	public int index;

	public int resId;

	public PiggyFace(int index, int resId) {
		this.index = index;
		this.resId = resId;
	}
}
