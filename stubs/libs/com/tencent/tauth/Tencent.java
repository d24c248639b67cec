/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which is not served here. Written from the app's
 * calls. Keeps the flag saying the user consented before any QQ call; nothing reaches QQ here.
 */
package com.tencent.tauth;

/**
 * QQ SDK entry point.
 */
public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
