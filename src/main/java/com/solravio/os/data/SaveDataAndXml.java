/*
 * Facade that forwards key-value calls to a SaveData instance and XML node calls to a SaveXml
 * instance. The two stores are separate, and open affects only the SaveData side.
 */
package com.solravio.os.data;

import android.content.Context;

import com.solravio.data.SaveXml;
import com.solravio.xml.XmlNode;

public class SaveDataAndXml {
    public SaveData saveData = new SaveData();
    public SaveXml saveXml = new SaveXml();
    
    public boolean contains(String key) {
        return saveData.contains(key);
    }
    
    public void open(Context ct, String sName) {
        saveData.open(ct, sName);
    }
    
    /**
     * Goes straight to SaveXml and does not involve the preferences opened by open.
     */
    public void putXml(String sFile, XmlNode xmlObj) {
        saveXml.set(sFile, xmlObj);
    }
    
    public XmlNode getXml(String sFile) {
        return saveXml.get(sFile);
    }
    
    public boolean getBoolean(String key, boolean value) {
        return saveData.getBoolean(key, value);
    }
    
    public boolean putBoolean(String key, boolean value) {
        return saveData.setBoolean(key, value);
    }
    
    /**
     * Because SaveData keeps ints as strings, numeric text saved with putString can also be read
     * back here.
     */
    public int getInt(String key, int def) {
        return saveData.getInt(key, def);
    }
    
    public boolean putInt(String key, int value) {
        return saveData.setInt(key, value);
    }
    
    public String getString(String key, String value) {
        return saveData.getString(key, value);
    }
    
    public boolean putString(String key, String value) {
        return saveData.setString(key, value);
    }
}
