/*
 * Groups the integer codes used for Zigbee locks: unlock-method combinations, passkey types and
 * number ranges, online, bind and lock states, lock commands and alarm kinds. Everything is a
 * static constant, and no method ties the groups together.
 */
package com.brivaro.icvss.core.module.zigbee;

public class ZigbeeConstants {
    /**
     * FUNCTION values 1 to 7 are plain enumerated values, not bit flags. OR-ing PWD and CARD gives
     * 1|2=3, which is FINGER, not PWD_CARD (5).
     */
    public static final int FUNCTION_PWD = 1;
    public static final int FUNCTION_CARD = 2;
    public static final int FUNCTION_FINGER = 3;
    public static final int FUNCTION_PWD_FINGER = 4;
    public static final int FUNCTION_PWD_CARD = 5;
    public static final int FUNCTION_FINGER_CARD = 6;
    public static final int FUNCTION_ALL = 7;
    
    public static final int PASSKEY_TYPE_PWD = 1;
    public static final int PASSKEY_TYPE_FINGER = 2;
    public static final int PASSKEY_TYPE_CARD = 3;

    /**
     * PASSKEY_TYPE_GHOST (6) sits between REMOTE (5) and REMOTE_NEW (7), so the type numbers are
     * not grouped by kind.
     */
    public static final int PASSKEY_TYPE_MACHINE = 4;
    public static final int PASSKEY_TYPE_REMOTE = 5;
    public static final int PASSKEY_TYPE_REMOTE_NEW = 7;

    public static final int PASSKEY_TYPE_GHOST = 6;

    /**
     * The fixed numbers 100, 101 and 102 lie just above the card and finger maximum of 99, so they
     * never overlap those ranges.
     */
    public static final int PASSKEY_NUM_MACHINE = 100; // 机械钥匙
    public static final int PASSKEY_NUM_REMOTE = 101; // 遥控器
    public static final int PASSKEY_NUM_GHOST = 102; // 幽灵账号

    /**
     * Card and finger numbers span 0 to 99 and password numbers 0 to 9, and all three ranges start
     * at 0.
     */
    public static final int PASSKEY_NUM_CARD_MIN = 0;
    public static final int PASSKEY_NUM_CARD_MAX = 99;
    
    public static final int PASSKEY_NUM_FINGER_MIN = 0;
    public static final int PASSKEY_NUM_FINGER_MAX = 99;
    
    public static final int PASSKEY_NUM_PWD_MIN = 0;
    public static final int PASSKEY_NUM_PWD_MAX = 9;
    
    /**
     * These 0/1 values match the encodings noted beside the online, bind and lockState fields of
     * ZigbeeDevInfo.
     */
    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;
    
    public static final int UNBIND = 0;
    public static final int BINDED = 1;
    
    public static final int LOCK_STATE_CLOSE = 0;
    public static final int LOCK_STATE_OPEN = 1;
    
    /**
     * Commands start at 1 while lock states start at 0. OPEN is 1 in both groups, but CLOSE is 2
     * as a command and 0 as a state.
     */
    public static final int LOCK_CMD_OPEN = 1;
    public static final int LOCK_CMD_CLOSE = 2;
    
    /**
     * Alarm kinds run 1 to 5 with no 0 entry.
     */
    public static final int TYPE_ALARM_ERROR = 1;
    public static final int TYPE_ALARM_HIJACK = 2;
    public static final int TYPE_ALARM_TAMPER = 3;
    public static final int TYPE_ALARM_MACHINE = 4;
    public static final int TYPE_ALARM_LOW_BATTERY = 5;
}
