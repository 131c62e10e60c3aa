/*
 * Stores personal profile rows keyed by name, through a DAO cached lazily from DBManager's
 * session. queryByName is the single lookup. checkInsert uses it to insert or overwrite. The three
 * partial updaters use it to load the row, change their group of columns and write the whole row
 * back, logging an error when the name has no row. Deletion also finds its row through
 * queryByName.
 */
package com.brivaro.doorbell.database.service;

import com.brivaro.doorbell.database.DBManager;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.gen.TabPersonalDataInfoDao;
import com.brivaro.icvss.utils.ELog;

import java.util.ArrayList;

/*
 * 个人中心个人资料本地数据库服务
 */
public class PersonalDataInfoService {
    private final static class SingleLoader {
        static final PersonalDataInfoService INSTANCE =
                new PersonalDataInfoService();
    }

    public static PersonalDataInfoService getInstance() {
        return SingleLoader.INSTANCE;
    }
    private static TabPersonalDataInfoDao personalDataInfoDao;

    /**
     * The first call caches the DAO from DBManager's session, and later calls reuse it, so the
     * session must be ready before any method here runs.
     */
    private static TabPersonalDataInfoDao getDao() {
        if (personalDataInfoDao == null) {
            personalDataInfoDao =
                    DBManager.getDaoSession().getTabPersonalDataInfoDao();
        }
        return personalDataInfoDao;
    }

    public void insertPersonalInfo(TabPersonalDataInfo model) {
        getDao().insert(model);
    }

    public void batchPersonalInfoInsert(ArrayList<TabPersonalDataInfo> modelList) {
        // insertInTx inserts the whole list within one transaction.
        getDao().insertInTx(modelList);
    }

    public void updatePersonalInfo(TabPersonalDataInfo model) {
        getDao().update(model);
    }

    /**
     * Writes the token and the credit fields (current credits, level, gap and remain) onto the row
     * for name, leaving all other columns as stored.
     */
    public void updateIntegralData(String token,String name,int curCredit,String curLevel,int creditsGap,int remain){
        TabPersonalDataInfo info = queryByName(name);
        if (info != null){
            info.setId(info.getId());
            info.setToken(token);
            info.setCurrentCredits(curCredit);
            info.setCurrentLevel(curLevel);
            info.setCreditsGap(creditsGap);
            info.setRemain(remain);

            TabPersonalDataInfoDao dao = getDao();
            dao.update(info);
        }else{
            ELog.e("greenDAO", "updateIntegralData--> TabPersonalDataInfo is null...");
        }
    }

    /**
     * imgUrl is written to both head_portrait and avatar so the two stay equal; name serves only
     * as the lookup key and is not changed.
     */
    public void updatePersonalData(String name,String nick,String email,String phone,String imgUrl){
        TabPersonalDataInfo info = queryByName(name);
        if (info != null){
            info.setId(info.getId());
            info.setEmail(email);
            info.setHead_portrait(imgUrl);
            info.setAvatar(imgUrl);
            info.setNick(nick);
            info.setPhone(phone);

            TabPersonalDataInfoDao dao = getDao();
            dao.update(info);
        }else{
            ELog.e("greenDAO", "updatePersonalData--> TabPersonalDataInfo is null...");
        }
    }

    /**
     * Like updatePersonalData, it sets head_portrait and avatar to the same image value and keeps
     * every other column.
     */
    public void updateHeadData(String name,String img){
        TabPersonalDataInfo info = queryByName(name);
        if (info != null){
            info.setId(info.getId());
            info.setHead_portrait(img);
            info.setAvatar(img);

            TabPersonalDataInfoDao dao = getDao();
            dao.update(info);
        }else{
            ELog.e("greenDAO", "updatePersonalData--> TabPersonalDataInfo is null...");
        }

    }
    /*根据name查询数据*/
    public TabPersonalDataInfo queryByName(String name){
        TabPersonalDataInfo model;
        // unique() expects at most one row with this name and yields null when there is none,
        // which every caller here tests for.
        model = (TabPersonalDataInfo) getDao().queryBuilder().where(TabPersonalDataInfoDao.Properties.Name.eq(name)).unique();

        return model;
    }

    /**
     * Inserts or updates keyed on name. The stored id is copied into model so the update
     * overwrites the existing row.
     */
    public void checkInsert(TabPersonalDataInfo model) {
        TabPersonalDataInfo infoQuery = queryByName(model.getName());
        if (infoQuery == null) {
            insertPersonalInfo(model);
        } else {
            model.setId(infoQuery.getId());
            updatePersonalInfo(model);
        }
    }

    /**
     * Deletes the single row for name, or only logs an error when none exists.
     */
    public void deleteByName(String name) {
        TabPersonalDataInfo queryInfo = queryByName(name);
        if (queryInfo != null) {
            TabPersonalDataInfoDao dao = getDao();
            dao.delete(queryInfo);
        }else{
            ELog.e("greenDAO", "deleteByName-->queryByName TabPersonalDataInfo is null...");
        }

    }
}
