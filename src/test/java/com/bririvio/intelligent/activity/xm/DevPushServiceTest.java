/*
 * Robolectric tests drive DevPushService through an XM account, XMCloud alarms and an Aliyun push,
 * and check the broadcasts and screens the service produces. The main test needs a fixed order:
 * register and log in an account that owns the camera, create the service, link the camera to a
 * lock in MainLockListFragment.locks, raise alarms, then send a push of type 0, after which calls
 * no longer open a screen. The other test creates the service with no account logged in and
 * expects it to stop itself. Static state (XMCloud, the lock list, the ring-page flag) outlives a
 * test, so setUp resets it, and idle() drains the main looper before each check.
 */
package com.bririvio.intelligent.activity.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.alibaba.sdk.android.push.impl.CloudPushServiceImpl;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bririvio.intelligent.alipush.MyMessageReceiver;
import com.bririvio.intelligent.bean.LockInfo;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.lib.MsgContent;
import com.lib.XMCloud;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** DevPushService hears the XM cloud's alarms for the cameras the home list linked, until the account is logged out. */
@RunWith(RobolectricTestRunner.class)
public class DevPushServiceTest {
    /**
     * The camera id in lower case. The lock below stores it upper-cased while alarms and linkAlarm
     * use this form, so the test passes only if the two are matched regardless of case.
     */
    private static final String CAM = "a1b2c3d4e5f60718";
    /**
     * No-op listener: the account calls are judged by their effects on XMCloud and the service,
     * not by these callbacks.
     */
    private static final BaseAccountManager.OnAccountManagerListener IGNORE = new BaseAccountManager.OnAccountManagerListener() {
        @Override
        public void onSuccess(int msgId) {
        }

        @Override
        public void onFailed(int msgId, int errorId) {
        }

        @Override
        public void onFunSDKResult(Message msg, MsgContent content) {
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the push token is the phone's id, which a real phone always has
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d4e8");
        // Accounts and devices from an earlier test would otherwise still be in XMCloud.
        XMCloud.reset();
        // Static lock list and flag shared with the app code, cleared so one test's locks or open
        // call page don't leak into the next.
        MainLockListFragment.locks.clear();
        MyMessageReceiver.isShowRingComingPage = false;
    }

    @Test
    public void aDoorbellAlarmOfALinkedCameraOpensTheCallScreen() {
        // the home screen signs in to the XM account, then starts the service
        XMAccountManager.getInstance().register("xm13900001111", "pass1234", IGNORE);
        // Added before login so the account already owns the camera when it signs in.
        XMCloud.accounts.get("xm13900001111").devs.add(CAM); // the account's camera
        XMAccountManager.getInstance().login("xm13900001111", "pass1234", 1, IGNORE);
        // Created after login; the second test shows the service stops itself when no account is
        // signed in.
        Robolectric.buildService(DevPushService.class).create();
        idle();
        LockInfo lock = new LockInfo();
        lock.setLockId("7");
        // Upper-case copy of CAM, unlike the id the alarms carry.
        lock.setVideoId(CAM.toUpperCase());
        MainLockListFragment.locks.add(lock);
        DevPushService.getXMPushManager().linkAlarm(CAM, 0);
        idle();
        // Only the newest broadcast is read, so whatever the service sent while starting does not
        // matter.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent linked = sent.get(sent.size() - 1);
        assertEquals("com.bririvio.intelligent.xm.ACTION_XM_DEVICE_PUSH", linked.getAction());
        assertEquals("1", linked.getStringExtra("devPushState"));

        XMCloud.alarm(CAM, "DoorLockCall", null);
        idle();
        // getNextStartedActivity consumes the activity, so each later assertNull only sees screens
        // started after it.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(XMAlarmActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(CAM, call.getStringExtra("devId"));

        // other alarms of the camera open no screen
        XMCloud.alarm(CAM, "DoorLockAlarm", null);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // the account signed in on another phone (push type 0): the camera's calls open nothing more
        CloudPushServiceImpl.pushNotification(PushServiceFactory.getCloudPushService().getDeviceId(), "门锁", "消息",
                Collections.singletonMap("messageType", "0"));
        // The push is handled on the main looper, so the looper must be drained before the next
        // alarm.
        idle();
        XMCloud.alarm(CAM, "DoorLockCall", null);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAnXMAccountTheServiceStopsAtOnce() {
        // No register or login here, so the service finds no XM account on create.
        DevPushService service = Robolectric.buildService(DevPushService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
