/*
 * Lists the fingerprints of one lock whose fingerStatus is "1" and opens the screen for adding
 * one. onCreate reads the lock id, auth id, role, parentId and MAC from the Intent, and init
 * attaches LocalFingerAdapter to the filtered list. onResume and pull-to-refresh post to the
 * deviceLocalFinger endpoint. The parsed reply is copied whole into fingersAll and then filtered
 * into fingers, which is the list the adapter shows. A token-failure reply sets isQuitLogin and
 * returns to FirstActivity.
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
import com.bririvio.intelligent.adapter.LocalFingerAdapter;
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

/**
 * 设备详情-设置-本地指纹管理
 *
 */
public class DeviceLocalFingerprintListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fingerprint management screen for one lock. Only fingerprints whose status is "1" are
     * listed, and a button opens AddMemberFingerActivity.
     */
    private static final String TAG = DeviceLocalFingerprintListActivity.class.getName();

    private XRecyclerView xrvFingerpring;
    private LinearLayout llFingerprintEmpty;
    private Button btnAddFingerprint;
    /**
     * Holds every fingerprint from the last successful reply. It is only an intermediate step and
     * is never given to the adapter.
     */
    private ArrayList<LocalFingerInfo> fingersAll = new ArrayList<>();
    /**
     * Holds the filtered rows. This object is passed to the adapter in init, so it is cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<LocalFingerInfo> fingers = new ArrayList<>();
    private LocalFingerAdapter adapter;
    /**
     * These fields are static, so the class keeps the values from the most recent onCreate, and a
     * later instance overwrites them.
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
        setContentView(R.layout.activity_device_local_fingerprint_list);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        // This value is forwarded unchanged to AddMemberFingerActivity as "parentId".
        parentId = intent.getIntExtra("parentId", 1);
        mDeviceAddress = intent.getStringExtra("mac");

        Log.d(TAG, "iot: lockId：" + lockId);
        Log.d(TAG, "iot: authId：" + authId);
        Log.d(TAG, "iot: role：" + role);
        Log.d(TAG, "iot: mDeviceAddress：" + mDeviceAddress);

        initView(this,"选择指纹编号");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tokenFail sets isQuitLogin to true. While the flag is set, this screen closes instead of
        // reloading.
        if(SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }
        // The list reloads on every resume, so fingerprints added in AddMemberFingerActivity appear
        // on return.
        getFingerprintList();
    }

    private void getFingerprintList() {
        // The request carries the version code, a fixed phoneType, the timestamp, this lock's id,
        // and the phone number and token read from SharedPreference (empty strings if absent).
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalFinger";
        Map<String, String> msgParam = new HashMap<>();
        msgParam.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        msgParam.put("phoneType", "3");
        msgParam.put("timestamp", TimeUtils.getCurTimestamp());
        msgParam.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        msgParam.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        msgParam.put("lockId", lockId);
        HttpRequest.postCommon(this, url, msgParam, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                Gson gson = new Gson();
                try {
                    LocalFingerBean info = gson.fromJson(response, LocalFingerBean.class);
                    // Code 200 rebuilds the list and 40002 opens the token-failure dialog. Any
                    // other code is mapped by ErrorCode to a string resource and shown as a toast.
                    if (info.getCode() == 200) {
                        // fingersAll is emptied before the new data is added, so rows from an
                        // earlier load do not carry into the filter.
                        if(fingersAll != null) {
                            fingersAll.clear();
                        }

                        if(info.getData() != null) {
                            fingersAll.addAll(info.getData());
                        }

                        // Clearing fingers and notifying drops the old rows first. If the filter
                        // then finds nothing, this notify is what leaves the list visibly empty.
                        if(fingers != null) {
                            fingers.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(fingersAll != null) {
                            // Only entries whose fingerStatus equals "1" are kept, in reply order.
                            // For example, statuses "1", "0", "1" give fingersAll size 3 and
                            // fingers size 2.
                            for(int i=0;i<fingersAll.size();i++){
                                if(fingersAll.get(i).getFingerStatus().equals("1")){
                                    fingers.add(fingersAll.get(i));
                                }
                            }
                        }
                        // Only a non-empty result hides the empty-state layout and notifies the
                        // adapter again. With zero matches the empty view is shown, since the rows
                        // were already cleared above.
                        if(fingers != null & fingers.size()>0){
                            llFingerprintEmpty.setVisibility(View.GONE);
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            llFingerprintEmpty.setVisibility(View.VISIBLE);
                        }

                    } else if (info.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(info.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String errorMsg) {
                Log.d(TAG, "myOnError:" + errorMsg);
                // A failed request leaves both lists untouched and only shows the generic
                // request-failed toast.
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {
        xrvFingerpring = (XRecyclerView) findViewById(R.id.xrv_fingerprint_list);
        llFingerprintEmpty = (LinearLayout) findViewById(R.id.ll_fingerprint_empty);
        btnAddFingerprint = (Button) findViewById(R.id.btn_add_fingerprint);

        xrvFingerpring.setPullRefreshEnabled(true);//设置下拉刷新是否可见
        xrvFingerpring.setLoadingMoreEnabled(true);//设置是否可以上拉刷新
        xrvFingerpring.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives fingers, not fingersAll, plus authId and lockId as read in
        // onCreate, so init must follow the Intent reads.
        adapter = new LocalFingerAdapter(this, this, fingers, authId, lockId);
        xrvFingerpring.setAdapter(adapter);

        btnAddFingerprint.setOnClickListener(this);

        initReflushView();
    }

    private void initReflushView() {
        xrvFingerpring.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");

                // getFingerprintList only starts an asynchronous request, so the pull header
                // closes right away rather than when the reply arrives.
                getFingerprintList();
                xrvFingerpring.refreshComplete();
            }


            @Override
            public void onLoadMore() {
                // No paging request is made here; the callback only ends the loading state.
                xrvFingerpring.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_fingerprint:
                // All five values read in onCreate, including parentId, are forwarded so the add
                // screen works on the same lock.
                Intent intent = new Intent(this, AddMemberFingerActivity.class);
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", authId);
                intent.putExtra("role", role);
                intent.putExtra("parentId", parentId);
                intent.putExtra("mac", mDeviceAddress);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this,getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // The flag is saved before leaving, so this screen's onResume finishes it on a later
        // resume. The scanned lock id is cleared before returning to FirstActivity.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
