// Stand-in for the doorbell cloud that the doorbell SDK (com.brivaro.icvss, com.brivaro.iot) talks to: the
// distribute server (HTTPS), the websocket server (WSS) that logs users in, lists their doorbells, passes
// call_v2 and call/relay signalling and device commands, and the HTTPS API of the devices' settings "shadow"
// and pictures.
// Plain loopback servers on 127.0.0.1 and free ports, keeping users, doorbells, tokens and settings in memory.
// The SDK reaches it through its setting ApiUrls.DISTRIBUTE_SERVER_SETTING; start() sets it, and makes this
// process trust the stand-in's own certificate (its key pair is below).
package com.brivaro.cloud;

import com.brivaro.icvss.api.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.SSLParametersWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellCloud {
    private static final String HOST = "127.0.0.1";
    private static final char[] PASS = "standin".toCharArray();
    /** PKCS12 key store: an EC key pair and a self-signed certificate for 127.0.0.1 */
    private static final String KEY_STORE =
            "MIIEFAIBAzCCA74GCSqGSIb3DQEHAaCCA68EggOrMIIDpzCCAS4GCSqGSIb3DQEHAaCCAR8EggEbMIIBFzCCARMGCyqGSIb3DQEM" +
            "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQj9LXEBOVK1qA049VA1wZL45GhPQICJxACASAwDAYIKoZI" +
            "hvcNAgkFADAdBglghkgBZQMEASoEEBjAM9i0obxnQjgfRzs+aAoEUNv2ZDjYgcJbpbTx2Vf2OoxEjTWlmMhvFf0/FqEt2pidUEV/" +
            "ZhuYBPP1LnvotyKyaVqazTlGORVJLkAHYgMD2ArpLBnnI8AqFWILCLz7+x39MUQwHwYJKoZIhvcNAQkUMRIeEABkAG8AbwByAGIA" +
            "ZQBsAGwwIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzIyNjE2ODk2MDCCAnEGCSqGSIb3DQEHBqCCAmIwggJeAgEAMIICVwYJKoZI" +
            "hvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBSUd/7/a/l4WEcBtoY6XRpZMrwNJAICJxACASAwDAYIKoZIhvcN" +
            "AgkFADAdBglghkgBZQMEASoEEMUMdPshsMKuL4BGuT8XWCaAggHgSxSdRuXtWQtO+nT79Gn0Wr9z9nAnZJiK7iVXSCUO3/cZG9/o" +
            "XzMCHkbH/wX22BVYXtsQ3Dpe2vLEvBRPFx4Ie4Arerv+VAinzK670hP2hyYPpvn6AG/YRnuted4bg5QK/YS8cvIjxrt5r23fTvtf" +
            "mjd7Dbnblaa5KCb7Mn7duuHhP5u5y0w6+4LiJ6HrZ9MndEfRj72xtdh89gNpa7jtAcUd7XkZJ0OftYrHhUBERJR2JpYZvrTnE9pO" +
            "rYsi0a7ZoOYTfVcpr/3MD7hQanM049hU1DhR8U02fEJVM66NSvn2GG4lV46AlEq5bgyPLFDrj2cc0uWWMozCfNVwZQpB8FmW0GMI" +
            "/+ioI4VXy83r/wbNdwTo/l3Hw/PKCTBeKBv4q9RAP2bIi9qf2DOg96lhF/v+Kptu/W/WbkRw2VHcp6qIDp1MRyWoZuJx7jMzu+uu" +
            "cNLHwHOx671nlU8tXXTQmsQRxMnYqQi5m4fW6i1ZfJkKelQsi7D3sn9ZLhefmedp+WgR58b9jr0o2yMkCU2XAIEtE2PV9sp3KRf5" +
            "mN8jdr5FI/8Zr3e+NiYkUbu4ifkxcu2cHJXdfIA92EWKNVefqLthY/2bXi/WUPunv0gsHj6lrvoQ6/qjSfrA2FtKc6GVME0wMTAN" +
            "BglghkgBZQMEAgEFAAQgWTV3x9Lgx5tz5wNELccvxvcjh6zl/QIMWtxkgEv1gGsEFEP2vhcWrb0HwEELQYvYPgmkDLEZAgInEA==";

    /** a doorbell, as the cloud knows it */
    public static class Device {
        public final String bid;
        public final String owner;
        public String name;
        public String nick;
        public int role;
        public boolean online;
        public String peerId;
        public int remoteUpg;
        public long lastUpdate = System.currentTimeMillis();
        public final JSONObject settings = new JSONObject();
        public final JSONObject state = new JSONObject();
        /** Zigbee locks paired with this doorbell */
        public final JSONArray locks = new JSONArray();
        /** messages the app sent to this doorbell */
        public final List<JSONObject> received = new CopyOnWriteArrayList<>();

        Device(String bid, String owner) {
            this.bid = bid;
            this.owner = owner;
        }
    }

    private static class User {
        String name;
        String password;
        String uid;
        String bid;
        String token;
        WebSocket socket;
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private HttpsServer https;
    private Ws ws;
    private int nextChannel = 1;
    /** a ring's picture reaches the cloud this long after the call invite */
    private static final long PICTURE_UPLOAD_MS = 2000;
    private final ScheduledExecutorService uploads = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "doorbell-uploads");
        t.setDaemon(true);
        return t;
    });

    // ---- setup ----

    public void start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), PASS);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, PASS);
        SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
        server.init(kmf.getKeyManagers(), null, null);
        trustOwnCertificate(ks);

        https = HttpsServer.create(new InetSocketAddress(HOST, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", this::handleHttp);
        https.start();

        ws = new Ws(new InetSocketAddress(HOST, 0));
        // Java-WebSocket's SSL channel is held to TLS 1.2: its TLS 1.3 handshakes can stall
        SSLParameters tls12 = server.getDefaultSSLParameters();
        tls12.setProtocols(new String[]{"TLSv1.2"});
        ws.setWebSocketFactory(new SSLParametersWebSocketServerFactory(server, tls12));
        ws.setReuseAddr(true);
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("websocket server did not start");
        }
        System.setProperty(ApiUrls.DISTRIBUTE_SERVER_SETTING, distributeAddress());
    }

    /** this process trusts the stand-in's certificate: HttpsURLConnection, websocket clients and OkHttp */
    private static void trustOwnCertificate(KeyStore ks) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Certificate cert = ks.getCertificate("doorbell");
        trust.setCertificateEntry("doorbell", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        SSLContext.setDefault(client);
        File file = File.createTempFile("doorbell-cloud", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        System.clearProperty(ApiUrls.DISTRIBUTE_SERVER_SETTING);
        if (https != null) {
            https.stop(0);
        }
        if (ws != null) {
            try {
                ws.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** host:port of the distribute server */
    public String distributeAddress() {
        return HOST + ":" + https.getAddress().getPort();
    }

    public void addUser(String name, String password) {
        user(name).password = password;
    }

    /** a doorbell bound to a user; it comes online with its own media peer */
    public synchronized Device addDevice(String owner, String bid, String name, String nick, int role) {
        Device d = new Device(bid, owner);
        d.name = name;
        d.nick = nick;
        d.role = role;
        defaultSettings(d);
        devices.put(bid, d);
        return d;
    }

    /** what a doorbell reports in its shadow from the start; VL2 doorbells (1014, 1033) report their own keys too */
    private static void defaultSettings(Device d) {
        String[] keys = {"debug", "0", "format", "0", "alarm_enable", "0", "sense_time", "10", "video_time", "10",
                "capture_num", "1", "alm_tone", "2", "alm_vol", "3", "daynight_switch", "0", "wifi_save_power", "0"};
        String[] vl2 = {"alm_mod", "0", "work_mode", "0", "alive_start_time", "09:00", "alive_stop_time", "18:00",
                "lcd_timeout", "10"};
        putPairs(d.settings, keys);
        if (d.role == 1014 || d.role == 1033) {
            putPairs(d.settings, vl2);
        }
    }

    private static void putPairs(JSONObject o, String[] pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            put(o, pairs[i], pairs[i + 1]);
        }
    }

    public Device device(String bid) {
        return devices.get(bid);
    }

    /** the doorbell goes on- or offline; its owner hears a devst */
    public void setOnline(String bid, boolean online) {
        Device d = devices.get(bid);
        d.online = online;
        if (online && d.peerId == null) {
            d.peerId = UUID.randomUUID().toString().replace("-", "");
            DoorbellMedia.get().registerPeer(d.peerId, 0x3366cc);
        }
        JSONObject o = new JSONObject();
        put(o, "method", "devst");
        put(o, "uid", d.bid);
        put(o, "bid", d.bid);
        put(o, "name", d.name);
        put(o, "nick", d.nick);
        put(o, "role", d.role);
        put(o, "stat", online ? 1 : 0);
        put(o, "remoteupg", d.remoteUpg);
        sendTo(d.owner, o);
    }

    /**
     * a doorbell given its owner's name at set-net comes online and asks to be added: it is bound to that
     * user, who hears on_addbdy_result (4000) with the new device
     */
    public synchronized Device join(String owner, String bid, String name, String nick, int role) {
        Device d = addDevice(owner, bid, name, nick, role);
        d.online = true;
        JSONObject added = new JSONObject();
        put(added, "bid", bid);
        put(added, "name", name);
        put(added, "nick", nick);
        put(added, "role", role);
        put(added, "stat", 1);
        put(added, "is_share", 0);
        JSONObject online = new JSONObject();
        put(online, "uid", bid);
        put(online, "bid", bid);
        put(online, "remoteupg", d.remoteUpg);
        put(online, "stat", 1);
        JSONObject o = new JSONObject();
        put(o, "method", "on_addbdy_result");
        put(o, "code", 4000);
        put(o, "added_bdy", added);
        put(o, "onlines", new JSONArray().put(online));
        sendTo(owner, o);
        return d;
    }

    /** someone rings the doorbell: it takes a picture and invites its owner to a call; returns the picture id */
    public synchronized String ring(String bid) {
        Device d = devices.get(bid);
        String fid = "ring-" + UUID.randomUUID();
        pictures.put(fid, DoorbellMedia.picture(0xcc6633));
        JSONObject o = new JSONObject();
        put(o, "method", "call_v2");
        put(o, "state", "invite");
        put(o, "from", d.bid);
        put(o, "peerid", d.peerId);
        put(o, "channel_id", nextChannel++);
        put(o, "netType", 0);
        put(o, "rtcserverip", HOST);
        put(o, "rtcserverport", ws.getPort());
        put(o, "video_width", 1280);
        put(o, "video_height", 720);
        sendTo(d.owner, o);
        // the picture, uploaded while the call screen opens, is announced with its id
        JSONObject ring = new JSONObject();
        put(ring, "method", "ring");
        put(ring, "from", d.bid);
        put(ring, "bid", d.bid);
        put(ring, "fid", fid);
        put(ring, "ringtime", System.currentTimeMillis());
        uploads.schedule(() -> sendTo(d.owner, ring), PICTURE_UPLOAD_MS, TimeUnit.MILLISECONDS);
        return fid;
    }

    /** the doorbell ends its call: its media peer closes */
    public void hangUp(String bid) {
        Device d = devices.get(bid);
        DoorbellMedia.get().closePeer(d.peerId);
        DoorbellMedia.get().registerPeer(d.peerId, 0x3366cc);
    }

    /** every message the users sent, in order */
    public List<JSONObject> messages() {
        return messages;
    }

    // ---- websocket ----

    private class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Ws(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            setConnectionLostTimeout(0);
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            for (User u : users.values()) {
                if (u.socket == conn) {
                    u.socket = null;
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                handleWs(conn, new JSONObject(message));
            } catch (JSONException e) {
                conn.close(4400, "bad json");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void handleWs(WebSocket conn, JSONObject in) throws JSONException {
        messages.add(in);
        String method = in.optString("method");
        User me = null;
        for (User u : users.values()) {
            if (u.socket == conn) {
                me = u;
            }
        }
        if ("login".equals(method) || "login_v2".equals(method)) {
            String name = "login".equals(method) ? in.optString("username") : in.optString("name");
            JSONObject out = new JSONObject();
            out.put("method", method);
            User u = name.isEmpty() ? null : user(name);
            if (u == null) {
                out.put("code", 4401);
            } else if (in.has("password") && u.password != null && !u.password.equals(in.optString("password"))) {
                out.put("code", 4101);
            } else {
                u.socket = conn;
                out.put("code", 4000);
                out.put("uid", u.uid);
                out.put("username", u.name);
                out.put("bid", u.bid);
                out.put("stunip", HOST);
                out.put("stunport", ws.getPort());
                out.put("relayip", HOST);
                out.put("relayport", ws.getPort());
            }
            conn.send(out.toString());
            if (u != null && u.socket == conn) {
                // after a login the cloud sends the user's device list unasked
                JSONObject list = new JSONObject().put("method", "bdylist");
                listDevices(u, list);
                conn.send(list.toString());
            }
            return;
        }
        if (me == null) {
            conn.close(4102, "not logged in");
            return;
        }
        JSONObject out = new JSONObject();
        out.put("method", method);
        switch (method) {
            case "getok":
                me.token = UUID.randomUUID().toString().replace("-", "");
                out.put("token", me.token);
                break;
            case "call_addrs":
                out.put("rtcserverip", HOST);
                out.put("rtcserverport", ws.getPort());
                out.put("stunip", HOST);
                out.put("stunport", ws.getPort());
                out.put("rtcudpip", HOST);
                out.put("rtcudpport", ws.getPort());
                break;
            case "bdylist":
                listDevices(me, out);
                break;
            case "setnick": {
                Device d = owned(me, in.optString("bid"));
                if (d != null) {
                    d.nick = in.optString("nick");
                }
                out.put("code", d != null ? 4000 : 4404);
                out.put("bid", in.optString("bid"));
                out.put("nick", in.optString("nick"));
                break;
            }
            case "locklist": {
                Device d = owned(me, in.optString("devid"));
                if (d == null) {
                    return;
                }
                out.put("devid", d.bid);
                out.put("locks", new JSONArray(d.locks.toString()));
                break;
            }
            case "rmbdy_req": {
                Device d = owned(me, in.optString("bid"));
                if (d != null) {
                    devices.remove(d.bid);
                }
                out.put("method", "rmbdy_result");
                out.put("code", d != null ? 4000 : 4404);
                out.put("bid", in.optString("bid"));
                break;
            }
            default: {
                Device d = owned(me, in.optString("to"));
                if (d == null) {
                    return;
                }
                d.received.add(in);
                if (!answerAsDevice(me, d, method, in, out)) {
                    return;
                }
                break;
            }
        }
        conn.send(out.toString());
    }

    private void listDevices(User me, JSONObject out) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray onlines = new JSONArray();
        for (Device d : devices.values()) {
            if (!d.owner.equals(me.name)) {
                continue;
            }
            JSONObject b = new JSONObject();
            b.put("bid", d.bid);
            b.put("name", d.name);
            b.put("nick", d.nick);
            b.put("role", d.role);
            b.put("stat", d.online ? 1 : 0);
            b.put("is_share", 0);
            list.put(b);
            if (d.online) {
                JSONObject o = new JSONObject();
                o.put("uid", d.bid);
                o.put("bid", d.bid);
                o.put("remoteupg", d.remoteUpg);
                o.put("stat", 1);
                onlines.put(o);
            }
        }
        out.put("bdylist", list);
        out.put("onlines", onlines);
    }

    /** what an online doorbell answers to the app's messages; false when it stays silent */
    private boolean answerAsDevice(User me, Device d, String method, JSONObject in, JSONObject out) throws JSONException {
        if (!d.online) {
            return false;
        }
        out.put("from", d.bid);
        out.put("to", me.uid);
        switch (method) {
            case "call_v2":
                if ("invite".equals(in.optString("state"))) {
                    out.put("state", "answer");
                    out.put("peerid", d.peerId);
                    out.put("channel_id", in.optInt("channel_id"));
                    return true;
                }
                return false;
            case "call":
                // a call opened to the doorbell: it tries the transports, then takes the call
                if (!"open".equals(in.optString("state"))) {
                    return false;
                }
                out.put("sid", in.optString("sid"));
                me.socket.send(new JSONObject(out.toString()).put("state", "try").toString());
                out.put("state", "ok");
                return true;
            case "punch":
                // the doorbell is reached through the cloud's relay only: it refuses to punch
            case "relay":
                if (!"open".equals(in.optString("state"))) {
                    return false;
                }
                out.put("sid", in.optString("sid"));
                out.put("state", "punch".equals(method) ? "close" : "ok");
                if ("relay".equals(method)) {
                    DoorbellMedia.get().openRelay(in.optString("sid"), d.peerId);
                    out.put("relay", HOST + ":" + ws.getPort());
                }
                return true;
            case "wake_up_t1_r700":
            case "play_answer_tone":
                out.put("method", method + "_result");
                out.put("result", 0);
                return true;
            case "upload_log":
                out.put("method", "upload_log_done");
                out.put("result", 0);
                return true;
            case "open_smart_lock":
                out.put("method", "open_smart_lock_result");
                out.put("result", 0);
                return true;
            default:
                return false;
        }
    }

    private Device owned(User me, String bid) {
        Device d = devices.get(bid);
        return d != null && d.owner.equals(me.name) ? d : null;
    }

    private User user(String name) {
        User u = users.get(name);
        if (u == null) {
            u = new User();
            u.name = name;
            u.uid = "u" + Integer.toHexString(name.hashCode());
            u.bid = "b" + Integer.toHexString(name.hashCode());
            users.put(name, u);
        }
        return u;
    }

    private void sendTo(String owner, JSONObject o) {
        User u = users.get(owner);
        if (u != null && u.socket != null && u.socket.isOpen()) {
            put(o, "to", u.uid);
            u.socket.send(o.toString());
        }
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTPS ----

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/brivaro/v2/app/distribute")) {
                if (q.getOrDefault("appkey", "").isEmpty() || q.getOrDefault("username", "").isEmpty()) {
                    reply(ex, 400, "{}");
                    return;
                }
                JSONObject o = new JSONObject();
                o.put("main", HOST + ":" + ws.getPort());
                o.put("sub", HOST + ":" + https.getAddress().getPort());
                reply(ex, 200, o.toString());
                return;
            }
            if (path.equals("/brivaro/v2/app/access_token")) {
                JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
                User u = users.get(in.optString("username"));
                JSONObject o = new JSONObject();
                if (u == null || u.password == null || !u.password.equals(in.optString("password"))) {
                    o.put("code", 4101);
                    o.put("reason", "wrong username or password");
                } else {
                    JSONObject data = new JSONObject();
                    data.put("accessToken", UUID.randomUUID().toString());
                    data.put("openId", u.name);
                    data.put("expiresIn", 7200);
                    o.put("code", 0);
                    o.put("data", data);
                }
                reply(ex, 200, o.toString());
                return;
            }
            User u = null;
            for (User x : users.values()) {
                if (x.uid.equals(q.get("uid")) && x.token != null && x.token.equals(q.get("token"))) {
                    u = x;
                }
            }
            if (u == null) {
                reply(ex, 200, "{\"code\":4100,\"reason\":\"unauthorized\"}");
                return;
            }
            if (path.equals("/brivaro/file/download") || path.equals("/brivaro/v2/app/ring_picture")) {
                byte[] pic = pictures.get(q.get("fid"));
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                if (pic == null) {
                    reply(ex, 404, "");
                } else {
                    ex.sendResponseHeaders(200, pic.length);
                    ex.getResponseBody().write(pic);
                    ex.close();
                }
                return;
            }
            Device d = q.get("deviceId") == null ? null : devices.get(q.get("deviceId"));
            if (d == null || !d.owner.equals(u.name)) {
                reply(ex, 200, "{\"code\":4404,\"reason\":\"no such device\"}");
                return;
            }
            JSONObject o = new JSONObject();
            synchronized (d) {
                if (path.equals("/brivaro/v2/app/get_shadow_settings")) {
                    o.put("code", 0);
                    o.put("lastUpdate", d.lastUpdate);
                    o.put("settings", new JSONObject(d.settings.toString()));
                } else if (path.equals("/brivaro/v2/app/get_shadow_state")) {
                    o.put("code", 0);
                    o.put("lastUpdate", d.lastUpdate);
                    o.put("state", new JSONObject(d.state.toString()));
                } else if (path.equals("/brivaro/v2/app/update_shadow_settings")) {
                    JSONObject changed = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    for (Iterator<String> it = changed.keys(); it.hasNext(); ) {
                        String k = it.next();
                        d.settings.put(k, changed.get(k));
                    }
                    d.lastUpdate = System.currentTimeMillis();
                    o.put("code", 0);
                    o.put("lastUpdate", d.lastUpdate);
                } else {
                    reply(ex, 404, "{}");
                    return;
                }
            }
            reply(ex, 200, o.toString());
        } catch (JSONException e) {
            reply(ex, 400, "{\"code\":4300}");
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }
}
