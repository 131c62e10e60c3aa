/*
 * Exercises the doorbell database through the service singletons. Each test writes rows through
 * insert or update services and reads them back with the query services. Together the tests check
 * deduplication, per-user filtering, ordering, read flags and unread tags. The last test instead
 * builds a version-6 database file by hand and opens it with OnlineOpenHelper to check the schema
 * upgrade.
 */
package com.brivaro.doorbell.database;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.database.bean.TabAlarmUnReadTagInfo;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabCustomMsgInfo;
import com.brivaro.doorbell.database.bean.TabLoginUserInfo;
import com.brivaro.doorbell.database.bean.TabPirMessageInfo;
import com.brivaro.doorbell.database.bean.TabSmartDevInfo;
import com.brivaro.doorbell.database.service.AlarmUnReadTagService;
import com.brivaro.doorbell.database.service.BuddyInfoService;
import com.brivaro.doorbell.database.service.CustomMsgService;
import com.brivaro.doorbell.database.service.LoginUserService;
import com.brivaro.doorbell.database.service.PirMessageService;
import com.brivaro.doorbell.database.service.SmartDevInfoService;
import com.brivaro.doorbell.gen.DaoMaster;
import com.brivaro.doorbell.gen.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The doorbell's greenDAO database through the services the app calls (DBManager opens it on first use).
 * The session is process-wide, so each test keeps to its own user name. The plain Application plus
 * DBManager.init is the line MyApplication.onCreate runs, so these tests do not need the whole app start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorbellDatabaseTest {

    @Before
    public void appStart() {
        // Runs before every test, so each test body can fetch service singletons without opening
        // the database itself.
        DBManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginUserSavedAndReadBackByUserName() {
        TabLoginUserInfo user = new TabLoginUserInfo("login@example.com", null, null, "pw1", "key1",
                "1700000000000", "login@example.com", 0, 1);
        LoginUserService.getInstance().checkInsert(user);
        // signing in again with a new password overwrites the row, no second row
        TabLoginUserInfo again = new TabLoginUserInfo("login@example.com", null, null, "pw2", "key2",
                "1700000100000", "login@example.com", 0, 1);
        LoginUserService.getInstance().checkInsert(again);

        TabLoginUserInfo stored = LoginUserService.getInstance().querByUName("login@example.com");
        assertEquals("pw2", stored.getPassWord());
        // This lookup uses the second call's key together with the user name, so it confirms that
        // the key column was replaced as well as the password.
        assertEquals("pw2", LoginUserService.getInstance().querPwdValueByPwdKey("key2", "login@example.com"));
        assertEquals(true, LoginUserService.getInstance().queryPassIsMd5("login@example.com"));
    }

    @Test
    public void doorbellAndItsAlarmsListedForTheSignedInUserOnly() {
        String user = "owner@example.com";
        TabBuddyInfo bell = new TabBuddyInfo();
        bell.setBid("bell-1");
        bell.setUserName(user);
        bell.setNick("Front door");
        // The bell is stored under this user. The later query for another user returns null, which
        // shows rows are matched by user name as well as by bid.
        BuddyInfoService.getInstance().checkUpdate(bell);

        PirMessageService pir = PirMessageService.getInstance();
        // The third alarm shares bell-1 but belongs to another user, so it must be left out of
        // both the list and the count.
        pir.batchCheckInsert(Arrays.asList(alarm(user, "bell-1", "a1", "1700000000000"),
                alarm(user, "bell-1", "a2", "1700000600000"),
                alarm("other@example.com", "bell-1", "a3", "1700000900000")));

        assertEquals("Front door", BuddyInfoService.getInstance().queryByBid("bell-1", user).getNick());
        assertNull(BuddyInfoService.getInstance().queryByBid("bell-1", "other@example.com"));
        List<TabPirMessageInfo> list = pir.queryByBidUName(user, "bell-1");
        assertEquals(2, list.size());
        // a2's time is 600000 ms later than a1's, so descending time order puts it first.
        assertEquals("a2", list.get(0).getAid()); // newest first
        assertEquals(2, pir.queryPirMsgCount("bell-1", user));
    }

    @Test
    public void viewedAlarmStaysViewedWhenTheServerSendsItAgain() {
        String user = "viewer@example.com";
        PirMessageService pir = PirMessageService.getInstance();
        pir.batchCheckInsert(Arrays.asList(alarm(user, "bell-2", "v1", "1700000000000")));
        // Marks v1 as viewed. Its status then reads 1.
        pir.updatePirStatusByAid("v1", user);

        // Resending v1 must not reset its status, and the blank-aid alarm must add nothing. That
        // leaves one row with status 1.
        pir.batchCheckInsert(Arrays.asList(alarm(user, "bell-2", "v1", "1700000000000"),
                alarm(user, "bell-2", "", "1700000000001")));  // blank aid: skipped

        List<TabPirMessageInfo> list = pir.queryByBidUName(user, "bell-2");
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getStatus());
    }

    @Test
    public void alarmDaysAreGroupedByLocalDate() {
        String user = "days@example.com";
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the current milliseconds in place. This does not matter here,
        // because only the calendar day is compared.
        day.set(2024, Calendar.MARCH, 5, 9, 0, 0);
        long morning = day.getTimeInMillis();
        // 9:00 and 12:00 fall on one local day and 9:00 the following day on another, giving two
        // distinct dates.
        PirMessageService.getInstance().batchCheckInsert(Arrays.asList(
                alarm(user, "bell-3", "d1", String.valueOf(morning)),
                alarm(user, "bell-3", "d2", String.valueOf(morning + 3 * 3600_000L)),
                alarm(user, "bell-3", "d3", String.valueOf(morning + 24 * 3600_000L))));

        assertEquals(2, PirMessageService.getInstance().queryAlarmDateTimeList(user, "bell-3").size());
    }

    @Test
    public void messagesStoredCountedUnreadAndMarkedRead() {
        String user = "msg@example.com";
        CustomMsgService msgs = CustomMsgService.getInstance();
        // Both messages start unread, so the first count is 2.
        msgs.checkInsert(message(user, "m1", 1));
        msgs.checkInsert(message(user, "m2", 4));
        assertEquals(2, msgs.querByBidUserNameUnread("bell-6", user).size());

        // The third argument picks the message type to mark as read. Type 4 covers only m2, so m1
        // stays unread.
        msgs.updateMsgUnReadFlag("bell-6", user, 4);

        List<TabCustomMsgInfo> unread = msgs.querByBidUserNameUnread("bell-6", user);
        assertEquals(1, unread.size());
        assertEquals("m1", unread.get(0).getMsg_id());
        msgs.updateMsgUnReadFlag("bell-6", user, 1);
        // With nothing unread, the query returns null rather than an empty list, so callers must
        // test for null.
        assertNull(msgs.querByBidUserNameUnread("bell-6", user));
    }

    @Test
    public void unreadTagSetByCaptureAndClearedByCall() {
        String user = "tag@example.com";
        // The tag row is inserted through the DAO directly. The bell-5 case below shows that the
        // service's updates create no row.
        DBManager.getDaoSession().getTabAlarmUnReadTagInfoDao()
                .insert(new TabAlarmUnReadTagInfo(null, "bell-4", user, 0, 3, 1, 1, 1));
        AlarmUnReadTagService tags = AlarmUnReadTagService.getInstance();

        tags.updateImageCountTag(1, "bell-4", user);      // a snapshot was taken
        tags.updateVisitorRecordTag(0, "bell-4", user);   // the call was answered
        tags.updateVisitorRecordTag(0, "bell-5", user);   // no row: nothing written

        TabAlarmUnReadTagInfo tag = tags.queryByBidUname("bell-4", user);
        assertEquals(1, tag.getImageInfoFlag());
        assertEquals(0, tag.getVisitorUnreadFlag());
        // Neither update touched the amount, so it keeps the inserted value 3.
        assertEquals(3, tag.getImageInfoAmount());
        assertNull(tags.queryByBidUname("bell-5", user));
    }

    @Test
    public void smartDevCheckInsertUpdatesTheUsersRow() {
        String user = "sub@example.com";
        SmartDevInfoService.getInstance().checkInsert(new TabSmartDevInfo(null, "sid-1", "mid-1", "R700", "Hall", 28, 1, user));
        // Same sid and user, with a new nick and flag. The existing row is updated, so one row has
        // mid-1 and its nick is Porch.
        SmartDevInfoService.getInstance().checkInsert(new TabSmartDevInfo(null, "sid-1", "mid-1", "R700", "Porch", 28, 0, user));

        assertEquals(1, SmartDevInfoService.getInstance().queryByNameAndMid(user, "mid-1").size());
        assertEquals("Porch", SmartDevInfoService.getInstance().queryByNameAndSid(user, "sid-1").getNick());
    }

    @Test
    public void upgradeFromVersion6KeepsExistingRows() {
        Context context = RuntimeEnvironment.getApplication();
        // A database file of its own, opened outside DBManager.
        File file = context.getDatabasePath("upgrade-test.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The column lists follow the version-6 schema. Later columns such as FACE_UID and the
        // cloud-storage column are absent, so the helper must add them.
        old.execSQL("CREATE TABLE \"TAB_BUDDY_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"NICK\" TEXT,"
                + "\"ROLE\" INTEGER NOT NULL ,\"BID\" TEXT,\"IS_SHARE\" INTEGER NOT NULL ,\"SHARE\" INTEGER NOT NULL ,"
                + "\"M1_BID\" TEXT,\"UID\" TEXT,\"BUDDY_STATUS\" INTEGER NOT NULL ,"
                + "\"DEV_UPGRADE_STATUS\" INTEGER NOT NULL ,\"USER_NAME\" TEXT);");
        old.execSQL("CREATE TABLE \"TAB_PIR_MESSAGE_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"BID\" TEXT,\"UID\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL ,\"TIME\" TEXT,\"CREATE\" TEXT,\"NICK\" TEXT,\"STATUS\" INTEGER NOT NULL ,"
                + "\"AID\" TEXT,\"FID\" TEXT,\"PVID\" TEXT,\"IMAGE_PATH\" TEXT,\"USER_NAME\" TEXT,"
                + "\"ALARM_DEV_SN\" TEXT,\"ALARM_DATE_TIME\" TEXT);");
        old.execSQL("INSERT INTO TAB_BUDDY_INFO (NAME, NICK, ROLE, BID, IS_SHARE, SHARE, BUDDY_STATUS, DEV_UPGRADE_STATUS, USER_NAME)"
                + " VALUES (?, ?, 28, ?, 0, 0, 1, 0, ?)", new Object[]{"bell", "Gate", "bell-old", "old@example.com"});
        old.execSQL("INSERT INTO TAB_PIR_MESSAGE_INFO (BID, TYPE, TIME, STATUS, AID, USER_NAME) VALUES (?, 1, ?, 1, ?, ?)",
                new Object[]{"bell-old", "1700000000000", "old-a", "old@example.com"});
        // A user_version of 6 makes the helper run its upgrade path from 6 up to SCHEMA_VERSION on
        // the next open.
        old.setVersion(6);
        old.close();

        OnlineOpenHelper helper = new OnlineOpenHelper(context, "upgrade-test.db", null);
        // getWritableDb opens the file, which runs the upgrade before any DAO touches the tables.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();

        // unique() throws when more than one row matches, so this also checks that the upgrade
        // kept a single copy of the row.
        TabBuddyInfo bell = session.getTabBuddyInfoDao().queryBuilder().unique();
        assertEquals("Gate", bell.getNick());
        assertEquals(1, bell.getBuddyStatus());
        assertNull(bell.getCloudstorage());          // added at 7
        assertEquals(0, bell.getShow_pir_warn());     // added at 22
        TabPirMessageInfo alarm = session.getTabPirMessageInfoDao().queryBuilder().unique();
        assertEquals("old-a", alarm.getAid());
        alarm.setFace_uid("face-1");                  // column added at 6 -> 7
        alarm.setClassType(2);                        // column added at 8 -> 9
        // Writing and reloading through the DAO needs the added columns to exist. If a column were
        // missing, the update would fail.
        session.getTabPirMessageInfoDao().update(alarm);
        assertEquals("face-1", session.getTabPirMessageInfoDao().load(alarm.getId()).getFace_uid());
        assertNotNull(session.getTabFavoritesInfoDao().loadAll()); // created at 7 -> 8
        // After the upgrade, the stored version equals the current schema version, so a later open
        // would not upgrade again.
        assertEquals(DaoMaster.SCHEMA_VERSION, helper.getReadableDatabase().getVersion());
        helper.close();
    }

    /**
     * Every message goes to bell-6, the bell the message test queries.
     */
    private static TabCustomMsgInfo message(String user, String msgId, int msgType) {
        TabCustomMsgInfo info = new TabCustomMsgInfo();
        info.setUserName(user);
        info.setBid("bell-6");
        info.setMsg_id(msgId);
        info.setMsgType(msgType);
        return info;
    }

    /**
     * Every alarm gets type 1. Callers vary only the user, bell, aid and time.
     */
    private static TabPirMessageInfo alarm(String user, String bid, String aid, String time) {
        TabPirMessageInfo info = new TabPirMessageInfo();
        info.setUserName(user);
        info.setBid(bid);
        info.setAid(aid);
        info.setTime(time);
        info.setType(1);
        return info;
    }
}
