/*
 * Stateless helpers for device and call screens. They check whether an activity class is on top,
 * read the ringer mode on one phone brand, give today's date string and the screen width, and open
 * the app's notification settings.
 */
package com.bririvio.intelligent.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加设备与来电界面用到的工具
 */
public class AddDevTools {
    private static final String TAG = "AddDevTools";
    private final Context context;

    public AddDevTools(Context context) {
        this.context = context;
    }

    /** className 是否是当前最前面的界面 */
    public static boolean isForeground(Context context, String className) {
        // Null or empty input returns false without querying the system.
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares its top activity's full class
        // name. getRunningTasks is deprecated and on newer Android versions may only report the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top != null && className.equals(top.getClassName());
        }
        return false;
    }

    /** vivo 手机是否处于静音/振动模式 */
    public static boolean judgeVivoMute(Context context) {
        // When Build.BRAND differs from the literal (ignoring case), the result is false whatever
        // the ringer mode.
        if (!"vivo".equalsIgnoreCase(Build.BRAND)) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate both count as muted, since anything other than RINGER_MODE_NORMAL
        // returns true. A null AudioManager returns false.
        return audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /** 当天的日期，形如 2024-01-31 */
    public static String getFormatedDateTime() {
        // Uses the default time zone and locale. A new formatter each call avoids sharing
        // SimpleDateFormat, which is not thread-safe, across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static int getScreenW(Context context) {
        // Pixel width from the current display metrics, which follow the orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 打开本应用的通知设置 */
    public static void requestOpenPermissionSetting(Context context) {
        Intent intent = new Intent();
        // From API 26, the notification settings page takes the package as an extra. Older
        // versions fall back to the app details page keyed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-activity context start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "requestOpenPermissionSetting: " + e.getMessage());
        }
    }
}
