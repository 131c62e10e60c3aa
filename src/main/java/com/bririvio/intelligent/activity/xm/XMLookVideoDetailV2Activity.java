package com.bririvio.intelligent.activity.xm;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSetDetailVL2Info;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyDialogNewV;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.bririvio.intelligent.view.MySingleDialog;
import com.bririvio.intelligent.view.myview.OpenBleLockSlipButton;
import com.manager.account.BaseAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.DevReportManager;

import java.util.ArrayList;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {

    String TAG = XMLookVideoDetailV2Activity.class.getName();
    public static String index = "";
    String permissionAccessCoarseLocation = "";
    String permissionAccessFineLocation = "";
    String permissionRecordAudio = "";
    String permissionCamera = "";
    public String permissionBluScan = "";
    public String permissionBluConnect = "";
    private String packageName = "";
    private int daysLimit = 3;

    public static final int REQUEST_MEDIA_PROJECTION = 1;

    /***************************************************************/
    // 权限操作
    private final int BASE_VALUE_PERMISSION = 0;
    /**
     * These request codes only have to be distinct among this activity's permission requests. They
     * run from 1 to 6, counted from BASE_VALUE_PERMISSION.
     */
    private final int PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION = BASE_VALUE_PERMISSION + 1;
    private final int PERMISSION_REQ_ID_ACCESS_FINE_LOCATION = BASE_VALUE_PERMISSION + 2;
    private final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 3;
    private final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 4;
    private final int PERMISSION_BLUETOOTH_SCAN = BASE_VALUE_PERMISSION + 5;
    private final int PERMISSION_BLUETOOTH_CONNECT = BASE_VALUE_PERMISSION + 6;

    /***************************************************************/

    private RelativeLayout llLockManager270All;
    private LinearLayout llLockManager270Header;
    private ImageView ivMoreLockInfo;// 查看更多锁详情
    private ImageView ivLockState;
    private TextView tvLockState;// 门锁状态
    private TextView tvLockStateTime;// 锁状态的刷新时间
    private ImageView ivWifiState;
    private ImageView ivBleState;
    private TextView tvBleState;// (蓝牙已连接 | 蓝牙未连接)
    private ImageView ivPlay;
    private LinearLayout llCloudPlayBack;

    private RelativeLayout rlTopToast;
    private TextView tvToast;
    private TextView tvTitle;

    private LinearLayout llBleState;
    private Button btnClickConnectBle;
    private LockRecordAdapter adapter;
    private MyListView mlvLockRecord;
    private TextView tvNoRecord;// 暂无记录
    private RelativeLayout rlMoreLockRecord;// 查看更多锁记录
    private TextView tvLockRecord;// 锁记录标题
    private TextView tvAlarmRecord;
    private RelativeLayout rlOperateInstruction;
    private RelativeLayout rlTemporaryPassword;// 临时密码
    private RelativeLayout rlMoreFunction;
    private TextView tvMemberManage;
    private RelativeLayout rlMemberManager;// 成员管理
    private MyDialogNew dialogLockUnbindTip;
    private MyDialogNew dialogGps;
    private MySingleDialog dialogQuitTip;
    private MyDialogNewV dialogShowUpgradeTip;
    private RelativeLayout rlXmLockState;
    private PopupWindow windowHelp;
    private RelativeLayout rlOpenLockNew;
    /**
     * This is static, so it outlives the activity instance. handlerTime writes to it on
     * UnlockSuccess, so it must be set before that message is sent.
     */
    public static OpenBleLockSlipButton olsbOpenLock;

    private RelativeLayout rlCloudPlayBack;
    private LinearLayout llCommonUserArea;
    private RelativeLayout rlTenantArea;// 租客区域
    private RelativeLayout rlTenant;// 租客区域
    private TextView tvTitleTenant;// 租客区域
    private TextView tvBleStateTenant;// 租客区域
    private ImageView ivLockImgTenant;// 租客区域
    private ImageView ivBackTenant;// 租客区域
    private ImageView ivBleStateTenant;// 租客区域

    private String fingerStatus = "";
    private String cardStatus = "";
    private String curPermission = "";

    private String videoBattery = "";
    private String videoVersion = "";
    private String videoBuildTime = "";

    private String lockName = "";
    private ImageView ivBattery;// 电池电量
    private boolean isGetXMInfo = false;

    private int authId = 0;
    private int role = 3;
    private String devId;
    private XMDevInfo xmDevInfo;
    private BrivaroDeviceSetDetailVL2Info deviceSettingDetailVL2;
    private String capturePath;
    byte[] dataTime;

    private int checkDevStateFlag = 0;// 用于区分获取设备状态后的后续操作(1 检查设备状态; 其他 更新设备状态)

    private String mDeviceAddress = "";

    private String bleKey = "";

    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";

    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    private String timeTemp = "";

    private String lockId;
    private long serverTimestamp;// 服务器当前时间戳
    private LockInfo lockInfo;
    private LockDetailInfo lock;// 用于数据绑定

    private ImageView ivBack;
    private ImageView ivSetting;

    private int battery;// 电池电量百分比
    private int wifiSignalLevel;// wifi信号值

    long expireStamp;

    private DiagAlertDialog dialogRestoreTip;// 恢复出厂设置提示
    private DevConfigManager devConfigManager;
    private DevReportManager devReportManager;
    private ArrayList<EventInfo> events = new ArrayList<>();
    private int pageNo = 1;
    private boolean isRefresh = false;
    private String lastLockStatus = "";

    int timerScanDevice = 0;// 扫描定时任务
    int timerConnectDevice = 0;// 连接定时任务
    private int timerShowOffLineState = 0;// 查询设备状态(在线与否)定时任务
    /**
     * These message codes share handlerTime's switch and must stay distinct. Values 101, 104 and
     * 105 are not handled here.
     */
    private final int UnlockSuccess = 100;
    private final int TimerScanDevice = 102;
    private final int TimerConnectDevice = 103;

    private final int TimerShowToast = 106;
    private final int TimerShowOffLineState = 107;
    private int camera_width = 1080;
    private int camera_height = 1920;
    private int work_mode = 0;

    /**
     * This has the same value as REQUEST_MEDIA_PROJECTION, so the two requests cannot be told
     * apart by request code alone.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The slider is reset only while a BLE connection is still marked as up in
                // MyApplication. Otherwise it keeps whatever state the disconnect path gave it.
                case UnlockSuccess:
                    if (MyApplication.mConnected) {
                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);
                    }

                    break;
                // The tvToast text is cleared only when rlTopToast exists, so this message must
                // not arrive before the views are bound.
                case TimerShowToast:
                    if (rlTopToast != null) {
                        tvToast.setText("");
                        rlTopToast.setVisibility(View.GONE);
                    }
                    break;
                case TimerShowOffLineState:
                    // 每100毫秒重试一次，超过25次后提示网络状态不好
                    if (timerShowOffLineState <= 25) {
                        timerShowOffLineState++;
                        handlerTime.sendEmptyMessageDelayed(TimerShowOffLineState, 100);
                    } else {
                        showToast("网络状态不好，请稍后重试");
                        Log.e(TAG, "xiongmai: checkDevState: 查询设备状态2秒后，提示设备离线");
                        MyProgressDialog.dismissProgressDialog(XMLookVideoDetailV2Activity.this);
                    }
                    break;

                // While no lock has been seen, this re-posts itself every second for up to 21
                // ticks (counter 0 to 20, about 21 s). It then stops the LE scan and offers the
                // manual connect button. If a lock was found, it only stops the scan, because the
                // scan callback has already started the connection.
                case TimerScanDevice:
                    if (!isDiscoverDevice) {
                        if (timerScanDevice <= 20) {
                            timerScanDevice++;
                            Log.d(TAG, "handleMessage: 蓝牙扫描中");
                            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 1000);
                        } else {
                            Log.e(TAG, "handleMessage: 扫描超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                            updateBleState("蓝牙未连接");
                            btnClickConnectBle.setVisibility(View.VISIBLE);
                            btnClickConnectBle.setText("点击连接蓝牙");

                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 发现门锁设备，停止扫描");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                    break;
                // This mirrors the scan timeout: it polls isConnectedDevice once a second for up
                // to 21 ticks. It never stops anything itself; it only reports the failure in the
                // UI. Both counters must be zeroed before a new attempt or the timeout fires
                // early.
                case TimerConnectDevice:
                    Log.e(TAG, "iot: handleMessage:isConnectedDevice: " + isConnectedDevice);

                    if (!isConnectedDevice) {
                        if (timerConnectDevice <= 20) {
                            timerConnectDevice++;
                            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 1000);
                        } else {
                            Log.e(TAG, "iot: handleMessage: 蓝牙连接超时，未发现门锁设备");
                            MyProgressDialog.dismissProgressDialog(context);
                            showToast("锁可能不在范围内");
                            btnClickConnectBle.setVisibility(View.VISIBLE);
                            btnClickConnectBle.setText("点击连接蓝牙");

                            updateBleState("蓝牙未连接");
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 蓝牙连接状态改变，发现设备");
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The cast holds only if the bound service hands back BluetoothLeService.LocalBinder.
            // If initialize() fails, the activity is finished, but the service is still published
            // through setBluetoothLeService just after.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After an unexpected disconnect this field is null, so callers must check it before
            // use.
            mBluetoothLeService = null;
        }
    };
    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Every action compared here must also be in the IntentFilter this receiver is
            // registered with, or the branch never runs. EXTRA_DATA carries the payload string for
            // each lock result.
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {

            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_OPEN_LOCK".equals(action)) {//解锁获得的值
                openLock(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_BATTERY_INFO".equals(action)) {
                getLockBatteryInfoResult(intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_GET_SYS_VERSION".equals(action)) {
                getSysVersion(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME".equals(action)) {
                setBleTime(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_SELECT_INIT".equals(action)) {
                selectInitResult(intent
                        .getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING"
                    .equals(action)) {
                restoreFactory(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.xm.ACTION_XM_LOCK_RECORD_DATA".equals(action)) {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA".equals(action)) {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS".equals(action)) {
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) {
                    if (work_mode == 0) {
                        String bid = intent.getStringExtra("bid");
                        int stat = intent.getIntExtra("stat", 0);
                        lockInfo.setStat(stat);
                        if (!TextUtils.isEmpty(bid)) {
                            // stat 1 means the viewer can be opened, 2 means the device is
                            // resting, and 0 means it is offline and must be woken from the lock.
                            // Any other value is stored with no message.
                            if (stat == 1) {
                                showToast("可以查看猫眼视频了");
                            } else {
                                if (stat == 2) {
                                    showToast("设备休息了无法查看猫眼视频");
                                } else {
                                    if (stat == 0) {
                                        showToast("设备休息了想看视频，请触发门锁起来工作");
                                        Log.e(TAG, "loginStatus: mGattUpdateReceiver: 设备离线");
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    };
    String hardVer = "";
    String softwareVer = "";
    boolean isStarScan = true;

    private boolean isDiscoverDevice = false;// 是否扫描到门锁
    private boolean isConnectedDevice = false;// 是否连接上门锁

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // onLeScan is delivered off the UI thread, so the handling moves to the UI thread, where
        // the timeout handler reads isDiscoverDevice. The MAC is matched without regard to case on
        // both sides, so mDeviceAddress must be non-null before scanning starts.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                        // The flag is set before the scan stops so the next TimerScanDevice tick
                        // takes the "found" branch and does not report a timeout.
                        isDiscoverDevice = true;
                        scanLeDevice(false);
                        toConnectBle();
                    }

                }
            });
        }
    };
    String lockBindFlag = "";

    Handler handlerGetToken = new Handler();

    long timeClick = 0;

    private int clickFlag = 0;

    private BaseAccountManager.OnDevStateListener ls = new BaseAccountManager.OnDevStateListener() {
        @Override
        public void onUpdateDevState(String devId) {
            Log.d(TAG, "LILILI: xiongmai: onUpdateDevState: 更新设备状态：" + devId);
        }

        @Override
        public void onUpdateCompleted() {
            Log.d(TAG, "LILILI: xiongmai: onUpdateCompleted: 更新设备状态完成");
            if (checkDevStateFlag == 1) {
                checkDevState();
            } else {
                updateDevState();
            }
        }
    };

    /**
     * This defaults to true, so the device counts as online until a status check says otherwise.
     */
    private boolean isOnLine = true;// 设备是否在线(默认在线)
}
