/*
 * Drives the lock screens under Robolectric against a local backend that is started once for the
 * whole class, and signs up a fresh phone number before each test so that one test's locks and
 * records stay apart from another's. setUp registers and logs in through the form-posting helper,
 * then stores the phone and token where the screens read them. Each test seeds the backend with
 * records, device fields or model functions, builds an activity with the extras that screen reads,
 * and waits on its views or static lists. Several tests then read the result back from the backend
 * through the same helper.
 */
package com.bririvio.intelligent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.RecordAdapterNew;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.ble.AppConstant;
import com.bririvio.intelligent.ble.BleLockStandIn;
import com.bririvio.intelligent.ble.LockRadio;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.TemporaryPassFragment;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.SharedPreference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

/**
 * The lock's own screens on the backend stand-in: its records and alarms, a timed password, the
 * temporary-password tile, the lock's name, opening the lock over Bluetooth (the stand-in lock), and
 * how a record's event code is worded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class LockScreensTest {
    // Counts the phones handed out in this class. It grows by one in each setUp, so every test
    // signs up under a number no earlier test has used.
    private static int phones = 0;
    private Application app;
    private String phone;
    private String token;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before the first test. No tearDown stops the backend, so the same server and
        // its data serve every test in the class.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset before every test because the alarm paging test points the app at a dead address
        // mid-test. A failure there would otherwise leave the next test unable to reach the
        // backend.
        HttpConstant.MAIN_URL = BackendServer.url();
        // Paired with release in tearDown. Its await helper is what every test uses to wait for
        // asynchronous results.
        DoorBellServiceBinding.bind();
        // Pads the counter to four digits: the first test gets 13800000001, the second
        // 13800000002. Past 9999 the number would grow a digit longer.
        phone = String.format("1380000%04d", ++phones);
        post("user/getCode", "mobilephone", phone);
        post("user/register", "mobilephone", phone, "code", BackendServer.smsCode(phone), "pass", "secret123");
        // Registration needs the SMS code that the backend issued for the getCode request just
        // above, so these three calls must run in this order.
        token = post("user/loginV2", "mobilephone", phone, "pass", "secret123").getJSONObject("data").getString("token");
        // what the login screen keeps for the later requests
        SharedPreference.getInstance().saveString(app, "mobilePhone", phone);
        SharedPreference.getInstance().saveString(app, "userToken", token);
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    // Takes names and values as alternating pairs. An odd number of arguments fails on the missing
    // value, and a reply whose code is not 200 fails the test with the whole reply as the message.
    private static JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // URL-encodes each value, not each name, and puts an ampersand only between pairs:
            // ("a","1","b","x y") gives a=1&b=x+y.
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Builds the address from the backend's own URL rather than the app's base URL. Setup
        // calls and checks therefore still reach the backend while the app is pointed at a dead
        // address.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.url() + "smartlock/api/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the entire response body as one token.
        JSONObject answer = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer;
    }

    /** binds a lock to the test's account and returns its authId */
    private int bindLock(String lockId, String name) throws Exception {
        // The backend returns authId as a string, so it is parsed here for the screens that take
        // it as an int extra.
        return Integer.parseInt(post("lock/bindLock", "mobilephone", phone, "token", token, "lockId", lockId,
                "lockName", name, "userName", phone).getJSONObject("data").getString("authId"));
    }

    private static String eventTextAt(RecyclerView list, int row) {
        // The row index counts the list's own children, so any header row takes up index 0.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_event)).getText().toString();
    }

    @Test
    public void theRecordListShowsTheLocksOpeningsNewestFirst() throws Exception {
        bindLock("REC00001", "前门");
        // Stores two events on the lock, with codes 1 and 2 in that order.
        BackendServer.record("REC00001", 1, "张三", "");
        BackendServer.record("REC00001", 2, "李四", "");
        LockRecordListActivityNew screen = Robolectric.buildActivity(LockRecordListActivityNew.class,
                new Intent(app, LockRecordListActivityNew.class).putExtra("lockId", "REC00001")).setup().get();
        RecyclerView list = screen.findViewById(R.id.xrv_record_list);
        // XRecyclerView puts its refresh header at row 0
        DoorBellServiceBinding.await("two records", () -> list.getChildCount() >= 3);
        // Rows 1 and 2 hold the two records, and their event texts are expected in this order.
        assertEquals("指纹开门", eventTextAt(list, 1));
        assertEquals("密码开门", eventTextAt(list, 2));
        // With records present, the empty-list panel must stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_record_empty).getVisibility());
    }

    @Test
    public void theAlarmListHoldsOnlyTheAlarms() throws Exception {
        bindLock("ALM00001", "后门");
        BackendServer.record("ALM00001", 1, "张三", "");
        BackendServer.record("ALM00001", 12, "", "");
        Robolectric.buildActivity(AlarmRecordListActivity.class,
                new Intent(app, AlarmRecordListActivity.class).putExtra("lockId", "ALM00001")).setup();
        // The events list is static on the activity, so the check reads it without a handle to the
        // screen. Of the two stored records only the one with code 12 is expected to arrive.
        DoorBellServiceBinding.await("the alarm", () -> AlarmRecordListActivity.events.size() == 1);
        assertEquals(12, AlarmRecordListActivity.events.get(0).getEvent());
    }

    @Test
    public void aPageOfAlarmsThatFailedToLoadIsAskedForAgain() throws Exception {
        bindLock("ALM00002", "后门");
        // 26 alarms fill one page of 25 and leave exactly one for the second page.
        for (int i = 0; i < 26; i++) {
            BackendServer.record("ALM00002", 12, "", "");
        }
        AlarmRecordListActivity screen = Robolectric.buildActivity(AlarmRecordListActivity.class,
                new Intent(app, AlarmRecordListActivity.class).putExtra("lockId", "ALM00002")).setup().get();
        XRecyclerView list = screen.findViewById(R.id.xrv_record_list);
        // Waits for the first page of 25 before the network is taken away.
        DoorBellServiceBinding.await("the first page", () -> AlarmRecordListActivity.events.size() == 25);

        // the network drops while the user scrolls to the end, then comes back and they scroll again
        HttpConstant.MAIN_URL = "http://127.0.0.1:1/";
        // With the app pointed at the dead address, this load of page two fails.
        scrollToEnd(list);
        // The failed page load is detected by the toast the screen shows, compared against the
        // app's request-failed text.
        DoorBellServiceBinding.await("the failure", () -> app.getString(R.string.request_fail).equals(Toasts.lastToast()));
        // Restored before the second scroll. The test then checks that the screen asks for the
        // page again rather than treating it as already loaded: 25 + 1 = 26.
        HttpConstant.MAIN_URL = BackendServer.url();
        scrollToEnd(list);
        DoorBellServiceBinding.await("the 26th alarm", () -> AlarmRecordListActivity.events.size() == 26);
    }

    private static void scrollToEnd(XRecyclerView list) {
        // Jumps to the last adapter position, which includes any header and footer rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives the list an exact size and lays it out so that its rows exist. The sizes are
        // arbitrary but fixed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Reports the scroll as settled. That state change is what leads the list to request its
        // next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void aTimedPasswordIsFetchedForTheChosenHours() throws Exception {
        int authId = bindLock("TMP00001", "侧门");
        TemporaryPassCHActivity screen = Robolectric.buildActivity(TemporaryPassCHActivity.class,
                new Intent(app, TemporaryPassCHActivity.class).putExtra("lockId", "TMP00001")
                        .putExtra("authId", authId).putExtra("role", 1)).setup().get();
        // The start is one hour ahead and the end, set below, is two hours after it.
        long start = System.currentTimeMillis() + 3600_000L;
        // what the hour picker hands back through the screen
        screen.timeTemp = 1;
        // timeTemp decides which end of the period the picked time fills: 1 fills the start, 2 the
        // end. So timeTemp must be set before each onDateSet call.
        screen.onDateSet(null, start);
        screen.timeTemp = 2;
        screen.onDateSet(null, start + 2 * 3600_000L);
        // Presses the get-password button inside the offline-password tab.
        screen.fragmentOnLinPass.getView().findViewById(R.id.tv_get_off_line_limit_pass).performClick();

        // Waits until the value text is no longer the literal it starts as, which means a password
        // has come back.
        DoorBellServiceBinding.await("the password", () -> !"XXXXXXXXXX".equals(((TextView) screen.fragmentOnLinPass.getView()
                .findViewById(R.id.ctv_off_line_limit_pass_value)).getText().toString()));
        // Reads the saved password records of type 2 for this lock straight from the backend,
        // using page 1 with a limit of 10.
        JSONArray kept = post("tempPassRecord/listData", "mobilephone", phone, "token", token, "lockId", "TMP00001",
                "passType", "2", "page", "1", "limit", "10").getJSONObject("data").getJSONArray("list");
        assertEquals(1, kept.length());
        // The backend keeps times in seconds. If start were 1_700_000_000_000 ms, the stored start
        // would be 1700000000 and the end 1700000000 + 7200 = 1700007200.
        assertEquals(String.valueOf(start / 1000), kept.getJSONObject(0).getString("startTime"));
        assertEquals(String.valueOf(start / 1000 + 7200), kept.getJSONObject(0).getString("endTime"));
    }

    @Test
    public void theTimedPasswordScreenComesBackAfterARotation() throws Exception {
        int authId = bindLock("TMP00003", "侧门");
        ActivityController<TemporaryPassCHActivity> controller = Robolectric.buildActivity(TemporaryPassCHActivity.class,
                new Intent(app, TemporaryPassCHActivity.class).putExtra("lockId", "TMP00003")
                        .putExtra("authId", authId).putExtra("role", 1)).setup();
        // the system rebuilds the screen and its password tabs from the saved state
        controller.recreate();
        // After recreate, the fragment manager holds the rebuilt tabs.
        boolean shown = false;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            // The |= across all fragments means a single TemporaryPassFragment with a view is
            // enough. The other tabs may be of any type or still lack views.
            shown |= tab instanceof TemporaryPassFragment && tab.getView() != null;
        }
        // Fails if no password tab was rebuilt with a view.
        assertTrue(shown);
    }

    @Test
    public void theTemporaryPasswordTileOpensItsScreen() throws Exception {
        // Sets the device's model string before binding, so the lock the backend lists carries it.
        BackendServer.device("TMP00002").put("mpn", "S24-E-01");
        // Gives that model the function list "1,4". The wait below checks that "4" reached the
        // app's function list.
        BackendServer.setModelFunctions("S24-E", "1,4");
        int authId = bindLock("TMP00002", "侧门");
        // the lock as the home list opens it (LockAdapter: an S24-E lock opens LockManager270Activity)
        LockManager270Activity screen = Robolectric.buildActivity(LockManager270Activity.class,
                new Intent(app, LockManager270Activity.class).putExtra("lockId", "TMP00002").putExtra("authId", authId)
                        .putExtra("role", 1).putExtra("lock", SignedInUser.listed(phone, token, "TMP00002"))).setup().get();
        TextView battery = screen.findViewById(R.id.tv_lock_manager_battery_state);
        // Waits for two things: the model's functions in MyApplication.functAndProcess, and the
        // battery label filled from the lock detail. Only then is the tile pressed.
        DoorBellServiceBinding.await("the lock's detail and functions", () -> MyApplication.functAndProcess.contains("4")
                && battery.getText().toString().startsWith("剩余电量"));
        screen.findViewById(R.id.rl_temporary_password).performClick();
        // Pressing the tile is expected to start TemporaryPassActivity. Robolectric records the
        // started intent rather than opening the activity.
        assertEquals(TemporaryPassActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLocksNewNameIsSavedAtTheBackend() throws Exception {
        int authId = bindLock("NAM00001", "旧名字");
        LockInfoActivity screen = Robolectric.buildActivity(LockInfoActivity.class,
                new Intent(app, LockInfoActivity.class).putExtra("lockId", "NAM00001").putExtra("lockName", "旧名字")
                        .putExtra("authId", authId).putExtra("parentId", 0)).setup().get();
        // Types and presses again on every check until the screen finishes. A press made before
        // the lock detail has arrived is then simply repeated.
        DoorBellServiceBinding.await("lock detail", () -> {
            ((EditText) screen.findViewById(R.id.et_lock_name)).setText("新名字");
            screen.findViewById(R.id.btn_lock_info_finish).performClick();
            return screen.isFinishing();
        });
        // Confirms through the backend's lock detail that the rename was actually saved.
        assertEquals("新名字", post("lock/lockDetail", "mobilephone", phone, "token", token, "lockId", "NAM00001")
                .getJSONObject("data").getString("lockName"));
    }

    @Test
    public void aBluetoothLockOpensWhenItsButtonIsSlid() throws Exception {
        BackendServer.device("BLE00001").put("mpn", "S10-KE-01");
        int authId = bindLock("BLE00001", "大门");
        Map<String, Object> factory = BackendServer.device("BLE00001");
        // Brings a simulated lock into radio range with that MAC and key, so the scan can find it
        // and the key exchange can succeed.
        LockRadio radio = LockRadio.bringInRange(app, new BleLockStandIn((String) factory.get("bleMac"), "KS-D8-0101",
                (String) factory.get("bleKey")));
        // the screen binds the app's own Bluetooth service, as Android would
        BluetoothLeService ble = Robolectric.buildService(BluetoothLeService.class).create().get();
        // Makes a bindService call for BluetoothLeService hand back the binder of this created
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), ble.onBind(null));
        // Grants the location and Bluetooth permissions up front, so no permission prompt blocks
        // the scan or connection.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // These are static, so a token or connected flag left by an earlier test could let the
        // screen skip the connection. Clearing them forces a fresh scan and connect.
        AppConstant.lockToken = null;
        MyApplication.mConnected = false;
        LockInfo lock = SignedInUser.listed(phone, token, "BLE00001");
        LockManager270Activity screen = Robolectric.buildActivity(LockManager270Activity.class,
                new Intent(app, LockManager270Activity.class).putExtra("lockId", "BLE00001").putExtra("authId", authId)
                        .putExtra("role", 1).putExtra("lock", lock)).setup().get();

        // the screen fetches the lock's MAC and key, scans, finds the lock and connects
        DoorBellServiceBinding.await("the scan", () -> !shadowOf(((BluetoothManager) app
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).getLeScanCallbacks().isEmpty());
        // Advertising starts only once a scan callback is registered, so the screen's scan is the
        // one that sees the lock.
        radio.advertise();
        // the screen asks the lock for its token a moment after the link is up: the clock moves on
        DoorBellServiceBinding.await("the slider", () -> {
            // Moves the main looper's clock 100 ms on each check, so delayed main-thread work such
            // as the token request actually runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppConstant.lockToken != null && screen.findViewById(R.id.rl_open_lock_new).getVisibility() == View.VISIBLE;
        });

        View slider = screen.findViewById(R.id.olsb_switch_open_lock);
        long t = SystemClock.uptimeMillis();
        // Presses the slider near its left edge. The arguments are downTime, eventTime, action, x,
        // y and metaState.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Drags to x = 5000, well past the slider's end, so the slide counts as complete whatever
        // width the layout gave it.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5000, 1, 0));
        // Lifting at the same x ends the gesture at the far end.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5000, 1, 0));

        // the lock opens and the screen reports the opening by Bluetooth (event 4) to the backend
        DoorBellServiceBinding.await("the opening at the backend", () -> {
            try {
                // The result is read back from the backend, so the test checks the recorded
                // opening and not just the screen.
                JSONArray events = post("eventRecord/eventList", "mobilephone", phone, "token", token,
                        "lockId", "BLE00001").getJSONArray("data");
                return events.length() == 1 && events.getJSONObject(0).getInt("event") == 4;
            } catch (Exception e) {
                // post throws checked exceptions, which the await condition cannot throw, so they
                // are wrapped.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aDuressOpeningReadsAsAnOrdinaryOneUnlessTheCheckIsOn() {
        // Event 7 stands for the duress opening here. The timestamp is in seconds.
        EventInfo duress = new EventInfo();
        duress.setEvent(7);
        duress.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        ArrayList<EventInfo> list = new ArrayList<>();
        list.add(duress);
        RecordAdapterNew adapter = new RecordAdapterNew(app, list);
        FrameLayout parent = new FrameLayout(app);
        // IsCheckLock is static and shared with other tests, so it is saved here and put back in
        // finally even if an assertion fails.
        int saved = MyApplication.IsCheckLock;
        try {
            // With the check off, event 7 must read as the ordinary password opening.
            MyApplication.IsCheckLock = 0;
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals("密码开门", ((TextView) row.itemView.findViewById(R.id.tv_event)).getText().toString());
            // The same row is bound again after the flag changes, so the text must come from the
            // flag at bind time, not from the first bind.
            MyApplication.IsCheckLock = 1;
            adapter.onBindViewHolder(row, 0);
            assertEquals("胁迫密码开门", ((TextView) row.itemView.findViewById(R.id.tv_event)).getText().toString());
        } finally {
            MyApplication.IsCheckLock = saved;
        }
    }
}
