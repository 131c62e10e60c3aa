/*
 * Checks three user-centre paths: the update badge driven by a version the backend publishes, the
 * old-app download link copied on a long press, and the server switch stored in shared
 * preferences. setUp points HttpConstant.MAIN_URL at the backend it starts, binds the doorbell
 * service and creates a signed-in user. tearDown releases the binding and then stops the backend.
 * Screens are chained by taking the intent an activity started from its shadow and building the
 * next activity from that intent.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.AppVersionInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The version check of the user centre and the about page, the old app's link, and the server switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class AboutAndServerTest {
    // Robolectric's application, used as the context for the preference reads, the clipboard and
    // the hand-made intent.
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's requests go to whatever base URL start() returns, so this assignment has to
        // happen before any activity is built.
        HttpConstant.MAIN_URL = BackendServer.start();
        DoorBellServiceBinding.bind();
        // Creates the account that every screen below runs under.
        SignedInUser.create(app, "secret123");
    }

    @After
    public void tearDown() {
        // Runs in the reverse order of setUp: the binding is released before the backend stops.
        DoorBellServiceBinding.release();
        BackendServer.stop();
    }

    @Test
    public void aNewerVersionOnTheServerIsMarkedUpToTheAboutPage() throws Exception {
        // Version code 102 is one above the app's own 101, which the second half of this test
        // relies on, so the user centre should flag an update.
        BackendServer.publishVersion("102", "3.0.6", "修复问题", "");
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View badge = center.findViewById(R.id.iv_is_version_update);
        // The version request answers asynchronously, so the badge is waited for instead of
        // asserted right after setup.
        DoorBellServiceBinding.await("version badge", () -> badge.getVisibility() == View.VISIBLE);

        center.findViewById(R.id.rl_user_center_about).performClick();
        // The about page is built from the intent the click started, so the AppVersionInfo extra
        // is what carries the server's answer into it.
        Intent toAbout = shadowOf(center).getNextStartedActivity();
        assertEquals("102", ((AppVersionInfo) toAbout.getSerializableExtra("appVersion")).getVersionCode());
        Activity about = Robolectric.buildActivity(AboutWeActivity.class, toAbout).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_is_new_version).getVisibility());

        // the version this app is (101) is no news
        Intent same = new Intent(app, AboutWeActivity.class)
                .putExtra("appVersion", new Gson().fromJson("{\"versionCode\":\"101\",\"version\":\"3.0.5\"}", AppVersionInfo.class));
        // Built from a hand-made intent rather than from the user centre, so only the extra's
        // version code decides whether the new-version mark shows.
        Activity current = Robolectric.buildActivity(AboutWeActivity.class, same).setup().get();
        assertEquals(View.GONE, current.findViewById(R.id.iv_is_new_version).getVisibility());
    }

    @Test
    public void theOldAppsLinkIsTheServersAndIsCopiedOnALongPress() throws Exception {
        BackendServer.publishOldApp("http://downloads.example/smartlock_1.4.12.apk", "1.4.12");
        Activity old = Robolectric.buildActivity(UseOldAppActivity.class).setup().get();
        TextView link = old.findViewById(R.id.tv_old_app_link);
        // The row shows a fixed label rather than the URL itself, so the URL is checked through
        // the clipboard below.
        assertEquals("老版APP下载链接", link.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press is repeated inside the wait because the link arrives asynchronously, and
        // a press made before the answer would not copy the server's URL.
        DoorBellServiceBinding.await("the server's link", () -> {
            link.performLongClick();
            return "http://downloads.example/smartlock_1.4.12.apk".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText());
        });
    }

    @Test
    public void theServerSwitchSavesTheAddressAndLogsOut() {
        Activity change = Robolectric.buildActivity(ServerChangeActivity.class).setup().get();
        change.findViewById(R.id.rl_test_server).performClick();
        // The test-server row stores two forms of one address: the full http URL with a trailing
        // slash, and the bare host:port.
        assertEquals("http://203.0.113.10:8084/", SharedPreference.getInstance().getString(app, "zouyi_http_config_ip", ""));
        assertEquals("203.0.113.10:8084", SharedPreference.getInstance().getString(app, "zouyi_config_ip", ""));
        // The isQuitLogin flag together with the start of FirstActivity shows that switching
        // servers ends the session.
        assertTrue(SharedPreference.getInstance().getBoolean(app, "isQuitLogin", false));
        assertEquals(FirstActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        // back on the release server: both settings empty, so WelcomeActivity keeps its own address
        Activity again = Robolectric.buildActivity(ServerChangeActivity.class).setup().get();
        again.findViewById(R.id.rl_release_server).performClick();
        // The default "x" makes these checks meaningful: an absent key would return x, so equality
        // with "" proves that both keys were written as empty.
        assertEquals("", SharedPreference.getInstance().getString(app, "zouyi_http_config_ip", "x"));
        assertEquals("", SharedPreference.getInstance().getString(app, "zouyi_config_ip", "x"));
    }
}
