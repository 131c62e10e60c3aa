/*
 * Stores TabUserLoginSp login records through a greenDAO DAO that is taken lazily from DBManager's
 * session and cached in a static field. Lookups go by primary id or by user name. The two
 * checkInsert methods turn those lookups into insert-or-update calls: the by-name variant copies
 * the found id onto its argument, while the by-id variant relies on the argument already carrying
 * its id.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabUserLoginSp;
import com.brivaro.doorbell.gen.TabUserLoginSpDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class UserLoginSpService {
	private static TabUserLoginSpDao userInfoDao;

	public static UserLoginSpService getInstance(){
		return UserLoginSpService.SingleLoader.INSTANCE;
	}

	private static class SingleLoader{
		static final UserLoginSpService INSTANCE =
				new UserLoginSpService();

	}

	private static TabUserLoginSpDao getDao(){
		if(userInfoDao == null){
			userInfoDao = DBManager.getDaoSession().getTabUserLoginSpDao();
		}
		return userInfoDao;
	}

	/**
	 * Returns the row id that insert() assigns, narrowed from long to int.
	 */
	public int insertUser(TabUserLoginSp userLoginSp){
		return (int)getDao().insert(userLoginSp);
	}

	public void updateUser(TabUserLoginSp userLoginSp){
		getDao().update(userLoginSp);
	}

	public TabUserLoginSp querById(long id){
		return getDao().queryBuilder().where(TabUserLoginSpDao.Properties.Id.eq(id)).unique();
	}

	/**
	 * unique() gives null when no row has that name and throws if more than one does.
	 */
	public TabUserLoginSp querByUsername(String uName){
		return getDao().queryBuilder().where(TabUserLoginSpDao.Properties.Username.eq(uName)).unique();
	}

	public List<TabUserLoginSp> querAll(){
		return getDao().loadAll();
	}

	/**
	 * The argument's own id decides the branch, and update() then writes to that same id.
	 */
	public void checkInsertById(TabUserLoginSp userLoginSp){
		TabUserLoginSp user = querById(userLoginSp.getId());
		if(user == null) {
			insertUser(userLoginSp);
		}else {
			updateUser(userLoginSp);
		}
	}

	/**
	 * The id found by user name is copied onto the argument, so update() targets that row.
	 */
	public void checkInsertByUsername(TabUserLoginSp userLoginSp){
		TabUserLoginSp user = querByUsername(userLoginSp.getUsername());
		if(user == null) {
			insertUser(userLoginSp);
		}else {
			userLoginSp.setId(user.getId());
			updateUser(userLoginSp);
		}
	}

	/**
	 * Unknown names are logged and ignored, so deleting the same name twice does nothing the
	 * second time.
	 */
	public void deleteByUsername(String uName){
		TabUserLoginSp user = querByUsername(uName);
		if(user != null) {
			ELog.i("UserLoginSpService", " UserLoginSpService-->deleteByUsername uName: ", uName);
			getDao().delete(user);
		}else{
			ELog.e("UserLoginSpService", "UserLoginSpService-->deleteByUsername  TabUserLoginSp is Null!!!");
		}

	}
}
