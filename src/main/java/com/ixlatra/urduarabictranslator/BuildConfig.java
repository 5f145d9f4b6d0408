package com.ixlatra.urduarabictranslator;

/**
 * Build constants (the Android build tools would generate this class).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixlatra.urduarabictranslator";
    public static final boolean FEATURE_ENABLED = false;
}
