/*
 * Exercises the home screen against a test backend started once for the class. It covers the lock
 * tab's empty state and its pull-to-refresh, the standalone lock list, the "me" tab's entries, and
 * which screen LockAdapter opens for each lock model. Accounts are made through the same HTTP API
 * the app calls, with post() sending form bodies and requiring code 200. Each new account gets a
 * distinct phone number from the static counter. bindLock reads the stored token, so it has to
 * come after login or after the token is saved. The model test builds LockAdapter rows directly
 * and uses no backend.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.brivaro.LookBrivaroVideoDetailActivity;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.activity.xm.XMLookVideoDetailV2Activity;
import com.bririvio.intelligent.adapter.LockAdapter;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.AppVersionInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;
import com.manager.account.XMAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The home screen after login on the backend stand-in: the lock list tab, the "me" tab, and where a
 * tap on a lock leads by its model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class HomeTest {
    // Static so that each newAccount call in the class gets a new number; the backend is not
    // restarted between tests, so earlier accounts still exist.
    private static int phones = 0;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stored under the same key the server switch writes, and the same URL is also set on
        // HttpConstant.MAIN_URL.
        SharedPreference.getInstance().saveString(app, "zouyi_http_config_ip", BackendServer.url());
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    // params alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException.
    // Values are URL-encoded in UTF-8 but names are not. Example: post("user/getCode",
    // "mobilephone", "13700000001") sends mobilephone=13700000001.
    private static JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The path is appended directly after url(), so url() is expected to end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + "smartlock/api/" + path).openConnection();
        // With output enabled, HttpURLConnection sends a POST carrying the form body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter reads the whole response as one token. getInputStream throws
        // IOException on an HTTP error status, which fails the test before the code check.
        JSONObject answer = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // The whole answer serves as the failure message, so the backend's error text appears when
        // the code is not 200.
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer;
    }

    /** an account at the backend and its XM account, as registering makes them */
    private static String newAccount() throws Exception {
        // %04d pads the counter: the first account is 13700000001 and the eleventh is 13700000011.
        // Past 9999 the counter widens the number.
        String phone = String.format("1370000%04d", ++phones);
        // A code is requested first, so smsCode on the next line has one to return for this phone.
        post("user/getCode", "mobilephone", phone);
        post("user/register", "mobilephone", phone, "code", BackendServer.smsCode(phone), "pass", "secret123");
        // The XM account is named xm plus the phone and uses the same password, which updateXmPass
        // then records at the backend.
        XMAccountManager.getInstance().register("xm" + phone, "secret123", null);
        post("user/updateXmPass", "mobilephone", phone, "xmpass", "secret123");
        return phone;
    }

    /** binds with the signed-in app's token: a second login would void the app's token at the backend */
    private void bindLock(String phone, String lockId, String name, String model) throws Exception {
        // Reads the token saved by LoginActivity or by the test itself; it is "" if neither has
        // run.
        String token = SharedPreference.getInstance().getString(app, "userToken", "");
        // The model is written into the backend's record for this lock id before binding, so the
        // bound lock carries that model.
        BackendServer.device(lockId).put("mpn", model);
        post("lock/bindLock", "mobilephone", phone, "token", token, "lockId", lockId, "lockName", name, "userName", phone);
    }

    /** logs in on LoginActivity and opens the screen it starts */
    private static MainNewActivity logInToHome(String phone) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret123");
        // The agreement toggle is pressed before the login button.
        login.findViewById(R.id.iv_green_protocol).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // Login answers asynchronously. peek leaves the intent for the get below.
        DoorBellServiceBinding.await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toHome = shadowOf(login).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), toHome.getComponent().getClassName());
        return Robolectric.buildActivity(MainNewActivity.class, toHome).setup().get();
    }

    private static List<String> lockNames(Activity home) {
        RecyclerView list = home.findViewById(R.id.xrv_main_lock);
        List<String> names = new ArrayList<>();
        // Only rows currently attached as children are read, in screen order. Children without a
        // name view, such as the header and footer, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_lock_user_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    // A drag at x 100 from y 10 to y 600 over 150 ms, with timestamps built from one start time,
    // pulls the list down to trigger its refresh.
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void theHomeTabShowsTheEmptyStateThenTheLocksBoundAtTheBackendAfterAPull() throws Exception {
        String phone = newAccount();
        MainNewActivity home = logInToHome(phone);
        DoorBellServiceBinding.await("empty state",
                () -> home.findViewById(R.id.ll_no_device).getVisibility() == View.VISIBLE);
        // the XM account is signed in at start, and the XM push service started
        DoorBellServiceBinding.await("XM push service", () -> {
            // Each getNextStartedService call removes the intent it returns, so a pass that does
            // not find DevPushService has discarded the services it read.
            for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
                if (DevPushService.class.getName().equals(s.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });

        // The locks are bound after login, so the list loaded at sign-in is still empty and only
        // the pull below reloads it.
        bindLock(phone, "HOME0001", "前门", "S10-KE-01");
        bindLock(phone, "HOME0002", "后门", "Q91-KE-02");
        pullDown(home.findViewById(R.id.xrv_main_lock));
        DoorBellServiceBinding.await("the two locks", () -> lockNames(home).equals(Arrays.asList("前门", "后门")));
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_device).getVisibility());
        // The bound account holds the administrator role shown in the row.
        assertEquals("管理员", ((TextView) home.findViewById(R.id.tv_lock_user_role)).getText().toString());
    }

    @Test
    public void theLockListScreenShowsTheLocksBoundAtTheBackend() throws Exception {
        String phone = newAccount();
        // what the login screen keeps for the later requests
        String token = post("user/loginV2", "mobilephone", phone, "pass", "secret123").getJSONObject("data").getString("token");
        SharedPreference.getInstance().saveString(app, "mobilePhone", phone);
        SharedPreference.getInstance().saveString(app, "userToken", token);
        bindLock(phone, "HOME0003", "侧门", "S10-KE-01");
        // Built with no intent extras; it loads the locks using the phone and token saved above.
        Activity list = Robolectric.buildActivity(MainLockListActivity.class).setup().get();
        DoorBellServiceBinding.await("the lock", () -> lockNames(list).equals(Arrays.asList("侧门")));
    }

    @Test
    public void theMeTabShowsTheAccountAndOpensItsEntries() throws Exception {
        String phone = newAccount();
        MainNewActivity home = logInToHome(phone);
        home.findViewById(R.id.ll_main_lock_me).performClick();
        // The "me" tab's views exist only once its page is attached, so the phone view is waited
        // on until it is non-null.
        DoorBellServiceBinding.await("me tab", () -> home.findViewById(R.id.tv_user_center_tel) != null);
        assertEquals(phone, ((TextView) home.findViewById(R.id.tv_user_center_tel)).getText().toString());

        Object[][] entries = {
                {R.id.rl_user_center_info, AccountSettingActivity.class},
                {R.id.rl_user_center_secrecy_policy_new, LawActivity.class},
                {R.id.rl_user_center_push_help, PushHelpActivity.class},
                {R.id.rl_user_center_use_help, UseHelpListActivity.class},
                {R.id.rl_user_center_foreground_service, ForegroundServiceActivity.class}};
        // Each entry pairs a row id with the activity its click has to start. Taking the next
        // started activity consumes it, so each click is checked on its own.
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // "about" carries the version the backend published, fetched when the tab opened
        DoorBellServiceBinding.await("version", () -> {
            // The click is repeated until the version fetched when the tab opened has arrived;
            // before that, the extra can be null.
            home.findViewById(R.id.rl_user_center_about).performClick();
            AppVersionInfo v = (AppVersionInfo) shadowOf(home).getNextStartedActivity().getSerializableExtra("appVersion");
            // This class never calls publishVersion, so 101 is what the backend returns unless
            // told otherwise.
            return v != null && "101".equals(v.getVersionCode());
        });
        home.findViewById(R.id.rl_user_center_permission_set).performClick();
        // The permission row leaves the app through the system app-details settings action.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }

    // The id, name and model all derive from the model string with role 1. The tests vary only the
    // model and the video id.
    private static LockInfo lock(String model, String videoId) {
        LockInfo lock = new LockInfo();
        lock.setLockId("L-" + model);
        lock.setLockName(model);
        lock.setProductModel(model);
        lock.setVideoId(videoId);
        lock.setRole(1);
        return lock;
    }

    /** taps the lock area of a row for this lock; returns the screen started, or null */
    private static Intent tap(Activity host, LockInfo lock) {
        // Builds a one-lock adapter over a mutable list and creates and binds a holder by hand, so
        // no RecyclerView layout is needed.
        LockAdapter adapter = new LockAdapter(host, new ArrayList<>(Arrays.asList(lock)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        // The click lands on the lock area, not on the whole item view.
        holder.itemView.findViewById(R.id.ll_main_lock_list).performClick();
        // Returns null when the click starts nothing, as for the unknown camera below.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aTappedLockOpensTheScreenOfItsModel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty model and Q91-KE-02 open LockManagerActivity, while S10-KE-01 opens
        // LockManager270Activity.
        assertEquals(LockManagerActivity.class.getName(), tap(host, lock("", "")).getComponent().getClassName());
        assertEquals(LockManagerActivity.class.getName(), tap(host, lock("Q91-KE-02", "")).getComponent().getClassName());
        assertEquals(LockManager270Activity.class.getName(), tap(host, lock("S10-KE-01", "")).getComponent().getClassName());

        // video locks: a doorbell id of up to 12 characters opens the live video, a longer one the old app
        Intent video = tap(host, lock("W80-KE-01", "cam000000001"));
        // cam000000001 has 12 characters, so it reaches the live view as videoId. cam0000000000001
        // has 16 characters and goes to the old-app page.
        assertEquals(LookBrivaroVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("cam000000001", video.getStringExtra("videoId"));
        assertEquals(UseOldAppActivity.class.getName(),
                tap(host, lock("W80-KE-01", "cam0000000000001")).getComponent().getClassName());
        // XM video lock: its camera by the video id
        Intent xm = tap(host, lock("M1-XMB-01", "xm00000000000001"));
        // For the XM lock the camera is passed as devId, not videoId.
        assertEquals(XMLookVideoDetailV2Activity.class.getName(), xm.getComponent().getClassName());
        assertEquals("xm00000000000001", xm.getStringExtra("devId"));
        // a video lock whose camera is unknown opens nothing
        assertNull(tap(host, lock("W70-KE-01", "")));
    }
}
