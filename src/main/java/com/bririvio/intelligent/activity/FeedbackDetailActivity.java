/*
 * Shows one feedback item: its number, status, creation time, the user's text and any reply.
 * onCreate takes the FeedbackInfo passed in the Intent, binds the views and immediately requests
 * the item's current detail by its id. A 200 reply is stored in feedbackInfoNew and rendered by
 * setData. For other error codes, setData falls back to the Intent copy, while 40002 instead leads
 * to the token-expired dialog and re-login. Whenever feedbackInfoNew is set, setData renders it
 * instead of feedbackInfo.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.FeedbackDetailBean;
import com.bririvio.intelligent.bean.FeedbackInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <br>
 * 反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity {
    private TextView tvFeedbackId;
    private TextView tvState;
    private TextView tvTime;
    /**
     * Copy passed in through the Intent. It supplies the id for the request and is the fallback
     * for display. It must be non-null, because getFeedbackDetail calls getId on it without a
     * check.
     */
    private FeedbackInfo feedbackInfo;
    private DiagAlertDialog dialogTip;
    String TAG = FeedbackDetailActivity.class.getName();
    /**
     * Server copy of the item; it stays null until a reply with code 200 has been parsed.
     */
    private FeedbackInfo feedbackInfoNew;
    private TextView tvMyFeedback;
    private RelativeLayout rlAfterSaleReply;
    private TextView tvAfterSaleReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        Intent intent = getIntent();
        feedbackInfo = (FeedbackInfo) intent.getSerializableExtra("feedbackInfo");
        initView(this, "反馈详情");
        // init runs before the request so the views are bound before any reply reaches setData.
        init();
        getFeedbackDetail();
    }

    private void init() {
        tvFeedbackId = findViewById(R.id.tv_feedback_id);
        tvState = findViewById(R.id.tv_feedback_state);
        tvTime = findViewById(R.id.tv_feedback_time);
        tvMyFeedback = findViewById(R.id.tv_my_feedback);
        tvAfterSaleReply = findViewById(R.id.tv_after_sale_reply);
        rlAfterSaleReply = findViewById(R.id.rl_after_sale_reply);
    }

    private void setData() {
        // Status 2 shows "processed" in green and status 3 shows "in progress" in blue; both
        // reveal the reply row. Any other value, such as 0 or 1, shows "unprocessed" in red and
        // hides the reply row.
        try {
            if (feedbackInfoNew != null) {
                tvFeedbackId.setText("NO." + feedbackInfoNew.getId());
                if (feedbackInfoNew.getStatus() == 2) {
                    tvState.setText("已处理");
                    tvState.setTextColor(getResources().getColor(R.color.color_29c772));
                    rlAfterSaleReply.setVisibility(View.VISIBLE);
                } else if(feedbackInfoNew.getStatus() == 3){
                    tvState.setText("处理中");
                    tvState.setTextColor(getResources().getColor(R.color.blue_normal));
                    rlAfterSaleReply.setVisibility(View.VISIBLE);
                }else {
                    tvState.setText("未处理");
                    tvState.setTextColor(getResources().getColor(R.color.color_cc3333));
                    rlAfterSaleReply.setVisibility(View.GONE);
                }
                tvTime.setText(feedbackInfoNew.getCreateTime());
                // An empty description or reply is skipped, leaving the text the view already
                // holds.
                if (!TextUtils.isEmpty(feedbackInfoNew.getDescription())) {
                    tvMyFeedback.setText(feedbackInfoNew.getDescription());
                }
                if(!TextUtils.isEmpty(feedbackInfoNew.getProcessDescription())){
                    tvAfterSaleReply.setText(feedbackInfoNew.getProcessDescription());
                }
            } else if (feedbackInfo != null) {
                tvFeedbackId.setText("NO." + feedbackInfo.getId());
                if (feedbackInfo.getStatus() == 2) {
                    tvState.setText("已处理");
                    tvState.setTextColor(getResources().getColor(R.color.color_29c772));
                    rlAfterSaleReply.setVisibility(View.VISIBLE);
                } else if(feedbackInfo.getStatus() == 3){
                    tvState.setText("处理中");
                    tvState.setTextColor(getResources().getColor(R.color.blue_normal));
                    rlAfterSaleReply.setVisibility(View.VISIBLE);
                }else {
                    tvState.setText("未处理");
                    tvState.setTextColor(getResources().getColor(R.color.color_cc3333));
                    rlAfterSaleReply.setVisibility(View.GONE);
                }
                tvTime.setText(feedbackInfo.getCreateTime());
                if(!TextUtils.isEmpty(feedbackInfo.getDescription())){
                    tvMyFeedback.setText(feedbackInfo.getDescription());
                }
                if(!TextUtils.isEmpty(feedbackInfo.getProcessDescription())){
                    tvAfterSaleReply.setText(feedbackInfo.getProcessDescription());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFeedbackDetail() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/feedBack/getQuestionDetail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("id", String.valueOf(feedbackInfo.getId()));
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                // Both callbacks dismiss the progress dialog themselves before handling the
                // result.
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getLockDetail:" + responseString);
                try {
                    // If the body fails to parse, the catch is reached and setData is never
                    // called. The views then keep only what init left, not even the Intent copy.
                    FeedbackDetailBean feedbackDetailBean = new Gson().fromJson(responseString, FeedbackDetailBean.class);
                    if (feedbackDetailBean.getCode() == 200) {
                        feedbackInfoNew = feedbackDetailBean.getData();
                        setData();
                    } else if (feedbackDetailBean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(feedbackDetailBean.getCode()));
                        setData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + responseString);
                // A network failure only shows a toast and never calls setData, so the Intent data
                // is not displayed either.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private void showTipTokenFail() {
        // A new dialog is built on each call; its OK handler dismisses it and then calls
        // tokenFail.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTip.dismiss();
                        tokenFail();
                    }
                });
        dialogTip.show();
    }

    private void tokenFail() {
        // Sets isQuitLogin, clears the application's scanned lock id, opens FirstActivity and
        // finishes this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
