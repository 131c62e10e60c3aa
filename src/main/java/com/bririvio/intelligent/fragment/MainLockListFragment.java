/*
 * Shows the home list of locks and keeps it merged with two sources of video devices: XM devices
 * from XMAccountManager plus its share list, and Brivaro buddies from BrivaroInfo.buddyInfos. Each
 * onResume and each pull refresh fetches page 1 of the lock list over HTTP, puts admin locks
 * before shared ones, and stores the result in static lists that the adapter and other screens
 * read. The finally step of that response then attaches buddy data and XM device info and state to
 * the matching locks. Broadcast receivers and two Handler timers apply later status, battery and
 * login events to those same lists. A pending notification jump, held in static fields of
 * MainNewActivity, is resolved by alarmPush once the matching lock has the data it needs.
 */
package com.bririvio.intelligent.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AddDeviceNewVersionActivity;
import com.bririvio.intelligent.activity.AlarmJPushActivity;
import com.bririvio.intelligent.activity.BrivaroAlarmRecordListActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.activity.xm.XMAlarmActivity;
import com.bririvio.intelligent.activity.xm.XMAlbumActivity;
import com.bririvio.intelligent.activity.xm.XMDeviceListNewActivity;
import com.bririvio.intelligent.activity.xm.XMMoreLockRecordActivity;
import com.bririvio.intelligent.adapter.LockAdapter;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.LockListBean;
import com.bririvio.intelligent.bean.LockXMDeviceInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.sharedpreferences.UserPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyFileUtil;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.utils.XMDevInfoUtils;
import com.bririvio.intelligent.view.MySingleDialog;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.lib.sdk.bean.share.SearchUserInfoBean;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.push.XMPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页门锁列表fragment
 */
public class MainLockListFragment extends Fragment implements View.OnClickListener, ShareManager.OnShareManagerListener {
    /**
     * Brivaro-side settings. Its "userName" is compared with the stored "mobilePhone" to choose
     * between reloading devices and logging in again, and its "userUid" is copied onto buddies
     * that have no uid.
     */
    private BrivaroPreference preference;
    public UserPreference userPres;
    /**
     * Set in onAttach and nulled in onDetach. It supplies the Context for HTTP calls,
     * SharedPreference reads, toasts and intents, so those calls need the fragment to be attached.
     */
    private Activity mActivity;
    private XRecyclerView xrvLock;
    /**
     * Every fetched page, in server order. Load more appends to it, and locksManager, locksShare
     * and locks are then rebuilt from the whole of it.
     */
    public static ArrayList<LockInfo> locksTemp = new ArrayList<>();//所有门锁列表
    public static ArrayList<LockInfo> locksManager = new ArrayList<>();//所有门锁列表 管理员
    public static ArrayList<LockInfo> locksShare = new ArrayList<>();//所有门锁列表  非管理员-分享给我的
    /**
     * This is the same list object that initView hands to LockAdapter, so it is only cleared and
     * refilled in place, never reassigned. It holds locksManager followed by locksShare. Example:
     * server order [A role 0, B role 1, C role 0] gives [B, A, C], and only A is flagged to show
     * the share header.
     */
    public static ArrayList<LockInfo> locks = new ArrayList<>();//所有门锁列表 管理员在上，他的分享在下（所有用户）
    /**
     * A copy of locks, taken only while firstGetData is 1. The copy is made on a refresh and also
     * after a load more.
     */
    public static ArrayList<LockInfo> locksGlobal = new ArrayList<>();//首次获取的门锁列表
    /**
     * Receives every XM device map that getXMDevList builds. onResume sets fromXMPush to 2 when
     * this list is non-empty and to 1 otherwise.
     */
    public static ArrayList<HashMap<String, Object>> xmDevices = new ArrayList<>();//雄迈设备列表

    /**
     * Set to 1 in onViewCreated and on pull refresh, and to 2 when the user opens add device. With
     * 2, the fetch made after returning leaves locksGlobal holding the list from before the add.
     */
    public static int firstGetData = 1;//1-首次获取数据 2-添加设备后
    private LockAdapter adapter;
    private ImageView ivAddDevice;
    private MySingleDialog dialogTip;
    //无设备时
    private LinearLayout llEmptyDevice;
    private Button btnAddDevice;
    /**
     * Shown while alarmPush waits for XM data for a pushed event. Hidden in onResume and when that
     * wait ends.
     */
    private LinearLayout llLoading;

    private CloudPushService mPushService;//阿里云推送服务
    /**
     * Read by updateXMDevLockState: 1 makes it call linkAlarm for XM devices, and 2 skips that
     * step. Callers set this field before they query devices.
     */
    private int fromXMPush = 0;
    /**
     * The last share list parsed in onShareResult. dealWithShareDevList reads it again when
     * updateDevState completes, so shared devices are merged back in after devList is rebuilt.
     */
    private List<OtherShareDevUserBean> otherShareDevUserBeans;
    private List<SearchUserInfoBean> userQueryBeans;
    private ArrayList<LockXMDeviceInfo> lockShareXMDeviceInfos = new ArrayList<>();
    private XMPushManager xmPushManager;
    private ImageView ivAddCatEye;
    String logFolderPath = "";
    String wifiFolderPath = "";
    String devId = "";
    private RelativeLayout rlMainLockList;
    private static final String TAG = "com.bririvio.intelligent.fragment.MainLockListFragment";
    /**
     * 1 after resume and after pull refresh, and incremented before each load-more request. It is
     * never reduced, including when a page comes back empty.
     */
    private int pageNo = 1;//当前加载的页码
    public static final int REQUEST_MEDIA_PROJECTION = 1;
    private Toast result;
    /**
     * true makes the getLockList response replace every list, and false makes it append the page.
     */
    private boolean isRefresh = false;
    /**
     * Tick counter for myHandlerTimer. It runs from 0 to 3 during the XM load wait.
     */
    private int loadXMVideoData = 0;//通知加载数据 3 秒
    private final int WaiteStatusTime = 800;
    /**
     * Used as the Message what code for myHandlerTimer, not as a delay. Each send passes its own
     * delay.
     */
    private final int IsNeedLoadDataTime = 1000;//判断是否需要加载数据
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 2;
    /**
     * Evaluates to 3, because BASE_VALUE_PERMISSION is the compile-time constant 1. The
     * class-qualified reference is allowed before that constant's declaration.
     */
    public static final int PERMISSION_REQ_ID_CAMERA = MainLockListFragment.BASE_VALUE_PERMISSION + 2;
    public static final int BASE_VALUE_PERMISSION = 1;
    private TextView tvLockSnMatch;
    private TextView tvXMDevList;
    private TextView tvAddCatEye;
    /**
     * Maps with the keys devId, devState, devName and xmDevInfo. getXMDevList and
     * onUpdateCompleted rebuild it from owned devices, and dealWithShareDevList appends shared
     * devices, skipping any devId already present.
     */
    private List<HashMap<String, Object>> devList;
    /**
     * Null until the XM login-success broadcast reaches xmAccountLoginSuccess. Until then
     * getShareDev only logs and no share list is requested.
     */
    private ShareManager shareManager;//雄迈账号分享

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_lock_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view. It builds the preference helpers, initialises the views and adapter,
        // gets both push services, and registers the network and XM-account receiver.
        preference = new BrivaroPreference(getActivity());
        if (userPres == null) {
            userPres = new UserPreference(getActivity());
        }
        // Reset to 1 so that the first lock fetch for this view seeds locksGlobal.
        firstGetData = 1;
        initView(view);
        mPushService = PushServiceFactory.getCloudPushService();
        // May be null at this point. updateXMDevLockState tries DevPushService again before each
        // linkAlarm call.
        xmPushManager = DevPushService.getXMPushManager();

        // Registered here and unregistered in onDestroy. It therefore keeps receiving XM login and
        // push-state broadcasts while the fragment is paused, unlike mGattUpdateReceiver.
        getActivity().registerReceiver(mNetChangeReceiver, makeNetChangeIntentFilter());

        // Deletes the "deviceId" folder, and then the "wifi" folder, under MyApplication.pageName
        // in external storage every time the view is created.
        logFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/deviceId";
        MyFileUtil.deleteDirectory(mActivity, logFolderPath);
        wifiFolderPath = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/wifi";
        MyFileUtil.deleteDirectory(mActivity, wifiFolderPath);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for later Context use. Every method below that uses mActivity
        // depends on this having run.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets scan and UI state, re-registers the device-status receiver, schedules
        // the XM device query, checks the push id and the Brivaro login, and reloads page 1 of the
        // lock list.
        MobclickAgent.onPageStart("MainLockListFragment"); //统计页面

        // Any lock id left over from a scan is dropped each time the list comes back into view.
        MyApplication.CurLockId = "";//清空扫一扫的锁Id
        llLoading.setVisibility(View.GONE);
        if (preference == null) {
            preference = new BrivaroPreference(getActivity());
        }
        if (userPres == null) {
            userPres = new UserPreference(getActivity());
        }
        userPres.putBoolean("logoutAddDevice", false);
        Log.d(TAG, "loginStatus: onResume: 移康当前账号：" + preference.getString("userName"));
        // An empty isRememberWifiPass is defaulted to "1". A value that is already set is kept.
        if (TextUtils.isEmpty(MyApplication.isRememberWifiPass)) {
            MyApplication.isRememberWifiPass = "1";//默认记住密码
        }
        try {
            new BrivaroPreference(mActivity).putBoolean("ring_call", true);
            // Registered on every resume and unregistered in onPause, so each resume/pause pair is
            // balanced. Brivaro status and battery updates reach the list only while it is
            // resumed.
            getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());//注册广播接收

            // A non-empty xmDevices means devices were already listed, so the later query skips
            // the linkAlarm subscription; otherwise fromXMPush is 1 and it subscribes.
            if (xmDevices != null && xmDevices.size() > 0) {//已获取到雄迈设备列表
                fromXMPush = 2;
            } else {//未获取到雄迈设备列表
                fromXMPush = 1;
            }

            //延迟查询雄迈设备列表
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //雄迈账号查询分享设备列表
                    getXMDevList(fromXMPush);
                }
            }, 1000);

            // Saves connectCurWifiNet as "last_connect_wifi" when nothing is stored yet or the
            // stored name differs. An equal name is not rewritten.
            if (!TextUtils.isEmpty(MyApplication.connectCurWifiNet)) {
                String lastConnectWifi = SharedPreference.getInstance().getString(mActivity, "last_connect_wifi", "");
                if (!TextUtils.isEmpty(lastConnectWifi)) {
                    if (!MyApplication.connectCurWifiNet.equals(lastConnectWifi)) {//之前的保存 相同就不覆盖
                        SharedPreference.getInstance().saveString(mActivity, "last_connect_wifi", MyApplication.connectCurWifiNet);//保存最新名称
                    }
                } else {
                    SharedPreference.getInstance().saveString(mActivity, "last_connect_wifi", MyApplication.connectCurWifiNet);//保存名称
                }
            }
            aliDeviceIdIsChange();//阿里设备Id是否改变，改变就重新设置别名

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "iot: onResume: aliPush: " + e.getMessage());
        }
        //移康账号未登录，重新登录
        brivaroLogin();

        // Page 1 with isRefresh true makes the response replace every lock list rather than append
        // to it.
        pageNo = 1;
        isRefresh = true;
        getLockList(pageNo);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainLockListFragment"); //持续时间
        try {
            // Drops any pending wake-up refresh tick before the receiver goes away. The catch
            // absorbs an unregister of a receiver that is not registered.
            handlerWakeUpTimer.removeMessages(RefreshAdapter);
            getActivity().unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in onViewCreated. Both handlers are then cleared so that
            // no queued tick calls alarmPush or notifies the adapter after destruction.
            getActivity().unregisterReceiver(mNetChangeReceiver);
            myHandlerTimer.removeCallbacksAndMessages(null);
            handlerWakeUpTimer.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onDestroy: " + e.getMessage());
        }
    }

    /**
     * 阿里推送deviceId改变时保存新的deviceId并重新设置别名
     */
    private void aliDeviceIdIsChange() {
        try {
            if (TextUtils.isEmpty(SharedPreference.getInstance().getString(mActivity, "ali_push_device_id", ""))) {//首次
                if (!TextUtils.isEmpty(MyApplication.aliPushDeviceId)) {
                    //保存阿里推送Id
                    SharedPreference.getInstance().saveString(mActivity, "ali_push_device_id", MyApplication.aliPushDeviceId);
                }
            } else {//判断是否改变
                if (!TextUtils.isEmpty(MyApplication.aliPushDeviceId)) {
                    Log.e(TAG, "aliPush: 阿里云推送 新 deviceId: " + MyApplication.aliPushDeviceId);
                    //判断是否改变
                    if (!SharedPreference.getInstance().getString(mActivity, "ali_push_device_id", "").equals(MyApplication.aliPushDeviceId)) {
                        Log.e(TAG, "aliPush: 阿里云推送 新 deviceId: " + MyApplication.aliPushDeviceId);
                        //保存最新阿里推送deviceId
                        SharedPreference.getInstance().saveString(mActivity, "ali_push_device_id", MyApplication.aliPushDeviceId);
                        if (mPushService != null && !TextUtils.isEmpty(SharedPreference.getInstance().getString(mActivity, "userToken", ""))) {//阿里推送Id改变，重新设置别名
                            //阿里云推送注册别名
                            Log.e(TAG, "aliPush: deviceId改变，阿里云推送 设置别名");
                            mPushService.addAlias(SharedPreference.getInstance().getString(mActivity, "userToken", ""), new CommonCallback() {//注册别名
                                @Override
                                public void onSuccess(String s) {
                                    Log.e(TAG, "aliPush: 阿里云推送 设置别名成功：" + s);
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMsg) {
                                    Log.e(TAG, "aliPush: 阿里云推送 设置别名失败：errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "aliAliasIsChange: " + e.getMessage());
        }
    }

    /**
     * 移康重新登录，已登录则重新获取设备列表
     */
    private void brivaroLogin() {
        try {
            // An absent flag defaults to "0" and takes this branch. A stored empty string fails
            // the isEmpty test and takes the else branch instead.
            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(mActivity, "isBrivaroLogin", "0"))
                    && SharedPreference.getInstance().getString(mActivity, "isBrivaroLogin", "0").equals("0")) {
                Log.d(TAG, "loginStatus: onResume: 移康登录状态 a：" + SharedPreference.getInstance().getString(mActivity, "isBrivaroLogin", ""));
                if (DoorBellService.icvss != null) {
                    if (!DoorBellService.icvss.brivaroIsLogin()) {//移康未登录
                        Log.d(TAG, "loginStatus: onResume: 移康首次登录账号：" + SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""));
                        DoorBellService.icvss.brivaroLogin(mActivity, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""), null, "YOUR_BRIVARO_APP_KEY");
                        // The flag is set to "1" as soon as the login call is issued, before any
                        // result arrives, so later resumes take the else branch.
                        SharedPreference.getInstance().saveString(mActivity, "isBrivaroLogin", "1");
                    } else {//移康已登录
                        Log.d(TAG, "loginStatus: onResume: 移康首次，已登录");
                        SharedPreference.getInstance().saveString(mActivity, "isBrivaroLogin", "1");
                    }
                } else {
                    // With no icvss the flag stays "0", so the next resume runs this first branch
                    // again.
                    Log.e(TAG, "loginStatus: DoorBellService.icvss is null");
                }
            } else {
                Log.d(TAG, "loginStatus: onResume: 移康登录状态 b：" + SharedPreference.getInstance().getString(mActivity, "isBrivaroLogin", ""));
                if (DoorBellService.icvss != null) {
                    // This check only logs; the steps below still run with the empty values.
                    if (TextUtils.isEmpty(SharedPreference.getInstance().getString(mActivity, "mobilePhone", "")) || TextUtils.isEmpty(preference.getString("userName"))) {
                        Log.e(TAG, "onResume: loginStatus: 数据错误");
                    }
                    if (DoorBellService.icvss.brivaroIsLogin()) {//移康已登录
                        // The stored phone number must match the Brivaro user name. A different
                        // account forces a new login instead of only reloading devices.
                        if (SharedPreference.getInstance().getString(mActivity, "mobilePhone", "").equals(preference.getString("userName"))) {//比较更换账号时的旧账户和新账号是不是一样
                            Log.d(TAG, "loginStatus: brivaroGetDeviceList: onResume: 移康已登录，重新获取设备列表");
                            if (MyApplication.isPrintLog == 0) {
                                showToast("移康已登录");
                            }
                            DoorBellService.icvss.brivaroGetDeviceList();
                        } else {//不相等让其重新登录
                            DoorBellService.icvss.brivaroLogin(mActivity, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""), null, "YOUR_BRIVARO_APP_KEY");
                            SharedPreference.getInstance().saveString(mActivity, "isBrivaroLogin", "1");
                        }
                    } else {//移康未登录
                        Log.d(TAG, "loginStatus: onResume: 移康登录掉线，重新登录账号：" + SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""));
                        DoorBellService.icvss.brivaroLogin(mActivity, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""), null, "YOUR_BRIVARO_APP_KEY");
                        SharedPreference.getInstance().saveString(mActivity, "isBrivaroLogin", "1");
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "aliAliasIsChange: " + e.getMessage());
        }
    }

    @Override
    public void onShareResult(ShareInfo shareInfo) {
        Log.e(TAG, "xiongmai: onShareResult: ");
        if (shareInfo == null) {
            Log.e(TAG, "xiongmai: onShareResult: shareInfo is null");
            return;
        }
        Log.d(TAG, "xiongmai: onShareResult: 查询分享设备列表回调1：" + new Gson().toJson(shareInfo));
        try {
            Log.e(TAG, "xiongmai: onShareResult: " + shareInfo.getOperating());
            if (shareInfo.getOperating() == ShareManager.OPERATING.GET_OTHER_SHARE_DEV_USER_LIST) {//查询分享设备列表
                if (shareInfo.getResultJson() != null) {
                    if (shareInfo.isSuccess()) {
                        Log.d(TAG, "xiongmai: onShareResult: 查询分享设备列表回调2：" + shareInfo.getResultJson());
                        // Stored in the field so that updateDevState's completion can merge the
                        // same shares again after it rebuilds devList.
                        otherShareDevUserBeans = JSON.parseArray(shareInfo.getResultJson(), OtherShareDevUserBean.class);
                        dealWithShareDevList();

                        //更新设备状态
                        List<String> devIds = new ArrayList<>();//设备ids
                        for (OtherShareDevUserBean item : otherShareDevUserBeans) {
                            devIds.add(item.getDevId());
                        }

                        XMAccountManager.getInstance().updateAllDevStateFromServer(devIds, new BaseAccountManager.OnDevStateListener() {
                            @Override
                            public void onUpdateCompleted() {

                            }

                            @Override
                            public void onUpdateDevState(String s) {

                            }
                        });
                    }
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.REJECT_SHARE) {//拒绝
                Log.d(TAG, "xiongmai: onShareResult: 拒绝分享");
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.ACCPET_SHARE) {//接受
                if (shareInfo.isSuccess()) {
                    Log.d(TAG, "xiongmai: onShareResult: 接受分享成功");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "xiongmai: onShareResult: " + e.getMessage());
        }
    }

    /**
     * 处理雄迈共享设备列表
     */
    private void dealWithShareDevList() {
        try {
            if (otherShareDevUserBeans == null) {
                return;
            }
            if (lockShareXMDeviceInfos == null) {
                lockShareXMDeviceInfos = new ArrayList<>();
            } else {
                lockShareXMDeviceInfos.clear();
            }
            for (OtherShareDevUserBean shareDevUserBean : otherShareDevUserBeans) {
                Log.d(TAG, "xiongmai: shareDevUserBean.getShareState(): " + shareDevUserBean.getShareState());
                // Share state 0 is accepted here, and the outcome arrives later in onShareResult
                // as ACCPET_SHARE. The device is still merged below in the meantime.
                if (shareDevUserBean.getShareState() == 0) {//尚未接受分享
                    Log.d(TAG, "xiongmai: dealWithShareDevList: " + shareDevUserBean.getAccount() + "分享设备" + shareDevUserBean.getDevId() + "状态：尚未接受分享");
                    //接受
                    shareManager.acceptShare(shareDevUserBean);
                }
                //判断本地是否有设备数据 没有添加
                XMDevInfo xmDevInfo = null;
                // Builds a local entry from the share bean when none exists, so xmDevInfo is
                // non-null for the map and the lock match below.
                if (!DevDataCenter.getInstance().isDevExist(shareDevUserBean.getDevId())) {
                    xmDevInfo = new XMDevInfo();
                    xmDevInfo.shareDevInfoToXMDevInfo(shareDevUserBean);
                    DevDataCenter.getInstance().addDev(xmDevInfo);
                } else {
                    xmDevInfo = DevDataCenter.getInstance().getDevInfo(shareDevUserBean.getDevId());
                }
                OtherShareDevUserBean otherShareDevUserBean = xmDevInfo.getOtherShareDevUserBean();
                if (otherShareDevUserBean != null) {
                    // Copies the share state from the server list onto the stored bean, so an
                    // entry created earlier does not keep an old state.
                    otherShareDevUserBean.setShareState(shareDevUserBean.getShareState());//重新赋值分享设备状态
                }

                HashMap<String, Object> devInfo = new HashMap<>();
                devInfo.put("devId", shareDevUserBean.getDevId());
                // For shared devices the state comes from the stored XMDevInfo. Owned devices take
                // theirs from XMAccountManager.getDevState.
                devInfo.put("devState", xmDevInfo.getDevState());//设备在线状态
                devInfo.put("devName", shareDevUserBean.getDevName());
                devInfo.put("xmDevInfo", xmDevInfo);

                // Deduplicates by devId. Example: devList holds "a1"; a shared "a1" is skipped and
                // a shared "b2" is appended. A null devList receives nothing.
                if (devList != null) {
                    if (devList.size() > 0) {//devList不为空
                        //判断设备id是否在devList中，不存在就添加
                        boolean isExitDevice = false;
                        for (int i = 0; i < devList.size(); i++) {
                            if (devList.get(i).get("devId").equals(shareDevUserBean.getDevId())) {
                                isExitDevice = true;
                                break;//存在，跳出循环
                            }
                        }
                        if (!isExitDevice) {//不存在
                            devList.add(devInfo);//添加设备
                        }
                    } else {
                        devList.add(devInfo);//添加设备
                    }
                }

                //adapter刷新
                if (adapter != null) {
                    updateXMDevLockState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "xiongmai: dealWithShareDevList: " + e.getMessage());
        }
    }

    /**
     * The fromXMPush parameter is not read in this method; updateXMDevLockState reads the field.
     * The method rebuilds devList from owned XM devices, matches them to locks, starts a server
     * state update, and always asks for the share list, even when the account owns no devices.
     */
    private void getXMDevList(int fromXMPush) {
        try {
            //查询
            devList = new ArrayList<>();
            List<String> devices = XMAccountManager.getInstance().getDevList(); //获取设备列表
            if (locks != null && locks.size() > 0) {
                XMDevInfoUtils infoUtils = new XMDevInfoUtils();
                infoUtils.setLockXMDevIn(devices, locks, getContext());//门锁列表设备信息
            }
            if (devices != null && devices.size() > 0) {
                Log.d(TAG, "getXMDevList: xiongmai: 雄迈设备列表：" + devices.size());
                for (String devId : devices) {
                    if (MyApplication.isPrintLog != 1) {
                        Log.d(TAG, "xiongmai: getXMDevList: 主账号查询雄迈设备devId: " + devId);
                    }
                    XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                    HashMap<String, Object> devInfo = new HashMap<>();
                    devInfo.put("devId", devId);
                    devInfo.put("devState", XMAccountManager.getInstance().getDevState(devId));//设备在线状态
                    devInfo.put("devName", xmDevInfo.getDevName());
                    devInfo.put("xmDevInfo", xmDevInfo);
                    devList.add(devInfo);

                    // Also appended to the static xmDevices list, whose emptiness decides
                    // fromXMPush on the next resume.
                    xmDevices.add(devInfo);//最新雄迈设备列表
                }

                //adapter刷新
                if (adapter != null) {
                    updateXMDevLockState();
                }
                // Starts the asynchronous server state update. Its completion callback rebuilds
                // devList again with fresh states.
                updateDevState();//更新设备和状态
            } else {
                if (MyApplication.isPrintLog != 1) {
                    Log.d(TAG, "getXMDevList: xiongmai: 雄迈设备列表：devList == null or devList.size() = 0");
                }
            }

            //判断是否有分享设备
            getShareDev();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "xiongmai: getXMDevList异常: " + e.getMessage());
        }
    }

    //查询分享设备列表
    private void getShareDev() {
        // The result comes back through onShareResult, which this fragment registered as a
        // listener in xmAccountLoginSuccess.
        if (shareManager != null) {
            Log.d(TAG, "xiongmai: getShareDev: shareManager.getOtherShareDevList()执行..");
            shareManager.getOtherShareDevList();
        } else {
            Log.d(TAG, "xiongmai: getShareDev: shareManager is null");
        }
    }

    /**
     * 更新设备和状态
     */
    private void updateDevState() {
        //查询
        XMAccountManager.getInstance().updateAllDevStateFromServer(XMAccountManager.getInstance().getDevList(), new BaseAccountManager.OnDevStateListener() {
            @Override
            public void onUpdateDevState(String devId) {//更新到某一个设备状态
                XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(devId);
                if (devInfo != null) {
                    devInfo.getDevState();
                }
            }

            @Override
            public void onUpdateCompleted() {//更新完成
                Log.d(TAG, "xiongmai: onUpdateCompleted: 更新设备状态完成");
                List<String> devices = XMAccountManager.getInstance().getDevList(); //获取设备列表
                // With no owned devices, devList keeps its previous content, including any shared
                // devices.
                if (devices != null && devices.size() > 0) {
                    Log.d(TAG, "xiongmai: onUpdateCompleted: 雄迈设备列表：" + devices.size());
                    devList = new ArrayList<>();
                    for (String devId : devices) {
                        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                        HashMap<String, Object> devInfo = new HashMap<>();
                        devInfo.put("devId", devId);
                        devInfo.put("devState", XMAccountManager.getInstance().getDevState(devId));//设备在线状态
                        devInfo.put("devName", xmDevInfo.getDevName());
                        devInfo.put("xmDevInfo", xmDevInfo);
                        devList.add(devInfo);
                    }
                    //处理共享信息
                    dealWithShareDevList();
                    Log.d(TAG, "xiongmai: onUpdateCompleted: 雄迈总共设备列表：" + devList.size());
                    if (adapter != null) {
                        //adapter刷新
                        updateXMDevLockState();
                    }
                } else {
                    Log.d(TAG, "getXMDevList: xiongmai: 雄迈设备列表：devList == null or devList.size() = 0");
                }
            }
        });
    }

    /**
     * 更新设备推送状态
     */
    private void updateDevPushState(String devId, String devPushState) {
        if (!TextUtils.isEmpty(devPushState)) {
            if (devPushState.equals("1")) {//1-通知推送 标识已连接设备端推送
                //保存
                SharedPreference.getInstance().saveString(mActivity, devId.toLowerCase() + "xmDevPushState", "1");
            } else if (devPushState.equals("0")) {//0-关闭
                //保存
                SharedPreference.getInstance().saveString(mActivity, devId.toLowerCase() + "xmDevPushState", "0");
            }
        }
    }

    /**
     * adapter 雄迈 devId匹配锁id 刷新 状态 电量 wifi
     */
    private void updateXMDevLockState() {
        try {
            //雄迈判断状态  devId匹配锁id 刷新 状态 电量 wifi
            if (devList != null && devList.size() > 0) {
                if (locks != null && locks.size() > 0) {
                    //最后才刷新adapter
                    for (int i = 0; i < locks.size(); i++) {//门锁列表
                        for (int j = 0; j < devList.size(); j++) {//雄迈设备列表

                            // Example: a lock with videoId "x1" and a devList entry with devId
                            // "x1" gives that lock the entry's XMDevInfo. A lock with an empty
                            // videoId is never matched.
                            if (!TextUtils.isEmpty(locks.get(i).getVideoId()) && devList.get(j).get("devId").equals(locks.get(i).getVideoId())) { //1-已绑定雄迈
                                locks.get(i).setXmDevInfo((XMDevInfo) devList.get(j).get("xmDevInfo"));//雄迈设备信息

                                //最新设备状态值
                                locks.get(i).getXmDevInfo().setDevState((int) devList.get(j).get("devState"));
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                Log.d(TAG, "myResponse: xiongmai: updateXMDevState: 未绑定雄迈设备");
            }

            // A device with a saved state of "1" is always linked. With any other saved state,
            // including none, only ids of 16 or more characters are linked. A short id without a
            // saved "1" is skipped.
            if (fromXMPush == 1) {
                if (devList != null && devList.size() > 0) {
                    for (int i = 0; i < devList.size(); i++) {
                        if (!TextUtils.isEmpty((String) devList.get(i).get("devId"))) {
                            if (!TextUtils.isEmpty(SharedPreference.getInstance().getString(mActivity, ((String) devList.get(i).get("devId")).toLowerCase() + "xmDevPushState", ""))
                                    && SharedPreference.getInstance().getString(mActivity, ((String) devList.get(i).get("devId")).toLowerCase() + "xmDevPushState", "").equals("1")) {
                                // xmPushManager can be null from onViewCreated, so it is fetched
                                // again here; if it is still null the device is not linked.
                                if (xmPushManager != null) {
                                    xmPushManager.linkAlarm((String) devList.get(i).get("devId"), 0);
                                } else {
                                    xmPushManager = DevPushService.getXMPushManager();
                                    if (xmPushManager != null) {
                                        xmPushManager.linkAlarm((String) devList.get(i).get("devId"), 0);
                                    }
                                }
                            } else {//未保存推送状态
                                if ((((String) devList.get(i).get("devId")).toLowerCase().length() >= 16)) {
                                    //通知设备端请求推送
                                    Log.d(TAG, "xiongmai: getXMDevList: " + ((String) devList.get(i).get("devId")).toLowerCase() + " 未订阅");

                                    if (xmPushManager != null) {
                                        xmPushManager.linkAlarm((String) devList.get(i).get("devId"), 0);
                                    } else {
                                        xmPushManager = DevPushService.getXMPushManager();
                                        if (xmPushManager != null) {
                                            xmPushManager.linkAlarm((String) devList.get(i).get("devId"), 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs even when devList is empty, so a pending notification can still be checked.
            alarmPush();//判断是否需要通知加载数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取门锁列表
     *
     * @param pageNo1
     */
    private void getLockList(int pageNo1) {
        // Created lazily so that the videoId keys below always have a map to go into.
        if (MyApplication.cacheVideoPower == null) {
            MyApplication.cacheVideoPower = new ArrayMap<>();
        }
        String url = HttpConstant.MAIN_URL + "smartlock/api/lock/lockList";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(mActivity)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        params.put("mobilephone", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""));
        params.put("token", SharedPreference.getInstance().getString(mActivity, "userToken", ""));
        // Each page holds up to 50 locks. The lockName search field is sent empty.
        params.put("pageSize", "50");
        params.put("pageNo", String.valueOf(pageNo1));
        params.put("lockName", "");//搜索名称
        HttpRequest.postCommon(mActivity, url, params, false, R.string.loading, new MyStringCallback() {

            @Override
            public void myResponse(String respose) {
                Log.d(TAG, "myResponse:" + "getLockList" + ": " + respose);
                try {
                    // Any parse failure or null field is caught below, and the finally block still
                    // runs.
                    LockListBean listBean = new Gson().fromJson(respose, LockListBean.class);
                    if (listBean.getCode() == 200) {//成功
                        // A refresh clears all four lists first. A later load more appends to this
                        // fresh locksTemp.
                        if (isRefresh) {//刷新
                            //清空数据
                            locksTemp.clear();
                            locksManager.clear();
                            locksShare.clear();
                            locks.clear();

                            // Locks whose name contains VIDEO_LIST_all1 get that value as their
                            // productModel, and the Brivaro model match later sees that value.
                            if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                                for (int i = 0; i < listBean.getData().size(); i++) {
                                    if (listBean.getData().get(i).getLockName().contains(MyApplication.VIDEO_LIST_all1)) {
                                        listBean.getData().get(i).setProductModel(MyApplication.VIDEO_LIST_all1);
                                    }
                                }
                            }

                            // The adapter is told the list is empty before it is refilled below.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();//刷新
                            }

                            if (listBean.getData() != null && listBean.getData().size() > 0) {
                                locksTemp.addAll(listBean.getData());
                                //管理员用户手动安全绑定的锁的列表在上
                                //非管理员用户分享绑定的锁的列表在下
                                int myShareCount = 1;
                                for (int i = 0; i < locksTemp.size(); i++) {
                                    //1-管理员
                                    if (locksTemp.get(i).getRole() == 1) {//管理员用户手动安全绑定的锁的列表在上
                                        locksTemp.get(i).setShowMyShare(false);
                                        locksManager.add(locksTemp.get(i));
                                    } else {//非管理员
                                        if (myShareCount == 1) {//显示我的分享
                                            locksTemp.get(i).setShowMyShare(true);
                                            myShareCount++;
                                        } else {
                                            locksTemp.get(i).setShowMyShare(false);
                                        }
                                        locksShare.add(locksTemp.get(i));
                                    }
                                    //缓存设备权限<deviceId,power>
                                    if (!TextUtils.isEmpty(locksTemp.get(i).getVideoId())) {
                                        if (!MyApplication.cacheVideoPower.containsKey(locksTemp.get(i).getVideoId())) {
                                            //添加设备id
                                            MyApplication.cacheVideoPower.put(locksTemp.get(i).getVideoId(), "");
                                        }
                                    }
                                }
                                locks.addAll(locksManager);
                                locks.addAll(locksShare);
                                // locksGlobal is overwritten only in first-fetch mode, so after
                                // add device it keeps the earlier list.
                                if (firstGetData == 1) {
                                    if (locksGlobal != null) {
                                        locksGlobal.clear();
                                        locksGlobal.addAll(locks);
                                    }
                                }
                                Log.d(TAG, "locks==" + new Gson().toJson(locks));
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();//刷新
                                }
                                llEmptyDevice.setVisibility(View.GONE);//列表显示
                            } else {
                                // The empty view is set only on a refresh. Load more never shows
                                // it.
                                llEmptyDevice.setVisibility(View.VISIBLE);//无设备
                            }
                        } else {//加载更多
                            if (listBean.getData() != null && listBean.getData().size() > 0) {
                                locksTemp.addAll(listBean.getData());

                                locksManager.clear();
                                locksShare.clear();
                                locks.clear();
                                //管理员用户手动安全绑定的锁的列表在上
                                //非管理员用户分享绑定的锁的列表在下
                                int myShareCount = 1;
                                for (int i = 0; i < locksTemp.size(); i++) {
                                    //1-管理员
                                    if (locksTemp.get(i).getRole() == 1) {//管理员用户手动安全绑定的锁的列表在上
                                        locksTemp.get(i).setShowMyShare(false);
                                        locksManager.add(locksTemp.get(i));
                                    } else {//非管理员
                                        if (myShareCount == 1) {//显示我的分享
                                            locksTemp.get(i).setShowMyShare(true);
                                            myShareCount++;
                                        } else {
                                            locksTemp.get(i).setShowMyShare(false);
                                        }
                                        locksShare.add(locksTemp.get(i));
                                    }
                                    //缓存设备权限<deviceId,power>
                                    if (!TextUtils.isEmpty(locksTemp.get(i).getVideoId())) {
                                        if (!MyApplication.cacheVideoPower.containsKey(locksTemp.get(i).getVideoId())) {
                                            //添加设备id
                                            MyApplication.cacheVideoPower.put(locksTemp.get(i).getVideoId(), "");
                                        }
                                    }
                                }
                                locks.addAll(locksManager);
                                locks.addAll(locksShare);
                                if (firstGetData == 1) {
                                    if (locksGlobal != null) {
                                        locksGlobal.clear();
                                        locksGlobal.addAll(locks);
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();//刷新
                                }
                                llEmptyDevice.setVisibility(View.GONE);//列表显示
                            }
                        }
                    } else if (listBean.getCode() == 40002) {
                        // 40002 opens the token dialog, whose OK button logs out. No list is
                        // changed.
                        showTipTokenFail();//显示token失效
                    } else {
                        showToast(ErrorCode.getInstance().getResId(listBean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "myResponse: " + e.getMessage());
                } finally {
                    Log.d(TAG, "xiongmai: aliPush: getLockList: 获取到门锁设备列表");
                    alarmPush();
                    updateBrivaroVideoState();
                    //雄迈 门锁设备列表查询
                    updateXMDevLockState();
                }
            }

            @Override
            public void myOnError(String respose) {
                Log.d(TAG, "myResponse:" + "myOnError" + ":" + respose);
                try {
                    showToast(mActivity.getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断是否需要通知加载数据
     */
    private void alarmPush() {
        // An empty fromWhere means no jump is pending, which is the normal state after a screen
        // has been opened.
        if (TextUtils.isEmpty(MainNewActivity.fromWhere)) {//不是外部通知跳转
            Log.e(TAG, "aliPush: alarmPush: " + new Gson().toJson(locks));
            return;
        }
        // If the matched lock has a long videoId but no productModel, videoType stays empty, and
        // the steps below do nothing.
        if (TextUtils.isEmpty(MainNewActivity.videoType) && !TextUtils.isEmpty(MainNewActivity.lockId)) {//未传递videoType，从门锁列表查找
            if (locks != null && locks.size() > 0) {
                for (int i = 0; i < locks.size(); i++) {
                    if (locks.get(i).getLockId().equals(MainNewActivity.lockId) && !TextUtils.isEmpty(locks.get(i).getVideoId())) {
                            // A videoId longer than 12 characters is treated as an XM device, and
                            // anything shorter as Brivaro. Among the long ids, only models
                            // containing the M1/M2 names count as XM (type 3); the rest are set to
                            // type 1.
                            if (locks.get(i).getVideoId().length() > 12) {//雄迈
                                if (!TextUtils.isEmpty(locks.get(i).getProductModel())) {
                                    if (locks.get(i).getProductModel().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || locks.get(i).getProductModel().toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2)) {
                                        MainNewActivity.videoType = "3";//1-控慧  2-移康  3-雄迈
                                        MainNewActivity.isNeedLoadData = "1";
                                        Log.e(TAG, "aliPush: alarmPush: 门铃推送 视频锁 传递videoType为空：门锁列表查找 雄迈");
                                    } else {
                                        MainNewActivity.videoType = "1";//1-控慧  2-移康  3-雄迈
                                        Log.e(TAG, "aliPush: alarmPush: 门铃推送 视频锁 传递videoType为空：门锁列表查找 控慧");
                                    }
                                }
                            } else {//移康
                                MainNewActivity.videoType = "2";//1-控慧  2-移康  3-雄迈
                                Log.e(TAG, "aliPush: alarmPush: 门铃推送 视频锁 传递videoType为空：门锁列表查找 移康");
                            }
                        break;
                    }
                }
            }
        }

        // Type "1" and an empty type open nothing here.
        if (!TextUtils.isEmpty(MainNewActivity.videoType) && !MainNewActivity.videoType.equals("1")) {
            if (MainNewActivity.videoType.equals("2")) {//移康
                Log.e(TAG, "aliPush: MainLockListFragment 移康门铃推送 获取到移康设备列表，更新门铃推送");
                if (!TextUtils.isEmpty(MainNewActivity.fromWhere) && !TextUtils.isEmpty(MainNewActivity.messageType)) {
                    if (MainNewActivity.messageType.equals("1")) {//门铃
                        if (!TextUtils.isEmpty(MainNewActivity.lockId)) {
                            if (locks != null && locks.size() > 0) {
                                for (int i = 0; i < locks.size(); i++) {
                                    // The Brivaro doorbell screen needs a lock with a buddy info
                                    // attached. If updateBrivaroVideoState has not matched one yet,
                                    // the push stays pending for a later call.
                                    if (locks.get(i).getLockId().equals(MainNewActivity.lockId) && !TextUtils.isEmpty(locks.get(i).getVideoId())
                                            && locks.get(i).getTabBuddyInfo() != null) {
                                        String videoId = locks.get(i).getVideoId();
                                        Log.e(TAG, "aliPush: alarmPush: 移康门铃推送 lockId: " + locks.get(i).getLockId() + " videoId: " + videoId);
                                        // fromWhere is cleared before the activity starts.
                                        // alarmPush is called from several places (list response,
                                        // Brivaro update, load timer), and the early return at the
                                        // top then stops the same push from opening a second
                                        // screen.
                                        MainNewActivity.fromWhere = "";//清空跳转
                                        Log.d("Call: 铃声", " AlarmJPushActivity ");
                                        Intent intent = new Intent(mActivity, AlarmJPushActivity.class);
                                        intent.putExtra("videoType", "2");//1-控慧 2-移康 3-雄迈
                                        intent.putExtra("from", "JPush");
                                        intent.putExtra("videoId", videoId);//拿videoId
                                        intent.putExtra("lockId", locks.get(i).getLockId());
                                        intent.putExtra("authId", locks.get(i).getAuthId());
                                        intent.putExtra("role", "0");//0普通；1管理员
                                        intent.putExtra("lockName", locks.get(i).getLockName());//锁名称
                                        intent.putExtra("lock", locks.get(i));//门锁实体
                                        Log.e("PushActivity", "8");
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (MainNewActivity.messageType.equals("4")) {//移康相册视频
                        if (!TextUtils.isEmpty(MainNewActivity.lockId)) {
                            if (locks != null && locks.size() > 0) {
                                for (int i = 0; i < locks.size(); i++) {
                                    if (locks.get(i).getLockId().equals(MainNewActivity.lockId)) {
                                        if (!TextUtils.isEmpty(locks.get(i).getBid())) {
                                            Log.d(TAG, "aliPush: alarmPush: 移康相册，bid = " + locks.get(i).getBid());
                                            MainNewActivity.fromWhere = "";//清空跳转
                                            Intent intent = new Intent(mActivity, BrivaroAlarmRecordListActivity.class);
                                            intent.putExtra("lockId", MainNewActivity.lockId);//锁id
                                            intent.putExtra("from", "MyReceiver");
                                            intent.putExtra("fromWhere", "AliPushThirdActivity");
                                            intent.putExtra("messageType", "4");//1-门铃，4-相册视频推送
                                            intent.putExtra("bid", locks.get(i).getBid());//移康
                                            startActivity(intent);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (MainNewActivity.videoType.equals("3")) {//雄迈
                // "1" starts a three-second wait and moves to "2". While it is "2" no branch runs.
                // Once myHandlerTimer empties it, this else branch opens the XM screen.
                if (!TextUtils.isEmpty(MainNewActivity.isNeedLoadData)) {//判断是否需要等待加载数据
                    if (MainNewActivity.isNeedLoadData.equals("1")) {
                        MainNewActivity.isNeedLoadData = "2";
                        llLoading.setVisibility(View.VISIBLE);
                        loadXMVideoData = 0;
                        //定时等待加载
                        myHandlerTimer.sendEmptyMessageDelayed(IsNeedLoadDataTime, 0);
                    }
                } else {//已加载
                    llLoading.setVisibility(View.GONE);
                    Log.e(TAG, "aliPush: MainLockListFragment 雄迈门铃推送 获取到雄迈设备列表，更新门铃推送");
                    //判断是否是门铃和其他视频消息
                    if (!TextUtils.isEmpty(MainNewActivity.fromWhere) && !TextUtils.isEmpty(MainNewActivity.messageType)) {
                        if (MainNewActivity.messageType.equals("1")) {//门铃
                            if (!TextUtils.isEmpty(MainNewActivity.lockId)) {
                                if (locks != null && locks.size() > 0) {
                                    for (int i = 0; i < locks.size(); i++) {
                                        if (locks.get(i).getLockId().equals(MainNewActivity.lockId) && !TextUtils.isEmpty(locks.get(i).getVideoId())) {
                                            String videoId = locks.get(i).getVideoId();
                                            Log.e(TAG, "aliPush: MainLockListFragment 雄迈门铃推送 lockId: " + locks.get(i).getLockId() + " videoId: " + videoId);
                                            MainNewActivity.fromWhere = "";//清空跳转
                                            Log.d("Call: 铃声", " XMAlarmActivity1");
                                            Intent intent = new Intent(mActivity, XMAlarmActivity.class);
                                            intent.putExtra("devId", videoId );//拿videoId
                                            // The XM alarm screen is started with
                                            // FLAG_ACTIVITY_NEW_TASK, unlike the other screens
                                            // this fragment starts.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (MainNewActivity.messageType.equals("4")) {//雄迈相册视频
                            if (!TextUtils.isEmpty(MainNewActivity.lockId)) {
                                if (locks != null && locks.size() > 0) {
                                    for (int i = 0; i < locks.size(); i++) {
                                        if (locks.get(i).getLockId().equals(MainNewActivity.lockId)) {
                                            if (!TextUtils.isEmpty(locks.get(i).getVideoId())) {
                                                Log.d(TAG, "aliPush: alarmPush: 雄迈相册，videoId = " + locks.get(i).getVideoId());
                                                MainNewActivity.fromWhere = "";//清空跳转
                                                // ALI_PUSH_XM_TYPE 1 opens the album screen, and any
                                                // other value opens the lock record list, with the
                                                // same extras.
                                                if (MyApplication.ALI_PUSH_XM_TYPE == 1) {
                                                    Intent intent = new Intent(mActivity, XMAlbumActivity.class);
                                                    intent.putExtra("lockId", MainNewActivity.lockId);//锁id
                                                    intent.putExtra("from", "XMVideoLock");
                                                    intent.putExtra("devId", locks.get(i).getVideoId());//雄迈设备id
                                                    intent.putExtra("bindTime", locks.get(i).getBindTime());//绑定时间
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, XMMoreLockRecordActivity.class);
                                                    intent.putExtra("lockId", MainNewActivity.lockId);//锁id
                                                    intent.putExtra("from", "XMVideoLock");
                                                    intent.putExtra("devId", locks.get(i).getVideoId());//雄迈设备id
                                                    intent.putExtra("bindTime", locks.get(i).getBindTime());//绑定时间
                                                    startActivity(intent);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新移康状态
     */
    private void updateBrivaroVideoState() {
        if (BrivaroInfo.buddyInfos != null) {
            // The buddy count is recorded even when it is zero. It stays unchanged when buddyInfos
            // is null.
            MyApplication.FlagBrivaroDevCount = BrivaroInfo.buddyInfos.size();//设置移康设备数量
        }
        try {
            if (BrivaroInfo.buddyInfos != null && BrivaroInfo.buddyInfos.size() > 0) {
                if (locks != null && locks.size() > 0) {
                    for (int i = 0; i < locks.size(); i++) {
                        if (!TextUtils.isEmpty(locks.get(i).getProductModel())) {
                            Log.d(TAG, "updateBrivaroVideoState: 移康设备：7==" + locks.get(i).getProductModel());
                            // Only these model prefixes and "-YW-V" suffixes are matched against
                            // Brivaro buddies. Other locks keep whatever Brivaro state they had.
                            if (locks.get(i).getProductModel().toUpperCase().startsWith("D7") || locks.get(i).getProductModel().toUpperCase().startsWith("D8") || locks.get(i).getProductModel().toUpperCase().startsWith("W70") || locks.get(i).getProductModel().toUpperCase().startsWith("W80") || locks.get(i).getProductModel().toUpperCase().startsWith("K8") || locks.get(i).getProductModel().toUpperCase().startsWith("D8M") || locks.get(i).getProductModel().toUpperCase().startsWith("P8") || locks.get(i).getProductModel().toUpperCase().contains("-YW-V2") || locks.get(i).getProductModel().toUpperCase().contains("-YW-V0") || locks.get(i).getProductModel().toUpperCase().contains("-YW-V8")) {
                                if (!TextUtils.isEmpty(locks.get(i).getVideoId())) {
                                    Log.d(TAG, "updateBrivaroVideoState: 移康设备：7==" + locks.get(i).getVideoId());
                                    for (int j = 0; j < BrivaroInfo.buddyInfos.size(); j++) {
                                        // Buddy names with no "-" are skipped.
                                        if (!TextUtils.isEmpty(BrivaroInfo.buddyInfos.get(j).getName()) && BrivaroInfo.buddyInfos.get(j).getName().contains("-")) {
                                            Log.d(TAG, "updateBrivaroVideoState: 移康设备：8==" + new Gson().toJson(BrivaroInfo.buddyInfos.get(j)));
                                            // The part before the first "-" is the id. Example:
                                            // buddy name "AbC9-x" gives "abc9", which matches a
                                            // lock videoId "ABC9" after both are lower-cased.
                                            String[] sourceStrArray = BrivaroInfo.buddyInfos.get(j).getName().split("-");
                                            if (sourceStrArray.length > 0 && !TextUtils.isEmpty(sourceStrArray[0])) {
                                                Log.d(TAG, "updateBrivaroVideoState: 移康设备：10:" + sourceStrArray[0].toLowerCase() + ":===" + locks.get(i).getVideoId());
                                                if (sourceStrArray[0].toLowerCase().equals(locks.get(i).getVideoId().toLowerCase())) {
                                                    Log.d(TAG, "updateBrivaroVideoState: 移康设备：10:");
                                                    if (TextUtils.isEmpty(BrivaroInfo.buddyInfos.get(j).getUid())) {
                                                        // A buddy with no uid takes the saved "userUid". A
                                                        // uid already present is kept.
                                                        BrivaroInfo.buddyInfos.get(j).setUid(preference.getString("userUid"));//给移康设备设置uid
                                                    }
                                                    //绑定过的
                                                    locks.get(i).setTabBuddyInfo(BrivaroInfo.buddyInfos.get(j));//Adapter需要通知刷新
                                                    locks.get(i).setBid(BrivaroInfo.buddyInfos.get(j).getBid());
                                                    locks.get(i).setDevUpgradeStatus(BrivaroInfo.buddyInfos.get(j).getDevUpgradeStatus());
                                                    Log.d(TAG, "updateBrivaroVideoState: 移康设备：" + locks.get(i).getLockId() + "  " + locks.get(i).getVideoId());
                                                    //在线状态  在线
                                                    if (BrivaroInfo.buddyInfos.get(j).getBuddyStatus() == 1) {
                                                        locks.get(i).setStat(BrivaroInfo.buddyInfos.get(j).getBuddyStatus());
                                                        locks.get(i).setOnlineState("在线");
                                                    } else if (BrivaroInfo.buddyInfos.get(j).getBuddyStatus() == 2) {
                                                        locks.get(i).setStat(BrivaroInfo.buddyInfos.get(j).getBuddyStatus());
                                                        locks.get(i).setOnlineState("在线");
                                                    } else {//离线
                                                        locks.get(i).setOnlineState("省电中");
                                                    }
                                                    Log.e(TAG, "locks1111=" + new Gson().toJson(locks));
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();  //刷新adapter
                                                    }
                                                    // Only the first matching buddy is used for each
                                                    // lock.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Called once for each lock with a matching model and a
                                    // videoId, after its buddy scan, so a doorbell for that lock
                                    // can open as soon as its buddy is attached.
                                    alarmPush();//判断是否需要通知加载数据
                                }
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "updateBrivaroVideoState: 设备列表locks为空");
                }
            } else {
                Log.e(TAG, "updateBrivaroVideoState: 未获取到 移康 猫眼设备列表");
            }

            // The adapter is notified here even when no buddies or locks were found.
            if (adapter != null) {
                adapter.notifyDataSetChanged();  //刷新adapter
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "loginStatus: updateBrivaroVideoState: " + e.getMessage());
        }
    }

    /**
     * Binds the views, sets the client background, attaches LockAdapter to the static locks list
     * and sets the click and refresh listeners. It must run before onResume touches llLoading and
     * the adapter.
     */
    private void initView(View view) {
        ivAddDevice = (ImageView) view.findViewById(R.id.iv_main_home_add_device);//添加锁
        xrvLock = (XRecyclerView) view.findViewById(R.id.xrv_main_lock);
        llEmptyDevice = (LinearLayout) view.findViewById(R.id.ll_no_device);
        btnAddDevice = (Button) view.findViewById(R.id.btn_add_device);
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        rlMainLockList = (RelativeLayout) view.findViewById(R.id.rl_main_lock_list);
        // ClientId "4" gets the home_bg background; other clients keep the layout default.
        if (MyApplication.ClientId.equals("4")) {
            rlMainLockList.setBackgroundResource(R.mipmap.home_bg);
        }
        ivAddCatEye = (ImageView) view.findViewById(R.id.iv_main_home_add_cat_eye);//添加猫眼
        tvLockSnMatch = (TextView) view.findViewById(R.id.tv_lock_sn_match);
        tvXMDevList = (TextView) view.findViewById(R.id.tv_xm_dev_list);
        tvAddCatEye = (TextView) view.findViewById(R.id.tv_main_home_add_cat_eye);
        //XRecycleView初始化
        xrvLock.setPullRefreshEnabled(true);
        xrvLock.setLoadingMoreEnabled(true);//加载更多
        xrvLock.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter holds the static locks list itself. Each later change mutates that list and
        // then calls notifyDataSetChanged.
        adapter = new LockAdapter(mActivity, locks);
        xrvLock.setAdapter(adapter);

        ivAddDevice.setOnClickListener(this);
        btnAddDevice.setOnClickListener(this);
        ivAddCatEye.setOnClickListener(this);
        tvLockSnMatch.setOnClickListener(this);
        tvXMDevList.setOnClickListener(this);
        tvAddCatEye.setOnClickListener(this);

        initRefreshView();
    }

    /**
     * 获取所有设备列表
     */
    private void notifyRefreshData() {
        fromXMPush = 1;
        getXMDevList(fromXMPush);
    }

    /**
     * 设置刷新加载更多监听
     */
    private void initRefreshView() {
        //监听刷新和加载更多
        xrvLock.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts first-fetch mode, reloads page 1 and requeries XM and
                // Brivaro devices.
                firstGetData = 1;//刷新后保存获取的设备列表
                isRefresh = true;//正在刷新
                pageNo = 1;
                getLockList(pageNo);

                fromXMPush = 1;
                getXMDevList(fromXMPush);//雄迈设备列表

                if (DoorBellService.icvss != null) {//移康
                    if (DoorBellService.icvss.brivaroIsLogin()) {
                        // Same account rule as brivaroLogin: a matching phone reloads the device
                        // list, and a different one logs in again and sets the flag to "1".
                        if (SharedPreference.getInstance().getString(mActivity, "mobilePhone", "").equals(preference.getString("userName"))) {//比较更换账号时的旧账户和新账号是不是一样
                            //重新获取列表
                            DoorBellService.icvss.brivaroGetDeviceList();
                        } else {//不相等让其重新登录
                            DoorBellService.icvss.brivaroLogin(mActivity, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""), null, "YOUR_BRIVARO_APP_KEY");
                            SharedPreference.getInstance().saveString(mActivity, "isBrivaroLogin", "1");//标记已登录
                        }
                    } else {
                        //移康掉线：重新登录
                        Log.e(TAG, "loginStatus: onRefresh: brivaro account offline,again login");
                        DoorBellService.icvss.brivaroLogin(mActivity, "thirdparty.ecamzone.cc:8443", SharedPreference.getInstance().getString(mActivity, "mobilePhone", ""), null, "YOUR_BRIVARO_APP_KEY");
                        SharedPreference.getInstance().saveString(mActivity, "isBrivaroLogin", "1");//标记已登录
                    }
                } else {
                    Log.e(TAG, "loginStatus: initRefreshView: DoorBellService.icvss is null");
                }
                // The spinner is stopped right away. The HTTP and SDK results arrive later through
                // their callbacks.
                xrvLock.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request, and isRefresh false makes the response
                // append to locksTemp.
                pageNo++;
                isRefresh = false;
                getLockList(pageNo);
                xrvLock.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only these three ids have cases; clicks on the other registered views do nothing.
        switch (v.getId()) {
            case R.id.tv_xm_dev_list://雄迈设备列表
                // isDeleteDevice is reset to false before the XM device list screen opens.
                MyApplication.isDeleteDevice = false;//刷新
                startActivity(new Intent(mActivity, XMDeviceListNewActivity.class));
                break;
            case R.id.iv_main_home_add_device://添加
                // Both add paths set firstGetData to 2, so the fetch after returning does not
                // overwrite locksGlobal.
                firstGetData = 2;//更新
                Intent intentBle = new Intent(mActivity, AddDeviceNewVersionActivity.class);
                intentBle.putExtra("bleMac", "");
                intentBle.putExtra("bleKey", "");
                intentBle.putExtra("lockId", "");
                intentBle.putExtra("lockName", "");
                intentBle.putExtra("userName", "");
                intentBle.putExtra("from", "AddDeviceHandAddFragment");
                startActivity(intentBle);
                break;
            case R.id.btn_add_device://添加 按钮
                firstGetData = 2;//更新
                startActivity(new Intent(mActivity, AddDeviceNewVersionActivity.class));
                break;
        }
    }

    /**
     * Brivaro device-list, status, work-mode and battery/wifi actions plus the XM device-info
     * action. The receiver for these is registered only between onResume and onPause.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_LIST"); // 获取设备列表
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS");// 获取设备的离线或者在线状态
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_GET_WORK_MODE");// 获取工作模式
        intentFilter.addAction(XMDevInfoUtils.XM_DEVINFO);// 获取视频设备
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_MAIN_GET_DEVICE_STATUS");// 获取电量和wifi信号

        return intentFilter;
    }

    /**
     * Network change and three XM actions. The receiver for these lives from onViewCreated to
     * onDestroy.
     */
    private static IntentFilter makeNetChangeIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bririvio.intelligent.brivaro.ACTION_NET_CHANGED");//网络连接
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_LOGIN_SUCCESS");//雄迈账号登录成功
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_REFRESH_DEVICE_DATA");//刷新全部设备数据
        intentFilter.addAction("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH");//设备推送
        return intentFilter;
    }

    /**
     * Runs on each XM login-success broadcast. The ShareManager and its listener are set up only
     * once, and each call then schedules an XM device query 1.5 seconds later.
     */
    private void xmAccountLoginSuccess() {
        //云平台分享
        if (shareManager == null) {
            try {
                Log.e(TAG, "xiongmai: xmAccountLoginSuccess: shareManager is null");
                // After init, this fragment is added as listener, so share-list and accept results
                // reach onShareResult.
                shareManager = ShareManager.getInstance(mActivity);
                shareManager.init();//初始化
                shareManager.addShareManagerListener(this);//添加分享manager监听
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "xiongmai: xmAccountLoginSuccess: " + e.getMessage());
            }
        }
        try {
            // The XM device list is queried 1500 ms later without blocking the calling thread.
            myHandlerTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // fromXMPush is set inside the runnable, so the value in use when the query
                    // runs is 1.
                    fromXMPush = 1;
                    getXMDevList(fromXMPush);//查询雄迈设备列表
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Message what code for handlerWakeUpTimer.
     */
    private final int RefreshAdapter = 301;
    private boolean isRefreshAdapter = false;
    /**
     * Counts one-second ticks from 0 to 6; an offline status report resets it to 0.
     */
    private int countRefreshAdapter = 0;//休眠计数 单位1秒
    /**
     * 设备唤醒定时器
     */
    private Handler handlerWakeUpTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RefreshAdapter) {
                if (isRefreshAdapter) {
                    if (countRefreshAdapter < 6) {
                        countRefreshAdapter++;
                        handlerWakeUpTimer.sendEmptyMessageDelayed(RefreshAdapter, 1000);
                    } else {
                        if (adapter != null) {
                            Log.d(TAG, "handleMessage: " + "设备离线，状态刷新");
                            adapter.notifyDataSetChanged();
                        }
                        countRefreshAdapter = 0;
                        isRefreshAdapter = false;
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Waits for XM data for a pushed event. The first tick runs at once and ticks repeat every
     * second; at count 3, about three seconds in, it empties isNeedLoadData and calls alarmPush,
     * which opens the XM screen.
     */
    private Handler myHandlerTimer = new Handler() {  // handle
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IsNeedLoadDataTime) {
                if (loadXMVideoData < 3) {
                    loadXMVideoData++;
                    myHandlerTimer.sendEmptyMessageDelayed(IsNeedLoadDataTime, 1000);
                } else {
                    myHandlerTimer.removeMessages(IsNeedLoadDataTime);
                    MainNewActivity.isNeedLoadData = "";
                    alarmPush();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 广播接收 onReceive
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_LIST".equals(action)) {// 获取设备列表
                Log.d(TAG, "onReceive: mGattUpdateReceiver 广播接收，获取到移康设备列表");
                updateBrivaroVideoState();
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_DEVICE_STATUS"
                    .equals(action)) {
                // 获取设备状态
                String bid = intent.getStringExtra("bid");// 该设备的身份标识
                int stat = intent.getIntExtra("stat", 0);// 设备的状态
                int remoteupg = intent.getIntExtra("remoteupg", 0);// 是否有升级
                // Starts true, so an online report that matches no lock still refreshes. When
                // several locks share the bid, the last one decides.
                boolean statusChanged = true;//状态是否改变 false-没有改变 true-改变
                if (!TextUtils.isEmpty(bid)) {
                    if (locks != null && locks.size() > 0) {
                        for (int i = 0; i < locks.size(); i++) {
                            if (!TextUtils.isEmpty(locks.get(i).getBid())) {
                                if (locks.get(i).getBid().equals(bid)) {
                                    if (locks.get(i).getTabBuddyInfo() != null) {
                                        locks.get(i).getTabBuddyInfo().setUid(preference.getString("userUid"));//给移康设备设置uid
                                    }
                                    //stat状态变化才刷新
                                    statusChanged = locks.get(i).getStat() != stat;
                                    locks.get(i).setStat(stat);   //刷新adapter
                                    locks.get(i).setDevUpgradeStatus(remoteupg);
                                    // Stat 1 and 2 show "在线" and 0 shows "省电中". Any other stat is
                                    // stored but leaves the status text unchanged.
                                    if (stat == 1) {
                                        locks.get(i).setOnlineState("在线");
                                    } else if (stat == 2) {
                                        locks.get(i).setOnlineState("在线");
                                    } else if (stat == 0) {//离线
                                        locks.get(i).setOnlineState("省电中");
                                    }
                                }
                            }
                        }
                    }

                    // Online changes refresh the list at once. Offline reports go through the
                    // six-second timer, so brief drops do not repaint the list.
                    if (stat == 1 || stat == 2) {//在线
                        if (statusChanged) {
                            if (adapter != null) {
                                Log.d(TAG, "statusChanged: " + "onReceive: 广播通知状态变化 刷新列表：" + stat);
                                adapter.notifyDataSetChanged();  //刷新adapter
                            }
                        }
                    } else {
                        // Count 0 posts a tick at once. A nonzero count means the timer is already
                        // running, so it is only restarted from 0.
                        if (countRefreshAdapter == 0) {
                            isRefreshAdapter = true;
                            handlerWakeUpTimer.sendEmptyMessageDelayed(RefreshAdapter, 0);
                        } else {
                            countRefreshAdapter = 0;
                            isRefreshAdapter = true;
                        }
                    }
                }
            } else if ("com.bririvio.intelligent.brivaro.ACTION_GET_WORK_MODE".equals(action)) {
                //获取工作模式信息 不处理

            } else if ("com.bririvio.intelligent.brivaro.ACTION_MAIN_GET_DEVICE_STATUS".equals(action)) {
                String bid = intent.getStringExtra("bid");// 该设备的身份标识
                String battery_level = intent.getStringExtra("battery_level");
                String wifi_level = intent.getStringExtra("wifi_level");
                // Battery and wifi strings are stored as sent on every lock with this bid, and the
                // adapter is notified whenever the bid is non-empty.
                if (!TextUtils.isEmpty(bid)) {
                    if (locks != null && locks.size() > 0) {
                        for (int i = 0; i < locks.size(); i++) {
                            if (!TextUtils.isEmpty(locks.get(i).getBid())) {
                                if (locks.get(i).getBid().equals(bid)) {
                                    locks.get(i).setBrivaroBattery(battery_level);//电池电量
                                    locks.get(i).setBrivaroWifiLevel(wifi_level);//信号强度
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();  //刷新adapter
                    }
                }
            } else if (XMDevInfoUtils.XM_DEVINFO.equals(action)) {
                //雄迈
                notifyRefreshData();
            }
        }
    };

    /**
     * 网络连接
     */
    private final BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.bririvio.intelligent.brivaro.ACTION_NET_CHANGED".equals(action)) {
                // The network state is only logged.
                String networkStatus = intent.getStringExtra("com.bririvio.intelligent.brivaro.EXTRA_DATA");
                Log.e(TAG, "loginStatus: phoneNetChanged: onReceive: " + networkStatus);
            } else if ("com.bririvio.intelligent.xm.ACTION_XM_LOGIN_SUCCESS".equals(action)) {
                Log.d(TAG, "xiongmai: onReceive: 雄迈账号登录成功,查询绑定和分享设备列表");
                // isPrintLog 0 shows a toast before the share manager setup and the delayed device
                // query.
                if (MyApplication.isPrintLog == 0) {
                    showToast("雄迈账号登录成功");
                }
                xmAccountLoginSuccess();
            } else if ("com.bririvio.intelligent.xm.ACTION_XM_REFRESH_DEVICE_DATA".equals(action)) {
                //刷新全部设备数据
                notifyRefreshData();
            } else if ("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH".equals(action)) {
                //设备推送
                String xmDevId = intent.getStringExtra("devId");
                String xmDevPushState = intent.getStringExtra("devPushState");
                // Broadcasts without a devId are ignored. The state is saved per device for the
                // next linkAlarm pass.
                if (!TextUtils.isEmpty(xmDevId)) {
                    //更新设备推送状态
                    updateDevPushState(xmDevId, xmDevPushState);
                }
            }
        }
    };

    /**
     * Reuses one dialog. OK dismisses it and logs out through tokenFail; cancel only dismisses it,
     * and the user stays on the list.
     */
    private void showTipTokenFail() {
        if (dialogTip == null) {
            dialogTip = new MySingleDialog(mActivity, false);
        }
        dialogTip.setTitle("提示");
        dialogTip.setMessage(getResources().getString(R.string.token_fail));
        dialogTip.setCancelButton(R.string.cancel);
        dialogTip.setSubmitButton(R.string.ok);
        dialogTip.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTip.isShow()) {
                    dialogTip.dismiss();
                }
            }
        });
        dialogTip.show();
    }

    /**
     * token失效，退出登录并跳转首页
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(mActivity, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(mActivity, FirstActivity.class);
        startActivity(intent);
        mActivity.finish();
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    private void showToast(String msg) {
        try {
            if (result == null) {
                result = new Toast(mActivity);
            }
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(
                    R.layout.layout_circle_corner_toast, null);
            TextView text = (TextView) layout.findViewById(R.id.message);
            text.setText(msg);
            result.cancel();
            result = new Toast(mActivity);
            result.setView(layout);
            result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//上下居中
            result.setDuration(Toast.LENGTH_SHORT);
            result.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示信息
     *
     * @param resId
     */
    public void showToast(int resId) {
        try {
            if (result == null) {
                result = new Toast(mActivity);
            }
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(
                    R.layout.layout_circle_corner_toast, null);
            TextView text = (TextView) layout.findViewById(R.id.message);
            text.setText(mActivity.getResources().getString(resId));
            result.cancel();
            result = new Toast(mActivity);
            result.setView(layout);
            result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//上下居中
            result.setDuration(Toast.LENGTH_SHORT);
            result.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
