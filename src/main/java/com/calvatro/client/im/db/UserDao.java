/*
 * Writes contacts into the contacts table of contacts.db, one row per username with its nick and
 * header.
 */
package com.calvatro.client.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import external.feiyangweilai.easemob.easeui.domain.User;

import java.util.List;

/**
 * 通讯录联系人的本地保存（SQLite）
 */
public class UserDao {

	private final DbOpenHelper helper;

	public UserDao(Context context) {
		helper = new DbOpenHelper(context);
	}

	/**
	 * 保存联系人，同名（username）的记录被替换
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			try {
				// All rows go in one transaction, so a failure part way leaves the table as it
				// was; stored contacts missing from the list are kept.
				for (User user : contactList) {
					ContentValues values = new ContentValues();
					values.put("username", user.getUsername());
					values.put("nick", user.getNick());
					values.put("header", user.getHeader());
					// CONFLICT_REPLACE overwrites an existing username, so when a name appears
					// twice in the list the last entry wins.
					db.insertWithOnConflict(DbOpenHelper.CONTACT_TABLE, null,
							values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			helper.close();
		}
	}
}
