/*
 * Drives the registration, login and password-reset screens under Robolectric against
 * BackendServer, which runs for the whole class. Each test binds the doorbell service and points
 * the app at the server. The helpers type into fields and click as a user would: register waits
 * for the SMS code the backend recorded and for the login screen to open, while login only clicks,
 * leaving each test to wait for the next screen or a toast. Every test takes a new phone number
 * from a static counter, so accounts made by earlier tests do not collide.
 */
package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;
import com.manager.account.XMAccountManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Register, log in and reset the password on the backend stand-in, as a user does it on the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class AccountFlowTest {
    // Shared by all tests in the class; only newPhone changes it.
    private static int phones = 0;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the server setting, as WelcomeActivity copies it into HttpConstant.MAIN_URL at start
        SharedPreference.getInstance().saveString(app, "zouyi_http_config_ip", BackendServer.url());
        // Set directly as well, because WelcomeActivity, which would copy the setting in, is not
        // started here.
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    private static String newPhone() {
        // The first call gives "13900000001", the twelfth "13900000012".
        return String.format("1390000%04d", ++phones);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent awaitStart(Activity a) throws InterruptedException {
        // Polls until the screen has recorded a start, then takes that intent; taking it means a
        // later check on the same screen sees only newer starts.
        DoorBellServiceBinding.await("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private Activity register(String phone, String pass) throws InterruptedException {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_register_tel, phone);
        reg.findViewById(R.id.iv_green_protocol).performClick();
        reg.findViewById(R.id.iv_register_get_verification_code).performClick();
        // The backend keeps the code it sent for each phone, so the test reads it there; the wait
        // covers the request finishing.
        DoorBellServiceBinding.await("sms", () -> BackendServer.smsCode(phone) != null);
        type(reg, R.id.et_register_verification_code, BackendServer.smsCode(phone));
        type(reg, R.id.et_register_new_password, pass);
        reg.findViewById(R.id.btn_register).performClick();
        // Registration counts as done only once the login screen opens; the screen is returned so
        // callers can look for further starts.
        assertEquals(LoginActivity.class.getName(), awaitStart(reg).getComponent().getClassName());
        return reg;
    }

    // Clicks without waiting, so the caller decides whether to expect the next screen or a refusal
    // toast.
    private Activity login(String phone, String pass) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_tel, phone);
        type(login, R.id.et_login_password, pass);
        login.findViewById(R.id.iv_green_protocol).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = newPhone();
        register(phone, "secret123");

        Activity login = login(phone, "secret123");
        assertEquals(MainNewActivity.class.getName(), awaitStart(login).getComponent().getClassName());
        // The token must be stored, and the getBoolean default of true makes a missing isQuitLogin
        // key fail the next check.
        assertNotNull(SharedPreference.getInstance().getString(app, "userToken", null));
        assertEquals(phone, SharedPreference.getInstance().getString(app, "mobilePhone", ""));
        assertFalse(SharedPreference.getInstance().getBoolean(app, "isQuitLogin", true));
        // the token keeps the user signed in; the password is not kept on the phone
        assertEquals("", SharedPreference.getInstance().getString(app, "loginPassword", null));
    }

    @Test
    public void anXmAccountOfThatNameAlreadyThereStillOpensLoginOnce() throws Exception {
        String phone = newPhone();
        // An XM account named "xm" plus the phone exists before the app registers the same phone.
        XMAccountManager.getInstance().register("xm" + phone, "secret123", null);

        Activity reg = register(phone, "secret123");
        // Turns the main looper for about a second (50 rounds of 20 ms) after the first login
        // start, so any second start would be recorded.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // register already took the one login start, so null here means login opened only once.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        String phone = newPhone();
        register(phone, "secret123");

        Activity login = login(phone, "wrong1234");
        String refused = app.getString(R.string.error_password);
        // The refusal comes only after the backend answers, hence the wait for the toast instead
        // of an immediate check.
        DoorBellServiceBinding.await("refusal", () -> refused.equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty phone is refused on the screen itself: the toast is checked right after the
        // click, with no wait.
        Activity empty = login("", "secret123");
        assertEquals("请输入有效的手机号码", lastToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetThenUsed() throws Exception {
        String phone = newPhone();
        register(phone, "secret123");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_tel, phone);
        login.findViewById(R.id.tv_forget_password).performClick();
        // The phone typed on the login screen travels as the "tel" extra; the reset screen is
        // built from this intent, so no phone is typed there.
        Intent toReset = shadowOf(login).getNextStartedActivity();
        assertEquals(phone, toReset.getStringExtra("tel"));

        Activity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, toReset).setup().get();
        reset.findViewById(R.id.tv_reset_pass_get_verification_code).performClick();
        DoorBellServiceBinding.await("sms", () -> BackendServer.smsCode(phone) != null);
        type(reset, R.id.et_reset_pass_verification_code, BackendServer.smsCode(phone));
        type(reset, R.id.et_reset_pass_new_password, "renewed123");
        reset.findViewById(R.id.btn_reset_pass).performClick();
        // The reset screen finishing marks success; the new password must then log in.
        DoorBellServiceBinding.await("reset", reset::isFinishing);

        assertEquals(MainNewActivity.class.getName(),
                awaitStart(login(phone, "renewed123")).getComponent().getClassName());
    }
}
