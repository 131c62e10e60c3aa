/*
 * Shows and edits one tenant member of a lock. Intent extras fill the first view, then
 * getMemberInfo reloads the member from the server on every resume, and setData overwrites the
 * view along with authId, role and isUnlockPermission. Name edits, unlock-permission toggles and
 * deletion each call HttpRequest.postCommon with the same common fields (version code, timestamp,
 * stored phone and token). A 40002 reply opens a token-expired dialog that logs out, and any other
 * non-200 code shows an ErrorCode toast. For XM video locks, the share SDK's user list is loaded
 * at start; after a server delete the matching share is cancelled while handlerTime waits up to
 * about four seconds before closing.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.MemberDetailBean;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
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
import com.lib.sdk.bean.share.MyShareUserInfoBean;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 租客成员详情
 */

public class MemberDetailTenantActivity extends BaseActivity implements View.OnClickListener, ShareManager.OnShareManagerListener {

    /**
     * Log tag shared by every Log call in this activity.
     */
    private static final String TAG = "com.bririvio.intelligent.activity.member.MemberDetailTenantActivity";

    private ImageView ivBack;// 返回键
    private TextView tvTitle;// 标题
    private EditText etName;// 租客姓名
    private Button btnSave;// 保存租客
    private ImageView ivPermissionUnlock;// 开锁权限勾选状态
    private ImageView ivEffectiveTimeRight;// 租客生效时间右箭头图标
    private RelativeLayout rlEffectiveTime;// 租客生效时间
    private TextView tvUseTime;// 租客使用时间
    private TextView tvEffectiveTime;// 租客生效时间
    private TextView tvTel;// 租客电话
    private TextView tvDeleteMember;// 删除租客
    private RelativeLayout rlMemberName;// 租客姓名
    private TextView tvMemberName;// 租客姓名
    private RelativeLayout rlPermissionUnlock;// 开锁权限
    private TextView tvTextPermissionUnlock;// 开锁权限

    /**
     * Matches the server only after setData or a successful update. onClick sends its negation, so
     * a stale value would send the opposite of the change the user meant.
     */
    private boolean isUnlockPermission = true;// 成员是否有开锁权限 true-有  false-无

    /**
     * Sent as authId by every request. It starts as the intent value (0 when the extra is absent)
     * and setData replaces it with the server's value.
     */
    private int authId = 0;// 租客id
    private String lockId = "";// 锁id
    private String parentId = "";// 家庭组id
    /**
     * Intent value shown by init before the server answers. modifyName's parameter of the same
     * name hides this field inside that method.
     */
    private String name = "";
    /**
     * Member phone from the intent. init shows it, and deleteXMShareUser matches it, or its last
     * four characters, against share accounts.
     */
    private String mobilePhone = "";
    /**
     * Intent start time. init and setData only test whether it is empty, and init formats it only
     * when it is 13 characters long.
     */
    private String startTime = "";
    /**
     * Intent end time, used only when startTime is also non-empty.
     */
    private String endTime = "";
    private String bid;// 移康设备bid

    /**
     * Server copy of the member, set by getMemberInfo. It is null until the first successful reply
     * and is passed as is to ModifyTenantTimeActivity.
     */
    private MemberDetailInfo member;
    private LockDetailInfo lockDetailInfo;
    /**
     * Caller tag. "XMVideoLock" and "CommonLock" are the values tested, and deletion runs only for
     * these or for the lock types checked in showDeleteTip.
     */
    private String from = "";
    /**
     * Replaced by a new PopupWindow on every showEditMemberName call.
     */
    private PopupWindow windowEditMemberName;

    private String devId = "";// 雄迈分享设备id
    /**
     * A value of 1 hides the delete entry and the effective-time arrow in init. setData replaces
     * it with the server's role.
     */
    private int role = 0;

    /**
     * Upper-cased and searched for model substrings. It is empty when the extra is absent, which
     * sends every lock-type test to its non-XM branch.
     */
    private String lockType = "";
    private DiagAlertDialog dialogTip;// token失效提示
    /**
     * Built once and reused. showDeleteTip resets its title, message and both listeners on every
     * call.
     */
    private MyDialogNew dialogTipDelete;

    private ShareManager shareManager;// 雄迈分享sdk

    // 雄迈
    private List<MyShareUserInfoBean> myShareUserInfoBeans;
    int timerDeleteCatEye = 0;// 删除分享猫眼用户计时
    private boolean isDeleteCatEyeSuccess = false;// 取消分享猫眼是否成功
    /**
     * The only message code handleMessage acts on; any other what value falls through to super.
     */
    private final int TimerDeleteCatEye = 100;


    /**
     * Polls the share-cancel result after a successful XM delete. deleteMemberNew resets the
     * counter and flag and then sends the first message at once.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimerDeleteCatEye) {
                if (!isDeleteCatEyeSuccess) {// 取消分享猫眼是否成功
                    // Trace: ticks with the counter at 0, 1, 2 and 3 each increase it and post
                    // again after 1000 ms. The tick that finds 4, about four seconds after the
                    // first, takes the timeout branch.
                    if (timerDeleteCatEye <= 3) {// 未超时 每秒检查一次是否取消分享成功
                        timerDeleteCatEye++;
                        handlerTime.sendEmptyMessageDelayed(TimerDeleteCatEye, 1000);
                    } else {// 超时直接结束
                        Log.d(TAG, "myResponse: xiongmai: handleMessage: 删除雄迈分享用户超时");
                        // Timeout closes the screen even though the share may still exist on the
                        // SDK side.
                        isDeleteCatEyeSuccess = false;
                        MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                        finish();
                    }
                } else {
                    // Only onShareResult sets the flag to true, and it has already called finish.
                    // This tick just dismisses the dialog and calls finish again.
                    Log.d(TAG, "myResponse: xiongmai: handleMessage: 删除雄迈分享用户成功");
                    MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                    finish();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_detail);
        Intent intent = getIntent();
        // Missing keys give 0 for the int extras and null for the string extras, which replaces
        // the "" defaults of those fields.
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
        Log.d(TAG, "csiot: myResponse: role：" + role);
        from = intent.getStringExtra("from");
        Log.d(TAG, "wyc: iot: from = " + from);
        Log.d(TAG, "myResponse: startTime：" + startTime);
        Log.d(TAG, "myResponse: endTime：" + endTime);
        // Optional extra, so lockDetailInfo stays null when the caller does not send it.
        if (intent.hasExtra("lockDetail")) {
            lockDetailInfo = (LockDetailInfo) intent.getSerializableExtra("lockDetail");
        }
        // Absent lockType becomes "" so that the TextUtils.isEmpty checks here and in later
        // methods treat it as having no type.
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        } else {
            lockType = "";
        }
        if (intent.hasExtra("devId")) {
            devId = intent.getStringExtra("devId");
        }

        // init must run after the extras are read, because it picks visibility and text from role,
        // from, lockType, name, mobilePhone and startTime.
        init();

        // finish() only schedules the close, so the share manager setup below still runs on
        // devices without Bluetooth LE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // The listener registered here gets both the share-user list and the cancel result through
        // onShareResult. onDestroy calls unInit to release it.
        shareManager = ShareManager.getInstance(MemberDetailTenantActivity.this);
        shareManager.init();
        shareManager.addShareManagerListener(MemberDetailTenantActivity.this);

        // The share-account list is loaded up front for XM video locks (from "XMVideoLock" or the
        // M1/M2 types), the same test deleteMemberNew uses. deleteXMShareUser later matches against
        // myShareUserInfoBeans, and that list stays null if this fetch never completed.
        if ("XMVideoLock".equals(from) || (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
            getXMShareAccountList();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Only logs whether the shared lock token is set; nothing in this class branches on it.
        if (AppConstant.lockToken != null && AppConstant.lockToken.length > 0) {
            Log.d(TAG, "myResponse: wyc: onResume: token有效");
        } else {
            Log.e(TAG, "myResponse: wyc: onResume: token无效");
        }
        // Cleared to 0 on every resume and again in onDestroy.
        MyApplication.isDeleteMemberBleInfo = 0;
        // Running on each resume also refreshes the times after the user returns from
        // ModifyTenantTimeActivity.
        getMemberInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            MyApplication.isDeleteMemberBleInfo = 0;
            // Pending ticks are removed before the handler is nulled, so a queued poll message
            // cannot run after the activity is destroyed.
            if (handlerTime != null) {
                handlerTime.removeCallbacksAndMessages(null);
                handlerTime = null;
            }

            // Releases the share manager initialised in onCreate.
            if (shareManager != null) {
                shareManager.unInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
    }

    /**
     * 获取分享用户名
     */
    private void getXMShareAccountList() {// 获取雄迈钥匙绑定的用户列表
        // Without a devId no request is sent, so myShareUserInfoBeans stays null and
        // deleteXMShareUser later finds nothing to cancel.
        if (!TextUtils.isEmpty(devId)) {// 设备分享id 分享时需要
            if (shareManager != null) {
                shareManager.getMyShareDevUserList(devId);
            }
        }
    }

    /**
     * Cancels at most one share: the first entry whose account matches the member's phone. When
     * nothing matches, no cancel is sent and only the handlerTime timeout closes the screen.
     */
    private void deleteXMShareUser() {
        if (!TextUtils.isEmpty(mobilePhone)) {
            if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                    if (myShareUserInfoBeans.get(i) != null) {
                        // Masked accounts are compared by their last four characters. For example,
                        // an account "***1234" matches any member phone ending in "1234".
                        if (myShareUserInfoBeans.get(i).getAccount().contains("*")) {// 账号被部分隐藏时比对手机号后四位
                            String shareAccount = myShareUserInfoBeans.get(i).getAccount().substring(myShareUserInfoBeans.get(i).getAccount().length() - 4);// 分享的账号的后四位
                            // Both strings need at least four characters here, since substring
                            // with a negative start throws.
                            String phone = mobilePhone.substring(mobilePhone.length() - 4);// 所删除成员手机后四位
                            if (shareAccount.equals(phone)) {
                                Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                if (shareManager != null) {
                                    shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                } else {
                                    Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                                }
                                // Stops after the first match, so a second share that also matches
                                // stays in place.
                                break;
                            }
                        } else {
                            // Unmasked accounts must equal "xm" plus the whole phone. For example,
                            // phone "12345678901" matches only account "xm12345678901".
                            if (myShareUserInfoBeans.get(i).getAccount().equals("xm" + mobilePhone)) {
                                Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                if (shareManager != null) {
                                    shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                } else {
                                    Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onShareResult(ShareInfo shareInfo) {
        // Ignores a null result, which leaves both the list and the delete wait unchanged.
        if (shareInfo == null) {
            return;
        }

        // A list reply replaces myShareUserInfoBeans wholesale. A null result JSON keeps whatever
        // list was loaded before.
        if (shareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {
            Log.d(TAG, "myResponse: xiongmai: onShareResult: 获取到雄迈设备分享账号列表");
            if (shareInfo.getResultJson() != null) {
                // fastjson maps each array element to a MyShareUserInfoBean, whose account and
                // share id deleteXMShareUser reads.
                myShareUserInfoBeans = JSON.parseArray(shareInfo.getResultJson(), MyShareUserInfoBean.class);
                if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                    for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                        Log.d(TAG, "myResponse: xiongmai: onShareResult: " + myShareUserInfoBeans.get(i).getDevId() + "分享给-" + myShareUserInfoBeans.get(i).getAccount());
                    }
                }
            }
        } else if (shareInfo.getOperating() == ShareManager.OPERATING.CANCEL_SHARE) {// 取消分享
            // Success and failure both dismiss the progress dialog and finish. onDestroy then
            // drops any poll tick still pending, so the flag matters only if a tick runs before
            // that.
            MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
            if (shareInfo.isSuccess()) {
                Log.d(TAG, "myResponse: xiongmai: onShareResult: 取消分享雄迈猫眼成功");
                isDeleteCatEyeSuccess = true;
                finish();
            } else {
                Log.d(TAG, "myResponse: xiongmai: onShareResult: 取消分享雄迈猫眼失败");
                isDeleteCatEyeSuccess = false;
                finish();
            }
        }
    }

    /**
     * 设置数据源
     */
    private void setData() {
        // With a null member the view stays as init built it from the intent extras.
        if (member != null) {
            tvTel.setText(member.getMobilephone());
            tvMemberName.setText(member.getName());
            // role为1时不显示删除
            role = member.getRole();
            if (member.getRole() == 1) {
                tvDeleteMember.setVisibility(View.GONE);
            } else {
                tvDeleteMember.setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "myResponse: setData: permission：" + member.getPermission());

            Log.d(TAG, "myResponse: setData: startTime：" + member.getStartTime() + " ~ endTime：" + member.getEndTime());
            // The branch is picked by the intent's startTime but shows the server's times. When
            // startTime is set and endTime is empty, the text written by init stays.
            if (TextUtils.isEmpty(startTime)) {
                tvUseTime.setText("永久");
            } else if ((!TextUtils.isEmpty(startTime)) && (!TextUtils.isEmpty(endTime))) {

                tvUseTime.setText(member.getStartTime() + " ~ \n" + member.getEndTime());

            }

            Log.d(TAG, "myResponse: xiongmai: setData: 开锁权限：" + member.getPermission());

            // A permission containing "openLock" turns the switch on. Empty, null or any other
            // value turns it off. The effective-time row is shown only when the switch is on, the
            // same rule updateUnlockSwitch uses.
            if (!TextUtils.isEmpty(member.getPermission())) {// 开锁权限不为空
                if (member.getPermission().contains("openLock")) {
                    isUnlockPermission = true;
                    ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
                    rlEffectiveTime.setVisibility(View.VISIBLE);
                } else {
                    isUnlockPermission = false;
                    ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
                    rlEffectiveTime.setVisibility(View.GONE);
                }
            } else {
                isUnlockPermission = false;
                ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
                rlEffectiveTime.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(member.getStartTime())) {
                Log.d(TAG, "myResponse: setData: startTime为空");
                tvEffectiveTime.setText("永久");
            } else {
                // The literal text "null" is treated like an empty start time, so both show "永久"
                // (permanent).
                if (member.getStartTime().equals("null")) {
                    Log.d(TAG, "myResponse: setData: startTime is null");
                    tvEffectiveTime.setText("永久");
                } else {
                    tvEffectiveTime.setText(member.getStartTime() + "\n ~ \n" + member.getEndTime());
                }
            }

            // The server's authId replaces the intent value for every later request.
            authId = member.getAuthId();
        } else {
            Log.d(TAG, "myResponse: 成员信息为null");
        }

    }


    /**
     * 获取某把锁的某个成员的信息
     */
    private void getMemberInfo() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/memberDetail";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(MemberDetailTenantActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));


        // authId and lockId identify the member. The first call uses the intent's authId, and
        // later calls use the value setData stored.
        map.put("authId", String.valueOf(authId));
        map.put("lockId", lockId);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse: getMemberInfo: " + responseString);
                try {

                    Gson gson = new Gson();
                    MemberDetailBean memberDetailBean = gson.fromJson(responseString, MemberDetailBean.class);
                    // A body that fails to parse throws into the catch below, which only logs it,
                    // so the view keeps its previous content.
                    if (memberDetailBean.getCode() == 200) {
                        member = memberDetailBean.getData();
                        setData();
                    } else if (memberDetailBean.getCode() == 40002) {// token失效
                        showTipTokenFail();
                    } else {
                        // Other codes are turned into a string resource by ErrorCode and shown as
                        // a toast; member stays as it was.
                        showToast(ErrorCode.getInstance().getResId(memberDetailBean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }


    /**
     * 修改成员名称
     */
    private void modifyName(final String name) {

        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateUser";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(MemberDetailTenantActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));


        map.put("authId", String.valueOf(authId));
        // Only authId and the new name are sent besides the common fields; lockId is not part of
        // this request.
        map.put("name", name);
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse: modifyName: " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // On 200 only the label changes. member keeps the old name until the next
                    // getMemberInfo.
                    if (jsonObject.getInt("code") == 200) {
                        // runOnUiThread keeps the TextView update on the main thread, whatever
                        // thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvMemberName.setText(name);
                            }
                        });
                    } else if (jsonObject.getInt("code") == 40002) {// token过期
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });

    }

    /**
     * 删除租客
     */
    private void deleteMemberNew() {
        // Because && binds tighter than ||, this reads: not from "XMVideoLock" and (lockType empty
        // or containing neither M1 nor M2), which means any non-XM lock. XM locks keep the dialog
        // until the share cancel or the timeout dismisses it.
        if (!from.equals("XMVideoLock") && (TextUtils.isEmpty(lockType)
                || (!lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1))
                && (!lockType.toUpperCase().contains(
                MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
            MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
        }

        String url = HttpConstant.MAIN_URL + "smartlock/api/userManagement/v3/deleteUser";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(MemberDetailTenantActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));


        map.put("authId", String.valueOf(authId));
        // deleteMode is fixed to "ble" for every lock type.
        map.put("deleteMode", "ble");
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse: deleteMemberNew: " + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("code") == 200) {// 删除成功
                        Log.d(TAG, "myResponse: 删除成员成功");
                        // This is the same XM test onCreate uses. "-YW-V8", which showDeleteTip
                        // also accepts, is not in it, so such a lock reached from another caller
                        // just finishes.
                        if (from.equals("XMVideoLock") || (!TextUtils.isEmpty(lockType)
                                && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {// 雄迈门锁需要同时删除分享的猫眼
                            // The flag and counter are reset and the first tick is sent before
                            // cancelShare, so the four-second timeout also covers a cancel that
                            // never answers.
                            isDeleteCatEyeSuccess = false;
                            timerDeleteCatEye = 0;
                            handlerTime.sendEmptyMessage(TimerDeleteCatEye);
                            deleteXMShareUser();
                        } else {
                            finish();
                        }
                    } else if (jsonObject.getInt("code") == 40002) {// token过期
                        MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                        showTipTokenFail();
                    } else {
                        MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                        // After a refused delete the member is reloaded so that the screen matches
                        // the server.
                        getMemberInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }




    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        tvTel = (TextView) findViewById(R.id.tv_member_info_tel);
        etName = (EditText) findViewById(R.id.et_member_info_name);
        tvUseTime = (TextView) findViewById(R.id.tv_member_use_time);
        tvDeleteMember = (TextView) findViewById(R.id.tv_delete_member);
        rlEffectiveTime = (RelativeLayout) findViewById(R.id.rl_member_effective_time);
        tvEffectiveTime = (TextView) findViewById(R.id.tv_member_effective_time);
        ivEffectiveTimeRight = (ImageView) findViewById(R.id.iv_member_effective_time_right);
        rlPermissionUnlock = (RelativeLayout) findViewById(R.id.rl_member_permission_unlock);
        ivPermissionUnlock = (ImageView) findViewById(R.id.iv_member_permission_unlock);
        tvTextPermissionUnlock = (TextView) findViewById(R.id.tv_text_member_permission_unlock);
        btnSave = (Button) findViewById(R.id.btn_save);
        rlMemberName = (RelativeLayout) findViewById(R.id.rl_member_info_name);
        tvMemberName = (TextView) findViewById(R.id.tv_member_info_name);

        tvTitle.setText("成员详情");

        // The same MyUtils input filter is applied to the name field in the edit popup.
        MyUtils.setEditTextInhibitInputSpeChat(etName);
        if (!TextUtils.isEmpty(mobilePhone)) {
            tvTel.setText(mobilePhone);
        }
        if (!TextUtils.isEmpty(name)) {
            tvMemberName.setText(name);
        }

        // Role 1 hides the delete entry in every case. For lock types, only visibility differs
        // between the branches below, because the label text is the same in each.
        if (role == 1) {
            tvDeleteMember.setVisibility(View.GONE);
            if (from.equals("XMVideoLock") || (!TextUtils.isEmpty(lockType)
                    && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                    || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
                // For role 1 the unlock-permission row is shown only on XM locks; every other lock
                // type hides it.
                rlPermissionUnlock.setVisibility(View.VISIBLE);
                tvTextPermissionUnlock.setText("开锁权限");
            } else if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                    || lockType.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lockType.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                    || lockType.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lockType.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lockType.toUpperCase().contains(MyApplication.BLE_TW_Q95))) {
                rlPermissionUnlock.setVisibility(View.GONE);
                tvTextPermissionUnlock.setText("开锁权限");
            } else {
                rlPermissionUnlock.setVisibility(View.GONE);
                tvTextPermissionUnlock.setText("开锁权限");
            }
            // Only the arrow is hidden. The effective-time row keeps its click listener, which is
            // registered below for every role.
            ivEffectiveTimeRight.setVisibility(View.INVISIBLE);
        } else {
            tvDeleteMember.setVisibility(View.VISIBLE);
            // Other roles always see the permission row and the delete entry, whatever the lock
            // type.
            rlPermissionUnlock.setVisibility(View.VISIBLE);
            if (from.equals("XMVideoLock") || (!TextUtils.isEmpty(lockType) && (
                    lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                    || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
                tvTextPermissionUnlock.setText("开锁权限");
            } else if (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD211F)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeP9_KE)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeP9F)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD217F)
                    || lockType.toUpperCase().contains(MyApplication.BLE_KE_Q9F)
                    || lockType.toUpperCase().contains(MyApplication.BLE_KE_Q91F)
                    || lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW)
                    || lockType.toUpperCase().contains(MyApplication.BLE_KE_Q8F)
                    || lockType.toUpperCase().contains(MyApplication.BLE_TW_Q92)
                    || lockType.toUpperCase().contains(MyApplication.BLE_TW_Q95))) {
                tvTextPermissionUnlock.setText("开锁权限");
            } else {
                tvTextPermissionUnlock.setText("开锁权限");
            }
            ivEffectiveTimeRight.setVisibility(View.VISIBLE);
        }


        // An empty startTime shows "永久". A non-empty pair is formatted only when startTime is 13
        // characters long; otherwise tvUseTime keeps its layout text until setData writes it.
        if (TextUtils.isEmpty(startTime)) {
            tvUseTime.setText("永久");
        } else {
            if ((!TextUtils.isEmpty(startTime)) && (!TextUtils.isEmpty(endTime))) {
                if (startTime.length() == 13) {
                    tvUseTime.setText(TimeUtils.getStrTimeNewM(startTime) + " ~ \n" + TimeUtils.getStrTimeNewM(endTime));
                }
            }

        }


        ivBack.setOnClickListener(this);
        tvDeleteMember.setOnClickListener(this);
        rlMemberName.setOnClickListener(this);
        ivPermissionUnlock.setOnClickListener(this);
        rlEffectiveTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_member_permission_unlock:
                // Sends the opposite of the current state. The flag and the switch image change
                // only when the server returns 200 in setMemberUnlockPermission.
                if (isUnlockPermission) {
                    setMemberUnlockPermission(false);
                } else {
                    setMemberUnlockPermission(true);
                }

                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.rl_member_effective_time:
                try {
                    Intent intent = new Intent(MemberDetailTenantActivity.this, ModifyTenantTimeActivity.class);
                    // role is always sent as 1, whatever this activity's role is. member may still
                    // be null if getMemberInfo has not answered yet.
                    intent.putExtra("role", 1);
                    intent.putExtra("authId", authId);
                    intent.putExtra("lockId", lockId);
                    intent.putExtra("member", member);
                    intent.putExtra("mobilePhone", mobilePhone);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onClick: " + e.getMessage());
                }

                break;
            case R.id.rl_member_info_name:
                showEditMemberName();
                break;
            case R.id.tv_delete_member:
                // Deletion starts only after the user confirms in this dialog, and only for the
                // callers that showDeleteTip accepts.
                showDeleteTip("确定删除当前用户");
                break;
            default:
                break;
        }

    }

    /**
     * 显示修改租客名称的窗口
     */
    private void showEditMemberName() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = layoutInflater.inflate(R.layout.pop_window_edit_member_name, null);

        // Together the two checks always produce a fresh PopupWindow bound to the view just
        // inflated, so the listeners below act on this call's views.
        if (windowEditMemberName != null) {
            windowEditMemberName = null;
        }
        if (windowEditMemberName == null) {
            windowEditMemberName = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        windowEditMemberName.setFocusable(true);
        // The semi-transparent black background (alpha 0xb0) dims the screen behind the popup.
        // Outside touches can close the popup once a background is set.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowEditMemberName.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        windowEditMemberName.setOutsideTouchable(true);
        windowEditMemberName.showAtLocation((View) findViewById(R.id.rl_member_info_name), Gravity.CENTER, 0, 0);
        final EditText etMemberName = (EditText) view.findViewById(R.id.et_member_name);
        TextView tvModifyMemberName = (TextView) view.findViewById(R.id.tv_modify_member_name);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        MyUtils.setEditTextInhibitInputSpeChat(etMemberName);

        tvModifyMemberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty raw text, then trimmed length over 6 (for example
                // "ABCDEFG" has 7 characters and is rejected), then MyUtils.checkUserName.
                // modifyName is called only when all three pass.
                if (TextUtils.isEmpty(etMemberName.getText().toString())) {
                    showToast("请输入成员名称");
                } else {
                    if (etMemberName.getText().toString().trim().length() > 6) {
                        showToast("输入成员名称超过6个字符");
                    } else {
                        if (MyUtils.checkUserName(etMemberName.getText().toString().trim())) {// 成员名称不能包含特殊字符
                            String name = etMemberName.getText().toString().trim();
                            // The popup closes right after the request is sent, before the server
                            // answers. A failure then shows only as a toast or the token dialog.
                            modifyName(name);
                            if (windowEditMemberName != null) {
                                etMemberName.setText("");
                                windowEditMemberName.dismiss();
                            }
                        } else {
                            showToast("成员名称不能包含特殊字符");
                        }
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
     * 显示删除提示
     */
    private void showDeleteTip(String str) {
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(str);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipDelete.dismiss();
                // Deletion runs only when from is non-empty and either names an XM lock or a
                // "-YW-V8" type, or equals "CommonLock". Any other from value just closes the
                // dialog.
                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("XMVideoLock") || (!TextUtils.isEmpty(lockType) && (
                            lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                            || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)
                            || lockType.toUpperCase().contains("-YW-V8")))) {
                        deleteMemberNew();
                    } else if (from.equals("CommonLock")) {
                        deleteMemberNew();
                    }
                }
            }
        });

        dialogTipDelete.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses only when the dialog reports that it is showing.
                if (dialogTipDelete.isShow()) {
                    dialogTipDelete.dismiss();
                }
            }
        });
        dialogTipDelete.show();
    }

    private void showTipTokenFail() {
        // A new dialog is built on every call, so two expired-token replies in a row open two
        // dialogs.
        dialogTip = new DiagAlertDialog(context);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(context, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // Dismissing first and then logging out leaves no dialog attached to the finishing
                // activity.
                tokenFail();
            }
        });
        dialogTip.show();
    }


    private void tokenFail() {
        // Marks the user as logged out and clears the scanned lock id before opening FirstActivity
        // and finishing this screen.
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(context, FirstActivity.class);
        startActivity(intent);
        MemberDetailTenantActivity.this.finish();
    }

    /**
     * 设置成员开锁权限
     */
    private void setMemberUnlockPermission(final boolean isUnlockPermissionParameter) {
        // Both callbacks below dismiss this progress dialog, whether the request succeeds or
        // fails.
        MyProgressDialog.showProgressDialog(MemberDetailTenantActivity.this, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/updateMemberDetail";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(MemberDetailTenantActivity.this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        map.put("authId", String.valueOf(authId));
        // "openLock" grants the permission and an empty string removes it; setData tests the reply
        // for the same substring.
        if (isUnlockPermissionParameter) {
            map.put("permission", "openLock");
        } else {
            map.put("permission", "");
        }
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse: 修改成员开锁权限成功");
                        // The local flag takes the requested value only after a 200 reply, so a
                        // failed call leaves the switch unchanged.
                        isUnlockPermission = isUnlockPermissionParameter;
                        updateUnlockSwitch();
                    } else if (jsonObject.getInt("code") == 40002) {// token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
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
                MyProgressDialog.dismissProgressDialog(MemberDetailTenantActivity.this);
            }
        });
    }

    /**
     * 更新开锁权限开关
     */
    private void updateUnlockSwitch() {
        // The effective-time row is visible only while the member may unlock, which is the same
        // rule setData applies to the server's permission.
        if (isUnlockPermission) {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
            rlEffectiveTime.setVisibility(View.VISIBLE);
        } else {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
            rlEffectiveTime.setVisibility(View.GONE);
        }
    }


}
