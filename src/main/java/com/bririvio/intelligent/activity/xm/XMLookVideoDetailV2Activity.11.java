package com.bririvio.intelligent.activity.xm;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.manager.device.config.DevReportManager;
import java.util.Arrays;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener , DevReportManager.OnDevReportListener {
    String TAG = XMLookVideoDetailV2Activity.class.getName();

    String permissionAccessCoarseLocation = "";// 粗略位置
    String permissionAccessFineLocation = "";// 精确位置
    String permissionRecordAudio = "";// 音频
    String permissionCamera = "";// 相机
    public String permissionBluScan = "";// 附近设备
    public String permissionBluConnect = "";// 附近设备

    private String curPermission;// 当前申请的权限
    boolean isStarScan = false;// 这个暂时作为是否开启了一次蓝牙
    private String lockName;
    private DiagAlertDialog dialogRestoreTip;
    private MyDialogNew dialogGps;

    private Handler handlerTime;
    private RelativeLayout rlTopToast;
    private TextView tvToast;
    private TextView tvTitle;
    private TextView tvTitleTenant;

    /**
     * Walks one step of a fixed permission chain: coarse location, fine location, record audio,
     * camera, then on Android 12 and above Bluetooth scan and Bluetooth connect. Each step sets
     * curPermission to the next one and calls back here. The saved flags are re-read on every step
     * so that answers stored by the previous step are seen.
     */
    private void checkSelfPermissions() {
        permissionAccessCoarseLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "");
        permissionAccessFineLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionRecordAudio = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_RECORD_AUDIO", "");
        permissionCamera = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_CAMERA", "");
        permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no current permission nothing is checked, so the chain only starts once a
            // caller sets curPermission.
            if (!TextUtils.isEmpty(curPermission)) {
                if (curPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Request codes 1 to 6 must match the cases in onRequestPermissionsResult,
                    // which use them to pick which flag to save and which permission comes next.
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 1);
                } else if (curPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION, 2);
                } else if (curPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO, 3);
                } else if (curPermission.equals(Manifest.permission.CAMERA)) {
                    checkSelfPermission(Manifest.permission.CAMERA, 4);
                }
                // 12版本新增权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (curPermission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN, 5);
                    } else if (curPermission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT, 6);
                    }
                }
            }
        }
    }

    /**
     * 检查权限
     * @param permission
     * @param requestCode
     */
    public void checkSelfPermission(String permission, int requestCode) {
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            // 已记录过申请结果时只提示去设置中开启，否则发起申请
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!TextUtils.isEmpty(permissionAccessCoarseLocation)) {
                    showToast("请在应用设置中打开模糊位置权限");
                    isStarScan = false;
                    // A zero delay still goes through the handler queue, so message 106 is handled
                    // after this call chain returns, not inside it.
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，进行蓝牙连接设备");
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission},
                            requestCode);
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!TextUtils.isEmpty(permissionAccessFineLocation)) {
                    showToast("请在应用设置中打开精确位置权限");
                    isStarScan = false;
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                    // 下个权限
                    curPermission = Manifest.permission.RECORD_AUDIO;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，进行蓝牙连接设备");
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission},
                            requestCode);
                }
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (!TextUtils.isEmpty(permissionRecordAudio)) {
                    showToast("请在应用设置中打开音频权限");
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                    // 下个权限
                    curPermission = Manifest.permission.CAMERA;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("音频权限使用说明：\n用于查看视频，进行视频对讲");
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission},
                            requestCode);
                }
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                if (!TextUtils.isEmpty(permissionCamera)) {
                    showToast("请在应用设置中打开相机权限");
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                    // 下个权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        curPermission = Manifest.permission.BLUETOOTH_SCAN;
                        checkSelfPermissions();
                    }
                } else {
                    showToastTopNew("相机权限使用说明：\n用于视频对讲");
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission},
                            requestCode);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        if (!TextUtils.isEmpty(permissionBluScan)) {
                            showToast("请在应用设置中打开“附近设备”权限");
                            isStarScan = false;
                            handlerTime.sendEmptyMessageDelayed(106, 0);
                            // 下个权限
                            curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                            checkSelfPermissions();
                        } else {
                            // Here the request is made before the top notice is set. The notice is
                            // posted to the looper anyway, so in both orders it appears only after
                            // this method returns.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{permission},
                                    requestCode);
                            showToastTopNew("蓝牙扫描权限使用说明：\n用于蓝牙扫描链接附近的设备");
                        }
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        // This is the last step. No further permission is set, and only message
                        // 106 is queued.
                        if (!TextUtils.isEmpty(permissionBluConnect)) {
                            isStarScan = false;
                            showToast("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                            handlerTime.sendEmptyMessageDelayed(106, 0);
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{permission},
                                    requestCode);
                            showToastTopNew("蓝牙扫描并链接权限使用说明：\n用于蓝牙扫描链接附近的设备");
                        }
                    }
                }
            }
        } else {// 已经授予权限
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");

                // 下个权限
                curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                // 下个权限
                curPermission = Manifest.permission.RECORD_AUDIO;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_RECORD_AUDIO", "1");
                // 下个权限
                curPermission = Manifest.permission.CAMERA;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "1");
                // 下个权限
                curPermission = Manifest.permission.BLUETOOTH_SCAN;
                checkSelfPermissions();
            } else {
                // 12新增权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        // 下个权限
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        // Once every permission in the chain is granted, Bluetooth is started and
                        // an LE scan begins.
                        starBluetoot();
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                        scanLeDevice(true);
                    }
                } else {
                    starBluetoot();
                    scanLeDevice(true);
                }
            }
        }
    }

    /**
     * 顶部提示
     *
     * @param text 提示内容
     */
    private void showToastTopNew(String text) {
        try {
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (rlTopToast != null) {
                        rlTopToast.setVisibility(View.VISIBLE);
                        tvToast.setText(text);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    /**
     * Results are read back from ContextCompat.checkSelfPermission, not from grantResults. The
     * saved flag is "1" if granted and "0" otherwise, and the chain then moves to the next
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        try {
            // Empty arrays come from a cancelled or interrupted request. Returning here saves no
            // flag and leaves the chain stopped at the current permission.
            if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
                return;
            }
            Log.d(TAG, "tester: onRequestPermissionsResult: " + requestCode + " -------------" + Arrays.toString(permissions) + " ------------" + Arrays.toString(grantResults));
            switch (requestCode) {
                case 1:
                    Log.d(TAG, "PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION: 1");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "0");
                    }
                    // 下个权限
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                    break;
                case 2:
                    Log.d(TAG, "PERMISSION_REQ_ID_ACCESS_FINE_LOCATION: 2");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "0");
                    }
                    // 下个权限
                    curPermission = Manifest.permission.RECORD_AUDIO;
                    checkSelfPermissions();
                    break;
                case 3:
                    Log.d(TAG, "PERMISSION_REQ_ID_RECORD_AUDIO: 3");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_RECORD_AUDIO", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_RECORD_AUDIO", "0");
                    }
                    // 下个权限
                    curPermission = Manifest.permission.CAMERA;
                    checkSelfPermissions();
                    break;
                case 4:
                    Log.d(TAG, "PERMISSION_REQ_ID_CAMERA: 4");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "0");
                    }
                    // 下个权限
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                    // Message 106 is queued after the next step has already started, so it is
                    // handled only once that step has returned.
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                    break;
                case 5:
                    Log.d(TAG, "PERMISSION_BLUETOOTH_SCAN: 5");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_SCAN)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "0");
                    }
                    // 下个权限
                    curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                    checkSelfPermissions();
                    break;
                // This is the end of the chain. The flag is saved and message 106 is queued, but
                // the scan is not started from this case.
                case 6:
                    Log.d(TAG, "PERMISSION_BLUETOOTH_CONNECT: 6");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "0");
                    }
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }

    /**
     * These are the broadcast actions this screen listens for: GATT connection and data events,
     * token and unlock replies, battery, version, time, init, lock records and factory reset.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_OPEN_LOCK");


        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS");
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA");

        intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_SYS_VERSION");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SELECT_INIT");
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_LOCK_RECORD_DATA");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING");
        return intentFilter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            String lockName = data.getStringExtra("lockName");
            Log.d(TAG, "iot: lockName:" + lockName);
            this.lockName = lockName;
            tvTitle.setText(lockName);
            tvTitleTenant.setText(this.lockName);
        }
    }


    /**
     * Called when the device reports its initial state. Confirming closes the dialog and finishes
     * this activity.
     */
    private void showTipRestore() {
        dialogRestoreTip = new DiagAlertDialog(this);
        dialogRestoreTip.setTitle(R.string.tip);
        dialogRestoreTip.setMessage("设备初始化状态");
        dialogRestoreTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            public void onClick(View v) {
                dialogRestoreTip.dismiss();
                finish();
            }
        });
        dialogRestoreTip.show();
    }

    /**
     * The dialog is created once and reused. Its texts and listeners are set again on every call,
     * so the latest listeners win.
     */
    private void showGpsDialog() {
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(XMLookVideoDetailV2Activity.this, false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("应用需要开启定位服务，是否开启!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new View.OnClickListener() {
            public void onClick(View v) {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Code 100 brings the result back to onActivityResult, which only acts when it
                // gets intent data.
                startActivityForResult(intent, 100); // 设置完成后返回到原来的界面
                dialogGps.dismiss();
            }
        });
        dialogGps.setCancel(new View.OnClickListener() {
            public void onClick(View v) {
                dialogGps.dismiss();
            }
        });
        dialogGps.show();
    }
}
