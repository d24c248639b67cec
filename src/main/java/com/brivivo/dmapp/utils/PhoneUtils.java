package com.brivivo.dmapp.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.UUID;

/**
 * Device helpers: status bar style, device id, tablet and QQ checks, storage and image Uris.
 */
public class PhoneUtils {

    /**
     * Dark status bar text and icons over a light status bar (Android 6.0 and later). The type
     * names the ROM style the caller asks for; the system flag serves every type.
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the flags already set, such as fullscreen; below Android 6.0 nothing
            // changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * A stable id of this installation, sent to the server as the device code: ANDROID_ID, or a
     * random id kept in the settings when the system gives none.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID wins whenever the system gives one; null or empty falls through.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SPUtils.get(context, "uniqueId", "");
        // Made once and stored, so later calls return the same id until the app's data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, "uniqueId", id);
        }
        return id;
    }

    /**
     * Whether the screen is of tablet size (large or bigger).
     */
    public static boolean isPad(Context context) {
        // Masked because screenLayout holds other bits too; large and xlarge both count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether QQ (or QQ Lite) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager manager = context.getPackageManager();
        // The first installed package found gives true.
        for (String packageName : new String[]{"com.tencent.mobileqq", "com.tencent.qqlite"}) {
            try {
                manager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // Not this one.
            }
        }
        return false;
    }

    /**
     * Whether the external storage is mounted.
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The MediaStore content Uri of an image file, adding the file to MediaStore when it is not in
     * it yet; null when the file does not exist.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks the file up by its absolute path in the DATA column; try-with-resources closes the
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The column is in the projection, so getColumnIndex finds it.
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        // Checked only after the lookup, so a deleted file MediaStore still lists returns its old
        // Uri.
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        // insert can return null when the row is not added.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
