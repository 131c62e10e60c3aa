package com.bririvio.intelligent.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device found by a scan, with its signal strength and advertising record.
 */
public class BleDeviceInfo {
    private BluetoothDevice device;
    /**
     * Signal strength in dBm, as reported by the scan.
     */
    private int rssi;
    /**
     * The getter returns this same array, so a caller's changes to it show up here too.
     */
    private byte[] scanRecord;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
