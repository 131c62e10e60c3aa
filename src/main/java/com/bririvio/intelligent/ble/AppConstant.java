package com.bririvio.intelligent.ble;

/**
 * 蓝牙锁通讯的会话状态与命令模板。
 * 每条命令 16 字节：byte0 功能码，byte1 子功能（应答为请求 +1），byte2 数据长度，随后数据，不足补 0。
 * 模板由各界面按位填入 token（lockToken[3..6]）、时间、序号后加密发送，是共用的数组。
 */
public class AppConstant {

    /** 当前门锁的 AES 密钥（服务器 ble/getkey 下发） */
    public static String bleKey = "";
    /** 锁体蓝牙的 AES 密钥 */
    public static String lockBodyBleKey = "";
    /** 下一条蓝牙通知用来广播的 action，写命令前设置 */
    public static String curAction = "";
    /** 解密后的整条 token 应答，[3..6] 为会话 token；为空表示尚未获取 */
    public static byte[] lockToken;

    //获取token
    public static byte[] commondToken = frame(0x01, 0x01, 0x00);
    //开锁 [4..7] token
    public static byte[] commondOpenLock = frame(0x02, 0x01, 0x05);
    //对时 [4..7] 时间 [8..11] token
    public static byte[] commondSetTime = frame(0x09, 0x03, 0x09);
    //查询时间 [3..6] token
    public static byte[] commandGetTime = frame(0x09, 0x01, 0x04);
    //电量 [3..6] token
    public static byte[] commandBatteryInfo = frame(0x04, 0x01, 0x04);
    //系统版本 [3..6] token
    public static byte[] commandGetSysVersion = frame(0x0e, 0x01, 0x04);
    //查询是否出厂状态 [3..6] token
    public static byte[] commandSelectInit = frame(0x11, 0x11, 0x04);
    //恢复出厂 [3..6] token
    public static byte[] commandRestoreFactory = frame(0x0d, 0x01, 0x04);
    //确认门锁（按 SET 键） [3..6] token
    public static byte[] commandConfirmSet = frame(0x02, 0x05, 0x04);
    //锁体绑定 [3..6] token
    public static byte[] commandBleBindLockBody = frame(0x02, 0x0a, 0x04);
    //密码有效期 [3] 序号 [4..7] 开始 [8..11] 结束 [12..15] token
    public static byte[] commandSetPassTime = frame(0x0f, 0x07, 0x0d);
    //卡片有效期 [3..6] token [7] 序号 [8..11] 开始 [12..15] 结束
    public static byte[] commandSetCardTime = frame(0x13, 0x0c, 0x0d);
    //指纹有效期 [3..6] token [7] 序号 [8..11] 开始 [12..15] 结束
    public static byte[] commandSetFingerTime = frame(0x14, 0x0f, 0x0d);
    //人脸有效期 [3..6] token [7] 序号 [8..11] 开始 [12..15] 结束
    public static byte[] commandSetFaceTime = frame(0x18, 0x0f, 0x0d);
    //录入指纹 [3..6] token [7] 1 管理员 / 2 普通用户
    public static byte[] commondAddFinger = frame(0x14, 0x01, 0x05);
    //退出录入指纹 [3..6] token
    public static byte[] commandQuitAddFinger = frame(0x14, 0x16, 0x04);
    //下载指纹模板 [3..6] token [7] 1/2
    public static byte[] commondDownloadFinger = frame(0x14, 0x0a, 0x05);
    //已录指纹次数 [3..6] token
    public static byte[] commandSelectFingerTimes = frame(0x50, 0x00, 0x04);
    //音量 [3] 0 查询 / 1 设置 [4] 音量 0..3 [5..8] token
    public static byte[] commandGetVolume = frame(0x11, 0x01, 0x06, 0x00);
    /**
     * Bytes 0..2 are the same as commandGetVolume; only byte 3 (1 = set) differs. Fill [4] and
     * [5..8] before sending.
     */
    public static byte[] commandSetVolume = frame(0x11, 0x01, 0x06, 0x01);
    //音量开关 [3] 0 查询 / 1 设置 [4] 0 关 / 1 开 [5..8] token
    public static byte[] commandSelectVolumeSwitchState = frame(0x11, 0x03, 0x06, 0x00);
    /**
     * Differs from commandSelectVolumeSwitchState only in byte 3 (1 = set).
     */
    public static byte[] commandSetVolumeSwitch = frame(0x11, 0x03, 0x06, 0x01);
    //添加遥控 [3..6] token
    public static byte[] commandAddHandset = frame(0x1b, 0x01, 0x04);
    //清空遥控 [3..6] token
    public static byte[] commandCleanHandset = frame(0x1d, 0x01, 0x04);
    //开始蓝牙升级 [3..6] token
    public static byte[] commandStartBleUpgrade = frame(0x12, 0x01, 0x04);
    //门锁日志总数 [3..6] token
    public static byte[] commandLookLockLogTotal = frame(0x17, 0x01, 0x04);
    //门锁日志分页 [3..6] token [7..8] 起始序号 [9..10] 条数（小端）
    public static byte[] commandLookLockLogPage = frame(0x17, 0x03, 0x08);

    /**
     * Builds a zeroed 16-byte frame with head copied to the front. For example, frame(0x11, 0x01,
     * 0x06, 0x00) gives 11 01 06 00 followed by twelve zeros. Each template is built once and
     * shared, so bytes written for one command stay in the array until overwritten. More than 16
     * head values would throw.
     */
    private static byte[] frame(int... head) {
        byte[] frame = new byte[16];
        for (int i = 0; i < head.length; i++) {
            // The cast keeps the low 8 bits, so values above 0x7f become negative bytes that still
            // carry the same bits.
            frame[i] = (byte) head[i];
        }
        return frame;
    }
}
