/*
 * Builds and holds one greenDAO session over a single database, giving each of the 35 entity
 * tables its own DAO. The constructor runs in three fixed phases: copy and prepare a per-table
 * configuration from the shared map, build each DAO from its copy, then register each DAO under
 * its entity class in the base session. The configuration copies hold the per-session identity
 * caches, which clear() empties, and the getters hand out the DAOs built once in the constructor.
 * Adding a table means touching all five places: the config field, the DAO field, the constructor
 * phases, clear() and a getter.
 */
package com.brivaro.doorbell.gen;

import com.brivaro.doorbell.database.bean.TabAdverThemeInfo;
import com.brivaro.doorbell.database.bean.TabAlarmDevice433Info;
import com.brivaro.doorbell.database.bean.TabAlarmUnReadTagInfo;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabCustomMsgInfo;
import com.brivaro.doorbell.database.bean.TabDevVistorInfo;
import com.brivaro.doorbell.database.bean.TabDeviceAlarmSettings;
import com.brivaro.doorbell.database.bean.TabDeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabE1ProAlarmMsgCountInfo;
import com.brivaro.doorbell.database.bean.TabE1ProAlarmMsgInfo;
import com.brivaro.doorbell.database.bean.TabE1ProDetailsInfo;
import com.brivaro.doorbell.database.bean.TabFaceGroupListInfo;
import com.brivaro.doorbell.database.bean.TabFavoritesInfo;
import com.brivaro.doorbell.database.bean.TabGetCommonObjectDataInfo;
import com.brivaro.doorbell.database.bean.TabIntegralLimitInfo;
import com.brivaro.doorbell.database.bean.TabIntegralLogInfo;
import com.brivaro.doorbell.database.bean.TabLoginUserInfo;
import com.brivaro.doorbell.database.bean.TabLowBatDevInfo;
import com.brivaro.doorbell.database.bean.TabM1DeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabM1DeviceNetworkInfo;
import com.brivaro.doorbell.database.bean.TabMyFavoriteStatusInfo;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.database.bean.TabPirMessageInfo;
import com.brivaro.doorbell.database.bean.TabR700DeviceDetailsInfo;
import com.brivaro.doorbell.database.bean.TabSmartDevInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockAlarmInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockMessageInfo;
import com.brivaro.doorbell.database.bean.TabSmartLockMsgNickname;
import com.brivaro.doorbell.database.bean.TabUserAllDetialsInfo;
import com.brivaro.doorbell.database.bean.TabUserLoginSp;
import com.brivaro.doorbell.database.bean.TabVisitorRecordDownLoadInfo;
import com.brivaro.doorbell.database.bean.TabVisitorRecordInfo;
import com.brivaro.doorbell.database.bean.UserServiceAllInfo;
import com.brivaro.doorbell.entity.CommunityCountProtocolInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-table configuration copies owned by this session; each carries the table's column
     * metadata and, when the scope type asks for one, this session's identity cache for that
     * table.
     */
    private final DaoConfig tabAdverThemeInfoDaoConfig;
    private final DaoConfig tabAlarmDevice433InfoDaoConfig;
    private final DaoConfig tabAlarmUnReadTagInfoDaoConfig;
    private final DaoConfig tabBuddyInfoDaoConfig;
    private final DaoConfig tabCustomMsgInfoDaoConfig;
    private final DaoConfig tabDeviceAlarmSettingsDaoConfig;
    private final DaoConfig tabDeviceDetailsInfoDaoConfig;
    private final DaoConfig tabDevVistorInfoDaoConfig;
    private final DaoConfig tabE1ProAlarmMsgCountInfoDaoConfig;
    private final DaoConfig tabE1ProAlarmMsgInfoDaoConfig;
    private final DaoConfig tabE1ProDetailsInfoDaoConfig;
    private final DaoConfig tabFaceGroupListInfoDaoConfig;
    private final DaoConfig tabFavoritesInfoDaoConfig;
    private final DaoConfig tabGetCommonObjectDataInfoDaoConfig;
    private final DaoConfig tabIntegralLimitInfoDaoConfig;
    private final DaoConfig tabIntegralLogInfoDaoConfig;
    private final DaoConfig tabLoginUserInfoDaoConfig;
    private final DaoConfig tabLowBatDevInfoDaoConfig;
    private final DaoConfig tabM1DeviceDetailsInfoDaoConfig;
    private final DaoConfig tabM1DeviceNetworkInfoDaoConfig;
    private final DaoConfig tabMyFavoriteStatusInfoDaoConfig;
    private final DaoConfig tabPersonalDataInfoDaoConfig;
    private final DaoConfig tabPirMessageInfoDaoConfig;
    private final DaoConfig tabR700DeviceDetailsInfoDaoConfig;
    private final DaoConfig tabSmartDevInfoDaoConfig;
    private final DaoConfig tabSmartLockAlarmInfoDaoConfig;
    private final DaoConfig tabSmartLockInfoDaoConfig;
    private final DaoConfig tabSmartLockMessageInfoDaoConfig;
    private final DaoConfig tabSmartLockMsgNicknameDaoConfig;
    private final DaoConfig tabUserAllDetialsInfoDaoConfig;
    private final DaoConfig tabUserLoginSpDaoConfig;
    private final DaoConfig tabVisitorRecordDownLoadInfoDaoConfig;
    private final DaoConfig tabVisitorRecordInfoDaoConfig;
    private final DaoConfig userServiceAllInfoDaoConfig;
    /**
     * The entity for this config lives in the entity package rather than database.bean, but it is
     * wired exactly like the others.
     */
    private final DaoConfig communityCountProtocolInfoDaoConfig;

    /**
     * One DAO per table, created once in the constructor and never reassigned, so every getter
     * call returns the same object for the life of the session.
     */
    private final TabAdverThemeInfoDao tabAdverThemeInfoDao;
    private final TabAlarmDevice433InfoDao tabAlarmDevice433InfoDao;
    private final TabAlarmUnReadTagInfoDao tabAlarmUnReadTagInfoDao;
    private final TabBuddyInfoDao tabBuddyInfoDao;
    private final TabCustomMsgInfoDao tabCustomMsgInfoDao;
    private final TabDeviceAlarmSettingsDao tabDeviceAlarmSettingsDao;
    private final TabDeviceDetailsInfoDao tabDeviceDetailsInfoDao;
    private final TabDevVistorInfoDao tabDevVistorInfoDao;
    private final TabE1ProAlarmMsgCountInfoDao tabE1ProAlarmMsgCountInfoDao;
    private final TabE1ProAlarmMsgInfoDao tabE1ProAlarmMsgInfoDao;
    private final TabE1ProDetailsInfoDao tabE1ProDetailsInfoDao;
    private final TabFaceGroupListInfoDao tabFaceGroupListInfoDao;
    private final TabFavoritesInfoDao tabFavoritesInfoDao;
    private final TabGetCommonObjectDataInfoDao tabGetCommonObjectDataInfoDao;
    private final TabIntegralLimitInfoDao tabIntegralLimitInfoDao;
    private final TabIntegralLogInfoDao tabIntegralLogInfoDao;
    private final TabLoginUserInfoDao tabLoginUserInfoDao;
    private final TabLowBatDevInfoDao tabLowBatDevInfoDao;
    private final TabM1DeviceDetailsInfoDao tabM1DeviceDetailsInfoDao;
    private final TabM1DeviceNetworkInfoDao tabM1DeviceNetworkInfoDao;
    private final TabMyFavoriteStatusInfoDao tabMyFavoriteStatusInfoDao;
    private final TabPersonalDataInfoDao tabPersonalDataInfoDao;
    private final TabPirMessageInfoDao tabPirMessageInfoDao;
    private final TabR700DeviceDetailsInfoDao tabR700DeviceDetailsInfoDao;
    private final TabSmartDevInfoDao tabSmartDevInfoDao;
    private final TabSmartLockAlarmInfoDao tabSmartLockAlarmInfoDao;
    private final TabSmartLockInfoDao tabSmartLockInfoDao;
    private final TabSmartLockMessageInfoDao tabSmartLockMessageInfoDao;
    private final TabSmartLockMsgNicknameDao tabSmartLockMsgNicknameDao;
    private final TabUserAllDetialsInfoDao tabUserAllDetialsInfoDao;
    private final TabUserLoginSpDao tabUserLoginSpDao;
    private final TabVisitorRecordDownLoadInfoDao tabVisitorRecordDownLoadInfoDao;
    private final TabVisitorRecordInfoDao tabVisitorRecordInfoDao;
    private final UserServiceAllInfoDao userServiceAllInfoDao;
    /**
     * Like the other DAO classes, this one is not imported, so it sits in this same gen package
     * even though its entity class does not.
     */
    private final CommunityCountProtocolInfoDao communityCountProtocolInfoDao;

    /**
     * The map is keyed by DAO class and must contain an entry for every one of the 35 DAO classes
     * used below; a missing key makes get return null and the following clone call throws a
     * NullPointerException, so the session cannot be built. The type decides whether loaded
     * entities are cached per session (Session) or not at all (None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which keeps it for transactions and for the
        // generic insert, load and delete helpers that look up DAOs registered below.
        super(db);

        // The map's entry is cloned rather than used directly because the map can be shared by
        // many sessions; giving each session its own copy keeps one session's identity cache from
        // leaking into another's.
        tabAdverThemeInfoDaoConfig = daoConfigMap.get(TabAdverThemeInfoDao.class).clone();
        // With IdentityScopeType.Session this creates a fresh cache (a long-keyed one when the
        // primary key is numeric, an object-keyed one otherwise); with None it leaves the scope
        // null so no caching happens. Example: under Session, loading key 5 twice returns the same
        // Java object both times until clear() runs; under None, each load builds a new object.
        tabAdverThemeInfoDaoConfig.initIdentityScope(type);

        // Every remaining table repeats the same two steps, clone then initIdentityScope, and the
        // order matters: the scope must be set on the copy before the DAO is built from it in the
        // next phase.
        tabAlarmDevice433InfoDaoConfig = daoConfigMap.get(TabAlarmDevice433InfoDao.class).clone();
        tabAlarmDevice433InfoDaoConfig.initIdentityScope(type);

        tabAlarmUnReadTagInfoDaoConfig = daoConfigMap.get(TabAlarmUnReadTagInfoDao.class).clone();
        tabAlarmUnReadTagInfoDaoConfig.initIdentityScope(type);

        tabBuddyInfoDaoConfig = daoConfigMap.get(TabBuddyInfoDao.class).clone();
        tabBuddyInfoDaoConfig.initIdentityScope(type);

        tabCustomMsgInfoDaoConfig = daoConfigMap.get(TabCustomMsgInfoDao.class).clone();
        tabCustomMsgInfoDaoConfig.initIdentityScope(type);

        tabDeviceAlarmSettingsDaoConfig = daoConfigMap.get(TabDeviceAlarmSettingsDao.class).clone();
        tabDeviceAlarmSettingsDaoConfig.initIdentityScope(type);

        tabDeviceDetailsInfoDaoConfig = daoConfigMap.get(TabDeviceDetailsInfoDao.class).clone();
        tabDeviceDetailsInfoDaoConfig.initIdentityScope(type);

        tabDevVistorInfoDaoConfig = daoConfigMap.get(TabDevVistorInfoDao.class).clone();
        tabDevVistorInfoDaoConfig.initIdentityScope(type);

        // The clone happens before initIdentityScope on purpose; calling initIdentityScope on the
        // shared map entry instead would give every session using that map one common cache.
        tabE1ProAlarmMsgCountInfoDaoConfig = daoConfigMap.get(TabE1ProAlarmMsgCountInfoDao.class).clone();
        tabE1ProAlarmMsgCountInfoDaoConfig.initIdentityScope(type);

        tabE1ProAlarmMsgInfoDaoConfig = daoConfigMap.get(TabE1ProAlarmMsgInfoDao.class).clone();
        tabE1ProAlarmMsgInfoDaoConfig.initIdentityScope(type);

        tabE1ProDetailsInfoDaoConfig = daoConfigMap.get(TabE1ProDetailsInfoDao.class).clone();
        tabE1ProDetailsInfoDaoConfig.initIdentityScope(type);

        tabFaceGroupListInfoDaoConfig = daoConfigMap.get(TabFaceGroupListInfoDao.class).clone();
        tabFaceGroupListInfoDaoConfig.initIdentityScope(type);

        tabFavoritesInfoDaoConfig = daoConfigMap.get(TabFavoritesInfoDao.class).clone();
        tabFavoritesInfoDaoConfig.initIdentityScope(type);

        tabGetCommonObjectDataInfoDaoConfig = daoConfigMap.get(TabGetCommonObjectDataInfoDao.class).clone();
        tabGetCommonObjectDataInfoDaoConfig.initIdentityScope(type);

        tabIntegralLimitInfoDaoConfig = daoConfigMap.get(TabIntegralLimitInfoDao.class).clone();
        tabIntegralLimitInfoDaoConfig.initIdentityScope(type);

        tabIntegralLogInfoDaoConfig = daoConfigMap.get(TabIntegralLogInfoDao.class).clone();
        tabIntegralLogInfoDaoConfig.initIdentityScope(type);

        tabLoginUserInfoDaoConfig = daoConfigMap.get(TabLoginUserInfoDao.class).clone();
        tabLoginUserInfoDaoConfig.initIdentityScope(type);

        tabLowBatDevInfoDaoConfig = daoConfigMap.get(TabLowBatDevInfoDao.class).clone();
        tabLowBatDevInfoDaoConfig.initIdentityScope(type);

        tabM1DeviceDetailsInfoDaoConfig = daoConfigMap.get(TabM1DeviceDetailsInfoDao.class).clone();
        tabM1DeviceDetailsInfoDaoConfig.initIdentityScope(type);

        tabM1DeviceNetworkInfoDaoConfig = daoConfigMap.get(TabM1DeviceNetworkInfoDao.class).clone();
        tabM1DeviceNetworkInfoDaoConfig.initIdentityScope(type);

        tabMyFavoriteStatusInfoDaoConfig = daoConfigMap.get(TabMyFavoriteStatusInfoDao.class).clone();
        tabMyFavoriteStatusInfoDaoConfig.initIdentityScope(type);

        tabPersonalDataInfoDaoConfig = daoConfigMap.get(TabPersonalDataInfoDao.class).clone();
        tabPersonalDataInfoDaoConfig.initIdentityScope(type);

        tabPirMessageInfoDaoConfig = daoConfigMap.get(TabPirMessageInfoDao.class).clone();
        tabPirMessageInfoDaoConfig.initIdentityScope(type);

        // The same cloned-then-scoped pattern applies to this table, so it follows the scope type
        // passed to the constructor like all the others.
        tabR700DeviceDetailsInfoDaoConfig = daoConfigMap.get(TabR700DeviceDetailsInfoDao.class).clone();
        tabR700DeviceDetailsInfoDaoConfig.initIdentityScope(type);

        tabSmartDevInfoDaoConfig = daoConfigMap.get(TabSmartDevInfoDao.class).clone();
        tabSmartDevInfoDaoConfig.initIdentityScope(type);

        tabSmartLockAlarmInfoDaoConfig = daoConfigMap.get(TabSmartLockAlarmInfoDao.class).clone();
        tabSmartLockAlarmInfoDaoConfig.initIdentityScope(type);

        tabSmartLockInfoDaoConfig = daoConfigMap.get(TabSmartLockInfoDao.class).clone();
        tabSmartLockInfoDaoConfig.initIdentityScope(type);

        tabSmartLockMessageInfoDaoConfig = daoConfigMap.get(TabSmartLockMessageInfoDao.class).clone();
        tabSmartLockMessageInfoDaoConfig.initIdentityScope(type);

        tabSmartLockMsgNicknameDaoConfig = daoConfigMap.get(TabSmartLockMsgNicknameDao.class).clone();
        tabSmartLockMsgNicknameDaoConfig.initIdentityScope(type);

        tabUserAllDetialsInfoDaoConfig = daoConfigMap.get(TabUserAllDetialsInfoDao.class).clone();
        tabUserAllDetialsInfoDaoConfig.initIdentityScope(type);

        tabUserLoginSpDaoConfig = daoConfigMap.get(TabUserLoginSpDao.class).clone();
        tabUserLoginSpDaoConfig.initIdentityScope(type);

        tabVisitorRecordDownLoadInfoDaoConfig = daoConfigMap.get(TabVisitorRecordDownLoadInfoDao.class).clone();
        tabVisitorRecordDownLoadInfoDaoConfig.initIdentityScope(type);

        tabVisitorRecordInfoDaoConfig = daoConfigMap.get(TabVisitorRecordInfoDao.class).clone();
        tabVisitorRecordInfoDaoConfig.initIdentityScope(type);

        // This table's name has no Tab prefix, but its config is copied and scoped with the same
        // type as every other table.
        userServiceAllInfoDaoConfig = daoConfigMap.get(UserServiceAllInfoDao.class).clone();
        userServiceAllInfoDaoConfig.initIdentityScope(type);

        // Last configuration step; after this line every config field is set, which the DAO
        // construction phase below relies on.
        communityCountProtocolInfoDaoConfig = daoConfigMap.get(CommunityCountProtocolInfoDao.class).clone();
        communityCountProtocolInfoDaoConfig.initIdentityScope(type);

        // Each DAO takes its already scoped config, so this phase must follow the configuration
        // phase; passing this lets each DAO reach back to the session that owns it.
        tabAdverThemeInfoDao = new TabAdverThemeInfoDao(tabAdverThemeInfoDaoConfig, this);
        tabAlarmDevice433InfoDao = new TabAlarmDevice433InfoDao(tabAlarmDevice433InfoDaoConfig, this);
        tabAlarmUnReadTagInfoDao = new TabAlarmUnReadTagInfoDao(tabAlarmUnReadTagInfoDaoConfig, this);
        tabBuddyInfoDao = new TabBuddyInfoDao(tabBuddyInfoDaoConfig, this);
        tabCustomMsgInfoDao = new TabCustomMsgInfoDao(tabCustomMsgInfoDaoConfig, this);
        tabDeviceAlarmSettingsDao = new TabDeviceAlarmSettingsDao(tabDeviceAlarmSettingsDaoConfig, this);
        tabDeviceDetailsInfoDao = new TabDeviceDetailsInfoDao(tabDeviceDetailsInfoDaoConfig, this);
        tabDevVistorInfoDao = new TabDevVistorInfoDao(tabDevVistorInfoDaoConfig, this);
        // Built from its own config copy, so its cache is separate from that of the related E1Pro
        // alarm message table on the next line.
        tabE1ProAlarmMsgCountInfoDao = new TabE1ProAlarmMsgCountInfoDao(tabE1ProAlarmMsgCountInfoDaoConfig, this);
        tabE1ProAlarmMsgInfoDao = new TabE1ProAlarmMsgInfoDao(tabE1ProAlarmMsgInfoDaoConfig, this);
        tabE1ProDetailsInfoDao = new TabE1ProDetailsInfoDao(tabE1ProDetailsInfoDaoConfig, this);
        tabFaceGroupListInfoDao = new TabFaceGroupListInfoDao(tabFaceGroupListInfoDaoConfig, this);
        tabFavoritesInfoDao = new TabFavoritesInfoDao(tabFavoritesInfoDaoConfig, this);
        tabGetCommonObjectDataInfoDao = new TabGetCommonObjectDataInfoDao(tabGetCommonObjectDataInfoDaoConfig, this);
        tabIntegralLimitInfoDao = new TabIntegralLimitInfoDao(tabIntegralLimitInfoDaoConfig, this);
        tabIntegralLogInfoDao = new TabIntegralLogInfoDao(tabIntegralLogInfoDaoConfig, this);
        tabLoginUserInfoDao = new TabLoginUserInfoDao(tabLoginUserInfoDaoConfig, this);
        tabLowBatDevInfoDao = new TabLowBatDevInfoDao(tabLowBatDevInfoDaoConfig, this);
        tabM1DeviceDetailsInfoDao = new TabM1DeviceDetailsInfoDao(tabM1DeviceDetailsInfoDaoConfig, this);
        tabM1DeviceNetworkInfoDao = new TabM1DeviceNetworkInfoDao(tabM1DeviceNetworkInfoDaoConfig, this);
        tabMyFavoriteStatusInfoDao = new TabMyFavoriteStatusInfoDao(tabMyFavoriteStatusInfoDaoConfig, this);
        tabPersonalDataInfoDao = new TabPersonalDataInfoDao(tabPersonalDataInfoDaoConfig, this);
        tabPirMessageInfoDao = new TabPirMessageInfoDao(tabPirMessageInfoDaoConfig, this);
        tabR700DeviceDetailsInfoDao = new TabR700DeviceDetailsInfoDao(tabR700DeviceDetailsInfoDaoConfig, this);
        tabSmartDevInfoDao = new TabSmartDevInfoDao(tabSmartDevInfoDaoConfig, this);
        tabSmartLockAlarmInfoDao = new TabSmartLockAlarmInfoDao(tabSmartLockAlarmInfoDaoConfig, this);
        tabSmartLockInfoDao = new TabSmartLockInfoDao(tabSmartLockInfoDaoConfig, this);
        tabSmartLockMessageInfoDao = new TabSmartLockMessageInfoDao(tabSmartLockMessageInfoDaoConfig, this);
        tabSmartLockMsgNicknameDao = new TabSmartLockMsgNicknameDao(tabSmartLockMsgNicknameDaoConfig, this);
        tabUserAllDetialsInfoDao = new TabUserAllDetialsInfoDao(tabUserAllDetialsInfoDaoConfig, this);
        tabUserLoginSpDao = new TabUserLoginSpDao(tabUserLoginSpDaoConfig, this);
        // Each DAO reads only its own config, so the order of these constructor calls among
        // themselves does not change the result.
        tabVisitorRecordDownLoadInfoDao = new TabVisitorRecordDownLoadInfoDao(tabVisitorRecordDownLoadInfoDaoConfig, this);
        tabVisitorRecordInfoDao = new TabVisitorRecordInfoDao(tabVisitorRecordInfoDaoConfig, this);
        userServiceAllInfoDao = new UserServiceAllInfoDao(userServiceAllInfoDaoConfig, this);
        // Last DAO built; registration can start only now because registerDao needs the finished
        // DAO instances.
        communityCountProtocolInfoDao = new CommunityCountProtocolInfoDao(communityCountProtocolInfoDaoConfig, this);

        // Registration fills the base session's map from entity class to DAO, which the generic
        // session methods use to find the right DAO for an entity object; an entity class left out
        // here still works through its own getter but not through those generic methods. Because
        // it is a map, registering the same entity class twice would leave only the later DAO.
        registerDao(TabAdverThemeInfo.class, tabAdverThemeInfoDao);
        registerDao(TabAlarmDevice433Info.class, tabAlarmDevice433InfoDao);
        registerDao(TabAlarmUnReadTagInfo.class, tabAlarmUnReadTagInfoDao);
        registerDao(TabBuddyInfo.class, tabBuddyInfoDao);
        registerDao(TabCustomMsgInfo.class, tabCustomMsgInfoDao);
        registerDao(TabDeviceAlarmSettings.class, tabDeviceAlarmSettingsDao);
        registerDao(TabDeviceDetailsInfo.class, tabDeviceDetailsInfoDao);
        registerDao(TabDevVistorInfo.class, tabDevVistorInfoDao);
        registerDao(TabE1ProAlarmMsgCountInfo.class, tabE1ProAlarmMsgCountInfoDao);
        registerDao(TabE1ProAlarmMsgInfo.class, tabE1ProAlarmMsgInfoDao);
        registerDao(TabE1ProDetailsInfo.class, tabE1ProDetailsInfoDao);
        registerDao(TabFaceGroupListInfo.class, tabFaceGroupListInfoDao);
        registerDao(TabFavoritesInfo.class, tabFavoritesInfoDao);
        registerDao(TabGetCommonObjectDataInfo.class, tabGetCommonObjectDataInfoDao);
        registerDao(TabIntegralLimitInfo.class, tabIntegralLimitInfoDao);
        registerDao(TabIntegralLogInfo.class, tabIntegralLogInfoDao);
        // Keys are entity classes, not DAO classes, so each line pairs the bean type with the DAO
        // built for it above.
        registerDao(TabLoginUserInfo.class, tabLoginUserInfoDao);
        registerDao(TabLowBatDevInfo.class, tabLowBatDevInfoDao);
        registerDao(TabM1DeviceDetailsInfo.class, tabM1DeviceDetailsInfoDao);
        registerDao(TabM1DeviceNetworkInfo.class, tabM1DeviceNetworkInfoDao);
        registerDao(TabMyFavoriteStatusInfo.class, tabMyFavoriteStatusInfoDao);
        registerDao(TabPersonalDataInfo.class, tabPersonalDataInfoDao);
        registerDao(TabPirMessageInfo.class, tabPirMessageInfoDao);
        registerDao(TabR700DeviceDetailsInfo.class, tabR700DeviceDetailsInfoDao);
        registerDao(TabSmartDevInfo.class, tabSmartDevInfoDao);
        registerDao(TabSmartLockAlarmInfo.class, tabSmartLockAlarmInfoDao);
        registerDao(TabSmartLockInfo.class, tabSmartLockInfoDao);
        registerDao(TabSmartLockMessageInfo.class, tabSmartLockMessageInfoDao);
        registerDao(TabSmartLockMsgNickname.class, tabSmartLockMsgNicknameDao);
        registerDao(TabUserAllDetialsInfo.class, tabUserAllDetialsInfoDao);
        registerDao(TabUserLoginSp.class, tabUserLoginSpDao);
        registerDao(TabVisitorRecordDownLoadInfo.class, tabVisitorRecordDownLoadInfoDao);
        registerDao(TabVisitorRecordInfo.class, tabVisitorRecordInfoDao);
        registerDao(UserServiceAllInfo.class, userServiceAllInfoDao);
        // Entity class from the entity package, registered the same way so generic session calls
        // on it reach its DAO.
        registerDao(CommunityCountProtocolInfo.class, communityCountProtocolInfoDao);
    }

    /**
     * Empties every table's identity cache without touching rows in the database; entity objects
     * handed out earlier stay valid but are no longer the cached instances, so the next load of
     * the same key builds a new object. For a config whose scope type was None the cache is null
     * and the call does nothing.
     */
    public void clear() {
        // Each of the 35 configs needs its own line here; a table left out would keep serving
        // cached objects after clear() while the others reload.
        tabAdverThemeInfoDaoConfig.clearIdentityScope();
        tabAlarmDevice433InfoDaoConfig.clearIdentityScope();
        tabAlarmUnReadTagInfoDaoConfig.clearIdentityScope();
        tabBuddyInfoDaoConfig.clearIdentityScope();
        tabCustomMsgInfoDaoConfig.clearIdentityScope();
        tabDeviceAlarmSettingsDaoConfig.clearIdentityScope();
        tabDeviceDetailsInfoDaoConfig.clearIdentityScope();
        tabDevVistorInfoDaoConfig.clearIdentityScope();
        tabE1ProAlarmMsgCountInfoDaoConfig.clearIdentityScope();
        tabE1ProAlarmMsgInfoDaoConfig.clearIdentityScope();
        tabE1ProDetailsInfoDaoConfig.clearIdentityScope();
        tabFaceGroupListInfoDaoConfig.clearIdentityScope();
        tabFavoritesInfoDaoConfig.clearIdentityScope();
        tabGetCommonObjectDataInfoDaoConfig.clearIdentityScope();
        tabIntegralLimitInfoDaoConfig.clearIdentityScope();
        tabIntegralLogInfoDaoConfig.clearIdentityScope();
        tabLoginUserInfoDaoConfig.clearIdentityScope();
        // The cleared cache is the same one the DAO from getTabLowBatDevInfoDao reads, since both
        // share this config instance.
        tabLowBatDevInfoDaoConfig.clearIdentityScope();
        tabM1DeviceDetailsInfoDaoConfig.clearIdentityScope();
        tabM1DeviceNetworkInfoDaoConfig.clearIdentityScope();
        tabMyFavoriteStatusInfoDaoConfig.clearIdentityScope();
        tabPersonalDataInfoDaoConfig.clearIdentityScope();
        tabPirMessageInfoDaoConfig.clearIdentityScope();
        tabR700DeviceDetailsInfoDaoConfig.clearIdentityScope();
        tabSmartDevInfoDaoConfig.clearIdentityScope();
        tabSmartLockAlarmInfoDaoConfig.clearIdentityScope();
        tabSmartLockInfoDaoConfig.clearIdentityScope();
        tabSmartLockMessageInfoDaoConfig.clearIdentityScope();
        tabSmartLockMsgNicknameDaoConfig.clearIdentityScope();
        tabUserAllDetialsInfoDaoConfig.clearIdentityScope();
        tabUserLoginSpDaoConfig.clearIdentityScope();
        tabVisitorRecordDownLoadInfoDaoConfig.clearIdentityScope();
        tabVisitorRecordInfoDaoConfig.clearIdentityScope();
        userServiceAllInfoDaoConfig.clearIdentityScope();
        // Final table; after this line no config in the session holds cached entities.
        communityCountProtocolInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor rather than a new one, so callers share its
     * identity cache and see the effect of clear().
     */
    public TabAdverThemeInfoDao getTabAdverThemeInfoDao() {
        return tabAdverThemeInfoDao;
    }

    public TabAlarmDevice433InfoDao getTabAlarmDevice433InfoDao() {
        return tabAlarmDevice433InfoDao;
    }

    public TabAlarmUnReadTagInfoDao getTabAlarmUnReadTagInfoDao() {
        return tabAlarmUnReadTagInfoDao;
    }

    public TabBuddyInfoDao getTabBuddyInfoDao() {
        return tabBuddyInfoDao;
    }

    public TabCustomMsgInfoDao getTabCustomMsgInfoDao() {
        return tabCustomMsgInfoDao;
    }

    public TabDeviceAlarmSettingsDao getTabDeviceAlarmSettingsDao() {
        return tabDeviceAlarmSettingsDao;
    }

    public TabDeviceDetailsInfoDao getTabDeviceDetailsInfoDao() {
        return tabDeviceDetailsInfoDao;
    }

    public TabDevVistorInfoDao getTabDevVistorInfoDao() {
        return tabDevVistorInfoDao;
    }

    public TabE1ProAlarmMsgCountInfoDao getTabE1ProAlarmMsgCountInfoDao() {
        return tabE1ProAlarmMsgCountInfoDao;
    }

    public TabE1ProAlarmMsgInfoDao getTabE1ProAlarmMsgInfoDao() {
        return tabE1ProAlarmMsgInfoDao;
    }

    public TabE1ProDetailsInfoDao getTabE1ProDetailsInfoDao() {
        return tabE1ProDetailsInfoDao;
    }

    public TabFaceGroupListInfoDao getTabFaceGroupListInfoDao() {
        return tabFaceGroupListInfoDao;
    }

    public TabFavoritesInfoDao getTabFavoritesInfoDao() {
        return tabFavoritesInfoDao;
    }

    public TabGetCommonObjectDataInfoDao getTabGetCommonObjectDataInfoDao() {
        return tabGetCommonObjectDataInfoDao;
    }

    public TabIntegralLimitInfoDao getTabIntegralLimitInfoDao() {
        return tabIntegralLimitInfoDao;
    }

    public TabIntegralLogInfoDao getTabIntegralLogInfoDao() {
        return tabIntegralLogInfoDao;
    }

    /**
     * Every call returns the same instance; holding onto it is equivalent to calling the getter
     * again, as the field is final.
     */
    public TabLoginUserInfoDao getTabLoginUserInfoDao() {
        return tabLoginUserInfoDao;
    }

    public TabLowBatDevInfoDao getTabLowBatDevInfoDao() {
        return tabLowBatDevInfoDao;
    }

    public TabM1DeviceDetailsInfoDao getTabM1DeviceDetailsInfoDao() {
        return tabM1DeviceDetailsInfoDao;
    }

    public TabM1DeviceNetworkInfoDao getTabM1DeviceNetworkInfoDao() {
        return tabM1DeviceNetworkInfoDao;
    }

    public TabMyFavoriteStatusInfoDao getTabMyFavoriteStatusInfoDao() {
        return tabMyFavoriteStatusInfoDao;
    }

    public TabPersonalDataInfoDao getTabPersonalDataInfoDao() {
        return tabPersonalDataInfoDao;
    }

    public TabPirMessageInfoDao getTabPirMessageInfoDao() {
        return tabPirMessageInfoDao;
    }

    public TabR700DeviceDetailsInfoDao getTabR700DeviceDetailsInfoDao() {
        return tabR700DeviceDetailsInfoDao;
    }

    public TabSmartDevInfoDao getTabSmartDevInfoDao() {
        return tabSmartDevInfoDao;
    }

    public TabSmartLockAlarmInfoDao getTabSmartLockAlarmInfoDao() {
        return tabSmartLockAlarmInfoDao;
    }

    /**
     * Its config is the per-session copy, so another session built from the same map returns a
     * different DAO with a separate cache.
     */
    public TabSmartLockInfoDao getTabSmartLockInfoDao() {
        return tabSmartLockInfoDao;
    }

    public TabSmartLockMessageInfoDao getTabSmartLockMessageInfoDao() {
        return tabSmartLockMessageInfoDao;
    }

    public TabSmartLockMsgNicknameDao getTabSmartLockMsgNicknameDao() {
        return tabSmartLockMsgNicknameDao;
    }

    public TabUserAllDetialsInfoDao getTabUserAllDetialsInfoDao() {
        return tabUserAllDetialsInfoDao;
    }

    public TabUserLoginSpDao getTabUserLoginSpDao() {
        return tabUserLoginSpDao;
    }

    public TabVisitorRecordDownLoadInfoDao getTabVisitorRecordDownLoadInfoDao() {
        return tabVisitorRecordDownLoadInfoDao;
    }

    public TabVisitorRecordInfoDao getTabVisitorRecordInfoDao() {
        return tabVisitorRecordInfoDao;
    }

    /**
     * Same single instance pattern as the Tab-prefixed getters, despite the different naming.
     */
    public UserServiceAllInfoDao getUserServiceAllInfoDao() {
        return userServiceAllInfoDao;
    }

    /**
     * Last getter; a new table added to the session also needs a getter like this one, or callers
     * can reach its DAO only through the base session's generic entity-class lookup.
     */
    public CommunityCountProtocolInfoDao getCommunityCountProtocolInfoDao() {
        return communityCountProtocolInfoDao;
    }

}
