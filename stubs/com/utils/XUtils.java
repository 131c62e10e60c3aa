// Stand-in for the XM FunSDK (not served by any registry): small helpers (units, Wi-Fi texts, push token,
// language, screen size).
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.lib.FunSDK;

import java.util.Locale;

public class XUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The phone's id for the push service. */
    public static String getPushToken(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIoTLanguage() {
        return Locale.getDefault().getLanguage().equals("zh") ? "zh" : "en";
    }

    /** The SSID without the quotes Android puts around it. */
    public static String initSSID(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 0 open, 1 WPA / WPA2 (PSK), 3 WEP, from a scan result's capabilities. */
    public static int getEncrypPasswordType(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.contains("WEP")) {
            return 3;
        }
        if (capabilities.contains("WPA") || capabilities.contains("PSK")) {
            return 1;
        }
        return 0;
    }

    /** A hex WEP key ("616263...") as its characters. */
    public static String asciiToString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Puts each text of the layout through FunSDK.TS. */
    public static void translateLayoutLanguage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                translateLayoutLanguage((ViewGroup) v);
            } else if (v instanceof android.widget.TextView) {
                android.widget.TextView t = (android.widget.TextView) v;
                t.setText(FunSDK.TS(t.getText().toString()));
            }
        }
    }
}
