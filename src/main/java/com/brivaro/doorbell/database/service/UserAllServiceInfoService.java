/*
 * Keeps one row per user name and service flag in the greenDAO table of UserServiceAllInfo, and
 * answers yes/no questions about that row. Every method goes through getDao(), and most methods
 * find the row with the same query that queryByName builds: a match on user name plus service
 * flag. The update methods read that row, overwrite chosen fields and write it back. When no row
 * exists they only log, so a row must first be stored through insertInfo or checkInsert. Flag 3
 * holds cloud storage and flag 2 holds the face service.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.UserServiceAllInfo;
import com.brivaro.doorbell.gen.UserServiceAllInfoDao;
import com.brivaro.icvss.utils.ELog;

public class UserAllServiceInfoService {
	private static UserServiceAllInfoDao userServiceAllInfoDao;

	/**
	 * The JVM initialises the holder class only on this first call, so the single instance is
	 * created lazily and only once.
	 */
	public static UserAllServiceInfoService getInstance(){
		return UserAllServiceInfoService.SingleLoader.INSTANCE;
	}

	private static class SingleLoader{
		static final UserAllServiceInfoService INSTANCE =
				new UserAllServiceInfoService();

	}

	/**
	 * The DAO is pulled from DBManager's session on the first call and cached in the static field,
	 * so that session must exist before any service method runs.
	 */
	private static UserServiceAllInfoDao getDao(){
		if(userServiceAllInfoDao == null){
			userServiceAllInfoDao= DBManager.getDaoSession().getUserServiceAllInfoDao();
		}
		return userServiceAllInfoDao;
	}

	public void insertInfo(UserServiceAllInfo info){
		getDao().insert(info);
	}

	public void updateInfo(UserServiceAllInfo info){
		getDao().update(info);
	}

	/**
	 * Replaces the stored cloud-storage fields with the arguments in one update, while the user
	 * name and service flag stay as stored.
	 */
	public void updateCloudStorageData(String uName, String status, String level, long starTime,int length, String length_unit, long expireTime,
									   int applyTrialChance, int faviteItemLimit, int faviteItemCount, int isEligible, int isHidden, int expirationPolicy){
		// service flag 3: cloud storage
		UserServiceAllInfo info = queryByName(uName, 3);

		if(info != null){
			info.setId(info.getId());
			info.setStatus(status);
			info.setLevel(level);
			info.setStart_time(starTime);
			info.setLength(length);
			info.setLength_unit(length_unit);
			info.setExpire_time(expireTime);
			info.setApply_trial_chance(applyTrialChance);
			info.setFavorite_item_limit(faviteItemLimit);
			info.setFavorite_item_count(faviteItemCount);
			info.setIs_eligible(isEligible);
			info.setIs_hidden(isHidden);
			info.setExpiration_policy(expirationPolicy);
			getDao().update(info);
		}else{
			ELog.e("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
		}
	}

	/**
	 * Same pattern for the face-service row (flag 2); the favourite and expiration-policy columns
	 * are left as stored.
	 */
	public void updateFaceServiceData(String uName, String status, String level, long starTime, int length, String length_unit, long expireTime, int isEligible, int isHidden, int applyTrialChance){
		// service flag 2: face service
		UserServiceAllInfo info = queryByName(uName, 2);

		if(info != null){
			info.setId(info.getId());
			info.setStatus(status);
			info.setLevel(level);
			info.setStart_time(starTime);
			info.setLength(length);
			info.setLength_unit(length_unit);
			info.setExpire_time(expireTime);
			info.setIs_eligible(isEligible);
			info.setIs_hidden(isHidden);
			info.setApply_trial_chance(applyTrialChance);
			getDao().update(info);

		}else{
			ELog.e("greenDAO", "updatePersonalData--> UserServiceAllInfo is null...");
		}
	}

	/**
	 * Touches only the favourite item count of the cloud-storage row and leaves its other columns
	 * unchanged.
	 */
	public void updateCollectCountData(String uName, int faviteItemCount){
		UserServiceAllInfo info = queryByName(uName, 3);
		if(info != null){
			info.setId(info.getId());
			info.setFavorite_item_count(faviteItemCount);
			getDao().update(info);
		}else{
			ELog.e("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
		}
	}

	/**
	 * Upsert keyed on the argument's user name and the given type. If a row exists, its id is
	 * copied onto info so that update() overwrites that row. The lookup uses type, not any flag
	 * already set on info.
	 */
	public void checkInsert(UserServiceAllInfo info, int type){
		UserServiceAllInfo infoTemp = queryByName(info.getUserName(), type);
		if (infoTemp == null) {
			insertInfo(info);
		}else {
			info.setId(infoTemp.getId());
			updateInfo(info);

		}
	}

	/**
	 * unique() returns null when nothing matches and throws if several rows share the name and
	 * flag, so callers rely on at most one row per pair; checkInsert keeps that rule by updating
	 * instead of inserting.
	 */
	public UserServiceAllInfo queryByName(String name, int type){
		return getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(name), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
	}

	/**
	 * Deletes at most the single row that queryByName finds; a missing row is only logged.
	 */
	public void deleteByName(String name, int type){
		UserServiceAllInfo info = queryByName(name, type);
		if(info != null){
			getDao().delete(info);
		} else {
			ELog.e("greenDAO", "deleteByName-->queryByName UserServiceAllInfo is null...");
		}
	}

	/**
	 * True only when a row exists and its status is exactly "open", compared case-sensitively; a
	 * missing row counts as not open.
	 */
	public boolean isOpenCloudStorage(String uName, int type) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
		if (info != null && info.getStatus().equals("open")) {
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Same lookup as isOpenCloudStorage, but it matches the status "expired" instead.
	 */
	public boolean cloudStorageIsExpired(String uName, int type) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
		if (info != null && info.getStatus().equals("expired")) {
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Eligibility is stored as an int and only the value 1 counts, so 0, 2 or a missing row give
	 * false.
	 */
	public boolean cloudStorageIsEligible(String uName, int type) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
		if (info != null && info.getIs_eligible() == 1) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The flag is fixed at 3 here, unlike the methods that take a type; status is compared with
	 * equals, so the caller's string must match exactly.
	 */
	public boolean checkOpenCloudStorageStatus(String uName, String status) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(3)).unique();
		if (info != null && info.getStatus().equals(status)) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * An is_hidden value of 1 means hidden; any other value, or no row, returns false.
	 */
	public boolean cloudStorageIsHidden(String uName, int type) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
		if (info != null && info.getIs_hidden() == 1) {
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Same test as cloudStorageIsEligible; the service is chosen only by the type argument.
	 */
	public boolean faceIsEligible(String uName, int type) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
		if (info != null && info.getIs_eligible() == 1) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The flag is fixed at 2 here, so only the face-service row is checked against the given
	 * status.
	 */
	public boolean checkOpenFaceStatus(String uName, String status) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(2)).unique();
		if (info != null && info.getStatus().equals(status)) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Same check as cloudStorageIsHidden, applied to whatever flag is passed in.
	 */
	public boolean isHiddenService(String uName, int type) {
		UserServiceAllInfo info = getDao().queryBuilder().where(UserServiceAllInfoDao.Properties.UserName.eq(uName), UserServiceAllInfoDao.Properties.ServiceFlag.eq(type)).unique();
		if (info != null && info.getIs_hidden() == 1) {
			return true;
		}else{
			return false;
		}
	}


}
