package com.brivivo.dmapp.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Text and file-size helpers.
 */
public class StringUtil {

    /**
     * Never null: the text given, or "" for null.
     */
    public static String isStringEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The number of bytes of every file under the folder.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles() is null for a plain file, a missing path or an unreadable folder. Of these,
        // only a plain file adds its length.
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * A byte count as text in B, KB, MB or GB, with two decimals.
     */
    public static String FormetFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // The loop stops at GB, so 2048 GB shows as "2048.00GB". 1536 becomes 1.5 KB and shows as
        // "1.50KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the count is shown whole, as in "1023B".
        if (unit == 0) {
            return size + units[0];
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Deletes everything under the path, and the path itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            // Children go first, because File.delete() removes a folder only once it is empty.
            // Each child is deleted along with its own contents.
            for (File child : files) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * The page head put before a question's analysis: images fit the screen width.
     */
    public static String getHtml() {
        // The body is left open; the content is appended after it.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:0;color:#333333;font-size:15px;line-height:1.6;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>";
    }
}
