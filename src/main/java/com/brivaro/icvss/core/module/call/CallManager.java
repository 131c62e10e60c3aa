/*
 * Runs outgoing calls. Each call is a CallSession stored in callSessions under a random sid, and
 * its signalling travels as JSON "call" messages carrying a state. makeCall builds the session and
 * queues startCall, which sends "open" and only then stores it. Peer messages enter through
 * handleMethod, and their "try", "ok", "update" and "close" states move the stored session
 * forward. checkAndAcceptCall starts media only when local accept, remote accept and a transport
 * session are all present, using the shared callPolicy. Many operations run as EngineTasks on the
 * engine, and results and media status reach the ICVSSListener as JSON objects keyed by "method".
 */
package com.brivaro.icvss.core.module.call;

import android.view.Surface;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.core.module.transport.NegotiationListener;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.transport.TransportNegotiator;
import com.brivaro.icvss.core.module.transport.TransportSession;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.SenderInfo;
import com.brivaro.icvss.websocket.WSClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes three roles at once: it handles engine messages through handleMethod, it gets session
 * failures through onError, and it gets native video start and stop callbacks that it turns into
 * listener messages.
 */
public class CallManager implements MessageHandler, CallErrorListener, NativeVideoCallListener {
  protected static final String TAG = "Call";
  public static final boolean DEBUG = false;
  /**
   * Source for the 16-character alphanumeric session ids that makeCall creates.
   */
  private static final SecureRandom SESSION_ID_RANDOM = new SecureRandom();
  /**
   * Chooses how checkAndAcceptCall fills the policy. It also limits a CLIENT to one session in
   * makeCall and decides whether the client or the device starts transport negotiation on "try".
   */
  private ICVSSRoleType role;
  /**
   * Must be set through setListener before any call result, message or video status is delivered,
   * because those paths call it directly.
   */
  private ICVSSListener listener = null;
  private ICVSSEngineImpl engine;
  /**
   * These per-call options are overwritten by each makeCall. checkAndAcceptCall reads
   * hasDoubleTalk and frameRate, the "ok" handling passes hasVideoRecord on, and the transport
   * listener reads openH265.
   */
  private boolean voiceOnly;
  private int audioType;
  private boolean hasDoubleTalk = false;
  private boolean hasVideoRecord = false;
  /**
   * Defaults to 15 until makeCall sets it, and is copied into the policy only for the second group
   * of remote device types.
   */
  private int frameRate = 15;

  private int openH265 = 0;
  private int resolution;
  /**
   * Maps sid to session. Being a ConcurrentHashMap, it lets the hang-up loops remove entries while
   * they iterate its entry set, without ConcurrentModificationException.
   */
  private ConcurrentHashMap<String, CallSession> callSessions = new ConcurrentHashMap();
  private UserManager userManager;
  private TransportManager transportFactory = null;
  ICVSSInstanceImpl core = null;
  /**
   * One policy instance is shared by every call. checkAndAcceptCall changes it in place and hands
   * it to startPlay2, and negotiator.start gets the same object.
   */
  private CallPolicy callPolicy = new CallPolicy();

  public CallManager(ICVSSInstanceImpl core, ICVSSEngineImpl engine, UserManager um, TransportManager tm) {
    this.core = core;
    this.transportFactory = tm;
    this.engine = engine;
    this.userManager = um;
  }

  /**
   * Tears down one session after a failure: it skips a session that is already closed, unregisters
   * it, tells the peer "close", closes it locally and reports the code to the listener.
   */
  private void closeCall(CallSession callSession, Result code) {
    ELog.i(TAG, "CallLogs, Call closeCall start-------------> ");

    if (callSession.isClosed()) {
      ELog.w(TAG, "closeCall, call session is died");
      return;
    }

    // Unregistering first means any later peer message carrying this sid finds no session and is
    // ignored.
    this.callSessions.remove(callSession.getSessionId());

    // getSender gives the from and to ids and the socket that reach the remote buddy, and every
    // per-session message below is addressed this way.
    SenderInfo senderInfo = this.core.getSender(callSession.getRemoteBuddy());

    JSONObject j = new JSONObject();

    try {
      j.put("method", "call");
      j.put("sid", callSession.getSessionId());
      j.put("from", senderInfo.from);
      j.put("to", senderInfo.to);
      j.put("state", "close");
      senderInfo.socket.sendMessage(j.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The local close still runs when building or sending the message above threw, because that
    // exception is caught.
    callSession.closeCall();

    try {
      sendCallResult(code.getCode(),null);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Reports a numeric result to the listener as an "onCallResult" object. When type is null, as it
   * is from closeCall, org.json leaves the "type" key out.
   */
  private void sendCallResult(long code,String type) {
    try {
      ELog.i(TAG, " onCallResult code: ",code);

      JSONObject j = new JSONObject();
      j.put("method", "onCallResult");
      j.put("code", code);
      j.put("type",type);

      // Only JSONException is caught here, so an exception thrown by the listener reaches the
      // caller; closeCall wraps this call for that reason.
      listener.onMessageResponse(j);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  public CallPolicy getCallPolicy() {
    return callPolicy;
  }

  public void setCallPolicy(CallPolicy callPolicy) {
    this.callPolicy = callPolicy;
  }

  public void setRole(ICVSSRoleType role) {
    this.role = role;
  }

  public void setListener(ICVSSListener listener) {
    this.listener = listener;
  }

  /**
   * Passes an empty sid, which never equals a 16-character id from makeCall, so every session is
   * hung up.
   */
  public void close() {
    ELog.i(TAG, " close hang up calls... ");
    hangUpAll("");
  }

  /**
   * On the engine, closes every session except the one whose id equals sid. The "ok" handling uses
   * this to keep only the call that was answered; sid must not be null because equals is called on
   * it.
   */
  public void hangUpAll(final String sid) {
    engine.scheduleTask(new EngineTask() {
      @Override
      public void run() {
        for (Iterator<Map.Entry<String, CallSession>> iter = callSessions.entrySet().iterator(); iter.hasNext();){
          Map.Entry<String, CallSession> entry = iter.next();
          CallSession session = entry.getValue();

          if (sid.equals(session.getSessionId())) {
            continue;
          }

          // The entry is removed from the map whether or not the session is already closed, so no
          // stale entries remain.
          callSessions.remove(session.getSessionId());

          // Only sessions still open get a "close" message, but closeCall runs for every session.
          if (!session.isClosed()) {
            try {
              SenderInfo senderInfo = core.getSender(session.getRemoteBuddy());
              JSONObject j = new JSONObject();
              j.put("method", "call");
              j.put("sid", session.getSessionId());
              j.put("from", senderInfo.from);
              j.put("to", senderInfo.to);
              j.put("state", "close");
              senderInfo.socket.sendMessage(j.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          ELog.i(TAG, "CallLogs, Call hangMissedCall callSession.close start-------------> ");
          session.closeCall();
        }
      }

      @Override
      public String getName() {
        return "hangAll";
      }
    });
  }

  /**
   * Queues the work on the engine. When it runs, it looks up the session by sid, quietly ignores a
   * missing or closed session, and passes sid on to the session.
   */
  public void pauseAudioRecord(final String sid) {
    engine.scheduleTask(new EngineTask() {
      public void run() {
        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, "session is null, pause audio record failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, "session is closed, pause audio record failed");
          return;
        }

        callSession.pauseAudioRecord(sid);
      }

      public String getName() {
        return "pauseAudioRecord";
      }
    });

  }

  /**
   * Same lookup and guard as pauseAudioRecord, then resumes recording on the session.
   */
  public void resumeAudioRecord(final String sid) {
    engine.scheduleTask(new EngineTask() {
      public void run() {
        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, "session is null, resume audio record failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, "session is closed, resume audio record failed");
          return;
        }

        callSession.resumeAudioRecord(sid);
      }

      public String getName() {
        return "resumeAudioRecord";
      }
    });
  }

  /**
   * Same lookup and guard, then pauses playback on the session.
   */
  public void pauseAudioPlay(final String sid) {
    engine.scheduleTask(new EngineTask() {
      public void run() {
        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, "session is null, pause audio play failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, "session is closed, pause audio play failed");
          return;
        }

        callSession.pauseAudioPlay(sid);
      }

      public String getName() {
        return "pauseAudioPlay";
      }
    });
  }

  /**
   * Same lookup and guard, then resumes playback on the session.
   */
  public void resumeAudioPlay(final String sid) {
    engine.scheduleTask(new EngineTask() {
      public void run() {
        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, "session is null, resume audio play failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, "session is closed, resume audio play failed");
          return;
        }

        callSession.resumeAudioPlay(sid);
      }

      public String getName() {
        return "resumeAudioPlay";
      }
    });
  }

  /**
   * Swaps the render surface of a live session on the engine thread, and does nothing when the sid
   * is unknown or the session is closed.
   */
  public void changeSurface(final String sid, final Surface surface) {
    engine.scheduleTask(new EngineTask() {
      public void run() {
        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, "session is null, changeSurface failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, "session is closed, changeSurface failed");
          return;
        }

        callSession.changeSurface(surface);
      }

      public String getName() {
        return "changeSurface";
      }
    });
  }

  /**
   * Checks first that the map is not empty, which logs a separate error, then applies the usual
   * sid lookup before capturing a width by height picture to path.
   */
  public void capturePicture(final String sid, final String path, final int width, final int height) {
    engine.scheduleTask(new EngineTask() {
      public void run() {
        if (CallManager.this.callSessions.isEmpty()) {
          ELog.e(TAG, "call session map is empty. could't capture picture.");
          return;
        }

        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, " session is null, capture picture failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, " session is closed, capture picture failed");
          return;
        }

        callSession.capture(path, width, height);
      }

      public String getName() {
        return "capture";
      }
    });
  }

  /**
   * A null or empty sid returns at once, so no engine task is queued.
   */
  public void changeSound(final String sid, final int sound) {
    if (StringUtils.isEmpty(sid)) {
      ELog.d(TAG, " sid is null not need reset sound... ");
      return;
    }

    engine.scheduleTask(new EngineTask() {
      public void run() {
        CallSession callSession = (CallSession)CallManager.this.callSessions.get(sid);
        if (callSession == null) {
          ELog.w(TAG, "session is null, pause audio play failed");
          return;
        }

        if (callSession.isClosed()) {
          ELog.w(TAG, "session is closed, pause audio play failed");
          return;
        }

        callSession.changeSound(sound);
      }

      public String getName() {
        return "changeSound";
      }
    });
  }

  /**
   * With an empty sid, only a device-level close is sent, through hangupDevice, or an error is
   * logged when devId is also empty. With any non-empty sid, every stored session is closed, not
   * just the one with that id.
   */
  public void closeSessions(final String devId, final String sid) {
    engine.scheduleTask(new EngineTask() {
      @Override
      public void run() {
        if (StringUtils.isEmpty(sid)) {
          if (StringUtils.isEmpty(devId)) {
            ELog.e(TAG, " Reason devId is null close video session is failed... ");
          } else {
            hangupDevice(devId);
          }
          return;
        }

        for (Iterator<Map.Entry<String, CallSession>> iter = callSessions.entrySet().iterator(); iter.hasNext();) {
          Map.Entry<String, CallSession> entry = iter.next();
          CallSession session = entry.getValue();

          callSessions.remove(session.getSessionId());

          if (!session.isClosed()) {
            try {
              SenderInfo senderInfo = core.getSender(session.getRemoteBuddy());
              JSONObject j = new JSONObject();
              j.put("method", "call");
              j.put("sid", session.getSessionId());
              j.put("from", senderInfo.from);
              j.put("to", senderInfo.to);
              j.put("state", "close");
              senderInfo.socket.sendMessage(j.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          ELog.i(TAG, " hangAll callSession.close start... ");
          session.closeCall();
        }
      }

      @Override
      public String getName() {
        return "hangAll";
      }
    });
  }

  /**
   * If both ids are non-blank, only the session is hung up and devId is not used; if just one is
   * non-blank, only that path runs. For example, ("d1", "") calls hangupDevice("d1"), while ("d1",
   * "s1") calls hangupSession("s1").
   */
  public void hangup2(final String devId, final String sid) {
    engine.scheduleTask(new EngineTask() {
      @Override
      public void run() {
        ELog.e(TAG, " hangup()... ");
        if (StringUtils.isNotBlank(devId) && StringUtils.isNotBlank(sid)) {
          hangupSession(sid);
        } else {
          if (StringUtils.isNotBlank(devId)) {
            hangupDevice(devId);
          }
          if (StringUtils.isNotBlank(sid)) {
            hangupSession(sid);
          }
        }
      }

      @Override
      public String getName() {
        return "hangup";
      }
    });
  }

  /**
   * Runs on the caller's thread unless reached through hangup2 or closeSessions. It sends a
   * "close" with an empty sid from the core uid to devId through core.sendMessage, and leaves
   * callSessions untouched.
   */
  public void hangupDevice(final String devId) {
    if (StringUtils.isNotBlank(devId)) {
      ELog.e(TAG, " devId: ",devId);
      JSONObject j = new JSONObject();
      try {
        if (this.core != null) {
          ELog.e(TAG, " core is not null... ");
          j.put("method", "call");
          j.put("sid", "");
          j.put("from", this.core.getUid());
          j.put("to", devId);
          j.put("state", "close");
          this.core.sendMessage(j.toString());
        } else {
          ELog.e(TAG, " core is null... ");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      ELog.e(TAG, " session.close() notify... ");
    } else {
      ELog.e(TAG, " to is null... ");
    }
  }

  /**
   * Runs on the caller's thread. Unlike closeCall, it closes the session locally before telling
   * the peer, sends the message only when sender info is found, and reports no result to the
   * listener.
   */
  public void hangupSession(final String sid) {
    if (StringUtils.isNotBlank(sid)) {
      ELog.e(TAG, " sid: ",sid);
      CallSession session = this.callSessions.get(sid);

      if (session != null) {
        // Removed before the closed check, so an entry for a session that is already closed is
        // still purged.
        this.callSessions.remove(sid);

        if (session.isClosed()) {
          return;
        }

        ELog.e(TAG, " session.close()... ");
        session.closeCall();

        JSONObject SenderOrig = new JSONObject();
        try {
          SenderInfo senderInfo = core.getSender(session.getRemoteBuddy());
          if (senderInfo != null) {
            SenderOrig.put("method", "call");
            SenderOrig.put("sid", session.getSessionId());
            SenderOrig.put("from", senderInfo.from);
            SenderOrig.put("to", senderInfo.to);
            SenderOrig.put("state", "close");
            senderInfo.socket.sendMessage(SenderOrig.toString());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        ELog.e(TAG, " session.close() notify... ");
      }
    } else {
      ELog.e(TAG, " sid is null... ");
    }
  }

  /**
   * Queues doAccept on the engine, so the local accept is ordered with incoming signalling.
   */
  public void acceptCall(final String sid, final Object surface, final boolean hasVideo, final boolean hasVideoRecord,final int openH265) {
    ELog.i(TAG, "accept call");
    engine.scheduleTask(new EngineTask() {
      @Override
      public void run() {
        CallManager.this.doAccept(sid, surface, hasVideo, hasVideoRecord,openH265);
      }

      @Override
      public String getName() {
        return "accept";
      }
    });
  }

  /**
   * Acts as a gate that doAccept, the "ok" and "update" messages and transport completion all
   * call. Each early return leaves the session waiting, and whichever condition arrives last
   * starts media. The isRunning check stops a second start when several triggers fire.
   */
  private void checkAndAcceptCall(CallSession session, boolean hasVideo, boolean hasVideoRecord, int openH265) {
    JSONObject OtherSenderInfo;
    ELog.d(TAG, "checkAndAcceptCall");
    if (session.isClosed()) {
      ELog.w(TAG, "the call already closed, do nothing");
      return;
    }

    if (session.isRunning()) {
      ELog.w(TAG, "the call is playing, do nothing");
      return;
    }

    if (!session.isAccepted()) {
      ELog.w(TAG, "local user not accept the call, wait for accepting");
      return;
    }

    if (!session.isRemoteAccepted()) {
      ELog.w(TAG, "remote client not accept the call, wait for accepting");
      return;
    }

    TransportSession transSession = session.getTransportSession();
    if (transSession == null) {
      ELog.w(TAG, "the transport is not ready, waiting for transport");
      return;
    }

    // The listener gets this result, with the negotiated transport type, before any media starts.
    sendCallResult(4000L,transSession.getTransportType());

    // Registers this manager so that the session's native video start and close events reach
    // onVideoDataPlaying and onVideoClose.
    session.setVideoListener(this);

    // A client tells the peer the negotiated channel and transport type in an "update". If that
    // send fails, it returns without starting play, and the session stays registered.
    if (ICVSSRoleType.CLIENT == role) {
      OtherSenderInfo = new JSONObject();
      try {
        SenderInfo senderInfo = this.core.getSender(session.getRemoteBuddy());
        OtherSenderInfo.put("method", "call");
        OtherSenderInfo.put("from", senderInfo.from);
        OtherSenderInfo.put("to", senderInfo.to);
        OtherSenderInfo.put("channid", transSession.getChannel());
        OtherSenderInfo.put("state", "update");
        OtherSenderInfo.put("type", transSession.getTransportType());
        OtherSenderInfo.put("sid", session.getSessionId());

        senderInfo.socket.sendMessage(OtherSenderInfo.toString());
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      if (hasVideo) {
        this.callPolicy.hasVideoPlay = true;
      } else {
        this.callPolicy.hasVideoPlay = false;
      }
      // Takes double talk from the latest makeCall, not from the session.
      if (this.hasDoubleTalk) {
        this.callPolicy.hasDoubleTalk = true;
        ELog.i(TAG, " DoubleTalk channel is open ");
      } else {
        this.callPolicy.hasDoubleTalk = false;
        ELog.i(TAG, " DoubleTalk channel is close ");
      }

      this.callPolicy.useVoiceOnly = false;
      this.callPolicy.openH265 = openH265;

      // the remote device type decides which media channels the policy enables
      switch (session.getRemoteBuddy().getType()) {
        case 28:
          this.callPolicy.hasDeviceM1 = true;
          ELog.i(TAG, " M1 channel is open ");
          break;
        case 1005:
        case 51:
        case 52:
        case 37:
        case 39:
        case 41:
        case 43:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 56:
        case 57:
        case 61:
        case 62:
        case 63:
          this.callPolicy.hasDeviceM1 = true;
          this.callPolicy.hasDeviceT1 = true;
          this.callPolicy.frameRate = this.frameRate;
          ELog.i(TAG, " M1 T1 channel and Framerate is open ");
          break;
        case 34:
        case 38:
        case 42:
        case 58:
        case 67:
          this.callPolicy.hasDeviceM1 = false;
          this.callPolicy.hasVideoRecord = hasVideoRecord;
          ELog.i(TAG, " Test S1、S1_Pro、S2 nativeEnableVideoRecord hasVideoRecord: ", callPolicy.hasVideoRecord);
          break;
        case 1022:
        case 64:
        case 65:
        case 66:
          this.callPolicy.audioType = 1;
          this.callPolicy.t1Framerate = 0;
          this.callPolicy.hasDeviceT1 = false;
          this.callPolicy.hasDeviceM1 = false;
          break;
        default:
          this.callPolicy.hasDeviceM1 = false;
          this.callPolicy.hasDeviceT1 = false;
          ELog.i(TAG, " hasDeviceM1、hasDeviceT1、frameRate is default ");
          break;
      }
    } else if (ICVSSRoleType.DEVICE == role) {
      if (hasVideo) {
        this.callPolicy.hasVideoRecord = true;
      } else {
        this.callPolicy.hasVideoRecord = false;
      }

      this.callPolicy.useVoiceOnly = true;
    }

    // Starts media with the shared policy as it stands after the changes above.
    session.startPlay2(this.callPolicy);
  }

  /**
   * Accepts locally. It marks the session ok, sets surface and video, accepts, sends "ok" with
   * vdirect to the peer, then tries the gate. Any exception unregisters and closes the session
   * without telling the peer or the listener.
   */
  public void doAccept(String sid, Object surface, boolean hasVideo, boolean hasVideoRecord,int openH265) {
    ELog.v(TAG, "laccept, sid: ", sid);

    CallSession session = (CallSession) this.callSessions.get(sid);

    if (session == null) {
      ELog.e(TAG, "the call Session not exist, do not accept");
      return;
    }
    if (session.isStoppedOrClosed()) {
      ELog.e(TAG, "the call session is died, do not accept");
      return;
    }
    // The session fields are set before the message is sent, so checkAndAcceptCall already sees
    // isAccepted as true.
    session.markOk();
    session.setSurface2(surface);
    session.setHasVideo(hasVideo);
    session.accept();
    JSONObject j = new JSONObject();
    try {
      SenderInfo senderInfo = this.core.getSender(session.getRemoteBuddy());
      j.put("method", "call");
      j.put("from", senderInfo.from);
      j.put("to", senderInfo.to);
      j.put("state", "ok");
      j.put("sid", session.getSessionId());
      j.put("vdirect", hasVideo);
      senderInfo.socket.sendMessage(j.toString());

      checkAndAcceptCall(session, hasVideo, hasVideoRecord,openH265);
    } catch (Exception e) {
      e.printStackTrace();
      this.callSessions.remove(sid);
      session.closeCall();
    }
  }

  /**
   * Sends a "ring" message for fid through core on the engine thread; no session is created.
   */
  public void ringDevice(final String fid) {
    engine.scheduleTask(new EngineTask() {
      @Override
      public void run() {
        JSONObject j = new JSONObject();
        try {
          j.put("method", "ring");
          j.put("fid", fid);
          CallManager.this.core.sendMessage(j.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public String getName() {
        return "ring";
      }
    });
  }

  /**
   * Returns the new sid right away, before the "open" message is sent on the engine. A CLIENT with
   * any session already stored gets null instead: those sessions are closed locally with no
   * "close" sent, so an immediate second makeCall can go ahead.
   */
  public String makeCall(Buddy remote, Object surface, int resolution, int frameRate, final boolean voiceOnly,final int audioType,boolean hasDoubleTalk, boolean hasVideoRecord, int openH265) {
    if ((this.role == ICVSSRoleType.CLIENT) &&
        (this.callSessions.size() >= 1)) {
      ELog.w(TAG, String.format("call session map size: %d, can't call.",
          new Object[] { Integer.valueOf(this.callSessions.size()) }));

      ELog.w(TAG, "hangup all call session.");

      for (Map.Entry<String, CallSession> e : this.callSessions.entrySet()) {
        CallSession session = (CallSession) e.getValue();
        callSessions.remove(session.getSessionId());
        if (!session.isStoppedOrClosed()) {
          session.closeCall();
        }
      }

      return null;
    }

    // Stored on the manager because later accept steps and the transport listener read these
    // values, not the session.
    this.voiceOnly = voiceOnly;
    this.openH265 = openH265;
    this.hasVideoRecord = hasVideoRecord;
    this.hasDoubleTalk = hasDoubleTalk;
    this.hasVideoRecord = hasVideoRecord;
    this.frameRate = frameRate;
    this.audioType = audioType;
    this.resolution = resolution;

    // 16 characters from letters and digits, drawn with SESSION_ID_RANDOM.
    final String sid = RandomStringUtils.random(16, 0, 0, true, true, null, SESSION_ID_RANDOM);
    ELog.i(TAG, "brivaroOpenCall call sid----------->", sid);
    final CallSession callSession = new CallSession(engine, sid);

    callSession.setSurface2(surface);
    callSession.setRemoteBuddy(remote);
    callSession.setSoundType(audioType);
    callSession.setRemoteHasVideo(hasVideoRecord);
    callSession.setOpenH265(openH265);
    callSession.setCallListener(this);
    // The caller side counts as accepted from the start, so the gate then waits only for the
    // peer's "ok" and the transport.
    callSession.accept();

    ELog.e(TAG, " call() callSession hasVideoRecord: ",hasVideoRecord);

    this.engine.scheduleTask(new EngineTask() {
      @Override
      public void run() {
        CallManager.this.startCall(callSession, voiceOnly);
      }

      @Override
      public String getName() {
        return "call";
      }
    });

    return sid;
  }

  /**
   * Marks the session as trying, then sends "open" with the voice-only flag, ENet 0 and the
   * session's sound type as cameraType.
   */
  private void startCall(CallSession session, boolean voiceOnly) {
    ELog.v(TAG, "lcall ....");

    session.markTrying();

    SenderInfo senderInfo = this.core.getSender(session.getRemoteBuddy());
    JSONObject j = new JSONObject();
    try {
      j.put("method", "call");
      j.put("from", senderInfo.from);
      j.put("to", senderInfo.to);
      j.put("state", "open");
      j.put("sid", session.getSessionId());
      j.put("useOnlyVoice", voiceOnly);
      j.put("ENet", 0);
      j.put("cameraType", session.getSoundType());
      senderInfo.socket.sendMessage(j.toString());
    } catch (Exception e) {
      e.printStackTrace();
      closeCall(session, new Result(Result.NETWORK_ERROR));
      return;
    }

    // The session is registered only after "open" was sent. If sending fails, it is never stored,
    // it is closed and the listener gets NETWORK_ERROR, and replies carrying its sid are ignored.
    this.callSessions.put(session.getSessionId(), session);
  }

  /**
   * Moves a stored session forward according to the message's "state". A sender uid with no known
   * buddy gets a temporary Buddy bound to the socket the message arrived on.
   */
  private void handleCallMessage(EngineMessage actionContext) throws JSONException {
    Buddy buddy;
    JSONObject reqParams = actionContext.params;

    String sessionId = reqParams.optString("sid", null);
    String state = reqParams.optString("state", null);
    String uid = reqParams.optString("from", null);
    // vdirect counts as true when the message does not carry it.
    boolean hasVideo = reqParams.optBoolean("vdirect", true);

    if ((actionContext.socket instanceof WSClient))
      buddy = this.userManager.getBuddyByUid(uid);
    else {
      buddy = this.userManager.getBuddyByUid(uid);
    }

    if (buddy == null) {
      buddy = new Buddy();
      buddy.setWebSocket(actionContext.socket);
      buddy.setUid(uid);
    } else {
      ELog.i(TAG, "received a call from ", uid);
    }

    if (state.equals("open")) {
      // incoming calls are always rejected
      JSONObject j = new JSONObject();
      j.put("method", "call");
      j.put("sid", sessionId);
      j.put("state", "close");
      j.put("code", Integer.valueOf(5002));
      j.put("reason", "invalid session id");

      try {
        actionContext.socket.sendMessage(j.toString());
      } catch (IOException e) {
        e.printStackTrace();
      }

      ELog.d(TAG, "handler call message, exceed max call count");
      return;
    }
    else if (state.equals("close"))
    {
      // A peer close unregisters and closes the session locally without replying; the raw message
      // has already reached the listener through handleMethod.
      CallSession session = (CallSession)this.callSessions.get(sessionId);
      if (session == null) {
        ELog.e(TAG, "CallLogs, Call handleCallMessage callSession == null!!!");
        return;
      }

      this.callSessions.remove(sessionId);
      if (session.isClosed()) {
        ELog.e(TAG, "call session is already closed");
        return;
      }

      session.closeCall();
    } else if (state.equals("try")) {
      CallSession session = (CallSession)this.callSessions.get(sessionId);
      if (session == null) {
        ELog.e(TAG, "the call session not exist");
        return;
      }

      // A fresh negotiator is attached to the session with a listener, so completion or failure
      // comes back to this manager for this session.
      TransportNegotiator negotiator = this.transportFactory.createContext();

      session.attachNegotiation(negotiator, new TransportListenerImpl(session));

      // The device attaches the negotiator but waits for the client to build the transport; only
      // the client starts negotiation with the shared policy and marks tryOk.
      if (this.role == ICVSSRoleType.DEVICE) {
        ELog.i(TAG, "role is device, wait the client create transport");
        return;
      }

      negotiator.start(this.callPolicy, session.getRemoteBuddy());

      session.markTryOk();
    } else if (state.equals("ok")) {
      CallSession session = (CallSession)this.callSessions.get(sessionId);

      if (session == null) {
        ELog.e(TAG, "the call session not exist:", sessionId);
        return;
      }

      if (session.isClosed()) {
        ELog.e(TAG, "call session is already closed");
        return;
      }

      // Records the remote accept, then takes the remote video flag from the latest makeCall
      // rather than from the message.
      session.remoteAccept();
      session.markOk();

      session.setHasVideo(hasVideo);
      session.setRemoteHasVideo(this.hasVideoRecord);
      checkAndAcceptCall(session, hasVideo, hasVideoRecord, openH265);
      // Once this call is answered, every other stored session is closed.
      hangUpAll(sessionId);
    } else if (state.equals("update")) {
      CallSession session = (CallSession)this.callSessions.get(sessionId);
      if (session == null) {
        ELog.e(TAG, "not found the call session: ", sessionId);
        return;
      }

      if (session.isClosed()) {
        ELog.e(TAG, "call session is already closed");
        return;
      }

      String channId = reqParams.optString("channid", null);
      String tp = reqParams.optString("type", null);

      // Gives the peer's channel id and transport type to the session, then tries the gate again
      // with the session's own video flags.
      session.forwardSignal(tp, channId);

      checkAndAcceptCall(session, session.isHasVideo(), session.isRemoteHasVideo(), openH265);
    }
  }

  /**
   * Every "call" message is forwarded raw to the listener before it is processed, so the listener
   * sees it even when handling returns early. "filetrans" is only forwarded, and other methods are
   * ignored.
   */
  public void handleMethod(EngineMessage actionContext) {
    String method = actionContext.method;
    if ("call".equals(method)) {
      try {
        ELog.i(TAG, " handleMethod() call... ");
        listener.onMessageResponse(actionContext.params);
        handleCallMessage(actionContext);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("filetrans".equals(method)) {
      ELog.i(TAG, " handleMethod() filetrans... ");
      JSONObject reqParams = actionContext.params;
      listener.onMessageResponse(reqParams);
    }
  }

  public int getSessionCount() {
    return this.callSessions.size();
  }

  /**
   * True if any stored session is in a state other than CLOSED; with an empty map the result is
   * false.
   */
  public boolean hasActiveSession() {
    for (Map.Entry<String, CallSession> e : this.callSessions.entrySet()) {
      if (((CallSession) e.getValue()).getState() != Session.State.CLOSED) {
        return true;
      }
    }

    return false;
  }

  /**
   * Ties one negotiation's outcome to its session. Completion tries the gate again, using the
   * session's video flags and the manager's current openH265, and a failure closes the session and
   * reports the code.
   */
  private class TransportListenerImpl
      implements NegotiationListener {
    private CallSession session;

    TransportListenerImpl(CallSession session) {
      this.session = session;
    }

    public void onTransportComplete() {
      ELog.i(CallManager.TAG, "transport complete, try to accept call");
      CallManager.this.checkAndAcceptCall(this.session, this.session.isHasVideo(),
          this.session.isRemoteHasVideo(), CallManager.this.openH265);
    }

    public void onTransportError(Result code) {
      ELog.i(CallManager.TAG, "TransportListenerImpl onError ", Long.valueOf(code.getCode()));
      CallManager.this.closeCall(this.session, code);
    }
  }

  @Override
  public void onVideoDataPlaying() {
      ELog.e(TAG, " 视频建立回调 ");
      notifyVideoPlaying();
  }

  @Override
  public void onVideoClose() {
      ELog.e(TAG, " 视频关闭回调 ");
      notifyVideoClosed();
  }

  /**
   * Tells the listener that video frames are playing, as a "videoplay_status_playing" message.
   */
  public void notifyVideoPlaying() {
      ELog.d(TAG, " Video channel successful with video output.   ");
      try {
          JSONObject j = new JSONObject();
          j.put("method", "videoplay_status_playing");

          listener.onMessageResponse(j);
      } catch (JSONException e1) {
          e1.printStackTrace();
      }
  }

  /**
   * Tells the listener that the video channel closed, as a "video_close" message.
   */
  public void notifyVideoClosed() {
      ELog.d(TAG, " Video channel close. ");
      try {
          JSONObject j = new JSONObject();
          j.put("method", "video_close");

          listener.onMessageResponse(j);
      } catch (JSONException e1) {
          e1.printStackTrace();
      }
  }

  /**
   * Session failures go through closeCall, so the peer gets "close" and the listener gets the
   * code; Locale.CHINA is used only for formatting the log line.
   */
  @Override
  public void onError(CallSession session, Result code) {
      ELog.i(TAG, String.format(Locale.CHINA, "CallErrorListener onError, sid: %s, code: %d ", session.getSessionId(), code.getCode()));
      closeCall(session, code);
  }
}
