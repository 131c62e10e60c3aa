package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.activity.brivaro.InComingCallActivity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.brivaro.sharedpreferences.UserPreference;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.SharedPreference;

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
 * DoorBellService as the screens use it: bound by BaseActivity, logged in to the doorbell cloud
 * (stand-in) for the signed-in user, opening the call screen when a doorbell rings.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorBellServiceTest {
    private static final String USER = "13800000000";

    private Application app;
    private DoorbellCloud cloud;
    private DoorBellService service;
    private ActivityController<LockSetting270Activity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new DoorbellCloud();
        cloud.start();
        service = DoorBellServiceBinding.bind();
        // a screen of the app, as the user has it open
        screen = Robolectric.buildActivity(LockSetting270Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        MainLockListFragment.locks.clear();
        BrivaroInfo.buddyInfos = null;
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    @Test
    public void screenBindsTheServiceThatLogsInTheUser() throws Exception {
        assertSame(service, BaseActivity.doorBellService);
        assertSame(service, DoorBellService.getServiceInstance());

        DoorBellServiceBinding.login(service, USER);
        assertFalse(new BrivaroPreference(app).getUserUid().isEmpty());
        assertEquals("1", SharedPreference.getInstance().getString(app, "isBrivaroLogin", ""));
    }

    @Test
    public void noLoginWhileADeviceIsBeingAdded() throws Exception {
        new BrivaroPreference(app).putUserName(USER);
        new UserPreference(app).putBoolean("logoutAddDevice", true);
        Thread.sleep(600);
        service.login(DoorBellService.MSG_DO_LOGIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPreference.getInstance().getString(app, "isBrivaroLogin", ""));
        assertFalse(DoorBellService.icvss.brivaroIsLogin());
    }

    @Test
    public void aRingOpensTheCallScreen() throws Exception {
        cloud.addDevice(USER, "bell1", "bell-bell1", "Front door", 1014);
        cloud.setOnline("bell1", true);
        LockInfo lock = new LockInfo();
        lock.setBid("bell1");
        MainLockListFragment.locks.add(lock);
        DoorBellServiceBinding.login(service, USER);
        DoorBellService.icvss.brivaroGetDeviceList();
        DoorBellServiceBinding.await("device list", () -> BrivaroInfo.buddyInfos != null);

        cloud.ring("bell1");
        DoorBellServiceBinding.await("call screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(InComingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("bell1", call.getStringExtra("bid"));
        // the call screen gives the ring gate back when it closes; it is not opened here
        MyApplication.setCall(0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
