/*
 * Shows one lock member's details and lets the user rename the member, delete them, add
 * fingerprints, passwords or cards, and switch the member's remote unlock permission on or off.
 * The activity reads the member's identity and lock data from the launching intent, fills the
 * views in init, and then fetches the full record from the smart lock member detail endpoint on
 * every onResume. setData copies that record into three lists that the three inner adapters
 * display. For the BrivaroVideoLock entry point, a background thread also loads the device's share
 * users so that deleting the member can cancel the matching share. Every request answers code
 * 40002 by sending the user back to login through tokenFail.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.member.MemberSelectCardTypeActivity;
import com.bririvio.intelligent.activity.member.MemberSelectFingerTypeActivity;
import com.bririvio.intelligent.activity.member.MemberSelectPassTypeActivity;
import com.bririvio.intelligent.bean.MemberDetailBean;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.bean.member.MemberCardInfo;
import com.bririvio.intelligent.bean.member.MemberFingerInfo;
import com.bririvio.intelligent.bean.member.MemberPassInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroShareUserBean;
import com.bririvio.intelligent.brivaro.bean.BrivaroShareUserInfo;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.HttpUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.MyUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyListView;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own clicks: onClick switches on the view id to cover the back button, delete,
 * rename, the three add rows and the unlock switch.
 */
public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MemberDetailActivity.class.getName();

    private ImageView ivBack;
    private TextView tvTel;
    private TextView tvMemberName, tvUseTime, tvDeleteMember;
    private MyListView mlvFinger, mlvPass, mlvCard;

    private EditText etName;
    private RelativeLayout rlAddFinger, rlAddPass, rlAddCard;
    private RelativeLayout rlEffectiveTime;
    private RelativeLayout rlPermissionUnlock;
    private ImageView ivPermissionUnlock;

    private LinearLayout llUserFace;

    private RelativeLayout rlMemberName;

    private MemberFingerAdapter adapterFinger;
    private MemberPassAdapter adapterPass;
    private MemberCardAdapter adapterCard;

    /**
     * These three lists are created once and handed to the adapters by reference in init, so a
     * refresh clears and refills them in place; assigning a new list to these fields would leave
     * the adapters showing the old one.
     */
    private ArrayList<MemberFingerInfo> fingers = new ArrayList<>();
    private ArrayList<MemberPassInfo> passList = new ArrayList<>();
    private ArrayList<MemberCardInfo> cards = new ArrayList<>();

    /**
     * Starts as the intent's authId and is replaced by the server's value in setData; each request
     * sends it as a string.
     */
    private int authId = 0;
    private String lockId = "";
    private String parentId = "";

    private String name = "";
    private String mobilePhone = "";
    private String startTime = "";
    private String endTime = "";
    private String lockType = "";
    /**
     * Taken first from the intent and then overwritten by the server's role in setData; it is
     * forwarded to the pass and card add screens.
     */
    private int role = 0;
    /**
     * Mirrors the unlock switch. setData sets it from the member's permission string, and it
     * changes only after a successful update request; onClick reads it to decide which way to
     * toggle.
     */
    private boolean isUnlockPermission = true;//开启开锁权限

    /**
     * Stays null until the first detail response with code 200; setData does nothing but log while
     * it is null.
     */
    private MemberDetailInfo member;
    private Button btnSave;

    /**
     * A new popup is built every time the rename dialog opens; this field only holds the latest
     * one so that its buttons can dismiss it.
     */
    private PopupWindow windowEditMemberName;

    private DiagAlertDialog dialogTip;

    private MyDialogNew dialogTipDelete;
    /**
     * Both confirmation dialogs are created on first use and then reused, with their title,
     * message and listeners set again each time they are shown.
     */
    private MyDialogNew dialogTipFarUnlock;

    /**
     * Marks the entry point; only the value "BrivaroVideoLock" turns on the share user fetch and
     * its removal during delete.
     */
    private String from = "";

    /**
     * The two brivaro calls use uid, userToken and MAIN_URL from BrivaroPreference, and bid from
     * the intent. The smart lock requests use a separate token from SharedPreference and
     * HttpConstant.MAIN_URL.
     */
    private String uid, userToken, bid, MAIN_URL;
    private BrivaroPreference preference;
    /**
     * Filled from the background thread in getBrivaroShareUsers.
     */
    private ArrayList<BrivaroShareUserInfo> users = new ArrayList<>();
    /**
     * Stays null when no share user matches the member's phone; deleteBrivaroShareUser then
     * returns without sending anything.
     */
    private String user_id;
    /**
     * Written in the finally block of the background thread and read on the UI thread in the
     * delete confirmation; volatile makes the write visible there. It becomes true after success
     * and after failure alike.
     */
    private volatile boolean isBrivaroUsersLoaded = false;
    /**
     * These two are static, so their values outlive this activity and are shared by every
     * instance. They are only overwritten when the intent carries the extra, so a launch without
     * them keeps the values from an earlier launch. Both are forwarded to the pass and card edit
     * screens.
     */
    public static String bleKey = "";
    public static String mDeviceAddress = "";

    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    public static final int PERMISSION_REQ_ID_CAMERA = 3;
    public static final int BASE_VALUE_PERMISSION = 0X0001;
    /**
     * Evaluates to 0x0001 + 0, which is 1.
     */
    public static final int REQUEST_MEDIA_PROJECTION = BASE_VALUE_PERMISSION + 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        // Extras are read before init because init fills the views from mobilePhone, name, role,
        // lockType, startTime and endTime. A missing string extra leaves the field null, since
        // getStringExtra replaces the empty-string defaults.
        Intent intent = getIntent();
        authId = intent.getIntExtra("authId", 0);
        lockId = intent.getStringExtra("lockId");
        name = intent.getStringExtra("name");
        mobilePhone = intent.getStringExtra("mobilePhone");
        parentId = intent.getStringExtra("parentId");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        bid = intent.getStringExtra("bid");
        Log.d(TAG, "wyc: myResponse: 移康设备 bid = " + bid);
        role = intent.getIntExtra("role", 0);
        Log.d(TAG, "myResponse: role：" + role);
        from = intent.getStringExtra("from");
        Log.d(TAG, "wyc: iot: from = " + from);
        Log.d(TAG, "myResponse: startTime：" + startTime);
        Log.d(TAG, "myResponse: endTime：" + endTime);
        if (intent.hasExtra("mac")) {
            mDeviceAddress = intent.getStringExtra("mac");
            Log.d(TAG, "wyc: onCreate: 设备蓝牙Mac：" + mDeviceAddress);
        }
        if (intent.hasExtra("bleKey")) {
            bleKey = intent.getStringExtra("bleKey");
            Log.d(TAG, "wyc: onCreate: bleKey received");
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: 产品型号：" + lockType);

        // The brivaro preference values must be read before the share user fetch starts, because
        // its thread builds the URL from MAIN_URL.
        preference = new BrivaroPreference(MemberDetailActivity.this);
        uid = preference.getString("userUid");
        userToken = preference.getString("userToken");
        MAIN_URL = preference.getString("distributeNoCoreIp");
        init();
        // The brivaro share list is fetched only for this entry point. user_id is filled from it,
        // and the delete path needs that value.
        if(!TextUtils.isEmpty(from) && from.equals("BrivaroVideoLock")) {
            getBrivaroShareUsers(uid, userToken, bid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched on every resume, not only once. Because onResume follows onCreate
        // this also does the first load, and returning from an add or edit screen reloads the
        // lists.
        getMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the loaded member into the views. The three lists must already be refilled before
     * this runs, since the adapters only get notifyDataSetChanged here.
     */
    private void setData() {
        if (member != null) {
            tvTel.setText(member.getMobilephone());
            tvMemberName.setText(member.getName());
            // The server's role decides from here on whether the delete button shows. Role 1 hides
            // it, as init does for the intent's role.
            role = member.getRole();
            if (member.getRole() == 1) {
                tvDeleteMember.setVisibility(View.GONE);
            } else {
                tvDeleteMember.setVisibility(View.VISIBLE);
            }
            Log.d(TAG, "myResponse: setData: permission：" + member.getPermission());
            Log.d(TAG, "myResponse: setData: startTime：" + member.getStartTime() + " ~ endTime：" + member.getEndTime());
            // The branch is picked from the intent's startTime and endTime, but the text comes
            // from the member record. If startTime is set and endTime is empty, the label keeps
            // whatever init wrote.
            if (TextUtils.isEmpty(startTime)) {
                tvUseTime.setText("永久");
            } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                tvUseTime.setText(member.getStartTime() + " ~ " + "\n" + member.getEndTime());
            }

            // This is a substring test. Any permission string containing "openLock" turns the
            // switch on, and a null or empty permission turns it off.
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

            // A list with no entries is hidden rather than shown empty; notifyDataSetChanged then
            // redraws it from the refilled backing list.
            authId = member.getAuthId();
            if (fingers != null && fingers.size() > 0) {
                mlvFinger.setVisibility(View.VISIBLE);
            } else {
                mlvFinger.setVisibility(View.GONE);
            }
            adapterFinger.notifyDataSetChanged();

            if (passList != null && passList.size() > 0) {
                mlvPass.setVisibility(View.VISIBLE);
            } else {
                mlvPass.setVisibility(View.GONE);
            }
            adapterPass.notifyDataSetChanged();

            if (cards != null && cards.size() > 0) {
                mlvCard.setVisibility(View.VISIBLE);
            } else {
                mlvCard.setVisibility(View.GONE);
            }
            adapterCard.notifyDataSetChanged();
        } else {
            Log.d(TAG, "myResponse: 成员信息为null");
        }
    }

    /**
     * 获取移康智能锁当前分享用户
     */
    private void getCurBrivaroUser() {
        // Matches a share user whose name equals the intent's mobilePhone and keeps that user's
        // bid; the first match wins. With no match, user_id keeps its previous value, which is
        // null at first. A share user with a null name throws, and the caller's catch absorbs it.
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getName().equals(mobilePhone)) {
                    user_id = users.get(i).getBid();
                    Log.d(TAG, "wyc: getCurBrivaroUser: 移康当前分享用户 name = " + users.get(i).getName());
                    Log.d(TAG, "wyc: getCurBrivaroUser: 移康当前分享用户 user_id = " + user_id);
                    break;
                }
            }
        }
    }

    /**
     * 获取移康智能锁分享用户列表
     */
    private void getBrivaroShareUsers(String uid, String token, String bid) {
        // Runs on its own thread because HttpUtil.httpUrlConnectionForJson returns the response
        // body directly. The users list and user_id are written from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlPath = "https://" + MAIN_URL + "/brivaro/api/get_device_shared_user";
                    // uid, token and device id are joined into a single query string and passed as
                    // the request data of a GET call.
                    String responseData = "uid=" + uid + "&token=" + token + "&device_id=" + bid;
                    String result = HttpUtil.httpUrlConnectionForJson(urlPath, "GET", responseData);
                    Log.d(TAG, "wyc: getBrivaroShareUsers: " + result);
                    // An empty result leaves users and user_id unchanged, though the finally block
                    // still marks the load as finished.
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BrivaroShareUserBean bean = gson.fromJson(result, BrivaroShareUserBean.class);
                        // The brivaro API reports success as code 0, unlike the smart lock API,
                        // which uses 200.
                        if (bean.getCode() == 0) {
                            // The list is cleared before adding, so a repeated fetch does not
                            // stack duplicate entries.
                            if(users != null) {
                                users.clear();
                            }
                            // A null shared user list makes addAll throw. The catch logs it and
                            // user_id stays as it was.
                            users.addAll(bean.getShared_users());
                            getCurBrivaroUser();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "wyc: getBrivaroShareUsers：" + e.getMessage());
                    Log.d(TAG, "wyc: 网络请求失败");
                } finally {
                    // Setting the flag in finally means a failed fetch does not block delete
                    // forever. In that case delete goes ahead without a share user to cancel.
                    isBrivaroUsersLoaded = true;
                }
            }
        }).start();
    }

    /**
     * 获取成员详情
     */
    private void getMemberInfo() {
        // Loads the member's full record, including the fingerprint, password and card lists, by
        // authId and lockId.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberDetail";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());
        // mobilephone and token belong to the logged-in account from SharedPreference, not to the
        // member shown; the member is identified only by authId.
        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        maps.put("authId", String.valueOf(authId));
        maps.put("lockId", lockId);
        HttpRequest.postCommon(this, url, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson gson = new Gson();
                    MemberDetailBean bean = gson.fromJson(response, MemberDetailBean.class);
                    // Code 200 refreshes the screen, 40002 means the token is no longer valid, and
                    // any other code is turned into a message through ErrorCode.
                    if (bean.getCode() == 200) {
                        // If the response has no data, the next getFingerList call throws inside
                        // the try. The error is only logged and the screen keeps its previous
                        // contents.
                        member = bean.getData();
                        // Each list is cleared before refilling, so a null list from the server
                        // leaves it empty rather than stale.
                        if (fingers != null) {
                            fingers.clear();
                            if (member.getFingerList() != null) {
                                fingers.addAll(member.getFingerList());
                            }
                        }
                        if (passList != null) {
                            passList.clear();
                            if (member.getPassList() != null) {
                                passList.addAll(member.getPassList());
                            }
                        }
                        if (cards != null) {
                            cards.clear();
                            if (member.getCardList() != null) {
                                cards.addAll(member.getCardList());
                            }
                        }
                        setData();
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The parameter hides the name field, so a successful rename updates only the label and not
     * the field.
     */
    private void modifyName(String name) {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateUser";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());
        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        maps.put("authId", String.valueOf(authId));
        maps.put("name", name);
        HttpRequest.postCommon(this, url, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        // The label update is posted to the UI thread, which keeps the view change
                        // on the main thread whatever thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvMemberName.setText(name);
                            }
                        });
                    } else if (object.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the member by authId alone. A 200 reply closes the activity; any other reply leaves
     * the user on this screen.
     */
    private void deleteMember() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deleteUser";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());
        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        maps.put("authId", String.valueOf(authId));
        HttpRequest.postCommon(this, url, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
            }

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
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
        });
    }

    /**
     * 删除移康智能锁分享用户
     */
    private void deleteBrivaroShareUser(String user_id) {
        // Returns quietly when no brivaro share user was matched. The smart lock member delete still
        // goes ahead in the caller.
        if(TextUtils.isEmpty(user_id)) {
            Log.d(TAG, "wyc: deleteBrivaroShareUser: user_id is null");
            return;
        }
        // Fire-and-forget: the result is only logged. The smart lock delete that the caller starts
        // next does not wait for it and does not learn whether it worked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlPath = "https://" + MAIN_URL + "/brivaro/api/cancel_share_device";
                    // user_id here is the method parameter, which the caller fills from the field
                    // of the same name.
                    String responseData = "uid=" + uid + "&token=" + userToken + "&device_id=" + bid + "&user_id=" + user_id;
                    String result = HttpUtil.httpUrlConnectionForJson(urlPath, "GET", responseData);
                    Log.d(TAG, "wyc: deleteBrivaroShareUser: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        // As in the share user fetch, this API signals success with code 0.
                        if(code == 0) {
                            Log.d(TAG, "wyc: deleteBrivaroShareUser: 移康分享用户删除成功");
                        } else {
                            Log.d(TAG, "wyc: deleteBrivaroShareUser: 移康分享用户删除失败 " + result);
                        }
                    } else {
                        Log.d(TAG, "wyc: deleteBrivaroShareUser: 网络请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "wyc: 网络请求失败");
                    Log.d(TAG, "wyc: deleteBrivaroShareUser：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Binds the views, fills them from the intent values, attaches the adapters to the shared
     * lists and registers the click handlers. It must run after the extras are read and before any
     * response arrives, because setData uses the adapters and views created here.
     */
    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTel = (TextView) findViewById(R.id.tv_member_info_tel);
        etName = (EditText) findViewById(R.id.et_member_info_name);
        tvUseTime = (TextView) findViewById(R.id.tv_member_use_time);
        tvDeleteMember = (TextView) findViewById(R.id.tv_delete_member);
        mlvFinger = (MyListView) findViewById(R.id.mlv_member_finger_number);
        mlvPass = (MyListView) findViewById(R.id.mlv_member_pass_number);
        mlvCard = (MyListView) findViewById(R.id.mlv_member_card_number);

        rlAddFinger = (RelativeLayout) findViewById(R.id.rl_member_add_finger);
        rlAddPass = (RelativeLayout) findViewById(R.id.rl_member_add_pass);
        rlAddCard = (RelativeLayout) findViewById(R.id.rl_member_add_card);
        rlEffectiveTime = (RelativeLayout) findViewById(R.id.rl_member_effective_time);
        rlPermissionUnlock = (RelativeLayout) findViewById(R.id.rl_member_permission_unlock);
        ivPermissionUnlock = (ImageView) findViewById(R.id.iv_member_permission_unlock);
        // 开锁权限
        tvTextPermissionUnlock = (TextView) findViewById(R.id.tv_text_member_permission_unlock);

        btnSave = (Button) findViewById(R.id.btn_save);

        llUserFace = (LinearLayout) findViewById(R.id.ll_user_face);

        rlMemberName = (RelativeLayout) findViewById(R.id.rl_member_info_name);
        tvMemberName = (TextView) findViewById(R.id.tv_member_info_name);

        // 隐藏人脸管理
        llUserFace.setVisibility(View.GONE);
        // The effective time row is always shown here; only the face section is hidden.
        rlEffectiveTime.setVisibility(View.VISIBLE);

        MyUtils.setEditTextInhibitInputSpeChat(etName);

        if (!TextUtils.isEmpty(mobilePhone)) {
            // These intent values are shown at once so the screen is not blank before the detail
            // response; setData later replaces them with the server's values.
            tvTel.setText(mobilePhone);
        }

        if (!TextUtils.isEmpty(name)) {
            tvMemberName.setText(name);
        }

        if (role == 1) {
            // 管理员
            tvDeleteMember.setVisibility(View.GONE);
            // 仅V2/V0锁显示开锁权限
            if(!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0"))) {
                // The lock type test ignores case. For example "abc-yw-v0" uppercases to
                // "ABC-YW-V0" and matches. The title text is the same in both branches, so only
                // the row's visibility differs.
                rlPermissionUnlock.setVisibility(View.VISIBLE);
                tvTextPermissionUnlock.setText("开锁权限");
            } else {
                rlPermissionUnlock.setVisibility(View.GONE);
                tvTextPermissionUnlock.setText("开锁权限");
            }
        } else {
            // 普通用户
            tvDeleteMember.setVisibility(View.VISIBLE);
            // 显示开锁权限
            rlPermissionUnlock.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0"))) {
                tvTextPermissionUnlock.setText("开锁权限");
            } else {
                tvTextPermissionUnlock.setText("开锁权限");
            }
        }

        // Only a startTime exactly 13 characters long is formatted through TimeUtils. Any other
        // non-empty length leaves the label as the layout defines it until setData runs.
        if (TextUtils.isEmpty(startTime)) {
            tvUseTime.setText("永久");
        } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && startTime.length() == 13) {
            tvUseTime.setText(TimeUtils.getStrTimeNewM(startTime) + " ~ " + "\n" + TimeUtils.getStrTimeNewM(endTime));
        }

        // Each adapter holds the same list object as the field, which is why getMemberInfo refills
        // the fields in place.
        adapterFinger = new MemberFingerAdapter(this, fingers);
        mlvFinger.setAdapter(adapterFinger);

        adapterPass = new MemberPassAdapter(this, passList);
        mlvPass.setAdapter(adapterPass);

        adapterCard = new MemberCardAdapter(this, cards);
        mlvCard.setAdapter(adapterCard);

        ivBack.setOnClickListener(this);
        tvDeleteMember.setOnClickListener(this);

        rlAddFinger.setOnClickListener(this);
        rlAddPass.setOnClickListener(this);
        rlAddCard.setOnClickListener(this);

        rlMemberName.setOnClickListener(this);

        // The click handler sits on the switch image, not on the whole permission row.
        ivPermissionUnlock.setOnClickListener(this);

        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;

            case R.id.tv_delete_member:
                showDeleteTip("确定删除当前用户");
                break;

            case R.id.rl_member_info_name:
                showEditMemberName();
                break;
            
            case R.id.rl_member_add_finger:
                // 添加指纹管理
                intent = new Intent(MemberDetailActivity.this, MemberSelectFingerTypeActivity.class);
                // The add screens get authId as a String, while the edit screens opened from the
                // list rows get it as an int.
                intent.putExtra("authId", String.valueOf(authId));
                intent.putExtra("lockId", lockId);
                // All three add screens receive "2" as from. The fingerprint screen is the only
                // one that gets no role.
                intent.putExtra("from", "2");
                intent.putExtra("lockType", lockType);
                startActivity(intent);
                break;

            case R.id.rl_member_add_pass:
                // 添加密码管理
                intent = new Intent(MemberDetailActivity.this, MemberSelectPassTypeActivity.class);
                intent.putExtra("role", role);
                intent.putExtra("authId", String.valueOf(authId));
                intent.putExtra("lockId", lockId);
                intent.putExtra("from", "2");
                intent.putExtra("lockType", lockType);
                startActivity(intent);
                break;

            case R.id.rl_member_add_card:
                // 添加卡片管理
                intent = new Intent(MemberDetailActivity.this, MemberSelectCardTypeActivity.class);
                intent.putExtra("role", role);
                intent.putExtra("authId", String.valueOf(authId));
                intent.putExtra("lockId", lockId);
                intent.putExtra("from", "2");
                intent.putExtra("lockType", lockType);
                startActivity(intent);
                break;

            case R.id.iv_member_permission_unlock:
                // V2/V0锁开启前弹窗提示，其他锁直接修改开锁权限
                if(isUnlockPermission) {
                    setMemberUnlockPermission(false);
                } else {
                    if(!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0"))) {
                        showFarUnlockTip("仅按压门铃60秒内可远程开锁");
                    } else {
                        setMemberUnlockPermission(true);
                    }
                }
                break;
        }
    }

    /**
     * 编辑用户名称
     */
    private void showEditMemberName() {
        // Builds a full-screen popup over a dimmed background, holding an input field, a confirm
        // button and a cancel button.
        LayoutInflater mInflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mInflater.inflate(R.layout.pop_window_edit_member_name,null);
        // Any earlier popup reference is dropped and a new popup is built from the freshly
        // inflated view.
        if (windowEditMemberName != null) {
            windowEditMemberName = null;
        }

        if (windowEditMemberName == null) {
            windowEditMemberName = new PopupWindow(view,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        windowEditMemberName.setFocusable(true);
        // An alpha of 0xB0 is 176 out of 255, so the black overlay is about 69 percent opaque.
        ColorDrawable dw = new ColorDrawable(Color.argb(0xB0, 0x00, 0x00, 0x00));
        windowEditMemberName.setBackgroundDrawable(dw);// 背景颜色
        windowEditMemberName.setOutsideTouchable(true);// 设置点击popupwindow外屏幕其它地方消失
        windowEditMemberName.showAtLocation((View) findViewById(R.id.rl_member_info_name), Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
        EditText etMemberName = (EditText) view.findViewById(R.id.et_member_name);
        TextView tvModifyMemberName = (TextView) view.findViewById(R.id.tv_modify_member_name);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        MyUtils.setEditTextInhibitInputSpeChat(etMemberName);
        tvModifyMemberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty raw text, then a trimmed length over 6, then
                // MyUtils.checkUserName on the trimmed text. For example " abcdefg " trims to 7
                // characters and is rejected. A valid name is sent, and the popup closes without
                // waiting for the reply.
                if (TextUtils.isEmpty(etMemberName.getText().toString())) {
                    showToast("请输入成员名称");
                } else if(etMemberName.getText().toString().trim().length() > 6) {
                    showToast("输入成员名称超过6个字符");
                } else if (!MyUtils.checkUserName(etMemberName.getText().toString().trim())) {
                    showToast("成员名称不能包含特殊字符");
                } else {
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

    /**
     * 提示是否删除成员
     */
    private void showDeleteTip(String msg) {
        // The delete dialog is built once and reused. Its OK handler is set again on each show, so
        // it always reads the current from, isBrivaroUsersLoaded and user_id.
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(msg);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the checks. If the share user load has not
                // finished, only a loading toast appears and the user must tap delete again.
                // Otherwise the share user cancel is started and the member delete follows at
                // once, without waiting for the cancel to finish.
                dialogTipDelete.dismiss();
                // 移康需要删除分享的用户
                if(!TextUtils.isEmpty(from) && from.equals("BrivaroVideoLock")) {
                    if (!isBrivaroUsersLoaded) {
                        showToast(context.getResources().getString(R.string.loading));
                        return;
                    }
                    deleteBrivaroShareUser(user_id);
                }
                deleteMember();
            }
        });
        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipDelete.isShow()) {
                    dialogTipDelete.dismiss();
                }
            }
        });
        dialogTipDelete.show();
    }

    /**
     * 开启远程开锁权限前的弹窗提示
     */
    private void showFarUnlockTip(String msg) {
        // The confirmation is used only on the V2/V0 path from onClick; confirming it sends the
        // request that turns the permission on.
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
                if (dialogTipFarUnlock.isShow()) {
                    dialogTipFarUnlock.dismiss();
                }
            }
        });
        dialogTipFarUnlock.show();
    }

    /**
     * A new dialog is created on each token failure. Its only button runs tokenFail after
     * dismissing the dialog.
     */
    private void showTipTokenFail() {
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
     * Marks the session as logged out, clears the scanned lock id kept in MyApplication, opens
     * FirstActivity and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(context, FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Declared here but assigned in init; init must run before this label is used.
     */
    private TextView tvTextPermissionUnlock;//开锁权限标题

    /**
     * 列表中显示的编号，超过3位返回空
     */
    private String getFingerNo(String index) {
        // Turns a stored index string into the number shown on a row. It returns "" for an empty
        // index. A non-numeric index makes parseInt throw NumberFormatException, which escapes to
        // the adapter's getView.
        if (TextUtils.isEmpty(index)) {
            return "";
        }
        int num = 1;
        // 其他锁编号+1后展示
        if(TextUtils.isEmpty(lockType)) {
            // Without a lock type, the index is shown plus one, the same as for lock types other
            // than V2/V0.
            num = Integer.parseInt(index) + 1;
        } else if(lockType.toUpperCase().contains("-YW-V2") || lockType.toUpperCase().contains("-YW-V0")) {
            // V2/V0锁编号从0开始显示
            num = Integer.parseInt(index);
        } else {
            // 其他锁编号+1后展示
            num = Integer.parseInt(index) + 1;
        }

        // Results of one to three characters are returned and anything longer gives "". For
        // example, index "999" on a non-V2 lock becomes 1000, which has four digits and is shown
        // as "". Index "-5" becomes "-4", two characters, and is returned.
        String No = String.valueOf(num);
        if (No.length() == 1) {
            return No;
        } else if (No.length() == 2) {
            return No;
        } else if (No.length() == 3) {
            return No;
        } else {
            return "";
        }
    }

    /**
     * 成员开锁权限
     */
    private void setMemberUnlockPermission(boolean isUnlock) {
        // A progress dialog opens here and is closed in both the error callback and the response
        // callback.
        MyProgressDialog.showProgressDialog(this, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateMemberDetail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("authId", String.valueOf(authId));
        // Turning permission on sends "openLock" and turning it off sends an empty string; setData
        // reads the same value back with its substring test.
        if (isUnlock) {
            params.put("permission", "openLock");
        } else {
            params.put("permission", "");
        }
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myResponse: myOnError:" + response);
                showToast(context.getResources().getString(R.string.request_fail));
                MyProgressDialog.dismissProgressDialog(MemberDetailActivity.this);
            }

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                // The dialog is dismissed before parsing, so it closes even when the response is
                // not valid JSON.
                MyProgressDialog.dismissProgressDialog(MemberDetailActivity.this);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        Log.d(TAG, "myResponse: 修改成员开锁权限成功");
                        // isUnlock is the value that was requested. It reaches the local flag only
                        // when the server answers 200, and the switch image is then redrawn from
                        // that flag.
                        isUnlockPermission = isUnlock;
                        updateUnlockSwitch();
                    } else if (object.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: setMemberTime: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Redraws the switch image from isUnlockPermission; it does not send any request.
     */
    private void updateUnlockSwitch() {
        if(isUnlockPermission) {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
        } else {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * Lists the member's fingerprints. Each row shows the duress status, any linked contact and
     * the display number from getFingerNo, and tapping a row opens the fingerprint edit screen.
     */
    class MemberFingerAdapter extends BaseAdapter {
        LayoutInflater inflater;

        ArrayList<MemberFingerInfo> lists;
        Context mContext;

        public MemberFingerAdapter(Context context, ArrayList<MemberFingerInfo> fingers) {
            this.mContext = context;
            this.lists = fingers;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, although the activity always passes a list that is
            // not null.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row instead of reusing convertView. The holder is stored
            // as the row's tag.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_member_finger, parent, false);
            holder.rlFingerNumber = (RelativeLayout) convertView.findViewById(R.id.rl_member_finger_number);
            holder.tvFingerName = (TextView) convertView.findViewById(R.id.tv_member_finger_name);
            holder.tvContactTel = (TextView) convertView.findViewById(R.id.tv_member_finger_contact_tel);
            holder.tvFingerNumber = (TextView) convertView.findViewById(R.id.tv_member_finger_number);
            convertView.setTag(holder);
            final MemberFingerInfo finger = lists.get(position);
            // A forceType of "1" marks a duress entry and shows the contact line; any other value,
            // including null, hides it.
            if(!TextUtils.isEmpty(finger.getForceType()) && finger.getForceType().equals("1")) {
                holder.tvContactTel.setVisibility(View.VISIBLE);
                // A nonzero emergency contact id counts as linked. A contact phone longer than 6
                // characters is masked to its first and last three characters, so "13812345678"
                // shows as 已关联138***678 and "1234567" as 已关联123***567. Shorter or empty phones
                // show only 已关联.
                if(finger.getEmergencyContactId() != 0) {
                    if(!TextUtils.isEmpty(finger.getContactPhone()) && finger.getContactPhone().length() > 6) {
                        holder.tvFingerName.setText("指纹编号（胁迫）");
                        holder.tvContactTel.setText("已关联" + finger.getContactPhone().substring(0, 3) + "***" + finger.getContactPhone().substring(finger.getContactPhone().length() - 3));
                    } else {
                        holder.tvFingerName.setText("指纹编号（胁迫）");
                        holder.tvContactTel.setText("已关联");
                    }
                } else {
                    holder.tvFingerName.setText("指纹编号（胁迫）");
                    holder.tvContactTel.setText("未关联");
                }
            } else {
                holder.tvContactTel.setVisibility(View.GONE);
                holder.tvFingerName.setText("指纹编号");
            }
            // The same getFingerNo numbering is used for display and for the numberName extra
            // passed to the edit screen, so both show the same number.
            holder.tvFingerNumber.setText(getFingerNo(finger.getFingerIndex()));
            holder.rlFingerNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen always receives role 1 and an empty mac for fingerprints,
                    // along with the finger object itself as the memberFinger extra.
                    Intent intent = new Intent(mContext, EditMemberFingerActivity.class);
                    intent.putExtra("role", 1);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", "");
                    intent.putExtra("parentId", parentId);

                    intent.putExtra("fingerIndex", finger.getFingerIndex());
                    intent.putExtra("fingerId", finger.getId());
                    intent.putExtra("forceType", finger.getForceType());
                    intent.putExtra("memberFinger", finger);
                    intent.putExtra("numberName", getFingerNo(finger.getFingerIndex()));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rlFingerNumber;
            TextView tvFingerName;
            TextView tvContactTel;
            TextView tvFingerNumber;
        }
    }

    /**
     * Lists the member's passwords using the fingerprint row layout and view ids. The duress,
     * contact masking and numbering rules are the same as in the fingerprint adapter.
     */
    class MemberPassAdapter extends BaseAdapter {
        LayoutInflater inflater;

        ArrayList<MemberPassInfo> lists;
        Context mContext;

        public MemberPassAdapter(Context context, ArrayList<MemberPassInfo> passInfos) {
            this.mContext = context;
            this.lists = passInfos;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_member_finger, parent, false);
            holder.rlPassNumber = (RelativeLayout) convertView.findViewById(R.id.rl_member_finger_number);
            holder.tvPassName = (TextView) convertView.findViewById(R.id.tv_member_finger_name);
            holder.tvContactTel = (TextView) convertView.findViewById(R.id.tv_member_finger_contact_tel);
            holder.tvPassNumber = (TextView) convertView.findViewById(R.id.tv_member_finger_number);
            convertView.setTag(holder);
            final MemberPassInfo pass = lists.get(position);
            if(!TextUtils.isEmpty(pass.getForceType()) && pass.getForceType().equals("1")) {
                holder.tvContactTel.setVisibility(View.VISIBLE);
                if(pass.getEmergencyContactId() != 0) {
                    if(!TextUtils.isEmpty(pass.getContactPhone()) && pass.getContactPhone().length() > 6) {
                        holder.tvPassName.setText("密码编号（胁迫）");
                        holder.tvContactTel.setText("已关联"
                                + pass.getContactPhone().substring(0, 3)
                                + "***" + pass.getContactPhone()
                                .substring(pass.getContactPhone().length() - 3));
                    } else {
                        holder.tvPassName.setText("密码编号（胁迫）");
                        holder.tvContactTel.setText("已关联");
                    }
                } else {
                    holder.tvPassName.setText("密码编号（胁迫）");
                    holder.tvContactTel.setText("未关联");
                }
            } else {
                holder.tvContactTel.setVisibility(View.GONE);
                holder.tvPassName.setText("密码编号");
            }
            // The password number uses the same getFingerNo rules as fingerprints, so the V2/V0
            // lock types show the index unchanged.
            holder.tvPassNumber.setText(getFingerNo(pass.getPassIndex()));
            holder.rlPassNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the fingerprint row, the password edit screen receives the static
                    // mDeviceAddress and bleKey, along with the stored pass value and its name.
                    Intent intent = new Intent(mContext, EditMemberPassActivity.class);
                    intent.putExtra("role", 1);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("parentId", parentId);

                    intent.putExtra("passIndex", pass.getPassIndex());
                    intent.putExtra("passId", pass.getId());
                    intent.putExtra("pass", pass.getPass());
                    intent.putExtra("passName", pass.getPassName());
                    intent.putExtra("forceType", pass.getForceType());
                    intent.putExtra("memberPass", pass);
                    intent.putExtra("numberName", getFingerNo(pass.getPassIndex()));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rlPassNumber;
            TextView tvPassName;
            TextView tvContactTel;
            TextView tvPassNumber;
        }
    }

    /**
     * Lists the member's cards using the same row layout and the same duress, contact masking and
     * numbering rules as the other two adapters.
     */
    class MemberCardAdapter extends BaseAdapter {
        LayoutInflater inflater;

        ArrayList<MemberCardInfo> lists;
        Context mContext;

        public MemberCardAdapter(Context context, ArrayList<MemberCardInfo> cardInfos) {
            this.mContext = context;
            this.lists = cardInfos;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_member_finger, parent, false);
            holder.rlCardNumber = (RelativeLayout) convertView.findViewById(R.id.rl_member_finger_number);
            holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_member_finger_name);
            holder.tvContactTel = (TextView) convertView.findViewById(R.id.tv_member_finger_contact_tel);
            holder.tvCardNumber = (TextView) convertView.findViewById(R.id.tv_member_finger_number);
            convertView.setTag(holder);
            final MemberCardInfo cardInfo = lists.get(position);
            if(!TextUtils.isEmpty(cardInfo.getForceType()) && cardInfo.getForceType().equals("1")) {
                holder.tvContactTel.setVisibility(View.VISIBLE);
                if(cardInfo.getEmergencyContactId() != 0) {
                    if(!TextUtils.isEmpty(cardInfo.getContactPhone()) && cardInfo.getContactPhone().length() > 6) {
                        holder.tvCardName.setText("卡片编号（胁迫）");
                        holder.tvContactTel.setText("已关联" + cardInfo.getContactPhone().substring(0, 3) + "***" + cardInfo.getContactPhone().substring(cardInfo.getContactPhone().length() - 3));
                    } else {
                        holder.tvCardName.setText("卡片编号（胁迫）");
                        holder.tvContactTel.setText("已关联");
                    }
                } else {
                    holder.tvCardName.setText("卡片编号（胁迫）");
                    holder.tvContactTel.setText("未关联");
                }
            } else {
                holder.tvContactTel.setVisibility(View.GONE);
                holder.tvCardName.setText("卡片编号");
            }
            // The card number shown comes from getFingerNo, the same as the other two lists.
            holder.tvCardNumber.setText(getFingerNo(cardInfo.getCardIndex()));
            holder.rlCardNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card edit screen gets the static mac and bleKey and an empty cardNo, but
                    // no parentId, unlike the other two edit screens.
                    Intent intent = new Intent(mContext, EditMemberCardActivity.class);
                    intent.putExtra("role", 1);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("mac", mDeviceAddress);
                    intent.putExtra("bleKey", bleKey);
                    intent.putExtra("cardNo", "");

                    intent.putExtra("cardIndex", cardInfo.getCardIndex());
                    intent.putExtra("cardId", cardInfo.getId());
                    intent.putExtra("cardName", cardInfo.getCardName());
                    intent.putExtra("forceType", cardInfo.getForceType());
                    intent.putExtra("memberCard", cardInfo);
                    intent.putExtra("numberName", getFingerNo(cardInfo.getCardIndex()));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rlCardNumber;
            TextView tvCardName;
            TextView tvContactTel;
            TextView tvCardNumber;
        }
    }
}
