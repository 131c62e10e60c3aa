package com.bririvio.intelligent.activity.brivaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.LockSetting270Activity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;

import java.time.Duration;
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
 * A doorbell rings (cloud stand-in): the incoming-call screen; answering it opens the call screen
 * that shows the doorbell's pictures, hanging up there or rejecting the ring ends the call.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellCallTest {
    private static final String USER = "13800000000";

    private Application app;
    private DoorbellCloud cloud;
    /** the screens shown in a test, the app's screen the user has open first */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        cloud = new DoorbellCloud();
        cloud.start();
        cloud.addDevice(USER, "bell1", "bell-bell1", "Front door", 1014);
        cloud.setOnline("bell1", true);
        LockInfo lock = new LockInfo();
        lock.setBid("bell1");
        lock.setLockName("Front door");
        MainLockListFragment.locks.add(lock);
        DoorBellService service = DoorBellServiceBinding.bind();
        // the ring opens the call screen only over a screen of the app that the user has open
        screens.add(Robolectric.buildActivity(LockSetting270Activity.class).setup());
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
        BrivaroInfo.buddyInfos = null;
        MyApplication.setCall(0);
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    /** the doorbell rings: the service opens the incoming-call screen, shown here */
    private ActivityController<InComingCallActivity> ring() throws Exception {
        cloud.ring("bell1");
        DoorBellServiceBinding.await("incoming call", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(InComingCallActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<InComingCallActivity> screen = Robolectric.buildActivity(InComingCallActivity.class, call).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private boolean deviceGot(String state) {
        for (JSONObject m : cloud.device("bell1").received) {
            if ("call_v2".equals(m.optString("method")) && state.equals(m.optString("state"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void answerShowsTheDoorbellVideoAndHangUpEndsTheCall() throws Exception {
        ActivityController<InComingCallActivity> incoming = ring();
        assertEquals("Front door", ((android.widget.TextView) incoming.get().findViewById(R.id.tv_incomingDevName)).getText().toString());

        incoming.get().findViewById(R.id.tv_VideoCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(incoming.get()).getNextStartedActivity();
        assertEquals(VideoCallE6Activity.class.getName(), answer.getComponent().getClassName());
        assertTrue(incoming.get().isFinishing());
        DoorBellServiceBinding.await("answer sent", () -> deviceGot("answer"));

        ActivityController<VideoCallE6Activity> videoScreen = Robolectric.buildActivity(VideoCallE6Activity.class, answer).setup();
        screens.add(videoScreen);
        VideoCallE6Activity video = videoScreen.get();
        DoorBellServiceBinding.await("doorbell pictures",
                () -> video.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE);

        video.findViewById(R.id.iv_hangup).performClick();
        assertTrue(video.isFinishing());
        DoorBellServiceBinding.await("hang up sent", () -> deviceGot("hangup"));
    }

    /** a 1014 doorbell's call is set up only when answered: rejecting sends it no answer and frees the ring gate */
    @Test
    public void rejectEndsTheRing() throws Exception {
        ActivityController<InComingCallActivity> incoming = ring();

        incoming.get().findViewById(R.id.tv_Hangup).performClick();
        assertTrue(incoming.get().isFinishing());
        incoming.pause().stop().destroy();
        assertFalse(deviceGot("answer"));

        // the closed ring screen gives the ring gate back after 4 s: one screen of the app is open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, MyApplication.activityCount);
    }
}
