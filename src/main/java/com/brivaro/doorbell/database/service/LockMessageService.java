/*
 * Wraps the greenDAO DAO for the smart-lock message table in a singleton whose static DAO is
 * fetched on first use. Messages are keyed by oid: checkInsertLockMsgInfo only adds unseen oids,
 * checkInsert and batchCheckInsert upsert by oid, and batchDelete removes by oid. Reads filter by
 * lock id, device id and user name, sometimes with an inclusive Time range, and return counts or
 * lists ordered newest first. queryDateTimeList gives one Time per local day, and bulk deletes by
 * device or lock plus user run in one transaction.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabSmartLockMessageInfo;
import com.brivaro.doorbell.gen.TabSmartLockMessageInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 门锁消息表
 */
public class LockMessageService {

	/**
	 * Shared by every caller of the singleton; it is null until getDao() first runs.
	 */
	private static TabSmartLockMessageInfoDao lockMsgDao;
	
	/**
	 * LockMessageService 单例服务
	 * @return
	 */
	public static LockMessageService getInstance(){
		return SingleLoader.INSTANCE;
	}
	private static class SingleLoader{
		static final LockMessageService INSTANCE = new LockMessageService();
	}
	
	/**
	 * SmartLockMsgTable
	 * @return
	 */
	private static TabSmartLockMessageInfoDao getDao(){
		// Taken from the DBManager session once, so that session must be open before the first
		// call.
		if(lockMsgDao == null)
			lockMsgDao=DBManager.getDaoSession().getTabSmartLockMessageInfoDao();
		return lockMsgDao;
	}
	
	/**
	 * SmartLockMsgTable插入
	 */
	public int insertLockMsgInfo(TabSmartLockMessageInfo tabSmartLockMessageInfo){
		// The long row id from insert is cast to int, which keeps only its low 32 bits.
		return (int) getDao().insert(tabSmartLockMessageInfo);
	}
	
	/**
	 * SmartLockMsgTable更新
	 */
	public void updateLockMsgInfo(TabSmartLockMessageInfo tabSmartLockMessageInfo){
		 getDao().update(tabSmartLockMessageInfo);
	}
	
	/**
 	 * 查询oid，确认唯一性
 	 */
 	public TabSmartLockMessageInfo queryByOid(String oid){
 		// unique() returns null when no row has this oid and throws if several do.
 		return getDao().queryBuilder().where(TabSmartLockMessageInfoDao.Properties.Oid.eq(oid)).unique();
 	}
	
	/**
	 * 检查门禁消息表，入库用
	 * @param tabSmartLockMessageInfo
	 * @return
	 */
	public int checkInsertLockMsgInfo(TabSmartLockMessageInfo tabSmartLockMessageInfo){
		// Insert-only: an unseen oid is inserted and its new id returned, while an existing row is
		// left unchanged and -1 is returned.
		TabSmartLockMessageInfo data = queryByOid(tabSmartLockMessageInfo.getOid());
		int id = -1;
		if(data == null){
			return insertLockMsgInfo(tabSmartLockMessageInfo);
		}else {			
			return id;
		}
	}
	
	/**
	 * 检查插入或者更新数据
	 * @param tabSmartLockMessageInfo
	 */
	public void checkInsert(TabSmartLockMessageInfo tabSmartLockMessageInfo){
		TabSmartLockMessageInfo data = queryByOid(tabSmartLockMessageInfo.getOid());
		
		if(data == null){
			
			insertLockMsgInfo(tabSmartLockMessageInfo);
		}else {
			// Unlike checkInsertLockMsgInfo, this overwrites an existing oid: the stored id is
			// copied onto the incoming object so that update() targets that row.
			tabSmartLockMessageInfo.setId(data.getId());
			updateLockMsgInfo(tabSmartLockMessageInfo);
		}
		
	}

	/**
	 * 批量处理接口 SmartLockMsgTable
	 * @param list
	 */
	public void batchCheckInsert(List<TabSmartLockMessageInfo> list) {
		// A null or empty list does nothing; otherwise each entry gets its own query and write.
		if(list != null && !list.isEmpty()) {
			for(TabSmartLockMessageInfo tabSmartLockMessageInfo : list) {
				checkInsert(tabSmartLockMessageInfo);
			}
		}
	}
	

	/**
	 * 批量删除
	 */
	public void batchDelete(List<TabSmartLockMessageInfo> list) {
		// The list must not be null. Entries are matched by oid only and skipped when nothing is
		// stored.
		for(TabSmartLockMessageInfo tabSmartLockMessageInfo : list) {
			TabSmartLockMessageInfo data = queryByOid(tabSmartLockMessageInfo.getOid());
			if(data != null){
				getDao().delete(data);
			}
		}		
	}
	
	/**
	 * 查询消息表全量所有数据
	 * @return
	 */
	public List<TabSmartLockMessageInfo> queryAll(){
		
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
		String sql = " where " + TabSmartLockMessageInfoDao.Properties.Lid.columnName + " = ? and " 
		             + TabSmartLockMessageInfoDao.Properties.Devid.columnName + " = ? and " 
		             + TabSmartLockMessageInfoDao.Properties.UserName.columnName + " = ? group by date(datetime"
					 + "(substr(" + TabSmartLockMessageInfoDao.Properties.Time.columnName 
					 + ", 1, length(" + TabSmartLockMessageInfoDao.Properties.Time.columnName + ")-3), 'unixepoch', 'localtime'))"; 
		List<TabSmartLockMessageInfo> alarmByTimeList = null;
		// Arguments follow the placeholder order lid, devid, user name. Time minus its last three
		// characters is read as Unix seconds in local time and grouped by date. So 1700000000123
		// and 1700000000500 both become 1700000000, land in one group and return one row.
		alarmByTimeList = getDao().queryRaw( sql, lid, bid ,username);
		
		for(TabSmartLockMessageInfo tb : alarmByTimeList){	
			
		    	// The group row's raw Time is kept as is, not as a formatted date, and blank
		    	// values are skipped.
		    	String date = tb.getTime();
		    	if(StringUtils.isNotBlank(date)) {
			    list.add(date);
			}				
		}
		return list;
	}
	
	/**
	 * 根据用户名、设备、锁id和时间范围查询数量
	 * @param username
	 * @param bid
	 * @param lid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int queryCountByStartEndTime(String username, String bid, String lid, String  startTime, String  endTime){
		
		// Time is compared as text with both bounds inclusive, so startTime and endTime need the
		// stored digit count to behave like numbers.
		List<TabSmartLockMessageInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockMessageInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockMessageInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockMessageInfoDao.Properties.UserName.eq(username),
				TabSmartLockMessageInfoDao.Properties.Time.ge(startTime),
				TabSmartLockMessageInfoDao.Properties.Time.le(endTime)
				).list();
				
		// All matches are loaded just to count them; no matches gives 0.
		if(listFile == null || listFile.isEmpty())
			return 0;
		else 
			return listFile.size();
	}
	
	/**
	 * 根据时间范围来查询详细消息列表
	 * @param username
	 * @param bid
	 * @param lid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<TabSmartLockMessageInfo> queryByStartEndTime(String username, String bid, String lid, String  startTime, String  endTime){
		
		List<TabSmartLockMessageInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockMessageInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockMessageInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockMessageInfoDao.Properties.UserName.eq(username),
				TabSmartLockMessageInfoDao.Properties.Time.ge(startTime),
				TabSmartLockMessageInfoDao.Properties.Time.le(endTime)
				).orderDesc(TabSmartLockMessageInfoDao.Properties.Time).list();
				
		return listFile;
	}
	
	/**
	 * 查询锁消息表通过lid、bid、uname查询数量
	 * @param userName
	 * @param bid
	 * @param lid
	 * @return
	 */
	public int queryCountByLidBidUName(String userName,String bid,String lid){
		List<TabSmartLockMessageInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockMessageInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockMessageInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockMessageInfoDao.Properties.UserName.eq(userName)
				).orderDesc(TabSmartLockMessageInfoDao.Properties.Time).list();
		
		
		if(listFile == null || listFile.isEmpty())
			return 0;
		else 
			return listFile.size();
	}
	
	/**
	 * 查询锁消息表通过lid、bid、uname
	 * @param userName
	 * @param bid
	 * @param lid
	 * @return
	 */
	public List<TabSmartLockMessageInfo> queryByLidBidUName(String userName,String bid,String lid){
		List<TabSmartLockMessageInfo> listFile = getDao().queryBuilder().where( 
				TabSmartLockMessageInfoDao.Properties.Lid.eq(lid), 
				TabSmartLockMessageInfoDao.Properties.Devid.eq(bid), 
				TabSmartLockMessageInfoDao.Properties.UserName.eq(userName)
				).orderDesc(TabSmartLockMessageInfoDao.Properties.Time).list();
		
		
		return listFile;
	}
	
	/**
	 * 根据bid、username查询锁消息
	 * @param bid
	 * @param username
	 * @return
	 */
	public List<TabSmartLockMessageInfo> queryByBidUname(String bid,String username){
		// Filters on device and user only, so messages from every lock of the device are included.
		List<TabSmartLockMessageInfo> list = getDao().queryBuilder().where(TabSmartLockMessageInfoDao.Properties.Devid.eq(bid)
				,TabSmartLockMessageInfoDao.Properties.UserName.eq(username)).list(); 
		return list;
	}
	
	public List<TabSmartLockMessageInfo> queryByLidUname(String lid,String username){
		List<TabSmartLockMessageInfo> list = getDao().queryBuilder().where(TabSmartLockMessageInfoDao.Properties.Lid.eq(lid)
				,TabSmartLockMessageInfoDao.Properties.UserName.eq(username)).list(); 
		return list;
	}
	
	
	public void deleteByBidUname(String bid,String userName){
		List<TabSmartLockMessageInfo> list = queryByBidUname(bid,userName);
		getDao().deleteInTx(list);
	}
	
	public void deleteByLidUname(String lid,String userName){
		List<TabSmartLockMessageInfo> list = queryByLidUname(lid,userName);
		// Deletes, in one transaction, every message for this lock and user, whatever the device.
		getDao().deleteInTx(list);
	}
	
	

}
