/*
 * Each call returns a new CommonLog, and all of them log under one shared tag.
 */
package com.brivaro.doorbell.tools.file;

/**
 * CommonLog 工厂
 */
public class LogFactory {
    private static final String TAG = "doorbell";

    public static CommonLog createLog() {
        return new CommonLog(TAG);
    }
}
