/*
 * Lists the local cards registered to one lock and opens the screen for adding a card. onCreate
 * reads the lock id, auth id, role and MAC address from the launching Intent. init then binds the
 * views and attaches LocalCardSetAdapter to the cards list. onResume and pull-to-refresh post the
 * lock id, the saved phone number and the token to the deviceLocalCard endpoint, and the parsed
 * reply is copied into that same list. A token-failure reply sets the isQuitLogin flag and returns
 * to FirstActivity.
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
import com.bririvio.intelligent.adapter.LocalCardSetAdapter;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalCardInfo;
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
 * 设备详情-设置-本地卡管理
 *
 */
public class DeviceLocalCardListSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Card management screen for one lock, reached from the device settings. It lists the lock's
     * local cards and opens AddMemberCardActivity to add one.
     */
    private static final String TAG = DeviceLocalCardListSetActivity.class.getName();

    private XRecyclerView xrvCard;
    private LinearLayout llCardEmpty;
    private TextView tvAddCard;
    private ArrayList<LocalCardInfo> cards = new ArrayList<>();
    private LocalCardSetAdapter adapter;
    /**
     * These fields are static, so the class keeps the values from the most recent onCreate, and a
     * later instance overwrites them.
     */
    public static String lockId = "";
    public static int authId;
    private int role = 0;
    public static String mDeviceAddress = "";
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_local_card_list_set);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        mDeviceAddress = intent.getStringExtra("mac");
        initView(this,"门卡管理");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tokenFail sets isQuitLogin to true. While the flag is set, this screen closes instead of
        // reloading, so it is not left open after a rejected token.
        if(SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
            return;
        }
        // The list reloads on every resume, so cards added in AddMemberCardActivity appear on return.
        getCardList();
    }
    private void getCardList() {
        // The request carries the app version code, a fixed phoneType, the current timestamp, this
        // lock's id, and the phone number and token read from SharedPreference (empty strings if
        // absent).
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalCard";
        Map<String, String> msgParam = new HashMap<>();
        msgParam.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        msgParam.put("phoneType", "3");
        msgParam.put("timestamp", TimeUtils.getCurTimestamp());
        msgParam.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        msgParam.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        msgParam.put("lockId", lockId);
        // Replies arrive in myResponse. A failed request reaches myOnError, which only shows the
        // generic request-failed toast and leaves the current list untouched.
        HttpRequest.postCommon(this, url, msgParam, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                Gson gson = new Gson();
                try {
                    LocalCardBean info = gson.fromJson(response, LocalCardBean.class);
                    // Code 200 refreshes the list and 40002 opens the token-failure dialog. Any
                    // other code is mapped by ErrorCode to a string resource and shown as a toast.
                    if (info.getCode() == 200) {
                        // cards is the same object handed to the adapter in init, so it is cleared
                        // and refilled in place rather than replaced. The notify after clearing
                        // makes the adapter drop the old rows first.
                        if(cards != null) {
                            cards.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(info.getData() != null) {
                            cards.addAll(info.getData());
                        }

                        // Three returned cards give size 3, which hides the empty-state layout. A
                        // null or empty data array leaves size 0, which shows it.
                        if(cards != null) {
                            if(cards.size()>0){
                                llCardEmpty.setVisibility(View.GONE);
                            }else {
                                llCardEmpty.setVisibility(View.VISIBLE);
                            }
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            llCardEmpty.setVisibility(View.VISIBLE);
                        }

                    }else if (info.getCode() == 40002) {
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
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {
        xrvCard = (XRecyclerView) findViewById(R.id.xrv_card_list);
        llCardEmpty = (LinearLayout) findViewById(R.id.ll_card_empty);
        tvAddCard = (TextView) findViewById(R.id.tv_add_card);
        tvAddCard.setVisibility(View.VISIBLE);

        xrvCard.setPullRefreshEnabled(true);//设置下拉刷新是否可见
        xrvCard.setLoadingMoreEnabled(true);//设置是否可以上拉刷新
        xrvCard.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives authId and lockId as they stand now, so init must run after
        // onCreate reads the Intent extras.
        adapter = new LocalCardSetAdapter(this, this, cards, authId, lockId);
        xrvCard.setAdapter(adapter);

        tvAddCard.setOnClickListener(this);

        initRefreshView();
    }

    private void initRefreshView() {
        xrvCard.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");

                // getCardList only starts an asynchronous request, so the pull header closes right
                // away rather than when the reply arrives.
                getCardList();
                xrvCard.refreshComplete();
            }


            @Override
            public void onLoadMore() {
                // No paging request is made here; the callback only ends the loading state.
                xrvCard.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                // The lock id, authId, role and MAC read in onCreate are passed on unchanged, so
                // the add-card screen works on the same lock.
                Intent intent = new Intent(this, AddMemberCardActivity.class);
                intent.putExtra("lockId", lockId);
                intent.putExtra("authId", authId);
                intent.putExtra("role", role);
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
