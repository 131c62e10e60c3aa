/*
 * Stores and looks up face-group rows in the local greenDAO database, each row keyed by user name
 * and device id and carrying a face uid and a face name. Callers reach the single instance through
 * getInstance, and every method goes through getDao, which caches one DAO in a static field.
 * Lookups that return lists give null instead of an empty list. The update and delete methods
 * build on those lookups, so a missing match only writes an error log. Per-row deletes issue one
 * delete call per row, while the whole-device delete uses a single deleteInTx call.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabFaceGroupListInfo;
import com.brivaro.doorbell.gen.TabFaceGroupListInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

public class FaceGroupListInfoService {
	/**
	 * The holder class is initialized only when getInstance first reads INSTANCE, so the service
	 * is built once, on first use.
	 */
	private static class SingleLoader {
		// 定义一个静态内部类
		static final FaceGroupListInfoService INSTANCE = new FaceGroupListInfoService();
	}

	public static FaceGroupListInfoService getInstance() {
		return SingleLoader.INSTANCE;
	}

	/**
	 * Static and shared by every caller; it stays null until getDao first runs.
	 */
	private static TabFaceGroupListInfoDao faceGroupListInfoDao;

	/**
	 * The first call fetches the DAO from DBManager's session and later calls reuse the cached
	 * one, so the session must be usable by the first call.
	 */
	private static TabFaceGroupListInfoDao getDao() {
		if (faceGroupListInfoDao == null) {
			faceGroupListInfoDao = DBManager.getDaoSession().getTabFaceGroupListInfoDao();
		}
		return faceGroupListInfoDao;
	}

	public void insertInfo(TabFaceGroupListInfo tabFaceGroupListInfo) {
		getDao().insert(tabFaceGroupListInfo);
	}

	public void updateInfo(TabFaceGroupListInfo tabFaceGroupListInfo) {
		getDao().update(tabFaceGroupListInfo);
	}

	/**
	 * Rows are matched by faceUid and each gets the given faceName, so a face already known by uid
	 * is renamed; for example, two rows with uid "u1" both take the new name. faceUid is written
	 * back with the same value it was matched on.
	 */
	public void updateFaceGroupListFaceUidData(String userName, String devId, String faceUid, String faceName) {
		List<TabFaceGroupListInfo> faceGroupListInfos = queryByFaceUid(userName, devId, faceUid);
		if (faceGroupListInfos != null && faceGroupListInfos.size() > 0) {
			for (TabFaceGroupListInfo faceGroupListInfo : faceGroupListInfos) {
				faceGroupListInfo.setId(faceGroupListInfo.getId());
				faceGroupListInfo.setFaceName(faceName);
				faceGroupListInfo.setFaceUid(faceUid);
				getDao().update(faceGroupListInfo);
			}
		} else {
			ELog.e("greenDAO", " updateFaceGroupListData--> TabFaceGroupListInfo is null...");
		}
	}

	/**
	 * Mirror of the method above: rows are matched by faceName and each gets the given faceUid, so
	 * a name already stored is linked to a new uid.
	 */
	public void updateFaceGroupListFaceNameData(String userName, String devId, String faceUid, String faceName) {
		List<TabFaceGroupListInfo> faceGroupListInfos = queryByFaceName(userName, devId, faceName);
		if (faceGroupListInfos != null && faceGroupListInfos.size() > 0) {
			for (TabFaceGroupListInfo faceGroupListInfo : faceGroupListInfos) {
				faceGroupListInfo.setId(faceGroupListInfo.getId());
				faceGroupListInfo.setFaceName(faceName);
				faceGroupListInfo.setFaceUid(faceUid);
				getDao().update(faceGroupListInfo);
			}
		} else {
			ELog.e("greenDAO", " updateFaceGroupListData--> TabFaceGroupListInfo is null...");
		}
	}

	/**
	 * Filters on both devId and userName and returns null, not an empty list, when nothing
	 * matches, so callers must check for null.
	 */
	public List<TabFaceGroupListInfo> queryAllByDevId(String userName, String devId) {
		List<TabFaceGroupListInfo> infoList = getDao().queryBuilder().where(
				TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
				TabFaceGroupListInfoDao.Properties.UserName.eq(userName)).list();
		if (infoList != null && !infoList.isEmpty()) {
			return infoList;
		} else {
			return null;
		}
	}

	/**
	 * 通过脸别名获取信息
	 * @param userName
	 * @param devId
	 * @param faceName
	 * @return
	 */
	public List<TabFaceGroupListInfo> queryByFaceName(String userName, String devId, String faceName) {
		List<TabFaceGroupListInfo> infoList = getDao().queryBuilder().where(TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
				TabFaceGroupListInfoDao.Properties.UserName.eq(userName), TabFaceGroupListInfoDao.Properties.FaceName.eq(faceName)).list();
		if (infoList != null && !infoList.isEmpty() ) {
			return infoList;
		} else {
			return null;
		}
	}
	/**
	 * Same filter as queryByFaceName, but only the first row is returned, or null. No ordering is
	 * set, so when several rows share a name, which one comes back is up to the database.
	 */
	public TabFaceGroupListInfo queryByFName(String userName, String devId, String name) {
		List<TabFaceGroupListInfo> infoList = getDao().queryBuilder().where(TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
				TabFaceGroupListInfoDao.Properties.UserName.eq(userName), TabFaceGroupListInfoDao.Properties.FaceName.eq(name)).list();
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			return infoList.get(0);
		} else {
			return null;
		}
	}
	/**
	 * Returns the faceUid of the first row with this name, or null when no row matches.
	 */
	public String queryFaceIdByFaceName(String userName, String devId, String faceName) {
		List<TabFaceGroupListInfo> infoList = getDao().queryBuilder().where(TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
				TabFaceGroupListInfoDao.Properties.UserName.eq(userName), TabFaceGroupListInfoDao.Properties.FaceName.eq(faceName)).list();
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			return infoList.get(0).getFaceUid();
		} else {
			return null;
		}
	}
	/**
	 * 通过faceUid 来查询脸图片信息
	 * 
	 * @param userName
	 * @param devId
	 * @param faceUid
	 * @return
	 */
	public List<TabFaceGroupListInfo> queryByFaceUid(String userName, String devId, String faceUid) {
		List<TabFaceGroupListInfo> infoList = getDao().queryBuilder().where(TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
				TabFaceGroupListInfoDao.Properties.UserName.eq(userName), TabFaceGroupListInfoDao.Properties.FaceUid.eq(faceUid)).list();
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			return infoList;
		} else {
			return null;
		}
	}

	/**
	 * 通过faceUid 来查询脸好感度信息
	 *
	 * @param userName
	 * @param devId
	 * @param faceUid
	 * @return
	 */
	public TabFaceGroupListInfo queryTrustLevelByFaceUid(String userName, String devId, String faceUid) {
		// Same filter as queryByFaceUid, but only the first matching row is returned, or null.
		List<TabFaceGroupListInfo> infoList = getDao().queryBuilder().where(TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
				TabFaceGroupListInfoDao.Properties.UserName.eq(userName), TabFaceGroupListInfoDao.Properties.FaceUid.eq(faceUid)).list();
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			return infoList.get(0);
		} else {
			return null;
		}
	}


	/**
	 * 通过FaceName 来删除人脸图片信息
	 * 
	 * @param userName
	 * @param devId
	 * @param faceName
	 */
	public void deleteByFaceName(String userName, String devId, String faceName) {
		// Each matching row is removed by its own delete call, and only an error is logged when
		// queryByFaceName returns null.
		List<TabFaceGroupListInfo> infoList = queryByFaceName(userName, devId, faceName);
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			for (TabFaceGroupListInfo faceGroupListInfo : infoList) {
				getDao().delete(faceGroupListInfo);
			}
		} else {
			ELog.e("greenDAO", " deleteByFaceUid-->queryByFaceUid infoList is null...");
		}
	}

	/**
	 * 通过faceUid 来删除人脸图片信息
	 * 
	 * @param userName
	 * @param devId
	 * @param faceUid
	 */
	public void deleteByFaceUid(String userName, String devId, String faceUid) {
		// Same pattern keyed by faceUid: nothing is deleted when queryByFaceUid returns null.
		List<TabFaceGroupListInfo> infoList = queryByFaceUid(userName, devId, faceUid);
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			for (TabFaceGroupListInfo faceGroupListInfo : infoList) {
				getDao().delete(faceGroupListInfo);
			}
		} else {
			ELog.e("greenDAO", " deleteByFaceUid-->queryByFaceUid infoList is null...");
		}
	}
	
	/**
	 * 删除该设备下的所有人脸信息
	 * 
	 * @param userName
	 * @param devId
	 */
	public void deleteByDevAllData(String userName, String devId) {
		ELog.w("test_get_face_update_data:", " deleteByDevAllData() start... ");
		// queryAllByDevId gives null when the device has no rows, which leads to the warning
		// branch below.
		List<TabFaceGroupListInfo> infoList = queryAllByDevId(userName, devId);
		if (infoList != null && !infoList.isEmpty() && infoList.size() > 0) {
			// deleteInTx removes the whole list inside one transaction, so either all of the
			// device's rows go or none do.
			getDao().deleteInTx(infoList);
		} else {
			ELog.w("test_get_face_update_data:", " deleteByDevAllData() infoList is null... ");
		}
	}
	
}
