/*
 * Keeps alarm-message count summaries for a lock, one row per userName, lockId and infoType,
 * through greenDAO. updateE1ProAlarmMsgCountData and checkInsert are upserts: they look up that
 * key and update the stored row or insert a new one. Lookups on the full key use unique(), so at
 * most one row per key must exist. Deletion can target one info type or every type for the user
 * and lock. The DAO is cached in a static field on first use.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabE1ProAlarmMsgCountInfo;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgCountInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class E1ProAlarmMsgCountService {

    private static TabE1ProAlarmMsgCountInfoDao e1ProAlarmMsgCountInfoDao = null;
    /**
     * Log tag holding the simple class name.
     */
    private final String TAG = E1ProAlarmMsgCountService.class.getSimpleName();

    /**
     * The holder class below creates the one instance on first access.
     */
    public static E1ProAlarmMsgCountService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * Fetches the DAO from DBManager's session only on the first call.
     */
    private static TabE1ProAlarmMsgCountInfoDao getDao() {
        if (e1ProAlarmMsgCountInfoDao == null) {
            e1ProAlarmMsgCountInfoDao = DBManager.getDaoSession().getTabE1ProAlarmMsgCountInfoDao();
        }
        return e1ProAlarmMsgCountInfoDao;

    }

    private static class SingleLoader {
        static final E1ProAlarmMsgCountService INSTANCE = new E1ProAlarmMsgCountService();
    }

    public void insertInfo(TabE1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo){
        getDao().insert(e1ProAlarmMsgCountInfo);
    }

    public void updateInfo(TabE1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo){
        getDao().update(e1ProAlarmMsgCountInfo);
    }

    /**
     * Upsert on userName, lockId and infoType: an existing row gets the new totals and day list;
     * otherwise a new row is built from all six arguments.
     */
    public void updateE1ProAlarmMsgCountData(String userName, String lockId,int totalDay,int totalCount, int infoType, String listDayAndCountStr) {
        TabE1ProAlarmMsgCountInfo devDetailsInfo =queryByNameLockIdInfoType(userName, lockId, infoType);
        if (devDetailsInfo != null) {
            ELog.e(TAG," E1Pro alarm update... ");
            devDetailsInfo.setId(devDetailsInfo.getId());
            devDetailsInfo.setTotalDay(totalDay);
            devDetailsInfo.setTotalCount(totalCount);
            devDetailsInfo.setListDayAndCountStr(listDayAndCountStr);
            updateInfo(devDetailsInfo);
        } else {
            ELog.e(TAG," E1Pro alarm insert... ");
            // The new row has no id set, so insert assigns one.
            TabE1ProAlarmMsgCountInfo info = new TabE1ProAlarmMsgCountInfo();
            info.setUserName(userName);
            info.setLock_id(lockId);
            info.setInfoType(infoType);
            info.setTotalDay(totalDay);
            info.setTotalCount(totalCount);
            info.setListDayAndCountStr(listDayAndCountStr);
            insertInfo(info);
            ELog.e("greenDAO", "updateE1ProAlarmMsgCountData--> TabE1ProAlarmMsgCountInfo is null...");
        }
    }

    /**
     * unique() returns null when nothing matches, and greenDAO throws when more than one row
     * matches. Both upsert paths therefore update rather than insert whenever a row exists.
     */
    public TabE1ProAlarmMsgCountInfo queryByNameLockIdInfoType(String userName, String lockId,int infoType) {
        return getDao().queryBuilder().where(
                        TabE1ProAlarmMsgCountInfoDao.Properties.UserName.eq(userName),
                        TabE1ProAlarmMsgCountInfoDao.Properties.Lock_id.eq(lockId),
                        TabE1ProAlarmMsgCountInfoDao.Properties.InfoType.eq(infoType))
                .unique();
    }

    /**
     * Omits infoType, so rows of every info type for this user and lock come back.
     */
    public List<TabE1ProAlarmMsgCountInfo> queryAllByNameLockId(String username, String lockId){
        return getDao().queryBuilder().where(
                        TabE1ProAlarmMsgCountInfoDao.Properties.UserName.eq(username),
                        TabE1ProAlarmMsgCountInfoDao.Properties.Lock_id.eq(lockId))
                .list();
    }

    /**
     * Upsert on the same three-field key; the stored id is copied into info so update replaces
     * that row.
     */
    public void checkInsert(TabE1ProAlarmMsgCountInfo info){
        TabE1ProAlarmMsgCountInfo tabInfo =queryByNameLockIdInfoType(info.getUserName(), info.getLock_id(),info.getInfoType());
        if (tabInfo == null) {
            insertInfo(info);
        } else {
            info.setId(tabInfo.getId());
            updateInfo(info);
        }
    }

    public void deleteByNameLockId(String userName, String lockId,int infoType) {
        TabE1ProAlarmMsgCountInfo tabE1ProAlarmMsgCountInfo = queryByNameLockIdInfoType(userName, lockId,infoType);
        if (tabE1ProAlarmMsgCountInfo != null) {
            getDao().delete(tabE1ProAlarmMsgCountInfo);
        } else {
            ELog.e("greenDAO", " deleteByNameLockId-->queryByNameLockId TabE1ProAlarmMsgCountInfo is null...");
        }
    }

    /**
     * deleteInTx removes every info type for the user and lock in a single transaction; an empty
     * result only logs.
     */
    public void deleteAllByNameLockId(String userName, String lockId) {
        List<TabE1ProAlarmMsgCountInfo> tabE1ProAlarmMsgCountInfoList = queryAllByNameLockId(userName, lockId);
        if (tabE1ProAlarmMsgCountInfoList != null && tabE1ProAlarmMsgCountInfoList.size() > 0) {
            getDao().deleteInTx(tabE1ProAlarmMsgCountInfoList);
        } else {
            ELog.e("greenDAO", " deleteAllByNameLockId-->queryAllByNameLockId TabE1ProAlarmMsgCountInfo is null...");
        }
    }
}
