/*
 * Connects call signalling, the RTC relay setup and native audio and video for IoT calls between
 * this client and the user's buddies. openIOT must be called first, since almost every other
 * method uses the iot, engine or userManager it stores. Public controller calls either run as
 * tasks on the engine's scheduler or on TaskExecutor, and then hand off to the IOT object.
 * Incoming call_v2 messages are routed to the IOT object by state. Relay addresses stored by
 * onCallAddress feed the outgoing invites and initRtc. The surface and isStarted fields together
 * decide when a MediaJNI instance is built, fed with media data and closed.
 */
package com.brivaro.iot.core;

import android.util.Size;
import android.view.Surface;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.SenderInfo;
import com.brivaro.icvss.websocket.WSClient;
import com.brivaro.iot.util.TaskExecutor;
import com.brivaro.iot.util.audio.AudioDataListener;
import com.brivaro.iot.util.audio.AudioRecordUtils;
import com.brivaro.iot.util.audio.AudioTrackUtils;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.api.IotConfig;
import com.brivaro.iot.api.IotController;
import com.brivaro.iot.jni.IotJNI;
import com.brivaro.iot.jni.MediaJNI;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves four roles: engine message handler, native video listener, public controller
 * and call listener. Its fields are written from the caller's thread, engine tasks and
 * TaskExecutor tasks with no locking.
 */
public class IOTCoreImpl implements MessageHandler, NativeVideoCallListener, IotController, ICallListener {
    private static final String TAG = IOTCoreImpl.class.getSimpleName();

    private IOT iot;
    private AudioRecordUtils audioRecordUtils;
    private AudioTrackUtils audioTrackUtils;
    /**
     * Set by the first writeMediaData call that finds a media instance; it is never cleared in
     * this class, so the "received media data" line is logged once per object.
     */
    private boolean receData = false;
    private MediaJNI mediaJni;
    private Surface surface;
    /**
     * True between onCallStarted and onCallClosed. Native media starts only when this flag and a
     * non-null surface are both present, whichever of the two arrives second.
     */
    private boolean isStarted;
    /**
     * The relay and STUN addresses below stay null or zero until onCallAddress runs. Invites sent
     * before then carry those empty values.
     */
    private String relayTcpIp;
    private int relayTcpPort;
    private String stunServerIp;
    private int stunServerPort;
    private String relayUdpIp;
    private int relayUdpPort;
    private boolean supportUdp = false;
    /**
     * These defaults apply until call or activeCall replaces them. startNativeMedia passes them on
     * as setVoice(level, db) and setDegree(degree).
     */
    private int db = 50, level = 15, degree = 0;
    private ICVSSEngineImpl engine;
    private UserManager userManager;
    private ICVSSInstanceImpl core;

    @Override
    public void openIOT(ICVSSEngineImpl engine, UserManager userManager, IOTListener iotListener, ICVSSInstanceImpl core) {
        ELog.d(TAG, "open iot.");
        // The stored references are needed by every later method; IOT receives this object so it
        // can reach them.
        this.engine = engine;
        this.core = core;
        this.userManager = userManager;
        this.iot = new IOT(this, engine);
        this.iot.setListener(iotListener);
    }

    @Override
    public Size getVideoSize(String uid) {
        // The same 1280x720 size is returned for every uid.
        int screenWidth = 1280;
        int screenHight = 720;
        return new Size(screenWidth, screenHight);
    }

    @Override
    public void call(final int devType, final String uid, final int width, final int height, int level, int db, int degree, boolean supportUdp) {
        ELog.i(TAG, "open new call, uid = ", uid, ", width = ", width, ", height = ", height, ", supportUdp = ", this.supportUdp, " level = ", level, " db = ", db);
        // The fields are stored on the caller's thread before the task is queued, so
        // startNativeMedia later uses this call's voice and rotation values.
        this.level = level;
        this.db = db;
        this.supportUdp = supportUdp;
        this.degree = degree;
        engine.scheduleTask(new EngineTask() {
            @Override
            public String getName() {
                return "openCall";
            }

            @Override
            public void run() {
                // This reads the supportUdp field when the task runs, not the parameter. A later
                // call or activeCall that runs before this task changes the flag this call uses.
                iot.createNewCall(devType, uid, width, height, IOTCoreImpl.this.supportUdp);
            }
        });
    }

    @Override
    public void callAll(final int width, final int height, final boolean supportUdp) {
        engine.scheduleTask(new EngineTask() {
            @Override
            public String getName() {
                return "openCall";
            }

            @Override
            public void run() {
                // The buddy map is read inside the engine task, so the call targets whoever is
                // listed when the task runs. Each buddy is called with its own device type. level,
                // db and degree are not changed here, so the earlier values stay.
                HashMap<String, Buddy> buddys = userManager.getBuddys();
                if (buddys == null || buddys.size() == 0) {
                    ELog.w(TAG, "not found buddy.");
                    return;
                }
                ELog.d(TAG, "buddy list size = ", buddys.size());
                for (Map.Entry<String, Buddy> entry : buddys.entrySet()) {
                    Buddy value = entry.getValue();
                    if (value != null) {
                        int type = value.getType();
                        ELog.d(TAG, "iot new call, buddy uid = ", value.getUid());
                        iot.createNewCall(type, value.getUid(), width, height, supportUdp);
                    }
                }
            }
        });
    }

    @Override
    public void closeChannel(int channelId) {
        ELog.e(TAG, "closeChannel method is unrealized.");
    }

    @Override
    public void closeAllCall() {
        // The work is queued on TaskExecutor and the method returns before calls are closed.
        // close() instead closes calls on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                iot.closeAllCall();
            }
        });
    }

    @Override
    public void sendVideoData(int channelId, byte[] data, int length) {
        ELog.d(TAG, "send video data.");
        // The native return value is logged and not returned.
        int send = IotJNI.nativeSendVideoData(channelId, data, length);
        ELog.v(TAG, "send video, send = ", send, ", len = ", length);
    }

    @Override
    public void sendAudioData(int channelId, byte[] data, int length) {
        ELog.d(TAG, "send audio data.");
    }


    @Override
    public int getCallCount() {
        return iot.getCallCount();
    }


    @Override
    public void setSurface(int devType, int channelId, Surface surface) {
        ELog.d(TAG, "set surface.");
        // The surface is kept even if the call has not started, so onCallStarted can use it later.
        this.surface = surface;
        if (isStarted) {
            startNativeMedia(devType, channelId);
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void capture(final String target, final int width, final int height) {
        engine.scheduleTask(new EngineTask() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                // The check runs when the task executes. If media has not been created by then,
                // the capture request is dropped.
                if (mediaJni != null) {
                    mediaJni.capture(target, width, height);
                }
            }
        });
    }

    @Override
    public void changeSound(int sound) {
        // Like the two enable methods below, this does nothing until the TaskExecutor task in
        // startNativeMedia has set mediaJni.
        if (mediaJni != null) {
            mediaJni.changeSound(sound);
        }
    }

    @Override
    public void audioRecordEnable(boolean isEnable) {
        if (mediaJni == null) {
            return;
        }
        if (isEnable) {
            mediaJni.resumeAudioRecord();
        } else {
            mediaJni.pauseAudioRecord();
        }
    }

    @Override
    public void audioPlayEnable(boolean isEnable) {
        if (mediaJni == null) {
            return;
        }
        if (isEnable) {
            mediaJni.resumeAudioPlay();
        } else {
            mediaJni.pauseAudioPlay();
        }
    }

    @Override
    public void setRole(ICVSSRoleType role) {

    }

    /**
     * Returns false only when no buddy matches sourceUid or no socket exists. true means the
     * message was queued, not sent, and send failures inside the task are only logged. "to" is the
     * uid of the buddy found for sourceUid, while peerid carries destinationUid.
     */
    boolean sendCallMessage(final String sourceUid, final String destinationUid, final int channelId, final String state) {
        SenderInfo sender = getSender(getBuddyByUid(sourceUid));
        if (sender == null) {
            ELog.w(TAG, "get sender is null.");
            return false;
        }
        ELog.d(TAG, "send call message. state = ", state);
        engine.scheduleTask(new EngineTask() {
            @Override
            public String getName() {
                return "sendCallMessage";
            }

            @Override
            public void run() {
                final String METHOD_NAME = "call_v2";
                JSONObject message = new JSONObject();
                try {
                    message.put("method", METHOD_NAME);
                    message.put("from", sender.fromUid);
                    message.put("to", sender.toUid);
                    message.put("channel_id", channelId);
                    message.put("state", state);
                    // An invite carries the TCP relay address. When UDP is on, it also carries the
                    // UDP relay address and netType 1. Example: with supportUdp false only
                    // rtcserverip and rtcserverport are added, and the receiver's netType defaults
                    // to 0.
                    if ("invite".equals(state)) {
                        message.put("rtcserverip", relayTcpIp);
                        message.put("rtcserverport", relayTcpPort);

                        if (supportUdp) {
                            message.put("rtcudpip", relayUdpIp);
                            message.put("rtcudpport", relayUdpPort);
                            message.put("netType", 1);
                        }
                    }
                    // An answer always states its transport, 1 for UDP and 0 for TCP, so the peer
                    // does not rely on a default.
                    if ("answer".equals(state)) {
                        if (supportUdp) {
                            message.put("netType", 1);
                        } else {
                            message.put("netType", 0);
                        }
                    }
                    // peerid is left out for a null destination. handleMethod reads peerid with
                    // getString, so a message without it would be dropped on the receiving side.
                    if (destinationUid != null) {
                        message.put("peerid", destinationUid);
                    }
                    sender.client.sendMessage(message.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ELog.d(TAG, "Exception. ex = ", ex.getMessage());
                }
            }
        });
        return true;
    }

    private Buddy getBuddyByUid(String uid) {
        return userManager.getBuddyByUid(uid);
    }

    String getOwnUid() {
        return userManager.getUid();
    }

    int getDevTypeByUid(String uid) {
        // The lookup is by bid, not by uid. An unknown id yields -1.
        Buddy buddy = userManager.getBuddyByBid(uid);
        return buddy != null ? buddy.getType() : -1;
    }

    private SenderInfo getSender(Buddy buddy) {
        if (buddy == null) {
            return null;
        }
        // A sender needs both a known buddy and a live socket. Either one missing gives null,
        // which sendCallMessage treats as a failure.
        SenderInfo sender = new SenderInfo();
        WSClient socketClient = userManager.getWSClient();
        if (socketClient != null) {
            sender.fromUid = userManager.getUid();
            sender.toUid = buddy.getUid();
            sender.client = socketClient;
        } else {
            ELog.i(TAG, "no socket, get sender failed ");
            return null;
        }

        return sender;
    }

    @Override
    public void handleMethod(EngineMessage engineMessage) {
        final String method = engineMessage.method;
        // Messages with any other method name are ignored without logging.
        if ("call_v2".equals(method)) {
            ELog.i(TAG, "handle new call message. msg = " + engineMessage.params);
            JSONObject params = engineMessage.params;
            try {
                // state, from and peerid use getString, so a missing one throws JSONException,
                // which the catch below prints and the whole message is dropped. channel_id
                // defaults to -1, and that value is rejected just below.
                String state = params.getString("state");
                String from = params.getString("from");
                int channelId = params.optInt("channel_id", -1);
                String peerId = params.getString("peerid");
                if (channelId < 0) {
                    ELog.w(TAG, "error channelId");
                    return;
                }

                int method2 = -1;
                // Maps the state text to 0 for invite, 1 for answer or 2 for hangup. Each case
                // checks equals as well as the hash, so only those exact strings match. Anything
                // else stays -1 and reaches the default branch.
                switch (state.hashCode()) {
                    case -1412808770:
                        if (state.equals("answer")) {
                            method2 = 1;
                        }
                        break;
                    case -1224574323:
                        if (state.equals("hangup")) {
                            method2 = 2;
                        }
                        break;
                    case -1183699191:
                        if (state.equals("invite")) {
                            method2 = 0;
                        }
                        break;
                }


                switch (method2) {
                    case 0:
                        ELog.e(TAG, " handleMethod() invite... ");

                        String rtcIp = null;
                        int rtcPort = -1;
                        // netType 0, also used when the field is absent, reads the TCP relay
                        // fields. Any other value reads the UDP fields. If the chosen ip is
                        // missing or JSON null, rtcIp stays null and rtcPort stays -1.
                        int netType = params.optInt("netType", 0);
                        if (netType == 0) {
                            if (!params.isNull("rtcserverip")) {
                                rtcIp = params.getString("rtcserverip");
                                rtcPort = params.optInt("rtcserverport", -1);
                            }
                        } else {
                            if (!params.isNull("rtcudpip")) {
                                rtcIp = params.optString("rtcudpip");
                                rtcPort = params.optInt("rtcudpport", -1);
                            }
                        }

                        // Without size fields the invite is treated as 1280x720.
                        int videoWidth = params.optInt("video_width", 1280);
                        int videoHeight = params.optInt("video_height", 720);

                        ELog.d(TAG, "state = ", state, "from = ", from, ", channelId = ", channelId, ", size = ", videoWidth, "x", videoHeight);
                        iot.handleInviteMsg(from, peerId, channelId, videoWidth, videoHeight, netType, rtcIp, rtcPort);
                        break;
                    case 1:
                        ELog.e(TAG, " handleMethod() answer... ");
                        iot.handleAnswerMsg(from, peerId, channelId);
                        break;
                    case 2:
                        ELog.e(TAG, " handleMethod() hangup... ");
                        // A hangup ignores from and channel_id and goes to closeCallAndNotifyUI
                        // whatever the channel.
                        iot.closeCallAndNotifyUI();
                        break;
                    default:
                        ELog.w(TAG, " handleMethod() error msg. method = " + method);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false without touching RTC until the user is logged in. An explicit ip is used as
     * given with its port. A null or empty ip falls back to the stored relay: netType 0 uses TCP,
     * any other value uses UDP. Example: initRtc(1, null, -1) uses relayUdpIp and relayUdpPort.
     * The STUN address always comes from onCallAddress.
     */
    boolean initRtc(int netType, String rtcIp, int rtcPort) {
        if (userManager.isLogined()) {
            boolean initResult;
            ELog.e(TAG, "reInit, ", "ip = ", rtcIp, ", port = ", rtcPort, ", netType = ", netType);
            if (StringUtils.isEmpty(rtcIp)) {
                if (netType == 0) {
                    ELog.i(TAG, "relayTcpIp = ", relayTcpIp, ", relayTcpPort = ", relayTcpPort);
                    initResult = iot.rtcInit(netType, relayTcpIp, relayTcpPort, stunServerIp, stunServerPort);
                } else {
                    ELog.i(TAG, "relayUdpIp = ", relayUdpIp, ", relayUdpPort = ", relayUdpPort);
                    initResult = iot.rtcInit(netType, relayUdpIp, relayUdpPort, stunServerIp, stunServerPort);
                }
            } else {
                initResult = iot.rtcInit(netType, rtcIp, rtcPort, stunServerIp, stunServerPort);
            }
            return initResult;
        } else {
            ELog.w(TAG, "web socket is not logged, wait login.");
            return false;
        }
    }


    @Override
    public void close() {
        // Unlike closeAllCall(), this runs on the caller's thread. Clearing the surface means
        // media will not restart until setSurface is called again.
        iot.closeAllCall();
        this.surface = null;
    }

    @Override
    public void onCallAddress(String tcpIp, int tcpPort, String rtcUdpIp, int rtcUdpPort, String stunIp, int stunPort) {
        ELog.d(TAG, "onCallAddress, rtcIp = " + tcpIp, ", rtcPort = " + tcpPort, ", udpIp = ", rtcUdpIp, ", udpPort = ", rtcUdpPort, ", stunIp = ", stunIp, ", stunPort = ", stunPort);
        // The values are only stored here. They take effect in the next invite sent or the next
        // initRtc that has no explicit ip.
        this.relayTcpIp = tcpIp;
        this.relayTcpPort = tcpPort;
        this.stunServerIp = stunIp;
        this.stunServerPort = stunPort;
        this.relayUdpIp = rtcUdpIp;
        this.relayUdpPort = rtcUdpPort;
    }

    @Override
    public void onDisconnect() {
        ELog.d(TAG, "onDisconnect");
        // A lost connection closes every call, not just one channel.
        iot.closeAllCall();
    }


    void onCallStarted(int devType, int channelId) {
        // Only the first start after a close acts. Repeated notifications do nothing until
        // onCallClosed resets the flag. Without a surface, setSurface starts media later.
        if (!isStarted) {
            isStarted = true;
            if (surface != null) {
                startNativeMedia(devType, channelId);
            }
        }
    }

    void onCallClosed() {
        // Media is stopped only if it was started. The surface clear and rtcUnInit run on every
        // close, even a repeated one.
        if (isStarted) {
            isStarted = false;
            stopNativeMedia();
        }
        surface = null;
        iot.rtcUnInit();
    }


    private void startNativeMedia(final int devType, int channelId) {
        ELog.d(TAG, "startNativeMedia");
        // A negative channel id never creates media.
        if (channelId < 0) {
            ELog.w(TAG, "startNativeMedia error, channelId = ", channelId);
            return;
        }
        // The null check runs on the caller's thread, while the instance is built on TaskExecutor.
        // The surface and the settings fields are read when that task runs, not when it is queued.
        if (mediaJni == null) {
            TaskExecutor taskExecutor = TaskExecutor.getInstance();
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mediaJni = new MediaJNI();
                    mediaJni.setSurface(surface);
                    mediaJni.setNativeVideoCallListener(IOTCoreImpl.this);

                    // 是否支持音频录制
                    mediaJni.setEnableAudioRecord(supportAudioRecord(devType));
                    // 是否支持音频播放
                    mediaJni.setEnableAudioPlay(supportAudioPlay(devType));
                    // 是否支持视频录制
                    mediaJni.setEnableVideoRecord(IotConfig.debugMode);
                    // 是否支持视频播放
                    mediaJni.setEnableVideoPlay(IotConfig.sendVideoEnabled);
                    // 是否支持H265编解码
                    int isH265 = getVideoTypeByDevType(devType);
                    // Despite the variable name, the value passed to setOpenH265 is the playback
                    // video type from getVideoTypeByDevType, one of the IotConfig mode values.
                    ELog.e(TAG, " startNativeMedia() isH265: ", isH265, " devType: ", devType);
                    mediaJni.setOpenH265(isH265);
                    // 是否支持语音双向传输
                    mediaJni.setEnableDoubleTalk(IotConfig.supportUdpDefault);
                    // UDP支持, 0 = TCP, 1 = UDP, default TCP
                    int i = supportUdp ? 1 : 0;
                    // This uses the transport chosen by the latest call or activeCall, not the
                    // netType from a received invite.
                    mediaJni.setRelayNetType(i);
                    mediaJni.setVoice(level, db);
                    mediaJni.setDegree(degree);
                    // start is called last so every option above is set before the native session
                    // begins.
                    mediaJni.start(channelId, devType);
                }
            });
        }
    }

    private void stopNativeMedia() {
        ELog.d(TAG, "stopNativeMedia");
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the executor, after any start queued before it has run; writers that
                // test mediaJni on other threads may still see the old instance until the task
                // runs.
                if (mediaJni != null) {
                    mediaJni.close();
                    mediaJni = null;
                }
            }
        });
    }

    /**
     * 更新pts到底层
     */
    void updateMediaPts() {
        if (mediaJni != null) {
            // The wall-clock time in milliseconds is sent as a decimal string.
            long time = System.currentTimeMillis();
            ELog.d(TAG, "time = ", time);
            mediaJni.setMediaPts(String.valueOf(time));
        }
    }

    void writeMediaData(byte[] bytes, int length, int type) {
        // Data that arrives before media exists, or after stopNativeMedia's task has cleared it,
        // is dropped.
        if (mediaJni != null) {
            if (!receData) {
                receData = true;
                ELog.i(TAG, "received media data. type = ", type);
            }

            // The copy holds exactly length bytes, so the native side never sees data past length.
            // A length larger than bytes throws from arraycopy.
            byte[] tempData = new byte[length];
            System.arraycopy(bytes, 0, tempData, 0, length);

            // type 98 is video, everything else is audio
            if (type == 98) {
                mediaJni.writeVideoData(tempData, length);
            } else {
                mediaJni.writeAudioData(tempData, length);
            }
        }
    }


    private void startAudio(int devType) {
        if (audioRecordUtils == null) {
            ELog.d(TAG, "startAudio.");
            // Each helper is created once and reused until stopAudio clears it; a second start
            // only logs a warning.
            audioRecordUtils = new AudioRecordUtils();
            audioRecordUtils.start(new AudioRecordListener(devType));
        } else {
            ELog.w(TAG, "AudioRecordUtils is already started.");
        }
        if (audioTrackUtils == null) {
            audioTrackUtils = new AudioTrackUtils();
            audioTrackUtils.start();
        } else {
            ELog.w(TAG, "AudioTrackUtils is already started.");
        }
    }

    private void stopAudio() {
        // Each helper is stopped and its field set to null, so a later startAudio creates new
        // ones.
        if (audioRecordUtils != null) {
            audioRecordUtils.stop();
            audioRecordUtils = null;
        }
        if (audioTrackUtils != null) {
            audioTrackUtils.stop();
            audioTrackUtils = null;
        }
    }

    private class AudioRecordListener implements AudioDataListener {
        private int devType;

        AudioRecordListener(int devType) {
            this.devType = devType;
        }

        @Override
        public void onAudioData(byte[] bytes) {
        }

    }


    /**
     * Returns false for the three listed device types and true for every other type.
     * supportAudioPlay below uses the same three.
     */
    private boolean supportAudioRecord(int devType) {
        return devType != 1010
                && devType != 1015
                && devType != 1017;
    }


    private boolean supportAudioPlay(int devType) {
        return devType != 1010
                && devType != 1015
                && devType != 1017;
    }

    /**
     * An unknown bid falls back to IotConfig.callMode, not to mediaMode, which
     * getVideoTypeByDevType uses for unlisted types.
     */
    int getVideoTypeByBid(String uid) {
        Buddy buddy = userManager.getBuddyByBid(uid);
        if (buddy == null) {
            return IotConfig.callMode;
        }
        ELog.d(TAG, "bid = " + uid + ", bdy = " + buddy);
        return getVideoTypeByDevType(buddy.getType());
    }


    /**
     * Unlike call, this is synchronous. The fields are set before iot.activeCall runs on the
     * caller's thread.
     */
    public void activeCall(int level, int db, int degree, boolean supportUdp) {
        this.supportUdp = supportUdp;
        this.level = level;
        this.db = db;
        this.degree = degree;
        iot.activeCall(supportUdp);
    }

    // Maps a device type to the video type used for recording
    static int getRecVideoTypeByDevType(int devType) {
        // Unlisted types keep mediaMode. This differs from getVideoTypeByDevType in two types: 64
        // maps to netMode there but mediaMode here, and 24001 maps to callMode there but mediaMode
        // here.
        int videoType = IotConfig.mediaMode;
        switch (devType) {
            case 65:
            case 66:
            case 1006:
            case 1022:
                videoType = IotConfig.netMode;
                break;
            case 1008:
            case 1009:
            case 1011:
            case 1012:
            case 1013:
                videoType = IotConfig.netMode;
                break;
            case 1010:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1025:
                videoType = IotConfig.callMode;
                break;
            default:
                break;
        }
        return videoType;
    }

    // Maps a device type to the video type used for playback
    static int getVideoTypeByDevType(int devType) {
        // Example: devType 64 yields netMode, 1010 yields callMode, and an unlisted type such as
        // 1007 keeps mediaMode.
        int videoType = IotConfig.mediaMode;
        switch (devType) {
            case 64:
            case 65:
            case 66:
            case 1006:
            case 1022:
                videoType = IotConfig.netMode;
                break;
            case 1008:
            case 1009:
            case 1011:
            case 1012:
            case 1013:
                videoType = IotConfig.netMode;
                break;
            case 1010:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1025:
            case 24001:
                videoType = IotConfig.callMode;
                break;
            default:
                break;
        }
        return videoType;
    }


    @Override
    public void onVideoDataPlaying() {
        // Playback notices that arrive after onCallClosed are not passed on to the IOT object.
        if (isStarted) {
            ELog.e(TAG, "onVideoDataPlaying............");
            iot.onVideoDataPlaying();
        }
    }


}
