/*
 * Reads and writes smart-device rows through a greenDAO DAO, keyed mainly by account name plus
 * device ID (Sid), with gateway ID (Mid) and role as extra filters. Every method reaches the table
 * through getDao, which fetches the DAO from DBManager's session once and caches it in a static
 * field. The name and status updates and checkInsert first find the row by account and Sid with
 * queryByNameAndSid, then change it and write it back with update. They therefore rely on there
 * being at most one row per account and Sid. Deletes also look rows up first and remove the entity
 * objects found.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabSmartDevInfo;
import com.brivaro.doorbell.gen.TabSmartDevInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能设备信息表Service
 */

public class SmartDevInfoService {
	/**
	 * Static, so every caller shares it; it stays null until the first getDao call fills it.
	 */
	private static TabSmartDevInfoDao smartDevInfoDao;

	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, not when the outer
	 * class loads.
	 */
	private static class SingleLoader{
        static final SmartDevInfoService INSTANCE = new SmartDevInfoService();	
	}
	public static SmartDevInfoService getInstance(){
		return SingleLoader.INSTANCE;
	}
	
	private static TabSmartDevInfoDao getDao() {
		// The DAO comes from DBManager's session, so that session must be open before the first
		// query through this service.
		if (smartDevInfoDao == null) {
			smartDevInfoDao = DBManager.getDaoSession().getTabSmartDevInfoDao();
		}
		return smartDevInfoDao;
	}
	/**
	 * 插入数据
	 */
	public void insertSmartDevInfo(TabSmartDevInfo smartDevInfo){
		getDao().insert(smartDevInfo);
	}
	/**
	 * 批量插入
	 * @param smartDevInfoList
	 */
	public void batchSmartDevInfoInsert(ArrayList<TabSmartDevInfo> smartDevInfoList){
		// greenDAO insertInTx writes the whole list in a single transaction rather than one
		// transaction per row.
		getDao().insertInTx(smartDevInfoList);
	}

	
  
	/**
	 * 更新
	 */
	public void updateSmartDevInfo(TabSmartDevInfo smartDevInfo){
		getDao().update(smartDevInfo);
	}
	/**
	 * 根据账号，设备ID，查询智能设备信息
	 */
	public TabSmartDevInfo queryByNameAndSid(String name,String Sid){
		// unique() returns null when no row matches and throws when more than one does, so callers
		// depend on account plus Sid being unique, which checkInsert keeps.
		return getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.UserName.eq(name),
				TabSmartDevInfoDao.Properties.Sid.eq(Sid)).unique();
	}

	public TabSmartDevInfo queryBySid(String Sid){
		// Matches on device ID alone across all accounts; when several accounts hold a row for the
		// same device ID, the first matching row is returned.
		return getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.Sid.eq(Sid)).limit(1).unique();
	}

	/**
	 * 根据账号，网关设备ID，查询智能设备信息
	 */
	public List<TabSmartDevInfo> queryByNameAndMid(String name,String Mid){
		List<TabSmartDevInfo> smartDevInfoList = getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.UserName.eq(name),
				TabSmartDevInfoDao.Properties.Mid.eq(Mid)).list();
		return smartDevInfoList;
	}
	/**
	 * 根据账号，网关设备ID，设备类别，查询智能设备信息
	 */
	public List<TabSmartDevInfo> queryByNameAndRole(String name, String Mid, int role){
		List<TabSmartDevInfo> smartDevInfoList = getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.UserName.eq(name),
				TabSmartDevInfoDao.Properties.Mid.eq(Mid),
				TabSmartDevInfoDao.Properties.Role.eq(role)).list();
		return smartDevInfoList;
	}

	/**
	 * 根据账号，网关设备ID，查询所有智能锁信息
	 */
	public List<TabSmartDevInfo> queryAllLockByNameAndMidType(String name, String Mid){
		List<TabSmartDevInfo> smartDevInfoList = getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.UserName.eq(name),
				TabSmartDevInfoDao.Properties.Mid.eq(Mid),
				TabSmartDevInfoDao.Properties.Role.eq(1002)).list();
		return smartDevInfoList;
	}
	
	
	/**
	 * 根据账号，网关设备ID，查询所有R700网关
	 */
	public List<TabSmartDevInfo> queryAllR700ByNameAndMidType(String name, String Mid){
		List<TabSmartDevInfo> smartDevInfoList = getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.UserName.eq(name),
				TabSmartDevInfoDao.Properties.Mid.eq(Mid),
				TabSmartDevInfoDao.Properties.Role.eq(28)).list();
		return smartDevInfoList;
	}

	/**
	 * 根据账号查询所有智能设备信息
	 */
	public List<TabSmartDevInfo> queryAllByName(String name){
		List<TabSmartDevInfo> smartDevInfoList = getDao().queryBuilder().where(TabSmartDevInfoDao.Properties.UserName.eq(name)).list();
		return smartDevInfoList;
	}




	/**
	 * 根据设备ID和账号查询更新设备名称
	 * @param smartDevNick
	 * @param Sid
	 * @param userName
	 */
	public void updateDevName(String smartDevNick,String Sid,String userName){
		// When no row matches, an error is logged and nothing is inserted.
		TabSmartDevInfo smartDevInfo = queryByNameAndSid(userName, Sid);
		if (smartDevInfo!=null){
			smartDevInfo.setNick(smartDevNick);
			smartDevInfo.setId(smartDevInfo.getId());
			updateSmartDevInfo(smartDevInfo);
		}else{
			ELog.e("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
		}
	}

	/**
	 * 根据设备ID和账号查询更新设备在线状态
	 * @param smartDevStatus
	 * @param Sid
	 * @param userName
	 */
	public void updateDevStatus(int smartDevStatus, String Sid , String userName){
		// Same lookup-then-update flow as updateDevName, but writes the status field.
		TabSmartDevInfo smartDevInfo = queryByNameAndSid(userName, Sid);
		if (smartDevInfo!=null){
			smartDevInfo.setStatus(smartDevStatus);
			smartDevInfo.setId(smartDevInfo.getId());
			updateSmartDevInfo(smartDevInfo);
		}else{
			ELog.e("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
		}
	}


	/**
	* 查询设备信息表，如果存在对应账号，设备ID的记录则更新，不存在则插入数据
	* @param smartDevInfo
	*/
	public void checkInsert(TabSmartDevInfo smartDevInfo){
		// Looks the row up by user name and device ID. If one exists, the incoming object takes over
		// its ID so update overwrites that row instead of inserting a second one with the same
		// name and device ID.
		TabSmartDevInfo SmartDevInfo = queryByNameAndSid(smartDevInfo.getUserName(), smartDevInfo.getSid());
        if (SmartDevInfo==null){
            insertSmartDevInfo(smartDevInfo);
        }else{
            smartDevInfo.setId(SmartDevInfo.getId());
            updateSmartDevInfo(smartDevInfo);
        }
	}

	public void deleteByNameAndSid(String name,String Sid){
		// The entity found by account and Sid is deleted, so its primary key decides which row
		// goes.
		TabSmartDevInfo smartDevInfo = queryByNameAndSid(name, Sid);
		if (smartDevInfo!=null){
			getDao().delete(smartDevInfo);
		}else{
			ELog.e("greenDAO", "deleteByNameAndSid-->queryByNameAndSid TabSmartDevInfo is null...");
		}		
	}
	public void deleteByNameAndSid(List<TabSmartDevInfo> smartDevInfoList){
		// Each entity is deleted with its own call, not inside one transaction; an empty list only
		// logs.
		if (smartDevInfoList.size()>0){
			for (int i=0;i<smartDevInfoList.size();i++){
				getDao().delete(smartDevInfoList.get(i));
			}
		}else{
			ELog.e("greenDAO", "deleteByNameAndSid-->List<TabSmartDevInfo> smartDevInfoList is null...");
		}		
	}
}
