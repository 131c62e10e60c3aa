/*
 * Exposes the camera, cloud-account and door-lock SDK to uni-app JavaScript. Each @UniJSMethod
 * reads its arguments from a JSONObject, calls an SDK manager, and replies through its
 * UniJSCallback with a JSONObject whose "code" is "success", "fail" or, for raw SDK messages,
 * "result". Account and device calls reply from anonymous listeners bound to their own callback.
 * Share calls store their callback in one shared field and are answered later from onShareResult,
 * which receives results only after shareManagerInit registers this module. Door-lock calls must
 * run in this order: devConfigInit binds one device, updateDoorUserInfo caches its door users, and
 * unLock opens the first of them.
 */
package com.bririvio.xmsdk;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.lib.sdk.bean.doorlock.OPDoorLockProCmd;
import com.lib.sdk.bean.share.MyShareUserInfoBean;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.lib.sdk.bean.share.SearchUserInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.XMFunSDKManager;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

/**
 * Implements OnShareManagerListener so that shareManagerInit can register this instance and
 * receive share outcomes in onShareResult. Per-session state lives in the fields below: managers,
 * cached share lists, the bound door-lock manager and a single pending callback, none of it
 * guarded by synchronization.
 */
public class XMSdkModule extends UniModule implements ShareManager.OnShareManagerListener {


    private XMFunSDKManager xmFunSDKManager;

    /**
     * Null until shareManagerInit succeeds. Every share method checks it and, while it is unset,
     * answers "fail" with "shareManager is null" instead of sending a request.
     */
    private ShareManager shareManager;

    /**
     * Incoming shares parsed in the GET_OTHER_SHARE_DEV_USER_LIST branch of onShareResult and
     * walked by dealWithShareDevList. Each such result replaces the whole list.
     */
    private List<OtherShareDevUserBean> otherShareDevUserBeans;

    /**
     * Only the first entry is reported back to JS. When a search result carries no JSON, the list
     * is cleared.
     */
    private List<SearchUserInfoBean> userQueryBeans;

    /**
     * Outgoing shares, parsed from the GET_MY_SHARE_DEV_USER_LIST result. deleteShareXMDeviceUser
     * searches only this list, so it sees exactly what the last getXMShareDevUserList call
     * returned, for whichever device that call named.
     */
    private List<MyShareUserInfoBean> myShareUserInfoBeans;

    /**
     * Bound to a single device by devConfigInit. updateDoorUserInfo and unLock send their commands
     * through it and answer "devConfigManager is null" until it is set.
     */
    private DevConfigManager devConfigManager;

    /**
     * Filled by updateDoorUserInfo. unLock refuses to run while it is null or empty, and it is
     * cleared when devConfigInit switches devices.
     */
    private List<DoorLockAuthManageBean> doorLockBeans;


    /**
     * One slot shared by all share operations. Each share call overwrites it before its request
     * goes out, and onShareResult and dealWithShareDevList answer whatever is stored here. If two
     * share requests overlap, both results go to the later caller's callback, and the field is
     * never cleared after a reply.
     */
    private UniJSCallback callback;

    String TAG = "XMSdkModule";


    /**
     * Must succeed before the account and device calls. It needs a Uni instance whose context is
     * an Activity. If the instance exists but its context is not an Activity, it still answers
     * "fail" with the message "mUniSDKInstance is null".
     */
    @UniJSMethod(uiThread = true)
    public void initXMSdk(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            // With fastjson, missing keys come back as null from getString and as 0 from
            // getIntValue. These values go to the SDK as they are, with no validation here.
            String xmCloudPlatformServerUUId = options.getString("appUuid");
            String xmCloudPlatformServerKey = options.getString("appKey");
            String xmCloudPlatformServerSecret = options.getString("appSecret");
            int xmCloudMoveCard = options.getIntValue("appMoveCard");
            try {
                if(mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                    this.xmFunSDKManager = XMFunSDKManager.getInstance();
                    this.xmFunSDKManager.initXMCloudPlatform(mUniSDKInstance.getContext(),
                            xmCloudPlatformServerUUId, xmCloudPlatformServerKey, xmCloudPlatformServerSecret,
                            xmCloudMoveCard, true);
                    this.xmFunSDKManager.initLog();
                    // Runs after initXMCloudPlatform and initLog inside the same try. An exception
                    // here is still reported as "fail", even though the platform has already been
                    // initialized by then.
                    FunSDK.SetFunIntAttr(22, 1);

                    // The reply is sent as soon as the init calls return. No SDK callback is
                    // awaited, so "success" means only that nothing threw.
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "success");
                        res.put("msg", "SDK初始化完成");
                        callback.invoke(res);
                    }
                } else {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "mUniSDKInstance is null");
                        callback.invoke(res);
                    }
                }
            } catch (Exception e) {
                // Any exception from the init calls is printed and reported with its message. This
                // keeps the JS promise from hanging when initialization throws.
                e.printStackTrace();
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "initXMSdk异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Asks the account service about a user name. Unlike register and login, both the success and
     * the failure replies carry the SDK msgId. Any onFunSDKResult call is forwarded as a separate
     * reply with code "result", holding the Message and MsgContent objects as they are.
     */
    @UniJSMethod(uiThread = true)
    public void checkUserName(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            try {
                // userName is null when the key is absent and is passed on unchecked. The SDK
                // decides what happens next.
                String userName = options.getString("userName");
                XMAccountManager.getInstance().checkUserName(userName, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            res.put("msgId", msgId);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("msgId", msgId);
                            res.put("errorId", errorId);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "result");
                            res.put("message", message);
                            res.put("msgContent", msgContent);
                            callback.invoke(res);
                        }
                    }
                });
            } catch (Exception e) {
                // Catches only synchronous failures while the request is being started. Errors the
                // SDK reports later come through onFailed instead.
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "checkUserName异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Registers with a user name and password taken straight from options. A success reply carries
     * only the code, and a failure carries the SDK errorId but not the msgId.
     */
    @UniJSMethod(uiThread = true)
    public void registerXMAccount(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            try {
                String userName = options.getString("userName");
                String password = options.getString("password");
                XMAccountManager.getInstance().register(userName, password, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        Log.d(TAG, "onSuccess: 注册账号成功");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        Log.d(TAG, "onFailed: 注册账号失败");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("errorId", errorId);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "result");
                            res.put("message", message);
                            res.put("msgContent", msgContent);
                            callback.invoke(res);
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "registerXMAccount异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Signs in to the cloud account. Replies have the same shape as registerXMAccount: "success",
     * "fail" with errorId, or "result" for raw SDK messages. hasLogin can be used afterwards to
     * read the resulting state.
     */
    @UniJSMethod(uiThread = true)
    public void login(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            try {
                String userName = options.getString("userName");
                String password = options.getString("password");
                XMAccountManager.getInstance().login(userName, password, 1, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        Log.d(TAG, "onSuccess: 登录账号成功");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        Log.d(TAG, "onFailed: 登录账号失败");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("errorId", errorId);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "result");
                            res.put("message", message);
                            res.put("msgContent", msgContent);
                            callback.invoke(res);
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "login异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Answers at once with only an isLogin boolean and no code field, unlike every other method
     * here. With no callback, the call does nothing.
     */
    @UniJSMethod(uiThread = true)
    public void hasLogin(UniJSCallback callback) {
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("isLogin", XMAccountManager.getInstance().hasLogin());
            callback.invoke(res);
        }
    }

    /**
     * Calls logout before replying and always answers "success", because no outcome of logout is
     * examined. Cached share lists, the bound config manager and the door users held by this
     * module are left as they were.
     */
    @UniJSMethod(uiThread = true)
    public void logout(UniJSCallback callback) {
        XMAccountManager.getInstance().logout();
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("code", "success");
            callback.invoke(res);
        }
    }


    /**
     * Builds an SDBDeviceInfo from the JS arguments, converts it to an XMDevInfo and adds it
     * through XMAccountManager. Only onSuccess and onFailed reply.
     */
    @UniJSMethod(uiThread = true)
    public void addXMDevice(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            try {
                String devLoginName = options.getString("devLoginName");
                String devLoginPassword = options.getString("devLoginPassword");
                String devId = options.getString("devId");
                // A fresh struct per call, so nothing from an earlier addition carries over.
                SDBDeviceInfo sdbDeviceInfo = new SDBDeviceInfo();
                // G.SetValue writes each string into the struct's fields. devId fills both the
                // Devmac field and the device name field, so the device appears under its id.
                G.SetValue(sdbDeviceInfo.st_0_Devmac,devId);
                G.SetValue(sdbDeviceInfo.st_4_loginName,devLoginName);
                G.SetValue(sdbDeviceInfo.st_5_loginPsw,devLoginPassword);
                // The type is fixed at 21 for every device added here and is never read from
                // options.
                sdbDeviceInfo.st_7_nType = 21;
                G.SetValue(sdbDeviceInfo.st_1_Devname,devId);
                XMDevInfo xmDevInfo = new XMDevInfo();
                // The struct must be fully filled before this call, because the XMDevInfo passed
                // to addDev is derived from it.
                xmDevInfo.sdbDevInfoToXMDevInfo(sdbDeviceInfo);
                XMAccountManager.getInstance().addDev(xmDevInfo, true, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        Log.d(TAG, "onSuccess: 添加雄迈设备成功");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        Log.d(TAG, "onFailed: 添加雄迈设备失败");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("errorId", errorId);
                            callback.invoke(res);
                        }
                    }

                    // Raw SDK messages are dropped for device addition, so JS hears only success
                    // or fail.
                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "addXMDevice异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Removes a device from the account by devId alone. Replies come only from onSuccess or
     * onFailed, and raw SDK messages are ignored.
     */
    @UniJSMethod(uiThread = true)
    public void deleteXMDevice(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            try {
                String devId = options.getString("devId");
                XMAccountManager.getInstance().deleteDev(devId, new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onSuccess(int msgId) {
                        Log.d(TAG, "onSuccess: 删除雄迈设备成功");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFailed(int msgId, int errorId) {
                        Log.d(TAG, "onFailed: 删除雄迈设备失败");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("errorId", errorId);
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFunSDKResult(Message message, MsgContent msgContent) {

                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "deleteXMDevice异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void loginXMDevice(JSONObject options, UniJSCallback callback) {
        if(options != null) {
            try {
                String devId = options.getString("devId");
                String loginName = options.getString("loginName");
                String loginPass = options.getString("loginPass");
                // Logs in to one device with its own credentials via loginDevByLowPower. Only
                // onSuccess and onFailed are implemented here, and neither devMac nor the returned
                // object is forwarded, so JS learns only success or the errorId.
                DeviceManager.getInstance().loginDevByLowPower(devId, loginName, loginPass, new DeviceManager.OnDevManagerListener() {
                    @Override
                    public void onSuccess(String devMac, int msgId, Object o) {
                        Log.d(TAG, "onSuccess: 登录雄迈设备成功");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            callback.invoke(res);
                        }

                    }

                    @Override
                    public void onFailed(String devMac, int msgId, String jsonName, int errorId) {
                        Log.d(TAG, "onFailed: 登录雄迈设备失败");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("errorId", errorId);
                            callback.invoke(res);
                        }

                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "loginXMDevice异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
        }

    }


    /**
     * Must run before any share call. It initializes the ShareManager for the Activity context and
     * registers this module as its listener, which is the only way onShareResult gets results.
     * Each call repeats both init and addShareManagerListener.
     */
    @UniJSMethod(uiThread = true)
    public void shareManagerInit(UniJSCallback callback) {
        if(mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            this.shareManager = ShareManager.getInstance(mUniSDKInstance.getContext());
            this.shareManager.init();
            this.shareManager.addShareManagerListener(this);
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "success");
                callback.invoke(res);
            }
        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "mUniSDKInstance is null");
                callback.invoke(res);
            }
        }
    }


    /**
     * Looks up a share target by account. The id arrives later as shareUserId from the SEARCH_USER
     * branch of onShareResult, and shareXMDevice expects that value as its shareUserId option.
     */
    @UniJSMethod(uiThread = true)
    public void getXMShareUserId(JSONObject options, UniJSCallback callback) {
        if(options == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
            return;
        }

        try {
            String shareAccount = options.getString("account");
            // Stored before the request is sent, so a result that comes back immediately still
            // finds the callback.
            this.callback = callback;
            if (shareManager != null) {
                shareManager.userQuery(shareAccount);
            } else {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "shareManager is null");
                    callback.invoke(res);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "getXMShareUserId异常：" + e.getMessage());
                callback.invoke(res);
            }
        }

    }

    /**
     * Shares a device with a user id obtained from getXMShareUserId. The outcome arrives through
     * the SHARE_DEV branch of onShareResult.
     */
    @UniJSMethod(uiThread = true)
    public void shareXMDevice(JSONObject options, UniJSCallback callback) {
        if(options == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
            return;
        }
        try {
            String devId = options.getString("devId");
            String userId = options.getString("shareUserId");

            this.callback = callback;

            // The device must already be known to DevDataCenter. This lookup runs before the
            // manager check, so an unknown devId is reported as "XMDevInfo is null" even when
            // sharing was never initialized.
            XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
            if (xmDevInfo != null) {
                Log.d(TAG, "shareXMDevice: " + devId + "分享设备类型: " + xmDevInfo.getDevType());
                if (shareManager != null) {
                    // The login name, password and type sent with the share are the ones stored
                    // for the device, not anything from options.
                    shareManager.shareDev(devId, userId, xmDevInfo.getDevUserName(),xmDevInfo.getDevPassword(), xmDevInfo.getDevType(), "");
                } else {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "shareManager is null");
                        callback.invoke(res);
                    }
                }
            } else {
                Log.e(TAG, "shareXMDevice: xmDevInfo is null");
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "XMDevInfo is null");
                    callback.invoke(res);
                }
            }

        } catch (Exception e) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "shareXMDevice异常：" + e.getMessage());
                callback.invoke(res);
            }
        }
    }

    /**
     * Fetches shares that other accounts have offered to this one. onShareResult then hands them
     * to dealWithShareDevList, which accepts each one still in state 0, so calling this also
     * accepts every pending share.
     */
    @UniJSMethod(uiThread = true)
    public void getXMOtherShareDevList(UniJSCallback callback) {
        this.callback = callback;
        if (shareManager != null) {
            shareManager.getOtherShareDevList();
        } else {
            Log.d(TAG, "getXMOtherShareDevList: shareManager is null");
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "shareManager is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Lists the users this account has shared devId with. The reply carries the raw JSON string as
     * myShareUsers, and a parsed copy is cached for deleteShareXMDeviceUser.
     */
    @UniJSMethod(uiThread = true)
    public void getXMShareDevUserList(JSONObject options, UniJSCallback callback) {
        if(options == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
            return;
        }
        try {
            String devId = options.getString("devId");
            this.callback = callback;
            if (shareManager != null) {
                shareManager.getMyShareDevUserList(devId);
            } else {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "shareManager is null");
                    callback.invoke(res);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "getXMShareDevUserList异常：" + e.getMessage());
                callback.invoke(res);
            }
        }

    }

    /**
     * Removes at most one share, the first cached entry that matches, and the result arrives
     * through the CANCEL_SHARE branch. If no entry matches, the loop ends and "fail" is sent.
     */
    @UniJSMethod(uiThread = true)
    public void deleteShareXMDeviceUser(JSONObject options, UniJSCallback callback) {
        if(options == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
            return;
        }
        try {
            // account is matched against myShareUserInfoBeans, so getXMShareDevUserList must have
            // run first for the intended device. A list cached for a different device is searched
            // as it is.
            String account = options.getString("account");
            this.callback = callback;
            if (shareManager != null) {
                if (myShareUserInfoBeans != null && myShareUserInfoBeans.size() > 0) {
                    boolean found = false;
                    for (int i = 0; i < myShareUserInfoBeans.size(); i++) {
                        // Null entries in the parsed list are skipped. An entry whose account is
                        // null throws and ends in the catch below as "fail".
                        if (myShareUserInfoBeans.get(i) != null) {
                            // Masked accounts (containing '*') are matched by their last four characters
                            if (myShareUserInfoBeans.get(i).getAccount().contains("*")) {
                                // Both sides are cut to their last four characters. For example, a
                                // cached "138****5678" matches the input "13812345678" because
                                // both end in "5678". If the input is shorter than four
                                // characters, substring throws and the catch reports it as "fail".
                                if (myShareUserInfoBeans.get(i).getAccount().substring(myShareUserInfoBeans.get(i).getAccount().length() - 4).equals(account.substring(account.length() - 4))) {
                                    Log.d(TAG, "deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                    if (shareManager != null) {
                                        shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                    }
                                    found = true;
                                    break;
                                }

                            } else {
                                // Unmasked accounts must match exactly, case included.
                                if (myShareUserInfoBeans.get(i).getAccount().equals(account)) {
                                    Log.d(TAG, "deleteXMShareUser: 删除雄迈分享用户：" + myShareUserInfoBeans.get(i).getAccount() + " 分享用户id：" + myShareUserInfoBeans.get(i).getShareId());
                                    if (shareManager != null) {
                                        shareManager.cancelShare(myShareUserInfoBeans.get(i).getShareId());
                                    }
                                    found = true;
                                    break;
                                }
                            }

                        }

                    }
                    if (!found && callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "未找到分享用户");
                        callback.invoke(res);
                    }
                } else {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "没有分享用户，myShareUserInfoBeans为空");
                        callback.invoke(res);
                    }
                }

            } else {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "shareManager is null");
                    callback.invoke(res);
                }
            }

        } catch (Exception e) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "deleteShareXMDeviceUser异常：" + e.getMessage());
                callback.invoke(res);
            }
        }
    }

    /**
     * Single entry point for ShareManager results. It routes on getOperating() and answers the
     * shared callback field. REJECT_SHARE and any operation not listed here produce no reply, so a
     * JS caller waiting on one of them gets nothing.
     */
    @Override
    public void onShareResult(ShareInfo shareInfo) {
        if (shareInfo != null) {
            if (shareInfo.getOperating() == ShareManager.OPERATING.SEARCH_USER) {
                if (shareInfo.isSuccess()) {
                    if (shareInfo.getResultJson() != null) {
                        userQueryBeans = JSON.parseArray(shareInfo.getResultJson(), SearchUserInfoBean.class);
                    } else {
                        userQueryBeans = null;
                    }
                    if (userQueryBeans != null && !userQueryBeans.isEmpty()) {
                        Log.d(TAG, "onShareResult: 查询到雄迈分享账号 account：" + userQueryBeans.get(0).getAccount() + " id: " + userQueryBeans.get(0).getId());
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            res.put("shareUserId", userQueryBeans.get(0).getId());
                            callback.invoke(res);
                        }
                    } else {
                        Log.e(TAG, "onShareResult: 查询到雄迈分享账号 null");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("msg", "未查询到分享用户id");
                            callback.invoke(res);
                        }
                    }
                } else {
                    // A failed search and an empty result send the same message, so JS cannot tell
                    // them apart.
                    Log.e(TAG, "onShareResult: 未查询到雄迈分享账号id shareInfo.isSuccess() is false");

                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "未查询到分享用户id");
                        callback.invoke(res);
                    }
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.SHARE_DEV) {
                // SHARE_DEV depends only on isSuccess; any result JSON is not read.
                if (shareInfo.isSuccess()) {
                    Log.d(TAG, "onShareResult: 主用户分享雄迈设备成功");
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "success");
                        callback.invoke(res);
                    }
                } else {
                    Log.e(TAG, "onShareResult: 主用户分享雄迈设备失败 shareInfo.isSuccess() is false");
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "主用户分享设备失败");
                        callback.invoke(res);
                    }
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.GET_OTHER_SHARE_DEV_USER_LIST) {
                // isSuccess is not checked for this operation. Only the presence of result JSON
                // decides between parsing and "fail".
                if (shareInfo.getResultJson() != null) {
                    Log.d(TAG, "onShareResult: 查询分享设备列表回调：" + shareInfo.toString());
                    // Replaces the previous fetch. dealWithShareDevList reads this field rather
                    // than a parameter, so the assignment must happen before that call.
                    otherShareDevUserBeans = JSON.parseArray(shareInfo.getResultJson(), OtherShareDevUserBean.class);
                    if (otherShareDevUserBeans != null && otherShareDevUserBeans.size() > 0) {
                        // In this path the callback is not answered directly. Each automatically
                        // accepted share is answered from the ACCPET_SHARE branch, so one request
                        // can end in several ACCPET_SHARE replies, or in one "success" reply when
                        // no share is pending.
                        dealWithShareDevList();
                    } else {
                        // A list that parses to null or to no entries is reported as success with
                        // an empty-list message, not as failure.
                        Log.d(TAG, "onShareResult: 未查询到分享设备");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            res.put("msg", "分享设备空");
                            callback.invoke(res);
                        }
                    }
                } else {
                    Log.d(TAG, "onShareResult: 未查询到分享设备");
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "未查询到分享设备");
                        callback.invoke(res);
                    }
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.REJECT_SHARE) {
                // Rejections are only logged and no reply is sent. Nothing in this module calls a
                // reject operation itself.
                Log.d(TAG, "onShareResult: 拒绝分享");
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.ACCPET_SHARE) {
                // Each success reply carries no device id. When several shares are accepted at
                // once, JS cannot tell which reply belongs to which device.
                if (shareInfo.isSuccess()) {
                    Log.d(TAG, "onShareResult: 接受分享成功");
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "success");
                        callback.invoke(res);
                    }
                } else {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "接受分享设备失败");
                        callback.invoke(res);
                    }
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {
                // As in the other list branch, isSuccess is ignored. The cache is replaced only
                // when result JSON is present, so a null result leaves the previously cached list
                // in place.
                if (shareInfo.getResultJson() != null) {
                    myShareUserInfoBeans = JSON.parseArray(shareInfo.getResultJson(), MyShareUserInfoBean.class);
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "success");
                        // The unparsed JSON string goes to JS, while the parsed list stays on the
                        // Java side for deletion matching.
                        res.put("myShareUsers", shareInfo.getResultJson());
                        callback.invoke(res);
                    }
                } else {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "shareInfo.getResultJson() is null");
                        callback.invoke(res);
                    }
                }
            } else if (shareInfo.getOperating() == ShareManager.OPERATING.CANCEL_SHARE) {
                // The cached myShareUserInfoBeans is not updated on success. The removed user
                // stays in it until getXMShareDevUserList runs again, so a repeated delete for
                // that user would match the stale entry.
                if (shareInfo.isSuccess()) {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "success");
                        res.put("msg", "删除分享成功");
                        callback.invoke(res);
                    }
                } else {
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        res.put("code", "fail");
                        res.put("msg", "删除分享失败");
                        callback.invoke(res);
                    }
                }
            }
        } else {
            // A null ShareInfo is still answered, to whichever callback was stored last.
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "ShareInfo is null");
                callback.invoke(res);
            }
        }
    }

    // Share state: 0 = not yet accepted (accepted here), 1 = accepted, 2 = rejected
    private void dealWithShareDevList() {
        // Each state-0 entry gets its own acceptShare request and, later, its own ACCPET_SHARE
        // reply. States 1 and 2 are only logged, and any other value is skipped without a log or
        // reply.
        if (otherShareDevUserBeans != null) {
            boolean pending = false;
            for (OtherShareDevUserBean shareDevUserBean : otherShareDevUserBeans) {
                if (shareDevUserBean.getShareState() == 0) {
                    Log.d(TAG, "dealWithShareDevList: " + shareDevUserBean.getAccount() +
                            "分享设备" + shareDevUserBean.getDevId() + "状态：尚未接受分享");
                    // Set before the manager check. When shareManager is null, the per-entry
                    // "fail" replies are therefore not followed by the final "success".
                    pending = true;
                    if (shareManager != null) {
                        shareManager.acceptShare(shareDevUserBean);
                    } else {
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("msg", "shareManager is null");
                            callback.invoke(res);
                        }
                    }
                } else if (shareDevUserBean.getShareState() == 1) {
                    Log.d(TAG, "dealWithShareDevList: " + shareDevUserBean.getAccount() +
                            "分享设备" + shareDevUserBean.getDevId() + "状态：已接受分享");
                } else if (shareDevUserBean.getShareState() == 2) {
                    Log.e(TAG, "dealWithShareDevList: " + shareDevUserBean.getAccount() +
                            "分享设备" + shareDevUserBean.getDevId() + "状态：已拒绝分享");
                }
            }
            // Example: states [1, 2] send one "success" here, while states [0, 1] send nothing
            // here and wait for the single ACCPET_SHARE result of the accepted share.
            if (!pending && callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "success");
                res.put("msg", "没有待接受的分享设备");
                callback.invoke(res);
            }
        } else {
            // Reachable only if the field became null after the caller's check, because
            // onShareResult calls this only with a non-empty list.
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "otherShareDevUserBeans is null");
                callback.invoke(res);
            }
        }

    }

    /**
     * Any earlier manager and its door users are dropped first, so a null result leaves no manager
     * bound at all, rather than keeping the previous device's manager, and unLock waits for this
     * device's updateDoorUserInfo.
     */
    @UniJSMethod(uiThread = true)
    public void devConfigInit(JSONObject options, UniJSCallback callback) {
        if(options == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "options is null");
                callback.invoke(res);
            }
            return;
        }
        try {
            // devId chooses the device that all later updateDoorUserInfo and unLock commands go
            // to, until the next devConfigInit.
            String devId = options.getString("devId");
            if(this.devConfigManager != null) {
                this.devConfigManager = null;
            }
            this.doorLockBeans = null;
            // The field holds whatever getDevConfigManager returned, whether or not a callback is
            // given. The result is only checked for the reply, so with no callback a failed
            // binding goes unnoticed.
            this.devConfigManager = DeviceManager.getInstance().getDevConfigManager(devId);
            if (callback != null) {
                if (devConfigManager != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "success");
                    callback.invoke(res);
                } else {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "devConfigManager is null");
                    callback.invoke(res);
                }
            }

        } catch (Exception e) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "devConfigInit异常：" + e.getMessage());
                callback.invoke(res);
            }
        }
    }

    /**
     * Sends a GetUsrInfo door-lock command through the bound manager and caches the parsed user
     * list in doorLockBeans, which unLock requires. The full list is also sent to JS under
     * doorLockBeans.
     */
    @UniJSMethod(uiThread = true)
    public void updateDoorUserInfo(UniJSCallback callback) {
        if (devConfigManager != null) {
            try {
                DeviceManager.OnDevManagerListener mListener = new DeviceManager.OnDevManagerListener<String>() {
                    @Override
                    public void onSuccess(String devId, int operationType, String result) {
                        Log.d(TAG, "updateDoorUserInfo: onSuccess: result:" + result);
                        // When result is null or getDataObj cannot parse it as
                        // DoorLockAuthManageBean, nothing is cached and JS gets no reply at all
                        // from this call.
                        if (result != null) {
                            HandleConfigData<?> data = new HandleConfigData<>();
                            if (data.getDataObj(result, DoorLockAuthManageBean.class)) {
                                // Replaces any earlier list, so unLock always uses the latest
                                // successful fetch for the bound device.
                                doorLockBeans = (List<DoorLockAuthManageBean>) data.getObj();
                                if (callback != null) {
                                    JSONObject res = new JSONObject();
                                    res.put("code", "success");
                                    res.put("doorLockBeans", doorLockBeans);
                                    callback.invoke(res);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                        Log.e(TAG, "updateDoorUserInfo: onFailed: devId:" + devId + " msgId:" + msgId + " jsonName:" + jsonName + " errorId:" + errorId);
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("msg", "更新门锁用户信息失败");
                            callback.invoke(res);
                        }
                    }
                };
                // The listener is tied to the request here, and every field is filled before
                // setDevCmd hands the request over.
                DevConfigInfo devConfigInfo = DevConfigInfo.create(mListener);
                OPDoorLockProCmd cmd = new OPDoorLockProCmd();
                // The same command name goes into the payload's Cmd and into setJsonName. unLock
                // sets no json name for its command.
                cmd.Cmd = "GetUsrInfo";
                devConfigInfo.setJsonName("GetUsrInfo");
                devConfigInfo.setCmdId(OPDoorLockProCmd.JSON_ID);
                // Builds the payload from cmd under OPDoorLockProCmd.JSON_NAME. The same "0x08"
                // argument is passed in unLock.
                String sendData = HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x08", cmd);
                devConfigInfo.setJsonData(sendData);
                devConfigManager.setDevCmd(devConfigInfo);
            } catch (Exception e) {
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "updateDoorUserInfo异常：" + e.getMessage());
                    callback.invoke(res);
                }
            }

        } else {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "devConfigManager is null");
                callback.invoke(res);
            }
        }
    }

    /**
     * Sends RemoteOneKeyUnlock and replies from the device's result. It requires devConfigInit
     * followed by a successful updateDoorUserInfo for the same device; otherwise it fails without
     * sending anything.
     */
    @UniJSMethod(uiThread = true)
    public void unLock(UniJSCallback callback) {
        if (devConfigManager == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "devConfigManager is null");
                callback.invoke(res);
            }
            return;
        }
        try {
            if (doorLockBeans != null && doorLockBeans.size() > 0) {
                DeviceManager.OnDevManagerListener mListener = new DeviceManager.OnDevManagerListener<String>() {
                    @Override
                    public void onSuccess(String devId, int operationType, String result) {
                        Log.d(TAG, "unLock: onSuccess: 开锁成功");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "success");
                            res.put("msg", "开锁成功");
                            callback.invoke(res);
                        }
                    }

                    @Override
                    public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                        Log.d(TAG, "unLock: onFailed: 开锁失败");
                        if (callback != null) {
                            JSONObject res = new JSONObject();
                            res.put("code", "fail");
                            res.put("msg", "开锁失败");
                            callback.invoke(res);
                        }
                    }
                };
                DevConfigInfo devConfigInfo = DevConfigInfo.create(mListener);
                OPDoorLockProCmd cmd = new OPDoorLockProCmd();

                // Unlocks the first door lock returned by updateDoorUserInfo
                cmd.Cmd = "RemoteOneKeyUnlock";
                cmd.Arg1 = doorLockBeans.get(0).DoorLockID;
                // A fixed value sent with every unlock, not taken from JS.
                cmd.Arg2 = "222";

                devConfigInfo.setCmdId(OPDoorLockProCmd.JSON_ID);
                // Only this command sets a timeout; the GetUsrInfo request in updateDoorUserInfo
                // sets none.
                devConfigInfo.setTimeOut(10000);
                String sendData = HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x08", cmd);
                devConfigInfo.setJsonData(sendData);
                devConfigManager.setDevCmd(devConfigInfo);

            } else {
                // An empty list is treated the same as one never fetched: no command is sent to
                // the lock.
                if (callback != null) {
                    JSONObject res = new JSONObject();
                    res.put("code", "fail");
                    res.put("msg", "开锁失败，doorLockBeans无效");
                    callback.invoke(res);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("code", "fail");
                res.put("msg", "unLock异常：" + e.getMessage());
                callback.invoke(res);
            }
        }

    }
}
