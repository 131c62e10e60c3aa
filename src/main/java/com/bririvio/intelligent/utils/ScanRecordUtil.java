/*
 * Parses a raw Bluetooth advertising record into service UUIDs, manufacturer data keyed by company
 * ID, and a device name, and returns them in an immutable holder. parseFromBytes walks the
 * length-type-data structures and hands UUID lists to parseUuids. parseUuids cuts each UUID out
 * with extract and expands it with parseUuid. A read past the end of the array stops the parse and
 * returns a holder whose fields are all null.
 */
package com.bririvio.intelligent.utils;

import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 解析蓝牙广播包（长度、类型、数据 的 AD 结构序列）
 */
public class ScanRecordUtil {
    private static final String TAG = "ScanRecordUtil";

    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * These are the two halves of the base UUID; 16- and 32-bit UUIDs are shifted into the top 32
     * bits of the most significant half.
     */
    private static final long BASE_UUID_MSB = 0x0000000000001000L;
    private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;

    private final List<ParcelUuid> serviceUuids;
    /**
     * The map is empty, not null, when a record without manufacturer data parses without error.
     */
    private final SparseArray<byte[]> manufacturerSpecificData;
    private final String deviceName;

    private ScanRecordUtil(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerSpecificData, String deviceName) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.deviceName = deviceName;
    }

    /** 服务 UUID；广播中没有时为 null */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** 厂商数据，键为厂商 ID（两字节，低位在前） */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        String name = null;
        try {
            while (pos < scanRecord.length) {
                // The length byte counts the type byte plus the data, so dataLength is one less.
                int length = scanRecord[pos++] & 0xFF;
                // A zero length marks the padding after the last structure, so the rest of the
                // array is ignored.
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                int type = scanRecord[pos++] & 0xFF;
                switch (type) {
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseUuids(scanRecord, pos, dataLength, 2, uuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                        parseUuids(scanRecord, pos, dataLength, 4, uuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                        parseUuids(scanRecord, pos, dataLength, 16, uuids);
                        break;
                    case DATA_TYPE_LOCAL_NAME_SHORT:
                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        name = new String(extract(scanRecord, pos, dataLength));
                        break;
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                        // The first two data bytes are the company ID, low byte first, so 0x34
                        // 0x12 gives 0x1234. The remaining bytes are stored as the value, and a
                        // later entry with the same ID replaces the earlier one.
                        int manufacturerId = ((scanRecord[pos + 1] & 0xFF) << 8) + (scanRecord[pos] & 0xFF);
                        manufacturerData.put(manufacturerId, extract(scanRecord, pos + 2, dataLength - 2));
                        break;
                    default:
                        break;
                }
                // pos already points past the type byte, so this lands on the next length byte
                // whatever the type was.
                pos += dataLength;
            }
            // An empty UUID list is reported as null, which is what getServiceUuids documents.
            return new ScanRecordUtil(uuids.isEmpty() ? null : uuids, manufacturerData, name);
        } catch (Exception e) {
            Log.e(TAG, "parseFromBytes: unable to parse scan record: " + ByteUtil.bytesToHexString(scanRecord));
            return new ScanRecordUtil(null, null, null);
        }
    }

    private static void parseUuids(byte[] record, int pos, int dataLength, int uuidLength, List<ParcelUuid> uuids) {
        // Leftover bytes fewer than one UUID are ignored.
        while (dataLength >= uuidLength) {
            uuids.add(parseUuid(extract(record, pos, uuidLength)));
            dataLength -= uuidLength;
            pos += uuidLength;
        }
    }

    private static ParcelUuid parseUuid(byte[] bytes) {
        // A full UUID is stored little-endian: bytes 0–7 build the least significant half with
        // byte 0 lowest, and bytes 8–15 build the most significant half.
        if (bytes.length == 16) {
            long lsb = 0;
            long msb = 0;
            for (int i = 7; i >= 0; i--) {
                lsb = (lsb << 8) | (bytes[i] & 0xFF);
            }
            for (int i = 15; i >= 8; i--) {
                msb = (msb << 8) | (bytes[i] & 0xFF);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid = 0;
        // Short forms are also little-endian, so bytes 0x34 0x12 give 0x1234, which lands in bits
        // 32–47 of the most significant half.
        for (int i = bytes.length - 1; i >= 0; i--) {
            shortUuid = (shortUuid << 8) | (bytes[i] & 0xFF);
        }
        return new ParcelUuid(new UUID(BASE_UUID_MSB + (shortUuid << 32), BASE_UUID_LSB));
    }

    private static byte[] extract(byte[] record, int start, int length) {
        byte[] bytes = new byte[length];
        // An out-of-range start or length throws here, and parseFromBytes catches it.
        System.arraycopy(record, start, bytes, 0, length);
        return bytes;
    }
}
