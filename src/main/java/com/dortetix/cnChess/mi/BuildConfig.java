package com.dortetix.cnChess.mi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dortetix.cnChess.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XiaoMiProduction";
  public static final int VERSION_CODE = 1030300;
  public static final String VERSION_NAME = "1.3.3";
  public static final boolean TEST_SERVER = false;
}
