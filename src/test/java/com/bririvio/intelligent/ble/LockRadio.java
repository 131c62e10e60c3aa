/*
 * Connects Robolectric's Bluetooth adapter and one remote device to a BleLockStandIn, so that app
 * code scanning and connecting over LE talks to the lock. The constructor enables the adapter,
 * creates the device for the lock's address, and sets an interceptor on that device. advertise()
 * then hands the device to every registered LeScanCallback. When the app calls connectGatt on that
 * device, attach() gives the GATT handle the lock's service and puts Air in front of the app's
 * callback. Air forwards each event to the app, passes writes to the lock, and posts the lock's
 * replies back as notifications. bringInRange must run before the app connects, because the
 * interceptor is only set in the constructor.
 */
package com.bririvio.intelligent.ble;

import static org.robolectric.Shadows.shadowOf;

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
import android.os.Handler;
import android.os.Looper;

import com.bririvio.intelligent.activity.BluetoothLeService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;

/**
 * The air between the phone and the stand-in lock under Robolectric: the lock's advertisement
 * reaches the running LE scans, a connectGatt to its address gets the lock's GATT service, and
 * what the app writes reaches the lock, whose notifications come back through the app's own
 * BluetoothGattCallback on the main looper.
 */
public class LockRadio {

    private final BleLockStandIn lock;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    /**
     * Every reply and the delayed connect are posted here, so they run only when the test idles
     * the main looper.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private LockRadio(Context context, BleLockStandIn lock) {
        this.lock = lock;
        this.adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow adapter is switched on, so the app sees Bluetooth as enabled.
        shadowOf(adapter).setEnabled(true);
        // This is the same object advertise() passes to the scan callbacks, so when the app calls
        // connectGatt on it, the interceptor set below runs.
        this.device = adapter.getRemoteDevice(lock.getAddress());
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(lock.getName());
        // attach runs on each connectGatt to this device and receives the new BluetoothGatt.
        shadowDevice.setGattConnectionInterceptor(this::attach);
    }

    /** Puts the lock in range of the phone. */
    public static LockRadio bringInRange(Context context, BleLockStandIn lock) {
        return new LockRadio(context, lock);
    }

    /** The lock advertises once: every running LE scan sees it. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            // The value -60 is passed as the RSSI argument, and the lock's scan record is passed
            // unchanged.
            callback.onLeScan(device, -60, lock.getScanRecord());
        }
    }

    /**
     * The service must be discoverable and its notifications allowed before Air takes over,
     * because the app may start service discovery as soon as the connect is delivered.
     */
    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = lock.newGattService();
        shadowGatt.addDiscoverableService(service);
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            // Notification is allowed only for characteristics whose properties include
            // PROPERTY_NOTIFY.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                shadowGatt.allowCharacteristicNotification(characteristic);
            }
        }
        // At this point the shadow still holds the callback the app gave to connectGatt. Air keeps
        // that callback, and from now on each GATT event passes through Air first.
        shadowGatt.setGattCallback(new Air(shadowGatt.getGattCallback(), service));
        // the lock accepts the connection a moment later, as a real link comes up
        main.post(gatt::connect);
    }

    /**
     * Every override calls the app's own callback with the same arguments. Only the disconnect and
     * write paths also involve the lock.
     */
    private class Air extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattService service;

        Air(BluetoothGattCallback app, BluetoothGattService service) {
            this.app = app;
            this.service = service;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The lock is told of the drop before the app's callback runs, so the lock's state has
            // already changed when the app reacts.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                lock.onDisconnected();
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The lock reads the descriptor's value and builds its replies before the app sees the
            // write.
            List<BleLockStandIn.Notification> replies =
                    lock.onDescriptorWrite(descriptor.getCharacteristic().getUuid(), descriptor.getValue());
            app.onDescriptorWrite(gatt, descriptor, status);
            // Replies are posted to the main looper, so they arrive only after the app's
            // onDescriptorWrite has returned.
            send(gatt, replies);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            // The app's write callback runs first, and then the lock's answer is queued behind it.
            send(gatt, lock.onWrite(characteristic.getUuid(), characteristic.getValue()));
        }

        private void send(BluetoothGatt gatt, List<BleLockStandIn.Notification> notifications) {
            for (BleLockStandIn.Notification notification : notifications) {
                // The UUID is looked up in the service that was given to the shadow, so the app
                // receives the same characteristic instance it discovered. If the UUID is not in
                // that service, getCharacteristic returns null.
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(notification.characteristic);
                // The payload goes in the value argument of the three-argument
                // onCharacteristicChanged, and the characteristic's stored value is not set.
                main.post(() -> app.onCharacteristicChanged(gatt, characteristic, notification.value));
            }
        }
    }
}
