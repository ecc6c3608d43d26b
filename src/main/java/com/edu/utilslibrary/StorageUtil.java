package com.edu.utilslibrary;

import android.os.Environment;
import android.os.StatFs;

/**
 * Device storage figures.
 */
public class StorageUtil {

    /**
     * Total size in bytes of the internal data partition.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
