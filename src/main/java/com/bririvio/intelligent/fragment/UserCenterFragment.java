/*
 * Builds the user center screen and keeps it in step with stored preferences. After the view is
 * created, the fragment looks up every row and button and routes all their clicks through its own
 * onClick. It also asks the server for the latest app version, which decides whether the
 * new-version badge shows. Each resume refreshes the avatar, phone number, push ids, server label
 * and push-background switch from shared preferences, unless the logout flag is set. Most clicks
 * open other activities. The IP buttons and an expired token instead write logout state and return
 * to FirstActivity, finishing the host activity.
 */
package com.bririvio.intelligent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AboutWeActivity;
import com.bririvio.intelligent.activity.AccountSettingActivity;
import com.bririvio.intelligent.activity.CatEyeSnConfigActivity;
import com.bririvio.intelligent.activity.FeedbackV2Activity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.ForegroundServiceActivity;
import com.bririvio.intelligent.activity.LawActivity;
import com.bririvio.intelligent.activity.PushHelpActivity;
import com.bririvio.intelligent.activity.ServerChangeActivity;
import com.bririvio.intelligent.activity.UseHelpListActivity;
import com.bririvio.intelligent.activity.test.PayTestActivity;
import com.bririvio.intelligent.activity.test.TestActivity;
import com.bririvio.intelligent.bean.AppVersionBean;
import com.bririvio.intelligent.bean.AppVersionInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.CircleImageView;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener, so initView registers one handler for every row and
 * onClick tells them apart by view id.
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = UserCenterFragment.class.getName();
    /**
     * Looked up in initView and wired to onClick there; the IP config, clean IP config and server
     * change rows are set to GONE right after.
     */
    private RelativeLayout rlUserInfo, rlFeedback, rlAbout, rlSecrecyPolicyNew, rlPushHelp, rlPermissionSet, rlUseHelp, rlCatEyeSnConfig, rlTest, rlPay, rl_user_center_ip_config, rl_user_center_clean_ip_config, rlUserLock,
            rlServerChange;

    private RelativeLayout rlForegroundService; // 前台服务

    private RelativeLayout rlPushBgSetSwitch; // 推送后台显示开关

    /**
     * Cached copy of the stored PUSH_BACK_GROUND_SWITCH_STATUS value, read in onResume and flipped
     * in onClick; empty or any value other than "0" counts as on.
     */
    private String pushBgSwitch;  // 推送后台消息显示开关 1:开  0:关

    private ImageView ivPushBgSetSwitch; // 推送后台显示开关


    private CircleImageView cirHeader;
    /**
     * Badge shown or hidden only by initUpdateApp, once the version request has answered.
     */
    private ImageView ivNewVersion;
    private TextView tvUserTel;
    private Button btnIpConfig, btnCleanIpConfig;

    private EditText etIp;
    /**
     * Phone number read from preferences in initView, used there only to decide the
     * push-background row's visibility.
     */
    private String tel = "";
    private TextView tvCurText;
    /**
     * Created on the first showSetWifiList call and reused afterwards; the popup's touch listener
     * and the adapter's row click both dismiss it.
     */
    private PopupWindow windowWifiList;
    /**
     * Host activity, set in onAttach and cleared in onDetach; preference access, dialogs, toasts
     * and navigation all go through it.
     */
    private Activity mActivity;
    /**
     * Version data from the last successful getAppVersion call; stays null until then, and is
     * passed as an extra to the about screen.
     */
    private AppVersionInfo appVersion;
    /**
     * Single toast slot: each showToast cancels the previous toast before showing a new one, so
     * quick messages replace each other instead of queueing.
     */
    private Toast result;

    /**
     * Obtained in onViewCreated and used only by quit to remove the push alias.
     */
    private CloudPushService mPushService;
    /**
     * Created once in onViewCreated; quit clears its ring_call flag through it.
     */
    private BrivaroPreference brivaroPreference = null;
    /**
     * Held in a field so the positive button's listener can dismiss the same dialog it belongs to.
     */
    private DiagAlertDialog dialogTip;

    /**
     * Shows either the production label, the test label or the raw configured address, chosen in
     * onResume.
     */
    private TextView tvCurServer;

    /**
     * Display the push device id and the stored user token, which quit also uses as the push
     * alias; filled in onResume.
     */
    private EditText etDeviceId, etAlias;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onViewCreated runs, which needs it for the window, the preferences and the
        // version request.
        this.mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pan mode shifts the window so a focused text field stays visible above the keyboard,
        // instead of resizing the layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The null check keeps one preference wrapper per fragment instance even when the view is
        // created again.
        if(brivaroPreference==null){
            brivaroPreference= new BrivaroPreference(mActivity);
        }
        initView(view);
        // Starts the asynchronous version check; its result arrives later through the callback and
        // updates the badge.
        getAppVersion();
        mPushService = PushServiceFactory.getCloudPushService();
    }

    /**
     * Re-reads everything from preferences on each resume, so values saved by other screens while
     * this one was paused appear on return.
     */
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: 个人中心");
        MainLockListFragment.firstGetData = 2;
        MobclickAgent.onPageStart("UserCenterFragment");
        // Once tokenFail or quit has set this flag, the fields below are left as they are, because
        // the host activity is finishing anyway.
        if (SharedPreference.getInstance().getBoolean(mActivity,"isQuitLogin",false)) {
            return;
        }

        etDeviceId.setText(MyApplication.aliPushDeviceId);
        etAlias.setText(SharedPreference.getInstance().getString(mActivity, "userToken", ""));

        showHeadImage(SharedPreference.getInstance().getString(mActivity,"userHeader",""));
        tvUserTel.setText(SharedPreference.getInstance().getString(mActivity,"mobilePhone",""));

        String zouyiConfigIp = SharedPreference.getInstance().getString(mActivity, "zouyi_config_ip", "");
        if (!TextUtils.isEmpty(zouyiConfigIp)) {
            etIp.setText(zouyiConfigIp);
            if (zouyiConfigIp.contains("203.0.113")) {
                tvCurServer.setText("测试环境");
            } else {
                tvCurServer.setText(zouyiConfigIp);
            }
        } else {
            etIp.setText("");
            tvCurServer.setText("正式环境");
        }

        // Empty (never saved) and "1" show the on icon, "0" shows off, and any other stored value
        // also falls back to on, the same rule the toggle in onClick uses.
        pushBgSwitch = SharedPreference.getInstance().getString(mActivity,"PUSH_BACK_GROUND_SWITCH_STATUS","");
        if (TextUtils.isEmpty(pushBgSwitch) || pushBgSwitch.equals("1")) {
            ivPushBgSetSwitch.setImageResource(R.mipmap.ic_switch_on);
        } else if (pushBgSwitch.equals("0")) {
            ivPushBgSetSwitch.setImageResource(R.mipmap.ic_switch_off);
        } else {
            ivPushBgSetSwitch.setImageResource(R.mipmap.ic_switch_on);
        }

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterFragment");
    }

    /**
     * Posts the installed version code, phone type "3" and a timestamp to the version endpoint.
     * Code 200 stores the data and updates the badge. Code 40002 opens the token-failure dialog.
     * Any other code shows the string ErrorCode maps it to. Network errors are only logged.
     */
    private void getAppVersion() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/appVersion/version";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(mActivity)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        HttpRequest.postCommon(mActivity, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:getAppVersion:" + responseString);
                try {
                    // A body that Gson cannot parse, or a null bean, ends in the catch below,
                    // which leaves the badge and appVersion unchanged.
                    AppVersionBean bean = new Gson().fromJson(responseString, AppVersionBean.class);
                    if (bean.getCode() == 200) {
                        appVersion = bean.getData();
                        initUpdateApp();
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
            }
        });
    }

    /**
     * Prefers the numeric version code: installed 12 against server "13" shows the badge, and 13
     * against "13" hides it. Only when the code is empty does it compare version names with
     * String.compareTo; for example, "1.2.0" against "1.3.0" gives a negative result and shows the
     * badge. If both are empty, nothing changes.
     */
    private void initUpdateApp() {
        try {
            if (appVersion != null) {
                if (!TextUtils.isEmpty(appVersion.getVersionCode())) {
                    int versionCur = AppUtils.getVersionCode(mActivity);
                    // A non-numeric code throws NumberFormatException; the catch below logs it and
                    // the badge keeps its previous state.
                    int versionNew = Integer.parseInt(appVersion.getVersionCode());
                    if (versionCur < versionNew) {
                        ivNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        ivNewVersion.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(appVersion.getVersion())) {
                    int compare = (AppUtils.getVersionName(mActivity)).compareTo(appVersion.getVersion());
                    if (compare < 0) {
                        ivNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        ivNewVersion.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
            Log.d(TAG, "iot：UpdateVersion: "+e.getMessage());
        }
    }

    /**
     * Looks up all views, wires every clickable one to this fragment and sets the initial
     * visibility of rows; it runs once per view creation, before onResume fills in the values.
     */
    private void initView(View view) {
        cirHeader = (CircleImageView) view.findViewById(R.id.civ_user_center_header);
        tvUserTel = (TextView) view.findViewById(R.id.tv_user_center_tel);
        rlUserInfo = (RelativeLayout) view.findViewById(R.id.rl_user_center_info);
        rlFeedback = (RelativeLayout) view.findViewById(R.id.rl_user_center_feedback);
        rlAbout = (RelativeLayout) view.findViewById(R.id.rl_user_center_about);
        ivNewVersion = (ImageView) view.findViewById(R.id.iv_is_version_update);
        rlSecrecyPolicyNew = (RelativeLayout) view.findViewById(R.id.rl_user_center_secrecy_policy_new);
        rlPushHelp = (RelativeLayout) view.findViewById(R.id.rl_user_center_push_help);
        rlPermissionSet = (RelativeLayout) view.findViewById(R.id.rl_user_center_permission_set);
        rlUseHelp = (RelativeLayout) view.findViewById(R.id.rl_user_center_use_help);
        rlCatEyeSnConfig = (RelativeLayout) view.findViewById(R.id.rl_user_center_cat_eye_config);
        rlTest = (RelativeLayout) view.findViewById(R.id.rl_user_center_test);
        rlPay = (RelativeLayout) view.findViewById(R.id.rl_user_center_pay);

        tvCurText = (TextView) view.findViewById(R.id.tv_cur_text);
        // Restores the entry last picked in the popup from the static field, so the choice
        // survives the view being created again in the same process.
        if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
            tvCurText.setText(MyApplication.VIDEO_LIST_all1);
        }
        rlUserLock = (RelativeLayout) view.findViewById(R.id.rl_user_lock);

        rlForegroundService = (RelativeLayout) view.findViewById(R.id.rl_user_center_foreground_service);

        rlServerChange = (RelativeLayout) view.findViewById(R.id.rl_user_center_server_change);
        tvCurServer = (TextView) view.findViewById(R.id.tv_cur_server);

        etDeviceId = (EditText) view.findViewById(R.id.et_device_id);
        etAlias = (EditText) view.findViewById(R.id.et_alias);
        rl_user_center_ip_config = (RelativeLayout) view.findViewById(R.id.rl_user_center_ip_config);
        rl_user_center_clean_ip_config = (RelativeLayout) view.findViewById(R.id.rl_user_center_clean_ip_config);
        etIp = (EditText) view.findViewById(R.id.et_ip);
        btnIpConfig = (Button) view.findViewById(R.id.btn_ip_config);
        btnCleanIpConfig = (Button) view.findViewById(R.id.btn_clean_ip_config);

        rlPushBgSetSwitch = (RelativeLayout) view.findViewById(R.id.rl_push_background_set);
        ivPushBgSetSwitch = (ImageView) view.findViewById(R.id.iv_push_background_switch);


        ivPushBgSetSwitch.setOnClickListener(this);

        rlUserLock.setOnClickListener(this);
        btnIpConfig.setOnClickListener(this);
        btnCleanIpConfig.setOnClickListener(this);
        rlUserInfo.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlSecrecyPolicyNew.setOnClickListener(this);
        rlPushHelp.setOnClickListener(this);
        rlPermissionSet.setOnClickListener(this);
        rlUseHelp.setOnClickListener(this);
        rlCatEyeSnConfig.setOnClickListener(this);
        rlTest.setOnClickListener(this);
        rlPay.setOnClickListener(this);
        rlServerChange.setOnClickListener(this);
        rlForegroundService.setOnClickListener(this);

        tel = SharedPreference.getInstance().getString(mActivity, "mobilePhone", "");
        if (!TextUtils.isEmpty(tel) && tel.equals("13000000000")) {
            // 显示推送后台 显示设置
            rlPushBgSetSwitch.setVisibility(View.GONE);
        } else {
            rlPushBgSetSwitch.setVisibility(View.GONE);
        }

        // These three rows are hidden here regardless of any stored address; their buttons are
        // still wired to onClick above.
        rl_user_center_ip_config.setVisibility(View.GONE);
        rl_user_center_clean_ip_config.setVisibility(View.GONE);
        rlServerChange.setVisibility(View.GONE);

        // The feedback row is shown only for client ids "1" and "5"; ClientId must be non-null,
        // since equals is called on it.
        if (MyApplication.ClientId.equals("1") || MyApplication.ClientId.equals("5")) {
            rlFeedback.setVisibility(View.VISIBLE);
        } else {
            rlFeedback.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids that are not listed fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.rl_user_lock:
                showSetWifiList();
                break;
            case R.id.btn_ip_config:
                String ip = etIp.getText().toString().trim();
                if (TextUtils.isEmpty(ip)) {
                    showToast("请先输入IP");
                    return;
                }
                String httpIp = "http://" + ip + "/";
                SharedPreference.getInstance().saveString(mActivity, "zouyi_http_config_ip", httpIp);
                SharedPreference.getInstance().saveString(mActivity, "zouyi_config_ip", ip);
                quit();
                break;
            case R.id.btn_clean_ip_config:
                // Clearing both keys makes onResume show the production label on the next visit;
                // quit then logs out as above.
                SharedPreference.getInstance().saveString(mActivity, "zouyi_http_config_ip", "");
                SharedPreference.getInstance().saveString(mActivity, "zouyi_config_ip", "");
                quit();
                break;
            case R.id.rl_user_center_info:
                startActivity(new Intent(mActivity, AccountSettingActivity.class));
                break;
            case R.id.rl_user_center_feedback:
                startActivity(new Intent(mActivity, FeedbackV2Activity.class));
                break;

            case R.id.rl_user_center_about:
                Intent intent = new Intent(mActivity, AboutWeActivity.class);
                // appVersion is still null if the version request has not finished or failed, in
                // which case the extra carries null.
                intent.putExtra("appVersion", appVersion);
                startActivity(intent);
                break;
            case R.id.rl_user_center_secrecy_policy_new:
                startActivity(new Intent(mActivity, LawActivity.class));
                break;
            case R.id.rl_user_center_push_help:
                startActivity(new Intent(mActivity, PushHelpActivity.class));
                break;
            case R.id.rl_user_center_permission_set:
                startSetting();
                break;
            case R.id.rl_user_center_use_help:
                startActivity(new Intent(mActivity, UseHelpListActivity.class));
                break;
            case R.id.rl_user_center_cat_eye_config:
                startActivity(new Intent(mActivity, CatEyeSnConfigActivity.class));
                break;
            case R.id.rl_user_center_test:
                startActivity(new Intent(mActivity, TestActivity.class));
                break;
            case R.id.rl_user_center_pay:
                startActivity(new Intent(mActivity, PayTestActivity.class));
                break;
            case R.id.rl_user_center_server_change:
                startActivity(new Intent(mActivity, ServerChangeActivity.class));
                break;
            case R.id.rl_user_center_foreground_service:
                startActivity(new Intent(mActivity, ForegroundServiceActivity.class));
                break;
            case R.id.iv_push_background_switch:  // 推送后台显示开关
                // Empty or anything but "0" counts as on, so a click turns it off; "0" turns it
                // back on. The field, the preference and the icon are updated together, so
                // onResume later reads the same state.
                if (TextUtils.isEmpty(pushBgSwitch) || !pushBgSwitch.equals("0")) {
                    pushBgSwitch = "0";
                    SharedPreference.getInstance().saveString(mActivity,"PUSH_BACK_GROUND_SWITCH_STATUS", "0");
                    ivPushBgSetSwitch.setImageResource(R.mipmap.ic_switch_off);

                } else {
                    pushBgSwitch = "1";
                    SharedPreference.getInstance().saveString(mActivity,"PUSH_BACK_GROUND_SWITCH_STATUS", "1");
                    ivPushBgSetSwitch.setImageResource(R.mipmap.ic_switch_on);
                }

                break;
            default:
                break;
        }
    }

    // 打开程序管理界面
    private void startSetting(){
        // Opens the system app-details page for this package, where the user can change its
        // permissions; the new-task flag and the catch cover starting it from a fragment and the
        // case where no activity handles the action.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * token过期提示
     */
    private void showTipTokenFail() {
        // A new dialog is built on every call; pressing OK dismisses it first and then runs
        // tokenFail, which leaves this screen.
        dialogTip = new DiagAlertDialog(mActivity);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(mActivity, getResources().getString(R.string.token_fail));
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
     * Shows a full-screen, dimmed popup listing MyApplication.VIDEO_LIST_all; tapping an entry
     * stores it through the adapter below.
     */
    private void showSetWifiList() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popLayout = inflater.inflate(R.layout.pop_window_wifi_list, null);
        if (windowWifiList == null) {
            windowWifiList = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Focusable plus outside-touchable lets the popup take key events and close on touches
        // outside its content.
        windowWifiList.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windowWifiList.setBackgroundDrawable(dw);
        windowWifiList.setOutsideTouchable(true);
        // The anchor view is looked up in the activity's layout; showAtLocation uses it for its
        // window, and CENTER with zero offsets places the popup mid-screen.
        windowWifiList.showAtLocation((View) getActivity().findViewById(R.id.iv_user_lock1), Gravity.CENTER, 0, 0);
        popLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root layout closes the popup; returning false leaves
                // the event unconsumed.
                if (windowWifiList.isShowing()) {
                    windowWifiList.dismiss();
                }
                return false;
            }
        });
        final ListView wifiListView = (ListView) popLayout.findViewById(R.id.lv_wifi_list);
        List<String> list = Arrays.asList(MyApplication.VIDEO_LIST_all);
        // A fresh adapter is built from the static array on every call, so the list reflects its
        // current contents.
        WifiAdapter wifiAdapter = new WifiAdapter(getContext(), list);
        wifiListView.setAdapter(wifiAdapter);
    }

    /**
     * Marks the user as logged out, clears the scanned lock id, starts FirstActivity and finishes
     * the host. Unlike quit, it does not remove the push alias or touch the doorbell session.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(mActivity,"isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(mActivity, FirstActivity.class));
        mActivity.finish();
    }

    /**
     * Universal Image Loader shows the default header image while loading, for an empty URI and on
     * failure. It caches in memory and on disk and respects EXIF orientation, so an empty stored
     * URL simply shows the default.
     */
    private void showHeadImage(String imageUrl) {
        Log.d(TAG, "showHeadImage: 头像：" + imageUrl);
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_user_center_header)
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true).build();
            ImageLoader.getInstance().displayImage(imageUrl, cirHeader, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the rounded toast layout, puts the message in it, cancels any toast still showing
     * and shows a short one centred vertically.
     */
    private void showToast(String msg) {
        if (result == null) {
            result = new Toast(mActivity);
        }
        View view = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_circle_corner_toast, null);
        TextView text = (TextView) view.findViewById(R.id.message);
        text.setText(msg);
        result.cancel();
        result = new Toast(mActivity);
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }


    /**
     * Same as the String overload but resolves a string resource first; getAppVersion uses it for
     * server error codes mapped by ErrorCode.
     */
    public void showToast(int resId) {
        if (result == null) {
            result = new Toast(mActivity);
        }
        View view = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_circle_corner_toast, null);
        TextView text = (TextView) view.findViewById(R.id.message);
        text.setText(mActivity.getResources().getString(resId));
        result.cancel();
        result = new Toast(mActivity);
        result.setView(view);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        result.show();
    }

    /**
     * 退出
     */
    private void quit() {
        try {
            // Removes the push alias registered under the stored user token; the call returns at
            // once and its callbacks only log, so the steps below do not wait for it.
            mPushService.removeAlias(SharedPreference.getInstance().getString(mActivity, "userToken", ""), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.e(TAG, "aliPush: 阿里云推送 删除别名成功：" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Log.e(TAG, "aliPush: 阿里云推送 删除别名失败：errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                }
            });

            //退出登录之后断开托管服务
            if(DoorBellService.icvss!=null){
                if (DoorBellService.icvss.brivaroIsLogin()) {
                    DoorBellService.icvss.brivaroUserLogOut(true);
                }
            }else{
                Log.e(TAG, "loginStatus: quit: DoorBellService.icvss is null");
            }
           // The logout flags are written before FirstActivity starts, so later screens and this
           // fragment's onResume see the logged-out state.
           brivaroPreference.putBoolean("ring_call",false);
            SharedPreference.getInstance().saveString(mActivity,"isBrivaroLogin", "0");
            SharedPreference.getInstance().saveBoolean(mActivity,"isQuitLogin", true);
            SharedPreference.getInstance().saveBoolean(mActivity,"isAutoLogin", false);
            MyApplication.getInstance().setLockIdScan("");
            startActivity(new Intent(mActivity, FirstActivity.class));
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "quit: "+e.getMessage());
        }
    }

    /**
     * Adapter for the popup's string list; getCount treats a null list as empty, and each item id
     * is its position.
     */
    private class WifiAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> nameList;

        public WifiAdapter(Context context, List<String> name) {
            inflater = LayoutInflater.from(context);
            this.nameList = name;
        }

        @Override
        public int getCount() {
            return nameList == null ? 0 : nameList.size();
        }

        @Override
        public Object getItem(int i) {
            return nameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Standard holder pattern: a new row inflates and tags its children once, and a
            // recycled row reads them back from the tag.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_wifi_list, viewGroup, false);
                holder.tv_wifi_ssid = (TextView) view.findViewById(R.id.tv_wifi_ssid);
                holder.rl_wifi_list = (RelativeLayout) view.findViewById(R.id.rl_wifi_list);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final String name = nameList.get(i);
            holder.tv_wifi_ssid.setText(name);
            // A new listener is attached on every bind, so after recycling the captured name
            // always matches the row's current position.
            holder.rl_wifi_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the choice to the static field that initView restores from, updates
                    // the label on screen and closes the popup.
                    MyApplication.VIDEO_LIST_all1 = name;
                    tvCurText.setText(name);
                    if (windowWifiList.isShowing()) {
                        windowWifiList.dismiss();
                    }
                }
            });
            return view;
        }

        /**
         * Caches the row's text and container so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            TextView tv_wifi_ssid;
            RelativeLayout rl_wifi_list;
        }
    }
}
