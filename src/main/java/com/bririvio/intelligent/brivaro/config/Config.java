package com.bririvio.intelligent.brivaro.config;

import android.content.Context;
import android.view.View;

import com.brivaro.doorbell.tools.StringHandler;
import com.bririvio.intelligent.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static-only helper class; every template field is a private constant read by the builder methods
 * declared right after it.
 */
public class Config {
    /**
     * Builds a lock event sentence: status picks the template, type picks the unlock method word
     * that replaces %, and number supplies the text for @. Only status 0 selects the close
     * template; any other value, including negatives, selects the open one. Example: status 1,
     * type 3, number 7 takes the open template, puts the card string at % and the padded number at
     * @.
     */
    public static String getLockMsgContent(Context context, String nick, int type, int number, int status) {
        // "%" is replaced by the unlock method, "@" by the user number
        String lockBy = status == 0 ? context.getString(R.string.closelock_message_content)
                : context.getString(R.string.openlock_message_content_two);
        String open;
        // Types 2 to 6 each have their own string; every other value, such as 0, 1 or 7, falls to
        // default and reads as password.
        switch (type) {
            case 2:
                open = context.getString(R.string.fingerprint);
                break;
            case 3:
                open = context.getString(R.string.card);
                break;
            case 4:
                open = context.getString(R.string.key);
                break;
            case 5:
                open = context.getString(R.string.remote);
                break;
            case 6:
                open = context.getString(R.string.quickunlock);
                break;
            default:
                open = context.getString(R.string.password);
                break;
        }
        // String.replace swaps every % in the template, and it runs before the @ step, so an @
        // inside the chosen method string would also be replaced by the number.
        lockBy = lockBy.replace("%", open);

        String numberText;
        // Values below 10, including 0 and negative numbers, take the padding branch: for 7 the
        // call receives "0" and "7", and for -3 it receives "0" and "-3".
        if (number < 10) {
            numberText = StringHandler.append("0", String.valueOf(number));
        } else {
            // From 10 upward the plain decimal form is used unchanged, so 12 stays "12".
            numberText = String.valueOf(number);
        }
        // For type 5 the @ marker is removed instead of filled, and the number text built above is
        // not used on this path.
        if (type == 5) {
            return lockBy.replace("@", "");
        }
        return lockBy.replace("@", numberText);
    }

    /**
     * Every call sets the password drawable as the view background; context and type are not read.
     */
    public static void getLockMsgTypeIcon(Context context, int type, View unlock_type_imgv) {
            unlock_type_imgv.setBackgroundResource(R.drawable.open_lock_type_password);
    }

    /**
     * Maps alarm codes 1 to 5 to their strings and puts the chosen one at the % marker of the
     * alarm template.
     */
    public static String getLockAlarmContent(Context context, int alarm) {
        String lockBy = context.getString(R.string.lock_alarm_content);
        // Pre-loading the alarm-1 string means any code outside 1..5, such as 0 or 6, produces the
        // same text as code 1.
        String open = context.getString(R.string.input_error_pwd_more_than);
        switch (alarm) {
            case 1:
                open = context.getString(R.string.input_error_pwd_more_than);
                break;
            case 2:
                open = context.getString(R.string.be_stress_open);
                break;
            case 3:
                open = context.getString(R.string.lock_forced_to_open);
                break;
            case 4:
                open = context.getString(R.string.was_opened_by_the_key);
                break;
            case 5:
                open = context.getString(R.string.lock_alarm_battery_low);
                break;
        }

        return lockBy.replace("%", open);
    }

    /**
     * The view gets the same alarm drawable for every alarm value; context and alarm are not read.
     */
    public static void getLockAlarmTypeIcon(Context context, int alarm, View unlock_type_imgv) {
        unlock_type_imgv.setBackgroundResource(R.drawable.lock_alarm_wrong);
    }

    /**
     * String.replace changes every occurrence, so "a.jpge/b.jpge" becomes "a.jpg/b.jpg", and a
     * string without ".jpge" comes back equal.
     */
    public static String replaceImageSuffix(Context context, String endpoint) {
        return endpoint.replace(".jpge", ".jpg");
    }


    /**
     * Four placeholders, filled in the order appId, appSecret, key, locale by the method below.
     */
    private final static String ALL_USE_HELP_COLLECTION_CUSTOM_URL = "/brivaro/api/get_custom_value?appId=%s&appSecret=%s&key=%s&locale=%s";

    public static String getNeedCustomHelpUrl(String serverIp,
                                              String appId,
                                              String appSecret,
                                              String key,
                                              String locale) {
        String url = StringHandler.append("https://", serverIp, ALL_USE_HELP_COLLECTION_CUSTOM_URL);
        return StringHandler.replace(url, appId, appSecret, key, locale);
    }

    private static final String URL_BIND_DEVICE_QRCODE = "/brivaro/api/bind-device-qrcode?uid=%s&token=%s&qrcode=%s";

    /**
     * Same join-then-fill pattern; uid, token and qrcode fill the three placeholders in that
     * order.
     */
    public static String getBindDeviceQrCodeUrl(String GSM_JX,
                                                String uid,
                                                String token,
                                                String qrcode) {
        String url = Config.URL_BIND_DEVICE_QRCODE;

        url = StringHandler.append("https://", GSM_JX, url);
        url = StringHandler.replace(url, uid, token, qrcode);

        return url;
    }

    /**
     * The first %s is the API method name, so one template serves several endpoints; the caller's
     * eventType fills it.
     */
    private static final String CLIENT_ALARM_COUNT = "/eques/api/%s?uid=%s&token=%s&device_id=%s&tz=%s";

    /**
     * Joins scheme, host and template only; the placeholders stay unfilled until
     * getMessageCountUrl runs.
     */
    private static String setMessageCountUrl(String GSM_JX) {
        String url = Config.CLIENT_ALARM_COUNT;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * Fills five placeholders with eventType, uid, token, device_id and tz in that order, then
     * wraps the string in java.net.URL.
     */
    public static URL getMessageCountUrl(String GSM_JX,
                                         String eventType,
                                         String uid,
                                         String token,
                                         String device_id,
                                         String tz) {
        String url = Config.setMessageCountUrl(GSM_JX);
        url = StringHandler.replace(url, eventType, uid, token, device_id, tz);
        // Stays null if the constructor throws; the exception is only printed, so callers receive
        // null rather than an exception and must check before opening a connection.
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException throwable) {
            throwable.printStackTrace();
        }

        return returnUrl;
    }

    /**
     * Fixed endpoint name; the placeholders are uid, token, device_id, lid and tz.
     */
    private static final String CLIENT_LOCKMSG_COUNT = "/eques/api/get_lock_msg_count?uid=%s&token=%s&device_id=%s&lid=%s&tz=%s";

    private static String setLockMsgCountUrl(String GSM_JX) {
        String url = Config.CLIENT_LOCKMSG_COUNT;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * lock_id fills the lid query parameter; failure handling matches getMessageCountUrl,
     * returning null for a malformed URL.
     */
    public static URL getLockMsgCountUrl(String GSM_JX,
                                         String uid,
                                         String token,
                                         String device_id,
                                         String lock_id,
                                         String tz) {
        String url = Config.setLockMsgCountUrl(GSM_JX);
        url = StringHandler.replace(url, uid, token, device_id, lock_id, tz);
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return returnUrl;
    }

    /**
     * Same query shape as the lock message count template, differing only in the endpoint name.
     */
    private static final String CLIENT_LOCKALARM_COUNT = "/eques/api/get_lock_alarm_count?uid=%s&token=%s&device_id=%s&lid=%s&tz=%s";

    private static String setLockAlarmCountUrl(String GSM_JX) {
        String url = Config.CLIENT_LOCKALARM_COUNT;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * Mirrors getLockMsgCountUrl against the alarm count endpoint, with the same null result on
     * failure.
     */
    public static URL getLockAlarmCountUrl(String GSM_JX,
                                           String uid,
                                           String token,
                                           String device_id,
                                           String lock_id,
                                           String tz) {
        String url = Config.setLockAlarmCountUrl(GSM_JX);
        url = StringHandler.replace(url, uid, token, device_id, lock_id, tz);
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return returnUrl;
    }


    /**
     * Eight placeholders: endpoint name first, then uid, token, device_id, start_time, end_time,
     * offset and limit.
     */
    private static final String CLIENT_GET_MESSAGELIST = "/eques/api/%s?uid=%s&token=%s&device_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s";

    private static String setGetMessageList(String GSM_JX) {
        String url = Config.CLIENT_GET_MESSAGELIST;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * type names the endpoint; offset and limit arrive as strings and go into the query as given,
     * with no range check here.
     */
    public static URL getMessageListUrl(String GSM_JX,
                                        String type,
                                        String uid,
                                        String token,
                                        String device_id,
                                        String start_time,
                                        String end_time,
                                        String offset,
                                        String limit) {
        String url = Config.setGetMessageList(GSM_JX);
        url = StringHandler.replace(url, type, uid, token, device_id, start_time, end_time, offset, limit);
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return returnUrl;
    }

    /**
     * Extends the message list template with a trailing op_type parameter, giving nine
     * placeholders.
     */
    private static final String CLIENT_GET_VISITOR_MESSAGELIST = "/eques/api/%s?uid=%s&token=%s&device_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s&op_type=%s";

    private static String setGetVisitorMessageList(String GSM_JX) {
        String url = Config.CLIENT_GET_VISITOR_MESSAGELIST;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * OpType fills the last placeholder; the other arguments follow the same order as in
     * getMessageListUrl.
     */
    public static URL getVisitorMessageListUrl(String GSM_JX,
                                               String type,
                                               String uid,
                                               String token,
                                               String device_id,
                                               String start_time,
                                               String end_time,
                                               String offset,
                                               String limit,
                                               String OpType) {
        String url = Config.setGetVisitorMessageList(GSM_JX);
        url = StringHandler.replace(url, type, uid, token, device_id, start_time, end_time, offset, limit, OpType);
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return returnUrl;
    }

    /**
     * Shared by the lock message and lock alarm list builders; the first %s selects which of the
     * two endpoints is called.
     */
    private static final String CLIENT_GET_LOCKMSGLIST = "/eques/api/%s?uid=%s&token=%s&device_id=%s&lid=%s&start_time=%s&end_time=%s&offset=%s&limit=%s";

    private static String setGetLockMsgList(String GSM_JX) {
        String url = Config.CLIENT_GET_LOCKMSGLIST;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    public static URL getLockMsgListUrl(String GSM_JX,
                                        String uid,
                                        String token,
                                        String device_id,
                                        String lock_id,
                                        String start_time,
                                        String end_time,
                                        String offset,
                                        String limit) {
        String url = Config.setGetLockMsgList(GSM_JX);
        // The endpoint name is fixed here as get_lock_msg, so callers pass only the query values.
        url = StringHandler.replace(url, "get_lock_msg", uid, token, device_id, lock_id, start_time, end_time, offset, limit);
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return returnUrl;
    }

    public static URL getLockAlarmListUrl(String GSM_JX,
                                          String uid,
                                          String token,
                                          String device_id,
                                          String lock_id,
                                          String start_time,
                                          String end_time,
                                          String offset,
                                          String limit) {
        String url = Config.setGetLockMsgList(GSM_JX);
        // Reuses the lock message list template with get_lock_alarm as the endpoint, so both lists
        // take identical query parameters and the same null-on-failure result.
        url = StringHandler.replace(url, "get_lock_alarm", uid, token, device_id, lock_id, start_time, end_time, offset, limit);
        URL returnUrl = null;
        try {
            returnUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return returnUrl;
    }

    /**
     * Endpoint name followed by uid and token; the query has nothing else.
     */
    private static final String CLIENT_DEL_MESSAGE = "/eques/api/%s?uid=%s&token=%s";

    private static String setSetDelMessage(String GSM_JX) {
        String url = Config.CLIENT_DEL_MESSAGE;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * delMethod fills the path segment before the query, then uid and accessToken; the result
     * stays a String with no URL construction check.
     */
    public static String getDelMessageUrl(String GSM_JX, String uid, String accessToken, String delMethod) {
        String url = Config.setSetDelMessage(GSM_JX);
        url = StringHandler.replace(url, delMethod, uid, accessToken);
        return url;
    }


    /**
     * The last two placeholders form a name=value pair, letting the caller choose which query key
     * identifies the video.
     */
    private static final String DOWNLOAD_SHARE_VIDEO = "/brivaro/icvss/sharing_video_down?uid=%s&token=%s&%s=%s";

    private static String setDownloadShareVideoUrl(String GSM_JX) {
        String url = Config.DOWNLOAD_SHARE_VIDEO;
        url = StringHandler.append("https://", GSM_JX, url);
        return url;
    }

    /**
     * paramName and paramValue fill that final pair in order, so the query ends with
     * paramName=paramValue.
     */
    public static String getDownloadShareVideo(String GSM_JX, String uid, String token, String paramName, String paramValue) {
        String url = Config.setDownloadShareVideoUrl(GSM_JX);
        url = StringHandler.replace(url, uid, token, paramName, paramValue);
        return url;
    }

    /**
     * Carries its own host and has no %s; the text appended after which= is the only variable
     * part.
     */
    private static final String SERVICE_UPDATE_CHECK = "status.service.example/api/get_notification?which=";

    public static String getServiceUpdateUrl(String GSM_IP) {
        String url = Config.SERVICE_UPDATE_CHECK;
        // Uses http rather than https, and the argument is appended after the template, so GSM_IP
        // ends up as the value of which, not as the host.
        url = StringHandler.append("http://", url, GSM_IP);
        return url;
    }

    /**
     * Placeholders in order: mid, from, uid, token.
     */
    private final static String SMART_DEV_LIST_URL = "/eques/api/list-smart-devices?mid=%s&from=%s&uid=%s&token=%s";

    public static String getSmartDevListUrl(String server, String mid, String from, String uid, String token) {
        String url = Config.SMART_DEV_LIST_URL;
        url = StringHandler.append("https://", server, url);
        url = StringHandler.replace(url, mid, from, uid, token);
        return url;
    }

    /**
     * No uid in this query: mid, sid and token fill the three placeholders.
     */
    private final static String DELETE_SMART_DEV_URL = "/brivaro/api/remove-smart-device?mid=%s&sid=%s&token=%s";

    public static String getDelSmartDevUrl(String server, String mid, String sid, String token) {
        String url = Config.DELETE_SMART_DEV_URL;
        url = StringHandler.append("https://", server, url);
        url = StringHandler.replace(url, mid, sid, token);
        return url;
    }


    /**
     * Filled with uid, token and deviceId in that order.
     */
    private static final String DEV_WAIIPAPER_INFO = "/brivaro/api/get_device_wallpaper?uid=%s&token=%s&deviceId=%s";

    public static String getDevWallpaper(String GSM_JX, String uid, String token, String device_id) {
        String url = Config.DEV_WAIIPAPER_INFO;
        url = StringHandler.append("https://", GSM_JX, url);
        url = StringHandler.replace(url, uid, token, device_id);
        return url;
    }

    /**
     * isDevice is fixed at 0 inside the template, so only four values are filled: uid, token,
     * local_flag and deviceId.
     */
    private static final String UPLOAD_WALLPAPER_URL = "/brivaro/icvss/upload_wallpaper?uid=%s&token=%s&local_flag=%s&isDevice=0&deviceId=%s";

    public static String setUploadWallpaper(String GSM_JX, String uid, String token, String local_flag, String device_id) {
        String url = Config.UPLOAD_WALLPAPER_URL;
        url = StringHandler.append("https://", GSM_JX, url);
        url = StringHandler.replace(url, uid, token, local_flag, device_id);
        return url;
    }

    /**
     * fid and for_show are the only inputs; no uid or token is part of this query.
     */
    private static final String COMMON_DOWNLOAD_INTERFACE = "/brivaro/file/download?fid=%s&for_show=%s";

    public static String getCommonDownloadInterface(String GSM_JX_NEW, String fid, String for_show) {
        String url = Config.COMMON_DOWNLOAD_INTERFACE;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, fid, for_show);
        return url;
    }

    /**
     * Three placeholders: uid, token, lock_id.
     */
    private final static String GET_E1PRO_DETAILS = "/brivaro/api/get_lock_info?uid=%s&token=%s&lock_id=%s";

    public static String getE1ProDetailsUrl(String GSM_JX_NEW, String uid, String token, String lock_id) {
        String url = Config.GET_E1PRO_DETAILS;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id);
        return url;
    }

    /**
     * Four placeholders; lock_off_remind is written into the query exactly as passed.
     */
    private final static String SET_E1PRO_UNLOCK_REMIND = "/brivaro/api/set_lock_off_remind?uid=%s&token=%s&lock_id=%s&lock_off_remind=%s";

    public static String getE1ProUnlockRemindUrl(String GSM_JX_NEW, String uid, String token, String lock_id, String lock_off_remind) {
        String url = Config.SET_E1PRO_UNLOCK_REMIND;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id, lock_off_remind);
        return url;
    }

    /**
     * Count query with uid, token, lock_id and tz, under the brivaro path.
     */
    private final static String GET_E1PRO_OPEN_LOCK_RECORD_COUNT = "/brivaro/api/get_lock_record_count?uid=%s&token=%s&lock_id=%s&tz=%s";

    public static String getE1ProOpenLockRecordUrl(String GSM_JX_NEW, String uid, String token, String lock_id, String tz) {
        String url = Config.GET_E1PRO_OPEN_LOCK_RECORD_COUNT;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id, tz);
        return url;
    }

    /**
     * Seven placeholders: uid, token, lock_id, start_time, end_time, offset, limit; this list
     * lives under the eques path while its count builder above uses brivaro.
     */
    private final static String GET_E1PRO_OPEN_LOCK_RECORD_LIST = "/eques/api/get_lock_record?uid=%s&token=%s&lock_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s";

    public static String getE1ProOpenLockRecordListUrl(String GSM_JX_NEW, String uid, String token, String lock_id, String start_time, String end_time, String offset, String limit) {
        String url = Config.GET_E1PRO_OPEN_LOCK_RECORD_LIST;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id, start_time, end_time, offset, limit);
        return url;
    }

    /**
     * Identical to DEL_LOCK_MSG_URL, so delE1ProOpenLockRecordUrl and delLockMsgUrl build the same
     * string for the same arguments.
     */
    private final static String DEL_OPEN_LOCK_RECORD = "/brivaro/api/del_lock_record?uid=%s&token=%s";

    public static String delE1ProOpenLockRecordUrl(String GSM_JX_NEW, String uid, String token) {
        String url = Config.DEL_OPEN_LOCK_RECORD;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token);
        return url;
    }

    /**
     * Five placeholders ending with lock_detail_id and iden_nick, which are written into the query
     * exactly as passed.
     */
    private final static String SET_OPEN_LOCK_NICK = "/brivaro/api/set_lock_iden_nick?uid=%s&token=%s&lock_id=%s&lock_detail_id=%s&iden_nick=%s";

    public static String setE1ProOpenLockNickUrl(String GSM_JX_NEW, String uid, String token, String lock_id, String lock_detail_id, String iden_nick) {
        String url = Config.SET_OPEN_LOCK_NICK;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id, lock_detail_id, iden_nick);
        return url;
    }

    /**
     * Alarm count query with uid, token, lock_id and tz.
     */
    private final static String GET_E1PRO_OPEN_LOCK_ALARM_COUNT = "/brivaro/api/get_smart_lock_alarm_count?uid=%s&token=%s&lock_id=%s&tz=%s";

    public static String getE1ProOpenLockAlarmUrl(String GSM_JX_NEW, String uid, String token, String lock_id, String tz) {
        String url = Config.GET_E1PRO_OPEN_LOCK_ALARM_COUNT;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id, tz);
        return url;
    }

    /**
     * Alarm list with the same seven parameters as the open record list, also under the eques
     * path.
     */
    private final static String GET_E1PRO_OPEN_LOCK_ALARM_LIST = "/eques/api/get_smart_lock_alarm?uid=%s&token=%s&lock_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s";

    public static String getE1ProOpenLockAlarmListUrl(String GSM_JX_NEW, String uid, String token, String lock_id, String start_time, String end_time, String offset, String limit) {
        String url = Config.GET_E1PRO_OPEN_LOCK_ALARM_LIST;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, lock_id, start_time, end_time, offset, limit);
        return url;
    }

    /**
     * Identical to DEL_LOCK_ALARM_URL, so this builder and delLockAlarmUrl return the same string
     * for equal arguments.
     */
    private final static String DEL_OPEN_LOCK_ALARM = "/brivaro/api/del_smart_lock_alarm?uid=%s&token=%s";

    public static String delE1ProOpenLockAlarmUrl(String GSM_JX_NEW, String uid, String token) {
        String url = Config.DEL_OPEN_LOCK_ALARM;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token);
        return url;
    }


    /**
     * The template ends at lastUpdate= with no %s, so only three placeholders are filled and the
     * timestamp is added separately.
     */
    private static final String QUERY_E6_SHADOW_SETTINGS = "/brivaro/v2/app/get_shadow_settings?uid=%s&token=%s&deviceId=%s&lastUpdate=";

    public static String shadowSettingsQueryUrl(String GSM_JX_NEW, String uid, String token, String deviceId, String lastUpdate) {
        String url = Config.QUERY_E6_SHADOW_SETTINGS;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, deviceId);
        // When StringHandler.strIsEmpty reports lastUpdate as empty the URL ends with a bare
        // lastUpdate=; otherwise the value is concatenated raw, so "42" yields
        // "...&lastUpdate=42".
        return StringHandler.strIsEmpty(lastUpdate) ? url : (url + lastUpdate);
    }

    private static final String E6_SHADOW_SETTINGS = "/brivaro/v2/app/update_shadow_settings?uid=%s&token=%s&deviceId=%s";

    /**
     * Filled with uid, token and deviceId; the settings to change are not part of this URL.
     */
    public static String shadowSettingsUpdateUrl(String GSM_JX_NEW, String uid, String token, String deviceId) {
        String url = Config.E6_SHADOW_SETTINGS;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, deviceId);
        return url;
    }

    private final static String QUERY_E6_SHADOW_STATUS = "/brivaro/v2/app/get_shadow_state?uid=%s&token=%s&deviceId=%s";

    /**
     * Same three placeholders as the update builder, against the state query endpoint.
     */
    public static String queryShadowStatusUrl(String GSM_JX_NEW, String uid, String token, String deviceId) {
        String url = Config.QUERY_E6_SHADOW_STATUS;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token, deviceId);
        return url;
    }

    /**
     * Same template text as DEL_OPEN_LOCK_RECORD.
     */
    private final static String DEL_LOCK_MSG_URL = "/brivaro/api/del_lock_record?uid=%s&token=%s";

    public static String delLockMsgUrl(String GSM_JX_NEW, String uid, String token) {
        String url = Config.DEL_LOCK_MSG_URL;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token);
        return url;
    }

    /**
     * Same template text as DEL_OPEN_LOCK_ALARM.
     */
    private final static String DEL_LOCK_ALARM_URL = "/brivaro/api/del_smart_lock_alarm?uid=%s&token=%s";

    public static String delLockAlarmUrl(String GSM_JX_NEW, String uid, String token) {
        String url = Config.DEL_LOCK_ALARM_URL;
        url = StringHandler.append("https://", GSM_JX_NEW, url);
        url = StringHandler.replace(url, uid, token);
        return url;
    }
}
