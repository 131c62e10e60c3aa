/*
 * Holds one stored recording segment: its type, start time, end time and duration, with plain
 * getters and setters. It also defines the integer codes for recording types (0x00–0x05) and
 * picture types (0x0a–0x0e), a type count, and a table of colours.
 */
package com.xm.ui.widget.data;

import android.graphics.Color;

public class RecordInfo {

    private int recordType;// 录像类型
    private int startTime;/*存储时间*/
    private int endTime;/*结束时间*/
    private int duration;/*存储段时间长度*/

    // 详细记录信息
    public static final int  SDK_RECORD_ALL = 0x00;
    /**
     * The recording codes run 0 through 5; 0 means all types and 5 means no recording.
     */
    public static final int  SDK_RECORD_ALARM = 0x01;
    public static final int  SDK_RECORD_DETECT = 0x02;
    public static final int  SDK_RECORD_REGULAR = 0x03;
    public static final int  SDK_RECORD_MANUAL = 0x04;
    public static final int  SDK_NO_RECORD = 0x05;


    // SD下的图片文档
    public static final int SDK_PIC_ALL     = 0x0a;
    public static final int SDK_PIC_ALARM   = 0x0b;    /*报警图片*/
    public static final int SDK_PIC_DETECT  = 0x0c;    /*侦测图片*/
    public static final int SDK_PIC_REGULAR = 0x0d;    /*定时图片*/
    public static final int SDK_PIC_MANUAL  = 0x0e;    /*手动图片*/

    /**
     * This is one more than the largest code, 0x0e (14).
     */
    public final static  int SDK_TYPE_NUM = 15;

    /**
     * There are 11 entries, so valid indices run from 0 through 10. Entry 0 is opaque white.
     * Entries 2 to 4 are red. Entry 10 is green, and the rest are blue.
     */
    public final static int color_type[] = {
            0xffffffff,
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0xfe, 0x53, 0x53),/*动检录像*/
            Color.rgb(0xfe, 0x53, 0x53),/*普通录像*/
            Color.rgb(0xfe, 0x53, 0x53),
            Color.rgb(0x7f, 0xa8, 0xd0),

            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x00, 0xff, 0x00),
    };


    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
