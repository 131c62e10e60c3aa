/*
 * Shows the server-side password records for one lock, which is chosen by the lockId and passType
 * extras, in a paged pull-to-refresh list that pages forward 20 at a time. A long press on a
 * record asks whether to delete that password. The delete runs over Bluetooth first, in this
 * order: connect or scan, fetch a token, then write an encrypted delete command. Only when the
 * lock's reply reports success is the deletion posted to the server and page 1 reloaded. GATT
 * broadcasts, received while the screen is registered, drive each Bluetooth step, and the static
 * events list, pageNo and the selected infoList are shared by the list, dialog and Bluetooth code.
 */
package com.bririvio.intelligent.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.HistoryAdapter;
import com.bririvio.intelligent.bean.HistoryBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryListerActivity extends BaseActivity{

    private static final String TAG = HistoryListerActivity.class.getName();
    XRecyclerView listView;
    /**
     * Static, so the list outlives this instance; the adapter is built on this same list object,
     * so setData edits it in place and then calls notifyDataSetChanged rather than handing the
     * adapter a new list.
     */
    public static ArrayList<HistoryBean.HistoryInfo.InfoList> events= new ArrayList<>();
    TextView tvNoHistory;
    HistoryAdapter adapter;
    /**
     * One-based page that setData asks for next: refresh and a finished delete set it to 1,
     * load-more raises it, and a failed request can lower it again.
     */
    private int pageNo = 1;
    /// iot
    private final static int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Sent to the server as the record filter; 4 is also the only value that sets up Bluetooth and
     * keeps just records whose cyclic status is "0".
     */
    private int passType;
    String lockId;
    /**
     * Read when a scan stops to decide whether to show the out-of-range toast; a match in the scan
     * callback or any connection state change sets it true, and toConnectBle sets it false.
     */
    private boolean isDiscoverDevice = false;
    private String mDeviceAddress;
    /**
     * Record picked by the last long press; its pass and passIndex feed both the Bluetooth delete
     * command and the server post.
     */
    HistoryBean.HistoryInfo.InfoList infoList;
    private DiagAlertDialog dialogTip;
    int mPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        // A missing passType extra falls back to 1, which leaves Bluetooth unset.
        passType = intent.getIntExtra("passType",1);
        Log.d(TAG, "wyc: onCreate: passType："+passType);
        Log.d(TAG, "wyc: onCreate: lockId："+lockId);

        // 获取mac地址
        if (intent.hasExtra("mac")){
            mDeviceAddress = intent.getStringExtra("mac");
            Log.d(TAG, "wyc: onCreate: 设备蓝牙Mac："+mDeviceAddress);
        }
        Log.d(TAG, "wyc: onCreate: 设备蓝牙Mac："+mDeviceAddress);

        initView(this,"历史记录");
        // Bluetooth setup happens only for passType 4. For other types mBluetoothAdapter stays
        // null, so bleOperate only closes the progress dialog.
        if (passType == 4) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                // Returning here skips init(), so on a device with no Bluetooth adapter the list
                // is never bound and no records are requested.
                return;
            }
            // Reuses a service instance another screen already published; otherwise binding starts
            // one and onServiceConnected publishes it.
            mBluetoothLeService = BluetoothLeService.getInstance();
            if (mBluetoothLeService == null) {
                Log.e(TAG, "myResponse: onCreate: mBluetoothLeService is null");
                Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            } else {
                Log.d(TAG, "myResponse: onCreate: mBluetoothLeService 有效");
            }
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not exported, so only broadcasts from inside the app reach mGattUpdateReceiver; the
        // actions come from makeGattUpdateIntentFilter.
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because events is static, clearing it keeps the next instance of this screen from
        // starting with this lock's rows.
        events.clear();
        unregisterReceiver(mGattUpdateReceiver);
    }

    private void init() {
        listView = (XRecyclerView) findViewById(R.id.lv_history);
        tvNoHistory = (TextView) findViewById(R.id.tv_no_histery);

        // These two switches make the list call the onRefresh and onLoadMore listeners set in
        // initRefreshView.
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HistoryAdapter(HistoryListerActivity.this,events);
        listView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new HistoryAdapter.onItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // position indexes the same list the adapter draws, so the record picked is the
                // row pressed.
                if (events != null && events.size() > 0) {
                    infoList = events.get(position);
                    mPosition = position;
                    Log.e(TAG, "mPosition ==" + mPosition);
                    Log.e(TAG, "infoList ==" + new Gson().toJson(infoList));
                    deletePassDialog();
                }
            }
        });
        initRefreshView();
        setData();
    }

    /**
     * Each action string here must match one compared in mGattUpdateReceiver; an action present in
     * only one place is either never delivered or delivered and ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.bririvio.intelligent.ACTION_DATA_AVAILABLE");
        // 获取时间guid
        intentFilter.addAction("com.bririvio.intelligent.ACTION_TO_GET_TOKEN");
        // 获取token
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GET_TOKEN");
        // 删除密码
        intentFilter.addAction("com.bririvio.intelligent.ACTION_GATT_CAESARCIPHER_DEL");

        return intentFilter;
    }


    private void deletePassDialog() {
        dialogTip =  new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(HistoryListerActivity.this,getResources().getString(R.string.detias)+"“"+infoList.getPass()+"”"+"密码？");
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // The progress dialog opened here stays up until a failure path or the server
                // reply dismisses it.
                MyProgressDialog.showProgressDialog(HistoryListerActivity.this,"");
                bleOperate();
            }
        });
        dialogTip.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
        dialogTip.show();
    }

    /**
     * Reached only from getPassData after the lock reports the delete done, so the server record
     * is removed only after the lock has removed the password.
     */
    private void deletePassPost() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/tempPassRecord/bleDelCycleTermPass";
        Map<String,String> map = new HashMap<>();
        map.put("versionCode",String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType","3");

        map.put("mobilephone",SharedPreference.getInstance().getString(context,"mobilePhone",""));
        map.put("token",SharedPreference.getInstance().getString(context,"userToken",""));
        map.put("lockId",lockId);
        map.put("pass",infoList.getPass());
        map.put("passIndex",infoList.getPassIndex());

        // The copy exists so dropping the token from the log leaves the real request map intact.
        Map<String,String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG,"map:"+new Gson().toJson(logMap));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                try {
                    HistoryBean bean = new Gson().fromJson(responseString, HistoryBean.class);
                    // Both 200 and 0 count as success. After success, setData reloads the list
                    // from page 1.
                    if (bean.getCode() == 200 || bean.getCode() == 0){
                        // 更新数据
                        pageNo = 1;
                        setData();
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        // Any other code is mapped to a message resource through ErrorCode.
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    // A response that fails to parse is only printed; the progress dialog was
                    // already dismissed above, so the screen is not left blocked.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Posts the user's credentials with lockId, passType, a page size of 20 and the current
     * pageNo; the reply either replaces the list (page 1) or is appended to it.
     */
    private void setData() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/tempPassRecord/listData";
        Map<String,String> map = new HashMap<>();
        map.put("versionCode",String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType","3");

        map.put("mobilephone",SharedPreference.getInstance().getString(context,"mobilePhone",""));
        map.put("token",SharedPreference.getInstance().getString(context,"userToken",""));
        map.put("lockId",lockId);
        map.put("passType",passType + "");
        map.put("limit","20");
        map.put("page",String.valueOf(pageNo));
        // Remembers the page this request asked for, so the error handler can tell whether pageNo
        // has moved since.
        final int page = pageNo;
        Map<String,String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG,"map:"+new Gson().toJson(logMap));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG,"myResponse:"+responseString);
                MyProgressDialog.dismissProgressDialog(context);
                try {
                    HistoryBean bean = new Gson().fromJson(responseString, HistoryBean.class);
                    if (bean.getCode() == 200 || bean.getCode() == 0){
                        // pageNo is read when the reply arrives, not when it was sent, so a
                        // refresh in the meantime makes a late reply clear the list first.
                        if (pageNo == 1){
                            events.clear();
                        }
                        // A total of zero empties the list and shows the empty label, whatever
                        // page was requested.
                        if (bean.getData().getTotalCount() == 0){
                            events.clear();
                            tvNoHistory.setText("没有记录");
                            tvNoHistory.setVisibility(View.VISIBLE);
                        } else {
                            tvNoHistory.setVisibility(View.GONE);
                            // A page beyond the last one appends nothing and leaves pageNo where
                            // it is; for example, with totalPage 3, loading more to page 4 adds no
                            // rows.
                            if (bean.getData().getCurrPage() <= bean.getData().getTotalPage()){
                                // passType 为 4 时只展示循环密码状态为 "0" 的记录
                                if(passType == 4){
                                    List<HistoryBean.HistoryInfo.InfoList> list = new ArrayList<HistoryBean.HistoryInfo.InfoList>();
                                    for (int i = 0; i < bean.getData().getList().size(); i++) {
                                        Log.e(TAG,"getCyclicPassStatus=="+bean.getData().getList().get(i).getCyclicPassStatus());
                                        if (bean.getData().getList().get(i).getCyclicPassStatus().equals("0")){
                                            list.add(bean.getData().getList().get(i));
                                        }
                                    }
                                      events.addAll(list);
                                }else{
                                    events.addAll(bean.getData().getList());
                                }
                                // adapter is null only before init() runs.
                                if (adapter != null) {
                                    Log.d(TAG,"events==="+new Gson().toJson(events));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                // Steps back only the page that failed and never below 1: a failed load-more of
                // page 3 with pageNo still 3 sets it to 2, so the next load-more asks for page 3
                // again.
                if (page > 1 && pageNo == page) {
                    pageNo--;
                }
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private void initRefreshView() {
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新
                Log.d(TAG, "onRefresh: 刷新");
                // refreshComplete stops the spinner right after the request is sent; the rows
                // change later, when the reply arrives.
                pageNo = 1;
                setData();
                listView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo advances before the request and goes back if the request fails with a
                // network error, so the next load-more asks for that page again.
                pageNo++;
                Log.d(TAG, "onRefresh: 加载更多，第" + pageNo + "页");
                setData();
                listView.refreshComplete();
            }
        });
    }


    /**
     * Offers only an OK button, and that leads to tokenFail, so dismissing the dialog always ends
     * in logout.
     */
    private void showTipTokenFail() {
        dialogTip =  new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(HistoryListerActivity.this,getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }
    // token 未通过
    private void tokenFail() {
        // Marks the session as logged out and clears the scanned lock id before opening
        // FirstActivity; finish() removes this screen from the back stack.
        SharedPreference.getInstance().saveBoolean(context,"isQuitLogin",true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /// iot
    private void getToken() {
        // The shared current action names the token request before the command is written.
        AppConstant.curAction = "com.bririvio.intelligent.ACTION_GET_TOKEN";
        byte[] senData = AppConstant.commondToken;
        try {
            Log.d(TAG, "iot: 写获取token命令");
            // The fixed token command is turned into hex, encrypted with the shared Bluetooth key
            // and written; the reply comes back later as an ACTION_GET_TOKEN broadcast.
            byte[] byteTime = AESUtil.Encrypt(ByteUtil.bytesToHexString(senData), AppConstant.bleKey);
            Log.d(TAG, "iot1: www:" + ByteUtil.bytesToHexString(senData));
            Log.d(TAG, "iot2: www:" + ByteUtil.bytesToHexString(byteTime));
            // Pauses 100 ms on the calling thread before the write.
            Thread.sleep(100);
            if (mBluetoothLeService.write(byteTime)) {
                Log.d(TAG, "iot: 写获取token成功");
            } else {
                Log.d(TAG, "iot: 写获取token失败");
                // A write that returns false ends the attempt here; a true result means the flow
                // waits for the reply broadcast.
                MyProgressDialog.dismissProgressDialog(this);
            }
        } catch (Exception e) {
            // An exception is only logged, and the progress dialog stays open.
            e.printStackTrace();
            Log.d(TAG, "iot: " + e.getMessage());
        }
    }

    /**
     * Handles the token reply: a null payload closes the dialog and shows a failure toast;
     * otherwise the decrypted hex text picks the next step.
     */
    private void getToken(String result) {
        if (result != null) {
            try {
                String hexStr = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: 获取token返回解密后：" + hexStr);
                // A reply starting "010204" carries the token. The whole decrypted reply is stored
                // as lockToken, and deletePassBle reads bytes 3 to 6 of it. A reply starting
                // "01030101" triggers another token request. Any other prefix is ignored and the
                // progress dialog stays open.
                if (hexStr.startsWith("010204")) {
                    Log.d(TAG, "iot: 获取到token");
                    AppConstant.lockToken = AESUtil.toByteArray(hexStr);
                    deletePassBle();
                } else if (hexStr.startsWith("01030101")) {
                    Log.d(TAG, "iot: 获取token无效，重新获取");
                    getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(this);
            showToast("获取token失败");
        }
    }

    /**
     * Handles the lock's reply to the delete command: the first prefix moves on to the server
     * post, the second shows a failure and closes the dialog, and any other prefix leaves the
     * dialog open.
     */
    private void getPassData(String result) {
        if (result != null) {
            try {
                String hexStr = AESUtil.Decrypt(result, AppConstant.bleKey);
                Log.d(TAG, "iot: getPassData："+hexStr);
                if(hexStr.startsWith("1f040100")){
                    Log.d(TAG,"iot: 密码删除成功");
                    deletePassPost();
                }else if (hexStr.startsWith("1f040101")) {
                    showToast("密码删除失败");
                    MyProgressDialog.dismissProgressDialog(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyProgressDialog.dismissProgressDialog(this);
            showToast("设置密码失败");
        }
    }

    /**
     * 连接蓝牙设备，删除密码
     */
    private void bleOperate() {
        // Null whenever passType was not 4, so for other record types the confirm button just
        // closes the progress dialog.
        if (mBluetoothAdapter == null) {
            MyProgressDialog.dismissProgressDialog(this);
            return;
        }
        // With Bluetooth off, the dialog closes and the system prompt to enable it is shown.
        if (!mBluetoothAdapter.isEnabled()) {
            MyProgressDialog.dismissProgressDialog(this);
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            Log.d(TAG, "mConnected: " + MyApplication.mConnected);
            // When not connected, a device cached as connected before is connected to directly and
            // any other device is scanned for; after the link is up, the ACTION_TO_GET_TOKEN
            // broadcast starts the token request.
            if (!MyApplication.mConnected) {
                // Keys are upper-case addresses, matching what updateConnectionState stores.
                if (MyApplication.cacheDeviceConnected != null && MyApplication.cacheDeviceConnected.containsKey(mDeviceAddress.toUpperCase())) {
                    Log.d(TAG, "cacheDeviceConnected: " + MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase()));
                    if (MyApplication.cacheDeviceConnected.get(mDeviceAddress.toUpperCase())) {// 曾连接过
                        toConnectBle();
                    } else {
                        scanLeDevice(true);
                    }
                } else {
                    scanLeDevice(true);
                }
            } else {// 已连接，删除密码
                // A token kept in AppConstant from an earlier reply is reused, which skips the
                // token round trip.
                if (AppConstant.lockToken != null && AppConstant.lockToken.length > 0) {// 已有Token，直接删除密码
                    deletePassBle();
                } else {// 无token，需获取
                    getToken();
                }
            }
        }
    }

    /**
     * Closes any existing link before connecting, and resets isDiscoverDevice so it reflects only
     * this attempt.
     */
    private void toConnectBle() {
        if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
            isDiscoverDevice = false;
            if (mBluetoothLeService != null){
                Log.d(TAG, "iot:  执行close");
                mBluetoothLeService.close();
            }
            Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
        }
    }

    /**
     * Runs on the UI thread. A connect records the address in the cache so the next bleOperate
     * connects without scanning; a disconnect closes the progress dialog. Both set
     * isDiscoverDevice, so a scan timeout that follows shows no out-of-range toast.
     */
    private void updateConnectionState(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDiscoverDevice = true;
                if (isConnected) {
                    MyApplication.getInstance().setDeviceConnected(true);
                    MyApplication.cacheDeviceConnected.put(mDeviceAddress.toUpperCase(),true);
                    Log.d(TAG, "updateConnectionState: 蓝牙已链接");
                } else {
                    MyProgressDialog.dismissProgressDialog(HistoryListerActivity.this);
                    Log.d(TAG, "updateConnectionState: 蓝牙已断开");
                }
            }
        });
    }

    /**
     * Routes each GATT broadcast to its step: connection changes update state, ACTION_TO_GET_TOKEN
     * sends the token command, and the two reply actions pass their EXTRA_DATA payload to the
     * token or delete handler.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "action:=== " + action);
            if ("com.bririvio.intelligent.ACTION_GATT_CONNECTED".equals(action)) {
                updateConnectionState(true);
            } else if ("com.bririvio.intelligent.ACTION_GATT_DISCONNECTED".equals(action)) {
                updateConnectionState(false);
            } else if ("com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "onReceive: 发现服务");
            } else if ("com.bririvio.intelligent.ACTION_TO_GET_TOKEN".equals(action)) {
                getToken();
            } else if ("com.bririvio.intelligent.ACTION_GET_TOKEN".equals(action)) {
                getToken(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            } else if ("com.bririvio.intelligent.ACTION_GATT_CAESARCIPHER_DEL".equals(action)) {
                getPassData(intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA"));
            }
        }
    };


    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The LocalBinder cast requires the service to be bound in the same process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            Log.d(TAG, "myResponse: onServiceConnected: mBluetoothLeService 有效");
            // A failed initialize only shows a toast; the service is still kept and published.
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                Toast.makeText(HistoryListerActivity.this, "无法初始化蓝牙", Toast.LENGTH_SHORT).show();
            }
            // Publishing the instance lets later getInstance calls, here and elsewhere, skip
            // binding.
            BluetoothLeService.setBluetoothLeService(mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    // 扫描回调，发现目标设备后停止扫描并连接
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Each scan result is handled on the UI thread, where the address fields and UI calls
            // are used.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (device != null) {
                        Log.d("iot", "扫描中: " + device.getAddress());
                        // Both addresses are upper-cased, so a match ignores letter case.
                        if (device.getAddress().toUpperCase().equals(mDeviceAddress.toUpperCase())) {
                            // 一旦发现设备，就断开发现，去连接设备
                            isDiscoverDevice = true;
                            // Marking the device found first makes this stop show no out-of-range
                            // toast; scanning ends before the connect request.
                            scanLeDevice(false);
                            if (mBluetoothLeService != null && !TextUtils.isEmpty(mDeviceAddress)) {
                                Log.d("iot", "address: " + mDeviceAddress.toUpperCase());
                                Log.d("iot", "Connect request result=" + mBluetoothLeService.connect(mDeviceAddress.toUpperCase()));
                            }
                        }
                    } else {
                        Log.d("iot", "扫描中: device is null");
                    }

                }
            });
        }
    };

    /**
     * 开始扫描时，15秒后自动停止扫描
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {
        Log.d("iot", "scanLeDevice ：" + enable);
        if (enable) {//  开始扫描
            // Stops scanning after a pre-defined scan period.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanLeDevice(false);
                }
            }, 15000L);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // The toast shows only if neither a scan match nor a connection change happened before
            // the stop.
            if (!isDiscoverDevice) {
                Toast.makeText(this, "锁可能不在范围内", Toast.LENGTH_LONG).show();
            }
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 删除密码
     */
    private void deletePassBle(){
        // The command is the hex text "1f0305", then the padded passIndex hex, then token bytes 3
        // to 6, then sixteen zero characters. For passIndex "26", the index part is "1a", and the
        // whole command is 3 + 1 + 4 + 8 = 16 bytes.
        try {
            AppConstant.curAction = "com.bririvio.intelligent.ACTION_GATT_CAESARCIPHER_DEL";
            Log.e(TAG,"infoList.getPassIndex()=="+infoList.getPassIndex());
            // A non-numeric passIndex makes parseInt throw, which the catch below rethrows as a
            // RuntimeException.
            String hexStr = resultHex(Integer.toHexString(Integer.parseInt(infoList.getPassIndex())));
            Log.e(TAG,"hexStr=="+hexStr);
            String senData = "1f0305" +hexStr + ByteUtil.bytesToHexString(new byte[]{AppConstant.lockToken[3], AppConstant.lockToken[4], AppConstant.lockToken[5], AppConstant.lockToken[6]})
                        + "0000000000000000";
            byte[] deleteOrderByte = AESUtil.toByteArray(senData);
            Log.d(TAG, "iot4: 写删除循环密码还原" + ByteUtil.bytesToHexString(deleteOrderByte));
            byte[] byteCipher44 = AESUtil.Encrypt(ByteUtil.bytesToHexString(deleteOrderByte), AppConstant.bleKey);
            Log.d(TAG, "iot1: 删除密:" + ByteUtil.bytesToHexString(deleteOrderByte));
            // A true result only means the write was issued; the dialog stays until the
            // ACTION_GATT_CAESARCIPHER_DEL reply reaches getPassData.
            boolean success = mBluetoothLeService.write(byteCipher44);
            Log.d(TAG, "order: order3");
            if (success) {
                Log.d(TAG, "iot: 写删除密码成功");
            } else {
                Log.d(TAG, "iot: 写删除密码失败");
                MyProgressDialog.dismissProgressDialog(this);
                showToast("删除密码设置失败");
            }
        }catch (Exception e){
            Log.d(TAG,"e========="+e.getMessage());
            throw new RuntimeException(e);
        }


    }

    /**
     * Left-pads a single hex digit to two characters, so "5" becomes "05"; strings of two or more
     * characters are returned unchanged, and an empty string becomes "0".
     */
    private String resultHex(String hex){
        if (hex.length() < 2) {
            hex = 0 + hex;
        }
        return hex;
    }
}
