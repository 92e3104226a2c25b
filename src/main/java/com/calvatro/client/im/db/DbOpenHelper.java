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

	DbOpenHelper(Context context) {
		super(context, "contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONTACT_TABLE
				+ " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		db.execSQL("CREATE TABLE " + GROUP_MEMBER_TABLE
				+ " (group_id TEXT NOT NULL, member TEXT NOT NULL, PRIMARY KEY (group_id, member))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
