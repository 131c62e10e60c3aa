/*
 * Reports whether the device runs a Huawei-family ROM. It checks the manufacturer string first and
 * falls back to a system property read through reflection.
 */
package com.bririvio.intelligent.brivaro.tools;

import android.os.Build;
import android.text.TextUtils;

/**
 * @des 手机 ROM 判断
 */
public class PhoneRomUtils {

    /**
     * 是否华为 EMUI 系统：厂商为 HUAWEI/HONOR，或系统属性 ro.build.version.emui 有值。
     */
    public static boolean isEmui() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)
                && (manufacturer.equalsIgnoreCase("HUAWEI") || manufacturer.equalsIgnoreCase("HONOR"))) {
            return true;
        }
        // Reached only when the manufacturer is neither HUAWEI nor HONOR. A missing property or
        // any reflection failure gives "", so the result is false.
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    private static String getSystemProperty(String name) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Object value = clz.getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
