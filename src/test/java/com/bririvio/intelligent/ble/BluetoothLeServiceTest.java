/*
 * Tests BluetoothLeService against a lock object brought in range over a LockRadio, with the
 * service bound the way screens bind it. setUp resets the static AppConstant key, token and
 * current action, registers a receiver that records every reply broadcast in order, and binds the
 * service, which is then also the static service. The test order matters: connectByScan links to
 * the lock, getToken stores the lock's token reply in AppConstant.lockToken, and token-bearing
 * commands then copy bytes 3 to 6 of it into their frames. send() writes one encrypted 16-byte
 * frame with AppConstant.curAction set and returns the reply broadcast under that action,
 * decrypted with KEY.
 */
package com.bririvio.intelligent.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.bean.LockLogInfo;
import com.bririvio.intelligent.utils.LockBleRecordUtils;
import com.bririvio.intelligent.utils.AESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth link: the bound service, scanning, connecting and the lock's replies. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    private static final String MAC = "C8:47:8C:10:20:30";
    /**
     * 16 characters, an AES-128 key; the last test shows that a shorter key is refused.
     */
    private static final String KEY = "A1b2C3d4E5f6G7h8";
    /**
     * Every action the service broadcasts is this prefix plus the action name.
     */
    private static final String PREFIX = "com.bririvio.intelligent.";

    private Application app;
    private BleLockStandIn lock;
    private LockRadio radio;
    private BluetoothLeService service;
    /**
     * Filled in broadcast order; last() and send() read from its end.
     */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConstant.bleKey = KEY;
        // Static fields outlive a test, so this keeps a token or action from an earlier test from
        // remaining.
        AppConstant.lockToken = null;
        AppConstant.curAction = "";
        lock = new BleLockStandIn(MAC, "KS-D8-0001", KEY);
        // Puts the lock in range so a scan can find it.
        radio = LockRadio.bringInRange(app, lock);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"ACTION_GATT_CONNECTED", "ACTION_GATT_DISCONNECTED",
                "ACTION_GATT_SERVICES_DISCOVERED", "ACTION_TO_GET_TOKEN", "ACTION_GET_TOKEN", "ACTION_OPEN_LOCK",
                "ACTION_SET_VOLUME", "ACTION_GET_VOLUME", "ACTION_ADD_OPEN_LOCK_PASSWORD",
                "ACTION_DELETE_DOOR_PASS", "ACTION_LOOK_LOCK_PASSWORD", "ACTION_LOOK_LOCK_LOG_TOTAL",
                "ACTION_LOOK_LOCK_LOG_PAGE"}) {
            filter.addAction(PREFIX + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        // bindService as the screens do; the shadow application hands over the app's own service
        BluetoothLeService created = Robolectric.buildService(BluetoothLeService.class).create().get();
        // Registers the created service's binder so the bindService call below is connected to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), created.onBind(null));
        app.bindService(new Intent(app, BluetoothLeService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((BluetoothLeService.LocalBinder) binder).getService();
                // Initialize must succeed before connect or write are used.
                assertTrue(service.initialize());
                BluetoothLeService.setBluetoothLeService(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // Runs the posted onServiceConnected, so service is set when a test begins.
        idle();
    }

    @Test
    public void scansConnectsAndGetsTheToken() {
        connectByScan();

        assertTrue(MyApplication.mConnected);
        assertTrue(MyApplication.cacheDeviceConnected.get(MAC));
        // The connect broadcast is the first one of the test, ahead of discovery and the token
        // request.
        assertEquals(PREFIX + "ACTION_GATT_CONNECTED", received.get(0).getAction());
        assertNotNull(last("ACTION_GATT_SERVICES_DISCOVERED"));
        assertNotNull(last("ACTION_TO_GET_TOKEN"));

        // The token request frame, padded by send() to 32 hex digits.
        String reply = send("ACTION_GET_TOKEN", "0101");
        assertTrue(reply, reply.startsWith("010204"));
        // Hex characters 16 and 17, i.e. byte 8 of the reply.
        assertEquals("00", reply.substring(16, 18));
    }

    @Test
    public void aCommandWithAStaleTokenIsRefused() {
        connectByScan();
        getToken();
        // Changes the first byte token() sends, so the next command carries a token the lock did
        // not issue.
        AppConstant.lockToken[3]++;

        assertTrue(send("ACTION_OPEN_LOCK", "020105" + "00" + token()).startsWith("01030101"));
        getToken();
        // With a fresh token the same command gets the reply that opensTheLockByBluetooth expects.
        assertTrue(send("ACTION_OPEN_LOCK", "020105" + "00" + token()).startsWith("02020100"));
    }

    @Test
    public void opensTheLockByBluetooth() {
        connectByScan();
        getToken();
        // The shared AppConstant array itself, not a copy: the arraycopy below writes token bytes
        // 3 to 6 into its positions 4 to 7.
        byte[] open = AppConstant.commondOpenLock;
        System.arraycopy(AppConstant.lockToken, 3, open, 4, 4);

        // The service uses curAction to name the reply broadcast.
        AppConstant.curAction = PREFIX + "ACTION_OPEN_LOCK";
        assertTrue(service.write(AESUtil.Encrypt(hex(open), AppConstant.bleKey)));
        idle();

        Intent reply = last("ACTION_OPEN_LOCK");
        assertEquals("02020100", AESUtil.Decrypt(reply.getStringExtra(BluetoothLeService.EXTRA_DATA), KEY).substring(0, 8));
    }

    @Test
    public void readsTheLockRecords() {
        connectByScan();
        getToken();
        // An opening first, so the lock holds one record to report.
        send("ACTION_OPEN_LOCK", "020105" + "00" + token());
        final List<String> results = new ArrayList<>();
        final List<LockLogInfo> logs = new ArrayList<>();
        LockBleRecordUtils.CallBackLockLog total = new LockBleRecordUtils.CallBackLockLog() {
            @Override
            public void lockLogsuccess() {
                results.add("total");
            }

            @Override
            public void lockLogfail() {
                results.add("no total");
            }
        };
        LockBleRecordUtils.CallBackData page = new LockBleRecordUtils.CallBackData() {
            @Override
            public void successData(ArrayList<LockLogInfo> lockLogList) {
                logs.addAll(lockLogList);
            }

            @Override
            public void fail() {
                results.add("no page");
            }
        };

        // Each step is a request, followed by its result parsed from the matching reply broadcast.
        LockBleRecordUtils.lookLockLogNew(service, total, app);
        idle();
        LockBleRecordUtils.lookLockLogNewResult(last("ACTION_LOOK_LOCK_LOG_TOTAL")
                .getStringExtra(BluetoothLeService.EXTRA_DATA), app, total);
        LockBleRecordUtils.lookLockLogByPage(0, 10, service, page, app);
        idle();
        LockBleRecordUtils.lookLockLogByPageResult(last("ACTION_LOOK_LOCK_LOG_PAGE")
                .getStringExtra(BluetoothLeService.EXTRA_DATA), app, page);

        // The total step succeeded once and the page step never failed.
        assertEquals("[total]", results.toString());
        assertTrue(MyApplication.isDingyueFee8);
        assertEquals(1, logs.size());
        assertEquals(1, logs.get(0).getLogTypeNum());      // single-mode unlock
        assertEquals(4, logs.get(0).getLogFromNum());      // from the app over Bluetooth
        assertEquals("1", logs.get(0).getLogId());
        // The record's timestamp is in seconds and was made within the last minute.
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(logs.get(0).getTimestamp());
        assertTrue(age >= 0 && age < 60);
    }

    @Test
    public void setsTheVolume() {
        connectByScan();
        getToken();

        // The set reply echoes 03 and a later read returns it; setting 07 gets a reply ending in
        // ff instead.
        assertTrue(send("ACTION_SET_VOLUME", "11010601" + "03" + token()).startsWith("11020103"));
        assertTrue(send("ACTION_GET_VOLUME", "11010600" + "00" + token()).startsWith("11020103"));
        assertTrue(send("ACTION_SET_VOLUME", "11010601" + "07" + token()).startsWith("110201ff"));
    }

    @Test
    public void addsAndDeletesAPasswordOnTheLock() {
        connectByScan();
        getToken();

        String added = send("ACTION_ADD_OPEN_LOCK_PASSWORD", "0f010bff" + "06" + "123456" + "000000" + token() + "00");
        assertTrue(added, added.startsWith("0f020200"));
        // The slot index is byte 4 of the add reply.
        String index = added.substring(8, 10);
        // Adding the same password again gets a different reply.
        assertTrue(send("ACTION_ADD_OPEN_LOCK_PASSWORD", "0f010bff" + "06" + "123456" + "000000" + token() + "00")
                .startsWith("0f020203"));
        String looked = send("ACTION_LOOK_LOCK_PASSWORD", "0f0905" + index + token() + "0000000000000000");
        // The lookup returns the length byte 06 followed by the digits.
        assertEquals("06123456", looked.substring(8, 16));

        assertTrue(send("ACTION_DELETE_DOOR_PASS", "0f0305" + index + token() + "0000000000000000").startsWith("0f040100"));
        // A second delete of the same slot gets a different reply.
        assertTrue(send("ACTION_DELETE_DOOR_PASS", "0f0305" + index + token() + "0000000000000000").startsWith("0f040101"));
    }

    @Test
    public void disconnectingMarksTheLinkDown() {
        connectByScan();

        service.disconnect();
        idle();

        assertFalse(MyApplication.mConnected);
        assertNotNull(last("ACTION_GATT_DISCONNECTED"));
        // After close, write returns false.
        service.close();
        assertFalse(service.write(new byte[16]));
    }

    @Test
    public void aesRoundTripGivesLowerCaseHex() {
        // 32 hex digits, exactly one 16-byte block.
        String plain = "0f010bff0612345600000000AABBCC00";
        byte[] cipher = AESUtil.Encrypt(plain, KEY);

        assertEquals(16, cipher.length);
        // Decrypt returns lower-case hex, so the upper-case AABBCC comes back as aabbcc.
        assertEquals(plain.toLowerCase(), AESUtil.Decrypt(hex(cipher), KEY));
        assertNull(AESUtil.Encrypt("0101", KEY));          // not a whole block
        assertNull(AESUtil.Encrypt(plain, "short"));       // not an AES key
        assertNull(AESUtil.Decrypt(hex(cipher), null));
        // A key differing only in its last character does not give back the plain text.
        assertFalse(plain.toLowerCase().equals(AESUtil.Decrypt(hex(cipher), "A1b2C3d4E5f6G7h9")));
    }

    /** The screens' path: scan, connect on the lock's address, wait for the link. */
    private void connectByScan() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothAdapter.LeScanCallback scan = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(android.bluetooth.BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Compared upper-cased, so the match holds whatever case the address comes in.
                if (device.getAddress().toUpperCase().equals(MAC)) {
                    // Scanning stops on the first match, and any earlier GATT link is closed
                    // before connecting.
                    adapter.stopLeScan(this);
                    service.close();
                    assertTrue(service.connect(MAC));
                }
            }
        };
        adapter.startLeScan(scan);
        // The advertisement fires the scan callback; idle then runs the connect and the broadcasts
        // that follow.
        radio.advertise();
        idle();
    }

    private void getToken() {
        String reply = send("ACTION_GET_TOKEN", "0101");
        // Keeps the whole reply as bytes; token() reads bytes 3 to 6 of it.
        AppConstant.lockToken = AESUtil.toByteArray(reply);
    }

    private String token() {
        // Four token bytes as 8 hex digits, e.g. bytes 0a 1b 2c 3d give "0a1b2c3d".
        return hex(new byte[]{AppConstant.lockToken[3], AppConstant.lockToken[4],
                AppConstant.lockToken[5], AppConstant.lockToken[6]});
    }

    /** Writes a plain frame (zero padded) encrypted, returns the decrypted reply under the action. */
    private String send(String action, String frame) {
        StringBuilder padded = new StringBuilder(frame);
        // Pads with zeros to 32 hex digits, so "0101" becomes one 16-byte block.
        while (padded.length() < 32) {
            padded.append('0');
        }
        // Set before writing, so the reply is broadcast under this action.
        AppConstant.curAction = PREFIX + action;
        int before = received.size();
        assertTrue(service.write(AESUtil.Encrypt(padded.toString(), AppConstant.bleKey)));
        idle();
        // At least one new broadcast must have arrived, and the newest must carry the action.
        assertTrue("no reply for " + action, received.size() > before);
        Intent reply = received.get(received.size() - 1);
        assertEquals(PREFIX + action, reply.getAction());
        return AESUtil.Decrypt(reply.getStringExtra(BluetoothLeService.EXTRA_DATA), KEY);
    }

    private Intent last(String action) {
        // Searches from the newest broadcast back, and returns null when the action never came.
        for (int i = received.size() - 1; i >= 0; i--) {
            if ((PREFIX + action).equals(received.get(i).getAction())) {
                return received.get(i);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes to two digits, e.g. (byte) 0xff gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
