/*
 * Stand-in for the Espressif BluFi client library (blufi.espressif, a device protocol library that
 * no registry serves). Only the members the app calls: it connects to the device over GATT, finds
 * the BluFi service (0xFFFF, write 0xFF01, notify 0xFF02), reports onGattPrepared, and sends and
 * receives custom data in BluFi frames (type, frame control, sequence, length, data; long data in
 * fragments), without the security negotiation.
 */
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class BlufiClient {
    private static final String TAG = "BlufiClient";

    public static final UUID UUID_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Frame type of custom data: subtype 0x13, data frame. */
    public static final int TYPE_CUSTOM_DATA = (0x13 << 2) | 0x01;
    public static final int FRAME_CTRL_FRAG = 0x10;
    public static final int STATUS_SUCCESS = 0;
    public static final int CODE_GATT_WRITE_TIMEOUT = -3001;
    public static final int CODE_WRITE_DATA_FAILED = -4000;
    private static final int MAX_FRAME_DATA = 16;

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback userGattCallback;
    private BlufiCallback blufiCallback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private BluetoothGattCharacteristic notifyChar;
    private long gattWriteTimeout;
    private int supportCustom;
    private int sendSequence = 0;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final java.util.ArrayDeque<byte[]> pendingFrames = new java.util.ArrayDeque<>();
    private byte[] pendingData;

    public BlufiClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        userGattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        blufiCallback = callback;
    }

    /**
     * The timeout is only stored in this stub and no write is ever timed out, whereas the library
     * reports CODE_GATT_WRITE_TIMEOUT through onError when a write is not acknowledged in time.
     */
    public void setGattWriteTimeout(long timeout) {
        gattWriteTimeout = timeout;
    }

    public void setSupportCustom(int supportCustom) {
        this.supportCustom = supportCustom;
    }

    public void connect() {
        gatt = device.connectGatt(context, false, new InnerGattCallback());
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeChar = null;
        notifyChar = null;
    }

    /** Sends custom data to the device; the result comes in onPostCustomDataResult. */
    public void postCustomData(byte[] data) {
        if (gatt == null || writeChar == null) {
            if (blufiCallback != null) {
                blufiCallback.onPostCustomDataResult(this, CODE_WRITE_DATA_FAILED, data);
            }
            return;
        }
        pendingData = data;
        int offset = 0;
        do {
            int left = data.length - offset;
            boolean frag = left > MAX_FRAME_DATA;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(TYPE_CUSTOM_DATA);
            // Neither the encryption bit nor the checksum bit of the frame control is ever set
            // here, so each frame goes out in clear with no CRC appended, whereas the library
            // encrypts and checksums frames once security has been negotiated.
            frame.write(frag ? FRAME_CTRL_FRAG : 0);
            frame.write(sendSequence++ & 0xff);
            int n = frag ? MAX_FRAME_DATA : left;
            if (frag) {
                // a fragment starts with the length of the content still to come
                frame.write(n + 2);
                frame.write(left & 0xff);
                frame.write((left >> 8) & 0xff);
            } else {
                frame.write(n);
            }
            frame.write(data, offset, n);
            pendingFrames.add(frame.toByteArray());
            offset += n;
        } while (offset < data.length);
        writeNextFrame();
    }

    private void writeNextFrame() {
        byte[] frame = pendingFrames.poll();
        if (frame == null) {
            byte[] data = pendingData;
            pendingData = null;
            if (blufiCallback != null) {
                blufiCallback.onPostCustomDataResult(this, STATUS_SUCCESS, data);
            }
            return;
        }
        writeChar.setValue(frame);
        if (!gatt.writeCharacteristic(writeChar)) {
            pendingFrames.clear();
            byte[] data = pendingData;
            pendingData = null;
            if (blufiCallback != null) {
                blufiCallback.onPostCustomDataResult(this, CODE_WRITE_DATA_FAILED, data);
            }
        }
    }

    private void onNotification(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return;
        }
        int type = frame[0] & 0xff;
        int frameCtrl = frame[1] & 0xff;
        int length = frame[3] & 0xff;
        int start = 4;
        if ((frameCtrl & FRAME_CTRL_FRAG) != 0) {
            start += 2;
            length -= 2;
        }
        if (frame.length < start + length) {
            return;
        }
        received.write(frame, start, length);
        if ((frameCtrl & FRAME_CTRL_FRAG) == 0) {
            byte[] data = received.toByteArray();
            received.reset();
            // A completed frame of any other type is dropped in this stub, whereas the library
            // parses status, version, Wi-Fi scan and error frames into onDeviceStatusResponse,
            // onDeviceVersionResponse, onDeviceScanResult and onError.
            if (type == TYPE_CUSTOM_DATA && blufiCallback != null) {
                blufiCallback.onReceiveCustomData(this, STATUS_SUCCESS, data);
            }
        }
    }

    private class InnerGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (userGattCallback != null) {
                userGattCallback.onConnectionStateChange(g, status, newState);
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (userGattCallback != null) {
                userGattCallback.onServicesDiscovered(g, status);
            }
            BluetoothGattService service = g.getService(UUID_SERVICE);
            if (service == null) {
                Log.w(TAG, "onServicesDiscovered: no BluFi service");
                if (blufiCallback != null) {
                    blufiCallback.onError(BlufiClient.this, BlufiCallback.CODE_GATT_DISCOVER_SERVICE_FAILED);
                }
                return;
            }
            writeChar = service.getCharacteristic(UUID_WRITE_CHARACTERISTIC);
            notifyChar = service.getCharacteristic(UUID_NOTIFICATION_CHARACTERISTIC);
            if (notifyChar != null) {
                g.setCharacteristicNotification(notifyChar, true);
                BluetoothGattDescriptor descriptor = notifyChar.getDescriptor(UUID_NOTIFICATION_DESCRIPTOR);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(descriptor);
                }
            }
            if (blufiCallback != null) {
                blufiCallback.onGattPrepared(BlufiClient.this, g, service, writeChar, notifyChar);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (userGattCallback != null) {
                userGattCallback.onCharacteristicWrite(g, characteristic, status);
            }
            if (UUID_WRITE_CHARACTERISTIC.equals(characteristic.getUuid())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writeNextFrame();
                } else {
                    pendingFrames.clear();
                    byte[] data = pendingData;
                    pendingData = null;
                    if (blufiCallback != null) {
                        blufiCallback.onPostCustomDataResult(BlufiClient.this, CODE_WRITE_DATA_FAILED, data);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (userGattCallback != null) {
                userGattCallback.onCharacteristicChanged(g, characteristic);
            }
            if (UUID_NOTIFICATION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                onNotification(characteristic.getValue());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (userGattCallback != null) {
                userGattCallback.onDescriptorWrite(g, descriptor, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (userGattCallback != null) {
                userGattCallback.onMtuChanged(g, mtu, status);
            }
        }
    }
}
