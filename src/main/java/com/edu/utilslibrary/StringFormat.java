/*
 * Turns numbers into display strings with stateless static methods. A floor number becomes a
 * label, a byte count becomes a size scaled to bytes, KB, MB or GB, and a count becomes that count
 * divided by 60. Results use one decimal place wherever DecimalFormat is applied.
 */
package com.edu.utilslibrary;

import java.text.DecimalFormat;

/**
 * @des   String工具类
 */
public class StringFormat {

    //获取楼层
    public static String getFloorFormat(int floor) {
        String format;
        // Floors 1 to 5 get fixed words. Any other value, including 0 and negatives, becomes the
        // number plus a floor suffix; for example, 6 gives "6楼".
        switch (floor) {
            case 1:
                format = "沙发";
                break;
            case 2:
                format = "板凳";
                break;
            case 3:
                format = "地板";
                break;
            case 4:
                format = "地下室";
                break;
            case 5:
                format = "下水道";
                break;
            default:
                format = String.valueOf(floor) + "楼";
                break;
        }
        return format;
    }

    //转换文件大小
    public static String getDataSize(long size) {
        String dataSize;
        // The "####.0" pattern always shows one decimal and rounds half-even. For example, 1536
        // gives "1.5KB", and 1048575 gives "1024.0KB" because 1023.999 rounds up.
        DecimalFormat formater = new DecimalFormat("####.0");
        // Negative sizes also take this branch, so -5 gives "-5bytes".
        if (size < 1024) {
            dataSize = size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            dataSize = formater.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            dataSize = formater.format(mbsize) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float gbsize = size / 1024f / 1024f / 1024f;
            dataSize = formater.format(gbsize) + "GB";
        } else {
            dataSize = "size: error";
        }
        return dataSize;
    }


    public static String getHourSize(long size) {
        String dataSize = "0";
        DecimalFormat formater = new DecimalFormat("####.0");
        // Zero is handled separately because the pattern has no required integer digit and would
        // print ".0". For the same reason 30 gives ".5", while 90 gives "1.5".
        if (size == 0) {
            dataSize = "0";
        } else {
            dataSize = formater.format(size / 60d);
        }
        return dataSize;
    }
}
