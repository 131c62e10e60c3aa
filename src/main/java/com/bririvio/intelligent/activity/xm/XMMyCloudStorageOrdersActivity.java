/*
 * Shows the paged list of cloud-storage orders for one device, fetched from the server's order
 * query endpoint, with pull-to-refresh and load-more. The fields cloudOrders, pageNo and isRefresh
 * are shared by every loading path: each reload sets isRefresh to true and pageNo to 1 before
 * calling getCloudOrdersList, and the response callback uses isRefresh to decide whether to
 * replace or extend the list. Deletion is driven by in-app broadcasts. A tip broadcast opens a
 * confirmation dialog whose OK button calls the delete endpoint, while the success and fail
 * broadcasts reload the list or show a toast. A 40002 response code opens a re-login dialog that
 * returns to FirstActivity.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.adapter.CloudOrderAdapter;
import com.bririvio.intelligent.bean.CloudOrderBean;
import com.bririvio.intelligent.bean.CloudOrderInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMMyCloudStorageOrdersActivity extends BaseActivity {
    String TAG = XMMyCloudStorageOrdersActivity.class.getName();

    private XRecyclerView xrvRecord;
    private LinearLayout llRecordEmpty;
    private CloudOrderAdapter adapter;
    /**
     * The adapter is built on this same list object, so the list is changed in place with clear
     * and addAll and never reassigned; otherwise the adapter would keep showing a stale list.
     */
    private ArrayList<CloudOrderInfo> cloudOrders = new ArrayList<>();
    /**
     * Replaced in onCreate by the "devId" intent extra, which is null if the extra is absent, and
     * sent as "videoId" in the order query.
     */
    private String devId = "";
    /**
     * Page index, starting at 1. Load-more increments it, while refresh and a successful delete
     * reset it to 1.
     */
    private int pageNo = 1;
    /**
     * Read in the query callback: true clears the list before adding the response data, false
     * appends to it.
     */
    private boolean isRefresh = false;
    /**
     * Created lazily on the first delete prompt and reused after that.
     */
    private MyDialogNew dialogDeleteTip;//删除提示对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_storage_orders);
        devId = getIntent().getStringExtra("devId");
        initView(this, "我的订单");
        init();
        // The first load counts as a refresh, so its response fills the list from empty.
        isRefresh = true;
        getCloudOrdersList(pageNo);
        //注册广播接收者
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps onDestroy
        // from crashing in that case.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        xrvRecord = findViewById(R.id.xrv_order_list);
        llRecordEmpty = findViewById(R.id.ll_record_empty);
        /**下拉刷新和上拉加载**/
        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        xrvRecord.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same cloudOrders instance that the query callback fills.
        adapter = new CloudOrderAdapter(this, cloudOrders);
        xrvRecord.setAdapter(adapter);
        initRefreshView();
    }


    /**
     * 初始化下拉刷新和上拉加载
     */
    private void initRefreshView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getCloudOrdersList(pageNo);
                // Called as soon as the request is issued, not from the response callback, so the
                // pull header closes independently of the request's outcome.
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: after the first load pageNo is 1; a load-more makes it 2 and requests
                // page 2 with pageSize 10, and isRefresh being false makes the callback append
                // those rows.
                pageNo++;
                isRefresh = false;
                getCloudOrdersList(pageNo);
                xrvRecord.refreshComplete();
            }
        });
    }

    /**
     * 显示或隐藏空布局
     */
    private void refreshView() {
        // The empty layout is shown whenever the list has no entries, including after a refresh
        // that returned no data.
        if (cloudOrders != null && cloudOrders.size() > 0) {
            llRecordEmpty.setVisibility(View.GONE);
        } else {
            llRecordEmpty.setVisibility(View.VISIBLE);
        }
    }

    //查询订单信息
    private void getCloudOrdersList(int pageNo) {
        // Sends the session fields read from shared preferences; "userId" is filled with the same
        // stored mobile phone value as "mobilephone".
        String url = HttpConstant.MAIN_URL + "smartlock/api/order/queryOrder";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("userId", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("videoId", devId);
        map.put("status", null);
        map.put("pageSize","10");
        map.put("pageNo", String.valueOf(pageNo));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responses) {
                Log.d(TAG, "myResponse:事件记录返回：" + responses);
                // The progress dialog is dismissed in both the success and error callbacks before
                // any result is handled.
                MyProgressDialog.dismissProgressDialog(context);
                try {
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw, and a null bean makes getCode throw; the
                    // catch below swallows both and leaves the list and empty view unchanged.
                    CloudOrderBean bean = gson.fromJson(responses, CloudOrderBean.class);
                    if (bean.getCode() == 200) {
                        // On refresh the list is cleared and notified first, so it still ends up
                        // empty when the response carries no data.
                        if (isRefresh) {
                            cloudOrders.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if(bean.getData()!=null){
                                cloudOrders.addAll(bean.getData());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {

                            if(bean.getData()!=null){
                                cloudOrders.addAll(bean.getData());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                        // Runs for both refresh and append so the empty layout matches the new
                        // list size.
                        refreshView();
                    } else {
                        //登录失效
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            // Any other non-200 code is mapped by ErrorCode to a string resource
                            // and shown as a toast.
                            showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responses) {
                Log.d(TAG, "myOnError:" + responses);
                MyProgressDialog.dismissProgressDialog(context);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }


    /**
     * 删除订单
     * @param orderId 订单ID
     */
    private void deleteOrder(String orderId) {
        // Uses the same session fields as the query, plus the order to delete. On code 200 it
        // reloads page 1 as a refresh; any other code is shown through ErrorCode.
        String url = HttpConstant.MAIN_URL + "smartlock/api/order/deleteOrder";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("userId", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("orderId", orderId);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responses) {
                Log.d(TAG, "deleteOrder: myResponse:"+responses);
                try {
                    JSONObject object = new JSONObject(responses);
                    if(object.getInt("code") == 200){
                        Log.d(TAG, "myResponse: 删除订单成功");
                        showToast("删除成功");
                        // Resetting both fields makes the reload replace the whole list from the
                        // first page instead of appending.
                        isRefresh = true;
                        pageNo = 1;
                        //删除成功，重新刷新
                        getCloudOrdersList(pageNo);
                    }else{
                        // A response without a "code" key throws a JSONException, which is caught
                        // below, so no toast is shown.
                        int code = object.getInt("code");
                        showToast(ErrorCode.getInstance().getResId(code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responses) {
                Log.d(TAG, "deleteOrder: myOnError:"+responses);
                showToast(getString(R.string.request_fail));
            }
        });
    }

    /**
     * 删除订单确认提示
     * @param msg 提示信息
     * @param orderId 订单ID
     */
    private void showDeleteOrderTip(String msg,final String orderId) {
        // The dialog is reused, but its title, message, buttons and listeners are set again on
        // every call, so OK deletes the orderId passed most recently.
        if (dialogDeleteTip == null) {
            dialogDeleteTip = new MyDialogNew(this,false,true);
        }
        dialogDeleteTip.setTitle("提示");
        dialogDeleteTip.setMessage(msg);
        dialogDeleteTip.setCancelButton(R.string.cancel);
        dialogDeleteTip.setSubmitButton(R.string.ok);
        // The OK listener captures this call's orderId and dismisses the dialog before the delete
        // request starts.
        dialogDeleteTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteTip.dismiss();
                deleteOrder(orderId);
            }
        });
        dialogDeleteTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDeleteTip.isShow()) {
                    dialogDeleteTip.dismiss();
                }
            }
        });
        dialogDeleteTip.show();
    }



    /**
     * 登录失效，重新登录提示框
     */
    private DiagAlertDialog dialogTip;
    /**
     * A new dialog is created on every call and replaces the field, so the OK listener dismisses
     * the latest one.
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


    /**
     * @Description 失效处理
     */
    private void tokenFail() {
        // Marks the session as quit in preferences and clears the scanned lock id before opening
        // FirstActivity and finishing this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);

        startActivity(intent);
        finish();
    }


    /**
     * Returns a filter for the three delete-related actions that mGattUpdateReceiver handles; the
     * receiver is registered in onCreate as not exported.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_TIP");
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_SUCCESS");
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_FAIL");
        return intentFilter;
    }

    /**
     * The tip action must carry an "orderId" extra, and the fail action a "msg" extra, which is
     * shown as the toast text. The success action reloads page 1 as a refresh, just as deleteOrder
     * does after a 200 response.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {//删除订单相关广播
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_TIP".equals(action)) {//删除提示
                String orderId = intent.getStringExtra("orderId");
                showDeleteOrderTip("确定删除订单？",orderId);
            } else if ("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_SUCCESS".equals(action)) {//提示删除成功
                showToast("删除成功");
                isRefresh = true;
                pageNo = 1;
                //删除成功，重新刷新
                getCloudOrdersList(pageNo);
            } else if ("com.bririvio.intelligent.xm.ACTION_XM_DELETE_ORDER_FAIL".equals(action)) {//提示删除失败
                String msg = intent.getStringExtra("msg");
                showToast(msg);
            }
        }
    };


}
