/*
 * Maps numeric alarm type codes from alarm records to enum constants, and each constant keeps its
 * number in the public code field.
 */
package com.brivaro.icvss.core.module.alarm;

public enum AlarmType {
    UNKNOWN(0),
    PIR_IMAGE(0x03), //图片报警
    PIR_ZIP(0x04), //压缩包报警
    PIR_VIDEO(0x05), //视频报警
    
    ALARM_433DEV_PIR_IMAGE(0x06), //433报警
    ALARM_433DEV_PIR_ZIP(0x07), //433报警
    ALARM_433DEV_PIR_VIDEO(0x08), //433报警
    PIR_HLS_VIDEO(0x09),
    ;

    public int code;
    private AlarmType(int code) {
        this.code = code;
    }

    /**
     * Codes 0x03 to 0x09 map to their constants, and every other value, including 0, returns
     * UNKNOWN; for example, code(0x0A) gives UNKNOWN.
     */
    public static AlarmType code(int cmd) {

        switch (cmd) {
            case 0x03: return PIR_IMAGE;
            case 0x04: return PIR_ZIP;
            case 0x05: return PIR_VIDEO;
            case 0x06: return ALARM_433DEV_PIR_IMAGE;
            case 0x07: return ALARM_433DEV_PIR_ZIP;
            case 0x08: return ALARM_433DEV_PIR_VIDEO;
            case 0x09: return PIR_HLS_VIDEO;
            default: return UNKNOWN;
        }
    }
}
