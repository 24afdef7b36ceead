package com.creatis_prod.bad;

/**
 * Build constants of the app (as the Android build writes them), the class ACRA reads for crash
 * reports.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.creatis_prod.bad";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
