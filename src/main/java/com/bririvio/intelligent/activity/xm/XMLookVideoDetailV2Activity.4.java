package com.bririvio.intelligent.activity.xm;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailVL2Info;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.sdk.bean.ElectCapacityBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.WifiRouteInfo;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.DevReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {
    private TextView tvNoRecord;
    String TAG = XMLookVideoDetailV2Activity.class.getName();
    private LockInfo lockInfo;
    private TextView tvToast;
    private ImageView ivBleStateTenant;
    private RelativeLayout rlTenant, rlTenantArea;
    private Button btnClickConnectBle;
    private TextView tvBleStateTenant;
    private RelativeLayout rlTopToast;

    private LockDetailInfo lock;
    private String lockId;
    private String devId;
    //蓝牙
    private BluetoothLeService mBluetoothLeService;
    private boolean isGetXMInfo;
    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection;
    private final BroadcastReceiver mGattUpdateReceiver;
    private BluetoothAdapter mBluetoothAdapter;
    private String mDeviceAddress;
    private int role;
    private String curPermission;
    private String bleKey;
    private String timeTemp;
    private LockRecordAdapter adapter;
    private ArrayList<EventInfo> events;
    private int pageNo;
    private boolean isRefresh;
    private String videoBattery;
    private String videoVersion;
    private int clickFlag;
    private BaseAccountManager.OnDevStateListener ls;

    /**
     * Loads one page of up to 30 lock event records. With isRefresh set, the list is rebuilt from
     * scratch; otherwise the page is appended. Results always finish by calling updateLockState,
     * even when parsing throws.
     */
    private void getRecordList(final int pageNo) {
        try {
            String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventList";
            Map<String, String> map = new HashMap<>();
            map.put("versionCode", AppUtils.getVersionCode(this) + "");
            map.put("phoneType", 3 + "");
            map.put("timestamp", TimeUtils.getCurTimestamp() + "");
            map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
            map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
            map.put("lockId", lockId);
            map.put("pageSize", "30");
            map.put("pageNo", String.valueOf(pageNo));
            HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
                @Override
                public void myResponse(String responseString) {
                    Log.d(TAG, "myResponse:getRecordList: 事件记录返回：" + responseString);
                    MyProgressDialog.dismissProgressDialog(context);
                    EventBean eventBean;
                    try {
                        eventBean = new Gson().fromJson(responseString, EventBean.class);
                        if (eventBean.getCode() == 200) {
                            // timeTemp is reset so the first kept record of the list always starts
                            // a new date group.
                            timeTemp = "";
                            if (isRefresh) {
                                // The old records are cleared and the adapter is told before the
                                // new page is merged, so the view never shows stale rows against a
                                // changed list.
                                events.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (eventBean.getData() == null) {
                                    tvNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    events.addAll(eventBean.getData());
                                    // Records with event code 110 are dropped from the list. The
                                    // index steps back after each removal so the element that
                                    // slides into slot i is still checked; two 110 records in a
                                    // row would otherwise leave the second one in place.
                                    for (int i = 0; i < events.size(); i++) {
                                        if (events.get(i).getEvent() == 110) {
                                            events.remove(i);
                                            i--;
                                        }
                                    }
                                    if (events != null) {
                                        if (events.size() > 0) {
                                            tvNoRecord.setVisibility(View.GONE);
                                            // Only the first record of each calendar day shows a
                                            // date header. The first 10 characters of the
                                            // formatted time are compared, so a timestamp
                                            // formatted as "2023-05-01 08:00:00" is grouped by
                                            // "2023-05-01".
                                            for (int i = 0; i < events.size(); i++) {
                                                if (i == 0) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    //比较时间，修改标志变量,以判断item显示时候增加年月显示
                                                    if (!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10)
                                                            .equals(timeTemp)) {
                                                        timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                        events.get(i).setShowDate(true);
                                                    } else {
                                                        events.get(i).setShowDate(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            tvNoRecord.setVisibility(View.VISIBLE);
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        tvNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (eventBean.getData() != null) {
                                events.addAll(eventBean.getData());
                                for (int i = 0; i < events.size(); i++) {
                                    if (events.get(i).getEvent() == 110) {
                                        events.remove(i);
                                        i--;
                                    }
                                }
                                if (events != null) {
                                    if (events.size() > 0) {
                                        tvNoRecord.setVisibility(View.GONE);
                                        for (int i = 0; i < events.size(); i++) {
                                            if (i == 0) {
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                events.get(0).setShowDate(true);
                                            } else {
                                                //比较时间，修改标志变量
                                                if (!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10)
                                                        .equals(timeTemp)) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                    events.get(i).setShowDate(true);
                                                } else {
                                                    events.get(i).setShowDate(false);
                                                }
                                            }
                                        }
                                    } else {
                                        tvNoRecord.setVisibility(View.VISIBLE);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    tvNoRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Code 40002 is treated as an expired token and gets its own prompt;
                            // every other non-200 code is mapped to a message through ErrorCode.
                            if (eventBean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(eventBean.getCode()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether the response was parsed, rejected or threw, so the lock
                        // state view is updated after every answer.
                        updateLockState();
                    }
                }

                @Override
                public void myOnError(String responseString) {
                    Log.d(TAG, "myOnError:" + responseString);
                    // The progress dialog is dismissed on failure too, so a failed request does
                    // not leave the loading dialog on screen.
                    MyProgressDialog.dismissProgressDialog(context);
                    showToast(context.getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "myResponse: getRecordList: 异常：" + e.getMessage());
        }

    }

    private Handler handlerTime;

    private DevConfigManager devConfigManager;

    /**
     * 获取设备信息
     */
    private void initDataNew() {
        if (!TextUtils.isEmpty(devId)) {
            DeviceManager.getInstance().getDevAbility(devId, new DeviceManager.OnDevManagerListener<Boolean>() {
                @Override
                public void onSuccess(String mid, int code, Boolean mData) {
                    // 支持WiFi信号强度查询时才去查询
                    if (mData) {
                        getDevWiFiSignalLevel();
                    }
                    // The device is told it may sleep on both success and failure, so the ability
                    // query never leaves it awake.
                    notifyDevSleep("initDataNew  onSuccess");
                }

                @Override
                public void onFailed(String s, int i, String s1, int i1) {
                    notifyDevSleep("initDataNew  onFailed");
                }
            }, "NetServerFunction", "WifiRouteSignalLevel");

            XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
            if (xmDevInfo != null && isIDR(xmDevInfo.getDevType())) {//低功耗设备获取电量
                if (devReportManager != null) {
                    Log.d(TAG, "xiongmai: initDataNew: 低功耗设备则支持电量状态上报");
                    // Battery level reaches this class through onReport once receiving has
                    // started.
                    devReportManager.startReceive(devId);
                } else {
                    Log.e(TAG, "xiongmai: initDataNew: devReportManager is null");
                }
            }
        }

    }

    @Override
    public void onReport(String devId, String cmd, String data) {
        if (!StringUtils.isStringNULL(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject.containsKey("Dev.ElectCapacity")) {
                ElectCapacityBean bean = jsonObject.getObject("Dev.ElectCapacity", ElectCapacityBean.class);
                if (bean != null) {
                    Log.d(TAG, "xiongmai: onReport: 电量：" + bean.percent);
                    videoBattery = String.valueOf(bean.percent);
                }
            }
        }
    }

    private int wifiSignalLevel;

    /**
     * 获取设备wifi信号强度
     */
    private void getDevWiFiSignalLevel() {
        DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String msg, int i, String s) {
                if (s != null) {
                    HandleConfigData<WifiRouteInfo> config = new HandleConfigData();

                    if (config.getDataObj(s, WifiRouteInfo.class)) {
                        WifiRouteInfo info = config.getObj();
                        if (info != null) {
                            wifiSignalLevel = info.getSignalLevel();
                            // The level is stored before the cache call, so the cache always gets
                            // the new value.
                            cacheAllLockData();
                            // A level of 0 takes the general WiFi state path instead of the signal
                            // strength icon.
                            if (info.getSignalLevel() == 0) {
                                updateWifiState();
                            } else {
                                setWifiRssiIcon(info.getSignalLevel());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String s, int i, String s1, int i1) {
            }
        });
        configInfo.setCmdId(1020);
        configInfo.setJsonName("WifiRouteInfo");
        configInfo.setChnId(-1);
        if (devConfigManager != null) {
            Log.d(TAG, "xiongmai: getDevWiFiSignalLevel: 查询雄迈猫眼WiFi信息");
            devConfigManager.setDevCmd(configInfo);
        } else {
            Log.e(TAG, "xiongmai: getDevWiFiSignalLevel: devConfigManager is null");
        }
    }

    private DevReportManager devReportManager;

    private BrivaroDeviceSetDetailVL2Info deviceSettingDetailVL2;
    private int work_mode;

    @Override
    protected void onResume() {
        super.onResume();
        // The GATT receiver is registered here and unregistered in onPause, so the two calls stay
        // paired across every resume.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        clickFlag = 0;
        curPermission = "android.permission.ACCESS_FINE_LOCATION";
        checkSelfPermissions();
        if (MyApplication.mConnected) {
            updateBleState("蓝牙已连接");
        } else {
            updateBleState("蓝牙未连接");
        }
        // Device info is fetched again only while isGetXMInfo is set and no version has arrived
        // yet.
        if (isGetXMInfo && TextUtils.isEmpty(videoVersion)) {
            getXMDevInfo();
        }
        Log.d(TAG, "xiongmai : work_mode==" + new Gson().toJson(MyApplication.brivaroDeviceSettingVL2));
        if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getBid())) {
            if (MyApplication.brivaroDeviceSettingVL2.containsKey(lockInfo.getBid())) {
                deviceSettingDetailVL2 = MyApplication.brivaroDeviceSettingVL2.get(lockInfo.getBid()).getSettings();
                if (deviceSettingDetailVL2 != null) {
                    if (!TextUtils.isEmpty(deviceSettingDetailVL2.getWork_mode())) {
                        // work_mode is first taken from getWork_mode. If getWifi_save_power is
                        // also present, its value replaces it, so the later field wins.
                        work_mode = Integer.parseInt(deviceSettingDetailVL2.getWork_mode());
                        Log.d(TAG, "xiongmai : work_mode==" + work_mode);

                    }
                    if (!TextUtils.isEmpty(deviceSettingDetailVL2.getWifi_save_power())) {
                        work_mode = Integer.parseInt(deviceSettingDetailVL2.getWifi_save_power());
                        Log.d(TAG, "xiongmai : work_mode1==" + work_mode);

                    }

                }
            }
        }
        // Every resume reloads the first page and replaces the list.
        isRefresh = true;
        pageNo = 1;
        getRecordList(1);
        getServerTime();
        getLockDetail();
        // Tenant path: role 3, with the lock detail either missing or also role 3. While lock is
        // null the tenant area and BLE state views stay hidden. With lock present, they show only
        // for the openLock permission.
        if (role == 3 && (lock == null || lock.getRole() == 3)) {
            rlTenant.setVisibility(View.VISIBLE);
            if (lock == null) {
                rlTenantArea.setVisibility(View.GONE);
                ivBleStateTenant.setVisibility(View.GONE);
                tvBleStateTenant.setVisibility(View.GONE);
            }
            if (lock != null && lock.getRole() == 3) {
                rlTenant.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().equals("openLock")) {
                    //展示蓝牙按钮
                    if (!TextUtils.isEmpty(lock.getStartTime())
                            && !lock.getStartTime().equals("0")
                            && !TextUtils.isEmpty(lock.getEndTime())
                            && !lock.getEndTime().equals("0")) {

                        long startTimeSecond = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTimeSecond = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");

                        long timeNow = System.currentTimeMillis();//单位毫秒
                        long timeNowSecond = timeNow / 1000;
                        // Both bounds are exclusive, so BLE is shown only strictly inside the
                        // window. The current time is converted from milliseconds to seconds to
                        // match the parsed bounds.
                        if (timeNowSecond > startTimeSecond && timeNowSecond < endTimeSecond) {
                            ivBleStateTenant.setVisibility(View.VISIBLE);
                            tvBleStateTenant.setVisibility(View.VISIBLE);
                            // BLE is used directly only when both the address and the key are
                            // known and the adapter is on. When either value is missing, the
                            // device BLE data is fetched first instead.
                            if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                    bleOperate();
                                }
                            } else {
                                getDeviceBle();
                            }
                        } else {
                            ivBleStateTenant.setVisibility(View.GONE);
                            tvBleStateTenant.setVisibility(View.GONE);
                        }
                    } else {
                        ivBleStateTenant.setVisibility(View.VISIBLE);
                        tvBleStateTenant.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                bleOperate();
                            }
                        } else {
                            getDeviceBle();
                        }

                    }
                } else {
                    ivBleStateTenant.setVisibility(View.GONE);
                    tvBleStateTenant.setVisibility(View.GONE);
                }
            }
            getDevCloudState();
            // The tenant path returns early, so the default view setup below only runs for other
            // roles.
            return;
        }
        rlTenant.setVisibility(View.GONE);
        ivBleStateTenant.setVisibility(View.VISIBLE);
        tvBleStateTenant.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                bleOperate();
            }
        } else {
            getDeviceBle();
        }
        getDevCloudState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each teardown step shares one try block. An exception stops the rest of the steps, such
        // as unregistering the receiver or removing the listener.
        try {
            btnClickConnectBle.setText("点击连接蓝牙");
            notifyDevSleep("onPause");
            scanLeDevice(false);
            // Pending messages 102 and 103 are dropped so they do not fire while the screen is
            // paused.
            handlerTime.removeMessages(102);
            handlerTime.removeMessages(103);
            unregisterReceiver(mGattUpdateReceiver);
            XMAccountManager.getInstance().removeDevStateListener(ls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Global connection and lock state is reset so the next screen does not start with
            // this lock's BLE session or token.
            isGetXMInfo = false;
            MyApplication.CurLockId = "";
            notifyDevSleep("onDestroy");
            // The BLE link is dropped only while connected and the service is still bound, before
            // it is unbound and the reference cleared.
            if (MyApplication.mConnected && mBluetoothLeService != null) {
                Log.d(TAG, "onDestroy: mBluetoothLeService");
                mBluetoothLeService.disconnect();
            }
            MyApplication.mConnected = false;
            AppConstant.lockToken = null;
            MyApplication.isDingyueFee8 = false;
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
            if (rlTopToast != null) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // Removing every callback and message with a null token keeps the handler from
            // touching this activity after it is destroyed.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "LILILI: onDestroy: " + e.getMessage());
        }
    }

}
