package com.igexin.sdk;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "com.igexin.sdk";
  public final static String BUILD_TYPE = "release";
  public final static int VERSION_CODE = 44319;
  public final static String VERSION_NAME = "4.4.3.19";
}
