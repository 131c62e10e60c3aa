/*
 * Keeps per-user rows of the TabGetCommonObjectDataInfo table in step with incoming data through
 * greenDAO. Every method reaches the table through getDao(), which takes the DAO from DBManager's
 * session on first use and caches it in a static field shared by all callers. The upsert methods
 * first look up a row by user name and message type (one also uses reserveInt). They then either
 * change fields and call update, or build a new row and call insert. The update paths compare and
 * reset a row's md5 together with its ad display status, while updateCloseStatus writes that
 * status directly.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabGetCommonObjectDataInfo;
import com.brivaro.doorbell.gen.TabGetCommonObjectDataInfoDao;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommonObjectDataService {
    private final String TAG = CommonObjectDataService.class.getSimpleName();

    /**
     * Cached DAO filled by getDao(); it is static, so every caller and the single instance share
     * it.
     */
    private static TabGetCommonObjectDataInfoDao commonObjectDataInfoDao;

    /**
     * The JVM initializes the holder class SingleLoader only on the first call here, so the one
     * instance is created lazily and only once.
     */
    public static CommonObjectDataService getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * DBManager's DAO session must be ready before the first call, because the DAO is taken from
     * it once and then reused without being refreshed.
     */
    private static TabGetCommonObjectDataInfoDao getDao() {
        if (null == commonObjectDataInfoDao) {
            commonObjectDataInfoDao = DBManager.getDaoSession().getTabGetCommonObjectDataInfoDao();
        }
        return commonObjectDataInfoDao;
    }

    /**
     * 添加数据
     *
     * @param commonObjectDataInfo
     */
    public void insertInfo(TabGetCommonObjectDataInfo commonObjectDataInfo) {
        getDao().insert(commonObjectDataInfo);
    }

    /**
     * 更新数据
     */
    public void updateInfo(TabGetCommonObjectDataInfo commonObjectDataInfo) {
        getDao().update(commonObjectDataInfo);
    }

    /**
     * 根据用户名查询数据
     *
     * @param userName
     * @return
     */
    public boolean queryByUname(String userName) {
        List<TabGetCommonObjectDataInfo> infos = getDao().queryBuilder()
                .where(TabGetCommonObjectDataInfoDao.Properties.UserName.eq(userName))
                .list();
        // Any matching row, even one of several, gives true; no match gives false.
        return infos != null && infos.size() > 0;
    }

    /**
     * 根据用户名和消息类型查询信息
     *
     * @param userName
     * @param mesType
     * @return
     */
    public TabGetCommonObjectDataInfo queryByUameMesType(String userName, int mesType) {
        List<TabGetCommonObjectDataInfo> infos = getDao().queryBuilder()
                .where(TabGetCommonObjectDataInfoDao.Properties.UserName.eq(userName),
                        TabGetCommonObjectDataInfoDao.Properties.MesType.eq(mesType))
                .list();
        // When several rows share the user name and message type, the first row the query returns
        // is used. Rows written by updateOptimizingServiceData differ only by reserveInt, so all
        // of them can match here.
        if (infos != null && infos.size() > 0)
            return infos.get(0);
        else
            return null;
    }

    /**
     * 根据用户名、消息类型和预留整型字段查询信息
     *
     * @param userName
     * @param mesType
     * @param reserveInt
     * @return
     */
    public TabGetCommonObjectDataInfo queryByUameMesTypeNum(String userName, int mesType, int reserveInt) {
        List<TabGetCommonObjectDataInfo> infos = getDao().queryBuilder()
                .where(TabGetCommonObjectDataInfoDao.Properties.UserName.eq(userName),
                        TabGetCommonObjectDataInfoDao.Properties.MesType.eq(mesType),
                        TabGetCommonObjectDataInfoDao.Properties.ReserveInt.eq(reserveInt))
                .list();
        if (infos != null && infos.size() > 0)
            return infos.get(0);
        else
            return null;
    }

    /**
     * 根据用户名查询消息类型为5的数据并按预留整型字段升序
     *
     * @param userName
     * @return
     */
    public List<TabGetCommonObjectDataInfo> queryBySeqAsc(String userName) {
        // Only message type 5 rows are returned, sorted by ReserveInt from smallest up.
        List<TabGetCommonObjectDataInfo> commonObjectDataInfos = getDao().queryBuilder()
                .where(TabGetCommonObjectDataInfoDao.Properties.UserName.eq(userName),
                        TabGetCommonObjectDataInfoDao.Properties.MesType.eq(5))
                .orderAsc(TabGetCommonObjectDataInfoDao.Properties.ReserveInt)
                .list();
        // No match gives null rather than an empty list, so callers must check for null before
        // iterating.
        if (commonObjectDataInfos != null && commonObjectDataInfos.size() > 0)
            return commonObjectDataInfos;
        return null;
    }

    /**
     * 更新关闭广告展示的状态
     *
     * @param userName        用户名称
     * @param mesType         消息类型
     * @param adDisplayStatus 状态值
     */
    public void updateCloseStatus(String userName, int mesType, int adDisplayStatus) {
        // Only an existing row is changed. With no row for this user and type, nothing is inserted
        // and only a warning is logged.
        TabGetCommonObjectDataInfo commonObjectDataInfo = this.queryByUameMesType(userName, mesType);
        ELog.w("Json_CommonObjectDataInfo:", " updateCloseStatus() start... ");
        if (commonObjectDataInfo != null) {
            ELog.w(TAG, " updateCloseStatus() info: ", commonObjectDataInfo.toString());
            commonObjectDataInfo.setId(commonObjectDataInfo.getId());
            commonObjectDataInfo.setAdDisplayStatus(adDisplayStatus);
            this.updateInfo(commonObjectDataInfo);
        } else
            ELog.w("Json_CommonObjectDataInfo:", " updateCloseStatus() info is null... ");
    }

    /**
     * Upserts the row for this user and message type. An existing row takes the new fid and
     * control link, with a blank link stored as an empty string. A new row gets status 1 and the
     * md5 as given, even when it is blank.
     */
    public void updateMesTypeData(String userName, int mesType, String fid, String controlLink, String md5) {
        TabGetCommonObjectDataInfo info = this.queryByUameMesType(userName, mesType);
        if (info != null) {
            info.setId(info.getId());
            info.setFid(fid);
            if (StringUtils.isNotBlank(controlLink))
                info.setControlLink(controlLink);
            else
                info.setControlLink("");
            // Status is reset to 1 only when a non-blank md5 is new. With stored "a", incoming "b"
            // stores "b" and sets 1, and incoming "a" leaves both alone. A blank incoming md5
            // keeps the stored md5 and status and is only logged.
            if (StringUtils.isNotBlank(md5)) {
                String md5Val = info.getMd5();
                if (StringUtils.isNotBlank(md5Val)) {
                    if (!(md5Val).equals(md5)) {
                        info.setMd5(md5);
                        info.setAdDisplayStatus(1);
                    }
                } else {
                    info.setMd5(md5);
                    info.setAdDisplayStatus(1);
                }
            } else
                ELog.e(TAG, " updateMesTypeData() info md5 is null... ");
            this.updateInfo(info);
        } else {
            // No row exists yet, so a fresh row is inserted with status 1 whatever the md5 is.
            TabGetCommonObjectDataInfo commonObjectDataInfo = new TabGetCommonObjectDataInfo();
            commonObjectDataInfo.setUserName(userName);
            commonObjectDataInfo.setMesType(mesType);
            commonObjectDataInfo.setFid(fid);
            if (StringUtils.isNotBlank(controlLink))
                commonObjectDataInfo.setControlLink(controlLink);
            else
                commonObjectDataInfo.setControlLink("");
            commonObjectDataInfo.setMd5(md5);
            commonObjectDataInfo.setAdDisplayStatus(1);
            this.insertInfo(commonObjectDataInfo);
            ELog.e(TAG, " updateMesTypeData() info is null... ");
        }
    }

    /**
     * Same upsert as updateMesTypeData, keyed on user name and message type. reserveStr is also
     * stored on both the update and the insert path, with a blank value stored as an empty string.
     */
    public void updateCommunityGroupData(String userName, int mesType, String fid, String md5, String controlLink, String reserveStr) {
        TabGetCommonObjectDataInfo info = this.queryByUameMesType(userName, mesType);
        if (info != null) {
            info.setId(info.getId());
            info.setFid(fid);
            if (StringUtils.isNotBlank(controlLink))
                info.setControlLink(controlLink);
            else
                info.setControlLink("");
            if (StringUtils.isNotBlank(reserveStr))
                info.setReserveStr(reserveStr);
            else
                info.setReserveStr("");
            // Same md5 rule as updateMesTypeData: status goes back to 1 only when a non-blank md5
            // differs from a non-blank stored one or replaces a blank one.
            if (StringUtils.isNotBlank(md5)) {
                String md5Val = info.getMd5();
                if (StringUtils.isNotBlank(md5Val)) {
                    if (!(md5Val).equals(md5)) {
                        info.setMd5(md5);
                        info.setAdDisplayStatus(1);
                    }
                } else {
                    info.setMd5(md5);
                    info.setAdDisplayStatus(1);
                }
            } else
                ELog.e(TAG, " updateMesTypeData() info md5 is null... ");
            this.updateInfo(info);
        } else {
            TabGetCommonObjectDataInfo commonObjectDataInfo = new TabGetCommonObjectDataInfo();
            commonObjectDataInfo.setUserName(userName);
            commonObjectDataInfo.setMesType(mesType);
            commonObjectDataInfo.setFid(fid);
            if (StringUtils.isNotBlank(controlLink))
                commonObjectDataInfo.setControlLink(controlLink);
            else
                commonObjectDataInfo.setControlLink("");
            if (StringUtils.isNotBlank(reserveStr))
                commonObjectDataInfo.setReserveStr(reserveStr);
            else
                commonObjectDataInfo.setReserveStr("");
            commonObjectDataInfo.setMd5(md5);
            commonObjectDataInfo.setAdDisplayStatus(1);
            this.insertInfo(commonObjectDataInfo);
            ELog.e(TAG, " updateMesTypeData() info is null... ");
        }
    }

    /**
     * 更新优化服务项个数的数据
     *
     * @param userName    用户名
     * @param mesType     消息类型
     * @param fid         文件fid
     * @param md5         文件md5
     * @param controlLink 链接地址
     * @param reserveInt  预留整型字段
     */
    public void updateOptimizingServiceData(String userName, int mesType, String fid, String md5, String controlLink, int reserveInt) {
        ELog.e(TAG, " updateOptimizingServiceData() start... ");
        // The lookup includes reserveInt, so each reserveInt value under the same user and message
        // type gets its own row.
        TabGetCommonObjectDataInfo info = this.queryByUameMesTypeNum(userName, mesType, reserveInt);
        if (!ObjIsEmptyUtils.isEmpty(info)) {
            ELog.e(TAG, " updateOptimizingServiceData() info: ", info.toString());
            info.setId(info.getId());
            info.setFid(fid);
            if (StringUtils.isNotBlank(controlLink))
                info.setControlLink(controlLink);
            else
                info.setControlLink("");
            if (StringUtils.isNotBlank(String.valueOf(reserveInt)))
                info.setReserveInt(reserveInt);
            else
                info.setReserveInt(-1);
            // Unlike the other upserts, md5 is written unconditionally here, and the ad display
            // status is left untouched on both update and insert.
            info.setMd5(md5);
            this.updateInfo(info);
            ELog.e(TAG, " updateOptimizingServiceData() update complete... ");
        } else {
            ELog.e(TAG, " updateOptimizingServiceData() info is null... ");
            TabGetCommonObjectDataInfo commonObjectInfo = new TabGetCommonObjectDataInfo();
            commonObjectInfo.setUserName(userName);
            commonObjectInfo.setMesType(mesType);
            commonObjectInfo.setFid(fid);
            if (StringUtils.isNotBlank(controlLink))
                commonObjectInfo.setControlLink(controlLink);
            else
                commonObjectInfo.setControlLink("");
            if (StringUtils.isNotBlank(String.valueOf(reserveInt)))
                commonObjectInfo.setReserveInt(reserveInt);
            else
                commonObjectInfo.setReserveInt(-1);
            commonObjectInfo.setMd5(md5);
            this.insertInfo(commonObjectInfo);
            ELog.e(TAG, " updateOptimizingServiceData() insert complete... ");
        }
    }

    /**
     * 删除全部数据项
     *
     * @param info
     */
    public void deleteAllData(List<TabGetCommonObjectDataInfo> info) {
        // A null or empty list only logs. Otherwise all given rows are deleted in one greenDAO
        // transaction through deleteInTx.
        if (info != null && info.size() > 0) {
            ELog.e(TAG, " deleteSelectData() delete start...");
            getDao().deleteInTx(info);
        } else
            ELog.e(TAG, " deleteSelectData() commonObjectDataInfos is null...");
    }

    private static class SingleLoader {
        static final CommonObjectDataService INSTANCE = new CommonObjectDataService();
    }
}
