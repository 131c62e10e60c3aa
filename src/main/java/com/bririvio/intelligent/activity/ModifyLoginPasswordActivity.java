/*
 * Changes the user's login password on the app server and then carries the change over to a
 * separate XM account through XMAccountManager. On create, getXMAccountPass asks the server for
 * the stored XM password and keeps it in xmPass. A button click validates the three fields and
 * calls modifyPassword. When the server accepts, modifyXMPassword changes the XM account, and on
 * success updateServerXMAccountPass reports the new XM password back to the server. The activity
 * finishes only at the end of that chain; a code of 40002 instead leads through showTipTokenFail
 * to tokenFail.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改登录密码
 *
 */

public class ModifyLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ModifyLoginPasswordActivity.class.getName();
    private EditText etOldPass, etNewPass, etNewPassAgain;
    private Button btnModifyPass;
    /**
     * Old XM password from the server. It stays empty until getXMAccountPass gets a code 200
     * response with a data field, and modifyPassword reads it to choose the old password for the
     * XM change.
     */
    private String xmPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_pass);
        initView(ModifyLoginPasswordActivity.this, "修改登录密码");
        init();

        // Started here, before any click, so xmPass can be filled by the time the user submits the
        // form.
        getXMAccountPass();
    }

    private void getXMAccountPass() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/getXmPass";
        Map<String, String> params = new HashMap<>();
        // Every request in this activity sends versionCode, phoneType "3" and a timestamp. This
        // one also identifies the user by the stored mobilePhone and userToken, each defaulting to
        // an empty string when absent.
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        HttpRequest.postCommon(this, url, params, false, R.string.loading,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:getXMAccountPass");
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only code 200 with a data field sets xmPass. Any other outcome,
                            // including a parse error swallowed by the catch below, leaves it
                            // empty.
                            if (jo.getInt("code") == 200) {
                                if (jo.has("data")) {
                                    xmPass = jo.getString("data");
                                    Log.d(TAG, "xiongmai: myResponse: xm" + SharedPreference.getInstance().getString(ModifyLoginPasswordActivity.this, "mobilePhone", "") + "查询到密码");
                                }

                            } else if (jo.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                // Any other code is turned into a message resource by ErrorCode.
                                showToast(ErrorCode.getInstance().getResId(jo.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        showToast(getResources().getString(R.string.request_fail));

                    }
                });
    }

    /**
     * Reports the new XM password to the server after the XM change succeeded. Unlike the other
     * requests it sends no token, only the given mobilephone and xmpass.
     */
    private void updateServerXMAccountPass(String mobilephone, String xmPass) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/updateXmPass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", mobilephone);
        params.put("xmpass", xmPass);
        HttpRequest.postCommon(this, url, params, false, R.string.registering,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getInt("code") == 200) {
                                Log.d(TAG, "myResponse:updateServerXMAccountPass：同步修改雄迈密码成功");
                            } else {
                                showToast(ErrorCode.getInstance().getResId(jo.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after every response, parsed or not, so the screen closes
                        // whether or not the server stored the new XM password; myOnError closes
                        // it as well.
                        toFinish();
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        showToast(getResources().getString(R.string.request_fail));
                        toFinish();
                    }
                });
    }

    private void toFinish() {
        finish();
    }

    /**修改雄迈账号的密码
     * @param newPassword  新密码
     */
    private void modifyXMPassword(String userName, String oldPwd, final String newPassword) {
        Log.d(TAG, "xiongmai: modifyXMPassword: 用户名：" + userName);
        // The three callbacks decide how the chain ends: onSuccess continues to the server sync,
        // onFailed shows a message and finishes, and onFunSDKResult only logs.
        XMAccountManager.getInstance().modifyPwd(userName,oldPwd, newPassword, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                Log.d(TAG, "xiongmai: modifyXMPassword: onSuccess: msgId: " + msgId + " 修改雄迈账号密码成功");
                // The loginMobilePhone key is the same one modifyPassword built the XM user name
                // from, and the new login password becomes the XM password.
                updateServerXMAccountPass(SharedPreference.getInstance().getString(ModifyLoginPasswordActivity.this, "loginMobilePhone", ""), newPassword);
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                Log.e(TAG, "xiongmai: modifyXMPassword: onFailed: errorId: " + errorId + " msgId: " + msgId + " 修改雄迈账号密码失败");
                // One error id gets its own fixed message; any other id is shown with the raw
                // number appended.
                if (errorId == -604018) {
                    showToast("第三方修改账号密码失败，密码格式不正确");
                } else {
                    showToast("第三方修改账号密码失败：" + errorId);
                }

                // The app server already holds the new login password at this point; only the XM
                // side was left unchanged.
                toFinish();
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent ex) {
                Log.e(TAG, "xiongmai: modifyXMPassword: onFunSDKResult: message: " + msg + " msgContent: " + ex);
            }
        });
    }

    /**
     * Receives the trimmed values that onClick has already checked; the XM change is attempted
     * only after the server answers with code 200.
     */
    private void modifyPassword(final String oldPass, final String newPass) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/updatePass";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("oldPass", oldPass);
        params.put("newPass", newPass);
        HttpRequest.postCommon(this, url, params, true, R.string.load_setting_new_password,
                new MyStringCallback() {
                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getInt("code") == 200) {
                                showToast("密码修改成功！");
                                SharedPreference.getInstance().saveString(ModifyLoginPasswordActivity.this, "loginPassword", ""); // 密码不存本机
                                // Example: a loginMobilePhone of 123 gives the XM user name xm123.
                                String xmUserName = "xm" + SharedPreference.getInstance().getString(ModifyLoginPasswordActivity.this, "loginMobilePhone", "");
                                // The old XM password comes from the server when getXMAccountPass
                                // filled xmPass; otherwise it is derived from the old login
                                // password that was typed in.
                                if (!TextUtils.isEmpty(xmPass)) {
                                    modifyXMPassword(xmUserName, xmPass, newPass);
                                } else {
                                    // Old passwords shorter than eight characters get an xm
                                    // prefix, so abc123 becomes xmabc123, while abcd1234 is passed
                                    // unchanged.
                                    if (oldPass.length() < 8) {
                                        modifyXMPassword(xmUserName, "xm" + oldPass, newPass);
                                    } else {
                                        modifyXMPassword(xmUserName, oldPass, newPass);
                                    }
                                }
                            } else if (jo.getInt("code") == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(jo.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String error) {
                        Log.d(TAG, "myOnError:" + error);
                        // Unlike the XM chain, a failed request here does not finish the activity,
                        // so the form stays open for another attempt.
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    /**
     * Runs after setContentView in onCreate, since the views are looked up in the inflated layout.
     */
    private void init() {
        etOldPass = (EditText) findViewById(R.id.et_account_old_password);
        etNewPass = (EditText) findViewById(R.id.et_account_new_password);
        etNewPassAgain = (EditText) findViewById(R.id.et_account_new_password_again);

        btnModifyPass = (Button) findViewById(R.id.btn_modify_login_password);
        btnModifyPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks run in order and only the first failure is shown; modifyPassword is called
        // only when all five pass.
        if (id == R.id.btn_modify_login_password) {
            // Fields are trimmed, so leading or trailing spaces never become part of a submitted
            // password.
            String oldPass = etOldPass.getText().toString().trim();
            String newPass = etNewPass.getText().toString().trim();
            String newPassAgain = etNewPassAgain.getText().toString().trim();
            if (!MyUtils.checkLoginPassword(oldPass)) {
                showToast("请输入正确的原始6~18位密码");
            } else if (!MyUtils.checkPassword(newPass)) {
                showToast("请输入新8~18位密码");
            } else if (!MyUtils.checkPassword(newPassAgain)) {
                showToast("请输入确认8~18密码");
            } else if (!newPassAgain.equals(newPass)) {
                showToast("两次密码不一致");
            } else if (newPassAgain.equals(oldPass)) {
                showToast("新旧密码一致");
            } else {
                modifyPassword(oldPass, newPass);
            }
        }
    }

    /**
     * Kept as a field so the button listener can dismiss the same dialog it belongs to.
     */
    private DiagAlertDialog dialogTip;
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(ModifyLoginPasswordActivity.this,
                getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // The dismiss comes first because tokenFail finishes this activity.
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        //登录失效退出登录
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        // Sets isQuitLogin and clears the scanned lock id before opening FirstActivity. The finish
        // call removes this screen, so Back from FirstActivity does not return here.
        MyApplication.getInstance().setLockIdScan("");//重置扫描的lockId
        Intent intent = new Intent(ModifyLoginPasswordActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
