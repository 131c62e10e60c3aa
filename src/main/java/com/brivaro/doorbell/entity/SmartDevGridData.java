/*
 * Holds what one grid cell for a smart device needs: an int image resource, a badge Drawable, a
 * hint text, a device identifier and a status kept as a string. Instances are filled through the
 * constructor or setters, with no checks on any value.
 */
package com.brivaro.doorbell.entity;

import android.graphics.drawable.Drawable;

public class SmartDevGridData {

    // 图片资源
    private int smartDevTypeIc;
    // 角标图片
    private Drawable drawable;
    /**
     * 智能设备名称提示信息
     */
    private String smartDevTypeHint;
    /**
     * 设备标识
     */
    private String smartDevTypeSid;
    /**
     * 设备状态
     */
    private String smartDevTypeStatus;



    /**
     * Leaves the image int at 0 and the Drawable and strings null until set.
     */
    public SmartDevGridData() {

    }

    /**
     * Stores all five arguments unchanged, including the Drawable reference.
     */
    public SmartDevGridData(int smartDevTypeIc, Drawable drawable, String smartDevTypeHint, String smartDevTypeSid, String smartDevTypeStatus) {
        this.smartDevTypeIc = smartDevTypeIc;
        this.drawable = drawable;
        this.smartDevTypeHint = smartDevTypeHint;
        this.smartDevTypeSid = smartDevTypeSid;
        this.smartDevTypeStatus = smartDevTypeStatus;
    }

    public int getSmartDevTypeIc() {
        return smartDevTypeIc;
    }

    public void setSmartDevTypeIc(int smartDevTypeIc) {
        this.smartDevTypeIc = smartDevTypeIc;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getSmartDevTypeHint() {
        return smartDevTypeHint;
    }

    public void setSmartDevTypeHint(String smartDevTypeHint) {
        this.smartDevTypeHint = smartDevTypeHint;
    }

    public String getSmartDevTypeSid() {
        return smartDevTypeSid;
    }

    public void setSmartDevTypeSid(String smartDevTypeSid) {
        this.smartDevTypeSid = smartDevTypeSid;
    }

    public String getSmartDevTypeStatus() {
        return smartDevTypeStatus;
    }

    public void setSmartDevTypeStatus(String smartDevTypeStatus) {
        this.smartDevTypeStatus = smartDevTypeStatus;
    }

    @Override
    public String toString() {
        // The drawable prints through Drawable's own toString, so its text depends on the Drawable
        // class passed in.
        return "SmartDevGridData{" +
                "smartDevTypeIc=" + smartDevTypeIc +
                ", drawable=" + drawable +
                ", smartDevTypeHint='" + smartDevTypeHint + '\'' +
                ", smartDevTypeSid='" + smartDevTypeSid + '\'' +
                ", smartDevTypeStatus='" + smartDevTypeStatus + '\'' +
                '}';
    }
}
