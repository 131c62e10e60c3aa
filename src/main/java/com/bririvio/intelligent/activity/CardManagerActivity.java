/*
 * Fetches the card list for one lock from the server and shows it in an XRecyclerView, with an
 * empty-state layout when there are no cards. getCardList runs from onResume, unless the
 * isQuitLogin flag is set, in which case the screen closes instead. It also runs on
 * pull-to-refresh. Each 200 reply replaces the contents of the cards list that the adapter was
 * built over. lockId, authId and mDeviceAddress are static, so they hold the values from the most
 * recently created instance and can be read from other classes.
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
import com.bririvio.intelligent.adapter.CardAdapter;
import com.bririvio.intelligent.bean.CardBean;
import com.bririvio.intelligent.bean.CardInfo;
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
 * Lists the cards on one lock and opens AddMemberCardActivity; the list is fetched again each time the
 * screen resumes.
 */
public class CardManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CardManagerActivity.class.getName();
    public static String lockId = "";
    public static int authId = 0;
    public static String mDeviceAddress = "";
    private XRecyclerView xrvCard;
    private LinearLayout llCardEmpty;
    private Button btnAddCard;
    private CardAdapter adapter;
    /**
     * Only read in onClick, where it is forwarded to AddMemberCardActivity.
     */
    private int role = 0;
    /**
     * CardAdapter is built over this same list instance, so replies must change it in place with
     * clear and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<CardInfo> cards = new ArrayList<>();
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager_list);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        // Defaults to 0 when the extra is absent, and is sent to the server as the string "0" in
        // that case.
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        mDeviceAddress = intent.getStringExtra("mac");

        initView(this, "门卡管理");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by tokenFail here or in CardDetailSetActivity. When it is set, resuming
        // closes this screen instead of sending another request with the token that was rejected.
        if (SharedPreference.getInstance().getBoolean(context, "isQuitLogin", false)) {
            finish();
        } else {
            getCardList();
        }

    }

    private void getCardList() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/selectCardList";
        Map<String, String> param = new HashMap<>();
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        param.put("phoneType", "3");
        param.put("timestamp", TimeUtils.getCurTimestamp());
        param.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        param.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        param.put("authId", String.valueOf(authId));
        param.put("lockId", lockId);
        HttpRequest.postCommon(this, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    Gson gson = new Gson();
                    CardBean bean = gson.fromJson(responseString, CardBean.class);
                    // The list is cleared and the adapter notified, then the new cards are added
                    // and the adapter notified again. For example, with 3 cards shown and a reply
                    // holding 2, the list drops to 0, then grows to 2, and the empty layout is
                    // hidden. With a reply holding 0 cards, the empty layout is shown.
                    if (bean.getCode() == 200) {
                        if (cards != null) {
                            cards.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        cards.addAll(bean.getData());
                        if (cards != null) {
                            if (cards.size() > 0) {
                                llCardEmpty.setVisibility(View.GONE);
                            } else {
                                llCardEmpty.setVisibility(View.VISIBLE);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            llCardEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 40002 opens the token-failure dialog. Other codes show a toast with the
                        // string ErrorCode maps the code to.
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    // Parse failures and exceptions from the reply's data only print a stack
                    // trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {

        xrvCard = findViewById(R.id.xrv_card_list);
        llCardEmpty = findViewById(R.id.ll_card_empty);
        btnAddCard = findViewById(R.id.btn_add_card);

        xrvCard.setPullRefreshEnabled(true);
        // Load-more is enabled, but onLoadMore below only ends the loading indicator and never
        // requests more data.
        xrvCard.setLoadingMoreEnabled(true);
        xrvCard.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardAdapter(this, cards);
        xrvCard.setAdapter(adapter);

        btnAddCard.setOnClickListener(this);

        initRefreshView();

    }

    /**
     * 刷新和加载更多
     */
    private void initRefreshView() {
        xrvCard.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                // refreshComplete runs right after the request is sent, not when the reply
                // arrives, so the pull indicator closes while the list may still be loading.
                getCardList();
                xrvCard.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                xrvCard.refreshComplete();
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_card) {
            // Forwards the same lock context this screen received. This activity stays open, so
            // returning from the add screen triggers onResume and a fresh fetch.
            Intent intent = new Intent(this, AddMemberCardActivity.class);
            intent.putExtra("lockId", lockId);
            intent.putExtra("authId", authId);
            intent.putExtra("role", role);
            intent.putExtra("mac", mDeviceAddress);
            startActivity(intent);

        }
    }

    private void showTipTokenFail() {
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

    /**
     * Sets the isQuitLogin flag, clears the application's scanned lock id, starts FirstActivity
     * and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(CardManagerActivity.this, FirstActivity.class));
        finish();
    }
}
