/*
 * Stores the chat contact list in a local SQLite table of username, nick and header.
 * saveContactList rewrites the whole table inside one transaction and closes the helper
 * afterwards. DbOpenHelper creates the table on first open.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

/**
 * 聊天联系人表：登录聊天后把联系人列表整表存入本地数据库。
 */
public class UserDao {
	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_HEADER = "header";

	private final DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * 用 contactList 替换表里原有的全部联系人
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Nothing is written if the database could not be opened.
		if (!db.isOpen()) {
			return;
		}
		db.beginTransaction();
		try {
			// Deleting first makes the saved table exactly contactList. If anything fails before
			// setTransactionSuccessful, the delete is rolled back too.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				// A null nick or header is left out, so that column stays NULL.
				if (user.getNick() != null) {
					values.put(COLUMN_NAME_NICK, user.getNick());
				}
				if (user.getHeader() != null) {
					values.put(COLUMN_NAME_HEADER, user.getHeader());
				}
				// username is the primary key, so a duplicate in the list replaces the earlier row
				// and the last one wins.
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			dbHelper.close();
		}
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 1;

		DbOpenHelper(Context context) {
			super(context, "chat_contacts.db", null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID
					+ " TEXT PRIMARY KEY, " + COLUMN_NAME_NICK + " TEXT, "
					+ COLUMN_NAME_HEADER + " TEXT);");
		}

		/**
		 * The schema version is 1, and no upgrade steps are defined.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
