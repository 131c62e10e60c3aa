/*
 * Wraps android.util.Log with a tag fixed at construction; String.valueOf turns a null message
 * into the text "null" instead of failing.
 */
package com.brivaro.doorbell.tools.file;

import android.util.Log;

/**
 * 带 TAG 的日志
 */
public class CommonLog {
    private final String tag;

    public CommonLog(String tag) {
        this.tag = tag;
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
