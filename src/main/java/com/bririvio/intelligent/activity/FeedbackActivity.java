/*
 * Collects free-text feedback and posts it to the server. init attaches a TextWatcher that keeps
 * an "n/300" character counter current and binds the submit button. onClick trims the text, then
 * either shows a prompt toast when it is empty or calls submitFeedback. The reply finishes the
 * screen on code 200, shows the token-expired dialog on 40002, or shows the mapped error as a
 * toast. tokenFail, reached only from that dialog's OK button, sets the logged-out flag and
 * returns to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: <br>
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FeedbackActivity.class.getName();
    private EditText etFeedback;
    private TextView tvNum;
    private Button btnSubmit;
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView(this, "意见反馈");
        init();
    }

    /**
     * Expects trimmed, non-empty text, which onClick guarantees. The text is sent as desc
     * alongside the usual version, phone type, timestamp, phone number and token fields.
     */
    private void submitFeedback(String feedbackInfo) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/feedback";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("desc", feedbackInfo);
        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    // On success the screen shows a toast and finishes, returning the user to the
                    // previous screen. A body that is not JSON is only printed, and the screen
                    // stays open.
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {
                        showToast("您的反馈已收到！");
                        FeedbackActivity.this.finish();
                    } else if (jsonObject.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // A network failure keeps the typed text in place, so the user can tap submit
                // again.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {
        etFeedback = findViewById(R.id.et_feedback_info);
        tvNum = findViewById(R.id.tv_content_text_mum);
        btnSubmit = findViewById(R.id.btn_submit_feedback);
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length, spaces included. For example, typing " hi "
                // shows 4/300 even though only "hi" would be sent. Nothing in this class caps the
                // input at 300.
                if (s.length() >= 0) {
                    tvNum.setText(s.length() + "/300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_feedback:
                // Trimming first makes whitespace-only input count as empty, so "   " shows the
                // prompt instead of sending a blank request.
                if (TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
                    showToast("请输入问题与反馈内容");
                } else {
                    submitFeedback(etFeedback.getText().toString().trim());
                }
                break;
        }
    }

    private void showTipTokenFail() {
        // A new dialog is built on each call; the OK handler dismisses it and then calls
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
        // Sets isQuitLogin, clears the scanned lock id held by the application, then starts
        // FirstActivity and finishes this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
