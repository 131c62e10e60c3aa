// Stand-in for the m3u8 download library com.hgz.m3u8library (no registry serves it): M3U8LiveManger
// reads an HLS playlist from its URL and caches each .ts segment in the temp dir, on its own thread,
// telling the listener as it goes. Joining the segments is left to the caller (it gets the M3U8).
package com.hgz.m3u8library;

import com.hgz.m3u8library.bean.M3U8;
import com.hgz.m3u8library.bean.OnDownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class M3U8LiveManger {
    private static final M3U8LiveManger INSTANCE = new M3U8LiveManger();

    private String tempDir;
    private String saveFile;

    public static M3U8LiveManger getInstance() {
        return INSTANCE;
    }

    public M3U8LiveManger setTempDir(String tempDir) {
        this.tempDir = tempDir;
        return this;
    }

    /** Where the joined file goes; kept for the caller, who joins the segments itself. */
    public M3U8LiveManger setSaveFile(String saveFile) {
        this.saveFile = saveFile;
        return this;
    }

    public M3U8LiveManger caching(final String url, final OnDownloadListener listener) {
        final String dir = tempDir;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    M3U8 m3u8 = parse(url);
                    new File(dir).mkdirs();
                    int total = m3u8.getTsUrls().size();
                    if (total == 0) {
                        throw new IOException("no segments in " + url);
                    }
                    long all = 0;
                    for (int i = 0; i < total; i++) {
                        all += fetch(m3u8.getTsUrls().get(i), new File(dir, m3u8.getTsList().get(i)), listener, all, total, i + 1);
                        listener.onSliceFileSuccess(total, i + 1);
                        listener.onSuccess(total, total - i - 1, m3u8);
                    }
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }, "m3u8-caching").start();
        return this;
    }

    /** Reads the playlist: every line that is not a tag or blank names a segment, relative to the playlist. */
    static M3U8 parse(String url) throws IOException {
        M3U8 m3u8 = new M3U8(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            String line;
            int n = 0;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String tsUrl = new URL(new URL(url), line).toString();
                String name = new URL(tsUrl).getPath();
                name = name.substring(name.lastIndexOf('/') + 1);
                if (name.isEmpty()) {
                    name = n + ".ts";
                }
                m3u8.addTs(tsUrl, name);
                n++;
            }
        } finally {
            conn.disconnect();
        }
        return m3u8;
    }

    private static long fetch(String url, File to, OnDownloadListener listener, long before, int total, int cur) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        long size = 0;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    size += len;
                    listener.onDownloading(size, total, cur);
                    listener.onProgress(before + size);
                }
            }
        } finally {
            conn.disconnect();
        }
        return size;
    }
}
