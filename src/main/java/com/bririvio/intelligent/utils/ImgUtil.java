/*
 * Writes a bitmap as a JPEG file, creating the folder first and returning null on any failure.
 */
package com.bririvio.intelligent.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class ImgUtil {
    private static final String TAG = "ImgUtil";

    /**
     * 以 JPEG 保存到 dir/name，失败时返回 null
     */
    public static File saveFile(Bitmap bitmap, String name, String dir) {
        File folder = new File(dir);
        // An existing folder is reused; only failing to create a missing one aborts.
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "saveFile: cannot create " + dir);
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail. An existing file of the same name is overwritten,
            // and try-with-resources closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "saveFile: " + e.getMessage());
            return null;
        }
    }
}
