/*
 * Lets the signed-in user cancel their account, but only when the server lists no locks for it. On
 * creation it shows the cancellation rules and requests the first page of up to 50 locks, storing
 * the result in locksList. The delete button reads that list to choose between a warning toast and
 * a confirmation dialog. Confirming sends the cancellation request; a success reply, like an
 * expired-token reply after its dialog, ends in tokenFail, which marks the user logged out and
 * returns to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockListBean;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogPic;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号安全
 */
public class AccountSecureActivity extends BaseActivity implements View.OnClickListener{

    String TAG = "AccountSecureActivity";

    private TextView tvDeleteAccountInstruction;
    private Button btnDeleteAccount;

    private String deleteAccountStr = "";

    private DiagAlertDialog dialogTip;
    private MyDialogPic dialogDeleteAccountTip;

    /**
     * Locks from the latest lock-list reply with code 200; a non-empty list blocks cancellation in
     * onClick. It starts empty and is filled only by getLockList.
     */
    private ArrayList<LockInfo> locksList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_secure);
        initView(this, "注销账号");
        init();
        // Only page 1 is fetched. The button check only needs to know whether any lock exists, not
        // the full list.
        getLockList(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init(){
        tvDeleteAccountInstruction = findViewById(R.id.tv_delete_account_instruction);
        btnDeleteAccount = findViewById(R.id.btn_delete_account);

        deleteAccountStr = "注销说明：\n1.注销账号前，请将账号下绑定的设备解绑删除。\n2.注销账号，将删除账号及账号下所有数据且无法恢复，如继续使用需要重新注册账号。\n3.如有任何问题，可联系客服进行咨询。";
        tvDeleteAccountInstruction.setText(deleteAccountStr);

        btnDeleteAccount.setOnClickListener(this);
    }

    //获取门锁列表
    private void getLockList(int page){
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockList";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(this,"mobilePhone",""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken",""));
        map.put("pageSize", "50");
        map.put("pageNo", String.valueOf(page));
        map.put("lockName", "");
        HttpRequest.postCommon(this, url, map, false,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String responseString) {
                        MyProgressDialog.dismissProgressDialog(AccountSecureActivity.this);
                        Log.d(TAG, "myResponse:getLockList: " +responseString);
                        try {
                            LockListBean lockListBean = new Gson().fromJson(
                                    responseString, LockListBean.class);
                            // Code 200 replaces the contents: clearing first means a repeated call
                            // never duplicates entries, and data is added only when present and
                            // non-empty. Code 40002 opens the token-expired dialog. Any other code
                            // leaves locksList as it was.
                            if (lockListBean.getCode() == 200) {
                                if (locksList != null) {
                                    locksList.clear();
                                    if (lockListBean.getData() != null
                                            && lockListBean.getData().size() > 0) {
                                        Log.d(TAG, "myResponse: getLockList: 门锁数量：" + lockListBean.getData().size());
                                        locksList.addAll(lockListBean.getData());
                                    }
                                }
                            } else if (lockListBean.getCode() == 40002) {
                                showTipTokenFail();
                            }
                        } catch (Exception e) {
                            // A body that Gson cannot parse, or a null bean, lands here and is
                            // only logged, so locksList keeps its previous contents.
                            e.printStackTrace();
                            Log.d(TAG, "myResponse: getLockList: " + e.getMessage());
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        // A network failure is only logged here, with no toast, unlike
                        // logoutAccount.
                        Log.d(TAG, "myResponse:getLockList: myOnError:" + responseString);
                    }
                });
    }

    //注销账号
    private void logoutAccount(){
        // Sends the same identity fields as the lock list, without paging. Code 200 means the
        // account is gone, so tokenFail clears the login state; 40002 opens the token dialog; any
        // other code is mapped to a message resource by ErrorCode and toasted.
        String url = HttpConstant.MAIN_URL + "smartlock/api/user/accountCancellation";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context,"mobilePhone",""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken",""));
        HttpRequest.postCommon(this, url, map, true,
                R.string.loading, new MyStringCallback() {
                    @Override
                    public void myResponse(String responseString) {
                        Log.d(TAG, "myResponse:" +responseString);
                        try {
                            JSONObject js = new JSONObject(responseString);
                            if (js.getInt("code") == 200 ){
                                tokenFail();
                            }else if (js.getInt("code") == 40002){
                                showTipTokenFail();
                            }else {
                                showToast(ErrorCode.getInstance().getResId(js.getInt("code")));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String responseString) {
                        Log.d(TAG, "myOnError:" +responseString);
                        showToast(context.getResources().getString(R.string.request_fail));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Example: with two locks in locksList, the toast asks the user to unbind them first and
        // no dialog opens. With zero locks, the confirmation dialog appears.
        if (id == R.id.btn_delete_account) {
            if (locksList!= null && locksList.size() > 0){
                showToast("请先解绑账号下设备后再注销");
            }else {
                showDeleteAccountTip("注销账号，将删除账号及账号下所有数据，如继续使用需要重新注册账号。是否注销？");
            }
        }
    }

    /**
     * The dialog is built once and reused. Each call resets the title, message, buttons and both
     * listeners before showing, so the tip passed in is the one displayed.
     */
    private void showDeleteAccountTip(String tip) {
        if (dialogDeleteAccountTip == null) {
            dialogDeleteAccountTip = new MyDialogPic(this, false);
        }
        dialogDeleteAccountTip.setTitle("注销账号");
        dialogDeleteAccountTip.setMessage(tip);
        dialogDeleteAccountTip.setCancelButton(R.string.cancel);
        dialogDeleteAccountTip.setSubmitButton("注销");
        dialogDeleteAccountTip.setOk(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it is not left open while
                // the request runs.
                dialogDeleteAccountTip.dismiss();
                logoutAccount();
            }
        });
        dialogDeleteAccountTip.setCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The isShow guard skips dismissing a dialog that is no longer showing.
                if (dialogDeleteAccountTip.isShow()){
                    dialogDeleteAccountTip.dismiss();
                }
            }
        });
        dialogDeleteAccountTip.show();
    }

    private void showTipTokenFail() {
        // Each call creates a new dialog and overwrites the previous reference held in dialogTip.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources()
                .getString(R.string.token_fail));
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

    /**
     * This is the shared exit for a finished cancellation and for an expired token. It saves
     * isQuitLogin as true, clears the scanned lock id held by MyApplication, opens FirstActivity
     * and finishes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context,
                "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
