/*
 * Shows the details of one split-screen device and lets the user rename it, switch its
 * remote-unlock permission, or delete it. onCreate reads the device and its context from intent
 * extras, binds the views in init, and fills them in setData. Renaming and the unlock switch both
 * go through updateScreenDeviceInfo, which always sends the name and the unlock flag together.
 * Deletion goes from showDeleteTip to deleteMemberNew. For locks that match the "XMVideoLock"
 * test, it then goes on to deleteXMShareUser, which cancels a matching entry in the share list
 * loaded at start, while handlerTime runs a timeout.
 */
package com.bririvio.intelligent.activity.splitscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.bean.SplitScreenInfo;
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

public class SplitScreenDetailBleActivity extends BaseActivity implements View.OnClickListener, ShareManager.OnShareManagerListener {

    /**
     * Log tag built from the class's canonical name.
     */
    private final static String TAG = SplitScreenDetailBleActivity.class.getCanonicalName();
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    public static final int PERMISSION_REQ_ID_CAMERA = 3;
    public static final int REQUEST_MEDIA_PROJECTION = 1;
    public static final int BASE_VALUE_PERMISSION = 0x0001;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTel;
    private EditText etName;
    private TextView tvUseTime;
    private TextView tvDeleteMember;
    private Button btnSave;
    private RelativeLayout rlMemberName;
    private TextView tvMemberName;

    /**
     * Holds the screen serial from splitScreenInfo, which deleteXMShareUser compares with share
     * account strings as a phone number; it stays empty until setData runs with non-null info.
     */
    private String mobilePhone = "";
    /**
     * Holds the name that is sent with every update request; the rename popup changes it before
     * the request goes out.
     */
    private String screenNick = "";
    /**
     * Raw remote-unlock flag from the server, where only "1" means enabled.
     */
    private String remoteUnlock="";
    /**
     * Device id from the "devId" extra; without it the share-account list is never requested.
     */
    private String devId = "";

    private PopupWindow windowEditMemberName;//修改分屏名称的弹窗
    /**
     * Read from the "role" extra and only logged in the code shown.
     */
    private int role = 0;

    /**
     * Deserialized from the "splitScreen" extra; its id is put into both the update and the delete
     * request.
     */
    private SplitScreenInfo splitScreenInfo;
    /**
     * Compared against "XMVideoLock", "BrivaroVideoLock" and "CommonLock" to pick the delete path
     * and the progress-dialog handling.
     */
    private String from = "";
    private String lockType = "";

    private ShareManager shareManager;
    /**
     * Filled by onShareResult when the share-account list arrives. While it is null or empty,
     * deleteXMShareUser cancels nothing.
     */
    private List<MyShareUserInfoBean> myShareUserInfoBeans;

    private DiagAlertDialog dialogTip;

    private MyDialogNew dialogTipDelete;

    /**
     * Mirrors the switch icon; it changes only in setData or after the server accepts an update.
     */
    private boolean isUnlockPermission = true;
    private RelativeLayout rlPermissionUnlock;
    private ImageView ivPermissionUnlock;
    private TextView tvTextPermissionUnlock;

    /**
     * Number of one-second ticks handlerTime has counted while waiting for the share cancellation.
     */
    int timerDeleteCatEye = 0;
    /**
     * Set by onShareResult after a cancel-share reply, and reset to false before each new timeout
     * loop.
     */
    private boolean isDeleteCatEyeSuccess = false;

    private final int TimerDeleteCatEye = 100;

    /**
     * Timeout loop for the share cancellation, run on the thread that created the activity.
     * Starting from a count of 0, the messages at 0, 1, 2 and 3 seconds each raise it, ending at
     * 4. The message at about 4 seconds sees 4 > 3, dismisses the progress dialog and finishes. If
     * the success flag is already set, it finishes at once instead.
     */
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimerDeleteCatEye) {
                if (!isDeleteCatEyeSuccess) {
                    if (timerDeleteCatEye <= 3) {
                        timerDeleteCatEye++;
                        handlerTime.sendEmptyMessageDelayed(TimerDeleteCatEye, 1000);
                    } else {
                        Log.d(TAG, "myResponse: xiongmai: handleMessage: 删除雄迈分享用户超时");
                        isDeleteCatEyeSuccess = false;
                        MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                        finish();
                    }
                } else {
                    Log.d(TAG, "myResponse: xiongmai: handleMessage: 删除雄迈分享用户成功");
                    MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                    finish();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * init must run before setData, because setData writes into the views that init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_screen_detail);

        Intent intent = getIntent();
        splitScreenInfo = (SplitScreenInfo) intent.getSerializableExtra("splitScreen");
        role = intent.getIntExtra("role",0);
        Log.d(TAG, "csiot: myResponse: role：" + role);
        from = intent.getStringExtra("from");
        Log.d(TAG, "wyc: iot: from = " + from);
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        } else {
            lockType = "";
        }
        if (intent.hasExtra("devId")) {
            devId = intent.getStringExtra("devId");
        }

        init();

        //雄迈
        shareManager = ShareManager.getInstance(this);
        // The listener is registered here, before any request is made, so that onShareResult
        // receives the list reply.
        shareManager.init();
        shareManager.addShareManagerListener(this);
        //雄迈分享账号列表
        if ("XMVideoLock".equals(from) || (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
            // The test here (from is "XMVideoLock", or the upper-cased lockType contains either M1
            // or M2 constant) is repeated in deleteMemberNew and showDeleteTip. The list is
            // fetched now so that deleteXMShareUser has accounts to match when a delete happens.
            getXMShareAccountList();
        }

        setData();
    }

    /**
     * Copies the device fields into the state and views. Any remoteUnlock value other than "1",
     * including null or empty, shows the switch as off.
     */
    private void setData() {
        if (splitScreenInfo!=null){
            mobilePhone = splitScreenInfo.getScreenSn();
            screenNick = splitScreenInfo.getScreenNick();
            remoteUnlock = splitScreenInfo.getRemoteUnlock();
            tvTel.setText(splitScreenInfo.getScreenSn());
            tvMemberName.setText(splitScreenInfo.getScreenNick());
            tvDeleteMember.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(remoteUnlock)){
                if (remoteUnlock.equals("1")){
                    isUnlockPermission = true;
                    ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
                }else {
                    isUnlockPermission = false;
                    ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
                }
            }else {
                isUnlockPermission = false;
                ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
            }
        }else {
            Log.d(TAG, "myResponse: 成员信息为null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the app-wide isDeleteMemberBleInfo flag each time the screen returns to the
        // foreground, and again in onDestroy.
        MyApplication.isDeleteMemberBleInfo = 0;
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
            if (handlerTime != null) {
                // Drops any pending timeout ticks so the loop cannot dismiss the dialog or call
                // finish after the activity is destroyed.
                handlerTime.removeCallbacksAndMessages(null);
                handlerTime = null;
            }
            //雄迈
            if (shareManager != null) {
                shareManager.unInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
    }

    /**
     * 雄迈账号分享的列表
     */
    private void getXMShareAccountList() {
        // Only asks for the list when a device id was passed in; the reply comes back through
        // onShareResult.
        if (!TextUtils.isEmpty(devId)) {
            if (shareManager != null) {
                shareManager.getMyShareDevUserList(devId);
            }
        }
    }

    /**
     * Cancels at most one share entry, the first in the list that matches mobilePhone; it does
     * nothing if mobilePhone is empty or the list was never loaded.
     */
    private void deleteXMShareUser() {
        if (!TextUtils.isEmpty(mobilePhone)) {
            if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                    // Accounts that contain '*' are masked, so only their last four characters are
                    // compared. This needs both the account and mobilePhone to be at least four
                    // characters long.
                    if (myShareUserInfoBeans.get(i) != null) {
                        //通过手机号后四位判断是否相同
                        if (myShareUserInfoBeans.get(i).getAccount().contains("*")) {
                            //号码截断后四位
                            String strAccount = myShareUserInfoBeans.get(i).getAccount().substring(myShareUserInfoBeans.get(i).getAccount().length() - 4);
                            //当前号码的后四位
                            String phone = mobilePhone.substring(mobilePhone.length() - 4);
                            // Example: the masked account "138****5678" and mobilePhone
                            // "13812345678" both end in "5678", so the entry's shareId is
                            // cancelled and the loop stops.
                            if (strAccount.equals(phone)) {
                                Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() +
                                        " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                if (shareManager != null) {
                                    shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                } else {
                                    Log.e(TAG, "xiongmai: deleteXMShareUser: shareManager is null");
                                }
                                break;
                            }
                        } else if (myShareUserInfoBeans.get(i).getAccount().equals("xm" + mobilePhone)) {
                            // Unmasked accounts must equal "xm" followed by the full number, for
                            // example "xm13812345678" for "13812345678".
                            Log.d(TAG, "xiongmai: deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() +
                                    " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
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

    //雄迈分享结果
    @Override
    public void onShareResult(ShareInfo shareInfo) {
        // Handles two kinds of replies. A list reply replaces myShareUserInfoBeans with the parsed
        // JSON array. A cancel reply closes the progress dialog and finishes the activity, whether
        // it succeeded or failed.
        if (shareInfo == null) return;
        if (shareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {
            Log.d(TAG, "myResponse: xiongmai: onShareResult: 获取到雄迈设备分享账号列表");
            if (shareInfo.getResultJson() != null) {
                // fastjson maps each array element onto MyShareUserInfoBean; a null result JSON
                // leaves the previous list in place.
                myShareUserInfoBeans = JSON.parseArray(shareInfo.getResultJson(), MyShareUserInfoBean.class);
                if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                    for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                        Log.d(TAG, "myResponse: xiongmai: onShareResult: " + myShareUserInfoBeans.get(i).getDevId() +
                                "分享给-" + myShareUserInfoBeans.get(i).getAccount());
                    }
                }
            }
        } else if (shareInfo.getOperating() == ShareManager.OPERATING.CANCEL_SHARE) {//取消分享
            //关闭进度条
            MyProgressDialog.dismissProgressDialog(this);
            // Both outcomes call finish; the flag is set first, so a timeout tick that is still
            // queued takes the success branch.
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

    //删除分屏
    private void deleteMemberNew() {

        // For locks that fail the XM test, the progress dialog is closed before posting. For XM
        // locks it stays open until the share is cancelled or the timeout fires.
        if (!(from.equals("XMVideoLock") || (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))))) {
            MyProgressDialog.dismissProgressDialog(this);
        }

        // The request carries the app version, phoneType "3", a timestamp, and the logged-in
        // user's phone and token from preferences, plus the screen id.
        String url = HttpConstant.MAIN_URL + "smartlock/api/screenDevice/deleteScreen";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        params.put("id", String.valueOf(splitScreenInfo.getId()));

        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse: deleteMemberNew: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 200 is success, 40002 opens the token-expired dialog, and any other
                    // code is shown as the string resource that ErrorCode maps it to. A response
                    // that cannot be parsed only closes the dialog.
                    if (jsonObject.getInt("code") == 200) {
                        Log.d(TAG, "myResponse: 删除成员成功");
                        if (from.equals("XMVideoLock") || (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                                || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {
                            // The flag and counter are reset and the loop is started before
                            // cancelShare is called, so each delete gets its own roughly
                            // four-second window.
                            isDeleteCatEyeSuccess = false;
                            timerDeleteCatEye = 0;
                            handlerTime.sendEmptyMessage(TimerDeleteCatEye);

                            // If no share entry matches, nothing is cancelled and only the timeout
                            // ends the activity.
                            deleteXMShareUser();
                        } else {
                            finish();
                        }
                    } else if (jsonObject.getInt("code") == 40002) {
                        MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                        showTipTokenFail();
                    } else {
                        MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:" + response);
                MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * Looks up the views that setData and the update callbacks write to, sets the fixed title,
     * limits etName's input, and routes five views to onClick.
     */
    private void init() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_left);//返回按钮
        tvTitle = (TextView) findViewById(R.id.tv_title_bar_title);//标题
        tvTel = (TextView) findViewById(R.id.tv_member_info_tel);//电话
        etName = (EditText) findViewById(R.id.et_member_info_name);//昵称
        tvUseTime = (TextView) findViewById(R.id.tv_member_use_time);//使用时间
        tvDeleteMember = (TextView) findViewById(R.id.tv_delete_member);//删除成员
        rlPermissionUnlock = (RelativeLayout) findViewById(R.id.rl_member_permission_unlock);
        ivPermissionUnlock = (ImageView) findViewById(R.id.iv_member_permission_unlock);
        tvTextPermissionUnlock = (TextView) findViewById(R.id.tv_text_member_permission_unlock);
        btnSave = (Button) findViewById(R.id.btn_save);//保存
        rlMemberName = (RelativeLayout) findViewById(R.id.rl_member_info_name);//昵称
        tvMemberName = (TextView) findViewById(R.id.tv_member_info_name);//昵称

        tvTitle.setText("分屏详情");
        MyUtils.setEditTextInhibitInputSpeChat(etName);

        ivBack.setOnClickListener(this);
        tvDeleteMember.setOnClickListener(this);
        rlMemberName.setOnClickListener(this);
        ivPermissionUnlock.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left://返回
                finish();
                break;
            case R.id.tv_delete_member://删除成员
                showDeleteTip("确定删除当前分屏");
                break;
            case R.id.rl_member_info_name://修改昵称
                showEditMemberName();
                break;
            case R.id.iv_member_permission_unlock:
                // The tap only requests the opposite state; the icon and isUnlockPermission change
                // only when the server answers 200.
                if (isUnlockPermission) {
                    //切换至关闭状态
                    updateScreenDeviceInfo(false);
                } else {
                    //切换至打开状态
                    updateScreenDeviceInfo(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh full-screen popup on every call, inflating a new layout each time.
     */
    private void showEditMemberName() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.pop_window_edit_split_screen_name, null);
        // The old popup reference is dropped before a new PopupWindow is created, so the popup
        // always wraps the view inflated above.
        if (windowEditMemberName != null) {
            windowEditMemberName = null;
        }
        if (windowEditMemberName == null) {
            windowEditMemberName = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //设置弹窗获取焦点
        windowEditMemberName.setFocusable(true);
        // 可以点击外部关闭弹窗
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The semi-transparent dark background dims the screen and, together with
        // outside-touchable, lets a tap outside close the popup.
        windowEditMemberName.setBackgroundDrawable(dw);
        // 设置外部可点击
        windowEditMemberName.setOutsideTouchable(true);
        windowEditMemberName.showAtLocation((View) findViewById(R.id.rl_member_info_name),Gravity.CENTER, 0, 0);

        final EditText etMemberName = (EditText) view.findViewById(R.id.et_member_name);
        TextView tvModifyMemberName = (TextView) view.findViewById(R.id.tv_modify_member_name);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        //设置输入框不输入特殊字符
        MyUtils.setEditTextInhibitInputSpeChat(etMemberName);

        tvModifyMemberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty raw text, then trimmed length over 6, then
                // checkUserName. For example, "  ab  " passes the first check and trims to "ab",
                // length 2. Input that is only spaces passes the first check and trims to empty,
                // so checkUserName's result decides what happens next.
                if (TextUtils.isEmpty(etMemberName.getText().toString())){
                    showToast("请输入分屏名称");
                }else {
                    if (etMemberName.getText().toString().trim().length()>6){
                        showToast("输入分屏名称超过6个字符");
                    }else {
                        if (!MyUtils.checkUserName(etMemberName.getText().toString().trim())){
                            showToast("分屏名称不能包含特殊字符");
                        }else{
                            //保存分屏信息
                            screenNick = etMemberName.getText().toString().trim();
                            // screenNick is set before the request, so it holds the new name even
                            // if the server rejects it. The current unlock state is sent
                            // unchanged, so only the name changes.
                            updateScreenDeviceInfo(isUnlockPermission);
                            if (windowEditMemberName != null) {
                                etMemberName.setText("");
                                windowEditMemberName.dismiss();
                            }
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

    //更新分屏设备信息（远程开锁状态和名称）
    private void updateScreenDeviceInfo(final boolean isPermission) {
        // Shows its own progress dialog, which is closed in both the error callback and the
        // response callback.
        MyProgressDialog.showProgressDialog(this, "");
        String url = HttpConstant.MAIN_URL + "smartlock/api/screenDevice/updateScreenInfo";
        Map<String,String> params = new HashMap<>();
        params.put("versionCode",String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType","3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone",SharedPreference.getInstance().getString(context,"mobilePhone",""));
        params.put("token",SharedPreference.getInstance().getString(context,"userToken",""));
        params.put("id",String.valueOf(splitScreenInfo.getId()));
        // The switch is sent as "1" for on and "0" for off, matching what setData reads back.
        if (isPermission){
            //开启
            params.put("remoteUnlock", "1");
        }else {
            //关闭
            params.put("remoteUnlock", "0");
        }
        params.put("screenNick",screenNick);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myResponse: myOnError:"+response);
                showToast(context.getResources().getString(R.string.request_fail));
                MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
            }

            @Override
            public void myResponse(String response) {
                Log.d(TAG, "wyc: myResponse:" + response);
                MyProgressDialog.dismissProgressDialog(SplitScreenDetailBleActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the label takes screenNick and the switch takes the requested
                    // state, so the screen shows only values the server accepted.
                    if (jsonObject.getInt("code") == 200){
                        Log.d(TAG, "myResponse: 更新分屏设备信息成功");
                        tvMemberName.setText(screenNick);
                        isUnlockPermission = isPermission;
                        updateUnlockSwitch();
                    }else if (jsonObject.getInt("code") == 40002){
                        showTipTokenFail();
                    }else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: setMemberTime: "+e.getMessage());
                }
            }
        });
    }

    //更新开锁状态
    private void updateUnlockSwitch() {
        // Redraws the switch icon from isUnlockPermission.
        if (isUnlockPermission) {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_on);
        } else {
            ivPermissionUnlock.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * 删除
     */
    private void showDeleteTip(String message) {
        // The dialog is created once and reused; its text and both listeners are set again on
        // every call.
        if (dialogTipDelete == null) {
            dialogTipDelete = new MyDialogNew(this, false, true);
        }
        dialogTipDelete.setTitle("提示");
        dialogTipDelete.setMessage(message);
        dialogTipDelete.setCancelButton(R.string.cancel);
        dialogTipDelete.setSubmitButton(R.string.ok);
        dialogTipDelete.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipDelete.dismiss();
                // All three recognised sources lead to deleteMemberNew. The "BrivaroVideoLock"
                // check comes first, so it takes precedence over the lockType test. An empty from,
                // or any other value that fails the lockType test, closes the dialog without
                // deleting.
                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("BrivaroVideoLock")) {//移康视频锁
                        Log.d(TAG, "myResponse: onClick: 删除门锁成员（移康视频锁）");
                        //移康锁删除分屏
                        deleteMemberNew();
                    } else if (from.equals("XMVideoLock")
                            || (!TextUtils.isEmpty(lockType) && (lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1)
                            || lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)))) {//雄迈视频锁
                        //雄迈锁删除分屏
                        deleteMemberNew();
                    } else if (from.equals("CommonLock")) {//普通门锁
                        //普通锁删除分屏
                        deleteMemberNew();
                    }
                }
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

    //token失效提醒
    private void showTipTokenFail() {
        // Creates a new dialog on each call; confirming it logs the user out through tokenFail.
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
     * Marks the session as logged out in preferences, clears the app's scanned lock id, opens
     * FirstActivity and closes this screen.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(context, FirstActivity.class);
        startActivity(intent);
        finish();
    }

}
