/*
 * Declares the operations a client of the shared core can call: open, login and logout, buddy
 * lookup, call setup with a Surface, and a long run of device commands, settings and record
 * queries, many keyed by a device id string. ICVSSInstanceCreator.createUserInstance returns its
 * ICVSSInstanceImpl through this interface, so that class implements it, and the creator has
 * already called open with the caller's role before handing it out. Groups of methods target
 * device families named in their method names, such as M1, R700, T1 and E1Pro.
 */
package com.brivaro.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.core.IOTCoreImpl;

import java.io.IOException;
import java.net.URL;

/**
 * 用户实例所需接口
 */
public interface ICVSSUserInstance {
    /**
     * Receives the same three arguments ICVSSInstanceCreator passes when it builds the core,
     * including an ApiUrls whose roleType the creator sets. It is the only method here declared to
     * throw IOException.
     */
    void open(ApiUrls apiUrls, ICVSSListener sipListener, IOTListener ioCallBack) throws IOException;
    /**
     * Removal takes a bid string, while getBuddyByUid below looks up by a uid string.
     */
    void removeBuddiesByBid(String bid);
    String getBrivaroSdkVersion();

    /**
     * 获取IOT 协议
     * @return IOTCoreImpl
     */
    IOTCoreImpl getIOT();

    /**
     * setBuddy takes a whole Buddy object; getBuddyByUid returns a Buddy for a uid string.
     */
    void setBuddy(Buddy buddy);

    Buddy getBuddyByUid(String uid);
    /**
     * brivaroLogin takes a phone number and password; brivaroLoginAutoConnect takes the same arguments
     * and may reconnect on its own.
     */
    void brivaroLogin(final Context context, final String phone, final String pwd,final String sipUrl, final String pushid);
    void brivaroLoginAutoConnect(Context context, String phone, String pwd, final String sipUrl, final String pushid);
    /**
     * A third login path that takes an access token and push id instead of phone, password and SIP
     * url; no autoconnect variant exists for it.
     */
    void brivaroAccessTokenLogin(final Context context, final String accessToken, final String pushId);
    /**
     * Takes a single boolean flag and no context or account; brivaroIsLogin below returns a
     * boolean.
     */
    void brivaroUserLogOut(final boolean b);
    boolean brivaroIsLogin();

    /**
     * Takes only the device id; brivaroOpenCall below carries its own isWakeUp flag as well.
     */
    void brivaroWakeUp(String devID);
    /**
     * Returns a String that the caller later needs for brivaroCloseCall and changeSurface, which
     * take a bid alongside devID.
     */
    String  brivaroOpenCall(final String pid,final Surface surface,int camera,int videoRatio,boolean needAudio,int videoPlayDirection,boolean mute, boolean isWakeUp, int videoQuality);
    void brivaroCloseCall(final String bid,final String devID);

    /**
     * Sets autoconnect by boolean alone, separate from choosing brivaroLoginAutoConnect over
     * brivaroLogin.
     */
    void  autoConnectNetWorkState(boolean autoConnect);
    void  changeSurface(String bid, Surface surface);


    void setScreenLuminance(String devID, int lightness);
    void brivaroGetDeviceList();
    void brivaroSetDeviceNick(String devID, final String name);
    void setPirEnable(String devID, int enable);


    /** 获取,当前登录帐号用户的二维码*/
    Bitmap brivaroCreateQrcode(  String account, String sn, String userName, String clientPublicKey, int width, int height);
    void brivaroGetLockList(String devID);
    void brivaroOpenLock(String devID, String lockID, String name);
    /**
     * Eight-int overload; the one below adds tmpOpenLock and tmpOpenLockTime, with all values
     * passed as ints in the declared order.
     */
    void brivaroSetDevicePirInfo(String devID,int enable,int sensitive,int waitTime,int alarmVolume,int startTime,int endTime,int linkStatus);
    void brivaroSetDevicePirInfo(String devID, int enable, int sensitive, int waitTime, int alarmVolume,
                               int startTime, int endTime, int linkStatus, int tmpOpenLock, int tmpOpenLockTime);
    void brivaroAudioPlayEnable(boolean enable, String pid);

    void brivaroAudioRecordEnable(boolean enable, String pid);

    /**
     * Takes a serial number as int plus an image path and pixel width and height, unlike most
     * setters here, which take a devID and one int.
     */
    void brivaroSnapCapture(String devID,int sn,String imgPath,int width,int height);

    void brivaroChangeWifi(String devID, String ssid,String wifiPass);

    void brivaroSetDoorbellVol(String devID, int volume);

    void brivaroDelDevice(String devID);

    void brivaroSetDoorbellLight(String devID, int enable);

    void brivaroSetDoorbellSleepMode(String devID, int flag);

    void brivaroSetDoorbellRingtone(String devID, int ringFile);

    void setAlarmMode(String devID, int value);

    void setAlarmSensitivity(String devID, int value);

    void setAutoAlarmTime(String devID, int value);

    void setStayWarningToneVol(String devID, int value);

    void setStayWarningTone(String devID, int ringFile);

    void setStayWarningTime(String devID, int value);

    void setDoorRingTone(String devID, int ringFile);

    void setBellVol(String devID, int volume);

    void setScreenTimeout(String devID, int value);

    void setCameraResol(String devID, int value);

    /**
     * Exists alongside brivaroDelDevice; the two take the same argument.
     */
    void brivaroDelDev(String devID);

    /**
     * Messages to delete come in a String array together with an accountID int; the array length
     * is not passed separately.
     */
    void brivaroDelAlarmMessage(String devID, String[] messageArray, int accountID);

    /**
     * Four-argument form; the overload below adds requestNum and language ints.
     */
    void brivaroGetAlarmMessageList(String devID,long timestamp,long serial,int flag);

    void brivaroGetAlarmMessageList(String devID,long timestamp,long serial,int flag,int requestNum, int language );

    /**
     * Returns a java.net.URL for the given devID and fileName; brivaroGetThumbUrl and the lock and
     * ring URL getters follow the same shape.
     */
    URL  brivaroGetAlarmFileUrl(final String devID, final String fileName);

    void brivaroD1OpenLock(String devID, String user);

    void brivaroD1RingVol(String devID, int vol);

    void brivaroD1Reset(String devID);

    void brivaroSetDoorBellLamp(String devID, int value);
    void brivaroSwitchPhone(String devID,int phone);
    void brivaroSendAKeyOpenLock(String devID);
    void brivaroVoiceReply(String devID, int num);
    void brivaroReplyMsg(String[] msgs);
    void brivaroGetDevicePirInfo(String devID);
    void brivaroCameraSwitch(String devID);
    void brivaroDeviceLogUpload(String devID);
    void brivaroDownloadIot(String devID);
    void brivaroSetPirEnable(String devID, int enable);
    void brivaroUpgradeDevice(String devID);
    void brivaroChangeSound(String devID, int soundValue);


    void brivaroUploadM1AndR700Log(String devID);

    void brivaroM1NetConnectStatus(String devID);
    void brivaroM1NetList(String devID);
    void brivaroSetM1Restore(String devID, int value);
    void brivaroSetM1LightSwitch(String devID, int value);
    void brivaroSetM1LightColor(String devID, int colurValue, int backLight, int cycleValue, int runValue);
    void brivaroM1SetNetLinkMode(String devID, int mode, String ssid, String pwd);
    /**
     * The only M1 method without a devID, and the only one that returns a String.
     */
    String brivaroM1SearchDevice();
    void brivaroM1OpenLock(String devID, String account, String lockName);
    void brivaroSetM1UpdateConfirm(String devID, int flag);
    void brivaroNotifyDevUpgrade(String devID);
    void brivaroNotifyDevRestore(String devID);
    void brivaroUpgradeUsbDevice(String devID);
    void brivaroM1DeviceDiscovery(String devID, String name);


    void brivaroSetR700UpdateConfirm(String devID, int value);
    void brivaroSetR700Restore(String devID, int value);
    void brivaroSetR700DoorbellRingVol(String devID, int ring, int mp3);
    void brivaroSetR700DoorbellRingtone(String devID, int type, int val);
    void brivaroSetR700CameraResol(String devID, int channel);
    void brivaroSetR700CameraAngle(String devID, int value);
    void brivaroSetR700AlarmMode(String devID, int userId);
    void brivaroSetR700AutoAlarmTime(String devID, int value);
    void brivaroSetR700AlarmEnable(String devID, int enable);
    void brivaroSetR700AlarmSensitivity(String devID, int sensitivity);
    void brivaroSetR700AlarmRingtone(String devID, int ringtone);
    void brivaroSetR700AlarmRingvol(String devID, int value);
    URL brivaroGetThumbUrl(String devID, String imgName);
    void brivaroLingerAlarmTime(String devID, int value);
    void brivaroRemoteRestartDev(String devID);
    void brivaroRestartDevice(String devID);
    void brivaroScreenLuminance(String devID, int value);
    void brivaroBackLightStatus(String devID, int value);


    void brivaroAckAddResponse(String mTagUid, int result);
    /**
     * This and the next method take no arguments and return a String, unlike the URL-returning
     * getters further down.
     */
    String brivaroDelLockMsgListUrl();
    String brivaroDelLockAlarmListUrl();
    void euqesDelLockAlarm(String devID, String lockID, int numType, String[] status);

    /**
     * command, startTime and type are plain ints, so this signature does not constrain which codes
     * are valid.
     */
    void brivaroLockManageCommand(String devID, String lockID, String user, int command,int startTime,int type);
    void brivaroCreateTemporaryPwd(String devID, String user);

    void brivaroLockSwitchCamera(String devID, int passCode);
    void brivaroOpenEDevLock(String mTagUid, String mTagCloseLockDeviceID);
    String brivaroSetUnLockRemindUrl(String mTagUid, int i);
    /**
     * The five-argument overload omits pagesize; the six-argument form takes it explicitly.
     */
    void brivaroGetLockAlarmList(String uid, String lockuid,long start, long endTime, int page, int pagesize);
    void brivaroGetLockAlarmList(String uid, String lockuid,long start, long endTime, int page);
    /**
     * Two forms of the same lock alarm query address: this one returns a String from a single id,
     * the next a java.net.URL from uid and lockuid.
     */
    String brivaroGetLockAlarmListUrl(String mTagUid,long start, long endTime, int page, int pagesize);
    URL brivaroGetLockAlarmUrl(String uid, String lockuid, long start, long endTime, int page, int pagesize);
    void brivaroDelLockMsg(String mTagUid, String uid, int num, String[] delMsg);
    /**
     * This overload names its first parameter devId where the next says uid; in both it is the
     * first String of the same list query.
     */
    void brivaroGetLockMsgList(String devId,String lockuid, long start, long endTime, int page, int pagesize);
    void brivaroGetLockMsgList(String uid, String lockuid,long start, long endTime, int page);
    String brivaroGetLockMsgListUrl(String clouduid, long start, long endTime, int page, int pagesize);
    URL brivaroGetLockMsgUrl(String uid, String lockuid, long start, long endTime, int page, int pagesize);

    /**
     * The five-argument overload adds a requestType int.
     */
    void brivaroGetRingRecordList(String uid, long startTime, long endTime, int page);
    void brivaroGetRingRecordList(String uid, long startTime, long endTime, int page, int requestType);
    URL brivaroGetRingPictureUrl(String uid, String fileName);
    void brivaroDelRingRecord(String uid, String[] sns, int opType);
    /**
     * endTime is a boxed Long here, while the list queries use primitive long, so callers can pass
     * null at compile time.
     */
    void brivaroE1ProOpenLock(String mTagUid, String mTagCloseLockDeviceID, String currentPwdValue, Long endTime);

    void brivaroSetE1ProTemPass(String mTagUid, String mTagCloseLockDeviceID, int timeValue);
    void brivaroT1WorkMode(String uid, int param);
    void brivaroT1NightMode(String uid, int param);
    void brivaroT1AutoBrightScreen(String uid, int enable, int light);
    void brivaroT1RangeSensor(String uid, int level, int enable);
    void brivaroT1RemoteRestart(String uid);
    void brivaroT1UploadLog(String uid, int lev);
    void brivaroDevInfo(String uid, int deviceType);
    void brivaroTs2Mp4(String uid, String recordName, int clientId);
    void brivaroRmSmartDev(String uid, int dtype, String sn);
    void brivaroSendAnimlFoodPlan(String uid, String[] planInfo);
    String brivaroGetDevStateDetailsUrl(String uid);
    /**
     * Also takes a boxed Long timestamp, unlike the primitive long timestamps of the alarm and
     * lock list queries.
     */
    String brivaroGetDevSettingDetailsUrl(String uid, Long timestamp);
    String brivaroUpdateDevSettingsUrl(String uid);
    void brivaroT1RingRemindTmallSw(String uid, int sw);
    void brivaroT1NotIdentifyRemindTmallSw(String uid, int sw);
    void brivaroT1FirstIdentifyRemindTmallSw(String uid, int dayOfMonth);
    void brivaroSendAnimalFood(String uid, int sw);
    /**
     * Takes a boolean bind rather than an int flag, unlike the int sw and enable switches around
     * it.
     */
    void equesbandR700OrLockToM1(String uid, boolean bind);
    void brivaroT1FormatSD(String uid, int i);

}
