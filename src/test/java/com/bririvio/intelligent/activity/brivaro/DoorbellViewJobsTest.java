package com.bririvio.intelligent.activity.brivaro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.equesvl2.BrivaroVL2LockSettingActivity;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;

import java.util.ArrayList;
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
}
