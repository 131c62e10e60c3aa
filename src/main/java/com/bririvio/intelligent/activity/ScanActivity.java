/*
 * Runs a camera preview on a SurfaceView, decodes QR codes from the preview frames with ZBar, and
 * returns the decoded text to the caller. Once a surface exists, onResume or the surface callback
 * opens the camera through CameraManager, which creates CaptrueHandler. That handler asks for a
 * frame, scans the framing rectangle, and either requests another frame or passes the text to
 * handleDecode. onPause stops the handler and closes the camera, and onDestroy frees the scanner.
 * Camera permission state is kept in shared preferences, so the system request is shown only while
 * the stored value is empty.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.CameraManager;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.ViewfinderView;

import java.util.Arrays;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Scans a QR code and returns it as the result
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    /**
     * Serves both as the message code for frame decoding and as the result code handed to
     * setResult on success.
     */
    public static final int DECODE = 100;
    /**
     * Message code that makes the handler start a new decode cycle; quitSynchronously removes any
     * that are pending.
     */
    public static final int RESTART_PREVIEW = 101;
    /**
     * Set by surfaceCreated and by a granted permission result, and cleared by surfaceDestroyed.
     * onResume and onPause use it to choose between opening the camera at once and waiting for the
     * surface callback.
     */
    private boolean hasSurface;
    private ImageScanner scanner;
    private CaptrueHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Turned on in every onResume; playBeepSoundAndVibrate vibrates only while it is true.
     */
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * 闪光灯是否已打开
     */
    private boolean isLight = false;
    private RelativeLayout rlFlashlight;  // 闪光灯按钮

    // 相机权限
    String permissionCamera = "";
    private final int BASE_VALUE_PERMISSION = 0;
    /**
     * Request code 1 (0 + 1); onRequestPermissionsResult acts only on this code.
     */
    private final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_scanner);
        initView(this, "扫描二维码");
        // The system request this may show is answered later in onRequestPermissionsResult, after
        // onCreate has finished.
        checkSelfPermissions();
        initUI();
        // hasSurface starts false, so the first onResume registers the surface callback instead of
        // opening the camera.
        hasSurface = false;
        initScanner();
    }

    private void initUI() {
        rlFlashlight = findViewById(R.id.rl_flashlight);
        viewfinderView = findViewById(R.id.viewfinder_view);
        rlFlashlight.setOnClickListener(this);
    }

    private void initScanner() {
        try {
            scanner = new ImageScanner();
            // For QR symbols, sets ZBar's scan density to 3 in both directions, so the scanner
            // samples every third pixel row and column.
            scanner.setConfig(Symbol.QRCODE, Config.X_DENSITY, 3);
            scanner.setConfig(Symbol.QRCODE, Config.Y_DENSITY, 3);
            scanner.enableCache(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "myResponse: initScanner: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens now; otherwise opening waits for
        // surfaceCreated.
        if (hasSurface)
            initCamera(surfaceHolder);
        else
            surfaceHolder.addCallback(this);
        vibrate = true;
    }

    @Override
    protected void onPause() {
        // Stopping the handler first halts the preview and drops queued messages before the camera
        // closes. Clearing the field lets initCamera build a fresh handler on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance(this).closeDriver();
        // The callback is removed only if no surface was created; otherwise it stays registered so
        // surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放扫描器
        scanner.destroy();
        scanner = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BREAK ends the scan with RESULT_CANCELED here; every other key, including
        // back, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BREAK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //SurfaceView已被创建，只调用一次
        if (!hasSurface) {
            // The flag guard keeps a repeated callback from opening the camera twice.
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //SurfaceView被销毁，只调用一次
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null)
            throw new IllegalStateException("No SurfaceHolder provided");
        // Opening is skipped when CameraManager reports the camera already open. The handler is
        // created only after openDriver succeeds, and creating it starts the preview and asks for
        // the first frame.
        if (CameraManager.getInstance(this).isOpen())
            return;
        if (CameraManager.getInstance(this).openDriver(surfaceHolder)) {
            if (handler == null)
                handler = new CaptrueHandler(this);
        }
    }

    private void drawViewfinder() {
        //绘制取景器区域
        viewfinderView.drawViewfinder();
    }

    private void playBeepSoundAndVibrate() {
        // Vibrates for 200 ms when enabled; no sound is played.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }

    }

    /**
     * Handler scan result
     *
     * @param result
     */
    private void handleDecode(String result) {
        Log.d(TAG, "QrCode: " + result);

        // The raw text is stored on the application object before it is checked, even when it is
        // empty.
        MyApplication.getInstance().setLockIdScan(result);

        playBeepSoundAndVibrate();//振动提示

        // An empty result, for example from symbols that carry no data, shows the failure toast
        // and finishes without a result, so the caller receives the default canceled code.
        if (result.equals("")) {
            Toast.makeText(this, R.string.scan_fail, Toast.LENGTH_SHORT).show();
            finish();

        } else {
            // With the flashlight on, it is switched off before returning. If that fails, a toast
            // is shown and the method returns without finishing, so the activity stays open.
            if (isLight) {
                try {
                    if (!CameraManager.getInstance(this).setFlashLight(!isLight)) {
                        Toast.makeText(this, R.string.open_fail, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        isLight = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.i("扫描结果", result);
            Intent intent = new Intent();
            intent.putExtra("deviceCode", result);
            // The result code is DECODE (100), not RESULT_OK, and the text travels under the
            // "deviceCode" key.
            setResult(DECODE, intent);
            finish();
        }
    }

    /**
     * Handler the camera operation
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_flashlight:
                //闪光灯
                try {
                    // setFlashLight is asked for the opposite of the current state, and isLight
                    // flips only when the call reports success. For example, with the light off, a
                    // successful call turns it on and isLight becomes true, while a failure leaves
                    // isLight false and shows a toast.
                    if (!CameraManager.getInstance(this).setFlashLight(!isLight)) {
                        Toast.makeText(this, R.string.open_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        if (isLight) {
                            isLight = false;
                        } else {
                            isLight = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This handler used to decoder the qrcode,and handle the imageScanner
     */
    private static class CaptrueHandler extends Handler {
        /**
         * handleMessage and restartPreviewAndDecode cast this to ScanActivity, so the handler must
         * be given a ScanActivity.
         */
        private final Context context;
        /**
         * PREVIEW while a frame is pending, SUCCESS at construction or after a decode, DONE after
         * quitSynchronously. restartPreviewAndDecode acts only in SUCCESS.
         */
        private State state;
        private enum State {
            PREVIEW,
            SUCCESS,
            DONE
        }

        CaptrueHandler(Context context) {
            this.context = context;
            // Starting in SUCCESS lets the restartPreviewAndDecode call below switch to PREVIEW
            // and request the first frame.
            state = State.SUCCESS;
            try {
                // A failure to start the preview is only printed; the frame request still follows.
                CameraManager.getInstance(context).startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            restartPreviewAndDecode();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case DECODE:
                    Point point = CameraManager.getInstance(context).getCameraResolution();
                    Rect rect = CameraManager.getInstance(context).getFramingRectInPreview();
                    // Without a known resolution or framing rectangle, the frame is dropped and no
                    // new frame is requested, so decoding stops until a RESTART_PREVIEW message
                    // arrives.
                    if (point == null || rect == null)
                        break;
                    // Wraps the frame as a Y800 greyscale image at full preview size, and the crop
                    // limits scanning to the framing rectangle. For example, a rect from (100,200)
                    // to (500,600) becomes crop 100, 200, 400, 400.
                    Image barcode = new Image(point.x, point.y, "Y800");
                    // ZBar's setCrop takes x, y, width and height.
                    barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
                    // message.obj must be the preview frame bytes delivered for the DECODE
                    // request.
                    barcode.setData((byte[]) message.obj);
                    if (((ScanActivity) context).scanner != null) {
                        // scanImage returns the number of symbols found. On zero, another frame is
                        // requested, which forms the decode loop.
                        if (((ScanActivity) context).scanner.scanImage(barcode) != 0) {
                            SymbolSet symSet = ((ScanActivity) context).scanner.getResults();
                            StringBuilder stringBuilder = new StringBuilder();
                            // The data of every symbol found is joined with no separator, so codes
                            // "AB" and "CD" yield "ABCD".
                            for (Symbol symbol : symSet)
                                stringBuilder.append(symbol.getData());
                            String result = stringBuilder.toString();
                            // Returning to SUCCESS lets a later RESTART_PREVIEW start a new decode
                            // cycle.
                            state = State.SUCCESS;
                            ((ScanActivity) context).handleDecode(result);
                        } else {
                            CameraManager.getInstance(context).requestPreviewFrame(this, DECODE);
                        }
                    }
                    break;
                case RESTART_PREVIEW:
                    restartPreviewAndDecode();
                    break;
            }
        }

        public void quitSynchronously() {
            // DONE makes later restartPreviewAndDecode calls do nothing, and pending messages of
            // both kinds are removed after the preview stops.
            state = State.DONE;
            CameraManager.getInstance(context).stopPreview();
            removeMessages(RESTART_PREVIEW);
            removeMessages(DECODE);
        }

        private void restartPreviewAndDecode() {
            // The state check prevents a second outstanding frame request and blocks any restart
            // after quitSynchronously.
            if (state == State.SUCCESS) {
                state = State.PREVIEW;
                CameraManager.getInstance(context).requestPreviewFrame(this, DECODE);
                ((ScanActivity) context).drawViewfinder();
            }
        }
    }

    /**
     * 检测相机权限
     */
    private void checkSelfPermissions() {

        // The saved value is empty if nothing has been recorded, "1" once granted, and "0" after a
        // denial.
        permissionCamera = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_CAMERA", "");

        // Runtime permission checks apply only from Android M upward; earlier versions grant the
        // permission at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
        }
    }

    /**
     * 申请相机权限
     */
    private void checkSelfPermission(String permission, int requestCode) {
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {

            // A non-empty saved value means a request was already made or a grant was recorded, so
            // the user is pointed to system settings instead of getting a new dialog.
            if (!TextUtils.isEmpty(permissionCamera)) {
                showToast("扫码需要相机权限，请在设置应用中打开相机权限");
            } else {
                showToastTop("相机权限使用说明：\n用于扫描设备二维码");
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");

            if (permission.equals(Manifest.permission.CAMERA)) {
                // 记录相机权限已允许
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "1");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            Log.d(TAG, "zhangsan: onRequestPermissionsResult: "
                    + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));

            // On a grant, the value becomes "1" and hasSurface is set. On a denial or an empty
            // result array (a cancelled request), it becomes "0", so later visits skip the dialog.
            if (requestCode == PERMISSION_REQ_ID_CAMERA) {
                // 相机权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "zhangsan: onRequestPermissionsResult: CAMERA 相机权限已申请");
                    SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "1");
                    hasSurface = true;
                } else {
                    Log.d(TAG, "zhangsan: onRequestPermissionsResult: 无相机权限");
                    // 不在显示权限弹窗提示
                    SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }
}
