/*
 * Robolectric tests drive the lock-management screens against the BackendServer, which is started
 * once per class and which HttpConstant.MAIN_URL points to. Each test signs up a fresh user and
 * binds a new lock. The post helper sends requests with that user's phone and token, so a test
 * reads backend state directly rather than through the screens. Screens are built from the intents
 * that earlier screens start, or from matching extras. Buttons are clicked, then
 * DoorBellServiceBinding.await repeats a backend or view check until it holds. Two tests point
 * MAIN_URL at a local HttpServer or at a loopback port to produce an empty page and failed
 * requests.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.LimitPasswordFragment;
import com.bririvio.intelligent.fragment.PermissionPasswordFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Managing a lock on the backend stand-in: opening it remotely, paging its records, sending a
 * limited-time password and paging the ones sent, handing it to another user and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class LockManageJobsTest {
    // Static because JUnit makes a new instance for each test. It is incremented before
    // formatting, so lock ids stay distinct within a run; the third setUp, for example, gives
    // "MNG00003".
    private static int locks = 0;
    private Application app;
    private SignedInUser user;
    private String lockId;
    private String authId;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset in every setUp because two tests point MAIN_URL elsewhere.
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
        lockId = String.format("MNG%05d", ++locks);
        // The auth id comes back as a string; later code parses it to an int where extras or
        // static fields need one.
        authId = user.bindLock(lockId, "前门");
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    private JSONObject post(String path, String... kv) throws Exception {
        // The four extra slots hold the credential pairs. For example,
        // post("eventRecord/eventList", "lockId", id) builds six entries: phone pair, token pair,
        // then lockId pair. Callers must pass alternating keys and values.
        String[] all = new String[kv.length + 4];
        all[0] = "mobilephone";
        all[1] = user.phone;
        all[2] = "token";
        all[3] = user.token;
        System.arraycopy(kv, 0, all, 4, kv.length);
        return new JSONObject(SignedInUser.post(path, all));
    }

    /** the lock's settings screen, as the management screen opens it for the administrator */
    private LockSettingActivity settings() {
        // authId goes in as an int extra, parsed from the string that bindLock returned.
        return Robolectric.buildActivity(LockSettingActivity.class, new Intent(app, LockSettingActivity.class)
                .putExtra("lockId", lockId).putExtra("lockName", "前门").putExtra("authId", Integer.parseInt(authId))
                .putExtra("role", 1).putExtra("parentId", 0).putExtra("name", user.phone)).setup().get();
    }

    /** taps "ok" on the confirmation the screen shows */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    private JSONArray events() throws Exception {
        return post("eventRecord/eventList", "lockId", lockId).getJSONArray("data");
    }

    @Test
    public void theLockOpensRemotelyAfterTheConfirmation() throws Exception {
        LockSettingActivity setting = settings();
        setting.findViewById(R.id.rl_setting_far_open_lock).performClick();
        // getNextStartedActivity removes the intent the click started, so the next screen is built
        // with exactly the extras the settings screen set.
        Intent next = shadowOf(setting).getNextStartedActivity();
        FarOpenLockActivity screen = Robolectric.buildActivity(FarOpenLockActivity.class, next).setup().get();

        screen.findViewById(R.id.btn_open_lock).performClick();
        // No event is recorded yet at this point, which shows the click alone does not open the
        // lock.
        assertEquals(0, events().length());
        confirm();
        // The lambda cannot throw checked exceptions, so request failures are rethrown unchecked.
        // The wait ends at exactly one event whose "event" value is 5.
        DoorBellServiceBinding.await("the remote opening", () -> {
            try {
                JSONArray events = events();
                return events.length() == 1 && events.getJSONObject(0).getInt("event") == 5;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void theRecordListLoadsTheNextPageAtItsEnd() throws Exception {
        // Thirty records split into a first page of 25 and a second page of 5.
        for (int i = 0; i < 30; i++) {
            BackendServer.record(lockId, 1, "张三", "");
        }
        LockRecordListActivityNew screen = Robolectric.buildActivity(LockRecordListActivityNew.class,
                new Intent(app, LockRecordListActivityNew.class).putExtra("lockId", lockId)).setup().get();
        XRecyclerView list = screen.findViewById(R.id.xrv_record_list);
        // the list's rows, less its refresh header and load-more footer
        DoorBellServiceBinding.await("the first page", () -> list.getAdapter().getItemCount() - 2 == 25);

        // the user scrolls to the end of the list
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Robolectric does not lay views out by itself. Measuring and laying out the list gives it
        // a size, so the scroll above leaves the last item in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Calling the idle scroll state directly runs the list's end-of-scroll handling, which
        // asks for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 25 rows from the first page plus 5 from the second.
        DoorBellServiceBinding.await("the second page", () -> list.getAdapter().getItemCount() - 2 == 30);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_record_empty).getVisibility());
    }

    @Test
    public void aLockWithoutRecordsShowsTheEmptyList() throws Exception {
        LockRecordListActivityNew screen = Robolectric.buildActivity(LockRecordListActivityNew.class,
                new Intent(app, LockRecordListActivityNew.class).putExtra("lockId", lockId)).setup().get();
        DoorBellServiceBinding.await("the empty list",
                () -> screen.findViewById(R.id.ll_record_empty).getVisibility() == View.VISIBLE);
        // Two items are only the refresh header and the load-more footer, so no rows are shown.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.xrv_record_list)).getAdapter().getItemCount());
    }

    @Test
    public void aLimitedTimePasswordIsSentToThePhoneFromThisHour() throws Exception {
        LimitPasswordActivity screen = Robolectric.buildActivity(LimitPasswordActivity.class,
                new Intent(app, LimitPasswordActivity.class).putExtra("lockId", lockId).putExtra("authId", authId))
                .setup().get();
        ((EditText) screen.findViewById(R.id.et_limit_pass_tel)).setText("13900001111");
        ((EditText) screen.findViewById(R.id.et_user_name)).setText("保洁");
        screen.findViewById(R.id.btn_limit_pass_send).performClick();

        // The screen finishes once the send is done, so isFinishing marks completion.
        DoorBellServiceBinding.await("sent", screen::isFinishing);
        // This request's lock key is lowercase "lockid", unlike the other calls.
        JSONArray sent = post("auth/sendPassList", "lockid", lockId).getJSONArray("data");
        assertEquals(1, sent.length());
        assertEquals("13900001111", sent.getJSONObject(0).getString("receivephone"));
        assertEquals("保洁", sent.getJSONObject(0).getString("name"));
        // A start time ending in ":00:00" shows the password starts on a whole hour.
        assertTrue(sent.getJSONObject(0).getString("startTime").endsWith(":00:00"));
    }

    /** the share-permission host with its password pages */
    private ActivityController<SharePermissionActivity> sharePages(Fragment... pages) {
        // The host reads these static fields rather than intent extras, so they are set before it
        // is built.
        SharePermissionActivity.lockId = lockId;
        SharePermissionActivity.authId = Integer.parseInt(authId);
        ActivityController<SharePermissionActivity> host = Robolectric.buildActivity(SharePermissionActivity.class).setup();
        for (Fragment page : pages) {
            // commitNow adds each page synchronously, so its views exist when sharePages returns.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }
        return host;
    }

    @Test
    public void aLaterPageOfSentPasswordsWithoutDataKeepsTheRowsShown() throws Exception {
        for (int i = 0; i < 15; i++) {
            // The receiving phone number changes with i, giving fifteen distinct sends.
            post("auth/sendPass", "lockId", lockId, "authId", authId, "name", "保洁", "receivephone", "1390000" + (1000 + i));
        }
        SharePermissionActivity host = sharePages(PermissionPasswordFragment.newInstance()).get();
        XRecyclerView list = host.findViewById(R.id.xrv_limit_password);
        DoorBellServiceBinding.await("the first page", () -> list.getAdapter().getItemCount() - 2 == 15);

        // the server answers the empty second page without "data"
        AtomicBoolean asked = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which the code reads back when building
        // MAIN_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path gets code 200 with no "data" field, the shape of an empty later page.
            byte[] b = "{\"code\":200,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
            // Set only after the response is written, so the wait below ends after the reply is
            // sent.
            asked.set(true);
        });
        server.start();
        try {
            // Switched after the first page has loaded, so only the next-page request reaches this
            // server.
            HttpConstant.MAIN_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            DoorBellServiceBinding.await("the second page", asked::get);
            // Waits up to 500 × 20 ms = 10 s for the response's callback to be queued on the main
            // looper, then runs it with idle.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopped in finally so the server is shut down even when a wait fails.
            server.stop(0);
        }
        // The fifteen rows from the first page are still shown after the reply without data.
        assertEquals(15, list.getAdapter().getItemCount() - 2);
        assertEquals(View.GONE, host.findViewById(R.id.ll_limit_password_empty).getVisibility());
    }

    @Test
    public void thePasswordPagesLeftBeforeTheirRequestsFailDoNotCrash() throws Exception {
        // Port 1 on the loopback address is used so that both pages' requests fail.
        HttpConstant.MAIN_URL = "http://127.0.0.1:1/";
        // The host is destroyed right after setup, before either request can finish.
        sharePages(new LimitPasswordFragment(), PermissionPasswordFragment.newInstance()).pause().stop().destroy();
        // both failures reach the pages after they have gone
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theLockGoesToAnotherUserOnlyWithTheirSmsCode() throws Exception {
        SignedInUser receiver = SignedInUser.create(app, "secret456");
        // the test's user stays the one signed in on this phone
        SharedPreference.getInstance().saveString(app, "mobilePhone", user.phone);
        SharedPreference.getInstance().saveString(app, "userToken", user.token);
        LockSettingActivity setting = settings();
        setting.findViewById(R.id.rl_setting_transfer_lock).performClick();
        TransferLockActivity screen = Robolectric.buildActivity(TransferLockActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        ((EditText) screen.findViewById(R.id.et_transfer_lock_tel)).setText(receiver.phone);
        ((EditText) screen.findViewById(R.id.et_transfer_lock_name)).setText("王五");
        screen.findViewById(R.id.tv_transfer_lock_get_verification_code).performClick();
        // The backend records the code it sends, which lets the test read it for the receiver's
        // phone.
        DoorBellServiceBinding.await("the code", () -> BackendServer.smsCode(receiver.phone) != null);
        String code = BackendServer.smsCode(receiver.phone);

        // a wrong code is refused: the lock stays
        ((EditText) screen.findViewById(R.id.et_transfer_lock_verification_code)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_transfer_lock).performClick();
        confirm();
        // The refusal is recognised by comparing the toast's message view with this string
        // resource.
        String refused = app.getString(R.string.error_verification_code);
        DoorBellServiceBinding.await("the refusal", () -> ShadowToast.getLatestToast() != null
                && refused.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString()));
        // The sender still has one lock after the refusal.
        assertEquals(1, post("lock/lockList", "lockName", "").getJSONArray("data").length());

        ((EditText) screen.findViewById(R.id.et_transfer_lock_verification_code)).setText(code);
        screen.findViewById(R.id.btn_transfer_lock).performClick();
        confirm();
        DoorBellServiceBinding.await("the transfer", () -> {
            try {
                return post("lock/lockList", "lockName", "").getJSONArray("data").length() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The receiver's own credentials are used, so this list is the receiver's, not the
        // sender's.
        JSONArray theirs = new JSONObject(SignedInUser.post("lock/lockList", "mobilephone", receiver.phone,
                "token", receiver.token, "lockName", "")).getJSONArray("data");
        assertEquals(1, theirs.length());
        assertEquals(lockId, theirs.getJSONObject(0).getString("lockId"));
    }

    @Test
    public void aDeletedLockLeavesTheHomeList() throws Exception {
        LockSettingActivity setting = settings();
        setting.findViewById(R.id.tv_setting_delete_lock).performClick();
        confirm();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        DoorBellServiceBinding.await("back home", () -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(setting.isFinishing());

        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, home).setup().get();
        // The home screen is built from the intent the settings screen started and must show its
        // no-device view.
        DoorBellServiceBinding.await("the empty home list",
                () -> main.findViewById(R.id.ll_no_device).getVisibility() == View.VISIBLE);
        assertEquals(0, post("lock/lockList", "lockName", "").getJSONArray("data").length());
    }
}
