/*
 * Wraps one SQLiteDatabase handle opened from a file path, and offers statement execution plus
 * query helpers that turn cursor rows into lists of strings or ints. Every method checks that a
 * database is open and logs exceptions through LogGlobal instead of throwing. When nothing is
 * open, or after an exception, query helpers return null and execute does nothing.
 */
package com.solravio.os.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solravio.global.LogGlobal;

import java.util.ArrayList;

public class SqliteAction {
    private SQLiteDatabase mDB = null;
    
    /**
     * Closes any earlier handle first, so an instance holds at most one database. Returns false if
     * opening failed.
     */
    public boolean open(String db) {
        close();
        try {
            mDB = SQLiteDatabase.openOrCreateDatabase(db, null);
        } catch(Exception ex) {
            LogGlobal.logClass(ex.getMessage());
        }
        
        return mDB != null;
    }
    
    public void close() {
        if(mDB != null) {
            mDB.close();
            mDB = null;
        }
    }
    
    /**
     * Failures are only logged, so callers cannot tell whether the statement ran.
     */
    public void execute(String SQLString) {
        if(mDB != null) {
            try {
                mDB.execSQL(SQLString);
            } catch (Exception ex) {
               LogGlobal.logClass(ex.getMessage());
            }
        }
    }
    
    /**
     * The caller owns the returned cursor and must close it. Returns null when no database is open
     * or the query throws.
     */
    public Cursor rawQuery(String SQLString) {
        Cursor rs = null;
        if(mDB != null) {
            try {
                rs = mDB.rawQuery(SQLString, null);
            } catch (Exception ex) {
               LogGlobal.logClass(ex.getMessage());
            }
        }
        return rs;
    }
    
    /**
     * Returns the first row's columns as strings, or an empty list when the query yields no rows.
     */
    public ArrayList<String> selectStringOneRow(String SQLString) {
        ArrayList<String> items = null;
        Cursor cur;
        if(mDB != null) {
	        try {
	            cur = mDB.rawQuery(SQLString, null);
	            if(cur != null) {
	                items = new ArrayList<String>();
	                if(cur.moveToFirst()) {
	                    for(int i=0; i < cur.getColumnCount(); i++) {
	                        items.add(cur.getString(i));
	                    }
	                }
	                cur.close();
	            }
	        } catch (Exception ex) {
	            LogGlobal.logClass(ex.getMessage());
	        }
        }
        return items;
    }
    
    /**
     * Reads column 0 of each row as an int. With no rows, moveToFirst leaves the cursor past the
     * end, so the loop is skipped and the list is empty.
     */
    public ArrayList<Integer> selectIntOneColumn(String SQLString) {
        ArrayList<Integer> items = null;
        Cursor cur;
        if(mDB != null) {
            try {
                cur = mDB.rawQuery(SQLString, null);
                if(cur != null) {
                    items = new ArrayList<Integer> ();
                    cur.moveToFirst();
                    while(!cur.isAfterLast()) {
                        items.add(cur.getInt(0));
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (Exception ex) {
               LogGlobal.logClass(ex.getMessage());
            }
        }
        return items;
    }
    
    /**
     * Same walk as selectIntOneColumn, reading column 0 as a string.
     */
    public ArrayList<String> selectStringOneColumn(String SQLString) {
        ArrayList<String> items = null;
        Cursor cur;
        if(mDB != null) {
            try {
                cur = mDB.rawQuery(SQLString, null);
                if(cur != null) {
                    items = new ArrayList<String> ();
                    cur.moveToFirst();
                    while(!cur.isAfterLast()) {
                        items.add(cur.getString(0));
                        cur.moveToNext();
                    }
                    cur.close();
                }
            } catch (Exception ex) {
               LogGlobal.logClass(ex.getMessage());
            }
        }
        return items;
    }
    
    /**
     * Each row becomes a list of all its columns as strings. For example, rows (1, a) and (2, b)
     * give [[1, a], [2, b]].
     */
    public ArrayList<ArrayList<String>> select(String SQLString) {
        ArrayList<ArrayList<String>> items = null;
        ArrayList<String> item = null;
        Cursor cur;
        if(mDB != null) {
	        try {
	            cur = mDB.rawQuery(SQLString, null);
	            if(cur != null) {
	                items =new ArrayList<ArrayList<String>> ();
	                cur.moveToFirst();
	                while(!cur.isAfterLast()) {
	                    item =new ArrayList<String> (cur.getColumnCount());
	                    for(int i=0; i < cur.getColumnCount(); i++) {
	                        item.add(cur.getString(i));
	                    }
	                    items.add(item);
	                    cur.moveToNext();
	                }
	                cur.close();
	            }
	        } catch (Exception ex) {
	            LogGlobal.logClass(ex.getMessage());
	        }
        }
        return items;
    }
    
    /**
     * Binds the name as a query parameter and matches any sqlite_master entry with that name. True
     * only when exactly one row comes back.
     */
    public boolean isTableExists(String table) {
        boolean rs=false;
        Cursor cur;
        String SQLString = "select name from sqlite_master where name = ?";
        if(mDB != null) {
	        try {
	            cur = mDB.rawQuery(SQLString, new String[] { String.valueOf(table) });
	            if(cur != null) {
	                if(cur.getCount() == 1) {
	                    rs = true;
	                }
	                cur.close();
	            }
	        } catch (Exception ex) {
	            LogGlobal.logClass(ex.getMessage());
	        }
        }
        return rs;
    }
}
