/*
 * Lists a lock's operation log read over the connected Bluetooth link, with member names fetched
 * from the server. onCreate registers mGattUpdateReceiver for the total and page actions and
 * starts the member request. When a service instance and a lock token exist, it also asks
 * LockBleRecordUtils for the log total. Each broadcast is handed back to LockBleRecordUtils, which
 * reports through this activity's callbacks: lockLogsuccess requests a page and successData fills
 * the list, while lockLogfail and fail show the empty message. Members and log entries arrive
 * independently, so either may come first.
 */
package com.bririvio.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.BleRecordAdapter;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.bean.LockMemberBean;
import com.bririvio.intelligent.bean.LockMemberInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门锁操作记录：通过已连接的蓝牙读取门锁自己的日志（LockBleRecordUtils），成员名取自门锁的卡、指纹、密码列表。
 * 门锁详情页与门锁设置页打开它（"lockId"、"from"、"bleMac"、"bleKey"）。
 */
public class LockBleRecordListActivity extends BaseActivity implements LockBleRecordUtils.CallBackData, LockBleRecordUtils.CallBackLockLog {
    private static final String TAG = LockBleRecordListActivity.class.getName();

    /**
     * 打开它的页面；列表适配器按它决定是否显示成员名。
     */
    public static String from = "";
    /**
     * 门锁全部成员的卡、指纹、密码，适配器按锁内编号查名字。
     */
    public static ArrayList<LockMemberInfo> lockMemberList = new ArrayList<>();

    private String lockId = "";
    private String mDeviceAddress = "";
    private XRecyclerView xrvRecord;
    private TextView tvNoRecord;
    private BleRecordAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter; successData replaces its contents rather
     * than appending.
     */
    private final ArrayList<LockLogInfo> lockLogInfos = new ArrayList<>();
    /**
     * Day key of the previous entry in successData, used to decide where a date header goes.
     */
    private String timeTemp = "";

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is read before the action check; both actions carry their payload under
            // the same key.
            String data = intent.getStringExtra("com.bririvio.intelligent.EXTRA_DATA");
            if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL".equals(intent.getAction())) {
                LockBleRecordUtils.lookLockLogNewResult(data, LockBleRecordListActivity.this, LockBleRecordListActivity.this);
            } else if ("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE".equals(intent.getAction())) {
                LockBleRecordUtils.lookLockLogByPageResult(data, LockBleRecordListActivity.this, LockBleRecordListActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_ble_record_list);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        from = intent.getStringExtra("from");
        if (intent.hasExtra("bleMac")) {
            mDeviceAddress = intent.getStringExtra("bleMac");
        }
        if (intent.hasExtra("bleKey")) {
            // Stored in the static AppConstant.bleKey rather than a field, so any code reading
            // AppConstant sees this lock's key.
            AppConstant.bleKey = intent.getStringExtra("bleKey");
        }
        initView(this, "开门记录");
        tvNoRecord = findViewById(R.id.tv_no_record);
        xrvRecord = findViewById(R.id.xrv_record_list);
        xrvRecord.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, so the list changes only through
        // successData.
        xrvRecord.setPullRefreshEnabled(false);
        xrvRecord.setLoadingMoreEnabled(false);
        adapter = new BleRecordAdapter(this, lockLogInfos);
        xrvRecord.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_TOTAL");
        filter.addAction("com.bririvio.intelligent.ACTION_LOOK_LOCK_LOG_PAGE");
        // Not exported, so only broadcasts sent from within this app reach the receiver; it is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        getLockMembersInfo();
        // 日志只能经已连接的门锁读取，未连接时显示没有记录
        if (BluetoothLeService.getInstance() != null && AppConstant.lockToken != null) {
            LockBleRecordUtils.lookLockLogNew(BluetoothLeService.getInstance(), this, this);
        } else {
            lockLogfail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mGattUpdateReceiver);
    }

    private void getLockMembersInfo() {
        // Cleared before the request so names from a previously opened lock are not matched while
        // this one loads; it is cleared again on success before refilling.
        lockMemberList.clear();
        String httpUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/getAllAuthCardFingerPassList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("lockId", lockId);
        HttpRequest.postCommon(this, httpUrl, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getLockMembersInfo: " + response);
                try {
                    LockMemberBean bean = new Gson().fromJson(response, LockMemberBean.class);
                    if (bean.getCode() == 200) {
                        lockMemberList.clear();
                        if (bean.getData() != null) {
                            lockMemberList.addAll(bean.getData());
                        }
                        // Refreshes rows already on screen so they pick up member names that
                        // arrived after the log.
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:getLockMembersInfo: " + response);
            }
        });
    }

    @Override
    public void lockLogsuccess() {
        // Called once the total is known; it requests one page with the arguments 0 and 10, and
        // with load-more disabled this screen requests no later page.
        LockBleRecordUtils.lookLockLogByPage(0, 10, BluetoothLeService.getInstance(), this, this);
    }

    @Override
    public void lockLogfail() {
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("没有记录");
    }

    @Override
    public void successData(ArrayList<LockLogInfo> lockLogList) {
        // 同一天的第一条记录显示日期
        for (int i = 0; i < lockLogList.size(); i++) {
            // The first ten characters of the formatted time serve as the day key. For keys A, A,
            // B the flags come out true, false, true. The first entry always gets true because of
            // i == 0, whatever timeTemp holds from an earlier call.
            String day = TimeUtils.getStrTime(lockLogList.get(i).getTimestamp()).substring(0, 10);
            lockLogList.get(i).setShowDate(i == 0 || !day.equals(timeTemp));
            timeTemp = day;
        }
        lockLogInfos.clear();
        lockLogInfos.addAll(lockLogList);
        // The empty message is shown again when the page holds no entries and hidden otherwise.
        tvNoRecord.setVisibility(lockLogInfos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fail() {
        // A failed page read ends the same way as a failed total: with the no-record message.
        lockLogfail();
    }
}
