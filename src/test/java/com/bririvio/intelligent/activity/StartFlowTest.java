/*
 * Tests the app's start screens under Robolectric: the guide pager opened with the launcher
 * intent, WelcomeActivity's timed routing, and FirstActivity's agreement dialog and its register
 * and login buttons. Routing is checked only through the intent each screen starts next, read from
 * its shadow; the started screen is never run from that intent, and a fresh one is built where the
 * flow continues. State left by earlier steps in the same test decides later routing, so the steps
 * inside each test must keep their order. Examples are the guide already passed and flags saved in
 * SharedPreference.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * From the launcher: the guide on the first run, WelcomeActivity's routing, the login entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class StartFlowTest {
    // The Robolectric application, used for the launch intent and for every SharedPreference read
    // and write.
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test pairs this bind with the release in tearDown, and no screen is built before
        // it.
        DoorBellServiceBinding.bind();
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    private Intent launcher() {
        // The intent a home-screen launch sends to this package; the guide is built with it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** WelcomeActivity as the guide starts it, with its delayed routing run */
    private Intent welcomeRoutes(long delayMs) {
        // setup() runs create, start and resume, so anything WelcomeActivity posts while starting
        // is queued on the main looper.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the paused main looper's clock on by delayMs and runs what falls due; the callers
        // pass 1000 ms for the login-entry path and 500 ms for the saved-login path, and a shorter
        // delay than the screen's own would leave it unfinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
        // Routing finishes the welcome screen, so a screen still open here has not routed.
        assertTrue(welcome.isFinishing());
        // Takes the started intent off the shadow's queue; null here would mean the screen routed
        // nowhere.
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheLoginEntry() {
        // Nothing is saved yet in this test, so the guide shows its pages instead of handing off.
        Activity guide = Robolectric.buildActivity(GuidPagerActivity.class, launcher()).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_Main);
        View enter = guide.findViewById(R.id.turn_page);
        // Three pages, with the enter view hidden until the last one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());

        // Index 2 is the last of the three pages, which shows the enter view.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The guide's intent is not run; a new WelcomeActivity with no saved login routes to
        // FirstActivity within 1000 ms.
        assertEquals(FirstActivity.class.getName(), welcomeRoutes(1000).getComponent().getClassName());

        // a later launch skips the guide
        Activity again = Robolectric.buildActivity(GuidPagerActivity.class, launcher()).setup().get();
        // Built with the same launcher intent after the enter tap, the guide finishes at once and
        // starts WelcomeActivity.
        assertTrue(again.isFinishing());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstActivityAsksForTheAgreementOnceAndLeadsToLoginAndRegister() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The agreement dialog is shown while FirstActivity is set up; tv_ok accepts it.
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        agree.performClick();
        // Accepting saves is_first_run_app_new as "1", which the second build below relies on to
        // skip the dialog.
        assertEquals("1", SharedPreference.getInstance().getString(app, "is_first_run_app_new", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Each click queues one intent and getNextStartedActivity takes the oldest, so the checks
        // follow the order of the clicks.
        first.findViewById(R.id.btn_first_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.btn_first_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Clears the record of the latest dialog, so the null below can only mean the second
        // FirstActivity showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSavedLoginGoesStraightToTheMainScreen() {
        // A saved version name together with isAutoLogin sends WelcomeActivity to MainNewActivity
        // within 500 ms.
        SharedPreference.getInstance().saveString(app, "app_version_name", "3.0.5");
        SharedPreference.getInstance().saveBoolean(app, "isAutoLogin", true);
        assertEquals(MainNewActivity.class.getName(), welcomeRoutes(500).getComponent().getClassName());

        // after a logout the login entry comes instead
        SharedPreference.getInstance().saveBoolean(app, "isQuitLogin", true);
        // isQuitLogin, saved on top of the same auto-login flags, wins and sends WelcomeActivity
        // back to FirstActivity.
        assertEquals(FirstActivity.class.getName(), welcomeRoutes(1000).getComponent().getClassName());
    }
}
