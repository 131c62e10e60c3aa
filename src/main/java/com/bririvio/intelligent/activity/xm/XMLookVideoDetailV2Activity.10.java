package com.bririvio.intelligent.activity.xm;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirmwareUpgradeNewBleActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyDialogNewV;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevReportManager;
import java.util.HashMap;
import java.util.Map;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {
    String TAG = XMLookVideoDetailV2Activity.class.getName();
    private int battery;
    private String lockId;
    private MyDialogNewV dialogShowUpgradeTip;
    private ImageView ivWifiState;
    private ImageView ivBattery;
    private TextView tvTitle;
    private TextView tvTitleTenant;
    private int timerShowOffLineState;
    private String devId;
    private RelativeLayout rlTenant;
    private RelativeLayout rlTenantArea;
    private ImageView ivBleStateTenant;
    private TextView tvBleStateTenant;

    private LockDetailInfo lock;
    private MySingleDialog dialogQuitTip;
    private int wifiSignalLevel;
    private boolean isOnLine;
    private String videoBattery;
    private String lockName;

    private Handler handlerTime;

    private String mDeviceAddress;
    private String bleKey;
    private String lockBodyBleMac;
    private String lockBodyBleKey;

    private BluetoothAdapter mBluetoothAdapter;
    private XMDevInfo xmDevInfo;

    /**
     * Sends battery percent and firmware/hardware versions for lockId to the server. softwareVer
     * and hardVer are fields set elsewhere, so they may still be null when this runs. Without a
     * network connection it only shows a toast and returns, with no retry.
     */
    private void reportDeviceBleInfo() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }
        Log.e(TAG, "myResponse: reportDeviceBleInfo: 上报设备信息");
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/bleUpdateLockInfo";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("batteryPercent", String.valueOf(battery));
        map.put("firmwareVer", softwareVer);
        map.put("hdwareVer", hardVer);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:reportDeviceBleInfo: " + responseString);
                try {
                    org.json.JSONObject object = new org.json.JSONObject(responseString);
                    // Any code other than 200 counts as a failure, but only 40002 gets a response:
                    // the token-expired dialog. Other error codes and JSON parse errors are logged
                    // and otherwise ignored.
                    if (object.getInt("code") != 200) {
                        if (object.getInt("code") == 40002) {
                            showTipTokenFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:reportDeviceBleInfo: " + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Looks up the cached device state by devId. State 0 starts the 107 polling via handlerTime
     * with a fresh counter. State 5 stops with a toast. Any other nonzero state cancels pending
     * 107 messages, copies the state into the field and opens the video screen.
     */
    private void checkDevState() {
        Log.e(TAG, "LILILI: xiongmai: devId: " + devId);
        // This local variable shadows the xmDevInfo field. The field is only updated through
        // this.xmDevInfo below.
        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
        if (xmDevInfo != null) {
            if (xmDevInfo.getDevState() != 0) {
                if (xmDevInfo.getDevState() == 5) {
                    MyProgressDialog.dismissProgressDialog(this);
                    Log.d(TAG, "LILILI: xiongmai: checkDevState: 设备深度睡眠，无法唤醒");
                    showToast("设备深度睡眠，无法唤醒");
                } else {
                    // Removing message 107 first stops any pending poll from re-entering this
                    // method after the video screen has been started.
                    handlerTime.removeMessages(107);
                    if (this.xmDevInfo != null) {
                        this.xmDevInfo.setDevState(xmDevInfo.getDevState());
                    }
                    updateDevStatePic();
                    toLookVideo(xmDevInfo);
                }
            } else {
                // Resets the counter used by the 107 handler, so each new offline check starts
                // counting from zero.
                timerShowOffLineState = 0;
                handlerTime.sendEmptyMessageDelayed(107, 0);
            }
        } else {
            // With no cached device info the progress dialog must still be dismissed here, or it
            // would stay on screen.
            MyProgressDialog.dismissProgressDialog(this);
            Log.e(TAG, "LILILI: xiongmai: checkDevState: xmDevInfo is null");
        }
    }



    /**
     * Both branches build the same intent today. The low-power check only changes the log line, so
     * a change to the extras must be made in both branches.
     */
    private void toLookVideo(XMDevInfo xmDevInfo) {
        if (DevDataCenter.getInstance().isLowPowerDev(xmDevInfo.getDevType())) {
            Log.d(TAG, "LILILI: xiongmai: toLookVideo: 低功耗设备，查看视频，跳转 - XMDevMonitorActivity");
            MyProgressDialog.dismissProgressDialog(this);
            Intent intent = new Intent(this, XMDevMonitorActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("from", "XMLookVideoDetailActivity");
            intent.putExtra("devState", xmDevInfo.getDevState());
            // loginPass is only added when lock details are loaded. The monitor screen must cope
            // with it being absent.
            if (lock != null) {
                intent.putExtra("loginPass", lock.getVideoPassword());
            }

            startActivity(intent);
        } else {
            Log.d(TAG, "LILILI: xiongmai: toLookVideo: " + xmDevInfo.getDevId() + " 雄迈设备类型: " + xmDevInfo.getDevType() + " 跳转 - XMDevMonitorActivity");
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

    /**
     * Shows only two icon levels: any nonzero devState is treated as full signal, and 0 as none.
     * Does nothing until xmDevInfo is set.
     */
    private void updateWifiState() {
        if (xmDevInfo != null) {
            if (xmDevInfo.getDevState() != 0) {
                ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
            } else {
                ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_0);
            }
        }
    }

    /**
     * rssi is expected in 0..4. Values outside that range hit the default case and leave the
     * previous icon unchanged. When offline, the disconnected icon is shown whatever rssi is.
     */
    private void setWifiRssiIcon(int rssi) {
        Log.d(TAG, "loginStatus: setWifiRssiIcon: isOnLine: " + isOnLine);
        //进行动态的wifi信号显示
        try {
            if (isOnLine) {
                switch (rssi) {
                    case 0:
                        ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_0);
                        break;
                    case 1:
                        ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_1);
                        break;
                    case 2:
                        ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_2);
                        break;
                    case 3:
                        ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_3);
                        break;
                    case 4:
                        ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
                        break;
                    default:
                        break;
                }
            } else {
                ivWifiState.setImageResource(R.mipmap.ic_wifi_disconnected);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "setWifiRssiIcon: " + e.getMessage());
        }

    }

    /**
     * The thresholds split the icon three ways: 70 and above is high, 30..69 is middle, and
     * anything lower is low. For example, 69 shows middle and 29 shows low. Negative values also
     * fall into low.
     */
    private void setPower(int powerValue) {
        Log.d(TAG, "myResponse: xiongmai: setPower: 视频电量：" + powerValue + "%");
        if (powerValue >= 70) {
            //正常
            Log.d(TAG, "xiongmai: setPower: 高");
            ivBattery.setImageResource(R.mipmap.ic_video_power_high);
        } else if (powerValue >= 30 && powerValue < 70) {
            //低电
            Log.d(TAG, "xiongmai: setPower: 中");
            ivBattery.setImageResource(R.mipmap.ic_video_power_middle);
        } else {
            //没电
            Log.d(TAG, "xiongmai: setPower: 低");
            ivBattery.setImageResource(R.mipmap.ic_video_power_low);
        }
    }

    private void setData() {
        if (lock != null) {
            // Role 3 gets the tenant panel. The Bluetooth unlock area inside it only appears when
            // the permission string contains "openLock".
            if (lock.getRole() == 3) {
                rlTenant.setVisibility(View.VISIBLE);
                Log.d(TAG, "myResponse: 权限:lock.getPermission() " + lock.getPermission());
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {
                    Log.d(TAG, "myResponse: 权限: -1");
                    // An empty or "0" start or end time means unrestricted access. Otherwise both
                    // times are parsed as "yyyy-MM-dd HH:mm:ss" into seconds.
                    if (TextUtils.isEmpty(lock.getStartTime()) || lock.getStartTime().equals("0") || TextUtils.isEmpty(lock.getEndTime()) || lock.getEndTime().equals("0")) {
                        rlTenantArea.setVisibility(View.VISIBLE);
                        ivBleStateTenant.setVisibility(View.VISIBLE);
                        tvBleStateTenant.setVisibility(View.VISIBLE);
                        // The Bluetooth address and key are fetched first when either is missing.
                        // A Bluetooth operation is only attempted when both are known and the
                        // adapter is on.
                        if (TextUtils.isEmpty(mDeviceAddress) || TextUtils.isEmpty(bleKey)) {
                            getDeviceBle();
                        } else {
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                bleOperate();
                            }
                        }
                    } else {
                        Log.d(TAG, "myResponse: 权限: 0");
                        long startTimeStamp = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTimeStamp = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                        // Milliseconds are divided by 1000 to match the second-based timestamps.
                        // Both bounds are strict, so at exactly the start or end second the area
                        // is hidden.
                        long curTimeStamp = System.currentTimeMillis() / 1000;
                        if (curTimeStamp > startTimeStamp && curTimeStamp < endTimeStamp) {
                            Log.d(TAG, "myResponse: 权限: 1");
                            rlTenantArea.setVisibility(View.VISIBLE);
                            ivBleStateTenant.setVisibility(View.VISIBLE);
                            tvBleStateTenant.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(mDeviceAddress) || TextUtils.isEmpty(bleKey)) {
                                getDeviceBle();
                            } else {
                                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                    bleOperate();
                                }
                            }
                        } else {
                            rlTenantArea.setVisibility(View.GONE);
                            ivBleStateTenant.setVisibility(View.GONE);
                            tvBleStateTenant.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rlTenantArea.setVisibility(View.GONE);
                    ivBleStateTenant.setVisibility(View.GONE);
                    tvBleStateTenant.setVisibility(View.GONE);
                }
            } else {
                rlTenant.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(lock.getLockName())) {
                lockName = lock.getLockName();
                tvTitle.setText(lockName);
                tvTitleTenant.setText(lockName);
            }
            if (xmDevInfo != null) {
                if (xmDevInfo.getDevState() != 0) {
                    //在线
                    //根据上报的电量状态动态改变
                    if (lock.getVideoBattery() > 0) {
                        setPower(lock.getVideoBattery());
                    }
                } else {
                    //离线
                    if (lock.getVideoBattery() > 0) {
                        setPower(lock.getVideoBattery());
                    }
                }
            }
            //主锁可升级固件时，只提示一次升级
            if (lock.getParentId() == 0 && (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                if (lock.isUpgrade() && !TextUtils.isEmpty(lock.getUrl())) {
                    Log.d(TAG, "myResponse: setData: 门锁可升级固件");
                    // isShowLockUpgradeTip is app-wide and keyed by lockId. A value of "1" means
                    // the tip was already shown in this process, so it is shown at most once per
                    // lock until the app restarts.
                    if (MyApplication.isShowLockUpgradeTip.containsKey(lock.getLockId())) {
                        if (TextUtils.isEmpty(MyApplication.isShowLockUpgradeTip.get(lock.getLockId())) || !MyApplication.isShowLockUpgradeTip.get(lock.getLockId()).equals("1")) {
                            showUpgradeTip("发现新固件，是否前往升级");
                        }else {
                            Log.d(TAG, "myResponse: setData: 已提示过升级");
                        }
                    }else {
                        showUpgradeTip("发现新固件，是否前往升级");
                    }
                }
            }
            // For the listed lock-body video models that have a lock body serial, the lock-body
            // Bluetooth credentials are fetched only while the MAC or key is still empty. This
            // keeps repeated setData calls from requesting them again.
            if (!TextUtils.isEmpty(lock.getLockType()) && (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q91) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q92) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q9) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q90) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q8) || LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(lock.getLockType().toUpperCase())) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_9050) || LockUtil.isMatch(MyApplication.VIDEO_LIST, LockUtil.extractCoreCode(lock.getLockType().toUpperCase())) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)) && !TextUtils.isEmpty(lock.getLockBodySn())) {
                Log.d(TAG, "lockBodyBleMac:" + lockBodyBleMac);
                Log.d(TAG, "lockBodyBleKey empty:" + TextUtils.isEmpty(lockBodyBleKey));
                if (TextUtils.isEmpty(lockBodyBleMac) || TextUtils.isEmpty(lockBodyBleKey)) {
                    getLockBodyDeviceBle(lock.getLockBodySn());
                }
            }
        }
    }

    private void showUpgradeTip(String msg) {
        if (lock != null) {
            // The lock is marked as shown before the dialog is displayed, so cancelling still
            // suppresses later prompts.
            MyApplication.isShowLockUpgradeTip.put(lock.getLockId(), "1");
        }
        if (dialogShowUpgradeTip == null) {
            // The dialog is created once and reused. Its listeners are replaced on every call, so
            // they always read the current lock and mDeviceAddress.
            dialogShowUpgradeTip = new MyDialogNewV(this, false);
        }
        dialogShowUpgradeTip.setTitle("升级");
        dialogShowUpgradeTip.setMessage(msg);
        dialogShowUpgradeTip.setCancelButton("取消");
        dialogShowUpgradeTip.setSubmitButton("升级");
        dialogShowUpgradeTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowUpgradeTip.dismiss();
                Intent intent = new Intent(XMLookVideoDetailV2Activity.this, FirmwareUpgradeNewBleActivity.class);
                // mDeviceAddress may still be empty if the Bluetooth info has not been fetched
                // yet.
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("firmware", lock.getFirmware());
                intent.putExtra("lastFirmware", lock.getLastFirmwareVersion());
                intent.putExtra("firmwareUrl", lock.getUrl());
                intent.putExtra("lockId", lock.getLockId());
                intent.putExtra("battery", String.valueOf(lock.getBattery()));
                intent.putExtra("hardVer", lock.getHdwareVer());
                startActivity(intent);
            }
        });
        dialogShowUpgradeTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogShowUpgradeTip.isShow()) {
                    dialogShowUpgradeTip.dismiss();
                }
            }
        });
        dialogShowUpgradeTip.show();
    }

    private void showTipTokenFail() {
        if (dialogQuitTip == null) {
            dialogQuitTip = new MySingleDialog(this, false);
        }
        dialogQuitTip.setTitle("提示");
        dialogQuitTip.setMessage(getResources().getString(R.string.token_fail));
        dialogQuitTip.setCancelButton(R.string.cancel);
        dialogQuitTip.setSubmitButton(R.string.ok);
        dialogQuitTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogQuitTip.dismiss();
                tokenFail();
            }
        });
        dialogQuitTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogQuitTip.isShow()) {
                    dialogQuitTip.dismiss();
                }
            }
        });
        dialogQuitTip.show();
    }

    /**
     * Sets the quit-login flag and clears the scanned lock id before going to FirstActivity.
     * finish() then removes this screen from the back stack.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    /**
     * Writes the latest video battery and Wi-Fi level back into the shared lock list, so the list
     * screen shows them without a new request. Only the first lock whose device id matches is
     * updated. Locks without device info are skipped.
     */
    private void cacheAllLockData() {
        if (TextUtils.isEmpty(devId)) return;
        if (MainLockListFragment.locks == null || MainLockListFragment.locks.size() <= 0) return;
        for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
            if (MainLockListFragment.locks.get(i).getXmDevInfo() != null
                    && MainLockListFragment.locks.get(i).getXmDevInfo().getDevId().equals(devId)) {
                MainLockListFragment.locks.get(i).setXmDeviceBattery(videoBattery);
                MainLockListFragment.locks.get(i).setXmDeviceWifiLevel(wifiSignalLevel);
                break;
            }
        }
    }

    String softwareVer;
    String hardVer;
}
