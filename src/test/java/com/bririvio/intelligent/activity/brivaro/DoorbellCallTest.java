package com.bririvio.intelligent.activity.brivaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.SignedInUser;
import com.bririvio.intelligent.backend.BackendServer;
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
 * A signed-in user's doorbell rings (cloud stand-in) over the home screen: the incoming-call screen;
 * answering it opens the call screen that shows the doorbell's pictures and captures one, hanging up
 * there or rejecting the ring ends the call.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellCallTest {
    // Static because JUnit makes a new instance for each test; the counter gives every test a lock
    // number not bound before in this run.
    private static int locks = 0;

    private Application app;
    private DoorbellCloud cloud;
    /** the screens shown in a test, the home screen first */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the call screens' audio and camera permission checks
        // pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Set before the user is created, so every HTTP call of the app goes to the local backend.
        HttpConstant.MAIN_URL = BackendServer.url();
        cloud = new DoorbellCloud();
        cloud.start();
        DoorBellServiceBinding.bind();
        SignedInUser user = SignedInUser.create(app, "secret123");
        cloud.addDevice(user.phone, "bell1", "vl2cam000001-vl2", "Front door", 1014);
        cloud.setOnline("bell1", true);
        // The first test binds "CALL0001", the next "CALL0002"; "%04d" pads to four digits.
        user.bindVideoLock(String.format("CALL%04d", ++locks), "Front door", "S10-YW-V2", "vl2cam000001");
        // the ring opens the call screen only over a screen of the app that the user has open
        screens.add(SignedInUser.home("bell1"));
    }

    @After
    public void tearDown() {
        // A test may already have destroyed a screen itself; only screens still alive are taken
        // down.
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // a closed ring screen gives the ring gate back after 4 s, for the next test's ring
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Static state of the app outlives the test; clearing it keeps the next test's home list
        // and doorbell list empty at the start.
        MainLockListFragment.locks.clear();
        BrivaroInfo.buddyInfos = null;
        DoorBellServiceBinding.release();
        cloud.stop();
    }

    /** the doorbell rings: the service opens the incoming-call screen, shown here */
    private ActivityController<InComingCallActivity> ring() throws Exception {
        cloud.ring("bell1");
        // The ring reaches the app through the cloud, so the start of the screen is polled for,
        // not asserted at once.
        DoorBellServiceBinding.await("incoming call", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Unlike peek, this takes the intent off the queue, so a later check sees only newer
        // starts.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(InComingCallActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<InComingCallActivity> screen = Robolectric.buildActivity(InComingCallActivity.class, call).setup();
        screens.add(screen);
        // Runs the work the new screen posted to the main looper while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    // True once the doorbell has received a "call_v2" message with this state; messages of other
    // methods never count.
    private boolean deviceGot(String state) {
        for (JSONObject m : cloud.device("bell1").received) {
            if ("call_v2".equals(m.optString("method")) && state.equals(m.optString("state"))) {
                return true;
            }
        }
        return false;
    }

    // Counts files over 5000 bytes in the tree, so empty or stub files are not taken for a
    // picture; a 6000-byte and a 100-byte file give 1.
    private static int captures(File dir) {
        File[] files = dir.listFiles();
        int n = 0;
        // listFiles gives null for a path that is not a readable directory, which counts as 0.
        for (int i = 0; files != null && i < files.length; i++) {
            n += files[i].isDirectory() ? captures(files[i]) : files[i].length() > 5000 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void answerShowsTheDoorbellVideoThatIsCapturedAndHangUpEndsTheCall() throws Exception {
        ActivityController<InComingCallActivity> incoming = ring();
        assertEquals("Front door", ((android.widget.TextView) incoming.get().findViewById(R.id.tv_incomingDevName)).getText().toString());

        incoming.get().findViewById(R.id.tv_VideoCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(incoming.get()).getNextStartedActivity();
        assertEquals(VideoCallE6Activity.class.getName(), answer.getComponent().getClassName());
        // Answering finishes the ring screen; the test then takes it down as the system would.
        assertTrue(incoming.get().isFinishing());
        incoming.pause().stop().destroy();
        // The answer is checked only after the ring screen is gone, before the call screen exists.
        DoorBellServiceBinding.await("answer sent", () -> deviceGot("answer"));

        ActivityController<VideoCallE6Activity> videoScreen = Robolectric.buildActivity(VideoCallE6Activity.class, answer).setup();
        screens.add(videoScreen);
        VideoCallE6Activity video = videoScreen.get();
        // the window system creates the video surface
        video.surfaceCreated(new DoorbellViewJobsTest.DeviceSurface());
        DoorBellServiceBinding.await("doorbell pictures",
                () -> video.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE);

        // the user taps the snapshot again until the picture is saved (a tap within 1 s of the last is dropped)
        long[] tapped = {0};
        DoorBellServiceBinding.await("the picture captured", () -> {
            // 1100 ms keeps each retry 100 ms past the 1 s in which a second tap is dropped.
            if (System.currentTimeMillis() - tapped[0] > 1100) {
                tapped[0] = System.currentTimeMillis();
                video.findViewById(R.id.tv_snapshot).performClick();
            }
            // The picture may be written in a subfolder, hence the recursive count.
            return captures(video.getExternalFilesDir(null)) > 0;
        });
        shadowOf(Looper.getMainLooper()).idle();

        video.findViewById(R.id.iv_hangup).performClick();
        assertTrue(video.isFinishing());
        DoorBellServiceBinding.await("hang up sent", () -> deviceGot("hangup"));
    }

    /** a volume key quiets the ring; once the ring screen is closed the phone rings as before */
    @Test
    public void aVolumeKeyQuietsTheRingOnlyWhileTheRingScreenIsOpen() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ActivityController<InComingCallActivity> incoming = ring();

        incoming.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // A volume-down key while ringing switches the ringer to vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        incoming.get().findViewById(R.id.tv_Hangup).performClick();
        incoming.pause().stop().destroy();
        // Destroying the ring screen puts the ringer mode back to normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    /** a 1014 doorbell's call is set up only when answered: rejecting sends it no answer and frees the ring gate */
    @Test
    public void rejectEndsTheRing() throws Exception {
        ActivityController<InComingCallActivity> incoming = ring();

        incoming.get().findViewById(R.id.tv_Hangup).performClick();
        assertTrue(incoming.get().isFinishing());
        incoming.pause().stop().destroy();
        // A rejected ring never sends "answer" to the doorbell.
        assertFalse(deviceGot("answer"));

        // the closed ring screen gives the ring gate back after 4 s: one screen of the app is open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Only the home screen is left open once the ring screen is closed.
        assertEquals(1, MyApplication.activityCount);
    }
}
