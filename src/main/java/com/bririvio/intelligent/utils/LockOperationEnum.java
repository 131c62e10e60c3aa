/*
 * Maps numeric lock operation and event codes to enum constants, each with a Chinese description.
 * getByCode turns a code back into its constant, and getDescByCode builds on it to return the
 * description.
 */
package com.bririvio.intelligent.utils;

public enum LockOperationEnum {
    /**
     * Codes run from 1 to 33 with no gaps or duplicates, so each code matches at most one
     * constant.
     */
    SINGLE_OPEN_UNLOCK(1, "单开模式开锁"),
    DOUBLE_OPEN_UNLOCK(2, "双开模式开锁"),
    DELETE(3, "删除"),
    ADD(4, "添加"),
    PRY_ALARM(5, "防撬报警"),
    MULTIPLE_ERROR_ALARM(6, "多次试错报警"),
    NETWORK_EXIT(7, "退网"),
    NETWORK_ACCESS(8, "入网"),
    INITIALIZE(9, "初始化"),
    SET_TIME(10, "设置时间"),
    SET_UNLOCK_MODE(11, "设置开锁模式"),
    MODIFY_ADMIN_PASSWORD(12, "修改管理员密码"),
    VOICE_ENABLE(13, "语音开启"),
    VOICE_DISABLE(14, "语音关闭"),
    DOOR_NOT_CLOSED(15, "门未关好"),
    ILLEGAL_INTRUSION(16, "非法入侵"),
    INTRUSION_ALARM(17, "侵入报警"),
    ADD_FIRST_ADMIN(18, "添加第一个管理员"),
    DRY_BATTERY_LOW_ALARM(19, "干电池低电量报警"),
    MODIFY(20, "修改"),
    DEADBOLT_LOCK(21, "方舌上锁"),
    /**
     * This constant has code 22, while the same-named constant in LockUnlockMethodEnum has code 9,
     * so codes cannot be swapped between the two enums.
     */
    INDOOR_UNLOCK(22, "室内开门"),
    DOOR_CLOSED(23, "门关"),
    LITHIUM_BATTERY_LOW_ALARM(24, "锂电池低电量报警"),
    KEY_OR_MECHANICAL_UNLOCK(25, "钥匙或机械方式开门"),
    HOTEL_CARD_SET(26, "酒店卡片设置"),
    ARMING(27, "布防"),
    HOTEL_CARD_REPORT_LOSS(28, "酒店卡片挂失"),
    KEY_UNLOCK(29, "钥匙开锁"),
    LOCK(30, "关锁"),
    UNLOCK_FAILED(31, "开锁失败"),
    SENSOR_FAULT(32, "传感器故障"),
    CYCLIC_CIPHER(33, "循环密码开锁");

    private final int code;
    private final String desc;

    LockOperationEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    // 通过代码获取枚举实例
    public static LockOperationEnum getByCode(int code) {
        // Scans values() in declaration order. Any code outside 1 to 33, such as 0 or 34, falls
        // through to null, so callers must check for null.
        for (LockOperationEnum e : LockOperationEnum.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return null;
    }

    // 通过代码获取描述，未找到时返回空字符串
    public static String getDescByCode(int code) {
        // Goes through getByCode, so an unknown code like 34 gives the fallback instead of
        // throwing.
        LockOperationEnum e = getByCode(code);
        return e != null ? e.getDesc() : "";
    }
}
