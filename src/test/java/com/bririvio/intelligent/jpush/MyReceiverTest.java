/*
 * Drives MyReceiver through PushService, which broadcasts JPush messages and notifications to it,
 * then idles the main looper so the receiver's work runs. tap() finds the single notification the
 * receiver posted and fires its content PendingIntent, like a tap in the tray. Each test then
 * checks the next started activity and its extras. Together the tests cover a direct alarm, a
 * notification whose extras are empty, and an expired login.
 */
package com.bririvio.intelligent.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.activity.AlarmRecordListActivity;
import com.bririvio.intelligent.activity.FirstActivity;
import com.bririvio.intelligent.activity.LockRecordListActivityNew;
import com.bririvio.intelligent.utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.service.PushService;

/** JPush messages and notifications, broadcast by the JPush service, reach MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTappedAlarmNotificationOpensTheAlarmRecords() throws Exception {
        PushService.deliverNotification(app, "门锁", "门锁报警", "{\"messageType\":\"3\",\"lockId\":\"9\"}");
        // The receiver's work queued on the main looper has to run before any service or
        // notification can be seen.
        idle();
        // the receiver keeps the push service running
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        tap();
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmRecordListActivity.class.getName(), records.getComponent().getClassName());
        // The lockId "9" from the notification's extras is carried over to the record screen,
        // which is marked as opened from MyReceiver.
        assertEquals("9", records.getStringExtra("lockId"));
        assertEquals("MyReceiver", records.getStringExtra("from"));
    }

    @Test
    public void aNotificationWithoutExtrasUsesTheLastMessagesExtras() throws Exception {
        String extras = "{\"messageType\":\"2\",\"lockId\":\"4\"}";
        PushService.deliverMessage(app, "门锁", "开门", extras);
        idle();
        // A custom message stores its extras both in MyApplication and in SharedPreference under
        // "jpushContent".
        assertEquals(extras, MyApplication.getInstance().getJpushContent());
        assertEquals(extras, SharedPreference.getInstance().getString(app, "jpushContent", ""));

        // The notification's extras are "{}", so the lockId "4" and messageType "2" can only come
        // from the stored message extras.
        PushService.deliverNotification(app, "门锁", "开门", "{}");
        idle();
        tap();
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(LockRecordListActivityNew.class.getName(), records.getComponent().getClassName());
        assertEquals("4", records.getStringExtra("lockId"));
    }

    @Test
    public void aTappedTokenExpiredNotificationReturnsToTheFirstScreen() throws Exception {
        // messageType "0" makes the tap open FirstActivity and set the "isQuitLogin" flag.
        PushService.deliverNotification(app, "账号", "登录已失效", "{\"messageType\":\"0\"}");
        idle();
        tap();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(SharedPreference.getInstance().getBoolean(app, "isQuitLogin", false));
    }

    /** The user taps the notification in the tray. */
    private void tap() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification must be showing. A second one posted by the same test would
        // fail here.
        assertEquals(1, shown.size());
        // The content intent is sent, and the looper is then idled so that the activity start is
        // recorded before the test reads it.
        shown.get(0).contentIntent.send();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
