/*
 * Scans for nearby Bluetooth LE door locks, asks the server about each candidate by MAC address,
 * and shows up to eight eligible locks as tappable tiles and as rows in a pull-to-refresh list.
 * Scanning starts when the page becomes visible or is pulled to refresh, and while the page stays
 * visible a repeating timer restarts a 15-second scan every 20 seconds. Each scan hit passes an
 * advertised-name filter in the adapter before isDeviceBind queries lockStatusByMacList, and only
 * devices the server reply accepts enter the shared devices list that backs both the tiles (tile k
 * shows entry k) and the list rows. Tapping a tile or row stops scanning and calls getDeviceInfo,
 * which either binds one lock family directly through submitNew or calls getDeviceBle for the lock
 * key. getDeviceBle then opens a confirmation or start-tip activity with that key.
 */
package com.bririvio.intelligent.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddDeviceNewVersionActivity;
import com.bririvio.intelligent.activity.AutoFindDevicesListActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockConfirmActivity;
import com.bririvio.intelligent.activity.LockConfirmFaceOrFingerActivity;
import com.bririvio.intelligent.activity.LockStartTipActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.bean.BleDeviceInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.ScanRecordUtil;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds scan state (mScanning, isClick, devices) that the scan callback, the adapter and the click
 * handlers all read and write on the main thread, since onLeScan hands its work to the UI thread.
 * MissingPermission is suppressed for the whole class, so the BLE calls here carry no permission
 * checks of their own. scanLeDevice instead returns early unless the host activity's
 * permissionBluConnect flag is set to something other than empty or "0".
 */
@SuppressLint("MissingPermission")
public class AddDeviceAutoFindFragment extends Fragment implements View.OnClickListener {
    /**
     * The fully qualified class name, so log lines from this fragment can be filtered by package
     * and class.
     */
    private static final String TAG = AddDeviceAutoFindFragment.class.getName();
    /**
     * Stays null when the system reports no Bluetooth adapter, and scanLeDevice then returns
     * without doing anything.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from startLeScan until the matching stopLeScan. The tile and row click paths read it so
     * they stop an active scan before they start network requests for the chosen lock.
     */
    private boolean mScanning;
    /**
     * Created in onViewCreated and used only to post the delayed stop that ends each scan after
     * SCAN_PERIOD.
     */
    private Handler mHandler;

    /**
     * Only checked in onActivityResult, where a cancelled result with this code is logged and
     * ignored.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 15 seconds.
    private static final long SCAN_PERIOD = 15 * 1000;
    /**
     * Eight fixed tiles. Tile N shows devices entry N, isDeviceBind decides which tiles are
     * visible, and onResume, onRefresh and the adapter's clear hide all of them again.
     */
    private TextView tvLock0, tvLock1, tvLock2, tvLock3, tvLock4, tvLock5, tvLock6, tvLock7;
    /**
     * The list of accepted devices. Pull-to-refresh restarts scanning, and load-more only ends its
     * own indicator.
     */
    private XRecyclerView xrvDevice;
    /**
     * Replaced with a new instance on every onResume and onRefresh. Because the adapter
     * constructor also assigns a fresh devices list, each replacement empties what tiles and rows
     * can index.
     */
    private LeDeviceListAdapter mLeDeviceListAdapter;
    /**
     * The most recently shown custom toast. It is cancelled before a new one is shown, so a fast
     * run of errors shows only the latest message instead of a queue.
     */
    private Toast result;
    /**
     * Set true on ACTION_DOWN over the list and false on the next move, up or cancel. While it is
     * true the scan callback skips notifyDataSetChanged, so rows are not rebound under the user's
     * finger.
     */
    boolean isClick = false;
    /**
     * Filled only from isDeviceBind's server reply, in the order replies arrive, and capped near
     * eight by addDevice. Index k is shared by tile k, the onClick case for tile k, and list row
     * k+1 in the row click handler.
     */
    private ArrayList<BleDeviceInfo> devices;
    /**
     * The token-expired dialog. It is kept in a field so its button listener can dismiss the same
     * instance.
     */
    private DiagAlertDialog dialogTip;
    /**
     * Copied from the getkey reply in getDeviceBle and forwarded as an extra by toBindNewBleLock.
     * It keeps its old value when a later reply lacks the key.
     */
    private String fingerStatus = "";
    /**
     * Copied from the getkey reply in getDeviceBle and forwarded by toBindNewBleLock. Like
     * fingerStatus, a later reply without the key leaves it unchanged.
     */
    private String cardStatus = "";

    /**
     * Must be called before anything can reach scanLeDevice (visibility changes, resume, refresh,
     * the timer), because that method reads permissionBluConnect from this activity without a null
     * check.
     */
    public void setAddDeviceNewVersionActivity(AddDeviceNewVersionActivity addDeviceNewVersionActivity) {
        maAddDeviceNewVersionActivity = addDeviceNewVersionActivity;
    }

    /**
     * The host activity whose permissionBluConnect flag gates every scan start and stop.
     */
    AddDeviceNewVersionActivity maAddDeviceNewVersionActivity;

    /**
     * Mirrors the last setUserVisibleHint value. runnableTimer reschedules itself only while this
     * is true, so hiding the page ends the 20-second restart chain after at most one more tick.
     */
    private boolean isVisibleToUserFlag;

    /**
     * Only inflates the layout. Views, listeners and the Bluetooth adapter are wired in
     * onViewCreated once the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "wyctest: myResponse: onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_auto_add_device, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "wyctest: myResponse: onViewCreated: ");
        // Created before initView and before the adapter lookup so that any scan started later has
        // a handler for its timed stop.
        mHandler = new Handler();
        initView(view);
        // Without the BLE feature the host activity is finished, but this method keeps running, so
        // the adapter lookup below still happens.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        // 初始化一个蓝牙适配器.
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 检测设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            // Returning here leaves mBluetoothAdapter null, and scanLeDevice treats that as a
            // reason to do nothing.
            Toast.makeText(getActivity(), R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
    }

    /**
     * Visibility hook for paged hosts. Becoming visible starts a scan right away and arms the
     * repeating timer. Becoming hidden stops scanning and empties the list and tiles, so a later
     * return starts from nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleToUserFlag = isVisibleToUser;
        Log.e(TAG, "wyctest: myResponse: setUserVisibleHint: 自动发现 " + isVisibleToUser);
        if (isVisibleToUser) {
            scanLeDevice(true);
            // The first timer tick comes 100 ms later and starts another scan. From then on
            // runnableTimer reposts itself every 20 seconds while the page stays visible.
            mHandlerTimer.postDelayed(runnableTimer, 100);
        } else {
            // Stops the current scan. The adapter may still be null if this is called before
            // onResume, hence the check below.
            scanLeDevice(false);
            if (mLeDeviceListAdapter != null) {
                mLeDeviceListAdapter.clear();
                mLeDeviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        // Starts analytics page tracking here and ends it in onPause, so the page's time is
        // counted only while it is in the foreground.
        super.onResume();
        Log.d(TAG, "wyctest: myResponse: onResume: 扫描设备");
        MobclickAgent.onPageStart("AddDeviceAutoFindFragment"); //手动统计页面
        // Clears a stale touch flag so scan results arriving after a resume are not held back from
        // refreshing the list.
        isClick = false;
        tvLock0.setVisibility(View.GONE);
        tvLock1.setVisibility(View.GONE);
        tvLock2.setVisibility(View.GONE);
        tvLock3.setVisibility(View.GONE);
        tvLock4.setVisibility(View.GONE);
        tvLock5.setVisibility(View.GONE);
        tvLock6.setVisibility(View.GONE);
        tvLock7.setVisibility(View.GONE);
        // A new adapter also creates a new, empty devices list, so tiles from before the pause can
        // no longer be tapped into stale entries.
        mLeDeviceListAdapter = new LeDeviceListAdapter();
        xrvDevice.setAdapter(mLeDeviceListAdapter);
    }

    @Override
    public void onPause() {
        // Stops scanning, empties the list and cancels the 20-second timer, so nothing scans while
        // the page is in the background. onResume rebuilds the adapter, and a later visibility
        // change or refresh restarts scanning.
        super.onPause();
        Log.d(TAG, "wyctest: myResponse: onPause: 停止扫描设备");
        MobclickAgent.onPageEnd("AddDeviceAutoFindFragment");
        // Any failure here, such as scanLeDevice running before the host activity was set, is
        // logged so the pause itself still completes.
        try {
            scanLeDevice(false);
            if (mLeDeviceListAdapter != null) {
                mLeDeviceListAdapter.clear();
                mLeDeviceListAdapter.notifyDataSetChanged();
            }
            if (mHandlerTimer != null) {
                mHandlerTimer.removeCallbacks(runnableTimer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "myResponse: onPause: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending timer ticks so runnableTimer cannot fire against a destroyed fragment.
        // Stop runnables already posted on mHandler are left in place.
        super.onDestroy();
        try {
            if (mHandlerTimer != null) {
                mHandlerTimer.removeCallbacks(runnableTimer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "myResponse: onDestroy: " + e.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        tvLock0 = view.findViewById(R.id.tv_video_lock_0);
        tvLock1 = view.findViewById(R.id.tv_video_lock_1);
        tvLock2 = view.findViewById(R.id.tv_video_lock_2);
        tvLock3 = view.findViewById(R.id.tv_video_lock_3);
        tvLock4 = view.findViewById(R.id.tv_video_lock_4);
        tvLock5 = view.findViewById(R.id.tv_video_lock_5);
        tvLock6 = view.findViewById(R.id.tv_video_lock_6);
        tvLock7 = view.findViewById(R.id.tv_video_lock_7);
        xrvDevice = view.findViewById(R.id.xrv_device_list);
        // Pull-to-refresh drives onRefresh. Load-more is enabled too, but onLoadMore only ends the
        // indicator.
        xrvDevice.setPullRefreshEnabled(true);
        xrvDevice.setLoadingMoreEnabled(true);
        xrvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returns false from onTouch so the list still scrolls and rows still receive clicks. The
        // listener only records whether a press is in progress.
        xrvDevice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isClick = true;
                        Log.i(TAG, "Item: ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isClick = false;
                        Log.i(TAG, "Item: ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        isClick = false;
                        Log.i(TAG, "Item: ACTION_UP");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isClick = false;
                        Log.i(TAG, "Item: ACTION_CANCEL");
                        break;
                }
                return false;
            }
        });
        // Must run after xrvDevice is assigned, because it installs the loading listener on that
        // view.
        initRefreshView();
        tvLock0.setOnClickListener(this);
        tvLock1.setOnClickListener(this);
        tvLock2.setOnClickListener(this);
        tvLock3.setOnClickListener(this);
        tvLock4.setOnClickListener(this);
        tvLock5.setOnClickListener(this);
        tvLock6.setOnClickListener(this);
        tvLock7.setOnClickListener(this);
    }

    private void initRefreshView() {
        xrvDevice.setLoadingListener(new XRecyclerView.LoadingListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                isClick = false;
                tvLock0.setVisibility(View.GONE);
                tvLock1.setVisibility(View.GONE);
                tvLock2.setVisibility(View.GONE);
                tvLock3.setVisibility(View.GONE);
                tvLock4.setVisibility(View.GONE);
                tvLock5.setVisibility(View.GONE);
                tvLock6.setVisibility(View.GONE);
                tvLock7.setVisibility(View.GONE);
                if (mLeDeviceListAdapter != null) {
                    mLeDeviceListAdapter.clear();
                    mLeDeviceListAdapter.notifyDataSetChanged();
                }
                // The new adapter's constructor replaces devices, so later server replies from the
                // old scan add into the new list.
                mLeDeviceListAdapter = new LeDeviceListAdapter();
                xrvDevice.setAdapter(mLeDeviceListAdapter);
                scanLeDevice(true);
                // Removing pending ticks before posting keeps a single timer chain. Otherwise each
                // refresh would add another chain of scan restarts every 20 seconds.
                mHandlerTimer.removeCallbacks(runnableTimer);
                mHandlerTimer.postDelayed(runnableTimer, 100);
                // Ends the pull indicator at once. Results arrive later through the scan callback,
                // so waiting here would not show them any sooner.
                xrvDevice.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                isClick = false;
                xrvDevice.refreshComplete();
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_lock_0:
                try {
                    // Example: with three accepted devices, tiles 0 to 2 are visible and this
                    // reads devices.get(0), which is the first device whose server reply was
                    // accepted, not necessarily the first one scanned.
                    BluetoothDevice device = devices.get(0).getDevice();
                    if (device == null) return;
                    // Stops the active scan before the request so no further results or server
                    // checks pile up while the lock is being opened. mScanning is cleared to
                    // match.
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第一个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    // Starts the chain getDeviceInfo → getDeviceBle → bind or confirm screen for
                    // the chosen MAC address.
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_1:
                try {
                    BluetoothDevice device = devices.get(1).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第二个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_2:
                try {
                    BluetoothDevice device = devices.get(2).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第三个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_3:
                try {
                    BluetoothDevice device = devices.get(3).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第四个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_4:
                try {
                    BluetoothDevice device = devices.get(4).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第五个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_5:
                try {
                    BluetoothDevice device = devices.get(5).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第六个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_6:
                try {
                    BluetoothDevice device = devices.get(6).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第七个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            case R.id.tv_video_lock_7:
                try {
                    BluetoothDevice device = devices.get(7).getDevice();
                    if (device == null) return;
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：myResponse: 第八个 设备名: " + device.getName() + " 设备地址：" + device.getAddress());
                    getDeviceInfo(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: onClick: " + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    //扫描间隔定时器
    Handler mHandlerTimer = new Handler();    //周期循环定时器

    /**
     * Restart tick. While the page is visible it starts a new 15-second scan and reposts itself 20
     * seconds later, giving about 15 seconds of scanning followed by about 5 idle seconds. Once
     * the page is hidden the tick posts nothing, which ends the chain.
     */
    Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            if (isVisibleToUserFlag) {
                Log.d(TAG, "scanDevice: 开始扫描设备...");
                scanLeDevice(true);
                // Reposting `this` keeps the same Runnable, so removeCallbacks(runnableTimer) in
                // onPause, onDestroy and onRefresh cancels the whole chain.
                mHandlerTimer.postDelayed(this, 20000);
            }
        }
    };

    /**
     * Starts or stops the legacy LE scan. Both directions first require the host activity's
     * permission flag and a non-null adapter. A start also posts a stop SCAN_PERIOD later, so each
     * start runs for at most 15 seconds unless it is stopped sooner.
     */
    public void scanLeDevice(final boolean enable) {
        // An empty or "0" permissionBluConnect means the connect permission is not available, so
        // even stop requests return here without touching the adapter.
        if (TextUtils.isEmpty(maAddDeviceNewVersionActivity.permissionBluConnect) || maAddDeviceNewVersionActivity.permissionBluConnect.equals("0")) {
            return;
        }
        if (mBluetoothAdapter == null) return;
        if (enable) {
            // Every start posts its own stop. The posted stops are never cancelled, so a stop from
            // an earlier start can end a later scan early. For example, with a start at t=0 and
            // another at t=10 s, the first stop ends the second scan at t=15 s.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            // Results go to mLeScanCallback. The same callback object is passed to each stopLeScan
            // so the platform can match the scan being stopped.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // Clears the flag before stopping, so click handlers do not try to stop the scan a
            // second time.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "DeviceScan11: 地址：" + device.getAddress() + "  名称：" + device.getName());
                                // Parses the raw advertisement bytes. A null result means the
                                // record could not be parsed, and the device is then ignored for
                                // this callback.
                                ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
                                if (scanRecordUtil == null) {
                                    return;
                                }
                                // If the advertisement carries its own name, the device is
                                // accepted only when its first advertised service UUID has the
                                // short form fee7. Otherwise a non-empty cached device name is
                                // enough to pass it on to addDevice.
                                if (scanRecordUtil.getDeviceName() != null && scanRecordUtil.getDeviceName().length() > 0) {
                                    Log.d(TAG, "DeviceScan: 名称：" + scanRecordUtil.getDeviceName());
                                    if (scanRecordUtil.getServiceUuids() != null) {
                                        String serviceUuid = scanRecordUtil.getServiceUuids().get(0).toString();
                                        // Characters 4 to 7 of the UUID text form the 16-bit short
                                        // UUID. For example,
                                        // "0000fee7-0000-1000-8000-00805f9b34fb" gives "fee7".
                                        String serviceUuidShort = serviceUuid.substring(0 + 4, 4 + 4);
                                        if (!TextUtils.isEmpty(serviceUuidShort) && serviceUuidShort.equals("fee7")) {
                                            mLeDeviceListAdapter.addDevice(device, rssi, scanRecord);
                                        }
                                    }
                                } else if (device.getName() != null && device.getName().length() > 0) {
                                    // This path has no UUID check. addDevice still applies its own
                                    // name-prefix filter.
                                    mLeDeviceListAdapter.addDevice(device, rssi, scanRecord);
                                }
                                // While a press is in progress the list is not refreshed. The new
                                // data shows on the next callback after the finger lifts.
                                if (!isClick) {
                                    mLeDeviceListAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "onLeScan: " + e.getMessage());
                    }
                }
            };

    /**
     * Callback shape for a row tap: the row view and its position.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);//单击事件的view，和点击的position
    }

    /**
     * Callback shape for a row long press: the row view and its position.
     */
    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);//长按事件的view，和长按的position
    }

    // Adapter for holding devices found through scanning.
    class LeDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Counts devices handed to isDeviceBind, for logging only. Because the fragment never
         * rebinds an adapter's data to a new instance, a new adapter starts again at zero.
         */
        int i = 0;
        /**
         * Every device already sent to the server, accepted or not. This is what stops the same
         * MAC address from being queried again until clear or a new adapter.
         */
        private ArrayList<BluetoothDevice> mLeDevices;
        private ArrayList<Integer> mRSSIs;
        private ArrayList<byte[]> mRecords;
        private LayoutInflater mInflator;
        /**
         * Optional outside listeners for row taps and long presses. The fragment's own handling in
         * onBindViewHolder runs whether or not these are set.
         */
        public AutoFindDevicesListActivity.onItemClickListener itemClickListener;
        public AutoFindDevicesListActivity.onItemLongClickListener itemLongClickListener;

        /**
         * Building an adapter resets the fragment-wide devices list as well as its own lists.
         * Creating a new adapter is therefore how onResume and onRefresh empty both the tiles and
         * the rows.
         */
        public LeDeviceListAdapter() {
            devices = new ArrayList<>();
            mLeDevices = new ArrayList<>();
            mRSSIs = new ArrayList<>();
            mRecords = new ArrayList<>();
            mInflator = getActivity().getLayoutInflater();
        }

        /**
         * Filters one scan hit and, if it is new, asks the server about it. Rows appear later,
         * only after isDeviceBind's reply adds the device to devices.
         */
        public void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // BluetoothDevice equality compares MAC addresses, so repeated advertisements from one
            // lock are dropped here after the first.
            if (!mLeDevices.contains(device)) {
                // Only names that, after upper-casing, start with one of these model prefixes go
                // further. Because the tests are prefix tests, a name such as "ks-d77x" passes
                // through "KS-D7" before the longer entries are checked.
                if (!TextUtils.isEmpty(device.getName()) &&
                        (device.getName().toUpperCase().startsWith("KS-W70") ||
                                device.getName().toUpperCase().startsWith("KS-D7") ||
                                device.getName().toUpperCase().startsWith("KS-D8") ||
                                device.getName().toUpperCase().startsWith("KS-K8") ||
                                device.getName().toUpperCase().startsWith("KS-W80") ||
                                device.getName().toUpperCase().startsWith("KS-D7S") ||
                                device.getName().toUpperCase().startsWith("KS-D77") ||
                                device.getName().toUpperCase().startsWith("KS-D78") ||
                                device.getName().toUpperCase().startsWith("KS-D79") ||
                                device.getName().toUpperCase().startsWith("KS-D211C") ||
                                device.getName().toUpperCase().startsWith("KS-D215C") ||
                                device.getName().toUpperCase().startsWith("KS-D6") ||
                                device.getName().toUpperCase().startsWith("KS-P7K") ||
                                device.getName().toUpperCase().startsWith("KS-P7S") ||
                                device.getName().toUpperCase().startsWith("KS-D217") ||
                                device.getName().toUpperCase().startsWith("KS-Y701") ||
                                device.getName().toUpperCase().startsWith("KS-K7") ||
                                device.getName().toUpperCase().startsWith("KS-P7PRO") ||
                                device.getName().toUpperCase().startsWith("KS-P7") ||
                                device.getName().toUpperCase().startsWith("KS-P7KC") ||
                                device.getName().toUpperCase().startsWith("KS-D8M") ||
                                device.getName().toUpperCase().startsWith("KS-P8") ||
                                device.getName().toUpperCase().startsWith("KS-D218") ||
                                device.getName().toUpperCase().startsWith("KS-D218C") ||
                                device.getName().toUpperCase().startsWith("KS-D218PRO") ||
                                device.getName().toUpperCase().startsWith("KS-D220") ||
                                device.getName().toUpperCase().startsWith("KS-P9") ||
                                device.getName().toUpperCase().startsWith("KS-P9M") ||
                                device.getName().toUpperCase().startsWith("KS-D9") ||
                                device.getName().toUpperCase().startsWith("KS-Y300") ||
                                device.getName().toUpperCase().startsWith("KS-Q9") ||
                                device.getName().toUpperCase().startsWith("KS-Q8") ||
                                device.getName().toUpperCase().startsWith("KS-Q7") ||
                                device.getName().toUpperCase().startsWith("KS-K2701") ||
                                device.getName().toUpperCase().startsWith("KS-K1201")
                        )) {
                    // Logs the signal strength unless the app-level isPrintLog switch equals 1.
                    if (MyApplication.isPrintLog != 1) {
                        Log.e(TAG, "myResponse: 蓝牙 rssi: " + rssi);
                    }
                    // Devices weaker than -120 dBm are skipped. For example, -70 passes and -125
                    // does not. A candidate is also taken only while fewer than eight devices are
                    // listed. At eight, the scan stops instead.
                    if (rssi > -120)
                        if (devices != null && devices.size() < 8) {
                            Log.e(TAG, "myResponse: isDeviceBind: " + i + "addDevice: 添加设备：" + device.getName() + "    设备地址：" + device.getAddress());
                            i++;
                            // Asynchronous. Its return value is not used here, and the device is
                            // added to devices only inside the reply callback.
                            isDeviceBind(device, rssi, scanRecord);
                            // Recorded even before the server answers, so a device the server
                            // rejects is not queried again while this adapter lives.
                            mLeDevices.add(device);
                        } else {
                            //停止扫描
                            scanLeDevice(false);
                        }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, null);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            try {
                if (devices != null) {
                    if (devices.size() > 0) {
                        // Reads the stored scan record again instead of keeping parsed values, so
                        // the row always shows the advertisement captured when the device was
                        // accepted.
                        final BluetoothDevice device = devices.get(i).getDevice();
                        //信号强度
                        int rssi = devices.get(i).getRssi();
                        //扫描结果
                        ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(devices.get(i).getScanRecord());
                        if (scanRecordUtil != null) {
                            if (scanRecordUtil.getServiceUuids() != null) {
                                String serviceUuid = scanRecordUtil.getServiceUuids().get(0).toString();
                                // Same short-UUID extraction as in the scan callback, characters 4
                                // to 7 of the first service UUID.
                                String serviceUuidShort = serviceUuid.substring(0 + 4, 4 + 4);
                                ((LeDeviceListAdapter.ViewHolder) holder).serviceUuid.setText("ServiceUUID:" + serviceUuidShort);
                            }
                            byte[] devData = null;
                            if (scanRecordUtil.getManufacturerSpecificData() != null) {

                                // Manufacturer id 513 is tried first and 258 only if 513 is
                                // absent. A record with both shows the 513 data.
                                if (scanRecordUtil.getManufacturerSpecificData().get(513) != null) {
                                    devData = scanRecordUtil.getManufacturerSpecificData().get(513);
                                } else if (scanRecordUtil.getManufacturerSpecificData().get(258) != null) {
                                    devData = scanRecordUtil.getManufacturerSpecificData().get(258);
                                }
                                // At least 12 bytes are needed because indexes 6 to 11 are read.
                                // Shorter data leaves the power and registration fields with
                                // whatever the recycled row held before.
                                if (devData != null && devData.length > 11) {
                                    int power = ((devData[6] & 0XFF));
                                    int csq = ((devData[7] & 0XFF));
                                    int regStatus = ((devData[8] & 0XFF));
                                    int regFlag = ((devData[9] & 0XFF));
                                    // SNR is a little-endian signed 16-bit value. Example: byte 10
                                    // = 0x34 and byte 11 = 0x12 give 0x1234 = 4660, and bytes 0xF6
                                    // and 0xFF give 0xFFF6 = -10.
                                    short snr = (short) ((devData[11] & 0XFF) << 8 | ((devData[10]) & 0XFF));
                                    ((LeDeviceListAdapter.ViewHolder) holder).power.setText("power:" + power + "%" + "  CSQ:" + csq + "  CEREG:" + regStatus);
                                    ((LeDeviceListAdapter.ViewHolder) holder).regFlag.setText("REG_FLAG:" + regFlag + "  SNR:" + snr);
                                }
                            }
                            // The displayed name comes from the advertised name first, then the
                            // cached device name, then the unknown_device string.
                            final String deviceName = scanRecordUtil.getDeviceName();
                            if (!TextUtils.isEmpty(deviceName)) {
                                ((LeDeviceListAdapter.ViewHolder) holder).deviceName.setText(deviceName);
                            } else if (!TextUtils.isEmpty(device.getName())) {
                                ((LeDeviceListAdapter.ViewHolder) holder).deviceName.setText(device.getName());
                            } else {
                                ((LeDeviceListAdapter.ViewHolder) holder).deviceName.setText(R.string.unknown_device);
                            }
                            ((LeDeviceListAdapter.ViewHolder) holder).deviceAddress.setText("mac:" + device.getAddress());
                            ((LeDeviceListAdapter.ViewHolder) holder).deviceRss.setText("RSSI:" + rssi);
                        }
                    }
                }
            } catch (Exception e) {
                // Covers out-of-range indexes and bad records. The row keeps its recycled text,
                // but the click listeners below are still installed.
                e.printStackTrace();
                Log.d(TAG, "iot: 异常 onBindViewHolder：" + e.getMessage());
            }
            //  判断被点击时的监听事件
            ((LeDeviceListAdapter.ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the layout position at tap time rather than the bound index, so the row
                    // still maps correctly if rows shifted after binding.
                    int position = ((ViewHolder) holder).getLayoutPosition();
                    Log.d(TAG, "onClick: 点击：" + position);
                    //扫描结果
                    String deviceName1 = "";
                    // The layout position is shifted down by one before indexing devices, so
                    // position 1 reads devices entry 0. Position 0 gives index -1 and throws, and
                    // this handler has no catch.
                    ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(devices.get(position - 1).getScanRecord());
                    if (scanRecordUtil != null) {
                        deviceName1 = scanRecordUtil.getDeviceName();
                        Log.d(TAG, "iot：设备名1: " + deviceName1);
                    }
                    View itemView = ((ViewHolder) holder).itemView;
                    // Outside listeners receive the unshifted layout position.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, position);
                    }
                    // Reads the device and RSSI at the same shifted index as above. The RSSI text
                    // is only built here and then not used.
                    final BluetoothDevice device = mLeDeviceListAdapter.getDevice(position - 1).getDevice();
                    String rssi = String.valueOf(mLeDeviceListAdapter.getDevice(position - 1).getRssi());
                    if (device == null) return;
                    // Same step as the tile clicks: an active scan is stopped before the network
                    // chain starts.
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    Log.d(TAG, "iot：" + "设备名1: " + deviceName1 + "\n设备名2: " + device.getName());
                    // Continues into getDeviceInfo exactly as a tile tap does, so rows and tiles
                    // lead to the same bind flow.
                    getDeviceInfo(device);
                }
            });
            ((LeDeviceListAdapter.ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 判断长按时的监听事件
                    int position = ((ViewHolder) holder).getAdapterPosition();
                    View itemView = ((ViewHolder) holder).itemView;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(itemView, position);
                    }
                    // Returning true consumes the long press, so a normal click does not also fire
                    // afterwards.
                    return true;
                }
            });
        }

        /**
         * Reads from the fragment-wide devices list, not from mLeDevices, so indexes match rows
         * and tiles but not scan order.
         */
        public BleDeviceInfo getDevice(int position) {
            return devices.get(position);
        }

        /**
         * Empties both lists and hides every tile. Callers still have to call notifyDataSetChanged
         * themselves for the rows to disappear.
         */
        public void clear() {
            if (devices != null) {
                devices.clear();
            }
            if (mLeDevices != null) {
                mLeDevices.clear();
            }
            tvLock0.setVisibility(View.GONE);
            tvLock1.setVisibility(View.GONE);
            tvLock2.setVisibility(View.GONE);
            tvLock3.setVisibility(View.GONE);
            tvLock4.setVisibility(View.GONE);
            tvLock5.setVisibility(View.GONE);
            tvLock6.setVisibility(View.GONE);
            tvLock7.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Counts only server-accepted devices, so scanned but rejected or pending devices
            // never get a row.
            return devices == null ? 0 : devices.size();
        }

        /**
         * Caches the row's views once per inflated row, which onBindViewHolder then fills.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llDeviceList;
            LinearLayout llDeviceListContent;
            TextView deviceName;
            TextView deviceAddress;
            TextView deviceRss;
            TextView serviceUuid;
            TextView power;
            TextView regFlag;

            public ViewHolder(View itemView) {
                super(itemView);
                llDeviceList = itemView.findViewById(R.id.ll_device_list);
                llDeviceListContent = itemView.findViewById(R.id.ll_device_list_content);
                deviceName = itemView.findViewById(R.id.tv_device_name);
                deviceAddress = itemView.findViewById(R.id.tv_device_service_mac);
                deviceRss = itemView.findViewById(R.id.tv_device_rss);
                serviceUuid = itemView.findViewById(R.id.tv_device_service_uuid);
                power = itemView.findViewById(R.id.tv_device_service_power);
                regFlag = itemView.findViewById(R.id.tv_device_service_reg_flag);
            }
        }

        /**
         * Stores an optional outside tap listener. Passing null removes it.
         */
        public void setOnItemClickListener(AutoFindDevicesListActivity.onItemClickListener listener) {
            itemClickListener = listener;//获取点击
        }

        /**
         * Stores an optional outside long-press listener. Passing null removes it.
         */
        public void setOnItemLongClickListener(AutoFindDevicesListActivity.onItemLongClickListener longClickListener) {
            itemLongClickListener = longClickListener;
        }
    }

    /**
     * Set to false at the start of each isDeviceBind call and to true on error, empty-data or
     * failure paths inside the reply callback. Only isDeviceBind writes it.
     */
    boolean isBind = false;

    /**
     * 处理设备广播返回数据是否绑定分享
     */
    private boolean isDeviceBind(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // Sends the scanned MAC address to lockStatusByMacList. When the reply is accepted, it
        // appends the device to devices, reveals tiles up to the new count, and fills the newest
        // tile with the lock image and masked lockId.
        isBind = false;
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/lockStatusByMacList";
        Map<String, String> maps = new HashMap<>();
        // Common request fields: app version, phoneType "3", timestamp, and the stored phone
        // number and token. The same set is sent by getDeviceInfo, getDeviceBle and submitNew.
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());
        maps.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        maps.put("bleMac", device.getAddress());
        HttpRequest.postCommon(getActivity(), url, maps, false, R.string.loading, new MyStringCallback() {
            @SuppressLint("ShowToast")
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:isDeviceBind");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 reaches the device-adding path. Other codes are handled at the
                    // bottom: 40002 leads to re-login, and 500 and other codes set isBind, with
                    // non-500 codes also showing a toast.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data != null) {
                            if (data.length() > 0) {
                                //用最后数据判断绑定
                                JSONObject jsonObject2 = data.getJSONObject(data.length() - 1);
                                // Missing keys default to empty strings. An empty mpn then stops
                                // processing a few lines below.
                                String isbind = "";
                                if (jsonObject2.has("isbind")) {
                                    isbind = jsonObject2.getString("isbind");
                                }
                                String mpn = "";
                                if (jsonObject2.has("mpn")) {
                                    mpn = jsonObject2.getString("mpn");
                                }
                                String lockId = "";
                                if(jsonObject2.has("lockId")){
                                    lockId = jsonObject2.getString("lockId");
                                }
                                if (!TextUtils.isEmpty("0")) {
                                    isBind = false;
                                    // Checks the mpn in order: it must be non-empty, split into at
                                    // least two parts on '-', have a non-empty second part
                                    // starting with one of the listed prefixes, and have a
                                    // non-empty first part. Any failed check returns without
                                    // adding the device.
                                    if (TextUtils.isEmpty(mpn)) {
                                        Log.d(TAG, "myResponse: mpn为空");
                                        return;
                                    }
                                    // Example: an mpn of "D217-KN1" splits into "D217" and "KN1".
                                    // The second part starts with KN, so the device passes, and
                                    // "D217" becomes type for showLockImg.
                                    String[] split = mpn.split("-");
                                    if (split.length <= 1) {
                                        Log.d(TAG, "myResponse: mpn不符合要求222");
                                        return;
                                    }
                                    String type = split[0];
                                    if (TextUtils.isEmpty(split[1])) {
                                        Log.d(TAG, "myResponse: mpn不符合要求111");
                                        return;
                                    }
                                    // A second part that starts with none of these prefixes is
                                    // logged as a non-wifi lock and the device is dropped. The
                                    // dropped MAC address stays in mLeDevices, so it is not
                                    // queried again during this adapter's life.
                                    if (!split[1].startsWith("W") && !split[1].startsWith("KN") && !split[1].startsWith("KG")
                                            && !split[1].startsWith("YG") && !split[1].startsWith("DN")
                                            && !split[1].startsWith("KW") && !split[1].startsWith("DW")
                                            && !split[1].startsWith("KE") && !split[1].startsWith("XW")
                                            && !split[1].startsWith("LG") && !split[1].startsWith("TW")
                                            && !split[1].startsWith("TE") && !split[1].startsWith("TZ")
                                            && !split[1].startsWith("YW")) {
                                        Log.d(TAG, "myResponse: mpn非wifi锁");
                                        return;
                                    }
                                    if (TextUtils.isEmpty(type)) {
                                        Log.d(TAG, "myResponse: mpn类型为空");
                                        return;
                                    }
                                    //符合条件，显示发现的锁的数量
                                    BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
                                    // The device, RSSI and raw record are stored together, so rows
                                    // can later re-parse the advertisement and tiles can open the
                                    // device.
                                    bleDeviceInfo.setDevice(device);
                                    bleDeviceInfo.setRssi(rssi);
                                    bleDeviceInfo.setScanRecord(scanRecord);
                                    // Appended in reply order. If eight replies are already in and
                                    // one more arrives, the size becomes nine and no tile case
                                    // below matches, but the entry still gets a row.
                                    devices.add(bleDeviceInfo);
                                    Log.d(TAG, "myResponse: 发现可绑定设备 " + devices.size() + "个");
                                    if (devices != null && devices.size() > 0) {
                                        // mpn values in the single-BLE and video families take
                                        // showLockImgNewBle, which picks an icon by mpn
                                        // substrings. All others take showLockImg, which switches
                                        // on the model type before the first '-'.
                                        if (!TextUtils.isEmpty(mpn) && (mpn.contains(MyApplication.SingleBleLockType) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeKG) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeLG) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeYG) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeDN) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeE) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeTE) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeTZ) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeTW) ||
                                                mpn.contains(MyApplication.BLE_Q9_0402_00_F8) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeW) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeDW2) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeD) ||
                                                mpn.contains(MyApplication.SingleBleLockTypeDW) ||
                                                mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                                mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                                                || LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(mpn.toUpperCase()))
                                                || LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(mpn.toUpperCase()))
                                                || mpn.contains("-YW-V8")
                                        )) {
                                            // The count decides the layout. With n devices, tiles
                                            // 0 to n-1 are visible and only tile n-1 is filled
                                            // here, so earlier tiles keep the text set by earlier
                                            // replies. For example, the third accepted reply shows
                                            // tiles 0 to 2 and fills tile 2.
                                            if (devices.size() == 1) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.GONE);
                                                tvLock2.setVisibility(View.GONE);
                                                tvLock3.setVisibility(View.GONE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock0, mpn, lockId);
                                            } else if (devices.size() == 2) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.GONE);
                                                tvLock3.setVisibility(View.GONE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock1, mpn, lockId);
                                            } else if (devices.size() == 3) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.GONE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock2, mpn, lockId);
                                            } else if (devices.size() == 4) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock3, mpn, lockId);
                                            } else if (devices.size() == 5) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock4, mpn, lockId);
                                            } else if (devices.size() == 6) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.VISIBLE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock5, mpn, lockId);
                                            } else if (devices.size() == 7) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.VISIBLE);
                                                tvLock6.setVisibility(View.VISIBLE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImgNewBle(type, tvLock6, mpn, lockId);
                                            } else if (devices.size() == 8) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.VISIBLE);
                                                tvLock6.setVisibility(View.VISIBLE);
                                                tvLock7.setVisibility(View.VISIBLE);
                                                showLockImgNewBle(type, tvLock7, mpn, lockId);
                                            }
                                        } else {
                                            // Same count-to-tile mapping as above, but the tile is
                                            // filled by showLockImg from the model type instead of
                                            // from mpn substrings.
                                            if (devices.size() == 1) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.GONE);
                                                tvLock2.setVisibility(View.GONE);
                                                tvLock3.setVisibility(View.GONE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock0, mpn, lockId);
                                            } else if (devices.size() == 2) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.GONE);
                                                tvLock3.setVisibility(View.GONE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock1, mpn, lockId);
                                            } else if (devices.size() == 3) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.GONE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock2, mpn, lockId);
                                            } else if (devices.size() == 4) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.GONE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock3, mpn, lockId);
                                            } else if (devices.size() == 5) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.GONE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock4, mpn, lockId);
                                            } else if (devices.size() == 6) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.VISIBLE);
                                                tvLock6.setVisibility(View.GONE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock5, mpn, lockId);
                                            } else if (devices.size() == 7) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.VISIBLE);
                                                tvLock6.setVisibility(View.VISIBLE);
                                                tvLock7.setVisibility(View.GONE);
                                                showLockImg(type, tvLock6, mpn, lockId);
                                            } else if (devices.size() == 8) {
                                                tvLock0.setVisibility(View.VISIBLE);
                                                tvLock1.setVisibility(View.VISIBLE);
                                                tvLock2.setVisibility(View.VISIBLE);
                                                tvLock3.setVisibility(View.VISIBLE);
                                                tvLock4.setVisibility(View.VISIBLE);
                                                tvLock5.setVisibility(View.VISIBLE);
                                                tvLock6.setVisibility(View.VISIBLE);
                                                tvLock7.setVisibility(View.VISIBLE);
                                                showLockImg(type, tvLock7, mpn, lockId);
                                            }
                                        }
                                    }
                                } else {
                                    isBind = true;
                                }
                            } else {
                                // A 200 reply with an empty data array marks the device as not
                                // usable and adds nothing.
                                isBind = true;
                            }
                        }
                    } else {
                        // 40002 opens the token-expired dialog. 500 is silent. Any other code
                        // shows the ErrorCode message for that code.
                        if (jsonObject.getInt("code") == 40002) {
                            isBind = true;
                            showTipTokenFail();
                        } else if(jsonObject.getInt("code") == 500){
                            isBind = true;
                        } else {
                            isBind = true;
                            showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    // Catches JSON errors and failures from the image helpers, such as a lockId
                    // too short to mask. Note that the tiles may already have been made visible by
                    // then.
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                    isBind = true;
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                try {
                    //弹出toast（请求失败，请稍后重试）
                    showToast(getActivity().getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "iot: myOnError: " + e.getMessage());
                }
                isBind = true;
            }
        });
        return isBind;
    }

    /**
     * Chooses a tile icon from the upper-cased mpn. The first matching branch wins, so a more
     * specific pattern must come before a broader one, and an mpn matching nothing gets the d217
     * image. The tile label is the full mpn plus the masked lockId.
     */
    private void showLockImgNewBle(String macIMEI, TextView textView, String mpn, String cccid) {
        Drawable nav_up = null;
        // Substring tests, not prefix tests: any mpn containing "W80-TW" anywhere in it takes this
        // branch.
        if (mpn.toUpperCase().contains("W80-TW")) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_ty_w80);
        } else if (mpn.toUpperCase().contains("D9-XW")) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_d9);
        } else if (mpn.toUpperCase().contains("P9F")) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_p9f);
        } else if (mpn.toUpperCase().contains("90202-") ||mpn.toUpperCase().contains(MyApplication.VIDEO_91611_YW[0]) ||
                mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[12])||
                LockUtil.isMatch(MyApplication.VIDEO_71611_YW, LockUtil.extractCoreCode(mpn.toUpperCase()))
                ) {
            nav_up = getResources().getDrawable(R.mipmap.ic_90505_search);
        } else if (mpn.toUpperCase().contains(MyApplication.VIDEO_91102_KE_00_F8)) {
            nav_up = getResources().getDrawable(R.mipmap.ke_91102_find);
        } else if (mpn.toUpperCase().contains("90505-") ||mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[9])
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[8]) || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[10])
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[7])|| mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[11])
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[14]) || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST2[5])
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST2[7]) || mpn.toUpperCase().contains(MyApplication.VIDEO_91611_YW[1])) {
            nav_up = getResources().getDrawable(R.mipmap.ic_90202_search);
        } else if (mpn.toUpperCase().contains("P9-XW")
                || mpn.toUpperCase().contains("P9M-XW")
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[13])
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST[15])
                || mpn.toUpperCase().contains("P9-TW")
                || mpn.toUpperCase().contains("P9-YW")
        ) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_p9);
        } else if (mpn.toUpperCase().contains("Q9-XW")
                || mpn.toUpperCase().contains("Q90-XW")
                || mpn.toUpperCase().contains("Q9M-XW")
                || mpn.toUpperCase().contains("Q91-XW")
                || mpn.toUpperCase().contains("Q92-XW")
                || mpn.toUpperCase().contains("Q91M-XW")
                || mpn.toUpperCase().contains("Q8-XW")
                || mpn.toUpperCase().contains("Q8M-XW")
                || mpn.toUpperCase().contains("Q7-XW")
                || mpn.toUpperCase().contains("Q71-XW")
                || mpn.toUpperCase().contains("Q72-XW")
                || mpn.toUpperCase().contains("Q7M-XW")
                || mpn.toUpperCase().contains("Q92-TW")
                || mpn.toUpperCase().contains("Q95-TW")
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST1[3])
                || mpn.toUpperCase().contains("Q71-TW")
                || mpn.toUpperCase().contains("M0505-XW")) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_q9_cat);
        } else if (mpn.toUpperCase().contains("Q9S-KE") || mpn.toUpperCase().contains("Q9F-KE") || mpn.toUpperCase().contains("Q91S-KE")
                || mpn.toUpperCase().contains("Q91F-KE") || mpn.toUpperCase().contains("Q95S-KE") || mpn.toUpperCase().contains("Q95-TZ")
                || mpn.toUpperCase().contains("Q8S-KE") ||LockUtil.isMatch(MyApplication.VIDEO_91302_KE_00_F8, LockUtil.extractCoreCode(mpn.toUpperCase()))
                || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST2[4])|| mpn.toUpperCase().contains("Q8F-KE")) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_q9_no_cat);
        } else if (mpn.toUpperCase().contains(MyApplication.BLE_KE_K1201) || mpn.toUpperCase().contains(MyApplication.BLE_KE_K2701)) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_k1201);
        }else if (mpn.toUpperCase().contains(MyApplication.BLE_KE_K1202) || mpn.toUpperCase().contains(MyApplication.BLE_KE_K2701)||
                mpn.toUpperCase().contains(MyApplication.BLE_KE_K1203)) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_k2701_ke);
        } else if (mpn.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8) || mpn.toUpperCase().contains(MyApplication.VIDEO_90702_KE_00_F8)) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_q9_0402);
        } else if (mpn.toUpperCase().contains(MyApplication.BLE_KE_Q95) || mpn.toUpperCase().contains(MyApplication.VIDEO_LIST2[0])
                ||mpn.toUpperCase().contains(MyApplication.VIDEO_LIST2[1])) {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_kw_90404);
        } else {
            nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_d217);
        }
        // Masks the lockId to its first 3 and last 5 characters. For example, "ABC1234567" becomes
        // "ABC***34567". A lockId shorter than 5 characters throws
        // StringIndexOutOfBoundsException, which the caller's catch absorbs.
        textView.setText(mpn + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
    }

    /**
     * Switches on the model type from the mpn's first part. The match is exact and case-sensitive,
     * so "d7" matches nothing. An unmatched type leaves the tile's text and icon unchanged while
     * the tile stays visible.
     */
    private void showLockImg(String macIMEI, TextView textView, String mpn, String cccid) {
        Log.d(TAG, "showLockImg: type: " + macIMEI);
        switch (macIMEI) {
            case "W70":
                Drawable nav_up_74 = getResources().getDrawable(R.mipmap.ic_scan_lock_w70);
                textView.setText("W70" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_74, null, null);
                break;
            case "D6":
                Drawable nav_up_d6 = getResources().getDrawable(R.mipmap.ic_scan_lock_d6);
                textView.setText("D6" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d6, null, null);
                break;
            case "D7":
                Drawable nav_up_64 = getResources().getDrawable(R.mipmap.ic_scan_lock_d7);
                textView.setText("D7" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_64, null, null);
                break;
            case "D77":
                Drawable nav_up_d77 = getResources().getDrawable(R.mipmap.ic_scan_lock_d77);
                textView.setText("D77" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d77, null, null);
                break;
            case "D78":
                Drawable nav_up_d78 = getResources().getDrawable(R.mipmap.ic_scan_lock_d78);
                textView.setText("D78" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d78, null, null);
                break;
            case "D79":
                Drawable nav_up_d79 = getResources().getDrawable(R.mipmap.ic_scan_lock_d79);
                textView.setText("D79" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d79, null, null);
                break;
            case "K7":
                Drawable nav_up_63 = getResources().getDrawable(R.mipmap.ic_scan_lock_k7);
                textView.setText("K7" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_63, null, null);
                break;
            case "D7S":
                Drawable nav_up_d7s = getResources().getDrawable(R.mipmap.ic_scan_lock_d7s);
                textView.setText("D7S" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d7s, null, null);
                break;
            // These three types share the d8 image, and the label shows the type itself, for
            // example "K8" followed by the masked id.
            case "D8":
            case "K8":
            case "P8":
                Drawable nav_up_d8 = getResources().getDrawable(R.mipmap.ic_scan_lock_d8);
                textView.setText(macIMEI + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d8, null, null);
                break;
            case "P7":
                Drawable nav_up_p7 = getResources().getDrawable(R.mipmap.ic_scan_lock_p7);
                textView.setText("P7" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_p7, null, null);
                break;
            case "D8M":
                Drawable nav_up_d8_M = getResources().getDrawable(R.mipmap.ic_scan_lock_d8);
                textView.setText("D8M" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d8_M, null, null);
                break;
            case "W80":
                Drawable nav_up_75 = getResources().getDrawable(R.mipmap.ic_scan_lock_w80);
                textView.setText("W80" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_75, null, null);
                break;
            case "D217":
                Drawable nav_up = getResources().getDrawable(R.mipmap.ic_scan_lock_d217);
                // D217 chooses its label from mpn. The single-BLE family shows D217-KN, the W/DW
                // family shows D217-KW, an mpn starting with "D217-K" shows D217-K, and anything
                // else shows plain D217. Only the D217-KW label omits the masked lockId.
                if (!TextUtils.isEmpty(mpn)) {
                    if (mpn.contains(MyApplication.SingleBleLockType) ||
                            mpn.contains(MyApplication.SingleBleLockTypeKG) ||
                            mpn.contains(MyApplication.SingleBleLockTypeLG) ||
                            mpn.contains(MyApplication.SingleBleLockTypeYG) ||
                            mpn.contains(MyApplication.SingleBleLockTypeDN) ||
                            mpn.contains(MyApplication.SingleBleLockTypeE) ||
                            mpn.contains(MyApplication.SingleBleLockTypeTE) ||
                            mpn.contains(MyApplication.SingleBleLockTypeTZ) ||
                            mpn.contains(MyApplication.SingleBleLockTypeTW) ||
                            mpn.contains(MyApplication.BLE_Q9_0402_00_F8) ||
                            mpn.contains(MyApplication.SingleBleLockTypeD)) {
                        textView.setText("D217-KN" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));

                    } else if (mpn.contains(MyApplication.SingleBleLockTypeW) ||
                            mpn.contains(MyApplication.SingleBleLockTypeDW2) ||
                            mpn.contains(MyApplication.SingleBleLockTypeDW)) {
                        // This label has no masked id, unlike every other label set in this
                        // method.
                        textView.setText("D217-KW");

                    } else if (mpn.startsWith("D217-K")) {
                        textView.setText("D217-K" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));

                    } else {
                        textView.setText("D217" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                    }
                } else {
                    textView.setText("D217" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up, null, null);
                break;
            case "P7S":
                Drawable nav_up_p7s = getResources().getDrawable(R.mipmap.ic_scan_lock_p7s);
                textView.setText("P7S" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_p7s, null, null);
                break;
            case "D218PRO":
                Drawable nav_up_18 = getResources().getDrawable(R.mipmap.ic_scan_lock_d218);
                textView.setText("D218PRO" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_18, null, null);
                break;
            case "D218C":
                Drawable nav_up_18c = getResources().getDrawable(R.mipmap.ic_scan_lock_d218);
                textView.setText("D218C" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_18c, null, null);
                break;
            case "D218":
                Drawable nav_up_218 = getResources().getDrawable(R.mipmap.ic_scan_lock_d218);
                textView.setText("D218" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_218, null, null);
                break;
            case "P7KC":
                Drawable nav_up_p7kc = getResources().getDrawable(R.mipmap.ic_scan_lock_d215c);
                textView.setText("P7KC" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_p7kc, null, null);
                break;
            case "P7PRO":
                Drawable nav_up_P7PRO = getResources().getDrawable(R.mipmap.ic_scan_lock_p7);
                textView.setText("P7PRO" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_P7PRO, null, null);
                break;
            // Kept as a case separate from "P7PRO" because switch on String is case-sensitive and
            // both spellings can appear as the type.
            case "P7Pro":
                Drawable nav_up_P7Pro = getResources().getDrawable(R.mipmap.ic_scan_lock_p7);
                textView.setText("P7Pro" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_P7Pro, null, null);
                break;
            case "D215C":
                Drawable nav_up_215c = getResources().getDrawable(R.mipmap.ic_scan_lock_d215c);
                textView.setText("D215C" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_215c, null, null);
                break;
            case "NC192":
                Drawable nav_up_mts200 = getResources().getDrawable(R.mipmap.ic_scan_lock_mts);
                textView.setText("NC192" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_mts200, null, null);
                break;
            case "D211C":
                Drawable nav_up_d211c = getResources().getDrawable(R.mipmap.ic_scan_lock_d211);
                textView.setText("D211C" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_d211c, null, null);
                break;
            case "P7K":
                Drawable nav_up_p7k = getResources().getDrawable(R.mipmap.ic_scan_lock_d215c);
                textView.setText("P7K" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_p7k, null, null);
                break;
            case "Y701":
                Drawable nav_up_y701 = getResources().getDrawable(R.mipmap.ic_scan_lock_d217);
                textView.setText("Y701" + "\n" + cccid.substring(0, 3) + "***" + cccid.substring(cccid.length() - 5));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, nav_up_y701, null, null);
                break;
        }
    }

    /**
     * 查询设备信息，获取绑定门锁必须信息
     */
    private void getDeviceInfo(final BluetoothDevice mDevice) {
        // Looks up the tapped lock by MAC address and routes on the first entry's mpn. NC192 locks
        // are bound directly through submitNew, the single-BLE family and the listed model
        // prefixes go to getDeviceBle, and any other mpn stops silently.
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/lockStatusByMacList";
        Map<String, String> maps = new HashMap<>();
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());
        maps.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        maps.put("bleMac", mDevice.getAddress());
        HttpRequest.postCommon(getActivity(), url, maps, false, R.string.loading, new MyStringCallback() {
            @SuppressLint("ShowToast")
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getDeviceInfo");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data == null) return;
                        // An empty result is reported through myHandler as a RequestFail message,
                        // which shows the message text as a toast.
                        if (data.length() <= 0) {
                            Message msg = Message.obtain();
                            msg.what = RequestFail;
                            msg.obj = "信息不存在";// 发送消息
                            myHandler.sendMessage(msg);
                            return;
                        }
                        // Uses the first entry, whereas isDeviceBind judges by the last one. If
                        // the server returns several entries for one MAC address, the two methods
                        // can look at different records.
                        JSONObject jsonObject2 = data.getJSONObject(0);
                        String lockId = "";
                        if (jsonObject2.has("lockId")) {
                            lockId = jsonObject2.getString("lockId");
                        }

                        String bleMac = "";
                        if (jsonObject2.has("bleMac")) {
                            bleMac = jsonObject2.getString("bleMac");
                        }

                        String bleKey = "";
                        if (jsonObject2.has("bleKey")) {
                            bleKey = jsonObject2.getString("bleKey");
                        }

                        String mpn = "";
                        if (jsonObject2.has("mpn")) {
                            // When the app-wide VIDEO_LIST_all1 value is non-empty, it replaces
                            // the server's mpn, both locally and in the JSON object. The
                            // replacement only happens when the reply contains an mpn key.
                            if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                mpn = MyApplication.VIDEO_LIST_all1;
                                jsonObject2.put("mpn", MyApplication.VIDEO_LIST_all1);
                            } else {
                                mpn = jsonObject2.getString("mpn");
                            }
                        }

                        String isbind = "";
                        if (jsonObject2.has("isbind")) {
                            isbind = jsonObject2.getString("isbind");
                        }
                        //特定门锁修复
                        if (!TextUtils.isEmpty(mpn) && mpn.contains(MyApplication.BLE_KE_NC192)) {
                            if (isbind.equals("1")) {
                                showToast("设备已被绑定");
                            } else {
                                //特定门锁直接绑定
                                submitNew(lockId, mpn, SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty("0")) {
                            if (TextUtils.isEmpty(mpn)) return;
                            // The same family list as the tile-icon choice in isDeviceBind. A
                            // match goes straight to getDeviceBle.
                            if (mpn.contains(MyApplication.SingleBleLockType) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeKG) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeLG) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeYG) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeDN) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeE) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeTE) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeTZ) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeTW) ||
                                    mpn.contains(MyApplication.BLE_Q9_0402_00_F8) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeW) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeDW2) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeD) ||
                                    mpn.contains(MyApplication.SingleBleLockTypeDW) ||
                                    mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    mpn.contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) ||
                                    LockUtil.isMatch(MyApplication.VIDEO_91611_YW, LockUtil.extractCoreCode(mpn.toUpperCase())) ||
                                    mpn.contains("-YW-V8")) {
                                getDeviceBle(lockId, bleMac, mpn);
                                return;
                            }
                            // An mpn without '-' stops here. Otherwise, for example "D218C-X1"
                            // gives first part "D218C", which matches exactly and continues to
                            // getDeviceBle, while "D219-X1" does nothing.
                            if (!mpn.contains("-")) return;
                            String[] split = mpn.split("-");
                            if (split.length <= 0 || TextUtils.isEmpty(split[0])) return;
                            if (split[0].toUpperCase().equals("W70") ||
                                    split[0].toUpperCase().equals("D7") ||
                                    split[0].toUpperCase().equals("D8") ||
                                    split[0].toUpperCase().equals("W80") ||
                                    split[0].toUpperCase().equals("K8") ||
                                    split[0].toUpperCase().equals("D7S") ||
                                    split[0].toUpperCase().equals("D77") ||
                                    split[0].toUpperCase().equals("D78") ||
                                    split[0].toUpperCase().equals("D79") ||
                                    split[0].toUpperCase().equals("D211C") ||
                                    split[0].toUpperCase().equals("D215C") ||
                                    split[0].toUpperCase().equals("D6") ||
                                    split[0].toUpperCase().equals("P7K") ||
                                    split[0].toUpperCase().equals("P7S") ||
                                    split[0].toUpperCase().equals("D217") ||
                                    split[0].toUpperCase().equals("Y701") ||
                                    split[0].toUpperCase().equals("K7") ||
                                    split[0].toUpperCase().equals("P7PRO") ||
                                    split[0].toUpperCase().equals("P7") ||
                                    split[0].toUpperCase().equals("P7KC") ||
                                    split[0].toUpperCase().equals("D8M") ||
                                    split[0].toUpperCase().equals("P8") ||
                                    split[0].toUpperCase().equals("D218") ||
                                    split[0].toUpperCase().equals("D218C") ||
                                    split[0].toUpperCase().equals("D218PRO")) {
                                getDeviceBle(lockId, bleMac, mpn);
                            }
                        } else {
                            if (!TextUtils.isEmpty(mpn)) {
                                if (mpn.contains(MyApplication.SingleBleLockType) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeKG) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeLG) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeYG) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeDN) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeE) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeTE) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeTZ) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeTW) ||
                                        mpn.contains(MyApplication.BLE_Q9_0402_00_F8) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeW) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeDW2) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeD) ||
                                        mpn.contains(MyApplication.SingleBleLockTypeDW)) {
                                    getDeviceBle(lockId, bleMac, mpn);
                                } else if (mpn.contains("-")) {
                                    String[] split = mpn.split("-");
                                    if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
                                        if (split[0].toUpperCase().equals("W70") ||
                                                split[0].toUpperCase().equals("D7") ||
                                                split[0].toUpperCase().equals("D8") ||
                                                split[0].toUpperCase().equals("W80") ||
                                                split[0].toUpperCase().equals("K8") ||
                                                split[0].toUpperCase().equals("D7S") ||
                                                split[0].toUpperCase().equals("D77") ||
                                                split[0].toUpperCase().equals("D78") ||
                                                split[0].toUpperCase().equals("D79") ||
                                                split[0].toUpperCase().equals("D211C") ||
                                                split[0].toUpperCase().equals("D215C") ||
                                                split[0].toUpperCase().equals("D6") ||
                                                split[0].toUpperCase().equals("P7K") ||
                                                split[0].toUpperCase().equals("P7S") ||
                                                split[0].toUpperCase().equals("D217") ||
                                                split[0].toUpperCase().equals("Y701") ||
                                                split[0].toUpperCase().equals("K7") ||
                                                split[0].toUpperCase().equals("P7PRO") ||
                                                split[0].toUpperCase().equals("P7") ||
                                                split[0].toUpperCase().equals("P7KC") ||
                                                split[0].toUpperCase().equals("D8M") ||
                                                split[0].toUpperCase().equals("P8") ||
                                                split[0].toUpperCase().equals("D218") ||
                                                split[0].toUpperCase().equals("D218C") ||
                                                split[0].toUpperCase().equals("D218PRO")) {
                                            getDeviceBle(lockId, bleMac, mpn);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (jsonObject.getInt("code") == 40002) {
                        // An expired token opens the dialog that leads to re-login. Other non-200
                        // codes show the ErrorCode message.
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                try {
                    //弹出toast（请求失败，请稍后重试）
                    showToast(getActivity().getResources().getString(R.string.request_fail));//网络请求出错
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 第一次绑定门锁
     */
    private void getDeviceBle(String lockId, String bleMac, String mpn) {
        // Requests the BLE key for lockId and hands it on. The single-BLE and video families go to
        // toBindNewBleLock, which closes this screen, and every other mpn goes to
        // LockStartTipActivity with addType BleAdd.
        String url = HttpConstant.MAIN_URL + "smartlock/api/ble/getkey";
        Map<String, String> maps = new HashMap<>();
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());
        maps.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        maps.put("lockId", lockId);
        HttpRequest.postCommon(getActivity(), url, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getDeviceBle");
                String videoId = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The reply counts only if data has a mac key, yet the MAC address passed
                        // on comes from getDeviceInfo's bleMac argument, not from this reply.
                        if (data.has("mac")) {
                            // getString throws if key is absent, and the catch below then logs the
                            // error with no screen change.
                            String key = data.getString("key");//密码
                            if (data.has("videoId")) {
                                videoId = data.getString("videoId");
                            }
                            // Stored in fields rather than locals because toBindNewBleLock reads
                            // them when building its intent.
                            if (data.has("fingerStatus")) {
                                fingerStatus = data.getString("fingerStatus");
                            }
                            if (data.has("cardStatus")) {
                                cardStatus = data.getString("cardStatus");
                            }

                            // Matches on the upper-cased mpn and has no LockUtil.isMatch test. An
                            // mpn that reached getDeviceBle only through that test in
                            // getDeviceInfo therefore takes the LockStartTipActivity branch.
                            if (!TextUtils.isEmpty(mpn) && (mpn.toUpperCase().contains(MyApplication.SingleBleLockType) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeKG) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeLG) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeYG) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeDN) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeE) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeTE) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeTW) ||
                                    mpn.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeW) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeD) ||
                                    mpn.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) ||
                                    mpn.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) ||
                                    mpn.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) ||
                                    mpn.toUpperCase().contains("-YW-V8")
                                    )) {
                                toBindNewBleLock(lockId, bleMac, key, mpn, videoId);
                            } else {
                                //跳转到绑定页面
                                Intent intent = new Intent(getActivity(), LockStartTipActivity.class);
                                // The MAC address is upper-cased before it is handed on, as in
                                // toBindNewBleLock, so the next screens always receive it in one
                                // case.
                                intent.putExtra("bleMac", bleMac.toUpperCase());
                                intent.putExtra("bleKey", key);
                                intent.putExtra("lockId", lockId);
                                intent.putExtra("lockName", mpn);
                                intent.putExtra("userName", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
                                intent.putExtra("from", "AddDeviceAutoFindFragment");
                                intent.putExtra("addType", "BleAdd");
                                // This screen is not finished, so back navigation returns to the
                                // scan page. onResume then rebuilds an empty list.
                                startActivity(intent);
                            }
                        } else {
                            // No mac key means no navigation. This is only logged, with no toast.
                            Log.d(TAG, "myResponse:mac未获取到");
                        }
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        //弹出接口返回提示错误信息
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                try {
                    //弹出toast（请求失败，请稍后重试）
                    showToast(getActivity().getResources().getString(R.string.request_fail));//网络请求出错
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定门锁
     */
    private void submitNew(String lockId, final String mpn, String mobilePhone) {
        // Binds lockId to the current user under the mpn as the lock name. On success it sets
        // MainLockListFragment.firstGetData to 1, opens MainNewActivity and finishes this
        // activity.
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/bindLock";
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));
        map.put("userId", SharedPreference.getInstance().getString(getActivity(), "userId", ""));
        map.put("lockId", lockId);
        map.put("lockName", mpn);
        map.put("userName", mobilePhone);
        // Unlike the other requests here, this one passes true as the fourth argument of
        // postCommon.
        HttpRequest.postCommon(getActivity(), url, map, true, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:绑定门锁成功");
                        // Set before navigating, so the lock list screen sees the flag when it
                        // next starts.
                        MainLockListFragment.firstGetData = 1;
                        Intent intent = new Intent(getActivity(), MainNewActivity.class);
                        startActivity(intent);
                        // Finishing drops the add-device screen from the back stack after a
                        // successful bind.
                        getActivity().finish();
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                try {
                    //弹出toast（请求失败，请稍后重试）
                    showToast(getActivity().getResources().getString(R.string.request_fail));//网络请求出错
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toBindNewBleLock(String lockId, String bleMac, String bleKey, String mpn, String videoId) {
        // Q9_0402 locks go to the face-or-finger confirmation screen, and all others to the
        // standard confirmation. Both receive the key, ids, video id and the finger and card
        // statuses, and this activity finishes.
        Intent intent;
        if (!TextUtils.isEmpty(mpn) && mpn.toUpperCase().contains(MyApplication.BLE_Q9_0402_00_F8)) {
            intent = new Intent(getActivity(), LockConfirmFaceOrFingerActivity.class);
        } else {
            intent = new Intent(getActivity(), LockConfirmActivity.class);
        }
        intent.putExtra("bleMac", bleMac.toUpperCase());
        intent.putExtra("bleKey", bleKey);
        intent.putExtra("lockId", lockId);
        intent.putExtra("lockName", mpn);
        intent.putExtra("userName", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", ""));
        intent.putExtra("from", "AddDeviceAutoFindFragment");
        // Tagged HandAdd even though the lock was found by scanning. The start-tip path in
        // getDeviceBle uses BleAdd instead.
        intent.putExtra("addType", "HandAdd");
        intent.putExtra("videoId", videoId);
        intent.putExtra("fingerStatus", fingerStatus);
        intent.putExtra("cardStatus", cardStatus);
        startActivity(intent);
        // Closes the add flow so back navigation from the confirmation screen does not return to
        // scanning.
        getActivity().finish();
    }

    //请求失败
    private final int RequestFail = 101;

    /**
     * Shows a one-button dialog whose OK dismisses it and then forces re-login. Each call builds a
     * new dialog and overwrites the previous reference.
     */
    private void showTipTokenFail() {
        //token失效，提示重新登录
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                // Dismisses first so the dialog's window is gone before this activity is finished.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * Saves isQuitLogin as true, clears the scanned lock id held by the application, opens
     * FirstActivity and finishes this activity.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(getActivity(), "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined enable-Bluetooth request is only logged. Scanning is not retried from here.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            Log.d(TAG, "openBluetooth: 蓝牙被拒绝");
            return;
        }
    }

    /**
     * Shows msg in the rounded custom layout, centred vertically. Any previous toast is cancelled
     * first, so only the newest message stays on screen.
     */
    private void showToast(String msg) {
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast,
                null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(msg);
        if (result != null) {
            // Cancelling the old toast and building a new one lets a fresh message replace a
            // showing one at once instead of queuing behind it.
            result.cancel();
        }
        result = new Toast(getActivity());
        result.setView(view);
        // Centring vertically keeps the message clear of the tile area and keyboard region,
        // whatever the screen size.
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * Same as the String version, but it looks up the text from a string resource id, such as
     * those returned by ErrorCode for server codes.
     */
    public void showToast(int id) {
        //（网络请求错误！）弹出提示
        if (result == null) {
            result = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast,
                null);
        TextView textView = (TextView) view.findViewById(R.id.message);
        // Resolved through the activity, so calling this after detach throws from getActivity()
        // being null.
        textView.setText(getActivity().getResources().getString(id));
        if (result != null) {
            result.cancel();
        }
        result = new Toast(getActivity());
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled on the UI
     * thread and showToast may touch views.
     */
    private Handler myHandler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            // Only RequestFail is handled. Its obj must be non-null text, because toString is
            // called on it directly.
            if (msg.what == RequestFail) {
                showToast(msg.obj.toString());
            }

            // Passes the message on to the base Handler after the check, so any other what value
            // also ends up there.
            super.handleMessage(msg);
        }
    };
}
