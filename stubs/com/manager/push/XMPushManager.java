// Stand-in for the XM FunSDK (not served by any registry): alarm push. A manager initialised with the
// account links cameras; an alarm a linked camera raises (XMCloud.alarm) reaches onAlarmInfo with the
// JSON {"AlarmInfo":{...}} in content.pData, on the main thread.
package com.manager.push;

import android.content.Context;
import android.os.Message;

import com.basic.G;
import com.lib.MsgContent;
import com.lib.XMCloud;
import com.lib.Mps.SMCInitInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XMPushManager {
    public static final int MSG_ALARM = 6000;
    public static final int E_PUSH_NOT_INIT = -100001;
    private static final List<XMPushManager> managers = new ArrayList<>();

    public interface OnXMPushLinkListener {
        void onPushInit(int isSuccess, int errorId);

        void onPushLink(int nIndex, String devId, int seq, int errorId);

        void onPushUnLink(int nIndex, String devId, int seq, int errorId);

        void onAllUnLinkResult();

        void onFunSDKResult(Message msg, MsgContent content);

        void onIsPushLinkedFromServer(int isSuccess, String devId, boolean isOpen);

        void onWeChatState(String devId, int state, int sessionId);

        void onThirdPushState(String devId, int state, int errorId, int sessionId);

        void onAlarmInfo(int nIndex, String devId, Message msg, MsgContent content);

        void onLinkDisconnect(int errorId, String user);
    }

    private final OnXMPushLinkListener listener;
    private final Set<String> linked = new HashSet<>();
    private String user;

    public XMPushManager(OnXMPushLinkListener listener) {
        this.listener = listener;
    }

    /** Opens the push channel for the account in info (its user and password must sign in). */
    public void initFunSDKPush(Context context, SMCInitInfo info, int pushType) {
        String name = G.ToString(info.st_0_user);
        String pwd = G.ToString(info.st_1_password);
        XMCloud.Account a = XMCloud.accounts.get(name);
        final boolean ok = a != null && a.password.equals(pwd);
        if (ok) {
            user = name;
            synchronized (managers) {
                if (!managers.contains(this)) {
                    managers.add(this);
                }
            }
        }
        XMCloud.post(() -> listener.onPushInit(ok ? 1 : 0, ok ? 0 : XMCloud.E_NO_USER));
    }

    public void linkAlarm(final String devId, final int seq) {
        final int error = user == null ? E_PUSH_NOT_INIT : 0;
        if (error == 0) {
            linked.add(devId.toLowerCase());
        }
        XMCloud.post(() -> listener.onPushLink(0, devId, seq, error));
    }

    public void unLinkAlarm(final String devId, final int seq) {
        final int error = user == null ? E_PUSH_NOT_INIT : 0;
        linked.remove(devId.toLowerCase());
        XMCloud.post(() -> listener.onPushUnLink(0, devId, seq, error));
    }

    public void unLinkAllAlarm(List<String> devIds) {
        for (String devId : devIds) {
            linked.remove(devId.toLowerCase());
        }
        XMCloud.post(listener::onAllUnLinkResult);
    }

    /** The text of an alarm event. */
    public static String getAlarmName(Context context, String event) {
        if (event == null) {
            return "";
        }
        switch (event) {
            case "DoorLockCall":
                return "门铃呼叫";
            case "DoorLockAlarm":
                return "门锁报警";
            case "DoorLockNotify":
                return "门锁通知";
            default:
                return event;
        }
    }

    /** Called by XMCloud when a camera raises an alarm: every manager that linked it hears it. */
    public static void deliver(String devId, String json) {
        List<XMPushManager> all;
        synchronized (managers) {
            all = new ArrayList<>(managers);
        }
        for (final XMPushManager m : all) {
            if (m.linked.contains(devId.toLowerCase())) {
                final Message msg = Message.obtain();
                msg.what = MSG_ALARM;
                final MsgContent content = new MsgContent(0, devId, json.getBytes(StandardCharsets.UTF_8));
                XMCloud.post(() -> m.listener.onAlarmInfo(0, devId, msg, content));
            }
        }
    }
}
