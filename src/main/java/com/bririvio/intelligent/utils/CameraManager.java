/*
 * Process-wide singleton around the legacy Camera API for a scanning preview. The expected order
 * is openDriver with a SurfaceHolder, then startPreview, then requestPreviewFrame each time one
 * frame is wanted. Each frame arrives on the given Handler as a message: arg1 and arg2 hold the
 * preview width and height, and obj holds the raw data. closeDriver stops the preview and releases
 * the camera. The previewing flag guards start and stop, so each can be called repeatedly.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * 扫码用的相机：预览并按需把一帧交给解码 Handler（Message.obj 为 NV21 数据）
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * A single instance shared by all callers. It is lazily created and never cleared, so camera
     * state persists across screens.
     */
    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point cameraResolution;

    private CameraManager(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that two first calls cannot create two instances. The other methods take no
     * lock.
     */
    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        return instance;
    }

    public boolean isOpen() {
        return camera != null;
    }

    public boolean openDriver(SurfaceHolder holder) {
        try {
            if (camera == null) {
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none.
                camera = Camera.open();
                if (camera == null) {
                    return false;
                }
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // Resolution is taken from the camera's current preview size. No size is set here, so
            // the device default is used.
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                cameraResolution = new Point(size.width, size.height);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "openDriver: " + e.getMessage());
            // Any failure, such as the camera being in use, releases the camera so the next
            // openDriver starts fresh.
            closeDriver();
            return false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping the preview before release also clears the preview callback.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 打开或关闭闪光灯，成功返回 true */
    public boolean setFlashLight(boolean open) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // TORCH keeps the flash on continuously. An exception from setParameters is reported
            // as false.
            parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "setFlashLight: " + e.getMessage());
            return false;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** 预览画面中间的取景框：较短边的 3/5 的正方形 */
    public Rect getFramingRectInPreview() {
        if (cameraResolution == null) {
            return null;
        }
        // Coordinates are in preview pixels. Example: a 1280x720 preview gives side 720*3/5 = 432,
        // left (1280-432)/2 = 424 and top (720-432)/2 = 144, so the result is Rect(424, 144, 856,
        // 576).
        int side = Math.min(cameraResolution.x, cameraResolution.y) * 3 / 5;
        int left = (cameraResolution.x - side) / 2;
        int top = (cameraResolution.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** 下一帧预览数据以 what 发给 handler */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Does nothing unless the preview is running. The one-shot callback fires once, so callers
        // request again for each frame they want.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null) {
                        // Width and height fall back to 0 if the resolution was never read.
                        handler.obtainMessage(what, cameraResolution == null ? 0 : cameraResolution.x,
                                cameraResolution == null ? 0 : cameraResolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }
}
