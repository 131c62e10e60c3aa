/*
 * Lists a lock's offline cards whose status is "1" and opens the add-card screen with the same
 * lock context. Cards are requested for lockId on every resume and on pull-to-refresh. The full
 * server list goes into cardsAll and the filtered subset into cards. The adapter is built once
 * over the cards list, so each refresh clears and refills that same instance and notifies the
 * adapter rather than swapping lists. An expired token shows a dialog that sets the logout flag
 * and returns to FirstActivity.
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
import com.bririvio.intelligent.adapter.LocalCardAdapter;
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
 * 描述：设备卡片列表
 */

public class DeviceLocalCardListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DeviceLocalCardListActivity.class.getName();
    private Button btnAddCard;//添加卡片按钮
    private LinearLayout llCardEmpty;//锁卡片为空布局
    private XRecyclerView xrvCard;//锁支持的卡片列表
    private LocalCardAdapter adapter;//适配器
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate; the adapter
     * receives the value current when init runs.
     */
    public static String lockId = "";//设备id
    /**
     * Not used here except to forward it to the add-card screen.
     */
    private int role = 0;//读取卡片权限
    public static int authId;//授权id
    public static String mDeviceAddress = "";//当前锁 mac
    /**
     * Every card returned by the server, whatever its status.
     */
    private ArrayList<LocalCardInfo> cardsAll = new ArrayList<>();//离线卡片列表
    /**
     * Only cards with status "1"; this is the list object the adapter displays.
     */
    private ArrayList<LocalCardInfo> cards = new ArrayList<>();//有效卡片列表
    private DiagAlertDialog dialogTip;//提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_local_card_list);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        // The lock's MAC address, only forwarded to the add-card screen.
        mDeviceAddress = intent.getStringExtra("mac");
        initView(this, "选择卡片编号");
        init();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // If a token-expiry logout set the flag, the screen closes on return instead of sending
        // another request.
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
        } else {
            getCardList();//加载卡片
        }
    }

    //读取离线卡片
    private void getCardList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalCard";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken",""));
        params.put("lockId", lockId);
        HttpRequest.postCommon(this, url, params,false,  R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    // The response is mapped directly onto LocalCardBean, and the status code is
                    // read from it.
                    LocalCardBean bean = gson.fromJson(response, LocalCardBean.class);
                    if (bean.getCode() == 200) {
                        if (cardsAll != null) cardsAll.clear();
                        // A null data array leaves cardsAll empty, which ends with the empty
                        // layout shown.
                        if (bean.getData() != null) cardsAll.addAll(bean.getData());
                        if (cards != null) {
                            cards.clear();
                            // The adapter is notified right after clearing, so it never keeps
                            // showing rows that were removed.
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                        if (cardsAll != null) {
                            for (int i = 0; i < cardsAll.size(); i++) {
                                // Filters by status string; for statuses "1", "0", "1" two cards
                                // are shown.
                                if (cardsAll.get(i).getCardStatus().equals("1")) {
                                    cards.add(cardsAll.get(i));
                                }
                            }
                        }
                        if (cards != null) {
                            // The empty placeholder shows only when no card passed the filter.
                            if (cards.size() > 0) {
                                llCardEmpty.setVisibility(View.GONE);
                            } else {
                                llCardEmpty.setVisibility(View.VISIBLE);
                            }
                            if (adapter != null) adapter.notifyDataSetChanged();
                        } else {
                            llCardEmpty.setVisibility(View.VISIBLE);
                        }
                    } else  if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so the list keeps whatever state it
                    // reached.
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

    private void init() {
        xrvCard =  (XRecyclerView) findViewById(R.id.xrv_card_list);// 锁卡片列表
        llCardEmpty =  (LinearLayout) findViewById(R.id.ll_card_empty);// 锁卡片为空布局
        btnAddCard = (Button) findViewById(R.id.btn_add_card);
        // Both gestures are enabled, but the listener below reloads only on refresh.
        xrvCard.setPullRefreshEnabled(true);//下拉刷新开启
        xrvCard.setLoadingMoreEnabled(true);//上拉更多开启
        xrvCard.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the cards list itself, so later changes to it show up after
        // notifyDataSetChanged.
        adapter = new LocalCardAdapter(this, this, cards, authId, lockId);
        xrvCard.setAdapter(adapter);
        btnAddCard.setOnClickListener(this);
        initReflushView();
    }

    private void initReflushView() {
        xrvCard.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//开始刷新
                Log.d(TAG, "onRefresh: 刷新");
                getCardList();//加载卡片
                // refreshComplete is called straight after issuing the request, not from the
                // response callback.
                xrvCard.refreshComplete();
            }

            @Override
            public void onLoadMore() {//开始加载更多
                // Load-more only ends the indicator; there is no paging.
                xrvCard.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_card:
                // Forwards the lock id, authorization id, role and MAC to the add-card screen.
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
    /**token失效提示
     */
    private void showTipTokenFail() {
        // Builds a new confirmation dialog on each token failure and keeps it so the button can
        // dismiss it.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail(){
        // Sets the flag that makes onResume here finish the screen, then clears the scanned lock
        // id, opens FirstActivity and finishes.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

}
