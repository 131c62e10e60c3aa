/*
 * Walks several device-adding flows through their screens under Robolectric, against BackendServer
 * and a DoorbellCloud started once for the class. LockRadio and DoorbellBlufiRadio objects play
 * the Bluetooth lock and the BluFi doorbell. Each test gives a device number a model on the
 * backend, drives the screens with clicks and built intents, and follows the app from screen to
 * screen through awaitStarted, which keeps every started intent so none is lost between waits.
 * Outcomes are checked on the backend through inMyLocks and the member details, and on screen
 * through toasts, labels and the Bluetooth scanner's callbacks.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.ble.BleLockStandIn;
import com.bririvio.intelligent.ble.DoorbellBlufiRadio;
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.activity.brivaro.AddDeviceSetWifiActivity;
import com.bririvio.intelligent.activity.equesvl2.AddDeviceBleSetNetActivity;
import com.bririvio.intelligent.activity.equesvl2.AddVL2FirstInstructionActivity;
import com.bririvio.intelligent.activity.equesvl2.AddVL2ManagerPassActivity;
import com.bririvio.intelligent.activity.equesvl2.CatEyeVL2SetNetTipActivity;
import com.bririvio.intelligent.activity.equesvl2.SelectSetNetModeActivity;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.brivaro.cloud.DoorbellCloud;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding devices, the paths AddDeviceTest leaves: a lock's QR code read by the camera, the
 * manager fingerprint enrolled on the stand-in lock while binding, a video lock's first steps and a
 * doorbell's set-net flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class AddDeviceFlowsTest {
    // The lock's Bluetooth address, used with KEY by the radio, the intents and the backend device
    // record, so the app and the lock agree.
    private static final String MAC = "C8:47:8C:33:44:66";
    private static final String KEY = "Q1w2E3r4T5y6U7i8";

    private Application app;
    private SignedInUser user;
    private DoorBellService doorbellService;
    // Every start drained from the application so far; JUnit makes a new instance per test, so
    // each test starts with an empty list.
    private final List<Intent> started = new ArrayList<>();

    // Static because it is started in the class setup and joined from a BluFi callback inside a
    // test.
    private static DoorbellCloud cloud;

    @BeforeClass
    public static void startBackend() throws Exception {
        // the doorbell cloud first: its TLS server is set up before any other TLS use in this process
        cloud = new DoorbellCloud();
        cloud.start();
        BackendServer.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpConstant.MAIN_URL = BackendServer.url();
        // bind returns the service instance, which the doorbell test signs in.
        doorbellService = DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
        // Granted up front so no flow stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // A static flag, cleared so a value left by one test does not reach the next.
        MyApplication.isBindCatEye = false;
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    private Intent awaitStarted(Class<?> screen) throws InterruptedException {
        String name = screen.getName();
        DoorBellServiceBinding.await(screen.getSimpleName() + " started", () -> {
            // getNextStartedActivity removes what it returns, so every start since the last call
            // is moved into started; a later wait can then still find a screen opened earlier.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> i.getComponent() != null && name.equals(i.getComponent().getClassName()));
        });
        // Returns the first start of that screen, even if it opened before this call.
        return started.stream().filter(i -> i.getComponent() != null && name.equals(i.getComponent().getClassName())).findFirst().get();
    }

    private boolean inMyLocks(String lockId) throws Exception {
        // Reads one page of up to 50 of the user's locks and looks for an exact lockId match.
        JSONArray locks = new JSONObject(SignedInUser.post("lock/lockList", "mobilephone", user.phone, "token", user.token,
                "pageSize", "50", "pageNo", "1", "lockName", "")).getJSONArray("data");
        for (int i = 0; i < locks.length(); i++) {
            if (locks.getJSONObject(i).getString("lockId").equals(lockId)) return true;
        }
        return false;
    }

    /** a camera preview frame (NV21) of a grey scene with a QR code of the text inside the viewfinder */
    private static byte[] frameWithQrCode(String text, Point size, Rect viewfinder) throws Exception {
        // NV21 holds a full luma plane and a half-size chroma plane: a 640x480 preview needs
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xc0);
        // The code takes four fifths of the viewfinder width, e.g. 200 pixels in a 250-wide
        // viewfinder, centred, so a light margin surrounds it.
        int side = viewfinder.width() * 4 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = viewfinder.centerX() - side / 2;
        int top = viewfinder.centerY() - side / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the luma plane is written, row by row: dark 0x10 where the code has a
                // module, light 0xf0 elsewhere.
                frame[(top + y) * size.x + left + x] = code.get(x, y) ? (byte) 0x10 : (byte) 0xf0;
            }
        }
        return frame;
    }

    @Test
    public void aLockWhoseQrCodeTheCameraReadsIsAddedAndInTheHomeList() throws Exception {
        // Gives the device number a model on the backend before the app adds it.
        BackendServer.device("HSL2024000505").put("mpn", "WIFI-Q5");
        AddDeviceNewVersionActivity screen = Robolectric.buildActivity(AddDeviceNewVersionActivity.class).setup().get();
        screen.findViewById(R.id.ll_scan_hand_add_device).performClick();
        Intent scanIntent = awaitStarted(ScanActivity.class);

        // the scan screen's preview surface comes up, the camera opens and the lock's label is in view
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Calling surfaceCreated on each registered callback is what brings the scan screen to
        // open the camera, as the next assertion checks.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        CameraManager cameraManager = CameraManager.getInstance(scan);
        assertTrue(cameraManager.isOpen());
        // The camera is a private field of CameraManager, read by reflection so its shadow can
        // deliver a frame.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(cameraManager);
        // The frame matches the camera's resolution and framing rectangle, so the code lies where
        // the decoder looks.
        shadowOf(camera).invokePreviewCallback(frameWithQrCode("HSL2024000505",
                cameraManager.getCameraResolution(), cameraManager.getFramingRectInPreview()));
        DoorBellServiceBinding.await("the code read", scan::isFinishing);
        // The scan screen finishes with the DECODE result code once it has read the number.
        assertEquals(ScanActivity.DECODE, shadowOf(scan).getResultCode());

        // Hands the scan result back to the adding screen, which puts the number in its field.
        shadowOf(screen).receiveResult(scanIntent, ScanActivity.DECODE, shadowOf(scan).getResultIntent());
        assertEquals("HSL2024000505",
                ((EditText) screen.findViewById(R.id.et_hand_add_device_lock_num)).getText().toString());
        screen.findViewById(R.id.btn_hand_add_device).performClick();
        awaitStarted(MainNewActivity.class);
        assertTrue(inMyLocks("HSL2024000505"));
    }

    @Test
    public void theManagerFingerprintIsEnrolledOnTheLockWhileBindingAndRecorded() throws Exception {
        java.util.Map<String, Object> device = BackendServer.device("HSL2024000606");
        device.put("mpn", "S10-KE-01");
        device.put("bleMac", MAC);
        device.put("bleKey", KEY);
        // Puts the lock with this address, name and key in Bluetooth range for the app to find.
        LockRadio radio = LockRadio.bringInRange(app, new BleLockStandIn(MAC, "KS-D8-0606", KEY));
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
        // The same service instance is registered for static lookup and as the bind target, so
        // both routes reach it.
        BluetoothLeService.setBluetoothLeService(ble);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), ble.onBind(null));
        // Connection state and the current action are shared; resetting them keeps another test's
        // values out of this flow.
        MyApplication.getInstance().setDeviceConnected(false);
        AppConstant.curAction = "";

        Intent intent = new Intent(app, BindDeviceAddManagerFingerActivity.class).putExtra("lockId", "HSL2024000606")
                .putExtra("lockName", "S10-KE-01").putExtra("userName", user.phone).putExtra("mac", MAC)
                .putExtra("bleKey", KEY).putExtra("authId", "");
        BindDeviceAddManagerFingerActivity screen =
                Robolectric.buildActivity(BindDeviceAddManagerFingerActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_add_finger).performClick();
        // The lock advertises only after the click, so the app's search is already running when it
        // appears.
        radio.advertise();

        // The palm screen opening marks a finished enrolment, carrying the lockId and the authId
        // used below.
        Intent success = awaitStarted(SelectPalmActivity.class);
        assertEquals("HSL2024000606", success.getStringExtra("lockId"));
        assertTrue(inMyLocks("HSL2024000606"));
        JSONArray fingers = new JSONObject(SignedInUser.post("auth/memberDetail", "mobilephone", user.phone,
                "token", user.token, "lockId", "HSL2024000606", "authId", success.getStringExtra("authId")))
                .getJSONObject("data").getJSONArray("fingerList");
        // Exactly one fingerprint is recorded for the manager on the backend.
        assertEquals(1, fingers.length());
    }

    @Test
    public void aVideoLockWithoutAManagerPasswordReachesTheWifiScreenWithItsNumber() throws Exception {
        Intent first = new Intent(app, AddVL2FirstInstructionActivity.class).putExtra("bleMac", MAC).putExtra("bleKey", KEY)
                .putExtra("lockId", "HSL2024000808").putExtra("lockName", "VL2-YW-V2").putExtra("userName", user.phone);
        Robolectric.buildActivity(AddVL2FirstInstructionActivity.class, first).setup().get()
                .findViewById(R.id.btn_no_manager_pass).performClick();
        // Each screen is built from the intent the previous one started, so the extras carry
        // forward as in the app.
        Robolectric.buildActivity(AddVL2ManagerPassActivity.class, awaitStarted(AddVL2ManagerPassActivity.class)).setup().get()
                .findViewById(R.id.btn_skip).performClick();
        Robolectric.buildActivity(CatEyeVL2SetNetTipActivity.class, awaitStarted(CatEyeVL2SetNetTipActivity.class)).setup().get()
                .findViewById(R.id.btn_yes_sound).performClick();

        // The Wi-Fi screen must receive the number, name, user and Bluetooth address given at the
        // first step.
        Intent wifi = awaitStarted(AddDeviceSetWifiActivity.class);
        assertEquals("HSL2024000808", wifi.getStringExtra("lockId"));
        assertEquals("VL2-YW-V2", wifi.getStringExtra("lockName"));
        assertEquals(user.phone, wifi.getStringExtra("userName"));
        assertEquals(MAC, wifi.getStringExtra("bleMac"));
    }

    @Test
    public void aDoorbellGivenTheWifiOverBlufiJoinsTheCloudAndIsBound() throws Exception {
        // Signs the doorbell service in as the user the doorbell later joins through the cloud.
        DoorBellServiceBinding.login(doorbellService, user.phone);
        BackendServer.device("HSL2024000707").put("mpn", "VL2-E1");
        // The GPS provider is switched on so the flow finds location enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<JSONObject> setNet = new ArrayList<>();
        // Each set-net message the doorbell receives over BluFi is kept and triggers the
        // doorbell's join on the cloud.
        DoorbellBlufiRadio doorbell = new DoorbellBlufiRadio(app, "24:0A:C4:00:07:07", "BLUFI_0707", message -> {
            setNet.add(message);
            // on the Wi-Fi it was given, the doorbell asks the cloud to be added to the named user
            cloud.join(message.optString("user_name"), "bell0707", "bell-0707", "Front door", 1003);
        });

        Intent wifi = new Intent(app, AddDeviceSetWifiActivity.class).putExtra("lockId", "HSL2024000707")
                .putExtra("lockName", "VL2-E1").putExtra("userName", user.phone);
        AddDeviceSetWifiActivity wifiScreen = Robolectric.buildActivity(AddDeviceSetWifiActivity.class, wifi).setup().get();
        ((EditText) wifiScreen.findViewById(R.id.et_wifi_name)).setText("Home-2.4G");
        ((EditText) wifiScreen.findViewById(R.id.et_wifi_pass)).setText("wifi-pass");
        wifiScreen.findViewById(R.id.btn_set_wifi_next).performClick();
        SelectSetNetModeActivity mode = Robolectric.buildActivity(SelectSetNetModeActivity.class,
                awaitStarted(SelectSetNetModeActivity.class)).setup().get();
        mode.findViewById(R.id.btn_next).performClick();
        // Only set up; the screen itself searches for the doorbell.
        Robolectric.buildActivity(AddDeviceBleSetNetActivity.class, awaitStarted(AddDeviceBleSetNetActivity.class)).setup();

        // Advertises once the set-net screen is up, so its search can find the doorbell.
        doorbell.advertise();
        DoorBellServiceBinding.await("the Wi-Fi sent over BluFi", () -> !setNet.isEmpty());
        assertEquals("Home-2.4G", setNet.get(0).getString("ssid"));
        assertEquals("wifi-pass", setNet.get(0).getString("pwd"));
        assertEquals(user.phone, setNet.get(0).getString("user_name"));
        // The backend binds the lock only after the cloud join, so this waits; inMyLocks' checked
        // exception is rethrown unchecked from the condition.
        DoorBellServiceBinding.await("the doorbell's lock bound", () -> {
            try {
                return inMyLocks("HSL2024000707");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // The set-net screen's intent for the two tests that start there directly.
    private Intent setNetIntent() {
        return new Intent(app, AddDeviceBleSetNetActivity.class).putExtra("wifiName", "Home-2.4G")
                .putExtra("wifiPass", "wifi-pass").putExtra("lockId", "HSL2024000909").putExtra("lockName", "VL2-E1")
                .putExtra("userName", user.phone);
    }

    @Test
    public void aDoorbellDroppingTheBluetoothLinkIsToldOnTheScreen() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DoorbellBlufiRadio doorbell = new DoorbellBlufiRadio(app, "24:0A:C4:00:09:09", "BLUFI_0909", message -> { });
        Robolectric.buildActivity(AddDeviceBleSetNetActivity.class, setNetIntent()).setup();
        doorbell.advertise();
        // Lets the screen find the doorbell and connect before the link drops.
        shadowOf(Looper.getMainLooper()).idle();

        doorbell.dropLink();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen reports the dropped Bluetooth link with this toast.
        assertEquals("蓝牙连接失败", Toasts.lastToast());
    }

    @Test
    public void theDoorbellSearchBackFromAnotherAppScansOnceAndCountsDownOnce() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With the adapter on, the screen can start its Bluetooth scan.
        shadowOf(adapter).setEnabled(true);
        ActivityController<AddDeviceBleSetNetActivity> screen =
                Robolectric.buildActivity(AddDeviceBleSetNetActivity.class, setNetIntent()).setup();
        // the user looks at another app for a moment and comes back
        screen.pause().stop().restart().start().resume();

        // from 90 seconds, one tick at once and one a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds the label reads 85, the count of a single countdown; a second one
        // started by the restart would move the label further.
        assertEquals("85秒", ((TextView) screen.get().findViewById(R.id.tv_progress_time_count)).getText().toString());
        // A single scan callback shows that coming back did not start a second scan.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
