/*
 * Changes doorbell settings from the app's screens and checks that each value lands in the
 * device's settings in a DoorbellCloud. setUp starts the cloud, binds the service and creates the
 * user with a video lock for bell1 (1014) and cam1 (1008). It then opens the home screen and waits
 * for BrivaroInfo.token. The lock settings screens get the full extras a lock passes, the other
 * screens only a bid. Every tap idles the main looper before the next. tearDown clears the lock
 * list, both settings maps, the buddy infos and the token.
 */
package com.bririvio.intelligent.activity.equesvl2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.SignedInUser;
import com.bririvio.intelligent.activity.brivaro.BrivaroBodyDetectSettingActivity;
import com.bririvio.intelligent.activity.brivaro.BrivaroLockSettingActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A signed-in user's doorbells (cloud stand-in, an E6 and a VL2 behind locks of the home list): settings
 * changed on their screens reach the doorbell through the settings shadow API.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellSettingsTest {
    // Shared across the class so each test binds new lock numbers: SET00001 and SET00002 in the
    // first test, SET00003 and SET00004 in the next.
    private static int locks = 0;

    private Application app;
    private DoorbellCloud cloud;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpConstant.MAIN_URL = BackendServer.url();
        cloud = new DoorbellCloud();
        cloud.start();
        DoorBellServiceBinding.bind();
        SignedInUser user = SignedInUser.create(app, "secret123");
        cloud.addDevice(user.phone, "bell1", "vl2cam000001-vl2", "Front door", 1014);
        cloud.setOnline("bell1", true);
        cloud.addDevice(user.phone, "cam1", "e6cam0000001-e6", "Gate", 1008);
        cloud.setOnline("cam1", true);
        user.bindVideoLock(String.format("SET%05d", ++locks), "Front door", "S10-YW-V2", "vl2cam000001");
        user.bindVideoLock(String.format("SET%05d", ++locks), "Gate", "W80-KE-01", "e6cam0000001");
        // The home screen's controller is not kept; tearDown clears only the static state it
        // fills.
        SignedInUser.home("bell1", "cam1");
        // a setting is sent with the token that the doorbell cloud hands out after the login
        DoorBellServiceBinding.await("the doorbell token", () -> BrivaroInfo.token != null);
    }

    @After
    public void tearDown() {
        MainLockListFragment.locks.clear();
        MyApplication.brivaroDeviceSetting.clear();
        MyApplication.brivaroDeviceSettingVL2.clear();
        BrivaroInfo.buddyInfos = null;
        // Cleared so the next setUp waits for a token of its own instead of passing at once on
        // this one.
        BrivaroInfo.token = null;
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    private static LockInfo lockOf(String bid) {
        // get() throws NoSuchElementException when no loaded lock has this bid, failing the test
        // before any screen opens.
        return MainLockListFragment.locks.stream().filter(l -> bid.equals(l.getBid())).findFirst().get();
    }

    /** the doorbell's lock settings screen, as the lock opens it; it reads the doorbell's settings */
    private <T extends Activity> T lockSettings(Class<T> screen, String bid, int role) {
        // role is passed as devType and must match the type the device was added with: 1008 for
        // cam1, 1014 for bell1.
        LockInfo lock = lockOf(bid);
        Intent intent = new Intent(app, screen).putExtra("lockId", lock.getLockId()).putExtra("authId", lock.getAuthId())
                .putExtra("lockName", lock.getLockName()).putExtra("bid", bid).putExtra("devType", role)
                .putExtra("buddyInfo", lock.getTabBuddyInfo());
        // Returns without idling the main looper; callers wait on the settings map instead.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen, String bid) {
        // Only the bid is passed, with none of the lock extras.
        Intent intent = new Intent(app, screen).putExtra("bid", bid);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** a user's tap; the main looper runs before the next (ButterKnife drops a second click in one frame) */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitSetting(String bid, String key, String value) throws Exception {
        // Keeps the device's settings object so each poll sees later writes; optString compares
        // string forms, so a number 1 stored there also matches "1".
        JSONObject settings = cloud.device(bid).settings;
        DoorBellServiceBinding.await(key + " = " + value, () -> value.equals(settings.optString(key)));
    }

    @Test
    public void e6BodyDetectionSwitchedOn() throws Exception {
        BrivaroLockSettingActivity settings = lockSettings(BrivaroLockSettingActivity.class, "cam1", 1008);
        // The screen stores the read settings in brivaroDeviceSetting under the bid; the body
        // detection row is tapped only after that.
        DoorBellServiceBinding.await("settings read", () -> MyApplication.brivaroDeviceSetting.containsKey("cam1"));
        // The row is tapped on every poll until a tap starts a screen; peek leaves that intent for
        // getNextStartedActivity below.
        DoorBellServiceBinding.await("the body detection screen", () -> {
            tap(settings, R.id.rl_setting_body_detect);
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrivaroBodyDetectSettingActivity.class.getName(), intent.getComponent().getClassName());
        BrivaroBodyDetectSettingActivity screen = Robolectric.buildActivity(BrivaroBodyDetectSettingActivity.class, intent).setup().get();
        // The switch turns body detection on and the finish button saves it, after which cam1
        // should hold alarm_enable 1.
        tap(screen, R.id.iv_body_detect_switch);
        tap(screen, R.id.btn_body_detect_setting_finish);
        awaitSetting("cam1", "alarm_enable", "1");
    }

    @Test
    public void vl2AlarmModeVideoOfFifteenSeconds() throws Exception {
        // Building the VL2 settings screen reads bell1's settings into brivaroDeviceSettingVL2;
        // AlarmModeActivity is opened only once that map holds bell1.
        lockSettings(BrivaroVL2LockSettingActivity.class, "bell1", 1014);
        DoorBellServiceBinding.await("settings read", () -> MyApplication.brivaroDeviceSettingVL2.containsKey("bell1"));
        AlarmModeActivity screen = open(AlarmModeActivity.class, "bell1");
        // The first row picks the mode, the second the video length, and the title bar's right
        // button saves; bell1 should end with alm_mod 1 and video_time 15.
        tap(screen, R.id.rl_set_alarm_mode_1);
        tap(screen, R.id.rl_m_alarm_mode_2);
        tap(screen, R.id.tv_title_bar_right);
        awaitSetting("bell1", "alm_mod", "1");
        // Read once alm_mod has arrived, so video_time is checked only after the save has reached
        // the device.
        assertEquals("15", cloud.device("bell1").settings.optString("video_time"));
    }

    @Test
    public void monitorModeSwitchedOn() throws Exception {
        // Opened without the settings screen being built first, unlike the alarm mode test.
        MonitorModeActivity screen = open(MonitorModeActivity.class, "bell1");
        tap(screen, R.id.cb_switch);
        awaitSetting("bell1", "work_mode", "1");
        // Turning the switch on must also store alive_start_time as 09:00.
        assertEquals("09:00", cloud.device("bell1").settings.optString("alive_start_time"));
    }

    /** the row labelled 30 s sets the screen light to 30 s */
    @Test
    public void screenLightOfThirtySeconds() throws Exception {
        Vl0SetLightActivity screen = open(Vl0SetLightActivity.class, "bell1");
        // The row is found by its id and checked by its first child's label before it is tapped.
        ViewGroup row = screen.findViewById(R.id.rel_time_twenty);
        assertEquals("30秒", ((TextView) row.getChildAt(0)).getText().toString());
        tap(screen, R.id.rel_time_twenty);
        tap(screen, R.id.tv_title_bar_right);
        // The saved choice reaches bell1 as lcd_timeout 30.
        awaitSetting("bell1", "lcd_timeout", "30");
    }
}
