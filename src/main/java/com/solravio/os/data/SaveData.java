/*
 * Thin wrapper over one private SharedPreferences file, and open must be called first. Until then,
 * getters return false or null, getInt returns its default, and setters return false.
 */
package com.solravio.os.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.solravio.string.StringAction;

public class SaveData {
    private SharedPreferences Obj = null;
    
    public void open(Context ct, String fileName) {
        Obj = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
    
    public boolean getBoolean(String key, boolean value) {
        return (Obj != null) ? Obj.getBoolean(key, value): false;
    }
    
    /**
     * Each setter commits at once and returns whether the write to storage succeeded.
     */
    public boolean setBoolean(String key, boolean value) {
        if(Obj != null) {
            SharedPreferences.Editor editor = Obj.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return false;
    }
    
    /**
     * Ints are stored as strings. This parses the stored string and returns the default if the key
     * is absent or the text fails StringAction.isNumber.
     */
    public int getInt(String key, int value) {
        if(Obj != null) {
            String sValue = Obj.getString(key, null);
            if(sValue != null && StringAction.isNumber(sValue)) {
                return StringAction.toNumber(sValue);
            }
        }
        return value;
    }
    
    /**
     * Writes the decimal string form so that getInt can read it back.
     */
    public boolean setInt(String key, int value) {
        if(Obj != null) {
            SharedPreferences.Editor editor = Obj.edit();
            String sValue = String.valueOf(value);
            editor.putString(key, sValue);
            return editor.commit();
        }
        return false;
    }
    
    public String getString(String key, String value) {
        return (Obj != null) ? Obj.getString(key, value): null;
    }
    
    public boolean setString(String key, String value) {
        if(Obj != null) {
            SharedPreferences.Editor editor = Obj.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }
    
    public boolean contains(String key) {
        return (Obj != null) ? Obj.contains(key): false;
    }
}
