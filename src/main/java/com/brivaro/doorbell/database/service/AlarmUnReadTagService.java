/*
 * Reads and changes per-device, per-account unread flags in the alarm unread-tag table through
 * greenDAO. Both update methods look the row up with queryByBidUname, change a single flag and
 * write the whole row back. They never create a row, so one must already exist for the bid and
 * userName pair; otherwise only an error is logged. The DAO is taken from DBManager's session on
 * first use and cached in a static field.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabAlarmUnReadTagInfo;
import com.brivaro.doorbell.gen.TabAlarmUnReadTagInfoDao;
import com.brivaro.icvss.utils.ELog;

/**
 * 告警未读标记表service
 */
public class AlarmUnReadTagService {

    private static TabAlarmUnReadTagInfoDao unReadTagDao;

    public static AlarmUnReadTagService getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static class SingleLoader {
        static final AlarmUnReadTagService INSTANCE = new AlarmUnReadTagService();
    }

    private static TabAlarmUnReadTagInfoDao getDao() {
        if (unReadTagDao == null) {
            unReadTagDao = DBManager.getDaoSession().getTabAlarmUnReadTagInfoDao();
        }
        return unReadTagDao;
    }

    /**
     * 根据设备ID和账号查询未读标记
     */
    public TabAlarmUnReadTagInfo queryByBidUname(String bid, String userName) {
        // unique() gives null when no row matches and greenDAO throws if more than one does, so
        // the bid and userName pair must stay unique in the table.
        return getDao().queryBuilder().where(TabAlarmUnReadTagInfoDao.Properties.Bid.eq(bid),
                TabAlarmUnReadTagInfoDao.Properties.UserName.eq(userName)).unique();
    }

    /**
     * 更新抓拍图片未读标记
     */
    public void updateImageCountTag(int flag, String bid, String userName) {
        TabAlarmUnReadTagInfo info = queryByBidUname(bid, userName);
        if (info != null) {
            // flag is stored as passed, with no range check; the other flag columns keep their
            // current values.
            info.setImageInfoFlag(flag);
            getDao().update(info);
        } else {
            ELog.e("greenDAO", "updateImageCountTag-->queryByBidUname TabAlarmUnReadTagInfo is null...");
        }
    }

    /**
     * 更新访客记录未读标记
     */
    public void updateVisitorRecordTag(int flag, String bid, String userName) {
        TabAlarmUnReadTagInfo info = queryByBidUname(bid, userName);
        if (info != null) {
            info.setVisitorUnreadFlag(flag);
            getDao().update(info);
        } else {
            ELog.e("greenDAO", "updateVisitorRecordTag-->queryByBidUname TabAlarmUnReadTagInfo is null...");
        }
    }
}
