/*
 * Downloads a playlist index over HTTP into a local file and, after writing it, posts a sticky
 * EventTotalThread(200). A separate step joins segment files that are already cached, in playlist
 * order, into one output file. Both steps share the copy loop and report failure by throwing
 * IOException.
 */
package com.bririvio.intelligent.activity.preview.m3u8server;

import android.util.Log;

import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.hgz.m3u8library.bean.M3U8;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * m3u8 文件工具：下载索引文件，合并 ts 分片。
 */
public class MFileUtils {
    private static final String TAG = MFileUtils.class.getName();

    /**
     * 下载 m3u8 索引到 dir/fileName，完成后发出 EventTotalThread(200)（粘性事件），预览页面收到后开始缓存分片。
     */
    public static void parseIndex(String m3u8Url, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        // exists is checked first because mkdirs also returns false when the folder already
        // exists; only a failed creation throws.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(m3u8Url).openConnection();
        try {
            // Any status other than 200, including other 2xx codes, aborts before a file is
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + m3u8Url);
            }
            // The streams are closed by try-with-resources before the finally block disconnects.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                copy(in, out);
            }
        } finally {
            conn.disconnect();
        }
        Log.d(TAG, "parseIndex: " + m3u8Url + " -> " + dir + fileName);
        // Sticky, so a subscriber that registers after this post still receives the event; it is
        // posted only after the file is complete.
        EventBus.getDefault().postSticky(new EventTotalThread(200));
    }

    /**
     * 按播放顺序把 dir 下缓存的 ts 分片合并成 outTs。
     */
    public static void merge(M3U8 m3u8, String outTs, String dir) throws IOException {
        File out = new File(outTs);
        // Segments are written to outTs plus ".part" and renamed at the end. A missing segment
        // throws FileNotFoundException before the rename, so outTs never holds a partial merge.
        File tmp = new File(outTs + ".part");
        try (OutputStream os = new FileOutputStream(tmp)) {
            // Segments are appended in getTsList order; each name is resolved inside dir.
            for (String ts : m3u8.getTsList()) {
                try (InputStream in = new FileInputStream(new File(dir, ts))) {
                    copy(in, os);
                }
            }
        }
        // renameTo returns false instead of throwing, so that result is turned into an IOException
        // here.
        if (!tmp.renameTo(out)) {
            throw new IOException("cannot rename " + tmp + " to " + out);
        }
        Log.d(TAG, "merge: " + m3u8.getTsList().size() + " ts -> " + outTs);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads up to 8192 bytes at a time until read returns -1, writing only len bytes because
        // the last read is usually short.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
