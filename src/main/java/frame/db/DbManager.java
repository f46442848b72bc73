/*
 * Keeps one static SQLiteDatabase, opened lazily through CacheDbHelper at schema version 1 and
 * reopened when it has been closed. If a writable database cannot be opened, a readable one is
 * used instead.
 */
package frame.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.db.CacheDbHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DbManager {
    private static SQLiteDatabase database;

    private static final String dbName = StringHelper.lookup("");

    public static SQLiteOpenHelper getHelper() {
        // A new helper is created on every call.
        SQLiteOpenHelper helper = new CacheDbHelper(MyApplication.getInstance(), dbName, null, 1);
        return helper;
    }

    public static SQLiteDatabase getDatabase() {
        // Reopens only when there is no handle yet or the previous one was closed.
        if (database == null || !database.isOpen()) {
            try {
                database = getHelper().getWritableDatabase();
            } catch (SQLiteException e) {
                // 无法以可写方式打开时退回只读
                database = getHelper().getReadableDatabase();
            }
        }
        // The handle may be read-only if the writable open failed.
        return database;
    }

    public static void closeCursor(Cursor cursor) {
        // Accepts null and already-closed cursors without error.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
