/*
 * Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent), which is not served here. Written from the
 * app's calls. Nothing is collected or sent here; it keeps the page collection mode it was given.
 */
package com.umeng.analytics;

/**
 * Analytics settings.
 */
public class MobclickAgent {
    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** How pages are collected: AUTO = every activity is a page. */
    public enum PageMode {
        AUTO, MANUAL
    }
}
