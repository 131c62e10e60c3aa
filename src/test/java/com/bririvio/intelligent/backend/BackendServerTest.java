/*
 * Tests BackendServer through the app's OkHttpUtils form posts, with no screen involved.
 * BackendServer starts once for the class and keeps its users, tokens and locks across tests, so
 * each test takes fresh phone numbers from newPhone() to avoid clashes. post() merges the common
 * fields (version, phone type, timestamp and an optional token) with the endpoint's own pairs. It
 * sends them to BackendServer.url() plus "smartlock/api/" and the path, and parses the reply as
 * JSON whose "code" is 200 on success and whose "data" holds the result. login() registers on
 * demand with the code the server texted, so any test can start from a bare number.
 */
package com.bririvio.intelligent.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bririvio.intelligent.okhttp.OkHttpUtils;
import com.bririvio.intelligent.okhttp.builder.PostFormBuilder;
import com.bririvio.intelligent.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The backend stand-in driven through the app's own HTTP layer (okhttp/OkHttpUtils, which utils/HttpRequest
 * posts through), with the form fields the screens send. No screen takes part, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendServerTest {

    /**
     * Static because the server lives for the whole class; the first call of newPhone gives
     * "13800000001".
     */
    private static int phones = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void registerLoginBindAndTheLockIsListed() throws Exception {
        String phone = newPhone();
        post("user/getCode", null, "mobilephone", phone);
        // A code that does not match the texted one is refused with 40005.
        assertEquals(40005, post("user/register", null, "mobilephone", phone, "code", "000000x", "pass", "secret12").getInt("code"));
        // smsCode reads the code the server generated for this phone after getCode.
        assertEquals(200, post("user/register", null, "mobilephone", phone,
                "code", BackendServer.smsCode(phone), "pass", "secret12").getInt("code"));
        // A wrong password gets 40004.
        assertEquals(40004, post("user/loginV2", null, "mobilephone", phone, "pass", "wrong123").getInt("code"));

        JSONObject login = post("user/loginV2", null, "mobilephone", phone, "pass", "secret12");
        assertEquals(phone, login.getJSONObject("data").getString("mobliephone"));
        String token = login.getJSONObject("data").getString("token");
        // The list is empty before any bind; the empty lockName filter is sent as the screens send
        // it.
        assertEquals(0, post("lock/lockList", token, "mobilephone", phone, "pageSize", "50", "pageNo", "1", "lockName", "")
                .getJSONArray("data").length());

        // bindLock answers with the binder's authId as a string; it is compared as a number below.
        String authId = post("lock/bindLock", token, "mobilephone", phone, "lockId", "LK-100", "lockName", "Front door",
                "userName", phone).getJSONObject("data").getString("authId");
        JSONArray locks = post("lock/lockList", token, "mobilephone", phone, "pageSize", "50", "pageNo", "1", "lockName", "")
                .getJSONArray("data");
        assertEquals(1, locks.length());
        assertEquals("LK-100", locks.getJSONObject(0).getString("lockId"));
        assertEquals("Front door", locks.getJSONObject(0).getString("lockName"));
        assertEquals(Integer.parseInt(authId), locks.getJSONObject(0).getInt("authId"));
        // The user who binds a lock holds role 1.
        assertEquals(1, locks.getJSONObject(0).getInt("role"));
    }

    @Test
    public void anOlderTokenIsRefusedAfterTheNextLogin() throws Exception {
        String phone = newPhone();
        String first = login(phone);
        String second = login(phone);
        // The second login replaced the token, so the first now gets 40002.
        assertEquals(40002, post("lock/lockList", first, "mobilephone", phone, "pageNo", "1").getInt("code"));
        assertEquals(200, post("lock/lockList", second, "mobilephone", phone, "pageNo", "1").getInt("code"));
    }

    @Test
    public void aLockBoundByOneUserIsRefusedToAnotherUntilDeleted() throws Exception {
        String owner = newPhone();
        String other = newPhone();
        String ownerToken = login(owner);
        String otherToken = login(other);
        // No mobilephone here: post() leaves it out unless given, so the token alone names the
        // user.
        post("lock/bindLock", ownerToken, "lockId", "LK-200", "lockName", "Gate", "userName", owner);

        // The lock the owner already bound is refused to the other user with 40100, and its detail
        // with 40007.
        assertEquals(40100, post("lock/bindLock", otherToken, "lockId", "LK-200", "lockName", "Mine", "userName", other).getInt("code"));
        assertEquals(40007, post("lock/lockDetail", otherToken, "lockId", "LK-200", "authId", "1").getInt("code"));

        // Deleting frees the lock: the other user can bind it, and the owner's list is then empty.
        assertEquals(200, post("lock/v2/deleteLock", ownerToken, "lockId", "LK-200").getInt("code"));
        assertEquals(200, post("lock/bindLock", otherToken, "lockId", "LK-200", "lockName", "Mine", "userName", other).getInt("code"));
        assertEquals(0, post("lock/lockList", ownerToken, "pageNo", "1").getJSONArray("data").length());
    }

    @Test
    public void aMemberSharesTheLockAndHoldsTheFingerAddedForThem() throws Exception {
        String admin = newPhone();
        String member = newPhone();
        String adminToken = login(admin);
        String memberToken = login(member);
        String adminAuth = post("lock/bindLock", adminToken, "lockId", "LK-300", "lockName", "Home", "userName", admin)
                .getJSONObject("data").getString("authId");

        // 13999999999 is never registered, since newPhone only makes 1380000 numbers, so the
        // server answers 40003.
        assertEquals(40003, post("auth/addMember", adminToken, "userPhone", "13999999999", "username", "Nobody",
                "startTime", "0", "endTime", "0", "role", "2", "authId", adminAuth, "lockId", "LK-300").getInt("code"));
        post("auth/addMember", adminToken, "userPhone", member, "username", "Kid", "startTime", "0", "endTime", "0",
                "role", "2", "authId", adminAuth, "lockId", "LK-300", "permission", "openLock");
        // The shared lock appears in the member's own list with role 2, as set in addMember.
        JSONObject shared = post("lock/lockList", memberToken, "pageNo", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("LK-300", shared.getString("lockId"));
        assertEquals(2, shared.getInt("role"));

        // The member's own authId, not the admin's, is used for the finger and the detail.
        String memberAuth = String.valueOf(shared.getInt("authId"));
        post("auth/v3/bleAddMemberFinger", adminToken, "fingerInfo", "1", "fingerIndex", "7", "fingerType", "0",
                "authId", memberAuth, "lockId", "LK-300", "forceType", "0", "fingerName", "指纹7");
        JSONObject detail = post("auth/memberDetail", adminToken, "authId", memberAuth, "lockId", "LK-300").getJSONObject("data");
        assertEquals("Kid", detail.getString("name"));
        // fingerIndex comes back as the string "7", as it was posted.
        assertEquals("7", detail.getJSONArray("fingerList").getJSONObject(0).getString("fingerIndex"));

        // Removing the member takes the lock off the member's list.
        post("userManagement/deleteUser", adminToken, "authId", memberAuth);
        assertEquals(0, post("lock/lockList", memberToken, "pageNo", "1").getJSONArray("data").length());
    }

    @Test
    public void openingsAreRecordsAndAlarmsAreListedApart() throws Exception {
        String phone = newPhone();
        String token = login(phone);
        String authId = post("lock/bindLock", token, "lockId", "LK-400", "lockName", "Back", "userName", "Me")
                .getJSONObject("data").getString("authId");
        // An opening sent by the app; its record carries the userName given at bind.
        post("ble/insertBleOpenDoor", token, "authId", authId, "lockId", "LK-400");
        // An event of type 10 added on the server side, after the opening.
        BackendServer.record("LK-400", 10, "", "");

        JSONArray records = post("eventRecord/eventList", token, "lockId", "LK-400", "pageSize", "25", "pageNo", "1").getJSONArray("data");
        assertEquals(2, records.length());
        // Newest first: the event added last is at index 0 and the opening at index 1.
        assertEquals(10, records.getJSONObject(0).getInt("event"));
        assertEquals("Me", records.getJSONObject(1).getString("name"));
        // eventType "2" filters down to the alarm and leaves out the opening.
        JSONArray alarms = post("lock/selectEventList", token, "lockId", "LK-400", "eventType", "2", "pageSize", "25", "pageNo", "1")
                .getJSONArray("data");
        assertEquals(1, alarms.length());
        assertEquals(10, alarms.getJSONObject(0).getInt("event"));
    }

    @Test
    public void anUploadedHeadImageIsServedAndReturnedAtLogin() throws Exception {
        String phone = newPhone();
        String token = login(phone);
        File picture = File.createTempFile("head", ".jpg");
        // Five bytes of content; the served file is checked by its length.
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // The upload needs mobilephone too, so the common map is built with the phone.
        Map<String, String> fields = common(token, phone);
        // Multipart post with the file in the image field, sent outside post() because it carries
        // a file.
        JSONObject answer = send(OkHttpUtils.post().url(BackendServer.url() + "smartlock/api/user/uploadUserImage")
                .params(fields).addFile("image", picture.getName(), picture));
        String url = answer.getJSONObject("data").getString("imageUrl");

        assertTrue(url.startsWith(BackendServer.url()));
        // Reads the served file back over HTTP and gets the same five bytes.
        assertEquals(5, new java.net.URL(url).openStream().readAllBytes().length);
        // The stored image url is returned in later login data.
        assertEquals(url, post("user/loginV2", null, "mobilephone", phone, "pass", "secret12").getJSONObject("data").getString("imageUrl"));
    }

    private static String newPhone() {
        // Increments first, then pads to four digits, e.g. 1 gives "13800000001".
        return "1380000" + String.format("%04d", ++phones);
    }

    /** Registers the phone if need be (with the texted code) and logs in; returns the token. */
    private String login(String phone) throws Exception {
        // Registers only when the login fails, so calling login twice for one phone just logs in
        // twice and yields two tokens.
        if (post("user/loginV2", null, "mobilephone", phone, "pass", "secret12").getInt("code") != 200) {
            post("user/getCode", null, "mobilephone", phone);
            // Every user shares the password "secret12", which the other tests rely on.
            post("user/register", null, "mobilephone", phone, "code", BackendServer.smsCode(phone), "pass", "secret12");
        }
        return post("user/loginV2", null, "mobilephone", phone, "pass", "secret12").getJSONObject("data").getString("token");
    }

    private Map<String, String> common(String token, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", "101");
        map.put("phoneType", "3");
        // Seconds since the epoch.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Left out when null, so post() only sends mobilephone when the test passes it as a field.
        if (phone != null) map.put("mobilephone", phone);
        if (token != null) map.put("token", token);
        return map;
    }

    /** A form post as utils/HttpRequest.postCommon sends it (OkHttpUtils): the common fields, then the endpoint's own. */
    private JSONObject post(String path, String token, String... fields) throws Exception {
        Map<String, String> map = common(token, null);
        // Fields come in name, value pairs; a later pair replaces a common field of the same name.
        for (int i = 0; i < fields.length; i += 2) map.put(fields[i], fields[i + 1]);
        return send(OkHttpUtils.post().url(BackendServer.url() + "smartlock/api/" + path).params(map));
    }

    private static JSONObject send(PostFormBuilder request) throws Exception {
        // One-element array so the anonymous callback can hand back the answer.
        String[] answer = new String[1];
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed call turns into code -1, so the test's code assertion fails instead of
                // waiting.
                answer[0] = "{\"code\":-1}";
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        // Polls every 10 ms for at most 500 rounds, about five seconds, draining the main looper
        // so the callback posted there can run.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(answer[0]);
    }
}
