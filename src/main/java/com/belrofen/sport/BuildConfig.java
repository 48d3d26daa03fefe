package com.belrofen.sport;

/**
 * Fields from build.gradle
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belrofen.sportNew";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "google_play";
    public static final int VERSION_CODE = 23;
    public static final String VERSION_NAME = "1.2.3";
}
