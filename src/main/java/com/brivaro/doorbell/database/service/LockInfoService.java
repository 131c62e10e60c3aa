/*
 * Gives singleton access to the smart-lock info table through a DAO cached in a static field on
 * first use. A row is identified by its lock id and device id together: checkInsert upserts on
 * that pair, and deleteByLid removes the matching row or logs an error when there is none.
 * Device-wide reads and deletes use the device id alone.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabSmartLockInfo;
import com.brivaro.doorbell.gen.TabSmartLockInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

/**
 * 门锁信息表service
 */
public class LockInfoService {
	
	private static TabSmartLockInfoDao lockInfoDao;
	
	/**
	 * LockInfoService 单例服务
	 * @return
	 */
	public static LockInfoService getInstance(){
		
		return SingleLoader.INSTANCE;
	}
	
	private static class SingleLoader{
		static final LockInfoService INSTANCE = new LockInfoService();
	}
	
	/**
	 * 获得表操作类，用来操作表的增删改查
	 * @return
	 */
	private static TabSmartLockInfoDao getDao(){		
		
		// The DAO is taken from the DBManager session once and reused, so the session must be open
		// first.
		if(lockInfoDao == null)
			lockInfoDao = DBManager.getDaoSession().getTabSmartLockInfoDao();
			
		return lockInfoDao;
	}
	
	/**
	 * smart信息表
	 */
	public void insertLockInfo(TabSmartLockInfo tabSmartLockInfo){
		
		getDao().insert(tabSmartLockInfo);
	}
	
	/**
	 * smart信息表,批量插入
	 */
	public void batchInsert(ArrayList<TabSmartLockInfo> arrayList){
		
		// All rows go in one transaction with no lookup, so existing pairs are not merged;
		// checkInsert handles that case.
		getDao().insertInTx(arrayList);
	}
	
	/**
	 * smart信息表
	 */
	public void updateLockInfo(TabSmartLockInfo tabSmartLockInfo){
		
		 getDao().update(tabSmartLockInfo);
	}
	
	/**
	 * 查询锁信息表 -- lock id + bid
	 */
	public TabSmartLockInfo queryByLidDevid(String lid, String bid){
		
		// unique() returns null when no row has this pair and throws if several do.
		return getDao().queryBuilder().where(TabSmartLockInfoDao.Properties.Lid.eq(lid),
				TabSmartLockInfoDao.Properties.Devid.eq(bid)).unique();
	}
	
	
	/**
	 * 检查存在就更新，不存在就添加 锁信息
	 * @param tabSmartLockInfo
	 */
	public void checkInsert(TabSmartLockInfo tabSmartLockInfo){
		
		TabSmartLockInfo data = queryByLidDevid(tabSmartLockInfo.getLid(),tabSmartLockInfo.getDevid());
		
		if(data == null){
			
			insertLockInfo(tabSmartLockInfo);
		}else {
			// The stored id is copied onto the incoming object so that update() rewrites that row.
			tabSmartLockInfo.setId(data.getId());
			updateLockInfo(tabSmartLockInfo);
		}
	}
	
	/**
	 * 查询锁信息表 -- bid
	 */
	public List<TabSmartLockInfo> queryByDevid(String bid){
		
		return getDao().queryBuilder().where(TabSmartLockInfoDao.Properties.Devid.eq(bid)).list();
	}
	
	/**
	 * 删除锁信息 -- lock id + devid
	 * @param lid
	 * @param devid
	 */
	public void deleteByLid(String lid, String devid){
		TabSmartLockInfo tabSmartLockInfo =  queryByLidDevid(lid,devid);		
		if(tabSmartLockInfo != null){
			getDao().delete(tabSmartLockInfo);
		}else
			ELog.e("greenDAO","deleteByLid-->queryByLidDevid TabSmartLockInfo is null...");
	}
	
	/**
	 * 删除设备下所有锁信息
	 * @param devId
	 */
	public void deleteByDevId(String devId){
		List<TabSmartLockInfo>  list =  queryByDevid(devId);
		
		
		// A device with no locks is only logged; otherwise all its rows are deleted in one
		// transaction.
		if(list == null || list.isEmpty()){
			ELog.e("greenDAO","deleteByDevId-->queryByDevid TabSmartLockInfo is null...");
			return;
		}else {
			getDao().deleteInTx(list);
		}
	}
			

}
