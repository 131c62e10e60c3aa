/*
 * Adapts a Java-WebSocket client to the smaller Callback interface. The constructor copies the
 * header pairs into a map, creates the client with anonymous overrides that forward each event,
 * turns off the library's lost-connection check and, for wss, sets the platform default SSL socket
 * factory. After construction, connect starts the handshake, and the callbacks then run on the
 * library's own threads, not the caller's. Sends wrap the library's runtime exceptions in
 * IOException, while ping only logs them.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket 连接 (Java-WebSocket), 把连接事件与 pong 交给 Callback。
 */
public class WebSocketConnection {
    private static final String TAG = "WebSocketConnection";

    public interface Callback {
        void onOpen();

        void onMessage(String message);

        void onBinaryMessage(byte[] bytes);

        void onClose(int code, String reason);

        void onError();

        void onConnected();

        /** 收到 pong (对 ping 的应答) */
        default void onPong() {
        }
    }

    private final Callback callback;
    private final WebSocketClient client;

    public WebSocketConnection(URI uri, Callback callback, List<BasicNameValuePair> headers) {
        this.callback = callback;
        // A map keeps one value per name, so a later pair with the same header name overwrites an
        // earlier one.
        Map<String, String> httpHeaders = new HashMap<>();
        if (headers != null) {
            for (BasicNameValuePair pair : headers) {
                httpHeaders.put(pair.getName(), pair.getValue());
            }
        }
        client = new WebSocketClient(uri, httpHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // On each successful handshake onConnected runs first, then onOpen.
                WebSocketConnection.this.callback.onConnected();
                WebSocketConnection.this.callback.onOpen();
            }

            @Override
            public void onMessage(String message) {
                WebSocketConnection.this.callback.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies exactly the remaining bytes, so the callback gets an array sized to the
                // frame whatever the buffer's capacity.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                WebSocketConnection.this.callback.onBinaryMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The remote flag is dropped, so a callback cannot tell a server close from a
                // local one.
                WebSocketConnection.this.callback.onClose(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                // The exception is logged here because Callback.onError takes no argument.
                ELog.e(TAG, " onError: ", ex);
                WebSocketConnection.this.callback.onError();
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                // Each pong received reaches Callback.onPong, whose default does nothing.
                WebSocketConnection.this.callback.onPong();
            }
        };
        // 心跳由 UserManager 自己发 ping
        client.setConnectionLostTimeout(0);
        // Only wss URIs get the TLS socket factory; ws stays plain TCP.
        if ("wss".equalsIgnoreCase(uri.getScheme())) {
            client.setSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        }
    }

    public void connect() {
        // A WebSocketClient can connect only once, so reconnecting needs a new
        // WebSocketConnection.
        client.connect();
    }

    public void close() {
        client.close();
    }

    public void ping() {
        try {
            // sendPing throws a runtime exception when the socket is not open; it is logged and
            // swallowed, so the caller sees no failure.
            client.sendPing();
        } catch (RuntimeException e) {
            ELog.e(TAG, " ping failed: ", e);
        }
    }

    public void sendText(String text) throws IOException {
        try {
            // A send on a closed socket, for example, turns into a checked IOException the caller
            // must handle.
            client.send(text);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    public void sendBinary(byte[] data) throws IOException {
        try {
            // Binary frames get the same IOException wrapping as text.
            client.send(data);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
