/*
 * Stand-in for the Bluetooth smart lock (a device that can't be had here). It is the GATT peer of
 * activity.BluetoothLeService: it advertises, offers the lock's GATT service, takes the commands
 * written to it and answers with the notifications the screens parse (AES as utils.AESUtil does,
 * with the lock's bleKey). Its state (token, passwords, fingerprints, cards, volume, clock,
 * records) lives in memory and is changed by the commands.
 */
package com.bririvio.intelligent.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.bririvio.intelligent.activity.BluetoothLeService;
import com.bririvio.intelligent.utils.AESUtil;
import com.bririvio.intelligent.ymodem.CRC16;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class BleLockStandIn {

    private static final String TAG = "BleLockStandIn";

    private static final int SLOTS = 100;
    private static final int TYPE_OPEN = 1;
    private static final int TYPE_DELETE = 3;
    private static final int TYPE_ADD = 4;
    private static final int TYPE_SET_TIME = 10;
    private static final int TYPE_VOICE_ON = 13;
    private static final int TYPE_VOICE_OFF = 14;
    private static final int TYPE_MODIFY = 20;
    private static final int FROM_PASSWORD = 1;
    private static final int FROM_FINGERPRINT = 2;
    private static final int FROM_CARD = 3;
    private static final int FROM_APP = 4;

    /** A notification of the lock on one of its characteristics. */
    public static class Notification {
        public final UUID characteristic;
        public final byte[] value;

        Notification(UUID characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    private final String address;
    private final String name;
    private final String bleKey;
    private final SecureRandom random = new SecureRandom();
    private final Set<UUID> subscribed = new HashSet<>();

    private byte[] token;
    private boolean factoryState = false;
    private final int battery = 86;
    private final int hardwareVersion = 1;
    private final int softwareVersion = 0x0105;
    private int volume = 2;
    private boolean voiceOn = true;
    private long clockOffset = 0;
    private int handsets = 0;
    private final TreeMap<Integer, String> passwords = new TreeMap<>();
    private final TreeMap<Integer, long[]> passwordTimes = new TreeMap<>();
    private final TreeMap<Integer, Integer> fingerprints = new TreeMap<>();
    private final TreeMap<Integer, Integer> cards = new TreeMap<>();
    private final TreeMap<Integer, Integer> faces = new TreeMap<>();
    private final List<byte[]> records = new ArrayList<>();

    private ByteArrayOutputStream firmware;
    private int firmwareLength;
    private int firmwareCrc;
    private int firmwarePackets;

    public BleLockStandIn(String address, String name, String bleKey) {
        this.address = address.toUpperCase();
        this.name = name;
        this.bleKey = bleKey;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** The remotes paired with the lock. */
    public int getHandsets() {
        return handsets;
    }

    /** Advertising data: flags, 16-bit service fee7, complete name, manufacturer data 0x0201. */
    public byte[] getScanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        out.write(new byte[]{0x03, 0x03, (byte) 0xe7, (byte) 0xfe}, 0, 4);
        byte[] nameBytes = name.getBytes();
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        // company 0x0201, then [6] battery, [7] CSQ, [8] CEREG, [9] REG_FLAG, [10..11] SNR
        byte[] manufacturer = {(byte) 0xff, 0x01, 0x02, 0, 0, 0, 0, (byte) battery, 0, 0, 0, 0, 0};
        out.write(manufacturer.length);
        out.write(manufacturer, 0, manufacturer.length);
        return out.toByteArray();
    }

    /** The lock's GATT table, a fresh copy for each connection. */
    public BluetoothGattService newGattService() {
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.UUID_LOCK_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_LOCK_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notifying(BluetoothLeService.UUID_LOCK_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_LOCK_WRITE_FINGER,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notifying(BluetoothLeService.UUID_LOCK_READ_FINGER));
        return service;
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.UUID_CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /** The client wrote the notification switch (CCCD) of a characteristic. */
    public List<Notification> onDescriptorWrite(UUID characteristic, byte[] value) {
        List<Notification> out = new ArrayList<>();
        if (value != null && value.length > 0 && value[0] != 0) {
            subscribed.add(characteristic);
            if (firmware != null && firmware.size() == 0 && firmwareLength == 0
                    && BluetoothLeService.UUID_LOCK_READ_FINGER.equals(characteristic)) {
                // upgrade started before the channel was opened: say it is ready now
                notify(out, characteristic, AESUtil.toByteArray("02aa55"));
            }
        } else {
            subscribed.remove(characteristic);
        }
        return out;
    }

    /** The link went down: the session token is gone. */
    public void onDisconnected() {
        token = null;
        subscribed.clear();
    }

    /** The client wrote to a characteristic; returns the notifications the lock sends back. */
    public List<Notification> onWrite(UUID characteristic, byte[] value) {
        List<Notification> out = new ArrayList<>();
        if (BluetoothLeService.UUID_LOCK_WRITE.equals(characteristic)) {
            String plain = AESUtil.Decrypt(hex(value), bleKey);
            if (plain == null) {
                Log.w(TAG, "onWrite: cannot decrypt " + hex(value));
                return out;
            }
            Log.d(TAG, "command " + plain);
            byte[] frame = AESUtil.toByteArray(plain);
            for (String reply : command(frame)) {
                if (reply.startsWith("1704") || reply.equals("02aa55")) {
                    notify(out, BluetoothLeService.UUID_LOCK_READ_FINGER, AESUtil.toByteArray(reply));
                } else {
                    notify(out, BluetoothLeService.UUID_LOCK_READ, AESUtil.Encrypt(pad(reply), bleKey));
                }
            }
        } else if (BluetoothLeService.UUID_LOCK_WRITE_FINGER.equals(characteristic)) {
            String reply = upgrade(value);
            if (reply != null) {
                notify(out, BluetoothLeService.UUID_LOCK_READ_FINGER, AESUtil.toByteArray(reply));
            }
        }
        return out;
    }

    private void notify(List<Notification> out, UUID characteristic, byte[] value) {
        if (subscribed.contains(characteristic)) {
            out.add(new Notification(characteristic, value));
        } else {
            Log.w(TAG, "notification dropped, not subscribed: " + characteristic);
        }
    }

    private List<String> command(byte[] f) {
        List<String> replies = new ArrayList<>();
        int cmd = (f[0] & 0xff) << 8 | (f[1] & 0xff);
        if (cmd == 0x0101) {
            token = new byte[4];
            random.nextBytes(token);
            replies.add("010204" + hex(token) + "00" + "00");
            return replies;
        }
        int at = tokenAt(cmd, f);
        if (at < 0) {
            Log.w(TAG, "unknown command " + hex(f));
            return replies;
        }
        if (token == null || !Arrays.equals(token, Arrays.copyOfRange(f, at, at + 4))) {
            replies.add("01030101");
            return replies;
        }
        switch (cmd) {
            case 0x0201: //开锁
                record(TYPE_OPEN, FROM_APP << 4, 1, 0);
                replies.add("02020100");
                break;
            case 0x0205: //确认门锁：开始，随后按 SET 键
                replies.add("02060100");
                replies.add("0207080001c0000000000000");
                break;
            case 0x020a: //锁体绑定
                replies.add("020b0100");
                break;
            case 0x0401: //电量
                replies.add("040203" + b(0) + b(0) + b(battery));
                break;
            case 0x0901: //查询时间
                replies.add("090204" + hex(int4(now())));
                break;
            case 0x0903: //对时
                clockOffset = uint(f, 4) - System.currentTimeMillis() / 1000;
                record(TYPE_SET_TIME, FROM_APP << 4, 0, 0);
                replies.add("09040100");
                break;
            case 0x0d01: //恢复出厂
                passwords.clear();
                fingerprints.clear();
                cards.clear();
                faces.clear();
                records.clear();
                factoryState = true;
                replies.add("0d020100");
                break;
            case 0x0e01: //版本
                replies.add("0e0206" + b(hardwareVersion) + b(0) + String.format("%04x", softwareVersion));
                break;
            case 0x0f01: //新增密码
                replies.add(addPassword(f));
                break;
            case 0x0f03: { //删除密码
                int index = f[3] & 0xff;
                if (passwords.remove(index) != null) {
                    passwordTimes.remove(index);
                    record(TYPE_DELETE, FROM_PASSWORD, 0, index);
                    replies.add("0f040100");
                } else {
                    replies.add("0f040101");
                }
                break;
            }
            case 0x0f05: //修改密码
                replies.add(modifyPassword(f));
                break;
            case 0x0f07: { //密码有效期
                int index = f[3] & 0xff;
                if (passwords.containsKey(index)) {
                    passwordTimes.put(index, new long[]{uint(f, 4), uint(f, 8)});
                    replies.add("0f080100");
                } else {
                    replies.add("0f080101");
                }
                break;
            }
            case 0x0f09: { //查询密码
                int index = f[3] & 0xff;
                String pass = index == 0xff ? (passwords.isEmpty() ? "" : passwords.firstEntry().getValue())
                        : (passwords.containsKey(index) ? passwords.get(index) : "");
                replies.add("0f0a08" + b(index) + b(pass.length()) + pass);
                break;
            }
            case 0x1101: //音量
                if (f[3] == 1) {
                    int level = f[4] & 0xff;
                    if (level > 3) {
                        replies.add("110201ff");
                        break;
                    }
                    volume = level;
                }
                replies.add("110201" + b(volume));
                break;
            case 0x1103: //音量开关
                if (f[3] == 1) {
                    voiceOn = f[4] != 0;
                    record(voiceOn ? TYPE_VOICE_ON : TYPE_VOICE_OFF, FROM_APP << 4, 0, 0);
                }
                replies.add("110401" + b(voiceOn ? 1 : 0));
                break;
            case 0x1111: //出厂状态
                replies.add(factoryState ? "11120100" : "11120101");
                break;
            case 0x1201: //开始蓝牙升级
                replies.add("12020100");
                firmware = new ByteArrayOutputStream();
                firmwareLength = 0;
                if (subscribed.contains(BluetoothLeService.UUID_LOCK_READ_FINGER)) {
                    replies.add("02aa55");
                }
                break;
            case 0x130c: //卡片有效期
                replies.add(cards.containsKey(f[7] & 0xff) ? "130d0100" : "130d0101");
                break;
            case 0x1306: { //删除卡片
                int index = f[7] & 0xff;
                if (cards.remove(index) != null) {
                    record(TYPE_DELETE, FROM_CARD, 0, index);
                    replies.add("13070100");
                } else {
                    replies.add("13070101");
                }
                break;
            }
            case 0x1401: //录入指纹：开始，随后 8 次按压
                replies.addAll(addFingerprint(f[7] & 0xff));
                break;
            case 0x1404: { //删除指纹
                int index = f[7] & 0xff;
                if (fingerprints.remove(index) != null || index == 0) {
                    record(TYPE_DELETE, FROM_FINGERPRINT, index, 0);
                    replies.add("14050100");
                } else {
                    replies.add("14050101");
                }
                break;
            }
            case 0x140a: //下载指纹模板
                replies.add("140b0200");
                replies.add("140c0103");
                break;
            case 0x140f: //指纹有效期
                replies.add(fingerprints.containsKey(f[7] & 0xff) ? "14100100" : "14100101");
                break;
            case 0x1416: //退出录入
                replies.add("14170100");
                break;
            case 0x1701: //日志总数（小端）
                replies.add(records.isEmpty() ? "17020000" : "170202" + hex(le2(records.size())));
                break;
            case 0x1703: //日志分页（明文，升级通道）
                replies.add(logPage(f[7] & 0xff | (f[8] & 0xff) << 8, f[9] & 0xff | (f[10] & 0xff) << 8));
                break;
            case 0x180f: //人脸有效期
                replies.add(faces.containsKey(f[7] & 0xff) ? "18100100" : "18100101");
                break;
            case 0x1b01: //添加遥控
                handsets++;
                replies.add("1b020100");
                break;
            case 0x1d01: //清空遥控
                handsets = 0;
                replies.add("1d020100");
                break;
            case 0x1f03: //删除循环密码
                replies.add("1f040100");
                break;
            case 0x5000: //已录指纹次数
                replies.add("500101" + b(fingerprints.size()));
                break;
            default:
                break;
        }
        return replies;
    }

    /** Where each command carries the session token. */
    private static int tokenAt(int cmd, byte[] f) {
        switch (cmd) {
            case 0x0201:
            case 0x0f03:
            case 0x0f09:
            case 0x1f03:
                return 4;
            case 0x0903:
                return 8;
            case 0x0f01:
            case 0x0f05:
                return 11;
            case 0x0f07:
                return 12;
            case 0x1101:
            case 0x1103:
                return 5;
            case 0x0205: case 0x020a: case 0x0401: case 0x0901: case 0x0d01: case 0x0e01: case 0x1111:
            case 0x1201: case 0x130c: case 0x1306: case 0x1401: case 0x1404: case 0x140a: case 0x140f:
            case 0x1416: case 0x1701: case 0x1703: case 0x180f: case 0x1b01: case 0x1d01: case 0x5000:
                return 3;
            default:
                return -1;
        }
    }

    private String addPassword(byte[] f) {
        String pass = digits(f);
        if (pass == null) {
            return "0f020201";
        }
        if (passwords.containsValue(pass)) {
            return "0f020203";
        }
        int index = -1;
        for (int i = 1; i < SLOTS; i++) {
            if (!passwords.containsKey(i)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return "0f020202";
        }
        passwords.put(index, pass);
        record(TYPE_ADD, FROM_PASSWORD, 0, index);
        return "0f020200" + b(index);
    }

    private String modifyPassword(byte[] f) {
        int index = f[3] & 0xff;
        String pass = digits(f);
        if (pass == null) {
            return "0f060101";
        }
        if (!passwords.containsKey(index)) {
            return "0f060104";
        }
        for (Integer other : passwords.keySet()) {
            if (other != index && passwords.get(other).equals(pass)) {
                return "0f060103";
            }
        }
        passwords.put(index, pass);
        record(TYPE_MODIFY, FROM_PASSWORD, 0, index);
        return "0f060100";
    }

    /** [4] length, [5..10] the digits as hex nibbles, zero padded; null if the length is wrong. */
    private static String digits(byte[] f) {
        int length = f[4] & 0xff;
        if (length < 6 || length > 12) {
            return null;
        }
        String pass = hex(Arrays.copyOfRange(f, 5, 11)).substring(0, length);
        return pass.matches("[0-9]+") ? pass : null;
    }

    private List<String> addFingerprint(int type) {
        List<String> replies = new ArrayList<>();
        int admins = 0;
        for (int t : fingerprints.values()) {
            if (t == 1) {
                admins++;
            }
        }
        if (type == 1 && admins >= 10) {
            replies.add("14020201");
            return replies;
        }
        if (type == 2 && admins == 0 && !fingerprints.isEmpty()) {
            replies.add("14020202");
            return replies;
        }
        int index = -1;
        for (int i = 1; i < SLOTS; i++) {
            if (!fingerprints.containsKey(i)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            replies.add("14020203");
            return replies;
        }
        replies.add("14020200");
        // the finger is laid on the sensor eight times
        for (int press = 1; press < 8; press++) {
            replies.add("14030201" + b(press));
        }
        fingerprints.put(index, type);
        record(TYPE_ADD, FROM_FINGERPRINT, index, 0);
        replies.add("14030203" + b(index));
        return replies;
    }

    /** Records are 8 bytes: [0..3] time LE, [4] source nibbles, [5] id, [6] type, [7] id2. */
    private void record(int type, int source, int id, int id2) {
        byte[] record = new byte[8];
        System.arraycopy(le4(now()), 0, record, 0, 4);
        record[4] = (byte) source;
        record[5] = (byte) id;
        record[6] = (byte) type;
        record[7] = (byte) id2;
        records.add(0, record);
    }

    /** 1704 + start LE + count LE + 0000, then the records, newest first. */
    private String logPage(int start, int count) {
        int from = Math.min(start, records.size());
        int to = Math.min(records.size(), from + count);
        if (from >= to) {
            return "17020000";
        }
        StringBuilder page = new StringBuilder("1704" + hex(le2(from)) + hex(le2(to - from)) + "0000");
        for (int i = from; i < to; i++) {
            page.append(hex(records.get(i)));
        }
        return page.toString();
    }

    /**
     * Firmware over the upgrade channel: info packet (02 + 0001 + file CRC + ... + length LE at
     * [69..72] + packet CRC), then packet n asked as 02bb + n LE, answered 02 + n LE + 256 bytes
     * + CRC; f1 when the whole file checks, f2 when it does not.
     */
    private String upgrade(byte[] packet) {
        if (firmware == null || packet == null || packet.length < 5) {
            return null;
        }
        CRC16 crc16 = new CRC16();
        int crc = packet[packet.length - 2] & 0xff | (packet[packet.length - 1] & 0xff) << 8;
        if (crc16.calcCRC(packet, 0, packet.length - 2) != crc) {
            return "f2";
        }
        if (packet.length == 261 && packet[1] == 0x00 && packet[2] == 0x01 && firmwareLength == 0) {
            firmwareCrc = packet[3] & 0xff | (packet[4] & 0xff) << 8;
            firmwareLength = (int) (packet[69] & 0xff | (packet[70] & 0xff) << 8
                    | (packet[71] & 0xff) << 16 | (long) (packet[72] & 0xff) << 24);
            firmwarePackets = (firmwareLength + 255) / 256;
            return "02bb" + hex(le2(0));
        }
        int no = packet[1] & 0xff | (packet[2] & 0xff) << 8;
        if (no != firmware.size() / 256) {
            return "02bb" + hex(le2(firmware.size() / 256));
        }
        firmware.write(packet, 3, packet.length - 5);
        if (no + 1 < firmwarePackets) {
            return "02bb" + hex(le2(no + 1));
        }
        byte[] file = Arrays.copyOf(firmware.toByteArray(), firmwareLength);
        firmware = null;
        firmwareLength = 0;
        return (crc16.calcCRC(file) & 0xffff) == firmwareCrc ? "f1" : "f2";
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private static long uint(byte[] f, int at) {
        return (f[at] & 0xffL) << 24 | (f[at + 1] & 0xffL) << 16 | (f[at + 2] & 0xffL) << 8 | (f[at + 3] & 0xffL);
    }

    private static byte[] int4(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] le4(long v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] le2(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    private static String b(int v) {
        return String.format("%02x", v & 0xff);
    }

    private static String pad(String hex) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < 32) {
            sb.append('0');
        }
        return sb.substring(0, 32);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
