/*
 * Records per-user credit log rows in the local greenDAO database through a single service
 * instance and a lazily cached DAO. checkIntegralLogInsert is the upsert path: it finds an
 * existing row by user name and credits time, then either updates that row by its id or inserts a
 * new one. queryAllByName lists a user's rows with the newest credits time first, and
 * delAllIntegralLogData deletes that list in one transaction.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabIntegralLogInfo;
import com.brivaro.doorbell.gen.TabIntegralLogInfoDao;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class IntegralLogInfoService {
	/**
	 * Instance field used as the log tag for every message in this service.
	 */
	private final String	TAG	= IntegralLogInfoService.class.getSimpleName();

	private static class SingleLoader {
		// 定义一个静态内部类
		static final IntegralLogInfoService INSTANCE = new IntegralLogInfoService();
	}

	public static IntegralLogInfoService getInstance() {
		return SingleLoader.INSTANCE;
	}

	private static TabIntegralLogInfoDao integralLogInfoDao;

	private static TabIntegralLogInfoDao getDao() {
		if (integralLogInfoDao == null) {
			integralLogInfoDao = DBManager.getDaoSession().getTabIntegralLogInfoDao();
		}
		return integralLogInfoDao;
	}

	public void insertIntegralInfo(TabIntegralLogInfo integralLogInfo) {
		ELog.d(TAG, " insertIntegralInfo() start... ");
		getDao().insert(integralLogInfo);
	}

	public void updateIntegralInfo(TabIntegralLogInfo integralLogInfo) {
		ELog.d(TAG, " updateIntegralInfo() start... ");
		getDao().update(integralLogInfo);
	}

	public TabIntegralLogInfo queryByNameAndCreditsTime(String userName, String creditsTime) {
		// unique() gives null when nothing matches and throws if several rows share this user name
		// and credits time.
		return getDao().queryBuilder().where(TabIntegralLogInfoDao.Properties.UserName.eq(userName),
				TabIntegralLogInfoDao.Properties.CreditsTime.eq(creditsTime)).unique();
	}


	/**
	 * Same lookup, keyed by the day string instead of the credits time.
	 */
	public TabIntegralLogInfo queryByNameAndDayTimeStr(String userName, String dayTimeStr) {
		return getDao().queryBuilder().where(TabIntegralLogInfoDao.Properties.UserName.eq(userName),
				TabIntegralLogInfoDao.Properties.DayTimeStr.eq(dayTimeStr)).unique();
	}


	public List<TabIntegralLogInfo> queryAllByName(String userName) {
		// Ordered by CreditsTime, descending.
		List<TabIntegralLogInfo> integralLogInfos = getDao().queryBuilder().where(TabIntegralLogInfoDao.Properties.UserName.eq(userName)).orderDesc(TabIntegralLogInfoDao.Properties.CreditsTime).list();
		return integralLogInfos;
	}

	public void checkIntegralLogInsert(TabIntegralLogInfo integralLogInfo) {
		ELog.d(TAG, " checkIntegralLogInsert() start... ");
		// Only an entry that ObjIsEmptyUtils does not report as empty is looked up and saved;
		// otherwise a debug line is the only effect.
		if (!ObjIsEmptyUtils.isEmpty(integralLogInfo)) {
			// String.valueOf turns the bean's credits time into the string that the column is
			// compared against.
			TabIntegralLogInfo oldIntegralLogInfoTemp = queryByNameAndCreditsTime(integralLogInfo.getUserName(), String.valueOf(integralLogInfo.getCreditsTime()));
			if (ObjIsEmptyUtils.isEmpty(oldIntegralLogInfoTemp)) {
				insertIntegralInfo(integralLogInfo);
			} else {
				// Reusing the stored id makes update overwrite the existing row instead of adding
				// a duplicate.
				integralLogInfo.setId(oldIntegralLogInfoTemp.getId());
				updateIntegralInfo(integralLogInfo);
			}
		} else {
			ELog.d(TAG, " checkIntegralLogInsert() integralLogInfo is null... ");
		}
	}

	/**
	 * 删除该用户的所有积分记录
	 */
	public void delAllIntegralLogData(String userName) {
		List<TabIntegralLogInfo> delIntegralLogInfoTemps = queryAllByName(userName);
		if (delIntegralLogInfoTemps != null && delIntegralLogInfoTemps.size() > 0) {
			ELog.e(TAG, " delAllIntegralLogData() start...");
			// deleteInTx removes all of the user's rows in one transaction.
			getDao().deleteInTx(delIntegralLogInfoTemps);
		} else {
			ELog.e(TAG, " delAllIntegralLogData() data is null...");
		}
	}

}
