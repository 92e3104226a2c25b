/*
 * Saves a group's member list into the group_members table of contacts.db.
 */
package com.calvatro.client.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 群成员的本地保存（SQLite），每行一个群id和一个成员
 */
public class GroupMemberDao {

	private final DbOpenHelper helper;

	public GroupMemberDao(Context context) {
		helper = new DbOpenHelper(context);
	}

	/**
	 * 用members替换该群已保存的成员
	 */
	public void saveGroup(List<String> members, String groupId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			try {
				// Deleting and then inserting in one transaction replaces the group's members as a
				// whole; if an insert throws, endTransaction rolls back and the old members
				// remain.
				db.delete(DbOpenHelper.GROUP_MEMBER_TABLE, "group_id = ?",
						new String[] { groupId });
				// A null list simply clears the group.
				if (members != null) {
					for (String member : members) {
						ContentValues values = new ContentValues();
						values.put("group_id", groupId);
						values.put("member", member);
						// CONFLICT_IGNORE drops a duplicate member instead of failing on the
						// primary key.
						db.insertWithOnConflict(DbOpenHelper.GROUP_MEMBER_TABLE,
								null, values, SQLiteDatabase.CONFLICT_IGNORE);
					}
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
