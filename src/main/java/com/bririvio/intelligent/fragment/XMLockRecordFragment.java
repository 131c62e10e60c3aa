/*
 * Shows a lock's event records in a list that supports pull-to-refresh and load-more, fetched from
 * the server one page at a time. initView connects the list and adapter to the shared events list
 * and requests page 1. The loading listener sets pageNo and isRefresh before each getRecordList
 * call, and the response callback either replaces or appends to events, removes events whose code
 * is 110, and marks the first entry of each calendar day so a date header can be shown. A delayed
 * handler message shows a progress dialog only if no answer has arrived by then, and the two sides
 * coordinate through isGetData. A response code of 40002 opens a dialog that clears login state
 * and returns to FirstActivity.
 */
package com.bririvio.intelligent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.xm.XMMoreLockRecordActivity;
import com.bririvio.intelligent.adapter.XMLockRecordAdapter;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：事件记录
 */
public class XMLockRecordFragment extends Fragment {
    String TAG = XMLockRecordFragment.class.getName();
    private Toast result;
    private DiagAlertDialog dialogTip;
    private Activity mActivity;
    private XRecyclerView xrvRecord;
    private LinearLayout llRecordEmpty;
    private TextView tvNoRecord;
    /**
     * The adapter receives this same list instance in initView, so responses change it in place
     * and then call notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<EventInfo> events = new ArrayList<EventInfo>();  //事件记录
    private XMLockRecordAdapter adapter;
    /**
     * Current page, counted from 1. Refresh resets it to 1 and load-more increments it; the
     * callbacks compare it with the page they requested before lowering it.
     */
    private int pageNo = 1;
    /**
     * Tells the response callback whether to replace the list (true) or append to it (false). It
     * is read when the answer arrives, not stored with each request.
     */
    private boolean isRefresh = false;
    /**
     * False from the moment a request is sent until its response or error arrives; the handler
     * reads it to decide whether the dialog is still needed.
     */
    private boolean isGetData = false;
    private final int WaiteTime = 900;   //延时显示进度框的消息标识
    /**
     * If the request takes longer than the delay, isGetData is still false and the progress dialog
     * appears. If an answer has already arrived, the flag is true and the message does nothing.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == (WaiteTime)) {

                if (!isGetData) {
                    MyProgressDialog.showProgressDialog(mActivity, "");
                }

            }
        }
    };
    /**
     * Holds the first ten characters of the formatted timestamp for the day most recently seen
     * while marking date headers. It is reset before each successful response is processed.
     */
    private String timeTemp = "";
    /**
     * Passed to the adapter when it is created in initView, so the setter must be called before
     * the view is created for the adapter to receive it.
     */
    XMMoreLockRecordActivity mXmMoreLockRecordActivity;

    public void setXMMoreLockRecordActivity(XMMoreLockRecordActivity mXmMoreLockRecordActivity) {
        this.mXmMoreLockRecordActivity = mXmMoreLockRecordActivity;
    }

    /**
     * 初始化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xm_lock_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onAttach, so mActivity is already set when initView uses it as the context
        // for the layout manager, the adapter and the first request.
        initView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "myResponse: setUserVisibleHint: 事件记录 " + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time this page only while it is resumed.
        MobclickAgent.onPageStart("XMLockRecordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("XMLockRecordFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 碎片第一个生命周期
     * 在这个周期中引入上下文context。
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, ": myResponse: onAttach: ");
        // Context used for requests, preferences, dialogs and toasts. It is set back to null in
        // onDetach.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, ": myResponse: onDetach: ");
        mActivity = null;
    }

    private void initView(View view) {
        xrvRecord = view.findViewById(R.id.xrv_record_list);
        llRecordEmpty = view.findViewById(R.id.ll_record_empty);
        tvNoRecord = view.findViewById(R.id.tv_no_record);

        xrvRecord.setPullRefreshEnabled(true);
        xrvRecord.setLoadingMoreEnabled(true);
        xrvRecord.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new XMLockRecordAdapter(mActivity, events);
        adapter.setXMMoreLockRecordActivity(mXmMoreLockRecordActivity);
        xrvRecord.setAdapter(adapter);
        initRefreshView();

        // The first load is handled as a refresh, so the response replaces the list and decides
        // whether the empty view is shown.
        isRefresh = true;
        pageNo = 1;
        getRecordList(pageNo);
    }

    private void initRefreshView() {
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getRecordList(pageNo);
                // The list's pull indicator ends as soon as the request is sent, not when the
                // response returns.
                xrvRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request goes out and is lowered again if the
                // request fails or returns no data.
                pageNo++;
                isRefresh = false;
                getRecordList(pageNo);
                xrvRecord.refreshComplete();
            }
        });
    }

    /**
     * 获取记录列表
     */
    private void getRecordList(int pageNo) {
        // Any exception while building or sending the request is only logged, and the list stays
        // as it was.
        try {
            Log.d(TAG, "getRecordList: pageNo = " + pageNo);
            isGetData = false;
            // Resets the flag, then queues the dialog message 500 ms ahead, so only slow requests
            // show a spinner.
            myHandler.sendEmptyMessageDelayed(WaiteTime, 500);
            String url = HttpConstant.MAIN_URL + "smartlock/api/eventRecord/eventList";
            Map<String, String> map = new HashMap<>();
            map.put("versionCode", String.valueOf(AppUtils.getVersionCode(mActivity)));
            map.put("phoneType", "3");
            map.put("timestamp", TimeUtils.getCurTimestamp());
            map.put("mobilephone", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""));
            map.put("token", SharedPreference.getInstance().getString(mActivity, "userToken", ""));
            // Reads the lock id from a static field of the record activity; the server filters
            // events by this lock.
            map.put("lockId", XMMoreLockRecordActivity.lockId);
            // Each page holds at most 25 records. Page n is requested by number, so pageNo must
            // stay in step with what has been loaded.
            map.put("pageSize", "25");
            map.put("pageNo", String.valueOf(pageNo));

            HttpRequest.postCommon(mActivity, url, map, false, R.string.loading, new MyStringCallback() {

                @Override
                public void myResponse(String responseString) {
                    Log.d(TAG, "myResponse:事件记录返回：" + responseString);
                    // Dismissed on every answer, whether or not the dialog was shown, before
                    // isGetData stops any pending message from showing it.
                    MyProgressDialog.dismissProgressDialog(mActivity);
                    isGetData = true;
                    try {
                        // A body that cannot be parsed throws here. The catch at the end of this
                        // method only prints the error, so the list does not change.
                        EventBean bean = new Gson().fromJson(responseString, EventBean.class);
                        if (bean.getCode() == 200) {
                            timeTemp = "";
                            if (isRefresh) {
                                // Clearing and notifying before looking at the data means that on
                                // refresh the list empties even when the server returns no data.
                                events.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (null == bean.getData()) {
                                    llRecordEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    events.addAll(bean.getData());
                                    //筛除110事件
                                    for (int i = 0; i < events.size(); i++) {
                                        if (events.get(i).getEvent() == 110) {
                                            events.remove(i);
                                            i--;
                                        }
                                    }
                                    if (null != events) {
                                        if (events.size() > 0) {
                                            llRecordEmpty.setVisibility(View.GONE);
                                            // Marks a date header wherever the day changes.
                                            // Timestamps on days A, A, B give showDate true,
                                            // false, true. The first item always gets a header.
                                            for (int i = 0; i < events.size(); i++) {
                                                if (i == 0) {
                                                    // getStrTime must return at least ten characters, or
                                                    // substring throws and the outer catch drops the
                                                    // rest of this response.
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    if (!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)) {
                                                        timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                        events.get(i).setShowDate(true);
                                                    } else {
                                                        events.get(i).setShowDate(false);
                                                    }
                                                }
                                            }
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
                                // A null data field on load-more changes nothing, and the raised
                                // pageNo is lowered back so the page is asked for again.
                                if (null == bean.getData() && XMLockRecordFragment.this.pageNo == pageNo) {
                                    XMLockRecordFragment.this.pageNo = pageNo - 1;
                                }
                                if (null != bean.getData()) {
                                    // The new page is appended, then the filter and date marking
                                    // run again over the whole list from index 0. If a new page
                                    // starts on the same day as the previous last item, its first
                                    // item gets no header.
                                    events.addAll(bean.getData());
                                    for (int i = 0; i < events.size(); i++) {
                                        if (events.get(i).getEvent() == 110) {
                                            events.remove(i);
                                            i--;
                                        }
                                    }
                                    if (null != events) {
                                        if (events.size() > 0) {
                                            llRecordEmpty.setVisibility(View.GONE);
                                            for (int i = 0; i < events.size(); i++) {
                                                if (i == 0) {
                                                    timeTemp = TimeUtils.getStrTime(events.get(0).getTimestamp()).substring(0, 10);
                                                    events.get(0).setShowDate(true);
                                                } else {
                                                    if (!TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10).equals(timeTemp)) {
                                                        timeTemp = TimeUtils.getStrTime(events.get(i).getTimestamp()).substring(0, 10);
                                                        events.get(i).setShowDate(true);
                                                    } else {
                                                        events.get(i).setShowDate(false);
                                                    }
                                                }
                                            }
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
                        } else {
                            // Code 40002 means the login token has expired and leads to a new
                            // login. Any other code is shown as a toast using the message resource
                            // that ErrorCode maps to it.
                            if (bean.getCode() == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void myOnError(String responseString) {
                    Log.d(TAG, "myOnError:" + responseString);
                    MyProgressDialog.dismissProgressDialog(mActivity);
                    // An error marks the load as done, so a pending dialog message will not show
                    // the dialog. On load-more, pageNo is lowered back, so the next load-more asks
                    // for the failed page again.
                    isGetData = true;
                    // The check on pageNo > 1 keeps a failed first page or refresh from lowering
                    // the page to 0. The check against the field skips the change if a newer
                    // load-more has already moved it.
                    if (pageNo > 1 && XMLockRecordFragment.this.pageNo == pageNo) {
                        XMLockRecordFragment.this.pageNo = pageNo - 1;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "myResponse: getRecordList: " + ex.getMessage());
        }

    }

    /**
     * token失效
     */
    private void showTipTokenFail() {
        // A new dialog is built for each expired-token response, and the button handler dismisses
        // the one stored last.
        dialogTip = new DiagAlertDialog(mActivity);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mActivity, getResources().getString(R.string.token_fail));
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
     * token失效处理
     */
    private void tokenFail() {
        // Saves the logged-out flag and clears the scanned lock id before FirstActivity starts, so
        // the next screen sees the user as logged out; then the host activity is finished.
        SharedPreference.getInstance().saveBoolean(mActivity, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(mActivity, FirstActivity.class));
        mActivity.finish();
    }

    // 提示消息
    public void showToast(int resId) {
        if (result == null) {
            result = new Toast(mActivity);
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_circle_corner_toast, null);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(mActivity.getResources().getString(resId));
        // Any toast already showing is cancelled so messages replace each other instead of
        // queueing. Each call then builds a new toast with the rounded custom layout, centred
        // vertically.
        result.cancel();
        result = new Toast(mActivity);
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }
}
