/*
 * Stand-in for UMeng share (com.umeng.socialize.PlatformConfig), which is not served here. Written from the
 * app's calls. Keeps the WeChat and QQ keys and file provider authorities it is given; nothing reaches those
 * platforms here.
 */
package com.umeng.socialize;

/**
 * Share platform keys.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String weixinFileProvider;
    private static String qqId;
    private static String qqKey;
    private static String qqFileProvider;

    public static void setWeixin(String appId, String secret) {
        weixinId = appId;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
