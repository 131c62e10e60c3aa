/*
 * Negotiates transport sessions with a buddy over a signalling channel, for four methods: lan,
 * punch, turn and relay. Outgoing sessions start in the create*Session methods. These either send
 * an "open" message at once or first gather addresses through a TransportP2P built from the STUN
 * host and port, and send "open" from that callback. Incoming messages enter through handleMethod,
 * which routes by method to a handler that switches on the state field (open, try, ok, close) and
 * finds the session by sid in the shared sessions map. Native transport callbacks are wrapped in
 * engine tasks, which recheck the session and then reply or change its state; the send*Close
 * methods send "close" and drop the map entry.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeLanListener;
import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.jni.NativeRelayClientListener;
import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.NativeTurnClientListener;
import com.brivaro.icvss.jni.NativeTurnPeerListener;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.SenderInfo;
import com.brivaro.icvss.websocket.WSClient;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责传输层session的创建与协商，处理lan、punch、turn、relay四类信令消息
 */
public class TransportManager implements MessageHandler {

	/**
	 * Log tag used by the log calls in this class and its inner listeners that pass one.
	 */
	protected static final String TAG = "transport";
	/**
	 * Set through setRole. While it is null, every TransportP2P gets false as its third
	 * constructor argument, since that flag is true only for ICVSSRoleType.DEVICE.
	 */
	private ICVSSRoleType role;

	/**
	 * Supplies the SenderInfo for a buddy (from, to and the sender to write to). Every outgoing
	 * signalling message in this class is addressed and sent through it.
	 */
	private ICVSSInstanceImpl senderManager = null;

	/**
	 * Sent as "port" in the lan "ok" reply. The initiator connects its TransportLanPeer to the
	 * session address at this port.
	 */
	private final int lanPort = 9020;

	/**
	 * STUN endpoint given to every TransportP2P: punch sessions use it, and so does address
	 * gathering for turn and relay initiators. It changes only through setStunHost and
	 * setStunPort.
	 */
	private String stunHost = null;
	private int stunPort = 0;
	/**
	 * TURN server that a responder's TransportTurnClient is built with; it changes only through
	 * configure.
	 */
	private String turnHost = null;
	private int turnPort = 0;
	/**
	 * Relay server settings, passed as they are to each TransportRelayClient created for an
	 * incoming relay open.
	 */
	private String relayHost = null;
	private int relayPort = 0;
	private String relayUser = null;
	private int relayNetType = 0;
	/**
	 * These credentials are applied to the TURN client only when both are non-blank.
	 */
	private String turnUser = null;
	private String turnPassword = null;
	/**
	 * When non-blank, turn and relay initiators skip gathering and send this value as srvflx right
	 * away.
	 */
	private String turnAddress = null;

	private TransportLanServer lanServer = null;
	/**
	 * Live sessions of every type, keyed by sid. Initiators make a random 16-character id of
	 * letters and digits; responders reuse the sid from the peer's open message, so both sides use
	 * the same key. Each handler casts the entry to its own session type, so a sid is assumed to
	 * belong to a session of the matching method.
	 */
	private ConcurrentHashMap<String, TransportSession> sessions = new ConcurrentHashMap<String, TransportSession>();

	public boolean active = false;

	private ICVSSEngineImpl engine;
	private UserManager userManager;

	/**
	 * Only stores the collaborators. The STUN, TURN and relay settings and the role must be set
	 * before sessions are created, otherwise their initial null or 0 values are used.
	 */
	public TransportManager(ICVSSInstanceImpl core, ICVSSEngineImpl engine, UserManager userManager) {
		this.senderManager = core;
		this.engine = engine;
		this.userManager = userManager;
	}

	/**
	 * 设置TURN服务器参数
	 * @param turnHost
	 * @param turnPort
	 */
	public void configure(String turnHost, int turnPort, String turnUser, String turnPassword, String turnAddress) {
		// The host is replaced only when non-null and the port only when positive. User, password
		// and address are always overwritten, so passing null clears them and sends turn and relay
		// initiators back to gathering.
		if (turnHost != null) {
			this.turnHost = turnHost;
		}
		if (turnPort > 0 ) {
			this.turnPort = turnPort;
		}
		this.turnUser = turnUser;
		this.turnPassword = turnPassword;
		this.turnAddress = turnAddress;
	}

	/**
	 * 打印所有的sessions
	 */
	public void logSessions() {
		// Diagnostic dump: the map size, then the transport type and state of each entry, in the
		// map's iteration order.
		ELog.i(TAG, "transport count: ", sessions.size());
		for (Map.Entry<String, TransportSession> item: sessions.entrySet()) {
			TransportSession session = item.getValue();
			ELog.i(TAG, session.getTransportType(), " state: ", session.getState());
		}
	}

	/**
	 * 可以处理的消息类型
	 */
	@Override
	public void handleMethod(EngineMessage message) {
		// Messages with an unknown method are ignored, and so are unknown state values inside the
		// handlers. A JSONException from a handler, such as a missing sid, state or from field,
		// aborts that message with only a printed stack trace; other exception types are not
		// caught here.
		String method = message.method;
		try {
			if ("punch".equals(method)) {
				handlePunchMessage2(message);

			} else if ("turn".equals(method)) {
				handleTurnMessage2(message);

			} else if ("lan".equals(method)) {
				handleLanMessage2(message);

			} else if ("relay".equals(method)) {
				handleRelayMessage2(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setStunHost(String host) {
		// Blank hosts are ignored, so a STUN host cannot be cleared through this setter once it is
		// set.
		if (StringUtils.isNotBlank(host)) {
			this.stunHost = host;
		}
	}

	public void setStunPort(int port) {
		// Zero or negative ports are ignored, and the previous value (initially 0) stays.
		if (port > 0 ) {
			this.stunPort = port;
		}
	}

	public void setRelayHost(String host) {
		// Blank values are ignored, keeping the last relay host.
		if (StringUtils.isNotBlank(host)) {
			this.relayHost = host;
		}
	}

	public void setRelayPort(int port) {
		// A non-positive port leaves the previous relay port, initially 0.
		if (port > 0 ) {
			this.relayPort = port;
		}
	}

	public void setRelayUser(String user) {
		// Blank users are ignored, so TransportRelayClient gets the last non-blank user or null.
		if (StringUtils.isNotBlank(user)) {
			this.relayUser = user;
		}
	}

	public void setRelayNetType(int netType) {
		// A netType of 0 or less is ignored, so TransportRelayClient gets the last positive value
		// or the initial 0.
		if (netType > 0 ) {
			this.relayNetType = netType;
		}
	}

	@Override
	public void setRole(ICVSSRoleType role) {
		this.role = role;
	}

	/**
	 * Tells the peer to close this punch session. It always drops the session from the map, even
	 * when no sender is found (then nothing is sent) or when building or sending throws. It does
	 * not call close on the session object.
	 */
	public void sendPunchClose(final P2pSession call) {
		JSONObject close = new JSONObject();
		try {
			SenderInfo senderInfo = senderManager.getSender(call.getBuddy());
			if (senderInfo != null) {
				close.put("method", "punch");
				close.put("from", senderInfo.from);
				close.put("to", senderInfo.to);
				close.put("sid", call.getSessionId());
				close.put("state", "close");
				senderInfo.sender.sendMessage(close.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sessions.remove(call.getSessionId());
	}

	/**
	 * Sends "close" for method lan. Any exception while building or sending is printed, and the
	 * map entry is still removed.
	 */
	public void sendLanClose(final LanSession call) {
		JSONObject close = new JSONObject();
		try {
			SenderInfo senderInfo = senderManager.getSender(call.getBuddy());
			close.put("method", "lan");
			close.put("from", senderInfo.from);
			close.put("to", senderInfo.to);
			close.put("sid", call.getSessionId());
			close.put("state", "close");
			senderInfo.sender.sendMessage(close.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sessions.remove(call.getSessionId());
	}

	/**
	 * Sends the close message for a turn session; the removal runs after the try block, so a
	 * failed send does not keep the entry.
	 */
	public void sendTurnClose(final TurnSession call) {
		JSONObject close = new JSONObject();
		try {
			SenderInfo senderInfo = senderManager.getSender(call.getBuddy());
			close.put("method", "turn");
			close.put("from", senderInfo.from);
			close.put("to", senderInfo.to);
			close.put("sid", call.getSessionId());
			close.put("state", "close");
			senderInfo.sender.sendMessage(close.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sessions.remove(call.getSessionId());
	}

	/**
	 * Sends the close message for a relay session; as with the others, the entry is removed even
	 * if sending fails.
	 */
	public void sendRelayClose(final RelaySession call) {
		JSONObject close = new JSONObject();
		try {
			SenderInfo senderInfo = senderManager.getSender(call.getBuddy());
			close.put("method", "relay");
			close.put("from", senderInfo.from);
			close.put("to", senderInfo.to);
			close.put("sid", call.getSessionId());
			close.put("state", "close");
			senderInfo.sender.sendMessage(close.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sessions.remove(call.getSessionId());
	}

	/**
	 * The lookup uses sid alone; uid is not consulted, and the result may be a session of any
	 * type.
	 */
	public TransportSession getSession(String uid, String sid) {
		return sessions.get(sid);
	}

	@Override
	public void close() {
		// Closes each session inside an engine task instead of on the caller's thread. Entries are
		// not removed from the map here.
		engine.scheduleTask(new EngineTask() {
			@Override
			public void run() {
				Iterator<Map.Entry<String, TransportSession>> it = sessions.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, TransportSession> info = it.next();
					info.getValue().close();
				}
			}

			@Override
			public String getName() {
				return "TransportManager_close";
			}
		});
	}

	/**
	 * Each call returns a new TransportNegotiator wired to this manager and the engine.
	 */
	public TransportNegotiator createContext() {
		TransportNegotiator context = new TransportNegotiator();
		context.manager = this;
		context.engine = engine;
		return context;
	}

	public P2pSession createPunchSession(Buddy buddy, int peerCode, final TransportListener listener) {
		// Initiator side of punch. The session gets a random sid, and its TransportP2P gets
		// peerCode as its type. The "open" message carrying the gathered host and srvflx addresses
		// is sent later, from P2pListener.onGatherSuccess.
		P2pSession p2pSession = new P2pSession(engine, this, RandomStringUtils.random(16, true, true));
		p2pSession.setListener(listener);

		TransportP2P p2p = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE);
		p2p.setType(peerCode);
		p2pSession.setTransport(p2p);
		p2pSession.setBuddy(buddy);
		p2p.setListener(new P2pListener(p2pSession));
		// P2pListener holds the session directly, so storing it only after gather() starts does
		// not affect that callback. The map entry is what lets the peer's later "try" and "ok"
		// find the session.
		p2p.gather();
		this.sessions.put(p2pSession.getSessionId(), p2pSession);
		return p2pSession;
	}

	public LanSession createLanSession(Buddy buddy, final TransportListener listener) {
		// Initiator side of lan. It sends "open" and stores the session. If building or sending
		// the message throws, it returns null and the session is never stored.
		LanSession lanSession = new LanSession(engine, this, RandomStringUtils.random(16, true, true));
		lanSession.setListener(listener);
		// The session address is taken from the remote address of the buddy's LAN socket, so the
		// buddy must already have one.
		lanSession.setAddress(buddy.getLanSocket().getRemoteAddress().getAddress().getHostAddress());
		lanSession.setBuddy(buddy);

		JSONObject open = new JSONObject();
		try {
			SenderInfo senderInfo = senderManager.getSender(lanSession.getBuddy());
			open.put("method", "lan");
			open.put("from", senderInfo.from);
			open.put("to", senderInfo.to);
			open.put("state", "open");
			open.put("sid", lanSession.getSessionId());
			senderInfo.sender.sendMessage(open.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		this.sessions.put(lanSession.getSessionId(), lanSession);
		return lanSession;
	}

	public TurnSession createTurnSession(Buddy buddy, final TransportListener listener) {
		// Initiator side of turn. Without a configured turnAddress it first gathers its own
		// server-reflexive host, and TurnGatherListener sends "open" later. With one, it sends
		// "open" at once with that value as srvflx.
		TurnSession turnSession = new TurnSession(engine, this, RandomStringUtils.random(16, true, true));
		turnSession.setListener(listener);
		turnSession.setBuddy(buddy);

		if (StringUtils.isBlank(turnAddress)) {
			TransportP2P p2p = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE);
			p2p.setListener(new TurnGatherListener(turnSession));
			turnSession.setP2pTransport(p2p);
			p2p.gather();
		} else {
			turnSession.setAddress(turnAddress);

			JSONObject open = new JSONObject();
			try {
				SenderInfo senderInfo = senderManager.getSender(turnSession.getBuddy());
				open.put("method", "turn");
				open.put("from", senderInfo.from);
				open.put("to", senderInfo.to);
				open.put("state", "open");
				open.put("sid", turnSession.getSessionId());
				open.put("srvflx", turnSession.getSrvflx());
				senderInfo.sender.sendMessage(open.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// Null is returned only when this immediate send fails. The gathering path always
				// stores the session and returns it.
				return null;
			}
		}

		this.sessions.put(turnSession.getSessionId(), turnSession);
		return turnSession;
	}

	public RelaySession createRelaySession(Buddy buddy, final TransportListener listener) {
		// Initiator side of relay. It mirrors the turn flow but carries a token instead of an
		// address, and it also decides whether to gather by checking turnAddress.
		RelaySession relay = new RelaySession(engine, this, RandomStringUtils.random(16, true, true));
		relay.setListener(listener);
		relay.setBuddy(buddy);

		if (StringUtils.isBlank(turnAddress)) {
			TransportP2P p2p = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE);
			p2p.setListener(new RelayGatherListener(relay));
			relay.setP2pTransport(p2p);
			p2p.gather();
		} else {
			// With a configured address, that value becomes the token and is sent as srvflx in the
			// open message.
			relay.setToken(turnAddress);
			JSONObject open = new JSONObject();
			try {
				SenderInfo senderInfo = senderManager.getSender(relay.getBuddy());
				open.put("method", "relay");
				open.put("from", senderInfo.from);
				open.put("to", senderInfo.to);
				open.put("state", "open");
				open.put("sid", relay.getSessionId());
				open.put("srvflx", relay.getToken());
				senderInfo.sender.sendMessage(open.toString());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		this.sessions.put(relay.getSessionId(), relay);
		return relay;
	}

	/**
	 * Handles lan signalling. A responder getting "open" creates a TransportLanServer and replies
	 * "ok" with lanPort. The initiator, on "ok", connects a TransportLanPeer to the session
	 * address at that port. "try" is only logged, and "close" passes 4000 to the session's event
	 * handler.
	 */
	private void handleLanMessage2(EngineMessage message) throws JSONException {
		JSONObject body = message.params;

		String sid = body.getString("sid");
		String state = body.getString("state");
		String from = body.getString("from");
		Buddy buddy = null;

		// The buddy is resolved by the sender's uid whatever kind of socket delivered the message.
		if (message.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		// An unknown sender still gets a session: a temporary Buddy holding the socket the message
		// came on and the sender's uid, which getSender then uses for replies.
		if (buddy == null) {
			ELog.e(TAG, " handleLanMessage() received a lan call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(message.socket);
			buddy.setUid(from);
		}

		// The cast assumes that a sid, when present, belongs to a lan session.
		LanSession session = (LanSession) this.sessions.get(sid);
		if (state.equals("open")) {
			ELog.v(TAG, " handleLanMessage() msg: open ");
			// A repeated open for a known sid is dropped, so an existing session is never
			// replaced.
			if (session != null) {
				ELog.e(TAG, " handleLanMessage() session sid already exist... ");
				return;
			}
			session = new LanSession(engine, this, sid);
			session.setBuddy(buddy);

			// The session is marked trying before the server is created and ok only after the
			// reply is sent. A failure in between closes the session, and it never enters the map.
			session.markTrying();

			JSONObject accept = new JSONObject();
			try {
				session.setServer(new TransportLanServer(new LanServerListener(session)));
				SenderInfo senderInfo = senderManager.getSender(buddy);
				accept.put("method", message.method);
				accept.put("from", senderInfo.from);
				accept.put("to", senderInfo.to);
				accept.put("sid", sid);
				accept.put("state", "ok");
				accept.put("port", lanPort);
				senderInfo.sender.sendMessage(accept.toString());
				session.markOk();
			} catch (Exception e) {
				e.printStackTrace();
				session.close();
				return;
			}
			this.sessions.put(sid, session);

		} else if (state.equals("try")) {
			ELog.v(TAG, " handleLanMessage() msg: try ");

		} else if (state.equals("ok")) {
			ELog.v(TAG, " handleLanMessage() msg: ok ");
			// An "ok" for an unknown or already closed sid is ignored.
			if (session == null) {
				ELog.e(TAG, " handleLanMessage() session not exist... ");
				return;
			}
			if (session.isClosed()) {
				ELog.e(TAG, " handleLanMessage() session already closed... ");
				return;
			}
			// getInt throws JSONException when the port is missing, and handleMethod catches it.
			int port = body.getInt("port");
			try {
				TransportLanPeer lanPeer = new TransportLanPeer();
				lanPeer.setListener(new LanPeerListener(session));
				session.setPeer(lanPeer);
				lanPeer.connect(sid, session.getAddress(), port);
			} catch (IOException e) {

				// On a failed connect the peer is told to close, with code 4003 and a reason text.
				// The local session gets no close call here and stays in the map.
				JSONObject close = new JSONObject();
				SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
				close.put("method", "lan");
				close.put("from", senderInfo.from);
				close.put("to", senderInfo.to);
				close.put("sid", sid);
				close.put("state", "close");
				close.put("code", 4003);
				close.put("reason", "connect to lan address failed");
				try {
					senderInfo.sender.sendMessage(close.toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				e.printStackTrace();
				return;
			}
		} else if (state.equals("close")) {
			ELog.v(TAG, " handleLanMessage() msg: close ");

			if (session == null) {
				ELog.e(TAG, " handleLanMessage() session not exist... ");
				return;
			}
			session.handleEvent(4000);
		}
	}

	/**
	 * Handles turn signalling. The responder answers "open" with "try" and starts a TURN client.
	 * The initiator answers the later "ok" by building a TransportTurnPeer toward the relay
	 * address given in that message.
	 */
	private void handleTurnMessage2(EngineMessage msg) throws JSONException {

		JSONObject query = msg.params;

		String sid = query.getString("sid");
		String state = query.getString("state");

		String from = query.getString("from");
		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		// As in the lan handler, a stranger is wrapped in a temporary Buddy bound to the incoming
		// socket.
		if (buddy == null) {
			ELog.e(TAG, " handleTurnMessage() received a Turn call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}
		
		TurnSession session = (TurnSession) this.sessions.get(sid);
		if (state.equals("open")) {
			ELog.i(TAG, " handleTurnMessage() msg: open ");
			if (session != null) {
				ELog.e(TAG, " handleTurnMessage() session sid already exist");
				return;
			}
			// A fresh session reuses the initiator's sid, so later messages from either side
			// resolve to it.
			session = new TurnSession(engine, this, sid);
			session.setBuddy(buddy);

			session.markTrying();
			
			// srvflx holds the initiator's gathered or configured address. It becomes the remote
			// address and is passed to the TransportTurnClient constructor.
			String address = query.getString("srvflx");
			session.setRemoteAddress(address);
			
			// The responder replies "try" first. The "ok" that carries the relay address is sent
			// only later, from TurnClientListener.onPermitSuccess.
			JSONObject accept = new JSONObject();
			try {
				SenderInfo senderInfo = senderManager.getSender(buddy);
				accept.put("method", "turn");
				accept.put("from", senderInfo.from);
				accept.put("to", senderInfo.to);
				accept.put("sid", sid);
				accept.put("state", "try");
				senderInfo.sender.sendMessage(accept.toString());
				
				TransportTurnClient turnClient = new TransportTurnClient(turnHost, turnPort, address, new TurnClientListener(session));
				// The credential is set only when both user and password are non-blank; otherwise
				// the client starts without one.
				if (StringUtils.isNotBlank(turnUser) && StringUtils.isNotBlank(turnPassword)) {
					turnClient.setCredential(turnUser, turnPassword);
				}
				session.setTurnClient(turnClient);
				turnClient.start();

			} catch (Exception e) {
				e.printStackTrace();
				session.close();
				return;
			}
			this.sessions.put(sid, session);

		} else if (state.equals("try")) {
			ELog.i(TAG, " handleTurnMessage() msg: try ");

		} else if (state.equals("ok")) {
			ELog.i(TAG, " handleTurnMessage() msg: ok ");
			if (session == null) {
				ELog.e(TAG, " handleTurnMessage() session not exist... ");
				return;
			}
			if (session.isClosed()) {
				ELog.e(TAG, " handleTurnMessage() turn session already closed... ");
				return;
			}
			String ipPortStr = query.getString("relay");
			String[] ipPort = ipPortStr.split(":");
			

			try {
				TransportTurnPeer turnPeer = new TransportTurnPeer(ipPort[0], Integer.valueOf(ipPort[1]), new TurnPeerListener(session));
				session.setTurnPeer(turnPeer);
				ELog.v(TAG, " handleTurnMessage() session.setTurnPeer(turnClient)... ");
			} catch (IOException e) {

				// Connect failures are reported to the peer as close code 4003, and no local close
				// call is made.
				JSONObject close = new JSONObject();
				SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
				close.put("method", "turn");
				close.put("from", senderInfo.from);
				close.put("to", senderInfo.to);
				close.put("sid", sid);
				close.put("state", "close");
				close.put("code", 4003);
				close.put("reason", "connect to relay address failed");
				try {
					senderInfo.sender.sendMessage(close.toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				e.printStackTrace();
				return;
			}
		} else if (state.equals("close")) {
			ELog.v(TAG, " handleTurnMessage() msg: close ");

			if (session == null) {
				ELog.e(TAG, " handleTurnMessage() session not exist... ");
				return;
			}
			// A peer close goes to the session as event 4000.
			session.handleEvent(4000);
		}
	}

	/**
	 * Handles punch signalling. On "open", the responder records the initiator's addresses and
	 * gathers its own; P2pListener then replies "try" and punches. On "try", the initiator records
	 * the responder's addresses and punches. "ok" marks the session ok, and "close" passes 4000.
	 */
	private void handlePunchMessage2(EngineMessage msg) throws JSONException {

		JSONObject query = msg.params;

		String sid = query.getString("sid");
		String state = query.getString("state");

		String from = query.getString("from");
		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			ELog.e(TAG, " handlePunchMessage() received a lan call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}

		P2pSession session = (P2pSession) this.sessions.get(sid);

		if (state.equals("open")) {
			ELog.i(TAG, " handlePunchMessage() msg: open ");
			if (session != null) {
				ELog.e(TAG, " handlePunchMessage() session sid already exist");
				return;
			}
			// The responder's session reuses the initiator's sid.
			session = new P2pSession(engine, this, sid);
			session.setBuddy(buddy);

			TransportP2P p2p = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE);
			p2p.setListener(new P2pListener(session));
			session.setTransport(p2p);
			// Marking the session trying makes P2pListener send "try" rather than "open" and punch
			// right after.
			session.markTrying();

			String hostIpPort = query.getString("host");
			String[] host = hostIpPort.split(":");
			String srvflxIpPort = query.getString("srvflx");
			String[] srvflx = srvflxIpPort.split(":");
			// The remote info is set before gather() starts, so it is already recorded when the
			// gather task calls punch().
			session.setRemoteInfo(host[0], Integer.valueOf(host[1]), srvflx[0], Integer.valueOf(srvflx[1]));
			p2p.gather();
			this.sessions.put(sid, session);

		} else if (state.equals("try")) {
			ELog.i(TAG, " handlePunchMessage() msg: try ");
			// A "try" with an unknown sid is ignored. Only an initiator that sent "open" holds
			// this sid.
			if (session == null) {
				ELog.e(TAG, " handlePunchMessage() session not exist... ");
				return;
			}
			String hostIpPort = query.getString("host");
			String[] host = hostIpPort.split(":");
			String srvflxIpPort = query.getString("srvflx");
			String[] srvflx = srvflxIpPort.split(":");
			session.setRemoteInfo(host[0], Integer.valueOf(host[1]), srvflx[0], Integer.valueOf(srvflx[1]));
			// Punching starts as soon as the responder's addresses are known.
			session.punch();

		} else if (state.equals("ok")) {
			ELog.i(TAG, " handlePunchMessage() msg: ok ");
			if (session == null) {
				ELog.e(TAG, " handlePunchMessage() session not exist... ");
				return;
			}
			// Sent by the peer from its onPunchSuccess task.
			session.markOk();
		} else if (state.equals("close")) {
			ELog.v(TAG, " handlePunchMessage() msg: close ");

			if (session == null) {
				ELog.e(TAG, " handlePunchMessage() session not exist... ");
				return;
			}
			session.handleEvent(4000);
		}
	}

	/**
	 * Handles relay signalling, in the same shape as turn. The responder answers "open" with "try"
	 * and starts a TransportRelayClient with the initiator's token. The initiator answers "ok" by
	 * building a TransportRelayPeer toward the relay address given in that message.
	 */
	private void handleRelayMessage2(EngineMessage msg) throws JSONException {
		JSONObject query = msg.params;

		String sid = query.getString("sid");
		String state = query.getString("state");

		String from = query.getString("from");
		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			ELog.e(TAG, " handleRelayMessage() received a lan call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}

		RelaySession session = (RelaySession) sessions.get(sid);
		if (state.equals("open")) {
			ELog.i(TAG, " handleRelayMessage() msg: open ");
			if (session != null) {
				ELog.e(TAG, " handleRelayMessage() session sid already exist... ");
				return;
			}
			
			ELog.i(TAG, " RelaySession ----> new RelaySession ");
			session = new RelaySession(engine, this, sid);
			session.setBuddy(buddy);

			session.markTrying();

			String token = query.getString("srvflx");
			// In relay messages, srvflx carries the initiator's token rather than an address.
			session.setRemoteToken(token);
			
			JSONObject accept = new JSONObject();
			try {
				ELog.i(TAG, " RelaySession ----> core.getSender(buddy) ");
				SenderInfo senderInfo = senderManager.getSender(buddy);
				accept.put("method", "relay");
				accept.put("from", senderInfo.from);
				accept.put("to", senderInfo.to);
				accept.put("sid", sid);
				accept.put("state", "try");
				senderInfo.sender.sendMessage(accept.toString());
				// The client gets the configured relay settings together with the peer token and
				// the shared sid.
				TransportRelayClient relayClient = new TransportRelayClient(relayHost, relayPort, relayUser, relayNetType, token, sid, new RelayClientListener(session));

				session.setRelayClient(relayClient);
				relayClient.start();
			} catch (Exception e) {
				e.printStackTrace();
				session.close();
				return;
			}
			this.sessions.put(sid, session);

		} else if (state.equals("try")) {
			ELog.i(TAG, " handleRelayMessage() msg: try ");

		} else if (state.equals("ok")) {
			ELog.i(TAG, " handleRelayMessage() msg: ok ");
			if (session == null) {
				ELog.e(TAG, "the relay session not exist:", sid);
				return;
			}
			if (session.isClosed()) {
				ELog.e(TAG, " handleRelayMessage() session already closed... ");
				return;
			}
			String ipPortStr = query.getString("relay");
			String[] ipPort = ipPortStr.split(":");
			// netType is optional and defaults to 0 when it is absent.
			int netType = query.optInt("netType", 0);

			try {
				session.setRelayPeer(new TransportRelayPeer(netType, ipPort[0], Integer.valueOf(ipPort[1]), sid, new RelayPeerListener(session)));
			} catch (IOException e) {
				// A failed peer connection is reported with code 4003; the local session is not
				// closed here.
				JSONObject close = new JSONObject();
				SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
				close.put("method", "relay");
				close.put("from", senderInfo.from);
				close.put("to", senderInfo.to);
				close.put("sid", sid);
				close.put("state", "close");
				close.put("code", 4003);
				close.put("reason", "connect to relay address failed");
				try {
					senderInfo.sender.sendMessage(close.toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				e.printStackTrace();
				return;
			}
		} else if (state.equals("close")) {
			ELog.v(TAG, " handleRelayMessage() msg: close ");
			if (session == null) {
				ELog.e(TAG, " handleRelayMessage() session not exist... ");
				return;
			}
			session.handleEvent(4000);
		}
	}

	/**
	 * Turns TransportP2P callbacks for one P2pSession into engine tasks, which send punch
	 * signalling and start punching.
	 */
	private class P2pListener implements NativeP2PListener {

		private P2pSession session = null;

		public P2pListener(P2pSession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(final String host, final int port, final String srvhost, final int srvport) {
			ELog.i(TAG, " p2p onGatherSuccess() ");

			// A further gather result for a session that is already ready is ignored.
			if (session.isReady()) {
				ELog.e(TAG, " p2p is already gathered");
				return;
			}

			// The peer info is stored right in the callback; only the signalling is deferred to
			// the engine task.
			session.setPeerInfo(host, port, srvhost, srvport);

			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {

					// The session may have been stopped or closed before the task runs, and then
					// nothing is sent.
					if (session.isStoppedOrClosed()) {
						ELog.e(TAG, " p2p session is died... ");
						return;
					}
					try {
						SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
						JSONObject accept = new JSONObject();

						accept.put("method", "punch");
						accept.put("from", senderInfo.from);
						accept.put("to", senderInfo.to);

						// A responder's session was marked trying in handlePunchMessage2, so it
						// answers "try". A session in prepare state sends "open". Any other state
						// fails the session with 4500.
						if (session.isPrepare()) {
							accept.put("state", "open");
						} else if (session.isTrying()) {
							accept.put("state", "try");
						} else {
							ELog.e(TAG, "p2p session invalid state: " + session.getState());
							session.handleEvent(4500);
							return;
						}
						accept.put("sid", session.getSessionId());

						accept.put("host", host + ":" + port);
						accept.put("srvflx", srvhost + ":" + srvport);
						senderInfo.sender.sendMessage(accept.toString());
					} catch (Exception e) {
						session.handleEvent(4500);
						return;
					}
					// Only the responder punches right after replying. The initiator punches when
					// the responder's "try" arrives.
					if (session.isTrying()) {
						session.punch();
					}
				}

				@Override
				public String getName() {
					return "NativeP2PListenerImpl_onGatherSuccess";
				}
			});
		}

		@Override
		public void onPunchSuccess() {
			ELog.v(TAG, "P2P onPunchSuccess");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						ELog.v(TAG, "P2P session already died");
						return;
					}
					JSONObject accept = new JSONObject();
					try {
						SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
						accept.put("method", "punch");
						accept.put("from", senderInfo.from);
						accept.put("to", senderInfo.to);
						accept.put("state", "ok");
						accept.put("sid", session.getSessionId());
						senderInfo.sender.sendMessage(accept.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.handleEvent(4003);
					}
				}

				@Override
				public String getName() {
					return "NativeP2PListenerImpl_onPunchSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " NativeP2PListenerImpl: error code: ", code);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					ELog.e(TAG, " NativeP2PListenerImpl: session close()... ");
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "NativeP2PListenerImpl_onError";
				}
			});
		}

	}

	/**
	 * Learns a turn initiator's server-reflexive host. Only srvflxHost is kept; the local host and
	 * both ports are dropped.
	 */
	private class TurnGatherListener implements NativeP2PListener {

		private TurnSession session = null;

		public TurnGatherListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(String host, int port, String srvflxHost, int srvflxPort) {
			ELog.i(TAG, "TURN onGatherSuccess: ", srvflxHost);
			// A non-null srvflx means an earlier gather already ran, so repeats are ignored.
			if (session.getSrvflx() != null) {
				ELog.w(TAG, "warning, this turn session is already gathered");
				return;
			}
			final String address = srvflxHost;
			// The address is stored in the callback itself, before the engine task runs.
			session.setAddress(address);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						ELog.w(TAG, "turn session already died");
						return;
					}
					// The gathering transport is closed before signalling, since it was only used
					// to learn the address.
					session.closeP2pTransport();
					JSONObject accept = new JSONObject();
					try {
						SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
						accept.put("method", "turn");
						accept.put("from", senderInfo.from);
						accept.put("to", senderInfo.to);
						accept.put("state", "open");
						accept.put("sid", session.getSessionId());
						accept.put("srvflx", session.getSrvflx());
						senderInfo.sender.sendMessage(accept.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.handleEvent(4003);
					}
				}

				@Override
				public String getName() {
					return "TurnGatherListener_onGatherSuccess";
				}
			});
		}

		@Override
		public void onPunchSuccess() {
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, "gather srvflx ip for turn session failed");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "TurnGatherListener_onError";
				}
			});
		}

	}
	
	/**
	 * Relay counterpart of TurnGatherListener. The gathered host becomes the session token, which
	 * is sent as srvflx.
	 */
	private class RelayGatherListener implements NativeP2PListener {

		private RelaySession session = null;

		public RelayGatherListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(String host, int port, String srvflxHost, int srvflxPort) {
			ELog.i(TAG, " RelayGatherListener: onGatherSuccess() ");
			// A token that is already set marks the session as gathered, so repeated callbacks are
			// ignored.
			if (session.getToken() != null) {
				ELog.w(TAG, " RelayGatherListener: session is already gathered... ");
				return;
			}
			final String token = srvflxHost;
			session.setToken(token);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						ELog.w(TAG, " RelayGatherListener: session already died... ");
						return;
					}
					// The gathering transport is closed before the open message is sent.
					session.closeP2pTransport();
					JSONObject accept = new JSONObject();
					try {
						SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
						accept.put("method", "relay");
						accept.put("from", senderInfo.from);
						accept.put("to", senderInfo.to);
						accept.put("state", "open");
						accept.put("sid", session.getSessionId());
						accept.put("srvflx", session.getToken());
						senderInfo.sender.sendMessage(accept.toString());
					} catch (Exception e) {
						e.printStackTrace();
						// A failed open fails the session with 4003.
						session.handleEvent(4003);
					}
				}

				@Override
				public String getName() {
					return "RelayGatherListener_onGatherSuccess";
				}
			});
		}

		@Override
		public void onPunchSuccess() {
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " RelayGatherListener: error code: ", code);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					ELog.e(TAG, " RelayGatherListener: session close()... ");
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "RelayGatherListener_onError";
				}
			});
		}

	}
	

	/**
	 * Listener for the responder's TransportLanServer. Success is only logged, and any error code
	 * goes to the session's event handler in an engine task.
	 */
	private class LanServerListener implements NativeLanListener {

		private LanSession session;

		public LanServerListener(LanSession session) {
			this.session = session;
		}

		@Override
		public void onSuccess() {
			ELog.i("not support");
		}

		@Override
		public void onError(final int code) {
			ELog.i("lan peer connect success");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
			});
		}
	}

	/**
	 * Listener for the initiator's TransportLanPeer. A successful connect marks the session ok,
	 * and no signalling message is sent.
	 */
	private class LanPeerListener implements NativeLanListener {
		private LanSession session;

		public LanPeerListener(LanSession session) {
			this.session = session;
		}

		@Override
		public void onSuccess() {
			ELog.i("lan peer connect success");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					session.markOk();
				}

				@Override
				public String getName() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.i("lan peer connect success");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
			});
		}
	}

	/**
	 * Drives the responder side of a turn session from the TURN client's results.
	 */
	private class TurnClientListener implements NativeTurnClientListener {

		TurnSession session = null;

		public TurnClientListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(String ip, int port) {
			ELog.v(TAG, "onPermitSuccess");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						ELog.e(TAG, "call session died");
						return;
					}
					// markOk runs before the send, so if sending fails the session gets 4003 after
					// already being marked ok.
					session.markOk();
					JSONObject accept = new JSONObject();
					try {
						SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
						accept.put("method", "turn");
						accept.put("from", senderInfo.from);
						accept.put("to", senderInfo.to);
						accept.put("state", "ok");
						accept.put("sid", session.getSessionId());
						accept.put("relay", session.getRelayIp() + ":" + session.getRelayPort());
						senderInfo.sender.sendMessage(accept.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.handleEvent(4003);
					}
				}

				@Override
				public String getName() {
					return "TurnClientListenerImpl_onPermitSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, "TurnClientListenerImpl, error code: ", code);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "TurnClientListenerImpl_onError";
				}
			});
		}
	}

	/**
	 * Drives the initiator side of a turn session from the TransportTurnPeer's results.
	 */
	private class TurnPeerListener implements NativeTurnPeerListener {

		TurnSession session = null;

		public TurnPeerListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, "TurnPeerListenerImpl, error, code: ", code);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "TurnPeerListenerImpl onError";
				}
			});
		}

		@Override
		public void onSuccess() {
			ELog.i(TAG, "TurnPeerListenerImpl, onSuccess");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					// Success for a session that has since been stopped or closed is ignored.
					if (session.isStoppedOrClosed()) {
						ELog.e(TAG, "this turn session is already closed");
						return;
					}
					session.markOk();
				}

				@Override
				public String getName() {
					return "TurnPeerListenerImpl_onSuccess";
				}
			});
		}
	}
	
	/**
	 * Responder-side relay listener. It mirrors TurnClientListener but sends method "relay".
	 */
	private class RelayClientListener implements NativeRelayClientListener {

		RelaySession session = null;

		public RelayClientListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(String ip, int port) {
			ELog.i(TAG, " RelayClientListenerImpl: onPermitSuccess() ");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						ELog.e(TAG, " RelayClientListenerImpl: session already died... ");
						return;
					}
					session.markOk();
					JSONObject accept = new JSONObject();
					try {
						SenderInfo senderInfo = senderManager.getSender(session.getBuddy());
						accept.put("method", "relay");
						accept.put("from", senderInfo.from);
						accept.put("to", senderInfo.to);
						accept.put("state", "ok");
						accept.put("sid", session.getSessionId());
						// The relay address sent to the peer comes from the session, not from the
						// callback arguments.
						accept.put("relay", session.getRelayIp() + ":" + session.getRelayPort());
						senderInfo.sender.sendMessage(accept.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.handleEvent(4003);
					}
				}

				@Override
				public String getName() {
					return "RelayClientListenerImpl_onPermitSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " RelayClientListenerImpl: error code: ", code);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					ELog.e(TAG, " RelayClientListenerImpl: session close()... ");
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "RelayClientListenerImpl_onError";
				}
			});
		}
	}
	
	/**
	 * Initiator-side relay listener. An error goes to the session's event handler, and success
	 * marks the session ok unless it has stopped or closed.
	 */
	private class RelayPeerListener implements NativeRelayPeerListener {

		RelaySession session = null;

		public RelayPeerListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " RelayPeerListenerImpl: error code: ", code);
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					ELog.e(TAG, " RelayPeerListenerImpl: session close()... ");
					session.handleEvent(code);
				}

				@Override
				public String getName() {
					return "RelayPeerListenerImpl onError";
				}
			});
		}

		@Override
		public void onSuccess() {
			ELog.e(TAG, " RelayPeerListenerImpl: onSuccess() ");
			engine.scheduleTask(new EngineTask() {
				@Override
				public void run() {
					// A late success on a dead session does not revive it.
					if (session.isStoppedOrClosed()) {
						ELog.e(TAG, " RelayPeerListenerImpl: session already died... ");
						return;
					}
					ELog.e(TAG, " RelayPeerListenerImpl: session ok... ");
					session.markOk();
				}

				@Override
				public String getName() {
					return "RelayPeerListenerImpl_onSuccess";
				}
			});
		}
	}
	
	/**
	 * The flag is also a public field, so it can be changed without going through setActive.
	 */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
