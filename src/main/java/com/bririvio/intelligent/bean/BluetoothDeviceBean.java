package com.bririvio.intelligent.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A BluFi device found by a scan: the device, its signal strength and its address.
 */
public class BluetoothDeviceBean {
    private BluetoothDevice device;
    private int rssi;
    /**
     * The address is stored separately; setDevice does not update it, so set both.
     */
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
