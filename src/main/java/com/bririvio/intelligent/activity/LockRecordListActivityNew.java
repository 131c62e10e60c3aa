/*
 * Shows a lock's event records as a paged list with pull-to-refresh and load-more. onCreate reads
 * lockId from the intent, init wires the XRecyclerView and adapter over the shared events list,
 * and both the first load and the loading listener call getRecordList, which posts one page
 * request. The response callback either replaces or appends events, depending on isRefresh, and
 * then recomputes which rows open a new day. A delayed handler message shows a progress dialog
 * only if no reply has come yet, and a token error sends the user to FirstActivity and closes this
 * screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.RecordAdapterNew;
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
import com.bririvio.intelligent.view.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件记录列表
 */
public class LockRecordListActivityNew extends BaseActivity{
    private static final  String TAG = LockRecordListActivityNew.class.getName();
    private XRecyclerView xrvRecord;
    private RecordAdapterNew adapter;
    private LinearLayout llRecordEmpty;
    private TextView tvNoRecord;
    private DiagAlertDialog dialogTip;
    /**
     * Read from the "lockId" intent extra in onCreate and sent with every page request.
     */
    private String lockId = "";
    private String from = "";
    /**
     * Shared by reference with the adapter, so the response code changes it in place and notifies
     * the adapter; replacing the list object would detach it from the adapter.
     */
    private ArrayList<EventInfo> events = new ArrayList<>();
    private int pageNo = 1;//加载目标页，默认第1页
    /**
     * Set before every getRecordList call and read later in the response callback to choose
     * between replacing the list and appending to it.
     */
    private boolean isRefresh = false;//是否是下拉刷新
    /**
     * False while a request is outstanding and set true by either callback, so a reply that
     * arrives before the delayed message stops the progress dialog from appearing.
     */
    private boolean isGetData = false;
    /**
     * Used as the Message what code, not as a delay; the actual delay is the 500 ms passed in
     * getRecordList.
     */
    private final int WaiteTime = 900;//进度框显示等待
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WaiteTime){
                if(!isGetData){
                    MyProgressDialog.showProgressDialog(context,"");
                }
            }
        }
    };
    /**
     * Holds the date part (the first ten characters of TimeUtils.getStrTime) of the last row that
     * got a date header during the flag pass.
     */
    private String timeTemp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config           = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        from = intent.getStringExtra("from");

        initView(this,"事件记录");

        init();
        // The first load takes the same path as a pull-down: page 1 with replace semantics.
        isRefresh = true;
        pageNo = 1;
        getRecordList(pageNo);
    }

    /*初始化*/
    private void init(){
        xrvRecord = (XRecyclerView) findViewById(R.id.xrv_record_list);
        llRecordEmpty = (LinearLayout) findViewById(R.id.ll_record_empty);
        tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
        tvNoRecord.setText("没有事件记录");
        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        xrvRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapterNew(this,events);
        xrvRecord.setAdapter(adapter);
        initRefreshView();
    }

    private void initRefreshView(){
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
                // Called right after the asynchronous request is sent, so the pull indicator stops
                // before the data arrives; the same holds for load-more below.
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Increments before the request and goes back if the request fails with a network
                // error, so the next scroll asks for that page again. A pull-down resets it to 1.
                pageNo++;
                isRefresh = false;
                getRecordList(pageNo);
                xrvRecord.refreshComplete();
            }
        });
    }

    /**
     * The parameter shadows the pageNo field; the error callback compares the two to detect a
     * reset made in the meantime.
     */
    private void getRecordList(int pageNo){
        Log.d(TAG, "getRecordList: pageNo = "+pageNo);
        isGetData = false;
        // If neither callback has run within 500 ms, the handler shows the progress dialog, and
        // both callbacks dismiss it.
        myHandler.sendEmptyMessageDelayed(WaiteTime,500);
        String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventList";
        Map<String,String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType","3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone",SharedPreference.getInstance().getString(context,"mobilePhone",""));
        map.put("token",SharedPreference.getInstance().getString(context,"userToken",""));
        map.put("lockId",lockId);
        // Each request asks for 25 records, with a 1-based page number.
        map.put("pageSize", "25");
        map.put("pageNo",String.valueOf(pageNo));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:事件记录返回：" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                try {
                    EventBean bean = new Gson().fromJson(responseString, EventBean.class);
                    if (bean.getCode()  == MyApplication.getInstance().resOK) {
                        // Reset so that the first row of the whole list always opens a new date
                        // group.
                        timeTemp = "";//初始当前时间标识
                        if(isRefresh){
                            // Cleared and notified before the data is checked, so a refresh that
                            // returns null data still empties the list and shows the empty view.
                            events.clear();
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                            // 下拉刷新时，数据返回错误
                            if (bean.getData() == null) {
                                llRecordEmpty.setVisibility(View.VISIBLE);
                            } else {
                                events.addAll(bean.getData());
                                if(events != null){
                                    if(events.size() > 0){
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // A row gets a header when its date part differs from that
                                        // of the last header row; for example, rows 0 and 1 on one
                                        // day and row 2 on the next yield true, false, true.
                                        for(int i=0;i<events.size();i++){
                                            if(i==0){//第一条初始化，必显示
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0,10);
                                                events.get(0).setShowDate(true);
                                            }else{//添加数据，即上一项不为null
                                                if(!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10).equals(timeTemp)){
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10);
                                                    events.get(i).setShowDate(true);
                                                }else{
                                                    events.get(i).setShowDate(false);
                                                }
                                            }
                                        }
                                    }else{
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if(adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // On the append path, null data leaves both the list and the empty
                            // view as they were.
                            if(bean.getData() != null){
                                events.addAll(bean.getData());
                                if(events != null){
                                    if(events.size() > 0){
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // The pass covers the whole list, not just the new page,
                                        // so a day that spans a page boundary keeps a single
                                        // header on its first row.
                                        for(int i=0;i<events.size();i++){
                                            if(i==0){//第一条初始化，必显示
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0,10);
                                                events.get(0).setShowDate(true);
                                            }else{//添加数据，即上一项不为null
                                                if(!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10).equals(timeTemp)){
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10);
                                                    events.get(i).setShowDate(true);
                                                }else{
                                                    events.get(i).setShowDate(false);
                                                }
                                            }
                                        }
                                    }else{
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if(adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // Only myOnError rolls pageNo back; a response with a non-OK code leaves
                        // it advanced.
                        if (bean.getCode() ==MyApplication.getInstance().resTokenError) {
                            showTipTokenFail();
                        } else {
                            // Maps the server code to a string resource through ErrorCode and
                            // shows it as a toast.
                            showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    // Parse or UI errors are only logged; any change already made to events before
                    // the exception stays in place.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                // For example, if page 3 fails while the field is still 3, it drops back to 2; if
                // a pull-down has reset the field to 1 in the meantime, it is left alone.
                if (pageNo > 1 && LockRecordListActivityNew.this.pageNo == pageNo) {
                    LockRecordListActivityNew.this.pageNo--;
                }
                showToast(context.getResources().getString(R.string.request_fail));

            }
        });
    }

    /**
     * 提示token失效
     */
    private void showTipTokenFail() {
        // A new dialog is built on each call; the field keeps it so that the button listener can
        // dismiss it.
        dialogTip = new DiagAlertDialog(LockRecordListActivityNew.this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(LockRecordListActivityNew.this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * TOKEN失效
     */
    private void tokenFail(){
        // Sets the isQuitLogin flag, clears the scanned lock id, then opens FirstActivity and
        // finishes this activity so it is not left on the back stack.
        SharedPreference.getInstance().saveBoolean(context,"isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(LockRecordListActivityNew.this, FirstActivity.class));
        finish();
    }
}
