/*
 * Keeps visitor counts in rows looked up by bid and user name, with a mid column used for totals.
 * checkInsert and updateVistorCountByDevId act only on the first row found for a bid and user,
 * while queryByBidUnameInfos and deleteByBidUname act on all such rows. getVisCountByMidUnameInfo
 * adds up the counts of every row that shares a mid and user.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabDevVistorInfo;
import com.brivaro.doorbell.gen.TabDevVistorInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class VisitorCountInfoService {
	private static TabDevVistorInfoDao devVistorInfoDao;

	public static VisitorCountInfoService getInstance() {
		return VisitorCountInfoService.SingleLoader.INSTANCE;
	}

	private static class SingleLoader {
		static final VisitorCountInfoService INSTANCE =
				new VisitorCountInfoService();

	}

	private static TabDevVistorInfoDao getDao() {
		if (devVistorInfoDao == null) {
			devVistorInfoDao = DBManager.getDaoSession().getTabDevVistorInfoDao();
		}
		return devVistorInfoDao;
	}

	public void insertVisitorInfo(TabDevVistorInfo info) {
		getDao().insert(info);
	}

	public void updateVisitorInfo(TabDevVistorInfo info) {
		getDao().update(info);
	}

	/**
	 * Upsert: an existing bid/user row lends its id to info so that update() rewrites that row;
	 * otherwise a new row is inserted.
	 */
	public void checkInsert(TabDevVistorInfo info) {
		TabDevVistorInfo infoTemp = queryByBidUnameInfo(info.getBid(), info.getUserName());
		if (infoTemp == null) {
			ELog.e("greenDAO", " checkInsert, infoTemp is null....");
			insertVisitorInfo(info);
		} else {
			ELog.e("greenDAO", " checkInsert, infoTemp is not null: ", infoTemp.toString());
			info.setId(infoTemp.getId());
			updateVisitorInfo(info);
		}


	}

	/**
	 * Using list() and get(0) instead of unique() tolerates duplicate rows for one bid and user;
	 * which duplicate comes first is left to the database's row order.
	 */
	public TabDevVistorInfo queryByBidUnameInfo(String bid, String uName) {
		List<TabDevVistorInfo> list = getDao().queryBuilder().where(TabDevVistorInfoDao.Properties.Bid.eq(bid), TabDevVistorInfoDao.Properties.UserName.eq(uName)).list();
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}

	}

	/**
	 * Sums count across all rows with this mid and user; for example, rows with counts 2 and 5
	 * give 7, and no rows give 0.
	 */
	public int getVisCountByMidUnameInfo(String mid, String uName) {
		int count = 0;
		List<TabDevVistorInfo> list = getDao().queryBuilder().where(TabDevVistorInfoDao.Properties.Mid.eq(mid), TabDevVistorInfoDao.Properties.UserName.eq(uName)).list();
		if (list == null || list.isEmpty()) {
			return 0; //没有
		} else {
			for (TabDevVistorInfo info : list) {
				count = count + info.getCount();
			}
			return count;
		}

	}

	public List<TabDevVistorInfo> queryByBidUnameInfos(String bid, String uName) {
		List<TabDevVistorInfo> list = getDao().queryBuilder().where(TabDevVistorInfoDao.Properties.Bid.eq(bid), TabDevVistorInfoDao.Properties.UserName.eq(uName)).list();
		return list;

	}

	/**
	 * Sets the absolute count rather than adding to it, and only on the first matching row.
	 */
	public void updateVistorCountByDevId(int count, String uName, String bid) {
		TabDevVistorInfo info = queryByBidUnameInfo(bid, uName);
		if (info != null) {
			info.setCount(count);
			getDao().update(info);
		} else {
			ELog.e("greenDAO", "updateVistorCountByDevId-->queryByFidBidUname TabDevVistorInfo is null...");
		}
	}


	/**
	 * Deletes each matching row with its own delete() call, whereas batchDelete removes a given
	 * list in one transaction.
	 */
	public void deleteByBidUname(String bid, String userName) {
		List<TabDevVistorInfo> infos = queryByBidUnameInfos(bid, userName);
		for (TabDevVistorInfo info : infos) {
			if (info != null) {
				getDao().delete(info);
			}
		}

	}

	public void batchDelete(List<TabDevVistorInfo> list) {
		getDao().deleteInTx(list);
	}


}
