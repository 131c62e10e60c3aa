/*
 * Fetches the help entries from the helpConfig endpoint and shows them in a pull-to-refresh
 * `XRecyclerView`, whose adapter shares the `useHelps` list. Each fetch queues a delayed handler
 * message that shows a progress dialog only if no reply has come yet. Both callbacks set
 * `isGetData` to cancel that and dismiss the dialog. `isRefresh` decides whether a successful
 * reply replaces the list or is appended to it. A 40002 code shows a token-expired dialog that
 * logs the user out and returns to `FirstActivity`.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.UseHelpAdapter;
import com.bririvio.intelligent.bean.UseHelpBean;
import com.bririvio.intelligent.bean.UseHelpInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UseHelpListActivity extends BaseActivity {

    private static final String TAG = UseHelpListActivity.class.getName();
    private XRecyclerView xrvUseHelp;
    private UseHelpAdapter adapter;
    /**
     * This same list object is handed to the adapter, so it is only changed in place and the
     * adapter is notified after each change.
     */
    private ArrayList<UseHelpInfo> useHelps = new ArrayList<>();
    /**
     * When true, a successful reply clears the list before adding; when false, the reply is
     * appended to the existing entries.
     */
    private boolean isRefresh = false;
    //请求失败提示
    private DiagAlertDialog dialogTip;

    /**
     * Reset to false at the start of each request and set to true in both callbacks. The handler
     * reads it to decide whether the progress dialog is still needed.
     */
    private boolean isGetData = false;
    /**
     * Used as the message `what` code, not as a delay; the delay itself is the 500 ms passed in
     * `getUseHelpList`.
     */
    private final int WaiteTime = 900;
    /**
     * The no-argument `Handler` binds to the thread that creates it, here the main thread, since
     * this runs during activity construction.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WaiteTime:
                    // For example, a reply at 300 ms sets `isGetData` before the 500 ms message
                    // arrives, so no dialog appears. A reply at 800 ms leaves it false, so the
                    // dialog shows and the callback later dismisses it.
                    if (!isGetData){
                        MyProgressDialog.showProgressDialog(context,"");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_help_list);
        initView(this,"使用帮助");
        init();
        // The first load always replaces the list.
        isRefresh = true;
        getUseHelpList();
    }

    private void init(){
        xrvUseHelp = findViewById(R.id.xrv_use_help_list);
        xrvUseHelp.setPullRefreshEnabled(true);
        xrvUseHelp.setLoadingMoreEnabled(true);
        xrvUseHelp.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UseHelpAdapter(this,useHelps);
        xrvUseHelp.setAdapter(adapter);

        initRefreshView();
    }

    private void initRefreshView(){
        //下拉刷新、加载更多
        xrvUseHelp.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getUseHelpList();
                // This is called right after the request starts, so the pull indicator closes
                // without waiting for the reply.
                xrvUseHelp.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                xrvUseHelp.refreshComplete();
            }
        });
    }

    private void getUseHelpList() {
        isGetData = false;
        // Queued before the request is built, so the 500 ms delay covers the whole network round
        // trip.
        myHandler.sendEmptyMessageDelayed(WaiteTime, 500);
        String url = HttpConstant.MAIN_URL+"smartlock/api/appConfig/helpConfig";
        Map<String,String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context,"mobilePhone",""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG,"myResponse:getRecordList："+responseString);
                // The dialog is dismissed and the flag set before parsing, so a parse failure
                // still leaves no spinner behind.
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                try {
                    // A Gson parse failure, or a null result making `getCode()` throw, is caught
                    // below and only printed.
                    UseHelpBean getUseHelp = new Gson().fromJson(responseString, UseHelpBean.class);
                    if (getUseHelp.getCode() == 200){
                        if (isRefresh){
                            // The list is cleared and the adapter notified before checking
                            // `getData()`, so a 200 reply with null data leaves the screen empty
                            // rather than stale.
                            useHelps.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            if (getUseHelp.getData() != null){
                                useHelps.addAll(getUseHelp.getData());
                                if (useHelps != null && adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        }else {
                            if (getUseHelp.getData() != null){
                                useHelps.addAll(getUseHelp.getData());
                                if (useHelps != null && adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        // 40002 is handled as an expired token and gets the logout dialog; any
                        // other code becomes a mapped message.
                        if (getUseHelp.getCode() == 40002)
                            showTipTokenFail();
                        else
                            showToast(ErrorCode.getInstance().getResId(getUseHelp.getCode()));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG,"myOnError:"+responseString);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 接口返回Token失效提示
     */
    private void showTipTokenFail() {
        // A new dialog is created on each expired-token reply, and `dialogTip` holds only the most
        // recent one.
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
     * Token到期失效执行操作
     */
    private void tokenFail() {
        //处理token过期问题，判定用户是退出登录
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        // Runs after the logged-out flag is saved and before navigation, so `FirstActivity` starts
        // with no scanned lock id.
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

}
