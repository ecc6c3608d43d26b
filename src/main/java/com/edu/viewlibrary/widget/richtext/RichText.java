package com.edu.viewlibrary.widget.richtext;

import android.content.Context;

import java.io.File;

/**
 * Holds the directory for cached rich-text content, set up once when the app starts.
 */
public class RichText {

    private static final String CACHE_DIR_NAME = "richText";
    private static File cacheDir;

    /**
     * Creates (if needed) the cache directory "richText" inside the app's cache dir.
     */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheDir = dir;
    }
}
