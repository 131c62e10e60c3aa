/*
 * Runs the screen that adds a member to a lock. It collects a phone number, a name, a member type
 * (family or tenant), an unlock switch with optional password, fingerprint, face and card rights,
 * and either an unlimited or a bounded validity window, then posts them to the smartlock addMember
 * endpoint. onClick validates the input and writes the result into fields such as tel, name, role,
 * permission and the time strings. For a from extra of "BrivaroVideoLock" or "XMVideoLock" the
 * device is first shared with the member's account, and the share callbacks later read those same
 * fields to call addMember. The BrivaroVideoLock share runs on a worker thread and reports through
 * myHandler, while handlerTime times it out. The XMVideoLock share goes through ShareManager's
 * userQuery and then shareDev, with each result arriving in onShareResult.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.permission.PermissionListener;
import com.bririvio.intelligent.permission.PermissionsUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.HttpUtil;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, time-picker callback (onDateSet) and ShareManager result
 * listener. That is why init registers `this` on every switch and row, and why onCreate adds
 * `this` to shareManager.
 */
public class AddMemberNewActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener, ShareManager.OnShareManagerListener {

    public static final int BASE_VALUE_PERMISSION = 1;
    public static final int PERMISSION_REQ_ID_CAMERA = 3;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    public static final int REQUEST_MEDIA_PROJECTION = 1;

    private static final String TAG = AddMemberNewActivity.class.getName();

    /**
     * Static, so every instance of this screen shares one value. Each onCreate overwrites it with
     * the "from" extra, which is null when the intent lacks that extra. toShareMember then falls
     * through to a plain addMember, because TextUtils.isEmpty treats null as empty.
     */
    public static String from = "";
    /**
     * 添加成员
     */
    private Button btnOk;
    private EditText etMemberTel;
    private EditText etMemberName;
    /**
     * 选择通讯录
     */
    private ImageView ivCommunicationTel;

    /**
     * 权限- 开锁
     */
    private RelativeLayout rlUnlockPermission;
    private ImageView ivUnlockPermissionSwitch;
    private TextView tvTextPermissionUnlock;
    /**
     * 有效时间
     */
    private LinearLayout llEffectiveTime;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private RelativeLayout rlForever;
    private ImageView ivForeverTime;

    /**
     * 生物识别等权限列表
     * */
    private LinearLayout llPermissionList;
    /**
     * 指纹 密码 人脸
     */
    private RelativeLayout rlFingerprintPermission;
    private ImageView ivPermissionFingerprintSwitch;
    private RelativeLayout rlPasswordPermission;
    private ImageView ivPermissionPasswordSwitch;
    private RelativeLayout rlFacerPermission;
    private ImageView ivPermissionFaceSwitch;
    private RelativeLayout rlMemberPermission;
    private RelativeLayout rlMemberType;
    private ImageView ivPermissionCardSwitch;//卡片权限开关
    /**
     * 成员类型：家人 / 租客
     */
    private LinearLayout llMemberFamily;
    private TextView tvMemberFamily;
    private ImageView ivMemberFamily;
    private LinearLayout llMemberTenant;
    private TextView tvMemberTenant;
    private ImageView ivMemberTenant;

    private MyDialogNew dialogTipFarUnlock;
    private TimePickerDialog dialogAll;
    private String lockId = "";
    private String authId = "";
    private String tel = "";
    private String name = "";
    private String startTime = "";
    private String endTime = "";
    private Long startTimestamp;
    /**
     * Both timestamps start at 0 seconds here and are replaced with the current time in initData.
     * onDateSet later overwrites them one at a time, depending on timeTemp.
     */
    private Long endTimestamp = startTimestamp = 0L;
    private String lockType = "";
    private TabBuddyInfo buddyInfo;
    private String devId = "";
    /**
     * 1 表示开始，2 表示结束，
     * 用于判断点击的是开始，还是结束时间
     */
    private int timeTemp = 1;
    /**
     * True means the member has no time limit. onClick then sends "0" for both startTime and
     * endTime and skips the start/end comparison. The iv_share_permission_switch click toggles it
     * and shows or hides the time rows to match.
     */
    private boolean isManagerNew = true;
    /**
     * Set again in onClick before every submit: "2" for selectMemberType 1 and "3" for the tenant
     * type. It is sent unchanged as the role parameter of addMember.
     */
    private String role = "2";
    /**
     * 是否有开锁权限
     */
    private boolean isUnlockPermission = true;
    /**
     * Rebuilt in onClick on each submit. It is "openLock" followed by the enabled suffixes from
     * list, or an empty string when the unlock switch is off.
     */
    String permission = "openLock";

    //移康
    private String userUid, userToken;
    private String MAIN_URL;
    /**
     * Counts the once-per-second ticks of handlerTime during a BrivaroVideoLock share.
     * toShareMember resets it to 0 before each share.
     */
    int timerShare = 0;
    private ShareManager shareManager;

    /**
     * Set to true by every myHandler result, failures included. It therefore marks that the share
     * thread has answered, which stops the handlerTime timeout from showing its own failure toast.
     */
    private boolean isShareSuccess = false;

    private DiagAlertDialog dialogShareFailTip;
    private DiagAlertDialog dialogTip;
    private BrivaroPreference brivaroPreference;

    /**
     * Has the same value as RequestSuccess, but the two go to different handlers (handlerTime and
     * myHandler), so their what codes never meet.
     */
    private final int TimerShareVideo = 100;
    private int selectMemberType=1;//选择成员的类型 ，默认为普通成员

    /**
     * Both default to "1" unless the intent carries fingerStatus or cardStatus. In this class they
     * are only handed to FunctionAndProcessUtile in init.
     */
    private String fingerStatus = "1";
    private String cardStatus = "1";
    /**
     * Holds the four permission suffixes in a fixed order: index 0 password, 1 fingerprint, 2
     * face, 3 card. onClick and setFunction address them by these indexes. listStatus maps each
     * suffix to whether its switch is on, and onClick appends on entries in list order.
     */
    List<String> list = new ArrayList<String>() {
    };
    HashMap<String, Boolean> listStatus = new HashMap<>();

    /**
     * First marks all four suffixes off, then turns each one on whose feature code is present in
     * MyApplication.functAndProcess, showing both the list container and that row. For example,
     * codes "4" and "6" leave password and face on, and fingerprint and card off. Rows whose code
     * is absent keep the visibility the layout gave them. Calls must happen after init, because it
     * touches bound views.
     */
    private void setFunction() {
        list.add(",bleAddPass");
        list.add(",bleAddFinger");
        list.add(",bleAddFace");
        list.add(",bleAddCard");
        for (int i = 0; i < list.size(); i++) {
            listStatus.put(list.get(i), false);
        }
        if (MyApplication.functAndProcess.contains("4")) {
            listStatus.put(list.get(0), true);
            llPermissionList.setVisibility(View.VISIBLE);
            rlPasswordPermission.setVisibility(View.VISIBLE);
        }
        if (MyApplication.functAndProcess.contains("5")) {
            listStatus.put(list.get(1), true);
            llPermissionList.setVisibility(View.VISIBLE);
            rlFingerprintPermission.setVisibility(View.VISIBLE);
        }
        if (MyApplication.functAndProcess.contains("6")) {
            listStatus.put(list.get(2), true);
            llPermissionList.setVisibility(View.VISIBLE);
            rlFacerPermission.setVisibility(View.VISIBLE);
        }

        //卡片权限
        if (MyApplication.functAndProcess.contains("7")){
            listStatus.put(list.get(3), true);
            llPermissionList.setVisibility(View.VISIBLE);
            rlMemberPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_new);
        // Registered before the views are bound. The receiver's only job is to rerun setFunction
        // once the function list is announced. onDestroy unregisters it.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        // Can be null when the caller omits the extra. lockId and authId are read the same way and
        // are sent as-is in addMember.
        from = intent.getStringExtra("from");
        if (intent.hasExtra("lockType")){
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: 产品型号："+lockType);
        //移康
        if (intent.hasExtra("buddyInfo")) {
            buddyInfo = (TabBuddyInfo) intent.getSerializableExtra("buddyInfo");
            if (buddyInfo != null) {
                Log.d(TAG, "wyc: 移康 bid = " + buddyInfo.getBid());
            }
        }
        if (intent.hasExtra("fingerStatus")){
            fingerStatus = intent.getStringExtra("fingerStatus");
        }
        if (intent.hasExtra("cardStatus")){
            cardStatus = intent.getStringExtra("cardStatus");
        }
        //雄迈
        if (intent.hasExtra("devId")) {
            devId = intent.getStringExtra("devId");
            Log.d(TAG, "xiongmai: onCreate: 雄迈devId：" + devId);
        }
        Log.d(TAG, "wyc: iot: from = " + from);

        // The uid, token and host read here are used only by shareBrivaroDevice. MAIN_URL is that
        // host without a scheme, and addMember does not use it.
        brivaroPreference = new BrivaroPreference(this);
        userUid = brivaroPreference.getString("userUid");
        userToken = brivaroPreference.getString("userToken");
        MAIN_URL = brivaroPreference.getString("distributeNoCoreIp");
        Log.d(TAG, "wyc: 移康 userUid = " + userUid);
        Log.d(TAG, "wyc: 移康 userToken is empty = " + TextUtils.isEmpty(userToken));
        Log.d(TAG, "wyc: 移康 MAIN_URL = " + MAIN_URL);
        // If getInstance or init throws, the exception is only logged and the screen carries on.
        // getXMShareAccountId, shareXMDevice and onDestroy each check shareManager for null before
        // using it.
        try {
            shareManager = ShareManager.getInstance(this);
            shareManager.init();
            shareManager.addShareManagerListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "xiongmai: onCreate: " + e.getMessage());
        }
        // Order matters. init binds the views and may call setFunction, which needs those views,
        // and initData then writes into the time views that init bound.
        initView(this, "新增成员");
        init();
        initData();
    }

    /**
     * Matches only the FUN_AND_PROCS action, so mGattUpdateReceiver sees no other broadcasts.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FunctionAndProcessUtile.FUN_AND_PROCS);
        return intentFilter;
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (FunctionAndProcessUtile.FUN_AND_PROCS.equals(action)) {
                setFunction();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // handlerTime is cleared and set to null so no timeout tick runs on a finished screen.
        // myHandler keeps its reference but guards itself with isDestroyed. unInit is paired with
        // the init call in onCreate.
        super.onDestroy();
        try {
            unregisterReceiver(mGattUpdateReceiver);
            if (handlerTime != null){
                handlerTime.removeCallbacksAndMessages(null);
                handlerTime = null;
            }
            if (myHandler != null){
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
     * Resets the form to its opening state: unlock row visible, unlimited time on, and both times
     * set to now. Because the two timestamps are equal, turning off unlimited time and submitting
     * without picking new times fails the end-after-start check in onClick.
     */
    private void initData() {
        rlUnlockPermission.setVisibility(View.VISIBLE);
        isManagerNew = true;
        ivForeverTime.setImageResource(R.mipmap.ic_switch_on);
        // 获取时间格式
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String start = format.format(date);
        // Keeps the date and the hour and zeroes the rest. If now is 14:37:52, format yields
        // "yyyy-MM-dd 14:37:52", and its first 13 characters end at "14", giving "yyyy-MM-dd
        // 14:00:00". The labels instead show the minute form "yyyy-MM-dd 14:37".
        String startTimeNow = start.substring(0, 13);
        startTimeNow = startTimeNow + ":00:00";
        String endTimeNow = simpleDateFormat.format(date);
        Log.d(TAG, "SelectTime：初始化 startTime: " + startTimeNow);
        Log.d(TAG, "SelectTime：初始化 endTime: " + startTimeNow);
        // Timestamps are in seconds, matching onDateSet's millis / 1000, so onClick compares like
        // with like.
        startTimestamp = (System.currentTimeMillis() / 1000);
        endTimestamp = (System.currentTimeMillis() / 1000);
        startTime = startTimeNow;
        endTime = startTimeNow;
        tvStartTime.setText(endTimeNow);
        tvEndTime.setText(endTimeNow);
    }

    /**
     * Binds every view used elsewhere and routes all their clicks to onClick, so a new switch must
     * be both bound here and handled there.
     */
    private void init() {
        etMemberTel = (EditText) findViewById(R.id.et_member_tel);
        etMemberName = (EditText) findViewById(R.id.et_member_name);
        ivCommunicationTel = (ImageView) findViewById(R.id.iv_communication_tel);
        rlUnlockPermission = (RelativeLayout) findViewById(R.id.rl_member_permission_unlock);
        ivUnlockPermissionSwitch = (ImageView) findViewById(R.id.iv_unlock_permission_switch);
        llEffectiveTime = (LinearLayout) findViewById(R.id.rl_add_member_effective_time);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_add_member_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_add_member_end_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        rlForever = (RelativeLayout) findViewById(R.id.rl_forever_time);
        ivForeverTime = (ImageView) findViewById(R.id.iv_share_permission_switch);
        btnOk = (Button) findViewById(R.id.btn_add_member);
        tvTextPermissionUnlock = (TextView) findViewById(R.id.tv_text_member_permission_unlock);
        ivPermissionCardSwitch = (ImageView) findViewById(R.id.iv_permission_card_switch);
        ivPermissionFingerprintSwitch = (ImageView) findViewById(R.id.iv_permission_fingerprint_switch);
        ivPermissionPasswordSwitch = (ImageView) findViewById(R.id.iv_permission_password_switch);
        ivPermissionFaceSwitch = (ImageView) findViewById(R.id.iv_permission_face_switch);

        llPermissionList = (LinearLayout) findViewById(R.id.ll_permission_list);
        rlMemberType=(RelativeLayout) findViewById(R.id.rl_member_type);
        llMemberFamily=(LinearLayout) findViewById(R.id.ll_member_type_family);
        tvMemberFamily=(TextView) findViewById(R.id.tv_member_type_family);
        ivMemberFamily=(ImageView) findViewById(R.id.iv_member_type_family);
        llMemberTenant=(LinearLayout) findViewById(R.id.ll_member_type_tenant);
        tvMemberTenant=(TextView) findViewById(R.id.tv_member_type_tenant);
        ivMemberTenant =(ImageView) findViewById(R.id.iv_member_type_tenant);

        rlMemberPermission = (RelativeLayout) findViewById(R.id.rl_member_permission);
        rlFingerprintPermission = (RelativeLayout) findViewById(R.id.rl_permission_fingerprint);
        rlPasswordPermission = (RelativeLayout) findViewById(R.id.rl_permission_password);
        rlFacerPermission = (RelativeLayout) findViewById(R.id.rl_permission_face);

        //禁止输入特殊字符
        MyUtils.setEditTextInhibitInputSpeChat(etMemberName);
        ivCommunicationTel.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        ivForeverTime.setOnClickListener(this);

        ivUnlockPermissionSwitch.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        llMemberFamily.setOnClickListener(this);
        llMemberTenant.setOnClickListener(this);

        rlForever.setOnClickListener(this);
        ivPermissionCardSwitch.setOnClickListener(this);
        ivPermissionFingerprintSwitch.setOnClickListener(this);
        ivPermissionPasswordSwitch.setOnClickListener(this);
        ivPermissionFaceSwitch.setOnClickListener(this);
        // FunctionAndProcessUtile is built only when a lockType was passed and the shared function
        // list is still empty. Otherwise the existing list is applied right away below, and the
        // receiver handles a list that arrives later.
        if (!TextUtils.isEmpty(lockType)){
            if (MyApplication.functAndProcess.size()==0){
                new FunctionAndProcessUtile(AddMemberNewActivity.this, this,lockType,fingerStatus,cardStatus).bulid();
            }
        }
        if (MyApplication.functAndProcess.size()>0){
            setFunction();
        }
    }

    /**
     * Posts the collected member data to the smartlock addMember endpoint. It is reached directly
     * from toShareMember, or only after a successful device share (myHandler RequestSuccess, or a
     * SHARE_DEV result in onShareResult). The startTime and endTime passed in are the "yyyy-MM-dd
     * HH:mm:ss" strings from onDateSet or initData, or "0" when unlimited.
     */
    private void addMember(String tel, String name, String startTime, String endTime, boolean isManagerNew) {
        Log.d(TAG, "myResponse: 开始时间："+startTime);
        Log.d(TAG, "myResponse: 结束时间："+endTime);
        // This uses HttpConstant.MAIN_URL, not the MAIN_URL field. That field holds the host for
        // the Brivaro share call only.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/addMember";
        Map<String, String> map = new HashMap<>();
        // The caller's phone number and token come from SharedPreference, not from the
        // BrivaroPreference values read in onCreate. tel and name are the member's, as validated
        // in onClick.
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("userPhone", tel);
        map.put("username", name);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("role", role);
        map.put("authId", authId);
        map.put("lockId", lockId);
        // An empty permission is sent explicitly as "", so the key is present in every request.
        if (!TextUtils.isEmpty(permission)) {
            map.put("permission", permission);
        } else {
            map.put("permission", "");
        }

        // 日志中不输出 token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d(TAG, "myResponse:addMember: " + logMap.toString());
        // The callback finishes the screen only on code 200. Code 40002 shows the token dialog,
        // which sends the user back to FirstActivity. Any other code is turned into a message
        // through ErrorCode.
        HttpRequest.postCommon(this, url, map, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        showToast("添加成员成功");
                        finish();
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
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    private static final Uri rawUri = ContactsContract.RawContacts.CONTENT_URI;

    /**
     * 获取系统联系人的 id 与版本
     */
    public static Map<String, String> getSysAllState(Context context) {
        Map<String, String> data = new HashMap<String, String>();
        Cursor cursor = context.getContentResolver().query(rawUri, new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                if (id != null) {
                    String version = cursor.getString(1);
                    data.put(id, version);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_communication_tel://从通讯录选号码
                // The contact picker opens only after READ_CONTACTS is granted. A refusal shows a
                // toast and leaves the fields untouched.
                PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("注意:", "需要本地通讯录权限，才能获取联系人信息", "取消", "打开权限");
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        intentToContact();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        Toast.makeText(AddMemberNewActivity.this, "用户拒绝了读取通讯录权限", Toast.LENGTH_LONG).show();
                    }
                }, new String[]{Manifest.permission.READ_CONTACTS}, true, tipInfo);
                break;
            case R.id.iv_permission_card_switch:
                // Each of the four permission switches flips its own listStatus entry and its icon
                // together, so the two never disagree. The entry decides at submit time whether
                // that suffix (here the card one, index 3) is appended to permission.
                if (listStatus.get(list.get(3))) {
                    ivPermissionCardSwitch.setImageResource(R.mipmap.ic_switch_off);
                    listStatus.put(list.get(3), false);
                } else {
                    ivPermissionCardSwitch.setImageResource(R.mipmap.ic_switch_on);
                    listStatus.put(list.get(3), true);
                }
                break;
            case R.id.iv_permission_fingerprint_switch:
                if (listStatus.get(list.get(1))) {
                    ivPermissionFingerprintSwitch.setImageResource(R.mipmap.ic_switch_off);
                    listStatus.put(list.get(1), false);
                } else {
                    ivPermissionFingerprintSwitch.setImageResource(R.mipmap.ic_switch_on);
                    listStatus.put(list.get(1), true);
                }
                break;
            case R.id.iv_permission_password_switch:
                if (listStatus.get(list.get(0))) {
                    ivPermissionPasswordSwitch.setImageResource(R.mipmap.ic_switch_off);
                    listStatus.put(list.get(0), false);
                } else {
                    ivPermissionPasswordSwitch.setImageResource(R.mipmap.ic_switch_on);
                    listStatus.put(list.get(0), true);
                }
                break;
            case R.id.iv_permission_face_switch:
                if (listStatus.get(list.get(2))) {
                    ivPermissionFaceSwitch.setImageResource(R.mipmap.ic_switch_off);
                    listStatus.put(list.get(2), false);
                } else {
                    ivPermissionFaceSwitch.setImageResource(R.mipmap.ic_switch_on);
                    listStatus.put(list.get(2), true);
                }
                break;
            case R.id.iv_share_permission_switch:
                // Switching unlimited time on hides the start and end rows, and switching it off
                // shows them. The stored timestamps are kept, so earlier picks still count after
                // toggling back.
                if (!isManagerNew) {
                    isManagerNew = true;
                    ivForeverTime.setImageResource(R.mipmap.ic_switch_on);
                    llEffectiveTime.setVisibility(View.GONE);
                } else {
                    ivForeverTime.setImageResource(R.mipmap.ic_switch_off);
                    llEffectiveTime.setVisibility(View.VISIBLE);
                    isManagerNew = false;
                }
                break;
            case R.id.iv_unlock_permission_switch:
                // Turning unlock off hides both the permission list and the unlimited-time row.
                // Turning it on brings the list back only for the family type, because tenants
                // never see it.
                if (isUnlockPermission) {
                    isUnlockPermission = false;
                    llPermissionList.setVisibility(View.GONE);
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_off);
                    rlForever.setVisibility(View.GONE);
                } else {
                    isUnlockPermission = true;
                    if (selectMemberType!=2){
                        //  选择普通用户
                        llPermissionList.setVisibility(View.VISIBLE);
                    }
                    rlForever.setVisibility(View.VISIBLE);
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
                }
                break;
            case R.id.btn_add_member:
                // Checks run in order and stop at the first failure with a toast: phone format,
                // non-empty name, at most 6 characters, no special characters, and not the admin's
                // own phone. Only input that passes all of them reaches toShareMember.
                tel = etMemberTel.getText().toString().trim();
                name = etMemberName.getText().toString().trim();
                String phone = SharedPreference.getInstance().getString(context, "mobilePhone", "");
                if (!MyUtils.checkTelNo(tel)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入成员名称");
                    return;
                }
                // A 7-character name such as "abcdefg" is rejected here, while "abcdef" passes on
                // to the character check.
                if (name.length() > 6) {
                    showToast("输入成员名称超过6个字符");
                    return;
                }
                if (!MyUtils.checkUserName(name)) {
                    showToast("成员名称不能包含特殊字符");
                    return;
                }

                if (tel.equals(phone)) {
                    showToast("添加的成员手机号不能和管理员一样");
                    return;
                }
                // The tenant branch clears permission, but the unlock block below rebuilds it
                // anyway. A tenant with unlock on therefore gets plain "openLock" with no
                // suffixes, because the suffix loop runs only for selectMemberType 1.
                if (selectMemberType==1){ //普通成员
                    role = "2";
                } else {
                    role = "3";//租客
                    permission="";
                }
                // For example, a family member with unlock, password and face on and fingerprint
                // and card off gets "openLock,bleAddPass,bleAddFace", since the suffixes carry
                // their own commas.
                if (isUnlockPermission) {
                    permission = "openLock";
                    if (selectMemberType==1)
                    for (int i = 0; i < list.size(); i++) {
                        if (listStatus.get(list.get(i))) {
                            permission += list.get(i);
                        }
                    }
                } else {
                    permission = "";
                }
                // With limited time, the end must be strictly later. A start of 10:00 and an end
                // of 09:30 on the same day give -1800 seconds, and equal times give 0, and both
                // are rejected.
                if (isManagerNew) {
                    startTime = "0";
                    endTime = "0";
                } else {
                    if ((endTimestamp - startTimestamp) <= 0) {
                        showToast("结束时间要大于开始时间");
                        return;
                    }
                }
                Log.d(TAG, "wyc: onClick:  ");
                toShareMember();
                break;
            // Selecting family re-syncs the unlock icon and the unlimited-time row with
            // isUnlockPermission, then highlights family and clears the tenant highlight.
            case R.id.ll_member_type_family:
                selectMemberType=1;
                if (isUnlockPermission) {
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
                    rlForever.setVisibility(View.VISIBLE);
                } else {
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_off);
                    rlForever.setVisibility(View.GONE);
                }
                tvMemberFamily.setTextColor(getResources().getColor(R.color.colorTextBlue));
                ivMemberFamily.setImageResource(R.mipmap.ic_chose_ok);
                tvMemberTenant.setTextColor(getResources().getColor(R.color.color_333333));
                ivMemberTenant.setImageResource(R.mipmap.ic_chose_no);
                // The switch icon and the list follow isUnlockPermission, as the switch itself
                // sets them.
                llPermissionList.setVisibility(isUnlockPermission ? View.VISIBLE : View.GONE);

                break;
            case R.id.ll_member_type_tenant:
                // Selecting tenant keeps the unlock switch state but always hides the per-feature
                // permission list, matching the submit rule that tenants get no suffixes.
                selectMemberType=2;
                if (isUnlockPermission) {
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_on);
                    rlForever.setVisibility(View.VISIBLE);
                } else {
                    ivUnlockPermissionSwitch.setImageResource(R.mipmap.ic_switch_off);
                    rlForever.setVisibility(View.GONE);
                }
                tvMemberFamily.setTextColor(getResources().getColor(R.color.color_333333));
                ivMemberFamily.setImageResource(R.mipmap.ic_chose_no);
                tvMemberTenant.setTextColor(getResources().getColor(R.color.colorTextBlue));
                ivMemberTenant.setImageResource(R.mipmap.ic_chose_ok);
                llPermissionList.setVisibility(View.GONE);//租客不显示权限列表
                break;
            case R.id.rl_add_member_start_time:
                // timeTemp tells onDateSet which field the shared dialogAll result belongs to. The
                // picker's minimum is the current time, so past times cannot be chosen.
                timeTemp = 1;
                // 弹出底部时间选择器的对话框
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(AddMemberNewActivity.this.getResources().getColor(R.color.white))
                        .setTitleStringId("开始时间")
                        .setType(Type.MONTH_DAY_HOUR_MIN)
                        .setCallBack(AddMemberNewActivity.this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(AddMemberNewActivity.this.getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(AddMemberNewActivity.this.getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(AddMemberNewActivity.this.getSupportFragmentManager(), "所有");
                break;
            case R.id.rl_add_member_end_time:
                timeTemp = 2;
                // 弹出底部时间选择器的对话框
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(AddMemberNewActivity.this.getResources().getColor(R.color.white))
                        .setTitleStringId("结束时间")
                        .setType(Type.MONTH_DAY_HOUR_MIN)
                        .setCallBack(AddMemberNewActivity.this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(AddMemberNewActivity.this.getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(AddMemberNewActivity.this.getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(AddMemberNewActivity.this.getSupportFragmentManager(), "所有");
                break;
        }
    }

    /**
     * Reads tel, name, startTime and endTime from the fields onClick has just set. The same fields
     * are read again later by the share callbacks, so they must not change while a share is
     * running.
     */
    private void toShareMember() {
        // Selects the share path. "BrivaroVideoLock" shares through the Brivaro HTTP API and also
        // starts a timeout. "XMVideoLock" first looks up the XM account named "xm" + phone. Any
        // other value adds the member directly.
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("BrivaroVideoLock")) {//移康
                if (buddyInfo != null) {
                    Log.d(TAG, "wyc: onClick: 分享 deviceId = " + buddyInfo.getBid());
                    // The flag and counter are reset before the timer starts, so a previous
                    // share's state cannot end or shorten this one.
                    isShareSuccess = false;
                    timerShare = 0;
                    MyProgressDialog.showProgressDialog(AddMemberNewActivity.this, "加载中...");

                    // The timeout starts before the worker thread so it covers the whole request.
                    // Any myHandler result cancels it through removeMessages.
                    handlerTime.sendEmptyMessage(TimerShareVideo);
                    shareBrivaroDevice(userUid, userToken, buddyInfo.getBid(), tel);

                } else {
                    showToast("数据错误无法分享");
                    Log.e(TAG, "wyc: onClick: buddyInfo is null");
                }
            } else if (from.equals("XMVideoLock")) {//雄迈
                Log.e(TAG, "xm" + etMemberTel.getText().toString().trim());
                // The account name is "xm" followed by the phone text as trimmed from the field,
                // which is the same value onClick stored in tel. This path shows no progress
                // dialog and starts no timeout, so feedback comes only from onShareResult.
                getXMShareAccountId("xm" + etMemberTel.getText().toString().trim());
            } else {
                addMember(tel, name, startTime, endTime, isManagerNew);
            }
        } else {
            addMember(tel, name, startTime, endTime, isManagerNew);
        }
    }

    /**
     * Times out a BrivaroVideoLock share. It reposts itself every second until isShareSuccess
     * turns true or the counter passes 10. In the first case it only dismisses the progress
     * dialog, because myHandler has already handled the result.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TimerShareVideo:
                    if (isShareSuccess == false) {
                        // The counter climbs from 0 to 11 with one repost per step. The tick that
                        // sees 11, about 11 seconds after the first immediate message, dismisses
                        // the dialog and reports failure.
                        if (timerShare <= 10) {
                            timerShare++;
                            handlerTime.sendEmptyMessageDelayed(TimerShareVideo, 1000);
                        } else {
                            Log.d(TAG, "handleMessage: 分享超时");
                            isShareSuccess = false;
                            MyProgressDialog.dismissProgressDialog(AddMemberNewActivity.this);
                            showToast("添加失败，请稍后重试");
                        }
                    } else {
                        Log.d(TAG, "handleMessage: 猫眼分享成功");
                        MyProgressDialog.dismissProgressDialog(AddMemberNewActivity.this);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * 雄迈分享账号查询结果
     */
    private List<SearchUserInfoBean> userQueryBeans;

    /**
     * 获取雄迈分享账号ID
     */
    private void getXMShareAccountId(String account) {
        if (TextUtils.isEmpty(account)) {
            Log.e(TAG, "xiongmai: getXMShareAccountId: account is null");
            return;
        }

        Log.d(TAG, "xiongmai: getXMShareAccountId: account: " + account);
        if (shareManager != null) {
            shareManager.userQuery(account);
        }
    }

    /**
     * 分享雄迈设备
     */
    private void shareXMDevice(String shareTarget) {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "xiongmai: shareXMDevice: devId is null");
            return;
        }

        if (TextUtils.isEmpty(shareTarget)) {
            Log.e(TAG, "xiongmai: shareXMDevice: userId is null");
            return;
        }

        Log.e(TAG, "xiongmai: shareXMDevicedevId: " + devId);
        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);

        //分享设备
        if (xmDevInfo != null) {
            Log.d(TAG, "xiongmai: shareXMDevice: " + devId + "分享设备类型: " + xmDevInfo.getDevType());
            if (shareManager != null) {
                shareManager.shareDev(devId, shareTarget, xmDevInfo.getDevUserName(), xmDevInfo.getDevPassword(), xmDevInfo.getDevType(), "");
            }
        } else {
            Log.e(TAG, "xiongmai: shareXMDevice: xmDevInfo is null");
        }
    }

    /**
     * 雄迈回调函数
     */
    @Override
    public void onShareResult(ShareInfo shareInfo) {
        if (shareInfo != null) {
            Log.d(TAG, "xiongmai: onShareResult: 查询到雄迈分享账号 shareInfo：" + new Gson().toJson(shareInfo));

            if (shareInfo.getOperating() == ShareManager.OPERATING.SEARCH_USER) {//查询分享账号
                if (shareInfo.isSuccess()) {//查询到分享账号
                    if (shareInfo.getResultJson() != null) {
                        userQueryBeans = JSON.parseArray(shareInfo.getResultJson(), SearchUserInfoBean.class);
                    }

                    if (userQueryBeans != null && !userQueryBeans.isEmpty()) {
                        Log.d(TAG, "xiongmai: onShareResult: 查询到雄迈分享账号 account：" + userQueryBeans.get(0).getAccount() + " id: " + userQueryBeans.get(0).getId());
                        // Takes the first match as the member's account, even when the search
                        // returns more than one.
                        shareXMDevice(userQueryBeans.get(0).getId());//分享设备
                    } else {
                        Log.e(TAG, "xiongmai: onShareResult: 查询到雄迈分享账号 null");
                        showToast("分享设备失败");
                        showTipUserLogin();
                    }
                } else {
                    Log.e(TAG, "xiongmai: onShareResult: 未查询到雄迈分享账号id shareInfo.isSuccess() is false");
                    showToast("分享设备失败");
                    showTipUserLogin();
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.SHARE_DEV) {//分享设备
                if (shareInfo.isSuccess()) {//分享成功
                    Log.d(TAG, "xiongmai: onShareResult: 分享雄迈设备成功");
                    // addMember runs only after the device share succeeds, so a failed share
                    // leaves the member un-added on the server.
                    addMember(tel, name, startTime, endTime, isManagerNew);
                } else {
                    Log.e(TAG, "xiongmai: onShareResult: 分享雄迈设备失败 shareInfo.isSuccess() is false");
                    showToast("分享设备失败");
                }
            }
        } else {
            Log.e(TAG, "xiongmai: onShareResult: shareInfo is null");
            showToast("分享设备失败");
        }
    }

    /**
     * Goes through myHandler because it is also called from the Brivaro worker thread, and the
     * dialog has to be shown on the main thread.
     */
    private void showTipUserLogin() {
        Message message = Message.obtain();
        message.what = RequestShareFail;
        message.obj = "请先让分享用户在" + getResources().getString(R.string.app_name) + "上注册并登录后再分享";
        myHandler.sendMessage(message);
    }

    /**
     * The what codes myHandler understands. The share thread and showTipUserLogin post them so
     * dialogs and toasts run on the main thread.
     */
    private final int RequestSuccess = 100;
    private final int RequestFail = 101;
    private final int RequestShareFail = 102;

    /**
     * Receives the BrivaroVideoLock share outcome on the main thread. Every branch marks the share
     * as answered and cancels the timeout before acting. A failure shows a toast, a share failure
     * opens the register-and-login dialog, and success goes on to addMember.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The share thread can still answer after onDestroy, when handlerTime is null and the
            // screen is gone; its result is then dropped.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case RequestFail:
                    isShareSuccess = true;
                    handlerTime.removeMessages(TimerShareVideo);
                    MyProgressDialog.dismissProgressDialog(AddMemberNewActivity.this);
                    showToast(msg.obj.toString());
                    break;
                case RequestShareFail:
                    isShareSuccess = true;
                    handlerTime.removeMessages(TimerShareVideo);
                    MyProgressDialog.dismissProgressDialog(AddMemberNewActivity.this);
                    showShareFailTip(msg.obj.toString());
                    break;
                case RequestSuccess:
                    isShareSuccess = true;
                    handlerTime.removeMessages(TimerShareVideo);
                    MyProgressDialog.dismissProgressDialog(AddMemberNewActivity.this);
                    // Both code 0 and code 4407 from the share API land here, so addMember runs in
                    // either case.
                    addMember(tel, name, startTime, endTime, isManagerNew);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 移康分享设备
     */
    private void shareBrivaroDevice(final String uid, final String token, final String bid, final String nickName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The https URL is built from the host stored in preferences. The token
                    // travels in the query string but is left out of the logged parameters.
                    String getUrl = "https://" + MAIN_URL + "/brivaro/user/v2/share-device/share";
                    String param = "uid=" + uid + "&token=" + token + "&deviceId=" + bid + "&name=" + nickName;

                    Log.d(TAG, "wyc: shareDevice:param== " + "uid=" + uid + "&deviceId=" + bid + "&name=" + nickName);
                    Log.d(TAG, "wyc: shareDevice:url== " + getUrl);
                    String respon = HttpUtil.httpUrlConnectionForJson(getUrl, "GET", param);
                    Log.d(TAG, "wyc: shareDevice: " + respon);
                    if (!TextUtils.isEmpty(respon)) {
                        JSONObject jsonObject = new JSONObject(respon);
                        // Maps the response code to a myHandler outcome. 0 and 4407 count as
                        // success, 4412 opens the register-and-login tip, and 4633, 4001, 4502 and
                        // any other code become RequestFail with their own message.
                        if (jsonObject.getInt("code") == 0) {
                            Log.d(TAG, "wyc: 分享成功");
                            Message message = Message.obtain();
                            message.what = RequestSuccess;
                            message.obj = "分享成功";
                            myHandler.sendMessage(message);
                        } else if (jsonObject.getInt("code") == 4407) {
                            Log.d(TAG, "wyc: " + jsonObject.getInt("code") + ":" + jsonObject.getString("reason"));
                            Message message = Message.obtain();
                            message.what = RequestSuccess;
                            message.obj = "重复分享";
                            myHandler.sendMessage(message);
                        } else if (jsonObject.getInt("code") == 4633) {
                            Log.d(TAG, "wyc: " + jsonObject.getInt("code") + ":" + jsonObject.getString("reason"));
                            Message message = Message.obtain();
                            message.what = RequestFail;
                            message.obj = "无权限操作该设备";
                            myHandler.sendMessage(message);
                        } else if (jsonObject.getInt("code") == 4001) {
                            Log.d(TAG, "wyc: " + jsonObject.getInt("code") + ":" + jsonObject.getString("reason"));
                            Message message = Message.obtain();
                            message.what = RequestFail;
                            message.obj = "未知错误";
                            myHandler.sendMessage(message);
                        } else if (jsonObject.getInt("code") == 4412) {
                            Log.d(TAG, "wyc: " + jsonObject.getInt("code") + ":" + jsonObject.getString("reason"));
                            // Goes through showTipUserLogin, which sends RequestShareFail, so the
                            // share is still marked answered and the timeout is cancelled.
                            showTipUserLogin();
                        } else if (jsonObject.getInt("code") == 4502) {
                            Log.d(TAG, "wyc: " + jsonObject.getInt("code") + ":" + jsonObject.getString("reason"));
                            Message message = Message.obtain();
                            message.what = RequestFail;
                            message.obj = "当前用户已存在";
                            myHandler.sendMessage(message);
                        } else {
                            Log.d(TAG, "wyc: " + jsonObject.getInt("code") + ":" + jsonObject.getString("reason"));
                            Message message = Message.obtain();
                            message.what = RequestFail;
                            message.obj = "添加失败";
                            myHandler.sendMessage(message);
                        }
                    } else {
                        // An empty response is reported the same way as a thrown exception, as a
                        // network failure.
                        Log.d(TAG, "wyc: 网络请求失败");
                        Message message = Message.obtain();
                        message.what = RequestFail;
                        message.obj = "网络请求失败";
                        myHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    // Any exception, including a missing "code" or "reason" key, ends the thread
                    // with RequestFail, so the timeout never has to fire for it.
                    e.printStackTrace();
                    Log.d(TAG, "wyc: shareDevice：" + e.getMessage());
                    Log.d(TAG, "wyc: 网络请求失败");
                    Message message = Message.obtain();
                    message.what = RequestFail;
                    message.obj = "网络请求失败";
                    myHandler.sendMessage(message);
                }
            }
        }).start();


    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d(TAG, "SelectTime: " + millseconds);
        Date date = new Date(millseconds);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeShow = format.format(date);
        String timeShowTwo = simpleDateFormat.format(date);
        if (timeTemp == 1) {
            Log.d(TAG, "SelectTime：startTime: " + timeShow);
            // Integer division drops the milliseconds. A pick of 90,061,500 ms is stored as 90,061
            // s, the unit initData also uses.
            startTimestamp = (millseconds / 1000);
            startTime = timeShow;
            tvStartTime.setText(timeShowTwo);
        } else if (timeTemp == 2) {
            Log.d(TAG, "SelectTime：endTime: " + timeShow);
            endTimestamp = (millseconds / 1000);
            endTime = timeShow;
            tvEndTime.setText(timeShowTwo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 48 && data != null) {
            Uri uri = data.getData();
            Log.d(TAG, "onActivityResult: " + uri);
            ContentResolver contentResolver = getContentResolver();
            String name = null;
            String no = null;
            Cursor cursor = null;
            if (uri != null) {
                cursor = contentResolver.query(uri, new String[]{
                        "display_name", "data1"}, null, null, null);
            }
            if (cursor == null) {
                return;
            }
            Log.d(TAG, "onActivityResult: cursor size：" + cursor.getCount());

            String mobile = no;
            // The loop keeps overwriting, so if the cursor holds several rows the last one
            // supplies both the name and the number.
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("display_name"));
                mobile = cursor.getString(cursor.getColumnIndex("data1"));
            }
            cursor.close();
            if (mobile != null) {
                // Dashes become spaces and then every space is removed. "123-456 789" becomes "123
                // 456 789" and then "123456789", which the phone check later sees.
                mobile = mobile.replaceAll("-", " ").replaceAll(" ", "");
            }
            etMemberName.setText(name);
            etMemberTel.setText(mobile);
        }
    }

    /**
     * 提示打开远程开锁权限
     */
    private void showFarUnlockTip(String content) {
        if (dialogTipFarUnlock == null) {
            dialogTipFarUnlock = new MyDialogNew(this, false, true);
        }
        dialogTipFarUnlock.setTitle("提示");
        dialogTipFarUnlock.setMessage(content);
        dialogTipFarUnlock.setCancelButton(R.string.cancel);
        dialogTipFarUnlock.setSubmitButton("开启");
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

    /**
     * Reuses one dialog instance, so a second failure replaces the message in the same dialog.
     * myHandler calls it for RequestShareFail, on the main thread.
     */
    private void showShareFailTip(String content) {
        if (dialogShareFailTip == null) {
            dialogShareFailTip = new DiagAlertDialog(this);
        }
        dialogShareFailTip.setTitle(R.string.tip);
        dialogShareFailTip.setMessageNew(AddMemberNewActivity.this, content);
        dialogShareFailTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareFailTip.dismiss();
            }
        });
        dialogShareFailTip.show();
    }

    /**
     * Builds a new dialog on every call. Confirming it leads to tokenFail, which leaves this
     * screen.
     */
    private void showTipTokenFail() {
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(AddMemberNewActivity.this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTip.dismiss();
                tokenFail();
            }
        });

        dialogTip.show();
    }

    /**
     * Clears the scanned lock id kept in MyApplication, opens FirstActivity and finishes this
     * screen.
     */
    private void tokenFail() {
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(AddMemberNewActivity.this, FirstActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToContact();
            } else {
                Toast.makeText(AddMemberNewActivity.this, "授权被禁止", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens a picker for a phone-number row. The result comes back in onActivityResult under
     * request code 48, which is where the name and number are read.
     */
    private void intentToContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 48);
    }

}
