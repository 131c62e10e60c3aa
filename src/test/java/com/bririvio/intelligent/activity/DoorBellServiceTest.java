/*
 * Drives the doorbell call path under Robolectric, using a test backend, a DoorbellCloud holding
 * the user's two doorbells, and the DoorBellService bound through DoorBellServiceBinding. The
 * backend starts once per class, while each test gets a new cloud and a new binding in setUp.
 * tearDown also clears the static MainLockListFragment.locks and BrivaroInfo.buddyInfos, so no
 * locks or doorbells carry over into the next test. The test rings each doorbell in turn, follows
 * the started intent into InComingCallActivity, waits for the visitor picture, hangs up and
 * returns to the home screen.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.brivaro.InComingCallActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.BrivaroInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.http.HttpConstant;

import java.time.Duration;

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
 * DoorBellService as the app uses it: bound by the home screen after sign-in, logged in to the doorbell
 * cloud (stand-in) that lists the user's doorbells, opening the call screen when one rings.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorBellServiceTest {
    private Application app;
    // Created and started anew for each test, and stopped in tearDown.
    private DoorbellCloud cloud;
    private DoorBellService service;
    // Set by the test through SignedInUser.home. tearDown pauses, stops and destroys it, so every
    // test has to assign it.
    private ActivityController<MainNewActivity> home;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants audio and camera permissions up front for the call screen's audio and video.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Uses url() rather than start(), because startBackend already started the backend for the
        // class.
        HttpConstant.MAIN_URL = BackendServer.url();
        cloud = new DoorbellCloud();
        cloud.start();
        service = DoorBellServiceBinding.bind();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        MainLockListFragment.locks.clear();
        BrivaroInfo.buddyInfos = null;
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    /** after sign-in, with no pull-down, a ring of the E6 and of the VL2 opens the call screen showing the visitor */
    @Test
    public void afterSignInEachDoorbellsRingOpensTheCallScreenWithTheVisitor() throws Exception {
        SignedInUser user = SignedInUser.create(app, "secret123");
        // Each doorbell is registered to the user's phone with a bid, a camera id, a name and a
        // number. The part of each camera id before the dash is reused as a video id below.
        cloud.addDevice(user.phone, "e6bell", "e6cam0000001-e6", "Gate", 1008);
        cloud.addDevice(user.phone, "vl2bell", "vl2cam000001-vl2", "Front door", 1014);
        cloud.setOnline("e6bell", true);
        cloud.setOnline("vl2bell", true);
        // The last argument matches a doorbell's camera id without its suffix: e6cam0000001 for
        // e6cam0000001-e6. This points each lock at one of the doorbells above.
        user.bindVideoLock("SVC00001", "Gate", "W80-KE-01", "e6cam0000001");
        user.bindVideoLock("SVC00002", "Front door", "S10-YW-V2", "vl2cam000001");
        home = SignedInUser.home("e6bell", "vl2bell");
        // The activity's static field and the service's own static instance must both be the
        // instance bound in setUp.
        assertSame(service, BaseActivity.doorBellService);
        assertSame(service, DoorBellService.getServiceInstance());

        for (String bid : new String[]{"e6bell", "vl2bell"}) {
            cloud.ring(bid);
            // The ring reaches the app asynchronously. peek leaves the intent in place for the get
            // on the next line.
            DoorBellServiceBinding.await("call screen", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(InComingCallActivity.class.getName(), call.getComponent().getClassName());
            assertEquals(bid, call.getStringExtra("bid"));
            // the call screen comes over the home screen
            home.pause();
            // Pausing home before building the call screen puts the call screen in the foreground
            // over the home screen.
            ActivityController<InComingCallActivity> screen = Robolectric.buildActivity(InComingCallActivity.class, call).setup();
            View placeholder = screen.get().findViewById(R.id.tv_incomingDevImage);
            // The placeholder hides once the visitor picture has arrived.
            DoorBellServiceBinding.await("visitor picture", () -> placeholder.getVisibility() == View.GONE);
            screen.get().findViewById(R.id.tv_Hangup).performClick();
            screen.pause().stop().destroy();
            home.resume();
            // the closed ring screen gives the ring gate back after 4 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
    }
}
