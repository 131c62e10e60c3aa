package com.bririvio.intelligent.activity.xm;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.brivaro.icvss.utils.ELog;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.ServerTimeBean;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.common.NetworkConnected;
import com.bririvio.intelligent.brivaro.https.GetShadowSettingsRequest;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.FunctionAndProcessUtile;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.DevReportManager;
import com.manager.device.idr.IDRManager;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Detail screen for a Xiongmai peephole camera paired with a lock. It loads lock details, BLE keys
 * and the server time over HTTP, reads the camera's firmware info through DeviceManager, and
 * receives device reports through OnDevReportListener.
 */
public class XMLookVideoDetailV2Activity extends BaseActivity implements View.OnClickListener,
        DevReportManager.OnDevReportListener {

    String TAG = XMLookVideoDetailV2Activity.class.getName();

    // 设备相关
    private DevConfigManager devConfigManager;
    private DevReportManager devReportManager;

    private LockDetailInfo lock;
    private LockInfo lockInfo;
    private BluetoothAdapter mBluetoothAdapter;

    private String videoVersion;
    private String videoBuildTime;

    private String lockId;
    private String devId;
    private int authId;

    private boolean isGetXMInfo;

    private String bleKey;



    // 关闭设备实体通道
    private void notifyDevSleep(String method) {
        // With no devId there is no session to close, so this does nothing. Otherwise it logs the
        // device out and then asks IDRManager to put it to sleep, so the camera is not left awake
        // after a config read.
        if (!TextUtils.isEmpty(devId)) {
            DeviceManager.getInstance().logoutDev(devId);
            Log.d(TAG, "xiongmai: " + method + " notifyDevSleep");
            IDRManager.sleepNow(this, devId);
        }
    }


    /**
     * 获取熊迈猫眼基本信息
     */
    private void getXMDevInfo() {
        // Every later step is keyed by devId, so an empty id stops here before any manager is
        // created.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "getXMDevInfo: xiongmai: devId为空");
            return;
        }
        Log.d(TAG, "getXMDevInfo: xiongmai: devId: " + devId);

        // 获取设置管理实例
        devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);
        // 设备上报管理
        devReportManager = new DevReportManager(null, 5, this);

        // 设置监听，指定设备索引标识
        DeviceManager.OnDevManagerListener onDevListener = new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String s, int msgId, Object o) {
                if (o instanceof String) {
                    Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: " + o);
                    try {
                        org.json.JSONObject jso = null;
                        if (!TextUtils.isEmpty(o.toString())) {
                            jso = new org.json.JSONObject(o.toString());
                            // The "SystemInfo" key here is the same name requested through
                            // setJsonName below. Output of any other shape is ignored without
                            // error.
                            if (jso.has("SystemInfo")) {
                                org.json.JSONObject sysInfo = jso.getJSONObject("SystemInfo");
                                // BuildTime is read before SoftWareVersion because updateLockInfo
                                // saves both values together. If BuildTime is missing, the value
                                // left from an earlier read, or null, is saved instead.
                                if (sysInfo.has("BuildTime")) {
                                    videoBuildTime = sysInfo.getString("BuildTime");
                                }
                                if (sysInfo.has("SoftWareVersion")) {
                                    videoVersion = sysInfo.getString("SoftWareVersion");
                                    // isGetXMInfo is cleared only when a version actually arrives.
                                    // A reply without SoftWareVersion leaves the flag as it was.
                                    isGetXMInfo = false;
                                    updateLockInfo(videoVersion);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e(TAG, "xiongmai: getXMDevInfo: onSuccess: " + ex.getMessage());
                    }
                } else {
                    Log.d(TAG, "xiongmai: getXMDevInfo: onSuccess: " + JSON.toJSONString(o));
                }

                // The session is closed on success and on failure alike. This runs even when
                // parsing threw, because the catch above swallows the exception.
                notifyDevSleep("getXMDevInfo " + " onSuccess");
            }

            @Override
            public void onFailed(String deviceId, int i, String s, int code) {
                Log.e(TAG, "xiongmai: getXMDevInfo: onFailed: " +
                        "devId: " + deviceId + " " + "s1:" + s + " " + "数据获取失败：" + code);

                notifyDevSleep("getXMDevInfo " + " onFailed");
            }
        };

        // The listener must be attached before the request is sent, because the result only comes
        // back through that callback.
        DevConfigInfo devConfigInfo = DevConfigInfo.create(onDevListener);
        devConfigInfo.setJsonName("SystemInfo");
        devConfigInfo.setChnId(-1);
        devConfigManager.getDevConfig(devConfigInfo);
    }

    /**
     * 将熊迈猫眼软件版本，渲染时间维护到本地文件
     * @param videoVersion
     */
    private void updateLockInfo(String videoVersion) {
          // Keys are built from the lowercased devId plus a suffix. For example, devId "AB12"
          // gives "ab12xmDevVersion" and "ab12xmDevFirmwareBuildTime". Anything reading these keys
          // must lowercase the id the same way.
          if (!TextUtils.isEmpty(devId)) {
              SharedPreference.getInstance().saveString(this, (devId.toLowerCase() + "xmDevVersion"), videoVersion);
              SharedPreference.getInstance().saveString(this, (devId.toLowerCase() + "xmDevFirmwareBuildTime"), videoBuildTime);
          }
    }
    /**
     * 获取锁信息
     */
    private void getLockDetail() {
        // With no network the user sees a toast and no request is sent. In that case lock and the
        // screen data stay unchanged.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            showToast("网络错误");
            return;
        }
        String tempUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/lockDetail";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        maps.put("lockId", lockId);
        maps.put("authId", String.valueOf(authId));


        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:xiongmai: getLockDetail:" + response);
                try {
                    Gson gson = new Gson();
                    LockDetailBean bean = gson.fromJson(response, LockDetailBean.class);
                    // Only code 200 replaces lock and calls setData. Code 40002 is an expired
                    // token. Any other code is mapped to a message string through ErrorCode.
                    if (bean.getCode() == 200) {
                        // A non-empty VIDEO_LIST_all1 overrides the lockType returned by the
                        // server, before the result is stored in lock.
                        if (!TextUtils.isEmpty(MyApplication.VIDEO_LIST_all1)) {
                            bean.getData().setLockType(MyApplication.VIDEO_LIST_all1);
                        }
                        lock = bean.getData();

                        setData();
                    } else if (bean.getCode() == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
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
     * 给熊迈猫眼设置消息回调地址
     */
    private void xmSetCallBack(String videoId) {
        // The caller must pass a non-null videoId, because it is lowercased before sending.
        String tempUrl = HttpConstant.MAIN_URL + "smartlock/api/xmcamera/setCallback";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(this, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(this, "userToken", ""));
        maps.put("videoId", videoId.toLowerCase());

        // Unlike the other requests in this class, this one passes true for the fourth postCommon
        // argument.
        HttpRequest.postCommon(this, tempUrl, maps, true, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:xmSetCallBack: " + response);
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    // Codes other than 200 and 40002 produce no message to the user.
                    if (obj.getInt("code") == 200) {
                        Log.d(TAG, "myResponse:设置猫眼回调成功");
                    } else if (obj.getInt("code") == 40002) {//Token失效
                        showTipTokenFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String response) {
                Log.d(TAG, "myOnError:xmBindCallBack: " + response);
                try {
                    showToast(getResources().getString(R.string.request_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取服务器时间戳
     */
    private long serverTimestamp;
    private void getServerTime() {
        // This check has no toast, so a failed lookup happens silently.
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }
        String tempUrl = HttpConstant.MAIN_URL + "smartlock/api/lock/getServerTimestamp";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                MyProgressDialog.dismissProgressDialog(context);
                Log.d(TAG, "myResponse:getServerTime:" + response);
                try {
                    Gson gson = new Gson();
                    ServerTimeBean bean = gson.fromJson(response, ServerTimeBean.class);
                    if (bean.getCode() == 200) {
                        // serverTimestamp keeps its previous value, which is 0 before the first
                        // success, when data is absent or the request fails.
                        if (bean.getData() != null) {
                            serverTimestamp = bean.getData().getTimestamp();
                        }
                    } else if (bean.getCode() == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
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

    private String mDeviceAddress;//设备蓝牙mac地址
    /**
     * 获取设备蓝牙连接信息
     */
    private void getDeviceBle() {
        // This is the same getkey endpoint used by getLockBodyDeviceBle, but here it is called
        // with the main lockId.
        String tempUrl = HttpConstant.MAIN_URL  + "smartlock/api/ble/getkey";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        maps.put("lockId", lockId);
        maps.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // 响应中含蓝牙密钥，不写入日志
                Log.d(TAG, "myResponse:getDeviceBle");
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        org.json.JSONObject data = obj.getJSONObject("data");
                        // The key and status fields are read only when mac is present. A 200 reply
                        // without mac is just logged.
                        if (data.has("mac")) {
                            mDeviceAddress = data.getString("mac");
                            // The key is stored both globally in AppConstant and in this field, so
                            // other screens can read it.
                            AppConstant.bleKey = data.getString("key");
                            bleKey = data.getString("key");
                            if (data.has("fingerStatus")){
                                fingerStatus = data.getString("fingerStatus");
                            }
                            if (data.has("cardStatus")) {
                                cardStatus = data.getString("cardStatus");
                            }

                            if (TextUtils.isEmpty(lockInfo.getProductModel().toUpperCase())) {

                            } else {
                                // The function and process list is built only while the shared
                                // list is empty. It is filled once per application, not once per
                                // visit to this screen.
                                if (MyApplication.functAndProcess.size() == 0) {
                                    new FunctionAndProcessUtile(context, XMLookVideoDetailV2Activity.this, lockInfo.getProductModel().toUpperCase(),fingerStatus, cardStatus).bulid();
                                }
                            }

                            // BLE work starts only when an adapter exists and is enabled.
                            // Otherwise only the key and mac are stored.
                            if (mBluetoothAdapter != null) {
                                if (mBluetoothAdapter.isEnabled()) {
                                    bleOperate();
                                }
                            }

                        } else {
                            Log.d(TAG, "myResponse:mac未获取到");
                        }
                    } else if (obj.getInt("code") == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(obj.getInt("code")));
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

    private String cardStatus;//设备-卡 功能状态
    private String fingerStatus;//设备-指纹 功能状态
     // 获取主设备的功能配置项
    private void getDevDetails() {
        // Preferences are read on the calling thread. Their values are captured as finals for the
        // background task.
        final BrivaroPreference preference = new BrivaroPreference(context);
        final String userName = preference.getString("userName");
        final String uid = preference.getString("userUid");
        final String userToken = preference.getString("userToken");
        final String MAIN_URL = preference.getString("distributeNoCoreIp");

        // Each call creates a new single-thread executor. The two shadow-settings requests run one
        // after the other on it, off the UI thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ELog.e(TAG, " getDevDetails() E6 H5... ");
                Log.d(TAG, "wzj: getDevDetails: 视频详情，查询设备设置详情");
                GetShadowSettingsRequest getShadowSettingsRequest = new GetShadowSettingsRequest(context, XMLookVideoDetailV2Activity.this.brivaroPreference, userName, MAIN_URL, userToken, uid,
                        lockInfo.getTabBuddyInfo().getBid(), "0", null, 0, 0);
                getShadowSettingsRequest.requestUrl();

                GetShadowSettingsRequest getShadowSettingsRequest2 = new GetShadowSettingsRequest(context, XMLookVideoDetailV2Activity.this.brivaroPreference, userName, MAIN_URL, userToken, uid,
                        lockInfo.getTabBuddyInfo().getBid(), "0", null,1, 0);
                getShadowSettingsRequest2.requestUrl();
            }
        });

    }

    private String lockBodyBleMac;
    private String lockBodyBleKey;
    /**
     * 获取锁体蓝牙连接信息
     */
    private void getLockBodyDeviceBle(String lockBodyId) {
        if (!NetworkConnected.isNetworkConnectedNew(context)) {
            return;
        }
        String tempUrl = HttpConstant.MAIN_URL  + "smartlock/api/ble/getkey";
        Map<String, String> maps = new HashMap<String, String>();
        // 请求的公共参数
        maps.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        maps.put("phoneType", "3");
        maps.put("timestamp", TimeUtils.getCurTimestamp());

        maps.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        maps.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        // The lock body id is sent in place of lockId, while authId still comes from the main
        // lock.
        maps.put("lockId", lockBodyId);
        maps.put("authId", String.valueOf(authId));

        HttpRequest.postCommon(this, tempUrl, maps, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                // 响应中含蓝牙密钥，不写入日志
                Log.d(TAG, "myResponse:getLockBodyDeviceBle");
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        org.json.JSONObject data = obj.getJSONObject("data");
                        if (data.has("mac")) {
                            lockBodyBleMac = data.getString("mac");
                            // The body key is kept separate from the main lock's bleKey, both in
                            // AppConstant and in this class, so the two never overwrite each
                            // other.
                            AppConstant.lockBodyBleKey = data.getString("key");
                            lockBodyBleKey = data.getString("key");

                        } else {
                            Log.d(TAG, "myResponse:mac未获取到");
                        }
                    } else if (obj.getInt("code") == 40002) {//Token失效
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(obj.getInt("code")));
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


}
