package com.edu.viewlibrary;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Small display helpers shared by the list and detail screens.
 */
public class CommonUtils {

    /**
     * GB2312 area-position codes (area * 100 + position) where each pinyin initial starts, for the
     * level-1 hanzi, which GB2312 orders by pinyin. The last entry ends level 1.
     */
    private static final int[] GB_INITIAL_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] GB_INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * Upper-case initial of the first character, taken from its pinyin for a hanzi; "#" for an
     * empty text, digits, symbols and hanzi outside GB2312 level 1. Used to group and index lists.
     */
    public static String getFirstLetter(String text) {
        if (text == null || text.trim().length() == 0) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return "#";
        }
        if (bytes.length < 2) {
            return "#";
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < GB_INITIALS.length; i++) {
            if (code >= GB_INITIAL_STARTS[i] && code < GB_INITIAL_STARTS[i + 1]) {
                return String.valueOf(GB_INITIALS[i]);
            }
        }
        return "#";
    }

    /**
     * Count for display: below 10000 as it is, from 10000 in units of 万 with one decimal, so
     * "12345" shows "1.2万" and "30000" shows "3万". Text that is not a number is returned as it is.
     */
    public static String getPraise(String count) {
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        BigDecimal wan = new BigDecimal(value).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }
}
