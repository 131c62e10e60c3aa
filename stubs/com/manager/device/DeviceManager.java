// Stand-in for the XM FunSDK (not served by any registry): the device manager (device login, wake-up,
// abilities, firmware upgrade, Wi-Fi setup by QR code, players), answered from the cameras of XMCloud
// through the listeners on the main thread.
package com.manager.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lib.XMCloud;
import com.manager.base.BaseManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.playback.RecordManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager extends BaseManager {
    private static final DeviceManager instance = new DeviceManager();
    public static final int MSG_ABILITY = 5130;
    public static final int MSG_UPGRADE = 5140;
    public static final int MSG_RANDOM_USER = 5150;
    /** The abilities the cameras report, as "Section.Name". */
    private static final String[] ABILITIES = {"NetServerFunction.WifiRouteSignalLevel",
            "OtherFunction.SupportStatusLed", "OtherFunction.SupportDoorLock"};

    private final Map<String, DevConfigManager> configManagers = new HashMap<>();
    private OnDevWiFiSetListener wifiListener;
    private String wifiSsid;
    private boolean wifiSetting;

    public interface OnDevManagerListener<T> {
        void onSuccess(String devId, int operationType, T result);

        void onFailed(String devId, int msgId, String jsonName, int errorId);
    }

    public interface OnDevUpgradeListener {
        /** upgradeType 0: up to date, 1: new firmware on the server. */
        void onCheckUpgradeResult(int upgradeType, String verInfo, int errorId);

        /** state 1 downloading, 2 uploading, 3 upgrading, 10 done. */
        void onUpgradeProgress(int state, int progress, int error, String msg);
    }

    public interface OnDevWiFiSetListener {
        void onDevWiFiSetState(int result);

        void onDevWiFiSetResult(XMDevInfo xmDevInfo);
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    static boolean reachable(XMCloud.Camera c) {
        return c.state == 1 || c.state == 4;
    }

    /**
     * A login, config, command or upgrade call to a sleeping low-power camera wakes it first; one offline
     * or in deep sleep stays out of reach.
     */
    public static boolean wakeIfAsleep(XMCloud.Camera c) {
        if (c.state == 2) {
            c.state = 4;
        }
        return reachable(c);
    }

    @SuppressWarnings("unchecked")
    private static <T> void ok(final OnDevManagerListener<T> l, final String devId, final int msgId, final Object result) {
        if (l != null) {
            XMCloud.post(() -> l.onSuccess(devId, msgId, (T) result));
        }
    }

    private static void fail(final OnDevManagerListener<?> l, final String devId, final int msgId, final String jsonName, final int errorId) {
        if (l != null) {
            XMCloud.post(() -> l.onFailed(devId, msgId, jsonName, errorId));
        }
    }

    public synchronized DevConfigManager getDevConfigManager(String devId) {
        String key = devId == null ? "" : devId.toLowerCase();
        DevConfigManager m = configManagers.get(key);
        if (m == null) {
            m = new DevConfigManager(devId);
            configManagers.put(key, m);
        }
        return m;
    }

    public MonitorManager createMonitorPlayer(ViewGroup playView, String devId) {
        return new MonitorManager(playView, devId);
    }

    public RecordManager createRecordPlayer(ViewGroup playView, String devId, int recordType) {
        return new RecordManager(playView, devId, recordType);
    }

    /** Whether the camera has the ability Section.Name (path = {"Section", "Name"}). */
    public void getDevAbility(String devId, OnDevManagerListener<Boolean> l, String... path) {
        XMCloud.Camera c = XMCloud.camera(devId);
        if (!reachable(c)) {
            fail(l, devId, MSG_ABILITY, null, XMCloud.E_DEV_CONNECT);
            return;
        }
        String want = String.join(".", path);
        boolean has = false;
        for (String a : ABILITIES) {
            has |= a.equals(want);
        }
        ok(l, devId, MSG_ABILITY, has);
    }

    public void loginDev(String devId, String user, String pwd, OnDevManagerListener l) {
        XMCloud.Camera c = XMCloud.camera(devId);
        if (!reachable(c)) {
            fail(l, devId, XMCloud.MSG_LOGIN_DEV, null, XMCloud.E_DEV_CONNECT);
            return;
        }
        login(c, devId, user, pwd, l);
    }

    /** A sleeping camera is woken first, then logged in. */
    public void loginDevByLowPower(String devId, String user, String pwd, OnDevManagerListener l) {
        XMCloud.Camera c = XMCloud.camera(devId);
        if (!wakeIfAsleep(c)) {
            fail(l, devId, XMCloud.MSG_LOGIN_DEV, null, XMCloud.E_DEV_CONNECT);
            return;
        }
        login(c, devId, user, pwd, l);
    }

    private static void login(XMCloud.Camera c, String devId, String user, String pwd, OnDevManagerListener l) {
        if (!c.user.equals(user)) {
            fail(l, devId, XMCloud.MSG_LOGIN_DEV, null, XMCloud.E_DEV_USER);
        } else if (!c.password.equals(pwd == null ? "" : pwd)) {
            fail(l, devId, XMCloud.MSG_LOGIN_DEV, null, XMCloud.E_DEV_PWD);
        } else {
            c.loggedIn = true;
            XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
            if (info != null) {
                info.setDevState(c.state);
            }
            ok(l, devId, XMCloud.MSG_LOGIN_DEV, null);
        }
    }

    public void logoutDev(String devId) {
        XMCloud.camera(devId).loggedIn = false;
    }

    /**
     * The camera's login for an add (user admin and its password), once its token can be read. An offline
     * camera does not answer: the request times out.
     */
    public void getDevRandomUserPwd(XMDevInfo info, OnDevManagerListener l) {
        XMCloud.Camera c = XMCloud.camera(info.getDevId());
        if (!reachable(c)) {
            fail(l, info.getDevId(), MSG_RANDOM_USER, null, c.state == 0 ? XMCloud.E_TIMEOUT : XMCloud.E_DEV_CONNECT);
            return;
        }
        ok(l, info.getDevId(), MSG_RANDOM_USER, "{\"user\":\"" + c.user + "\"}");
    }

    /** Wakes the camera and hands it the control text ({"ExtInfo":{"Cmd":"1"}}). */
    public void wakeUpAndSendCtrl(String devId, String json, OnDevManagerListener l) {
        XMCloud.Camera c = XMCloud.camera(devId);
        if (c.state == 0 || c.state == 5) {
            fail(l, devId, XMCloud.MSG_WAKE_UP, null, XMCloud.E_DEV_CONNECT);
            return;
        }
        c.state = 4;
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        if (info != null) {
            info.setDevState(4);
            info.setDevMasterCtrlState(4);
        }
        ok(l, devId, XMCloud.MSG_WAKE_UP, json);
    }

    public void checkDevUpgrade(final String devId, final OnDevUpgradeListener l) {
        final XMCloud.Camera c = XMCloud.camera(devId);
        XMCloud.post(() -> {
            if (!wakeIfAsleep(c)) {
                l.onCheckUpgradeResult(0, null, XMCloud.E_DEV_CONNECT);
            } else if (c.newVersion != null) {
                l.onCheckUpgradeResult(1, c.newVersion, 0);
            } else {
                l.onCheckUpgradeResult(0, c.softwareVersion, 0);
            }
        });
    }

    /** Downloads, uploads and installs the waiting firmware, reporting each step. */
    public void startDevUpgrade(final String devId, final int upgradeType, final OnDevUpgradeListener l) {
        final XMCloud.Camera c = XMCloud.camera(devId);
        XMCloud.post(() -> {
            if (!wakeIfAsleep(c) || c.newVersion == null) {
                l.onUpgradeProgress(3, 0, !reachable(c) ? XMCloud.E_DEV_CONNECT : XMCloud.E_NOT_SUPPORTED, null);
                return;
            }
            for (int state = 1; state <= 3; state++) {
                l.onUpgradeProgress(state, 100, 0, null);
            }
            c.softwareVersion = c.newVersion;
            c.newVersion = null;
            c.loggedIn = false;
            l.onUpgradeProgress(10, 100, 0, c.softwareVersion);
        });
    }

    /** The QR code a camera scans to join the Wi-Fi: "S:ssid\nP:password\nE:type\nM:mac\nI:ip". */
    public Bitmap initDevToRouterByQrCode(String ssid, String pwd, int pwdType, String mac, String ip, OnDevWiFiSetListener l) {
        wifiListener = l;
        wifiSsid = ssid;
        String text = "S:" + ssid + "\nP:" + pwd + "\nE:" + pwdType + "\nM:" + mac + "\nI:" + ip;
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits for a camera that scanned the code; one placed in XMCloud.cameraAwaitingWifi joins at once. */
    public void startDevToRouterByQrCode() {
        wifiSetting = true;
        final XMCloud.Camera c = XMCloud.cameraAwaitingWifi;
        final OnDevWiFiSetListener l = wifiListener;
        if (c == null || l == null) {
            return;
        }
        XMCloud.cameraAwaitingWifi = null;
        XMCloud.post(() -> {
            if (!wifiSetting) {
                return;
            }
            c.state = 1;
            c.configs.put("WifiRouteInfo", "{\"SignalLevel\":" + c.signalLevel + ",\"SSID\":\"" + wifiSsid + "\"}");
            l.onDevWiFiSetResult(XMCloud.devInfo(c));
        });
    }

    public void stopDevToRouterByQrCode() {
        wifiSetting = false;
    }
}
