/*
 * Keeps per-user limit rows in the local greenDAO database, with one row expected for each pair of
 * user name and type. The single instance from getInstance uses a DAO cached lazily in a static
 * field. checkInsert and deleteByNameType both find the row through queryByNameType, so user name
 * and type act as the row's key.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabIntegralLimitInfo;
import com.brivaro.doorbell.gen.TabIntegralLimitInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;

public class IntegralLimitInfoService {
	private static class SingleLoader {
		// 定义一个静态内部类
		static final IntegralLimitInfoService INSTANCE = new IntegralLimitInfoService();
	}

	public static IntegralLimitInfoService getInstance() {
		return SingleLoader.INSTANCE;
	}

	private static TabIntegralLimitInfoDao integralLimitInfoDao;

	/**
	 * The first call takes the DAO from DBManager's session, and later calls reuse it.
	 */
	private static TabIntegralLimitInfoDao getDao() {
		if (integralLimitInfoDao == null) {
			integralLimitInfoDao = DBManager.getDaoSession().getTabIntegralLimitInfoDao();
		}
		return integralLimitInfoDao;
	}

	public void insertIntegralInfo(TabIntegralLimitInfo integralLimitInfo) {
		getDao().insert(integralLimitInfo);
	}

	public void batchIntegralInfoInsert(ArrayList<TabIntegralLimitInfo> infoList) {
		// insertInTx adds all rows in one transaction.
		getDao().insertInTx(infoList);
	}
	public void updateIntegralInfo(TabIntegralLimitInfo integralLimitInfo) {
		getDao().update(integralLimitInfo);
	}

	/**
	 * Writes islimit and time onto the given row and saves it by its id; a null row only logs an
	 * error.
	 */
	public void updateIntegralData(TabIntegralLimitInfo oldIntegralLimitInfoTemp,String uName, String startTime,
                                   int integralType, int isLimit) {
		if (oldIntegralLimitInfoTemp != null) {
			oldIntegralLimitInfoTemp.setId(oldIntegralLimitInfoTemp.getId());
			oldIntegralLimitInfoTemp.setIslimit(isLimit);
			oldIntegralLimitInfoTemp.setTime(startTime);
			getDao().update(oldIntegralLimitInfoTemp);
		} else {
			ELog.e("greenDAO", "updateIntegralData--> TabIntegralLimitInfo is null...");
		}
	}

	public TabIntegralLimitInfo queryByNameType(String userName, int type) {
		// unique() returns null when nothing matches and throws if two rows share this user name
		// and type.
		return getDao().queryBuilder().where(TabIntegralLimitInfoDao.Properties.UserName.eq(userName),
				TabIntegralLimitInfoDao.Properties.Type.eq(type)).unique();
	}

	public void checkInsert(TabIntegralLimitInfo integralInfo) {
		// If a row exists, its id is copied onto integralInfo so that update replaces that row;
		// otherwise a new row is inserted.
		TabIntegralLimitInfo integralLimitInfo = queryByNameType(integralInfo.getUserName(), integralInfo.getType());

		if (integralLimitInfo == null) {
			insertIntegralInfo(integralInfo);
		} else {
			integralInfo.setId(integralLimitInfo.getId());
			updateIntegralInfo(integralInfo);
		}
	}

	/**
	 * 通过用户名和类型来删除积分限制信息
	 *
	 * @param userName
	 * @param type
	 */
	public void deleteByNameType(String userName, int type) {
		TabIntegralLimitInfo integralLimitInfo = queryByNameType(userName, type);
		if (integralLimitInfo != null) {
			getDao().delete(integralLimitInfo);
		} else {
			ELog.e("greenDAO", "deleteByNameType-->queryByNameType TabIntegralLimitInfo is null...");
		}
	}
}
