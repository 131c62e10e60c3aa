/*
 * Shows one video door lock, picked from the shared lock list by its camera device id, and ties
 * together three channels: camera device calls, HTTP requests to the lock server, and a Bluetooth
 * Low Energy link to the lock. onCreate resolves the lock and builds the views; onResume walks a
 * runtime-permission chain, reloads records and lock detail, and starts Bluetooth. The Bluetooth
 * work is a broadcast-driven chain (connect, token, time set, battery, version, server report,
 * init check), with every command encrypted under the shared key. One main-thread Handler runs the
 * scan, connect, offline and banner timeouts by counting retries.
 */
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
import android.bluetooth.BluetoothManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.tools.file.DateHelper;
import com.brivaro.doorbell.tools.file.FileHelper;
import com.google.gson.Gson;
import com.bririvio.intelligent.activity.VideoOfflineHelpActivity;
import com.bririvio.intelligent.activity.brivaro.VideoCallE6Activity;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.BrivaroMytool;
import com.bririvio.intelligent.utils.GPSUtil;
import com.umeng.analytics.MobclickAgent;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.TimeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.lib.sdk.bean.ElectCapacityBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.WifiRouteInfo;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.ServerTimeBean;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.manager.device.idr.IDRManager;
import com.bririvio.intelligent.utils.AESUtil;
import android.app.Service;
import android.os.Vibrator;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.MyTools;
import com.bririvio.intelligent.activity.CommonWebViewActivity;
import com.bririvio.intelligent.activity.LockInfoActivity;
import com.bririvio.intelligent.activity.MemberManagerActivity;
import com.bririvio.intelligent.activity.TemporaryPassActivity;
import com.bririvio.intelligent.activity.TemporaryPassCHActivity;
import com.bririvio.intelligent.activity.FirmwareUpgradeNewBleActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.Arrays;

public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener, DevReportManager.OnDevReportListener {

    String TAG = XMLookVideoDetailV2Activity.class.getName();
    /**
     * Static, so every instance shares one value. It is only read when it is passed unchanged as
     * the "index" extra to the lock settings screen; this class never assigns it beyond the empty
     * initial value.
     */
    public static String index = "";
    /**
     * Cached outcome of earlier permission requests, reloaded from SharedPreference at the start
     * of every checkSelfPermissions pass. Empty means the permission was never asked for, "1"
     * means it was granted and "0" means it was refused. When one of these is non-empty while the
     * permission is still missing, the chain shows a "turn it on in settings" toast instead of
     * asking again.
     */
    String permissionAccessCoarseLocation = "";
    String permissionAccessFineLocation = "";
    String permissionRecordAudio = "";
    String permissionCamera = "";
    public String permissionBluScan = "";
    /**
     * scanLeDevice reads this field: while it is empty or "0" the method returns at once, so
     * neither starting nor stopping a scan reaches the adapter.
     */
    public String permissionBluConnect = "";
    /**
     * Cloud storage package name from getDevCloudState. Empty means the device has no package, and
     * updateCloudState then forces daysLimit back to 3. It is forwarded to the record list screen
     * together with expireStamp.
     */
    private String packageName = "";
    /**
     * Number of days of history the record and cloud playback screens may show. It starts at 3,
     * the server's packageType overwrites it in getDevCloudState, and updateCloudState resets it
     * to 3 when there is no package or the package has expired.
     */
    private int daysLimit = 3;

    public static final int REQUEST_MEDIA_PROJECTION = 1;

    /***************************************************************/
    // 权限操作
    private final int BASE_VALUE_PERMISSION = 0;
    /**
     * checkSelfPermissions and onRequestPermissionsResult use the literal request codes 1 to 6,
     * which equal these constants. A change to either side has to keep the code passed to
     * requestPermissions and the switch cases matched, or a result would go to the wrong step of
     * the chain.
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
     * Static and public, so the reference stays set after this screen closes and is replaced by
     * the next instance's init. The handler, the connection callback and the unlock result all
     * change its images and checked state directly.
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

    /**
     * Finger and card status strings copied from the getDeviceBle response; they are only used as
     * arguments when FunctionAndProcessUtile builds the shared function list.
     */
    private String fingerStatus = "";
    private String cardStatus = "";
    /**
     * The permission the chain is checking now. onResume resets it to fine location, and each step
     * sets it to the next permission before it calls checkSelfPermissions again.
     */
    private String curPermission = "";

    /**
     * Camera battery percent kept as text. It is seeded from the cached list entry, updated by
     * onReport, and written back to the list by cacheAllLockData. updateDevStatePic also uses it:
     * when it is empty an online camera shows the full Wi-Fi icon whatever the signal level is.
     */
    private String videoBattery = "";
    /**
     * Camera firmware version. It stays empty until the SystemInfo query returns SoftWareVersion,
     * and while it is empty onResume queries again.
     */
    private String videoVersion = "";
    private String videoBuildTime = "";

    private String lockName = "";
    private ImageView ivBattery;// 电池电量
    /**
     * Set true at the end of onCreate and cleared once the version arrives or the screen is
     * destroyed. Together with an empty videoVersion it lets onResume retry getXMDevInfo.
     */
    private boolean isGetXMInfo = false;

    /**
     * Lock authorisation id copied from the list entry. It is 0 when no entry matched and is sent
     * as text in the lock detail, BLE key and unlock-record requests.
     */
    private int authId = 0;
    /**
     * Defaults to 3, the value that makes init and onResume show the tenant layout. onCreate
     * overwrites it from the matched list entry, so the default only survives when no entry
     * matches devId.
     */
    private int role = 3;
    private String devId;
    /**
     * Camera record taken from the matched list entry. Throughout this screen a devState of 0 is
     * treated as offline and 5 as deep sleep; checkDevState and updateDevState copy fresh states
     * into it.
     */
    private XMDevInfo xmDevInfo;
    /**
     * Device settings for the lock's bid, read in onResume from
     * MyApplication.brivaroDeviceSettingVL2; its work_mode and wifi_save_power text set the
     * work_mode field.
     */
    private BrivaroDeviceSetDetailVL2Info deviceSettingDetailVL2;
    /**
     * Folder for captured pictures, built by checkCapturePathIsExist from the buddy name, a dated
     * folder name and the buddy user name.
     */
    private String capturePath;
    /**
     * Four bytes produced by MyTools.intToByte4 from a seconds timestamp; setBleTime copies them
     * into bytes 4 to 7 of the set-time command.
     */
    byte[] dataTime;

    /**
     * Only the play-video tap sets this to 1, and init sets it to 0. When the refresh started by
     * updateDevStateFromServer completes, ls reads it to choose between opening the video and only
     * redrawing the icons.
     */
    private int checkDevStateFlag = 0;// 用于区分获取设备状态后的后续操作(1 检查设备状态; 其他 更新设备状态)

    /**
     * The lock's Bluetooth MAC from getDeviceBle. Every comparison and connect uses its upper-case
     * form, so the server may send either case. While it is empty toConnectBle returns at once,
     * and the connect and settings taps fetch it first.
     */
    private String mDeviceAddress = "";

    /**
     * Lock BLE key from getDeviceBle; AppConstant.bleKey gets the same value, and that shared copy
     * is the one every encrypt and decrypt call in this class uses.
     */
    private String bleKey = "";

    /**
     * MAC and key of a separate lock body. setData fetches them only for the listed model families
     * that report a lock body serial, and the more-function tap passes them to the settings
     * screen.
     */
    private String lockBodyBleMac = "";
    private String lockBodyBleKey = "";

    /**
     * Set when the service binds and cleared on unbind or destroy. Every command writer
     * dereferences it without a check, so commands must only be sent after the bind has completed.
     */
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * yyyy-MM-dd text (the first 10 characters of the formatted time) of the last row that got a
     * date header while getRecordList marks rows. Each successful response resets it.
     */
    private String timeTemp = "";

    private String lockId;
    /**
     * Server time in seconds from getServerTime. It is 0 until that request succeeds, and
     * setBleTime then falls back to the phone clock.
     */
    private long serverTimestamp;// 服务器当前时间戳
    /**
     * lockInfo is the list entry found in onCreate; lock is the server detail from getLockDetail.
     * lock stays null until that request succeeds, so most tap handlers check it and fetch it
     * again when it is missing.
     */
    private LockInfo lockInfo;
    private LockDetailInfo lock;// 用于数据绑定

    private ImageView ivBack;
    private ImageView ivSetting;

    /**
     * Lock battery percent parsed from the BLE battery reply and sent to the server by
     * reportDeviceBleInfo.
     */
    private int battery;// 电池电量百分比
    /**
     * Camera Wi-Fi level, seeded from the list entry and refreshed by getDevWiFiSignalLevel.
     * setWifiRssiIcon has an icon for each level from 0 to 4.
     */
    private int wifiSignalLevel;// wifi信号值

    /**
     * Cloud package expiry in milliseconds, compared with System.currentTimeMillis in
     * updateCloudState and forwarded to the record list screen.
     */
    long expireStamp;

    private DiagAlertDialog dialogRestoreTip;// 恢复出厂设置提示
    private DevConfigManager devConfigManager;
    private DevReportManager devReportManager;
    /**
     * The one list the adapter holds. getRecordList clears and fills it in place, so the adapter
     * sees new rows after notifyDataSetChanged without being rebuilt.
     */
    private ArrayList<EventInfo> events = new ArrayList<>();
    private int pageNo = 1;
    /**
     * When true, getRecordList clears the list before it adds the response; when false it appends.
     * Every caller in this class sets it true and asks for page 1.
     */
    private boolean isRefresh = false;
    private String lastLockStatus = "";

    /**
     * Retry counters for the Handler loops. connecting and scanLeDevice reset them to 0, and each
     * loop tick adds one until its limit.
     */
    int timerScanDevice = 0;// 扫描定时任务
    int timerConnectDevice = 0;// 连接定时任务
    private int timerShowOffLineState = 0;// 查询设备状态(在线与否)定时任务
    private final int UnlockSuccess = 100;
    private final int TimerScanDevice = 102;
    private final int TimerConnectDevice = 103;

    private final int TimerShowToast = 106;
    private final int TimerShowOffLineState = 107;
    private int camera_width = 1080;
    private int camera_height = 1920;
    /**
     * 0 unless onResume reads a mode from the device settings. jumpYK shows the offline help when
     * it is 0 and the lock stat is not 1, and the device-status broadcast is only acted on in mode
     * 0.
     */
    private int work_mode = 0;

    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the activity, the main thread. Each retry case posts itself again with its counter;
     * removeMessages for that code ends the loop, and onDestroy drops every pending message.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UnlockSuccess:
                    // Posted 5 seconds after a successful unlock. It puts the slider back to its
                    // idle images, but only while the link is still up; after a disconnect
                    // updateConnectionState has already set the disabled images.
                    if (MyApplication.mConnected) {
                        olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock);
                        olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_on);
                        olsbOpenLock.setCheck(false);
                    }

                    break;
                case TimerShowToast:
                    // Hides the top banner that showToastTopNew opens. The permission code posts
                    // this with no delay right after showing a settings hint, so the banner is
                    // cleared at once.
                    if (rlTopToast != null) {
                        tvToast.setText("");
                        rlTopToast.setVisibility(View.GONE);
                    }
                    break;
                case TimerShowOffLineState:
                    // 每100毫秒重试一次，超过25次后提示网络状态不好
                    if (timerShowOffLineState <= 25) {
                        // checkDevState starts the count at 0. Checks with counts 0 to 25 each add
                        // one and post again after 100 ms, so 26 repeats, about 2.6 seconds, pass
                        // before the network toast and dismissal. checkDevState removes the
                        // pending message only when it sees the device online.
                        timerShowOffLineState++;
                        handlerTime.sendEmptyMessageDelayed(TimerShowOffLineState, 100);
                    } else {
                        showToast("网络状态不好，请稍后重试");
                        Log.e(TAG, "xiongmai: checkDevState: 查询设备状态2秒后，提示设备离线");
                        MyProgressDialog.dismissProgressDialog(XMLookVideoDetailV2Activity.this);
                    }
                    break;

                case TimerScanDevice:
                    // isDiscoverDevice is set by the scan callback or by updateConnectionState.
                    // Counts 0 to 20 post again after 1 second, so about 21 seconds pass before
                    // the out-of-range message and the connect button come back.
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

                            // The scan is stopped here on timeout because the scan callback only
                            // stops it when the lock's MAC shows up.
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                    } else {
                        Log.d(TAG, "iot: handleMessage: 发现门锁设备，停止扫描");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                    break;
                case TimerConnectDevice:
                    Log.e(TAG, "iot: handleMessage:isConnectedDevice: " + isConnectedDevice);

                    // Same 1-second polling for the connection, about 21 seconds in all.
                    // updateConnectionState sets isConnectedDevice on either a connect or a
                    // disconnect broadcast, so any answer from the service ends the loop.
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
            // The binder is cast to BluetoothLeService.LocalBinder, so the service must be the
            // local one bound in starBluetoot.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // finish only schedules the close, so when initialize fails the service is still
            // published through the static setter before the screen goes away.
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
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
            // Action strings must match makeGattUpdateIntentFilter, because an action missing from
            // the filter never reaches this receiver. Each EXTRA_DATA payload is encrypted text
            // that the handlers decrypt with AppConstant.bleKey.
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {

            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                // Two token actions: ACTION_TO_GET_TOKEN asks this screen to write the token
                // command, and ACTION_GET_TOKEN carries the lock's encrypted reply.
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
                // Both record-changed broadcasts reload page 1 from scratch. The response then
                // calls updateLockState, so the lock image follows the newest event.
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA".equals(action)) {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS".equals(action)) {
                // Only -YW-V8 models in work_mode 0 use this status, and only when the broadcast
                // carries a non-empty bid. stat is saved on lockInfo before the bid check, so
                // jumpYK later sees it; 1, 2 and 0 each give their own toast. lockInfo must be set
                // here, since it is dereferenced without a check.
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) {
                    if (work_mode == 0) {
                        String bid = intent.getStringExtra("bid");
                        int stat = intent.getIntExtra("stat", 0);
                        lockInfo.setStat(stat);
                        if (!TextUtils.isEmpty(bid)) {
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
    /**
     * Hardware and software version text taken from the BLE version reply and sent to the server
     * by reportDeviceBleInfo.
     */
    String hardVer = "";
    String softwareVer = "";
    /**
     * Cleared when a location or nearby-device permission was already refused. Nothing in this
     * class sets it back, so from then on scanLeDevice does nothing for the life of this instance.
     */
    boolean isStarScan = true;

    private boolean isDiscoverDevice = false;// 是否扫描到门锁
    private boolean isConnectedDevice = false;// 是否连接上门锁

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scan results can arrive off the main thread, so the match runs on the UI
                    // thread. A case-insensitive MAC match marks the lock as found, stops the scan
                    // and connects; results from any other device are ignored.
                    if (device != null && device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                        isDiscoverDevice = true;
                        scanLeDevice(false);
                        toConnectBle();
                    }

                }
            });
        }
    };
    /**
     * Two hex characters cut from the decrypted token reply. getToken(String) treats "ff" as a
     * lock that is no longer linked to the app and starts an unbind.
     */
    String lockBindFlag = "";

    /**
     * Runs the token write 100 ms after the request on the main looper.
     */
    Handler handlerGetToken = new Handler();

    /**
     * Time of the last accepted toNotifyService call, used for its one-second debounce.
     */
    long timeClick = 0;

    private int clickFlag = 0;

    /**
     * Listener passed to updateDevStateFromServer. When the refresh ends, checkDevStateFlag 1, set
     * by the play tap, means open the video through checkDevState; any other value only redraws
     * the icons. onPause removes it from the account manager.
     */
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
     * Only setWifiRssiIcon reads this: true picks the level icon and false shows the disconnected
     * icon. Nothing in this class assigns it after its initial value.
     */
    private boolean isOnLine = true;// 设备是否在线(默认在线)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_xm_video_detail_v2);
		// Cleared so the first lock-state render does not start from a previous screen's open or
		// closed state.
		lastLockStatus = "";

		Intent intent = getIntent();
		devId = intent.getStringExtra("devId");
		Log.d(TAG, "xiongmai 点击: devId==" + devId);
		// Looks up the list entry whose video id equals devId. When devId is empty or the list has
		// nothing, lockInfo, lockId and xmDevInfo stay null. getDevDetails and several tap
		// handlers dereference lockInfo, so a match is a precondition for this screen.
		if (!TextUtils.isEmpty(devId) && MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
			for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
				if (!TextUtils.isEmpty(MainLockListFragment.locks.get(i).getVideoId())
						&& MainLockListFragment.locks.get(i).getVideoId().equals(devId)) {
					lockInfo = MainLockListFragment.locks.get(i);
					Log.d(TAG, "myResponse：" + " lockInfo: " + new Gson().toJson(lockInfo));
					if (lockInfo != null) {
						lockId = lockInfo.getLockId();    //门锁编号
						MyApplication.CurLockId = lockId;
						authId = lockInfo.getAuthId(); //门锁防挟持授权码
						role = lockInfo.getRole(); //门锁类型
						videoBattery = lockInfo.getXmDeviceBattery();
						wifiSignalLevel = lockInfo.getXmDeviceWifiLevel();
						Log.d(TAG, "myResponse：" + " xiongmai: onCreate: 门锁编号：" + lockId);
					}
					if (MainLockListFragment.locks.get(i).getXmDevInfo() != null) {
						xmDevInfo = MainLockListFragment.locks.get(i).getXmDevInfo();
					}

					// Fills a missing TabBuddyInfo from the intent extra straight into the shared
					// list entry, so other screens see it too; an entry that already has one keeps
					// it.
					if (MainLockListFragment.locks.get(i).getTabBuddyInfo() == null) {
						if (intent.hasExtra("tabBuddyInfo")) {
							TabBuddyInfo tabBuddyInfo = (TabBuddyInfo) intent.getSerializableExtra("tabBuddyInfo");
							MainLockListFragment.locks.get(i).setTabBuddyInfo(tabBuddyInfo);
						}
					}
					// Stops at the first match, so when two entries share a video id the earlier
					// one is used.
					break;
				}
			}
		}

		// Set again outside the loop, so when nothing matched CurLockId becomes null instead of
		// keeping a stale id.
		MyApplication.CurLockId = lockId;

		// init must come first: it binds the views that later callbacks update. getDevDetails then
		// runs on a background thread and reads lockInfo's TabBuddyInfo bid, which must be
		// present.
		init();
		getDevDetails();    //获取门锁详情信息
		isGetXMInfo = true;

		if (!GPSUtil.isOpenGps(this)) {
			showGpsDialog();
		}

		// After 500 ms on this looper the runnable creates the camera managers and reads system
		// info, then queries Wi-Fi ability and battery reporting, which use the managers just
		// created. Last, -YW-V8 models check the capture folder and every other model with a devId
		// registers the server callback.
		new Handler(Looper.myLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getXMDevInfo();
				initDataNew();
				if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getProductModel())
						&& lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) {
					checkCapturePathIsExist();
				} else if (!TextUtils.isEmpty(devId)) {
					xmSetCallBack(devId);
				}
			}
		}, 500);

		// Analytics event counting visits to this lock detail screen.
		Map<String, Object> values = new HashMap<>();
		values.put("slide_open_lock_success_key", "slideLockDetail");
		MobclickAgent.onEventObject(this, "event_slidelockdetail", values);
	}

	/**
	 * 蓝牙相关的初始化
	 */
	private void starBluetoot() {
		// 蓝牙相关初始化
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// Reached only from the permission chain once its last needed permission is granted. A
		// device with no adapter gets a toast and the screen closes; otherwise the service is
		// bound and, when Bluetooth is off, the system enable dialog is shown.
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(XMLookVideoDetailV2Activity.this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			Intent gattServiceIntent = new Intent(XMLookVideoDetailV2Activity.this, BluetoothLeService.class);
			// The bind gives mBluetoothLeService through mServiceConnection once the service is
			// up; onDestroy unbinds. The enable request uses code 1, and onActivityResult only
			// handles 100, so its outcome is not read.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

			if (!mBluetoothAdapter.isEnabled()) {
				//如果没打开蓝牙，弹出对话框提示用户是否打开
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}
	}

	/**
	 * Shows a full-screen offline-help popup over the screen. The underlined text and the button
	 * both close it and open the help page; the close icon only dismisses it.
	 */
	private void showDeviceOfflineHelp() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = mLayoutInflater.inflate(R.layout.pop_window_device_offline_tip, null);
		// Any earlier window is dropped and a new one is built every time, so the listeners below
		// bind to the view just inflated.
		if (windowHelp != null) {
			windowHelp = null;
		}
		if (windowHelp == null) {
			windowHelp = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}

		windowHelp.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);// 背景颜色
		windowHelp.setBackgroundDrawable(dw);
		windowHelp.setOutsideTouchable(true);
		windowHelp.showAtLocation((View) findViewById(R.id.iv_cat_eye_play), Gravity.CENTER, 0, 0);
		TextView tv_to_look = (TextView) view.findViewById(R.id.tv_to_look);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		Button btn_to_look = (Button) view.findViewById(R.id.btn_to_look);
		tv_to_look.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_to_look.getPaint().setAntiAlias(true);
		tv_to_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (windowHelp != null) {
					windowHelp.dismiss();
				}
				Intent intent_video_offline_help = new Intent(XMLookVideoDetailV2Activity.this, VideoOfflineHelpActivity.class);
				startActivity(intent_video_offline_help);
			}
		});
		btn_to_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (windowHelp != null) {
					windowHelp.dismiss();
				}
				Intent intent_video_offline_help = new Intent(XMLookVideoDetailV2Activity.this, VideoOfflineHelpActivity.class);
				startActivity(intent_video_offline_help);
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (windowHelp != null) {
					windowHelp.dismiss();
				}
			}
		});
	}

	/**
	 * 点击直接播放摄像头
	 */
	private void jumpYK() {
		// 设备不在线时先弹出离线帮助
		if (work_mode == 0 && lockInfo.getStat() != 1) {
			// In work_mode 0 any stat other than 1 shows the offline help and stops here. In other
			// modes the call screen opens even for a sleeping device and is told to wake it.
			showDeviceOfflineHelp();
			return;
		}

		brivaroPreference.putBoolean("ring_call", false);

		Map<String, Object> values = new HashMap<>();
		values.put("click_play_video_key", "clickYKPlayVideo");
		MobclickAgent.onEventObject(getApplicationContext(), "event_play", values);
		// The call screen gets the buddy's bid, role and object, so lockInfo.getTabBuddyInfo must
		// not be null. The camera size comes from the 1080 by 1920 field defaults.
		Intent intent = new Intent(getApplicationContext(), VideoCallE6Activity.class);
		intent.putExtra("bid", lockInfo.getTabBuddyInfo().getBid());
		intent.putExtra("inComingFlag", false);
		// stat 1 opens the call as online with no wake-up; any other stat, possible here only when
		// work_mode is not 0, sets isWakeUp true and online false.
		if (lockInfo.getStat() == 1) {
			intent.putExtra("isWakeUp", false);
			intent.putExtra("online", true);

		} else {
			intent.putExtra("isWakeUp", true);
			intent.putExtra("online", false);
		}
		intent.putExtra("role", lockInfo.getTabBuddyInfo().getRole());
		intent.putExtra("op_type", 0);
		intent.putExtra("buddyInfo", lockInfo.getTabBuddyInfo());
		intent.putExtra("camera_width", camera_width);
		intent.putExtra("camera_height", camera_height);
		intent.putExtra("devStat", lockInfo.getStat());
		intent.putExtra("lockInfo", lock);

		intent.putExtra("devType", lockInfo.getTabBuddyInfo().getRole());
		intent.putExtra("from", "LookBrivaroVideoDetailActivity");
		startActivity(intent);
	}

	/**
	 * 校验摄像头拍照截屏文件存储路径
	 */
	private boolean checkCapturePathIsExist() {
		// Returns true when there is no buddy name to build a path from, or when the folder
		// already exists. Only a failed createDirectory makes it false. The name is lowercased
		// before it goes into the path.
		boolean status = true;
		if (lockInfo.getTabBuddyInfo() != null && !TextUtils.isEmpty(lockInfo.getTabBuddyInfo().getName())) {
			capturePath = BrivaroMytool.captureLocalPath(this, lockInfo.getTabBuddyInfo().getName().toLowerCase(),
					DateHelper.createCaptureFolderName(), lockInfo.getTabBuddyInfo().getUserName());
			if (!FileHelper.fileIsExist(capturePath)) {
				status = FileHelper.createDirectory(capturePath);
			}
		}
		return status;
	}

    /**
     * Renders the lock state for one lock from its event list and its product model. It also keeps
     * lastLockStatus as "1" for open or "0" for closed.
     * Shows the door lock state images and texts from the first open or close event in the list.
     */
    private void updateLockState() {
        // Scans events from the first row and stops at the first code that is either one of the
        // unlock codes listed or 33. Example: codes [21, 33, 1] give the closed state with the
        // time of 33, because 21 matches neither and 33 comes before 1.
        String lockState = "", lockTime = "";
        if (null != events && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).getEvent() == 1 || events.get(i).getEvent() == 2 || events.get(i).getEvent() == 3 || events.get(i).getEvent() == 4
                        || events.get(i).getEvent() == 5 || events.get(i).getEvent() == 6
                        || events.get(i).getEvent() == 7 || events.get(i).getEvent() == 8
                        || events.get(i).getEvent() == 9 || events.get(i).getEvent() == 15
                        || events.get(i).getEvent() == 16 || events.get(i).getEvent() == 24
                        || events.get(i).getEvent() == 26 || events.get(i).getEvent() == 27
                        || events.get(i).getEvent() == 38 || events.get(i).getEvent() == 39
                        || events.get(i).getEvent() == 40 || events.get(i).getEvent() == 50) {
                    lockState = "已开锁";
                    lockTime = events.get(i).getTimestamp();
                    break;
                } else if (events.get(i).getEvent() == 33) {
                    lockState = "已关锁";
                    lockTime = events.get(i).getTimestamp();
                    break;
                }
            }
            lastLockStatus = "";
            if (!TextUtils.isEmpty(lockState)) {
                if (lockState.equals("已开锁")) {
                    // Model lists are tested in order and the first substring match wins, so a
                    // model containing D9 never reaches the later lists even if it also contains
                    // one of their strings. ivLockState and the tenant image are set together.
                    if (null != lockInfo && !TextUtils.isEmpty(lockInfo.getProductModel())) {
                        if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
                            ivLockState.setImageResource(R.mipmap.ic_d9_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_d9_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])) {
                            ivLockState.setImageResource(R.mipmap.xm_90601);
                            ivLockImgTenant.setImageResource(R.mipmap.xm_90601);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0])
                                || LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)){
                            ivLockState.setImageResource(R.mipmap.ic_q91_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_q91_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) {
                            ivLockState.setImageResource(R.mipmap.xw_71010);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_71010);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])) {
                            ivLockState.setImageResource(R.mipmap.xw_90505);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_90505);
                        } else {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                    } else {
                        if (!TextUtils.isEmpty(lastLockStatus) && lastLockStatus.equals("0")) {
                            showLockGifPic(1);
                        } else {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                        lastLockStatus = "1";
                    }
                } else if (lockState.equals("已关锁")) {
                    if (null != lockInfo && !TextUtils.isEmpty(lockInfo.getProductModel())) {
                        // The closed branch uses the same order of model lists as the open branch,
                        // with P9 as its last test; a model matching none of them keeps whatever
                        // image is already on screen.
                        if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
                            ivLockState.setImageResource(R.mipmap.ic_d9_lock_close);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_d9_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])) {
                            ivLockState.setImageResource(R.mipmap.xm_90601);
                            ivLockImgTenant.setImageResource(R.mipmap.xm_90601);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
                                ||lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)){
                            ivLockState.setImageResource(R.mipmap.ic_q91_lock_open);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_q91_lock_open);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) {
                            ivLockState.setImageResource(R.mipmap.xw_71010);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_71010);
                        } else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)
                                || LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])
                                || lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])) {
                            ivLockState.setImageResource(R.mipmap.xw_90505);
                            ivLockImgTenant.setImageResource(R.mipmap.xw_90505);
                        } else if (lockInfo.getProductModel().toUpperCase().contains("P9")) {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                    } else {
                        if (!TextUtils.isEmpty(lastLockStatus) && lastLockStatus.equals("1")) {
                            showLockGifPic(0);
                        } else if (null != lockInfo && null != lockInfo.getProductModel()
                                && lockInfo.getProductModel().toUpperCase().contains("P9")) {
                            ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
                            ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
                        }
                        lastLockStatus = "0";
                    }
                }
                // The label shows the open or closed text, and the time is formatted from the
                // event timestamp as yyyy-MM-dd HH:mm:ss. An event with no timestamp leaves the
                // time view as it was.
                tvLockState.setText(lockState);
                if (!TextUtils.isEmpty(lockTime)) {
                    tvLockStateTime.setVisibility(View.VISIBLE);
                    tvLockStateTime.setText(TimeUtils.getStrTimeNewCommon(lockTime, "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                // Both "nothing found" paths, a list with no open or close event and an empty
                // list, show the same text and hide the time.
                tvLockState.setText("未查询到门锁状态");
                tvLockStateTime.setVisibility(View.GONE);
            }
        } else {
            tvLockState.setText("未查询到门锁状态");
            tvLockStateTime.setVisibility(View.GONE);
        }
    }

    /**
     * Posts one page of 30 events for lockId. Every response handled by myResponse ends in
     * updateLockState through finally, even after a parse failure or an error code; a transport
     * error only dismisses progress and toasts. The adapter shows at most 10 rows, so only the
     * first part of page 1 is visible.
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
                            timeTemp = "";
                            if (isRefresh) {
                                // On a refresh the list is emptied and the adapter told at once,
                                // so no stale rows stay on screen if the data is missing or
                                // parsing fails below.
                                events.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // A successful response with null data leaves the list empty and
                                // shows the no-record text.
                                if (eventBean.getData() == null) {
                                    tvNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    events.addAll(eventBean.getData());
                                    // Removes every event with code 110. After a removal the index
                                    // steps back so the row that moved into slot i is checked too;
                                    // for example [110, 110, 1] becomes [1].
                                    for (int i = 0; i < events.size(); i++) {
                                        if (events.get(i).getEvent() == 110) {
                                            events.remove(i);
                                            i--;
                                        }
                                    }
                                    if (events != null) {
                                        if (events.size() > 0) {
                                            tvNoRecord.setVisibility(View.GONE);
                                            // The first row always gets a date header. Every later
                                            // row gets one only when its yyyy-MM-dd text differs
                                            // from the previous header's; for example dates D, D,
                                            // D-1 mark rows 0 and 2 and clear row 1.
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
                                // Append branch: new rows go on the end and the header marks are
                                // worked out again from row 0 over the whole list, so a date that
                                // continues across pages does not get a second header.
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
                            // 40002 opens the token-expired dialog, which leads to the login
                            // screen; other codes become a message through ErrorCode.
                            if (eventBean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(eventBean.getCode()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        updateLockState();
                    }
                }

                @Override
                public void myOnError(String responseString) {
                    Log.d(TAG, "myOnError:" + responseString);
                    MyProgressDialog.dismissProgressDialog(context);
                    showToast(context.getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "myResponse: getRecordList: 异常：" + e.getMessage());
        }

    }

    /**
     * 获取设备信息
     */
    private void initDataNew() {
        // Both steps need a devId. The ability check asks whether the camera supports the Wi-Fi
        // level query, fetches the level only when it does, and releases the device in both
        // callbacks. Separately, device types accepted by isIDR start battery report reception
        // through devReportManager.
        if (!TextUtils.isEmpty(devId)) {
            DeviceManager.getInstance().getDevAbility(devId, new DeviceManager.OnDevManagerListener<Boolean>() {
                @Override
                public void onSuccess(String mid, int code, Boolean mData) {
                    // 支持WiFi信号强度查询时才去查询
                    if (mData) {
                        getDevWiFiSignalLevel();
                    }
                    notifyDevSleep("initDataNew  onSuccess");
                }

                @Override
                public void onFailed(String s, int i, String s1, int i1) {
                    notifyDevSleep("initDataNew  onFailed");
                }
            }, "NetServerFunction", "WifiRouteSignalLevel");

            // This local record shadows the field and is read fresh from DevDataCenter.
            // devReportManager is created by getXMDevInfo, which the delayed runnable calls just
            // before, so it is normally set by the time this runs.
            XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
            if (xmDevInfo != null && isIDR(xmDevInfo.getDevType())) {//低功耗设备获取电量
                if (devReportManager != null) {
                    Log.d(TAG, "xiongmai: initDataNew: 低功耗设备则支持电量状态上报");
                    devReportManager.startReceive(devId);
                } else {
                    Log.e(TAG, "xiongmai: initDataNew: devReportManager is null");
                }
            }
        }

    }

    @Override
    public void onReport(String devId, String cmd, String data) {
        // Only a non-empty payload holding Dev.ElectCapacity is used; its percent is kept as text
        // in videoBattery for the info and settings screens. Other report keys are ignored.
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

    /**
     * 获取设备wifi信号强度
     */
    private void getDevWiFiSignalLevel() {
        // Sends config command 1020 asking for WifiRouteInfo on channel -1. A parsed level is
        // saved, written back to the shared list, and drawn: level 0 falls back to
        // updateWifiState's online or offline icon, any other level picks that level's icon.
        // Failures are ignored.
        DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String msg, int i, String s) {
                if (s != null) {
                    // getDataObj returns false when the text cannot be parsed as WifiRouteInfo,
                    // and then nothing changes.
                    HandleConfigData<WifiRouteInfo> config = new HandleConfigData();

                    if (config.getDataObj(s, WifiRouteInfo.class)) {
                        WifiRouteInfo info = config.getObj();
                        if (info != null) {
                            wifiSignalLevel = info.getSignalLevel();
                            cacheAllLockData();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so lock replies only reach a visible
        // screen. A reply that arrives while another screen is in front is lost to this one.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        clickFlag = 0;
        // The permission chain starts at fine location each time. When every permission is granted
        // it ends in starBluetoot and a scan.
        curPermission = "android.permission.ACCESS_FINE_LOCATION";
        checkSelfPermissions();
        if (MyApplication.mConnected) {
            updateBleState("蓝牙已连接");
        } else {
            updateBleState("蓝牙未连接");
        }
        // Queries the camera again while the firmware version is still missing.
        if (isGetXMInfo && TextUtils.isEmpty(videoVersion)) {
            getXMDevInfo();
        }
        Log.d(TAG, "xiongmai : work_mode==" + new Gson().toJson(MyApplication.brivaroDeviceSettingVL2));
        if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getBid())) {
            if (MyApplication.brivaroDeviceSettingVL2.containsKey(lockInfo.getBid())) {
                deviceSettingDetailVL2 = MyApplication.brivaroDeviceSettingVL2.get(lockInfo.getBid()).getSettings();
                if (deviceSettingDetailVL2 != null) {
                    // Both settings strings write work_mode, and wifi_save_power is read second,
                    // so it wins when both are present: work_mode "0" with wifi_save_power "1"
                    // leaves 1. Integer.parseInt throws on non-numeric text, and nothing here
                    // catches it.
                    if (!TextUtils.isEmpty(deviceSettingDetailVL2.getWork_mode())) {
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
        // Each resume reloads page 1 of events, the server time used for the lock clock, and the
        // lock detail. All three are asynchronous, so the checks below still see the lock detail
        // from an earlier load, or null on the first visit.
        isRefresh = true;
        pageNo = 1;
        getRecordList(1);
        getServerTime();
        getLockDetail();
        // Tenant path: the list role is 3 and the detail is either not loaded yet or also role 3.
        // With no detail the tenant Bluetooth area stays hidden until setData runs.
        if (role == 3 && (lock == null || lock.getRole() == 3)) {
            rlTenant.setVisibility(View.VISIBLE);
            if (lock == null) {
                rlTenantArea.setVisibility(View.GONE);
                ivBleStateTenant.setVisibility(View.GONE);
                tvBleStateTenant.setVisibility(View.GONE);
            }
            if (lock != null && lock.getRole() == 3) {
                rlTenant.setVisibility(View.VISIBLE);
                // Here the permission must equal "openLock" exactly; setData accepts any
                // permission text that contains it.
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().equals("openLock")) {
                    //展示蓝牙按钮
                    if (!TextUtils.isEmpty(lock.getStartTime())
                            && !lock.getStartTime().equals("0")
                            && !TextUtils.isEmpty(lock.getEndTime())
                            && !lock.getEndTime().equals("0")) {

                        // Start and end are parsed as yyyy-MM-dd HH:mm:ss into seconds and
                        // compared with the phone clock. Access needs now to be strictly between
                        // them; an empty or "0" bound means no window, handled in the else branch.
                        long startTimeSecond = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTimeSecond = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");

                        long timeNow = System.currentTimeMillis();//单位毫秒
                        long timeNowSecond = timeNow / 1000;
                        if (timeNowSecond > startTimeSecond && timeNowSecond < endTimeSecond) {
                            ivBleStateTenant.setVisibility(View.VISIBLE);
                            tvBleStateTenant.setVisibility(View.VISIBLE);
                            // With a known MAC and key the Bluetooth flow starts only if the
                            // adapter exists and is on. Without them getDeviceBle fetches both and
                            // starts the flow itself when it succeeds.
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
            // The cloud state is fetched on both paths; the return keeps the owner path below from
            // running for tenants.
            getDevCloudState();
            return;
        }
        // Owner and member path: the tenant overlay is hidden and the flow goes straight to
        // Bluetooth with the same MAC and key rule.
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
        // The camera is put to sleep and scanning and its timers stop, so nothing runs in the
        // background. The try block catches the exception unregisterReceiver throws when the
        // receiver is not registered.
        try {
            btnClickConnectBle.setText("点击连接蓝牙");
            notifyDevSleep("onPause");
            scanLeDevice(false);
            handlerTime.removeMessages(TimerScanDevice);
            handlerTime.removeMessages(TimerConnectDevice);
            unregisterReceiver(mGattUpdateReceiver);
            // Removing the listener means a refresh that completes while paused does not open the
            // video or redraw icons.
            XMAccountManager.getInstance().removeDevStateListener(ls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            isGetXMInfo = false;
            MyApplication.CurLockId = "";
            notifyDevSleep("onDestroy");
            // Disconnects only if the app-wide flag says connected and the service is still bound.
            // The app-wide connected flag, token and isDingyueFee8 are then cleared, so the next
            // screen starts a fresh token exchange.
            if (MyApplication.mConnected && mBluetoothLeService != null) {
                Log.d(TAG, "onDestroy: mBluetoothLeService");
                mBluetoothLeService.disconnect();
            }
            MyApplication.mConnected = false;
            AppConstant.lockToken = null;
            MyApplication.isDingyueFee8 = false;
            // unbindService throws when the service was never bound, for example when permissions
            // never finished the chain; the catch below absorbs it.
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
            if (rlTopToast != null) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // Drops every pending retry and reset message so no loop touches views after the
            // screen is gone.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "LILILI: onDestroy: " + e.getMessage());
        }
    }

    // 关闭设备实体通道
    private void notifyDevSleep(String method) {
        // Logs out of the camera and asks it to sleep now. It runs after each camera query
        // callback and on pause and destroy, so the device is released once each query is
        // answered. method only names the caller in the log.
        if (!TextUtils.isEmpty(devId)) {
            DeviceManager.getInstance().logoutDev(devId);
            Log.d(TAG, "xiongmai: " + method + " notifyDevSleep");
            IDRManager.sleepNow(this, devId);
        }
    }

    /**
     * 获取熊迈猫眼基本信息
     */
    private void getXMDevInfo() {
        // Creates the config manager for devId and a report manager that delivers to onReport;
        // initDataNew uses both. It then requests the SystemInfo config. A missing devId leaves
        // both managers null, and the later null checks in initDataNew and getDevWiFiSignalLevel
        // handle that.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "getXMDevInfo: xiongmai: devId为空");
            return;
        }
        Log.d(TAG, "getXMDevInfo: xiongmai: devId: " + devId);

        // 获取设置管理实例
        devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);
        // 设备上报管理
        devReportManager = new DevReportManager(null, 5, this);

        // 设置监听，指定设备索引标识
        DeviceManager.OnDevManagerListener onDevListener = new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String s, int msgId, Object o) {
                if (o instanceof String) {
                    Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: " + o);
                    try {
                        org.json.JSONObject jso = null;
                        // BuildTime is stored only when present, then SoftWareVersion. Because
                        // updateLockInfo runs inside the SoftWareVersion branch, a reply without a
                        // version saves nothing and onResume keeps retrying.
                        if (!TextUtils.isEmpty(o.toString())) {
                            jso = new org.json.JSONObject(o.toString());
                            if (jso.has("SystemInfo")) {
                                org.json.JSONObject sysInfo = jso.getJSONObject("SystemInfo");
                                if (sysInfo.has("BuildTime")) {
                                    videoBuildTime = sysInfo.getString("BuildTime");
                                }
                                if (sysInfo.has("SoftWareVersion")) {
                                    videoVersion = sysInfo.getString("SoftWareVersion");
                                    // Clearing the flag stops onResume from asking again now that
                                    // the version is known.
                                    isGetXMInfo = false;
                                    updateLockInfo(videoVersion);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e(TAG, "xiongmai: getXMDevInfo: onSuccess: " + ex.getMessage());
                    }
                } else {
                    Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: " + JSON.toJSONString(o));
                }

                // The device is released whether the reply was a string or another object.
                notifyDevSleep("getXMDevInfo " + " onSuccess");
            }

            @Override
            public void onFailed(String deviceId, int i, String s, int code) {
                Log.e(TAG, "xiongmai: getXMDevInfo: onFailed: " +
                        "devId: " + deviceId + " " + "s1:" + s + " " + "数据获取失败：" + code);

                notifyDevSleep("getXMDevInfo " + " onFailed");
            }
        };

        DevConfigInfo devConfigInfo = DevConfigInfo.create(onDevListener);
        devConfigInfo.setJsonName("SystemInfo");
        devConfigInfo.setChnId(-1);
        devConfigManager.getDevConfig(devConfigInfo);
    }

    /**
     * 将熊迈猫眼软件版本，渲染时间维护到本地文件
     * @param videoVersion
     */
    private void updateLockInfo(String videoVersion) {
          // Keys are the lowercased devId plus a suffix, so devId "ABC12" stores under
          // "abc12xmDevVersion" and "abc12xmDevFirmwareBuildTime". The build time saved is the
          // field value, empty when the reply had no BuildTime.
          if (!TextUtils.isEmpty(devId)) {
              SharedPreference.getInstance().saveString(this, (devId.toLowerCase() + "xmDevVersion"), videoVersion);
              SharedPreference.getInstance().saveString(this, (devId.toLowerCase() + "xmDevFirmwareBuildTime"), videoBuildTime);
          }
    }
    /**
     * 获取锁信息
     */
    private void getLockDetail() {
        // Offline shows a network error and sends nothing. On code 200 the detail's lock type is
        // first replaced by MyApplication.VIDEO_LIST_all1 when that is non-empty, then the detail
        // becomes lock and setData applies it.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }
        String tempUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        maps.put("lockId", lockId);
        maps.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:xiongmai: getLockDetail:" + response);
                try {
                    Gson gson = new Gson();
                    LockDetailBean bean = gson.fromJson(response, LockDetailBean.class);
                    if (bean.getCode() == 200) {
                        if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                            bean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
                        }
                        lock = bean.getData();

                        setData();
                    } else if (bean.getCode() == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

        });

    }

    /**
     * 给熊迈猫眼设置消息回调地址
     */
    private void xmSetCallBack(String videoId) {
        // Registers the server callback for this camera under its lowercased id. Only a 40002 code
        // leads anywhere, to the token-expired dialog; success is just logged.
        String tempUrl = HttpConstant.MAIN_URL + "smartlock/api/xmcamera/setCallback";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        maps.put("videoId", videoId.toLowerCase());

        HttpRequest.postCommon(this, tempUrl, maps, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:xmSetCallBack: " + response);
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:设置猫眼回调成功");
                    } else if (obj.getInt("code") == 40002) {//Token失效
                        showTipTokenFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:xmBindCallBack: " + response);
                try {
                    showToast(getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Skips silently when offline. On success serverTimestamp holds server seconds, which
     * setBleTime prefers over the phone clock when it sets the lock time.
     */
    private void getServerTime() {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }
        String tempUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/getServerTimestamp";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getServerTime:" + response);
                try {
                    Gson gson = new Gson();
                    ServerTimeBean bean = gson.fromJson(response, ServerTimeBean.class);
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null) {
                            serverTimestamp = bean.getData().getTimestamp();
                        }
                    } else if (bean.getCode() == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

        });

    }
    /**
     * 获取设备蓝牙连接信息
     */
    private void getDeviceBle() {
        // Fetches the lock's BLE MAC and key for lockId and authId. The key goes both to this
        // screen and to AppConstant.bleKey, which every encrypt and decrypt call reads. With a MAC
        // present, the shared function list is built when still empty and the Bluetooth flow
        // starts if the adapter is on.
        String tempUrl = HttpConstant.MAIN_URL  + "smartlock/api/ble/getkey";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        maps.put("lockId", lockId);
        maps.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // 响应中含蓝牙密钥，不写入日志
                Log.d(TAG, "myResponse:getDeviceBle");
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        org.json.JSONObject data = obj.getJSONObject("data");
                        if (data.has("mac")) {
                            mDeviceAddress = data.getString("mac");
                            AppConstant.bleKey = data.getString("key");
                            bleKey = data.getString("key");
                            if (data.has("fingerStatus")){
                                fingerStatus = data.getString("fingerStatus");
                            }
                            if (data.has("cardStatus")) {
                                cardStatus = data.getString("cardStatus");
                            }

                            // lockInfo's product model is uppercased before the emptiness test, so
                            // lockInfo and its model must be non-null here; an empty model skips
                            // building the function list.
                            if (TextUtils.isEmpty(lockInfo.getProductModel().toUpperCase())) {

                            } else {
                                // The shared function list is built only while
                                // MyApplication.functAndProcess is empty, so a list built by an
                                // earlier screen is kept.
                                if (MyApplication.functAndProcess.size() == 0) {
                                    new FunctionAndProcessUtile(context, XMLookVideoDetailV2Activity.this, lockInfo.getProductModel().toUpperCase(),fingerStatus, cardStatus).bulid();
                                }
                            }

                            if (mBluetoothAdapter != null) {
                                if (mBluetoothAdapter.isEnabled()) {
                                    bleOperate();
                                }
                            }

                        } else {
                            // A reply without a MAC leaves the previous MAC and key untouched.
                            Log.d(TAG, "myResponse:mac未获取到");
                        }
                    } else if (obj.getInt("code") == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(obj.getInt("code")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

        });

    }
     // 获取主设备的功能配置项
    private void getDevDetails() {
        // Preference values are read on the calling thread; the two settings requests run on a new
        // single-thread executor and differ only in one argument, 0 for the first and 1 for the
        // second. Their results are handled inside GetShadowSettingsRequest. lockInfo and its
        // TabBuddyInfo must be non-null, since the worker reads the bid.
        final BrivaroPreference preference = new BrivaroPreference(context);
        final String userName = preference.getString("userName");
        final String uid = preference.getString("userUid");
        final String userToken = preference.getString("userToken");
        final String MAIN_URL = preference.getString("distributeNoCoreIp");

        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ELog.e(TAG, " getDevDetails() E6 H5... ");
                Log.d(TAG, "wzj: getDevDetails: 视频详情，查询设备设置详情");
                GetShadowSettingsRequest getShadowSettingsRequest = new GetShadowSettingsRequest(context, XMLookVideoDetailV2Activity.this.brivaroPreference, userName, MAIN_URL, userToken, uid,
                        lockInfo.getTabBuddyInfo().getBid(), "0", null, 0, 0);
                getShadowSettingsRequest.requestUrl();

                GetShadowSettingsRequest getShadowSettingsRequest2 = new GetShadowSettingsRequest(context, XMLookVideoDetailV2Activity.this.brivaroPreference, userName, MAIN_URL, userToken, uid,
                        lockInfo.getTabBuddyInfo().getBid(), "0", null,1, 0);
                getShadowSettingsRequest2.requestUrl();
            }
        });

    }
    /**
     * 获取锁体蓝牙连接信息
     */
    private void getLockBodyDeviceBle(String lockBodyId) {
        // Same key endpoint as getDeviceBle, but with the lock body serial sent as lockId. It only
        // stores the body's MAC and key, which the settings screen receives, and shows no message
        // when offline.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }
        String tempUrl = HttpConstant.MAIN_URL  + "smartlock/api/ble/getkey";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        maps.put("lockId", lockBodyId);
        maps.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // 响应中含蓝牙密钥，不写入日志
                Log.d(TAG, "myResponse:getLockBodyDeviceBle");
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        org.json.JSONObject data = obj.getJSONObject("data");
                        if (data.has("mac")) {
                            lockBodyBleMac = data.getString("mac");
                            AppConstant.lockBodyBleKey = data.getString("key");
                            lockBodyBleKey = data.getString("key");

                        } else {
                            Log.d(TAG, "myResponse:mac未获取到");
                        }
                    } else if (obj.getInt("code") == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(obj.getInt("code")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

        });

    }

    private void toNotifyService(final int operation) {
        // Debounce: a call within 1000 ms of the last accepted one is dropped, so calls at 0 ms
        // and 800 ms send one request and a third at 1500 ms sends another. The timestamp is
        // updated before the request, so a failed request still blocks a retry for a second.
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
                                // After the server confirms, the operation code picks the next
                                // step: 1 shows the initialised-device dialog, 2 starts a factory
                                // reset over Bluetooth, 3 closes the screen. Other values only
                                // log.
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

    /**
     * Records a Bluetooth unlock on the server with the lock and auth ids from the lock detail.
     * Success is silent; 40002 opens the token-expired dialog.
     */
    private void addBleOpenLockRecord(String lockId, String authId) {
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

    /**
     * Fetches the cloud package for this camera. The return for a missing data key still runs
     * finally, so updateCloudState then works from the values left by an earlier load; a transport
     * error only logs.
     */
    private void getDevCloudState() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageUseInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));//版本号
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("videoId", devId);//设备ID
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
                                // packageType replaces daysLimit directly; updateCloudState may
                                // then reset it to 3.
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

    private void updateCloudState() {
        // daysLimit keeps the server value only when a package name exists and now is before
        // expireStamp; no package or an expired one gives 3. The playback row is hidden in each of
        // these cases.
        if (TextUtils.isEmpty(packageName)) {
            llCloudPlayBack.setVisibility(View.GONE);
            daysLimit = 3;
        } else {
            long current = System.currentTimeMillis();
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
        // Both flags are set before the branch, so the scan and connect retry loops end on either
        // a connect or a disconnect broadcast.
        isConnectedDevice = true;
        isDiscoverDevice = true;
        if (isConnected) {
            updateBleState("蓝牙已连接");
            Log.d(TAG, "updateConnectionState: 连接成功");
            //保存设备标识
            if (!TextUtils.isEmpty(mDeviceAddress)) {
                // Marks this MAC as connectable. bleOperate and the connect tap then connect
                // directly instead of scanning first.
                MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(), true);
            }
            btnClickConnectBle.setText("点击连接蓝牙");

            if (lock != null) {
                // parentId 0 always gets the unlock slider. Other users need a permission string
                // containing "openLock", otherwise both the connect button and the slider are
                // hidden. While lock is null neither the button nor the slider is changed.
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
            // On disconnect the connect button comes back with its idle text and the slider is
            // hidden and set to its disabled images.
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
        // Only these three exact texts change anything; any other text leaves both indicators as
        // they are. Owner and tenant indicators are always updated together. The status text
        // "connecting" has two dots, while the connect button's busy text has three; the two are
        // checked separately.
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
        // Connected: with a token already held the flow jumps to setting the lock time, otherwise
        // it asks for a token. Not connected: the button text acts as the busy flag, so a second
        // call while it shows the connecting text only toasts. A MAC known to connect is connected
        // directly; otherwise a scan runs when location services are on, or a direct connect when
        // they are off.
        if (MyApplication.mConnected) {//已连接
            //已有token时设置时间，否则获取token
            if (AppConstant.lockToken != null && AppConstant.lockToken.length > 0) {
                setBleTime();
            } else {
                getToken();
            }
        } else {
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
        // Needs a bound service and a MAC. close is called on the service before the new connect,
        // connecting(true) starts the one-second connect timeout, and the MAC is sent upper-cased.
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
        // Starting clears the connected flag and the counter and posts the first timeout check at
        // once; stopping only dismisses the progress dialog.
        if (isConnecting) {
            updateBleState("蓝牙连接中..");
            isConnectedDevice = false;
            timerConnectDevice = 0;
            handlerTime.sendEmptyMessageDelayed(TimerConnectDevice, 0);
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
        // Starting and stopping are both skipped when permissionBluConnect is empty or "0" or
        // isStarScan is false. Starting resets the found flag and counter, posts the one-second
        // scan timeout, and begins a legacy LE scan on mBluetoothAdapter, which must already be
        // set by starBluetoot.
        Log.d(TAG, "permissionBluConnect==" + (TextUtils.isEmpty(permissionBluConnect) ? "q" : permissionBluConnect));
        if (TextUtils.isEmpty(permissionBluConnect) || permissionBluConnect.equals("0") || !isStarScan) {
            return;
        }

        if (enable) {
            updateBleState("蓝牙连接中..");
            isDiscoverDevice = false;
            timerScanDevice = 0;
            handlerTime.sendEmptyMessageDelayed(TimerScanDevice, 0);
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
        // Decrypts with AppConstant.bleKey. A reply with the valid-token prefix becomes
        // AppConstant.lockToken, whose bytes 3 to 6 go into every later command, and characters 16
        // and 17 become lockBindFlag. The invalid-token prefix asks again; any other reply is
        // ignored. A null reply shows a token failure.
        if (result != null) {
            try {
                result = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + result);
                if (result.startsWith("010204")) {//正确的token
                    Log.d(TAG, "iot: 获取到token");
                    //获得token
                    AppConstant.lockToken = AESUtil.toByteArray(result);
                    lockBindFlag = result.toLowerCase().substring(16, 18);
                    // "ff" starts an unbind: toNotifyService(3) tells the server and then closes
                    // the screen. The time set below still runs straight away.
                    if (!TextUtils.isEmpty(lockBindFlag) && lockBindFlag.toLowerCase().equals("ff")) {
                        showToast("设备与APP未关联，将被自动解绑。");
                        toNotifyService(3);
                    }
                    //设置蓝牙锁时间
                    setBleTime();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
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
        // Last step of the Bluetooth chain. Only the prefix the code comments mark as the
        // initialised state reports to the server with operation 1, which then shows the
        // initialised-device dialog; every branch dismisses progress. A null reply does nothing.
        if (result != null) {
            try {
                result = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "解密后selectInitResult：" + result);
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

    /**
     * 获取系统版本
     *
     * @param result
     */
    private void getSysVersion(String result) {
        // A reply with the version prefix yields hardware from characters 6 and 7 and software
        // from characters 10 to 13. Example: hardware "03" becomes "3"; software "0105" becomes
        // "1.05", while "1205" becomes "12.05". The versions are reported to the server and the
        // init check follows.
        if (result != null) {
            try {
                result = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "myResponse: xyz: 解密后系统版本：" + result);
                if (result.startsWith("0e0206")) {
                    String hardware = result.substring(6, 8);
                    String software = result.substring(10, 14);
                    String hardwareStr;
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
                    reportDeviceBleInfo();
                    selectInit();
                } else if (result.startsWith("01030101")) {
                    Log.d(TAG, "xyz: token无效，重新获取token");
                    showToast("token无效");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }
    }

    /**
     * 开锁结果
     */

    private void openLock(String auth) {
        // Success sets the success images, saves the unlock time in seconds, vibrates for one
        // second, resets the slider after 5 seconds and records the unlock on the server. That
        // record reads lock, so the lock detail must be loaded; otherwise the catch swallows the
        // error after the toast.
        if (auth != null) {
            try {
                String result = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "iot: 解密后lock：" + result);
                MyProgressDialog.dismissProgressDialog(context);
                if (result.startsWith("02020100")) {//命令返回是开锁成功
                    Log.d(TAG, "iot: 开锁成功");
                    olsbOpenLock.setSlipImg(R.mipmap.ic_open_lock_success);
                    olsbOpenLock.setBgImg(R.mipmap.ic_open_lock_slideway_unlock_success);
                    olsbOpenLock.invalidateNew();
                    SharedPreference.getInstance().saveLong(XMLookVideoDetailV2Activity.this, "bleOpenLockTime", System.currentTimeMillis() / 1000);
                    showToast("开锁成功");
                    ((Vibrator) getSystemService(Service.VIBRATOR_SERVICE)).vibrate(1000);
                    handlerTime.sendEmptyMessageDelayed(UnlockSuccess, 5000);
                    //添加开锁记录
                    addBleOpenLockRecord(lock.getLockId(), lock.getAuthId());
                } else if (result.startsWith("01030101")) {//token无效
                    Log.d(TAG, "iot: token无效");
                    showToast("token无效");
                } else {
                    Log.d(TAG, "iot: 开锁失败");
                    showToast("开锁失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
            showToast("开锁失败");
        }

    }

    /**
     * 获取锁电池信息
     */

    private void getLockBatteryInfo() {
        // curAction names the action whose handler takes the reply, here getLockBatteryInfoResult.
        // Token bytes 3 to 6 are copied into bytes 3 to 6 of the static command array in
        // AppConstant, which is changed in place and shared. The hex text is encrypted with bleKey
        // and written. With no token the copy throws and the catch only logs.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_BATTERY_INFO";
        try {
            AppConstant.commandBatteryInfo[3] = AppConstant.lockToken[3];
            AppConstant.commandBatteryInfo[4] = AppConstant.lockToken[4];
            AppConstant.commandBatteryInfo[5] = AppConstant.lockToken[5];
            AppConstant.commandBatteryInfo[6] = AppConstant.lockToken[6];

            byte[] default_str = AppConstant.commandBatteryInfo;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "iot1: 电量:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "iot2: 电量:" + ByteUtil.bytesToHexString(encrypt));
            if (!mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "iot: 写查询电池信息失败");
            } else {
                Log.d(TAG, "iot: 写查询电池信息成功");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "iot: getLockBatteryInfo: " + ex.getMessage());
        }
    }

    /**
     * 获取系统版本
     */
    private void getSysVersion() {
        // Same pattern as the battery query, with a 100 ms sleep before the write. When reached
        // from the broadcast chain this runs on the main thread, so the sleep holds the UI for
        // that time. The reply goes to getSysVersion(String).
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_SYS_VERSION";
        try {
            Log.d(TAG, "wyc: 写获取系统版本命令");
            AppConstant.commandGetSysVersion[3] = AppConstant.lockToken[3];
            AppConstant.commandGetSysVersion[4] = AppConstant.lockToken[4];
            AppConstant.commandGetSysVersion[5] = AppConstant.lockToken[5];
            AppConstant.commandGetSysVersion[6] = AppConstant.lockToken[6];

            byte[] default_str = AppConstant.commandGetSysVersion;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 获取系统版本:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "wyc2: 获取系统版本:" + ByteUtil.bytesToHexString(encrypt));
            Thread.sleep(100);
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "wyc: 写获取系统版本成功");
            } else {
                Log.d(TAG, "wyc: 写获取系统版本失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "wyc: " + ex.getMessage());
        }
    }

    /**
     * 恢复出厂设置结果
     */
    private void restoreFactory(String auth) {
        // Both the success and failure prefixes close the screen; an invalid token only toasts and
        // keeps it open. Progress is dismissed before decrypting.
        if (auth != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String lock = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "wyc: 解密后恢复出厂设置：" + lock);
                if (lock.startsWith("0d020100")) {
                    Log.d(TAG, "wyc: 恢复出厂设置成功");
                    finish();
                } else if (lock.startsWith("0d020101")) {
                    Log.d(TAG, "wyc: 恢复出厂设置失败");
                    finish();
                } else if (lock.startsWith("01030101")) {//token无效
                    Log.d(TAG, "wyc: token无效，重新获取token");
                    showToast("token无效");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        }

    }

    /**
     * 恢复出厂设置
     */
    private void restoreFactory() {
        // Needs a live connection. It is reached through toNotifyService(2) after the server
        // confirms, and its reply goes to restoreFactory(String).
        if (!MyApplication.mConnected) {
            showToast("蓝牙未连接，请连接！");
            return;
        }
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_RESTORE_FACTORY_SETTING";
        try {
            AppConstant.commandRestoreFactory[3] = AppConstant.lockToken[3];
            AppConstant.commandRestoreFactory[4] = AppConstant.lockToken[4];
            AppConstant.commandRestoreFactory[5] = AppConstant.lockToken[5];
            AppConstant.commandRestoreFactory[6] = AppConstant.lockToken[6];

            byte[] default_str = AppConstant.commandRestoreFactory;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "wyc1: 恢复出厂设置:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "wyc2: 恢复出厂设置:" + ByteUtil.bytesToHexString(encrypt));
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "wyc: 写 恢复出厂设置 成功");
            } else {
                Log.d(TAG, "wyc: 写 恢复出厂设置 失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "wyc: " + ex.getMessage());
        }
    }

    /**
     * 设置蓝牙锁时间
     */
    private void setBleTime() {
        // Server seconds are preferred; with serverTimestamp still 0 the phone's seconds are used.
        // The four time bytes fill bytes 4 to 7 and token bytes 3 to 6 fill bytes 8 to 11 of the
        // shared set-time array before it is encrypted and written.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SET_SYSTEM_TIME";
        try {
            if (serverTimestamp != 0) {
                dataTime = MyTools.intToByte4(serverTimestamp);
                Log.d(TAG, "当前时间戳：" + serverTimestamp);
            } else {
                dataTime = MyTools.intToByte4(System.currentTimeMillis() / 1000);
                Log.d(TAG, "当前时间戳：" + System.currentTimeMillis() / 1000);
            }
            //秒时间戳换成对应的byte数组，也就是4个byte，分别赋值给时间对应的4字节
            Log.d(TAG, "当前时间：" + ByteUtil.bytesToHexString(dataTime));

            AppConstant.commondSetTime[4] = dataTime[0];
            AppConstant.commondSetTime[5] = dataTime[1];
            AppConstant.commondSetTime[6] = dataTime[2];
            AppConstant.commondSetTime[7] = dataTime[3];
            AppConstant.commondSetTime[8] = AppConstant.lockToken[3];
            AppConstant.commondSetTime[9] = AppConstant.lockToken[4];
            AppConstant.commondSetTime[10] = AppConstant.lockToken[5];
            AppConstant.commondSetTime[11] = AppConstant.lockToken[6];
            byte[] default_str = AppConstant.commondSetTime;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "设置时间:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "设置时间:" + ByteUtil.bytesToHexString(encrypt));
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "写设置时间成功");
            } else {
                Log.d(TAG, "写设置时间失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "setBleTime: " + ex.getMessage());
        }

    }

    /**
     * 重新设置蓝牙时间结果
     */

    private void setBleTime(String auth) {
        // Whatever the reply, success, failure, invalid token or unknown, the battery query
        // follows, so one failed time set does not stop the chain. Only a null reply or a decrypt
        // exception stops it here.
        if (auth != null) {
            try {
                MyProgressDialog.dismissProgressDialog(context);
                String lock = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "解密后time：" + lock);
                if (lock.startsWith("09040100")) {//返回命令是 设置时间成功指令
                    Log.d(TAG, "时间修改成功");
                } else if (lock.startsWith("09040101")) {//返回命令是 设置时间失败指令
                    Log.d(TAG, "时间修改失败");
                } else if (lock.startsWith("01030101")) {//token无效
                    Log.d(TAG, "获取token无效，重新获取");
                } else {
                    Log.d(TAG, "时间修改失败 其他问题");
                }
                //查询锁电量信息
                getLockBatteryInfo();
            } catch (Exception ex) {
                ex.printStackTrace();
                MyProgressDialog.dismissProgressDialog(context);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * 获取电池信息结果
     */
    private void getLockBatteryInfoResult(String auth) {
        // Battery comes from characters 10 and 11 read as hex: "64" gives 100 and "1e" gives 30.
        // Success moves on to the version query through setBatteryInfo; an invalid token or other
        // reply ends the chain, and only the other-reply case dismisses progress.
        if (auth != null) {
            try {
                String lock = (AESUtil.Decrypt(auth, AppConstant.bleKey));
                Log.d(TAG, "iot: 解密后电池信息：" + lock);
                if (lock.startsWith("040203")) {
                    Log.d(TAG, "iot: 查询电池信息成功");
                    battery = Integer.parseInt(lock.substring(10, 12), 16);
                    Log.d(TAG, "myResponse: getLockBatteryInfoResult: 电量：" + battery);
                    setBatteryInfo(battery);
                } else if (lock.startsWith("01030101")) {//token无效
                    Log.d(TAG, "iot: token无效");
                } else {
                    MyProgressDialog.dismissProgressDialog(context);
                    Log.d(TAG, "iot: 查询电池信息失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 处理锁电量数据
     */
    private void setBatteryInfo(int battery) {
        // Logs the percent and hands over to the version query, the next link of the chain.
        Log.d(TAG, "myResponse: setBatteryInfo: 电池电量：" + battery);
        //获取系统版本
        getSysVersion();
    }

    /**
     * 获取token
     */
    private void getToken() {
        // The token command is encrypted as it stands, with no token bytes copied in, since none
        // exists yet. The write runs 100 ms later on handlerGetToken and reads mBluetoothLeService
        // at that moment. A failed write dismisses progress; the reply comes back as
        // ACTION_GET_TOKEN.
        Log.e(TAG, "getToken: 开始获取token");
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] default_str = AppConstant.commondToken;
        try {
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            handlerGetToken.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mBluetoothLeService.write(encrypt)) {
                        Log.d(TAG, "iot: 写获取token失败");
                        MyProgressDialog.dismissProgressDialog(context);
                    }
                }
            }, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "iot: getToken: " + ex.getMessage());
        }
    }

    private void openLock() {
        // Only the slider reaching its checked state calls this. The reply comes back as
        // ACTION_OPEN_LOCK and is handled by openLock(String); a failed write toasts at once.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_OPEN_LOCK";
        try {
            AppConstant.commondOpenLock[4] = AppConstant.lockToken[3];//4,5,6,7
            AppConstant.commondOpenLock[5] = AppConstant.lockToken[4];
            AppConstant.commondOpenLock[6] = AppConstant.lockToken[5];
            AppConstant.commondOpenLock[7] = AppConstant.lockToken[6];
            byte[] default_str = AppConstant.commondOpenLock;
            Log.e(TAG, lockId + " myResponse: wyc: 写开锁命令token：" + ByteUtil.bytesToHexString(AppConstant.lockToken));
            Log.d(TAG, "myResponse: wyc: 写开锁命令：" + ByteUtil.bytesToHexString(default_str));
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "myResponse: wyc: 写开锁加密命令：" + ByteUtil.bytesToHexString(encrypt));
            if (!mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "写开锁失败");
                MyProgressDialog.dismissProgressDialog(context);
                showToast("开锁失败");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "iot: openLock: " + ex.getMessage());

        }
    }

    /**
     * 初始化锁
     */
    private void selectInit() {
        // Same pattern with a 100 ms sleep; the reply goes to selectInitResult.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_SELECT_INIT";
        try {
            Log.d(TAG, "写selectInit命令");
            AppConstant.commandSelectInit[3] = AppConstant.lockToken[3];
            AppConstant.commandSelectInit[4] = AppConstant.lockToken[4];
            AppConstant.commandSelectInit[5] = AppConstant.lockToken[5];
            AppConstant.commandSelectInit[6] = AppConstant.lockToken[6];
            byte[] default_str = AppConstant.commandSelectInit;
            byte[] encrypt = AESUtil.Encrypt(ByteUtil.bytesToHexString(default_str), AppConstant.bleKey);
            Log.d(TAG, "selectInit:" + ByteUtil.bytesToHexString(default_str));
            Log.d(TAG, "selectInit:" + ByteUtil.bytesToHexString(encrypt));
            Thread.sleep(100);
            if (mBluetoothLeService.write(encrypt)) {
                Log.d(TAG, "写selectInit成功");
            } else {
                Log.d(TAG, "写selectInit失败");
                MyProgressDialog.dismissProgressDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "selectInit: " + ex.getMessage());
        }
    }

	/**
	 * Binds every view, shows the tenant overlay for role 3, sets the title and the first lock
	 * image by model, attaches the adapter to the shared events list, and sets the camera icons. A
	 * camera known to be offline triggers a state refresh with flag 0, so its completion only
	 * redraws icons.
	 */
	private void init() {

		ivBack = (ImageView) this.findViewById(R.id.iv_title_bar_left);
		ivBackTenant = (ImageView) this.findViewById(R.id.iv_title_bar_left_xm_tenant);
		tvTitle = (TextView) this.findViewById(R.id.tv_title_bar_title);
		tvTitleTenant = (TextView) this.findViewById(R.id.tv_title_bar_title_xm_tenant);
		ivMoreLockInfo = (ImageView) this.findViewById(R.id.iv_more_lock_info);
		ivSetting = (ImageView) this.findViewById(R.id.iv_title_bar_right);
		ivPlay = (ImageView) this.findViewById(R.id.iv_play_video);
		tvAlarmRecord = (TextView) this.findViewById(R.id.tv_video_alarm_record);
		tvMemberManage = (TextView) this.findViewById(R.id.tv_video_member_manage);
		tvLockRecord = (TextView) this.findViewById(R.id.tv_video_lock_record);
		ivWifiState = (ImageView) this.findViewById(R.id.iv_cat_eye_wifi_state);
		ivBattery = (ImageView) this.findViewById(R.id.iv_video_battery);
		llCloudPlayBack = (LinearLayout) this.findViewById(R.id.ll_cloud_play_back);

		rlMemberManager = (RelativeLayout) this.findViewById(R.id.rl_member_manager);
		rlOperateInstruction = (RelativeLayout) this.findViewById(R.id.rl_operation_instruction);
		rlTemporaryPassword = (RelativeLayout) this.findViewById(R.id.rl_temporary_password);
		rlMoreFunction = (RelativeLayout) this.findViewById(R.id.rl_more_function);
		rlMoreLockRecord = (RelativeLayout) this.findViewById(R.id.rl_more_lock_record);
		rlCloudPlayBack = (RelativeLayout) this.findViewById(R.id.rl_cloud_play_back);
		mlvLockRecord = (MyListView) this.findViewById(R.id.mlv_lock_record);
		tvLockState = (TextView) this.findViewById(R.id.tv_lock_state);
		tvLockStateTime = (TextView) this.findViewById(R.id.tv_lock_state_time);
		tvNoRecord = (TextView) this.findViewById(R.id.tv_no_record);
		ivLockState = (ImageView)this.findViewById(R.id.iv_lock_state);
		ivLockImgTenant = (ImageView)this.findViewById(R.id.iv_lock_state_xm_tenant);
        llCommonUserArea = (LinearLayout) this.findViewById(R.id.ll_xm_common_user_area);
        rlTenantArea = (RelativeLayout) this.findViewById(R.id.rl_ble_open_lock);
        llLockManager270All = (RelativeLayout) this.findViewById(R.id.ll_xm_lock_manager_all);
        llLockManager270Header = (LinearLayout) this.findViewById(R.id.ll_xm_lock_manager_header);
		rlXmLockState = (RelativeLayout)this.findViewById(R.id.rl_xm_lock_state);
		rlTenant = (RelativeLayout)this.findViewById(R.id.rl_xm_tenant);
        olsbOpenLock = (OpenBleLockSlipButton) this.findViewById(R.id.olsb_switch_open_lock);
        rlOpenLockNew = (RelativeLayout) this.findViewById(R.id.rl_open_lock_new);
        btnClickConnectBle = (Button)this.findViewById(R.id.btn_click_connect_ble);
		llBleState = (LinearLayout) this.findViewById(R.id.ll_ble_state);
        ivBleState = (ImageView) this.findViewById(R.id.iv_ble_state);
        tvBleState = (TextView) this.findViewById(R.id.tv_ble_state);
        ivBleStateTenant = (ImageView) this.findViewById(R.id.iv_ble_state_xm_tenant);
        tvBleStateTenant = (TextView) this.findViewById(R.id.tv_ble_state_xm_tenant);
        rlTopToast = (RelativeLayout)this.findViewById(R.id.rl_top_toast);
		tvToast = (TextView)this.findViewById(R.id.message);
		rlTopToast.setVisibility(View.GONE);
		// Uses the role from the list entry; setData and onResume adjust the tenant views again
		// once the lock detail arrives.
		if (role == 3) {
			rlTenant.setVisibility(View.VISIBLE);
			rlTenantArea.setVisibility(View.VISIBLE);
		} else {
			rlTenant.setVisibility(View.GONE);
		}
		if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getLockName())) {
			lockName = lockInfo.getLockName();
			tvTitle.setText(lockName);
			tvTitleTenant.setText(lockName);
		}
		// The same model lists as updateLockState, but here VIDEO_LIST[7] comes after the long
		// list. Since that list does not contain it, it still gets its own image. A model matching
		// no list and not containing P9 keeps the layout's image.
		if (lockInfo != null && !TextUtils.isEmpty(lockInfo.getProductModel())) {
			if (lockInfo.getProductModel().toUpperCase().contains("D9")) {
				ivLockState.setImageResource(R.mipmap.ic_d9_lock_close);
				ivLockImgTenant.setImageResource(R.mipmap.ic_d9_lock_close);
			} else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q92)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q90)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q71)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q72)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[4])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[6])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[5])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[1])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[1])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[2])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[0])
					|| LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(lockInfo.getProductModel()))
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_931C_XW_M1_F8)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_XW_Q7M)) {
				ivLockState.setImageResource(R.mipmap.ic_q91_lock_open);
				ivLockImgTenant.setImageResource(R.mipmap.ic_q91_lock_open);
			}else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])) { //90601
				ivLockState.setImageResource(R.mipmap.xm_90601);
				ivLockImgTenant.setImageResource(R.mipmap.xm_90601);
			}else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[6])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[9])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[12])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[13])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[15])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST2[5])) { //71010
				ivLockState.setImageResource(R.mipmap.xw_71010);
				ivLockImgTenant.setImageResource(R.mipmap.xw_71010);
			}else if (lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[0])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[2])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[3])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_9050)
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[8])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[10])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[7])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[11])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST[14])
					|| lockInfo.getProductModel().toUpperCase().contains(MyApplication.VIDEO_LIST1[0])) { //90505
				ivLockState.setImageResource(R.mipmap.xw_90505);
				ivLockImgTenant.setImageResource(R.mipmap.xw_90505);
			} else if (lockInfo.getProductModel().toUpperCase().contains("P9")) {
                ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
                ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
            }
		} else {
			//默认设置
			if (lockInfo != null && lockInfo.getProductModel() != null
					&& lockInfo.getProductModel().toUpperCase().contains("P9")) {
				ivLockState.setImageResource(R.mipmap.ic_p9_lock_close);
				ivLockImgTenant.setImageResource(R.mipmap.ic_p9_lock_open);
			}
		}

		// The adapter keeps a reference to events, so getRecordList's in-place changes show after
		// notifyDataSetChanged.
		adapter = new LockRecordAdapter(this, events);
		mlvLockRecord.setAdapter(adapter);

		updateDevStatePic();

		// 查看设备的状态
		if (xmDevInfo != null && xmDevInfo.getDevState() == 0) {
			checkDevStateFlag = 0;
			XMAccountManager.getInstance().updateDevStateFromServer(ls, devId);
		}

		ivBack.setOnClickListener(this);
		ivBackTenant.setOnClickListener(this);
		ivMoreLockInfo.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		ivPlay.setOnClickListener(this);
		tvAlarmRecord.setOnClickListener(this);
		tvMemberManage.setOnClickListener(this);
		tvLockRecord.setOnClickListener(this);
		rlMemberManager.setOnClickListener(this);
		rlOperateInstruction.setOnClickListener(this);
		rlTemporaryPassword.setOnClickListener(this);
		rlMoreFunction.setOnClickListener(this);
		rlMoreLockRecord.setOnClickListener(this);
		rlCloudPlayBack.setOnClickListener(this);
		llBleState.setOnClickListener(this);
		btnClickConnectBle.setOnClickListener(this);
		rlTenant.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		setListener();
	}

	/**
	 * 设置滑动开锁监听
	 */
	private void setListener() {
		// 监听蓝牙开锁的滑动
		olsbOpenLock.SetOnChangedListener(new OpenBleLockSlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// Only the change to checked sends the unlock command, after an analytics event.
				// Unchecking, which the handler and connection code do when they reset the slider,
				// sends nothing.
				Log.e(TAG, "myResponse: OnChanged: 滑动开锁 " + CheckState);
				if (CheckState){
					// 滑动开锁统计
					Map<String, Object> m = new HashMap<>();
					m.put("slide_open_lock_success_key", "slideBluetoothOpenLock");
					MobclickAgent.onEventObject(XMLookVideoDetailV2Activity.this, "event_slidebluetoothopenlock", m);
					openLock();
				}
			}
		});
	}

	/**
	 * 更新设备状态图显示
	 */
	private void updateDevStatePic() {
		// With xmDevInfo null nothing changes. Online: play icon set, and the Wi-Fi icon is the
		// full level when videoBattery is empty or the level is 0, else that level's icon.
		// Offline: level-0 Wi-Fi, default battery and offline play images.
		if (xmDevInfo != null) {
			if (xmDevInfo.getDevState() != 0) {
				ivPlay.setImageResource(R.mipmap.ic_play_video_p9);
				//如果电量为空
				if (TextUtils.isEmpty(videoBattery)) {
					ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
				} else {
					if (wifiSignalLevel != 0) {
						setWifiRssiIcon(wifiSignalLevel);
					} else {
						ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
					}
				}
			}else {
				ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_0);
				ivBattery.setImageResource(R.mipmap.ic_cat_eye_battery);
				ivPlay.setImageResource(R.mipmap.ic_play_video_p9_offline);
			}
		}
	}

    /**
     * Routes taps. Most targets need the lock detail and refetch it when missing; the
     * product-model checks read lockInfo without a null test, so they rely on the match made in
     * onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_more_lock_record: //更多开锁记录
            {
                // Without the lock detail the tap only refetches it; the record screen opens on a
                // later tap.
                if (lock != null) {

                    MyApplication.fromWhereAlarm = "";
                    Intent intent = new Intent(this, XMMoreLockRecordActivity.class);
                    intent.putExtra("lockId", lockId); //门锁id
                    intent.putExtra("devId", devId); //设备序列号
                    intent.putExtra("bindTime", lock.getBindTime());
                    intent.putExtra("daysLimit", daysLimit);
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
                // Offline or unknown camera: -YW-V8 models go to the call screen through jumpYK;
                // other models show progress and refresh state with flag 1, so ls opens the video
                // once the refresh completes. This check uses the raw model text, not the
                // upper-cased form used elsewhere.
                if (xmDevInfo == null || xmDevInfo.getDevState() == 0) { //设备状态
                    if (lockInfo.getProductModel().contains("-YW-V8")) {
                        jumpYK();
                    } else {
                        MyProgressDialog.showProgressDialog(this, "加载设备状态..");
                        Log.d(TAG, "LILILI: xiongmai: onClick: 更新猫眼设备状态状态");
                        checkDevStateFlag = 1;
                        XMAccountManager.getInstance().updateDevStateFromServer(ls, devId);
                    }

                } else {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("slide_open_lock_success_key", "slideXmClick");
                    MobclickAgent.onEventObject(this, "event_slidexmclick", eventValue); // 友盟点击xm
                    Log.d(TAG, "xiongmai: onClick: 雄迈设备状态：" + xmDevInfo.getDevState());
                    // State 5 stops here with a deep-sleep message. Every other online state opens
                    // the monitor screen with devId, the state and, when the detail is loaded, the
                    // video password.
                    if (xmDevInfo.getDevState() == 5) {
                        Log.d(TAG, "xiongmai: onClick: 设备深度睡眠，无法唤醒");
                        showToast("设备深度睡眠，无法唤醒");
                        return;
                    }

                    if (DevDataCenter.getInstance().isLowPowerDev(xmDevInfo.getDevType())) { //如果在低功耗设备列表
                        MyProgressDialog.dismissProgressDialog(this);
                        Intent intent = new Intent(this, XMDevMonitorActivity.class);
                        intent.putExtra("devId", devId);
                        intent.putExtra("from", "XMLookVideoDetailActivity");
                        intent.putExtra("devState", xmDevInfo.getDevState());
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
                // Opens cloud playback for this camera with record type 2, channel 0 and the
                // current daysLimit.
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
                // Opened for result with code 100 so a rename made there comes back to
                // onActivityResult and updates both titles. Nothing happens while the detail is
                // missing.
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

                // For -YW-V8 models lockType is first set to the product model. putExtra with the
                // same key replaces the earlier value, so a non-empty lock type from the detail
                // wins.
                Intent intent = new Intent(this, MemberManagerActivity.class);
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", authId);
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")) { //YW门锁就传
                    intent.putExtra("from", "BrivaroVideoLock");
                    intent.putExtra("buddyInfo", lockInfo.getTabBuddyInfo());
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
                // -YW-V8 models whose raw model contains "90505" use TemporaryPassActivity, other
                // -YW-V8 models use TemporaryPassCHActivity, and every other model uses
                // TemporaryPassActivity. lockType and role come from the detail when loaded,
                // otherwise from the list entry.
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
                // Picks the help page by first match over the model: D9 first, then P9M, then the
                // listed families, all of which share one page. An unknown, empty or missing model
                // gets the P9 page.
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("title", "操作说明");
                if (lockInfo != null) {
                    if (!TextUtils.isEmpty(lockInfo.getProductModel())) {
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
                Log.d(TAG, "myResponse: lock: lockBodyBleMac.toUpperCase(): " + lockBodyBleMac.toUpperCase());
                Log.d(TAG, "myResponse: lock: lockBodyBleKey: " + lockBodyBleKey);
                // Without the detail or a MAC the tap fetches both and stops. The V4 or V5
                // settings screen is chosen from the lock name, not the product model, and only V4
                // gets the device stat.
                if (this.lock == null || TextUtils.isEmpty(mDeviceAddress)) {
                    getDeviceBle();
                    getLockDetail();
                    return;
                }
                Log.d(TAG, "myResponse: onClick: authId: " + authId);

                Intent intent;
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
                // With no MAC the tap only fetches it and the detail. With Bluetooth off or no
                // adapter it asks to enable Bluetooth. Otherwise, when not connected, it uses the
                // same busy-text guard and connect-or-scan choice as bleOperate; a tap while
                // connected does nothing.
                if (TextUtils.isEmpty(mDeviceAddress)) {
                    getDeviceBle();
                    getLockDetail();
                    return;
                }
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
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
                // Connects directly without the busy-text guard or a scan; toConnectBle still
                // returns early when the service or MAC is missing.
                if (!MyApplication.mConnected) {
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        toConnectBle();
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                }
                break;
            case R.id.iv_title_bar_left://返回
            case R.id.iv_title_bar_left_xm_tenant://返回
                finish();
                break;

        }
    }

    private void updateDevState() {
        // Runs when a state refresh completes outside the play flow. Offline or unknown leaves the
        // icons alone; online copies the state into the field and redraws.
        XMDevInfo xmDev = DevDataCenter.getInstance().getDevInfo(devId);
        Log.e(TAG, "LILILI: xiongmai: updateDevState: " + new Gson().toJson(xmDev));
        if (xmDev == null || xmDev.getDevState() == 0) {
            Log.d(TAG, "LILILI: xiongmai: updateDevState: 设备离线");
            return;
        }
        Log.d(TAG, "LILILI: xiongmai: updateDevState: 设备在线");
        if (xmDevInfo != null) {
            xmDevInfo.setDevState(xmDev.getDevState());
        }
        updateDevStatePic(); //刷新猫眼的设备状态
    }

    /**
     * Sends the battery percent and firmware and hardware versions collected by the BLE chain for
     * lockId. It shows a network error when offline, and only 40002 in the response leads to any
     * action.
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
     * The local record shadows the field and is read fresh after the refresh. Online with state 5
     * shows deep sleep; another online state stops the offline loop, redraws and opens the video.
     * Offline starts the 100 ms loop, which dismisses progress with a network message when its
     * count runs out.
     */
    private void checkDevState() {
        Log.e(TAG, "LILILI: xiongmai: devId: " + devId);
        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
        if (xmDevInfo != null) {
            if (xmDevInfo.getDevState() != 0) {
                if (xmDevInfo.getDevState() == 5) {
                    MyProgressDialog.dismissProgressDialog(this);
                    Log.d(TAG, "LILILI: xiongmai: checkDevState: 设备深度睡眠，无法唤醒");
                    showToast("设备深度睡眠，无法唤醒");
                } else {
                    handlerTime.removeMessages(TimerShowOffLineState);
                    if (this.xmDevInfo != null) {
                        this.xmDevInfo.setDevState(xmDevInfo.getDevState());
                    }
                    updateDevStatePic();
                    toLookVideo(xmDevInfo);
                }
            } else {
                timerShowOffLineState = 0;
                handlerTime.sendEmptyMessageDelayed(TimerShowOffLineState, 0);
            }
        } else {
            MyProgressDialog.dismissProgressDialog(this);
            Log.e(TAG, "LILILI: xiongmai: checkDevState: xmDevInfo is null");
        }
    }

    private void toLookVideo(XMDevInfo xmDevInfo) {
        // Dismisses progress and opens the monitor screen with devId, the state and, when the lock
        // detail is loaded, the video password. Both device-type branches send the same extras.
        if (DevDataCenter.getInstance().isLowPowerDev(xmDevInfo.getDevType())) {
            Log.d(TAG, "LILILI: xiongmai: toLookVideo: 低功耗设备，查看视频，跳转 - XMDevMonitorActivity");
            MyProgressDialog.dismissProgressDialog(this);
            Intent intent = new Intent(this, XMDevMonitorActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("from", "XMLookVideoDetailActivity");
            intent.putExtra("devState", xmDevInfo.getDevState());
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

    private void updateWifiState() {
        // Used when the Wi-Fi level is 0: an online camera shows the full icon and an offline one
        // the empty icon; a null record changes nothing.
        if (xmDevInfo != null) {
            if (xmDevInfo.getDevState() != 0) {
                ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_4);
            } else {
                ivWifiState.setImageResource(R.mipmap.ic_wifi_single_level_0);
            }
        }
    }

    private void setWifiRssiIcon(int rssi) {
        Log.d(TAG, "loginStatus: setWifiRssiIcon: isOnLine: " + isOnLine);
        //进行动态的wifi信号显示
        try {
            // Levels outside 0 to 4 leave the icon unchanged. The try block keeps an error in
            // setting the image from reaching the caller.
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

    private void setPower(int powerValue) {
        Log.d(TAG, "myResponse: xiongmai: setPower: 视频电量：" + powerValue + "%");
        // Thresholds: 70 and above is high, 30 to 69 middle, below 30 low; 69 gives middle and 29
        // gives low. setData only calls this with a positive percent.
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
        // Applies the lock detail. A role-3 user sees the tenant Bluetooth area only with a
        // permission containing "openLock" and, when both time bounds are set, only strictly
        // inside that window; then the Bluetooth flow starts or the MAC is fetched. Title, battery
        // icon, one-time upgrade prompt and lock body key fetch follow.
        if (lock != null) {
            if (lock.getRole() == 3) {
                rlTenant.setVisibility(View.VISIBLE);
                Log.d(TAG, "myResponse: 权限:lock.getPermission() " + lock.getPermission());
                if (!TextUtils.isEmpty(lock.getPermission()) && lock.getPermission().contains("openLock")) {
                    Log.d(TAG, "myResponse: 权限: -1");
                    // An empty or "0" start or end means no time limit, so access is given right
                    // away.
                    if (TextUtils.isEmpty(lock.getStartTime()) || lock.getStartTime().equals("0") || TextUtils.isEmpty(lock.getEndTime()) || lock.getEndTime().equals("0")) {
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
                        Log.d(TAG, "myResponse: 权限: 0");
                        long startTimeStamp = TimeUtils.getTimeStampSecond(lock.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        long endTimeStamp = TimeUtils.getTimeStampSecond(lock.getEndTime(), "yyyy-MM-dd HH:mm:ss");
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
            // The battery icon changes only when the detail reports a positive percent; 0 leaves
            // the previous icon.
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
            if (!TextUtils.isEmpty(lock.getLockType()) && (lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q91) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q92) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q9) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q90) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q9M) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q91M) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q8) || LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(lock.getLockType().toUpperCase())) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_9050) || LockUtil.isMatch(MyApplication.VIDEO_LIST, LockUtil.extractCoreCode(lock.getLockType().toUpperCase())) || lock.getLockType().toUpperCase().contains(MyApplication.VIDEO_XW_Q8M)) && !TextUtils.isEmpty(lock.getLockBodySn())) {
                Log.d(TAG, "lockBodyBleMac:" + lockBodyBleMac);
                Log.d(TAG, "lockBodyBleKey empty:" + TextUtils.isEmpty(lockBodyBleKey));
                // The lock body key is fetched only while either value is still missing, so later
                // detail reloads do not request it again.
                if (TextUtils.isEmpty(lockBodyBleMac) || TextUtils.isEmpty(lockBodyBleKey)) {
                    getLockBodyDeviceBle(lock.getLockBodySn());
                }
            }
        }
    }

    private void showUpgradeTip(String msg) {
        // Marks the lock as prompted before showing, so cancelling still counts as shown. The
        // dialog object is reused and its buttons are set again on each call; confirming opens the
        // firmware screen with the detail's firmware data and this screen's MAC.
        if (lock != null) {
            MyApplication.isShowLockUpgradeTip.put(lock.getLockId(), "1");
        }
        if (dialogShowUpgradeTip == null) {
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
        // Reuses one dialog; confirming clears the session through tokenFail, and cancel only
        // closes it.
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

    private void tokenFail() {
        // Marks the user as logged out, clears the scanned lock id, opens the first screen and
        // closes this one.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    private void cacheAllLockData() {
        // Writes the camera battery and Wi-Fi level back into the shared list entry whose camera
        // devId matches, so the list shows current values; it stops at the first match. Entries
        // are matched by their camera record's id, not their video id.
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

    private void checkSelfPermissions() {
        // Every pass reloads all cached results and then checks only curPermission. Order: coarse
        // location, fine location, audio, camera, then on Android 12 and later nearby-device scan
        // and connect. Before Android 12 the camera step ends the chain by starting Bluetooth.
        permissionAccessCoarseLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_COARSE_LOCATION", "");
        permissionAccessFineLocation = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_ACCESS_FINE_LOCATION", "");
        permissionRecordAudio = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_RECORD_AUDIO", "");
        permissionCamera = SharedPreference.getInstance().getString(this, "PERMISSION_REQ_CAMERA", "");
        permissionBluScan = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_SCAN", "");
        permissionBluConnect = SharedPreference.getInstance().getString(this, "PERMISSION_BLUETOOTH_CONNECT", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!TextUtils.isEmpty(curPermission)) {
                if (curPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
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
        // Permission missing: with a cached result it shows a settings hint, clears the banner
        // and, except for nearby-device connect, moves to the next permission; with no cached
        // result it shows a usage banner and asks. Permission granted: it saves "1" and moves on,
        // and the last step starts Bluetooth and a scan.
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            // 已记录过申请结果时只提示去设置中开启，否则发起申请
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!TextUtils.isEmpty(permissionAccessCoarseLocation)) {
                    showToast("请在应用设置中打开模糊位置权限");
                    // A refused location or nearby-device permission turns scanning off for this
                    // instance.
                    isStarScan = false;
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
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
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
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
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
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
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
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
                            handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
                            // 下个权限
                            curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                            checkSelfPermissions();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{permission},
                                    requestCode);
                            showToastTopNew("蓝牙扫描权限使用说明：\n用于蓝牙扫描链接附近的设备");
                        }
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        // A refused connect permission ends the chain with no next step and turns
                        // scanning off.
                        if (!TextUtils.isEmpty(permissionBluConnect)) {
                            isStarScan = false;
                            showToast("请在应用设置中打开“附近设备”权限，如果“已允许”，请关闭再打开");
                            handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    curPermission = Manifest.permission.BLUETOOTH_SCAN;
                    checkSelfPermissions();
                } else {
                    starBluetoot();
                    scanLeDevice(true);
                }
            } else {
                // 12新增权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN)) {
                        // 下个权限
                        curPermission = Manifest.permission.BLUETOOTH_CONNECT;
                        checkSelfPermissions();
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_SCAN", "1");
                    } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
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
        // Posts to the current thread's looper and shows the top banner with the text; it stays
        // until a TimerShowToast message hides it.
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        try {
            // An empty result, as when the request is cancelled, returns without moving on, so the
            // chain waits for the next onResume pass.
            if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
                return;
            }
            Log.d(TAG, "tester: onRequestPermissionsResult: " + requestCode + " -------------" + Arrays.toString(permissions) + " ------------" + Arrays.toString(grantResults));
            switch (requestCode) {
                case 1:
                    Log.d(TAG, "PERMISSION_REQ_ID_ACCESS_COARSE_LOCATION: 1");
                    // Each case checks the real permission state instead of grantResults, saves
                    // "1" or "0" for the next pass, and moves to the next permission.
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        curPermission = Manifest.permission.BLUETOOTH_SCAN;
                        checkSelfPermissions();
                    } else {
                        starBluetoot();
                        scanLeDevice(true);
                    }
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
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
                case 6:
                    // The connect result only saves the outcome and hides the banner; Bluetooth is
                    // started on the next pass that finds the permission granted.
                    Log.d(TAG, "PERMISSION_BLUETOOTH_CONNECT: 6");
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT)
                            == PackageManager.PERMISSION_GRANTED) {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "1");
                    } else {
                        SharedPreference.getInstance().saveString(this, "PERMISSION_BLUETOOTH_CONNECT", "0");
                    }
                    handlerTime.sendEmptyMessageDelayed(TimerShowToast, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        // Must list every action the receiver handles, since onResume registers the receiver with
        // this filter.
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
        // Code 100 is shared with the location-settings request; results with no data are skipped,
        // so only the lock info screen's rename reaches the titles.
        if (requestCode == 100 && data != null) {
            String lockName = data.getStringExtra("lockName");
            Log.d(TAG, "iot: lockName:" + lockName);
            this.lockName = lockName;
            tvTitle.setText(lockName);
            tvTitleTenant.setText(this.lockName);
        }
    }

    private void showTipRestore() {
        // A new dialog is built on each call; confirming closes both the dialog and this screen.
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

    private void showGpsDialog() {
        // Reuses one dialog; confirming opens the system location settings with code 100, and the
        // dialog is closed in both cases.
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

    /**
     * Row adapter over the shared events list. getView inflates a new row on every call and
     * ignores convertView, and it reads each row's header flag set by getRecordList to draw the
     * date header and timeline lines.
     */
    class LockRecordAdapter extends BaseAdapter {
        ArrayList<EventInfo> lists;
        LayoutInflater inflater;

        Context mContext;
        public LockRecordAdapter(Context context,ArrayList<EventInfo> eventInfos){
            mContext=context;
            this.lists = eventInfos;
            inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // at most 10 records are listed
            if(lists==null){
                return 0;
            }else {
                if (lists.size() > 10) {
                    return 10;
                } else {
                    return lists.size();
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_xm_event_record_new, parent,false);
            viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tv_time_date);
            viewHolder.tvUserName = convertView.findViewById(R.id.tv_event_user_name);
            viewHolder.tvEvent = convertView.findViewById(R.id.tv_event);
            viewHolder.tvEventTime = convertView.findViewById(R.id.tv_event_time);
            viewHolder.ivUnlockType = convertView.findViewById(R.id.iv_unlock_img);
            viewHolder.lineTop = convertView.findViewById(R.id.line_record_top);
            viewHolder.lineBottom = convertView.findViewById(R.id.line_record_bottom);
            convertView.setTag(viewHolder);
            final EventInfo eventInfo = lists.get(position);

                // A header row shows "today" when its date matches today's, otherwise the month
                // and day taken from characters 5 to 6 and 8 to 9 of the formatted time.
                if (eventInfo.isShowDate()){

                    viewHolder.tvDate.setVisibility(View.VISIBLE);
                    viewHolder.tvDate.setBackgroundResource(R.color.white);
                        if (TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(0,10).equals(TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() / 1000)).substring(0,10))){

                            viewHolder.tvDate.setText("今日");

                        }else {
                            viewHolder.tvDate.setText(TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(5,7) +"月"+ TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(8,10)+"日");

                        }

                        // A header row hides its top line, and hides its bottom line when it is
                        // the last row or the next row starts a new date. The test uses the full
                        // list size, not the 10-row count, so the last visible row can still draw
                        // a bottom line.
                        viewHolder.lineTop.setVisibility(View.INVISIBLE);
                        if (position +1 >= lists.size()){
                            viewHolder.lineBottom.setVisibility(View.INVISIBLE);

                        }else {
                            if (lists.get(position +1).isShowDate()) {
                                viewHolder.lineBottom.setVisibility(View.INVISIBLE);

                            }else {
                                viewHolder.lineBottom.setVisibility(View.VISIBLE);
                            }

                        }

                }else {
                    viewHolder.tvDate.setVisibility(View.GONE);

                    if (position+1 <lists.size()) {
                        if (lists.get(position+1).isShowDate()) {
                            viewHolder.lineTop.setVisibility(View.VISIBLE);
                            viewHolder.lineBottom.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.lineTop.setVisibility(View.VISIBLE);
                            viewHolder.lineBottom.setVisibility(View.VISIBLE);
                        }
                    }else {
                        viewHolder.lineTop.setVisibility(View.VISIBLE);
                        viewHolder.lineBottom.setVisibility(View.INVISIBLE);
                    }

                }

            if (!TextUtils.isEmpty(eventInfo.getName())){

                viewHolder.tvUserName.setText(eventInfo.getName());

            }else {

                viewHolder.tvUserName.setText("");

            }

            viewHolder.tvEvent.setText(getEvent(eventInfo.getEvent(),viewHolder.ivUnlockType));
            // Characters from index 11 are the time-of-day part after the date and space.
            viewHolder.tvEventTime.setText(TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(11));
            return convertView;
        }

        class ViewHolder{
            TextView tvDate;
            TextView tvEvent;
            TextView tvEventTime;
            TextView tvUserName;
            ImageView ivUnlockType;
            View lineTop;
            View lineBottom;
        }
    }

    /**
     * Sets the row icon as a side effect and returns the text. Codes 7 to 9 and 11 to 13 change
     * wording and icon when MyApplication.IsCheckLock is 1; code 14 wording depends on a -YW-V8
     * model. Unknown codes get the warning icon and empty text. Code 110 never reaches here, since
     * getRecordList removes it.
     */
    private String getEvent(int event, ImageView ivUnlockType){
        String str = "";
        switch (event){
            case 0: //异常记录
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                str = "异常记录";
                break;
            case 1: //密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码开门";
                break;
            case 2: //指纹开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹开门";
                break;
            case 3: //卡片开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片开门";
                break;
            case 4: //APP开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                str = "APP开门";
                break;
            case 5: //遥控/手机开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_phone);
                str = "远程开门";
                break;
            case 6: //临时密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "临时密码开门";
                break;
            case 7: //胁迫密码开门
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    str = "胁迫密码开门";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);

                    str = "密码开门";
                }

                break;
            case 8: //胁迫卡片开门
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                    str = "胁迫卡片开门";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                    str = "卡片开门";

                }

                break;
            case 9: //胁迫指纹开门
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                    str = "胁迫指纹开门";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                    str = "指纹开门";

                }
                break;
            case 10: //防撬报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_bad_lock);
                str = "防撬报警";
                break;
            case 11: //指纹多次输入错误报警
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                    str = "多次试错报警";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_finger_wrong);

                    str = "指纹试错报警";
                }
                break;
            case 12: //密码多次输入错误报警
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                    str = "多次试错报警";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                    str = "密码试错报警";

                }
                break;
            case 13: //卡片多次输入错误报警
                if (MyApplication.IsCheckLock == 1){
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                    str = "多次试错报警";
                }else{
                    ivUnlockType.setImageResource(R.mipmap.ic_alarm_card_wrong);

                    str = "卡片试错报警";
                }
                break;
            case 14: //电池电量低
                if (lockInfo.getProductModel().toUpperCase().contains("-YW-V8")){
                    str = "电池低电量";
                }else{
                    str = "干电池低电量";
                }

                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);

                break;
            case 15: //身份证开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "身份证开门";
                break;
            case 16: //钥匙开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_key);
                str = "钥匙开门";
                break;
            case 17: //长时间未关门
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                str = "长时间未关门";
                break;
            case 18: //门未关好
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                str = "门未关好";
                break;
            case 19: //锂电池低电量
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_low_power);
                str = "锂电池低电量";
                break;
            case 20: //人体侦测报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                str = "人体侦测报警";
                break;
            case 21: //有人按门铃
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_door_ring);
                str = "有人按门铃";
                break;
            case 22: //非法入侵
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade);
                str = "非法入侵";
                break;
            case 23: //侵入报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_invade_ring);
                str = "侵入报警";
                break;
            case 24: //室内开门
                ivUnlockType.setImageResource(R.mipmap.ic_indoor_unlock);
                str = "室内开门";
                break;
            case 25: //门口徘徊
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_body_sport);
                str = "门口徘徊";
                break;
            case 26: //指静脉开锁
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_1);
                str = "指静脉开锁";
                break;
            case 27: //掌静脉开锁
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm);
                str = "掌静脉开锁";
                break;
            case 28: //指静脉尝试开锁被冻结
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_locked);
                str = "指静脉尝试开锁被冻结";
                break;
            case 29: //指静脉尝试开锁报警
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger_error);
                str = "指静脉尝试开锁报警";
                break;
            case 30: //掌静脉开锁被冻结
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_locked);
                str = "掌静脉开锁被冻结";
                break;
            case 31: //掌静脉开锁报警
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_palm_error);
                str = "掌静脉开锁报警";
                break;
            case 32://人脸试错报警
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock_error);
                str = "人脸试错报警";
                break;
            case 33://关门
                ivUnlockType.setImageResource(R.mipmap.ic_close_door);
                str = "关门";
                break;
            case 34://方舌上锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                str = "方舌上锁";
                break;
            case 35://方舌解锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                str = "方舌解锁";
                break;
            case 36://反锁舌上锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_locked);
                str = "反锁舌上锁";
                break;
            case 37://反锁舌解锁
                ivUnlockType.setImageResource(R.mipmap.ic_locking_tab_unlocked);
                str = "反锁舌解锁";
                break;
            case 38: //期限密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "期限密码开门";
                break;
            case 39: //二维码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_qrcode);
                str = "二维码开门";
                break;
            case 40: //遥控器开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_handset);

                str = "遥控器开门";
                break;
            case 41: //二维码试错报警
                ivUnlockType.setImageResource(R.mipmap.ic_alarm_qrcode_wrong);
                str = "二维码试错报警";
                break;

            case 43: //临时密码开门
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "临时密码开门";
                break;
            case 50: //人脸开门
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                str = "人脸开门";
                break;
            case 101: //卡片添加
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片添加";
                break;
            case 102: //卡片修改
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片修改";
                break;
            case 103: //卡片删除
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_card);
                str = "卡片删除";
                break;
            case 104: //指纹添加
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹添加";
                break;
            case 105: //指纹修改
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹修改";
                break;
            case 106: //指纹删除
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_finger);
                str = "指纹删除";
                break;
            case 107: //密码添加
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码添加";
                break;
            case 108: //密码修改
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码修改";
                break;
            case 109: //密码删除
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_pass);
                str = "密码删除";
                break;
            case 110: //初始化
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                str = "初始化";
                break;
            case 111: //添加人脸
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                str = "添加人脸";
                break;
            case 112: //删除人脸
                ivUnlockType.setImageResource(R.mipmap.ic_face_unlock);
                str = "删除人脸";
                break;
            default:
                ivUnlockType.setImageResource(R.mipmap.ic_unlock_warning);
                str = "";
                break;
        }
        return str;
    }

    private void showLockGifPic(int event){
    }

    /**
     * True only for the listed device type codes; initDataNew uses this to decide whether to start
     * battery report reception.
     */
    private boolean isIDR(int attrType) {
        switch (attrType) {
            case 21:
            case 26:
            case 0x11030002:
            case 0x11110027:
            case 0x11110031:
            case 0x11110033:
            case 0x11130001:
                return true;
        }

        return false;
    }
}
