/*
 * Shows a paged event list for one lock in a pull-to-refresh RecyclerView. onCreate and each
 * pull-down load page 1 and replace the list, and each scroll to the end asks for the next page
 * and appends it. The pageNo and isRefresh fields are shared between the loading listener and the
 * response callback: isRefresh decides between replacing and appending, and pageNo is moved back
 * when a page fails to load. A 40002 reply opens a dialog whose OK button marks the user as logged
 * out and returns to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.RecordAdapter;
import com.bririvio.intelligent.bean.EventBean;
import com.bririvio.intelligent.bean.EventInfo;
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

public class LockRecordListActivity extends BaseActivity {
    private static final String TAG = LockRecordListActivity.class.getName();

    private XRecyclerView xrvRecord;
    private LinearLayout llRecordEmpty;

    private DiagAlertDialog dialogTip;
    private RecordAdapter adapter;
    private String lockId = "";//智能锁id
    /**
     * The adapter is built on this list; every change is made to it in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<EventInfo> events = new ArrayList<>();
    /**
     * Page numbers start at 1; this is the last page requested, and rollbackPage lowers it after a
     * failed load-more.
     */
    private int pageNo = 1;    //=当前页；
    /**
     * Read when a response arrives: true replaces the list, false appends to it.
     */
    private boolean isRefresh = false;//是否需要刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");

        initView(this, "事件记录");
        init();
        // The first load counts as a refresh, so the list starts from page 1 and the empty view is
        // updated.
        isRefresh = true;
        pageNo = 1;
        getRecordList(pageNo);
    }

    private void init() {
        xrvRecord = (XRecyclerView) findViewById(R.id.xrv_record_list);
        llRecordEmpty = (LinearLayout) findViewById(R.id.ll_record_empty);

        //开启下拉刷新和上滑加载更多
        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xrvRecord.setLayoutManager(layoutManager);

        // The adapter must be set before the first response, because the callback refreshes the
        // list through it.
        adapter = new RecordAdapter(this, events);
        xrvRecord.setAdapter(adapter);

        //设置手势下拉刷新跟上拉加载更多
        initReflushView();
    }

    /**
     * 设置手势下拉刷新跟上拉加载更多
     */
    private void initReflushView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
                // refreshComplete is called as soon as getRecordList returns, without waiting for
                // the response callback.
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is made and is rolled back on
                // error, so a failed load-more is retried with the same page.
                pageNo = pageNo + 1;
                Log.d(TAG, "onRefresh: 加载更多，第" + pageNo + "页");
                isRefresh = false;
                getRecordList(pageNo);
                xrvRecord.refreshComplete();
            }
        });
    }

    /**
     * 查询事件列表
     *
     * @param pageNo 页码
     */
    private void getRecordList(int pageNo) {
        // The parameter shadows the field, so the callbacks pass the page this request asked for
        // to rollbackPage.
        Log.d(TAG, "onRefresh: pageNo = " + pageNo);
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/selectEventList";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));//添加版本号
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance()
                .getString(context, "userToken", ""));
        // pageSize is fixed at 15 and pageNo is 1-based, matching the starting value used by
        // onCreate and onRefresh.
        params.put("lockId", lockId);
        //每页显示15条数据
        params.put("pageSize", "15");
        //当前页
        params.put("pageNo", String.valueOf(pageNo));
        HttpRequest.postCommon(this, url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            Gson gson = new Gson();
                            // A body that Gson cannot parse throws into the catch below, which
                            // also rolls the page back.
                            EventBean eventBean = gson.fromJson(response, EventBean.class);
                            if (eventBean.getCode() == 200) {
                                //刷新
                                if (isRefresh) {
                                    // On a refresh the old rows are removed and the adapter is
                                    // told before the new page is added.
                                    events.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // A refresh with no data leaves the list cleared and shows the
                                    // empty view.
                                    if (eventBean.getData() == null) {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        events.addAll(eventBean.getData());
                                        if (events != null) {
                                            if (events.size() > 0) {
                                                llRecordEmpty.setVisibility(View.GONE);
                                            } else {
                                                llRecordEmpty.setVisibility(View.VISIBLE);
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            llRecordEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    // A load-more with no data changes nothing: the list, the
                                    // empty view and the advanced pageNo all stay as they are.
                                    if (eventBean.getData() != null) {
                                        events.addAll(eventBean.getData());
                                        if (events != null) {
                                            if (events.size() > 0) {
                                                llRecordEmpty.setVisibility(View.GONE);
                                            } else {
                                                llRecordEmpty.setVisibility(View.VISIBLE);
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            llRecordEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else if (eventBean.getCode() == 40002) {
                                // 40002 does not roll the page back; the dialog's OK path finishes
                                // this screen anyway.
                                showTipTokenFail();
                            } else {
                                rollbackPage(pageNo);
                                showToast(ErrorCode.getInstance()
                                        .getResId(eventBean.getCode()));
                            }
                        } catch (Exception e) {
                            rollbackPage(pageNo);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        Log.d(TAG, "myOnError:" + response);
                        rollbackPage(pageNo);
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * Lowers pageNo only if it still equals the failed page; for example, a failed page 3 sets
     * pageNo to 2, but a refresh that reset pageNo to 1 meanwhile is left alone, and page 1 is
     * never lowered.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && pageNo == failedPage) {
            pageNo = failedPage - 1;
        }
    }

    /**
     * Same one-button token dialog as on the other screens; its OK handler runs tokenFail.
     */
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

    private void tokenFail() {
        // Saving true here marks the user as logged out.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);//免登录--未登录
        // Clears the lock id stored in MyApplication by the QR scan, so it does not carry over
        // after the logout.
        MyApplication.getInstance().setLockIdScan("");//二维码id清空
        // Opens FirstActivity and finishes this one; any other screens stay on the back stack.
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
