/*
 * Captures frames from a Camera2 camera and sends them to a device over a FunSDK two-way talk
 * handle. It also forwards encoded audio from AudioEncodeManager over the same handle.
 * startVideoTalk picks the camera by lens facing and snaps the requested size to a supported one.
 * It writes the chosen dimensions back into the bean and calls DevStartAVTalk. The camera opens
 * only when OnFunSDKResult gets a successful 5556 result. On open, an ImageReader is built, then a
 * record-template session targeting it and the TextureView. Each frame in two is converted to YUV
 * and sent with a JSON header while avTalkHandle is non-zero. stopVideoTalk closes the camera,
 * stops audio and zeroes the handle.
 */
package com.manager.device.media.encode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.encode.EncodeCameraBean;
import com.lib.sdk.bean.encode.EncodeVideoBean;
import com.utils.ImageYuvUtils;
import com.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频对讲管理器
 * 给门灯发送双向对讲数据以及处理回调结果
 */
public class VideoEncodeManager implements AudioEncodeManager.OnAudioEncodeListener, VideoEncodeManagerInterface, IFunSDKResult {
    /**
     * Passed to ImageYuvUtils as the requested output type when converting each captured Image.
     */
    public static final int CAMERA_DATA_TYPE_YUV = 0;
    public static final int CAMERA_DATA_TYPE_H264 = 1;
    /**
     * Values for the "type" field of the JSON header sent with every DevSendAVTalkData call; video
     * frames use 1 and audio uses 2.
     */
    public static final int SEND_DATA_VIDEO = 1;
    public static final int SEND_DATA_AUDIO = 2;
    private Context context;
    private OnVideoEncodeListener onVideoEncodeListener;
    private AudioEncodeManager audioEncodeManager;
    private CameraManager cameraManager;
    private String devId;
    /**
     * Id returned by FunSDK.GetId when this object registers as result receiver; it is passed to
     * DevStartAVTalk and cleared by UnRegUser in release.
     */
    private int userId;
    private String cameraId;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder previewRequestBuilder;
    /**
     * Default capture size; startVideoTalk replaces it with the bean's source size snapped to a
     * supported size, and both the ImageReader and the preview buffer are created with it.
     */
    private Size cameraSize = new Size(864, 480);
    /**
     * Frames per second actually sent; the camera runs at twice this because the image listener
     * drops every other frame.
     */
    private int fps = 8;
    private ImageReader imageReader;
    /**
     * Non-zero only between a successful DevStartAVTalk and stopVideoTalk; every send path and
     * isCameraRecording check it.
     */
    private int avTalkHandle;
    private Size[] supportVideoSize;
    //true：传给门铃的数据暂停; false：传给门铃的数据打开
    private boolean isPauseSendVideoDataToDev;
    //是否需要发送当前帧，发一帧丢一帧
    private boolean isNeedSendFrame;
    /**
     * Rotation in degrees read from the chosen camera, applied to YUV data only when frame and
     * screen orientation disagree.
     */
    private int sensorOrientation;
    /**
     * Compared against CameraCharacteristics.LENS_FACING values when choosing a camera.
     */
    private int cameraLensType;
    /**
     * Combined with cameraSize's aspect to decide whether width and height are swapped for
     * rotation, the bean and the start callback.
     */
    private boolean isVerticalScreen;
    private TextureView cameraSurfaceView;
    //前/后置摄像头状态回调
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            // Must run before the session is created, because createCameraPreviewSession takes the
            // reader's surface as an output target.
            initializeImageReader();
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };
    private CameraDevice cameraDevice;

    /**
     * The constructor registers with FunSDK so results for this userId reach OnFunSDKResult; no
     * camera is touched until a talk starts.
     */
    public VideoEncodeManager(Context context,
                              OnVideoEncodeListener onVideoEncodeListener, String devId) {
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.isNeedSendFrame = true;//判断是否需要发送当前帧，发一帧丢一帧
        this.context = context;
        this.onVideoEncodeListener = onVideoEncodeListener;
        this.devId = devId;
        this.userId = FunSDK.GetId(this.userId, this);
    }

    /**
     * The first camera whose LENS_FACING equals the argument wins; if none matches, cameraId and
     * sensorOrientation keep their previous values, which may be null and 0.
     */
    private void initCameraId(int cameraLensType) throws CameraAccessException {
        this.cameraLensType = cameraLensType;
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == cameraLensType) {
                cameraId = id;
                dealWithCameraOrientation();
                break;
            }
        }
    }

    /**
     * On CameraAccessException the previous sensorOrientation is kept.
     */
    private void dealWithCameraOrientation() {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    //旋转YUV数据，让它是水平的
    private void initializeImageReader() {
        // Resetting the flag makes the first frame after each camera open the one that is sent.
        this.isNeedSendFrame = true;
        // With maxImages 1, acquireLatestImage discards stale frames rather than queueing them.
        imageReader = ImageReader.newInstance(cameraSize.getWidth(), cameraSize.getHeight(), ImageFormat.YUV_420_888, 1);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                // try-with-resources closes every acquired image, freeing the reader's single slot
                // for the next frame.
                try (Image image = reader.acquireLatestImage()) {
                    if (image != null) {
                        // The flag alternates frame by frame, so frames 1, 3, 5 are sent and 2, 4
                        // are dropped; a 16 fps camera therefore yields 8 sent frames per second.
                        if (!isNeedSendFrame) {
                            isNeedSendFrame = true;
                        } else {
                            isNeedSendFrame = false;
                            byte[] yuv;
                            // For example, a vertical screen with an 864x480 size rotates by
                            // sensorOrientation, while a horizontal screen with 864x480 uses
                            // rotation 0.
                            if ((isVerticalScreen && cameraSize.getWidth() > cameraSize.getHeight())
                                    || (!isVerticalScreen && cameraSize.getWidth() < cameraSize.getHeight())) {
                                yuv = ImageYuvUtils.getBytesFromImageAsType(image, CAMERA_DATA_TYPE_YUV, sensorOrientation);
                            } else {
                                yuv = ImageYuvUtils.getBytesFromImageAsType(image, CAMERA_DATA_TYPE_YUV, 0);
                            }
                            // Frames before DevStartAVTalk returns a handle, or after
                            // stopVideoTalk zeroes it, are converted but not sent.
                            if (avTalkHandle != 0) {
                                long frameTime = System.currentTimeMillis();
                                // The header carries the capture time as a millisecond string plus
                                // type 1, serialized to JSON for each frame.
                                Map<String, Object> keepaliveJson = new HashMap<>();
                                keepaliveJson.put("timestamp", String.valueOf(frameTime));
                                keepaliveJson.put("type", SEND_DATA_VIDEO);
                                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "frameTime:" + frameTime);
                                FunSDK.DevSendAVTalkData(avTalkHandle, new Gson().toJson(keepaliveJson), yuv, yuv.length);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Every frame goes to both surfaces given to the session: the ImageReader for sending and,
     * when a TextureView is set, a preview surface sized to cameraSize.
     */
    private void createCameraPreviewSession() {
        try {
            List<Surface> surfaces = new ArrayList<>();
            Surface surfaceHelper = imageReader.getSurface();
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            // The fps range must be set before build() in onConfigured for it to be part of the
            // repeating request.
            dealWithVideoFps();
            previewRequestBuilder.addTarget(surfaceHelper);
            surfaces.add(surfaceHelper);
            // 设置preview输出的Surface对象
            if (cameraSurfaceView != null) {
                SurfaceTexture texture = cameraSurfaceView.getSurfaceTexture();
                texture.setDefaultBufferSize(cameraSize.getWidth(), cameraSize.getHeight());
                Surface previewSurface = new Surface(texture);
                // 设置拍照请求的Surface对象，也就是告诉同时将拍照的照片数据发往两个Surface对象。
                previewRequestBuilder.addTarget(previewSurface);
                surfaces.add(previewSurface);
            }
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // closeCamera may run before configuration finishes; the session is then left
                    // unused.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    try {
                        CaptureRequest captureRequest = previewRequestBuilder.build();
                        // The repeating request streams frames continuously until the device is
                        // closed; no capture callback is registered.
                        captureSession.setRepeatingRequest(captureRequest, null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {

                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null view, bean or camera manager, or on a camera access error.
     * Otherwise it returns true once the talk request is issued; the talk outcome arrives later as
     * message 5556, and only then is the camera opened.
     */
    @Override
    public boolean startVideoTalk(TextureView cameraSurfaceView, EncodeCameraBean encodeCameraBean,
                                  int cameraLensType, boolean isVerticalScreen) {
        try {
            if (cameraSurfaceView == null) {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "textureView is null");
                return false;
            }

            if (encodeCameraBean == null) {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "encodeCameraBean is null");
                return false;
            }

            if (cameraManager == null) {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "cameraManager is null");
                return false;
            }

            LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "[cameraLensType] is " + cameraLensType);
            this.isVerticalScreen = isVerticalScreen;
            this.cameraSurfaceView = cameraSurfaceView;
            initCameraId(cameraLensType);
            dealWithVideoSize(encodeCameraBean, isVerticalScreen);
            // The bean is serialized after dealWithVideoSize has rewritten its video dimensions
            // and fps, so the device receives the size actually captured.
            avTalkHandle = FunSDK.DevStartAVTalk(userId, devId, new Gson().toJson(encodeCameraBean), 5000, 0);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //给外部直接设置用的
    public void initCameraSize(int cameraWidth, int cameraHeight) {
        // The size takes effect at the next ImageReader creation; a later startVideoTalk
        // overwrites it when the bean has video info.
        this.cameraSize = new Size(cameraWidth, cameraHeight);
    }

    /**
     * With no video info in the bean, cameraSize and fps stay unchanged. Otherwise the bean's
     * source and destination sizes are rewritten in screen orientation; for example, 864x480 on a
     * vertical screen is written as 480x864.
     */
    private void dealWithVideoSize(EncodeCameraBean encodeCameraBean, boolean isVerticalScreen) throws CameraAccessException {
        StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        supportVideoSize = map.getOutputSizes(MediaRecorder.class);
        EncodeVideoBean videoInfo = encodeCameraBean.getVideoinfo();
        if (videoInfo != null) {
            // The requested size replaces the current one only when both dimensions are positive.
            if (videoInfo.getSrcwidth() > 0 && videoInfo.getSrcheight() > 0) {
                cameraSize = new Size(videoInfo.getSrcwidth(), videoInfo.getSrcheight());
            }
            cameraSize = findBestResolutionMatch(cameraSize, supportVideoSize);
            if ((isVerticalScreen && cameraSize.getWidth() > cameraSize.getHeight())
                    || (!isVerticalScreen && cameraSize.getWidth() < cameraSize.getHeight())) {
                videoInfo.setSrcwidth(cameraSize.getHeight());
                videoInfo.setSrcheight(cameraSize.getWidth());

                videoInfo.setDstwidth(cameraSize.getHeight());
                videoInfo.setDstheight(cameraSize.getWidth());
            } else {
                videoInfo.setSrcwidth(cameraSize.getWidth());
                videoInfo.setSrcheight(cameraSize.getHeight());

                videoInfo.setDstwidth(cameraSize.getWidth());
                videoInfo.setDstheight(cameraSize.getHeight());
            }

            // A zero or negative fps in the bean keeps the previous value, by default 8.
            if (videoInfo.getFps() > 0) {
                fps = videoInfo.getFps();
            }
        }
    }

    /**
     * Returns false while no request builder exists, which is the case after closeCamera.
     */
    private boolean dealWithVideoFps() throws CameraAccessException {
        if (previewRequestBuilder == null) {
            return false;
        }
        // Lower and upper bounds are equal so the rate is pinned; fps 8 gives [16,16].
        Range<Integer> fpsRange = new Range<>(fps * 2, fps * 2);
        // 设置相机的目标 FPS 范围，为帧率的两倍
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        return true;
    }

    /**
     * Creates the audio encoder at most once and registers this object, so encoded audio reaches
     * onAudioDataResult.
     */
    private void initAudioEncode() {
        if (audioEncodeManager == null) {
            audioEncodeManager = new AudioEncodeManager(context);
            audioEncodeManager.setOnAudioEncodeListener(this);
        }
    }

    @Override
    public void changeCameraLensType(int cameraLensType) {
        closeCamera();
        try {
            initCameraId(cameraLensType);
            if (cameraId != null) {
                openCamera();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCamera() {
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(cameraId, cameraStateCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeCamera() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        previewRequestBuilder = null;
    }

    @Override
    public void stopVideoTalk() {
        closeCamera();
        stopAudioRecord();
        if (avTalkHandle != 0) {
            FunSDK.DevStopAVTalkData(avTalkHandle);
            avTalkHandle = 0;
        }
    }

    @Override
    public Size[] getSupportVideoSizeList(int cameraLensType) {
        try {
            initCameraId(cameraLensType);
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            supportVideoSize = map.getOutputSizes(MediaRecorder.class);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return new Size[]{};
        }
        return supportVideoSize;
    }

    @Override
    public boolean isCameraRecording() {
        return avTalkHandle != 0;
    }

    @Override
    public void release() {
        if (userId != 0) {
            FunSDK.UnRegUser(userId);
            userId = 0;
        }
        stopVideoTalk();

        if (audioEncodeManager != null) {
            audioEncodeManager.release();
        }

        cameraManager = null;
        context = null;
        onVideoEncodeListener = null;
    }

    /**
     * Only sizes no larger in area than the base qualify, and an exact match in either orientation
     * returns at once. For base 864x480 with supported sizes 1280x720, 720x480 and 640x480:
     * 1280x720 is too large. 720x480 (ratio 1.5) and 640x480 (1.33) fall within 0.6 to 1.15 times
     * 1.8, with scores 144 and 224, so 720x480 is chosen.
     */
    private Size findBestResolutionMatch(Size baseResolution, Size[] supportSizeList) {
        Size bestSize = null;
        List<Size> sizeList = new ArrayList<>();
        double bestMin = Double.MAX_VALUE;
        double bestSubtract = Double.MAX_VALUE;
        //以预览分辨率考虑
        double ratio = (double) baseResolution.getWidth() / baseResolution.getHeight();
        double verticalRatio = (double) baseResolution.getHeight() / baseResolution.getWidth();
        long sourceMax = (long) baseResolution.getWidth() * baseResolution.getHeight();
        for (Size size : supportSizeList) {
            long tmpMax = (long) size.getWidth() * (long) size.getHeight();
            if (tmpMax <= sourceMax) {
                //分辨率一样
                if ((size.getWidth() == baseResolution.getWidth() && size.getHeight() == baseResolution.getHeight())
                        || (size.getWidth() == baseResolution.getHeight() && size.getHeight() == baseResolution.getWidth())) {
                    return size;
                }
                // With no size in either aspect band, the last qualifying size in list order is
                // returned; with none qualifying, null.
                bestSize = size;
                double ratio2 = (double) size.getWidth() / size.getHeight();
                if (ratio * 0.6 <= ratio2 && ratio2 <= ratio * 1.15) {
                    sizeList.add(size);
                } else if (verticalRatio * 0.6 <= ratio2 && ratio2 <= verticalRatio * 1.15) {
                    sizeList.add(size);
                }
            }
        }

        if (!sizeList.isEmpty()) {
            bestSize = null;
            for (Size size : sizeList) {
                double ratio2 = (double) size.getWidth() / size.getHeight();
                // Signed width and height differences are summed before the absolute value, so the
                // score measures combined size shortfall.
                double subtract = Math.abs(size.getHeight() - baseResolution.getHeight() + size.getWidth() - baseResolution.getWidth());
                Double min;
                //横屏
                if (ratio >= verticalRatio) {
                    min = Math.abs(ratio2 > 1 ? ratio - ratio2 : verticalRatio - ratio2);
                } else {//竖屏
                    min = Math.abs(ratio2 > 1 ? verticalRatio - ratio2 : ratio - ratio2);
                }
                // The smallest size difference wins, and aspect closeness only breaks exact ties.
                if (subtract < bestSubtract) {
                    bestSubtract = subtract;
                    bestMin = min;
                    bestSize = size;
                    LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "w:" + size.getWidth() + " h:" + size.getHeight());
                } else {
                    if (subtract == bestSubtract) {
                        if (min < bestMin) {
                            bestMin = min;
                            bestSize = size;
                            LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "w:" + size.getWidth() + " h:" + size.getHeight());
                        }
                    }
                }
            }
        }

        return bestSize;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        boolean isSuccess = msg.arg1 >= 0;
        switch (msg.what) {
            case 5556: {//开启双向对讲的结果回调
                if (isSuccess) {

                    try {
                        // cameraId is still null if startVideoTalk found no camera with the
                        // requested facing.
                        if (cameraId != null) {
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED) {
                                cameraManager.openCamera(cameraId, cameraStateCallback, null);
                                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "打开摄像头");
                            } else {
                                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "打开摄像头失败，没有权限");
                            }
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                } else {
                    LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "视频对讲初始化失败:" + msg.arg1);
                }
                if (onVideoEncodeListener != null) {
                    // Reports the dimensions in screen orientation, matching what was written into
                    // the bean; for example, 864x480 on a vertical screen is reported as 480x864.
                    if ((isVerticalScreen && cameraSize.getWidth() > cameraSize.getHeight())
                            || (!isVerticalScreen && cameraSize.getWidth() < cameraSize.getHeight())) {
                        onVideoEncodeListener.onStartCameraResult(msg.arg1 >= 0, cameraSize.getHeight(), cameraSize.getWidth(), fps);
                    } else {
                        onVideoEncodeListener.onStartCameraResult(msg.arg1 >= 0, cameraSize.getWidth(), cameraSize.getHeight(), fps);
                    }
                }
            }
            break;
            case 5103:
            case 5114:
            case 5513: {//主链接/媒体链接断开
                // The talk is torn down locally and reported to the listener as successfully
                // stopped.
                stopVideoTalk();
                //回调给外部关闭视频对讲
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "主链接/媒体链接已经断开");
                if (onVideoEncodeListener != null) {
                    onVideoEncodeListener.onStopCameraResult(true);
                }
            }
            break;
            case 5558: {//停止视频对讲
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "停止视频对讲:" + msg.arg1);
                if (onVideoEncodeListener != null) {
                    onVideoEncodeListener.onStopCameraResult(msg.arg1 >= 0);
                }
            }
            break;
            default:
                break;
        }

        if (onVideoEncodeListener != null) {
            onVideoEncodeListener.OnFunSDKResult(msg, msgContent);
        }
        return 0;
    }

    @Override
    public void onAudioDataResult(byte[] data, int size) {
        if (avTalkHandle != 0) {
            Map<String, Object> keepaliveJson = new HashMap<>();
            keepaliveJson.put("timestamp", String.valueOf(System.currentTimeMillis()));
            keepaliveJson.put("type", SEND_DATA_AUDIO);
            FunSDK.DevSendAVTalkData(avTalkHandle, new Gson().toJson(keepaliveJson), data, size);
        }
    }

    @Override
    public void startAudioRecord() {
        if (audioEncodeManager == null) {
            initAudioEncode();
        }
        audioEncodeManager.startAudioRecord();
    }

    @Override
    public void stopAudioRecord() {
        if (audioEncodeManager != null) {
            audioEncodeManager.stopAudioRecord();
        }
    }

    /**
     * Extends IFunSDKResult so it also receives every SDK message this manager gets, after the
     * manager's own handling.
     */
    public interface OnVideoEncodeListener extends IFunSDKResult {
        void onStartCameraResult(boolean isSuccess, int videoWidth, int videoHeight, int fps);

        void onStopCameraResult(boolean isStop);

        void onCameraDataResult(byte[] data, int type, int size);
    }

}
