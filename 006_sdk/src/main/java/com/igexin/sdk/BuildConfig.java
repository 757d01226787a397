package com.igexin.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.igexin.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.4.3.12";
  public static final int VERSION_CODE = 44312;
}
