/*
 * Lets the user choose whether a lock member may open the lock at any time or only within a start
 * and end time, then sends that choice to the server. onCreate reads the lock id, authId, role and
 * a MemberDetailInfo from the Intent, init binds the views and click listeners, and initData sets
 * the starting mode and times from the member's stored start time. Tapping a time row records in
 * timeTemp which end is being edited, and onDateSet writes the picked time into the matching
 * string and seconds timestamp. The submit button checks the order of the times when a limit is
 * chosen and calls setMemberTime, which closes the screen on success or sends the user to login on
 * an expired token.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  设置锁成员可使用的开锁时间
 */
public class ModifyTenantTimeActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {

    String TAG = ModifyTenantTimeActivity.class.getName();
    /**
     * Static, so it is shared by every instance of this screen; it is set in onCreate and only
     * logged in this class, as is role.
     */
    public static String lockId = "";
    public static int authId;
    public static int role;
    private DiagAlertDialog dialogTip;
    private MemberDetailInfo member;
    private ImageView ivForeverTime, ivLimitTime;
    private RelativeLayout rlForeverTime, rlLimitTime, rlStartTime, rlEndTime;
    private LinearLayout llLimitTime;
    private TextView tvStartTime, tvEndTime;
    private Button btnModifyTime;
    private TimePickerDialog dialogAll;
    /**
     * Times sent to the server in "yyyy-MM-dd HH:mm:ss" form; the matching Long timestamps in
     * seconds are used only for the end-after-start check on submit.
     */
    private String startTime = "", endTime = "";
    private Long startTimestamp = 0L, endTimestamp = 0L;
    /**
     * Set before a picker is shown so that onDateSet knows whether the picked time belongs to the
     * start or the end.
     */
    private int timeTemp = 1;//1开始时间，2结束时间
    private boolean isForever = true;
    /**
     * Hold second timestamps as strings, so they can be passed to TimeUtils.getStrTimeNewCommon
     * for display and parsed back into the Long fields.
     */
    private String effectiveStartTime = "";//有效时间开始时间戳
    private String effectiveEndTime = "";//有效时间结束时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_modify_member_time);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        role = intent.getIntExtra("role", 0);
        member = (MemberDetailInfo) intent.getSerializableExtra("member");
        Log.d(TAG, "csp: onCreate: lockId: " + lockId);
        Log.d(TAG, "csp: onCreate: authId: " + authId);
        Log.d(TAG, "csp: onCreate: role: " + role);

        initView(ModifyTenantTimeActivity.this, "开锁时间");
        // init must run before initData, which writes into the views that init binds.
        init();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void init() {
        rlForeverTime = findViewById(R.id.rl_member_use_time_forever);
        rlLimitTime = findViewById(R.id.rl_member_use_time_limit);


        ivForeverTime = findViewById(R.id.iv_member_use_time_forever);
        ivLimitTime = findViewById(R.id.iv_member_use_time_limit);

        llLimitTime = findViewById(R.id.ll_member_use_time_limit);
        rlStartTime = findViewById(R.id.rl_add_member_start_time);
        rlEndTime = findViewById(R.id.rl_add_member_end_time);

        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        btnModifyTime = findViewById(R.id.btn_modify_member_time);

        rlForeverTime.setOnClickListener(this);
        rlLimitTime.setOnClickListener(this);
        ivForeverTime.setOnClickListener(this);
        ivLimitTime.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);

        btnModifyTime.setOnClickListener(this);
    }

    private void initData() {
        // With no member extra nothing is set: isForever stays true and both timestamps stay 0, so
        // picking "limited" and submitting without choosing times fails the check, because 0 <= 0.
        if (member != null) {
            //设置按钮的时间显示，
            if (TextUtils.isEmpty(member.getStartTime())) {
                //startTime为空时，显示永久有效
                //显示初始化时间
                isForever = true;
                ivForeverTime.setImageResource(R.mipmap.ic_chose_ok);
                ivLimitTime.setImageResource(R.mipmap.ic_chose_no);
                llLimitTime.setVisibility(View.GONE);
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String temp = sdf.format(date);

                // Truncates the current time to the whole minute, so for example 10:15:42 becomes
                // 10:15:00.
                String initStartTime = temp.substring(0, 16) + ":00";
                // Start and end begin equal, so a user who switches to limited and changes only
                // the start time still gets the end-must-be-later toast.
                String initEndTime = initStartTime;
                String dataStart = sdf2.format(date);
                String dataEnd = dataStart;
                Log.d(TAG, "SelectTime：初始化 startTime: " + initStartTime);
                Log.d(TAG, "SelectTime：初始化 endTime: " + initEndTime);

                //转为时间戳:精确到秒
                startTimestamp = TimeUtils.getTimeStampSecond(initStartTime, "yyyy-MM-dd HH:mm:ss");
                // Both timestamps come from initStartTime, which keeps them equal to each other.
                endTimestamp = TimeUtils.getTimeStampSecond(initStartTime, "yyyy-MM-dd HH:mm:ss");

                Log.d(TAG, "SelectTime：初始化时间戳 startTime: " + startTimestamp);
                Log.d(TAG, "SelectTime：初始化时间戳 endTime: " + endTimestamp);
                startTime = initStartTime;
                endTime = initEndTime;
                tvStartTime.setText(dataStart);
                tvEndTime.setText(dataEnd);
            } else if (member.getStartTime().equals("null")) {
                //startTime为"null"时，显示永久有效
                //显示初始化时间
                isForever = true;
                ivForeverTime.setImageResource(R.mipmap.ic_chose_ok);
                ivLimitTime.setImageResource(R.mipmap.ic_chose_no);
                llLimitTime.setVisibility(View.GONE);
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String temp = sdf.format(date);

                String initStartTime = temp.substring(0, 16) + ":00";
                String initEndTime = initStartTime;
                String dataStart = sdf2.format(date);
                String dataEnd = dataStart;

                Log.d(TAG, "SelectTime：初始化 startTime: " + initStartTime);
                Log.d(TAG, "SelectTime：初始化 endTime: " + initEndTime);


                //转为时间戳:精确到秒
                startTimestamp = TimeUtils.getTimeStampSecond(initStartTime, "yyyy-MM-dd HH:mm:ss");
                endTimestamp = TimeUtils.getTimeStampSecond(initStartTime, "yyyy-MM-dd HH:mm:ss");

                Log.d(TAG, "SelectTime：初始化时间戳 startTime: " + startTimestamp);
                Log.d(TAG, "SelectTime：初始化时间戳 endTime: " + endTimestamp);

                startTime = initStartTime;
                endTime = initEndTime;
                tvStartTime.setText(dataStart);
                tvEndTime.setText(dataEnd);

            } else {
                //startTime时间存在，转为时间戳后以“yyyy-MM-dd HH:mm”形式显示
                isForever = false;
                ivForeverTime.setImageResource(R.mipmap.ic_chose_no);
                ivLimitTime.setImageResource(R.mipmap.ic_chose_ok);
                llLimitTime.setVisibility(View.VISIBLE);
                // The stored strings are kept as they are and are resent unchanged if the user
                // picks no new time, so they must already be in the "yyyy-MM-dd HH:mm:ss" pattern
                // that is parsed below.
                startTime = member.getStartTime();
                endTime = member.getEndTime();


                effectiveStartTime = String.valueOf(TimeUtils.getTimeStampSecond(member.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                effectiveEndTime = String.valueOf(TimeUtils.getTimeStampSecond(member.getEndTime(), "yyyy-MM-dd HH:mm:ss"));

                // The timestamps are parsed back from the strings just built, so the ordering
                // check on submit compares the stored times.
                startTimestamp = Long.parseLong(effectiveStartTime);
                endTimestamp = Long.parseLong(effectiveEndTime);
                Log.d(TAG, "SelectTime：初始化时间戳 startTime: " + startTimestamp);
                Log.d(TAG, "SelectTime：初始化时间戳 endTime: " + endTimestamp);

                // The display drops the seconds, while the startTime and endTime strings that are
                // sent keep them.
                tvStartTime.setText(TimeUtils.getStrTimeNewCommon(effectiveStartTime, "yyyy-MM-dd HH:mm"));
                tvEndTime.setText(TimeUtils.getStrTimeNewCommon(effectiveEndTime, "yyyy-MM-dd HH:mm"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only switches the mode and the visibility of the time rows; the chosen times are
            // kept, so switching back to limited shows them again.
            case R.id.rl_member_use_time_forever://无限期可用
                isForever = true;
                ivForeverTime.setImageResource(R.mipmap.ic_chose_ok);
                ivLimitTime.setImageResource(R.mipmap.ic_chose_no);
                llLimitTime.setVisibility(View.GONE);
                break;
            case R.id.rl_member_use_time_limit://限时可用
                isForever = false;
                ivForeverTime.setImageResource(R.mipmap.ic_chose_no);
                ivLimitTime.setImageResource(R.mipmap.ic_chose_ok);
                llLimitTime.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_add_member_start_time://开始时间设定
                timeTemp = 1;
                // A new picker is built on every tap, with its earliest selectable time set to the
                // moment of the tap, so a past time cannot be picked.
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("开始时间")
                        .setType(Type.ALL)
                        .setCallBack(this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();

                dialogAll.show(getSupportFragmentManager(), "所有");
                break;
            case R.id.rl_add_member_end_time://结束时间设定
                timeTemp = 2;
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("结束时间")
                        .setType(Type.ALL)
                        .setCallBack(this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();

                dialogAll.show(getSupportFragmentManager(), "所有");
                break;
            case R.id.btn_modify_member_time://提交修改
                // In unlimited mode the order check is skipped, because setMemberTime then sends 0
                // for both times no matter what they hold.
                if (isForever) {
                    //如果是永久有效，直接提交
                    setMemberTime();
                } else {
                    //如果结束时间不大于开始时间，提示
                    if (endTimestamp <= startTimestamp) {
                        showToast("结束时间需大于开始时间");
                    } else {
                        setMemberTime();
                    }
                }
                break;

        }
    }


    //onDateSet：选择时间控件回调
    //输入参数millseconds：所选时间的毫秒数
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d(TAG, "SelectTime: " + millseconds);

        Date date = new Date(millseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String temp = sdf.format(date);
        String temp2 = sdf2.format(date);

        if (timeTemp == 1) {
            Log.d(TAG, "SelectTime：startTime: " + temp);

            // Integer division turns milliseconds into whole seconds, for example 90500 ms becomes
            // 90 s, so the value is in the same unit as the seconds timestamps from initData.
            startTimestamp = millseconds / 1000;
            // The full pattern with seconds is stored for sending, while temp2, without seconds,
            // is only shown in the row.
            startTime = temp;

            tvStartTime.setText(temp2);
            Log.d(TAG, "SelectTime：选择时间戳 startTime: " + startTimestamp);
        } else if (timeTemp == 2) {
            Log.d(TAG, "SelectTime：endTime: " + temp);

            endTimestamp = millseconds / 1000;
            endTime = temp;
            tvEndTime.setText(temp2);
            Log.d(TAG, "SelectTime：选择时间戳 endTime: " + endTimestamp);
        }
    }

    private void setMemberTime() {
        // Clears any progress dialog that is already showing before the request starts.
        MyProgressDialog.dismissProgressDialog(ModifyTenantTimeActivity.this);
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateMemberDetail";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(ModifyTenantTimeActivity.this)));
        params.put("phoneType", "3");
        // The credentials, version and timestamp fields travel with each request in the same map
        // as the member's time window.
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        // Only the open-lock permission of the member named by authId is changed by this request.
        params.put("permission", "openLock");
        if (isForever) {
            // "0" for both times marks the member as unlimited on the server.
            params.put("startTime", "0");
            params.put("endTime", "0");
        } else {
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        }

        HttpRequest.postCommon(ModifyTenantTimeActivity.this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: setMemberTime: myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Success closes the screen, so the caller gets control back straight away.
                    if (code == 200) {
                        Log.d(TAG, "wycmyResponse: 服务器设置成员时间成功");
                        finish();
                    } else if (code == 40002) {
                        showTipTokenFail();
                    } else {
                        // Any other code is turned into a message resource through ErrorCode and
                        // shown as a toast.
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: setMemberTime: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myResponse: myOnError:" + response);
                // A network or transport failure shows the generic request-failed text, and the
                // screen stays open so the user can try again.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * The dialog is kept in a field so that the click listener can dismiss it before leaving the
     * screen.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(context);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(context, getResources().getString(R.string.token_fail));

        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Saves the quit-login flag and clears the scanned lock id before opening FirstActivity,
        // then finishes this screen so that Back does not return to it.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        //跳转到登录
        startActivity(new Intent(context, FirstActivity.class));
        finish();
    }


}
