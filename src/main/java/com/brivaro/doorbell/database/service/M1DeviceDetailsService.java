/*
 * Reads and writes per-device detail rows keyed by bid and user name. It works through a DAO that
 * is fetched lazily from DBManager's session and cached in a static field shared by all callers.
 * Each field-specific updater first looks up the row with queryByBidUname, changes one group of
 * columns on that loaded object and writes it back; when no row matches, it logs an error and
 * changes nothing. checkDevDetails acts as an insert-or-update on the same key, and the two
 * deletes each remove at most one matching row.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabM1DeviceDetailsInfo;
import com.brivaro.doorbell.gen.TabM1DeviceDetailsInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

/**
 * M1设备信息详情服务
 */
public class M1DeviceDetailsService {

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    private final static class SingleLoader {

        static final M1DeviceDetailsService INSTANCE =
                new M1DeviceDetailsService();
    }

    public static M1DeviceDetailsService getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static TabM1DeviceDetailsInfoDao m1DevDetailsDao;

    /**
     * The first call fetches the DAO from DBManager's session and stores it in the static field,
     * and later calls reuse it. DBManager must therefore be able to supply a session by the time
     * any query or write here runs.
     */
    private static TabM1DeviceDetailsInfoDao getDao() {

        if (m1DevDetailsDao == null) {
            m1DevDetailsDao =
                    DBManager.getDaoSession().getTabM1DeviceDetailsInfoDao();
        }
        return m1DevDetailsDao;
    }

    /**
     * When several rows share the same bid and user name, only the first element of the result
     * list is returned; when none match, the result is null, so callers must check for null.
     */
    public TabM1DeviceDetailsInfo queryByBidUname(String bid, String userName) {

        TabM1DeviceDetailsInfo getModel = null;
        List<TabM1DeviceDetailsInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceDetailsInfoDao.Properties.Bid.eq(bid),
                        TabM1DeviceDetailsInfoDao.Properties.UserName.eq(userName))
                .list();
        if (list != null && !list.isEmpty()) {
            getModel = list.get(0);
        }
        return getModel;
    }

    /**
     * Unlike queryByBidUname this returns every matching row, but it returns null rather than an
     * empty list when nothing matches.
     */
    public List<TabM1DeviceDetailsInfo> queryByUnameBid(String userName,String bid) {

        List<TabM1DeviceDetailsInfo> getModelList = null;
        List<TabM1DeviceDetailsInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceDetailsInfoDao.Properties.UserName.eq(userName),
                        TabM1DeviceDetailsInfoDao.Properties.Bid.eq(bid))
                .list();
        if (list != null && !list.isEmpty()) {
            getModelList = list;
        }
        return getModelList;
    }

    public List<TabM1DeviceDetailsInfo> queryAll() {

        List<TabM1DeviceDetailsInfo> list = getDao().loadAll();
        return list;
    }

    /**
     * Matches on bid alone, across all user names, and returns the first hit or null.
     */
    public TabM1DeviceDetailsInfo queryByBid(String bid) {

        TabM1DeviceDetailsInfo getModel = null;
        List<TabM1DeviceDetailsInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceDetailsInfoDao.Properties.Bid.eq(bid))
                .list();
        if (list != null && !list.isEmpty()) {
            getModel = list.get(0);
        }
        return getModel;
    }

    /**
     * insert returns the new row id as a long, which is narrowed to int and tested for being
     * positive, so an id of 7 gives true.
     */
    public boolean insertDevDetails(TabM1DeviceDetailsInfo model) {

        return (int) getDao().insert(model) > 0;
    }

    public void updateDevDetails(TabM1DeviceDetailsInfo model) {

        getDao().update(model);
    }

    /**
     * Inserts or updates keyed on bid and user name. A missing row is inserted as given; otherwise
     * the stored id is copied into model, so the update overwrites that existing row rather than
     * using whatever id model carried.
     */
    public void checkDevDetails(TabM1DeviceDetailsInfo model) {

        TabM1DeviceDetailsInfo preInfo = queryByBidUname(model.getBid(), model.getUserName());
        if (preInfo == null) {
            insertDevDetails(model);
        } else {
            model.setId(preInfo.getId());
            updateDevDetails(model);
        }
    }

    /**
     * 更新M1设备网络状态
     *
     * @param networkStat
     * @param bid
     * @param userName
     */
    public void updateM1NetWorkStatus(int networkStat, String bid, String userName) {

        // The loaded row is modified in place and written back whole, so only wifi_type changes
        // and every other column keeps its stored value.
        TabM1DeviceDetailsInfo m1DeviceDetailsInfo = queryByBidUname(bid, userName);
        if (m1DeviceDetailsInfo != null) {
            m1DeviceDetailsInfo.setWifi_type(networkStat);

            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.update(m1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新M1设备灯光颜色
     *
     * @param bid
     * @param userName
     */
    public void updateM1FColor(String bid, String userName, int R, int G, int B, int W) {

        // Follows the same lookup, modify and update pattern, here writing the four R, G, B and W
        // values together in one update.
        TabM1DeviceDetailsInfo m1DeviceDetailsInfo = queryByBidUname(bid, userName);
        if (m1DeviceDetailsInfo != null) {
            m1DeviceDetailsInfo.setId(m1DeviceDetailsInfo.getId());
            m1DeviceDetailsInfo.setR(R);
            m1DeviceDetailsInfo.setG(G);
            m1DeviceDetailsInfo.setB(B);
            m1DeviceDetailsInfo.setW(W);
            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.update(m1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新M1设备灯状态
     *
     * @param lightStat
     * @param bid
     * @param userName
     */
    public void updateM1FLightStatus(int lightStat, String bid, String userName) {

        // Only led_stat is changed on the loaded row; a bid and user name with no row leave the
        // table untouched.
        TabM1DeviceDetailsInfo m1DeviceDetailsInfo = queryByBidUname(bid, userName);
        if (m1DeviceDetailsInfo != null) {
            m1DeviceDetailsInfo.setLed_stat(lightStat);
            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.update(m1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新M1设备当前铃声
     *
     * @param ringTone
     * @param bid
     * @param userName
     */
    public void updateM1RingTone(int ringTone, String bid, String userName) {

        TabM1DeviceDetailsInfo m1DeviceDetailsInfo = queryByBidUname(bid, userName);
        if (m1DeviceDetailsInfo != null) {
            m1DeviceDetailsInfo.setRing_tone(ringTone);
            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.update(m1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 更新M1设备音量
     *
     * @param ringVol
     * @param bid
     * @param userName
     */
    public void updateM1RingVol(int ringVol, String bid, String userName) {
        TabM1DeviceDetailsInfo m1DeviceDetailsInfo = queryByBidUname(bid, userName);
        if (m1DeviceDetailsInfo != null) {
            m1DeviceDetailsInfo.setRing_vol(ringVol);
            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.update(m1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 根据Bid删除M1设备详细信息
     *
     * @param bid
     */
    public void deleteByBid(String bid) {

        // Because queryByBid ignores the user name, this deletes the first row with that bid
        // whichever user it belongs to; any other rows with the same bid stay.
        TabM1DeviceDetailsInfo mM1DeviceDetailsInfo = queryByBid(bid);
        if (mM1DeviceDetailsInfo != null) {
            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.delete(mM1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    /**
     * 根据Bid和用户名删除M1设备详细信息
     *
     * @param bid
     * @param uname
     */
    public void deleteByBidUname(String bid, String uname) {

        // Removes at most one row, the first one matching both bid and uname, and only logs when
        // there is none.
        TabM1DeviceDetailsInfo mM1DeviceDetailsInfo = queryByBidUname(bid, uname);
        if (mM1DeviceDetailsInfo != null) {
            TabM1DeviceDetailsInfoDao m1DeviceDetailsInfoDao = getDao();
            m1DeviceDetailsInfoDao.delete(mM1DeviceDetailsInfo);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

}
