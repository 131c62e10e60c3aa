/*
 * Stores and reads thumbnail bitmaps under the app cache directory, at thumb/date/name. Every
 * method resolves the same path through file(), so a name saved with a date is found only with
 * that same date. A null date places the file directly in thumb.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地缓存的录像缩略图：按日期分目录保存
 */
public class FileManager {
    private static final String TAG = "FileManager";
    private final File root;

    public FileManager(Context context) {
        // The system may delete cache directory content when space is low, so callers must handle
        // missing files.
        root = new File(context.getApplicationContext().getCacheDir(), "thumb");
    }

    private File file(String name, String date) {
        return new File(new File(root, date == null ? "" : date), name);
    }

    public boolean isFileExists(String name, String date) {
        return file(name, date).exists();
    }

    public long getFileSize(String name, String date) {
        File f = file(name, date);
        // A missing file reports 0, the same as an empty file.
        return f.exists() ? f.length() : 0;
    }

    public Bitmap getBitmap(String name, String date) {
        File f = file(name, date);
        // decodeFile itself returns null when the file exists but cannot be decoded.
        return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }

    /**
     * url appears only in the log line. An existing file at the path is overwritten.
     */
    public void saveBitmap(String url, String name, Bitmap bitmap, String date) {
        if (bitmap == null) {
            return;
        }
        File f = file(name, date);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "saveBitmap: cannot create " + dir);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 90, so any transparency in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Log.d(TAG, "saveBitmap: " + url + " -> " + f);
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap: " + e.getMessage());
        }
    }
}
