/*
 * Truncates a Date to whole seconds with a format-then-parse round trip in the default locale and
 * time zone.
 */
package com.brivaro.doorbell.tools.file;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 把日期按 yyyy-MM-dd HH:mm:ss 格式化后再解析回来，去掉毫秒部分
     */
    public static Date getFormatDateToDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        try {
            // Example: 12:00:00.750 formats as "... 12:00:00" and parses back with zero
            // milliseconds; on a parse failure the input comes back unchanged.
            return format.parse(format.format(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
