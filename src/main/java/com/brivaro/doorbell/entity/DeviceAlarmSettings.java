package com.brivaro.doorbell.entity;

/**
 * 设备报警设置事件数据
 */
public class DeviceAlarmSettings {
}
