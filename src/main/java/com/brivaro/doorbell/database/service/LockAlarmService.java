/*
 * Wraps the greenDAO DAO for the smart-lock alarm table in a singleton, and getDao() fetches the
 * static DAO on first use. Upserts and batch deletes find rows by aid: checkInsert looks a row up
 * by aid, then either inserts it or overwrites the stored row under its existing id. Reads filter
 * by lock id, device id and user name, sometimes with an inclusive Time range. They return counts
 * or lists, newest first where ordered, and queryDateTimeList returns one Time per local day.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabSmartLockAlarmInfo;
import com.brivaro.doorbell.gen.TabSmartLockAlarmInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 门锁报警表service
 */
public class LockAlarmService {

	/**
	 * Shared by every caller of the singleton; it is null until getDao() first runs.
	 */
	private static TabSmartLockAlarmInfoDao lockAlarmDao;
	
	/**
	 * LockAlarmService 单例服务
	 * @return
	 */
	public static LockAlarmService getInstance(){
		
		return SingleLoader.INSTANCE;
	}
	private static class SingleLoader{
		static final LockAlarmService INSTANCE = new LockAlarmService();
	}
	
	/**
	 * 获得表操作类，用来操作表的增删改查
	 * @return
	 */
	private static TabSmartLockAlarmInfoDao getDao(){
		
			// The DAO is fetched from the DBManager session once and then reused, so the session
			// must be open before any method here runs.
			if(lockAlarmDao == null)
				lockAlarmDao=DBManager.getDaoSession().getTabSmartLockAlarmInfoDao();
	
		return lockAlarmDao;
	}
	
	/**
	 * 锁报警信息表
	 */
	public int insertLockAlarmInfo(TabSmartLockAlarmInfo tabSmartLockAlarmInfo){
		
		// insert returns the new row id as a long; the cast keeps only its low 32 bits.
		return (int) getDao().insert(tabSmartLockAlarmInfo);
	}
	
	/**
	 * 锁报警信息表
	 */
	public void updateLockAlarmInfo(TabSmartLockAlarmInfo tabSmartLockAlarmInfo){
		
		 getDao().update(tabSmartLockAlarmInfo);
	}
	
	/**
	 * 锁报警信息表查询 -- aid
	 */
	public TabSmartLockAlarmInfo queryByAid(String aid){
		
		// unique() gives null when no row has this aid and throws if several do, so each aid must
		// identify one row.
		return getDao().queryBuilder().where(TabSmartLockAlarmInfoDao.Properties.Aid.eq(aid)).unique();
	}
	
	/**锁报警信息表检查插入**/
	public int checkInsert(TabSmartLockAlarmInfo tabSmartLockAlarmInfo){
		// With no stored match, the row is inserted and its new id returned. Otherwise the stored
		// id is copied onto the incoming object so that update() rewrites that row, and that id is
		// returned.
		TabSmartLockAlarmInfo data = queryByAid(tabSmartLockAlarmInfo.getAid());
		int id = -1;
		if(data == null){
			id = insertLockAlarmInfo(tabSmartLockAlarmInfo);
		}else {
			id = data.getId().intValue();
			tabSmartLockAlarmInfo.setId(data.getId());
			updateLockAlarmInfo(tabSmartLockAlarmInfo);
		}
		
		return id;
	}

	/**
	 * 批量删除
	 */
	public void batchDelete(List<TabSmartLockAlarmInfo> list) {
		// The list must not be null. Entries are matched by aid only, and any entry with no stored
		// row is skipped.
		for(TabSmartLockAlarmInfo tabSmartLockAlarmInfo : list) {
			TabSmartLockAlarmInfo data = queryByAid(tabSmartLockAlarmInfo.getAid());
			if(data != null){
				getDao().delete(data);
			}
		}		
	}

	/**
	 * 批量处理 锁报警信息表
	 * @param list
	 */
	public void batchCheckInsert(List<TabSmartLockAlarmInfo> list) {
		if(list != null && !list.isEmpty()) {
			for(TabSmartLockAlarmInfo tabSmartLockAlarmInfo : list) {
				checkInsert(tabSmartLockAlarmInfo);
			}
		}
	}
	
	/**
	 * 查询锁报警信息表全量所有数据
	 * @return
	 */
	public List<TabSmartLockAlarmInfo> queryAll(){
		
		return getDao().loadAll();
	}
	
	/**
	 * 提出所有日期的时间，然后去重取别
	 * @param username
	 * @param bid
	 * @param lid
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public List<String> queryDateTimeList(String username,String bid,String lid){
		
		List<String> list = new ArrayList<String>();
		// 毫秒时间戳去掉末三位后按本地日期分组
		String sql = " where " + TabSmartLockAlarmInfoDao.Properties.Lid.columnName + " = ? and " 
		             + TabSmartLockAlarmInfoDao.Properties.Devid.columnName + " = ? and " 
		             + TabSmartLockAlarmInfoDao.Properties.UserName.columnName + " = ? group by date(datetime"
					 + "(substr(" + TabSmartLockAlarmInfoDao.Properties.Time.columnName 
					 + ", 1, length(" + TabSmartLockAlarmInfoDao.Properties.Time.columnName + ")-3), 'unixepoch', 'localtime'))"; 
		List<TabSmartLockAlarmInfo> alarmByTimeList = null;
		// The placeholders bind as lid, devid, user name, which is why the arguments come in this
		// order. Grouping drops the last three characters of Time and reads the rest as Unix
		// seconds in local time. So 1700000000123 and 1700000000999 both become 1700000000, fall
		// in one day group and yield one row.
		alarmByTimeList = getDao().queryRaw( sql, lid, bid ,username);
		
		for(TabSmartLockAlarmInfo tb : alarmByTimeList){	
			
		    	// Only the raw Time string of each group's row is kept, and blank ones are
		    	// dropped.
		    	String date = tb.getTime();
		    	if(StringUtils.isNotBlank(date)) {
			    list.add(date);
			}				
		}
		
		return list;
	}
	
	public int queryCountByStartEndTime(String username, String bid, String lid, String  startTime, String  endTime){
		
		// ge/le compare Time as text and include both ends. Bounds therefore need the same digit
		// count as the stored times to order like numbers.
		List<TabSmartLockAlarmInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockAlarmInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockAlarmInfoDao.Properties.UserName.eq(username),
				TabSmartLockAlarmInfoDao.Properties.Time.ge(startTime),
				TabSmartLockAlarmInfoDao.Properties.Time.le(endTime)
				).list();
				
		// The matching rows are loaded only to take their size.
		if(listFile == null || listFile.isEmpty())
			return 0;
		else 
			return listFile.size();
	}
	
	public List<TabSmartLockAlarmInfo> queryByStartEndTime(String username, String bid, String lid, String  startTime, String  endTime){
		
		List<TabSmartLockAlarmInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockAlarmInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockAlarmInfoDao.Properties.UserName.eq(username),
				TabSmartLockAlarmInfoDao.Properties.Time.ge(startTime),
				TabSmartLockAlarmInfoDao.Properties.Time.le(endTime)
				).orderDesc(TabSmartLockAlarmInfoDao.Properties.Time).list();
				
		return listFile;
	}
	
	/**
	 * 查询锁报警表通过lid、bid、uname
	 * @param userName
	 * @param bid
	 * @param lid
	 * @return
	 */
	public int queryCountByLidBidUName(String userName,String bid,String lid){
		List<TabSmartLockAlarmInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockAlarmInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockAlarmInfoDao.Properties.UserName.eq(userName)
				).orderDesc(TabSmartLockAlarmInfoDao.Properties.Time).list();
		
		
		if(listFile == null || listFile.isEmpty())
			return 0;
		else 
			return listFile.size();
	}
	
		/**
		 * 查询锁报警表通过lid、bid、uname
		 * @param userName
		 * @param bid
		 * @param lid
		 * @return
		 */
		public List<TabSmartLockAlarmInfo> queryByLidBidUName(String userName,String bid,String lid){
			List<TabSmartLockAlarmInfo> listFile = getDao().queryBuilder().where( 
					TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid), 
					TabSmartLockAlarmInfoDao.Properties.Devid.eq(bid), 
					TabSmartLockAlarmInfoDao.Properties.UserName.eq(userName)
					).orderDesc(TabSmartLockAlarmInfoDao.Properties.Time).list();
			
			
			return listFile;
		}
		
	/**
	 * 根据bid、username查询锁报警信息
	 * @param bid
	 * @param username
	 * @return
	 */
	public List<TabSmartLockAlarmInfo> queryByBidUname(String bid,String username){
		// Matches device and user only, so rows for every lock on the device come back.
		List<TabSmartLockAlarmInfo> list = getDao().queryBuilder().where(TabSmartLockAlarmInfoDao.Properties.Devid.eq(bid)
				,TabSmartLockAlarmInfoDao.Properties.UserName.eq(username)).list(); 
		return list;
	}
	
	public List<TabSmartLockAlarmInfo> queryByLidUname(String lid,String username){
		List<TabSmartLockAlarmInfo> list = getDao().queryBuilder().where(TabSmartLockAlarmInfoDao.Properties.Lid.eq(lid)
				,TabSmartLockAlarmInfoDao.Properties.UserName.eq(username)).list(); 
		return list;
	}
	
	
	public void deleteByBidUname(String bid,String userName){
		List<TabSmartLockAlarmInfo> list = queryByBidUname(bid,userName);
		// Removes every row for this device and user in one transaction.
		getDao().deleteInTx(list);
	}
	
	public void deleteByLidUname(String lid,String userName){
		List<TabSmartLockAlarmInfo> list = queryByLidUname(lid,userName);
		getDao().deleteInTx(list);
	}
		
	
}
