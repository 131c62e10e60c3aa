/*
 * Shows a paged list of alarm events for one lock, which the screen receives as the "lockId"
 * intent extra. Pulling down reloads page 1 and replaces the list. Scrolling to the end requests
 * the next page and appends it. After each successful response the whole list is rescanned so that
 * only the first event of each calendar day has its showDate flag set. A delayed Handler message
 * shows a progress dialog if no response has arrived within 500 ms. A token-expiry code sends the
 * user back to FirstActivity after a prompt.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.AlarmRecordAdapter;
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

public class AlarmRecordListActivity extends BaseActivity{

    private static final String TAG = AlarmRecordListActivity.class.getName();
    /**
     * Static, so the adapter and the list it wraps outlive this activity instance and can be
     * reached from other classes; each new onCreate replaces the adapter.
     */
    public static AlarmRecordAdapter adapter;
    public static ArrayList<EventInfo> events = new ArrayList<>();
    /**
     * Screen size in pixels, refreshed in every onCreate and exposed statically.
     */
    public static int width;
    public static int height;

    private DiagAlertDialog dialogTip; //token过期提示Dialog

    private XRecyclerView xrvRecord;
    private LinearLayout llRecordEmpty;

    private String lockId = "";
    /**
     * One-based number of the most recently requested page; load-more increments it and refresh
     * resets it to 1.
     */
    private int pageNo = 1;
    private boolean isRefresh = false;//是否刷新
    /**
     * Cleared when a request starts and set again by either callback; the WaiteTime message reads
     * it to decide whether a progress dialog is still needed.
     */
    private boolean isGetData = false;//是否获取到数据
    private final int NoMoreData = 100;//没有更多数据在Handler中发送的信息
    /**
     * This value is only a message code, not a delay; the actual wait is the 500 ms passed in
     * getRecordList.
     */
    private final int WaiteTime = 900;//等待响应时间，未获取到数据时显示加载框
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case NoMoreData:
                    showToast("没有更多数据");
                    break;
                case WaiteTime:
                    // If the response already arrived, the dialog is skipped; otherwise the
                    // response or error callback dismisses it later.
                    if (!isGetData){
                        MyProgressDialog.showProgressDialog(context,"");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Holds the "yyyy-MM-dd"-length prefix (first 10 characters) of the last event that started a
     * new day during the grouping scan.
     */
    private String timeTemp = "";//时间戳临时，存储当前item的时间戳
    private boolean isHasData = true;//服务器是否还有数据可以继续获取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);

        //初始化ImageLoader
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        Log.d(TAG, "width = " + width + ",height = " + height);

        lockId = getIntent().getStringExtra("lockId");

        // init must run before the first request so the adapter exists when the response calls
        // notifyDataSetChanged.
        initView(this, "报警记录");
        init();
        // The first load is treated as a refresh, so any events left in the static list by an
        // earlier instance are cleared on success.
        isRefresh = true;
        pageNo = 1;
        getRecordList(pageNo);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Wrapped in try because the static adapter may be null or its cleanup may throw; a
            // failure here is only logged.
            adapter.cancelTask();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void init(){
        xrvRecord = (XRecyclerView) findViewById(R.id.xrv_record_list);
        llRecordEmpty = (LinearLayout) findViewById(R.id.ll_record_empty);
        xrvRecord.setPullRefreshEnabled(true);//开启下拉刷新
        xrvRecord.setLoadingMoreEnabled(true);//开启上拉加载更多
        xrvRecord.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the shared events list itself, so changes to events appear after
        // notifyDataSetChanged.
        adapter = new AlarmRecordAdapter(this,events);
        xrvRecord.setAdapter(adapter);

        initRefreshView();//下拉刷新
    }

    /**
     * 刷新界面
     */
    private void initRefreshView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: 刷新");
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
                // The pull indicator is stopped right after the request is sent, not when the
                // response arrives.
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request and is rolled back only if the
                // request fails with a network error.
                pageNo++;
                Log.d(TAG, "onRefresh: 加载更多，第" + pageNo + "页");
                // With isRefresh false, the success path appends to the list instead of clearing
                // it.
                isRefresh = false;
                getRecordList(pageNo);
                xrvRecord.refreshComplete();
            }


        });
    }

    /**
     * 获取列表信息
     */
    private void getRecordList(int pageNo) {
        isGetData = false;
        // The delayed WaiteTime check is sent on every request, including quick ones; it only acts
        // if isGetData is still false.
        myHandler.sendEmptyMessageDelayed(WaiteTime,500);
        Log.d(TAG, "onRefresh: pageNo = " + pageNo);
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/selectEventList";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("lockId",lockId);
        params.put("eventType","2");
        // Pages are fixed at 25 events; the server's page is chosen by pageNo below.
        params.put("pageSize","25");
        params.put("pageNo",String.valueOf(pageNo));
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                try {
                    // A null or malformed response makes eventBean null or throws; either way the
                    // catch at the end swallows it and the list stays unchanged.
                    EventBean eventBean = new Gson().fromJson(responseString, EventBean.class);
                    if (eventBean.getCode() == 200) {
                        timeTemp = "";
                        if (isRefresh){//下拉刷新获取数据
                            isHasData = true;
                            // The list is emptied and the view notified before new data is added,
                            // so a failed parse after this point leaves an empty list.
                            events.clear();
                            if (adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                            // A null data array on refresh shows the empty-state layout over the
                            // already cleared list.
                            if (eventBean.getData() == null){//第一次请求数据就为空
                                llRecordEmpty.setVisibility(View.VISIBLE);
                            }else {
                                events.addAll(eventBean.getData());
                                if (events != null){
                                    if (events.size() > 0){
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // The first event always shows its date; each later one
                                        // shows it only when its 10-character date prefix differs
                                        // from the last day seen. For example, prefixes A, A, B
                                        // give flags true, false, true.
                                        for (int i = 0;i<events.size();i++){
                                            if (i == 0){
                                                // substring(0,10) needs a formatted time of at least
                                                // 10 characters; a shorter string throws and is
                                                // caught below.
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0,10);
                                                events.get(0).setShowDate(true);
                                            }else {
                                                String subStr = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10);
                                                if (!subStr.equals(timeTemp)){
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10);
                                                    events.get(i).setShowDate(true);
                                                }else {
                                                    events.get(i).setShowDate(false);
                                                }
                                            }
                                        }
                                    }else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {//加载更多
                            // A null data array on load-more leaves the list and views untouched.
                            if (eventBean.getData() != null){
                                if (eventBean.getData().size() > 0){
                                    isHasData = true;
                                }else {//已经没有数据了
                                    // An empty page marks the server as exhausted, but the list is
                                    // still rescanned and redrawn.
                                    isHasData = false;
                                }
                                events.addAll(eventBean.getData());
                                if (events != null){
                                    if (events.size() > 0){
                                        llRecordEmpty.setVisibility(View.GONE);
                                        // The scan restarts at index 0 so that the first event of
                                        // an appended page gets showDate false when it falls on
                                        // the same day as the last event of the previous page.
                                        for (int i = 0;i<events.size();i++){
                                            if (i == 0){
                                                timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0,10);
                                                events.get(0).setShowDate(true);
                                            }else {
                                                String subStr = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10);
                                                if (!subStr.equals(timeTemp)){
                                                    timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0,10);
                                                    events.get(i).setShowDate(true);
                                                }else {
                                                    events.get(i).setShowDate(false);
                                                }
                                            }
                                        }
                                    }else {
                                        llRecordEmpty.setVisibility(View.VISIBLE);
                                    }
                                    if (adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else { // 失败
                        // 40002 is the token-expired code; all other non-200 codes are mapped to a
                        // message resource through ErrorCode.
                        if (eventBean.getCode() == 40002){//token失效
                            showTipTokenFail();
                        }else {
                            showToast(ErrorCode.getInstance().getResId(eventBean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                MyProgressDialog.dismissProgressDialog(context);
                isGetData = true;
                // The parameter pageNo shadows the field. A failed load-more to page 3 rolls the
                // field back to 2 so the next scroll asks for page 3 again. No rollback happens
                // for page 1, or if a refresh or another load changed the field in the meantime.
                if (pageNo > 1 && AlarmRecordListActivity.this.pageNo == pageNo){
                    AlarmRecordListActivity.this.pageNo--;
                }
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    //token过期提示
    private void showTipTokenFail(){
        // A new dialog is built on every token failure, replacing the reference to any earlier
        // one.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this,getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                // The dialog is dismissed before tokenFail finishes the activity.
                tokenFail();
            }
        });
        dialogTip.show();
    }
    //token失效处理
    private void tokenFail(){
        // Sets the quit-login flag and clears the scanned lock id before opening FirstActivity;
        // finish removes this screen so Back does not return to it.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);//修改标志
        MyApplication.getInstance().setLockIdScan("");//重置LockId
        startActivity(new Intent(this, FirstActivity.class));
        this.finish();
    }

}
