/*
 * Maps numeric unlock-method codes to enum constants with Chinese descriptions, using the same
 * code-to-constant and code-to-description lookups as LockOperationEnum.
 */
package com.bririvio.intelligent.utils;

public enum LockUnlockMethodEnum {
    /**
     * Codes run from 1 to 15 with no duplicates.
     */
    PASSWORD(1, "密码"),
    FINGERPRINT(2, "指纹"),
    CARD(3, "卡片"),
    APP_BLUETOOTH(4, "APP"),
    NETWORK(5, "网络"),
    TEMPORARY_PASSWORD(6, "临时密码"),
    ID_CARD(7, "身份证开锁"),
    KEY_MECHANICAL(8, "钥匙或机械方式"),
    INDOOR_UNLOCK(9, "室内开门"),
    PERIOD_PASSWORD(10, "期限密码"),
    FACE_RECOGNITION(11, "人脸"),
    HOTEL_CARD(12, "酒店卡片"),
    QR_CODE(13, "二维码"),
    BLUETOOTH_REMOTE(14, "蓝牙遥控器"),
    PALM_VEIN(15, "掌静脉");

    private final int code;
    private final String desc;

    LockUnlockMethodEnum(int code, String desc) {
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
    public static LockUnlockMethodEnum getByCode(int code) {
        // Scans in declaration order. Codes outside 1 to 15 return null.
        for (LockUnlockMethodEnum e : LockUnlockMethodEnum.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return null;
    }

    // 通过代码获取描述，未找到时返回空字符串
    public static String getDescByCode(int code) {
        // Unknown codes such as 0 give the fallback description instead of a null dereference.
        LockUnlockMethodEnum e = getByCode(code);
        return e != null ? e.getDesc() : "";
    }
}
