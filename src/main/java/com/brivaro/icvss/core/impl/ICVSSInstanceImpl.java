/*
 * Builds and owns one messaging engine plus the user, transport, call, alarm, settings and zigbee
 * modules, and exposes them through the device and user API interfaces. open must run first: it
 * starts the engine, creates the modules in dependency order and maps incoming message type names
 * to the module that handles each. Most public methods then forward straight to one module, and a
 * few add argument checks, pick sizes by device type or build QR images locally. close shuts down
 * the IOT core and the call, transport and user modules, then stops and joins the engine before
 * releasing global state.
 */
package com.brivaro.icvss.core.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import com.brivaro.icvss.api.ApiUrls;
import com.brivaro.icvss.api.ICVSSDeviceInstance;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.api.ResultCallback;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.module.alarm.AlarmModule;
import com.brivaro.icvss.core.module.call.CallManager;
import com.brivaro.icvss.core.module.call.CallPolicy;
import com.brivaro.icvss.core.module.settings.AlarmSettingInfo;
import com.brivaro.icvss.core.module.settings.DeviceSettings;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.core.module.zigbee.ZigbeeProtocol;
import com.brivaro.icvss.jni.Global;
import com.brivaro.icvss.jni.VideoCall;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.SenderInfo;
import com.brivaro.icvss.websocket.WSClient;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.core.IOTCoreImpl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * One object plays several parts at once: the engine's default handler, and the connection and
 * callback object handed to every module as this. All module fields stay null until open assigns
 * them. Any forwarding method that reaches a module before open therefore throws
 * NullPointerException; getLoginState and isLogined guard against that case.
 */
public class ICVSSInstanceImpl implements ICVSSDeviceInstance, ICVSSUserInstance, MessageHandler, ServerConnection {

    /**
     * Created and started in open and passed to every module. close calls shutdown on it and then
     * join, so the caller waits until the engine has finished.
     */
    private ICVSSEngineImpl engine;
    protected static final String LOG_TAG = "core";
    /**
     * Assigned in open after its null check. The same listener is also handed to UserManager,
     * CallManager, AlarmModule, DeviceSettings and ZigbeeProtocol, so callbacks from all of them
     * reach one object.
     */
    private ICVSSListener listener;
    /**
     * Transport module that receives the punch, turn, lan and relay messages. CallManager gets it
     * as a constructor argument, and setPunchParams, setTurnParams and setRelayParams configure
     * it.
     */
    private TransportManager punchModule;
    /**
     * Built before the other modules because TransportManager, CallManager and DeviceSettings take
     * it as a constructor argument. It also answers the login, buddy, socket and URL queries
     * below.
     */
    private UserManager userManager;
    private CallManager callModule;
    private AlarmModule alarmModule;
    private DeviceSettings settingsModule;
    private ZigbeeProtocol zigbeeModule;
    /**
     * Created and started at the end of open, after every handler has been registered.
     */
    private EngineMonitor starter;
    /**
     * Copied from the config in open. setRole always throws, so the role can't be changed through
     * this class afterwards.
     */
    private ICVSSRoleType roleType;

    /**
     * Stays null unless open receives a non-null IOTListener. In that case getIOT returns null and
     * close skips the IOT shutdown.
     */
    private IOTCoreImpl iotCore;


    @Override
    public void open(ApiUrls icvss, ICVSSListener listener, IOTListener iotListener) {

        // A null config or listener is logged and then rejected with throw null, which raises a
        // NullPointerException. Both checks run before Global.initGlobal and before the engine
        // exists, so a failed open leaves nothing behind to close.
        if (null == icvss) {
            ELog.e(LOG_TAG, "icvss open is failed, icvss config is null");
            throw null;
        }

        if (null == listener) {
            ELog.e(LOG_TAG, "icvss open is failed, icvss listener is null");
            throw null;
        }

        // Global state is set up before the engine is created. close mirrors this order by calling
        // Global.finiGlobal only after the engine thread has been joined.
        Global.initGlobal();
        engine = new ICVSSEngineImpl();
        // This object is registered as the default handler before start, so the engine has it from
        // the moment its thread runs. handleMethod at the end of the class is this object's
        // MessageHandler entry point.
        engine.setDefaultHandler(this);
        engine.start();
        this.listener = listener;
        this.roleType = icvss.roleType;

        // UserManager takes the server host and role from the config, along with this object, the
        // engine and the listener. Every module created after it depends on it in some way.
        userManager = new UserManager(icvss.serverHost, icvss.roleType, this, engine, this.listener);

        //IM messages
        engine.registerHandler("bdylist", userManager);
        // From here on, each registerHandler call binds one message type string to the module that
        // receives messages of that type. The strings must match the type names carried by
        // incoming messages exactly, including mixed-case names such as 'Command'.
        engine.registerHandler("Command", userManager);
        engine.registerHandler("notify", userManager);
        engine.registerHandler("notify_ack", userManager);
        engine.registerHandler("addbdy", userManager);
        engine.registerHandler("rmbdy_req", userManager);
        engine.registerHandler("bdyadd", userManager);
        engine.registerHandler("addbdy_req", userManager);
        engine.registerHandler("on_addbdy_req", userManager);
        engine.registerHandler("on_addbdy_resp", userManager);
        engine.registerHandler("on_smart_device_removed", userManager);
        engine.registerHandler("addbdy_result", userManager);
        engine.registerHandler("on_addbdy_result", userManager);
        engine.registerHandler("rmbdy_result", userManager);
        engine.registerHandler("on_bdy_removed", userManager);
        engine.registerHandler("refresh", userManager);
        engine.registerHandler("devst", userManager);
        engine.registerHandler("awymsg", userManager);
        // 设置设备备注名
        engine.registerHandler("setnick", userManager);
        //设备升级
        engine.registerHandler("devupg", userManager);
        //设备升级结果通知
        engine.registerHandler("upgrade_result", userManager);
        //第三方升级，同上
        engine.registerHandler("devupg_third", userManager);
        engine.registerHandler("upgrade_third_result", userManager);
        //ws 保活
        engine.registerHandler("ping", userManager);
        engine.registerHandler("pong", userManager);
        //user log
        engine.registerHandler("upload_log", userManager);
        engine.registerHandler("upload_log_done", userManager);
        engine.registerHandler("getok", userManager);
        //分享设备
        engine.registerHandler("share_device_result", userManager);
        //用户上报
        engine.registerHandler("user_report", userManager);
        // 绑定推送
        engine.registerHandler("bind_push_token", userManager);
        // 解绑推送
        engine.registerHandler("unbind_push_token", userManager);

        engine.registerHandler("camera_switch", userManager);
        engine.registerHandler("switch_phone", userManager);
        engine.registerHandler("payment_outcome", userManager);

        engine.registerHandler("abnormal_battery_consumption", userManager);
        engine.registerHandler("control", userManager);

        engine.registerHandler("lock_management", userManager);

        engine.registerHandler("call_addrs", userManager);


        //穿透模块
        punchModule = new TransportManager(this, engine, userManager);
        // The transport module needs userManager, so it is built after it. It is also built before
        // CallManager, which takes it as a constructor argument.
        punchModule.setRole(icvss.roleType);
        engine.registerHandler("punch", punchModule);
        engine.registerHandler("turn", punchModule);

        engine.registerHandler("lan", punchModule);
        engine.registerHandler("relay", punchModule);
        //视频通话请求
        callModule = new CallManager(this, engine, userManager, punchModule);
        callModule.setListener(listener);
        callModule.setRole(icvss.roleType);
        // The policy depends only on the role. A CLIENT plays video, starts with audio recording
        // paused and playback running, and is limited to one call at a time. Every other role
        // records video and starts with both audio directions running. Its maxCallCount is left at
        // the CallPolicy default.
        CallPolicy policy = new CallPolicy();
        if (ICVSSRoleType.CLIENT == icvss.roleType) {
            policy.hasVideoPlay    = true;
            policy.defaultPauseAudioPlay   = false;
            policy.defaultPauseAudioRecord = true;

            policy.maxCallCount   = 1;
        } else {
            policy.hasVideoRecord = true;
            policy.defaultPauseAudioRecord = false;
            policy.defaultPauseAudioPlay = false;
        }
        // The policy is set before 'call' is registered, so CallManager already holds it when call
        // messages are routed to it.
        callModule.setCallPolicy(policy);

        // Call signalling ('call') and file transfer ('filetrans', just below) both go to
        // CallManager.
        engine.registerHandler("call", callModule);

        //文件传输
        engine.registerHandler("filetrans", callModule);
        //告警
        alarmModule = new AlarmModule(this,engine);
        // AlarmModule is built without userManager. It takes the alarm messages ('newalm',
        // 'almlist', 'delalm') and the ring record messages ('ring', 'ringlist', 'delring').
        alarmModule.setListener(listener);
        engine.registerHandler("newalm", alarmModule);
        engine.registerHandler("almlist", alarmModule);
        engine.registerHandler("ring", alarmModule);
        engine.registerHandler("ringlist", alarmModule);
        engine.registerHandler("delalm", alarmModule);
        engine.registerHandler("delring", alarmModule);



        //设备设置
        settingsModule = new DeviceSettings(this, engine, userManager, listener);
        // DeviceSettings receives the largest set of types: generic settings and device info,
        // smart locks, M1 Wi-Fi and lights, 433 devices, and many model-specific '_result'
        // replies.
        settingsModule.setRole(icvss.roleType);
        engine.registerHandler("alarm_enable", settingsModule);
        engine.registerHandler("alarm_enable_result", settingsModule);
        engine.registerHandler("alarm_get", settingsModule);
        engine.registerHandler("alarm_get_result", settingsModule);
        engine.registerHandler("alarm_set", settingsModule);
        engine.registerHandler("alarm_set_result", settingsModule);
        engine.registerHandler("db_light_enable", settingsModule);
        engine.registerHandler("db_light_enable_result", settingsModule);
        engine.registerHandler("battery_low", settingsModule);
        engine.registerHandler("storage_low", settingsModule);


        //获取设备详细信息
        engine.registerHandler("deviceinfo", settingsModule);
        engine.registerHandler("deviceinfo_result", settingsModule);
        // 'on_smart_device_added' goes to DeviceSettings, while 'on_smart_device_removed' above
        // goes to userManager.
        engine.registerHandler("on_smart_device_added",settingsModule);

        engine.registerHandler("deviceinfo_m1_result", settingsModule);

        engine.registerHandler("battery_status_r700_result", settingsModule);
        engine.registerHandler("deviceinfo_r700_result", settingsModule);
        engine.registerHandler("set_ringtone_r700_result", settingsModule);
        engine.registerHandler("set_ringtone_m1_result", settingsModule);
        engine.registerHandler("set_ringvol_m1_result", settingsModule);
        engine.registerHandler("set_ringvol_r700_result", settingsModule);
        engine.registerHandler("camera_resolution_r700_result", settingsModule);
        engine.registerHandler("camera_angle_r700_result", settingsModule);
        engine.registerHandler("alarm_enable_r700_result", settingsModule);
        engine.registerHandler("automatic_alarm_time_r700_result", settingsModule);
        engine.registerHandler("alarm_sensitivity_r700_result", settingsModule);
        engine.registerHandler("alarm_mode_r700_result", settingsModule);
        engine.registerHandler("alarm_ringtone_r700_result", settingsModule);
        engine.registerHandler("alarm_ringvol_r700_result", settingsModule);
        engine.registerHandler("alarm_light_switch_r700_result", settingsModule);
        engine.registerHandler("update_confirm_r700_result", settingsModule);
        engine.registerHandler("update_confirm_m1_result", settingsModule);
        engine.registerHandler("restore_devices_r700_result", settingsModule);
        engine.registerHandler("restore_devices_m1_result", settingsModule);
        engine.registerHandler("rm_device_r700_result", settingsModule);
        engine.registerHandler("rm_device_Lock_result", settingsModule);
        engine.registerHandler("upload_log_m1_result", settingsModule);
        engine.registerHandler("open_lock_request_r700_result", settingsModule);
        engine.registerHandler("view_camera_angle_r700_result", settingsModule);
        engine.registerHandler("wallpaper_change", settingsModule);
        engine.registerHandler("notify_refresh_face", settingsModule);
        engine.registerHandler("payment_outcome", settingsModule);
        engine.registerHandler("points", settingsModule);
        engine.registerHandler("get_control", settingsModule);
        // 电子锁相关
        engine.registerHandler("smart_lock_state", settingsModule);
        engine.registerHandler("smart_lock_msg", settingsModule);
        engine.registerHandler("smart_lock_alarm", settingsModule);

        engine.registerHandler("set_lock_off_remind_result", settingsModule);
        engine.registerHandler("set_smart_lock_temp_passwd_result", settingsModule);
        engine.registerHandler("set_smart_lock_temp_response", settingsModule);
        engine.registerHandler("open_smart_lock_result", settingsModule);
        engine.registerHandler("open_smart_lock_response", settingsModule);

        engine.registerHandler("switch_camera", settingsModule);
        engine.registerHandler("switch_camera_response", settingsModule);

        engine.registerHandler("open_d1_smart_lock_result", settingsModule);

        engine.registerHandler("play_answer_tone_result", settingsModule);

        //下载iot文件
        engine.registerHandler("download_iot_response", settingsModule);
        engine.registerHandler("reset_device_result", settingsModule);
        engine.registerHandler("msg", settingsModule);
        engine.registerHandler("ring_notify_tmall_r700_result", settingsModule);
        engine.registerHandler("not_identify_notify_tmall_r700_result", settingsModule);
        engine.registerHandler("first_identify_notify_tmall_r700_result", settingsModule);
        engine.registerHandler("linger_alm_time_r700_result", settingsModule);
        engine.registerHandler("lcd_lum_r700_result", settingsModule);

        engine.registerHandler("wake_up_t1_r700_result", settingsModule);
        engine.registerHandler("lcd_timeout_r700_result", settingsModule);
        engine.registerHandler("ps_stat_r700_result", settingsModule);
        engine.registerHandler("sd_card_format_r700_result", settingsModule);
        engine.registerHandler("remote_restart_r700_result", settingsModule);
        engine.registerHandler("sd_card_insert_out_r700", settingsModule);

        engine.registerHandler("pir_ps_stat_r700_result", settingsModule);
        engine.registerHandler("upload_log_r700", settingsModule);
        engine.registerHandler("save_power_r700_result", settingsModule);
        engine.registerHandler("daynight_switch_r700_result", settingsModule);

        engine.registerHandler("camera_effect_r700_result", settingsModule);
        engine.registerHandler("share_device_credits", settingsModule);
        engine.registerHandler("add_device_reslut", settingsModule);
        engine.registerHandler("open_Lock_result", settingsModule);
        engine.registerHandler("get_m1_wifitype_request", settingsModule);
        engine.registerHandler("connect_m1_wifi_request", settingsModule);
        engine.registerHandler("get_m1_wifilist_request", settingsModule);
        engine.registerHandler("get_m1_wifitype_result", settingsModule);
        engine.registerHandler("connect_m1_wifi_result", settingsModule);
        engine.registerHandler("get_m1_wifilist_result", settingsModule);
        engine.registerHandler("open_m1_light", settingsModule);
        engine.registerHandler("open_m1_light_result", settingsModule);
        engine.registerHandler("set_m1_light_color", settingsModule);
        engine.registerHandler("set_m1_light_color_result", settingsModule);
        engine.registerHandler("m1_keypress_light_status", settingsModule);
        engine.registerHandler("restore_devices_m1_keypress", settingsModule);


        engine.registerHandler("pull_log", settingsModule);
        engine.registerHandler("change_wifi", settingsModule);
        engine.registerHandler("change_wifi_result", settingsModule);

        engine.registerHandler("battery_status", settingsModule);
        engine.registerHandler("wifi_status", settingsModule);
        engine.registerHandler("pir_enable_alarm", settingsModule);
        engine.registerHandler("sync_alarm_settings", settingsModule);
        engine.registerHandler("sync_doorbell_settings", settingsModule);

        engine.registerHandler("restart_device", settingsModule);
        engine.registerHandler("restart_device_result", settingsModule);
        engine.registerHandler("set_doorbell_ring", settingsModule);
        engine.registerHandler("set_doorbell_ring_result", settingsModule);

        //433通讯协议
        engine.registerHandler("get_433_devices", settingsModule);
        engine.registerHandler("get_433_devices_result", settingsModule);
        engine.registerHandler("add_433_device", settingsModule);
        engine.registerHandler("add_433_device_result", settingsModule);
        engine.registerHandler("del_433_device", settingsModule);
        engine.registerHandler("del_433_device_result", settingsModule);
        engine.registerHandler("update_433_device", settingsModule);
        engine.registerHandler("update_433_device_result", settingsModule);

        engine.registerHandler("wake_up_t1_r700_result", settingsModule);
        engine.registerHandler("deviceinfo_r700_result", settingsModule);
        engine.registerHandler("set_ringtone_r700_result", settingsModule);
        engine.registerHandler("set_ringvol_r700_result", settingsModule);
        engine.registerHandler("camera_resolution_r700_result", settingsModule);
        engine.registerHandler("lcd_timeout_r700_result", settingsModule);
        engine.registerHandler("lcd_lum_r700_result", settingsModule);
        engine.registerHandler("alarm_enable_r700_result", settingsModule);
        engine.registerHandler("automatic_alarm_time_r700_result", settingsModule);
        engine.registerHandler("alarm_sensitivity_r700_result", settingsModule);
        engine.registerHandler("alarm_mode_r700_result", settingsModule);
        engine.registerHandler("alarm_ringtone_r700_result", settingsModule);
        engine.registerHandler("alarm_ringvol_r700_result", settingsModule);
        engine.registerHandler("linger_alm_time_r700_result", settingsModule);
        engine.registerHandler("play_answer_tone_result", settingsModule);
        engine.registerHandler("msg", settingsModule);
        engine.registerHandler("open_smart_lock_result", settingsModule);
        engine.registerHandler("open_smart_lock_response", settingsModule);
        engine.registerHandler("set_lock_off_remind_result", settingsModule);
        engine.registerHandler("set_smart_lock_temp_response", settingsModule);
        engine.registerHandler("set_smart_lock_temp_passwd_result", settingsModule);
        engine.registerHandler("update_confirm_r700_result", settingsModule);
        engine.registerHandler("restore_devices_r700_result", settingsModule);
        engine.registerHandler("remote_restart_r700_result", settingsModule);
        engine.registerHandler("rm_device_r700_result", settingsModule);
        engine.registerHandler("set_doorbell_ring_vol_result", settingsModule);
        engine.registerHandler("set_sleep_state_result", settingsModule);


        //zigbee协议接口
        zigbeeModule = new ZigbeeProtocol(this, engine, listener);
        // ZigbeeProtocol is built with the listener but not userManager. It handles lock messages,
        // lock alarms, zigbee device lists and info, lock opening and reset, and lock binding.
        zigbeeModule.setRole(icvss.roleType);

        //zigbee门锁相关
        engine.registerHandler("lockmsg", zigbeeModule);
        engine.registerHandler("new_lockmsg", zigbeeModule);
        engine.registerHandler("dellockmsg", zigbeeModule);
        engine.registerHandler("lockmsglist", zigbeeModule);
        engine.registerHandler("zigbee_devlist", zigbeeModule);
        engine.registerHandler("zigbee_devlist_result", zigbeeModule);
        engine.registerHandler("zigbee_get_devinfo", zigbeeModule);
        engine.registerHandler("zigbee_get_devinfo_result", zigbeeModule);

        //zigbee告警相关
        engine.registerHandler("lockalarm", zigbeeModule);
        engine.registerHandler("new_lockalarm", zigbeeModule);
        engine.registerHandler("dellockalarm", zigbeeModule);
        engine.registerHandler("lockalarmlist", zigbeeModule);
        engine.registerHandler("zigbee_open_lock", zigbeeModule);
        engine.registerHandler("zigbee_open_lock_result", zigbeeModule);
        engine.registerHandler("zigbee_reset", zigbeeModule);
        engine.registerHandler("zigbee_reset_result", zigbeeModule);
        engine.registerHandler("locklist", zigbeeModule);

        //zigbee门锁绑定/解绑相关
        engine.registerHandler("bindlock", zigbeeModule);
        engine.registerHandler("unbindlock", zigbeeModule);
        engine.registerHandler("setlocknick", zigbeeModule);

        // The monitor is created and started only after the full set of handlers is registered on
        // the engine.
        starter = new EngineMonitor(this, engine);
        starter.startMonitoring();

        // open iot
        if (iotListener != null) {
            // IOT support is optional. A null IOTListener skips it entirely and leaves iotCore
            // null.
            startIot(iotListener);
        } else {
            ELog.i(LOG_TAG, " intercept iot about operation... ");
        }
    }

    /**
     * Creates the IOT core and registers it for 'call_v2'. It then opens the core with the engine,
     * userManager, the listener and this object, and finally makes it userManager's IOT call
     * listener. If engine is null, only an error is logged and nothing is created.
     */
    private void startIot(IOTListener iotListener) {
        ELog.e(LOG_TAG, " openIOT() init... ");
        if (engine != null) {
            iotCore = new IOTCoreImpl();
            // Registered before openIOT, so 'call_v2' messages already have a receiver by the time
            // the core is opened.
            engine.registerHandler("call_v2", iotCore);

            ELog.e(LOG_TAG, " openIOT() start... ");
            iotCore.openIOT(engine ,userManager, iotListener, this);
            if (userManager != null) {
                userManager.setIOTCallListener(iotCore);
            } else {
                ELog.e(LOG_TAG, " openIOT() userManager is null... ");
            }
        } else {
            ELog.e(LOG_TAG, "open iot error, icvss engine is null.");
        }
    }

    @Override
    public IOTCoreImpl getIOT() {
        return iotCore;
    }

    /**
     * Builds the addressing for a message to buddy. It prefers the buddy's LAN socket and falls
     * back to its web socket, and returns null when neither exists. In both branches, from and
     * fromUid hold the local uid, to and toUid the buddy's uid, and socket and sender the same
     * chosen socket. A null buddy throws NullPointerException.
     */
    public SenderInfo getSender(Buddy buddy) {
        SenderInfo info = new SenderInfo();
        SimpleWebSocket socket = buddy.getLanSocket();
        if (socket != null) {
            ELog.i(LOG_TAG, "use lan socket");
            info.fromUid = userManager.getUid();
            info.toUid = buddy.getUid();
            info.socket = socket;
            info.from = info.fromUid;
            info.to = info.toUid;
            info.sender = socket;
            return info;
        }
        socket = buddy.getWebSocket();
        if ( socket != null) {
            info.fromUid = userManager.getUid();
            info.toUid = buddy.getUid();
            info.socket = socket;
            info.from = info.fromUid;
            info.to = info.toUid;
            info.sender = socket;
            return info;
        }
        ELog.i(LOG_TAG, "no socket, get sender failed ");
        return null;
    }

    public void stopPunch(){
        // Only calls logSessions on the transport module. Closing that module happens in close.
        punchModule.logSessions();
    }

    /*
    方法名：addBuddy
    功　能：添加buddy
    */
    public void addBuddy(String phone) {
        // The phone string goes to userManager with no blank check, unlike renameBuddy.
        userManager.addBuddy(phone);
    }

    /*
    方法名：renameBuddy
    功　能：修改备注名
    参　数：用户的UID 和备注名
    */
    public void renameBuddy(String uid, String newName) {
        // A blank uid or name (null, empty or whitespace only) is logged and ignored. Note that
        // setNickName takes the name first and the uid second.
        if (StringUtils.isBlank(uid)) {
            ELog.e(LOG_TAG, "buddy uid is null, rename buddy is failed");
            return;
        }
        if (StringUtils.isBlank(newName)) {
            ELog.e(LOG_TAG, "newName is null, rename buddy is failed");
            return;
        }
        userManager.setNickName(newName, uid);
    }

    /**
     * Hangs up the call session with this id on the call module's engine thread.
     */
    public void hangUpCall(String sid) {
        // hangup2 receives null as its first argument, so only the session id selects the call.
        callModule.hangup2(null, sid);
    }

    public Map<String, Buddy> getBuddyList() {
        // If userManager holds no buddies, this returns null rather than an empty map, so callers
        // must check for null. Otherwise it returns the map userManager gave.
        HashMap<String, Buddy> bs = userManager.getBuddyList();
        if (bs.size() <= 0) {
            ELog.i(LOG_TAG, "buddy list size is 0");
            bs = null;
        }
        return bs;
    }

    /*
    方法名：acceptCall
    功　能：接听通话
    参　数：通话id等
    */
    public void acceptCall(String sid, Object context, boolean audioCallback, boolean audioPlay, int flag) {
        // A blank sid is logged and dropped before it reaches CallManager. The other four
        // arguments are passed through unchecked.
        if (StringUtils.isBlank(sid)) {
            ELog.e(LOG_TAG, "callId is null, accept call is failed");
            return;
        }
        callModule.acceptCall(sid, context, audioCallback, audioPlay, flag);
    }

    /*
    方法名：closeCall
    功　能：挂断通话
    */
    public void closeCall(String uid, String sid) {
        // Closes through CallManager.closeSessions using both uid and sid. brivaroCloseCall
        // further down simply calls this method.
        callModule.closeSessions(uid, sid);
    }

    /*
    方法名：getCallCount
    功　能：获取通话个数
    */
    public int getCallCount() {
        return callModule.getSessionCount();
    }

    /*
    方法名：close
    功　能：关闭，资源回收
    */
    @Override
    public void close() {

        // The IOT core was opened with the engine and userManager, so it is closed before either
        // of them.
        if (iotCore != null) {
            iotCore.close();
        }
        // The call, transport and user modules are closed before engine.shutdown, while the engine
        // thread is still running.
        callModule.close();

        punchModule.close();
        userManager.close();

        // shutdown asks the engine to stop, and join then blocks the caller until the engine has
        // finished.
        engine.shutdown();
        try {
            ELog.v(LOG_TAG, "join engine thread\n");
            engine.join();
            ELog.d(LOG_TAG, "join engine exit\n");
        } catch (InterruptedException e) {
            // If the wait is interrupted, the stack trace is printed and teardown continues to
            // Global.finiGlobal.
            e.printStackTrace();
        }
        Global.finiGlobal();
    }

    public String getUid() {
        return userManager.getUid();
    }

    public String getBid() {
        return userManager.getBid();
    }

    /**
     * Callable before open: with no userManager it reports WSClient.State.UNKNOWN instead of
     * throwing.
     */
    public WSClient.State getLoginState() {
        if (userManager != null) {
            return userManager.getLoginState();
        }
        return WSClient.State.UNKNOWN;
    }

    /**
     * Before open this returns false rather than reaching userManager.
     */
    public boolean isLogined() {
        if (userManager != null) {
            return userManager.isLogined();
        }
        return false;
    }

    /*
    方法名：getSocket
    功　能：通过uid查询获得网络连接
    */
    public SimpleWebSocket getSocket(String uid) {

        // Looks up the socket by uid in userManager only. There is no LAN-first choice here,
        // unlike getSender.
        return userManager.getSocket(uid);
    }

    /*
    方法名：sendMessage
    功　能：发送消息
    */
    public void sendMessage(String msg) throws IOException {
        // Sends the raw string through userManager. An IOException from the send propagates to the
        // caller.
        userManager.sendMessage(msg);
    }

    /*
    方法名：getBuddyByUid
    功　能：通过uid查询获得buddy
    */
    @Override
    public Buddy getBuddyByUid(String uid) {
        return userManager.getBuddyByUid(uid);
    }


    public void setPunchParams(String host, int port) {
        // STUN host and port are set by two separate calls. setTurnParams below does the same for
        // the relay host and port.
        punchModule.setStunHost(host);
        punchModule.setStunPort(port);
    }

    public void setTurnParams(String host, int port) {
        punchModule.setRelayHost(host);
        punchModule.setRelayPort(port);
    }

    public void setRelayParams(String host, int port, String realm, String username, String passwd) {
        // Unlike setTurnParams, this also passes a realm and credentials, all in a single
        // configure call.
        punchModule.configure(host, port, realm, username, passwd);
    }

    public void unsupportedRequest(String s) {
        // Both of these handlers throw UnsupportedOperationException for any input, so a caller
        // reaching them gets an exception rather than a logged error.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void unsupportedCommand(String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setRole(ICVSSRoleType role) {
        // The role is fixed by the config given to open. Calling this always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void disableAudioRecord(String sid) {
        // Pause and resume map one to one: disable calls pause and enable calls resume, for audio
        // recording here and for audio playback below.
        callModule.pauseAudioRecord(sid);
    }

    public void enableAudioRecord(String sid) {
        callModule.resumeAudioRecord(sid);
    }

    public void disableAudioPlay(String sid) {
        callModule.pauseAudioPlay(sid);
    }

    public void enableAudioPlay(String sid) {
        callModule.resumeAudioPlay(sid);
    }

    //callback
    public void registerCallback(String tag, ResultCallback callback) {

    }

    @Override
    public void changeSurface(String sid, Surface surface) {
        callModule.changeSurface(sid, surface);
    }

    /*
    方法名：brivaroLogin
    功　能：登录接口
    */
    @Override
    public void brivaroLogin(Context arg0, String arg1, String arg2, String arg3, String arg4) {
        // Only arg2 and arg4 are written to the log; arg1 and arg3 are left out of it.
        ELog.d(LOG_TAG, "brivaroLogin username = ", arg2, ", appKey = ", arg4);
        // The final false selects a plain login; brivaroLoginAutoConnect passes true to turn on
        // automatic reconnect.
        userManager.getDistributeIp(arg0, arg1, arg2, arg3, arg4, false);
    }

    /*
    方法名：brivaroLoginAutoConnect
    功　能：登录接口，断线自动重连
    */
    @Override
    public void brivaroLoginAutoConnect(Context arg0, String arg1, String arg2, String arg3, String arg4) {
        ELog.d(LOG_TAG, "brivaroLogin username = ", arg2, ", appKey = ", arg4, "自动重连模式");
        userManager.getDistributeIp(arg0, arg1, arg2, arg3, arg4, true);
    }

    /**
     * AccessToken登录
     *
     * @param context     应用上下文对象
     * @param regionCode  区域代码
     * @param accessToken 用户授权token
     */
    @Override
    public void brivaroAccessTokenLogin(Context context, String regionCode, String accessToken) {
        ELog.d(LOG_TAG, "brivaroAccessTokenLogin");
        // Uses the three-argument getDistributeIp overload, which takes no reconnect flag.
        userManager.getDistributeIp(context, regionCode, accessToken);
    }

    /*
    方法名：autoConnectNetWorkState
    功　能：重连模式下设置网络连接的状态
    */
    @Override
    public void autoConnectNetWorkState(boolean arg0) {
        // Passes the network state to userManager, for the reconnect mode that
        // brivaroLoginAutoConnect turns on.
        userManager.autoConnectNetWorkState(arg0);
    }

    /*
    方法名：brivaroIsLogin
    功　能：是否已经登录
    */
    @Override
    public boolean brivaroIsLogin() {
        // Reads the same state as isLogined but without its null guard, so open must have run
        // first.
        return userManager.isLogined();
    }

    /*
    方法名：brivaroCreateQrcode
    功　能：生成二维码图片
    参　数：arg6 二维码图片的边长
    */
    @Override
    public Bitmap brivaroCreateQrcode(String arg1, String arg2, String arg3, String arg4, int arg5, int arg6) {
        // getRawOffset ignores daylight saving time, so the value stays the same all year.
        // Dividing its milliseconds by 60000 gives whole minutes; for example, UTC-3:30 gives
        // -12600000 / 60000 = -210.
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset() / 60000; //时区偏移时间，单位分钟，东八区为480
        String offsetTime = String.valueOf(offset);
        // The sign is written inverted. A zone at or east of UTC gets '-' and a zone west of it
        // gets '+'. So 480 becomes '-480', -300 becomes '+300', and UTC itself gives '-0'.
        if (offset >= 0) {
            offsetTime = "-" + offsetTime;
        } else {
            offsetTime = "+" + -offset;
        }

        // The base payload is arg4, arg1 and arg2 joined with ';'. StringUtils.join treats a null
        // element as empty, so a null part leaves an empty field rather than the text 'null'.
        String qrStr = StringUtils.join(new String[]{arg4, ";", arg1, ";", arg2});
        // arg5 picks the layout. Take arg4='A', arg1='B', arg2='C', arg3='D' and an offset of
        // '-480': type 9 yields '-480;A;B;C;D', while an unlisted type yields 'A;B;C;D'. An empty
        // or null arg3 adds no trailing field in either branch.
        switch (arg5) {
            // 以下设备类型的二维码以时区偏移开头
            case 9:
            case 37:
            case 39:
            case 41:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 1005:
            case 1006:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1022:
            case 1024:
            case 1025:
            case 1033:
            case 1036:
            case 1037:
            case 1038:
            case 24001:
            case 24002:
                if (StringUtils.isNotEmpty(arg3)) {
                    qrStr = offsetTime + ";" + qrStr + ";" + arg3;
                } else {
                    qrStr = offsetTime + ";" + qrStr;
                }
                break;
            default:
                if (StringUtils.isNotEmpty(arg3)) {
                    qrStr += ";" + arg3;
                }
                break;
        }
        // arg6 is both the width and the height of the square image. A null result means the
        // payload was empty or encoding failed.
        return createQrBitmap(qrStr, arg6);
    }

    /*
    方法名：brivaroAckAddResponse
    功　能：回复设备添加响应
    */
    @Override
    public void brivaroAckAddResponse(String arg1, int arg2) {
        userManager.addBdyResp(arg1, arg2);
    }

    /*
    方法名：brivaroDelDevice
    功　能：删除设备
    参　数：arg1设备uid
    */
    @Override
    public void brivaroDelDevice(String arg1) {
        userManager.delBuddy(arg1);
    }

    /*
    方法名：brivaroGetDeviceList
    功　能：获取设备列表
    */
    @Override
    public void brivaroGetDeviceList() {
        // Clearing first means the pulled list replaces the old one instead of merging into it.
        // Any lookup made before new buddies are stored finds nothing, and getBuddyList returns
        // null.
        userManager.clearBuddies();
        userManager.pullBuddyList();
    }

    /*
    方法名：brivaroSetDeviceNick
    功　能：设置设备的昵称
    参　数：arg1设备uid，arg2要修改的昵称
    */
    @Override
    public void brivaroSetDeviceNick(String arg1, String arg2) {
        // The arguments are swapped for setNickName, which takes the nickname first and the uid
        // second.
        userManager.setNickName(arg2, arg1);
    }

    /*
    方法名：brivaroSetPirEnable
    功　能：设置红外检测传感器
    */
    @Override
    public void brivaroSetPirEnable(String deviceId, int enable) {
        // This reaches DeviceSettings.setAlarmEnable, whereas setPirEnable further down reaches a
        // different method, sendPirEnable.
        settingsModule.setAlarmEnable(deviceId, enable);
    }

    /*
    方法名：brivaroSetDoorbellLight
    功　能：设置门铃灯光效果
    */
    @Override
    public void brivaroSetDoorbellLight(String arg1, int arg2) {
        settingsModule.sendDoorbellLightEnable(arg1, arg2);
    }

    /*
    方法名：brivaroSetDoorbellVol
    功　能：设置门铃的音量
    */
    @Override
    public void brivaroSetDoorbellVol(String arg1, int arg2) {
        settingsModule.sendDoorbellVol(arg1, arg2);
    }

    /*
    方法名：brivaroSetDoorbellSleepMode
    功　能：设置门铃休眠模式
    */
    @Override
    public void brivaroSetDoorbellSleepMode(String arg1, int arg2) {
        settingsModule.sendDoorbellSleepMode(arg1, arg2);
    }

    /*
    方法名：brivaroSetDoorbellRingtone
    功　能：设置门铃铃声
    */
    @Override
    public void brivaroSetDoorbellRingtone(String arg1, int arg2) {
        settingsModule.setDoorBellRing(arg1, arg2);
    }

    /*
    方法名：brivaroGetDevicePirInfo
    功　能：获取设备PIR传感器的参数设置
    参　数：arg1设备uid
    */
    @Override
    public void brivaroGetDevicePirInfo(String arg1) {
        settingsModule.getAlarmSettings(arg1);
    }

    /*
    方法名：brivaroSetDevicePirInfo
    功　能：设置PIR传感器的参数设置
    参　数：arg1设备uid，arg2触发时间，arg3灵敏度，arg4铃声，arg5音量，arg6拍照数量，arg7视频录制时长，arg8格式
    */
    @Override
    public void brivaroSetDevicePirInfo(String arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
        // Copies the eight values into one AlarmSettingInfo. In this overload arg7 is the video
        // time and arg8 the format. Long record and stay time are not set here, so they keep
        // AlarmSettingInfo's defaults.
        AlarmSettingInfo info = new AlarmSettingInfo();
        info.setRingtone(arg4);
        info.setSense_sensitivity(arg3);
        info.setSenseTime(arg2);
        info.setVolume(arg5);
        info.setCapture_num(arg6);
        info.setFormat(arg8);
        info.setVideo_time(arg7);
        settingsModule.sendAlarmSettings(arg1, info);
    }

    /*
    方法名：brivaroSetDevicePirInfo
    功　能：设置PIR传感器的参数设置
    参　数：arg1设备uid，arg2触发时间，arg3灵敏度，arg4铃声，arg5音量，arg6拍照数量，arg7格式，arg8长录像，arg9 停留时间， arg10 视频录制时长
    */
    @Override
    public void brivaroSetDevicePirInfo(String arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10) {
        // In this ten-value overload arg7 is the format and arg10 the video time. Those positions
        // differ from the eight-value overload, so callers must not shift arguments between the
        // two.
        AlarmSettingInfo info = new AlarmSettingInfo();
        info.setRingtone(arg4);
        info.setSense_sensitivity(arg3);
        info.setSenseTime(arg2);
        info.setVolume(arg5);
        info.setCapture_num(arg6);
        info.setFormat(arg7);
        info.setLong_record(arg8);
        info.setStay_time(arg9);
        info.setVideo_time(arg10);
        settingsModule.sendAlarmSettings(arg1, info);
    }

    /*
    方法名：brivaroGetAlarmMessageList
    功　能：获取告警消息列表
    */
    @Override
    public void brivaroGetAlarmMessageList(String arg1, long arg2, long arg3, int arg4) {
        // The same getAlarmList call as the six-value overload. This overload's arg4 goes into the
        // fifth position, with 0 in the fourth position and 0 as the last argument. The ring
        // record methods below pass 1 as that last argument instead.
        alarmModule.getAlarmList(arg1, arg2, arg3, 0, arg4, 0);
    }

    /*
    方法名：brivaroGetAlarmMessageList
    功　能：获取告警消息列表
    */
    @Override
    public void brivaroGetAlarmMessageList(String arg1, long arg2, long arg3, int arg4, int arg5, int arg6) {
        alarmModule.getAlarmList(arg1, arg2, arg3, arg4, arg5, arg6);
    }

    /*
    方法名：brivaroGetAlarmFileUrl
    功　能：获取告警文件的URL
    参　数：arg1设备uid，arg2文件名
    */
    @Override
    public URL brivaroGetAlarmFileUrl(String arg1, String arg2) {
        return userManager.getAlarmFileUrl(arg1, arg2);
    }

    /*
    方法名：brivaroGetThumbUrl
    功　能：获取告警缩略图文件的URL
    参　数：arg1设备uid，arg2缩略图文件名
    */
    @Override
    public URL brivaroGetThumbUrl(String arg1, String arg2) {
        // Calls the same getAlarmFileUrl as brivaroGetAlarmFileUrl, so a thumbnail URL is built
        // exactly like an alarm file URL from the uid and the file name.
        return userManager.getAlarmFileUrl(arg1, arg2);
    }

    /*
    方法名：brivaroDelAlarmMessage
    功　能：删除设备告警消息
    */
    @Override
    public void brivaroDelAlarmMessage(String arg1, String[] arg2, int arg3) {
        // The arguments reach deleteAlarms in reverse order: the int first, the id array second
        // and the device uid last. brivaroDelRingRecord below uses the same order with
        // deleteRings.
        alarmModule.deleteAlarms(arg3, arg2, arg1);
    }

    /*
    方法名：brivaroGetRingRecordList
    功　能：获取来电记录列表
    */
    @Override
    public void brivaroGetRingRecordList(String arg1, long arg2, long arg3, int arg4) {
        // Ring records use getAlarmList with 1 as the last argument. arg4 goes into the fifth
        // position and 0 into the fourth, matching the four-value alarm list overload.
        alarmModule.getAlarmList(arg1, arg2, arg3, 0, arg4, 1);
    }

    /*
    方法名：brivaroGetRingRecordList
    功　能：获取来电记录列表
    */
    @Override
    public void brivaroGetRingRecordList(String arg1, long arg2, long arg3, int arg4, int arg5) {
        // Here arg4 and arg5 fill the fourth and fifth positions, and the last argument is fixed
        // at 1.
        alarmModule.getAlarmList(arg1, arg2, arg3, arg4, arg5, 1);
    }

    /*
    方法名：brivaroGetRingPictureUrl
    功　能：获取来电图片的URL
    参　数：arg1设备uid，arg2图片文件名
    */
    @Override
    public URL brivaroGetRingPictureUrl(String arg1, String arg2) {
        return userManager.getRingPicture(arg1, arg2);
    }

    /*
    方法名：brivaroDelRingRecord
    功　能：删除来电记录
    */
    @Override
    public void brivaroDelRingRecord(String arg1, String[] arg2, int arg3) {
        alarmModule.deleteRings(arg3, arg2, arg1);
    }

    /*
    方法名：brivaroOpenCall
    功　能：打开视频通话
    参　数：arg1设备uid，arg2传入的surface
    返回值：通话id
    */
    @Override
    public String brivaroOpenCall(String arg1, Surface arg2, int arg3, int arg4, boolean arg5, int arg6, boolean arg7, boolean arg8, int arg9) {
        // An unknown uid is logged and null is returned, so callers must treat null as meaning no
        // call was started. Otherwise the id comes from CallManager.makeCall, which receives the
        // remaining eight arguments unchanged.
        Buddy buddy = userManager.getBuddyByUid(arg1);
        String callId = null;
        if (buddy == null) {
            ELog.e(LOG_TAG, "error the buddyId not exist");
        } else {
            callId = callModule.makeCall(buddy, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
        }
        return callId;
    }

    /*
    方法名：brivaroCloseCall
    功　能：关闭视频通话
    参　数：arg1设备ID，arg2通话id
    */
    @Override
    public void brivaroCloseCall(String arg1, String arg2) {
        closeCall(arg1, arg2);
    }

    /*
    方法名：brivaroAudioPlayEnable
    功　能：音频播放的打开关闭操作
    参　数：arg1：音频打开关闭标志，arg2：通话id
    */

    @Override
    public void brivaroAudioPlayEnable(boolean arg1, String arg2) {
        // true resumes playback and false pauses it for session arg2, through enableAudioPlay and
        // disableAudioPlay. brivaroAudioRecordEnable below does the same for recording.
        if (arg1) {
            enableAudioPlay(arg2);
        } else {
            disableAudioPlay(arg2);
        }
    }

    /*
    方法名：brivaroAudioRecordEnable
    功　能：音频录制的打开关闭操作
    参　数：arg1：音频打开关闭标志，arg2：通话id
    */
    @Override
    public void brivaroAudioRecordEnable(boolean arg1, String arg2) {
        if (arg1) {
            enableAudioRecord(arg2);
        } else {
            disableAudioRecord(arg2);
        }
    }

    /*
    方法名：brivaroSnapCapture
    功　能：视频截图
    参　数：arg1通话id，arg2设备类型，arg3保存路径，arg4宽，arg5高
    */
    @Override
    public void brivaroSnapCapture(String arg1, int arg2, String arg3, int arg4, int arg5) {
        // A null or empty sid or path is logged and nothing is captured. StringUtils.isEmpty does
        // not treat whitespace as empty, so a path of ' ' passes this check.
        if (StringUtils.isEmpty(arg1) || StringUtils.isEmpty(arg3)) {
            ELog.e(LOG_TAG, " snap capture sid or path is null... ");
        } else {
            // arg2 selects the capture size. The fixed-size groups overwrite arg4 and arg5
            // whatever the caller passed, so type 11 always captures 864 x 480.
            switch (arg2) {
                case 9:
                    arg4 = 640;
                    arg5 = 360;
                    break;
                case 11:
                    arg4 = 864;
                    arg5 = 480;
                    break;
                case 21:
                case 32:
                case 34:
                case 38:
                case 42:
                case 46:
                case 58:
                case 67:
                case 1007:
                    arg4 = 1280;
                    arg5 = 720;
                    break;
                case 1006:
                case 1008:
                case 1009:
                case 1010:
                case 1011:
                case 1014:
                case 1015:
                case 1016:
                case 1017:
                case 1018:
                case 1022:
                case 1024:
                case 1025:
                case 1033:
                case 1036:
                case 1037:
                case 1038:
                case 24001:
                case 24002:
                    // This group gets 1080 x 1920, with the width smaller than the height, unlike
                    // every other fixed size in this switch.
                    arg4 = 1080;
                    arg5 = 1920;
                    break;
                case 37:
                case 49:
                    // For these types the caller's size is kept when positive and replaced only
                    // when zero or negative. For example, type 37 with arg4=0 and arg5=720
                    // captures 1280 x 720.
                    if (arg4 <= 0) {
                        arg4 = 1280;
                    }
                    if (arg5 <= 0) {
                        arg5 = 960;
                    }
                    break;
                case 39:
                case 41:
                case 43:
                case 45:
                case 48:
                case 51:
                case 52:
                case 61:
                case 62:
                case 63:
                    // Here each dimension is tested against a minimum rather than against zero:
                    // widths under 1200 become 1760 and heights under 600 become 992. Type 39 with
                    // 1000 x 700 therefore captures 1760 x 700.
                    if (arg4 < 1200) {
                        arg4 = 1760;
                    }
                    if (arg5 < 600) {
                        arg5 = 992;
                    }
                    break;
                case 44:
                case 50:
                case 53:
                case 54:
                case 56:
                case 57:
                    // Same positive-or-default rule as types 37 and 49, with a default of 1920 x
                    // 1080.
                    if (arg4 <= 0) {
                        arg4 = 1920;
                    }
                    if (arg5 <= 0) {
                        arg5 = 1080;
                    }
                    break;
                case 47:
                case 1005:
                    // 使用传入的分辨率
                    break;
                default:
                    // Any type not listed, such as 40, captures 640 x 480 whatever arg4 and arg5
                    // were.
                    arg4 = 640;
                    arg5 = 480;
                    break;
            }
            // capturePicture receives the sid, the path and the resolved size. Types 47 and 1005
            // pass the caller's values through unchecked, including zero or negative ones.
            callModule.capturePicture(arg1, arg3, arg4, arg5);
        }
    }

    /*
    方法名：brivaroRestartDevice
    功　能：重启设备
    参　数：arg1设备uid
    */
    @Override
    public void brivaroRestartDevice(String arg1) {
        // Uses restartDevice. brivaroRemoteRestartDev and brivaroT1RemoteRestart further down
        // reach remoteRestartDev and setT1RemoteRestart instead.
        settingsModule.restartDevice(arg1);
    }

    /*
    方法名：brivaroDeviceLogUpload
    功　能：上传设备日志
    参　数：arg1设备uid
    */
    @Override
    public void brivaroDeviceLogUpload(String arg1) {
        // Passes a fixed second argument of 5 to uploadLog. brivaroUploadM1AndR700Log and
        // brivaroT1UploadLog use other module calls.
        settingsModule.uploadLog(arg1, 5);
    }

    /*
    方法名：brivaroChangeWifi
    功　能：设置更换网络SSID
    参　数：arg1设备uid，arg2新SSID，arg3新密码
    */
    @Override
    public void brivaroChangeWifi(String arg1, String arg2, String arg3) {
        settingsModule.changeWifi(arg1, arg2, arg3);
    }

    /*
    方法名：removeBuddiesByBid
    功　能：删除组内的buddy
    */
    @Override
    public void removeBuddiesByBid(String bid) {
        userManager.removeBuddiesByBid(bid);
    }

    /**
     * Encodes arg1 as a square QR code arg2 pixels on each side and returns it as an ARGB_8888
     * bitmap: black modules on white, with a one-module margin and UTF-8 text. Returns null for a
     * null or empty payload, or when the writer throws WriterException; that is the only exception
     * caught here.
     */
    private Bitmap createQrBitmap(String arg1, int arg2) {
        Bitmap bitMap = null;
        try {
            if (StringUtils.isEmpty(arg1)) {
                return null;
            }
            //生成二维码部分
            //根据内容长度设置二维码图片的容错率
            int length = arg1.length();
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintMap.put(EncodeHintType.MARGIN, 1);

            ErrorCorrectionLevel level = null;
            // The error correction level alternates with payload length: up to 26 characters uses
            // M, 27 to 32 uses L, 33 to 42 uses M, and anything longer uses L. So a 30-character
            // string uses L and a 40-character one uses M.
            if (length <= 26) {
                level = ErrorCorrectionLevel.M;
            } else if (length <= 32) {
                level = ErrorCorrectionLevel.L;
            } else if (length <= 42) {
                level = ErrorCorrectionLevel.M;
            } else if (42 < length) {
                level = ErrorCorrectionLevel.L;
            }

            hintMap.put(EncodeHintType.ERROR_CORRECTION, level);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(arg1, BarcodeFormat.QR_CODE, arg2, arg2, hintMap);
            // One int per pixel in row-major order, so a 200-pixel side needs 40000 entries and
            // the memory grows with the square of arg2.
            int[] pixels = new int[arg2 * arg2];

            //一维数组存放图片每一个点的颜色值
            for (int x = 0; x < arg2; x++) {
                for (int y = 0; y < arg2; y++) {
                    // x is the row and y the column here. That is why the code calls matrix.get(y,
                    // x), since BitMatrix takes the column first, and uses the index x * arg2 + y.
                    // With arg2 = 200, the pixel at row 3, column 5 is index 605.
                    if (matrix.get(y, x)) {
                        pixels[x * arg2 + y] = 0xff000000;
                    } else {
                        pixels[x * arg2 + y] = 0xffffffff;
                    }
                }
            }
            // setPixels reads the array with stride arg2, which matches the row length used for
            // indexing above.
            bitMap = Bitmap.createBitmap(arg2, arg2, Bitmap.Config.ARGB_8888);
            //使用数组以一像素一像素的方式，填充Bitmap图片内容
            bitMap.setPixels(pixels, 0, arg2, 0, 0, arg2, arg2);
        } catch (WriterException e) {
            // This is reported through android Log rather than ELog, and bitMap is still null at
            // this point.
            Log.e(LOG_TAG, " createQRBitmap Exception bitMap is Null...");
            return bitMap;
        }
        return bitMap;
    }

    /*
    方法名：brivaroUpgradeDevice
    功　能：升级设备
    参　数：arg1设备uid
    */
    @Override
    public void brivaroUpgradeDevice(String arg1) {
        settingsModule.notifyUpgrade(arg1);
    }

    /*
    方法名：brivaroUpgradeUsbDevice
    功　能：升级设备
    参　数：arg1设备uid
    */
    @Override
    public void brivaroUpgradeUsbDevice(String arg1) {
        // Uses notifyUpgradeThird, while brivaroUpgradeDevice uses notifyUpgrade.
        // brivaroNotifyDevUpgrade further down uses a third call, notifyDevUpgrade.
        settingsModule.notifyUpgradeThird(arg1);
    }

    /*
    方法名：getBrivaroSdkVersion
    功　能：获取SDK版本号
    */
    @Override
    public String getBrivaroSdkVersion() {
        return userManager.getBrivaroSdkVersion();
    }

    /*
    方法名：brivaroUserLogOut
    功　能：退出登录接口
    */
    @Override
    public void brivaroUserLogOut(boolean b) {
        // The boolean reaches userManager.logout unchanged.
        userManager.logout(b);
    }

    @Override
    public void brivaroGetLockList(String zigbeeUid) {
        zigbeeModule.getLockList(zigbeeUid);
    }

    @Override
    public void brivaroOpenLock(String zigbeeUid, String lockId, String rand) {
        zigbeeModule.openZigbeeLock(zigbeeUid, lockId, rand);
    }

    @Override
    public void brivaroGetLockMsgList(String zigbeeUid, String lockId, long stlg, long endStlg, int page) {
        // The five-value overload sends a size of 0 with the given page, while the six-value
        // overload passes the caller's size.
        zigbeeModule.getLockMsgList(zigbeeUid, lockId, stlg, endStlg, 0, page);
    }

    @Override
    public void brivaroGetLockMsgList(String zigbeeUid, String lockId, long stlg, long endStlg, int size, int page) {
        // The module receives size before page, the same order as this method's parameters.
        zigbeeModule.getLockMsgList(zigbeeUid, lockId, stlg, endStlg, size, page);
    }

    @Override
    public void brivaroGetLockAlarmList(String zigbeeUid, String lockId, long stlg, long endStlg, int page) {
        // As with lock messages, this overload sends a size of 0 and the six-value overload passes
        // the caller's size.
        zigbeeModule.getLockAlarmList(zigbeeUid, lockId, stlg, endStlg, 0, page);
    }

    @Override
    public void brivaroGetLockAlarmList(String zigbeeUid, String lockId, long stlg, long endStlg, int size, int page) {
        // Size before page again, matching the lock message variant.
        zigbeeModule.getLockAlarmList(zigbeeUid, lockId, stlg, endStlg, size, page);
    }

    @Override
    public void brivaroDelLockMsg(String zigbeeUid, String lockId, int delType, String[] stlgids) {
        zigbeeModule.delLockMsg(zigbeeUid, lockId, delType, stlgids);
    }

    @Override
    public void euqesDelLockAlarm(String zigbeeUid, String lockId, int delType, String[] alarmids) {
        zigbeeModule.delLockAlarm(zigbeeUid, lockId, delType, alarmids);
    }

    /*
    函数：brivaroDevInfo
    功  能: 主动获取设备参数 / 功能
    参  数：
    arg1    : 设备id
    arg2   : app主动向设备请求的信息类型
    */
    @Override
    public void brivaroDevInfo(String arg1, int arg2) {
        // arg2 reaches getDevInfo unchanged; this class does not check it against any set of info
        // types.
        settingsModule.getDevInfo(arg1, arg2);
    }

    //PIR 传感器
    @Override
    public void setPirEnable(String deviceId, int enable) {
        // Uses sendPirEnable, not the setAlarmEnable that brivaroSetPirEnable uses.
        settingsModule.sendPirEnable(deviceId, enable);
    }

    // 铃声
    @Override
    public void setDoorRingTone(String deviceId, int ringTone) {
        settingsModule.sendDoorRingTone(deviceId, ringTone);
    }

    // 铃音量
    @Override
    public void setBellVol(String deviceId, int bellVol) {
        // Uses sendBellVolume, a different module call from the sendDoorbellVol used by
        // brivaroSetDoorbellVol and brivaroD1RingVol.
        settingsModule.sendBellVolume(deviceId, bellVol);
    }

    //布防时间
    @Override
    public void setAutoAlarmTime(String deviceId, int alarmTime) {
        // These generic setters use send* calls on DeviceSettings. The brivaroSetR700* methods
        // further down use separate setR700* calls on the same module for the same kinds of
        // settings.
        settingsModule.sendAutoAlarmTime(deviceId, alarmTime);
    }

    // 灵敏度
    @Override
    public void setAlarmSensitivity(String deviceId, int level) {
        settingsModule.sendAlarmSensitivity(deviceId, level);
    }

    // 告警模式
    @Override
    public void setAlarmMode(String deviceId, int mode) {
        settingsModule.sendAlarmMode(deviceId, mode);
    }

    // 停留警示音
    @Override
    public void setStayWarningTone(String deviceId, int tone) {
        settingsModule.sendStayWarningTone(deviceId, tone);
    }

    // 停留警示音音量
    @Override
    public void setStayWarningToneVol(String deviceId, int vol) {
        settingsModule.sendStayWarningToneVol(deviceId, vol);
    }

    // 停留警示时间
    @Override
    public void setStayWarningTime(String deviceId, int time) {
        settingsModule.sendStayWarningTime(deviceId, time);
    }

    // 摄像头分辨率
    @Override
    public void setCameraResol(String deviceId, int resol) {
        settingsModule.sendCameraResol(deviceId, resol);
    }

    //屏幕点亮设置
    @Override
    public void setScreenTimeout(String deviceId, int screenTime) {
        // Takes a single value through sendScreenTimeout. brivaroT1AutoBrightScreen passes an
        // enable flag and a time slice to setT1ScreenTimeout instead.
        settingsModule.sendScreenTimeout(deviceId, screenTime);
    }

    //屏幕亮度设置
    @Override
    public void setScreenLuminance(String deviceId, int screenLuminance) {
        // Same module call as brivaroScreenLuminance.
        settingsModule.setScreenLuminance(deviceId, screenLuminance);
    }

    /*
    函数：brivaroWakeUp
    功  能: 远程唤醒设备
    */
    @Override
    public void brivaroWakeUp(String deviceId) {
        settingsModule.sendWakeUp(deviceId);
    }

    /*
    函数：brivaroGetDevSettingDetailsUrl
    功  能: 获取设备设置详细参数信息URL
    */
    @Override
    public String brivaroGetDevSettingDetailsUrl(String deviceId, Long timeStamp) {
        // timeStamp is a boxed Long and is passed to userManager unchanged, including when it is
        // null.
        return userManager.getDevSettingDetailsUrl(deviceId, timeStamp);
    }

    /*
    函数：brivaroGetDevStateDetailsUrl
    功  能: 获取设备状态详细参数信息URL
    */
    @Override
    public String brivaroGetDevStateDetailsUrl(String deviceId) {
        return userManager.getDevStateDetailsUrl(deviceId);
    }

    /*
    函数：brivaroUpdateDevSettingsUrl
    功  能: 获取修改设备属性URL
    */
    @Override
    public String brivaroUpdateDevSettingsUrl(String deviceId) {
        return userManager.getUpdateDevSettingsUrl(deviceId);
    }

    /*
    函数：brivaroGetLockMsgUrl
    功  能: 获取门锁消息记录URL
    */
    @Override
    public URL brivaroGetLockMsgUrl(String zigbeeUid, String lockId, long stlg, long endStlg, int size, int page) {
        // Returns a URL, while brivaroGetLockMsgListUrl below returns a String. Both come straight
        // from userManager with the arguments unchanged.
        return userManager.brivaroGetLockMsgUrl(zigbeeUid, lockId, stlg, endStlg, size, page);
    }

    /*
    函数：brivaroGetLockMsgListUrl
    功  能: 获取门锁消息列表URL
    */
    @Override
    public String brivaroGetLockMsgListUrl(String zigbeeUid, long startTime, long endTime, int size, int page) {
        return userManager.brivaroGetLockMsgListUrl(zigbeeUid, startTime, endTime, size, page);
    }

    /*
    函数：brivaroDelLockMsgListUrl
    功  能: 删除门锁消息列表URL
    */
    @Override
    public String brivaroDelLockMsgListUrl() {
        return userManager.brivaroDelLockMsgListUrl();
    }

    /*
    函数：brivaroGetLockAlarmUrl
    功  能: 获取门锁告警消息记录URL
    */
    @Override
    public URL brivaroGetLockAlarmUrl(String zigbeeUid, String lockId, long startStamp, long endStamp, int size, int page) {
        // Returns a URL, like brivaroGetLockMsgUrl, while the list variant below returns a String.
        return userManager.brivaroGetLockAlarmUrl(zigbeeUid, lockId, startStamp, endStamp, size, page);
    }

    /*
    函数：brivaroGetLockAlarmListUrl
    功  能: 获取门锁告警消息列表URL
    */
    @Override
    public String brivaroGetLockAlarmListUrl(String zigbeeUid, long startStamp, long endStamp, int size, int page) {
        return userManager.brivaroGetLockAlarmListUrl(zigbeeUid, startStamp, endStamp, size, page);
    }

    /*
    函数：brivaroDelLockAlarmListUrl
    功  能: 删除门锁告警消息列表URL
    */
    @Override
    public String brivaroDelLockAlarmListUrl() {
        return userManager.brivaroDelLockAlarmListUrl();
    }

    /*
    函数：brivaroSetUnLockRemindUrl
    功  能: 门锁没有关闭提醒设置
    参  数：
    arg1  : 设备id
    arg2  ： enable
    */
    @Override
    public String brivaroSetUnLockRemindUrl(String deviceId, int enable) {
        return userManager.getUnLockRemindUrl(deviceId, enable);
    }

    /*
     * 函数：brivaroCreateTemporaryPwd
     * 功  能: 门锁设备设置临时密码
     * 参  数：
     *      arg1 : 设备id
     *      arg2 : 密码
     */
    @Override
    public void brivaroCreateTemporaryPwd(String arg1, String arg2) {
        // This is the two-argument temporary password. brivaroSetE1ProTemPass further down uses
        // setE1ProTempPassword and also takes an access count.
        settingsModule.sendE1ProTempPassword(arg1, arg2);
    }

    /*
     * 函数：brivaroOpenEDevLock
     * 功  能: 密码开门
     * 参  数：
     *      arg1 : 设备id
     *      arg2 : 密码
     */
    @Override
    public void brivaroOpenEDevLock(String arg1, String arg2) {
        settingsModule.openEDevLock(arg1, arg2);
    }

    /**
     * 函数：brivaroNotifyDevUpgrade
     * 功  能: 通知设备升级
     * 参  数：
     * arg1 : 设备id
     */
    @Override
    public void brivaroNotifyDevUpgrade(String arg1) {
        settingsModule.notifyDevUpgrade(arg1);
    }

    /**
     * 功  能: 恢复出厂设置
     * 参  数：
     * arg1 : 设备id
     */
    @Override
    public void brivaroNotifyDevRestore(String arg1) {
        // Uses notifyDevRestore. brivaroSetR700Restore and brivaroSetM1Restore use per-model calls
        // that also take an int.
        settingsModule.notifyDevRestore(arg1);
    }

    /**
     * 函数：brivaroRemoteRestartDev
     * 功  能: 远程重启设备
     * 参  数：
     * arg1 : 设备id
     */
    @Override
    public void brivaroRemoteRestartDev(String arg1) {
        settingsModule.remoteRestartDev(arg1);
    }

    /**
     * 函数：brivaroDelDev
     * 功  能: 删除设备
     * 参  数：
     * arg1 : 设备id
     */
    @Override
    public void brivaroDelDev(String arg1) {
        // Goes through DeviceSettings.delDev, whereas brivaroDelDevice above goes through
        // userManager.delBuddy.
        settingsModule.delDev(arg1);
    }

    @Override
    public void brivaroVoiceReply(String deviceId, int reply) {
        settingsModule.sendVoiceReply(deviceId, reply);
    }

    @Override
    public void brivaroChangeSound(String sid, int sound) {
        callModule.changeSound(sid, sound);
    }

    @Override
    public void setBuddy(Buddy buddy) {
        userManager.setBuddy(buddy);
    }

    @Override
    public void brivaroCameraSwitch(String arg1) {
        userManager.brivaroCameraSwitch(arg1);
    }

    @Override
    public void brivaroSwitchPhone(String arg1, int arg2) {
        userManager.brivaroSwitchPhone(arg1, arg2);
    }

    //绑定R700或门锁到M1
    @Override
    public void equesbandR700OrLockToM1(String m1Uid, boolean flag) {
        settingsModule.bindR700Request(m1Uid, flag);
    }

    @Override
    public void brivaroM1NetConnectStatus(String m1Uid) {
        settingsModule.getM1WifiType(m1Uid);
    }

    @Override
    public void brivaroM1NetList(String m1Uid) {
        settingsModule.getM1WifiList(m1Uid);
    }

    @Override
    public void brivaroM1SetNetLinkMode(String m1Uid, int linkType, String ssid, String password) {
        settingsModule.connectM1Wifi(m1Uid, linkType, ssid, password);
    }

    @Override
    public void brivaroSetM1LightSwitch(String m1Uid, int lightSwitch) {
        settingsModule.setM1LightSwitch(m1Uid, lightSwitch);
    }

    @Override
    public void brivaroSetM1LightColor(String m1Uid, int LightSwitch, int LightColorWarm, int LightColorBlue, int LightColorGreen) {
        settingsModule.setM1LightColor(m1Uid, LightSwitch, LightColorWarm, LightColorBlue, LightColorGreen);
    }

    @Override
    public void brivaroM1OpenLock(String m1Uid, String intelligentUid, String password) {
        settingsModule.getM1OpenLockInfo(m1Uid, intelligentUid, password);
    }

    @Override
    public void brivaroSetR700DoorbellRingtone(String arg1, int arg2, int arg3) {
        settingsModule.setR700DoorBellRing(arg1, arg2, arg3);
    }

    @Override
    public void brivaroSetR700DoorbellRingVol(String arg1, int arg2, int arg3) {
        settingsModule.setR700DoorbellRingVol(arg1, arg2, arg3);
    }

    /**
     * 摄像头分辨率
     *
     * @param deviceId 门铃标识
     */
    @Override
    public void brivaroSetR700CameraResol(String deviceId, int enable) {
        settingsModule.setR700CameraResol(deviceId, enable);
    }

    /**
     * 一键开门
     *
     * @param deviceId 门铃标识
     */
    @Override
    public void brivaroSendAKeyOpenLock(String deviceId) {
        settingsModule.sendAKeyOpenLock(deviceId);
    }

    /**
     * 设置设备端视野角度
     *
     * @param deviceId 门铃标识
     */
    @Override
    public void brivaroSetR700CameraAngle(String deviceId, int resol) {
        settingsModule.setR700CameraAngle(deviceId, resol);
    }

    /**
     * 启动宠物喂食
     */
    @Override
    public void brivaroSendAnimalFood(String arg1, int arg2) {
        // Pet feeding, the feeding plan and lock management commands go through userManager rather
        // than DeviceSettings.
        userManager.brivaroSendAnimalFood(arg1, arg2);
    }

    /**
     * 门锁管理命令
     */
    @Override
    public void brivaroLockManageCommand(String arg1, String arg2, String arg3, int arg4, int arg5, int arg6) {
        userManager.brivaroLockManageCommand(arg1, arg2, arg3, arg4, arg5, arg6);
    }

    /**
     * 设备 自动布防
     */
    @Override
    public void brivaroSetR700AlarmEnable(String arg1, int arg2) {
        settingsModule.setR700AlarmEnable(arg1, arg2);
    }

    /**
     * 设备 布防时间
     */
    @Override
    public void brivaroSetR700AutoAlarmTime(String arg1, int arg2) {
        settingsModule.setR700AutoAlarmTime(arg1, arg2);
    }

    /**
     * 设备 布防灵敏度
     */
    @Override
    public void brivaroSetR700AlarmSensitivity(String arg1, int arg2) {
        settingsModule.setR700AlarmSensitivity(arg1, arg2);
    }

    /**
     * 设备 告警模式
     */
    @Override
    public void brivaroSetR700AlarmMode(String arg1, int arg2) {
        settingsModule.setR700AlarmMode(arg1, arg2);
    }

    /**
     * 设备 警铃铃声
     */
    @Override
    public void brivaroSetR700AlarmRingtone(String arg1, int arg2) {
        settingsModule.setR700AlarmRingtone(arg1, arg2);
    }

    /**
     * 设备 警铃音量
     */
    @Override
    public void brivaroSetR700AlarmRingvol(String arg1, int arg2) {
        settingsModule.setR700AlarmRingvol(arg1, arg2);
    }

    /**
     * 设置 门铃灯光
     */
    @Override
    public void brivaroSetDoorBellLamp(String arg1, int arg2) {
        // Uses setR700DoorBellLight, which is separate from the sendDoorbellLightEnable used by
        // brivaroSetDoorbellLight.
        settingsModule.setR700DoorBellLight(arg1, arg2);
    }

    /**
     * 设置 确认升级
     */
    @Override
    public void brivaroSetR700UpdateConfirm(String arg1, int arg2) {
        settingsModule.setR700UpdateConfirm(arg1, arg2);
    }

    @Override
    public void brivaroSetM1UpdateConfirm(String arg1, int arg2) {
        settingsModule.setM1UpdateConfirm(arg1, arg2);
    }

    /**
     * 设置 恢复出厂设置
     */
    @Override
    public void brivaroSetR700Restore(String arg1, int arg2) {
        settingsModule.setR700Restore(arg1, arg2);
    }

    /**
     * 设置 恢复出厂设置
     */
    @Override
    public void brivaroSetM1Restore(String arg1, int arg2) {
        settingsModule.setM1Restore(arg1, arg2);
    }

    //上传日志
    @Override
    public void brivaroUploadM1AndR700Log(String arg1) {
        // One module call, uploadLogM1, serves this combined M1 and R700 log upload.
        settingsModule.uploadLogM1(arg1);
    }

    //删除R700下的关联智能设备
    @Override
    public void brivaroRmSmartDev(String arg1, int arg2, String arg3) {
        settingsModule.rmSmartDev(arg1, arg2, arg3);
    }

    //停留提醒持续时间
    @Override
    public void brivaroLingerAlarmTime(String deviceId, int arg2) {
        settingsModule.setT1LingerAlarmTime(deviceId, arg2);
    }

    @Override
    public void brivaroScreenLuminance(String deviceId, int arg2) {
        settingsModule.setScreenLuminance(deviceId, arg2);
    }

    @Override
    public void brivaroSendAnimlFoodPlan(String uid, String[] arg2) {
        userManager.brivaroSendAnimalFoodPlan(uid, arg2);
    }

    @Override
    public void brivaroT1AutoBrightScreen(String deviceId, int enable, int timeSlice) {
        // Both enable and timeSlice go to setT1ScreenTimeout, unlike setScreenTimeout above, which
        // passes one value to sendScreenTimeout.
        settingsModule.setT1ScreenTimeout(deviceId, enable, timeSlice);
    }

    @Override
    public void brivaroT1RangeSensor(String deviceId, int enable, int recv) {
        settingsModule.setT1RangeSensor(deviceId, enable, recv);
    }

    @Override
    public void brivaroT1FormatSD(String deviceId, int type) {
        settingsModule.setT1FormatSD(deviceId, type);
    }

    @Override
    public void brivaroT1RemoteRestart(String deviceId) {
        settingsModule.setT1RemoteRestart(deviceId);
    }

    @Override
    public void brivaroT1UploadLog(String deviceId, int arg2) {
        settingsModule.setT1UploadLog(deviceId, arg2);
    }

    @Override
    public void brivaroT1WorkMode(String deviceId, int mode) {
        settingsModule.setT1WorkMode(deviceId, mode);
    }

    @Override
    public void brivaroT1NightMode(String deviceId, int mode) {
        settingsModule.setT1NightMode(deviceId, mode);
    }

    @Override
    public void brivaroT1RingRemindTmallSw(String deviceId, int enable) {
        settingsModule.setT1RingRemindTmallSw(deviceId, enable);
    }

    @Override
    public void brivaroT1NotIdentifyRemindTmallSw(String deviceId, int enable) {
        settingsModule.setT1NotIdentifyTmallSw(deviceId, enable);
    }

    @Override
    public void brivaroT1FirstIdentifyRemindTmallSw(String deviceId, int enable) {
        settingsModule.setT1FirstIdentifyTmallSw(deviceId, enable);
    }

    @Override
    public void brivaroBackLightStatus(String uid, int arg2) {
        settingsModule.setBackLightStatus(uid, arg2);
    }

    @Override
    public void brivaroE1ProOpenLock(String uid, String arg2, String arg3, Long arg4) {
        // arg4 is a boxed Long passed through unchanged, so a null value reaches openE1ProLock as
        // null.
        settingsModule.openE1ProLock(uid, arg2, arg3, arg4);
    }

    @Override
    public void brivaroLockSwitchCamera(String deviceId, int siid) {
        settingsModule.switchCamera(deviceId, siid);
    }

    @Override
    public void brivaroSetE1ProTemPass(String uid, String passwd, int accessTimes) {
        settingsModule.setE1ProTempPassword(uid, passwd, accessTimes);
    }

    @Override
    public void brivaroD1OpenLock(String uid, String arg2) {
        settingsModule.openD1Lock(uid, arg2);
    }

    @Override
    public void brivaroD1RingVol(String uid, int volume) {
        // Uses the same volume command as brivaroSetDoorbellVol.
        settingsModule.sendDoorbellVol(uid, volume);
    }

    @Override
    public void brivaroD1Reset(String deviceId) {
        settingsModule.resetD1(deviceId);
    }

    @Override
    public void brivaroDownloadIot(String deviceId) {
        settingsModule.downloadIot(deviceId);
    }

    @Override
    public void brivaroTs2Mp4(String inputFileName, String outFileName, int vType) {
        // Calls VideoCall directly and touches no field of this class: no module, engine or login
        // state is involved.
        VideoCall.ts2mp4(inputFileName, outFileName, vType);
    }

    @Override
    public void brivaroReplyMsg(String[] replyInfo) {
        int length = replyInfo.length;
    }

    @Override
    public void brivaroM1DeviceDiscovery(String arg1, String arg2) {
        // Like brivaroTs2Mp4, this calls VideoCall directly and touches no field of this class.
        VideoCall.resumeM1DeviceDiscovery(arg1, arg2);
    }


    @Override
    public String brivaroM1SearchDevice() {
        // Returns the string from VideoCall.resumeM1SearchDevice unchanged, including null.
        String M1JsonRespond = VideoCall.resumeM1SearchDevice();
        return M1JsonRespond;
    }

    // ---------------------  MessageHandler 消息处理  ---------------------

    @Override
    public void handleMethod(EngineMessage msg)
    {

    }
}
