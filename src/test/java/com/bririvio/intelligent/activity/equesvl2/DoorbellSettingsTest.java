package com.bririvio.intelligent.activity.equesvl2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.brivaro.BrivaroBodyDetectSettingActivity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A doorbell's settings changed on its screens reach the doorbell (cloud stand-in) through the
 * settings shadow API.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellSettingsTest {
    private static final String USER = "13800000000";

    private Application app;
    private DoorbellCloud cloud;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new DoorbellCloud();
        cloud.start();
        cloud.addDevice(USER, "bell1", "bell-bell1", "Front door", 1014);
        cloud.setOnline("bell1", true);
        DoorBellService service = DoorBellServiceBinding.bind();
        DoorBellServiceBinding.login(service, USER);
        DoorBellService.icvss.brivaroGetDeviceList();
        DoorBellServiceBinding.await("device list", () -> BrivaroInfo.buddyInfos != null);
        // the doorbell's lock as the lock list has it
        TabBuddyInfo buddy = new TabBuddyInfo();
        buddy.setBid("bell1");
        buddy.setUid("bell1");
        buddy.setUserName(USER);
        LockInfo lock = new LockInfo();
        lock.setBid("bell1");
        lock.setTabBuddyInfo(buddy);
        MainLockListFragment.locks.add(lock);
    }

    @After
    public void tearDown() {
        MainLockListFragment.locks.clear();
        MyApplication.brivaroDeviceSetting.clear();
        MyApplication.brivaroDeviceSettingVL2.clear();
        BrivaroInfo.buddyInfos = null;
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(app, screen).putExtra("bid", "bell1");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** a user's tap; the main looper runs before the next (ButterKnife drops a second click in one frame) */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitSetting(String key, String value) throws Exception {
        JSONObject settings = cloud.device("bell1").settings;
        DoorBellServiceBinding.await(key + " = " + value, () -> value.equals(settings.optString(key)));
    }

    @Test
    public void motionDetectionSwitchedOn() throws Exception {
        BrivaroBodyDetectSettingActivity screen = open(BrivaroBodyDetectSettingActivity.class);
        tap(screen, R.id.iv_body_detect_switch);
        tap(screen, R.id.btn_body_detect_setting_finish);
        awaitSetting("alarm_enable", "1");
    }

    @Test
    public void alarmModeVideoOfFifteenSeconds() throws Exception {
        AlarmModeActivity screen = open(AlarmModeActivity.class);
        tap(screen, R.id.rl_set_alarm_mode_1);
        tap(screen, R.id.rl_m_alarm_mode_2);
        tap(screen, R.id.tv_title_bar_right);
        awaitSetting("alm_mod", "1");
        assertEquals("15", cloud.device("bell1").settings.optString("video_time"));
    }

    @Test
    public void monitorModeSwitchedOn() throws Exception {
        MonitorModeActivity screen = open(MonitorModeActivity.class);
        tap(screen, R.id.cb_switch);
        awaitSetting("work_mode", "1");
        assertEquals("09:00", cloud.device("bell1").settings.optString("alive_start_time"));
    }

    @Test
    public void screenLightOfFifteenSeconds() throws Exception {
        Vl0SetLightActivity screen = open(Vl0SetLightActivity.class);
        tap(screen, R.id.rel_time_fifteen);
        tap(screen, R.id.tv_title_bar_right);
        awaitSetting("lcd_timeout", "15");
    }
}
