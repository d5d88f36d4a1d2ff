package com.umeng.socialize;

/**
 * Stand-in for umeng's PlatformConfig. No platform is reached here, so the keys are not used.
 */
public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
