/*
 * Caches chat user info (id, name and portrait URI) in one table, using the database handle from
 * the parent DbManager. Saving first checks for the user id. A new id is inserted, and a known id
 * goes to update, which checks again before it writes. Reads rebuild a UserInfo from the stored
 * name and portrait text. Each query closes its cursor on every branch.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.db.DbManager;
import frame.storage.Logger;

import io.rong.imlib.model.UserInfo;

/**
 * 缓存用户信息
 *
 */
public class UserInfoDao extends DbManager {

	/**
	 * 表名
	 */
	public static final String TABLE_NAME = StringHelper.lookup("");
	
	/**
	 * The column name of userId.
	 */
	public static final String COL_USER_ID = StringHelper.lookup("");
	
	/**
	 * The column name of nickname.
	 */
	public static final String COL_NAME = StringHelper.lookup("");
	
	public static final String COL_PORTRAIT = StringHelper.lookup("");
	
	public static final String COL_EXTRA = StringHelper.lookup("");

	/**
	 * Returns the SQLite insert row id for a new user, which is -1 if the insert fails, or the
	 * update's affected-row count for an existing user.
	 */
	public static long saveUserInfo(UserInfo userInfo) {
		if (!existsUserInfo(userInfo)) {
			/*不存在缓存*/
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

			ContentValues values = new ContentValues();
			values.put(COL_USER_ID, userInfo.getUserId());
			values.put(COL_NAME, userInfo.getName());
			// The portrait URI is stored in decoded form, and a null portrait is stored as null,
			// so it reads back as no portrait.
			values.put(COL_PORTRAIT, userInfo.getPortraitUri() == null ? null : Uri.decode(userInfo.getPortraitUri().toString()));

			return getDatabase().insert(TABLE_NAME, null, values);
		} else {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			return updateUserInfo(userInfo);
		}
	}

	public static long updateUserInfo(UserInfo userInfo) {
		if (existsUserInfo(userInfo)) {
			ContentValues values = new ContentValues();
			values.put(COL_USER_ID, userInfo.getUserId());
			values.put(COL_NAME, userInfo.getName());
			values.put(COL_PORTRAIT, userInfo.getPortraitUri() == null ? null : Uri.decode(userInfo.getPortraitUri().toString()));

			return getDatabase().update(TABLE_NAME, values, COL_USER_ID + " = ?", new String[]{userInfo.getUserId()});
		}
		// -1 means no row with this user id exists, which keeps it apart from an update count of
		// 0.
		return -1;
	}

	/**
	 * Returns null when no row matches userId; otherwise it builds a UserInfo from the first
	 * matching row.
	 */
	public static UserInfo queryUserInfo(String userId) {
		Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{COL_USER_ID, COL_NAME, COL_PORTRAIT}, StringHelper.lookup(""), new String[]{userId}, null, null, null);
		UserInfo userInfo = null;
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			cursor.moveToFirst();
			String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
			String portrit = cursor.getString(cursor.getColumnIndex(COL_PORTRAIT));
			userInfo = new UserInfo(userId, name, portrit == null ? null : Uri.parse(portrit));
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
		}

		return userInfo;
	}

	/*判断是否存在*/
	public static boolean existsUserInfo(UserInfo userInfo) {
		boolean exists = false;
		Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{StringHelper.lookup("")}, StringHelper.lookup(""), new String[]{userInfo.getUserId()}, null, null, null);
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			// Reads the first column of the first row as an int; the user counts as present only
			// when that value is above zero.
			if (cursor.moveToPosition(0) && cursor.getInt(0) > 0) {
				exists = true;
				closeCursor(cursor);
			} else {
				closeCursor(cursor);
			}
		} else {
			closeCursor(cursor);
		}
		return exists;
	}
}
