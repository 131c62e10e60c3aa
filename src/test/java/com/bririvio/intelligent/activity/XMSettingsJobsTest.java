/*
 * Drives the XM device screens end to end under Robolectric, against the in-process BackendServer
 * and the XMCloud simulation. Each test starts a real activity, clicks its views and polls the
 * main looper with DoorBellServiceBinding.await until the expected screen state appears. XMCloud
 * keeps per-camera state such as configs, alarms and unlock counts, which tests seed and later
 * read back to check what a screen wrote. The lock settings tests build their launch intent
 * through settings(), which also registers BluetoothLeService's binder, so it must run before
 * buildActivity. Results from child screens are handed back by hand with receiveResult, because
 * Robolectric does not deliver them itself.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.activity.xm.XMCloudPackageActivity;
import com.bririvio.intelligent.activity.xm.XMDevicePushSetActivity;
import com.bririvio.intelligent.activity.xm.XMImageConfigActivity;
import com.bririvio.intelligent.activity.xm.XMLockSettingV4Activity;
import com.bririvio.intelligent.activity.xm.XMLockSettingV5Activity;
import com.bririvio.intelligent.activity.xm.XMLookBigPicActivity;
import com.bririvio.intelligent.activity.xm.XMMoreLockRecordActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockDetailBean;
import com.bririvio.intelligent.bean.LockDetailInfo;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.utils.ByteUtil;
import com.bririvio.intelligent.utils.SharedPreference;
import com.google.gson.Gson;
import com.lib.MsgContent;
import com.lib.XMCloud;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;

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
 * The XM settings screens on the backend and XM SDK stand-ins: the lock's alarm list and one alarm opened,
 * the camera's image quality and alarm push, and the video lock settings (V4 grid, V5 rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class XMSettingsJobsTest {
    // Camera that no test pays a package for, so the cloud playback entry stays hidden for it.
    private static final String CAM = "xmcam0000000002";
    /** a camera whose package the backend keeps as paid once a test pays it */
    private static final String PAID_CAM = "xmcam0000000004";
    private Application app;
    // Signed up and in again for every test; its phone and token sign each direct backend post.
    private SignedInUser user;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class; setUp reads its URL before each test.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The base URL goes into both the stored preference and the static HttpConstant.MAIN_URL,
        // so code reading either one reaches the local backend.
        SharedPreference.getInstance().saveString(app, "zouyi_http_config_ip", BackendServer.url());
        HttpConstant.MAIN_URL = BackendServer.url();
        // Bound before any activity is built, because activities connect to DoorBellService while
        // they are created.
        DoorBellServiceBinding.bind();
        // Clears camera state written by an earlier test, so alarms, configs and counters do not
        // carry over.
        XMCloud.reset();
        user = SignedInUser.create(app, "secret123");
    }

    @After
    public void tearDown() {
        // Destroys the service and closes the process-wide doorbell SDK instance, so the next
        // test's bind starts from nothing.
        DoorBellServiceBinding.release();
    }

    // Resource id the ImageView's drawable was made from, or 0 when it has none, so switch states
    // can be compared with R.mipmap ids.
    private static int resId(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // Runs only the main-looper tasks already queued and never waits, unlike await; it suits
    // clicks that need no backend round trip.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLocksAlarmListOpensAnAlarmBig() throws Exception {
        // A real 64x48 JPEG in the cache dir gives the alarm a picture file the list can load.
        java.io.File pic = new java.io.File(app.getCacheDir(), "alarm2.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        XMCloud.alarm(CAM, "DoorLockAlarm", pic.getPath());
        Intent open = new Intent(app, XMMoreLockRecordActivity.class).putExtra("devId", CAM).putExtra("lockId", "XM-LOCK-2");
        Activity records = Robolectric.buildActivity(XMMoreLockRecordActivity.class, open).setup().get();
        RecyclerView list = records.findViewById(R.id.xrv_xm_album_list);
        // the alarm between XRecyclerView's refresh header and load-more footer
        DoorBellServiceBinding.await("alarm listed", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("门锁报警", ((TextView) list.getChildAt(1).findViewById(R.id.tv_event)).getText().toString());

        list.getChildAt(1).findViewById(R.id.iv_xm_alarm_pic).performClick();
        // The large-picture screen may be started from a posted task, so the test polls with peek,
        // which leaves the intent queued; getNextStartedActivity below then consumes it.
        DoorBellServiceBinding.await("alarm opened", () -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(XMLookBigPicActivity.class.getName(),
                shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theImageQualityChosenIsSavedOnTheCamera() throws Exception {
        Intent open = new Intent(app, XMImageConfigActivity.class).putExtra("devId", CAM);
        Activity config = Robolectric.buildActivity(XMImageConfigActivity.class, open).setup().get();
        TextView value = config.findViewById(R.id.tv_definition_value);
        // "一般" is the quality shown once the camera's config has been read; clicks made before
        // that point would act on unread settings.
        DoorBellServiceBinding.await("quality read", () -> value.getText().toString().equals("一般"));

        // Opens the chooser, picks option 6 and saves from the title bar; the screen finishes only
        // after the save completes.
        config.findViewById(R.id.rl_definition).performClick();
        config.findViewById(R.id.rl_xm_definition_6).performClick();
        config.findViewById(R.id.tv_title_bar_right).performClick();
        DoorBellServiceBinding.await("quality saved", config::isFinishing);
        // The camera's stored Camera.Param JSON must now hold AeSensitivity 6, matching the option
        // that was picked.
        assertTrue(XMCloud.camera(CAM).configs.get("Camera.Param").contains("\"AeSensitivity\":6"));
    }

    @Test
    public void alarmPushIsSwitchedOnForTheCamera() throws Exception {
        // Gives the device a fixed ANDROID_ID before the XM account and push service are set up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d4e9");
        // Ignores every account result; registration and login are judged only by how the push
        // screen behaves afterwards.
        BaseAccountManager.OnAccountManagerListener ignore = new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
            }

            @Override
            public void onFailed(int msgId, int errorId) {
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent content) {
            }
        };
        // The XM account is registered and signed in before DevPushService is created, so the
        // service starts with a signed-in account.
        XMAccountManager.getInstance().register("xm13900002222", "pass1234", ignore);
        XMAccountManager.getInstance().login("xm13900002222", "pass1234", 1, ignore);
        // The service is created but never bound; idle() lets the work it posts run before the
        // screen opens.
        Robolectric.buildService(DevPushService.class).create();
        idle();

        Intent open = new Intent(app, XMDevicePushSetActivity.class).putExtra("devId", CAM);
        Activity push = Robolectric.buildActivity(XMDevicePushSetActivity.class, open).setup().get();
        ImageView sw = push.findViewById(R.id.iv_xm_dev_push_switch);
        assertEquals(R.mipmap.ic_switch_off, resId(sw));

        sw.performClick();
        idle();
        assertEquals(R.mipmap.ic_switch_on, resId(sw));
        // The switch state is stored under the camera id plus "xmDevPushState", as "1" once
        // switched on; the "0" default only applies if nothing was stored.
        assertEquals("1", SharedPreference.getInstance().getString(app, CAM + "xmDevPushState", "0"));
    }

    // Builds the launch intent for a lock settings screen and, as a side effect, creates a real
    // BluetoothLeService and maps its binder to the service intent. Call it before buildActivity,
    // since the screen binds while it is created. lockType may be null (see
    // theAdminsSettingsOpenForALockOfNoKnownType); videoSn repeats devId and lockBodyBleMac is
    // empty.
    private Intent settings(Class<?> screen, String devId, String lockType, int authId) {
        // the settings screens use the app's own Bluetooth service, bound as Android would
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), ble.onBind(null));
        return new Intent(app, screen).putExtra("devId", devId).putExtra("lockId", "XM-LOCK-3")
                .putExtra("lockName", "大门").putExtra("lockType", lockType).putExtra("role", 1).putExtra("authId", authId)
                .putExtra("mac", "AA:BB:CC:DD:EE:01").putExtra("lockBodyBleMac", "").putExtra("videoSn", devId);
    }

    @Test
    public void theV4SettingsOfferCloudPlaybackOnceAPackageIsInUse() throws Exception {
        Activity v4 = Robolectric.buildActivity(XMLockSettingV4Activity.class,
                settings(XMLockSettingV4Activity.class, PAID_CAM, "M1-XMB-01", 0)).setup().get();
        GridView grid = v4.findViewById(R.id.gv_xm_function);
        // The grid is filled from a backend reply, so the test waits for the "云存储" tile, then
        // idles for any updates posted later, before checking that "云回放" is absent.
        DoorBellServiceBinding.await("grid read", () -> names(grid).contains("云存储"));
        idle();
        assertFalse(names(grid).contains("云回放"));

        // Tiles are looked up by name instead of position, because which tiles appear depends on
        // what the grid read.
        int at = names(grid).indexOf("云存储");
        // getView builds a fresh tile view for that position; clicking its module layout runs the
        // same handler as the on-screen tile.
        grid.getAdapter().getView(at, null, grid).findViewById(R.id.rl_function_module).performClick();
        Intent cloud = shadowOf(v4).getNextStartedActivity();
        assertEquals(XMCloudPackageActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals(PAID_CAM, cloud.getStringExtra("devId"));

        // a package paid for the camera at the backend; back from the packages the grid reads it again
        String packageId = new JSONObject(SignedInUser.post("cloudStorage/getPackageInfo", "mobilephone", user.phone,
                "token", user.token)).getJSONArray("data").getJSONObject(0).getJSONArray("packageInfo")
                .getJSONObject(0).getString("packageId");
        SignedInUser.post("cloudStorage/saveOrder", "mobilephone", user.phone, "token", user.token, "videoId", PAID_CAM,
                "packageId", packageId, "payType", "1", "resultStatus", "9000");
        // Simulates coming back from the packages screen with RESULT_OK; the grid reads the cloud
        // state again and gains the "云回放" tile.
        shadowOf(v4).receiveResult(cloud, Activity.RESULT_OK, null);
        DoorBellServiceBinding.await("playback offered", () -> names(grid).contains("云回放"));
    }

    @Test
    public void theV4BleUnlockTileAnswersBeforeAnyLockDetailIsRead() throws Exception {
        // bindLock returns the authId as a string; the screen takes it as an int extra, so it is
        // parsed below.
        String authId = user.bindLock("XM-LOCK-4", "后门");
        // the lock's detail as the video lock page read it and hands it on
        LockDetailBean detail = new Gson().fromJson(SignedInUser.post("lock/lockDetail", "mobilephone", user.phone,
                "token", user.token, "lockId", "XM-LOCK-4", "authId", authId), LockDetailBean.class);
        Activity v4 = Robolectric.buildActivity(XMLockSettingV4Activity.class,
                settings(XMLockSettingV4Activity.class, CAM, "M1-XMB-01", Integer.parseInt(authId))
                        .putExtra("lockId", "XM-LOCK-4").putExtra("lock", detail.getData())).setup().get();
        GridView grid = v4.findViewById(R.id.gv_xm_function);
        // The click comes right after the grid is shown, while no lock is connected over
        // Bluetooth; the tile must still answer, with the not-connected toast.
        DoorBellServiceBinding.await("grid read", () -> names(grid).contains("蓝牙开锁"));
        idle();

        int at = names(grid).indexOf("蓝牙开锁");
        grid.getAdapter().getView(at, null, grid).findViewById(R.id.rl_function_module).performClick();
        assertEquals("蓝牙未连接，连接中..", Toasts.lastToast());
    }

    @Test
    public void theV5BleUnlockRowAnswersBeforeAnyLockDetailIsRead() throws Exception {
        String authId = user.bindLock("XM-LOCK-6", "后门");
        LockDetailBean detail = new Gson().fromJson(SignedInUser.post("lock/lockDetail", "mobilephone", user.phone,
                "token", user.token, "lockId", "XM-LOCK-6", "authId", authId), LockDetailBean.class);
        Activity v5 = Robolectric.buildActivity(XMLockSettingV5Activity.class,
                settings(XMLockSettingV5Activity.class, CAM, "M1-XMB-01", Integer.parseInt(authId))
                        .putExtra("lockId", "XM-LOCK-6").putExtra("lock", detail.getData())).setup().get();
        idle();

        // Same check for the V5 row: with no Bluetooth link, the click gives the not-connected
        // toast.
        v5.findViewById(R.id.rl_setting_ble_unlock_m1).performClick();
        assertEquals("蓝牙未连接，连接中..", Toasts.lastToast());
    }

    @Test
    public void theAdminsSettingsOpenForALockOfNoKnownType() throws Exception {
        // no lock type handed on, and the lock's detail has none either
        Activity v5 = Robolectric.buildActivity(XMLockSettingV5Activity.class,
                settings(XMLockSettingV5Activity.class, CAM, null, 0).putExtra("lock", new LockDetailInfo())).setup().get();
        assertEquals(View.GONE, v5.findViewById(R.id.iv_setting_is_firmware_update).getVisibility());
        Activity v4 = Robolectric.buildActivity(XMLockSettingV4Activity.class,
                settings(XMLockSettingV4Activity.class, CAM, null, 0).putExtra("lock", new LockDetailInfo())).setup().get();
        // The V4 grid still offers cloud storage when the lock type is unknown.
        assertTrue(names(v4.findViewById(R.id.gv_xm_function)).contains("云存储"));
    }

    // Returns the adapter's items as strings, in order. It returns an empty list while the grid
    // has no adapter, so await conditions can poll it before the grid is filled.
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add(String.valueOf(grid.getAdapter().getItem(i)));
        }
        return out;
    }

    @Test
    public void theV5SettingsReadTheCloudStateAndTakeTheLocksNewName() throws Exception {
        // Binds the lock so the backend knows its name "大门" and returns the authId the screen
        // needs.
        int authId = Integer.parseInt(user.bindLock("XM-LOCK-3", "大门"));
        Activity v5 = Robolectric.buildActivity(XMLockSettingV5Activity.class,
                settings(XMLockSettingV5Activity.class, CAM, "M1-XMB-01", authId)).setup().get();
        // no package in use: no cloud playback row
        DoorBellServiceBinding.await("cloud state read",
                () -> v5.findViewById(R.id.rl_setting_cloud_play_back).getVisibility() == View.GONE);
        TextView name = v5.findViewById(R.id.tv_lock_name);
        assertEquals("大门", name.getText().toString());

        v5.findViewById(R.id.rl_setting_lock_info).performClick();
        Intent open = shadowOf(v5).getNextStartedActivity();
        assertEquals(LockInfoActivity.class.getName(), open.getComponent().getClassName());
        LockInfoActivity info = Robolectric.buildActivity(LockInfoActivity.class, open).setup().get();
        // Retypes the name and presses finish on each poll, until the info screen finishes after
        // the backend accepts the rename.
        DoorBellServiceBinding.await("renamed", () -> {
            ((EditText) info.findViewById(R.id.et_lock_name)).setText("前门");
            info.findViewById(R.id.btn_lock_info_finish).performClick();
            return info.isFinishing();
        });
        // Hands the info screen's result code and intent back by hand; the settings screen then
        // shows the new name.
        shadowOf(v5).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("前门", name.getText().toString());
    }

    @Test
    public void theV5SettingsAnswerALocksReplyOnceAfterAScreenOpenedFromThem() throws Exception {
        int authId = Integer.parseInt(user.bindLock("XM-LOCK-5", "大门"));
        ActivityController<XMLockSettingV5Activity> v5 = Robolectric.buildActivity(XMLockSettingV5Activity.class,
                settings(XMLockSettingV5Activity.class, CAM, "M1-XMB-01", authId)).setup();
        // a screen opened from the settings and closed again
        v5.pause().stop().restart().start().resume();
        idle();
        // Clears toasts shown so far, so the count below holds only what the lock's reply causes.
        ShadowToast.reset();
        // the lock refuses an unlock, its answer as the Bluetooth service hands it on
        AppConstant.bleKey = "Z9x8C7v6B5n4M3m2";
        // Sent the way BluetoothLeService forwards a lock answer: a package-scoped broadcast
        // carrying the hex of the encrypted bytes.
        app.sendBroadcast(new Intent("com.bririvio.intelligent.ACTION_OPEN_LOCK").setPackage(app.getPackageName())
                .putExtra("com.bririvio.intelligent.EXTRA_DATA", ByteUtil.bytesToHexString(
                        AESUtil.Encrypt("02020101000000000000000000000000", AppConstant.bleKey))));
        idle();
        assertEquals("开锁失败", Toasts.lastToast());
        // Exactly one toast shows that the reply is answered once after the pause and resume
        // cycle.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
