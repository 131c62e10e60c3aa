/*
 * Shows the split-screen devices bound to one lock and opens a screen to add another. onCreate
 * copies the launching intent's extras into public static fields, then builds a pull-to-refresh
 * list on the shared members list. onResume and each pull-to-refresh post the lock and user
 * credentials to the server and refill that list from the JSON reply. A reply code of 40002,
 * checked at either level of the reply, opens a dialog that clears the scanned lock id and returns
 * to FirstActivity.
 */
package com.bririvio.intelligent.activity.splitscreen;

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
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.adapter.SplitScreenAdapter;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.SplitScreenBean;
import com.bririvio.intelligent.bean.SplitScreenInfo;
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

public class SplitScreenManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SplitScreenManagerActivity.class.getName();
    /**
     * These are public static, so their values outlive this instance; each launch overwrites
     * lockId, authId and from, but fields whose extra is absent (mac, bleKey, lockInfo, devId,
     * fingerStatus, cardStatus) keep the previous launch's value.
     */
    public static String from = "";
    public static String lockId = "";
    public static LockDetailInfo lockDetailInfo;
    public static String lockType = "";
    public static String bleKey = "";
    public static String mDeviceAddress = "";
    public static LockInfo lockInfo;
    public static String cardStatus = "";
    public static String fingerStatus = "";

    public static String devId = "";
    /**
     * Reads as 0 when the intent has no int extra under this key; it is sent as a string in the
     * list request.
     */
    public static int authId;//用户在锁下的权限Id
    private XRecyclerView xrvMember;
    private SplitScreenAdapter adapter;
    private Button btnAddNewMember;
    private LinearLayout llMemberEmpty;
    /**
     * The adapter is built on this list object, and the request callback refills it in place with
     * clear and addAll before notifying the adapter.
     */
    private ArrayList<SplitScreenInfo> members = new ArrayList<>();
    private DiagAlertDialog dialogTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_screen_manager);

        // The image loader singleton gets a default configuration here, on every creation, before
        // the list views are set up.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId",0);
        Log.d(TAG, "myResponse: onCreate: authId: "+authId);
        from = intent.getStringExtra("from");
        // Reset to an empty string when absent, so a value left by an earlier launch is not
        // reused.
        if(intent.hasExtra("lockType")){
            lockType = intent.getStringExtra("lockType");
        }else{
            lockType = "";
        }
        if(intent.hasExtra("mac")){
            mDeviceAddress = intent.getStringExtra("mac");
            Log.d(TAG, "devlog: onCreate: 设备蓝牙Mac："+mDeviceAddress);
        }
        if(intent.hasExtra("bleKey")){
            bleKey = intent.getStringExtra("bleKey");
            Log.d(TAG, "devlog: onCreate: bleKey received");
        }
        if(intent.hasExtra("lockInfo")){
            lockInfo = (LockInfo) intent.getSerializableExtra("lockInfo");
        }
        // Reset to null when absent, for the same reason as lockType; the log below only reports
        // which case occurred.
        if(intent.hasExtra("lockDetail")){
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }else{
            lockDetailInfo = null;
        }
        if(lockDetailInfo!=null){
            Log.d(TAG,"myResponse: onCreate: 蓝牙锁，固件版本："+lockDetailInfo.getFirmware());
        }else{
            Log.d(TAG, "myResponse: onCreate: lockDetailInfo = null");
        }
        if(intent.hasExtra("devId")){
            devId = intent.getStringExtra("devId");
            Log.d(TAG,"xiongmai: myResponse: onCreate: 雄迈devId："+devId);
        }
        if(intent.hasExtra("fingerStatus")){
            fingerStatus = intent.getStringExtra("fingerStatus");
        }
        if(intent.hasExtra("cardStatus")){
            cardStatus = intent.getStringExtra("cardStatus");
        }

        // The title is set first, then init() binds the list, the empty placeholder and the add
        // button.
        initView(this, "分屏管理");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list on first display and again on
        // returning from AddSplitScreenActivity, so a newly added entry appears.
        getMemberList();
    }

    /**
     * 获取分屏管理列表数据
     */
    private void getMemberList() {
        // Besides lockId and authId, each request carries the app version code, a fixed phoneType
        // of "3", the current timestamp, and the saved phone number and token, which are empty
        // strings if nothing is stored.
        String addr = 	HttpConstant.MAIN_URL + "smartlock/api/screenDevice/getScreenDeviceByLock";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        HttpRequest.postCommon(this,addr, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);

                try {
                    JSONObject result = new JSONObject(response);

                    // The reply is read twice: first as a JSONObject for the code and the data
                    // key, then through Gson into a SplitScreenBean whose own code picks the
                    // branch.
                    if (result.getInt("code") == 200) {
                        if(result.has("data")){
                            Gson gson = new Gson();
                            SplitScreenBean splitScreenBean = gson.fromJson(response, SplitScreenBean.class);
                            if (splitScreenBean.getCode() == 200) {
                                if(members!=null){
                                    // The list is emptied and the adapter notified at once, then
                                    // refilled and notified again; for example, with 5 rows shown
                                    // and 3 returned, the count goes 5 → 0 → 3 and the placeholder
                                    // is hidden.
                                    members.clear();
                                    if(adapter!=null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // If the bean holds no data list, addAll throws, the catch below
                                // only prints it, and the list stays cleared.
                                members.addAll(splitScreenBean.getData());

                                if (members != null) {
                                    if (members.size() > 0) {
                                        llMemberEmpty.setVisibility(View.GONE);
                                    } else {
                                        llMemberEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if(adapter!=null){
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    llMemberEmpty.setVisibility(View.VISIBLE);
                                }
                            } else if (splitScreenBean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                // Any other code is mapped by ErrorCode to a string resource and
                                // shown as a toast, leaving the current rows in place.
                                showToast(ErrorCode.getInstance().getResId(splitScreenBean.getCode()));
                            }
                        }else{
                            //返回无data字段的情况
                            if(members!=null){
                                members.clear();
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            llMemberEmpty.setVisibility(View.VISIBLE);
                        }

                    } else if (result.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        Log.d(TAG, "myResponse: " + result.getString("msg"));
                        // The server's msg is only logged; the user sees the ErrorCode text for
                        // the code.
                        showToast(ErrorCode.getInstance().getResId(result.getInt("code")));
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing code key ends up here and only prints the
                    // trace, so the screen keeps its previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // On a network or HTTP failure, only a generic request-failed toast appears; the
                // list is not touched.
                showToast(getResources().getString(R.string.request_fail));
            }
        });

    }

    private void init() {
        xrvMember = (XRecyclerView) findViewById(R.id.xrv_member_list);
        llMemberEmpty = (LinearLayout) findViewById(R.id.ll_member_empty);
        btnAddNewMember = (Button) findViewById(R.id.btn_add_new_member);

        xrvMember.setPullRefreshEnabled(true);
        // Load-more is enabled, but its listener fetches nothing, because the whole list comes
        // back in one request.
        xrvMember.setLoadingMoreEnabled(true);
        xrvMember.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SplitScreenAdapter(this,members);
        xrvMember.setAdapter(adapter);
        btnAddNewMember.setOnClickListener(this);

        initRefreshView();
    }

    private void initRefreshView() {
        xrvMember.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMemberList();
                // The refresh indicator is closed as soon as the request is posted, not when the
                // reply arrives; the callback updates the rows later.
                xrvMember.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Only closes the indicator, since there are no further pages to request.
                xrvMember.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_new_member://增加成员
                // Forwards the lock fields captured in onCreate so the add screen works on the
                // same lock.
                Intent intent = new Intent(this, AddSplitScreenActivity.class);
                intent.putExtra("lockId",lockId);
                intent.putExtra("authId",String.valueOf(authId));
                intent.putExtra("from",from);
                intent.putExtra("lockType", lockType);
                intent.putExtra("devId",devId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录失效提醒
     */
    private void showTipTokenFail() {
        // A new dialog is built on each call and kept in a field so the button listener can
        // dismiss it.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources()
                .getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTip.dismiss();
                        // Dismissing first keeps the dialog from outliving the activity that
                        // tokenFail finishes.
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    private void tokenFail() {
        // Clears the scanned lock id held by the application, opens FirstActivity, and finishes
        // this screen so back navigation does not return to it.
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(
                this,
                FirstActivity.class);
        startActivity(intent);
        finish();
    }


}
