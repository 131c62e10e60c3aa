/*
 * Keeps one device row per bid for each user name and lets the app read, filter and change those
 * rows through a greenDAO DAO that is fetched lazily from DBManager and cached in a static field.
 * Most lookups combine the UserName column with a bid, role code or BuddyStatus condition, and
 * several return only the first matching row. The write helpers share one pattern: they look the
 * row up with queryByBid(bid, userName), change fields and write it back with updateBuddy, so the
 * stored row is changed and no new one is added. The service-purchase methods set cloud or face
 * status to "open" and, for cloud storage, also call MyFavoritesStatusService. Two in-memory
 * filters split a given list by role code and online status.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.gen.TabBuddyInfoDao;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BuddyInfoService {
    /**
     * Log tag for most messages here; several error logs use the literal tag "greenDAO" instead.
     */
    private final String TAG = BuddyInfoService.class.getSimpleName();

    //静态内部类单例模式 线程安全
    private static class SingleLoader {
        /**
         * Built when SingleLoader is first initialized, which happens on the first getInstance
         * call rather than when BuddyInfoService itself loads.
         */
        final static BuddyInfoService INSTANCE = new BuddyInfoService();
    }

    public static BuddyInfoService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * Static and shared by every caller; it stays null until the first getDao call.
     */
    private static TabBuddyInfoDao buddyDao;

    private static TabBuddyInfoDao getDao() {
        if (buddyDao == null) {
            // DBManager.getDaoSession() must return a usable session by the time of the first
            // call; later calls return the cached DAO and do not ask DBManager again.
            buddyDao = DBManager.getDaoSession().getTabBuddyInfoDao();
        }
        return buddyDao;
    }

    /**
     * Insert a new Entity.
     */
    public void insertBuddy(TabBuddyInfo buddyInfo) {
        // checkUpdate calls this only when no row with the same bid and user name exists yet.
        getDao().insert(buddyInfo);
    }

    /**
     * Update the given Entity.
     */
    public void updateBuddy(TabBuddyInfo buddyInfo) {
        // greenDAO matches the row by the entity's primary key, so the methods below put the
        // stored id into the entity before calling this.
        getDao().update(buddyInfo);
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public List<TabBuddyInfo> queryAll() {
        return getDao().loadAll();
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public List<TabBuddyInfo> queryAllNotR700ByUame(String uname) {
        // Both conditions must hold: rows of this user whose role is anything other than 0x1C
        // (28).
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(uname), TabBuddyInfoDao.Properties.Role.notEq(0x1C)).list();
    }


    /**
     * Loads all available BuddyInfo from the database
     */
    public TabBuddyInfo queryByUserNameBid(String uname, String bid) {
        // Several rows can match; only the first one in the list the query returns is used, and
        // null means no match.
        List<TabBuddyInfo> list = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(uname), TabBuddyInfoDao.Properties.Bid.eq(bid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


    /**
     * Loads all available BuddyInfo from the database, by user name
     */
    public List<TabBuddyInfo> queryBuddyByUame(String username) {
        return getDao().queryBuilder().where(TabBuddyInfoDao.Properties.UserName.eq(username)).list();
    }

    /**
     * Loads all available TabBuddyInfo from the database, by user name
     */
    public TabBuddyInfo queryC03DevByUserNameBid(String username, String bid) {
        // The bid argument is compared with the Name column, not with the Bid column.
        List<TabBuddyInfo> list = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(username), TabBuddyInfoDao.Properties.Name.eq(bid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 更新设备状态为离线（0）
     */
    public void updateStat(String bid, String userName) {
        // A missing row leaves the table unchanged and logs nothing; otherwise BuddyStatus becomes
        // 0 and the row is written back.
        TabBuddyInfo tabBuddyInfo1 = queryByBid(bid, userName);
        if (tabBuddyInfo1 != null) {
            tabBuddyInfo1.setId(tabBuddyInfo1.getId());
            tabBuddyInfo1.setBuddyStatus(0);
            updateBuddy(tabBuddyInfo1);
        }
    }

    /**
     * Loads all available supported iCloud Storage BuddyInfo from the database
     */
    public List<TabBuddyInfo> querySupportICloudDevByUame(String userName) {
        // All conditions are combined with AND: same user, role not 0x1B, 0x21 or 0x1C, and role
        // greater than -7, so role -7 is dropped while -6 or -1 is kept.
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.Role.notEq(0x1B), TabBuddyInfoDao.Properties.Role.notEq(0x21), TabBuddyInfoDao.Properties.Role.notEq(0x1C), TabBuddyInfoDao.Properties.Role.gt(-7))
                .list();
    }


    /**
     * Loads all BuddyInfo except M1 dev types from the database
     */
    public List<TabBuddyInfo> queryBuddyByUameNotEqM1(String userName) {
        // Same filter as the iCloud query without the 0x1C and greater-than-minus-seven
        // conditions.
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.Role.notEq(0x1B), TabBuddyInfoDao.Properties.Role.notEq(0x21))
                .list();
    }


    /**
     * Loads all E1 dev from the database
     */
    public List<TabBuddyInfo> queryAllE1BuddyByNameBid(String userName) {
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.Role.eq(1003))
                .list();
    }

    /**
     * Loads all online dev of the given role from the database
     */
    public List<TabBuddyInfo> queryByUameRole(String userName, int role) {
        // Treats any BuddyStatus other than 0 as online, so a status of 2 passes here but not in
        // queryM1FByUameRole or queryOnlineDevByUame, which require exactly 1.
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.BuddyStatus.notEq(0), TabBuddyInfoDao.Properties.Role.eq(role))
                .list();
    }

    /**
     * 查询所有好友绑定数据库中的dev
     */
    public List<TabBuddyInfo> queryByUameUserBind(String uame) {
        // Runs the same query as queryBuddyByUame.
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(uame)).list();
    }


    /**
     * Loads all available BuddyInfo of the given role from the database
     */
    public List<TabBuddyInfo> queryAllDevTypeBuddyByRole(String userName, int role) {
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.Role.eq(role))
                .list();
    }

    /**
     * Loads all online M1 dev from the database
     */
    public List<TabBuddyInfo> queryM1FByUameRole(String useName) {
        // Online here means BuddyStatus equal to 1; any other nonzero status is excluded.
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(useName), TabBuddyInfoDao.Properties.BuddyStatus.eq(1), TabBuddyInfoDao.Properties.Role.eq(0x21))
                .list();
    }

    /**
     * Loads all online  dev from the database
     */
    public List<TabBuddyInfo> queryOnlineDevByUame(String userName) {
        // Keeps rows of this user with BuddyStatus exactly 1 whose role is neither 0x1B nor 0x21.
        return getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.Role.notEq(0x1B), TabBuddyInfoDao.Properties.Role.notEq(0x21), TabBuddyInfoDao.Properties.BuddyStatus.eq(1))
                .list();
    }

    /**
     * Loads all M1 dev from the database
     */
    public TabBuddyInfo queryM1ByUameRole(String useName) {
        // Only the first row with role 0x1B is returned; further matches are ignored and an empty
        // result gives null.
        List<TabBuddyInfo> list = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(useName), TabBuddyInfoDao.Properties.Role.eq(0x1B)).list();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public TabBuddyInfo queryByBid(String bid, String uName) {
        // Central lookup for the update and delete helpers below; when several rows share bid and
        // user name, the first in the list is the one that gets changed.
        List<TabBuddyInfo> list = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.Bid.eq(bid), TabBuddyInfoDao.Properties.UserName.eq(uName)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * Loads all available BuddyInfo from the database
     */
    public int queryAlarmReadDayByBidUserName(String bid, String uName) {
        // The default of 1 is returned when bid or uName is blank or no row matches.
        int alarmReadDay = 1;
        if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(uName)) {
            // unique() in greenDAO throws when more than one row matches, unlike the list-based
            // lookups that take the first row.
            TabBuddyInfo TabBuddyInfo = getDao().queryBuilder()
                    .where(TabBuddyInfoDao.Properties.Bid.eq(bid), TabBuddyInfoDao.Properties.UserName.eq(uName)).unique();
            if (TabBuddyInfo != null) {
                alarmReadDay = TabBuddyInfo.getDefault_rollover_day();
            }
            return alarmReadDay;
        }

        return alarmReadDay;
    }


    /**
     * Loads all available BuddyInfo from the database and update
     */
    public List<TabBuddyInfo> queryUserDevByNameUpdate(String useName, int flag) {
        List<TabBuddyInfo> listBuddyInfoList = new ArrayList<>();
        List<TabBuddyInfo> buddyInfoList = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(useName)).list();
        if (!buddyInfoList.isEmpty()) {
            ELog.i(TAG, "购买的多设备服务成功，更新数据buddyInfoList："
                    , buddyInfoList.size());
            // For flag 3 the favorites status is refreshed once for the user before the loop,
            // whether or not any row is later changed.
            if (flag == 3) {
                MyFavoritesStatusService.getInstance().updateStatusByUname(useName);
                ELog.i(TAG, "购买的多设备服务成功，更新数据buddyInfoList更新侧拉菜单显示状态");
            }
            for (TabBuddyInfo info : buddyInfoList) {
                ELog.i(TAG, "购买的多设备服务成功，更新数据info："
                        , info.toString());
                //不是正式设备
                if (info.getIsShare() == 1) {
                    ELog.i(TAG, "购买的多设备服务成功，更新数据buddyInfoList info.getShare() == 1 ");
                } else {
                    //更新正式设备
                    switch (flag) {
                        case 2: //人脸识别服务
                            // Only rows whose face_status is already non-blank are changed; for
                            // example "close" becomes "open" while an empty value stays empty.
                            if (StringUtils.isNotBlank(info.getFace_status())) {
                                info.setId(info.getId());
                                info.setFace_status("open");
                                updateBuddy(info);
                                ELog.i(TAG, "购买的多设备服务成功，更新数据buddyInfoList完成人脸识别服务");
                            }
                            break;
                        case 3: //云存储服务
                            ELog.i(TAG, " 购买多设备完成，更新每个设备开通状态... ");
                            // Both cloud_status and bid must be non-blank for a row to be set to
                            // "open".
                            if (StringUtils.isNotBlank(info.getCloud_status()) && StringUtils.isNotBlank(info.getBid())) {
                                info.setId(info.getId());
                                info.setCloud_status("open");
                                updateBuddy(info);
                                ELog.i(TAG, "购买的多设备服务成功，更新数据buddyInfoList完成云存储服务");
                            }
                            break;
                        // Any flag other than 2 or 3 only logs each row and writes nothing.
                        default:
                            break;
                    }
                }
            }
            //更新完成
        } else {
            ELog.e(TAG, " queryUserDevByNameUpdate buddyInfoList is null...");
        }

        return listBuddyInfoList;
    }


    /**
     * update dev service status, by userName
     */
    public void updateDevServiceStatus(String bid, String userName, int flag) {
        // Finds the row with the same lookup as queryByBid; when it is missing, only an error is
        // logged.
        TabBuddyInfo infoTemp = queryByBid(bid, userName);
        if (infoTemp != null) {
            ELog.i(TAG, "购买的多设备服务成功，更新数据infoTemp");
            infoTemp.setId(infoTemp.getId());
            //更新正式设备
            switch (flag) {
                case 2: //人脸识别服务
                    ELog.i(TAG, "购买的多设备服务成功，人脸识别服务更新数据infoTemp");
                    infoTemp.setFace_status("open");
                    break;
                case 3: //云存储服务
                    // For cloud storage the favorites status is updated before the row, so it
                    // changes even though the row itself is saved afterwards.
                    MyFavoritesStatusService.getInstance().updateStatusByUname(userName);
                    ELog.i(TAG, "购买的多设备服务成功，云存储服务更新数据infoTemp");
                    infoTemp.setCloud_status("open");
                    break;
                default:
                    break;
            }
            // The row is written for every flag, even one that changed no field.
            updateBuddy(infoTemp);
            ELog.i(TAG, "购买的多设备服务成功，人脸识别服务更新数据infoTempe完成");
        } else {
            ELog.e("greenDAO", " updateDevServiceStatus infoTemp is null...");
        }
    }


    /**
     * 检查购买完成后，是不是支持可支持的服务
     */
    public boolean queryByBidUserNameCheackCloudStatus(String bid, String username) {
        // Example: with non-blank bid and username and a stored cloud_status of "open" the result
        // is true; "closed", blank, a missing row or a blank argument all give false.
        boolean flag = false;
        if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(username)) {
            String cloudService = null;
            ELog.i(TAG, " 开通后获得焦点：bid: ", bid);
            ELog.i(TAG, " 开通后获得焦点：userName: ", username);
            // unique() throws if more than one row has this bid and user name.
            TabBuddyInfo TabBuddyInfo = getDao().queryBuilder()
                    .where(TabBuddyInfoDao.Properties.Bid.eq(bid), TabBuddyInfoDao.Properties.UserName.eq(username)).unique();
            if (TabBuddyInfo != null) {
                cloudService = TabBuddyInfo.getCloud_status();
                ELog.i(TAG, " 开通后获得焦点：cloudService: ", cloudService);
            }
            if (StringUtils.isNotBlank(cloudService)) {
                if (cloudService.equals("open")) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            ELog.i(TAG, " 开通后获得焦点 username or bid is null... ");
        }
        return flag;
    }

    /**
     * Returns every row of the user whose M1_bid equals the given value; no match gives an empty
     * list.
     */
    public List<TabBuddyInfo> queryByM1_Bid(String M1_Bid, String uName) {
        List<TabBuddyInfo> TabBuddyInfo = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(uName), TabBuddyInfoDao.Properties.M1_bid.eq(M1_Bid)).list();
        return TabBuddyInfo;
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public TabBuddyInfo queryByUid(String uid, String uName) {
        // Returns null when no row matches and throws if several rows share this uid for the user.
        TabBuddyInfo tabBuddyInfo = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.Uid.eq(uid), TabBuddyInfoDao.Properties.UserName.eq(uName)).unique();
        return tabBuddyInfo;
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public TabBuddyInfo queryByBid(String bid) {
        // Searches every user's rows, so a bid bound under several user names returns whichever
        // row is listed first.
        List<TabBuddyInfo> list = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.Bid.eq(bid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public TabBuddyInfo queryByNick(String nick, String uName) {
        // Returns null when no row matches and throws if the user has the same nick on several
        // rows.
        TabBuddyInfo tabBuddyInfo = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.Nick.eq(nick), TabBuddyInfoDao.Properties.UserName.eq(uName)).unique();
        return tabBuddyInfo;
    }

    /**
     * isExist dev name
     */
    public boolean queryDevNameIsExit(String nick, String uName) {
        // Gives true when at least one device has this nick.
        TabBuddyInfo tabBuddyInfo = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.Nick.eq(nick), TabBuddyInfoDao.Properties.UserName.eq(uName)).limit(1).unique();

        // limit(1) keeps unique() from throwing when the user has the same nick on more than one
        // row.
        if (tabBuddyInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Check updateByBid the given BuddyInfo from the database
     */
    public void checkUpdate(TabBuddyInfo info) {
        // Upsert keyed by bid and user name: the row is inserted when absent, otherwise the given
        // entity replaces the stored one under the stored id.
        String userName = info.getUserName();
        TabBuddyInfo tabBuddyInfo = queryByBid(info.getBid(), userName);
        if (tabBuddyInfo == null) {
            insertBuddy(info);
        } else {
            // Taking the stored id makes update overwrite the existing row instead of failing to
            // match any key.
            info.setId(tabBuddyInfo.getId());
            // An incoming upgrade status of -2 saves the device as offline and keeps the stored
            // upgrade status; for example a stored 3 with an incoming -2 is saved as BuddyStatus 0
            // and upgrade status 3.
            if (info.getDevUpgradeStatus() == -2) {
                info.setBuddyStatus(0);
                info.setDevUpgradeStatus(tabBuddyInfo.getDevUpgradeStatus());
            }
            updateBuddy(info);
        }
    }

    /**
     * batch updateByBid the given List<BuddyInfo> from the database
     */
    public void batchUpdate(List<TabBuddyInfo> list) {
        // Runs checkUpdate on each element in order, so every element costs one query plus one
        // insert or update; an empty list does nothing and a null list throws
        // NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            checkUpdate(list.get(i));
        }
    }

    /**
     * Update the given BuddyInfo from the database
     */
    public void update(TabBuddyInfo info) {
        // Unlike checkUpdate, a missing row is only logged and nothing is inserted.
        String userName = info.getUserName();
        TabBuddyInfo tabBuddyInfo = queryByBid(info.getBid(), userName);
        if (tabBuddyInfo != null) {
            info.setId(tabBuddyInfo.getId());
            updateBuddy(info);
        } else {
            ELog.e("greenDAO", "updateByBid-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * Update dev name by bid
     */
    public void updateDevName(String nick, String bid, String userName) {
        // The nick is replaced on the stored row; the other stored fields stay as loaded.
        TabBuddyInfo tabBuddyInfo = queryByBid(bid, userName);
        if (tabBuddyInfo != null) {
            tabBuddyInfo.setNick(nick);
            tabBuddyInfo.setId(tabBuddyInfo.getId());
            updateBuddy(tabBuddyInfo);
        } else {
            ELog.e("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * Update dev Status by bid
     */
    public void updateDevStatus(int devStatus, String bid, String username) {
        // Writes devStatus as given with no range check; the queries above treat 0 as offline and
        // 1 as online.
        TabBuddyInfo tabBuddyInfo = queryByBid(bid, username);
        if (tabBuddyInfo != null) {
            tabBuddyInfo.setBuddyStatus(devStatus);
            tabBuddyInfo.setId(tabBuddyInfo.getId());
            updateBuddy(tabBuddyInfo);
        } else {
            ELog.e("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * delete the given BuddyInfo from the database
     */
    public void deleteByBid(String bid, String userName) {
        // Deletes the first row found by bid and user name; any further duplicates stay in the
        // table.
        TabBuddyInfo tabBuddyInfo = queryByBid(bid, userName);
        if (tabBuddyInfo != null) {
            getDao().delete(tabBuddyInfo);
        } else {
            ELog.e("greenDAO", "deleteByBid--> queryByBid BuddyInfo is null...");
        }
    }

    /**
     * delete the given BuddyInfo from the database
     */
    public void deleteByRole(TabBuddyInfo tabBuddyInfo) {
        // Deletes exactly the entity passed in, by its key; a null argument is only logged.
        if (tabBuddyInfo != null) {
            getDao().delete(tabBuddyInfo);
        } else {
            ELog.e("greenDAO", "deleteByRole--> BuddyInfo is null...");
        }
    }

    /**
     * Update the given dev upgrade status by bid
     */
    public void updateDevUpgradeStatus(int devUpgradeStatus, String bid, String username) {
        // A missing row is only logged, so the upgrade status of an unknown bid is dropped.
        TabBuddyInfo tabBuddyInfo = queryByBid(bid, username);
        if (tabBuddyInfo != null) {
            tabBuddyInfo.setId(tabBuddyInfo.getId());
            tabBuddyInfo.setDevUpgradeStatus(devUpgradeStatus);
            updateBuddy(tabBuddyInfo);
        } else {
            ELog.e("greenDAO", "updateDevUpgradeStatus-->queryByBid BuddyInfo is null...");
        }
    }


    /**
     * Update the given dev service status by bid
     * serviceType:cloud
     * serviceType:face
     */
    public void updateDevServiceStatus(String bid, String username, String serviceCloud, String serviceFace) {
        // Sets the cloudstorage and facedetect columns, which are separate from the cloud_status
        // and face_status columns set by the flag-based overload.
        TabBuddyInfo tabBuddyInfo = queryByBid(bid, username);
        if (tabBuddyInfo != null) {
            tabBuddyInfo.setId(tabBuddyInfo.getId());
            tabBuddyInfo.setCloudstorage(serviceCloud);
            tabBuddyInfo.setFacedetect(serviceFace);
            updateBuddy(tabBuddyInfo);
        } else {
            ELog.e("greenDAO", "updateDevServiceStatus-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * Loads all available BuddyInfo from the database
     */
    public List<TabBuddyInfo> queryByUameBid(String uname, String bid) {
        // Returns null instead of an empty list when nothing matches, so callers must check for
        // null.
        List<TabBuddyInfo> list = getDao().queryBuilder()
                .where(TabBuddyInfoDao.Properties.UserName.eq(uname), TabBuddyInfoDao.Properties.Bid.eq(bid)).list();
        if (!list.isEmpty()) {
            return list;
        }
        return null;
    }

    /**
     * 查询所有在线 T1Dev
     */
    public List<TabBuddyInfo> queryAllOnLineT1DevByList(List<TabBuddyInfo> list) {
        // Filters the given list in memory without touching the database; a null or empty input
        // yields an empty list.
        List<TabBuddyInfo> tempList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TabBuddyInfo buddyInfo : list) {
                int devStatus = buddyInfo.getBuddyStatus();
                int devRole = buddyInfo.getRole();
                String devBid = buddyInfo.getBid();

                // Rows with role -1 or an empty bid are logged and skipped before the role is
                // checked.
                if (devRole != -1 && !StringHandler.strIsEmpty(devBid)) {
                    switch (devRole) {
                        case 37://DeviceRole.A1T.ordinal()
                        case 39://DeviceRole.A2T.ordinal()
                        case 41://DeviceRole.S1.ordinal()
                        case 43:
                        case 45:
                        case 46://R700FDevType
                        case 48:
                        case 49:
                        case 51://R200FDevType
                        case 52:
                        case 56://DeviceRole.T1SP.ordinal()
                        case 57://DeviceRole.T1S.ordinal()
                            // Only a nonzero BuddyStatus counts as online; for example role 46
                            // with status 1 is kept, while role 46 with status 0 is logged and
                            // dropped.
                            if (devStatus != 0)
                                tempList.add(buddyInfo);//获取所有在线且为 T1Dev 用户数据
                            else
                                ELog.e(TAG, " queryAllOnLineT1DevByList() T1 devStatus == 0... ");
                            break;
                        default:
                            break;
                    }
                } else {
                    ELog.e(TAG, " queryAllOnLineT1DevByList() devRole == -1 or bid is null... ");
                }
            }
        }

        return tempList;
    }

    /**
     * 查询所有在线 NotT1Dev
     */
    public List<TabBuddyInfo> queryAllOnLineNotT1DevByList(List<TabBuddyInfo> list) {
        List<TabBuddyInfo> tempList = new ArrayList<>();
        // Works in memory on the given list; a null or empty input yields an empty list.
        if (list != null && list.size() > 0) {
            for (TabBuddyInfo buddyInfo : list) {
                int devStatus = buddyInfo.getBuddyStatus();
                int devRole = buddyInfo.getRole();
                String devBid = buddyInfo.getBid();

                if (devRole != -1 && StringUtils.isNotBlank(devBid)) {
                    // Excludes the twelve role codes kept by the T1 filter plus 1005 and 47, and
                    // requires a nonzero status; offline rows are skipped without logging.
                    if (devStatus != 0 &&
                            devRole != 37 &&//DeviceRole.A1T.ordinal()
                            devRole != 57 &&//DeviceRole.T1S.ordinal()
                            devRole != 49 &&
                            devRole != 56 &&//DeviceRole.T1SP.ordinal()
                            devRole != 43 &&
                            devRole != 45 &&
                            devRole != 51 &&//R200FDevType
                            devRole != 52 &&
                            devRole != 48 &&
                            devRole != 46 &&//R700FDevType
                            devRole != 1005 &&
                            devRole != 47 &&//MIDevType
                            devRole != 39 &&//DeviceRole.A2T.ordinal()
                            devRole != 41//DeviceRole.S1.ordinal()
                            ) {
                        tempList.add(buddyInfo);//获取所有在线且为 "NotT1Dev" 用户数据
                    }
                }
            }
        }

        return tempList;
    }


    /**
     * 查询 CloudStorage：“expired” 标签类型
     */
    public boolean isShowExpiredPop(String uName, String bid) {
        // Returns false when the row is missing, true when cloud_origin is blank or "0", and false
        // for any other value such as "1".
        TabBuddyInfo buddyInfoTemp = queryByBid(bid, uName);
        if (buddyInfoTemp != null) {
            String expiredTag = buddyInfoTemp.getCloud_origin();
            if (StringUtils.isNotBlank(expiredTag)) {
                if (expiredTag.equals("0")) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 更新 CloudStorage:“expired” 根据标签进行存储 “0” 或者 “1” 标签
     */
    public void updateExpiredPopTag(String uName, String bid, String expiredTag) {
        // Stores expiredTag in cloud_origin as given, which isShowExpiredPop reads back; a missing
        // row is only logged.
        TabBuddyInfo buddyInfo = queryByBid(bid, uName);
        if (buddyInfo != null) {
            buddyInfo.setId(buddyInfo.getId());
            buddyInfo.setCloud_origin(expiredTag);
            updateBuddy(buddyInfo);
        } else {
            ELog.e(TAG, " updateExpiredPopTag() info is null... ");
        }
    }
}
