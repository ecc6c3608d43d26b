package com.edu.utilslibrary;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The "clear cache" figures of the settings screen: the app's internal cache directory and its
 * files directory, measured and cleared together.
 */
public class DataCleanManager {

    /**
     * Formatted size of the cache and files directories, e.g. "1.25MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getFilesDir());
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the internal cache directory (/data/data/<pkg>/cache).
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Deletes everything inside the files directory (/data/data/<pkg>/files).
     */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * Bytes as KB, MB, GB or TB with at most two decimals; anything under 1 MB is shown in KB, so
     * 0 gives "0KB" and 1536 gives "1.5KB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        BigDecimal result = new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (result.signum() == 0) {
            return "0";
        }
        return result.stripTrailingZeros().toPlainString();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
