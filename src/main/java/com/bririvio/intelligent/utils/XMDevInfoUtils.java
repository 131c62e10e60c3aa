/*
 * Adds lock video devices to the SDK account. setLockXMDevIn keeps each lock whose video ID is
 * non-empty, not contained in devXMList, and whose product model matches one of two MyApplication
 * constants; it collects those IDs in othter and schedules one getDevRandomUserPwd per ID. From
 * there each device follows a chain of asynchronous callbacks. A local token leads to
 * getCloudCryNum and then addXMDevM2; a missing token or certain errors lead to addXMDev; and
 * other errors call wakeUpAndSendCtrl before the step is repeated. When an add succeeds for the
 * last ID in othter, an XM_DEVINFO broadcast goes out on mContext. The retry flags and m2BindTimes
 * are instance fields shared by every device this object handles.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.basic.G;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.bean.LockInfo;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class XMDevInfoUtils {

    private static final String TAG = XMDevInfoUtils.class.getName();
    Context mContext;
    public XMDevInfo xmDevInfo;
    /**
     * Counts add attempts in addXMDevM2. getCloudCryNum resets it to 1 before each add, and
     * retries stop once it reaches 2, so each device gets at most one retry there.
     */
    private int m2BindTimes = 1;

    /**
     * Allows a single 200 ms retry of the cloud number query for the lifetime of this object,
     * across all devices.
     */
    boolean isNeedGetCloudTryNum = true;

    /**
     * Allows only one 200 ms retry of the random user and password request, and one more wake-up
     * after a failed one, for the lifetime of this object.
     */
    boolean isNeedGetRandomUserPwdTry = true;
    boolean isNeedWakeUpTry = true;

    /**
     * IDs to add, in scheduling order; its last element decides when the completion broadcast is
     * sent. Entries from earlier setLockXMDevIn calls stay in the list.
     */
    List<String> othter = new ArrayList<>();
    /**
     * Broadcast action sent once the add for the last collected ID succeeds.
     */
    public static String XM_DEVINFO = "XM_DEVINFO";

    public void setLockXMDevIn(List<String> devXMList, ArrayList<LockInfo> locks, Context context) {
        mContext = context.getApplicationContext();
        // A null or empty devXMList becomes a one-element list holding the text "null", so the
        // stream and contains calls below always get a real list.
        if (devXMList == null || devXMList.size() == 0) {
            devXMList = new ArrayList<>();
            devXMList.add("null");
        }
        // Lower-casing uses the stream API, which needs API 24; on older devices the list is
        // compared as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            devXMList = devXMList.stream().map(String::toLowerCase).collect(Collectors.toList());
        }

        Log.d(TAG, "xiongmai: devXMList----" + new Gson().toJson(devXMList));
        // getProductModel must not be null for any lock whose video ID passes the first two
        // checks, since toUpperCase is called on it.
        for (int i = 0; i < locks.size(); i++) {
            if (!TextUtils.isEmpty(locks.get(i)
                    .getVideoId()) && !devXMList.contains(locks.get(i)
                    .getVideoId()) && (locks.get(i)
                    .getProductModel()
                    .toUpperCase()
                    .contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) || locks.get(i)
                    .getProductModel()
                    .toUpperCase()
                    .contains(MyApplication.VIDEO_XM_BLE_LOCK_M2))) {
                Log.d(TAG, "xiongmai: locks.get(i).getVideoId()1111----" + new Gson().toJson(locks.get(i)
                        .getVideoId()));
                othter.add(locks.get(i)
                        .getVideoId());
            }
        }
        if (othter != null && othter.size() > 0) {
            for (int i = 0; i < othter.size(); i++) {
                // The first ID runs at once and every later one 500 ms after this call. The delays
                // do not add up, so for three IDs the second and third both fire about 500 ms in.
                int time = 0;
                if (i != 0) {
                    time = 500;
                }
                // finalI copies the loop index so the anonymous Runnable can capture it.
                final int finalI = i;
                // Looper.myLooper() is the calling thread's looper, so this method must run on a
                // thread that has one, such as the main thread.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "xiongmai: finalI----" + finalI);
                        Log.d(TAG, "xiongmai: othter.get(finalI)----" + othter.get(finalI));
                        getDevRandomUserPwd(othter.get(finalI));
                    }
                }, time);
            }
        }
    }

    private void getDevRandomUserPwd(String devID) {
        // xmDevInfo is shared and overwritten on each call, so callbacks keep their own device
        // info, and the add and delete calls take the device id.
        XMDevInfo devInfo = new XMDevInfo();
        xmDevInfo = devInfo;
        devInfo.setDevId(devID);
        DeviceManager.getInstance()
                .getDevRandomUserPwd(devInfo, new DeviceManager.OnDevManagerListener() {
                    @Override
                    public void onSuccess(String s, int i, Object o) {
                        // The token is derived from s, the ID passed back by the SDK. With a token
                        // the device goes on to getCloudCryNum and then addXMDevM2; without one it
                        // is added directly by addXMDev with user admin and an empty password.
                        String mToken = FunSDK.DevGetLocalEncToken(s);
                        if (!StringUtils.isStringNULL(mToken)) {
                            devInfo.setDevToken(mToken);
                            getCloudCryNum(devInfo);
                        } else {
                            Log.d(TAG, "xiongmai: 11111111111");
                            addXMDev(devID, "admin", "");
                        }
                    }

                    @Override
                    public void onFailed(String s, int i, String s1, int errId) {
                        // These two codes retry once after 200 ms, as getCloudCryNum does.
                        if ((errId == -10005 || errId == -100000) && isNeedGetRandomUserPwdTry) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The retry passes s, the ID from the callback, and builds a
                                    // fresh XMDevInfo for it.
                                    getDevRandomUserPwd(s);
                                }
                            }, 200);
                            // The flag is cleared right after posting, so a second failure with
                            // these codes does nothing. Because the flag is shared, once any
                            // device has used it no other device gets this retry.
                            isNeedGetRandomUserPwdTry = false;
                        } else if (errId == -400009) {
                            Log.d(TAG, "xiongmai: 111111111112");
                            addXMDev(devID, "admin", "");
                        } else if (errId == -11307) {
                            // from = 1 makes a successful wake-up re-run getDevRandomUserPwd.
                            wakeUpAndSendCtrl(s, 1, devInfo);
                        }
                    }
                });
    }

    private void addXMDevM2(XMDevInfo xmDevInfo, String userName, String pwd) {
        SDBDeviceInfo sdbDeviceInfo = new SDBDeviceInfo();
        // The device MAC and name are both taken from xmDevInfo's own ID.
        String devId = xmDevInfo.getDevId();
        G.SetValue(sdbDeviceInfo.st_0_Devmac, devId);
        G.SetValue(sdbDeviceInfo.st_4_loginName, userName);
        G.SetValue(sdbDeviceInfo.st_5_loginPsw, pwd);
        sdbDeviceInfo.st_7_nType = 21;
        G.SetValue(sdbDeviceInfo.st_1_Devname, devId);
        // Fills the passed xmDevInfo rather than a new one, so fields set on it earlier go with
        // the add.
        xmDevInfo.sdbDevInfoToXMDevInfo(sdbDeviceInfo);
        XMAccountManager.getInstance()
                .addDev(xmDevInfo, true, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int i) {
                        // Only a success for the last ID in othter broadcasts XM_DEVINFO;
                        // successes for other IDs send nothing, whatever order they finish in.
                        if (othter.get(othter.size() - 1)
                                .equals(devId)) {
                            mContext.sendBroadcast(new Intent(XM_DEVINFO));
                            Log.d(TAG, "xiongmai: addXMDevM2: onSuccess:2 手动添加雄迈设备成功");
                        }

                    }

                    @Override
                    public void onFailed(int i, int errorId) {
                        if (errorId == -604101 || errorId == -200004) {
                            // Both error groups take the same path, and since getCloudCryNum set
                            // the counter to 1, each allows one retry with admin and an empty
                            // password.
                            if (m2BindTimes < 2) {
                                m2BindTimes++;
                                addXMDevM2(xmDevInfo, "admin", "");
                            }
                        } else if (errorId == -604126) {
                            if (m2BindTimes < 2) {
                                m2BindTimes++;
                                addXMDevM2(xmDevInfo, "admin", "");
                            }
                        }
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });
    }

    /**
     * Builds a new XMDevInfo with only the ID, name, credentials and type set, and adds it. It is
     * used when no token was obtained or when the random user and password request fails with
     * -400009.
     */
    private void addXMDev(String devId, String userName, String pwd) {

        SDBDeviceInfo sdbDeviceInfo = new SDBDeviceInfo();
        G.SetValue(sdbDeviceInfo.st_0_Devmac, devId);
        G.SetValue(sdbDeviceInfo.st_4_loginName, userName);
        G.SetValue(sdbDeviceInfo.st_5_loginPsw, pwd);
        sdbDeviceInfo.st_7_nType = 21;
        G.SetValue(sdbDeviceInfo.st_1_Devname, devId);
        XMDevInfo xmDevInfo = new XMDevInfo();
        xmDevInfo.sdbDevInfoToXMDevInfo(sdbDeviceInfo);
        XMAccountManager.getInstance()
                .addDev(xmDevInfo, true, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int i) {
                        if (othter.get(othter.size() - 1)
                                .equals(devId)) {
                            Intent intent = new Intent(XM_DEVINFO);
                            if (mContext != null && mContext != null) {
                                mContext.sendBroadcast(intent);
                                Log.d(TAG, "xiongmai: addXMDevM2: onSuccess:1 手动添加雄迈设备成功");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i, int errorId) {
                        if (errorId == -604101 || errorId == -200004) {
                            // deleteXMDev re-adds on success with the same credentials. This path
                            // has no counter, so it repeats for as long as the add keeps failing
                            // with these codes and the delete keeps succeeding.
                            deleteXMDev(devId, userName, pwd);
                        }
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });

    }


    private void deleteXMDev(String devId, String userName, String pwd) {
        // Stops the delete-and-add cycle when there is no video ID.
        if (TextUtils.isEmpty(devId)) return;
        XMAccountManager.getInstance()
                .deleteDev(devId, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int i) {
                        Log.d(TAG, "xiongmai: 111111111113");
                        addXMDev(devId, userName, pwd);
                    }

                    @Override
                    public void onFailed(int i, int i1) {

                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });
    }

    private void getCloudCryNum(XMDevInfo xmDevInfo) {
        // The config manager is looked up by the device ID, and the command below is sent through
        // it once the listener is built.
        DevConfigManager mDevConfigManager = DeviceManager.getInstance()
                .getDevConfigManager(xmDevInfo.getDevId());
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String s, int i, Object o) {
                // The reply is read as a JSON string with a GetCloudCryNum object holding
                // CloudCryNum; any other shape leaves the number unset.
                if (o instanceof String) {
                    try {
                        JSONObject object = new JSONObject((String) o);
                        JSONObject object1 = object.optJSONObject("GetCloudCryNum");
                        if (object1 != null) {
                            String num = object1.optString("CloudCryNum");
                            xmDevInfo.setCloudCryNum(num);
                        }
                    } catch (Exception e) {
                        // A parse error is only printed, and the add below still runs.
                        e.printStackTrace();
                    }
                }
                // Resetting to 1 gives this device its one retry in addXMDevM2, even if an earlier
                // device used up the counter.
                m2BindTimes = 1;
                addXMDevM2(xmDevInfo, "admin", "");
            }

            @Override
            public void onFailed(String s, int i, String s1, int errId) {
                System.out.println("errorId:" + errId);
                // These two codes get a single retry after 200 ms, limited by the shared
                // isNeedGetCloudTryNum flag; once it is cleared they do nothing.
                if ((errId == -10005 ||
                        errId == -100000) && isNeedGetCloudTryNum) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCloudCryNum(xmDevInfo);
                        }
                    }, 200);
                    isNeedGetCloudTryNum = false;
                } else if (errId == -11307) {
                    // from = 2 makes a successful wake-up repeat this query with the same
                    // xmDevInfo.
                    wakeUpAndSendCtrl(s, 2, xmDevInfo);
                }
            }
        });
        // The JSON name and command ID 1020 must be set before setDevCmd sends the request.
        devConfigInfo.setJsonName("GetCloudCryNum");
        devConfigInfo.setCmdId(1020);
        mDevConfigManager.setDevCmd(devConfigInfo);
    }

    private void wakeUpAndSendCtrl(String s, int from, XMDevInfo xmDevInfo) {
        // The control payload is serialized by Gson as {"ExtInfo":{"Cmd":"1"}}.
        Map<String, Object> extMap = new HashMap<>();
        //唤醒
        extMap.put("Cmd", "1");
        Map<String, Object> otherMap = new HashMap<>();
        otherMap.put("ExtInfo", extMap);
        DeviceManager.getInstance()
                .wakeUpAndSendCtrl(s, new Gson().toJson(otherMap), new DeviceManager.OnDevManagerListener() {
                    @Override
                    public void onSuccess(String s, int i, Object o) {
                        try {
                            // Blocks the thread that delivers the callback for 200 ms, then
                            // repeats the step chosen by from; any other from value only sleeps.
                            Thread.sleep(200);
                            if (from == 1) {
                                // Uses s, the ID passed to this callback, and starts over with a
                                // new XMDevInfo.
                                getDevRandomUserPwd(s);
                            } else if (from == 2) {
                                getCloudCryNum(xmDevInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String s, int i, String s1, int i1) {
                        try {
                            // A failed wake-up is retried once, after 200 ms, for the same device s.
                            if (isNeedWakeUpTry) {
                                // The flag is cleared before sleeping, so an interrupted sleep
                                // still counts as the one retry. It is shared by both from paths
                                // and by all devices.
                                isNeedWakeUpTry = false;
                                Thread.sleep(200);
                                wakeUpAndSendCtrl(s, from, xmDevInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
