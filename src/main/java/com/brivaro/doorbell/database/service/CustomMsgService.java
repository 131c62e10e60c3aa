/*
 * Stores and queries custom messages per user and bid in the TabCustomMsgInfo table through
 * greenDAO. Single-row reads return the first match or null. List reads return null when nothing
 * matches, except queryAll, which returns the query result as is. The read-flag, click-flag and
 * single-row delete methods find their target through querByUNameBidMsgType, so they share its
 * exclusion of device type 27. The bulk deletes go through the list queries and remove rows one at
 * a time.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabCustomMsgInfo;
import com.brivaro.doorbell.gen.TabCustomMsgInfoDao;

import java.util.List;

public class CustomMsgService {

    private static TabCustomMsgInfoDao customMsgInfoDao;

    /**
     * SingleLoader is loaded on the first call here, which creates the one shared instance.
     */
    public static CustomMsgService getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static TabCustomMsgInfoDao getDao() {
        if (null == customMsgInfoDao) {
            customMsgInfoDao = DBManager.getDaoSession().getTabCustomMsgInfoDao();
        }

        return customMsgInfoDao;
    }

    /**
     * Returns greenDAO's row id for the inserted row, cast from long to int.
     */
    public int insertCustomMsg(TabCustomMsgInfo info) {
        return (int) getDao().insert(info);
    }

    public void updateCustomMsg(TabCustomMsgInfo info) {
        getDao().update(info);
    }

    /**
     * 判断某个词条是否存在? 存在则更新, 不存在则添加
     */
    public void checkInsert(TabCustomMsgInfo info) {

        String userName = info.getUserName();
        // Stored rows with device type 27 are never found by this lookup, so such a row is never
        // overwritten. A matching row of another device type is overwritten, with info taking its
        // id.
        TabCustomMsgInfo tabCustomMsgInfo = querByUNameBidMsgType(info.getBid(), userName, info.getMsgType());

        if (tabCustomMsgInfo == null) {
            this.insertCustomMsg(info);
        } else {
            info.setId(tabCustomMsgInfo.getId());
            this.updateCustomMsg(info);
        }
    }

    /**
     * 根据id查找自定义消息
     */
    public TabCustomMsgInfo querById(long id) {
        return getDao().queryBuilder().where(TabCustomMsgInfoDao.Properties.Id.eq(id)).unique();
    }

    /**
     * 根据bid、username、msgType查找自定义消息(排除设备类型27)
     */
    public TabCustomMsgInfo querByUNameBidMsgType(String bid, String userName, int msgType) {
        // Several matches resolve to the first row the query returns; no match gives null.
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.Bid.eq(bid), TabCustomMsgInfoDao.Properties.UserName.eq(userName),
                        TabCustomMsgInfoDao.Properties.Dev_type.notEq(27),
                        TabCustomMsgInfoDao.Properties.MsgType.eq(msgType)).list();
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos.get(0);
        }
        return null;
    }

    /**
     * 根据bid、username查找消息类型为1的自定义消息
     */
    public List<TabCustomMsgInfo> querCustomInfoByUNameBidMsgType(String bid, String userName) {
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.Bid.eq(bid), TabCustomMsgInfoDao.Properties.UserName.eq(userName),
                        TabCustomMsgInfoDao.Properties.MsgType.eq(1))
                .list();
        // Message type 1 only; an empty result becomes null.
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos;
        }
        return null;
    }

    /**
     * 根据bid、username、查找所有自定义消息
     */
    public List<TabCustomMsgInfo> querAllByUNameBid(String bid, String userName) {
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.Bid.eq(bid), TabCustomMsgInfoDao.Properties.UserName.eq(userName)).list();
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos;
        }
        return null;
    }

    /**
     * 根据username查找消息类型为1的自定义消息
     */
    public List<TabCustomMsgInfo> querCustomInfoByUNameMsgType(String userName) {
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.UserName.eq(userName), TabCustomMsgInfoDao.Properties.MsgType.eq(1)).list();
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos;
        }
        return null;
    }

    /**
     * 根据bid、username、msgid查找自定义消息
     */
    public TabCustomMsgInfo querByUNameBidMsgTypeMsgId(String bid, String userName, String msgId, int msgType) {
        // First row matching bid, user, msgId and type, with no device-type filter.
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.Bid.eq(bid), TabCustomMsgInfoDao.Properties.UserName.eq(userName),
                        TabCustomMsgInfoDao.Properties.Msg_id.eq(msgId),TabCustomMsgInfoDao.Properties.MsgType.eq(msgType))
                .list();
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos.get(0);
        }
        return null;
    }

    /**
     * 根据bid、username、msgid、devtype查找自定义消息
     */
    public TabCustomMsgInfo querByUNameBidMsgTypeMsgIdDevType(String bid, String userName, String msgId, int devType, int msgType) {
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.Bid.eq(bid), TabCustomMsgInfoDao.Properties.UserName.eq(userName),
                        TabCustomMsgInfoDao.Properties.Msg_id.eq(msgId), TabCustomMsgInfoDao.Properties.Dev_type.eq(devType),
                        TabCustomMsgInfoDao.Properties.MsgType.eq(msgType))
                .list();
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos.get(0);
        }
        return null;
    }


    /**
     * 根据bid、username查找未读消息
     */
    public List<TabCustomMsgInfo> querByBidUserNameUnread(String bid, String userName) {
        // UnReadFlag false marks an unread row here. updateMsgUnReadFlag sets it to true, after
        // which the row drops out of this result.
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.UserName.eq(userName), TabCustomMsgInfoDao.Properties.Bid.eq(bid),
                        TabCustomMsgInfoDao.Properties.UnReadFlag.eq(false))
                .list();
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            return customMsgInfos;
        }
        return null;
    }

    /**
     * 根据uname查询所有自定义消息
     */
    public List<TabCustomMsgInfo> queryAll(String uname) {
        // Unlike the other list queries, an empty result comes back as the list itself, not null.
        List<TabCustomMsgInfo> customMsgInfos = getDao().queryBuilder()
                .where(TabCustomMsgInfoDao.Properties.UserName.eq(uname))
                .list();
        return customMsgInfos;
    }

    /**
     * 消息是否已读  更新为已读
     *
     * @param bid
     * @param userName
     */
    public void updateMsgUnReadFlag(String bid, String userName, int msgType) {
        // Only the first matching row outside device type 27 is marked read; other rows with the
        // same bid, user and type keep their flag.
        TabCustomMsgInfo tempShortMsgInfo = querByUNameBidMsgType(bid, userName, msgType);
        if (tempShortMsgInfo != null) {
            tempShortMsgInfo.setUnReadFlag(true);
            updateCustomMsg(tempShortMsgInfo);
        }
    }

    /**
     * 更新消息是否已点击
     *
     * @param bid
     * @param userName
     */
    public void updateMsgIsClickFlag(String bid, String userName, int msgType, boolean isClick) {
        // Uses the same lookup as updateMsgUnReadFlag, so the click flag is set on the first
        // matching row only, and nothing happens when there is no match.
        TabCustomMsgInfo tempShortMsgInfo = querByUNameBidMsgType(bid, userName, msgType);
        if (tempShortMsgInfo != null) {
            tempShortMsgInfo.setIsClickFlag(isClick);
            updateCustomMsg(tempShortMsgInfo);
        }
    }

    /**
     * 消息是否已读  更新为已读
     *
     * @param bid
     * @param userName
     */
    public void updateMsgUnReadFlag(String bid, String userName,String msgId, int msgType) {
        // This overload also narrows by msgId and has no device-type filter, so it can mark a
        // device type 27 row that the other overload cannot reach.
        TabCustomMsgInfo tempShortMsgInfo = querByUNameBidMsgTypeMsgId(bid, userName, msgId, msgType);
        if (tempShortMsgInfo != null) {
            tempShortMsgInfo.setUnReadFlag(true);
            updateCustomMsg(tempShortMsgInfo);
        }
    }

    /**
     * 根据bid、username删除消息类型为1的自定义消息
     */
    public void deleteByMsgIdUname(String bid, String userName) {
        // Removes at most one row: the first message type 1 match outside device type 27.
        TabCustomMsgInfo customMsgInfo = querByUNameBidMsgType(bid, userName, 1);
        if (customMsgInfo != null) {
            getDao().delete(customMsgInfo);
        }
    }

    /**
     * 根据bid删除自定义消息(电量信息)
     */
    public void deleteBatteryInfoByBidUname(String bid, String userName) {
        // Works like deleteByMsgIdUname but for message type 4, again removing at most one row.
        TabCustomMsgInfo customMsgInfo = querByUNameBidMsgType(bid, userName, 4);
        if (customMsgInfo != null) {
            getDao().delete(customMsgInfo);
        }
    }

    /**
     * 根据bid删除自定义消息（状态信息）
     */
    public void deleteStatusInfoByBidUname(String bid, String userName) {
        // Message type 3, with the same single-row rule.
        TabCustomMsgInfo customMsgInfo = querByUNameBidMsgType(bid, userName, 3);
        if (customMsgInfo != null) {
            getDao().delete(customMsgInfo);
        }
    }

    /**
     * 根据username删除所有消息类型为1的自定义消息
     */
    public void deleteAllByMsgIdUname(String userName) {
        // Every message type 1 row of the user, across all bids and device types, is deleted by
        // its own delete call rather than in one transaction.
        List<TabCustomMsgInfo> customMsgInfos = querCustomInfoByUNameMsgType(userName);
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            for (int i = 0; i < customMsgInfos.size(); i++) {
                getDao().delete(customMsgInfos.get(i));
            }
        }
    }

    /**
     * 根据bid，andUsername全部删除
     */
    public void deleteByBidUname(String bid, String userName) {
        // Deletes all rows for this bid and user, regardless of message or device type.
        List<TabCustomMsgInfo> customMsgInfos = querAllByUNameBid(bid, userName);
        if (customMsgInfos != null && customMsgInfos.size() > 0) {
            for (int i = 0; i < customMsgInfos.size(); i++) {
                getDao().delete(customMsgInfos.get(i));
            }
        }
    }

    private static class SingleLoader {
        static final CustomMsgService INSTANCE = new CustomMsgService();
    }

}
