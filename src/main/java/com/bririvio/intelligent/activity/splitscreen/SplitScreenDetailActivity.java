/*
 * Shows one lock member's details and lets the user rename the member, delete them, or switch
 * their unlock permission. onCreate reads the launching Intent's extras and the stored login
 * values, then init fills the views from those extras straight away. Each onResume asks the server
 * for the member's detail, and setData overwrites the views and the role, authId and permission
 * state with the reply. Every action goes through a POST that carries the same common parameters.
 * A success updates the screen or finishes it, and code 40002 opens a dialog that sends the user
 * back to FirstActivity.
 */
package com.bririvio.intelligent.activity.splitscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.MemberDetailBean;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroShareUserInfo;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A single onClick handles every view that init registers, choosing the action by view id.
 */
public class SplitScreenDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SplitScreenDetailActivity.class.getName();

    /**
     * Starts as the "authId" extra and is replaced by the server's value in setData. Every request
     * sends it, so later rename, delete and permission calls use the server's id.
     */
    private int authId = 0;
    /**
     * Sent only by getMemberInfo. It comes from the "lockId" extra and may be null if the extra is
     * absent.
     */
    private String lockId = "";
    private String parentId = "";
    private String name = "";
    private String mobilePhone = "";
    /**
     * getStringExtra returns null when an extra is missing, so these fields may end up null rather
     * than "". The checks below use TextUtils.isEmpty, which accepts both null and "".
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Keeps "" unless the "lockType" extra exists. If its upper-case form contains "-YW-V2" or
     * "-YW-V0", the remote-unlock label is used and turning the permission on asks for
     * confirmation first.
     */
    private String lockType = "";
    private String bid;
    /**
     * A value of 1 hides the delete action. init reads the extra, and setData replaces it with the
     * server's role.
     */
    private int role = 0;
    /**
     * Mirrors the permission switch and decides which way a tap toggles it. It is set from the
     * server's permission string in setData and only changes elsewhere after a successful update.
     */
    private boolean isUnlockPermission = true;  //远程开锁权限

    /**
     * Read from the "from" extra and only logged here.
     */
    private String from = "";

    private ImageView ivBack;
    private TextView tvTel, tvMemberName, tvUseTime, tvDeleteMember;
    private EditText etName;
    private RelativeLayout rlMemberName, rlPermissionUnlock;
    private TextView tvTextPermissionUnlock;
    private ImageView ivPermissionUnlock;
    private Button btnSave;

    /**
     * Replaced with a new PopupWindow each time the rename popup opens.
     */
    private PopupWindow windowEditMemberName;

    private BrivaroPreference preference;

    private String uid;

    private String userToken;
    private String MAIN_URL;

    /**
     * Stays null until the first detail response with code 200 arrives; setData does nothing
     * visible while it is null.
     */
    private MemberDetailInfo member;

    private MyDialogNew dialogTipDelete, dialogTipFarUnlock;
    private DiagAlertDialog dialogTip;

    public static final int REQUEST_MEDIA_PROJECTION = 1; //录屏请求码
    // Permission request code.
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    public static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;
    public static final int BASE_VALUE_PERMISSION = 1;

    private String user_id;
    private ArrayList<BrivaroShareUserInfo> users = new ArrayList<>();//成员列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_screen_detail);

        Intent intent = getIntent();
        // The default of 0 is used when the caller passes no "authId".
        authId = intent.getIntExtra("authId", 0);
        lockId = intent.getStringExtra("lockId");
        name = intent.getStringExtra("name");
        mobilePhone = intent.getStringExtra("mobilePhone");
        parentId = intent.getStringExtra("parentId");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");

        bid = intent.getStringExtra("bid");
        Log.d(TAG, "wyc: myResponse: 移康设备 bid = " + bid);

        role = intent.getIntExtra("role", 0); //用户角色
        Log.d(TAG, "myResponse: role：" + role);

        from = intent.getStringExtra("from");
        Log.d(TAG, "wyc: iot: from = " + from);

        Log.d(TAG, "myResponse: startTime：" + startTime);
        Log.d(TAG, "myResponse: endTime：" + endTime);

        // hasExtra guards the read so that lockType stays "" instead of becoming null when no
        // model is passed.
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: 产品型号：" + lockType);

        preference = new BrivaroPreference(this);

        uid = preference.getString("userUid");
        userToken = preference.getString("userToken");
        MAIN_URL = preference.getString("distributeNoCoreIp");

        // init must run after the extras are read, because it fills the views and picks labels
        // from these fields.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched on every return to the foreground, not only on first creation, so
        // server-side changes appear each time the screen is shown again.
        getMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the fetched member onto the screen. The choice of time label is made from the
     * Intent's startTime and endTime, while the text shown comes from the member. An empty
     * startTime gives the permanent label. If startTime is set but endTime is empty, the text from
     * init stays.
     */
    private void setData() {
        if (member != null) {
            tvTel.setText(member.getMobilephone());
            tvMemberName.setText(member.getName());
            role = member.getRole();

            if (member.getRole() == 1) {
                tvDeleteMember.setVisibility(View.GONE);
            } else {
                tvDeleteMember.setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "myResponse: setData: permission：" + member.getPermission());
            Log.d(TAG, "myResponse: setData: startTime：" + member.getStartTime() + " ~ endTime：" + member.getEndTime());
            if (TextUtils.isEmpty(startTime)) {
                tvUseTime.setText("永久");
            } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                tvUseTime.setText(member.getStartTime() + " ~ \n" + member.getEndTime());
            }

            // The switch is on only when the permission string contains "openLock". For example,
            // "openLock" turns it on, while "" or null turns it off, and setMemberUnlockPermission
            // sends exactly those two values.
            if (!TextUtils.isEmpty(member.getPermission())) {

                if (member.getPermission().contains("openLock")) {
                    isUnlockPermission = true;
                    ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
                } else {
                    isUnlockPermission = false;
                    ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
                }
            } else {
                isUnlockPermission = false;
                ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
            }

            // Replacing authId here makes later update and delete calls target the id the server
            // returned, even if the extra was 0.
            authId = member.getAuthId();

        } else {
            Log.d(TAG, "myResponse: 成员信息为null");
        }
    }

    /**
     * Posts authId and lockId with the common parameters. Code 200 stores the member and calls
     * setData, 40002 opens the token-failure dialog, and any other code shows the message that
     * ErrorCode maps for it. Parse failures are only logged, so the views keep their earlier
     * values.
     */
    private void getMemberInfo() {
        //成员详情
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberDetail";
        Map<String, String> params = new HashMap<>();
        //普通参数
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());

        // The phone number and token come from SharedPreference, defaulting to "" when nothing is
        // stored, and not from the preference values read in onCreate.
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        params.put("authId", String.valueOf(authId));
        params.put("lockId", lockId);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body. The getCode call then throws, and the
                    // catch below only logs it.
                    MemberDetailBean result = gson.fromJson(response, MemberDetailBean.class);

                    if (result.getCode() == 200) {
                        member = result.getData();
                        setData();
                    } else if (result.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(result.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));

            }
        });
    }


    /**
     * Renames the member on the server. On code 200 only the displayed name changes; the member
     * field keeps the old name until the next getMemberInfo. The parameter is final because the
     * anonymous callback captures it.
     */
    private void modifyName(final String name) {

        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateUser";
        Map<String, String> params = new HashMap<>();
        //普通参数
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());

        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        params.put("authId", String.valueOf(authId));
        params.put("name", name);

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        // Posting through runOnUiThread keeps the label change on the UI thread
                        // whatever thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvMemberName.setText(name);
                            }
                        });
                    } else if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));

            }
        });
    }

    /**
     * Deletes the member identified by authId. Success closes this screen, since there is nothing
     * left to show; failures leave it open with a toast or the token dialog.
     */
    private void deleteMember() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUser";
        Map<String, String> params = new HashMap<>();
        //普通参数
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());

        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        /*递交的参数*/
        params.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        finish();
                    } else if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));

            }
        });
    }

    /**
     * Binds the views and shows the Intent's values before the server replies. A role of 1 hides
     * delete, and the permission row then appears only for the "-YW-V2" and "-YW-V0" models. For
     * other roles the row is always shown, and lockType only picks the label. For example,
     * "ab-yw-v2" becomes "AB-YW-V2", which matches the remote-unlock label.
     */
    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTel = (TextView) findViewById(R.id.tv_member_info_tel);
        etName = (EditText) findViewById(R.id.et_member_info_name);
        tvUseTime = (TextView) findViewById(R.id.tv_member_use_time);
        tvDeleteMember = (TextView) findViewById(R.id.tv_delete_member);
        rlPermissionUnlock = findViewById(R.id.rl_member_permission_unlock);
        ivPermissionUnlock = findViewById(R.id.iv_member_permission_unlock);
        tvTextPermissionUnlock = findViewById(R.id.tv_text_member_permission_unlock);
        btnSave = findViewById(R.id.btn_save);

        rlMemberName = findViewById(R.id.rl_member_info_name);
        tvMemberName = findViewById(R.id.tv_member_info_name);

        // The same input filter is applied to the popup's field in showEditMemberName.
        MyUtils.setEditTextInhibitInputSpeChat(etName);

        if (!TextUtils.isEmpty(mobilePhone)) {
            tvTel.setText(mobilePhone);
        }

        if (!TextUtils.isEmpty(name)) {
            tvMemberName.setText(name);
        }

        if (role == 1) {
            tvDeleteMember.setVisibility(View.GONE);
            // toUpperCase makes the model match case-insensitive, and the isEmpty check comes
            // first so a null or empty lockType never reaches toUpperCase.
            if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0"))) {
                rlPermissionUnlock.setVisibility(View.VISIBLE);
                tvTextPermissionUnlock.setText("远程开锁权限");
            } else {
                rlPermissionUnlock.setVisibility(View.GONE);
                tvTextPermissionUnlock.setText("开锁权限");
            }
        } else {
            tvDeleteMember.setVisibility(View.VISIBLE);
            rlPermissionUnlock.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0")))
                tvTextPermissionUnlock.setText("远程开锁权限");
            else
                tvTextPermissionUnlock.setText("开锁权限");
        }

        // Only a 13-character startTime is formatted, which matches the 13-digit timestamp the
        // comment expects. For example, "1700000000000" is formatted, while a 10-digit value
        // leaves the layout's default text in place.
        if (TextUtils.isEmpty(startTime)) {
            tvUseTime.setText("永久");
        } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && startTime.length() == 13) { //13位时间戳
            tvUseTime.setText(TimeUtils.getStrTimeNewM(startTime) + " ~ \n" + TimeUtils.getStrTimeNewM(endTime));
        }

        // etName gets an input filter in init but no click listener.
        ivBack.setOnClickListener(this);
        tvDeleteMember.setOnClickListener(this);
        rlMemberName.setOnClickListener(this);
        ivPermissionUnlock.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }


    /**
     * The permission switch only changes after the server accepts the request. Turning it off is
     * sent at once. Turning it on asks for confirmation first for the "-YW-V2" and "-YW-V0" models
     * and is sent at once for the others.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                this.finish();
                break;
            case R.id.tv_delete_member:
                showDeleteTip("确定删除当前用户");
                break;
            case R.id.rl_member_info_name:
                showEditMemberName();
                break;
            case R.id.iv_member_permission_unlock:

                //远程开锁权限切换
                if (isUnlockPermission) {
                    setMemberUnlockPermission(false);
                } else {
                    if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0"))) {
                        showFarUnlockTip("仅按压门铃60秒内可远程开锁");
                    } else {
                        setMemberUnlockPermission(true);
                    }
                }
                break;
        }
    }

    //编辑分屏名称
    private void showEditMemberName() {
        // The popup view is inflated with no parent, so its root layout params are ignored and the
        // PopupWindow's MATCH_PARENT size decides how it fills the screen.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.pop_window_edit_split_screen_name, null);

        if (windowEditMemberName != null) {
            windowEditMemberName = null;
        }

        if (windowEditMemberName == null) {
            windowEditMemberName = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Focusable lets the popup's EditText receive the keyboard. Setting a background drawable
        // together with outside-touchable lets a touch outside the content dismiss the window.
        windowEditMemberName.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowEditMemberName.setBackgroundDrawable(dw);
        windowEditMemberName.setOutsideTouchable(true);
        // The anchor view only supplies the window token, and Gravity.CENTER with zero offsets
        // places the popup in the middle of the screen.
        windowEditMemberName.showAtLocation((View) findViewById(R.id.rl_member_info_name),
                Gravity.CENTER, 0, 0);

        final EditText etMemberName = (EditText) popView.findViewById(R.id.et_member_name);
        TextView tvModifyMemberName = (TextView) popView.findViewById(R.id.tv_modify_member_name);
        TextView tvCancel = (TextView) popView.findViewById(R.id.tv_cancel);
        MyUtils.setEditTextInhibitInputSpeChat(etMemberName);

        tvModifyMemberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, trimmed length over 6, then
                // MyUtils.checkUserName. For example, " abcdefg " trims to seven characters and is
                // rejected as too long before the character check runs.
                if (TextUtils.isEmpty(etMemberName.getText().toString())) {
                    showToast("请输入分屏名称");
                } else if (etMemberName.getText().toString().trim().length() > 6) {
                    showToast("输入分屏名称超过6个字符");
                } else if (!MyUtils.checkUserName(etMemberName.getText().toString().trim())) {
                    showToast("分屏名称不能包含特殊字符");
                } else {
                    // The popup is cleared and dismissed as soon as the request is sent, without
                    // waiting for the reply. A failure therefore shows only a toast, and the typed
                    // name is gone.
                    modifyName(etMemberName.getText().toString().trim());
                    if (windowEditMemberName != null) {
                        etMemberName.setText("");
                        windowEditMemberName.dismiss();
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowEditMemberName != null) {
                    windowEditMemberName.dismiss();
                }
            }
        });
    }

    //显示删除提示
    private void showDeleteTip(String msg) {
        // The dialog is created once and reused. Its title, text, buttons and listeners are set
        // again on each call, so the latest msg is always shown.
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(SplitScreenDetailActivity.this, false, true);
        }

        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(msg);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);

        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before deleteMember runs, so it is not left open while
                // the request's own loading indicator shows.
                dialogTipDelete.dismiss();
                deleteMember();
            }
        });

        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipDelete.isShow())
                    dialogTipDelete.dismiss();
            }
        });
        dialogTipDelete.show();
    }

    //显示远程开锁开启提示弹窗
    private void showFarUnlockTip(String msg) {
        // Created once and reused like the delete dialog. Only the confirm button sends the
        // request, so cancelling leaves both isUnlockPermission and the switch off.
        if (dialogTipFarUnlock == null) {
            dialogTipFarUnlock = new MyDialogNew(this, false, true);
        }

        dialogTipFarUnlock.setTitle("提示");
        dialogTipFarUnlock.setMessage(msg);
        dialogTipFarUnlock.setCancelButton(R.string.cancel);
        dialogTipFarUnlock.setSubmitButton("开启");

        dialogTipFarUnlock.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipFarUnlock.dismiss();
                setMemberUnlockPermission(true);
            }
        });

        dialogTipFarUnlock.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipFarUnlock.isShow())
                    dialogTipFarUnlock.dismiss();
            }
        });
        dialogTipFarUnlock.show();
    }

    private void showTipTokenFail() {
        // A new dialog is built on each call and assigned to dialogTip, so the OK listener
        // dismisses the dialog it belongs to.
        dialogTip = new DiagAlertDialog(context);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(context, getResources().getString(R.string.token_fail));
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
     * Sets the isQuitLogin flag and clears the scanned lock id stored in MyApplication. It then
     * opens FirstActivity and finishes this screen so that Back does not return to it.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent gotoLogin = new Intent(context, FirstActivity.class);
        startActivity(gotoLogin);
        finish();
    }

    /**
     * Sends "openLock" to grant the permission and "" to remove it, the same strings setData tests
     * with contains. The progress dialog shown first is dismissed in both callbacks.
     * isUnlockPermission and the switch change only on code 200, so a failed request leaves the
     * old state on screen.
     */
    private void setMemberUnlockPermission(final boolean unlockPermission) {
        MyProgressDialog.showProgressDialog(this, "");
        //请求开锁网络，成功则更新开关
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateMemberDetail";
        Map<String, String> params = new HashMap<>();
        //普通参数
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());

        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        /*提交参数*/
        params.put("authId", String.valueOf(authId));

        if (unlockPermission) {
            params.put("permission", "openLock");
        } else {
            params.put("permission", "");
        }

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                // Dismissing before parsing ensures the progress dialog closes even when the body
                // cannot be parsed or the code is not 200.
                MyProgressDialog.dismissProgressDialog(SplitScreenDetailActivity.this);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        Log.d(TAG, "myResponse: 修改成员开锁权限成功");
                        isUnlockPermission = unlockPermission;
                        updateUnlockSwitch();
                    } else if (json.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: setMemberTime: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myResponse: myOnError:" + error);
                showToast(context.getResources().getString(R.string.request_fail));
                MyProgressDialog.dismissProgressDialog(SplitScreenDetailActivity.this);
            }
        });
    }

    /**
     * Redraws the switch image from isUnlockPermission. Its callers set the field first, so the
     * image always follows the last state the server accepted.
     */
    private void updateUnlockSwitch() {
        if (isUnlockPermission) {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
        } else {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
        }
    }
}
