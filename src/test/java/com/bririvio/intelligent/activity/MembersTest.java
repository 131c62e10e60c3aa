package com.bririvio.intelligent.activity;

import static com.bririvio.intelligent.activity.Toasts.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.member.MemberSelectCardTypeActivity;
import com.bririvio.intelligent.activity.member.MemberSelectFingerTypeActivity;
import com.bririvio.intelligent.activity.member.MemberSelectPassTypeActivity;
import com.bririvio.intelligent.activity.member.ModifyTenantTimeActivity;
import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.bean.MemberDetailInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.HttpConstant;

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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The members of a lock on the backend stand-in: listed, added (an empty name refused, the unlock
 * switch kept off when the member type is picked), shown and renamed, a tenant's valid time
 * changed, a member without end shown as forever, a password, finger or card begun from the lock's
 * screen, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class MembersTest {
    private Application app;
    private SignedInUser user;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; each test uses its own lock id (MEM00001 and on), so data
        // left on the shared server does not match another test's queries.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before any screen is built, because their requests use this base URL.
        HttpConstant.MAIN_URL = BackendServer.url();
        DoorBellServiceBinding.bind();
        user = SignedInUser.create(app, "secret123");
    }

    @After
    public void tearDown() {
        DoorBellServiceBinding.release();
    }

    /** binds a lock to the test's account and returns its authId */
    private int bindLock(String lockId) throws Exception {
        // The bindLock reply carries the owner's authId as a string inside data; it is parsed here
        // and used for every member call on that lock.
        return Integer.parseInt(user.call("lock/bindLock", "lockId", lockId, "lockName", "前门", "userName", user.phone)
                .getJSONObject("data").getString("authId"));
    }

    /** adds a registered user as a member of the lock; returns the member's authId */
    private int addMember(String lockId, int authId, String name, String role, String start, String end) throws Exception {
        // Each member is a newly registered account, so no phone number is shared across tests.
        String memberPhone = SignedInUser.register("secret123");
        user.call("auth/addMember", "userPhone", memberPhone, "username", name, "startTime", start, "endTime", end,
                "role", role, "authId", String.valueOf(authId), "lockId", lockId, "permission", "openLock");
        // The addMember reply is not read; the new member is found by name in the list and its id
        // is returned, and a name that is not listed ends in a NullPointerException.
        return member(lockId, authId, name).getInt("id");
    }

    private JSONObject member(String lockId, int authId, String name) {
        // optJSONArray yields null when data is missing, so the loop condition checks for null
        // first and the method then returns null as if the member were absent.
        JSONArray list = user.call("auth/memberList", "authId", String.valueOf(authId), "lockId", lockId).optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (name.equals(list.optJSONObject(i).optString("name"))) return list.optJSONObject(i);
        }
        return null;
    }

    private JSONObject detail(int memberAuthId) {
        return user.call("auth/memberDetail", "authId", String.valueOf(memberAuthId)).optJSONObject("data");
    }

    private MemberManagerActivity memberManager(String lockId, int authId) {
        // The screen is opened with an empty from extra, unlike the lock-screen path in
        // aMembersPasswordFingerAndCardAreAddedFromTheLocksScreen, which reaches it through the
        // intent LockManagerActivity starts.
        return Robolectric.buildActivity(MemberManagerActivity.class, new Intent(app, MemberManagerActivity.class)
                .putExtra("lockId", lockId).putExtra("authId", authId).putExtra("from", "")).setup().get();
    }

    /** taps the member's row in the list, as a user does; returns the detail screen it opens */
    private MemberDetailActivity openMember(MemberManagerActivity list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.xrv_member_list);
        View[] row = new View[1];
        // The list fills from the server, so its laid-out children are searched again on each
        // poll; a one-element array carries the found row out of the lambda.
        DoorBellServiceBinding.await(name + " listed", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView shown = rows.getChildAt(i).findViewById(R.id.tv_member_name);
                if (shown != null && name.contentEquals(shown.getText())) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.rl_member_list).performClick();
        // Consumes the intent the tap started and builds the detail screen from it, so the detail
        // screen gets the same extras a real tap would give it.
        return Robolectric.buildActivity(MemberDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theMemberListShowsTheLocksMembers() throws Exception {
        int authId = bindLock("MEM00001");
        addMember("MEM00001", authId, "小明", "2", "0", "0");
        MemberManagerActivity screen = memberManager("MEM00001", authId);
        RecyclerView list = screen.findViewById(R.id.xrv_member_list);
        // XRecyclerView puts its refresh header at row 0; the admin is a member too
        DoorBellServiceBinding.await("two members", () -> list.getChildCount() >= 3);
        StringBuilder names = new StringBuilder();
        // The header has no tv_member_name view, so only member rows add a name, and the assertion
        // message lists every name found if 小明 is missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_member_name);
            if (name != null) names.append(name.getText()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("小明"));
        // With members listed, the empty-state view must be gone.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_member_empty).getVisibility());
    }

    @Test
    public void aMemberIsAddedFromTheListAndAnEmptyNameIsRefused() throws Exception {
        int authId = bindLock("MEM00002");
        String memberPhone = SignedInUser.register("secret123");
        MemberManagerActivity list = memberManager("MEM00002", authId);
        list.findViewById(R.id.btn_add_new_member).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddMemberNewActivity add = Robolectric.buildActivity(AddMemberNewActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_member_tel)).setText(memberPhone);
        // The phone is filled in but the name is empty; the click ends in the toast asking for a
        // name, and the backend check just after confirms that nothing was added.
        add.findViewById(R.id.btn_add_member).performClick();
        assertEquals("请输入成员名称", lastToast());
        assertNull(member("MEM00002", authId, "小红"));

        ((EditText) add.findViewById(R.id.et_member_name)).setText("小红");
        add.findViewById(R.id.btn_add_member).performClick();
        // Once the name is set the add is sent, and the member is polled for by name.
        DoorBellServiceBinding.await("the new member", () -> member("MEM00002", authId, "小红") != null);
        JSONObject m = member("MEM00002", authId, "小红");
        assertEquals(memberPhone, m.getString("mobilephone"));
        // No member type was picked, and the test expects the member to be stored with role 2.
        assertEquals(2, m.getInt("role"));
    }

    @Test
    public void theContactIconOpensThePhoneBook() throws Exception {
        // With the contacts permission already granted, the click goes straight to the picker
        // instead of asking for permission first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddMemberNewActivity add = Robolectric.buildActivity(AddMemberNewActivity.class,
                new Intent(app, AddMemberNewActivity.class).putExtra("lockId", "MEM00010").putExtra("authId", "1")).setup().get();
        add.findViewById(R.id.iv_communication_tel).performClick();
        // The picker is started for a result; the action and MIME type checked below ask for a
        // phone number from the contacts.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.getType());
    }

    @Test
    public void aFamilyMemberPickedWithUnlockTurnedOffShowsItOff() {
        AddMemberNewActivity add = Robolectric.buildActivity(AddMemberNewActivity.class,
                new Intent(app, AddMemberNewActivity.class).putExtra("lockId", "MEM00011").putExtra("authId", "1")).setup().get();
        // The unlock switch is turned off first and the family type picked afterwards; the
        // assertions check that picking the type did not turn the switch back on.
        add.findViewById(R.id.iv_unlock_permission_switch).performClick();
        add.findViewById(R.id.ll_member_type_family).performClick();
        // the member would be added without unlocking: the switch and its list say so
        ImageView unlock = add.findViewById(R.id.iv_unlock_permission_switch);
        // getCreatedFromResId tells which drawable resource the switch image came from, so this
        // compares it with the off icon.
        assertEquals(R.mipmap.ic_switch_off, shadowOf(unlock.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, add.findViewById(R.id.ll_permission_list).getVisibility());
    }

    @Test
    public void aCameraLocksShareAnsweringAfterTheScreenIsLeftIsDropped() throws Exception {
        // the doorbell cloud is slow: the share is still on its way when the user leaves
        try (ServerSocket cloud = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Makes accept() give up with a SocketTimeoutException after 20 seconds if no share
            // request arrives, rather than hang the test.
            cloud.setSoTimeout(20000);
            // Points the app's cloud address at the local socket, so the share request from the
            // add screen connects here.
            new BrivaroPreference(app).putString("distributeNoCoreIp", "127.0.0.1:" + cloud.getLocalPort());
            TabBuddyInfo camera = new TabBuddyInfo();
            camera.setBid("bid00001");
            ActivityController<AddMemberNewActivity> add = Robolectric.buildActivity(AddMemberNewActivity.class,
                    new Intent(app, AddMemberNewActivity.class).putExtra("lockId", "MEM00009").putExtra("authId", "1")
                            .putExtra("from", "BrivaroVideoLock").putExtra("buddyInfo", camera)).setup();
            ((EditText) add.get().findViewById(R.id.et_member_tel)).setText("13900001234");
            ((EditText) add.get().findViewById(R.id.et_member_name)).setText("小王");
            add.get().findViewById(R.id.btn_add_member).performClick();
            // Blocks until the share request connects; only then is the screen torn down, so the
            // request is certain to be open while the screen goes away.
            Socket share = cloud.accept();
            // The screen goes through pause, stop and destroy while its request still waits, and
            // idle() runs any tasks that the teardown posted.
            add.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Closing the accepted connection makes the waiting request fail, and its failure is
            // delivered after the screen has been destroyed.
            share.close();
            // the failed share's answer reaches the left screen, which must not crash on it
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            assertTrue("the share's answer", !shadowOf(Looper.getMainLooper()).isIdle());
            // Running the posted task is the real check: an exception thrown while handling the
            // answer on the destroyed screen would fail the test here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aMembersDetailIsShownAndRenamed() throws Exception {
        int authId = bindLock("MEM00003");
        int memberId = addMember("MEM00003", authId, "阿强", "2", "0", "0");
        MemberDetailActivity screen = openMember(memberManager("MEM00003", authId), "阿强");
        TextView name = screen.findViewById(R.id.tv_member_info_name);
        // The detail loads from the server, so the name view is polled until it shows the member's
        // name.
        DoorBellServiceBinding.await("the detail", () -> "阿强".contentEquals(name.getText()));

        screen.findViewById(R.id.rl_member_info_name).performClick();
        // Tapping the name row opens a popup window, and the new name is typed into the popup's
        // own field.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.et_member_name)).setText("阿刚");
        window.getContentView().findViewById(R.id.tv_modify_member_name).performClick();
        DoorBellServiceBinding.await("the new name", () -> "阿刚".equals(detail(memberId).optString("name")));
    }

    @Test
    public void aTenantIsMadeValidWithoutEnd() throws Exception {
        int authId = bindLock("MEM00004");
        // Role 3 with a start and end time makes a tenant whose valid time is limited.
        int memberId = addMember("MEM00004", authId, "租客甲", "3", "2030-01-01 08:00:00", "2030-02-01 08:00:00");
        // The server's detail JSON is converted into MemberDetailInfo, the bean that the time
        // screen reads from its member extra.
        MemberDetailInfo member = new com.google.gson.Gson().fromJson(detail(memberId).toString(), MemberDetailInfo.class);
        ModifyTenantTimeActivity screen = Robolectric.buildActivity(ModifyTenantTimeActivity.class,
                new Intent(app, ModifyTenantTimeActivity.class).putExtra("authId", memberId).putExtra("lockId", "MEM00004")
                        .putExtra("member", member).putExtra("role", 1)).setup().get();
        // forever: the times go to the server as "0" and come back empty
        screen.findViewById(R.id.rl_member_use_time_forever).performClick();
        screen.findViewById(R.id.btn_modify_member_time).performClick();
        // optString's default of "x" keeps a missing endTime from passing; only an empty string
        // counts as forever.
        DoorBellServiceBinding.await("forever", () -> "".equals(detail(memberId).optString("endTime", "x")));
    }

    @Test
    public void aMemberWithoutEndShowsAsForever() throws Exception {
        int authId = bindLock("MEM00007");
        addMember("MEM00007", authId, "阿永", "2", "0", "0");
        MemberDetailActivity screen = openMember(memberManager("MEM00007", authId), "阿永");
        TextView name = screen.findViewById(R.id.tv_member_info_name);
        DoorBellServiceBinding.await("the detail", () -> "阿永".contentEquals(name.getText()));
        // A member added with "0" as start and end time is shown with the forever label.
        assertEquals("永久", ((TextView) screen.findViewById(R.id.tv_member_use_time)).getText().toString());
    }

    @Test
    public void aMembersPasswordFingerAndCardAreAddedFromTheLocksScreen() throws Exception {
        // The device record's mpn is set before the lock is bound, so the lock the backend reports
        // carries it.
        BackendServer.device("MEM00008").put("mpn", "Q91-KE-02");
        int authId = bindLock("MEM00008");
        addMember("MEM00008", authId, "阿明", "2", "0", "0");
        // the lock as the home list opens it (LockAdapter: a Q91 lock opens LockManagerActivity)
        LockManagerActivity lock = Robolectric.buildActivity(LockManagerActivity.class, new Intent(app, LockManagerActivity.class)
                .putExtra("lockId", "MEM00008").putExtra("authId", authId).putExtra("role", 1)
                .putExtra("lock", SignedInUser.listed(user.phone, user.token, "MEM00008"))).setup().get();
        TextView lockName = lock.findViewById(R.id.tv_lock_manager_name);
        // The lock's name appears once its detail has loaded, and only then is the
        // share-permission row tapped.
        DoorBellServiceBinding.await("the lock's detail", () -> "前门".contentEquals(lockName.getText()));
        lock.findViewById(R.id.tv_lock_manager_share_permission).performClick();
        MemberManagerActivity list = Robolectric.buildActivity(MemberManagerActivity.class,
                shadowOf(lock).getNextStartedActivity()).setup().get();
        MemberDetailActivity member = openMember(list, "阿明");

        // Each row holds the detail view to tap, the selection screen it must open and a view on
        // that screen that must be visible.
        Object[][] rows = {{R.id.rl_member_add_pass, MemberSelectPassTypeActivity.class, R.id.rl_select_danger_pass},
                {R.id.rl_member_add_finger, MemberSelectFingerTypeActivity.class, R.id.rl_select_danger_finger},
                {R.id.rl_member_add_card, MemberSelectCardTypeActivity.class, R.id.rl_select_danger_card}};
        for (Object[] row : rows) {
            member.findViewById((Integer) row[0]).performClick();
            // The cast is unchecked because the class comes out of an Object array, and every
            // entry in the table is an Activity subclass.
            @SuppressWarnings("unchecked")
            Activity select = Robolectric.buildActivity((Class<? extends Activity>) row[1],
                    shadowOf(member).getNextStartedActivity()).setup().get();
            assertEquals(View.VISIBLE, select.findViewById((Integer) row[2]).getVisibility());
        }
    }

    @Test
    public void aTenantsTimeWindowMustEndAfterItStarts() throws Exception {
        int authId = bindLock("MEM00006");
        int memberId = addMember("MEM00006", authId, "租客乙", "3", "2030-01-01 08:00:00", "2030-02-01 08:00:00");
        MemberDetailInfo member = new com.google.gson.Gson().fromJson(detail(memberId).toString(), MemberDetailInfo.class);
        ModifyTenantTimeActivity screen = Robolectric.buildActivity(ModifyTenantTimeActivity.class,
                new Intent(app, ModifyTenantTimeActivity.class).putExtra("authId", memberId).putExtra("lockId", "MEM00006")
                        .putExtra("member", member).putExtra("role", 1)).setup().get();
        // The limited option must be chosen before the start and end rows are used.
        screen.findViewById(R.id.rl_member_use_time_limit).performClick();
        // Both instants are parsed in the default time zone; the server check below compares
        // formatted strings, not millisecond values.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long march = f.parse("2031-03-01 09:00:00").getTime();
        long april = f.parse("2031-04-01 09:00:00").getTime();
        // the picker answers for the row tapped: an end before the start is refused
        screen.findViewById(R.id.rl_add_member_start_time).performClick();
        // onDateSet is called directly in place of the picker, and the value goes to whichever row
        // was tapped last: here April becomes the start and March the end.
        screen.onDateSet(null, april);
        screen.findViewById(R.id.rl_add_member_end_time).performClick();
        screen.onDateSet(null, march);
        screen.findViewById(R.id.btn_modify_member_time).performClick();
        // The reversed window is refused with a toast, and the end time stored on the server stays
        // at its original value.
        assertEquals("结束时间需大于开始时间", lastToast());
        assertEquals("2030-02-01 08:00:00", detail(memberId).getString("endTime"));

        // The same calls in the right order, March then April, are accepted, and the new window is
        // read back from the server.
        screen.findViewById(R.id.rl_add_member_start_time).performClick();
        screen.onDateSet(null, march);
        screen.findViewById(R.id.rl_add_member_end_time).performClick();
        screen.onDateSet(null, april);
        screen.findViewById(R.id.btn_modify_member_time).performClick();
        DoorBellServiceBinding.await("the new window",
                () -> "2031-04-01 09:00:00".equals(detail(memberId).optString("endTime")));
        assertEquals("2031-03-01 09:00:00", detail(memberId).getString("startTime"));
    }

    @Test
    public void aMemberIsDeleted() throws Exception {
        int authId = bindLock("MEM00005");
        addMember("MEM00005", authId, "阿飞", "2", "0", "0");
        MemberDetailActivity screen = openMember(memberManager("MEM00005", authId), "阿飞");
        // The delete does not happen on this tap; it waits for the confirmation dialog handled
        // next.
        screen.findViewById(R.id.tv_delete_member).performClick();
        // the delete asks first: MyDialogNew's OK
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The member is gone once the list no longer returns that name.
        DoorBellServiceBinding.await("the member gone", () -> member("MEM00005", authId, "阿飞") == null);
    }
}
