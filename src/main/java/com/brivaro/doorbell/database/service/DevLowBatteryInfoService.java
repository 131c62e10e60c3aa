/*
 * Tracks per-user, per-device low battery state, and whether its reminder dialog should show, in
 * the TabLowBatDevInfo table through greenDAO. Rows are found by user name and device id, and the
 * date-aware lookup adds a date flag. queryIsPopUpDialog combines that date lookup with the stored
 * low-battery and pop-up values. The update methods change one field of an existing row and only
 * log when none is found, while checkInsertOrUpdate and the batch insert add rows.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabLowBatDevInfo;
import com.brivaro.doorbell.gen.TabLowBatDevInfoDao;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DevLowBatteryInfoService {
    private final String TAG = DevLowBatteryInfoService.class.getSimpleName();

    private static TabLowBatDevInfoDao lowBatDevInfoDao;

    public static DevLowBatteryInfoService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * The DAO is taken from DBManager's session on first use and shared through a static field.
     */
    private static TabLowBatDevInfoDao getDao() {
        if (null == lowBatDevInfoDao) {
            lowBatDevInfoDao = DBManager.getDaoSession().getTabLowBatDevInfoDao();
        }
        return lowBatDevInfoDao;
    }

    /**
     * 插入低电量设备信息
     *
     * @param lowBatDevInfo
     */
    public void insertLowBatDevInfo(TabLowBatDevInfo lowBatDevInfo) {
        getDao().insert(lowBatDevInfo);
    }

    /**
     * 更新低电量设备信息
     *
     * @param lowBatDevInfo
     */
    public void updateLowBatDevInfo(TabLowBatDevInfo lowBatDevInfo) {
        getDao().update(lowBatDevInfo);
    }

    /**
     * 批量插入设备信息
     * @param devInfoList
     */
    public void batchLowBatDevInfoInsert(ArrayList<TabLowBatDevInfo> devInfoList) {
        // Inserts the whole list in one transaction with no lookup first, so rows already present
        // for a user and device are not merged.
        getDao().insertInTx(devInfoList);
    }

    /**
     * 根据用户名和设备ID查询设备低电量信息
     *
     * @param userName 用户名称
     * @param devId 设备ID
     * @return 低电量设备信息
     */
    public TabLowBatDevInfo queryByNameAndDevId(String userName, String devId) {
        // A blank user name or device id skips the query and gives null, which the update and
        // delete methods below then treat as no row.
        if ((StringUtils.isNotBlank(userName)) && (StringUtils.isNotBlank(devId))) {
            List<TabLowBatDevInfo> list = getDao().queryBuilder()
                    .where(TabLowBatDevInfoDao.Properties.UserName.eq(userName),
                            TabLowBatDevInfoDao.Properties.DevId.eq(devId))
                    .list();
            if (list != null && list.size() > 0)
                return list.get(0);
            else
                return null;
        }
        return null;
    }

    /**
     * 根据用户名、设备ID和日期标志查询低电量设备信息<br>
     *
     * @param userName 用户名称
     * @param devId 设备ID
     * @param dateFlag 日期标志
     * @return 低电量设备信息
     */
    public TabLowBatDevInfo queryByNameAndDevIdAndDate(String userName, String devId, String dateFlag) {
        // Matches only a row whose date flag equals the one given, so a row with a different flag
        // counts as absent.
        if ((StringUtils.isNotBlank(userName)) && (StringUtils.isNotBlank(devId)) && StringUtils.isNotBlank(dateFlag)) {
            List<TabLowBatDevInfo> list = getDao().queryBuilder()
                    .where(TabLowBatDevInfoDao.Properties.UserName.eq(userName),
                            TabLowBatDevInfoDao.Properties.DevId.eq(devId),
                            TabLowBatDevInfoDao.Properties.DateFlag.eq(dateFlag))
                    .list();
            if (list != null && list.size() > 0)
                return list.get(0);
            else
                return null;
        }
        return null;
    }
    /**
     * 根据用户名、设备ID和时间标记判断是否需要弹出低电量提示框
     *
     * @param userName 用户名称
     * @param devId 设备ID
     * @param dateFlag 当前日期
     * @return true需要; false不需要
     */
    public boolean queryIsPopUpDialog(String userName, String devId, String dateFlag) {
        if ((StringUtils.isNotBlank(userName)) && (StringUtils.isNotBlank(devId)) && (StringUtils.isNotBlank(dateFlag))) {

            TabLowBatDevInfo lowBatDevInfo = queryByNameAndDevIdAndDate(userName, devId, dateFlag);
            if (!ObjIsEmptyUtils.isEmpty(lowBatDevInfo)) {
                int isLowBattery = lowBatDevInfo.getIsLowBattery();
                int isPopUpDialog = lowBatDevInfo.getIsPopUpDialog();
                // True only when a row for that date has isLowBattery 0 and isPopUpDialog 0.
                // isPopUpDialog 1 gives false, and any isLowBattery other than 0 gives false
                // whatever the dialog value.
                if (isLowBattery == 0)
                    return isPopUpDialog == 0;
            } else {
                ELog.e(TAG, " queryIsPopUpDialog-->lowBatDevInfo is null... ");
            }
        }
        // Blank input, a missing row and any other value combination all end here with false.
        return false;
    }

    /**
     * 更新时间标记
     *
     * @param userName 用户名称
     * @param devId 设备ID
     * @param dateFlag 最新时间
     */
    public void updateDevDateFlag(String userName, String devId, String dateFlag) {
        // The lookup ignores the date, so this can move a row to a new date flag that
        // queryIsPopUpDialog will then match.
        TabLowBatDevInfo lowBatDevInfo = queryByNameAndDevId(userName, devId);
        if (lowBatDevInfo != null) {
            lowBatDevInfo.setId(lowBatDevInfo.getId());
            lowBatDevInfo.setDateFlag(dateFlag);
            updateLowBatDevInfo(lowBatDevInfo);
        } else {
            ELog.e(TAG, " updateDevDateFlag-->queryByNameAndDevId TabLowBatDevInfo is null... ");
        }
    }

    /**
     * 更新弹窗状态是否取消了<br>
     *
     * @param userName 用户名称
     * @param devId 设备ID
     * @param isPopUpDialog 是否弹窗
     */
    public void updateDevPopUpFlag(String userName, String devId, int isPopUpDialog) {
        // Only the first row for this user and device changes; with none, only an error is logged.
        TabLowBatDevInfo lowBatDevInfo = queryByNameAndDevId(userName, devId);
        if (lowBatDevInfo != null) {
            lowBatDevInfo.setId(lowBatDevInfo.getId());
            lowBatDevInfo.setIsPopUpDialog(isPopUpDialog);
            updateLowBatDevInfo(lowBatDevInfo);
        } else {
            ELog.e(TAG, " updateDevDateFlag-->queryByNameAndDevId TabLowBatDevInfo is null... ");
        }
    }

    /**
     * 更新设备低电量标记
     *
     * @param userName 用户名称
     * @param devId 设备ID
     * @param isLowBattery 是否低电量
     */
    public void updateDevLowBatteryFlag(String userName, String devId, int isLowBattery) {
        // The flag set here feeds queryIsPopUpDialog, which needs 0 to return true.
        TabLowBatDevInfo lowBatDevInfo = queryByNameAndDevId(userName, devId);
        if (lowBatDevInfo != null) {
            lowBatDevInfo.setId(lowBatDevInfo.getId());
            lowBatDevInfo.setIsLowBattery(isLowBattery);
            updateLowBatDevInfo(lowBatDevInfo);
        } else {
            ELog.e(TAG, " updateDevLowBatteryFlag-->queryByNameAndDevId TabLowBatDevInfo is null... ");
        }
    }

    /**
     * 检查数据项,添加或更新
     *
     * @param devInfo 设备信息
     */
    public void checkInsertOrUpdate(TabLowBatDevInfo devInfo) {
        // When a row exists, devInfo takes its id and is written over it.
        TabLowBatDevInfo lowBatDevInfo = queryByNameAndDevId(devInfo.getUserName(), devInfo.getDevId());
        // A blank user name or device id makes the lookup return null, so devInfo is then inserted
        // as a new row.
        if (lowBatDevInfo == null)
            insertLowBatDevInfo(devInfo);
        else {
            devInfo.setId(lowBatDevInfo.getId());
            updateLowBatDevInfo(devInfo);
        }
    }

    /**
     * 删除该设备数据项
     *
     * @param userName 用户名称
     * @param devId    设备ID
     */
    public void deleteByNameAndDevId(String userName, String devId) {
        // Deletes at most the first matching row; blank arguments also end in the logged miss.
        TabLowBatDevInfo lowBatDevInfo = queryByNameAndDevId(userName, devId);
        if (lowBatDevInfo != null)
            getDao().delete(lowBatDevInfo);
        else
            ELog.e("greenDAO", " deleteByNameAndDevId-->queryByNameAndDevId TabLowBatDevInfo is null... ");
    }

    private static class SingleLoader {
        static final DevLowBatteryInfoService INSTANCE = new DevLowBatteryInfoService();
    }
}
