package com.bririvio.intelligent.activity;
import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LockRecordBleAdapter;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.bean.LockMemberBean;
import com.bririvio.intelligent.bean.LockMemberInfo;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyDialogNewV;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG;

    private MyListView mlvLockRecord;

    private String lockId = "";

    private LockRecordBleAdapter adapterLockLog;
    private DiagAlertDialog dialogTip;
    private MySingleDialog dialogQuitTip;
    private MyDialogNewV dialogShowUpgradeTip;
    public static ArrayList<LockMemberInfo> lockMemberList;
    private String mDeviceAddress = "";
    private MyDialogNew dialogGps;
    ArrayList<LockLogInfo> lockLogInfos;
    private DiagAlertDialog dialogRestoreTip;

    /**
     * A new dialog is built on every call. Confirming it also closes this screen, because the
     * device is in its initial state.
     */
    private void showTipRestore() {
        dialogRestoreTip = new DiagAlertDialog(this);
        dialogRestoreTip.setTitle(R.string.tip);
        dialogRestoreTip.setMessage("设备初始化状态");
        dialogRestoreTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRestoreTip.dismiss();
                finish();
            }
        });
        dialogRestoreTip.show();
    }

    /**
     * The dialog is created once and re-configured on every call. The listeners are replaced each
     * time, so repeated calls do not stack handlers.
     */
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

    private void showTipOpenBluetooth() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle("");
        dialogTip.setMessageNew(this, "请到“设置-蓝牙”中打开蓝牙！");
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    private void showGpsDialog() {
        if (dialogGps == null) {
            dialogGps = new MyDialogNew(this, false, true);
        }
        dialogGps.setTitle(R.string.tip_text);
        dialogGps.setMessage("应用需要开启定位服务，是否开启!");
        dialogGps.setCancelButton(R.string.cancel);
        dialogGps.setSubmitButton(R.string.ok);
        dialogGps.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 100 marks the return from the location settings screen.
                startActivityForResult(intent, 100); //设置完成后返回到原来的界面
                dialogGps.dismiss();
            }
        });
        dialogGps.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGps.dismiss();
            }
        });
        dialogGps.show();
    }

    private void getLockMembersInfo() {
        String httpUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/getAllAuthCardFingerPassList";
        final Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(LockManager270Activity.this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(LockManager270Activity.this, "userToken", ""));
        map.put("lockId", lockId);
        HttpRequest.postCommon(this, httpUrl, map, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myResponse:getLockMembersInfo: " + response);
                        try {
                            LockMemberBean bean = new Gson().fromJson(response, LockMemberBean.class);
                            // The member list is filled here on any parsed reply, even when the
                            // code is not 200. On 200 it is then cleared and filled again on the
                            // UI thread. A bean with null data leaves the list empty.
                            if (lockMemberList != null) {
                                lockMemberList.clear();
                                if (bean.getData() != null) {
                                    lockMemberList.addAll(bean.getData());
                                }
                            }
                            if (bean.getCode() == 200) {
                                // The list adapter is built only once and reused on later replies.
                                // It wraps lockLogInfos, so that field's contents decide what the
                                // record list shows.
                                runOnUiThread(() -> {
                                    if (lockMemberList != null) {
                                        lockMemberList.clear();
                                        if (bean.getData() != null && bean.getData().size() > 0) {
                                            Log.d(TAG, "myResponse: getLockMembersInfo: 门锁数量：" + bean.getData().size());
                                            lockMemberList.addAll(bean.getData());
                                        }
                                    }
                                    Log.d(TAG, "myResponse: lockMemberList: " + new Gson().toJson(lockMemberList));
                                    Log.d(TAG, "myResponse: lockLogInfos：" + new Gson().toJson(lockLogInfos));
                                    // 显示门锁开关锁记录
                                    if (adapterLockLog == null) {
                                        adapterLockLog = new LockRecordBleAdapter(getApplication(), lockLogInfos);
                                    }
                                    mlvLockRecord.setAdapter(adapterLockLog);
                                    adapterLockLog.notifyDataSetChanged();
                                });
                            } else {
                                // Code 40002 is the one reply code that leads to the token-failure
                                // dialog. Other codes other than 200 are ignored silently.
                                if (bean.getCode() == 40002) {
                                    showTipTokenFail();
                                }
                            }
                        } catch (Exception e) {
                            MyProgressDialog.dismissProgressDialog(context);
                            e.printStackTrace();
                            Log.d(TAG, "myResponse: getLockMembersInfo: " + e.getMessage());
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myResponse:getLockMembersInfo: myOnError:" + response);
                    }
                });
    }

    private LockDetailInfo lock;

    private void showUpgradeTip(String info) {
        // Recording the lock id here means that lock has had its upgrade tip shown. Without a
        // lock, nothing is recorded, but the dialog still shows.
        if (lock != null) {
            MyApplication.isShowLockUpgradeTip.put(lock.getLockId(), "1");
        }
        if (dialogShowUpgradeTip == null) {
            dialogShowUpgradeTip = new MyDialogNewV(this, false);
        }
        dialogShowUpgradeTip.setTitle("升级");
        dialogShowUpgradeTip.setMessage(info);
        dialogShowUpgradeTip.setCancelButton("取消");
        dialogShowUpgradeTip.setSubmitButton("升级");
        dialogShowUpgradeTip.setOk(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogShowUpgradeTip.dismiss();
                Intent i = new Intent(LockManager270Activity.this, FirmwareUpgradeNewBleActivity.class);
                i.putExtra("mac", mDeviceAddress);
                // This reads lock when the button is tapped, not when the dialog is built. If lock
                // is null by then, this line throws.
                i.putExtra("firmware", lock.getFirmware());
                i.putExtra("lastFirmware", lock.getLastFirmwareVersion());
                i.putExtra("firmwareUrl", lock.getUrl());
                startActivity(i);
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

    private void tokenFail() {
        // The logout flag and the cleared scanned lock id are stored before leaving. The current
        // screen is then closed so back does not return to it.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(LockManager270Activity.this, FirstActivity.class));
        finish();
    }

    /**
     * These are the broadcast actions this screen listens for from the Bluetooth layer. The
     * actions are matched by exact string, so any change here must match the sender's action
     * names.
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
        intentFilter.addAction("com.bririvio.intelligent.ACTION_BATTERY_INFO");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_SYS_VERSION");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_SELECT_INIT");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING");
        intentFilter.addAction(FunctionAndProcessUtile.FUN_AND_PROCS);
        intentFilter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL");
        return intentFilter;
    }

    /**
     * 请求蓝牙相关权限
     */
    String permissionAccessCoarseLocation = "";
    String permissionAccessFineLocation = "";
    public String permissionBluScan = "";
    public String permissionBluConnect = "";
    private String curPermission; // 当前请求的权限


    // 检查蓝牙相关权限
    private void checkSelfPermissions() {
        // These stored flags mark a permission that was granted at least once on an earlier pass.
        // They are re-read here because the branches below save new flags and then recurse.
        permissionAccessCoarseLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "");
        permissionAccessFineLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // curPermission picks which single permission is checked on this pass. Each branch of
            // checkSelfPermission(String, int) moves it to the next step and calls back in. The
            // order is coarse location, fine location, BLUETOOTH_SCAN, then BLUETOOTH_CONNECT.
            // Only a granted BLUETOOTH_CONNECT, or a granted permission other than location on
            // versions before S, ends in starBluetoot().
            if (!TextUtils.isEmpty(curPermission)) {
                if (curPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 1);
                } else if (curPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION, 2);
                }
            }
            // Unlike the block above, this block has no empty check on curPermission, so on
            // Android 12 and later it must not be null when this method runs. The location steps
            // reach here with curPermission already set to a location permission. That falls
            // through both equals checks, so the chain only moves on to the Bluetooth permissions
            // when a location step sets curPermission itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (curPermission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN, 3);
                } else if (curPermission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT, 4);
                }
            }
        }
    }

    // 检查权限
    private void checkSelfPermission(String permission, int requestCode) {

        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // A non-empty stored flag while the permission is not granted means it was granted
            // before and later revoked. In that case the code only shows a toast and moves on to
            // the next step instead of asking the system again.
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!TextUtils.isEmpty(permissionAccessCoarseLocation)) {
                    isStarScan = false;
                    showToast("请在应用设置中打开模糊位置权限");
                    // This is set before recursing so the next pass checks fine location. Coarse
                    // location is never asked for again on this pass.
                    curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    checkSelfPermissions();
                } else {
                    showToastTopNew("位置权限使用说明：\n用于蓝牙发现附近设备，连接设备蓝牙");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!TextUtils.isEmpty(permissionAccessFineLocation)) {
                    // This check is always true once the method is on Android M or later, so
                    // curPermission moves to BLUETOOTH_SCAN. The recursion happens before the
                    // toast and before isStarScan is cleared, so those two run only after the
                    // whole remaining chain returns.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        curPermission = Manifest.permission.BLUETOOTH_SCAN;
                        checkSelfPermissions();
                    }
                    showToast("请在应用设置中打开精确位置权限");
                    isStarScan = false;
                } else {
                    showToastTopNew("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                    if (!TextUtils.isEmpty(permissionBluScan)) {
                        showToast("请在应用设置中打开“附近设备”权限");
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                        isStarScan = false;
                    } else {
                        // The request is asynchronous: the permission result arrives later, and
                        // the toast shows right away.
                        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                        showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                    }
                } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    if (!TextUtils.isEmpty(permissionBluConnect)) {
                        showToast("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                        isStarScan = false;
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

                        showToastTopNew("位置权限使用说明：\n用于蓝牙扫描链接附近的设备");
                    }
                }
            }
        } else {
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            // On a grant, the flag is saved as "1" so later passes can tell a revoked permission
            // from one never asked for.
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "1");
                curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                checkSelfPermissions();
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Before Android S, a granted fine location does not continue the chain, so
                // starBluetoot() is not reached from this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                }
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "1");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                        // The flag is saved only after the recursive call for BLUETOOTH_CONNECT
                        // has returned. That pass re-reads the flags and still sees this one as
                        // empty.
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                        starBluetoot();
                    }
                } else {
                    starBluetoot();
                }
            }
        }
    }

    boolean isStarScan;

}
