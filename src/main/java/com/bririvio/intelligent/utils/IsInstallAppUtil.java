/*
 * Checks whether the package named by WECHAT is installed, either by scanning all installed
 * packages or by a single lookup.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 是否安装了微信
 */
public class IsInstallAppUtil {
    private static final String WECHAT = "com.tencent.mm";

    public static boolean isWeixinAvilible(Context context) {
        // Scans the whole package list. From API 30, package visibility rules can hide packages
        // the manifest does not declare.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (WECHAT.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // The lookup either succeeds or throws NameNotFoundException, which maps to false. The
            // same visibility rules apply.
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
