/*
 * Scans for Bluetooth LE devices while the screen is visible, lists those that pass advertisement
 * and name filters, and on a tap asks the server for that device's lock record to decide whether
 * to open the binding flow. onResume builds a fresh list adapter, starts a scan and starts a
 * repeating timer that restarts scanning, and each scan is ended by a delayed stop task; onPause
 * stops scanning, empties the list and cancels the timer. Scan results arrive on mLeScanCallback,
 * move to the UI thread and pass through LeDeviceListAdapter.addDevice, whose stored advertisement
 * bytes onBindViewHolder decodes into row text. The isClick flag is shared between the list's
 * touch listener and the scan callback, so the list is not redrawn while a finger is down. A
 * tapped row stops the scan and calls getDeviceInfo, whose reply either shows a toast through
 * myHandler, starts CatEyeStartTipActivity or, on a token error, logs the user out.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.BleDeviceInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.PermissionUtils;
import com.bririvio.intelligent.utils.ScanRecordUtil;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoFindDevicesListActivity extends BaseActivity {
    private final static String TAG = AutoFindDevicesListActivity.class.getName();
    /**
     * Length of one scan in milliseconds. scanLeDevice(true) posts a stop task this far ahead, so
     * with the 20-second restart timer the radio scans for roughly 15 s out of every 20 s.
     */
    private static final long SCAN_PERIOD = 15000;
    private DiagAlertDialog dialogTip;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;//是否正在搜索蓝牙设备
    /**
     * Runs the delayed scan-stop tasks. It is created in onCreate, so scanLeDevice must not run
     * before that point.
     */
    private Handler mHandler;
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private XRecyclerView xrvDevice;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Optional filters read by addDevice. rssiValue is a positive threshold string that is negated
     * and compared with the RSSI, and bleName is a case-insensitive substring of the device name.
     * In this class both are only ever given empty strings, so addDevice takes its no-filter
     * branch.
     */
    private String rssiValue = "", bleName = "";
    int timer = 0;
    Thread thread = new Thread(new Runnable() {
        public void run() {

        }
    });

    /**
     * Created while the activity is constructed, so it posts to the main looper; it drives the
     * repeating rescan.
     */
    Handler mHandlerTimer = new Handler();
    // 每20秒重新扫描一次
    Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "scanDevice: 开始扫描设备...");
            scanLeDevice(true);
            // Re-posting itself turns this into a chain that keeps going until removeCallbacks
            // runs in onPause, in onDestroy or in the refresh handler.
            mHandlerTimer.postDelayed(this, 200 * 100);
        }
    };

    /**
     * Message code for failure text that myHandler shows as a toast. msg.obj must hold non-null
     * text, because toString is called on it.
     */
    private final int RequestFail = 101;
    /**
     * Built during activity construction, so messages are handled on the main thread. This lets
     * the network callback hand toast text over from any thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RequestFail) {

                showToast(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets up the list, asks for runtime permissions and closes the screen when BLE or an adapter
     * is missing. On API 31 and up, the Bluetooth scan and connect permissions are added to the
     * request; below that, only location, phone state and internet are asked for. The request does
     * not wait for an answer, so onResume can run first; on API 31+ scanLeDevice then returns
     * without scanning until BLUETOOTH_SCAN is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        mHandler = new Handler();
        initView(this, "发现设备");
        // init must run before onResume, because onResume sets an adapter on xrvDevice.
        init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0才用的动态权限
            if (Build.VERSION.SDK_INT >= 31) {//Android 12(SDK 31)
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                                    , Manifest.permission.INTERNET,Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                            0);//自定义的code
                }
            } else {
                // Android 12以下版本
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                                    , Manifest.permission.INTERNET},
                            0);//自定义的code
                }
            }
        }
        // 使用此检查确定设备是否支持蓝牙低功耗。
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        //管理器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Calling finish inside onCreate makes the system skip onStart and onResume. Because of
        // that, the lifecycle methods below, which use mBluetoothAdapter without a null check, are
        // not reached with a null adapter.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    /**
     * Asks the user to turn Bluetooth on when it is off, then starts from an empty list with a new
     * adapter. It starts a scan at once and schedules the timer chain 100 ms later; the chain's
     * first tick starts another scan on the same callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clears a touch flag that could still be set if the screen was left with a finger down; a
        // set flag would block every list redraw.
        isClick = false;
        //检查蓝牙功能是否打开，未打开则请求用户打开
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The answer comes back in onActivityResult, where a cancel closes this screen.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        // A new adapter also starts with an empty mLeDevices duplicate list, which clear in
        // onPause leaves untouched.
        mLeDeviceListAdapter = new LeDeviceListAdapter();
        xrvDevice.setAdapter(mLeDeviceListAdapter);
        //启动蓝牙搜索
        scanLeDevice(true);
        mHandlerTimer.postDelayed(runnableTimer, 100);
    }


    /**
     * Stops the scan, empties the displayed rows and cancels the pending rescan tick so no scan
     * restarts in the background. Stop tasks already posted on mHandler are not removed and still
     * call stopLeScan when they fire.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scanLeDevice(false);
        mLeDeviceListAdapter.clear();
        if (mHandlerTimer != null) {
            mHandlerTimer.removeCallbacks(runnableTimer);
        }
    }

    /**
     * Cancels the rescan chain once more as the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandlerTimer != null) {
            mHandlerTimer.removeCallbacks(runnableTimer);
        }
    }

    /**
     * Starts or stops an LE scan on mLeScanCallback and keeps mScanning in step. On API 31 and up
     * it returns without doing anything when BLUETOOTH_SCAN is not granted, for both start and
     * stop. Each start posts its own stop task SCAN_PERIOD later, and these tasks are never
     * cancelled, so an older task can end a scan begun by a newer call. For example, onResume
     * starts a scan at 0 ms and the timer starts one at 100 ms; the task from 0 ms stops scanning
     * at 15000 ms.
     */
    private void scanLeDevice(final boolean enable) {
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            //标记正在搜索设备
            mScanning = true;
            //打开蓝牙搜索
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            //停止搜索
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        xrvDevice = (XRecyclerView) findViewById(R.id.xrv_device_list);
        // Pull-to-refresh triggers a full rescan through initReflushView.
        xrvDevice.setPullRefreshEnabled(true);
        xrvDevice.setLoadingMoreEnabled(true);
        xrvDevice.setLayoutManager(new LinearLayoutManager(this));
        // DOWN sets isClick and MOVE, CANCEL or UP clear it, so the scan callback only redraws
        // while nobody is touching the list. Returning false leaves scrolling and pull-to-refresh
        // to the view itself.
        xrvDevice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int iAction = event.getAction();
                switch (iAction) {
                    case MotionEvent.ACTION_DOWN:
                        isClick = true;
                        Log.i(TAG, "Item: ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isClick = false;
                        Log.i(TAG, "Item: ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isClick = false;
                        Log.i(TAG, "Item: ACTION_CANCEL");
                        break;
                    case MotionEvent.ACTION_UP:
                        isClick = false;
                        Log.i(TAG, "Item: ACTION_UP");
                        break;
                }
                return false;
            }
        });

        initReflushView();
    }

    /**
     * Refresh rebuilds the adapter and restarts both the scan and the rescan timer.
     */
    private void initReflushView() {
        xrvDevice.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新功能
                Log.d(TAG, "onRefresh: 刷新");
                isClick = false;
                if (mLeDeviceListAdapter != null) {
                    mLeDeviceListAdapter.clear();
                    mLeDeviceListAdapter.notifyDataSetChanged();
                }
                mLeDeviceListAdapter = new LeDeviceListAdapter();
                xrvDevice.setAdapter(mLeDeviceListAdapter);
                //刷新列表操作
                scanLeDevice(true);
                // The pending tick from onResume is removed first, so only one timer chain runs.
                mHandlerTimer.removeCallbacks(runnableTimer);
                mHandlerTimer.postDelayed(runnableTimer, 100);
                // The refresh header closes at once; rows arrive later as the scan callback
                // redraws the list.
                xrvDevice.refreshComplete();
            }

            // There is no paging here; rows only ever come from the live scan.
            @Override
            public void onLoadMore() {
                isClick = false;
                //加载更多功能
                xrvDevice.refreshComplete();
            }
        });
    }

    // 触摸列表时不刷新列表
    boolean isClick = false;


    //蓝牙搜索回调BluetoothAdapter.LeScanCallback
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // The system calls this for each advertisement it hears, often many times for one device.
        // The work moves to the UI thread because the adapter lists and notifyDataSetChanged are
        // otherwise only used there.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // rssi值为设备的信号强度-----device即为被发现的设备
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //将搜索到的设备保存至适配器中
                    ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
                    // Advertisement bytes that cannot be parsed are dropped.
                    if (scanRecordUtil == null) {
                        return;
                    }
                    // A device that advertises a name must also list a service UUID whose
                    // characters 4 to 7 read fee7; for example, a UUID string beginning 0000fee7
                    // passes. A device without an advertised name falls back to the name the
                    // system knows and skips the UUID test. Both paths then go through the filters
                    // in addDevice.
                    if (scanRecordUtil.getDeviceName() != null && scanRecordUtil.getDeviceName().length() > 0) {
                        Log.d(TAG, "DeviceScan: 名称：" + scanRecordUtil.getDeviceName());
                        if (scanRecordUtil.getServiceUuids() != null) {
                            String serviceUuid = scanRecordUtil.getServiceUuids().get(0).toString();
                            serviceUuid = serviceUuid.substring(4, 8);
                            if (!TextUtils.isEmpty(serviceUuid)) {
                                if (serviceUuid.equals("fee7")) {
                                    mLeDeviceListAdapter.addDevice(device, rssi, scanRecord);
                                }
                            }
                        }
                    } else if (device.getName() != null && device.getName().length() > 0) {
                        mLeDeviceListAdapter.addDevice(device, rssi, scanRecord);
                    }
                    // While a finger is down the list is not redrawn, but addDevice has still
                    // recorded the device, so it shows up at the next redraw.
                    if (!isClick) {
                        mLeDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * 根据蓝牙请求参数授权,判断是否打开了蓝牙功能，弹出是否打开蓝牙界面
     *
     * @param requestCode 传值，
     * @param resultCode  result返回值是RESULT_OK,则表示用户开启蓝牙
     * @param data        当前的意图。无
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled enable request closes the screen. Any other result returns here, and
        // onResume, which runs after this, scans again.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
    }


    /**
     * Row callbacks. The click callback receives the holder's layout position, which counts the
     * list header, while the long-click callback receives the adapter position.
     */
    public interface onItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(View itemView, int pos);
    }

    //蓝牙设备列表适配器
    class LeDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * devices holds the rows in display order; mLeDevices holds the same devices and serves
         * only as the duplicate check in addDevice. Both lists are appended together, but clear
         * empties only devices, so callers replace the adapter after clearing it.
         */
        private ArrayList<BleDeviceInfo> devices;
        private ArrayList<BluetoothDevice> mLeDevices;
        private ArrayList<Integer> mRSSIs;
        private ArrayList<byte[]> mRecords;
        private LayoutInflater mInflator;

        public onItemClickListener itemClickListener;
        public onItemLongClickListener itemLongClickListener;

        public LeDeviceListAdapter() {
            super();
            mLeDevices = new ArrayList<>();
            mRecords = new ArrayList<>();
            devices = new ArrayList<>();
            mRSSIs = new ArrayList<>();
            mInflator = AutoFindDevicesListActivity.this.getLayoutInflater();
        }

        /**
         * Adds a newly heard device if it passes the filter chosen by which of rssiValue and
         * bleName are set, or refreshes the stored RSSI, device and record of one already known.
         * BluetoothDevice.equals compares hardware addresses, which is how duplicates are found.
         * Example with rssiValue "70": a first sighting at -70 is rejected because -70 <= -70, and
         * one at -69 is added; for a listed device a reading of -70 is still stored, since the
         * update test uses >=. Integer.parseInt throws on a non-numeric rssiValue.
         */
        public void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!mLeDevices.contains(device)) {
                //添加蓝牙名称进行过滤
                if (!TextUtils.isEmpty(rssiValue) && !TextUtils.isEmpty(bleName)) {
                    if (device.getName() == null || !device.getName().toLowerCase().contains(bleName.toLowerCase())) {
                        return;
                    }
                    if (rssi <= -Integer.parseInt(rssiValue)) {
                        return;
                    }
                    mLeDevices.add(device);
                    BleDeviceInfo deviceInfo = new BleDeviceInfo();
                    deviceInfo.setDevice(device);
                    deviceInfo.setRssi(rssi);
                    deviceInfo.setScanRecord(scanRecord);
                    devices.add(deviceInfo);
                } else if (!TextUtils.isEmpty(rssiValue) && TextUtils.isEmpty(bleName)) {
                    if (rssi <= -Integer.parseInt(rssiValue)) {
                        return;
                    }
                    mLeDevices.add(device);
                    BleDeviceInfo deviceInfo = new BleDeviceInfo();
                    deviceInfo.setDevice(device);
                    deviceInfo.setRssi(rssi);
                    deviceInfo.setScanRecord(scanRecord);
                    devices.add(deviceInfo);
                } else if (TextUtils.isEmpty(rssiValue) && !TextUtils.isEmpty(bleName)) {
                    if (device.getName() == null || !device.getName().toLowerCase().contains(bleName.toLowerCase())) {
                        return;
                    }
                    mLeDevices.add(device);
                    BleDeviceInfo deviceInfo = new BleDeviceInfo();
                    deviceInfo.setDevice(device);
                    deviceInfo.setRssi(rssi);
                    deviceInfo.setScanRecord(scanRecord);
                    devices.add(deviceInfo);
                } else if (TextUtils.isEmpty(rssiValue) && TextUtils.isEmpty(bleName)) {
                    // With no filters set, only names starting with one of three fixed prefixes,
                    // compared in upper case, are kept; a null name is rejected.
                    if (device.getName() != null && (device.getName().toUpperCase().startsWith("KS-W70") || device.getName().toUpperCase().startsWith("KS-D7") || device.getName().toUpperCase().startsWith("KS-D8"))) {
                        mLeDevices.add(device);
                        BleDeviceInfo deviceInfo = new BleDeviceInfo();
                        deviceInfo.setDevice(device);
                        deviceInfo.setRssi(rssi);
                        deviceInfo.setScanRecord(scanRecord);
                        devices.add(deviceInfo);
                    }
                }
            } else {
                // Every row is checked, but addresses are unique in devices, so at most one row
                // changes. Nothing is notified here; the scan callback redraws the list.
                for (int i = 0; i < devices.size(); i++) {
                    if (device.getAddress().equals(devices.get(i).getDevice().getAddress())) {
                        if (!TextUtils.isEmpty(rssiValue)) {
                            if (rssi >= -Integer.parseInt(rssiValue)) {
                                devices.get(i).setRssi(rssi);
                                devices.get(i).setDevice(device);
                                devices.get(i).setScanRecord(scanRecord);
                            }
                        } else {
                            devices.get(i).setRssi(rssi);
                            devices.get(i).setDevice(device);
                            devices.get(i).setScanRecord(scanRecord);
                        }
                    }
                }
            }
        }

        /**
         * Every row uses the same layout, and the holder caches its text views.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_list, null);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Decodes the stored advertisement again on each bind and fills the row; position indexes
         * devices directly. Any exception while decoding is caught and logged, and the click
         * listeners below are set either way.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            try {
                if (devices != null && devices.size() > 0) {
                    BluetoothDevice device = devices.get(position).getDevice();
                    int rssi = devices.get(position).getRssi();
                    byte[] scanRecord = devices.get(position).getScanRecord();
                    ScanRecordUtil.parseFromBytes(scanRecord).getManufacturerSpecificData();
                    ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
                    if (scanRecordUtil != null) {
                        // The first service UUID is shown using the same 4-to-8 character slice
                        // that the scan filter uses.
                        if (scanRecordUtil.getServiceUuids() != null) {
                            String serviceUuid = scanRecordUtil.getServiceUuids().get(0).toString();
                            serviceUuid = serviceUuid.substring(4, 8);
                            ((ViewHolder) holder).serviceUuid.setText("ServiceUUID:" + serviceUuid);
                        }
                        // Manufacturer data is looked up under key 0x0201 first and 0x0102 second.
                        // A record with neither key shows no power or signal fields.
                        if (scanRecordUtil.getManufacturerSpecificData() != null) {
                            byte[] manufacturerSpecificData = null;
                            if (scanRecordUtil.getManufacturerSpecificData().get(0x0201) != null) {
                                manufacturerSpecificData = (byte[]) scanRecordUtil.getManufacturerSpecificData().get(0x0201);
                            } else if (scanRecordUtil.getManufacturerSpecificData().get(0x0102) != null) {
                                manufacturerSpecificData = (byte[]) scanRecordUtil.getManufacturerSpecificData().get(0x0102);
                            }
                            //解析厂商数据
                            if (manufacturerSpecificData != null) {
                                ByteUtil.bytesToHexString(manufacturerSpecificData).substring(12);

                                // Twelve or more bytes are needed to read indices 6 to 11. Bytes 6
                                // to 9 are masked with 0xFF, so each reads as an unsigned value
                                // from 0 to 255.
                                if (manufacturerSpecificData.length > 11) {
                                    int voltage = (manufacturerSpecificData[6] & 0xFF);
                                    int csq = (manufacturerSpecificData[7] & 0xFF);
                                    int cereg = (manufacturerSpecificData[8] & 0xFF);
                                    int regFlag = manufacturerSpecificData[9] & 0xFF;
                                    // SNR为有符号16位小端值
                                    short snr = (short) (((manufacturerSpecificData[11] & 0xFF) << 8) | manufacturerSpecificData[10] & 0xFF);

                                    ((ViewHolder) holder).power.setText("power:" + voltage + "%" + "  CSQ:" + csq + "  CEREG:" + cereg);
                                    ((ViewHolder) holder).regFlag.setText("REG_FLAG:" + regFlag + "  SNR:" + snr);
                                }
                            }

                            // The name falls back from the advertised name to the system device
                            // name and then to the unknown_device string. Once the record has
                            // parsed, the MAC and RSSI are set either way.
                            String deviceName = scanRecordUtil.getDeviceName();
                            if (!TextUtils.isEmpty(deviceName)) {
                                ((ViewHolder) holder).deviceName.setText(deviceName);
                            } else {
                                if (!TextUtils.isEmpty(device.getName()))
                                    ((ViewHolder) holder).deviceName.setText(device.getName());
                                else ((ViewHolder) holder).deviceName.setText(R.string.unknown_device);
                            }
                            ((ViewHolder) holder).deviceAddress.setText("mac:" + device.getAddress());
                            ((ViewHolder) holder).deviceRss.setText("RSSI:" + rssi);

                        } else {
                            // Same display as above, for records without manufacturer data.
                            String deviceName = scanRecordUtil.getDeviceName();
                            if (!TextUtils.isEmpty(deviceName)) {
                                ((ViewHolder) holder).deviceName.setText(deviceName);
                            } else {
                                if (!TextUtils.isEmpty(device.getName()))
                                    ((ViewHolder) holder).deviceName.setText(device.getName());
                                else ((ViewHolder) holder).deviceName.setText(R.string.unknown_device);
                            }
                            ((ViewHolder) holder).deviceAddress.setText("mac:" + device.getAddress());
                            ((ViewHolder) holder).deviceRss.setText("RSSI:" + rssi);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iot: 异常 onBindViewHolder：" + e.getMessage());
            }

            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because rows can shift between bind and
                    // tap as devices are added.
                    int position = holder.getLayoutPosition();
                    Log.d(TAG, "onClick: 点击：" + position);
                    // 列表带有刷新头，数据下标需减1
                    ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(devices.get(position - 1).getScanRecord());
                    String name1 = "";
                    if (scanRecordUtil != null) {
                        name1 = scanRecordUtil.getDeviceName();

                        Log.d(TAG, "iot：设备名1: " + name1);
                    }
                    // The listener receives the header-inclusive position, not the data index.
                    if (itemClickListener != null) {
                        View itemView = ((ViewHolder) holder).itemView;
                        itemClickListener.onItemClick(itemView, position);
                    }

                    // The device comes from the same data index as the scan record above, so both
                    // refer to one row.
                    final BluetoothDevice device = AutoFindDevicesListActivity.this.mLeDeviceListAdapter.getDevice(position - 1).getDevice();
                    if (device == null) {
                        return;
                    }
                    // Scanning stops before the server request so the list stops changing under
                    // the user. The timer chain is left running and starts a new scan on its next
                    // tick.
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：设备名1: " + name1 + "\n" + "设备名2: " + device.getName());
                    getDeviceInfo(device);
                }
            });
            ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 这里一定要用holder.getAdapterPosition!!!这个是获取现在的position!
                    int position = ((ViewHolder) holder).getAdapterPosition();
                    View itemView = ((ViewHolder) holder).itemView;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(itemView, position);
                    }
                    return true;//这里必须为true,代表已经消耗了该事件
                }
            });
        }

        /**
         * Looks up the row's views once so that each bind only sets text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView deviceName;
            TextView deviceAddress;
            TextView serviceUuid;
            TextView power;
            TextView regFlag;
            TextView deviceRss;
            LinearLayout llDeviceList;
            LinearLayout llDeviceListContent;

            public ViewHolder(View itemView) {
                super(itemView);

                llDeviceList = (LinearLayout) itemView.findViewById(R.id.ll_device_list);
                llDeviceListContent = (LinearLayout) itemView.findViewById(R.id.ll_device_list_content);
                deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
                deviceAddress = (TextView) itemView.findViewById(R.id.tv_device_service_mac);
                deviceRss = (TextView) itemView.findViewById(R.id.tv_device_rss);
                serviceUuid = (TextView) itemView.findViewById(R.id.tv_device_service_uuid);
                power = (TextView) itemView.findViewById(R.id.tv_device_service_power);
                regFlag = (TextView) itemView.findViewById(R.id.tv_device_service_reg_flag);

            }
        }

        /**
         * Takes a data index, so callers working from layout positions subtract the header first.
         */
        public BleDeviceInfo getDevice(int position) {
            return devices.get(position);
        }

        public void clear() {
            devices.clear();
        }

        @Override
        public int getItemCount() {

            return devices == null ? 0 : devices.size();
        }

        public void setOnItemClickListener(onItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setOnItemLongClickListener(onItemLongClickListener itemLongClickListener) {
            this.itemLongClickListener = itemLongClickListener;
        }
    }

    static class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
        TextView serviceUuid;
        TextView power;
        TextView regFlag;
        TextView deviceRss;
        RelativeLayout rlDeviceList;
    }

    /**
     * Stores the outcome of PermissionUtils.requestPermissionsResult under isGrantedPermission.
     * Scanning is not restarted here; once permission arrives, the next onResume or timer tick
     * starts it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults)) {
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");
        } else {
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            Toast.makeText(this, getResources().getString(R.string.permissions_lack), Toast.LENGTH_SHORT).show();
        }
    }


    //=========猫眼门锁逻辑==================================================================================================
    private void getDeviceInfo(BluetoothDevice isScanBleDevice) {
        //请求服务器，返回密钥信息
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/lockStatusByMacList";
        // Asks the server for the lock record of the tapped device's MAC and routes the user by
        // the reply. The form carries the app version code, phone type "3", a timestamp, and the
        // stored phone number and token, which are empty strings when nothing was saved.
        Map<String, String> map = new HashMap<>();
        int versionCode = AppUtils.getVersionCode(this);
        map.put("versionCode", String.valueOf(versionCode));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        //蓝牙设备的mac地址
        map.put("bleMac", isScanBleDevice.getAddress());
        Log.d(TAG, "myResponse:bleMac：" + isScanBleDevice.getAddress());

        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any code other than 200 goes to the else branch: 40002 opens the token_fail
                    // dialog that logs out, and other codes are mapped to a message by ErrorCode.
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:绑定门锁成功");
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data != null) {
                            if (data.length() > 0) {
                                // Only the first element of data is used. Every field is optional
                                // and stays an empty string when absent.
                                JSONObject object1 = data.getJSONObject(0);
                                String lockId = "";
                                String bleMac = "";//设备的mac地址
                                String bleKey = "";//门锁的Ble密钥
                                String mpn = "";
                                String isBind = "";
                                if (object1.has("lockId")) {
                                    lockId = object1.getString("lockId");
                                }
                                if (object1.has("bleMac")) {
                                    bleMac = object1.getString("bleMac");
                                }
                                if (object1.has("bleKey")) {
                                    bleKey = object1.getString("bleKey");
                                }
                                if (object1.has("mpn")) {
                                    // A non-empty MyApplication.VIDEO_LIST_all1 replaces the
                                    // server's mpn, both in the local variable and in object1, but
                                    // only when the reply has an mpn key at all.
                                    if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                        mpn = MyApplication.VIDEO_LIST_all1;
                                        object1.put("mpn", MyApplication.VIDEO_LIST_all1);
                                    } else {
                                        mpn = object1.getString("mpn");
                                    }

                                }
                                if (object1.has("isbind")) {
                                    isBind = object1.getString("isbind");
                                }
                                // When a bind flag is present, "1" shows a toast and goes no
                                // further. Any other value opens the binding start screen only for
                                // the three accepted model prefixes, passing the MAC, key, lock id
                                // and empty name fields; other models get no feedback.
                                if (!TextUtils.isEmpty(isBind)) {
                                    if (isBind.equals("1")) {
                                        Message msg = Message.obtain();
                                        msg.what = RequestFail;
                                        msg.obj = "设备已绑定";
                                        myHandler.sendMessage(msg);
                                    } else if (!TextUtils.isEmpty(mpn) && (mpn.startsWith("W70") || mpn.startsWith("D7") || mpn.startsWith("D8"))) {
                                        //绑定猫眼门锁
                                        Intent in = new Intent(AutoFindDevicesListActivity.this, CatEyeStartTipActivity.class);
                                        in.putExtra("bleMac", bleMac);
                                        in.putExtra("bleKey", bleKey);
                                        in.putExtra("lockId", lockId);
                                        in.putExtra("lockName", "");
                                        in.putExtra("userName", "");
                                        AutoFindDevicesListActivity.this.startActivity(in);
                                    }

                                } else {
                                    //不存在绑定信息则直接进入绑定猫眼门锁界面
                                    if (!TextUtils.isEmpty(mpn) && mpn.startsWith("W70")) {
                                        // Without a bind flag, only the first of the three
                                        // prefixes is accepted, and the lock id and name extras
                                        // are not sent.
                                        Intent in = new Intent(AutoFindDevicesListActivity.this, CatEyeStartTipActivity.class);
                                        in.putExtra("bleMac", bleMac);
                                        in.putExtra("bleKey", bleKey);
                                        AutoFindDevicesListActivity.this.startActivity(in);
                                    }
                                }
                            } else {
                                // An empty data array is reported as missing info through
                                // myHandler.
                                Message msg = Message.obtain();
                                msg.what = RequestFail;
                                msg.obj = "信息不存在";
                                myHandler.sendMessage(msg);
                            }
                        }

                    } else {
                        if (jsonObject.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    // JSON errors, including a missing code or data key, are only logged.
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String responseString) {
                // Network or server failures show the generic request_fail text.
                Log.d(TAG, "myOnError:" + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Modal tip whose OK button dismisses it and logs out; dialogTip is replaced on each call.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                //登录失效，退出登录
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Marks the user as logged out, clears the scanned lock id held by MyApplication, opens
        // FirstActivity and closes this screen. The rescan timer is cancelled by the onPause and
        // onDestroy that follow.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
