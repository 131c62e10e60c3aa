/*
 * Lists the passwords stored on one lock that the caller may pick. onCreate copies the lock id,
 * MAC and the caller's authId, role and parentId from the launching intent, and init binds the
 * list view to passList through the adapter. Each onResume or pull-to-refresh posts the lock id
 * with session credentials to the deviceLocalPass endpoint. The reply fills passListAll with every
 * entry and then fills passList with the subset allowed by role, and the empty placeholder follows
 * passList's size. Code 40002 opens a dialog that flags the session as quit and returns to
 * FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.LocalPassAdapter;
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

public class DeviceLocalPassListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DeviceLocalPassListActivity.class.getName();
    /**
     * lockId is static, like authId, parentId and mDeviceAddress below, so all instances share the
     * values set by the latest onCreate. role is an instance field instead.
     */
    public static String lockId = "";
    /**
     * This holds the unfiltered server data. Only passList below is given to the adapter.
     */
    private ArrayList<LocalPassInfo> passListAll = new ArrayList<>();
    private ArrayList<LocalPassInfo> passList = new ArrayList<>();
    private LocalPassAdapter adapter;
    private Button btnAddPass;
    private XRecyclerView xrvPass;
    private DiagAlertDialog dialogTip;
    private LinearLayout llPassEmpty;
    public static int authId;
    public static int parentId;
    public static String mDeviceAddress = "";
    /**
     * This value decides the filter in getPasswordList: a value of 1 keeps index 0 entries, and
     * any other value drops them.
     */
    private int role = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_local_pass_list);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        // When the extras are absent, authId and role default to 0 and parentId defaults to 1. A
        // missing lockId or mac is null.
        parentId = intent.getIntExtra("parentId", 1);
        mDeviceAddress = intent.getStringExtra("mac");
        Log.d(TAG, "iot: lockId：" + lockId);
        Log.d(TAG, "iot: authId：" + authId);
        Log.d(TAG, "onCreate: myResponse: iot: role：" + role);
        Log.d(TAG, "iot: parentId：" + parentId);
        Log.d(TAG, "iot: mDeviceAddress：" + mDeviceAddress);
        initView(this, "选择密码编号");
        // This has to run in onCreate so that the views and adapter exist before onResume sends
        // its request.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tokenFail sets this flag to true, and once it is set, resuming closes the screen without
        // sending a request.
        boolean isQuitLogin = SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false);
        if (isQuitLogin) {
            finish();
            return;
        }
        getPasswordList();
    }

    /**
     * * description:获取密码列表
     */
    private void getPasswordList() {
        // The parameter set matches the fingerprint list request and only the endpoint differs.
        // The token and phone fall back to empty strings.
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalPass";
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
                    LocalPassBean bean = gson.fromJson(response, LocalPassBean.class);
                    if (bean.getCode() == 200) {
                        // Both lists are cleared on each successful reply, so a refresh does not
                        // duplicate rows.
                        if (passListAll != null) {
                            passListAll.clear();
                        }
                        if (bean.getData() != null) {
                            passListAll.addAll(bean.getData());
                        }
                        // The adapter is notified right after clearing and before refilling, so it
                        // is never left pointing at removed rows.
                        if (passList != null) {
                            passList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        Log.d(TAG, "myResponse: getPasswordList: role：" + role);
                        if (passListAll != null) {
                            // Only entries whose passStatus is "1" are kept. With role 1 all of
                            // them stay, and otherwise entries with passIndex "0" are skipped. For
                            // example, entries (status 1, index 0), (status 1, index 3) and
                            // (status 0, index 5) give two rows for role 1 but only the index 3
                            // row for role 2.
                            for (int i = 0; i < passListAll.size(); i++) {
                                // A null passStatus or passIndex throws here. The catch below
                                // prints it, and the rest of the loop and the placeholder update
                                // are skipped.
                                if (passListAll.get(i).getPassStatus().equals("1")) {
                                    if (role == 1) {
                                        passList.add(passListAll.get(i));
                                    } else {
                                        if (!passListAll.get(i).getPassIndex().equals("0")) {
                                            passList.add(passListAll.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        // The placeholder depends on the filtered list, so a reply where every
                        // entry is filtered out still shows the empty view.
                        if (passList != null & passList.size() > 0) {
                            llPassEmpty.setVisibility(View.GONE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            llPassEmpty.setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        // Codes other than 200 and 40002 are turned into a string resource by
                        // ErrorCode and shown as a toast.
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // Transport failures only show a toast, and the rows from the previous load stay
                // on screen.
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * * description:初始化控件及数据
     */
    private void init() {
        xrvPass = (XRecyclerView) findViewById(R.id.xrv_pass_list);
        llPassEmpty = (LinearLayout) findViewById(R.id.ll_pass_empty);
        btnAddPass = (Button) findViewById(R.id.btn_add_pass);
        xrvPass.setPullRefreshEnabled(true);
        // Load-more is enabled, but onLoadMore only ends the indicator and issues no further
        // request.
        xrvPass.setLoadingMoreEnabled(true);
        xrvPass.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalPassAdapter(this, this, passList, authId, lockId);
        xrvPass.setAdapter(adapter);
        btnAddPass.setOnClickListener(this);
        initReflushView();
    }

    /**
     * * description:设置刷新listener
     */
    private void initReflushView() {
        xrvPass.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                // refreshComplete is called right after the request call returns, not from the
                // response callback.
                getPasswordList();
                xrvPass.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                xrvPass.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_pass:
                // role, authId, parentId, lockId and mac are passed on unchanged, and onResume
                // reloads the list when the user returns.
                Intent intent = new Intent(this, SettingPasswordNewActivity.class);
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
        // A new dialog is built on each 40002 reply and kept in a field so that the OK handler can
        // dismiss it.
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
        // DeviceLocalFingerprintListSetActivity checks the same flag in onResume, so both screens
        // close when they are resumed after this.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
