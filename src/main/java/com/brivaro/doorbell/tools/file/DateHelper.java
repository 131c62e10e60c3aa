/*
 * Builds capture folder and picture names from the current time in the default locale, so one
 * day's pictures share a folder and sort by name in time order.
 */
package com.brivaro.doorbell.tools.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 抓拍文件夹和图片的命名
 */
public class DateHelper {

    /**
     * 抓拍文件夹名：按日期，如 20240131
     */
    public static String createCaptureFolderName() {
        // A new SimpleDateFormat per call keeps that non-thread-safe class from being shared
        // between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * 抓拍图片名(不含扩展名)：按时间到毫秒，如 20240131_153012_123
     */
    public static String createCapturePicName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }
}
