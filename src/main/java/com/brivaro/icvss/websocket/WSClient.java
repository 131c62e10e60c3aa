/*
 * Runs a login handshake over a WebSocket. login() stores the credentials, starts a 30-second
 * timeout and opens a WebSocketConnection. When the socket opens, sendLoginRequest sends a JSON
 * login and moves the state to LOGINING. Replies are then routed by state: handleLoginMessage
 * either accepts code 4000 or answers a 4100 digest challenge and moves to AUTHORIZING. The
 * AUTHORIZING branch ends in LOGINED or a failure, and after login, text frames go straight to the
 * listener. close() sets the closed flag once, which silences the close, error, connect and pong
 * callbacks.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.digest.DigestAuth;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket Client 被用作连接到服务器，完成登录动作
 *
 */
public class WSClient implements SimpleWebSocket {

    protected static final String TAG = "WSClient";

    /** 当前 WS 客户端状态 */
    public enum State {
        UNKNOWN,
        UNLOGIN,    //未登录
        LOGINING,   //正在登录请求
        AUTHORIZING,//正在鉴权过程
        LOGINED,    //已登录
        DISCONNECTED    //连接断开
    }

    /* WebSocketListener 对象 */
    private WebSocketListener listener;

    /* WebSocket 连接实现类 */
    private WebSocketConnection socket;

    public boolean debugMode = false;
    private String password = null;
    private String appKey = null;
    private String username;
    private boolean pendingLogin = false;
    /**
     * Used only when no password is given: true sends a plain "login" with the username alone,
     * false sends an OAuth "login_v2".
     */
    private boolean usernameLogin = false;
    /**
     * When non-null, this is attached as "extra" to every login request and to the digest reply.
     */
    private JSONObject extra;
    /**
     * Set only by close(). Once true, close() returns at once and onClose, onError, onConnected
     * and onPong ignore their events.
     */
    private boolean closed = false;

    /* 当前 WS 客户端状态 */
    private State state = State.UNLOGIN;

    /**
     * 登录超时定时器
     */
    private TimerTask loginTimeoutTask;

    /* WebSocket 事件监听器 */
    private final WebSocketConnection.Callback socketListener = new WebSocketConnection.Callback() {
        @Override
        public void onOpen() {
            ELog.i(TAG, " WebSC is connect success start login... ");
            // Login starts as soon as the socket opens, before any message can arrive in UNLOGIN.
            sendLoginRequest();
        }

        @Override
        public void onMessage(String message) {
            try {
                // Messages that arrive in UNKNOWN or DISCONNECTED match no case and are dropped.
                switch (state){
                    case LOGINED:
                        listener.onMessage(message);
                        break;
                    case UNLOGIN:
                        //等待连接成功后再进行登录
                        break;
                    // The first reply in LOGINING either completes the login or is a digest
                    // challenge; the boolean that handleLoginMessage returns is ignored here.
                    case LOGINING:
                        //发送请求
                        handleLoginMessage(message);
                        break;
                    case AUTHORIZING:
                        JSONObject jsondata = new JSONObject(message);
                        // getString throws JSONException when "method" is missing; the catch below
                        // only prints it, so the state stays AUTHORIZING until the timeout reports
                        // 4002.
                        String method = jsondata.getString("method");
                        if(StringUtils.isBlank(method) || !(method.equals("login") || method.equals("login_v2"))){
                            ELog.e(TAG, " onMessage() not login method error... ");
                            state = State.DISCONNECTED;
                            //登录过程中收到的不是登录相关的消息，直接报错
                            LoginError result = new LoginError(4100);
                            listener.onLoginFailed(result);
                            return;
                        }
                        // Code 4000 means success; any other code ends the attempt as a failure
                        // that carries that code.
                        int code = jsondata.getInt("code");
                        if(code == 4000){
                            ELog.i(TAG, " onMessage() Login Success... ");
                            state = State.LOGINED;
                            cancelLoginTimeout();
                            LoginInfo info = new LoginInfo();
                            info.turnIp = jsondata.optString("turnip", null);
                            // Missing string keys become null, and missing ports become 0, except
                            // turnport, which becomes 3582.
                            info.turnPort = jsondata.optInt("turnport", 3582);
                            info.turnPass = jsondata.optString("turnpass", null);
                            info.turnUser = jsondata.optString("turnusr", null);
                            info.turnPassExtra = jsondata.optString("", null);
                            info.stunIp = jsondata.optString("stunip", null);
                            info.stunPort = jsondata.optInt("stunport", 0);
                            info.relayIp = jsondata.optString("relayip", null);
                            info.relayPort = jsondata.optInt("relayport", 0);
                            info.uid = jsondata.optString("uid", null);
                            info.bid = jsondata.optString("bid", null);
                            info.username = jsondata.optString("username", null);
                            info.uid = jsondata.optString("uid", null);
                            info.bid = jsondata.optString("bid", null);
                            info.usernameSuffix = jsondata.optInt("", 0);
                            info.sessionKey = jsondata.optString("", null);
                            // push_service is read only here; the success path in
                            // handleLoginMessage does not fill pushService.
                            info.pushService = jsondata.optString("push_service", null);

                            //登录成功
                            listener.onLoginSuccess(info);

                        } else {
                            ELog.e(TAG, " onMessage() Login Failed... ");

                            // The server code is kept as-is, e.g. a reply
                            // {"method":"login","code":4001,"trycount":2} gives code 4001,
                            // tryCount 2 and freezeTime -1.
                            LoginError error = new LoginError(code);
                            error.setFreezeTime(jsondata.optInt("freezetime", -1));
                            error.setTryCount(jsondata.optInt("trycount", -1));

                            state = State.DISCONNECTED;
                            cancelLoginTimeout();
                            listener.onLoginFailed(error);
                        }
                        break;
                }
            } catch (JSONException e) {
                // A malformed frame is only printed, so the state and the timeout are left as they
                // were.
                e.printStackTrace();
            }
        }

        @Override
        public void onBinaryMessage(byte[] bytes) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void onClose(int code, String reason) {
            ELog.e(TAG, " Socket Disconnect() code: ", code, ", reason: ", reason);
            // After close() the client reports nothing further, including the close that close()
            // itself causes.
            if (closed) return;

            state = State.DISCONNECTED;
            // Close code 4102 is reported as a login failure and shuts the client down. Every
            // other code is reported as onDisconnect(4003), whatever the code was.
            if(code == 4102){
                listener.onLoginFailed(new LoginError(4102));
                close();
            } else {
                listener.onDisconnect(4003);
            }
        }

        @Override
        public void onError() {
            ELog.e(TAG, " Socket onError() state: ", state);

            // 关闭状态，直接返回
            if (closed) return;

            //判断当前状态是否已经登录，如果已经登录，则直接断开连接，如果未登录，则直接提示消息
            if(state==State.UNLOGIN
                    ||state==State.AUTHORIZING
                    ||state==State.LOGINING){
                ELog.d(TAG, " onError() login failed...");

                listener.onLoginFailed(new LoginError(4003));
                close();
            } else {
                ELog.d(TAG, " onError() login failed unKnown or disconnected ...");
                listener.onDisconnect(4003);
            }
            state = State.DISCONNECTED;
        }

        @Override
        public void onConnected() {
            if (closed) return;

            // Forwarded without any state change; login itself is driven by onOpen.
            listener.onConnected();
        }

        @Override
        public void onPong() {
            if (closed) return;

            listener.onPingPong();
        }
    };


    /**
     * Set by login(); its path is one of the inputs to the digest HA2 value.
     */
    private URI serverUri;
    /**
     * Stored by setOAuthCredentials and sent as "token" only in the login_v2 request.
     */
    private String accessToken = null;
    /**
     * Sent as "name" in the login_v2 request.
     */
    private String openId = null;


    /**
     * The constructor does no I/O; the socket exists only after login().
     */
    public WSClient(WebSocketListener listener){
        ELog.d(TAG, " WSClient() start... ");
        this.closed = false;
        this.listener = listener;
    }

    @Override
    public void ping() {
        // The socket is created by login(), so calling this before login() throws
        // NullPointerException.
        socket.ping();
    }

    @Override
    public boolean isClosed(){
        return this.closed;

    }

    @Override
    public void close(){
        //关闭socket
        ELog.d(TAG," close() stoped: ", closed);
        if(closed)return;
        ELog.d(TAG," close() socket client...");
        this.closed = true;
        // The pending timeout is cancelled so that it cannot report a 4002 failure after an
        // intentional close.
        cancelLoginTimeout();
        try {
            // socket.close() runs on a new thread, so close() returns without waiting, even when
            // it is called from inside a socket callback such as onClose or onError.
            Thread th = new CloseThread();
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class CloseThread extends Thread{
        @Override
        public void run() {
            socket.close();
        }

    }


    @Override
    public void sendMessage(String message) throws IOException {
        // Before logging, the values of string fields named "password" or "token" are replaced by
        // ***. For example, {"password":"a\"b"} is logged as {"password":"***"}, because the \\.
        // alternative consumes escaped quotes.
        ELog.i(TAG, "send: ", message.replaceAll("\"(password|token)\":\"(\\\\.|[^\"\\\\])*\"", "\"$1\":\"***\""));
        socket.sendText(message);
    }

    @Override
    public void sendBinary(byte[] data) throws IOException {
        socket.sendBinary(data);
    }

    /**
     * Returns true only for a 4000 reply. A non-login method, a 4100 challenge, any other code or
     * an exception all return false. Codes other than 4000 and 4100 leave the state in LOGINING
     * until the timeout fires.
     */
    public boolean handleLoginMessage(String message)
    {
        try{
            JSONObject jsondata = new JSONObject(message);
            // optString yields "" for a missing key, which isBlank rejects, so a frame without
            // "method" is ignored instead of failing.
            String method = jsondata.optString("method");
            if(StringUtils.isBlank(method) || !(method.equals("login") || method.equals("login_v2")))
                return false;
            // A missing or non-numeric "code" throws, and the catch below turns that into a 4003
            // failure.
            int code = jsondata.getInt("code");

            //处理登录相关的消息
            if(code == 4000){
                state = State.LOGINED;
                cancelLoginTimeout();
                LoginInfo info = new LoginInfo();
                info.turnIp = jsondata.optString("turnip", null);
                info.turnPort = jsondata.optInt("turnport", 3582);
                info.turnPass = jsondata.optString("turnpass", null);
                info.turnUser = jsondata.optString("turnusr", null);
                info.turnPassExtra = jsondata.optString("", null);
                info.stunIp = jsondata.optString("stunip", null);
                info.stunPort = jsondata.optInt("stunport", 0);
                info.relayIp = jsondata.optString("relayip", null);
                info.relayPort = jsondata.optInt("relayport", 0);
                info.uid = jsondata.optString("uid", null);
                info.bid = jsondata.optString("bid", null);
                info.username = jsondata.optString("username", null);
                info.usernameSuffix = jsondata.optInt("", 0);
                info.sessionKey = jsondata.optString("", null);


                //登录成功
                listener.onLoginSuccess(info);

                return true;
            }
            else if(code == 4100) {
                JSONObject reply = new JSONObject();

                // Code 4100 is a digest challenge: nonce and realm from the server feed the
                // response computed below.
                String nonce = jsondata.optString("nonce");
                String realm = jsondata.optString("realm");
                String opaque = jsondata.optString("", null);

                boolean qop_auth = pendingLogin;

                // The client nonce is this object's hash code in hex; e.g. a hash code of 255
                // gives "ff".
                String cnonce = Integer.toHexString(this.hashCode());
                String HA1 = DigestAuth.computeDigestResponse("", username, password, realm, nonce, cnonce);
                // HA2 combines the reply's method with the path of the server URI; HA1 and HA2 are
                // then merged into the response field.
                String HA2 = DigestAuth.md5Pair(method, serverUri.getPath());

                String response = DigestAuth.computeDigestWithOptional(HA1, HA2, nonce, "", cnonce, "");
                reply.put("method", "login");
                reply.put("username", username);
                // Digest fields are added only when a password is set; otherwise the reply carries
                // just method, username and extra.
                if(StringUtils.isNotBlank(this.password)) {
                    reply.put("", "");
                    reply.put("cnonce", cnonce);
                    reply.put("", "");
                    reply.put("response", response);
                }

                if(extra != null) reply.put("extra", extra);

                // The state moves to AUTHORIZING before sending, so the server's verdict is
                // handled by the AUTHORIZING branch of onMessage.
                state = State.AUTHORIZING;

                sendMessage(reply.toString());
            }
        }
        catch(Exception ee){
            ee.printStackTrace();
            // Any failure while parsing, computing the digest or sending ends the attempt with a
            // 4003 failure.
            state = State.DISCONNECTED;
            listener.onLoginFailed(new LoginError(4003));
        }
        return false;
    }

    private void cancelLoginTimeout() {
        // The field is read into a local once, so the timer thread setting it to null between the
        // test and cancel() cannot cause a NullPointerException.
        TimerTask task = loginTimeoutTask;
        if (task != null) {
            task.cancel();
            loginTimeoutTask = null;
        }
    }

    /**
     * 设置 AccessToken、OpenId
     * @param accessToken
     * @param openId
     */
    public void setOAuthCredentials(String accessToken, String openId){
        // Both values must be non-blank; if either is blank, nothing is stored and the previous
        // credentials stay in place.
        if(StringUtils.isBlank(accessToken)){
            ELog.e(TAG, " Access Token is null... ");
            return;
        }

        if(StringUtils.isBlank(openId)){
            ELog.e(TAG, " OpenId is null... ");
            return;
        }

        this.accessToken = accessToken;
        this.openId = openId;
    }

    /**
     * 登录接口
     * @param serverUrl
     * @param username
     * @param password
     */
    public void login(String serverUrl, String username, String password, JSONObject extra, String appKey, boolean usernameLogin){
        //如果已经登陆，则直接返回，不能多次登录
        if(this.state != State.UNLOGIN){
            ELog.w(TAG, " Warning. This client have login, Do not login again... ");
            return;
        }


        // These are stored before connecting because sendLoginRequest reads them later, from the
        // onOpen callback.
        this.username = username;
        this.password = password;
        this.usernameLogin = usernameLogin;
        this.appKey = appKey;
        this.extra = extra;
        try {
            //登录超时定时器
            if(this.loginTimeoutTask != null){
                // A timer still pending from an earlier attempt stops this login before any
                // connection is made.
                ELog.e(TAG, " Login timer task is not null... ");
                return;
            }

            /* 登录超时定时器任务 */
            this.loginTimeoutTask = new TimerTask() {
                // If no success or failure cancels this task within 30 seconds, it sets
                // DISCONNECTED and reports 4002; it does not close the socket.
                @Override
                public void run() {
                    state = State.DISCONNECTED;
                    listener.onLoginFailed(new LoginError(4002));
                    loginTimeoutTask.cancel();
                    loginTimeoutTask = null;
                }
            };
            // 30 * 1000 is 30000 milliseconds, and each call creates its own Timer.
            new Timer().schedule(this.loginTimeoutTask, 30 * 1000);

            // 设置 Sec-WebSocket-Protocol 协议
            List<BasicNameValuePair> responseHeaders = new ArrayList<BasicNameValuePair>();
            // The one header sets Sec-WebSocket-Protocol to third_party_user and is passed to
            // WebSocketConnection as its header list.
            responseHeaders.add(new BasicNameValuePair("Sec-WebSocket-Protocol", "third_party_user"));
            List<BasicNameValuePair> headerList = responseHeaders;

            // 初始化 Server URI
            this.serverUri = new URI(serverUrl);

            // 建立连接和注册回调监听
            this.socket = new WebSocketConnection(this.serverUri, this.socketListener, headerList);
            // connect() only starts the connection; the login continues asynchronously in onOpen.
            this.socket.connect();//creates the connection
        }

        catch(Exception e) {
            // A malformed URL or a connection failure is reported as 4003.
            state = State.DISCONNECTED;
            listener.onLoginFailed(new LoginError(4003));
            e.printStackTrace();
        }
    }

    /**
     * 发送登录请求
     */
    private void sendLoginRequest(){
        try{
            JSONObject jsonObject = new JSONObject();
            // There are three request forms. A non-blank password sends "login" with username and
            // password, and the reply may be a digest challenge. Without a password, usernameLogin
            // sends "login" with the username only. Otherwise an OAuth "login_v2" goes out with
            // openId, accessToken, app_id 4 and appKey.
            if(StringUtils.isBlank(password)){
                //发送登录请求
                if(usernameLogin) {
                    ELog.i(TAG, " UserName login way... ");
                    jsonObject.put("method","login");
                    jsonObject.put("username", username);
                } else {
                    ELog.i(TAG, " Access Token login way... ");
                    jsonObject.put("method","login_v2");
                    jsonObject.put("name_stype", "oauth");
                    jsonObject.put("name", openId);
                    jsonObject.put("token", accessToken);
                    jsonObject.put("app_id", 4);
                    jsonObject.put("app_key", appKey);
                }
                if(extra != null)
                    jsonObject.put("extra", extra);
            } else {
                //发送登录请求
                ELog.i(TAG, " UserName And Pwd login way... ");
                jsonObject.put("method","login");
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                if(extra != null) jsonObject.put("extra", extra);
            }

            //直接请求登录
            this.state = State.LOGINING;
            sendMessage(jsonObject.toString());

        }
        catch(Exception e) {
            e.printStackTrace();
            state = State.DISCONNECTED;
            // A failure while building or sending the request is reported as 4003.
            listener.onLoginFailed(new LoginError(4003));
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Same result as isLoggedIn.
     */
    public boolean isLogined() {
        return isLoggedIn();
    }

    /**
     * Same effect as setOAuthCredentials, including its blank checks.
     */
    public void setAuthToken(String accessToken, String openId) {
        setOAuthCredentials(accessToken, openId);
    }

    public boolean isLoggedIn() {
        // Logs the current state on every call.
        ELog.d(TAG, " ws client is login: ", state);
        return state == State.LOGINED;
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        // Always returns null; this client does not expose the peer address.
        return null;
    }
}
