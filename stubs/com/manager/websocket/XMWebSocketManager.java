// Stand-in for the XM FunSDK (not served by any registry): a WebSocket link over OkHttp that reports its
// state and messages to the listeners.
package com.manager.websocket;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class XMWebSocketManager {

    public interface XMWebSocketListener {
        void onWebSocketState(WebSocketInfo info);
    }

    private static XMWebSocketManager instance;
    private final List<XMWebSocketListener> listeners = new ArrayList<>();
    private OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;
    private boolean connected;
    private boolean printLog;

    public static synchronized XMWebSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new XMWebSocketManager();
        }
        return instance;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void addXMWebSocketListener(XMWebSocketListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    private void tell(WebSocketInfo info) {
        for (XMWebSocketListener l : new ArrayList<>(listeners)) {
            l.onWebSocketState(info);
        }
    }

    public void connectWebSocket(String url) {
        closeWebSocket();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                connected = true;
                tell(new WebSocketInfo(1, null));
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                tell(new WebSocketInfo(4, text));
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                connected = false;
                tell(new WebSocketInfo(0, reason));
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                connected = false;
                tell(new WebSocketInfo(0, t.getMessage()));
            }
        });
    }

    public boolean isWebSocketConnected() {
        return connected;
    }

    public void sendData(String data) {
        if (webSocket != null) {
            webSocket.send(data);
        }
    }

    public void closeWebSocket() {
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
        connected = false;
    }

    public void release() {
        closeWebSocket();
        listeners.clear();
    }
}
