/*
 * Shows the local passwords stored for one lock and lets the user go on to add one. onCreate
 * copies the lock's identifiers from the launching Intent into static fields and builds the list
 * in init. onResume then fetches the list from the server, so it is reloaded each time the screen
 * comes back into view, including after returning from the add screen. Responses are parsed with
 * Gson into passList, the list given to the adapter, and the empty placeholder follows its size. A
 * 40002 code leads through a dialog to tokenFail, which sets the isQuitLogin flag that onResume
 * checks.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LocalPassSetAdapter;
import com.bririvio.intelligent.bean.LocalPassBean;
import com.bririvio.intelligent.bean.LocalPassInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceLocalPassListSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DeviceLocalPassListSetActivity.class.getName();
    private XRecyclerView xrvPass;
    private ArrayList<LocalPassInfo> passList = new ArrayList<>();
    private LinearLayout llPassEmpty;
    private LocalPassSetAdapter adapter;
    private TextView tvAddPass;
    /**
     * These values are static, so they are shared by every instance of this activity and hold the
     * values from whichever instance was created most recently.
     */
    public static String lockId = "";
    public static int authId;
    public static int role;
    public static int parentId;
    public static String mDeviceAddress = "";
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_local_pass_list_set);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        // parentId defaults to 1 when the extra is absent, while authId and role default to 0.
        parentId = intent.getIntExtra("parentId", 1);
        mDeviceAddress = intent.getStringExtra("mac");
        Log.d(TAG, "iot: lockId：" + lockId);
        Log.d(TAG, "iot: authId：" + authId);
        Log.d(TAG, "iot: role：" + role);
        Log.d(TAG, "iot: mDeviceAddress：" + mDeviceAddress);
        initView(DeviceLocalPassListSetActivity.this, "密码管理");
        // init must run here, before onResume, because the request callback uses llPassEmpty and
        // adapter.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isQuitLogin = SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false);
        // The flag is set by tokenFail, so a screen resumed after a logout closes instead of
        // sending a request with a stale token.
        if (isQuitLogin) {
            finish();
        } else {
            getLocalPassList();
        }
    }

    private void getLocalPassList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalPass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // The session values mobilePhone and userToken fall back to empty strings when nothing is
        // saved, and the server's answer then decides the outcome.
        params.put("lockId", lockId);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    LocalPassBean passOrder = gson.fromJson(response, LocalPassBean.class);
                    if (passOrder.getCode() == 200) {
                        // The list is cleared and the adapter notified before new data is added,
                        // so rows from the previous load never remain. For example, a lock with 3
                        // passwords that now returns 2 shows 2.
                        if (passList != null) {
                            passList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (passOrder.getData() != null) {
                            passList.addAll(passOrder.getData());
                        }
                        // When the response carries no data, the list stays empty after the clear
                        // and the placeholder is shown instead.
                        boolean isListUseful = passList != null & passList.size() > 0;
                        if (isListUseful) {
                            llPassEmpty.setVisibility(View.GONE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            llPassEmpty.setVisibility(View.VISIBLE);
                        }
                    } else if (passOrder.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        DeviceLocalPassListSetActivity.this.showToast(ErrorCode.getInstance().getResId(passOrder.getCode()));
                    }
                } catch (Exception e) {
                    // A response that fails to parse is only logged, so the list and placeholder
                    // keep their previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                DeviceLocalPassListSetActivity.this.showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {
        xrvPass = findViewById(R.id.xrv_pass_list);
        llPassEmpty = findViewById(R.id.ll_pass_empty);
        tvAddPass = findViewById(R.id.tv_add_pass);
        tvAddPass.setVisibility(View.VISIBLE);
        xrvPass.setPullRefreshEnabled(true);
        xrvPass.setLoadingMoreEnabled(true);
        xrvPass.setLayoutManager(new LinearLayoutManager(DeviceLocalPassListSetActivity.this));
        // passList is the list handed to the adapter, which is why getLocalPassList mutates it in
        // place and calls notifyDataSetChanged rather than creating a new list.
        adapter = new LocalPassSetAdapter(this, DeviceLocalPassListSetActivity.this, passList, authId, lockId);
        xrvPass.setAdapter(adapter);
        tvAddPass.setOnClickListener(this);
        initRefreshView();
    }

    private void initRefreshView() {
        xrvPass.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                getLocalPassList();
                // refreshComplete is called right after the request is issued, not from the
                // response callback, so the pull indicator stops before the data arrives.
                xrvPass.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // No further page is requested. Loading more only ends the indicator, since
                // getLocalPassList always fetches the whole list.
                xrvPass.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_pass: //添加密码
                // role is not passed on. When the add screen closes, onResume reloads the list, so
                // a newly added password appears.
                Intent intent = new Intent(this, SettingPasswordNewActivity.class);
                intent.putExtra("authId", authId);
                intent.putExtra("lockId", lockId);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("parentId", parentId);
                startActivity(intent);
                break;
        }
    }
    /**
     * @description 提示Token失效
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(DeviceLocalPassListSetActivity.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // The dialog is dismissed before tokenFail finishes the activity.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Setting isQuitLogin makes this activity's onResume finish it if it is shown again, and
        // the scanned lock id is cleared before the user is sent to FirstActivity.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
