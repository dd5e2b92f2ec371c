/*
 * Stores which shortcut modules each user has turned on, in one SQLite table keyed by user and
 * module. A single process-wide instance comes from getInstance. Callers check a module with
 * isExist, add or replace one with saveData, remove one with delOneData, and read a user's whole
 * list with getALLADDList.
 */
package com.bribetia.guanlibao.shortcut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;

/**
 * 快捷方式的本地库：每个用户打开了哪些模块（AddItem），一人一个模块一行。
 */
public class AddrDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "shortcut.db";
	private static final String TABLE = "shortcut";
	private static AddrDB instance;

	/**
	 * synchronized so that two first calls cannot create two helpers. The static field keeps the
	 * application context rather than the caller's, so it holds no activity.
	 */
	public static synchronized AddrDB getInstance(Context context) {
		if (instance == null) {
			instance = new AddrDB(context.getApplicationContext());
		}
		return instance;
	}

	private AddrDB(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key allows at most one row per user and module, and saveData's
		// replace relies on this.
		db.execSQL("CREATE TABLE " + TABLE + " (userid TEXT, moduleid TEXT, icon INTEGER, modulename TEXT,"
				+ " ison TEXT, parentmodule TEXT, roletype TEXT, ord TEXT, PRIMARY KEY (userid, moduleid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 该用户是否打开了这个模块 */
	public boolean isExist(String moduleid, String userid) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "moduleid" }, "userid=? AND moduleid=?",
				new String[] { userid, moduleid }, null, null, null);
		try {
			// True when at least one row matches. The finally block closes the cursor even though
			// the method returns from inside try.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** 保存一个快捷方式；同一用户同一模块已有时替换。 */
	public void saveData(AddItem item) {
		ContentValues v = new ContentValues();
		v.put("userid", item.getUserid());
		v.put("moduleid", item.getModuleid());
		v.put("icon", item.getIcon());
		v.put("modulename", item.getModulename());
		v.put("ison", item.getIson());
		v.put("parentmodule", item.getParentmodule());
		v.put("roletype", item.getRoletype());
		v.put("ord", item.getOrd());
		// CONFLICT_REPLACE removes the old row with the same user and module and inserts this one,
		// so every column is overwritten.
		getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delOneData(String userid, String moduleid) {
		getWritableDatabase().delete(TABLE, "userid=? AND moduleid=?", new String[] { userid, moduleid });
	}

	/** 该用户的全部快捷方式，按模块号从小到大。 */
	public LinkedList<AddItem> getALLADDList(String userid) {
		LinkedList<AddItem> list = new LinkedList<AddItem>();
		// moduleid is stored as text, so it is cast to sort by number. This gives "9", "11", "12"
		// rather than the text order "11", "12", "9".
		Cursor c = getReadableDatabase().query(TABLE, null, "userid=?", new String[] { userid }, null, null,
				"CAST(moduleid AS INTEGER)");
		try {
			while (c.moveToNext()) {
				list.add(new AddItem(c.getString(c.getColumnIndex("userid")), c.getInt(c.getColumnIndex("icon")),
						c.getString(c.getColumnIndex("moduleid")), c.getString(c.getColumnIndex("modulename")),
						c.getString(c.getColumnIndex("ison")), c.getString(c.getColumnIndex("parentmodule")),
						c.getString(c.getColumnIndex("roletype")), c.getString(c.getColumnIndex("ord"))));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
