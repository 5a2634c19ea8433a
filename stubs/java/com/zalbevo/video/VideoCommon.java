package com.zalbevo.video;

/** Stand-in for the DianView video SDK's result object; it carries nothing. */
public class VideoCommon {
}
