/*
 * Adds or updates visitor record rows, keyed by the triple fid, bid and userName, through
 * greenDAO. The shared instance comes from a holder class that is loaded on first use. The DAO
 * comes from DBManager's session on the first getDao call and is cached afterwards.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabVisitorRecordInfo;
import com.brivaro.doorbell.gen.TabVisitorRecordInfoDao;

/**
 * 访客记录表service
 */
public class VisitorRecordInfoService {

    private static TabVisitorRecordInfoDao visitorRecordDao;

    public static VisitorRecordInfoService getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static class SingleLoader {
        static final VisitorRecordInfoService INSTANCE = new VisitorRecordInfoService();
    }

    private static TabVisitorRecordInfoDao getDao() {
        if (visitorRecordDao == null) {
            visitorRecordDao = DBManager.getDaoSession().getTabVisitorRecordInfoDao();
        }
        return visitorRecordDao;
    }

    /**
     * 存在(fid + bid + userName)就更新，不存在就添加
     */
    public void checkInsert(TabVisitorRecordInfo info) {
        TabVisitorRecordInfo data = getDao().queryBuilder().where(TabVisitorRecordInfoDao.Properties.Fid.eq(info.getFid()),
                TabVisitorRecordInfoDao.Properties.Bid.eq(info.getBid()),
                TabVisitorRecordInfoDao.Properties.UserName.eq(info.getUserName())).unique();
        if (data == null) {
            getDao().insert(info);
        } else {
            // Reusing the matched row's id turns this into a full overwrite of that row; if two
            // rows shared the triple, unique() above would throw before reaching here.
            info.setId(data.getId());
            getDao().update(info);
        }
    }
}
