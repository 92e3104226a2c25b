/*
 * Reads and deletes friend requests in new_friends_msgs and stores the unread count, all through
 * the shared contacts.db helper.
 */
package com.calvatro.client.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvatro.base.entity.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请消息表（new_friends_msgs）与未读数
 */
public class InviteMessgeDao {

	private final DbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = new DbOpenHelper(context);
	}

	/**
	 * 全部申请，新的在前
	 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT username, reason, time FROM " + DbOpenHelper.INVITE_MESSAGE_TABLE
				+ " ORDER BY id DESC", null);
		while (c.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(c.getString(0));
			msg.setReason(c.getString(1));
			msg.setTime(c.getLong(2));
			msgs.add(msg);
		}
		c.close();
		return msgs;
	}

	/**
	 * 删除某人的申请
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every stored request from that user, not just the latest one.
		db.delete(DbOpenHelper.INVITE_MESSAGE_TABLE, "username = ?", new String[] { from });
	}

	public void saveUnreadMessageCount(int count) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Clearing the table first keeps at most one count row; a count of 0 still stores a row
		// holding 0.
		db.delete(DbOpenHelper.UNREAD_TABLE, null, null);
		ContentValues values = new ContentValues();
		values.put("count", count);
		db.insert(DbOpenHelper.UNREAD_TABLE, null, values);
	}
}
