package com.meldetec.hpsoe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "con.meldetec.hpsoe";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tecent";
    public static final int VERSION_CODE = 53;
    public static final String VERSION_NAME = "5.3";
}
