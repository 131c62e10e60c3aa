package com.bririvio.intelligent.activity.xm;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.CommonWebViewActivity;
import com.bririvio.intelligent.activity.LockInfoActivity;
import com.bririvio.intelligent.activity.MemberManagerActivity;
import com.bririvio.intelligent.activity.TemporaryPassActivity;
import com.bririvio.intelligent.activity.TemporaryPassCHActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevReportManager;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;

public class XMLookVideoDetailV2Activity extends BaseActivity implements
        View.OnClickListener, DevReportManager.OnDevReportListener {

    public static String index = "";
    String TAG = XMLookVideoDetailV2Activity.class.getName();
    private LockDetailInfo lock;
    private LockInfo lockInfo;
    private String lockId;
    private String lockName;
    private int role;
    private int authId;
    private String packageName = "";
    long expireStamp;
    private XMDevInfo xmDevInfo;
    private String devId;//设备的序列号
    private String videoBattery;
    private String videoVersion;
    private String videoBuildTime;
    private Button btnClickConnectBle;//蓝牙

    private BluetoothAdapter mBluetoothAdapter;//蓝牙模块
    private String mDeviceAddress;
    private String bleKey;//蓝牙密钥
    private String lockBodyBleMac;//蓝牙mac
    private String lockBodyBleKey;//蓝牙key
    private int daysLimit = 3;//可以查看云存录像的天数
    private int checkDevStateFlag; //刷新设备状态的唯一定位
    private BaseAccountManager.OnDevStateListener ls;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_more_lock_record: //更多开锁记录
            {
                // The lock detail may not have arrived yet; instead of opening the record screen,
                // the click requests it again and the user has to tap once more.
                if (lock != null) {

                    MyApplication.fromWhereAlarm = "";
                    Intent intent = new Intent(this, XMMoreLockRecordActivity.class);
                    intent.putExtra("lockId", lockId); //门锁id
                    intent.putExtra("devId", devId); //设备序列号
                    intent.putExtra("bindTime", lock.getBindTime());
                    intent.putExtra("daysLimit", daysLimit);
                    // lockInfo is dereferenced without a null check, so this branch relies on
                    // lockInfo being set whenever lock is set.
                    intent.putExtra("bid", lockInfo.getBid());
                    intent.putExtra("lockType", lockInfo.getProductModel());
                    intent.putExtra("packageName", packageName);
                    intent.putExtra("expireStamp", expireStamp);
                    startActivity(intent);
                } else {
                    getLockDetail();
                }
                break;
            }
            case R.id.iv_play_video://查看视频监控
            {
                Log.d(TAG, "LILILI: xiongmai: onClick: 点击查看视频监控");
                // A null xmDevInfo or a state of 0 is treated as offline; the click then either
                // hands off to the -YW-V8 path or asks the server for a fresh state instead of
                // opening the monitor.
                if (xmDevInfo == null || xmDevInfo.getDevState() == 0) { //设备状态
                    // This check is case sensitive, unlike the -YW-V8 checks in the other branches
                    // that upper-case the model first, so a lower-case model string falls through
                    // to the server refresh here.
                    if (lockInfo.getProductModel().contains("-YW-V8")) {
                        jumpYK();
                    } else {
                        MyProgressDialog.showProgressDialog(this, "加载设备状态..");
                        Log.d(TAG, "LILILI: xiongmai: onClick: 更新猫眼设备状态状态");
                        // Marks this refresh as started by the play button so the state callback
                        // can tell it apart from other refreshes that share the same listener.
                        checkDevStateFlag = 1;
                        XMAccountManager.getInstance().updateDevStateFromServer(ls, devId);
                    }

                } else {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("slide_open_lock_success_key", "slideXmClick");
                    MobclickAgent.onEventObject(this, "event_slidexmclick", eventValue); // 友盟点击xm
                    Log.d(TAG, "xiongmai: onClick: 雄迈设备状态：" + xmDevInfo.getDevState());
                    // State 5 returns before the progress dialog is dismissed or the monitor is
                    // opened, so the user only sees the toast and stays on this screen.
                    if (xmDevInfo.getDevState() == 5) {
                        Log.d(TAG, "xiongmai: onClick: 设备深度睡眠，无法唤醒");
                        showToast("设备深度睡眠，无法唤醒");
                        return;
                    }

                    // Both branches currently build the same monitor intent; the split by
                    // low-power device type only changes the log output.
                    if (DevDataCenter.getInstance().isLowPowerDev(xmDevInfo.getDevType())) { //如果在低功耗设备列表
                        MyProgressDialog.dismissProgressDialog(this);
                        Intent intent = new Intent(this, XMDevMonitorActivity.class);
                        intent.putExtra("devId", devId);
                        intent.putExtra("from", "XMLookVideoDetailActivity");
                        intent.putExtra("devState", xmDevInfo.getDevState());
                        // The video password is passed only when the lock detail has loaded; the
                        // monitor screen receives no loginPass extra otherwise.
                        if (lock != null) {
                            intent.putExtra("loginPass", lock.getVideoPassword());
                        }

                        startActivity(intent);

                    } else {
                        Log.d(TAG, "onClick: " + xmDevInfo.getDevId() + " 雄迈设备类型: " + xmDevInfo.getDevType());
                        MyProgressDialog.dismissProgressDialog(this);
                        Intent intent = new Intent(this, XMDevMonitorActivity.class);
                        intent.putExtra("devId", devId);
                        intent.putExtra("from", "XMLookVideoDetailActivity");
                        intent.putExtra("devState", xmDevInfo.getDevState());
                        if (lock != null) {
                            intent.putExtra("loginPass", lock.getVideoPassword());
                        }

                        startActivity(intent);
                    }

                }
                break;
            }
            case R.id.rl_cloud_play_back://打开云服回放
            {
                Intent intent = new Intent(this, XMCloudPlayBackActivity.class);
                intent.putExtra("devId", devId);//设备的序列号
                intent.putExtra("recordType", 2);//录像的类型
                intent.putExtra("chnId", 0);//通道号
                intent.putExtra("daysLimit", daysLimit);
                startActivity(intent);
                break;
            }
            case R.id.iv_more_lock_info://更多门锁信息（点击锁）
            {
                if (lock != null) {
                    Intent intent = new Intent(this, LockInfoActivity.class);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("lockName", lockName);
                    // Models containing -YW-V8 get the Brivaro style extras (buddy info and role as
                    // devType); every other model is sent as an XM video lock.
                    if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) { //YW门锁就传
                        intent.putExtra("from", "BrivaroVideoLock");
                        intent.putExtra("buddyInfo", lockInfo.getTabBuddyInfo());
                        intent.putExtra("devType", lockInfo.getRole());
                    } else {
                        intent.putExtra("from", "XMVideoLock");
                    }

                    intent.putExtra("parentId", lock.getParentId());
                    intent.putExtra("videoBattery", videoBattery);
                    intent.putExtra("videoVersion", videoVersion);
                    intent.putExtra("videoBuildTime", videoBuildTime);
                    intent.putExtra("videoSn", devId);
                    intent.putExtra("lockType", lock.getLockType());
                    intent.putExtra("lock", lock);
                    // Request code 100 lets onActivityResult recognise the return from the lock
                    // info screen.
                    startActivityForResult(intent, 100);
                }
                break;
            }
            case R.id.rl_member_manager://成员管理
            {
                if (lock == null) {
                    return;
                }
                if (lock == null) {
                    return;
                }

                Intent intent = new Intent(this, MemberManagerActivity.class);
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", authId);
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) { //YW门锁就传
                    intent.putExtra("from", "BrivaroVideoLock");
                    intent.putExtra("buddyInfo", lockInfo.getTabBuddyInfo());
                    // For -YW-V8 models lockType is first set to the product model, but a
                    // non-empty lock.getLockType() below overwrites it, because the later putExtra
                    // with the same key wins.
                    intent.putExtra("lockType", lockInfo.getProductModel());
                } else {
                    intent.putExtra("from", "XMVideoLock");
                }

                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("bleKey", bleKey);
                if (!TextUtils.isEmpty(lock.getLockType())) {
                    intent.putExtra("lockType", lock.getLockType());
                }
                intent.putExtra("lockDetail", lock);
                intent.putExtra("devId", devId);
                startActivity(intent);
                break;
            }
            case R.id.rl_temporary_password://临时密码
            {
                Intent intent;
                // Only -YW-V8 models split by model number: those containing 90505 use
                // TemporaryPassActivity and the rest use TemporaryPassCHActivity; all other models
                // use TemporaryPassActivity.
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) {
                    if (lockInfo.getProductModel().contains("90505")) {
                        intent = new Intent(this, TemporaryPassActivity.class);
                    } else {
                        intent = new Intent(this, TemporaryPassCHActivity.class);
                    }
                } else {
                    intent = new Intent(this, TemporaryPassActivity.class);
                }
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                // Prefers the loaded lock detail for lockType and parentId and falls back to the
                // product model from lockInfo; with neither present only mac, authId and lockId
                // are sent.
                if (lock != null) {
                    intent.putExtra("lockType", lock.getLockType());
                    intent.putExtra("parentId", lock.getParentId());
                    intent.putExtra("role", role);
                } else if (lockInfo != null) {
                    intent.putExtra("lockType", lockInfo.getProductModel());
                    intent.putExtra("role", role);
                }

                startActivity(intent);
                break;
            }
            case R.id.rl_operation_instruction: //操作说明
            {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("title", "操作说明");
                if (lockInfo != null) {
                    if (!TextUtils.isEmpty(lockInfo.getProductModel())) {
                        // The checks run in order and the first match wins, so a model containing
                        // both D9 and P9M opens the D9 page. Every model constant below maps to
                        // the Q9 page, and any model that matches nothing, is empty, or has no
                        // lockInfo gets the P9 page.
                        if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
                            intent.putExtra("url", "https://help.smartlock.example/upload/D9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains("P9M")) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/P9/index.html");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        }  else if (LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (LockUtil.isMatch(MyApplication.VIDEO_LIST1, LockUtil.extractCoreCode(lockInfo.getProductModel().toUpperCase()))) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (LockUtil.isMatch(MyApplication.VIDEO_LIST, LockUtil.extractCoreCode(lockInfo.getProductModel().toUpperCase()))) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/Q9/index.html#/");
                        } else {
                            intent.putExtra("url",
                                    "https://help.smartlock.example/upload/P9/index.html");
                        }
                    } else {
                        intent.putExtra("url",
                                "https://help.smartlock.example/upload/P9/index.html");
                    }
                } else {
                    intent.putExtra("url",
                            "https://help.smartlock.example/upload/P9/index.html");
                }
                startActivity(intent);
                break;
            }
            case R.id.rl_more_function://更多功能（点击蓝牙状态图）
            {
                Log.d(TAG, "myResponse: lock: lock: " + (this.lock == null ? "1" : "2"));
                // lockBodyBleMac is upper-cased before the null check on lock, so this log line
                // and the extra below need the field to be non-null whenever the button is tapped.
                Log.d(TAG, "myResponse: lock: lockBodyBleMac.toUpperCase(): " + lockBodyBleMac.toUpperCase());
                Log.d(TAG, "myResponse: lock: lockBodyBleKey: " + lockBodyBleKey);
                // Missing lock detail or BLE address re-requests both and returns, so the settings
                // screen opens only on a later tap after the data has arrived.
                if (this.lock == null || TextUtils.isEmpty(mDeviceAddress)) {
                    getDeviceBle();
                    getLockDetail();
                    return;
                }
                Log.d(TAG, "myResponse: onClick: authId: " + authId);

                Intent intent;
                // The choice between the V4 and V5 settings screens is made from the lock name,
                // not the product model; only the V4 screen receives devStat.
                if (LockUtil.isMatch(MyApplication.VIDEO_LIST1, LockUtil.extractCoreCode(lockName.toUpperCase())) || lockName.toUpperCase().contains("-YW-V8")) {
                    intent = new Intent(this, XMLockSettingV4Activity.class);
                    intent.putExtra("devStat", lockInfo.getStat());
                } else {
                    intent = new Intent(this, XMLockSettingV5Activity.class);
                }
                intent.putExtra("lockId", lockId);//锁id
                intent.putExtra("lockName", lock.getLockName());
                intent.putExtra("authId", authId);
                intent.putExtra("mac", mDeviceAddress);//mac地址
                intent.putExtra("bleKey", bleKey);//蓝牙deviceKey（解密密钥）
                intent.putExtra("index", index);//蓝牙索引

                intent.putExtra("parentId", lock.getParentId());
                intent.putExtra("role", lock.getRole());
                intent.putExtra("lockType", lock.getLockType());
                intent.putExtra("name", lock.getName());
                intent.putExtra("lock", lock);
                // Sends the SDK's own device id when the device info is known, falling back to the
                // stored serial number otherwise.
                intent.putExtra("devId", xmDevInfo != null ? xmDevInfo.getDevId() : devId);
                intent.putExtra("videoBattery", videoBattery);
                intent.putExtra("videoVersion", videoVersion);
                intent.putExtra("videoBuildTime", videoBuildTime);
                intent.putExtra("videoSn", devId);
                intent.putExtra("lockBodyBleMac", lockBodyBleMac.toUpperCase());
                intent.putExtra("lockBodyBleKey", lockBodyBleKey);
                startActivity(intent);

                break;
            }
            case R.id.btn_click_connect_ble://点击按钮连接蓝牙
            {
                if (TextUtils.isEmpty(mDeviceAddress)) {
                    getDeviceBle();
                    getLockDetail();
                    return;
                }
                // Request code 1 is used for the system Bluetooth enable prompt; the connection is
                // not started here, so the user taps again after turning Bluetooth on.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                } else {
                    if (!MyApplication.mConnected) {
                        // The button label is used as the in-progress flag: a second tap while it
                        // reads the connecting text only shows a "频繁操作" toast.
                        if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                            showToast("频繁操作");
                            return;
                        }
                        btnClickConnectBle.setText("蓝牙连接中...");

                        Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                        // The cache is keyed by the upper-cased MAC. A cached true connects
                        // straight away. Otherwise, and when the address is not cached, a scan
                        // runs only if GPS is on; with GPS off the code connects directly without
                        // scanning.
                        if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                            if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                                toConnectBle();
                                return;
                            }
                            if (GPSUtil.isOpenGps(this)) {
                                scanLeDevice(true);
                            } else {
                                toConnectBle();
                            }
                        } else {
                            if (GPSUtil.isOpenGps(this)) {
                                scanLeDevice(true);
                            } else {
                                toConnectBle();
                            }
                        }

                    }
                }
                break;
            }
            case R.id.ll_ble_state:
                if (!MyApplication.mConnected) {
                    // Unlike the connect button, this path checks mBluetoothAdapter for null and
                    // connects without scanning or the label guard.
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        toConnectBle();
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    }

                }
                break;
            case R.id.iv_title_bar_left://返回
            case R.id.iv_title_bar_left_xm_tenant://返回
                finish();
                break;

        }
    }

    /**
     * Refreshes the cached device state from DevDataCenter by serial number. An absent or offline
     * (0) entry returns without touching xmDevInfo or the status picture, so a stale online state
     * can remain shown.
     */
    private void updateDevState() {
        XMDevInfo xmDev = DevDataCenter.getInstance().getDevInfo(devId);
        Log.e(TAG, "LILILI: xiongmai: updateDevState: " + new Gson().toJson(xmDev));
        if (xmDev == null || xmDev.getDevState() == 0) {
            Log.d(TAG, "LILILI: xiongmai: updateDevState: 设备离线");
            return;
        }
        Log.d(TAG, "LILILI: xiongmai: updateDevState: 设备在线");
        // Only the state is copied into the existing xmDevInfo; if xmDevInfo was never set, the
        // picture is still redrawn from whatever state it already holds.
        if (xmDevInfo != null) {
            xmDevInfo.setDevState(xmDev.getDevState());
        }
        updateDevStatePic(); //刷新猫眼的设备状态
    }
}
