/*
 * Keeps one nickname row per combination of user name, lock id, P1_num and P1_type, behind a
 * singleton whose DAO is cached in a static field on first use. checkInsert and batchCheckInsert
 * upsert on that combination. updateLockMsgNickname edits only the nickname of an existing row and
 * logs an error when none matches.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabSmartLockMsgNickname;
import com.brivaro.doorbell.gen.TabSmartLockMsgNicknameDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

/**
 * 门锁消息昵称表service
 */
public class LockMsgNicknameService {
	
	private static TabSmartLockMsgNicknameDao smartLockMsgNicknameDao;
	
	
	public static LockMsgNicknameService getInstance(){
		
		return SingleLoader.INSTANCE;
	}
	
	private static class SingleLoader{
		static final LockMsgNicknameService INSTANCE = new LockMsgNicknameService();
	}
	
	
	private static TabSmartLockMsgNicknameDao getDao(){
		
		// The DAO is taken from the DBManager session once and reused, so the session must be open
		// before the first call.
		if(smartLockMsgNicknameDao == null)
			smartLockMsgNicknameDao=DBManager.getDaoSession().getTabSmartLockMsgNicknameDao();
		return smartLockMsgNicknameDao;
	}
	
	
	public int insertLockMsgNick(TabSmartLockMsgNickname tabSmartLockMsgNickname){
		
		return (int) getDao().insert(tabSmartLockMsgNickname);
	}
	
	
	public void updateLockMsgNick(TabSmartLockMsgNickname tabSmartLockMsgNickname){
		
		 getDao().update(tabSmartLockMsgNickname);
	}
	
	
	public TabSmartLockMsgNickname queryByUsernameNum(String username, String lid, int num, int type){
		
		// All four columns must match. unique() gives null on no match and throws if more than one
		// row matches.
		return getDao().queryBuilder().where(TabSmartLockMsgNicknameDao.Properties.UserName.eq(username),
				TabSmartLockMsgNicknameDao.Properties.P1_num.eq(num),
				TabSmartLockMsgNicknameDao.Properties.P1_type.eq(type),
				TabSmartLockMsgNicknameDao.Properties.Lid.eq(lid)
				).unique();
	}
	
	
	public void checkInsert(TabSmartLockMsgNickname tabSmartLockMsgNickname){
		
		TabSmartLockMsgNickname data = queryByUsernameNum(tabSmartLockMsgNickname.getUserName(), tabSmartLockMsgNickname.getLid()
				, tabSmartLockMsgNickname.getP1_num() , tabSmartLockMsgNickname.getP1_type());
		
		if(data == null){
			
			insertLockMsgNick(tabSmartLockMsgNickname);
		}else {
			// Copying the stored id makes update() rewrite the matched row instead of inserting a
			// second one.
			tabSmartLockMsgNickname.setId(data.getId());
			updateLockMsgNick(tabSmartLockMsgNickname);
		}
	}

	
	public void updateLockMsgNickname(String nickName, String lid, String userName, int num, int type){
		TabSmartLockMsgNickname tabSmartLockMsgNickname = queryByUsernameNum(userName, lid, num, type);
		// Only the nickname changes; the other fields keep their stored values.
		if(tabSmartLockMsgNickname != null){
			tabSmartLockMsgNickname.setNickName(nickName);
			tabSmartLockMsgNickname.setId(tabSmartLockMsgNickname.getId());
			updateLockMsgNick(tabSmartLockMsgNickname);
		}else {
			ELog.e("greenDAO","updateLockNickName-->queryByUsernameNum is null...");
		}
	}	

	
	public void batchCheckInsert(List<TabSmartLockMsgNickname> list) {
		// Null or empty lists are ignored; otherwise each entry is upserted on its own.
		if(list != null && !list.isEmpty()) {
			for(TabSmartLockMsgNickname tabSmartLockMsgNickname : list) {
				checkInsert(tabSmartLockMsgNickname);
			}
		}
	}
	
	public List<TabSmartLockMsgNickname> queryAll(){
		
		return getDao().loadAll();
	}
	
}
