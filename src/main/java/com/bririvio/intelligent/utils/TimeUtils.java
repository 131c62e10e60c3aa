/*
 * Converts between Unix timestamps held as decimal strings and formatted date-time text, in
 * seconds (10 digits) or milliseconds (13 digits). Each method builds its own SimpleDateFormat per
 * call, which uses the JVM's default time zone and locale, so the methods share no state. Seconds
 * variants multiply by 1000 before building a Date, and millisecond variants pass the value
 * straight through. getTimeStamp and getTimeStampSecond go the other way, and return 0 instead of
 * throwing when the text does not match the pattern.
 */
package com.bririvio.intelligent.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static String getCurTimestamp() {
        // Integer division drops the sub-second part, e.g. 1700000000123 ms becomes "1700000000".
        long nSec = System.currentTimeMillis() / 1000;
        return String.valueOf(nSec);
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static String getCurTimestampSss() {
        // Returns the full millisecond count, three digits longer than getCurTimestamp for the
        // same instant.
        long nSec = System.currentTimeMillis();
        return String.valueOf(nSec);
    }

    /***
     * 时间戳转时间
     *
     * @param cc_time
     * @return
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Long.valueOf throws NumberFormatException for null, empty or non-numeric text, so
        // callers must pass a plain integer string.
        long lcc_time = Long.valueOf(cc_time);

        // Seconds become milliseconds here: "1700000000" is formatted as the Date for
        // 1700000000000 ms.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /***
     * 毫秒级时间戳转时间
     *
     * @param cc_time
     * @return
     */
    public static String getStrTimeSss2Time(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);

        // No scaling here, so a seconds value such as 1700000000 would be read as about 19.7 days
        // after the epoch and format to a January 1970 date.
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }

    /***
     * 毫秒级时间戳转时间
     *
     * @param cc_time
     * @param format 时间样式
     * @return
     */
    public static String getStrTimeSss2Time(String cc_time, String format) {
        String re_StrTime = null;
        // format is any SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException at construction.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lcc_time = Long.valueOf(cc_time);

        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }

    /***
     * 时间戳转时间
     *
     * @param cc_time
     * @return
     */
    public static String getStrTimeNew(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);

        // Same seconds-based conversion as getStrTime, but with dashes in the date part.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /***
     * 时间戳转时间
     *
     * @param cc_time
     * @param format 时间样式
     * @return
     */
    public static String getStrTimeNewCommon(String cc_time, String format) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lcc_time = Long.valueOf(cc_time);

        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /***
     * 时间戳转时间
     *
     * @param cc_time
     * @return
     */
    public static String getStrTimeNewM(String cc_time) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);

        // Millisecond input, with the same output pattern as getStrTimeNew.
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }


    //毫秒级----13位
    public static long getTimeStamp(String timeStr, String format) {
        long timeStamp = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            // parse reads the text with the given pattern and getTime gives epoch milliseconds,
            // e.g. "1970-01-01 00:00:00" gives 0 when the default zone is UTC.
            timeStamp = formatter.parse(timeStr).getTime();
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and 0 is returned, which callers
            // cannot tell apart from a parsed epoch instant.
            e.printStackTrace();
        }
        return timeStamp;
    }


    //秒级----10位
    public static long getTimeStampSecond(String timeStr, String format) {
        long timeStamp = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            // Dividing by 1000 truncates any milliseconds in the parsed value.
            timeStamp = formatter.parse(timeStr).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }


    //时间戳转换成时间
    public static String getTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is taken as milliseconds; Long.parseLong throws for non-numeric text.
        String sd = format.format(new Date(Long.parseLong(time)));
        return sd;
    }

    //时间戳转换成时间
    public static String getTimeSSS(String time) {
        // The trailing :SSS adds three-digit milliseconds after a colon, e.g. "2024-01-01
        // 08:00:05:042".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String sd = format.format(new Date(Long.parseLong(time)));
        return sd;
    }
}
