package com.bririvio.intelligent.activity.xm;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.manager.device.config.DevReportManager;
import java.util.HashMap;
import java.util.Map;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {
    String TAG = XMLookVideoDetailV2Activity.class.getName();
    public static OpenBleLockSlipButton olsbOpenLock;
    public String permissionBluConnect = "";
    private LinearLayout llCloudPlayBack;
    private String packageName = "";
    private int daysLimit = 3;
    private String devId;
    private String lockId;
    private RelativeLayout rlOpenLockNew;
    private Button btnClickConnectBle;
    private LockDetailInfo lock;
    private String mDeviceAddress;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    int timerScanDevice;
    int timerConnectDevice;
    String hardVer;
    String softwareVer;
    private ImageView ivBleState;
    private TextView tvBleState;
    private ImageView ivBleStateTenant;
    private TextView tvBleStateTenant;
    boolean isStarScan;
    private Handler handlerTime;
    private boolean isDiscoverDevice;
    private boolean isConnectedDevice;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    String lockBindFlag;

    private void toNotifyService(final int operation) {
        // Calls within 1000 ms of the previous one are dropped, so a quick second tap or a second
        // BLE reply sends no duplicate request. timeClick is shared with no other method here.
        if (System.currentTimeMillis() - timeClick <= 1000) {
            return;
        }
        timeClick = System.currentTimeMillis();

        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/initLock";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));//版本号
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(this, "userId", ""));
        params.put("lockId", lockId);
        params.put("securityKey", MyApplication.SecurityKey);

        HttpRequest.postCommon(this, url, params, true,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:toNotifyService: " + response);
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                Log.d(TAG, "myResponse:上报初始化成功");
                                // Operation 1 shows the restore tip, 2 restores factory settings,
                                // 3 closes the screen; any other value only logs success.
                                if (operation == 1) {
                                    showTipRestore();
                                } else if (operation == 2) {
                                    restoreFactory();
                                } else if (operation == 3) {
                                    finish();
                                }
                            } else if (jsonObject.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(
                                        ErrorCode
                                                .getInstance()
                                                .getResId(
                                                        jsonObject
                                                                .getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        try {
                            showToast(getResources().getString(R.string.request_fail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void addBleOpenLockRecord(String lockId, String authId) {
        // The open record is skipped entirely when offline, so an unlock done without network is
        // never reported.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/insertBleOpenDoor";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));//版本号
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        params.put("authId", authId);
        params.put("lockId", lockId);
        HttpRequest.postCommon(this, url, params, false,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            // On 200 nothing further is shown; the record is stored silently.
                            if (jsonObject.getInt("code") == 200) {
                            } else if (jsonObject.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(
                                        ErrorCode
                                                .getInstance()
                                                .getResId(
                                                        jsonObject
                                                                .getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        showToast(context.getResources().getString(
                                R.string.request_fail));
                    }
                });
    }


    private void getDevCloudState() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageUseInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));//版本号
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("videoId", devId);//设备ID
        // userId here is sent as the phone number, unlike the other requests, which read the
        // stored userId.
        params.put("userId", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        HttpRequest.postCommon(this, url, params, false,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "getDevCloudState: myResponse:" + response);
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                org.json.JSONObject data;
                                // A 200 reply with no data keeps the previous package values; the
                                // finally block still refreshes the view.
                                if (!jsonObject.has("data")) {
                                    return;
                                }
                                data = jsonObject.getJSONObject("data");
                                if (data.has("packageName")) {
                                    packageName = data.getString("packageName");
                                }
                                if (data.has("expireTime")) {
                                    expireStamp = data.getLong("expireTime");
                                }
                                if (data.has("packageType")) {
                                    daysLimit = data.getInt("packageType");
                                }
                            } else {
                                jsonObject.getInt("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            updateCloudState();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "getDevCloudState: myOnError:" + error);
                    }
                });
    }

    long expireStamp;

    /**
     * Every branch hides cloud playback. daysLimit falls back to 3 when there is no package or it
     * has expired, and keeps the server's packageType only while the package is valid.
     */
    private void updateCloudState() {
        if (TextUtils.isEmpty(packageName)) {
            llCloudPlayBack.setVisibility(View.GONE);
            daysLimit = 3;
        } else {
            long current = System.currentTimeMillis();
            // expireStamp is compared with the current time in milliseconds, so the server value
            // must use the same unit.
            if (current < expireStamp) {
                llCloudPlayBack.setVisibility(View.GONE);
            } else {
                llCloudPlayBack.setVisibility(View.GONE);
                daysLimit = 3;
            }
        }
    }

    /**
     * 连接状态改变回调
     *
     * @param isConnected
     */
    private void updateConnectionState(boolean isConnected) {
        // Both flags are set even when the state is disconnected, which tells the timeout handler
        // to stop waiting.
        isConnectedDevice = true;
        isDiscoverDevice = true;
        if (isConnected) {
            updateBleState("蓝牙已连接");
            Log.d(TAG, "updateConnectionState: 连接成功");
            //保存设备标识
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                // The upper-cased MAC is marked as connectable so that bleOperate connects
                // directly next time, without scanning.
                MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
            }
            btnClickConnectBle.setText("点击连接蓝牙");

            if (lock != null) {
                // Parent id 0 marks the owner, who may always open; members need "openLock" in
                // their permission string.
                if (lock.getParentId() == 0) {
                    btnClickConnectBle.setVisibility(View.GONE);
                    rlOpenLockNew.setVisibility(View.VISIBLE);
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                    olsbOpenLock.setCheck(false);
                } else {//如果是普通成员，检查是否有开锁权限
                    if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {
                        Log.d(TAG, "myResponse: run: 普通成员，有开锁权限" + lock.getPermission());
                        //有开锁权限，显示开锁滑块，隐藏连接按钮
                        btnClickConnectBle.setVisibility(View.GONE);
                        rlOpenLockNew.setVisibility(View.VISIBLE);
                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);
                    } else {
                        Log.d(TAG, "myResponse: run: 普通成员，无开锁权限");
                        //无开锁权限，隐藏连接按钮和开锁滑块
                        btnClickConnectBle.setVisibility(View.GONE);
                        rlOpenLockNew.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            Log.d(TAG, "updateConnectionState: 未连接");
            updateBleState("蓝牙未连接");
            btnClickConnectBle.setVisibility(View.VISIBLE);
            btnClickConnectBle.setText("点击连接蓝牙");
            rlOpenLockNew.setVisibility(View.GONE);
            olsbOpenLock.setCheck(false);
            olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_unable);
            olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway);
        }
    }

    private void updateBleState(String state) {
        // The strings must match the callers exactly; "蓝牙连接中.." has two dots, unlike the button
        // text's three, and an unknown string changes nothing.
        switch (state) {
            case "蓝牙已连接":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_connected);
                tvBleState.setText("蓝牙已连接");
                tvBleState.setTextColor(getResources().getColor(R.color.color_1296db));

                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_connected);
                tvBleStateTenant.setText("蓝牙已连接");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_1296db));
                break;
            case "蓝牙连接中..":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_disconnected);
                tvBleState.setText("蓝牙连接中..");
                tvBleState.setTextColor(getResources().getColor(R.color.color_b2b2b2));

                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_disconnected);
                tvBleStateTenant.setText("蓝牙连接中..");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                break;
            case "蓝牙未连接":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_disconnected);
                tvBleState.setText("蓝牙未连接");
                tvBleState.setTextColor(getResources().getColor(R.color.color_bfbfbf));

                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_disconnected);
                tvBleStateTenant.setText("蓝牙未连接");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_bfbfbf));
                break;
        }
    }


    /**
     * 蓝牙操作
     */
    private void bleOperate() {
        if (MyApplication.mConnected) {//已连接
            //已有token时设置时间，否则获取token
            if (AppConstant.lockToken != null && AppConstant.lockToken.length > 0) {
                setBleTime();
            } else {
                getToken();
            }
        } else {
            // The button text is the guard against repeated taps while connecting; it is reset to
            // the idle text on both connect and disconnect.
            if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                showToast("频繁操作");
                return;
            }
            btnClickConnectBle.setText("蓝牙连接中...");
            Log.d(TAG, "bleOperate: 蓝牙未连接");
            //判断有没有连接过这款锁
            if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {//连接过该设备
                //锁是否是可连接的
                if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {//可连接的
                    toConnectBle();
                } else {//不可连接的
                    // A known but unconnectable lock is scanned for only when location is on;
                    // otherwise a direct connect is tried.
                    if (GPSUtil.isOpenGps(this)) {
                        //扫描设备
                        scanLeDevice(true);
                    } else {
                        toConnectBle();
                    }
                }
            } else {//没连接过该设备
                if (GPSUtil.isOpenGps(this)) {
                    //扫描设备
                    scanLeDevice(true);
                } else {
                    toConnectBle();
                }
            }
        }
    }

    /**
     * 连接蓝牙
     */
    private void toConnectBle() {
        // The connect request needs both the service and an address, and any previous GATT session
        // is closed first so that only one is open.
        if (mBluetoothLeService == null || TextUtils.isEmpty(mDeviceAddress)) return;
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
        Log.d(TAG, "iot: toConnectBle: MAC: " + mDeviceAddress.toUpperCase());
        connecting(true);
        final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
        Log.d(TAG, "iot: toConnectBle: Connect request result = " + result);
    }

    /**
     * 连接中
     *
     * @param isConnecting
     */
    private void connecting(boolean isConnecting) {
        if (isConnecting) {
            updateBleState("蓝牙连接中..");
            isConnectedDevice = false;
            timerConnectDevice = 0;
            // Message 103 starts the connect timeout, counted from timerConnectDevice, which is
            // reset to 0 here.
            handlerTime.sendEmptyMessageDelayed(103, 0);
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * 扫描设备
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {
        Log.d(TAG, "permissionBluConnect==" + (TextUtils.isEmpty(permissionBluConnect) ? "q" : permissionBluConnect));
        // Scanning needs a granted Bluetooth permission (not empty and not "0") and isStarScan;
        // otherwise both starting and stopping are skipped.
        if (TextUtils.isEmpty(permissionBluConnect) || permissionBluConnect.equals("0") || !isStarScan) {
            return;
        }

        if (enable) {
            updateBleState("蓝牙连接中..");
            isDiscoverDevice = false;
            timerScanDevice = 0;
            // Message 102 starts the scan timeout, counted from timerScanDevice, which is reset to
            // 0 before the scan begins.
            handlerTime.sendEmptyMessageDelayed(102, 0);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 获取token
     *
     * @param result
     */
    private void getToken(String result) {
        if (result != null) {
            try {
                result = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + result);
                if (result.startsWith("010204")) {//正确的token
                    Log.d(TAG, "iot: 获取到token");
                    //获得token
                    AppConstant.lockToken = AESUtil.toByteArray(result);
                    // Characters 16 and 17 of the decrypted token reply hold the bind flag. The
                    // value "ff" means the lock is not linked to the app, so the server is told
                    // and the screen closes after a successful reply.
                    lockBindFlag = result.toLowerCase().substring(16, 18);
                    if (!TextUtils.isEmpty(lockBindFlag) && lockBindFlag.toLowerCase().equals("ff")) {
                        showToast("设备与APP未关联，将被自动解绑。");
                        toNotifyService(3);
                    }
                    //设置蓝牙锁时间
                    setBleTime();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    // The invalid-token reply triggers a new request with no retry limit, so a
                    // lock that keeps rejecting will loop.
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("获取token失败");
        }
    }

    /**
     * 校验初始化是否存在
     *
     * @param result
     */
    private void selectInitResult(String result) {
        if (result != null) {
            try {
                result = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "解密后selectInitResult：" + result);
                // "11120100" means the lock is in its initial state, which is reported to the
                // server (operation 1) before the restore tip is shown.
                if (result.startsWith("11120100")) {//初始化状态
                    Log.d(TAG, "初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                    toNotifyService(1);
                } else if (result.startsWith("11120101")) {//不是初始化状态
                    Log.d(TAG, "不是初始化状态");
                    MyProgressDialog.dismissProgressDialog(context);
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "token无效，重新获取token");
                    MyProgressDialog.dismissProgressDialog(context);
                } else {
                    Log.d(TAG, "查询失败");
                    MyProgressDialog.dismissProgressDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    long timeClick;

    /**
     * 获取系统版本
     *
     * @param result
     */
    private void getSysVersion(String result) {
        if (result != null) {
            try {
                result = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "myResponse: xyz: 解密后系统版本：" + result);
                if (result.startsWith("0e0206")) {
                    // Slices assume the decrypted reply is at least 14 hex characters; a shorter
                    // one throws, which the catch turns into a closed progress dialog. Characters
                    // 8 and 9 are skipped.
                    String hardware = result.substring(6, 8);
                    // Four software digits become "major.minor". A leading zero is dropped, so
                    // "0123" gives "1.23" and "1234" gives "12.34".
                    String software = result.substring(10, 14);
                    String hardwareStr;
                    // Only one leading zero is stripped from the two-digit hardware field, so "05"
                    // gives "5" and "00" gives "0".
                    if (hardware.startsWith("0")) {
                        hardwareStr = hardware.substring(1);
                    } else {
                        hardwareStr = hardware;
                    }

                    String softwareStr;
                    if (software.startsWith("0")) {
                        softwareStr = software.substring(1, 2) + "." + software.substring(2);
                    } else {
                        softwareStr = software.substring(0, 2) + "." + software.substring(2);
                    }

                    hardVer = hardwareStr;
                    softwareVer = softwareStr;
                    Log.d(TAG, "myResponse: xyz: 系统版本：" + "硬件：" + hardwareStr + " 软件：" + softwareStr);
                    // Versions are stored before reporting and the init check, so both see the
                    // values just parsed.
                    reportDeviceBleInfo();
                    selectInit();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "xyz: token无效，重新获取token");
                    showToast("token无效");
                    // An invalid-token reply asks for a new token instead of stopping; any other
                    // prefix is ignored and leaves the dialog open.
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }
}
