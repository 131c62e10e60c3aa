/*
 * Runs the add-device flow under Robolectric, with the app's HTTP base URL set to BackendServer
 * and, for the Bluetooth case, a BleLockStandIn brought in range by LockRadio. Each test builds
 * real screens with Robolectric.buildActivity, fills and clicks their views, and follows the flow
 * through the intents they start, which awaitStarted gathers into the shared started list.
 * Outcomes are checked at the backend through SignedInUser.post, in the last toast, or on the
 * screen. The backend starts once for the class, and setUp signs in a new user and resets two
 * MyApplication flags before every test.
 */
package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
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
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding devices from the add-device screen on the backend stand-in and the stand-in lock: by
 * number, by a scanned code, a Bluetooth lock confirmed on the lock and bound with its manager
 * password and fingerprint, and the Wi-Fi and bind-failure screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class AddDeviceTest {
    // The same MAC and key go into the backend's device record and into the BleLockStandIn, so the
    // lock the app finds matches what the backend returns for it; other tests only pass them as
    // intent extras.
    private static final String MAC = "C8:47:8C:33:44:55";
    private static final String KEY = "Q1w2E3r4T5y6U7i8";

    private Application app;
    private SignedInUser user;
    // getNextStartedActivity removes each intent from the application's queue, so every drained
    // intent is kept here for the whole test. Without this list, an intent drained while waiting
    // for one screen would be lost to a later awaitStarted for another screen.
    private final List<Intent> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; setUp only reads its url, so all tests share one backend and
        // each uses its own lock number.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must be set before any screen is built, because the screens make their HTTP calls as
        // soon as they open.
        HttpConstant.MAIN_URL = BackendServer.url();
        // Paired with release in tearDown.
        DoorBellServiceBinding.bind();
        // Signs in a new user with this password. The scanned-code test replaces it after another
        // user has bound the lock.
        user = SignedInUser.create(app, "secret123");
        // Granted up front so the screens' runtime permission checks pass and no permission prompt
        // interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The bind-failure test sets both flags to true. Clearing them here keeps that state from
        // carrying over into tests that run after it.
        MyApplication.isBindCatEye = false;
        MyApplication.isAgainAddBrivaroDevice = false;
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    /** the add-device screen as the home screen's add button opens it, on its hand-add tab */
    private AddDeviceNewVersionActivity openAddDevice() {
        // setup() runs create, start, postCreate and resume, so the screen is visible and
        // clickable when it is returned.
        return Robolectric.buildActivity(AddDeviceNewVersionActivity.class).setup().get();
    }

    // Types the lock number into the hand-add field and taps the add button, the same two steps a
    // user takes.
    private static void handAdd(Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.et_hand_add_device_lock_num)).setText(number);
        screen.findViewById(R.id.btn_hand_add_device).performClick();
    }

    /** waits for a screen of this class to be started and returns its intent */
    private Intent awaitStarted(Class<?> screen) throws InterruptedException {
        // A started intent's component holds the fully qualified class name, so the match uses
        // getName and not the simple name.
        String name = screen.getName();
        DoorBellServiceBinding.await(screen.getSimpleName() + " started", () -> {
            // Moves every newly started intent into started before searching, so earlier waits and
            // this one see the same history.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            for (Intent i : started) {
                // Intents with no component, such as implicit ones, are skipped instead of being
                // dereferenced.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(name)) return true;
            }
            return false;
        });
        // Searches again after the wait and returns the first match in the list. If the same
        // screen was started twice, this is the earlier intent, possibly one collected by an
        // earlier wait.
        for (Intent i : started) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(name)) return i;
        }
        // Reached only if the wait returned without a matching intent in the list.
        throw new AssertionError();
    }

    private JSONArray myLocks() throws Exception {
        // Reads the first page of up to 50 of this user's locks with an empty name filter and
        // returns the response's data array.
        return new JSONObject(SignedInUser.post("lock/lockList", "mobilephone", user.phone, "token", user.token,
                "pageSize", "50", "pageNo", "1", "lockName", "")).getJSONArray("data");
    }

    private static boolean contains(JSONArray locks, String lockId) throws Exception {
        // A linear scan by lockId; an empty array gives false.
        for (int i = 0; i < locks.length(); i++) {
            if (locks.getJSONObject(i).getString("lockId").equals(lockId)) return true;
        }
        return false;
    }

    @Test
    public void aLockAddedByItsNumberIsBoundAndInTheHomeList() throws Exception {
        // The backend must know the device and its model before the app adds it by number.
        BackendServer.device("HSL2024000101").put("mpn", "WIFI-Q5");
        AddDeviceNewVersionActivity screen = openAddDevice();

        handAdd(screen, "HSL2024000101");

        // Reaching the home screen is the sign that the bind finished; the list is checked only
        // after that.
        awaitStarted(MainNewActivity.class);
        assertTrue(contains(myLocks(), "HSL2024000101"));
    }

    @Test
    public void aScannedCodeFillsTheNumberAndALockBoundByAnotherUserIsRefused() throws Exception {
        BackendServer.device("HSL2024000202").put("mpn", "WIFI-Q5");
        // A second user binds the lock first. The user is then replaced, so myLocks and the screen
        // act for the user who is refused.
        SignedInUser owner = SignedInUser.create(app, "other123");
        owner.bindLock("HSL2024000202", "WIFI-Q5");
        user = SignedInUser.create(app, "secret123");
        AddDeviceNewVersionActivity screen = openAddDevice();

        screen.findViewById(R.id.ll_scan_hand_add_device).performClick();
        Intent scan = awaitStarted(ScanActivity.class);
        // Delivers the scanner's result to the add screen with result code ScanActivity.DECODE.
        // The code is padded with spaces, and the assertion shows the screen trims it: "
        // HSL2024000202 " fills the field as "HSL2024000202".
        shadowOf(screen).receiveResult(scan, ScanActivity.DECODE,
                new Intent().putExtra("deviceCode", " HSL2024000202 "));
        assertEquals("HSL2024000202",
                ((EditText) screen.findViewById(R.id.et_hand_add_device_lock_num)).getText().toString());

        screen.findViewById(R.id.btn_hand_add_device).performClick();
        // The refusal shows only as a toast, so the test polls the last toast text.
        DoorBellServiceBinding.await("refusal", () -> "设备已绑定".equals(lastToast()));
        // A refused lock must not appear in the refused user's list.
        assertFalse(contains(myLocks(), "HSL2024000202"));
    }

    @Test
    public void aBluetoothLockFoundByScanningIsBoundWithTheManagerPasswordThenTheManagerFingerprint() throws Exception {
        // The backend's device record carries the lock's model, Bluetooth MAC and key, matching
        // the BleLockStandIn created below.
        java.util.Map<String, Object> device = BackendServer.device("HSL2024000303");
        device.put("mpn", "S10-KE-01");
        device.put("bleMac", MAC);
        device.put("bleKey", KEY);
        // The returned radio is kept so the test can make the lock advertise at each point where a
        // screen is scanning.
        LockRadio radio = LockRadio.bringInRange(app, new BleLockStandIn(MAC, "KS-D8-0303", KEY));
        // The service instance is set as the app's static instance and also registered for
        // bindService, so screens that bind it and code that reads the static reference both use
        // this one object.
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
        BluetoothLeService.setBluetoothLeService(ble);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), ble.onBind(null));
        // Starts with no device marked connected and no pending Bluetooth action, so no leftover
        // state from an earlier test applies.
        MyApplication.getInstance().setDeviceConnected(false);
        AppConstant.curAction = "";
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // the user opens the auto-find tab, which scans; the lock advertises and is shown; the user taps it
        AddDeviceNewVersionActivity screen = openAddDevice();
        ArrayList<android.view.View> tab = new ArrayList<>();
        // The auto-find tab is located by its visible text rather than by an id.
        screen.getWindow().getDecorView().findViewsWithText(tab, "自动发现", android.view.View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // Waits until a scan callback is registered before advertising; an advertisement sent with
        // no scan running would not be delivered.
        DoorBellServiceBinding.await("scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        radio.advertise();
        TextView found = screen.findViewById(R.id.tv_video_lock_0);
        // The first result slot turns visible once the advertisement has been handled.
        DoorBellServiceBinding.await("the lock shown", () -> found.getVisibility() == android.view.View.VISIBLE);
        found.performClick();

        // the lock is confirmed: found again by the confirm screen, then its SET key
        Intent confirm = awaitStarted(LockConfirmActivity.class);
        // Built from the exact intent the add screen started, so the confirm screen receives that
        // screen's extras.
        ActivityController<LockConfirmActivity> confirming =
                Robolectric.buildActivity(LockConfirmActivity.class, confirm).setup();
        // The confirm screen scans again, so each poll advertises and then drains started intents,
        // as awaitStarted does, until the manager-password screen appears.
        DoorBellServiceBinding.await("confirmed", () -> {
            radio.advertise();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(AddManagerPassActivity.class.getName()));
        });
        Intent setPass = awaitStarted(AddManagerPassActivity.class);
        // The lockName extra holds the model from the backend's mpn field, not a name the user
        // typed.
        assertEquals("S10-KE-01", setPass.getStringExtra("lockName"));
        // The confirm screen is closed before the password screen is built, as happens when the
        // flow moves on.
        confirming.pause().stop().destroy();

        ActivityController<AddManagerPassActivity> passing = Robolectric.buildActivity(AddManagerPassActivity.class, setPass).setup();
        AddManagerPassActivity passScreen = passing.get();
        ((EditText) passScreen.findViewById(R.id.et_manager_pass)).setText("135790");
        ((EditText) passScreen.findViewById(R.id.et_manager_pass_again)).setText("135791");
        passScreen.findViewById(R.id.btn_manager_pass_submit).performClick();
        assertEquals("两次输入的密码不一致", lastToast());

        ((EditText) passScreen.findViewById(R.id.et_manager_pass_again)).setText("135790");
        passScreen.findViewById(R.id.btn_manager_pass_submit).performClick();

        Intent success = awaitStarted(AddManagerPassSuccessActivity.class);
        passing.pause().stop().destroy();

        // then the manager fingerprint: consent, and the finger laid on the lock
        AddManagerPassSuccessActivity added =
                Robolectric.buildActivity(AddManagerPassSuccessActivity.class, success).setup().get();
        // From the success screen, the add-fingerprint link opens the instruction screen, whose
        // next button opens the fingerprint enrolment screen.
        added.findViewById(R.id.tv_to_add_finger).performClick();
        Robolectric.buildActivity(AddFingerInstructionActivity.class, awaitStarted(AddFingerInstructionActivity.class))
                .setup().get().findViewById(R.id.btn_add_finger_instruction_next).performClick();
        Intent enrol = awaitStarted(BindDeviceAddManagerFingerActivity.class);
        assertEquals("S10-KE-01", enrol.getStringExtra("lockName"));
        // The enrolment screen receives the signed-in phone number as its userName.
        assertEquals(user.phone, enrol.getStringExtra("userName"));
        Robolectric.buildActivity(BindDeviceAddManagerFingerActivity.class, enrol).setup().get()
                .findViewById(R.id.btn_add_finger).performClick();
        // The enrolment screen connects to the lock again, so the lock advertises once more before
        // the wait for the palm screen.
        radio.advertise();
        Intent palm = awaitStarted(SelectPalmActivity.class);

        // Index 0 is enough, because this user has bound only this lock.
        assertEquals("S10-KE-01", myLocks().getJSONObject(0).getString("lockName"));
        // The same authId is carried from the success screen to the palm screen, so the detail
        // lookup below reads the member who was just bound.
        assertEquals(success.getStringExtra("authId"), palm.getStringExtra("authId"));
        JSONObject member = new JSONObject(SignedInUser.post("auth/memberDetail", "mobilephone", user.phone,
                "token", user.token, "lockId", "HSL2024000303", "authId", palm.getStringExtra("authId")))
                .getJSONObject("data");
        // The member's first password slot matches the passIndex the success screen received, and
        // exactly one fingerprint was stored.
        assertEquals(success.getStringExtra("passIndex"), member.getJSONArray("passList").getJSONObject(0).getString("passIndex"));
        assertEquals(1, member.getJSONArray("fingerList").length());
    }

    @Test
    public void aFaceLockWithFingerprintsGoesToFingerprintEnrolmentFromItsSecondButton() {
        // The extras match what the password screen passes on: a lock model with "F8" in it and
        // fingerStatus "1", which give the second button the label asserted below.
        Intent intent = new Intent(app, AddManagerPassSuccessActivity.class).putExtra("lockId", "HSL2024000909")
                .putExtra("authId", "9").putExtra("mac", MAC).putExtra("bleKey", KEY).putExtra("passIndex", "1")
                .putExtra("passName", "密码1").putExtra("userName", user.phone)
                .putExtra("lockName", "90103-KE-01-F8").putExtra("fingerStatus", "1");
        AddManagerPassSuccessActivity added =
                Robolectric.buildActivity(AddManagerPassSuccessActivity.class, intent).setup().get();
        TextView second = added.findViewById(R.id.tv_to_add_card);
        assertEquals("无人脸，添加指纹", second.getText().toString());

        second.performClick();

        // The click starts the instruction screen at once, so the queue can be read without
        // waiting.
        assertEquals(AddFingerInstructionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWifiScreensRefuseAnEmptyNetworkName() {
        // The name is only spaces, and the toast asking for a network name shows the screen trims
        // it before checking. The password is checked next, with a real name and an empty
        // password.
        Intent intent = new Intent(app, AddCatEyeWifiNewActivity.class).putExtra("bleMac", MAC).putExtra("bleKey", KEY)
                .putExtra("lockId", "HSL2024000404").putExtra("lockName", "D8-01").putExtra("userName", user.phone);
        AddCatEyeWifiNewActivity catEye = Robolectric.buildActivity(AddCatEyeWifiNewActivity.class, intent).setup().get();
        ((EditText) catEye.findViewById(R.id.et_wifi_name)).setText("  ");
        ((EditText) catEye.findViewById(R.id.et_wifi_password)).setText("wifi-pass");
        catEye.findViewById(R.id.btn_generate_qr_code).performClick();
        assertEquals("请输入WiFi名称", lastToast());
        ((EditText) catEye.findViewById(R.id.et_wifi_name)).setText("Home-2.4G");
        ((EditText) catEye.findViewById(R.id.et_wifi_password)).setText("");
        catEye.findViewById(R.id.btn_generate_qr_code).performClick();
        assertEquals("请输入WiFi密码", lastToast());

        // A copy of the same intent, with its class changed, opens the lock's own Wi-Fi screen
        // with the same extras; an empty name is refused there too.
        AddLockSetWifiNetActivity lockWifi = Robolectric.buildActivity(AddLockSetWifiNetActivity.class,
                new Intent(intent).setClass(app, AddLockSetWifiNetActivity.class)).setup().get();
        ((EditText) lockWifi.findViewById(R.id.et_wifi_name)).setText("");
        ((EditText) lockWifi.findViewById(R.id.et_wifi_pass)).setText("wifi-pass");
        lockWifi.findViewById(R.id.btn_set_wifi_net).performClick();
        assertEquals("请输入WiFi名称", lastToast());
    }

    @Test
    public void theCatEyeWifiScreenLeftHearsNoMoreWifiChanges() {
        // Empty MAC and key are enough, since only the Wi-Fi state receiver is exercised.
        Intent open = new Intent(app, AddCatEyeWifiActivity.class).putExtra("bleMac", "").putExtra("bleKey", "");
        ActivityController<AddCatEyeWifiActivity> catEye = Robolectric.buildActivity(AddCatEyeWifiActivity.class, open).setup();
        Intent wifiOff = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        // The broadcast is delivered on the main looper, so the looper is idled before the toast
        // is read.
        app.sendBroadcast(wifiOff);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wifi关闭，请打开", lastToast());

        // After the screen is finished and destroyed, the toasts are cleared and the same
        // broadcast is sent. No toast means the screen's receiver no longer reacts once it is
        // gone.
        catEye.get().finish();
        catEye.pause().stop().destroy();
        ShadowToast.reset();
        app.sendBroadcast(wifiOff);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedBindShowsItsReasonsAndAddingAgainRestartsTheFlow() throws Exception {
        // Built without extras; the fail screen needs none for these clicks.
        VideoLockBindFailActivity fail = Robolectric.buildActivity(VideoLockBindFailActivity.class).setup().get();

        // The timeout row opens the reason screen, whose title and body text are taken from that
        // row.
        fail.findViewById(R.id.rl_bind_out_time).performClick();
        Intent reason = awaitStarted(VideoLockBindFailReasonActivity.class);
        VideoLockBindFailReasonActivity reasonScreen =
                Robolectric.buildActivity(VideoLockBindFailReasonActivity.class, reason).setup().get();
        assertEquals("绑定超时", ((TextView) reasonScreen.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertTrue(((TextView) reasonScreen.findViewById(R.id.tv_bind_fail_reason_content)).getText().toString()
                .startsWith("网络信号不佳"));

        // Adding again finishes the fail screen and sets both MyApplication flags, which setUp
        // resets before the next test.
        fail.findViewById(R.id.btn_again_add_device).performClick();
        assertTrue(fail.isFinishing());
        assertTrue(MyApplication.isBindCatEye);
        assertTrue(MyApplication.isAgainAddBrivaroDevice);
    }
}
