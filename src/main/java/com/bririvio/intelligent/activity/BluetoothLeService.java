/*
 * Keeps one GATT client to a single lock, and screens talk to it through the binder or the static
 * instance. The connection runs in a fixed order. connect() opens GATT, and the connected callback
 * starts service discovery. Discovery stores the lock's characteristics, then asks for a larger
 * MTU. The MTU reply, or its absence, leads to subscribing to the command channel. When that
 * descriptor write succeeds, ACTION_TO_GET_TOKEN is broadcast. State changes are mirrored into
 * MyApplication flags, and each notification is turned into a hex string and broadcast with the
 * action taken from AppConstant.curAction.
 */
package com.bririvio.intelligent.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.ble.AppConstant;

import java.util.UUID;

/**
 * 与一把蓝牙锁的 GATT 连接：连接、发现服务、订阅通知、写命令。
 * 锁的每条通知以写命令前界面设置的 AppConstant.curAction 广播，数据为十六进制字符串（EXTRA_DATA）。
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {

    private final static String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "com.bririvio.intelligent.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.bririvio.intelligent.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.bririvio.intelligent.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.bririvio.intelligent.ACTION_DATA_AVAILABLE";
    public final static String ACTION_TO_GET_TOKEN = "com.bririvio.intelligent.ACTION_TO_GET_TOKEN";
    public final static String EXTRA_DATA = "com.bririvio.intelligent.EXTRA_DATA";

    /** 锁的服务与特征值：命令写 / 命令通知，升级（指纹）写 / 通知 */
    public final static UUID UUID_LOCK_SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_LOCK_WRITE = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_LOCK_READ = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_LOCK_WRITE_FINGER = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_LOCK_READ_FINGER = UUID.fromString("0000fee8-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * A negotiated MTU of 247 gives MTU_MAX = 244 in onMtuChanged, since 3 bytes of each packet
     * are ATT header.
     */
    private final static int MTU_REQUEST = 247;
    /** 当前可写的最大数据长度（MTU - 3） */
    public static int MTU_MAX = 20;
    /** 升级（指纹）通道的通知特征值，发现服务后可用 */
    public static BluetoothGattCharacteristic characteristicLockReadFinger;

    /**
     * Set by onCreate only when no instance is held, and cleared by onDestroy only when it still
     * points at the service being destroyed, so an older instance cannot clear a newer one.
     */
    private static BluetoothLeService mBluetoothLeService;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic characteristicLockWrite;
    private BluetoothGattCharacteristic characteristicLockRead;
    private BluetoothGattCharacteristic characteristicLockWriteFinger;

    private final IBinder mBinder = new LocalBinder();

    public static BluetoothLeService getInstance() {
        return mBluetoothLeService;
    }

    public static void setBluetoothLeService(BluetoothLeService service) {
        mBluetoothLeService = service;
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mBluetoothLeService == null) {
            mBluetoothLeService = this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // 界面解绑后关闭连接，释放 GATT 资源
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBluetoothLeService == this) {
            mBluetoothLeService = null;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange: status=" + status + " newState=" + newState);
            // Marks the link up and records the address in upper case in cacheDeviceConnected.
            // Discovery must run before any characteristic exists to write to.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                MyApplication.mConnected = true;
                MyApplication.cacheDeviceConnected.put(gatt.getDevice().getAddress().toUpperCase(), true);
                broadcastUpdate(ACTION_GATT_CONNECTED);
                Log.i(TAG, "Connected to GATT server, discoverServices: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Both flags drop on disconnect. The finger-channel subscription must be redone on
                // the next connection.
                MyApplication.mConnected = false;
                MyApplication.isDingyueFee8 = false;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
                Log.i(TAG, "Disconnected from GATT server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                return;
            }
            // If the lock service is missing, the characteristic fields stay as they were, no
            // SERVICES_DISCOVERED broadcast is sent, and nothing is subscribed.
            BluetoothGattService service = gatt.getService(UUID_LOCK_SERVICE);
            if (service == null) {
                Log.w(TAG, "onServicesDiscovered: lock service not found");
                return;
            }
            characteristicLockWrite = service.getCharacteristic(UUID_LOCK_WRITE);
            characteristicLockRead = service.getCharacteristic(UUID_LOCK_READ);
            characteristicLockWriteFinger = service.getCharacteristic(UUID_LOCK_WRITE_FINGER);
            // Static, unlike the other three, so screens can pass it to enableNotificationFinger
            // after discovery; close() sets it back to null.
            characteristicLockReadFinger = service.getCharacteristic(UUID_LOCK_READ_FINGER);
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            // 先协商 MTU，再订阅命令通知
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !gatt.requestMtu(MTU_REQUEST)) {
                enableNotification(gatt, characteristicLockRead);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // On a failed exchange MTU_MAX keeps its previous value, but the command channel is
            // still subscribed so the connection flow continues.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MTU_MAX = mtu - 3;
            }
            Log.d(TAG, "onMtuChanged: mtu=" + mtu + " MTU_MAX=" + MTU_MAX);
            enableNotification(gatt, characteristicLockRead);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            Log.d(TAG, "onDescriptorWrite: " + uuid + " status=" + status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // Only a successful write of the client configuration descriptor reaches here, so the
            // token request is announced only once notifications on the command channel are
            // actually on.
            if (UUID_LOCK_READ.equals(uuid)) {
                // 通知已订阅，通知界面获取 token
                broadcastUpdate(ACTION_TO_GET_TOKEN);
            } else if (UUID_LOCK_READ_FINGER.equals(uuid)) {
                MyApplication.isDingyueFee8 = true;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "onCharacteristicWrite: " + characteristic.getUuid() + " status=" + status);
        }

        // From API 33 the framework delivers the value as an argument to this overload; older
        // releases call the overload below, which reads the characteristic's cached value.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastUpdate(value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(characteristic.getValue());
        }
    };

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // Setting the package limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 锁的通知按 AppConstant.curAction 广播；未设置时用 ACTION_DATA_AVAILABLE
     */
    private void broadcastUpdate(byte[] data) {
        // The action is read when each notification arrives, so a reply is broadcast with whatever
        // curAction a screen set last, which may be set before the write.
        String action = TextUtils.isEmpty(AppConstant.curAction) ? ACTION_DATA_AVAILABLE : AppConstant.curAction;
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // Null or empty data still sends the broadcast, only without EXTRA_DATA.
        if (data != null && data.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(data.length * 2);
            for (byte byteChar : data) {
                // Masking with 0xff turns each signed byte into 0..255 before formatting, so the
                // bytes 0x0A and 0xFF become "0aff": two lower-case hex digits per byte.
                stringBuilder.append(String.format("%02x", byteChar & 0xff));
            }
            intent.putExtra(EXTRA_DATA, stringBuilder.toString());
        }
        Log.d(TAG, "broadcastUpdate: " + action + " " + intent.getStringExtra(EXTRA_DATA));
        sendBroadcast(intent);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        // The adapter is fetched again on every call, while the manager is cached after the first
        // success.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device (upper case).
     * @return true if the connection is initiated; the result arrives as ACTION_GATT_CONNECTED.
     */
    public boolean connect(final String address) {
        // A first connect runs initialize() lazily; it fails with false if there is no Bluetooth
        // manager or adapter.
        if (mBluetoothAdapter == null && !initialize()) {
            return false;
        }
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "connect: unspecified or invalid address " + address);
            return false;
        }
        // Previously connected device.  Try to reconnect.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            return mBluetoothGatt.connect();
        }
        // Any client for a different address is released first, so only one GATT client exists at
        // a time.
        close();
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for the LE transport from API 23, so a dual-mode device is not reached over
            // classic Bluetooth; autoConnect is false, so a direct connection is attempted now.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        }
        Log.d(TAG, "Trying to create a new connection.");
        // The address is recorded even when connectGatt returns null; the null client then makes
        // the next connect to the same address take the new-connection path again.
        mBluetoothDeviceAddress = address;
        return mBluetoothGatt != null;
    }

    /**
     * Disconnects an existing connection; the result arrives as ACTION_GATT_DISCONNECTED.
     */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothGatt not initialized");
            return;
        }
        // The client stays open after this, so connect() to the same address can reuse it; close()
        // is what releases it.
        mBluetoothGatt.disconnect();
    }

    /**
     * Releases the GATT client; no callback follows, so the link is marked down here.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // After close() the framework sends no disconnect callback, which is why the flags and
        // characteristic fields are reset here by hand.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
        characteristicLockWrite = null;
        characteristicLockRead = null;
        characteristicLockWriteFinger = null;
        characteristicLockReadFinger = null;
        MyApplication.mConnected = false;
        MyApplication.isDingyueFee8 = false;
    }

    /**
     * 写命令（16 字节加密帧）到命令特征值
     */
    public boolean write(byte[] value) {
        // Returns false before discovery has found the command characteristic, or after close(),
        // because the characteristic is then null.
        return writeCharacteristic(characteristicLockWrite, value);
    }

    /**
     * 写原始数据到升级（指纹）特征值
     */
    public boolean writeFinger(byte[] value) {
        return writeCharacteristic(characteristicLockWriteFinger, value);
    }

    /**
     * 订阅升级（指纹）通道的通知
     */
    public void enableNotificationFinger(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothGatt not initialized");
            return;
        }
        enableNotification(mBluetoothGatt, characteristic);
    }

    private boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        // True means only that the write was queued; the lock's acknowledgement arrives later in
        // onCharacteristicWrite, and any reply comes as a notification.
        if (mBluetoothGatt == null || characteristic == null || value == null) {
            Log.w(TAG, "write: not connected or nothing to write");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the value goes in the call itself and the method returns a status code,
            // which is compared with GATT_SUCCESS to keep the same boolean result as the older
            // path.
            return mBluetoothGatt.writeCharacteristic(characteristic, value,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS;
        }
        characteristic.setValue(value);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Turning on notification locally is not enough, so the client configuration descriptor on the
     * lock must also be written. That write completes in onDescriptorWrite, which then either
     * announces the token step or sets isDingyueFee8.
     */
    private void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Log.w(TAG, "enableNotification: characteristic not found");
            return;
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            Log.w(TAG, "enableNotification: refused for " + characteristic.getUuid());
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CHARACTERISTIC_CONFIG);
        // Without the descriptor, only the local switch is on and onDescriptorWrite never runs for
        // this characteristic.
        if (descriptor == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }
}
