/*
 * Receives doorbell-cloud SDK messages through ICVSSListener and routes each one by its method
 * field. Login and token results are stored in BrivaroPreference and in static BrivaroInfo fields.
 * Device list, status and removal messages change BrivaroInfo.buddyInfos and send broadcasts, and
 * the other events become EventTotalThread posts on EventBus. onBuddyList replaces the shared
 * device list, while onDeviceStatus and onRemoveBuddy edit whichever list is current. Only the
 * reconnection result handed to DoorBellService is posted to the main looper; everything else runs
 * on the calling thread.
 */
package com.bririvio.intelligent.brivaro.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.brivaro.BrivaroAction;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.bean.Json_BuddyInfo;
import com.bririvio.intelligent.brivaro.entityevent.EventTotalThread;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the doorbell cloud's messages (ICVSSListener, called on the SDK's thread) into what the
 * screens wait for: broadcasts (device list, device status, delete result, bind result, login
 * failure) and EventTotalThread events. Work on the service's UI runs on the main looper.
 */
public class ServerMessageResponse implements ICVSSListener {

    private static final String TAG = "ServerMessageResponse";

    /** 登录成功的返回码 */
    public static final int CODE_LOGIN_SUCCESS = 4000;
    /**
     * Sent for every add-device result, not only success. Receivers read the code and dev_role
     * extras.
     */
    public static final String ACTION_BIND_SUCCESS = "com.brivaro.demo.Bind.Success";

    private final Context context;
    private final DoorBellService doorBellService;
    private final BrivaroPreference preference;
    /**
     * Used only to run the service's reconnection callback on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServerMessageResponse(Context context, DoorBellService doorBellService) {
        this.context = context;
        this.doorBellService = doorBellService;
        this.preference = new BrivaroPreference(context);
    }

    @Override
    public void onMessageResponse(JSONObject event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        // optString returns an empty string when method is absent, so the switch never sees null.
        // Such an event falls to default and is only logged.
        String method = event.optString("method");
        ELog.i(TAG, " onMessageResponse() method: ", method);
        switch (method) {
            case "login":
                onLogin(event);
                break;
            case "getok":
                // The token is persisted and also cached in BrivaroInfo.token, so in-memory
                // readers see it without reading preferences again.
                String token = event.optString("token");
                preference.putUserToken(token);
                BrivaroInfo.token = token;
                break;
            case "bdylist":
                onBuddyList(event);
                break;
            case "devst":
                onDeviceStatus(event);
                break;
            case "on_addbdy_req":
                // Event 11 carries nick, reqid and oldbdy. Missing keys become empty strings.
                EventBus.getDefault().post(new EventTotalThread(11, event.optString("nick"),
                        event.optString("reqid"), event.optString("oldbdy")));
                break;
            case "on_addbdy_result":
                onAddBuddyResult(event);
                break;
            case "rmbdy_result":
                // Counts as success only when code is 4000. A missing code defaults to -1, which
                // is a failure.
                onRemoveBuddy(event.optString("bid"), event.optInt("code", -1) == CODE_LOGIN_SUCCESS);
                break;
            case "on_bdy_removed":
                // A removal notice is treated as success without checking any code.
                onRemoveBuddy(event.optString("bid"), true);
                break;
            case "ring":
                // 门铃来电的访客图片
                EventBus.getDefault().post(new EventTotalThread(110, event.optString("bid"),
                        event.optString("serverContext"), event.optString("fid")));
                break;
            case "wake_up_t1_r700_result":
                // Uses result if present, otherwise code, otherwise -1. For example, an event with
                // only code 0 posts 0.
                EventBus.getDefault().post(new EventTotalThread(130, event.optInt("result", event.optInt("code", -1))));
                break;
            case "open_smart_lock_response":
                EventBus.getDefault().post(new EventTotalThread(182));
                break;
            case "open_smart_lock_result":
                EventBus.getDefault().post(new EventTotalThread(174, event.optInt("result", event.optInt("code", -1))));
                break;
            case "videoplay_status_playing":
                EventBus.getDefault().post(new EventTotalThread(33));
                break;
            case "onCallResult":
                EventTotalThread callResult = new EventTotalThread(48);
                // A missing code reads as 0, the same as an explicit 0.
                callResult.setOpenCall_code(event.optInt("code"));
                // The null fallback makes a missing type arrive as null, not as an empty string.
                callResult.setOpenCall_SessionType(event.optString("type", null));
                EventBus.getDefault().post(callResult);
                break;
            default:
                ELog.i(TAG, " onMessageResponse() not handled: ", method);
                break;
        }
    }

    private void onLogin(JSONObject event) {
        // Any code other than 4000, including a missing one (-1), takes the failure branch.
        final int code = event.optInt("code", -1);
        if (code == CODE_LOGIN_SUCCESS) {
            String uid = event.optString("uid");
            String bid = event.optString("bid");
            String userName = event.optString("username");
            // Each value is saved only when it is not blank, so a reply missing a field keeps the
            // value saved earlier.
            if (StringUtils.isNotBlank(uid)) {
                preference.putUserUid(uid);
                BrivaroInfo.uid = uid;
            }
            if (StringUtils.isNotBlank(bid)) {
                preference.putUserBid(bid);
                BrivaroInfo.bid = bid;
            }
            if (StringUtils.isNotBlank(userName)) {
                preference.putUserName(userName);
            }
            // Server addresses from the reply are saved the same way, only when present.
            if (StringUtils.isNotBlank(event.optString("serverIp"))) {
                preference.putDistributeCoreIp(event.optString("serverIp"));
            }
            if (StringUtils.isNotBlank(event.optString("serverNoCoreIp"))) {
                preference.putDistributeNoCoreIp(event.optString("serverNoCoreIp"));
            }
        } else {
            ELog.e(TAG, " login failed, code: ", code);
            // Every failed login is broadcast, whether or not the user asked to reconnect.
            context.sendBroadcast(new Intent(BrivaroAction.ACTION_BRIVARO_LOGIN_FAIL));
        }
        // Runs for both success and failure, but only when the service reports a user-triggered
        // reconnection.
        if (doorBellService != null && doorBellService.isClickReconnection()) {
            // 用户点击重连：结果交给服务（进度框、提示），成功时通知视频界面继续呼叫
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doorBellService.onCLickReconnectionResult(code);
                }
            });
            // Only success posts event 1011. A failure reaches the service callback and the
            // broadcast above only.
            if (code == CODE_LOGIN_SUCCESS) {
                EventBus.getDefault().post(new EventTotalThread(1011));
            }
        }
    }

    /** 设备列表：bdylist 为设备，onlines 为其在线状态（按 bid 合并） */
    private void onBuddyList(JSONObject event) {
        // The name last saved by onLogin is passed to each device built from the list.
        String userName = preference.getUserName();
        // A new list that replaces BrivaroInfo.buddyInfos at the end. Status merged into the old
        // list by onDeviceStatus is discarded.
        List<TabBuddyInfo> buddies = new ArrayList<>();
        JSONArray bdyList = event.optJSONArray("bdylist");
        // A missing bdylist gives an empty list, which still replaces the cached one and is
        // broadcast.
        for (int i = 0; bdyList != null && i < bdyList.length(); i++) {
            JSONObject item = bdyList.optJSONObject(i);
            // Null items are skipped.
            if (item != null) {
                buddies.add(Json_BuddyInfo.createBuddyFromBdyListJson(item, context, userName));
            }
        }
        JSONArray onlines = event.optJSONArray("onlines");
        for (int i = 0; onlines != null && i < onlines.length(); i++) {
            JSONObject item = onlines.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TabBuddyInfo online = Json_BuddyInfo.createBuddyFromOnLinesJson(item);
            TabBuddyInfo buddy = findBuddy(buddies, online.getBid());
            // Online entries whose bid is not in bdylist are ignored. For example, an online entry
            // for bid B changes nothing when bdylist has no B.
            if (buddy != null) {
                buddy.setUid(online.getUid());
                buddy.setBuddyStatus(online.getBuddyStatus());
                buddy.setDevUpgradeStatus(online.getDevUpgradeStatus());
            }
        }
        // The cache is replaced only after merging, then the device-list broadcast goes out.
        BrivaroInfo.buddyInfos = buddies;
        context.sendBroadcast(new Intent(BrivaroAction.ACTION_GET_DEVICE_LIST));
    }

    /** 设备在线状态变化：stat 1 在线，2 休眠，0 离线 */
    private void onDeviceStatus(JSONObject event) {
        String bid = event.optString("bid");
        // Uses stat when present, otherwise status, and clamps a missing or negative status to 0
        // (offline). For example, status 2 gives 2 and status -5 gives 0.
        int stat = event.optInt("stat", -1);
        if (stat == -1) {
            stat = Math.max(event.optInt("status", 0), 0);
        }
        // 0 when absent.
        int remoteupg = event.optInt("remoteupg");
        // Updates the cached device if one is found. The broadcast is sent either way, so
        // receivers get the status even for a bid that is not in the cache.
        TabBuddyInfo buddy = findBuddy(BrivaroInfo.buddyInfos, bid);
        if (buddy != null) {
            buddy.setBuddyStatus(stat);
            buddy.setDevUpgradeStatus(remoteupg);
        }
        Intent intent = new Intent(BrivaroAction.ACTION_GET_DEVICE_STATUS);
        intent.putExtra("bid", bid);
        intent.putExtra("stat", stat);
        intent.putExtra("remoteupg", remoteupg);
        context.sendBroadcast(intent);
    }

    /** 添加设备结果：code 4000 成功，4407 已绑定 */
    private void onAddBuddyResult(JSONObject event) {
        // A missing code becomes -1.
        int code = event.optInt("code", -1);
        JSONObject added = event.optJSONObject("added_bdy");
        // 0 when added_bdy is missing or has no role.
        int role = added == null ? 0 : added.optInt("role");
        // The same result goes out twice: as event 12 on EventBus and as the broadcast below.
        EventBus.getDefault().post(new EventTotalThread(12, code, role, event.optString("oldbdy")));
        Intent intent = new Intent(ACTION_BIND_SUCCESS);
        intent.putExtra("code", code);
        intent.putExtra("dev_role", role);
        context.sendBroadcast(intent);
    }

    private void onRemoveBuddy(String bid, boolean success) {
        // Only a success removes the device from the cache. A failure leaves the list unchanged
        // but still broadcasts.
        if (success) {
            TabBuddyInfo buddy = findBuddy(BrivaroInfo.buddyInfos, bid);
            if (buddy != null) {
                // Edits the shared list in place; a list built by onBuddyList is an ArrayList.
                BrivaroInfo.buddyInfos.remove(buddy);
            }
        }
        context.sendBroadcast(new Intent(success ? BrivaroAction.ACTION_DELETE_DEVICE_SUCCESS
                : BrivaroAction.ACTION_DELETE_DEVICE_FAIL));
    }

    private static TabBuddyInfo findBuddy(List<TabBuddyInfo> buddies, String bid) {
        // A null list or blank bid returns null, so a device is never matched by an empty id.
        if (buddies == null || StringUtils.isBlank(bid)) {
            return null;
        }
        for (TabBuddyInfo buddy : buddies) {
            // Calling equals on bid tolerates entries whose own bid is null. The first match wins.
            if (bid.equals(buddy.getBid())) {
                return buddy;
            }
        }
        return null;
    }

    @Override
    public void onDisconnect(int reason) {
        // Besides being logged, the reason code is passed unchanged in event 1012.
        ELog.e(TAG, " onDisconnect() reason: ", reason);
        // 通知视频界面网络异常
        EventBus.getDefault().post(new EventTotalThread(1012, reason));
    }

    @Override
    public void onPingPong(int result) {
        // Heartbeat results are only logged and change no state.
        ELog.i(TAG, " onPingPong() result: ", result);
    }
}
