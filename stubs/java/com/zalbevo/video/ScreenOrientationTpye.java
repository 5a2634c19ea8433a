package com.zalbevo.video;

/** Stand-in for the DianView video SDK's screen orientation. */
public enum ScreenOrientationTpye {
	PORTRAIT, LANDSCAPE
}
