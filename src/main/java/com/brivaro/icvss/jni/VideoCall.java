/*
 * Configures and runs a native video call. Settings come from a CallPolicy or field defaults, and
 * the surface, channel and listener are stored by setters. callCreate then creates the native
 * object, pushes every setting, prepares it with the listener and starts it. Afterwards the pause,
 * resume, surface swap, capture and sound-effect methods act on nativePtr, and only log while it
 * is 0. close stops and destroys the native object and zeroes the pointer. The static helpers for
 * TS-to-MP4 and M1 discovery need no instance.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.core.module.call.CallPolicy;
import com.brivaro.icvss.utils.ELog;

public class VideoCall {

    protected final static String TAG = "video_call";

    /**
     * 持有 Native "VideoCall.cpp"  的对象 指针
     * <p>
     * 若为 0L 则表示 Native "VideoCall.cpp"  无响应
     */
    private long nativePtr;

    private long channel;//P2P句柄值
    private Object surface;//SurfaceView surface
    private boolean enableVideoRecord = false;//是否开启视频录制
    private boolean enableVideoPlay = false;//是否开启视频播放
    private boolean enableAudioRecord = false;//是否开启音频录制
    private boolean enableAudioPlay = false;//是否开启音频播放
    private boolean enableDoubleTalk = false;//是否开启对讲
    /**
     * Sent to native code only when true; a false value sends nothing.
     */
    private boolean enableDeviceM1 = false;
    /**
     * Never sent as a flag of its own; it only decides whether frameRate is passed in callCreate.
     */
    private boolean enableDeviceT1 = false;
    /**
     * Reaches native code only with enableDeviceT1 set and a value above 0.
     */
    private int frameRate = 15;//默认帧率为 15
    /**
     * Copied from the policy and logged in callCreate; setChangeSound sends its own value instead.
     */
    private int soundType = 0;//音效
    private Object bigSurface;//本地SurfaceView surface
    /**
     * Applied once in callCreate by calling the native pause right after the settings.
     * resumeAudioPlay can undo it later.
     */
    private boolean defaultPauseAudioPlay = false;//默认不播放对端音频
    /**
     * Applied in callCreate through nativePauseAudioRecord; resumeAudioRecord undoes it.
     */
    private boolean defaultPauseAudioRecord = false;//默认不录制本地音频
    private boolean useVoiceOnly = false;
    /**
     * Passed unchanged as an int to nativePrepare.
     */
    private int openH265 = 0;
    private int audioType = 0;

    //native callback ......
    private NativeVideoCallListener nativeVideoCallListener;


    /**
     * Leaves every flag at its field default: all media off, frame rate 15 and sound type 0.
     */
    public VideoCall() {
        // do noting
    }

    /**
     * Copies each policy field one to one. A null policy throws NullPointerException on the first
     * read.
     */
    public VideoCall(CallPolicy policy) {
        this.enableAudioPlay = policy.hasAudioPlay;
        this.enableAudioRecord = policy.hasAudioRecord;
        this.enableDoubleTalk = policy.hasDoubleTalk;
        this.enableDeviceM1 = policy.hasDeviceM1;
        this.enableDeviceT1 = policy.hasDeviceT1;
        this.frameRate = policy.frameRate;
        this.soundType = policy.soundType;
        this.enableVideoPlay = policy.hasVideoPlay;
        this.enableVideoRecord = policy.hasVideoRecord;
        this.defaultPauseAudioPlay = policy.defaultPauseAudioPlay;
        this.defaultPauseAudioRecord = policy.defaultPauseAudioRecord;
        this.useVoiceOnly = policy.useVoiceOnly;
        this.openH265 = policy.openH265;
        this.audioType = policy.audioType;
    }

    /**
     * Settings go out in a fixed order: surface, channel, the four media switches, double talk,
     * M1, frame rate, voice-only, default pauses, then nativePrepare with the listener and
     * nativeStart. Returns false only when nativeCreate gives 0. The results of later native calls
     * are ignored, so true means the object was created, not that the call started.
     */
    @SuppressWarnings("all")
    public boolean callCreate() {
        //创建Native "VideoCall.cpp"
        nativePtr = nativeCreate();

        // On failure nothing else runs, so nativePtr stays 0 and every later method only logs.
        if (nativePtr == 0L) {
            ELog.e(TAG, " callCreate() handler == 0... ");
            return false;
        }

        // A missing surface is logged but does not stop the call; once nativePtr exists,
        // changeSurface can supply one.
        if (this.surface != null) {
            //传递surface daNative "VideoCall.cpp"
            nativeSetSurface(nativePtr, surface);
        } else {
            ELog.e(TAG, " callCreate() surface is null... ");
        }

        //设置 channel
        nativeSetChannel(nativePtr, channel);

        //是否需要视频录制
        nativeEnableVideoRecord(nativePtr, enableVideoRecord);

        //是否需要视频播放
        nativeEnableVideoPlay(nativePtr, enableVideoPlay);

        //是否需要音频录制
        nativeEnableAudioRecord(nativePtr, enableAudioRecord);

        //是否需要音频播放
        nativeEnableAudioPlay(nativePtr, enableAudioPlay);

        //是否需要对讲
        if (this.enableDoubleTalk) nativeEnableDoubleTalk(nativePtr, true);

        // Like double talk, M1 is sent only when true, so false sends nothing rather than a
        // disable.
        if (enableDeviceM1) nativeEnableDeviceM1(nativePtr, true);

        // For example, T1 with frameRate 15 sends 15, while T1 with 0 sends nothing. Without T1
        // nothing is sent, whatever the rate.
        if (enableDeviceT1) {
            //是否设置了解码帧率
            if (this.frameRate > 0) nativeSetDecodeVideoFramerate(nativePtr, frameRate);
        }

        //是否只采用音频呼叫
        this.nativeUseVoiceCall(nativePtr, this.useVoiceOnly);

        //是否默认暂停音频播放
        if (this.defaultPauseAudioPlay) nativePauseAudioPlay(nativePtr);

        //是否默认暂停音频录制
        if (this.defaultPauseAudioRecord) nativePauseAudioRecord(nativePtr);

        //NativePrepare Video Call ......
        nativePrepare(nativePtr, nativeVideoCallListener, this.openH265, this.audioType);

        //视频通话开始 ......
        nativeStart(nativePtr);

        // Written after nativeStart as a record of the settings this call was built with.
        ELog.i(TAG,
                "\n defaultPauseAudioPlay: ", this.defaultPauseAudioPlay,
                "\n defaultPauseAudioRecord: ", this.defaultPauseAudioRecord,
                "\n enableVideoRecord: ", this.enableVideoRecord,
                "\n enableVideoPlay: ", this.enableVideoPlay,
                "\n enableAudioRecord: ", this.enableAudioRecord,
                "\n enableAudioPlay", this.enableAudioPlay,
                "\n enableDoubleTalk", this.enableDoubleTalk,
                "\n enableDeviceM1", this.enableDeviceM1,
                "\n enableDeviceT1", this.enableDeviceT1,
                "\n frameRate", this.frameRate,
                "\n soundType", this.soundType,
                "\n useVoiceOnly", this.useVoiceOnly,
                "\n openH265", this.openH265
        );

        return true;
    }

    /**
     * 设置surface回调
     *
     * @param surface 本地回调
     */
    public void setSurface(Object surface) {
        // Only stored here; it reaches native code in callCreate, so after that use changeSurface
        // instead.
        this.surface = surface;
    }


    /**
     * 设置传入channel
     */
    public void setChannel(long channel) {
        // Sent to native code only in callCreate, so it must be set beforehand; later changes do
        // not reach a running call.
        this.channel = channel;
    }


    /**
     * 设置native回调
     */
    public void setNativeVideoCallListener(NativeVideoCallListener nativeVideoCallListener) {
        // The listener reaches native code only through nativePrepare in callCreate, so it must be
        // set before that call.
        this.nativeVideoCallListener = nativeVideoCallListener;
    }

    /**
     * 关闭视频通话
     */
    @SuppressWarnings("all")
    public void close() {

        // nativePtr is reset after destroy, so a second close or a later method call only logs.
        if (nativePtr != 0L) {
            //停止视频通话
            nativeStop(nativePtr);

            //销毁 Native  "VideoCall.cpp"
            nativeDestroy(nativePtr);
            nativePtr = 0L;

        } else {
            // Reached on a second close, or when callCreate never produced a native object.
            ELog.e(TAG, " close() handler == 0 ");
        }


    }


    /**
     * 将 *.ts 转换成 *.mp4
     */
    public static void ts2mp4(String tsPath, String mp4Path, int mode) {
        // Works without callCreate or nativePtr, and mode is passed through unchanged.
        ELog.i(TAG, " setTs2Mp4() tsPath: ", tsPath, " mp4Path: ", mp4Path);
        nativets2mp4(tsPath, mp4Path, mode);
    }


    /**
     * 暂停音频录制
     */
    public void pauseAudioRecord() {
        // Each of the pause, resume, surface, capture and sound methods checks nativePtr first, so
        // before callCreate succeeds or after close they only log.
        if (nativePtr != 0L) nativePauseAudioRecord(nativePtr);
        else ELog.e(TAG, " pauseAudioRecord() handler == 0 ");
    }


    /**
     * 恢复音频录制
     */
    public void resumeAudioRecord() {
        if (nativePtr != 0L) nativeResumeAudioRecord(nativePtr);
        else ELog.e(TAG, " resumeAudioRecord() handler == 0 ");
    }


    /**
     * 暂停音频播放
     */
    public void pauseAudioPlay() {
        if (nativePtr != 0L) nativePauseAudioPlay(nativePtr);
        else ELog.e(TAG, " pauseAudioPlay() handler == 0 ");
    }


    /**
     * 恢复音频播放
     */
    public void resumeAudioPlay() {
        if (nativePtr != 0L) nativeResumeAudioPlay(nativePtr);
        else ELog.e(TAG, " resumeAudioPlay() handler == 0 ");
    }

    /**
     * 更换surface
     */
    public void changeSurface(Object object) {
        // Unlike setSurface, this goes to the running native call. The surface field is not
        // updated, so a later callCreate would use the earlier surface.
        if (nativePtr != 0L) nativeExchangeSurface(nativePtr, object);
        else ELog.e(TAG, " changeSurface() handler == 0 ");
    }

    /**
     * 截图
     */
    public void capture(String path, int width, int height) {
        // This native call takes the handle as its last argument, after the path and the size.
        if (nativePtr != 0L) nativeCapture(path, width, height, nativePtr);
        else ELog.e(TAG, " capture() handler == 0 ");
    }

    public void setChangeSound(int enable) {
        // The int is passed to native code as its position argument, unchanged.
        if (nativePtr != 0L) nativeSetSoundChange(nativePtr, enable);
        else ELog.e(TAG, " setChangeSound() handler == 0 ");
    }


    /**
     * M1 设备发现
     * <p>
     * 暂不提供使用
     */
    @Deprecated
    public static void resumeM1DeviceDiscovery(String gateway, String localIp) {
        // If either argument is null the call is skipped without logging.
        if (gateway != null && localIp != null)
            nativeM1DeviceDiscovery(gateway, localIp);
    }

    /**
     * M1 搜索M1 设备
     * <p>
     * 暂不提供使用
     */
    @Deprecated
    public static String resumeM1SearchDevice() {
        // Returns the native search result as it is, with no check.
        return nativeSearchDevice();
    }


    //需要注意的是要 VideoCall.cpp 相匹配......

    //------------------------------------------------------------------------------------------------------------------

    /**
     * 创建 textureView
     */
    public static native byte[] testSurface();


    /**
     * 创建 Native
     */
    private native long nativeCreate();


    /**
     * 准备就绪，移除 textureView
     */
    private native long nativePrepare(long handler, NativeVideoCallListener nativeVideoCallListener, int openH265, int audioType);


    /**
     * 视频通话开始
     */
    private native int nativeStart(long handler);


    /**
     * 停止视频通话
     */
    private native void nativeStop(long handler);


    /**
     * 销毁 Native
     */
    private native void nativeDestroy(long handler);


    /**
     * 设置 channel
     */
    private native void nativeSetChannel(long handler, long channel);


    /**
     * 是否需要视频录制本地数据
     */
    private native void nativeEnableVideoRecord(long handler, boolean enableVideoRecord);


    /**
     * 是否需要视频播放本地数据
     */
    private native void nativeEnableVideoPlay(long handler, boolean enableVideoPlay);


    /**
     * 是否需要音频录制本地数据
     */
    private native void nativeEnableAudioRecord(long handler, boolean enableAudioRecord);


    /**
     * 是否需要音频播放本地数据
     */
    private native void nativeEnableAudioPlay(long handler, boolean enableAudioPlay);


    /**
     * 暂停音频录制
     */
    private native void nativePauseAudioRecord(long handler);


    /**
     * 恢复音频录制
     */
    private native void nativeResumeAudioRecord(long handler);


    /**
     * 暂停音频播放
     */
    private native void nativePauseAudioPlay(long handler);


    /**
     * 恢复音频播放
     */
    private native void nativeResumeAudioPlay(long handler);


    /**
     * 更换 SurfaceView
     */
    private native void nativeExchangeSurface(long handle, Object surface);


    /**
     * JNI 截图
     */
    private native void nativeCapture(String path, int width, int height, long handle);


    /**
     * 设置 surface
     */
    private native void nativeSetSurface(long handle, Object surface);


    /**
     * 解码帧率
     */
    private native void nativeSetDecodeVideoFramerate(long handle, int decodeVideoFramerate);


    /**
     * 设置音效效果
     */
    private native void nativeSetSoundChange(long handle, int position);


    /**
     * 将 *.ts 转换成 *.mp4
     *
     * @param path_ts  sdcard/esc/*.ts
     * @param path_mp4 sdcard/esc/*.mp4
     * @param mode     0 单独 / 1 批量
     */
    private native static void nativets2mp4(String path_ts, String path_mp4, int mode);


    /**
     * callCreate calls this only with true, and only when double talk is enabled.
     */
    private native void nativeEnableDoubleTalk(long handle, boolean enable);

    private native void nativeEnableDeviceM1(long handle);

    /**
     * callCreate uses this two-argument form and always passes true.
     */
    private native void nativeEnableDeviceM1(long handle, boolean enable);

    /**
     * 使用后请在 onResume()中重新调用
     *
     * @param gateway null
     * @param localIp null
     */
    private static native void nativeM1DeviceDiscovery(String gateway, String localIp);

    /**
     * 搜索 M1
     *
     * @return String "{"cmd":112}"
     */
    private static native String nativeSearchDevice();

    /**
     * callCreate always calls this, passing useVoiceOnly whether it is true or false.
     */
    private native void nativeUseVoiceCall(long handle, boolean useVoiceOnly);
}
