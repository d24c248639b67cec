package com.brivivo.dmapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

/**
 * Small app-wide helpers: toasts, installed apps, the app's version, the unread-message flags and
 * the keyboard.
 */
public class ConstantUtils {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkPackage(Context context, String packageName) {
        // Null or empty gives false without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // On Android 11 and later, apps the manifest does not declare in its queries look
            // absent here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A random name for an uploaded file.
     */
    public static String getRandom() {
        // 32 hex characters with no dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Whether any message is unread. SP "unRead" holds "<user>,<sys>": index 0 is the adviser
     * (user) flag and index 1 the system flag.
     */
    public static boolean getUnReadMessage(Context context) {
        // The cast assumes SP holds a String under "unRead".
        String unRead = (String) SPUtils.get(context, "unRead", "");
        if (TextUtils.isEmpty(unRead)) {
            return false;
        }
        // Any "true" entry counts, spaces ignored, e.g. "false, true" gives true and "false,false"
        // gives false.
        for (String flag : unRead.split(",")) {
            if ("true".equals(flag.trim())) {
                return true;
            }
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void ShowKeyboard(EditText editText) {
        // Made focusable before requestFocus, which fails on a field that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only a request; the system may not show the keyboard, e.g. before the field's window
            // has focus.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
