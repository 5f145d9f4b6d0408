package com.ixlatra.urduarabictranslator;

/**
 * Build constants (the Android build tools would generate this class).
 */
public final class BuildConfig {
    public static final boolean FEATURE_ENABLED = false;
}
