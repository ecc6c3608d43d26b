/*
 * Lenient conversions from server-supplied numeric strings into numbers, normalized number strings
 * and fixed-decimal strings, plus colour parsing, straight-line distance through AMapUtils and
 * distance labels. Every parsing helper returns a default instead of throwing: empty or null input
 * returns it at once, and a parse failure is printed and swallowed. All methods are static and
 * keep no state, so they can be called in any order.
 */
package com.edu.utilslibrary;

import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.Locale;

/**
 * 数学辅助类
 */
public class MathUtils extends BaseUtils {

    /**
     * 将json返回的代表数字的字符串，转换为double类型的字符串形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static String jsonStrNumber2DoubleStr(String jsonNumberStr) {
        // Non-empty input is round-tripped through double, so "1" becomes "1.0" and "3.50" becomes
        // "3.5"; unparsable text keeps "0".
        String res = "0";
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = String.valueOf(Double.parseDouble(jsonNumberStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将json返回的代表数字的字符串，转换为double类型的数字形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static double jsonStrNumber2Double(String jsonNumberStr) {
        // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" (1000.0)
        // and "NaN", so those do not fall back to 0.
        double res = 0;
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = Double.parseDouble(jsonNumberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将json返回的代表数字的字符串，转换为Float类型的字符串形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static String jsonStrNumber2FloatStr(String jsonNumberStr) {
        // The float round trip can shorten long inputs: "0.1" stays "0.1", but "1.23456789" comes
        // back as "1.2345679".
        String res = "0";
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = String.valueOf(Float.parseFloat(jsonNumberStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将json返回的代表数字的字符串，转换为Float类型的数字形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static float jsonStrNumber2Float(String jsonNumberStr) {
        float res = 0;
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = Float.parseFloat(jsonNumberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将json返回的代表数字的字符串，转换为int类型的字符串形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static String jsonStrNumber2IntStr(String jsonNumberStr) {
        // Integer.parseInt accepts only an optional sign and decimal digits within int range, so
        // "3.0", " 5" and "3000000000" all fail and leave "0", while "007" normalizes to "7".
        String res = "0";
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = String.valueOf(Integer.parseInt(jsonNumberStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将json返回的代表数字的字符串，转换为Int类型的数字形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static int jsonStrNumber2Int(String jsonNumberStr) {
        // A failed parse also returns 0, so callers cannot tell a real zero from bad input.
        int res = 0;
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = Integer.parseInt(jsonNumberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 将json返回的代表数字的字符串，转换为Long类型的数字形式
     *
     * @param jsonNumberStr
     * @return
     */
    public static long jsonStrNumber2Long(String jsonNumberStr) {
        // The long range accepts values such as "3000000000" that jsonStrNumber2Int rejects;
        // decimals like "3.0" still give 0.
        long res = 0;
        if (TextUtils.isEmpty(jsonNumberStr)) {
            return res;
        }
        try {
            res = Long.parseLong(jsonNumberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 对json返回的价格，格式化输出，保留小数点后两位
     *
     * @param jsonPrice
     * @return
     */
    public static String jsonPriceformat(String jsonPrice) {
        String priceStr = "";
        if (!TextUtils.isEmpty(jsonPrice)) {
            try {
                double price = Double.parseDouble(jsonPrice);
                // Locale.CHINA pins '.' as the decimal separator whatever the device locale; "3"
                // gives "3.00", and "abc" or empty input gives "0.00".
                priceStr = String.format(Locale.CHINA, "%.2f", price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                priceStr = String.format(Locale.CHINA, "%.2f", 0f);
            }
        } else {
            priceStr = String.format(Locale.CHINA, "%.2f", 0f);
        }

        return priceStr;
    }

    /**
     * 对json返回的价格，格式化输出，保留小数点后一位
     *
     * @param jsonPrice
     * @return
     */
    public static String jsonOneformat(String jsonPrice) {
        String priceStr = "";
        if (!TextUtils.isEmpty(jsonPrice)) {
            try {
                double price = Double.parseDouble(jsonPrice);
                // "2" gives "2.0"; unparsable or empty input gives "0.0".
                priceStr = String.format(Locale.CHINA, "%.1f", price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                priceStr = String.format(Locale.CHINA, "%.1f", 0f);
            }
        } else {
            priceStr = String.format(Locale.CHINA, "%.1f", 0f);
        }

        return priceStr;
    }


    /**
     * 将字符串转换为double类型
     *
     * @param distance
     * @return
     */
    public static double parseDouble(String distance) {
        // Catching only NumberFormatException is enough here because isEmpty returns early on null
        // before parsing.
        double mDistance = 0;
        if (!TextUtils.isEmpty(distance)) {
            try {
                mDistance = Double.parseDouble(distance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mDistance;
    }


    /**
     * 将字符串转为long类型
     *
     * @param value
     * @return
     */
    public static long parseLong(String value) {
        // Unlike Double.parseDouble, Long.parseLong does not trim whitespace, so " 12" returns 0.
        long number = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    /**
     * 将字符串转换为float类型
     *
     * @param distance
     * @return
     */
    public static float parseFloat(String distance) {
        float mDistance = 0;
        if (!TextUtils.isEmpty(distance)) {
            try {
                mDistance = Float.parseFloat(distance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mDistance;
    }

    /**
     * Builds the target point from the two coordinate strings and asks AMapUtils for the
     * straight-line distance from userLatlng; null or non-numeric coordinates throw inside the try
     * and the method returns 0.
     */
    public static float getDistance(LatLng userLatlng, String targetLatitude, String targetLongitude) {
        float mDistance = 0f;
        try {

            LatLng targetLatLng = new LatLng(
                    Double.parseDouble(targetLatitude),
                    Double.parseDouble(targetLongitude)
            );
            mDistance = AMapUtils.calculateLineDistance(userLatlng, targetLatLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDistance;
    }

    /**
     * Empty input, input of one or two hex digits, and input Color.parseColor rejects all return
     * the 0xFF333333 fallback.
     */
    public static int parseColor(String colorStr) {
        int color = 0xFF333333;

        if (!TextUtils.isEmpty(colorStr)) {
            // Every '#' is stripped and one is added back, so "abc" and "#abc" take the same path.
            String hexDigits = colorStr.replace("#", "");
            try {
                // Four or more digits go straight to Color.parseColor, which throws
                // IllegalArgumentException for a form it does not accept; the catch below then
                // keeps the fallback.
                if (hexDigits.length() > 3) {
                    color = Color.parseColor("#" + hexDigits);
                } else if (hexDigits.length() > 0 && hexDigits.length() == 3) {
                    // 三位简写颜色，每位重复一次展开为六位
                    char char1 = hexDigits.charAt(0);
                    char char2 = hexDigits.charAt(0);
                    char char3 = hexDigits.charAt(1);
                    char char4 = hexDigits.charAt(1);
                    char char5 = hexDigits.charAt(2);
                    char char6 = hexDigits.charAt(2);
                    // For "abc" the six characters are a, a, b, b, c, c, giving "#aabbcc".
                    String value = "" + char1 + char2 + char3 + char4 + char5 + char6;
                    color = Color.parseColor("#" + value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return color;
    }

    /**
     * Wraps a non-negative size into 0..maxIndex-1, e.g. size 7 with maxIndex 3 gives 1; maxIndex
     * 0 throws ArithmeticException and a negative size gives a negative result.
     */
    public static int getIndexBySize(int size, int maxIndex) {
        return size % maxIndex;
    }

    /**
     * Above 1000 the value is divided by 1000 and shown with one decimal, e.g. 1500 gives "1.5km";
     * 101 to 1000 print whole, so 1000 gives "1000m"; 100 or less, negatives included, gives
     * "<100m".
     */
    public static String formatDistance(int distance) {
        String mDistance = "";
        try {
            if (distance > 1000) {
                mDistance = String.format(Locale.CHINA, "%.1fkm", distance / 1000f);
            } else if (distance > 100) {
                mDistance = String.format(Locale.CHINA, "%dm", distance);
            } else {
                mDistance = "<100m";
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                mDistance = "";
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return mDistance;
    }
}
