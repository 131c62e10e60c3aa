/*
 * Lets the user view and set one duress phone number for a lock authorization. Each time the
 * screen resumes, it asks the server for the contacts stored under authId. If one comes back, the
 * first entry fills the text field and isHasDangerPhone is set. The submit button then calls the
 * update endpoint with that contact's id instead of the add endpoint. All three requests send the
 * same login parameters (version code, phoneType "3", timestamp, stored phone and token) and treat
 * code 200 as success, 40002 as an expired token leading to logout, and anything else as an error
 * toast.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.DangerPhoneBean;
import com.bririvio.intelligent.bean.DangerPhoneInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DangerInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DangerInfoActivity.class.getName();
    private EditText etDangerTel;//胁迫电话
    private Button btnSubmit;//提交按钮
    /**
     * Authorization id from the launching Intent; it keys the contact lookup and the add request.
     */
    private int authId;
    private String lockId = "";
    /**
     * Chooses between adding and updating on submit; it becomes true only when the lookup returns
     * a contact.
     */
    private boolean isHasDangerPhone = false;
    private List<DangerPhoneInfo> phones = new ArrayList<>();
    /**
     * First contact returned by the lookup; its id is what the update request identifies the
     * record by.
     */
    DangerPhoneInfo dangerPhone;//胁迫号码
    private DiagAlertDialog dialogTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_info);
        Intent intent = getIntent();
        // Falls back to 0 when the Intent carries no "authId" extra.
        authId = intent.getIntExtra("authId", 0);
        // getStringExtra yields null when the extra is absent, replacing the "" default; this
        // value is sent only by the add request.
        lockId = intent.getStringExtra("lockId");
        initView(this, "胁迫信息");
        init();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the field and the add/update mode
        // whenever the screen comes back into view.
        getDangerInfo(authId);
    }

    //根据授权id获取锁的提交电话信息
    private void getDangerInfo(int authId) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/selectContact";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        // The stored phone and token are read with an empty-string default, so a missing login
        // still sends both keys.
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone",""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken",""));
        params.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(this, url, params,false,  R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        // The data value is stringified and must exceed two characters, so an
                        // empty array "[]" (length 2) or "{}" counts as no contact and leaves the
                        // screen in add mode.
                        if (json.get("data").toString().length() > 2){
                            Gson gson = new Gson();
                            // The full response is parsed a second time with Gson so the data
                            // array maps onto DangerPhoneInfo objects.
                            DangerPhoneBean dangerPhoneBean = gson.fromJson(response, DangerPhoneBean.class);
                            phones = dangerPhoneBean.getData();
                            if (phones != null && phones.size() > 0){
                                // Only the first contact is used; any further entries are ignored.
                                dangerPhone = phones.get(0);
                            }
                            if (dangerPhone != null){
                                isHasDangerPhone = true;
                                etDangerTel.setText(dangerPhone.getPhone());
                                // Puts the cursor after the loaded number so the user can edit it
                                // directly.
                                etDangerTel.setSelection(dangerPhone.getPhone().length());
                            }

                        }else{
                            isHasDangerPhone = false;
                        }

                    } else  if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        // Other server codes are turned into a message resource by ErrorCode.
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // Network or transport failure gives a generic failure toast.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    //绑定电话
    private void submit(int authId, String lockId, String tel) {
        // The add endpoint links the number to both the authorization and the lock. A success only
        // shows a toast; the add/update mode is refreshed by the next lookup in onResume.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/addPhone";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone",""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken",""));
        params.put("phone", tel);
        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);
        HttpRequest.postCommon(this, url, params,false,  R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        showToast("胁迫电话绑定成功！");

                    } else  if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    //修改胁迫电话
    private void updateDangerPhone(String id, String tel) {
        // The update request identifies the record only by the contact id, without authId or
        // lockId.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateContact";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone",""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken",""));
        params.put("phone", tel);
        params.put("id", id);
        HttpRequest.postCommon(this, url, params,false,  R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        showToast("胁迫电话修改成功！");

                    } else  if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Must run after setContentView, because it looks views up in that layout.
     */
    private void init() {
        etDangerTel = (EditText) findViewById(R.id.et_danger_tel);
        btnSubmit = (Button) findViewById(R.id.btn_danger_info_submit);
        btnSubmit.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_danger_info_submit://绑定手机号
                    // Surrounding spaces are trimmed before validation, so " 138..." is checked
                    // without them.
                    String dangerTel = etDangerTel.getText().toString().trim();
                    // Nothing is sent unless MyUtils.checkTelNo accepts the number.
                    if (MyUtils.checkTelNo(dangerTel)){
                        if (!isHasDangerPhone){
                            submit(authId, lockId, dangerTel);
                        }else{
                            // In update mode a request goes out only when a contact was loaded;
                            // otherwise the click does nothing.
                            if (dangerPhone != null){
                                updateDangerPhone(dangerPhone.getId(), dangerTel);
                            }

                        }
                    }else{
                        showToast("请输入正确的手机号码");
                    }

                    break;
                default:
                    break;
            }
    }

    /**token失效提示
     */
    private void showTipTokenFail() {
        // A new dialog is built on every call and kept in dialogTip, so the button listener can
        // dismiss it.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // Logout runs only after the user confirms the dialog.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail(){
        // The isQuitLogin flag makes other screens, such as the card list's onResume, close
        // themselves.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        // Clears the scanned lock id held by the application object.
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        // Finishing removes this screen, so Back does not return to it after logout.
        finish();
    }
}
