/*
 * Runs a lock's password screen: it fetches a one-time password from the server, and for some lock
 * types it also fetches a period password for a chosen time window and a clear code, then lets the
 * user copy or share each one. onCreate reads the intent extras first, then init binds the views
 * and picks which mode areas are visible from lockType, parentId and role, and only then does
 * getLimitPass issue its request, whose callback writes into those views. onClick routes every
 * tap, with timeTemp telling onDateSet whether a picked time is the start or the end of the
 * window. Each request callback stores its result in a field (oncePass, offlinePass, cleanCode),
 * and the share and copy paths read that field. A server code of 40002 from any request opens a
 * dialog that sends the user back to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.ContactInfo;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.permission.PermissionListener;
import com.bririvio.intelligent.permission.PermissionsUtil;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.IsInstallAppUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.ChangeTextViewSpace;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时密码页面
 */
public class TemporaryPassActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {

    //获取本地类名
    private static final String TAG = TemporaryPassActivity.class.getCanonicalName();

    /**
     * The three share buttons open the same share popup with type 1, 2 or 3; btnGetPass
     * re-requests the one-time password.
     */
    private Button btnSharePass, btnGetPass,btnShareOfflinePass,btnShareCleanCode;
    /**
     * Mode tabs, history links and the "get" actions for each password kind; all are wired to
     * onClick at the end of init.
     */
    private TextView tvHistoryList, tvGetPass, tvUseTime, tvSharePass, tvCopy, tvOfflineLimitPass, tvCleanOfflineLimitPass,tvGetOfflineLimitPass,tvHistoryListArea,
            tvControlTemporaryPass, tvHistoryListClean, tvGetCleanCode; //分享按钮、复制按钮、获取密码按钮
    /**
     * Views that display the fetched passwords, each given a letter spacing of 10 in init.
     */
    private ChangeTextViewSpace tvLimitPass, ctvOfflinePass, ctvCleanCode; //密码的textView
    /**
     * Tapping either row opens the hour picker and sets timeTemp so onDateSet knows which end of
     * the window to fill.
     */
    private RelativeLayout rlStartTime, rlEndTime; //起止时间选择


    /**
     * Start-of-hour timestamp of the last successful one-time password request for this lock,
     * reloaded from SharedPreference at the start of each getLimitPass call.
     */
    Long saveTimestamp = 0L;
    /**
     * Show the picked start and end times formatted to the hour ("yyyy-MM-dd HH"); tvOfflinePass
     * and tvCleanCode are bound in init, while the values themselves are shown in the
     * ChangeTextViewSpace views.
     */
    private TextView tvStartTime, tvEndTime,tvOfflinePass,tvCleanCode; //时间选择
    /**
     * llControlMode holds the three mode tabs and is shown only to admins of matching lock types;
     * at any time the code shows just one of the other three areas.
     */
    private LinearLayout llControlMode, llTemporaryPassMode, llOfflineLimitPassArea,llCleanOfflineLimitPassArea; //各模式区域

    /**
     * Set only by a successful getLimitPass response and used in the copy, WeChat, SMS and
     * contact-pick messages.
     */
    private String oncePass; //密码
    /**
     * Empty unless the intent carries "lockType"; when empty, init shows only the one-time
     * password area and getLimitPass hides the validity text.
     */
    private String lockType = "";
    /**
     * Rebuilt on every showSharePass call; the listeners in the popup dismiss whichever instance
     * is current.
     */
    private PopupWindow windowSharePass;
    /**
     * Created anew each time showTipTokenFail runs, so its OK button dismisses the latest dialog.
     */
    private DiagAlertDialog dialogTip;
    //微信分享api
    private IWXAPI api;

    /**
     * index is the one-time password sequence number sent as passIndex and kept between 0 and 11
     * by getLimitPass; timeTemp is 1 while the start picker is open and 2 while the end picker is
     * open.
     */
    private int index = 0, timeTemp = 1;//密码序号、当前时间类型
    /**
     * Passed unchanged as the WeChat request scene in shareToWx; nothing in this file changes it
     * from 0.
     */
    private int mTargetScene = 0;
    /**
     * Replaced each time a time row is tapped; this activity is the callback, so the picked value
     * arrives in onDateSet.
     */
    private TimePickerDialog dialogAll;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" strings; onClick compares their first 13 characters (date plus
     * hour) to reject a window that starts and ends in the same hour.
     */
    private String startTime = "", endTime = ""; //起始时间、结束时间
    /**
     * Epoch seconds (millis divided by 1000), sent as startTime and endTime in
     * getOfflineLimitPass; init sets both to the same instant, so the period-password request is
     * refused until a later end time is picked.
     */
    private Long startTimestamp = 0L, endTimestamp = 0L;  //起始时间戳、结束时间戳
    /**
     * Looked up once in onCreate and used by copyText.
     */
    ClipboardManager mClipboardManager; //复制管理

    /**
     * Read from the intent in onCreate and used as the prefix of the SharedPreference keys and as
     * the lockId request parameter; it is also passed on to the history screen.
     */
    private String lockId = "";
    /**
     * Stays 5 unless the intent carries "parentId"; 0, or a role of 1, turns on the
     * period-password tabs in init.
     */
    private int parentId = 5;//为0时是管理员
    /**
     * Stays 5 unless the intent carries "role"; only the value 1 is checked, alongside parentId.
     */
    private int role = 5;
    /**
     * Sent as authId with all three password requests; 0 when the intent has no such extra.
     */
    private int authId = 0;
    /**
     * Set by the history link that was tapped just before starActivity sends it to
     * HistoryListerActivity.
     */
    private int passType = 1; //密码类别(1:临时密码，2：期限密码，3：清空密码)
    /**
     * Empty until getOfflineLimitPass succeeds; the share button for this kind shows a toast
     * instead of the popup while it is empty.
     */
    private String offlinePass = ""; //期限密码
    /**
     * Empty until getCleanCode succeeds; it gates the clear-code share button the same way.
     */
    private String cleanCode = ""; //清空码

    /**
     * initView and init must run before getLimitPass, because the request callback writes to
     * tvLimitPass and tvUseTime, which init binds; the extras must be read before init because
     * init branches on lockType, parentId and role.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the WeChat API object with the application's id so that shareToWx can send
        // through it later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_pass_v2);
        //注册到微信
        api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID, false);

        // The clipboard service is cached here; copyText writes to it.
        mClipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        Intent intent = getIntent();
        // Read with no default, so lockId may be null when the caller leaves out the extra.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);

        // The hasExtra checks keep the field defaults ("" and 5) when an extra is absent.
        if (intent.hasExtra("lockType"))
            lockType = intent.getStringExtra("lockType");

        if (intent.hasExtra("parentId"))
            parentId = intent.getIntExtra("parentId", 5);  //管理员身份标识

        if (intent.hasExtra("role"))
            role = intent.getIntExtra("role", 5);


        // Title text for the screen is passed to BaseActivity's initView.
        initView(this, "临时密码");
        init();

        getLimitPass();
    }

    /**
     * 获取临时密码
     */
    private void getLimitPass() {

        // Both keys are prefixed with lockId, so every lock keeps its own last request hour and
        // sequence index.
        saveTimestamp = SharedPreference.getInstance().getLong(this, lockId + "oncePassStartTime", 0L);
        // Reloading from storage here means that an index changed by a failed request is dropped,
        // because only the success callback saves it.
        index = SharedPreference.getInstance().getInt(this, lockId + "oncePassIndex", 0);

        // The request time is rounded down to the start of the current hour. For 14:37:05 the hour
        // 14 becomes timeNow, and startTime is the same day at "14:00:00".
        Date curTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String startTimeTemp = formatter.format(curTime);
        Log.d(TAG, "getLimitPass：一次密码时间: " + startTimeTemp);

        Log.d(TAG, "getLimitPass：一次密码时间: " + startTimeTemp.substring(0, 13) + ":00:00");
        // Characters 11 to 12 of "yyyy-MM-dd HH:mm:ss" are the two hour digits, so timeNow is in
        // the range 0 to 23.
        final int timeNow = Integer.parseInt(startTimeTemp.substring(11, 13));
        // This local startTime and the startTimestamp below shadow the fields of the same names,
        // so the period-password window is not touched here.
        final String startTime = startTimeTemp.substring(0, 13) + ":00:00";
        final Long startTimestamp = TimeUtils.getTimeStampSecond(startTime, "yyyy-MM-dd HH:mm:ss");

        //index从0开始，如果获取密码时间和上次相距1小时以内，则index加一，否则index=0
        if (startTimestamp - saveTimestamp < 3600){
            // Sequence rule traced: on the first ever request saveTimestamp is 0, so the
            // difference is large and the index is 0. A second request in the same hour has a
            // difference of 0, so the index goes to 1. A request made while the saved index is 11
            // wraps to 0. Once the hour rolls over, the difference is 3600, which fails the < 3600
            // test, so the index resets.
            if (index < 11){
                index++;
            }else {
                index = 0;
            }
        }else {
            index = 0;
        }

        // Along with the common login fields, the request carries the lock, the auth id, the
        // sequence index and the hour-aligned start time.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOncePass";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        // The phone number and token are read from the values stored in SharedPreference; empty
        // strings are sent when they are missing.
        map.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        map.put("authId", String.valueOf(authId));
        map.put("lockId", lockId);
        map.put("passIndex", String.valueOf(index));
        map.put("startTime", startTime);

        // The callback runs on whatever thread HttpRequest uses; unlike the period and clear-code
        // requests, it touches views directly without runOnUiThread.
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse");
                try {
                    JSONObject object = new JSONObject(response);
                    // Code 200 with data.oncePass shows the password; 40002 opens the
                    // token-expired dialog; any other code is mapped to a message through
                    // ErrorCode.
                    if (object.getInt("code") == 200) {
                        if (object.has("data")) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            if (jsonObject.has("oncePass")) {
                                oncePass = jsonObject.getString("oncePass");
                                tvLimitPass.setText(jsonObject.getString("oncePass"));
                                // The validity text appears only when a lock type is known.
                                // Matching types get a two-hour window and all others a one-hour
                                // window; the matching list has one entry fewer than the one in
                                // init.
                                if (!TextUtils.isEmpty(lockType)) {
                                    tvUseTime.setVisibility(View.VISIBLE);

                                    if (lockType.toUpperCase().contains(MyApplication.SingleBleLockType) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                                            || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeE)
                                            || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTE) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ)
                                            || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeKG)
                                            || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeLG) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeYG) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDN) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2)
                                            || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                        // Two-hour window examples: at hour 9 it reads "9:00 -
                                        // 11:00", at hour 22 it reads "22:00 - 24:00", and at hour
                                        // 23 the wrap is written out as "23:00 - 1:00".
                                        if (timeNow <= 22) {
                                            tvUseTime.setText(timeNow + ":00 - " + (timeNow + 2) + ":00开锁一次有效");
                                        } else {
                                            tvUseTime.setText(timeNow + ":00 - " + "1:00开锁一次有效");
                                        }
                                    } else
                                        tvUseTime.setText(timeNow + ":00 - " + (timeNow + 1) + ":00开锁一次有效");
                                } else
                                    tvUseTime.setVisibility(View.GONE);

                                // The hour and the index are saved only after a password has been
                                // shown, so the next call counts from this successful request.
                                SharedPreference.getInstance().saveLong(TemporaryPassActivity.this, lockId + "oncePassStartTime", startTimestamp);
                                SharedPreference.getInstance().saveInt(TemporaryPassActivity.this, lockId + "oncePassIndex", index);
                            }
                        }
                    } else if (object.getInt( "code") == 40002){
                        // The same 40002 handling appears in every request callback in this
                        // activity.
                        showTipTokenFail();
                    } else {
                        Log.d(TAG, "myResponse: " + object.getString("msg"));
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                // Network failures show a generic toast, and the index is not saved.
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        // Binds every view used by onClick and the request callbacks; these fields stay null until
        // this method has run.
        llControlMode = (LinearLayout) findViewById(R.id.ll_control_mode);
        tvControlTemporaryPass = (TextView) findViewById(R.id.tv_control_temporary_pass);
        llTemporaryPassMode = (LinearLayout) findViewById(R.id.ll_mode_temporary_pass);
        tvHistoryList = (TextView) findViewById(R.id.tv_history_list);
        tvLimitPass = (ChangeTextViewSpace) findViewById(R.id.tv_limit_pass);
        tvCopy = (TextView) findViewById(R.id.tv_copy_pass);
        tvSharePass = (TextView) findViewById(R.id.tv_share_pass);
        btnGetPass = (Button) findViewById(R.id.btn_again_get);
        tvUseTime = (TextView) findViewById(R.id.tv_limit_pass_use_time);

        tvGetPass = (TextView) findViewById(R.id.tv_again_get);
        btnSharePass = (Button) findViewById(R.id.btn_share_pass);

        tvOfflineLimitPass = (TextView) findViewById(R.id.tv_off_line_limit_pass);
        tvCleanOfflineLimitPass = (TextView) findViewById(R.id.tv_clean_off_line_limit_pass);
        llOfflineLimitPassArea = (LinearLayout) findViewById(R.id.ll_off_line_limit_pass_area);
        llCleanOfflineLimitPassArea = (LinearLayout) findViewById(R.id.ll_clean_off_line_limit_pass_area);
        tvHistoryListArea = (TextView) findViewById(R.id.tv_history_list_area);

        rlStartTime = (RelativeLayout) findViewById(R.id.rl_limit_pass_start_time);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_limit_pass_end_time);
        tvStartTime = (TextView) findViewById(R.id.tv_limit_pass_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_limit_pass_end_time);

        tvOfflinePass = (TextView) findViewById(R.id.tv_off_line_limit_pass_value);
        ctvOfflinePass = (ChangeTextViewSpace) findViewById(R.id.ctv_off_line_limit_pass_value);
        btnShareOfflinePass = (Button) findViewById(R.id.btn_share_off_line_pass);
        tvGetOfflineLimitPass = (TextView) findViewById(R.id.tv_get_off_line_limit_pass);

        tvCleanCode = (TextView) findViewById(R.id.tv_clean_off_line_limit_pass_value);
        ctvCleanCode = (ChangeTextViewSpace) findViewById(R.id.ctv_clean_off_line_limit_pass_value);
        btnShareCleanCode = (Button) findViewById(R.id.btn_share_off_line_clean_pass);
        tvGetCleanCode = (TextView) findViewById(R.id.tv_get_clean_off_line_limit_pass);
        tvHistoryListClean = (TextView) findViewById(R.id.tv_history_list_clean);

        // A spacing of 10 is applied to every password display.
        tvLimitPass.setSpacing(10.0F);
        ctvOfflinePass.setSpacing(10.0F);
        ctvCleanCode.setSpacing(10.0F);

        // The placeholder stays on screen until a fetch succeeds; the share gates check the
        // offlinePass and cleanCode fields, not this text.
        ctvOfflinePass.setText("XXXXXXXX");
        ctvCleanCode.setText("XXXXXXXX");

        // Three outcomes: no lock type, a lock type that isn't matched, or a matching lock type
        // with a non-admin user all get only the one-time password area. A matching type with
        // parentId 0 or role 1 also gets the three mode tabs, with the one-time tab selected.
        if (TextUtils.isEmpty(lockType)) {
            llControlMode.setVisibility(View.GONE);
            llTemporaryPassMode.setVisibility(View.VISIBLE);
            llOfflineLimitPassArea.setVisibility(View.GONE);
            llCleanOfflineLimitPassArea.setVisibility(View.GONE);
        } else {
            if (lockType.toUpperCase().contains(MyApplication.SingleBleLockType) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeW)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeE)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTE) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeKG)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeLG) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeYG) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDN) || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2)
                    || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || lockType.toUpperCase().contains("-YW-V8") || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                if (parentId == 0 || role == 1){
                    llControlMode.setVisibility(View.VISIBLE);

                    // White text on the blue shape marks the selected tab and black text on the
                    // gray shape marks the others; onClick repeats this styling when the tabs are
                    // switched.
                    tvControlTemporaryPass.setTextColor(getResources().getColor(R.color.white));
                    tvControlTemporaryPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_gray_bg_blue_no_padding));

                    tvOfflineLimitPass.setTextColor(getResources().getColor(R.color.black));
                    tvOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                    tvCleanOfflineLimitPass.setTextColor(getResources().getColor(R.color.black));
                    tvCleanOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                    llTemporaryPassMode.setVisibility(View.VISIBLE);
                    llOfflineLimitPassArea.setVisibility(View.GONE);
                    llCleanOfflineLimitPassArea.setVisibility(View.GONE);

                    // Seeds the period window with the current hour so the time rows show a value
                    // before anything is picked.
                    Date curTime = new Date(System.currentTimeMillis());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat formatterTv = new SimpleDateFormat("yyyy-MM-dd HH");
                    String startTime = formatter.format(curTime).substring(0, 13) + ":00:00";
                    String strTime = formatterTv.format(curTime);
                    Log.d(TAG, "SelectTime：初始化 startTime: " + startTime);
                    Log.d(TAG, "SelectTime：初始化 endTime: " + startTime);

                    // Start and end get the same seconds value, so the endTimestamp -
                    // startTimestamp > 0 check in onClick fails until the user picks an end time.
                    startTimestamp = System.currentTimeMillis() / 1000;
                    endTimestamp = System.currentTimeMillis() / 1000;
                    Log.d(TAG, "SelectTime：初始化 startTimestamp: " + startTimestamp);
                    Log.d(TAG, "SelectTime：初始化 startTimestamp日期格式: " + TimeUtils.getStrTime(String.valueOf(startTimestamp)));
                    Log.d(TAG, "SelectTime：初始化 endTimestamp: " + endTimestamp);
                    Log.d(TAG, "SelectTime：初始化 endTimestamp日期格式: " + TimeUtils.getStrTime(String.valueOf(endTimestamp)));

                    // this. is needed because locals named startTime shadow the fields here. Both
                    // string fields get the same hour-aligned value, so the same-hour check also
                    // fails until a different end hour is picked.
                    this.startTime = startTime;
                    this.endTime = startTime;
                    tvStartTime.setText(strTime);
                    tvEndTime.setText(strTime);

                }else {
                    llControlMode.setVisibility(View.GONE);
                    llTemporaryPassMode.setVisibility(View.VISIBLE);
                    llOfflineLimitPassArea.setVisibility(View.GONE);
                    llCleanOfflineLimitPassArea.setVisibility(View.GONE);
                }
            } else {
                llControlMode.setVisibility(View.GONE);
                llTemporaryPassMode.setVisibility(View.VISIBLE);
                llOfflineLimitPassArea.setVisibility(View.GONE);
                llCleanOfflineLimitPassArea.setVisibility(View.GONE);
            }
        }

        // Every clickable view registers this activity, and onClick tells them apart by view id.
        tvCopy.setOnClickListener(this);
        tvSharePass.setOnClickListener(this);
        btnGetPass.setOnClickListener(this);
        tvGetPass.setOnClickListener(this);
        btnSharePass.setOnClickListener(this);

        tvOfflineLimitPass.setOnClickListener(this);
        tvCleanOfflineLimitPass.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        btnShareOfflinePass.setOnClickListener(this);
        tvGetOfflineLimitPass.setOnClickListener(this);
        btnShareCleanCode.setOnClickListener(this);
        tvGetCleanCode.setOnClickListener(this);

        tvControlTemporaryPass.setOnClickListener(this);
        tvHistoryList.setOnClickListener(this);
        tvHistoryListClean.setOnClickListener(this);
        tvHistoryListArea.setOnClickListener(this);
    }

    /**
     * 复制文本
     */
    private void copyText(int type) {
        // type 1 copies the one-time password with its validity text, type 2 the period password
        // with the activation note, and type 3 the clear code; callers in this file pass only
        // these three values.
        ClipData myClip = null;
        if (type == 1) { //临时密码复制
            myClip = ClipData.newPlainText("copy from demo", "类型：临时密码\n密码：" + oncePass + "\n提示：" + tvUseTime.getText().toString());
        } else if (type == 2) { //期限密码复制
            // Type 2 copies the text shown on screen, while the share paths use the offlinePass
            // field; a successful fetch sets both to the same value.
            myClip = ClipData.newPlainText("copy from demo", "类型：期限密码\n密码：" + ctvOfflinePass.getText() + "\n提示：获取后当天至少使用一次进行激活，否则将失效");
        } else if (type == 3) { //清空码复制
            ctvCleanCode.getText();
            myClip = ClipData.newPlainText("copy from demo", "期限密码清空码：" + ctvCleanCode.getText());
        }

        // Replaces whatever is on the clipboard, then confirms with a toast.
        mClipboardManager.setPrimaryClip(myClip);
        showToast("复制成功");
    }

    /**
     * 点击事件的处理
     */
    @Override
    public void onClick(View v) {
        // The copy and share gates for the one-time password test the displayed text, which the
        // success callback sets at the same time as oncePass.
        switch (v.getId()) {
            case R.id.tv_again_get:
                getLimitPass();
                break;
            case R.id.btn_again_get:
                getLimitPass();
                break;
            case R.id.tv_copy_pass:
                if (TextUtils.isEmpty(tvLimitPass.getText().toString())) {
                    showToast("请先获取一次性密码");
                } else {
                    copyText(1);
                }
                break;
            case R.id.tv_share_pass:
                if (TextUtils.isEmpty(tvLimitPass.getText().toString())) {
                    showToast("请先获取一次性密码");
                } else {
                    // This path goes through the system chooser and sends only the bare password,
                    // without the type and validity lines that the share popup adds.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain"); //分享发送的数据类型
                    intent.putExtra(Intent.EXTRA_TEXT, tvLimitPass.getText().toString()); //分享的内容
                    startActivity(Intent.createChooser(intent, "分享")); //目标应用选择对话框的标题
                }
                break;
            case R.id.btn_share_pass:
                if (TextUtils.isEmpty(tvLimitPass.getText().toString())) {
                    showToast("请先获取一次性密码");
                } else {
                    showSharePass(1);
                }
                break;
            case R.id.btn_share_off_line_pass:
                // Gating on the field rather than the view matters here, because the view shows
                // the placeholder text before any fetch.
                if (TextUtils.isEmpty(offlinePass)) {
                    showToast("请先获取期限密码");
                } else {
                    showSharePass(2);
                }
                break;
            case R.id.btn_share_off_line_clean_pass:
                if (TextUtils.isEmpty(cleanCode)) {
                    showToast("请先获取清空码");
                } else {
                    showSharePass(3);
                }
                break;
            // The three tab cases restyle all three tabs and show exactly one matching area, so
            // the selected tab always matches the visible area.
            case R.id.tv_off_line_limit_pass:
                tvControlTemporaryPass.setTextColor(getResources().getColor(R.color.black));
                tvControlTemporaryPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                tvOfflineLimitPass.setTextColor(getResources().getColor(R.color.white));
                tvOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_gray_bg_blue_no_padding));

                tvCleanOfflineLimitPass.setTextColor(getResources().getColor(R.color.black));
                tvCleanOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                llTemporaryPassMode.setVisibility(View.GONE);
                llOfflineLimitPassArea.setVisibility(View.VISIBLE);
                llCleanOfflineLimitPassArea.setVisibility(View.GONE);
                break;
            case R.id.tv_clean_off_line_limit_pass:
                tvControlTemporaryPass.setTextColor(getResources().getColor(R.color.black));
                tvControlTemporaryPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                tvOfflineLimitPass.setTextColor(getResources().getColor(R.color.black));
                tvOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                tvCleanOfflineLimitPass.setTextColor(getResources().getColor(R.color.white));
                tvCleanOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_gray_bg_blue_no_padding));

                llTemporaryPassMode.setVisibility(View.GONE);
                llOfflineLimitPassArea.setVisibility(View.GONE);
                llCleanOfflineLimitPassArea.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_control_temporary_pass:
                tvControlTemporaryPass.setTextColor(getResources().getColor(R.color.white));
                tvControlTemporaryPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_gray_bg_blue_no_padding));

                tvOfflineLimitPass.setTextColor(getResources().getColor(R.color.black));
                tvOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                tvCleanOfflineLimitPass.setTextColor(getResources().getColor(R.color.black));
                tvCleanOfflineLimitPass.setBackground(getResources().getDrawable(R.drawable.shape_button_ground_bg_gray_no_padding));

                llTemporaryPassMode.setVisibility(View.VISIBLE);
                llOfflineLimitPassArea.setVisibility(View.GONE);
                llCleanOfflineLimitPassArea.setVisibility(View.GONE);
                break;
            // Both pickers choose down to the hour and refuse times earlier than the moment the
            // dialog opens; they differ only in title and in the timeTemp value that onDateSet
            // reads.
            case R.id.rl_limit_pass_start_time:
                timeTemp = 1;
                //显示时间选择
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("开始时间")
                        .setType(Type.YEAR_MONTH_DAY_HOUR)
                        .setCallBack(this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "所有");
                break;
            case R.id.rl_limit_pass_end_time:
                timeTemp = 2;
                dialogAll = new TimePickerDialog.Builder()
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setTitleStringId("结束时间")
                        .setType(Type.YEAR_MONTH_DAY_HOUR)
                        .setCallBack(this)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(18)
                        .build();
                dialogAll.show(getSupportFragmentManager(), "所有");
                break;
            case R.id.tv_get_off_line_limit_pass:
                // Two checks must pass before a request is made. The seconds must increase, and
                // the date-plus-hour prefixes must differ. With a start of 10:00 and an end of
                // 10:00 on the same day, the prefixes match and the request is refused even if the
                // seconds differ.
                if((endTimestamp - startTimestamp)<=0){
                    showToast("结束时间要大于开始时间");
                } else {
                    Log.d(TAG, "myResponse: 开始时间：" + startTime);
                    Log.d(TAG, "myResponse: 结束时间：" + endTime);
                    if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)){
                        // substring(0, 13) of "yyyy-MM-dd HH:mm:ss" keeps the date and the hour,
                        // so the comparison ignores minutes and seconds.
                        if (endTime.substring(0, 13).equals(startTime.substring(0, 13))){
                            showToast( "结束时间要大于开始时间");
                        }else {
                            getOfflineLimitPass();
                        }
                    }else {
                        showToast( "结束时间要大于开始时间");
                    }
                }
                break;
            // The clear code needs no window; getCleanCode sends the current timestamp as its
            // start.
            case R.id.tv_get_clean_off_line_limit_pass:
                getCleanCode();
                break;
            // Each history link sets passType (1 one-time, 2 period, 3 clear code) just before
            // opening the list.
            case R.id.tv_history_list:
                passType = 1;
                starActivity();
                break;
            case R.id.tv_history_list_area:
                passType = 2;
                starActivity();
                break;
            case R.id.tv_history_list_clean:
                passType = 3;
                starActivity();
                break;
        }
    }

    /**
     * Passes the lock and the kind of password to HistoryListerActivity.
     */
    private void starActivity(){
        Intent intent = new Intent(this, HistoryListerActivity.class);
        intent.putExtra("lockId", lockId);
        intent.putExtra("passType", passType);
        startActivity(intent);
    }

    /**
     * 点按钮获取限时密码
     */
    private void getOfflineLimitPass() {
        // When there is no connection it returns without any message or request.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOfflinePass";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        // The window is sent as epoch seconds, as set by init or by onDateSet.
        map.put("startTime", String.valueOf(startTimestamp));
        map.put("endTime", String.valueOf(endTimestamp));
        map.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // This callback dismisses the progress dialog itself before parsing.
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getOfflineLimitPass");
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        // On code 200 the password is the whole "data" value, a plain string
                        // rather than an object; the view update is posted to the UI thread.
                        offlinePass = object.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ctvOfflinePass.setText(offlinePass);
                                // The share button for the period password becomes visible only
                                // after a successful fetch.
                                btnShareOfflinePass.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (object.getInt( "code") == 40002){
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 点按钮获取清空码
     */
    private void getCleanCode() {
        // Same flow as getOfflineLimitPass, except that there is no end time and the start time is
        // the current timestamp.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/getOfflineClearCode";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("lockId", lockId);
        map.put("startTime", TimeUtils.getCurTimestamp());
        map.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getCleanCode");
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        // Storing the code in the field is what unlocks the clear-code share
                        // button in onClick.
                        cleanCode = object.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ctvCleanCode.setText(cleanCode);
                                btnShareCleanCode.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (object.getInt( "code") == 40002){
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 点击时间后的回调
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        // One picked value fills three things: the full string used by the same-hour check, the
        // seconds sent to the server, and the hour-level text shown on the row.
        Log.d(TAG, "SelectTime: " + millseconds);
        Date date = new Date(millseconds);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatterTv = new SimpleDateFormat("yyyy-MM-dd HH");
        String strTimeTemp = formatter.format(date);
        String strTime = formatterTv.format(date);
        // timeTemp was set by the row that opened the picker. Any other value changes nothing, but
        // onClick only sets 1 or 2.
        if (timeTemp == 1) { //开始时间
            Log.d(TAG, "SelectTime：startTime: " + strTimeTemp);
            // Example: a pick of 1,700,000,000,123 ms is stored as 1,700,000,000 seconds, since
            // integer division drops the fraction.
            startTimestamp = millseconds / 1000;
            Log.d(TAG, "SelectTime：onDateSet startTimestamp: " + startTimestamp);
            Log.d(TAG, "SelectTime：onDateSet startTimestamp日期格式: " + TimeUtils.getStrTime(String.valueOf(startTimestamp)));
            startTime = strTimeTemp;
            tvStartTime.setText(strTime);
        } else if (timeTemp == 2) { //结束时间
            Log.d(TAG, "SelectTime：endTime: " + strTimeTemp);
            endTimestamp = millseconds / 1000;
            Log.d(TAG, "SelectTime：onDateSet endTimestamp: " + endTimestamp);
            Log.d(TAG, "SelectTime：onDateSet endTimestamp日期格式: " + TimeUtils.getStrTime(String.valueOf(endTimestamp)));
            endTime = strTimeTemp;
            tvEndTime.setText(strTime);
        }
    }

    /**
     * 展示分享密码弹框
     */
    private void showSharePass(final int type) {

        // type (1, 2 or 3) is captured by the listeners below and picks which stored value each
        // share path sends.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_window_share_pass, null);
        LinearLayout llShareWx = (LinearLayout) layout.findViewById(R.id.ll_share_wx);

        // When the client id equals "4", the WeChat option is hidden and only SMS and copy remain.
        if (MyApplication.ClientId.equals("4")) {
            llShareWx.setVisibility(View.GONE);
        } else {
            llShareWx.setVisibility(View.VISIBLE);
        }

        if (windowSharePass != null) {
            windowSharePass = null;
        }
        // A full-screen, focusable popup with a tinted background; it is centered on the screen
        // and anchored through the one-time share button's window, whichever kind is being shared.
        windowSharePass = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        windowSharePass.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x66000000);
        windowSharePass.setBackgroundDrawable(cd);
        windowSharePass.setOutsideTouchable(true);
        windowSharePass.showAtLocation((View) findViewById(R.id.btn_share_pass), Gravity.CENTER, 0, 0);
        // Touches on the popup's root (the tinted backdrop) dismiss it; returning false leaves the
        // event to the view's normal handling.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSharePass.isShowing()) {
                    windowSharePass.dismiss();
                }
                return false;
            }
        });

        final ImageView shareWxView = (ImageView) layout.findViewById(R.id.iv_share_wx);
        final ImageView shareSmsView = (ImageView) layout.findViewById(R.id.iv_share_sms);
        final ImageView copyPassView = (ImageView) layout.findViewById(R.id.iv_copy_pass);
        final TextView cancelView = (TextView) layout.findViewById(R.id.tv_cancel_share_pass);

        // Each action dismisses the popup before acting, so the popup never stays over the WeChat
        // app, the SMS composer or the toast.
        shareWxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
                if (type == 1) {
                    String msg = "类型：临时密码\n密码：" + oncePass +"\n提示：" + tvUseTime.getText().toString();
                    shareToWx(msg);
                } else if (type == 2) {
                    String msg = "类型：期限密码\n密码：" + offlinePass +"\n提示：获取后当天至少使用一次进行激活，否则将失效";
                    shareToWx(msg);
                }else if (type == 3) {
                    // The clear-code message uses the same type label as the period password, and
                    // adds the note about clearing earlier period passwords.
                    String msg = "类型：期限密码\n密码：" + cleanCode +"\n提示：使用清空码，将清空今天之前所有期限密码，获取后当天至少使用一次进行激活，否则将失效";
                    shareToWx(msg);
                }
            }
        });

        shareSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
                // 短信内容
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (type == 1) {
                    String msg = "类型：临时密码\n密码：" + oncePass + "\n提示：" + tvUseTime.getText().toString();
                    sendIntent.putExtra("sms_body", msg);
                } else if (type == 2) {
                    String msg = "类型：期限密码\n密码：" + offlinePass +"\n提示：获取后当天至少使用一次进行激活，否则将失效";
                    sendIntent.putExtra("sms_body", msg);
                }else if (type == 3) {
                    String msg = "类型：期限密码\n密码：" + cleanCode +"\n提示：使用清空码，将清空今天之前所有期限密码，获取后当天至少使用一次进行激活，否则将失效";
                    sendIntent.putExtra("sms_body", msg);
                }
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivity(sendIntent);
            }
        });

        copyPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
                // Delegates to copyText with the same type, so copying from the popup gives the
                // same text as copyText does for that kind.
                copyText(type);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
            }
        });
    }

    /**
     * 微信分享服务
     * @param msgShare  分享内容
     */
    private void shareToWx(String msgShare) {
        // It stops only when both install checks report that WeChat is missing; either check
        // finding it is enough to continue.
        if (!IsInstallAppUtil.isWeixinAvilible(getApplicationContext()) && !IsInstallAppUtil.isWeChatInstalled(getApplicationContext())){
            showToast("请先安装微信后再分享");
            return ;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = msgShare;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        // The same text is used both as the text object's content and as the message description.
        msg.description = msgShare;
        msg.mediaTagName = "我是mediaTagName啊";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives every request its own transaction string, for example "text"
        // followed by the current milliseconds.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = mTargetScene;

        // The send result is not checked here.
        api.sendReq(req);

    }

    /**
     * 生成微信请求的事务标识
     */
    private String buildTransaction(final String type) {
        // With a null type the transaction is only the milliseconds; otherwise the type is put in
        // front of them.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取联系人
     */
    private void getContacts() {
        // Asks for the contacts permission with the custom dialog text above. Once it is granted,
        // it reads the address book and only opens the picker when at least one contact was found.
        PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("注意:", "需要本地通讯录权限，才能获取联系人信息", "取消", "打开权限");//自定义对话框信息
        //申请权限
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                try {
                    // An empty array means no contact rows were read, so a toast is shown instead
                    // of the picker.
                    if (getContactInfo(TemporaryPassActivity.this).length() == 0) {
                        Toast.makeText(TemporaryPassActivity.this, "请确认通讯录不为空且有访问权限", Toast.LENGTH_LONG).show();
                    } else {
                        intentToContact();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {
                Toast.makeText(TemporaryPassActivity.this, "用户拒绝了读取通讯录权限", Toast.LENGTH_LONG).show();

            }
        }, new String[]{"android.permission.READ_CONTACTS"}, true, info);
    }

    /**
     * 开启读取联系人Activity
     */
    private void intentToContact() {
        // Opens the phone-number picker. The request code must match the one checked in
        // onActivityResult, which builds an SMS to the picked number.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 0x30);
    }

    /**
     * 读取通讯录联系人信息
     *
     * @param act 读取通讯录页面
     */
    private JSONArray getContactInfo(Activity act) throws JSONException {
        // Reads every data row sorted by RAW_CONTACT_ID and folds consecutive rows with the same
        // id into one ContactInfo. It returns one string per contact: the name followed by the
        // first phone number, with no separator.
        ArrayList<ContactInfo> contactList = new ArrayList<>();
        ContactInfo contactInfo = null;
        Uri uri = ContactsContract.Data.CONTENT_URI;
        Cursor cursor = act.getContentResolver().query(uri,
                null, null, null,
                ContactsContract.Data.RAW_CONTACT_ID);
        int previousContactId = -1;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactIdIdx = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                // When the id column is missing, the cursor is closed and null is returned instead
                // of an array.
                if (contactIdIdx < 0) {
                    cursor.close();
                    return null;
                }
                int currentContactId = cursor.getInt(contactIdIdx);
                // A change of id starts a new ContactInfo, so rows 7,7,9 produce two entries.
                if (previousContactId != currentContactId) {
                    previousContactId = currentContactId;

                    contactInfo = new ContactInfo();
                    contactList.add(contactInfo);
                }

                String mimeType = cursor.getString(cursor
                        .getColumnIndex(Data.MIMETYPE));

                // The name is joined from family, middle and given names with no spaces; for
                // example "Li", "", "Ming" gives "LiMing".
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String givenName = "";

                    StringBuilder nameBuilder = new StringBuilder();

                    String firstName = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME));
                    if (!TextUtils.isEmpty(firstName)) {
                        nameBuilder.append(firstName);
                    }

                    String middleName = cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME));
                    if (!TextUtils.isEmpty(middleName)) {
                        nameBuilder.append(middleName);
                    }

                    String lastName = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));
                    if (!TextUtils.isEmpty(lastName)) {
                        nameBuilder.append(lastName);
                    }

                    givenName = nameBuilder.toString();
                    contactInfo.n = givenName;
                }

                // Every non-empty number is added, but only the first one goes into the output
                // string.
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    if (contactInfo.p == null) {
                        contactInfo.p = new ArrayList<String>();
                    }

                    String phone = cursor.getString(cursor
                            .getColumnIndex(Phone.NUMBER));
                    if (!TextUtils.isEmpty(phone)) {
                        contactInfo.p.add(phone);
                    }
                }

                // Only the first non-empty email is kept. continue skips the later checks, which
                // do not apply to an email row anyway.
                if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    if (!TextUtils.isEmpty(contactInfo.m)) {
                        continue;
                    }

                    String email = cursor.getString(cursor
                            .getColumnIndex(Email.DATA1));
                    if (email == null) {
                        email = "";
                    }
                    contactInfo.m = email;
                }

                if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    int type = cursor.getInt(cursor
                            .getColumnIndex(Organization.TYPE));
                    // Only organization rows with a type of 0 are stored.
                    if (type == 0) {
                        String office = cursor.getString(cursor
                                .getColumnIndex(Organization.DATA));

                        if (office == null) {
                            office = "";
                        }
                        contactInfo.o = office;
                    }

                }

                // The first non-empty street from a work, home or other postal address wins; later
                // postal rows for the same contact are skipped.
                if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    if (!TextUtils.isEmpty(contactInfo.a)) {
                        continue;
                    }

                    int type = cursor.getInt(cursor
                            .getColumnIndex(StructuredPostal.TYPE));
                    if (type == StructuredPostal.TYPE_WORK) {
                        String address = cursor
                                .getString(cursor
                                        .getColumnIndex(StructuredPostal.STREET));
                        if (address == null) {
                            address = "";
                        }
                        contactInfo.a = address;
                    }
                    if (type == StructuredPostal.TYPE_HOME) {
                        String address = cursor
                                .getString(cursor
                                        .getColumnIndex(StructuredPostal.STREET));
                        if (address == null) {
                            address = "";
                        }
                        contactInfo.a = address;
                    }
                    if (type == StructuredPostal.TYPE_OTHER) {
                        String address = cursor
                                .getString(cursor
                                        .getColumnIndex(StructuredPostal.STREET));
                        if (address == null) {
                            address = "";
                        }
                        contactInfo.a = address;
                    }
                }
            }
        }
        cursor.close();

        JSONArray jsonArray = new JSONArray();

        // A contact without a name row gets user.n unset, which StringBuilder appends as "null".
        for (ContactInfo user : contactList) {
            StringBuilder userString = new StringBuilder();
            userString.append(user.n);

            if (user.p != null && user.p.size() > 0) {
                String phone = user.p.get(0);
                userString.append(phone);
            }
            jsonArray.put(userString.toString());
        }
        return jsonArray;
    }

    /**
     * 选择联系人并发送短信
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        获取的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker's request code with returned data is handled here; other results
        // only reach the superclass.
        if (requestCode == 0x30 && data != null) {
            //处理返回的data
            Uri contactData = data.getData();
            Log.d(TAG, "onActivityResult: " + contactData);
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            if (contactData != null) {
                cursor = contentResolver.query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }

            // cursor stays null when the result carries no Uri, and the result is then ignored.
            if (cursor == null) {
                return;
            }
            int pc = cursor.getCount();
            String phoneNumber = null;
            Log.d(TAG, "onActivityResult: cursor size：" + pc);
            // If the cursor has several rows, the last number read is the one that is used; the
            // display name is read but not kept.
            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();

            if (phoneNumber != null) {
                // Dashes become spaces and then all spaces are removed, so "12-34 56" becomes
                // "123456".
                phoneNumber = phoneNumber.replaceAll("-", " ");
                phoneNumber = phoneNumber.replaceAll(" ", "");
            }

            // 短信内容
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            sendIntent.putExtra("sms_body", "临时密码：" + oncePass);
            startActivity(sendIntent);
        }
    }

    //显示当期密码失效的提示信息.
    private void showTipTokenFail() {
        // Modal notice for server code 40002; the user's only choice is OK, which leads to
        // tokenFail.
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

    //token失效的相同操作.
    private void tokenFail() {
        // Marks the session as logged out, clears the stored scanned lock id, opens FirstActivity
        // and finishes this screen, in that order.
        SharedPreference.getInstance().saveBoolean(TemporaryPassActivity.this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(TemporaryPassActivity.this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
