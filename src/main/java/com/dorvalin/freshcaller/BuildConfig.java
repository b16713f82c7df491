package com.dorvalin.freshcaller;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorvalin.freshcaller";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "production";
    public static final String HEAP_ID = "YOUR_HEAP_APP_ID";
    public static final String PRODUCTION = "production";
    public static final String SNAPSHOT = "snapshot";
    public static final String STAGING = "staging";
    public static final int VERSION_CODE = 66;
    public static final String VERSION_NAME = "3.11.1";
}
