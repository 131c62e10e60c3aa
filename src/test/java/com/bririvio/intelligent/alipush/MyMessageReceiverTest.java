/*
 * Robolectric tests send Aliyun pushes through CloudPushServiceImpl.pushNotification, aimed at
 * this phone's device id or at an alias, and check what MyMessageReceiver does: the notification
 * tray, the activities started and the saved preferences. The messageType extra selects the path:
 * "1" rings and may start the call screen at once, "3" opens records only when its notification is
 * tapped, and "0" logs the user out. The receiver reads lock details from the static
 * MainLockListFragment.locks and the open-screen count in MyApplication.activityCount, so setUp
 * resets both and each test fills them first. push() drains the main looper after sending, and
 * tapNewest() fires the content intent of the single notification shown.
 */
package com.bririvio.intelligent.alipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.impl.CloudPushServiceImpl;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AlarmJPushActivity;
import com.bririvio.intelligent.activity.BrivaroAlarmRecordListActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockRecordListActivityNew;
import com.bririvio.intelligent.activity.WelcomeActivity;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aliyun pushes sent by the push cloud to this phone reach MyMessageReceiver through the SDK: a ring
 * on arrival, the others when their notification is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    private Application app;
    /**
     * The push cloud id of this phone, used as the target of most pushes.
     */
    private String deviceId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MyApplication registered the phone with the push cloud when it started
        deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        MainLockListFragment.locks.clear();
        // Zero means no screen of the app is counted as open; tests that need an open app set it
        // to 1 or build an activity.
        MyApplication.activityCount = 0;
        MyMessageReceiver.isShowRingComingPage = false;
    }

    @After
    public void tearDown() {
        // Releases the binding the ring test makes, so it does not carry into the next test.
        DoorBellServiceBinding.release();
    }

    @Test
    public void aRingWithTheAppOpenStartsTheIncomingCallOnceAtATime() {
        LockInfo lock = lock("7", "a1b2c3d4e5f6", 0);
        MainLockListFragment.locks.add(lock);
        Robolectric.buildActivity(Activity.class).setup(); // one screen of the app is showing
        // The ring path runs with the doorbell binding in place; tearDown releases it.
        DoorBellServiceBinding.bind();

        // The extras carry only messageType, lockId, videoId and timestamp. The authId 5 and
        // lockName "Front door" asserted below come from the lock() entry with lockId "7", so the
        // receiver must look the lock up in the list.
        assertTrue(push(deviceId, "1", "7", "a1b2c3d4e5f6", now()));
        // Besides starting the screen, the ring still leaves exactly one notification.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmJPushActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("a1b2c3d4e5f6", call.getStringExtra("videoId"));
        assertEquals("7", call.getStringExtra("lockId"));
        assertEquals(5, call.getIntExtra("authId", 0));
        assertEquals("Front door", call.getStringExtra("lockName"));
        assertEquals("2", call.getStringExtra("videoType"));

        // while that call screen is up a second ring opens nothing more
        ActivityController<AlarmJPushActivity> screen = Robolectric.buildActivity(AlarmJPushActivity.class, call).setup();
        push(deviceId, "1", "7", "a1b2c3d4e5f6", now());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the user hangs up: the next ring opens the call screen again
        screen.get().findViewById(R.id.close_voice_call).performClick();
        screen.pause().stop().destroy();
        // Moves the main looper clock 4 seconds on, so work delayed after hanging up runs before
        // the third ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        push(deviceId, "1", "7", "a1b2c3d4e5f6", now());
        assertEquals(AlarmJPushActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedAlarmOpensTheRecordsOrGoesThroughTheStartScreen() throws Exception {
        // the app is not running: no lock list yet, so the start screen takes the push along
        push(deviceId, "3", "9", null, now());
        // tapNewest asserts exactly one notification is shown, so each push must be tapped before
        // the next one.
        tapNewest();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        // The start screen gets the push's extras plus a fromWhere marker, so it can route the
        // push once the app has loaded.
        assertEquals("3", start.getStringExtra("messageType"));
        assertEquals("9", start.getStringExtra("lockId"));
        assertEquals("AliPushThirdActivity", start.getStringExtra("fromWhere"));

        // With lock 9 now listed, the same push skips the start screen.
        MainLockListFragment.locks.add(lock("9", null, 0));
        push(deviceId, "3", "9", null, now());
        tapNewest();
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(LockRecordListActivityNew.class.getName(), records.getComponent().getClassName());
        assertEquals("9", records.getStringExtra("lockId"));
    }

    @Test
    public void aRingOlderThanThreeMinutesOnlyOpensTheAlbumWhenTapped() throws Exception {
        LockInfo lock = lock("7", "a1b2c3d4e5f6", 0);
        lock.setBid("bid-7");
        MainLockListFragment.locks.add(lock);
        // Counts one screen as open, so only the push's age keeps the call screen from starting.
        MyApplication.activityCount = 1;

        // 300 seconds old, i.e. five minutes, past the three minutes the test name gives;
        // timestamps are in seconds, as now() returns.
        push(deviceId, "1", "7", null, now() - 300);
        assertNull(shadowOf(app).getNextStartedActivity());
        tapNewest();
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(BrivaroAlarmRecordListActivity.class.getName(), album.getComponent().getClassName());
        // The album screen is keyed by the lock's bid, set on the lock above, not by a push field.
        assertEquals("bid-7", album.getStringExtra("bid"));
    }

    @Test
    public void pushesForAnotherPhoneOrForAWatchOnlyMemberOpenNothing() throws Exception {
        // This phone's saved number; the first push below names a different one.
        SharedPreference.getInstance().saveString(app, "mobilePhone", "13900001111");
        MainLockListFragment.locks.add(lock("7", "a1b2c3d4e5f6", 0));
        // Lock 8 carries role 3, the case the test name calls a watch-only member.
        MainLockListFragment.locks.add(lock("8", "f6e5d4c3b2a1", 3));
        MyApplication.activityCount = 1;

        Map<String, String> other = extras("1", "7", "a1b2c3d4e5f6", now());
        other.put("mobilephone", "13900002222");
        // Sent directly rather than through push() so the extra mobilephone field can be added.
        CloudPushServiceImpl.pushNotification(deviceId, "门铃", "有人按门铃", other);
        idle();
        tapNewest();
        push(deviceId, "1", "8", "f6e5d4c3b2a1", now());
        tapNewest();
        // Neither tap started anything, though each push still left a notification to tap.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLoggedInElsewherePushLogsOutAndReturnsToTheFirstScreen() throws Exception {
        // login bound the user's token to this phone as its push alias
        SharedPreference.getInstance().saveString(app, "userToken", "token-1");
        // Registers the alias so pushes addressed to "token-1" reach this phone; the callback's
        // result is ignored.
        PushServiceFactory.getCloudPushService().addAlias("token-1", new Logged());

        // Type 0 needs no lock, video or time fields, and extras() leaves them out when null.
        assertTrue(push("token-1", "0", null, null, null));
        // The flag is saved on arrival, before any tap.
        assertTrue(SharedPreference.getInstance().getBoolean(app, "isQuitLogin", false));
        tapNewest();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        // the alias is gone: the user's next push reaches this phone no more
        assertFalse(push("token-1", "3", "9", null, now()));
    }

    /**
     * Sends with a fixed title and body, drains the main looper so the receiver has run, and
     * returns whether the push cloud delivered the push.
     */
    private boolean push(String target, String messageType, String lockId, String videoId, Long timestamp) {
        boolean reached = CloudPushServiceImpl.pushNotification(target, "门锁", "消息",
                extras(messageType, lockId, videoId, timestamp));
        idle();
        return reached;
    }

    /**
     * Fields given as null are left out of the map rather than sent empty.
     */
    private static Map<String, String> extras(String messageType, String lockId, String videoId, Long timestamp) {
        Map<String, String> m = new HashMap<>();
        m.put("messageType", messageType);
        if (lockId != null) {
            m.put("lockId", lockId);
        }
        if (videoId != null) {
            m.put("videoId", videoId);
        }
        if (timestamp != null) {
            // Seconds since the epoch, as a decimal string.
            m.put("timestamp", String.valueOf(timestamp));
        }
        return m;
    }

    /**
     * Every lock gets authId 5 and the name "Front door", so values seen on a started screen can
     * be traced back to the list.
     */
    private static LockInfo lock(String lockId, String videoId, int role) {
        LockInfo lock = new LockInfo();
        lock.setLockId(lockId);
        lock.setVideoId(videoId);
        lock.setRole(role);
        lock.setAuthId(5);
        lock.setLockName("Front door");
        return lock;
    }

    private static long now() {
        // Seconds, the unit the timestamp extra uses.
        return System.currentTimeMillis() / 1000;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user taps the notification in the tray; the system then takes it away (auto cancel). */
    private void tapNewest() throws Exception {
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification must be showing; a leftover from an earlier push would fail
        // here.
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        // Clears the tray as a tap does on a device, so the next tapNewest sees only the newest
        // notification.
        notifications().cancelAll();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ignores the alias call's result; the test checks delivery through push() instead.
     */
    private static class Logged implements CommonCallback {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
        }
    }
}
