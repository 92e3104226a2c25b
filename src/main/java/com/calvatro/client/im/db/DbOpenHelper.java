/*
 * Creates the local contacts.db at version 1 with four tables: contacts keyed by username, group
 * members keyed by the group and member pair, friend requests with an auto-increasing id, and a
 * single-column unread count. The DAOs in this package share this schema through the table-name
 * constants.
 */
package com.calvatro.client.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 联系人与群成员的本地数据库（contacts.db）
 */
class DbOpenHelper extends SQLiteOpenHelper {

	static final String CONTACT_TABLE = "contacts";
	static final String GROUP_MEMBER_TABLE = "group_members";
	static final String INVITE_MESSAGE_TABLE = "new_friends_msgs";
	static final String UNREAD_TABLE = "unread_msg_count";

	DbOpenHelper(Context context) {
		super(context, "contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONTACT_TABLE
				+ " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		db.execSQL("CREATE TABLE " + GROUP_MEMBER_TABLE
				+ " (group_id TEXT NOT NULL, member TEXT NOT NULL, PRIMARY KEY (group_id, member))");
		db.execSQL("CREATE TABLE " + INVITE_MESSAGE_TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, reason TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE " + UNREAD_TABLE + " (count INTEGER)");
	}

	/**
	 * Upgrades do nothing, so raising the version leaves the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
