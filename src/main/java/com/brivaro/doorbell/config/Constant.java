/*
 * Collects shared constant values in one class: string keys and labels, integer codes for
 * messages, events, requests and states, server host and scheme strings, and arrays of Android
 * permission names. Every field is public, static and final, and the class has no methods or
 * instance state, so fields are read by class name and no call order is involved. Integer codes
 * are grouped by purpose, and the same number recurs across groups, so a code only has meaning
 * next to the group it is compared with.
 */
package com.brivaro.doorbell.config;

import android.Manifest;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance holds
 * nothing. Every String or primitive field initialised from a literal is a compile-time constant,
 * and Java places such values directly into each class that uses them when that class is built.
 * Changing a value therefore needs every user rebuilt too.
 */
public class Constant {

    /**
     * These three string values are the only ones in this group that are not short key names;
     * their contents are used as given, and anything that must match them elsewhere has to be
     * changed in step.
     */
    public static final String SERVER_APPID = "YOUR_APP_ID";
    public static final String DEF_KEYID = "YOUR_KEY_ID";
    public static final String OFFICIAL_SERVER_APPKEY = "YOUR_APP_KEY";
    /**
     * From here on most strings are short identifiers. String comparison in Java is
     * case-sensitive, so USERNAME ("username") and USERPRES_USERNAME ("userName") are two distinct
     * keys even though they differ only in one capital letter.
     */
    public static final String OLD_PASSWORD = "oldPassWord";
    public static final String USERNAME = "username";
    public static final String USERPRES_USERNAME = "userName";
    public static final String USERPRES_PASSWORD = "passWord";
    /**
     * USERPRES_TOKEN and TOKEN below hold different strings, so an entry written under one cannot
     * be read back under the other.
     */
    public static final String USERPRES_TOKEN = "userPres_token";
    public static final String LOGIN = "login";
    public static final String LOGIN_RESULT = "loginResult";
    public static final String GET_MSG_COUNT_LOG = "GetMessageCountThread";
    public static final String DEVICE_NICK = "deviceNick";
    public static final String TOKEN = "token";
    public static final String MYDEVICE = "myDevice";
    public static final String DELRESULT = "delresult";
    /**
     * The INCOMING_* keys all start with the same "inComing" text but end differently, so each
     * names its own entry; INCOMING_DEVICE_BACKGROUND alone starts with a lower-case "incoming".
     */
    public static final String INCOMING_FLAG = "inComingFlag";
    public static final String INCOMING_UID = "inComingUid";
    public static final String INCOMING_NICK = "inComingNick";
    public static final String INCOMING_SID = "inComingSid";
    public static final String INCOMING_FROM = "inComingFrom";
    public static final String INCOMING_FLAG_NOTIFY = "inComingFlagNotify";
    public static final String INCOMING_DEVICE_BACKGROUND = "incomingDeviceBackGround";
    public static final String INCOMING_FLAG_HANGUP_CALL = "inComingFlagHangupCall";
    public static final String GETBUDDYS = "getBuddys";
    public static final String RENAMEBUDDY = "reNameBuddy";
    public static final String RENAMERESULT = "reNameResult";
    public static final String DELETE_BUDDY = "delBuddy";
    public static final String GET_DEVICEINFO = "get_deviceinfo";
    public static final String NEW_BIND = "new_bind";
    public static final String QUERY_ALARM_DEVSN = "queryAlarmDevsn";
    public static final String GET_UNREAD_MESSAGE_COUNT = "get_unread_message_count";
    public static final String GET_UNREAD_ALARM = "get_unread_alarm";
    public static final String GET_UNREAD_VISITORRECORD = "get_unread_visitorRecord";
    public static final String GET_UNREAD_RINGLIST = "get_unread_ringlist";
    public static final String RINGLIST_BID = "ringlist_bid";
    public static final String RINGLIST_ISNULL = "ringlist_is_null";
    public static final String ALARM_INFO_EDITABLE = "editableMode";
    public static final String ALARM_LIST = "alarmList";
    public static final String ALARM_LIST_ISNULL = "alarmListIsNull";
    public static final String ALARM_VIDEO_WIDTH = "alarmVideoWidth";
    public static final String ALARM_VIDEO_HEIGHT = "alarmVideoHeight";
    public static final String ALARM_VIDEO_LOCALPATH = "alarmVideoLocalPath";
    public static final String CLIENT_FORE_BACK_GROUND_TAG = "mForeBackFlag";
    public static final String GET_DEVLIGHT_RESULT = "getDevlightResult";
    public static final String GET_ALARMRESULT = "getAlarmResult";
    public static final String UNREAD_ALARM_STARTTIMES = "unReadAlarmStartTimes";
    public static final String GET_ALARMSETTING = "getAlarmSetting";
    public static final String SET_ALARMSETTING_RESULT = "setAlarmSettingResult";
    public static final String NEW_ALARMUINFO = "New_AlarmInfo";
    public static final String ALARM_MESSAGE_TYPE = "alarmMessageType";
    public static final String LOCK_MESSAGE_TYPE = "lockMessageType";
    /**
     * "close" and "open" here are also used elsewhere: SERVICE_STATUS_OPEN holds the same "open",
     * so String.equals cannot tell a call status from a service status. Only the field a value is
     * compared against separates them.
     */
    public static final String CALL_STATUS_CLOSE = "close";
    public static final String CALL_STATUS_OPEN = "open";
    /**
     * Each of these three values begins with an underscore. When one is appended to another
     * string, that underscore acts as the separator, so for example "dev" followed by
     * FAILED_DEV_OFFLINE gives "dev_Failed_DevOffLine".
     */
    public static final String FAILED_USER_OFFLINE = "_Failed_UserOffLine";
    public static final String FAILED_DEV_OFFLINE = "_Failed_DevOffLine";
    public static final String FAILED_NETWORK_NOT_CONNECTED = "_Failed_Network_Not_Connected";
    public static final String CANCEL_CLIENT_ACTION = "notifyCancel";
    public static final String INSTALL_CLIENT_ACTION = "notifyInstall";
    /**
     * The METHOD_* strings share the "method_" prefix, and the *_RESULT, *_RESULTCODE and
     * *_RESULTMESSAGE forms differ only by suffix. A prefix test with startsWith("method_upload")
     * would match several of them, so exact equals is needed to pick one.
     */
    public static final String METHOD_UPGRADE = "method_upgrade";
    public static final String METHOD_UPGRADE_RESULT = "method_upgrade_result";
    public static final String METHOD_UPLOAD_LOG_RESULT = "method_uploadlog_result";
    public static final String METHOD_GET_SERVERIP_REGISTER = "method_get_serverip_register";
    public static final String METHOD_UPLOADLOG_CLIENT = "method_uploadlog_client";
    public static final String METHOD_UPLOADLOG_CLIENT_RESULTCODE = "method_uploadlog_client_result_code";
    public static final String METHOD_UPLOADLOG_CLIENT_RESULTMESSAGE = "method_uploadlog_client_result_message";
    public static final String METHOD_UPLOADLOG_DONE = "method_uploadlog_done";
    /**
     * METHOD and PARAM are plain lower-case words and are easy to collide with other keys; any new
     * key with the same text would address the same entry.
     */
    public static final String METHOD = "method";
    public static final String PARAM = "param";
    /**
     * PT holds the same "android" text as PLATFORM_ANDROID further down, so the two are
     * interchangeable wherever only the string value is compared.
     */
    public static final String PT = "android";
    public static final String OPERATION_TYPE = "operationType";
    public static final String SET_ALARMSETTING = "setAlarmSetting";
    /**
     * The three DEVICE_ALARMSETTING_* keys share the "devAlarmSetttingValues" stem, spelled as
     * shown with three t's; code that builds or matches these keys by hand has to use that exact
     * spelling.
     */
    public static final String DEVICE_ALARMSETTING_VALUES = "devAlarmSetttingValues";
    public static final String DEVICE_ALARMSETTING_VALUESFLAG = "devAlarmSetttingValuesFlag";
    public static final String DEVICE_ALARMSETTING_VALUES_EXTRA = "devAlarmSetttingValuesExtra";
    public static final String DEVICE_ALARM_MODE_VALUES = "devAlarmModeValues";
    public static final String DEVICE_ALARM_MODE_LONG_RECORD = "long_record";
    public static final String DEVICE_ALARM_MODE_VIDEO_TIME = "video_time";
    public static final String DEVICE_ALARM_VOLUME_VALUES = "devAlarmVolumeValues";
    public static final String M1_OR_R700_DEVICE_RING_TONE_VALUES = "m1_r700_ring_tone_value";
    public static final String M1_OR_R700_DEVICE_RING_VOLUME_VALUES = "m1_r700_ring_volume_value";
    public static final String M1_OR_R700_CAMERA_RESOLUTION_VALUES = "m1_r700_camera_resolution_value";
    public static final String M1_OR_R700_CAMERA_ANGLE_VALUES = "m1_r700_camera_angle_value";
    public static final String DOWNLOAD_PHOTO_FLAG = "user_photo_download_flag";
    /**
     * "get" and "set" here are repeated by SHAREPREFERENCE_LOGIN_GET and
     * SHAREPREFERENCE_LOGIN_SET, so all four fields compare equal in pairs by value.
     */
    public static final String SHAREPREFERENCE_TYPE_GET = "get";
    public static final String SHAREPREFERENCE_TYPE_SET = "set";
    public static final String AID = "aid";
    public static final String UID = "uid";
    public static final String BID = "bid";
    public static final String NID = "nid";
    public static final String CODE = "code";
    /**
     * ERROR_COM is the string "ERROR", while the int ERROR further down is the number 1004; the
     * shared name root does not link their values.
     */
    public static final String ERROR_COM = "ERROR";
    public static final String GET_AWAYMSG = "getAwayMsg";
    public static final String SET_DEVLIGHT = "setDevlight";
    public static final String USEONLY_VOICE = "useOnlyVoice";
    public static final String CHANGE_WIFI = "changeWifi";
    public static final String CHANGE_WIFI_RESULT = "changeWifiResult";
    public static final String SET_ALARMSTATUS = "setAlarmStatus";
    public static final String EDIT_ALARM = "EditAlarm";
    public static final String EDIT_ALARM_RESULT = "editAlarmResult";
    public static final String RESULT_WIFI_CONFIG = "resultWifiConfig";
    public static final String SUBPROTOCOL = "user";
    public static final String JSON_SERVICE_CONTEXT = "context";
    public static final String MESSAGE_START_TIME = "startTime";
    public static final String MESSAGE_END_TIME = "endTime";
    public static final String FACE_NAME = "face_name";
    public static final String FACE_UID = "face_uid";
    /**
     * Each suffix includes its leading dot, so "clip.mp4".endsWith(IMAGE_SUFFIX_VIDEO) is true and
     * "clipmp4" is not. endsWith is case-sensitive, so "photo.JPG" does not match
     * IMAGE_SUFFIX_JPG.
     */
    public static final String IMAGE_SUFFIX_JPG = ".jpg";
    public static final String IMAGE_SUFFIX_JPGE = ".jpge";
    public static final String IMAGE_SUFFIX_VIDEO = ".mp4";
    public static final String IMAGE_SUFFIX_ZIP = ".zip";
    public static final String WIFIINFO_QRENCODER = "wifiInfo_QRenCoder";
    public static final String WIFIINFO_QRENCODER_TYPE = "wifiInfo_QRenCoder_type";
    public static final String ONPREVIEW_PATH = "onPreviewPath";
    public static final String ONPREVIEW_FID = "onPreviewFid";
    public static final String ONPREVIEW_FROM = "onPreviewFrom";
    public static final String USER_LOG_OUT = "User_Active_Log_Out";
    /**
     * The two time defaults are zero-padded 24-hour "HH:mm" text, which is the pattern
     * SimpleDateFormat("HH:mm") writes and reads; "08:00" parses to 8 hours 0 minutes and "23:00"
     * to 23 hours.
     */
    public static final String MUTE_SETTTING_STARTTIME_DEFAULT = "08:00";
    public static final String MUTE_SETTTING_ENDTIME_DEFAULT = "23:00";
    /**
     * The week default is a comma-separated list with no spaces, so split(",") turns "1,2,3,4,5"
     * into five elements, "1" through "5"; a space after a comma would become part of the next
     * element.
     */
    public static final String MUTE_SETTTING_WEEK_DEFAULT = "1,2,3,4,5";
    public static final String WIFI_ACCOUNT_IS_NOT_EMPTY = "wifiAccountIsNotEmpty";
    public static final String SWITCH_SERVER = "switch_server";
    public static final String FORMALITY_OR_TEST_SERVER_CHANGE = "handChangeServer";
    public static final String INITIATIVE_DEL = "initiativeDelDev";
    public static final String BATTERY_ALERDIALOG = "low_battery_alerdialog";
    public static final String HELP_E1PRO_WIFI_MODE = "e1pro_wifi_operation";
    public static final String HELP_E1PRO_TEM_PASS = "smart_lock_temp_pass";
    public static final String HELP_E1PRO_OFF_REMIND = "smart_lock_off_remind";
    public static final String AGREEMENT_TEXT = "is_agree_agreement_content";
    public static final String AGREEMENT_TEXT_AGREE = "agree_agreement";
    public static final String AGREEMENT_TEXT_DISAGREE = "disagree_agreement";
    public static final String MAIN_TAB_CURRENTTAB = "mainTabCurrentTab";
    public static final String GET_LOCK_LID = "getLockMsgLid";
    public static final String GET_LOCK_DEVID = "getLockMsgDevId";
    public static final String GET_LOCK_START_TIME = "lockMsgStartTime";
    public static final String GET_LOCK_END_TIME = "lockMsgEndTime";
    public static final String GET_LOCK_MSG_FLAG = "getLockMsgFlag";
    public static final String GET_UNREAD_MESSAGE_FLAG = "getUnReadMessageFlag";
    /**
     * "en_US" and "zh_CN" use an underscore between language and country, which is the form
     * Locale.toString() produces, not the hyphenated form that Locale.toLanguageTag() returns.
     */
    public static final String LANGUAGE_EN_US = "en_US";
    public static final String LANGUAGE_ZH_CN = "zh_CN";
    public static final String LANGUAGE_SHARE_FIELD = "language_change";
    public static final String ZONETIME_SHARE_FIELD = "timezone_change";
    public static final String VISITORS_SHARE_FIELD = "visitors";
    public static final String SHAREPREFERENCE_ADVER_PHOTOPATH_LIST = "adverPhotoPath";
    /**
     * GET_AUTHCODE and ALARM_UNREAD_FLAG are both 0; as plain ints they are equal, so only the
     * context that compares against them gives each its meaning.
     */
    public static final int GET_AUTHCODE = 0;
    public static final String CHECK_ALARMLIST = "checkAlarmList";
    public static final String CHECK_ALARMLIST_RESULT = "checkAlarmListResult";
    public static final int ALARM_UNREAD_FLAG = 0;
    /**
     * ALARM_SHARE ends in an underscore, so appending an id yields a key per item, for example
     * ALARM_SHARE + "12" gives "alarm_12". CIRCLE_SHARE further down follows the same prefix
     * pattern with "circle_".
     */
    public static final String ALARM_SHARE = "alarm_";
    /**
     * The *_START_TIME and *_END_TIME keys come in pairs, and the EDIT_* pairs below add an
     * "edit_ago_" prefix to the same stems, so each plain key and its edit key name separate
     * entries.
     */
    public static final String VISITOR_RECORD_END_TIME = "visitorRecord_endTime";
    public static final String VISITOR_RECORD_START_TIME = "visitorRecord_startTime";
    public static final String PIR_START_TIME = "pir_startTime";
    public static final String PIR_END_TIME = "pir_endTime";
    public static final String LOCK_MSG_START_TIME = "lockMsg_startTime";
    public static final String LOCK_MSG_END_TIME = "lockMsg_endTime";
    public static final String LOCK_ALARM_START_TIME = "lockAlarm_startTime";
    public static final String LOCK_ALARM_END_TIME = "lockAlarm_endTime";
    public static final String EDIT_PIR_START_TIME = "edit_ago_pir_startTime";
    public static final String EDIT_PIR_END_TIME = "edit_ago_pir_endTime";
    public static final String EDIT_LOCK_MSG_START_TIME = "edit_ago_lockMsg_startTime";
    public static final String EDIT_LOCK_MSG_END_TIME = "edit_ago_lockMsg_endTime";
    public static final String EDIT_LOCK_ALARM_START_TIME = "edit_ago_lockAlarm_startTime";
    public static final String EDIT_LOCK_ALARM_END_TIME = "edit_ago_lockAlarm_endTime";
    public static final String NOT_FACE_GROUP_DATA = "not_face";
    public static final String DEV_ID_DETAILS = "details";


    /**
     * 15 and 16 continue the run started by GET_UNREAD_MESSAGE_BID (13) and
     * GET_UNREAD_MESSAGE_BIDLIST (14) further down, giving four adjacent codes with no repeats
     * among them.
     */
    public static final int GET_LOCK_MSG_DEVID = 15;
    public static final int GET_LOCK_MSG_DEVID_LIST = 16;
    public static final String LOCK_NEW_MESSAGE = "lockNewMessage";
    public static final String LOCK_NEW_ALARM = "lockNewAlarm";
    public static final String LOCK_DELETE_MESSAGE = "lockDeleteMessage";
    public static final String LOCK_DELETE_MESSAGE_RESULT = "lockDeleteMessageResult";
    public static final String LOCK_DELETE_ALARM = "lockDeleteAlarm";
    public static final String LOCK_DELETE_ALARM_RESULT = "lockDeleteAlarmResult";
    public static final String LOCK_GET_UNREAD_MESSAGE = "lockGetUnreadMessage";
    public static final String LOCK_GET_UNREAD_ALARM = "lockGetUnreadAlarm";
    public static final String CLIENT_APK_PATH = "apkpath";
    /**
     * Login preference values use 0 for the default state and 1 for the logged-in state, the same
     * 0/1 scheme as USER_NOT_LOGINED and USER_LOGINED below.
     */
    public static final int SHAREPREFERENCE_LOGIN_DEFAULD = 0;
    public static final int SHAREPREFERENCE_LOGIN = 1;
    public static final String DEVICE_PIR_STATUS_RESULT = "dev_pir_status";

    public static final String PERCENT = "PERCENT";

    public static final String ACTIVITY_RESULT = "activityResult";
    /**
     * ERROR (1004) sits in a run with START (1001), HANDLING (1002), COMPLETED (1003) and
     * PACKAGE_EXIST (1005). The SHARE_AC_* codes also use 1001 to 1004, so a 1002 can mean
     * HANDLING or SHARE_AC_GET_SHARE_QRCODE depending on which group it is compared with.
     */
    public static final int ERROR = 1004;
    /**
     * Two network-name and passphrase pairs. If a passphrase is used for WPA-PSK, the standard
     * accepts 8 to 63 ASCII characters, so any replacement has to stay within that length.
     */
    public static final String WIFIAP_ACCOUNT = "Brivaro_Hotspot_R20_Test";
    public static final String WIFIAP_ACCOUNT_E1PRO = "E1pro-brivaro";
    public static final String WIFIAP_PWD = "E1h14R2w";
    public static final String WIFIAP_PWD_E1PRO = "12345678";
    /**
     * The five service status strings are distinct from one another, but "open" also equals
     * CALL_STATUS_OPEN, so a status check must compare against these fields and not against free
     * text.
     */
    public static final String SERVICE_STATUS_OPEN = "open";
    public static final String SERVICE_STATUS_PROGRESS = "progress";
    public static final String SERVICE_STATUS_EXPIRED = "expired";
    public static final String SERVICE_STATUS_NONE = "none";
    public static final String SERVICE_STATUS_REJECTED = "rejected";
    /**
     * "UTF-8" is a charset name that every Java platform must support, so passing it to
     * String.getBytes(String) or new String(byte[], String) will not throw
     * UnsupportedEncodingException; StandardCharsets.UTF_8 names the same charset.
     */
    public static final String ENCODING_TYPE_UTF = "UTF-8";
    /**
     * Only the first host includes an explicit port after a colon. Joined to SERVER_REQUEST_HTTPS
     * it names port 8443; the two test hosts carry no port, so an https URL built from them falls
     * back to the scheme default of 443.
     */
    public static final String DISTRIBUTE_URL = "thirdparty.cloud.example:8443";
    public static final String DISTRIBUTE_URL_TEST = "tptestdistribute.cloud.example";
    public static final String DISTRIBUTE_URL_TEST_RTC = "testdistribute.cloud.example";
    /**
     * SERVER_REQUEST_HTTPS and SERVER_REQUEST_HTTP include "://", so prefixing a host gives a full
     * scheme-and-authority string. IS_HTTP is a prefix of IS_HTTPS, so a startsWith(IS_HTTP) test
     * is also true for an https address; telling them apart needs the IS_HTTPS test first.
     */
    public static final String SERVER_REQUEST_HTTPS = "https://";
    public static final String IS_HTTP = "http";
    public static final String IS_DEL_DEV = "isDelDev";
    public static final String LEFT_MENU_STATE = "left_menu_state";
    public static final String OP_TYPE = "op_type";
    public static final String RECEIVE_TYPE_ACTIVITY = "MainFragment";
    public static final String RECEIVE_TYPE_SERVICE = "ServerMessageResponse";
    public static final String ENABLE_WECHAT_MSG_STATE = "enableWeixinMsg";
    public static final String MSG_CALLTERMINATED_CODE = "msg_callTerminated_code";
    public static final String MSG_CALLTERMINATED = "msg_callTerminated";

    /**
     * The connection type uses 1 for wireless and 0 for cable; any stored or received value
     * outside these two matches neither constant.
     */
    public final static int WIRELES_CONNECTION = 1;
    public final static int CABLE_CONNECTION = 0;

    public static final int DEVICE_BIND_FAILURE_MORE = 0;
    public static final int DEVICE_BIND_FAILURE_LITTLE = 1;
    /**
     * TYPE_BIND_SMART_DEV_RESULT (103) shares its number with M1_R700_T1_SET_FAIL_THREE, and the
     * TYPE_DOORBELL_* codes 6 to 10 overlap many small codes elsewhere, so these are only
     * unambiguous inside the handler that receives them.
     */
    public final static int TYPE_BIND_SMART_DEV_RESULT = 103;
    public final static int TYPE_DOORBELL_RING = 6;
    public final static int TYPE_DOORBELL_VOLUME = 7;
    public final static int TYPE_DOORBELL_RESOLUTION = 8;
    public final static int TYPE_DOORBELL_ANGLE = 9;
    public final static int TYPE_DOORBELL_RECOVER = 10;

    public final static int TYPE_WIFI_DOOR_R22D = 20;

    public static final String SHAREPREFERENCE_LOGIN_BACKGROUND = "background_login";
    public static final String SHAREPREFERENCE_LOGIN_SET = "set";
    public static final String SHAREPREFERENCE_LOGIN_GET = "get";

    public static final String IS_RESTORE_DEFAULT_THEME = "isRestoreDefaultTheme";

    /**
     * Database copy outcome: 0 means success and 1 means failure, the same polarity as
     * ERROR_CODE_SUCCESS and ERROR_CODE_FAILED.
     */
    public final static int DATABASE_COPY_SUCCESS = 0;
    public final static int DATABASE_COPY_FAILED = 1;

    /**
     * Tab indexes 0, 1 and 3 are defined here with no constant for 2, so a stored tab value of 2
     * matches none of these three.
     */
    public static final int CURRENT_TAB_DEFAULT = 0;
    public static final int CURRENT_TAB_MYDEVICE = 1;
    public static final int CURRENT_TAB_ABOUNT = 3;

    public static final String DEV_TYPE_ROLE = "dev_role";
    public static final String WIFI_NETWORKID = "wifi_networkId";
    public static final String BORADCAST_BATTER_LOW_ALARM = "broadCastBatteryLowAlarm";
    public static final String BORADCAST_BATTER_LOW_ALARM_EXTRA = "broadCastBatteryLowAlarmExtra";

    /**
     * Each PERMISSIONS_* array holds Android manifest permission names, the String[] form that a
     * runtime permission request takes. The C-style "String NAME[]" declarator means the same as
     * "String[] NAME". final fixes only the array reference, so every reader shares the same
     * element slots.
     */
    public static final String PERMISSIONS_SD_LOCATION[] = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * This array holds the same two storage permission names, in the same order, as
     * PERMISSIONS_SD_LOCATION, so either field yields an equal request.
     */
    public static final String PERMISSIONS_SD_RECORD_WRITE_STORAGE[] = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String PERMISSIONS_RECORD_AUDIO[] = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Combines the audio permission with the two storage permissions, so one request covers all
     * three; the result arrives with one grant entry per name, in this order.
     */
    public static final String PERMISSIONS_AUDIO_RECORD_READ_WRITE[] = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String PERMISSIONS_CAMERA[] = {
            Manifest.permission.CAMERA
    };
    public static final String PERMISSIONS_CALL_PHONE[] = {
            Manifest.permission.CALL_PHONE
    };
    /**
     * Both fine and coarse location names are listed so that one request covers both levels of
     * location access.
     */
    public static final String PERMISSIONS_LOCATION[] = {
            Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * requestCode_* values run 1 to 5. The REQUEST_* codes further down run 1 to 4 with a
     * different mapping, for example storage is 2 here and 1 there, so a result handler has to
     * compare against the same set its request used.
     */
    public final static int requestCode_permissions = 1;
    public final static int requestCode_write_storage = 2;
    public final static int requestCode_record_audio = 3;
    public final static int requestCode_camera = 4;
    public final static int requestCode_location = 5;
    /**
     * Both of these keys hold the same text, so as stored keys they address one entry.
     */
    public final static String LOW_POWER_LOW_MEMORY = "low_power_low_memory";
    public final static String IS_HELP_GUIDE = "low_power_low_memory";
    public final static String IS_OPEN_LOG_READ_WRITE = "is_open_logs_read_write_permission";
    public final static String IS_OPEN_LOG_APPLICATION = "is_open_logs_read_application";
    public final static String COLLECT_ENTER_FLAG = "is_collect_enter";
    public final static String VIDEO_INTERFACE = "video_interface_finish";
    public final static String VOICE_INTERFACE = "voice_interface_finish";
    public final static String NOTIFICATION_BAR_TAG = "Notification_Module";

    /**
     * Share type: 1 for one device family, 0 for all others, so any value other than 1 falls to
     * SHARE_OTHER when only SHARE_E1PRO is tested.
     */
    public final static int SHARE_E1PRO = 1;
    public final static int SHARE_OTHER = 0;

    public final static int CHECK_USERNAME_TIMEOUT = 6;

    public final static int SCAN_QRCODE_RESULT_CODE = 0;
    public final static String SCAN_QRCODE_RESULT = "scan_qrcode_result";
    public final static String SCAN_M1_CAPTURE = "scan_m1";
    public final static String SCAN_D1_CAPTURE = "scan_d1";
    public final static String SCAN_PIV_CAPTURE = "scan_piv";
    public final static String DEMO_VIDEO_TYPE = "video_type";

    /**
     * Delete mode: 0 removes all pictures and 1 only the selected ones, the same 0/1 split as
     * DELETE_SELECT_ALARM and DELETE_ALL_ALARM but with the meanings swapped.
     */
    public final static int DELETE_PICTURE_ALL = 0;
    public final static int DELETE_PICTURE_SELECTED = 1;
    public final static String COMMUNITY_TIPS_H5_STR = "communty_tips_h5";
    public final static int COMMUNITY_TIPS_H5_VALUE = 8;

    public final static int ADVER_DEFAULT_DISPLAY_TIME = 0;
    public final static String ADVER_FILEPATH = "adverFilePath";
    public final static String ADVER_PHOTOPATH = "adverPhotoPath";
    public final static String ADVER_PLAYTIME = "adverPlaytime";
    public final static String ADVER_VERSION = "adverVersion";

    public final static String METHOD_REPASS_CODE = "reUserPassCode";
    public final static String METHOD_REPASS = "reUserPass";

    public final static String NOT_SUPPORT_COLLECT = "not_support_collect";
    public final static String NOTIFY_JUMP_INTENT_TYPE = "notify_jump_intent_type";

    public final static String FACE_INFO_APPLY_CHANCE = "apply_trial_chance";
    public final static String FACE_INFO_ISSUPPORT = "facedetect";
    public final static String FACE_INFO_STATUS = "status";

    /**
     * DEV_MODE (2) together with UNKNOWN (0) and USER_MODE (1) further down forms a three-value
     * mode set, 0 to 2.
     */
    public final static int DEV_MODE = 2;
    public final static String DEL_DEV_GROUP_PHOTO = "del_group_pic_flag";


    public final static int DEV_ELECTRICITY_TAG = 0;

    /**
     * Language and time zone flags both use 0 for default and 1 for changed, so one stored int
     * answers whether the user overrode the setting.
     */
    public final static int LANGUAGE_TYPE_DEFAULT = 0;
    public final static int LANGUAGE_TYPE_CHANGE = 1;
    public final static int ZONETIME_TYPE_DEFAULT = 0;
    public final static int ZONETIME_TYPE_CHANGE = 1;
    public static final String PHONE_DEFAULT_GET_DIS = "default_get_dis";
    /**
     * Default API hosts carry no scheme; a full address is formed by prefixing SERVER_REQUEST_HTTP
     * or SERVER_REQUEST_HTTPS, for example SERVER_REQUEST_HTTPS + DEFAULT_SERVERAPI_IP.
     */
    public static final String DEFAULT_SERVERAPI_IP = "api.cloud.example";
    public static final String DEFAULT_TEST_SERVERAPI_IP = "testapi.cloud.example";
    public static final String SERVER_REQUEST_HTTP = "http://";
    public static final String DEFAULT_DISTRIIBUTE_IP_HK = "third-hk-dist.cloud.example";
    public static final String DEFAULT_DISTRIIBUTE_IP_LT = "dist.partner.example";

    public static final String EVENTBUS_START_SERVICE_SUCCESS = "EventBusStartServiceSuccess";

    public static final String SERVER_IP = "server_ip";
    public static final String SERVER_IP_DISPLAY = "serverIpDisplay";
    public static final String SERVER_IP_REGISTER = "serverIpRegister";

    /**
     * The four protocol type strings share the "oem_" prefix; PROTOCOL_TYPE is the key under which
     * one of them is passed.
     */
    public static final String PROTOCOL_TYPE_REG = "oem_reg_protocol";
    public static final String PROTOCOL_TYPE_PRIVACY_POLICY = "oem_privacy_policy";
    public static final String PROTOCOL_TYPE_FACE_IDENTIFY = "oem_face_identify";
    public static final String PROTOCOL_TYPE_COMMUNITY = "oem_protocol_content";
    public static final String PROTOCOL_TYPE = "protocol_type";
    public final static int UPDATE_CLIENT_BORADCAST_NOTIFY_ID = 1;
    public static final String UPDATE_CLIENT_FLAG = "update_client_flag";

    /**
     * Update state: -1 is the default before any check, 0 no update needed, 1 mandatory, 2
     * optional, 3 in progress. Keeping -1 apart from 0 lets "not yet checked" differ from
     * "checked, none needed".
     */
    public static final int DEFAULT_NOT_NEED_UPDATE = -1;
    public static final int NOT_NEED_UPDATE = 0;
    public static final int NEED_MANDATORY_UPGRADE = 1;
    public static final int NEED_UPDATE = 2;
    public static final int IS_UPDATING = 3;

    public static final int GETSHARELIST_SORTTYPE = 0;

    public static final String H5_SHOW_INTERFACE_TYPE_URL = "h5_type_url";
    public static final String H5_SHOW_INTERFACE_TYPE = "h5_type";
    public static final String H5_SHOW_TYPE_TITLE = "h5_type_title";
    public static final String H5_SHOW_DEV_TYPE = "dev_type";


    /**
     * METHOD_METHOD_* codes are declared out of order but cover 32 to 49 without gaps, and
     * METHOD_GET_LOCATION jumps to 51; 50 is taken by EVENT_PIR_DOORBELL_LIGHT_ENABLE_RESULT, so
     * the two groups do not share that value.
     */
    public final static int METHOD_METHOD_SHARE_DEVICE_RESULT = 35;
    public final static int METHOD_METHOD_UPGRADE_RESULT = 34;
    public final static int METHOD_METHOD_VIDEOPLAY_STATUS_PLAYING = 33;
    public final static int METHOD_METHOD_CALL = 32;
    public final static int METHOD_METHOD_GET_SERVERIP_REGISTER = 36;
    public final static int METHOD_GET_UNREAD_ALARM_COUNT = 37;
    public final static int METHOD_CHECK_UPGRADE = 38;
    public final static int EVENT_CLOSE_CHANGE_USER_EMILE = 39;
    public final static int METHOD_BACK_REFRESH_VERICODE = 40;
    public final static int METHOD_SNAPCAPTURE = 41;
    public final static int METHOD_START_PROGRESS = 42;
    public final static int METHOD_STOP_PROGRESS = 43;
    public final static int METHOD_CUSTOM_MSG_REFRESH = 44;
    public final static int METHOD_CUSTOM_MSG_REFRESH_TWO = 45;
    public final static int METHOD_NETWORK_MSG_REFRESH = 46;
    public final static int METHOD_NETWORK_MSG_REFRESH_NOMAL = 47;
    public final static int METHOD_REPORT_CALLANALYTICS = 48;
    public final static int METHOD_LOGOUT_CLIENT = 49;
    public final static int METHOD_GET_LOCATION = 51;

    /**
     * HANDLER_GET_LOCATION_TIMEOUT is 2, the same as several other HANDLER_* codes, so it is only
     * distinct within one handler's message set.
     */
    public final static int HANDLER_GET_LOCATION_TIMEOUT = 2;

    /**
     * EVENT_* codes 0 to 9 here continue with EVENT_SET_ALARMSETTING (10),
     * EVENT_METHOD_ONADDBDY_REQ to EVENT_METHOD_RMBDY_RESULT (11 to 13) and
     * EVENT_METHOD_ALARM_ENABLE_RESULT to EVENT_METHOD_SET_DOORBELL_RING_RESULT (14 to 16) further
     * down.
     */
    public final static int EVENT_DEVICE_LIST_REFRESH = 0;
    public final static int EVENT_INCOMING_DEVICE_BACKGROUND = 1;
    public final static int EVENT_BRIVARO_SDK_LOGIN = 2;
    public final static int EVENT_SET_WALLPAPER_CLOSE = 3;
    public final static int EVENT_NEW_ALARM_UNREAD_INFO = 4;
    public final static int EVENT_GET_UNREAD_RINGLIST = 5;
    public final static int EVENT_DELETE_ALARM = 6;
    public final static int EVENT_DELETE_ALARM_NULL = 7;
    public final static int EVENT_DELETE_RING = 8;
    public final static int EVENT_GET_ALARMSETTING = 9;

    /**
     * Each int page value here is paired with a string key. Values repeat across pairs: 7 is used
     * by APP_SUPPORT_FUNCTION_REFRESH, H5_NETWORKHINT_HELP, H5_BIND_INDOOR_DIALOG and
     * COMMUNITY_TEXT_VALUE. Java rejects two case labels with equal constant values in one switch,
     * so these cannot all appear in the same switch.
     */
    public static final String BADGE_STORE_STR = "badge_store";
    public static final int BADGE_STORE = 3;

    public final static int MINE_FACE_SERVICE_VALUE = 9;
    public final static String MINE_FACE_SERVICE_STR = "face_service_info";
    public final static int MINE_FACE_PAY_SERVICE_VALUE = 10;
    public final static String MINE_FACE_PAY_SERVICE_STR = "face_payed_service_info";

    public static final int APP_SUPPORT_FUNCTION_REFRESH = 7;
    public final static int H5_DEV_OFFLINE_HELP = 2;
    public static final String APP_SCORE_SETTING_TITLE_STR = "app_score_setting_title";
    public static final int APP_SCORE_SETTING_TITLE = 6;
    public static final String SOCIAL_ANDROID_STR = "social_Android";
    public static final int SOCIAL_ANDROID = 4;
    public static final int APP_USE_HELP_INTERFACE = 1;
    public static final String USE_HELP_STR = "use_help";
    public static final int H5_SKETCHMAP_HELP = 8;
    public static final int H5_BINDHINT_HELP = 9;
    public static final int H5_NETWORKHINT_HELP = 7;
    public static final int H5_BINDOUT_HELP = 11;
    public static final int H5_BIND_INDOOR_DIALOG = 7;

    public final static String POWER_ABNORMAL_REMIND_PREFERENCE = "power_abnormal_remind_preference";

    public static final int HANDLER_GET_PEOPLENEARBY_LIST = 1;
    public static final int COMMUNITY_TEXT_VALUE = 7;
    public static final String COMMUNITY_TEXT_STR = "community_text";

    /**
     * The tab before the type name is only whitespace; H5_DEFAULT_ERR_HELP is an ordinary int
     * constant equal to 13.
     */
    public static final int 	H5_DEFAULT_ERR_HELP = 13;
    /**
     * Most of the flags from here on are 0/1 pairs, one name for each value, for example
     * IS_SUPPORT_DOUBLE_TALK 1 and NOT_SUPPORT_DOUBLE_TALK 0.
     */
    public static final int DEVICE_LOW_BAT_OR_NO_POP_UP = 0;
    public static final int DEVICE_BAT_NORMAL_OR_POP_UP = 1;
    public final static int WECHAT_BIND_DEVICE_ERROR = 0;
    public final static int WECHAT_BIND_DEVICE_STATE = 1;
    public final static int WHAT_ON_ADDBDY_REQ = 0;
    public final static int IS_SUPPORT_DOUBLE_TALK = 1;
    public final static int NOT_SUPPORT_DOUBLE_TALK = 0;
    public final static int FACE_FAMILY_NICK_NUM = 0;
    public final static int FACE_FAMILY_NICK_FACENAME = 1;
    public final static int FACE_FAMILY_NICK_BROADCAST_FLAG = 2;
    public final static String IS_T1_UPGRADE_FLAG = "is_t1_upgrade";
    public final static int UNKNOWN = 0;
    public final static int USER_MODE = 1;
    public final static int REMIND_OPEN = 1;
    public final static int REMIND_CLOSE = 0;
    /**
     * PASSWD_ISMD5 (1) pairs with PASSWD_NOT_ISMD5 (0) a few lines down, so the password-form flag
     * is a 0/1 choice.
     */
    public final static int PASSWD_ISMD5 = 1;
    /**
     * Read and unread polarity differs by family: here unread is 1 and read 0, while
     * ALARM_UNREAD_FLAG is 0 and ALARM_READ_FLAG 1, and VISITORS_UNREAD_FLAG is 0 and
     * VISITORS_READ_FLAG 1. A flag has to be tested against its own family's constant.
     */
    public final static int IMAGEINFO_UNREAD_FLAG = 1;
    public final static int IMAGEINFO_READ_FLAG = 0;
    public final static int IMAGEINFO_AMOUNT_FLAG = 1;
    public final static int MESSAGE_DIALOG_TYPE_MARK_READ = 2;
    public final static String MESSAGE_DOWNLAOD_ID = "alarmDownloadId";
    public final static String REQUEST_FROM_DEV_ID = "from";
    public final static String GET_THIRDPARTY_LOGIN_INTENT = "getThirdPartyLoginIntent";
    public final static int PASSWD_NOT_ISMD5 = 0;
    public final static int NOT_IS_THIRD_PARTY_USER_LOGINED = 0;
    public final static int IS_THIRD_PARTY_USER_LOGINED = 1;
    public final static String GET_SERVIER_IP_INTENT = "getServerIpIntent";
    public final static String GET_SERVIER_IP_INTENT_RESULT = "getServerIpIntentResult";
    public final static String ON_OPEN_ZIGBEE_LOCK = "onOpenZigbeeLock";
    public final static int USER_NOT_LOGINED = 0;
    public final static int USER_LOGINED = 1;
    public final static int VERIFICATION_CODE_HANDLER = 3;
    /**
     * Verification code types are sent or compared as strings, so exact spelling and case must
     * match on both sides.
     */
    public final static String VERIFICATION_CODE_TYPE_SIGNUP = "sign_up";
    public final static String VERIFICATION_CODE_TYPE_BIND_PHONENUM = "bind_phone";
    public final static String VERIFICATION_CODE_TYPE_PASLOST = "passlost";
    /**
     * Device state: 1 online, 0 offline, 2 sleep. M1_DEVICE_ONLINE and M1_DEVICE_OFFLINE use the
     * same 1/0 values but define no sleep state.
     */
    public final static int DEVICE_ONLINE = 1;
    public final static int DEVICE_OFFLINE = 0;
    public final static int DEVICE_SLEEP = 2;
    /**
     * QR encoder purpose: 1 adds a device and 2 updates Wi-Fi. UPDATE_DEVICE_WIFI_R20 (3) and
     * UPDATE_DEVICE_WIFI_R22 (4) further down continue past these two values.
     */
    public final static int QRENCODER_ADD_DEVICE = 1;
    public final static int QRENCODER_UPDATE_WIFI = 2;
    public final static int WHAT_OLD_ADDBDY_REQ = 1;
    public final static int SET_M1_NETWORK_TYPE_RESULT = 104;
    public final static int SET_M1_NETWORK_COMPLETE_CLOSE = 105;
    /**
     * Error code 0 means success and 1 failure; any other code matches neither constant.
     */
    public final static int ERROR_CODE_SUCCESS = 0;
    public final static int ERROR_CODE_FAILED = 1;
    public final static int ALARM_READ_FLAG = 1;
    public final static String E1PRO_DIALOG_HINT_TYPE = "hint_type";
    public static final int ALARM_COUNT_DAYS_TAG = 1;
    public static final int VISITORS_COUNT_DAYS_TAG = 2;


    public final static String INTERCEPT_INCOMING_FLAG = "preference_is_intercept_ring";



    /**
     * DIALOG_TITLE_DEFAULT is -1, outside the 0 (center) and 1 (left) values of
     * DIALOG_TITLE_CENTER and DIALOG_TITLE_LEFT, so it cannot be mistaken for either.
     */
    public static final int DIALOG_TITLE_DEFAULT = -1;
    /**
     * Alarm setting types skip 3 and 6: values are 0, 1, 2, 4, 5, 7 and 8, with
     * T1_DEV_ALARM_TYPE_VIDEOTAPE at 9 further down.
     */
    public final static int DEVICE_ALARMSETTING_TYPE_PIRTIME = 0;
    public final static int DEVICE_ALARMSETTING_TYPE_SENSITIVITY = 1;
    public final static int DEVICE_ALARMSETTING_TYPE_RINGING = 2;
    public final static int DEVICE_ALARMSETTING_TYPE_PIRMODE = 4;
    public final static int DEVICE_ALARMSETTING_TYPE_CONTINUOUS_CAPTURE = 5;
    public final static int DEVICE_ALARMSETTING_TYPE_STAY_TIME = 7;
    public final static int DEVICE_ALARM_TYPE_VIDEOTAPE = 8;

    /**
     * 87 to 90 follow the TYPR_R700_* setting codes 72 to 86, and R700_REQCODE_* continues from 91
     * to 95, so these three groups form one run from 72 to 95.
     */
    public final static int DEVICE_MARSSETTING_TYPE_RINGING = 87;
    public final static int DEVICE_MARSSETTING_TYPE_VOLUME = 88;
    public final static int DEVICE_MARSSETTING_TYPE_UPDATE = 89;
    public final static int DEVICE_MARSSETTING_TYPE_RECOVER = 90;

    /**
     * SMS auth steps 7 to 10 run in order: send, get, check, timeout.
     */
    public final static int SEND_SMS_AUTHCODE = 7;
    public final static int GET_SMS_AUTHCODE = 8;
    public final static int CHECK_SMS_AUTHCODE_AND_PHONE_NUM = 9;
    public final static int GET_SMS_AUTHCODE_TIMEOUT = 10;
    public final static int MSG_GET_PERSONAL_DATA = 28;
    public final static int MSG_ISDELETE_SUCCESS = 100;
    public final static int ALARMS_TYPE_PAGE = 0;
    public final static int VISITORS_TYPE_PAGE = 1;
    public final static int PERSONAL_DATA_TYPE = 2;
    public final static int M1_DEVICE_OFFLINE = 0;
    public final static int M1_DEVICE_ONLINE = 1;
    public final static String M1F_LIGTH_STATUS_RESULT_VALUE = "led_stat";
    public final static int M1_WIFI_LIST_RESULT = 96;
    /**
     * 1000 is an activity request code; it does not clash with the small request codes elsewhere
     * in this class.
     */
    public final static int M1_LIGHT_SETTING_REQUESTCODE = 1000;

    /**
     * The three account check types are plain strings, so input such as "Email" does not equal
     * CHECK_ACCOUNT_TYPE_EMAIL.
     */
    public final static String CHECK_ACCOUNT_TYPE_PHONE = "phone";
    public final static String CHECK_ACCOUNT_TYPE_EMAIL = "email";
    public final static String CHECK_ACCOUNT_TYPE_NAME = "name";

    /**
     * Ad placements: 0 community, 1 sidebar, 2 unbind, each paired with a string key below.
     */
    public final static int AD_SIDEBAR = 1;
    public final static int AD_COMMUNITY = 0;
    public final static int AD_UNBIND = 2;
    public final static String AD_COMMUNITY_STR = "ad_community";
    public final static String AD_SIDEBAR_STR = "ad_sidebar";
    public final static String AD_UNBIND_STR = "ad_unbind";
    public final static String WHETHER_CLICK_ADVERT = "whetherClickAdvert";

    /**
     * Menu state: 0 closed, 1 open, 2 a third open state, stored under LEFT_MENU_STATE.
     */
    public static final int LEFT_MENU_CLOSE = 0;
    public static final int LEFT_MENU_OPEN = 1;
    public static final int LEFT_MENU_OUT_OPEN = 2;

    public static final String DEVICE_LIST_REFRESH = "deviceListRefresh";
    public static final String DEVICE_STATUS_REFRESH = "deviceStatusRefresh";
    public static final String THEME_CHANGE_REFRESH = "themeChangeRefresh";
    public static final String FYSHARE_SHOWPOPWINDOWN = "fyshare_showPopWindown";
    public final static int DELETE_SELECT_ALARM = 0;
    public final static int DELETE_ALL_ALARM = 1;
    public final static int DELETE_DEVICE_ALARM = 2;
    /**
     * Foreground is 1 here and CLIENT_BACK_GROUND_TAG further down is 0, forming the pair stored
     * under CLIENT_FORE_BACK_GROUND_TAG.
     */
    public final static int CLIENT_FORE_GROUND_TAG = 1;

    /**
     * These strings are field names inside a device result, so a missing or misspelled field name
     * finds nothing.
     */
    public final static String M1_NETWORK_MODE_RESULT_VALUE = "type";
    public final static String R700_BATTERY_STATUS_RESULT_VALUE = "chg_stat";
    public final static String R700_BATTERY_GRADE_RESULT_VALUE = "bat_lvl";

    public final static int M1_OR_R700_ERROR = 101;
    /**
     * A set-result is read through four field names: "value", "id", "val" and "ret".
     */
    public final static String M1_OR_R700_SET_RESULT_VALUE = "value";
    public final static String M1_OR_R700_SET_RESULT_VALUE_ID = "id";
    public final static String M1_OR_R700_SET_RESULT_VALUE_VAL = "val";
    public final static String M1_OR_R700_SET_RESULT_VALUE_RET = "ret";
    /**
     * 0 is success and 101 to 104 are four failure codes. M1_OR_R700_ERROR is also 101, the same
     * number as M1_R700_T1_SET_FAIL_ONE.
     */
    public final static int M1_R700_SET_SUCCESS = 0;
    public final static int M1_R700_T1_SET_FAIL_ONE = 101;
    public final static int M1_R700_T1_SET_FAIL_TWO = 102;
    public final static int M1_R700_T1_SET_FAIL_THREE = 103;
    public final static int M1_R700_T1_SET_FAIL_FOUR = 104;
    /**
     * Type codes 72 to 77 and 99 to 102 identify individual setting requests; 100 and 102 also
     * equal codes in other groups, such as DELETE_All_GROUP_ALARM's neighbours.
     */
    public final static int TYPE_M1_LIGHT_SWITCH_SET = 100;
    public final static int TYPE_M1_OPEN_LOCK_SUCCESS = 99;
    public final static int TYPE_M1_LIGHT_COLOR_SET = 102;
    public final static int TYPR_M1_RING_TONE_SET = 73;
    public final static int TYPR_M1_VOLUME_SET = 75;

    public final static int TYPR_R700_RING_TONE_SET = 72;
    public final static int TYPR_R700_RING_VOLUME_SET = 74;
    public final static int TYPR_R700_RESOLUTION_SET = 76;
    public final static int TYPR_R700_DOORBELL_ANGLE_SET = 77;
    public static final int TYPE_M1F_LIGHT_SWITCH_STATUS = 120;

    /**
     * Two codes a fragment uses to tell its activity what happened: 0 for login, 1 for move.
     */
    public static final int INTERFACE_FRAG_NOTIFY_ACTIVITY_LOGIN = 0;
    public static final int INTERFACE_FRAG_NOTIFY_ACTIVITY_MOVE = 1;

    /**
     * S1 wallpaper setting uses code 121, with three string keys for its device id, file id and
     * local flag.
     */
    public static final int TYPE_S1_WALLPAPER_SET = 121;
    public static final String S1_WALLPAPER_DEVICEID = "deviceId";
    public static final String S1_WALLPAPER_FID = "fid";
    public static final String S1_WALLPAPER_LOCAL_FLAG = "local_flag";
    public static final int H5_USER_UNAUDITED_VIP_SERVICE = 14;
    public static final int H5_USER_EXPIRED_VIP_SERVICE = 15;
    public static final int H5_USER_PERSONAL_INTEGRAL = 16;

    /**
     * Client status codes sit at 1010 to 1015, apart from the small codes, and
     * CLIENT_AUTO_LOGIN_ERROR_CODE is negative (-4000), so it cannot clash with any positive code.
     */
    public final static int WECHAT_BIND_DEVICE_DETAILS = 1111;
    public final static int CLIENT_AUTO_LOGIN_CONNECT_START = 1010;
    public final static int CLIENT_AUTO_LOGIN_CONNECT_COMPLETE = 1011;
    public final static int CLIENT_AUTO_LOGIN_ERROR_CODE = -4000;
    public final static int CLIENT_HANG_UP_VIDEO_NETWORK_DISCONNECTION = 1012;
    public final static int HMS_HUAWEI_PUSH_CONNECT = 1013;
    public final static int CLIENT_FOREGROUND_STATUS_NOTIFY = 1014;
    public final static int CLIENT_BACKGROUND_STATUS_NOTIFY = 1015;
    /**
     * Four distinct labels that tag which push channel delivered a message; each is compared as an
     * exact string.
     */
    public static final String PUSH_TYPE_JPUSH_MSG = "Jpush-Message";
    public static final String PUSH_TYPE_FCM_MSG = "FCM-Message";
    public static final String PUSH_TYPE_MI_MSG = "MIPush-Message";
    public static final String PUSH_TYPE_HUAWEI_MSG = "HuaWei-Message";
    public static final String DISTRIBUTE_SERVER_IP = "distributeServerIp";

    /**
     * Bind flow steps 0 to 9 follow one another in order; the BP_WAY and input-check codes below
     * restart at 0, so step numbers and check results share values.
     */
    public static final int BRIVARO_BIND_PROCESS_CONFIRM_NETWORK = 0;
    public static final int BRIVARO_BIND_PROCESS_CONFIRM_NETWORK_NOCON = 1;
    public static final int BRIVARO_BIND_PROCESS_IS_2_4G = 2;
    public static final int BRIVARO_BIND_PROCESS_OPERATION_CHART = 3;
    public static final int BRIVARO_BIND_PROCESS_LOADING = 4;
    public static final int BRIVARO_BIND_PROCESS_SUCCEED = 5;
    public static final int BRIVARO_BIND_PROCESS_FAILED = 6;
    public static final int BRIVARO_BIND_PROCESS_AP = 7;
    public static final int BRIVARO_BIND_PROCESS_AP_SET_UP_NET = 8;
    public static final int BRIVARO_BIND_PROCESS_AP_SEND_SUCCEED_CONWORKING = 9;
    public static final int BRIVARO_BP_WAY_AP = 1;
    public static final int BRIVARO_BP_WAY_WITH_ZERO = 0;
    public static final int BRIVARO_BP_LINK_HOT_TOPIC = 4;

    /**
     * Wi-Fi input check results 0 to 3 name the reason a passphrase or name was refused.
     */
    public static final int BRIVARO_BP_WIFI_PASS_CONTAINS_SPACE = 0;
    public static final int BRIVARO_BP_WIFI_PASS_ISNULL = 1;
    public static final int BRIVARO_BP_WIFI_CONTAINS_SPECIAL_CHAR = 2;
    public static final int BRIVARO_BP_OUT_BING = 3;

    public static final String DEVICE_DELETE_REFRESH = "deviceDeleteRefresh";
    public static final String VOICE_CALL_PHONE_NUM_STR = "phone_call_number";
    public static final int VOICE_CALL_PHONE_NUM_VALUE = 11;

    public final static int BUDDY_ROLE_DOWNLOAD_THEME = 101;

    public final static int TYPE_RM_R700_DEVICE_RESULT = 97;
    public final static int TYPE_RM_LOCK_DEVICE_RESULT = 98;

    public static final String CIRCLE_SHARE = "circle_";
    public final static  String GLIDE_FILE_CACHE = "GlideCache";
    public static final String SHAREPREFERENCE_LOCK_NICKNAME_HINT_ICON = "lock_nickname_hint_icon";

    /**
     * Battery state: 0 not charging, 1 charging, 2 full.
     */
    public static final int BATTERY_STATUS_FULL = 2;
    public static final int BATTERY_STATUS_CHARGING = 1;
    public static final int BATTERY_STATUS_NOT_CHARGING = 0;
    public static final int DEVICE_OFFLINE_HELP_INTERFACE = 0;


    public final static String IS_SUPPORT_SHARE_ALARM_TO_COMMUNITY = "is_support_alarm_share_community";
    public final static String INTEGRAL_TYPE_SHARE_ALARM_WX = "share_alarm_weixin";
    public final static String INTEGRAL_TYPE_SHARE_ALARM_QQ = "share_alarm_qq";
    public final static String INTEGRAL_TYPE_SHARE_ALARM_WB = "share_alarm_weibo ";
    public final static String INTEGRAL_TYPE_SHARE_ALARM_AREA = "share_alarm_commumity";

    public final static String INTEGRAL_TYPE_COMMUNITY_SHARE = "share_commumity";
    public final static String COMMUNITY_GROUP_WECHAT = "weixin";
    public final static String COMMUNITY_GROUP_QQ = "QQ";
    /**
     * Power mode: 1 for saving, 0 for normal.
     */
    public final static int SAVE_POWER_MODE = 1;
    public final static int NOMAL_MODE = 0;

    /**
     * INTENT_EXTRA_ACTIVITY_TYPE_DEFAULT is -1, outside 0 (call history) and 1 (alarm info), so
     * the default never matches a real page type.
     */
    public final static int INTENT_EXTRA_ACTIVITY_TYPE_DEFAULT = -1;


    public final static int USER_CLOUD_STORAGE = 3;
    public final static int INTENT_EXTRA_ACTIVITY_TYPE_CALLHISTORY = 0;
    public final static String INTENT_EXTRA_ACTIVITY_TYPE = "intentExtraActivityType";
    public final static int INTENT_EXTRA_ACTIVITY_TYPE_ALARMINFO = 1;

    /**
     * Notification targets 1 to 3 pick which screen a tapped notification opens.
     */
    public final static int NOTIFY_INTENT_MESSAGE_MANAGER_FRAGMENT = 1;
    public static final int NOTIFY_INTENT_INCOMING_CALL = 2;
    public static final int NOTIFY_INTENT_MAINFRAGMENT = 3;

    public final static String SUPPORT_FYSHARE = "support_fyshare";
    /**
     * URL query text: "?" starts the query and "&" separates later parameters. The share token has
     * both "?share_token=" and "&share_token=" forms because it may come first or later; a search
     * for it has to try both.
     */
    public final static String QRCODE_SUBSTRING_INVITATION_CODE = "?invitation_code=";
    public final static String QRCODE_SUBSTRING_KEYWORD_SHARETOKEN = "?share_token=";
    public final static String QRCODE_SUBSTRING_KEYWORD_SHARE_TOKEN = "&share_token=";
    public final static String QRCODE_SUBSTRING_KEYWORD_NICKNAME = "&nickName=";
    public final static String QRCODE_SUBSTRING_QR_CODE_URL = "&qr_code_url=";

    /**
     * Upgrade check and favorites list keys are plain strings.
     */
    public final static String CHECK_UPGRADE = "checkUpgrade";
    public final static String CHECK_UPGRADE_RESULT = "checkUpgradeResult";
    public final static String GET_FAVORITES_LIST = "get_favorites_list";
    public final static int EVENT_METHOD_ONADDBDY_REQ = 11;
    public static final int EVENT_METHOD_ONADDBDY_RESULT = 12;
    public static final int EVENT_METHOD_RMBDY_RESULT = 13;

    public static final String PHONE_REGIS_IS_SUPPORT = "phone_regis_support";
    public static final String FACEBOOK_LOGIN_IS_SUPPORT = "facebook_login_support";
    public static final String CIRCLE_FRIENDS_IS_SUPPORT = "circle_friends_support";
    public static final String VIP_SERVICE_IS_SUPPORT = "vip_service_support";

    public static final String PLATFORM_ANDROID = "android";

    public static final int UPDATE_DEVICE_WIFI_R20 = 3;
    public static final int UPDATE_DEVICE_WIFI_R22 = 4;

    public static final String FACE_GROUP_CLICK_HINT = "hint_flag";
    /**
     * Face group values are strings "0" to "4", not ints, so they are compared with equals. "0"
     * and "1" also equal FACE_GROUP_NO_REMIND and FACE_GROUP_REMIND, so the field compared with
     * decides the meaning.
     */
    public final static String FACE_GROUP_DISTRUST = "0";
    public final static String FACE_GROUP_TRUST = "1";
    public final static String FACE_GROUP_TRUST_UNKNOWN = "2";
    public final static String FACE_GROUP_TRUST_VISTOR = "3";
    public final static String FACE_GROUP_TRUST_ABNORMAL_VISTOR = "4";
    public final static String FACE_GROUP_NO_REMIND = "0";
    public final static String FACE_GROUP_REMIND = "1";

    /**
     * 108 and 109 are integral-update notification codes, next to other codes in the 100s.
     */
    public final static int ALARM_SHARE_COM_UPDATE_INTEGRAL = 109;
    public static final int UPDATE_PERSONAL_INTEGRAL_INFO = 108;


    public static final int INCOMING_CALL_PREVIEW = 110;

    /**
     * Wake-up mode keys are strings compared exactly.
     */
    public static final String T1_ACTIVET_CALL_WAKE_UP = "t1_active_call_wake_up";
    public static final String T1_WAKE_UP_ALONE = "wake_up_alone";
    /**
     * Upgrade download state: 0 waiting and 1 complete.
     */
    public static final int UPGRADE_DOWNLOAD_WAITING = 0;
    public static final int UPGRADE_DOWNLOAD_COMPLETE = 1;

    /**
     * H5 page codes here (17, 6, 1, 18) share numbers with other H5_* pages, so they are only
     * unique within the H5 value set used by one page chooser.
     */
    public final static int H5_CUSTOM_MSG_DETAILS_T1 = 17;
    public final static int H5_CUSTOM_MSG_DETAILS = 6;


    public final static int H5_HELP_GUIDE = 1;
    public static final int H5_BIND_TMALL_FLOW_CHART_T1 = 18;
    public static final int HANDLER_GET_PUSH_OPTIONS = 0;
    public static final int HANDLER_UPDATE_PUSH_OPTIONS = 1;

    /**
     * Background tag 0 and WeChat bind flags 1/0; the zero values compare equal to many other zero
     * constants.
     */
    public static final int CLIENT_BACK_GROUND_TAG = 0;
    public static final int WECHAT_BIND_DEVICE = 1;
    public static final int WECHAT_UNBIND_DEVICE = 0;


    public static final int WECHAT_BIND_DEVICE_NOSEND_MSG = 0;
    public static final int WECHAT_BIND_DEVICE_STATE_OUTTIME = 3;

    /**
     * Handler codes 2 and 3 for restart and reset; HANDLER_RESET_DEV equals HANDLER_OUTTIME and
     * others at 3.
     */
    public final static int HANDLER_RESTART_DEV = 2;
    public final static int HANDLER_RESET_DEV = 3;
    public static final int DISABLE_WECHAT_MSG = 0;
    public static final int ENABLE_WECHAT_MSG = 1;

    /**
     * 217 continues after EVENT_NETWORK_ERROR (216) in the event range.
     */
    public final static int NOTIFY_DISTRIBUTE_FAILED = 217;



    /**
     * EVENT_* codes 59 to 71 form a consecutive run with no gaps.
     */
    public static final int WECHAT_DEVICE_SEND_MSG = 6;
    public static final int METHOD_CLOSE_SETTING_INTER = 57;
    public static final int METHOD_CLOSE_LEFT_MENU_ADD_DEV_INTER = 58;
    public static final int EVENT_CLOSE_EMAIL_PAS = 59;
    public static final int EVENT_CLOSE_PHONE_PAS = 60;
    public static final int EVENT_CLOSE_REGIS_INTERFACE = 61;
    public static final int EVENT_CLOSE_PHONE_PAS_FAIL = 62;
    public static final int EVENT_CHANGE_USER_NICK = 63;
    public static final int EVENT_CHANGE_USER_PHONE_NUM = 64;
    public static final int EVENT_CHANGE_USER_PHOTO = 65;
    public static final int EVENT_CHANGE_USER_EMILE = 66;
    public static final int EVENT_DOWNLOAD_USER_PHOTO = 67;
    public static final int EVENT_APP_SUPPORT_FUNCTION_REFRESH = 68;
    public static final int EVENT_ONCLICK_RECONNECTION = 69;
    public static final int EVENT_ONCLICK_RECONNECTION_RESULT = 70;
    public static final int EVENT_SHOWPOPWINDOW_FACE_RECOGNITION = 71;
    /**
     * METHOD_DEV_* notification codes sit at 152 to 159, among the T1 and payment method codes
     * further down.
     */
    public final static int METHOD_DEV_UPDATE_LOAD_ALARM_NOTIFY = 159;
    public static final int METHOD_REFRESH_THEME_HEAD = 56;
    /**
     * TYPR_R700_* codes 78 to 86 cover the R700 settings in order; TYPR_R700 itself is 1, a device
     * type, not a setting code.
     */
    public static final int TYPR_R700 = 1;
    public static final int TYPR_R700_PIR_ENABLE_SET = 78;
    public static final int METHOD_DEV_LOW_BATTERY_NOTIFY = 157;
    public static final int TYPR_R700_AUTO_ALARM_TIME_SET = 79;
    public static final int TYPR_R700_PIR_SENSITIVITY_SET =80;
    public static final int TYPR_R700_ALARM_MODE_SET =81;
    public static final int TYPR_R700_ALARM_RINGTOME_SET = 82;
    public static final int TYPR_R700_ALARM_RINGVOL_SET = 83;
    public static final int TYPR_R700_ALARM_DOORBELL_LED_SET=84;
    public static final int TYPR_R700_DOORBELL_RECOVER_SET = 85;
    public static final int TYPR_R700_DOORBELL_UPGRADE_SET = 86;
    public static final int METHOD_ELECTRICITY_NOTIFY = 152;
    public static final int EVENT_METHOD_ALARM_ENABLE_RESULT = 14;
    public static final int EVENT_METHOD_DB_LIGHT_ENABLE_RESULT = 15;
    public static final int EVENT_METHOD_SET_DOORBELL_RING_RESULT = 16;
    /**
     * EVENT_* codes 50, 54, 55 and 123 to 133 are spread across gaps left by other groups.
     */
    public static final int EVENT_GET_R700_PIR_INFO = 54;
    public static final int EVENT_PIR_DOORBELL_LIGHT_ENABLE_RESULT = 50;
    public static final int EVENT_SET_WALLPAPER_SUCCESS_RESULT = 55;
    public static final int EVENT_CALL_WAKE_UP = 130;
    public static final int EVENT_T1_FORMAT_SD_CARD = 131;
    public static final int EVENT_VOICE_WAKE_UP = 132;
    public final static int EVENT_REFRESH_FACE_DATA = 133;
    public static final int EVENT_T1_PULL_OUT_PLUG_SD = 128;
    public final static int EVENT_T1_STAY_ALARM_TIME = 125;
    public final static int EVENT_T1_DISTANCE_INDUCTION = 124;
    public final static int EVENT_WAKE_UP = 123;


    /**
     * METHOD_* codes 17 to 31 complete the range below METHOD_METHOD_CALL at 32.
     */
    public static final int METHOD_METHOD_RESTART_DEVICE_RESULT = 20;
    public static final int METHOD_CHANGE_WIFI_RESULT = 17;
    public static final int METHOD_METHOD_SETNICK = 18;
    public static final int METHOD_METHOD_REPASS = 19;

    public static final int METHOD_METHOD_LOCK_MSG_NEW = 21;
    public static final int METHOD_METHOD_LOCK_ALARM_NEW = 22;
    public static final int METHOD_METHOD_LOCK_MSG_LIST = 23;
    public static final int METHOD_METHOD_LOCK_ALARM_LIST = 24;
    public static final int METHOD_METHOD_ZIGBEE_OPEN_LOCK_RESULT = 25;
    public static final int METHOD_METHOD_LOCK_MSG_DEL = 26;
    public static final int METHOD_METHOD_LOCK_ALARM_DEL = 27;
    public static final int METHOD_METHOD_ADD_433_DEVICE_RESULT = 28;
    public static final int METHOD_METHOD_GET_433_DEVICES_RESULT = 29;
    public static final int METHOD_METHOD_DEL_433_DEVICE_RESULT = 30;
    public static final int METHOD_METHOD_UPDATE_433_DEVICE_RESULT = 31;

    /**
     * Share-device pages are numbered 1 to 3 in the order they are shown.
     */
    public static final int SHARE_DEV_GET_QRCODE_PAGE_ONE = 1;
    public static final int SHARE_DEV_SHOW_QRCODE_PAGE_TWO = 2;
    public static final int SHARE_DEV_SUCCESS_PAGE_THREE = 3;

    public final static String DEVICE_BID = "device_bid";

    /**
     * Log permission flag: 1 open, 0 closed.
     */
    public static final int OPEN_LOGS_PERMISSION = 1;
    public static final int CLOSE_LOGS_PERMISSION = 0;

    public static final String ADDING_DEVICES_TYPE = "adding_device_type";
    public static final String ADD_DEVICE_OPTIONS = "addDeviceOptions";
    /**
     * ADD_DEVICE_TIMEOUT is 6, while ADD_M1_DEVICE_TIMEOUT (15) and ADD_R700_DEVICE_TIMEOUT (16)
     * share values with GET_LOCK_MSG_DEVID and GET_LOCK_MSG_DEVID_LIST.
     */
    public static final int ADD_DEVICE_TIMEOUT = 6;
    /**
     * Network band choice: 0 both bands, 1 for 2.4 GHz, 2 for 5 GHz.
     */
    public static final int ADD_DEV_NETWORK_2_4_G = 1;
    public static final int ADD_DEV_NETWORK_5_G = 2;
    public static final int ADD_DEV_NETWORK_DOUBLE = 0;
    /**
     * Add-device types run 0 to 6, one value per kind of device.
     */
    public static final int ADD_DEV_RIGHT_TYPE_BELL = 2;
    public static final int ADD_DEV_RIGHT_TYPE_CAMERA = 3;
    public static final int ADD_DEV_RIGHT_TYPE_DEF = 0;
    public static final int ADD_DEV_RIGHT_TYPE_DOOR = 5;
    public static final int ADD_DEV_RIGHT_TYPE_BRIVARO = 1;
    public static final int ADD_DEV_RIGHT_TYPE_LOCK = 4;
    public static final int ADD_DEV_RIGHT_TYPE_SOCKET = 6;
    public static final int ADD_M1_DEVICE_TIMEOUT = 15;
    public static final int ADD_R700_DEVICE_TIMEOUT = 16;
    public static final String ADVER_PHOTOPATH_LIST_CONTENT = "adverPhotoPaths_content";
    public static final String ADVER_PHOTOPATH_LIST_SIZE = "adverPhotoPaths_size";
    /**
     * AD_FLAG and AD_SHOW are both 1 and AD_CLOSE is 0, so show and flag are indistinguishable by
     * value.
     */
    public static final int AD_CLOSE = 0;
    public static final int AD_FLAG = 1;
    public static final int AD_SHOW = 1;
    public static final String AGAIN_LOGIN = "again_login";
    /**
     * Alarm kinds 1 to 8 share values with the PIR_* codes further down, for example
     * ALARM_COMMON_TEMP_PIR and PIR_IMAGE are both 3, so an alarm type must be read against the
     * group it belongs to.
     */
    public static final int ALARM_433DEV_PIR_IMAGE = 6;
    public static final int ALARM_433DEV_PIR_VIDEO = 8;
    public static final int ALARM_433DEV_PIR_ZIP = 7;
    public static final int ALARM_COMMON_PIR = 1;
    public static final int ALARM_COMMON_TEMP_PIR = 3;
    public static final int ALARM_DANGER_TEMP_PIR = 4;
    public static final int ALARM_LOW_TEMP_PIR = 5;
    public static final String ALARM_MANAGER_TAB_POSITION = "alarmManagerTabPosition";
    public static final int ALARM_MANAGER_TAB_POSITION_ALARM = 0;
    public static final int ALARM_MANAGER_TAB_POSITION_LOCK = 1;
    public static final int ALARM_MANAGER_TAB_POSITION_LOCK_ALARM = 2;
    public static final int ALARM_TAMPER_PIR = 2;
    /**
     * Signal quality runs 0 to 4, higher meaning more bars; the E1PRO_WIFI_SIGNAL_* codes use the
     * same 0 to 4 scale.
     */
    public static final int BELL_SIGNAL_QUALITY_FOUR = 4;
    public static final int BELL_SIGNAL_QUALITY_ONE = 1;
    public static final int BELL_SIGNAL_QUALITY_THREE = 3;
    public static final int BELL_SIGNAL_QUALITY_TWO = 2;
    public static final int BELL_SIGNAL_QUALITY_ZERO = 0;
    public static final int BODY_LAYOUT = 1;
    public static final int BOTTOM_LAYOUT = 2;
    public static final String BROADCAST_NOTIFY_TYPE = "broadcast_notify_type";
    public static final int CHANGE_USER_NICK_HANDLER = 0;
    public static final String COMMUNITY_COMMENT = "share_discuss";
    public static final String COMMUNITY_DEL_COMMENT = "delete_owner_discuss";
    public static final String COMMUNITY_GIVE_LIKE = "share_thumbs_up";
    public static final String COMMUNITY_SHARE_FLAG = "is_community_Share";
    public static final String COMMUNITY_SHARE_URL = "share_url";
    public static final int COMPLETED = 1003;
    public static final int DEFAULT_NOTIFICATIONS = 0;
    public static final String DELETE_ALARM = "deleteAlarm";
    public static final String DELETE_ALARM_RESULT = "deleteAlarmResult";
    public static final int DELETE_All_GROUP_ALARM = 107;
    public static final int DELETE_GROUP_ALARM = 106;
    public static final String DELETE_LOCK_ALARM = "deleteLockAlarm";
    public static final String DELETE_LOCK_MSG = "deleteLockMsg";
    public static final String DELETE_RING = "deleteRing";
    public static final String DELETE_RING_RESULT = "deleteRingResult";
    public static final int DEMO_VIDEO_DIALOG = 8;
    public static final String DETAILS_INFO_T1 = "t1_details_info";
    /**
     * Many device flags below are 0 for false or not and 1 for true or yes; DEVICE_IS_UPDATING
     * adds 2 beside the 0/1 update flags.
     */
    public static final int DEVICE_ENABLEMD_FALSE = 0;
    public static final int DEVICE_ENABLEMD_TRUE = 1;
    public static final int DEVICE_IS_NOT_SHARED = 0;
    public static final int DEVICE_IS_NOT_SUPPORT_SHARED = 0;
    public static final int DEVICE_IS_SHARED = 1;
    public static final int DEVICE_IS_SUPPORT_SHARED = 1;
    public static final int DEVICE_IS_UPDATING = 2;
    public static final int DEVICE_LIGHT_FALSE = 0;
    public static final int DEVICE_LIGHT_TRUE = 1;
    public static final int DEVICE_NEED_UPDATE = 1;
    public static final int DEVICE_NOT_NEED_UPDATE = 0;
    public static final int DEVICE_PIR_FALSE = 0;
    public static final int DEVICE_PIR_TRUE = 1;
    public static final int DEVICE_TYPE_LAN = 1;
    public static final int DEVICE_TYPE_NET = 0;
    public static final int DEVICE_TYPE_NET_LAN = 2;
    public static final int DEVICE_TYPE_NONE = 3;
    public static final int DEVICE_TYPE_SWITCH_SERVER = 6;
    /**
     * Update failure reasons 3 to 5 continue past DEVICE_NOT_NEED_UPDATE (0), DEVICE_NEED_UPDATE
     * (1) and DEVICE_IS_UPDATING (2), so one int can report the whole update status.
     */
    public static final int DEVICE_UPDATE_FAILED_BATTERY_LOW = 3;
    public static final int DEVICE_UPDATE_FAILED_MEMORY_LOW = 4;
    public static final int DEVICE_UPDATE_FAILED_NO_SDCARD = 5;
    public static final int DEV_GROUP_DATA_SAVE_SUCCESS = 158;
    public static final int DIALOG_TITLE_CENTER = 0;
    public static final int DIALOG_TITLE_LEFT = 1;
    /**
     * DIALOG_WHICH_OK is 0 and DIALOG_WHICH_CANCEL 1, the positions a dialog callback reports.
     */
    public static final int DIALOG_WHICH_CANCEL = 1;
    public static final int DIALOG_WHICH_OK = 0;
    /**
     * E1PRO codes mix several small groups (dialogs 0 to 6, Wi-Fi modes 0 to 2, signal 0 to 4,
     * lock status 0/1) that all restart at 0, so values overlap freely between groups.
     */
    public static final int E1PRO_ALARM = 0;
    public static final int E1PRO_BACK_LOCK_DIALOG = 1;
    public static final int E1PRO_CHANGE_LOCK_NICK_DIALOG = 4;
    public static final int E1PRO_CHANGE_NICK = 1;
    public static final int E1PRO_D1_DOOR_UNLOCK_DIALOG = 5;
    public static final int E1PRO_DOOR_UNLOCK_DIALOG = 2;
    public static final int E1PRO_E6_VIDEO_NOT_VIEW_DIALOG = 6;
    public static final int E1PRO_JUMP_PAGE = 0;
    public static final int E1PRO_LOCK_CLOSE_STATUS = 1;
    public static final int E1PRO_LOCK_OPEN_STATUS = 0;
    public static final int E1PRO_MSG = 1;
    public static final int E1PRO_SPRING_BOLT_LOCK_DIALOG = 0;
    public static final int E1PRO_TEM_PASS_SUCCESS_DIALOG = 3;
    public static final int E1PRO_WIFI_MODE_ONE = 0;
    public static final int E1PRO_WIFI_MODE_THREE = 2;
    public static final int E1PRO_WIFI_MODE_TWO = 1;
    public static final int E1PRO_WIFI_SIGNAL_FOUR = 4;
    public static final int E1PRO_WIFI_SIGNAL_NONE = 0;
    public static final int E1PRO_WIFI_SIGNAL_ONE = 1;
    public static final int E1PRO_WIFI_SIGNAL_THREE = 3;
    public static final int E1PRO_WIFI_SIGNAL_TWO = 2;
    /**
     * EVENT_* codes from 122 to 233 are listed alphabetically, not by number; there are gaps where
     * other groups use the value.
     */
    public static final int EVENT_AD_LOAD_SHOW_NOTIFY = 160;
    public static final int EVENT_ALARM_LIST_DATE_CHANGE_NOTIFY = 188;
    public static final int EVENT_BACKLIGHT_RESULT = 214;
    public static final int EVENT_BIND_BRIVARO_SDK_LOGIN = 179;
    public static final int EVENT_CLOSE_ALARMINTER_NOTIFY = 163;
    public static final int EVENT_D1_RESET_DEVICE_RESULT = 178;
    public static final int EVENT_DEV_DETAILS_RESULT_NOTIFY = 193;
    public static final int EVENT_E1PRO_ALARM_MSG_REFRESH_NOTIFY = 172;
    public static final int EVENT_E1PRO_DETAILS_INFO_NOTIFY = 171;
    public static final int EVENT_E1PRO_OFFLINE_NOTIFY = 181;
    public static final int EVENT_E1PRO_OFF_REMIND_DATA_NOTIFY = 177;
    public static final int EVENT_E1PRO_OPEN_LOCK_NOTIFY = 174;
    public static final int EVENT_E1PRO_OPEN_LOCK_RESPONSE = 182;
    public static final int EVENT_E1PRO_SET_TEM_PASS_NOTIFY = 175;
    public static final int EVENT_E1PRO_SET_TEM_PWD_RESPONSE = 183;
    public static final int EVENT_E1PRO_TEM_PASS_DATA_NOTIFY = 176;
    public static final int EVENT_E1PRO_UNLOCK_REMIND_NOTIFY = 173;
    public static final int EVENT_E1_UPGRADE_ONLINE_NOTIFY = 187;
    public static final int EVENT_FAVORITES_LIST_DATE_CHANGE_NOTIFY = 192;
    public static final int EVENT_FIRST_IDENTIFY_REMIND_TMALL_RESULT_NOTIFY = 170;
    public static final int EVENT_GROUP_PUSH_OPTIONS = 122;
    public static final int EVENT_ISSUPPORT_FACEBOOK_LOGIN_NOTIFY = 165;
    public static final int EVENT_LOCK_ALARM_LIST_DATE_CHANGE_NOTIFY = 190;
    public static final int EVENT_LOCK_MSG_LIST_DATE_CHANGE_NOTIFY = 189;
    public static final int EVENT_LOG_OUT_NOTIFY = 195;
    public static final int EVENT_NETWORK_ERROR = 216;
    public static final int EVENT_NETWORK_NORMAL = 215;
    public static final int EVENT_NOTIFY_AD_UPGRADE = 205;
    public static final int EVENT_NOTIFY_A_KEY_OPEN_LOCK = 223;
    public static final int EVENT_NOTIFY_BACK_ONE_LEVEL = 206;
    public static final int EVENT_NOTIFY_BIND_TMALL = 220;
    public static final int EVENT_NOTIFY_COMMUNITY_TEXT = 218;
    public static final int EVENT_NOTIFY_COMMUNITY_TIPS_H5 = 219;
    public static final int EVENT_NOTIFY_ELE_ABNORMAL_DEV = 222;
    public static final int EVENT_NOTIFY_H5_UPGRADE = 204;
    public static final int EVENT_NOTIFY_HEAD_UPDATE = 180;
    public static final int EVENT_NOTIFY_INTEGRAL_LOG_RESULT = 209;
    public static final int EVENT_NOTIFY_OUT_DIALOG = 213;
    public static final int EVENT_NOTIFY_OUT_USE = 208;
    public static final int EVENT_NOTIFY_REMOVE_DEV = 221;
    public static final int EVENT_NOTIFY_REPLY_RESULT = 207;
    public static final int EVENT_NOT_IDENTIFY_REMIND_TMALL_RESULT_NOTIFY = 169;
    public static final int EVENT_REFRESH_ALARM_LIST_NOTIFY = 166;
    public static final int EVENT_REFRESH_COMMUNITY_GROUP_DATA_NOTIFY = 167;
    public static final int EVENT_REFRESH_DEV_VISTOR_RECORD = 161;
    public static final int EVENT_REFRESH_DEV_VISTOR_RECORD_LIST_DATA = 162;
    public static final int EVENT_REMOVE_NOTIFY = 196;
    public static final int EVENT_RING_REMIND_TMALL_RESULT_NOTIFY = 168;
    /**
     * EVENT_SET_ALARMSETTING is 10, which continues the 0 to 9 run of EVENT_* codes near the top.
     */
    public static final int EVENT_SET_ALARMSETTING = 10;
    public static final int EVENT_SHADOW_SETTING_CAMERA_BRIGHTNESS = 228;
    public static final int EVENT_SHADOW_SETTING_CAMERA_MODE = 227;
    public static final int EVENT_SHADOW_SETTING_CAMERA_ZOOM = 226;
    public static final int EVENT_SHADOW_SETTING_DATA_NOTIFY = 197;
    public static final int EVENT_SHADOW_SETTING_PIR_PIC_CAPTURE = 230;
    public static final int EVENT_SHADOW_SETTING_PIR_RING_TONE_DIRECTION = 233;
    public static final int EVENT_SHADOW_SETTING_PIR_VIDEO_CAPTURE = 231;
    public static final int EVENT_SHADOW_SETTING_PIR_VIDEO_LONG = 232;
    public static final int EVENT_SHADOW_SETTING_SOURCE_HZ = 225;
    public static final int EVENT_SHADOW_SETTING_WALLPAPER = 224;
    public static final int EVENT_SHADOW_SETTING_WORK_MODE = 229;
    public static final int EVENT_T1_ALARM_MODE_VALUE = 139;
    public static final int EVENT_T1_ALARM_STAY_TIME_VALUE = 141;
    public static final int EVENT_T1_ALARM_STAY_TONE_VALUE = 140;
    public static final int EVENT_T1_AUTO_BRIGHT_SCREEN = 137;
    public static final int EVENT_T1_AUTO_STAY_TIME_SET = 136;
    public static final int EVENT_T1_DAYNIGHT_NOTIFY = 185;
    public static final int EVENT_T1_DAYNIGHT_NOTIFY_VALUE_UPGRADE = 186;
    public static final int EVENT_T1_DOORBELL_LAMP_STATUS = 142;
    public static final int EVENT_T1_DOORBELL_UPGRADE = 143;
    public static final int EVENT_T1_RESTART = 129;
    public static final int EVENT_T1_SCREEN_BRIGHTNESS_LEVEL = 126;
    public static final int EVENT_T1_SCREEN_BRIGHT_VALUE = 138;
    public static final int EVENT_T1_SCREEN_LUM_DATA = 135;
    public static final int EVENT_T1_SCREEN_TIMEOUT = 127;
    public static final int EVENT_T1_SCREEN_TIMEOUT_DATA = 134;
    public static final int EVENT_T1_SCREEN_TIMEOUT_VALUE = 147;
    public static final int EVENT_UNLOCK_REMIND_RESULT_NOTIFY = 194;
    public static final int EVENT_UPDATE_COMMUNITY_DATA_NOTIFY = 164;
    public static final int EVENT_UPDATE_THIRD_HEAD = 184;
    public static final int EVENT_VISTOR_LIST_DATE_CHANGE_NOTIFY = 191;
    /**
     * FY500MILES_DYNAMIC_COUNT is 106, the same value as DELETE_GROUP_ALARM.
     */
    public static final int FY500MILES_DYNAMIC_COUNT = 106;
    public static final String GET_ADVER_DISPLAY_TIME = "adverDisplayTime";
    public static final String GET_T1_ABOUT_OPERATION = "t1_about_operation";
    public static final int GET_UNREAD_MESSAGE_BID = 13;
    public static final int GET_UNREAD_MESSAGE_BIDLIST = 14;
    /**
     * H5 page codes 3 to 22 here fill in numbers between the H5_* codes declared earlier; 10, 12
     * and 19 to 22 appear only in this block.
     */
    public static final int H5_ADVER_SPACE = 22;
    public static final int H5_E1PRO_WIFI_MODE_HELP = 19;
    public static final int H5_NETERR_HELP = 12;
    public static final int H5_OPERATING_MANUAL_HELP = 20;
    public static final int H5_SAVE_MODE_HELP = 21;
    public static final int H5_USER_APPLY_VIP_SERVICE = 4;
    public static final int H5_USER_NONE_VIP_SERVICE = 3;
    public static final int H5_WARRANTY_CLAUSE = 5;
    public static final int H5_WIFI_ERR_HELP = 10;
    /**
     * Handler message codes restart at 0 for each handler, so values such as 3 and 5 are used by
     * several names here.
     */
    public static final int HANDLER_CHANGE_GROUP = 2;
    public static final int HANDLER_CHANGE_GROUP_OUTTIME = 4;
    public static final int HANDLER_CREATE_GROUP_NEW = 6;
    public static final int HANDLER_MSG_CHECK_UPDATE = 0;
    public static final int HANDLER_MSG_CHECK_UPDATE_TIMEOUT = 5;
    public static final int HANDLER_MSG_CLEAN_CACHE = 3;
    public static final int HANDLER_MSG_SHARE_RESULT = 6;
    public static final int HANDLER_NOT_MORE_DATA = 3;
    public static final int HANDLER_OUTTIME = 3;
    public static final int HANDLER_PROTOCOL_DATA_SHOW = 4;
    public static final int HANDLER_PROTOCOL_STATUS_DATA_NOTIFY = 5;
    public static final int HANDLER_SET_GROUP_NICK = 5;
    public static final int HANDLER_UPDATE_FACENAME_OR_REGISTER_FIALED = 4;
    public static final int HANDLER_UPDATE_FACENAME_OR_REGISTER_SUCCESS = 7;
    public static final int HANDLER_UPDATE_NICK = 1;
    public static final int HANDLER_UPDATE_VIEW = 0;
    public static final int HANDLER_WECHAT_BIND_DEVICE_STATE = 2;
    public static final int HANDLER_WECHAT_DEVICE_ROB_UNBIND = 5;
    public static final int HANDLER_WECHAT_RECEIVE_DEVICE_MSG_STATE = 4;
    public static final int HANDLING = 1002;
    public static final int HEAD_LAYOUT = 0;
    /**
     * Image amount default is 0 and IMAGEINFO_AMOUNT_FLAG is 1.
     */
    public static final int IMAGEINFO_DEFAULD_AMOUNT_FLAG = 0;
    public static final int INTEGRAL_TYPE = 1;
    public static final String IS_HTTPS = "https";
    public static final String KEY_UPLOAD = "upload";
    public static final String LAYOUT_HEIGHT = "layoutHeight";
    public static final String LOADING_DOORBELL = "LoadingDoorbell";
    /**
     * Lock message type: 1 message, 2 alarm.
     */
    public static final int LOCKMSG_TYPE_ALARM = 2;
    public static final int LOCKMSG_TYPE_MESSAGE = 1;
    public static final String LOCK_ALARM_MESSAGE_TYPE = "lockAlarmMessageType";
    public static final String LOCK_LIST_REFRESH = "lockListRefresh";
    public static final String LOGOUT_ADD_DEVICE = "logoutAddDevice";
    /**
     * M1 and R700 update states both use 0 none, 1 needed, 2 forced.
     */
    public static final int M1_COMFIRM_UPDATE = 1;
    public static final int M1_NEED_FORCE_UPGRADE = 2;
    public static final int M1_NEED_UPDATE = 1;
    public static final int M1_NOT_NEED_UPDATE = 0;
    /**
     * METHOD_* codes 148 to 155 and 198 to 203 fill the ranges around the event codes.
     */
    public static final int METHOD_CAMERA_SWITCH = 148;
    public static final int METHOD_DEBUG_MODE_REFRESH = 203;
    public static final int METHOD_HAS_M3U8_FILE_NOTIFY = 200;
    public static final int METHOD_INFRARED_MODE_NOTIFY = 201;
    public static final int METHOD_INFRARED_MODE_REFRESH = 202;
    public static final int METHOD_LOW_BATTERY_NOTIFY = 198;
    public static final int METHOD_PAYMENT_OUTCOME = 149;
    public static final int METHOD_PAYMENT_WECHAT = 150;
    public static final int METHOD_PAYOK = 151;
    public static final int METHOD_T1_UPGRADE_RESULT = 153;
    public static final int METHOD_T1_UPGRADE_RESULT_CLOSE = 154;
    public static final int METHOD_T1_WORK_MODE = 155;
    public static final int MUTE_NOTIFICATIONS = 1;
    public static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";
    public static final String NETWORK_NAME_5G = "5g";
    public static final int NOTIFY_MY_FAVORITES_UPDATE = 145;
    public static final int NOTIFY_UPDATE_AUTHCODE = 212;
    public static final int NOTIFY_UPDATE_FACE_LIST = 144;
    public static final int NOTIFY_UPDATE_FACE_LIST_ACTIVE = 146;
    public static final int OPTIMIZING_SERVICE = 5;
    public static final String OPTIMIZING_SERVICE_STR = "optimizing_service";
    public static final int OPTYPE_INSIDE = 1;
    public static final int OPTYPE_OUTSIDE = 0;
    public static final int PACKAGE_EXIST = 1005;
    public static final String PARSE_DATA_DEV_INIT_SHADOW_DATA = "init_shadow_device";
    public static final int PHONE_TYPE = 2;
    /**
     * PIR media kinds: 3 image, 4 zip, 5 video, 9 a second video type, 10 tamper alarm.
     */
    public static final int PIR_HLS_VIDEO = 9;
    public static final int PIR_IMAGE = 3;
    public static final int PIR_STATUS_CLOSE = 0;
    public static final int PIR_STATUS_OPEN = 1;
    public static final int PIR_TAMPERALARM = 10;
    public static final int PIR_VIDEO = 5;
    public static final int PIR_ZIP = 4;
    public static final String POWER_SAVE_PIR_COUNT_PREFERENCE = "power_save_pir_count_preference";
    public static final String POWER_SAVE_PIR_REMIND_PREFERENCE = "power_save_pir_remind_preference";
    public static final String POWER_SAVE_PIR_REMIND_TIME_PREFERENCE = "power_save_pir_remind_time_preference";
    public static final String PREFERENCE_BIND_TMALL_DEVID = "being_bind_tmall_devId";
    public static final int PROGRESSBAR_LOADING = 0;
    public static final int PROGRESSBAR_LOADING_FAILED = 1;
    public static final int PROGRESSBAR_LOADING_SUCCESS = 2;
    public static final int PROGRESS_ERROR_CODE = -1;
    public static final int R700_NEED_FORCE_UPGRADE = 2;
    public static final int R700_NEED_UPDATE = 1;
    public static final int R700_NOT_NEED_UPDATE = 0;
    /**
     * R700 request codes 91 to 95 run in a different order from the TYPE_DOORBELL_* codes 6 to 10:
     * recover 91 but 10, ring 92 but 6.
     */
    public static final int R700_REQCODE_DOORBELL_ANGLE = 95;
    public static final int R700_REQCODE_DOORBELL_RECOVER = 91;
    public static final int R700_REQCODE_DOORBELL_RESOLUTION = 94;
    public static final int R700_REQCODE_DOORBELL_RING = 92;
    public static final int R700_REQCODE_DOORBELL_VOLUME = 93;
    /**
     * REQUEST_* codes 1 to 4 reuse numbers that requestCode_* assigns to other permissions, so the
     * two sets are not interchangeable.
     */
    public static final int REQUEST_CAMERA = 3;
    public static final int REQUEST_LOCATION = 4;
    public static final int REQUEST_RECORD_AUDIO = 2;
    public static final int REQUEST_WRITE_STORAGE = 1;
    public static final int REQ_BIND_EMAIL_DATA = 4;
    public static final int REQ_CHECKEMAIL = 1;
    public static final int REQ_CHECKE_PHONE_NUM = 5;
    public static final int REQ_TIMEOUT_NOTI = 2;
    public static final int SAVE_SHARE_USER_NICKNAME_SUCCESS = 4;
    public static final int SEND_EVENT_M1_DATA = 52;
    public static final int SEND_EVENT_SEARCH_M1_DATA = 53;
    /**
     * Shadow sections: 0 details, 1 status, 2 settings.
     */
    public static final int SHADOW_DETAILS = 0;
    public static final int SHADOW_SETTINGS = 2;
    public static final int SHADOW_STATUS = 1;
    public static final String SHAREPREFERENCE_NAME = "leftMenuState";
    /**
     * Share action codes 1001 to 1004 overlap START, HANDLING, COMPLETED and ERROR.
     */
    public static final int SHARE_AC_CANCEL_SHARE_QRCODE = 1003;
    public static final int SHARE_AC_GET_SHARE_QRCODE = 1002;
    public static final int SHARE_AC_GET_SHARE_USERLIST = 1001;
    public static final int SHARE_AC_SET_SHAREUSER_NICKNAME = 1004;
    public static final String SID_TEMP = "sid";
    public static final int START = 1001;
    public static final int T1_DEV_ALARM_TYPE_VIDEOTAPE = 9;
    public static final int TH_FLAG = 2;
    public static final int TYPE_T1_SAVE_POWER_SET = 156;
    public static final int TYPR_M1 = 0;
    public static final int URL_TYPE = 1;
    public static final int USER_FACE_DETECT = 2;
    /**
     * USER_UID holds the same "uid" text as UID, so the two address the same key.
     */
    public static final String USER_UID = "uid";
    /**
     * VIEW_VIDEO 1, VIEW_VOICE 0; visitor flags 1 read, 0 unread.
     */
    public static final int VIEW_VIDEO = 1;
    public static final int VIEW_VOICE = 0;
    public static final int VISITORS_READ_FLAG = 1;
    public static final int VISITORS_UNREAD_FLAG = 0;
}
