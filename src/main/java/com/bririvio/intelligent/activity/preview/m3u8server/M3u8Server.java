/*
 * Serves local files over a minimal HTTP/1.1 server on the loopback interface, so a player can
 * fetch cached m3u8 playlists and ts segments by absolute path. execute binds the static socket
 * and starts an accept thread, which hands each connection to its own thread running serve. finish
 * closes that socket, and the close ends the accept loop. serve reads one request line and answers
 * GET or HEAD for a regular file inside the video cache folder with a typed 200 response, or with
 * 400 or 404 otherwise, closing the connection after each answer.
 */
package com.bririvio.intelligent.activity.preview.m3u8server;

import android.util.Log;

import com.bririvio.intelligent.activity.BrivaroAlarmRecordListActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 本地 m3u8 服务：在 127.0.0.1:1141 上按绝对路径提供本机文件（http://127.0.0.1:1141/&lt;path&gt;），
 * 供 VideoView 播放缓存在本地的 m3u8 和 ts；只提供视频缓存目录（BrivaroAlarmRecordListActivity.videoPicFolder）下的文件。
 */
public class M3u8Server {
    private static final String TAG = M3u8Server.class.getName();
    public static final int PORT = 1141;

    /**
     * Null means stopped; execute and finish are synchronized, so a start and a stop cannot
     * interleave on this field.
     */
    private static ServerSocket serverSocket;

    /**
     * 启动服务（已启动则不再启动）。
     */
    public static synchronized void execute() {
        // A second call while running returns here, so the port is bound at most once.
        if (serverSocket != null) {
            return;
        }
        try {
            // Listens on loopback only, with room for 8 pending connections; if binding throws,
            // serverSocket stays null and a later call can retry.
            final ServerSocket socket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Ends after finish closes the socket: the blocked accept throws, the throw is
                    // logged, and this condition then stops the thread.
                    while (!socket.isClosed()) {
                        try {
                            final Socket client = socket.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            }, "m3u8-server-client").start();
                        } catch (IOException e) {
                            Log.d(TAG, "accept: " + e.getMessage());
                        }
                    }
                }
            }, "m3u8-server").start();
            Log.d(TAG, "execute: listening on 127.0.0.1:" + PORT);
        } catch (IOException e) {
            Log.e(TAG, "execute: " + e.getMessage());
        }
    }

    /**
     * 停止服务。
     */
    public static synchronized void finish() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "finish: " + e.getMessage());
        }
        // Cleared even when close throws, so a later execute starts a new server.
        serverSocket = null;
    }

    private static void serve(Socket client) {
        // The try-with-resources closes the connection on every path, including the early 400 and
        // 404 returns, matching the Connection: close header.
        try (Socket s = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String request = reader.readLine();
            String line;
            // Consumes the headers up to the blank line that ends them, or the end of the stream,
            // without using them.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            OutputStream out = s.getOutputStream();
            // "GET /sdcard/v/a.ts?t=1 HTTP/1.1" splits into method, target and version; a missing
            // request line gives no parts and so a 400.
            String[] parts = request == null ? new String[0] : request.split(" ");
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The query is cut before decoding, so "?t=1" is dropped while an encoded "%3F" stays
            // in the name; leading slashes collapse, so "//sdcard/v/a.ts" names "/sdcard/v/a.ts".
            String path = URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8").replaceAll("^/+", "/");
            File file = new File(path);
            String folder = BrivaroAlarmRecordListActivity.videoPicFolder;
            // Canonical paths resolve ".." and links before the prefix test, and the added
            // separator keeps "/cache/video2/a.ts" from passing for folder "/cache/video"; an
            // empty folder setting answers 404 to everything.
            if (!file.isFile() || folder.isEmpty()
                    || !file.getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                    : path.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
            // Content-Length is the file size, so HEAD receives the same headers as GET, just
            // without a body.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            if (parts[0].equals("GET")) {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            // A client hanging up mid-transfer lands here and is logged only at debug level.
            Log.d(TAG, "serve: " + e.getMessage());
        }
    }
}
