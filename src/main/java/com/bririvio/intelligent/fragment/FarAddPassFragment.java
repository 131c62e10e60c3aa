/*
 * Lets the user set a lock password remotely: the password typed twice, a validity window chosen
 * with a date-time picker, and a switch that makes the password permanent. onViewCreated binds the
 * views, then seeds start and end with the current minute. The picker stores each pick, as epoch
 * seconds, in whichever bound timeTemp names. The finish button validates the input and calls
 * setLockPassword, which posts the form. A 200 reply travels through myHandler to a success dialog
 * that closes the activity, 40002 starts the token-failure flow back to FirstActivity, and any
 * other code shows a toast from ErrorCode.
 */
package com.bririvio.intelligent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.SettingPasswordNewActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 远程设置密码
 */
public class FarAddPassFragment extends Fragment implements View.OnClickListener, OnDateSetListener {

    private static final String TAG = FarAddPassFragment.class.getName();

    private TextView tvInstruction;
    private EditText etFarLockPass, etFarLockPassAgain;
    private RelativeLayout rlStartTime, rlEndTime;
    private TextView tvStartTime, tvEndTime;
    private ImageView ivPermissionSwich;
    private Button btnFarSetPass;
    /**
     * Start and end as yyyy-MM-dd HH:mm:ss strings, written by initData and onDateSet; the request
     * is built from the timestamp fields, not from these.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Window bounds in seconds. Unless isManager is set, the finish button needs endTimestamp
     * minus startTimestamp to be at least 3600.
     */
    private Long startTimestamp = 0L;
    private Long endTimestamp = 0L;
    /**
     * onDateSet stores nothing when this holds any value other than 1 or 2.
     */
    private int timeTemp = 1;//1表示时间选择开始时间，2表示时间选择结束时间

    private TimePickerDialog dialogAll;//时间选择器

    private Toast mToast;
    private DiagAlertDialog dialogTip, dialogTipFarControl, dialogAddSuccessTip;//提示窗口

    /**
     * True means a permanent password: the time rows are hidden, the one-hour check is skipped and
     * both times go to the server as 0. Only the switch image changes it.
     */
    private boolean isManager = false;
    /**
     * Mirrors isManager, "1" when on and "2" when off; the request map does not include it.
     */
    private String role = "2";

    public FarAddPassFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_far_add_pass, container, false);

        return view;
    }

    /**
     * initView must run first, because initData writes into tvStartTime and tvEndTime, which are
     * null until they are bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计：打开页面
        MobclickAgent.onPageStart("FarAddPassFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Binds every widget and sends clicks on both time rows, the permission switch and the finish
     * button to this fragment's onClick.
     */
    private void initView(View view) {
        tvInstruction = (TextView) view.findViewById(R.id.tv_far_set_pass_instruction);
        etFarLockPass = (EditText) view.findViewById(R.id.et_far_set_pass);
        etFarLockPassAgain = (EditText) view.findViewById(R.id.et_far_set_pass_again);
        rlStartTime = (RelativeLayout) view.findViewById(R.id.rl_add_member_start_time);
        rlEndTime = (RelativeLayout) view.findViewById(R.id.rl_add_member_end_time);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        ivPermissionSwich = (ImageView) view.findViewById(R.id.iv_share_permission_switch);
        btnFarSetPass = (Button) view.findViewById(R.id.btn_far_set_pass_finish);

        tvInstruction.setText("1.远程修改的新密码将12小时内生效；\n2.在键盘上按“1301#”可立即生效；");

        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        ivPermissionSwich.setOnClickListener(this);
        btnFarSetPass.setOnClickListener(this);

    }

    /**
     * Seeds both ends of the window with the current time cut to the minute. Start and end begin
     * equal, so their difference is 0 and the one-hour check fails until the user picks a later
     * end.
     */
    private void initData() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatterMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //通过日期格式化这种方法（formatter.format(date)）转换成我们想要的格式
        String timesting = formatter.format(currentTime);
        String timestingMin = formatterMin.format(currentTime);

        // Keeps the first 16 characters (yyyy-MM-dd HH:mm) and forces the seconds to zero; a value
        // ending 14:37:52 becomes one ending 14:37:00.
        timesting = timesting.substring(0, 16) + ":00";

        Log.d(TAG, "SelectTime：初始化 startTime: " + timesting);
        Log.d(TAG, "SelectTime：初始化 endTime: " + timesting);
        // Both stamps come from the same truncated string, so they are identical here.
        startTimestamp = TimeUtils.getTimeStampSecond(timesting, "yyyy-MM-dd HH:mm:ss");
        endTimestamp = TimeUtils.getTimeStampSecond(timesting, "yyyy-MM-dd HH:mm:ss");
        Log.d(TAG, "SelectTime：初始化时间戳 startTime: " + startTimestamp);
        Log.d(TAG, "SelectTime：初始化时间戳 endTime: " + endTimestamp);

        startTime = timesting;
        endTime = timesting;
        // The labels show only minutes, while the stored strings keep seconds.
        tvStartTime.setText(timestingMin);
        tvEndTime.setText(timestingMin);

    }


    /**
     * Posts the remoteAddPass form. It carries the app version code, phone type 3, the current
     * timestamp, the phone number and token saved in SharedPreference, the authId and lockId held
     * statically by SettingPasswordNewActivity, and the password. It does no validation itself;
     * onClick checks the password and the window before calling it.
     */
    private void setLockPassword(String defaultPass) {
        final String url = HttpConstant.MAIN_URL + "smartlock/api/auth/remoteAddPass";

        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));//版本号；
        map.put("phoneType", "3");//手机类型
        map.put("timestamp", TimeUtils.getCurTimestamp());//时间戳
        map.put("mobilephone", SharedPreference.getInstance().getString(getActivity(), "mobilePhone", "")); //手机号码；必填
        map.put("token", SharedPreference.getInstance().getString(getActivity(), "userToken", ""));//Token；必填
        map.put("authId", String.valueOf(SettingPasswordNewActivity.authId));
        map.put("lockId", SettingPasswordNewActivity.lockId);

        map.put("pass", defaultPass);

        // A permanent password sends 0 for both bounds; otherwise the stored second values go as
        // decimal strings.
        if (isManager) {
            Log.d(TAG, "myResponse:永久期限");
            map.put("startTime", String.valueOf(0));
            map.put("endTime", String.valueOf(0));

        } else {
            Log.d(TAG, "myResponse:有效期限");
            map.put("startTime", String.valueOf(startTimestamp));
            map.put("endTime", String.valueOf(endTimestamp));
        }


        // The reply or error comes back through the anonymous MyStringCallback below.
        HttpRequest.postCommon(getActivity(), url, map, false, R.string.load_setting, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);

                // A malformed body or a missing "code" key throws inside the try and is only
                // printed, so the user sees no message.
                try {
                    JSONObject json = new JSONObject(response);

                    if (json.getInt("code") == 200) {
                        // Success is routed through myHandler with what 100 rather than shown here
                        // directly; handleMessage then opens the success dialog.
                        myHandler.sendEmptyMessage(AddPassSuccess);
                    } else {
                        // 40002 opens the token-failure dialog; every other code becomes a toast
                        // with the string resource that ErrorCode maps it to.
                        if (json.getInt("code") == 40002) {
                            showTipTokenFail();
                        } else {
                            showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // If the fragment has left its activity, getActivity() here is null and no toast
                // is shown.
                if (getActivity() == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.request_fail));
            }

        });
    }

    /**
     * Message code sent on success. handleMessage tests the literal 100 rather than this field, so
     * both must change together.
     */
    private final int AddPassSuccess = 100;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_far_set_pass_finish:
                // Inputs are trimmed, then checked in order, stopping at the first failure. The
                // order is password format via MyUtils.checkLockPassword, empty confirmation,
                // mismatch, and, for non-permanent passwords, the window length.
                String pass = etFarLockPass.getText().toString().trim();
                String passAgain = etFarLockPassAgain.getText().toString().trim();

                if (!MyUtils.checkLockPassword(pass)) {
                    showToast("输入6~12位新密码");
                    return;
                }
                if (TextUtils.isEmpty(passAgain)) {
                    showToast("输入确认新密码");
                    return;
                }

                if (!passAgain.equals(pass)) {
                    showToast("两次密码不一致");
                    return;
                }
                if (isManager) {
                    setLockPassword(pass);

                } else {
                    // Requires at least 3600 seconds between the stamps. Start 1000 and end 4599
                    // differ by 3599 and are rejected, while end 4600 passes. An end before the
                    // start gives a negative difference and also fails.
                    if ((endTimestamp - startTimestamp) < 60 * 60) {
                        showToast("结束时间要大于开始时间1小时");
                    } else {
                        setLockPassword(pass);
                    }
                }

                break;
            // Flips isManager and role together, swaps the switch image, and hides or shows both
            // time rows. The stamps are left as they were, so switching back restores the earlier
            // window.
            case R.id.iv_share_permission_switch:
                if (isManager) {
                    isManager = false;
                    role = "2";
                    ivPermissionSwich.setImageResource(R.mipmap.ic_switch_off);
                    rlStartTime.setVisibility(View.VISIBLE);
                    rlEndTime.setVisibility(View.VISIBLE);
                } else {
                    isManager = true;
                    role = "1";
                    ivPermissionSwich.setImageResource(R.mipmap.ic_switch_on);
                    rlStartTime.setVisibility(View.GONE);
                    rlEndTime.setVisibility(View.GONE);
                }
                break;
            // timeTemp is set before the picker opens because onDateSet reads it to decide which
            // end the pick belongs to. The picker's minimum is the current moment.
            case R.id.rl_add_member_start_time:
                timeTemp = 1;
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
                dialogAll.show(getActivity().getSupportFragmentManager(), "所有");
                break;
            // Same picker as the start row, with the end title and timeTemp 2; a new dialog is
            // built on each click and replaces dialogAll.
            case R.id.rl_add_member_end_time:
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
                dialogAll.show(getActivity().getSupportFragmentManager(), "所有");
                break;
        }
    }

    /**
     * Stores the picked time as whole seconds by integer division, dropping milliseconds, so 90999
     * ms becomes 90. The string keeps seconds and the label shows minutes, matching initData's
     * formats.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d(TAG, "SelectTime: " + millseconds);

        Date currentTime = new Date(millseconds);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatterMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //通过日期格式化这种方法（formatter.format(date)）转换成我们想要的格式
        String timesting = formatter.format(currentTime);
        String timestingMin = formatterMin.format(currentTime);
        if (timeTemp == 1) {
            Log.d(TAG, "SelectTime：startTime: " + timesting);
            startTimestamp = millseconds / 1000;
            startTime = timesting;
            tvStartTime.setText(timestingMin);
            Log.d(TAG, "SelectTime：选择时间戳 startTime: " + startTimestamp);
        } else if (timeTemp == 2) {
            Log.d(TAG, "SelectTime：endTime: " + timesting);
            endTimestamp = millseconds / 1000;
            endTime = timesting;
            tvEndTime.setText(timestingMin);
            Log.d(TAG, "SelectTime：选择时间戳 endTime: " + endTimestamp);
        }
    }

    /**
     * Opened from myHandler after a 200 reply; OK dismisses it and finishes the hosting activity.
     */
    private void showAddSuccess() {
        dialogAddSuccessTip = new DiagAlertDialog(getActivity());
        dialogAddSuccessTip.setTitle(R.string.tip);
        dialogAddSuccessTip.setMessageNew(getActivity(), "您的密码未激活，请在门锁键盘上输入“1301#”");
        dialogAddSuccessTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddSuccessTip.dismiss();

                getActivity().finish();
            }
        });
        dialogAddSuccessTip.show();
    }

    /**
     * Shows the same message as the success dialog, but OK only dismisses it and leaves the screen
     * open.
     */
    private void showTipFarControl() {
        dialogTipFarControl = new DiagAlertDialog(getActivity());
        dialogTipFarControl.setTitle(R.string.tip);
        dialogTipFarControl.setMessageNew(getActivity(), "您的密码未激活，请在门锁键盘上输入“1301#”");
        dialogTipFarControl.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipFarControl.dismiss();
            }
        });
        dialogTipFarControl.show();
    }

    /**
     * Built afresh on each call; OK dismisses it and then runs tokenFail.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(getActivity());
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(getActivity(), getResources().getString(R.string.token_fail));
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
     * Resets the scanned lock id in MyApplication to an empty string, opens FirstActivity and
     * finishes the current activity.
     */
    private void tokenFail() {
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(getActivity(), FirstActivity.class));
        getActivity().finish();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment and
     * reacts only to what 100; other messages fall through to the base handler.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                showAddSuccess();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Creates one Toast on first use and reuses it after that. Each call still inflates a fresh
     * rounded layout and centers it vertically for a short duration. The activity must be
     * attached, or getActivity().getSystemService throws NullPointerException.
     */
    private void showToast(String info) {
        if (mToast == null) {
            mToast = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_circle_corner_toast, null);//获得自定义的布局
        TextView tvToast = (TextView) layout.findViewById(R.id.message);
        tvToast.setText(info);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//Toast的位置
        mToast.setDuration(Toast.LENGTH_SHORT);//显示时间
        mToast.show();
    }

    /**
     * Same as the string overload but resolves resId through the activity's resources; ErrorCode
     * results reach the user through this one.
     */
    public void showToast(int resId) {
        if (mToast == null) {
            mToast = new Toast(getActivity());
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_circle_corner_toast, null);//获得自定义的布局
        TextView tvToast = (TextView) layout.findViewById(R.id.message);
        tvToast.setText(getActivity().getResources().getString(resId));
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//Toast的位置
        mToast.setDuration(Toast.LENGTH_SHORT);//显示时间
        mToast.show();
    }


}
