package com.bririvio.intelligent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bririvio.intelligent";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bririvio";
    public static final int VERSION_CODE = 101;
    public static final String VERSION_NAME = "3.0.5";
}
