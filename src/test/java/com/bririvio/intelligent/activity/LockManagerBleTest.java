package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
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
import com.bririvio.intelligent.utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

/** A lock with no model, opened by Bluetooth from the generic lock screen on the stand-in lock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class LockManagerBleTest {
    private static final String MAC = "C8:47:8C:70:80:91";
    private static final String KEY = "Q1w2E3r4T5y6U7i8";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    private static JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + "smartlock/api/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer;
    }

    @Test
    public void aLockWithNoModelIsOpenedByBluetoothFromTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
        String phone = "13900019001";
        post("user/getCode", "mobilephone", phone);
        post("user/register", "mobilephone", phone, "code", BackendServer.smsCode(phone), "pass", "secret123");
        String token = post("user/loginV2", "mobilephone", phone, "pass", "secret123").getJSONObject("data").getString("token");
        SharedPreference.getInstance().saveString(app, "mobilePhone", phone);
        SharedPreference.getInstance().saveString(app, "userToken", token);
        int authId = Integer.parseInt(post("lock/bindLock", "mobilephone", phone, "token", token, "lockId", "NMB00001",
                "lockName", "大门", "userName", phone).getJSONObject("data").getString("authId"));
        Map<String, Object> factory = BackendServer.device("NMB00001");
        factory.put("bleMac", MAC);
        factory.put("bleKey", KEY);
        AppConstant.lockToken = null;
        MyApplication.mConnected = false;
        MyApplication.cacheDeviceConnected.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        LockRadio radio = LockRadio.bringInRange(app, new BleLockStandIn(MAC, "KS-D8-0301", KEY));
        // the screen binds the app's own Bluetooth service, as Android would
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), ble.onBind(null));

        // a lock with no model (the backend names it after the lock): LockAdapter opens the generic manager screen
        LockInfo lock = SignedInUser.listed(phone, token, "NMB00001");
        LockManagerActivity screen = Robolectric.buildActivity(LockManagerActivity.class,
                new Intent(app, LockManagerActivity.class).putExtra("lockId", "NMB00001").putExtra("authId", authId)
                        .putExtra("role", 1).putExtra("lock", lock)).setup().get();

        // the screen fetches the lock's MAC and key, scans, finds the lock, connects and gets the token
        DoorBellServiceBinding.await("the scan", () -> !shadowOf(((BluetoothManager) app
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).getLeScanCallbacks().isEmpty());
        radio.advertise();
        DoorBellServiceBinding.await("the slider", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppConstant.lockToken != null && screen.findViewById(R.id.rl_open_lock_new).getVisibility() == View.VISIBLE;
        });

        View slider = screen.findViewById(R.id.olsb_switch_open_lock);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5000, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5000, 1, 0));

        // the lock opens and the screen reports the opening by Bluetooth (event 4) to the backend
        DoorBellServiceBinding.await("the opening at the backend", () -> {
            try {
                JSONArray events = post("eventRecord/eventList", "mobilephone", phone, "token", token,
                        "lockId", "NMB00001").getJSONArray("data");
                return events.length() == 1 && events.getJSONObject(0).getInt("event") == 4;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
