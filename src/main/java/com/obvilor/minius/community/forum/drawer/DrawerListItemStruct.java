/*
 * Mutable model for one drawer row. It holds the text and drawable names for the left, middle and
 * right slots, plus the color and flags for the right text and the base line. The adapter hides
 * the middle icon, the right icon or the right text when that value is null.
 */
package com.obvilor.minius.community.forum.drawer;

public class DrawerListItemStruct {
	private String leftText;
	private String leftIcon;

	private String rightIcon;
	private String rightText;
	private String midIcon;
	/**
	 * Applied to the right text only when rightText is non-null.
	 */
	private int rightTextColor;
	/**
	 * When false, the adapter makes the right text's background transparent.
	 */
	private boolean showRightTxtBg;
	/**
	 * When false, the adapter hides the row's divider line.
	 */
	private boolean hasBaseLine;

	/**
	 * Parameter order differs from field order: rightText comes before midIcon and rightIcon, so
	 * callers pass the count text, then the middle icon name, then the right icon name.
	 */
	public DrawerListItemStruct(String leftText, String leftIcon,
			String rightText, String midIcon, String rightIcon,
			int rightTextColor, boolean showRightTxtBg, boolean hasBaseLine) {
		this.leftText = leftText;
		this.leftIcon = leftIcon;
		this.rightText = rightText;
		this.rightIcon = rightIcon;
		this.midIcon = midIcon;
		this.showRightTxtBg = showRightTxtBg;
		this.hasBaseLine = hasBaseLine;
		this.rightTextColor = rightTextColor;
	}

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public String getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(String leftIcon) {
		this.leftIcon = leftIcon;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public String getRightIcon() {
		return rightIcon;
	}

	public void setRightIcon(String rightIcon) {
		this.rightIcon = rightIcon;
	}

	public String getmMidIcon() {
		return midIcon;
	}

	public void setmMidIcon(String midIcon) {
		this.midIcon = midIcon;
	}

	public int getRightTextColor() {
		return rightTextColor;
	}

	public void setRightTextColor(int rightTextColor) {
		this.rightTextColor = rightTextColor;
	}

	public void setShowRightTxtBg(boolean showRightTxtBg) {
		this.showRightTxtBg = showRightTxtBg;
	}

	public boolean isShowRightTxtBg() {
		return showRightTxtBg;
	}

	public void setHasBaseLine(boolean hasBaseLine) {
		this.hasBaseLine = hasBaseLine;
	}

	public boolean hasBaseLine() {
		return hasBaseLine;
	}
}
