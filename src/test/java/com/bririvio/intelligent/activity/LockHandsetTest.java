/*
 * Robolectric tests drive BleHandsetActivity against a BleLockStandIn that LockRadio makes
 * reachable, and check the handset count the lock itself reports. setUp resets the static
 * connection state in AppConstant and MyApplication so each test starts disconnected with a known
 * key. It then creates the app's BluetoothLeService, makes it the answer to the screen's bind
 * request and registers it, so the screen and the test share one service. DoorBellServiceBinding
 * is bound before each test and released after it, and its await repeats a condition until it
 * holds.
 */
package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.ble.BleLockStandIn;
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Remote handsets are added to and cleared from a Bluetooth lock on its handset screen, over the link to the stand-in lock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class LockHandsetTest {
    // The lock's address, given both to the BleLockStandIn and to the screen's "bleMac" extra. The
    // second test uses an address that differs in its last byte, so that no in-range lock answers
    // it.
    private static final String MAC = "C8:47:8C:70:80:91";
    // The lock, AppConstant.bleKey and the "bleKey" extra all receive this one key.
    private static final String KEY = "Z9x8C7v6B5n4M3m2";
    private Application app;
    private BleLockStandIn lock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DoorBellServiceBinding.bind();
        // A token left by an earlier test would otherwise let the first command skip the token
        // step that the add test relies on.
        AppConstant.lockToken = null;
        AppConstant.bleKey = KEY;
        // These fields are static, so they outlive a test in the same JVM. Resetting them keeps a
        // connection recorded earlier from being reused.
        MyApplication.mConnected = false;
        MyApplication.cacheDeviceConnected.clear();
        // Granted so the screen's permission checks for scanning and connecting pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        lock = new BleLockStandIn(MAC, "KS-D8-0301", KEY);
        LockRadio.bringInRange(app, lock);
        // the screen uses the app's own Bluetooth service, bound as Android would
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        // Any bindService call for BluetoothLeService now receives this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        // The service is initialized before it is registered, so the screen never gets an
        // uninitialized one.
        service.initialize();
        BluetoothLeService.setBluetoothLeService(service);
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    @Test
    public void aHandsetIsAddedToTheLockAndTheHandsetsCleared() throws Exception {
        // opened as the lock's settings screens open it, with the lock's key and MAC
        BleHandsetActivity screen = Robolectric.buildActivity(BleHandsetActivity.class,
                new Intent(app, BleHandsetActivity.class).putExtra("bleKey", KEY).putExtra("bleMac", MAC))
                .setup().get();
        // not connected yet: the tap connects, gets the token, then sends the command
        screen.findViewById(R.id.btn_add_handset).performClick();
        // Each poll advances the main looper by 100 ms so Bluetooth callbacks and toasts queued
        // there can run. The wait ends when the latest toast shows the add-success text.
        DoorBellServiceBinding.await("the lock's answer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "启动添加遥控器成功".equals(lastToast());
        });
        // The count comes from the lock itself, not from the screen, so it shows the command
        // arrived.
        assertEquals(1, lock.getHandsets());

        // cleared again once the prompt is confirmed, over the link now up
        screen.findViewById(R.id.btn_clean_handset).performClick();
        // Clearing only goes ahead after the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        DoorBellServiceBinding.await("the lock's answer to the clearing", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "启动清空遥控器成功".equals(lastToast());
        });
        // Clearing takes the lock's count from one back to zero.
        assertEquals(0, lock.getHandsets());
    }

    @Test
    public void aFailedConnectionClosesTheProgressDialog() {
        // a phone with Bluetooth LE, and a lock out of its reach: the link attempt ends with a disconnect
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String away = "C8:47:8C:70:80:99";
        BleHandsetActivity screen = Robolectric.buildActivity(BleHandsetActivity.class,
                new Intent(app, BleHandsetActivity.class).putExtra("bleKey", KEY).putExtra("bleMac", away))
                .setup().get();
        screen.findViewById(R.id.btn_add_handset).performClick();
        // Delivers status 133 with STATE_DISCONNECTED for the unreachable address, which ends the
        // connection attempt the tap started.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(away)).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        // Sixteen seconds of main-looper time let any delayed work the screen posted run before
        // the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
