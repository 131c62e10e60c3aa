/*
 * Plays a BluFi doorbell for the app's Bluetooth code under Robolectric. The constructor enables
 * the adapter, creates the named device and installs a GATT connection interceptor. When the app
 * connects, attach builds the BluFi service, wraps the app's callback in Air, and posts the
 * connection. Air passes callbacks on to the app; writes to the write characteristic go to onFrame
 * first. onFrame gathers data bytes across fragments and, on the final custom-data frame, parses
 * the JSON and hands it to onSetNet. Call advertise while the app is scanning; dropLink needs
 * attach to have run, since it uses the gatt that attach stores.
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
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * A doorbell in BluFi set-net mode under Robolectric: it advertises as BLUFI_..., offers the BluFi
 * GATT service (0xFFFF, write 0xFF01, notify 0xFF02), gathers the custom-data frames the app writes
 * (type, frame control, sequence, length, data; fragments carry the length still to come) and hands
 * the set-net message (JSON: ssid, pwd, user_name) to the test, which plays the doorbell joining.
 */
public class DoorbellBlufiRadio {
    private static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Subtype 0x13 in the upper six bits and 0x01 in the lower two: 0x4C | 0x01 = 0x4D.
     */
    private static final int TYPE_CUSTOM_DATA = (0x13 << 2) | 0x01;
    /**
     * Bit 4 of the frame-control byte marks a frame as a fragment with more to follow.
     */
    private static final int FRAME_CTRL_FRAG = 0x10;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Consumer<JSONObject> onSetNet;
    /**
     * Collects data bytes across fragment frames; it is reset once a full custom-data message has
     * been parsed.
     */
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until the app connects and attach runs.
     */
    private BluetoothGatt gatt;

    public DoorbellBlufiRadio(Context context, String address, String name, Consumer<JSONObject> onSetNet) {
        this.onSetNet = onSetNet;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    /** the doorbell advertises once: every running scanner sees it */
    public void advertise() {
        // RSSI -55 and a nanosecond timestamp; the device is the only field the scanners need.
        ScanResult result = new ScanResult(device, null, -55, System.nanoTime());
        // Iterates over a copy, because a callback may stop its scan and so change the shadow's
        // callback list.
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * the doorbell goes out of range: Android tells the app on one of its binder threads, which logs what the
     * callback throws (a one-way call) and goes on
     */
    public void dropLink() throws InterruptedException {
        // The state change goes to the app's callback on a separate thread, which the caller
        // joins, so dropLink returns only after the app has handled it.
        Thread binder = new Thread(() -> {
            try {
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                        BluetoothProfile.STATE_DISCONNECTED);
            } catch (RuntimeException e) {
                Log.w("Binder", "Caught a RuntimeException from the binder stub implementation.", e);
            }
        }, "binder");
        binder.start();
        binder.join();
    }

    private void attach(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        // Lets the app turn on notifications for the notify characteristic through the CCC
        // descriptor.
        shadowGatt.allowCharacteristicNotification(notify);
        // Reads the callback the app passed to connectGatt and puts the wrapper in its place, so
        // writes reach onFrame before the app sees them.
        shadowGatt.setGattCallback(new Air(shadowGatt.getGattCallback()));
        // Posted, so the connection state change reaches the app on a later main-looper turn,
        // after connectGatt has returned.
        main.post(gatt::connect);
    }

    /**
     * Header: type, frame control, sequence, data length. A fragment starts with two bytes giving
     * the total length still to come, which are skipped. Example: a fragment whose length byte is
     * 20 copies 18 bytes from index 6; a last frame with length 10 copies 10 bytes from index 4.
     */
    private void onFrame(byte[] frame) {
        int type = frame[0] & 0xff;
        int frameCtrl = frame[1] & 0xff;
        int start = (frameCtrl & FRAME_CTRL_FRAG) != 0 ? 6 : 4;
        int length = (frame[3] & 0xff) - (start - 4);
        data.write(frame, start, length);
        if ((frameCtrl & FRAME_CTRL_FRAG) == 0 && type == TYPE_CUSTOM_DATA) {
            String message = new String(data.toByteArray(), StandardCharsets.UTF_8);
            data.reset();
            try {
                onSetNet.accept(new JSONObject(message));
            } catch (org.json.JSONException e) {
                // Malformed JSON is raised as an unchecked exception from inside the app's
                // characteristic write.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Only these four callbacks reach the app; others, such as onCharacteristicChanged, fall to
     * BluetoothGattCallback's empty defaults.
     */
    private class Air extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Air(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The frame is consumed before the app hears of the write, so onSetNet runs before the
            // app's onCharacteristicWrite.
            if (WRITE.equals(characteristic.getUuid())) {
                onFrame(characteristic.getValue());
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }
    }
}
