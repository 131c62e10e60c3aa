package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalFingerInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;

import java.util.HashMap;
import java.util.Map;

/**
 * 门锁本地的一个指纹：显示状态，状态为 "1"（已生效）时可删除（auth/deleteFinger）。LocalFingerSetAdapter 打开它，
 * 带 fingerName、finger（LocalFingerInfo）、lockId；与 CardDetailSetActivity 同一写法。
 */
public class FingerDetailSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FingerDetailSetActivity.class.getName();
    private LocalFingerInfo finger;
    private String fingerName = "";
    private String lockId = "";
    private TextView tvFingerName;
    private TextView tvFingerStatus;
    private TextView tvDeleteFinger;
    private DiagAlertDialog dialogDeleteSuccessTip;
    private MyDialogNew dialogDeleteTip;
    private final int DeleteSuccess = 100;
    /**
     * The delete callback posts here instead of opening the dialog itself, so the success dialog
     * is always built from this handler's message queue.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DeleteSuccess) {
                showDeleteSuccess();
            }
            super.handleMessage(msg);
        }
    };
    private DiagAlertDialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_detail);
        Intent intent = getIntent();
        finger = (LocalFingerInfo) intent.getSerializableExtra("finger");
        fingerName = intent.getStringExtra("fingerName");
        lockId = intent.getStringExtra("lockId");

        initView(this, "指纹详情");
        init();
    }

    private void init() {
        tvFingerName = findViewById(R.id.tv_finger_detail_name);
        tvFingerStatus = findViewById(R.id.tv_finger_detail_status);
        tvDeleteFinger = findViewById(R.id.tv_delete_finger);
        tvFingerName.setText(fingerName);
        // Any status other than "1", "2" or "3" leaves the status text and the delete button's
        // visibility as the layout defines them.
        if (finger != null && !TextUtils.isEmpty(finger.getFingerStatus())) {
            if (finger.getFingerStatus().equals("1")) {
                tvFingerStatus.setText("已生效");
                tvDeleteFinger.setVisibility(View.VISIBLE);
            } else if (finger.getFingerStatus().equals("2")) {
                tvFingerStatus.setText("同步中");
                tvDeleteFinger.setVisibility(View.GONE);
            } else if (finger.getFingerStatus().equals("3")) {
                tvFingerStatus.setText("删除中");
                tvDeleteFinger.setVisibility(View.GONE);
            }
        }
        tvDeleteFinger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete_finger) {
            if (finger.getFingerStatus().equals("1")) {
                showDeleteFingerTip("确定要删除指纹？", finger.getFingerIndex());
            } else if (finger.getFingerStatus().equals("2")) {
                showToast("同步中，不能删除");
            } else if (finger.getFingerStatus().equals("3")) {
                showToast("删除中");
            }
        }
    }

    /**
     * Asks the server to delete the finger at fingerIndex on lockId; the request carries the stored
     * phone number and token.
     */
    private void deleteFinger(String fingerIndex) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/deleteFinger";
        Map<String, String> param = new HashMap<>();
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        param.put("phoneType", "3");
        param.put("timestamp", TimeUtils.getCurTimestamp());
        param.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        param.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        param.put("lockId", lockId);
        param.put("fingerIndex", fingerIndex);
        HttpRequest.postCommon(this, url, param, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    Gson gson = new Gson();
                    LocalCardBean bean = gson.fromJson(responseString, LocalCardBean.class);
                    // Code 200 is success; 40002 means the token has expired and leads to a forced
                    // logout; any other code is mapped to a message by ErrorCode.
                    if (bean.getCode() == 200) {
                        myHandler.sendEmptyMessage(DeleteSuccess);
                    } else {
                        if (bean.getCode() == 40002) {
                            showTipTokenFail();
                        } else {
                            Toast.makeText(FingerDetailSetActivity.this, ErrorCode.getInstance().getResId(bean.getCode()), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                Toast.makeText(FingerDetailSetActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog is created once and reused, but both listeners are set again on each call so the
     * OK button uses the current fingerIndex.
     */
    private void showDeleteFingerTip(String msg,final String fingerIndex) {
        if (dialogDeleteTip == null) {
            dialogDeleteTip = new MyDialogNew(this, false);
        }
        dialogDeleteTip.setTitle("");
        dialogDeleteTip.setMessage(msg);
        dialogDeleteTip.setCancelButton(R.string.cancel);
        dialogDeleteTip.setSubmitButton(R.string.ok);
        dialogDeleteTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteTip.dismiss();
                deleteFinger(fingerIndex);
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

    private void showDeleteSuccess() {
        dialogDeleteSuccessTip = new DiagAlertDialog(this);
        dialogDeleteSuccessTip.setTitle(R.string.tip);
        dialogDeleteSuccessTip.setMessageNew(this, "删除成功");
        dialogDeleteSuccessTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeleteSuccessTip.dismiss();
                finish();
            }
        });
        dialogDeleteSuccessTip.show();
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
     * Sets isQuitLogin so screens that check it in onResume close themselves, clears the scanned
     * lock id, and returns to FirstActivity.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(FingerDetailSetActivity.this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(FingerDetailSetActivity.this, FirstActivity.class));
        finish();
    }
}
