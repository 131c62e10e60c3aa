/*
 * Exercises a Bluetooth lock's screens against a BleLockStandIn put in range by LockRadio, with
 * the app's BluetoothLeService bound as Android would bind it and HTTP pointed at BackendServer.
 * setUp clears the static link state (lock token, connected flag and per-MAC connection cache) and
 * sets the global key, so a test can only pass by linking again. Tests wait on linkedAfterScan,
 * which advertises only while a scan runs and advances the main looper. lockScreen binds a lock at
 * the backend and opens a lock screen for it, and open follows a click to the screen it starts.
 * Results are checked at the backend, in toasts or on screen.
 */
package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.member.MemberAddPassActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.ble.BleLockStandIn;
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * A Bluetooth lock's jobs from its screens on the stand-in lock: connect and token, opening by
 * the slider, the lock's own records, volume, a password set and then the time calibrated, a
 * password put on and taken off, the firmware upgrade, and a lock deleted before another links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class LockBleJobsTest {
    // The same MAC and key are given to the lock in range and to the backend records of the locks
    // the tests open.
    private static final String MAC = "C8:47:8C:70:80:90";
    private static final String KEY = "Z9x8C7v6B5n4M3m2";
    private Application app;
    private SignedInUser user;
    // Replaced in the delete test when a second lock is brought in range.
    private LockRadio radio;
    // The controller is kept so tearDown can destroy the service after each test.
    private ServiceController<BluetoothLeService> bluetooth;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
        // These statics outlive a test. Without clearing them, a token or connected flag left by
        // an earlier test would make linkedAfterScan true at once.
        AppConstant.lockToken = null;
        // The global key is set to the key the lock in range was given.
        AppConstant.bleKey = KEY;
        MyApplication.mConnected = false;
        MyApplication.cacheDeviceConnected.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        radio = LockRadio.bringInRange(app, new BleLockStandIn(MAC, "KS-D8-0301", KEY));
        // the screens bind the app's own Bluetooth service, as Android would
        bluetooth = Robolectric.buildService(BluetoothLeService.class).create();
        // Screens that call bindService for BluetoothLeService receive this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), bluetooth.get().onBind(null));
    }

    @After
    public void tearDown() {
        // The service is destroyed before the backend binding is released.
        bluetooth.destroy();
        DoorBellServiceBinding.release();
    }

    private int bindLock(String lockId) throws Exception {
        // Binds the lock for the signed-in user as "大门" and returns the authId, which the backend
        // sends as a string.
        return Integer.parseInt(user.call("lock/bindLock", "lockId", lockId, "lockName", "大门", "userName", user.phone)
                .getJSONObject("data").getString("authId"));
    }

    /** the clock moves on a little, as the screens wait a moment between steps */
    private static void tick() {
        // Each tick idles the main looper for 100 ms, running any posted work that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** the lock comes into a running scan; true once the link is up and the token held */
    private boolean linkedAfterScan() {
        // Advertising happens only while a scan callback is registered; otherwise there is no scan
        // to receive it, and the call only ticks.
        if (!shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .getLeScanCallbacks().isEmpty()) {
            radio.advertise();
        }
        tick();
        // A link alone is not enough: the token must also have arrived.
        return MyApplication.mConnected && AppConstant.lockToken != null;
    }

    private static void slide(View slider) {
        long t = SystemClock.uptimeMillis();
        // Presses at x=1, drags to x=5000 (far past the slider's width), then lifts, 100 ms apart,
        // so the slider is pushed to its end.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5000, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5000, 1, 0));
    }

    /** the lock's screen as LockAdapter opens a Bluetooth lock, with its MAC and key at the backend */
    private <T extends LockManager270Activity> ActivityController<T> lockScreen(Class<T> type, String lockId,
            String model, String mac, String key) throws Exception {
        // The device's model is set before binding, and its MAC and key are added after binding on
        // the same device map.
        BackendServer.device(lockId).put("mpn", model);
        int authId = bindLock(lockId);
        Map<String, Object> factory = BackendServer.device(lockId);
        factory.put("bleMac", mac);
        factory.put("bleKey", key);
        // The lock's entry from the user's list is passed as the "lock" extra, with the authId and
        // role 1.
        LockInfo lock = SignedInUser.listed(user.phone, user.token, lockId);
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("lockId", lockId)
                .putExtra("authId", authId).putExtra("role", 1).putExtra("lock", lock)).setup();
    }

    private LockManager270Activity lockScreen(String lockId) throws Exception {
        // Shorthand for the common case: model S10-KE-01 with this class's MAC and key.
        return lockScreen(LockManager270Activity.class, lockId, "S10-KE-01", MAC, KEY).get();
    }

    /** taps a view and opens the screen it starts; the screen left is paused and stopped, as Android does */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, int view, Class<T> type) {
        // The started intent must be of the expected type. The previous screen is paused and
        // stopped but not destroyed, so a test can restart and resume it later.
        from.get().findViewById(view).performClick();
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        from.pause().stop();
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void theLockScreenConnectsGetsTheTokenOpensTheLockAndReadsItsRecords() throws Exception {
        LockManager270Activity screen = lockScreen("BKE00001");
        // Waits for the link, the token, and the open-lock row to become visible; the row shows
        // only once the screen is ready to open.
        DoorBellServiceBinding.await("the link and token", () -> linkedAfterScan()
                && screen.findViewById(R.id.rl_open_lock_new).getVisibility() == View.VISIBLE);
        // the token is the lock's reply 010204 + 4 bytes
        assertEquals(0x01, AppConstant.lockToken[0]);
        assertEquals(0x04, AppConstant.lockToken[2]);

        slide(screen.findViewById(R.id.olsb_switch_open_lock));
        // The opening must reach the backend as its only event, with event code 4.
        DoorBellServiceBinding.await("the opening at the backend", () -> {
            try {
                JSONArray events = user.call("eventRecord/eventList", "lockId", "BKE00001").getJSONArray("data");
                return events.length() == 1 && events.getJSONObject(0).getInt("event") == 4;
            } catch (Exception e) {
                // Checked exceptions from the backend call are wrapped, because the wait's
                // condition cannot throw them.
                throw new RuntimeException(e);
            }
        });

        // the records are read from the lock itself over the link
        screen.findViewById(R.id.rl_more_lock_record).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LockBleRecordListActivity.class.getName(), next.getComponent().getClassName());
        LockBleRecordListActivity records = Robolectric.buildActivity(LockBleRecordListActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.xrv_record_list);
        // the opening by the app is among the lock's own records, shown as "APP...开门"
        DoorBellServiceBinding.await("the opening in the lock's records", () -> {
            // Each poll advances the clock, so the record screen's delayed reads over the link can
            // run.
            tick();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView event = list.getChildAt(i).findViewById(R.id.tv_event);
                if (event != null && event.getText().toString().endsWith("开门")) return true;
            }
            return false;
        });
        // Once records are shown, the empty-list placeholder must not be visible.
        assertNotEquals(View.VISIBLE, records.findViewById(R.id.tv_no_record).getVisibility());
    }

    @Test
    public void theVolumeIsSetOnTheLock() throws Exception {
        // Only the MAC is passed; the screen links and reads the current level on its own.
        BleChangeVolumeNewActivity screen = Robolectric.buildActivity(BleChangeVolumeNewActivity.class,
                new Intent(app, BleChangeVolumeNewActivity.class).putExtra("mac", MAC)).setup().get();
        // the screen connects, gets a token and reads the lock's volume (2 at first)
        DoorBellServiceBinding.await("the volume read", () -> linkedAfterScan()
                && screen.findViewById(R.id.iv_volume1_right).getVisibility() == View.VISIBLE);
        // Level 3 is selected, then sent to the lock.
        screen.findViewById(R.id.ll_volume_3).performClick();
        screen.findViewById(R.id.btn_set_lock_volume).performClick();
        DoorBellServiceBinding.await("the answer", () -> {
            tick();
            return "音量设置成功10秒后生效".equals(lastToast());
        });

        // opened again, the screen reads the new level from the lock
        BleChangeVolumeNewActivity again = Robolectric.buildActivity(BleChangeVolumeNewActivity.class,
                new Intent(app, BleChangeVolumeNewActivity.class).putExtra("mac", MAC)).setup().get();
        DoorBellServiceBinding.await("the new volume", () -> {
            tick();
            // A new screen instance shows level 3 only if it read the value the first screen set.
            return again.findViewById(R.id.iv_volume3_right).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void aPasswordIsSetOverBluetoothThenTheLocksClockIsCalibrated() throws Exception {
        ActivityController<LockManager270Activity> lock = lockScreen(LockManager270Activity.class, "CKE00001",
                "S10-KE-01", MAC, KEY);
        // Both settings and the password screen are reached only after the lock screen holds a
        // link and token.
        DoorBellServiceBinding.await("the link and token", this::linkedAfterScan);
        ActivityController<LockSetting270NewActivity> settings = open(lock, R.id.rl_more_function,
                LockSetting270NewActivity.class);
        ActivityController<SettingPasswordActivity> password = open(settings, R.id.rl_setting_set_password,
                SettingPasswordActivity.class);
        ((EditText) password.get().findViewById(R.id.et_ble_set_pass)).setText("582917");
        password.get().findViewById(R.id.btn_ble_set_pass_finish).performClick();
        // linkedAfterScan comes first in the condition, so every poll advertises into any running
        // scan and advances the clock. The toast is checked only while the link and token are
        // held.
        DoorBellServiceBinding.await("the password on the lock and the server", () -> linkedAfterScan()
                && "蓝牙新增密码已同步".equals(lastToast()));

        // back to the settings, and on to the lock's clock
        password.pause().stop().destroy();
        // Restart and resume bring the stopped settings screen back, as pressing back from the
        // password screen would.
        settings.restart().resume();
        CalibrationTimeActivity screen = open(settings, R.id.rl_setting_calibration_time,
                CalibrationTimeActivity.class).get();
        TextView now = screen.findViewById(R.id.tv_current_time);
        // The clock screen has read the lock's time once its text shows an hour and minute such as
        // 12:34.
        DoorBellServiceBinding.await("the lock's time", () -> linkedAfterScan()
                && now.getText().toString().matches(".*\\d\\d:\\d\\d.*"));
        screen.findViewById(R.id.btn_calibration_time_finish).performClick();
        DoorBellServiceBinding.await("the lock's answer", () -> {
            tick();
            return "同步成功".equals(lastToast());
        });
    }

    @Test
    public void aFailedConnectionClosesTheClockScreensProgressDialog() {
        // a lock linked before and now out of reach: each link attempt ends with a disconnect
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String away = "C8:47:8C:70:80:99";
        // Marking the away MAC as connected before lets the screen go on to link.
        MyApplication.cacheDeviceConnected.put(away, true);
        CalibrationTimeActivity screen = Robolectric.buildActivity(CalibrationTimeActivity.class,
                new Intent(app, CalibrationTimeActivity.class).putExtra("mac", away)).setup().get();
        BluetoothDevice lock = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(away);
        // One disconnect with status 133 comes before the tap and one after it, so both connection
        // attempts end failing.
        shadowOf(lock).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        screen.findViewById(R.id.btn_calibration_time_finish).performClick();
        shadowOf(lock).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        // 16 seconds of main-looper time let any timeout the screen posts run; the progress dialog
        // must be closed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterALockIsDeletedAnotherLockIsOpenedAndLinked() throws Exception {
        ActivityController<LockManager270Activity> lock = lockScreen(LockManager270Activity.class, "DKE00001",
                "S10-KE-01", MAC, KEY);
        DoorBellServiceBinding.await("the link and token", this::linkedAfterScan);
        ActivityController<LockSetting270NewActivity> settings = open(lock, R.id.rl_more_function,
                LockSetting270NewActivity.class);
        settings.get().findViewById(R.id.tv_setting_delete_lock).performClick();
        // Confirms the delete dialog by its OK view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // peek leaves the intent queued; the next line takes it.
        DoorBellServiceBinding.await("home", () -> shadowOf(settings.get()).peekNextStartedActivity() != null);
        Intent home = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), home.getComponent().getClassName());
        // the home is single-task: the screens above it close
        settings.pause().stop().destroy();
        lock.destroy();
        Robolectric.buildActivity(MainNewActivity.class, home).setup();

        // another lock in range, an NC192 that the home list opens on its own screen
        String otherMac = "C8:47:8C:70:80:92";
        String otherKey = "P0o9I8u7Y6t5R4e3";
        // The new lock replaces radio, so linkedAfterScan now advertises this lock.
        radio = LockRadio.bringInRange(app, new BleLockStandIn(otherMac, "KS-NC192", otherKey));
        // The returned controller is not kept; the screen only needs to be created and to link.
        lockScreen(LockManagerMtsActivity.class, "NKE00001", "S10-KE-NC192-KE", otherMac, otherKey);
        DoorBellServiceBinding.await("the other lock's link", this::linkedAfterScan);
    }

    @Test
    public void aPasswordTheServerRefusesIsTakenOffTheLockAgain() throws Exception {
        // The lock is bound for the user, then a second registered user is added as member "小王"
        // with role 2 and open-lock permission.
        int ownAuth = bindLock("PKE00001");
        user.call("auth/addMember", "userPhone", SignedInUser.register("secret123"), "username", "小王",
                "startTime", "", "endTime", "", "role", "2", "authId", String.valueOf(ownAuth), "lockId", "PKE00001", "permission", "openLock");
        JSONArray members = user.call("auth/memberList", "authId", String.valueOf(ownAuth), "lockId", "PKE00001")
                .getJSONArray("data");
        // Falls back to the first member and switches to the entry named "小王" if the list has one.
        JSONObject member = members.getJSONObject(0);
        for (int i = 0; i < members.length(); i++) {
            if ("小王".equals(members.getJSONObject(i).getString("name"))) member = members.getJSONObject(i);
        }
        // a member the server no longer knows: the lock takes the password, the server refuses it
        ActivityController<MemberAddPassActivity> gone = addPass(member, 999999);
        // The password is taken off again when the last Bluetooth action's name ends in
        // ACTION_DELETE_DOOR_PASS.
        DoorBellServiceBinding.await("the password taken off the lock", () -> {
            tick();
            return AppConstant.curAction.endsWith("ACTION_DELETE_DOOR_PASS");
        });
        // One more tick lets that delete finish before the screen is closed.
        tick();
        gone.pause().stop().destroy();

        // the same password is free on the lock again: the member gets it in the same slot
        int memberId = member.getInt("id");
        addPass(member, memberId);
        DoorBellServiceBinding.await("the password on the server", () -> {
            tick();
            try {
                // The member's details must list exactly one password, 582917, in slot 1.
                JSONArray passes = user.call("auth/memberDetail", "authId", String.valueOf(memberId))
                        .getJSONObject("data").getJSONArray("passList");
                return passes.length() == 1 && "582917".equals(passes.getJSONObject(0).getString("pass"))
                        && "1".equals(passes.getJSONObject(0).getString("passIndex"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private ActivityController<MemberAddPassActivity> addPass(JSONObject member, int authId) throws Exception {
        // The member JSON is mapped to MemberDetailInfo with Gson and passed with the lock's MAC,
        // key and password type "1".
        ActivityController<MemberAddPassActivity> controller = Robolectric.buildActivity(MemberAddPassActivity.class,
                new Intent(app, MemberAddPassActivity.class).putExtra("lockId", "PKE00001").putExtra("authId", authId)
                        .putExtra("mac", MAC).putExtra("bleKey", KEY).putExtra("selectPassType", "1")
                        .putExtra("member", new Gson().fromJson(member.toString(), MemberDetailInfo.class)))
                .setup();
        MemberAddPassActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_ble_set_pass)).setText("582917");
        ((EditText) screen.findViewById(R.id.et_ble_set_pass_again)).setText("582917");
        screen.findViewById(R.id.btn_ble_set_pass_finish).performClick();
        // Waits for the link before returning; the caller then waits on its own condition.
        DoorBellServiceBinding.await("the link", this::linkedAfterScan);
        return controller;
    }
    @Test
    public void theFirmwareIsSentToTheLockOverBluetooth() throws Exception {
        // the new firmware, served where the lock's detail says it is
        byte[] firmware = new byte[1000];
        // Seed 7 gives the same 1000 bytes on every run.
        new java.util.Random(7).nextBytes(firmware);
        // Port 0 lets the system choose a free port, which is read back with getAddress when the
        // URL is built.
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/firmware/v2.bin", exchange -> {
            // The response length is given up front, then the bytes are written and the body is
            // closed.
            exchange.sendResponseHeaders(200, firmware.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(firmware);
            }
        });
        files.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // the phone's shared storage, where the screen keeps the download
            ShadowEnvironment.addExternalDir("sdcard");
            ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            // the download library's own service, bound as Android would
            for (Class<? extends android.app.Service> downloads : java.util.Arrays.asList(
                    com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class,
                    com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class)) {
                Intent bind = new Intent(app, downloads);
                android.app.Service service = Robolectric.buildService(downloads, bind).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                        new ComponentName(app, downloads), service.onBind(bind));
            }
            FirmwareUpgradeNewBleActivity screen = Robolectric.buildActivity(FirmwareUpgradeNewBleActivity.class,
                    new Intent(app, FirmwareUpgradeNewBleActivity.class).putExtra("mac", MAC).putExtra("firmware", "1.05")
                            .putExtra("lastFirmware", "2.00").putExtra("firmwareUrl",
                                    "http://127.0.0.1:" + files.getAddress().getPort() + "/firmware/v2.bin")).setup().get();
            // Each poll clears toasts and taps upgrade again. The wait ends on the first tap after
            // which the last toast is anything but the download-failure message.
            DoorBellServiceBinding.await("the download", () -> {
                tick();
                ShadowToast.reset();
                screen.findViewById(R.id.btn_upgrade).performClick();
                return !"固件下载失败，请重试！".equals(lastToast());
            });
            // the lock takes the file packet by packet and answers f1 when the whole file checks
            DoorBellServiceBinding.await("the lock's answer", () -> {
                // The result of linkedAfterScan is ignored; it is called to advertise and advance
                // the clock while the packets go out.
                linkedAfterScan();
                return "升级成功".equals(lastToast());
            });
            // the lock's answer to the start command was read as that answer
            assertTrue(ShadowToast.showedCustomToast("蓝牙升级启动成功", R.id.message));
        } finally {
            // Stops the file server immediately, even when an assertion failed.
            files.stop(0);
        }
    }
}
