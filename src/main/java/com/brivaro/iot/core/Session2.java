/*
 * Holds one peer-to-peer session: the constructor creates a native send channel for the device
 * type, start() connects it to recePeerId, and close() cancels the timers and disconnects. Two
 * one-shot tasks on the engine report to CallEventCallback: a call timeout, and a data watchdog
 * that checkData() keeps restarting while data keeps arriving. The two constructors differ in
 * which peer ID they take and in the send retransmission flag. The timer fields are shared by the
 * synchronized timer methods and close().
 */
package com.brivaro.iot.core;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.iot.jni.IotJNI;

import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 会话
 *
 */
public class Session2 {
    private static final String TAG = "a";

    /**
     * Delay before onCallTimeout fires once startTimeoutTask has scheduled it, unless onAnswered()
     * or close() cancels it first.
     */
    private static final int CONNECT_TIMEOUT_MS = 20000;//超时为20秒
    /**
     * Delay of the data watchdog; each restart in checkData moves the deadline to 5 seconds from
     * that moment.
     */
    private static final int DATA_TIMEOUT_MS = 5000;//超时为5秒
    /**
     * checkData compares the counter before incrementing it against this limit, so the watchdog
     * restarts on every 22nd call.
     */
    private static final int CHECK_COUNT_LIMIT = 20;//检查数据阈值

    private ICVSSEngineImpl engine;
    private TimerTask timeoutTask;
    private TimerTask dataTask;
    private CallEventCallback listener;
    private String callerId;
    private String recePeerId;
    private int width;
    private int height;
    private int devType;
    private int callType;

    private int dataCheckCount = 0;
    /**
     * Handle returned by nativeCreateChannel; the connect, disconnect and retransmission calls all
     * pass it to identify this session's channel.
     */
    private int sendChannelId;//本地设备id
    private String calleeId;
    private String ownUid;
    /**
     * Stays -1 until setRemoteChannelId is called.
     */
    private int remoteChannelId = -1;

    /**
     * Takes the receiving peer up front, so start() can connect without setRecePeerId; calleeId
     * stays null, so getPeerId returns recePeerId.
     */
    Session2(int devType,ICVSSEngineImpl engine, CallEventCallback listener,int callType, String callerId, String recePeerId, int width,
                    int height) {
        this.engine = engine;
        this.listener = listener;
        this.callerId = callerId;
        this.recePeerId = recePeerId;
        this.width = width;
        this.height = height;
        this.devType = devType;
        this.callType = callType;

        /*
         * 根据设备类型有些摄像头是H264当作H265编码 所以这里要映射一下
         */
        int isH265 = IOTCoreImpl.getVideoTypeByDevType(devType);
        ELog.d(TAG, " Session() isH265 X: ", isH265);

        // isH265 comes from one per-device lookup and the receive video type from another; both
        // are fixed when the channel is created.
        sendChannelId = IotJNI.nativeCreateChannel(IOTCoreImpl.getRecVideoTypeByDevType(devType), isH265);
        // Send retransmission is on (flag 1) for this constructor; the other constructor passes 0.
        IotJNI.enableSendRtx(sendChannelId, 1);
        // enableResend takes no channel id, so this setting is not tied to this session's channel;
        // both constructors pass 0.
        IotJNI.enableResend(0);
    }

    /**
     * recePeerId stays null here, so start() returns false and close() skips the disconnect until
     * setRecePeerId supplies one.
     */
    Session2(int devType,ICVSSEngineImpl engine, CallEventCallback listener, String callerId, String calleeId, int width,
             int height) {
        this.engine = engine;
        this.listener = listener;
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.width = width;
        this.height = height;
        this.devType = devType;

        /*
         * 根据设备类型有些摄像头是H264当作H265编码 所以这里要映射一下
         */
        int isH265 = IOTCoreImpl.getVideoTypeByDevType(devType);
        ELog.d(TAG, " Session() isH265 Y: ", isH265);

        sendChannelId = IotJNI.nativeCreateChannel(IOTCoreImpl.getRecVideoTypeByDevType(devType), isH265);
        IotJNI.enableSendRtx(sendChannelId, 0);
        IotJNI.enableResend(0);
    }

    /**
     * 开始点对点传输
     */
    public boolean start() {
        ELog.d(TAG, "session start. sendChannelId = ", sendChannelId, ", recePeerId = ", recePeerId);
        // A null, empty or whitespace-only peer ID fails before any native call.
        if (StringUtils.isBlank(recePeerId)) {
            ELog.e(TAG, "recePeerId is null. start error.");
            return false;
        }

        // Only a return of 0 counts as a connection; any other value is logged and reported as
        // false.
        int ret = IotJNI.nativeConnectPeer(sendChannelId, recePeerId);
        if (ret == 0) {
            ELog.i(TAG, "connect peer success.");
            return true;
        } else {
            ELog.w(TAG, "connect peer error. ret = " + ret);
            return false;
        }
    }

    /**
     * 关闭点对点传输
     */
    public void close() {
        // Timers are cancelled before the peer check, so they cannot fire later even when there is
        // no peer to disconnect.
        cancelTimeoutTask();
        cancelDataTask();
        if (StringUtils.isBlank(recePeerId)) {
            ELog.w(TAG, "rece peer id is null. not need close session.");
            return;
        }

        ELog.d(TAG, "session close, sendChannelId = ", sendChannelId, ", recePeerId = ", recePeerId);
        IotJNI.nativeDisConnectPeer(sendChannelId, recePeerId);
    }

    String getCallerId() {
        return callerId;
    }


    String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    String getRecePeerId() {
        return recePeerId;
    }

    public void setRecePeerId(String recePeerId) {
        this.recePeerId = recePeerId;
    }

    int getSendChannelId() {
        return sendChannelId;
    }

    /**
     * 建会话时给出的 peerId: 呼出时为本端, 呼入时为对端
     */
    String getPeerId() {
        // Prefers calleeId and falls back to recePeerId only when calleeId is null; an empty
        // calleeId is still returned.
        return calleeId != null ? calleeId : recePeerId;
    }

    int getRemoteChannelId() {
        return remoteChannelId;
    }

    void setRemoteChannelId(int remoteChannelId) {
        this.remoteChannelId = remoteChannelId;
    }

    void setOwnUid(String ownUid) {
        this.ownUid = ownUid;
    }

    /**
     * 对端已应答, 不再等待呼叫超时
     */
    void onAnswered() {
        cancelTimeoutTask();
    }

    int getCallType() {
        return callType;
    }

    void setCallType(int callType) {
        this.callType = callType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Keeps the handle from the engine so cancelTimeoutTask can stop it; without an engine nothing
     * is scheduled and no timeout will ever be reported.
     */
    private void startTimeoutTask() {
        if (engine == null) {
            ELog.e(TAG, "startTimeoutTask, engine is null");
            return;
        }

        timeoutTask = engine.scheduleDelayedTask(new EngineTask() {
            @Override
            public void run() {
                if (listener != null) {
                    // callerId, calleeId and callType are read when the task fires, so a later
                    // setCallType or setCalleeId changes what is reported.
                    listener.onCallTimeout(callerId, calleeId, callType);
                } else {
                    ELog.w(TAG, "timeout callback is null.");
                }
            }

            @Override
            public String getName() {
                return "iot timeout task";
            }
        }, CONNECT_TIMEOUT_MS);
    }

    /**
     * 取消超时任务
     */
    synchronized void cancelTimeoutTask() {
        // Nulling the field after cancel makes repeated calls from onAnswered and close harmless.
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * 开始检查数据任务
     */
    private synchronized void startDataTask() {
        if (engine == null) {
            ELog.e(TAG, "startTimeoutTask, engine is null");
            return;
        }

        // A pending task is left as is, so a restart needs cancelDataTask first, as checkData
        // does.
        if (dataTask != null) {
            ELog.w(TAG, "data task is not null.");
            return;
        }

        dataTask = engine.scheduleDelayedTask(new EngineTask() {
            @Override
            public void run() {
                ELog.d(TAG, "data task time out.");
                if (listener != null) {
                    listener.onDataTimeout(callerId, calleeId);
                } else {
                    ELog.w(TAG, "timeout callback is null.");
                }
            }

            @Override
            public String getName() {
                return "iot timeout task";
            }
        }, DATA_TIMEOUT_MS);
    }

    /**
     * 取消数据检查任务
     */
    private void cancelDataTask() {
        if (dataTask != null) {
            dataTask.cancel();
            dataTask = null;
        }
    }

    /**
     * 检查数据
     */
    synchronized void checkData() {
        // Post-increment compares the old value: calls 1 to 21 compare 0 to 20 and do nothing, and
        // call 22 compares 21 > 20, resets the count and reschedules. No watchdog runs before the
        // 22nd call, and if calls stop, onDataTimeout fires 5 seconds after the last restart.
        if (dataCheckCount++ > CHECK_COUNT_LIMIT) {
            ELog.i(TAG, "check data.");
            dataCheckCount = 0;
            cancelDataTask();
            startDataTask();
        }
    }

    /**
     * 超时监听
     */
    interface CallEventCallback {
        void onCallTimeout(String callerId, String calleeId, int callType);

        void onDataTimeout(String callerId, String calleeId);
    }
}
