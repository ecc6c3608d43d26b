package com.edu.viewlibrary.photopicker.util;

import android.content.Context;

public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        // FileProvider authority is the package name plus ".fileprovider".
        return context.getPackageName() + ".fileprovider";
    }
}
