/*
 * Lists the members of one lock and lets the user open the screen that adds a member. onCreate
 * copies the launching Intent's extras, mostly into static fields, then builds the list, whose
 * adapter holds the same `members` list this class refills. Every onResume and every
 * pull-to-refresh posts a member-list request built from those fields plus the phone and token
 * from SharedPreference. The callback either refills the list and toggles the empty view, or, on
 * code 40002, shows a dialog that sends the user to FirstActivity. The add button forwards the
 * stored extras to AddMemberNewActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.MemberAdapter;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.MemberBean;
import com.bririvio.intelligent.bean.MemberInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成员管理
 *
 */

public class MemberManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MemberManagerActivity.class.getName();
    private XRecyclerView xrvMember;
    private LinearLayout llMemberEmpty;
    private Button btnAddNewMember;
    /**
     * Static, so other classes can read these without an instance, and each onCreate overwrites
     * whichever of them it assigns.
     */
    public static int authId;
    public static String lockId = "";
    public static LockDetailInfo lockDetailInfo;
    public static LockInfo lockInfo;
    public static String from = "";
    /**
     * MemberAdapter is given this exact list object in init, so it is only ever cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<MemberInfo> members = new ArrayList<>();
    private MemberAdapter adapter;
    private DiagAlertDialog dialogTip;

    /**
     * bleKey and mDeviceAddress are only assigned when their extra is present, so a launch without
     * them keeps the value from an earlier launch.
     */
    public static String bleKey = "";
    public static String lockType = "";
    public static String mDeviceAddress = "";//设备蓝牙的mac地址

    public static String devId = "";
    public static String fingerStatus = "";
    public static String cardStatus = "";

    private TabBuddyInfo buddyInfo;
    public static String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manager);

        // Sets up the ImageLoader singleton with its default configuration for this context before
        // the list is built.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(MemberManagerActivity.this);
        ImageLoader.getInstance().init(configuration);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, so lockId and from can be null
        // here; authId falls back to 0.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        from = intent.getStringExtra("from");
        // Reset to "" when absent so a previous launch's lock type does not carry over; devId,
        // fingerStatus, cardStatus and lockDetailInfo get the same reset below.
        if (intent.hasExtra("lockType")) lockType = intent.getStringExtra("lockType");
        else lockType = "";
        // bid is left unchanged when buddyInfo is absent or null, while buddyInfo itself is an
        // instance field and stays null then.
        if (intent.hasExtra("buddyInfo")) {
            buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
            if (null != buddyInfo) {
                bid = buddyInfo.getBid();
                Log.d(TAG, "wyc: onCreate: 移康 bid = " + bid);
            }
        }
        if (intent.hasExtra("mac")) {
            mDeviceAddress = intent.getStringExtra("mac");
            Log.d(TAG, "wyc: onCreate: 设备蓝牙Mac：" + mDeviceAddress);
        }
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            Log.d(TAG, "wyc: onCreate: bleKey received");
        }
        // Unlike lockDetailInfo, lockInfo is not cleared when the extra is absent.
        if (intent.hasExtra("lockInfo"))
            lockInfo = (LockInfo) intent.getSerializableExtra("lockInfo");
        if (intent.hasExtra("lockDetail"))
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        else lockDetailInfo = null;

        if (null != lockDetailInfo)
            Log.d(TAG, "myResponse: onCreate: 蓝牙锁，固件版本：" + lockDetailInfo.getFirmware());
        else {
            Log.d(TAG, "myResponse: onCreate: lockDetailInfo = null");
        }

        if (intent.hasExtra("devId")) {
            devId = intent.getStringExtra("devId");
            Log.d(TAG, "xiongmai: myResponse: onCreate: 雄迈devId：" + devId);
        } else devId = "";
        if (intent.hasExtra("fingerStatus"))
            fingerStatus = intent.getStringExtra("fingerStatus");
        else fingerStatus = "";
        if (intent.hasExtra("cardStatus")) cardStatus = intent.getStringExtra("cardStatus");
        else cardStatus = "";

        // initView runs before init, and both run here before onResume, so the adapter and views
        // exist before the first response arrives.
        initView(MemberManagerActivity.this, "成员管理");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume shows members added in AddMemberNewActivity when the user
        // comes back.
        getMemberList();
    }

    private void getMemberList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberList";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // authId goes as a decimal string, for example 0 becomes "0" when the extra was missing.
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        HttpRequest.postCommon(MemberManagerActivity.this, url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            // The raw code is read before Gson parsing; a response without "code"
                            // throws and ends in the catch below with nothing shown.
                            JSONObject jo = new JSONObject(response);
                            if (jo.getInt("code") == 200) {
                                if (jo.has("data")) {
                                    MemberBean bean = new Gson().fromJson(response, MemberBean.class);
                                    if (bean.getCode() == 200) {

                                        // Clearing first keeps a repeated refresh from appending
                                        // duplicates; members is initialised at declaration and
                                        // never reassigned, so this check always passes.
                                        if (null != members) {
                                            members.clear();
                                            if (null != adapter) adapter.notifyDataSetChanged();
                                        }

                                        members.addAll(bean.getData());
                                        if (null != members) {
                                            // Only the empty-state layout is toggled; the
                                            // RecyclerView itself stays visible.
                                            if (members.size() > 0) {
                                                llMemberEmpty.setVisibility(View.GONE);
                                            } else {
                                                llMemberEmpty.setVisibility(View.VISIBLE);
                                            }
                                            if (null != adapter) adapter.notifyDataSetChanged();
                                        } else {
                                            llMemberEmpty.setVisibility(View.VISIBLE);
                                        }

                                    } else if (bean.getCode() == 40002) {
                                        // 40002 is handled the same way at both levels: dialog,
                                        // then return to FirstActivity.
                                        showTipTokenFail();
                                    } else {
                                        // Any other inner code is mapped to a string resource by
                                        // ErrorCode and shown as a toast.
                                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                                    }
                                } else {
                                    // A 200 response with no "data" key is treated as an empty
                                    // member list.
                                    if (null != members) {
                                        members.clear();
                                        if (null != adapter) adapter.notifyDataSetChanged();
                                    }
                                    llMemberEmpty.setVisibility(View.VISIBLE);
                                }

                            } else if (jo.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                Log.d(TAG, "myResponse: " + jo.getString("msg"));
                                showToast(ErrorCode.getInstance().getResId(jo.getInt("code")));
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed; the list and empty view keep their
                            // previous state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        // On request failure the list keeps whatever it showed before.
                        showToast(getResources().getString(R.string.request_fail));

                    }
                });
    }

    private void init() {
        xrvMember = (XRecyclerView) findViewById(R.id.xrv_member_list);
        llMemberEmpty = (LinearLayout) findViewById(R.id.ll_member_empty);
        btnAddNewMember = (Button) findViewById(R.id.btn_add_new_member);

        // A nonzero parentId hides the add button; when lockDetailInfo is null or parentId is 0
        // the button is shown.
        if (null != lockDetailInfo && lockDetailInfo.getParentId() != 0) {
            btnAddNewMember.setVisibility(View.GONE);
        } else {
            btnAddNewMember.setVisibility(View.VISIBLE);
        }

        xrvMember.setPullRefreshEnabled(true);
        // Load-more is enabled, but onLoadMore only ends the indicator and requests no further
        // page.
        xrvMember.setLoadingMoreEnabled(true);
        xrvMember.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter(this, members);
        xrvMember.setAdapter(adapter);

        btnAddNewMember.setOnClickListener(this);
        initRefreshView();
    }

    private void initRefreshView() {
        xrvMember.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMemberList();
                // Called right after the request is issued, not from its callback, so the
                // indicator does not wait for the response.
                xrvMember.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // refreshComplete ends the load-more indicator here as well, since no more data is
                // ever fetched.
                xrvMember.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_new_member) {
            Intent intent = new Intent(MemberManagerActivity.this, AddMemberNewActivity.class);
            intent.putExtra("lockId", lockId);
            // authId is forwarded as a String even though it is held as an int, so the receiver
            // must read it with getStringExtra.
            intent.putExtra("authId", String.valueOf(authId));
            intent.putExtra("from", from);
            // buddyInfo is null when this screen was opened without it.
            intent.putExtra("buddyInfo", buddyInfo);
            intent.putExtra("lockType", lockType);
            intent.putExtra("devId", devId);
            intent.putExtra("fingerStatus", fingerStatus);
            intent.putExtra("cardStatus", cardStatus);
            startActivity(intent);
        }
    }

    private void showTipTokenFail() {
        // A new dialog is created on each token failure; dialogTip holds only the latest one so
        // its button can dismiss it.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(MemberManagerActivity.this,
                getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before tokenFail finishes the activity.
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Clears the scanned lockId held by the application, then opens FirstActivity and finishes
        // this screen so Back does not return to it.
        MyApplication.getInstance().setLockIdScan("");//重置扫描的lockId
        Intent intent = new Intent(MemberManagerActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }

}
