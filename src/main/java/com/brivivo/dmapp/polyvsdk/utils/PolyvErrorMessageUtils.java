package com.brivivo.dmapp.polyvsdk.utils;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

/**
 * Readable text for the Polyv SDK's error reasons, shown to the user.
 */
public class PolyvErrorMessageUtils {

    /** Text for a failed download; the download screens prefix it with the section name. */
    public static String getDownloaderErrorMessage(PolyvDownloaderErrorReason.ErrorType type) {
        // Checked first because a switch on a null enum throws NullPointerException.
        if (type == null) {
            return "下载失败";
        }
        switch (type) {
            case VIDEO_NOT_FOUND:
                return "下载失败，视频不存在或已删除";
            case NETWORK_ERROR:
                return "下载失败，网络异常，请检查网络后重试";
            case SERVER_ERROR:
                return "下载失败，服务器异常，请稍后重试";
            case STORAGE_ERROR:
                return "下载失败，存储空间不可用，请检查手机存储";
            // Any other error type gets the generic text.
            default:
                return "下载失败";
        }
    }
}
