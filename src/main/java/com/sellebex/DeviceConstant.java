/*
 * Shared constants for device features: key strings, retry counts, state words, storage paths
 * built from the app's external data directory, add-device method codes, and enums that pair each
 * device property, rotation, UI type, working state, charge mode, share status, function event or
 * transport with the exact string or number exchanged for it. Each enum stores its value in
 * constructor-set fields exposed through getters. None of them offers a lookup from a string or
 * number back to a constant, so callers compare against the getter values. Because the strings are
 * matched exactly, changing any of them changes which stored or received data is recognised.
 */
package com.sellebex;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class DeviceConstant {
    /**
     * These key strings must match wherever a value is stored and read back; renaming one breaks
     * lookups of values stored under the old text.
     */
    public final static String INTENT_DEVICE_RESP = "device";

    public final static String INTENT_DEV_ID = "devId";

    public final static String INTENT_DEVICE_NAME = "deviceName";

    public final static String INTENT_GROUP_ID = "groupId";

    /**
     * 推荐设备名的大小
     */
    public final static int RECOMMEND_NAME_SIZE = 6;

    public final static int SHOW_BOTTOM_LEFT_TIPS_TIME = 3000;

    //开启状态
    public final static String STRING_DEVICE_STATE_ON = "ON";

    //关闭
    public final static String STRING_DEVICE_STATE_OFF = "OFF";


    public final static String LIGHT_WHITE_WORK_MODE = "White";

    public final static int DEVICE_LOW_POWER_TYPE = 21;


    public final static String SUPPORT_STREAM = "mainStream";


    /**
     * 获取，设置设备密码使用
     */
    public final static int DEV_GET_PWD_TIMES = 3;

    /**
     * The get and set password attempt counts are kept as separate constants, though both are 3
     * and RETRY_TIMES is also 3, so each can be tuned alone.
     */
    public final static int DEV_SET_PWD_TIMES = 3;

    public final static int UPGRADE_START = 0;

    public final static String DIY_CAMERA_PORTRAIT_MONITOR_PAGE = "/diy/camera/index";

    public final static int RETRY_TIMES = 3;

    /**
     * 0x40 is the single bit 64, so it can be tested against a flag word with a bitwise AND
     * without disturbing other bits.
     */
    public final static int DEV_ONLY_IP_ONLINE = 0x40;

    /**
     * The path is computed once, when the class is initialised, from
     * PathUtils.getExternalAppDataPath(). It ends with a separator so a file name can be appended
     * directly: a base of /data gives /data/h5OfflineDownload/.
     */
    public final static String H5_OFFLINE_DOWNLOAD_URL = PathUtils.getExternalAppDataPath()
            + File.separator + "h5OfflineDownload" + File.separator;

    /**
     * Unzipped content gets its own root next to the download folder, also ending in a separator.
     */
    public final static String H5_OFFLINE_UNZIP_URL_PRE = PathUtils.getExternalAppDataPath()
            + File.separator + "h5Offline" + File.separator;



    /**
     * Interface fields are implicitly public static final. The codes run from 1 to 15 without gaps
     * or duplicates, so a new way of adding a device needs the next unused number.
     */
    public interface AddDevConstant {

        int ADD_DEV_BY_QUICK_CONFIG = 1;
        int ADD_DEV_BY_4G = 2;
        int ADD_DEV_BY_SCAN_QR_CODE = 3;
        int ADD_DEV_BY_AP = 4;
        int ADD_DEV_BY_LAN = 5;
        int ADD_DEV_BY_WBS = 6;
        int RETRIEVE_PASSWORD = 7;
        int ADD_DEV_BY_DVR_NVR = 8;
        int ADD_IOT = 9;
        int ADD_DEV_BY_4G_WIRED = 10;
        int ADD_DEV_BY_WIRED = 11;
        int ADD_DEV_BY_BLE = 12;
        int ADD_DEV_BY_WIFI = 13;
        int ADD_DEV_BY_QR = 14;
        int ADD_DEV_BY_PRE = 15;
    }

    /**
     * SWITCH_MODE (1) and SWITCH_STATE (2) are distinct bits, so they can be combined with OR,
     * where 3 means both. They lack final, so they are not compile-time constants and can be
     * reassigned at runtime.
     */
    public static int SWITCH_MODE = 0x0001;
    public static int SWITCH_STATE = 0x0002;


    /**
     * 设备事件类型
     */
    public enum DevPropEnum {

        /**
         * Each constant carries the exact property key returned by getProp(). The keys keep their
         * own capitalisation, such as "Peripherals" and "Rotate", and ROTATE and VIDEO_ROATE carry
         * different keys ("Rotate" versus "videoRotate").
         */
        TEMP_PWD("tempPwd"),
        /**
         * 节能模式
         */
        POWER_SAVING_MODE("powerSavingMode"),

        /**
         * 徘徊侦测
         */
        IPR_DETECTION("loiteringDetection"),

        /**
         * This constant is named in mixed case, unlike its neighbours, and must be referenced
         * exactly as written.
         */
        SleepThresholdSwitch("sleepThresholdSwitch"),
        /**
         * 麦克风控制开关
         */
        DEV_MIC("devMic"),
        SWITCH_TYPE("switchType"),


        /**
         * 智能联动设备扬声器控制开关
         */
        DEV_SPEAKER("devSpeaker"),
        POWER_SWITCH("powerSwitch"),
        /**
         * 电池电量
         */
        BATTERY_POWER("batteryPower"),
        SLEEP_STATE("sleepState"),

        /**
         * 喂养设备点击喂食
         */
        MANUAL_FEEDING("feed"),
        PERIPHERALS("Peripherals"),
        VIDEO_CORRIDOR_MODE("videoCorridorMode"),
        /**
         * 翻转设备画面
         */
        ROTATE("Rotate"),
        /**
         * 自动锁门
         */
        AUTO_LOCK("autoLock"),

        /**
         * 翻转设备画面
         */
        VIDEO_ROATE("videoRotate");
        private final String prop;

        DevPropEnum(String prop) {
            this.prop = prop;
        }

        public String getProp() {
            return prop;
        }
    }


    /**
     * 设置设备画面旋转的值
     */
    public enum DevRotateEnum {
        /**
         * type is the number of quarter turns from 0 to 3, and isPortrait is true only for the odd
         * ones. Example: ROTATE_270 has type 3 and is portrait, while ROTATE_180 has type 2 and is
         * not.
         */
        ROTATE_0(0, false),
        ROTATE_90(1, true),
        ROTATE_180(2, false),
        ROTATE_270(3, true);
        private int type;
        private boolean isPortrait;

        DevRotateEnum(int type, boolean isPortrait) {
            this.type = type;
            this.isPortrait = isPortrait;
        }

        public boolean isPortrait() {
            return isPortrait;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 设备类型枚举（根据不同的pid，显示不同的UI界面）
     */
    public enum DevPidTypeEnum {

        /**
         * Iot可视门铃
         */
        IOT_DOORBELL("ui_doorbell", true),

        /**
         * Iot智能门锁
         */
        IOT_LX_DOORLOCK("ui_doorlock", true),

        /**
         * 蓝牙智能门锁，控制版
         */
        BLUE_TOOTH_DOORLOCK("ui_doorlock_ctrl", false),

        /**
         * DIY无线摄像头其实表示除了门铃和低功耗门锁以为的设备
         */
        DIY_CAMERA("ui_ctrl_camera", false),

        /**
         * 蓝牙宠物喂食器
         */
        BLE_PET_FEED("ui_feed_no_video", false),
        /**
         * 智能宠物喂食器
         */
        VIDEO_PET_FEED("ui_feed_have_video", false);

        /**
         * type holds the UI layout key. isLowPower is true only for IOT_DOORBELL and
         * IOT_LX_DOORLOCK, so code branching on it treats the other four kinds alike.
         */
        private final String type;

        private boolean isLowPower;

        public String getType() {
            return type;
        }

        public boolean isLowPower() {
            return isLowPower;
        }

        DevPidTypeEnum(String type, boolean isLowPower) {
            this.type = type;
            this.isLowPower = isLowPower;
        }
    }


    /**
     * 实时消息推送
     */
    public interface PushConstant {
        /**
         * 小米设备呼叫通道
         */
        String NOTIFICATION_XIAOMI_CHANNEL_DEV_CALL = "106206";

        /**
         * 小米设备报警通道
         */
        String NOTIFICATION_XIAOMI_CHANNEL_DEV_ALARM = "106264";

        /**
         * 小米设备通知通道
         */
        String NOTIFICATION_XIAOMI_CHANNEL_DEV_NOTIFY = "106203";


        /**
         * 通知推送通道
         */
        String NOTIFICATIN_CHANNEL_ID = "AlarmPush";

        /**
         * 门铃 呼叫通道
         */
        String NOTIFICATION_CHANNEL_DEV_CALL = "jf_dev_call";

        /**
         * 门铃 报警通道
         */
        String NOTIFICATION_CHANNEL_DEV_ALARM = "jf_dev_alarm";

        /**
         * 门铃 通知通道
         */
        String NOTIFICATION_CHANNEL_DEV_NOTIFY = "jf_dev_notify";

        /**
         * 用户状态
         * 首先从数据库取设备订阅的状态，没有订阅的状态从应用通知时默认为true
         */
        boolean IS_PUSH_DEFAULT = true;

        /**
         * 开启呼叫界面的本地保存键
         */
        String SP_K_OPEN_CALL_UI = "IDR_OPEN_CALL_VIEW";

        /**
         * 用户链接推送状态
         */
        String IS_NEED_LINK_PUSH = "is_need_link_push";

        /**
         * 设备订阅状态
         */
        String DEVICE_SUBSCRIBE_STATUS_PREFIX = "device_subscribe_status_";

        /**
         * 新的wifi密码
         */
        String NEW_WIFI_PWD_PREFIX = "new_wifi_pwd_";

        /**
         * 新的推送消息
         */
        String NEW_PUSH_MSG_PREFIX = "new_push_msg_";
    }

    /**
     * 设备状态
     */
    public enum DevStateEnum {
        /**
         * 设备的工作状态
         */
        WAKE_UP("WakeUp", 4),
        /**
         * The numeric state types are WakeUp 4, DeepSleep 5, LightSleep 2 and PreSleep 6. The
         * master-control constants reuse 2 and 4, so a type number alone cannot tell a working
         * state from a master state; the string is needed as well.
         */
        DEEP_SLEEP("DeepSleep", 5),
        LIGHT_SLEEP("LightSleep", 2),
        PREPARE_SLEEP("PreSleep", 6),

        /**
         * 设备主控状态
         */
        MASTER_CTRL_SLEEP("Sleep",2),
        MASTER_CTRL_WAKE("Wake",4);

        private final String devState;

        private final int devStateType;

        public String getDevState() {
            return devState;
        }

        public int getDevStateType() {
            return devStateType;
        }

        DevStateEnum(String devState, int devStateType) {
            this.devState = devState;
            this.devStateType = devStateType;
        }
    }


    /**
     * 设备充电模式
     */
    public enum DevChargeEnum {
        /**
         * getChargeMode() returns these capitalised words verbatim, and they are the only two
         * charge modes defined.
         */
        BATTERY("Battery"),
        SOCKET("Socket");

        private final String chargeMode;

        public String getChargeMode() {
            return chargeMode;
        }

        DevChargeEnum(String chargeMode) {
            this.chargeMode = chargeMode;
        }
    }

    /**
     * 设备分享状态
     */
    public enum DevSharedStateEnum {
        /**
         * 等待接受
         */
        WAIT_ACCEPT("toBeAccepted"),
        /**
         * 被移除
         */
        DELETED("deleted"),
        /**
         * 接受
         */
        ACCEPTED("accepted"),
        /**
         * 失效
         */
        UN_EFFECTIVE("ineffective");

        /**
         * The constant names differ from the strings they carry: WAIT_ACCEPT is "toBeAccepted" and
         * UN_EFFECTIVE is "ineffective", so match on getStatus() rather than on name().
         */
        private final String status;

        public String getStatus() {
            return status;
        }

        DevSharedStateEnum(String status) {
            this.status = status;
        }
    }


    public interface DevStateConstant{
        /**
         * Each constant pairs an event id with a category from the ints declared below:
         * SLEEP_STATE uses 0, FEEDING_ERROR 2, MASTER_CTRL_STATE 3, and every other constant 1.
         */
        public enum DevFunStatus {
            /**
             * 设备类型，设备状态
             */
            REMOTE_UNLOCK("remoteUnlock", 1),
            REMOTE_UNLOCK_FAILED("remoteUnlockFailed", 1),
            FEEDING_STATUS("feedingStatus", 1),
            /**
             * "feed", "powerSwitch", "sleepState", "batteryPower" and "autoLock" also appear in
             * DevPropEnum with identical text, so editing one side alone splits the two enums.
             */
            MANUAL_FEED("feed", 1),
            POWER_SWITCH("powerSwitch", 1),
            FEEDING_ERROR("feedingError", 2),
            SLEEP_STATE("sleepState", 0),
            MASTER_CTRL_STATE("masterSleepState", 3),
            POWER_CONSUME("powerConsume", 1),
            BATTERY_POWER("batteryPower", 1),
            WIFI_SIGNAL("wifiSignal", 1),

            /**
             * The event id "chnLevel" does not follow the constant's name; callers receive this
             * exact string.
             */
            SWITCH_STATE("chnLevel", 1),

            AUTO_LOCK("autoLock", 1),
            POWER_MODE("powerMode", 1),
            PLUG_VOLTAGE("plugVoltage", 1),
            PLUG_POWER("plugPower", 1),
            PLUG_CURRENT("plugCurrent", 1),

            LOG("log", 1),
            CHILD_LOCK_SWITCH("childLockSwitch", 1),
            INDICATOR_SWITCH("indicatorSwitch", 1),
            TIMERS("timers", 1),
            DEVICE_DEL("deviceDel", 1),
            DEVICE_ADD("deviceAdd", 1),

            /**
             * GRB灯控属性
             */
            COLD_AND_WARM("coldAndWarmValue", 1),
            WHITE_BRIGHTNESS("whiteBrightness", 1),
            SLIDE_CONTROL("slideControl", 1),
            COLOR_LIGHT("coloredLight", 1),
            WORK_MODE("workMode", 1);

            private final String eventId;

            public String getEventId() {
                return eventId;
            }

            public int getType() {
                return type;
            }

            private final int type;

            private DevFunStatus(String eventId, int type) {
                this.eventId = eventId;
                this.type = type;
            }

        }

        /**
         * The literals inside DevFunStatus repeat these values instead of referring to them, so a
         * change here needs the matching literals changed as well.
         */
        int DEV_SLEEP_STATE_TYPE = 0;
        int DEV_FUN_STATE_TYPE = 1;
        int DEV_ERROR_STATE_TYPE = 2;
        int DEV_MASTER_CTRL_STATE_TYPE = 3;

    }

    /**
     * 通讯方式枚举
     */
    public enum DevTransTypeEnum {
        /**
         * getTransType() returns these lower-camel strings exactly, and they are the only two
         * transports defined.
         */
        COM("com"),
        NET_IP("netIp");
        private final String transType;

        DevTransTypeEnum(String transType) {
            this.transType = transType;
        }

        public String getTransType() {
            return transType;
        }
    }

}
