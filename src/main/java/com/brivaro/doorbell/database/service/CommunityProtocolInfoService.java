/*
 * Holds one row per user name, with an agreement flag and a count, in the
 * CommunityCountProtocolInfo table through greenDAO. The update, upsert and delete methods all
 * find their row through queryByName before writing through the DAO cached by getDao().
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.entity.CommunityCountProtocolInfo;
import com.brivaro.doorbell.gen.CommunityCountProtocolInfoDao;
import com.brivaro.icvss.utils.ELog;

import org.apache.commons.lang3.StringUtils;

public class CommunityProtocolInfoService {
    private static CommunityCountProtocolInfoDao protocolInfoDao;

    public static CommunityProtocolInfoService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * The DAO is taken from DBManager's session once and kept in a static field for all callers.
     */
    private static CommunityCountProtocolInfoDao getDao() {
        if (null == protocolInfoDao) {
            protocolInfoDao = DBManager.getDaoSession().getCommunityCountProtocolInfoDao();
        }
        return protocolInfoDao;
    }

    /**
     * 插入数据项
     *
     * @param info
     */
    public void insertInfo(CommunityCountProtocolInfo info) {
        getDao().insert(info);
    }

    /**
     * 更新数据项
     *
     * @param info
     */
    public void updateInfo(CommunityCountProtocolInfo info) {
        getDao().update(info);
    }

    /**
     * 根据用户名更新是否同意计数表的协议
     *
     * @param userName 用户名
     * @param isAgree 是否同意协议
     */
    public void updateCommunityProData(String userName, boolean isAgree) {
        // Both update methods change an existing row only. Without one, nothing is inserted and
        // the miss is just logged.
        CommunityCountProtocolInfo info = queryByName(userName);
        if (info != null) {
            info.setId(info.getId());
            info.setIsAgree(isAgree);
            getDao().update(info);
        } else {
            ELog.e("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
        }
    }

    /**
     * 根据用户名更新计数表内容
     *
     * @param userName 用户名
     * @param count 计数次数
     */
    public void updateCommunityCountData(String userName, int count) {
        CommunityCountProtocolInfo info = queryByName(userName);
        if (info != null) {
            info.setId(info.getId());
            info.setCount(count);
            getDao().update(info);
        } else {
            ELog.e("greenDAO", "updatePersonalData--> CommunityCountProtocolInfo is null...");
        }
    }


    /**
     * 根据用户名查询社区计数表内容
     *
     * @param userName 用户名
     */
    public CommunityCountProtocolInfo queryByName(String userName) {
        // greenDAO's unique() returns null when no row matches and expects at most one.
        // checkInsert keeps user names unique by updating an existing row instead of inserting a
        // second one.
        return getDao().queryBuilder()
                .where(CommunityCountProtocolInfoDao.Properties.UserName.eq(userName))
                .unique();
    }

    /**
     * 根据用户获取是否同意协议
     *
     * @param userName 用户名
     */
    public boolean queryProtocolStatusByName(String userName) {
        // A blank user name or a missing row both give true, so agreement is assumed until a
        // stored row says otherwise.
        if (StringUtils.isBlank(userName))
            return true;
        CommunityCountProtocolInfo info = getDao().queryBuilder()
                .where(CommunityCountProtocolInfoDao.Properties.UserName.eq(userName))
                .unique();
        if (info != null)
            return info.getIsAgree();
        else
            return true;
    }

    /**
     * 检查所需的数据项是否存在,不存在则插入,存在则更新
     *
     * @param info
     */
    public void checkInsert(CommunityCountProtocolInfo info) {
        // info takes the existing row's id, and greenDAO's update then writes all of info's fields
        // over the stored row.
        CommunityCountProtocolInfo protocolInfo = queryByName(info.getUserName());
        if (protocolInfo == null) {
            insertInfo(info);
        } else {
            info.setId(protocolInfo.getId());
            updateInfo(info);
        }
    }

    /**
     * 删除该用户的数据项
     *
     * @param userName 用户名
     */
    public void deleteByName(String userName) {
        CommunityCountProtocolInfo protocolInfo = queryByName(userName);
        if (protocolInfo != null)
            getDao().delete(protocolInfo);
        else
            ELog.e("greenDAO", "deleteByName-->queryByName CommunityCountProtocolInfo is null...");
    }

    private static class SingleLoader {
        static final CommunityProtocolInfoService INSTANCE = new CommunityProtocolInfoService();
    }
}
