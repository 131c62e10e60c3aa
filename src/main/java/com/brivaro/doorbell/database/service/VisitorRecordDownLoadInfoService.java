/*
 * Stores download records for visitor recordings, filtered by bid, user name, a type and an
 * EndTime value, through a greenDAO DAO fetched lazily from DBManager and cached statically.
 * Queries return all records of a bid and user, the record with the greatest EndTime for a type,
 * or the record with an exact EndTime. Writes go through two insert-or-update paths:
 * checkMsgLoadInfoById decides from the id value alone, while checkInsert first loads by primary
 * key. Deletes go by id, by exact EndTime, or by bid and user in one transaction.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabVisitorRecordDownLoadInfo;
import com.brivaro.doorbell.gen.TabVisitorRecordDownLoadInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class VisitorRecordDownLoadInfoService {
	private static TabVisitorRecordDownLoadInfoDao visitorRecordDownLoadDao;

	public static VisitorRecordDownLoadInfoService getInstance() {
		return VisitorRecordDownLoadInfoService.SingleLoader.INSTANCE;
	}

	private static class SingleLoader {
		static final VisitorRecordDownLoadInfoService INSTANCE =
				new VisitorRecordDownLoadInfoService();

	}

	private static TabVisitorRecordDownLoadInfoDao getDao() {
		if (visitorRecordDownLoadDao == null) {
			visitorRecordDownLoadDao = DBManager.getDaoSession().getTabVisitorRecordDownLoadInfoDao();
		}
		return visitorRecordDownLoadDao;
	}

	public void insertVisitorRecordDownLoadInfo(TabVisitorRecordDownLoadInfo info) {
		getDao().insert(info);
	}

	public void updateVisitorRecordDownLoadInfo(TabVisitorRecordDownLoadInfo info) {
		getDao().update(info);
	}


	public List<TabVisitorRecordDownLoadInfo> queryByBidUName(String bid, String uName){
		List<TabVisitorRecordDownLoadInfo> infos = getDao().queryBuilder().where(TabVisitorRecordDownLoadInfoDao.Properties.Bid.eq(bid),TabVisitorRecordDownLoadInfoDao.Properties.UserName.eq(uName)).list();
		return infos;
	}



	public TabVisitorRecordDownLoadInfo queryOrderByEndTime(String bid, String uName, int type) {

		// The newest row by EndTime is taken; limit(1) keeps unique() from throwing when several
		// rows fit bid, user and type.
		TabVisitorRecordDownLoadInfo visitorRecordDownLoadInfo = getDao().queryBuilder().where(TabVisitorRecordDownLoadInfoDao.Properties.Bid.eq(bid),TabVisitorRecordDownLoadInfoDao.Properties.UserName.eq(uName), TabVisitorRecordDownLoadInfoDao.Properties.Type.eq(type)).orderDesc(TabVisitorRecordDownLoadInfoDao.Properties.EndTime).limit(1).unique();
		return visitorRecordDownLoadInfo;
	}


	/**
	 * Matches EndTime exactly together with bid and user; unique() returns null when nothing
	 * matches and throws when several rows do.
	 */
	public TabVisitorRecordDownLoadInfo queryByBidUnameEndTime(String endTime, String bid, String uNane) {
		TabVisitorRecordDownLoadInfo visitorRecordDownLoadInfo = getDao().queryBuilder().where(TabVisitorRecordDownLoadInfoDao.Properties.EndTime.eq(endTime), TabVisitorRecordDownLoadInfoDao.Properties.Bid.eq(bid), TabVisitorRecordDownLoadInfoDao.Properties.UserName.eq(uNane)).unique();
		return visitorRecordDownLoadInfo;
	}

	public List<TabVisitorRecordDownLoadInfo> selectAll() {
		List<TabVisitorRecordDownLoadInfo> infos = getDao().loadAll();
		return infos;
	}

	/**
	 * There is no lookup here: an id of -1 or below means the record is not yet stored. For
	 * example, -1 goes to insert and 5 goes to update.
	 */
	public void checkMsgLoadInfoById(TabVisitorRecordDownLoadInfo info) {
		if (info.getId() <= -1) {
			insertVisitorRecordDownLoadInfo(info);
		} else {
			updateVisitorRecordDownLoadInfo(info);
		}
	}


	/**
	 * Loads by primary key first, so an id with no row is inserted and an id that is already
	 * stored is updated.
	 */
	public void checkInsert(TabVisitorRecordDownLoadInfo info) {
		TabVisitorRecordDownLoadInfo visitorRecordDownLoadInfo = queryById(info.getId());
		if (visitorRecordDownLoadInfo == null) {
			insertVisitorRecordDownLoadInfo(info);
		} else {
			info.setId(visitorRecordDownLoadInfo.getId());
			updateVisitorRecordDownLoadInfo(info);
		}
	}


	/**
	 * A record missing for that EndTime, bid and user is only logged.
	 */
	public void deleteByEndTimeBidUname(String endTime, String bid,String uName) {
		TabVisitorRecordDownLoadInfo info = queryByBidUnameEndTime(endTime, bid, uName);
		if (info != null) {
			getDao().delete(info);
		} else {
			ELog.e("greenDAO", "deleteByEndTimeBidUname-->queryByBidUnameEndTime TabVisitorRecordDownLoadInfo is null...");
		}
	}

	/**
	 * load() looks up the primary key directly and returns null when no row has it.
	 */
	public TabVisitorRecordDownLoadInfo queryById(long id) {
		TabVisitorRecordDownLoadInfo info = getDao().load(id);
		return info;
	}


	public void deleteById(long id) {
		TabVisitorRecordDownLoadInfo info = queryById(id);
		if (info != null) {
			getDao().delete(info);
		} else {
			ELog.e("greenDAO", "deleteById-->queryById TabVisitorRecordDownLoadInfo is null...");
		}
	}

	/**
	 * Removes every bid/user record in one transaction; when nothing matches, the empty list
	 * deletes nothing.
	 */
	public void deleteByBid(String bid, String uName) {
		List<TabVisitorRecordDownLoadInfo> infos =queryByBidUName(bid, uName);
		getDao().deleteInTx(infos);
	}

}
