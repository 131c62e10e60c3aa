package com.bririvio.intelligent.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.utils.GPSUtil;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LockManager270Activity extends BaseActivity implements View.OnClickListener, LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG;


    private String lockId = "";
    private int authId = 0;
    private int role = 3;
    private String fingerStatus = "";
    private String cardStatus = "";
    private String lockName = "";
    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";
    private String timeTemp = "";
    private String isRequestBleEnable = "";
    private LockInfo lockInfo;


    private BluetoothAdapter mBluetoothAdapter;
    private boolean canAgainUnlock;
    private boolean isDiscoverDevice;
    private boolean isConnectedDevice;
    private BluetoothLeService mBluetoothLeService;
    private String mDeviceAddress = "";


    private String bleKey = "";
    String childType = "";


    int timerScanDevice;
    int timerConnectDevice;
    boolean isStarScan;

    private Handler handlerTime;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    private Button btnClickConnectBle;
    private LockDetailInfo lock;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unlock:
            case R.id.iv_unlock_tenant:
                // Only role 1 may unlock without an explicit permission string; any other role
                // with an empty permission is refused before the time window check.
                if (lock.getRole() != 1 && TextUtils.isEmpty(lock.getPermission())) {
                    showToast("请联系管理员打开“开锁权限”");
                    return;
                }
                // A time window is enforced when either bound is set. Times are compared in
                // seconds, so now is the millisecond clock divided by 1000; unlocking is refused
                // when the start is later than now or the end is earlier than now.
                if (!TextUtils.isEmpty(lock.getStartTime()) || !TextUtils.isEmpty(lock.getEndTime())) {
                    long beginLong = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    long endLong = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    long now = new Date().getTime() / 1000;
                    if (beginLong > now || endLong < now) {
                        showToast("开锁权限过期");
                        return;
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
                MobclickAgent.onEventObject(this, "event_slidebluetoothopenlock", map);
                // The analytics event is sent before the connection check, so it is counted even
                // when the unlock does not go ahead.
                if (!MyApplication.mConnected) {
                    showToast("请先连接蓝牙");
                } else {
                    // canAgainUnlock gates repeat unlocks; while it is false a tap only shows the
                    // "frequent operation" toast.
                    if (canAgainUnlock) {
                        openLock();
                    } else {
                        showToast("频繁操作");
                    }
                }
                break;
            case R.id.iv_title_bar_left:
            case R.id.iv_title_bar_left_tenant:
                finish();
                break;
            case R.id.tv_lock_manager_record:
                if (!TextUtils.isEmpty(lockId)) {
                    Intent intent = new Intent(this, AlarmRecordListActivity.class);
                    intent.putExtra("lockId", lockId);
                    startActivity(intent);
                } else {
                    showToast("数据加载错误");
                }
                break;
            case R.id.ll_ble_state:
                if (!MyApplication.mConnected) {
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        toConnectBle();
                    } else {
                        // 蓝牙没有打开
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    }
                }
                break;
            case R.id.ll_lock_manager_battery_state:
                if (MyApplication.mConnected) {
                    getLockBatteryInfo();
                }

                break;
            case R.id.rl_member_manager:
                Intent memberIntent = new Intent(this, MemberManagerActivity.class);
                memberIntent.putExtra("lockId", lockId);
                memberIntent.putExtra("authId", authId);
                memberIntent.putExtra("from", "CommonLock");
                memberIntent.putExtra("mac", mDeviceAddress);
                memberIntent.putExtra("bleKey", bleKey);
                memberIntent.putExtra("lockDetail", lock);
                memberIntent.putExtra("lockType", lock.getLockType());
                memberIntent.putExtra("lockInfo", lockInfo);
                memberIntent.putExtra("fingerStatus", fingerStatus);
                memberIntent.putExtra("cardStatus", cardStatus);
                startActivity(memberIntent);
                break;
            // BLE record lock types, or any lock id containing "KE" in any case, read records over
            // Bluetooth and need both the lock detail and the BLE address. Without them the BLE
            // data and detail are fetched again and the user must tap once more.
            case R.id.rl_more_lock_record://记录
                //支持蓝牙记录
                if (lock != null && (!TextUtils.isEmpty(lock.getLockType())
                        && (lock.getLockType().contains(MyApplication.SingleBleLockType)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeYG)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeDN)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeE)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTE)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTZ)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTW)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeD)
                ))

                        || lockId.toUpperCase().contains("KE")) {

                    if (lock != null && !TextUtils.isEmpty(mDeviceAddress)) {
                        Intent lockRecordActivity = new Intent(this, LockBleRecordListActivity.class);
                        lockRecordActivity.putExtra("lockId", lockId);
                        lockRecordActivity.putExtra("from", "LockManagerActivity");
                        lockRecordActivity.putExtra("bleMac", mDeviceAddress);
                        lockRecordActivity.putExtra("bleKey", bleKey);
                        startActivity(lockRecordActivity);
                    } else {
                        //缺少锁信息或蓝牙地址时，通过后台再次查询蓝牙数据
                        getDeviceBle();
                        getLockDetail();
                    }

                } else if (lock != null && !TextUtils.isEmpty(lock.getLockType())
                        && (lock.getLockType().contains(MyApplication.SingleBleLockTypeW)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeDW2)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeKG)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeLG)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeDW))
                        && !lockId.toUpperCase().contains("KE")) {
                    if (!TextUtils.isEmpty(lockId)) {
                        Intent intent = new Intent(this, LockRecordListActivityNew.class);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("from", "LockManagerActivity");
                        startActivity(intent);
                    } else {
                        showToast("数据加载错误");
                    }

                } else {
                    if (!TextUtils.isEmpty(lockId)) {
                        Intent intent = new Intent(this, LockRecordListActivityNew.class);
                        intent.putExtra("lockId", lockId);
                        intent.putExtra("from", "LockManagerActivity");
                        startActivity(intent);
                    } else {
                        showToast("数据加载错误");
                    }
                }
                break;
            case R.id.iv_more_lock_info:
                if (lock != null) {

                    Intent intent = new Intent(this, LockInfoActivity.class);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("lockName", lockName);
                    intent.putExtra("from", "LockSettingActivity");
                    intent.putExtra("parentId", lock.getParentId());
                    intent.putExtra("lockType", lock.getLockType());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_temporary_password:
                // Password unlock is refused for these types, and for every lock when
                // functAndProcess lacks "4". When lock is null the check is skipped and the lines
                // below call lock.getLockType() directly.
                if (lock != null && !TextUtils.isEmpty(lock.getLockType())
                        && (lock.getLockType().contains(MyApplication.SingleBleLockTypeTE)
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTZ)
                        || !MyApplication.functAndProcess.contains("4")
                        || lock.getLockType().contains(MyApplication.SingleBleLockTypeTW)
                )) {
                    showToast("该型号不支持密码开锁");
                    return;

                }
                Log.e(TAG, "myResponse: lock.getLockType().toUpperCase(): " + lock.getLockType().toUpperCase());
                Intent intent = null;
                if (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_CH)) {
                    intent = new Intent(this, TemporaryPassCHActivity.class);
                    intent.putExtra("mac", mDeviceAddress);
                } else {
                    intent = new Intent(this, TemporaryPassActivity.class);
                }

                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                // A null lock has already failed on getLockType above, so the lockInfo fallback
                // only matters if that earlier use changes.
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
            case R.id.rl_operation_instruction:
                intent = new Intent(this, CommonWebViewActivity.class);

                // Y300 is matched on childType before the lock type checks; those later branches
                // call lock.getLockType() and so need lock to be non-null. Any model that matches
                // nothing falls back to the base document.
                if (!TextUtils.isEmpty(childType)) {
                    intent.putExtra("title", "使用说明");
                    if (childType.toUpperCase().equals("Y300")) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/Y300/index.html#/");
                    } else if (lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1201)
                            || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1202)
                            || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K1203)
                            || lock.getLockType().toUpperCase().contains(MyApplication.BLE_KE_K2701)
                    ) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/keybox/index.html");
                    } else if (childType.toUpperCase().equals("P9F")
                            || childType.toUpperCase().equals("P9")) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/P9/index.html");
                    } else if (childType.toUpperCase().equals("Q9S")
                            || childType.toUpperCase().equals("Q9F")
                            || childType.toUpperCase().equals("Q91S")
                            || childType.toUpperCase().equals("Q91F")
                            || childType.toUpperCase().equals("Q95")
                            || childType.toUpperCase().equals("Q95S")
                            || childType.toUpperCase().equals("Q8S")
                            || childType.toUpperCase().equals("Q8F")
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90903_KE_01_F8)
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_90103_KE_01_F8)
                            || LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                            || LockUtil.isMatch(MyApplication.VIDEO_LIST2, LockUtil.extractCoreCode(lock.getLockType().toUpperCase()))
                            || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)
                            || MyApplication.functAndProcess.contains("51")
                    ) {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/Q9/index.html#/");
                    } else {
                        intent.putExtra("url", "https://www.lockdocs.example/upload/docs/base/index.html#/");
                    }

                } else {
                    intent.putExtra("title", "执手锁使用说明");
                    intent.putExtra("url", "https://www.lockdocs.example/upload/docs/base/index.html#/");
                }
                startActivity(intent);
                break;
            case R.id.rl_more_function:
                if (lock != null && !TextUtils.isEmpty(mDeviceAddress)) {
                    Intent settingIntent = new Intent(this, LockSetting270NewActivity.class);
                    settingIntent.putExtra("lockId", lockId);
                    settingIntent.putExtra("lockName", lock.getLockName());
                    settingIntent.putExtra("authId", authId);
                    settingIntent.putExtra("mac", mDeviceAddress);
                    settingIntent.putExtra("bleKey", bleKey);
                    settingIntent.putExtra("index", index);
                    settingIntent.putExtra("parentId", lock.getParentId());
                    settingIntent.putExtra("role", lock.getRole());
                    settingIntent.putExtra("lockType", lock.getLockType());
                    settingIntent.putExtra("name", lock.getName());
                    settingIntent.putExtra("lock", lock);
                    settingIntent.putExtra("lockBodyBleMac", lockBodyBleMac.toUpperCase());
                    settingIntent.putExtra("lockBodyBleKey", lockBodyBleKey);
                    startActivity(settingIntent);
                } else {
                    getDeviceBle();
                    getLockDetail();
                }

                break;
            case R.id.btn_click_connect_ble:
                if (!TextUtils.isEmpty(mDeviceAddress)) {
                    if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                        // 蓝牙没有打开
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    } else {
                        if (!MyApplication.mConnected) {
                            // The button text doubles as the "connecting" flag: a second tap while
                            // it reads "蓝牙连接中..." is refused, so a second connect attempt cannot
                            // start.
                            if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                                showToast("频繁操作");
                                return;
                            }
                            btnClickConnectBle.setText("蓝牙连接中...");
                            Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                            // Addresses are cached in upper case. A device cached as connected
                            // before is connected directly. Otherwise it is scanned for first when
                            // GPS is on, since LE scan results generally need location enabled;
                            // with GPS off a direct connect is tried.
                            if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                                if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                                    toConnectBle();

                                } else {
                                    if (GPSUtil.isOpenGps(this)) {
                                        scanLeDevice(true);
                                    } else {
                                        toConnectBle();

                                    }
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
                } else {
                    //缺少蓝牙地址时，通过后台再次查询蓝牙数据
                    getDeviceBle();
                    getLockDetail();
                }
                break;
            case R.id.rl_calibration_time:
                intent = new Intent(this, CalibrationTimeActivity.class);
                intent.putExtra("mac", mDeviceAddress);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as the connect button, except the enable-Bluetooth request is skipped once
     * isRequestBleEnable is "1", so the system dialog is not shown again on every automatic
     * attempt.
     */
    private void autoConnect() {
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                if (TextUtils.isEmpty(isRequestBleEnable) || !isRequestBleEnable.equals("1")) {
                    // 蓝牙没有打开
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
            } else {
                if (!MyApplication.mConnected) {
                    if (btnClickConnectBle.getText().toString().equals("蓝牙连接中...")) {
                        showToast("频繁操作");
                        return;
                    }
                    btnClickConnectBle.setText("蓝牙连接中...");
                    Log.d(TAG, "PhoneBrand: 手机厂商：" + MyApplication.getInstance().getPhoneBrand());
                    if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                        if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {
                            toConnectBle();

                        } else {
                            if (GPSUtil.isOpenGps(this)) {
                                scanLeDevice(true);
                            } else {
                                toConnectBle();

                            }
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
        }
    }

    /**
     * The service is closed before each connect so an earlier GATT session does not stay open next
     * to the new one; the address is upper-cased to match the cache key format.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.close();
            }
            Log.d(TAG, "iot: toConnectBle: MAC: " + mDeviceAddress.toUpperCase());
            connecting(true);
            final boolean result = mBluetoothLeService.connect(mDeviceAddress.toUpperCase());
            Log.d(TAG, "iot: toConnectBle: Connect request result = " + result);
        }
    }

    /**
     * Resets the connect timeout counter and starts message 103 at once; the handler is expected
     * to count timerConnectDevice from zero.
     */
    private void connecting(final boolean enable) {
        if (enable) {
            updateBleState("蓝牙连接中..");
            isConnectedDevice = false;
            timerConnectDevice = 0;
            // 开始连接计时
            handlerTime.sendEmptyMessageDelayed(103, 0);
        }
    }

    /**
     * Does nothing unless isStarScan is set. Starting resets the discovery flag and the scan
     * counter, then starts message 102 and the LE scan; stopping must pass the same callback used
     * to start.
     */
    private void scanLeDevice(final boolean enable) {
        if (isStarScan) {
            if (enable) {
                updateBleState("蓝牙连接中..");
                isDiscoverDevice = false;
                timerScanDevice = 0;
                // 开始扫描计时
                handlerTime.sendEmptyMessageDelayed(102, 0);
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Static, so its value is shared by all instances and passed on to the settings screen as
     * "index".
     */
    public static String index;

    @Override
    public void fail() {
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("没有记录");
    }

    @Override
    public void successData(ArrayList<LockLogInfo> lockLogInfos) {
        // Marks the first entry of each calendar day so the list shows a date header there; the
        // first 10 chars of the formatted time are taken as the day key, e.g. "2024-01-05
        // 08:30:00" gives "2024-01-05". The list is assumed sorted by time, since a day seen
        // earlier and then again later gets a second header.
        for (int i = 0; i < lockLogInfos.size(); i++) {
            Log.e(TAG, "lockLogs.get(i).getLogTypeNum()==" + lockLogInfos.get(i).getLogTypeNum());
            if (i == 0) {
                // Entry 0 always starts a new day group and seeds timeTemp for the comparisons
                // that follow.
                timeTemp = TimeUtils.getStrTime(lockLogInfos.get(0).getTimestamp()).substring(0, 10);
                lockLogInfos.get(0).setShowDate(true);
            } else {
                // Compares only with the previous header's day, not all days seen, so headers
                // appear wherever the day changes between neighbouring entries.
                if (!TimeUtils.getStrTime(lockLogInfos.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)) {
                    timeTemp = TimeUtils.getStrTime(lockLogInfos.get(i).getTimestamp()).substring(0, 10);
                    lockLogInfos.get(i).setShowDate(true);
                } else {
                    lockLogInfos.get(i).setShowDate(false);
                }
            }
        }
        tvNoRecord.setVisibility(View.GONE);
        // The field is cleared when present but addAll runs regardless, so this.lockLogInfos must
        // already be created before the first callback.
        if (this.lockLogInfos != null) {
            this.lockLogInfos.clear();
        }
        this.lockLogInfos.addAll(lockLogInfos);

        // Drops log entries of type 9 after the copy; i is stepped back after each removal so the
        // element shifted into slot i is checked too, e.g. two type-9 entries in a row are both
        // removed.
        for (int i = 0; i < this.lockLogInfos.size(); i++) {
            if (this.lockLogInfos.get(i).getLogTypeNum() == 9) {
                this.lockLogInfos.remove(i);
                i--;
            }
        }
        // The member lookup runs after filtering, so it sees the list without type-9 entries.
        getLockMembersInfo();

    }

    ArrayList<LockLogInfo> lockLogInfos;
    private TextView tvNoRecord;

    @Override
    public void lockLogfail() {
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("没有记录");
    }

    @Override
    public void lockLogsuccess() {
        // Reads the first page (page 0, 10 entries) over the current BLE service; results come
        // back through successData or fail on this activity.
        LockBleRecordUtils.lookLockLogByPage(0, 10, mBluetoothLeService, this, this);
    }

}
