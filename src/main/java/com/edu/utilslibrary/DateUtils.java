/*
 * Converts between second-based timestamps, Date and Calendar objects and date strings, and builds
 * Chinese display texts such as relative times and countdowns. String input is mostly expected in
 * parsePatterns[0] form ("yyyy-MM-dd HH:mm:ss"). date2Millis turns such a string into seconds,
 * getCalendarByLong turns seconds times 1000 back into a Calendar, and the check and interval
 * helpers compare the resulting Dates field by field. Parse and format errors are mostly caught,
 * printed or passed to XLog.e, and become 0, an empty string, false or the unchanged input rather
 * than being thrown.
 */
package com.edu.utilslibrary;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间操作的工具类
 */

public class DateUtils {
    private static final String TAG = "DateUtils";
    /**
     * 默认时间格式类型
     */
    public static final String[] parsePatterns = {
            "yyyy-MM-dd HH:mm:ss", //0
            "yyyy-MM-dd HH:mm",//1
            "HH:mm",//2
            "yyyy/MM/dd HH:mm:ss",//3
            "yyyy/MM/dd",//4
            "yyyyMMdd",//5
            "MM月dd日 HH:mm",//6
            "yyyyMMddHHmmssSSS",//7
            "yyyy年MM月dd日 HH:mm",//8
            "MM-dd HH:mm",//9
            "yyyy年MM月dd日",//10
            "yyyyMMddHHmmss",//11
            "MM月dd日",//12
            "yyyy-MM-dd",//13
            "yyyy.MM.dd  HH:mm",//14
            "MM.dd  HH:mm"//15
    };

    /**
     * 根据long类型时间获取Calendar对象
     *
     * @param timeLong
     * @return
     */
    public static Calendar getCalendarByLong(long timeLong) {
        // timeLong is in milliseconds here, so callers holding second-based timestamps multiply by
        // 1000 first; c stays null only if creating or setting the Calendar throws.
        Calendar c = null;
        try {
            c = Calendar.getInstance();
            c.setTimeInMillis(timeLong);
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }
        return c;
    }

    /**
     * 根据date获取Calendar对象
     *
     * @param date
     * @return
     */
    public static Calendar getCalendar(Date date) {
        Calendar c = null;
        // A null date gives a null Calendar instead of an exception.
        if (date == null) {
            return c;
        } else {
            c = new GregorianCalendar();
            c.setTime(date);
        }
        return c;
    }

    /**
     * 判断两个时间是否是同一日（只比较月中的日）
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static boolean checkIsIntervalDay(Date startDate, Date endDate) {
        // Only DAY_OF_MONTH is compared, so the 5th of one month and the 5th of another count as
        // equal; in getTimeOffsetStrByLong this is reached only after same year and same month are
        // established.
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        int firstDay = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(endDate);
        int lastDay = c.get(Calendar.DAY_OF_MONTH);
        return firstDay == lastDay;
    }

    /**
     * 判断两个时间是否不在同一年
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean checkIsIntervalYear(Date startTime, Date endTime) {
        // True whenever the calendar years differ in either direction, so the last day of one year
        // and the first day of the next give true although they are a day apart.
        Calendar c = Calendar.getInstance();
        c.setTime(startTime);
        int startYear = c.get(Calendar.YEAR);
        c.setTime(endTime);
        int endYear = c.get(Calendar.YEAR);
        return Math.abs(endYear - startYear) > 0;
    }


    public static String getStringByDate(Date date, String parsePattern) {
        // Uses the default locale and time zone; an invalid pattern makes the constructor throw
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(parsePattern);
        return dateFormat.format(date);
    }

    /**
     * Returns a coarse step, not an exact day count: 365 when maxDate's year is later, else 30
     * when its month is later, else the day-of-month difference. E.g. the 28th of one month to the
     * 2nd of the next gives 30, the 10th to the 12th of one month gives 2, and an earlier maxDate
     * in the same month gives a negative value.
     */
    public static double getIntervalDays(Date minDate, Date maxDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(minDate);
        int firstYear = c.get(Calendar.YEAR);
        int firstMonth = c.get(Calendar.MONTH);
        int firstDay = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(maxDate);
        int lastYear = c.get(Calendar.YEAR);
        int lastMonth = c.get(Calendar.MONTH);
        int lastDay = c.get(Calendar.DAY_OF_MONTH);

        if (lastYear - firstYear > 0) {
            return 365;
        } else if ((lastMonth - firstMonth) > 0) {
            return 30;
        } else {
            return lastDay - firstDay;
        }

    }

    /**
     * @param timeLong
     * @return 今昨天(明天xx:xx) 年 (今年/去年)无固定格式
     */
    public static String getTimeOffsetStrByLong(long timeLong) {
        // timeLong is in seconds; any exception leaves this empty string as the result.
        String result = "";
        try {
            Date curDate = new Date();
            Date pDate = getCalendarByLong(timeLong * 1000L).getTime();
            // Now in seconds, so it compares directly with timeLong.
            long curTimeLong = getCalendar(curDate).getTimeInMillis() / 1000L;
            // A future time gets a date label only, with the year when the year differs.
            if (timeLong > curTimeLong) {
                if (checkIsIntervalYear(pDate, curDate)) {
                    result = getStringByDate(pDate, parsePatterns[8]);
                } else {
                    result = getStringByDate(pDate, parsePatterns[6]);
                }
            } else {
                if (checkIsIntervalYear(pDate, curDate)) {
                    result = getStringByDate(pDate, parsePatterns[8]);
                } else {
                    // Same year here and pDate not after now, so the month difference is at least
                    // 0; a value over 1 means another month (30) or two or more days back. E.g.
                    // pDate on the 3rd and today the 6th gives 3, shown as month-day-time.
                    if (getIntervalDays(pDate, curDate) > 1) {
                        result = getStringByDate(pDate, parsePatterns[6]);
                    } else {
                        // Only a day difference of 0 or 1 reaches here, so a differing day of
                        // month means the previous day.
                        if (checkIsIntervalDay(pDate, curDate)) {
                            // Less than a minute ago, including a timestamp equal to now.
                            if (curTimeLong - timeLong < 60) {
                                result = "刚刚";
                            } else {
                                // Integer division truncates: 150 seconds ago gives 150 / 60 = 2,
                                // shown as 2分钟前.
                                if ((curTimeLong - timeLong) / 60 < 60) {
                                    result = (curTimeLong - timeLong) / 60 + "分钟前";
                                } else {
                                    result = "今天 " + getStringByDate(pDate, parsePatterns[2]);
                                }
                            }
                        } else {
                            result = "昨天 " + getStringByDate(pDate, parsePatterns[2]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 仅仅是endTime 距离curTime 多久结束的时间差(endTime 在curTime 之前一律返回 "已结束")
     *
     * @param endTime
     * @param curTime
     * @return 60S内 多少秒（不足六十）后结束 大于60S小于60MIN 多少分钟后结束 大于60MIN小于24H多少小时后结束 大于24H 多少天后结束
     * 一律不带分秒等参数
     */
    public static String getTimeOffDayStrByLong(long endTime, long curTime) {
        // Inputs are seconds; the thresholds are 60, 3600 and 86400, and each unit is truncated.
        // E.g. 7300 s left: 7300 / 60 = 121 is not under 60, 7300 / 3600 = 2 is under 24, giving
        // 2小时后结束.
        DecimalFormat df = new DecimalFormat("###");
        String result = "";
        try {
            // Strictly before, so equal times fall through and show 0秒后结束.
            if (endTime < curTime) {
                result = "已结束";
            } else {
                if ((endTime - curTime) < 60) {
                    result = df.format(endTime - curTime) + "秒后结束";
                } else {
                    if ((endTime - curTime) / 60 < 60) {
                        result = (endTime - curTime) / 60 + "分钟后结束";
                    } else {
                        if ((endTime - curTime) / 3600 < 24) {
                            result = (endTime - curTime) / 3600 + "小时后结束";
                        } else {
                            result = (endTime - curTime) / 86400 + "天后结束";
                        }
                    }
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 将日期字符串转换为时间戳
     *
     * @return 返回时间戳（秒）
     */
    public static long date2Millis(String date, String format) {
        // The result is in seconds despite the name; both empty input and a ParseException give 0.
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        long millis = 0;
        // 精确到秒级别的可以用这个格式："yyyy-MM-dd HH:mm:ss"
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        try {
            millis = formatter.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            XLog.e(TAG, "date2Millis" + e.getMessage());
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 将日期字符串按是否跨年格式化（跨年带年份）
     *
     * @return
     */
    public static String getCourseDataFormat(String data) {
        String result = "";
        try {
            // Input goes through parsePatterns[0]; the parsed seconds are rebuilt into a Date and
            // formatted with the year (pattern 8) when its year differs from now, otherwise as
            // month-day-time (pattern 6).
            long timeLong = date2Millis(data);
            Date curDate = new Date();
            Date pDate = getCalendarByLong(timeLong * 1000L).getTime();
            long l = getCalendar(curDate).getTimeInMillis() / 1000L;
            if (checkIsIntervalYear(pDate, curDate)) {
                result = getStringByDate(pDate, parsePatterns[8]);
            } else {
                result = getStringByDate(pDate, parsePatterns[6]);
            }
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 格式化日期
     *
     * @param date
     * @param toFormat
     * @return
     */
    public static String dateDeleteSS(String date, String toFormat) {
        String message = "";
        if (!TextUtils.isEmpty(date)) {
            // The input must be in parsePatterns[0] form; on ParseException the empty message is
            // returned, while an invalid toFormat throws IllegalArgumentException uncaught.
            SimpleDateFormat formatter = new SimpleDateFormat(parsePatterns[0], Locale.CHINA);
            try {
                SimpleDateFormat targetFormatter = new SimpleDateFormat(toFormat, Locale.CHINA);
                message = targetFormatter.format(formatter.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * date2Millis
     *
     * @param date
     * @return
     */
    public static long date2Millis(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        // Shorthand for the two-argument version with parsePatterns[0].
        return date2Millis(date, DateUtils.parsePatterns[0]);
    }

    public static String formatString(String oldFormatString, String newFormatString, String oldDataString) {
        // On ParseException the original string is returned unchanged; e.g. "yyyyMMdd" to
        // "yyyy/MM/dd" only inserts separators.
        SimpleDateFormat oldFormat = new SimpleDateFormat(oldFormatString, Locale.CHINA); // 原时间格式
        SimpleDateFormat newFormat = new SimpleDateFormat(newFormatString, Locale.CHINA); // 修改过后的时间格式
        Date d = null;
        try {
            d = oldFormat.parse(oldDataString);
            oldDataString = newFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return oldDataString;
    }


    /**
     * 日期转换成教育格式
     *
     * @param startTime
     * @return
     */
    public static String getEduFormatDate(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        // date2Millis yields seconds, the unit getTimeOffsetStrByLong expects.
        return DateUtils.getTimeOffsetStrByLong(DateUtils.date2Millis(startTime));
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm
     *
     * @param startTime
     * @return
     */
    public static String orderItemTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        // Reformats to drop the seconds field; unparsable input gives "".
        return DateUtils.dateDeleteSS(startTime, parsePatterns[1]);
    }

    /**
     * 格式化为 yyyy-MM-dd
     *
     * @param startTime
     * @return
     */
    public static String courseStartTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        return DateUtils.dateDeleteSS(startTime, parsePatterns[13]);
    }


    /**
     *  毫秒数转化为"分:秒"格式 （00:00）
     * @param millis
     * @return
     */
    public static String getTime2FromM( long millis) {
        // millis is formatted as a duration: GMT keeps any zone offset out, so 125000 ms gives
        // 02:05; minutes wrap at 60, so 3600000 ms shows 00:00.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss",Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millis);
    }


    /**
     *  把当前时间转化为 yyyy-MM-dd HH:mm:ss格式；再转为秒级时间戳
     *
     */
    public static long getSystemCurrentTime2Mills(){
        // Formatting and re-parsing drops the milliseconds, giving the current time in whole
        // seconds.
        Date nowTime = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat sdFormatter = new SimpleDateFormat(DateUtils.parsePatterns[0], Locale.CHINA);
        String retStrFormatNowDate = sdFormatter.format(nowTime);
        return DateUtils.date2Millis(retStrFormatNowDate);
    }

    public static double getLiveStartTime(String sysTime,String liveStartTime) {
        // Stays -1 when either string is empty.
        double intervalDays=-1;
        if (!TextUtils.isEmpty(sysTime)&&!TextUtils.isEmpty(liveStartTime)){
            Date sysDate = DateUtils.getCalendarByLong(DateUtils.date2Millis(sysTime)* 1000L).getTime();
            Date liveDate = DateUtils.getCalendarByLong(DateUtils.date2Millis(liveStartTime) * 1000L).getTime();
            // Live date first, system date second; e.g. live on the 10th and system time on the
            // 12th of the same month gives 2.
            intervalDays = DateUtils.getIntervalDays(liveDate,sysDate);
        }
        return intervalDays;
    }

    public static boolean checkIsValidDate(String startDate, String endDate) {
        // True only strictly between start and end; a parse failure of either string gives false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isValidDate = false;
        try {
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            Date now = new Date();
            if (now.getTime() > start.getTime() && now.getTime() < end.getTime()) {
                isValidDate = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValidDate;
    }

    public static boolean checkIsValidDate(String targetDate) {
        boolean isValidDate = false;
        if (!TextUtils.isEmpty(targetDate)) {
            // True only when targetDate is strictly in the future; empty or unparsable input gives
            // false.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date target = format.parse(targetDate);
                Date now = new Date();
                if (target.getTime()>now.getTime()) {
                    isValidDate = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isValidDate;
    }
}
