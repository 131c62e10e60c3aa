/*
 * Tests that a request made with a token the server rejects ends on the login entry. The app's
 * base URL is pointed at a local backend started for each test. A phone number and token are then
 * saved as the user, and opening the password screen makes the request. The test waits until the
 * dialog shows the token_fail text, taps its positive button, then checks three things: the intent
 * started, the saved isQuitLogin flag and that the screen finishes.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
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

/**
 * A token the server no longer knows (code 40002): the screen shows the token-expired dialog and
 * its button leads back to the login entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class TokenExpiredTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points HttpConstant.MAIN_URL at the address start() returns, before any screen is built.
        HttpConstant.MAIN_URL = BackendServer.start();
        DoorBellServiceBinding.bind();
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
        // Stops the backend after the service is released, the reverse of setUp's order.
        BackendServer.stop();
    }

    @Test
    public void anExpiredTokenSendsTheUserToTheLoginEntry() throws Exception {
        // The user the screen's request runs as: a phone number and the token saved under
        // userToken.
        SharedPreference.getInstance().saveString(app, "mobilePhone", "13900009999");
        SharedPreference.getInstance().saveString(app, "userToken", "expired");

        // the screen asks the server at once (user/getXmPass)
        Activity screen = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
        // The dialog is matched on its text as well as its presence, so a different dialog shown
        // first does not end the wait.
        String expired = app.getString(R.string.token_fail);
        DoorBellServiceBinding.await("token dialog", () -> ShadowDialog.getLatestDialog() != null
                && expired.equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.diagnose_alert_dialog_content)).getText().toString()));

        ShadowDialog.getLatestDialog().findViewById(R.id.diagnose_alert_dialog_positive).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        // isQuitLogin true is the flag that makes WelcomeActivity route to the login entry instead
        // of the main screen, as StartFlowTest shows.
        assertTrue(SharedPreference.getInstance().getBoolean(app, "isQuitLogin", false));
        assertTrue(screen.isFinishing());
    }
}
