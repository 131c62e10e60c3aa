/*
 * Reads the screen size in pixels from the display metrics. It also sets window flags that show an
 * activity over the lock screen and turn the screen on.
 */
package com.bririvio.intelligent.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与亮屏
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 锁屏时也显示该界面并点亮屏幕；keepOn 为 true 时保持常亮
     */
    public static void unlockScreen(Activity activity, boolean keepOn) {
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (keepOn) {
            flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        // addFlags adds to the window's current flags; nothing in this class clears them,
        // including the keep-on flag.
        activity.getWindow().addFlags(flags);
    }
}
