/*
 * Adds or updates rows of the table behind TabAlarmDevice433InfoDao, keyed by the pair sn and bid.
 * getInstance returns one shared object, built by the holder class the first time it is asked for.
 * getDao takes the DAO from DBManager's session on its first call and reuses it afterwards, so a
 * session swapped later is not seen here.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabAlarmDevice433Info;
import com.brivaro.doorbell.gen.TabAlarmDevice433InfoDao;

/**
 * 433报警设备表service
 */
public class AlarmDevice433Service {

    private static TabAlarmDevice433InfoDao alarmDeviceDao;

    public static AlarmDevice433Service getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static class SingleLoader {
        static final AlarmDevice433Service INSTANCE = new AlarmDevice433Service();
    }

    private static TabAlarmDevice433InfoDao getDao() {
        if (alarmDeviceDao == null) {
            alarmDeviceDao = DBManager.getDaoSession().getTabAlarmDevice433InfoDao();
        }
        return alarmDeviceDao;
    }

    /**
     * 存在(sn + bid)就更新，不存在就添加
     */
    public void checkInsert(TabAlarmDevice433Info info) {
        TabAlarmDevice433Info data = getDao().queryBuilder().where(TabAlarmDevice433InfoDao.Properties.Sn.eq(info.getSn()),
                TabAlarmDevice433InfoDao.Properties.Bid.eq(info.getBid())).unique();
        if (data == null) {
            getDao().insert(info);
        } else {
            // Copying the matched row's id makes update target that row, so every column is
            // overwritten with info's values; greenDAO's unique() above throws if two rows share
            // sn and bid.
            info.setId(data.getId());
            getDao().update(info);
        }
    }
}
