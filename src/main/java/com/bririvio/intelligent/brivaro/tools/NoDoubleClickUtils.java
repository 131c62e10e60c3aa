/*
 * Treats a call as a double click when it comes within one second of the previous call, and keeps
 * the time of that call in a single static field shared by every caller.
 */
package com.bririvio.intelligent.brivaro.tools;

/**
 * 防止快速点击工具类
 */
public class NoDoubleClickUtils {

    private static long lastClickTime;
    private static final int SPACE_TIME = 1000;


    // 初始化点击时间
    public static void initLastClickTime() {
        lastClickTime = 0;
    }


    /**
     * Calls at 0, 500 and 1700 ms return false, true and false. Each call resets the time, so
     * clicks 900 ms apart keep returning true.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick = false;
        } else {
            isClick = true;
        }
        lastClickTime = currentTime;
        return isClick;
    }

}
