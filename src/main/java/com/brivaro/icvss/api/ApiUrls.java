/*
 * Builds the distribute, access-token, websocket and HTTPS API URLs as strings or java.net.URL
 * objects. The distribute URL takes the caller's address unless the system property is set. Every
 * URL built through sub reads the user uid, token and non-core address from the
 * ClientResourceSingle singleton at call time, so those must be set first, for example through
 * BrivaroPreferences.saveUid and saveServerIpOther. All query values pass through enc before they
 * reach a template.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.NetWorkType;
import com.brivaro.icvss.utils.ClientResourceSingle;
import com.brivaro.icvss.utils.ELog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * 门铃云的配置与地址拼装。
 * 分发服务器地址来自设置 {@link #DISTRIBUTE_SERVER_SETTING} (系统属性, host[:port]), 设置后取代调用方给出的地址;
 * 其余地址都由分发服务器应答的 main (websocket) 与 sub (HTTPS 接口与图片) 拼出。
 */
public class ApiUrls {
    private static final String TAG = "ApiUrls";

    /** 设置: 分发服务器 host[:port] */
    public static final String DISTRIBUTE_SERVER_SETTING = "brivaro.distribute.server";

    /** INTENT: 只走服务器, 不启动局域网的 selector 线程 */
    public static NetWorkType DEFAULT_NETWORK_TYPE = NetWorkType.INTENT;

    public ICVSSRoleType roleType;
    public String serverHost;

    /**
     * Each template takes its %s values in order; the templates from ALARM_PIC_DOWN on start with
     * uid and token, which sub fills in itself.
     */
    private static final String DISTRIBUTE = "/brivaro/v2/app/distribute?username=%s&appkey=%s";
    private static final String ACCESS_TOKEN = "/brivaro/v2/app/access_token?appkey=%s";
    private static final String LOGIN_OTHER = "/brivaro/v2/ws?appkey=%s";
    private static final String ALARM_PIC_DOWN = "/brivaro/file/download?uid=%s&token=%s&fid=%s&bid=%s";
    private static final String ON_PREVIEW = "/brivaro/v2/app/ring_picture?uid=%s&token=%s&fid=%s&bid=%s";
    private static final String SHADOW_SETTINGS = "/brivaro/v2/app/get_shadow_settings?uid=%s&token=%s&deviceId=%s&lastUpdate=%s";
    private static final String SHADOW_STATE = "/brivaro/v2/app/get_shadow_state?uid=%s&token=%s&deviceId=%s";
    private static final String UPDATE_SHADOW_SETTINGS = "/brivaro/v2/app/update_shadow_settings?uid=%s&token=%s&deviceId=%s";
    private static final String UNLOCK_REMIND = "/brivaro/api/set_lock_off_remind?uid=%s&token=%s&lock_id=%s&lock_off_remind=%s";
    /**
     * Eight placeholders: uid and token, then device, lid, start and end time, offset and limit.
     */
    private static final String LOCK_MSG_LIST = "/brivaro/api/get_lock_msg?uid=%s&token=%s&device_id=%s&lid=%s&start_time=%s&end_time=%s&offset=%s&limit=%s";
    private static final String LOCK_ALARM_LIST = "/brivaro/api/get_smart_lock_alarm?uid=%s&token=%s&device_id=%s&lid=%s&start_time=%s&end_time=%s&offset=%s&limit=%s";
    private static final String DEL_LOCK_MSG = "/brivaro/api/del_lock_record?uid=%s&token=%s";
    private static final String DEL_LOCK_ALARM = "/brivaro/api/del_smart_lock_alarm?uid=%s&token=%s";

    /**
     * Percent-encodes a query value in UTF-8 form encoding, so a space becomes + and & becomes
     * %26; null becomes an empty value rather than the text null. The catch cannot fire, because
     * every Java platform must support UTF-8.
     */
    private static String enc(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * A non-blank property wins over the caller's address, and a blank or absent one falls back to
     * it; with the property set to host:port, every distribute URL goes to that host:port whatever
     * was passed.
     */
    private static String distributeServer(String named) {
        String setting = System.getProperty(DISTRIBUTE_SERVER_SETTING);
        return StringUtils.isNotBlank(setting) ? setting : named;
    }

    /** 非核心服务器 (HTTPS 接口与图片) */
    private static String sub(String path, Object... args) {
        ClientResourceSingle res = ClientResourceSingle.getInstance();
        // Slots 0 and 1 hold uid and token and the caller's values follow from slot 2, e.g.
        // getAlarmPicDownUrl("f1", "b2") gives [uid, token, f1, b2]. Each value goes through
        // String.valueOf and enc, so a null becomes the text null and a Long 1700 becomes 1700.
        // Fewer values than placeholders make String.format throw MissingFormatArgumentException,
        // while extra ones are ignored.
        Object[] all = new Object[args.length + 2];
        all[0] = enc(res.getUserUid());
        all[1] = enc(res.getUserToken());
        for (int i = 0; i < args.length; i++) {
            all[i + 2] = enc(String.valueOf(args[i]));
        }
        return "https://" + res.getDistributeNoCoreIp() + String.format(path, all);
    }

    public static String getDistributeServerUrl(String serverDistributeIp, String username, String appKey) {
        // Only username and appKey are encoded, not the server address.
        return "https://" + distributeServer(serverDistributeIp) + String.format(DISTRIBUTE, enc(username), enc(appKey));
    }

    public static String getAccessTokenUrl2(String appKey) {
        String sub = ClientResourceSingle.getInstance().getDistributeNoCoreIp();
        // Returns null rather than a URL while no non-core address is known, so callers must check
        // the result.
        if (StringUtils.isBlank(sub)) {
            return null;
        }
        return "https://" + sub + String.format(ACCESS_TOKEN, enc(appKey));
    }

    public static String getLoginOtherUrl(String mainServer, String appKey) {
        // mainServer is used exactly as given, with no encoding and no property override, under
        // the wss scheme for the websocket login.
        return "wss://" + mainServer + String.format(LOGIN_OTHER, enc(appKey));
    }

    public static String getAlarmPicDownUrl(String fid, String bid) {
        return sub(ALARM_PIC_DOWN, fid, bid);
    }

    public static String getOnPreviewUrl2(String fid, String bid) {
        return sub(ON_PREVIEW, fid, bid);
    }

    public static String getShadowSettingsUrl(String devId, Long lastUpdate) {
        // A null lastUpdate becomes an empty string, so the query ends in lastUpdate= rather than
        // lastUpdate=null.
        return sub(SHADOW_SETTINGS, devId, lastUpdate == null ? "" : lastUpdate);
    }

    public static String getDevStateDetailsUrl2(String devId) {
        return sub(SHADOW_STATE, devId);
    }

    public static String getUpdateDevSettingsUrl2(String devId) {
        return sub(UPDATE_SHADOW_SETTINGS, devId);
    }

    public static String getUnLockRemindUrl2(String devId, int remind) {
        // The int is written as decimal text, e.g. 1 gives lock_off_remind=1.
        return sub(UNLOCK_REMIND, devId, remind);
    }

    private static URL toUrl(String url) {
        // On a string that java.net.URL rejects, this logs it and returns null, so both create
        // methods below can return null.
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            ELog.e(TAG, " bad url: ", url);
            return null;
        }
    }

    public static URL createLockMsgUrl(String devId, String lid, String startTime, String endTime, String offset, String limit) {
        // lid and the times are caller strings here; a null one reaches the query as the text null
        // through sub.
        return toUrl(sub(LOCK_MSG_LIST, devId, lid, startTime, endTime, offset, limit));
    }

    public static URL createLockAlarmUrl(String devId, String lid, String startTime, String endTime, String offset, String limit) {
        return toUrl(sub(LOCK_ALARM_LIST, devId, lid, startTime, endTime, offset, limit));
    }

    public static String getLockMsgListUrl2(String devId, long startTime, long endTime, int offset, int limit) {
        // lid is always empty here, and the numbers are written in decimal, e.g. offset 0 and
        // limit 20 give offset=0&limit=20.
        return sub(LOCK_MSG_LIST, devId, "", startTime, endTime, offset, limit);
    }

    public static String getLockAlarmListUrl2(String devId, long startTime, long endTime, int offset, int limit) {
        return sub(LOCK_ALARM_LIST, devId, "", startTime, endTime, offset, limit);
    }

    public static String getDelLockMsgUrl2() {
        // With no extra values the URL carries only uid and token.
        return sub(DEL_LOCK_MSG);
    }

    public static String getDelLockAlarmUrl2() {
        return sub(DEL_LOCK_ALARM);
    }
}
