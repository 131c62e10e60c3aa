/*
 * Runs the doorbell screens of a signed-in user against two devices registered in a DoorbellCloud:
 * bell1, type 1014, named Front door, and cam1, type 1008, named Gate. The backend is started once
 * for the class. setUp creates the user, binds a video lock for each device and opens the home
 * screen, which stays first in the screens list. Tests reach live views by tapping a home list
 * row, then poll with DoorBellServiceBinding.await for what the cloud or the screen reports.
 * tearDown destroys each screen still alive and clears the static lists and maps the app keeps, so
 * one test's locks and settings do not carry into the next.
 */
package com.bririvio.intelligent.activity.brivaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.activity.SignedInUser;
import com.bririvio.intelligent.activity.equesvl2.BrivaroVL2LockSettingActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.annotation.ConscryptMode;

/**
 * The doorbells of a signed-in user's video locks (cloud stand-in), reached from the home list: their
 * live views and a VL2 lock's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellViewJobsTest {
    // Counts bound locks across the whole class, so each lock number formatted in setUp is new to
    // the backend that stays up between tests.
    private static int locks = 0;

    private Application app;
    private DoorbellCloud cloud;
    // Every screen built in a test, with the home screen at index 0; openLiveView reads it from
    // there and tearDown walks the whole list.
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants audio and camera before any screen is built, so the live views and settings
        // screens get them without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        HttpConstant.MAIN_URL = BackendServer.url();
        cloud = new DoorbellCloud();
        cloud.start();
        DoorBellServiceBinding.bind();
        SignedInUser user = SignedInUser.create(app, "secret123");
        // Each device is registered to the new user's phone with an id, a code string, a name and
        // a type number; the names match the lock names bound below, which is how openLiveView
        // finds the rows.
        cloud.addDevice(user.phone, "bell1", "vl2cam000001-vl2", "Front door", 1014);
        cloud.setOnline("bell1", true);
        cloud.addDevice(user.phone, "cam1", "e6cam0000001-e6", "Gate", 1008);
        cloud.setOnline("cam1", true);
        // The shared counter gives VIEW0001 and VIEW0002 in the first test, VIEW0003 and VIEW0004
        // in the next; the last argument is the device code up to its dash.
        user.bindVideoLock(String.format("VIEW%04d", ++locks), "Front door", "S10-YW-V2", "vl2cam000001");
        user.bindVideoLock(String.format("VIEW%04d", ++locks), "Gate", "W80-KE-01", "e6cam0000001");
        screens.add(SignedInUser.home("bell1", "cam1"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Screens a test already destroyed are skipped; the rest go through pause, stop and
            // destroy in lifecycle order.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // These statics outlive a test in the same process; left filled, the next test's home list
        // and VL2 settings would start with this test's entries.
        MainLockListFragment.locks.clear();
        MyApplication.brivaroDeviceSettingVL2.clear();
        BrivaroInfo.buddyInfos = null;
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume; idling the main looper afterwards runs what the
        // screen posted while starting.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** the user taps the lock of this name in the home list; returns the live view it opens, its video surface made */
    private LookBrivaroVideoDetailActivity openLiveView(String lockName) {
        // The home screen is the first controller setUp added.
        MainNewActivity home = (MainNewActivity) screens.get(0).get();
        RecyclerView list = home.findViewById(R.id.xrv_main_lock);
        // Only rows attached to the list as children are searched, and every row with a matching
        // name is clicked; a name on no attached row starts nothing, and the lines below then
        // fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_lock_user_name);
            if (name != null && lockName.equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.ll_main_lock_list).performClick();
            }
        }
        // The click only records the start on the home shadow; show() builds the live view from
        // that intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LookBrivaroVideoDetailActivity.class.getName(), open.getComponent().getClassName());
        LookBrivaroVideoDetailActivity video = show(LookBrivaroVideoDetailActivity.class, open);
        // the window system creates the video surface
        video.surfaceCreated(new DeviceSurface());
        return video;
    }

    // Walks the screen's external files directory breadth-first, with dirs used as a queue, and
    // keeps .jpg files over 5000 bytes; smaller or other files do not count as captures.
    private static File[] captures(Activity screen) {
        List<File> found = new ArrayList<>();
        List<File> dirs = new ArrayList<>(List.of(screen.getExternalFilesDir(null)));
        while (!dirs.isEmpty()) {
            File[] files = dirs.remove(0).listFiles();
            // listFiles gives null for a path it cannot list, which skips that directory.
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirs.add(files[i]);
                } else if (files[i].getName().endsWith(".jpg") && files[i].length() > 5000) {
                    found.add(files[i]);
                }
            }
        }
        return found.toArray(new File[0]);
    }

    /** a VL2 lock's settings screen shows the doorbell's screen light time and switches its log record on */
    @Test
    public void vl2LockSettingsReadAndChanged() throws Exception {
        // The device's lcd_timeout is set to 15 before the screen is built, so the label can only
        // show 15 if the screen read it from the device.
        cloud.device("bell1").settings.put("lcd_timeout", "15");
        // The home screen filled MainLockListFragment.locks during setUp; the lock whose bid is
        // bell1 supplies the extras.
        LockInfo lock = MainLockListFragment.locks.stream().filter(l -> "bell1".equals(l.getBid())).findFirst().get();
        // The extras the settings screen is opened with; 1014 is the type bell1 was added with.
        Intent intent = new Intent(app, BrivaroVL2LockSettingActivity.class)
                .putExtra("lockId", lock.getLockId())
                .putExtra("bid", lock.getBid())
                .putExtra("devType", 1014)
                .putExtra("buddyInfo", lock.getTabBuddyInfo());
        BrivaroVL2LockSettingActivity screen = show(BrivaroVL2LockSettingActivity.class, intent);
        TextView lightTime = screen.findViewById(R.id.tv_light_screen_time);
        // The read is asynchronous, hence the wait; the label starts with the number and may carry
        // a unit after it.
        DoorBellServiceBinding.await("settings read", () -> lightTime.getText().toString().startsWith("15"));

        screen.findViewById(R.id.rl_setting_log_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The log record row opens a popup window, and rl_set_log_record_1 inside it is the choice
        // expected to store debug as 1.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_set_log_record_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject settings = cloud.device("bell1").settings;
        // Polls the device's settings object until the write reaches the cloud.
        DoorBellServiceBinding.await("debug = 1", () -> "1".equals(settings.optString("debug")));
    }

    /** the E6's row opens its live view: the screen calls it, shows its video, a capture writes its picture, hang up ends the call */
    @Test
    public void theE6RowOpensItsLiveViewThatCapturesAndHangsUp() throws Exception {
        // Gate is the row for cam1, the 1008 device.
        LookBrivaroVideoDetailActivity video = openLiveView("Gate");
        DoorBellServiceBinding.await("video shown",
                () -> video.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE);
        // Frames are seen through the broadcasts the app sends with this action; the first one
        // recorded ends the wait.
        DoorBellServiceBinding.await("video frames", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA".equals(i.getAction())));

        video.findViewById(R.id.tv_snapshot).performClick();
        // Exactly one picture is expected: a second capture, or one written under 5000 bytes,
        // keeps the wait from succeeding.
        DoorBellServiceBinding.await("the picture captured", () -> captures(video).length == 1);

        video.findViewById(R.id.iv_hangup).performClick();
        // Runs the main-looper work the hang up posts before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
        // The hang up reaches cam1 as a message whose state is hangup; its method is not checked.
        DoorBellServiceBinding.await("hang up sent", () -> cloud.device("cam1").received.stream()
                .anyMatch(m -> "hangup".equals(m.optString("state"))));
    }

    /** the VL2's row opens its live view: the screen wakes and calls the doorbell, shows its video, hang up ends the call */
    @Test
    public void theVl2RowOpensItsLiveViewThatShowsVideoAndHangsUp() throws Exception {
        LookBrivaroVideoDetailActivity video = openLiveView("Front door");
        DoorBellServiceBinding.await("video shown",
                () -> video.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE);

        video.findViewById(R.id.iv_hangup).performClick();
        // For bell1 the live view's hang up is a message with method call and state close, unlike
        // the call_v2 messages the incoming-call screen sends.
        DoorBellServiceBinding.await("hang up sent", () -> cloud.device("bell1").received.stream()
                .anyMatch(m -> "call".equals(m.optString("method")) && "close".equals(m.optString("state"))));
        // the screen closes 2.2 s after the hang up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        // Checked after 2200 ms of main-looper time, the delay before the screen closes.
        assertTrue(video.isFinishing());
    }

    /** a VL2 live view whose video shows stays on past the 25 s that a call without video gets */
    @Test
    public void theVl2LiveViewWithVideoIsNotClosedByTheConnectTimeout() throws Exception {
        LookBrivaroVideoDetailActivity video = openLiveView("Front door");
        DoorBellServiceBinding.await("video shown",
                () -> video.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE);

        // 30 s of main-looper time passes the 25 s limit, so a timeout still running for a call
        // with video would have shown linear_callTimeOutLayout or finished the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, video.findViewById(R.id.linear_callTimeOutLayout).getVisibility());
        assertFalse(video.isFinishing());
    }

    /** the holder of a surface that a device's window system made */
    static class DeviceSurface implements SurfaceHolder {
        /**
         * getSurface hands this to the screen; every other member does nothing or returns null,
         * false or an empty Rect, and DoorbellCallTest uses the same holder.
         */
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override public Surface getSurface() { return surface; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(); }
    }
}
