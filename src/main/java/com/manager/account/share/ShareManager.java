/*
 * Sends signed device-sharing requests to a web service through Retrofit and hands the replies
 * back to callers. The listener-style methods call init() to build the service lazily, sign each
 * request with the current time and the app credentials read in the constructor, and route every
 * reply through one callback that turns the JSON into a ShareInfo tagged with an OPERATING value
 * and broadcasts it to all registered listeners. The callback-style methods take caller-built
 * parameter maps and deliver to a per-call ResponseCallback.ICallback instead. Listeners can only
 * be added between a successful init() and unInit().
 */
package com.manager.account.share;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.manager.XMFunSDKManager;
import com.manager.account.serverinteraction.ShareManagerServerInteraction;
import com.manager.base.BaseUrlManager;
import com.manager.base.http.ResponseCallback;
import com.manager.db.DevDataCenter;
import com.utils.LogUtils;
import com.utils.SignatureUtil;
import com.utils.TimeMillisUtil;
import com.utils.TimeUtils;

import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle state (isInit, mRetrofit, initRetrofit) comes from BaseUrlManager; this class adds the
 * share service and the listener registry on top of it.
 */
public class ShareManager extends BaseUrlManager{
    /**
     * Keyed by each listener's hashCode, so adding the same listener twice keeps one entry, and
     * removal finds the entry by that same hash.
     */
    private Map<Integer, OnShareManagerListener> shareManagerListenerMap;
    private ShareManagerServerInteraction serverInteraction;

    /**
     * Sent as the first argument of every listener-style request; the callback-style methods do
     * not pass it.
     */
    private String version ="v1";
    /**
     * These four values feed SignatureUtil on every request and are only assigned in the
     * constructor.
     */
    private String uuid;
    private String appKey;
    private String appSecret;
    private int movedCard;
    private static final int TIME_OUT = 30;

    /** 报警推送  云设备访问权限  回放云视频  删除云视频  修改密码  删除报警  修改设备配置  PTZ控制  对讲  */
    public static String DEVICE_PERMISSION_ALARM_PUSH            = "DP_AlarmPush";    //报警推送
    /**
     * Permission key strings, together with DEVICE_PERMISSION_ALARM_PUSH above, that the
     * setDevSharePermission documentation points to for building sdPowers.
     */
    public static String DEVICE_PERMISSION_CLOUD_SERVER          = "DP_CloudServer";  //云设备访问权限
    public static String DEVICE_PERMISSION_VIEW_CLOUD_VIDEO      = "DP_ViewCloudVideo"; //回放云视频
    public static String DEVICE_PERMISSION_DELETE_CLOUD_VIDEO    = "DP_DeleteCloudVideo";//删除云视频
    public static String DEVICE_PERMISSION_DELETE_ALARM_INFO     = "DP_DeleteAlarmInfo";//删除报警信息
    public static String DEVICE_PERMISSION_MODIFY_PWD            = "DP_ModifyPwd";  // 修改密码
    public static String DEVICE_PERMISSION_MODIFY_CONFIG         = "DP_ModifyConfig";//修改设备配置
    public static String DEVICE_PERMISSION_PTZ                   = "DP_PTZ";//PTZ控制
    public static String DEVICE_PERMISSION_INTERCOM              = "DP_Intercom";//对讲
    public static String DEVICE_PERMISSION_LOCAL_STORAGE         = "DP_LocalStorage";//本地存储管理

    /**
     * Key under which the SDK-encoded device login info is wrapped for shareDev and
     * addDevFromShared, giving a body field shaped like {'devInfo': <encoded>}.
     */
    public static final String POWERS_DEV_INFO_KEY         = "devInfo";//设备信息

    private static ShareManager shareManager;
    /**
     * Lazily creates the single instance under a class lock; because the constructor runs only
     * once, credentials are read at that first call and a later login does not refresh them.
     */
    public static ShareManager getInstance(Context mContext){
        synchronized (ShareManager.class){
            if(shareManager == null){
                shareManager = new ShareManager(mContext);
            }
        }
        return shareManager;
    }

    private ShareManager(Context mContext) {
        // Credentials are read from the SDK manager only for account logins; other login modes
        // leave uuid, appKey and appSecret null and movedCard at 0 for every later signature.
        if (DevDataCenter.getInstance().isLoginByAccount()) {
            uuid = XMFunSDKManager.getInstance().getAppUuid();
            appKey = XMFunSDKManager.getInstance().getAppKey();
            appSecret = XMFunSDKManager.getInstance().getAppSecret();
            movedCard = XMFunSDKManager.getInstance().getAppMovecard();
        }
    }

    @Override
    public boolean init(){
        // Idempotent: after a successful first call, later calls return at once without rebuilding
        // Retrofit or clearing registered listeners.
        if(isInit){
            return true;
        }

        // If initRetrofit fails, neither the service nor the listener map is created, and each
        // listener-style request returns without sending anything or notifying anyone.
        isInit = initRetrofit();

        if(isInit){
            serverInteraction = mRetrofit.create(ShareManagerServerInteraction.class);
            // The map exists only from here on, so addShareManagerListener called before a
            // successful init() is ignored.
            shareManagerListenerMap = new HashMap<>();
        }

        return isInit;
    }

    @Override
    public void unInit(){
        // Drops the service and every registered listener; the next listener-style request runs
        // init() again and starts with an empty listener map.
        isInit = false;
        mRetrofit = null;
        serverInteraction = null;
        shareManagerListenerMap = null;
    }

    public void addShareManagerListener(OnShareManagerListener onShareManagerListener){
        if(onShareManagerListener != null && shareManagerListenerMap != null){
            shareManagerListenerMap.put(onShareManagerListener.hashCode() , onShareManagerListener);
        }
    }

    public void removeShareManagerListener(OnShareManagerListener onShareManagerListener){
        if(onShareManagerListener != null && shareManagerListenerMap != null){
            shareManagerListenerMap.remove(onShareManagerListener.hashCode());
        }
    }

    /**
     * Builds the Retrofit callback for one request; it turns the reply into a ShareInfo tagged
     * with shareOperating and passes it to dealWithCallback.
     */
    private Callback<ResponseBody> createCallback(final OPERATING shareOperating) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Default result is a generic failure, which is what listeners receive for a
                // missing body, a body that is not JSON, a reply without 'code', or code 2000 with
                // no 'data'.
                ShareInfo retInfo = new ShareInfo(false, null , shareOperating);
                if (response != null) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            String responseString = responseBody.string();
                            //对返回字符串进行解码
                            responseString = URLDecoder.decode(responseString, "UTF-8");

                            //显示http请求参数
                            Request request = call.request();
                            String url = request.url().toString();
                            String body = parseParams(request.body());
                            String httpRequest;
                            if (StringUtils.isStringNULL(body)) {
                                httpRequest = url;
                            } else {
                                httpRequest = url + "\nBody----->" + body;
                            }
                            LogUtils.debugInfo("APP_HTTP", "Http-request:"
                                    + httpRequest);
                            LogUtils.debugInfo("APP_HTTP", "Http-response:" + responseString);

                            if (responseString != null) {
                                JSONObject jsonObject = JSON.parseObject(responseString);
                                if (jsonObject != null && jsonObject.containsKey("code")) {
                                    int code = jsonObject.getIntValue("code");
                                    // Only code 2000 counts as success. 4124 and 4101 map to typed
                                    // errors and any other code to a generic failure; for example
                                    // {'code':4101} yields CAN_NOT_ADD_DEV_FOR_YOURSELF with null
                                    // data.
                                    if (code != 2000) {
                                        switch (code){
                                            case 4124:
                                                retInfo = new ShareInfo(HTTP_ERROR.DELETE_FROM_SHARED, null, shareOperating);
                                                break;
                                            case 4101:
                                                retInfo = new ShareInfo(HTTP_ERROR.CAN_NOT_ADD_DEV_FOR_YOURSELF, null, shareOperating);
                                                break;
                                            default:
                                                retInfo = new ShareInfo(false, null, shareOperating);
                                                break;
                                        }
                                        // Returning right after dispatch keeps the fallback
                                        // dispatch at the end of onResponse from firing for this
                                        // reply.
                                        dealWithCallback(retInfo);
                                        return;
                                    }
                                    // On code 2000 the 'data' value is handed on as a string for
                                    // listeners to parse; a reply with code 2000 but no 'data' key
                                    // falls through to the generic failure.
                                    String data = jsonObject.getString("data");
                                    if(data != null){
                                        retInfo = new ShareInfo(true, data , shareOperating);
                                        dealWithCallback(retInfo);
                                        return;
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                dealWithCallback(retInfo);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //显示http请求参数
                String getUrl = call.request().url() + "";
                FunSDK.Log("Http-request:[" + TimeUtils.showNormalFormat(System.currentTimeMillis())
                        + "]" + shareOperating + "----->" + getUrl);
                FunSDK.Log("Http-response:[" + TimeUtils.showNormalFormat(System.currentTimeMillis()) + "]"
                        + shareOperating + "----->" + "onFailure:" + t.getMessage());
                ShareInfo shareInfo;
                // Only a host lookup failure (UnknownHostException) is reported as NETWORK;
                // timeouts and other transport errors become a generic failure with no error kind.
                if(t instanceof UnknownHostException){
                    shareInfo = new ShareInfo(HTTP_ERROR.NETWORK, null, shareOperating);
                }else{
                    shareInfo = new ShareInfo(false, null , shareOperating);
                }
                dealWithCallback(shareInfo);
            }
        };
    }


    /**
     * 查询用户
     * @param username
     */
    public void userQuery(String username){
        // Every listener-style request follows the same steps: ensure init(), take the current
        // time, sign it, and enqueue with a callback tagged by its OPERATING. A signing or
        // call-building exception is reported to listeners at once as a failure for that
        // operation, on the calling thread.
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            // The signature is computed over the time value taken just above, and that same value
            // is sent alongside it.
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.userQuery(version, time, sign, username);
            request.enqueue(createCallback(OPERATING.SEARCH_USER));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.SEARCH_USER));
        }
    }


    /**
     * 分享设备
     * @param devSrc
     * @param toUserName
     * @param loginName
     * @param loginPwd
     * @param loginType
     * @param disName
     */
    public void shareDev(String devSrc,String toUserName,String loginName,String loginPwd,int loginType,String disName){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            // The device serial and its login name, password and type are encoded by the SDK, then
            // wrapped in a JSON object under the devInfo key and sent as a string.
            String devEncode = FunSDK.EncDevInfo(devSrc,loginName,loginPwd,loginType);
            JSONObject object = new JSONObject();
            object.put(POWERS_DEV_INFO_KEY,devEncode);
            String devInfo = object.toJSONString();

            // When StringUtils.isStringNULL flags disName it is replaced by an empty string before
            // sending.
            if(StringUtils.isStringNULL(disName)){
                disName = "";
            }
            //开始请求
            Call<ResponseBody> request = serverInteraction.shareDev(version ,time,sign, devSrc, toUserName, devInfo, disName);
            request.enqueue(createCallback(OPERATING.SHARE_DEV));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.SHARE_DEV));
        }
    }

    /**
     * 取消分享
     * @param shareId
     */
    public void cancelShare(String shareId){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.cancelShare(version ,time,sign, shareId);
            request.enqueue(createCallback(OPERATING.CANCEL_SHARE));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.CANCEL_SHARE));
        }

    }




    /** 获取我分享的列表 */
    public void getMyShareDevList(){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.getMySharedDevList(version ,time,sign);
            // Reported under GET_MY_SHARE_DEV_USER_LIST, the same tag getMyShareDevUserList uses,
            // so a listener handling that tag receives replies from both methods.
            request.enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        }
    }

    /**
     * 获取我分享的用户分享列表
     * @param devSrc
     */
    public void getMyShareDevUserList(String devSrc){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.getMyShareUserList(version ,time,sign, devSrc);
            request.enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        }
    }

    /** 获取他人给我分享列表  */
    public void getOtherShareDevList(){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.getOtherShareDevList(version ,time,sign);
            request.enqueue(createCallback(OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
        }
    }

    /**
     * 接受分享
     */
    public void acceptShare(OtherShareDevUserBean otherShareDevUserBean){
        if(!init()){
            return;
        }
        // A null bean returns without sending or notifying, whereas a signing failure below does
        // report a failure.
        if(otherShareDevUserBean == null){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.accpetShare(version ,time, sign, otherShareDevUserBean.getShareId());
            request.enqueue(createCallback(OPERATING.ACCPET_SHARE));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.ACCPET_SHARE));
        }
    }

    /**
     * 拒绝分享
     * @param othersDevUserBean
     */
    public void rejectShare(OtherShareDevUserBean othersDevUserBean){
        if(!init()){
            return;
        }
        if(othersDevUserBean == null){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.rejectShare(version ,time, sign, othersDevUserBean.getShareId());
            request.enqueue(createCallback(OPERATING.REJECT_SHARE));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.REJECT_SHARE));
        }
    }

    /**
     * 从分享中添加
     */
    public void addDevFromShared(String devSrc,String toUserName,String loginName,String loginPwd,int loginType,String disName){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            String devEncode = FunSDK.EncDevInfo(devSrc,loginName,loginPwd,loginType);
            JSONObject object = new JSONObject();
            object.put(POWERS_DEV_INFO_KEY,devEncode);
            String devInfo = object.toJSONString();

            // Only null is replaced here, unlike shareDev, so an empty disName is sent unchanged.
            if(disName == null){
                disName = "";
            }
            //开始请求
            Call<ResponseBody> request = serverInteraction.addDevFromShared(version ,time,sign, devSrc, toUserName, devInfo, disName);
            request.enqueue(createCallback(OPERATING.ADD_DEVICE_FROM_SHARED));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.ADD_DEVICE_FROM_SHARED));
        }

    }


    /**
     * 设置分享权限
     * @param sdSrcCode 设备序列号
     * @param sdPowers 权限列表 可参考DEVICE_PERMISSION_ 开头的权限
     */
    public void setDevSharePermission(String sdSrcCode , String sdPowers){
        if(!init()){
            return;
        }

        String time = TimeMillisUtil.getTimMillis();
        try{
            String sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
            //开始请求
            Call<ResponseBody> request = serverInteraction.setSharePermission(version ,time, sign, sdSrcCode, sdPowers);
            request.enqueue(createCallback(OPERATING.SET_DEVICE_SHARE_PERMISSION));
        }catch (Exception e){
            e.printStackTrace();
            dealWithCallback(new ShareInfo(false, null , OPERATING.SET_DEVICE_SHARE_PERMISSION));
        }
    }

    /**
     * Delivers one result to every registered listener in HashMap iteration order, which is
     * unspecified. With no map (before init or after unInit) the result is dropped.
     */
    private void dealWithCallback(ShareInfo shareInfo){
        if(shareManagerListenerMap != null) {
            Set<Map.Entry<Integer, OnShareManagerListener>> entrys = shareManagerListenerMap.entrySet();
            for (Map.Entry<Integer, OnShareManagerListener> entry : entrys) {
                if (entry == null) continue;
                OnShareManagerListener listener = entry.getValue();
                if (listener == null) continue;
                listener.onShareResult(shareInfo);
            }
        }
    }


    /**
     * 分享设备
     */
    public void shareDevice(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        // Callback-style requests bypass init() and the listener map. They sign like the others,
        // but if signing throws they still send the request with an empty sign, and the reply
        // reaches only the given ICallback through ResponseCallback.
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // serverInteraction is set only by init(), so this path depends on an earlier successful
        // init() and on no unInit() since.
        Call<ResponseBody> request = serverInteraction.shareDevice(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 查询我共享的设备列表
     */
    public void getSharedDeviceList(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // Same pattern as shareDevice: time plus sign plus the caller's parameter map, with the
        // reply delivered to iCallback.
        Call<ResponseBody> request = serverInteraction.getSharedDeviceList(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 获取分享信息
     */
    public void getShareRecInfo(ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // This request carries only the time and sign, with no parameter map from the caller.
        Call<ResponseBody> request = serverInteraction.getShareRecInfo(time, sign);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 接受或拒绝分享
     */
    public void acceptOrRefuseShare(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // The accept-or-refuse choice travels inside the params map; this method adds nothing
        // beyond time and sign.
        Call<ResponseBody> request = serverInteraction.acceptOrRefuseShare(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 设备分享列表查询
     */
    public void queryDevShareList(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        Call<ResponseBody> request = serverInteraction.queryDevShareList(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 管理员删除分享记录
     */
    public void delSharedRecByAdmin(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // Admin and member deletions differ only in the service method called; both forward the
        // caller's map unchanged.
        Call<ResponseBody> request = serverInteraction.delSharedRecByAdmin(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 成员删除分享记录
     */
    public void delSharedRecByMember(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        Call<ResponseBody> request = serverInteraction.delSharedRecByMember(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 查询可分享权限
     */
    public void searchCanSharePrivileges(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // The reply, like the others in this group, goes straight to iCallback and never reaches
        // the registered listeners.
        Call<ResponseBody> request = serverInteraction.searchCanSharePrivileges(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 生成分享码
     */
    public void createDevShareCode(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // Share-code creation and decoding each forward the caller's map; any code or device
        // fields must already be in params.
        Call<ResponseBody> request = serverInteraction.createDevShareCode(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 获取分享码信息
     */
    public void decodeDevShareCode(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        Call<ResponseBody> request = serverInteraction.decodeDevShareCode(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }

    /**
     * 用户根据他人分享码接受分享
     */
    public void acceptShareByCode(HashMap<String,Object> params , ResponseCallback.ICallback iCallback){
        String time = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, time, movedCard);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]" , "Failed to generate sign");
        }
        // Accepting by code likewise forwards params untouched, so the code value must be placed
        // in the map by the caller.
        Call<ResponseBody> request = serverInteraction.acceptShareByCode(time, sign , params);
        request.enqueue(new ResponseCallback(iCallback));
    }


    /**
     * Receives each ShareInfo from the listener-style requests; an implementation checks
     * getOperating to tell which request the result answers.
     */
    public interface OnShareManagerListener{
        void onShareResult(ShareInfo shareInfo);
    }

    /**
     * Tags each ShareInfo with the request that produced it; every listener-style method passes
     * its own value, except the two my-share list methods, which share one.
     */
    public enum OPERATING{
        SEARCH_USER,
        SHARE_DEV,
        CANCEL_SHARE,
        GET_MY_SHARE_DEV_USER_LIST,//获取我分享的
        GET_OTHER_SHARE_DEV_USER_LIST,  //获取别人给我分享的
        ACCPET_SHARE,
        REJECT_SHARE,
        ADD_DEVICE_FROM_SHARED,
        SET_DEVICE_SHARE_PERMISSION,
    }

    /**
     * Typed failures set only by the reply callback: NETWORK from UnknownHostException, and the
     * other two from server codes 4101 and 4124.
     */
    public enum HTTP_ERROR{
        //网络异常
        NETWORK,
        //不能给自己添加
        CAN_NOT_ADD_DEV_FOR_YOURSELF,
        //被管理员删除了
        DELETE_FROM_SHARED,
    }
}
