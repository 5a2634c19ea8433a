package com.brarano.lovershouse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brarano.lovershouse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "web";
  public static final int VERSION_CODE = 132;
  public static final String VERSION_NAME = "3.9.2";
}
