/*
 * Keeps one TabLowBatDevInfo row per user name and device id, stored through
 * DevLowBatteryInfoService. The row holds the low-battery flag, a date string from AddDevTools,
 * and a pop-up marker that is reset to 0 whenever that date string changes.
 */
package com.bririvio.intelligent.brivaro.json_parsing;

import com.brivaro.doorbell.database.bean.TabLowBatDevInfo;
import com.brivaro.doorbell.database.service.DevLowBatteryInfoService;
import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.utils.AddDevTools;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能描述： 设备低电量状态信息解析
 */
public class Json_DevLowBatteryInfo {
    private static final String TAG = Json_DevLowBatteryInfo.class.getSimpleName();


    /**
     * 添加或者该更新设备低电量信息
     *
     * @param isLowBattery 0=低电量模式
     */
    public static void addOrUpdateDevLowBatteryInfo(String devId, String userName, int isLowBattery) {
        // A blank user name or device id makes this a no-op.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devId)) {
            // 根据userName，devId查询出低电量状态信息
            TabLowBatDevInfo lowBatDevInfo = DevLowBatteryInfoService.getInstance().queryByNameAndDevId(userName, devId);
            if (lowBatDevInfo != null) {
                ELog.e(TAG, " 更新数据 ");
                // 1. 比较更新的日期是否相同
                String oldDateStr = lowBatDevInfo.getDateFlag();
                String newDateStr = AddDevTools.getFormatedDateTime();
                ELog.e(TAG, " oldDateStr: ", oldDateStr);
                ELog.e(TAG, " newDateStr: ", newDateStr);
                // If either date string is blank, the stored row is left unchanged, including its
                // low-battery flag.
                if (StringUtils.isNotBlank(oldDateStr) && StringUtils.isNotBlank(newDateStr)) {
                    // A different date string clears isPopUpDialog to 0. With an equal string, the
                    // marker keeps its stored value while the date and flag are rewritten.
                    if (!oldDateStr.equals(newDateStr)) {
                        ELog.e(TAG, " 日期不同更新低电框未提示标记 ");
                        lowBatDevInfo.setIsPopUpDialog(0);
                    }

                    lowBatDevInfo.setId(lowBatDevInfo.getId());
                    lowBatDevInfo.setDateFlag(newDateStr);
                    lowBatDevInfo.setIsLowBattery(isLowBattery);
                    DevLowBatteryInfoService.getInstance().updateLowBatDevInfo(lowBatDevInfo);
                }

            } else {
                ELog.e(TAG, " 添加数据 ");
                // A new row starts with isPopUpDialog 0, the given low-battery flag and the
                // current date string.
                TabLowBatDevInfo devInfo = new TabLowBatDevInfo();
                devInfo.setUserName(userName);
                devInfo.setDevId(devId);
                devInfo.setIsPopUpDialog(0);
                devInfo.setIsLowBattery(isLowBattery);
                devInfo.setDateFlag(AddDevTools.getFormatedDateTime());
                DevLowBatteryInfoService.getInstance().insertLowBatDevInfo(devInfo);
            }

        }
    }

}
