/*
 * Keeps the local greenDAO table of doorbell PIR push records, with each record keyed by aid plus
 * userName and usually also filtered by device id (bid), and offers the queries and writes the UI
 * layers call. Single-row lookups go through queryByAidUName, queryByUid or queryByAlarmTime. Most
 * update and delete helpers first look the row up by aid and userName, then copy its primary key
 * onto the object before writing. The face helpers rewrite face_uid and face_name across every row
 * a query returns, in one transaction. All methods share one DAO, cached in a static field on
 * first use.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabPirMessageInfo;
import com.brivaro.doorbell.gen.TabPirMessageInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Process-wide singleton with no instance state; all database access goes through the static DAO
 * cache, so any instance behaves the same.
 */
public class PirMessageService {
    /**
     * The holder class is initialised on the first call here, so the instance is created lazily
     * and at most once under the JVM's class-initialisation rules.
     */
    public static PirMessageService getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static class SingleLoader {
        static final PirMessageService INSTANCE = new PirMessageService();
    }

    /*******************************************************************************************
     ***************************               基础方法              ******************************
     ******************************************************************************************/
    private static TabPirMessageInfoDao messageDao;

    /**
     * The first call fetches the DAO from the current DBManager session and every later call
     * reuses it. A DAO obtained from an earlier session therefore stays in use even if DBManager
     * later hands out a new one.
     */
    private static TabPirMessageInfoDao getDao() {
        if (messageDao == null) {
            messageDao = DBManager.getDaoSession().getTabPirMessageInfoDao();
        }
        return messageDao;
    }

    /**
     * 根据aid和用户名（区分用户）进行数据库数据查询
     */
    public TabPirMessageInfo queryByAidUName(String aid, String userName) {
        // greenDAO's unique() returns null when no row matches and throws DaoException when more
        // than one does. The pair aid + userName is expected to identify at most one row.
        TabPirMessageInfo unique = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Aid.eq(aid),
                        TabPirMessageInfoDao.Properties.UserName.eq(userName))
                .unique();
        return unique;
    }

    /**
     * Counts rows whose bid equals the uid argument for this user by loading the full list and
     * taking its size. The result is 0 when nothing matches.
     */
    public int queryPirMsgCount(String uid, String userName) {
        int res = 0;
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(uid),
                        TabPirMessageInfoDao.Properties.UserName.eq(userName))
                .list();
        if (list != null && !list.isEmpty()) {
            res = list.size();
        }
        return res;
    }

    /**
     * Returns every row for the device and user in the DAO's default order. deleteByBid relies on
     * this query to find its rows.
     */
    public List<TabPirMessageInfo> queryByUNameBid(String userName, String bid) {
        return getDao().queryBuilder().where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName)).list();
    }

    /**
     * Both time bounds are inclusive and results come newest first. If startTime sorts after
     * endTime, no row can satisfy both conditions and the list is empty.
     */
    public List<TabPirMessageInfo> queryByStartEndTime(String userName, String bid, String startTime, String endTime) {
        QueryBuilder<TabPirMessageInfo> builder = getDao().queryBuilder();
        builder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Time.ge(startTime),
                TabPirMessageInfoDao.Properties.Time.le(endTime)).orderDesc(TabPirMessageInfoDao.Properties.Time);
        return builder.list();
    }

    /**
     * 人脸门铃，根据bid和username查询所有推送数据
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @return 本地数据库查询到的所有推送数据
     */
    public List<TabPirMessageInfo> queryByBidUName(String username, String bid) {

        // Same filter as queryByUNameBid, but sorted newest first by time.
        QueryBuilder<TabPirMessageInfo> builder = getDao().queryBuilder();
        builder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(username))
                .orderDesc(TabPirMessageInfoDao.Properties.Time);
        return builder.list();
    }

    /**
     * 人脸门铃，根据bid和username查询face_uid非空的推送数据，按时间倒序
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @return 本地数据库查询到的推送数据，无数据时返回null
     */
    public List<TabPirMessageInfo> queryByNoEmptyFaceUidGroupData(String username, String bid) {

        // This filter is also used by queryByBidUNameAllGroupData and queryByDevIdAllFaceData;
        // only this method turns an empty result into null.
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_uid.isNotNull())
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
        // Callers must check for null here rather than for an empty list.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list;
    }

    /**
     * 人脸门铃，根据bid和username查询所有face_uid非空的推送数据
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @return 本地数据库查询到的所有推送数据
     */
    public List<TabPirMessageInfo> queryByBidUNameAllGroupData(String username, String bid) {

        // Returns the result list directly, so no match yields whatever list greenDAO returns, not
        // null.
        return getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_uid.isNotNull())
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
    }

    /**
     * 人脸门铃，根据bid、username和faceUid查询face_name非空的推送数据，
     * 取时间最新的一条
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @param faceUid  人脸表faceUid
     * @return 时间最新一条数据
     */
    public TabPirMessageInfo queryByBidUNameGroupData(String username, String bid, String faceUid) {
        TabPirMessageInfo info = null;
        // The notEq("") condition also drops rows whose face_name is SQL NULL, because a
        // comparison with NULL is never true in SQL. Only named rows can be returned.
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid),
                        TabPirMessageInfoDao.Properties.Face_name.notEq(""))
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
        // Rows are sorted newest first, so index 0 is the latest named record for this face_uid;
        // null when none exists.
        if (list != null && list.size() > 0) {
            info = list.get(0);
        }
        return info;
    }

    public TabPirMessageInfo queryByFaceNameGroupData(String username, String bid, String faceName) {
        TabPirMessageInfo info = null;
        // Matches on face_name instead of face_uid and returns the newest match, or null.
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_name.eq(faceName))
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
        if (list != null && list.size() > 0) {
            info = list.get(0);
        }
        return info;
    }

    /**
     * 人脸门铃，根据bid、username和faceUid查询所有推送数据，
     * 取face_score最高的一条（分数相同时取时间较新的）
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @param faceUid  人脸表faceUid
     * @return 人脸分数最高的一条数据
     */
    public TabPirMessageInfo queryByBidUNameFaceUid(String username, String bid, String faceUid) {
        TabPirMessageInfo info = null;
        // Newest-first ordering is what decides ties in the score scan below.
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid))
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
        if (list != null && list.size() > 0) {
            // Scores are copied into an array first; the loop below then finds the index of the
            // highest one.
            int[] score = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                score[i] = list.get(i).getFace_score();
            }
            int maxScore = score[0];
            int maxIndex = 0;
            // The strict > keeps the earliest index among equal scores, which is the newest row.
            // For example, scores [80, 95, 95] give maxIndex 1, the newer of the two 95s.
            for (int i = 0; i < score.length; i++) {
                if (score[i] > maxScore) {
                    maxScore = score[i];
                    maxIndex = i;
                }
            }
            info = list.get(maxIndex);
        }
        return info;
    }

    public TabPirMessageInfo queryByBidUNameFaceUidBaiDu(String username, String bid, String faceUid) {
        TabPirMessageInfo info = null;
        // Same query and highest-score pick as queryByBidUNameFaceUid, including the newest-wins
        // tie rule. It returns null when nothing matches.
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid))
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
        if (list !=null && list.size() > 0){
            int[] score = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                score[i] = list.get(i).getFace_score();
            }
            int maxScore = score[0];
            int maxIndex = 0;
            for (int i = 0; i < score.length; i++) {
                if (score[i] > maxScore) {
                    maxScore = score[i];
                    maxIndex = i;
                }
            }
            info = list.get(maxIndex);
            return info;
        }
        return null;
    }

    /**
     * 人脸门铃，根据bid、username和faceUid查询推送数据，
     * 且根据时间排序，获取时间最新一条数据
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @param faceUid  人脸表faceUid
     * @return 时间最新一条数据
     */
    public TabPirMessageInfo queryByBidUNameUnGroupData(String username, String bid, String faceUid) {

        TabPirMessageInfo info = null;
        // Returns the newest row for this face_uid regardless of score or name, or null when there
        // is none.
        List<TabPirMessageInfo> list = getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid))
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
        if (list != null && list.size() > 0) {
            info = list.get(0);
        }
        return info;
    }

    /**
     * 人脸门铃，根据bid、username和faceUid查询所有推送数据，根据时间倒序
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @param faceUid  人脸表faceUid
     * @return 满足条件的推送数据
     */
    public List<TabPirMessageInfo> queryByFaceUidGroupData(String username, String bid, String faceUid) {
        // Returns every row for this face_uid, newest first; updatePirGroupDataByFaceUid edits the
        // same set found by an unordered query.
        QueryBuilder<TabPirMessageInfo> builder = getDao().queryBuilder();
        builder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(username),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid))
                .orderDesc(TabPirMessageInfoDao.Properties.Time);
        return builder.list();
    }

    /**
     * 人脸门铃，推送界面删除人脸数据后，获取需要删除的所有本地数据
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @param faceUid  用于匹配face_name的人脸名称
     * @return 需要删除的推送数据
     */
    public List<TabPirMessageInfo> queryByFaceNameDelData(String username, String bid, String faceUid) {
        // The faceUid argument is matched against face_name, not face_uid.
        QueryBuilder<TabPirMessageInfo> builder = getDao().queryBuilder();
        builder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(username),
                TabPirMessageInfoDao.Properties.Face_name.eq(faceUid))
                .orderDesc(TabPirMessageInfoDao.Properties.Time);
        return builder.list();
    }

    /**
     * 人脸门铃，根据bid和username查询所有face_uid非空的
     * 推送数据，根据时间排序
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @return 推送数据
     */
    public List<TabPirMessageInfo> queryByDevIdAllFaceData(String username, String bid) {
        // Same filter and ordering as queryByBidUNameAllGroupData.
        QueryBuilder<TabPirMessageInfo> builder = getDao().queryBuilder();
        builder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(username),
                TabPirMessageInfoDao.Properties.Face_uid.isNotNull())
                .orderDesc(TabPirMessageInfoDao.Properties.Time);
        return builder.list();
    }

    /**
     * 人脸门铃，根据bid、username和faceName查询所有
     * 推送数据
     *
     * @param username 用户名
     * @param bid      门铃设备id
     * @param faceName 分组表信息
     * @return 本地数据库查询到的所有满足条件的推送数据
     */
    public List<TabPirMessageInfo> queryByDifFaceNameGroupData(String username, String bid, String faceName) {

        // Same query as queryByFaceNameDelData; it returns all rows with this face_name, newest
        // first.
        return getDao().queryBuilder()
                .where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                        TabPirMessageInfoDao.Properties.UserName.eq(username),
                        TabPirMessageInfoDao.Properties.Face_name.eq(faceName))
                .orderDesc(TabPirMessageInfoDao.Properties.Time)
                .list();
    }

    /**
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param userName
     * @param bid
     * @return 时间段内的报警数据数
     */
    public int queryCountByStartEndTime(String userName, String bid, String startTime, String endTime) {
        int countByStartEndTime = 0;
        // A blank (null, empty or whitespace-only) userName or bid returns 0 and logs, without
        // touching the database.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(bid)) {
            ELog.e("DBTest", "queryCountByStartEndTime--> userName is null or bid is Null!!!");
            return 0;
        }
        QueryBuilder<TabPirMessageInfo> builder = getDao().queryBuilder();
        builder.where(TabPirMessageInfoDao.Properties.Bid.eq(bid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Time.ge(startTime),
                TabPirMessageInfoDao.Properties.Time.le(endTime));

        // The count is the size of the fetched list; no ordering is requested because only the
        // number is used. Both time bounds are inclusive.
        List<TabPirMessageInfo> infoList = builder.list();
        if (infoList != null && !infoList.isEmpty()) {
            countByStartEndTime = infoList.size();
        }

        return countByStartEndTime;
    }

    /**
     * Looks up by uid and userName; unique() throws if several rows share them.
     */
    public TabPirMessageInfo queryByUid(String userName, String uid) {
        return getDao().queryBuilder().where(TabPirMessageInfoDao.Properties.Uid.eq(uid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName)).unique();
    }

    /**
     * Despite its name, this filters on aid and userName exactly like queryByAidUName.
     */
    public TabPirMessageInfo queryByAlarmTime(String userName, String aid) {
        return getDao().queryBuilder().where(TabPirMessageInfoDao.Properties.Aid.eq(aid),
                TabPirMessageInfoDao.Properties.UserName.eq(userName)).unique();
    }

    /**
     * 按本地日期分组，获取每个有推送记录的日期中一条数据的时间
     *
     * @param userName
     * @param uid      设备bid
     * @return
     */
    public List<String> queryAlarmDateTimeList(String userName, String uid) {
        // Builds a raw WHERE/GROUP BY suffix that greenDAO's queryRaw appends to its own SELECT
        // over the table's columns.
        List<String> dateTimeList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append(" where ");
        builder.append(TabPirMessageInfoDao.Properties.Bid.columnName).append(" = ? and ");
        builder.append(TabPirMessageInfoDao.Properties.UserName.columnName).append(" = ? ");
        // substr(time, 1, length-3) drops the last three characters, so a 13-digit millisecond
        // value such as "1600000000000" becomes "1600000000" seconds. That value is read as unix
        // epoch, converted to local time and reduced to a date, so there is one group per local
        // calendar day.
        builder.append("group by date(datetime(substr(");
        builder.append(TabPirMessageInfoDao.Properties.Time.columnName).append(", 1, length(");
        builder.append(TabPirMessageInfoDao.Properties.Time.columnName).append(")-3), 'unixepoch', 'localtime'))");
        // Arguments bind in placeholder order: uid fills the bid condition and userName the user
        // condition. For each day, SQLite chooses which row of the group supplies the returned
        // columns.
        List<TabPirMessageInfo> list = getDao().queryRaw(builder.toString(), uid, userName);
        if (!list.isEmpty()) {
            for (TabPirMessageInfo info : list) {
                String time = info.getTime();
                // Blank times are skipped, so the list can be shorter than the number of day
                // groups.
                if (StringUtils.isNotBlank(time)) {
                    dateTimeList.add(time);
                }
            }
        }
        return dateTimeList;
    }

    /**
     * 根据aid和用户名更新已存在的数据
     */
    public void updatePirMsgInfo(TabPirMessageInfo info) {
        // The write is keyed by the existing row's primary key; if no row has this aid and
        // userName, nothing is written.
        TabPirMessageInfo pirMessageInfo = queryByAidUName(info.getAid(), info.getUserName());
        if (pirMessageInfo != null) {
            // Copying the stored id lets an object built elsewhere, with no id, overwrite the
            // matching row.
            info.setId(pirMessageInfo.getId());
            getDao().update(info);
        }
    }

    public void update(TabPirMessageInfo info) {
        getDao().update(info);
    }

    public int insertPirMsgInfo(TabPirMessageInfo info) {
        int id;
        // The DAO returns the new row id as a long; the cast keeps only its low 32 bits.
        id = (int) getDao().insert(info);
        return id;
    }

    /**
     * 数据合并；
     * 检查是否需要插入数据，如果没有对应的aid和用户名，则插入新数据；
     * 如果对应数据已存在，则更新数据内容并保留原有状态
     *
     * @param messageInfoList
     */
    public void batchCheckInsert(List<TabPirMessageInfo> messageInfoList) {
        // A null list throws NullPointerException at the for-each. Null entries, and entries with
        // a blank aid or userName, are logged and skipped.
        for (TabPirMessageInfo info : messageInfoList) {
            if (info == null) {
                ELog.e("DBTest", " devAlarmInfoDataBaseCopy, info is Null, continue...");
                continue;
            }
            String aid = info.getAid();
            String userName = info.getUserName();

            // The check is on aid and userName, the same pair used as the lookup key below.
            if (aidOrBidIsNull(aid, userName)) {
                ELog.e("DBTest", " devAlarmInfoDataBaseCopy, aidOrBidIsNull, continue...");
                continue;
            }
            TabPirMessageInfo messageInfo = queryByAidUName(aid, userName);
            if (messageInfo == null) {
                insertPirMsgInfo(info);
            } else {
                info.setId(messageInfo.getId());
                // The incoming record replaces the stored one, but the local status is kept. A
                // record marked as viewed (status 1) stays viewed after a re-sync.
                info.setStatus(messageInfo.getStatus());
                update(info);
            }
        }
    }

    /**
     * 更新已查看图片的状态
     *
     * @param aid
     * @param userName
     */
    public void updatePirStatusByAid(String aid, String userName) {
        // Marks the row as viewed by setting status 1; updatePirMsgInfo then repeats the aid +
        // userName lookup before writing.
        TabPirMessageInfo info = queryByAidUName(aid, userName);
        if (info != null) {
            info.setStatus(1);
            updatePirMsgInfo(info);
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    // 根据uid修改对应推送数据的bid
    public void updateBidByUid(String newBid, String uid, String userName) {
        // Finds the row by uid but writes through updatePirMsgInfo, which locates it again by aid
        // and userName. A row whose aid is blank therefore cannot be found on that second lookup.
        TabPirMessageInfo info = queryByUid(userName, uid);
        if (info != null) {
            info.setBid(newBid);
            updatePirMsgInfo(info);
        } else {
            ELog.e("greenDAO", "PirMessageService updateBidByUid-->queryByUid Info is NUll...");
        }
    }

    // 人脸门铃，根据faceUid修改推送数据中的人脸名称
    public void updatePirGroupDataByFaceUid(String userName, String devID, String faceName, String faceUid) {
        // Every row for this device, user and face_uid gets the new face_name; updateInTx writes
        // them all in one transaction.
        List<TabPirMessageInfo> list = queryByFaceUidDevIdUserName(userName, devID, faceUid);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(list.get(i).getId());
                list.get(i).setFace_name(faceName);
            }
            getDao().updateInTx(list);
            ELog.i("test_face_data:", " \u6839\u636e\u4eba\u8138\u8868\uff0c\u66f4\u65b0\u672c\u5730\u4eba\u8138\u6570\u636e\u5b8c\u6210 ");
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirGroupDataByFaceUid-->queryByFaceUidDevIdUserName Info is NUll...");
        }
    }

    public void updateFaceEmptyByFaceUid(String userName, String devID, String faceUid) {
        // Clears both face fields to empty strings on every matching row, in one transaction.
        // Nothing is logged when there are no rows.
        List<TabPirMessageInfo> list = queryByFaceUidDevIdUserName(userName, devID, faceUid);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(list.get(i).getId());
                list.get(i).setFace_uid("");
                list.get(i).setFace_name("");
            }
            getDao().updateInTx(list);
        }
    }


    public List<TabPirMessageInfo> queryByFaceUidDevIdUserName(String userName, String devID, String faceUid) {
        // Unordered match on bid, userName and face_uid; the update helpers rely on it to find the
        // rows they rewrite.
        return getDao().queryBuilder().where(TabPirMessageInfoDao.Properties.Bid.eq(devID),
                TabPirMessageInfoDao.Properties.UserName.eq(userName),
                TabPirMessageInfoDao.Properties.Face_uid.eq(faceUid)).list();
    }

    /**
     * 用于修改昵称场景
     *
     * @param username
     * @param devID
     * @param aid
     * @param faceName
     */
    public void updatePirGroupDataByNameBid(String username, String devID, String aid, String faceName) {
        // The aid argument is matched against face_uid, and each row found gets faceName as its
        // face_name.
        List<TabPirMessageInfo> list = queryByFaceUidDevIdUserName(username, devID, aid);
        if (list != null && list.size() > 0) {
            updatePirGroupNickByPirInfo(list, faceName);
        }
    }

    /**
     * 该方法用于创建人脸和修改昵称场景
     *
     * @param username
     * @param devID
     * @param oldId
     * @param faceId
     * @param faceName
     */
    public void updatePirGroupDataByNameBid(String username, String devID, String oldId, String faceId, String faceName) {
        // Rows found under oldId as face_uid are moved to faceId and renamed to faceName.
        List<TabPirMessageInfo> list = queryByFaceUidDevIdUserName(username, devID, oldId);
        if (list != null && list.size() > 0) {
            updatePirGroupNickByPirInfo(list, faceId, faceName);
        }
    }

    public void updatePirGroupDataByAid(String username, String aid, String faceUid) {
        // Sets face_uid on the single row with this aid and userName, then writes it through
        // updatePirMsgInfo.
        TabPirMessageInfo info = queryByAidUName(aid, username);
        if (info != null) {
            info.setId(info.getId());
            info.setFace_uid(faceUid);
            updatePirMsgInfo(info);
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    public void updatePirGroupNickByAid(String username, String faceUid, String name) {
        // The faceUid argument is used as the aid in the lookup; the row found gets the new
        // face_name.
        TabPirMessageInfo info = queryByAidUName(faceUid, username);
        if (info != null) {
            info.setId(info.getId());
            info.setFace_name(name);
            updatePirMsgInfo(info);
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    /**
     * Writes only face_name on each given row, in one transaction; an empty or null list only
     * logs.
     */
    public void updatePirGroupNickByPirInfo(List<TabPirMessageInfo> list, String name) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(list.get(i).getId());
                list.get(i).setFace_name(name);
            }
            getDao().updateInTx(list);
            ELog.i("test_set_face_name:", " \u4fee\u6539\u6635\u79f0\uff0c\u66f4\u65b0\u6570\u636e\u5e93\u5b8c\u6210... ");
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    /**
     * Writes both face_uid and face_name on each given row, in one transaction.
     */
    public void updatePirGroupNickByPirInfo(List<TabPirMessageInfo> list, String faceUid, String name) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(list.get(i).getId());
                list.get(i).setFace_uid(faceUid);
                list.get(i).setFace_name(name);
            }
            getDao().updateInTx(list);
            ELog.i("test_set_face_name:", " \u4fee\u6539\u6635\u79f0\uff0c\u66f4\u65b0\u6570\u636e\u5e93\u5b8c\u6210... ");
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    public void updatePirGroupDataByAid(String username, String aid, String faceUid, String name) {
        // Sets face_name and face_uid on the one row with this aid and userName.
        TabPirMessageInfo info = queryByAidUName(aid, username);
        if (info != null) {
            info.setId(info.getId());
            info.setFace_name(name);
            info.setFace_uid(faceUid);
            updatePirMsgInfo(info);
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    /**
     * Same writes as the three-argument updatePirGroupNickByPirInfo; only the log message differs.
     */
    public void updatePirGroupDataByPirInfo(List<TabPirMessageInfo> list, String faceUid, String name) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(list.get(i).getId());
                list.get(i).setFace_uid(faceUid);
                list.get(i).setFace_name(name);
            }
            getDao().updateInTx(list);
            ELog.i("test_create_face:", " \u521b\u5efa\u4eba\u8138\uff0c\u66f4\u65b0\u6570\u636e\u5e93\u5b8c\u6210... ");
        } else {
            ELog.e("greenDAO", "PirMessageService updatePirStatusByAid-->queryByAidUName Info is NUll...");
        }
    }

    /**
     * 批量将图片的查看状态修改为已查看
     */
    public void batchUpdatePirStatus(List<TabPirMessageInfo> messageInfoList) {
        // Each entry is looked up and written separately, with no shared transaction. A null entry
        // throws NullPointerException at info.getAid().
        for (TabPirMessageInfo info : messageInfoList) {
            updatePirStatusByAid(info.getAid(), info.getUserName());
        }
    }

    /**
     * 删除指定PirMessageInfo
     *
     * @param info
     */
    public void deletePirMsgInfo(TabPirMessageInfo info) {
        // Existence is checked by aid and userName, but the delete is issued with the passed
        // object itself, not the row found by the lookup.
        if (queryByAidUName(info.getAid(), info.getUserName()) != null) {
            getDao().delete(info);
        } else {
            ELog.e("greenDAO", "PirMessageService deletePirMsgInfo-->queryByAidUName Info is NUll...");
        }
    }

    public void batchDelete(List<TabPirMessageInfo> messageInfoList) {
        for (TabPirMessageInfo info : messageInfoList) {
            deletePirMsgInfo(info);
        }
    }

    /**
     * 删除指定bid的pirMessageInfo
     *
     * @param bid      设备id
     * @param userName
     */
    public void deleteByBid(String bid, String userName) {
        // Removes every row for this device and user in one transaction.
        List<TabPirMessageInfo> list = queryByUNameBid(userName, bid);
        if (!list.isEmpty()) {
            list.size();
        }
        getDao().deleteInTx(list);
    }

    /**
     * Returns true when aid or userName is blank (null, empty or whitespace only). For example,
     * aid " " with any userName gives true.
     */
    public boolean aidOrBidIsNull(String aid, String userName) {
        boolean isNull = false;
        if (StringUtils.isBlank(aid)) {
            isNull = true;
        }
        if (StringUtils.isBlank(userName)) {
            isNull = true;
        }
        return isNull;
    }
}
