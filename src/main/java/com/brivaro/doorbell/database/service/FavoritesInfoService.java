/*
 * Keeps the user's favorites rows in the local greenDAO database and offers lookups, counts,
 * deletes and an insert-or-update step over them. Every call goes through the single instance from
 * getInstance and a DAO cached in a static field by getDao. Rows are matched by user name plus a
 * favorites id, a bid or a create time. CreateTime is held as a string, so time ranges and
 * ordering compare text. checkInsert is the upsert that batchCheckInsert runs inside one database
 * transaction, and queryAlarmDateTimeList reduces the create times to one per local calendar day.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabFavoritesInfo;
import com.brivaro.doorbell.gen.TabFavoritesInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

public class FavoritesInfoService {
	/**
	 * INSTANCE is built once, when getInstance first touches this holder class.
	 */
	private static class SingleLoader {
		// 定义一个静态内部类
		static final FavoritesInfoService INSTANCE = new FavoritesInfoService();
	}

	public static FavoritesInfoService getInstance() {
		return SingleLoader.INSTANCE;
	}
	
	/**
	 * Shared by every caller and filled lazily by getDao.
	 */
	private static TabFavoritesInfoDao tabFavoritesInfoDao;

	private static TabFavoritesInfoDao getDao() {
		if (tabFavoritesInfoDao == null) {
			tabFavoritesInfoDao = DBManager.getDaoSession().getTabFavoritesInfoDao();
		}
		return tabFavoritesInfoDao;
	}
	/**
	 * 插入
	 * @param collectionInfoTemp
	 */
	public void insertVisitorInfo(TabFavoritesInfo collectionInfoTemp) {
		getDao().insert(collectionInfoTemp);
	}

	/**
	 * 更新
	 * @param collectionInfoTemp
	 */
	public void updateVisitorInfo(TabFavoritesInfo collectionInfoTemp) {
		getDao().update(collectionInfoTemp);
	}

	/**
	 * 通过id 来查询信息
	 * @param id
	 * @return
	 */
	public TabFavoritesInfo queryById(Long id) {
		// unique() returns null when no row has this id and throws when more than one does.
		TabFavoritesInfo favoritesInfo = getDao().queryBuilder().where(TabFavoritesInfoDao.Properties.Id.eq(id)).unique();
		return favoritesInfo;
	}

	/**
	 * @param favoritesId
	 * @param userName
	 * @return
	 */

	public TabFavoritesInfo queryByFavoritesId(String favoritesId, String userName) {
		// Only the first matching row is returned, with no ordering set, so if one favoritesId
		// appears twice for a user the others are not seen; null when none match.
		List<TabFavoritesInfo> infoList = getDao().queryBuilder().where(TabFavoritesInfoDao.Properties.FavoritesId.eq(favoritesId),
				TabFavoritesInfoDao.Properties.UserName.eq(userName)).list();
		if (infoList != null && !infoList.isEmpty()) {
			return infoList.get(0);
		}
		return null;
	}

	/**
	 *获取该用户所有的收藏夹数据
	 * @param userName
	 * @return 所有的收藏夹数据根据时间降序
	 */
	public List<TabFavoritesInfo> queryOrderDescCreateTime(String userName) {
		// Newest first by comparing CreateTime as text, which follows numeric order only when the
		// values have equal length; for example "999" sorts above "1700".
		List<TabFavoritesInfo> tabFavoritesInfos= getDao().queryBuilder().where(
				TabFavoritesInfoDao.Properties.UserName.eq(userName))
				.orderDesc(TabFavoritesInfoDao.Properties.CreateTime).list();
		return tabFavoritesInfos;
	}

	/**
	 * Runs the same query as queryOrderDescCreateTime.
	 */
	public List<TabFavoritesInfo> queryByUname(String uname) {
		List<TabFavoritesInfo> infoList = getDao().queryBuilder()
				.where(TabFavoritesInfoDao.Properties.UserName.eq(uname))
				.orderDesc(TabFavoritesInfoDao.Properties.CreateTime).list();
		return infoList;
	}

	/**
	 * @param userName
	 * @return 收藏总数量
	 */
	public int queryAllCollectionCount(String userName) {
		// The count comes from loading every row for the user and taking the list size; no rows
		// gives 0.
		List<TabFavoritesInfo> tabFavoritesInfos = getDao().queryBuilder()
				.where(TabFavoritesInfoDao.Properties.UserName.eq(userName))
				.list();
		if (tabFavoritesInfos != null && !tabFavoritesInfos.isEmpty()) {
			return tabFavoritesInfos.size();
		}else {
			return 0;
		}
	}


	public List<TabFavoritesInfo> queryByStartEndTime(String userName, String startTime, String endTime) {
		// Both bounds are inclusive (ge and le) and compared as strings, so startTime and endTime
		// must use the same format as the stored CreateTime.
		List<TabFavoritesInfo> infoList = getDao().queryBuilder().where(
				TabFavoritesInfoDao.Properties.UserName.eq(userName),
				TabFavoritesInfoDao.Properties.CreateTime.ge(startTime), TabFavoritesInfoDao.Properties.CreateTime.le(endTime)).orderDesc(TabFavoritesInfoDao.Properties.CreateTime)
				.list();
		return infoList;
	}

	/**
	 * 通过id 来删除信息
	 * @param id
	 */
	public void deleteById(Long id) {
		// The lookup comes first so that an unknown id does nothing instead of reaching delete.
		TabFavoritesInfo favoritesInfo = queryById(id);
		if (favoritesInfo != null) {
			getDao().delete(favoritesInfo);
		}
	}

	/**
	 * 通过favoritesId 来跟user进行查询删除信息
	 * @param favoritesId
	 * @param uName
	 */
	public void deleteByFavoritesId(String favoritesId, String uName) {
		// Deletes only the row queryByFavoritesId returns, which is the first match.
		TabFavoritesInfo favoritesInfo= queryByFavoritesId(favoritesId, uName);
		if (favoritesInfo != null) {
			getDao().delete(favoritesInfo);
		}
	}

	/**
	 * 删除该用户的所有收藏信息，id 不参与查询
	 * @param id
	 * @param uName
	 */
	public void deleteByBidUname(String id, String uName) {
		// Rows come newest first and are removed with one delete call each.
		List<TabFavoritesInfo> infoList = queryByUname(uName);
		for (TabFavoritesInfo favoritesInfo : infoList) {
			if (favoritesInfo != null) {
				getDao().delete(favoritesInfo);
			}
		}
	}

	public void batchDelete(List<TabFavoritesInfo> delList) {
		// deleteInTx deletes the given rows in one transaction.
		getDao().deleteInTx(delList);
	}

	public TabFavoritesInfo queryOrderDescByCreateTime(String favoritesId, String uName){
		// The favoritesId argument is matched against the Bid column. Of the rows found, the one
		// with the greatest CreateTime string is returned, or null if there are none.
		List<TabFavoritesInfo> info = getDao().queryBuilder().where(TabFavoritesInfoDao.Properties.Bid.eq(favoritesId),
				TabFavoritesInfoDao.Properties.UserName.eq(uName)).orderDesc(TabFavoritesInfoDao.Properties.CreateTime).list();
		if (info != null && !info.isEmpty()) {
			TabFavoritesInfo tabFavoritesInfo = info.get(0);
			return tabFavoritesInfo;
		}
		return null;
	}

	/**
	 * 已存在则更新，不存在则插入
	 * @param info
	 */
	public void checkInsert(TabFavoritesInfo info) {
		// A row counts as existing when favoritesId and userName match. Copying that row's id onto
		// info makes update overwrite it rather than add a second row: an incoming entry whose
		// stored copy has id 7 is written back as row 7.
		TabFavoritesInfo tabFavoritesInfo = queryByFavoritesId(info.getFavoritesId(), info.getUserName());
		if (tabFavoritesInfo == null) {
			ELog.e("greenDAO", " checkInsert, infoTemp == null insertVisitorInfo....");
			insertVisitorInfo(info);
		} else {
			ELog.e("greenDAO", " checkInsert, updateVisitorInfo infoTemp: ", tabFavoritesInfo.toString());
			info.setId(tabFavoritesInfo.getId());
			updateVisitorInfo(info);
		}
	}

	public void batchCheckInsert(List<TabFavoritesInfo> infoList) {
		// The transaction begins before the loop, so every lookup, insert and update done by
		// checkInsert commits together at endTransaction.
		getDao().getDatabase().beginTransaction();
		for (TabFavoritesInfo tabFavoritesInfo : infoList) {
			checkInsert(tabFavoritesInfo);
		}
		getDao().getDatabase().setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
		getDao().getDatabase().endTransaction();
	}

	public List<String> queryAlarmDateTimeList(String userName) {
		List<String> alarmDateTimeList = new ArrayList<>();
		// greenDAO's queryRaw prefixes its own select over this table, so the text starts at
		// where. substr drops the last three characters of CreateTime, turning a millisecond count
		// such as 1234567890123 into seconds 1234567890. datetime reads that as unix time in local
		// time, and date reduces it to a day, so grouping leaves one row per day.
		String sql = " where " + TabFavoritesInfoDao.Properties.UserName.columnName + " = ? " +
				"group by date(datetime(substr(" + TabFavoritesInfoDao.Properties.CreateTime.columnName + ", 1, " +
				"length(" + TabFavoritesInfoDao.Properties.CreateTime.columnName + ")-3), 'unixepoch', " +
				"'localtime'))";
		List<TabFavoritesInfo> alarmInfoList = getDao().queryRaw(sql, userName);

		// Each day group yields one row's CreateTime, and blank values are skipped, so the list
		// holds at most one entry per day.
		for (TabFavoritesInfo alarmInfoTemp : alarmInfoList) {
			String dateTimeStr = alarmInfoTemp.getCreateTime();
			if (StringUtils.isNotBlank(dateTimeStr))
				alarmDateTimeList.add(dateTimeStr);
		}

		return alarmDateTimeList;
	}


	/**
	 * 根据时间段查询的收藏信息数量
	 * @param userName
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int queryCountByStartEndTime(String userName, String startTime, String endTime) {
		// Same filter as queryByStartEndTime without ordering; the count is the size of the loaded
		// list, or 0 when it is empty.
		QueryBuilder<TabFavoritesInfo> queryBuilder =getDao().queryBuilder();
		queryBuilder.where(TabFavoritesInfoDao.Properties.UserName.eq(userName),
				TabFavoritesInfoDao.Properties.CreateTime.ge(startTime), TabFavoritesInfoDao.Properties.CreateTime.le(endTime));
		List<TabFavoritesInfo> tabFavoritesInfos = queryBuilder.list();

		if (tabFavoritesInfos != null && !tabFavoritesInfos.isEmpty()) {
			return tabFavoritesInfos.size();
		}else {
			return 0;
		}
	}
	/**
	 * 根据时间段查询的收藏信息数量，opType 不参与查询
	 * @param userName
	 * @param startTime
	 * @param endTime
	 * @param opType
	 * @return
	 */
	public int queryCountByStartEndTimeOpType(String userName, String startTime, String endTime, int opType ) {
		// Same query and counting as queryCountByStartEndTime.
		QueryBuilder<TabFavoritesInfo> queryBuilder =getDao().queryBuilder();
		queryBuilder.where(TabFavoritesInfoDao.Properties.UserName.eq(userName),
				TabFavoritesInfoDao.Properties.CreateTime.ge(startTime), TabFavoritesInfoDao.Properties.CreateTime.le(endTime));
		List<TabFavoritesInfo> tabFavoritesInfos = queryBuilder.list();

		if (tabFavoritesInfos != null && !tabFavoritesInfos.isEmpty()) {
			return tabFavoritesInfos.size();
		}else {
			return 0;
		}
	}

}
