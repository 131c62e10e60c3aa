/*
 * Answers discovery requests arriving on a multicast address. start opens a multicast socket on
 * host and port whose callback handles each text message. Every "disreq" is answered directly to
 * its sender with a "disres" carrying the device name, control port and a sequence number; these
 * are the method names and fields DiscoveryClient sends and reads. setDeviceName changes the name
 * used in later replies, and stop closes and clears the socket.
 */
package com.brivaro.icvss.core.module.discovery;

import com.brivaro.icvss.nio.base.MulticastListener;
import com.brivaro.icvss.nio.socket.SimpleMulticastSocket;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.SocketAddress;

import org.json.JSONObject;

//Multicast Service
public class  DiscoveryService {
    private final static String TAG = "dService";
    private static DiscoveryService instance = null;

    private SimpleMulticastSocket socket;

    private String host;
    private int port;
    private String deviceName = null;
    private int controlPort;
    /**
     * Counts replies from 0 across all requesters, not per sender.
     */
    private int seq = 0;

    private DiscoveryService() {

    }

    public static DiscoveryService getInstance() {
        if (instance == null) {
            synchronized (DiscoveryService.class) {
                instance = new DiscoveryService();
            }
        }
        return instance;
    }

    /**
     * Returns false if the socket cannot be opened; the settings are stored either way.
     */
    public boolean start(String host, int port, String deviceName, int controlPort) {
        this.host = host;
        this.port = port;
        this.deviceName = deviceName;
        this.controlPort = controlPort;

        try {
            ELog.d(TAG, "open multicast socket");
            socket = new SimpleMulticastSocket(this.host, this.port, callback);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void stop() {
        if (socket != null) {
            ELog.d(TAG, "[DiscoveryService] begin to close socket");
            socket.close();
            socket = null;
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private MulticastListener callback = new MulticastListener() {
        @Override
        public void onData(byte[] data, SocketAddress sender) {

        }

        @Override
        public void onMessage(String message, SocketAddress sender) {
            ELog.d(TAG, "on Message: " + message + ", from " + sender.toString());
            try {
                JSONObject object = new JSONObject(message);
                String method = object.optString("method");
                // Other methods are only logged, and parse errors are printed, so one bad packet
                // does not stop the service.
                if (method.equals("disreq")) {
                    JSONObject methodData = new JSONObject();
                    methodData.put("method", "disres");
                    methodData.put("from", deviceName);
                    methodData.put("ctrlport", controlPort);
                    methodData.put("seq", seq ++);
                    ELog.d(TAG, "reply: " + methodData.toString());
                    // The reply goes to the requester's own address rather than to the multicast
                    // address.
                    socket.sendTo(methodData.toString(), sender);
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
