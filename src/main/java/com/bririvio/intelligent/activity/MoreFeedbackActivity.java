/*
 * Pages through the user's feedback from the server, PAGE_SIZE items per request, into a
 * pull-to-refresh list. A refresh resets pageNo to 1 and sets isRefresh, so the next successful
 * reply replaces the list. A load-more increments pageNo and clears isRefresh, so its reply is
 * appended. Both kinds share one callback, which also routes code 40002 to a dialog that marks the
 * user logged out and opens FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.FeedbackAdapter;
import com.bririvio.intelligent.bean.FeedbackBean;
import com.bririvio.intelligent.bean.FeedbackInfo;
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
 * 全部意见反馈：分页列表，下拉刷新、上拉加载更多，点击一条进入反馈详情。
 */
public class MoreFeedbackActivity extends BaseActivity {

    private static final String TAG = MoreFeedbackActivity.class.getName();
    private static final int PAGE_SIZE = 10;
    private XRecyclerView xrvFeedback;
    private FeedbackAdapter adapter;
    private ArrayList<FeedbackInfo> feedbackInfos = new ArrayList<>();
    /**
     * Set before each request and read when its reply arrives; it decides whether the reply
     * replaces or extends feedbackInfos.
     */
    private boolean isRefresh = false;
    /**
     * Pages start at 1; after two load-mores it is 3, and a refresh sets it back to 1.
     */
    private int pageNo = 1;
    //请求失败提示
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_feedback);
        initView(this, "我的反馈");
        init();
        // The first load counts as a refresh, so the list starts with page 1's items alone.
        isRefresh = true;
        getFeedbackList(pageNo);
    }

    private void init() {
        xrvFeedback = findViewById(R.id.xrv_more_feedback);
        xrvFeedback.setPullRefreshEnabled(true);
        xrvFeedback.setLoadingMoreEnabled(true);
        xrvFeedback.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackAdapter(this, feedbackInfos);
        xrvFeedback.setAdapter(adapter);

        //下拉刷新、加载更多
        xrvFeedback.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getFeedbackList(pageNo);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // The page number is raised before the request is sent, so the request asks for
                // the next page.
                pageNo++;
                getFeedbackList(pageNo);
            }
        });
    }

    /**
     * 获取反馈列表
     */
    private void getFeedbackList(int page) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/feedBack/getFeedBackList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("pageNo", String.valueOf(page));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:getFeedbackList：" + responseString);
                // Both stop calls are made because this callback serves refresh and load-more
                // alike.
                xrvFeedback.refreshComplete();
                xrvFeedback.loadMoreComplete();
                try {
                    FeedbackBean bean = new Gson().fromJson(responseString, FeedbackBean.class);
                    if (bean.getCode() == 200) {
                        // Only a refresh reply clears the list, so old items disappear only once
                        // new data has arrived.
                        if (isRefresh) {
                            feedbackInfos.clear();
                        }
                        // A null data field leaves the existing items in place; a load-more reply
                        // adds its items after them.
                        if (bean.getData() != null) {
                            feedbackInfos.addAll(bean.getData());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            // Other error codes become a toast built from the ErrorCode resource
                            // table.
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
                xrvFeedback.refreshComplete();
                xrvFeedback.loadMoreComplete();
                // On a network failure the list keeps its items and only a generic toast appears.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 接口返回Token失效提示
     */
    private void showTipTokenFail() {
        // A fresh dialog is built for each token failure; its OK button dismisses it and runs
        // tokenFail.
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
        // Records the quit-login flag and clears the scanned lock id, then opens FirstActivity and
        // closes this list.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
