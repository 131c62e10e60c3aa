/*
 * Shows the fingerprints stored on one lock. onCreate copies the lock id, MAC address and the
 * caller's authId, role and parentId from the launching intent into static fields, and init binds
 * the list view to the fingers list. Each onResume or pull-to-refresh posts the lock id with
 * session credentials to the deviceLocalFinger endpoint, and the JSON reply refills fingers in
 * place and shows or hides the empty placeholder. Code 40002 opens a dialog whose OK button sets
 * isQuitLogin and returns to FirstActivity, and that flag makes later resumes finish before any
 * request.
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
import com.bririvio.intelligent.adapter.LocalFingerSetAdapter;
import com.bririvio.intelligent.bean.LocalFingerBean;
import com.bririvio.intelligent.bean.LocalFingerInfo;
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

public class DeviceLocalFingerprintListSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DeviceLocalFingerprintListSetActivity.class.getName();
    /**
     * These are static, so every instance shares them and they hold whatever the latest onCreate
     * read from its intent.
     */
    public static String lockId = "";
    public static String mDeviceAddress = "";
    public static int authId;
    public static int role;
    public static int parentId;
    /**
     * This is the list handed to the adapter in init. Replies clear it and add to it instead of
     * assigning a new list, and notifyDataSetChanged follows each change.
     */
    private ArrayList<LocalFingerInfo> fingers = new ArrayList<>();
    private LocalFingerSetAdapter adapter;
    private XRecyclerView xrvFingerpring;
    private LinearLayout llFingerprintEmpty;
    private TextView tvAddFingerprint;
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_local_fingerprint_list_set);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        // Missing extras default to 0 for authId and role but to 1 for parentId. A missing lockId
        // or mac is null and goes into the request and the forwarded intent as is.
        parentId = intent.getIntExtra("parentId", 1);
        mDeviceAddress = intent.getStringExtra("mac");
        Log.d(TAG, "iot: lockId：" + lockId);
        Log.d(TAG, "iot: authId：" + authId);
        Log.d(TAG, "iot: role：" + role);
        Log.d(TAG, "iot: mDeviceAddress：" + mDeviceAddress);
        initView(this, "指纹管理");
        // init has to run here, before the first onResume, because the response handler and the
        // refresh listener use the views and adapter it sets up.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isQuitLogin = SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false);
        if (isQuitLogin) {
            finish();
            return;
        }
        getFingerprintList();
    }

    /**
     * * description:获取指纹列表
     */
    private void getFingerprintList() {
        // All parameters are strings: the version code, a fixed phoneType, the current timestamp,
        // the saved phone number and token (empty if never saved), and the lock id.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalFinger";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId", lockId);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    // A parse failure or a null bean throws inside the try and is only printed,
                    // which leaves the list and the empty view unchanged.
                    LocalFingerBean bean = gson.fromJson(response, LocalFingerBean.class);
                    if (bean.getCode() == 200) {
                        // Clearing and notifying first means a successful reply with no data ends
                        // with an empty list, not stale rows.
                        if (fingers != null) {
                            fingers.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (bean.getData() != null) {
                            fingers.addAll(bean.getData());
                        }
                        // For example, three fingerprints in data give size 3, which hides the
                        // placeholder and redraws the list. Null or empty data gives size 0, which
                        // shows the placeholder.
                        if (fingers != null & fingers.size() > 0) {
                            llFingerprintEmpty.setVisibility(View.GONE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            llFingerprintEmpty.setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        // Any code other than 200 and 40002 is mapped by ErrorCode to a string
                        // resource and shown as a toast.
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * * description:初始化控件及数据
     */
    private void init() {
        xrvFingerpring = (XRecyclerView) findViewById(R.id.xrv_fingerprint_list);
        llFingerprintEmpty = (LinearLayout) findViewById(R.id.ll_fingerprint_empty);
        tvAddFingerprint = (TextView) findViewById(R.id.tv_add_fingerprint);
        tvAddFingerprint.setVisibility(View.VISIBLE);
        xrvFingerpring.setPullRefreshEnabled(true);
        // Load-more is enabled, but onLoadMore only ends the indicator, so all rows come from the
        // single list request.
        xrvFingerpring.setLoadingMoreEnabled(true);
        xrvFingerpring.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalFingerSetAdapter(this, this, fingers, authId, lockId);
        xrvFingerpring.setAdapter(adapter);
        tvAddFingerprint.setOnClickListener(this);
        initRefreshView();
    }

    /**
     * * description:设置刷新listener
     */
    private void initRefreshView() {
        xrvFingerpring.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                // refreshComplete below is called as soon as this call returns, not from the
                // response callback.
                getFingerprintList();
                xrvFingerpring.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                xrvFingerpring.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_fingerprint:
                // This passes on the same five extras that this screen received. Because onResume
                // fetches again, the list reloads when the user comes back.
                Intent intent = new Intent(this, AddMemberFingerActivity.class);
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", authId);
                intent.putExtra("role", role);
                intent.putExtra("parentId", parentId);
                intent.putExtra("mac", mDeviceAddress);
                startActivity(intent);
                break;
        }
    }

    /**
     * * description:弹提示token失效弹窗
     */
    private void showTipTokenFail() {
        // A new dialog is built on each 40002 reply and kept in dialogTip so that the OK handler
        // can dismiss it.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString((R.string.token_fail)));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * * description:token失效
     */
    private void tokenFail() {
        // Both this activity and DeviceLocalPassListActivity check this flag in onResume, so they
        // close instead of loading when they are resumed.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

}
