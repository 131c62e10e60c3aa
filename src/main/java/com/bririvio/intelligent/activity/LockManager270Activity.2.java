package com.bririvio.intelligent.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG;
    public static OpenBleLockSlipButton olsbOpenLock;
    private String lockId = "";//锁Id
    private int role = 3;
    private String fingerStatus = "";
    private String cardStatus = "";
    private Button btnClickConnectBle;//点击连接蓝牙
    private ImageView ivUnlock;//开锁按钮
    private ImageView ivTenantBleUnlock;//租户的开锁按钮
    private ImageView ivBleState;//蓝牙图标
    private TextView tvBleState;//蓝牙连接状态文字
    private ImageView ivBleStateTenant;
    private TextView tvBleStateTenant;
    private ImageView ivBluetoothState;
    private RelativeLayout rlOpenLockNew;//开锁按钮
    private RelativeLayout rlTopToast;//提示
    private TextView tvToast;//提示文字
    private RelativeLayout rlTenant;
    private RelativeLayout rlTenantBleUnlock;//租户的蓝牙开锁提示按钮
    private TextView tvNoRecord;//无记录
    private LockDetailInfo lock;
    private LockInfo lockInfo;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private String timeTemp = "";
    private ArrayList<EventInfo> events = new ArrayList<>();
    private LockRecordAdapter adapter;
    private int pageNo = 1;
    private boolean isRefresh = false;
    private String mDeviceAddress = "";
    private String bleKey = "";
    private String curPermission;
    private Handler handlerTime;
    private boolean canAgainUnlock;
    private final ServiceConnection mServiceConnection;
    private final BroadcastReceiver mGattUpdateReceiver;
    private boolean isConnectedDevice;

    /**
     * Gets the Bluetooth adapter, binds BluetoothLeService and asks the user to turn Bluetooth on
     * if it is off. With no adapter the activity finishes before binding, so onDestroy's
     * unbindService will throw and be caught by its try block.
     */
    private void starBluetoot() {
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The service is bound even when Bluetooth is off, so mServiceConnection can be ready once
        // the user enables it. The enable request runs afterwards, with request code 1.
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);//绑定蓝牙服务

        if (!mBluetoothAdapter.isEnabled()) {//如果蓝牙没有打开
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and paired with unregisterReceiver in onPause. The early
        // finish() returns below happen after registering, so onPause still has a registration to
        // undo.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        //判断该门锁是否已被删除
        if (MyApplication.getInstance().isDeleteLock()) {
            finish();
            return;
        }
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }
        curPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        checkSelfPermissions();
        canAgainUnlock = true;
        if (MyApplication.mConnected) {
            updateBleState("\u84dd\u7259\u5df2\u8fde\u63a5");
        } else {
            updateBleState("\u84dd\u7259\u672a\u8fde\u63a5");
        }
        MyProgressDialog.showProgressDialog(context, "\u52a0\u8f7d\u4e2d");
        //判断是否支持记录
        if (!TextUtils.isEmpty(lockInfo.getProductModel().toUpperCase())) {
            // An empty feature list is filled through FunctionAndProcessUtile. Otherwise the list
            // decides between loading records and posting message 106.
            if (MyApplication.functAndProcess.size() == 0) {
                new FunctionAndProcessUtile(this, this, lockInfo.getProductModel().toUpperCase(), fingerStatus, cardStatus).bulid();
            } else {
                if (MyApplication.functAndProcess.contains("1"))//支持事件记录
                {
                    isRefresh = true;
                    pageNo = 1;
                    getRecordList(1);
                } else {
                    // Message 106 is posted with zero delay, so it runs through the handler on a
                    // later loop pass, not inline.
                    handlerTime.sendEmptyMessageDelayed(106, 0);
                }
            }
        } else {
            isRefresh = true;
            pageNo = 1;
            getRecordList(1);
        }
        // Called on every resume, whichever record branch ran above.
        getServerTime();
        Log.d(TAG, "wyc: onResume: mDeviceAddress: " + mDeviceAddress + " bleKey: " + bleKey);
        // Any role other than 3, from the field or from the lock, gets Bluetooth with no
        // permission or time-window checks. This branch returns early, so it also skips the role-3
        // logic below.
        if (role != 3 || (lock != null && lock.getRole() != 3)) {
            rlTenant.setVisibility(View.GONE);
            ivBleStateTenant.setVisibility(View.VISIBLE);
            tvBleStateTenant.setVisibility(View.VISIBLE);
            // An address and key that are already known go straight to bleOperate. Otherwise
            // getDeviceBle runs first to fetch them.
            if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                bleOperate();
            } else {
                getDeviceBle();
            }
            getLockDetail();
            return;
        }
        if (role == 3) {
            rlTenant.setVisibility(View.VISIBLE);
            // With role 3 and no lock detail yet, the tenant unlock controls stay hidden until
            // lock data is available.
            if (null == lock) {
                rlTenantBleUnlock.setVisibility(View.GONE);
                ivBleStateTenant.setVisibility(View.GONE);
                tvBleStateTenant.setVisibility(View.GONE);
            }
        }
        if (null != lock && lock.getRole() == 3) {
            rlTenant.setVisibility(View.VISIBLE);
            // Role 3 needs a permission exactly equal to "openLock". The connection callback uses
            // contains() for non-admin members instead.
            if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().equals("openLock")) {
                // An empty or "0" start or end time means no time limit, so Bluetooth is offered
                // at once.
                if (TextUtils.isEmpty(lock.getStartTime())
                        || lock.getStartTime().equals("0")
                        || TextUtils.isEmpty(lock.getEndTime())
                        || lock.getEndTime().equals("0")) {
                    ivBleStateTenant.setVisibility(View.VISIBLE);
                    tvBleStateTenant.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                        bleOperate();
                    } else {
                        getDeviceBle();
                    }
                } else {
                    long startTimeSecond = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    long endTimeSecond = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    // Converted to seconds to match TimeUtils.getTimeStampSecond. Both bounds are
                    // exclusive: at exactly the start or end second the controls are hidden.
                    long curTimeSecond = System.currentTimeMillis() / 1000;
                    if (curTimeSecond > startTimeSecond && curTimeSecond < endTimeSecond) {
                        ivBleStateTenant.setVisibility(View.VISIBLE);
                        tvBleStateTenant.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDeviceAddress) && !TextUtils.isEmpty(bleKey)) {
                            bleOperate();
                        } else {
                            getDeviceBle();
                        }
                    } else {
                        ivBleStateTenant.setVisibility(View.GONE);
                        tvBleStateTenant.setVisibility(View.GONE);
                    }
                }
            } else {
                ivBleStateTenant.setVisibility(View.GONE);
                tvBleStateTenant.setVisibility(View.GONE);
            }
        }
        getLockDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The whole block is in one try because unregisterReceiver throws if the receiver is not
        // registered. That exception is only logged.
        try {
            btnClickConnectBle.setText("\u70b9\u51fb\u8fde\u63a5\u84dd\u7259");
            scanLeDevice(false);
            // Only messages 102 and 103 are dropped on pause. Other pending messages, such as 106,
            // survive until onDestroy.
            handlerTime.removeMessages(102);
            handlerTime.removeMessages(103);
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onPause: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disconnects only when the shared flag says a link exists. The shared flags are then
            // reset, so other screens see no connection after this one is gone.
            if (MyApplication.mConnected && mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            MyApplication.mConnected = false;
            MyApplication.isDingyueFee8 = false;
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
            if (null != rlTopToast) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // A null token removes every pending callback and message for this handler, so none
            // fire after destroy.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 蓝牙连接状态
     */
    private void updateConnectionState(final boolean connected) {
        runOnUiThread(new Runnable() {/* 在这⾥处理控件 */
            @Override
            public void run() {
                // This is set to true on both the connected and the disconnected path.
                isConnectedDevice = true;
                if (connected) {
                    Log.d(TAG, "run: \u84dd\u7259\u5df2\u8fde\u63a5");
                    updateBleState("\u84dd\u7259\u5df2\u8fde\u63a5");
                    MyApplication.getInstance().setDeviceConnected(true);
                    // The cache key is the device address in upper case, so lookups must
                    // upper-case the address too.
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
                    ivBluetoothState.setImageResource(R.mipmap.ic_bluetooth_connected);
                    btnClickConnectBle.setText("\u70b9\u51fb\u8fde\u63a5\u84dd\u7259");

                    if (lock != null) {
                        // A parentId of 0 marks the administrator, who always gets the
                        // slide-to-unlock control without a permission check.
                        if (lock.getParentId() == 0) {//管理员权限
                            btnClickConnectBle.setVisibility(View.GONE);
                            rlOpenLockNew.setVisibility(View.VISIBLE);
                            olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                            olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                            olsbOpenLock.setCheck(false);
                        } else {
                            // Non-admin members need a permission that contains "openLock".
                            // Without it both the connect button and the unlock control are
                            // hidden.
                            if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {//有开锁权限
                                Log.d(TAG, "myResponse: run: \u666e\u901a\u6210\u5458\uff0c\u6709\u5f00\u9501\u6743\u9650");
                                btnClickConnectBle.setVisibility(View.GONE);
                                rlOpenLockNew.setVisibility(View.VISIBLE);
                                olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                                olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                                olsbOpenLock.setCheck(false);
                            } else {//没有开锁权限
                                Log.d(TAG, "myResponse: run: \u666e\u901a\u6210\u5458\uff0c\u65e0\u5f00\u9501\u6743\u9650");
                                btnClickConnectBle.setVisibility(View.GONE);
                                rlOpenLockNew.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "run: \u84dd\u7259\u5df2\u65ad\u5f00");
                    ivBluetoothState.setImageResource(R.mipmap.ic_bluetooth_disconnected);
                    updateBleState("\u84dd\u7259\u672a\u8fde\u63a5");
                    MyProgressDialog.dismissProgressDialog(context);
                    btnClickConnectBle.setVisibility(View.VISIBLE);
                    btnClickConnectBle.setText("\u70b9\u51fb\u8fde\u63a5\u84dd\u7259");
                    rlOpenLockNew.setVisibility(View.GONE);
                    olsbOpenLock.setCheck(false);
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_unable);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway);
                }
            }
        });
    }

    /**
     * The state argument must match one of the case strings exactly. Any other value only resets
     * the two unlock icons and leaves the state views unchanged.
     */
    private void updateBleState(String bleState) {
        ivUnlock.setImageResource(R.mipmap.ic_ble_unlock);
        ivTenantBleUnlock.setImageResource(R.mipmap.ic_ble_unlock);
        switch (bleState) {
            case "\u84dd\u7259\u8fde\u63a5\u4e2d..":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleState.setText("\u84dd\u7259\u8fde\u63a5\u4e2d..");
                tvBleState.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleStateTenant.setText("\u84dd\u7259\u8fde\u63a5\u4e2d..");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                break;
            case "\u84dd\u7259\u5df2\u8fde\u63a5":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_connected);
                tvBleState.setText("\u84dd\u7259\u5df2\u8fde\u63a5");
                tvBleState.setTextColor(getResources().getColor(R.color.color_1296db));
                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_connected);
                tvBleStateTenant.setText("\u84dd\u7259\u5df2\u8fde\u63a5");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_1296db));
                break;
            case "\u84dd\u7259\u672a\u8fde\u63a5":
                ivBleState.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleState.setText("\u84dd\u7259\u672a\u8fde\u63a5\uff0c\u70b9\u51fb\u8fde\u63a5");
                tvBleState.setTextColor(getResources().getColor(R.color.color_9a9a9a));
                ivBleStateTenant.setImageResource(R.mipmap.ic_ble_state_disconnected_1);
                tvBleStateTenant.setText("\u84dd\u7259\u672a\u8fde\u63a5");
                tvBleStateTenant.setTextColor(getResources().getColor(R.color.color_9a9a9a));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one page of event records, 30 per page, for lockId. isRefresh must be set before
     * calling: true replaces the list, false appends to it.
     */
    private void getRecordList(final int pageno) {
        try {
            Log.d(TAG, "getRecordList: pageNo = " + pageno);
            String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventList";
            Map<String, String> map = new HashMap<>();
            map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
            map.put("phoneType", "3");
            map.put("timestamp", TimeUtils.getCurTimestamp());
            map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
            map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
            map.put("lockId", lockId);
            map.put("pageSize", "30");
            map.put("pageNo", String.valueOf(pageno));
            Log.d(TAG, "zhangguoping: getRecordList: url: " + url + " map: " + map.toString());
            HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
                @Override
                public void myResponse(String response) {
                    Log.d(TAG, "myResponse:\u4e8b\u4ef6\u8bb0\u5f55\u8fd4\u56de\uff1a" + response);
                    // Closes the loading dialog opened in onResume, on every response and also on
                    // errors.
                    MyProgressDialog.dismissProgressDialog(context);
                    try {
                        EventBean bean = new Gson().fromJson(response, EventBean.class);
                        if (bean.getCode() == 200) {
                            // The date group is reset for each response, because the loops below
                            // rescan the whole list from index 0.
                            timeTemp = "";
                            if (isRefresh) {//刷新
                                // On refresh the list is cleared and the adapter is notified
                                // before the new data arrives. This keeps the adapter from holding
                                // stale positions if parsing fails below.
                                events.clear();
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (null == bean.getData()) {
                                    tvNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    events.addAll(bean.getData());
                                    // events is created with the field and never set to null, so
                                    // this check is always true.
                                    if (null != events) {
                                        if (events.size() > 0) {
                                            tvNoRecord.setVisibility(View.GONE);
                                            for (int i = 0; i < events.size(); i++) {
                                                //删除多余数据
                                                if (events.get(i).getEvent() == 110) {
                                                    events.remove(i);
                                                    i--;
                                                    continue;
                                                }
                                                if (i == 0) {
                                                    // The first 10 characters of the formatted time
                                                    // serve as the day key. A date header is shown on
                                                    // the first record of each new day. This assumes
                                                    // getStrTime returns at least 10 characters,
                                                    // otherwise substring throws.
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    if ((!(TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)))) {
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

                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        tvNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {//加载更多
                                if (null != bean.getData()) {
                                    // On load more the new page is appended, and the loop walks
                                    // the whole list again. Headers across the page boundary stay
                                    // consistent because timeTemp was reset above.
                                    events.addAll(bean.getData());
                                    if (null != events) {
                                        if (events.size() > 0) {
                                            tvNoRecord.setVisibility(View.GONE);
                                            for (int i = 0; i < events.size(); i++) {
                                                //删除多余数据
                                                if (events.get(i).getEvent() == 110) {
                                                    events.remove(i);
                                                    i--;
                                                    continue;
                                                }
                                                if (i == 0) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    if ((!(TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)))) {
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
                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        tvNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        } else {
                            // Code 40002 is treated as an expired or invalid token and gets its
                            // own prompt. Any other code shows its mapped error message.
                            if (bean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            }
                        }

                    } catch (Exception e) {
                        MyProgressDialog.dismissProgressDialog(context);
                        e.printStackTrace();
                    }
                }

                @Override
                public void myOnError(String error) {
                    Log.d(TAG, "myOnError:" + error);
                    MyProgressDialog.dismissProgressDialog(context);
                    showToast(context.getResources().getString(R.string.request_fail));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            MyProgressDialog.dismissProgressDialog(context);
            Log.d(TAG, "zhangguoping: getRecordList: \u5f02\u5e38\uff1a" + e.getMessage());
        }
    }
}
