package com.obvilor.minius.levelupanimation;

/**
 * 星星动画
 *
 */
public abstract class StarAnimation {
	/**
	 * 开始动画
	 */
	public abstract void start();
	/**
	 * 停止动画
	 */
	public abstract void stop();
}
