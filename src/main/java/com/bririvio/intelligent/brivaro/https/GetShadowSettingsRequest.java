/*
 * Builds one device-shadow HTTP request for a single device and applies the server's JSON reply to
 * app-wide state. requestUrl fills any blank server address, token or uid from preferences, picks
 * a URL by requestType, then calls load, which sends a GET (settings details or status) or a JSON
 * POST (settings update) from a background executor. MyStringCallback routes each reply by its
 * request type to setShadowOPeration, updateShadowDetailsData or updateShadowStatusData. Those
 * parse the JSON, store beans in MyApplication maps and BrivaroInfo fields keyed by devId, choose
 * the bean by the role that getDevType finds, and notify other components through broadcasts,
 * EventBus events and a device-list refresh.
 */
package com.bririvio.intelligent.brivaro.https;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;
import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSettingBean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSettingVL2Bean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusBean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusVL2Bean;
import com.bririvio.intelligent.brivaro.config.Config;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.json_parsing.Json_DevDetailsInfo;
import com.bririvio.intelligent.brivaro.json_parsing.Json_DeviceAlarmSettings;
import com.bririvio.intelligent.brivaro.okhttputils.OkHttpUtils;
import com.bririvio.intelligent.brivaro.okhttputils.callback.StringCallback;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShadowSettingsRequest {

    /**
     * Log tag shared by every method and by the inner callback.
     */
    private final String TAG = "GetShadowSettingsReq";

    /**
     * url starts as null and is set only by requestUrl, so calling load on a fresh instance logs
     * an error and sends nothing.
     */
    private String userUid, userToken, devId, lastUpdate, userName, serverNonCoreIp, url = null, setJsonData;
    private Context context;
    /**
     * Selects which URL requestUrl builds and which HTTP verb load uses; expected to be one of the
     * three SHADOW_ constants below.
     */
    private int requestType;
    private BrivaroPreference preference;
    /**
     * Used only after a settings update succeeds or fails, to pick which EventBus event
     * setShadowOPeration posts; values 0 to 26 are handled.
     */
    private int setType;

    /**
     * Last parsed results, also copied into the matching static fields of BrivaroInfo so that
     * other code can read them.
     */
    TabDeviceAlarmSettings tabDeviceAlarmSettings;
    TabDeviceDetailsInfo tabDeviceDetailsInfo;
    /**
     * Request-type constants: details and status are fetched with GET, and the settings request is
     * sent as a POST whose body is setJsonData.
     */
    public final static int SHADOW_SETTINS_DETAILS = 0;
    public final static int SHADOW_STATUS = 1;
    public final static int SHADOW_SETTINGS_REQUEST = 2; //设置影子请求

    /**
     * Only stores the arguments; nothing is sent until requestUrl is called. setJsonData matters
     * only for SHADOW_SETTINGS_REQUEST, and setType only for the reply to that request.
     */
    public GetShadowSettingsRequest(Context mContext, BrivaroPreference mPreference, String userName, String mServerNonCoreIp, String mUserToken,
                                    String mUserUid, String devId, String mLastUpdate, String setJsonData, int requestType, int setType) {
        this.context = mContext;
        this.userName = userName;
        this.serverNonCoreIp = mServerNonCoreIp;
        this.userToken = mUserToken;
        this.userUid = mUserUid;
        this.devId = devId;
        this.lastUpdate = mLastUpdate;
        this.requestType = requestType;
        this.setJsonData = setJsonData;
        this.setType = setType;
        preference = mPreference;
    }

    //请求提交参数
    public void requestUrl() {
        // Blank connection values are replaced from preferences and written back into the fields,
        // so the same values are used again if this instance sends another request.
        if (StringUtils.isBlank(serverNonCoreIp)) {
            serverNonCoreIp = preference.getString("distributeNoCoreIp");
            ELog.e(TAG, " requestUrl() serverNonCoreIp is null... ");
        }
        if (StringUtils.isBlank(userToken)) {
            userToken = preference.getString("userToken");
            ELog.e(TAG, " requestUrl() userToken is null... ");
        }
        if (StringUtils.isBlank(userUid)) {
            userUid = preference.getString("userUid");
            ELog.e(TAG, " requestUrl() userUid is null... ");
        }
        // The device id has no fallback; without it no URL is built and no request is sent.
        if (StringUtils.isBlank(devId)) {
            ELog.e(TAG, " requestUrl() devId is null... ");
            return;
        }
        // An unknown requestType matches no case, so url stays as it was (null on the first call)
        // and load only logs.
        switch (requestType) {
            case SHADOW_STATUS: {
                url = Config.queryShadowStatusUrl(serverNonCoreIp, userUid, userToken, devId);
                break;
            }
            case SHADOW_SETTINS_DETAILS: {
                url = Config.shadowSettingsQueryUrl(serverNonCoreIp, userUid, userToken, devId, lastUpdate);
                break;
            }
            case SHADOW_SETTINGS_REQUEST: {
                url = Config.shadowSettingsUpdateUrl(serverNonCoreIp, userUid, userToken, devId);
                break;
            }
        }
        // Sends the request at once; this method returns before the reply arrives, because load
        // hands the work to an executor.
        load();
    }

    /**
     * Requires url to be set by requestUrl first. Each call creates a new single-thread executor
     * for the network call, so it runs off the caller's thread.
     */
    public void load() {
        if (StringUtils.isNotBlank(url)) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Each branch passes its own constant to the callback, which uses that copy
                    // instead of the outer requestType to route the reply.
                    switch (requestType) {
                        case SHADOW_SETTINS_DETAILS: {
                            OkHttpUtils.get().url(String.valueOf(url)).build().execute(new MyStringCallback(SHADOW_SETTINS_DETAILS));
                            break;
                        }
                        case SHADOW_STATUS: {
                            OkHttpUtils.get().url(String.valueOf(url)).build().execute(new MyStringCallback(SHADOW_STATUS));
                            break;
                        }

                        case SHADOW_SETTINGS_REQUEST: {
                            ELog.e(TAG, " GetShadowSettingsRequest status details setJsonData: ", setJsonData);
                            // The settings update is the only POST; its body is the caller's JSON
                            // string, sent as UTF-8 JSON.
                            OkHttpUtils.postString().url(url).content(setJsonData).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new MyStringCallback(SHADOW_SETTINGS_REQUEST));
                            break;
                        }
                    }
                }
            });
        } else ELog.e(TAG, " GetShadowSettingsRequest url is null... ");
    }

    //回调接口
    public class MyStringCallback extends StringCallback {
        /**
         * Shadows the outer requestType field; the value passed in load decides which handler
         * processes the reply.
         */
        private int requestType;

        public MyStringCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onError(Call call, final Exception e, int id) {
            ELog.e(TAG, " GetShadowSettingsRequest e: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            // An empty or null body stops processing here, before any JSON parsing.
            if (StringUtils.isEmpty(response)) {
                ELog.e(TAG, " GetShadowSettingsRequest response is null... ");
                Log.d(TAG, "onResponse: 影子返回数据：" + response);
                return;
            }
            switch (requestType) {
                case SHADOW_SETTINS_DETAILS:
                {
                    // The details reply is logged only when the global print flag is not 1; it is
                    // handled the same way either way.
                    if(MyApplication.isPrintLog != 1){
                        Log.e(TAG, "loginStatus: 设备bid: " + devId + " 影子返回数据：影子设置详情获取："+ response);
                    }

                    updateShadowDetailsData(response);
                    break;
                }
                case SHADOW_STATUS:
                {
                    Log.e(TAG, "loginStatus: SHADOW_STATUS: SHADOW_STATUS: 影子返回数据：影子状态获取："+ response);
                    updateShadowStatusData(response);
                    break;
                }

                case SHADOW_SETTINGS_REQUEST: {
                    setShadowOPeration(response);
                    break;
                }
            }
        }
    }

    //设置影子数据回调
    public void setShadowOPeration(String response) {
        // Handles the reply to the settings POST. A code of 0 stores the new lastUpdate and
        // broadcasts success; any other code broadcasts failure. In both cases an EventBus event
        // carrying the code is then posted, so listeners can tell the two outcomes apart.
        try {
            JSONObject dataObj = new JSONObject(response);
            if (!ObjIsEmptyUtils.isEmpty(dataObj)) {
                // A missing "code" defaults to -1 and is treated as a failure.
                int code = dataObj.optInt("code", -1);
                // A missing "lastUpdate" reads as 0, so in that case "0" is stored on success.
                long lastUpdate = dataObj.optLong("lastUpdate");
                if (code == 0) {
                    // The preference key is the device id followed by "brivaro". For example, device
                    // "abc" is stored under "abceques".
                    preference.putString(devId + "brivaro", String.valueOf(lastUpdate));
                    Intent intent = new Intent("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_SUCCESS");
                    context.sendBroadcast(intent);
                } else {
                    ELog.e(TAG, " setShadowOPeration() set fail...code: ", code);
                    Intent intent = new Intent("com.bririvio.intelligent.brivaro.ACTION_SET_BRIVARO_DEVICE_FAIL");
                    context.sendBroadcast(intent);
                }
                // Maps the kind of setting that was changed to a numeric event id. For example,
                // setType 1 with code 0 posts event 74 carrying 0. A setType outside 0 to 26 posts
                // no event, though the broadcast above is still sent.
                switch (setType) {
                    case 0: { //设置门铃铃声
                        ELog.e(TAG, " setShadowOPeration() ring tone notify... ");
                        EventBus.getDefault().post(new EventTotalThread(72, code));
                        break;
                    }
                    case 1: { //设置门铃铃声音量
                        ELog.e(TAG, " setShadowOPeration() ring vol notify... ");
                        EventBus.getDefault().post(new EventTotalThread(74, code));
                        break;
                    }
                    case 2: { //设置小门铃铃分辨率
                        ELog.e(TAG, " setShadowOPeration() resolution notify... ");
                        EventBus.getDefault().post(new EventTotalThread(76, code));
                        break;

                    }
                    // Posts 127; its log text is the same as case 2's, so the event id is what
                    // tells these two cases apart.
                    case 3: {
                        ELog.e(TAG, " setShadowOPeration() resolution notify... ");
                        EventBus.getDefault().post(new EventTotalThread(127, code));
                        break;
                    }
                    case 4: { //屏幕亮度
                        ELog.e(TAG, " setShadowOPeration() screen brightness notify... ");
                        EventBus.getDefault().post(new EventTotalThread(126, code));
                        break;
                    }
                    case 5: { //屏幕日夜模式
                        ELog.e(TAG, " setShadowOPeration() screen daynight notify... ");
                        EventBus.getDefault().post(new EventTotalThread(185, code));
                        break;
                    }
                    case 6: { //门锁未关提醒
                        ELog.e(TAG, " setShadowOPeration() lock off remind notify... ");
                        EventBus.getDefault().post(new EventTotalThread(194, code));
                        break;
                    }
                    // The work-mode change posts three events: two carrying the code, and 197
                    // carrying false, which is the same event the details refresh posts.
                    case 7: { //工作模式
                        ELog.e(TAG, " setShadowOPeration() work mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(229, code));
                        EventBus.getDefault().post(new EventTotalThread(156, code));
                        EventBus.getDefault().post(new EventTotalThread(197, false));
                        break;
                    }
                    case 8: { //pir开关
                        ELog.e(TAG, " setShadowOPeration() pir switch notify... ");
                        EventBus.getDefault().post(new EventTotalThread(78, code));
                        break;
                    }
                    case 9: { //自动pir时间
                        ELog.e(TAG, " setShadowOPeration() auto pir time notify... ");
                        EventBus.getDefault().post(new EventTotalThread(79, code));
                        break;
                    }
                    case 10: {
                        ELog.e(TAG, " setShadowOPeration() alarm ses notify... ");
                        EventBus.getDefault().post(new EventTotalThread(80, code));
                        break;
                    }

                    case 11: { //pir模式
                        ELog.e(TAG, " setShadowOPeration() pir mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(81, code));
                        break;
                    }
                    case 12: { //报警铃声
                        ELog.e(TAG, " setShadowOPeration() alm tone notify... ");
                        EventBus.getDefault().post(new EventTotalThread(82, code));
                        break;
                    }
                    case 13: { //报警音量
                        ELog.e(TAG, " setShadowOPeration() alm vol notify... ");
                        EventBus.getDefault().post(new EventTotalThread(83, code));
                        break;
                    }
                    case 14: { //逗留报警时间
                        ELog.e(TAG, " setShadowOPeration() stay alm time notify... ");
                        EventBus.getDefault().post(new EventTotalThread(125, code));
                        break;
                    }

                    case 15: { //门铃灯
                        ELog.e(TAG, " setShadowOPeration() doorbell lamp notify... ");
                        EventBus.getDefault().post(new EventTotalThread(84, code));
                        break;
                    }
                    case 16: { //门铃红外
                        ELog.e(TAG, " setShadowOPeration() doorbell infrared notify... ");
                        EventBus.getDefault().post(new EventTotalThread(201, code));
                        break;
                    }

                    case 17: { //debug模式
                        ELog.e(TAG, " setShadowOPeration() debug mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(203, code));
                        break;
                    }
                    case 18: { //壁纸模式
                        ELog.e(TAG, " setShadowOPeration() wallpaper mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(224, code));
                        break;
                    }
                    case 19: { //电源频率
                        ELog.e(TAG, " setShadowOPeration() source hz mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(225, code));
                        break;
                    }
                    case 20: { //相机变焦
                        ELog.e(TAG, " setShadowOPeration() camera zoom mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(226, code));
                        break;
                    }
                    case 21: { //相机模式
                        ELog.e(TAG, " setShadowOPeration() camera mode mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(227, code));
                        break;
                    }
                    case 22: { //相机亮度
                        ELog.e(TAG, " setShadowOPeration() camera brightness mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(228, code));
                        break;
                    }
                    case 23: { //图片捕获模式
                        ELog.e(TAG, " setShadowOPeration() pic capture mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(230, code));
                        break;
                    }
                    case 24: { //视频捕获模式
                        ELog.e(TAG, " setShadowOPeration() video capture mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(231, code));
                        break;
                    }
                    case 25: { //长视频模式
                        ELog.e(TAG, " setShadowOPeration() long video mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(232, code));
                        break;
                    }
                    case 26: { //铃声方向模式
                        ELog.e(TAG, " setShadowOPeration() ring tone direction mode notify... ");
                        EventBus.getDefault().post(new EventTotalThread(233, code));
                        break;
                    }


                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, so neither a success nor a failure broadcast is sent
            // for that reply.
            e.printStackTrace();
            Log.e(TAG, "jdoe: setShadowOPeration: " + e.getMessage());
        }
    }

    //更新影子设置数据
    public void updateShadowDetailsData(String response) {
        // Applies a settings-details reply. It needs code 0 and a non-empty "settings" object; the
        // timestamp is then stored before the device role decides which bean, if any, is parsed
        // and cached.
        try {
            JSONObject dataObj = new JSONObject(response);
            if (!ObjIsEmptyUtils.isEmpty(dataObj)) {
                int code = dataObj.optInt("code", -1);
                if (code == 0) {
                    // The server's lastUpdate is saved under the same devId + "brivaro" key that a
                    // successful settings write uses, so both paths keep one shared timestamp per
                    // device.
                    long lastUpdate = dataObj.optLong("lastUpdate");
                    JSONObject settingsObj = dataObj.optJSONObject("settings");
                    if (!ObjIsEmptyUtils.isEmpty(settingsObj)) {
                        //存储
                        preference.putString(devId + "brivaro", String.valueOf(lastUpdate));
                        //更新
                        int type = getDevType();
                        // The role comes from the buddy list, and 1008 is used when the device is
                        // not found. For example, role 1033 caches a VL2 bean, and role 34 caches
                        // nothing.
                        switch (type){
                            case 44:
                            case 55:
                            case 59:
                            case 1006:
                            case 1011:
                            case 1008:
                            case 1009:
                            case 53:
                            case 54:
                            case 50:
                            {
                                //更新影子设置数据
                                BrivaroDeviceSettingBean brivaroDeviceSettingBean = new Gson().fromJson(response, BrivaroDeviceSettingBean.class);
                                // Reads getSettings() from the freshly parsed bean, so a reply
                                // whose "settings" does not map onto the bean would fail here
                                // before anything is cached.
                                Log.d(TAG, "updateShadowDetailsData: bid = " + devId
                                        + " 抓拍时间：" + brivaroDeviceSettingBean.getSettings().getSense_time()+"秒");
                                // The full reply, not just "settings", is parsed into the bean and
                                // stored per device, replacing any earlier entry for devId.
                                MyApplication.brivaroDeviceSetting.put(devId, brivaroDeviceSettingBean);

                                // The alarm settings are built from the "settings" object alone
                                // and set as the single global current value, so the device
                                // handled last wins.
                                tabDeviceAlarmSettings = Json_DeviceAlarmSettings.setDevSettingsInfo(settingsObj, devId);
                                BrivaroInfo.tabDeviceAlarmSettings = tabDeviceAlarmSettings;

                                // Passes the raw "wifi_save_power" string as workMode; optString
                                // gives an empty string when the key is missing.
                                Intent changeConfigIntent = new Intent("com.bririvio.intelligent.brivaro.ACTION_GET_WORK_MODE");
                                changeConfigIntent.putExtra("bid", devId);
                                changeConfigIntent.putExtra("workMode", settingsObj.optString("wifi_save_power"));
                                context.sendBroadcast(changeConfigIntent);

                                break;
                            }
                            case 34:{ //此类型不更新设置数据
                                break;
                            }
                            // VL2-type roles only cache their own bean; they skip the
                            // alarm-settings update and the work-mode broadcast.
                            case 1014:
                            case 1033:{  //VL2影子

                                //更新影子设置数据
                                Log.d(TAG, "jdoe: updateShadowDetailsData:SHADOW_SETTINS_DETAILS VL2 影子详情："+response);
                                BrivaroDeviceSettingVL2Bean brivaroDeviceSettingBean = new Gson().fromJson(response, BrivaroDeviceSettingVL2Bean.class);
                                MyApplication.brivaroDeviceSettingVL2.put(devId, brivaroDeviceSettingBean);
                                break;
                            }
                            // Unlisted roles are only logged, but they still reach the events and
                            // refresh below.
                            default:{
                                Log.d(TAG, "run: 测试3: VL2 json数据"+response);
                                break;
                            }

                        }

                        // These notifications run for every role once settings were present,
                        // including role 34 and unlisted roles.
                        EventBus.getDefault().post(new EventTotalThread(54, devId));
                        Log.d(TAG, "updateShadowDetailsData: 更新影子详情数据");
                        EventBus.getDefault().post(new EventTotalThread(197, false));
                        // Details replies call the refresh with (10, false), while status replies
                        // use (0, true).
                        DoorBellService.getServiceInstance().refreshDeviceList(10, false);
                    } else {
                        ELog.e(TAG, " GetShadowSettingsRequest set details settingsObj is bull... ");
                    }
                } else {
                    ELog.e(TAG, " GetShadowSettingsRequest set details error code: ", code);
                }
            } else {
                ELog.e(TAG, " GetShadowSettingsRequest set details object is null... ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "jdoe: updateShadowDetailsData: " + e.getMessage());
        }
    }

    //更新影子状态数据
    public void updateShadowStatusData(String response) {
        // Applies a status reply. It needs code 0 and a non-empty "state" object, and unlike the
        // details path it stores no timestamp.
        Log.d(TAG, "loginStatus: updateShadowStatusData: 设备bid = "+devId+" 影子状态："+response);
        try {
            JSONObject dataObj = new JSONObject(response);
            if (!ObjIsEmptyUtils.isEmpty(dataObj)) {
                int code = dataObj.optInt("code", -1);
                if (code == 0) {
                    long lastUpdate = dataObj.optLong("lastUpdate");
                    JSONObject stateObj = dataObj.optJSONObject("state");
                    if (!ObjIsEmptyUtils.isEmpty(stateObj)) {
                        //更新
                        int type = getDevType();
                        // This role list is shorter than the details one: 1011 and 1009 match no
                        // case here, so for them nothing is parsed or cached, yet the event and
                        // refresh below still run.
                        switch (type){
                            case 44:
                            case 55:
                            case 59:
                            case 1006:
                            case 1008:
                            case 53:
                            case 54:
                            case 50:{
                                // The whole reply is parsed into the status bean and stored per
                                // device in the application-wide map.
                                BrivaroDeviceStatusBean brivaroDeviceStatusBean = new Gson().fromJson(response, BrivaroDeviceStatusBean.class);
                                MyApplication.brivaroDeviceStatus.put(devId, brivaroDeviceStatusBean);
                                // Builds the device-details record from "state", using the user
                                // name and preferences, and makes it the single global current
                                // value.
                                tabDeviceDetailsInfo = Json_DevDetailsInfo.setDevStatusInfo(stateObj, userName, devId, preference);
                                BrivaroInfo.tabDeviceDetailsInfo = tabDeviceDetailsInfo;

                                // Battery and Wi-Fi levels are sent as strings taken straight from
                                // "state"; a missing key gives an empty string.
                                Intent batteryIntent = new Intent("com.bririvio.intelligent.brivaro.ACTION_MAIN_GET_DEVICE_STATUS");
                                batteryIntent.putExtra("bid", devId);
                                batteryIntent.putExtra("battery_level", stateObj.optString("battery_level"));
                                batteryIntent.putExtra("wifi_level", stateObj.optString("wifi_level"));
                                context.sendBroadcast(batteryIntent);
                                break;
                            }
                            // VL2-type roles cache only their own status bean and send no battery
                            // broadcast.
                            case 1014:
                            case 1033:{  //VL2的影子

                                Log.d(TAG, "jdoe: updateShadowDetailsData:SHADOW_STATUS VL2 影子详情："+response);
                                BrivaroDeviceStatusVL2Bean brivaroDeviceSettingBean = new Gson().fromJson(response, BrivaroDeviceStatusVL2Bean.class);
                                MyApplication.brivaroDeviceStatusVL2.put(devId, brivaroDeviceSettingBean);
                                break;
                            }
                        }

                        Log.d(TAG, "updateShadowStatusData: 更新影子状态");
                        EventBus.getDefault().post(new EventTotalThread(54, devId));
                        // Runs for every role that reached this point, even when the switch
                        // matched no case.
                        DoorBellService.getServiceInstance().refreshDeviceList(0, true);
                    } else {
                        ELog.e(TAG, " GetShadowSettingsRequest status details stateObj is bull... ");
                    }
                } else {
                    ELog.e(TAG, " GetShadowSettingsRequest status details error code: ", code);
                }
            } else {
                ELog.e(TAG, " GetShadowSettingsRequest status details object is null... ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "jdoe: updateShadowStatusData: " + e.getMessage());
        }
    }

    //获取设备type
    public int getDevType() {
        // Fallback role for when the device id or user name is blank, the buddy list is empty, or
        // no entry matches. 1008 falls in the first group of both update switches, so an unknown
        // device is handled like those roles.
        int type = 1008;
        // Needs a user name as well as a device id, although only the device id is used for the
        // match.
        if (!StringHandler.strIsEmpty(devId) && !StringHandler.strIsEmpty(userName)
                && BrivaroInfo.buddyInfos != null && BrivaroInfo.buddyInfos.size() > 0) {
            // Linear scan over the shared buddy list; the first entry whose bid equals devId wins,
            // so any later duplicates are ignored.
            for (int i = 0; i < BrivaroInfo.buddyInfos.size(); i++) {
                // Entries with an empty bid are skipped before equals is called, so a null bid is
                // never dereferenced.
                if (!TextUtils.isEmpty(BrivaroInfo.buddyInfos.get(i).getBid())
                        && BrivaroInfo.buddyInfos.get(i).getBid().equals(devId)){
                    type = BrivaroInfo.buddyInfos.get(i).getRole();
                    Log.d(TAG, "loginStatus: getDevType: 当前设备类型："+type);
                    break;
                }
            }
        }
        // Returns either the matched entry's role or the 1008 fallback; the caller cannot tell
        // which of the two it got.
        return type;
    }
}
