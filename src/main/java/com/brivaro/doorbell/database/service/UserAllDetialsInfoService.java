/*
 * Keeps per-account value-added service rows in a greenDAO table. Each row has an account name, an
 * optional device ID (Bid, null for an account-level service), a serviceFlag selecting the service
 * kind and an openMode. The typed update methods locate one row with queryByNameOPenMode using a
 * fixed serviceFlag (7, 3 or 2), copy the given values onto it and write it back; a missing row
 * only logs. The status checks read the status string of rows found by account and serviceFlag.
 * Most delete methods query first and remove the returned entities one by one.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabUserAllDetialsInfo;
import com.brivaro.doorbell.gen.TabUserAllDetialsInfoDao;
import com.brivaro.doorbell.tools.ObjIsEmptyUtils;
import com.brivaro.doorbell.tools.StringHandler;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @类描述 客户增值服务数据表Service---用户所有增值服务表
 */

public class UserAllDetialsInfoService {
	/**
	 * Static cache of the DAO, filled lazily by getDao and shared by every caller.
	 */
	private static TabUserAllDetialsInfoDao userAllDetialsInfoDao;
	private final String TAG = UserAllDetialsInfoService.class.getSimpleName();
	private static class SingleLoader{
        static final UserAllDetialsInfoService INSTANCE = new UserAllDetialsInfoService();	
	}
	public static UserAllDetialsInfoService getInstance(){
		return SingleLoader.INSTANCE;
	}
	
	private static TabUserAllDetialsInfoDao getDao() {
		// Fetched from DBManager's session on first use, so that session must exist before any
		// call here.
		if (userAllDetialsInfoDao == null) {
			userAllDetialsInfoDao = DBManager.getDaoSession().getTabUserAllDetialsInfoDao();
		}
		return userAllDetialsInfoDao;
	}
	/**
	 * 插入数据
	 */
	public void insertInfo(TabUserAllDetialsInfo userAllDetialsInfo){
		getDao().insert(userAllDetialsInfo);
	}

	/**
	 * 更新数据
	 */
	public void updateInfo(TabUserAllDetialsInfo userAllDetialsInfo){
		getDao().update(userAllDetialsInfo);
	}
	
	/**
	 * 删除相同表里同一类型的数据
	 * @param userName
	 * @param serviveMode
	 */
	public void deleteServiceModeByUname(String userName, int serviveMode){
		// A null or blank account name makes this a no-op, so no query runs with an empty name.
		if (StringUtils.isNotBlank(userName)){
			// serviveMode is used as the serviceFlag filter; rows of every openMode and device ID
			// for that account are removed.
			List<TabUserAllDetialsInfo> infos = queryServiceByUame(userName, serviveMode);
			if (infos != null && infos.size() > 0){
				for (TabUserAllDetialsInfo info : infos){
					if (info != null){
						ELog.d(TAG, " deleteServiceModeByUname() 清除指定服务数据 serviceFlag: ",
								" 模式: ", serviveMode, " 数据: ", info.toString());
						getDao().delete(info);
					}
				}
			}
			else {
				ELog.e(TAG, " deleteServiceModeByUname() infos is null... ");
			}
		}
	}
	
	
	/**
	 * 更新通话服务数据
	 */
	public void updateVoiceCallData(String myUameId, String recogniztionCode,
                                    String status, long startTime, int length, String lengthUnit, long expireTime, int favoriteLimit, int favoriteCount,
                                    int serviceFlag, int openMode){
		// Lookup uses serviceFlag 7. With openMode 1, recogniztionCode is ignored and the
		// account-level row (Bid null) is found. With openMode 2, both IDs must be non-blank and
		// Bid must match. Any other openMode finds nothing, so the method only logs.
		TabUserAllDetialsInfo info = queryByNameOPenMode(myUameId, recogniztionCode, 7,
				openMode);
		if (info!=null){
			info.setId(info.getId());
			info.setBid(recogniztionCode);
			info.setStatus(status);
			info.setStart_time(startTime);
			info.setLength(length);
			info.setLength_unit(lengthUnit);
			info.setExpire_time(expireTime);
			info.setFavorite_limit(favoriteLimit);
			info.setFavorite_count(favoriteCount);
			// The serviceFlag argument replaces the 7 used to find the row; columns not set here,
			// such as method and rollover day, keep their stored values.
			info.setServiceFlag(serviceFlag);
			getDao().update(info);
		}else{
			ELog.e("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
		}
	}
	
	
	/**
	 * 更新视频录像增值服务数据
	 */
	public void updateCloudStorageData(String myUesID,String bid,String status,String method,long start_time,
			int length,String lenth_unit,long expire_time,int favorite_limit,int favorite_count,int rollover_day,
			String favoriteSize,int serviceFlag,int openMode){
		// Same lookup rules as updateVoiceCallData, with serviceFlag 3.
		TabUserAllDetialsInfo info = queryByNameOPenMode(myUesID, bid, 3,
				openMode);
		if (info!=null){
			info.setId(info.getId());
			info.setBid(bid);
			info.setStatus(status);
			info.setMethod(method);
			info.setStart_time(start_time);
			info.setLength(length);
			info.setLength_unit(lenth_unit);
			info.setExpire_time(expire_time);
			info.setFavorite_limit(favorite_limit);
			info.setFavorite_count(favorite_count);
			info.setRollover_day(rollover_day);
			info.setFavorite_size(favoriteSize);
			info.setServiceFlag(serviceFlag);
			getDao().update(info);
		}else{
			ELog.e("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
		}
	}
	

	/**
	 * 更新个人人脸服务数据
	 */
	public void updateFaceServiceData(String userName,String theDevBid,String serviceName,String serviceStage,
			long cancellationTime,int serviveRemainedTime,String serviveRemainedTimeUnit,long serviceDeadline,
			int serviceFlag,int openMode){

		// Same lookup rules, with serviceFlag 2.
		TabUserAllDetialsInfo info = queryByNameOPenMode(userName, theDevBid, 2,
				openMode);
		
		if (info!=null){
			info.setId(info.getId());
			info.setBid(theDevBid);
			// Face values go into the generic columns: serviceName into status, serviceStage into
			// method, cancellationTime into start_time, remaining time and unit into length and
			// length_unit, and the deadline into expire_time.
			info.setStatus(serviceName);
			info.setMethod(serviceStage);
			info.setStart_time(cancellationTime);
			info.setLength(serviveRemainedTime);
			info.setLength_unit(serviveRemainedTimeUnit);
			info.setExpire_time(serviceDeadline);
			info.setServiceFlag(serviceFlag);
			getDao().update(info);
		}else{
			ELog.e("greenDAO", "updatePersonalData--> UserServiceAllInfo is null...");
		}
	}
	
	
	/**
	 * Returns the rows matching both account and serviceFlag, or an empty list when none do.
	 */
	public List<TabUserAllDetialsInfo> queryServiceByUame(String userName, int serviceFlag){
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(userName), 
				TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(serviceFlag)).list();
		return infos;
	}

	public List<TabUserAllDetialsInfo> queryServiceByUame(String userName){
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(userName)).list();
		return infos;
	}
	
	/**
	 * Bid null marks account-level rows; the isNotNull query below returns the device-bound rows
	 * instead.
	 */
	public List<TabUserAllDetialsInfo> queryServiceByUameNullBid(String userName){
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(userName),
				TabUserAllDetialsInfoDao.Properties.Bid.isNull()).list();
		return infos;
	}
	
	public List<TabUserAllDetialsInfo> queryServiceByUameBid(String userName){
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(userName),
				TabUserAllDetialsInfoDao.Properties.Bid.isNotNull()).list();
		return infos;
	}
	
	public List<TabUserAllDetialsInfo> queryServiceByUameBid(String userName, String theDevBid){
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(userName),
				TabUserAllDetialsInfoDao.Properties.Bid.eq(theDevBid)).list();
		return infos;
	}
	
	/**
	 * 更新所有服务表
	 * @param myUesID
	 */
	public List<TabUserAllDetialsInfo> updateAllDataByUame(String myUesID){
		// Collects the same entity objects that were queried, so the returned infos list also
		// carries the new values.
		List<TabUserAllDetialsInfo> userAllDetialsInfos = new ArrayList<TabUserAllDetialsInfo>();
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(myUesID)).list();
		// With no rows for the account nothing is written, and the empty query result is returned.
		if (infos != null && infos.size() > 0){
			ELog.i(TAG, " userAllDetailsInfo 不为空更新infos： ", infos.toString());
			for (TabUserAllDetialsInfo info : infos){
				info.setId(info.getId());
				// Every row of the account is set to status "none" with the fixed expire time
				// 1286640000, whatever its serviceFlag or device.
				info.setStatus("none");
				info.setExpire_time((long)1286640000);
				userAllDetialsInfos.add(info);
				ELog.i(TAG, " userAllDetailsInfo 不为空更新infos 添加数据 ");
			}
			
			if (userAllDetialsInfos.size() > 0){
				// All modified rows are written in one transaction.
				getDao().updateInTx(userAllDetialsInfos);
				ELog.i(TAG, " userAllDetailsInfo 不为空更新infos更新完成 ");
			}
			else {
				ELog.i(TAG, " userAllDetailsInfo 不为空更新infos更新 userAllDetialsInfos is null ");
			}
		}
		
		return infos;
	}
	
	
	public void updateCollectCountData(String userName,int collectNumber){
		// Only rows with serviceFlag 3 get the new favorite count, each written with its own
		// update call.
		List<TabUserAllDetialsInfo> infoList = queryServiceByUame(userName, 3);
		if (infoList != null && infoList.size() > 0){
			for (TabUserAllDetialsInfo info : infoList){
				info.setId(info.getId());
				info.setFavorite_count(collectNumber);
				getDao().update(info);
			}
		}
		else {
			ELog.e("greenDAO", " updateCollectCountData-->infoList is null...");
		}
	}


	/**
	 * 根据指定账号和开通模式查询服务信息
	 * @param myUesID
	 * @param devBid
	 * @param serviveMode
	 * @return
	 */
	public TabUserAllDetialsInfo queryByNameOPenMode(String myUesID,String devBid, int serviveMode, int openMode){
		TabUserAllDetialsInfo userAllDetialsInfo = null;
		// openMode picks the match. 1 looks for the account-level row (Bid null) and ignores
		// devBid; 2 needs a non-blank devBid and matches it exactly. openMode also filters the
		// OpenMode column. Example: ("u1", "b9", 3, 1) returns the row with UserName u1, Bid null,
		// ServiceFlag 3 and OpenMode 1.
		switch (openMode) {
		case 1:
			if (StringUtils.isNotBlank(myUesID)) {
				// unique() returns null when nothing matches and throws if several rows match.
				userAllDetialsInfo = getDao().queryBuilder()
						.where(TabUserAllDetialsInfoDao.Properties.UserName.eq(myUesID),
								TabUserAllDetialsInfoDao.Properties.Bid.isNull(),
								TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(serviveMode),
								TabUserAllDetialsInfoDao.Properties.OpenMode.eq(openMode))
						.unique();
			}
			break;
		case 2:
			if (StringUtils.isNotBlank(myUesID) && StringUtils.isNotBlank(devBid)) {
				userAllDetialsInfo = getDao().queryBuilder()
						.where(TabUserAllDetialsInfoDao.Properties.UserName.eq(myUesID),
								TabUserAllDetialsInfoDao.Properties.Bid.eq(devBid),
								TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(serviveMode),
								TabUserAllDetialsInfoDao.Properties.OpenMode.eq(openMode))
						.unique();

			}
			break;
		default:
			break;
		}
		return userAllDetialsInfo;
	}


	/**
	 * 个人服务和设备服务
	 * @param myUesID
	 * @param devBid
	 * @param serviveMode
	 * @return
	 */
	public TabUserAllDetialsInfo queryByNameBid(String myUesID, String devBid, int serviveMode){
		// Ignores openMode; unique() throws if several rows share account, Bid and serviceFlag.
		return getDao().queryBuilder()
				.where(TabUserAllDetialsInfoDao.Properties.UserName.eq(myUesID),
				TabUserAllDetialsInfoDao.Properties.Bid.eq(devBid),
				TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(serviveMode))
				.unique();
    }

	public TabUserAllDetialsInfo queryByOpenMode(String myUesID, int serviveMode,int openMode){
		List<TabUserAllDetialsInfo> infos = getDao().queryBuilder()
				.where(TabUserAllDetialsInfoDao.Properties.UserName.eq(myUesID),
						TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(serviveMode),
						TabUserAllDetialsInfoDao.Properties.OpenMode.eq(openMode))
				.list();
		// Takes the first of possibly several matches instead of calling unique(), so duplicates
		// don't throw; no sort order is set.
		if (infos != null && infos.size() > 0){
			return infos.get(0);
		}
		else {
			return null;
		}
	}
	
	
	/**
	 * 个人录像增值服务是否开通
	 * @return
	 */
	public boolean isOpenCloudStorage(String url_id, int userCloudStorageServiceTag){
		// unique() allows one row per account and flag across all devices and open modes; more
		// than one throws.
		TabUserAllDetialsInfo info = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(url_id), 
				TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(userCloudStorageServiceTag)).unique();
		if (info != null){
			// Only the exact status "open" counts; any other status, or no row, gives false.
			if (info.getStatus().equals("open")){
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	
	
	/**
	 * 个人录像增值服务是否过期
	 * @return
	 */
	public boolean cloudStorageIsExpired(String url_id, int userCloudStorageServiceTag){
		// Starts as expired, and a single row with a non-empty status other than "expired" flips
		// it. Example: statuses ["expired", "open"] give false; no rows give true.
		boolean isExpired = true;
		List<TabUserAllDetialsInfo> infoList = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(url_id), 
				TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(userCloudStorageServiceTag)).list();
		if (infoList != null && infoList.size() > 0){
			for (TabUserAllDetialsInfo info : infoList){
				// Null rows and empty statuses are passed over, so they neither count as active
				// nor change the result.
				if (!ObjIsEmptyUtils.isEmpty(info) && !StringHandler.strIsEmpty(info.getStatus())
						&& !info.getStatus().equals("expired")){
					isExpired = false;
				}
			}
		}
		return isExpired;
	}
	
	
	/**
	 * 用户云录像服务是否处于指定状态
	 * @param url_id
	 * @return
	 */
	public boolean checkOpenCloudStorageStatus(String url_id, String status) {
		// Uses the fixed serviceFlag 3, not a parameter; true only when that single row's status
		// equals the given one.
		TabUserAllDetialsInfo infos = getDao().queryBuilder()
				.where(TabUserAllDetialsInfoDao.Properties.UserName.eq(url_id), 
						TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(3))
				.unique();
		if (infos != null){
			if (infos.getStatus().equals(status)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 人脸服务是否过期
	 * @param url_id
	 * @param faceServiceTag
	 * @return
	 */
	public boolean faceIsExpired(String url_id, int faceServiceTag){
		boolean isExpired = true;
		List<TabUserAllDetialsInfo> infoList = getDao().queryBuilder().where(TabUserAllDetialsInfoDao.Properties.UserName.eq(url_id), 
				TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(faceServiceTag)).list();
		if (infoList != null && infoList.size() > 0){
			for (TabUserAllDetialsInfo info : infoList){
				// Any status other than "expired" marks the face service active; an empty result
				// keeps true.
				if (!info.getStatus().equals("expired")){
					isExpired = false;
				}
			}
		}
		return isExpired;
	}
	
	/**
	 * 用户人脸识别服务是否处于指定状态
	 * @param url_id
	 * @return
	 */
	public boolean checkOpenFaceStatus(String url_id, String status){
		// Fixed serviceFlag 2; no row gives false.
		TabUserAllDetialsInfo info = getDao().queryBuilder()
				.where(TabUserAllDetialsInfoDao.Properties.UserName.eq(url_id), 
						TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(2))
				.unique();
		if (info != null){
			if (info.getStatus().equals(status)){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 清除指定账号指定设备数据
	 * @param userName
	 * @param bid
	 */
	public void deleteByBidUname(String userName, String bid){
		List<TabUserAllDetialsInfo> userAllDetialsInfos = null;
		// Both arguments must be non-blank; then every row for that account and device ID is
		// deleted one by one.
		if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)){
			userAllDetialsInfos = queryServiceByUameBid(userName, bid);
			for (TabUserAllDetialsInfo info : userAllDetialsInfos){
				if (info != null){
					ELog.e(TAG, " 清除设备服务数据: ", info.toString());
					getDao().delete(info);
				}
			}
		}
	}
	
	/**
	 *  清除个人或设备服务数据
	 * @param userName
	 * @param isOnlyBid
	 */
	public void deleteByBidUname(String userName, boolean isOnlyBid){
		List<TabUserAllDetialsInfo> userAllDetialsInfos = null;
		// true deletes the account-level rows (Bid null) and false the device-bound rows (Bid not
		// null); a blank name does nothing in either branch.
		if (isOnlyBid){
			if (StringUtils.isNotBlank(userName)){
				userAllDetialsInfos = queryServiceByUameNullBid(userName);
				for (TabUserAllDetialsInfo info : userAllDetialsInfos){
					if (info != null){
						ELog.e(TAG, " 清除用户服务数据: ", info.toString());
						getDao().delete(info);
					}
				}
			}
		}
		else {
			if (StringUtils.isNotBlank(userName)){
				userAllDetialsInfos = queryServiceByUameBid(userName);
				for (TabUserAllDetialsInfo info : userAllDetialsInfos){
					if (info != null){
						ELog.e(TAG, " 清除设备服务数据: ", info.toString());
						getDao().delete(info);
					}
				}
			}
		}
	}


	
	/**
	 * 清除账号所有服务数据
	 * @param userName
	 */
	public void deleteAllDataByUname(String userName){
		if (StringUtils.isNotBlank(userName)){
			// Proceeds only when the account has at least one device-bound row; a blank name, or
			// no such row, does nothing.
			List<TabUserAllDetialsInfo> info = queryServiceByUameBid(userName);
			if (info != null && info.size() > 0){
				ELog.e(TAG, " 清除所有服务数据: ", info.toString());
				getDao().deleteAll();
			}
		}
	}
}
