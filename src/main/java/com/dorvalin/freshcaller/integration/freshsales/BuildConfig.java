package com.dorvalin.freshcaller.integration.freshsales;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvalin.freshcaller.integration.freshsales";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = true;
}
