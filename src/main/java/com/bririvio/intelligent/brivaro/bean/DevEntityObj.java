/*
 * Summarizes one device as a nickname and seven int fields, with plain accessors and a toString
 * that prints all eight. It implements Serializable so instances can be written with Java
 * serialization. Every field is a String or an int, and both types serialize.
 */
package com.bririvio.intelligent.brivaro.bean;

import java.io.Serializable;

public class DevEntityObj implements Serializable {

    /**
     * Fields have package access, so classes in this package can bypass the accessors. Unset ints
     * read 0, which cannot be told apart from a real 0.
     */
    String devNick;
    int devStatus;
    int pirStatus;
    int doorState;
    int batteryStatus;
    int eleValue;
    int devType;
    /**
     * An int here, while the settings beans hold wifi_save_power as a String.
     */
    int wifi_save_power;

    public String getDevNick() {
        return devNick;
    }

    public void setDevNick(String devNick) {
        this.devNick = devNick;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public int getPirStatus() {
        return pirStatus;
    }

    public void setPirStatus(int pirStatus) {
        this.pirStatus = pirStatus;
    }

    public int getDoorState() {
        return doorState;
    }

    public void setDoorState(int doorState) {
        this.doorState = doorState;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getEleValue() {
        return eleValue;
    }

    public void setEleValue(int eleValue) {
        this.eleValue = eleValue;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getWifi_save_power() {
        return wifi_save_power;
    }

    public void setWifi_save_power(int wifi_save_power) {
        this.wifi_save_power = wifi_save_power;
    }

    @Override
    public String toString() {
        // With devNick "Door" and every int 0, this returns DevEntityObj{devNick='Door',
        // devStatus=0, pirStatus=0, ... wifi_save_power=0}. A null devNick prints as 'null'.
        return "DevEntityObj{" +
                "devNick='" + devNick + '\'' +
                ", devStatus=" + devStatus +
                ", pirStatus=" + pirStatus +
                ", doorState=" + doorState +
                ", batteryStatus=" + batteryStatus +
                ", eleValue=" + eleValue +
                ", devType=" + devType +
                ", wifi_save_power=" + wifi_save_power +
                '}';
    }
}
