/*
 * Drives the app's XM camera screens under Robolectric against the local BackendServer and the
 * XMCloud camera model. Each test signs in a fresh user, may bind a video lock whose videoId is
 * CAM, then builds each next screen from the intent the previous one recorded.
 * DoorBellServiceBinding.await polls until the asynchronous work settles. homeList and
 * openFromHomeList chain the home list into the lock's page. runsDry and runSleepService run the
 * main looper's tasks and the recorded services by hand, since Robolectric queues them rather than
 * running them as Android would.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.activity.xm.XMAlarmActivity;
import com.bririvio.intelligent.activity.xm.XMAlbumActivity;
import com.bririvio.intelligent.activity.xm.XMCloudPackageActivity;
import com.bririvio.intelligent.activity.xm.XMDevMonitorActivity;
import com.bririvio.intelligent.activity.xm.XMDeviceListActivity;
import com.bririvio.intelligent.activity.xm.XMLockSettingV5Activity;
import com.bririvio.intelligent.activity.xm.XMLookVideoDetailV2Activity;
import com.bririvio.intelligent.activity.xm.XMMyCloudStorageOrdersActivity;
import com.bririvio.intelligent.activity.xm.XMVideoUpgradeActivity;
import com.bririvio.intelligent.activity.xm.XMWorkModeActivity;
import com.bririvio.intelligent.adapter.LockAdapter;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.okhttp.OkHttpUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.XMDevInfoUtils;
import com.lib.XMCloud;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.idr.IDRSleepService;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The XM camera screens on the backend and XM SDK stand-ins: a video lock's page, its live view and its
 * settings, the ring screen answered into the live view's slide-to-open, the album, the camera's work mode,
 * firmware check (also once the lock's page put the camera to sleep), and cloud storage bought without a
 * payment (the pay stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class XMScreensTest {
    // The one camera id every test uses: tests set XMCloud.camera(CAM) fields before a screen runs
    // and read them afterwards to see its effect, and each bound lock's videoId points here.
    private static final String CAM = "xmcam00000000001";
    // Static, so lock ids keep counting across tests ("XM-LOCK-1", "XM-LOCK-2", …). The server is
    // started once per class, so a reused id could collide with a lock bound by an earlier test.
    private static int locks = 0;
    private Application app;
    private SignedInUser user;

    // The server starts once for the whole class and its data outlives each test, which is why
    // phones and lock ids are new each time.
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both the saved HTTP config and the static MAIN_URL point at the server before
        // SignedInUser.create runs, because create posts to HttpConstant.MAIN_URL.
        SharedPreference.getInstance().saveString(app, "zouyi_http_config_ip", BackendServer.url());
        HttpConstant.MAIN_URL = BackendServer.url();
        // Paired with release in tearDown, so each test starts with a fresh binding.
        DoorBellServiceBinding.bind();
        // Clears camera and account state set by earlier tests (state, type, newVersion, configs)
        // before this test sets its own.
        XMCloud.reset();
        // Registers a new phone every test, so the XM account name "xm" + phone is also new.
        user = SignedInUser.create(app, "secret123");
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    private static int resId(ImageView v) {
        // Gives the resource id the drawable was created from; tests compare it with R.mipmap ids
        // to tell which icon is showing. Where the icon may not be set yet, callers check
        // getDrawable() for null first.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** the camera's lock (an M1 video lock), bound to the user; as the home list holds it */
    private LockInfo bindCameraLock() throws Exception {
        // Pre-increment, so the first lock of the run is "XM-LOCK-1".
        String lockId = "XM-LOCK-" + ++locks;
        // As in SignedInUser.bindVideoLock: the model and camera are set on the backend device
        // before binding, so the bound lock's listed row carries model M1-XMB-01 and videoId CAM.
        BackendServer.device(lockId).put("mpn", "M1-XMB-01");
        BackendServer.device(lockId).put("videoId", CAM);
        user.bindLock(lockId, "大门");
        // Reads the lock back through lock/lockList, so callers get the authId, lockId and
        // bindTime as the home list has them.
        return SignedInUser.listed(user.phone, user.token, lockId);
    }

    /** the camera's lock as the home list holds it, once the home signed in to the XM account holding the camera */
    private LockInfo homeList(int camState) throws Exception {
        // Set before the home signs in, so the list sees the camera in this state; callers pass 1
        // (online, play icon) or 0 (offline icon).
        XMCloud.camera(CAM).state = camState;
        // The XM account is registered with the user's password, the backend is told that password
        // through updateXmPass, and only then is the camera added to that account's devices. The
        // home's XM login then finds CAM on it.
        XMAccountManager.getInstance().register("xm" + user.phone, "secret123", null);
        user.call("user/updateXmPass", "xmpass", "secret123");
        XMCloud.accounts.get("xm" + user.phone).devs.add(CAM);
        String lockId = bindCameraLock().getLockId();
        // No doorbell ids are passed, so home() skips its doorbell waits. The returned controller
        // is not kept; the test reads only the static MainLockListFragment.locks.
        SignedInUser.home();
        // the list asks for the XM devices 1.5 s after the XM login: the clock moves on
        DoorBellServiceBinding.await("the camera on its lock", () -> {
            // Each poll moves the main clock by 100 ms. The XM device fetch is queued 1.5 s after
            // the XM login, so it comes due after about 15 polls.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return MainLockListFragment.locks.stream()
                    .anyMatch(l -> l.getLockId().equals(lockId) && l.getXmDevInfo() != null);
        });
        // The user is fresh and has bound only this lock, so row 0 is the camera's lock.
        return MainLockListFragment.locks.get(0);
    }

    /** the screen the lock's row on the home list opens */
    private Intent openFromHomeList(Activity host, int camState) throws Exception {
        homeList(camState);
        // Builds the list's adapter over the same static locks and binds position 0 into a
        // throwaway FrameLayout parent, standing in for the RecyclerView's own layout pass.
        LockAdapter adapter = new LockAdapter(host, MainLockListFragment.locks);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_main_lock_list).performClick();
        // Robolectric records the start on the host rather than opening the screen; the intent is
        // returned so the caller builds the lock page from it.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(XMLookVideoDetailV2Activity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void aVideoLockShowsItsCameraAndOpensTheLiveView() throws Exception {
        // A plain Activity serves only as the context whose startActivity the adapter's click
        // records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity detail = Robolectric.buildActivity(XMLookVideoDetailV2Activity.class, openFromHomeList(host, 1)).setup().get();
        ImageView play = detail.findViewById(R.id.iv_play_video);
        // With camState 1, the play icon turns to the online one once the page has read the
        // camera.
        DoorBellServiceBinding.await("camera online", () -> play.getDrawable() != null && resId(play) == R.mipmap.ic_play_video_p9);

        play.performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        DoorBellServiceBinding.await("live view", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent live = shadowOf(detail).getNextStartedActivity();
        assertEquals(XMDevMonitorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(CAM, live.getStringExtra("devId"));

        ActivityController<XMDevMonitorActivity> monitor = Robolectric.buildActivity(XMDevMonitorActivity.class, live).setup();
        // The live view counts as opened once it has logged into the camera.
        DoorBellServiceBinding.await("camera login", () -> XMCloud.camera(CAM).loggedIn);
        monitor.pause().stop().destroy();   // hung up: a ring may show again
    }

    /** runs the main thread's tasks one at a time, at most n; true once none is due (a retry without end never is) */
    private static boolean runsDry(int n) {
        // isIdle is checked before each task, so an already idle looper returns true with no task
        // run. A task that re-posts itself forever keeps it busy, and after n tasks the method
        // returns false.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < n && !main.isIdle(); i++) {
            main.runOneTask();
        }
        return main.isIdle();
    }

    @Test
    public void anOfflineCamerasLiveViewStopsWakingItAndSaysSo() throws Exception {
        // Offline from the start, so each wake-up the live view sends fails.
        XMCloud.camera(CAM).state = 0;
        Intent live = new Intent(app, XMDevMonitorActivity.class).putExtra("devId", CAM).putExtra("from", "XMDeviceListActivity");
        // Only create() is run, so just the work queued in onCreate is on the main looper for
        // runsDry.
        ActivityController<XMDevMonitorActivity> monitor = Robolectric.buildActivity(XMDevMonitorActivity.class, live).create();
        boolean stopped = runsDry(100);
        XMCloud.camera(CAM).state = 1;   // back online: a wake-up still being sent gets through
        assertTrue("the wake-up is sent again without end", stopped);
        // Once the retries stop, the screen's last toast is this failure message.
        assertEquals("打开视频失败，请重新尝试", ShadowToast.getTextOfLatestToast());
        monitor.destroy();
    }

    @Test
    public void aCameraThatDoesNotSleepOpensItsLiveViewFromTheXMList() throws Exception {
        // type 0 means a camera that does not sleep, so the list should open the live view
        // directly without waking it.
        XMCloud.camera(CAM).type = 0;   // not a low-power camera
        XMAccountManager.getInstance().register("xm" + user.phone, "secret123", null);
        XMCloud.accounts.get("xm" + user.phone).devs.add(CAM);
        // The login comes after CAM was added to the account, so the XM list loads it as its first
        // row.
        XMAccountManager.getInstance().login("xm" + user.phone, "secret123", 0, null);
        Activity list = Robolectric.buildActivity(XMDeviceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_xm_device_list);
        // getView builds row 0 directly instead of relying on the ListView having laid out its
        // children; the click goes to the row's container.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_xm_device_list).performClick();
        // Nothing started leaves this null, hence the assertNotNull with a message.
        Intent live = shadowOf(list).getNextStartedActivity();
        assertNotNull("no live view", live);
        assertEquals(XMDevMonitorActivity.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void aVideoLocksUnreachableCameraIsNotAskedAgainWithoutEnd() throws Exception {
        // A hand-made row with just the camera id and model, so no backend binding is needed.
        LockInfo lock = new LockInfo();
        lock.setVideoId(CAM);
        lock.setProductModel("M1-XMB-01");
        XMCloud.camera(CAM).state = 0;   // offline: its token request times out
        XMDevInfoUtils utils = new XMDevInfoUtils();
        // A fresh list holding only this lock is passed, so the method's changes stay off the
        // test's other data.
        utils.setLockXMDevIn(new ArrayList<>(), new ArrayList<>(List.of(lock)), app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Captured after one second of main-looper time. assertSame then checks by identity that
        // the field still holds this object after another second; a new object set meanwhile fails
        // the test.
        XMDevInfo asked = utils.xmDevInfo;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame("the token is asked again without end", asked, utils.xmDevInfo);

        XMCloud.camera(CAM).state = 5;   // deep sleep: it cannot be woken
        // A new XMDevInfoUtils, so the state-0 run above leaves nothing behind for the deep-sleep
        // case.
        new XMDevInfoUtils().setLockXMDevIn(new ArrayList<>(), new ArrayList<>(List.of(lock)), app);
        boolean stopped = runsDry(20);
        // The camera is set back online before asserting, as in the offline live-view test.
        XMCloud.camera(CAM).state = 1;
        assertTrue("the wake-up is sent again without end", stopped);
    }

    @Test
    public void aVideoLocksMoreFunctionsOpenItsSettings() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity detail = Robolectric.buildActivity(XMLookVideoDetailV2Activity.class, openFromHomeList(host, 1)).setup().get();
        // "更多功能" opens the settings once the lock's detail and Bluetooth key have come (the page's own
        // location permission request, started on resume, is no screen of the app)
        DoorBellServiceBinding.await("the settings", () -> {
            detail.findViewById(R.id.rl_more_function).performClick();
            Intent started = shadowOf(detail).peekNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(XMLockSettingV5Activity.class.getName(), next.getComponent().getClassName());
        // the settings bind the app's own Bluetooth service, as Android would
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        Activity settings = Robolectric.buildActivity(XMLockSettingV5Activity.class, next).setup().get();
        // an M1 lock has no work mode (an M2 has)
        assertEquals(View.GONE, settings.findViewById(R.id.rl_setting_work_mode).getVisibility());
    }

    @Test
    public void anOfflineCameraShowsOfflineOnTheLockPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // camState 0 makes the camera offline before the home list reads it.
        Activity detail = Robolectric.buildActivity(XMLookVideoDetailV2Activity.class, openFromHomeList(host, 0)).setup().get();
        ImageView play = detail.findViewById(R.id.iv_play_video);
        DoorBellServiceBinding.await("camera offline",
                () -> play.getDrawable() != null && resId(play) == R.mipmap.ic_play_video_p9_offline);
    }

    @Test
    public void aRingAnsweredLetsTheSliderOpenTheLock() throws Exception {
        // the owner lets the lock open remotely; the home list holds it and has started the XM push service
        // (run here, as Android would); a second after it showed, the list links the camera's alarms
        LockInfo lock = homeList(1);
        // Gives the lock's member record the openLock permission through the backend, using the
        // authId from the home list.
        user.call("auth/updateMemberDetail", "authId", String.valueOf(lock.getAuthId()), "permission", "openLock");
        // A fixed ANDROID_ID is put in place before the push service is created next.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d4e7");
        // Only create() runs; the service is built here because Robolectric does not run the
        // service the home list started.
        Robolectric.buildService(DevPushService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The ring alarm is delivered; idling runs its posted work, which records the start of
        // XMAlarmActivity on the application. That intent then builds the ring screen.
        XMCloud.alarm(CAM, "DoorLockCall", null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity alarm = Robolectric.buildActivity(XMAlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // answered once the ring screen has read the lock
        DoorBellServiceBinding.await("lock read", () -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        alarm.findViewById(R.id.start_voice_call).performClick();
        Intent live = shadowOf(alarm).getNextStartedActivity();
        assertEquals(XMDevMonitorActivity.class.getName(), live.getComponent().getClassName());
        // Answering hands over to the live view and closes the ring screen.
        assertTrue(alarm.isFinishing());

        Activity monitor = Robolectric.buildActivity(XMDevMonitorActivity.class, live).setup().get();
        TextView tip = monitor.findViewById(R.id.tv_open_lock_time_tip);
        DoorBellServiceBinding.await("remote opening offered", () -> tip.getText().toString().endsWith("秒内可远程开锁一次"));
        View slider = monitor.findViewById(R.id.olsb_switch_open_lock);
        // One gesture: both events share downTime t, the finger goes down at x = 1 and up at x =
        // 2000 twenty milliseconds later, dragging the slider across its full width.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2000, 1, 0));
        // Exactly one unlock reaches the camera.
        DoorBellServiceBinding.await("unlocked", () -> XMCloud.camera(CAM).unlocks == 1);
    }

    @Test
    public void theAlbumListsTheCamerasPicturesAndOneOpensBig() throws Exception {
        // The lock is only bound; the album is opened directly, as the home list would for an
        // album push.
        LockInfo lock = bindCameraLock();
        // the album shows the alarms after the binding (in whole seconds): these come a second later
        Thread.sleep(1000);
        // the pictures the camera uploads with its alarms
        java.io.File pic = new java.io.File(app.getCacheDir(), "alarm.jpg");
        // A real 64×48 JPEG is written to the cache, so the alarms carry a picture file the album
        // can load.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Two alarms with pictures, a ring and an alarm, so the album should list two.
        XMCloud.alarm(CAM, "DoorLockCall", pic.getPath());
        XMCloud.alarm(CAM, "DoorLockAlarm", pic.getPath());
        // as the home list opens it for an album push
        Intent open = new Intent(app, XMAlbumActivity.class).putExtra("devId", CAM).putExtra("lockId", lock.getLockId())
                .putExtra("from", "XMVideoLock").putExtra("bindTime", lock.getBindTime());
        Activity album = Robolectric.buildActivity(XMAlbumActivity.class, open).setup().get();
        RecyclerView list = album.findViewById(R.id.xrv_xm_album_list);
        // XRecyclerView wraps the pictures between its refresh header and its load-more footer
        DoorBellServiceBinding.await("two pictures", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals(View.GONE, album.findViewById(R.id.ll_xm_album_empty).getVisibility());

        // Child 1 is the first picture, just after the header; clicking it shows the large view.
        list.getChildAt(1).findViewById(R.id.iv_xm_alarm_pic).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.iv_xm_alarm).getVisibility());
    }

    @Test
    public void theWorkModeChosenIsSavedOnTheCamera() throws Exception {
        Intent open = new Intent(app, XMWorkModeActivity.class).putExtra("devId", CAM);
        Activity mode = Robolectric.buildActivity(XMWorkModeActivity.class, open).setup().get();
        // The tick on mode 0 shows the screen has read the camera's current mode.
        DoorBellServiceBinding.await("mode read", () -> resId(mode.findViewById(R.id.iv_work_mode_0)) == R.mipmap.ic_chose_ok);

        // Mode 2 is chosen and saved. The wait checks the camera's System.Sleep config, which
        // stays null until something is saved, hence the null check.
        mode.findViewById(R.id.rl_work_mode_2).performClick();
        mode.findViewById(R.id.tv_save).performClick();
        DoorBellServiceBinding.await("mode saved", () -> {
            String sleep = XMCloud.camera(CAM).configs.get("System.Sleep");
            return sleep != null && sleep.contains("\"Mode\":2");
        });
    }

    /** Android runs the services the screens start; Robolectric only records them, so the host runs the sleep service */
    private void runSleepService() {
        ServiceController<IDRSleepService> service = null;
        // Drains every recorded started service. Each IDRSleepService intent is delivered in
        // order: the first creates the service and later ones reuse it through withIntent, with
        // start id 1 each time. Other services are taken off the queue unrun.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (IDRSleepService.class.getName().equals(i.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(IDRSleepService.class, i).create() : service.withIntent(i);
                service.startCommand(0, 1);
            }
        }
        // Fails the test if no screen started the sleep service.
        assertNotNull("the sleep service was started", service);
    }

    @Test
    public void afterTheLockPageTheSleepingCameraStillTakesFirmwareAndWorkMode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lock page is taken through pause, stop and destroy, so the sleep service it starts
        // can be run next.
        Robolectric.buildActivity(XMLookVideoDetailV2Activity.class, openFromHomeList(host, 1)).setup().pause().stop().destroy();
        runSleepService();
        assertEquals(2, XMCloud.camera(CAM).state);

        // Set while the camera stays in state 2, so the check must still reach the sleeping camera
        // to report the new version.
        XMCloud.camera(CAM).newVersion = "V1.0.7";
        Intent open = new Intent(app, XMVideoUpgradeActivity.class).putExtra("devId", CAM);
        ActivityController<XMVideoUpgradeActivity> upgrade = Robolectric.buildActivity(XMVideoUpgradeActivity.class, open).setup();
        TextView state = upgrade.get().findViewById(R.id.tv_xm_dev_upgrade_state);
        DoorBellServiceBinding.await("new version", () -> state.getText().toString().equals("有新版本，可点击按钮升级"));
        upgrade.pause().stop().destroy();
        // Run again after the upgrade screen closes; the state is still 2.
        runSleepService();
        assertEquals(2, XMCloud.camera(CAM).state);

        // setClass changes the same intent in place, so devId CAM carries over to the work-mode
        // screen.
        Activity mode = Robolectric.buildActivity(XMWorkModeActivity.class, open.setClass(app, XMWorkModeActivity.class)).setup().get();
        DoorBellServiceBinding.await("mode read", () -> resId(mode.findViewById(R.id.iv_work_mode_0)) == R.mipmap.ic_chose_ok);
        mode.findViewById(R.id.rl_work_mode_1).performClick();
        mode.findViewById(R.id.tv_save).performClick();
        // String.valueOf turns a missing config into "null", so the wait keeps polling until mode
        // 1 is saved.
        DoorBellServiceBinding.await("mode saved", () -> String.valueOf(XMCloud.camera(CAM).configs.get("System.Sleep")).contains("\"Mode\":1"));
    }

    @Test
    public void theFirmwareCheckTellsWhetherANewVersionWaits() throws Exception {
        Intent open = new Intent(app, XMVideoUpgradeActivity.class).putExtra("devId", CAM);
        Activity upgrade = Robolectric.buildActivity(XMVideoUpgradeActivity.class, open).setup().get();
        TextView state = upgrade.findViewById(R.id.tv_xm_dev_upgrade_state);
        // With no newVersion set in this test, the check reports no update.
        DoorBellServiceBinding.await("latest", () -> state.getText().toString().equals("没有最新版本可升级"));

        XMCloud.camera(CAM).newVersion = "V1.0.1";
        // A new screen is built, because the check runs when the screen is set up; the first
        // screen would not check again.
        Activity again = Robolectric.buildActivity(XMVideoUpgradeActivity.class, open).setup().get();
        TextView state2 = again.findViewById(R.id.tv_xm_dev_upgrade_state);
        DoorBellServiceBinding.await("new version", () -> state2.getText().toString().equals("有新版本，可点击按钮升级"));
    }

    @Test
    public void aCloudPackageOrderedWithoutPaymentStaysUnpaid() throws Exception {
        Intent open = new Intent(app, XMCloudPackageActivity.class).putExtra("devId", CAM);
        Activity packages = Robolectric.buildActivity(XMCloudPackageActivity.class, open).setup().get();
        ListView types = packages.findViewById(R.id.mlv_cloud_package);
        // One package row, with its clickable layout present, means the list has loaded.
        DoorBellServiceBinding.await("packages listed", () -> types.getChildCount() == 1
                && types.getChildAt(0).findViewById(R.id.ll_cloud_package) != null);
        assertEquals("云存储", ((TextView) types.getChildAt(0).findViewById(R.id.tv_cloud_package_name)).getText().toString());

        // choose the package, close the buying notes, buy, and pay by Alipay
        types.getChildAt(0).findViewById(R.id.ll_cloud_package).performClick();
        // Idling lets the buying-notes popup show before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow notes = shadowOf(app).getLatestPopupWindow();
        notes.getContentView().findViewById(R.id.tv_i_know).performClick();
        packages.findViewById(R.id.tv_buy_cloud_package).performClick();
        PopupWindow pay = shadowOf(app).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.tv_to_pay).performClick();

        // Polls the backend until exactly one order is saved; a failed request or a missing data
        // array counts as not yet.
        DoorBellServiceBinding.await("order saved", () -> {
            try {
                JSONArray orders = new JSONObject(SignedInUser.post("order/queryOrder", "mobilephone", user.phone,
                        "token", user.token, "videoId", CAM)).getJSONArray("data");
                return orders.length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject order = new JSONObject(SignedInUser.post("order/queryOrder", "mobilephone", user.phone,
                "token", user.token, "videoId", CAM)).getJSONArray("data").getJSONObject(0);
        // Status 0 is the value this order keeps when the payment step does not complete, matching
        // the unpaid state the test name describes.
        assertEquals(0, order.getInt("status"));
        // no package is in use for the camera
        JSONObject inUse = new JSONObject(SignedInUser.post("cloudStorage/getPackageUseInfo", "mobilephone", user.phone,
                "token", user.token, "videoId", CAM)).getJSONObject("data");
        // No packageName in the usage info means no package was put in use without payment.
        assertTrue(!inUse.has("packageName"));

        // my orders list it as waiting for payment
        Intent mine = new Intent(app, XMMyCloudStorageOrdersActivity.class).putExtra("devId", CAM);
        Activity orders = Robolectric.buildActivity(XMMyCloudStorageOrdersActivity.class, mine).setup().get();
        RecyclerView list = orders.findViewById(R.id.xrv_order_list);
        // the order between XRecyclerView's refresh header and load-more footer
        DoorBellServiceBinding.await("order listed", () -> list.getChildCount() == 3);
        TextView status = list.getChildAt(1).findViewById(R.id.tv_order_status);
        assertNotNull(status);
        assertEquals("待支付", status.getText().toString());
    }
}
