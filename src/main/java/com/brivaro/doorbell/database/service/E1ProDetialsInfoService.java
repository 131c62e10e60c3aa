/*
 * Keeps one status row per user and lock, holding lock, bolt, battery and Wi-Fi state plus a local
 * lock-off reminder flag, and fills it from a JSON callback. updateE1ProDetailsData reads each
 * field with a -1 or empty default and looks the row up by user name and lock id. It then patches
 * only the fields that arrived, or inserts a new row. The single-column update methods change an
 * existing row and only log when it is missing. Instances come from a holder-class singleton that
 * shares a lazily fetched DAO.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabE1ProDetailsInfo;
import com.brivaro.doorbell.gen.TabE1ProDetailsInfoDao;
import com.brivaro.icvss.utils.ELog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * <p>
 * E1Pro数据库操作业务类
 * <p>
 * 
 */
public class E1ProDetialsInfoService {

	private final String TAG = E1ProDetialsInfoService.class.getSimpleName();
	
	private static TabE1ProDetailsInfoDao e1ProDetailsInfoDao;

	private static class SingleLoader {
		static final E1ProDetialsInfoService INSTANCE = new E1ProDetialsInfoService();
	}

	public static E1ProDetialsInfoService getInstance() {
		return SingleLoader.INSTANCE;
	}

	private static TabE1ProDetailsInfoDao getDao() {
		if (e1ProDetailsInfoDao == null) {
			e1ProDetailsInfoDao = DBManager.getDaoSession().getTabE1ProDetailsInfoDao();
		}
		return e1ProDetailsInfoDao;
	}

	/**
	 * Any insert exception is caught and printed, so a failed insert leaves no row and the caller
	 * is not told; updateInfo does not catch.
	 */
	public void insertInfo(TabE1ProDetailsInfo tabE1ProDetailsInfo) {
		try {
			getDao().insert(tabE1ProDetailsInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateInfo(TabE1ProDetailsInfo tabE1ProDetailsInfo) {
		getDao().update(tabE1ProDetailsInfo);
	}

	/**回调数据存储
	 * 
	 * @param jsonObject 
	 * @param userName 
	 * @param lockOffRemind   锁掉线提醒标记【本地】 
	 */
	public void updateE1ProDetailsData(JSONObject jsonObject, String userName, int lockOffRemind){
		// optString without a default yields an empty string when the key is absent.
		String lock_id = jsonObject.optString("lock_id");
		String msg_id = jsonObject.optString("msg_id", "");
		// -1 marks a field that is absent. Because of this, a real value of -1 in any of these
		// fields is treated as missing and never stored here.
		int lock_state = jsonObject.optInt("lock_state", -1); 
		int main_bolt_state = jsonObject.optInt("main_bolt_state", -1);
		int back_lock_state = jsonObject.optInt("back_lock_state", -1);  
		int battery = jsonObject.optInt("battery", -1);
		int wifi_state = jsonObject.optInt("wifi_state", -1);
		String wifi_name = jsonObject.optString("wifi_name", "");
		int wifi_rssi = jsonObject.optInt("wifi_rssi", -1);
		
		TabE1ProDetailsInfo queryInfo = queryByNameLockId(userName, lock_id);
		// Merge: each column changes only when its field arrived, so a callback carrying just
		// battery updates battery alone.
		if (queryInfo != null) {
			queryInfo.setId(queryInfo.getId());
			
			if(StringUtils.isNotBlank(msg_id)){
				queryInfo.setMsg_id(msg_id);
			}
			
			if (lock_state != -1) {
				queryInfo.setLock_state(lock_state);
			}
			if (main_bolt_state != -1) {
				queryInfo.setMain_bolt_state(main_bolt_state);
			}
			if (back_lock_state != -1) {
				queryInfo.setBack_lock_state(back_lock_state);
			}
			if (battery != -1) {
				queryInfo.setBattery(battery);
			}
			if(StringUtils.isNotBlank(wifi_name)){
				queryInfo.setWifi_name(wifi_name);
			}
			if (wifi_state != -1) {
				queryInfo.setWifi_state(wifi_state);
			}
			if (wifi_rssi != -1) {
				queryInfo.setWifi_rssi(wifi_rssi);
			}
			// -1 leaves the stored reminder flag unchanged.
			if (lockOffRemind != -1) {
				queryInfo.setLock_off_remind(lockOffRemind);
			}
			
			updateInfo(queryInfo);
		} else {
			TabE1ProDetailsInfo tabE1ProDetailsInfo = new TabE1ProDetailsInfo();
			
			if(StringUtils.isNotBlank(msg_id)){
				tabE1ProDetailsInfo.setMsg_id(msg_id);
			}
			
			if (lock_state != -1) {
				tabE1ProDetailsInfo.setLock_state(lock_state);
			}
			if (main_bolt_state != -1) {
				tabE1ProDetailsInfo.setMain_bolt_state(main_bolt_state);
			}
			if (back_lock_state != -1) {
				tabE1ProDetailsInfo.setBack_lock_state(back_lock_state);
			}
			if (battery != -1) {
				tabE1ProDetailsInfo.setBattery(battery);
			}
			if(StringUtils.isNotBlank(wifi_name)){
				tabE1ProDetailsInfo.setWifi_name(wifi_name);
			}
			if (wifi_state != -1) {
				tabE1ProDetailsInfo.setWifi_state(wifi_state);
			}
			if (wifi_rssi != -1) {
				tabE1ProDetailsInfo.setWifi_rssi(wifi_rssi);
			}
			if (lockOffRemind != -1) {
				tabE1ProDetailsInfo.setLock_off_remind(lockOffRemind);
			}

			// The key columns are set here, so the next queryByNameLockId call finds this row.
			tabE1ProDetailsInfo.setUserName(userName);
			tabE1ProDetailsInfo.setLock_id(lock_id);
			// Set only on newly created rows; the update path never changes vnum.
			tabE1ProDetailsInfo.setVnum(10010);
			insertInfo(tabE1ProDetailsInfo);

			ELog.e("greenDAO", "updatePersonalData--> TabPersonalDataInfo is null...");
		}
	}
	
	public void updateLockOffRemind(String userName, String lockId, int lockOffRemind){
		TabE1ProDetailsInfo tabE1ProDetailsInfo = queryByNameLockId(userName, lockId);
		if(tabE1ProDetailsInfo != null){
			tabE1ProDetailsInfo.setId(tabE1ProDetailsInfo.getId());
			tabE1ProDetailsInfo.setLock_off_remind(lockOffRemind);
			updateInfo(tabE1ProDetailsInfo);
		} else {
			ELog.e(TAG, " updateLockOffRemind() info is null... ");
		}
	}
	
	public void updateLockState(String userName, String lockId, int lockState){
		TabE1ProDetailsInfo tabE1ProDetailsInfo = queryByNameLockId(userName, lockId);
		if(tabE1ProDetailsInfo != null){
			tabE1ProDetailsInfo.setId(tabE1ProDetailsInfo.getId());
			tabE1ProDetailsInfo.setLock_state(lockState);
			updateInfo(tabE1ProDetailsInfo);
		} else {
			ELog.e(TAG, " updateMainBoltState info is null... ");
		}
	}
	
	/**
	 * Expects at most one row per user and lock: unique() returns null for none and throws if
	 * several match.
	 */
	public TabE1ProDetailsInfo queryByNameLockId(String userName, String lock_id) {
		return getDao().queryBuilder()
				.where(TabE1ProDetailsInfoDao.Properties.UserName.eq(userName),
						TabE1ProDetailsInfoDao.Properties.Lock_id.eq(lock_id))
						.unique();
	}
	
	/**
	 * Unlike updateE1ProDetailsData, this overwrites the whole stored row with the argument's
	 * fields, including any that are unset.
	 */
	public void checkInsert(TabE1ProDetailsInfo mTabE1ProDetailsInfo) {
		TabE1ProDetailsInfo tabE1ProDetailsInfo = queryByNameLockId(mTabE1ProDetailsInfo.getUserName(),
				mTabE1ProDetailsInfo.getLock_id());
		if (tabE1ProDetailsInfo == null) {
			insertInfo(mTabE1ProDetailsInfo);
		} else {
			mTabE1ProDetailsInfo.setId(tabE1ProDetailsInfo.getId());
			updateInfo(mTabE1ProDetailsInfo);
		}
	}
	
	/**
	 * Deletes at most the single row found by the key; a missing row only logs.
	 */
	public void deleteByNameLockId(String userName, String lock_id) {
		TabE1ProDetailsInfo tabE1ProDetailsInfo = queryByNameLockId(userName, lock_id);
		if (tabE1ProDetailsInfo != null) {
			getDao().delete(tabE1ProDetailsInfo);
		} else {
			ELog.e("greenDAO", " deleteByNameLockId-->queryByNameLockId TabE1ProDetailsInfo is null...");
		}
	}
}
