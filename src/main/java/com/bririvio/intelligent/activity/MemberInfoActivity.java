/*
 * Shows one member's details for a lock and lets the current user delete that member. The member
 * id, lock id and current user id come from intent extras. getMemberInfo posts them with the
 * stored phone number and token and fills the views through setData. The delete button opens a
 * confirm dialog that calls deleteMember, which closes the screen on success. Both requests treat
 * code 40002 as an expired token: a dialog then leads to the login flow in tokenFail.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.MemberDetailBean;
import com.bririvio.intelligent.bean.MemberDetailInfo;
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

import org.json.JSONObject;

/**
 * 成员信息
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MemberInfoActivity.class.getName();
    private TextView tvName, tvTel, tvEndTime, tvStartTime, tvRole, tvIsAllow;
    private TextView tvDeleteMember;//删除成员
    private DiagAlertDialog dialogTip;
    private MyDialogNew dialogTipDelete;
    private MemberDetailInfo member;//成员信息
    /**
     * Defaults to 0 when the "authId" extra is missing. It is sent as text in both requests.
     */
    private int authId=0;//成员id
    private String lockId="";
    /**
     * lockId and parentId come straight from getStringExtra, so they are null when the extra is
     * absent.
     */
    private String parentId="";//当前登录用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        Intent intent = getIntent();
        authId = intent.getIntExtra("authId", 0);
        lockId = intent.getStringExtra("lockId");
        parentId = intent.getStringExtra("parentId");
        initView(this, "成员信息");
        init();
        getMemberInfo();
    }

    private void setData(){
        // Runs only after a successful detail response. Before that, member is null and the views
        // keep their layout text.
        if(null != member){
            tvTel.setText(member.getMobilephone());
            tvName.setText(member.getName());
            tvStartTime.setText(member.getStartTime());
            tvEndTime.setText(member.getEndTime());
            // Only role 1 shows the admin text and "允许"; any other value is shown as a member with
            // "不允许".
            if(member.getRole() == 1){//1管理员；0成员
                tvRole.setText("分享权限（管理员）");
                tvIsAllow.setText("允许");
            }else {//成员
                tvRole.setText("分享权限（成员）");
                tvIsAllow.setText("不允许");
            }
        }
    }

    /**
     * 获取成员信息
     */
    private void getMemberInfo() {
        // Both requests send the same common fields: version code, phone type "3", a current
        // timestamp, and the phone and token saved at login. Empty strings are used if those were
        // never saved.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberDetail";
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        mapParams.put("phoneType", "3");
        mapParams.put("timestamp", TimeUtils.getCurTimestamp());
        mapParams.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        mapParams.put("token", SharedPreference.getInstance()
                .getString(context, "userToken", ""));
        mapParams.put("authId",String.valueOf(authId));
        mapParams.put("lockId",lockId);
        HttpRequest.postCommon(this, url, mapParams, false,
                R.string.loading, new MyStringCallback() {

                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            MemberDetailBean bean = new Gson().fromJson(response, MemberDetailBean.class);
                            // Code 200 fills the screen, 40002 starts the re-login dialog, and any
                            // other code shows the message that ErrorCode maps it to.
                            if (bean.getCode() == 200) {
                                member = bean.getData();
                                setData();
                            } else if(bean.getCode() == 40002){//token失效，重新登录
                                showTipTokenFail();
                            }else {
                                showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                            }
                        } catch (Exception e) {
                            // A body that fails to parse, or a null bean, ends here with only a
                            // stack trace and no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        Log.d(TAG, "myOnError:" + response);
                        showToast(context.getResources().getString(
                                R.string.request_fail));
                    }
                });
    }

    private void deleteMember() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/deleteMember";
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        mapParams.put("phoneType", "3");
        mapParams.put("timestamp", TimeUtils.getCurTimestamp());
        mapParams.put("mobilephone", SharedPreference.getInstance()
                .getString(context, "mobilePhone", ""));
        mapParams.put("token", SharedPreference.getInstance()
                .getString(context, "userToken", ""));
        mapParams.put("authId",String.valueOf(authId));
        mapParams.put("lockId",lockId);
        // Only the delete request carries parentId along with the member and lock ids.
        mapParams.put("parentId",parentId);
        HttpRequest.postCommon(this, url, mapParams, false,
                R.string.loading, new MyStringCallback() {

                    @Override
                    public void myResponse(String response) {
                        Log.d(TAG, "myResponse:" + response);
                        try {
                            JSONObject result = new JSONObject(response);
                            // Here the body is read as plain JSONObject; a missing "code" throws
                            // and ends in the catch below.
                            if (result.getInt("code") == 200) {
                                showToast("删除成员成功");
                                // The screen closes after a successful delete, so the deleted
                                // member is not shown any longer.
                                finish();
                            } else if(result.getInt("code") == 40002){//token失效，重新登录
                                showTipTokenFail();
                            }else {
                                showToast(ErrorCode.getInstance().getResId(result.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void myOnError(String response) {
                        Log.d(TAG, "myOnError:" + response);
                        showToast(context.getResources().getString(
                                R.string.request_fail));
                    }
                });
    }

    /**
     * description: 初始化控件
     */
    private void init() {
        tvName = findViewById(R.id.tv_member_info_name);
        tvTel = findViewById(R.id.tv_member_info_tel);
        tvStartTime = findViewById(R.id.tv_member_info_start_time);
        tvEndTime = findViewById(R.id.tv_member_info_end_time);
        tvRole = findViewById(R.id.tv_member_info_role);
        tvIsAllow = findViewById(R.id.tv_member_info_permission_allow);
        tvDeleteMember = findViewById(R.id.tv_delete_member);
        tvDeleteMember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_delete_member://删除成员
                showDeleteTip("删除成员后，其添加的成员将归您所管！");
                break;
            default:
                break;
        }
    }

    //删除成员弹框
    private void showDeleteTip(String cancel) {
        // One dialog instance is reused across taps. Its text and both listeners are set again on
        // each call, so they always act on this screen's member.
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false);
        }
        dialogTipDelete.setTitle("");
        dialogTipDelete.setMessage(cancel);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogTipDelete.dismiss();
                deleteMember();
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isShow check keeps the cancel button from dismissing a dialog that is
                // already closed.
                if(dialogTipDelete.isShow()){
                    dialogTipDelete.dismiss();
                }
            }
        });
        dialogTipDelete.show();
    }

    /**
     * description：请求token失效提示
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(context);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(context, getResources().getString(
                R.string.token_fail));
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
     * description：token失效重新登录
     */
    private void tokenFail() {
        // 引导进入登录界面
        SharedPreference.getInstance().saveBoolean(context,
                "isQuitLogin", true);
        // Besides marking the user as logged out, this clears the scanned lock id held in the
        // application object before opening FirstActivity and closing this screen.
        MyApplication.getInstance().setLockIdScan("");
        Intent intentTokenFail = new Intent(context,
                FirstActivity.class);
        startActivity(intentTokenFail);
        finish();
    }
}
