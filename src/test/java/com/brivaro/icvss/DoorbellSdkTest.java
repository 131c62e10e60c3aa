/*
 * Drives the SDK's user instance the way an app would: login, device list and presence, incoming
 * and outgoing calls, device settings over HTTPS, the lock list, and the framing of its own TCP
 * link. The backend is an in-process DoorbellCloud, and media goes through ShadowMediaJNI. setUp
 * gives each test a new cloud and SDK instance, and tearDown closes both. SDK callbacks reach two
 * listeners that append to thread-safe lists. The await helpers poll those lists while idling the
 * Robolectric main looper, where callbacks are posted, and fail after 10 seconds. The SocketParser
 * tests bypass the cloud and use a loopback socket pair with a Selector.
 */
package com.brivaro.icvss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.brivaro.cloud.DoorbellCloud;
import com.brivaro.cloud.ShadowGlobal;
import com.brivaro.cloud.ShadowIotJNI;
import com.brivaro.cloud.ShadowMediaJNI;
import com.brivaro.icvss.api.ICVSSInstanceCreator;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.impl.ICVSSInstanceImpl;
import com.brivaro.icvss.nio.base.MessageListener;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.nio.base.SocketParser;
import com.brivaro.icvss.utils.HttpUtils;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.util.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;

/**
 * The doorbell SDK as the app's DoorBellService drives it, against the doorbell cloud stand-in and the
 * native media stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class, shadows = {ShadowGlobal.class, ShadowIotJNI.class, ShadowMediaJNI.class},
        instrumentedPackages = {"com.brivaro.icvss.jni", "com.brivaro.iot.jni"})
public class DoorbellSdkTest {
    /** the address the app names; the setting points the SDK at the stand-in instead */
    private static final String SERVER = "thirdparty.ecamzone.cc:8443";
    private static final String APP_KEY = "YOUR_ACCESS_TOKEN";
    // Both login and doorbell() use this user. Devices that addDevice registers under any other
    // user must not appear in its list.
    private static final String USER = "13800000000";

    private DoorbellCloud cloud;
    private ICVSSUserInstance icvss;
    // Holds every JSON message the SDK reports, in arrival order. It is a copy-on-write list
    // because SDK threads append while the test thread iterates. It is never trimmed except by an
    // explicit clear, so await can match a message from earlier in the test.
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    // Holds media events as exact strings that awaitMedia compares: "start uid channel WxH",
    // "closed code", "playing" and "picture uid".
    private final List<String> media = new CopyOnWriteArrayList<>();
    // Holds each ping-pong result code, so a test can check both how many keep-alives completed
    // and how each ended.
    private final List<Integer> pings = new CopyOnWriteArrayList<>();

    private final ICVSSListener listener = new ICVSSListener() {
        @Override
        public void onMessageResponse(JSONObject msg) {
            messages.add(msg);
        }

        @Override
        public void onDisconnect(int code) {
        }

        @Override
        public void onPingPong(int code) {
            pings.add(code);
        }
    };

    private final IOTListener iotListener = new IOTListener() {
        @Override
        public void onStartMedia(String uid, int channelId, int width, int height) {
            media.add("start " + uid + " " + channelId + " " + width + "x" + height);
        }

        @Override
        public void onChannelClosed(int code) {
            media.add("closed " + code);
        }

        @Override
        public void onChannelCreated(int channelId, int width, int height) {
        }

        @Override
        public void onVideoDataPlaying() {
            media.add("playing");
        }

        @Override
        public void onChannelIdUpdate(int channelId, int width, int height) {
        }

        @Override
        public void onVideoData(byte[] data, int length) {
        }

        @Override
        public void onAudioData(byte[] data, int length) {
        }

        // Records a picture at most once per uid, and only when the image is larger than 5000
        // bytes. Smaller images do not count as a picture, and repeated images do not add
        // duplicate entries.
        @Override
        public void onImgData(String uid, int format, byte[] data, int length) {
            if (length > 5000 && !media.contains("picture " + uid)) {
                media.add("picture " + uid);
            }
        }

        @Override
        public void onVideoTooFrequently() {
        }

        @Override
        public void onSessionIsExists() {
        }
    };

    @Before
    public void setUp() throws Exception {
        cloud = new DoorbellCloud();
        cloud.start();
        // The SDK instance is created only after the cloud is listening. createUserInstance wires
        // in both listeners, so every callback in a test lands in the lists above.
        icvss = ICVSSInstanceCreator.createUserInstance(ICVSSRoleType.CLIENT, listener, iotListener);
    }

    @After
    public void tearDown() {
        // The SDK is closed before the cloud stops. Anything it sends while closing, such as the
        // call close checked in closingTheSdkHangsUpAnOpenCall, can therefore still reach a
        // running cloud.
        ICVSSInstanceCreator.close();
        cloud.stop();
    }

    /** runs the main looper until a message from the SDK matches */
    private JSONObject await(String method, Predicate<JSONObject> match) throws InterruptedException {
        // Each pass idles the main looper so posted callbacks run, then scans all messages. It
        // returns the first one whose method matches and that passes the predicate. The loop
        // sleeps 20 ms between passes and gives up after 10 s, listing everything that was
        // received.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject m : messages) {
                if (method.equals(m.optString("method")) && match.test(m)) {
                    return m;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + method + " in " + messages);
    }

    private void awaitMedia(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Matches only on exact string equality. For that reason, tests that need a start event
        // with an unknown channel number scan the list themselves.
        while (System.currentTimeMillis() < end && !media.contains(event)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(event + " not in " + media, media.contains(event));
    }

    private void login() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        icvss.brivaroLogin(ctx, SERVER, USER, null, APP_KEY);
        // A login reply with code 4000 marks success here. The helper also waits for any getok
        // message, so tests begin only once that message has arrived.
        await("login", m -> m.optInt("code") == 4000);
        await("getok", m -> true);
    }

    private DoorbellCloud.Device doorbell(String bid, int role) {
        // The role decides how a ring behaves. A 1014 doorbell first reports channel -1 and waits
        // for activeCall, while a 1008 lock connects straight away.
        DoorbellCloud.Device d = cloud.addDevice(USER, bid, "bell-" + bid, "Front door", role);
        cloud.setOnline(bid, true);
        return d;
    }

    private void listDoorbells() throws InterruptedException {
        // Clearing the list first makes the await below match only the reply to this request. The
        // helper then also waits for the buddy map, which is filled separately from the bdylist
        // message.
        messages.clear();
        icvss.brivaroGetDeviceList();
        await("bdylist", m -> true);
        awaitTrue(() -> ((ICVSSInstanceImpl) icvss).getBuddyList() != null);
    }

    private Object buddy(String uid) {
        Map<String, ?> buddies = ((ICVSSInstanceImpl) icvss).getBuddyList();
        // Returns null in two cases: when the buddy list has not been built yet and when the uid
        // is not a buddy. Tests use the null to detect an offline device.
        return buddies == null ? null : buddies.get(uid);
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks the condition once more after the loop, so a timeout fails as an assertion
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void logsInToTheCloudNamedByTheSetting() throws Exception {
        login();
        assertTrue(icvss.brivaroIsLogin());
        JSONObject login = await("login", m -> true);
        assertFalse(login.optString("uid").isEmpty());
        // A successful login leaves a non-empty userToken in the shared preferences
        // "brivaro_prefs".
        String token = RuntimeEnvironment.getApplication()
                .getSharedPreferences("brivaro_prefs", Context.MODE_PRIVATE).getString("userToken", "");
        assertFalse(token.isEmpty());
    }

    @Test
    public void loginFailsWithCode4005WhenTheDistributeServerIsDown() throws Exception {
        // Stopping the cloud before login leaves the distribute server unreachable, and the SDK
        // reports code 4005 instead of 4000.
        cloud.stop();
        icvss.brivaroLogin(RuntimeEnvironment.getApplication(), SERVER, USER, null, APP_KEY);
        await("login", m -> m.optInt("code") == 4005);
        assertFalse(icvss.brivaroIsLogin());
    }

    @Test
    public void keepaliveHoldsOnPong() throws Exception {
        login();
        // Advancing the looper clock by 121 s fires the scheduled keep-alive. The pong arrives
        // over the network on other threads, so the loop below waits in real time. The assertion
        // expects exactly one ping-pong in that window, ending with 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        long end = System.currentTimeMillis() + 10000;
        while (pings.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(List.of(4000), pings);
        assertTrue(icvss.brivaroIsLogin());
    }

    @Test
    public void listsTheUsersDoorbellsAndFollowsTheirPresence() throws Exception {
        doorbell("bell1", 1014);
        cloud.addDevice(USER, "bell2", "bell-bell2", "Back door", 1010);
        // bell2 is never set online, and bell3 belongs to another user. The list should therefore
        // hold USER's two doorbells, whether online or not, and leave bell3 out.
        cloud.addDevice("someone-else", "bell3", "bell-bell3", "Not mine", 1014);
        login();
        listDoorbells();
        JSONArray list = await("bdylist", m -> true).getJSONArray("bdylist");
        assertEquals(2, list.length());
        // only online doorbells are buddies of the SDK
        assertNotNull(buddy("bell1"));
        assertEquals(null, buddy("bell2"));

        // Going offline should produce a devst message with stat 0 for bell1, and then bell1
        // should drop out of the buddy map.
        cloud.setOnline("bell1", false);
        await("devst", m -> "bell1".equals(m.optString("bid")) && m.optInt("stat") == 0);
        awaitTrue(() -> buddy("bell1") == null);
    }

    @Test
    public void aRingIsAnIncomingCallThatIsAnsweredAndEndsWhenTheDoorbellHangsUp() throws Exception {
        doorbell("bell1", 1014);
        login();
        listDoorbells();

        cloud.ring("bell1");
        // a 1014 doorbell waits for the user to answer
        awaitMedia("start bell1 -1 1280x720");

        // After the call is answered, a second start event for bell1 should arrive with a real
        // channel instead of -1. The loop below picks it out of the media list.
        icvss.getIOT().activeCall(15, 50, 0, false);
        long end = System.currentTimeMillis() + 10000;
        String start = null;
        while (start == null && System.currentTimeMillis() < end) {
            for (String e : media) {
                if (e.startsWith("start bell1 ") && !e.startsWith("start bell1 -1")) {
                    start = e;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(media.toString(), start);
        // The channel number is the third token of the event. For example, "start bell1 3
        // 1280x720" splits into start, bell1, 3 and 1280x720, so index 2 gives 3.
        int channel = Integer.parseInt(start.split(" ")[2]);
        awaitMedia("picture bell1");
        boolean answered = false;
        end = System.currentTimeMillis() + 5000;
        while (!answered && System.currentTimeMillis() < end) {
            // bell1 counts as answered once any message it received carries the state "answer".
            // The check is an OR over the whole list, which is rescanned every 20 ms for up to 5
            // s.
            for (JSONObject m : cloud.device("bell1").received) {
                answered |= "answer".equals(m.optString("state"));
            }
            Thread.sleep(20);
        }
        assertTrue(answered);

        // Giving the answered channel a surface is what leads to "playing". When the doorbell
        // hangs up, the result should be "closed 0" and no calls left in the IOT layer.
        icvss.getIOT().setSurface(1014, channel, new Surface(new SurfaceTexture(0)));
        awaitMedia("playing");

        cloud.hangUp("bell1");
        awaitMedia("closed 0");
        assertEquals(0, icvss.getIOT().getCallCount());
    }

    /** closing the SDK (sign out, app exit) during a live view hangs the call up: the doorbell is told */
    @Test
    public void closingTheSdkHangsUpAnOpenCall() throws Exception {
        doorbell("bell1", 1014);
        login();
        listDoorbells();
        icvss.brivaroOpenCall("bell1", new Surface(new SurfaceTexture(0)), 1014, 15, false, 0, false, false, 0);
        DoorbellCloud.Device bell = cloud.device("bell1");
        awaitTrue(() -> bell.received.stream()
                .anyMatch(m -> "call".equals(m.optString("method")) && "open".equals(m.optString("state"))));

        // Closing the SDK with the call still open should send the doorbell a call message with
        // the state "close".
        ICVSSInstanceCreator.close();
        awaitTrue(() -> bell.received.stream()
                .anyMatch(m -> "call".equals(m.optString("method")) && "close".equals(m.optString("state"))));
    }

    @Test
    public void anInviteFromAVideoLockConnectsAtOnce() throws Exception {
        doorbell("lock1", 1008);
        login();
        listDoorbells();
        cloud.ring("lock1");
        long end = System.currentTimeMillis() + 10000;
        // A 1008 lock never reports the -1 waiting channel, so the first start event for lock1
        // should already carry a real channel, followed by a picture.
        while (System.currentTimeMillis() < end && media.stream().noneMatch(e -> e.startsWith("start lock1 ") && !e.contains(" -1 "))) {
            Thread.sleep(20);
        }
        assertTrue(media.toString(), media.stream().anyMatch(e -> e.startsWith("start lock1 ") && !e.contains(" -1 ")));
        awaitMedia("picture lock1");
    }

    @Test
    public void readsAndChangesADeviceSettingThroughTheShadowApi() throws Exception {
        DoorbellCloud.Device d = doorbell("bell1", 1014);
        // These values are seeded on the device so the HTTPS reads below can be checked against
        // them.
        d.settings.put("alarm_enable", 0);
        d.settings.put("ringtone_vol", 3);
        login();

        JSONObject read = new JSONObject(get(icvss.brivaroGetDevSettingDetailsUrl("bell1", null)));
        assertEquals(0, read.getInt("code"));
        assertEquals(0, read.getJSONObject("settings").getInt("alarm_enable"));

        // The POST body names only alarm_enable. The second read shows that this key changes while
        // ringtone_vol keeps its seeded 3.
        HttpsURLConnection post = HttpUtils.openPostConnection(icvss.brivaroUpdateDevSettingsUrl("bell1"));
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"alarm_enable\":1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(0, new JSONObject(read(post.getInputStream())).getInt("code"));

        JSONObject again = new JSONObject(get(icvss.brivaroGetDevSettingDetailsUrl("bell1", null)));
        assertEquals(1, again.getJSONObject("settings").getInt("alarm_enable"));
        assertEquals(3, again.getJSONObject("settings").getInt("ringtone_vol"));

        // another user's token does not reach this doorbell
        String foreign = icvss.brivaroGetDevSettingDetailsUrl("bell1", null).replaceAll("token=[^&]*", "token=x");
        assertEquals(4100, new JSONObject(get(foreign)).getInt("code"));
    }

    @Test
    public void zigbeeLockListIsEncodedAndItsAnswerPassedOn() throws Exception {
        DoorbellCloud.Device d = doorbell("bell1", 1014);
        d.locks.put(new JSONObject().put("lid", "lock-7").put("state", 1));
        login();
        icvss.brivaroGetLockList("bell1");
        JSONObject answer = await("locklist", m -> true);
        assertEquals("lock-7", answer.getJSONArray("locks").getJSONObject(0).getString("lid"));
        JSONObject sent = null;
        // Keeps the last locklist message the cloud received from the SDK and checks that it
        // addressed the doorbell by devid.
        for (JSONObject m : cloud.messages()) {
            if ("locklist".equals(m.optString("method"))) {
                sent = m;
            }
        }
        assertEquals("bell1", sent.getString("devid"));
    }

    @Test
    public void theLoginRequestIsLoggedWithoutItsPassword() throws Exception {
        cloud.addUser(USER, "secret123");
        icvss.brivaroLogin(RuntimeEnvironment.getApplication(), SERVER, USER, "secret123", APP_KEY);
        await("login", m -> m.optInt("code") == 4000);
        // Lines the SDK sends are logged under the tag WSClient with the prefix "send: ". The
        // login line must contain the user name but never the password.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("WSClient");
        assertTrue(sent.stream().anyMatch(l -> l.msg.startsWith("send: ") && l.msg.contains(USER)));
        assertFalse(sent.stream().anyMatch(l -> l.msg.contains("secret123")));
    }

    /** the keep-alive ping of the SDK's own TCP link goes out as a ping header, and a ping is answered with a pong */
    @Test
    public void aPingOnTheTcpLinkIsAHeaderAndIsAnsweredWithAPong() throws Exception {
        // Port 0 binds a free loopback port. The SDK's channel connects to it, and peer is the
        // accepted server side, which plays the remote end.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             SocketChannel channel = SocketChannel.open(server.getLocalSocketAddress());
             Socket peer = server.accept();
             Selector selector = Selector.open()) {
            peer.setSoTimeout(5000);
            channel.configureBlocking(false);
            SelectionKey key = channel.register(selector, SelectionKey.OP_READ);
            SocketParser parser = new SocketParser(null, null);
            parser.setSelectionKey(key);

            parser.sendPing();
            // A frame header is four bytes: the type, then a three-byte length. A ping has an
            // empty body, so its length bytes are 0, 0, 0.
            assertArrayEquals(new byte[]{SocketParser.TYPE_PING, 0, 0, 0}, peer.getInputStream().readNBytes(4));
            peer.getOutputStream().write(new byte[]{SocketParser.TYPE_PING, 0, 0, 0});
            // Nothing else drives this parser, so the test waits until the peer's ping is readable
            // and then calls onReadable by hand. The parser should then write back a pong header.
            selector.select(5000);
            parser.onReadable(key);
            assertArrayEquals(new byte[]{SocketParser.TYPE_PONG, 0, 0, 0}, peer.getInputStream().readNBytes(4));
        }
    }

    /** a binary frame on the TCP link reaches the listener as its own bytes, not the parser's whole reused buffer */
    @Test
    public void aShortBinaryFrameIsPassedOnWithItsOwnLength() throws Exception {
        List<byte[]> received = new CopyOnWriteArrayList<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             SocketChannel channel = SocketChannel.open(server.getLocalSocketAddress());
             Socket peer = server.accept();
             Selector selector = Selector.open()) {
            channel.configureBlocking(false);
            SelectionKey key = channel.register(selector, SelectionKey.OP_READ);
            SocketParser parser = new SocketParser(null, new MessageListener() {
                public void onOpen(SimpleWebSocket bs) {
                }

                public void onMessage2(String data) {
                }

                public void onBinary2(byte[] bs) {
                    received.add(bs);
                }

                public void onClose(int code, String reason) {
                }
            });
            parser.setSelectionKey(key);
            // Header length bytes 0, 0, 3 announce a three-byte body, 7, 8, 9. The listener must
            // receive exactly those three bytes.
            peer.getOutputStream().write(new byte[]{SocketParser.TYPE_BINARY, 0, 0, 3, 7, 8, 9});
            long end = System.currentTimeMillis() + 5000;
            // select waits at most 100 ms, and onReadable runs whether or not data arrived. The
            // loop repeats until the listener has a frame or 5 s have passed.
            while (received.isEmpty() && System.currentTimeMillis() < end) {
                selector.select(100);
                parser.onReadable(key);
            }
            assertArrayEquals(new byte[]{7, 8, 9}, received.get(0));
        }
    }

    /** threads sending on one TCP link at once: each frame goes out whole, its header followed by its own body */
    @Test
    public void framesSentFromSeveralThreadsDoNotInterleave() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             SocketChannel channel = SocketChannel.open(server.getLocalSocketAddress());
             Socket peer = server.accept();
             Selector selector = Selector.open()) {
            // With this read timeout, a missing or short frame makes the reader fail within 5 s
            // instead of blocking forever.
            peer.setSoTimeout(5000);
            channel.configureBlocking(false);
            SocketParser parser = new SocketParser(null, null);
            parser.setSelectionKey(channel.register(selector, SelectionKey.OP_READ));
            // Four threads each send 2000 texts of 40 copies of one letter, 8000 frames in total.
            // If two threads' writes interleave, the reader will find either a wrong header or a
            // body mixing two letters.
            for (String body : new String[]{"a".repeat(40), "b".repeat(40), "c".repeat(40), "d".repeat(40)}) {
                new Thread(() -> {
                    for (int i = 0; i < 2000; i++) {
                        try {
                            parser.sendText(body);
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }
            InputStream in = peer.getInputStream();
            for (int i = 0; i < 8000; i++) {
                // Each frame must start with a text header whose length is 40 (0, 0, 40), and the
                // 40 bytes after it must all be the same letter.
                assertArrayEquals(new byte[]{SocketParser.TYPE_TEXT, 0, 0, 40}, in.readNBytes(4));
                String body = new String(in.readNBytes(40), StandardCharsets.UTF_8);
                assertTrue(body, body.equals(body.substring(0, 1).repeat(40)));
            }
        }
    }

    /** the app's hang-up of a call it opened closes that call at the doorbell */
    @Test
    public void hangingUpAnOpenCallClosesItAtTheDoorbell() throws Exception {
        doorbell("bell1", 1014);
        login();
        listDoorbells();
        String sid = icvss.brivaroOpenCall("bell1", new Surface(new SurfaceTexture(0)), 1014, 15, false, 0, false, false, 0);
        DoorbellCloud.Device bell = cloud.device("bell1");
        awaitTrue(() -> bell.received.stream()
                .anyMatch(m -> "call".equals(m.optString("method")) && "open".equals(m.optString("state"))));

        ((ICVSSInstanceImpl) icvss).hangUpCall(sid);
        awaitTrue(() -> bell.received.stream().anyMatch(m -> "call".equals(m.optString("method"))
                && "close".equals(m.optString("state")) && sid.equals(m.optString("sid"))));
    }

    /** a call opened while the cloud link is down ends at once with a network error result */
    @Test
    public void aCallWhoseOpenCannotBeSentEndsWithANetworkError() throws Exception {
        doorbell("bell1", 1014);
        login();
        listDoorbells();
        cloud.stop();
        // The SDK must first notice that the link is down. Clearing messages afterwards keeps any
        // earlier call result from matching.
        awaitTrue(() -> !icvss.brivaroIsLogin());
        messages.clear();
        // Opening a call still returns a sid even though the open request cannot be sent. The
        // failure is reported afterwards as an onCallResult message with code 4003.
        assertNotNull(icvss.brivaroOpenCall("bell1", new Surface(new SurfaceTexture(0)), 1014, 15, false, 0, false, false, 0));
        await("onCallResult", m -> m.optInt("code") == 4003);
    }

    /** a call closed while its media start still waits on the SDK's worker closes that media once it has started */
    @Test
    public void aCallClosedBeforeItsMediaStartedLeavesNoMediaOpen() throws Exception {
        doorbell("lock1", 1008);
        login();
        listDoorbells();
        cloud.ring("lock1");
        awaitTrue(() -> media.stream().anyMatch(e -> e.startsWith("start lock1 ") && !e.contains(" -1 ")));
        // Takes the channel from the last start event for lock1, which reduce((a, b) -> b)
        // selects.
        int channel = Integer.parseInt(media.stream().filter(e -> e.startsWith("start lock1 ")).reduce((a, b) -> b)
                .get().split(" ")[2]);
        // Records how many renderers are open right now, so the check at the end measures only
        // what this call opened and left behind.
        int open = ShadowMediaJNI.OPEN.size();

        CountDownLatch busy = new CountDownLatch(1);
        // This task blocks the TaskExecutor until busy is released. The media start that
        // setSurface queues therefore stays waiting while close runs.
        TaskExecutor.getInstance().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        icvss.getIOT().setSurface(1008, channel, new Surface(new SurfaceTexture(0)));
        icvss.getIOT().close();
        busy.countDown();
        CountDownLatch done = new CountDownLatch(1);
        // A task queued after the others is used to wait until the released work has run. Then the
        // open-renderer count must equal the earlier snapshot, which means the late-started media
        // was destroyed.
        TaskExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(open, ShadowMediaJNI.OPEN.size());
    }

    private static String get(String url) throws Exception {
        return read(HttpUtils.openGetConnection(url).getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        // Reads the whole response as UTF-8 and closes the stream even if the read fails.
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
