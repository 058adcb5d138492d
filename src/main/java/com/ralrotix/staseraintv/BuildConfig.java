package com.ralrotix.staseraintv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralrotix.staseraintv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "free";
  public static final int VERSION_CODE = 400010;
  public static final String VERSION_NAME = "4.0.10";
  public static final boolean EXTRA_FEATURES = false;
}
