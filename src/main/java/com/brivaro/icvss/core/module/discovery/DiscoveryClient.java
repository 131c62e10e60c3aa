/*
 * Finds a master over UDP. start stores the master address and listener and opens a socket that
 * passes incoming text to the callback. sendRequest sends a "disreq" to that address. Each
 * "disres" reply reaches DiscoveryListener.onMasterFound with the reply's "from" name, the
 * sender's IP and its "ctrlport". start must succeed before sendRequest, and stop closes and
 * clears the socket.
 */
package com.brivaro.icvss.core.module.discovery;

import com.brivaro.icvss.nio.base.MulticastListener;
import com.brivaro.icvss.nio.socket.SimpleUDPSocket;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class  DiscoveryClient {
    private final static String TAG = "dClient";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DiscoveryClient instance = null;

    private SimpleUDPSocket socket;
    private String masterHost;
    private int masterPort;
    /**
     * Post-incremented per request, so the first request carries seq 0.
     */
    private int seq = 0;
    private DiscoveryListener listener = null;

    private String localId = null;

    private DiscoveryClient() {

    }

    public static DiscoveryClient getInstance() {
        if (instance == null) {
            synchronized (DiscoveryClient.class) {
                if (instance == null) {
                    instance = new DiscoveryClient();
                }
            }
        }
        return instance;
    }


    public interface DiscoveryListener {
        void onMasterFound(String master, String ip, int controlPort);
    }

    /**
     * Returns false when the socket cannot be opened, but host, port and listener are stored even
     * then.
     */
    public boolean start(String host, int port, DiscoveryListener listener) {
        this.masterHost = host;
        this.masterPort = port;
        this.listener = listener;

        try {
            socket = new SimpleUDPSocket(callback);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Needs a successful start, because the socket is null before it and after stop; only
     * IOException and JSONException are caught here.
     */
    public void sendRequest() {
        JSONObject methodData = new JSONObject();
        try {
            methodData.put("method", "disreq");
            methodData.put("seq", seq ++);
            InetSocketAddress addr = new InetSocketAddress(masterHost, masterPort);
            socket.broadcast(methodData.toString(), addr);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void stop() {
        if (socket != null) {
            ELog.d(TAG, "[DiscoveryService] begin to close socket");
            socket.close();
            socket = null;
        }
    }

    /**
     * Built together with the instance, so it already exists when start hands it to the socket.
     */
    private MulticastListener callback = new MulticastListener() {
        @Override
        public void onData(byte[] data, SocketAddress sender) {

        }

        @Override
        public void onMessage(String message, SocketAddress sender) {
            ELog.d(TAG, "SlaveDiscovery on Message: " + message + ", from " + sender.toString());
            // Invalid JSON or any other exception while handling is printed, and the message is
            // dropped.
            try {
                JSONObject object = new JSONObject(message);
                ELog.d(TAG, "json: ",object.toString());
                String method = object.optString("method");

                // optString yields an empty string for a missing "method", so equals is never
                // called on null.
                if (method.equals("disres")) {
                    ELog.d(TAG, "found master : " + ((InetSocketAddress)sender).toString());
                    // The IP comes from the datagram's sender address, not from the message body,
                    // and a missing "ctrlport" gives 0.
                    listener.onMasterFound(object.optString("from"), ((InetSocketAddress)sender).getAddress().getHostAddress(), object.optInt("ctrlport"));
                } else {
                    ELog.d(TAG, "not found method : " + method);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };
}
