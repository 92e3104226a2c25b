/*
 * Caches user info as JSON per uid in its own myself.db. saveUserInfo writes or overwrites the
 * row, and getUserInfo parses it back into a UserInfo. Each call opens the database and closes the
 * helper when done.
 */
package com.calvatro.client.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvatro.base.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本人信息的本地缓存（SQLite），按uid保存UserInfo的JSON
 */
public class MySelfMsgDao {

	private static final String TABLE = "myself";

	private final SQLiteOpenHelper helper;

	public MySelfMsgDao(Context context) {
		helper = new SQLiteOpenHelper(context, "myself.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, json TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void saveUserInfo(UserInfo userInfo) {
		ContentValues values = new ContentValues();
		values.put("uid", userInfo.getUid());
		values.put("json", userInfo.toJson());
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}

	/**
	 * @return 缓存的用户信息，没有时为null
	 */
	public UserInfo getUserInfo(String uid) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "json" }, "uid = ?", new String[] { uid }, null,
				null, null);
		try {
			if (!cursor.moveToFirst()) {
				// With no row for the uid the result is null; the finally block still closes the
				// cursor and the helper.
				return null;
			}
			UserInfo userInfo = new UserInfo();
			userInfo.bindDataFromJson(new JSONObject(cursor.getString(0)));
			return userInfo;
		} catch (JSONException e) {
			// A stored string that is not valid JSON also gives null, the same as having no cache.
			return null;
		} finally {
			cursor.close();
			helper.close();
		}
	}
}
