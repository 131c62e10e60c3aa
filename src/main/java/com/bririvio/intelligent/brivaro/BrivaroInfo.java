/*
 * Keeps process-wide device data in public static fields that any code can read or replace. The
 * object fields start null, while token, uid and bid start as non-null strings.
 */
package com.bririvio.intelligent.brivaro;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceSettingBean;
import com.bririvio.intelligent.brivaro.bean.BrivaroDeviceStatusBean;

import java.util.List;

public class BrivaroInfo {
    public static TabDeviceDetailsInfo tabDeviceDetailsInfo;//设备详情
    public static TabDeviceAlarmSettings tabDeviceAlarmSettings; //设备的报警信息
    /**
     * buddyInfos stays null until assigned, so iterating it needs a null check first.
     */
    public static List<TabBuddyInfo> buddyInfos ; //设备的子设备集合
    public static BrivaroDeviceStatusBean brivaroDeviceStatusBean;
    public static BrivaroDeviceSettingBean brivaroDeviceSettingBean;
    public static String token = "";
    public static String uid = "";
    public static String bid = "";
}
