/*
 * Stores network records for devices, keyed by bid and user name, through a DAO fetched lazily
 * from DBManager's session and cached in a static field. Lookups return the first matching row or
 * null. queryWifiInfoByBidUname also restricts results to rows whose Stat is 1, and
 * queryWifiInfoByBidUnameSsid restricts them to one SSID. checkM1DevNetwork inserts or overwrites
 * the row for a bid and user, while updateM1NetworkStatus changes only its type column. The two
 * deletes differ in scope: one removes the matched row, the other empties the whole table.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabM1DeviceNetworkInfo;
import com.brivaro.doorbell.gen.TabM1DeviceNetworkInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

/**
 * M1设备网络信息服务
 */
public class M1DeviceNetworkService {

    private static TabM1DeviceNetworkInfoDao m1DeviceNetworkInfoDao;

    private final static class SingleLoader {

        static final M1DeviceNetworkService INSTANCE =
                new M1DeviceNetworkService();
    }

    public static M1DeviceNetworkService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * The first call caches the DAO from DBManager's session in the static field, and every later
     * call reuses it.
     */
    private static TabM1DeviceNetworkInfoDao getDao() {
        if (m1DeviceNetworkInfoDao == null) {
            m1DeviceNetworkInfoDao =
                    DBManager.getDaoSession().getTabM1DeviceNetworkInfoDao();
        }
        return m1DeviceNetworkInfoDao;
    }


    /**
     * 根据uname, deviceid查询Wifi信息 (stat为1)
     *
     * @param bid
     * @param uname
     */
    public TabM1DeviceNetworkInfo queryWifiInfoByBidUname(String bid, String uname) {
        TabM1DeviceNetworkInfo getModel = null;
        // Stat is compared against the literal 1, so rows with any other stat are skipped even
        // when bid and user name match; the first remaining row is returned.
        List<TabM1DeviceNetworkInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid),
                        TabM1DeviceNetworkInfoDao.Properties.UserName.eq(uname),
                        TabM1DeviceNetworkInfoDao.Properties.Stat.eq(1))
                .list();

        if (list != null && !list.isEmpty()) {
            getModel = list.get(0);
        }
        return getModel;
    }

    /**
     * 根据uname、 deviceid、 ssid 查询记录
     */
    public TabM1DeviceNetworkInfo queryWifiInfoByBidUnameSsid(String bid, String uname, String ssid) {

        TabM1DeviceNetworkInfo getModel = null;
        // Adding the SSID to the key lets a device with several stored networks be looked up per
        // network; it returns null when that SSID has no row for the bid and user.
        List<TabM1DeviceNetworkInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid),
                        TabM1DeviceNetworkInfoDao.Properties.UserName.eq(uname),
                        TabM1DeviceNetworkInfoDao.Properties.Ssid.eq(ssid))
                .list();

        if (list != null && !list.isEmpty()) {
            getModel = list.get(0);
        }
        return getModel;
    }

    public TabM1DeviceNetworkInfo queryByBidUname(String bid, String userName) {

        TabM1DeviceNetworkInfo getModel = null;
        List<TabM1DeviceNetworkInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid),
                        TabM1DeviceNetworkInfoDao.Properties.UserName.eq(userName))
                .list();
        if (list != null && !list.isEmpty()) {
            getModel = list.get(0);
        }
        return getModel;
    }

    public List<TabM1DeviceNetworkInfo> queryByUnameBid(String userName, String bid) {

        List<TabM1DeviceNetworkInfo> getModelList = null;
        // Returns every row for the user and bid, or null instead of an empty list when there are
        // none.
        List<TabM1DeviceNetworkInfo> list = getDao().queryBuilder()
                .where(TabM1DeviceNetworkInfoDao.Properties.UserName.eq(userName),
                        TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid))
                .list();

        if (list != null && !list.isEmpty()) {
            getModelList = list;
        }
        return getModelList;
    }

    public List<TabM1DeviceNetworkInfo> queryAll() {
        List<TabM1DeviceNetworkInfo> list = getDao().loadAll();
        return list;
    }

    /**
     * The row id returned by insert is narrowed to int and tested for being positive, so an id of
     * 3 yields true.
     */
    public boolean insertDevDetails(TabM1DeviceNetworkInfo model) {
        return (int) getDao().insert(model) > 0;
    }

    public void updateDevDetails(TabM1DeviceNetworkInfo model) {
        getDao().update(model);
    }

    public void checkM1DevNetwork(TabM1DeviceNetworkInfo model) {

        // When no row exists, model is inserted as given. Otherwise the stored id is copied into
        // model, so update replaces the existing row instead of adding a second one.
        TabM1DeviceNetworkInfo preInfo = queryByBidUname(model.getBid(), model.getUserName());
        if (preInfo == null) {
            insertDevDetails(model);
        } else {
            model.setId(preInfo.getId());
            updateDevDetails(model);
        }
    }

    /*更新设备网络状态
     * */

    public void updateM1NetworkStatus(int type, String bid, String userName) {
        // Only the type column changes on the loaded row; when no row matches, an error is logged
        // and nothing is written.
        TabM1DeviceNetworkInfo modelQuery = queryByBidUname(bid, userName);
        if (modelQuery != null) {
            modelQuery.setType(type);
            TabM1DeviceNetworkInfoDao m1DeviceNetworkInfoDao = getDao();
            m1DeviceNetworkInfoDao.update(modelQuery);
        } else {
            ELog.e("greenDAO", "updateM1NetworkStatus-->queryByBidUname TabM1DeviceNetworkInfo is null...");
        }
    }

    /**
     * bid和uname存在记录时删除表中全部数据
     *
     * @param bid
     * @param uname
     */

    public void deleteAllByBidUname(String bid, String uname) {
        // The lookup only gates the call. When a row for bid and uname exists, deleteAll removes
        // every row of the network table, including those of other devices and users; when none
        // exists, nothing is deleted.
        TabM1DeviceNetworkInfo model = queryByBidUname(bid, uname);
        if (model != null) {
            TabM1DeviceNetworkInfoDao m1DeviceNetworkInfoDao = getDao();
            m1DeviceNetworkInfoDao.deleteAll();
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabM1DeviceNetworkInfo is null...");
        }
    }

    /**
     * 根据bid和uname 删除对应的数据
     *
     * @param bid
     * @param uname
     */

    public void deleteByBidUname(String bid, String uname) {
        // Deletes only the first row matching bid and uname; other rows stay.
        TabM1DeviceNetworkInfo model = queryByBidUname(bid, uname);
        if (model != null) {
            TabM1DeviceNetworkInfoDao m1DeviceNetworkInfoDao = getDao();
            m1DeviceNetworkInfoDao.delete(model);
        } else {
            ELog.e("greenDAO", "deleteByBid-->queryByBidUname TabM1DeviceNetworkInfo is null...");
        }
    }
}
