/*
 * Lets a user register a split-screen device for a lock. The screen account and nickname are typed
 * in, or filled from a scanned code or a picked contact, then checked in onClick and sent by
 * addMember to the server's addScreenDevice endpoint. When the launching intent's from extra is
 * XMVideoLock, adding waits on an asynchronous ShareManager chain: toShareMember queries the
 * account, onShareResult takes the first matching user id and shares the device via shareXMDevice,
 * and only a successful share calls addMember. Fields such as tel, name, the time window and
 * isUnlockPermission are filled by the UI handlers and read when the request is built.
 */
package com.bririvio.intelligent.activity.splitscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.ScanActivity;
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
import com.lib.sdk.bean.share.SearchUserInfoBean;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, date picker callback and ShareManager listener, so the button
 * handling, the time selection and the share results all update the same instance fields.
 */
public class AddSplitScreenActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener,
        ShareManager.OnShareManagerListener {

    private static final String TAG = AddSplitScreenActivity.class.getName();
    private String lockId = "";
    private String authId = "";
    private String tel = "";
    private String name = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * Epoch seconds, not milliseconds; onClick compares them directly, so both must be set in
     * seconds as initData and onDateSet do.
     */
    private Long startTimestamp = 0L, endTimestamp = 0L;
    private String lockType = "";
    private DiagAlertDialog dialogTip, dialogShareFailTip;
    private ImageView ivCommunicationTel, ivPermissionSwitch, ivUnlockPermissionSwitch;
    /**
     * The three request codes derived from the base value are 1, 2 and 3.
     */
    public static final int BASE_VALUE_PERMISSION = 1;
    public static final int REQUEST_MEDIA_PROJECTION = BASE_VALUE_PERMISSION;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;

    private EditText etMemberTel, etMemberName;
    private RelativeLayout rlStartTime, rlEndTime;
    private LinearLayout llEffectiveTime;
    private Button btnOk;
    private TextView tvStartTime, tvEndTime, tvTextPermissionUnlock;
    private TimePickerDialog dialogAll;
    private int timeTemp = 1;//1: picking start time, 2: picking end time
    private boolean isManager = true;//true: permanent access without a time range
    private String role = "2";
    private boolean isUnlockPermission = false;

    /**
     * Counts the ticks of handlerTime; it is never reset here, so a second run of the timer would
     * start from the old count.
     */
    int timerShare = 0;
    private boolean isShareSuccess = false;
    /**
     * Raw contacts table queried by getSysAllState; one contact can own several raw contacts.
     */
    private static final Uri raw_uri = ContactsContract.RawContacts.CONTENT_URI;
    /**
     * Has the same value as RequestSuccess, which is harmless only because the two codes go to
     * different handlers.
     */
    private final int TimerShareVideo = 100;
    private String devId = "";
    /**
     * Static, so the value is shared by every instance and readable from other classes; each
     * onCreate overwrites it, possibly with null when the extra is absent.
     */
    public static String from = "";
    /**
     * Obtained and initialised in onCreate and released in onDestroy; it stays null if getInstance
     * threw, and every later use checks for that.
     */
    private ShareManager shareManager;

    /**
     * A Handler built with the default constructor binds to the looper of the thread that creates
     * the activity, so these messages run on the UI thread.
     */
    private Handler handlerTime = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TimerShareVideo:
                    //polls once a second until the share succeeds or times out
                    if (!isShareSuccess) {
                        // Starting from 0, the count is raised on each of 11 ticks, so the timeout
                        // branch runs on the 12th message, about 11 seconds after the first.
                        if (timerShare <= 10) {
                            timerShare++;
                            handlerTime.sendEmptyMessageDelayed(TimerShareVideo, 1000);
                        } else {
                            Log.d(TAG, "handleMessage: \u5206\u4eab\u8d85\u65f6");
                            isShareSuccess = false;
                            MyProgressDialog.dismissProgressDialog(AddSplitScreenActivity.this);
                            showToast("\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    } else {
                        Log.d(TAG, "handleMessage: \u732b\u773c\u5206\u4eab\u6210\u529f");
                        MyProgressDialog.dismissProgressDialog(AddSplitScreenActivity.this);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };


    /**
     * Message codes for myHandler; only RequestShareFail is posted in this class, by
     * showTipUserLogin.
     */
    private final int RequestSuccess = 100, RequestFail = 101, RequestShareFail = 102;
    private MyDialogNew dialogTipFarUnlock;
    /**
     * Funnels results onto the UI thread. Every case sets isShareSuccess and removes pending timer
     * ticks first, so a result arriving during the countdown stops handlerTime from later
     * reporting a timeout.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RequestSuccess:
                    isShareSuccess = true;
                    handlerTime.removeMessages(TimerShareVideo);
                    MyProgressDialog.dismissProgressDialog(AddSplitScreenActivity.this);
                    addMember(tel, name, startTime, endTime, isManager);
                    break;
                case RequestFail:
                    isShareSuccess = true;
                    handlerTime.removeMessages(TimerShareVideo);
                    MyProgressDialog.dismissProgressDialog(AddSplitScreenActivity.this);
                    // msg.obj must be non-null for both failure cases, because toString is called
                    // on it without a check.
                    String errorText = msg.obj.toString();
                    showToast(errorText);
                    break;

                case RequestShareFail:
                    isShareSuccess = true;
                    handlerTime.removeMessages(TimerShareVideo);
                    MyProgressDialog.dismissProgressDialog(AddSplitScreenActivity.this);
                    String text = msg.obj.toString();
                    showShareFailTip(text);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Keeps the last successful user query; onShareResult overwrites it only when the result JSON
     * is non-null.
     */
    private List<SearchUserInfoBean> userQueryBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_split_screen);
        Intent intent = getIntent();

        // Both values are sent unchanged in every addMember request; a missing extra leaves them
        // null.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);

        from = intent.getStringExtra("from");
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: \u4ea7\u54c1\u578b\u53f7\uff1a" + lockType);

        if (intent.hasExtra("devId")) {
            devId = intent.getStringExtra("devId");
            Log.d(TAG, "xiongmai: onCreate: \u96c4\u8fc8devId\uff1a" + devId);
        }
        Log.d(TAG, "wyc: iot: from = " + from);
        // Failures here are only logged, leaving shareManager null; the share path then quietly
        // does nothing, because its methods check for null before calling.
        try {
            shareManager = ShareManager.getInstance(this);
            shareManager.init();
            shareManager.addShareManagerListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "xiongmai: onCreate: " + e.getMessage());
        }

        // The order matters: init binds the views that initData then writes to, so swapping them
        // would throw a NullPointerException.
        initView(this, "\u65b0\u589e\u5206\u5c4f");
        init();
        initData();
    }

    @Override
    protected void onDestroy() {
        // handlerTime is nulled after its queue is cleared, so no tick can reschedule itself
        // afterwards. myHandler keeps its reference but loses all pending messages.
        super.onDestroy();
        try {
            if (handlerTime != null) {
                handlerTime.removeCallbacksAndMessages(null);
                handlerTime = null;
            }

            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }

            if (shareManager != null) {
                shareManager.unInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
    }

    /**
     * Resets the form to permanent access, with the time rows hidden, and seeds both times with
     * the current hour.
     */
    private void initData() {
        isManager = true;
        ivPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
        rlStartTime.setVisibility(View.GONE);
        rlEndTime.setVisibility(View.GONE);


        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfHour = new SimpleDateFormat("yyyy-MM-dd HH");
        // The first 13 characters of the full pattern are the "yyyy-MM-dd HH" part, so appending
        // ":00:00" truncates the current time to the start of its hour.
        String startTime = sdf.format(date).substring(0, 13) + ":00:00";
        String timeHour = sdfHour.format(date);
        String endTime = startTime;
        Log.d(TAG, "SelectTime\uff1a\u521d\u59cb\u5316 startTime: " + startTime);
        Log.d(TAG, "SelectTime\uff1a\u521d\u59cb\u5316 endTime: " + endTime);
        // Unlike the strings, these timestamps are not rounded to the hour, and start and end are
        // equal. A timed share is therefore rejected until a later end time is picked.
        startTimestamp = System.currentTimeMillis() / 1000;
        endTimestamp = System.currentTimeMillis() / 1000;
        this.startTime = startTime;
        this.endTime = endTime;

        tvStartTime.setText(timeHour);
        tvEndTime.setText(timeHour);
    }

    private void init() {
        etMemberTel = findViewById(R.id.et_member_tel);
        etMemberName = findViewById(R.id.et_member_name);
        ivCommunicationTel = findViewById(R.id.iv_communication_tel);
        rlStartTime = findViewById(R.id.rl_add_member_start_time);
        rlEndTime = findViewById(R.id.rl_add_member_end_time);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        ivPermissionSwitch = findViewById(R.id.iv_share_permission_switch);
        ivUnlockPermissionSwitch = findViewById(R.id.iv_unlock_permission_switch);
        llEffectiveTime = findViewById(R.id.rl_add_member_effective_time);
        btnOk = findViewById(R.id.btn_add_member);
        tvTextPermissionUnlock = findViewById(R.id.tv_text_member_permission_unlock);

        // lockType is upper-cased before each check, so the match is case-insensitive. The same
        // four substrings decide the unlock confirmation in onClick.
        if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0")
                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
            tvTextPermissionUnlock.setText("\u8fdc\u7a0b\u5f00\u9501\u6743\u9650");
        } else {
            tvTextPermissionUnlock.setText("\u5f00\u9501\u6743\u9650");
        }
        // Applies the project's input filter to the nickname field; onClick still validates the
        // name again with checkUserName.
        MyUtils.setEditTextInhibitInputSpeChat(etMemberName);
        ivCommunicationTel.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        ivPermissionSwitch.setOnClickListener(this);
        ivUnlockPermissionSwitch.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Posts the new screen to the server with the user's stored phone and token read from
     * SharedPreference. The method parameters other than mobilephone and name do not reach the
     * request map.
     */
    private void addMember(String mobilephone, String name, String startTime, String endTime, boolean isManager) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/screenDevice/addScreenDevice";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // The entered account is sent as the screen serial number, and the nickname as screenNick.
        params.put("screenSn", mobilephone);
        params.put("screenNick", name);
        params.put("startTime", "0");
        params.put("endTime", "0");
        params.put("role", "2");
        params.put("authId", authId);
        params.put("lockId", lockId);
        // The unlock switch sets two fields together: remoteUnlock 1 with permission openLock, or
        // 0 with an empty permission.
        if (isUnlockPermission) {
            params.put("remoteUnlock", "1");
            params.put("permission", "openLock");
        } else {
            params.put("remoteUnlock", "0");
            params.put("permission", "");
        }

        HttpRequest.postCommon(this, url, params, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "xiongmai: myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // 200 adds the screen and closes the activity, 40002 means the token expired,
                    // and any other code is mapped to a message by ErrorCode. Malformed JSON is
                    // only printed, so the user gets no feedback.
                    if (object.getInt("code") == 200) {
                        showToast("\u6dfb\u52a0\u5206\u5c4f\u6210\u529f");
                        finish();
                    } else if (object.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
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
     * Maps each raw contact id to its version.
     */
    public static Map<String, String> getSysAllState(Context context) {
        // Empty when the query returns null or no rows.
        Map<String, String> resMap = new HashMap<String, String>();
        Cursor cursor = context.getContentResolver().query(raw_uri, new String[]{"contact_id",
                "version"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                if (id != null) {
                    // Rows with a null contact_id are skipped. Several raw contacts of one contact
                    // share a key, so the last row read wins.
                    resMap.put(id, cursor.getString(1));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return resMap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_member:
                // Both inputs are trimmed first, so a name of spaces only counts as empty.
                tel = etMemberTel.getText().toString().trim();
                name = etMemberName.getText().toString().trim();

                if (TextUtils.isEmpty(tel)) {
                    showToast("\u8bf7\u8f93\u5165\u5206\u5c4f\u8d26\u53f7");
                } else if (MyUtils.checkTelNo(tel)) {
                    showToast("\u8bf7\u8f93\u5165\u6709\u6548\u5206\u5c4f\u8d26\u53f7");
                } else if (TextUtils.isEmpty(name)) {
                    showToast("\u8bf7\u8f93\u5165\u5206\u5c4f\u540d\u79f0");
                } else if (name.length() > 6) {
                    showToast("\u8f93\u5165\u5206\u5c4f\u540d\u79f0\u8d85\u8fc76\u4e2a\u5b57\u7b26");
                } else if (!MyUtils.checkUserName(name)) {
                    showToast("\u5206\u5c4f\u540d\u79f0\u4e0d\u80fd\u5305\u542b\u7279\u6b8a\u5b57\u7b26");
                } else {
                    if (isManager) {
                        Log.d(TAG, "myResponse: onClick: \u6c38\u4e45");
                        toShareMember();
                    } else {
                        // With permanent access the time window is not checked. Otherwise the end
                        // must be at least one second after the start; for example a start of 3600
                        // and an end of 3600 gives 0 and is rejected.
                        if (endTimestamp - startTimestamp > 0) {
                            Log.d(TAG, "myResponse: \u5f00\u59cb\u65f6\u95f4\uff1a" + startTime);
                            Log.d(TAG, "myResponse: \u7ed3\u675f\u65f6\u95f4\uff1a" + endTime);
                            toShareMember();
                        } else {
                            showToast("\u7ed3\u675f\u65f6\u95f4\u8981\u5927\u4e8e\u5f00\u59cb\u65f6\u95f4");
                        }
                    }
                }
                break;
            case R.id.iv_communication_tel:
                // Request code 100 is handled in onActivityResult, which copies the scanned
                // deviceCode into the account field.
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, 100);
                break;
            // Flips between permanent access (time rows hidden) and a timed window (time rows
            // shown), and also sets the role string to 1 or 2.
            case R.id.iv_share_permission_switch:
                if (isManager) {
                    isManager = false;
                    role = "2";
                    ivPermissionSwitch.setImageResource(R.mipmap.ic_switch_off);
                    rlStartTime.setVisibility(View.VISIBLE);
                    rlEndTime.setVisibility(View.VISIBLE);
                } else {
                    isManager = true;
                    role = "1";
                    ivPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
                    rlStartTime.setVisibility(View.GONE);
                    rlEndTime.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_unlock_permission_switch:
                // Turning the switch off is immediate. Turning it on for the listed lock types
                // waits for the confirmation dialog, whose OK button sets the flag.
                if (isUnlockPermission) {
                    isUnlockPermission = false;
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_off);
                } else if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0")
                        || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                    showFarUnlockTip("\u4ec5\u6309\u538b\u95e8\u94c360\u79d2\u5185\u53ef\u8fdc\u7a0b\u5f00\u9501");
                } else {
                    isUnlockPermission = true;
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
                }
                break;
            case R.id.rl_add_member_end_time:
                timeTemp = 2;
                // Each tap builds a new hour-resolution picker with the current time as its
                // minimum. timeTemp tells onDateSet which field the chosen value belongs to.
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("\u7ed3\u675f\u65f6\u95f4")
                        .setType(Type.YEAR_MONTH_DAY_HOUR)
                        .setCallBack(AddSplitScreenActivity.this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "\u6240\u6709");
                break;
            case R.id.rl_add_member_start_time:
                timeTemp = 1;
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("\u5f00\u59cb\u65f6\u95f4")
                        .setType(Type.YEAR_MONTH_DAY_HOUR)
                        .setCallBack(AddSplitScreenActivity.this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "\u6240\u6709");
                break;
        }
    }

    /**
     * XM video locks first share the device through the XM account, other locks are added directly.
     */
    private void toShareMember() {
        // A null or empty from goes straight to addMember, as any other value besides XMVideoLock
        // does.
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("XMVideoLock")) {
                // Only starts an asynchronous user query; adding continues in onShareResult once
                // the share itself succeeds.
                getXMShareAccountId("xm" + etMemberTel.getText().toString().trim());
            } else {
                addMember(tel, name, startTime, endTime, isManager);
            }
        } else {
            addMember(tel, name, startTime, endTime, isManager);
        }
    }

    private void getXMShareAccountId(String account) {
        // Unreachable for the only caller shown, since the argument always has the prefix, but it
        // guards other callers.
        if (TextUtils.isEmpty(account)) {
            Log.e(TAG, "xiongmai: getXMShareAccountId: account is null");
            return;
        }
        Log.d(TAG, "xiongmai: getXMShareAccountId: account: " + account);
        if (shareManager != null) {
            shareManager.userQuery(account);
        }
    }

    private void shareXMDevice(String userId) {
        // An empty devId or userId stops the chain with only a log line, so the progress state is
        // left to the user.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "xiongmai: shareXMDevice: devId is null");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "xiongmai: shareXMDevice: userId is null");
            return;
        }
        // The device's stored user name, password and type are read from DevDataCenter and passed
        // to shareDev; an unknown devId ends the chain with a log entry.
        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
        if (xmDevInfo != null) {
            Log.d(TAG, "xiongmai: shareXMDevice: " + devId + "\u5206\u4eab\u8bbe\u5907\u7c7b\u578b: " + xmDevInfo.getDevType());
            if (shareManager != null) {
                shareManager.shareDev(devId, userId, xmDevInfo.getDevUserName(), xmDevInfo.getDevPassword(), xmDevInfo.getDevType(), "");
            }
        } else {
            Log.e(TAG, "xiongmai: shareXMDevice: xmDevInfo is null");
        }
    }

    @Override
    public void onShareResult(ShareInfo shareInfo) {
        if (shareInfo != null) {
            // Handles both stages of the share chain: SEARCH_USER leads to shareXMDevice, and
            // SHARE_DEV leads to addMember. Results of any other operation are ignored.
            if (shareInfo.getOperating() == ShareManager.OPERATING.SEARCH_USER) {
                if (shareInfo.isSuccess()) {
                    if (shareInfo.getResultJson() != null) {
                        // Parsed with fastjson into SearchUserInfoBean objects; only the first
                        // entry is used.
                        userQueryBeans = JSON.parseArray(shareInfo.getResultJson(), SearchUserInfoBean.class);
                    }
                    if (userQueryBeans != null && !userQueryBeans.isEmpty()) {
                        Log.d(TAG, "xiongmai: onShareResult: \u67e5\u8be2\u5230\u96c4\u8fc8\u5206\u4eab\u8d26\u53f7 account\uff1a" + userQueryBeans.get(0).getAccount() + " id: " + userQueryBeans.get(0).getId());
                        shareXMDevice(userQueryBeans.get(0).getId());
                    } else {
                        Log.e(TAG, "xiongmai: onShareResult: \u67e5\u8be2\u5230\u96c4\u8fc8\u5206\u4eab\u8d26\u53f7 null");
                        showToast("\u5206\u4eab\u8bbe\u5907\u5931\u8d25");
                        showTipUserLogin();
                    }
                } else {
                    Log.e(TAG, "xiongmai: onShareResult: \u672a\u67e5\u8be2\u5230\u96c4\u8fc8\u5206\u4eab\u8d26\u53f7id shareInfo.isSuccess() is false");
                    showToast("\u5206\u4eab\u8bbe\u5907\u5931\u8d25");
                    showTipUserLogin();
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.SHARE_DEV) {
                // The server-side add happens only after the device share reports success.
                if (shareInfo.isSuccess()) {
                    Log.d(TAG, "xiongmai: onShareResult: \u5206\u4eab\u96c4\u8fc8\u8bbe\u5907\u6210\u529f");
                    addMember(tel, name, startTime, endTime, isManager);
                } else {
                    Log.e(TAG, "xiongmai: onShareResult: \u5206\u4eab\u96c4\u8fc8\u8bbe\u5907\u5931\u8d25 shareInfo.isSuccess() is false");
                    showToast("\u5206\u4eab\u8bbe\u5907\u5931\u8d25");
                }
            }
        } else {
            Log.e(TAG, "xiongmai: onShareResult: shareInfo is null");
            showToast("\u5206\u4eab\u8bbe\u5907\u5931\u8d25");
        }
    }

    /**
     * Asks the user to have the target account registered and logged in before sharing.
     */
    private void showTipUserLogin() {
        // Goes through myHandler so the dialog is shown on the handler's looper, and the
        // RequestShareFail case also clears any pending timer ticks.
        Message msg = Message.obtain();
        msg.what = RequestShareFail;
        String content = "\u8bf7\u5148\u8ba9\u5206\u4eab\u7528\u6237\u5728" + getResources().getString(R.string.app_name) + "\u4e0a\u6ce8\u518c\u5e76\u767b\u5f55\u540e\u518d\u5206\u4eab";
        msg.obj = content;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d(TAG, "SelectTime: " + millseconds);
        // The picked value is kept as a full yyyy-MM-dd HH:mm:ss string in the fields, while the
        // screen shows only the date and hour.
        Date date = new Date(millseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfHour = new SimpleDateFormat("yyyy-MM-dd HH");
        String text = sdf.format(date);
        String timeHour = sdfHour.format(date);
        // Any other timeTemp value leaves both times unchanged.
        if (timeTemp == 1) {
            Log.d(TAG, "SelectTime\uff1astartTime: " + text);
            startTimestamp = millseconds / 1000;
            startTime = text;
            tvStartTime.setText(timeHour);
        } else if (timeTemp == 2) {
            Log.d(TAG, "SelectTime\uff1aendTime: " + text);
            endTimestamp = millseconds / 1000;
            endTime = text;
            tvEndTime.setText(timeHour);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 48 is the contact pick started by intentToContact.
        if (requestCode == 48) {
            if (data != null) {
                //picked contact: read name and number
                Uri uri = data.getData();
                Log.d(TAG, "onActivityResult: " + uri);
                String name = null;
                String tel = null;
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = null;

                if (uri != null) {
                    cursor = contentResolver.query(uri,
                            new String[]{"display_name", "data1"},
                            null, null, null);
                }
                if (cursor != null) {
                    Log.d(TAG, "onActivityResult: cursor size\uff1a" + cursor.getCount());
                    // When the cursor has several rows, only the last row's name and number are
                    // kept.
                    while (cursor.moveToNext()) {
                        name = cursor.getString(cursor.getColumnIndex("display_name"));
                        tel = cursor.getString(cursor.getColumnIndex("data1"));
                    }
                    cursor.close();
                }
                if (tel != null) {
                    //strip dashes and spaces from the number
                    tel = tel.replaceAll("-", " ");
                    tel = tel.replaceAll(" ", "");
                }
                etMemberName.setText(name);
                etMemberTel.setText(tel);
            }
        } else if (requestCode == 100) {
            if (data != null) {
                // Comes from ScanActivity; an empty or missing value leaves the current account
                // text untouched.
                String dataBean = data.getStringExtra("deviceCode");
                Log.d(TAG, "iot: \u626b\u7801\u7ed3\u679c deviceCode:" + dataBean);
                if (!TextUtils.isEmpty(dataBean)) {
                    etMemberTel.setText(dataBean);
                }
            }
        }
    }

    /**
     * Confirms enabling remote unlock.
     */
    private void showFarUnlockTip(String msg) {
        // Created once and reused; the texts and both listeners are set again on every call, so
        // repeated taps show the same dialog.
        if (dialogTipFarUnlock == null) {
            dialogTipFarUnlock = new MyDialogNew(this, false, true);
        }
        dialogTipFarUnlock.setTitle("\u63d0\u793a");
        dialogTipFarUnlock.setMessage(msg);
        dialogTipFarUnlock.setCancelButton(R.string.cancel);
        dialogTipFarUnlock.setSubmitButton("\u5f00\u542f");
        // Only this confirmation turns the remote unlock flag on for the matching lock types.
        dialogTipFarUnlock.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipFarUnlock.dismiss();
                isUnlockPermission = true;
                ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
            }
        });
        dialogTipFarUnlock.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipFarUnlock.isShow()) {
                    dialogTipFarUnlock.dismiss();
                }
            }
        });
        dialogTipFarUnlock.show();
    }

    private void showShareFailTip(String content) {
        // A new dialog is built on each call and replaces the previous reference.
        dialogShareFailTip = new DiagAlertDialog(this);
        dialogShareFailTip.setTitle(R.string.tip);
        dialogShareFailTip.setMessageNew(AddSplitScreenActivity.this, content);
        dialogShareFailTip.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogShareFailTip.dismiss();
            }
        });
        dialogShareFailTip.show();
    }

    private void showTipTokenFail() {
        // Dismissing with OK leads to tokenFail, so the user cannot stay on this screen after a
        // token error.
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

    private void tokenFail() {
        // Clears the lock id kept in MyApplication, then opens FirstActivity and closes this one.
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 grants access to contacts; reads only the first grant result.
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToContact();
            } else {
                Toast.makeText(this, "\u6388\u6743\u88ab\u7981\u6b62", Toast.LENGTH_SHORT).show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the contact picker for phone numbers.
     */
    private void intentToContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // The result arrives in onActivityResult under request code 48, where the data URI is
        // queried for display_name and data1.
        startActivityForResult(intent, 48);
    }
}
