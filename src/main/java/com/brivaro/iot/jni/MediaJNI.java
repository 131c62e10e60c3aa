/*
 * Wraps one native media instance that is held as a long handle. Setters only record settings, and
 * start() applies them to a fresh instance before it prepares and starts it. close() stops and
 * destroys the instance and zeroes the handle, and start() calls close() first, so a restart never
 * leaves two instances behind. Control methods such as capture or pause check the handle and do
 * nothing when it is zero. stop() halts the instance but keeps the handle for a later close().
 */
package com.brivaro.iot.jni;

import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.utils.ELog;

/**
 * 媒体操作类
 * 
 *
 */
public class MediaJNI {
    private static final String TAG = MediaJNI.class.getSimpleName();

    private static native void nativeSetRelayNetType(long ptr, int type);

    public static native long nativeCreate();

    public static native void nativeDestroy(long ptr);


    private static native void nativeChangeSound(long ptr, int type);

    public static native void nativeStop(long ptr);

    public static native int nativeStart(long ptr);

    public static native long nativePrepare(long ptr, NativeVideoCallListener callback, int enableRender, int channel, int regType, int sampleRate, int level, int db, int degree);

    public static native void nativeSetSurface(long ptr, Object surface);

    private native void nativeEnableBitmapRefresh(long ptr, boolean refresh);

    private native void nativeEnableAudioRecord(long ptr, boolean enable);

    private native void nativeEnableAudioPlay(long ptr, boolean enable);

    private native void nativeEnableVideoRecord(long ptr, boolean enable);

    private native void nativeEnableVideoPlay(long ptr, boolean enable);

    private native void nativeSetMediaPts(long ptr, String pts);

    private static native void nativeCapture(long ptr, String annotation, int type, int itemId);

    public static native void nativeWriteVideoData(long ptr, byte[] data, int length);

    public static native void nativeWriteAudioData(long ptr, byte[] data, int length);

    private native void nativeEnableDoubleTalk(long ptr, boolean enable);

    private native void nativeUseVoiceCall(long ptr, boolean enable);

    private native void nativePauseAudioRecord(long ptr);

    private native void nativeResumeAudioRecord(long ptr);

    private native void nativePauseAudioPlay(long ptr);

    private native void nativeResumeAudioPlay(long ptr);

    /**
     * Native instance handle; 0 means none exists, and the guarded methods check for it.
     */
    private long nativePtr;
    private int degree = 0;
    /**
     * These two defaults reach nativePrepare unless setVoice replaces them before start().
     */
    private int db = 50;
    private int level = 15;
    private Object bigSurface;
    /**
     * Read only by start(): it is passed to nativePrepare in the enableRender position, and it
     * decides video play for the listed regType values.
     */
    private int openH265 = 0;
    private NativeVideoCallListener nativeVideoCallListener;
    private boolean enableVideoRecord = false;
    private boolean enableVideoPlay = false;
    private boolean enableAudioRecord = false;
    private boolean enableAudioPlay = false;
    private boolean enableDoubleTalk = false;
    private int relayNetType = 0;

    /**
     * 开始传输
     *
     * @param channel 流通道
     * @param regType 注册类型
     * @return 是否开始成功
     */
    public boolean start(int channel, int regType) {
        ELog.d(TAG, "MediaJNI start.");
        // Frees any previous instance so its handle is not lost when nativePtr is overwritten
        // below.
        close();
        nativePtr = nativeCreate();
        // A zero handle means creation failed, and nothing is configured or prepared.
        if (nativePtr == 0) {
            ELog.w(TAG, "create error.");
            return false;
        }

        ELog.d(TAG, "MediaJNI start nativePtr = ", nativePtr);
        // Stored settings are applied only here, so setter calls made after start() take effect at
        // the next start().
        nativeSetSurface(nativePtr, bigSurface);
        nativeEnableAudioRecord(nativePtr, enableAudioRecord);
        nativeEnableAudioPlay(nativePtr, enableAudioPlay);
        nativeSetRelayNetType(nativePtr, relayNetType);

        nativeEnableVideoRecord(nativePtr, enableVideoRecord);
        ELog.e(TAG, " nativePrepare() type: ", regType);

        // For these regType values the enableVideoPlay setting is ignored: play is on when
        // openH265 is 0 and off otherwise. For example, regType 1010 with openH265 set to 1
        // disables play even after setEnableVideoPlay(true).
        if (
                regType == 1010
                        || regType == 1014
                        || regType == 1018
                        || regType == 1025
                        || regType == 1016
                        || regType == 24001
                        || regType == 1024
                        || regType == 1033
                        || regType == 1037
                        || regType == 1038
                        || regType == 1036
                        || regType == 24002
                        || regType == 1017
                        || regType == 1015
                ) {
            if (openH265 == 0) {
                nativeEnableVideoPlay(nativePtr, true);
            } else {
                nativeEnableVideoPlay(nativePtr, false);
            }
        } else {
            nativeEnableVideoPlay(nativePtr, enableVideoPlay);
        }

        nativeEnableDoubleTalk(nativePtr, enableDoubleTalk);

        ELog.e(TAG, " nativePrepare() isH265: ", openH265);
        // Bitmap refresh is always turned off at start.
        nativeEnableBitmapRefresh(nativePtr, false);

        // regType 1018 prepares with a 16000 sample rate and every other type with 8000; the
        // return value of nativePrepare is not used.
        if (regType == 1018) {
            nativePrepare(nativePtr, nativeVideoCallListener, openH265, channel, regType, 16000, level, db, degree);
        } else {
            nativePrepare(nativePtr, nativeVideoCallListener, openH265, channel, regType, 8000, level, db, degree);
        }

        int ret = nativeStart(nativePtr);
        ELog.d(TAG, "start MediaJNI end.");

        // Only -1 counts as failure; the handle stays set in that case, so the next close() or
        // start() still destroys the instance.
        if (ret == -1) {
            return false;
        } else {
            // After a successful start, recording is explicitly resumed when it was enabled
            // through setEnableAudioRecord.
            if (enableAudioRecord) {
                nativeResumeAudioRecord(nativePtr);
            }
        }
        return true;
    }

    /**
     * Stored only; it reaches the native side at the next start() through nativePrepare.
     */
    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setVoice(int level,int db) {
        this.level = level;
        this.db = db;
    }

    /**
     * 停止传输
     */
    public void stop() {
        ELog.d(TAG, "stop, nativePtr = ", nativePtr);
        // With no instance, stop() is a no-op.
        if (nativePtr == 0) {
            return;
        }

        nativeStop(nativePtr);
    }

    /**
     * 关闭传输
     */
    public void close() {
        ELog.d(TAG, "close");
        if (nativePtr == 0) {
            return;
        }

        nativeStop(nativePtr);
        nativeDestroy(nativePtr);
        // Zeroing makes a second close() a no-op and makes the guarded methods skip native calls.
        nativePtr = 0;
    }

    /**
     * 设置上次拉往数据的点
     *
     * @param time 时间
     */
    public void setMediaPts(String time) {
        if (nativePtr == 0) {
            return;
        }

        nativeSetMediaPts(nativePtr, time);
    }

    /**
     * 保存快照
     *
     * @param annotation 批注
     * @param type       类型
     * @param itemId     记录id
     */
    public void capture(String annotation, int type, int itemId) {
        if (nativePtr != 0) {
            nativeCapture(nativePtr, annotation, type, itemId);
        }
    }

    /**
     * 切换声音
     *
     * @param type 类别
     */
    public void changeSound(int type) {
        if (nativePtr != 0) {
            nativeChangeSound(nativePtr, type);
        }
    }

    /**
     * Stored only; start() hands it to nativeSetSurface on the new instance.
     */
    public void setSurface(Object surface) {
        bigSurface = surface;
    }

    public void setNativeVideoCallListener(NativeVideoCallListener nativeVideoCallListener) {
        this.nativeVideoCallListener = nativeVideoCallListener;
    }

    public void setEnableAudioRecord(boolean enableAudioRecord) {
        this.enableAudioRecord = enableAudioRecord;
    }

    public void setEnableAudioPlay(boolean enableAudioPlay) {
        this.enableAudioPlay = enableAudioPlay;
    }

    public void setEnableVideoRecord(boolean enableVideoRecord) {
        this.enableVideoRecord = enableVideoRecord;
    }

    public void setEnableVideoPlay(boolean enableVideoPlay) {

        this.enableVideoPlay = enableVideoPlay;
    }

    /**
     * 写入视频数据
     *
     * @param buf  视频数据
     * @param size 视频数据大小
     */
    public void writeVideoData(byte[] buf, int size) {
        // The handle is passed without a zero check, so before start() or after close() the native
        // side receives 0.
        nativeWriteVideoData(nativePtr, buf, size);
    }

    /**
     * 写入音频数据
     *
     * @param buf  音频数据
     * @param size 音频数据大小
     */
    public void writeAudioData(byte[] buf, int size) {
        // Like writeVideoData, this passes nativePtr as is, with no zero check.
        nativeWriteAudioData(nativePtr, buf, size);
    }

    /**
     * 设置是否开启h265支持
     *
     * @param toOpengH265 是否开启
     */
    public void setOpenH265(int toOpengH265) {
        // Stored only; start() reads it both for nativePrepare and for the per-regType video play
        // choice.
        openH265 = toOpengH265;
    }

    public void setEnableDoubleTalk(boolean enable) {
        enableDoubleTalk = enable;
    }

    public void pauseAudioRecord() {
        if (nativePtr != 0) {
            nativePauseAudioRecord(nativePtr);
        }
    }

    public void resumeAudioRecord() {
        if (nativePtr != 0) {
            nativeResumeAudioRecord(nativePtr);
        }
    }

    public void pauseAudioPlay() {
        if (nativePtr != 0) {
            nativePauseAudioPlay(nativePtr);
        }
    }

    public void resumeAudioPlay() {
        if (nativePtr != 0) {
            nativeResumeAudioPlay(nativePtr);
        }
    }

    /**
     * Stored only; start() applies it with nativeSetRelayNetType before preparing.
     */
    public void setRelayNetType(int type) {
        relayNetType = type;
    }
}
