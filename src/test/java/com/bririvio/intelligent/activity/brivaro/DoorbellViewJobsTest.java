package com.bririvio.intelligent.activity.brivaro;

import static org.junit.Assert.assertEquals;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.equesvl2.BrivaroVL2LockSettingActivity;
import com.bririvio.intelligent.adapter.LockAdapter;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A VL2 lock's settings screen reads the doorbell's settings (cloud stand-in) and changes one through
 * the settings shadow API.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellViewJobsTest {
    private static final String USER = "13800000000";

    private Application app;
    private DoorbellCloud cloud;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        cloud = new DoorbellCloud();
        cloud.start();
        cloud.addDevice(USER, "bell1", "bell-bell1", "Front door", 1014);
        cloud.setOnline("bell1", true);
        cloud.addDevice(USER, "cam1", "cam000000001-e6", "Gate", 1008);
        cloud.setOnline("cam1", true);
        DoorBellService service = DoorBellServiceBinding.bind();
        DoorBellServiceBinding.login(service, USER);
        DoorBellService.icvss.brivaroGetDeviceList();
        DoorBellServiceBinding.await("device list", () -> BrivaroInfo.buddyInfos != null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        MainLockListFragment.locks.clear();
        MyApplication.brivaroDeviceSettingVL2.clear();
        BrivaroInfo.buddyInfos = null;
        MyApplication.setCall(0);
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    private static TabBuddyInfo buddy(String bid, String name, String nick, int role) {
        TabBuddyInfo buddy = new TabBuddyInfo();
        buddy.setBid(bid);
        buddy.setUid(bid);
        buddy.setName(name);
        buddy.setNick(nick);
        buddy.setRole(role);
        buddy.setUserName(USER);
        return buddy;
    }

    private <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** a VL2 lock's settings screen shows the doorbell's screen light time and switches its log record on */
    @Test
    public void vl2LockSettingsReadAndChanged() throws Exception {
        cloud.device("bell1").settings.put("lcd_timeout", "20");
        cloud.device("bell1").settings.put("work_mode", "0");
        Intent intent = new Intent(app, BrivaroVL2LockSettingActivity.class)
                .putExtra("lockId", "L1")
                .putExtra("bid", "bell1")
                .putExtra("devType", 1014)
                .putExtra("buddyInfo", buddy("bell1", "bell-bell1", "Front door", 1014));
        BrivaroVL2LockSettingActivity screen = show(BrivaroVL2LockSettingActivity.class, intent).get();
        TextView lightTime = screen.findViewById(R.id.tv_light_screen_time);
        DoorBellServiceBinding.await("settings read", () -> lightTime.getText().toString().startsWith("20"));

        screen.findViewById(R.id.rl_setting_log_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_set_log_record_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject settings = cloud.device("bell1").settings;
        DoorBellServiceBinding.await("debug = 1", () -> "1".equals(settings.optString("debug")));
    }

    /** a video lock's row in the lock list opens its doorbell's live view: the screen calls it, shows its video and hang up ends the call */
    @Test
    public void aVideoLockRowOpensTheDoorbellLiveView() throws Exception {
        LockInfo lock = new LockInfo();
        lock.setLockId("L2");
        lock.setLockName("Gate");
        lock.setProductModel("W80-KE-01");
        lock.setVideoId("cam000000001");
        // the lock list links a video lock to the doorbell whose name starts with its video id
        for (TabBuddyInfo b : BrivaroInfo.buddyInfos) {
            if (b.getName().startsWith("cam000000001-")) {
                lock.setTabBuddyInfo(b);
                lock.setBid(b.getBid());
            }
        }
        Activity list = show(Activity.class, new Intent(app, Activity.class)).get();
        LockAdapter adapter = new LockAdapter(list, new ArrayList<>(Arrays.asList(lock)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(list), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ll_main_lock_list).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LookBrivaroVideoDetailActivity.class.getName(), open.getComponent().getClassName());

        LookBrivaroVideoDetailActivity video = show(LookBrivaroVideoDetailActivity.class, open).get();
        // the window system creates the video surface
        video.surfaceCreated(new DeviceSurface());
        DoorBellServiceBinding.await("video shown",
                () -> video.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE);
        DoorBellServiceBinding.await("video frames", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.bririvio.intelligent.brivaro.ACTION_GET_VIDEO_DATA".equals(i.getAction())));

        video.findViewById(R.id.iv_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
        DoorBellServiceBinding.await("hang up sent", () -> cloud.device("cam1").received.stream()
                .anyMatch(m -> "hangup".equals(m.optString("state"))));
    }

    /** the holder of a surface that a device's window system made */
    private static class DeviceSurface implements SurfaceHolder {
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
