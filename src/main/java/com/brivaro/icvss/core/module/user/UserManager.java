/*
 * Keeps one user's session with a server over a WebSocket, and a table of buddies (remote devices)
 * that server messages and LAN links fill in. Login is a chain. getDistributeIp stores the
 * credentials and runs getServerIP on its own thread. saveMainParameters persists the returned
 * server addresses and either continues at once or first fetches an access token through
 * getLoginToken. onGetServerIp then calls loginFirstStep, which schedules loginSecondaryStep on
 * the engine to open a fresh WSClient. Incoming text goes to engine.onMessage, and the engine
 * hands parsed messages back to handleMethod. After login, MainThreadHandler drives a token
 * request and a ping every 120 s, with a 5 s pong timeout.
 */
package com.brivaro.icvss.core.module.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.brivaro.icvss.api.ApiUrls;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.core.module.discovery.DiscoveryClient;
import com.brivaro.icvss.core.module.discovery.DiscoveryService;
import com.brivaro.icvss.nio.base.MessageListener;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.nio.socket.IncomeSocket;
import com.brivaro.icvss.nio.socket.SimpleServer;
import com.brivaro.icvss.nio.socket.SimpleSocket;
import com.brivaro.icvss.utils.ClientResourceSingle;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.BrivaroPreferences;
import com.brivaro.icvss.utils.HttpUtils;
import com.brivaro.icvss.websocket.LoginError;
import com.brivaro.icvss.websocket.LoginInfo;
import com.brivaro.icvss.websocket.WSClient;
import com.brivaro.icvss.websocket.WebSocketListener;
import com.brivaro.iot.core.ICallListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine delivers parsed messages through handleMethod and also calls setRole and close on
 * this class.
 */
public class UserManager implements MessageHandler{
	protected static final String TAG = "UserManager";
	/**
	 * Every put in this class uses the buddy's uid as the key. getBuddys and getBuddyList return
	 * this same map, so callers see and change the live table.
	 */
	private HashMap<String, Buddy> buddies = new HashMap<String, Buddy>();
	private List<Buddy> modified = new ArrayList<Buddy>();
	private ICVSSEngineImpl engine;
	private WSClient wsClient;
	private DiscoveryClient discoveryClient;
	private DiscoveryService discoveryService;
	private ICVSSListener listener = null;
	/**
	 * Only the credential overload of getDistributeIp sets this. When it is false, autoConnect
	 * never retries.
	 */
	private boolean autoConnect = false;
	private ICVSSInstanceImpl core;
	private String localUserName;
	private ICVSSRoleType role;
	private String userName;
	private String userUid;
	private String userBid;
	private Context ctx;
	/**
	 * Starts false, so autoConnect does nothing until autoConnectNetWorkState reports the network
	 * as available.
	 */
	private boolean isAvailable = false;
	/**
	 * Kept so that autoConnect can repeat the distribute request with the same server.
	 */
	private String serverDefIp;//默认的
	/**
	 * Filled from the "main" and "sub" fields of the distribute response, and echoed in the login
	 * success message sent to the listener.
	 */
	private String serverIp = "";//主服务器ip
	private String serverIpNonCore = "";//非核心服务器ip
	private String password = null;
	private boolean isLanStart;
	/**
	 * True for a credential login and false for a stored-token login. saveMainParameters uses it
	 * to decide whether to request a token, and it is also passed to wsClient.login.
	 */
	private boolean handOut = false;
	// discovery
	private String groupIP = "224.101.113.117";
	/**
	 * The same group address and port serve the client discovery and the service discovery.
	 */
	private int groupPort = 7020;

	// tcp over lan
	private int lanCtrlPort = 8020;
	/**
	 * Opened only when the role is not CLIENT. Its port, lanCtrlPort, is the one the discovery
	 * service advertises.
	 */
	private SimpleServer ctrlServer;
	/**
	 * Set true by onDisconnect and false by onLoginSuccess. autoConnect retries only while it is
	 * true.
	 */
	private boolean isDisconnect = false;
	/**
	 * Handle of the pending 5 s pong timeout, kept so that a pong can cancel it.
	 */
	private TimerTask pingTask = null;
	private static final int MSG_GET_TOKEN = 1;
	private static final int MSG_GET_PINGPONG = 2;
	/**
	 * The default is replaced by whichever getDistributeIp overload runs. The value is used for
	 * the distribute, token and login URLs.
	 */
	private String appKey = "sdk_demo";
	/**
	 * Built once by getPhoneInfo and then reused, unchanged, for every login that onGetServerIp
	 * starts.
	 */
	private JSONObject loginExtra = null;
	/**
	 * The access token and openId come either from the token response or from preferences in
	 * saveMainParameters. They are handed to the WSClient after each login call.
	 */
	private String accessToken;
	private String openId;
	private long expiredIn;
	/**
	 * Created lazily by getDistributeIp or accessTokenLogin. onLoginSuccess, the getok branch of
	 * handleMethod, saveMainParameters and saveSecondaryParameters use it without a null check, so
	 * one of those entry points must run first.
	 */
	private BrivaroPreferences brivaroPreference;
	private Context mContext;
	private int versionCode;
	private String versionName;
	private ICallListener iotCallListener;

	/**
	 * set the Handler for main thread.
	 */
	private final MainThreadHandler myHandler = new MainThreadHandler(this);
	/**
	 * set the listener for {@link DiscoveryClient}
	 * */
	private DiscoveryClient.DiscoveryListener discoverListener = new DiscoveryClient.DiscoveryListener() {
		// A blank uid is dropped because the uid is the key for the buddy lookup.
		@Override
		public void onMasterFound(final String uid, final String ip, final int port) {
			if (StringUtils.isBlank(uid))
				return;
			ELog.i(TAG, "found device: " + uid + ", " + ip + ", " + port);

			// The lookup and the reconnect run as an engine task instead of inside the discovery
			// callback.
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					Buddy bdy = buddies.get(uid);
					// Only a buddy already marked as WLAN, with a recorded address, can skip the
					// reconnect.
					if (bdy != null && bdy.isWLan()) {
						// if in the same wlan
						String oldIp = bdy.getLanIP();
						int oldPort = bdy.getLanPort();
						if (!StringUtils.isBlank(oldIp) && oldPort > 0) {
							// The same ip and port means the existing link still stands. Example:
							// the stored port is 8020 and the announced port is 8021 on the same
							// ip, so the old LAN socket is closed and a new connection follows.
							if (ip.equals(oldIp) && port == oldPort) {
								ELog.w(TAG,"this device is connected now.");
								return;
							} else {
								ELog.w(TAG, "device's ip or port is changed in wlan. close old lan socket and connect device for a new lan socket.");
								bdy.getLanSocket().close();
							}
						}
					} else {
						ELog.w(TAG,"onFoundDevice, bdy is not connected. ");
						if (bdy != null ) {
							ELog.w(TAG,"bdy.isWLan(): " , bdy.isWLan());
						}
					}
					// connect
					connectDevice(uid, ip, port);
				}
				@Override
				public String getName() {
					return "onFoundDevice";
				}
			});
		}
	};


	public HashMap<String, Buddy> getBuddys() {
		return buddies;
	}

	/**
	 * The loop only logs each entry; clear then empties the shared map for every holder of it.
	 */
	public void clearBuddies() {
		ELog.i(TAG, " clearBuddies() start... ");
		Iterator buddyMap = buddies.entrySet().iterator();
		Buddy buddy;
		while (buddyMap.hasNext()) {
			Map.Entry mEntry = (Map.Entry) buddyMap.next();
			buddy = (Buddy) mEntry.getValue();
			ELog.i(TAG, " clearBuddies() buddy: " + buddy);
		}
		buddies.clear();
		ELog.i(TAG, " clearBuddies() clear complete... ");
	}

	/**
	 * The argument is used directly as the map key, and every put in this class fills keys with
	 * uids.
	 */
	public void removeBuddiesByBid(String bid) {
		buddies.remove(bid);
	}

	/**
	 * No network work happens here. Preferences, context and credentials stay unset until
	 * getDistributeIp runs.
	 */
	public UserManager(String localUserName, ICVSSRoleType role, ICVSSInstanceImpl core,ICVSSEngineImpl engine, ICVSSListener listener) {
		this.engine = engine;
		this.listener = listener;
		this.core = core;
		this.role = role;
		this.setUserName(localUserName);
	}

	/**
	 * A second call is ignored until closeDiscovery resets isLanStart. Calling closeDiscovery
	 * first stops whichever discovery side was running, so a role change does not leave both
	 * active.
	 */
	public void startDiscovery(String userName) {
		if (isLanStart) {
			return;
		}

		this.setUserName(userName);
		
		this.closeDiscovery();
		if (role == ICVSSRoleType.CLIENT) {
			ELog.d(TAG, "discoveryClient open");
			discoveryClient = DiscoveryClient.getInstance();
			discoveryClient.start(groupIP, groupPort, discoverListener);
		} else {
			ELog.d(TAG, "discoveryService open");
			discoveryService = DiscoveryService.getInstance();
			discoveryService.start(groupIP, groupPort, localUserName, lanCtrlPort);
			// tcp connection to buddy ctrl msg
			ctrlServer = new SimpleServer();
			ctrlServer.listen(null, lanCtrlPort, new SimpleServer.ListenerProvider() {
				@Override
				public MessageListener provide() {
					return new ServerTcpListener();
				}
			});
		}
		isLanStart = true;
	}
	/**
	 * 关闭局域网发现
	 */
	private void closeDiscovery() {
		if (discoveryClient != null) {
			discoveryClient.stop();
			discoveryClient = null;
		}
		if (discoveryService != null) {
			discoveryService.stop();
			discoveryService = null;
		}
		isLanStart = false;
	}

	/**
	 * The socket is not stored here. ClientTcpListener keeps it once it opens and attaches it to a
	 * buddy after a successful reply.
	 */
	public void connectDevice(final String uid, final String ip, final int port) {
		SimpleSocket socket = new SimpleSocket();
		socket.connect(ip, port, new ClientTcpListener());
	}

	/**
	 * Runs a handshake state machine. onOpen sends lanlogin with the local name and uid, and the
	 * first reply must be a lanlogin carrying the remote uid and code 4000. After that, every
	 * message goes to the engine with the LAN socket as its source.
	 */
	private class ClientTcpListener implements MessageListener {	
		private SimpleSocket lanSocket;
		private String uid, userName;

		/**
		 * Flips to true once, after a good handshake reply. Until then every incoming message is
		 * treated as that reply.
		 */
		boolean authenticated = false;

		@Override
		public void onOpen(SimpleWebSocket conn) {
			lanSocket = (SimpleSocket) conn;
			ELog.i(TAG, " ClientTCPListener：onConnect() start... ");
			try {
				JSONObject obj = new JSONObject();
				obj.put("method", "lanlogin");
				obj.put("username", localUserName);
				obj.put("uid", userUid);
				conn.sendMessage(obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClose(int code, String reason) {
			ELog.e(TAG, "ClientTCPListener: onDisconnect start--------------->");
		}

		@Override
		public void onMessage2(final String message) {
			ELog.i(TAG, " ClientTCPListener：onMessage(): " , message);

			// Each failure closes the socket. That covers a different method, a code other than
			// 4000, and a missing method, uid or code, where getString or getInt throws
			// JSONException. A missing username only becomes an empty string through optString.
			if (!authenticated) {
				try {
					JSONObject obj = new JSONObject(message);
					String method = obj.getString("method");
					if (!method.equals("lanlogin")) {
						lanSocket.close();
						return;
					}
					uid = obj.getString("uid");
					userName = obj.optString("username");

					int code = obj.getInt("code");
					if (code != 4000) {
						lanSocket.close();
						return;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					lanSocket.close();
					return;
				}
				authenticated = true;

				// The buddy's LAN ip and port are taken from the socket's remote address, not from
				// the discovery announcement.
				engine.scheduleTask(new EngineTask() {
					public void run() {
						Buddy bdy = new Buddy();
						bdy.setUid(uid);
						bdy.setName(userName);
						bdy.setLanSocket(lanSocket);
						bdy.setLanIP(lanSocket.getRemoteAddress().getAddress().getHostAddress());
						bdy.setLanPort(lanSocket.getRemoteAddress().getPort());

						Buddy existBdy = buddies.get(bdy.getUid());

						// A new uid is stored with OFFLINE status. An existing entry instead
						// absorbs the LAN socket and address through merge.
						if (existBdy == null) {
							bdy.setStatus(BuddyStatus.OFFLINE);
							buddies.put(bdy.getUid(), bdy);
							modified.add(bdy.clone(role));
						} else {
							existBdy.merge(bdy);
							modified.add(existBdy.clone(role));
						}
					}

					public String getName() {
						return "ClientTCPListener：onMessage()";
					}

				});
			} else {
				// After the handshake, messages reach the engine like server messages, but with
				// the LAN socket as their source.
				engine.onMessage(lanSocket, null, message);
			}
		}

		@Override
		public void onBinary2(byte[] data) {
			ELog.e(TAG, " ClientTCPListener: onBinary(): ", data.length);
		}

	}

	/**
	 * Keeps the incoming socket and only logs traffic. Nothing received here is forwarded to the
	 * engine.
	 */
	private class ServerTcpListener implements MessageListener {	
		private IncomeSocket serverSocket;
		private String remoteUid;
		private String remoteName;
		private boolean closed = false;

		@Override
		public void onOpen(SimpleWebSocket socket) {
			serverSocket = (IncomeSocket) socket;
		}

		@Override
		public void onClose(int code, String reason) {
			ELog.i(TAG, " ServerTCPListener() onDisconnect() code: " , code, " reason: " ,reason);
		}

		@Override
		public void onMessage2(String message) {
			ELog.i(TAG, " ServerTCPListener() onMessage() msg: " , message);
		}

		@Override
		public void onBinary2(byte[] data) {
			ELog.i(TAG, " ServerTCPListener() onBinary() data: " , data.toString());
		}
	}

	/**
	 * Works only while the client-side discovery runs, which is the CLIENT role after
	 * startDiscovery; otherwise the call does nothing. The request itself is sent from an engine
	 * task.
	 */
	public void searchDevices() {
		if (discoveryClient != null) {
			if (engine == null) {
				ELog.e(TAG, "searchDevices, engine is null");
				return;
			}
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					discoveryClient.sendRequest();
				}
				@Override
				public String getName() {
					return "searchDevices";
				}
			});	
		}
	}
	
	/**
	 * If the discovery service is running, it also advertises the new name at once, with no
	 * restart needed.
	 */
	private void setUserName(String userName) {
		this.localUserName = userName;
		if (discoveryService != null) {
			discoveryService.setDeviceName(userName);
		}
	}

	@Override
	public void setRole(ICVSSRoleType role) {
		this.role = role;
	}

	public WSClient getWSClient() {
		return wsClient;
	}

	/**
	 * Every bid is served by the single server connection.
	 */
	public SimpleWebSocket getSocket(String bid) {
		return wsClient;
	}

	public String getUid() {
		return userUid;
	}

	public String getBid() {
		return userBid;
	}

	/**
	 * send request to get message which is Offline
	 * */
	public void getAwayMsg() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("method", "awymsg");
			if (wsClient != null) {
				wsClient.sendMessage(obj.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message is dropped without notice when no client exists when the task runs.
	 */
	public void sendMessage(final String message) {
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				if (wsClient != null) {
					try {
						wsClient.sendMessage(message);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public String getName() {
				return "sendMessage";
			}

		});
	}

	/**
	 * UNKNOWN covers both the time before the first login and the time after logout has cleared
	 * the client.
	 */
	public WSClient.State getLoginState() {
		if (wsClient == null) {
			return WSClient.State.UNKNOWN;
		} else {
			return wsClient.getState();
		}
	}

	/**
	 * Side effect: when no client exists, a reconnect attempt is started before false is returned.
	 */
	public boolean isLogined() {
		if (wsClient == null) {
			ELog.d(TAG, " ws client is null... ");
			this.autoConnect();
			return false;
		} else {
			return wsClient.isLogined();
		}
	}

	/**
	 * login
	 * */
	public void loginFirstStep(final String serverDistributeIp, final String username, final String password, final String appKey, final JSONObject extra) {
		ELog.d(TAG, " loginFirstStep() start... ");
		this.setUserName(username);
		ELog.d(TAG, " loginFirstStep() start setUName... ");
		if (extra != null) {
			ELog.d(TAG, " loginFirstStep() extra: ", extra.toString());
		}else {
			ELog.e(TAG, " loginFirstStep() obj is null... ");
		}

		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				ELog.e(TAG, " loginFirstStep() resume loginSecondaryStep() ... ");
				loginSecondaryStep(serverDistributeIp, username, password, appKey, extra);
			}
			@Override
			public String getName() {
				return "login";
			}
		});
	}

	/**
	 * 获取到IP后的二次登录
	 * */
	private void loginSecondaryStep(final String serverDistributeIp, final String username, final String password, final String appKey, final JSONObject extra) {
		ELog.i(TAG, " loginSecondaryStep() start... ");
		if (wsClient != null) {
			ELog.w(TAG, " loginSecondaryStep() this user have login try again login... ");
			wsClient.close();
		} else {
			ELog.i(TAG, " loginSecondaryStep() ws is null... ");
		}
		wsClient = new WSClient(serviceListener);
		String serviceUrl = ApiUrls.getLoginOtherUrl(serverDistributeIp, appKey);
		wsClient.login(serviceUrl, username, password,extra,appKey, handOut);
		wsClient.setAuthToken(accessToken, openId);
	}

	/**
	 * login out
	 * */
	public void logout(boolean handOut) {
		this.handOut = handOut;
		ELog.v(TAG, " logout() " , handOut);
		if (handOut) {
			if (brivaroPreference != null) {
				this.saveSecondaryParameters(null, null, 0);
			}
			this.userName = null;
			this.password = null;
		}
		if (wsClient != null) {
			ELog.v(TAG, " logout() wsClient close start.." );
			wsClient.close();
			wsClient = null;
		}
		if (this.iotCallListener != null) {
			this.iotCallListener.onDisconnect();
		}
	}

	/**
	 * A linear scan that compares each buddy's uid field rather than the map key. Returns null
	 * when nothing matches.
	 */
	public Buddy getBuddyByUid(String uid) {
		Iterator buddyMap = buddies.entrySet().iterator();
		while (buddyMap.hasNext()) {
			Buddy value;
			Map.Entry mEntry = (Map.Entry) buddyMap.next();
			value = buddies.get(mEntry.getKey());
			if (value.getUid() != null && value.getUid().equals(uid)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * A linear scan on the bid field, since the map is keyed by uid. Returns null when nothing
	 * matches.
	 */
	public Buddy getBuddyByBid(String bid) {
		ELog.d(TAG, "getBuddy buddy bid: " , bid);
		Iterator buddyMap = buddies.entrySet().iterator();
		while (buddyMap.hasNext()) {
			Buddy value;
			Map.Entry mEntry = (Map.Entry) buddyMap.next();
			value = buddies.get(mEntry.getKey());
			if (value.getBid() != null && value.getBid().equals(bid)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Iterator.remove drops every entry that has the same bid without a
	 * ConcurrentModificationException. A device that comes back under a new uid therefore replaces
	 * its old entry, and the stored buddy gets the current server socket.
	 */
	public void setBuddy(Buddy bdy) {
		final String bid = bdy.getBid();
		Iterator buddyMap = buddies.entrySet().iterator();
		while (buddyMap.hasNext()) {
			Buddy value;
			Map.Entry mEntry = (Map.Entry) buddyMap.next();
			value = buddies.get(mEntry.getKey());
			if (value.getBid() != null && value.getBid().equals(bid)) {
				buddyMap.remove();
			}
		}
		bdy.setWebSocket(wsClient);
		buddies.put(bdy.getUid(), bdy);
	}

	public HashMap<String, Buddy> getBuddyList() {
		return buddies;
	}

	/* 根据地址构造HTTPS连接 */
	public void getLoginToken(final String domain, final String param) {
		String result = "";
		OutputStreamWriter out = null;
		BufferedReader reader = null;
		try {
			String accessTokenUrl = ApiUrls.getAccessTokenUrl2(appKey);
			if (StringUtils.isBlank(accessTokenUrl)) {
				ELog.e(TAG, " getLoginToken() access token url is null...  ");
				return;
			}
			ELog.e(TAG, " accessTokenUrl: ", accessTokenUrl);
			HttpsURLConnection conn = HttpUtils.openPostConnection(accessTokenUrl);
			out = new OutputStreamWriter(conn.getOutputStream());
			out.write(param);
			out.flush();
			// readLine strips line breaks, so a multi-line body is joined into one string with no
			// separators.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				result += line;
			reader.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			ELog.e(TAG, " getLoginToken() io error: ", e.toString());
			serviceListener.onGetServerIp(null);
		} finally {
			try {
				if (out != null) out.close();
				if (reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (StringUtils.isNotBlank(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				String reason = jsonObject.optString("reason");
				// Code 0 with a data object saves the token and then continues the login with
				// domain. Code 0 without data stops silently. Any other code is passed to the
				// listener as a login message carrying code and reason.
				if (code == 0) {
					ELog.i(TAG, " getLoginToken() success... ");
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						accessToken = data.optString("accessToken");
						openId = data.optString("openId");
						expiredIn = data.optLong("expiresIn");
						this.saveSecondaryParameters(accessToken,openId ,expiredIn);
						serviceListener.onGetServerIp(domain);
					}
				} else {
					ELog.e(TAG, " getLoginToken() error code: ", code , " reason: " ,reason);
					try {
						JSONObject obj = new JSONObject();
						obj.put("method", "login");
						obj.put("code", code);
						obj.put("reason", reason);
						listener.onMessageResponse(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ELog.e(TAG, " getLoginToken() error e: ", e.toString());
			}
		} else {
			ELog.e(TAG, " getLoginToken() response is null... ");
		}
	}

	/**
	 * The request is built on the caller's thread and sent from the engine. The reply comes back
	 * through the getok branch of handleMethod.
	 */
	public void getToken() {
		final JSONObject request = new JSONObject();
		try {
			request.put("method", "getok");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				try {
					if (wsClient != null) {
						wsClient.sendMessage(request.toString());
					}else {
						ELog.e(TAG, " getToken() wsClient is null... ");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "getToken";
			}
		});
	}

	/**
	 * 拉取设备列表
	 */
	public void pullBuddyList() {
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "bdylist");
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "pullBuddyList()";
			}
		});
	}

	// 添加设备
	public void addBuddy(final String name) {

		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "addbdy");
					obj.put("usr", name);
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "addBuddy()";
			}
		});
	}

	// 系统设备的添加申请
	public void addBdyReq(final String name) {

		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "addbdy_req");
					obj.put("bdyname", name);
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "onAddbdyResp";
			}
		});
	}

	// 系统设备的添加应答
	public void addBdyResp(final String reqId, final int allow) {

		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "on_addbdy_resp");
					obj.put("reqid", reqId);
					obj.put("allow", allow);
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "onAddbdyResp";
			}
		});
	}

	/** 修改设备的nick */
	public void setNickName(final String nick, final String bid) {

		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "setnick");
					obj.put("bid", bid);
					obj.put("nick", nick);
					wsClient.sendMessage(obj.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "setNickName()";
			}
		});
	}

	/**
	 * 删除设备
	 * 
	 * @param bid 设备bid
	 */
	public void delBuddy(final String bid) {

		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "rmbdy_req");
					obj.put("bid", bid);
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "delBuddy()";
			}
		});
	}

	/**
	 * Builds the buddy for a devst message. A missing bid falls back to the uid. For the CLIENT
	 * role the message must carry a name, because it is lowercased with no null check; other roles
	 * default a missing nick to the name. Missing ints read as 0.
	 */
	private Buddy createBuddyFromJson(JSONObject o, final SimpleWebSocket socket) {
		Buddy bdy = new Buddy();
		String uid = o.optString("uid", null);
		String bid = o.optString("bid", null);
		String name = o.optString("name", null);
		String nick = o.optString("nick", null);
		int remoteupg = o.optInt("remoteupg");
		int dupg = o.optInt("dupg");
		int role = o.optInt("role");

		BuddyStatus stat = this.getBuddyStatus(o);

		if (this.role == ICVSSRoleType.CLIENT) {
			name = name.toLowerCase();
		} else {
			if (nick == null) {
				nick = name;
			}
		}
		if (bid == null) {
			bid = uid;
		}
		bdy.setNickname(nick);
		bdy.setUid(uid);
		bdy.setBid(bid);
		bdy.setName(name);
		bdy.setStatus(stat);
		bdy.setDupg(dupg);
		bdy.setType(role);
		bdy.setRemoteupg(remoteupg);

		// The server socket is attached only for an online status, so offline buddies carry no
		// socket.
		if (stat.isOnline()) {
			bdy.setWebSocket(socket);
		}

		return bdy;
	}

	/**
	 * Builds a buddy from a device-list entry. It has no uid yet; a uid appears only after a merge
	 * with a matching online entry. Lowercasing is guarded here by the blank check.
	 */
	private Buddy createBuddyFromBdyListJson(JSONObject o) {
		Buddy bdy = new Buddy();
		String name = o.optString("name", null);
		String nick = o.optString("nick", null);
		String bid = o.optString("bid", null);
		int role = o.optInt("role");

		if (this.role == ICVSSRoleType.CLIENT) {
			if (StringUtils.isNotBlank(name)) {
				name = name.toLowerCase();
			}
		} else {
			if (nick == null) {
				nick = name;
			}
		}

		BuddyStatus stat = this.getBuddyStatus(o);

		bdy.setBid(bid);
		bdy.setName(name);
		bdy.setNickname(nick);
		bdy.setStatus(stat);
		bdy.setType(role);
		return bdy;
	}

	/**
	 * 提取设备状态
	 */
	private BuddyStatus getBuddyStatus(JSONObject o) {
		int stat = o.optInt("stat", -101);
		BuddyStatus bs;
		if (stat == -101) {
			int s = o.optInt("status", -1);
			if (s == -1) {
				bs = BuddyStatus.OFFLINE;
			} else {
				bs = BuddyStatus.code(s);
			}
		} else {
			bs = stat > 0 ? BuddyStatus.ONLINE : BuddyStatus.OFFLINE;
		}
		return bs;
	}

	/**
	 * Online entries supply uid, bid, remoteupg and status. The socket is attached only when that
	 * status is online.
	 */
	private Buddy createBuddyFromOnLinesJson(JSONObject o, final SimpleWebSocket socket) {
		Buddy bdy = new Buddy();

		String uid = o.optString("uid", null);
		String bid = o.optString("bid", null);
		int remoteupg = o.optInt("remoteupg");

		BuddyStatus stat =  this.getBuddyStatus(o);

		bdy.setBid(bid);
		bdy.setUid(uid);
		bdy.setRemoteupg(remoteupg);
		bdy.setStatus(stat);

		if (stat.isOnline()) {
			bdy.setWebSocket(socket);
		}
		return bdy;
	}

	/**
	 * 将设备列表与在线列表按bid合并，并更新buddies<br/>
	 *
	 * @param key
	 *            bdylist | added_bdy
	 * @param o
	 * @param socket
	 * @return 合并后的设备列表
	 */
	private List<Buddy> checkBuddyList(final String key, JSONObject o, final SimpleWebSocket socket) {

		final List<Buddy> listBuddy;
		if ("added_bdy".equals(key)) {
			final JSONObject mObj = o.optJSONObject(key);
			listBuddy = new ArrayList<>(1);
			listBuddy.add(createBuddyFromBdyListJson(mObj));
		} else {
			// 取出所有设备
			final JSONArray bdylist = o.optJSONArray(key);
			final int listCount = bdylist.length();
			listBuddy = new ArrayList<>(listCount);
			Buddy bdy;
			for (int i = 0; i < listCount; i++) {
				JSONObject item = bdylist.optJSONObject(i);
				bdy = this.createBuddyFromBdyListJson(item);
				listBuddy.add(bdy);
			}
		}

		// 取出所有在线设备
		final JSONArray onlineList = o.optJSONArray("onlines");
		final int onlineCount = onlineList.length();
		final List<Buddy> listOnline = new ArrayList<>(onlineCount);
		Buddy obj;
		for (int i = 0; i < onlineCount; i++) {
			JSONObject item = onlineList.optJSONObject(i);
			obj = this.createBuddyFromOnLinesJson(item, socket);
			listOnline.add(obj);
		}

		final List<Buddy> listUserBuddy = new ArrayList<>();
		/*
		 * 更新Buddy
		 */
		for (int i = 0; i < listBuddy.size(); i++) {
			Buddy listB = listBuddy.get(i);
			boolean onlineExist = false;
			for (int j = 0; j < listOnline.size(); j++) {
				Buddy onB = listOnline.get(j);
				if (listB.getBid().equals(onB.getBid())) {
					Buddy merge = listB.clone(role).merge(onB);
					// Only matched devices touch the table. An absent uid is added only if online.
					// An existing uid going OFFLINE loses its server socket and is removed unless
					// a LAN socket keeps it. An existing online uid is merged.
					Buddy existBuddy = buddies.get(merge.getUid());
					if (existBuddy == null) {
						if (merge.getStatus().isOnline()) {
							buddies.put(merge.getUid(), merge);
						}
					} else {
						if (BuddyStatus.OFFLINE == merge.getStatus()) {
							existBuddy.setWebSocket(null);
							existBuddy.setStatus(merge.getStatus());
							if (existBuddy.getLanSocket() == null) {
								buddies.remove(merge.getUid());
							}
						} else {
							existBuddy.merge(merge);
						}
					}
					// Two online entries with the same bid both merge, so that device then appears
					// twice in the result.
					listUserBuddy.add(merge.clone(role));
					onlineExist = true;
				} else if (listB.getUid() != null) {
					onB.getUid();
				}
			}
			// A listed device with no online entry is returned as a plain copy and leaves the
			// table unchanged.
			if (!onlineExist) {
				listUserBuddy.add(listB.clone(role));
			}
		}
		return listUserBuddy;
	}

	@Override
	public void handleMethod(final EngineMessage e) {
		final JSONObject o = e.params;
		final String method = e.method;
		ELog.i(TAG, " method方法: " , method);
		try {
			if (method.equals("bdylist")) {// 获取设备列表
				ELog.e(TAG, " 获取设备列表 ");
				// The merged list returned by checkBuddyList is not used in this branch; only the
				// table update matters.
				this.checkBuddyList("bdylist", o, e.socket);
				listener.onMessageResponse(o);
			}else if ("getok".equals(method)) { // 获取token
				// A blank token is stored as an empty string in both preferences and the shared
				// singleton, replacing any earlier token.
				String token = o.optString("token");
				if (StringUtils.isNotBlank(token)) {
					brivaroPreference.saveToken(token);
					ClientResourceSingle.getInstance().setUserToken(token);
				} else {
					brivaroPreference.saveToken("");
					ClientResourceSingle.getInstance().setUserToken("");
				}

				listener.onMessageResponse(o);
			}else if (method.equals("on_addbdy_result")) { // 处理设备添加申请的结果应答
				int code = o.getInt("code");
				// The added device is merged only on code 4000. The listener gets the message
				// whatever the code.
				if (code == 4000) {
					this.checkBuddyList("added_bdy", o, e.socket);
				}
				listener.onMessageResponse(o);
			} else if (method.equals("devst")) {// 和设备在线更改状态
				ELog.e(TAG, " 和设备在线状态 ");
				Buddy newBdy = this.createBuddyFromJson(o, e.socket);
				if (newBdy != null) {
					Buddy oldBdy = buddies.get(newBdy.getUid());
					// This local list hides the field of the same name, so the field is not
					// touched by devst.
					List<Buddy> modified = new ArrayList<>(1);
					if (oldBdy == null) {
						if (newBdy.getStatus().isOnline()) {
							buddies.put(newBdy.getUid(), newBdy);
						}
						modified.add(newBdy.clone(role));
					} else {
						// An OFFLINE update clears the server socket, status and remoteupg. The
						// entry survives only if a LAN link is still held; an online update merges
						// instead.
						if (newBdy.getStatus() == BuddyStatus.OFFLINE) {
							oldBdy.setWebSocket(null);
							oldBdy.setStatus(newBdy.getStatus());
							oldBdy.setRemoteupg(newBdy.getRemoteupg());
							if (oldBdy.getLanSocket() == null) {
								buddies.remove(newBdy.getUid());
							}
						} else {
							oldBdy.merge(newBdy);
						}
						modified.add(oldBdy.clone(role));
					}
					listener.onMessageResponse(o);
				}else {
					ELog.e(TAG," Devst create buddy from json failed ");
				}
			} else if ("call_addrs".equals(method)) {
				if (iotCallListener != null) {
					// Missing addresses become empty strings and missing ports become 0 before
					// they reach the call listener.
					String server = o.optString("rtcserverip", "");
					int port = o.optInt("rtcserverport", 0);
					String stunServer = o.optString("stunip", "");
					int stunPort = o.optInt("stunport", 0);
					String rtcudpip = o.optString("rtcudpip", "");
					int rtcudpport = o.optInt("rtcudpport", 0);
					iotCallListener.onCallAddress(server, port, rtcudpip, rtcudpport, stunServer, stunPort);
				}else {
					ELog.e(TAG, " 获取call_addrs 监听为空 ");
				}
			} else {
				ELog.i(TAG, " 其它方法: ", method);
				listener.onMessageResponse(o);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Heartbeat flag. ControlTask sets it false just before a ping. Any server message, a pong or
	 * a login success sets it true again, and a false value at the next ping counts as a lost
	 * connection.
	 */
	private boolean isGetPong = true;
	/* 手动实现WebServiceListener监听 */
	private WebSocketListener serviceListener = new WebSocketListener() {
		@Override
		public void onLoginSuccess(LoginInfo info) {
			isDisconnect = false;
			isGetPong = true;
			// The punch, turn and relay endpoints sent by the server are handed to the core for
			// later connections.
			core.setPunchParams(info.punchIp, info.punchPort);
			core.setTurnParams(info.turnIp, info.turnPort);
			core.setRelayParams(info.relayIp, info.relayPort, info.relayUser, info.relayPassword, info.relayRealm);
			if (StringUtils.isNotBlank(info.uid)) {
				userUid = info.uid;
				brivaroPreference.saveUid(userUid);
			} else {
				ELog.e(TAG, " WebServiceListener：UserUid is null... ");
			}
			if (StringUtils.isNotBlank(info.username)) {
				userName = info.username;
				brivaroPreference.saveUserName(userName);
			} else {
				ELog.e(TAG, " WebServiceListener：UserName is null... ");
			}
			// A blank uid or username keeps the previous value, but a blank bid clears userBid.
			if (StringUtils.isNotBlank(info.bid)) {
				userBid = info.bid;
				brivaroPreference.saveBid(userBid);
			} else {
				userBid = null;
				ELog.e(TAG, " WebServiceListener：UserBid is null... ");
			}

			try {
				// The table is emptied so that a later device list rebuilds it from scratch.
				clearBuddies();
				ELog.i(TAG, " onLoginSuccess() login is success... ");
				JSONObject obj = new JSONObject();
				obj.put("method", "login");
				obj.put("code", 4000);
				obj.put("serverNoCoreIp",serverIpNonCore);
				obj.put("serverIp",serverIp);
				obj.put("username", info.username);
				obj.put("uid", userUid);
				obj.put("bid", userBid);
				listener.onMessageResponse(obj);
				// The token is requested at once. Removing pending pings first keeps a re-login
				// from starting a second heartbeat chain, and the first ping fires 120 s later.
				myHandler.sendEmptyMessage(MSG_GET_TOKEN);
				myHandler.removeMessages(MSG_GET_PINGPONG);
				myHandler.sendEmptyMessageDelayed(MSG_GET_PINGPONG, 120 * 1000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ELog.d(TAG, "login success.");
			getCallAddrs();
		}

		@Override
		public void onLoginFailed(LoginError err) {
			ELog.e(TAG, " WebSocketListener: onLoginFailed(): " , err.toString());
			try {
				JSONObject obj = new JSONObject();
				obj.put("method", "login");
				obj.put("code", err.getCode());

				listener.onMessageResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDisconnect(int code) {
			ELog.w(TAG, " WebSocketListener: onDisconnect() code: " , code);
			isDisconnect = true;
			logout(false);
			if (listener != null) {
				listener.onDisconnect(code);
			}
			if (iotCallListener != null) {
				iotCallListener.onDisconnect();
			}
			autoConnect();
		}

		@Override
		public void onMessage(String msg) {
			ELog.i(TAG, " WebSocketListener: onMessage() " + msg);
			engine.onMessage(wsClient, null, msg);
			// Any server message counts as proof the link is alive, not only a pong.
			isGetPong = true;
		}

		@Override
		public void onBinary(byte[] data) {
			ELog.i(TAG, " WebSocketListener: onBinary(): " , data.length);
		}

		@Override
		public void onUpdate(String urlString) {

		}

		@Override
		public void onPingPong() {
			ELog.i(TAG, " WebSocketListener: onPingPong()... ");
			cancelPingTimeoutTask();
			listener.onPingPong(4000);
			myHandler.sendEmptyMessageDelayed(MSG_GET_PINGPONG, 120 * 1000);
		}

		@Override
		public void onGetServerIp(String domain) {
			if (StringUtils.isBlank(domain)) {
				ELog.e(TAG, " onGetServerIp() distribute serverIp is null... ");
				try {
					JSONObject obj = new JSONObject();
					obj.put("method", "login");
					obj.put("code", 4005);
					listener.onMessageResponse(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
			ELog.i(TAG, " onGetServerIp() continue login() ... " );
			loginFirstStep(domain, userName, password, appKey, loginExtra);
		}
	};


	/* 心跳包处理结果 */
	private class ControlTask extends EngineTask {

		@Override
		public String getName() {
			return "ping";
		}

		@Override
		public void run() {
			// Still false means no message came back since the last ping, so the session is
			// dropped and 4002 is reported.
			if (!isGetPong) {
				ELog.e(TAG, " ping() isGetPong is false. the last time ping is failed... ");
				logout(false);
				listener.onPingPong(4002);
				return;
			}
			if (wsClient == null) {
				ELog.e(TAG, " ping() ping is failed. null == wsClient.");
				return;
			}
			try {
				// The flag is lowered before the ping so that only a later reply can raise it. The
				// 5 s timeout is then armed even if the ping call threw.
				isGetPong = false;
				wsClient.ping();
			} catch (Exception e) {
				e.printStackTrace();
			}
			startPingTimeoutTask();
		}
	}

	/* 处理token和心跳包的handler */
	private static class MainThreadHandler extends Handler {
		private static final String HANDLER_TAG = "UserManager_Handler";
		private WeakReference<UserManager> managerWeakReference;

		public MainThreadHandler(UserManager userManager) {
			this.managerWeakReference = new WeakReference<>(userManager);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UserManager userManager = managerWeakReference.get();
			if (userManager != null) {
				switch (msg.what) {
				case MSG_GET_TOKEN:
					userManager.getToken();
					break;

				case MSG_GET_PINGPONG:
					userManager.ping();
					break;

				default:
					break;
				}
			} else {
				ELog.e(HANDLER_TAG," activity is null... ");
			}
		}
	}

	/**
	 * Only schedules ControlTask. The actual ping and the flag checks happen on the engine.
	 */
	public void ping() {
		engine.scheduleTask(new ControlTask());
	}

	/**
	 * Replaces any stored handle. Unless a pong cancels it within 5 s, the task logs out, keeping
	 * credentials, and reports 4002 to the listener.
	 */
	private void startPingTimeoutTask() {
		if (engine == null) {
			ELog.e(TAG, " startPingTimeoutTask() engine is null");
			return;
		}
		pingTask = engine.scheduleDelayedTask(new EngineTask() {

				public void run() {
					logout(false);
					ELog.e(TAG, " startPingTimeoutTask() onPingPong is TIMEOUT");
					listener.onPingPong(4002);
				}

				public String getName() {
					return "startPingTimeoutTask()";
				}

			}, 5 * 1000);
	}

	/**
	 * 取消ping超时任务，由pong消息调用
	 */
	private void cancelPingTimeoutTask() {
		isGetPong = true;
		if (pingTask != null) {
			pingTask.cancel();
			pingTask = null;
		}
	}

	@Override
	public void close() {
		this.closeDiscovery();
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				if (ctrlServer != null) {
					ctrlServer.close();
				}

				Iterator buddyMap = buddies.entrySet().iterator();
				while (buddyMap.hasNext()) {
					Map.Entry mEntry = (Map.Entry) buddyMap.next();
					final Buddy buddy = buddies.get(mEntry.getKey());
					if (buddy.getLanSocket() != null) {
						buddy.getLanSocket().close();
					}
				}

				if (wsClient != null) {
					wsClient.close();
				}
			}

			public String getName() {
				return "UserManager_close";
			}

		});
	}

	/**
	 * 网络状态判断
	 */
	public void autoConnectNetWorkState(boolean isAvailable) {
		this.isAvailable = isAvailable;
		this.autoConnect();
	}
	
	/**
	 * 判掉线重连
	 */
	public void autoConnect() {
		if (this.autoConnect) {
			if (!isDisconnect || !isAvailable) {
				return;
			}
			ELog.e(TAG,"判断掉线,自动重连中...");
			this.getDistributeIp(this.ctx, this.serverDefIp, this.userName, this.password, this.appKey, this.autoConnect);
		}
	}
	
	/**
	 * 获取分发服务器IP
	 * @param context
	 * @param serverDistributeIp 分发服务器地址
	 * @param username 用户名
	 * @param password 用户密码
	 * @param appKey 应用唯一主键
	 * @param autoConnect 掉线后是否自动重连
	 */
	public void getDistributeIp(final Context context, final String serverDistributeIp, final String username, final String password, final String appKey, final boolean autoConnect) {
		if (StringUtils.isBlank(serverDistributeIp)) {
			ELog.e(TAG," ERROR : serverDistributeIp is null... ");
			return;
		}
		if (StringUtils.isBlank(username)) {
			ELog.e(TAG," ERROR : UserName is null... ");
			return;
		}
		if (StringUtils.isBlank(appKey)) {
			ELog.e(TAG," ERROR : appKey is null... ");
			return;
		}
		if(this.brivaroPreference == null){
			this.brivaroPreference = new BrivaroPreferences(context.getApplicationContext());
		}
		this.serverDefIp = serverDistributeIp;
		this.appKey = appKey;
		this.userName = username;
		this.password = password;
		this.autoConnect = autoConnect;
		this.getPhoneInfo(context);

		final String serverUrl = ApiUrls.getDistributeServerUrl(serverDistributeIp, username, appKey);
		this.handOut = true;
		new ServerAddressThread(serverUrl).start();
	}

	/**
	 * 免密码登录或已经授权重新登录
	 * @param context
	 * @param serverDistributeIp 分发服务器地址
	 * @param appKey 应用唯一主键
	 */
	public void getDistributeIp(final Context context, final String serverDistributeIp, final String appKey) {
		if (StringUtils.isBlank(appKey)) {
			ELog.e(TAG," ERROR : appKey is null... ");
			return;
		}
		if (StringUtils.isBlank(serverDistributeIp)) {
			ELog.e(TAG," ERROR : serverDistributeIp is null... ");
			return;
		}
		if(this.brivaroPreference == null){
			this.brivaroPreference = new BrivaroPreferences(context.getApplicationContext());
		}
		this.userName = this.brivaroPreference.getUserName();
		if (StringUtils.isBlank(this.userName)) {
			ELog.e(TAG," ERROR : UserName is null... ");
		}
		this.serverDefIp = serverDistributeIp;
		this.password = null;
		this.appKey = appKey;

		this.getPhoneInfo(context.getApplicationContext());
		String serverUrl = ApiUrls.getDistributeServerUrl(serverDistributeIp, this.userName, appKey);
		this.handOut = false;
		new ServerAddressThread(serverUrl).start();
	}

	/**
	 * Runs the blocking distribute request off the caller's thread.
	 */
	class ServerAddressThread extends Thread {
		private String serverAddress;

		private ServerAddressThread(String serverAddress) {
			this.serverAddress = serverAddress;
		}

		@Override
		public void run() {
			getServerIP(serverAddress);
		}

	}
	/**
	 * True when preferences hold a non-blank access token. This is the check a caller can use
	 * before choosing the token-login overload.
	 */
	public boolean accessTokenLogin(Context context) {
		if(this.brivaroPreference == null){
			this.brivaroPreference = new BrivaroPreferences(context.getApplicationContext());
		}
		return StringUtils.isNotBlank(brivaroPreference.getAccessToken());
	}

	/*获取分发服务*/
	public void getServerIP(final String serverUrl) {
		ELog.e(TAG, " 分发地址: " , serverUrl);
		HttpsURLConnection conn;
		try {
			conn = HttpUtils.openGetConnection(serverUrl);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream is = conn.getInputStream();
				StringBuilder buf = new StringBuilder();
				int i;
				// Each byte is appended as one char, which reads ASCII JSON correctly.
				while ((i = is.read()) != -1) {
					buf.append((char) i);
				}
				String result = buf.toString();
				if (StringUtils.isBlank(result)) {
					ELog.e(TAG, " getServerIP() request data is null... ");
					return;
				}
				ELog.e(TAG, " 分发数据: ", result);
				try {
					final JSONObject jsonObject = new JSONObject(result);
					// optString yields an empty string for a missing field. An empty "main" later
					// reaches onGetServerIp as blank and ends as code 4005.
					serverIp = jsonObject.optString("main");
					serverIpNonCore = jsonObject.optString("sub");
					// 保存变量
					this.saveMainParameters(this.serverIp, this.serverIpNonCore);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ELog.e(TAG, " getServerIP() request is error code: ", code);
				serviceListener.onGetServerIp(null);
			}
		} catch (IOException e1) {
			ELog.e(TAG, " getServerIP() request is error: " , e1.toString());
			serviceListener.onGetServerIp(null);
		}
	}
	
	/*保存分发服务器信息*/
	public void saveMainParameters(final String serverIp1, final String serverIpNonCore1) {
		if (StringUtils.isBlank(this.appKey)) {
			ELog.e(TAG," saveMainParameters() appKey is null... ");
			return;
		}
		if (StringUtils.isBlank(serverIp1)) {
			this.brivaroPreference.saveServerIp("");
			this.brivaroPreference.saveServerIpOther("");
		} else {
			this.brivaroPreference.saveServerIp(serverIp1);
			this.brivaroPreference.saveServerIpOther(serverIpNonCore1);
		}

		// 取出用户信息
		accessToken = brivaroPreference.getAccessToken();
		openId = brivaroPreference.getOpenId();

		try {
			// Example: a token login (handOut false) continues at once. A credential login with a
			// password first fetches a token on a new single-thread executor. A credential login
			// with a blank password continues without a new token.
			if (!handOut) {
				ELog.i(TAG," hk user access token auth or normal user login... ");
				serviceListener.onGetServerIp(serverIp1);
			} else {
				ELog.i(TAG, " 用户授权 ");
				if (StringUtils.isBlank(this.userName)) {
					ELog.e(TAG," saveMainParameters() userName is null... ");
					return;
				}
				boolean isPwd = false;
				if (StringUtils.isBlank(this.password)) {
					ELog.e(TAG," saveMainParameters() password is null... ");
					isPwd = true;
				}
				
				if (isPwd) {
					serviceListener.onGetServerIp(serverIp1);
				} else {
					JSONObject obj = new JSONObject();
					obj.put("username", userName);
					obj.put("password", password);

					final String param = obj.toString();
					final String domain = serverIp1;
					// accesstoken
					Executors.newSingleThreadExecutor().submit(new Runnable() {
	
						@Override
						public void run() {
							getLoginToken(domain, param);
						}
					});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存二次信息
	 * @param token 令牌
	 * @param openId 渠道唯一Id
	 * @param expires 过期时间
	 */
	public void saveSecondaryParameters(String token, String openId, long expires) {
		if (StringUtils.isBlank(token)) {
			ELog.i(TAG," Clear access token data... ");
			this.brivaroPreference.saveAccessToken("");
			this.brivaroPreference.saveOpenId("");
			this.brivaroPreference.saveExpiresIn(0L);
		} else {
			ELog.i(TAG," Save access token data... ");
			this.brivaroPreference.saveAccessToken(token);
			this.brivaroPreference.saveOpenId(openId);
			this.brivaroPreference.saveExpiresIn(expires);
		}
	}
	
	/**
	 * 获取手机相关登陆信息
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void getPhoneInfo(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mContext = context;
			versionCode = info.versionCode;
			versionName = info.versionName;

			if (loginExtra == null) {
				String model = Build.MODEL;
				String osVer = Build.VERSION.RELEASE;
				String  mac = "";
				if(android.os.Build.VERSION.SDK_INT<24){
					mac = getBottomMac();
				}else{
					mac = getTopMac();
				}

				loginExtra = new JSONObject();
                loginExtra.put("role", 4);
                loginExtra.put("pt", "android");
                loginExtra.put("ver", versionCode);
                loginExtra.put("locale", "zh_CN");
                loginExtra.put("mac", mac);
                loginExtra.put("model", model);
                loginExtra.put("osVer", osVer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Returns the trimmed first line printed by the cat command. Returns null if nothing is printed or
 * an IOException occurs.
 */
private String getBottomMac(){
	String btMacStr=null;
	try {
		Process ifc = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
		InputStreamReader ir = new InputStreamReader(ifc.getInputStream());
		LineNumberReader lnr = new LineNumberReader(ir);
		String line="";
		while (null != line) {
			line = lnr.readLine();
			if (line != null) {
				btMacStr = line.trim();// 去空格
				break;
			}
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
	return btMacStr;
}
	/**
	 * Looks for the wlan0 interface, ignoring case. Returns null when it is absent or has no
	 * hardware address.
	 */
	private String getTopMac() {
		try {
			for (Iterator<NetworkInterface> it = Collections
					.list(NetworkInterface.getNetworkInterfaces()).iterator(); it.hasNext(); ) {
				NetworkInterface iface = it.next();

				if (iface.getName().equalsIgnoreCase("wlan0")) {
					byte[] macbytes = iface.getHardwareAddress();
					if (macbytes == null) {
						return null;
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macbytes) {
						// Each byte becomes two uppercase hex digits and a colon, and the trailing
						// colon is removed below. Example: bytes 0x0A, 0x1B give "0A:1B".
						res1.append(String.format("%02X:",b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the digest as lowercase hex, two digits per byte. Input bytes come from the platform
	 * default charset.
	 */
	public static String setTextMD5(String oldText) {
		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		msgDigest.update(oldText.getBytes());
		byte[] byteBuffer = msgDigest.digest();
		StringBuffer strHexString = new StringBuffer();
		for (int i = 0; i < byteBuffer.length; i++) {
			// Masking with 0xff turns a signed byte such as -1 into 255, giving "ff". Values below
			// 0x10 get a leading zero, so byte 5 becomes "05".
			int num = (0xff & byteBuffer[i]);
			if (num < 0x10) {
				strHexString.append(0);
			}
			strHexString.append(Integer.toHexString(num));
		}
		return strHexString.toString();
	}

	/**
	 * Returns null when either id is blank or when the built string is not a valid URL.
	 */
	public URL getAlarmFileUrl(String faId,String bid) {
		if (StringUtils.isBlank(faId)) {
			ELog.e(TAG, " getAlarmFileUrl() fid is null... ");
			return null;
		}
		if (StringUtils.isBlank(bid)) {
			ELog.e(TAG," getAlarmFileUrl() devId is null... ");
			return null;
		}
		final String regexBid = ApiUrls.getAlarmPicDownUrl(faId, bid);
		URL url = null;
		try {
			url = new URL(regexBid);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * Same rule as the alarm file URL: a blank id or a malformed result gives null.
	 */
	public URL getRingPicture(String rid, String devId) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," getRingPicture() devId is null... ");
			return null;
		}
		if (StringUtils.isBlank(rid)) {
			ELog.e(TAG," getRingPicture() bid is null... ");
			return null;
		}
		final String regexBid = ApiUrls.getOnPreviewUrl2(rid, devId);
		URL url = null;
		try {
			url = new URL(regexBid);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Returns the host app's versionName that getPhoneInfo caches. Only when that value is blank
	 * is it read again, through mContext, which getPhoneInfo must already have set.
	 */
	public String getBrivaroSdkVersion() {
		if (StringUtils.isBlank(versionName)) {
			try {
				PackageManager manager = mContext.getPackageManager();
				PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				versionCode = info.versionCode;
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	/**
	 * 获取设备影子 封装请参考 {@link ApiUrls#getShadowSettingsUrl(String, Long)}
	 */
	public String getDevSettingDetailsUrl(String devId, Long param) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," getDevSettingDetailsUrl() devId is null... ");
			return null;
		}
		return ApiUrls.getShadowSettingsUrl(devId, param);
	}

	/**
	 * 获取猫眼状态
	 */
	public String getDevStateDetailsUrl(String devId) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," getDevStateDetailsUrl() devId is null... ");
			return null;
		}
		String url = ApiUrls.getDevStateDetailsUrl2(devId);
		return url;
	}

	/**
	 * 设备影子的配置，封装请参考 {@link ApiUrls#getUpdateDevSettingsUrl2(String)}
	 */
	public String getUpdateDevSettingsUrl(String devId){
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," getUpdateDevSettingsUrl() devId is null... ");
			return null;
		}
		String url = ApiUrls.getUpdateDevSettingsUrl2(devId);
		return url;
	}

	/**
	 * 门锁提醒设置，封装请参考 {@link ApiUrls#getUnLockRemindUrl2(String, int)}
	 * @param param 门铃提醒类型
	 */
	public String getUnLockRemindUrl(String devId, int param) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," getUnLockRemindUrl() devId is null... ");
			return null;
		}
		String url = ApiUrls.getUnLockRemindUrl2(devId, param);
		return url;
	}

	/**
	 * 猫眼 - 门铃提醒 封装请参考{@link ApiUrls#createLockMsgUrl(String, String, String, String, String, String)}
	 */
	public URL brivaroGetLockMsgUrl(String devId, final String miid, long startTime, long endTime, int pageNo, int pageSize) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," brivaroGetLockMsgListUrl() devId is null... ");
			return null;
		}
		if (StringUtils.isBlank(miid)) {
			ELog.e(TAG," brivaroGetLockMsgListUrl() lid is null... ");
			return null;
		}
		URL url = ApiUrls.createLockMsgUrl(devId, miid, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(pageNo), String.valueOf(pageSize));
		return url;
	}

	/**
	 * 获取猫眼 - 门铃提醒列表，封装请参考 {@link ApiUrls#getLockMsgListUrl2(String, long, long, int, int)}
	 */
	public String brivaroGetLockMsgListUrl(String devId, long startTime, long endTime, int pageNo, int pageSize) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," brivaroGetLockMsgListUrl() devId is null... ");
			return null;
		}
		String url  = ApiUrls.getLockMsgListUrl2(devId, startTime, endTime, pageNo, pageSize);
		return url;
	}

	/**
	 * 删除猫眼 - 门铃提醒列表，封装请参考 {@link ApiUrls#getDelLockMsgUrl2()}
	 */
	public String brivaroDelLockMsgListUrl() {
		final String url = ApiUrls.getDelLockMsgUrl2();
		return url;
	}

	/**
	 * 猫眼 - 报警历史 封装请参考{@link ApiUrls#createLockAlarmUrl(String, String, String, String, String, String)}
	 */
	public URL brivaroGetLockAlarmUrl(String devId, String miid, long startTime, long endTime, int pageNo, int pageSize) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," brivaroGetLockAlarmUrl() devId is null... ");
			return null;
		}
		if (StringUtils.isBlank(miid)) {
			ELog.e(TAG," brivaroGetLockAlarmUrl() lid is null... ");
			return null;
		}
		URL url = ApiUrls.createLockAlarmUrl(devId, miid, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(pageNo), String.valueOf(pageSize));
		return url;
	}

	/**
	 * 获取猫眼 - 报警历史列表，封装请参考 {@link ApiUrls#getLockAlarmListUrl2(String, long, long, int, int)}
	 */
	public String brivaroGetLockAlarmListUrl(String devId, long startTime, long endTime, int pageNo, int pageSize) {
		if (StringUtils.isBlank(devId)) {
			ELog.e(TAG," brivaroGetLockAlarmListUrl() devId is null... ");
			return null;
		}
		String brivaroGetLockAlarmListUrl = ApiUrls.getLockAlarmListUrl2(devId, startTime, endTime, pageNo, pageSize);
		return brivaroGetLockAlarmListUrl;
	}

	/**
	 * 删除猫眼 - 报警历史列表，封装请参考 {@link ApiUrls#getDelLockAlarmUrl2()}
	 */
	public String brivaroDelLockAlarmListUrl() {
		String url = ApiUrls.getDelLockAlarmUrl2();
		return url;
	}

	/**
	 * The sender is the core's uid, not the userUid field. A blank target is rejected before
	 * anything is scheduled.
	 */
	public void brivaroCameraSwitch(final String uid){
		if (StringUtils.isBlank(uid)) {
			ELog.e(TAG, " brivaroCameraSwitch() uid is null... ");
			return;
		}
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "camera_switch");
					obj.put("from", core.getUid());
					obj.put("to", uid);

					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "camera_switch";
			}
		});
	}

	/**
	 * mode is sent under the "type" key, next to the core's uid as the sender.
	 */
	public void brivaroSwitchPhone(final String uid, final int mode){
		if (StringUtils.isBlank(uid)) {
			ELog.e(TAG, " brivaroSwitchPhone() uid is null... ");
			return;
		}
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "switch_phone");
					obj.put("from", core.getUid());
					obj.put("to", uid);
					obj.put("type", mode);

					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "switch_phone";
			}
		});
	}

	/**
	 * This listener receives call_addrs results and disconnect notices, from both logout and
	 * onDisconnect.
	 */
	public void setIOTCallListener(ICallListener iotCallListener) {
		this.iotCallListener = iotCallListener;
	}

	/**
	 * Requested after each login success. The reply is handled by the call_addrs branch of
	 * handleMethod.
	 */
	private void getCallAddrs() {
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "call_addrs");
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getName() {
				return "addBuddy";
			}
		});
	}

	/**
	 * 智能喂食器 - 控制喂食
	 * @param to 智能喂食器 uid
	 * @param manual_feed 喂食方式
	 */
	public void brivaroSendAnimalFood(final String to, final int manual_feed) {
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "control");
					obj.put("to", to);
					obj.put("from", core.getUid());
					obj.put("manual_feed", manual_feed);

					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "control";
			}
		});
	}

	/**
	 * The method argument is sent as the outer "type", while the int type goes inside extra.
	 * Example: del_user with type 1, level 2 and num 3 gives extra {"type":1,"level":2,"num":3}.
	 * Other method values send no extra, and pwd is used only for pwd_verify.
	 */
	public void brivaroLockManageCommand(final String method, final String pwd, final String to, final int type, final int level, final int num) {
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "lock_management");
					obj.put("to", to);
					obj.put("type", method);
					obj.put("from", core.getUid());
					JSONObject extra = new JSONObject();

					if(method.equals("pwd_verify")){
						extra.put("pwd", pwd);
						obj.put("extra", extra);
					}else if (method.equals("add_user")){
						extra.put("type",type);
						extra.put("level", level);
						obj.put("extra", extra);
					}else if (method.equals("del_user")){
						extra.put("type",type);
						extra.put("level", level);
						extra.put("num",num);
						obj.put("extra", extra);
					}
					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "control";
			}
		});
	}

	/**
	 * 智能喂食器 - 下发喂食计划
	 * @param to 智能喂食器 uid
	 * @param mealPlan 喂食计划
	 */
	public void brivaroSendAnimalFoodPlan(final String to, final String[] mealPlan) {
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("method", "control");
					obj.put("to", to);
					obj.put("from", core.getUid());

					if (mealPlan != null) {
						JSONArray mealPlanJsonArr = new JSONArray();
						for (int i = 0; i < mealPlan.length; i++) {
							mealPlanJsonArr.put(mealPlan[i]);
						}
						obj.put("meal_plan", mealPlanJsonArr);
					}

					wsClient.sendMessage(obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "control";
			}
		});
	}

}
