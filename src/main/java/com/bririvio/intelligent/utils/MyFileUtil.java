/*
 * Deletes a directory through FileUtil.deleteDirectory, but only if the path exists, and logs
 * whether it succeeded. A missing path is skipped without a log, and any exception is printed and
 * swallowed.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class MyFileUtil {
    static String TAG = MyFileUtil.class.getName();

    public static void deleteDirectory(Context context, String path) {
        try {
            File dir = new File(path);
            if (dir.exists()) {
                if (FileUtil.deleteDirectory(context, path)){
                    Log.d(TAG, "deleteDirectory: " + path + "文件夹已删除");
                }else {
                    Log.d(TAG, "deleteDirectory: " + path + "文件夹删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
