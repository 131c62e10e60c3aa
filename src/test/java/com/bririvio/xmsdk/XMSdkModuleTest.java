/*
 * Tests XMSdkModule the way the uni-app host uses it. setUp resets XMCloud, logs out the singleton
 * XM account manager, creates a plain Activity as the host page and initializes the SDK. Each test
 * calls module methods through call(), which clears the collected answers, runs the call and uses
 * last() to drive the main looper until the callback answers. The callback may answer from other
 * threads, so the answer list is guarded by synchronizing on it. Assertions read the code, errorId
 * or msg fields of each answer.
 */
package com.bririvio.xmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lib.XMCloud;
import com.manager.account.XMAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * The uni-app host's part: a page of the host (not this app, hence a plain Application) creates the module
 * and calls its methods; each answers through its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMSdkModuleTest {
    private static final String CAM = "a1b2c3d4e5f60001";
    private XMSdkModule module;
    /**
     * Filled from the main thread and from reply threads, so every access locks on the list
     * itself.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Casts each answer to fastjson's JSONObject, so any other payload type fails with a
     * ClassCastException.
     */
    private final UniJSCallback cb = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            synchronized (answers) {
                answers.add((JSONObject) data);
            }
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Keep-alive answers are recorded exactly like one-time ones, so a repeated answer
            // also counts.
            invoke(data);
        }
    };

    @Before
    public void setUp() {
        XMCloud.reset();
        // The account manager is a singleton, so a login from an earlier test would otherwise
        // still be active.
        XMAccountManager.getInstance().logout();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new XMSdkModule();
        // The host page's Activity gives the module its context.
        module.setUniSDKInstance(new UniModule.UniSDKInstance(page));
        // Every test starts from a module whose SDK init succeeded.
        module.initXMSdk(opts("appUuid", "uuid-1", "appKey", "key-1", "appSecret", "secret-1", "appMoveCard", 3), cb);
        assertEquals("success", last().getString("code"));
    }

    /**
     * Turns alternating key, value arguments into one object: opts("a", 1, "b", 2) gives
     * {"a":1,"b":2}. An odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject opts(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Runs the main thread (and waits for server replies on other threads) until a new answer came. */
    private JSONObject last() {
        int before;
        synchronized (answers) {
            before = answers.size();
        }
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (answers) {
                if (!answers.isEmpty() && (answers.size() > before || i > 0 && before > 0)) {
                    return answers.get(answers.size() - 1);
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        synchronized (answers) {
            return answers.isEmpty() ? null : answers.get(answers.size() - 1);
        }
    }

    /**
     * Returns the callback's answer to r, or null if none came in time.
     */
    private JSONObject call(Runnable r) {
        synchronized (answers) {
            answers.clear();
        }
        r.run();
        return last();
    }

    private void signUpAndIn(String user, String pwd) {
        // The registration result is not checked; only the login has to succeed.
        call(() -> module.registerXMAccount(opts("userName", user, "password", pwd), cb));
        assertEquals("success", call(() -> module.login(opts("userName", user, "password", pwd), cb)).getString("code"));
    }

    @Test
    public void accountRegisterLoginLogout() {
        assertEquals("success", call(() -> module.checkUserName(opts("userName", "alice"), cb)).getString("code"));
        assertEquals("success", call(() -> module.registerXMAccount(opts("userName", "alice", "password", "pass1234"), cb)).getString("code"));
        JSONObject taken = call(() -> module.checkUserName(opts("userName", "alice"), cb));
        assertEquals("fail", taken.getString("code"));
        // A taken name fails with E_USER_EXISTS, and a password such as "short" fails with
        // E_PWD_FORMAT.
        assertEquals(XMCloud.E_USER_EXISTS, taken.getIntValue("errorId"));
        assertEquals(XMCloud.E_PWD_FORMAT, call(() -> module.registerXMAccount(opts("userName", "bob", "password", "short"), cb)).getIntValue("errorId"));

        assertEquals("fail", call(() -> module.login(opts("userName", "alice", "password", "wrong"), cb)).getString("code"));
        assertEquals("success", call(() -> module.login(opts("userName", "alice", "password", "pass1234"), cb)).getString("code"));
        assertTrue(call(() -> module.hasLogin(cb)).getBooleanValue("isLogin"));
        assertEquals("success", call(() -> module.logout(cb)).getString("code"));
        assertEquals(false, call(() -> module.hasLogin(cb)).getBooleanValue("isLogin"));
        // Null options are answered through the callback with a message, not by throwing.
        assertEquals("options is null", call(() -> module.login(null, cb)).getString("msg"));
    }

    @Test
    public void addLoginAndDeleteCamera() {
        signUpAndIn("alice", "pass1234");
        // The device login name is admin, with an empty password.
        JSONObject add = opts("devId", CAM, "devLoginName", "admin", "devLoginPassword", "");
        assertEquals("success", call(() -> module.addXMDevice(add, cb)).getString("code"));
        assertEquals(List.of(CAM), XMAccountManager.getInstance().getDevList());
        // Adding the same camera twice fails with E_DEV_EXISTS.
        assertEquals(XMCloud.E_DEV_EXISTS, call(() -> module.addXMDevice(add, cb)).getIntValue("errorId"));

        // A wrong device password fails with E_DEV_PWD.
        assertEquals(XMCloud.E_DEV_PWD, call(() -> module.loginXMDevice(opts("devId", CAM, "loginName", "admin", "loginPass", "x"), cb)).getIntValue("errorId"));
        XMCloud.camera(CAM).state = 2;   // asleep: the low-power login wakes it
        assertEquals("success", call(() -> module.loginXMDevice(opts("devId", CAM, "loginName", "admin", "loginPass", ""), cb)).getString("code"));

        assertEquals("success", call(() -> module.deleteXMDevice(opts("devId", CAM), cb)).getString("code"));
        assertTrue(XMAccountManager.getInstance().getDevList().isEmpty());
        // Deleting a camera that is no longer on the account fails.
        assertEquals("fail", call(() -> module.deleteXMDevice(opts("devId", CAM), cb)).getString("code"));
    }

    @Test
    public void doorLockUsersThenRemoteUnlock() {
        signUpAndIn("alice", "pass1234");
        call(() -> module.addXMDevice(opts("devId", CAM, "devLoginName", "admin", "devLoginPassword", ""), cb));
        // After config init but before the lock users are read, unLock refuses with the invalid
        // doorLockBeans message.
        assertEquals("success", call(() -> module.devConfigInit(opts("devId", CAM), cb)).getString("code"));
        assertEquals("开锁失败，doorLockBeans无效", call(() -> module.unLock(cb)).getString("msg"));

        XMCloud.camera(CAM).state = 5;   // deep sleep: the camera cannot be reached
        assertEquals("fail", call(() -> module.updateDoorUserInfo(cb)).getString("code"));
        XMCloud.camera(CAM).state = 1;
        JSONObject users = call(() -> module.updateDoorUserInfo(cb));
        assertEquals("success", users.getString("code"));
        // After a successful read the camera reports one lock user, and a single unlock reaches
        // the camera exactly once.
        assertEquals(1, ((List<?>) users.get("doorLockBeans")).size());
        assertEquals("success", call(() -> module.unLock(cb)).getString("code"));
        assertEquals(1, XMCloud.camera(CAM).unlocks);
    }

    @Test
    public void unLockAfterSwitchingCameraSendsNoLockOfTheOldOne() {
        String other = "a1b2c3d4e5f60002";
        // Gives the other camera a lock id in slot 0, so its lock users differ from CAM's.
        XMCloud.camera(other).doorLockIds.set(0, "00002");
        call(() -> module.devConfigInit(opts("devId", CAM), cb));
        assertEquals("success", call(() -> module.updateDoorUserInfo(cb)).getString("code"));
        assertEquals("success", call(() -> module.devConfigInit(opts("devId", other), cb)).getString("code"));
        // the other camera's users are not read yet: nothing is sent to it
        assertEquals("开锁失败，doorLockBeans无效", call(() -> module.unLock(cb)).getString("msg"));
    }

    @Test
    public void shareCameraToAnotherAccount() {
        // Bob signs up first so the account exists to share with; alice signs up last and stays
        // signed in to share.
        signUpAndIn("bob", "pass5678");
        signUpAndIn("alice", "pass1234");
        call(() -> module.addXMDevice(opts("devId", CAM, "devLoginName", "admin", "devLoginPassword", ""), cb));
        // The share manager must be initialized before the share calls below.
        assertEquals("success", call(() -> module.shareManagerInit(cb)).getString("code"));

        JSONObject found = call(() -> module.getXMShareUserId(opts("account", "bob"), cb));
        assertEquals("success", found.getString("code"));
        String bobId = found.getString("shareUserId");
        assertEquals("success", call(() -> module.shareXMDevice(opts("devId", CAM, "shareUserId", bobId), cb)).getString("code"));
        // An unknown account gets no share user id.
        assertEquals("fail", call(() -> module.getXMShareUserId(opts("account", "carol"), cb)).getString("code"));
        JSONObject mine = call(() -> module.getXMShareDevUserList(opts("devId", CAM), cb));
        // myShareUsers is read as a single string, so the check is a substring match on bob's
        // name.
        assertTrue(mine.getString("myShareUsers").contains("bob"));

        // bob signs in on the phone: the waiting share is accepted and the camera is his too
        assertEquals("success", call(() -> module.login(opts("userName", "bob", "password", "pass5678"), cb)).getString("code"));
        assertEquals("success", call(() -> module.getXMOtherShareDevList(cb)).getString("code"));
        assertEquals(List.of(CAM), XMAccountManager.getInstance().getDevList());

        // Alice signs back in and reads her camera's share users, then removes bob's share by
        // account name.
        call(() -> module.login(opts("userName", "alice", "password", "pass1234"), cb));
        call(() -> module.getXMShareDevUserList(opts("devId", CAM), cb));
        assertEquals("删除分享成功", call(() -> module.deleteShareXMDeviceUser(opts("account", "bob"), cb)).getString("msg"));
    }

    @Test
    public void sharedDevicesAskedForAgainStillAnswer() {
        signUpAndIn("bob", "pass5678");
        signUpAndIn("alice", "pass1234");
        call(() -> module.addXMDevice(opts("devId", CAM, "devLoginName", "admin", "devLoginPassword", ""), cb));
        call(() -> module.shareManagerInit(cb));
        String bobId = call(() -> module.getXMShareUserId(opts("account", "bob"), cb)).getString("shareUserId");
        call(() -> module.shareXMDevice(opts("devId", CAM, "shareUserId", bobId), cb));
        call(() -> module.login(opts("userName", "bob", "password", "pass5678"), cb));
        assertEquals("success", call(() -> module.getXMOtherShareDevList(cb)).getString("code"));

        // the host asks again, its share is accepted by now: an answer still comes
        JSONObject again = call(() -> module.getXMOtherShareDevList(cb));
        // Null here means no callback arrived within last()'s wait.
        assertNotNull("no answer", again);
        assertEquals("success", again.getString("code"));
    }
}
