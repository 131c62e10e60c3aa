/*
 * Singleton service over the login-user table, using a DAO cached in a static field on first use.
 * Users are looked up by id, user name, openId or email, each expected to match at most one row,
 * and checkInsert upserts by user name. Login-page reads include only rows whose
 * UserIsThirdPartyLogined is 0, newest LoginTime first, and queryByDefaultId picks the first of
 * them.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabLoginUserInfo;
import com.brivaro.doorbell.gen.TabLoginUserInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

/**
 * 用户信息service
 */
public class LoginUserService {

	private static TabLoginUserInfoDao userInfoDao;
	
	/**
	 * 用户信息 单例服务
	 * @return
	 */
	public static LoginUserService getInstance(){
		return SingleLoader.INSTANCE;
	}
	private static class SingleLoader{
		static final LoginUserService INSTANCE = new LoginUserService();
	}
	
	
	
	/**
	 * 获得表操作类，用来操作表的增删改查
	 * 用户信息表
	 * @return
	 */
	private static TabLoginUserInfoDao getDao(){
		// The DAO is taken from the DBManager session once, so the session must be open before the
		// first call.
		if(userInfoDao == null)
			userInfoDao=DBManager.getDaoSession().getTabLoginUserInfoDao();
		return userInfoDao;
	}
	
	/**
	 * 用户信息表
	 * @param tabLoginUserInfo
	 */
	public int insertUser(TabLoginUserInfo tabLoginUserInfo){
		return (int) getDao().insert(tabLoginUserInfo);
	}
	
	/**
	 * 用户信息表
	 * @param tabLoginUserInfo
	 */
	public void updateUser(TabLoginUserInfo tabLoginUserInfo){
		 getDao().update(tabLoginUserInfo);
	}
	
	
	/**
	 * 查询用户信息
	 * 根据主键id 
	 * 查询功能
	 */

	public TabLoginUserInfo querById(long id){
		return getDao().queryBuilder().where(TabLoginUserInfoDao.Properties.Id.eq(id)).unique();
	}
	
	/**
	 * 查询用户信息通过用户名
	 */
	public TabLoginUserInfo querByUName(String userName){
		
		// unique() returns null for an unknown name and throws if several rows share it.
		return getDao().queryBuilder().where(TabLoginUserInfoDao.Properties.UserName.eq(userName)).unique();
	}
	
	public TabLoginUserInfo querByOpenId(String openId){
		
		return getDao().queryBuilder().where(TabLoginUserInfoDao.Properties.OpenId.eq(openId)).unique();
	}
	
	public TabLoginUserInfo querByEmail(String email){
		
		return getDao().queryBuilder().where(TabLoginUserInfoDao.Properties.Email.eq(email)).unique();
	}
	
	/**
	 * 根据显示密码key获取密码值用户名
	 * @param key
	 * @param userName
	 * @return
	 */
	public String querPwdValueByPwdKey(String key,String userName){
		// Returns the stored PassWord of this user's row whose PassWdForDisplay equals key, or
		// null when none matches.
		TabLoginUserInfo userInfo = getDao().queryBuilder()
				.where(TabLoginUserInfoDao.Properties.PassWdForDisplay.eq(key),
						TabLoginUserInfoDao.Properties.UserName.eq(userName)).unique();
		
		return userInfo != null ? userInfo.getPassWord() : null;
	}

	public boolean queryPassIsMd5(String userName) {
		TabLoginUserInfo userInfo = getDao().queryBuilder()
				.where(TabLoginUserInfoDao.Properties.UserName.eq(userName)).unique();
		if (userInfo != null) {
			// True only when the stored flag is 1; an unknown user gives false.
			return  1 == userInfo.getPassIsMd5();
		}

		return false;
	}
	
	/**
	 * 根据密码值用户名
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public boolean userIsExitByUNamePwd(String userName,String passWord){
		// Compares the given password value with the stored column exactly; no hashing happens
		// here.
		TabLoginUserInfo userInfo = getDao().queryBuilder()
				.where(TabLoginUserInfoDao.Properties.UserName.eq(userName),
						TabLoginUserInfoDao.Properties.PassWord.eq(passWord)).unique();
		
		return userInfo != null ? true : false;
	}
	
	
	/**
	 * 登录页面填充用户数据
	 * @return
	 */
	public List<TabLoginUserInfo> queryAll(){
		// Despite the name, rows whose UserIsThirdPartyLogined is not 0 are excluded.
		return getDao().queryBuilder().where(TabLoginUserInfoDao.Properties.UserIsThirdPartyLogined.eq(0)).orderDesc(TabLoginUserInfoDao.Properties.LoginTime).list();
	}
	
	/**
	 * 登录页面填充用户数据
	 * @return  获得默认用户
	 */
	public TabLoginUserInfo queryByDefaultId(){
		TabLoginUserInfo userInfo = null;
		List<TabLoginUserInfo> list = getDao().queryBuilder().where(TabLoginUserInfoDao.Properties.UserIsThirdPartyLogined.eq(0)).orderDesc(TabLoginUserInfoDao.Properties.LoginTime).list();
		// The first element is the most recent non-third-party login; if there is none, null is
		// returned.
		if(!list.isEmpty()){
			userInfo = list.get(0);
		}
	
		return userInfo;
	}	

	/**
	 * 按用户名检查，存在就更新，不存在就添加用户
	 */
	public void checkInsert(TabLoginUserInfo tabLoginUserInfo){
		
		TabLoginUserInfo data = querByUName(tabLoginUserInfo.getUserName());
		if(data == null){			
			insertUser(tabLoginUserInfo);
		}else {
			// The stored id is copied over so that update() rewrites the row with this user name.
			tabLoginUserInfo.setId(data.getId());
			updateUser(tabLoginUserInfo);
		}
	}
	
	/**
	 * 删除用户信息表通过id
	 * @param id
	 */
	public void deleteById(long id){
		
		TabLoginUserInfo tabLoginUserInfo =  querById(id);
		
		// A missing id is only logged; otherwise the row is removed by primary key.
		if(tabLoginUserInfo == null){
			ELog.e("greenDAO","LoginUserService, delete User Not exit...");
		}else {
			getDao().deleteByKey(id);
		}
		
	}
}
