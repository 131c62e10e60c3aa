/*
 * Stores alarm and message records for a lock in one local table, keyed by user name and lock id;
 * infoType 0 marks alarms, identified by lock aid, and infoType 1 marks messages, identified by
 * record id. updateE1ProAlarmMsgData is the main write path. It finds the row through
 * queryE1ProAlarmOrMsgData, which keeps the first match and deletes any others, then patches that
 * row or inserts a new one. The other methods return lists ordered newest create_time first,
 * rename messages, or delete rows in bulk transactions. Instances come from a holder-class
 * singleton, and all methods share a static DAO taken lazily from the session.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabE1ProAlarmMsgInfo;
import com.brivaro.doorbell.gen.TabE1ProAlarmMsgInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

public class E1ProAlarmMsgInfoService {

	private final String TAG = E1ProAlarmMsgInfoService.class.getSimpleName();
	
	/**
	 * Cached once per process by getDao and shared by every caller of this class.
	 */
	private static TabE1ProAlarmMsgInfoDao e1ProAlarmMsgInfoDao;
	/**
	 * Reusable buffer used only by updateE1ProMsgNickData; it is cleared at the start of each
	 * call, so its contents are meaningful only during that call.
	 */
	private List<TabE1ProAlarmMsgInfo> updateInfos = null;

	/**
	 * The JVM initializes this holder on the first getInstance call, so the instance is created
	 * lazily and only once.
	 */
	private static class SingleLoader {
		static final E1ProAlarmMsgInfoService INSTANCE = new E1ProAlarmMsgInfoService();
	}

	public static E1ProAlarmMsgInfoService getInstance() {
		return SingleLoader.INSTANCE;
	}

	/**
	 * The first call needs DBManager's session to be ready; later calls return the cached DAO.
	 */
	private static TabE1ProAlarmMsgInfoDao getDao() {
		if (e1ProAlarmMsgInfoDao == null) {
			e1ProAlarmMsgInfoDao = DBManager.getDaoSession().getTabE1ProAlarmMsgInfoDao();
		}
		return e1ProAlarmMsgInfoDao;
	}

	public void insertInfo(TabE1ProAlarmMsgInfo tabE1ProAlarmMsgInfo){
		getDao().insert(tabE1ProAlarmMsgInfo);
	}

	/**
	 * The DAO matches the row by its primary key, so the entity must carry the id of an existing
	 * row.
	 */
	public void updateInfo(TabE1ProAlarmMsgInfo tabE1ProAlarmMsgInfo) {
		getDao().update(tabE1ProAlarmMsgInfo);
	}

	/**持久化具体报警消息记录&& 消息记录
	 * 
	 * @param userName
	 * @param lockId
	 * @param recordId
	 * @param type
	 * @param time
	 * @param create_time
	 * @param dayStr
	 * @param msgId
	 * @param lockDetailId
	 * @param head_portrait
	 * @param iden_nick
	 * @param identifier
	 * @param state
	 * @param lockAid
	 * @param alarm
	 * @param alarm_time
	 * @param context
	 * @param infoType
	 * @param fid
	 * @param pid
	 */
	public void updateE1ProAlarmMsgData(String userName, String lockId, String recordId, int type, long time,
			long create_time, String dayStr, String msgId, String lockDetailId, String head_portrait,
			String iden_nick, String identifier, int state, String lockAid, int alarm, long alarm_time, String context, 
			int infoType, String fid, String pid) {
		
		queryAllE1ProAlarmMsgData(userName, lockId);
		
		// Any infoType other than 0 or 1 falls through the switch and writes nothing.
		switch (infoType) {
		case 0:
			// Alarms are identified by lockAid; recordId is not used on this branch.
			TabE1ProAlarmMsgInfo tabE1ProAlarmMsgInfo = queryE1ProAlarmOrMsgData(userName, lockId, lockAid, 0);
			
			if (tabE1ProAlarmMsgInfo != null) {
				ELog.e(TAG," 更新E1Pro报警新数据 ");
				
				tabE1ProAlarmMsgInfo.setId(tabE1ProAlarmMsgInfo.getId());
				tabE1ProAlarmMsgInfo.setAlarm(alarm);
				tabE1ProAlarmMsgInfo.setAlarm_time(time);
				tabE1ProAlarmMsgInfo.setTime(time);
				tabE1ProAlarmMsgInfo.setCreate_time(create_time);
				tabE1ProAlarmMsgInfo.setDayStr(dayStr);
				tabE1ProAlarmMsgInfo.setMsg_id(msgId);
				tabE1ProAlarmMsgInfo.setFid(fid);
				tabE1ProAlarmMsgInfo.setPid(pid);
				
				// Only the alarm, time, day, message id, fid and pid columns change; user, lock,
				// aid and context keep their stored values.
				updateInfo(tabE1ProAlarmMsgInfo);
			} else {
				ELog.e(TAG," 插入E1Pro报警新数据 ");
				
				tabE1ProAlarmMsgInfo = new TabE1ProAlarmMsgInfo();
				tabE1ProAlarmMsgInfo.setUserName(userName);
				tabE1ProAlarmMsgInfo.setLock_id(lockId);
				tabE1ProAlarmMsgInfo.setLock_aid(lockAid);
				tabE1ProAlarmMsgInfo.setAlarm(alarm);
				tabE1ProAlarmMsgInfo.setAlarm_time(time);
				tabE1ProAlarmMsgInfo.setTime(time);
				tabE1ProAlarmMsgInfo.setCreate_time(create_time);
				tabE1ProAlarmMsgInfo.setDayStr(dayStr);
				tabE1ProAlarmMsgInfo.setMsg_id(msgId);
				tabE1ProAlarmMsgInfo.setContext(context);
				// Fixed to 0 so the next lookup on this branch, which filters on infoType 0, finds
				// this row.
				tabE1ProAlarmMsgInfo.setInfoType(0);
				tabE1ProAlarmMsgInfo.setFid(fid);
				tabE1ProAlarmMsgInfo.setPid(pid);
				
				insertInfo(tabE1ProAlarmMsgInfo);
			}
			break;
			
		case 1:
			// Messages are identified by recordId, so lockAid is not used on this branch.
			tabE1ProAlarmMsgInfo = queryE1ProAlarmOrMsgData(userName,lockId,recordId,1);
			if (tabE1ProAlarmMsgInfo != null) {
				tabE1ProAlarmMsgInfo.setId(tabE1ProAlarmMsgInfo.getId());
				tabE1ProAlarmMsgInfo.setCreate_time(create_time);
				tabE1ProAlarmMsgInfo.setDayStr(dayStr);
				tabE1ProAlarmMsgInfo.setHead_portrait(head_portrait);
				tabE1ProAlarmMsgInfo.setIden_nick(iden_nick);
				tabE1ProAlarmMsgInfo.setLock_detail_id(lockDetailId);
				tabE1ProAlarmMsgInfo.setType(type);
				tabE1ProAlarmMsgInfo.setTime(time);
				tabE1ProAlarmMsgInfo.setState(state);
				tabE1ProAlarmMsgInfo.setMsg_id(msgId);

				// Identifier, record id and context keep their stored values; only the display and
				// state fields are refreshed.
				updateInfo(tabE1ProAlarmMsgInfo);
			} else {
				tabE1ProAlarmMsgInfo = new TabE1ProAlarmMsgInfo();

				tabE1ProAlarmMsgInfo.setUserName(userName);
				tabE1ProAlarmMsgInfo.setLock_id(lockId);
				tabE1ProAlarmMsgInfo.setCreate_time(create_time);
				tabE1ProAlarmMsgInfo.setDayStr(dayStr);
				tabE1ProAlarmMsgInfo.setHead_portrait(head_portrait);
				tabE1ProAlarmMsgInfo.setIden_nick(iden_nick);
				tabE1ProAlarmMsgInfo.setLock_detail_id(lockDetailId);
				tabE1ProAlarmMsgInfo.setType(type);
				tabE1ProAlarmMsgInfo.setTime(time);
				tabE1ProAlarmMsgInfo.setState(state);
				tabE1ProAlarmMsgInfo.setMsg_id(msgId);
				tabE1ProAlarmMsgInfo.setIdentifier(identifier);
				tabE1ProAlarmMsgInfo.setRecord_id(recordId);
				tabE1ProAlarmMsgInfo.setContext(context);
				tabE1ProAlarmMsgInfo.setInfoType(1);

				insertInfo(tabE1ProAlarmMsgInfo);
			}
			break;
		}
	}

	/**查询e1pro消息 || 报警
	 * 
	 * @param userName
	 * @param lockId
	 * @param recordId
	 * @param lockAid 
	 * @param infoType
	 * @return
	 */
	public TabE1ProAlarmMsgInfo queryAlarmMsgByNameLockId(String userName, String lockId, String recordId,  String lockAid, int infoType) {
		// Only the first matching row is returned; unlike queryE1ProAlarmOrMsgData, duplicates
		// are not pruned here. This query also does not filter on infoType, so an alarm and a
		// message sharing a key would both match.
		if(infoType == 0 ){
			// With limit(1), unique() returns the single row or null when nothing matches.
			return getDao().queryBuilder()
					.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
							TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),  
							TabE1ProAlarmMsgInfoDao.Properties.Lock_aid.eq(lockAid)).limit(1).unique();
		}
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
						TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), 
						TabE1ProAlarmMsgInfoDao.Properties.Record_id.eq(recordId)).limit(1).unique();
	}

	// 根据dayStr查询 || userName,lockId
	public List<TabE1ProAlarmMsgInfo> queryByNameLockIdDayStr(String userName, String lockId, String dayStr) {
		// Returns both alarms and messages for that day; deleteByNameLockIdDayStr uses it to
		// collect rows to remove.
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
					   TabE1ProAlarmMsgInfoDao.Properties.DayStr.eq(dayStr))
					   .orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
				.list();
	}
	
	/**根据dayStr查询 || userName,lockId
	 * 
	 * @param userName
	 * @param lockId
	 * @param dayStr
	 * @param infoType
	 * @return
	 */
	 public List<TabE1ProAlarmMsgInfo> queryAlarmOrMsgDayStr(String userName, String lockId, String dayStr, int infoType) {
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
					   TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(infoType),
					   TabE1ProAlarmMsgInfoDao.Properties.DayStr.eq(dayStr))
					   .orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
				.list();
	}
	
	/**根据infoType查询报警 || 消息列表
	 * 
	 * @param userName
	 * @param lockId
	 * @param infoType
	 * @return
	 */
	public List<TabE1ProAlarmMsgInfo> queryAllE1ProAlarmMsgData(String userName, String lockId, int infoType) {
		// deleteAllAlarmMsgData uses this overload to gather every row of one type for deletion.
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
					   TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(infoType))
					   .orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
				.list();
	}
	
	/**根据infoType && 日期查询报警列表 || 消息
	 * 
	 * @param userName
	 * @param lockId
	 * @param dayStr
	 * @param infoType
	 * @return
	 */
	public List<TabE1ProAlarmMsgInfo> queryAllE1ProAlarmMsgDataByDate(String userName, String lockId, String dayStr, int infoType) {
		// Applies the same four equality filters as queryAlarmOrMsgDayStr, combined with AND, so
		// both return the same rows in the same order.
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.DayStr.eq(dayStr),
					   TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(infoType),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId))
					   .orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
				.list();
	}

	/**查询所有 || 当前lockId
	 * 
	 * @param userName
	 * @param lockId
	 * @return
	 */
	public List<TabE1ProAlarmMsgInfo> queryAllData(String userName, String lockId) {
		// Unordered, and covers both types; deleteAllData uses it.
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId))
				.list();
	}

	/**根据lockAid || recordId唯一性
	 * 
	 * @param userName
	 * @param lockId
	 * @param lockAidOrRecordId
	 * @param infoType
	 * @return
	 */
	public TabE1ProAlarmMsgInfo queryE1ProAlarmOrMsgData(String userName, String lockId, String lockAidOrRecordId, int infoType) {
		// Stays null when no row matches, which tells updateE1ProAlarmMsgData to insert.
		TabE1ProAlarmMsgInfo tabE1ProAlarmMsgInfo = null;
		
		if(infoType == 0 ){
			List<TabE1ProAlarmMsgInfo> tabE1ProAlarmMsgInfos = getDao().queryBuilder()
					 .where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
							 TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), 
							 TabE1ProAlarmMsgInfoDao.Properties.Lock_aid.eq(lockAidOrRecordId), 
							 TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(infoType))
						.list();

			 // The first row in query order is kept and every later one is deleted individually,
			 // outside a transaction. For example, three rows with the same aid keep index 0 and
			 // delete indexes 1 and 2, so at most one remains afterwards.
			 if (!tabE1ProAlarmMsgInfos.isEmpty() && tabE1ProAlarmMsgInfos.size() > 0) {
				 tabE1ProAlarmMsgInfo = tabE1ProAlarmMsgInfos.get(0);
				 for (int i = 0; i < tabE1ProAlarmMsgInfos.size(); i++) {
					 if(i > 0){
						 ELog.e(TAG," del more e1pro alarm data... ");
						 getDao().delete(tabE1ProAlarmMsgInfos.get(i));
					 }
				}
			 }
		}else {
			List<TabE1ProAlarmMsgInfo> tabE1ProAlarmMsgInfos = getDao().queryBuilder()
					 .where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
							 TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId), 
							 TabE1ProAlarmMsgInfoDao.Properties.Record_id.eq(lockAidOrRecordId), 
							 TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(infoType))
						.list();

			 // Same de-duplication for messages: keep index 0 and delete the rest by key.
			 if (!tabE1ProAlarmMsgInfos.isEmpty() && tabE1ProAlarmMsgInfos.size() > 0) {
				 tabE1ProAlarmMsgInfo = tabE1ProAlarmMsgInfos.get(0);
				 for (int i = 0; i < tabE1ProAlarmMsgInfos.size(); i++) {
					 if(i > 0){
						 ELog.e(TAG," del more e1pro msg data... ");
						 getDao().delete(tabE1ProAlarmMsgInfos.get(i));
					 }
				}
			 }
		}
		return tabE1ProAlarmMsgInfo;
	}

	/**消息昵称更新
	
	 * @param userName
	 * @param lockId
	 * @param lockDetailId
	 * @param iden_nick
	 */
	public void updateE1ProMsgNickData(String userName, String lockId, String lockDetailId, String iden_nick) {
		 // Matches only message rows (infoType 1) tied to the given lock_detail_id; each one gets
		 // the new nickname.
		 List<TabE1ProAlarmMsgInfo> tabE1ProAlarmMsgInfos = getDao().queryBuilder()
				 .where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
						TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
						TabE1ProAlarmMsgInfoDao.Properties.Lock_detail_id.eq(lockDetailId),
						TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(1))
						.list();
			
		 // When nothing matches, no write happens and the buffer is left untouched.
		 if (!tabE1ProAlarmMsgInfos.isEmpty()) {
			
			if (updateInfos == null) {
				updateInfos = new ArrayList<TabE1ProAlarmMsgInfo>(); 
			}else {
				updateInfos.clear();
			}
			
			for (TabE1ProAlarmMsgInfo tabE1ProAlarmMsgInfo : tabE1ProAlarmMsgInfos) { 
				tabE1ProAlarmMsgInfo.setId(tabE1ProAlarmMsgInfo.getId());
				tabE1ProAlarmMsgInfo.setIden_nick(iden_nick);
				updateInfos.add(tabE1ProAlarmMsgInfo);
			}
			
			// All renamed rows are written in one transaction.
			getDao().updateInTx(updateInfos);
		}
	}
	
	/**查询所有E1Pro消息实时列表 || 所有
	 * 
	 * @param userName
	 * @param lockId
	 * @return
	 */
	public List<TabE1ProAlarmMsgInfo> queryAllE1ProAlarmMsgData(String userName, String lockId) {
		// Both types, newest first.
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
				.list();
	}
	
	/**查询所有E1Pro消息列表 || 所有infoType =1
	 * 
	 * @param userName
	 * @param lockId
	 * @return
	 */
	public TabE1ProAlarmMsgInfo queryAllE1ProMsgData(String userName, String lockId) {
		// Returns null when the lock has no message rows.
		return getDao().queryBuilder()
				.where(TabE1ProAlarmMsgInfoDao.Properties.UserName.eq(userName),
					   TabE1ProAlarmMsgInfoDao.Properties.Lock_id.eq(lockId),
					   TabE1ProAlarmMsgInfoDao.Properties.InfoType.eq(1))
				.orderDesc(TabE1ProAlarmMsgInfoDao.Properties.Create_time)
				.limit(1)
				.unique();
	}
	
	/**
	 * Upsert of an entity the caller has already filled: when a row with the same key exists, its
	 * id is copied onto the argument, and the update overwrites every column with the argument's
	 * values. infoType chooses whether lock aid or record id forms the key.
	 */
	public void checkInsert(TabE1ProAlarmMsgInfo tabE1ProAlarmMsgInfo, int infoType) {
		TabE1ProAlarmMsgInfo e1ProAlarmMsgInfo = queryAlarmMsgByNameLockId(tabE1ProAlarmMsgInfo.getUserName(),
				tabE1ProAlarmMsgInfo.getLock_id(), tabE1ProAlarmMsgInfo.getRecord_id(), tabE1ProAlarmMsgInfo.getLock_aid(), infoType);
		if (e1ProAlarmMsgInfo == null) {
			insertInfo(tabE1ProAlarmMsgInfo);
		} else {
			tabE1ProAlarmMsgInfo.setId(e1ProAlarmMsgInfo.getId());
			updateInfo(tabE1ProAlarmMsgInfo);
		}
	}
		
	/**判断库中是否存在 
	 * @param userName
	 * @param lockId
	 * @param recordId
	 * @param infoType
	 * @return
	 */
	public boolean judgeExistsData(String userName,String lockId,String recordId, int infoType){
		// recordId is passed as both the record id and the lock aid. With infoType 0 it is
		// therefore compared against lock_aid; for example, judgeExistsData(u, l, "A7", 0) finds a
		// row whose lock_aid is "A7".
		return queryAlarmMsgByNameLockId(userName, lockId,recordId,recordId, infoType) == null ? false : true;
	}
	
	
	/**
	 * Removes alarms and messages for that day in one transaction; an empty result only logs.
	 */
	public void deleteByNameLockIdDayStr(String userName, String lockId, String dayStr) {
		List<TabE1ProAlarmMsgInfo> queryByNameLockIdDayStr = queryByNameLockIdDayStr(userName, lockId,dayStr);
		if (queryByNameLockIdDayStr != null && queryByNameLockIdDayStr.size() > 0) {
			getDao().deleteInTx(queryByNameLockIdDayStr);
		} else {
			ELog.e(TAG, " deleteByNameLockIdDayStr-->queryByNameLockIdDayStr TabE1ProAlarmMsgInfo is null...");
		}
	}
	
	/**
	 * @desc 删除指定infoType所有报警信息
	 * @param userName
	 * @param lockId
	 * @param infoType
	 */
	public void deleteAllAlarmMsgData(String userName, String lockId, int infoType) {
		// Removes only rows of the given infoType, in one transaction; other types stay.
		List<TabE1ProAlarmMsgInfo> queryAllE1ProAlarmMsgData = queryAllE1ProAlarmMsgData(userName, lockId, infoType);
		if (queryAllE1ProAlarmMsgData != null && queryAllE1ProAlarmMsgData.size() > 0) {
			ELog.e(TAG, " clear db-->infoType: ", infoType);
			getDao().deleteInTx(queryAllE1ProAlarmMsgData);
		} else {
			ELog.e(TAG, " deleteAllAlarmMsgData-->queryAllE1ProAlarmMsgData TabE1ProAlarmMsgInfo is null...");
		}
	}
	
	/**
	 * Removes every row for the user and lock, across both types.
	 */
	public void deleteAllData(String userName, String lockId) {
		List<TabE1ProAlarmMsgInfo> tabE1ProAlarmMsgInfos = queryAllData(userName, lockId);
		if (tabE1ProAlarmMsgInfos != null && tabE1ProAlarmMsgInfos.size() > 0) {
			getDao().deleteInTx(tabE1ProAlarmMsgInfos);
		} else {
			ELog.e(TAG, " deleteAllAlarmMsgData-->queryAllE1ProAlarmMsgData TabE1ProAlarmMsgInfo is null...");
		}
	}
	
	/**
	 * Each entity is deleted by its key, so the list must hold rows that have already been loaded
	 * or inserted.
	 */
	public void deleteSelectData(List<TabE1ProAlarmMsgInfo> alarmMsgInfos){
		if (alarmMsgInfos != null && alarmMsgInfos.size() > 0) {
			ELog.e(TAG," deleteSelectData() delete start...");
			getDao().deleteInTx(alarmMsgInfos);
		} else {
			ELog.e(TAG, " deleteSelectData() alarmMsgInfos is null...");
		}
	}
}
