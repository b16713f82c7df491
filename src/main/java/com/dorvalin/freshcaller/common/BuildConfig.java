package com.dorvalin.freshcaller.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean IS_DEBUG = true;

  public static final String LIBRARY_PACKAGE_NAME = "com.dorvalin.freshcaller.common";

  public static final String BUILD_TYPE = "release";
}
