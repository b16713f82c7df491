package com.dorvalin.dagger.workmanager;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.dorvalin.dagger.workmanager";
}
