/*
 * Keeps favourites-status rows looked up by user name, through a DAO cached lazily from
 * DBManager's session. queryByUserName is the lookup behind the delete and both updaters. Each
 * updater loads the row, changes has_favorite or sets status to "open", and writes it back through
 * updateInfo; when the row is missing, it only logs the start message.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabMyFavoriteStatusInfo;
import com.brivaro.doorbell.gen.TabMyFavoriteStatusInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyFavoritesStatusService {
    /**
     * Log tag for the ELog calls in the updaters.
     */
    private final String TAG = MyFavoritesStatusService.class.getSimpleName();
    private static TabMyFavoriteStatusInfoDao tabMyFavoriteStatusInfoDao;

    private final static class SingleLoader {

        static final MyFavoritesStatusService INSTANCE =
                new MyFavoritesStatusService();
    }

    public static MyFavoritesStatusService getInstance() {
        return SingleLoader.INSTANCE;
    }

    private static TabMyFavoriteStatusInfoDao getDao() {
        if (tabMyFavoriteStatusInfoDao == null) {
            tabMyFavoriteStatusInfoDao =
                    DBManager.getDaoSession().getTabMyFavoriteStatusInfoDao();
        }
        return tabMyFavoriteStatusInfoDao;
    }

    public void insertInfo(TabMyFavoriteStatusInfo myfavoritesInfo) {
        getDao().insert(myfavoritesInfo);
    }

    public void updateInfo(TabMyFavoriteStatusInfo myfavoritesInfo) {
        getDao().update(myfavoritesInfo);
    }


    /**
     * A blank user name, meaning null, empty or whitespace only as judged by
     * StringUtils.isNotBlank, returns null without querying. Otherwise the method returns the
     * first row with that user name, or null.
     */
    public TabMyFavoriteStatusInfo queryByUserName(String mUserName) {
        if (StringUtils.isNotBlank(mUserName)) {
            List<TabMyFavoriteStatusInfo> infoList = getDao().queryBuilder().where(TabMyFavoriteStatusInfoDao.Properties.UserName.eq(mUserName)).list();
            if (infoList != null && infoList.size() > 0) {
                return infoList.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Only the user name is used as the key; the first row for it is deleted, and nothing happens
     * when there is none.
     */
    public void deleteByBidUname(String mUserName) {
        TabMyFavoriteStatusInfo myfavoritesInfoQuery =
                queryByUserName(mUserName);
        if (myfavoritesInfoQuery != null) {
            TabMyFavoriteStatusInfoDao tabMyFavoriteStatusInfoDao = getDao();
            tabMyFavoriteStatusInfoDao.delete(myfavoritesInfoQuery);
        }
    }

    public void updateHasFavoriteStatusByUname(String username, int hasFavorite) {
        TabMyFavoriteStatusInfo info = queryByUserName(username);
        ELog.i(TAG, "更新我的收藏显示状态");

        if (info != null) {
            info.setId(info.getId());
            info.setHas_favorite(hasFavorite); //更新收藏状态显示 开通 or 未开通
            updateInfo(info);
            ELog.i(TAG, "更新我的收藏显示状态完成");
        }
    }

    /**
     * Writes the fixed string "open" into status on the user's row.
     */
    public void updateStatusByUname(String username) {
        TabMyFavoriteStatusInfo info = queryByUserName(username);
        ELog.i(TAG, "更新我的收藏开通状态");

        if (info != null) {
            info.setId(info.getId());
            info.setStatus("open");
            updateInfo(info);
            ELog.i(TAG, "更新我的收藏开通状态完成");
        }
    }

    /**
     * Deletes exactly the given entity; a null argument is ignored.
     */
    public void batchDelete(TabMyFavoriteStatusInfo myfavoritesInfo) {
        if (myfavoritesInfo != null) {
            getDao().delete(myfavoritesInfo);
        }
    }

}
