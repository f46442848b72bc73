/*
 * Creates the cache database by running one looked-up SQL statement. On a version upgrade it runs
 * a second looked-up statement and then runs the creation statement again.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringHelper;

/**
 * 缓存数据操作
 *
 */
public class CacheDbHelper extends SQLiteOpenHelper {
	public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringHelper.lookup(""));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(StringHelper.lookup(""));
		onCreate(db);
	}
}
