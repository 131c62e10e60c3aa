// Stand-in for the XM FunSDK (not served by any registry): the SDK's time texts ("yyyy-MM-dd HH:mm:ss").
package com.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String NORMAL = "yyyy-MM-dd HH:mm:ss";

    public static String showNormalFormat(long millis) {
        return new SimpleDateFormat(NORMAL, Locale.US).format(new Date(millis));
    }

    /** The calendar of a "yyyy-MM-dd HH:mm:ss" text, or null when it is no such text. */
    public static Calendar getNormalFormatCalender(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(NORMAL, Locale.US).parse(time));
            return c;
        } catch (Exception e) {
            return null;
        }
    }
}
