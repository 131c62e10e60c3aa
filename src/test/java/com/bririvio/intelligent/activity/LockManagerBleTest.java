package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.ble.BleLockStandIn;
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * A lock with no model on the generic lock screen, with the stand-in lock: opened by Bluetooth, its
 * battery shown after the link, and its settings reached from the gear.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class LockManagerBleTest {
    private static final String MAC = "C8:47:8C:70:80:91";
    private static final String KEY = "Q1w2E3r4T5y6U7i8";
    private SignedInUser user;
    private LockRadio radio;
    private ServiceController<BluetoothLeService> bluetooth;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Each test builds its own service in lockScreen; it is destroyed here before the next
        // test builds another.
        bluetooth.destroy();
        DoorBellServiceBinding.release();
    }

    /** a lock with no model as LockAdapter opens it on the generic lock screen, the stand-in lock in range */
    private LockManagerActivity lockScreen(String lockId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
        int authId = Integer.parseInt(user.bindLock(lockId, "大门"));
        Map<String, Object> factory = BackendServer.device(lockId);
        factory.put("bleMac", MAC);
        factory.put("bleKey", KEY);
        // Static state from an earlier test would make the screen skip the link and token steps.
        AppConstant.lockToken = null;
        MyApplication.mConnected = false;
        MyApplication.cacheDeviceConnected.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        radio = LockRadio.bringInRange(app, new BleLockStandIn(MAC, "KS-D8-0301", KEY));
        // the screen binds the app's own Bluetooth service, as Android would
        bluetooth = Robolectric.buildService(BluetoothLeService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), bluetooth.get().onBind(null));
        LockInfo lock = SignedInUser.listed(user.phone, user.token, lockId);
        return Robolectric.buildActivity(LockManagerActivity.class,
                new Intent(app, LockManagerActivity.class).putExtra("lockId", lockId).putExtra("authId", authId)
                        .putExtra("role", 1).putExtra("lock", lock)).setup().get();
    }

    /** the screen fetches the lock's MAC and key, scans, finds the lock, connects and gets the token */
    private void link(LockManagerActivity screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // An advertisement sent before the scan callback is registered would reach no scanner.
        DoorBellServiceBinding.await("the scan", () -> !shadowOf(((BluetoothManager) app
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).getLeScanCallbacks().isEmpty());
        // the screen's own requests (the lock's detail among them) are answered before the lock comes in range
        DoorBellServiceBinding.await("the lock's detail", () -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        // Runs the main-thread work those answers posted, before the lock appears.
        shadowOf(Looper.getMainLooper()).idle();
        radio.advertise();
        DoorBellServiceBinding.await("the slider", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppConstant.lockToken != null && screen.findViewById(R.id.rl_open_lock_new).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void aLockWithNoModelIsOpenedByBluetoothFromTheLockScreen() throws Exception {
        LockManagerActivity screen = lockScreen("NMB00001");
        link(screen);

        View slider = screen.findViewById(R.id.olsb_switch_open_lock);
        long t = SystemClock.uptimeMillis();
        // Dragged from x=1 to x=5000, far past the slider's width, so it reaches its end. The UP
        // at the same x completes the slide. The events are 100 ms apart.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5000, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5000, 1, 0));

        // the lock opens and the screen reports the opening by Bluetooth (event 4) to the backend
        DoorBellServiceBinding.await("the opening at the backend", () -> {
            JSONArray events = user.call("eventRecord/eventList", "lockId", "NMB00001").optJSONArray("data");
            return events.length() == 1 && events.optJSONObject(0).optInt("event") == 4;
        });
    }

    @Test
    public void theBatteryTheLockReportsIsShownAfterTheLink() throws Exception {
        LockManagerActivity screen = lockScreen("NMB00002");
        link(screen);
        // the stand-in lock reports 86%, shown rounded up to the next ten
        TextView battery = screen.findViewById(R.id.tv_lock_manager_battery_state);
        DoorBellServiceBinding.await("the battery", () -> "剩余电量90%".equals(battery.getText().toString()));
    }

    @Test
    public void theGearOpensTheLockSettings() throws Exception {
        LockManagerActivity screen = lockScreen("NMB00003");
        View gear = screen.findViewById(R.id.iv_title_bar_right);
        // Shown before any Bluetooth link.
        assertTrue(gear.isShown());
        // the settings open once the screen holds the lock's MAC from the backend
        DoorBellServiceBinding.await("the settings", () -> {
            // Clicked on every check, because a click before the MAC arrives starts nothing.
            // getNextStartedActivity removes the intent it returns, so each check looks only at
            // what its own click started.
            gear.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && LockSettingActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
