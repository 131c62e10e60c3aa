/*
 * Answers two schema questions during upgrades. A table's existence is checked by counting
 * matching rows in SQLite's master tables. A column's existence is checked by reading the column
 * names of an empty query. Both methods log the error and return false on any exception.
 */
package com.brivaro.doorbell.database;

import android.database.Cursor;

import com.brivaro.icvss.utils.ELog;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级辅助：查询表和字段是否已存在
 */
public class MigrationHelper {
    private static final String TAG = "MigrationHelper";

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static class SingleLoader {
        static final MigrationHelper INSTANCE = new MigrationHelper();
    }

    public static MigrationHelper getInstance() {
        return SingleLoader.INSTANCE;
    }

    /**
     * 表是否存在
     * @param isTemp true 查临时表(sqlite_temp_master)，false 查 sqlite_master
     */
    public boolean isTableExists(Database db, boolean isTemp, String tableName) {
        // A null db, or a null or empty name, answers false without running a query.
        if (db == null || tableName == null || tableName.isEmpty()) {
            return false;
        }
        String sql = "SELECT COUNT(*) FROM " + (isTemp ? "sqlite_temp_master" : "sqlite_master")
                + " WHERE type = ? AND name = ?";
        Cursor cursor = null;
        int count = 0;
        try {
            // The name is bound as a parameter, so quote characters in it cannot change the SQL.
            cursor = db.rawQuery(sql, new String[]{"table", tableName});
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            ELog.e(TAG, " isTableExists error: ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * 表中是否已有该字段
     */
    public boolean checkColumnExists(Database db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // 表名是标识符，不能作为参数绑定；只查表头(LIMIT 0)
            cursor = db.rawQuery("SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\" LIMIT 0", null);
            // getColumnIndex returns -1 for an unknown name. A missing column, or a null tableName
            // throwing inside the try, therefore yields false.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            ELog.e(TAG, " checkColumnExists error: ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
