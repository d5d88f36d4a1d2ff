package com.renrimex.salaryreport;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renrimex.salaryreport";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "1.1.3";
    public static final boolean IS_DEBUG = false;
    public static final String HOST = "https://api.maker.example/";
    public static final boolean LOG_ENABLED = false;
}
